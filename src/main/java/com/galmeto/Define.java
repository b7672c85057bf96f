/*
 * Holds one shared instance that maps the device display onto a fixed 480x320 layout, draws text,
 * tests rectangle overlap and turns the held pointer state from GameValue into hit tests on button
 * areas. SetScreen reads GameView.mContext to get the display size and derive both scale
 * directions. PutText and SetResize draw through the canvas field, which starts null, so a canvas
 * has to be assigned before either is called.
 */
package com.galmeto;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class Define {
	
	private static Define m_Instance = new Define();
	private static final String DEBUG_TAG = "MyLog";
	public static final float _SCREEN_X = 480;
	public static final float _SCREEN_Y = 320;
	float Screen_X;
	float Screen_Y;
	float m_Width;
	float m_Height;
	/**
	 * Device pixels per layout unit; SetResize skips scaling while both stay 1.0.
	 */
	float ScaleX=1.0f,ScaleY=1.0f;
	public static final float m_fCoinArcadePercent = 0.3f;
	public static final float m_fCoinVSPercent = 0.01f;
	
	public static Define GetInstance(){
		return m_Instance;
	}
	Canvas canvas = null;
	void DebugLog(String s){
		Log.v(DEBUG_TAG,s);
	}
	/**
	 * On an 800x480 display this gives m_Width = 480/800 = 0.6 and ScaleX = 800/480 ≈ 1.667, with
	 * ScaleY = 480/320 = 1.5.
	 */
	void SetScreen(){
		WindowManager w = ((WindowManager)GameView.mContext.getSystemService(Context.WINDOW_SERVICE));
		Display d = w.getDefaultDisplay();		
		
		Screen_X=d.getWidth();
		Screen_Y=d.getHeight();
		
		m_Width = _SCREEN_X / Screen_X;
		m_Height = _SCREEN_Y / Screen_Y;		
		
		ScaleX=Screen_X/_SCREEN_X;
		ScaleY=Screen_Y/_SCREEN_Y;
	}
	float GetScreenX(){
		return _SCREEN_X;
	}
	float GetScreenY(){
		return _SCREEN_Y;
	}
	float GetBaseScreenX(){
		return _SCREEN_X;
	}
	float GetBaseScreenY(){
		return _SCREEN_Y;
	}	
	float GetWidth(){
		return m_Width;
	}
	float GetHeight(){
		return m_Height;
	}
	float GetScreenPosX(float pPosX){
		return pPosX;
	}
	
	float GetScreenPosY(float pPosY){
		return pPosY;
	}	
	/**
	 * Centering is approximate, assuming each glyph is half the font size wide: "GAME" at size 20
	 * gives ilength = (4*20)/2/2 = 20 and ilengthy = 10, so the text starts at (x-20, y-10).
	 */
	void PutText(int x,int y,String str,int fontsize,int c,boolean bCenter){
		int ilength=(str.length()*fontsize)/2 / 2;
		int ilengthy=(fontsize/2);
		GameValue.GetInstance().paint.setColor(c);
		GameValue.GetInstance().paint.setTextSize(fontsize);
		if(bCenter==true){
		canvas.drawText(str,x-ilength,y-ilengthy, GameValue.GetInstance().paint);
		}
		else{
			canvas.drawText(str,x,y, GameValue.GetInstance().paint);	
		}
	}
	/**
	 * Strict comparisons, so rectangles that only share an edge do not overlap: pointer x = 10
	 * against a box from 0 to 10 fails because 10 < 10 is false.
	 */
	boolean HITCHECK(float x11,float y11,float x12,float y12,float x21,float y21,float x22,float y22){
		return (x11 < x22 && x21 < x12 && y11 < y22 && y21 < y12);
	}
	void SetResize(){
		if(ScaleX!=1.0f || ScaleY!=1.0f){
		GetInstance().canvas.scale(ScaleX,ScaleY,0,0);
		}
	}
	/**
	 * One flag serves every call of the five-argument CheckButtonUp, whatever the index or area.
	 */
	boolean m_bUpButton=false;
	/**
	 * Returns true only on the first call that sees the pointer down inside the area; further
	 * calls return false until a call sees the pointer up, which clears the flag. A press that
	 * begins outside and slides in still fires once.
	 */
	boolean CheckButtonUp(int index,int ix1,int iy1,int ix2,int iy2){
	
		if(GameValue.GetInstance().GetMouseButtonDown(index)==true){
		if(HITCHECK(GameValue.GetInstance().GetMouseX(index),GameValue.GetInstance().GetMouseY(index),GameValue.GetInstance().GetMouseX(index),GameValue.GetInstance().GetMouseY(index),
						ix1,iy1, ix2, iy2) && m_bUpButton==false){
			m_bUpButton = true;
			
			return true;
			}
		}
		else{
			m_bUpButton=false;
		}
			
		return false;
	}
	
	boolean m_bUpButton2=false;
	boolean CheckButtonUp(int index){
		
		if(GameValue.GetInstance().GetMouseButtonDown(index)==true){
			if(m_bUpButton2==false){
			
		
			m_bUpButton2 = true;
			
			return true;
		}
		}
		else{
			m_bUpButton2=false;
		}
			
		return false;
	}
	
	/**
	 * Unlike CheckButtonUp, this returns true on every call while the pointer is held inside the
	 * area.
	 */
	boolean CheckButtonDown(int index,int ix1,int iy1,int ix2,int iy2){
		if(GameValue.GetInstance().GetMouseButtonDown(index)==true){
			if(HITCHECK(GameValue.GetInstance().GetMouseX(index),GameValue.GetInstance().GetMouseY(index),GameValue.GetInstance().GetMouseX(index),GameValue.GetInstance().GetMouseY(index),
						ix1,iy1, ix2, iy2)){
				return true;
			}
		}
		else{
			return false;
		}
		return false;
	}

}
