/*
 * Drives the shop and upgrade screen. It owns the nine items, a seven-slot inventory, and a
 * current Upgrade step chosen from a fixed class list. Two record-backed stores are opened in the
 * constructor and closed by release. Items reread their state from the prize store after a step
 * changes it. Touches on the item grid select an item, placeItem buys it into the inventory, and
 * getSlotCounts and setSlotCounts pack the inventory into ints for saving.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import hello.GameScreen;
import hello.MainCanvas;
import hello.Match3Game;

public final class LevelController {
   private Item selectedItem;
   private GameScreen hud;
   private SlotGrid inventory = new SlotGrid();
   public Upgrade step = null;
   private HouseStore houseStore = new HouseStore();
   private PrizeStore priseStore = new PrizeStore();
   private Match3Game game;
   /**
    * One cost increment per step class, 13 in all.
    */
   private byte[] stepCosts = new byte[]{11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11};
   private static final Class[] stepClasses;
   public static final int stepCount;
   final Item[] items;
   private int stepIndex;
   private int cost;


   public LevelController(Match3Game game) {
      // The array order fixes each item's id, 0 through 8, which is used as its store key and in
      // the slot encoding.
      this.items = new Item[]{new HintItem(), new DeleteCellItem(), new DeleteAreaItem(), new HorizontalLineItem(), new VerticalLineItem(), new PrizeSix(), new PrizeSeven(), new PrizeEight(), new TimeBonusItem()};
      this.stepIndex = 0;
      this.cost = 1;
      this.houseStore.open();
      this.priseStore.open();

      // init must precede refresh, because refresh reads the store that init binds.
      for(int i = 0; i < this.items.length; ++i) {
         this.items[i].init(this.priseStore, i);
         this.items[i].refresh();
      }

      this.game = game;
   }

   /**
    * Requires step to be non-null, for example after createStep. Moving forward adds the current
    * entry's increment, and moving back removes the previous one; from cost 1, one step forward
    * gives 12.
    */
   public final boolean moveStep(int delta) {
      if(delta != 0) {
         if(this.stepIndex >= 0) {
            if(delta > 0) {
               this.cost += this.stepCosts[this.stepIndex];
            } else {
               this.cost -= this.stepCosts[this.stepIndex - 1];
            }
         }

         // The old step is persisted before it is replaced by a fresh instance of the class at the
         // new index.
         this.step.persist();
         this.stepIndex += delta;

         try {
            this.step = (Upgrade)stepClasses[this.stepIndex].newInstance();
            this.step.bind(this.game, this.houseStore, this.priseStore, this.cost);
            this.step.restore();
         } catch (InstantiationException e) {
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            e.printStackTrace();
         }
      }

      // Returns false when the step's tier is above the game's current level.
      if(this.step.tier > this.game.level) {
         return false;
      }

      return true;
   }

   public final int getCost() {
      return this.cost;
   }

   public final int getStepIndex() {
      return this.stepIndex;
   }

   public final int drawCurrentStep(Graphics g, int y) {
      // Centres the step image on x = 180 at a fixed top of 30; the y argument is unused.
      return this.step.drawBody(g, 180 - this.step.getImageWidth() / 2, 30);
   }

   public final void confirmStep() {
      this.step.activate();
      this.step.persist();
      // A slot of -1 means the step touches no item; otherwise that item rereads its flag, limit
      // and cost.
      if(this.step.slot > -1) {
         this.items[this.step.slot].refresh();
      }

   }

   public final void skipStep() {
      this.step.improveFirst();
      this.step.persist();
      if(this.step.slot > -1) {
         this.items[this.step.slot].refresh();
      }

   }

   public final void cancelStep() {
      this.step.improveSecond();
      this.step.persist();
      if(this.step.slot > -1) {
         this.items[this.step.slot].refresh();
      }

   }

   /**
    * Lays items out as 24-pixel cells, 15 per row, starting at x = 1; item 3 sits at x = 73.
    */
   public final void drawItems(Graphics g, int x, int y) {
      int index;
      int itemCost;
      int left;
      for(index = 0; index < this.items.length; ++index) {
         Item item;
         // Any item whose cost exceeds the player's points gets a red cross over its 24x24 cell.
         // Locked items report cost 0, so they are not crossed.
         if((itemCost = (item = this.items[index]).drawAndGetCost(1 + index % 15 * 24, y + index / 15 * 24, g)) > this.game.getTotalPoints()) {
            left = 1 + index % 15 * 24;
            int top = y + index / 15 * 24;
            int right = left + 23;
            int bottom = top + 23;
            g.setColor(16711680);
            g.drawLine(left, top, right, bottom);
            g.drawLine(right, top, left, bottom);
         }
      }

   }

   public final void release() {
      if(this.step != null) {
         this.step.persist();
      }

      this.houseStore.close();
      this.priseStore.close();
   }

   public final void createStep() {
      try {
         this.step = (Upgrade)stepClasses[this.stepIndex].newInstance();
         this.step.bind(this.game, this.houseStore, this.priseStore, this.cost);
         this.step.restore();
      } catch (InstantiationException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      }

   }

   public final void restoreState(int stepIndex, int cost) {
      this.stepIndex = stepIndex;
      this.cost = cost;
   }

   public final void setHud(GameScreen hud) {
      this.hud = hud;
   }

   /**
    * Inverts the drawItems layout; a touch at (50,10) gives column 2, row 0, and so item 2.
    */
   public final void onTouch(int x, int y) {
      if(x >= 0 && y >= 0) {
         x /= 24;
         y /= 24;
         int index;
         if(this.items.length > (index = y * 15 + x)) {
            // The item is remembered even when no prompt appears. The prompt needs it to be both
            // unlocked and affordable.
            this.selectedItem = this.items[index];
            if(this.selectedItem.unlocked && this.selectedItem.cost <= this.game.getTotalPoints()) {
               this.hud.showBuyPrompt(this.selectedItem);
            }
         }

      }
   }

   public final void placeItem() {
      if(this.selectedItem != null) {
         SlotGrid grid;
         boolean added;
         search: {
            Item item = this.selectedItem;
            grid = this.inventory;

            int i;
            // Empty slots are filled in order. Because removeItem shifts later slots left, empties
            // sit at the end, and a slot already holding the item is reached first and stacks up
            // to the item's limit.
            for(i = 0; i < grid.slots.length; ++i) {
               if(grid.slots[i] == null) {
                  grid.slots[i] = new ResourceSlot(item);
                  added = true;
                  break search;
               }

               if(grid.slots[i].owner.id == item.id) {
                  if(grid.slots[i].level < item.limit) {
                     ++grid.slots[i].level;
                     added = true;
                  } else {
                     grid.label = "Превышение допустимого количества";
                     added = false;
                  }
                  break search;
               }
            }

            // Reached only when every slot is full and none holds this item.
            grid.label = "Недостаточно ячеек";
            added = false;
         }

         // Points are deducted only on success; otherwise the HUD is told to show a message, while
         // grid.label holds the failure text.
         if(added) {
            this.game.deductPoints(this.selectedItem.cost);
         } else {
            this.hud.showMessage();
         }

         this.selectedItem = null;
      }
   }

   public final void drawInventoryFrame(int x, int y, Graphics g) {
      SlotGrid grid = this.inventory;
      MainCanvas.drawWrappedText(grid.label, g, 1, 50);
   }

   public final void drawSlots(int x, int y, Graphics g) {
      SlotGrid grid = this.inventory;
      // Slots are drawn in one row at y = 133, 24 pixels apart, with the stack level printed over
      // each icon.
      int top = 133;
      int left = x;

      for(int i = 0; i < 7; ++i) {
         if(grid.slots[i] != null) {
            grid.slots[i].owner.draw(left, top, g);
            g.drawString("" + grid.slots[i].level, left + 7, top + 10, 0);
         } else {
            g.drawImage(SlotGrid.noneImage, left, top, 0);
         }

         left += 24;
      }

   }

   public final void onSlotTap(int x, int y) {
      Match3Game currentGame = this.game;
      SlotGrid grid = this.inventory;
      Item item = null;
      // A tap on the top 24-pixel row within the slots opens the dialog for that slot's item. Any
      // other tap, or an empty slot, opens it with null.
      if(y <= 23 && x < 24 * grid.slots.length) {
         if(grid.slots[x / 24] != null) {
            item = grid.slots[x / 24].owner;
         } else {
            item = null;
         }

         currentGame.openDialog(item);
      } else {
         currentGame.openDialog(item);
      }

   }

   public final int[] getSlotCounts() {
      SlotGrid grid = this.inventory;
      int[] counts = new int[7];

      // -1 marks an empty slot, so setSlotCounts can tell empty slots apart from item 0.
      for(int i = 0; i < 7; ++i) {
         if(grid.slots[i] == null) {
            counts[i] = -1;
         } else {
            // item id plus 1000 per stacked level
            counts[i] = grid.slots[i].owner.id;
            // Item 2 at level 3 is stored as 3002; setSlotCounts recovers 3002 % 1000 = 2 and 3002
            // / 1000 = 3. This holds while ids stay below 1000.
            counts[i] += grid.slots[i].level * 1000;
         }
      }

      return counts;
   }

   public final void setSlotCounts(int[] counts) {
      SlotGrid grid = this.inventory;

      for(int i = 0; i < 7; ++i) {
         if(counts[i] == -1) {
            grid.slots[i] = null;
         } else {
            grid.slots[i] = new ResourceSlot(this.items[counts[i] % 1000]);
            grid.slots[i].level = counts[i] / 1000;
         }
      }

   }

   public final int getSlotCount() {
      return this.inventory.slots.length;
   }

   public final void removeItem(Item item) {
      SlotGrid grid = this.inventory;

      for(int i = 0; i < 7; ++i) {
         if(grid.slots[i] != null && item.id == grid.slots[i].owner.id) {
            // Only the first matching slot is touched. A stacked slot loses one level, while a
            // single one is removed and later slots shift left.
            if(grid.slots[i].level > 1) {
               --grid.slots[i].level;
               return;
            }

            for(int j = i + 1; j < 7; ++j) {
               grid.slots[j - 1] = grid.slots[j];
            }

            // Clears the last slot so the shifted entry is not left duplicated.
            grid.slots[6] = null;
            return;
         }
      }

   }

   public final boolean hasPlacedItem() {
      for(int i = 0; i < this.inventory.slots.length; ++i) {
         // True if any slot holds an item that needs a board target.
         if(this.inventory.slots[i] != null && this.inventory.slots[i].owner.needsTarget) {
            return true;
         }
      }

      return false;
   }

   public final void resetProgress() {
      // Both stores are closed before their record stores are deleted, then reopened empty. Failed
      // deletions are ignored.
      if(this.priseStore.isOpen()) {
         this.priseStore.close();
      }

      if(this.houseStore.isOpen()) {
         this.houseStore.close();
      }

      if(RecordStore.listRecordStores() != null) {
         try {
            RecordStore.deleteRecordStore("prises");
         } catch (Exception e) {
         }
      }

      if(RecordStore.listRecordStores() != null) {
         try {
            RecordStore.deleteRecordStore("houses");
         } catch (Exception e) {
         }
      }

      this.priseStore.open();
      this.houseStore.open();
   }

   public final void refreshItems() {
      for(int i = 0; i < this.items.length; ++i) {
         this.items[i].refresh();
      }

   }

   static {
      // step classes, in the order of their images Hous1 .. Hous13
      Class[] classes = new Class[]{HouseOne.class, HouseTwo.class, HouseThree.class, PointsUpgrade.class, CostReduceUpgrade.class, CellDeleteUpgrade.class, BombUpgrade.class, HorizontalLineBuilding.class, VerticalLineUpgrade.class, RainBuilding.class, ColorEraserBuilding.class, HouseTwelve.class, HouseThirteen.class};
      // stepCount is the last valid index, 12, not the number of classes.
      stepClasses = classes;
      stepCount = classes.length - 1;
   }
}
