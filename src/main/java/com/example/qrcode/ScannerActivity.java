/*
 * Drives a scan screen around a SurfaceView whose callbacks decide when the camera may open.
 * onCreate reads the intent extras before building the views and camera, because the picker
 * button's visibility and the scan frame size come from them. The camera opens only once a surface
 * exists and camera permission is granted, reached through surfaceCreated, the permission result
 * or onResume; openCamera then creates the ScanHandler. onPause and onDestroy quit that handler
 * and close the camera, so the next open builds fresh ones.
 */
package com.example.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.qrcode.j.CameraManager;
import com.example.qrcode.k.BeepManager;
import com.example.qrcode.k.ScanHandler;
import com.example.qrcode.l.QrCodeDecoder;
import com.example.qrcode.l.UriUtils;
import com.example.qrcode.view.PermissionDialog;
import com.example.qrcode.view.ScannerView;
import com.flyco.roundview.RoundTextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * This activity opens the camera and scans barcodes, either from the preview or from a picked
 * image. Subclasses receive the decoded text through onScanResult.
 */
public abstract class ScannerActivity extends Activity implements SurfaceHolder.Callback {

    protected TextView titleBack;
    protected TextView titleSelect;
    private ScannerView scannerView;
    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    /**
     * Created in openCamera only after the driver opens; set back to null in onPause and onDestroy
     * so the next openCamera builds a new one.
     */
    private ScanHandler decodeHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onCreate also resets it.
     */
    private boolean hasSurface;
    private BeepManager beepManager;
    private PermissionDialog permissionDialog;
    private InactivityTimer inactivityTimer;
    private Collection<BarcodeFormat> decodeFormats;
    private boolean enableScanFromPic;
    private SurfaceHolder surfaceHolder;
    private View permissionView;
    private RoundTextView permissionTextView;

    /**
     * The frame values are -1 when an extra is absent and 0 when there is no intent; they are
     * passed unchanged to CameraManager.setFrame.
     */
    private int frameWidth;
    private int frameHeight;
    private int framePaddingTop;

    /**
     * The dialog shows the camera explanation while the system prompt is up; the answer comes back
     * in onRequestPermissionsResult under the same code, which opens the camera on grant.
     */
    private void requestCameraPermission() {
        if (!hasCameraPermission()) {
            // request code 18: camera
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18);
            permissionTextView.setText(getResources().getString(R.string.permission_camera));
            showPermissionDialog();
        } else {
            openCamera(surfaceHolder);
        }
    }

    /**
     * On grant the picker opens at once; otherwise the shared description view is restyled for the
     * storage message and the picker opens from the code 17 result.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        } else {
            // request code 17: storage
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
            permissionTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.color_6d6d6d));
            permissionTextView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            permissionTextView.setText(getResources().getString(R.string.permission_storage));
            showPermissionDialog();
        }
    }

    /**
     * Both helpers check for null and the current showing state, so a call before initViews or a
     * repeated call does nothing.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void showPermissionDialog() {
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * With no intent it returns early: frame values stay 0, scan-from-picture stays off and
     * decodeFormats stays null. With no extras or no scan_code_type map, formats default to
     * QR_CODE and CODE_128.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        frameWidth = intent.getIntExtra("scan_frame_width", -1);
        frameHeight = intent.getIntExtra("scan_frame_height", -1);

        framePaddingTop = intent.getIntExtra("scan_frame_top_padding", -1);

        enableScanFromPic = intent.getBooleanExtra("is_enable_scan_from_pic", false);


        Bundle extras = intent.getExtras();
        if (extras != null) {

            HashMap<String, Object> barcodeMap = (HashMap<String, Object>) extras.getSerializable("scan_code_type");
            if (barcodeMap != null) {
                // The map is cast unchecked; if it exists but lacks this key, decodeFormats
                // becomes null rather than the default.
                decodeFormats = (Collection<BarcodeFormat>) barcodeMap.get("support_barcode_format");
            } else {
                decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128);
            }


        } else {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128);
        }
    }

    private boolean hasCameraPermission() {
        // Before Android 6.0 (API 23) permissions are granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void initCamera() {
        // Needs scannerView from initViews and the frame values from readIntentExtras, which is
        // why onCreate calls it last.
        cameraManager = new CameraManager(this);
        cameraManager.setFrame(frameWidth, frameHeight, framePaddingTop);
        scannerView.setCameraManager(cameraManager);
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called; init the camera here.
            requestCameraPermission();
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }

    }

    /**
     * Null until openCamera succeeds, and again after onPause or onDestroy.
     */
    public Handler getHandler() {
        return decodeHandler;
    }

    protected void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // request code 19: image picked from the album
        startActivityForResult(intent, 19);
    }

    protected void initViews() {
        surfaceView = findViewById(R.id.surface);
        scannerView = findViewById(R.id.scan_view);

        titleBack = findViewById(R.id.title_back);
        titleSelect = findViewById(R.id.title_select);

        // Relies on readIntentExtras having run first, since enableScanFromPic defaults to false.
        titleSelect.setVisibility(enableScanFromPic ? View.VISIBLE : View.GONE);
        titleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermission();
            }
        });

        // One description view and dialog serve both the camera and the storage prompts; outside
        // touches cannot cancel the dialog.
        permissionView = View.inflate(this, R.layout.permission_description_layout, null);
        permissionTextView = permissionView.findViewById(R.id.txt_des);
        permissionDialog = new PermissionDialog(this, permissionView);
        permissionDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for code 19 is handled; any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 19) {
            Uri uri = data.getData();
            String path = UriUtils.getPath(this, uri);
            decodeImage(path);
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.layout_activity_scanner);

        readIntentExtras();
        initViews();

        // Reset before initCamera so the camera waits for surfaceCreated instead of opening
        // immediately.
        hasSurface = false;

        // Both are created before initCamera because openCamera uses them once the camera opens.
        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);
        initCamera();

    }


    @Override
    protected void onDestroy() {
        // Repeats onPause's teardown, then stops the preview and releases the beep player.
        dismissPermissionDialog();
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.close();
        }
        beepManager.close();
        inactivityTimer.close();


        cameraManager.stopPreview();
        beepManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Use volume up/down to turn the light on/off
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                // Returning true consumes the key, so the system volume does not change.
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the handler and closing the camera let onResume's openCamera pass the isOpen
        // check and build a new handler.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.close();
        }
        beepManager.close();
        inactivityTimer.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The explanation dialog is dismissed for every request code before the result is
        // examined.
        dismissPermissionDialog();
        switch (requestCode) {
            case 17: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
                break;
            }
            case 18: {

                // A denial with no rationale to show, which after a denial means the user asked
                // not to be asked again, only shows a toast; a denial with a rationale ends the
                // activity; otherwise the camera opens on the stored holder.
                if (permissions.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (!showRationale) {
                        Toast.makeText(ScannerActivity.this, R.string.camera_perm_dialog_msg, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        finish();
                    }
                } else {
                    openCamera(surfaceHolder);
                }
                break;
            }
            default: {

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause closed the camera. While the surface stays, no surfaceCreated comes to open it
        // again, so it is opened here.
        if (hasSurface && hasCameraPermission()) {
            openCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged and is still stored, so a later openCamera on it throws
        // IllegalStateException.
        if (holder == null) {
            Log.e("ScannerActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first creation after a reset triggers the permission request and replaces the
        // stored holder.
        if (!hasSurface) {
            hasSurface = true;
            surfaceHolder = holder;
            requestCameraPermission();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later initCamera waits for the next surfaceCreated.
        hasSurface = false;

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }


    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open, since surfaceCreated, the permission result and onResume
        // can each reach this point.
        if (cameraManager.isOpen()) {
            Log.w("ScannerActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            // If openDriver throws, no handler is created and the error is only logged; the view
            // refresh, beep settings and inactivity timer below still run.
            cameraManager.openDriver(holder);
            if (decodeHandler == null) {
                // Frames are decoded with the formats from readIntentExtras and the UTF-8
                // character set.
                decodeHandler = new ScanHandler(this, decodeFormats, "utf-8", cameraManager);
            }
        } catch (IOException ioe) {
            Log.w("ScannerActivity", ioe);
        } catch (RuntimeException e) {
            Log.w("ScannerActivity", "Unexpected error initializing camera", e);
        }
        scannerView.invalidate();
        beepManager.updatePrefs();
        inactivityTimer.onActivity();
    }

    private void decodeImage(final String path) {
        // Decoding runs on a new thread off the main thread; a null result produces no callback,
        // and onScanResult runs on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = QrCodeDecoder.decode(path);
                if (result != null) {
                    onScanResult(result.getText());
                }
            }
        }).start();
    }

    public void handleResult(Result result) {
        beepManager.playBeepSoundAndVibrate();
        inactivityTimer.onPause();
        Intent data = new Intent();


        // The result intent carries the format name and the text under result_code_type and
        // result_content.
        data.putExtra("result_code_type", result.getBarcodeFormat().toString());
        data.putExtra("result_content", result.getText());
        setResult(Activity.RESULT_OK, data);
        // finish only schedules the close, so onScanResult still runs afterwards on the calling
        // thread.
        finish();
        onScanResult(result.getText());
    }


    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Called from handleResult and from decodeImage's worker thread, so implementations may run
     * off the main thread.
     */
    protected abstract void onScanResult(String result);


}
