/*
 * Fills a NotificationMarketing from server data in three steps. parseUserData reads the style
 * types, icon flag and flip settings. parseTextContents reads the ticker, the text fields chosen
 * by type tables, and the landing links and buttons. parseImageContents locates image files in the
 * message's image directory. The text and image steps index NotificationConst tables with type
 * minus one, so they depend on the types parseUserData sets. Missing or bad data ends as
 * WrongMarketingDataException.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.FilePathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationMarketingParser extends MarketingParser {

    public NotificationMarketingParser() {
        // do nothing
    }

    /**
     * Flip kinds look for files named kind1 up to kind10 with an image extension and stop at the
     * first gap. For example, with flip_f1 to flip_f3 present and flip_f4 missing, three paths are
     * added, and flip_f5 is ignored even if it exists.
     */
    private void setImgData(String imgPath, NotificationMarketing marketing, String kind) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (TextUtils.isEmpty(imgPath) || marketing == null || TextUtils.isEmpty(kind)) {
            throw new InternalException.InvalidArgumentException();
        }

        if ("flip_f".equals(kind) || "flip_e".equals(kind)) { // flip_f, flip_e
            int i = 1;
            String path;
            while (i <= 10) {
                path = FileIOUtil.findCertainExtension(imgPath, kind + i, MarketingConstants.IMAGE_FILE_EXTENSIONS);
                if (path == null) {
                    // A missing first frame is an error; a gap after at least one frame just ends
                    // the list.
                    if (i == 1) {
                        throw new InternalException.WrongMarketingDataException();
                    } else {
                        break;
                    }
                }

                if ("flip_f".equals(kind)) {
                    marketing.putFoldedFlipperPaths(path);
                } else {
                    marketing.putExpandedFlipperPaths(path);
                }

                i++;
            }
        } else {    // largeIcon, smallIcon : don't care if res is null
            // Icons are optional, and a null result is stored as is.
            String path = FileIOUtil.findCertainExtension(imgPath, kind, MarketingConstants.IMAGE_FILE_EXTENSIONS);
            if ("largeIcon".equals(kind)) {
                marketing.setLargeIconPath(path);
            } else if ("smallIcon".equals(kind)) {
                marketing.setSmallIconPath(path);
            } else {
                // Every other kind must have a file. Only bigPicture and banner are stored; any
                // other kind is only checked for existence.
                if (path == null) {
                    throw new InternalException.WrongMarketingDataException();
                }

                if ("bigPicture".equals(kind)) {
                    marketing.setBigPicturePath(path);
                } else if ("banner".equals(kind)) {
                    marketing.setBannerPicturePath(path);
                }
            }
        }
    }

    /**
     * contentTitle and contentText use getString, so a missing key throws JSONException.
     * subContentText is optional and becomes null when absent. Each value passes through
     * applyLRMUnicode with false, and unknown kinds are ignored.
     */
    private void setTxtData(NotificationMarketing marketing, JSONObject myObj, String kind) throws InternalException.InvalidArgumentException, JSONException {
        if (marketing == null || myObj == null || TextUtils.isEmpty(kind)) {
            throw new InternalException.InvalidArgumentException();
        }

        switch (kind) {
            case "contentTitle":
                marketing.setContentTitle(applyLRMUnicode(myObj.getString(kind), false));
                break;
            case "contentText":
                marketing.setContentText(applyLRMUnicode(myObj.getString(kind), false));
                break;
            case "subContentText":
                marketing.setSubContentText(applyLRMUnicode(myObj.optString(kind, null), false));
                break;
        }
    }

    @Override
    public void parseImageContents(Context context, Marketing marketing) throws InternalException.InvalidArgumentException, InternalException.WrongMarketingDataException {
        if (context == null || marketing == null) {
            throw new InternalException.InvalidArgumentException();
        }

        String imgPath = FilePathUtil.getImgDirectory(context, marketing.getMid());
        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        // folded image
        int typeFoldedIndex = notiMarketing.getFoldedType() - 1; // 0:type1, 1:type2, 2:type3
        int typeExpandedIndex = notiMarketing.getExpandedType() - 1;
        // Each image kind listed for the type is resolved in table order, and the first failure
        // stops the rest.
        for (int i = 0; i < MarketingConstants.NotificationConst.FOLDED_IMG_RES[typeFoldedIndex].length; i++) {
            String kind = MarketingConstants.NotificationConst.FOLDED_IMG_RES[typeFoldedIndex][i];
            setImgData(imgPath, notiMarketing, kind);
        }

        // expanded image
        for (int i = 0; i < MarketingConstants.NotificationConst.EXPANDED_IMG_RES[typeExpandedIndex].length; i++) {
            String kind = MarketingConstants.NotificationConst.EXPANDED_IMG_RES[typeExpandedIndex][i];
            setImgData(imgPath, notiMarketing, kind);
        }
    }

    @Override
    public void parseTextContents(Context context, Marketing marketing, JSONObject myObj) throws InternalException.InvalidArgumentException, InternalException.InvalidReferrerException, InternalException.WrongMarketingDataException {
        if (marketing == null || myObj == null) {
            throw new InternalException.InvalidArgumentException();
        }

        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        try {
            // The ticker is required, and newlines become spaces, so "Sale\nToday" is stored as
            // "Sale Today".
            notiMarketing.setTicker(myObj.getString("ticker").replaceAll("\n", " "));

            // folded text
            int typeFoldedIndex = notiMarketing.getFoldedType() - 1; // 0:type1, 1:type2, 2:type3
            int typeExpandedIndex = notiMarketing.getExpandedType() - 1;

            for (int i = 0; i < MarketingConstants.NotificationConst.FOLDED_TXT_RES[typeFoldedIndex].length; i++) {
                setTxtData(notiMarketing, myObj, MarketingConstants.NotificationConst.FOLDED_TXT_RES[typeFoldedIndex][i]);
            }

            // expanded text
            for (int i = 0; i < MarketingConstants.NotificationConst.EXPANDED_TXT_RES[typeExpandedIndex].length; i++) {
                setTxtData(notiMarketing, myObj, MarketingConstants.NotificationConst.EXPANDED_TXT_RES[typeExpandedIndex][i]);
            }

            // landing link
            ArrayList<MarketingLink> links = MarketingLink.parse(context, marketing.getMid(), myObj);
            if (!MarketingLink.isValid(links, "1")) {
                SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. invalid landing page");
                throw new InternalException.WrongMarketingDataException();
            }

            notiMarketing.setMarketingLinks(links);

            // landing button
            notiMarketing.setMarketingButtons(MarketingButton.parse(context, marketing.getMid(), myObj));
        } catch (JSONException e) {
            SmpLog.e(TAG, marketing.getMid(), "fail to parse resource. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }

    @Override
    public void parseUserData(Context context, Marketing marketing, JSONObject myObj) throws InternalException.WrongMarketingDataException {
        // Base parsing runs first. The style object read next must hold integer keys "f" and "e".
        super.parseUserData(context, marketing, myObj);

        NotificationMarketing notiMarketing = (NotificationMarketing) marketing;

        try {
            JSONObject style = notiMarketing.getStyle();
            notiMarketing.setFoldedType(style.getInt("f"));
            notiMarketing.setExpandedType(style.getInt("e"));

            // Defaults to true when the key is absent.
            notiMarketing.setIcon(myObj.optBoolean("icon", true));

            // The "fa" object is optional. When it is missing, the animation fields keep their
            // default of 0, and optInt also yields 0 for a missing key.
            JSONObject flipAnim = myObj.optJSONObject("fa");
            // Expanded type 5 requires "fp" with a positive "e". For example, {"fp":{"e":0}} is
            // rejected, and a missing "fp" throws JSONException.
            if (notiMarketing.getExpandedType() == 5) {
                JSONObject flipperPeriod = myObj.getJSONObject("fp");
                notiMarketing.setExpandedFlipPeriod(flipperPeriod.getInt("e"));
                if (notiMarketing.getExpandedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }

                if (flipAnim != null) {
                    notiMarketing.setExpandedFlipAnim(flipAnim.optInt("e"));
                }
            }

            // Folded type 3 needs a positive "fp"."f" in the same way.
            if (notiMarketing.getFoldedType() == 3) {
                JSONObject flipperPeriod = myObj.getJSONObject("fp");
                notiMarketing.setFoldedFlipPeriod(flipperPeriod.getInt("f"));
                if (notiMarketing.getFoldedFlipPeriod() <= 0) {
                    SmpLog.e(TAG, marketing.getMid(), "invalid flipping period");
                    throw new InternalException.WrongMarketingDataException();
                }

                if (flipAnim != null) {
                    notiMarketing.setFoldedFlipAnim(flipAnim.optInt("f"));
                }
            }
        } catch (Exception e) {
            SmpLog.e(TAG, marketing.getMid(), "invalid userdata. " + e.toString());
            throw new InternalException.WrongMarketingDataException();
        }
    }
}
