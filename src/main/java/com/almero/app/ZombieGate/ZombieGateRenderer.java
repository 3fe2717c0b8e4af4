/*
 * Draws a frame only while the native pose check succeeds for the current device, resuming the
 * native engine and hiding the activity's marker hint; otherwise it pauses the engine and shows
 * the hint.
 */
package com.almero.app.ZombieGate;

import com.almero.shared.SharedRenderer;
import com.almero.shared3dengine.IRRlichtNATIVE;

import javax.microedition.khronos.opengles.GL10;

public class ZombieGateRenderer extends SharedRenderer
{

	private boolean bGameInitialized = false;
	private int mDelayCount = 0;
	private int mWinHeight4noRepeat = 0;
	private int mWinWidth4noRepeat = 0;

	private ZombieGate mZombieDefense;

	public ZombieGateRenderer(IRRlichtNATIVE IRRNative, ZombieGate zombieGate)
	{
		super(IRRNative);

		mZombieDefense = zombieGate;
	}

    @Override
	public void onDrawFrame(GL10 gl)
    {
    	if (!mIsActive) return;

		if(OnUpdatePose(pIRRDevice))
		{
			mIRRNative.OnResumeNative();
			super.onDrawFrame(gl);	// DO ZombieDefense LOGIC HERE

			mZombieDefense.updateFocus2MarkerView(false);
		}
		else
		{
			mIRRNative.OnPauseNative();
			mZombieDefense.updateFocus2MarkerView(true);
		}

    }

    public native boolean OnUpdatePose(int irrDevice);

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    	// Two identical sizes in a row drop the second call: 480x800 is forwarded and stored, a
    	// repeat 480x800 resets the store to zero and is skipped, and a third 480x800 is forwarded
    	// again.
    	if(mWinHeight4noRepeat == height && mWinWidth4noRepeat == width)
    	{
    		mWinHeight4noRepeat = 0;
    		mWinWidth4noRepeat = 0;
    	}
    	else
    	{
    		mWinHeight4noRepeat = height;
    		mWinWidth4noRepeat = width;

			super.onSurfaceChanged(gl, width, height);
		}
    }

}
