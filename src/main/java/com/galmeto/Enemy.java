package com.galmeto;

/**
 * An enemy of arcade and survival mode. It is drawn with the arcade character that Initialize
 * picked, over Rsc's sprites. Actions follow Player's numbers: 0 stand, 1 walk, 3 attack,
 * 13 stagger, 14 knocked up, 16 down.
 */
public class Enemy {
	float m_fX;
	float m_fY;
	float m_fJY;
	float m_fSpeed;
	/** '\0' gone, '\1' alive, '\2' reeling, '\3' down and blinking out. */
	char m_cLife;
	boolean m_bDamageFlag;
	boolean m_bDir;			// true faces left
	boolean m_bBoss;
	int m_iState;
	int m_iType;
	int m_iHP;
	int m_iHPMax;
	int m_iPower;
	int m_iAction;
	int m_iActionCount;
	AniMgr m_pAni = new AniMgr();

	void Init(float x, float y, int iType, boolean bdir, int iHpCount, int istate) {
		m_fX = x;
		m_fY = y;
		m_iType = iType;
		m_bDir = bdir;
		m_iHP = iHpCount;
		m_iHPMax = iHpCount;
		m_iState = istate;
		// Types 11 and up are bosses: power 15 and 5000 points when beaten.
		m_bBoss = iType >= 11;
		// Speed follows the last digit: type 3 and type 13 both move 1.9 per tick.
		m_fSpeed = 1.0f + (iType % 10) * 0.3f;
		m_iPower = m_bBoss ? 15 : 3 + iType;
		// Shares the loaded tables, while the motion counters stay per enemy.
		m_pAni.m_Ani = Rsc.GetInstance().m_pRandomCharacterAni.m_Ani;
		SetAction(0);
	}

	void ResetAction() {
		m_iActionCount = 0;
		m_pAni._Init();
	}

	/**
	 * As for the player, a stagger in the air becomes a knock-up.
	 */
	void SetAction(int iaction) {
		if (iaction == 13 && m_fY < Player.m_iLimitY) {
			iaction = 14;
		}
		if (iaction == 14) {
			// Rising 8 per tick, less 0.5 each tick, the enemy climbs 8 + 7.5 + … + 0.5 = 68
			// pixels before it falls.
			m_fJY = 8;
		}
		m_cLife = (iaction == 13 || iaction == 14) ? '\2' : iaction == 16 ? '\3' : '\1';
		m_iAction = iaction;
	}

	void ProcEnemy() {
		User pUser = GameMain.GetInstance().m_pUser;

		// A placed enemy waits until the scroll has brought it onto the screen.
		if (m_iState == 0 && m_fX > Define.GetInstance().GetScreenX()) {
			return;
		}

		switch (m_iAction) {
			case 0:
			case 1:
				m_bDir = pUser.m_fX < m_fX;
				// It closes to within 50 pixels before it may attack.
				if (Math.abs(pUser.m_fX - m_fX) > 50) {
					m_iAction = 1;
					m_fX += m_bDir ? -m_fSpeed : m_fSpeed;
					m_pAni._Ani(User._ANI_WALK);

					if ((m_iType == 13 || m_iType == 15) && GameValue.GetInstance().GetProbability(0.01)) {
						int iType = m_iType == 15 ? 3 : GameValue.GetInstance().GetRandom(2) + 1;
						EnemyMissileManager.GetInstance().AddEnemyMissile(iType, m_fX, m_fY - 50, 5, 0, m_bDir);
					}
				} else if (!pUser.m_bDamageFlag && GameValue.GetInstance().GetProbability(0.03)) {
					// No blow starts while the player reels, so a knocked-up player lands, lies and loses a life.
					ResetAction();
					SetAction(3);
				} else {
					m_iAction = 0;
					m_pAni._Ani(User._ANI_STAND);
				}
				break;
			case 3:
				boolean bEnd = m_pAni._end_motion(User._ANI_PUNCH);
				// The blow lands on the first tick of the third motion.
				if (m_pAni.GetNow_Motion() == 2 && m_pAni.Ani_cnt == 0) {
					// The box spans 50 pixels ahead of the body, 40 to 70 above the feet.
					if (m_bDir) {
						Player.getInstance().CheckCrash((int)m_fX - 60, (int)m_fY - 70, (int)m_fX - 10, (int)m_fY - 40, 1, m_bDir, m_iPower);
					} else {
						Player.getInstance().CheckCrash((int)m_fX + 10, (int)m_fY - 70, (int)m_fX + 60, (int)m_fY - 40, 1, m_bDir, m_iPower);
					}
				}
				if (bEnd) {
					ResetAction();
					SetAction(0);
				}
				break;
			case 13:
				m_pAni._Ani(User._ANI_DAMAGE);
				// Post-increment: the stagger ends on its 14th tick.
				if (m_iActionCount++ > 12) {
					ResetAction();
					// At 0 HP a stagger becomes a knock-up, so only a landing leads to action 16.
					SetAction(m_iHP <= 0 ? 14 : 0);
				}
				break;
			case 14:
				m_pAni._Ani(User._ANI_DAMAGE3);
				m_fY -= m_fJY;
				m_fJY -= 0.5f;
				m_fX += m_bDir ? 2 : -2;
				if (m_fY > Player.m_iLimitY) {
					m_fY = Player.m_iLimitY;
					ResetAction();
					SetAction(m_iHP <= 0 ? 16 : 0);
				}
				break;
			case 16:
				m_pAni._end_motion(User._ANI_NOOPKI);
				// Removed on the 32nd tick lying down; a type 3 enemy scores 300.
				if (m_iActionCount++ > 30) {
					m_cLife = '\0';
					GameMain.GetInstance().AddScore(m_bBoss ? 5000 : 100 * m_iType);
					if (GameValue.GetInstance().GetProbability(Define.m_fCoinArcadePercent)) {
						EffectManager.GetInstance().AddEffect(4, m_fX, m_fY, false);
					}
					if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
						GameMain.GetInstance().SubEnemyHP(GameMain.GetInstance().m_fEnemyHP);
					}
				}
				break;
		}
	}

	boolean CheckCrash(int x1, int y1, int x2, int y2, int iAttackType, int ipower) {
		// A hit needs m_bDamageFlag set and is taken once per setting. The body box is 50 wide and
		// 70 tall above the feet.
		if (m_bDamageFlag == false || !Define.GetInstance().HITCHECK(x1, y1, x2, y2, m_fX - 25, m_fY - 70, m_fX + 25, m_fY)) {
			return false;
		}
		m_bDamageFlag = false;
		m_iHP -= ipower;
		if (m_iHP < 0) {
			m_iHP = 0;
		}

		final int[] iFace = {
			R.drawable.select_0, R.drawable.select_1, R.drawable.select_2, R.drawable.select_3,
			R.drawable.select_4, R.drawable.select_5, R.drawable.select_6, R.drawable.select_7,
			R.drawable.select_8, R.drawable.select_9, R.drawable.select_10, R.drawable.select_11
		};
		// m_iRandomCharacter must be 0 to 11 to index the portraits.
		BackGround.GetInstance().SetFace(iFace[Initialize.GetInstance().m_iRandomCharacter], m_iHP, m_iHPMax);
		GameMain.GetInstance().AddCombo();
		EffectManager.GetInstance().AddEffect(1, m_fX, m_fY - 40, false);

		String[] szText = {"DAMAGE1", "DAMAGE2", "DAMAGE3", "DAMAGE4"};
		SoundManager.getInstance().PlaySound(szText[GameValue.GetInstance().GetRandom(4)]);

		ResetAction();
		// Attack type 2 knocks up. Any other type staggers, which SetAction turns into a knock-up
		// in the air.
		SetAction(iAttackType == 2 ? 14 : 13);
		return true;
	}

	void DrawEnemy() {
		// Down enemies blink out, as the player does after losing a life.
		if (m_cLife == '\3' && m_iActionCount % 2 == 1) {
			return;
		}
		m_pAni._Put(m_fX, m_fY, m_bDir ? User._Dir_Left : User._Dir_Right, Rsc.GetInstance().m_pRandomCharacterSpr,
				GameMain.GetInstance().m_pUser.GetCharacter(Initialize.GetInstance().m_iRandomCharacter));
	}
}
