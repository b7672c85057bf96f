package com.galmeto;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The sprites of one sheet: each line of a *_spr file is "x y w h", a rectangle in the sheet.
 */
public class SprMgr {
	ArrayList<Rect> m_Spr = new ArrayList<Rect>();

	void Load(int iRscIndex) {
		m_Spr.clear();
		// split drops a trailing newline, but a blank line inside the file throws in parseInt.
		for (String szLine : FileIO.GetInstance().GetRawString(iRscIndex).split("\n")) {
			String[] szValue = szLine.trim().split(" +");
			int x = Integer.parseInt(szValue[0]);
			int y = Integer.parseInt(szValue[1]);
			// Width and height become edges: "10 20 30 40" gives Rect(10, 20, 40, 60).
			m_Spr.add(new Rect(x, y, x + Integer.parseInt(szValue[2]), y + Integer.parseInt(szValue[3])));
		}
	}

	/**
	 * Top-left at (x, y); bMirror flips the sprite in place.
	 */
	void Draw(float x, float y, int index, Bitmap bmp, boolean bMirror) {
		Rect r = m_Spr.get(index);
		Sprite.GetInstance().DrawBitmap(bmp, r, new RectF(x, y, x + r.width(), y + r.height()), 255, bMirror, false);
	}

	void Draw(float x, float y, int index, Bitmap bmp) {
		Draw(x, y, index, bmp, false);
	}

	void DrawCenter(float x, float y, int index, Bitmap bmp) {
		Rect r = m_Spr.get(index);
		// Halves are integer: a 31-wide sprite starts 15 left of x.
		Draw(x - r.width() / 2, y - r.height() / 2, index, bmp);
	}
}
