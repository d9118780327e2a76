/*
 * Checks the player's running, jumping, crouching, aiming and firing on mission 1, starting each
 * test with the player standing in state 0. Tests press, release or tap number keys through
 * Driver, then compare posX, posY, state, aimLevel, weaponType, the ammo slots and the shot
 * sprites. Positions are measured in 24 px cells, so feet on the ground sit at 8 * 24 = 192.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/* Mission 1's first screen: ground top at row 8, a two-cell wall at column 14. */
public class PlayerTest {

    GameCanvas game;
    PlayerCharacter player;

    @Before
    public void missionOne() throws Exception {
        game = Driver.start();
        Driver.emptyMission(1);
        player = game.player;
        Driver.waitFor("the player stands", () -> player.state == 0);
    }

    @Test
    public void runsBothWaysAndTheViewScrolls() throws Exception {
        int x = player.posX;
        Driver.press(Canvas.KEY_NUM6);
        Driver.waitFor("the view scrolls", () -> game.camX > 24);
        Driver.release(Canvas.KEY_NUM6);
        Driver.frames(2);
        // Two frames after the release, the camera sits exactly playerScreenX to the left of the
        // player.
        assertEquals(player.posX - game.playerScreenX, game.camX);
        assertTrue(player.posX > x);
        int far = player.posX;
        Driver.press(Canvas.KEY_NUM4);
        Driver.waitFor("the player runs left", () -> player.facing == -1 && player.posX < far - 24);
        Driver.release(Canvas.KEY_NUM4);
    }

    @Test
    public void aWallStopsThePlayer() throws Exception {
        Driver.press(Canvas.KEY_NUM6);
        // A right edge past 312 puts the player within a cell of the wall; ten more frames must
        // not take it beyond 336.
        Driver.waitFor("the player reaches the wall", () -> player.posX + player.width > 13 * 24);
        Driver.frames(10);
        assertTrue(Driver.get(() -> player.posX + player.width <= 14 * 24));
        Driver.release(Canvas.KEY_NUM6);
    }

    @Test
    public void jumpsAndLandsOnTheCellTop() throws Exception {
        int y = player.posY;
        Driver.tap(Canvas.KEY_NUM2);
        Driver.waitFor("the player rises", () -> player.posY < y - 16);
        Driver.waitFor("the player stands again", () -> player.state == 0);
        // Landing must put the feet back at 192.
        assertEquals(8 * 24, player.posY + player.height);
    }

    @Test
    public void jumpsForward() throws Exception {
        int x = player.posX;
        Driver.tap(Canvas.KEY_NUM3);
        // State 34 is waited for as the in-air state; on landing the player must have gained more
        // than one cell.
        Driver.waitFor("the player is in the air", () -> player.state == 34);
        Driver.waitFor("the player lands", () -> player.state == 0);
        assertTrue(player.posX > x + 24);
        assertEquals(8 * 24, player.posY + player.height);
    }

    @Test
    public void crouchesAndCrawls() throws Exception {
        Driver.tap(Canvas.KEY_NUM8);
        // The crouch tap takes effect at once: state 8 is checked with no wait in between.
        assertEquals(8, player.state);
        int x = player.posX;
        Driver.press(Canvas.KEY_NUM6);
        // Holding right while crouched gives state 43 and slow movement, so 2 px is enough of a
        // gain; releasing the key returns the player to state 8.
        Driver.waitFor("the player crawls", () -> player.state == 43 && player.posX > x + 2);
        Driver.release(Canvas.KEY_NUM6);
        Driver.waitFor("the player crouches again", () -> player.state == 8);
    }

    @Test
    public void aimsUpAndDown() throws Exception {
        // Aim starts at level 1. A 7 tap raises it to 2 and two 9 taps lower it to 0, each change
        // visible straight after the tap.
        assertEquals(1, player.aimLevel);
        Driver.tap(Canvas.KEY_NUM7);
        assertEquals(2, player.aimLevel);
        Driver.tap(Canvas.KEY_NUM9);
        Driver.tap(Canvas.KEY_NUM9);
        assertEquals(0, player.aimLevel);
    }

    @Test
    public void shotsFlyAndEndAtTheWall() throws Exception {
        Driver.tap(Driver.FIRE);
        Driver.waitFor("a shot flies", () -> game.sprites.size() > 0);
        Sprite shot = Driver.get(() -> (Sprite) game.sprites.elementAt(0));
        assertEquals(0, shot.type);
        Driver.waitFor("the shot ends", () -> game.sprites.size() == 0);
        // The shot's last x lies between 297 and 360, so it ended around the wall at column 14.
        assertTrue(shot.x > 13 * 24 - 15 && shot.x < 15 * 24);
    }

    @Test
    public void weaponSwitchTakesTheNextSlotAndShotsSpendIt() throws Exception {
        Driver.tap(Canvas.KEY_NUM0);
        assertEquals(1, player.weaponType);
        Driver.tap(Driver.FIRE);
        // A shot from weapon 1 spends from ammoSlot1, taking it from 20 to 19.
        Driver.waitFor("the shot is spent", () -> game.ammoSlot1 == 19);
        // With ammoSlot2 emptied, the next switch skips to weapon 3.
        game.ammoSlot2 = 0;
        Driver.waitFor("the player stands", () -> player.state == 0);
        Driver.tap(Canvas.KEY_NUM0);
        assertEquals(3, player.weaponType);
    }

    @Test
    public void anEmptyWeaponDoesNotFireFromAJump() throws Exception {
        Driver.tap(Canvas.KEY_NUM0);
        // Slot 1 is emptied after switching to weapon 1. A fire tap during the jump must not set
        // jumpFiring, and no sprite 37 may appear by the landing.
        game.ammoSlot1 = 0;
        Driver.tap(Canvas.KEY_NUM2);
        Driver.tap(Driver.FIRE);
        assertFalse(player.jumpFiring);
        Driver.waitFor("the player lands", () -> player.state == 0);
        assertEquals(null, Driver.sprite(37));
    }
}
