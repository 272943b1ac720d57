/*
 * Base activity that gives subclasses a shared launch-for-result path, plus empty hooks they
 * override. Each launch pushes the caller's callback on a stack, and the callback is popped when a
 * result arrives, either through the registered result launcher or, for popover launches, through
 * onActivityResult with request code 32. Results pop from the top, so each result goes to the most
 * recently pushed callback, and pairing holds only when results return in reverse launch order. A
 * launch that throws ActivityNotFoundException pops the callback it just pushed. The activity also
 * owns post-launch, post-resume and post-start tokens, finishes at creation when the note list
 * cannot be used, and hands back and key events to a fragment found by tag.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostStartManager;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.NotesActivityResultCallback;
import com.samsung.android.support.senl.nt.app.common.listener.OnBackKeyListener;
import com.samsung.android.support.senl.nt.app.common.listener.OnCustomKeyListener;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.data.MainEntryParam;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.startmanager.MainListStartManager;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverActivityWrapper;
import com.samsung.android.support.senl.nt.base.winset.app.popover.PopOverUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AbsAppCompatActivity extends AppCompatActivity implements ActivityLifecycleTracker.NoteEditable {
    private final String TAG = "AbsAppCompatActivity";

    /**
     * Each token is created once per activity instance at construction and returned unchanged by
     * its getter.
     */
    private final PostLaunchManager.Token mPostLaunchToken = PostLaunchManager.getInstance().createToken();
    private final PostResumeManager.Token mPostResumeToken = PostResumeManager.getInstance().createToken();
    private final PostStartManager.Token mPostStartToken = PostStartManager.getInstance().createToken();
    /**
     * Last in, first out: a result is paired with the callback pushed most recently.
     */
    final Stack<NotesActivityResultCallback> mCallbackList = new Stack<>();

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started.
     */
    private final ActivityResultLauncher<Intent> mActivityResultLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            // A result with no pending callback is only logged; this happens after onDestroy
            // cleared the stack or when a callback was already consumed.
            if (mCallbackList.empty()) {
                MainLogger.i(TAG, "onActivityResult# resultCode: " + activityResult.getResultCode());
            } else {
                // size() - 1 is the count left after this pop; with callbacks A then B pushed,
                // this pops B and logs 1.
                MainLogger.i(TAG, "onActivityResult# resultCode: " + activityResult.getResultCode() + " remains : " + (mCallbackList.size() - 1));
                mCallbackList.pop().onActivityResult(activityResult.getResultCode(), activityResult.getData());
            }
        }
    });

    /**
     * Defaults report no drawer closed and no scrolling; subclasses with a drawer or list override
     * them.
     */
    public boolean closeDrawer(boolean moveFocusToAllNotes, int startNumber) {
        return false;
    }

    public boolean isScrolling() {
        return false;
    }

    /**
     * Hooks for note, folder, drag-and-drop, mode and other list events do nothing here;
     * subclasses override those they need.
     */
    public void onNoteSelected(final MainEntryParam mainEntryParam) {}

    public void onFolderSelected(final String folderUuid) {}

    public void setDrawerTitleBold(String folderName) {}

    public void onNotesDataMove(String folderUuid) {}

    public void onFoldersDataMove(ArrayList<String> parentFolderUuids, String targetFolderUuid) {}

    public void onFolderDeleteVerifySuccess() {}

    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {}

    public void setDrawerIconDimDragStatus(boolean isAllNotesSelected, ArrayList<String> dragAndDropUuids) {}

    public void dragAndDropFinished(final String srcFolderUuid) {}

    public void onModeChanged(int newMode) {}

    public void onNewNote(String folderUuid, int startMode) {}

    public void onNewCoeditNote(String folderUuid, String shortInvitationUrl, String longInvitationUrl, int mode) {}

    public void initFolderDataMap() {}

    public void updateNoteViewByDrawerObserver() {}

    public void verifyForDelete() {}

    public void onExecuteItemSelected(final int id) { }

    public void changedGcsEnableStatus() {};

    public void onImportPdf(String title, int fileCount, List<Uri> uriList) {};

    public void resultVerifyLockNote(Intent data) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop the rest of onCreate, so subclass code after super.onCreate still
        // runs unless it checks isFinishing().
        if (MainListStartManager.getInstance().canNotUseNoteList()) {
            ToastHandler.show(getApplicationContext(), R.string.updating_note_try_again_later, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks are dropped with the launcher, so any result that arrives later
        // reaches no callback.
        mActivityResultLauncher.unregister();
        mCallbackList.clear();
    }

    public PostLaunchManager.Token getPostLaunchToken() {
        return mPostLaunchToken;
    }

    public PostResumeManager.Token getPostResumeToken() {
        return mPostResumeToken;
    }

    public PostStartManager.Token getPostStartToken() {
        return mPostStartToken;
    }

    public void launchActivity(Intent intent, @NonNull NotesActivityResultCallback callback) {
        // The callback is pushed before launch so it is already on the stack when the result
        // comes; a failed launch pops it again, leaving the stack as it was before.
        mCallbackList.push(callback);
        try {
            mActivityResultLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            MainLogger.e(TAG, "launchActivity# " + e.getMessage());
            mCallbackList.pop();
        }
    }


    // do not use requestCode in callback , use it in PopOverActivity request code
    public void launchPopOverActivity(Intent intent, int requestCode, @NonNull NotesActivityResultCallback callback) {
        // requestCode is only used on the popover path; the launcher path ignores it and reports
        // to the registered callback.
        mCallbackList.push(callback);

        // The popover path starts with the value 32, and its result is popped in onActivityResult,
        // which matches request code 32; otherwise the registered launcher is used.
        boolean isAbleToPopOver = PopOverUtils.isAbleToSetAnchor(getApplicationContext());
        MainLogger.i(TAG, "launchPopOverActivity# isAbleToPopOver: " + isAbleToPopOver);
        try {
            if (isAbleToPopOver) { // popover
                PopOverActivityWrapper.startActivityForResult(this, intent, 32, requestCode);
            } else {
                mActivityResultLauncher.launch(intent);
            }
        } catch (ActivityNotFoundException e) {
            MainLogger.e(TAG, "launchActivity# " + e.getMessage());
            mCallbackList.pop();
        }
    }

    // do not use requestCode in callback , use it in PopOverActivity request code
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 32: result of a popover launch
        if (requestCode == 32 && !mCallbackList.empty()) {
            MainLogger.i(TAG, "onActivityResult# REQUEST_LAUNCH_POPOVER resultCode: " + resultCode + " remains : " + (mCallbackList.size() - 1));
            mCallbackList.pop().onActivityResult(resultCode, data);
        } else {
            MainLogger.i(TAG, "onActivityResult# resultCode: " + resultCode + " remains : " + mCallbackList.size());
        }
    }

    /**
     * A fragment found by tag and added gets the first chance; if its onBackKeyDown returns true,
     * default back handling is skipped. A missing fragment, a false return, or a fragment that is
     * not an OnBackKeyListener (the ClassCastException is caught and logged) all run the default
     * back and return false.
     */
    public boolean onBackPressed(final String tag) {
        final Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            try {
                if (((OnBackKeyListener) fragmentByTag).onBackKeyDown()) {
                    return true;
                }
            } catch (final Exception e) {
                MainLogger.e(TAG, "onBackPressed, e : " + e.getMessage());
            }
        }

        super.onBackPressed();
        return false;
    }


    public boolean isRunningAnimator() {
        return false;
    }


    /**
     * Same dispatch for key down: the tagged fragment's onCustomKeyEvent wins on true, and
     * otherwise the platform's onKeyDown result is returned.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event, final String tag) {
        final Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            try {
                if (((OnCustomKeyListener) fragmentByTag).onCustomKeyEvent(keyCode, event)) {
                    return true;
                }
            } catch (final Exception e) {
                MainLogger.e(TAG, "onBackPressed, e : " + e.getMessage());
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Key up goes to the same onCustomKeyEvent as key down, so the fragment must tell the two
     * apart by the event's action.
     */
    public boolean onKeyUp(final int keyCode, final KeyEvent event, final String tag) {
        final Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            try {
                if (((OnCustomKeyListener) fragmentByTag).onCustomKeyEvent(keyCode, event)) {
                    return true;
                }
            } catch (final Exception e) {
                MainLogger.e(TAG, "onBackPressed, e : " + e.getMessage());
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
