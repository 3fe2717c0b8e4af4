// Stand-in for QCAR, the AR tracker's Java SDK, which can't be had: only the calls the app makes.
// There is no camera or tracker here, so init reports 100 (done) at once and the rest do nothing.
package com.qualcomm.QCAR;

import android.app.Activity;

public class QCAR {

	public static void setInitParameters(Activity activity, int flags) {
	}

	public static int init() {
		return 100;
	}

	public static void deinit() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onSurfaceCreated() {
	}

	public static void onSurfaceChanged(int width, int height) {
	}
}
