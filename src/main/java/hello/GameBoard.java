/*
 * Runs the match-three board on a 12×18 grid of pieces whose outer ring holds a blank tile, with
 * play on rows 1–10 and columns 1–16. initBoard refills the grid until it has no ready run and at
 * least one move. trySwap exchanges two pieces, calls resolveMatches, swaps them back when nothing
 * lines up, and asks hasPossibleMove whether to raise pendingAction. resolveMatches repeats passes
 * that mark runs, score them, slide pieces and refill gaps, until a pass finds no run; lastMode
 * sets the slide direction. setMode and resolveMatches share lastMode, requestedMode and
 * animating, so a mode change that arrives during a shift takes effect only when that pass ends.
 */
package hello;

import java.util.Random;

/**
 * Основной игровой экран, реализует логику игры.
 */
public final class GameBoard extends BaseScreen implements Runnable {
    /**
     * Ссылка на основной класс интерфейсного слоя "MainCanvas".
     */
    private MainCanvas engine;
    /**
     * Текущий режим игры (направление сдвига фигур).
     */
    int lastMode = 0;
    /**
     * Запрашиваемый режим игры.
     */
    int requestedMode = 0;

    /**
     * Each pair holds two images and a tier that weights the colour scores. Runs are found by
     * comparing these pair references, so each constant is one tile kind.
     */
    private static ImagePair tileOne = new ImagePair("/01.png", "/02.png");
    private static ImagePair tileTwo = new ImagePair("/11.png", "/12.png");
    private static ImagePair tileThree = new ImagePair("/21.png", "/22.png");
    private static ImagePair tileFour = new ImagePair("/31.png", "/32.png");
    private static ImagePair tileFive = new ImagePair("/41.png", "/42.png");
    private static ImagePair tileSix = new ImagePair("/51.png", "/52.png");
    private static ImagePair tileSeven = new ImagePair("/61.png", "/62.png");
    /**
     * Fills the border ring and is an object separate from every other pair. randomTile never
     * returns it, so a border cell never equals an interior tile, and every run scan stops at the
     * border.
     */
    private static ImagePair tileBlank = new ImagePair("/01.png", "/01.png");

    /**
     * score grows with every match. scoreBlue, scoreRed and scoreGreen each collect weighted
     * points for two tile kinds. initBoard resets all four.
     */
    long score, scoreBlue, scoreRed, scoreGreen;
    /**
     * Factor in the total score formula; it starts at 1.
     */
    private int multiplier = 1;
    /**
     * Counts cleared tileOne cells. resolveMatches adds to it and records its highest value in
     * GameStats slot 13.
     */
    int specialCount;
    /**
     * Обновлять значения текущих игровых очков.
     */
    private boolean scoringEnabled = false;
    /**
     * Флаг, указывающий на то, что в данный момент осуществляется анимация.
     */
    boolean animating = false;
    /**
     * основной класс MIDP-приложения.
     */
    private HelloMIDlet midlet;
    /**
     * Отложенное действие (2 — на поле не осталось возможных ходов).
     */
    int pendingAction = 0;
    /**
     * Источник для случайных чисел.
     */
    private Random random = new Random();

    /**
     * Rows 0 and 11 and columns 0 and 17 form a border ring, so run scans and move checks stay in
     * bounds without index tests.
     */
    private Piece[][] cells = new Piece[12][18];

    GameBoard(MainCanvas e, HelloMIDlet m) {
        tiltLocked = false;
        midlet = m;

        engine = e;
        // lastMode is already 0, so this call only records requestedMode and no redraw happens.
        setMode(0);
        engine.setLevel(this);
        engine.setLevelCells(cells);
    }

    public final void run() {
    }

    /**
     * Установка режима игры и перерисовка экрана.
     */
    final void setMode(int mode) {
        // The request is always stored. While a shift is animating, resolveMatches applies it
        // later by copying requestedMode into lastMode at the end of each pass.
        requestedMode = mode;
        if (!animating) {
            if (lastMode != requestedMode) {
                lastMode = requestedMode;
                // Redraws only when the game screen is the current one.
                if (engine.currentScreen == engine.gameScreen)
                    engine.redraw();
            }
        }
    }

    private ImagePair randomTile() {
        int random1;
        // Picks tileOne with chance 1/10. Otherwise nextInt(6) chooses among tileTwo to tileSeven,
        // each with chance 9/10 × 1/6 = 0.15, and value 5 falls through to tileSeven.
        if ((random1 = random.nextInt(10)) == 0)
            return tileOne;

        if ((random1 = random.nextInt(6)) == 0)
            return tileTwo;
        if (random1 == 1)
            return tileThree;
        if (random1 == 2)
            return tileFour;
        if (random1 == 3)
            return tileFive;
        if (random1 == 4)
            return tileSix;
        return tileSeven;
    }

    /**
     * Выход из игры.
     */
    final void quitGame() {
        // Stats are saved before notifyDestroyed, because that call tells the platform the MIDlet
        // has ended.
        GameStats.saveStats();
        midlet.notifyDestroyed();
    }

    /**
     * Переключение экрана с вызовом сборщика мусора.
     */
    final void freeMemory() {
        // Screen 3 is shown before System.gc, which only requests a collection.
        engine.switchScreen(3);
        System.gc();
    }

    /**
     * Попытка выполнения обмена двух элементов.
     */
    final void trySwap(CellPair cp) {
        // A null pair skips the swap, the match check and the move check, and only redraws;
        // initBoard uses this for its final repaint.
        if (cp != null) {
            Piece cell1 = cp.first;
            Piece cell2 = cp.second;
            cell1.target = cell2;
            cell2.target = cell1;
            // temp keeps cell1's original contents; both finishing the swap and undoing it need
            // them.
            Piece temp = new Piece(cell1);
            cell1.copyFrom(cell2);
            cell2.copyFrom(temp);
            cell1.startMoving(34);
            cell2.startMoving(34);
            engine.redraw();

            // resolveMatches runs on this thread, including its waits. False means no run formed.
            // cell1 now holds cell2's original, so copying cell1 into cell2 first and then temp
            // into cell1 restores both cells.
            if (!resolveMatches()) {
                cell2.copyFrom(cell1);
                cell1.copyFrom(temp);
                cell1.target = cell2;
                cell2.target = cell1;
                cell1.startMoving(34);
                cell2.startMoving(34);
                engine.redraw();
                cell1.target = null;
                cell2.target = null;
            }

            // Checked whether the swap stayed or was undone, because the refills after a match can
            // remove the last available move.
            if (!hasPossibleMove()) {
                pendingAction = 2;
                engine.redraw();
            }
        }
        this.engine.redraw();
    }

    /**
     * Заполнение игрового поля случайными фигурами.
     */
    final void initBoard() {
        // The whole 12×18 grid, border included, is then rebuilt with tileBlank pieces placed at
        // their own coordinates.
        score = scoreBlue = scoreRed = scoreGreen = 0;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++)
                cells[i][j] = new Piece(tileBlank, i, j);
        }
        animating = false;

        // Random fills repeat until hasPossibleMove succeeds. With scoringEnabled false,
        // resolveMatches clears any ready runs and refills them without stats, waits or redraws,
        // so play starts with no run and at least one move.
        do {
            for (int i = 1; i <= 10; i++) {
                for (int j = 1; j <= 16; j++)
                    cells[i][j].images = randomTile();
            }
            scoringEnabled = false;
            resolveMatches();
        } while (!hasPossibleMove());
        engine.switchScreen(6);

        // Scoring is switched on only after setup, so runs removed while filling the board earn
        // nothing.
        scoringEnabled = true;

        engine.redraw();
        engine.redraw();

        trySwap(null);
    }

    /**
     * Учёт всех выстроившихся в ряд элементов, анимация движения элементов, увеличение
     * счёта, добавление очков в список лучших результатов.
     *
     * @return true, если выстроен ряд из 3 и более фигур или false в противном случае.
     */
    private boolean resolveMatches() {
        // steps counts passes and also multiplies points, so cascade passes score more: the first
        // pass uses 1 and the second uses 2.
        int steps = 1;
        boolean dirty;
        GameBoard t = this;
        do {

            dirty = false;
            // Cells removed in this pass; the highest per-pass value goes to GameStats slot 6.
            int marked = 0;

            int nn; // индексы строк и столбцов
            int n;
            int m;
            int n1;
            n = 1;
            for (; n <= 10; n++) {
                m = 1;
                // m jumps to the cell after each run, so each cell begins at most one run per row.
                for (; m <= 16; m = n1) {
                    int currM = 0; /* число одинаковых элементов */
                    nn = m;
                    // Always counts at least the start cell. The loop ends at column 17 at the
                    // latest, because the border tile never matches.
                    while (t.cells[n][nn].images == t.cells[n][m].images) {
                        currM++;
                        nn++;
                    }
                    if (currM > 2) {
                        // есть ряд из 3 и более элементов
                        dirty = true;
                        // Runs are marked even when scoring is off, so the shift below still
                        // removes them.
                        for (nn = m; nn < m + currM; nn++)
                            t.cells[n][nn].highlighted = true;
                        if (t.scoringEnabled) {
                            marked += currM;
                            GameStats.values[0] += currM;
                            GameStats.values[9]
                                    = Math.max(GameStats.values[9], currM);

                            // Colour scores add steps × (currM − 2) × tier × currM. For example,
                            // four tileTwo on the first pass add 1 × 2 × tier × 4 = 8 × tier to
                            // scoreBlue. tileOne only adds to specialCount.
                            if (t.cells[n][m].images == tileTwo
                                    || t.cells[n][m].images == tileThree)
                                t.scoreBlue +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileFour
                                    || t.cells[n][m].images == tileFive)
                                t.scoreRed +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileSix
                                    || t.cells[n][m].images == tileSeven)
                                t.scoreGreen +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileOne)
                                t.specialCount += currM;

                            // The total ignores tier. With multiplier 1, three in a row on pass 1
                            // add 1 × 1 × 1 × 3 = 3, and five on pass 2 add 2 × 3 × 1 × 5 = 30.
                            t.score +=
                                    steps * (currM - 2) * t.multiplier * currM;
                        }
                    }
                    n1 = m + currM;
                }
            }

            m = 1;
            for (; m <= 16; m++) {
                n = 1;
                for (; n <= 10; n = n1) {
                    int currM = 0; // число одинаковых элементов
                    // blanks counts cells in this column run that a row run already highlighted. A
                    // cell in both runs is counted once in marked, the stats, specialCount and
                    // score, while the colour scores still use the full currM. In an L of two
                    // threes, the column adds 2 to marked.
                    int blanks = 0;
                    nn = n;
                    while (t.cells[nn][m].images == t.cells[n][m].images) {
                        currM++;
                        if (t.cells[nn][m].highlighted)
                            blanks++;
                        nn++;
                    }
                    if (currM > 2) {
                        dirty = true;
                        for (nn = n; nn < n + currM; nn++)
                            t.cells[nn][m].highlighted = true;
                        if (t.scoringEnabled) {
                            marked += currM - blanks;
                            GameStats.values[0] += currM - blanks;
                            GameStats.values[9]
                                    = Math.max(GameStats.values[9], currM);

                            if (t.cells[n][m].images == tileTwo
                                    || t.cells[n][m].images == tileThree)
                                t.scoreBlue +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileFour
                                    || t.cells[n][m].images == tileFive)
                                t.scoreRed +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileSix
                                    || t.cells[n][m].images == tileSeven)
                                t.scoreGreen +=
                                        steps * (currM - 2) * t.cells[n][m].images.tier * currM;
                            else if (t.cells[n][m].images == tileOne)
                                t.specialCount += currM - blanks;

                            t.score +=
                                    steps * (currM - 2) * t.multiplier
                                            * (currM - blanks);
                        }
                    }
                    n1 = n + currM;
                }
            }
            // Per-pass maximums: slot 6 keeps the most cells removed in one pass, and slot 13 the
            // highest specialCount seen.
            if (scoringEnabled) {
                GameStats.values[6]
                        = Math.max(GameStats.values[6], marked);
                GameStats.values[13]
                        = Math.max(GameStats.values[13], t.specialCount);

            }
            if (scoringEnabled) {
                engine.redraw();

                // The wait lasts up to 500 ms on the caller's thread, under this object's monitor,
                // so the highlighted run stays visible before pieces shift. An interrupt only ends
                // the wait early.
                if (dirty) { // пауза для анимации
                    synchronized (this) {
                        try {
                            wait(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Сдвиг фигур на место помеченных; после копирования ячейка проверяется повторно
            t.animating = true;
            // animating makes setMode defer mode changes until this shift ends. Mode 0 scans each
            // row from column 16 down and pulls pieces from lower columns, so pieces slide toward
            // column 16 and new tiles enter at columns 1 to currM.
            if (t.lastMode == 0) {
                for (int i = 1; i <= 10; i++) {
                    int currM = 0;
                    int j = t.cells[i].length - 2;
                    while (j >= 1) {
                        // currM is the gap found so far: each removed cell widens it by one and
                        // moves the source j − currM one cell further away.
                        if (t.cells[i][j].highlighted) {
                            currM++;
                            // When the source would land in the border, no pieces remain to pull.
                            // Here j ≤ currM, so every cell left unfilled falls in the refill
                            // range below.
                            if (j - currM >= 1) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i][j - currM]);
                                // The argument grows with distance: a piece pulled across 2
                                // removed cells gets 66.
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            } else {
                                t.cells[i][j].moving = false;
                                break;
                            }
                        } else {
                            if (currM > 0
                                    && j - currM >= 1) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i][j - currM]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            }
                            if (!t.cells[i][j].highlighted)
                                j--;
                        }
                    }
                    // Refilled cells get random tiles and are marked blocked. All flags on
                    // interior cells are cleared once the shift is done.
                    for (j = 1; j <= currM; j++) {
                        t.cells[i][j].images = t.randomTile();
                        t.cells[i][j].blocked = true;
                    }
                }


            } else if (t.lastMode == 2) {
                // Mode 2 mirrors mode 0: rows are scanned from column 1 up, pieces slide toward
                // column 1, and new tiles enter at columns 16 down to 17 − currM, since
                // cells[i].length − j − 1 with length 18 gives 17 − j.
                for (int i = 1; i <= 10; i++) {
                    int currM = 0;
                    int j = 1;
                    while (j <= 16) {
                        if (t.cells[i][j].highlighted) {
                            currM++;
                            if (j + currM <= 16) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i][j + currM]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            } else {
                                t.cells[i][j].moving = false;
                                break;
                            }
                        } else {
                            if (currM > 0
                                    && j + currM <= 16) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i][j + currM]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            }
                            if (!t.cells[i][j].highlighted)
                                j++;
                        }
                    }
                    for (j = 1; j <= currM; j++) {
                        t.cells[i][t.cells[i].length - j - 1].images = t.randomTile();
                        t.cells[i][t.cells[i].length - j - 1].blocked = true;
                    }
                }
            } else if (t.lastMode == 1) {
                // Mode 1 works on columns: rows are scanned from 10 down, pieces slide toward row
                // 10, and rows 1 to currM are refilled.
                for (int j = 1; j <= 16; j++) {
                    int currM = 0;
                    int i = t.cells.length - 2;
                    while (i >= 1) {
                        if (t.cells[i][j].highlighted) {
                            currM++;
                            if (i - currM >= 1) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i - currM][j]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            } else {
                                t.cells[i][j].moving = false;
                                break;
                            }
                        } else {
                            if (currM > 0
                                    && i - currM >= 1) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i - currM][j]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            }
                            if (!t.cells[i][j].highlighted)
                                i--;
                        }
                    }
                    for (i = 1; i <= currM; i++) {
                        t.cells[i][j].images = t.randomTile();
                        t.cells[i][j].blocked = true;
                    }
                }

            } else {
                // Any other mode value slides pieces toward row 1 and refills rows 10 down to 11 −
                // currM.
                for (int j = 1; j <= 16; j++) {
                    int currM = 0;
                    int i = 1;
                    while (i <= 10) {
                        if (t.cells[i][j].highlighted) {
                            currM++;
                            if (i + currM <= 10) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i + currM][j]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            } else {
                                t.cells[i][j].moving = false;
                                break;
                            }
                        } else {
                            if (currM > 0
                                    && i + currM <= 10) {
                                t.cells[i][j].copyFrom(
                                        t.cells[i + currM][j]);
                                t.cells[i][j].startMoving(
                                        currM * 33);
                            }
                            if (!t.cells[i][j].highlighted)
                                i++;
                        }
                    }
                    for (i = 1; i <= currM; i++) {
                        t.cells[t.cells.length - i - 1][j].images = t.randomTile();
                        t.cells[t.cells.length - i - 1][j].blocked = true;
                    }
                }
            }

            if (t.scoringEnabled)
                engine.redraw();
            t.animating = false;
            // A mode requested during the pass becomes current now, so the next pass slides in the
            // new direction.
            t.lastMode = t.requestedMode;

            // Flags are cleared only after the shift, because the shift reads highlighted to find
            // removed cells.
            n1 = 1;
            for (; n1 <= 10; n1++) {
                for (int i = 1; i <= 16; i++) {
                    cells[n1][i].highlighted = false;
                    cells[n1][i].blocked = false;
                    cells[n1][i].moving = false;
                }
            }
            steps++;
            if (scoringEnabled)
                engine.redraw();
        } while (dirty);

        // k passes that found runs plus the final clean pass leave steps at k + 2, so steps − 2 is
        // the cascade depth; slot 5 keeps its highest value.
        if (scoringEnabled)
            GameStats.values[5] =
                    Math.max(GameStats.values[5], steps - 2);

        // With no run at all, the loop ends after one pass with steps at 2, so the result is
        // false.
        return (steps > 2);
    }

    /**
     * Проверка наличия хода, после которого в ряд выстроятся три одинаковые фигуры.
     *
     * @return true, если был найден возможный ход или false в противном случае.
     */
    private boolean hasPossibleMove() {

        // Offsets reach rows 0 and 11 and columns 0 and 17 (m + 3 only with m <= 14). Those are
        // border cells whose tileBlank never matches. m - 2 is guarded by m >= 3.
        int n = 1, m;
        // Each position m starts a pattern that one swap would complete: a pair with a third tile
        // diagonally ahead or behind, a split pair whose middle sits in the row above or below, or
        // a pair with a matching tile one gap beyond either end.
        for (; n <= 10; n++) {
            m = 1;
            // m stops at 15 because a pattern starting at column 16 would need border column 17 as
            // its second cell.
            for (; m <= 15; m++) {
                if (cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n + 1][m + 2].images
                        || cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n - 1][m + 2].images
                        || cells[n][m].images == cells[n][m + 2].images
                        && cells[n][m].images == cells[n + 1][m + 1].images
                        || cells[n][m].images == cells[n][m + 2].images
                        && cells[n][m].images == cells[n - 1][m + 1].images
                        || cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n + 1][m - 1].images
                        || cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n - 1][m - 1].images
                        || m <= 14
                        && cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n][m + 3].images
                        || m >= 3
                        && cells[n][m].images == cells[n][m + 1].images
                        && cells[n][m].images == cells[n][m - 2].images)
                    return true;
            }
        }
        // The same patterns are checked along columns; n + 3 is read only for n <= 8, so it is at
        // most 11.
        m = 1;
        for (; m <= 16; m++) {
            n = 1;
            // n stops at 9 for the same reason: row 11 is border.
            for (; n <= 9; n++) {
                if (cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n + 2][m + 1].images
                        || cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n + 2][m - 1].images
                        || cells[n][m].images == cells[n + 2][m].images
                        && cells[n][m].images == cells[n + 1][m + 1].images
                        || cells[n][m].images == cells[n + 2][m].images
                        && cells[n][m].images == cells[n + 1][m - 1].images
                        || cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n - 1][m + 1].images
                        || cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n - 1][m - 1].images
                        || n <= 8
                        && cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n + 3][m].images
                        || n >= 3
                        && cells[n][m].images == cells[n + 1][m].images
                        && cells[n][m].images == cells[n - 2][m].images)
                    return true;
            }
        }
        // False makes initBoard fill the board again and makes trySwap set pendingAction to 2.
        return false;
    }
}
