package com.samsung.android.sdk.pen.worddoc;

import com.samsung.android.sdk.pen.SpenError;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;

import java.util.ArrayList;

/**
 * Represents the voice data.
 * <p>
 * Wraps a native voice data object that is identified by a runtime handle.
 * The voice data records a list of {@link VoiceProperty} actions such as
 * {@link VoiceProperty#VOICE_ACTION_START},
 * {@link VoiceProperty#VOICE_ACTION_PAUSE},
 * {@link VoiceProperty#VOICE_ACTION_RESUME} and
 * {@link VoiceProperty#VOICE_ACTION_STOP}.
 * </p>
 */
public final class SpenVoiceData {

    /**
     * Gets a handle that is used to find the associated native object of this
     * object at runtime.
     *
     * @hide
     */
    public int getRuntimeHandle() {
        return mHandle;
    }

    /**
     * Compares the specified object with this object for equality.
     * <p>
     * Returns {@code true} if the runtime handle value of this object is equal
     * to the runtime handle value of the specified object, {@code false}
     * otherwise.
     * </p>
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object object) {
        // Equality rests only on the native handle, so two wrappers holding the same handle are
        // equal.
        if (object instanceof SpenVoiceData) {
            return mHandle == ((SpenVoiceData) object).mHandle;
        }
        return false;
    }

    /**
     * Returns a hash code based on the runtime handle value of this object.
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        return mHandle;
    }

    /**
     * Represents a voice property.
     * <p>
     * The {@link SpenVoiceData#getVoicePropertyList() getVoicePropertyList}
     * method returns a list that contains {@code VoiceProperty} objects.
     * </p>
     */
    public static class VoiceProperty {
        /** No action. */
        public static final int VOICE_ACTION_NONE   = 0;
        /** Start action. */
        public static final int VOICE_ACTION_START  = 1;
        /** Pause action. */
        public static final int VOICE_ACTION_PAUSE  = 2;
        /** Resume action. */
        public static final int VOICE_ACTION_RESUME = 3;
        /** Stop action. */
        public static final int VOICE_ACTION_STOP   = 4;

        /**
         * Fields are private with no setters, so a VoiceProperty built in Java keeps NONE and 0.
         */
        private int action = VOICE_ACTION_NONE;   // VoiceData action.
        private long timeStamp = 0;               // Time stamp for action.

        /**
         * @hide
         */
        public VoiceProperty() {
        }

        /**
         * Gets the action of the voice data.
         *
         * @return Actions of the voice property. The following table lists the
         *         available actions.
         * <table>
         *   <thead>
         *     <tr>
         *       <td>Constant</td>
         *       <td>Value</td>
         *       <td>Description</td>
         *     </tr>
         *   </thead>
         *   <tbody>
         *     <tr>
         *       <td>{@link #VOICE_ACTION_NONE}</td>
         *       <td>0</td>
         *       <td>No action</td>
         *     </tr>
         *     <tr>
         *       <td>{@link #VOICE_ACTION_START}</td>
         *       <td>1</td>
         *       <td>Start action</td>
         *     </tr>
         *     <tr>
         *       <td>{@link #VOICE_ACTION_PAUSE}</td>
         *       <td>2</td>
         *       <td>Pause action</td>
         *     </tr>
         *     <tr>
         *       <td>{@link #VOICE_ACTION_RESUME}</td>
         *       <td>3</td>
         *       <td>Resume action</td>
         *     </tr>
         *     <tr>
         *       <td>{@link #VOICE_ACTION_STOP}</td>
         *       <td>4</td>
         *       <td>Stop action</td>
         *     </tr>
         *   </tbody>
         * </table>
         */
        public int getAction() {
            return action;
        }

        /**
         * Gets the time stamp for an action.
         *
         * @return The time stamp for an action.
         */
        public long getTimeStamp() {
            return timeStamp;
        }
    };

    @Override
    public void finalize() throws Throwable {
        try {
            // The native object is released first. super.finalize runs in the finally even if that
            // release throws.
            VoiceData_finalize(mHandle);
        } finally {
            super.finalize();
        }

        // Reached only if neither call throws. From then on every native call receives -1.
        mHandle = -1;
    }

    /**
     * Starts the voice data.
     * <p>
     * After you finish the voice recording, call {@link #stop() stop} method to
     * stop recording.
     * </p>
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #pause()
     * @see #resume()
     * @see #stop()
     * @see #getVoicePropertyList()
     */
    public void start() {
        // Action order is not checked here. A false result from native code becomes an unchecked
        // exception chosen by the current SpenError code.
        if (!VoiceData_setAction(mHandle, VoiceProperty.VOICE_ACTION_START)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Suspends the voice data (paused recording).
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #start()
     * @see #resume()
     * @see #stop()
     * @see #getVoicePropertyList()
     */
    public void pause()
    {
        // Same contract as start(); only the action constant differs.
        if( !VoiceData_setAction(mHandle, VoiceProperty.VOICE_ACTION_PAUSE) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Resumes the voice data recording.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #start()
     * @see #pause()
     * @see #stop()
     * @see #getVoicePropertyList()
     */
    public void resume()
    {
        if( !VoiceData_setAction(mHandle, VoiceProperty.VOICE_ACTION_RESUME) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Stops the voice data.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #start()
     * @see #pause()
     * @see #resume()
     * @see #getVoicePropertyList()
     */
    public void stop() {
        if( !VoiceData_setAction(mHandle, VoiceProperty.VOICE_ACTION_STOP) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the list of voice properties that this voice data contains.
     *
     * @return A list of voice property objects.
     *
     * @see #start()
     * @see #pause()
     * @see SpenVoiceData.VoiceProperty
     */
    public ArrayList<VoiceProperty> getVoicePropertyList() {
        // The result is not checked, so unlike the setters this method raises no exception of its
        // own when the native call fails.
        return VoiceData_getVoicePropertyList(mHandle);
    }

    /**
     * Sets the recording time for the voice data.
     *
     * @param time Recording time of the voice data.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #getRecordingTime()
     */
    public void setRecordingTime(long time) {
        if( !VoiceData_setRecordingTime(mHandle, time) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the recording time for the voice data.
     *
     * @return The recording time for the voice data.
     *
     * @see #setRecordingTime(long)
     */
    public long getRecordingTime() {
        // Getters return the native value without any error check.
        return VoiceData_getRecordingTime(mHandle);
    }

    /**
     * Sets the time for when the voice data was created.
     *
     * @param time Time for when the voice data was created.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #getCreationTime()
     */
    public void setCreationTime(long time) {
        if( !VoiceData_setCreationTime(mHandle, time) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the time for when the voice data was created.
     *
     * @return The time for when the voice data was created.
     *
     * @see #setCreationTime(long)
     */
    public long getCreationTime() {
        return VoiceData_getCreationTime(mHandle);
    }

    /**
     * Gets the name of the attached file.
     *
     * @return The name of the attached file.
     *
     * @see #attachFile(String)
     */
    public String getAttachedFile() {
        return VoiceData_getAttachedFile(mHandle);
    }

    /**
     * Changes the playback time of the voice data.
     *
     * @param time Time to change.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #getPlayTime()
     */
    public void setPlayTime(String time) {
        if( !VoiceData_setPlayTime(mHandle, time) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the playback time of the voice data.
     *
     * @return The playback time of the voice data.
     *
     * @see #setPlayTime(String)
     */
    public String getPlayTime() {
        return VoiceData_getPlayTime(mHandle);
    }

    /**
     * Sets the name for the voice data.
     *
     * @param name Name of the voice data.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     *
     * @see #getName()
     */
    public void setName(String name) {
        if( !VoiceData_setName(mHandle, name) ) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the name of the voice data.
     *
     * @return The name of the voice data.
     *
     * @see #setName(String)
     */
    public String getName() {
        return VoiceData_getName(mHandle);
    }

    /**
     * Attaches a file to the voice data.
     *
     * @param binFileName Name of the file to attach.
     *
     * @throws SpenAlreadyClosedException If this object is already closed.
     * @throws IllegalArgumentException   If the file can not be opened.
     *
     * @see #getAttachedFile()
     */
    public void attachFile(String binFileName) {
        if( !VoiceData_attachFile(mHandle, binFileName) ) {
            // Code 11 becomes IllegalArgumentException. Any other code goes through
            // throwUncheckedException, which reads SpenError.getError() again.
            if(SpenError.getError() == SpenError.E_FILE_CAN_NOT_OPEN) {
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN");
            }
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Every failing setter ends here. Codes other than 19 are passed to
     * SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errorCode)
    {
        // 19: the native object is already closed.
        if(errorCode == 19){
            throw new SpenAlreadyClosedException("SpenVoiceData(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errorCode);
    }

    /**
     * All natives take the int runtime handle. Setters report failure only by returning false, and
     * the detail is read from SpenError afterwards.
     */
    private native boolean VoiceData_setAction(int handle, int action);
    private native boolean VoiceData_setRecordingTime(int handle, long time);
    private native long VoiceData_getRecordingTime(int handle);
    private native boolean VoiceData_setCreationTime(int handle, long time);
    private native long VoiceData_getCreationTime(int handle);
    private native String VoiceData_getAttachedFile(int handle);
    private native boolean VoiceData_setPlayTime(int handle, String time);
    private native String VoiceData_getPlayTime(int handle);
    private native boolean VoiceData_setName(int handle, String name);
    private native String VoiceData_getName(int handle);
    private native boolean VoiceData_attachFile(int handle, String binFileName);
    private native ArrayList<VoiceProperty> VoiceData_getVoicePropertyList(int handle);
    private native boolean VoiceData_finalize(int handle);

    /**
     * Starts at -1, and finalize sets it back to -1. equals and every native call use this value.
     */
    private int mHandle = -1;               // Handle for VoiceData instance.
}
