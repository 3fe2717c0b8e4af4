/*
 * Checks that each touch dispatched to a ZombieGateGLView reaches the engine through
 * SharedRenderer as an event with its action and coordinates. RecordingEngine records each call as
 * text.
 */
package com.almero.shared3dengine;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.almero.app.ZombieGate.ZombieGateGLView;
import com.almero.shared.SharedRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IrrlichtGLViewTest {

	/** Each touch on the game view reaches the engine, on the GL thread. */
	@Test
	public void touchIsHandedToTheEngine() throws InterruptedException {
		RecordingEngine engine = new RecordingEngine();
		ZombieGateGLView view = new ZombieGateGLView(RuntimeEnvironment.getApplication());
		view.setRenderer(new SharedRenderer(engine));

		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 56f, 78f, 0));
		// Events reach the engine on the GL thread, so this polls every 20 ms, up to 2 s, for
		// both; action 0 is down and 1 is up.
		for (int i = 0; i < 100 && engine.calls.size() < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList("event 0 12.0,34.0", "event 1 56.0,78.0"), engine.calls);
	}
}
