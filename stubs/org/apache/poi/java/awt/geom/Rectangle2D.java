package org.apache.poi.java.awt.geom;

/**
 * Stand-in for the Android port of Apache POI, which moves java.awt into this package; on this
 * host java.awt is there, so this is java.awt.geom.Rectangle2D under the name that the code uses.
 */
public abstract class Rectangle2D extends java.awt.geom.Rectangle2D {
    public static class Double extends java.awt.geom.Rectangle2D.Double {
        public Double(double x, double y, double w, double h) {
            super(x, y, w, h);
        }
    }
}
