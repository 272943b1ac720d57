/*
 * A popup menu that offers the two PDF export types, RASTER and VECTOR, and remembers the one the
 * user picks. Its labels come from each type's string resource. Its row click handler turns the
 * clicked row position into a type, records it, and then notifies the listener before dismissing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskMakePdf;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PdfTypeMenu extends AbsPopupMenu{
    private static final String TAG = Logger.createTag("PdfTypeMenu");
    /**
     * Built once and then kept; LinkedHashMap keeps insertion order, so row 0 is RASTER and row 1
     * is VECTOR.
     */
    LinkedHashMap<TaskMakePdf.PdfShareType, String> mPdfShareTypeItems = null;
    /**
     * Null until a row is clicked; getShareType returns whatever was last chosen.
     */
    TaskMakePdf.PdfShareType mPdfShareType;

    @Override
    public void initShareTypeItems(Activity activity) {
        // Later shows reuse the existing labels instead of reading the resources again.
        if (mPdfShareTypeItems != null) {
            return;
        }
        mPdfShareTypeItems = new LinkedHashMap<>();
        mPdfShareTypeItems.put(TaskMakePdf.PdfShareType.RASTER, activity.getString(TaskMakePdf.PdfShareType.RASTER.resId));
        mPdfShareTypeItems.put(TaskMakePdf.PdfShareType.VECTOR, activity.getString(TaskMakePdf.PdfShareType.VECTOR.resId));
    }

    @Override
    public ArrayList<String> getMenuItems() {
        return new ArrayList<>(mPdfShareTypeItems.values());
    }


    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
        public void onClick(View v) {
              // The tag holds the row position set by the adapter. Example: tapping row 1 gives
              // the second key, VECTOR.
              int which = (Integer) v.getTag();
              if (which < mPdfShareTypeItems.size()) {
                  mPdfShareType = (TaskMakePdf.PdfShareType) mPdfShareTypeItems.keySet().toArray()[which];
                  LoggerBase.i(getTag(), "onClick# which: " + mPdfShareTypeItems.get(mPdfShareType));
                  // Registers a 2000 ms holding time under the ShareViaChooser tag before the
                  // listener starts sharing.
                  UserInputSkipper.setHoldingEventTime(2000L, UserInputSkipper.Tag.ShareViaChooser);
                  if (mOnItemClickListener != null) {
                      mOnItemClickListener.onItemClick();
                  }
              }
              // The popup is dismissed after every click, including an out-of-range index that
              // selects nothing.
              mSharePopupMenu.dismiss();
          }
        };
    }
    public TaskMakePdf.PdfShareType getShareType() {
        return mPdfShareType;
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
