/*
 * Represents the upgrade for the third resource, active from construction at no activation price.
 * After bind supplies the game and house store, improveFirst raises the game's upgrade level 3 and
 * improveSecond adds 100 to the game's extraCount. Each charges its price triple through
 * deductGems first and then compounds that triple by 10%. HouseStore loads and saves the inherited
 * fields under the bound position.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.Match3Game;
import hello.MainCanvas;

public class HouseThree extends Upgrade
{
  /**
   * Null until bind; every improve, activate and hint call reads it.
   */
  private Match3Game game;

  HouseThree()
  {
    this.active = true;
    // The base triple is all zero, so activate only sets the flag.
    this.baseCount = 0;
    this.baseCost = 0;
    this.baseBonus = 0;
    this.tier = 1;
    this.firstCount = 1000;
    this.firstCost = 1000;
    this.firstBonus = 0;
    this.secondCount = 500;
    this.secondCost = 500;
    this.secondBonus = 0;
    this.label = "Управляет третьим ресурсом";
    try {
      this.img = Image.createImage("/Prises/Hous3.png");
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
    // Uses the same index that drawFirstHint reads back through getUpgradeLevel(3).
    this.game.upgrade(3);

    // Each purchase raises these costs by 10%, rounded down: 1000 -> 1100 -> 1210. firstBonus is 0
    // and stays 0.
    this.firstCount = (this.firstCount * 11 / 10);
    this.firstCost = (this.firstCost * 11 / 10);
    this.firstBonus = (this.firstBonus * 11 / 10);
  }

  public final void improveSecond()
  {
    this.game.deductGems(this.secondCount, this.secondCost, this.secondBonus);
    // Flat step of 100 per purchase; only the price compounds.
    this.game.extraCount += 100;

    // 500 -> 550 -> 605; secondBonus is 0 and stays 0.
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
    // The hint ignores x and y and always begins at 50,100. The current level is drawn at the y
    // the wrapped text ends on.
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за третий ресурс?", g, 50, 100);
    g.drawString("Сейчас: " + this.game.getUpgradeLevel(3), 50, y, 0);
  }

  public final void drawSecondHint(Graphics g, int x, int y)
  {
    y = MainCanvas.drawWrappedText("Увеличить количество выдаваемых очков за третий ресурс после уровня", g, 50, 100);
    g.drawString("Сейчас: " + this.game.extraCount, 50, y, 0);
  }

  final void bind(Match3Game game, HouseStore house, PrizeStore econ, int index)
  {
    // The econ argument is not kept here, since this house stores nothing in PrizeStore.
    this.game = game;
    this.houseStore = house;
    this.position = index;
  }

  final void restore()
  {
    // Must run after bind, which sets houseStore and position.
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
