/*
 * Exercises map objects on missions set up by Driver.emptyMission, mostly given a mission, a map
 * character, a column and a row. Each test moves the player with held keys or by writing posX and
 * posY directly, then waits for the effect of a platform, gate, bridge, explosion, wall, chain,
 * parachute, exit or beam. GameCanvas.solidContact, switchOn and switchTriggered are read and
 * written through the class.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelTest {

    GameCanvas game;

    @Before
    public void begin() throws Exception {
        game = Driver.start();
    }

    /**
     * Puts the player's feet (posY + height) at the given y. For example, feet at 7 * 24 - 2 = 166
     * sit two pixels above row 7's top edge at 168.
     */
    void place(int x, int feet) {
        synchronized (game) {
            game.player.posX = x;
            game.player.posY = feet - game.player.height;
        }
    }

    @Test
    public void aPlatformCarriesThePlayerUp() throws Exception {
        Driver.emptyMission(2, 'a', 5, 7);
        Driver.press(Canvas.KEY_NUM6);
        Driver.waitFor("the player is under the platform", () -> game.player.posX >= 130);
        Driver.release(Canvas.KEY_NUM6);
        // The feet must rise above 8 * 24 - 48 = 144, two cells above the ground top, while
        // solidContact is set.
        Driver.waitFor("the platform carries the player up", () -> GameCanvas.solidContact && game.player.posY + game.player.height < 8 * 24 - 48);
    }

    @Test
    public void aSlidingPlatformCarriesThePlayerAlong() throws Exception {
        Driver.emptyMission(1, 'b', 5, 7);
        place(130, 7 * 24 - 2);
        Driver.waitFor("the player stands on the platform", () -> GameCanvas.solidContact);
        int x = game.player.posX;
        // At least 10 px of sideways drift while still in solid contact counts as being carried.
        Driver.waitFor("the platform carries the player along", () -> GameCanvas.solidContact && Math.abs(game.player.posX - x) >= 10);
    }

    @Test
    public void missionFivePlatformsHoldWhileTheBossFights() throws Exception {
        Driver.emptyMission(5, 'n', 5, 7);
        // With bossStage 4 the player's y must stay the same for 30 frames; setting bossStage back
        // to 0 must let the platform lift the player more than a cell.
        game.bossStage = 4;
        place(130, 7 * 24 - 2);
        Driver.waitFor("the player stands on the platform", () -> GameCanvas.solidContact);
        int y = game.player.posY;
        Driver.frames(30);
        assertEquals(y, (int) Driver.get(() -> game.player.posY));
        game.bossStage = 0;
        Driver.waitFor("the platform lifts the player", () -> GameCanvas.solidContact && game.player.posY < y - 24);
    }

    /* runs right into what stands in column 6 */
    void runIntoColumnSix() throws Exception {
        Driver.press(Canvas.KEY_NUM6);
        Driver.frames(20);
        // The right edge must stop at or before 144, the left edge of column 6.
        assertTrue(Driver.get(() -> game.player.posX + game.player.width <= 6 * 24));
    }

    @Test
    public void theGateRisesWhenTheSwitchTurnsOn() throws Exception {
        Driver.emptyMission(1, 'f', 6, 7);
        runIntoColumnSix();
        // switchOn is set directly; passing x 168, the left edge of column 7, shows the gate no
        // longer blocks the player.
        GameCanvas.switchOn = true;
        Driver.waitFor("the player passes the gate", () -> game.player.posX > 7 * 24);
        Driver.release(Canvas.KEY_NUM6);
    }

    @Test
    public void theBridgeSlidesOutWhenTheSwitchIsTaken() throws Exception {
        Driver.emptyMission(2, 'g', 21, 7);
        // With the feet on the ground at column 18, the test waits for sprite 25 to exist before
        // triggering the switch.
        place(18 * 24, 8 * 24);
        Driver.waitFor("the bridge is created", () -> Driver.sprite(25) != null);
        GameCanvas.switchTriggered = true;
        Driver.frames(20);
        // Placing the player at column 25 with feet at 120 makes them fall. They must land with
        // feet at 168 and still be there 10 frames later.
        place(25 * 24, 5 * 24);
        Driver.waitFor("the player stands on the bridge over the pit", () -> game.player.state == 0 && game.player.posY + game.player.height == 7 * 24);
        Driver.frames(10);
        assertEquals(7 * 24, game.player.posY + game.player.height);
    }

    @Test
    public void aTileExplosionFlashesSoundsAndRaisesThePillar() throws Exception {
        Driver.emptyMission(5, 'm', 6, 7);
        runIntoColumnSix();
        // A one-element array receives the single pixel read from the screen buffer.
        int[] pixel = new int[1];
        synchronized (game) {
            game.tileExplosion = true;
        }
        Driver.frames(1);
        Driver.get(() -> {
            game.buffer.getRGB(pixel, 0, 1, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 1, 1);
            return null;
        });
        // Masking with 0xffffff drops the alpha byte, so the check is that the screen centre is
        // pure white on the frame after tileExplosion is set.
        assertEquals(0xffffff, pixel[0] & 0xffffff);
        Driver.waitFor("the explosion sounds", () -> Driver.playing() == 3);
        Driver.waitFor("the player passes the pillar", () -> game.player.posX > 7 * 24);
        Driver.release(Canvas.KEY_NUM6);
    }

    @Test
    public void aWallSlidesWhenTheRadarMeetsIt() throws Exception {
        Driver.emptyMission(4, 'h', 5, 35);
        Sprite wall = Driver.get(() -> Driver.sprite(27));
        Driver.frames(5);
        assertTrue(!wall.triggered);
        // With only the 'h' wall at column 35, the wall stays untriggered for 5 frames. The second
        // setup adds a 'J' at column 37, and the wall must then trigger.
        Driver.emptyMission(4, 'h', 5, 35, 'J', 5, 37);
        Sprite met = Driver.get(() -> Driver.sprite(27));
        Driver.waitFor("the wall slides", () -> met.triggered);
    }

    @Test
    public void theChainHurts() throws Exception {
        Driver.emptyMission(3, 'c', 2, 3);
        Driver.waitFor("the chain hurts", () -> game.health < 100 && game.player.hurt);
    }

    @Test
    public void theParachuteFollowsThePlayer() throws Exception {
        Driver.emptyMission(2, 'd', 6, 2);
        Sprite parachute = Driver.get(() -> Driver.sprite(22));
        // The parachute sprite created at column 6, row 2 must move left of x 132 and below y 54.
        Driver.waitFor("the parachute follows", () -> parachute.x < 6 * 24 - 12 && parachute.y > 2 * 24 + 6);
    }

    @Test
    public void theExitOpensOnceABossIsDownAndEndsTheMissionWhenTouched() throws Exception {
        Driver.emptyMission(1, 'l', 6, 7);
        Driver.frames(2);
        assertTrue(!game.aimActive);
        // A killCount of 1 is enough for aimActive to turn on.
        game.killCount = 1;
        Driver.waitFor("the exit opens", () -> game.aimActive);
        Driver.press(Canvas.KEY_NUM6);
        // Walking right into the exit sets gameState 10; play then moves on to mission 2 in state
        // 1.
        Driver.waitFor("the mission is complete", () -> game.gameState == 10);
        Driver.release(Canvas.KEY_NUM6);
        Driver.waitFor("the next mission starts", () -> GameCanvas.mission == 2 && game.gameState == 1);
    }

    @Test
    public void theBeamRisesAndEndsTheMission() throws Exception {
        Driver.emptyMission(3, 'o', 5, 7);
        // No input is given: the beam alone must bring gameState to 10.
        Driver.waitFor("the mission is complete", () -> game.gameState == 10);
    }
}
