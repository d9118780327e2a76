/*
 * Checks the jetpack on missions 3 and 4. Holding KEY_NUM2 lifts the player and burns fuel; when
 * the fuel runs out the player sinks; releasing the key brings the player back to the ground
 * height recorded at the start. In mission 4 the vertical camera (camY) follows the climb.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JetpackTest {

    GameCanvas game;

    @Test
    public void takesOffFliesWhileFuelLastsAndLands() throws Exception {
        game = Driver.start();
        Driver.emptyMission(3);
        PlayerCharacter player = game.player;
        int ground = player.posY;
        Driver.press(Canvas.KEY_NUM2);
        // Flying counts only once the player is more than 48 px, two 24 px cells, above the
        // recorded ground.
        Driver.waitFor("the player flies", () -> player.flying && player.posY < ground - 48);
        assertTrue(game.fuel < 100);
        // Fuel is cut to 2 so it runs out within a few frames. The key stays held, so the sinking
        // that follows comes from the empty tank and not from the release.
        game.fuel = 2;
        Driver.waitFor("the fuel runs out", () -> game.fuel <= 0);
        int top = player.posY;
        Driver.waitFor("the player sinks", () -> player.posY > top + 4);
        Driver.release(Canvas.KEY_NUM2);
        Driver.waitFor("the player lands", () -> player.posY == ground);
    }

    @Test
    public void missionFoursViewFollowsThePlayerUp() throws Exception {
        game = Driver.start();
        Driver.emptyMission(4);
        PlayerCharacter player = game.player;
        // Mission 4 starts with the view at the bottom: camY equals collisionBox minus
        // screenHeight.
        assertEquals(GameCanvas.collisionBox - GameCanvas.screenHeight, game.camY);
        Driver.press(Canvas.KEY_NUM2);
        //the jetpack lifts the player while it is drawn, after the view has moved
        Driver.waitFor("the view follows the player up", () -> Math.abs(game.camY - (player.posY - game.playerScreenY)) <= 8 && game.camY < GameCanvas.collisionBox - GameCanvas.screenHeight - 24);
        Driver.release(Canvas.KEY_NUM2);
    }
}
