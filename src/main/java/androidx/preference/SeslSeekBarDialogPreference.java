/*
 * Preference that shows a seek-bar dialog with OK and Cancel buttons and moves its dialog icon
 * into the dialog body. The constructor captures the configured dialog icon and then clears it,
 * and onBindDialogView shows the captured icon in the layout's icon view.
 */
package androidx.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
class SeslSeekBarDialogPreference extends DialogPreference {
    private final Drawable mMyIcon;

    public SeslSeekBarDialogPreference(Context context) {
        this(context, null);
    }

    public SeslSeekBarDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarDialogPreferenceStyle);
    }

    public SeslSeekBarDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeslSeekBarDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createActionButtons();
        // Read the icon before clearing it; the reverse order would lose the icon.
        mMyIcon = getDialogIcon();
        setDialogIcon((Drawable) null);
    }

    public static SeekBar getSeekBar(View view) {
        return (SeekBar) view.findViewById(R.id.seekbar);
    }

    public void createActionButtons() {
        int positiveText = android.R.string.ok;
        setPositiveButtonText(positiveText);
        setNegativeButtonText(android.R.string.cancel);
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The bound layout must contain R.id.icon, since the result is used without a null check.
        ImageView dialogImageView = view.findViewById(R.id.icon);
        if (mMyIcon != null) {
            dialogImageView.setImageDrawable(mMyIcon);
            return;
        }
        // No icon was configured, so the empty image view is set to GONE.
        dialogImageView.setVisibility(8);
    }
}
