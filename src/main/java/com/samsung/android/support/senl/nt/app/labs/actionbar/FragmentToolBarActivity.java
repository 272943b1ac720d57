/*
 * Hosts the labs action bar screen by inflating the activity layout, hiding the support action bar
 * and placing a RightToolbarFragment into the right container. The fragment is added only on a
 * fresh start, because after recreation the fragment manager restores it itself.
 */
package com.samsung.android.support.senl.nt.app.labs.actionbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.app.R;

public class FragmentToolBarActivity extends AppCompatActivity {

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeViewStyle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labs_actionbar_activity);

        getSupportActionBar().hide();
        // A non-null bundle means the activity is being recreated and the fragment comes back from
        // saved state, so adding it again would create a second copy.
        if (savedInstanceState == null) {
            initRightFragment();
        }
        changeViewStyle();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void changeViewStyle() {
    }

    private void initLeftFragment() {
    }

    private void initRightFragment() {
        // The tag lookup is a second guard: if a fragment with this tag is already attached,
        // nothing is added.
        if (getSupportFragmentManager().findFragmentByTag(RightToolbarFragment.TAG) != null) {
            return;
        }
        // commit is asynchronous, so the fragment is attached on a later pass rather than before
        // this method returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rightFragmentContainer, new RightToolbarFragment(), RightToolbarFragment.TAG)
                .commit();
    }

}
