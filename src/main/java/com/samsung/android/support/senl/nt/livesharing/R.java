package com.samsung.android.support.senl.nt.livesharing;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }
}
