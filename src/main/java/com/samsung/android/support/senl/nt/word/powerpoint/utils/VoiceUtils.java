/*
 * Attaches audio files to PowerPoint slides built with Apache POI. writeFile creates a package
 * part for an audio file, or reuses one from a map the caller holds, and getContentType picks the
 * part's content type from the file extension. addAudio then links that part to a slide twice and
 * marks a picture as a media element that refers to both links. addTimingInfo adds a timing node
 * that targets the same picture by its shape id. Relationship ids come from the shared counter
 * OfficeView.mElementId, so every caller draws from one sequence.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.utils;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;

import java.util.HashMap;

import javax.xml.namespace.QName;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.xmlbeans.XmlCursor;
import org.jetbrains.annotations.NotNull;
import org.openxmlformats.schemas.drawingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.officeDocument.x2006.relationships.STRelationshipId;
import org.openxmlformats.schemas.presentationml.x2006.main.CTApplicationNonVisualDrawingProps;
import org.openxmlformats.schemas.presentationml.x2006.main.CTExtension;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPictureNonVisual;
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlide;
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlideTiming;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLCommonMediaNodeData;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLCommonTimeNodeData;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLShapeTargetElement;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLTimeCondition;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLTimeConditionList;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLMediaNodeAudio;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLTimeNodeParallel;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLTimeTargetElement;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTimeNodeList;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeIndefinite;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodeFillType;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodeRestartType;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeNodeType;

public class VoiceUtils {
    private static final String TAG = "VoiceUtils";

    /**
     * Namespace bound to the "p14" prefix on the media element that addAudio writes inside the
     * picture's extension list.
     */
    private static final String p14Ns = "http://schemas.microsoft.com/office/powerpoint/2010/main";
    /**
     * Written as the uri of the extension element that holds the p14 media element.
     */
    private static final String CTEXTENSION_URI = "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}";
    /**
     * Relationship type of the first link; its id goes into the embed attribute of the p14 media
     * element.
     */
    private static final String EMBED_RELATIONSHIP_TYPE = "http://schemas.microsoft.com/office/2007/relationships/media";
    /**
     * Relationship type of the second link; its id goes into the link of the picture's audioFile
     * element.
     */
    private static final String EXEC_RELATIONSHIP_TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio";

    /**
     * Logs whether the given path has a known audio extension; every path is currently accepted.
     */
    public static boolean isSupportedVoice(String filePath) {
        // The match runs on the lowercased path, so "Voice.MP3" matches too; the result only
        // decides whether the debug line is logged.
        if (filePath != null && filePath.toLowerCase()
                .matches(".*\\.(m4a|aac|flac|mp3|ogg|mid|amr|rtttl|imy|wav|mxmf|mka|3gp|wma)")) {
            LoggerBase.d(TAG, "isSupportedVoice# supported: " + true);
        }

        ComposerLogger.appendAndLog(filePath, new StringBuilder("isSupportedVoice# filePath: "), TAG);
        return true;
    }

    /**
     * Links the audio part to the slide and attaches it to the picture as a playable media element.
     */
    public static void addAudio(XSLFSlide slide, @NotNull PackagePart audioPart,
            CTPicture picture, double duration) {
        PackagePartName audioPartName = audioPart.getPartName();
        OfficeView.increaseElementId();
        // The counter is bumped before each addRelationship so the two links get distinct ids: if
        // the counter stands at 4, the embed link gets "rId5" and the exec link "rId6". Both
        // relationships are added to the slide even when the picture has no non-visual properties
        // below.
        PackageRelationship embedRel = slide.getPackagePart().addRelationship(audioPartName,
                TargetMode.INTERNAL, EMBED_RELATIONSHIP_TYPE, "rId" + OfficeView.mElementId);
        OfficeView.increaseElementId();
        PackageRelationship execRel = slide.getPackagePart().addRelationship(audioPartName,
                TargetMode.INTERNAL, EXEC_RELATIONSHIP_TYPE, "rId" + OfficeView.mElementId);
        CTPictureNonVisual nvPicPr = picture.getNvPicPr();
        if (nvPicPr != null) {
            CTNonVisualDrawingProps cNvPr = nvPicPr.getCNvPr();
            if (cNvPr != null) {
                // A click hyperlink with the media action makes the picture work as a play control
                // for the attached audio.
                CTHyperlink cHLC = cNvPr.addNewHlinkClick();
                cHLC.setId("");
                cHLC.setAction("ppaction://media");
            }

            CTApplicationNonVisualDrawingProps nvPr = nvPicPr.getNvPr();
            if (nvPr != null) {
                // The audioFile element points at the exec relationship; the embed relationship is
                // referenced only from the p14 element written below.
                nvPr.addNewAudioFile().setLink(execRel.getId());

                CTExtension ext = nvPr.addNewExtLst().addNewExt();
                ext.setUri(CTEXTENSION_URI);

                XmlCursor xmlCursor = ext.newCursor();
                // toEndToken moves the cursor to the end of the extension, and beginElement
                // inserts the new media element there and leaves the cursor inside it. That is why
                // the namespace declaration and the embed attribute land on the media element and
                // not on the extension.
                xmlCursor.toEndToken();
                xmlCursor.beginElement(new QName(p14Ns, "media", "p14"));
                xmlCursor.insertNamespace("p14", p14Ns);
                // The attribute takes its namespace from the relationship-id schema type, so it is
                // the relationships-namespace embed attribute that holds the embed link id.
                xmlCursor.insertAttributeWithValue(new QName(STRelationshipId.type.getName().getNamespaceURI(), "embed"), embedRel.getId());
                // Releases the cursor once the element is written; the cursor is not used after
                // this.
                xmlCursor.dispose();
            }
        }
    }

    /**
     * Adds an audio timing node targeting the given picture to the slide's timing tree.
     */
    public static void addTimingInfo(XSLFSlide slide, CTPicture picture) {
        CTTimeNodeList seqChildTnLst;
        CTSlide ctSlide1 = slide.getXmlObject();
        // With timing already present, the audio node is appended to the child list of the first
        // parallel node, so getParArray(0) needs that node to exist. A missing timing, time node
        // list or common time node ends the method without adding anything.
        if (ctSlide1.isSetTiming()) {

            CTSlideTiming timing = ctSlide1.getTiming();
            if (timing == null) {
                return;
            }

            CTTimeNodeList tnLst = timing.getTnLst();
            if (tnLst == null) {
                return;
            }

            CTTLCommonTimeNodeData cTn = tnLst.getParArray(0).getCTn();
            if (cTn == null) {
                return;
            }
            seqChildTnLst = cTn.getChildTnLst();
        } else {
            CTTLCommonTimeNodeData cTn;

            // With no timing yet, this builds a root parallel node of indefinite duration that
            // never restarts, and uses its new child list for the audio node.
            CTSlideTiming timing = ctSlide1.addNewTiming();

            CTTimeNodeList tnLst;
            tnLst = timing.addNewTnLst();
            CTTLTimeNodeParallel par = tnLst.addNewPar();
            cTn = par.addNewCTn();
            cTn.setDur(STTLTimeIndefinite.INDEFINITE);
            cTn.setRestart(STTLTimeNodeRestartType.NEVER);
            cTn.setNodeType(STTLTimeNodeType.TM_ROOT);
            seqChildTnLst = cTn.addNewChildTnLst();
        }

        // The audio node goes at the end of the child list, after any nodes already there.
        CTTLMediaNodeAudio audio = seqChildTnLst.addNewAudio();
        CTTLCommonMediaNodeData cMediaNode = audio.addNewCMediaNode();
        cMediaNode.setVol(80000);
        CTTLCommonTimeNodeData cTn = cMediaNode.addNewCTn();
        cTn.setFill(STTLTimeNodeFillType.HOLD);
        cTn.setDisplay(false);
        CTTLTimeConditionList stCondLst = cTn.addNewStCondLst();
        CTTLTimeCondition cond = stCondLst.addNewCond();
        // The only start condition has an indefinite delay, so the node does not start on its own
        // as the timeline runs.
        cond.setDelay(STTLTimeIndefinite.INDEFINITE);

        CTPictureNonVisual nvPicPr = picture.getNvPicPr();
        if (nvPicPr != null) {
            CTNonVisualDrawingProps cNvPr = nvPicPr.getCNvPr();
            if (cNvPr != null) {
                // The target ties the timing node to the picture through its shape id: a picture
                // id of 7 becomes spid "7". When the picture has no cNvPr, the audio node is still
                // added but has no target.
                CTTLTimeTargetElement tgtEl = cMediaNode.addNewTgtEl();
                CTTLShapeTargetElement spTgt = tgtEl.addNewSpTgt();
                spTgt.setSpid(Integer.toString((int) cNvPr.getId()));
            }
        }
    }

    /**
     * Maps an extension, given without its dot, to an audio MIME type. Matching is exact and
     * case-sensitive: "mp3" gives "audio/mpeg", while "MP3" or any unlisted value falls through to
     * "audio/unknown". A null extension throws from the string switch.
     */
    public static String getContentType(String extension) {
        String contentType = "audio/";
        switch (extension) {
            case "3g2":
                contentType += "3gpp2";
                break;
            case "3ga":
            case "3gp":
                contentType += "3gpp";
                break;
            case "aac":
                contentType += "aac";
                break;
            case "amr":
                contentType += "amr";
                break;
            case "flac":
                contentType += "flac";
                break;
            case "oga":
            case "ogg":
                contentType += "ogg";
                break;
            case "m4a":
                contentType += "mp4";
                break;
            case "mp2":
            case "mp3":
                contentType += "mpeg";
                break;
            case "weba":
                contentType += "webm";
                break;
            case "mka":
                contentType += "x-matroska";
                break;
            case "rtttl":
            case "mid":
                contentType += "midi";
                break;
            case "imy":
                contentType += "imelody";
                break;
            case "wav":
                contentType += "x-wav";
                break;
            case "wma":
                contentType += "x-ms-wma";
                break;
            default:
                contentType += "unknown";
                break;
        }
        return contentType;
    }

    /**
     * Returns the package part for an audio file, creating it at most once for each path in
     * mPartMap.
     */
    @Nullable
    public static PackagePart writeFile(String filePath, XMLSlideShow newSlideShow,
            HashMap<String, String> fileNameMap, HashMap<String, PackagePart> mPartMap) throws org.apache.poi.openxml4j.exceptions.InvalidFormatException {
        PackagePart audioPart = null;

        // The extension is everything after the last dot. With no dot, lastIndexOf returns -1 and
        // the whole path becomes the extension, which getContentType maps to "audio/unknown".
        int idx = filePath.lastIndexOf('.');
        String extension = filePath.substring(idx + 1);

        // On the first call for a path, a part is created under /ppt/media/ with the name
        // fileNameMap holds for that path and is stored in mPartMap. Later calls for the same path
        // return the stored part, so one file is never created twice in the package.
        if (mPartMap.get(filePath) == null) {
            if (isSupportedVoice(extension)) {
                PackagePartName audioPartName = PackagingURIHelper
                        .createPartName("/ppt/media/" + fileNameMap.get(filePath));
                audioPart = newSlideShow.getPackage().createPart(audioPartName,
                        getContentType(extension));
                mPartMap.put(filePath, audioPart);
            } else {
                return null;
            }
        } else {
            audioPart = mPartMap.get(filePath);
        }

        return audioPart;
    }
}
