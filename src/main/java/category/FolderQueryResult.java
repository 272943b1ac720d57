package category;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders found for an import, to be added before its notes.
 */
public class FolderQueryResult {
    public final List folders = new ArrayList();
}
