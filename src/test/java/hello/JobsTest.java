/*
 * Drives the MIDlet as a player does, one test per job, through the Phone helpers: taps, swipes,
 * the BACK command and accelerometer lines. Each test then checks screens, game fields, GameStats
 * counters, buffer pixels, drawn texts and record stores. Every test begins from a fresh MIDlet
 * with empty stores. Tests that need a save across a restart carry it with restartKeeping.
 * CampaignRulesTest also uses loseLevel to reach the hub fast.
 */
package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Upgrade;

/** One test for each job in JOBS.md, driven as a player drives the MIDlet. */
public class JobsTest {
    /**
     * Buffer pixels are compared with this colour to tell a drawn button from empty space.
     */
    private static final int BACKGROUND = 0xe1e8f0;

    @Before
    public void startTheMidlet() throws Exception {
        start();
    }

    /** Loses the level at once: the clock runs out, and a tap goes on to the hub. */
    static void loseLevel(Match3Game g) throws Exception {
        // The clock ends the level on its next tick; polling every 10 ms, the wait gives up after
        // about 3 s.
        g.timeLeft = 0;
        for (int i = 0; i < 300 && g.gameStatus != 4; i++) {
            Thread.sleep(10);
        }
        assertEquals(4, g.gameStatus);
        tap(ELSEWHERE);
    }

    @Test
    public void job01_startLoadsStatisticsAndShowsSixButtons() throws Exception {
        // Counters get distinct values and are saved, then zeroed, so only a reload by startApp
        // can bring them back.
        for (int i = 0; i < GameStats.values.length; i++) {
            GameStats.values[i] = 100 + i;
        }
        GameStats.saveStats();
        int[] saved = GameStats.values.clone();
        Arrays.fill(GameStats.values, 0);

        onEventThread(midlet::startApp);

        assertArrayEquals(saved, GameStats.values);
        assertTrue(screen() instanceof MainMenuScreen);
        for (int[] button : new int[][] {NEW_GAME, CONTINUE, INFO, STATS, HELP, EXIT}) {
            // each 200 px wide, centred
            assertNotEquals(BACKGROUND, pixel(button[0] - 95, button[1]));
            assertNotEquals(BACKGROUND, pixel(button[0] + 95, button[1]));
        }
        // Above the first button and below the last, nothing is drawn.
        assertEquals(BACKGROUND, pixel(180, 90));
        assertEquals(BACKGROUND, pixel(180, 470));

        // each tap locks input for 10 ms; the taps leave no thread behind
        int threads = Thread.getAllStackTraces().size();
        for (int i = 0; i < 20; i++) {
            tap(ELSEWHERE);
        }
        assertTrue(Thread.getAllStackTraces().size() < threads + 5);
    }

    @Test
    public void job02_newGameResetsProgressAndStartsLevelOne() throws Exception {
        // A stale house record that starting a new game must clear.
        RecordStore houses = RecordStore.openRecordStore("houses", true);
        houses.addRecord("1".getBytes(), 0, 1);
        houses.closeRecordStore();
        int newGames = GameStats.values[10];

        tap(NEW_GAME);
        assertTrue(texts().contains(centred("Начать новую?")));
        // Declining leaves no game and counter 10, which counts new games, unchanged.
        tap(NO);
        assertTrue(screen() instanceof MainMenuScreen);
        assertNull(game());
        assertEquals(newGames, GameStats.values[10]);

        Match3Game g = newGame();
        assertSame(MainCanvas.boardScreen, screen());
        assertEquals(1, g.level);
        assertEquals(3, g.lives);
        assertEquals(120, g.maxTime);
        // timeLeft starts at maxTime, 120, and may have ticked down before it is read.
        assertTrue(g.timeLeft > 110 && g.timeLeft <= 120);
        assertEquals(3, g.goal);
        assertEquals(3, g.goalRemaining);
        assertEquals(newGames + 1, GameStats.values[10]);
        assertEquals(0, records(g, "houseStore").length);
        assertEquals(0, records(g, "priseStore").length);
    }

    @Test
    public void job03_continueRestoresTheSavedCampaign() throws Exception {
        tap(CONTINUE);
        assertTrue(screen() instanceof MainMenuScreen);
        assertNull(game());

        Match3Game g = newGame();
        lay(g.board, campaignGems(), "0123456012", "6543210654");
        g.level = 4;
        g.lives = 1;
        g.totalPoints = 777;
        g.totalScoreGem2 = 55;
        // Tiers are static and start() resets them to 1, so reading 3 after CONTINUE proves they
        // came from the save.
        Match3Game.gemType3.tier = 3;
        Match3Game.gemType4.tier = 3;
        g.scoreBoard.restoreState(2, 23);
        g.scoreBoard.setSlotCounts(new int[] {2001, 1008, -1, -1, -1, -1, -1});
        tap(BOARD_MENU);
        tap(MENU_EXIT);

        restartKeeping("a", "houses", "prises");
        assertEquals(1, Match3Game.gemType3.tier);
        tap(HELP);
        back();
        tap(CONTINUE);
        Match3Game restored = game();
        assertNotSame(g, restored);
        assertSame(MainCanvas.boardScreen, screen());
        assertEquals(4, restored.level);
        assertEquals(1, restored.lives);
        assertEquals(777, restored.totalPoints);
        assertEquals(55, restored.totalScoreGem2);
        assertEquals(3, Match3Game.gemType3.tier);
        assertEquals(2, restored.scoreBoard.getStepIndex());
        assertEquals(23, restored.scoreBoard.getCost());
        assertArrayEquals(new int[] {2001, 1008, -1, -1, -1, -1, -1},
                restored.scoreBoard.getSlotCounts());
        // Rows 1 and 2 were laid as 0123456012 and 6543210654, so (1, 1) is the diamond, (7, 1)
        // gem 6 and (2, 2) gem 5.
        assertEquals('0', at(restored.board, campaignGems(), 1, 1));
        assertEquals('6', at(restored.board, campaignGems(), 7, 1));
        assertEquals('5', at(restored.board, campaignGems(), 2, 2));
    }

    @Test
    public void job04_aSwipeThatMakesARunClearsItAndScores() throws Exception {
        Match3Game g = newGame();
        Match3Game.gemType1.tier = 1;
        rig(g);
        ImagePair[] gems = campaignGems();
        // Row 8 has 1s at columns 4 and 5 and row 9 a 1 at column 6; raising (6, 9) completes the
        // run.
        lay(g.board, gems, "", "", "", "", "", "", "", "...11", ".....1");

        swap(6, 9, 0, -1);

        assertEquals(0xffffff, pixel(352, 300)); // the whole 360 x 640 canvas is cleared
        assertEquals(3, g.totalScoreGem1);
        assertEquals(3, g.totalPoints);
        assertEquals(1, g.cascadeCount);
        // the three cleared cells took the gems above them, and the dice refilled the top row
        assertEquals('2', at(g.board, gems, 5, 8));
        assertEquals("123", "" + at(g.board, gems, 4, 1) + at(g.board, gems, 5, 1)
                + at(g.board, gems, 6, 1));
    }

    @Test
    public void job05_theDiamondShowsThisTurnsPointsAndAnyTapReturns() throws Exception {
        Match3Game g = newGame();
        rig(g);
        // Column 9's diamonds leave a move after the run, so the board stays in play for the
        // DIAMOND tap.
        lay(g.board, campaignGems(), "", "", "", "", "", "", "", "...11", ".....1", "", "",
                "........0", "........0", "", "........0");
        // The earlier total of 40 must not show, since the screen lists this turn alone.
        g.totalScoreGem1 = 40;
        swap(6, 9, 0, -1);
        tap(DIAMOND);
        assertTrue(screen() instanceof StatsScreen);
        assertFalse(Config.clockRunning);
        // this turn: three of the first colour pair, none of the others, three points, one pass
        assertEquals("3|0|0|3|Комбо 1|", text());
        tap(ELSEWHERE);
        assertSame(MainCanvas.boardScreen, screen());
        assertTrue(Config.clockRunning);
    }

    @Test
    public void job06_theInGameMenuSetsDirectionLockPrizeAndExit() throws Exception {
        Match3Game g = newGame();
        tap(BOARD_MENU);
        assertSame(MainCanvas.settingsScreen, screen());
        tap(DIRECTION);
        assertEquals(1, g.requestedState);
        assertEquals(1, g.displayedState);
        tap(LOCK);
        assertTrue(g.tiltLocked);
        tap(ELSEWHERE);
        assertSame(MainCanvas.boardScreen, screen());

        // Using slot 0's prize with the clock near its end must raise timeLeft to at least 118 and
        // empty the slot to -1.
        g.scoreBoard.setSlotCounts(new int[] {1008, -1, -1, -1, -1, -1, -1});
        g.timeLeft = 10;
        tap(BOARD_MENU);
        tap(new int[] {109, 145});
        assertSame(MainCanvas.boardScreen, screen());
        assertTrue(g.timeLeft >= 118);
        assertEquals(-1, g.scoreBoard.getSlotCounts()[0]);
        tap(BOARD_MENU);
        tap(new int[] {109, 145}); // an empty slot: back to the board, and play goes on
        assertSame(MainCanvas.boardScreen, screen());

        tap(BOARD_MENU);
        tap(MENU_EXIT);
        // MENU_EXIT saves the campaign and ends the MIDlet, so the current MIDlet is no longer
        // this one.
        assertEquals("1", records("a")[0]);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void job07_aTargetPrizeActsOnTheNextTappedCell() throws Exception {
        Match3Game g = newGame();
        rig(g);
        ImagePair[] gems = campaignGems();
        lay(g.board, gems);
        // Using this prize opens a dialog that waits for a cell tap instead of acting at once.
        g.scoreBoard.setSlotCounts(new int[] {1001, -1, -1, -1, -1, -1, -1});
        int used = GameStats.values[7];

        tap(BOARD_MENU);
        tap(new int[] {109, 145});
        assertNotNull(g.dialog);
        assertNotEquals(0xffffff, pixel(348, 628)); // the pending prize, below the board
        tap(cell(3, 5));

        assertNull(g.dialog);
        assertEquals(used + 1, GameStats.values[7]);
        assertEquals(-1, g.scoreBoard.getSlotCounts()[0]);
        // (3, 5) took the gem above it; the dice refilled (3, 1)
        assertEquals('6', at(g.board, gems, 3, 5));
        assertEquals('1', at(g.board, gems, 3, 1));
    }

    @Test
    public void job08_aWonLevelCountsTheTimeAndALostOneTakesALife() throws Exception {
        Match3Game g = newGame();
        rig(g);
        // Three diamonds meet level 1's goal of 3, so this one swap wins.
        lay(g.board, campaignGems(), "", "", "", "", "", "", "", "...00", ".....0");
        g.bonusCount = 5;
        int saved = GameStats.values[14];
        swap(6, 9, 0, -1);
        assertEquals(1, g.gameStatus);
        assertTrue(text().contains("Вы выиграли|"));
        int left = g.timeLeft;
        long points = g.totalPoints;

        tap(ELSEWHERE);
        assertTrue(hubScreen() instanceof ShopScreen2);
        assertEquals(2, g.level);
        // Going to the hub adds the seconds left plus 2 per bonus, left + 10 here; counter 14
        // grows by the seconds alone.
        assertEquals(points + left + 5 * 2, g.totalPoints);
        assertEquals(saved + left, GameStats.values[14]);

        // The next board is dealt by an ordinary Random instead of the rigged dice.
        setField(g, "random", new java.util.Random());
        tap(NEXT);
        int lost = GameStats.values[1];
        loseLevel(g);
        assertEquals(2, g.lives);
        assertEquals(lost + 1, GameStats.values[1]);
        assertTrue(hubScreen() instanceof ShopScreen2);

        // With no lives left, one more loss ends the campaign: main menu, and save a emptied.
        g.lives = 0;
        tap(NEXT);
        loseLevel(g);
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(0, records("a").length);
    }

    @Test
    public void job09_theHubSavesAndStartsTheNextBoardOrSavesAndQuits() throws Exception {
        Match3Game g = newGame();
        loseLevel(g);
        assertTrue(text().startsWith("2|"));

        tap(NEXT);
        assertSame(MainCanvas.boardScreen, screen());
        assertEquals(0, g.gameStatus);
        // NEXT saves before dealing the board. Record 1 reads 2 here and drops to 1 once HUB_EXIT
        // saves the second loss.
        String[] save = records("a");
        assertEquals("1", save[0]);
        assertEquals("2", save[1]);

        loseLevel(g);
        tap(HUB_EXIT);
        assertEquals("1", records("a")[1]);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void job10_theHouseShopPagesLocksAndSellsHouses() throws Exception {
        Match3Game g = newGame();
        loseLevel(g);
        g.level = 2;
        g.totalScoreGem1 = g.totalScoreGem2 = g.totalScoreGem3 = 1000;

        // Each RIGHT tap, and the leftward swipe, turns one page; four turns from HouseOne reach a
        // CostReduceUpgrade costing 45.
        tap(HOUSES);
        assertTrue(hubScreen() instanceof ShopScreen);
        assertEquals("HouseOne", g.scoreBoard.step.getClass().getSimpleName());
        tap(RIGHT);
        swipe(300, 300, 250, 300);
        tap(RIGHT);
        tap(RIGHT);
        Upgrade house = g.scoreBoard.step;
        assertEquals("CostReduceUpgrade", house.getClass().getSimpleName());
        assertEquals(45, g.scoreBoard.getCost());

        // Buying takes 100 each from the second and third totals and leaves the first alone.
        tap(BUY);
        tap(YES);
        assertTrue(house.active);
        assertEquals(1000, g.totalScoreGem1);
        assertEquals(900, g.totalScoreGem2);
        assertEquals(900, g.totalScoreGem3);

        // FIRST buys from the active house: 100 and 150 more go, firstCost rises to 110, and both
        // stores record a 1.
        tap(FIRST);
        tap(YES);
        assertEquals(800, g.totalScoreGem2);
        assertEquals(750, g.totalScoreGem3);
        assertEquals(110, house.firstCost);
        assertEquals("1", records(g, "houseStore")[44]);
        assertEquals("1", records(g, "priseStore")[0]);

        tap(RIGHT);
        // The next page is locked: moveStep(0) refuses, no text is drawn, and the lock picture is
        // centred on x 180.
        assertFalse(g.scoreBoard.moveStep(0));
        assertEquals("", text());
        assertNotEquals(BACKGROUND, pixel(135, 80)); // the locked page, centred on x 180
        assertEquals(BACKGROUND, pixel(125, 80));
        Upgrade locked = g.scoreBoard.step;
        int lockedCost = locked.firstCost;
        // Buying on the locked page changes neither the totals nor its firstCost.
        tap(FIRST);
        tap(YES);
        assertEquals(800, g.totalScoreGem2);
        assertEquals(750, g.totalScoreGem3);
        assertEquals(lockedCost, locked.firstCost);
        tap(SHOP_MENU);
        assertTrue(hubScreen() instanceof ShopScreen2);
    }

    @Test
    public void job11_thePrizeShopSellsLivesAndUnlockedPrizes() throws Exception {
        Match3Game g = newGame();
        loseLevel(g);
        g.level = 2;
        g.totalScoreGem1 = g.totalScoreGem2 = g.totalScoreGem3 = 1000;
        tap(HOUSES);
        // Reach the same CostReduceUpgrade page as job10 and buy it before the prize shop.
        for (int i = 0; i < 4; i++) {
            tap(RIGHT);
        }
        tap(BUY);
        tap(YES);
        tap(SHOP_MENU);
        g.totalPoints = 10100;

        tap(PRIZES);
        assertTrue(hubScreen() instanceof GameScreen);
        // A life costs 10000 points here: 10100 drops to 100 and lives go from 2 back to 3.
        tap(BUY_LIFE);
        assertEquals(3, g.lives);
        assertEquals(100, g.totalPoints);

        // Buying the prize at (13, 66) spends the last 100 points and sets slot 0 to 1000. A
        // second purchase is refused: the points stay and a limit message is drawn.
        tap(new int[] {13, 66});
        tap(YES);
        assertEquals(0, g.totalPoints);
        assertEquals(1000, g.scoreBoard.getSlotCounts()[0]);

        g.totalPoints = 100;
        tap(new int[] {13, 66});
        tap(YES);
        assertEquals(100, g.totalPoints);
        assertTrue(text().contains("Превышение допустимого количества"));
    }

    @Test
    public void job12_theEndlessLevelPlaysAndHasItsOwnMenu() throws Exception {
        tap(INFO);
        assertSame(canvas.gameScreen, screen());
        GameBoard b = endless();
        rig(b);
        // The same run as job04 puts 3 into scoreBlue, and the board left after it has no move, so
        // pendingAction is 2.
        lay(canvas.gameScreen.cells, endlessGems(), "", "", "", "", "", "", "", "...11",
                ".....1");
        swap(6, 9, 0, -1);
        assertEquals(3, b.score);
        assertEquals(3, b.scoreBlue);
        assertEquals(2, b.pendingAction);
        assertTrue(text().contains("Нет ходов|"));
        tap(ELSEWHERE);
        assertTrue(screen() instanceof MainMenuScreen);

        tap(INFO);
        b = endless();
        tap(BOARD_MENU);
        // Here BOARD_MENU opens the direction screen, yet DIRECTION and LOCK sit where the
        // campaign's settings screen has them.
        assertSame(MainCanvas.directionScreen, screen());
        tap(DIRECTION);
        assertEquals(1, b.requestedMode);
        tap(LOCK);
        assertTrue(b.tiltLocked);
        tap(ELSEWHERE);
        assertSame(canvas.gameScreen, screen());

        tap(BOARD_MENU);
        // MENU_EXIT saves the statistics, so record 13 of store stat holds the value just set.
        GameStats.values[13] = 4242;
        tap(MENU_EXIT);
        assertEquals("4242", records("stat")[13]);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void job13_aStrongTiltSetsTheFallDirectionUnlessLocked() throws Exception {
        Match3Game g = newGame();
        // The third value is z. A strong x of 9 sets direction 1 and -9 sets 3, each within the
        // listener's next read.
        tilt(9.0, 0.0, 0.0);
        assertEquals(1, g.displayedState);
        tilt(-9.0, 0.0, 0.0);
        assertEquals(3, g.displayedState);

        tap(BOARD_MENU);
        tap(LOCK);
        tap(ELSEWHERE);
        // Locked, a strong y reading leaves the direction at 3.
        tilt(0.0, 9.0, 0.0);
        assertEquals(3, g.displayedState);
    }

    @Test
    public void job14_theStatisticsScreenListsScrollsAndGoesBack() throws Exception {
        MainCanvas.lineHeight = 40; // a larger font: with this one all 15 counters fit at once
        // Counter 4 is set after accumulateTime, and the second slept is added when STATS opens,
        // so 3725 shows as 3726 to 3729.
        GameStats.accumulateTime();
        GameStats.values[4] = 3725;
        Thread.sleep(1100); // the play time shown includes this second
        tap(STATS);
        assertTrue(screen() instanceof HighScoreScreen);
        String shown = text();
        int played = GameStats.values[4];
        assertTrue(played > 3725 && played < 3730);
        // 3725 s is 1 h 2 min 5 s; 3726 shows as 1:02:06, right-aligned to x 358.
        String time = "1:02:0" + (played - 3720);
        assertTrue(shown.startsWith(GameStats.labels[0] + "|"));
        assertTrue(shown.contains("|" + time + "|"));
        assertTrue(texts().contains(time + "@" + (358 - width(time)) + ","
                + (30 + 9 * MainCanvas.lineHeight)));
        assertFalse(shown.contains(GameStats.labels[14]));

        // This tap pages forward two counters. A 40 px drag down goes back two, and four drags up
        // reach counter 8 with counter 14 in view.
        tap(new int[] {180, 625});
        assertTrue(text().startsWith(GameStats.labels[2] + "|"));
        swipe(100, 300, 100, 340);
        assertTrue(text().startsWith(GameStats.labels[0] + "|"));
        for (int i = 0; i < 4; i++) {
            swipe(100, 340, 100, 300);
        }
        assertTrue(text().startsWith(GameStats.labels[8] + "|"));
        assertTrue(text().contains(GameStats.labels[14]));

        tap(new int[] {320, 620});
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void job15_helpWrapsAndScrollsBothTexts() throws Exception {
        MainCanvas.lineHeight = 40; // a larger font: with this one the whole text fits at once
        tap(HELP);
        assertTrue(screen() instanceof HelpScreen);
        String help = (String) field(screen(), "helpText");
        String prizeHelp = (String) field(screen(), "prizeHelpText");
        String[] lines = text().split("\\|");
        assertTrue(lines.length > 5);
        String joined = "";
        int widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, width(line));
            joined += line;
        }
        // Each wrapped line fits the 360 px width and nearly fills it. Joined again, the lines
        // start the help text, so wrapping drops nothing.
        assertTrue(widest <= 360 && widest > 340);
        assertTrue(help.startsWith(joined));

        // One tap scrolls two lines, so the new first line continues right after lines[0] and
        // lines[1].
        tap(new int[] {180, 585});
        assertTrue(help.startsWith(lines[0] + lines[1] + text().split("\\|")[0]));
        // (150, 620) switches to the prize help; (240, 620) leaves for the main menu.
        tap(new int[] {150, 620});
        assertTrue(prizeHelp.startsWith(text().split("\\|")[0]));
        tap(new int[] {240, 620});
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void job16_exitSavesTheStatisticsAndEnds() throws Exception {
        GameStats.values[0] = 31337;
        tap(EXIT);
        String[] stat = records("stat");
        // EXIT writes all 15 counters to store stat before the MIDlet ends.
        assertEquals(15, stat.length);
        assertEquals("31337", stat[0]);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void job17_backActsAsTheScreensEnter() throws Exception {
        // On the main menu BACK does nothing; from help it returns to the menu.
        back();
        assertTrue(screen() instanceof MainMenuScreen);
        tap(HELP);
        back();
        assertTrue(screen() instanceof MainMenuScreen);

        newGame();
        // On the board BACK opens the settings screen, and BACK there returns to the board.
        back();
        assertSame(MainCanvas.settingsScreen, screen());
        back();
        assertSame(MainCanvas.boardScreen, screen());
    }
}
