package androidx.core.text.util;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.os.Bundle;
import android.os.Parcelable;

public final class b_2 {

    private b_2() {
    }

    /** The vertex list that onSaveInstanceState kept. */
    public static Parcelable[] z(Bundle bundle) {
        return bundle.getParcelableArray("key_current_vertex_list");
    }

    /** A render effect that draws the view's content through the reveal shader's "content" input. */
    public static RenderEffect d(RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "content");
    }
}
