package androidx.activity.result;

/** Geometry of the memo converter's drawing layer. */
public final class Layer {

    private Layer() {
    }

    /** The y of the point at this angle on a circle (or ellipse row) of this radius around center. */
    public static double computeY(double angle, double radius, double center) {
        return Math.sin(angle) * radius + center;
    }
}
