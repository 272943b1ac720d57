/*
 * Turns a text share intent into composer content held in the inherited content list. handleIntent
 * first tries a messaging-app card; failing that, handleText splits the shared text into sub-texts
 * and tries, in order, a single web clip, a web app link card, and finally a mix of text entries
 * and web cards. Web cards from that last step are also added to the inherited download and
 * callable lists so their previews can be fetched later. The web app card, by contrast, is
 * downloaded at once and dropped if the download fails. The returned int is 0 except for bit 256,
 * which is set when the intent also carries a stream extra.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.actionsend;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.Content;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.ExtraDataHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote.LinkCardFactory;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.DownloadObjectHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentParser;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessCreator;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.MessageSuggestionInfo;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.SuggestionInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionSendHelperText extends ActionSendHelperCommon {
    private static final String TAG = Logger.createTag("ActionSendHelperText");
    /**
     * Intent extra keys copied under the same names into the web app card's JSON extra data; a
     * missing extra defaults to 0.
     */
    private static final String WEB_RANGE_START_OFFSET = "web_range_start_offset";
    private static final String WEB_RANGE_END_OFFSET = "web_range_end_offset";

    public ActionSendHelperText(String cachePath) {
        super(cachePath);
    }

    @Override
    public int handleIntent(Context context, Intent intent) {
        // A messaging card short-circuits everything else: on success the shared text is ignored
        // and 0 is returned, and on any failure control falls through to text handling.
        if (handleMessageAppCard(intent)) {
            return 0;
        }

        // handle text
        return handleText(context, intent);
    }

    /**
     * True only when the list holds exactly one entry of type 5, the single WebClip entry that
     * handleWebClip leaves behind.
     */
    public boolean hasWebClip() {
        return mContentList.size() == 1 && mContentList.get(0).getType() == 5;
    }

    /**
     * Casts the first entry without checking, so callers must confirm hasWebClip first or an
     * IndexOutOfBoundsException or ClassCastException follows.
     */
    public String getUrlForWebClip() {
        return ((Content.WebClip) mContentList.get(0)).getUrl();
    }

    // save url for downloading web clip
    private boolean handleWebClip(Intent intent, ArrayList<WebCardUtil.SubText> subTextList) {
        // Applies only when the intent is marked as a web clip; otherwise the sub-texts are left
        // for the later handlers.
        if (!IntentParser.hasWebClip(intent)) {
            return false;
        }

        // handle first type=URL data. maybe only one url.
        for (WebCardUtil.SubText subText : subTextList) {
            CharSequence data = subText.getData();
            // Skips empty pieces and anything other than type 2, the URL pieces, so only the first
            // URL becomes the clip and later URLs are ignored.
            if (TextUtils.isEmpty(data) || subText.getType() != 2) {
                continue;
            }

            // remove previous text card and add web clip
            Content.WebClip webClip = new Content.WebClip(data.toString());
            // Clearing makes the web clip the sole entry, which is exactly what hasWebClip tests
            // for.
            mContentList.clear();
            mContentList.add(webClip);
            return true;
        }
        // A web-clip intent with no URL piece falls back to the next handler.
        return false;
    }

    /**
     * Builds a link card from the first URL sub-text of an intent marked as a web app card and
     * downloads its preview immediately. On success the card becomes the only content, followed by
     * a text entry for the app card extra if one is present. Returns false, leaving the list
     * untouched, when the marker is missing, no URL is found, the JSON cannot be built or the
     * download fails, so handleText carries on with plain handling.
     */
    private boolean handleWebAppCard(Context context, Intent intent, ArrayList<WebCardUtil.SubText> subTextList) {
        if (!IntentParser.hasWebAppCard(intent)) {
            return false;
        }
        for (WebCardUtil.SubText subText : subTextList) {
            CharSequence data = subText.getData();
            if (TextUtils.isEmpty(data) || subText.getType() != 2) {
                continue;
            }

            Content.LinkCard linkCard = null;
            try {
                String extra = intent.getStringExtra("action_send_addition");
                JSONObject extraDataJsonObj = createJSONObjectByIntentForWebAppCard(intent, data);
                // The title is empty here; the addition extra and the JSON built from the URL and
                // range offsets are stored in the card.
                linkCard = new Content.LinkCard("", data.toString(), extra, extraDataJsonObj.toString());
            } catch (JSONException e) {
                LoggerBase.e(TAG, "handleWebAppCard# " + e.getMessage());
                return false;
            }

            // executeDownloadWebCardTask returns true on failure, so a failed download abandons
            // the card before the list is touched.
            if (executeDownloadWebCardTask(context, linkCard)) {
                return false;
            }

            // remove previous text card and add link card
            mContentList.clear();
            mContentList.add(linkCard);

            String appCardExtra = intent.getStringExtra("app_card_extra");
            if (!TextUtils.isEmpty(appCardExtra)) {
                // The cleaned extra is used twice: with newlines stripped as the card description,
                // and unchanged as a text entry after the card.
                appCardExtra = IntentParser.removeUnicodeObj(appCardExtra);
                linkCard.setDescription(appCardExtra.replaceAll("\\n", ""));
                linkCard.setLinkIconType();
                mContentList.add(new Content.Text(appCardExtra));
            }

            return true;
        }
        return false;
    }

    private JSONObject createJSONObjectByIntentForWebAppCard(Intent intent, CharSequence cs) throws JSONException {
        JSONObject extraDataJsonObj = new JSONObject();
        // Seeds the object with a view action for the URL, then adds the two range offsets and the
        // app card extra through typed putters.
        new ExtraDataHelper().createJson(extraDataJsonObj, Intent.ACTION_VIEW, cs.toString(), null);

        ExtraDataHelper.ExtraPutter<Integer> intPutter = new ExtraDataHelper.ExtraPutter<>(0);
        intPutter.put(extraDataJsonObj, new Pair<>(WEB_RANGE_START_OFFSET, intent.getIntExtra(WEB_RANGE_START_OFFSET, 0)));
        intPutter.put(extraDataJsonObj, new Pair<>(WEB_RANGE_END_OFFSET, intent.getIntExtra(WEB_RANGE_END_OFFSET, 0)));

        ExtraDataHelper.ExtraPutter<String> stringPutter = new ExtraDataHelper.ExtraPutter<>(1);
        stringPutter.put(extraDataJsonObj, new Pair<>("app_card_extra", intent.getStringExtra("app_card_extra")));
        return extraDataJsonObj;
    }

    /**
     * Handles only intents whose addition extra names the messaging package and which carry an
     * addition uri. The uri is wrapped in a new intent of type Message so the context-awareness
     * creator can build suggestion info, which must be a MessageSuggestionInfo. The resulting card
     * is appended without clearing the list, and any failure returns false so text handling takes
     * over.
     */
    private boolean handleMessageAppCard(Intent intent) {
        String action = intent.getStringExtra("action_send_addition");
        if (!"com.samsung.android.messaging".equals(action)) {
            return false;
        }

        String uri = intent.getStringExtra("action_send_addition_uri");
        if (TextUtils.isEmpty(uri)) {
            LoggerBase.e(TAG, "handleMessageAppCard# uri empty ");
            return false;
        }

        Intent it = new Intent();
        it.putExtra("type", "Message");
        it.putExtra("url", uri);
        it.putExtra("source", "com.samsung.android.messaging");

        SuggestionInfo info = new ContextAwarenessCreator().createSuggestionInfo(it);
        if (!(info instanceof MessageSuggestionInfo)) {
            LoggerBase.e(TAG, "handleMessageAppCard# type error ");
            return false;
        }

        try {
            MessageSuggestionInfo msgInfo = (MessageSuggestionInfo) info;
            Content.LinkCard card = LinkCardFactory.createMessageCard(msgInfo, mCachePath);
            mContentList.add(card);
        } catch (JSONException e) {
            LoggerBase.e(TAG, "handleMessageAppCard# JSONException " + e.getMessage());
            return false;
        }
        LoggerBase.i(TAG, "add handleMessageAppCard");
        return true;
    }

    /**
     * Walks the sub-texts in order: URL pieces (type 2) become web cards, each also added to the
     * download list with a download task queued. Type 1 pieces become text entries; empty pieces
     * and other types are dropped.
     */
    private int handleText(Context context, Intent intent) {
        SpannableStringBuilder text = new SpannableStringBuilder(getText(intent));
        ArrayList<WebCardUtil.SubText> subTextList = WebCardUtil.getSubTextList(text);

        if (handleWebClip(intent, subTextList)) {
            return 0;
        }

        if (handleWebAppCard(context, intent, subTextList)) {
            return 0;
        }

        int result = 0;

        String subject = getSubject(intent);

        for (WebCardUtil.SubText subText : subTextList) {
            CharSequence data = subText.getData();
            if (TextUtils.isEmpty(data)) {
                continue;
            }
            int type = subText.getType();
            if (type == 2) {
                // Only a card that lands first in the list gets the subject as its title; for
                // example, a URL first gets the subject, while text followed by a URL gives the
                // card an empty title.
                String title = mContentList.isEmpty() ? subject : "";
                Content.WebCard webCard = new Content.WebCard(title, data.toString());
                mContentList.add(webCard);
                mDownloadObjList.add(webCard);

                mCallableList.add(new DownloadObjectHelper.DownloadWebCardTask(context, webCard, mCachePath, WebCardUtil.isShowWebPreviewsEnabled()));
            } else if (type == 1) {
                mContentList.add(new Content.Text(data));
            }
        }

        // Guarantees at least one entry, an empty text, when nothing usable was shared.
        if (mContentList.isEmpty()) {
            mContentList.add(new Content.Text(""));
        }

        // A stream extra alongside the text sets bit 256 in the result, which is otherwise 0.
        if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            result |= 256;
        }
        return result;
    }

    /**
     * Runs the download task synchronously on the calling thread and inverts its outcome, so true
     * means the download failed or threw.
     */
    private boolean executeDownloadWebCardTask(Context context, Content.WebCard webCard) {
        boolean result = false;
        Callable<Boolean> task = new DownloadObjectHelper.DownloadWebCardTask(context, webCard, mCachePath, WebCardUtil.isShowWebPreviewsEnabled());
        try {
            result = task.call();
        } catch (Exception e) {
            LoggerBase.e(TAG, e.getMessage());
            result = false;
        }

        if (!result) {
            LoggerBase.e(TAG, "DownloadWebCardTask fail");
            return true;
        }
        return false;
    }
}
