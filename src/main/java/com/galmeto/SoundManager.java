/*
 * Plays the game's sound effects by name through one shared SoundPool. InitSound must run before
 * PlaySound, because it creates the pool and fills the name-to-id table that PlaySound reads.
 * g_iSOUNDFLAG mutes effects without unloading them, and Release frees the pool.
 */
package com.galmeto;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Hashtable;

/**
 * Singleton that plays the game's sound effects by name. Each name is a raw resource of the same
 * name in lower case.
 */
public class SoundManager {
	private static SoundManager _Instance = new SoundManager();

	public static SoundManager getInstance() {
		return _Instance;
	}

	/**
	 * 1 plays effects and any other value mutes them; the options screen switches it to 0, and a
	 * save brings it back.
	 */
	int g_iSOUNDFLAG = 1;
	SoundPool m_SoundPool = null;
	/**
	 * PlaySound unboxes the id stored for a name, so a name outside SOUND_NAME throws a
	 * NullPointerException.
	 */
	Hashtable<String, Integer> m_SoundID = new Hashtable<String, Integer>();

	static final String[] SOUND_NAME = {
		"GO", "FIGHT", "YOUWIN", "YOULOSE", "GAMEOVER", "COIN", "BADAK", "BARAM", "GUARD",
		"PUNCH2", "DASHATTACK", "SKILL1", "SKILL2", "SKILL3",
		"DAMAGE1", "DAMAGE2", "DAMAGE3", "DAMAGE4", "UK01", "UK02", "UK03",
		"WOMAN_UK01", "WOMAN_UK02", "WOMAN_UK03", "WOMAN_UK04", "GOUKI_UK01", "GOUKI_UK02", "GOUKI_UK03",
		"WOMANPUNCH1", "WOMANPUNCH2", "ZANGIEF_PUNCH1", "ZANGIEF_PUNCH2", "ZANGPUNCH3", "GOUKI_HMM",
		"RYU_SKILL1", "RYU_SKILL2", "RYU_SKILL3", "KEN_SKILL1", "KEN_SKILL2", "KEN_SKILL3",
		"CHUNLI_ADOGEN", "CHUNLI_ABBADDUGEN", "CHUNLI_SHORYUGEN", "DAN_ADOGEN", "DAN_ABBADDUGEN", "DAN_SHORYUGEN",
		"SAKURA_ADOGEN", "SAKURA_SHORYUGEN"
	};

	void InitSound() {
		// At most 8 sounds overlap; the last argument 0 is the default quality.
		m_SoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (String szName : SOUND_NAME) {
			// "DAMAGE1" resolves to raw/damage1 in this package.
			int iRsc = GameView.mContext.getResources().getIdentifier(szName.toLowerCase(), "raw", GameView.mContext.getPackageName());
			m_SoundID.put(szName, m_SoundPool.load(GameView.mContext, iRsc, 1));
		}
	}

	void PlaySound(String szName) {
		if (g_iSOUNDFLAG == 1) {
			// Full volume both sides, priority 0, no loop, normal rate 1.0.
			m_SoundPool.play(m_SoundID.get(szName), 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	/**
	 * The null check lets Release run even if InitSound never did.
	 */
	void Release() {
		if (m_SoundPool != null) {
			m_SoundPool.release();
		}
	}
}
