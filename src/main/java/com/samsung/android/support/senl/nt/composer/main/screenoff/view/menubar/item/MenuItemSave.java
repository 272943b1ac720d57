/*
 * Save button: records each click and an exit reason with SAManager, then forwards the click to
 * the contract's onSave. When the voice assistant is enabled, the constructor appends the button
 * role text to the content description. It also applies the rectangle ripple background through
 * ButtonShapeUtil.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.base.winset.util.ButtonShapeUtil;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

public class MenuItemSave extends MenuItem {
    private static final String TAG = SOLogger.createTag("MenuItemSave");

    public MenuItemSave(View view, MenuItemContract menuItemContract) {
        super(view, menuItemContract, null, null);
        if (true == VoiceAssistantTTS.isVoiceAssistantEnabled(view.getContext())) {
            // Example: a description of "Save" becomes "Save, " followed by the button string
            // resource.
            String accessibilityText = view.getContentDescription() + ", " + view.getResources().getString(R.string.button_string_button);
            mView.setContentDescription(accessibilityText);
        }

        @DrawableRes int buttonLayoutId;
        // The same drawable is passed for both background arguments of the helper.
        buttonLayoutId = R.drawable.screenoff_rectangle_button_ripple_effect_show_button_shape;
        ButtonShapeUtil.changeCustomButtonBackgroundUnchangedTextColor(view, buttonLayoutId, buttonLayoutId);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        SAManager.INSTANCE.onSaveClicked();
        // The exit reason is set before onSave, so it is already recorded when the presenter
        // handles the save.
        SAManager.INSTANCE.setExitReason(6);
        mMenuItemContract.onSave();
    }
}
