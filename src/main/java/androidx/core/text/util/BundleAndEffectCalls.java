package androidx.core.text.util;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.os.Bundle;
import android.os.Parcelable;

public final class BundleAndEffectCalls {

    private BundleAndEffectCalls() {
    }

    /** The vertex list that onSaveInstanceState kept. */
    public static Parcelable[] savedVertexList(Bundle bundle) {
        return bundle.getParcelableArray("key_current_vertex_list");
    }

    /** A render effect that draws the view's content through the reveal shader's "content" input. */
    public static RenderEffect runtimeShaderEffect(RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "content");
    }
}
