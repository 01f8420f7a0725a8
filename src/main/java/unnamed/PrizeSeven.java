/*
 * Represents a prize that clears the colour of a chosen cell. It acts only through applyAt, which
 * gets the cell coordinates, while applyTo does nothing. init supplies the PrizeStore and id that
 * refresh reads the unlocked flag, limit and cost from. Locked prizes draw the shared placeholder
 * and report a cost of 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.Match3Game;
import hello.MainCanvas;

public final class PrizeSeven extends Item
{
  private Image image;
  private PrizeStore econ;

  PrizeSeven()
  {
    try { this.image = Image.createImage("/Prises/Prise07.png"); }
    catch (IOException e) { e.printStackTrace(); }

    this.needsTarget = true;
  }

  final int drawAndGetCost(int x, int y, Graphics g)
  {
    int price = this.cost;
    if (this.unlocked) {
      g.drawImage(this.image, x, y, 0);
    } else {
      g.drawImage(GameScreen.prizeNone, x, y, 0);
      // The cost is reported as 0 whenever the prize is locked.
      price = 0;
    }
    return price;
  }

  public final void draw(int x, int y, Graphics g)
  {
    g.drawImage(this.image, x, y, 0);
  }

  final void refresh()
  {
    this.unlocked = this.econ.loadFlag(this.id, false);
    this.limit = this.econ.loadFirstValue(this.id, 1);
    // Reads the entry under id; 750 is the value given with the cost read.
    this.cost = this.econ.loadSecondValue(this.id, 750);
  }

  final void init(PrizeStore econ, int id)
  {
    this.econ = econ;
    this.id = id;
  }

  public final int drawLabel(int x, int y, Graphics g)
  {
    g.drawString("Убирает с поля выбранный цвет", 20, y, 0);

    y += MainCanvas.lineHeight;

    return y;
  }

  public final void applyTo(Match3Game game)
  {
  }

  public final void applyAt(Match3Game game, int x, int y)
  {
    // false is passed for the last argument, where PrizeEight passes true. When the call reports
    // false, nothing explodes and the dialog stays open.
    if (game.clearGemsOfType(x, y, false)) {
      game.explodeGems();
      game.closeDialog();
    }
  }
}
