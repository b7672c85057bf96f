/*
 * Runs one short-lived visual effect: a one-shot burst (types 1 and 3), a bouncing particle (type
 * 2) or a collectable coin (type 4). Init loads the frames for the type and sets a random start
 * speed where needed. ProcEffect is then called each frame to move the effect and clear m_bLife.
 * DrawEffect draws it only while it lives. Vertical speed m_fJY is subtracted from Y, so a
 * positive value moves upward and the 0.5 step each frame acts as gravity.
 */
package com.galmeto;

public class Effect {
	float m_fX;
	float m_fY;
	float m_fJX;
	float m_fJY;
	int m_iType;
	int m_iAlpha;
	int m_iCount;
	boolean m_bLife;
	boolean m_bDir;
	double m_fZoom;
	Animation _EffectAni = new Animation();
	void Init(float x,float y,int iType,boolean bDir){
		m_fX = x;
		m_fY = y;
		m_iType = iType;
		m_iAlpha = 255;
		m_bLife = true;
		m_bDir = bDir;
		m_fJX = 0;
		m_fJY = 0;
		m_iCount = 0;
		m_fZoom = 1.0f;
		if(iType==1){
			_EffectAni.Add(R.drawable.pak0, 0, -13, -8, 0);
			_EffectAni.Add(R.drawable.pak1, 1, -31, -38, 0);
			_EffectAni.Add(R.drawable.pak2, 0, -37, -45, 0);
			_EffectAni.Add(R.drawable.pak3, 1, -39, -63, 0);
			_EffectAni.Init();
		}
		if(iType==2){
			_EffectAni.Add(R.drawable.particle0, 0,  -4, -3, 0);
			_EffectAni.Add(R.drawable.particle1, 0, -5,-5, 0);
			_EffectAni.Add(R.drawable.particle2, 0, -5, -5, 0);
			_EffectAni.Add(R.drawable.particle3, 0, -3, -3, 0);
			_EffectAni.Add(R.drawable.particle4, 0, -2, -2, 0);
			_EffectAni.Add(R.drawable.particle5, 0, -1, -2, 0);
			_EffectAni.Add(R.drawable.particle6, 0, -2, -2, 0);
			_EffectAni.Add(R.drawable.particle7, 0, -2, -2, 0);
			_EffectAni.Init();
			if(GameValue.GetInstance().GetProbability(0.5)==true){
				m_fJX = -(GameValue.GetInstance().GetRandom(4)+1);
			}
			else{
				m_fJX = (GameValue.GetInstance().GetRandom(4)+1);
			}
			m_fJY = GameValue.GetInstance().GetRandom(4)+4;
			// For particles m_iCount is the number of frames left to live; coins instead count up
			// from 0.
			m_iCount = GameValue.GetInstance().GetRandom(34)+30;
		}
		if(iType==3){
			_EffectAni.Add(R.drawable.guard0, 1, -15, -13, 0);
			_EffectAni.Add(R.drawable.guard1, 1, -17, -15, 0);
			_EffectAni.Add(R.drawable.guard2, 1, -17, -17, 0);
			_EffectAni.Add(R.drawable.guard3, 1, -23, -17, 0);
			_EffectAni.Add(R.drawable.guard4, 1, -23, -18, 0);
			_EffectAni.Add(R.drawable.guard5, 1, -20, -18, 0);
			_EffectAni.Init();
		}
		if(iType==4){
			_EffectAni.Add(R.drawable.coin0, 4, -17, -42, 0);
			_EffectAni.Add(R.drawable.coin1, 4, -26, -41, 0);
			_EffectAni.Add(R.drawable.coin2, 4, -15, -41, 0);
			_EffectAni.Add(R.drawable.coin3, 4, -3, -41, 0);
			_EffectAni.Init();
			if(GameValue.GetInstance().GetProbability(0.5)==true){
				m_fJX = -(GameValue.GetInstance().GetRandom(4)+1);
			}
			else{
				m_fJX = (GameValue.GetInstance().GetRandom(4)+1);
			}
			// With 10 up and 0.5 gravity the coin rises for 20 frames before it starts to fall.
			m_fJY = 10f;
			m_iCount = 0;
		}
	}
	void ProcEffect(){
		if(m_bLife==true){
			// These types leave the moment their animation reports it has ended.
			if(m_iType==1 || m_iType==3){
				if(_EffectAni.EndAni()==true){
					m_bLife = false;
				}	
			}
			if(m_iType==2){
				_EffectAni.doAni();
				m_fX+=m_fJX;
				m_fY -= m_fJY;
				m_fJY-=0.5;
				
				// bounce back up once below the ground line
				if(m_fY > Player._PLAYER_Y){
					m_fJY = GameValue.GetInstance().GetRandom(4)+4;
				}
				m_iCount--;
				if(m_iCount < 0){
					m_bLife = false;
				}
			}
			if(m_iType==4){
				_EffectAni.doAni();
				// A falling coin is pinned to the player's ground height, and m_fJY is no longer
				// updated, so it stays negative while the coin rests.
				if(m_fY >= GameMain.GetInstance().m_pUser.GetBadak() && m_fJY < 0){
					m_fY = GameMain.GetInstance().m_pUser.GetBadak();
				}
				else{
					m_fX+=m_fJX;
					m_fY -= m_fJY;
					m_fJY-=0.5;
				}
				m_iCount++;
				// The coin disappears after 301 frames whether or not it was picked up.
				if(m_iCount > 300){
					m_bLife = false;
				}
				// The coin's box is 20 wide and 40 tall above its foot, and the player's is 30
				// wide and 60 tall; a pickup counts only while m_fJY < 0, meaning the coin is
				// falling or resting, so a rising coin passes through the player.
				if(Define.GetInstance().HITCHECK(m_fX-10,m_fY-40,m_fX+10,m_fY,
						GameMain.GetInstance().m_pUser.m_fX-15, GameMain.GetInstance().m_pUser.m_fY-60, GameMain.GetInstance().m_pUser.m_fX+15, GameMain.GetInstance().m_pUser.m_fY)){
					if(m_fJY < 0){
						m_bLife = false;
						SoundManager.getInstance().PlaySound("COIN");
						GameMain.GetInstance().m_iMyCoin=GameMain.GetInstance().m_iMyCoin+1;
					}
				}
			}
		}
	}
	void DrawEffect(){
		if(m_bLife==true){
			_EffectAni.DrawSpr(m_fX, m_fY, false);
		}
	}

}
