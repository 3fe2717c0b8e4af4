/*
 * Plays game audio in two ways: one long sound made from a resource id with a MediaPlayer (the m
 * methods), and short samples with a SoundPool (the e methods). The constructor picks the way: the
 * Context-only one makes the pool, the one that also takes a resource id makes the player, and
 * most methods of the other way do nothing because they check for null. For effects, a resource id
 * maps to a sample id in ePlayClipMap, and the sample id maps to its latest stream id in
 * eStreamMap. Stop, pause, resume and loop reach a stream through eStreamId. A sample must be
 * loaded before it can play, either by ePlaySp or by ePlay, which plays it from mListener once
 * loading ends.
 */
package com.almero.app.gamesound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundPlayClip 
{
	static final String TAG = "SoundPlayClip";
	
	private MediaPlayer mPlayer = null;
	private SoundPool sound_pool = null;
	/**
	 * Static, so it is shared by every instance; ePlay reads it for each play, playEffectClip and
	 * eset_loop set it, and eStop, eRelease and eCleanup clear it.
	 */
	private static boolean eLoop = false;
	/**
	 * Both managers are static, so each new instance replaces them; while one is set, its volume
	 * getter reads the system music stream instead of eVol or mVol.
	 */
	private static AudioManager eAudioManager = null;
	private static AudioManager mAudioManager = null;
	/**
	 * Resource id to sample id; static, so every instance sees the same entries.
	 */
	private static volatile HashMap<Integer,Integer> ePlayClipMap = new HashMap<Integer,Integer>();
	/**
	 * True after ePause or eAllPause; it keeps a one-shot sample that finishes loading from
	 * starting.
	 */
	private static boolean bEPause = false;
	private static SoundPlayClip spclip;
	// Sample id to the loop flag of the play that waits for its load; a preloaded sample has none
	private HashMap<Integer,Boolean> eLoadLoopMap = new HashMap<Integer,Boolean>();
	// Sample id to the stream id that play() gave it, which stop, pause, resume and setLoop take
	private HashMap<Integer,Integer> eStreamMap = new HashMap<Integer,Integer>();
	
	/**
	 * Last requested volumes; used as the play volume when no AudioManager is held, and as the
	 * baseline that eSetVolume and mSetVolume compare against.
	 */
	private float eVol = 1.0f;
	private float mVol = 1.0f;
	
	private int eSound;
	private String name;
	
	
	public SoundPlayClip(Context ctx)
	{
	    // Up to 26 streams at once on the music stream; the last argument is the sample-rate
	    // quality, 0.
	    sound_pool = new SoundPool(26,AudioManager.STREAM_MUSIC,0);
	    eAudioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public SoundPlayClip(Context ctx, int rID)
	{
	    // MediaPlayer.create returns a prepared player, or null if creation fails, in which case
	    // the m methods do nothing.
	    mPlayer = MediaPlayer.create(ctx, rID);
	    mAudioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);   
	}

	/**
	 * eLoop must be set before ePlay, which keeps it for this play until the sample has loaded.
	 */
	public  void playEffectClip(Context ctx, int rID, boolean isloop)
	{
		eLoop = isloop;
		ePlay(ctx, rID);
	}
	
	synchronized public void mPlay()
	{
		if(mPlayer != null)
		{
			// Volume is read again on each start, so it follows the system volume at that moment.
			mPlayer.setVolume(getMVolume(), getMVolume());
			
			mPlayer.start();
		}
	}
	
	/**
	 * A sample loaded before plays at once. Otherwise this only starts loading, and playback
	 * happens in mListener once the sample is ready, so the listener is set before load().
	 */
	synchronized public void ePlay(Context ctx, int rID)
	{
	    Log.d(TAG, "ePlay= " +rID);
	    if(sound_pool != null)
	    {
		    Integer sampleId = ePlayClipMap.get(rID);
		    if(sampleId != null)
		    {
		    	// A loop count of -1 repeats forever, and 0 plays once. The new stream id replaces
		    	// the sample's old one, so only the latest play can be stopped or paused.
		    	eStreamMap.put(sampleId, sound_pool.play(sampleId, getEVolume(), getEVolume(), 1, eLoop ? -1 : 0, 1.0f));
		    }
		    else
		    {
			    sound_pool.setOnLoadCompleteListener(mListener);
			    sampleId = sound_pool.load(ctx, rID, 1);
			    // Stored at once so a repeat call for the same resource finds the sample id and
			    // does not load it again.
			    ePlayClipMap.put(rID, sampleId);
			    // The loop flag is kept per sample at request time, because eLoop may change
			    // before the load callback runs.
			    eLoadLoopMap.put(sampleId, eLoop);
		    }
		    bEPause = false;
		    
	    }
	}
	
	public void ePlaySp(Context ctx, int rID)
	{
	    Log.d(TAG, "ePlaySp= " +rID);
	    if(sound_pool != null)
	    {
		    // No eLoadLoopMap entry is made, so mListener does not play it; ePlay or eUnloadPlay
		    // plays it later.
		    ePlayClipMap.put(rID, sound_pool.load(ctx, rID, 1));
	    }
	}
	
	synchronized public void eUnloadPlay(Context ctx, int rID)
	{
	    Log.d(TAG, "eUnloadPlay= " +rID);
	    if(sound_pool != null)
	    {
		    // Always plays once, whatever eLoop is; rID must already be in ePlayClipMap.
		    eStreamMap.put(ePlayClipMap.get(rID), sound_pool.play(ePlayClipMap.get(rID), getEVolume(), getEVolume(), 1, 0, 1.0f));
		    bEPause = false;
	    }
	}

	synchronized public void mStop()
	{
		Log.d(TAG, "mStop  ");
		if(mPlayer != null)
		{
			mPlayer.stop();
		
			mPlayer.release();
			
			// With mPlayer null, mPlay, mPause and mResume do nothing from here on.
			mPlayer = null;
			
			Log.d(TAG, "mStop  complest and mPlayer is null");
		}
	}
	
	synchronized public void mrelease()
	{
	    Log.d(TAG, "call==>>mrelease");
		if(mPlayer != null)
		{
			mPlayer.release();
			
			mPlayer = null;
		}
	}
	
	synchronized public void eStop(int rID)
	{
		Log.d(TAG, "call==>>eStop= "+rID);
		if(sound_pool != null)
		{
		    // Clearing eLoop makes the next ePlay play once unless the loop is set again.
		    eLoop = false;
		    bEPause = false;
		    // A stop before the sample has loaded cancels its play
		    eLoadLoopMap.remove(ePlayClipMap.get(rID));
		    // eStreamId gives 0 for a sample that has never played, and 0 matches no stream.
		    sound_pool.stop(eStreamId(rID));
		}
	}
	
	synchronized public void eRelease()
	{
		Log.d(TAG, "call==>> eRelease ");
	    eLoop = false;
	    bEPause = false;
    	sound_pool.release();
    	sound_pool = null;
    	// Cleared so that no sample id from the released pool is reused; sound_pool is null
    	// afterwards, so ePlay does nothing.
    	ePlayClipMap.clear();
	    
	}
	
	private float getEVolume()
	{
		float vol;
		
		if( eAudioManager == null)
		{
			vol = eVol;
		}
		else
		{
			// Fraction of the maximum: for example, a stream at 7 of 15 gives 7 / 15 ≈ 0.47, with
			// float division because vol is a float.
			vol = eAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol = vol / eAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		
		return vol;
	}
	
	private float getMVolume()
	{
		float vol;
		
		if( mAudioManager == null)
		{
			vol = mVol;
		}
		else
		{
			vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			vol = vol / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		
		return vol;
	}
	
	synchronized public void mPause()
	{
		if(mPlayer != null)
		{
			mPlayer.pause();
		}
	}
	
	synchronized public void ePause(int rID)
	{
		if(sound_pool != null)
		{
		    sound_pool.pause(eStreamId(rID));
		    bEPause = true;
		}
	}
	
	synchronized public void mResume()
	{
		if(mPlayer != null)
		{
			mPlayer.start();
		}
	}
	
	synchronized public void eResume(int rID)
	{
		if(sound_pool != null)
		{
		    sound_pool.resume(eStreamId(rID));
		    bEPause = false;
		}
	}
	
	synchronized public void eAllPause()
	{
	    Log.d(TAG, "call==>> eAllPause ");
	    if(sound_pool != null)
	    
	    {
		bEPause = true;
		// autoPause pauses every active stream in the pool, and the flag stops one-shot samples
		// that are still loading.
		sound_pool.autoPause();
	    }
	}
	
	synchronized public void eAllResume()
	{
		Log.d(TAG, "call==>> eAllResume ");
		if(sound_pool != null)
		{
		    sound_pool.autoResume();
		    bEPause = false;
		}
	}
	
	/**
	 * Only the direction of svol against the last request, mVol, matters. The stream moves one
	 * system step and shows the volume UI.
	 */
	public void mSetVolume(float svol)
	{
		if(mAudioManager != null)
		{
			// For example, from mVol 1.0, a call with 0.5 lowers the volume one step, and a later
			// call with 0.8 raises it one step.
			if(mVol < svol )
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			else if (mVol == svol)
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			else if( mVol > svol)
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			mVol = svol;
		}
	}
	
	public void eSetVolume(int rID, float svol)
	{
	    if(eAudioManager != null)
	    {
			if(eVol < svol)
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			else if(eVol == svol)
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
			else if(eVol > svol)
				eAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			// Only the request is stored; the played volume still comes from the system stream
			// through getEVolume.
			eVol = svol;
	    }
	}
	
	synchronized public void mset_loop()
	{
		if(mPlayer != null)
		{
			mPlayer.setLooping(true);
		}
	}
	
	synchronized public void eset_loop(int rID )
	{
		if(sound_pool != null)
		{
		    // Also makes later ePlay calls loop until eStop clears the flag.
		    eLoop = true;
		    sound_pool.setLoop(eStreamId(rID), -1);
		}
	}
	

	
	synchronized public void mCleanup()
	{
		Log.d(TAG, "call==>> mCleanup ");
		if(mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		
		if(mAudioManager != null)
		{
			// The manager is dropped afterwards, so getMVolume falls back to mVol.
			mAudioManager.unloadSoundEffects();
			mAudioManager = null;
		}

	}
	
	synchronized public void eCleanup()
	{
		Log.d(TAG, "call==>> eCleanup ");
	    
	    if(sound_pool != null)
	    {
	    	sound_pool.release();
		    sound_pool = null;
	    }
	    
	    if(eAudioManager != null)
	    {
		    eAudioManager.unloadSoundEffects();
		    eAudioManager = null;
	    }
	    	    
	    eLoop = false;
	    bEPause = false;
	    // Static map, so this also empties it for every other instance.
	    ePlayClipMap.clear();
	}
	
	
	// The stream that rID's sample last played on, or 0, which is no stream
	private int eStreamId(int rID)
	{
		// A resource that has never loaded gives a null sample id, which the HashMap lookup
		// accepts and answers with null.
		Integer streamId = eStreamMap.get(ePlayClipMap.get(rID));
		return (streamId == null) ? 0 : streamId;
	}
	
	// Plays each sample that ePlay asked for as soon as it has finished loading, looped when eLoop
	// was set then; not while effects are paused, unless it loops
	SoundPool.OnLoadCompleteListener mListener =
			new SoundPool.OnLoadCompleteListener ()
			{
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
				{
				  // A load can finish after eRelease or eCleanup has released the pool; then
				  // nothing plays.
				  if (sound_pool == null) 
				  {
				    Log.d(TAG, "already release.. =>> return ");
				  }
				  else if ( status == 0 ) 
				  {
				    // Removing the entry makes each pending play start once; null means the sample
				    // was preloaded by ePlaySp or cancelled by eStop.
				    Boolean loop = eLoadLoopMap.remove(sampleId);
				    if(loop == null)
				    {
				    	Log.d(TAG, "onLoadComplete =>> preloaded or stopped ");
				    }
				    else if(loop)
				    {
				    	// A looping play starts even while effects are paused.
				    	eStreamMap.put(sampleId, soundPool.play(sampleId, getEVolume(), getEVolume(), 1, -1, 1.0f));
				    }
				    else
				    {
						Log.d(TAG, "onLoadComplete =>> play  ");
						if(!bEPause)
						{
							eStreamMap.put(sampleId, soundPool.play(sampleId, getEVolume(), getEVolume(), 1, 0, 1.0f));
				    	}
				    }
				  }
				  else
				  {
				    // A nonzero status means the load failed; nothing plays.
				    Log.d(TAG, "Fail status = "+status);
				  }
				}
			};


}
