package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.font.ButtonSet;
import app.font.GameCanvas;
import game.screens.SlotGame;

public class StartTest extends MidletHarness {

    @Test
    public void loadingScreenLeadsToTheMainMenu() throws Exception {
        start();
        assertEquals(1, GameCanvas.currentScreen);
        waitForScreen(2);
        assertSame(SlotGame.reelTable, SlotGame.currentTable);
        assertEquals("New Game|Options|More Fun!|Help|Play For Cash", labels(SlotGame.reelTable));
        assertEquals("Exit", ButtonSet.labels[SlotGame.reelTable.rightArrow.labelIndex]);
    }
}
