/*
 * Checks pickups on mission 1. Fruit cells add to countB, turn into 'r' and play sound 2. A barrel
 * enemy refills ammo and fuel when the player leaves it behind. A shot barrel drops a switch, and
 * taking it leads to a bomb whose explosion sets switchOn.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PickupTest {

    GameCanvas game;

    @Before
    public void emptyMissionOne() throws Exception {
        game = Driver.start();
        Driver.emptyMission(1);
    }

    @Test
    public void aFruitAddsTenPlaysThePowerUpAndShowsItsBonusOnce() throws Exception {
        // Two fruits are taken: countB reaches 10 and then 20. Only the first take opens the bonus
        // screen (state 18), which a fire tap closes; two frames later the state must be 1 both
        // times.
        for (int taken = 1; taken <= 2; taken++) {
            Driver.runTo('1', 7, () -> game.sprites2.size() > 0);
            Sprite2 fruit = Driver.get(() -> (Sprite2) game.sprites2.elementAt(0));
            // count is a separate effectively final local so the lambda can capture the value
            // derived from the loop variable.
            int count = taken * 10;
            Driver.press(Canvas.KEY_NUM6);
            Driver.waitFor("the fruit is taken", () -> game.countB == count);
            Driver.release(Canvas.KEY_NUM6);
            // The taken fruit's own cell, found from its row and col, now reads 'r'.
            assertEquals('r', game.tiles[fruit.row][fruit.col]);
            Driver.waitFor("the power-up sound plays", () -> Driver.playing() == 2);
            if (taken == 1) {
                Driver.waitFor("the bonus screen shows", () -> game.gameState == 18);
                Driver.tap(Driver.FIRE);
            }
            Driver.frames(2);
            assertEquals(1, game.gameState);
        }
    }

    @Test
    public void aBarrelThatLeavesTheViewRefillsAmmoAndFuel() throws Exception {
        Driver.runTo('G', 7, () -> Driver.enemy(6) != null);
        synchronized (game) {
            game.ammoSlot1 = 0;
            game.fuel = 5;
            // Slot 1 is emptied, fuel is cut to 5 and the player steps 400 px away. Leaving the
            // barrel behind must set slot 1 to 20 and fuel to 100, and must remove enemy 6.
            game.player.posX += 400;
        }
        Driver.waitFor("the barrel refills", () -> game.ammoSlot1 == 20 && game.fuel == 100);
        assertEquals(null, Driver.enemy(6));
    }

    @Test
    public void aShotBarrelDropsTheSwitchWhichTheBombThenFires() throws Exception {
        Driver.runTo('G', 7, () -> Driver.enemy(6) != null);
        Driver.kill(Driver.enemy(6));
        // Killing the barrel must append a type 30 sprite as the last element of game.sprites.
        Driver.waitFor("the switch drops", () -> game.sprites.size() > 0 && ((Sprite) game.sprites.lastElement()).type == 30);
        Driver.press(Canvas.KEY_NUM6);
        Driver.waitFor("the switch is taken", () -> GameCanvas.switchTriggered);
        Driver.release(Canvas.KEY_NUM6);
        Driver.runTo('j', 7, () -> game.sprites.size() > 0 && ((Sprite) game.sprites.lastElement()).type == 31);
        Sprite bomb = Driver.get(() -> (Sprite) game.sprites.lastElement());
        Driver.waitFor("the explosion turns the switch on", () -> GameCanvas.switchOn);
        // Once switchOn is set, the bomb's map cell reads '*'.
        assertEquals('*', game.tiles[bomb.tileY][bomb.tileX]);
    }
}
