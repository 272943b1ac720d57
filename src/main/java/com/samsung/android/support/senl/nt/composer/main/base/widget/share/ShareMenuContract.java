/*
 * Defines the share types a menu can offer and the presenter operations the share menus call. Each
 * ShareType holds the string resource used as its menu label. The Presenter supplies the list of
 * types to show and carries out the chosen share.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;

import java.util.List;

public interface ShareMenuContract {
    enum ShareType {
        /**
         * The SDOC label is picked once, when the enum class is first loaded, based on the
         * CscFeature brand check, and never changes afterwards.
         */
        SDOC(CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.composer_share_sdoc_jp : R.string.composer_share_sdoc),
        PDF(R.string.composer_share_pdf),
        DOC(R.string.composer_share_doc),
        PPTX(R.string.composer_share_pptx),
        IMAGE(R.string.composer_share_image),
        TEXT(R.string.composer_share_text_only),
        ;

        /**
         * This resource id is the label shown for the type in the menu.
         */
        public int resId;
        ShareType(int resId) {
            this.resId=resId;
        }
    }

    interface Presenter {
        void setShareType(ShareType type);
        void executeShareNote();
        void executeSaveDirectoryPicker();
        void stopRecordAndAudio();
        boolean canShowWordExportOption();
        boolean isSingleMode();
        void setPdfShareType(TaskMakePdf.PdfShareType type);

        /**
         * Decides which share types appear, and in what order, in the main share menu;
         * AbsShareMenu passes this list to ShareTypeMenu on every show.
         */
        List<ShareType> getShareMenuList();
    }

}
