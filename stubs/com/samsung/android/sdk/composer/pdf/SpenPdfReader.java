/*
 * Stand-in for the pen SDK's PDF reader, whose engine is native and not on this machine. It reads
 * a PDF file's page count and each page's text with Apache PDFBox. A file that can't be read has
 * no pages and no text.
 */
package com.samsung.android.sdk.composer.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;

public class SpenPdfReader {
    public int getPageCount(String filePath) {
        try (PDDocument document = Loader.loadPDF(new File(filePath))) {
            return document.getNumberOfPages();
        } catch (IOException e) {
            return 0;
        }
    }

    /** pageIndex counts from 0. */
    public String getPageText(String filePath, int pageIndex) {
        try (PDDocument document = Loader.loadPDF(new File(filePath))) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(pageIndex + 1);
            stripper.setEndPage(pageIndex + 1);
            return stripper.getText(document);
        } catch (IOException e) {
            return "";
        }
    }
}
