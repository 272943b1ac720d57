/*
 * Turns the BixbyAction string extra of an intent into one action object and runs it on the
 * activity's UI thread. getAction maps each known string to a subclass, giving AI requests a
 * numeric code plus the addAction extra. It then blanks the extra, so a later call with the same
 * intent does nothing. Exceptions thrown by execute are caught and logged under this class's tag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class BixbyActionManager {
    private static final String TAG = Logger.createTag("BixbyActionManager");

    /**
     * Reads the activity's own intent, so once the first call has cleared the extra, a repeated
     * call finds no action.
     */
    public static void executeBixbyAction(Activity activity, BixbyContract contract) {
        executeBixbyAction(activity, activity.getIntent(), contract);
    }

    public static void executeBixbyAction(Activity activity, Intent intent, BixbyContract contract) {
        BixbyAction bixbyAction = getAction(intent);
        if (bixbyAction == null) {
            return;
        }
        // The action runs on the UI thread whatever thread the caller is on. Work that an action
        // posts for later, such as the delayed share, runs outside this try block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bixbyAction.execute(contract);
                } catch (Exception e) {
                    SepVersionLogger.log("execute# : ", e, getTag());
                }
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    private static BixbyAction getAction(Intent intent) {
        String actionString = intent.getStringExtra("BixbyAction");
        // A missing or empty extra returns null before anything is cleared. Any other string,
        // known or not, is blanked below; for example, "SummarizeNotePage" with addAction 1 gives
        // BixbyActionAi(2, 1, 0).
        if (TextUtils.isEmpty(actionString)) {
            return null;
        }

        BixbyAction action = null;
        if (actionString.equals("EditNote")) {
            action = new BixbyActionEdit();
        } else if (actionString.equals("ShareNote")) {
            action = new BixbyActionShare(intent.getStringExtra("ShareNote"));
        } else if (actionString.equals("AddContentToEditingNote")) {
            action = new BixbyActionAddContent(intent);
        } else if (actionString.equals("CorrectSpellingNotePage")) {
            action = new BixbyActionAi(5, intent.getIntExtra("addAction", 0), 0);
        } else if (actionString.equals("SummarizeNotePage")) {
            action = new BixbyActionAi(2, intent.getIntExtra("addAction", 0), 0);
        } else if (actionString.equals("TranslateNotePage")) {
            action = new BixbyActionAi(1,
                    intent.getIntExtra("addAction", 0),
                    intent.getStringExtra("target_language_code"));
        } else if (actionString.equals("ChangeNotePageFormatMultiLevelList")) {
            action = new BixbyActionAi(3, intent.getIntExtra("addAction", 0), 0);
        } else if (actionString.equals("ChangeNotePageFormatMeeting")) {
            action = new BixbyActionAi(4, intent.getIntExtra("addAction", 0), 0);
        } else if (actionString.equals("CreateNoteCover")) {
            action = new BixbyActionAi(6, 0, 0);
        } else if (actionString.equals("addAction")) {
            action = new BixbyActionAi(0, intent.getIntExtra("addAction", 0), 0);
        } else if (actionString.equals("ChangeSpeechToText")) {
            // Only this mapping forwards the Index extra, and BixbyActionAi shifts a positive
            // value to 0-based.
            action = new BixbyActionAi(7,
                    intent.getIntExtra("addAction", 0),
                    intent.getIntExtra("Index", 0));
        }

        // make sure the intent will be processed only once
        intent.putExtra("BixbyAction", "");
        return action;
    }
}
