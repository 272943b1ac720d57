package com.samsung.android.support.senl.nt.stt.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.stt.base.listener.ChooseLanguageDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech language picker, with no language pack installed and no config from the speech
 * service, offers the device's languages to add and keeps Convert off; adding one is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class STTSettingLanguageDialogFragmentTest {

    @Test
    public void pickerOffersLanguagesToAdd() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        STTSettingLanguageDialogFragment picker = new STTSettingLanguageDialogFragment();
        picker.setDialogListener(new ChooseLanguageDialogListener() {
            @Override
            public void onDialogClickCancelButton() {
                clicks.add("cancel");
            }

            @Override
            public void onDialogClickConvertButton() {
                clicks.add("convert");
            }

            @Override
            public void onDialogClickAddLanguageButton() {
                clicks.add("add");
            }
        });
        picker.show(activity.getSupportFragmentManager(), "STTSettingLanguageDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) picker.getDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(View.VISIBLE, picker.mMoreLanguage.getVisibility());
        picker.mMoreLanguage.performClick();
        assertEquals(List.of("add"), clicks);
    }
}
