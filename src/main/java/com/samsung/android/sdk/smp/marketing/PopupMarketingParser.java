/*
 * Fills a popup in three steps. parseUserData runs the base parsing and then reads the style,
 * including the template type, which parseTextContents and parseImageContents branch on, so user
 * data must be parsed first. Templates 1 and 3 need a body, template 4 needs a web address, and
 * templates 2 and 3 need a main image file. Every template gets its buttons parsed from the text
 * JSON, and a parse failure becomes WrongMarketingDataException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a PopupMarketing from the user data's style ("t" template, "close", "disturb", "align"
 * and the colours), the text JSON ("body", "web", "button") and the main image file, "main".
 */
class PopupMarketingParser extends MarketingParser {
    private static final String TAG = PopupMarketingParser.class.getSimpleName();

    @Override
    public void parseUserData(Context context, Marketing marketing, JSONObject myObj) throws InternalException.WrongMarketingDataException {
        super.parseUserData(context, marketing, myObj);
        PopupMarketing popup = (PopupMarketing) marketing;
        try {
            // Only t is required; the defaults are close shown, disturb off, align 1, white
            // background and bottom, black body and button text, and light grey line.
            JSONObject style = popup.getStyle();
            popup.setTemplateType(style.getInt("t"));
            popup.setCloseVisible(style.optBoolean("close", true));
            popup.setDisturb(style.optBoolean("disturb", false));
            popup.setButtonAlign(style.optInt("align", 1));
            popup.setColors(color(style, "bg", Color.WHITE), color(style, "body", Color.BLACK),
                    color(style, "bottom", Color.WHITE), color(style, "btnText", Color.BLACK),
                    color(style, "line", Color.LTGRAY));
        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    private static int color(JSONObject style, String key, int defaultColor) {
        // optString with a null fallback gives null for an absent key, so both a missing and an
        // empty value fall back to the default; "#FF0000" is parsed.
        String value = style.optString(key, null);
        return TextUtils.isEmpty(value) ? defaultColor : Color.parseColor(value);
    }

    @Override
    public void parseTextContents(Context context, Marketing marketing, JSONObject json)
            throws InternalException.InvalidArgumentException, InternalException.InvalidReferrerException,
            InternalException.WrongMarketingDataException {
        // Null inputs are rejected before the cast, as an argument error rather than as data.
        if (context == null || marketing == null || json == null) {
            throw new InternalException.InvalidArgumentException();
        }
        PopupMarketing popup = (PopupMarketing) marketing;
        try {
            int type = popup.getTemplateType();
            // Only the text templates read body, and a missing body fails the parse.
            if (type == 1 || type == 3) {
                popup.setBodyText(applyLRMUnicode(json.getString("body"), true));
            }
            if (type == 4) {
                popup.setWebUrl(json.getString("web"));
            }
            // Buttons are parsed for every template type, including the image-only one.
            popup.setButtons(MarketingButton.parse(context, marketing.getMid(), json));
        } catch (JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    @Override
    public void parseImageContents(Context context, Marketing marketing)
            throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (context == null || marketing == null) {
            throw new InternalException.InvalidArgumentException();
        }
        PopupMarketing popup = (PopupMarketing) marketing;
        int type = popup.getTemplateType();
        // Only the image templates need a file; the first extension in the IMAGE_FILE_EXTENSIONS
        // order that exists wins.
        if (type == 2 || type == 3) {
            String path = FileIOUtil.findCertainExtension(FilePathUtil.getImgDirectory(context, marketing.getMid()),
                    "main", MarketingConstants.IMAGE_FILE_EXTENSIONS);
            // When no main image is found, the marketing is rejected as wrong data.
            if (path == null) {
                throw new InternalException.WrongMarketingDataException();
            }
            popup.setMainImagePath(path);
        }
    }
}
