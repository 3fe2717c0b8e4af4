/*
 * Runs the launch screen of the game: on the first run it checks free internal storage and shows a
 * memory popup if space is short, then a background task copies bundled asset folders into the
 * app's data directory. After that it plays timed logo screens, asks once for agreement, and shows
 * the main menu, whose buttons start the game, help, scores and sound toggle. Three mode flags
 * tell onKeyUp which phase is on screen, and mPause decides whether onPause stops the looping
 * background music. onActivityResult chains the game, score and exit screens by request and result
 * code.
 */
package com.almero.app.ZombieGate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZDIntro extends Activity {
	
	/**
	 * Compared in checkStorageSize with the free bytes on the data partition; the check runs only
	 * while the asset copy has not yet been recorded as done.
	 */
	static final int AVAILABLE_FREE_SIZE = 20*1024*1024; //남은 Phone Memory 20MB 
	
	/**
	 * Each display time is passed as both the length and the tick interval of a CountDownTimer, so
	 * only onFinish does any work.
	 */
	private static final int ALMERO_LOGO_TIME = 1000; // Almero Logo display time
	private static final int QUALCOMM_LOGO_TIME = 1000; // Qualcomm Logo display time
	private static final int INTRO_VIEW_TIME = 1500; // Intro screen display time
	
	/**
	 * These indices are the cases of layout_view_setting; any other value changes nothing on
	 * screen.
	 */
	private static final int ALMERO_COPY_VIEW_INDEX = 1;
	private static final int ALMERO_LOGO_VIEW_INDEX = 2;
	private static final int QUALCOMM_LOGO_VIEW_INDEX = 3;
	private static final int INTRO_VIEW_INDEX = 4;
	private static final int GAME_MAIN_VIEW_INDEX = 5;
	private static final int AGREEMENT_VIEW_INDEX = 6;
	
	private AnimationDrawable animation;
	
	/**
	 * mCopyMode is true while assets copy, mIntroViewMode during the logo sequence and mAgreeMode
	 * while the agreement screen shows; onKeyUp tests them in the order agree, copy, intro.
	 */
	private boolean mCopyMode;
	private boolean mAgreeMode;
	private boolean mIntroViewMode;
	private boolean mPause = true;
	
	static final String TAG ="ZDIntro";				
	/**
	 * Public static, so other screens share it; onCreate reassigns it each time the activity is
	 * created.
	 */
	public static SharedPreferences mSettings; //key~val의 형태로 환경설정 값을 ZDPrefs로 저장한다
	public static boolean mSound; // save sound data
	
	/* SoundPool */
	public static SoundPool mSoundPool;
    /**
     * Sample id returned by SoundPool.load, replayed for each button click at the volume from
     * getVolume.
     */
    public static int mSoundCorrect;

    /**
     * Stays null when onCreate returns early at the memory popup, which is why onPause and
     * onResume test it before use.
     */
    public static MediaPlayer mPlayer = null;
	
	/**
	 * Kept so onDestroy can cancel a copy that has not finished.
	 */
	private introCopyTask mIntroCopyTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_intro);
		
		mSettings = getSharedPreferences(ZDConfig.PREFERENCE_FILENAME, MODE_PRIVATE); 
		
		// The sound key marks the preferences as initialized; initPreferences also stores the
		// package name that the copy task uses to build its destination path.
		if( !mSettings.contains(ZDConfig.PREFERENCE_SOUND) ) {
			initPreferences();
		}
		
		// Once the copy has succeeded, the flag is true and the storage check is skipped on later
		// launches.
		if( mSettings.getBoolean(ZDConfig.PREFERENCE_COPY_TO_SDCARD, false) == false ){
			if( !checkStorageSize(AVAILABLE_FREE_SIZE) ){//남은 Phone Memory가 20MB 이하인 상태
				//메모리 부족 팝업을 띄움
				mPause = false;
				setContentView(R.layout.layout_memorypopup);
				Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
				TextView popup_text_1 = (TextView) findViewById(R.id.popup_text_1);
				popup_text_1.setTypeface(tf);
				TextView popup_text_2 = (TextView) findViewById(R.id.popup_text_2);
				popup_text_2.setTypeface(tf);
				
				ImageView popup_confirm = (ImageView)findViewById(R.id.confirm_btn);
				popup_confirm.setOnClickListener(on_memoryPopup_confirm);
				
				return;
			}
		}

		mIntroViewMode = false;
		mCopyMode = false;
		mAgreeMode = false;

		mSound = mSettings.getBoolean(ZDConfig.PREFERENCE_SOUND, true);

		/* BGM 설정 */
		mPlayer = MediaPlayer.create(this, R.raw.intro_bgm);
		mPlayer.setLooping(true);
		if(mSound){
			mPlayer.start();
		}


		/* Effect Sound 설정 */
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		mSoundCorrect = mSoundPool.load(getBaseContext(), R.raw.click_effect, 1);


		// Three startup paths: copy not done gives the progress view and copy task; copy done but
		// no agreement gives the agreement view; otherwise the logo sequence runs.
		if(mSettings.getBoolean(ZDConfig.PREFERENCE_COPY_TO_SDCARD, false) == false){
			
			mCopyMode = true;
			try {
				layout_view_setting(ALMERO_COPY_VIEW_INDEX);
				mIntroCopyTask = new introCopyTask();
				mIntroCopyTask.execute();
			} catch (Exception e) {
			}
		}
		else{
			/*******************AGREEMENT*********************************/
			if(mSettings.getBoolean(ZDConfig.PREFERENCE_AGREEMENT, false) == false){
				
				mAgreeMode = true;
				layout_view_setting(AGREEMENT_VIEW_INDEX);
			}
			else{

				mIntroViewMode = true;
				layout_view_setting(ALMERO_LOGO_VIEW_INDEX);
				
				/* ALMERO LOGO TIME*/
				new CountDownTimer(ALMERO_LOGO_TIME,ALMERO_LOGO_TIME){
					public void onTick(long millisUntilFinished) {
								
					}

					public void onFinish() {
						
						layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
						
						/* Qualcomm LOGO TIME*/
						new CountDownTimer(QUALCOMM_LOGO_TIME,QUALCOMM_LOGO_TIME){
							public void onTick(long millisUntilFinished) {
										
							}

							public void onFinish() {
								
								layout_view_setting(INTRO_VIEW_INDEX);
								new MyCount(INTRO_VIEW_TIME,INTRO_VIEW_TIME).start();
							}
						}.start();
					}
				}.start();
			}
			/************************************************************/
		}
	}
	
	private OnClickListener on_memoryPopup_confirm = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * The progress animation is started here rather than in onCreate because the window must be
	 * attached; it runs on every focus change while mCopyMode is set.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {	    
	    if(mCopyMode==true)
	    	animation.start();
	    	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		if(mAgreeMode==true){
			// Nothing
			return super.onKeyUp(keyCode, event);
		}
		if(mCopyMode==true){
			// Nothing
			return true;
		}
		else if(mIntroViewMode==true)
		{
			// Nothing
			return true;
		}
		else{
			if(keyCode==KeyEvent.KEYCODE_BACK )
			{
				mPause = false;
				startActivityForResult(new Intent(getApplicationContext(), ZDExit.class),ZDConfig.ZD_ZDEXIT_REQUEST);
				
				return true;
			}
			else{
				return super.onKeyUp(keyCode, event);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mSoundPool != null)
			mSoundPool.release(); 
		if(mPlayer != null){
			mPlayer.stop();
			mPlayer.release();
		}

		super.onDestroy();
		
		if(mIntroCopyTask!=null && mIntroCopyTask.getStatus() != AsyncTask.Status.FINISHED){
			mIntroCopyTask.cancel(true);
			mIntroCopyTask = null;
		}
	}
	
	@Override
	protected void onPause() {
		// mPause true means leaving this screen pauses the BGM. It is set false before opening
		// screens that should keep the music, and it is reset to true after every pause.
		// The memory popup creates no player.
		if(mPause==true && mPlayer != null){
			mPlayer.pause();
		}
		mPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(mPlayer != null)
		{
			if(mSound && !mPlayer.isPlaying()){
				mPlayer.start();
			}
		}
		super.onResume();
		if(OpenFeintApplication.mProcessingLogin==true)
		{
			OpenFeintApplication.mProcessingLogin = false;
			
			animation.stop();
			mIntroViewMode = true;
			layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
			mCopyMode = false;
			new MyCount(QUALCOMM_LOGO_TIME,QUALCOMM_LOGO_TIME).start();
		}
	}

    /**
     * Defaults are sound on and agreement not given; commit writes synchronously, so the package
     * name is stored before the copy task reads it.
     */
    private void initPreferences() {
		SharedPreferences.Editor prefEditor = mSettings.edit();	

		prefEditor.putBoolean(ZDConfig.PREFERENCE_SOUND, true);

		prefEditor.putString(ZDConfig.PREFERENCE_PACKAGE_NAME, this.getBaseContext().getPackageName());

		prefEditor.putBoolean(ZDConfig.PREFERENCE_AGREEMENT, false);
		
		prefEditor.commit();
	}
    
  //----------------------------------------------------------------------------------
	//  Summary  : Sound 조절 버튼을 누를 시, 수행된다
	//----------------------------------------------------------------------------------
	private OnClickListener on_sound_Click = new OnClickListener() {
		// The click plays only when turning sound off, because it is gated on mSound before the
		// toggle; the new state is stored, and the music is paused or started to match.
		public void onClick(View v) {
	
			ImageView sound_btn = (ImageView) findViewById(R.id.sound_button);
			
			if(mSound){
				mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				sound_btn.setSelected(false);						

				SharedPreferences.Editor prefEditor = mSettings.edit();

				prefEditor.putBoolean(ZDConfig.PREFERENCE_SOUND, false);

				prefEditor.commit();
				mSound = false;
				mPlayer.pause();
			}else{
				sound_btn.setSelected(true);						

				SharedPreferences.Editor prefEditor = mSettings.edit();

				prefEditor.putBoolean(ZDConfig.PREFERENCE_SOUND, true);

				prefEditor.commit();		
				mSound = true;
				mPlayer.start();				
			}
			
		}
	};
	
	//----------------------------------------------------------------------------------
		//  Summary  : START 버튼을 눌러 게임을 시작할 때, 수행된다
		//----------------------------------------------------------------------------------
		private OnClickListener on_start_Click = new OnClickListener() {
			// The music is paused here because mPause is already true, and the game's result
			// returns under the game request code.
			public void onClick(View v) {
				if(mSound){
					mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				}
				mPlayer.pause();
				startActivityForResult(new Intent(getApplicationContext(), ZombieGate.class),ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST);
			}
		};

		//----------------------------------------------------------------------------------
		//  Summary  : SCORE 버튼을 눌러 점수를 확인할 때, 수행된다
		//----------------------------------------------------------------------------------
		private OnClickListener on_score_Click = new OnClickListener() {
			// Setting mPause to true makes leaving for the leaderboard dashboard pause the music.
			public void onClick(View v) {
				if(mSound){
					mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				}
				mPause = true;
				Dashboard.open();
			}
		};

		//----------------------------------------------------------------------------------
		//  Summary  : HELP 버튼을 눌러 도움말을 확인할 때, 수행된다
		//----------------------------------------------------------------------------------
		private OnClickListener on_help_Click = new OnClickListener() {
			// mPause false keeps the music playing while help is open.
			public void onClick(View v) {
				if(mSound){
					mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				}
				mPause = false;
				startActivity(new Intent(getApplicationContext(), ZDHelp.class));

			}
		};

		private OnClickListener on_agree_Click = new OnClickListener() {
			// After the agreement is stored, if the logos were already shown, only the intro
			// screen follows, otherwise the full logo sequence runs; MyCount then finds the
			// agreement saved and opens the main menu.
			public void onClick(View v) {
				if(mSound){
					mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				}
				mPause = false;
				mAgreeMode = false;
				SharedPreferences.Editor prefEditor = mSettings.edit();

				prefEditor.putBoolean(ZDConfig.PREFERENCE_AGREEMENT, true);

				prefEditor.commit();
				
				if(mIntroViewMode ==true)
				{
					mIntroViewMode = false;
					layout_view_setting(INTRO_VIEW_INDEX);
					new MyCount(INTRO_VIEW_TIME,INTRO_VIEW_TIME).start();
				}
				else
				{
					mIntroViewMode = true;
					layout_view_setting(ALMERO_LOGO_VIEW_INDEX);
					
					/* ALMERO LOGO TIME*/
					new CountDownTimer(ALMERO_LOGO_TIME,ALMERO_LOGO_TIME){
						public void onTick(long millisUntilFinished) {
									
						}

						public void onFinish() {
							
							layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
							
							/* Qualcomm LOGO TIME*/
							new CountDownTimer(QUALCOMM_LOGO_TIME,QUALCOMM_LOGO_TIME){
								public void onTick(long millisUntilFinished) {
											
								}

								public void onFinish() {
									
									layout_view_setting(INTRO_VIEW_INDEX);
									new MyCount(INTRO_VIEW_TIME,INTRO_VIEW_TIME).start();
								}
							}.start();
						}
					}.start();
				}
			}
		};

		private OnClickListener on_cancel_Click = new OnClickListener() {
			// Declining saves nothing, so the agreement screen appears again on the next launch.
			public void onClick(View v) {
				if(mSound){
					mSoundPool.play(mSoundCorrect, getVolume(), getVolume(), 1, 0, 1f);
				}
				mPause = false;
				mAgreeMode = false;
				finish();
			}
		};
		
		/**
		 * Ends each timed sequence by re-reading the agreement flag: if it is missing, the
		 * agreement view appears and mIntroViewMode stays set so on_agree_Click shows only the
		 * intro; otherwise the main menu opens and clearing mIntroViewMode lets Back reach the
		 * exit screen.
		 */
		public class MyCount extends CountDownTimer {

			public MyCount(long millisInFuture,
			long countDownInterval) {
			super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {				
				
				if(mSettings.getBoolean(ZDConfig.PREFERENCE_AGREEMENT, false) == false){
					mAgreeMode = true;
					layout_view_setting(AGREEMENT_VIEW_INDEX);
				}
				else{
					layout_view_setting(GAME_MAIN_VIEW_INDEX);
					
					mPause = false;
					mIntroViewMode = false;
				}
			}

			@Override
			public void onTick(long leftTime) {
			}
			}
		
		private float getVolume() {
	        // Current music volume over its maximum, for example 7 of 15 gives about 0.47, which
	        // matches the 0.0 to 1.0 range SoundPool.play expects per channel.
	        float eVol = ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	        return eVol / ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    }
		
		/**
		 * Every case calls setContentView again, so views and listeners are rebuilt; only the copy
		 * case assigns animation, and the font is loaded from assets on each call.
		 */
		private void layout_view_setting(int mode){
			
			Typeface tf = Typeface.createFromAsset(getAssets(), "Fonts/ZDfont.ttf");
			
			switch(mode)
			{
			// Copy view: progress animation and first logo with its text visible, second logo
			// hidden.
			case ALMERO_COPY_VIEW_INDEX:
				setContentView(R.layout.layout_intro);
				
				ImageView image_anim = (ImageView) findViewById(R.id.progress_anim);
				image_anim.setBackgroundResource(R.anim.progress);
			    
				animation = (AnimationDrawable) image_anim.getBackground();
			    
		    	image_anim.setVisibility(View.VISIBLE);
		    	
		    	ImageView logo1 = (ImageView) findViewById(R.id.logo1_image_1);
		    	logo1.setVisibility(View.VISIBLE);
		    	
		    	TextView logo1_text_2 = (TextView) findViewById(R.id.logo1_text_2);
		    	logo1_text_2.setVisibility(View.VISIBLE);
		    	logo1_text_2.setTypeface(tf);
		    	
		    	ImageView logo2 = (ImageView) findViewById(R.id.logo2_image_1);
		    	logo2.setVisibility(View.INVISIBLE);
		    	
				break;
				
			case ALMERO_LOGO_VIEW_INDEX:
				setContentView(R.layout.layout_intro);
				
				ImageView image_anim1 = (ImageView) findViewById(R.id.progress_anim);
				image_anim1.setVisibility(View.INVISIBLE);
				
				ImageView logo1_1 = (ImageView) findViewById(R.id.logo1_image_1);
				logo1_1.setVisibility(View.VISIBLE);
				
				TextView logo1_text_3 = (TextView) findViewById(R.id.logo1_text_2);
		    	logo1_text_3.setVisibility(View.INVISIBLE);
		    	logo1_text_3.setTypeface(tf);
				
				ImageView logo2_1 = (ImageView) findViewById(R.id.logo2_image_1);
				logo2_1.setVisibility(View.INVISIBLE);
				
				break;		
				
			case QUALCOMM_LOGO_VIEW_INDEX:
				setContentView(R.layout.layout_intro);
				
				ImageView image_anim_2 = (ImageView) findViewById(R.id.progress_anim);
				image_anim_2.setVisibility(View.INVISIBLE);
				
				ImageView logo1_2 = (ImageView) findViewById(R.id.logo1_image_1);
				logo1_2.setVisibility(View.INVISIBLE);
				
				TextView logo1_text_4 = (TextView) findViewById(R.id.logo1_text_2);
		    	logo1_text_4.setVisibility(View.INVISIBLE);
		    	logo1_text_4.setTypeface(tf);
				
				ImageView logo2_2 = (ImageView) findViewById(R.id.logo2_image_1);
				logo2_2.setVisibility(View.VISIBLE);
				
				
				break;
			// The intro screen sets the layout background and hides the progress animation and
			// both logos.
			case INTRO_VIEW_INDEX:
				setContentView(R.layout.layout_intro);
				
				RelativeLayout iv = (RelativeLayout)findViewById(R.id.intro_screen);
			    iv.setBackgroundResource(R.drawable.intro_screen);
				
				ImageView image_anim_3 = (ImageView) findViewById(R.id.progress_anim);
				image_anim_3.setVisibility(View.INVISIBLE);
				
				ImageView logo1_3 = (ImageView) findViewById(R.id.logo1_image_1);
				logo1_3.setVisibility(View.INVISIBLE);
								
				TextView logo1_text_5 = (TextView) findViewById(R.id.logo1_text_2);
		    	logo1_text_5.setVisibility(View.INVISIBLE);
		    	logo1_text_5.setTypeface(tf);
				
				ImageView logo2_3 = (ImageView) findViewById(R.id.logo2_image_1);
				logo2_3.setVisibility(View.INVISIBLE);
				
				break;
				
			// The sound button's selected state mirrors mSound so its image shows whether sound is
			// on.
			case GAME_MAIN_VIEW_INDEX:
				setContentView(R.layout.layout_main);
				
				ImageView sound_btn = (ImageView)findViewById(R.id.sound_button);
				ImageView help_btn = (ImageView)findViewById(R.id.help_button);
				ImageView start_btn = (ImageView)findViewById(R.id.start_button);
				ImageView score_btn = (ImageView)findViewById(R.id.score_button);
				
				if(mSound)
					sound_btn.setSelected(true);					
				else
					sound_btn.setSelected(false);
				
				sound_btn.setOnClickListener(on_sound_Click);
				start_btn.setOnClickListener(on_start_Click);
				score_btn.setOnClickListener(on_score_Click);
				help_btn.setOnClickListener(on_help_Click);
				
				break;
			
			case AGREEMENT_VIEW_INDEX:
				setContentView(R.layout.layout_agreement);
				
				ImageView agree_btn = (ImageView)findViewById(R.id.agreement_btn);
				ImageView cancel_btn = (ImageView)findViewById(R.id.cancel_btn);
				
				agree_btn.setOnClickListener(on_agree_Click);
				cancel_btn.setOnClickListener(on_cancel_Click);
				
				break;
			}
		}

	//----------------------------------------------------------------------------------
	//  Summary  : 네트워크가 연결되어 있는지 확인한다.
	//----------------------------------------------------------------------------------	
	private boolean isNetConnected(Context context){
		// Returns false when there is no active network; the copy task uses it to choose between
		// online login and continuing offline.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? false : info.isConnected();
	}
	//----------------------------------------------------------------------------------
	//  Summary  : 다른 activity에서 현재 activity로 돌아올 때 수행된다.requestCode 별로 resultCode를 판별하여 후처리한다.
	//----------------------------------------------------------------------------------
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		int i;
		Intent mData;
		switch (requestCode) 
		{
		case ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST: //게임시작을 알려주는 activity 일 경우
			switch(resultCode){
			case ZDConfig.ZD_RESULT_ZOMBIEDEFENSE_SCORE: // Game End(Game Over)
				mPause = false;
				mData = new Intent(getApplicationContext(), ZDScore.class);
				mData.putExtra(ZDConfig.ZDEND_SCORE, data.getIntExtra(ZDConfig.ZDEND_SCORE, 0)); //현재게임에서의 획득 점수를 score activity에서 가져다 출력한다
				for(i = 0; i<ZDConfig.ZD_ITEM_NUM; i++)
				{
					// Extra keys are the prefix plus the index, for example index 0 gives the
					// prefix followed by "0"; missing extras are copied as 0 or false.
					String value = ZDConfig.ZD_ITEM_SCORE + i;
					mData.putExtra(value, data.getIntExtra(value, 0));
				}
				/* Achievement */	
				for(i = 0; i < ZDConfig.ZD_ACHIEVEMENT_NUM; i++)
				{
					String value = ZDConfig.ZD_ACHIEVEMENT_SCORE + i;
					mData.putExtra(value, data.getBooleanExtra(value, false));
				}

				startActivityForResult(mData,ZDConfig.ZD_ZDSCORE_REQUEST); //score activity로 이동한다

				break;

			default:
				break;
			}

			break;	
		case ZDConfig.ZD_ZDSCORE_REQUEST: //점수판을 알려주는 activity일 경우
			switch(resultCode){
			case ZDConfig.ZD_RESULT_ZDSCORE_REPLAY: //Play again(Game Restart)
				// Replay pauses the music just as the start button does before launching the game.
				mPlayer.pause();
				startActivityForResult(new Intent(getApplicationContext(), ZombieGate.class),ZDConfig.ZD_ZOMBIEDEFENSE_REQUEST);
				break;
			case ZDConfig.ZD_RESULT_ZDSCORE_CANCEL: // Quit(Exit Application)
				mPause = false;
				startActivityForResult(new Intent(getApplicationContext(), ZDExit.class),ZDConfig.ZD_ZDEXIT_REQUEST);

				break;
			default:
				break;
			}

			break;
		case ZDConfig.ZD_ZDEXIT_REQUEST: 

			switch(resultCode){
			case ZDConfig.ZD_RESULT_MAIN: // Quit Game
				finish();
				break;
			default:
				break;
			}

			break;

			default:
				break;
		}
	}
	
	/**
	 * Copies asset folders into the app's private data directory, whose path comes from the stored
	 * package name, and the marker assets to external storage when it is mounted; it runs off the
	 * UI thread and its Boolean result drives onPostExecute.
	 */
	private class introCopyTask extends AsyncTask<Void, Void, Boolean> {

		static final int other = 2;

		static final String SDCARD_PATH = "/mnt/sdcard";

		static final int bg_meshes_num = 57;
		static final int gui_num = 62;
		static final int arwindw_num = 80;

		static final String dALMERO = "Almero";
		static final String dARWINDOW = "ar_game";

		static final String dMarker = "marker";
		static final String dBG_MESHES = "bg_meshes";

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean isSDCard;
			
			isSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			try 
			{
				String PANAPP_PATH ="/data/data/";

				PANAPP_PATH = PANAPP_PATH.concat(mSettings.getString(ZDConfig.PREFERENCE_PACKAGE_NAME, ""));
									
				// Parents are created before children because mkdir makes one level; its result is
				// ignored, so existing directories on a rerun do no harm.
				makeDir(PANAPP_PATH +"/"+ dALMERO);
				makeDir(PANAPP_PATH +"/"+ dALMERO + "/" + dARWINDOW);
				makeDir(PANAPP_PATH +"/"+ dALMERO + "/" + dARWINDOW +"/"+ dBG_MESHES);
				
				if(isSDCard){
					makeDir(SDCARD_PATH +"/"+ dMarker);
					VGCopyAssetToTarget(dALMERO + "/" + dARWINDOW +"/"+ dMarker, SDCARD_PATH +"/"+ dMarker);
				}

				// VGCopyAssetToTarget is not recursive, so each folder level is copied by its own
				// call.
				VGCopyAssetToTarget(dALMERO, 				PANAPP_PATH +"/"+ dALMERO);
				VGCopyAssetToTarget(dALMERO + "/" + dARWINDOW, 	PANAPP_PATH +"/"+ dALMERO + "/" + dARWINDOW);
				VGCopyAssetToTarget(dALMERO + "/" + dARWINDOW +"/"+ dBG_MESHES, 	PANAPP_PATH +"/"+ dALMERO + "/" + dARWINDOW +"/"+ dBG_MESHES);

			} catch (IOException e) {
				Log.d(TAG, "ERROR Init IO");
				e.printStackTrace();
				return false;
			}

			return true;
		}

		protected void onProgressUpdate(Void... changed) {

		}

		/**
		 * Runs on the UI thread; on success both branches store the copy-done flag, so later
		 * launches skip the copy.
		 */
		protected void onPostExecute(Boolean result) {
			if (result == true) {
				if(isNetConnected(getBaseContext())){
					loginOpenfeint();
				}
				else
					introPostProcess();
			} else {
				Log.d(TAG, "Init Error ");
				System.exit(1);
			}
		}

		/**
		 * Lists the asset folder and streams each file in 32 KB chunks until read returns -1;
		 * FileOutputStream truncates, so existing files are overwritten.
		 */
		protected void VGCopyAssetToTarget(String Source, String Target)throws IOException 
		{
			AssetManager assetManager = getAssets();

			String[] filenames = assetManager.list(Source);
			Log.d(TAG, "file num = " + filenames.length);

			int i;
			for (i = 0; i < filenames.length; i++) 
			{
				// These three names are subfolders in the asset tree, copied by their own calls,
				// so opening them as files here is avoided.
				if( (filenames[i].equals(dARWINDOW)==false) && (filenames[i].equals(dMarker)==false) && (filenames[i].equals(dBG_MESHES)==false) ){
					InputStream inputStream = assetManager.open(Source + "/" + filenames[i]);

					FileOutputStream outputStream =new FileOutputStream(Target + "/" + filenames[i]);

					byte[] buffer = new byte[32768];

					int iLength;

					while ((iLength = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, iLength);
					}

					outputStream.flush();
					outputStream.close();
					inputStream.close();
				}				
			}
		}

		protected boolean deleteDir(String targetFolder) 
		{			
			return true;	
		}

		protected boolean existDir(String Dirname) 
		{
			File fdir = new File(Dirname);
			return fdir.isDirectory();

		}

		protected boolean makeDir(String Dirname) throws IOException 
		{
			File fdir = new File(Dirname);
			return fdir.mkdir();

		}

		protected long returnFileNum(String Dirname) throws IOException 
		{
			File fdir = new File(Dirname);

			return fdir.list().length;

		}
	}
	/**
	 * The copy-done flag is stored first; mPause true lets the login UI pause the music, and
	 * mProcessingLogin is set before login so onResume continues the intro afterwards.
	 */
	private synchronized void loginOpenfeint(){
		SharedPreferences.Editor prefEditor = mSettings.edit();
		
		prefEditor.putBoolean(ZDConfig.PREFERENCE_COPY_TO_SDCARD, true);

		prefEditor.commit();
		
		mPause = true;
		OpenFeintApplication.mProcessingLogin = true;
		OpenFeint.login();
	}
	
	/**
	 * Offline path: stops the progress animation, shows the second logo, and lets MyCount pick
	 * agreement or main menu after 1000 ms; clearing mCopyMode stops onWindowFocusChanged from
	 * restarting the animation.
	 */
	private synchronized void introPostProcess(){
		SharedPreferences.Editor prefEditor = mSettings.edit();
		
		prefEditor.putBoolean(ZDConfig.PREFERENCE_COPY_TO_SDCARD, true);

		prefEditor.commit();
		
		animation.stop();
		
		mIntroViewMode = true;

		layout_view_setting(QUALCOMM_LOGO_VIEW_INDEX);
		
		/* Qualcomm LOGO TIME*/
		new MyCount(QUALCOMM_LOGO_TIME,QUALCOMM_LOGO_TIME).start();
		mCopyMode = false;
	}
	
	/**
	 * Free bytes are available blocks times block size, with a long cast to avoid int overflow;
	 * for example, 10,000 blocks of 4096 bytes gives 40,960,000, which exceeds 20,971,520, so
	 * true. Exactly the needed size returns false.
	 */
	protected boolean checkStorageSize(long needSize){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		if (stat.getAvailableBlocks() * (long)stat.getBlockSize() > needSize){
			return true;
		}

		return false;
	}
}
