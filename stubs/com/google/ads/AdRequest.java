// Stand-in for the AdMob SDK's AdRequest, which can't be had: a request for one ad.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NETWORK_ERROR
	}
}
