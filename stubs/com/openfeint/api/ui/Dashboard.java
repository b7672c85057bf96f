// Stand-in for the com.openfeint.api SDK, which cannot be had here.
// Prints each board with its scores, e.g. "Leaderboard 1006967: 12, 7".
package com.openfeint.api.ui;

import com.openfeint.api.resource.Leaderboard;
import java.util.List;
import java.util.Map;

public class Dashboard {
	public static void openLeaderboards() {
		for (Map.Entry<String, List<Long>> e : Leaderboard.m_mapScores.entrySet()) {
			StringBuilder line = new StringBuilder("Leaderboard " + e.getKey() + ":");
			for (int i = 0; i < e.getValue().size(); i++)
				line.append(i == 0 ? " " : ", ").append(e.getValue().get(i));
			System.out.println(line);
		}
	}
}
