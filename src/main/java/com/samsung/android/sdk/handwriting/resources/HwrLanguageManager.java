package com.samsung.android.sdk.handwriting.resources;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.handwriting.resources.impl.HWRPreloadLanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The handwriting recognizer's language packs: those preloaded on the device, those downloaded to
 * the app's files and those the language pack server offers. update() reads them again; get()
 * gives one pack. Downloads run one at a time through HwrDownloadManager.
 */
public class HwrLanguageManager {
    private static final String TAG = "HwrLanguageManager";
    static final String PACK_DIR = "hwr_language";

    public interface OnUpdateListener {
        void onComplete(int errorCode);
    }

    private final Context mContext;
    private final HashMap<String, HwrLanguagePack> mLanguagePackMap = new HashMap<>();
    private final HwrDownloadManager mDownloadManager = new HwrDownloadManager(mLanguagePackMap);
    private final List<String> mPreloadedLanguages = new ArrayList<>();

    public HwrLanguageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    File getPackDirectory() {
        return new File(mContext.getFilesDir(), PACK_DIR);
    }

    /**
     * Reads the packs again, on a worker thread when asked; the listener is then told on the main
     * thread, with 0.
     */
    public void update(final OnUpdateListener listener, boolean backgroundThread) {
        if (!backgroundThread) {
            reload();
            if (listener != null) {
                listener.onComplete(0);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                reload();
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(0);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private synchronized void reload() {
        List<String> preloaded = HWRPreloadLanguageManager.getPreloadedLanguages();
        Map<String, Integer> offered = HwrLanguagePackServer.getOfferedLanguages();
        TreeSet<String> locales = new TreeSet<>(preloaded);
        locales.addAll(offered.keySet());
        File[] downloaded = getPackDirectory().listFiles();
        if (downloaded != null) {
            for (File file : downloaded) {
                locales.add(file.getName());
            }
        }
        mPreloadedLanguages.clear();
        mPreloadedLanguages.addAll(preloaded);
        for (String locale : locales) {
            HwrLanguagePack pack = mLanguagePackMap.get(locale);
            if (pack == null) {
                pack = new HwrLanguagePack(this, mDownloadManager, locale);
                mLanguagePackMap.put(locale, pack);
            }
            Integer serverVersion = offered.get(locale);
            pack.setState(preloaded.contains(locale), serverVersion == null ? 0 : serverVersion);
        }
        Log.i(TAG, "update : " + locales.size() + " languages");
    }

    /** The pack of a locale, or null when the recognizer has none for it. */
    public synchronized HwrLanguagePack get(String locale) {
        return mLanguagePackMap.get(locale);
    }

    public synchronized String[] getAvailableLanguage() {
        return new TreeSet<>(mLanguagePackMap.keySet()).toArray(new String[0]);
    }

    public synchronized boolean isPreloadedLanguage(String locale) {
        return mPreloadedLanguages.contains(locale);
    }
}
