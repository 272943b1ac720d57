package converter;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertItem;

/**
 * The contract through which outside callers have old memo files converted into notes: connect
 * with init, queue items with convert, and disconnect with release.
 */
public interface ParcelMapReader {
    void init();

    void convert(IConvertItem convertItem, Layer layer);

    void release();
}
