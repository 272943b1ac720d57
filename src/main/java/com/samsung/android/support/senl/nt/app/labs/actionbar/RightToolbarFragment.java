/*
 * A fragment that only inflates the right toolbar layout; FragmentToolBarActivity adds it under
 * TAG and uses the same tag to find an instance that is already attached.
 */
package com.samsung.android.support.senl.nt.app.labs.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.nt.app.R;

public class RightToolbarFragment extends Fragment {
    static final String TAG = "ActionBarRightFragment";

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.labs_actionbar_right_fragment, container, false);
    }
}
