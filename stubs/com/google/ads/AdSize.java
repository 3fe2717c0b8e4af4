// Stand-in for the AdMob SDK's AdSize, which can't be had: the banner size alone.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
