/*
 * Represents a single projectile. It moves on each ProcMissile call while m_bLife is set, clears
 * m_bLife when EnemyManager reports a hit in a 60 by 30 px box around it, and draws only while
 * alive; only type 1 moves or draws.
 */
package com.galmeto;

public class Missile{	

	float 		m_fX;
	float 		m_fY;
	float		m_fGX;
	float		m_fGY;

	int         m_iAlpha;
	int         m_iLifeCount;
	int			m_iType;
	
	boolean		m_bLife;
	boolean		m_bDir;
	
	Animation	_Ani = new Animation();

	void	Init( float x, float y, int iType, boolean bDir )
	{
		m_fX = x;
		m_fY = y;
		m_iType = iType;
		m_iAlpha = 255;
		m_bLife = true;
		m_bDir = bDir;
	}
	
	void    ProcMissile(){

		if( m_bLife == false ) return;		

		if( m_iType == 1 )
		{
			_Ani.doAni();
						
			if( m_bDir == false )
				m_fX += m_fGX;
			else
				m_fX -= m_fGX;
			
			m_fGX -= 0.03;
			
			m_fY += m_fGY;			

			// The count is post-decremented, so a count of 0 is checked as 0 and then -1, and the
			// missile dies on the second call.
			if( m_iLifeCount-- < 0 )
				m_bLife = false;
		}	
	} 
	
	void  CheckEnemy()
	{
		if( m_bLife == false ) return;
		
		if( EnemyManager.GetInstance().CheckEnemy((int)m_fX - 30, (int)m_fY - 15, (int)m_fX + 30, (int)m_fY + 15, 1, 20 ) == true )
		{
			m_bLife = false;
		}
	}

	void    DrawMissile(){

		if( m_bLife == false ) return;

		if( m_iType == 1 )
		{
			_Ani.DrawSpr((int) m_fX, (int) m_fY, m_bDir); 			
		}
	} 
}
