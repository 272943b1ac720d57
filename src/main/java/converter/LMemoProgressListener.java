package converter;

import java.util.ArrayList;

/**
 * Hears how far a memo conversion has come, and the converted notes once done.
 */
public interface LMemoProgressListener {
    void onProgress(int progress, int max, ArrayList<String> convertResultList);
}
