/*
 * Holds the handwriting toolbar's setting state: subclasses answer the abstract enablement and
 * quick-count queries, and this class keeps three persisted selections for pen type, primitive
 * type and whether assistance is used. Each selection sits in an InstancePrefData wrapper that
 * reads its preference through SPenPreferenceResolver once, when the wrapper is built. The wrapper
 * writes back on every set, so the getters return the cached value and do not reread storage. The
 * field initializers run when a subclass instance is constructed, so the three preferences are
 * loaded at that moment.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;

public abstract class SettingToolbarItemData {
    private static final String PEN_TYPE = "pen_type";
    private static final String PRIMITIVE_TYPE = "primitive_type";
    private static final String ASSISTANCE_USED = "assistance_used";

    /**
     * Caches one preference value of type T under mPrefKey. Only Integer, Boolean and String are
     * handled, and for any other default type mData stays null.
     */
    public static class InstancePrefData <T> {
        String mPrefKey;
        T mData;

        public InstancePrefData(String prefKey, T defaultData) {
            mPrefKey = prefKey;
            // The runtime type of the default picks which resolver getter is used; a null default
            // matches no branch and leaves mData null.
            if (defaultData instanceof Integer) {
                mData = (T) (Integer) SPenPreferenceResolver.getInt(prefKey, ((Integer) defaultData).intValue());
            } else if (defaultData instanceof Boolean) {
                mData = (T) (Boolean) SPenPreferenceResolver.getBoolean(prefKey, ((Boolean) defaultData).booleanValue());
            } else if (defaultData instanceof String) {
                mData = (T) SPenPreferenceResolver.getString(prefKey, (String) defaultData);
            }
        }

        public T getData() {
            return mData;
        }

        public void setData(T data) {
            mData = data;
            // The cache is updated first, then written through at once. Null data matches no
            // branch, so the cache becomes null while the stored preference keeps its old value.
            if (mData instanceof Integer) {
                SPenPreferenceResolver.setInt(mPrefKey, ((Integer) mData).intValue());
            } else if (data instanceof Boolean) {
                SPenPreferenceResolver.setBoolean(mPrefKey, ((Boolean) mData).booleanValue());
            } else if (data instanceof String) {
                SPenPreferenceResolver.setString(mPrefKey, (String) mData);
            }
        }
    }

    /**
     * Pen type and primitive type both fall back to 2, and assistance to true, when nothing is
     * stored under their keys.
     */
    InstancePrefData<Integer> mPenTypeInstancePrefData = new InstancePrefData<>(PEN_TYPE, 2);
    InstancePrefData<Integer> mPrimitiveTypeInstancePrefData = new InstancePrefData<>(PRIMITIVE_TYPE, 2);
    InstancePrefData<Boolean> mAssistanceUsedData = new InstancePrefData<>(ASSISTANCE_USED, true);

    public abstract boolean isEnabledAssistance();

    public abstract boolean isEnabledPenStyle();

    public abstract boolean isEnabledEasyWritingPad();

    public abstract boolean isEnabledConvertToText();

    public abstract boolean isEnabledCleanUpAndConvertText();

    public abstract boolean isEnabledLockCanvas();

    public abstract boolean isEnabledStraighten();

    public abstract boolean isEnabledAutoFixShapes();

    public abstract boolean isEnabledSpenToText();

    public abstract boolean isEnableQuickColor();

    public abstract int getQuickColorUseCount();

    public abstract boolean isEnableQuickSize();
    public abstract int getQuickSizeUseCount();

    public int getSelectedPenTypeItem() {
        // Auto-unboxing happens here, so a null cached value would throw NullPointerException.
        return mPenTypeInstancePrefData.getData();
    }
    public int getSelectedPrimitiveTypeItem() {
        return mPrimitiveTypeInstancePrefData.getData();
    }

    public boolean isUsedAssistance() { return mAssistanceUsedData.getData(); }

    public void setSelectedPenTypeItem(int type) {
        mPenTypeInstancePrefData.setData(type);
    }

    public void setSelectedPrimitiveTypeItem(int type) {
        mPrimitiveTypeInstancePrefData.setData(type);
    }

    public void setUsedAssistance(boolean data) { mAssistanceUsedData.setData(data); }
}
