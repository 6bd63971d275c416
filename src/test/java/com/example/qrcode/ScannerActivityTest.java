/*
 * Runs ExampleScannerActivity under Robolectric with fake camera frames and picked images. start
 * grants the given permissions, builds the activity through setup, then calls surfaceCreated on
 * every registered surface callback by hand. feed pushes NV21 frames through the shadow camera's
 * preview callback and idles the main looper so that results can post back. The outcome is read
 * from the finishing state, the result intent's extras and the subclass's scanned field.
 */
package com.example.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * Size of every fake frame: frame uses it both for the buffer length and to centre the code.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private ActivityController<ExampleScannerActivity> controller;

    private ExampleScannerActivity start(Intent intent, String... granted) {
        Application application = RuntimeEnvironment.getApplication();
        // Called with no permissions, nothing is granted, which is how the denied-camera test
        // starts.
        shadowOf(application).grantPermissions(granted);
        // Each call builds a new activity and replaces controller, so pause and resume always act
        // on the latest one.
        controller = Robolectric.buildActivity(ExampleScannerActivity.class,
                intent.setClass(application, ExampleScannerActivity.class)).setup();
        ExampleScannerActivity activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    private static Camera camera(ScannerActivity activity) {
        // Reads the camera manager's private field named camera by reflection; if that field is
        // renamed, this helper breaks.
        return ReflectionHelpers.getField(activity.getCameraManager(), "camera");
    }

    private static BitMatrix qrCode(String text, int size) throws Exception {
        // A one-module quiet zone is enough, because the frame around the code is white anyway.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.MARGIN, 1));
    }

    /** A preview frame (NV21) of white with the code in its middle. */
    private static byte[] frame(BitMatrix code) {
        // NV21 holds a width × height luma plane followed by half as many chroma bytes: 640 × 480
        // × 3 / 2 = 460800 bytes, all filled with 0xff.
        byte[] data = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xff);
        if (code != null) {
            // For a 200 px code: left = (640 − 200) / 2 = 220 and top = (480 − 200) / 2 = 140.
            int left = (PREVIEW_WIDTH - code.getWidth()) / 2;
            int top = (PREVIEW_HEIGHT - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Only the luma plane is written, at row × width + column, with dark
                        // modules set to 0.
                        data[(top + y) * PREVIEW_WIDTH + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    /** Offers the frame each time one is asked for, until the activity finishes or tries run out. */
    private static void feed(ExampleScannerActivity activity, byte[] data, int tries) throws InterruptedException {
        // Stops once the activity is finishing, so no frames are offered after a result has been
        // returned.
        for (int i = 0; i < tries && !activity.isFinishing(); i++) {
            shadowOf(camera(activity)).invokePreviewCallback(data);
            // The short sleep gives any work that the callback handed to another thread time to
            // post back before the looper is idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraScanReturnsTheCodeAfterFramesWithout() throws Exception {
        ExampleScannerActivity activity = start(new Intent(), Manifest.permission.CAMERA);
        assertTrue(activity.getCameraManager().isOpen());

        // Five frames with no code must leave the activity running, so scanning continues after a
        // failed decode.
        feed(activity, frame(null), 5);
        assertFalse(activity.isFinishing());
        feed(activity, frame(qrCode("hello scanner", 200)), 100);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the format's name under result_code_type and the text under
        // result_content.
        assertEquals("QR_CODE", result.getStringExtra("result_code_type"));
        assertEquals("hello scanner", result.getStringExtra("result_content"));
        assertEquals("hello scanner", activity.scanned);
    }

    @Test
    public void afterAPauseThatKeepsTheSurfaceScanningGoesOn() throws Exception {
        ExampleScannerActivity activity = start(new Intent(), Manifest.permission.CAMERA);
        // Pauses and resumes without destroying the surface; the camera must be open again and
        // decoding must still work.
        controller.pause().resume();

        assertTrue(activity.getCameraManager().isOpen());
        feed(activity, frame(qrCode("after a pause", 200)), 100);
        assertEquals("after a pause", activity.scanned);
    }

    @Test
    public void aFormatNotAskedForIsNotReturned() throws Exception {
        HashMap<String, Object> formats = new HashMap<>();
        // The scan_code_type extra is a HashMap whose support_barcode_format entry is an EnumSet;
        // allowing only CODE_128 should make QR frames go unanswered.
        formats.put("support_barcode_format", EnumSet.of(BarcodeFormat.CODE_128));
        ExampleScannerActivity activity = start(new Intent().putExtra("scan_code_type", formats),
                Manifest.permission.CAMERA);

        // Only 10 tries, since here a decode would mean failure.
        feed(activity, frame(qrCode("not wanted", 200)), 10);

        assertFalse(activity.isFinishing());
        assertNull(activity.scanned);
    }

    @Test
    public void volumeKeysSwitchTheTorch() {
        ExampleScannerActivity activity = start(new Intent(), Manifest.permission.CAMERA);

        // Volume up must set the torch flash mode and volume down must turn it off again, as read
        // back from the camera's parameters.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
    }

    @Test
    public void deniedCameraToastsOrFinishes() {
        // No permissions granted, so the camera must stay closed.
        ExampleScannerActivity activity = start(new Intent());
        assertFalse(activity.getCameraManager().isOpen());
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // 18 is the request code the activity is expected to answer for the camera.
        activity.onRequestPermissionsResult(18, camera, denied);
        // With the rationale flag false by default, a denial only shows the toast and the activity
        // stays open.
        assertEquals(activity.getString(R.string.camera_perm_dialog_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the rationale flag set, the same denial finishes the activity instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(18, camera, denied);
        assertTrue(activity.isFinishing());
        assertFalse(activity.getCameraManager().isOpen());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageIsScanned() throws Exception {
        // Without the is_enable_scan_from_pic extra, the button for picking an image stays hidden.
        assertEquals(View.GONE, start(new Intent(), Manifest.permission.CAMERA).titleSelect.getVisibility());
        ExampleScannerActivity activity = start(new Intent().putExtra("is_enable_scan_from_pic", true),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(View.VISIBLE, activity.titleSelect.getVisibility());

        activity.titleSelect.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 19 is the request code the picker result must come back with.
        assertEquals(19, started.requestCode);
        Intent picker = started.intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A cancelled pick with no data must not produce a result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(activity.scanned);

        BitMatrix code = qrCode("picked text", 240);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules become black pixels and all others white, matching a printed code.
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Polls for up to 5 s without idling the looper, so the result has to arrive from another
        // thread, which is why scanned is volatile.
        for (int i = 0; i < 250 && activity.scanned == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("picked text", activity.scanned);
    }
}
