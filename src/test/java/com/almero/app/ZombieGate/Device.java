package com.almero.app.ZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * What a device gives the app and Robolectric does not by itself (media info, free storage, a
 * mounted card, the folders that the copy writes to), and the ways between the app's screens. As a
 * rule, it sets the device up before each test and removes what the app wrote after it.
 */
final class Device extends ExternalResource {

	static final String PACKAGE = "com.almero.app.ZombieGate";
	static final File APP_DATA = new File("/data/data/" + PACKAGE);
	static final File SDCARD = new File("/mnt/sdcard");
	static final File MARKER = new File(ZDConfig.ZD_MARKER_FILE);

	/**
	 * Robolectric lists every file below an asset folder, as "ar_game/marker/windows.jpg"; a device
	 * lists the folder's own entries, "ar_game", as the copy expects. Named in robolectric.properties.
	 */
	@Implements(AssetManager.class)
	public static class Assets extends ShadowArscAssetManager14 {
		@Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			LinkedHashSet<String> entries = new LinkedHashSet<String>();
			for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
				entries.add(name.split("/")[0]);
			}
			return entries.toArray(new String[0]);
		}
	}

	/** Runs the app's AsyncTasks only when a test says so. */
	static PausedExecutorService background;

	private static final ArrayList<File> mWritten = new ArrayList<File>();

	@Override
	protected void before() {
		OpenFeintApplication.mProcessingLogin = false;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		setFreeBlocks(100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		makeDirs(APP_DATA);
		makeDirs(SDCARD);
		mWritten.add(new File(APP_DATA, "Almero"));
		mWritten.add(new File(SDCARD, "marker"));
	}

	@Override
	protected void after() {
		background.shutdownNow();
		for (int i = mWritten.size() - 1; i >= 0; i--) {
			delete(mWritten.get(i));
		}
		mWritten.clear();
	}

	/** Free 4 KB blocks in the data partition. */
	static void setFreeBlocks(int freeBlocks) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), freeBlocks, freeBlocks, freeBlocks);
	}

	private static void makeDirs(File dir) {
		File top = dir;
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		if (dir.mkdirs()) {
			mWritten.add(top);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ZDPrefs", 0);
	}

	/** The state after a first launch: data copied, sound on. */
	static void dataCopied(boolean agreement) {
		prefs().edit().putBoolean("Sound", true).putString("PackageName", PACKAGE)
				.putBoolean("CopyToSDCard", true).putBoolean("Agreement", agreement).commit();
	}

	/** Starts the activity that the package's launch intent names, as the launcher does. */
	@SuppressWarnings("unchecked")
	static ActivityController<ZDIntro> launch() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return (ActivityController<ZDIntro>) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent)
				.setup().windowFocusChanged(true);
	}

	/** A later launch, through the logos to the main menu. */
	static ActivityController<ZDIntro> mainMenu() throws ClassNotFoundException {
		dataCopied(true);
		ActivityController<ZDIntro> intro = launch();
		// Almero logo 1 s, Qualcomm logo 1 s, intro screen 1.5 s: each timer starts when the last ends
		idle(1000);
		idle(1000);
		idle(1500);
		return intro;
	}

	/** Opens the game with the main menu's Start, past the tracker's initialisation. */
	static ActivityController<ZombieGate> startGame(ZDIntro intro) {
		intro.findViewById(R.id.start_button).performClick();
		ActivityController<ZombieGate> game = opened(intro, ZombieGate.class, 1);
		background.runAll();
		idle(0);
		return game;
	}

	/** Ends the game screen as the system does once it has finished. */
	static void close(ActivityController<ZombieGate> game) {
		game.pause().stop().destroy();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The intent with which from started a screen of the given type for the given request. */
	static Intent started(Activity from, Class<? extends Activity> type, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/** The screen that from opened for the given request. */
	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type, int requestCode) {
		return Robolectric.buildActivity(type, started(from, type, requestCode)).setup();
	}

	/** Hands the result of a finished screen back to the one that opened it. */
	static void returnResult(Activity from, Activity to, int requestCode) {
		assertTrue(from.isFinishing());
		shadowOf(to).callOnActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
