/*
 * Defines a callback class whose methods all have empty bodies, so a subclass overrides only the
 * events it handles and the rest stay no-ops.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext;

import android.graphics.RectF;
import android.text.SpannableStringBuilder;

public class SpenConvertToTextListener {
	public void onFinished(){};
	public void onClose(){};
	public void onConvertToTextRunning(boolean isAllText){};
	public void onConvertToText(SpannableStringBuilder newString, RectF rect){};
	public void onUpdateRecognitionLanguage(){};

    /**
     * The count is passed straight to an override; the base method ignores it and enforces no
     * range.
     */
    public void onEditLineOverflow(int count){};
    public void onEditTextOverflow(int count){};
    public void onCopySelected(CharSequence text){};

	public void onProgressStart(){};
	public void onProgressStop(){};
	public void onConvertToTextFailed(boolean isAllText){};
	public void onConvertToTextHelpComplete(){};
	public void onConvertToTextSkewed(){};
	public void onSetting() {};
}
