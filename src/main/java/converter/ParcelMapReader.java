package converter;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertItem;

/** The app's conversion of old documents into notes, connected between init() and release(). */
public interface ParcelMapReader {
    void init();

    void convert(IConvertItem convertItem, Layer layer);

    void release();
}
