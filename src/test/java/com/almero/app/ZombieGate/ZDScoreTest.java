/*
 * Plays a game result through to the score screen and its three ways out.
 * ZDListener.ZombieGateResult is fed the counts, the total and the flags. The game's result goes
 * back to the menu under request 1, and the menu opens ZDScore under request 2. Each score
 * button's result is then handed back to the menu to see what it opens next.
 */
package com.almero.app.ZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.openfeint.api.resource.Achievement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZDScoreTest {

	@Rule
	public final Device mDevice = new Device();

	/** Whether the achievement was unlocked before this call, as the OpenFeint stand-in answers. */
	private static boolean unlocked(int id) {
		// The array lets the anonymous callback set the value the method returns; it stays false
		// if no success callback runs.
		final boolean[] unlocked = new boolean[1];
		new Achievement(String.valueOf(id)).unlock(new Achievement.UnlockCB() {
			@Override
			public void onSuccess(boolean newUnlock) {
				// newUnlock is true when this call did the unlocking, so its negation means the
				// achievement was already unlocked. Asking also unlocks it, so each id is checked
				// once per test.
				unlocked[0] = !newUnlock;
			}

			@Override
			public void onFailure(String exceptionMessage) {
			}
		});
		return unlocked[0];
	}

	/** The score screen shows the counts, posts the score, unlocks the flagged achievements. */
	@Test
	public void scoreScreenShowsPostsAndUnlocksThenMainRetryAndBackLeadOn() throws Exception {
		ZDIntro intro = Device.mainMenu().get();
		ActivityController<ZombieGate> game = Device.startGame(intro);
		// Counts 11 to 18, total 4321, then thirteen flags. The last twelve flags line up with
		// achievements 0 to 11, so true at the 2nd, 11th and 13th flag gives 0, 9 and 11 below.
		ZDListener.ZombieGateResult(11, 12, 13, 14, 15, 16, 17, 18, 4321, true,
				true, false, false, false, false, false, false, false, false, true, false, true);
		Device.returnResult(game.get(), intro, 1);
		Device.close(game);
		Intent result = Device.started(intro, ZDScore.class, 2);
		ZDScore score = Robolectric.buildActivity(ZDScore.class, result).setup().get();

		for (int i = 0; i < 8; i++) {
			// Relies on score_1 to score_8 having consecutive ids; count i shows 11 + i.
			TextView count = (TextView) score.findViewById(R.id.score_1 + i);
			assertEquals(String.valueOf(11 + i), count.getText().toString());
			assertEquals("Fonts/ZDfont.ttf", shadowOf(count.getTypeface()).getFontDescription().getFamilyName());
		}
		assertEquals("4321", ((TextView) score.findViewById(R.id.score_total)).getText().toString());
		assertEquals("Score posted.", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 12; i++) {
			// Achievement ids step by 10 from 1034722; for example, i = 9 is 1034812.
			assertEquals(i == 0 || i == 9 || i == 11, unlocked(1034722 + 10 * i));
		}

		score.findViewById(R.id.score_main).performClick();
		Device.returnResult(score, intro, 2);
		// Main starts nothing from the menu and leaves it open.
		assertEquals(null, shadowOf(intro).getNextStartedActivityForResult());
		assertFalse(intro.isFinishing());

		// Each button is tried on a fresh score screen built from the same intent.
		score = Robolectric.buildActivity(ZDScore.class, result).setup().get();
		score.findViewById(R.id.score_retry).performClick();
		Device.returnResult(score, intro, 2);
		assertFalse(ZDIntro.mPlayer.isPlaying());
		Device.started(intro, ZombieGate.class, 1);

		score = Robolectric.buildActivity(ZDScore.class, result).setup().get();
		// Back on the score screen takes the menu on to the exit popup under request 3.
		score.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		Device.returnResult(score, intro, 2);
		Device.started(intro, ZDExit.class, 3);
	}
}
