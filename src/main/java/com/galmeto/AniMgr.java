package com.galmeto;

import android.graphics.Bitmap;

/**
 * Animations over a sprite sheet. Line n of an *_ani file is animation n: motions separated by
 * spaces, each "sprite,delay,dx,dy". A motion stays delay + 1 ticks; Ani_cnt counts the ticks spent
 * in it, 0 on its first.
 */
public class AniMgr {
	int[][][] m_Ani;	// [animation][motion][sprite, delay, dx, dy]
	int m_iNowAni;
	int Now_Motion;
	int Ani_cnt;

	/**
	 * Reads a raw text of lines of space-separated motions, each a comma-separated list of ints.
	 * The *_col files share this layout.
	 */
	static int[][][] LoadTable(int iRscIndex) {
		String[] szLine = FileIO.GetInstance().GetRawString(iRscIndex).split("\n");
		int[][][] iTable = new int[szLine.length][][];
		for (int i = 0; i < szLine.length; i++) {
			// Trimming and splitting on runs of spaces allows any number of spaces between
			// motions. A blank line still yields one empty motion, and parseInt throws on it.
			String[] szMotion = szLine[i].trim().split(" +");
			iTable[i] = new int[szMotion.length][];
			for (int m = 0; m < szMotion.length; m++) {
				String[] szValue = szMotion[m].split(",");
				iTable[i][m] = new int[szValue.length];
				for (int v = 0; v < szValue.length; v++) {
					iTable[i][m][v] = Integer.parseInt(szValue[v].trim());
				}
			}
		}
		return iTable;
	}

	void AniLoad(int iRscIndex) {
		m_Ani = LoadTable(iRscIndex);
		m_iNowAni = 0;
		_Init();
	}

	void _Init() {
		Now_Motion = 0;
		Ani_cnt = 0;
	}

	/**
	 * One tick of animation n; another animation than the current one starts at motion 0. Returns
	 * true once the last motion's ticks are done: a looping animation then starts again, otherwise
	 * it stays on its last motion.
	 */
	boolean Tick(int n, boolean bLoop) {
		// A change of animation spends this tick on the reset, so motion 0 shows with Ani_cnt 0
		// and counting starts on the next call.
		if (n != m_iNowAni) {
			m_iNowAni = n;
			_Init();
			return false;
		}
		int[][] iMotion = m_Ani[n];
		// With delay 2 the motion shows while Ani_cnt is 0, 1 and 2, three ticks; the increment to
		// 3 moves on.
		if (++Ani_cnt > iMotion[Now_Motion][1]) {
			if (Now_Motion + 1 < iMotion.length) {
				Now_Motion++;
				Ani_cnt = 0;
			} else if (bLoop) {
				_Init();
			} else {
				// Pinned at delay + 1, every later call lands here again and keeps returning true.
				Ani_cnt = iMotion[Now_Motion][1] + 1;
				return true;
			}
		}
		return false;
	}

	void _Ani(int n) {
		Tick(n, true);
	}

	boolean _end_motion(int n) {
		return Tick(n, false);
	}

	int GetNow_Motion() {
		return Now_Motion;
	}

	/**
	 * Draws the current motion for feet at (x, y), mirrored about x when dir is User._Dir_Left.
	 */
	void _Put(float x, float y, int dir, SprMgr pSpr, Bitmap bmp) {
		int[] iMotion = m_Ani[m_iNowAni][Now_Motion];
		if (dir == User._Dir_Left) {
			// Mirrored, dx counts leftward and the width is taken off, so the right edge sits dx
			// left of x.
			pSpr.Draw(x - iMotion[2] - pSpr.m_Spr.get(iMotion[0]).width(), y + iMotion[3], iMotion[0], bmp, true);
		} else {
			pSpr.Draw(x + iMotion[2], y + iMotion[3], iMotion[0], bmp, false);
		}
	}
}
