package com.samsung.android.support.senl.nt.composer.main.base.appwidget;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;

/**
 * Widget operations keyed by document path. Instances come from
 * AppWidgetResolverConstructor.getAppWidgetResolver, which returns null when no implementing class
 * is registered, so callers must check the result before use. Each call constructs a new instance
 * through the no-argument constructor, so implementations cannot keep state between calls. The
 * implementing class needs an accessible no-argument constructor and must implement this
 * interface, or construction throws. createCacheInfo returns the same IAppWidgetCacheInfo type
 * that createThumbnail takes.
 */
public interface IAppWidgetResolver {
    /**
     * check if there is widget which is same as docPath<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @param docPath the path to check if the widget is the same path<br/>
     * @return true means there is widget which is same as docPath<br/>
     */
    boolean hasWidget(Context context, String docPath);

    /**
     * check if the widget can be added to the specified path<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @param docPath the path to check if the widget is the same path<br/>
     * @return true means the widget can be added<br/>
     */
    boolean isAvailableToAddWidget(Context context, String docPath);

    /**
     * check if the widget resource can be referred<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @return true means the widget resource can be referred<br/>
     */
    boolean isAvailableToReferWidget(Context context);

    /**
     * check if widget pin to home is supported in the phone<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @return true if widget pin to home is supported<br/>
     */
    boolean isSupportedPinToHome(Context context);

    /**
     * update the widget's doc path.<br/>
     *
     * @param context    the application context,but recommend using a activity's context<br/>
     * @param fromDocPath the path saved before<br/>
     * @param toDocPath the path saved after<br/>
     */
    void updateWidgetDocPath(Context context, String fromDocPath, String toDocPath);

    /**
     * remove the widget cache info. <br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @param docPath the path saved<br/>
     */
    void removeCacheInfo(Context context, String docPath);

    /**
     * show the toast for the maximum widget count.<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     */
    void showWidgetMaximumToast(Context context);

    /**
     * when the widget is already pinned before,the toast will be shown. <br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     */
    void showWidgetAlreadyPinToast(Context context);

    /**
     * start pin flow.<br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @param docPath the path to be pinned to the home<br/>
     * @param noteTitle the note title of the doc<br/>
     */
    void pinToHme(Context context, String docPath, String noteTitle);

    /**
     * create a new widget thumbnail. <br/>
     *
     * @param context     the application context,but recommend using a activity's context<br/>
     * @param docPath     the path saved<br/>
     * @param noteTitle   the note title of the doc<br/>
     * @param cacheInfo   the info cached when the document saved.<br/>
     * @param spenWNote   the SpenWNote object<br/>
     */
    void createThumbnail(Context context, String docPath, String noteTitle, IAppWidgetCacheInfo cacheInfo,
                         SpenWNote spenWNote);

    /**
     * create cached info. <br/>
     *
     * @param context the application context,but recommend using a activity's context<br/>
     * @param docPath the path saved<br/>
     * @param noteTitle the note title of the doc<br/>
     * @return the info cached.<br/>
     */
    IAppWidgetCacheInfo createCacheInfo(Context context, String docPath, String noteTitle);
}
