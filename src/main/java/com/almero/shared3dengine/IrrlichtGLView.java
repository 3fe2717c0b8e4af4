package com.almero.shared3dengine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GL view of the engine. Each touch is handed to the engine of its renderer on the GL thread.
 */
public class IrrlichtGLView extends GLSurfaceView
{
	private IRRlichtRenderer mRenderer;

	public IrrlichtGLView(Context context)
	{
		super(context);
	}

	@Override
	public void setRenderer(Renderer renderer)
	{
		super.setRenderer(renderer);
		mRenderer = (IRRlichtRenderer) renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final IRRlichtEvent irrEvent = new IRRlichtEvent();
		irrEvent.mAction = event.getAction();
		irrEvent.mX = event.getX();
		irrEvent.mY = event.getY();

		queueEvent(new Runnable() {
			public void run() {
				mRenderer.mIRRNative.SendEvent2Native(irrEvent);
			}
		});
		return true;
	}
}
