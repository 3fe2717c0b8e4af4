/*
 * Bridges GLSurfaceView's render callbacks to the native engine: surface creation initialises GL
 * and keeps the returned device handle, size changes trigger a native resize, and each frame draws
 * and then copies native status into one reused object.
 */
package com.almero.shared3dengine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IRRlichtRenderer implements GLSurfaceView.Renderer
{
	public int pIRRDevice=0;
	protected IRRlichtNATIVE mIRRNative;
	private IRRlichtStatus mStatus;
	private int mWindowWidth;
	private int mWindowHeight;
	
	public IRRlichtRenderer(IRRlichtNATIVE IRRNative)
	{
		mIRRNative=IRRNative;

		mStatus = new IRRlichtStatus();
		mStatus.mQuit = false;
		
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		pIRRDevice = mIRRNative.InitGLNative();
		Log.i("IrrlichtGLView", "onSurfaceCreated");
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Log.i("IrrlichtGLView", "onSurfaceChanged width=" + width + "height=" + height);
		mWindowWidth = width;
		mWindowHeight = height;
		
		mIRRNative.ResizeNative(width, height);
		
	}

	public void onDrawFrame(GL10 gl)
	{
		IRRlichtNATIVE.OnDrawFrameNative();
		
		// Status is read only after drawing, so it reflects this frame; a set quit flag is only
		// logged.
		mIRRNative.GetStatusNative(mStatus);
		if(mStatus.mQuit)
			Log.e("MESSAGE","QUIT");
		
	}

}
