/*
 * Represents the upgrade for the first resource, active from construction with an all-zero
 * activation price. bind must run before any improve, activate, hint, restore or persist call,
 * since each goes through the game or house store that bind sets. Each improve call charges its
 * current price triple through deductGems, applies its effect to the shared Match3Game, and then
 * raises that triple by 10%. restore and persist pass the whole object to HouseStore under the
 * bound position.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

public class HouseOne extends Upgrade
{
  /**
   * Set only by bind, so it is null until bind runs.
   */
  private Match3Game game;

  HouseOne()
  {
    // Prices are triples of count, cost and bonus, handed to deductGems in that order. The base
    // triple is all zero, so activate charges nothing here.
    this.active = true;
    this.baseCount = 0;
    this.baseCost = 0;
    this.baseBonus = 0;
    this.tier = 1;
    this.firstCount = 0;
    this.firstCost = 1000;
    this.firstBonus = 1000;
    this.secondCount = 0;
    this.secondCost = 500;
    this.secondBonus = 500;
    this.label = "Управляет перывм ресурсом";
    try {
      // If loading fails, the stack trace is printed and img keeps its default value.
      this.img = Image.createImage("/Prises/Hous1.png");
    } catch (IOException ie) {
      ie.printStackTrace();
    }
  }

  public final int drawBody(Graphics g, int x, int y) {
    g.drawImage(this.img, x, y, 0);

    g.setColor(0);
    // The label starts just under the picture at x 2. The y that drawWrappedText returns is passed
    // back so the caller can place what follows.
    y = MainCanvas.drawWrappedText(this.label, g, 2, y + this.img.getHeight());

    return y;
  }

  public final void improveFirst()
  {
    this.game.deductGems(this.firstCount, this.firstCost, this.firstBonus);
    // Index 1 is the same level that getUpgradeLevel(1) shows in drawFirstHint.
    this.game.upgrade(1);

    // Each purchase raises these costs by 10%, rounded down: 1000 -> 1100 -> 1210. firstCount is 0
    // and stays 0.
    this.firstCount = (this.firstCount * 11 / 10);
    this.firstCost = (this.firstCost * 11 / 10);
    this.firstBonus = (this.firstBonus * 11 / 10);
  }

  public final void improveSecond()
  {
    this.game.deductGems(this.secondCount, this.secondCost, this.secondBonus);
    // Each purchase adds a flat 100 to skipCount, the figure drawSecondHint shows, while the price
    // keeps compounding.
    this.game.skipCount += 100;

    // 500 -> 550 -> 605; secondCount is 0 and stays 0.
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
    // The x and y arguments are overwritten: the question always starts at 50,100, and the current
    // level goes on the line after the wrapped text.
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за первый ресурс?", g, 50, 100);
    g.drawString("Сейчас: " + this.game.getUpgradeLevel(1), 50, y, 0);
  }

  public final void drawSecondHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за первый ресурс после уровня?", g, 50, 100);
    g.drawString("Сейчас: " + this.game.skipCount, 50, y, 0);
  }

  final void bind(Match3Game game, HouseStore house, PrizeStore econ, int index)
  {
    this.game = game;
    this.houseStore = house;
    this.position = index;
  }

  final void restore()
  {
    // Needs bind first; HouseStore reads or writes this object under position.
    this.houseStore.loadUpgrade(this, this.position);
  }

  final void persist()
  {
    this.houseStore.saveUpgrade(this, this.position);
  }

  public final int getImageWidth()
  {
    return this.img.getWidth();
  }
}
