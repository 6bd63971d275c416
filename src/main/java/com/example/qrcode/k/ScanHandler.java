/*
 * Runs a decode loop split over two threads. This handler lives on the main looper, while a
 * HandlerThread owns a second handler that receives preview frames. The constructor sets the
 * reader hints, starts the thread and asks the camera for the first frame. The worker crops each
 * frame to the framing rectangle, decodes it and posts success or failure back here. A failure
 * requests one more frame; a success stops the loop and hands the result to the activity. The
 * running flag, used only on the main thread, makes both quit and the first success final.
 */
package com.example.qrcode.k;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.example.qrcode.ScannerActivity;
import com.example.qrcode.j.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs on the main thread: asks the camera for preview frames, has a worker thread decode the part
 * of each frame inside the framing rectangle, asks for the next frame while none holds a code, and
 * hands a found code to the activity.
 */
public final class ScanHandler extends Handler {

    /**
     * DECODE goes to the worker handler with the frame bytes in obj and the width and height in
     * arg1 and arg2; the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final ScannerActivity activity;
    private final CameraManager cameraManager;
    /**
     * After construction it is used only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Read and written only on the main thread; once false, every later message is dropped.
     */
    private boolean running = true;

    public ScanHandler(ScannerActivity activity, Collection<BarcodeFormat> decodeFormats, String charset,
                       CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty collection sets no format hint, so the reader tries every format it
        // supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        hints.put(DecodeHintType.CHARACTER_SET, charset);
        reader.setHints(hints);
        // The thread has to be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Only one frame request is outstanding at a time, because the next request is made only
        // after a failure.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // The crop window is in preview coordinates. If the rectangle reaches outside the frame,
        // the luminance source constructor throws IllegalArgumentException, which is caught below
        // and counted as a miss.
        Rect rect = cameraManager.getFramingRectInPreview(width, height);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs whether or not decoding threw, so state kept by decodeWithState never carries
            // over to the next frame.
            reader.reset();
        }
        if (result != null) {
            // obtainMessage binds the message to this main-looper handler, so the result crosses
            // from the worker thread to the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // Cleared before handleResult so that any message still queued is ignored and no
            // further frame is requested.
            running = false;
            activity.handleResult((Result) message.obj);
        } else if (message.what == DECODE_FAILED) {
            // Each failure asks for exactly one more frame, so decoding goes on frame by frame
            // until a code is found or quit is called.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quit() {
        running = false;
        // Stopping the preview means no new frames arrive. Quitting the thread drops any queued
        // DECODE messages. The removeMessages calls clear results already posted. A decode that is
        // mid-run can still post afterwards, but the cleared running flag ignores it.
        cameraManager.stopPreview();
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
