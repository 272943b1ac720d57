/*
 * Base for structured-format post-processors that keep the source text and an AutoFormatResult
 * made of a title and sub contents. mResult is package-visible and starts empty, and
 * applyJsonFormat serializes whatever it holds at call time. splitSrcTextByNewLineAndDot hands the
 * stored source to SentenceSeparator.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.DetailSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.SubContent;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.Title;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.SentenceSeparator;

import java.util.ArrayList;
import java.util.List;

abstract class AbsStructuredFormatPostProcessor {
    static final String TITLE = "title";
    static final String CONTENTS = "contents";
    static final String SUBHEADING = "subheading";
    static final String DETAILS = "details";
    static final int UNKNOWN_INDEX = -1;
    final AutoFormatResult mResult = new AutoFormatResult();
    final String mSrcText;

    public AbsStructuredFormatPostProcessor(String text) {
        this.mSrcText = text;
    }

    /**
     * Builds a pretty-printed JSON object with a title string and a contents array. Each element
     * holds a subheading and a details array of sentence texts, in list order. The Gson escapes
     * are then reversed.
     */
    public String applyJsonFormat() {
        JsonObject outerObj = new JsonObject();
        outerObj.addProperty(TITLE, mResult.mTitle.getText());
        JsonArray innerArrayObj = new JsonArray();
        for (SubContent subContent : mResult.mSubContents) {
            JsonArray details = new JsonArray();
            for (DetailSentence sentence : subContent.mDetails) {
                details.add(sentence.getText());
            }
            JsonObject innerObj = new JsonObject();
            innerObj.addProperty(SUBHEADING, subContent.getHeader());
            innerObj.add(DETAILS, details);
            innerArrayObj.add(innerObj);
        }
        outerObj.add(CONTENTS, innerArrayObj);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(outerObj);
        // undo the escaping of tabs, quotes and backslashes done by Gson
        json = json.replace("\\t", "\t");
        // Repairs the case of a source backslash followed by t. Gson writes two backslashes and t,
        // which the previous line turned into backslash plus tab; this line restores backslash-t.
        json = json.replace("\\\t", "\\t");
        // A source backslash-quote is written by Gson as three backslashes and a quote. It
        // collapses to a bare quote here, before the next line handles ordinary escaped quotes.
        json = json.replace("\\\\\"", "\"");
        json = json.replace("\\\"", "\"");
        // Runs last so that the single backslashes left by earlier steps are not halved again;
        // each remaining doubled backslash becomes one.
        json = json.replace("\\\\", "\\");
        return StringUtils.convertUnexpectedChars(json);
    }

    /**
     * split sentence by new line or dot.
     * @return list of sentences
     */
    public List<Sentence> splitSrcTextByNewLineAndDot() {
        SentenceSeparator sentenceSeparator = new SentenceSeparator(mSrcText);
        return sentenceSeparator.execute();
    }

    /**
     * The structure that applyJsonFormat reads: one title and the ordered sub contents, each with
     * its header and detail sentences.
     */
    static public class AutoFormatResult {
        public Title mTitle = new Title();
        public List<SubContent> mSubContents = new ArrayList<>();
    }

}
