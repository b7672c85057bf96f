// Stand-in for the com.openfeint.api SDK, which cannot be had here.
// The scores are kept in memory: board id -> its scores, best first.
package com.openfeint.api.resource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	public static final Map<String, List<Long>> m_mapScores = new LinkedHashMap<>();

	final String m_strID;

	public Leaderboard(String id) {
		m_strID = id;
	}
}
