/*
 * Moves one projectile in a straight line at a fixed speed per frame and tests it against the
 * player. Init picks the animation by type. ProcMissile moves it and ends its life after a fixed
 * count of frames, and CheckPlayer ends it early on a hit. DrawMissile draws it, mirrored by
 * m_bDir.
 */
package com.galmeto;

public class EnemyMissile {
	float m_fX;
	float m_fY;
	float m_fGX;
	float m_fGY;
	int m_iType;
	int m_iAlpha;
	int m_iLifeCount;
	boolean m_bLife;
	boolean m_bDir;
	int m_iFlashCount;
	Animation _Ani = new Animation();
	void Init(float x,float y,float gx,float gy,int iType,boolean bDir){
		m_fX = x;
		m_fY = y;
		m_iType = iType;
		m_iAlpha = 255;
		m_bLife = true;
		m_bDir = bDir;
		m_fGX = gx;
		m_fGY = gy;
		if(m_iType==1){
			m_iLifeCount = 0;
			
			_Ani.Add(R.drawable.boss3_jang1_00,3 ,-27, -14, 1);
			_Ani.Add(R.drawable.boss3_jang1_01,3 ,-21, -13, 1);
		}
		if(m_iType==2){
			m_iLifeCount = 0;
			_Ani.Add(R.drawable.boss3_jang2_01,3, -27, -31, 2);
			_Ani.Add(R.drawable.boss3_jang2_00,3, -39, -53, 2);
			_Ani.Add(R.drawable.boss3_jang2_02,3, -38, -65, 2);
			_Ani.Add(R.drawable.boss3_jang2_00,3, -39, -53, 2);	
		}
		if(m_iType==3){
			m_iLifeCount = 0;
			_Ani.Add(R.drawable.boss5_jang0,3 ,-25, -12, 1);
			_Ani.Add(R.drawable.boss5_jang1,3 ,-31, -12, 1);
			_Ani.Add(R.drawable.boss5_jang2,3 ,-20, -9, 1);
		}
		_Ani.Init();
	}
	
	void CheckPlayer(){
		if(m_bLife==true){
			// The hit box is centered on the missile and sized from the current animation frame,
			// so it changes with the frame.
			int jx = _Ani.GetWidth()/2;
			int jy = _Ani.GetHeight()/2;
			
			int iattack = _Ani.GetAttack();
			if(Player.getInstance().CheckCrash((int)m_fX-jx, (int)m_fY-jy, (int)m_fX+jx, (int)m_fY+jy,iattack,m_bDir,10)==true){
				m_bLife=false;
			}
		}
	}
	
	void ProcMissile(){
		if(m_bLife==true){
			if(m_iType==1 || m_iType==3){
				_Ani.doAni();
				// m_fGX is applied as a signed amount: with m_bDir false the missile moves by
				// +m_fGX, and with true by -m_fGX.
				if(m_bDir==false){
					m_fX+=m_fGX;
				}
				else{
					m_fX-=m_fGX;
				}
				m_fY+=m_fGY;
				// The count is compared before it is increased, so types 1 and 3 die on their 42nd
				// update (lifetime 0 to 40 passes), and type 2 dies on its 22nd.
				if(m_iLifeCount++>40){
					m_bLife=false;
				}
			}
			if(m_iType==2){
				_Ani.doAni();
				if(m_bDir==false){
					m_fX+=m_fGX;
				}
				else{
					m_fX-=m_fGX;
				}
				m_fY+=m_fGY;
				
				if(m_iLifeCount++>20){
					m_bLife=false;
				}
			}
		}
	}
	void DrawMissile(){
		if(m_bLife==true){
			if(m_iType>=1 ){
				_Ani.DrawSpr((int)m_fX,(int)m_fY , m_bDir);
			}
		}
		
	}
}
