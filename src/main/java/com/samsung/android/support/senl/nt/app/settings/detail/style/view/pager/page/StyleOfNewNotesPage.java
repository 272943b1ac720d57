/*
 * Base for the pages of the new-note style pager: each page is a FrameLayout that inflates its
 * content in its constructor and receives fragment-style lifecycle calls. These calls do nothing
 * by default, and the boolean ones return false. initialize only sets the initialized flag, so an
 * override must call super to keep it.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.style.view.pager.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class StyleOfNewNotesPage extends FrameLayout {
    private boolean mIsInitialized = false;

    public StyleOfNewNotesPage(@NonNull Context context) {
        super(context);
        // Calls an overridable method during construction, so subclass fields and field
        // initializers are not yet set when inflateLayout runs.
        inflateLayout(context);
    }

    public abstract void inflateLayout(Context context);

    /**
     * False means the page did not consume the back key.
     */
    public boolean onBackKeyDown() {
        return false;
    }

    public void initialize(Fragment fragment, @Nullable Bundle savedInstanceState) {
        mIsInitialized = true;
    }

    public boolean isIsInitialized() {
        return mIsInitialized;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onResume() {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onConfigurationChanged() {

    }
}
