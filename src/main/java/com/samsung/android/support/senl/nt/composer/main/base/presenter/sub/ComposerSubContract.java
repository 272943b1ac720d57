/*
 * Declares the view-side contract for attaching composer presenters to the screen: IView pairs
 * presenter types with attach methods and adds calls to show a cover, remove a capture view and
 * release the composer view. It holds no state or code, so implementations decide what each call
 * does.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import com.samsung.android.support.senl.nt.composer.main.base.common.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.search.SearchModePresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.title.TitleEditorPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.ToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.directwrite.DwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;

public interface ComposerSubContract {
    /**
     * Only the composer view, rich text menu and handwriting toolbar attach methods take a visible
     * flag; the rest take just a presenter or nothing.
     */
    interface IView {
        void attachBottomMenu();

        void attachComposerView(ComposerViewPresenter composerViewPresenter, boolean visible);

        void attachRichTextMenu(RtToolbarPresenter rtToolbarPresenter, boolean visible);

        void attachHwToolbarMenu(HwToolbarPresenter hwToolbarPresenter, boolean visible);

        void attachSearchModeView(SearchModePresenter searchModePresenter);

        void attachDirectWriteMenu(DwToolbarPresenter dwToolbarMenuPresenter);

        void attachGuideTextView();

        void attachVoiceMenu(VoiceRecordMenuPresenter voiceRecordMenuPresenter);

        void attachToolbar(ToolbarPresenter toolbarPresenter);

        void attachCompList(CompListPresenter compListPresenter);

        void attachTitle(TitleEditorPresenter titleEditorPresenter);

        void removeCaptureComposerView();

        void showComposerCover();

        /**
         * Takes a Callback, so an implementation can report when releasing has finished instead of
         * returning a result.
         */
        void releaseComposerView(Callback callback);
    }

}
