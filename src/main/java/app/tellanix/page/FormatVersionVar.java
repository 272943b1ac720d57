package app.tellanix.page;

import com.samsung.android.support.senl.cm.base.common.util.VariableComparator;

/** A page's format version, as a compared variable. */
public class FormatVersionVar extends VariableComparator.IntVar {
    public FormatVersionVar(int formatVersion) {
        super("mFormatVersion", formatVersion);
    }
}
