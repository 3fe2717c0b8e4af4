/*
 * Shows an exit confirmation popup and returns the user's choice to the caller as a result code:
 * confirm gives ZD_RESULT_MAIN, while the cancel button or the back key gives ZD_RESULT_CANCEL. It
 * uses the music player, sound flag and sound pool held statically by ZDIntro. The music pauses
 * when the popup is left any other way and restarts on resume.
 */
package com.almero.app.ZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZDExit extends Activity{

	/**
	 * Stays true unless the popup is closing itself, so onPause can tell a deliberate close, which
	 * leaves the music playing, from the app going to the background.
	 */
	private boolean mPause = true;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exitpopup);
		
		Typeface face = Typeface.createFromAsset(
				getAssets(),
				"Fonts/ZDfont.ttf");
		TextView tv = (TextView)findViewById(R.id.popup_text_1);
		tv.setTypeface(face);
		
		ImageView mConfirmButton = (ImageView)findViewById(R.id.confirm_btn);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click sound plays only when sound is on, at the music stream's relative
				// volume.
				if(ZDIntro.mSound){
					ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
				}
				mPause = false;
				Intent intent = new Intent();
				setResult(ZDConfig.ZD_RESULT_MAIN, intent);
				finish();
			}
		});
		
		ImageView mCancelButton = (ImageView)findViewById(R.id.cancel_btn);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ZDIntro.mSound){
					ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1.0f);
				}
				mPause = false;
				Intent intent = new Intent();
				setResult(ZDConfig.ZD_RESULT_CANCEL, intent);
				finish();
			}
		});
	}
	
	protected void onPause() {
		if(mPause){
			ZDIntro.mPlayer.pause();
		}
		// Reset so that a later pause which is not a self-close pauses the music again.
		mPause = true;
		super.onPause();
	}

	protected void onResume(){
		super.onResume();
		if(ZDIntro.mPlayer != null){
			if(ZDIntro.mSound){
				if(!ZDIntro.mPlayer.isPlaying()){
					ZDIntro.mPlayer.start();
				}
			}
		}
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mPause = false;
			Intent intent = new Intent();
			setResult(ZDConfig.ZD_RESULT_CANCEL, intent);
			finish();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}
	
	private float getVolume() {
		float actualVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Ratio of current to maximum music volume, for example 6 of 15 gives 0.4, used for both
		// channels.
		return actualVolume / maxVolume;
	}
}
