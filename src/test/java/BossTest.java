/*
 * Runs boss fights in mission 5 on the shared canvas. Each test clears the map and places one map
 * character at a column and row. It then waits for the object to appear and fires or walks until a
 * shot, a blow-up, a death or the mission's end shows up.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BossTest {

    GameCanvas game;

    @Before
    public void begin() throws Exception {
        game = Driver.start();
    }

    /**
     * Returns the first Sprite2 whose kind matches, or null. It reads sprites2 unlocked, so it is
     * only called inside waitFor conditions, which Driver evaluates under the game's lock.
     */
    Sprite2 shot(int kind) {
        for (int i = 0; i < game.sprites2.size(); i++) {
            if (((Sprite2) game.sprites2.elementAt(i)).kind == kind) {
                return (Sprite2) game.sprites2.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void theDomeFiresMissilesAndBlowsUpUnderShots() throws Exception {
        Driver.emptyMission(5, 'P', 6, 7);
        Enemy dome = Driver.get(() -> Driver.enemy(15));
        Driver.waitFor("the dome fires a missile", () -> shot(5) != null);
        Driver.kill(dome);
        // These tests take the appearance of a Sprite of type 26 as the blow-up.
        Driver.waitFor("the dome blows up", () -> Driver.sprite(26) != null);
        // 3 is the id that playSfx passes on to queueExplosion.
        Driver.waitFor("the explosion sounds", () -> Driver.playing() == 3);
    }

    @Test
    public void theSwordBossDiesToShots() throws Exception {
        Driver.emptyMission(5, 'R', 6, 7);
        Driver.kill(Driver.get(() -> Driver.enemy(17)));
        Driver.waitFor("the sword boss blows up", () -> Driver.sprite(26) != null);
    }

    @Test
    public void theHeavyBossKillsByTouchAndDiesToShots() throws Exception {
        Driver.emptyMission(5, 'S', 7, 7);
        Enemy tank = Driver.get(() -> Driver.enemy(18));
        Driver.waitFor("the heavy boss fires", () -> shot(5) != null);
        Driver.kill(tank);
        Driver.waitFor("the heavy boss blows up", () -> Driver.sprite(26) != null);
        // A fresh mission places a new tank at column 7. Setting the player's x to that column
        // under the lock puts it in contact with the tank, and state 5 is the death state that
        // play() sets.
        Driver.emptyMission(5, 'S', 7, 7);
        synchronized (game) {
            game.player.posX = 7 * 24;
        }
        Driver.waitFor("the touch kills", () -> game.player.state == 5);
    }

    @Test
    public void theBanditOfTheMapShowsItsFramesAndEnds() throws Exception {
        Driver.emptyMission(5, '6', 6, 7);
        // spawn() turns a created object's cell into a space, and emptyMission filled every other
        // open cell with a dot. A space here therefore proves the bandit was created in the first
        // frame.
        assertEquals(' ', game.tiles[7][6]);
        Driver.waitFor("the bandit ends", () -> game.sprites2.size() == 0);
    }

    @Test
    public void theLaserMinibossHurts() throws Exception {
        Driver.emptyMission(5, 'T', 1, 1);
        Driver.waitFor("the laser hurts", () -> game.health < 100 && Enemy.laserHit);
    }

    @Test
    public void theBigBossFiresAndItsDeathEndsMissionFive() throws Exception {
        Driver.emptyMission(5, 'Q', 5, 2);
        Enemy boss = Driver.get(() -> Driver.enemy(16));
        // world() stops scrolling the camera while bossStage is 4.
        Driver.waitFor("the player reached the boss", () -> game.bossStage == 4);
        Driver.waitFor("the big boss fires", () -> shot(3) != null || shot(5) != null);
        Driver.tap(Canvas.KEY_NUM7);
        Driver.tap(Canvas.KEY_NUM7);
        boss.bossHealth = 3;
        Driver.fireUntil("the big boss dies", () -> game.gameState != 1 || boss.dying);
        // play() switches to state 10 once bossStage becomes 1.
        Driver.waitFor("the mission is complete", () -> game.gameState == 10);
        assertTrue(game.killCount > 0);
    }

    @Test
    public void theBossFiresExplodesInStagesAndItsRemainsEndTheMission() throws Exception {
        Driver.emptyMission(5, 'u', 6, 7);
        Boss boss = Driver.get(() -> game.boss);
        assertEquals(0, boss.type);
        Driver.waitFor("the boss fires", () -> shot(5) != null);
        // Key 6 maps to bit 4, the same bit as the RIGHT game action, so holding it walks the
        // player toward the boss.
        Driver.press(Canvas.KEY_NUM6);
        Driver.waitFor("the boss holds the player off", () -> game.bossStage == 4);
        Driver.release(Canvas.KEY_NUM6);
        Driver.fireUntil("the boss has taken its hits", () -> boss.hitCounter >= boss.threshold - 5);
        Driver.waitFor("the boss explodes in stages", () -> Driver.sprite(26) != null && game.killCount > 0 && !boss.dying);
        Driver.waitFor("the boss leaves its remains", () -> boss.dying);
        assertEquals(1, game.killCount);
        Driver.press(Canvas.KEY_NUM6);
        // While hitEnabled is false, play() gives back any health lost during that frame.
        Driver.waitFor("the remains end the mission", () -> game.gameState == 10 && !game.hitEnabled);
        Driver.release(Canvas.KEY_NUM6);
    }
}
