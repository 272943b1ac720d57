package app.tellanix.page;

import com.samsung.android.support.senl.cm.base.common.util.VariableComparator;

import java.util.Map;

/** A page's canvas cache entries, the same when both pages hold equal entries under the same keys. */
public class CanvasCacheVar extends VariableComparator.ObjectVar<Map> {
    public CanvasCacheVar(Map canvasCacheDataMap) {
        super("mCanvasCacheDataMap", canvasCacheDataMap);
    }
}
