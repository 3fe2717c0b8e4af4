/*
 * Follows the intro activity from launch through the data copy, the network login, the low-storage
 * and agreement popups, the logo timers and the main menu. Device prepares the device. AsyncTasks
 * run only on Device.background.runAll and timers only on Device.idle, so each test steps the copy
 * and the logos by hand and checks the views and stored preferences between steps. Tests that
 * start at the menu use Device.mainMenu, which stores a finished copy with the agreement and then
 * runs 3.5 s of timers.
 */
package com.almero.app.ZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZDIntroTest {

	@Rule
	public final Device mDevice = new Device();

	/**
	 * Clearing the active network makes the copy go on to the logos instead of the OpenFeint
	 * login, as the next test shows by contrast.
	 */
	private static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static boolean shown(ZDIntro intro, int id) {
		// A view absent from the current layout counts as not shown, instead of failing on null.
		return intro.findViewById(id) != null && intro.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void assertCopyScreen(ZDIntro intro) {
		assertTrue(shown(intro, R.id.progress_anim) && shown(intro, R.id.logo1_text_2));
		// The copy screen's progress animation must be running, not just visible.
		assertTrue(((AnimationDrawable) intro.findViewById(R.id.progress_anim).getBackground()).isRunning());
	}

	/** The first launch with no network, as the README's start command runs it. */
	@Test
	public void firstLaunchCopiesTheDataAndReachesTheMainMenuOnceAgreed() throws Exception {
		disconnect();
		ZDIntro intro = Device.launch().get();

		assertTrue(Device.prefs().getBoolean("Sound", false));
		assertEquals(Device.PACKAGE, Device.prefs().getString("PackageName", null));
		// Before anything is agreed, the first launch already stores Sound on, the package name,
		// and Agreement false.
		assertFalse(Device.prefs().getBoolean("Agreement", true));
		assertCopyScreen(intro);

		// runAll runs the copy task, and idle(0) then lets the main looper handle what the task
		// posts, which brings up the second logo.
		Device.background.runAll();
		Device.idle(0);
		assertTrue(Device.MARKER.isFile());
		assertTrue(new File(Device.APP_DATA, "Almero/ar_game/bg_meshes").isDirectory());
		assertTrue(Device.prefs().getBoolean("CopyToSDCard", false));
		assertTrue(shown(intro, R.id.logo2_image_1));
		assertFalse(shown(intro, R.id.logo1_image_1));

		// After the second logo's 1 s the agreement appears. Accepting it stores the flag and
		// shows the intro screen, whose 1.5 s timer leads to the menu.
		Device.idle(1000);
		intro.findViewById(R.id.agreement_btn).performClick();
		assertTrue(Device.prefs().getBoolean("Agreement", false));
		assertEquals(R.drawable.intro_screen,
				shadowOf(intro.findViewById(R.id.intro_screen).getBackground()).getCreatedFromResId());

		Device.idle(1500);
		assertTrue(shown(intro, R.id.start_button));
		System.out.println("ZDIntro shows the main menu.");
	}

	/** With a network the copy hands over to the OpenFeint login, and the logos follow its return. */
	@Test
	public void firstLaunchWithANetworkLogsInThenGoesOnWithTheLogos() throws Exception {
		// There is no disconnect here, so Robolectric's default active network sends the copy on
		// to the login.
		ActivityController<ZDIntro> controller = Device.launch();
		ZDIntro intro = controller.get();
		Device.background.runAll();
		Device.idle(0);

		assertTrue(OpenFeintApplication.mProcessingLogin);
		assertTrue(Device.prefs().getBoolean("CopyToSDCard", false));
		assertCopyScreen(intro);

		// After the pause and resume that a return from the login brings, the flag is clear and
		// the second logo shows.
		controller.pause().resume();
		assertFalse(OpenFeintApplication.mProcessingLogin);
		assertTrue(shown(intro, R.id.logo2_image_1));
		Device.idle(1000);
		assertNotNull(intro.findViewById(R.id.agreement_btn));
	}

	/** 20 MB free or less shows the memory popup and copies nothing, even when left and come back to. */
	@Test
	public void lowStorageShowsTheMemoryPopupWhoseConfirmCloses() throws Exception {
		// 5000 free blocks of 4 KB, 20 000 KB, fall within the low-storage case.
		Device.setFreeBlocks(5000);
		ZDIntro.mPlayer = null; // a new process: no screen has made the music player yet
		ActivityController<ZDIntro> controller = Device.launch();
		ZDIntro intro = controller.get();

		TextView text1 = (TextView) intro.findViewById(R.id.popup_text_1);
		TextView text2 = (TextView) intro.findViewById(R.id.popup_text_2);
		assertEquals(intro.getString(R.string.popup_memory_1), text1.getText().toString());
		assertEquals(intro.getString(R.string.popup_memory_2), text2.getText().toString());
		assertEquals("Fonts/ZDfont.ttf", shadowOf(text1.getTypeface()).getFontDescription().getFamilyName());
		// runAll returns how many tasks it ran, so 0 shows the copy never started.
		assertEquals(0, Device.background.runAll());
		assertFalse(Device.MARKER.exists());

		// Leaving and coming back must keep the popup, so its confirm button is still there to
		// press.
		controller.pause().resume();
		intro.findViewById(R.id.confirm_btn).performClick();
		assertTrue(intro.isFinishing());
		controller.pause();
	}

	/** Cancel on the agreement closes the app. */
	@Test
	public void cancellingTheAgreementCloses() throws Exception {
		// Stored state of a copy without agreement; Cancel is pressed right after launch, with no
		// timer run.
		Device.dataCopied(false);
		ZDIntro intro = Device.launch().get();

		intro.findViewById(R.id.cancel_btn).performClick();
		assertTrue(intro.isFinishing());
		assertFalse(Device.prefs().getBoolean("Agreement", true));
	}

	/** A later launch shows each logo for its time, swallowing keys, then the main menu. */
	@Test
	public void laterLaunchShowsTheLogosThenTheMainMenu() throws Exception {
		Device.dataCopied(true);
		ZDIntro intro = Device.launch().get();

		assertTrue(shown(intro, R.id.logo1_image_1));
		// Back during a logo is consumed (onKeyUp returns true) and opens nothing.
		assertTrue(intro.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertNull(shadowOf(intro).getNextStartedActivity());
		// 900 ms and then 100 ms shows the first logo lasts exactly 1 s. Later, 1400 plus 100 does
		// the same for the intro screen's 1.5 s before the menu.
		Device.idle(900);
		assertTrue(shown(intro, R.id.logo1_image_1));
		Device.idle(100);
		assertTrue(shown(intro, R.id.logo2_image_1));
		Device.idle(1000);
		assertFalse(shown(intro, R.id.logo2_image_1));
		Device.idle(1400);
		assertFalse(shown(intro, R.id.start_button));
		Device.idle(100);
		assertTrue(shown(intro, R.id.start_button));
	}

	/** The sound button turns the music and the stored setting off and on. */
	@Test
	public void soundButtonTogglesTheMusicAndTheStoredSetting() throws Exception {
		ActivityController<ZDIntro> controller = Device.mainMenu();
		ZDIntro intro = controller.get();
		View sound = intro.findViewById(R.id.sound_button);
		assertTrue(sound.isSelected());
		assertTrue(ZDIntro.mPlayer.isPlaying());

		sound.performClick();
		// The click also plays click_effect through the intro's shared SoundPool.
		assertTrue(shadowOf(ZDIntro.mSoundPool).wasResourcePlayed(R.raw.click_effect));
		assertFalse(sound.isSelected());
		assertFalse(Device.prefs().getBoolean("Sound", true));
		assertFalse(ZDIntro.mPlayer.isPlaying());

		// Destroying and relaunching shows the stored Sound false is read back: after the 3.5 s of
		// logos the button starts unselected and the music stays off.
		controller.pause().stop().destroy();
		intro = Device.launch().get();
		Device.idle(3500);
		assertFalse(intro.findViewById(R.id.sound_button).isSelected());
		assertFalse(ZDIntro.mPlayer.isPlaying());

		intro.findViewById(R.id.sound_button).performClick();
		assertTrue(intro.findViewById(R.id.sound_button).isSelected());
		assertTrue(Device.prefs().getBoolean("Sound", false));
		assertTrue(ZDIntro.mPlayer.isPlaying());
	}

	/** Start pauses the music and opens the game for result 1. */
	@Test
	public void startOpensTheGame() throws Exception {
		ZDIntro intro = Device.mainMenu().get();

		intro.findViewById(R.id.start_button).performClick();
		assertFalse(ZDIntro.mPlayer.isPlaying());
		// Request code 1 is the one under which the game's result comes back to the menu, as
		// ZDScoreTest returns it.
		Device.started(intro, ZombieGate.class, 1);
	}

	/** Back on the main menu asks before quitting; confirm closes, cancel and Back stay. */
	@Test
	public void exitPopupConfirmClosesAndCancelStays() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		// Each Back on the menu opens ZDExit for request 3. The result is handed back by
		// Device.returnResult, since Robolectric does not deliver it.
		intro.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		ZDExit exit = Device.opened(intro, ZDExit.class, 3).get();
		assertEquals(intro.getString(R.string.popup_end_1),
				((TextView) exit.findViewById(R.id.popup_text_1)).getText().toString());
		exit.findViewById(R.id.cancel_btn).performClick();
		Device.returnResult(exit, intro, 3);
		assertFalse(intro.isFinishing());

		intro.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		exit = Device.opened(intro, ZDExit.class, 3).get();
		// Back on the popup itself acts like cancel: the menu stays open.
		exit.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		Device.returnResult(exit, intro, 3);
		assertFalse(intro.isFinishing());

		intro.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		exit = Device.opened(intro, ZDExit.class, 3).get();
		exit.findViewById(R.id.confirm_btn).performClick();
		Device.returnResult(exit, intro, 3);
		// Only the result that confirm gives makes the menu finish.
		assertTrue(intro.isFinishing());
	}
}
