/*
 * Draws the scanning overlay from the CameraManager's framing rectangle. Four filled bands dim
 * everything outside the rectangle, and a 4-pixel stroke outlines it. Nothing is drawn until
 * setCameraManager is called, which also forces a redraw.
 */
package com.example.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.qrcode.R;
import com.example.qrcode.j.CameraManager;

/** Dims the preview outside the framing rectangle and draws its border. */
public final class ScannerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Requests a redraw so the overlay appears as soon as a manager is set.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.scanner_mask));
        // The top and bottom bands span the full width, while the side strips lie only between
        // frame.top and frame.bottom, so the four bands tile without overlap. For a 1080×1920 view
        // with a frame of left 240, top 660, right 840 and bottom 1260, the bands are y 0–660, x
        // 0–240, x 840–1080 and y 1260–1920.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        // The stroke is centred on the rectangle's edge, so half of its 4 pixels fall inside the
        // frame.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(getResources().getColor(R.color.scanner_frame));
        canvas.drawRect(frame, paint);
    }
}
