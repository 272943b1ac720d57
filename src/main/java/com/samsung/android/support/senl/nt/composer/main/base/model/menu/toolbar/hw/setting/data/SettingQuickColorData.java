/*
 * Keeps the five quick-pick pen colors as HSV triples and persists them as one string. The
 * constructor fills every slot with defaults and then calls restore, which reads the current
 * preference key. If that key has no value, restore joins the legacy per-index values instead.
 * Stored or legacy strings are parsed by loadPreference into HsvColor objects. Each setter
 * rewrites the whole five-slot string through saveData, and getInfoString builds that string in
 * the same format loadPreference reads.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.graphics.Color;

import androidx.annotation.IntRange;
import androidx.annotation.Size;

import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenPreferenceResolver;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.SPenVersion;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants.Default;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SettingQuickColorData extends AbsMigrationPolicy<SettingQuickColorData.HsvColor[]> {
    private static final String TAG = Logger.createTag("SettingQuickColorData");

    private static final String DIVIDE = ";";
    private static final int QUICK_COLOR_MAX = 5;
    private static final String KEY_SETTING_QUICK_COLOR_ = "KEY_SETTING_QUICK_COLOR_";

    /**
     * The constructor fills these slots with defaults before restore runs, so no slot is null
     * after construction, and slots that a shorter stored string does not reach keep their
     * default.
     */
    private final HsvColor[] mQuickColor = new HsvColor[QUICK_COLOR_MAX];

    /**
     * One color held as three floats, in the HSV order that ColorCompat converts to and from an
     * ARGB int.
     */
    public static class HsvColor {
        private static final int HSV_COUNT = 3;
        private static final String DIVIDE_HSV = ":";

        private final float[] mColor = new float[HSV_COUNT];

        public HsvColor(float[] c) {
            setHSV(c);
        }

        /**
         * Parses the "h:s:v:" form made by getString. String.split drops the trailing empty token,
         * so a valid entry yields exactly three tokens. Any other count throws
         * IndexOutOfBoundsException, and a token that is not a number throws
         * NumberFormatException.
         */
        public HsvColor(String hsvString) {
            String[] token = hsvString.split(DIVIDE_HSV);
            if (mColor.length != token.length) {
                throw new IndexOutOfBoundsException("Different data size");
            }
            for (int i = 0; i < HSV_COUNT; i++) {
                mColor[i] = Float.parseFloat(token[i]);
            }
        }

        public HsvColor(int c) {
            ColorCompat.colorToHSV(c, mColor);
        }

        public void setHSV(float[] c) {
            // Copies only the first three values, so the caller's array is not kept; an array
            // shorter than three throws.
            System.arraycopy(c, 0, mColor, 0, HSV_COUNT);
        }

        public int getColor() {
            return ColorCompat.HSVToColor(mColor);
        }

        /**
         * Returns the live array, so writing into it changes this color at once but does not save
         * it.
         */
        public float[] getHsvColor() {
            return mColor;
        }

        /**
         * For example {120.0, 0.5, 1.0} becomes "120.0:0.5:1.0:", and the trailing ':' is harmless
         * when parsing.
         */
        public String getString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mColor.length; i++) {
                sb.append(mColor[i]).append(DIVIDE_HSV);
            }
            return sb.toString();
        }

        public static float[] getColorArray(HsvColor hsvColor) {
            return hsvColor.mColor;
        }
    }

    public void setQuickHSVColor(@IntRange(from = 0, to = QUICK_COLOR_MAX - 1) int index,
            @Size(3) float[] c) {
        // The @IntRange hint is not checked at runtime, so an index outside 0..4 throws
        // ArrayIndexOutOfBoundsException; every change rewrites all five slots in storage.
        mQuickColor[index].setHSV(c);
        saveData();
    }

    public float[] getQuickHSVColor(@IntRange(from = 0, to = QUICK_COLOR_MAX - 1) int index) {
        return HsvColor.getColorArray(mQuickColor[index]);
    }

    public int getQuickColor(@IntRange(from = 0, to = QUICK_COLOR_MAX - 1) int index) {
        return mQuickColor[index].getColor();
    }

    public SettingQuickColorData() {
        // Defaults are loaded before restore so that a stored string covering fewer slots, or
        // parsing that stops partway, still leaves every slot filled.
        super(KEY_SETTING_QUICK_COLOR_, true);
        loadDefault(mQuickColor);
        restore(mQuickColor);
    }

    @Override
    public void loadDefault(HsvColor[] variable) {
        for (int i = 0; i < variable.length; i++) {
            variable[i] = new HsvColor(Default.QUICK_COLOR[i]);
        }
    }

    @Override
    public void loadPreference(HsvColor[] variable, String preferenceValue) {
        LoggerBase.i(TAG, "loadPreference : " + preferenceValue);
        // The stored form is five HsvColor strings, each followed by ';', for example
        // "0.0:1.0:1.0:;...". More than five tokens is rejected. Fewer tokens overwrite only the
        // leading slots.
        String[] tokens = preferenceValue.split(DIVIDE);
        if (tokens.length > variable.length) {
            throw new IndexOutOfBoundsException("stored data is bigger then variable array");
        }
        for (int i = 0; i < tokens.length; i++) {
            variable[i] = new HsvColor(tokens[i]);
        }
    }

    @Override
    public void migrate(HsvColor[] variable, LegacyVersionException e) {
        SPenVersion.Version version = e.getVersion();
        LoggerBase.i(TAG, "migrateByVersion " + version.name());
        loadPreference(variable, e.getValue());
    }

    @Override
    public void store(HsvColor[] variable) {
        saveData();
    }

    @Override
    public void restore(HsvColor[] variable) {
        // First tries the current key; if the resolver throws NoSuchFieldException, the legacy
        // per-index values are read instead. Malformed data goes to onException. A
        // LegacyVersionException first resets all slots to defaults and then hands the legacy
        // value to migration.
        try {
            try {
                loadPreference(variable, SPenPreferenceResolver.getLatestString(getPreferenceKey()));
            } catch (NoSuchFieldException e) {
                loadPreference(variable, loadLegacyData());
            }
        } catch (NoSuchFieldException | IndexOutOfBoundsException | NumberFormatException ex) {
            onException(variable, ex);
        } catch (LegacyVersionException e) {
            loadDefault(variable);
            migration(variable, e);
        }
    }

    // Collects the per-index legacy values, which the resolver reports through LegacyVersionException
    private String loadLegacyData() throws NoSuchFieldException {
        StringBuilder sb = new StringBuilder();
        // Only indices 0 to 2 are read (QUICK_COLOR_MAX - 2). A key whose value comes back without
        // an exception adds nothing to the result.
        for (int i = 0; i < QUICK_COLOR_MAX - 2; i++) {
            try {
                SPenPreferenceResolver.getLatestString(getPreferenceKey() + i);
            } catch (LegacyVersionException e) {
                sb.append(e.getValue()).append(DIVIDE);
            }
        }
        return sb.toString();
    }

    private int removeAlpha(int c) {
        // Rebuilds the color with alpha forced to 255, so 0x80FF0000 and 0xFFFF0000 both become
        // 0xFFFF0000.
        return Color.rgb(Color.red(c), Color.green(c), Color.blue(c));
    }

    public boolean isEqualsExceptAlpha(@IntRange(from = 0, to = QUICK_COLOR_MAX - 1) int index,
            int color) {
        // The stored HSV is converted back to an int before the compare, so the two colors must
        // match in RGB after that conversion.
        return removeAlpha(mQuickColor[index].getColor()) == removeAlpha(color);
    }

    private void saveData() {
        saveData(getInfoString());
    }

    @Override
    public boolean replace(String value) {
        return replace(mQuickColor, value);
    }

    @Override
    public String getInfoString() {
        // Produces the same ';'-joined, trailing-';' form that loadPreference splits, with one
        // HsvColor string per slot.
        StringBuilder sb = new StringBuilder();
        for (HsvColor hsv : mQuickColor) {
            sb.append(hsv.getString()).append(DIVIDE);
        }
        return sb.toString();
    }
}
