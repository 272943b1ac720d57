package media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for the device's WAV extractor, which the host's media extractor (Robolectric's, that
 * knows only the tracks a test gives it) lacks: a file that holds no such track and is a RIFF WAVE
 * of 16-bit PCM is read as one raw audio track of its samples, at its rate and channel count, as
 * the device reads it; the host's codec hands raw audio on as it is.
 */
@Implements(MediaExtractor.class)
public class ShadowWavExtractor extends ShadowMediaExtractor {
    private static final int RIFF = 0x46464952;
    private static final int WAVE = 0x45564157;
    private static final int FMT = 0x20746d66;
    private static final int DATA = 0x61746164;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        if (getTrackCount() == 0 && addWavTrack(path)) {
            super.setDataSource(path);
        }
    }

    private static boolean addWavTrack(String path) {
        byte[] file;
        try {
            file = Files.readAllBytes(Paths.get(path));
        } catch (IOException | InvalidPathException e) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        if (file.length < 12 || in.getInt(0) != RIFF || in.getInt(8) != WAVE) {
            return false;
        }
        int format = 0;
        int channels = 0;
        int rate = 0;
        int bits = 0;
        for (int chunk = 12; chunk + 8 <= file.length; ) {
            int size = in.getInt(chunk + 4);
            int body = chunk + 8;
            if (size < 0) {
                return false;
            }
            if (in.getInt(chunk) == FMT && body + 16 <= file.length) {
                format = in.getShort(body);
                channels = in.getShort(body + 2);
                rate = in.getInt(body + 4);
                bits = in.getShort(body + 14);
            } else if (in.getInt(chunk) == DATA && format == 1 && bits == 16) {
                addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels),
                        Arrays.copyOfRange(file, body, (int) Math.min(file.length, (long) body + size)));
                return true;
            }
            chunk = body + size + (size & 1);
        }
        return false;
    }
}
