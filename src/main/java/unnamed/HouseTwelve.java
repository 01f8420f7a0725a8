package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

/**
 * Upgrade bought for 0/600/550 gems. Its first improvement lowers a prize cost and its second
 * raises a prize quantity; both live in PrizeStore under id 7.
 */
public class HouseTwelve extends Upgrade
{
  private Match3Game game;
  private PrizeStore econ;
  private int prizeQty = 1;
  private int prizeCost = 900;

  HouseTwelve()
  {
    // Inactive until activate() charges the base cost.
    this.isActive = false;
    this.baseCost1 = 0;
    this.baseCost2 = 600;
    this.baseCost3 = 550;
    this.level = 17;
    this.upgCose1 = 400;
    this.upgCost2 = 300;
    this.upgCost3 = 0;
    this.upg2Cose1 = 0;
    this.upg2Cost2 = 300;
    this.upg2Cost3 = 180;
    this.description = "Собирает с поля нулевой цвет";
    this.id = 7;
    try
    {
      this.image = Image.createImage("/Prises/Hous12.png");
    } catch (IOException ie) {
      ie.printStackTrace();
    }
  }

  public final int drawBody(Graphics g, int x, int y) {
    g.drawImage(this.image, x, y, 0);

    g.setColor(0);
    y = MainCanvas.drawWrappedText(this.description, g, 2, y + this.image.getHeight());

    return y;
  }

  public final void improveFirst()
  {
    this.game.deductGems(this.upgCose1, this.upgCost2, this.upgCost3);

    // Integer math cuts the cost by 10% and rounds down: 900 -> 810 -> 729.
    this.prizeCost = (this.prizeCost * 9 / 10);
    // Each purchase raises these costs by 10%, rounded down: 400 -> 440 -> 484. A zero cost stays
    // zero.
    this.upgCose1 = (this.upgCose1 * 11 / 10);
    this.upgCost2 = (this.upgCost2 * 11 / 10);
    this.upgCost3 = (this.upgCost3 * 11 / 10);
  }

  public final void improveSecond()
  {
    this.game.deductGems(this.upg2Cose1, this.upg2Cost2, this.upg2Cost3);

    this.prizeQty += 1;
    this.upg2Cose1 = (this.upg2Cose1 * 11 / 10);
    this.upg2Cost2 = (this.upg2Cost2 * 11 / 10);
    this.upg2Cost3 = (this.upg2Cost3 * 11 / 10);
  }

  public final void activate()
  {
    this.isActive = true;
    this.game.deductGems(this.baseCost1, this.baseCost2, this.baseCost3);
  }

  public final void drawFirstHint(Graphics g, int x, int y)
  {
    // x and y are ignored; the text always starts at (50, 100).
    y = MainCanvas.drawWrappedText("Уменьшить стоимость приза?", g, 50, 100);
    g.drawString("Сейчас " + this.prizeCost, 50, y, 0);
  }

  public final void drawSecondHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Увеличить количество одновременных призов?", g, 50, 100);
    g.drawString("Сейчас " + this.prizeQty, 50, y, 0);
  }

  /**
   * restore() and persist() use game, house and econ, so bind must run before either one.
   */
  final void bind(Match3Game game, HouseStore house, PrizeStore econ, int index)
  {
    this.game = game;
    this.house = house;
    this.econ = econ;
    this.index = index;
  }

  final void restore()
  {
    this.house.loadUpgrade(this, this.index);
    // The current fields are the defaults, so without a stored entry the constructor values 1 and
    // 900 survive.
    this.prizeQty = this.econ.loadFirstValue(this.id, this.prizeQty);
    this.prizeCost = this.econ.loadSecondValue(this.id, this.prizeCost);
  }

  final void persist()
  {
    this.house.saveUpgrade(this, this.index);
    // Quantity goes in the first slot and cost in the second, the same order restore() reads them
    // back.
    this.econ.saveEntry(this.isActive, this.prizeQty, this.prizeCost, this.id);
  }

  public final int getImageWidth()
  {
    return this.image.getWidth();
  }
}
