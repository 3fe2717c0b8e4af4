// Stand-in for the OpenFeint SDK's OpenFeint class, which can't be had: only the call the app makes.
// The sign-in service is not rebuilt, so login shows nothing.
package com.openfeint.api;

public class OpenFeint {

	public static void login() {
	}
}
