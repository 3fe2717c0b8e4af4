/*
 * Drives the game screen under Robolectric through the Device rule and checks what a player would
 * meet. It covers the splash, then the GL view, hint and banner, and the renderer's pause and
 * resume. It also covers the result codes that send a win to the score screen, and music and
 * effects with sound on or off. Each MediaPlayer created in a test is caught by the listener set
 * in setUp. Loaded effects are read back from the SoundPlayClip log, and the native result reaches
 * the running game through the static ZDListener.ZombieGateResult.
 */
package com.almero.app.ZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almero.shared3dengine.RecordingEngine;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZombieGateTest {

	/**
	 * An ACTION_UP back key, matching the onKeyUp calls it is passed to, and shared by both of
	 * them.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	/**
	 * Filled by the create listener from setUp, so it holds every MediaPlayer made since the last
	 * clear; tests clear it just before starting the game so that index 0 is the game's own music.
	 */
	private final List<MediaPlayer> mGameMusic = new ArrayList<MediaPlayer>();

	@Rule
	public final Device mDevice = new Device();

	@Before
	public void setUp() {
		// Set again before each test so the lambda adds to this test instance's list, not to one
		// left from an earlier test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mGameMusic.add(player));
	}

	private static void win(boolean... achievements) {
		// Arrays.copyOf pads with false up to twelve flags, so win(true, false, false, false,
		// false, true) sets only a[0] and a[5].
		boolean[] a = Arrays.copyOf(achievements, 12);
		// The first eight arguments become item0 to item7, 4321 is the end score and true marks a
		// win.
		ZDListener.ZombieGateResult(1, 2, 3, 4, 5, 6, 7, 8, 4321, true,
				a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11]);
	}

	/** Waits, 3 s at most, for the hint ticker of the game screen (every 800 ms) to show the hint or hide it. */
	private static void waitForHint(View hint, int visibility) throws InterruptedException {
		// Each pass sleeps 100 ms and lets Device.idle(0) run the posted work, for 30 passes or
		// until the visibility matches; a timeout ends quietly and the caller's assertion reports
		// it.
		for (int i = 0; i < 30 && hint.getVisibility() != visibility; i++) {
			Thread.sleep(100);
			Device.idle(0);
		}
	}

	/** The splash shows while the tracker initialises; then the GL view, the hint and the banner. */
	@Test
	public void splashThenGLViewHintAndBannerWithBackSwallowedUntilReady() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		intro.findViewById(R.id.start_button).performClick();
		ActivityController<ZombieGate> controller = Device.opened(intro, ZombieGate.class, 1);
		ZombieGate game = controller.get();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);

		assertTrue(ZombieGate.gSoundOn);
		assertEquals("/data/data/" + Device.PACKAGE + "/Almero/", ZombieGate.gFilePath);
		// Before the background work runs, the splash ImageView is the only child of the content
		// view.
		assertEquals(1, content.getChildCount());
		assertEquals(R.drawable.loading, shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Back is consumed (true) while the tracker is not ready, yet the screen does not finish.
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(game.isFinishing());

		// Once the queued background work has run, the content holds the GL view, the hint and the
		// AdView, in that order.
		Device.background.runAll();
		Device.idle(0);
		assertEquals(3, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof ZombieGateGLView);
		ImageView hint = (ImageView) content.getChildAt(1);
		assertEquals(R.drawable.explain, shadowOf(hint.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, hint.getVisibility());
		assertTrue(content.getChildAt(2) instanceof AdView);

		// Once the game is ready, back finishes the screen with result code 3.
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(game.isFinishing());
		assertEquals(3, shadowOf(game).getResultCode());
		Device.close(controller);
	}

	/** With the marker in view the frame is drawn and the hint hidden; without it, the reverse. */
	@Test
	public void rendererPausesTheEngineAndShowsTheHintWithoutAMarker() throws Exception {
		ActivityController<ZombieGate> controller = Device.startGame(Device.mainMenu().get());
		ZombieGate game = controller.get();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		View hint = content.getChildAt(1);
		View banner = content.getChildAt(2);
		// A one-element array, so the anonymous renderer can read a flag that the test changes
		// later.
		final boolean[] marker = { false };
		RecordingEngine engine = new RecordingEngine();
		ZombieGateRenderer renderer = new ZombieGateRenderer(engine, game) {
			@Override
			public boolean OnUpdatePose(int irrDevice) {
				return marker[0];
			}
		};

		// While mIsActive is false, a frame reaches the engine not at all.
		renderer.onDrawFrame(null);
		assertTrue(engine.calls.isEmpty());

		renderer.mIsActive = true;
		renderer.onDrawFrame(null);
		// With no marker, the hint shows and the banner padding is 342.
		waitForHint(hint, View.VISIBLE);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(342, banner.getPaddingTop());

		marker[0] = true;
		// With the marker found, the hint hides, the banner padding becomes 405, and across the
		// two frames the engine got pause, then resume.
		renderer.onDrawFrame(null);
		waitForHint(hint, View.INVISIBLE);
		assertEquals(View.INVISIBLE, hint.getVisibility());
		assertEquals(405, banner.getPaddingTop());
		assertEquals(Arrays.asList("pause", "resume"), engine.calls);
		// AdView.loadAd reports NETWORK_ERROR to its listener, so exactly one failure line is
		// logged.
		assertEquals(1, ShadowLog.getLogsForTag("ZombieGate").stream()
				.filter(log -> log.msg.startsWith("onFailedToReceiveAd")).count());

		engine.calls.clear();
		// Three identical surface changes must yield just two resize calls.
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onSurfaceChanged(null, 800, 480);
		assertEquals(Arrays.asList("resize 800x480", "resize 800x480"), engine.calls);
		Device.close(controller);
	}

	/** The native game's result finishes the screen; a win opens the score screen with it. */
	@Test
	public void winOpensTheScoreScreenAndLossReturnsToTheMenu() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		ActivityController<ZombieGate> controller = Device.startGame(intro);
		// Only achievements 0 and 5 are set, which is why the loop further down expects true for i
		// of 0 or 5 alone.
		win(true, false, false, false, false, true);
		assertEquals(1, shadowOf(controller.get()).getResultCode());
		// Hands the game's result back to the menu under request code 1, so the menu can open the
		// score screen.
		Device.returnResult(controller.get(), intro, 1);
		Device.close(controller);

		Intent score = Device.started(intro, ZDScore.class, 2);
		assertEquals(4321, score.getIntExtra("ZDendScore", 0));
		for (int i = 0; i < 8; i++) {
			assertEquals(i + 1, score.getIntExtra("item" + i, 0));
		}
		for (int i = 0; i < 12; i++) {
			assertEquals(i == 0 || i == 5, score.getBooleanExtra("achievement" + i, false));
		}

		// A loss (false) with every achievement set still gives result code 2, no score extra and
		// no further screen.
		controller = Device.startGame(intro);
		ZDListener.ZombieGateResult(1, 2, 3, 4, 5, 6, 7, 8, 10, false,
				true, true, true, true, true, true, true, true, true, true, true, true);
		assertEquals(2, shadowOf(controller.get()).getResultCode());
		assertFalse(shadowOf(controller.get()).getResultIntent().hasExtra("ZDendScore"));
		Device.returnResult(controller.get(), intro, 1);
		Device.close(controller);
		assertEquals(null, shadowOf(intro).getNextStartedActivityForResult());
		assertFalse(intro.isFinishing());
	}

	/** With sound on, music 101 loops with the screen and the effects load in three batches. */
	@Test
	public void soundOnPlaysTheGameMusicAndLoadsTheEffects() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		// Cleared after the menu opens, so only players made by the game itself are counted.
		mGameMusic.clear();
		ActivityController<ZombieGate> controller = Device.startGame(intro);

		assertEquals(1, mGameMusic.size());
		MediaPlayer music = mGameMusic.get(0);
		assertEquals(R.raw.bgm2, shadowOf(music).getSourceResId());
		assertTrue(music.isLooping() && music.isPlaying());

		// After 400 ms three effects are loaded; after another 1000 ms all ten are.
		Device.idle(400);
		assertEquals(new HashSet<Integer>(Arrays.asList(R.raw.stamina_restored, R.raw.arm_selected, R.raw.bats)),
				loadedEffects());
		Device.idle(1000);
		assertEquals(new HashSet<Integer>(Arrays.asList(R.raw.stamina_restored, R.raw.arm_selected, R.raw.bats,
				R.raw.bomb_exploded, R.raw.bullet_loaded, R.raw.jcollapsed, R.raw.jhited, R.raw.pistol_fired,
				R.raw.stamina_recoveried, R.raw.tombstone_destoryed)), loadedEffects());

		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
		Device.close(controller);
		// Closing the screen releases the player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	/** With sound off the game neither plays nor loads anything. */
	@Test
	public void soundOffPlaysAndLoadsNothing() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		// The sound button turns sound off before the game starts.
		intro.findViewById(R.id.sound_button).performClick();
		mGameMusic.clear();
		ActivityController<ZombieGate> controller = Device.startGame(intro);
		// Waits 1500 ms, longer than the 1400 ms in which the sound-on test saw every batch, so a
		// late load would show.
		Device.idle(1500);

		assertFalse(ZombieGate.gSoundOn);
		assertTrue(mGameMusic.isEmpty());
		assertTrue(loadedEffects().isEmpty());
		Device.close(controller);
	}

	private static HashSet<Integer> loadedEffects() {
		HashSet<Integer> effects = new HashSet<Integer>();
		// Each "ePlaySp= " line carries one resource id; the set drops repeats.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SoundPlayClip")) {
			if (log.msg.startsWith("ePlaySp= ")) {
				effects.add(Integer.parseInt(log.msg.substring("ePlaySp= ".length())));
			}
		}
		return effects;
	}
}
