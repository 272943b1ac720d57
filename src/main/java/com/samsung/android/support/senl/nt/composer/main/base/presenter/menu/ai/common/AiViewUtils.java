/*
 * Static helpers for the AI menu views. They rewrite the font size spans of Spen text boxes, pick
 * a default size for applied results, blur bitmaps, measure text height, convert pixels to dp and
 * tint original text in a result note. The font helpers shown here share one pattern: they read
 * the span list, change each SpenFontSizeSpan, keep other spans in their order, and write the list
 * back with setTextSpan. Sp scaling goes through getSpRatio, which returns 1.0, so the sp-based
 * methods currently apply no scaling.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.SrcContentInfo;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.format.TextStyleHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerSpenWNoteUtils;

import java.util.ArrayList;

/**
 * Helpers for the AI menu views, such as changing the font size of all text spans of a text box.
 */
public class AiViewUtils {
    /**
     * Inclusive bounds for the default applied font size; getDefaultFontSize clamps its result
     * into this range.
     */
    public static final int APPLY_FONT_SIZE_MIN = 12;
    public static final int APPLY_FONT_SIZE_MAX = 24;

    public static boolean isTabletLayout(Context context) {
        return ResourceUtils.isTabletLayout(context);
    }

    public static boolean isTabletLayout(ComposerModel composerModel) {
        return composerModel.isTabletLayout();
    }

    /**
     * Sets every font size span to the viewer default times the sp ratio; with 17 and 1.0, that is
     * 17.
     */
    public static void applyDefViewerSpFontSizeAll(Context context, SpenObjectTextBox textBox) {
        int fontSize = getDefViewerSpFontSize(context);
        changeFontSize(textBox, fontSize);
    }

    /**
     * Multiplies each font size span by the sp ratio and truncates to int; for example, 17 times a
     * ratio of 1.3 would give 22. A null span list leaves the box untouched.
     */
    public static void applySpFontSize(Context context, SpenObjectTextBox textBox) {
        ArrayList<SpenTextSpanBase> textSpanList = textBox.getTextSpan();
        if (textSpanList == null) {
            return;
        }
        float spRatio = getSpRatio(context);
        ArrayList<SpenTextSpanBase> resultSpanList = new ArrayList<>(textSpanList.size());
        for (SpenTextSpanBase spanBase : textSpanList) {
            if (spanBase instanceof SpenFontSizeSpan) {
                ((SpenFontSizeSpan) spanBase).setSize((int) (((SpenFontSizeSpan) spanBase).getSize() * spRatio));
            }
            resultSpanList.add(spanBase);
        }
        textBox.setTextSpan(resultSpanList);
    }

    public static Bitmap blur(Context context, Bitmap originalBitmap, float radius) {
        // Halves both dimensions first, with rounding, so 101 by 60 becomes 51 by 30. The returned
        // bitmap keeps this smaller size, and the blur runs on fewer pixels.
        int radiusFinal = Math.round(originalBitmap.getWidth() * 0.5f);
        int heightFinal = Math.round(originalBitmap.getHeight() * 0.5f);
        Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, radiusFinal, heightFinal, false);
        // A copy of the scaled bitmap serves as the output buffer, so the input and output
        // allocations are distinct.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outBitmap);
        // The platform blur intrinsic accepts a radius above 0 and up to 25; values outside that
        // range are rejected.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The copy must come before the destroy calls, which free the RenderScript resources the
        // allocations depend on.
        tmpOut.copyTo(outBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return outBitmap;
    }

    /**
     * change the font size for all text spans
     *
     * @param textBox  SpenObjectTextBox
     * @param fontSize the font size to change
     */
    public static void changeFontSize(SpenObjectTextBox textBox, int fontSize) {

        // Sets every SpenFontSizeSpan to the same fontSize, which discards per-range size
        // differences; other span kinds pass through unchanged. A null list returns early.
        ArrayList<SpenTextSpanBase> sourceList = textBox.getTextSpan();
        if (sourceList == null) {
            return;
        }
        ArrayList<SpenTextSpanBase> targetList = new ArrayList<>(sourceList.size());
        for (SpenTextSpanBase spanBase : sourceList) {
            if (spanBase instanceof SpenFontSizeSpan) {
                ((SpenFontSizeSpan) spanBase).setSize(fontSize);
            }
            targetList.add(spanBase);
        }
        textBox.setTextSpan(targetList);
    }

    public static int convertPxToDp(Context context, int px) {
        // densityDpi over 160 gives the px-per-dp scale; at 420 dpi that is 2.625, so 100 px
        // yields 38 after truncation.
        float densityScale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (px / densityScale);
    }

    /**
     * get the default font size to apply
     *
     * @param textBox       source text span
     * @param contentInfo   src content info.
     * @return int default font size
     */
    public static int getDefApplyFontSize(@Nullable SpenObjectTextBox textBox, SrcContentInfo contentInfo) {
        // Source types 2 and 0, or a missing text box, fall back to 17. Otherwise the size is read
        // from the spans covering mStartPos to mEndPos and clamped to 12 through 24.
        if (contentInfo.getSrcType() == 2
                || contentInfo.getSrcType() == 0
                || textBox == null) {
            return 17;
        }
        ArrayList<SpenTextSpanBase> textSpanList = textBox.findTextSpan(contentInfo.mStartPos, contentInfo.mEndPos);
        return getDefaultFontSize(textSpanList, contentInfo.mStartPos, contentInfo.mEndPos);
    }
    // every device type uses the same size
    public static int getDefViewerFontSize(Context context) {
        return ModelFeature.getFeature().isFoldableModel() ? 17 : DeviceUtils.isTabletModel() ? 17 : 17;
    }
    public static int getDefViewerSpFontSize(Context context) {
        // The cast truncates; with the current ratio of 1.0, the result equals
        // getDefViewerFontSize.
        return (int) (getDefViewerFontSize(context) * getSpRatio(context));
    }
    /**
     * find font size from start to end range in textSpanList
     *
     * @param textSpanList target textspan.
     * @param start        start position
     * @param end          end position
     * @return the found size, clamped to the range APPLY_FONT_SIZE_MIN to APPLY_FONT_SIZE_MAX.
     */
    private static int getDefaultFontSize(ArrayList<SpenTextSpanBase> textSpanList, int start, int end) {
        // Clamping examples: a found size of 30 returns 24, 8 returns 12, and 17 is kept.
        int defaultFontSize = ComposerSpenWNoteUtils.getDefaultFontSize(textSpanList, start, end);
        if (defaultFontSize < APPLY_FONT_SIZE_MIN) {
            defaultFontSize = APPLY_FONT_SIZE_MIN;
        } else if (defaultFontSize > APPLY_FONT_SIZE_MAX) {
            defaultFontSize = APPLY_FONT_SIZE_MAX;
        }
        return defaultFontSize;
    }

    public static float getSpRatio(Context context) {
        // Ignores context and always returns 1.0, so every sp multiply and divide in this class
        // currently leaves the value unchanged.
        return 1.0f;
    }

    /**
     * @param originalList original list
     * @param targetList   target list
     * @param contentInfo  valued information
     */
    public static void setDefApplyFontSizeAll(@Nullable SpenObjectTextBox originalList, SpenObjectTextBox targetList, SrcContentInfo contentInfo) {
        // If the value of textBox is null, set the font size to the default value.
        int fontSize = getDefApplyFontSize(originalList, contentInfo);
        // Reads the size from the original box and writes it into the font size spans of the
        // target through ComposerSpenWNoteUtils.
        ComposerSpenWNoteUtils.changeFontSizeSpan(targetList, fontSize);

    }

    public static void setResultTextBoxState(SpenObjectTextBox textBox) {
        // Clears all four margins of the result text box.
        textBox.setMargin(0, 0, 0, 0);
    }

    /**
     * get the text height.
     *
     * @param note target note
     * @return int-text height
     */
    public static int getTextMeasuredHeight(SpenWNote note) {
        // A temporary body text context lays out the whole note to get its measured height, then
        // is closed so it does not outlive the call.
        SpenBodyTextContext spenBodyTextContext = new SpenBodyTextContext(BaseUtils.getApplicationContext());
        spenBodyTextContext.setDocument(note);
        spenBodyTextContext.measureText();
        int measuredHeight = spenBodyTextContext.getMeasuredHeight();
        spenBodyTextContext.close();
        return measuredHeight;
    }

    /**
     * Divides each font size span by the sp ratio, truncates, then adds fontOriginalSize. With
     * ratio 1.0, size 17 and fontOriginalSize 2, the span becomes 19. A null span list leaves the
     * box untouched.
     */
    public static void restoreDpFromSpFontSize(Context context, SpenObjectTextBox textBox, int fontOriginalSize) {
        ArrayList<SpenTextSpanBase> textSpanList = textBox.getTextSpan();
        if (textSpanList == null) {
            return;
        }
        float spRatio = getSpRatio(context);
        ArrayList<SpenTextSpanBase> resultSpanList = new ArrayList<>(textSpanList.size());
        for (SpenTextSpanBase spanBase : textSpanList) {
            if (spanBase instanceof SpenFontSizeSpan) {
                ((SpenFontSizeSpan) spanBase).setSize((int) (((SpenFontSizeSpan) spanBase).getSize() / spRatio) + fontOriginalSize);
            }
            resultSpanList.add(spanBase);
        }
        textBox.setTextSpan(resultSpanList);
    }

    /**
     * show custom toast with message
     */
    public static void showCustomToast(Context context, String message) {
        // Shows a short toast drawn with the AI custom toast layout; the boolean argument is
        // passed to ToastHelper as given.
        ToastHelper.show(context, message, Toast.LENGTH_SHORT, true, R.layout.ai_custom_toast_layout);
    }

    /**
     * update the original text result
     * @param srcContentInfo    result content info
     * @param targetNote    the new note that contain new result text
     * @param textSpanBases the old text span
     */
    public static void updateOriginalTextColor(Context context, SrcContentInfo srcContentInfo, SpenWNote targetNote, ArrayList<SpenTextSpanBase> textSpanBases) {
        // Null old spans mean nothing is restored and no color is changed.
        if (textSpanBases == null) {
            return;
        }
        // Puts the old spans back onto the result body before the dim color is applied on top of
        // them.
        targetNote.getBodyText().setTextSpan(textSpanBases);
        int startPos = 0;
        int inputIndex = srcContentInfo.getInputIndex();
        // startPos is the summed length of the input pieces before inputIndex; pieces "ab" and
        // "cde" with index 2 give 5.
        for (int i = 0; i < inputIndex; i++) {
            startPos += srcContentInfo.getInputList().get(i).length();
        }
        // Color is applied only when startPos falls inside the body text. The array passed holds
        // startPos plus one and the selected text length.
        if (startPos < targetNote.getBodyText().getText().length()) {
            TextStyleHelper formatHelper = new TextStyleHelper(targetNote.getBodyText());
            formatHelper.setTextColor(context.getColor(R.color.ai_menu_result_origin_text_dim_color),
                    new int[]{startPos + 1, srcContentInfo.getSelectedText().length()});
        }
    }
}
