/*
 * Carries one input action and its X and Y position for SendEvent2Native.
 */
package com.almero.shared3dengine;

class IRRlichtEvent {
	public int mAction;
	public float mX;
	public float mY;
}
