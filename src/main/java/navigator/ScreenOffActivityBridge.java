/*
 * Every call resolves its target afresh: getNavigator finds the fragment by the activity's own
 * tag, takes its screen-off presenter, and the call forwards its arguments unchanged to that
 * Navigator. Nothing is cached between calls, so no call order is needed and each one reaches
 * whatever fragment is attached at that moment; a call made while either the fragment or its
 * presenter is missing is dropped, not kept for later.
 */
package navigator;

import android.net.Uri;

import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffActivity;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.navigator.Navigator;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.ScreenOffFragment;

/**
 * Hands the screen-off activity's navigation calls to the presenter of its screen-off fragment,
 * which does the work. Before the fragment and its presenter exist, a call does nothing and a
 * question answers false.
 */
public class ScreenOffActivityBridge {
    /**
     * Returns null when the fragment manager has nothing under the tag, or when the fragment has
     * no presenter yet; a fragment of another class under that tag would make the cast throw
     * ClassCastException.
     */
    private static Navigator getNavigator(ScreenOffActivity activity) {
        ScreenOffFragment fragment = (ScreenOffFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getFragmentTag());
        return fragment != null ? fragment.getScreenOffPresenter() : null;
    }

    /**
     * The three questions answer false both when no presenter is reachable and when the presenter
     * says no, so a false answer does not tell the two cases apart.
     */
    public static boolean hasCachedNote(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        return navigator != null && navigator.hasCachedNote();
    }

    public static boolean isEditedNote(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        return navigator != null && navigator.isEditedNote();
    }

    public static boolean isEmptyNote(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        return navigator != null && navigator.isEmptyNote();
    }

    /**
     * The flag goes through as given; with no presenter the request is dropped, so a caller that
     * wants input blocked must ask again once the fragment exists.
     */
    public static void blockUserInput(ScreenOffActivity activity, boolean isBlocked) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.blockUserInput(isBlocked);
        }
    }

    public static void onClosingAnimationPenAttach(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onClosingAnimationPenAttach();
        }
    }

    public static void onPreHide(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onPreHide();
        }
    }

    public static void onPreShow(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onPreShow();
        }
    }

    public static void onSave(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onSave();
        }
    }

    public static void onSaveNoteCache(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onSaveNoteCache();
        }
    }

    /**
     * pinUuid, null included, reaches the presenter unchanged; no check is made here.
     */
    public static void onSavePinCache(ScreenOffActivity activity, String pinUuid) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onSavePinCache(pinUuid);
        }
    }

    public static void onShowingAnimation(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.onShowingAnimation();
        }
    }

    public static void requestReadyToShow(ScreenOffActivity activity, boolean isReadyToShow) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.requestReadyToShow(isReadyToShow);
        }
    }

    /**
     * The uri is handed on as given, without any check.
     */
    public static void requestShowPinNoteDialog(ScreenOffActivity activity, Uri uri) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.requestShowPinNoteDialog(uri);
        }
    }

    public static void requestShowSaveNoteDialog(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.requestShowSaveNoteDialog();
        }
    }

    public static void requestShowSelectNoteDialog(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.requestShowSelectNoteDialog();
        }
    }

    /**
     * As with the other void calls, a restart reserved while no presenter exists is not recorded
     * anywhere.
     */
    public static void reserveRestart(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.reserveRestart();
        }
    }

    public static void resetIntent(ScreenOffActivity activity) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.resetIntent();
        }
    }

    /**
     * closeReason is passed through with no range check here; what each value means is up to the
     * presenter.
     */
    public static void setCloseReason(ScreenOffActivity activity, int closeReason) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.setCloseReason(closeReason);
        }
    }

    /**
     * This setter and setLoadedPinUuid below keep nothing themselves: a path set before the
     * presenter exists is lost, not stored for it.
     */
    public static void setLoadedPinNotePath(ScreenOffActivity activity, String pinNotePath) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.setLoadedPinNotePath(pinNotePath);
        }
    }

    public static void setLoadedPinUuid(ScreenOffActivity activity, String pinUuid) {
        Navigator navigator = getNavigator(activity);
        if (navigator != null) {
            navigator.setLoadedPinUuid(pinUuid);
        }
    }
}
