// Stand-in for the OpenFeint SDK's Score, which can't be had: with no leaderboard server, the best
// score of each leaderboard is kept in memory.
package com.openfeint.api.resource;

import java.util.HashMap;

public class Score {

	private static final HashMap<String, Long> mBestScores = new HashMap<String, Long>();

	private final long mScore;

	public interface SubmitToCB {
		public void onSuccess(boolean newHighScore);
		public void onFailure(String exceptionMessage);
	}

	public Score(long score, String displayText) {
		mScore = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		boolean newHighScore;
		synchronized (mBestScores) {
			Long best = mBestScores.get(leaderboard.mId);
			newHighScore = best == null || mScore > best;
			if (newHighScore) {
				mBestScores.put(leaderboard.mId, mScore);
			}
		}
		cb.onSuccess(newHighScore);
	}
}
