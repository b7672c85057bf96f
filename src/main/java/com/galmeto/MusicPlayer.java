package com.galmeto;

import android.media.MediaPlayer;

/**
 * Singleton that plays one looping background track at a time.
 */
public class MusicPlayer {

	private static MusicPlayer _Instance = new MusicPlayer();
	
	public static MusicPlayer getInstance() {
		return _Instance;
	}

	MediaPlayer mp = null;
	int g_iBGM = 1;
	int m_iNowBGM = -1;

	public void BgmPlay(int id) {
		if (g_iBGM == 0)
			return; // No Sound

		// Asking for the track already playing does nothing, so it doesn't restart.
		if (m_iNowBGM != id) 
		{
			Release();

			mp = MediaPlayer.create(GameView.mContext, id);

			mp.seekTo(0);           
			mp.setLooping(true);     

			mp.start();

			m_iNowBGM = id;
		}

	}

	public void BgmStop() 
	{
		if (mp != null) mp.stop();
	}

	/**
	 * Forgets the player and its track, so a later BgmPlay starts any track afresh.
	 */
	public void Release() {
		BgmStop();
		if (mp != null) mp.release();
		mp = null;
		m_iNowBGM = -1;
	}

}
