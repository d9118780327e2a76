/*
 * Checks enemies on mission 1 as set up by Driver.emptyMission. Each test drives the player until
 * an enemy exists, then reads the Enemy, GameCanvas and sprite fields to follow the enemy
 * appearing, turning, firing, doing damage, dying, scoring and coming back. The setup replaces the
 * game field before every test. Waits poll a condition frame by frame rather than counting a fixed
 * number of frames.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EnemyTest {

    GameCanvas game;

    @Before
    public void emptyMissionOne() throws Exception {
        game = Driver.start();
        Driver.emptyMission(1);
    }

    @Test
    public void anEnemyAppearsFacesThePlayerFiresAndTheHitHurts() throws Exception {
        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        Enemy soldier = Driver.enemy(1);
        // Creating the enemy blanks its map cell: the cell at its tileRow and tileCol reads ' '.
        assertEquals(' ', game.tiles[soldier.tileRow][soldier.tileCol]);
        Driver.waitFor("the soldier faces the player", () -> soldier.direction == -1);
        // The soldier's shot is looked for as a type 1 Sprite at index 0 of game.sprites; the size
        // check comes first because Vector.elementAt throws on an empty vector.
        Driver.waitFor("the soldier fires", () -> game.sprites.size() > 0 && ((Sprite) game.sprites.elementAt(0)).type == 1);
        // Both a drop below 100 and the player's hurt flag must be seen together.
        Driver.waitFor("the hit hurts", () -> game.health < 100 && game.player.hurt);
    }

    @Test
    public void crouchingDodgesTheShots() throws Exception {
        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        // After the KEY_NUM8 tap, health goes back to 100 and the sprites are cleared while
        // holding the game's monitor, so any damage counted afterwards comes from shots fired at
        // the crouched player.
        Driver.tap(Canvas.KEY_NUM8);
        synchronized (game) {
            game.health = 100;
            game.sprites.removeAllElements();
        }
        // Once a shot's x is below the player's posX it has got past the player; health still 100
        // and state still 8 show it missed and the player stayed crouched.
        Driver.waitFor("a shot passes the player", () -> game.sprites.size() > 0 && ((Sprite) game.sprites.elementAt(0)).x < game.player.posX);
        assertEquals(100, game.health);
        assertEquals(8, game.player.state);
    }

    @Test
    public void aWalkerWalks() throws Exception {
        Driver.runTo('C', 7, () -> Driver.enemy(2) != null);
        Enemy walker = Driver.enemy(2);
        int x = walker.posX;
        Driver.waitFor("the walker walks", () -> walker.posX != x);
    }

    @Test
    public void threeShotsKillWithTheGunOneWithTheStrongestWeapon() throws Exception {
        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        Enemy soldier = Driver.enemy(1);
        int score = game.score;
        // Health is raised to 1000 so the soldier's return fire cannot run the player's health out
        // during the waits below.
        game.health = 1000;
        for (int shot = 1; shot <= 2; shot++) {
            Driver.tap(Driver.FIRE);
            // hits copies the loop variable because a lambda may only capture effectively final
            // locals.
            int hits = shot;
            // The soldier's health field counts up by 2 per gun hit: 2 after the first shot, 4
            // after the second. Each hit must also leave a Sprite2 of kind 4 at index 0 of
            // sprites2.
            Driver.waitFor("the shot hits with a puff", () -> soldier.health == 2 * hits && game.sprites2.size() > 0 && ((Sprite2) game.sprites2.elementAt(0)).kind == 4);
            // State 0 must return before the next tap, so the shots are fired one pose at a time.
            Driver.waitFor("the player stands", () -> game.player.state == 0);
        }
        assertFalse(soldier.dying);
        Driver.tap(Driver.FIRE);
        Driver.waitFor("the soldier dies", () -> soldier.dying);
        // The third shot, the killing one, adds exactly 100 to the score.
        assertEquals(score + 100, game.score);
        Driver.waitFor("the death animation ends", () -> soldier.dead);

        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        Enemy next = Driver.enemy(1);
        synchronized (game) {
            // With both ammo slots emptied, the KEY_NUM0 switch lands on weapon type 3, and one
            // shot from it must kill a fresh soldier.
            game.ammoSlot1 = game.ammoSlot2 = 0;
        }
        Driver.tap(Canvas.KEY_NUM0);
        assertEquals(3, game.player.weaponType);
        Driver.tap(Driver.FIRE);
        Driver.waitFor("one shot kills", () -> next.dying);
    }

    @Test
    public void theHealthSoldierGivesAQuarterOfHealthOnceWithThePowerUpSound() throws Exception {
        Driver.runTo('I', 7, () -> Driver.enemy(8) != null);
        Enemy soldier = Driver.enemy(8);
        game.sound.queueSound5(); //a track with no player: the sound goes on
        // 50 plus a quarter of 100 gives the 75 checked after the death animation.
        game.health = 50;
        for (int shot = 1; shot <= 3; shot++) {
            Driver.tap(Driver.FIRE);
            Driver.waitFor("the player stands", () -> game.player.state == 0);
        }
        Driver.waitFor("the soldier dies", () -> soldier.dying);
        Driver.waitFor("the death animation ends", () -> soldier.dead);
        assertEquals(75, game.health);
        Driver.waitFor("the power-up sound plays", () -> Driver.playing() == 2);
    }

    @Test
    public void anEnemyThatLeavesTheViewAliveComesBackAKilledOneDoesNot() throws Exception {
        Driver.runTo('B', 7, () -> Driver.enemy(1) != null);
        Enemy soldier = Driver.enemy(1);
        int col = soldier.tileCol;
        synchronized (game) {
            // Moving the player 400 px right takes the view away: the soldier becomes dead and its
            // column's cell in row 7 reads 'B' again.
            game.player.posX += 400;
        }
        Driver.waitFor("the soldier leaves with the view", () -> soldier.dead && game.tiles[7][col] == 'B');
        synchronized (game) {
            game.player.posX -= 400;
        }
        // A new Enemy object, different from the old one, shows the cell created the enemy again.
        Driver.waitFor("the soldier comes back", () -> Driver.enemy(1) != null && Driver.enemy(1) != soldier);
        Enemy again = Driver.enemy(1);
        Driver.kill(again);
        // After a kill, the same 400 px out-and-back trip leaves no enemy 1, and the cell stays '
        // '.
        Driver.waitFor("the soldier is killed", () -> again.dead);
        synchronized (game) {
            game.player.posX += 400;
        }
        Driver.frames(3);
        synchronized (game) {
            game.player.posX -= 400;
        }
        Driver.frames(3);
        assertNull(Driver.enemy(1));
        assertEquals(' ', game.tiles[7][col]);
    }

    @Test
    public void specialKillsAddPower() throws Exception {
        Driver.emptyMission(3, 'C', 6, 7);
        Enemy walker = Driver.get(() -> Driver.enemy(2));
        // This walker has id 0.
        assertEquals(0, walker.id);
        // The condition repositions the player every time it is checked: 36 px left of the
        // walker's posX and facing right (facing 1).
        Driver.fireUntil("the walker dies", () -> {
            game.player.posX = walker.posX - 36; //it walks where it likes: the player keeps in front of it
            game.player.facing = 1;
            return walker.dying;
        });
        // The special kill must bring power to 50.
        Driver.waitFor("the kill adds power", () -> game.power == 50);
    }
}
