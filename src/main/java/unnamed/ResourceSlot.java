/*
 * Pairs an Item with a level that starts at 1.
 */
package unnamed;

final class ResourceSlot
{
  Item owner;
  int level;

  ResourceSlot(Item entry)
  {
    this.owner = entry;
    this.level = 1;
  }
}
