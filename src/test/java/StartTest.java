/*
 * Starts the game and checks the title state 0 and menu sound 0, then checks that a fire tap
 * enters play (state 1) in mission 1 with health 100.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

    @Test
    public void titleQueuesTheMenuMusicAndFireStartsMissionOne() throws Exception {
        GameCanvas game = Driver.start();
        Driver.frames(2);
        assertEquals(0, game.gameState);
        Driver.waitFor("the menu music plays", () -> Driver.playing() == 0);
        Driver.tap(Driver.FIRE);
        Driver.frames(1);
        assertEquals(1, game.gameState);
        assertEquals(1, GameCanvas.mission);
        assertEquals(100, game.health);
    }
}
