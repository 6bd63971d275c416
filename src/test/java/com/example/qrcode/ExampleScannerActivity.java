/*
 * Minimal ScannerActivity subclass that logs each decoded result and keeps it in scanned, where
 * the scanner tests read it.
 */
package com.example.qrcode;

import android.util.Log;

/** The README's example: a scanner that keeps the text it scanned. */
public class ExampleScannerActivity extends ScannerActivity {

    /** onScanResult may run on a worker thread (a picked image), hence volatile. */
    public volatile String scanned;

    @Override
    protected void onScanResult(String result) {
        Log.i("ExampleScanner", "scanned " + result);
        scanned = result;
    }
}
