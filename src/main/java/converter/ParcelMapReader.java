package converter;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertItem;

/**
 * The app's converter of old notes from outside files, which reports to the given Layer once
 * init() has connected it.
 */
public interface ParcelMapReader {
    void convert(IConvertItem convertItem, Layer layer);

    void init();

    void release();
}
