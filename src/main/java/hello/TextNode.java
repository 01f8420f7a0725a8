/*
 * Singly linked node holding a string, empty by default, and the next node.
 */
package hello;

final class TextNode
{
    String text = "";
    TextNode next = null;
}
