package app.bitmatrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MaskScorer's four penalties on small matrices (scores worked out by hand) and its mask patterns. */
public class MaskScorerTest {

    /** Builds a matrix from rows of '0'/'1'. */
    private static ByteMatrix matrix(String... rows) {
        // Width comes from the first row and height from the number of rows.
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                // Subtracting '0' turns the characters '0' and '1' into the values 0 and 1.
                m.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void runsOfFiveOrMore() {
        // A run of 6 ended by a change (3 + 1) and a run of 5 at the line's end (3); columns of 1 cell add 0.
        assertEquals(7, MaskScorer.computePenalty(matrix("00000011111")));
        // The same run of 5 down a column; a run of 4 adds nothing.
        assertEquals(3, MaskScorer.computePenalty(matrix("1", "1", "1", "1", "1")));
        // A run of 4 across and single cells down add nothing.
        assertEquals(0, MaskScorer.computePenalty(matrix("0000")));
        // 6x6 of one value: six rows and six columns, each a run of 6 worth 4.
        ByteMatrix plain = new ByteMatrix(6, 6);
        plain.fill((byte) 0);
        assertEquals(48, MaskScorer.computePenalty(plain));
        // ... 25 overlapping 2x2 blocks of 3 each, and no dark cell at all (100).
        assertEquals(75, MaskScorer.penaltyBlocks(plain));
        assertEquals(100, MaskScorer.penaltyBalance(plain));
    }

    @Test
    public void twoByTwoBlocks() {
        // Nine dark cells hold four overlapping 2x2 blocks, each worth 3: 12.
        assertEquals(12, MaskScorer.penaltyBlocks(matrix("111", "111", "111")));
        // Only the top-left 2x2 is all one value: 3.
        assertEquals(3, MaskScorer.penaltyBlocks(matrix("110", "110", "001")));
        // A diagonal has no 2x2 block of one value.
        assertEquals(0, MaskScorer.penaltyBlocks(matrix("10", "01")));
    }

    @Test
    public void finderLikePatterns() {
        // At the edge the white check passes: 40 in a row, 40 in a column.
        assertEquals(40, MaskScorer.penaltyFinderPatterns(matrix("1011101")));
        assertEquals(40, MaskScorer.penaltyFinderPatterns(matrix("1", "0", "1", "1", "1", "0", "1")));
        // Four light cells on the right are enough.
        assertEquals(40, MaskScorer.penaltyFinderPatterns(matrix("100010111010000")));
        // A dark cell within four cells on both sides: no penalty.
        assertEquals(0, MaskScorer.penaltyFinderPatterns(matrix("100010111010001")));
    }

    @Test
    public void darkLightBalance() {
        // 7 dark of 10: |14 - 10| * 10 / 10 = 4, times 10.
        assertEquals(40, MaskScorer.penaltyBalance(matrix("1111111000")));
        // 5 dark of 11: 10 / 11 truncates to 0.
        assertEquals(0, MaskScorer.penaltyBalance(matrix("00000011111")));
        // 5 dark of 7: 30 / 7 = 4.
        assertEquals(40, MaskScorer.penaltyBalance(matrix("1011101")));
    }

    @Test
    public void maskPatterns() {
        // Expected isMaskedBit for patterns 0..7 at (x, y) = (1, 2), (3, 3), (1, 0).
        int[][] cells = {{1, 2}, {3, 3}, {1, 0}};
        // Each string holds one expected bit per pattern, with pattern 0 first.
        String[] expected = {"01010010", "10111001", "01001110"};
        for (int c = 0; c < cells.length; c++) {
            for (int p = 0; p < 8; p++) {
                assertEquals("pattern " + p + " cell " + c, expected[c].charAt(p) == '1',
                        MaskScorer.isMaskedBit(p, cells[c][0], cells[c][1]));
            }
        }
        // Only patterns 0 to 7 exist; 8 must throw with exactly this message.
        try {
            MaskScorer.isMaskedBit(8, 0, 0);
            throw new AssertionError("pattern 8 accepted");
        } catch (IllegalArgumentException expectedError) {
            assertEquals("Invalid mask pattern: 8", expectedError.getMessage());
        }
    }
}
