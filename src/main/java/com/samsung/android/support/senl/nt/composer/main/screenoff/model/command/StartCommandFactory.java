/*
 * Turns intents into start commands and keeps two of them: the command from the latest
 * makeStartCommand call, and a primitive command. The primitive command is captured from the first
 * qualifying command and then stays until convertStartCommand, release or setPrimitiveStartCommand
 * replaces it. A single shared instance serves every caller. A load command gets a callback that
 * can rewrite the URI of the stored primitive command.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.model.command;

import android.content.Intent;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.ControlService;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.DeleteNoteByRemovePinOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.IStartCommand;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.LoadNoteByDoubleTapOnAOD;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenAttach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenButtonHoverTap;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PenDetach;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.PreInitialize;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.command.start.StartNone;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class StartCommandFactory {
    private static final String TAG = SOLogger.createTag("StartCommandFactory");
    private static StartCommandFactory mInstance = null;
    /**
     * Stays fixed across later makeStartCommand calls until it is cleared or set directly; null
     * means no command has been captured yet.
     */
    private IStartCommand mPrimitiveStartCommand;
    /**
     * Result of the most recent makeStartCommand call; null before the first call and after
     * release.
     */
    private IStartCommand mStartCommand;

    /**
     * Setting command concrete URI on StartCommandFactory
     */
    @SuppressWarnings("unused")
    private void setPrimitiveStartCommandUri(String uri) {
        ComposerLogger.logUri(uri, new StringBuilder("setPrimitiveStartCommandUri# uri "), TAG);
        // With no primitive command stored, the URI is only logged and then dropped.
        if (mPrimitiveStartCommand != null) {
            mPrimitiveStartCommand.setUri(uri);
        }
    }

    /**
     * Getting command concrete URI on StartCommandFactory
     */
    @SuppressWarnings("unused")
    public String getPrimitiveStartCommandUri() {
        String uri = "";
        if (mPrimitiveStartCommand != null) {
            uri = mPrimitiveStartCommand.getUri();
        }
        ComposerLogger.logUri(uri, new StringBuilder("getPrimitiveStartCommandUri# uri "), TAG);
        return uri;
    }

    /**
     * Call setPrimitiveStartCommandUri(String) as static
     */
    @SuppressWarnings("unused")
    public static void forwardPrimitiveStartCommandUri(StartCommandFactory factory, String uri) {
        // Static bridge used by the load command's callback, so the callback can reach the private
        // setter.
        factory.setPrimitiveStartCommandUri(uri);
    }

    public static synchronized StartCommandFactory getInstance() {
        if (mInstance == null) {
            mInstance = new StartCommandFactory();
        }
        return mInstance;
    }

    /**
     * Invalidate previous command concrete and convert passed data to concrete command.
     * @param extraKey Extra name of intent to apply
     * @param extraValue Extra value of intent to apply
     * @return The command concrete converted from extraValue. NonNull
     */
    public IStartCommand convertStartCommand(Intent it, String extraKey, String extraValue) {
        LoggerBase.d(TAG, "convertStartCommand# extraKey/extraValue" + extraKey + "/" + extraValue);
        // Clearing this first lets the command built from this intent become the new primitive,
        // unless it is one of the excluded types.
        mPrimitiveStartCommand = null; // invalidate previous data
        // The extra is written into the caller's intent, so the intent still holds it after this
        // call returns.
        it.putExtra(extraKey, extraValue);
        return makeStartCommand(it);
    }

    public IStartCommand getPrimitiveStartCommand() {
        // Returns a new StartNone on each call without storing it, so the field stays null and can
        // still be captured later.
        if (mPrimitiveStartCommand == null) {
            return new StartNone();
        }
        return mPrimitiveStartCommand;
    }

    public IStartCommand getStartCommand() {
        return mStartCommand;
    }

    /**
     * Store concrete command from received intent.
     * <p>
     * If no primitive command is stored yet and the result is not {@link PreInitialize}, {@link PenAttach}
     * or {@link ControlService}, store it to {@link #mPrimitiveStartCommand}.
     * </p>
     *
     * @return startCommand
     */
    public IStartCommand makeStartCommand(Intent intent) {
        // Reset so that a command from an earlier intent never leaks into this result.
        mStartCommand = null; // invalidate previous command

        // The checks below do not stop at a match; each later match overwrites mStartCommand.
        // Precedence therefore runs ControlService, PreInitialize, pen command, load, delete. For
        // example, an intent with pre_initialized true and pin_com_delete set yields
        // DeleteNoteByRemovePinOnAOD.
        if (intent.getBooleanExtra("control_service", false)) {
            mStartCommand = new ControlService();
        }

        boolean isPreInitialized = intent.getBooleanExtra("pre_initialized", false);
        if (isPreInitialized) {
            mStartCommand = new PreInitialize();
        }

        // pen commands
        String commandName;
        commandName = intent.getStringExtra("pen_intent_com");
        if (commandName != null) {

            IStartCommand penCommand;
            switch (commandName) {
                case "pen_doubletab":
                    penCommand = new PenButtonHoverTap();
                    break;

                case "pen_attach":
                    penCommand = new PenAttach();
                    break;

                case "pen_detach":
                    penCommand = new PenDetach();
                    break;

                // An unrecognised pen_intent_com value still replaces any earlier ControlService
                // or PreInitialize result with StartNone.
                default:
                    penCommand = new StartNone();
                    break;
            }
            mStartCommand = penCommand;
        }

        // load note by double tap on AOD
        commandName = intent.getStringExtra("pin_com_load");
        if (commandName != null) {
            LoadNoteByDoubleTapOnAOD command = new LoadNoteByDoubleTapOnAOD();
            command.setUri(commandName);
            // The callback sets the URI of whatever primitive command this factory holds at call
            // time; the update is ignored if none is stored.
            command.setCommandFactory(uri -> forwardPrimitiveStartCommandUri(StartCommandFactory.this, uri));
            mStartCommand = command;
        }

        // delete note by removing pin on AOD
        commandName = intent.getStringExtra("pin_com_delete");
        if (commandName != null) {
            DeleteNoteByRemovePinOnAOD command = new DeleteNoteByRemovePinOnAOD();
            command.setUri(commandName);
            mStartCommand = command;
        }

        // Guarantees a non-null result when no extra matched.
        if (mStartCommand == null) {
            mStartCommand = new StartNone();
        }

        LoggerBase.d(TAG, "makeStartCommand# startCommand " + mStartCommand.getClass().getSimpleName());
        // Only the first qualifying command is captured. A StartNone qualifies, so an intent with
        // no recognised extras can become the primitive command.
        if ((mPrimitiveStartCommand == null) && !(mStartCommand instanceof PreInitialize)
                && !(mStartCommand instanceof PenAttach) && !(mStartCommand instanceof ControlService)) {
            mPrimitiveStartCommand = mStartCommand;
            LoggerBase.d(TAG, "makeStartCommand# primitiveStartCommand " + mPrimitiveStartCommand.getClass().getSimpleName());
        }
        return mStartCommand;
    }

    /**
     * Drops both commands. Until the next makeStartCommand call, getStartCommand returns null and
     * getPrimitiveStartCommand returns a fresh StartNone.
     */
    public void release() {
        LoggerBase.d(TAG, "release#");
        mStartCommand = null;
        mPrimitiveStartCommand = null;
    }

    /**
     * Replaces the primitive command unconditionally, bypassing the exclusions in
     * makeStartCommand; passing null lets the next qualifying command be captured.
     */
    public void setPrimitiveStartCommand(IStartCommand startCommand) {
        mPrimitiveStartCommand = startCommand;
    }
}
