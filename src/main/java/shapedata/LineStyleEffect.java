/*
 * Holds a shape's line-style values and writes each one as a decimal string attribute on the
 * element the writer has open, with no child elements. It must therefore be called while
 * attributes are still allowed on that element. IsSame compares every field; width uses
 * Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
 */
package shapedata;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import model.XmlWritable;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * How a shape's line is drawn: its width, compound and dash types, caps, joins and the arrows at
 * its two ends. Written as the lineStyleEffect element's attributes that ObjectShapeBase reads.
 */
public class LineStyleEffect implements Equatable, XmlWritable {
    public float width;
    public byte compoundType;
    public byte dashType;
    public byte capType;
    public byte joinType;
    public byte beginArrowType;
    public byte beginArrowSize;
    public byte endArrowType;
    public byte endArrowSize;

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        XmlSerializer serializer = (XmlSerializer) writer.serializer;
        // Float.toString writes widths under 0.001 in scientific form, for example 1.0E-4.
        serializer.attribute("", "width", Float.toString(width));
        // Byte fields widen to int before formatting, so a value stored as (byte) 200 is written
        // as -56.
        serializer.attribute("", "compoundType", Integer.toString(compoundType));
        serializer.attribute("", "dashType", Integer.toString(dashType));
        serializer.attribute("", "capType", Integer.toString(capType));
        serializer.attribute("", "joinType", Integer.toString(joinType));
        serializer.attribute("", "beginArrowType", Integer.toString(beginArrowType));
        serializer.attribute("", "beginArrowSize", Integer.toString(beginArrowSize));
        serializer.attribute("", "endArrowType", Integer.toString(endArrowType));
        serializer.attribute("", "endArrowSize", Integer.toString(endArrowSize));
    }

    /**
     * Any other type, and null, is never the same.
     */
    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof LineStyleEffect)) {
            return false;
        }
        LineStyleEffect effect = (LineStyleEffect) other;
        return Float.compare(width, effect.width) == 0 && compoundType == effect.compoundType
                && dashType == effect.dashType && capType == effect.capType && joinType == effect.joinType
                && beginArrowType == effect.beginArrowType && beginArrowSize == effect.beginArrowSize
                && endArrowType == effect.endArrowType && endArrowSize == effect.endArrowSize;
    }
}
