/*
 * Replaces an image object that stores a link with a web card object in the note being composed.
 * convertObject reads the link and passes it to WebCardDataVer3 together with the composer's cache
 * path, the web-preview setting and the screen's smaller side from the resource getter. It then
 * copies the card's fields into a new web object and swaps the two objects on the composer's
 * current page.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataVer3;

public class WebConverter extends AbsObjectConverter<SpenObjectImage> {
    private static final String TAG = "SPDToSDocXConverter$WebConverter";

    private static final String SETTINGS_PREFS_NAME = "Settings";
    private static final String SETTINGS_SHOW_WEB_PREVIEWS = "settings_show_web_previews";

    @Override
    public boolean convertObject(SpenObjectImage srcObject, IConvertParams params) {
        LoggerBase.i(TAG, "convert object");
        INoteComposer noteComposer = params.getNoteComposer();
        SpenObjectWeb destObject = SpenObjectConstructor.makeObjectWeb();

        // The link is kept in the image's "Info" extra string. With no link the method returns
        // false before the composer is touched, and the new web object goes unused.
        String url = srcObject.getExtraDataString("Info");
        if (TextUtils.isEmpty(url)) {
            LoggerBase.w(TAG, "convert fail:  URL is empty");
            return false;
        }
        WebCardDataBase webCardData = WebCardDataVer3.createWebCard(url,
                noteComposer.getCachePath(), isShowWebPreviewsEnabled(), params.getResourceGetter().getScreenMinSize());
        destObject.setUri(webCardData.url);
        destObject.setThumbnailPath(webCardData.path);
        destObject.setTitle(webCardData.title);
        destObject.setImageTypeId(webCardData.imageTypeId);
        destObject.setBody(webCardData.description);

        // The web object takes the image's rectangle, so the card sits where the image was.
        destObject.setRect(srcObject.getRect(), true);
        // The image is removed and the card appended, so the page ends up holding the card in
        // place of the image.
        noteComposer.removeObject(srcObject);
        noteComposer.appendObject(destObject);
        return true;
    }

    private boolean isShowWebPreviewsEnabled() {
        // Reads the "Settings" preferences; when the key was never written, the default false is
        // returned.
        return SharedPreferencesCompat.getInstance(SETTINGS_PREFS_NAME)
                .getBoolean(SETTINGS_SHOW_WEB_PREVIEWS, false);
    }

}
