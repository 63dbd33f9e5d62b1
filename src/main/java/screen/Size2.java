/*
 * Immutable width and height pair with value equality and a "WxH" string form.
 */
package screen;

public class Size2 {
  public final int width;
  public final int height;

  public Size2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    if (obj instanceof Size2) {
      Size2 other = (Size2) obj;
      return width == other.width && height == other.height;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Swaps the two 16-bit halves of width before the XOR with height, so Size2(1, 0) hashes to
    // 65536 and Size2(0, 1) hashes to 1.
    return ((width << 16) | (width >>> 16)) ^ height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
