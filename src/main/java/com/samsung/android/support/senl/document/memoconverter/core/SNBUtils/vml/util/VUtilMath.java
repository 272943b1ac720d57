/*
 * Angle and distance helpers. getThreePointDegree finds the angle at vertex (x1,y1) between the
 * points (x0,y0) and (x2,y2) using the law of cosines. It then maps that angle into 0..360 or
 * -360..0 according to its flags and which side of the vertex point 2 lies on.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util;

public class VUtilMath {
    public static double degreeToRadian(float angle) {
        return Math.PI * angle / 180.f;
    }

    public static double getPointDistance(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return Math.sqrt(dy * dy + dx * dx);
    }

    public static double getThreePointDegree(double x0, double y0, double x1, double y1, double x2, double y2, boolean invert, float rotation, boolean android_degree) {
        double l0 = Math.pow(getPointDistance(x0, y0, x1, y1), 2);
        double l1 = Math.pow(getPointDistance(x1, y1, x2, y2), 2);
        double l2 = Math.pow(getPointDistance(x0, y0, x2, y2), 2);
        // l0 and l1 are the squared sides meeting at the vertex, and l2 is the squared opposite
        // side. For (1,0), (0,0) and (0,1): l0=1, l1=1, l2=2, so cosTheta=0 and theta=90. If
        // either point coincides with the vertex, this gives 0/0 and the result is NaN.
        double cosTheta = (l0 + l1 - l2) / (2 * getPointDistance(x0, y0, x1, y1) * getPointDistance(x1, y1, x2, y2));
        double theta = radianToDegree(Math.acos(cosTheta));
        // This is the y component of the offset from (x1,y1) to (x2,y2) after that offset is
        // rotated by -rotation degrees. Only its sign is used below.
        double crossProduct = Math.cos(degreeToRadian(-rotation)) * (y2 - y1) + Math.sin(degreeToRadian(-rotation)) * (x2 - x1);

        // In Android mode, invert and rotation are ignored. Only whether point 2 lies below the
        // vertex decides the result: theta 90 returns 90 when y1<y2, and 270 otherwise.
        if (android_degree) {
            if (y1 < y2) {
                return theta;
            } else {
                return 360 - theta;
            }
        } else {
            // With invert, the result stays in 0..360. Without it, the result stays in -360..0: a
            // negative crossProduct gives -theta, and otherwise theta-360, so theta 90 becomes
            // -270.
            if (invert) {
                if (0 > crossProduct) {
                    return 360 - theta;
                } else {
                    return theta;
                }
            }
            else {
                if (0 > crossProduct) {
                    return -theta;
                } else {
                    return theta - 360;
                }
            }
        }
    }

    public static double radianToDegree(double radian) {
        return 180.f * radian / Math.PI;
    }
}
