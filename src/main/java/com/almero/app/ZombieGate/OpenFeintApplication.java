package com.almero.app.ZombieGate;

import android.app.Application;

public class OpenFeintApplication extends Application {

	/**
	 * Set while the OpenFeint login is shown; ZDIntro goes on with the logos when it returns.
	 */
	public static boolean mProcessingLogin = false;
}
