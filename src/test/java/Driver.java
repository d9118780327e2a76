import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/* Starts the MIDlet as a user does, in this JVM, and acts through the canvas's own key handlers. */
final class Driver {

    static GameCanvas game;

    static GameCanvas start() throws Exception {
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "Commander"});
            waitFor("the MIDlet shows its canvas", () -> Commander.gameScreen != null);
            game = Commander.gameScreen;
        }
        return game;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition)) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static boolean holds(Callable<Boolean> condition) throws Exception {
        synchronized (game != null ? game : Driver.class) {
            return condition.call();
        }
    }

    /* waits until the game has run n more frames */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            int t = game.blinkTimer;
            waitFor("a frame passes", () -> game.blinkTimer != t);
        }
    }

    static void press(int keyCode) {
        game.keyPressed(keyCode);
    }

    static void release(int keyCode) {
        game.keyReleased(keyCode);
    }

    static void tap(int keyCode) throws Exception {
        press(keyCode);
        release(keyCode);
        frames(1);
    }

    static void mission(int n) throws Exception {
        synchronized (game) {
            game.startMission(n);
        }
        frames(1);
    }

    static int playing() {
        for (int i = 0; i < game.sound.players.length; i++) {
            if (game.sound.players[i] != null && game.sound.players[i].getState() == Player.STARTED) {
                return i;
            }
        }
        return -1;
    }

    static final int FIRE = Canvas.KEY_NUM5;
}
