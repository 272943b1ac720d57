/*
 * Turns an intent into one IAODCommand. A single shared factory tests a fixed list of string
 * extras in order, builds the command type that matches the first extra present and gives that
 * extra's value to the command as its URI. When none of the extras is present it returns a command
 * that carries no URI.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.AODNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.IAODCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.PreResult;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultApply;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultBack;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultHome;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultLcdOff;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultPause;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.aod.ResultReject;

public class AODCommandFactory {
    private static AODCommandFactory mInstance = null;

    /**
     * Creates the shared factory on first use; the method is synchronized so that two callers
     * arriving at the same time cannot each build their own instance.
     */
    public static synchronized AODCommandFactory getInstance() {
        if (mInstance == null) {
            mInstance = new AODCommandFactory();
        }
        return mInstance;
    }

    @NonNull
    public IAODCommand makeAODCommand(Intent intent) {
        String uri = intent.getStringExtra("pin_pre_result");
        if (uri != null) {
            IAODCommand aodCommand = new PreResult();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_apply");
        if (uri != null) {
            IAODCommand aodCommand = new ResultApply();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_home");
        if (uri != null) {
            IAODCommand aodCommand = new ResultHome();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_back");
        if (uri != null) {
            IAODCommand aodCommand = new ResultBack();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_pause");
        if (uri != null) {
            IAODCommand aodCommand = new ResultPause();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_lcd_off");
        if (uri != null) {
            IAODCommand aodCommand = new ResultLcdOff();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        uri = intent.getStringExtra("pin_result_reject");
        if (uri != null) {
            IAODCommand aodCommand = new ResultReject();
            aodCommand.setUri(uri);
            return aodCommand;
        }
        // Fallback when no known extra is present; setUri is never called, so its URI stays null.
        return new AODNone();
    }
}
