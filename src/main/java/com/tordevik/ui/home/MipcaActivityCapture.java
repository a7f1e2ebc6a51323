package com.tordevik.ui.home;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR-code camera scanner (the scanner library and the device camera are not
 * rebuilt): it scans nothing, answers RESULT_CANCELED and closes at once.
 * EwmInstance is the open scanner, closed by QRLoginActivity after a confirmed login.
 */
public class MipcaActivityCapture extends Activity {

	public static MipcaActivityCapture EwmInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EwmInstance = this;
		setResult(RESULT_CANCELED);
		finish();
	}
}
