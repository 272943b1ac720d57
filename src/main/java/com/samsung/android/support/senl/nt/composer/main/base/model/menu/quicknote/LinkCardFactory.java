/*
 * Turns a message suggestion into a link card. The JSON intent data is a SENDTO action on an smsto
 * URI of the recipients, plus the stored device id and the suggestion's boolean, long and string
 * extras, serialized as the card's data. The app icon is then saved as a time-named PNG built from
 * dstPath, and that path is set on the card.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.util.ImageUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MessageSuggestionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkCardFactory {

    public static final String FILE_PREFIX = "quickNote";

    public static Content.LinkCard createMessageCard(MessageSuggestionInfo info, String dstPath) throws JSONException {
        // extra info
        JSONObject jsonObject = new JSONObject();
        ExtraDataHelper helper = new ExtraDataHelper();
        // The MIME type is passed as null, so no MIME key is written. The recipient list becomes
        // the URI's scheme-specific part.
        helper.createJson(jsonObject, Intent.ACTION_SENDTO,
                Uri.fromParts("smsto", info.getRecipientList(), null).toString(), null);
        // getAndroidId returns the Base64 value saved by MsgPermissionAction, or null if none was
        // saved; null or empty leaves the device-id key out.
        helper.putDeviceId(jsonObject, new MsgPermissionAction().getAndroidId());
        new ExtraDataHelper.ExtraPutter<Boolean>(ExtraDataHelper.EXTRA_TYPE_BOOL).put(jsonObject, info.getIntentExtraBooleanValues());
        new ExtraDataHelper.ExtraPutter<Long>(ExtraDataHelper.EXTRA_TYPE_LONG).put(jsonObject, info.getIntentExtraLongValues());
        ExtraDataHelper.ExtraPutter<String> stringExtras = new ExtraDataHelper.ExtraPutter<>(ExtraDataHelper.EXTRA_TYPE_STRING);
        List<Pair<String, String>> stringList = info.getIntentExtraStringValues();
        // The string list is written only when non-empty; the boolean and long lists go straight
        // to put, which just loops over them.
        if (!stringList.isEmpty()) {
            stringExtras.put(jsonObject, stringList);
        }

        Content.LinkCard linkCard = new Content.LinkCard(info.getQueriedTitle(), "", info.getPackageName(), jsonObject.toString());
        // The icon path joins dstPath with a file name from getFileNameByTime using prefix
        // quickNote and extension png.
        String path = MessageLogUtils.builder(dstPath)
                .append(FileExtensions.getFileNameByTime(FILE_PREFIX, "png"))
                .toString();
        // PNG is lossless, so Bitmap.compress ignores the 95 quality value. The path is set on the
        // card only after the save call returns.
        ImageUtil.saveBitmapToFileCache(ImageUtil.convertDrawableToBitmap(info.getAppIcon()), path, Bitmap.CompressFormat.PNG, 95);
        linkCard.setPath(path);

        return linkCard;
    }
}
