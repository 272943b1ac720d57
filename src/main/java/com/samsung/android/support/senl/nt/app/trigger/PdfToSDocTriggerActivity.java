/*
 * Inherits all document-opening behavior from DocOpenTriggerActivity, adding no members.
 */
package com.samsung.android.support.senl.nt.app.trigger;

public class PdfToSDocTriggerActivity extends DocOpenTriggerActivity {
}
