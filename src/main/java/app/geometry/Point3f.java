/*
 * Immutable point of three float coordinates, set once in the constructor.
 */
package app.geometry;

public class Point3f {
    public final float x;
    public final float y;
    public final float z;

    public Point3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
