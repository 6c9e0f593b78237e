/*
 * Stand-in for the zxing scanner library's CaptureActivity, which no registry serves. The real one
 * scans with the camera and returns the code in the extra "codedContent"; this one has no camera
 * to scan with, so it ends at once without a result.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
