/*
 * Works as a trampoline: it forces light mode app-wide, retargets its own launching intent at
 * InAppCollaborationActivity so the action and extras carry over, starts that activity and
 * finishes itself.
 */
package com.samsung.android.support.senl.nt.app.inapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class InAppCollaborationTriggerActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), InAppCollaborationActivity.class);
        startActivity(intent);
        finish();
    }
}
