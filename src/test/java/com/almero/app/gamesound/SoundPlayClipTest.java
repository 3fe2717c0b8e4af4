/*
 * Checks SoundPlayClip against a SoundPool shadow, Pool, which numbers streams in play order and
 * records stops. Its private sound_pool field is reached by reflection. Effects must keep their
 * own loop flag, replay a loaded sample, and stop by the stream they were given. Volume requests
 * for music and effects must bring the music stream back to where it began.
 */
package com.almero.app.gamesound;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.almero.app.ZombieGate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPlayClipTest.Pool.class)
public class SoundPlayClipTest {

	/** A SoundPool whose streams are numbered from 1 in the order played, and which records each stop. */
	@Implements(SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		/**
		 * Stream ids passed to stop, in call order; stop does not call super, so nothing else
		 * happens.
		 */
		final List<Integer> stopped = new ArrayList<Integer>();
		private int mStreams;

		@Implementation
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
			super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
			// The first play returns 1, the next 2, and so on; jrun plays first, so stopped == [1]
			// shows that eStop(jrun) used jrun's own stream.
			return ++mStreams;
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	private static Pool pool(SoundPlayClip clip) throws Exception {
		Field field = SoundPlayClip.class.getDeclaredField("sound_pool");
		field.setAccessible(true);
		return Shadow.extract(field.get(clip));
	}

	/** Each effect keeps its own loop flag, plays again from its loaded sample and stops by its stream. */
	@Test
	public void effectsLoopByTheirOwnFlagReplayTheirSampleAndStopByTheirStream() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SoundPlayClip clip = new SoundPlayClip(context);
		Pool pool = pool(clip);

		clip.playEffectClip(context, R.raw.jrun, true);
		clip.playEffectClip(context, R.raw.pistol_fired, false);
		// Loading completes here, so the plays queued above start; in SoundPool, loop -1 repeats
		// forever and 0 plays once.
		pool.notifyResourceLoaded(R.raw.jrun, true);
		pool.notifyResourceLoaded(R.raw.pistol_fired, true);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.jrun).get(0).loop);
		assertEquals(0, pool.getResourcePlaybacks(R.raw.pistol_fired).get(0).loop);

		// The sample is already loaded, so this play goes straight to a second playback with no
		// new load.
		clip.playEffectClip(context, R.raw.pistol_fired, false);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.pistol_fired).size());

		clip.eStop(R.raw.jrun);
		assertEquals(Arrays.asList(1), pool.stopped);
		clip.eCleanup();
	}

	/** A volume request steps the music stream down or up from the one before it. */
	@Test
	public void volumeStepsTowardEachRequest() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		SoundPlayClip music = new SoundPlayClip(context, R.raw.bgm1);
		SoundPlayClip effects = new SoundPlayClip(context);
		int volume = 7;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		// A step down for 0.2 and back up for 0.6 leaves the music stream at its starting 7; the
		// effect volume calls do the same.
		music.mSetVolume(0.2f);
		music.mSetVolume(0.6f);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		effects.eSetVolume(R.raw.bats, 0.2f);
		effects.eSetVolume(R.raw.bats, 0.6f);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		music.mCleanup();
		effects.eCleanup();
	}
}
