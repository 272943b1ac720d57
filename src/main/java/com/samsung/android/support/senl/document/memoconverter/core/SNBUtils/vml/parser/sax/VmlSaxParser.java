/*
 * Parses VML with a SAX XMLReader whose content handler, VmlSaxParserHandler, fills a list of
 * VMetaDataInfo entries. Both setVmlData overloads keep the text and an in-memory byte stream over
 * it. parse reads only that stream, so one of them must run first. Configuration, I/O and SAX
 * errors are caught inside parse, and the list then holds whatever was added before the failure.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.parser.sax;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class VmlSaxParser {
    private String                      mVmlData;
    private InputStream                 mVmlDataInputStream;
    public ArrayList<VMetaDataInfo>     mMetaDataInfos;

    public void setVmlData(InputStream inputStream) {
        mVmlDataInputStream = inputStream;
        try {
            mVmlData = VUtilString.convertStreamToString(inputStream);
            // Reading the caller's stream into a string consumes it, so the text is wrapped again
            // in a byte stream for parse to read. If the conversion throws, the caller's stream
            // stays stored and mVmlData keeps its earlier value.
            mVmlDataInputStream = new ByteArrayInputStream(mVmlData.getBytes());
        } catch (Exception e) {}
    }

    public void setVmlData(String vmlData) {
        mVmlData = vmlData;
        mVmlDataInputStream = new ByteArrayInputStream(vmlData.getBytes());
    }

    public ArrayList<VMetaDataInfo> getMetaDataInfos() {
        return mMetaDataInfos;
    }

    public String getVmlData() {
        return mVmlData;
    }

    public void parse() {
        try {
            // The list is replaced before any setup step. After a caught failure, getMetaDataInfos
            // therefore returns an empty or partial list, never the result of an earlier parse.
            mMetaDataInfos = new ArrayList<>();

            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();

            // do not resolve external entities; readers without these features parse as before
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {}

            VmlSaxParserHandler handler = new VmlSaxParserHandler();
            handler.setMetaDataList(mMetaDataInfos);
            handler.resetGroup();

            reader.setContentHandler(handler);
            // The input comes from mVmlDataInputStream, not from mVmlData.
            reader.parse(new InputSource(mVmlDataInputStream));
        } catch (ParserConfigurationException | IOException | SAXException e) {}
    }

    public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaData) {
        this.mMetaDataInfos = metaData;
    }
}
