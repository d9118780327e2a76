/*
 * Drives mission-level transitions by writing gameState directly. A completed mission (state 10)
 * plays sound 1 and starts the next mission in state 1. Completing mission 5 passes through state
 * 11 and ends at the title state 0. The bonus state 18 waits for a key.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MissionFlowTest {

    @Test
    public void aCompleteMissionLeadsToTheNext() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(1);
        game.gameState = 10;
        Driver.waitFor("the win sound plays", () -> Driver.playing() == 1);
        Driver.waitFor("mission 2 starts", () -> GameCanvas.mission == 2 && game.gameState == 1);
    }

    @Test
    public void afterMissionFiveTheWinScreenThenTheTitle() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(5);
        game.gameState = 10;
        Driver.waitFor("the win screen shows", () -> game.gameState == 11);
        Driver.waitFor("the title shows", () -> game.gameState == 0);
    }

    @Test
    public void theBonusScreenClosesOnAKey() throws Exception {
        GameCanvas game = Driver.start();
        Driver.mission(1);
        synchronized (game) {
            game.bonusKind = 2;
            game.gameState = 18;
        }
        Driver.frames(3);
        // Three frames without input leave state 18 in place; only the KEY_NUM1 tap returns play
        // to state 1.
        assertEquals(18, game.gameState);
        Driver.tap(Canvas.KEY_NUM1);
        Driver.waitFor("play goes on", () -> game.gameState == 1);
    }
}
