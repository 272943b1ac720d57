/*
 * Parses VML text with an XmlPullParser and collects VMetaDataInfo entries into a list owned by
 * this object. Either setVmlData overload must run before parse, which reads only mVmlData. The
 * stream field is stored only so that getVmlDataInputStream can return it. Each parse that manages
 * to create a parser replaces mMetaDataInfos with a fresh list and hands it to a
 * VmlPullParserHandler. That handler does the actual walk of the document.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.parser.pull;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VmlPullParser {
    private String                      mVmlData;
    private InputStream                 mVmlDataInputStream;
    public ArrayList<VMetaDataInfo>     mMetaDataInfos;

    public void setVmlData(InputStream inputStream) {
        setVmlDataInputStream(inputStream);

        try {
            // If conversion throws, mVmlData is cleared so no earlier document is parsed.
            mVmlData = VUtilString.convertStreamToString(inputStream);
        } catch (Exception e) {
            mVmlData = null;
        }
    }

    public void setVmlData(String vmlData) {
        mVmlData = vmlData;
        // The text is also wrapped as bytes in the platform default charset, so
        // getVmlDataInputStream returns the same content as getVmlData.
        mVmlDataInputStream = new ByteArrayInputStream(vmlData.getBytes());
    }

    public ArrayList<VMetaDataInfo> getMetaDataInfos() {
        return mMetaDataInfos;
    }

    public String getVmlData() {
        return mVmlData;
    }

    public InputStream getVmlDataInputStream() {
        return mVmlDataInputStream;
    }

    public void parse() {
        XmlPullParser parser = null;
        XmlPullParserFactory factory = null;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            // A parser is made only when text is present. With null text the check below skips
            // parsing, and mMetaDataInfos keeps whatever it held before.
            if (mVmlData != null) {
                parser = factory.newPullParser();
                parser.setInput(new StringReader(mVmlData));
            }
        } catch (XmlPullParserException e) {
            // whatever was created before the failure is kept and still used below
        }

        // Parsing runs only if setup got as far as creating the parser. Otherwise the previous
        // list and its contents stay in place.
        if (factory != null && parser != null) {
            // The handler receives this same list object, so whatever it adds is exactly what
            // getMetaDataInfos returns afterwards.
            mMetaDataInfos = new ArrayList<>();

            VmlPullParserHandler parserHandler = new VmlPullParserHandler();
            parserHandler.setParser(parser);
            parserHandler.setMetaDataList(mMetaDataInfos);
            parserHandler.resetShapes();
            parserHandler.resetElements();
            parserHandler.resetGroup();
            parserHandler.parse();
        }
    }

    public void setMetaDataInfos(ArrayList<VMetaDataInfo> metaData) {
        this.mMetaDataInfos = metaData;
    }

    public void setVmlDataInputStream(InputStream metaData) {
        this.mVmlDataInputStream = metaData;
    }
}
