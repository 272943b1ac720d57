/*
 * Adds a context-menu item that offers an action for text selected in a focused text box, and runs
 * that action when the item is picked. addMenu first checks the selection with isAvailableToParse,
 * then hands the selected text to a lazily created ISmartSelection. On Android R and above, that
 * strategy asks the platform TextClassifier and adds one item per returned RemoteAction. On older
 * releases, it parses the first link itself and adds at most one item. executeMenu later gives the
 * current selection to the same cached instance, which relies on the state its setMenu left
 * behind.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.CustomLinkSpec;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.LinkActionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.link.LinkAction;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ContextMenuSmartSelection extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuSmartSelection");

    /**
     * Selections longer than this many characters get no item; isAvailableToParse rejects them.
     */
    public static final int MAX_TEXT_LENGTH = 1500;

    private TextManager mTextManager;
    private ObjectManager mObjectManager;

    /**
     * Created on first use and then reused, so that startActivity runs on the same object whose
     * setMenu stored the intents or link span.
     */
    private ISmartSelection mSmartSelection;
    /**
     * Worker that runs the classification call; a new one replaces it on each classification, and
     * setMenu shuts it down and clears it once items were added.
     */
    private ExecutorService mExecutorService;

    public interface ISmartSelection {
        void setMenu(Menu menu, String selectedText);

        void startActivity(String selectedText);
    }

    public ContextMenuSmartSelection(ComposerViewPresenter presenter) {
        mObjectManager = presenter.getObjectManager();
        mTextManager = presenter.getTextManager();
    }

    private ISmartSelection getSmartSelection() {
        if (mSmartSelection != null) {
            return mSmartSelection;
        }
        // Chosen by the running SDK level once; later calls return the cached instance even though
        // only the first choice is ever made.
        mSmartSelection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new SmartSelectionTextClassification()
                : new SmartSelectionLinkAction();
        return mSmartSelection;
    }

    /**
     * Builds menu items from the platform text classifier's RemoteActions and fires the chosen
     * one's PendingIntent. The mapping from each added MenuItem to its intent is the state shared
     * between setMenu and startActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public class SmartSelectionTextClassification implements ISmartSelection {

        /**
         * Filled by setMenu and read by startActivity using the clicked item as key; cleared at
         * the start of each setMenu so items from an earlier menu no longer map.
         */
        private final Map<MenuItem, PendingIntent> mActionIntents = new HashMap<>();
        /**
         * Resolved once when this inner instance is created, from the outer class's mActivity.
         */
        private TextClassificationManager mTextClassificationManager =
                (TextClassificationManager) mActivity.getSystemService(
                        Context.TEXT_CLASSIFICATION_SERVICE);
        private TextClassifier mTextClassifier = mTextClassificationManager.getTextClassifier();

        // Runs the task on a fresh single thread, waiting at most one second for it
        private void executorService(Callable<Void> callable) {
            // shutdownNow interrupts a worker left over from an earlier call, for example one
            // whose task timed out, before a new one replaces it.
            if (null != ContextMenuSmartSelection.this.mExecutorService) {
                ContextMenuSmartSelection.this.mExecutorService.shutdownNow();
            }

            try {
                ContextMenuSmartSelection.this.mExecutorService = Executors.newSingleThreadExecutor(
                        new SenlThreadFactory(TAG));
                // The caller blocks for at most 1000 ms; a timeout or a failure inside the task is
                // caught and logged, so the result holder stays null and setMenu adds nothing.
                ContextMenuSmartSelection.this.mExecutorService.submit(callable)
                        .get(1000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                LoggerBase.e(TAG,
                        "executorService - SmartSelectionTextClassification #", e);
            }
        }

        @Nullable
        private List<RemoteAction> getRemoteAction(String selectedText) {
            // The request spans the whole selection, from 0 to its length, and uses the device's
            // default locales.
            TextClassification.Request request = new TextClassification.Request.Builder(
                    selectedText, 0, selectedText.length()).setDefaultLocales(
                    LocaleList.getDefault()).build();
            // classifyText is a blocking call, which is why setMenu runs this through
            // executorService rather than directly.
            return mTextClassifier.classifyText(request).getActions();
        }

        @Override
        public void setMenu(Menu menu, String selectedText) {
            mActionIntents.clear();
            // Carries the action list from the worker thread back to this one; it stays null when
            // the task fails or does not finish within the wait.
            AtomicReference<List<RemoteAction>> result = new AtomicReference<>();
            executorService(new Callable<Void>() {
                @Override
                public Void call() {
                    result.set(getRemoteAction(selectedText));
                    return null;
                }
            });

            List<RemoteAction> actions = result.get();
            if (null == actions || actions.isEmpty()) {
                LoggerBase.i(TAG, "setMenu# No link action to perform");
                return;
            }

            for (int i = 0, size = actions.size(); i < size; i++) {
                RemoteAction action = actions.get(i);
                MenuItem item;
                // The first action takes the textAssist id, the first order slot and its icon.
                // Each later action gets id 100 and order 100 + i, so the second one is 101, and
                // stays in the overflow. Because these later items share one id, mActionIntents
                // tells them apart by the MenuItem object itself.
                if (i == 0) {
                    item = menu.add(Menu.NONE, android.R.id.textAssist,
                            ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_FIRST.getId(),
                            action.getTitle()).setIcon(
                            action.getIcon().loadDrawable(mActivity));
                } else {
                    item = menu.add(Menu.NONE, 100, 100 + i,
                            action.getTitle()).setContentDescription(
                            action.getContentDescription());
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                mActionIntents.put(item, action.getActionIntent());
            }
            LoggerBase.i(TAG, "setMenu# done");
            // Reached only when at least one item was added; the task has finished by now, so the
            // worker is shut down and the field cleared.
            ContextMenuSmartSelection.this.mExecutorService.shutdown();
            ContextMenuSmartSelection.this.mExecutorService = null;
        }

        @Override
        public void startActivity(String selectedText) {
            try {
                // mExecuteMenuItem is the item that was clicked; the lookup gives null when that
                // item did not come from the latest setMenu.
                PendingIntent pendingIntent = mActionIntents.get(mExecuteMenuItem);
                if (null == pendingIntent) {
                    LoggerBase.e(TAG, "startActivity# pendingIntent is null");
                } else {
                    // From Android 14, the send passes options that allow the PendingIntent to
                    // start an activity from the background; older releases send without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ActivityOptions activityOptions = ActivityOptions.makeBasic();
                        activityOptions.setPendingIntentBackgroundActivityStartMode(
                                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
                        pendingIntent.send(activityOptions.toBundle());
                    } else {
                        pendingIntent.send();
                    }
                    LoggerBase.i(TAG, "startActivity# done");
                }
            } catch (PendingIntent.CanceledException e) {
                LoggerBase.e(TAG, "startActivity# Error sending PendingIntent:",
                        e);
            }

            // The selection is cleared whether the intent was sent, missing or cancelled.
            mObjectManager.clearSelectObject();
        }
    }

    /**
     * Finds the first link in the selection with LinkActionHelper and shows one item labelled by
     * ContextMenuSmartSelectionLabel; the matched span is stored so startActivity can act on the
     * same range.
     */
    public class SmartSelectionLinkAction implements ISmartSelection {
        @Override
        public void setMenu(Menu menu, String selectedText) {
            CustomLinkSpec span = LinkActionHelper.getFirstLinkOnParsing(mActivity, selectedText);

            // Rejects a span that would make substring throw. For example, on a 10-character
            // selection, start 4 and end 12 is logged and skipped.
            if (span.getEnd() < span.getStart() || span.getStart() < 0
                    || span.getEnd() > selectedText.length()) {
                LoggerBase.e(TAG, "setMenu# IndexOutOfBounds (length:" + selectedText.length()
                        + ", start:" + span.getStart() + ", end:" + span.getEnd() + ")");
                return;
            }

            // Type 0 adds no item; getTitleIconByType also returns null, and so adds nothing, for
            // any type other than 1, 2, 3, 5 and 6.
            if (span.getType() == 0) {
                return;
            }

            // Stored before the item is added; startActivity reads this span back with
            // getLastHypertextType instead of parsing again.
            LinkActionHelper.setLastHypertextType(span);
            String spanText = selectedText.substring(span.getStart(), span.getEnd());

            ContextMenuSmartSelectionLabel contextMenuSmartSelectionLabel = new ContextMenuSmartSelectionLabel();
            Pair<CharSequence, Drawable> pair = contextMenuSmartSelectionLabel.getTitleIconByType(
                    mActivity, spanText, span.getType());
            if (pair != null) {
                menu.add(Menu.NONE, android.R.id.textAssist,
                        ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_FIRST.getId(),
                        pair.first).setIcon(pair.second);
                LoggerBase.i(TAG, "setMenu# done");
            }
        }

        @Override
        public void startActivity(String selectedText) {
            CustomLinkSpec span = LinkActionHelper.getLastHypertextType();
            // Only the span's end is checked against the selection at click time. If the selection
            // shrank below that end since setMenu, nothing is launched.
            if (selectedText.length() < span.getEnd()) {
                LoggerBase.e(TAG, "startActivity# span is invalid");
                return;
            }

            LoggerBase.i(TAG, "startActivity# " + span.getType());
            new LinkAction().startActivityHyperTextByType(mActivity,
                    selectedText.substring(span.getStart(), span.getEnd()), span.getType());

        }
    }

    /**
     * Returns true only when all of these hold: the API level is above N_MR1, a text box has
     * focus, the cursor covers a non-empty range inside the box's text, and the selected text is
     * non-empty and at most 1500 characters. For example, a cursor of [3, 3] returns false.
     */
    private boolean isAvailableToParse() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return false;
        } else if (!mObjectManager.isFocusedTextBox()) {
            return false;
        }

        SpenObjectShape objectShape = mTextManager.getTextBox();
        int[] selectIndex = mTextManager.getCursor(objectShape);
        if (selectIndex[0] == selectIndex[1]) {
            return false;
        }

        int textLength = objectShape.getText().length();
        // Guards against cursor ends past the end of the box's text before the selected text is
        // read.
        if (textLength < selectIndex[0] || textLength < selectIndex[1]) {
            return false;
        }

        String selectedText = mTextManager.getSelectedText();
        return !TextUtils.isEmpty(selectedText) && selectedText.length() <= MAX_TEXT_LENGTH;
    }

    @Override
    public boolean canShow() {
        // Always true; the real check happens in addMenu, which adds nothing when the selection
        // does not qualify.
        return true;
    }

    @Override
    public void addMenu(Menu menu) {
        if (!isAvailableToParse()) {
            return;
        }

        ISmartSelection smartSelection = getSmartSelection();
        smartSelection.setMenu(menu, mTextManager.getSelectedText());
    }

    @Override
    public void executeMenu() {
        // Re-read at click time and checked only for emptiness, not against MAX_TEXT_LENGTH.
        String selectedText = mTextManager.getSelectedText();
        if (TextUtils.isEmpty(selectedText)) {
            LoggerBase.e(TAG, "executeMenu# selected text is invalid");
            return;
        }

        ISmartSelection smartSelection = getSmartSelection();
        smartSelection.startActivity(selectedText);
    }
}
