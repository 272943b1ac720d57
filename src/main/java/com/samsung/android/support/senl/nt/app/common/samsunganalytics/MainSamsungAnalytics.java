/*
 * Gathers the notes, settings and in-app analytics constants on top of the common analytics class.
 * The two mutable static fields are shared by all callers.
 */
package com.samsung.android.support.senl.nt.app.common.samsunganalytics;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;

public class MainSamsungAnalytics extends CommonSamsungAnalytics implements NotesSAConstants, SettingsSAConstants, InAppSAConstants {

    public static int checkedNotesCount = 0;
    public static boolean mEditMenu = false;
}
