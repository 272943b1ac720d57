/*
 * Brings the analytics identifiers of three constant interfaces together in one class by
 * implementing them, so callers can name any of them through ComposerSA, which also inherits from
 * NotesSamsungAnalytics. It also supplies a pen-setting logging listener whose callbacks all do
 * nothing. If two of the implemented interfaces declare the same field name, referring to that
 * name through ComposerSA fails to compile as ambiguous, so new names must be unique across them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util.sa;

import com.samsung.android.sdk.pen.setting.SpenSettingPenLayout;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSAConstants;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;

/**
 * A collection of Samsung Analytics event Id's for Composer.
 */
public class ComposerSA extends NotesSamsungAnalytics
        implements ComposerSAConstants, HWToolbarSAConstants, CommonSAConstants {

    /**
     * Every callback has an empty body, so an instance receives pen layout logging events and
     * discards them. As a public static nested class it needs no ComposerSA instance, and a
     * subclass can override only the callbacks it cares about.
     */
    public static class SpenSettingLoggingListener implements SpenSettingPenLayout.LoggingListener {
        @Override
        public void onClosed() {

        }

        @Override
        public void onColorSettingSelected() {

        }

        @Override
        public void onColorSettingDone(int color) {

        }

        @Override
        public void onColorSettingCancel() {

        }

        @Override
        public void onColorSelected(int color) {

        }

        @Override
        public void onSeekbarChanged() {

        }

        @Override
        public void onColorPickerSelected() {

        }

        @Override
        public void onColorPickerDone() {

        }

        @Override
        public void onColorPickerCancel() {

        }

        @Override
        public void onPaletteSwiped(int position) {

        }

        @Override
        public void onColorCirclePressed() {

        }

        @Override
        public void onRecentColorSelected() {

        }

        @Override
        public void onEyedropperSelected() {

        }

        @Override
        public void onEyedropperHandlerTapped() {

        }

        @Override
        public void onEyedropperClosed() {

        }
    }
}
