/*
 * Shows the presenter's voice recordings in a RecyclerView, one row each with title,
 * locale-formatted creation time, play length and, when speech-to-text is enabled, a summary and a
 * transcribe button. The item list is fetched from the presenter once, at construction, and every
 * count, id and bind reads it. Select mode and the theme colors are adapter state that binding
 * reads, so they must be set before rows are bound or rebound. Each view holder sends taps, long
 * presses and checkbox changes to the presenter, and the current view state (edit or not) decides
 * what a tap means. A "Composer" shared-preference flag decides whether the first row shows a
 * "new" badge on its transcribe button.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.voice.VoiceMenuItem;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.DateTimeUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VoiceRecordMenuAdapter extends RecyclerView.Adapter<VoiceRecordMenuAdapter.VoiceMenuViewHolder> {

	/**
	 * Called after every long press on a row, in edit state or not.
	 */
	public interface LongPressListener {
		void startLongPress();
	}

	/**
	 * Read by getItemCount, getItemId and onBindViewHolder.
	 */
	private final List<VoiceMenuItem> mData;
	private final VoiceRecordMenuPresenter mPresenter;
	private final LongPressListener mListener;
	/**
	 * Changed only through setSelectMode. It controls whether checkboxes are shown and whether
	 * checked rows are highlighted.
	 */
	private boolean mSelectMode = false;
	/**
	 * mBgColor, mTextColor and mIcColor stay 0, which is fully transparent, until updateColorTheme
	 * runs.
	 */
	private int mBgColor;
	private final int mTransparentColor;
	private final int mPlayingColor;
	private int mTextColor;
	private int mIcColor;

	public VoiceRecordMenuAdapter(Context context, VoiceRecordMenuPresenter presenter, LongPressListener listener) {
		mData = presenter.getItemList();
		mPresenter = presenter;
		// With stable ids, RecyclerView can match rows across data changes. The ids come from
		// getItemId.
		setHasStableIds(true);
		mListener = listener;
		mTransparentColor = ContextCompat.getColor(context, android.R.color.transparent);
		mPlayingColor = ContextCompat.getColor(context, R.color.composer_voice_menu_text_playing_item_color);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		// A position past the end returns -1, the value RecyclerView uses for "no id", instead of
		// throwing.
		if (mData.size() <= position) {
			return -1;
		}
		return mData.get(position).hashCode();
	}

	@Override
	public void onBindViewHolder(@NonNull VoiceMenuViewHolder holder, int position) {
		VoiceMenuItem item = mData.get(position);
		holder.titleView.setText(item.getName());
		boolean playingVisible = item.getPlayingVisible();

		// The 24-hour setting picks the HH or hh skeleton. getBestDateTimePattern then rearranges
		// it for the default locale.
		String formatString = DateTimeUtil.isTimeDisplayFor24hour(holder.createDateView.getContext()) ? "MM.dd HH:mm" :
				"MM.dd hh:mm";
		String format = DateFormat.getBestDateTimePattern(Locale.getDefault(), formatString);
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String createDate = sdf.format(new Date(item.getCreateDate()));
		holder.createDateView.setText(createDate);
		holder.playTimeView.setText(VoiceUtil.createTimeString(VoiceUtil.changeTimeType(item.getPlayTime()), true));

		// Outside select mode this stays false, so the background below stays transparent.
		boolean checked = false;
		if (mSelectMode) {
			// The checked state is looked up by item name, so rows with the same name get the same
			// answer.
			checked = mPresenter.isContainDeleteRecordItem(item.getName());
            holder.checkBox.setChecked(checked);
		} else {
            holder.checkBox.setChecked(false);
        }
        // A recycled holder would otherwise animate its checkbox into the new state while
        // scrolling.
        holder.checkBox.jumpDrawablesToCurrentState();
        holder.checkBox.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);

		int bgColor = checked ? mBgColor : mTransparentColor;
		holder.background.setBackgroundColor(bgColor);
		if (playingVisible) {
			holder.titleView.setTextColor(mPlayingColor);
		} else {
			holder.titleView.setTextColor(mTextColor);
		}
		// An alpha of 128 out of 255 draws the secondary text at about half opacity.
		holder.createDateView.setTextColor(ColorUtils.setAlphaComponent(mTextColor, 128));
		holder.sumarizeView.setTextColor(ColorUtils.setAlphaComponent(mTextColor, 128));
		holder.playTimeView.setTextColor(ColorUtils.setAlphaComponent(mTextColor, 128));

		// When the flag is off, the divider, summary and transcribe button keep whatever the
		// layout sets.
		if (FeatureInfo.STT_ENABLED) {
			holder.divider.setVisibility(View.VISIBLE);
			if (item.getSumarize() == null || item.getSumarize().isEmpty()) {
				holder.sumarizeView.setVisibility(View.GONE);
			} else {
				holder.sumarizeView.setVisibility(View.VISIBLE);
				holder.sumarizeView.setText(item.getSumarize());
			}
			holder.sttStateButton.setVisibility(View.VISIBLE);
			holder.sttStateButton.setColorFilter(mIcColor);
			// Only row 0 may show the badge. Other rows hide it explicitly, because a recycled
			// holder that once showed row 0 could still have it visible.
			if (position == 0) {
				holder.showBadgeStt();
			} else if (holder.mBadgeSttStateButton != null) {
				holder.mBadgeSttStateButton.setVisibility(View.GONE);
			}
		}
	}

	@NonNull
	@Override
	public VoiceMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = layoutInflater.inflate(R.layout.comp_voice_record_item_simple, parent, false);
		return new VoiceMenuViewHolder(view, mPresenter, mListener);
	}

	/**
	 * Nothing is refreshed here. Rows change only when the caller triggers a rebind.
	 */
	public void setSelectMode(boolean selectMode) {
		mSelectMode = selectMode;
	}

	/**
	 * Colors are cached in fields. Rows that are already bound keep their old colors until they
	 * are rebound.
	 */
	public void updateColorTheme(Context context, boolean isDarkMode) {
		int textRes;
		if (isDarkMode) {
			mBgColor = ContextCompat.getColor(context,
					R.color.composer_voice_item_selected_background_dark_color);
			mIcColor = ContextCompat.getColor(context,
					R.color.composer_default_button_color_dark);
			textRes = R.color.composer_voice_item_text_color_dark;
		} else {
			mBgColor = ContextCompat.getColor(context,
					R.color.composer_voice_item_selected_background_color);
			mIcColor = ContextCompat.getColor(context,
					R.color.composer_default_button_color_light);

			textRes = R.color.composer_voice_item_text_color;
		}
		mTextColor = ContextCompat.getColor(context, textRes);
	}

	public static class VoiceMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
		CheckBox checkBox;
		TextView titleView;
		TextView createDateView;
		TextView playTimeView;
		TextView sumarizeView;
		VoiceRecordMenuPresenter mPresenter;
		LongPressListener mListener;
		View background;
		View divider;
		View mBadgeSttStateButton;
		View sttContainer;
		ImageButton sttStateButton;

		public VoiceMenuViewHolder(@NonNull View view, VoiceRecordMenuPresenter voiceRecordMenuPresenter,
		                           LongPressListener listener) {
			super(view);
			background = view.findViewById(R.id.voice_item_background);
			divider = view.findViewById(R.id.voice_item_divider);
			sumarizeView = view.findViewById(R.id.voice_sumarize);
			titleView = view.findViewById(R.id.voice_title);
			createDateView = view.findViewById(R.id.voice_create_time);
			playTimeView = view.findViewById(R.id.voice_record_play_time);
			checkBox = view.findViewById(R.id.voice_check_box);
            // A CheckBox toggles itself before onClick runs, so isChecked() here is already the
            // new state. mPresenter is assigned just below, before any click can arrive.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.checkItem(getAdapterPosition(), checkBox.isChecked());
                }
            });
			mPresenter = voiceRecordMenuPresenter;

			mListener = listener;
			if (FeatureInfo.STT_ENABLED) {
				sttStateButton = view.findViewById(R.id.voice_item_stt_state);
				// When recording is unsupported, the button is disabled and gets no listener, and
				// sttContainer stays null.
				if (voiceRecordMenuPresenter.isNotSupportedRecording()) {
					CoeditState.setDisable(sttStateButton);
				} else {
					sttStateButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the flag first means the badge is not shown on later binds.
							disableShowCondition();
							mPresenter.onSTTItemStateButtonClick(getBindingAdapterPosition());
                            NotesSamsungAnalytics.insertLog("815", "8385", "Start transcribe");
						}
					});
					// The container repeats the button's handler, so a tap anywhere in that area
					// starts transcription for the bound position.
					sttContainer = view.findViewById(R.id.voice_item_stt_state_container);
					sttContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							disableShowCondition();
							mPresenter.onSTTItemStateButtonClick(getBindingAdapterPosition());
                            NotesSamsungAnalytics.insertLog("815", "8385", "Start transcribe");
						}
					});
				}
				mBadgeSttStateButton = view.findViewById(R.id.voice_list_new_badge);
			}
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			Context context = view.getContext();
			CharUtils.applyTextSizeUntilLargeSize(context, titleView, 14);
			CharUtils.applyTextSizeUntilLargeSize(context, createDateView, 12);
			CharUtils.applyTextSizeUntilLargeSize(context, playTimeView, 12);
		}

        private void disableShowCondition() {
			// Storing false marks speech-to-text as used. The key defaults to true, so the badge
			// shows until the first transcribe tap.
			SharedPreferencesCompat.getInstance("Composer").putBoolean("guide_stt_used_smart_tip_shown", false);
		}

		/**
		 * Returns true while the flag is unset or true, meaning no transcribe tap has been
		 * recorded yet.
		 */
		private boolean hasNotUsedSTT() {
            if (!FeatureInfo.STT_ENABLED) {
                return false;
            }
			return SharedPreferencesCompat.getInstance("Composer").getBoolean("guide_stt_used_smart_tip_shown", true);
		}

		private void showBadgeStt() {
            if (FeatureInfo.STT_ENABLED && mBadgeSttStateButton != null && hasNotUsedSTT()) {
                mBadgeSttStateButton.setVisibility(View.VISIBLE);
            }
        }

		public void disableSTTStateButtonInCoedit() {
            if (FeatureInfo.STT_ENABLED && mPresenter.isNotSupportedRecording()) {
				CoeditState.setDisable(sttStateButton);
			}
		}

        public void hideBadgeStt() {
            // The badge hides only once the flag has been cleared, so calling this before any
            // transcribe tap has no effect.
            if (FeatureInfo.STT_ENABLED && mBadgeSttStateButton != null && !hasNotUsedSTT()) {
                mBadgeSttStateButton.setVisibility(View.GONE);
            }
        }

		@Override
		public void onClick(View v) {
            // In edit state a tap on the row toggles its checkbox. Otherwise the presenter handles
            // it as an item click.
            if (!mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
                mPresenter.voiceItemClick(getAdapterPosition());
            } else {
                toggleCheckBox();
			}
		}

		@Override
		public boolean onLongClick(View v) {
            // Outside edit state, the row's displayed title is passed to onEditClick. In edit
            // state a long press only checks a row and never unchecks it.
            if (!mPresenter.compareViewState(VoiceViewState.Type.EDIT)) {
                mPresenter.onEditClick(titleView.getText().toString());
            } else {
                if (!checkBox.isChecked()) {
                    toggleCheckBox();
                }
			}
			// Returning true consumes the event, so no tap is delivered after a long press.
			mListener.startLongPress();
			return true;
		}

		public void toggleCheckBox() {
			// toggle() runs before the state is read, so the presenter receives the new checked
			// value, just like a direct checkbox click.
			checkBox.toggle();
            mPresenter.checkItem(getAdapterPosition(), checkBox.isChecked());
		}
	}
}
