package com.galmeto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Hashtable;

/**
 * Singleton that draws drawable resources on Define's canvas in 480x320 coordinates. Each resource
 * is decoded once, on its first use.
 */
public class Sprite {
	private static Sprite m_Instance = new Sprite();

	public static Sprite GetInstance() {
		return m_Instance;
	}

	Hashtable<Integer, Bitmap> m_Bitmap = new Hashtable<Integer, Bitmap>();
	Paint m_Paint = new Paint();

	Bitmap GetBitmap(int id) {
		Bitmap bmp = m_Bitmap.get(id);
		if (bmp == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// No density scaling, so sizes stay in the image's own pixels, the units the sprite
			// rectangles and offsets use.
			opt.inScaled = false;
			bmp = BitmapFactory.decodeResource(GameView.mContext.getResources(), id, opt);
			// Nothing here removes an entry, so each decoded bitmap stays for the life of the
			// table.
			m_Bitmap.put(id, bmp);
		}
		return bmp;
	}

	/**
	 * Draws the src part of bmp into dst. Mirroring is done about the centre of dst, so the image
	 * keeps its place.
	 */
	void DrawBitmap(Bitmap bmp, Rect src, RectF dst, int alpha, boolean bMirrorX, boolean bMirrorY) {
		Canvas canvas = Define.GetInstance().canvas;
		// save and restore keep the mirror scale from reaching later draws.
		canvas.save();
		canvas.scale(bMirrorX ? -1 : 1, bMirrorY ? -1 : 1, dst.centerX(), dst.centerY());
		// The one shared Paint carries alpha and colour filter, so both are set before each use.
		m_Paint.setAlpha(alpha);
		canvas.drawBitmap(bmp, src, dst, m_Paint);
		canvas.restore();
	}

	/**
	 * bCenterX and bCenterY centre the image on x or y; otherwise (x, y) is its top-left.
	 */
	void PutSprite(float x, float y, int id, int alpha, boolean bMirrorX, boolean bCenterX, boolean bMirrorY, boolean bCenterY) {
		Bitmap bmp = GetBitmap(id);
		if (bCenterX) x -= bmp.getWidth() / 2;
		if (bCenterY) y -= bmp.getHeight() / 2;
		DrawBitmap(bmp, null, new RectF(x, y, x + bmp.getWidth(), y + bmp.getHeight()), alpha, bMirrorX, bMirrorY);
	}

	/**
	 * Stretches the image over a whole screen whose top-left is (x, y).
	 */
	void PutScreenSize(float x, float y, int id, int alpha) {
		DrawBitmap(GetBitmap(id), null, new RectF(x, y, x + Define._SCREEN_X, y + Define._SCREEN_Y), alpha, false, false);
	}

	void PutScreenSize2(float x, float y, int id, int alpha) {
		PutScreenSize(x, y, id, alpha);
	}

	void PutSpriteRed(float x, float y, int id) {
		// The filter stays on the shared Paint only for this draw.
		m_Paint.setColorFilter(GameValue.GetInstance().RedFilter);
		PutSprite(x, y, id, 255, false, false, false, false);
		m_Paint.setColorFilter(null);
	}

	/**
	 * Draws the left ilength pixels of the image, top-left at (x, y).
	 */
	void PutSpriteLength(float x, float y, int id, int ilength) {
		if (ilength <= 0) return;
		Bitmap bmp = GetBitmap(id);
		DrawBitmap(bmp, new Rect(0, 0, ilength, bmp.getHeight()), new RectF(x, y, x + ilength, y + bmp.getHeight()), 255, false, false);
	}

	/**
	 * Draws the right ilength pixels of the image so that they end at x.
	 */
	void PutSpriteReverse(float x, float y, int id, int ilength) {
		if (ilength <= 0) return;
		Bitmap bmp = GetBitmap(id);
		// Width 100 and ilength 30 take source columns 70 to 100 and draw them from x - 30 to x.
		DrawBitmap(bmp, new Rect(bmp.getWidth() - ilength, 0, bmp.getWidth(), bmp.getHeight()), new RectF(x - ilength, y, x, y + bmp.getHeight()), 255, false, false);
	}

	int GetSpriteWidth(int id) {
		return GetBitmap(id).getWidth();
	}
}
