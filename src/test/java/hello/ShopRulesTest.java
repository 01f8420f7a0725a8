package hello;

import static hello.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import unnamed.Upgrade;

/** The house shop's steps and record layouts, and the seven prize slots. */
public class ShopRulesTest {
    private Match3Game g;

    /** A campaign at the hub, at level 2 with gems to spend, in the house shop. */
    @Before
    public void openTheHouseShop() throws Exception {
        start();
        g = newGame();
        JobsTest.loseLevel(g);
        g.level = 2;
        g.totalScoreGem1 = g.totalScoreGem2 = g.totalScoreGem3 = 5000;
        tap(HOUSES);
    }

    /** Buys step 4, the first house that unlocks a prize (the hint), and its second improvement. */
    private Upgrade buyTheHintHouse() throws Exception {
        for (int i = 0; i < 4; i++) {
            tap(RIGHT);
        }
        tap(BUY);
        tap(YES);
        tap(SECOND);
        tap(YES);
        return g.scoreBoard.step;
    }

    @Test
    public void theThirteenStepsComeInTheOrderOfTheirImagesAndOpenAtTheirTier() throws Exception {
        g.level = 1;
        String[] order = {"HouseOne", "HouseTwo", "HouseThree", "PointsUpgrade",
            "CostReduceUpgrade", "CellDeleteUpgrade", "BombUpgrade", "HorizontalLineBuilding",
            "VerticalLineUpgrade", "RainBuilding", "ColorEraserBuilding", "HouseTwelve",
            "HouseThirteen"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], g.scoreBoard.step.getClass().getSimpleName());
            assertEquals(1 + 11 * i, g.scoreBoard.getCost());
            assertEquals(i < 4, g.scoreBoard.moveStep(0));
            tap(RIGHT);
        }
        assertEquals(12, g.scoreBoard.getStepIndex());
    }

    @Test
    public void eachStepKeepsElevenHouseRecordsAtItsCostAndThreePrizeRecords() throws Exception {
        Upgrade house = buyTheHintHouse();
        tap(FIRST);
        tap(YES);

        assertEquals(45, g.scoreBoard.getCost());
        String[] houses = records(g, "houseStore");
        assertEquals(55, houses.length);
        // HouseOne at 1: active, price, tier, first and second improvement
        assertEquals(Arrays.asList("1", "0", "0", "0", "1", "0", "1000", "1000", "0", "500", "500"),
                Arrays.asList(houses).subList(0, 11));
        // the bought house at 45, both improvements' prices risen by a tenth
        assertEquals(Arrays.asList("1", "0", "100", "100", "2", "0", "110", "165", "0", "55", "82"),
                Arrays.asList(houses).subList(44, 55));
        // its prize, slot 0: unlocked, limit 2, cost 100 less a tenth
        assertArrayEquals(new String[] {"1", "2", "90"}, records(g, "priseStore"));
        assertEquals(5000 - 100 - 50 - 100, g.totalScoreGem2);
        assertEquals(5000 - 100 - 75 - 150, g.totalScoreGem3);

        tap(LEFT);
        assertEquals(34, g.scoreBoard.getCost());
        tap(RIGHT);
        assertNotSame(house, g.scoreBoard.step);
        assertTrue(g.scoreBoard.step.active);
        assertEquals(110, g.scoreBoard.step.firstCost);
        assertEquals(55, g.scoreBoard.step.secondCost);
    }

    @Test
    public void theSlotsStackUpToTheLimitAndRefuseWhenAllSevenHoldOthers() throws Exception {
        buyTheHintHouse();
        tap(SHOP_MENU);
        g.totalPoints = 1000;
        tap(PRIZES);
        int[] hint = {13, 66};

        tap(hint);
        tap(YES);
        tap(hint);
        tap(YES);
        assertEquals(2000, g.scoreBoard.getSlotCounts()[0]);
        assertEquals(800, g.totalPoints);

        g.scoreBoard.setSlotCounts(new int[] {1001, 1002, 1003, 1004, 1005, 1006, 1007});
        tap(hint);
        tap(YES);
        assertEquals(800, g.totalPoints);
        assertTrue(text().contains("Недостаточно ячеек"));
        tap(ELSEWHERE);
        assertFalse(text().contains("Недостаточно ячеек"));
    }
}
