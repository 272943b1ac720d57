/*
 * Maps the device sub-model name to a Feature object, a set of boolean flags for default list
 * view, document scan, in-app client and server, foldable generation and display tweaks. Factory
 * picks a series by the first character when the name has four or more characters, or the
 * JapanModel path for three-character names. Each series' getInstance then picks a device subclass
 * by name prefix. Constructors set flags, and a subclass constructor runs after its parent's, so
 * it adds to or overrides the parent's values. getFeature builds one instance per process, caches
 * it, and may set the no-thumbnail flag on it once.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Class that defines model features
 */
public class ModelFeature {
    private static final String TAG = "ModelFeature";

    /**
     * Null until the first getFeature call, then the same instance is returned for the life of the
     * process.
     */
    private static Feature mFeature;

    private static Feature Factory() {
        String model = DeviceUtils.getSubModelName();
        LoggerBase.i(TAG, "getFeature# " + model);

        return Factory(model);
    }

    /**
     * Example: a name starting "F94" takes the 'F' branch, and FoldableSeries.getInstance returns
     * Fold5. A three-character name goes to JapanModel. Names shorter than three characters, or
     * with an unlisted first letter, get a plain Feature with only grid medium set. 'S' and 'G'
     * share SSeries, 'T' and 'X' share TabletSeries, and 'J' and 'M' always give LowEndModel
     * whatever follows.
     */
    public static Feature Factory(@NonNull String model) {
        Feature retFeature = new Feature();
        int len = model.length();
        if (len >= 4) {
            switch (model.charAt(0)) {
                case 'S':
                    retFeature = SSeries.getInstance(model);
                    break;
                case 'W':
                    retFeature = ChinaModel.getInstance(model);
                    break;
                case 'A':
                    retFeature = ASeries.getInstance(model);
                    break;
                case 'F':
                    retFeature = FoldableSeries.getInstance(model);
                    break;
                case 'N':
                    retFeature = NoteSeries.getInstance(model);
                    break;
                case 'T':
                    retFeature = TabletSeries.getInstance(model);
                    break;
                case 'X':
                    retFeature = TabletSeries.getInstance(model);
                    break;
                case 'G':
                    retFeature = SSeries.getInstance(model);
                    break;
                case 'J':
                    retFeature = MSeries.getInstance();
                    break;
                case 'M':
                    retFeature = MSeries.getInstance();
                    break;
            }
        } else if (len == 3) {
            retFeature = JapanModel.getInstance(model);
        }

        return retFeature;
    }

    /**
     * getFeature
     * Returns the feature set of this device, created on first use.
     */
    public static synchronized Feature getFeature() {

        // Synchronized so that concurrent first calls build and mutate only one instance; after
        // that the flags never change for the process.
        if (mFeature != null) {
            return mFeature;
        }

        mFeature = Factory();

        // Only on SEP lite models whose RAM is below 3 (per DeviceUtils) is the cached instance
        // changed, to ask for a simple list without thumbnails.
        if (DeviceUtils.isSepLiteModel(BaseUtils.getApplicationContext())) {
            String msg = "getFeature# SepLightModel";
            if (DeviceUtils.isRamSizeBelowOf(3)) {
                mFeature.mNeedNoThumbnailSimpleList = true;
                msg += " Below 3G";
            }
            LoggerBase.i(TAG, msg);
        }

        return mFeature;
    }

    /**
     * Base defaults: grid medium is true and every other flag is false; subclasses change only the
     * flags they need.
     */
    public static class Feature {
        boolean mWinnerDevice = false;
        boolean mTopDevice = false;
        boolean mQ2Device = false;
        boolean mQ4Device = false;
        boolean mQ5Device = false;
        boolean mQ6Device = false;
        boolean mFlipDevice = false;
        boolean mDefaultViewModeSimpleList = false;
        boolean mDefaultViewModeGridMedium = true;
        boolean mSupportDocumentScan = false;
        boolean mSupportInAppServer = false;
        boolean mSupportInAppClient = false;
        boolean mNeedAntiGreenish = false;
        boolean mNeedNoThumbnailSimpleList = false; // sep lite model with RAM below 3G. no thumbnail simple list

        public boolean isDefaultViewModeGridMedium() {
            return mDefaultViewModeGridMedium;
        }

        public boolean isDefaultViewModeSimpleList() {
            return mDefaultViewModeSimpleList;
        }

        public boolean isFlipDevice() {
            return mFlipDevice;
        }

        /**
         * True only for the six fold generation flags; FlipModel sets mFlipDevice alone, so a flip
         * device returns false here.
         */
        public boolean isFoldableModel() {
            return mWinnerDevice ||
                    mTopDevice ||
                    mQ2Device ||
                    mQ4Device ||
                    mQ5Device ||
                    mQ6Device;
        }

        public boolean isQ2Device() {
            return mQ2Device;
        }

        public boolean isQ4Device() {
            return mQ4Device;
        }

        public boolean isQ5Device() {
            return mQ5Device;
        }

        public boolean isQ6Device() {
            return mQ6Device;
        }

        public boolean isSupportDocumentScan() {
            return mSupportDocumentScan;
        }

        public boolean isSupportInAppClient() {
            return mSupportInAppClient;
        }

        public boolean isSupportInAppServer() {
            return mSupportInAppServer;
        }

        public boolean isTopDevice() {
            return mTopDevice;
        }

        public boolean isWinnerDevice() {
            return mWinnerDevice;
        }

        public boolean needAntiGreenish() {
            return mNeedAntiGreenish;
        }

        public boolean needNoThumbnailSimpleList() {
            return mNeedNoThumbnailSimpleList;
        }
    }

    /*********************************
     * Series Name
     *********************************/
    public static class SSeries extends Feature {

        /**
         * An unmatched S or G name gets this class, which keeps the Feature defaults, including
         * grid medium.
         */
        private SSeries() {
        }

        public static Feature getInstance(String model) {
            Feature ret = null;

            // G97 and G98 give document scan only. G99, S90 and S91 also give in-app client, and
            // S92 gives S24 with those same flags.
            if (model.startsWith("G97") || model.startsWith("G98")) {
                ret = new S10S20();
            } else if (model.startsWith("G99") ||
                    model.startsWith("S90") ||
                    model.startsWith("S91")) {
                ret = new S21S22S23();
            } else if (model.startsWith("S92")) {
                ret = new S24();
            } else {
                ret = new SSeries();
            }

            return ret;
        }
    }

    public static class NoteSeries extends Feature {

        private NoteSeries() {
        }

        public static Feature getInstance(String model) {
            Feature ret = null;

            // N97 gives document scan; N98 gives document scan and in-app client; any other N name
            // keeps the defaults.
            if (model.startsWith("N97")) {
                ret = new Note10();
            } else if (model.startsWith("N98")) {
                ret = new Note20();
            } else {
                ret = new NoteSeries();
            }

            return ret;
        }
    }

    public static class TabletSeries extends Feature {

        /**
         * Tablets turn off the grid medium default, and every tablet subclass inherits this.
         */
        public TabletSeries() {

            mDefaultViewModeGridMedium = false;
        }

        public static Feature getInstance(String model) {
            Feature ret = null;

            // T87 and T73 give a flagship tablet with document scan and in-app server. T97 gives
            // TabS7, which also sets anti-greenish.
            if (model.startsWith("T87") || model.startsWith("T73")) {
                ret = new FlagshipTablet();
            } else if (model.startsWith("T97")) {
                ret = new TabS7();
            } else if (model.startsWith("X90") || model.startsWith("X80") || model.startsWith("X70")) {
                ret = new TabS8orHigher();
            } else if (model.startsWith("X91") || model.startsWith("X81") || model.startsWith("X71")) {
                ret = new TabS8orHigher();
            } else {
                ret = new TabletSeries();
            }

            return ret;
        }
    }

    public static class FoldableSeries extends Feature {

        public FoldableSeries() {
            mDefaultViewModeGridMedium = false;
        }

        public static Feature getInstance(String model) {
            // A two-character "F7" prefix selects a flip device; F90 to F95 each select one fold
            // generation, and other F names keep only grid medium off.
            if (model.startsWith("F7")){
                return new FlipModel();
            } else if (model.startsWith("F90")) {
                return new Fold1();
            } else if (model.startsWith("F91")) {
                return new Fold2();
            } else if (model.startsWith("F92")) {
                return new Fold3();
            } else if (model.startsWith("F93")) {
                return new Fold4();
            } else if (model.startsWith("F94")) {
                return new Fold5();
            } else if (model.startsWith("F95")) {
                return new Fold6();
            } else {
                return new FoldableSeries();
            }
        }
    }

    public static class ASeries extends Feature {

        public ASeries() {
            mDefaultViewModeGridMedium = false;
        }

        public static Feature getInstance(String model) {
            // A30, A10 and A20 give LowEndModel, which is not an ASeries subclass but also turns
            // off grid medium and adds the simple list default.
            if (model.startsWith("A30") || model.startsWith("A10") || model.startsWith("A20")) {
                return new LowEndModel();
            }
            return new ASeries();
        }
    }

    /* Country Series */
    public static class ChinaModel extends Feature {
        public ChinaModel() {
            mDefaultViewModeGridMedium = false;
        }

        public static Feature getInstance(String model) {
            Feature ret = null;

            // Some W names map onto the same classes as F names; for example "W2022" gives Fold3,
            // which sets mQ2Device and document scan.
            if (model.startsWith("W2022")) {
                ret = new Fold3();
            } else if (model.startsWith("W9023")) {
                ret = new Fold4();
            } else if (model.startsWith("W9024")) {
                ret = new Fold5();
            } else if (model.startsWith("W7023") || model.startsWith("W7024")) {
                ret = new FlipModel();
            } else {
                ret = new ChinaModel();
            }

            return ret;
        }
    }

    public static class JapanModel extends Feature {
        public JapanModel() {
            mDefaultViewModeGridMedium = false;
        }

        public static Feature getInstance(String model) {
            // Three-character names are matched exactly, not by prefix.
            if (model.equals("42A") || model.equals("02M")) {
                return new LowEndModel();
            } else {
                return new JapanModel();
            }
        }
    }

    public static class MSeries extends Feature {
        private MSeries() {
        }

        /**
         * The model name is ignored; every J or M name is treated as low end.
         */
        public static Feature getInstance() {
            return new LowEndModel();
        }
    }

    public static class LowEndModel extends  Feature {

        public LowEndModel() {
            // Low-end models default to the simple list view.
            mDefaultViewModeSimpleList = true;
            mDefaultViewModeGridMedium = false;
        }
    }

    /*********************************
     * Device Name
     *********************************/
    public static class S21S22S23 extends SSeries {
        /**
         * Sets document scan and in-app client on top of the SSeries defaults; S24 inherits them
         * unchanged.
         */
        public S21S22S23() {
            mSupportDocumentScan = true;
            mSupportInAppClient = true;
        }
    }

    public static class S24 extends S21S22S23 {
    }

    public static class S10S20 extends SSeries {
        public S10S20() {
            mSupportDocumentScan = true;
        }
    }

    public static class Note10 extends NoteSeries{
        public Note10(){
            mSupportDocumentScan = true;
        }
    }

    public static class Note20 extends NoteSeries {
        public Note20() {
            mSupportDocumentScan = true;
            mSupportInAppClient = true;
        }
    }

    public static class FlagshipTablet extends TabletSeries {
        public FlagshipTablet() {
            mSupportDocumentScan = true;
            mSupportInAppServer = true;
        }
    }

    /**
     * Runs after the FlagshipTablet and TabletSeries constructors, so a TabS7 has grid medium off,
     * document scan, in-app server and anti-greenish.
     */
    public static class TabS7 extends FlagshipTablet {
        public TabS7() {
            mNeedAntiGreenish = true;
        }
    }

    public static class TabS8orHigher extends FlagshipTablet {
        private TabS8orHigher() {
        }
    }

    public static class FlipModel extends FoldableSeries {
        public FlipModel() {
            mSupportDocumentScan = true;
            mFlipDevice = true;
        }
    }

    /**
     * Each of Fold1 to Fold6 sets its own generation flag, which makes isFoldableModel true. Fold1
     * alone leaves document scan off.
     */
    public static class Fold1 extends FoldableSeries {
        public Fold1() {
            mWinnerDevice = true;
        }
    }

    public static class Fold2 extends FoldableSeries {
        public Fold2() {
            mTopDevice = true;
            mSupportDocumentScan = true;
        }
    }

    public static class Fold3 extends FoldableSeries {
        public Fold3() {
            mQ2Device = true;
            mSupportDocumentScan = true;
        }
    }

    public static class Fold4 extends FoldableSeries {
        public Fold4() {
            mQ4Device = true;
            mSupportDocumentScan = true;
        }
    }

    public static class Fold5 extends FoldableSeries {
        public Fold5() {
            mQ5Device = true;
            mSupportDocumentScan = true;
        }
    }

    public static class Fold6 extends FoldableSeries {
        public Fold6() {
            mQ6Device = true;
            mSupportDocumentScan = true;
        }
    }
}
