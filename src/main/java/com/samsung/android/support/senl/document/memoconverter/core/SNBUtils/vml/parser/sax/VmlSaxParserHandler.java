/*
 * Builds an in-memory model of VML vector markup from SAX events. Each recognised start tag
 * creates a pending object filled from its attributes, and the matching end tag files that object
 * into a list and clears it. Shapes, shape types and the eight predefined shapes become
 * VMetaDataInfo entries in the list passed to setMetaDataList, or in the open group's own list.
 * Child elements such as fill, stroke or path are appended to the open shape's element list, and
 * v:f and v:h entries go into the open formulas or handles element. The m-prefixed fields carry
 * all state between callbacks, so the handler relies on tags closing in nesting order.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.parser.sax;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.debug.VmlDebug;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonSize;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementBackground;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementBase;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementFill;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementFormulas;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementHandles;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementImageData;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementPath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementShadow;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementStroke;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementTextBox;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementTextPath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataBase;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataGroup;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedArc;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedCurve;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedImage;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedOval;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRect;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Callers must hand in the output list through setMetaDataList before parsing starts. Tag names
 * are matched by qualified name, ignoring case, so "V:Rect" is handled like "v:rect", while an
 * unprefixed "rect" is ignored.
 */
public class VmlSaxParserHandler extends DefaultHandler {

    /**
     * Output list owned by the caller. Top-level shapes and every closed group are appended here.
     * It stays null until setMetaDataList runs, and any add on null throws NullPointerException.
     */
    private ArrayList<VMetaDataInfo> mMetaDataList;

    /**
     * Group opened by v:group. While it is non-null, closing shapes are filed into its own list
     * instead of mMetaDataList.
     */
    private VMetaDataGroup mGroup;

    /**
     * Shape objects under construction, one per kind. Only the one set by the latest shape start
     * tag is expected to be non-null. When it picks a target list, elementListAdd checks mShape
     * first, then mShapeType, then mPredefinedShape.
     */
    private VMetaDataPredefinedShape mPredefinedShape;
    private VMetaDataShapeType mShapeType;
    private VMetaDataShape mShape;

    /**
     * Element list of the open shape. It is fetched lazily when the first child element closes and
     * reused for later siblings. resetShapes clears it, so the next shape starts a list of its
     * own.
     */
    private ArrayList<VElementInfo> mElementList;

    /**
     * Child elements under construction, each created at its start tag. Filing any one of them
     * runs resetElements, which nulls all of them, so only the most recently started one holds
     * meaningful data.
     */
    private VElementBackground mBackground;
    private VElementFill mFill;
    private VElementFormulas mFormulas;
    /**
     * Entry list of mFormulas, fetched on the first closing v:f. Only resetShapes clears it, not
     * resetElements.
     */
    private ArrayList<VElementFormulas.F> mFormulasFList;
    /**
     * v:f entry between its start and end tag.
     */
    private VElementFormulas.F mFormulasF;
    private VElementHandles mHandles;
    /**
     * Entry list of mHandles, fetched on the first closing v:h. Like the formulas list, it is
     * cleared only by resetShapes.
     */
    private ArrayList<VElementHandles.H> mHandlesHList;
    private VElementHandles.H mHandlesH;
    private VElementImageData mImageData;
    private VElementShadow mShadow;
    private VElementStroke mStroke;
    private VElementTextBox mTextBox;
    private VElementTextPath mTextPath;
    private VElementPath mPath;

    /**
     * Text between tags is only logged. None of it reaches the model, so text inside a v:textbox,
     * for example, is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        VmlDebug.message("characters", "ch:" + new String(ch, start, length)
            + " start:" + start + " length:" + length);
    }

    /**
     * Files a closed child element under the open shape. The shape's element list is obtained
     * once, from the first non-null of mShape, mShapeType and mPredefinedShape. If no shape is
     * open, such as a v:fill directly inside a v:group, the element is dropped.
     */
    private void elementListAdd(String type, VElementBase element) {
        VElementInfo info = new VElementInfo(type, element);
        // Example: for a v:shape holding v:fill then v:stroke, closing v:fill finds no list and
        // calls mShape.makeAndGetElements(). Closing v:stroke then appends to that same list.
        if (mElementList == null) {
            if (mShape != null) {
                mElementList = mShape.makeAndGetElements();
            } else if (mShapeType != null) {
                mElementList = mShapeType.makeAndGetElements();
            } else if (mPredefinedShape != null) {
                mElementList = mPredefinedShape.makeAndGetElements();
            }
        }

        if (mElementList != null) {
            mElementList.add(info);
        }
        // Runs even when nothing was added, so a dropped element never stays pending into the next
        // tag.
        resetElements();
    }

    /**
     * Adds a closed v:f entry to the open v:formulas. The entry list is fetched from mFormulas on
     * first use. If no formulas element is open, the entry is discarded.
     */
    private void formulasElementListAdd(VElementFormulas.F element) {
        if (mFormulasFList == null) {
            if (mFormulas != null) {
                mFormulasFList = mFormulas.makeAndGetList();
            }
        }

        if (mFormulasFList != null) {
            mFormulasFList.add(element);
        }
        // Only the single entry is cleared. mFormulas stays open so further v:f siblings land in
        // the same list until v:formulas itself closes.
        resetFormulasElements();
    }

    /**
     * Linear search over the tag's attributes, comparing local names without regard to case. It
     * returns the first matching value, or null when the attribute is absent. Example: the name
     * "strokecolor" matches an attribute written "StrokeColor".
     */
    private String getStringAttrs(String name, Attributes token) {
        int length = token.getLength();
        for (int i = 0; i < length; i++) {
            if (name.compareToIgnoreCase(token.getLocalName(i)) == 0) {
                return token.getValue(i);
            }
        }
        // Null reaches every setter for an attribute the tag does not carry. Any default must
        // therefore come from setDefaultMember, which each builder calls first.
        return null;
    }

    /**
     * Same pattern as formulasElementListAdd, for v:h entries under the open v:handles. mHandles
     * itself stays open for later v:h siblings.
     */
    private void handlesElementListAdd(VElementHandles.H element) {
        if (mHandlesHList == null) {
            if (mHandles != null) {
                mHandlesHList = mHandles.makeAndGetList();
            }
        }

        if (mHandlesHList != null) {
            mHandlesHList.add(element);
        }
        resetFormulasElements();
    }

    /**
     * Files a closed shape-level object. It goes into the open group's list when a group is open,
     * otherwise into the caller's top-level list.
     */
    private void metaDataListAdd(String type, VMetaDataBase element) {
        VMetaDataInfo info = new VMetaDataInfo(type, element);
        if (mGroup == null) {
            mMetaDataList.add(info);
            // Both branches clear all shape state, including the cached element lists, so the next
            // shape cannot append to this one's children.
            resetShapes();
        } else {
            mGroup.getMetaDataList().add(info);
            resetShapes();
        }
    }

    /**
     * Predefined-shape builders share one pattern. Defaults are set, then the common core and
     * shape attributes are read, then the shape-specific ones. The result is wrapped in a fresh
     * VMetaDataPredefinedShape tagged with its kind. The wrapper is only filed when the end tag
     * arrives.
     */
    private void setArcAttrs(Attributes token) {
        VPredefinedArc arc = new VPredefinedArc();

        // Defaults are set before the attribute readers run, so values read from the tag overwrite
        // them and not the reverse.
        arc.setDefaultMember();
        setCoreAttrs(arc.getCoreAttrs(), token);
        setShapeAttrs(arc.getShapeAttrs(), token);

        arc.setStartAngle(getStringAttrs("startangle", token));
        arc.setEndAngle(getStringAttrs("endangle", token));

        // Replaces any pending predefined shape. A second shape starting before the first closes
        // leaves the first unfiled.
        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("arc", arc);
    }

    /**
     * Reads the attributes shared by every VML shape-level tag. setDefaultMember runs first, so
     * each value from the tag, or null when the attribute is absent, lands on a reset object.
     */
    private void setCoreAttrs(VAttributeCore attr, Attributes token) {
        attr.setDefaultMember();

        attr.setId(getStringAttrs("id", token));
        attr.setClsName(getStringAttrs("class", token));
        attr.setTitle(getStringAttrs("title", token));
        attr.setHref(getStringAttrs("href", token));
        attr.setAlt(getStringAttrs("alt", token));
        attr.setWrapCoords(getStringAttrs("wrapcoords", token));
        attr.setStyle(getStringAttrs("style", token));
        attr.setCoordSize(getStringAttrs("coordsize", token));
        attr.setCoordOrigin(getStringAttrs("coordorigin", token));
    }

    /**
     * Reads the curve's start point, two control points and end point as raw strings. Parsing them
     * is left to VPredefinedCurve.
     */
    private void setCurveAttrs(Attributes token) {
        VPredefinedCurve curve = new VPredefinedCurve();
        curve.setDefaultMember();
        setCoreAttrs(curve.getCoreAttrs(), token);
        setShapeAttrs(curve.getShapeAttrs(), token);

        curve.setFrom(getStringAttrs("from", token));
        curve.setControl1(getStringAttrs("control1", token));
        curve.setControl2(getStringAttrs("control2", token));
        curve.setTo(getStringAttrs("to", token));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("curve", curve);
    }

    /**
     * Opens a group. Shapes closing from here on go into this group's list until v:group ends.
     * Only core attributes are read, because a group has no fill or stroke of its own here.
     */
    private void setGroupAttrs(Attributes token) {
        mGroup = new VMetaDataGroup();
        mGroup.setDefaultMember();
        setCoreAttrs(mGroup.getCoreAttrs(), token);
    }

    /**
     * An image carries no attributes beyond the common ones. Its picture data arrives through a
     * child v:imagedata element.
     */
    private void setImageAttrs(Attributes token) {
        VPredefinedImage image = new VPredefinedImage();

        image.setDefaultMember();
        setCoreAttrs(image.getCoreAttrs(), token);
        setShapeAttrs(image.getShapeAttrs(), token);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("image", image);
    }

    /**
     * A straight line is described only by its from and to strings.
     */
    private void setLineAttrs(Attributes token) {
        VPredefinedLine line = new VPredefinedLine();

        line.setDefaultMember();
        setCoreAttrs(line.getCoreAttrs(), token);
        setShapeAttrs(line.getShapeAttrs(), token);

        line.setFrom(getStringAttrs("from", token));
        line.setTo(getStringAttrs("to", token));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("line", line);
    }

    /**
     * An oval carries no attributes beyond the common ones.
     */
    private void setOvalAttrs(Attributes token) {
        VPredefinedOval oval = new VPredefinedOval();

        oval.setDefaultMember();
        setCoreAttrs(oval.getCoreAttrs(), token);
        setShapeAttrs(oval.getShapeAttrs(), token);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("oval", oval);
    }

    /**
     * The vertex list stays a single string from the points attribute.
     */
    private void setPolyLineAttrs(Attributes token) {
        VPredefinedPolyLine polyline = new VPredefinedPolyLine();
        polyline.setDefaultMember();

        setCoreAttrs(polyline.getCoreAttrs(), token);
        setShapeAttrs(polyline.getShapeAttrs(), token);
        polyline.setPoints(getStringAttrs("points", token));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("polyline", polyline);
    }

    /**
     * A rect carries no attributes beyond the common ones.
     */
    private void setRectAttrs(Attributes token) {
        VPredefinedRect rect = new VPredefinedRect();

        rect.setDefaultMember();
        setCoreAttrs(rect.getCoreAttrs(), token);
        setShapeAttrs(rect.getShapeAttrs(), token);

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("rect", rect);
    }

    /**
     * The corner rounding comes only from arcsize. The other attributes are the common ones.
     */
    private void setRoundRectAttrs(Attributes token) {
        VPredefinedRoundRect roundRect = new VPredefinedRoundRect();

        roundRect.setDefaultMember();
        setCoreAttrs(roundRect.getCoreAttrs(), token);
        setShapeAttrs(roundRect.getShapeAttrs(), token);

        roundRect.setArcSize(getStringAttrs("arcsize", token));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("roundrect", roundRect);
    }

    /**
     * Reads the fill, stroke and opacity attributes shared by shapes. Both the "stroke" and
     * "stroked" spellings feed the same setter, and likewise "fill" and "filled".
     */
    private void setShapeAttrs(VAttributeShape attr, Attributes token) {
        attr.setDefaultMember();

        attr.setOpacity(getStringAttrs("opacity", token));
        attr.setChromaKey(getStringAttrs("chromakey", token));
        attr.setStroke(getStringAttrs("stroke", token));
        // "stroked" is read second and applied only when present, so it wins. Example:
        // stroke="true" with stroked="false" leaves "false". With only stroke="true", that value
        // stays.
        String stroked = getStringAttrs("stroked", token);
        if (stroked != null) {
            attr.setStroke(stroked);
        }
        attr.setStrokeColor(getStringAttrs("strokecolor", token));
        attr.setStrokeWeight(getStringAttrs("strokeweight", token));
        attr.setFill(getStringAttrs("fill", token));
        // Same precedence as for stroke: a present "filled" overrides "fill".
        String filled = getStringAttrs("filled", token);
        if (filled != null) {
            attr.setFill(filled);
        }
        attr.setFillColor(getStringAttrs("fillcolor", token));
        attr.setPrint(getStringAttrs("print", token));
    }

    /**
     * Starts a v:shape. Beyond the common attributes, it keeps the type reference, the adjustment
     * values and the path, leaving their parsing to VMetaDataShape.
     */
    private void setShapeAttrsAll(Attributes token) {
        mShape = new VMetaDataShape();

        mShape.setDefaultMember();
        setCoreAttrs(mShape.getCoreAttrs(), token);
        setShapeAttrs(mShape.getShapeAttrs(), token);

        // The type is kept as written in the tag. Nothing here resolves it against earlier shape
        // types.
        String type = getStringAttrs("type", token);
        mShape.setType(type);

        String adj = getStringAttrs("adj", token);
        mShape.setAdj(adj);

        String path = getStringAttrs("path", token);
        mShape.setPathInfos(path);
    }

    /**
     * A background reads only id and fill settings, not the full shape attribute set. A present
     * "filled" overrides "fill", as in setShapeAttrs.
     */
    private void setShapeElementBackground(Attributes token) {
        mBackground = new VElementBackground();

        mBackground.setDefaultMember();
        String id = getStringAttrs("id", token);
        mBackground.setId(id);
        String fill = getStringAttrs("fill", token);
        mBackground.setFill(fill);
        String filled = getStringAttrs("filled", token);
        if (filled != null) {
            mBackground.setFill(filled);
        }
        String fillcolor = getStringAttrs("fillcolor", token);
        mBackground.setFillcolor(fillcolor);
    }

    /**
     * Copies each v:fill attribute as a raw string. Absent attributes pass null over the defaults
     * set just before.
     */
    private void setShapeElementFill(Attributes token) {
        mFill = new VElementFill();

        mFill.setDefaultMember();
        String id = getStringAttrs("id", token);
        mFill.setId(id);
        String type = getStringAttrs("type", token);
        mFill.setType(type);
        String on = getStringAttrs("on", token);
        mFill.setOn(on);
        String color = getStringAttrs("color", token);
        mFill.setColor(color);
        String opacity = getStringAttrs("opacity", token);
        mFill.setOpacity(opacity);
        String color2 = getStringAttrs("color2", token);
        mFill.setColor2(color2);
        String opacity2 = getStringAttrs("opacity2", token);
        mFill.setOpacity2(opacity2);
        String src = getStringAttrs("src", token);
        mFill.setSrc(src);
        String size = getStringAttrs("size", token);
        mFill.setSize(size);
        String origin = getStringAttrs("origin", token);
        mFill.setOrigin(origin);
        String position = getStringAttrs("position", token);
        mFill.setPosition(position);
        String aspect = getStringAttrs("aspect", token);
        mFill.setAspect(aspect);
        String alignshape = getStringAttrs("alignshape", token);
        mFill.setAlignShape(alignshape);
        String colors = getStringAttrs("colors", token);
        mFill.setColors(colors);
        String angle = getStringAttrs("angle", token);
        mFill.setAngle(angle);
        String focus = getStringAttrs("focus", token);
        mFill.setFocus(focus);
        String focussize = getStringAttrs("focussize", token);
        mFill.setFocusSize(focussize);
        String focusposition = getStringAttrs("focusposition", token);
        mFill.setFocusPosition(focusposition);
        String method = getStringAttrs("method", token);
        mFill.setMethod(method);
    }

    /**
     * Opens a v:formulas container. Its v:f children are collected through mFormulas until the
     * container closes.
     */
    private void setShapeElementFormulas(Attributes token) {
        mFormulas = new VElementFormulas();

        mFormulas.setDefaultMember();
        String id = getStringAttrs("id", token);
        mFormulas.setId(id);
    }

    /**
     * Requires an open v:formulas. mFormulas is dereferenced without a check, so a v:f outside one
     * throws NullPointerException.
     */
    private void setShapeElementFormulasF(Attributes token) {
        // The entry is only created here. It joins the formulas list when the v:f end tag calls
        // formulasElementListAdd.
        mFormulasF = mFormulas.createF();
        String eqn = getStringAttrs("eqn", token);
        mFormulasF.setEqn(eqn);
    }

    /**
     * Opens a v:handles container whose v:h children are collected through mHandles.
     */
    private void setShapeElementHandles(Attributes token) {
        mHandles = new VElementHandles();

        mHandles.setDefaultMember();
        String id = getStringAttrs("id", token);
        mHandles.setId(id);
    }

    /**
     * mHandles is dereferenced here without a check, so v:h is only handled inside an open
     * v:handles. The created entry is held until its end tag files it.
     */
    private void setShapeElementHandlesH(Attributes token) {
        mHandlesH = mHandles.createH();
        mHandlesH.setPosition(getStringAttrs("position", token));
        mHandlesH.setPolor(getStringAttrs("polar", token));
        mHandlesH.setMap(new VCommonPoint());
        mHandlesH.setMap(getStringAttrs("map", token));
        mHandlesH.setInvX(getStringAttrs("invx", token));
        mHandlesH.setInvY(getStringAttrs("invy", token));
        mHandlesH.setSwitch(getStringAttrs("switch", token));
        mHandlesH.setXRange(new VCommonSize());
        mHandlesH.setXRange(getStringAttrs("xrange", token));
        mHandlesH.setYRange(new VCommonSize());
        mHandlesH.setYRange(getStringAttrs("yrange", token));
        mHandlesH.setRadiusRange(new VCommonSize());
        mHandlesH.setRadiusRange(getStringAttrs("radiusrange", token));
    }

    /**
     * Copies the v:imagedata attributes as raw strings, including the source reference and the
     * crop and colour-adjustment values.
     */
    private void setShapeElementImageData(Attributes token) {
        mImageData = new VElementImageData();

        mImageData.setDefaultMember();
        String id = getStringAttrs("id", token);
        mImageData.setId(id);
        String src = getStringAttrs("src", token);
        mImageData.setSrc(src);
        String href = getStringAttrs("href", token);
        mImageData.setHref(href);
        String linktype = getStringAttrs("linktype", token);
        mImageData.setLinkType(linktype);
        String cropleft = getStringAttrs("cropleft", token);
        mImageData.setCropLeft(cropleft);
        String croptop = getStringAttrs("croptop", token);
        mImageData.setCropTop(croptop);
        String cropbottom = getStringAttrs("cropbottom", token);
        mImageData.setCropBottom(cropbottom);
        String embosscolor = getStringAttrs("embosscolor", token);
        mImageData.setEmbossColor(embosscolor);
        String gain = getStringAttrs("gain", token);
        mImageData.setGain(gain);
        String blacklevel = getStringAttrs("blacklevel", token);
        mImageData.setBlackLevel(blacklevel);
        String gamma = getStringAttrs("gamma", token);
        mImageData.setGamma(gamma);
        String grayscale = getStringAttrs("grayscale", token);
        mImageData.setGrayScale(grayscale);
        String bilevel = getStringAttrs("bilevel", token);
        mImageData.setBiLevel(bilevel);
    }

    /**
     * Builds a v:path element. Its "v" attribute carries the path data, and the other attributes
     * are copied as strings.
     */
    private void setShapeElementPath(Attributes token) {
        mPath = new VElementPath();

        mPath.setDefaultMember();
        String id = getStringAttrs("id", token);
        mPath.setId(id);
        // The path data comes from the attribute named "v", not "path" as on v:shape.
        String v = getStringAttrs("v", token);
        mPath.setPathInfos(v);
        String limo = getStringAttrs("limo", token);
        mPath.setLimo(limo);
        String fillok = getStringAttrs("fillok", token);
        mPath.setFillOk(fillok);
        String strokeok = getStringAttrs("strokeok", token);
        mPath.setStrokeOk(strokeok);
        String arrowok = getStringAttrs("arrowok", token);
        mPath.setArrowOk(arrowok);
        String gradientshapeok = getStringAttrs("gradientshapeok", token);
        mPath.setGradientShapeOk(gradientshapeok);
        String textpathok = getStringAttrs("textpathok", token);
        mPath.setTextPathOk(textpathok);
        String textboxrect = getStringAttrs("textboxrect", token);
        mPath.setTextBoxRect(textboxrect);
    }

    /**
     * Copies the v:shadow attributes as raw strings. Absent ones pass null.
     */
    private void setShapeElementShadow(Attributes token) {
        mShadow = new VElementShadow();

        mShadow.setDefaultMember();
        String id = getStringAttrs("id", token);
        mShadow.setId(id);
        String on = getStringAttrs("on", token);
        mShadow.setOn(on);
        String type = getStringAttrs("type", token);
        mShadow.setType(type);
        String obscured = getStringAttrs("obscured", token);
        mShadow.setObscured(obscured);
        String color = getStringAttrs("color", token);
        mShadow.setColor(color);
        String opacity = getStringAttrs("opacity", token);
        mShadow.setOpacity(opacity);
        String offset = getStringAttrs("offset", token);
        mShadow.setOffset(offset);
        String color2 = getStringAttrs("color2", token);
        mShadow.setColor2(color2);
        String opacity2 = getStringAttrs("opacity2", token);
        mShadow.setOpacity2(opacity2);
        String offset2 = getStringAttrs("offset2", token);
        mShadow.setOffset2(offset2);
        String origin = getStringAttrs("origin", token);
        mShadow.setOrigin(origin);
        String matrix = getStringAttrs("matrix", token);
        mShadow.setMatrix(matrix);
    }

    /**
     * Copies every v:stroke attribute, including the arrowhead settings, as raw strings.
     */
    private void setShapeElementStroke(Attributes token) {
        mStroke = new VElementStroke();

        mStroke.setDefaultMember();
        String id = getStringAttrs("id", token);
        mStroke.setId(id);
        String on = getStringAttrs("on", token);
        mStroke.setOn(on);
        String weight = getStringAttrs("weight", token);
        mStroke.setWeight(weight);
        String color = getStringAttrs("color", token);
        mStroke.setColor(color);
        String opacity = getStringAttrs("opacity", token);
        mStroke.setOpacity(opacity);
        String linestyle = getStringAttrs("linestyle", token);
        mStroke.setLineStyle(linestyle);
        String miterlimit = getStringAttrs("miterlimit", token);
        mStroke.setMiterLimit(miterlimit);
        String joinstyle = getStringAttrs("joinstyle", token);
        mStroke.setJoinStyle(joinstyle);
        String endcap = getStringAttrs("endcap", token);
        mStroke.setEndCap(endcap);
        String dashstyle = getStringAttrs("dashstyle", token);
        mStroke.setDashStyle(dashstyle);
        String filltype = getStringAttrs("filltype", token);
        mStroke.setFillType(filltype);
        String color2 = getStringAttrs("color2", token);
        mStroke.setColor2(color2);
        String src = getStringAttrs("src", token);
        mStroke.setSrc(src);
        String imagesize = getStringAttrs("imagesize", token);
        mStroke.setImageSize(imagesize);
        String imagealignshape = getStringAttrs("imagealignshape", token);
        mStroke.setImageAlignShape(imagealignshape);
        String startarrow = getStringAttrs("startarrow", token);
        mStroke.setStartArrow(startarrow);
        String startarrowwidth = getStringAttrs("startarrowwidth", token);
        mStroke.setStartArrowWidth(startarrowwidth);
        String startarrowlength = getStringAttrs("startarrowlength", token);
        mStroke.setStartArrowLength(startarrowlength);
        String endarrow = getStringAttrs("endarrow", token);
        mStroke.setEndArrow(endarrow);
        String endarrowwidth = getStringAttrs("endarrowwidth", token);
        mStroke.setEndArrowWidth(endarrowwidth);
        String endarrowlength = getStringAttrs("endarrowlength", token);
        mStroke.setEndArrowLength(endarrowlength);
    }

    /**
     * Only id and style are read. The box's text content comes through characters, which does not
     * store it.
     */
    private void setShapeElementTextBox(Attributes token) {
        mTextBox = new VElementTextBox();

        mTextBox.setDefaultMember();
        String id = getStringAttrs("id", token);
        mTextBox.setId(id);
        String style = getStringAttrs("style", token);
        mTextBox.setStyle(style);
    }

    /**
     * Reads a v:textpath. Here the text comes from the "text" attribute, not from character data.
     */
    private void setShapeElementTextPath(Attributes token) {
        mTextPath = new VElementTextPath();

        mTextPath.setDefaultMember();
        String id = getStringAttrs("id", token);
        mTextPath.setId(id);
        String on = getStringAttrs("on", token);
        mTextPath.setOn(on);
        String style = getStringAttrs("style", token);
        mTextPath.setStyle(style);
        String fitshape = getStringAttrs("fitshape", token);
        mTextPath.setFitShape(fitshape);
        String fitpath = getStringAttrs("fitpath", token);
        mTextPath.setFitPath(fitpath);
        String trim = getStringAttrs("trim", token);
        mTextPath.setTrim(trim);
        String xscale = getStringAttrs("xscale", token);
        mTextPath.setXScale(xscale);
        String text = getStringAttrs("text", token);
        mTextPath.setText(text);
    }

    /**
     * Like setShapeAttrsAll, but a shape type reads no "type" attribute.
     */
    private void setShapeTypeAttrsAll(Attributes token) {
        mShapeType = new VMetaDataShapeType();

        mShapeType.setDefaultMember();
        setCoreAttrs(mShapeType.getCoreAttrs(), token);
        setShapeAttrs(mShapeType.getShapeAttrs(), token);

        String adj = getStringAttrs("adj", token);
        mShapeType.setAdj(adj);

        String path = getStringAttrs("path", token);
        mShapeType.setPathInfos(path);
    }

    /**
     * Only logs. Any element still pending when the document ends is not filed.
     */
    @Override
    public void endDocument() {
        VmlDebug.message("EndDocument", "");
    }

    /**
     * Files the object its start tag built. Each branch hands the matching pending field to a
     * filing helper, which then clears the state it consumed. Unknown tags leave everything as is.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qname) {
        VmlDebug.message("endElement", "qName:" + qname);

        // CASE_INSENSITIVE_ORDER.compare returns 0 only for names equal apart from case.
        final int result = 0;

        // Closing a group files mGroup into the caller's list and closes the group.
        if (String.CASE_INSENSITIVE_ORDER.compare("v:group", qname) == result) {
            // The group is added to mMetaDataList directly rather than through metaDataListAdd.
            // Its shapes were already placed in the group's own list as each of them closed.
            mMetaDataList.add(new VMetaDataInfo("group", mGroup));
            resetGroup();
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:arc", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:curve", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:image", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:line", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:polyline", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:rect", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:roundrect", qname) == result
                || String.CASE_INSENSITIVE_ORDER.compare("v:oval", qname) == result) {
            // All eight predefined kinds share one branch, since the start tag already recorded
            // which kind mPredefinedShape holds.
            metaDataListAdd("predefinedshape", mPredefinedShape);
        }else if (String.CASE_INSENSITIVE_ORDER.compare("v:shape", qname) == result) {
            // Closing the shape also discards its cached element, formulas and handles lists
            // through resetShapes.
            metaDataListAdd("shape", mShape);
        }else if (String.CASE_INSENSITIVE_ORDER.compare("v:shapetype", qname) == result) {
            metaDataListAdd("shapetype", mShapeType);
        }else if (String.CASE_INSENSITIVE_ORDER.compare("v:background", qname) == result) {
            // Child elements are filed only if a shape, shape type or predefined shape is still
            // open at this point.
            elementListAdd("background", mBackground);
        }else if (String.CASE_INSENSITIVE_ORDER.compare("v:fill", qname) == result) {
            elementListAdd("fill", mFill);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:formulas", qname) == result) {
            elementListAdd("formulas", mFormulas);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:f", qname) == result) {
            // The entry goes into the open formulas list. mFormulas stays set until v:formulas
            // closes.
            formulasElementListAdd(mFormulasF);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:handles", qname) == result) {
            elementListAdd("handles", mHandles);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:h", qname) == result) {
            // The entry goes into the open handles list. mHandles stays set until v:handles
            // closes.
            handlesElementListAdd(mHandlesH);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:imagedata", qname) == result) {
            elementListAdd("imagedata", mImageData);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:shadow", qname) == result) {
            elementListAdd("shadow", mShadow);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:stroke", qname) == result) {
            elementListAdd("stroke", mStroke);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:textbox", qname) == result) {
            elementListAdd("textbox", mTextBox);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:textpath", qname) == result) {
            elementListAdd("textpath", mTextPath);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:path", qname) == result) {
            elementListAdd("path", mPath);
        }
    }

    /**
     * Clears every pending child element together with the current v:f and v:h entries. The cached
     * per-shape lists are left alone, so later siblings still append to the same shape.
     */
    public void resetElements() {
        mBackground = null;
        mFill = null;
        mFormulas = null;
        resetFormulasElements();
        mHandles = null;
        resetHandlesElements();
        mImageData = null;
        mShadow = null;
        mStroke = null;
        mTextBox = null;
        mTextPath = null;
        mPath = null;
    }

    /**
     * Clears only the current v:f entry, keeping its container and list.
     */
    public void resetFormulasElements() {
        mFormulasF = null;
    }

    /**
     * Closes the group and all shape state with it, so shapes after the group go to the top-level
     * list.
     */
    public void resetGroup() {
        mGroup = null;
        resetShapes();
    }

    public void resetHandlesElements() {
        mHandlesH = null;
    }

    /**
     * Ends the current shape. All three shape fields and the three cached lists are nulled, and
     * then the pending child elements too.
     */
    public void resetShapes() {
        mShape = null;
        mShapeType = null;
        mPredefinedShape = null;
        mElementList = null;
        mFormulasFList = null;
        mHandlesHList = null;
        resetElements();
    }

    /**
     * Must be called before parsing starts. The handler appends into this exact list and does not
     * copy it.
     */
    public void setMetaDataList(ArrayList<VMetaDataInfo> arraylist) {
        mMetaDataList = arraylist;
    }

    @Override
    public void startDocument() {
        VmlDebug.message("StartDocument", "");
    }

    /**
     * Dispatches on the qualified tag name, ignoring case, to the builder for that tag. Each
     * builder replaces the matching pending field with a fresh object. Tags not listed, including
     * those of other namespaces, do nothing.
     */
    @Override
    public void startElement(
            String namespaceURI,
            String localName,
            String qname,
            Attributes token) {
        VmlDebug.message("startElement", "qName:" + qname);

        final int result = 0;

        // Comparisons are on whole names, so "v:shape" never matches "v:shapetype" and "v:f" never
        // matches "v:fill".
        if (String.CASE_INSENSITIVE_ORDER.compare("v:group", qname) == result) {
            setGroupAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:arc", qname) == result) {
            setArcAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:curve", qname) == result) {
            setCurveAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:image", qname) == result) {
            setImageAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:line", qname) == result) {
            setLineAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:polyline", qname) == result) {
            setPolyLineAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:rect", qname) == result) {
            setRectAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:roundrect", qname) == result) {
            setRoundRectAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:oval", qname) == result) {
            setOvalAttrs(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:shape", qname) == result) {
            setShapeAttrsAll(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:shapetype", qname) == result) {
            setShapeTypeAttrsAll(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:background", qname) == result) {
            setShapeElementBackground(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:fill", qname) == result) {
            setShapeElementFill(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:formulas", qname) == result) {
            setShapeElementFormulas(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:f", qname) == result) {
            // A v:f start tag relies on mFormulas, which is non-null only between the start and
            // end of a v:formulas element.
            setShapeElementFormulasF(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:handles", qname) == result) {
            setShapeElementHandles(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:h", qname) == result) {
            setShapeElementHandlesH(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:imagedata", qname) == result) {
            setShapeElementImageData(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:shadow", qname) == result) {
            setShapeElementShadow(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:stroke", qname) == result) {
            setShapeElementStroke(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:textbox", qname) == result) {
            setShapeElementTextBox(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:textpath", qname) == result) {
            setShapeElementTextPath(token);
        } else if (String.CASE_INSENSITIVE_ORDER.compare("v:path", qname) == result) {
            setShapeElementPath(token);
        }
    }
}
