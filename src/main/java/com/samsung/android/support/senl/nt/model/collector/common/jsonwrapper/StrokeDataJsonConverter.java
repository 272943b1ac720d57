/*
 * Converts handwriting action-link data to and from a flat JSON string. One writer turns a
 * SpenWPage.ActionLinkData into JSON, and two readers rebuild either a SpenWPage.ActionLinkData or
 * a SpenContentHandWriting.ActionLinkData from that same string. Each rectangle is stored as four
 * separate integer keys rather than a nested object, and the handle list is stored as a JSON array
 * of integers. The readers share private helpers that turn those keys back into Rect and ArrayList
 * values. The key constants are the only contract between writer and readers, so renaming one
 * breaks reading of strings written under the old name.
 */
package com.samsung.android.support.senl.nt.model.collector.common.jsonwrapper;

import android.graphics.Rect;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrokeDataJsonConverter {
    private static final String TAG = CollectLogger.createTag(StrokeDataJsonConverter.class.getSimpleName());
    /**
     * Key names of the JSON format. The writer and both readers must use the same set, since the
     * readers fetch each key with getInt, getString or getJSONArray, which throw when a key is
     * absent.
     */
    private static final String NAME_LINK_TYPE = "linkType";
    private static final String NAME_LINK_STR = "linkStr";
    private static final String NAME_PAGE_WIDTH = "pageWidth";
    private static final String NAME_REP_OBJECT_UUID = "repObjectUuid";
    private static final String NAME_STROKE_RECT_LEFT = "strokeRectLeft";
    private static final String NAME_STROKE_RECT_RIGHT = "strokeRectRight";
    private static final String NAME_STROKE_RECT_TOP = "strokeRectTop";
    private static final String NAME_STROKE_RECT_BOTTOM = "strokeRectBottom";
    private static final String NAME_FIRST_CHAR_RECT_LEFT = "firstCharRectLeft";
    private static final String NAME_FIRST_CHAR_RECT_RIGHT = "firstCharRectRight";
    private static final String NAME_FIRST_CHAR_RECT_TOP = "firstCharRectTop";
    private static final String NAME_FIRST_CHAR_RECT_BOTTOM = "firstCharRectBottom";
    private static final String NAME_LAST_CHAR_RECT_LEFT = "lastCharRectLeft";
    private static final String NAME_LAST_CHAR_RECT_RIGHT = "lastCharRectRight";
    private static final String NAME_LAST_CHAR_RECT_TOP = "lastCharRectTop";
    private static final String NAME_LAST_CHAR_RECT_BOTTOM = "lastCharRectBottom";
    private static final String NAME_HANDLE_LIST = "handleList";

    /**
     * Builds a JSONObject field by field and returns its string form, or null if a put throws
     * JSONException. The three Rect fields must be non-null, since only JSONException is caught.
     * For example, a strokeRect of (10, 20, 110, 60) yields strokeRectLeft 10, strokeRectRight
     * 110, strokeRectTop 20 and strokeRectBottom 60.
     */
    public static String getJsonStrFromActionLinkData(SpenWPage.ActionLinkData data) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(NAME_LINK_TYPE, data.linkType);
            json.put(NAME_LINK_STR, data.linkStr);
            json.put(NAME_PAGE_WIDTH, data.pageWidth);
            json.put(NAME_REP_OBJECT_UUID, data.repObjectUuid);
            json.put(NAME_STROKE_RECT_LEFT, data.strokeRect.left);
            json.put(NAME_STROKE_RECT_RIGHT, data.strokeRect.right);
            json.put(NAME_STROKE_RECT_TOP, data.strokeRect.top);
            json.put(NAME_STROKE_RECT_BOTTOM, data.strokeRect.bottom);
            json.put(NAME_FIRST_CHAR_RECT_LEFT, data.firstCharRect.left);
            json.put(NAME_FIRST_CHAR_RECT_RIGHT, data.firstCharRect.right);
            json.put(NAME_FIRST_CHAR_RECT_TOP, data.firstCharRect.top);
            json.put(NAME_FIRST_CHAR_RECT_BOTTOM, data.firstCharRect.bottom);
            json.put(NAME_LAST_CHAR_RECT_LEFT, data.lastCharRect.left);
            json.put(NAME_LAST_CHAR_RECT_RIGHT, data.lastCharRect.right);
            json.put(NAME_LAST_CHAR_RECT_TOP, data.lastCharRect.top);
            json.put(NAME_LAST_CHAR_RECT_BOTTOM, data.lastCharRect.bottom);
            JSONArray jsonArray = new JSONArray();
            // A null handle list is replaced on the caller's object itself with an empty list. The
            // output therefore always holds a handleList array, and the readers, which require
            // that key, can parse it.
            if (data.handleList == null) {
                data.handleList = new ArrayList<Integer>();
            }
            for (Integer i : data.handleList) {
                jsonArray.put(i);
            }
            json.put(NAME_HANDLE_LIST, jsonArray);
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getJson, exception: " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    /**
     * Reads a string made by getJsonStrFromActionLinkData into the composer's link type; the page
     * width comes from the argument, not from the JSON. On a JSONException the error is logged and
     * the object is returned anyway, with only the fields set before the failing key filled in.
     */
    public static SpenContentHandWriting.ActionLinkData getActionLinkDataFromJsonStr(String jsonStr, int pageWidth) {
        JSONObject json;
        SpenContentHandWriting.ActionLinkData linkData = new SpenContentHandWriting.ActionLinkData();
        try {
            // A malformed string throws here, before any field is set, so the returned object
            // keeps all its defaults.
            json = JsonFactory.createJsonObject(jsonStr);
            linkData.linkStr = json.getString(NAME_LINK_STR);
            linkData.linkType = json.getInt(NAME_LINK_TYPE);
            linkData.pageWidth = pageWidth;
            linkData.strokeRect = new Rect();
            linkData.strokeRect.set(getStrokeRect(json));
            linkData.firstCharRect = new Rect();
            linkData.firstCharRect.set(getFirstCharRect(json));
            linkData.lastCharRect = new Rect();
            linkData.lastCharRect.set(getLastCharRect(json));
            linkData.handleList = new ArrayList<Integer>();
            linkData.handleList.addAll(getHandleList(json));
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getSdocLinkDataFromJsonStr : " + e.getMessage());
        }
        return linkData;
    }

    /**
     * Same reading as the overload above, but the target is SpenWPage.ActionLinkData and the page
     * width is read from the pageWidth key. A missing or non-numeric key ends parsing, keeping
     * only the fields read so far.
     */
    public static SpenWPage.ActionLinkData getActionLinkDataFromJsonStr(String jsonStr) {
        JSONObject json;
        SpenWPage.ActionLinkData linkData = new SpenWPage.ActionLinkData();
        try {
            json = JsonFactory.createJsonObject(jsonStr);
            linkData.linkType = json.getInt(NAME_LINK_TYPE);
            linkData.linkStr = json.getString(NAME_LINK_STR);
            linkData.pageWidth = json.getInt(NAME_PAGE_WIDTH);
            linkData.strokeRect = new Rect();
            linkData.strokeRect.set(getStrokeRect(json));
            linkData.firstCharRect = new Rect();
            linkData.firstCharRect.set(getFirstCharRect(json));
            linkData.lastCharRect = new Rect();
            linkData.lastCharRect.set(getLastCharRect(json));
            linkData.handleList = new ArrayList<Integer>();
            linkData.handleList.addAll(getHandleList(json));
        } catch (JSONException e) {
            LoggerBase.e(TAG, "getSdocLinkDataFromJsonStr : " + e.getMessage());
        }
        return linkData;
    }

    /**
     * Rect takes left, top, right, bottom, so the keys are read in that order rather than in the
     * writer's order. For example, strokeRectLeft 10, strokeRectTop 20, strokeRectRight 110 and
     * strokeRectBottom 60 give Rect(10, 20, 110, 60).
     */
    private static Rect getStrokeRect(JSONObject json) throws JSONException {
        return new Rect(json.getInt(NAME_STROKE_RECT_LEFT), json.getInt(NAME_STROKE_RECT_TOP), json.getInt(NAME_STROKE_RECT_RIGHT), json.getInt(NAME_STROKE_RECT_BOTTOM));
    }

    /**
     * Same pattern as getStrokeRect, for the first-character box.
     */
    private static Rect getFirstCharRect(JSONObject json) throws JSONException {
        return new Rect(json.getInt(NAME_FIRST_CHAR_RECT_LEFT), json.getInt(NAME_FIRST_CHAR_RECT_TOP), json.getInt(NAME_FIRST_CHAR_RECT_RIGHT), json.getInt(NAME_FIRST_CHAR_RECT_BOTTOM));
    }

    /**
     * Same pattern as getStrokeRect, for the last-character box.
     */
    private static Rect getLastCharRect(JSONObject json) throws JSONException {
        return new Rect(json.getInt(NAME_LAST_CHAR_RECT_LEFT), json.getInt(NAME_LAST_CHAR_RECT_TOP), json.getInt(NAME_LAST_CHAR_RECT_RIGHT), json.getInt(NAME_LAST_CHAR_RECT_BOTTOM));
    }

    /**
     * Copies the handleList array element by element; getInt throws if an element is not a number,
     * and an empty array gives an empty list.
     */
    private static ArrayList<Integer> getHandleList(JSONObject json) throws JSONException {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        JSONArray jsonArray = json.getJSONArray(NAME_HANDLE_LIST);
        for (int i = 0; i < jsonArray.length(); i++) {
            resultList.add(jsonArray.getInt(i));
        }
        return resultList;
    }
}
