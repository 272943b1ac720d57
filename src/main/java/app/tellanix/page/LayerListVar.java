/*
 * Compares two pages' layer lists for VariableComparator: the lists match only when both are
 * LayerListVar values of equal length whose layers agree pairwise, in order, under
 * SyncUtils.isSameObject.
 */
package app.tellanix.page;

import com.samsung.android.support.senl.cm.base.common.util.VariableComparator;

import java.util.List;

import util.SyncUtils;

/** A page's layers, the same when both pages hold layers with the same content in the same order. */
public class LayerListVar extends VariableComparator.ObjectVar<List> {
    public LayerListVar(List layers) {
        super("mLayerList", layers);
    }

    @Override
    public boolean isSame(VariableComparator.Var other) {
        if (!(other instanceof LayerListVar)) {
            return false;
        }
        List otherLayers = ((LayerListVar) other).mValue;
        // Two null lists count as the same; a null list never matches a non-null one.
        if (mValue == null || otherLayers == null) {
            return mValue == otherLayers;
        }
        if (mValue.size() != otherLayers.size()) {
            return false;
        }
        for (int i = 0; i < mValue.size(); i++) {
            if (!SyncUtils.isSameObject(mValue.get(i), otherLayers.get(i))) {
                return false;
            }
        }
        return true;
    }
}
