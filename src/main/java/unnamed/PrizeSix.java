/*
 * Represents a prize that picks random cells until 24 of them are selected, then explodes the
 * selection and closes the dialog. init sets the PrizeStore and id that refresh loads the unlocked
 * flag, limit and cost from. While locked it draws the shared placeholder and reports a cost of 0.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import hello.GameScreen;
import hello.Match3Game;
import hello.MainCanvas;

public final class PrizeSix extends Item
{
  private Image image;
  private PrizeStore econ;

  PrizeSix()
  {
    try { this.image = Image.createImage("/Prises/Prise06.png"); }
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
    // The cost read under id is given 300 alongside it.
    this.cost = this.econ.loadSecondValue(this.id, 300);
  }

  final void init(PrizeStore econ, int id)
  {
    this.econ = econ;
    this.id = id;
  }

  public final int drawLabel(int x, int y, Graphics g)
  {
    g.drawString("Дождик", 20, y, 0);

    y += MainCanvas.lineHeight;

    return y;
  }

  public final void applyTo(Match3Game game)
  {
    Random r = new Random();

    // The counter runs from 1 through 24 and advances only when selectCell returns true. A refused
    // pick is simply retried, so the loop ends only after 24 accepted cells.
    for (int used = 1; used <= 24; ) {
      // nextInt(10) + 1 gives 1..10 for the first coordinate and nextInt(16) + 1 gives 1..16 for
      // the second.
      if (game.selectCell(r.nextInt(10) + 1, r.nextInt(16) + 1)) {
        used++;
      }
    }
    game.explodeGems();
    game.closeDialog();
  }

  public final void applyAt(Match3Game game, int x, int y)
  {
  }
}
