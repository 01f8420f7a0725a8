package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Each prize's effect on the board, used from the in-game menu's slots. */
public class PrizeRulesTest {
    private static final int[] FIRST_SLOT = {109, 145};

    private Match3Game g;
    private ImagePair[] gems;

    /**
     * A fresh board: the base pattern, three diamonds apart, and a spare move of three 3s low in
     * column 1 that keeps play going.
     */
    private void freshBoard() throws Exception {
        rig(g);
        lay(g.board, gems, "", "", ".......0", "", "", "", "..0", "", "", "", ".........0", "",
                "3", "3", "", "3");
        GameStats.values[0] = 0;
        GameStats.values[6] = 0;
    }

    /** Opens the menu and uses the prize in the first slot, on a cell if it is given one. */
    private void use(int... cell) throws Exception {
        tap(BOARD_MENU);
        tap(FIRST_SLOT);
        if (cell.length > 0) {
            assertNotNull(g.dialog);
            tap(cell(cell[0], cell[1]));
        }
        assertNull(g.dialog);
        assertEquals(0, g.gameStatus);
    }

    @Test
    public void eachPrizeClearsItsCellsAndLeavesTheSlots() throws Exception {
        start();
        g = newGame();
        gems = campaignGems();
        g.goalRemaining = 100;
        g.scoreBoard.setSlotCounts(new int[] {1001, 1000, 1002, 1003, 1004, 1006, 1007});
        int used = GameStats.values[7];

        freshBoard();
        use(5, 5);
        assertEquals(1, GameStats.values[0]);
        assertEquals('2', at(g.board, gems, 5, 5));
        assertArrayEquals(new int[] {1000, 1002, 1003, 1004, 1006, 1007, -1},
                g.scoreBoard.getSlotCounts());

        use();
        assertTrue(g.hintShown);
        assertEquals(2, g.hintRow);
        assertEquals(15, g.hintCol);
        tap(ELSEWHERE);
        assertFalse(g.hintShown);

        freshBoard();
        use(5, 5);
        assertEquals(9, GameStats.values[0]);

        freshBoard();
        use(7, 5);
        assertEquals(10, GameStats.values[0]);

        freshBoard();
        use(5, 9);
        assertEquals(16, GameStats.values[0]);

        freshBoard();
        int fours = 0;
        for (int x = 1; x <= 10; x++) {
            for (int y = 1; y <= 16; y++) {
                fours += at(g.board, gems, x, y) == '4' ? 1 : 0;
            }
        }
        tap(BOARD_MENU);
        tap(FIRST_SLOT);
        tap(cell(8, 3)); // a diamond is no colour: the prize waits for another cell
        assertNotNull(g.dialog);
        tap(cell(1, 1));
        assertNull(g.dialog);
        assertEquals(fours, GameStats.values[6]);

        freshBoard();
        int goal = g.goalRemaining;
        use();
        assertEquals(3, GameStats.values[0]);
        assertEquals(goal - 3, g.goalRemaining);
        assertEquals(used + 7, GameStats.values[7]);

        // the rain picks its 24 cells by chance, so it comes last
        g.scoreBoard.setSlotCounts(new int[] {1005, -1, -1, -1, -1, -1, -1});
        freshBoard();
        tap(BOARD_MENU);
        tap(FIRST_SLOT);
        assertTrue(GameStats.values[0] >= 24);
        assertEquals(used + 8, GameStats.values[7]);
        assertEquals(-1, g.scoreBoard.getSlotCounts()[0]);
    }
}
