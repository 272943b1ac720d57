/*
 * Turns a stream of XmlPullParser events over vector markup into a tree of metadata and element
 * objects that the caller gets back in the list passed to setMetaDataList. parse walks the events:
 * each start tag builds a fresh object from that tag's attributes and holds it in a pending field
 * for its kind, and the matching end tag attaches the pending object to its container and clears
 * it. Shapes, shape types and the eight predefined shapes go either into the caller's list or into
 * the open group's list. Child elements such as fill, stroke or path go into the element list of
 * whichever shape is open, and f and h children go into their formulas or handles list. setParser
 * and setMetaDataList must be called before parse, and tag and attribute names are matched without
 * regard to case.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.parser.pull;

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

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Vml pull parser Handler
 */
public class VmlPullParserHandler {
    /** MetaData list that parsed result */
    private ArrayList<VMetaDataInfo> mMetaDataList = null;
    /** Element list that parsed result */
    private ArrayList<VElementInfo> mElementList = null;
    /** Formula element list that parsed result */
    private ArrayList<VElementFormulas.F> mFormulasFList = null;
    /** Handle element list that parsed result */
    private ArrayList<VElementHandles.H> mHandlesHList = null;

    /** Pull parser */
    private XmlPullParser mParser = null;

    /** MetaData Group value */
    private VMetaDataGroup mGroup = null;
    /** MetaData Shape value */
    private VMetaDataShape mShape = null;
    /** MetaData Shape Type value */
    private VMetaDataShapeType mShapeType = null;
    /** MetaData Predefined Shape value */
    private VMetaDataPredefinedShape mPredefinedShape = null;

    /** Element Background value */
    private VElementBackground mBackground = null;
    /** Element Fill value */
    private VElementFill mFill = null;
    /** Element Formulas value */
    private VElementFormulas mFormulas = null;
    /** Element Formulas-Formula value */
    private VElementFormulas.F mFormulasF = null;
    /** Element Handles value */
    private VElementHandles mHandles = null;
    /** Element Handles-Handle value */
    private VElementHandles.H mHandlesH = null;
    /** Element ImageData value */
    private VElementImageData mImageData = null;
    /** Element Shadow value */
    private VElementShadow mShadow = null;
    /** Element Stroke value */
    private VElementStroke mStroke = null;
    /** Element Textbox value */
    private VElementTextBox mTextBox = null;
    /** Element Textpath value */
    private VElementTextPath mTextPath = null;
    /** Element Path value */
    private VElementPath mPath = null;


    /**
     * Cached the Element
     *
     * @param gName Element name
     * @param element Element value
     */
    private void elementListAdd(String gName, VElementBase element) {
        // The wrapper is built before the list lookup, so an element is wrapped even when it is
        // dropped below for lack of an open shape.
        VElementInfo info = new VElementInfo(gName, element);

        // The element list is fetched once and kept until resetShapes clears it, so later elements
        // of the same shape reuse it. The lookup order is shape, then shape type, then predefined
        // shape. For example, with both mShape and mPredefinedShape set, the element goes to the
        // shape's list.
        if (mElementList == null) {
            if (mShape != null) {
                mElementList = mShape.makeAndGetElements();
            } else if (mShapeType != null) {
                mElementList = mShapeType.makeAndGetElements();
            } else if (mPredefinedShape != null) {
                mElementList = mPredefinedShape.makeAndGetElements();
            }
        }

        // With no open shape of any kind the list stays null and the element is discarded, for
        // example a fill whose end tag arrives outside any shape.
        if (mElementList != null) {
            mElementList.add(info);
        }

        // All pending elements are cleared after each add, not only the one just stored, and this
        // includes mFormulas and mHandles. Each start tag's object is therefore attached at most
        // once, and a later end tag of the same kind finds null.
        resetElements();
    }

    /**
     * Cached the Formulas Element
     *
     * @param element Formula value
     */
    private void formulasElementListAdd(VElementFormulas.F element) {
        // The list is fetched from the pending formulas container only once and is then reused for
        // later f elements until resetShapes clears mFormulasFList. With no cached list and no
        // container, the formula is discarded.
        if (mFormulasFList == null && mFormulas != null) {
            mFormulasFList = mFormulas.makeAndGetList();
        }

        if (mFormulasFList != null) {
            mFormulasFList.add(element);
        }

        // Only the pending f is cleared, so the formulas container stays pending for its next f
        // child and for its own end tag.
        resetFormulasElements();
    }

    /**
     * Get the Attribute value by Attribute name
     *
     * @param name Attribute name
     * @param parser Pull parser
     * @return Attribute value
     */
    private String getStringAttrs(String name, XmlPullParser parser) {
        // A missing attribute yields null, which callers pass straight to their setters.
        String value = null;

        // The scan is linear over all attributes, and the first case-insensitive match wins. For
        // example, with attributes Id="a" and FillColor="red" and the name "fillcolor": i=0
        // compares against "Id" and does not match, i=1 matches ignoring case, so the result is
        // "red".
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            // The name compared is whatever the parser reports for the attribute, so a name that
            // still carries a prefix does not equal the bare name asked for.
            if (name.compareToIgnoreCase(parser.getAttributeName(i)) == 0) {
                value = parser.getAttributeValue(i);
                break;
            }
        }

        return value;
    }

    /**
     * Cached the Handles Element
     *
     * @param element Handle value
     */
    private void handlesElementListAdd(VElementHandles.H element) {
        // This follows the formulas pattern: the handle list is taken from the pending handles
        // container once and reused until resetShapes clears mHandlesHList. With neither a list
        // nor a container, the handle is dropped.
        if (mHandlesHList == null && mHandles != null) {
            mHandlesHList = mHandles.makeAndGetList();
        }

        if (mHandlesHList != null) {
            mHandlesHList.add(element);
        }

        resetFormulasElements();
    }

    /**
     * Cached the MetaData
     *
     * @param gName MetaData name
     * @param metaData MetaData value
     */
    private void metaDataListAdd(String gName, VMetaDataBase metaData) {
        // metaDataList wraps the object under its name, and the object may be null if no start tag
        // set it.
        VMetaDataInfo info = new VMetaDataInfo(gName, metaData);

        // Outside a group the entry goes to the caller's top-level list, which must already have
        // been set with setMetaDataList. Inside a group it goes to the group's own list.
        if (mGroup == null) {
            mMetaDataList.add(info);
            // resetShapes clears the shape fields, the cached element, formula and handle lists,
            // and all pending elements, so the next shape starts with nothing inherited.
            resetShapes();
        } else {
            mGroup.getMetaDataList().add(info);
            resetShapes();
        }
    }

    /**
     * Parse EndElement
     */
    private void parseEndTag() {
        // Each recognised closing tag selects the pending object of its kind and hands it to the
        // matching list-adding method.
        XmlPullParser parser = getParser();
        VMetaDataBase metaDataBase = null;
        String metaDataName = null;
        VElementBase elementBase = null;
        String elementName = null;

        // The group is added to the top-level list on its own end tag, after its children have
        // been collected into it. resetGroup then clears the group and all shape state, so later
        // shapes go to the top-level list again.
        if ("group".compareToIgnoreCase(parser.getName()) == 0) {
            mMetaDataList.add(new VMetaDataInfo("group", mGroup));
            resetGroup();
            return;

        } else if ("arc".compareToIgnoreCase(parser.getName()) == 0
                || "curve".compareToIgnoreCase(parser.getName()) == 0
                || "image".compareToIgnoreCase(parser.getName()) == 0
                || "line".compareToIgnoreCase(parser.getName()) == 0
                || "polyline".compareToIgnoreCase(parser.getName()) == 0
                || "rect".compareToIgnoreCase(parser.getName()) == 0
                || "roundrect".compareToIgnoreCase(parser.getName()) == 0
                || "oval".compareToIgnoreCase(parser.getName()) == 0) {

            // All eight predefined kinds share one pending field and one metadata name. The
            // concrete kind, such as "arc" or "oval", was stored inside the object by setAll at
            // the start tag.
            metaDataListAdd("predefinedshape", mPredefinedShape);
            return;

        } else if ("shape".compareToIgnoreCase(parser.getName()) == 0) {
            // For shapes, shape types and most elements, the name and object are only noted here
            // and dispatched after the chain. Cases that need different handling return early
            // instead.
            metaDataName = "shape";
            metaDataBase = mShape;

        } else if ("shapetype".compareToIgnoreCase(parser.getName()) == 0) {
            metaDataName = "shapetype";
            metaDataBase = mShapeType;

        } else if ("background".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "background";
            elementBase = mBackground;

        } else if ("fill".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "fill";
            elementBase = mFill;

        } else if ("formulas".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "formulas";
            elementBase = mFormulas;

        } else if ("f".compareToIgnoreCase(parser.getName()) == 0) {
            // f and h are not shape elements. They go into their parent's list, and the formulas
            // or handles container stays pending until its own end tag adds it to the shape.
            formulasElementListAdd(mFormulasF);
            return;

        } else if ("handles".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "handles";
            elementBase = mHandles;

        } else if ("h".compareToIgnoreCase(parser.getName()) == 0) {
            handlesElementListAdd(mHandlesH);
            return;

        } else if ("imagedata".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "imagedata";
            elementBase = mImageData;

        } else if ("shadow".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "shadow";
            elementBase = mShadow;

        } else if ("stroke".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "stroke";
            elementBase = mStroke;

        } else if ("textbox".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "textbox";
            elementBase = mTextBox;

        } else if ("textpath".compareToIgnoreCase(parser.getName()) == 0) {
            elementName = "textpath";
            elementBase = mTextPath;

        } else if ("path".compareToIgnoreCase(parser.getName()) == 0) {
            // path is added directly, which has the same effect as the shared dispatch below.
            elementListAdd("path", mPath);
            return;
        } else {
            // An unrecognised end tag changes nothing, so pending objects survive any other tags
            // nested between a start tag and its end tag.
            return;
        }

        // At this point exactly one of the two names has been set by the chain above.
        if (metaDataName != null) {
            metaDataListAdd(metaDataName, metaDataBase);
        } else if (elementName != null) {
            elementListAdd(elementName, elementBase);
        }
    }

    /**
     * Parse StartElement
     */
    private void parseStartTag() {
        // Each recognised start tag builds a new object and replaces the pending one of its kind,
        // so an earlier object of that kind that was never attached is lost. Unrecognised tags are
        // ignored, and their attributes are not read.
        XmlPullParser parser = getParser();

        // Tag names are compared with getName() regardless of case, so "Shape" and "SHAPE" both
        // match, but a reported name that keeps a prefix such as "v:shape" matches nothing.
        if ("group".compareToIgnoreCase(parser.getName()) == 0) {
            setGroupAttrs(parser);
        } else if ("arc".compareToIgnoreCase(parser.getName()) == 0) {
            setArcAttrs(parser);
        } else if ("curve".compareToIgnoreCase(parser.getName()) == 0) {
            setCurveAttrs(parser);
        } else if ("image".compareToIgnoreCase(parser.getName()) == 0) {
            setImageAttrs(parser);
        } else if ("line".compareToIgnoreCase(parser.getName()) == 0) {
            setLineAttrs(parser);
        } else if ("polyline".compareToIgnoreCase(parser.getName()) == 0) {
            setPolyLineAttrs(parser);
        } else if ("rect".compareToIgnoreCase(parser.getName()) == 0) {
            setRectAttrs(parser);
        } else if ("roundrect".compareToIgnoreCase(parser.getName()) == 0) {
            setRoundRectAttrs(parser);
        } else if ("oval".compareToIgnoreCase(parser.getName()) == 0) {
            setOvalAttrs(parser);

        } else if ("shape".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeAttrsAll(parser);
        } else if ("shapetype".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeTypeAttrsAll(parser);

        } else if ("background".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementBackground(parser);
        } else if ("fill".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementFill(parser);
        } else if ("formulas".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementFormulas(parser);
        } else if ("f".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementFormulasF(parser);
        } else if ("handles".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementHandles(parser);
        } else if ("h".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementHandlesH(parser);
        } else if ("imagedata".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementImageData(parser);
        } else if ("shadow".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementShadow(parser);
        } else if ("stroke".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementStroke(parser);
        } else if ("textbox".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementTextBox(parser);
        } else if ("textpath".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementTextPath(parser);
        } else if ("path".compareToIgnoreCase(parser.getName()) == 0) {
            setShapeElementPath(parser);
        }
    }

    /**
     * Parsing Arc MetaData value
     *
     * @param parser pull parser
     */
    private void setArcAttrs(XmlPullParser parser) {
        // setDefaultMember runs before the attribute setters, which then receive null for every
        // attribute the tag lacks.
        VPredefinedArc entry = new VPredefinedArc();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        // The angles are stored as the raw attribute strings, and no number is parsed here.
        entry.setStartAngle(getStringAttrs("startangle", parser));
        entry.setEndAngle(getStringAttrs("endangle", parser));

        // The new wrapper replaces any pending predefined shape and waits for the arc end tag,
        // where parseEndTag adds it as "predefinedshape".
        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("arc", entry);
    }

    /**
     * Parsing Core MetaData value
     *
     * @param core Core MetaData value
     * @param parser pull parser
     */
    private void setCoreAttrs(VAttributeCore core, XmlPullParser parser) {
        // The core object is reset first, so it reflects only this tag's attributes. The XML
        // attribute "class" is stored through setClsName.
        core.setDefaultMember();
        core.setId(getStringAttrs("id", parser));
        core.setClsName(getStringAttrs("class", parser));
        core.setTitle(getStringAttrs("title", parser));
        core.setHref(getStringAttrs("href", parser));
        core.setAlt(getStringAttrs("alt", parser));
        core.setWrapCoords(getStringAttrs("wrapcoords", parser));
        core.setStyle(getStringAttrs("style", parser));
        core.setCoordSize(getStringAttrs("coordsize", parser));
        core.setCoordOrigin(getStringAttrs("coordorigin", parser));
    }

    /**
     * Parsing Curve MetaData value
     *
     * @param parser pull parser
     */
    private void setCurveAttrs(XmlPullParser parser) {
        // A curve reads the same core and shape attributes as every predefined shape, plus four
        // point strings.
        VPredefinedCurve entry = new VPredefinedCurve();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        // from, control1, control2 and to are kept as raw strings, and null is stored for any that
        // is absent.
        entry.setFrom(getStringAttrs("from", parser));
        entry.setControl1(getStringAttrs("control1", parser));
        entry.setControl2(getStringAttrs("control2", parser));
        entry.setTo(getStringAttrs("to", parser));

        // This replaces any pending predefined shape, and the curve end tag attaches it.
        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("curve", entry);
    }

    /**
     * Parsing Group MetaData value
     *
     * @param parser pull parser
     */
    private void setGroupAttrs(XmlPullParser parser) {
        // A new group replaces mGroup. Every shape that closes before the group's end tag is added
        // to this group's list by metaDataListAdd.
        mGroup = new VMetaDataGroup();
        mGroup.setDefaultMember();

        // Only core attributes are read for a group, never the shape attributes.
        setCoreAttrs(mGroup.getCoreAttrs(), parser); //core

        //child metadata will be in the endTag.
    }

    /**
     * Parsing Image MetaData value
     *
     * @param parser pull parser
     */
    private void setImageAttrs(XmlPullParser parser) {
        // An image reads only core and shape attributes and no attributes specific to its kind.
        VPredefinedImage entry = new VPredefinedImage();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        // This replaces any pending predefined shape until the image end tag attaches it.
        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("image", entry);
    }

    /**
     * Parsing Line MetaData value
     *
     * @param parser pull parser
     */
    private void setLineAttrs(XmlPullParser parser) {
        // A line adds from and to as raw strings on top of the core and shape attributes.
        VPredefinedLine entry = new VPredefinedLine();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        entry.setFrom(getStringAttrs("from", parser));
        entry.setTo(getStringAttrs("to", parser));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("line", entry);
    }

    /**
     * Parsing Oval MetaData value
     *
     * @param parser pull parser
     */
    private void setOvalAttrs(XmlPullParser parser) {
        // An oval, like rect and image, reads only the common core and shape attributes.
        VPredefinedOval entry = new VPredefinedOval();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("oval", entry);
    }

    /**
     * Parsing Poly Line MetaData value
     *
     * @param parser pull parser
     */
    private void setPolyLineAttrs(XmlPullParser parser) {
        // The points list is stored unparsed, as a single attribute string.
        VPredefinedPolyLine entry = new VPredefinedPolyLine();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        entry.setPoints(getStringAttrs("points", parser));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("polyline", entry);
    }

    /**
     * Parsing Rect MetaData value
     *
     * @param parser pull parser
     */
    private void setRectAttrs(XmlPullParser parser) {
        // A rect reads only the core and shape attributes before becoming the pending predefined
        // shape.
        VPredefinedRect entry = new VPredefinedRect();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("rect", entry);
    }

    /**
     * Parsing Round Rect MetaData value
     *
     * @param parser pull parser
     */
    private void setRoundRectAttrs(XmlPullParser parser) {
        // roundrect adds only arcsize to the common attributes.
        VPredefinedRoundRect entry = new VPredefinedRoundRect();
        entry.setDefaultMember();

        setCoreAttrs(entry.getCoreAttrs(), parser); //core
        setShapeAttrs(entry.getShapeAttrs(), parser); //shape

        entry.setArcSize(getStringAttrs("arcsize", parser));

        mPredefinedShape = new VMetaDataPredefinedShape();
        mPredefinedShape.setAll("roundrect", entry);
    }

    /**
     * Parsing Shape MetaData value
     *
     * @param shape Shape MetaData value
     * @param parser pull parser
     */
    private void setShapeAttrs(VAttributeShape shape, XmlPullParser parser) {
        // The shape attributes are reset first, so nothing carries over from earlier use of the
        // object.
        shape.setDefaultMember();

        shape.setOpacity(getStringAttrs("opacity", parser));
        shape.setChromaKey(getStringAttrs("chromakey", parser));
        // If present, stroked overrides stroke. For example, with stroke="true" and
        // stroked="false", setStroke receives "true" and then "false". With only stroke="true",
        // stroked is null and "true" stays.
        shape.setStroke(getStringAttrs("stroke", parser));
        String stroked = getStringAttrs("stroked", parser);
        if (stroked != null) {
            shape.setStroke(stroked);
        }
        shape.setStrokeColor(getStringAttrs("strokecolor", parser));
        shape.setStrokeWeight(getStringAttrs("strokeweight", parser));
        // fill and filled follow the same rule: a non-null filled replaces whatever fill supplied.
        shape.setFill(getStringAttrs("fill", parser));
        String filled = getStringAttrs("filled", parser);
        if (filled != null) {
            shape.setFill(filled);
        }
        shape.setFillColor(getStringAttrs("fillcolor", parser));
        shape.setPrint(getStringAttrs("print", parser));
    }

    /**
     * Parsing Shape MetaData value
     *
     * @param parser pull parser
     */
    private void setShapeAttrsAll(XmlPullParser parser) {
        // A new shape replaces mShape. Its element list is not fetched here but later, by
        // elementListAdd when the first child element closes.
        mShape = new VMetaDataShape();
        mShape.setDefaultMember();

        setCoreAttrs(mShape.getCoreAttrs(), parser); //core
        setShapeAttrs(mShape.getShapeAttrs(), parser); //shape

        // type, adj and path are stored as raw strings, and each is null when absent.
        String type = getStringAttrs("type", parser);
        mShape.setType(type);

        String adj = getStringAttrs("adj", parser);
        mShape.setAdj(adj);

        String pathInfos = getStringAttrs("path", parser);
        mShape.setPathInfos(pathInfos);
    }

    /**
     * Parsing Background Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementBackground(XmlPullParser parser) {
        // A background carries its own id and fill attributes and does not use the shared core or
        // shape attribute sets.
        mBackground = new VElementBackground();
        mBackground.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mBackground.setId(id);

        String fill = getStringAttrs("fill", parser);
        // As in setShapeAttrs, a non-null filled overrides fill. For example, fill="true" with
        // filled="false" leaves "false".
        mBackground.setFill(fill);
        String filled = getStringAttrs("filled", parser);
        if (filled != null) {
            mBackground.setFill(filled);
        }

        String fillColor = getStringAttrs("fillcolor", parser);
        mBackground.setFillcolor(fillColor);
    }

    /**
     * Parsing Fill Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementFill(XmlPullParser parser) {
        // Every fill attribute is read separately as a raw string, and absent ones are passed on
        // as null.
        mFill = new VElementFill();
        mFill.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mFill.setId(id);

        String type = getStringAttrs("type", parser);
        mFill.setType(type);

        String on = getStringAttrs("on", parser);
        mFill.setOn(on);

        String color = getStringAttrs("color", parser);
        mFill.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mFill.setOpacity(opacity);

        String color2 = getStringAttrs("color2", parser);
        mFill.setColor2(color2);

        String opacity2 = getStringAttrs("opacity2", parser);
        mFill.setOpacity2(opacity2);

        String src = getStringAttrs("src", parser);
        mFill.setSrc(src);

        String size = getStringAttrs("size", parser);
        mFill.setSize(size);

        String origin = getStringAttrs("origin", parser);
        mFill.setOrigin(origin);

        String position = getStringAttrs("position", parser);
        mFill.setPosition(position);

        String aspect = getStringAttrs("aspect", parser);
        mFill.setAspect(aspect);

        String alignShape = getStringAttrs("alignshape", parser);
        mFill.setAlignShape(alignShape);

        String colors = getStringAttrs("colors", parser);
        mFill.setColors(colors);

        String angle = getStringAttrs("angle", parser);
        mFill.setAngle(angle);

        String focus = getStringAttrs("focus", parser);
        mFill.setFocus(focus);

        String focusSize = getStringAttrs("focussize", parser);
        mFill.setFocusSize(focusSize);

        String focusPosition = getStringAttrs("focusposition", parser);
        mFill.setFocusPosition(focusPosition);

        String method = getStringAttrs("method", parser);
        mFill.setMethod(method);
    }

    /**
     * Parsing Formulas Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementFormulas(XmlPullParser parser) {
        // The new container becomes the pending formulas object. Its f children are created from
        // it by setShapeElementFormulasF, and the container is added to the shape at its own end
        // tag.
        mFormulas = new VElementFormulas();
        mFormulas.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mFormulas.setId(id);

        //Formula will be in the endTag.
    }

    /**
     * Parsing Formulas-Formula Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementFormulasF(XmlPullParser parser) {
        // An f outside any formulas element gets a container created here, without
        // setDefaultMember. That container is added to the shape only if a formulas end tag later
        // arrives; otherwise the next element add clears it.
        if (mFormulas == null) {
            mFormulas = new VElementFormulas();
        }

        // The f is created from the container, but it is added to the formula list only at its end
        // tag.
        mFormulasF = mFormulas.createF();

        String eqn = getStringAttrs("eqn", parser);
        mFormulasF.setEqn(eqn);
    }

    /**
     * Parsing Handles Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementHandles(XmlPullParser parser) {
        // The new container becomes the pending handles object, and its h children are created
        // from it by setShapeElementHandlesH.
        mHandles = new VElementHandles();
        mHandles.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mHandles.setId(id);

        //Handle will be in the endTag.
    }

    /**
     * Parsing Handles-Handle Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementHandlesH(XmlPullParser parser) {
        // As for f, an h outside any handles element still gets a container to create it from.
        if (mHandles == null) {
            mHandles = new VElementHandles();
        }

        // The handle is added to the list only when the h end tag arrives.
        mHandlesH = mHandles.createH();
        mHandlesH.setPosition(getStringAttrs("position", parser));
        // The polar attribute is stored through setPolor.
        mHandlesH.setPolor(getStringAttrs("polar", parser));
        // map, xrange, yrange and radiusrange each receive a new empty object first, then the
        // string overload is called with the raw attribute, which may be null.
        mHandlesH.setMap(new VCommonPoint());
        mHandlesH.setMap(getStringAttrs("map", parser));
        mHandlesH.setInvX(getStringAttrs("invx", parser));
        mHandlesH.setInvY(getStringAttrs("invy", parser));
        mHandlesH.setSwitch(getStringAttrs("switch", parser));
        mHandlesH.setXRange(new VCommonSize());
        mHandlesH.setXRange(getStringAttrs("xrange", parser));
        mHandlesH.setYRange(new VCommonSize());
        mHandlesH.setYRange(getStringAttrs("yrange", parser));
        mHandlesH.setRadiusRange(new VCommonSize());
        mHandlesH.setRadiusRange(getStringAttrs("radiusrange", parser));
    }

    /**
     * Parsing ImageData Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementImageData(XmlPullParser parser) {
        // An imagedata reads its id, source, link and crop attributes plus image adjustment
        // attributes, all as raw strings.
        mImageData = new VElementImageData();
        mImageData.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mImageData.setId(id);

        String src = getStringAttrs("src", parser);
        mImageData.setSrc(src);

        String href = getStringAttrs("href", parser);
        mImageData.setHref(href);

        String linkType = getStringAttrs("linktype", parser);
        mImageData.setLinkType(linkType);

        String cropLeft = getStringAttrs("cropleft", parser);
        mImageData.setCropLeft(cropLeft);

        String cropTop = getStringAttrs("croptop", parser);
        mImageData.setCropTop(cropTop);

        String cropBottom = getStringAttrs("cropbottom", parser);
        mImageData.setCropBottom(cropBottom);

        String embossColor = getStringAttrs("embosscolor", parser);
        mImageData.setEmbossColor(embossColor);

        String gain = getStringAttrs("gain", parser);
        mImageData.setGain(gain);

        String blackLevel = getStringAttrs("blacklevel", parser);
        mImageData.setBlackLevel(blackLevel);

        String gamma = getStringAttrs("gamma", parser);
        mImageData.setGamma(gamma);

        String grayScale = getStringAttrs("grayscale", parser);
        mImageData.setGrayScale(grayScale);

        String biLevel = getStringAttrs("bilevel", parser);
        mImageData.setBiLevel(biLevel);
    }

    /**
     * Parsing Path Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementPath(XmlPullParser parser) {
        // A path's data comes from its v attribute, stored through setPathInfos, the same setter
        // name a shape uses for its own path attribute.
        mPath = new VElementPath();
        mPath.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mPath.setId(id);

        String v = getStringAttrs("v", parser);
        mPath.setPathInfos(v);

        String limo = getStringAttrs("limo", parser);
        mPath.setLimo(limo);

        // The ok flags are stored as raw strings, and nothing is interpreted as a boolean here.
        String fillOk = getStringAttrs("fillok", parser);
        mPath.setFillOk(fillOk);

        String strokeOk = getStringAttrs("strokeok", parser);
        mPath.setStrokeOk(strokeOk);

        String arrowOk = getStringAttrs("arrowok", parser);
        mPath.setArrowOk(arrowOk);

        String gradientShapeOk = getStringAttrs("gradientshapeok", parser);
        mPath.setGradientShapeOk(gradientShapeOk);

        String textPathOk = getStringAttrs("textpathok", parser);
        mPath.setTextPathOk(textPathOk);

        String textBoxRect = getStringAttrs("textboxrect", parser);
        mPath.setTextBoxRect(textBoxRect);
    }

    /**
     * Parsing Shadow Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementShadow(XmlPullParser parser) {
        // A shadow reads id, type, colour, opacity, offset, origin and matrix attributes. Absent
        // ones become null.
        mShadow = new VElementShadow();
        mShadow.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mShadow.setId(id);

        String on = getStringAttrs("on", parser);
        mShadow.setOn(on);

        String type = getStringAttrs("type", parser);
        mShadow.setType(type);

        String obscured = getStringAttrs("obscured", parser);
        mShadow.setObscured(obscured);

        String color = getStringAttrs("color", parser);
        mShadow.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mShadow.setOpacity(opacity);

        String offset = getStringAttrs("offset", parser);
        mShadow.setOffset(offset);

        String color2 = getStringAttrs("color2", parser);
        mShadow.setColor2(color2);

        String opacity2 = getStringAttrs("opacity2", parser);
        mShadow.setOpacity2(opacity2);

        String offset2 = getStringAttrs("offset2", parser);
        mShadow.setOffset2(offset2);

        String origin = getStringAttrs("origin", parser);
        mShadow.setOrigin(origin);

        String matrix = getStringAttrs("matrix", parser);
        mShadow.setMatrix(matrix);
    }

    /**
     * Parsing Stroke Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementStroke(XmlPullParser parser) {
        // A stroke reads its line, dash, fill and image attributes plus arrow attributes for both
        // ends, each as a raw string.
        mStroke = new VElementStroke();
        mStroke.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mStroke.setId(id);

        String on = getStringAttrs("on", parser);
        mStroke.setOn(on);

        String weight = getStringAttrs("weight", parser);
        mStroke.setWeight(weight);

        String color = getStringAttrs("color", parser);
        mStroke.setColor(color);

        String opacity = getStringAttrs("opacity", parser);
        mStroke.setOpacity(opacity);

        String lineStyle = getStringAttrs("linestyle", parser);
        mStroke.setLineStyle(lineStyle);

        String miterLimit = getStringAttrs("miterlimit", parser);
        mStroke.setMiterLimit(miterLimit);

        String joinStyle = getStringAttrs("joinstyle", parser);
        mStroke.setJoinStyle(joinStyle);

        String endCap = getStringAttrs("endcap", parser);
        mStroke.setEndCap(endCap);

        String dashStyle = getStringAttrs("dashstyle", parser);
        mStroke.setDashStyle(dashStyle);

        String fillType = getStringAttrs("filltype", parser);
        mStroke.setFillType(fillType);

        String color2 = getStringAttrs("color2", parser);
        mStroke.setColor2(color2);

        String src = getStringAttrs("src", parser);
        mStroke.setSrc(src);

        String imageSize = getStringAttrs("imagesize", parser);
        mStroke.setImageSize(imageSize);

        String imageAlignShape = getStringAttrs("imagealignshape", parser);
        mStroke.setImageAlignShape(imageAlignShape);

        String startArrow = getStringAttrs("startarrow", parser);
        mStroke.setStartArrow(startArrow);

        String startArrowWidth = getStringAttrs("startarrowwidth", parser);
        mStroke.setStartArrowWidth(startArrowWidth);

        String startArrowLength = getStringAttrs("startarrowlength", parser);
        mStroke.setStartArrowLength(startArrowLength);

        String endArrow = getStringAttrs("endarrow", parser);
        mStroke.setEndArrow(endArrow);

        String endArrowWidth = getStringAttrs("endarrowwidth", parser);
        mStroke.setEndArrowWidth(endArrowWidth);

        String endArrowLength = getStringAttrs("endarrowlength", parser);
        mStroke.setEndArrowLength(endArrowLength);
    }

    /**
     * Parsing Textbox Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementTextBox(XmlPullParser parser) {
        // Only id and style are read for a textbox. Its inner text is not captured, because parse
        // only logs character data.
        mTextBox = new VElementTextBox();
        mTextBox.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mTextBox.setId(id);

        String style = getStringAttrs("style", parser);
        mTextBox.setStyle(style);
    }

    /**
     * Parsing Textpath Element value
     *
     * @param parser pull parser
     */
    private void setShapeElementTextPath(XmlPullParser parser) {
        // The text of a textpath comes from its text attribute, not from character data between
        // its tags.
        mTextPath = new VElementTextPath();
        mTextPath.setDefaultMember();

        String id = getStringAttrs("id", parser);
        mTextPath.setId(id);

        String on = getStringAttrs("on", parser);
        mTextPath.setOn(on);

        String style = getStringAttrs("style", parser);
        mTextPath.setStyle(style);

        String fitShape = getStringAttrs("fitshape", parser);
        mTextPath.setFitShape(fitShape);

        String fitPath = getStringAttrs("fitpath", parser);
        mTextPath.setFitPath(fitPath);

        String trim = getStringAttrs("trim", parser);
        mTextPath.setTrim(trim);

        String xScale = getStringAttrs("xscale", parser);
        mTextPath.setXScale(xScale);

        String text = getStringAttrs("text", parser);
        mTextPath.setText(text);
    }

    /**
     * Parsing ShapeType MetaData value
     *
     * @param parser pull parser
     */
    private void setShapeTypeAttrsAll(XmlPullParser parser) {
        // A shape type is built like a shape, with core and shape attributes, but no type
        // attribute is read for it.
        mShapeType = new VMetaDataShapeType();
        mShapeType.setDefaultMember();

        setCoreAttrs(mShapeType.getCoreAttrs(), parser); //core
        setShapeAttrs(mShapeType.getShapeAttrs(), parser); //shape

        // adj and path are kept as raw strings for later use.
        String adj = getStringAttrs("adj", parser);
        mShapeType.setAdj(adj);

        String pathInfos = getStringAttrs("path", parser);
        mShapeType.setPathInfos(pathInfos);
    }

    /**
     * Get the pull parser
     *
     * @return pull parser
     */
    public XmlPullParser getParser() {
        // This is the parser set by setParser, which is null until that has been called.
        return mParser;
    }

    /**
     * Parse the Vml object
     */
    public void parse() {
        // parse reads all events through the parser set with setParser, which must be non-null.
        XmlPullParser parser = getParser();
        // The default of END_DOCUMENT means that if getEventType throws, the loop below does not
        // run at all.
        int eventType = XmlPullParser.END_DOCUMENT; //default;
        try {
            // Reading starts at the parser's current event. A parser already advanced into the
            // document continues from there, and start tags before that point are never seen.
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            //nothing
        }

        // Each pass handles one event and then advances, so the loop ends on the real end of the
        // document or on the first error.
        while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: //0
                    VmlDebug.message("StartDocument", parser.getName());
                    break;

                case XmlPullParser.END_DOCUMENT: //1
                    VmlDebug.message("EndDocument", parser.getName());
                    break;

                case XmlPullParser.START_TAG: //2
                    VmlDebug.message("startElement", "qName:" + parser.getName());
                    // Start tags only create pending objects. Nothing reaches the result lists
                    // until the matching end tag.
                    parseStartTag();
                    break;

                case XmlPullParser.END_TAG: //3
                    VmlDebug.message("endElement", "qName:" + parser.getName());
                    // End tags are where objects are attached to their containers and pending
                    // state is cleared.
                    parseEndTag();
                    break;

                case XmlPullParser.TEXT: //4
                    // Character data is only logged and is never stored on any object.
                    VmlDebug.message("characters", parser.getText());
                    break;

                default:
                    //do nothing;
                    break;
            }

            try {
                // A parse or I/O error ends the loop like the end of the document, and no
                // exception reaches the caller. Objects already attached stay in the lists, while
                // pending ones are left unattached.
                eventType = parser.next();
            } catch (XmlPullParserException | IOException e) {
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
    }

    /**
     * Reset Background, Fill, Formulas, Handles, ImageData,
     * Shadow, Stroke, Textbox, Textpath, Path, Formulas-Formula, Handles-Handle
     */
    public void resetElements() {
        // Every pending element object is cleared, and through the nested resets the pending f and
        // h are cleared too. The cached element, formula and handle lists are kept; only
        // resetShapes clears them.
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
     * Reset Formula Element value
     */
    public void resetFormulasElements() {
        // Only the pending formula is dropped, and its container stays pending.
        mFormulasF = null;
    }

    /**
     * Reset Group MetaData value
     */
    public void resetGroup() {
        // The group is dropped and resetShapes also clears every shape, cached list and element.
        mGroup = null;
        resetShapes();
    }

    /**
     * Reset Handle Element value
     */
    public void resetHandlesElements() {
        // Only the pending handle is dropped, and its handles container stays pending.
        mHandlesH = null;
    }

    /**
     * Reset Shape, Shape Type, Predefined Shape, the element lists,
     * Background, Fill, Formulas, Handles, ImageData,
     * Shadow, Stroke, Textbox, Textpath, Path
     */
    public void resetShapes() {
        // Clearing the cached lists makes the next shape fetch its own lists rather than appending
        // to this shape's lists.
        mShape = null;
        mShapeType = null;
        mPredefinedShape = null;
        mElementList = null;
        mFormulasFList = null;
        mHandlesHList = null;
        // The pending elements go as well, so nothing from a finished shape can attach to the next
        // one.
        resetElements();
    }

    /**
     * Set the MetaData List value
     *
     * @param metaDataList MetaData List value
     */
    public void setMetaDataList(ArrayList<VMetaDataInfo> metaDataList) {
        // The handler keeps the caller's list reference, so parse fills that same list in place.
        // It must be non-null before any top-level shape or group closes.
        mMetaDataList = metaDataList;
    }

    /**
     * Set the pull parser
     *
     * @param parser pull parser
     */
    public void setParser(XmlPullParser parser) {
        // parse reads every event from this parser, so it must be set before parse is called.
        mParser = parser;
    }
}
