// Stand-in for the com.openfeint.api SDK, which cannot be had here.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Score {
	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
		public abstract void onFailure(String exceptionMessage);
	}

	private final long m_lScore;

	/**
	 * displayText is ignored here; OpenFeint shows it on the board instead of the number.
	 */
	public Score(long score, String displayText) {
		m_lScore = score;
	}

	public void submitTo(Leaderboard board, SubmitToCB cb) {
		List<Long> scores = Leaderboard.m_mapScores.computeIfAbsent(board.m_strID, k -> new ArrayList<>());
		boolean newHighScore = scores.isEmpty() || m_lScore > scores.get(0);
		scores.add(m_lScore);
		scores.sort(Collections.reverseOrder());
		cb.onSuccess(newHighScore);
	}
}
