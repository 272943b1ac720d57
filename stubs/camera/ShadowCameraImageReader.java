/*
 * Frames reach a reader only through deliver, which queues the rendered planes and posts the
 * reader's image-available event. There is no native buffer queue as in the platform's
 * ImageReader: nativeInit does nothing, nativeGetSurface records which reader owns each new
 * surface, and both acquire calls pop that queue.
 */
package camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the buffer queue behind an image reader that BackCamera streams to (replaces
 * Robolectric's): its surface takes the frames the camera delivers, each acquire hands out the
 * next (or the latest) one as an image with its pixel planes, YUV_420_888 with the chroma planes
 * at half resolution, or one plane holding the JPEG; the reader's listener hears of each frame.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false)
public class ShadowCameraImageReader {
    private static final Map<Surface, ImageReader> READERS = new WeakHashMap<>();

    @RealObject
    private ImageReader mReader;
    private final ArrayDeque<ByteBuffer[]> mFrames = new ArrayDeque<>();
    private long mTimestamp;

    /** Hands a frame to the reader whose surface target is; false when it is no reader's. */
    static boolean deliver(Surface target, FrameSource source) {
        ImageReader reader;
        synchronized (READERS) {
            reader = READERS.get(target);
        }
        if (reader == null) {
            return false;
        }
        ShadowCameraImageReader shadow = org.robolectric.shadow.api.Shadow.extract(reader);
        synchronized (shadow.mFrames) {
            shadow.mFrames.add(source.render(reader.getWidth(), reader.getHeight(), reader.getImageFormat()));
        }
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
        return true;
    }

    interface FrameSource {
        ByteBuffer[] render(int width, int height, int format);
    }

    @Implementation
    protected void nativeInit(Object weakSelf, int width, int height, int maxImgs, long consumerUsage, int hardwareBufferFormat, int dataSpace) {
    }

    @Implementation
    protected Surface nativeGetSurface() {
        Surface surface = new Surface();
        synchronized (READERS) {
            READERS.put(surface, mReader);
        }
        return surface;
    }

    /**
     * Unlike the platform's ImageReader, which throws IllegalStateException once maxImages images
     * are held, this stub hands out any number, because FrameImage.close releases nothing.
     */
    @Implementation
    protected Image acquireNextImage() {
        synchronized (mFrames) {
            ByteBuffer[] frame = mFrames.poll();
            return frame == null ? null : new FrameImage(frame, ++mTimestamp);
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        synchronized (mFrames) {
            ByteBuffer[] frame = mFrames.pollLast();
            mFrames.clear();
            return frame == null ? null : new FrameImage(frame, ++mTimestamp);
        }
    }

    @Implementation
    protected void close() {
        synchronized (mFrames) {
            mFrames.clear();
        }
    }

    private final class FrameImage extends Image {
        private final Plane[] mPlanes;
        private final long mTime;

        /**
         * The timestamp is a per-reader counter starting at 1, not the sensor time in nanoseconds
         * that a real camera image carries.
         */
        FrameImage(ByteBuffer[] buffers, long time) {
            mTime = time;
            boolean jpeg = mReader.getImageFormat() == ImageFormat.JPEG;
            mPlanes = new Plane[buffers.length];
            for (int i = 0; i < buffers.length; i++) {
                int rowStride = jpeg ? 0 : (i == 0 ? mReader.getWidth() : mReader.getWidth() / 2);
                mPlanes[i] = new FramePlane(buffers[i], rowStride, jpeg ? 0 : 1);
            }
        }

        @Override
        public int getFormat() {
            return mReader.getImageFormat();
        }

        @Override
        public int getWidth() {
            return mReader.getWidth();
        }

        @Override
        public int getHeight() {
            return mReader.getHeight();
        }

        @Override
        public long getTimestamp() {
            return mTime;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return mPlanes;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(0, 0, getWidth(), getHeight());
        }

        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final ByteBuffer mBuffer;
        private final int mRowStride;
        private final int mPixelStride;

        FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            mBuffer = buffer;
            mRowStride = rowStride;
            mPixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return mRowStride;
        }

        @Override
        public int getPixelStride() {
            return mPixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return mBuffer;
        }
    }
}
