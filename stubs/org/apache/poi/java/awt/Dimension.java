package org.apache.poi.java.awt;

/**
 * Stand-in for the Android port of Apache POI, which moves java.awt into this package; on this
 * host java.awt is there, so this is java.awt.Dimension under the name that the code uses.
 */
public class Dimension extends java.awt.Dimension {
    public Dimension(int width, int height) {
        super(width, height);
    }
}
