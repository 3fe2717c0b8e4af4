/*
 * Relays a finished game's results to one callback held in a static field: setOnZDListener
 * replaces any earlier listener, and ZombieGateResult forwards eight per-type scores, the total, a
 * restart flag and twelve achievement flags unchanged. A listener must be registered before
 * results are sent.
 */
package com.almero.app.ZombieGate;

public class ZDListener {
	/**
	 * OnZDListener 선언
	 */
	static OnZDListener OnZDListener = null;

	/**
	 * OnZDListener 바인딩 설정
	 */
	public void setOnZDListener(OnZDListener listener) {
		// The field is static, so every instance shares the last listener set.
		OnZDListener = listener;
	}

	/**
	 * Interface
	 */
	public interface OnZDListener {
		public void onZDResult(int score_z1, int score_z2, int score_z3, int score_z4, int score_z5, int score_z6,
				int score_z7, int score_z8,
				int score, boolean isRestart, 
				boolean achievement0, boolean achievement1, boolean achievement2, 
				boolean achievement3, boolean achievement4, boolean achievement5, 
				boolean achievement6, boolean achievement7, boolean achievement8,
				boolean achievement9, boolean achievement10, boolean achievement11);
	}
	
	/**
	 * OnZDListener 호출
	 * 호출시 OnZDListener 바인딩 되어있는 곳으로 리턴값을 보냄
	 ***/
	public static void ZombieGateResult(int score_z1, int score_z2, int score_z3, int score_z4, int score_z5, int score_z6,
			int score_z7, int score_z8,
			int score, boolean isRestart, 
			boolean achievement0, boolean achievement1, boolean achievement2, 
			boolean achievement3, boolean achievement4, boolean achievement5, 
			boolean achievement6, boolean achievement7, boolean achievement8,
			boolean achievement9, boolean achievement10, boolean achievement11) {
		// Arguments are passed in the same order the interface declares them.
		OnZDListener.onZDResult(score_z1, score_z2, score_z3, score_z4, score_z5, score_z6, score_z7, 
				score_z8, score,
				isRestart, 
				achievement0, achievement1, achievement2, 
				achievement3, achievement4, achievement5, 
				achievement6, achievement7, achievement8, 
				achievement9, achievement10, achievement11);
	}
}
