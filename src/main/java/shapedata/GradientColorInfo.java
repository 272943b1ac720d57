package shapedata;

import compare.Equatable;

/** One stop of a line's gradient: its colour and its position along the gradient (0 to 1). */
public class GradientColorInfo implements Equatable {
    public int color;
    public float position;

    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof GradientColorInfo)) {
            return false;
        }
        GradientColorInfo info = (GradientColorInfo) other;
        return color == info.color && Float.compare(position, info.position) == 0;
    }
}
