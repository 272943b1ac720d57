/*
 * Serves as the AI-menu action for speech-to-text results in a tablet layout. It reads the current
 * voice item's text from the translation helper when translate mode is on, and from the STT window
 * contract otherwise. That text becomes a text box that is inserted at the end of the note, on a
 * new page or in a new note, or it is placed on the clipboard or handed to a share chooser. init
 * must run first, because every other method uses the presenter, contract and translation objects
 * it sets. Conversion progress comes from the shared FastConvertController, keyed by the
 * contract's current session.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectTextFactory;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.BodyTextFontSize;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenWNoteUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.stt.ISTTWindow;
import com.samsung.android.support.senl.nt.stt.base.audio.FastConvertController;

public class STTTabletLayoutAction implements AiMenuContract.IAiAction {
    private static final String TAG = Logger.createTag("STTTabletLayoutAction", "AMT");
    private ISTTWindow.IAIContract mIAiSTTContract;
    private ComposerViewPresenter mComposerViewPresenter;
    private STTTranslation mSTTTranslation;
    private SrcContentInfo mSrcContentInfo;
    private String mLastErrorMessage = null;
    /**
     * Set by callers through setShowingContextMenu and read back through isShowingContextMenu. No
     * other code in this class reads or writes it.
     */
    private boolean mIsShowingContextMenu = false;

    /**
     * Builds the STTTranslation from the same presenter and contract, so translate mode and plain
     * mode both read from one STT window.
     */
    public void init(SrcContentInfo aiSrcContentInfo, ComposerViewPresenter composerViewPresenter, ISTTWindow.IAIContract iaiContract) {
        mIAiSTTContract = iaiContract;
        mSrcContentInfo = aiSrcContentInfo;
        mComposerViewPresenter = composerViewPresenter;
        mSTTTranslation = new STTTranslation(composerViewPresenter, iaiContract);
    }

    @Override
    public void addTo(ResultOperation.AddTo add) {
        ResultOperation ro = new ResultOperation();
        String sttText = getAllSTTText();
        // With no text, the method returns before any page or note is touched, and no toast is
        // shown.
        if (TextUtils.isEmpty(sttText)) {
            return;
        }
        SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        textBox.setText(sttText);

        // Existing size spans are stripped first, so the inserted text takes only the size
        // computed below.
        ComposerSpenWNoteUtils.removeFontSizeSpan(textBox);
        // Default body size is scaled by the text manager's font-size delta. The cursor-size
        // lookups below fall back to it.
        int defaultFontSize = new BodyTextFontSize(mComposerViewPresenter.getTextManager().getFontSizeDelta()).getValue();
        // EndOfNote sizes the text like the last cursor position in the body text. NewPageBefore
        // sizes it like the cursor relative to the source page index. Both set convertible colour
        // on the source info before inserting. NewNote skips both steps and shows a toast. Any
        // other value builds the box and inserts nothing.
        if (ResultOperation.AddTo.EndOfNote == add) {
            mSrcContentInfo.setConvertibleColor(true);
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox, ComposerSpenWNoteUtils.getLastCursorFontSize(mComposerViewPresenter.getDoc().getBodyText(), defaultFontSize));
            ro.insertToBottom(mComposerViewPresenter, mSrcContentInfo, textBox);
        } else if (ResultOperation.AddTo.NewPageBefore == add) {
            mSrcContentInfo.setConvertibleColor(true);
            ComposerSpenWNoteUtils.changeFontSizeSpan(textBox, ComposerSpenWNoteUtils.getCursorFontSize(mComposerViewPresenter.getTextManager()
                    .getSpenNoteTextManager(), mSrcContentInfo.mSrcPageIndex, mComposerViewPresenter.getDoc().getBodyText(), defaultFontSize));
            ro.insertInNewPageFront(mComposerViewPresenter, mSrcContentInfo, textBox);
        } else if (ResultOperation.AddTo.NewNote == add) {
            ro.addToNewNote(mComposerViewPresenter, textBox);
            ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.add_to_new_note_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean canDoAction() {
        // Checks only the untranslated STT text, whatever translate mode is in.
        return !TextUtils.isEmpty(mIAiSTTContract.getSTTCurrentVoiceItemText());
    }

    public void clear() {
        // Delegates to cancel, which has an empty body.
        cancel();
    }

    public void cancel() {
    }

    @Override
    public void copy() {
        String sttText = getAllSTTText();
        if (TextUtils.isEmpty(sttText)) {
            LoggerBase.d(TAG, "copy# fail : empty text");
            return;
        }
        ClipData.Item clip = new ClipData.Item(sttText);
        // Places the text on the clipboard as plain text with an empty label.
        ClipboardManagerCompat.getInstance().setClip(mComposerViewPresenter.getActivity(), clip, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, "");
    }

    @Override
    public SpenObjectTextBox getResultToCopy() {
        String src = getAllSTTText();
        SpenObjectTextBox textBox = ObjectTextFactory.getNewSpenObjectTextBox();
        // Null text becomes an empty string, so a text box is still returned. copy, by contrast,
        // returns early on empty text.
        textBox.setText(src == null ? "" : src);
        return textBox;
    }

    private String getAllSTTText() {
        String sttText;
        // Translate mode decides the source. The same branch picks the selected text in
        // copySelectedTextData and shareSelectedTextData.
        if (mSTTTranslation.isTranslateMode()) {
            sttText = mSTTTranslation.getCurrentVoiceItemText();
        } else {
            sttText = mIAiSTTContract.getSTTCurrentVoiceItemText();
        }
        return sttText;
    }

    @Override
    public String getDetailSAAiType() {
        return "c";
    }

    @Override
    public SrcContentInfo getSrcContentInfo() {
        return mSrcContentInfo;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LoggerBase.d(TAG, "onSaveInstanceState#");
    }

    @Override
    public void restoreState(Bundle savedInstanceState, SrcContentInfo srcContentInfo) {
        LoggerBase.d(TAG, "restoreState#");
    }

    @Override
    public void overwrite() {

    }

    /**
     * to check the fastconvertcontroller in order to know if the conversion is still going on.
     *
     * @return true(working) else false
     */
    public boolean isWorking() {
        // Asks the shared converter about the contract's current session. The answer follows
        // whichever session the contract currently holds.
        return FastConvertController.getInstance().isConverting(mIAiSTTContract.getCurrentConvertSession());
    }

    public int getConvertingPercent() {
        return FastConvertController.getInstance().getConvertingPercent(mIAiSTTContract.getCurrentConvertSession());
    }

    public String getLastErrorMessage() {
        return mLastErrorMessage;
    }

    public boolean isShowingContextMenu() {
        return mIsShowingContextMenu;
    }

    public void setShowingContextMenu(boolean showingContextMenu) {
        mIsShowingContextMenu = showingContextMenu;
    }



    public void onReleaseSection() {
        // ai terminate
        mIAiSTTContract.cancelCurrentConvertSession();
        mIAiSTTContract.onReleaseSection();
        mComposerViewPresenter.getSoftInputManager().blockToShow(false, "STTTabletLayoutAction#onReleaseSection");
    }

    public void copySelectedTextData() {
        LoggerBase.d(TAG, "copySelectedTextData#");
        String highlightText;
        // Uses the translation's selection in translate mode and the STT presenter's selection
        // otherwise. An empty selection is logged and leaves the clipboard unchanged.
        if (mSTTTranslation.isTranslateMode()) {
            highlightText = mSTTTranslation.getCurrentVoiceItemSelectedText();
        }else {
            highlightText = mIAiSTTContract.getSTTPresenter().getCurrentVoiceItemSelectedText();
        }
        if (TextUtils.isEmpty(highlightText)) {
            LoggerBase.e(TAG, "copySelectedTextData# fail : empty text");
            return;
        }
        ClipData.Item clip = new ClipData.Item(highlightText);
        ClipboardManagerCompat.getInstance().setClip(mComposerViewPresenter.getActivity(), clip, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, "");
    }

    public void deleteSelectedTextData() {
        LoggerBase.d(TAG, "deleteSelectedTextData#");
        // Always deletes through the STT presenter, with no translate-mode branch.
        mIAiSTTContract.getSTTPresenter().deleteSelectedTextData();
    }

    public void shareSelectedTextData(){
        String highlightText;
        if (mSTTTranslation.isTranslateMode()) {
            highlightText = mSTTTranslation.getCurrentVoiceItemSelectedText();
        }else {
            highlightText = mIAiSTTContract.getSTTPresenter().getCurrentVoiceItemSelectedText();
        }
        // Logs only the mode and the length of the selected text, not its content.
        LoggerBase.d(TAG, "shareSelectedTextData #" + mSTTTranslation.isTranslateMode() + " " + highlightText.length());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, highlightText);
        try {
            Activity activity = mComposerViewPresenter.getActivity();
            PendingIntent pendingIntent;
            // The chooser sends this broadcast to ShareCallbackReceiver once a share target is
            // picked, through the PendingIntent's IntentSender.
            Intent receiverIntent = new Intent(activity, ShareCallbackReceiver.class);
            receiverIntent.setAction("com.samsung.android.app.notes.ACTION_SHARE_CALLBACK");
            // From Android 12 (S) a PendingIntent must state its mutability. FLAG_MUTABLE lets the
            // chooser add the chosen component to the broadcast. Earlier versions use
            // FLAG_UPDATE_CURRENT. Request code 0 makes each call reuse the same PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(activity, 0, receiverIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(activity, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share), pendingIntent.getIntentSender()));
        } catch (ActivityNotFoundException e) {
            // Only a missing chooser activity is caught. It is logged, and the user gets no
            // feedback.
            LoggerBase.e(TAG, "activity not found!", e);
        }
    }

    public ISTTWindow.IAIContract getIAiSTTContract() {
        return mIAiSTTContract;
    }

    public STTTranslation getSTTTranslation() {
        return mSTTTranslation;
    }
}
