package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

/**
 * House for resource 2. It starts active with zero base cost, so activate() deducts nothing.
 */
public class HouseTwo extends Upgrade
{
  private Match3Game game;

  HouseTwo()
  {
    this.isActive = true;
    this.baseCost1 = 0;
    this.baseCost2 = 0;
    this.baseCost3 = 0;
    this.level = 1;
    this.upgCose1 = 1000;
    this.upgCost2 = 0;
    this.upgCost3 = 1000;
    this.upg2Cose1 = 500;
    this.upg2Cost2 = 0;
    this.upg2Cost3 = 500;
    this.description = "Управляет вторым ресурсом";
    try {
      this.image = Image.createImage("/Prises/Hous2.png");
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
    // Resource number 2 here must match getUpgradeLevel(2) in drawFirstHint.
    this.game.upgrade(2);

    // Each purchase raises these costs by 10%, rounded down: 1000 -> 1100 -> 1210. upgCost2 is 0
    // and stays 0.
    this.upgCose1 = (this.upgCose1 * 11 / 10);
    this.upgCost2 = (this.upgCost2 * 11 / 10);
    this.upgCost3 = (this.upgCost3 * 11 / 10);
  }

  public final void improveSecond()
  {
    this.game.deductGems(this.upg2Cose1, this.upg2Cost2, this.upg2Cost3);
    // Each purchase adds 100; drawSecondHint shows the total.
    this.game.reshuffleCount += 100;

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
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за второй ресурс?", g, 50, 100);
    g.drawString("Сейчас: " + this.game.getUpgradeLevel(2), 50, y, 0);
  }

  public final void drawSecondHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за второй ресурс после уровня", g, 50, 100);
    g.drawString("Сейчас: " + this.game.reshuffleCount, 50, y, 0);
  }

  /**
   * econ is not kept. restore() and persist() touch only the house store, so this house has no
   * PrizeStore entry.
   */
  final void bind(Match3Game game, HouseStore house, PrizeStore econ, int index)
  {
    this.game = game;
    this.house = house;
    this.index = index;
  }

  final void restore()
  {
    this.house.loadUpgrade(this, this.index);
  }

  final void persist()
  {
    this.house.saveUpgrade(this, this.index);
  }

  public final int getImageWidth()
  {
    return this.image.getWidth();
  }
}
