package com.galmeto;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import java.util.Random;

/**
 * Singleton holding touch state for two pointer slots, the shared random generator and the colour
 * filters.
 */
public class GameValue
{
	private static GameValue m_Instance = new GameValue(); // 자기 자신의 객체 생성

	public static GameValue GetInstance()
	{
		return m_Instance;
	}

	float m_MouX[] = {0.0f, 0.0f}; // 마우스 좌표
	float m_MouY[] = {0.0f, 0.0f}; // 마우스 좌표

	boolean m_bMouseButtonDown[] = new boolean[2]; // 마우스 버튼 눌림 유무
	boolean m_bMouseButtonUp[] = new boolean[2]; // 마우스 버튼 떨어짐 유무
	
	Random rnd = new Random(); // 랜덤 발생기 
	
	/**
	 * iValue must be positive; the result is in 0 to iValue-1.
	 */
	int GetRandom(int iValue)
	{
		return rnd.nextInt(iValue);
	}

	/**
	 * @param
	 * <p>Probability 범위
	 * <p>ex) 하나의 수 2를 얻을 확률이 2% 라면 0.02로 Probability 입력 하면 된다
	 * 
	 * @return 
	 * <p>하나의 수를 얻는 데 성공하면 true
	 */
	boolean GetProbability(double p_Value)
	{
		// Gives a value from 0.0000 to 0.9999 in steps of 0.0001, so p_Value 0.02 succeeds for 200
		// of the 10000 outcomes, and 1.0 or more always succeeds.
		double dRandValue = GetRandom(10000) * 0.0001;
		
		if(dRandValue < p_Value)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	void SetMouseX(int index, float fx)
	{
		// Only pointer ids 0 and 1 are stored; touches from further fingers are dropped here.
		if(index <= 1 && index >= 0)
		{
			m_MouX[index] = fx;
		}
	}

	void SetMouseY(int index, float fy)
	{
		if(index <= 1 && index >= 0)
		{
			m_MouY[index] = fy;
		}
	}

	float GetMouseX(int index)
	{
		if(index <= 1 && index >= 0)
		{
			return m_MouX[index];
		}
		// -1 marks an out-of-range slot, not a real coordinate.
		return -1.0f;
	}

	float GetMouseY(int index)
	{
		if(index <= 1 && index >= 0)
		{
			return m_MouY[index];
		}
		return -1.0f;
	}

	void SetMouseButtonDown(int index, boolean bButton)
	{
		if(index <= 1 && index >= 0)
		{
			m_bMouseButtonDown[index] = bButton;
		}
	}

	boolean GetMouseButtonDown(int index)
	{
		if(index <= 1 && index >= 0)
		{
			return m_bMouseButtonDown[index];
		}
		return false;
	}

	void SetMouseButtonUp(int index, boolean bButton)
	{
		if(index <= 1 && index >= 0)
		{
			m_bMouseButtonUp[index] = bButton;
		}
	}

	boolean GetMouseButtonUp(int index)
	{
		if(index <= 1 && index >= 0)
		{
			return m_bMouseButtonUp[index];
		}
		return false;
	}

	Paint paint = new Paint();
	
	/**
	 * LightingColorFilter multiplies by the first colour and adds the second, so white adds full
	 * RGB and turns drawn pixels white, while alpha is kept.
	 */
	ColorFilter WhiteFilter = new LightingColorFilter(0xffffffff, 0x00ffffff);	
	ColorFilter RedFilter = new LightingColorFilter(0xffff0000, 0x00ff0000); // 빨간색
	ColorFilter DarkGrayFilter = new LightingColorFilter(0xFF202020, 0x00202020); // 회색
}
