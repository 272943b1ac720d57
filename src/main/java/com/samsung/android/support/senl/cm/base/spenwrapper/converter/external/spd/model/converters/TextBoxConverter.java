/*
 * Adapts text boxes and containers. It sets layout type 1 to 2, scales font sizes, line spacing
 * and margins by page width over 360, stretches box heights by 1.35/1.3, and flattens containers.
 * convertObject sends type 4 to the recursive container walk and types 2 and 7 to the shape pass.
 * Type 2 shapes leave their container for the composer unless the container is a voice memo tag.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.converters;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenLineSpacingParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;

public class TextBoxConverter extends AbsObjectConverter<SpenObjectBase> {

    private static final String TAG = "SPDToSDocXConverter" + "$" + TextBoxConverter.class.getSimpleName();
    private static final int VOICE_MEMO_TYPE = 23;

    /**
     * Walks the container's children: nested containers recurse, and type 2 and 7 shapes are
     * converted. Type 2 shapes are collected to move out unless this container's "Type" is
     * VOICE_MEMO_TYPE. Moves happen after the loop so the list is not changed while iterated, and
     * a container left empty is removed from the composer.
     */
    private void convertObjectContainer(SpenObjectContainer spenObjectContainer, IConvertParams convertParams) {
        INoteComposer noteComposer = convertParams.getNoteComposer();
        ArrayList<SpenObjectBase> objectList = spenObjectContainer.getObjectList();
        ArrayList<SpenObjectBase> removableObjectList = new ArrayList<>();


        for (SpenObjectBase o : objectList) {
            int objectType = o.getType();

            switch (objectType) {
                case 4:
                    convertObjectContainer((SpenObjectContainer) o, convertParams);
                    break;
                case 2:
                    convertObjectShape((SpenObjectShape) o, convertParams);
                    if(spenObjectContainer.getExtraDataInt("Type") != VOICE_MEMO_TYPE) {
                        removableObjectList.add(o);
                    }
                    break;
                case 7:
                    convertObjectShape((SpenObjectShape) o, convertParams);
                    break;
            }
        }

        if (!removableObjectList.isEmpty()) {
            spenObjectContainer.removeObject(removableObjectList);
            noteComposer.appendObjects(removableObjectList);
        }

        if (spenObjectContainer.getObjectList().isEmpty()) {
            noteComposer.removeObject(spenObjectContainer);
        }
    }

    /**
     * Only layout type 1 changes, to 2.
     */
    private void convertObjectLayoutType(SpenObjectBase spenObjectBase) {
        int objectLayoutType = spenObjectBase.getLayoutType();

        if (objectLayoutType == 1) {
            spenObjectBase.setLayoutType(2);
        }
    }

    /**
     * Example with a page width of 1440: ptRatio is 4, so font size 60 becomes 15, line spacing 40
     * becomes 10 and margin 8 becomes 2.
     */
    private void convertObjectShape(SpenObjectShape spenObjectShape, IConvertParams convertParams) {

        float currentDisplayWidth = convertParams.getNoteComposer().getPageWidth();
        float ptRatio = currentDisplayWidth / 360.0f;
        float lineSpacingCorrectRatio = 1.35f;
        RectF boxRect = spenObjectShape.getRect();

        // A box 130 tall becomes 135 tall.
        float newHeight = boxRect.height() / 1.3f * lineSpacingCorrectRatio;
        float availableHeight = convertParams.getNoteComposer().getHeight();
        RectF rect;

        // The resize branch is taken only when the box fits within the composer height but its new
        // height would cross it. Example with height 2000: top 1900, height 100 ends at 2000 and
        // would grow to 2003.85, so the bottom clamps to 2000. Top 1900, height 130 already ends
        // at 2030 and just grows to 2035.
        if(boxRect.bottom > availableHeight || boxRect.top + newHeight < availableHeight) {
            // keep coordinate only
            rect = new RectF(boxRect.left, boxRect.top, boxRect.right, boxRect.top + newHeight);
        } else {
            // resize
            rect = new RectF(boxRect.left, boxRect.top, boxRect.right, availableHeight);
        }

        spenObjectShape.setRect(rect, false);

        ArrayList<SpenTextSpanBase> textSpan = spenObjectShape.getTextSpan();

        if(textSpan != null){
            for(SpenTextSpanBase spanBase : textSpan){
                // font size span
                if(spanBase.getType() == 3){

                    SpenFontSizeSpan spenFontSizeSpan = (SpenFontSizeSpan) spanBase;
                    float tabSize = spenFontSizeSpan.getSize();

                    float phoneSize = tabSize / ptRatio;
                    SpenFontSizeSpan newFontSpan = new SpenFontSizeSpan(spanBase.getStart(), spanBase.getEnd(), spanBase.getExpansion(), phoneSize);

                    spenObjectShape.removeTextSpan(spanBase);
                    spenObjectShape.appendTextSpan(newFontSpan);
                }
            }
        }

        ArrayList<SpenTextParagraphBase> textParagraph = spenObjectShape.getTextParagraph();
        if (textParagraph != null) {
            for (SpenTextParagraphBase spenTextParagraphBase : textParagraph) {
                // line spacing paragraph
                if (spenTextParagraphBase.getType() == 4) {
                    // Any line-spacing paragraph puts back the original rect, replacing the height
                    // computed above.
                    spenObjectShape.setRect(boxRect, false);
                    SpenLineSpacingParagraph lineSpacingParagraph = (SpenLineSpacingParagraph) spenTextParagraphBase;

                    // Line spacing type 1 is kept as it is; others are rebuilt with type 0 and the
                    // scaled value.
                    if(lineSpacingParagraph.getLineSpacingType() == 1) continue;
                    float lineSpacing = lineSpacingParagraph.getLineSpacing()/ptRatio;

                    SpenLineSpacingParagraph newLineSpacingParagraph = new SpenLineSpacingParagraph(
                            lineSpacingParagraph.getStart(), lineSpacingParagraph.getEnd(),
                            0, lineSpacing);

                    spenObjectShape.removeTextParagraph(spenTextParagraphBase);

                    spenObjectShape.appendTextParagraph(newLineSpacingParagraph);
                }
            }
        }

        float left = spenObjectShape.getLeftMargin() / ptRatio;
        float top = spenObjectShape.getTopMargin() / ptRatio;
        float right = spenObjectShape.getRightMargin() / ptRatio;
        float bottom = spenObjectShape.getBottomMargin() / ptRatio;

        // A negative top margin becomes 0; the other margins keep their sign.
        spenObjectShape.setMargin(left, top < 0.0f ? 0.0f : top, right, bottom);
    }

    @Override
    public boolean convertObject(SpenObjectBase spenObjectBase, final IConvertParams convertParams) {
        LoggerBase.i(TAG, "convert object");

        convertObjectLayoutType(spenObjectBase);

        switch (spenObjectBase.getType()) {
            case 4:
                SpenObjectContainer spenObjectContainer = (SpenObjectContainer) spenObjectBase;
                convertObjectContainer(spenObjectContainer, convertParams);
                break;
            case 2:
            case 7:
                convertObjectShape((SpenObjectShape) spenObjectBase, convertParams);
                break;
        }
        return true;
    }
}
