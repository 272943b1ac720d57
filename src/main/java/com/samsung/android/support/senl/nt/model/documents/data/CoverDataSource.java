package com.samsung.android.support.senl.nt.model.documents.data;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;

/**
 * This is the cover metadata of a note. It is Parcelable, so it can travel in a Parcel. isChanged
 * compares against the base data stored by the last save call, so save must run before isChanged
 * means anything. The state and enabled flag are set separately from setCoverData.
 */
public interface CoverDataSource extends Parcelable {
    /**
     *
     * @return is cover enabled : true, disabled : false
     */
    boolean isEnabled();

    /**
     * @see
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.State}
     * @return cover state
     */
    int getState();

    /**
     *
     * @return created time
     */
    long getCreatedAt();

    /**
     *
     * @return last updated time
     */
    long getLastModifiedAt();

    /**
     *
     * @return cover title
     */
    String getTitle();

    /**
     *
     * @return background color UUID
     */
    String getBackgroundColor();

    /**
     *
     * @return category UUID
     */
    String getCategoryUuid();

    /**
     *
     * @return template UUID
     */
    String getTemplateUuid();

    /**
     *
     * @return cover summary
     */
    String getSummary();

    /**
     *
     * @return base data which is saved in {@link #save(Context, String)} is updated or not
     */
    boolean isChanged();

    /**
     * @see
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.State}
     * @param state cover state
     */
    void setState(int state);

    /**
     * @see
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.State}
     * @param enable cover enable status
     */
    void setEnable(boolean enable);

    /**
     * @param title cover Title
     */
    void setTitle(String title);

    /**
     * storing base data for {@link #isChanged()}
     * @param context context
     * @param filePath file path to be saved
     */
    void save(@NonNull Context context, @NonNull String filePath);

    /**
     *
     * @param title cover title
     * @param summary cover summary
     * @param template cover template UUID
     * @see
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.Template}
     * @param category cover category UUID
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.Category}
     * @param backgroundColor cover background color
     * @see
     * {@link com.samsung.android.support.senl.nt.data.common.constants.CoverConstants.Color}
     * @param titleX cover titleX value
     * @param titleY cover titleY value
     * @param summaryX cover summaryX value
     * @param summaryY cover summaryY value
     * @param isEnabled cover enabled status @see {@link CoverConstants.State}
     */
    void setCoverData(String title, String summary, @CoverConstants.Template String template,
            @CoverConstants.Category String category, @CoverConstants.Color String backgroundColor,
            int titleX, int titleY, int summaryX, int summaryY, boolean isEnabled);
}
