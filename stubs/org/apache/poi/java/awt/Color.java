package org.apache.poi.java.awt;

/**
 * Stand-in for the Android port of Apache POI, which moves java.awt into this package; on this
 * host java.awt is there, so this is java.awt.Color under the name that the code uses.
 */
public class Color extends java.awt.Color {
    public Color(int rgb) {
        super(rgb);
    }

    public static Color decode(String nm) {
        return new Color(Integer.decode(nm));
    }
}
