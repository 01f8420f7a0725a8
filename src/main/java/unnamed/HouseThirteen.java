/*
 * Represents a locked upgrade that, once bought, tunes two values in PrizeStore slot 8: a prize
 * cost (prizeCost) and a count of simultaneous prizes (prizeQty). Besides the inherited fields
 * kept by HouseStore under position, it keeps these two in PrizeStore under slot. restore reads
 * both values and persist writes them back. bind must come first, because every game and store
 * call goes through the references it sets. improveFirst cuts prizeCost by 10% and improveSecond
 * adds one to prizeQty. Each one first charges its price triple and afterwards raises that triple
 * by 10%.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

public class HouseThirteen extends Upgrade
{
  private Match3Game game;
  private PrizeStore econ;
  /**
   * Holds these defaults until restore loads the stored values. It is written as the first value
   * of the slot entry.
   */
  private int prizeQty = 1;
  /**
   * Written as the second value of the slot entry.
   */
  private int prizeCost = 700;

  HouseThirteen()
  {
    // Starts locked; activate charges the base triple 300, 500, 0.
    this.active = false;
    this.baseCount = 300;
    this.baseCost = 500;
    this.baseBonus = 0;
    this.tier = 17;
    this.firstCount = 200;
    this.firstCost = 0;
    this.firstBonus = 300;
    this.secondCount = 200;
    this.secondCost = 100;
    this.secondBonus = 0;
    this.label = "Дает 2 минуты времени, но не боольше изначального";
    // Key for this house's PrizeStore entry, separate from the HouseStore position set by bind.
    this.slot = 8;
    try
    {
      this.img = Image.createImage("/Prises/Hous13.png");
    } catch (IOException ie) {
      ie.printStackTrace();
    }
  }

  public final int drawBody(Graphics g, int x, int y) {
    g.drawImage(this.img, x, y, 0);

    g.setColor(0);
    y = MainCanvas.drawWrappedText(this.label, g, 2, y + this.img.getHeight());

    return y;
  }

  public final void improveFirst()
  {
    this.game.deductGems(this.firstCount, this.firstCost, this.firstBonus);

    // Cost falls 10% rounded down: 700 -> 630 -> 567. Once it reaches 1, the next step gives 0.
    this.prizeCost = (this.prizeCost * 9 / 10);
    // Each purchase raises these costs by 10%, rounded down: 200 -> 220 -> 242. firstCost is 0 and
    // stays 0.
    this.firstCount = (this.firstCount * 11 / 10);
    this.firstCost = (this.firstCost * 11 / 10);
    this.firstBonus = (this.firstBonus * 11 / 10);
  }

  public final void improveSecond()
  {
    this.game.deductGems(this.secondCount, this.secondCost, this.secondBonus);

    // Rises by one per purchase; nothing in this class caps it.
    this.prizeQty += 1;
    this.secondCount = (this.secondCount * 11 / 10);
    this.secondCost = (this.secondCost * 11 / 10);
    this.secondBonus = (this.secondBonus * 11 / 10);
  }

  public final void activate()
  {
    this.active = true;
    this.game.deductGems(this.baseCount, this.baseCost, this.baseBonus);
  }

  public final void drawFirstHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Уменьшить стоимость приза?", g, 50, 100);
    g.drawString("Сейчас " + this.prizeCost, 50, y, 0);
  }

  public final void drawSecondHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Увеличить количество одновременных призов?", g, 50, 100);
    g.drawString("Сейчас " + this.prizeQty, 50, y, 0);
  }

  final void bind(Match3Game game, HouseStore house, PrizeStore econ, int index)
  {
    this.game = game;
    this.houseStore = house;
    this.econ = econ;
    this.position = index;
  }

  final void restore()
  {
    this.houseStore.loadUpgrade(this, this.position);
    // Reads the two values that persist writes, in the same first/second order and under the same
    // slot.
    this.prizeQty = this.econ.loadFirstValue(this.slot, this.prizeQty);
    this.prizeCost = this.econ.loadSecondValue(this.slot, this.prizeCost);
  }

  final void persist()
  {
    this.houseStore.saveUpgrade(this, this.position);
    // active is saved together with the two values, so the slot entry also records whether the
    // house was bought.
    this.econ.saveEntry(this.active, this.prizeQty, this.prizeCost, this.slot);
  }

  public final int getImageWidth()
  {
    return this.img.getWidth();
  }
}
