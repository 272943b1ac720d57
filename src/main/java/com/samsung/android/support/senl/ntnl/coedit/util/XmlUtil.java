package com.samsung.android.support.senl.ntnl.coedit.util;

import com.samsung.android.support.senl.ntnl.coedit.common.raw.Element;

import java.util.List;

/**
 * Writes a list of open and close markers as XML text, in list order: a start element as
 * {@code <name key="value">}, an end element as {@code </name>}.
 */
public class XmlUtil {
    public static String getXmlString(List<Element> elements) {
        StringBuilder builder = new StringBuilder();
        if (elements == null) {
            return builder.toString();
        }
        for (Element element : elements) {
            if (element.isEnd()) {
                builder.append("</").append(element.getName()).append('>');
                continue;
            }
            builder.append('<').append(element.getName());
            List<String> keys = element.getAttributeKeys();
            if (keys != null) {
                for (String key : keys) {
                    builder.append(' ').append(key).append("=\"").append(escape(element.getAttribute(key))).append('"');
                }
            }
            builder.append('>');
        }
        return builder.toString();
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
