/*
 * Holds the quit flag that native code fills in after each drawn frame.
 */
package com.almero.shared3dengine;

class IRRlichtStatus {
	public boolean mQuit;

}
