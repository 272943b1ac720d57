/*
 * Converts a handwriting content into page objects for the note composer. It opens the content's
 * note doc and keeps its first page in mPageDoc. It rescales shapes and text by a pixel factor
 * derived from the composer width, and derives the output rect from one of three ratios. Where
 * present, the background image becomes a captured bitmap and the background colour becomes tall
 * filled rectangles, both moved to the bottom of the object list. It hands everything to the
 * composer and then closes the note doc. mPageDoc and mNewDocumentPixel are per-call fields that
 * later steps read, so the order in convertContent matters.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenLineSpacingParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.constructor.AndroidInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HandWritingConverter extends AbsContentConverter<SpenContentHandWriting> {
    private static final String TAG = "SDocXConverter$HandWritingConverter";
    /**
     * Container extra "Type" value whose type 2 children stay inside the container instead of
     * moving to the page.
     */
    private static final int VOICE_MEMO_TYPE = 23;
    /**
     * First page of the current content's note doc, set in convertContent and read by the helper
     * methods.
     */
    private SpenPageDoc mPageDoc;
    /**
     * Composer width divided by 360. Font sizes, line spacing and margins are divided by it.
     */
    private float mNewDocumentPixel;

    /**
     * Builds filled rectangles covering rect, each at most twice the page height, all placed at
     * the bottom of the page's objects. Returns null when the resolved colour is 0.
     */
    private List<SpenObjectBase> convertBackgroundColor(SpenContentHandWriting content, SpenPageDoc pageDoc, RectF rectF, int pageHeight) {
        int first = content.getBackgroundColor();
        String firstHandWritingColor = "FirstHandWritingColor : ";
        ComposerLogger.logInfo(firstHandWritingColor, first, TAG);
        // A content colour of 0 falls back to the colour of the note doc's first page.
        if (first == 0) {
            first = content.getNoteDoc().getPage(0).getBackgroundColor();
        }
        LoggerBase.i(TAG, "handWritingBGColor " + Integer.toHexString(first));
        // Magic pen strokes are recoloured even when the resolved colour is 0.
        updateMagicPenColor(pageDoc, first);

        ArrayList<SpenObjectBase> backgroundArray = new ArrayList<>();

        if(first != 0) {
            // Blocks span two page heights. A final remainder shorter than half a page is merged
            // into the previous block instead of becoming its own block.
            int blockHeight = 2 * pageHeight;
            int mergePixel = pageHeight >> 1;
            float firstX = rectF.top;
            int blockCount;

            String message = "NONE";
            // Example: pageHeight 1000 and rect 0..4300 give blockCount 3. At i=1, x2=4000 and
            // 4000+500 is past 4300, so x2 becomes 4300 and blockCount drops to 2, leaving two
            // blocks.
            blockCount = (int) Math.ceil(rectF.height() / blockHeight);
            LoggerBase.i(TAG, "handWritingBGColor : "
                    + "Height = " + rectF.height()
                    + " / " + rectF.top + " / " + rectF.bottom
                    + " / " + blockHeight + " / " + blockCount);

            SpenFillColorEffect fillColorEffect = new SpenFillColorEffect();
            fillColorEffect.setSolidColor(first);
            SpenLineColorEffect lineColorEffect = new SpenLineColorEffect();
            lineColorEffect.setSolidColor(Color.TRANSPARENT);

            for(int i = 0; i < blockCount; i++) {
                float x1 = firstX + (blockHeight * i);
                float x2 = firstX + (blockHeight * (i + 1));
                // Example: with rect 0..4800, i=1 leaves x2 at 4000, and at i=2, x2=6000 is cut to
                // 4800, giving three blocks.
                if (x2 > rectF.bottom) {
                    message = "handWritingBGColor : shorten - " + x2 + " / " + rectF.bottom;
                    x2 = rectF.bottom;
                } else if ((x2 + mergePixel) > rectF.bottom) {
                    message = "handWritingBGColor : merge left - " + x2 + " / " + rectF.bottom;
                    x2 = rectF.bottom;
                    blockCount--;
                }

                SpenObjectShape shape = SpenObjectConstructor.makeObjectShape(4);
                shape.setRect(new RectF(rectF.left, x1, rectF.right, x2), false);
                shape.setFillEffect(fillColorEffect);
                shape.setLineColorEffect(lineColorEffect);
                shape.setExtraDataInt("extra_key_converted_type", 1);
                // Each block goes to index 0, so the later blocks end up below the earlier ones
                // and all of them sit under the other objects.
                appendObjectToBottom(pageDoc, shape);
                backgroundArray.add(i, shape);
            }

            LoggerBase.i(TAG, message);
            return backgroundArray;
        }
        return null;
    }

    /**
     * Creates the content's note doc at the composer's old max object width (rounded) and the item
     * height. An IOException is logged and returns false.
     */
    private boolean init(final SpenContentHandWriting content, final INoteComposer composer) {
        try {
            int objectMaxWidth = Math.round(composer.getOldObjectMaxWidth());
            content.createNoteDoc(objectMaxWidth, content.getItemHeight());
        } catch (IOException e) {
            ExceptionLogger.logVerbose(e, new StringBuilder("can't add ContentHandWriting : failed note doc creation : "), TAG);
            return false;
        }

        return true;
    }

    /**
     * Returns false without appending when there is no attached file or the note doc cannot be
     * created. Otherwise it always returns true, even if closing fails.
     */
    @Override
    public boolean convertContent(final SpenContentHandWriting content, final IConvertParams param) {
        LoggerBase.i(TAG, "convert content");
        String attachedFile = content.getAttachedFile();

        if (attachedFile == null || attachedFile.isEmpty()) {
            LoggerBase.w(TAG, "can't add ContentHandWriting : not file");
            return false;
        }

        INoteComposer composer = param.getComposer();
        if (init(content, composer) == false) {
            return false;
        }

        mPageDoc = content.getNoteDoc().getPage(0);

        // Must be set before convertObjects, whose shape scaling divides by it. For example, width
        // 1080 gives 3.
        mNewDocumentPixel = param.getComposer().getWidth() / 360f;

        convertObjects();

        // The rect is computed after the objects are rescaled and is shared by the background
        // image and the colour blocks.
        RectF rect = convertRect(content, composer);

        SpenObjectBase spenObject = null;

        if (mPageDoc.getBackgroundImage() != null) {
            spenObject = convertBackgroundImage(mPageDoc, rect, param);
        }

        // Colour blocks are moved to the bottom after the background image, so they end up below
        // it.
        List<SpenObjectBase> backgroundArray = convertBackgroundColor(content, mPageDoc, rect, composer.getHeight());
        composer.appendObjects(mPageDoc, rect, spenObject, backgroundArray);

        // Once the blocks are handed over, the list is cleared and background colour inversion is
        // turned off on the note.
        if (backgroundArray != null) {
            backgroundArray.clear();
            param.getComposer().getNote().invertBackgroundColor(false);
        }

        // Closed only after the composer has taken the page's objects. Failures are logged and
        // ignored.
        try {
            content.getNoteDoc().close(true);
        } catch (Exception e) {
            ExceptionLogger.logVerbose(e, new StringBuilder("convertContent, e : "), TAG);
        }

        return true;
    }

    /**
     * Moving by minus the current index puts the object at index 0 in the page's object list.
     */
    private void appendObjectToBottom(SpenPageDoc pageDoc, SpenObjectBase spenObject) {
        pageDoc.appendObject(spenObject);
        pageDoc.moveObjectIndex(spenObject, pageDoc.getObjectIndex(spenObject) * -1, false);
    }

    /**
     * Captures the page background as a bitmap. Objects are taken off first so the capture holds
     * only the background, then put back. Returns null if no capture page can be made.
     */
    private SpenObjectBase convertBackgroundImage(SpenPageDoc pageDoc, RectF rect, IConvertParams param) {
        ArrayList<SpenObjectBase> objectList = pageDoc.getObjectList();
        pageDoc.removeAllObject();
        SpenCapturePage capturePage = param.getDocCreator().createCapturePage(pageDoc);
        if (capturePage == null) {
            if (objectList != null && !objectList.isEmpty()) {
                pageDoc.appendObjectList(objectList);
            }
            return null;
        }
        // Captured at scale 1, so the bitmap matches the page size.
        Bitmap capture = capturePage.capturePage(1f);

        if (objectList != null && !objectList.isEmpty()) {
            pageDoc.appendObjectList(objectList);
        }

        // Type 3 is cast to SpenObjectImage and set to the output rect.
        SpenObjectBase spenObject = pageDoc.createObject(3);
        ((SpenObjectImage) spenObject).setImage(capture);
        spenObject.setRect(rect, false);
        spenObject.setVisibility(true);
        appendObjectToBottom(pageDoc, spenObject);
        capturePage.close();
        return spenObject;
    }

    /**
     * Walks a container recursively. Type 2 shapes are rescaled and moved out to the page unless
     * the container is tagged with VOICE_MEMO_TYPE. Type 7 shapes are rescaled in place. A
     * container left empty is removed from mPageDoc.
     */
    private void convertObjectContainer(SpenObjectContainer spenObject) {
        ArrayList<SpenObjectBase> objectList = spenObject.getObjectList();

        ArrayList<SpenObjectBase> moveList = new ArrayList<>();
        for (SpenObjectBase spObject : objectList) {
            int type = spObject.getType();
            switch (type) {
                case 4:
                    convertObjectContainer((SpenObjectContainer) spObject);
                    break;
                case 2:
                    convertObjectShape((SpenObjectShape) spObject);
                    if (spenObject.getExtraDataInt("Type") != VOICE_MEMO_TYPE) {
                        moveList.add(spObject);
                    }
                    break;
                case 7:
                    convertObjectShape((SpenObjectShape) spObject);
                    break;
            }
        }

        // Moved children are collected during the loop and taken out of the container only after
        // it finishes.
        if (!moveList.isEmpty()) {
            spenObject.removeObject(moveList);
            mPageDoc.appendObjectList(moveList);
        }

        if (spenObject.getObjectList().isEmpty()) {
            mPageDoc.removeObject(spenObject);
        }
    }

    /**
     * Layout type 1 becomes 2. Other values are kept.
     */
    private void convertObjectLayoutType(SpenObjectBase spenObject) {
        if (spenObject.getLayoutType() == 1) {
            spenObject.setLayoutType(2);
        }
    }

    /**
     * Stretches the shape's height by 1.35/1.3 from a fixed top, so 130 becomes 135. It divides
     * font sizes, non-type-1 line spacing and margins by mNewDocumentPixel; for example, font 48
     * with factor 3 becomes 16. Spans and paragraphs are replaced rather than edited.
     */
    private void convertObjectShape(SpenObjectShape spenObject) {
        RectF rect = spenObject.getRect();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float height = (rect.height() / 1.3f) * 1.35f;
        float bottom = top + height;
        spenObject.setRect(new RectF(left, top, right, bottom), false);

        ArrayList<SpenTextSpanBase> textSpans = spenObject.getTextSpan();
        if (textSpans != null) {
            for (SpenTextSpanBase textSpan : textSpans) {
                if (textSpan.getType() == 3) {
                    float fontSize = ((SpenFontSizeSpan) textSpan).getSize();
                    fontSize /= mNewDocumentPixel;
                    SpenFontSizeSpan sizeSpan = new SpenFontSizeSpan(textSpan.getStart(), textSpan.getEnd(), textSpan.getExpansion(), fontSize);
                    spenObject.removeTextSpan(textSpan);
                    spenObject.appendTextSpan(sizeSpan);
                }
            }
        }

        ArrayList<SpenTextParagraphBase> textParagraphs = spenObject.getTextParagraph();
        if (textParagraphs != null) {
            for (SpenTextParagraphBase tp : textParagraphs) {
                if (tp.getType() == 4) {
                    SpenLineSpacingParagraph ls = (SpenLineSpacingParagraph) tp;
                    // Line spacing type 1 is left untouched; other types are rebuilt with type 0
                    // and the scaled value.
                    if (ls.getLineSpacingType() == 1) {
                        continue;
                    } else {
                        float lineSpacing = ls.getLineSpacing();
                        lineSpacing /= mNewDocumentPixel;
                        SpenLineSpacingParagraph paragraph = new SpenLineSpacingParagraph(tp.getStart(), tp.getEnd(), 0, lineSpacing);
                        spenObject.removeTextParagraph(tp);
                        spenObject.appendTextParagraph(paragraph);
                    }
                }
            }
        }

        float marginLeft = spenObject.getLeftMargin() / mNewDocumentPixel;
        float marginTop = spenObject.getTopMargin() / mNewDocumentPixel;
        float marginRight = spenObject.getRightMargin() / mNewDocumentPixel;
        float marginBottom = spenObject.getBottomMargin() / mNewDocumentPixel;
        spenObject.setMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Top-level pass over the page: every object gets the layout change, while shapes and
     * containers get the rescaling above.
     */
    private void convertObjects() {
        // update layout types and shapes of the page objects
        ArrayList<SpenObjectBase> objectList = mPageDoc.getObjectList();
        if (objectList == null) {
            return;
        }

        for (SpenObjectBase spenObject : objectList) {
            convertObjectLayoutType(spenObject);

            switch (spenObject.getType()) {
                case 2:
                case 7:
                    convertObjectShape((SpenObjectShape) spenObject);
                    break;
                case 4:
                    convertObjectContainer((SpenObjectContainer) spenObject);
                    break;
            }
        }
    }

    /**
     * Output rect is the page width wide with height = width × ratio. The ratio comes from the
     * background image page, else an object rect starting at x 0, else the thumbnail image ratio,
     * with .spi thumbnails using the composer's max height over max width.
     */
    private RectF convertRect(final SpenContentHandWriting content, final INoteComposer composer) {
        SpenPageDoc pageDoc = content.getNoteDoc().getPage(0);
        float ratio;
        if (pageDoc.hasBackgroundImage() && pageDoc.getBackgroundImage() != null) {
            ratio = pageDoc.getHeight() / (float) pageDoc.getWidth();
        } else if (!content.getObjectRect().isEmpty() && content.getObjectRect().left == 0) {
            RectF objRectF = content.getObjectRect();
            objRectF.top = 0;

            ratio = objRectF.height() / objRectF.width();
        } else {
            String thumbnailPath = content.getThumbnailPath();
            if (!thumbnailPath.endsWith(".spi")) {
                ratio = BaseImageUtils.getImageRatio(thumbnailPath);
            } else {
                LoggerBase.w(TAG, "convertRect : .spi case !!");

                ratio = (float) composer.getObjectMaxHeight() / composer.getObjectMaxWidth();
            }
        }

        // Example: width 720 and ratio 1280/720 give height 1280.
        float height = mPageDoc.getWidth() * ratio;

        return AndroidInstanceConstructor.makeRectF(0, 0, mPageDoc.getWidth(), height);
    }

    /**
     * For strokes with the named pen, keeps the stroke's alpha and takes the RGB from the
     * background colour.
     */
    private void updateMagicPenColor(SpenPageDoc pageDoc, int newBackgroundColor) {
        ArrayList<SpenObjectBase> objectList = pageDoc.getObjectList();
        if (objectList == null) {
            return;
        }

        for (SpenObjectBase spenObject : objectList) {
            if (spenObject.getType() != SpenObjectBase.TYPE_STROKE) {
                continue;
            }
            SpenObjectStroke stroke = (SpenObjectStroke) spenObject;
            if (!"com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(stroke.getPenName())) {
                continue;
            }
            // Example: stroke 0x80112233 and background 0xFFAABBCC give 0x80AABBCC.
            int argb = stroke.getColor();
            argb = argb & 0xff000000;
            newBackgroundColor = newBackgroundColor & ~0xff000000;
            argb = argb | newBackgroundColor;

            stroke.setColor(argb);
        }
    }

    /**
     * release resources
     */
    @Override
    public void release() {
        // Drops the page reference kept from the last conversion.
        mPageDoc = null;
    }
}
