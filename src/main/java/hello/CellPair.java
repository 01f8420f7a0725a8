/*
 * Bundles the two pieces that GameBoard.trySwap exchanges.
 */
package hello;

/**
 * Пара ячеек.
 */
final class CellPair {
    Piece first;
    Piece second;

    CellPair(Piece first, Piece second) {
        this.first = first;
        this.second = second;
    }
}
