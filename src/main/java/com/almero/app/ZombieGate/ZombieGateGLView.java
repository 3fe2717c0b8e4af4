/*
 * Plain SharedGLView subclass that only passes the context on; createGLView returns it.
 */
package com.almero.app.ZombieGate;

import android.content.Context;

import com.almero.shared.SharedGLView;

//Custom GLSurface View
public class ZombieGateGLView extends SharedGLView
{

    public ZombieGateGLView(Context context)
	{
        super(context);
    }

}
