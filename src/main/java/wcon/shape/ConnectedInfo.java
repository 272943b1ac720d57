package wcon.shape;

import android.graphics.PointF;

import compare.Equatable;

import java.util.ArrayList;

import util.SyncUtils;

/** A connection point of a shape and the uuids (UuidItem) of the objects connected there. */
public class ConnectedInfo implements Equatable {
    public PointF point = new PointF();
    public ArrayList uuids = new ArrayList();

    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof ConnectedInfo)) {
            return false;
        }
        ConnectedInfo info = (ConnectedInfo) other;
        return SyncUtils.isSameObject(point, info.point) && SyncUtils.isSameList(uuids, info.uuids);
    }
}
