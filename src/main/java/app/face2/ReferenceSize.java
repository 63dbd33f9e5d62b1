/*
 * Fixed reference frame sizes, one normal and one large width-height pair.
 */
package app.face2;

public abstract class ReferenceSize {

    public static float refWidth = 1280;
    public static float refHeight = 720;

    public static float refLargeWidth = 2562;
    public static float refLargeHeight = 1122;



}
