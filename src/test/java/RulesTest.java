/*
 * Checks the GameCanvas rules that the other tests rely on: the per-frame key states, the integer
 * sine, cosine and angle functions, rectangle overlap, map loading, free-space checks, camera
 * clamping, and when map cells turn into enemies, sprites and a boss.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {

    @Test
    public void keysGoDownStayHeldAndGoUpOnceEach() throws Exception {
        GameCanvas game = Driver.start();
        Driver.press(game.getKeyCode(Canvas.RIGHT));
        // RIGHT is checked as key 4. The first frame after the press reports it both pressed and
        // held; one frame later it is only held.
        Driver.waitFor("the key went down", () -> GameCanvas.isKeyPressed(4) && GameCanvas.isKeyHeld(4));
        Driver.frames(1);
        assertTrue(Driver.get(() -> !GameCanvas.isKeyPressed(4) && GameCanvas.isKeyHeld(4)));
        Driver.release(game.getKeyCode(Canvas.RIGHT));
        // The release is reported for one frame only and clears held.
        Driver.waitFor("the key went up", () -> GameCanvas.isKeyReleased(4) && !GameCanvas.isKeyHeld(4));
        Driver.frames(1);
        assertFalse(Driver.get(() -> GameCanvas.isKeyReleased(4)));
        Driver.press(Canvas.KEY_NUM7);
        Driver.release(Canvas.KEY_NUM7);
        // A press and release of KEY_NUM7 made before the next frame still show key 32 as both
        // pressed and released.
        Driver.waitFor("a tap goes down and up in one frame", () -> GameCanvas.isKeyPressed(32) && GameCanvas.isKeyReleased(32));
    }

    @Test
    public void anglesAreDegreesWithTheYAxisUp() {
        // sin and cos return values scaled by 512, so sin(30) = 0.5 * 512 = 256. angle(x, y)
        // returns degrees with +y at 90, so (7, 7) gives 45.
        assertEquals(512, GameCanvas.cos(0));
        assertEquals(-512, GameCanvas.cos(180));
        assertEquals(512, GameCanvas.sin(90));
        assertEquals(256, GameCanvas.sin(30));
        assertEquals(0, GameCanvas.angle(10, 0));
        assertEquals(90, GameCanvas.angle(0, 10));
        assertEquals(180, GameCanvas.angle(-10, 0));
        assertEquals(270, GameCanvas.angle(0, -10));
        assertEquals(45, GameCanvas.angle(7, 7));
    }

    @Test
    public void rectanglesOverlapOnlyWhenTheyShareArea() {
        // Boxes are given as x, y, width, height. A box ending at 10 and one starting at 10 only
        // touch, so they do not overlap; a box at (9, 9) shares one pixel and does overlap.
        assertTrue(GameCanvas.overlaps(0, 0, 10, 10, 9, 9, 10, 10));
        assertFalse(GameCanvas.overlaps(0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse(GameCanvas.overlaps(0, 0, 10, 10, 0, 10, 10, 10));
        assertTrue(GameCanvas.overlaps(0, 0, 100, 100, 40, 40, 5, 5));
    }

    @Test
    public void theMapLoadsWithThePlayerOnItsStart() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(1);
        // 96 columns of 24 px give a stageWidth of 2304. The start column 2 (x 48) is blank, and
        // the player's feet rest at 192.
        assertEquals(96, game.columns);
        assertEquals(10, game.tiles.length);
        assertEquals(96 * 24, GameCanvas.stageWidth);
        assertEquals(' ', game.tiles[7][2]);
        assertEquals(2 * 24, game.player.posX);
        assertEquals(8 * 24, game.player.posY + game.player.height);
    }

    @Test
    public void freeSpaceIsInsideTheMapAndOffTheGround() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(1);
        // A 24×40 box at y 100 ends at 140, which is clear; height 93 ends at 193, one pixel past
        // the ground top at 192. A box at x 326 with width 11 reaches 337, past column 14's edge
        // at 336, at row 6. Boxes crossing x 0 or stageWidth are never free.
        assertTrue(game.isFree(48, 100, 24, 40));
        assertFalse(game.isFree(48, 100, 24, 93));
        assertFalse(game.isFree(14 * 24 - 10, 6 * 24, 11, 5));
        assertFalse(game.isFree(-1, 100, 5, 5));
        assertFalse(game.isFree(GameCanvas.stageWidth - 4, 100, 5, 5));
    }

    @Test
    public void theCameraStaysInsideTheMap() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(1);
        // The camera starts at camX 0. Near the right end of the stage, camX is clamped to
        // stageWidth - screenWidth.
        assertEquals(0, game.camX);
        assertEquals(GameCanvas.collisionBox - GameCanvas.screenHeight, game.camY);
        synchronized (game) {
            game.player.posX = GameCanvas.stageWidth - 48;
        }
        Driver.frames(2);
        assertEquals(GameCanvas.stageWidth - GameCanvas.screenWidth, game.camX);
    }

    @Test
    public void eachKindIsCreatedWhenItsCellComesIntoViewNotBefore() throws Exception {
        GameCanvas game = Driver.start();
        Driver.emptyMission(5);
        synchronized (game) {
            // A 'B' written at column 3 after loading must give no enemy 1 within 3 frames.
            game.tiles[7][3] = 'B';
        }
        Driver.frames(3);
        assertEquals(null, Driver.enemy(1));
        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        Driver.runTo('f', 7, () -> game.sprites.size() > 0 && ((Sprite) game.sprites.lastElement()).type == 24);
        Driver.runTo('6', 7, () -> new String(game.tiles[7]).indexOf('6') < 0); //the bandit lives a few frames
        Driver.runTo('v', 7, () -> game.boss != null && game.boss.type == 1);
        // The boss blanks its own cell to ' ' as well.
        assertEquals(' ', game.tiles[7][game.boss.x / 24]);
    }
}
