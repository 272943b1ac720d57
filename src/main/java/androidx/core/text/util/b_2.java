package androidx.core.text.util;

import android.os.Bundle;
import android.os.Parcelable;

public final class b_2 {

    private b_2() {
    }

    /** The vertex list that onSaveInstanceState kept. */
    public static Parcelable[] z(Bundle bundle) {
        return bundle.getParcelableArray("key_current_vertex_list");
    }
}
