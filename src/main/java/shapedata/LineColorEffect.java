/*
 * Holds a shape's line-colour settings, writes them through NoteXmlWriter, and compares two
 * instances field by field. writeXml adds the scalar values as attributes of the element the
 * writer has open, then the radial centre point, then a gradientColorInfoList child only when
 * stops exist. The list is raw-typed, and writeXml casts each item to GradientColorInfo, so any
 * other item type throws ClassCastException.
 */
package shapedata;

import android.graphics.PointF;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;

import compare.Equatable;

import model.XmlWritable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

import util.SyncUtils;

/**
 * How a shape's line is coloured: one solid colour or a gradient (its type, angle, the centre of a
 * radial one and its stops). Written as the lineColorEffect element that ObjectShapeBase reads.
 */
public class LineColorEffect implements Equatable, XmlWritable {
    public boolean gradientRotatable;
    public byte colorType;
    public int solidColor;
    public byte gradientType;
    public int angle;
    public PointF radialGradientPosition = new PointF();
    /**
     * Holds GradientColorInfo stops, written in list order.
     */
    public ArrayList gradientColorInfoList = new ArrayList();

    @Override
    public void writeXml(NoteXmlWriter writer) throws SyncException, IOException {
        XmlSerializer serializer = (XmlSerializer) writer.serializer;
        // A byte widens to int, so a stored byte of 0x80 or more is written as a negative number,
        // for example -1.
        serializer.attribute("", "colorType", Integer.toString(colorType));
        serializer.attribute("", "gradientRotatable", Boolean.toString(gradientRotatable));
        // Unsigned, as the reader parses it as a long.
        serializer.attribute("", "solidColor", Long.toString(solidColor & 0xFFFFFFFFL));
        serializer.attribute("", "gradientType", Integer.toString(gradientType));
        serializer.attribute("", "angle", Integer.toString(angle));
        writer.writePoint(radialGradientPosition, "radialGradientPosition");
        // The stop elements come after all attributes, because XmlSerializer accepts attributes
        // only before a start tag's content. An empty list writes no element at all.
        if (!gradientColorInfoList.isEmpty()) {
            writer.startElement("gradientColorInfoList");
            for (Object item : gradientColorInfoList) {
                GradientColorInfo info = (GradientColorInfo) item;
                writer.startElement("gradientColorInfo");
                // Same unsigned form as solidColor: a color of -1 (all bits set) is written as
                // 4294967295.
                serializer.attribute("", "color", Long.toString(info.color & 0xFFFFFFFFL));
                serializer.attribute("", "position", Float.toString(info.position));
                writer.endElement("gradientColorInfo");
            }
            writer.endElement("gradientColorInfoList");
        }
    }

    @Override
    public boolean IsSame(Object other) {
        if (!(other instanceof LineColorEffect)) {
            return false;
        }
        LineColorEffect effect = (LineColorEffect) other;
        // The point and the stop list are compared through SyncUtils helpers, not by reference.
        return gradientRotatable == effect.gradientRotatable && colorType == effect.colorType
                && solidColor == effect.solidColor && gradientType == effect.gradientType && angle == effect.angle
                && SyncUtils.isSameObject(radialGradientPosition, effect.radialGradientPosition)
                && SyncUtils.isSameList(gradientColorInfoList, effect.gradientColorInfoList);
    }
}
