package com.galmeto;

/**
 * Attack boxes of a fighter. Line n of a *_col file matches animation n, one
 * "x1,y1,x2,y2,att" per motion: the box relative to the feet facing right, and its attack type.
 */
public class col {
	/**
	 * Empty until ColLoad, so every Get reads 0 before it.
	 */
	int[][][] m_Col = new int[0][][];	// [animation][motion][x1, y1, x2, y2, att]
	int[][] m_iATT = new int[0][];

	void ColLoad(int iRscIndex) {
		m_Col = AniMgr.LoadTable(iRscIndex);
		m_iATT = new int[m_Col.length][];
		for (int i = 0; i < m_Col.length; i++) {
			m_iATT[i] = new int[m_Col[i].length];
		}
		Restore();
	}

	/**
	 * Every attack type back to its loaded value.
	 */
	void Restore() {
		for (int i = 0; i < m_Col.length; i++) {
			for (int m = 0; m < m_Col[i].length; m++) {
				// Each motion needs at least five values, or this throws.
				m_iATT[i][m] = m_Col[i][m][4];
			}
		}
	}

	int Get(int ani, int motion, int index) {
		// An animation or motion past the table's end reads as 0 for every field.
		if (ani < m_Col.length && motion < m_Col[ani].length) {
			// Only the attack type reads the live copy that SetATTClear zeroes.
			return index == 4 ? m_iATT[ani][motion] : m_Col[ani][motion][index];
		}
		return 0;
	}

	int GetAX1(int ani, int motion) { return Get(ani, motion, 0); }
	int GetAY1(int ani, int motion) { return Get(ani, motion, 1); }
	int GetAX2(int ani, int motion) { return Get(ani, motion, 2); }
	int GetAY2(int ani, int motion) { return Get(ani, motion, 3); }
	int GetATT(int ani, int motion) { return Get(ani, motion, 4); }

	/**
	 * The motion's attack counts once: it stays 0 until Restore.
	 */
	void SetATTClear(int ani, int motion) {
		if (ani < m_Col.length && motion < m_Col[ani].length) {
			m_iATT[ani][motion] = 0;
		}
	}
}
