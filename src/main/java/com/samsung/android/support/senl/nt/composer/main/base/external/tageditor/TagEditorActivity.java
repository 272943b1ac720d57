/*
 * Hosts a dimmed tag editor screen. It receives tag names in the "selected_tags" extra, wraps each
 * one as a selected CandidateTagData and hands them to TagEditorUI. When the UI reports a save,
 * the tags are split by selection into two title lists, which are returned with RESULT_OK before
 * the activity finishes. Registered StateChangeListeners hear RESUME on resume and, on destroy,
 * whether the screen closed through the back key or not.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.common.BackgroundUtils;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.common.Utils;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller.StateChangeListener;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.controller.TagEditorController;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.model.CandidateTagData;
import com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.view.TagEditorUI;

import java.util.ArrayList;
import java.util.List;

public class TagEditorActivity extends AppCompatActivity implements TagEditorController {
    private static final String TAG = "TagEditorActivity";

    private TagEditorUI mEditorUI;
    /**
     * Listeners are kept in registration order, and registerListener keeps the list free of
     * duplicates as judged by equals.
     */
    private List<StateChangeListener> mStateChangeListener = new ArrayList<>();
    /**
     * Holds the last state sent out and is used to drop repeats; it starts at INITIALIZED, so the
     * first RESUME is always delivered.
     */
    private StateChangeListener.State mCurrentState = StateChangeListener.State.INITIALIZED;
    /**
     * Set by the back key and read in onDestroy; any destroy without it set reports
     * DESTROYED_WITH_SAVE.
     */
    private boolean mIsBackPressed = false;

    private TagEditorUI.TagEditorActionListener mActionListener = new TagEditorUI.TagEditorActionListener() {
        @Override
        public void onSavePressed(List<CandidateTagData> candidateTagDataList) {
            LoggerBase.d(TAG, "onSavePressed: " + candidateTagDataList);
            saveTags(TagEditorActivity.this, TagEditorActivity.this, candidateTagDataList);
        }

    };

    private void notifyStateChanged(StateChangeListener.State state) {
        notifyStateChanged(state, false);
    }

    /**
     * The new state is recorded even when nobody listens, so later repeats are still recognised.
     * Example: resume, pause, resume sends RESUME once, because the second call matches
     * mCurrentState; force resends it anyway.
     */
    private void notifyStateChanged(StateChangeListener.State state, boolean force) {
        if (mCurrentState.equals(state) && !force) {
            return;
        }


        mCurrentState = state;

        if (mStateChangeListener.isEmpty()) {
            return;
        }
        for (StateChangeListener listener : mStateChangeListener) {
            listener.onStateChanged(state);
        }
    }

    /**
     * The two arguments play different parts: the first supplies the save logic, while the second
     * provides the intent, takes the result and finishes.
     */
    public static void saveTags(
            TagEditorActivity tagEditorActivity,
            TagEditorActivity activity,
            List<CandidateTagData> candidateTagDataList) {
        tagEditorActivity.save(activity, candidateTagDataList);
    }

    private void save(AppCompatActivity activity, List<CandidateTagData> candidateTagDataList) {
        // The launching intent is reused so its extras travel back with the results; a fresh
        // intent covers the case where there is none.
        Intent i = activity.getIntent();
        if (i == null) {
            i = new Intent();
        }

        ArrayList<String> selectedTagList = new ArrayList<>();
        ArrayList<String> unselectedTagList = new ArrayList<>();

        // Each candidate lands in exactly one list by its title. Titles are already stripped of
        // symbols by CandidateTagData, and an empty input yields two empty lists.
        for (CandidateTagData data : candidateTagDataList) {
            boolean isSelected = data.isSelected();
            String title = data.getTitle();
            if (isSelected) {
                selectedTagList.add(title);
            } else {
                unselectedTagList.add(title);
            }
        }

        i.putStringArrayListExtra("result_selected_tags", selectedTagList);
        i.putStringArrayListExtra("result_unselected_tags", unselectedTagList);
        activity.setResult(RESULT_OK, i);
        activity.finish();
    }

    public void init() {
        Utils.setStatusBarForLandscape(this);

        // The layout is set first so the decor view passed to initView already holds its views.
        setContentView(R.layout.activity_tag_board);

        BackgroundUtils.applyBackground(this, getWindow());

        mEditorUI = new TagEditorUI(this);
        mEditorUI.initView(this, getWindow().getDecorView());

        mEditorUI.setActionListener(mActionListener);

        Intent i = getIntent();

        // With no intent or no "selected_tags" extra, the editor still shows, just without preset
        // candidates.
        if (i == null) {
            return;
        }

        List<String> selectedStringTagList =
                i.getStringArrayListExtra("selected_tags");

        if (selectedStringTagList == null) {
            return;
        }

        List<CandidateTagData> selectedTagList = new ArrayList<>();

        // Every incoming tag starts selected, so saving without changes returns them all in
        // "result_selected_tags".
        for (String tag : selectedStringTagList) {
            selectedTagList.add(new CandidateTagData(tag, true));
        }

        if (mEditorUI == null) {
            return;
        }

        mEditorUI.initCandidateTagList(selectedTagList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applied on rotation because the fullscreen flag depends on the current orientation;
        // view colors are then refreshed for the new configuration.
        Utils.setStatusBarForLandscape(this);
        mEditorUI.initViewColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // The destroy state is chosen from the back-key flag before the dim is removed and the
        // superclass tears down.
        if (mIsBackPressed) {
            notifyStateChanged(StateChangeListener.State.DESTROYED_WITHOUT_SAVE);
            mIsBackPressed = false;
        } else {
            notifyStateChanged(StateChangeListener.State.DESTROYED_WITH_SAVE);
        }
        BackgroundUtils.resetBackground(getWindow());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is set before finish so that onDestroy sees it; the event still goes on to
            // the superclass afterwards.
            mIsBackPressed = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyStateChanged(StateChangeListener.State.RESUME);
    }

    @Override
    public void registerListener(StateChangeListener stateChangeListener) {
        // Duplicate registrations are ignored so each listener hears every state once.
        if (mStateChangeListener.contains(stateChangeListener)) {
            return;
        }

        mStateChangeListener.add(stateChangeListener);
    }

    @Override
    public void unregisterListener(StateChangeListener stateChangeListener) {
        if (!mStateChangeListener.contains(stateChangeListener)) {
            return;
        }

        mStateChangeListener.remove(stateChangeListener);
    }
}
