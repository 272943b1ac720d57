/*
 * Plain preference shown with the settings text-view row layout. Every constructor runs init after
 * the superclass constructor, so each instance ends up with this layout and the same subheader
 * background setting, whatever its XML attributes say.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.samsung.android.support.senl.nt.app.R;

public class TextViewPreference extends Preference {
    public TextViewPreference(@NonNull Context context) {
        super(context);
        init();
    }

    public TextViewPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextViewPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.settings_textview_preference_layout);
        seslSetSubheaderRoundedBackground(0);
    }
}
