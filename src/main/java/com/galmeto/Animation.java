package com.galmeto;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A list of drawable frames. Each frame stays delay + 1 ticks and is drawn with its top-left at
 * (x + jx, y + jy).
 */
public class Animation {
	ArrayList<int[]> m_Frame = new ArrayList<int[]>();	// id, delay, jx, jy, attack
	int m_iNow;
	int m_iNowDelay;

	void Add(int id, int delay, int jx, int jy, int attack) {
		m_Frame.add(new int[]{id, delay, jx, jy, attack});
	}

	void Init() {
		m_iNow = 0;
		m_iNowDelay = 0;
	}

	/**
	 * One tick. Returns true once the last frame's ticks are done; a looping animation then starts
	 * again, otherwise it stays on its last frame.
	 */
	boolean Tick(boolean bLoop) {
		// With delay 2 a frame shows while m_iNowDelay is 0, 1 and 2, three ticks; the increment
		// to 3 moves on.
		if (++m_iNowDelay > m_Frame.get(m_iNow)[1]) {
			if (m_iNow + 1 < m_Frame.size()) {
				m_iNow++;
				m_iNowDelay = 0;
			} else if (bLoop) {
				m_iNow = 0;
				m_iNowDelay = 0;
			} else {
				// Pinned past the delay, every later call lands here again and keeps returning
				// true.
				m_iNowDelay = m_Frame.get(m_iNow)[1] + 1;
				return true;
			}
		}
		return false;
	}

	void doAni() {
		Tick(true);
	}

	boolean EndAni() {
		return Tick(false);
	}

	/**
	 * bDir true mirrors the frame about x.
	 */
	void DrawSpr(float x, float y, boolean bDir) {
		int[] frame = m_Frame.get(m_iNow);
		if (bDir) {
			// Mirrored, jx counts leftward and the width is taken off, so the right edge sits jx
			// left of x.
			Sprite.GetInstance().PutSprite(x - frame[2] - GetWidth(), y + frame[3], frame[0], 255, true, false, false, false);
		} else {
			Sprite.GetInstance().PutSprite(x + frame[2], y + frame[3], frame[0], 255, false, false, false, false);
		}
	}

	/**
	 * Draws frame index scaled by fZoom. bCenterX and bCenterY centre it on x or y; otherwise the
	 * frame's offsets place it.
	 */
	void doDrawZoom(float x, float y, boolean bCenterX, boolean bMirrorX, boolean bCenterY, int index, boolean bMirrorY, float fZoom) {
		int[] frame = m_Frame.get(index);
		Bitmap bmp = Sprite.GetInstance().GetBitmap(frame[0]);
		float w = bmp.getWidth() * fZoom;
		float h = bmp.getHeight() * fZoom;
		// Centring drops the offset: a 40-pixel frame at zoom 1.5 is 60 wide and starts at x - 30.
		float left = bCenterX ? x - w / 2 : x + frame[2];
		float top = bCenterY ? y - h / 2 : y + frame[3];
		Sprite.GetInstance().DrawBitmap(bmp, null, new RectF(left, top, left + w, top + h), 255, bMirrorX, bMirrorY);
	}

	void DrawSprIndex(float x, float y, boolean bCenterX, boolean bMirrorX, boolean bCenterY, int index, boolean bMirrorY, int alpha) {
		int[] frame = m_Frame.get(index);
		// A centred axis takes x or y as the centre and ignores the offset; PutSprite then
		// subtracts half the size.
		Sprite.GetInstance().PutSprite(bCenterX ? x : x + frame[2], bCenterY ? y : y + frame[3], frame[0], alpha, bMirrorX, bCenterX, bMirrorY, bCenterY);
	}

	int GetWidth() {
		return Sprite.GetInstance().GetSpriteWidth(m_Frame.get(m_iNow)[0]);
	}

	int GetHeight() {
		return Sprite.GetInstance().GetBitmap(m_Frame.get(m_iNow)[0]).getHeight();
	}

	int GetAttack() {
		return m_Frame.get(m_iNow)[4];
	}

	int GetNowDelay() {
		return m_iNowDelay;
	}

	int GetJX() {
		return m_Frame.get(m_iNow)[2];
	}
}
