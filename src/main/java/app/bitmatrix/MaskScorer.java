package app.bitmatrix;

/**
 * Evaluates different types of "penalties" on a qr code.
 */
final class MaskScorer {
    /**
     * Penalizes runs of five or more equal cells in rows and in columns.
     *
     * @param matrix matrix to penalize
     * @return penalty score
     */
    static int computePenalty(ByteMatrix matrix) {
        // Rows and columns are scored separately, then added.
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    private static int penaltyRuns(ByteMatrix matrix, boolean isHorizontal) {
        // Rows are scanned by default; for columns the line count and length are swapped.
        int lineCount = matrix.getHeight();
        int lineLength = matrix.getWidth();
        if (!isHorizontal) {
            lineCount = matrix.getWidth();
            lineLength = matrix.getHeight();
        }

        byte[][] matrixByte = matrix.getArray();
        int iPenalty = 0;

        for (int i = 0; i < lineCount; i++) {
            // -1 stands for no previous cell, so the first cell of each line starts a new run.
            byte previousCell = -1;
            int runLength = 0;
            for (int j = 0; j < lineLength; j++) {
                byte cell = isHorizontal ? matrixByte[i][j] : matrixByte[j][i];
                if (cell == previousCell) {
                    runLength += 1;
                } else {
                    // A finished run of n >= 5 cells adds 3 + (n - 5), so a run of 7 adds 5.
                    if (runLength >= 5) {
                        iPenalty += 3 + (runLength - 5);
                    }
                    previousCell = cell;
                    runLength = 1;
                }
            }
            // The last run of a line never meets a differing cell, so it is scored here.
            if (runLength >= 5) {
                iPenalty += 3 + (runLength - 5);
            }
        }

        return iPenalty;
    }

    // Penalizes every 2x2 block of equal cells.
    static int penaltyBlocks(ByteMatrix matrix) {
        byte[][] matrixByte = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int iPenalty = 0;

        // Both loops stop one short because each block reaches one cell right and one down.
        // Overlapping blocks each count, so a 3x3 area of equal cells gives 4 blocks, or 12
        // points.
        for (int i = 0; i < height - 1; i++) {
            byte[] row = matrixByte[i];
            for (int j = 0; j < width - 1; j++) {
                int k = row[j];
                if (k == row[j + 1] && k == matrixByte[i + 1][j] && k == matrixByte[i + 1][j + 1]) {
                    iPenalty++;
                }
            }
        }

        return iPenalty * 3;
    }

    // Penalizes 1011101 patterns, in rows and in columns, that have no set cell in the four cells before or after them.
    static int penaltyFinderPatterns(ByteMatrix matrix) {
        byte[][] matrixByte = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int iPenalty = 0;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                byte[] row = matrixByte[i];
                // The white check is clamped to the row, so a pattern at an edge counts when the
                // in-bounds cells beside it hold no 1. At j = 0 the left range is empty and
                // passes.
                if (j + 6 < width && row[j] == 1 && row[j + 1] == 0 && row[j + 2] == 1 && row[j + 3] == 1
                        && row[j + 4] == 1 && row[j + 5] == 0 && row[j + 6] == 1
                        && (isWhiteRange(row, j - 4, j) || isWhiteRange(row, j + 7, j + 11))) {
                    iPenalty++;
                }
                if (i + 6 < height && matrixByte[i][j] == 1 && matrixByte[i + 1][j] == 0 && matrixByte[i + 2][j] == 1
                        && matrixByte[i + 3][j] == 1 && matrixByte[i + 4][j] == 1 && matrixByte[i + 5][j] == 0
                        && matrixByte[i + 6][j] == 1
                        && (isWhiteColumnRange(matrixByte, j, i - 4, i) || isWhiteColumnRange(matrixByte, j, i + 7, i + 11))) {
                    iPenalty++;
                }
            }
        }

        // Each match, in a row or a column, is worth 40 points.
        return iPenalty * 40;
    }

    // Penalizes how far the share of set cells is from one half.
    static int penaltyBalance(ByteMatrix matrix) {
        byte[][] matrixByte = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int ioccupiedBits = 0;

        for (int j = 0; j < height; ++j) {
            byte[] row = matrixByte[j];
            for (int k = 0; k < width; ++k) {
                if (row[k] == 1) {
                    ioccupiedBits++;
                }
            }
        }

        // Integer division truncates at each step. With 260 set cells out of 21x21 = 441, |520 -
        // 441| * 10 / 441 = 1, and times 10 this gives 10.
        return Math.abs((ioccupiedBits << 1) - matrix.getHeight() * matrix.getWidth()) * 10
                / (matrix.getHeight() * matrix.getWidth()) * 10;
    }

    /**
     * @param maskPattern mask pattern to check
     * @param x x coordinate in matrix
     * @param y y coordinate in matrix
     * @return true if that location is masked with the given mask pattern
     */
    static boolean isMaskedBit(int maskPattern, int x, int y) {
        // Returns true when the formula gives 0. For mask 0 at x = 1, y = 2, (3 & 1) = 1, so that
        // cell is not masked.
        int iMaskPattern = 0;
        switch (maskPattern) {
            case 0:
                iMaskPattern = (y + x) & 1;
                break;
            case 1:
                iMaskPattern = y & 1;
                break;
            case 2:
                iMaskPattern = x % 3;
                break;
            case 3:
                iMaskPattern = (y + x) % 3;
                break;
            case 4:
                // Integer division groups cells into blocks 3 wide and 2 tall.
                iMaskPattern = (y / 2 + x / 3) & 1;
                break;
            case 5:
                iMaskPattern = (y * x) % 3 + (y * x & 1);
                break;
            case 6:
                iMaskPattern = (y * x) % 3 + (y * x & 1);
                iMaskPattern &= 1;
                break;
            case 7:
                iMaskPattern = ((y + x & 1) + (y * x) % 3) & 1;
                break;
            default:
                // Only patterns 0 to 7 are accepted.
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return iMaskPattern == 0;
    }

    private static boolean isWhiteRange(byte[] arg, int i, int j) {
        int k = Math.max(i, 0);
        // The range [i, j) may reach past either end of the row, so it is clamped and cells
        // outside the row are not checked.
        int l = Math.min(j, arg.length);
        while (k < l) {
            if (arg[k] == 1) {
                return false;
            }
            k++;
        }
        return true;
    }

    private static boolean isWhiteColumnRange(byte[][] arg, int i, int j, int k) {
        int l = Math.max(j, 0);
        // Works like isWhiteRange but walks the rows at column i, clamped to the matrix height.
        int i1 = Math.min(k, arg.length);
        while (l < i1) {
            if (arg[l][i] == 1) {
                return false;
            }
            l++;
        }
        return true;
    }
}
