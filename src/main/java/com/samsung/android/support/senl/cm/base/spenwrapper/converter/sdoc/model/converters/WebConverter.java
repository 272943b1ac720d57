/*
 * Converts a web-link content item from the source document into a SpenObjectWeb and appends it to
 * the note being composed. Title, URI, body and thumbnail path are copied only when non-null,
 * image type and state are always copied, and an HTML file is attached only when the source
 * reports one. The object is then sized to the composer's full object width and a fixed height
 * scaled by the composer's getDPI value.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentWeb;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;

public class WebConverter extends AbsContentConverter<SpenContentWeb> {
    private static final String TAG = "SDocXConverter$WebConverter";

    private static final int HEIGHT_DP = 64;

    @Override
    public boolean convertContent(SpenContentWeb webSDocX, IConvertParams params) {
        LoggerBase.i(TAG, "convert content");
        INoteComposer composer = params.getComposer();
        // With a getDPI of 4, which AbsSDocXComposer gives for a 1440-wide page, this is 64 * 4 =
        // 256.
        float heightDp = HEIGHT_DP * composer.getDPI();

        SpenObjectWeb webSpen = SpenObjectConstructor.makeObjectWeb();
        if (webSDocX.getTitle() != null) {
            webSpen.setTitle(webSDocX.getTitle());
        }
        if (webSDocX.getUri() != null) {
            webSpen.setUri(webSDocX.getUri());
        }
        webSpen.setImageTypeId(webSDocX.getImageTypeId());
        if (webSDocX.getBody() != null) {
            webSpen.setBody(webSDocX.getBody());
        }
        webSpen.setState(webSDocX.getState());
        if (webSDocX.getThumbnailPath() != null) {
            webSpen.setThumbnailPath(webSDocX.getThumbnailPath());
        }
        if (webSDocX.hasHTML()) {
            webSpen.attachHTMLFile(webSDocX.getAttachedHTMLFile());
        }
        // For AbsSDocXComposer on a 1440-wide page the width is 1440 - 2 * 64 = 1312, the full
        // usable content width.
        webSpen.setRect(new RectF(0, 0, composer.getObjectMaxWidth(), heightDp), true);
        composer.appendObject(webSpen);
        // Always reports success; no field of the source can make this method return false.
        return true;
    }
}
