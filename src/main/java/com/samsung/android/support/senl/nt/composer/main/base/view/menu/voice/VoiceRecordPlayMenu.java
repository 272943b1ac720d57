/*
 * Drives the playback panel of the voice record menu, found as the voice_menu_play child of the
 * given view, with a play/pause button and a stop button that forward clicks to the parent menu's
 * presenter. The panel starts hidden. showAudioPlayView sizes the seek bar and total-time label,
 * then shows it. hideAudioPlayView rewinds the seek bar and hides it. updateBackground recolors
 * the icons, time text, panel background, seek bar track, divider and play button border from a
 * three-element theme array, and hands the shared colors to the parent's updateBackground.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;

class VoiceRecordPlayMenu extends VoiceRecordControlMenu {
    private ImageButton mPlayPause;
    private ImageButton mStop;
    private ImageView mDivider;

    public VoiceRecordPlayMenu(Activity activity, VoiceRecordMenuPresenter presenter, View view) {
        // The parent receives only the voice_menu_play sub-view, so mVoiceMenu refers to this
        // panel. initMenu must run after super because it looks up the buttons inside mVoiceMenu.
        super(activity, presenter, view.findViewById(R.id.voice_menu_play));
        initMenu();
    }

    private void initMenu() {
        mPlayPause = mVoiceMenu.findViewById(R.id.voice_record_play_pause);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.playPause(false);
            }
        });
        mStop = mVoiceMenu.findViewById(R.id.voice_record_stop);
        mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.stopAudioPlaying();
            }
        });
        mDivider = mVoiceMenu.findViewById(R.id.voice_play_menu_divider);

        // The panel stays hidden until showAudioPlayView is called.
        mVoiceMenu.setVisibility(View.GONE);
    }

    public void hide() {
        mVoiceMenu.setVisibility(View.GONE);
    }

    /**
     * The icon shows the action a tap will take: a pause icon while audio plays and a play icon
     * otherwise. The content description is switched to match, so accessibility announces the same
     * action.
     */
    public void setPlayPauseIcon(boolean isPlaying) {
        Resources resources = mActivity.getResources();
        if (isPlaying) {
            mPlayPause.setImageDrawable(resources.getDrawable(R.drawable.voice_record_pause, mActivity.getTheme()));
            mPlayPause.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_pause));
        } else {
            mPlayPause.setImageDrawable(resources.getDrawable(R.drawable.voice_record_play, mActivity.getTheme()));
            mPlayPause.setContentDescription(resources.getString(R.string.voice_notification_voice_ass_play));
        }
    }

    @Override
    public void setPlayTimeView(String time) {
        mPlayTime.setText(time);
    }

    public void showAudioPlayView(int totalTime) {
        mSeekBar.setMax(totalTime);
        // The label uses whole seconds while the seek bar max keeps the raw value. For example,
        // totalTime 65999 gives 65999 / 1000 = 65 by integer division, so createTimeString
        // receives 65.
        setTotalTime(VoiceUtil.createTimeString((totalTime / 1000)));
        mVoiceMenu.setVisibility(View.VISIBLE);
    }

    public void hideAudioPlayView() {
        // Progress is reset before hiding so the next showAudioPlayView starts the seek bar at
        // zero.
        mSeekBar.setProgress(0);
        hide();
    }

    /**
     * The three logging hooks required by the parent do nothing for the playback panel.
     */
    @Override
    public void insertSALog() {

    }

    @Override
    public void moveForwardSALog() {

    }

    @Override
    public void moveBackwardSALog() {

    }

    /**
     * themeData is read as [0] the color the seek bar track is composited over, [1] the foreground
     * color, and [2] a dark flag, where 1 means dark. Any other array length returns without
     * changing colors.
     */
    public void updateBackground(int[] themeData) {
        if (themeData.length != 3) {
            return;
        }
        boolean isDarkTheme = themeData[2] == 1;
        Resources resources = mActivity.getResources();
        // Alpha 230 of 255 makes the foreground about 90% opaque. This one color tints both
        // buttons and the time text, and is passed to the parent.
        int whiteBackgroundAlphaColor = ColorUtils.setAlphaComponent(themeData[1], 230);
        // This is the light-theme border. The dark branch replaces it before it is applied to the
        // play button stroke at the end.
        int borderColor = resources.getColor(R.color.composer_voice_menu_border_button_color, null);
        super.updateBackground(whiteBackgroundAlphaColor, isDarkTheme, themeData[1]);
        mPlayPause.setColorFilter(whiteBackgroundAlphaColor);
        mStop.setColorFilter(whiteBackgroundAlphaColor);
        mPlayTime.setTextColor(whiteBackgroundAlphaColor);
        if (isDarkTheme) {
            int darkThemeBackgroundColor = resources.getColor(R.color.composer_voice_menu_dark_background, null);
            borderColor = resources.getColor(R.color.composer_voice_menu_dark_border_button_color, null);
            // In night mode the dark background comes from FloatingFeature instead of the color
            // resource.
            if (ContextUtils.isNightMode(mActivity)) {
                darkThemeBackgroundColor = FloatingFeature.getAntiGreenishColor();
            }
            mVoiceMenu.setBackgroundColor(darkThemeBackgroundColor);
            // The track color is the dark tick color composited over themeData[0]. VoiceSeekBar
            // computes its dot color the same way from the color passed to its setTheme.
            ColorStateList colorStateList = ColorStateList.valueOf(ColorUtils.compositeColors(
                    resources.getColor(R.color.composer_voice_seek_bar_dark_tick_and_background, null),  themeData[0]));
            mSeekBar.setProgressBackgroundTintList(colorStateList);
            // The divider gets 0x33 (51/255, about 20%) alpha in dark theme, against 0x26 (38/255,
            // about 15%) in light theme.
            mDivider.setBackgroundColor(ColorUtils.setAlphaComponent(themeData[1], 0x33));
        } else {
            // The presenter's background color is composited on top of the alpha background
            // resource.
            int lightThemeBackgroundColor = ColorUtils.compositeColors(mPresenter.getBackgroundColor(),
                    resources.getColor(R.color.composer_voice_menu_composite_alpha_background, null));
            mVoiceMenu.setBackgroundColor(lightThemeBackgroundColor);
            ColorStateList colorStateList = ColorStateList.valueOf(ColorUtils.compositeColors(
                    resources.getColor(R.color.composer_voice_seek_bar_tick_and_background, null), themeData[0]));
            mSeekBar.setProgressBackgroundTintList(colorStateList);
            mDivider.setBackgroundColor(ColorUtils.setAlphaComponent(themeData[1], 0x26));
        }
        // This cast requires the play/pause button's foreground to be a GradientDrawable. Any
        // other drawable throws ClassCastException, and no foreground fails on the null.
        GradientDrawable drawable = (GradientDrawable) mPlayPause.getForeground();
        // The border stroke reuses the divider height dimension as its width.
        int strokeSize = mActivity.getResources().getDimensionPixelSize(R.dimen.voice_recording_divider_height);
        drawable.setStroke(strokeSize, borderColor);
    }
}
