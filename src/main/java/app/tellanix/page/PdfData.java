package app.tellanix.page;

import android.graphics.RectF;

/** A pdf page shown on a note page: the pdf content file's id, the pdf's page index and where it is drawn. */
public class PdfData {
    public int hash;
    public int pageIndex;
    public RectF rect;
}
