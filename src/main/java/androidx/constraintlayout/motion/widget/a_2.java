package androidx.constraintlayout.motion.widget;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }


}
