package syncinfo;

import com.samsung.android.app.notes.sync.infos.ModelType;

/** An error of sync or sharing for the app to show: its model and its error code. */
public class ModelError {
    public ModelType modelType;
    public int errorCode;

    public ModelError(ModelType modelType, int errorCode) {
        this.modelType = modelType;
        this.errorCode = errorCode;
    }
}
