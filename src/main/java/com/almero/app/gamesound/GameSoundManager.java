/*
 * Maps game sound indices to raw resources and plays them through SoundPlayClip objects held by
 * one shared manager. getInstance must run first, because every static method reaches the clips
 * through mInstance. Music clips are made on first start and reused. releaseAllSound stops and
 * cleans them up, then drops the manager, and the static calls fail until getInstance is called
 * again.
 */
package com.almero.app.gamesound;

import android.content.Context;

import com.almero.app.ZombieGate.R;

/**
 * The game's sounds by index: effects 0 to 12 through one SoundPool clip, music from
 * START_MSOUND_IDX (100) on, a MediaPlayer clip each.
 */
public class GameSoundManager
{
	private static final int START_MSOUND_IDX = 100;

	private static final int [] EFFECT_SOUNDS = { R.raw.arm_selected, R.raw.bats, R.raw.bomb_exploded,
			R.raw.bullet_loaded, R.raw.jcollapsed, R.raw.jhited, R.raw.jrun, R.raw.pistol_fired,
			R.raw.shotgun_fired, R.raw.stamina_recoveried, R.raw.stamina_restored,
			R.raw.tombstone_destoryed, R.raw.win_open };

	private static final int [] MUSIC_SOUNDS = { R.raw.bgm1, R.raw.bgm2 };

	private static GameSoundManager mInstance;

	private Context mContext;
	private SoundPlayClip mEffectClip;
	private SoundPlayClip [] mMusicClips = new SoundPlayClip[MUSIC_SOUNDS.length];

	private GameSoundManager(Context context)
	{
		mContext = context;
		mEffectClip = new SoundPlayClip(context);
	}

	/**
	 * Keeps one manager until releaseAllSound, so the next game starts afresh.
	 */
	public static GameSoundManager getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new GameSoundManager(context);
		}
		return mInstance;
	}

	public static void startSound(int index, boolean isLoop)
	{
		// Turns the public index into a slot: 100 is bgm1 and 101 is bgm2. Any other index falls
		// outside MUSIC_SOUNDS and throws ArrayIndexOutOfBoundsException.
		int music = index - START_MSOUND_IDX;
		// The clip is created once per track and kept, so a later pause, resume or start reaches
		// the same player.
		if (mInstance.mMusicClips[music] == null)
		{
			mInstance.mMusicClips[music] = new SoundPlayClip(mInstance.mContext, MUSIC_SOUNDS[music]);
		}
		if (isLoop)
		{
			mInstance.mMusicClips[music].mset_loop();
		}
		mInstance.mMusicClips[music].mPlay();
	}

	public static void pauseSound(int index)
	{
		// Music that was never started has no clip, so pausing or resuming it does nothing.
		SoundPlayClip clip = mInstance.mMusicClips[index - START_MSOUND_IDX];
		if (clip != null)
		{
			clip.mPause();
		}
	}

	public static void resumeSound(int index)
	{
		SoundPlayClip clip = mInstance.mMusicClips[index - START_MSOUND_IDX];
		if (clip != null)
		{
			clip.mResume();
		}
	}

	// Preloads the effect; the game plays it later
	public static void startEFSoundSP(int index)
	{
		// The index goes straight into EFFECT_SOUNDS with no START_MSOUND_IDX offset. For example,
		// 7 is pistol_fired, and only 0 to 12 are valid.
		mInstance.mEffectClip.ePlaySp(mInstance.mContext, EFFECT_SOUNDS[index]);
	}

	public static void releaseAllSound()
	{
		for (SoundPlayClip clip : mInstance.mMusicClips)
		{
			if (clip != null)
			{
				clip.mStop();
				clip.mCleanup();
			}
		}
		mInstance.mEffectClip.eCleanup();
		mInstance = null;
	}
}
