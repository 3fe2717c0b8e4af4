/*
 * Hosts the AR game scene on SharedActivity: it supplies the renderer and GL view, loads native
 * libraries when the class loads, runs looped background and effect sounds, and shows a
 * Focus2Marker hint image and an ad banner. The renderer calls updateFocus2MarkerView from the
 * drawing thread, and a thread started in onStart ticks every 800 ms into a Handler that applies
 * that state to the views. When the native game reports its end through ZDListener, the scores are
 * packed into a result Intent for the caller and the activity finishes.
 */
package com.almero.app.ZombieGate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.almero.app.gamesound.GameSoundManager;
import com.almero.shared.SharedActivity;
import com.almero.shared.SharedGLView;
import com.almero.shared.SharedRenderer;
import com.almero.shared3dengine.IRRlichtNATIVE;

//activity of ar game content
public class ZombieGate extends SharedActivity implements AdListener
{

    /**
     * Static, so the preference-derived path and sound flag are reachable without an instance;
     * both are set in loadZombieDefenseParam.
     */
    public static String        gFilePath;
    public static boolean       gSoundOn;

    static
    {
         // Runs once when the class is first loaded, before any instance exists, so the native
         // methods below are bound before onCreate.
         loadNativeLibraries();
         loadLibrary("ZombieGate");
    }

    /**
     * The background sound id is this base plus one, i.e. 101, used alike for start, pause and
     * resume.
     */
    private static final int START_MSOUND_IDX = 100;

    /**
     * Read by the ticker thread and by the delayed sound loads; false ends both.
     */
    private boolean bRunning = false;
    private boolean bLoadAd;

    /**
     * Written on the drawing thread through updateFocus2MarkerView and read by the handler on the
     * main thread.
     */
    private boolean bFocus2MarkerVisible = false;
    private boolean bFocus2MarkerUpdate = false;

    private Thread bgThread4Focus2Marker;
    private ImageView mFocus2MarkerView;

    private GameSoundManager mGSoundMgr;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set ahead of super.onCreate, so these already hold their values during base-class
        // creation.
        mSplashScreenImageResource = R.drawable.loading;
        loadZombieDefenseParam();
        // Sound setting
        mGSoundMgr = GameSoundManager.getInstance(this);

        super.onCreate(savedInstanceState);

        ZDListener listener = new ZDListener();
        listener.setOnZDListener(new ZDListener.OnZDListener() {

        	@Override
        	public void onZDResult(int zombie1_score, int zombie2_score, int zombie3_score,
        			int zombie4_score, int zombie5_score, int zombie6_score, int bat_score,
        			int tombstone_score, int endScore, boolean result, boolean achieve_1,
        			boolean achieve_2, boolean achieve_3, boolean achieve_4, boolean achieve_5,
        			boolean achieve_6, boolean achieve_7, boolean achieve_8, boolean achieve_9,
        			boolean achieve_10, boolean achieve_11, boolean achieve_12) {

        		Intent intent = new Intent();

        		// A true result sends the total, item scores and achievement flags under the same
        		// keys ZDScore reads; false sends an empty intent with the fail code.
        		if(result) {

	        		intent.putExtra(ZDConfig.ZDEND_SCORE, endScore);

	        		// Order fixes the index: 0 to 5 are the six zombie scores, 6 is bat and 7 is
	        		// tombstone; ZD_ITEM_NUM must not exceed 8 or the loop runs past this array.
	        		int [] item = {zombie1_score, zombie2_score, zombie3_score,
	        				zombie4_score, zombie5_score, zombie6_score,
	        				bat_score, tombstone_score};

	        		for(int index = 0; index < ZDConfig.ZD_ITEM_NUM; index++) {
	        			String item_name = ZDConfig.ZD_ITEM_SCORE + index;
	        			intent.putExtra(item_name, item[index]);
	        		}

	        		// Index 0 is achieve_1; ZD_ACHIEVEMENT_NUM must not exceed 12.
	        		boolean [] achievement = {achieve_1, achieve_2, achieve_3,
	        				achieve_4, achieve_5, achieve_6, achieve_7,
	        				achieve_8, achieve_9, achieve_10, achieve_11, achieve_12};

	        		for(int index = 0; index < ZDConfig.ZD_ACHIEVEMENT_NUM; index++) {

	        			String achieve_name = ZDConfig.ZD_ACHIEVEMENT_SCORE + index;
	        			intent.putExtra(achieve_name, achievement[index]);
	        		}

	        		setResult(ZDConfig.ZD_RESULT_ZOMBIEDEFENSE_SCORE, intent);
        		}
        		else
        		{
        			setResult(ZDConfig.ZD_RESULT_ZOMBIEDEFENSE_FAIL, intent);
        		}
    			finish();
        	}
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh thread is built on every start, since a Thread that has run cannot be started
        // again.
        bgThread4Focus2Marker = new Thread(new Runnable() {
			public void run() {

				while(bRunning) {
					try {
						// The sleep comes before each tick, so the first hint update arrives about
						// 800 ms after start; an interrupt only shortens that wait.
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					focus2markerHnd.sendMessage(focus2markerHnd.obtainMessage());
				}
			}
		});

		// Set before start so the loop condition is already true when the thread first checks it.
		bRunning = true;
		bgThread4Focus2Marker.start();
    }

    @Override
	protected void onStop() {
		super.onStop();
		// The thread sees false after its current sleep, sends at most one more message and exits;
		// join is retried through interrupts until it has ended.
		bRunning = false;

		boolean retry = true;
        while (retry) {
            try {
            	bgThread4Focus2Marker.join();
            	retry = false;
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
        }
	}
    @Override
	protected void onResume() {
		super.onResume();

		if(gSoundOn)
		{
			// Sound 101 is resumed and paused only when sound is enabled, matching
			// playBackgroundSound, which starts it only then.
			GameSoundManager.resumeSound(START_MSOUND_IDX+1);
		}

	}

    @Override
	protected void onPause() {
		super.onPause();

		if(gSoundOn)
		{
			GameSoundManager.pauseSound(START_MSOUND_IDX+1);
		}
	}

	@Override
	protected void onDestroy() {
		// Ad loading stops before the base teardown, and all sounds are released after it.
		mAdView.stopLoading();
		super.onDestroy();

		GameSoundManager.releaseAllSound();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Until the base class reports readiness, back is swallowed; other keys fall through to
		// the default handling at the end.
		if (!ready2handleUserAction())
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
				return true;
		}
		else
		{
		    if (keyCode == KeyEvent.KEYCODE_BACK)
		    {
		    	// The base handler runs first, then back returns the cancel code and closes.
		    	super.onKeyUp(keyCode, event);

		    	Intent intent = new Intent();
				setResult(ZDConfig.ZD_RESULT_ZOMBIEDEFENSE_CANCEL, intent);
		    	finish();

		    	return true;
		    }
		}
		return super.onKeyUp(keyCode, event);
	}



	public void loadZombieDefenseParam(){

    	// Sound defaults to on when no preference has been stored.
    	gSoundOn = getSharedPreferences(ZDConfig.PREFERENCE_FILENAME, MODE_PRIVATE).getBoolean(ZDConfig.PREFERENCE_SOUND, true);
    	// Builds "/data/data/<PackageName>/Almero/" from the stored preference.
    	gFilePath = "/data/data/";
    	gFilePath = gFilePath.concat(getSharedPreferences(ZDConfig.PREFERENCE_FILENAME, MODE_PRIVATE).getString(ZDConfig.PREFERENCE_PACKAGE_NAME, ""));
    	gFilePath = gFilePath.concat("/Almero/");
    }

	@Override
	protected SharedRenderer createRenderer(IRRlichtNATIVE IRRNative)
	{
		return new ZombieGateRenderer(IRRNative, this);
	}

	@Override
	protected SharedGLView createGLView(Context context)
	{
		return new ZombieGateGLView(context);
	}

	@Override
	protected void addFocus2MarkerView() {
		mFocus2MarkerView = new ImageView(this);
		mFocus2MarkerView.setImageResource(R.drawable.explain);
		// Padding, not layout rules, places both overlays; the hint sits 416 pixels down.
		mFocus2MarkerView.setPadding(0, 416, 0, 0);
		mFocus2MarkerView.setVisibility(ViewGroup.INVISIBLE);
		addContentView(mFocus2MarkerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		bFocus2MarkerUpdate = true;

		Log.e("ZombieGate", "new AdView(");
		bLoadAd = false;
		// Starts unloaded, so the first handler tick after this requests one ad and sets bLoadAd.
		mAdView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		mAdView.setPadding(159, 405, 0, 0);
		mAdView.setAdListener(this);
		addContentView(mAdView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void playBackgroundSound() {
		if(gSoundOn)
		{
			// Sound 101 starts looping, then the effect sounds are loaded in stages.
			GameSoundManager.startSound(START_MSOUND_IDX+1, true);
			loadSound();
		}
	}

	@Override
	protected void loadSound(){

		// Stage one runs with no delay, and stages two and three each follow 500 ms after the
		// previous one, about 0, 500 and 1000 ms overall. Each stage checks bRunning, so stopping
		// the activity drops the remaining stages.
		int vLoadSoundDelay = 0;

		if(gSoundOn)
		{
			// new Handler() binds to the calling thread's looper, so loadSound must run on a
			// thread that has one, such as the main thread.
			Handler h1 = new Handler();
			h1.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(bRunning)
					{
						Log.e("ZombieGate2", "Init : Load the sound 1");
						GameSoundManager.startEFSoundSP(10);
						GameSoundManager.startEFSoundSP(0);
						GameSoundManager.startEFSoundSP(1);
						Handler h2 = new Handler();
						h2.postDelayed(new Runnable()
						{

					@Override
						public void run()
						{
							if(bRunning)
							{

						Log.e("ZombieGate2", "Init : Load the sound 2");
						GameSoundManager.startEFSoundSP(2);
						GameSoundManager.startEFSoundSP(3);
						GameSoundManager.startEFSoundSP(4);
						Handler h3 = new Handler();
						h3.postDelayed(new Runnable()
						{

					@Override
						public void run()
						{
							if(bRunning)
							{

						Log.e("ZombieGate2", "Init : Load the sound 2");
						GameSoundManager.startEFSoundSP(5);
						GameSoundManager.startEFSoundSP(7);
						GameSoundManager.startEFSoundSP(9);
						GameSoundManager.startEFSoundSP(11);
						}
								}}, 500);
							}
								}}, 500);
						}
				}
			}, vLoadSoundDelay );
		}
	}

	@Override
	protected int getInitializationFlags()
	{
		// A native result of 1 gives flag 1; any other value, such as 2 or 3, gives 2.
		return getOpenGlEsVersionNative() == 1 ? 1 : 2;
	}

	@Override
	protected void onQCARInitialized()
	{
		onQCARInitializedNative();
	}

	/**
	 * Built while the activity is constructed, so its messages are handled on the main thread,
	 * where the view changes below are made.
	 */
	Handler focus2markerHnd = new Handler () {

		@Override
		public void handleMessage(Message msg) {
			// Nothing resets this flag, so once addFocus2MarkerView has run every tick reapplies
			// the current visibility and ad position.
			if(bFocus2MarkerUpdate) {

				if(bFocus2MarkerVisible) {
					// With the hint shown the ad moves up from 405 to 342 pixels; with it hidden
					// the ad returns to 405.
					mAdView.setPadding(159, 342, 0, 0);
					mFocus2MarkerView.setVisibility(ViewGroup.VISIBLE);
				}
				else
				{
					mAdView.setPadding(159, 405, 0, 0);
					mFocus2MarkerView.setVisibility(ViewGroup.INVISIBLE);
				}

				// bLoadAd limits the request to one ad per call to addFocus2MarkerView.
				if(!bLoadAd)
				{
					mAdView.loadAd(new AdRequest());
					bLoadAd = true;
					Log.e("ZombieGate", "mAdView.loadAd");
				}
			}
		}
	};

	public void updateFocus2MarkerView(boolean bVisible) {
		// Called on every frame by the renderer; only a change of state is written.
		if(bFocus2MarkerVisible != bVisible) {
			bFocus2MarkerVisible = bVisible;
			bFocus2MarkerUpdate = true;
		}
	}

	public native int getOpenGlEsVersionNative();

	public native void onQCARInitializedNative();

	@Override
	public void onDismissScreen(Ad arg0) {
		// Every ad callback only logs.
		Log.e("ZombieGate", "onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.e("ZombieGate", "onFailedToReceiveAd " + arg1);

	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.e("ZombieGate", "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		Log.e("ZombieGate", "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		Log.e("ZombieGate", "onReceiveAd");
	}
}
