/*
 * Shows the end-of-round results passed in through intent extras, posts the total to an OpenFeint
 * leaderboard, unlocks each achievement flagged true, and returns a result code to the caller for
 * main menu, retry or back. onCreate reads all extras into fields before displayScore, posterScore
 * and unlockAchievement use them. Background music lives in ZDIntro's shared player and sound
 * pool, and mPause decides whether leaving this screen pauses that player.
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
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class ZDScore extends Activity {

	private int endScore;

	/**
	 * Per-item scores, indexed in the order the sender packed them; an absent extra reads as 0.
	 */
	private int [] item = new int[ZDConfig.ZD_ITEM_NUM];
	/**
	 * An absent achievement extra reads as false, so a missing flag unlocks nothing.
	 */
	private boolean [] achievement = new boolean[ZDConfig.ZD_ACHIEVEMENT_NUM];

	/**
	 * True by default so any pause, including one caused by opening the dashboard, pauses the
	 * shared player; the back key and both exit buttons clear it just before finish, so closing
	 * this screen skips that pause.
	 */
	private boolean mPause = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_score);

		endScore = getIntent().getIntExtra(ZDConfig.ZDEND_SCORE, 0);

		for(int index = 0; index < ZDConfig.ZD_ITEM_NUM; index++) {
			// Keys are the prefix followed by the index, e.g. index 3 yields ZD_ITEM_SCORE + "3";
			// they must match the keys the game activity writes.
			String item_name = ZDConfig.ZD_ITEM_SCORE + index;
			item[index] = getIntent().getIntExtra(item_name, 0);
		}

		for(int index = 0; index < ZDConfig.ZD_ACHIEVEMENT_NUM; index++) {
			String achieve_name = ZDConfig.ZD_ACHIEVEMENT_SCORE + index;
			achievement[index] = getIntent().getBooleanExtra(achieve_name, false);
		}

		ImageView main = (ImageView)findViewById(R.id.score_main);
		main.setOnClickListener(on_main_Click);

		ImageView retry = (ImageView)findViewById(R.id.score_retry);
		retry.setOnClickListener(on_retry_Click);

		ImageView ranking_btn = (ImageView)findViewById(R.id.openfeint_btn);
		ranking_btn.setOnClickListener(on_openfeint_Click);

		displayScore(endScore);

		// Send score data to openfeint
		posterScore(endScore);

		// Unlock achievements
		unlockAchievement();
	}

	@Override
	protected void onPause() {

		if(mPause) {
			// Pause current player
			ZDIntro.mPlayer.pause();
		}
		// Reset after every pause so a later pause of this instance pauses the player unless the
		// flag is cleared again.
		mPause = true;

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Start background sound
	    if(ZDIntro.mPlayer != null) {
	    	// Restarts only when sound is enabled and the player is not already playing, so a
	    	// running track is left alone.
	    	if(ZDIntro.mSound && !ZDIntro.mPlayer.isPlaying()) ZDIntro.mPlayer.start();
	    }
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back clears mPause like the buttons do, so onPause leaves the shared player running,
			// and it reports the cancel code rather than main or replay.
			mPause = false;
			Intent intent = new Intent();
			setResult(ZDConfig.ZD_RESULT_ZDSCORE_CANCEL, intent);

			finish();

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private View.OnClickListener on_main_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Play correct sound
		    if(ZDIntro.mSound) ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);

		    // Clearing mPause before finish keeps onPause from pausing the shared player as this
		    // screen closes.
		    mPause = false;
			Intent intent = new Intent();
			setResult(ZDConfig.ZD_RESULT_ZDSCORE_MAIN, intent);

			finish();
		}
	};

	private View.OnClickListener on_retry_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Play correct sound
		    if(ZDIntro.mSound) ZDIntro.mSoundPool.play(ZDIntro.mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);

		    mPause = false;
			Intent intent = new Intent();
			setResult(ZDConfig.ZD_RESULT_ZDSCORE_REPLAY, intent);

			finish();
		}
	};

	private View.OnClickListener on_openfeint_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Leaves mPause set, so the pause that follows opening the dashboard pauses the
			// player; onResume restarts it on return.
			mPause = true;

			// Open dashboard
			Dashboard.open();
		}
	};

	private float getVolume(){

		// Returns the music stream's level as a fraction of its maximum, e.g. level 6 of 15 gives
		// 0.4, which is passed to SoundPool.play as both left and right volume.
		float eVol=((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		return eVol/((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private void posterScore(int endScore) {

	    Score s = new Score(endScore, null);

	    // Add score to the leaderboard
	    final Leaderboard l = new Leaderboard(ZDConfig.ZD_LEADERBOARD_ID);

	    // Post score
	    s.submitTo(l, new Score.SubmitToCB() {
	        // Submission reports back through these callbacks, which only show a short toast on
	        // success or with the failure message.
	        @Override
	        public void onSuccess(boolean newHighScore) {
	            Toast.makeText(ZDScore.this, "Score posted.",
	            		Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onFailure(String exceptionMessage) {
	            Toast.makeText(ZDScore.this, "Error (" + exceptionMessage + ") posting score.",
	            		Toast.LENGTH_SHORT).show();
	        }
	    });
	}

	private void unlockAchievement() {

		// Only flagged indices are unlocked, each by its own OpenFeint call whose outcome is
		// ignored.
		for(int index = 0; index < ZDConfig.ZD_ACHIEVEMENT_NUM; index++) {

			// Check achievement state
			if(achievement[index]) {
				// Achievement ids are spaced 10 apart
				int achieve_id_number = ZDConfig.ZD_ACHIEVE_ID_1 + (index * ZDConfig.ZD_ACHIEVE_ID_INCREMENT);
				// For example, index 2 maps to ZD_ACHIEVE_ID_1 plus twice ZD_ACHIEVE_ID_INCREMENT,
				// turned into a decimal string for the Achievement id.
				String achieve_id = achieve_id_number + "";

				Achievement a = new Achievement(achieve_id);
				a.unlock(new Achievement.UnlockCB()
				{
					@Override
					public void onSuccess(boolean newUnlock)
					{
					}

					@Override
					public void onFailure(String exceptionMessage)
					{
					}
				});
			}
		}
	}

	private void displayScore(int endScore) {

		// Set data to view (item score)
		Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
		// One font asset is loaded once and shared by every item text view and the total.
		for(int index = 0; index < ZDConfig.ZD_ITEM_NUM; index++) {

			// Relies on score_1 to score_8 being consecutive and in item order.
			TextView score = (TextView)findViewById(R.id.score_1 + index);
			score.setTypeface(tf);

			String text = item[index] + "";
			score.setText(text);
		}

		// Set data to view (total score)
		TextView total = (TextView)findViewById(R.id.score_total);
		total.setTypeface(tf);

		String text2 = endScore + "";
		total.setText(text2);
	}
}
