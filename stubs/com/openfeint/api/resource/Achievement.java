// Stand-in for the OpenFeint SDK's Achievement, which can't be had: with no server, the unlocked
// achievement ids are kept in memory.
package com.openfeint.api.resource;

import java.util.HashSet;

public class Achievement {

	private static final HashSet<String> mUnlocked = new HashSet<String>();

	private final String mId;

	public interface UnlockCB {
		public void onSuccess(boolean newUnlock);
		public void onFailure(String exceptionMessage);
	}

	public Achievement(String resourceID) {
		mId = resourceID;
	}

	public void unlock(UnlockCB cb) {
		boolean newUnlock;
		synchronized (mUnlocked) {
			newUnlock = mUnlocked.add(mId);
		}
		cb.onSuccess(newUnlock);
	}
}
