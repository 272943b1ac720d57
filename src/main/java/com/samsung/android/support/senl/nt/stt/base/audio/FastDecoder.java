/*
 * Decoding runs in stages: startFastDecoder clears the cancel flag and starts a thread named after
 * the session, decode finds the first audio track and starts a MediaCodec decoder for it, drain
 * pumps compressed samples in and PCM out, and toMono16k downmixes and resamples each output
 * buffer before it is appended to a temporary file. Cancellation is a volatile flag polled by the
 * drain loop and checked again before completion or error is reported, so a cancelled run deletes
 * its file and does not tell the listener. The listener is read into a local before each use
 * because another thread may swap or clear it mid-decode.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One decoder per session, cached in a static map. It decodes a recording on a thread of its own
 * into a file of 16 kHz mono 16-bit PCM, the input the recognizer reads, and reports start,
 * completion with the PCM file's path, or an error to one registered listener.
 */
public class FastDecoder {
    private static final String TAG = "FastDecoder";
    private static final int OUTPUT_SAMPLE_RATE = 16000;
    private static final long TIMEOUT_US = 10000;
    public static final int ERROR_NO_AUDIO = 1;
    public static final int ERROR_DECODE = 2;

    /**
     * Keyed by session; getInstance is synchronized so two callers asking for the same new session
     * at once share one decoder instead of each putting their own.
     */
    private static final ConcurrentHashMap<String, FastDecoder> sFastDecoderMap = new ConcurrentHashMap<>();

    private final String mSession;
    private volatile OnDecoderListener mListener;
    private volatile boolean mCancelled;

    public FastDecoder(String session) {
        mSession = session;
    }

    public static synchronized FastDecoder getInstance(String session) {
        FastDecoder decoder = sFastDecoderMap.get(session);
        if (decoder == null) {
            decoder = new FastDecoder(session);
            sFastDecoderMap.put(session, decoder);
        }
        return decoder;
    }

    public void registerListener(OnDecoderListener listener) {
        mListener = listener;
    }

    public void unregisterListener() {
        mListener = null;
    }

    public void startFastDecoder(String filePath) {
        // Reset so that a decoder reused for a new file runs again after an earlier cancel.
        mCancelled = false;
        new Thread(() -> decode(filePath), TAG + "-" + mSession).start();
    }

    /** Stops decoding; no completion is reported for a cancelled decode. */
    public void cancelFastDecoder() {
        mCancelled = true;
        // Dropping the entry makes the next getInstance for this session build a fresh decoder;
        // the running thread keeps its own reference and stops when drain sees the flag.
        sFastDecoderMap.remove(mSession);
    }

    private void decode(String filePath) {
        OnDecoderListener listener = mListener;
        if (listener != null) {
            listener.onDecodeStart();
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(filePath);
            int track = findAudioTrack(extractor);
            if (track < 0) {
                reportError("no audio track in " + filePath, ERROR_NO_AUDIO);
                return;
            }
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            File pcmFile = File.createTempFile("stt_" + mSession, ".pcm");
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pcmFile))) {
                drain(extractor, codec, out, sampleRate, channels);
            } catch (IOException | RuntimeException e) {
                pcmFile.delete();
                throw e;
            }
            // Read again so that a listener registered or cleared during decoding is the one told
            // about completion.
            listener = mListener;
            if (mCancelled) {
                pcmFile.delete();
            } else if (listener != null) {
                listener.onDecodeComplete(pcmFile.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            reportError(e.toString(), ERROR_DECODE);
        } finally {
            // codec is still null if the track search or codec creation failed, so it is released
            // only when it exists.
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * Returns the first track whose MIME type starts with audio/, or -1 so decode can report
     * ERROR_NO_AUDIO for files with no such track.
     */
    private static int findAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each pass feeds at most one input buffer and takes at most one output buffer, each waiting
     * up to TIMEOUT_US. Negative output indexes, such as try-again or a format change, just loop.
     * Once the extractor runs dry an end-of-stream input is queued and no more input is taken; the
     * method returns when the decoder emits its own end-of-stream buffer or when mCancelled is
     * set.
     */
    private void drain(MediaExtractor extractor, MediaCodec codec, OutputStream out, int sampleRate, int channels)
            throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (!mCancelled) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(inIndex), 0);
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                // Narrow the buffer to the valid bytes, then read them as little-endian 16-bit
                // samples.
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                out.write(toMono16k(buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer(), sampleRate, channels));
                codec.releaseOutputBuffer(outIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Averages the channels of each frame and picks the nearest frame for each 16 kHz sample. */
    private static byte[] toMono16k(ShortBuffer pcm, int sampleRate, int channels) {
        int frames = pcm.remaining() / channels;
        // Example: 44100 Hz stereo with 4410 frames gives 4410 * 16000 / 44100 = 1600 output
        // samples, 3200 bytes; the long cast keeps frames * 16000 from overflowing an int.
        int outFrames = (int) ((long) frames * OUTPUT_SAMPLE_RATE / sampleRate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * 2).order(ByteOrder.LITTLE_ENDIAN);
        int base = pcm.position();
        for (int i = 0; i < outFrames; i++) {
            // Nearest earlier frame: output sample 1 takes input frame 44100 / 16000 = 2 (2.76
            // truncated); frames in between are skipped, not averaged.
            int frame = (int) ((long) i * sampleRate / OUTPUT_SAMPLE_RATE);
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += pcm.get(base + frame * channels + c);
            }
            out.putShort((short) (sum / channels));
        }
        return out.array();
    }

    private void reportError(String message, int errorCode) {
        Logger.e(TAG, "decode error: " + message);
        OnDecoderListener listener = mListener;
        // Errors are always logged, but once cancelled the listener is not told.
        if (listener != null && !mCancelled) {
            listener.onDecoderError(message, errorCode);
        }
    }
}
