/*
 * Title editor layout contract: showing and hiding with optional animation, state queries,
 * favorite and title-list updates, width recalculation and release.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.title;

import java.util.List;

interface ITitleEditorLayout {
    boolean hide(boolean animate);

    void hideAfterToolbarSetTitle();

    boolean isAnimating();

    boolean isShowing();

    void release();

    void show();

    boolean updateFavorite(boolean animate);

    void updateTitleAndFolderWidth();

    void updateTitleList(List<String> titleList);
}
