/*
 * Single access point for fold hardware. It reads a floating-feature value to learn the fold type,
 * derives from that whether the device folds, and builds a fold-state implementation from the
 * answer. Type and foldability are cached in nullable fields, so the feature lookup runs once per
 * instance. Fold direction combines the cached type with the current display rotation. State
 * listeners are wired through a proxy stored on each listener, and both registering and
 * unregistering go through that proxy.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import androidx.constraintlayout.core.parser.MessageFormatUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsFoldStateCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.FoldStateCompatImplFactory;

public class FoldStateCompat {
    public static final int FOLD_B_TYPE = 2;
    public static final int FOLD_HORIZONTAL = 8;
    public static final int FOLD_Q_TYPE = 1;
    public static final int FOLD_STATE_CLOSED = 1;
    public static final int FOLD_STATE_FLIPPED = 4;
    public static final int FOLD_STATE_FULL_OPENED = 3;
    public static final int FOLD_STATE_HALF_OPENED = 2;
    public static final int FOLD_STATE_NONE = 0;
    public static final int FOLD_VERTICAL = 4;
    public static final int NOT_FOLD = 0;
    private static final String TAG = "FoldStateCompat";
    private static FoldStateCompat mInstance;
    /**
     * Null until getFoldType first runs; after that it holds the low four bits of the feature
     * value.
     */
    private Integer mFoldDirection = null;
    private AbsFoldStateCompatImplFactory.IFoldStateCompatImpl mImpl;
    private Boolean mIsFoldable = null;

    public static abstract class FoldStateChangeListener extends AbsFoldStateCompatImplFactory.FoldStateChangeListener {
    }

    public interface FolderStateCallback extends AbsFoldStateCompatImplFactory.FolderStateCallback {
    }

    private FoldStateCompat() {
        // isFoldableDevice runs during construction, so the feature lookup happens before the
        // implementation is created.
        this.mImpl = new FoldStateCompatImplFactory().create(isFoldableDevice());
    }

    public static synchronized FoldStateCompat getInstance() {
        FoldStateCompat foldStateCompat;
        synchronized (FoldStateCompat.class) {
            if (mInstance == null) {
                mInstance = new FoldStateCompat();
            }
            foldStateCompat = mInstance;
        }
        return foldStateCompat;
    }

    /**
     * Returns nothing; it only hands the callback to the implementation.
     */
    public void getFoldState(FolderStateCallback folderStateCallback) {
        this.mImpl.setFolderStateCallback(folderStateCallback);
    }

    public boolean isFoldableDevice() {
        if (this.mIsFoldable == null) {
            this.mIsFoldable = Boolean.valueOf(getFoldType() != NOT_FOLD);
        }
        return this.mIsFoldable.booleanValue();
    }

    public int getFoldType() {
        if (this.mFoldDirection == null) {
            int foldUxVersion = FloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_SIP_CONFIG_FOLD_UX_VERSION");
            // Negative values are clamped to 0, which gives NOT_FOLD.
            if (foldUxVersion < 0) {
                foldUxVersion = 0;
            }
            // Keeps only the low four bits. Example: a value of 18 gives 18 & 15 = 2, which is
            // FOLD_B_TYPE.
            this.mFoldDirection = Integer.valueOf(foldUxVersion & 15);
        }
        return this.mFoldDirection.intValue();
    }

    public int getFoldDirection(Context context) {
        if (!isFoldableDevice()) {
            return NOT_FOLD;
        }
        int foldType = getFoldType();
        // Rotation is read from the default display on every call and not cached, so the result
        // follows the current orientation.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean isRotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // FOLD_Q_TYPE gives vertical at rotation 0 or 180 and horizontal when rotated.
        // FOLD_B_TYPE is the reverse, and any other type gives NOT_FOLD.
        int foldDirection = foldType == FOLD_Q_TYPE ? isRotated ? FOLD_HORIZONTAL : FOLD_VERTICAL : foldType == FOLD_B_TYPE ? isRotated ? FOLD_VERTICAL : FOLD_HORIZONTAL : NOT_FOLD;
        ComposerLogger.appendAndLog(MessageFormatUtils.builder("type : ", foldType, "/", rotation, "="), foldDirection, TAG);
        return foldDirection;
    }

    public void registerFoldStateListener(FoldStateChangeListener foldStateChangeListener) {
        // A proxy left from an earlier registration is unregistered first, so registering the same
        // listener twice leaves one live proxy.
        FoldStateChangeListener.FoldStateProxy foldStateProxy = foldStateChangeListener.mProxy;
        if (foldStateProxy != null) {
            foldStateProxy.unregister();
        }
        foldStateChangeListener.mProxy = this.mImpl.createProxy(foldStateChangeListener);
        foldStateChangeListener.mProxy.register();
    }

    public void unregisterFoldStateListener(FoldStateChangeListener foldStateChangeListener) {
        FoldStateChangeListener.FoldStateProxy foldStateProxy = foldStateChangeListener.mProxy;
        if (foldStateProxy != null) {
            foldStateProxy.unregister();
            // Clearing the proxy makes a repeated unregister call do nothing.
            foldStateChangeListener.mProxy = null;
        }
    }
}
