/*
 * Runs the campaign's rule checks against the endless level's GameBoard, opened with the main
 * menu's INFO button. Its cells sit on canvas.gameScreen and its gems are GameBoard's static
 * tiles. Each test gets a fresh MIDlet with rigged dice, and the move-finder cases are
 * CampaignRulesTest.PATTERNS.
 */
package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The endless level's own rules: runs and cascades, the swap back, the fall, the move finder. */
public class EndlessRulesTest {
    private GameBoard b;
    private ImagePair[] gems;

    @Before
    public void openTheEndlessLevel() throws Exception {
        start();
        tap(INFO);
        b = endless();
        rig(b);
        gems = endlessGems();
    }

    @Test
    public void runsAndCascadesScoreAndDiamondsCount() throws Exception {
        lay(canvas.gameScreen.cells, gems, "", "", "", "", "", "", "", "", "...0", "33.300", "..3");
        int most = GameStats.values[5];

        swap(3, 11, 0, -1);

        // The campaign's layout scores alike but with no tier factor: the four-run of 3s puts 1 ×
        // (4 − 2) × 4 = 8 into scoreRed.
        assertEquals(1 * (4 - 2) * 4, b.scoreRed);
        assertEquals(0, b.scoreBlue + b.scoreGreen);
        assertEquals(3, b.specialCount);
        assertEquals(1 * (4 - 2) * 4 + 2 * (3 - 2) * 3, b.score);
        // Counter 5 keeps the larger of its earlier value and this swipe's two passes.
        assertEquals(Math.max(most, 2), GameStats.values[5]);
    }

    @Test
    public void aSwapWithoutARunGoesBackAndPiecesFallTheChosenWay() throws Exception {
        String[] spare = {"", "", "", "", "", "", "", "...11", ".....1", "", "", "........0",
            "........0", "", "........0"};
        lay(canvas.gameScreen.cells, gems, spare);
        swap(5, 5, 1, 0);
        assertEquals('4', at(canvas.gameScreen.cells, gems, 5, 5));
        assertEquals(0, b.score);
        // pendingAction stays 0 because column 9's diamonds still give a move; 2 marks a board
        // with none.
        assertEquals(0, b.pendingAction);

        tap(BOARD_MENU);
        tap(DIRECTION);
        tap(DIRECTION);
        tap(ELSEWHERE);
        // Two taps make mode 2, the upward fall: (5, 8) takes (5, 9), base 6, and row 16 refills.
        assertEquals(2, b.lastMode);
        swap(6, 9, 0, -1);
        assertEquals(3, b.score);
        assertEquals('6', at(canvas.gameScreen.cells, gems, 5, 8));
        assertEquals("123", "" + at(canvas.gameScreen.cells, gems, 4, 16)
                + at(canvas.gameScreen.cells, gems, 5, 16) + at(canvas.gameScreen.cells, gems, 6, 16));
    }

    @Test
    public void theMoveFinderKnowsEachPatternAndABoardWithoutOneEnds() throws Exception {
        for (int[] p : CampaignRulesTest.PATTERNS) {
            lay(canvas.gameScreen.cells, gems);
            canvas.gameScreen.cells[p[0]][p[1]].images = gems[0];
            canvas.gameScreen.cells[p[2]][p[3]].images = gems[0];
            canvas.gameScreen.cells[p[4]][p[5]].images = gems[0];
            swap(9, 14, 1, 0);
            assertEquals(0, b.pendingAction);
        }
        lay(canvas.gameScreen.cells, gems);
        swap(9, 14, 1, 0);
        assertEquals(2, b.pendingAction);
    }
}
