package app.bitmatrix;

import java.util.Arrays;

/**
 * A class which wraps a 2D array of bytes. The default usage is signed. If you want to use it as a
 * unsigned container, it's up to you to do byteValue & 0xFF at each location.
 */
public final class ByteMatrix {

  /**
   * Indexed as [y][x], so each inner array is one row of width cells.
   */
  private final byte[][] array;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    array = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void fill(byte value) {
    for (byte[] b : array) {
      Arrays.fill(b, value);
    }
  }

  public byte get(int x, int y) {
    return array[y][x];
  }

  /**
   * Returns the backing array itself, so writes through it change this matrix.
   */
  public byte[][] getArray() {
    return array;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Only the low 8 bits are kept, so 255 is stored as -1 and 256 as 0.
   */
  public void set(int x, int y, int value) {
    array[y][x] = (byte) value;
  }

  public void setBoolean(int x, int y, boolean value) {
    array[y][x] = (byte) (value ? 1 : 0);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytesY = array[y];
      for (int x = 0; x < width; ++x) {
        // Each cell prints as two characters, and any value other than 0 or 1 prints as blanks.
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

}
