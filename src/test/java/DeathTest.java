/*
 * Follows each way play() ends a life in an emptied mission 1 (zero health on the ground, zero
 * health in the air, a fall below the map) through to state 9.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DeathTest {

    GameCanvas game;

    @Before
    public void missionOne() throws Exception {
        game = Driver.start();
        Driver.emptyMission(1);
        Driver.waitFor("the player stands", () -> game.player.state == 0);
    }

    @Test
    public void noHealthPlaysTheDeathThenGameOverThenTheTitle() throws Exception {
        // The next play() sees zero health with the player on the ground and sets state 5.
        game.health = 0;
        Driver.waitFor("the player dies", () -> game.player.state == 5);
        Driver.waitFor("the death ends", () -> game.gameState == 9);
        Driver.waitFor("the lose sound plays", () -> Driver.playing() == 4);
        Driver.waitFor("the title shows", () -> game.gameState == 0);
        Driver.waitFor("the menu music plays", () -> Driver.playing() == 0);
    }

    @Test
    public void deathInTheAirFallsToTheGroundFirst() throws Exception {
        PlayerCharacter player = game.player;
        int ground = player.posY;
        // Key 2 maps to bit 1, the UP bit.
        Driver.tap(Canvas.KEY_NUM2);
        Driver.waitFor("the player rises", () -> player.posY < ground - 16);
        game.health = 0;
        // In the air, play() only marks the player stunned; state 5 waits for the landing.
        Driver.waitFor("the player is stunned", () -> player.stunned);
        Driver.waitFor("the player dies", () -> player.state == 5);
        assertEquals(ground, player.posY);
    }

    @Test
    public void aFallBelowTheMapKills() throws Exception {
        synchronized (game) {
            game.player.posX = 20 * 24; //over the first pit
        }
        // Below collisionBox, play() zeroes health and counts the player as grounded, so death
        // follows at once.
        Driver.waitFor("the player falls below the map", () -> game.player.posY > GameCanvas.collisionBox);
        Driver.waitFor("the death ends", () -> game.gameState == 9);
    }
}
