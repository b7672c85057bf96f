/*
 * Tracks frame timing for the game loop through one shared instance. Update, called once per
 * frame, records the gap since its previous call and counts frames; TimeCheck copies that count
 * into the FPS value once a second has passed. InitFrame sets the frame period, UpdateTime adds
 * wall time into m_lElapsedTime, and Frame reports whether a full period has built up, leaving the
 * caller to subtract the period.
 */
package com.galmeto;

public class GameTimer
{
	private static GameTimer m_Instance = new GameTimer(); // 자기 자신의 객체 생성

	private GameTimer()
	{
		
	}

	public static GameTimer GetInstance()
	{
		return m_Instance;
	}

	private int m_iFPS = 0;
	private int m_iPrevFPS = 0;
	private long m_lPrevTime = System.currentTimeMillis();
	private long m_lNowTime = 0;
	private long m_lPrevFrameTime;
	private long m_lDeltaTime = 0; // 두 프레임간의 간격 
	
	public void Update()
	{
		m_lPrevFrameTime = m_lNowTime;
		m_lNowTime = System.currentTimeMillis(); // 현재 시간 
		++m_iPrevFPS;
		m_lDeltaTime = m_lNowTime - m_lPrevFrameTime; // 두 프레임간의 간격 계산
		
		TimeCheck();
	}

	public int GetFPS()
	{
		return m_iFPS;
	}

	public long GetDeltaTime()
	{
		return m_lDeltaTime;
	}

	private void TimeCheck() 
	{
		if(m_lPrevTime <= m_lNowTime - 1000) 
		{
			m_iFPS = m_iPrevFPS;
			m_iPrevFPS = 0;
			m_lPrevTime = System.currentTimeMillis();
		}
	}
	
	public void Init()
	{
		m_iFPS = 0;
		m_iPrevFPS = 0;
		m_lPrevTime = System.currentTimeMillis();
		m_lNowTime = System.currentTimeMillis();
		m_lPrevFrameTime = System.currentTimeMillis();
		m_lDeltaTime = System.currentTimeMillis();
	}
	long m_lElapsedTime;
	long m_dwOldTime ;
	long m_lMillisecPerFrame;
	
	public void InitFrame(long lFramesPerSec)
	{
		m_lElapsedTime = 0L;
		
		m_dwOldTime = System.currentTimeMillis();
		// Integer division: 30 frames per second gives 33 ms, and 0 throws ArithmeticException.
		m_lMillisecPerFrame = 1000L / lFramesPerSec;
		// (1 / FPS)
	}
	
	public boolean UpdateTime()
	{
		long getTime = System.currentTimeMillis();

		m_lElapsedTime += getTime - m_dwOldTime;
		m_dwOldTime = getTime;
		
		return true;
	}

	// 프레임 속도를 체크
	public boolean Frame()
	{
		UpdateTime();
		if(m_lElapsedTime < m_lMillisecPerFrame)
		{
			return false;
		}
		return true;
	}
	
	long m_LoadingDelay;
	
	public void InitLoadingDelay()
	{
		m_LoadingDelay = System.currentTimeMillis();
	}
	
	public boolean CheckLoadingDelay()
	{
		long nowTime = System.currentTimeMillis();
		// True once at least 10 ms have passed since InitLoadingDelay.
		if(nowTime - m_LoadingDelay >= 10)
		{
			return true;
		}
		
		return false;
	}
}
