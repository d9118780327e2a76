/*
 * Starts the game once per JVM and lets tests act on it the way a user would, through the canvas's
 * own key handlers. Reads and edits take the canvas's monitor, which run() also holds while it
 * builds a frame, and waits poll for up to 30 seconds.
 */
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/* Starts the MIDlet as a user does, in this JVM, and acts through the canvas's own key handlers. */
final class Driver {

    static GameCanvas game;

    static GameCanvas start() throws Exception {
        // Later calls return the cached canvas, so state carries over from one test to the next.
        if (game == null) {
            Headless.main(new String[] {"--usesystemclassloader", "Commander"});
            waitFor("the MIDlet shows its canvas", () -> Commander.gameScreen != null);
            game = Commander.gameScreen;
        }
        return game;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!get(condition)) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /* reads the game between two frames */
    static <T> T get(Callable<T> read) throws Exception {
        // Until start() has a canvas, game is null and reads lock on Driver.class instead.
        synchronized (game != null ? game : Driver.class) {
            return read.call();
        }
    }

    /* waits until the game has run n more frames */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // blinkTimer steps once per frame and wraps at 40, so the wait is for any change
            // rather than for a particular value.
            int t = get(() -> game.blinkTimer);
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
        // The press and the release both land before the next frame, so that frame sees the key as
        // pressed and released but not as held.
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

    /* a mission with its objects taken out; a test may place its own: a character, its column and row */
    static void emptyMission(int n, Object... things) throws Exception {
        synchronized (game) {
            game.startMission(n);
            for (int r = 0; r < game.tiles.length; r++) {
                for (int c = 0; c < game.columns; c++) {
                    if (game.tiles[r][c] != '#') {
                        // A dot is neither a legend character nor a drawn or solid tile, so
                        // spawn() creates nothing there and the cell is open.
                        game.tiles[r][c] = '.';
                    }
                }
            }
            for (int i = 0; i < things.length; i += 3) {
                // Each triple is a character, then its column, then its row; the row is the first
                // index.
                game.tiles[(Integer) things[i + 2]][(Integer) things[i + 1]] = (Character) things[i];
            }
        }
        // After startMission the remembered view is empty, so this first frame treats every
        // visible cell as new and creates the placed objects that are in view.
        frames(1);
    }

    static Sprite sprite(int type) {
        // The scan runs from the end, so the most recently added Sprite of that type is returned.
        for (int i = game.sprites.size() - 1; i >= 0; i--) {
            if (((Sprite) game.sprites.elementAt(i)).type == type) {
                return (Sprite) game.sprites.elementAt(i);
            }
        }
        return null;
    }

    /* puts a map character in the column just right of the view and runs until it is created */
    static void runTo(char ch, int row, Callable<Boolean> created) throws Exception {
        synchronized (game) {
            // The last visible column is (camX + screenWidth - 1) / 24. With camX 0 and a
            // 240-pixel screen, that is column 9, and the character goes in column 11.
            game.tiles[row][(game.camX + GameCanvas.screenWidth) / 24 + 1] = ch;
        }
        press(Canvas.KEY_NUM6);
        waitFor("the object is created", created);
        release(Canvas.KEY_NUM6);
        waitFor("the player stands", () -> game.player.state == 0 || game.player.state == 44);
    }

    /* fires, unhurt, until the condition holds */
    static void fireUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!get(condition)) {
            assertTrue("timed out firing until " + what, System.currentTimeMillis() < end);
            // Health is reset on every round so that hits taken while firing cannot end the game.
            game.health = 1000;
            tap(FIRE);
            waitFor("the player can fire again", () -> game.player.state == 0 || game.player.state == 44 || game.gameState != 1);
        }
    }

    static void kill(Enemy e) throws Exception {
        fireUntil("the enemy dies", () -> e.dying);
    }

    static Enemy enemy(int type) {
        for (int i = 0; i < game.enemies.length; i++) {
            if (game.enemies[i] != null && !game.enemies[i].dead && game.enemies[i].enemyType == type) {
                return game.enemies[i];
            }
        }
        return null;
    }

    static int playing() {
        for (int i = 0; i < game.sound.players.length; i++) {
            if (game.sound.players[i] != null && game.sound.players[i].getState() == Player.STARTED) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Key 5 maps to bit 256, the same bit as the FIRE game action.
     */
    static final int FIRE = Canvas.KEY_NUM5;
}
