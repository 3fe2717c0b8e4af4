package com.almero.shared;

import com.almero.shared3dengine.IRRlichtNATIVE;
import com.almero.shared3dengine.IRRlichtRenderer;
import com.qualcomm.QCAR.QCAR;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SharedRenderer extends IRRlichtRenderer
{
	/**
	 * Set on the UI thread by SharedActivity, read on the GL thread: true while the screen is
	 * initialised and resumed.
	 */
	public volatile boolean mIsActive = false;

	public SharedRenderer(IRRlichtNATIVE IRRNative)
	{
		super(IRRNative);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// IRRlichtRenderer gets the device from InitGLNative first
		super.onSurfaceCreated(gl, config);
		mIRRNative.OnCreateNative(pIRRDevice);

		QCAR.onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		super.onSurfaceChanged(gl, width, height);

		QCAR.onSurfaceChanged(width, height);
	}
}
