package syncinfo;

import com.samsung.android.app.notes.sync.infos.ModelType;

/** News of sync or sharing for the app to show. */
public class ModelInfo {
    public ModelType modelType;

    public ModelInfo(ModelType modelType) {
        this.modelType = modelType;
    }
}
