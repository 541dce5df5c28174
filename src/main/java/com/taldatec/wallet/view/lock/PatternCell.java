/*
 * An immutable row and column pair handed out from a table filled when the class loads. The
 * constructor is private, so of is the only way to get a cell, and an index outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.taldatec.wallet.view.lock;

/**
 * 九宫格中的一个点，行列为0到2；每个位置只有一个实例，图案列表可直接比较
 */
public class PatternCell {
    private static final PatternCell[][] CELLS = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new PatternCell(row, column);
            }
        }
    }

    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    static PatternCell of(int row, int column) {
        return CELLS[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
