/*
 * Runs one match-3 game on a 12 by 18 array of Piece objects, where a border ring keeps a blank
 * gem and the 10 by 16 interior is dealt from seven gem kinds. restoreGame either loads record
 * store "a" or calls startNewGame, which deals until the board holds no runs and at least one
 * move, then schedules a TickTask on the shared Timer. Swaps go through trySwap, and cells
 * highlighted by selectCell or clearGemsOfType are cleared by explodeGems. Both paths hand the
 * board to resolveMatches, which scores runs and has dropAndRefill collapse the board toward the
 * side chosen by setMode until nothing matches. findHint, nextLevel and onTick move the game
 * between levels, stuck states and game over. saveGame writes records in the order restoreGame
 * reads them, so the two must change together.
 */
package hello;

import java.util.Random;
import java.util.Timer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Item;
import unnamed.LevelController;

/**
 * Holds one game's board, scores, timer and level settings. The constructor hands this object and
 * the board array to the view, which reads them when it redraws.
 */
public final class Match3Game extends BaseScreen implements Runnable {
    private MainCanvas view;
    /**
     * displayedState picks the collapse direction in dropAndRefill (0, 1, 2 or any other value).
     * requestedState keeps the latest setMode value until a refill in progress finishes.
     */
    int displayedState = 0;
    int requestedState = 0;
    /**
     * Gem kinds are compared by reference with ==, so each ImagePair instance is a kind of its
     * own. Its tier scales the points it earns, and upgrade raises tiers in pairs: 1 with 2, 3
     * with 4, 5 with 6.
     */
    static final ImagePair wildGem = new ImagePair("/01.png", "/02.png");
    static final ImagePair gemType1 = new ImagePair("/11.png", "/12.png");
    static final ImagePair gemType2 = new ImagePair("/21.png", "/22.png");
    static final ImagePair gemType3 = new ImagePair("/31.png", "/32.png");
    static final ImagePair gemType4 = new ImagePair("/41.png", "/42.png");
    static final ImagePair gemType5 = new ImagePair("/51.png", "/52.png");
    static final ImagePair gemType6 = new ImagePair("/61.png", "/62.png");
    /**
     * restoreGame puts blankGem in every cell, and the border ring (first index 0 and 11, second
     * index 0 and 17) keeps it. It names the same file as wildGem but is a separate object, so it
     * never equals a playable gem and ends every run scan at the edge.
     */
    private static ImagePair blankGem = new ImagePair("/01.png", "/01.png");
    /**
     * The turn fields count what the current move earned and are zeroed before each swap, item,
     * level and new deal. The total fields build up over the game, are saved, and are lowered by
     * deductGems and deductPoints.
     */
    long turnPoints;
    long turnScoreGem1;
    long turnScoreGem2;
    long turnScoreGem3;
    long totalPoints;
    long totalScoreGem1;
    long totalScoreGem2;
    long totalScoreGem3;
    /**
     * These four counters are saved and restored with the game; this file only stores them.
     */
    public int bonusCount = 0;
    public int skipCount = 0;
    public int reshuffleCount = 0;
    public int extraCount = 0;
    public int level;
    /**
     * The cell found by the last successful findHint: the piece that would be moved to complete a
     * run.
     */
    int hintRow;
    int hintCol;
    /**
     * Multiplies the base points of every run and every single cell cleared; upgrade(0) raises it
     * by one.
     */
    int scoreMultiplier = 1;
    /**
     * maxTime is the level's full time and the cap for addTime. timeLeft restarts at maxTime on
     * each new level or deal, and a negative timeLeft ends the level with status 4.
     */
    int maxTime;
    int timeLeft;
    /**
     * These keep the time values of the level that nextLevel just finished.
     */
    int prevTimeLeft;
    int prevMaxTime;
    /**
     * goal is the number of wild gems to clear on this level. goalRemaining counts down as wild
     * gems clear, and at zero or below the level is won.
     */
    int goal;
    int goalRemaining;
    /**
     * Lives start at 3 in restoreGame. onTick takes one per call, and the game ends once the count
     * drops below zero, so the fourth loss ends it.
     */
    public int lives;
    /**
     * Repeating task scheduled on timer every 1000 ms when play starts. It is cancelled when the
     * goal is reached and in onTick.
     */
    private TickTask tickTask;
    /** One timer thread for the game; each level schedules its own TickTask on it. */
    private Timer timer = new Timer();
    /**
     * When set, saveGame writes the board. discardSave and an empty store clear it; startNewGame
     * sets it.
     */
    boolean hasSavedBoard = true;
    boolean levelWon = false;
    /**
     * Off while startNewGame deals, so resolveMatches clears runs there without scoring,
     * redrawing, pausing or touching tickTask. It is switched on before play begins.
     */
    private boolean rendering = false;
    /**
     * Set for the length of dropAndRefill so that setMode only records its request and the
     * direction cannot change mid-collapse.
     */
    boolean isRefilling = false;
    /**
     * Set while trySwap and explodeGems run.
     */
    boolean isSwapping = false;
    private HelloMIDlet midlet;
    boolean timerOnly;
    boolean hintShown;
    /**
     * Values set in this file: 0 playing, 1 goal reached, 2 no move left and scoreBoard has no
     * placed item, 3 no move left but an item is placed, 4 time ran out.
     */
    int gameStatus;
    int cascadeCount;
    /**
     * The item applied by openDialog, held until closeDialog removes it from scoreBoard.
     */
    Item dialog;
    private Random random;
    /**
     * Indexed [first][second] over 12 by 18 cells. Play uses 1..10 by 1..16 and the rest is the
     * border ring. The array is never replaced, but its cells stay null until restoreGame fills
     * them.
     */
    Piece[][] board;
    LevelController scoreBoard;

    /**
     * Ids 1, 2 and 3 raise both kinds of one pair by a tier, and id 0 raises scoreMultiplier; any
     * other id does nothing. Because both kinds of a pair rise together, one tier per pair is
     * enough for getUpgradeLevel and saveGame.
     */
    public final void upgrade(int id) {
        if (id == 1) {
            gemType1.tier++;
            gemType2.tier++;
        } else if (id == 2) {
            gemType3.tier++;
            gemType4.tier++;
        } else if (id == 3) {
            gemType5.tier++;
            gemType6.tier++;
        } else if (id == 0) {
            this.scoreMultiplier++;
        }
    }

    /**
     * Reports the level behind the same ids as upgrade; any id other than 0 to 3 throws Error.
     */
    public final int getUpgradeLevel(int id) {
        if (id == 1) {
            return gemType1.tier;
        }
        if (id == 2) {
            return gemType3.tier;
        }
        if (id == 3) {
            return gemType5.tier;
        }
        if (id == 0) {
            return this.scoreMultiplier;
        }
        throw new Error();
    }

    /**
     * displayedState is already 0, so setMode(0) here only stores requestedState and never reaches
     * the view. The view gets the board array while its cells are still null.
     */
    Match3Game(MainCanvas view, HelloMIDlet midlet) {
        this.timerOnly = false;
        this.hintShown = false;
        this.gameStatus = 0;
        this.cascadeCount = 0;
        this.dialog = null;
        this.random = new Random();
        this.board = new Piece[12][18];
        this.tiltLocked = false;
        this.midlet = midlet;
        this.view = view;
        setMode(0);
        this.view.setGameState(this);
        this.view.setBoardData(this.board);
        this.scoreBoard = new LevelController(this);
    }

    /**
     * Rebuilds store "a" from scratch. listRecordStores returns null when the MIDlet has no
     * stores, and a failed delete is ignored. Deleting first means the new records are numbered
     * from 1 in write order, which is the numbering restoreGame reads.
     */
    final void saveGame() {
        SaveLoader session = new SaveLoader();
        session.game = this;
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore("a");
            } catch (Exception e) {
            }
        }
        try {
            session.store = RecordStore.openRecordStore("a", true);
            // Each value is stored as decimal text. String.length equals the byte count because
            // digits and the minus sign are one byte each. Records 1 to 11 are level, lives,
            // displayedState, totalPoints, the three gem totals, goal, goalRemaining, maxTime and
            // timeLeft.
            session.store.addRecord((session.game.level + "").getBytes(), 0, (session.game.level + "").length());
            session.store.addRecord((session.game.lives + "").getBytes(), 0, (session.game.lives + "").length());
            session.store.addRecord((session.game.displayedState + "").getBytes(), 0, (session.game.displayedState + "").length());
            session.store.addRecord((session.game.totalPoints + "").getBytes(), 0, (session.game.totalPoints + "").length());
            session.store.addRecord((session.game.totalScoreGem1 + "").getBytes(), 0, (session.game.totalScoreGem1 + "").length());
            session.store.addRecord((session.game.totalScoreGem2 + "").getBytes(), 0, (session.game.totalScoreGem2 + "").length());
            session.store.addRecord((session.game.totalScoreGem3 + "").getBytes(), 0, (session.game.totalScoreGem3 + "").length());
            session.store.addRecord((session.game.goal + "").getBytes(), 0, (session.game.goal + "").length());
            session.store.addRecord((session.game.goalRemaining + "").getBytes(), 0, (session.game.goalRemaining + "").length());
            session.store.addRecord((session.game.maxTime + "").getBytes(), 0, (session.game.maxTime + "").length());
            session.store.addRecord((session.game.timeLeft + "").getBytes(), 0, (session.game.timeLeft + "").length());
            // Record 12 holds the flag. When it is "1", record 13 holds the board as one character
            // per cell, first index 1 to 10 in order.
            if (session.game.hasSavedBoard) {
                session.store.addRecord("1".getBytes(), 0, 1);
                String boardData = "";
                for (int row = 1; row < session.game.board.length - 1; row++) {
                    // The loop reaches second index 17, but the border piece there is blankGem,
                    // which no branch matches. Only the 16 playable cells per line add a
                    // character, giving 160 for the full board.
                    for (int col = 1; col < session.game.board[row].length; col++) {
                        if (session.game.board[row][col].images == gemType1) {
                            boardData += "1";
                        } else if (session.game.board[row][col].images == gemType2) {
                            boardData += "2";
                        } else if (session.game.board[row][col].images == gemType3) {
                            boardData += "3";
                        } else if (session.game.board[row][col].images == gemType4) {
                            boardData += "4";
                        } else if (session.game.board[row][col].images == gemType5) {
                            boardData += "5";
                        } else if (session.game.board[row][col].images == gemType6) {
                            boardData += "6";
                        } else if (session.game.board[row][col].images == wildGem) {
                            boardData += "0";
                        }
                    }
                }
                byte[] boardBytes = boardData.getBytes();
                session.store.addRecord(boardBytes, 0, boardBytes.length);
            } else {
                session.store.addRecord("0".getBytes(), 0, 1);
            }
            // One tier per pair is written, since upgrade keeps both kinds equal; restoreGame
            // copies it to both.
            session.store.addRecord(("" + gemType1.tier).getBytes(), 0, ("" + gemType1.tier).length());
            session.store.addRecord(("" + gemType3.tier).getBytes(), 0, ("" + gemType3.tier).length());
            session.store.addRecord(("" + gemType5.tier).getBytes(), 0, ("" + gemType5.tier).length());
            session.store.addRecord(("" + session.game.scoreMultiplier).getBytes(), 0, ("" + session.game.scoreMultiplier).length());
            session.store.addRecord(("" + session.game.bonusCount).getBytes(), 0, ("" + session.game.bonusCount).length());
            session.store.addRecord(("" + session.game.skipCount).getBytes(), 0, ("" + session.game.skipCount).length());
            session.store.addRecord(("" + session.game.reshuffleCount).getBytes(), 0, ("" + session.game.reshuffleCount).length());
            session.store.addRecord(("" + session.game.extraCount).getBytes(), 0, ("" + session.game.extraCount).length());
            // Then come scoreBoard's step index and cost, and one record per slot count.
            // restoreGame reads as many slot records as scoreBoard.getSlotCount reports.
            session.store.addRecord(("" + session.game.scoreBoard.getStepIndex()).getBytes(), 0, ("" + session.game.scoreBoard.getStepIndex()).length());
            session.store.addRecord(("" + session.game.scoreBoard.getCost()).getBytes(), 0, ("" + session.game.scoreBoard.getCost()).length());
            int[] slotCounts = session.game.scoreBoard.getSlotCounts();
            for (int i = 0; i < slotCounts.length; i++) {
                session.store.addRecord(("" + slotCounts[i]).getBytes(), 0, ("" + slotCounts[i]).length());
            }
            session.store.closeRecordStore();
        } catch (RecordStoreException e2) {
            // Any store failure abandons the rest of the records written so far and only closes
            // the store.
            e2.printStackTrace();
            // A store left open could not be deleted by the next save, which would then append.
            try {
                if (session.store != null) {
                    session.store.closeRecordStore();
                }
            } catch (RecordStoreException e3) {
            }
        }
        // Stats are written whether or not the store write succeeded.
        GameStats.saveStats();
        System.gc();
    }

    public final void run() {
    }

    /**
     * The new mode takes effect at once unless a refill is running, in which case dropAndRefill
     * applies it when it ends. The view redraws only when it is showing the board screen.
     */
    final void setMode(int mode) {
        this.requestedState = mode;
        if (!this.isRefilling && this.displayedState != this.requestedState) {
            this.displayedState = this.requestedState;
            if (this.view.currentScreen == MainCanvas.boardScreen) {
                this.view.redraw();
            }
        }
    }

    /**
     * Chance 1 in 10 of a wild gem; otherwise each of the six kinds comes up with 9/10 × 1/6 =
     * 3/20, or 15% each.
     */
    private ImagePair randomGem() {
        int i = this.random.nextInt(10);
        if (i == 0) {
            return wildGem;
        }
        int i2 = this.random.nextInt(6);
        if (i2 == 0) {
            return gemType1;
        }
        if (i2 == 1) {
            return gemType2;
        }
        if (i2 == 2) {
            return gemType3;
        }
        if (i2 == 3) {
            return gemType4;
        }
        if (i2 == 4) {
            return gemType5;
        }
        return gemType6;
    }

    /**
     * scoreBoard is released before saveGame, and saveGame still reads its step index, cost and
     * slot counts.
     */
    final void exitGame() {
        this.scoreBoard.release();
        saveGame();
        this.midlet.notifyDestroyed();
    }

    /**
     * After this, saveGame writes the flag "0" and no board record, so a later load ends in
     * discardSave again.
     */
    final void discardSave() {
        this.hasSavedBoard = false;
        this.view.switchScreen(4);
    }

    /**
     * Stops the level's tick task, takes a life and counts it in GameStats.values[1]. Example:
     * with 0 lives the count becomes -1, the timer itself is cancelled, store "a" is deleted so
     * nothing can be resumed, and screen 3 shows. With lives left, the board is dropped through
     * discardSave.
     */
    final void onTick() {
        this.tickTask.cancel();
        this.lives--;
        GameStats.values[1] = GameStats.values[1] + 1;
        if (this.lives < 0) {
            // The game is over: its timer thread goes with it.
            this.timer.cancel();
            new SaveLoader();
            if (RecordStore.listRecordStores() != null) {
                try {
                    RecordStore.deleteRecordStore("a");
                } catch (Exception e) {
                }
            }
            this.view.switchScreen(3);
            System.gc();
            return;
        }
        discardSave();
    }

    /**
     * Worked from the start values: maxTime 120 becomes 120*8/7 = 137 (integer division) + 11 =
     * 148, and goal 3 becomes 15/4 = 3 + 1 = 4. The level after that gets 180 and 6. Totals carry
     * over; the turn counters, timeLeft and goalRemaining restart.
     */
    final void nextLevel() {
        this.gameStatus = 0;
        this.prevTimeLeft = this.timeLeft;
        this.prevMaxTime = this.maxTime;
        this.maxTime = this.maxTime * 8 / 7 + 11;
        this.goal = ((this.goal * 5) / 4) + 1;
        this.turnPoints = 0L;
        this.turnScoreGem1 = 0L;
        this.turnScoreGem2 = 0L;
        this.turnScoreGem3 = 0L;
        this.cascadeCount = 0;
        this.goalRemaining = this.goal;
        this.timeLeft = this.maxTime;
        this.level++;
        // Stat 11 counts levels passed and stat 12 keeps the highest level reached.
        GameStats.values[11]++;
        GameStats.values[12] = Math.max(GameStats.values[12], this.level);
    }

    /**
     * A null pair only runs the win and timeout checks. Otherwise the contents of the two pieces
     * are exchanged through a copy, animated, and handed to resolveMatches(1), which clears runs
     * and cascades.
     */
    final void trySwap(CellPair cellPair) {
        this.isSwapping = true;
        if (cellPair != null) {
            this.turnScoreGem1 = 0L;
            this.turnScoreGem2 = 0L;
            this.turnScoreGem3 = 0L;
            this.turnPoints = 0L;
            Piece first = cellPair.first;
            Piece second = cellPair.second;
            // Each piece points at the other for the animation. temp keeps first's old content for
            // both the exchange and a possible undo.
            first.target = second;
            second.target = first;
            Piece temp = new Piece(first);
            first.copyFrom(second);
            second.copyFrom(temp);
            first.startMoving(34);
            second.startMoving(34);
            this.view.redraw();
            // A swap that produces no match is undone
            if (!resolveMatches(1)) {
                // At this point first holds second's old content, so copying it back restores
                // second, and temp restores first.
                second.copyFrom(first);
                first.copyFrom(temp);
                first.target = second;
                second.target = first;
                first.startMoving(34);
                second.startMoving(34);
                this.view.redraw();
                first.target = null;
                second.target = null;
            }
            // When no move is left, findHint has already set gameStatus to 2 or 3.
            if (this.goalRemaining > 0 && !findHint()) {
                this.levelWon = false;
                this.view.redraw();
            }
        }
        this.view.redraw();
        // The goal is checked before the time, so clearing the last wild gem wins even when
        // timeLeft is already negative.
        if (this.goalRemaining <= 0) {
            this.gameStatus = 1;
            this.levelWon = true;
            this.view.redraw();
        } else if (this.timeLeft < 0) {
            this.gameStatus = 4;
            this.levelWon = false;
            this.view.redraw();
        }
        this.isSwapping = false;
    }

    final void updateStatus() {
        // timerOnly is true only for the first redraw.
        this.timerOnly = true;
        this.view.redraw();
        this.timerOnly = false;
        // Same order of checks as in trySwap: a reached goal wins before an expired timer loses.
        if (this.goalRemaining <= 0) {
            this.gameStatus = 1;
            this.levelWon = true;
            this.view.redraw();
        } else if (this.timeLeft < 0) {
            this.levelWon = false;
            this.gameStatus = 4;
            this.view.redraw();
        }
    }

    /**
     * Starts play on the current level settings and leaves the totals untouched. restoreGame must
     * have filled the board with pieces first, because the deal only assigns images to cells 1..10
     * by 1..16.
     */
    final void startNewGame() {
        this.turnPoints = 0L;
        this.turnScoreGem1 = 0L;
        this.turnScoreGem2 = 0L;
        this.turnScoreGem3 = 0L;
        this.gameStatus = 0;
        this.isRefilling = false;
        this.hasSavedBoard = true;
        this.timeLeft = this.maxTime;
        this.goalRemaining = this.goal;
        // Deal boards until one has no ready-made matches and at least one possible move
        do {
            for (int row = 1; row <= 10; row++) {
                for (int col = 1; col <= 16; col++) {
                    this.board[row][col].images = randomGem();
                }
            }
            // With rendering off, the settling pass neither scores, lowers goalRemaining, waits
            // nor reads tickTask, which may not exist yet. Each failed findHint also sets
            // gameStatus to 2 or 3.
            this.rendering = false;
            resolveMatches(1);
        } while (!findHint());
        this.view.switchScreen(1);
        this.rendering = true;
        this.view.redraw();
        // The tick task starts only once the board is settled and shown. trySwap(null) then runs
        // the status checks without a move.
        this.tickTask = new TickTask(this);
        this.timer.schedule(this.tickTask, 0L, 1000L);
        Config.clockRunning = true;
        this.view.redraw();
        trySwap(null);
    }

    /**
     * loadSaved chooses loading store "a". Without it a new game starts at level 1 with 3 lives, time 120
     * and goal 3.
     */
    final void restoreGame(boolean loadSaved) {
        this.turnPoints = 0L;
        this.turnScoreGem1 = 0L;
        this.turnScoreGem2 = 0L;
        this.turnScoreGem3 = 0L;
        this.totalPoints = 0L;
        this.totalScoreGem1 = 0L;
        this.totalScoreGem2 = 0L;
        this.totalScoreGem3 = 0L;
        this.maxTime = 120;
        this.goal = 3;
        this.lives = 3;
        this.level = 1;
        // Every cell, border included, gets a fresh blankGem piece. Loading replaces interior
        // pieces and dealing replaces interior images, so the border stays blank.
        for (int row = 0; row < this.board.length; row++) {
            for (int col = 0; col < this.board[row].length; col++) {
                this.board[row][col] = new Piece(blankGem, row, col);
            }
        }
        if (loadSaved) {
            SaveLoader session = new SaveLoader();
            session.game = this;
            try {
                session.store = RecordStore.openRecordStore("a", true);
                // An empty store leaves the defaults set above in place and no board.
                if (session.store.getNumRecords() > 0) {
                    // Records are read by the numbers saveGame gives them, so the two lists must
                    // stay in step.
                    session.game.level = Integer.parseInt(session.readRecord(1));
                    session.game.lives = Integer.parseInt(session.readRecord(2));
                    session.game.displayedState = Integer.parseInt(session.readRecord(3));
                    session.game.totalPoints = Integer.parseInt(session.readRecord(4));
                    session.game.totalScoreGem1 = Integer.parseInt(session.readRecord(5));
                    session.game.totalScoreGem2 = Integer.parseInt(session.readRecord(6));
                    session.game.totalScoreGem3 = Integer.parseInt(session.readRecord(7));
                    session.game.goal = Integer.parseInt(session.readRecord(8));
                    session.game.goalRemaining = Integer.parseInt(session.readRecord(9));
                    session.game.maxTime = Integer.parseInt(session.readRecord(10));
                    session.game.timeLeft = Integer.parseInt(session.readRecord(11));
                    // Record 12 tells whether record 13 holds a saved board
                    int offset;
                    if (session.readRecord(12).equals("1")) {
                        offset = 14;
                        session.game.hasSavedBoard = true;
                        String boardData = session.readRecord(13);
                        // The board text fills each first index from second index 1 to 16, then
                        // moves to the next. A character outside 0 to 6 leaves the blankGem piece
                        // in place but still advances the position.
                        int col2 = 1;
                        int row2 = 1;
                        for (int i = 0; i < boardData.length(); i++) {
                            if (boardData.charAt(i) == '1') {
                                session.game.board[row2][col2] = new Piece(gemType1, row2, col2);
                            } else if (boardData.charAt(i) == '2') {
                                session.game.board[row2][col2] = new Piece(gemType2, row2, col2);
                            } else if (boardData.charAt(i) == '3') {
                                session.game.board[row2][col2] = new Piece(gemType3, row2, col2);
                            } else if (boardData.charAt(i) == '4') {
                                session.game.board[row2][col2] = new Piece(gemType4, row2, col2);
                            } else if (boardData.charAt(i) == '5') {
                                session.game.board[row2][col2] = new Piece(gemType5, row2, col2);
                            } else if (boardData.charAt(i) == '6') {
                                session.game.board[row2][col2] = new Piece(gemType6, row2, col2);
                            } else if (boardData.charAt(i) == '0') {
                                session.game.board[row2][col2] = new Piece(wildGem, row2, col2);
                            }
                            if (col2 == 16) {
                                col2 = 1;
                                row2++;
                            } else {
                                col2++;
                            }
                        }
                    } else {
                        offset = 13;
                        session.game.hasSavedBoard = false;
                    }
                    // One saved tier sets both kinds of its pair.
                    gemType1.tier = Integer.parseInt(session.readRecord(offset));
                    gemType2.tier = Integer.parseInt(session.readRecord(offset));
                    gemType3.tier = Integer.parseInt(session.readRecord(offset + 1));
                    gemType4.tier = Integer.parseInt(session.readRecord(offset + 1));
                    gemType5.tier = Integer.parseInt(session.readRecord(offset + 2));
                    gemType6.tier = Integer.parseInt(session.readRecord(offset + 2));
                    session.game.scoreMultiplier = Integer.parseInt(session.readRecord(offset + 3));
                    session.game.bonusCount = Integer.parseInt(session.readRecord(offset + 4));
                    session.game.skipCount = Integer.parseInt(session.readRecord(offset + 5));
                    session.game.reshuffleCount = Integer.parseInt(session.readRecord(offset + 6));
                    session.game.extraCount = Integer.parseInt(session.readRecord(offset + 7));
                    // Step index and cost go back through restoreState before the slot counts are
                    // read. The number of slot records comes from scoreBoard.getSlotCount.
                    int stepIndex = Integer.parseInt(session.readRecord(offset + 8));
                    int cost = Integer.parseInt(session.readRecord(offset + 9));
                    session.game.scoreBoard.restoreState(stepIndex, cost);
                    int[] slotCounts = new int[session.game.scoreBoard.getSlotCount()];
                    for (int i2 = 0; i2 < slotCounts.length; i2++) {
                        slotCounts[i2] = Integer.parseInt(session.readRecord(offset + 10 + i2));
                    }
                    session.game.scoreBoard.setSlotCounts(slotCounts);
                    session.store.closeRecordStore();
                } else {
                    // No board was read, so the game waits in the hub at the defaults.
                    session.game.hasSavedBoard = false;
                    session.store.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                e.printStackTrace();
                try {
                    if (session.store != null) {
                        session.store.closeRecordStore();
                    }
                } catch (RecordStoreException e2) {
                }
            }
            System.gc();
            // When hasSavedBoard is still set, play resumes with fresh turn counters and a new
            // tick task on the same timer.
            if (this.hasSavedBoard) {
                this.turnPoints = 0L;
                this.turnScoreGem1 = 0L;
                this.turnScoreGem2 = 0L;
                this.turnScoreGem3 = 0L;
                this.gameStatus = 0;
                this.view.switchScreen(1);
                this.rendering = true;
                this.tickTask = new TickTask(this);
                this.timer.schedule(this.tickTask, 0L, 1000L);
                // rendering is already true here, so runs left in the loaded board are cleared and
                // scored like normal play; a goal already reached stops the timer just started.
                resolveMatches(1);
                this.view.redraw();
                trySwap(null);
                return;
            }
            // Without a board, the blank board is dropped and screen 4 shows.
            discardSave();
            return;
        }
        // Reached only when loadSaved is false, after the defaults above are set.
        startNewGame();
    }

    // Collapses highlighted pieces toward the side given by displayedState and refills the gaps
    private void dropAndRefill() {
        // While isRefilling is set, setMode only records the request. The direction changes at
        // the end of this method, so one collapse never mixes two directions.
        this.isRefilling = true;
        // Direction 0 works along each first index 1..10, scanning second index from 16 down.
        // count rises each time the scanned cell is highlighted, and that cell then takes the
        // piece count places back, with startMoving given 33 × count. The highlight is tested
        // again after each copy, so the scan stays on a cell while it still holds a highlighted
        // piece. The scan breaks when no source is left inside the line.
        if (this.displayedState == 0) {
            for (int col = 1; col <= 10; col++) {
                int count = 0;
                int row = this.board[col].length - 2;
                while (row >= 1) {
                    if (!this.board[col][row].highlighted) {
                        if (count > 0 && row - count >= 1) {
                            this.board[col][row].copyFrom(this.board[col][row - count]);
                            this.board[col][row].startMoving(33 * count);
                        }
                        if (!this.board[col][row].highlighted) {
                            row--;
                        }
                    } else {
                        count++;
                        if (row - count < 1) {
                            this.board[col][row].moving = false;
                            break;
                        } else {
                            this.board[col][row].copyFrom(this.board[col][row - count]);
                            this.board[col][row].startMoving(33 * count);
                        }
                    }
                }
                // The first count cells of the line (second index 1 up) get new random gems and
                // stay blocked until the flag reset in resolveMatches or explodeGems.
                for (int row2 = 1; row2 <= count; row2++) {
                    this.board[col][row2].images = randomGem();
                    this.board[col][row2].blocked = true;
                }
            }
        } else if (this.displayedState == 2) {
            for (int col2 = 1; col2 <= 10; col2++) {
                int count2 = 0;
                int row3 = 1;
                while (row3 <= 16) {
                    if (!this.board[col2][row3].highlighted) {
                        if (count2 > 0 && row3 + count2 <= 16) {
                            this.board[col2][row3].copyFrom(this.board[col2][row3 + count2]);
                            this.board[col2][row3].startMoving(33 * count2);
                        }
                        if (!this.board[col2][row3].highlighted) {
                            row3++;
                        }
                    } else {
                        count2++;
                        if (row3 + count2 > 16) {
                            this.board[col2][row3].moving = false;
                            break;
                        } else {
                            this.board[col2][row3].copyFrom(this.board[col2][row3 + count2]);
                            this.board[col2][row3].startMoving(33 * count2);
                        }
                    }
                }
                for (int row4 = 0; row4 < count2; row4++) {
                    this.board[col2][16 - row4].images = randomGem();
                    this.board[col2][16 - row4].blocked = true;
                }
            }
        } else if (this.displayedState == 1) {
            for (int row5 = 1; row5 <= 16; row5++) {
                int count3 = 0;
                int col3 = this.board.length - 2;
                while (col3 >= 1) {
                    if (!this.board[col3][row5].highlighted) {
                        if (count3 > 0 && col3 - count3 >= 1) {
                            this.board[col3][row5].copyFrom(this.board[col3 - count3][row5]);
                            this.board[col3][row5].startMoving(33 * count3);
                        }
                        if (!this.board[col3][row5].highlighted) {
                            col3--;
                        }
                    } else {
                        count3++;
                        if (col3 - count3 < 1) {
                            this.board[col3][row5].moving = false;
                            break;
                        } else {
                            this.board[col3][row5].copyFrom(this.board[col3 - count3][row5]);
                            this.board[col3][row5].startMoving(33 * count3);
                        }
                    }
                }
                for (int col4 = 1; col4 <= count3; col4++) {
                    this.board[col4][row5].images = randomGem();
                    this.board[col4][row5].blocked = true;
                }
            }
        } else {
            for (int row6 = 1; row6 <= 16; row6++) {
                int count4 = 0;
                int col5 = 1;
                while (col5 <= 10) {
                    if (!this.board[col5][row6].highlighted) {
                        if (count4 > 0 && col5 + count4 <= 10) {
                            this.board[col5][row6].copyFrom(this.board[col5 + count4][row6]);
                            this.board[col5][row6].startMoving(33 * count4);
                        }
                        if (!this.board[col5][row6].highlighted) {
                            col5++;
                        }
                    } else {
                        count4++;
                        if (col5 + count4 > 10) {
                            this.board[col5][row6].moving = false;
                            break;
                        } else {
                            this.board[col5][row6].copyFrom(this.board[col5 + count4][row6]);
                            this.board[col5][row6].startMoving(33 * count4);
                        }
                    }
                }
                for (int col6 = 0; col6 < count4; col6++) {
                    this.board[10 - col6][row6].images = randomGem();
                    this.board[10 - col6][row6].blocked = true;
                }
            }
        }
        // Redraws only during play; while startNewGame deals, rendering is off.
        if (this.rendering) {
            this.view.redraw();
        }
        this.isRefilling = false;
        this.displayedState = this.requestedState;
    }

    // Clears runs of three or more until the board settles; true if anything was cleared
    private boolean resolveMatches(int firstFactor) {
        boolean matched;
        // The cascade factor starts at firstFactor and rises by one per pass.
        int factor = firstFactor;
        do {
            boolean matchFound = false;
            int gem1Points = 0;
            int gem2Points = 0;
            int gem3Points = 0;
            int totalCombo = 0;
            // This local shadows the field of the same name; the pass sum is added to
            // this.turnPoints at the end of the pass.
            int turnPoints = 0;
            for (int row = 1; row <= 10; row++) {
                int col = 1;
                while (col <= 16) {
                    int runLength = 0;
                    int runStart = col;
                    // The run grows while cells hold the same image object as its first cell. It
                    // stops at the first different one, and the blankGem border at second index 17
                    // stops every run.
                    while (this.board[row][col].images == this.board[row][runStart].images) {
                        runLength++;
                        col++;
                    }
                    // With factor 1 and tier 1, a run of 3 earns 1*1*1*3 = 3 gem points, a run of
                    // 4 earns 1*2*1*4 = 8, and a run of 5 earns 15. The next pass uses factor 2
                    // and doubles these. Wild runs earn no gem points but lower goalRemaining by
                    // their length.
                    if (runLength > 2) {
                        matchFound = true;
                        for (int idx = runStart; idx < runStart + runLength; idx++) {
                            this.board[row][idx].highlighted = true;
                        }
                        if (this.rendering) {
                            totalCombo += runLength;
                            GameStats.values[0] += runLength;
                            GameStats.values[9] = Math.max(GameStats.values[9], runLength);
                            if (this.board[row][runStart].images == gemType1 || this.board[row][runStart].images == gemType2) {
                                gem1Points += (factor * (runLength - 2) * this.board[row][runStart].images.tier) * runLength;
                            } else if (this.board[row][runStart].images == gemType3 || this.board[row][runStart].images == gemType4) {
                                gem2Points += (factor * (runLength - 2) * this.board[row][runStart].images.tier) * runLength;
                            } else if (this.board[row][runStart].images == gemType5 || this.board[row][runStart].images == gemType6) {
                                gem3Points += (factor * (runLength - 2) * this.board[row][runStart].images.tier) * runLength;
                            } else if (this.board[row][runStart].images == wildGem) {
                                this.goalRemaining -= runLength;
                            }
                            // Base points use scoreMultiplier where gem points use tier: a run of
                            // 4 with multiplier 2 at factor 1 gives 1*2*2*4 = 16.
                            turnPoints += factor * (runLength - 2) * this.scoreMultiplier * runLength;
                        }
                    }
                }
            }
            for (int col2 = 1; col2 <= 16; col2++) {
                int row2 = 1;
                while (row2 <= 10) {
                    // noWildCount counts cells in the column run that the row scan already
                    // highlighted. A cell in both a row and a column run therefore counts once
                    // toward combo size, stat 0 and goalRemaining, while points still use the full
                    // length. Example: a wild L with a row of 3 and a column of 3 sharing a corner
                    // lowers goalRemaining by 3 + 2 = 5.
                    int noWildCount = 0;
                    int runLength2 = 0;
                    int runStart2 = row2;
                    while (this.board[row2][col2].images == this.board[runStart2][col2].images) {
                        runLength2++;
                        if (this.board[row2][col2].highlighted) {
                            noWildCount++;
                        }
                        row2++;
                    }
                    if (runLength2 > 2) {
                        matchFound = true;
                        for (int idx2 = runStart2; idx2 < runStart2 + runLength2; idx2++) {
                            this.board[idx2][col2].highlighted = true;
                        }
                        if (this.rendering) {
                            totalCombo += runLength2 - noWildCount;
                            GameStats.values[0] += runLength2 - noWildCount;
                            GameStats.values[9] = Math.max(GameStats.values[9], runLength2);
                            if (this.board[runStart2][col2].images == gemType1 || this.board[runStart2][col2].images == gemType2) {
                                gem1Points += (factor * (runLength2 - 2) * this.board[runStart2][col2].images.tier) * runLength2;
                            } else if (this.board[runStart2][col2].images == gemType3 || this.board[runStart2][col2].images == gemType4) {
                                gem2Points += (factor * (runLength2 - 2) * this.board[runStart2][col2].images.tier) * runLength2;
                            } else if (this.board[runStart2][col2].images == gemType5 || this.board[runStart2][col2].images == gemType6) {
                                gem3Points += (factor * (runLength2 - 2) * this.board[runStart2][col2].images.tier) * runLength2;
                            } else if (this.board[runStart2][col2].images == wildGem) {
                                this.goalRemaining -= runLength2 - noWildCount;
                            }
                            turnPoints += factor * (runLength2 - 2) * this.scoreMultiplier * runLength2;
                        }
                    }
                }
            }
            if (this.rendering) {
                this.totalScoreGem1 += gem1Points;
                this.totalScoreGem2 += gem2Points;
                this.totalScoreGem3 += gem3Points;
                this.totalPoints += turnPoints;
                this.turnScoreGem1 += gem1Points;
                this.turnScoreGem2 += gem2Points;
                this.turnScoreGem3 += gem3Points;
                this.turnPoints += turnPoints;
                GameStats.values[6] = Math.max(GameStats.values[6], totalCombo);
                // Reaching the goal stops the tick task at once, even in the middle of a cascade.
                if (this.goalRemaining <= 0) {
                    this.tickTask.cancel();
                }
            }
            matched = matchFound;
            if (this.rendering) {
                this.view.redraw();
                // The 500 ms wait on this object's monitor leaves the highlighted runs on screen
                // before they collapse.
                if (matched) {
                    synchronized (this) {
                        try {
                            wait(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // dropAndRefill runs even on a pass with nothing highlighted. It then moves nothing,
            // but a pending setMode request takes effect.
            dropAndRefill();
            // Flags are cleared on every playable cell so the next pass starts from fresh
            // highlights; newly dropped gems lose blocked here.
            for (int row3 = 1; row3 <= 10; row3++) {
                for (int col3 = 1; col3 <= 16; col3++) {
                    this.board[row3][col3].highlighted = false;
                    this.board[row3][col3].blocked = false;
                    this.board[row3][col3].moving = false;
                }
            }
            factor++;
            if (this.rendering) {
                this.view.redraw();
            }
        } while (matched);
        if (this.rendering) {
            // With a start of 1 this counts the clearing passes: two of them end at factor 4 and
            // give 2. When the start is 2 the figure is one higher.
            this.cascadeCount = factor - 2;
            GameStats.values[5] = Math.max(GameStats.values[5], factor - 2);
        }
        // The last pass always finds nothing, so factor ends at firstFactor + 1 when nothing
        // cleared. With firstFactor = 1 and two clearing passes it ends at 4.
        if (factor > firstFactor + 1) {
            return true;
        }
        return false;
    }

    // Looks for a move that would make a match and stores the piece to move in hintRow/hintCol
    private boolean findHint() {
        // Rows 1 to 10 with second index 1 to 15. The checks reach one cell above, below and left
        // and up to three right (up to two from 15), all inside the border ring, whose blankGem
        // pieces never equal a playable gem.
        for (int row = 1; row <= 10; row++) {
            for (int col = 1; col <= 15; col++) {
                // Each test looks for two equal cells plus a third of the same kind one step off
                // the line, and stores the cell that would be moved into place. Example: equal
                // images at [r][c], [r][c+1] and [r+1][c+2] mean moving [r+1][c+2] to [r][c+2]
                // makes three. The first pattern found wins.
                if (this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row + 1][col + 2].images) {
                    this.hintRow = row + 1;
                    this.hintCol = col + 2;
                    return true;
                } else if (this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row - 1][col + 2].images) {
                    this.hintRow = row - 1;
                    this.hintCol = col + 2;
                    return true;
                } else if (this.board[row][col].images == this.board[row][col + 2].images && this.board[row][col].images == this.board[row + 1][col + 1].images) {
                    this.hintRow = row + 1;
                    this.hintCol = col + 1;
                    return true;
                } else if (this.board[row][col].images == this.board[row][col + 2].images && this.board[row][col].images == this.board[row - 1][col + 1].images) {
                    this.hintRow = row - 1;
                    this.hintCol = col + 1;
                    return true;
                } else if (this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row + 1][col - 1].images) {
                    this.hintRow = row + 1;
                    this.hintCol = col - 1;
                    return true;
                } else if (this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row - 1][col - 1].images) {
                    this.hintRow = row - 1;
                    this.hintCol = col - 1;
                    return true;
                } else if (col <= 14 && this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row][col + 3].images) {
                    this.hintRow = row;
                    this.hintCol = col + 3;
                    return true;
                } else if (col >= 3 && this.board[row][col].images == this.board[row][col + 1].images && this.board[row][col].images == this.board[row][col - 2].images) {
                    this.hintRow = row;
                    this.hintCol = col - 2;
                    return true;
                }
            }
        }
        // Same patterns down the columns; i runs 1 to 9, and i + 3 is read only up to i = 8, so it
        // reaches at most the border row 11.
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 16; j++) {
                if (this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i + 2][j + 1].images) {
                    this.hintRow = i + 2;
                    this.hintCol = j + 1;
                    return true;
                } else if (this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i + 2][j - 1].images) {
                    this.hintRow = i + 2;
                    this.hintCol = j - 1;
                    return true;
                } else if (this.board[i][j].images == this.board[i + 2][j].images && this.board[i][j].images == this.board[i + 1][j + 1].images) {
                    this.hintRow = i + 1;
                    this.hintCol = j + 1;
                    return true;
                } else if (this.board[i][j].images == this.board[i + 2][j].images && this.board[i][j].images == this.board[i + 1][j - 1].images) {
                    this.hintRow = i + 1;
                    this.hintCol = j - 1;
                    return true;
                } else if (this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i - 1][j + 1].images) {
                    this.hintRow = i - 1;
                    this.hintCol = j + 1;
                    return true;
                } else if (this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i - 1][j - 1].images) {
                    this.hintRow = i - 1;
                    this.hintCol = j - 1;
                    return true;
                } else if (i <= 8 && this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i + 3][j].images) {
                    this.hintRow = i + 3;
                    this.hintCol = j;
                    return true;
                } else if (i >= 3 && this.board[i][j].images == this.board[i + 1][j].images && this.board[i][j].images == this.board[i - 2][j].images) {
                    this.hintRow = i - 2;
                    this.hintCol = j;
                    return true;
                }
            }
        }
        // With no move found, gameStatus records whether scoreBoard still has a placed item (3) or
        // not (2). This also happens during the deal loop in startNewGame.
        if (this.scoreBoard.hasPlacedItem()) {
            this.gameStatus = 3;
            return false;
        }
        this.gameStatus = 2;
        return false;
    }

    /**
     * Lowers only the game totals, not the turn counters; stat 2 adds up all gems deducted.
     */
    public final void deductGems(int tier1, int tier2, int tier3) {
        this.totalScoreGem1 -= tier1;
        this.totalScoreGem2 -= tier2;
        this.totalScoreGem3 -= tier3;
        GameStats.values[2] = GameStats.values[2] + tier1 + tier2 + tier3;
    }

    /**
     * Lowers only the total, not turnPoints; stat 3 adds up all points deducted.
     */
    public final void deductPoints(int points) {
        this.totalPoints -= points;
        GameStats.values[3] = GameStats.values[3] + points;
    }

    public final long getTotalPoints() {
        return this.totalPoints;
    }

    /**
     * Keeps the item in dialog so that closeDialog can later remove it from scoreBoard. It also
     * sets Config.clockRunning.
     */
    public final void openDialog(Item item) {
        this.turnPoints = 0L;
        this.turnScoreGem1 = 0L;
        this.turnScoreGem2 = 0L;
        this.turnScoreGem3 = 0L;
        this.dialog = item;
        Config.clockRunning = true;
        this.view.switchScreen(1);
        // The turn counters are reset and the game screen shown before the item acts on the game.
        // A tap on an empty slot passes no item and only returns to the game screen.
        if (item != null) {
            this.dialog.applyTo(this);
        }
    }

    /**
     * Stat 7 counts each close.
     */
    public final void closeDialog() {
        this.scoreBoard.removeItem(this.dialog);
        this.dialog = null;
        GameStats.values[7]++;
    }

    /**
     * Only raises the flag. The cell to mark is hintRow and hintCol from the last findHint that
     * succeeded.
     */
    public final void showHint() {
        this.hintShown = true;
    }

    /**
     * Accepts a playable cell that is neither moving nor already highlighted, so no cell is scored
     * twice. The cell's tier goes to its gem group, or a wild gem lowers goalRemaining by 1, and
     * scoreMultiplier points are added. The highlighted cells are cleared later by explodeGems.
     */
    public final boolean selectCell(int row, int col) {
        boolean result = false;
        if (row >= 1 && col >= 1 && row <= 10 && col <= 16 && this.board[row][col] != null && !this.board[row][col].moving && !this.board[row][col].highlighted) {
            this.board[row][col].highlighted = true;
            result = true;
            if (this.board[row][col].images == gemType1 || this.board[row][col].images == gemType2) {
                this.turnScoreGem1 += this.board[row][col].images.tier;
                this.totalScoreGem1 += this.board[row][col].images.tier;
            } else if (this.board[row][col].images == gemType3 || this.board[row][col].images == gemType4) {
                this.turnScoreGem2 += this.board[row][col].images.tier;
                this.totalScoreGem2 += this.board[row][col].images.tier;
            } else if (this.board[row][col].images == gemType5 || this.board[row][col].images == gemType6) {
                this.turnScoreGem3 += this.board[row][col].images.tier;
                this.totalScoreGem3 += this.board[row][col].images.tier;
            } else if (this.board[row][col].images == wildGem) {
                this.goalRemaining--;
            }
            this.turnPoints += this.scoreMultiplier;
            this.totalPoints += this.scoreMultiplier;
        }
        return result;
    }

    /**
     * Counts the highlighted cells into stats 0 and 6, pauses 500 ms, and collapses and refills
     * the board. It then calls resolveMatches(2), so the cascades it sets off score from factor 2
     * instead of 1.
     */
    public final void explodeGems() {
        this.isSwapping = true;
        this.view.redraw();
        int gemsCleared = 0;
        for (int row = 1; row <= 10; row++) {
            for (int col = 1; col <= 16; col++) {
                if (this.board[row][col].highlighted) {
                    gemsCleared++;
                }
            }
        }
        GameStats.values[0] += gemsCleared;
        GameStats.values[6] = Math.max(GameStats.values[6], gemsCleared);
        synchronized (this) {
            try {
                wait(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dropAndRefill();
        for (int row2 = 1; row2 <= 10; row2++) {
            for (int col2 = 1; col2 <= 16; col2++) {
                this.board[row2][col2].highlighted = false;
                this.board[row2][col2].blocked = false;
                this.board[row2][col2].moving = false;
            }
        }
        resolveMatches(2);
        if (this.goalRemaining <= 0) {
            this.gameStatus = 1;
            this.levelWon = true;
            this.view.redraw();
        } else if (this.goalRemaining > 0 && !findHint()) {
            this.levelWon = false;
            this.view.redraw();
        }
        this.isSwapping = false;
    }

    /**
     * Without includeWild, every playable cell holding the same image object as [row][col] is
     * highlighted, that cell included; the other kind of the same pair is a different object and
     * is left alone. Example: 12 cells of gemType3 at tier 2 add 24 to the second group and 12 ×
     * scoreMultiplier points. Choosing a wild gem highlights nothing and returns false.
     */
    public final boolean clearGemsOfType(int row, int col, boolean includeWild) {
        if (!includeWild) {
            int gemCount = 0;
            if (this.board[row][col].images != wildGem) {
                for (int r = 1; r <= 10; r++) {
                    for (int c = 1; c <= 16; c++) {
                        if (this.board[r][c].images == this.board[row][col].images) {
                            this.board[r][c].highlighted = true;
                            gemCount++;
                        }
                    }
                }
            }
            if (this.board[row][col].images == gemType1 || this.board[row][col].images == gemType2) {
                this.turnScoreGem1 += this.board[row][col].images.tier * gemCount;
                this.totalScoreGem1 += this.board[row][col].images.tier * gemCount;
            } else if (this.board[row][col].images == gemType3 || this.board[row][col].images == gemType4) {
                this.turnScoreGem2 += this.board[row][col].images.tier * gemCount;
                this.totalScoreGem2 += this.board[row][col].images.tier * gemCount;
            } else if (this.board[row][col].images == gemType5 || this.board[row][col].images == gemType6) {
                this.turnScoreGem3 += this.board[row][col].images.tier * gemCount;
                this.totalScoreGem3 += this.board[row][col].images.tier * gemCount;
            }
            this.turnPoints += this.scoreMultiplier * gemCount;
            this.totalPoints += this.scoreMultiplier * gemCount;
            if (gemCount > 0) {
                return true;
            }
            return false;
        }
        // With includeWild, every wild gem on the board is highlighted and counted off the goal.
        // It returns true even when there are none.
        int wildCount = 0;
        for (int r2 = 1; r2 <= 10; r2++) {
            for (int c2 = 1; c2 <= 16; c2++) {
                if (this.board[r2][c2].images == wildGem) {
                    this.board[r2][c2].highlighted = true;
                    wildCount++;
                }
            }
        }
        this.goalRemaining -= wildCount;
        this.turnPoints += this.scoreMultiplier * wildCount;
        this.totalPoints += this.scoreMultiplier * wildCount;
        return true;
    }

    /**
     * The increase is always 120, capped at maxTime: with maxTime 148 and timeLeft 60, timeLeft
     * becomes 148.
     */
    public final void addTime(int amount) {
        this.timeLeft = Math.min(this.maxTime, this.timeLeft + 120);
    }
}
