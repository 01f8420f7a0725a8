/*
 * Represents a prize that clears a colour from the board without a cell being chosen, through
 * clearGemsOfType with no coordinates. init sets the PrizeStore and id, and refresh then loads the
 * unlocked flag, the limit and the cost from that entry. While locked, it draws the shared
 * placeholder and reports a cost of 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.Match3Game;
import hello.MainCanvas;

public final class PrizeEight extends Item
{
  private Image image;
  private PrizeStore econ;

  PrizeEight()
  {
    try { this.image = Image.createImage("/Prises/Prise08.png"); }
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
      // A locked prize shows prizeNone and reports 0 instead of the stored cost.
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
    // All three values come from the entry keyed by id. false, 1 and 900 are given along with each
    // read.
    this.unlocked = this.econ.loadFlag(this.id, false);
    this.limit = this.econ.loadFirstValue(this.id, 1);
    this.cost = this.econ.loadSecondValue(this.id, 900);
  }

  final void init(PrizeStore econ, int id)
  {
    this.econ = econ;
    this.id = id;
  }

  public final int drawLabel(int x, int y, Graphics g)
  {
    g.drawString("Убирает с поля нулевой цвет", 20, y, 0);

    // Returns y advanced one line. x is unused and the text always starts at 20.
    y += MainCanvas.lineHeight;

    return y;
  }

  public final void applyTo(Match3Game game)
  {
    // Passes -1,-1 and true instead of a cell. Only a true result explodes the gems and closes the
    // dialog; otherwise the dialog stays open.
    if (game.clearGemsOfType(-1, -1, true)) {
      game.explodeGems();
      game.closeDialog();
    }
  }

  public final void applyAt(Match3Game game, int x, int y)
  {
  }
}
