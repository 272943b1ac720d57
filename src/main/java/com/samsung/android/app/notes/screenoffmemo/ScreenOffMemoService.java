package com.samsung.android.app.notes.screenoffmemo;

import com.samsung.android.support.senl.nt.composer.main.screenoff.ScreenOffService;

/**
 * The screen-off memo service under the name that the document service and the screen-off
 * executors look it up by.
 */
public class ScreenOffMemoService extends ScreenOffService {
}
