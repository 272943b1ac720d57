/*
 * Recolors a stroke to the page background color while keeping the stroke's own alpha.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

public class HandWritingConverter extends AbsObjectConverter<SpenObjectBase> {

    private static final String TAG = "SPDToSDocXConverter" + "$" + HandWritingConverter.class.getSimpleName();
    @Override
    public boolean convertObject(SpenObjectBase spenObjectBase, final IConvertParams convertParams) {
        int bgColor = convertParams.getNoteComposer().getBackgroundColorPage();
        // The cast assumes a stroke; any other object throws, and AbsObjectConverter logs it and
        // returns false.
        SpenObjectStroke spenObjectStroke = (SpenObjectStroke) spenObjectBase;
        // 0xff << 24 is 0xFF000000, the alpha mask. Example: stroke 0x80112233 on background
        // 0xFFFAFAFA becomes 0x80FAFAFA; & binds tighter than |, so no parentheses are needed.
        int colorTransparent = 0xff << 24;
        int textColor = spenObjectStroke.getColor();

        ExceptionLogger.logValues("convert object ", bgColor, " - ", textColor, TAG);

        // keep the stroke's alpha, take the RGB of the page background
        spenObjectStroke.setColor(colorTransparent & textColor | bgColor & 0xffffff);

        return true;
    }
}
