/*
 * Wraps android.hardware.Camera for the scanner. openDriver opens the camera once and starts the
 * preview on the given surface. requestPreviewFrame arms a one-shot callback that sends the next
 * frame to a handler, so it must be called again for each further frame; stopPreview and close end
 * this. The synchronized methods guard the camera, the preview flag and the pending handler.
 */
package com.example.qrcode.j;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera, runs its preview, hands one preview frame at a time to a handler and knows the
 * framing rectangle, on screen and in the preview's coordinates.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private int frameWidth = -1;
    private int frameHeight = -1;
    private int framePaddingTop = -1;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            // Cleared before sending, so each request produces exactly one message even if more
            // frames arrive.
            previewHandler = null;
            if (handler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Sizes and top padding of the framing rectangle in pixels; -1 keeps the default. */
    public void setFrame(int width, int height, int paddingTop) {
        frameWidth = width;
        frameHeight = height;
        framePaddingTop = paddingTop;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An open camera is reused, so calling this again only rebinds the surface and restarts
        // the preview.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rotates the preview by 90 degrees on a portrait screen, where the width is smaller than
        // the height.
        camera.setDisplayOrientation(metrics.widthPixels < metrics.heightPixels ? 90 : 0);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
        // Drops any armed handler, so a frame that arrives after the stop is not sent.
        previewHandler = null;
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** The next preview frame reaches handler as message what: arg1 width, arg2 height, obj data. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // Ignored unless the preview is running, so no message ever arrives for a request made
        // while it is stopped.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The framing rectangle on screen, centred, or below framePaddingTop where one is given. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The default side is five eighths of the shorter screen side; on a 1080 × 1920 screen
        // that is 1080 × 5 / 8 = 675.
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        // A given size is capped at the screen, so a width of 1200 on a 1080-wide screen becomes
        // 1080.
        int width = frameWidth == -1 ? side : Math.min(frameWidth, metrics.widthPixels);
        int height = frameHeight == -1 ? side : Math.min(frameHeight, metrics.heightPixels);
        int left = (metrics.widthPixels - width) / 2;
        // Centred vertically unless a top padding is given: (1920 − 675) / 2 = 622, with left =
        // (1080 − 675) / 2 = 202.
        int top = framePaddingTop == -1 ? (metrics.heightPixels - height) / 2 : framePaddingTop;
        return new Rect(left, top, left + width, top + height);
    }

    /** The framing rectangle in the coordinates of a preview frame, which a portrait screen turns. */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect rect = getFramingRect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // When the screen and preview orientations differ, the rectangle is transposed and the
        // screen sides are swapped, to match the preview's axes.
        if ((screenWidth < screenHeight) != (previewWidth < previewHeight)) {
            rect = new Rect(rect.top, rect.left, rect.bottom, rect.right);
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }
        // Scales each edge into preview pixels with integer division: (202, 622, 877, 1297) on a
        // 1080 × 1920 screen becomes (622, 202, 1297, 877) after the swap, then (414, 134, 864,
        // 584) in a 1280 × 720 preview.
        Rect inPreview = new Rect(rect.left * previewWidth / screenWidth, rect.top * previewHeight / screenHeight,
                rect.right * previewWidth / screenWidth, rect.bottom * previewHeight / screenHeight);
        // Clips to the frame, so an edge past the preview's bounds is trimmed.
        inPreview.intersect(0, 0, previewWidth, previewHeight);
        return inPreview;
    }
}
