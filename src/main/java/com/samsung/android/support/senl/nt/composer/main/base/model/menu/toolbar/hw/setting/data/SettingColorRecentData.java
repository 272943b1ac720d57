/*
 * Keeps the most recently picked colors, at most eight, in an insertion-ordered map from a color
 * int to its HSV triple, and persists them under one preference key through the base migration
 * policy. The constructor builds the capped map and hands it to the base restore. The
 * loadPreference and migrate overrides fill a map from a semicolon-separated string, and
 * loadDefault clears it. addRecentColor moves a color to the newest end and schedules a debounced
 * store on the Handler. getRecentColors returns the colors newest first.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data;

import android.os.Handler;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.AbsMigrationPolicy;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.migration.LegacyVersionException;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingColorRecentData extends AbsMigrationPolicy<LinkedHashMap<Integer, float[]>> {
    private static final String TAG = Logger.createTag("SettingColorRecentData");

    private static final String KEY_SETTING_COLOR_RECENT = "KEY_SETTING_COLOR_RECENT";
    /**
     * Delay before the pending store runs; each call to slackStore restarts it.
     */
    private static final int RECENT_COLOR_SAVE_INTERVAL_MS = 500;
    /**
     * Cap on kept colors; removeEldestEntry drops the oldest entry once a ninth is put.
     */
    private static final int RECENT_COLOR_CAPACITY = 8;

    /**
     * Insertion order is recency order: the first entry is the oldest color and the last is the
     * newest.
     */
    LinkedHashMap<Integer, float[]> mLinkedHashMap;

    Handler mHandler;
    Runnable mRecentColorSaveRunnable;

    /**
     * Clears target and parses consecutive hue;saturation;value triples, keying each by its
     * converted color; null or empty input returns early and leaves target untouched. For example
     * "0.0;1.0;1.0;120.0;0.5;0.5;" gives two entries, since split drops the trailing empty piece.
     */
    private void loadData(LinkedHashMap<Integer, float[]> target, String value) {
        ComposerLogger.log("loadData : ", value, TAG);
        if (value == null || value.isEmpty()) {
            return;
        }
        target.clear();
        String[] data = value.split(";");
        float[] hsv;
        for (int index = 0; index < data.length; ) {
            hsv = new float[3];
            hsv[0] = Float.parseFloat(data[index++]);
            hsv[1] = Float.parseFloat(data[index++]);
            hsv[2] = Float.parseFloat(data[index++]);
            // A triple whose color equals an earlier one replaces its value but keeps the earlier
            // position.
            target.put(ColorCompat.HSVToColor(hsv), hsv);
        }
    }

    @Override
    public String getInfoString() {
        return getInfoString(mLinkedHashMap);
    }

    /**
     * Writes each entry as h;s;v; in map order, oldest first, which is the format loadData reads;
     * an empty map gives an empty string.
     */
    private String getInfoString(LinkedHashMap<Integer, float[]> target) {
        StringBuilder buf = new StringBuilder();
        Iterator<Map.Entry<Integer, float[]>> itr = target.entrySet().iterator();

        while (itr.hasNext()) {
            Map.Entry<Integer, float[]> entry = itr.next();
            buf.append(entry.getValue()[0]);
            buf.append(';');
            buf.append(entry.getValue()[1]);
            buf.append(';');
            buf.append(entry.getValue()[2]);
            buf.append(';');
        }
        return buf.toString();
    }

    @Override
    public void loadDefault(LinkedHashMap<Integer, float[]> target) {
        target.clear();
    }

    @Override
    public void loadPreference(LinkedHashMap<Integer, float[]> target, String value) {
        loadData(target, value);
    }

    @Override
    public void migrate(LinkedHashMap<Integer, float[]> target, LegacyVersionException value) {
        loadData(target, value.getValue());
    }

    @Override
    public void store(LinkedHashMap<Integer, float[]> target) {
        String buf = getInfoString(target);
        ComposerLogger.log("store : ", buf, TAG);
        super.saveData(buf);
    }

    public SettingColorRecentData() {
        super(KEY_SETTING_COLOR_RECENT);
        // The map is built before restore, so entries loaded from storage are already capped and
        // only the last eight in the string are kept.
        mLinkedHashMap = new LinkedHashMap<Integer, float[]>(RECENT_COLOR_CAPACITY) {
            @Override
            public boolean removeEldestEntry(Map.Entry<Integer, float[]> eldest) {
                return size() > RECENT_COLOR_CAPACITY;
            }
        };
        super.restore(mLinkedHashMap);

        // Handler() binds to the Looper of the constructing thread, so construction needs a thread
        // that has one, and the save runs on that thread.
        mHandler = new Handler();
        // One shared runnable lets slackStore cancel and re-post the same pending save; it writes
        // whatever the map holds when it runs.
        mRecentColorSaveRunnable = new Runnable() {
            @Override
            public void run() {
                store(mLinkedHashMap);
            }
        };
    }

    public void addRecentColor(int color) {
        LoggerBase.i(TAG, "addRecentColor : " + Integer.toHexString(color));
        // LinkedHashMap.put on an existing key keeps the old position, so the color is removed
        // first to move it to the newest end.
        if (mLinkedHashMap.containsKey(color)) {
            mLinkedHashMap.remove(color);
        }
        float[] hsv = new float[3];
        ColorCompat.colorToHSV(color, hsv);
        mLinkedHashMap.put(color, hsv);
        slackStore();
    }

    public List<SpenHSVColor> getRecentColors() {
        List<SpenHSVColor> colorList = new ArrayList<>();
        for (Map.Entry<Integer, float[]> entry : mLinkedHashMap.entrySet()) {
            // Inserting each entry at index 0 reverses map order, so the list starts with the
            // newest color.
            colorList.add(0, new SpenHSVColor(entry.getValue()));
        }
        return colorList;
    }

    @Override
    public boolean replace(String data) {
        // The map is emptied before the base replace receives it together with data.
        mLinkedHashMap.clear();
        return super.replace(mLinkedHashMap, data);
    }

    public void slackStore() {
        // Any pending save is cancelled and a new one is posted, so several changes within 500 ms
        // cause a single store.
        mHandler.removeCallbacks(mRecentColorSaveRunnable);
        mHandler.postDelayed(mRecentColorSaveRunnable, RECENT_COLOR_SAVE_INTERVAL_MS);
    }
}
