/*
 * Hosts a full-screen video viewer. onCreate inflates the layout, installs a VideoViewerFragment
 * on a fresh start and then sets up the window, while configuration changes apply the indicator
 * bar setting again for the new orientation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.SystemUi;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.common.VideoLogger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.video.view.VideoViewerFragment;

import java.io.File;

public class VideoViewerActivity extends AppCompatActivity {
    private static final String TAG = VideoLogger.createTag("VideoViewerActivity");

    @NonNull
    private Bundle createArguments() { // TODO: for test
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (intent == null) {
            return bundle;
        }

        File file = new File("/sdcard/test1.mp4");
        if (!file.exists()) {
            finish();
            return bundle;
        }

        Uri uri = Uri.fromFile(file);
        bundle.putString("arg_note_uuid", "test");
        bundle.putParcelable("arg_video_uri", uri);
        return bundle;
    }

    private void initSystemUi() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // The status and navigation bars get a light theme only when the current configuration is
        // not in night mode.
        boolean isLightTheme = !ContextUtils.isNightMode(getResources().getConfiguration());
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so content can
        // draw under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        SystemUi.setStatusBarTheme(window, isLightTheme);
        SystemUi.setNavigationBarTheme(window, isLightTheme);

        WindowManagerCompat.getInstance().controllIndicatorBar(this,
                getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The indicator bar setting depends on orientation, so it is computed again each time this
        // activity receives a configuration change instead of being recreated.
        WindowManagerCompat.getInstance().controllIndicatorBar(this,
                getResources().getConfiguration().orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerBase.d(TAG, "onCreate# ");
        setContentView(R.layout.video_viewer_activity);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            Fragment fragment = new VideoViewerFragment();
            fragment.setArguments(createArguments());

            // commitNow runs the transaction synchronously, so the fragment is attached before
            // initSystemUi() runs and before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_viewer_fragment_container, fragment,
                            VideoViewerFragment.TAG)
                    .commitNow();
        }

        initSystemUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerBase.d(TAG, "onDestroy# ");
    }
}
