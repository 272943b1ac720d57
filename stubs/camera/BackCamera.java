package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

/**
 * Stand-in for the device's back camera (camera2 hardware, which Robolectric lacks). install
 * registers a back-facing autofocus camera with a flash in the host's CameraManager; it streams
 * 640x480 and 320x240 preview, YUV and JPEG frames of what stands before its lens, the scene.
 * ShadowCameraSession produces the frames and capture results, ShadowCameraImageReader hands the
 * pixels to the image readers.
 */
public final class BackCamera {
    public static final String ID = "0";
    private static final int[][] SIZES = {{640, 480}, {320, 240}};
    // Internal stream formats: JPEG blobs, preview surfaces (implementation defined), YUV_420_888.
    private static final int[] FORMATS = {0x21, 0x22, ImageFormat.YUV_420_888};
    private static final long FRAME_NS = 33_333_333L;

    private static volatile Bitmap sScene;

    private BackCamera() {
    }

    /** Puts the camera into the device, pointed at scene. */
    public static void install(Context context, Bitmap scene) {
        sScene = scene;
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics metadata = Shadow.extract(characteristics);
        metadata.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        metadata.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        metadata.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        metadata.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        metadata.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        metadata.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        metadata.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        metadata.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH});
        metadata.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        metadata.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        ShadowCameraManager manager = Shadow.extract(context.getSystemService(CameraManager.class));
        manager.addCamera(ID, characteristics);
    }

    static Bitmap scene() {
        return sScene;
    }

    private static StreamConfigurationMap streams() {
        StreamConfiguration[] configurations = new StreamConfiguration[FORMATS.length * SIZES.length];
        StreamConfigurationDuration[] frameDurations = new StreamConfigurationDuration[configurations.length];
        StreamConfigurationDuration[] stallDurations = new StreamConfigurationDuration[configurations.length];
        int i = 0;
        for (int format : FORMATS) {
            for (int[] size : SIZES) {
                configurations[i] = new StreamConfiguration(format, size[0], size[1], false);
                frameDurations[i] = new StreamConfigurationDuration(format, size[0], size[1], FRAME_NS);
                stallDurations[i++] = new StreamConfigurationDuration(format, size[0], size[1], 0);
            }
        }
        return new StreamConfigurationMap(configurations, frameDurations, stallDurations, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false);
    }
}
