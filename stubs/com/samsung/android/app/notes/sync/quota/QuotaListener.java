// Stand-in for the cloud storage quota that the vendor's cloud reports for a signed-in account:
// the cloud stands outside this host, so every request ends with code 4 (the size could not be
// calculated), which the screens show as such.
package com.samsung.android.app.notes.sync.quota;

public interface QuotaListener {
    void onUpdate(int code, long used, long total);
}
