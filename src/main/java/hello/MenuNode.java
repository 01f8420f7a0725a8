/*
 * A singly linked list node holding text, empty by default.
 */
package hello;

final class MenuNode {
    String text = "";
    MenuNode next = null;
}
