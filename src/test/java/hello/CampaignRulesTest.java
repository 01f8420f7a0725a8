/*
 * Checks the campaign board's rules by driving Match3Game through the Phone helpers. Each test
 * lays a known gem pattern with lay, swipes one gem with swap, and then reads the game's counters,
 * status and cells. Before each test there is a fresh MIDlet and a new level-1 campaign with
 * rigged dice, so refills are known. PATTERNS is also read by EndlessRulesTest, so both boards
 * face the same move-finder cases.
 */
package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The campaign's rules: runs, cascades, the move finder, fall directions, the clock, saves. */
public class CampaignRulesTest {
    /** Three diamonds that one move lines up (x, y each), then the gem that moves. */
    static final int[][] PATTERNS = {
        {5, 5, 5, 6, 6, 7, 6, 7}, {5, 5, 5, 6, 4, 7, 4, 7}, {5, 5, 5, 7, 6, 6, 6, 6},
        {5, 5, 5, 7, 4, 6, 4, 6}, {5, 5, 5, 6, 6, 4, 6, 4}, {5, 5, 5, 6, 4, 4, 4, 4},
        {5, 5, 5, 6, 5, 8, 5, 8}, {5, 5, 5, 6, 5, 3, 5, 3},
        {5, 5, 6, 5, 7, 6, 7, 6}, {5, 5, 6, 5, 7, 4, 7, 4}, {5, 5, 7, 5, 6, 6, 6, 6},
        {5, 5, 7, 5, 6, 4, 6, 4}, {5, 5, 6, 5, 4, 6, 4, 6}, {5, 5, 6, 5, 4, 4, 4, 4},
        {5, 5, 6, 5, 8, 5, 8, 5}, {5, 5, 6, 5, 3, 5, 3, 5},
        // a pair in the last two columns, and in the last two rows
        {5, 15, 5, 16, 4, 14, 4, 14}, {9, 5, 10, 5, 8, 6, 8, 6}};

    /**
     * Replaced before each test, so no board or score carries over; the gems' static tiers are
     * reset to 1 by start() instead.
     */
    private Match3Game g;
    private ImagePair[] gems;

    @Before
    public void startACampaign() throws Exception {
        start();
        g = newGame();
        rig(g);
        gems = campaignGems();
    }

    @Test
    public void runsScoreByLengthTierAndPassAndDiamondsCountOffTheGoal() throws Exception {
        // The tier enters only the per-colour total. The four-run of 3s adds 1 × (4 − 2) × 2 × 4 =
        // 16 to totalScoreGem2. totalPoints takes 1 × 2 × 4 = 8 for it and 2 × (3 − 2) × 3 = 6 for
        // pass 2's diamonds, 14 in all.
        Match3Game.gemType3.tier = 2;
        // (3, 11) up makes four 3s in row 10; the fall then brings (4, 9) beside the two
        // diamonds of row 10, a second pass
        lay(g.board, gems, "", "", "", "", "", "", "", "", "...0", "33.300", "..3");

        swap(3, 11, 0, -1);

        assertEquals(1 * (4 - 2) * 2 * 4, g.totalScoreGem2);
        assertEquals(0, g.totalScoreGem1 + g.totalScoreGem3);
        assertEquals(1 * (4 - 2) * 4 + 2 * (3 - 2) * 3, g.totalPoints);
        assertEquals(g.totalPoints, g.turnPoints);
        // The three diamonds use up level 1's goal of 3, so the same swipe wins the level (status
        // 1).
        assertEquals(0, g.goalRemaining);
        assertEquals(2, g.cascadeCount);
        assertEquals(1, g.gameStatus);
        assertTrue(g.levelWon);
    }

    @Test
    public void aSwapWithoutARunIsSwappedBackAndANoMoveBoardSaysSo() throws Exception {
        // With no rows given, every cell takes the base pattern (x + 2y) % 6 + 1: (5, 5) is 4 and
        // (6, 5) is 5, and no swap on it makes a run.
        lay(g.board, gems);
        int lives = g.lives;

        swap(5, 5, 1, 0);

        assertEquals('4', at(g.board, gems, 5, 5));
        assertEquals('5', at(g.board, gems, 6, 5));
        assertEquals(0, g.totalPoints);
        // Status 2 is the no-move end; the next tap on any cell costs a life.
        assertEquals(2, g.gameStatus);
        assertTrue(texts().contains(centred("Нет ходов")));
        tap(cell(5, 5));
        assertEquals(lives - 1, g.lives);
    }

    @Test
    public void withATargetPrizeANoMoveBoardOffersItAndATapPlaysOn() throws Exception {
        lay(g.board, gems);
        // Only slot 0 holds a prize; the other six are -1, empty.
        g.scoreBoard.setSlotCounts(new int[] {1003, -1, -1, -1, -1, -1, -1});

        swap(5, 5, 1, 0);

        // Instead of ending, the board waits in status 3 with the clock stopped, and a cell tap
        // resumes play with the clock running.
        assertEquals(3, g.gameStatus);
        assertTrue(text().contains("Нет ходов|Воспользуйтесь призом|"));
        assertFalse(Config.clockRunning);
        tap(cell(5, 5));
        assertEquals(0, g.gameStatus);
        assertTrue(Config.clockRunning);
    }

    @Test
    public void theMoveFinderKnowsEachPatternAndPointsAtTheGemToMove() throws Exception {
        for (int[] p : PATTERNS) {
            lay(g.board, gems);
            g.board[p[0]][p[1]].images = Match3Game.wildGem;
            g.board[p[2]][p[3]].images = Match3Game.wildGem;
            g.board[p[4]][p[5]].images = Match3Game.wildGem;
            // This swap makes no run and goes back, so the only move the finder can see is the
            // diamonds'. For {5, 5, 5, 6, 6, 7, 6, 7}, moving (6, 7) left lines three up in column
            // 5, and the hint gives 6 as hintRow and 7 as hintCol.
            swap(9, 14, 1, 0);
            assertEquals(0, g.gameStatus);
            assertEquals(p[6], g.hintRow);
            assertEquals(p[7], g.hintCol);
        }
    }

    @Test
    public void piecesFallTowardTheChosenSideAndRefillFromTheOther() throws Exception {
        tap(BOARD_MENU);
        char[][] expected = {
            // direction: (5, 8) takes the gem from, then the three refills and where they are
            {'2', 4, 1, 5, 1, 6, 1}, {'1', 1, 8, 2, 8, 3, 8}, {'6', 4, 16, 5, 16, 6, 16},
            {'1', 10, 8, 9, 8, 8, 8}};
        // Each DIRECTION tap advances the state by one, so four taps run 0 to 3 and wrap back to
        // 0.
        for (int direction = 0; direction < 4; direction++) {
            assertEquals(direction, g.displayedState);
            tap(ELSEWHERE);
            // Rigged again each pass, so the refills are always 1, 2, 3.
            rig(g);
            // with a spare move in column 9, clear of the fall, so that play goes on
            lay(g.board, gems, "", "", "", "", "", "", "", "...11", ".....1", "", "",
                    "........0", "........0", "", "........0");
            // Raising (6, 9) completes a run of 1s in row 8. The diamonds in column 9 keep a move,
            // (9, 15) up, so play goes on.
            swap(6, 9, 0, -1);
            assertEquals(0, g.gameStatus);
            // Direction 0 falls down: (5, 8) takes (5, 7), (5 + 14) % 6 + 1 = 2, and row 1
            // refills. Direction 2 takes (5, 9), giving 6, and refills row 16.
            char[] e = expected[direction];
            assertEquals("direction " + direction, e[0], at(g.board, gems, 5, 8));
            assertEquals("direction " + direction, "123", "" + at(g.board, gems, e[1], e[2])
                    + at(g.board, gems, e[3], e[4]) + at(g.board, gems, e[5], e[6]));
            tap(BOARD_MENU);
            tap(DIRECTION);
        }
        assertEquals(0, g.requestedState);
    }

    @Test
    public void theClockTicksStopsInTheMenuAndShowsAsBarOrText() throws Exception {
        int before = g.timeLeft;
        Thread.sleep(2600);
        assertTrue(g.timeLeft <= before - 2);

        tap(BOARD_MENU);
        Thread.sleep(100);
        int paused = g.timeLeft;
        Thread.sleep(1500);
        assertEquals(paused, g.timeLeft);
        tap(ELSEWHERE);

        // The clock text, m:ss as the first string, is hidden by default and TIMER toggles it.
        assertFalse(text().matches("(.*\\|)?\\d:\\d\\d\\|.*"));
        tap(TIMER);
        assertTrue(text().matches("(.*\\|)?\\d:\\d\\d\\|.*"));
        String clock = text().split("\\|")[0];
        assertTrue(texts().contains(clock + "@" + (65 - width(clock) / 2) + ","
                + (627 - MainCanvas.lineHeight / 2)));
        assertTrue(texts().contains("3@150," + (640 - MainCanvas.lineHeight - 1)));
        tap(TIMER);
        assertFalse(text().matches("(.*\\|)?\\d:\\d\\d\\|.*"));

        // The next tick then ends the level; the loop waits about 3 s for status 4.
        g.timeLeft = 0;
        for (int i = 0; i < 300 && g.gameStatus != 4; i++) {
            Thread.sleep(10);
        }
        assertEquals(4, g.gameStatus);
        assertTrue(text().contains("Закончилось время|"));
    }

    @Test
    public void aSaveWithoutABoardComesBackToTheHub() throws Exception {
        // Leaving from the hub after a loss saves without a board, which shows as "0" at record
        // index 11.
        JobsTest.loseLevel(g);
        tap(HUB_EXIT);
        assertEquals("0", records("a")[11]);

        restartKeeping("a", "houses", "prises");
        tap(HELP);
        back();
        tap(CONTINUE);
        assertTrue(hubScreen() instanceof ShopScreen2);
        // The loss took a life, 3 to 2, and the save kept it.
        assertEquals(2, game().lives);
        tap(NEXT);
        assertSame(MainCanvas.boardScreen, screen());
        assertEquals(0, game().gameStatus);
    }

    @Test
    public void aSaveWithItsGoalReachedAndAnEmptySaveBothRestore() throws Exception {
        tap(BOARD_MENU);
        // The goal is met while the menu is open, so MENU_EXIT saves a level already won.
        g.goalRemaining = 0;
        tap(MENU_EXIT);
        restartKeeping("a", "houses", "prises");
        tap(HELP);
        back();
        tap(CONTINUE);
        // The level comes back won, with its clock stopped, and a tap goes on to the hub.
        assertEquals(1, game().gameStatus);
        int left = game().timeLeft;
        Thread.sleep(1100);
        assertEquals(left, game().timeLeft);
        tap(ELSEWHERE);
        assertTrue(hubScreen() instanceof ShopScreen2);

        // as Continue does it, with store "a" empty
        start();
        // With store a empty, restoring falls back to level 1 with 3 lives.
        onEventThread(() -> new Match3Game(canvas, midlet).restoreGame(true));
        assertTrue(hubScreen() instanceof ShopScreen2);
        assertEquals(1, game().level);
        assertEquals(3, game().lives);
    }
}
