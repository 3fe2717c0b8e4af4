package com.almero.shared;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.almero.shared3dengine.IRRlichtNATIVE;
import com.qualcomm.QCAR.QCAR;

/**
 * AR screen: shows the splash image while the tracker initialises in the background, then the GL
 * view of the engine with the renderer that the subclass creates.
 */
public abstract class SharedActivity extends Activity
{
	protected int mSplashScreenImageResource;

	private IRRlichtNATIVE mIRRNative;
	private SharedGLView mGlView;
	private SharedRenderer mRenderer;

	// True once the GL view is shown; from then on user actions are handled
	private boolean mInitialized = false;

	public static void loadNativeLibraries()
	{
		loadLibrary("QCAR");
		IRRlichtNATIVE.loadIRRLibrary();
	}

	/**
	 * A failed or forbidden load is logged and reported as false rather than thrown.
	 */
	public static boolean loadLibrary(String nLibName)
	{
		try
		{
			System.loadLibrary(nLibName);
			DebugLog.LOGI("Native library lib" + nLibName + ".so loaded");
			return true;
		}
		catch (UnsatisfiedLinkError e) { DebugLog.LOGE("The library lib" + nLibName + ".so could not be loaded"); }
		catch (SecurityException e) { DebugLog.LOGE("The library lib" + nLibName + ".so was not allowed to be loaded"); }
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ImageView splashScreenView = new ImageView(this);
		splashScreenView.setImageResource(mSplashScreenImageResource);
		splashScreenView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(splashScreenView);

		playBackgroundSound();

		new InitQCARTask().execute();
	}

	private class InitQCARTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			QCAR.setInitParameters(SharedActivity.this, getInitializationFlags());

			// init reports its progress up to 100; a negative value is an error
			int progress;
			do
			{
				progress = QCAR.init();
			} while (progress >= 0 && progress < 100);

			return progress == 100;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (!result)
			{
				DebugLog.LOGE("Failed to initialize QCAR");
				return;
			}

			onQCARInitialized();

			mIRRNative = new IRRlichtNATIVE();
			mGlView = createGLView(SharedActivity.this);
			mRenderer = createRenderer(mIRRNative);
			mGlView.setRenderer(mRenderer);

			// The GL view takes the place of the splash
			setContentView(mGlView);
			addFocus2MarkerView();

			mRenderer.mIsActive = true;
			mInitialized = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		QCAR.onResume();

		if (mInitialized)
		{
			mGlView.onResume();
			mRenderer.mIsActive = true;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (mInitialized)
		{
			mRenderer.mIsActive = false;
			mGlView.onPause();
		}
		QCAR.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		QCAR.deinit();
		if (mIRRNative != null)
		{
			mIRRNative.OnDestroyNative();
		}
	}

	protected boolean ready2handleUserAction()
	{
		return mInitialized;
	}

	protected abstract SharedRenderer createRenderer(IRRlichtNATIVE IRRNative);

	protected abstract SharedGLView createGLView(Context context);

	protected abstract void addFocus2MarkerView();

	protected abstract void playBackgroundSound();

	protected abstract void loadSound();

	protected abstract int getInitializationFlags();

	protected abstract void onQCARInitialized();
}
