/*
 * Maps a list of points into a w-by-h target area. It scales x and y by factors derived from the
 * four reference sizes and the target size, then subtracts offsets so a reference region is
 * centred. The z value is kept unchanged. Finally it appends the midpoint of the points at indices
 * 5 and 6, mapped the same way.
 */
package com.melsanor.view;

import java.util.ArrayList;
import java.util.List;

import app.face2.ReferenceSize;

import app.geometry.Point3f;

public class PointFitter {
    public float sizeX = ReferenceSize.refWidth;
    public float sizeY = ReferenceSize.refHeight;
    public float sizeZ = ReferenceSize.refLargeWidth;
    public float sizeW = ReferenceSize.refLargeHeight;

    public void setSize(float sizeX, float sizeY, float sizeZ, float sizeW) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.sizeW = sizeW;
    }

    public List<Point3f> fitPoints(List<Point3f> points, int w, int h) {
        // For example, sizes 100, 200, 50 and 50 give basic = min(2, 4) = 2. That makes
        // indexRefWidth 50 and indexRefHeight 100, so spaceWidth is 0 and spaceHeight is 25.
        float basic = Math.min(sizeX / sizeZ, sizeY / sizeW);
        float indexRefWidth = sizeX / basic;
        float indexRefHeight = sizeY / basic;

        float spaceWidth = (indexRefWidth - sizeZ) / 2;
        float spaceHeight = (indexRefHeight - sizeW) / 2;

        // A zero w or h, or a zero reference size, divides a float by zero and gives Infinity or
        // NaN rather than an exception.
        float trans = Math.max(sizeX / w, sizeY / h);
        float scaleWidth = indexRefWidth * trans * w / sizeX;
        float scaleHeight = indexRefHeight * trans * h / sizeY;

        // The list must hold at least seven points; otherwise get throws
        // IndexOutOfBoundsException.
        Point3f person = points.get(5);
        Point3f person6 = points.get(6);

        float avgX = (person.x + person6.x) / 2;
        float avgY = (person.y + person6.y) / 2;
        float avgZ = (person.z + person6.z) / 2;
        Point3f avgPoint = new Point3f(avgX, avgY, avgZ);

        List<Point3f> res = new ArrayList<>();
        for (Point3f p : points) {
            float resX = p.x * scaleWidth - spaceWidth;
            float resY = p.y * scaleHeight - spaceHeight;
            res.add(new Point3f(resX, resY, p.z));
        }

        float avgResX = avgPoint.x * scaleWidth - spaceWidth;
        float avgRexY = avgPoint.y * scaleHeight - spaceHeight;
        // The result always has one more element than the input, with the midpoint last.
        res.add(new Point3f(avgResX, avgRexY, avgPoint.z));
        return res;
    }
}
