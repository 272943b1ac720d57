/*
 * Writes a one-slide .pptx that holds a single picture made by PPTUtils.createPicture, then
 * reopens the file with POI and reads the picture's raw XML. The checks cover the shape name, the
 * x offset and height in EMU, the blip's relationship id and that relationship's media target.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.utils;

import static org.junit.Assert.assertEquals;

import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** A picture placed on a slide by the PowerPoint export is in the .pptx that POI reads back. */
@RunWith(RobolectricTestRunner.class)
public class PPTUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pictureIsWrittenToPptxAndReadBack() throws Exception {
        // TemporaryFolder deletes this file after the test, so each run starts without it.
        File file = folder.newFile("note.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(file)) {
            // The asserts below show how the arguments are used: 100 becomes the x offset, 80 the
            // height, and 7 the number in the shape name, the relationship id and the media file
            // name; 50 and 200 are not checked.
            PPTUtils.createPicture(show.createSlide(), 100, 50, 200, 80, 7);
            // The write happens inside the try, before the slide show and the stream are closed.
            show.write(out);
        }

        try (XMLSlideShow show = new XMLSlideShow(new FileInputStream(file))) {
            XSLFSlide slide = show.getSlides().get(0);
            // The picture is read as the first pic element of the slide's shape tree, which avoids
            // POI's shape wrappers.
            CTPicture picture = slide.getXmlObject().getCSld().getSpTree().getPicArray(0);
            assertEquals("Picture 7", picture.getNvPicPr().getCNvPr().getName());
            // One point is 12700 EMU, so an x of 100 points is stored as 1,270,000, and a height
            // of 80 points as 1,016,000.
            assertEquals(100 * 12700L, picture.getSpPr().getXfrm().getOff().getX());
            assertEquals(80 * 12700L, picture.getSpPr().getXfrm().getExt().getCy());
            assertEquals("rId7", picture.getBlipFill().getBlip().getEmbed());
            PackageRelationship relation = slide.getPackagePart().getRelationship("rId7");
            // The relationship must resolve to a media part whose name carries the same 7 as the
            // id.
            assertEquals("/ppt/media/image7.png", relation.getTargetURI().toString());
        }
    }
}
