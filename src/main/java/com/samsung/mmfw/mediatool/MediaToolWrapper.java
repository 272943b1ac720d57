/*
 * Wraps a native media-decoding library and reports results to a ResultListener from background
 * threads. Each decode call creates a native instance (init for a path, initialize for a
 * descriptor), stores its handle in mHandle, and starts native decoding. It then spawns a thread
 * that polls getStat every 100 ms until a handled status appears, fetching the buffer, size or
 * error code and calling onDone or onError. Failures found before polling go through
 * sendErrorMessage. decode_next continues the instance left in mHandle once it reports
 * SMTU_NEXT_READY, so it depends on an earlier path decode on the same object; deinit or reset
 * releases that instance.
 */
package com.samsung.mmfw.mediatool;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public class MediaToolWrapper  {

    static  String LOGTAG = "MediaToolWrapper";
    /**
     * Set only after System.loadLibrary in the static block returns. Each decode entry point and
     * checkFile test it before making any native call.
     */
    private static boolean isNativeLibraryReady = false;

    /**
     * Codes passed to onError. Several private SMTU_ codes alias these values (-3, -4, -7), so a
     * negative native return can be compared directly and forwarded unchanged.
     */
    public static final int ERROR_UNSUPPORTED = -3;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_INVALID_ARG = -4;
    public static final int ERROR_INVALID_PATH = -7;
    public static final int ERROR_INVALID_STAT = -8;

    /**
     * Native return and status codes. The status values (-1, -4, 2, 6, 7) are matched against
     * getStat results in the polling loops.
     */
    private static final int SMTU_ERR_UNSUPPORT = ERROR_UNSUPPORTED;
    private static final int SMTU_ERR = ERROR_UNKNOWN;
    private static final int SMTU_ERR_INSUFF_MEM = -2;
    private static final int SMTU_ERR_INVALID_ARG = ERROR_INVALID_ARG;
    private static final int SMTU_ERR_INVALID_STAT = -5;
    private static final int SMTU_ERR_INVALID_DATA = -6;
    private static final int SMTU_ERR_NOT_OPEN_FILE = ERROR_INVALID_PATH;
    private static final int SMTU_ERR_UNKNOWN = -255;

    private static final int SMTU_OK = 0;
    private static final int SMTU_READY = 1;
    public static final int SMTU_NEXT_READY = 2;

    /**
     * Terminal statuses. On SMTU_EXTRACT_DONE a buffer is delivered. On SMTU_QUIT_DONE onDone gets
     * a null buffer, with the native error code (path flows) or 0 (descriptor flow) in the size
     * argument.
     */
    public static final int SMTU_EXTRACT_DONE = 6;
    public static final int SMTU_QUIT_DONE = 7;


    /**
     * Shared by the caller thread, polling threads and error threads. Every decode call and every
     * sendErrorMessage overwrites it, and the polling threads call this field rather than the
     * listener they captured, so the most recently set listener receives onDone.
     */
    private ResultListener mListener = null;
    /**
     * Holds the last error code, either a negative handle or a code given to sendErrorMessage. The
     * error thread reads this field, not a parameter.
     */
    private int lastError = ERROR_UNKNOWN;
    /**
     * -1 until a decode call runs. A failed init or initialize still leaves its negative code
     * here, and polling threads re-read the field on every poll.
     */
    private int mHandle = -1;
    private int mMode;
    private long mBufferSize;
    /**
     * Only checkFile reads the start and end times, and the constructor fixes both at 0. The
     * decode overloads pass their own times to init.
     */
    private long mStartTime;
    private long mEndTime;
    private int mOutputChannelCount;

    /**
     * Both callbacks run on threads created by this class, never on the thread that called decode.
     */
    public interface ResultListener {
        /**
         * mode is the status that ended polling: SMTU_NEXT_READY, SMTU_EXTRACT_DONE or
         * SMTU_QUIT_DONE.
         */
        void onDone(ByteBuffer result, long size, int mode);
        void onError(int error);
    }

    static {
        System.loadLibrary("mediatool");
        isNativeLibraryReady = true;
    }

    private native int decode(int id);
    private native int decodeNext(int id);
    /**
     * Called with path, mode, buffer size, start time, end time and output channel count. A
     * negative result is treated as an error code; a non-negative one as an instance handle.
     */
    private native int init(String path, int mode, long size, long duration, long duration2, int number);

    /**
    * @param fileDescriptor The input fileDescriptor from which to load
    * @return integer identifying the calling instance in the native layer
    * @see #MediaToolWrapper(int, long, int)
    */

    private native int initialize(FileDescriptor fileDescriptor, int decoding_mode);

    /**
    * @param instance calling instance id
    * @see #deinit()
    */
    private native int deinit(int instance);

    public native String stringFromJNI();
    /**
     * The query methods below all take the handle returned by init or initialize.
     */
    private native int getStat(int instance);
    private native int getErrorCode(int instance);
    private native ByteBuffer getBuffer(int instance);
    private native long getBufferSize(int instance);
    private native long getInfo(int instance);

    /**
     * Initializes class variables.
     *
     * @param decoding_mode decoding mode passed to the native layer
     * @param bufferSize buffer size passed to the native layer
     * @param leastChannel output channel count passed to the native layer
     */
    public MediaToolWrapper(int decoding_mode, long bufferSize , int leastChannel)
    {
        // Only stores settings; no native instance exists until a decode or checkFile call.
        mMode = decoding_mode;
        mBufferSize = bufferSize;
        mStartTime = 0;
        mEndTime = 0;
        mOutputChannelCount =  leastChannel;
    }

    /**
     * de-Initialize the current native instance
     */
    public void deinit() {
        // Uses whatever mHandle holds, so before any decode call it passes -1.
        deinit(mHandle);
    }

    /**
     * @param path path you want to decode
     * @param channels passed on as the end time
     * @param listener result listener
     *
     * @see MediaToolWrapper.ResultListener#onError(int)
     * @see MediaToolWrapper.ResultListener#onDone(ByteBuffer, long, int)
     */
    public void decode(String path, int channels, ResultListener listener) {
        // For example, decode(p, 2, l) becomes decode(p, 0, 2, l).
        decode(path, 0, channels, listener);
    }

    /**
     * @param filePath path you want to decode
     * @param startTime startTime
     * @param endTime endTime
     * @param listener result listener
     *
     * @see MediaToolWrapper.ResultListener#onError(int)
     * @see MediaToolWrapper.ResultListener#onDone(ByteBuffer, long, int)
     */
    public void decode(String filePath, long startTime, long endTime, ResultListener listener) {

        // A null listener throws on the caller's thread because there is nothing to report to.
        // Every other precondition is reported through onError.
        if (listener == null) {
            throw new RuntimeException("listener is null.");
        }

        if (filePath == null) {
            // SMTU_ERR_NOT_OPEN_FILE equals ERROR_INVALID_PATH, so the listener receives -7.
            sendErrorMessage(listener, SMTU_ERR_NOT_OPEN_FILE);
            return;
        }

        if (!isNativeLibraryReady) {
            sendErrorMessage(listener, SMTU_ERR);
            return;
        }

        try {

            int handle = init(filePath, mMode, mBufferSize, startTime, endTime, mOutputChannelCount);
            // The handle and listener are stored before the result is checked, so a failed init
            // leaves its negative code in mHandle.
            mHandle = handle;
            mListener = listener;

            if(handle < 0 ) {
                lastError = handle;

                // -7 and -3 are reported as-is. Any other negative value, such as -2 or -6, is
                // reported as ERROR_UNKNOWN (-1).
                if(handle == SMTU_ERR_NOT_OPEN_FILE) {
                    sendErrorMessage(listener, ERROR_INVALID_PATH);
                    return;
                }
                if(handle == SMTU_ERR_UNSUPPORT) {
                    sendErrorMessage(listener, ERROR_UNSUPPORTED);
                    return;
                }
                sendErrorMessage(listener, ERROR_UNKNOWN);
            } else {
                // Starts native decoding on the new instance. A non-zero result skips polling and
                // reports ERROR_UNKNOWN.
                int ret = decode(handle);

                if(ret == 0) {
                    new Thread("MediaToolWrapper thread") {

                        @Override
                        public void run() {

                            int lastStatus = -1;

                            boolean isDone = false;
                            while (isDone == false) {

                                int status;
                                try {
                                    // The sleep comes before each query, so no result is delivered
                                    // sooner than about 100 ms after the start.
                                    Thread.sleep(100);
                                    status = getStat(mHandle);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    deinit(mHandle);
                                    return;
                                } catch (Exception e) {
                                    break;
                                }

                                // An unchanged status is skipped, so each status value is acted on
                                // at most once. Statuses matched by no branch below (for example 0
                                // or 1) are only recorded, and polling continues.
                                if (lastStatus == status) {
                                    continue;
                                }

                                try {
                                    if (status == SMTU_ERR || status == SMTU_ERR_INVALID_ARG) {
                                        // The error code is read before deinit, while the instance
                                        // still exists.
                                        int errorCode = getErrorCode(mHandle);
                                        deinit(mHandle);
                                        sendErrorMessage(listener, errorCode);
                                        isDone = true;
                                    } else if(status == SMTU_NEXT_READY || status == SMTU_EXTRACT_DONE) {
                                        ByteBuffer the_program = getBuffer(mHandle);
                                        long buffer_size = getBufferSize(mHandle);
                                        if (mListener != null) {
                                            mListener.onDone(the_program, buffer_size, status);
                                        }
                                        isDone = true;
                                    }
                                    else if(status == SMTU_QUIT_DONE) {
                                        int errorCode = getErrorCode(mHandle);
                                        deinit(mHandle);
                                        if (mListener != null) {
                                            // The native error code is passed in the size
                                            // argument.
                                            mListener.onDone(null, errorCode, status);
                                        }
                                        isDone = true;
                                    }
                                    lastStatus = status;
                                } catch (NullPointerException e) {
                                    isDone = true;
                                    break;
                                } catch (Exception e){
                                    isDone = true;
                                    break;
                                }
                            }
                        }
                    } .start();
                } else {
                    sendErrorMessage(listener, ERROR_UNKNOWN);
                    return;

                }
            }
        } catch (UnsatisfiedLinkError ex){
            sendErrorMessage(listener, ERROR_UNKNOWN);
        } catch (java.lang.Exception ex)  {
        }
    }

    /**
     * @param filePath path you want to decode
     * @param listener result listener
     *
     * @see MediaToolWrapper.ResultListener#onError(int)
     * @see MediaToolWrapper.ResultListener#onDone(ByteBuffer, long, int)
     */
    public void decode(String filePath, ResultListener listener) {
        // A start and end time of 0 are passed to init unchanged.
        decode(filePath, 0, 0, listener);
    }

    /**
     * @param fileDescriptor fileDescriptor you want to decode
     * @param listener result listener
     *
     * @see MediaToolWrapper.ResultListener#onError(int)
     * @see MediaToolWrapper.ResultListener#onDone(ByteBuffer, long, int)
     */
    public void decode(FileDescriptor fileDescriptor, ResultListener listener) {

        if (listener == null) {
            throw new RuntimeException("listener is null.");
        }

        if (fileDescriptor == null) {
            // A null descriptor is reported as -4, not -7 as for a null path.
            sendErrorMessage(listener, SMTU_ERR_INVALID_ARG);
            return;
        }

        if (!isNativeLibraryReady) {
            sendErrorMessage(listener, SMTU_ERR);
            return;
        }

        try {

            // Decoding mode 0 is always used here. mMode, the buffer size, the times and the
            // channel count set in the constructor are not passed.
            int handle = initialize(fileDescriptor, 0);
            mHandle = handle;
            mListener = listener;

            if(handle < 0 ) {
                lastError = handle;

                // Unlike the path overload, a not-open code (-7) is reported as -4, while -3
                // passes through.
                if(handle == SMTU_ERR_NOT_OPEN_FILE) {
                    sendErrorMessage(listener, SMTU_ERR_INVALID_ARG );
                    return;
                }
                if(handle == SMTU_ERR_UNSUPPORT) {
                    sendErrorMessage(listener, SMTU_ERR_UNSUPPORT);
                    return;
                }
                sendErrorMessage(listener, ERROR_UNKNOWN);
            } else {
                int ret = decode(handle);

                if(ret == SMTU_OK) {
                    new Thread("MediaToolWrapper thread") {

                        @Override
                        public void run() {

                            int lastStatus = -1;

                            boolean isDone = false;
                            while (isDone == false) {

                                int status;
                                try {
                                    Thread.sleep(100);
                                    status = getStat(mHandle);
                                } catch (InterruptedException e) {
                                    // break here ends run just as return would in the path
                                    // variant, since nothing follows the loop.
                                    e.printStackTrace();
                                    deinit(mHandle);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }

                                if (lastStatus == status) {
                                    continue;
                                }

                                try {
                                    // Reports SMTU_ERR (-1) rather than the instance's own error
                                    // code.
                                    if (status == SMTU_ERR || status == SMTU_ERR_INVALID_ARG) {
                                        deinit(mHandle);
                                        sendErrorMessage(listener, SMTU_ERR);
                                        isDone = true;
                                    } else if(status == SMTU_EXTRACT_DONE) {
                                        ByteBuffer the_program = getBuffer(mHandle);
                                        long buffer_size = getBufferSize(mHandle);
                                        deinit(mHandle);
                                        if (mListener != null) {
                                            mListener.onDone(the_program, buffer_size, status);
                                        }
                                        isDone = true;
                                    }
                                    else if(status == SMTU_QUIT_DONE) {
                                        deinit(mHandle);
                                        if (mListener != null) {
                                            // Size is 0 because no error code is fetched in this
                                            // variant.
                                            mListener.onDone(null, 0, status);
                                        }
                                        isDone = true;
                                    }
                                    lastStatus = status;
                                } catch (NullPointerException e) {
                                    isDone = true;
                                    break;
                                } catch (Exception e){
                                    isDone = true;
                                    break;
                                }
                            }
                        }
                    } .start();
                } else {
                    sendErrorMessage(listener, ERROR_UNKNOWN);
                    return;

                }
            }
        } catch (UnsatisfiedLinkError ex){
            sendErrorMessage(listener, ERROR_UNKNOWN);
        } catch (java.lang.Exception ex)  {
        }
    }

    /**
     * Stores the listener and code in fields, then reads them from a new thread. The thread
     * reports whatever mListener and lastError hold when it runs.
     */
    private void sendErrorMessage(ResultListener listener, int error) {
        mListener = listener;
        lastError = error;

        new Thread("MediaToolWrapper thread") {

            @Override
            public void run() {

                try {
                    if (mListener != null) {
                        // Exceptions from the listener are swallowed so they cannot end the
                        // process through this thread.
                        mListener.onError(lastError);
                    }
                } catch (java.lang.Exception ex)  {
                }
            }
        } .start();
    }

    /**
     * Check if we can handle
     *
     * @param filePath filePath you want to check
     * @return true if we can handle
     */
    public boolean checkFile(String filePath) {
        // Probes the file by creating a native instance with the constructor's settings and
        // releasing it at once. It returns true only if init gives a non-negative handle, and it
        // leaves mHandle and mListener untouched.
        boolean ret = false;
        if (!isNativeLibraryReady) {
            return false;
        }
        if (filePath == null) {
            return false;
        }
        try {
            int handle = init(filePath, mMode, mBufferSize, mStartTime, mEndTime, mOutputChannelCount);
            if (handle >= 0) {
                deinit(handle);
                ret = true;
            }
        } catch (UnsatisfiedLinkError ex){
            ret = false;
        } catch (java.lang.Exception ex)  {
            ret = false;
        }
        return ret;
    }

    /**
     * Continues the instance in mHandle. It requires that the previous poll ended on
     * SMTU_NEXT_READY and that the instance was not released.
     */
    public void decode_next(ResultListener listener) {

        if (listener == null) {
            throw new RuntimeException("listener is null.");
        }

        if (!isNativeLibraryReady) {
            sendErrorMessage(listener, SMTU_ERR);
            return;
        }

        // This query runs before the try block, so a linkage error here reaches the caller. Any
        // status other than SMTU_NEXT_READY is reported as ERROR_INVALID_STAT (-8).
        if(getStat(mHandle) != SMTU_NEXT_READY) {
            sendErrorMessage(listener, ERROR_INVALID_STAT);
            return;
        }
        try {
            mListener = listener;
            if (mHandle < 0) {
                lastError = mHandle;

                // Maps negative handles as the path decode does, except that -3 is forwarded as
                // SMTU_ERR_UNSUPPORT, which has the same value.
                if (mHandle == SMTU_ERR_NOT_OPEN_FILE) {
                    sendErrorMessage(listener, ERROR_INVALID_PATH);
                    return;
                }
                if (mHandle == SMTU_ERR_UNSUPPORT) {
                    sendErrorMessage(listener, SMTU_ERR_UNSUPPORT);
                    return;
                }
                sendErrorMessage(listener, ERROR_UNKNOWN);
            } else {
                // Asks the native layer for the next chunk. A zero result starts a polling thread
                // identical to the path decode's, so the chain can repeat while SMTU_NEXT_READY
                // keeps arriving.
                int ret = decodeNext(mHandle);
                if (ret == 0) {
                    new Thread("MediaToolWrapper thread") {

                        @Override
                        public void run() {

                            int lastStatus = -1;

                            boolean isDone = false;
                            while (isDone == false) {

                                int status;
                                try {
                                    Thread.sleep(100);
                                    status = getStat(mHandle);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    deinit(mHandle);
                                    return;
                                } catch (Exception e) {
                                    break;
                                }

                                if (lastStatus == status) {
                                    continue;
                                }

                                try {
                                    if (status == SMTU_ERR || status == SMTU_ERR_INVALID_ARG) {
                                        int errorCode = getErrorCode(mHandle);
                                        deinit(mHandle);
                                        sendErrorMessage(listener, errorCode);
                                        isDone = true;
                                    } else if(status == SMTU_NEXT_READY || status == SMTU_EXTRACT_DONE) {
                                        ByteBuffer the_program = getBuffer(mHandle);
                                        long buffer_size = getBufferSize(mHandle);
                                        if (mListener != null) {
                                            mListener.onDone(the_program, buffer_size, status);
                                        }
                                        isDone = true;
                                    }
                                    else if(status == SMTU_QUIT_DONE) {
                                        int errorCode = getErrorCode(mHandle);
                                        deinit(mHandle);
                                        if (mListener != null) {
                                            mListener.onDone(null, errorCode, status);
                                        }
                                        isDone = true;
                                    }
                                    lastStatus = status;
                                } catch (NullPointerException e) {
                                    isDone = true;
                                    break;
                                } catch (Exception e){
                                    isDone = true;
                                    break;
                                }
                            }
                        }
                    } .start();
                } else {
                    sendErrorMessage(listener, ERROR_UNKNOWN);
                    return;

                }
            }
        } catch (UnsatisfiedLinkError ex) {
            sendErrorMessage(listener, ERROR_UNKNOWN);
        } catch (java.lang.Exception ex) {
        }
    }

    public void reset() {
        // Same as deinit(): it releases the instance in mHandle and leaves the field's value as it
        // was.
        deinit(mHandle);
    }

    /**
     * Does nothing, so a native instance is released only through deinit, reset, or a polling path
     * that calls deinit.
     */
    @Override
    public void finalize() {
    }
}
