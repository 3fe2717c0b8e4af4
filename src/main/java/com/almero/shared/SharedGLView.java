package com.almero.shared;

import android.content.Context;

import com.almero.shared3dengine.IrrlichtGLView;

// GL view of the shared AR screen
public class SharedGLView extends IrrlichtGLView
{

	public SharedGLView(Context context)
	{
		super(context);
	}

}
