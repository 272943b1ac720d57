/*
 * Hosts the cover editor screen: it builds a CoverCreator from the CoverData in the launching
 * intent (or a new one for the sdoc_uuid), wires an on/off switch that dims the editor and blocks
 * touches on it, and returns the edited cover as the activity result when the user leaves.
 * Extracted note text comes either in the intent or later through a local broadcast, whose static
 * listener stores it on the cover data and decides whether auto cover is available. The "generate"
 * intent extra is a one-shot flag shared by two delayed generation paths: whichever runs first
 * clears it, so the other skips. On back or up navigation, saveResult saves the data, compares it
 * with a snapshot taken at creation, and sets RESULT_OK with a saved preview or RESULT_CANCELED,
 * depending on whether the cover is enabled.
 */
package com.samsung.android.support.senl.nt.composer.main.cover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;

/**
 * This the activity of the Cover Editor.
 */

public class CoverEditorActivity extends AppCompatActivity {

    private static final String TAG = Logger.createCoverTag(CoverEditorActivity.class.getSimpleName());
    /**
     * Created in onCreate and used by almost every later method and callback; it owns the cover
     * data and the editor views.
     */
    private CoverCreator mCoverCreator;
    /**
     * Snapshot cloned in onCreate; saveResult compares the current data with it to fill the
     * "is_changed" result extra.
     */
    private CoverData mOriginCoverData;
    public static final String ACTION_EXTRACT_TEXT = "action_extract_text";

    /**
     * Has effect only once registered through registerReceiver, which filters on
     * ACTION_EXTRACT_TEXT; it forwards the "extract_text" extra to the static listener.
     */
    public static class CoverExtractTextReceiver extends BroadcastReceiver {

        public interface IReceiver {
            /**
             * Receive result and get extract text.
             * @param text extract text
             */
            String onResult(String text);
        }

        /**
         * Static, so every receiver instance shares it, and whichever activity last ran
         * initExtractListener replaces the previous listener.
         */
        private static IReceiver mResult;

        public static void setResultListener(IReceiver listener) {
            mResult = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerBase.d(TAG, "CoverExtractTextReceiver# onReceive");
            // Other actions are ignored, and text is dropped when no listener is set; the
            // listener's return value is discarded.
            if (ACTION_EXTRACT_TEXT.equals(intent.getAction())) {
                if (mResult != null) {
                    String text = intent.getStringExtra("extract_text");
                    mResult.onResult(text);
                }
            }
        }
    }

    /**
     * Logs three analytics events under the same screen id, one each for the current template,
     * color and category; saveResult calls this after the result is set.
     */
    private void loggingSAEvent() {
        NotesSamsungAnalytics.insertLog("811", "8352",
                CoverEditorUtils.getSATemplateDetail(mCoverCreator.getCoverData().getTemplateUuid()));
        NotesSamsungAnalytics.insertLog("811", "8353",
                CoverEditorUtils.getSAColorDetail(mCoverCreator.getCoverData().getColorId()));
        NotesSamsungAnalytics.insertLog("811", "8354",
                CoverEditorUtils.getSACategoryDetail(mCoverCreator.getCoverData().getCategoryUuid()));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The forced finish goes through onBackPressed so the result is still saved; getIntent is
        // not replaced, so other extras of the new intent are not read.
        if (intent.getBooleanExtra("cover_force_finish", false)) {
            LoggerBase.d(TAG, "onNewIntent# force finish");
            onBackPressed();
        }
    }

    public static void registerReceiver(Context context, CoverExtractTextReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_EXTRACT_TEXT));
    }

    public static void unregisterReceiver(Context context, CoverExtractTextReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_editor_full_layout);

        Intent intent = getIntent();
        // With no intent, the method returns with the layout set but no CoverCreator created.
        if (intent == null) {
            return;
        }

        CoverData coverData = intent.getParcelableExtra("cover_data");
        String text = intent.getStringExtra("extract_text");
        // With no parcelled data, a fresh CoverData is made for the note id in "sdoc_uuid".
        if (coverData == null) {
            LoggerBase.d(TAG, "onCreate# coverData is null");
            coverData = new CoverData(intent.getStringExtra("sdoc_uuid"));
        }

        // Text from the intent takes precedence; when it is empty, the text already stored in the
        // cover data is used instead.
        if (TextUtils.isEmpty(text)) {
            text = coverData.getExtractStr();
        }

        mCoverCreator = new CoverCreator(this, findViewById(R.id.cover_editor_container), coverData);
        // Lets the creator flip the switch; setChecked also fires the listener set in
        // setSwitchState when the checked state actually changes.
        mCoverCreator.setContract(new CoverCreator.Contract() {
            @Override
            public void setCoverEnable(boolean enable) {
                SwitchCompat switchCompat = findViewById(R.id.cover_switch);
                if (switchCompat == null) {
                    return;
                }
                switchCompat.setChecked(enable);
            }
        });
        // Cloned before initView and the listeners run, so the snapshot holds the data as it
        // arrived.
        mOriginCoverData = coverData.clone();
        // Order matters: the views and switch must exist before the extract listener and the
        // delayed generation can touch them.
        initView(text);
        initExtractListener();
        autoGenerateCover(intent);
    }

    public static CoverCreator getCoverCreator(CoverEditorActivity activity) {
        return activity.mCoverCreator;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * saveResult runs before super so setResult is applied before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        saveResult();
        super.onBackPressed();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ai_cover));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The switch is checked before its listener is attached, so the initial setChecked triggers no
     * callback; setCoverEnable then applies the same state to the stored flag and the UI.
     */
    private void setSwitchState() {
        boolean state = mCoverCreator.isCoverEnabled();
        SwitchCompat coverSwitch = findViewById(R.id.cover_switch);
        coverSwitch.setChecked(state);
        coverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Cancel a generation still in progress before switching
                if (getCoverCreator(CoverEditorActivity.this).getCoverData().getGenerateState() == 1) {
                    getCoverCreator(CoverEditorActivity.this).cancelCoverGenerate();
                }
                applyCoverEnable(CoverEditorActivity.this, isChecked);
            }
        });
        setCoverEnable(state);
    }

    public static void applyCoverEnable(CoverEditorActivity activity, boolean isChecked) {
        activity.setCoverEnable(isChecked);
    }

    /**
     * Stores the enable flag for the note's uuid, then updates the switch title colours and the
     * editor's alpha and touch blocking.
     */
    private void setCoverEnable(boolean isChecked) {
        mCoverCreator.updateCoverEnable(mCoverCreator.getCoverData().getNoteUuid(), isChecked);
        updateCoverEnableSwitchTitle(isChecked);
        enableEditor(isChecked);
    }

    private void updateCoverEnableSwitchTitle(boolean isChecked) {
        TextView title = findViewById(R.id.title);
        View switchArea = findViewById(R.id.switch_area);
        Drawable background = switchArea.getBackground();
        // Returns without change when the title view or the background drawable is absent.
        if (title == null || background == null) {
            return;
        }
        if (isChecked) {
            title.setText(R.string.on);
            title.setTextColor(getResources().getColor(R.color.cover_switch_area_title_color_on, null));
            background.setTint(getResources().getColor(R.color.cover_switch_area_bg_color_on, null));
        } else {
            title.setText(R.string.off);
            title.setTextColor(getResources().getColor(R.color.cover_switch_area_title_color_off, null));
            background.setTint(getResources().getColor(R.color.cover_switch_area_bg_color_off, null));
        }
    }

    private void enableEditor(boolean isChecked) {
        // Checked gives alpha 1.0 with no touch listener, so touches reach the editor; unchecked
        // gives alpha 0.4 and an overlay listener that consumes every touch.
        float alpha = isChecked ? 1.0f : 0.4f;

        View root = findViewById(R.id.cover_view_container);
        root.setAlpha(alpha);

        View disableView = findViewById(R.id.cover_disable_view);
        View.OnTouchListener listener = isChecked ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LoggerBase.d(TAG, "enableEditor# touch blocked");
                return true;
            }
        };
        disableView.setOnTouchListener(listener);
    }

    /**
     * Runs only when the intent asked to generate; the progress view is hidden first, and without
     * extract text generation is left to the broadcast path in initExtractListener.
     */
    private void autoGenerateCover(Intent intent) {
        boolean generate = intent.getBooleanExtra("generate", false);
        if (!generate) {
            return;
        }
        mCoverCreator.setProgressView(View.GONE);
        if (TextUtils.isEmpty(mCoverCreator.getCoverData().getExtractStr())) {
            return;
        }
        LoggerBase.d(TAG, "autoGenerateCover, ");

        // Add 500ms delay before generating
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again because the broadcast path may already have started
                // generation during the 500 ms delay; clearing it before the call keeps generation
                // one-shot.
                if (!getIntent().getBooleanExtra("generate", false)) {
                    LoggerBase.d(TAG, "autoGenerateCover, ignore, generated by other side");
                    return;
                }
                getIntent().putExtra("generate", false);
                getCoverCreator(CoverEditorActivity.this).onClickGenerateMenu();
            }
        }, 500);

    }

    /**
     * Called on every onCreate, so the newest activity receives extract results.
     */
    private void initExtractListener() {
        CoverExtractTextReceiver.setResultListener(new CoverExtractTextReceiver.IReceiver() {
            @Override
            public String onResult(String text) {
                // Empty text turns auto cover off but leaves the "generate" flag set.
                if (TextUtils.isEmpty(text)) {
                    getCoverCreator(CoverEditorActivity.this).setAvailableAutoCover(false);
                    return null;
                }
                getCoverCreator(CoverEditorActivity.this).getCoverData().setExtractStr(text);
                // Auto cover needs more than 100 characters: 100 gives false, 101 gives true;
                // generation below can still start when the flag is set.
                boolean available = text.length() > 100;
                getCoverCreator(CoverEditorActivity.this).setAvailableAutoCover(available);
                boolean generate = getIntent().getBooleanExtra("generate", false);
                if (!generate) {
                    return null;
                }
                // On this branch the progress view is hidden and the flag is cleared, so the
                // delayed path in autoGenerateCover will not generate either.
                if (TextUtils.isEmpty(getCoverCreator(CoverEditorActivity.this).getCoverData().getExtractStr())) {
                    getCoverCreator(CoverEditorActivity.this).setProgressView(View.GONE);
                    getIntent().putExtra("generate", false);
                    return null;
                }
                LoggerBase.d(TAG, "autoGenerateCover by extract Result");
                // Add 500ms delay before generating
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!getIntent().getBooleanExtra("generate", false)) {
                            LoggerBase.d(TAG, "autoGenerateCover by extract Result, ignore, generated by other side");
                            return;
                        }
                        getIntent().putExtra("generate", false);
                        getCoverCreator(CoverEditorActivity.this).onClickGenerateMenu();
                    }
                }, 500);
                // The listener always returns null, and the receiver ignores the value.
                return null;
            }
        });
    }

    /**
     * Stores the text only when it is non-empty and the generate state is 0; unlike the broadcast
     * path, any length enables auto cover here.
     */
    private void initAutoCoverView(String extractText) {
        CoverData coverData = mCoverCreator.getCoverData();
        if (TextUtils.isEmpty(extractText)) {
            return;
        }
        if (coverData.getGenerateState() != 0) {
            return;
        }

        coverData.setExtractStr(extractText);
        mCoverCreator.setAvailableAutoCover(true);
    }

    /**
     * Also called after the layout is re-inflated in onConfigurationChanged, so every step must
     * tolerate running again.
     */
    private void initView(String extractText) {
        initAutoCoverView(extractText);
        initToolbar();
        setSwitchState();
        WindowManagerCompat.getInstance().controllIndicatorBar(this, getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        LoggerBase.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        // Cursor positions are read before setContentView replaces the views they belong to; -1
        // means there is no selection to restore.
        int summarySelection = mCoverCreator.getSummarySelection();
        int titleSelection = mCoverCreator.getTitleSelection();

        setContentView(R.layout.cover_editor_full_layout);
        initView(mCoverCreator.getCoverData().getExtractStr());

        // Rebinds the creator to the newly inflated container before focus is restored into it.
        mCoverCreator.onConfigurationChanged((ViewGroup) findViewById(R.id.cover_view_container));

        if (summarySelection != -1) {
            mCoverCreator.setSummaryFocus(summarySelection);
        }
        if (titleSelection != -1) {
            mCoverCreator.setTitleFocus(titleSelection);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Lets AiCommonUtil handle the result before the framework's default handling.
        AiCommonUtil.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
       AiCommonUtil.releaseActionStatus(this);
       super.onDestroy();
    }

    private void saveResult() {
        // Saves before the result is built so the parcelled data is the final state; "is_changed"
        // is true when it no longer equals the snapshot from onCreate.
        mCoverCreator.saveCoverData("saveResult");
        Intent intent = new Intent();
        intent.putExtra("is_changed", !mCoverCreator.getCoverData().equals(mOriginCoverData));
        intent.putExtra("cover_data", mCoverCreator.getCoverData());
        if (mCoverCreator.isCoverEnabled()) {
            updatePreview(intent);
        } else {
            hidePreview(intent);
        }
        loggingSAEvent();
    }

    private void hidePreview(Intent intent) {
        setResult(RESULT_CANCELED, intent);
    }

    private void updatePreview(Intent intent) {
        // The preview image is saved before RESULT_OK is set, and only when the cover is enabled.
        mCoverCreator.savePreviewJpgWithView();
        setResult(RESULT_OK, intent);
    }

}
