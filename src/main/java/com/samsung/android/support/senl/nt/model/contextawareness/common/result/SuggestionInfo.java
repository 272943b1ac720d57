/*
 * Holds one suggestion's source package, title, id and app icon, built either from a donation
 * Intent or from a SuggestionData entry. The Intent path reads only the "source" extra and hands
 * the rest to the subclass hook setSuggestionInfo, which runs inside the base constructor. The
 * SuggestionData path fills the id, title and icon itself. When the source package's icon can't be
 * loaded, setRepresentativeAppIcon picks a category icon from the donated-app resource arrays, and
 * each subclass decides isValidExecution.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionData;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.util.ResultGetter;

import java.util.Arrays;
import java.util.ListIterator;

public abstract class SuggestionInfo {
    private static final String TAG = CALogger.createTag(SuggestionInfo.class.getSimpleName());

    private String mId;
    protected String mPackageName;
    private String mTitle;
    protected Drawable mAppIcon;
    protected Intent mIntent;
    private SuggestionData mSuggestionData;

    /**
     * Calls setSuggestionInfo before any subclass constructor body runs, so overrides may only
     * rely on mIntent and mPackageName. mId, mTitle and mAppIcon are not set on this path.
     */
    public SuggestionInfo(Intent intent) {
        mIntent = intent;
        mPackageName = mIntent.getStringExtra("source");
        setSuggestionInfo();
    }

    public SuggestionInfo(SuggestionData suggestionData) {
        mSuggestionData = suggestionData;
        mId = mSuggestionData.getId();
        BaseBundle extras = mSuggestionData.getExtras();
        // Without extras the package name becomes an empty string instead of null, so later equals
        // checks and logging get a non-null value.
        if (extras != null) {
            mPackageName = extras.getString("source");
        } else {
            mPackageName = "";
        }

        try {
            mAppIcon = ResultGetter.getAppIcon(BaseUtils.getApplicationContext(), mPackageName);
        } catch (PackageManager.NameNotFoundException exception) {
            setRepresentativeAppIcon();
        }
        mTitle = mSuggestionData.getTitle();

        SepVersionLogger.logInfo(new StringBuilder("SuggestionInfo from SuggestionItem - " + "id : " + mId + ", packageName : " + mPackageName + ", appIcon : " + mAppIcon + ", title : "), mTitle, TAG);
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public String getId() {
        return mId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public SuggestionData getSuggestionData() {
        return mSuggestionData;
    }

    public String getTitle() {
        return mTitle;
    }

    public abstract boolean isValidExecution();

    /**
     * Checks the image array, then the internet array, then the message array, and stops at the
     * first match. A package listed in more than one array therefore gets the earliest category's
     * icon. A package found in none of them, or a null package, gets the platform default app
     * icon. Example: a package listed only in donated_app_message gets
     * representative_app_icon_message.
     */
    public void setRepresentativeAppIcon() {
        Context context = BaseUtils.getApplicationContext();
        if (mPackageName != null) {
            ListIterator iterImage = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_image)).listIterator();
            while (iterImage.hasNext()) {
                if (mPackageName.equals(iterImage.next())) {
                    mAppIcon = context.getDrawable(R.drawable.representative_app_icon_image);
                    return;
                }
            }

            ListIterator iterWeb = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_internet)).listIterator();
            while (iterWeb.hasNext()) {
                if (mPackageName.equals(iterWeb.next())) {
                    mAppIcon = context.getDrawable(R.drawable.representative_app_icon_internet);
                    return;
                }
            }

            ListIterator iterMsg = Arrays.asList(context.getResources().getStringArray(R.array.donated_app_message)).listIterator();
            while (iterMsg.hasNext()) {
                if (mPackageName.equals(iterMsg.next())) {
                    mAppIcon = context.getDrawable(R.drawable.representative_app_icon_message);
                    return;
                }
            }
            mAppIcon = context.getDrawable(android.R.drawable.sym_def_app_icon);
        } else {
            mAppIcon = context.getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    public abstract void setSuggestionInfo();
}
