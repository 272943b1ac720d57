/*
 * Builds a page in memory and checks that it survives two round trips: the binary page format and
 * XML. The page has one layer with transparency 128, holding one shape with an id, a modified
 * time, one connected point with one connected uuid, and a line width of 2.5. First writeWDoc
 * writes it to a temp file and readWDoc loads it into a new page. Then NoteXmlWriter serializes it
 * and parseXml reads it back. Each reader gets its own AttachmentCache, and IsSame compares each
 * shape read back with the original.
 */
package app.tellanix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.Xml;

import attachment.AttachmentCache;

import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.StringReader;

import shapedata.LineStyleEffect;
import shapedata.UuidItem;
import wcon.shape.ConnectedInfo;
import wcon.shape.ShapeObject;

/** A synced page with a connected shape reads back the same from its page file and from its XML. */
@RunWith(RobolectricTestRunner.class)
public class WDocPageTest {
    @Test
    public void pageWithShapeReadsBackFromFileAndXml() throws Exception {
        AttachmentCache cache = new AttachmentCache("/tmp");
        // "page-1" is written with the page, so the later assertion shows the id was stored in the
        // file.
        WDocPage page = new WDocPage("/tmp", "page-1", cache);
        page.orientation = SpenWNote.Orientation.PORTRAIT;
        Layer layer = new Layer(cache);
        layer.id = "layer-1";
        layer.transparency = 128;
        ShapeObject shape = new ShapeObject(cache);
        shape.header.id = "shape-1";
        shape.modifiedTime = 1234;
        ConnectedInfo connected = new ConnectedInfo();
        connected.point = new PointF(3, 4);
        UuidItem line = new UuidItem();
        // A full uuid in the 8-4-4-4-12 layout, for the connected info's single uuid item.
        line.uuid = "12345678-1234-1234-1234-123456789012";
        connected.uuids.add(line);
        shape.connectedInfoList.add(connected);
        shape.lineStyleEffect = new LineStyleEffect();
        shape.lineStyleEffect.width = 2.5f;
        layer.objects.add(shape);
        page.layers.add(layer);

        // A fresh temp file per run, so no earlier page data can be read back.
        File file = File.createTempFile("page", ".page");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            page.writeWDoc(raf);
        }
        // Built with a null page id, so the "page-1" asserted below can only come from the file.
        WDocPage read = new WDocPage("/tmp", null, new AttachmentCache("/tmp"));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            read.readWDoc(raf);
        }
        assertEquals("page-1", read.pageId);
        assertEquals(128, ((Layer) read.layers.get(0)).transparency);
        // IsSame compares the shape read from the file with the one written, including the
        // connected info and line style set above.
        assertTrue(((ShapeObject) ((Layer) read.layers.get(0)).objects.get(0)).IsSame(shape));

        NoteXmlWriter writer = new NoteXmlWriter(Xml.newSerializer());
        writer.writeChild("page", page);
        // Ends the document so that writer.toString holds complete XML for the parser.
        writer.endDocument();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(writer.toString()));
        // Moves the parser onto the first start tag, the "page" element written by writeChild,
        // before parseXml reads from there.
        parser.nextTag();
        WDocPage parsed = new WDocPage(new AttachmentCache("/tmp"));
        parsed.parseXml(parser);
        ShapeObject parsedShape = (ShapeObject) ((Layer) parsed.layers.get(0)).objects.get(0);
        assertEquals("shape-1", parsedShape.header.id);
        assertEquals(2.5f, parsedShape.lineStyleEffect.width, 0);
        // The XML path must give the same shape as the binary path, not only the same id and
        // width.
        assertTrue(parsedShape.IsSame(shape));
    }
}
