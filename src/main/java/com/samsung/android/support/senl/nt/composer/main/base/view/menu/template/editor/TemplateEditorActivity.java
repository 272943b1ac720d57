/*
 * Hosts the template editor screen by inflating the layout, adding one TemplateEditorView fragment
 * under its tag and giving the toolbar an up arrow. Key, generic motion and back events are looked
 * up against that tagged fragment and forwarded to it while it is added. This lets the fragment
 * track the Ctrl key, zoom on wheel scroll and end the screen itself.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.composer.R;

public class TemplateEditorActivity extends AppCompatActivity {

    private void initToolbar() {
        setTitle(R.string.template_editor_title_adjust_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // The event goes to the fragment before super, so it sees every pointer event, including
        // wheel scrolls it turns into zoom; the return value still comes from the default
        // dispatch.
        Fragment templateEditorView = getSupportFragmentManager().findFragmentByTag(TemplateEditorView.TAG);
        if (templateEditorView != null && templateEditorView.isAdded()) {
            ((TemplateEditorView) templateEditorView).dispatchGenericMotionEvent(ev);
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity is not finished directly here; the fragment ends
        // it with RESULT_CANCELED. If the fragment is missing or not added, back does nothing.
        Fragment templateEditorView = getSupportFragmentManager().findFragmentByTag(TemplateEditorView.TAG);
        if (templateEditorView != null && templateEditorView.isAdded()) {
            ((TemplateEditorView) templateEditorView).onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_editor_layout);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TemplateEditorView.TAG);
        // After recreation the FragmentManager restores the tagged fragment itself, so a new one
        // is added only on first creation, which keeps two editors from stacking.
        if (fragment == null) {
            TemplateEditorView templateEditorView = new TemplateEditorView();
            fm.beginTransaction().add(R.id.fragment_container, templateEditorView, TemplateEditorView.TAG)
                    .commitAllowingStateLoss();
        }
        initToolbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This lets the fragment record whether Ctrl is held during this key press; onKeyUp below
        // clears that state on any key release.
        Fragment templateEditorView = getSupportFragmentManager().findFragmentByTag(TemplateEditorView.TAG);
        if (templateEditorView != null && templateEditorView.isAdded()) {
            ((TemplateEditorView) templateEditorView).onKeyDown(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Fragment templateEditorView = getSupportFragmentManager().findFragmentByTag(TemplateEditorView.TAG);
        if (templateEditorView != null && templateEditorView.isAdded()) {
            ((TemplateEditorView) templateEditorView).onKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
