/*
 * Stand-in for the vendor androidx (SESL) switch preference screen, which stock androidx lacks: a
 * row that opens its own screen when tapped (through its click listener, fragment or intent) and
 * holds a switch that alone turns it on and off.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {
    public SeslSwitchPreferenceScreen(Context context) {
        super(context);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View switchView = holder.findViewById(R.id.switchWidget);
        if (switchView != null) {
            switchView.setClickable(true);
        }
    }

    /** Binds the row at its position in the list; the row's own binding does the work. */
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
    }

    /** A tap on the row opens the screen and leaves the switch as it is. */
    @Override
    protected void onClick() {
    }
}
