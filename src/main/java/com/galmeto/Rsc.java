package com.galmeto;

import android.graphics.Bitmap;

/**
 * Singleton that holds the character bitmaps and the random character's animation data; the
 * loading is done by Initialize.
 */
public class Rsc {
	private static Rsc m_Instance = new Rsc(); 
		
	public static Rsc GetInstance() { return m_Instance; }

	Bitmap _Akuma = null, _Ryu = null, _Ken = null, _Dan = null, _Chunli = null, 
		   _Sakura = null, _Morrigan = null, _Leilei = null, _Felicia = null, _Tabasa = null, 
		   _Zangief = null, _Ibuki = null, _Start = null;
	
	AniMgr  m_pRandomCharacterAni = new AniMgr();
	SprMgr  m_pRandomCharacterSpr = new SprMgr();
	
	void Init()
	{
		Initialize.GetInstance().Init();
	}
}
