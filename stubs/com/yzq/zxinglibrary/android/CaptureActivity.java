package com.yzq.zxinglibrary.android;

import android.app.Activity;

/**
 * Stand-in for the yzq zxing camera scanner (the library is not served, and there is no camera
 * here): an empty screen that returns no scan by itself. A real scan would come back as
 * RESULT_OK with the "codedContent" extra.
 */
public class CaptureActivity extends Activity {
}
