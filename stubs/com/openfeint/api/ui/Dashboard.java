// Stand-in for the OpenFeint SDK's dashboard, which can't be had: the leaderboard service is not
// rebuilt, so open shows nothing.
package com.openfeint.api.ui;

public class Dashboard {

	public static void open() {
	}
}
