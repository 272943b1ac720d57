/*
 * Shows a looping video inside a preference row and sizes the row to the video's aspect ratio.
 * Binding caches the row view and its TextureView, then installs a surface listener on the
 * TextureView. When the surface becomes available, a MediaPlayer is created, prepared from the URI
 * and pointed at that surface. When the surface is destroyed, the player and the surface texture
 * are released. Player size callbacks resize the row height and the centered TextureView, so the
 * player exists only between surface availability and surface destruction.
 */
package com.samsung.android.support.senl.nt.app.settings.common.component;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;

import java.io.IOException;

public class TextureViewPreference extends Preference {

    private static final String TAG = "TextureViewPreference";
    /**
     * Video location fixed at construction; it is read again each time a player is created for a
     * new surface.
     */
    private final Uri mTextureUri;
    /**
     * Both views are set on each bind and stay null before it; updateLayout does nothing while
     * either is null.
     */
    private View mItemView;
    private TextureView mTextureView;
    /**
     * Non-null only from a successful prepare until the surface is destroyed; it stays null after
     * a prepare failure.
     */
    private MediaPlayer mMediaPlayer;

    public TextureViewPreference(Context context, Uri uri) {
        super(context);
        mTextureUri = uri;
        init();
    }

    private void init() {
        setLayoutResource(R.layout.settings_textureview_preference_layout);
    }

    /**
     * Order matters: listeners are registered first, then the player is configured and
     * synchronously prepared, and only then is it attached to the surface.
     */
    private void initMediaPlayer(SurfaceTexture surface) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(@NonNull MediaPlayer mp) {
                // A zero width or height skips both resizing and start, so playback begins only
                // once a frame size is known.
                if (mp.getVideoHeight() > 0 && mp.getVideoWidth() > 0) {
                    MainLogger.i(TAG, "initMediaPlayer, onPrepared# width: "
                            + mp.getVideoWidth() + " height: " + mp.getVideoHeight());
                    handleVideoSize(TextureViewPreference.this, mp.getVideoWidth(),
                            mp.getVideoHeight());
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(@NonNull MediaPlayer mp, int width, int height) {
                // Resizes again on later size changes without restarting playback.
                if (mp.getVideoHeight() > 0 && mp.getVideoWidth() > 0) {
                    MainLogger.i(TAG, "initMediaPlayer, onVideoSizeChanged# width: "
                            + mp.getVideoWidth() + " height: " + mp.getVideoHeight());
                    handleVideoSize(TextureViewPreference.this, mp.getVideoWidth(),
                            mp.getVideoHeight());
                }
            }
        });
        try {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setScreenOnWhilePlaying(false);
            mMediaPlayer.setDataSource(getContext(), mTextureUri);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            MainLogger.e(TAG, "initMediaPlayer, : " + e);
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }

        // Reached only after a successful prepare, so a bad source never attaches anything to the
        // texture.
        Surface surfaceObj = new Surface(surface);
        mMediaPlayer.setSurface(surfaceObj);
        surfaceObj.release();
    }

    /**
     * The texture is released here, even when there is no player, because
     * onSurfaceTextureDestroyed returns false and so leaves releasing it to this code.
     */
    private void releaseMediaPlayer(@NonNull SurfaceTexture surface) {
        MainLogger.i(TAG, "releaseMediaPlayer");
        surface.release();
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Row width sets the video width and the height follows the video ratio; for example, a 1000
     * px row with 1920x1080 video gives 1000*1080/1920 = 562 px.
     */
    private void updateLayout(int width, int height) {
        if (mItemView == null || mTextureView == null || width <= 0 || height <= 0) {
            return;
        }
        SepVersionLogger.logSize("updateLayout# width: ", width, " height:", height, TAG);
        int scaleWidth = mItemView.getWidth();
        // On foldables the compound assignment truncates to int: a 1000 px row gives 540, and the
        // height becomes 540*1080/1920 = 303.
        if (ModelFeature.getFeature().isFoldableModel()) {
            final double widthScale = 0.54;
            scaleWidth *= widthScale;
        }
        ViewGroup.LayoutParams itemViewLayoutParams = mItemView.getLayoutParams();
        int scaleHeight = scaleWidth * height / width;
        itemViewLayoutParams.height = scaleHeight;
        mItemView.setLayoutParams(itemViewLayoutParams);
        // Centered FrameLayout params keep the narrower foldable video in the middle of the
        // full-width row.
        mTextureView.setLayoutParams(new FrameLayout.LayoutParams(scaleWidth, scaleHeight,
                Gravity.CENTER));
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        MainLogger.i(TAG, "onBindViewHolder");
        super.onBindViewHolder(holder);
        mItemView = holder.itemView;
        // Expects the layout to contain this id; each bind replaces the previous surface listener.
        mTextureView = (TextureView) holder.findViewById(R.id.settings_textureview);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width,
                    int height) {
                SepVersionLogger.logSize("onSurfaceTextureAvailable# width: ", width, " height:", height,
                        TAG);
                handleSurfaceAvailable(TextureViewPreference.this, surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width,
                    int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                handleSurfaceDestroyed(TextureViewPreference.this, surface);
                // Returning false keeps the TextureView from releasing the texture itself, since
                // releaseMediaPlayer already did.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    /**
     * These static helpers forward to the private instance methods and are what the anonymous
     * callbacks call.
     */
    public static void handleVideoSize(TextureViewPreference textureViewPreference, int width,
            int height) {
        textureViewPreference.updateLayout(width, height);
    }

    public static void handleSurfaceAvailable(TextureViewPreference textureViewPreference,
            SurfaceTexture surface) {
        textureViewPreference.initMediaPlayer(surface);
    }

    public static void handleSurfaceDestroyed(TextureViewPreference textureViewPreference,
            SurfaceTexture surface) {
        textureViewPreference.releaseMediaPlayer(surface);
    }
}
