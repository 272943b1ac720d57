/*
 * Turns the "button" array of a JSON object into MarketingButton objects and each of those into a
 * Bundle. parse creates one button per array element, reads its required title and passes the same
 * element to MarketingLink.parse for its links. toBundle writes the title and a limited number of
 * those links as nested bundles.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingButton {
    private ArrayList<MarketingLink> mMarketingLinks;
    private String mTitle;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.mTitle);
        // At most five links are written, under click_link0 to click_link4. For example, seven
        // links produce five entries and the last two are dropped.
        for (int i = 0; i < 5 && i < getMarketingLinks().size(); i++) {
            MarketingLink marketingLink = getMarketingLinks().get(i);
            bundle.putBundle("click_link" + i, marketingLink.toBundle());
        }
        return bundle;
    }

    public static ArrayList<MarketingButton> parse(Context context, String mid, JSONObject json) throws InternalException.InvalidReferrerException, JSONException {
        ArrayList<MarketingButton> buttons = new ArrayList<>();
        JSONArray buttonArray = json.optJSONArray("button");
        // A missing or empty array gives an empty list, not null.
        if (buttonArray != null && buttonArray.length() > 0) {
            for (int i = 0; i < buttonArray.length(); i++) {
                JSONObject buttonJson = buttonArray.getJSONObject(i);
                MarketingButton marketingButton = new MarketingButton();
                // A missing title makes getString throw JSONException, which aborts the whole
                // parse with no partial list returned.
                marketingButton.mTitle = buttonJson.getString("title");
                marketingButton.mMarketingLinks = MarketingLink.parse(context, mid, buttonJson);
                buttons.add(marketingButton);
            }
        }
        return buttons;
    }

    public ArrayList<MarketingLink> getMarketingLinks() {
        return this.mMarketingLinks;
    }
}
