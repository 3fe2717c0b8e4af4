package com.almero.shared3dengine;

import android.util.Log;

public class IRRlichtNATIVE {
	
	public IRRlichtNATIVE() {
		
	}
	
	/**
	 * Call this before any native method, since those throw UnsatisfiedLinkError while the library
	 * is unloaded. A failed or forbidden load is logged and reported as false rather than thrown.
	 */
	public static boolean loadIRRLibrary() {
		// Stays true only if loadLibrary returns without either error.
		boolean result = true;
		try
		{
			System.loadLibrary("irrlicht");
			Log.i("Irrlicht", "Native library libirrlicht.so loaded");
		}
		catch (UnsatisfiedLinkError e) { Log.e("Irrlicht", "The library libirrlicht.so could not be loaded"); result = false; }
		catch (SecurityException e) { Log.e("Irrlicht", "The library libirrlicht.so was not allowed to be loaded"); result = false; }
		return result;
	} 
	
	// Returns pointer to IrrlichtDevice
	public native int InitGLNative();
	public native void OnPauseNative();
	public native void OnResumeNative();
	// Draws one frame
	public static native void OnDrawFrameNative();
	// Sends status/result data back from native part to Java part
	public native void GetStatusNative(IRRlichtStatus status);

	// Resize
	public native void ResizeNative(int w, int h);
	
	// App destroy
	public native void OnDestroyNative();
	// App create
	public native void OnCreateNative(int pIrrDevice);
	
	// Passes a path string from Java to native
	public native void EnvJ2Native(String obbPath); 
	
	// Sends input event into IRRlicht engine
	public native void SendEvent2Native(IRRlichtEvent e);

}
