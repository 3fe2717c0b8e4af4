// Stand-in for the OpenFeint SDK's Leaderboard, which can't be had: a leaderboard is its id.
package com.openfeint.api.resource;

public class Leaderboard {

	final String mId;

	public Leaderboard(String resourceID) {
		mId = resourceID;
	}
}
