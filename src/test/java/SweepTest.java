/*
 * Runs all five missions for 30 steps of two frames each. Every step forces health to 100 and the
 * play state to 1 and moves the player across the stage, while System.out is captured. Any
 * captured line containing "Error" or "err in" fails the test.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SweepTest {

    @Test
    public void everyMissionRunsWithoutErrors() throws Exception {
        GameCanvas game = Driver.start();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            for (int m = 1; m <= 5; m++) {
                Driver.mission(m);
                for (int step = 0; step < 30; step++) {
                    synchronized (game) {
                        game.health = 100;
                        game.gameState = 1;
                        if (m == 4) {
                            game.player.posX = 5 * 24;
                            // Mission 4 is swept upward: y starts 80 px above collisionBox and
                            // climbs by collisionBox / 30 each step. The other missions sweep x
                            // from 48 in steps of stageWidth / 30, with posY at 152.
                            game.player.posY = GameCanvas.collisionBox - 80 - step * (GameCanvas.collisionBox / 30);
                        } else {
                            game.player.posX = 48 + step * (GameCanvas.stageWidth / 30);
                            game.player.posY = 8 * 24 - 40;
                        }
                    }
                    Driver.frames(2);
                }
            }
        } finally {
            // finally restores the real System.out even if a frame throws.
            System.setOut(out);
        }
        String errors = "";
        // All matching lines are collected before the assert, so the failure message lists every
        // offending line.
        for (String line : log.toString().split("\n")) {
            if (line.contains("Error") || line.contains("err in")) {
                errors += line + "\n";
            }
        }
        assertEquals("", errors);
    }
}
