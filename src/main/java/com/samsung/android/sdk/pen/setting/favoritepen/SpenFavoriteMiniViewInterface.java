package com.samsung.android.sdk.pen.setting.favoritepen;

import android.content.Context;
import android.view.View;

/** The content of the mini favourite pen setting: the view it makes and keeps across rebuilds. */
public interface SpenFavoriteMiniViewInterface {
    View getView(Context context);

    View getContainerView();

    boolean hasView();

    void clearView();

    void setViewOrientation(int orientation);

    void saveViewState();

    void restoreViewState();
}
