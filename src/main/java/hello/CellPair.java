package hello;

/**
 * Пара ячеек.
 */
final class CellPair {
    Piece first;
    Piece second;

    /**
     * Both pieces must be non-null; trySwap uses them without checks.
     */
    CellPair(Piece k1, Piece k2) {
        first = k1;
        second = k2;
    }
}
