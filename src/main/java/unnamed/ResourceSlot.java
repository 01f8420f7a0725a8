package unnamed;

/**
 * Pairs an item with a count. A new slot starts at one unit.
 */
final class ResourceSlot
{
  Item item;
  int qty;

  ResourceSlot(Item entry)
  {
    this.item = entry;
    this.qty = 1;
  }
}
