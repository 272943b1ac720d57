/*
 * Renders an update tip card row with a message, a positive button and a neutral button. Click
 * listeners are stored by chaining setters and attached to the buttons each time the row is bound,
 * so a listener set after binding takes effect only on the next bind. Binding also applies the
 * card background, button styling that depends on the button-shape setting, text sizes, and a
 * message built from a brand-dependent app name.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;

public class UpdateTipCardPreference extends Preference {

    /**
     * Either listener may be null, which leaves the matching button with no click handler.
     */
    private View.OnClickListener mPositiveButtonClickListener;
    private View.OnClickListener mNeutralButtonClickListener;

    public UpdateTipCardPreference(Context context) {
        super(context);
        init();
    }

    public UpdateTipCardPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public UpdateTipCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateTipCardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All four constructors call this, so the card uses the same layout whether it is inflated
     * from XML or built in code.
     */
    private void init() {
        setLayoutResource(R.layout.update_tipcard_layout);
    }

    private void initTipCard(PreferenceViewHolder holder) {
        final View itemView = holder.itemView;
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.tip_card_background, null));

        final TextView tvMessage = (TextView) holder.findViewById(R.id.tipcard_message);
        final TextView tvPositiveButton = (TextView) holder.findViewById(R.id.tipcard_button_positive);
        final TextView tvNeutralButton = (TextView) holder.findViewById(R.id.tipcard_button_neutral);

        // With button shapes on, the buttons get a shaped background and text in the card
        // background color so the text contrasts with the shape; otherwise only the text color
        // changes.
        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(getContext())) {
            tvPositiveButton.setBackgroundResource(R.drawable.tip_card_button_shape_bg);
            tvPositiveButton.setTextColor(getContext().getResources().getColor(R.color.tip_card_background, null));
            tvNeutralButton.setBackgroundResource(R.drawable.tip_card_button_shape_bg);
            tvNeutralButton.setTextColor(getContext().getResources().getColor(R.color.tip_card_background, null));
        } else {
            tvPositiveButton.setTextColor(getContext().getResources().getColor(R.color.tip_card_button_text_color, null));
            tvNeutralButton.setTextColor(getContext().getResources().getColor(R.color.tip_card_button_text_color, null));
        }

        // The message and both buttons pass the same base size of 15 to the helper, so they scale
        // alike.
        CharUtils.applyTextSizeUntilLargeSize(getContext(), tvMessage, 15.0F);
        CharUtils.applyTextSizeUntilLargeSize(getContext(), tvPositiveButton, 15.0F);
        CharUtils.applyTextSizeUntilLargeSize(getContext(), tvNeutralButton, 15.0F);

        // The brand check decides which app-name string fills the message's format argument.
        final String updatedAppName = getContext().getString(CscFeature.getInstance().isSecBrandAsGalaxy()
                    ? R.string.notes_jp : R.string.app_name);
        final String messageString = getContext().getString(R.string.tipcard_update_content, updatedAppName);
        tvMessage.setText(messageString);

        final String buttonString = getContext().getString(R.string.tipcard_update_positive_button);
        tvPositiveButton.setText(buttonString);
        // The spoken description is the visible label followed by a shared suffix string.
        tvPositiveButton.setContentDescription(tvPositiveButton.getText()
                + getContext().getResources().getString(R.string.tipcard_button_content_description));
        tvPositiveButton.setOnClickListener(mPositiveButtonClickListener);

        // The neutral label is not set here, so its description is built from whatever text the
        // layout supplies.
        tvNeutralButton.setContentDescription(tvNeutralButton.getText()
                + getContext().getResources().getString(R.string.tipcard_button_content_description));
        tvNeutralButton.setOnClickListener(mNeutralButtonClickListener);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        initTipCard(holder);
    }

    /**
     * Returns this so both setters can be chained, as in new
     * UpdateTipCardPreference(ctx).setPositiveButtonClickListener(a).setNeutralButtonClickListener(b).
     */
    public UpdateTipCardPreference setPositiveButtonClickListener(View.OnClickListener listener) {
        mPositiveButtonClickListener = listener;
        return this;
    }

    public UpdateTipCardPreference setNeutralButtonClickListener(View.OnClickListener listener) {
        mNeutralButtonClickListener = listener;
        return this;
    }
}
