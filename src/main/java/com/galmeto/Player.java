/*
 * Keeps the single player's touch-pad input, jump physics, attack start-up, hit detection and
 * blink timing, and forwards most body state to the shared user object held by GameMain. Each
 * frame the caller is expected to run ProcKey to turn pressed buttons into actions, ProcJump to
 * move an airborne player, ProcKeyAlpha and PutKey to draw the pad, and ProcPlayer and PutPlayer
 * to clamp, update and draw the user. CheckButton is the common test behind all input: it asks
 * GameValue whether touch pointer 0 or 1 is down inside a button rectangle from kx and ky. Enemies
 * hurt the player through CheckCrash, and the player's attack frames reach enemies through
 * ProcCheckAttack.
 */
package com.galmeto;

public class Player {
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same input and action state.
	 */
	private static Player _Instance = new Player();
	
	float m_fSpeed;
	/**
	 * Player position. Y grows downward: ProcJump moves up by subtracting m_fJY, and a larger Y
	 * means closer to the ground line.
	 */
	float m_fPX, m_fPY;
	/**
	 * Per-frame velocities. m_fJY is the upward jump speed, lowered by 0.5 each ProcJump frame.
	 * m_fJX is set to 7 or 8 by dash and skill attacks.
	 */
	float m_fJX, m_fJY;
	
	/**
	 * ProcHitTime reads this pair; it keeps returning true for about 100 ms after m_lHitTime.
	 */
	boolean m_bHitTime;
	long m_lHitTime;
	
	/**
	 * Ground line in layout coordinates. Jumps land when Y passes its screen-converted value, and
	 * SetAction treats a Y above it as airborne.
	 */
	public final static int m_iLimitY = 250;
	public final static int _PLAYER_Y = m_iLimitY;
	
	int m_iPower;
	
	/**
	 * Direction-key states, cleared at the start of every ProcKey and set again only for buttons
	 * still pressed.
	 */
	boolean m_bltkey ;
	boolean m_brtkey ;
	boolean m_bupkey ;
	boolean m_bdnkey ;
	boolean m_bltupkey ;
	boolean m_brtupkey ;
	
	/**
	 * Attack-button latches. A latch is set when its press first starts an attack and cleared only
	 * once the button is released, so holding a button fires one attack.
	 */
	boolean m_bAkey, m_bBkey, m_bCkey, m_bDkey;
	
	/**
	 * Draw alphas for the pad buttons. ProcKeyAlpha raises a pressed button to 255 and returns the
	 * rest to a base value.
	 */
	int m_iUpKeyAlpha;
	int m_iDnKeyAlpha;
	int m_iLtKeyAlpha;
	int m_iRtKeyAlpha;
	int m_iLtUpKeyAlpha;
	int m_iRtUpKeyAlpha;
	
	int m_iAKeyAlpha, m_iBKeyAlpha, m_iCKeyAlpha, m_iDKeyAlpha;
	
	
	/**
	 * Current action code. 0 is idle, 1 walk, 2 jump, 3 to 12 attacks and skills, and 13 and above
	 * are states in which ProcKey ignores input.
	 */
	int m_iAction;
	boolean m_bActionFlag;
	int m_iAttackType;
	/**
	 * Jump type. 0 means grounded, 1 straight up, 2 and 3 drift left or right at 2.5 per frame,
	 * and 4 and 5 drift at 5.0 per frame.
	 */
	char m_cJumpFlag;
	
	/**
	 * Compared with the current time in ProcKey: a press within 100 ms of this value picks the
	 * dash variant of a jump or attack.
	 */
	long m_lDashTime;
	
	/**
	 * True faces left and false faces right. ProcCheckAttack mirrors the hit box by this flag.
	 */
	boolean m_bDir;
	
	/**
	 * Hits taken since the last forced knockdown. CheckCrash wraps it to 0 after the eighth hit.
	 */
	int m_iDamageCount;
	
	long m_lContinueAttackTime;
	
	int m_iAttackCount;
	
	/**
	 * Value 1 is normal and value 2 is the blinking state that ProcPlayer counts down. m_iHP is
	 * only read here, as a death check in ProcPlayer.
	 */
	int m_iLife;
	int m_iHP;
	
	/**
	 * Blink timer. m_iFlashCount rises once per 100 ms while m_iLife is 2, and PutPlayer hides the
	 * player on odd counts.
	 */
	long m_lFlashTime;
	int m_iFlashCount;
	
	/**
	 * These are button positions in layout coordinates. Entries 0 to 5 are the direction pad (keySize
	 * wide). Entries 8 to 11 are the four attack buttons in versus and survival, and 12 and 13 are the
	 * two attack buttons in other modes (50 wide).
	 */
	int kx[] = {0, 40, 80, 0, 40, 80, 0, 80, 378, 430, 378, 430, 378, 430};
	/**
	 * Button i covers (kx[i], ky[i]) to (kx[i]+size, ky[i]+size). CheckButton converts both
	 * corners to screen space before testing a touch.
	 */
	int ky[] = {200, 200, 200, 240, 280, 240, 280, 280, 218, 218, 270, 270, 242, 242};
	int keySize = 40;
	
	
	/**
	 * Starting values: walk speed 2.5, attack power 10, life state 1 and HP 300. The diagonal jump
	 * keys start dimmer (100) until the first ProcKeyAlpha.
	 */
	public Player()
	{
		
		m_fSpeed	= 2.5f;
		m_iPower	= 10;
		
		m_bltkey  = false;
		m_brtkey  = false;
		m_bupkey  = false;
		m_bdnkey  = false;
		m_bltupkey= false;
		m_brtupkey= false;
		
		m_bAkey = false;
		m_bBkey = false;
		m_bCkey = false;
		m_bDkey = false;
		
		m_iUpKeyAlpha = 150;
		m_iDnKeyAlpha = 150;
		m_iLtKeyAlpha = 150;
		m_iRtKeyAlpha = 150;
		
		m_iLtUpKeyAlpha = 100;
		m_iRtUpKeyAlpha = 100;
		
		m_iAKeyAlpha = 150;
		m_iBKeyAlpha = 150;
		m_iCKeyAlpha = 150;
		m_iDKeyAlpha = 150;
		
		m_iAction = 0;
		
		m_bActionFlag = false;
		
		m_iAttackType = 0;
		m_cJumpFlag = 0;
		
		m_bDir = false;
		
		m_iDamageCount = 0;
		
		m_iLife = 1;
		m_iHP	= 300;
		
		m_iAttackCount = 0;
	}
	
	public static Player getInstance()
	{
		return _Instance;
	}
	
	void ResetAttackCount()
	{
		m_iAttackCount = 0;
	}
	
	/**
	 * Records when the latest hit in a combo landed, alongside the running count that
	 * ResetAttackCount clears.
	 */
	void AddAttackCount()
	{
		m_iAttackCount++;
		m_lContinueAttackTime = System.currentTimeMillis();
	}
	
	/**
	 * Forwards to the user object with a 100 ms value, and only when that object's own hit-time
	 * flag is not already set.
	 */
	void SetHitTime()
	{
		if (GameMain.GetInstance().m_pUser.m_bHitTimeFlag == false)
		{
			GameMain.GetInstance().m_pUser.SetHitTime(100);
		}
	}
	
	/**
	 * While the flag is set, returns true. The call that sees 100 ms or more elapsed clears the
	 * flag but still returns true, so the next call is the first to return false.
	 */
	boolean ProcHitTime()
	{
		long	lNow;

	    if (m_bHitTime == false)
	    {
	        return false;
	    }

	    lNow = System.currentTimeMillis();

	    if ((lNow - m_lHitTime) >= 100)
	    {
	        m_bHitTime = false;
	    }

	    return true;
	}
	
	/**
	 * Clears only speed, the busy flag and the air attack type. Position, the action code and the
	 * jump type stay as they were.
	 */
	void ResetAction()
	{
		m_fSpeed = 0.0f;
		m_bActionFlag = false;
		m_iAttackType = 0;
	}
	
	/**
	 * Action 13 is turned into 14 with upward speed 8 when the player is dashing, jumping,
	 * airborne or in action 9, 11 or 12. Otherwise 13 is stored as is. Actions 14 and 15 launch
	 * with speeds 8 and 5, and 16 and 17 only clear the busy flag.
	 */
	void SetAction(int iaction)
	{
		if (iaction == 13)
		{
			// m_fPY smaller than the ground's screen Y means the body is above the ground even
			// when m_cJumpFlag is 0, for example during the vertical launch of skill 11.
			if ((m_iAction == 7) || m_cJumpFlag > 0 || m_fPY < Define.GetInstance().GetScreenPosY(m_iLimitY) || m_iAction == 9 ||
				m_iAction == 11 || m_iAction == 12)
			{
				m_cJumpFlag = 0;
				m_bActionFlag = false;

				m_iAction = 14;
		
				m_fJY = 8;
			}
			else
			{
				m_iAction = iaction;
			}
		}
		else
		{
			if (iaction == 14)
			{
				m_bActionFlag = false;
				m_fJY = 8;
			}
			
			if (iaction == 15)
			{
				m_bActionFlag = false;
				m_fJY = 5;
			}
			
			if ((iaction == 16) || (iaction == 17))
			{
				m_bActionFlag = false;
			}
		
			m_iAction = iaction;
		}
	}
	
	int GetAction()
	{
		return m_iAction;
	}
	
	/**
	 * ResetAction runs first so a jump cancels any attack type and walking speed. The upward speed
	 * of 10 then gives a rise of 10 + 9.5 + ... + 0.5 = 105 units over 20 ProcJump frames before
	 * falling.
	 */
	void InitJump(char cJumpType)
	{
		ResetAction();
		m_fJY = 10;
		m_cJumpFlag = cJumpType;
		
		SetAction(2);
	}
		
	/**
	 * Has no effect when m_cJumpFlag is 0. Vertical movement comes before horizontal drift, so on
	 * the frame the player lands the jump type is already 0 and no drift is applied.
	 */
	void ProcJump()
	{
		if (m_cJumpFlag != 0)
		{
			// Only one air attack per jump: once m_iAttackType is 1 (A or C button) or 2 (B or D
			// button), later presses are ignored until landing clears it through ResetAction.
			if (m_iAttackType == 0)
			{
				if ((CheckButton(0, kx[8], ky[8], kx[8]+50, ky[8]+50) != false) ||
					(CheckButton(1, kx[8], ky[8], kx[8]+50, ky[8]+50) != false) ||
					(CheckButton(0, kx[10], ky[10], kx[10]+50, ky[10]+50) != false) ||
					(CheckButton(1, kx[10], ky[10], kx[10]+50, ky[10]+50) != false))
				{				
					SoundManager.getInstance().PlaySound("BARAM");
					ResetAction();		
					m_iAttackType = 1;
				}
				
				if ((CheckButton(0, kx[9], ky[9], kx[9]+50, ky[9]+50) != false) ||
					(CheckButton(1, kx[9], ky[9], kx[9]+50, ky[9]+50) != false) ||
					(CheckButton(0, kx[11], ky[11], kx[11]+50, ky[11]+50) != false) ||
					(CheckButton(1, kx[11], ky[11], kx[11]+50, ky[11]+50) != false))
				{
					SoundManager.getInstance().PlaySound("BARAM");
					ResetAction();
					m_iAttackType = 2;
				}
			}

			// Moves first and then applies gravity, so the first frame rises by the full 10 and
			// the apex comes when m_fJY reaches 0.
			AddPY(-m_fJY);
			m_fJY -= 0.5;

			// Landing snaps Y back to the ground line, plays the landing sound and returns to
			// idle. This also ends any air attack.
			if (GetPY() > Define.GetInstance().GetScreenPosY(m_iLimitY))
			{
				SetPY(m_iLimitY);
				SoundManager.getInstance().PlaySound("BADAK");
				m_cJumpFlag = 0;
				ResetAction();
				SetAction(0);
			}
		
			// Drift speed is rewritten every frame because the ResetAction calls above and on
			// landing set m_fSpeed to 0.
			if (m_cJumpFlag == 2)
			{
				m_fSpeed = 2.5f;
				AddPX(-m_fSpeed);
			}

			if (m_cJumpFlag == 3)
			{
				m_fSpeed = 2.5f;
				AddPX(m_fSpeed);
			}

			if (m_cJumpFlag == 4)
			{
				m_fSpeed = 5.0f;
				AddPX(-m_fSpeed);
			}
			
			if (m_cJumpFlag == 5)
			{
				m_fSpeed = 5.0f;
				AddPX(m_fSpeed);
			}
		}
	}

	/**
	 * ResetAction runs before SetAction, and m_bActionFlag is set afterward because SetAction(16)
	 * and SetAction(17) clear it. The flag keeps ProcKey from reading input until something else
	 * clears it. Each attack also resets KeyCommand and picks its sound.
	 */
	void InitAttack(int iaction)
	{
		ResetAction();
		SetAction(iaction);
		m_bActionFlag = true;
		KeyCommand.GetInstance().InitCommand();
		
		if (iaction == 5 || iaction == 6)
		{
			SoundManager.getInstance().PlaySound("PUNCH2");
		}
		else if((iaction == 8) || (iaction == 9))
		{
			SoundManager.getInstance().PlaySound("DASHATTACK");
			// Dash attacks (8 and 9) and skill 12 carry a horizontal push, and skill 11 an upward
			// one. Other code applies these velocities.
			m_fJX = 7;
		}
		else if (iaction == 10) {
			SoundManager.getInstance().PlaySound("SKILL1");
		}
		else if (iaction == 11) {
			m_fJY = 8;
			SoundManager.getInstance().PlaySound("SKILL2");
		}
		else if (iaction == 12) {
			m_fJX = 8;
			SoundManager.getInstance().PlaySound("SKILL3");
		}
		else
		{		
			SoundManager.getInstance().PlaySound("BARAM");
		}
	}
	
	void SetPX(float fx)
	{
		m_fPX = fx;
	}
	
	void SetPY(float fy)
	{
		m_fPY = fy;
	}
	
	void AddPX(float fx)
	{
		m_fPX += fx;
	}
	
	void AddPY(float fy)
	{
		m_fPY += fy;
	}
	
	float GetPX()
	{
		return m_fPX ;
	}
	
	float GetPY()
	{
		return m_fPY;
	}

	/**
	 * The touch is treated as a 2x2-pixel box around the pointer. A hit means any overlap with the
	 * button rectangle after both corners are scaled to screen coordinates.
	 */
	boolean CheckButton(int index, int ix1, int iy1, int ix2, int iy2)
	{
		if (GameValue.GetInstance().GetMouseButtonDown(index) == true)
		{
			if (Define.GetInstance().HITCHECK(Define.GetInstance().GetScreenPosX(ix1), Define.GetInstance().GetScreenPosY(iy1), Define.GetInstance().GetScreenPosX(ix2), Define.GetInstance().GetScreenPosY(iy2), GameValue.GetInstance().GetMouseX(index)-1, GameValue.GetInstance().GetMouseY(index)-1, GameValue.GetInstance().GetMouseX(index)+1, GameValue.GetInstance().GetMouseY(index)+1) == true)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same test as CheckButton but on release. A successful match clears the pointer's button-up
	 * state, so only the first caller in a frame sees that release.
	 */
	boolean CheckButton2(int index, int ix1, int iy1, int ix2, int iy2)
	{
		if (GameValue.GetInstance().GetMouseButtonUp(index) == true)
		{
			if (Define.GetInstance().HITCHECK(Define.GetInstance().GetScreenPosX(ix1), Define.GetInstance().GetScreenPosY(iy1), Define.GetInstance().GetScreenPosX(ix2), Define.GetInstance().GetScreenPosY(iy2), GameValue.GetInstance().GetMouseX(index)-1, GameValue.GetInstance().GetMouseY(index)-1, GameValue.GetInstance().GetMouseX(index)+1, GameValue.GetInstance().GetMouseY(index)+1) == true)
			{
				GameValue.GetInstance().SetMouseButtonUp(index, false);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Every button is first reset to its idle alpha, so a button drawn bright last frame dims as
	 * soon as it is let go. Direction keys idle at 150 and attack keys at 170.
	 */
	void ProcKeyAlpha()
	{
		m_iUpKeyAlpha = 150;
		m_iDnKeyAlpha = 150;
		m_iLtKeyAlpha = 150;
		m_iRtKeyAlpha = 150;
			
		m_iLtUpKeyAlpha = 150;
		m_iRtUpKeyAlpha = 150;
			
		m_iAKeyAlpha = 170;
		m_iBKeyAlpha = 170;
		m_iCKeyAlpha = 170;
		m_iDKeyAlpha = 170;
		
		if ((CheckButton(0, kx[3], ky[3], kx[3]+keySize, ky[3]+keySize) != false) ||
			(CheckButton(1, kx[3], ky[3], kx[3]+keySize, ky[3]+keySize) != false))
		{
			m_iLtKeyAlpha = 255;
		}
			
		if ((CheckButton(0, kx[5], ky[5], kx[5]+keySize, ky[5]+keySize) != false) ||
			(CheckButton(1, kx[5], ky[5], kx[5]+keySize, ky[5]+keySize) != false))
		{
			m_iRtKeyAlpha = 255;
		}
			
		if ((CheckButton(0, kx[0], ky[0], kx[0]+keySize, ky[0]+keySize) != false) ||
			(CheckButton(1, kx[0], ky[0], kx[0]+keySize, ky[0]+keySize) != false))
		{
			m_iLtUpKeyAlpha = 255;
		}
			
		if ((CheckButton(0, kx[2], ky[2], kx[2]+keySize, ky[2]+keySize) != false) ||
			(CheckButton(1, kx[2], ky[2], kx[2]+keySize, ky[2]+keySize) != false))
		{
			m_iRtUpKeyAlpha = 255;
		}
		
		if ((CheckButton(0, kx[1], ky[1], kx[1]+keySize, ky[1]+keySize) != false) ||
			(CheckButton(1, kx[1], ky[1], kx[1]+keySize, ky[1]+keySize) != false))
		{
			m_iUpKeyAlpha = 255;
		}
			
		if ((CheckButton(0, kx[4], ky[4], kx[4]+keySize, ky[4]+keySize) != false) ||
			(CheckButton(1, kx[4], ky[4], kx[4]+keySize, ky[4]+keySize) != false))
		{
			m_iDnKeyAlpha = 255;
		}
			
		// Versus and survival show four 50-wide attack buttons (entries 8 to 11). Other modes show
		// two (entries 12 and 13), which only light A and B.
		if ((GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE) || (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE))
		{
			if ((CheckButton(0, kx[8], ky[8], kx[8]+50, ky[8]+50) != false) ||
				(CheckButton(1, kx[8], ky[8], kx[8]+50, ky[8]+50) != false))
			{
				m_iAKeyAlpha = 255;
			}
			
			if ((CheckButton(0, kx[9], ky[9], kx[9]+50, ky[9]+50) != false) ||
				(CheckButton(1, kx[9], ky[9], kx[9]+50, ky[9]+50) != false))
			{
				m_iBKeyAlpha = 255;
			}
			
			if ((CheckButton(0, kx[10], ky[10], kx[10]+50, ky[10]+50) != false) ||
				(CheckButton(1, kx[10], ky[10], kx[10]+50, ky[10]+50) != false))
			{
				m_iCKeyAlpha = 255;
			}
			
			if ((CheckButton(0, kx[11], ky[11], kx[11]+50, ky[11]+50) != false) ||
				(CheckButton(1, kx[11], ky[11], kx[11]+50, ky[11]+50) != false))
			{
				m_iDKeyAlpha = 255;
			}
		}
		else
		{
			if ((CheckButton(0, kx[12], ky[12], kx[12]+50, ky[12]+50) != false) ||
					(CheckButton(1, kx[12], ky[12], kx[12]+50, ky[12]+50) != false))
				{
					m_iAKeyAlpha = 255;
				}
			
			if ((CheckButton(0, kx[13], ky[13], kx[13]+50, ky[13]+50) != false) ||
					(CheckButton(1, kx[13], ky[13], kx[13]+50, ky[13]+50) != false))
				{
					m_iBKeyAlpha = 255;
				}
		}
	}
	
	/**
	 * Runs once per frame to map pressed buttons to actions. While jumping, busy with an attack or
	 * in an action of 13 or above it only clears the direction flags and returns, so input cannot
	 * interrupt those states.
	 */
	void ProcKey()
	{
		m_bltkey   = false;
		m_brtkey   = false;
		m_bupkey   = false;
		m_bdnkey   = false;
		m_bltupkey = false;
		m_brtupkey = false;
		
		if ((m_cJumpFlag > 0) || (m_bActionFlag == true) || (GetAction() >= 13))
		{
			return;
		}
			
		// The flags were cleared just above, so this resets the action to idle each time ProcKey
		// reaches this point. A held button below then overrides it.
		if ((m_bltkey == false) && (m_brtkey == false) &&
			(m_bupkey == false) && (m_bdnkey == false) && (m_bltupkey == false)&& (m_brtupkey == false))
		{
			SetAction(0);
		}

		// Left and right are checked separately, so if both are held, right runs last and its
		// direction and action win.
		if ((CheckButton(0, kx[3], ky[3], kx[3]+keySize, ky[3]+keySize) != false) ||
			(CheckButton(1, kx[3], ky[3], kx[3]+keySize, ky[3]+keySize) != false))
		{
			m_bltkey = true;
			m_bDir = true;
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_LEFT_DASH"))
			{
				m_bActionFlag = true;
				SetAction(7);
			}
			else
			{
				SetAction(1);
			}
		}

		if ((CheckButton(0, kx[5], ky[5], kx[5]+keySize, ky[5]+keySize) != false) ||
			(CheckButton(1, kx[5], ky[5], kx[5]+keySize, ky[5]+keySize) != false))
		{
			m_brtkey = true;
			m_bDir = false;
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_RIGHT_DASH"))
			{
				m_bActionFlag = true;
				SetAction(7);
			}
			else
			{
				SetAction(1);
			}
		}

		// Jump keys are exclusive, checked in this order: up-left, then up-right, then up. A jump
		// within 100 ms of m_lDashTime uses the fast drift types 4 or 5 instead of 2 or 3.
		if ((CheckButton(0, kx[0], ky[0], kx[0]+keySize, ky[0]+keySize) != false) ||
			(CheckButton(1, kx[0], ky[0], kx[0]+keySize, ky[0]+keySize) != false))
		{
			if (System.currentTimeMillis() - m_lDashTime < 100) {
				InitJump((char) 4);
			} else {
				InitJump((char) 2);
			}
			m_bDir = true;
			m_bltupkey = true;
		}
		else if ((CheckButton(0, kx[2], ky[2], kx[2]+keySize, ky[2]+keySize) != false) ||
			(CheckButton(1, kx[2], ky[2], kx[2]+keySize, ky[2]+keySize) != false))
		{
			if (System.currentTimeMillis() - m_lDashTime < 100) {
				InitJump((char) 5);
			} else {
				InitJump((char) 3);
			}
			m_bDir = false;
			m_brtupkey = true;
		}
		else if ((CheckButton(0, kx[1], ky[1], kx[1]+keySize, ky[1]+keySize) != false) ||
			(CheckButton(1, kx[1], ky[1], kx[1]+keySize, ky[1]+keySize) != false))
		{
			InitJump((char)1);
			m_bupkey = true;
		}
		else
		{
			// attack buttons are only handled when no jump key was pressed
			if ((CheckButton(0, kx[4], ky[4], kx[4]+keySize, ky[4]+keySize) != false) ||
				(CheckButton(1, kx[4], ky[4], kx[4]+keySize, ky[4]+keySize) != false))
			{
				m_bdnkey = true;
			}
				
			// Each attack button follows the same edge pattern. When it is not pressed its latch
			// clears. When it is pressed and the latch is clear, one attack starts and the latch
			// is set, so holding the button does not repeat the attack.
			if (!((CheckButton(0, kx[8], ky[8], kx[8]+50, ky[8]+50) != false) ||
				  (CheckButton(1, kx[8], ky[8], kx[8]+50, ky[8]+50) != false)))
			{
				m_bAkey = false;
			}
			else
			{
				// Priority goes to matched commands first, then to a dash attack if m_lDashTime is
				// under 100 ms old, then to the plain attack. The right-side skill 1 also requires
				// that MissileManager reports no missile of kind 1.
				if (m_bAkey == false)
				{	
					if ((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")) ||
						((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")) &&
						(MissileManager.GetInstance().CheckMissile(1) == false)))
					{
						InitAttack(10);
					}
					else if ((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")) ||
							KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2"))
					{
						InitAttack(11);
					}
					else
					{	
					
						// ResetAction before InitAttack is harmless repetition, because InitAttack
						// calls ResetAction itself.
						if (System.currentTimeMillis() - m_lDashTime < 100)
						{
							ResetAction();
							InitAttack(8);
						}
						else
						{
							InitAttack(3);
						}
					}
				
					m_bAkey = true;
				}
			}
			
			if (!((CheckButton(0, kx[9], ky[9], kx[9]+50, ky[9]+50) != false) ||
					(CheckButton(1, kx[9], ky[9], kx[9]+50, ky[9]+50) != false)))
			{
				m_bBkey = false;
			}
			else
			{
				// B and D share command skill 3 and dash attack 9 and differ only in the plain
				// attack: 4 for B and 6 for D. A and C likewise differ only in 3 versus 5.
				if (m_bBkey == false)
				{
					if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_SKILL3"))
					{
						InitAttack(12);
					}
					else if (System.currentTimeMillis() - m_lDashTime < 100)
					{
						ResetAction();
						InitAttack(9);
					}
					else
					{
						InitAttack(4);
					}
					
					m_bBkey = true;
				}
			}
			
			if (!((CheckButton(0, kx[10], ky[10], kx[10]+50, ky[10]+50) != false) ||
				(CheckButton(1, kx[10], ky[10], kx[10]+50, ky[10]+50) != false)))
			{
				m_bCkey = false;
			}
			else
			{
				if (m_bCkey == false)
				{
					if ((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")) ||
						((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")) &&
						(MissileManager.GetInstance().CheckMissile(1) == false)))
					{
						InitAttack(10);
					}
					else if ((KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")) ||
							KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2"))
					{
						InitAttack(11);
					}
					else
					{
						if (System.currentTimeMillis() - m_lDashTime < 100)
						{
							ResetAction();
							InitAttack(8);
						}
						else
						{
							InitAttack(5);
						}
					}
					m_bCkey = true;
				}
			}
				
			if (!((CheckButton(0, kx[11], ky[11], kx[11]+50, ky[11]+50) != false) ||
				(CheckButton(1, kx[11], ky[11], kx[11]+50, ky[11]+50) != false)))
			{
				m_bDkey = false;
			}
			else
			{
				if (m_bDkey == false)
				{
					if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand.GetInstance().GetCommand("_COMMAND_SKILL3"))
					{
						InitAttack(12);
					}
					else if (System.currentTimeMillis() - m_lDashTime < 100)
					{
						ResetAction();
						InitAttack(9);
					}
					else
					{
						InitAttack(6);
					}
					m_bDkey = true;
				}
			}
		}
	}
	
	/**
	 * Pad type 0 draws the whole pad as one image at (0, 200). Otherwise each direction key is
	 * drawn with its own alpha from ProcKeyAlpha.
	 */
	void PutKey()
	{
		if (GameMain.GetInstance().m_iPadType == 0)
		{
			Sprite.GetInstance().PutSprite(0, 200, R.drawable.pad, 170, false, false, false, false);
		}
		else
		{
			// The three jump keys are not drawn in arcade mode, although ProcKey still responds to
			// touches in their areas.
			if (GameMain.GetInstance().m_iGameMode != GameMain.ARCADE_MODE)
			{
				Sprite.GetInstance().PutSprite(kx[0], ky[0], R.drawable.ltupkey, m_iLtUpKeyAlpha, false, false, false, false);
				Sprite.GetInstance().PutSprite(kx[2], ky[2], R.drawable.rtupkey, m_iRtUpKeyAlpha, false, false, false, false);
				Sprite.GetInstance().PutSprite(kx[1], ky[1], R.drawable.upkey, m_iUpKeyAlpha, false, false, false, false);
			}
			Sprite.GetInstance().PutSprite(kx[3], ky[3], R.drawable.ltkey, m_iLtKeyAlpha, false, false, false, false);	
			Sprite.GetInstance().PutSprite(kx[4], ky[4], R.drawable.dnkey, m_iDnKeyAlpha, false, false, false, false);
			Sprite.GetInstance().PutSprite(kx[5], ky[5], R.drawable.rtkey, m_iRtKeyAlpha, false, false, false, false);
		}
			
		// These fixed coordinates match kx and ky entries 8 to 11 and entries 12 to 13, so the
		// drawn buttons line up with the areas CheckButton tests.
		if ((GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE) || (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE))
		{
			Sprite.GetInstance().PutSprite(378, 218, R.drawable.akey, m_iAKeyAlpha, false, false, false, false);
			Sprite.GetInstance().PutSprite(430, 218, R.drawable.bkey, m_iBKeyAlpha, false, false, false, false);
			Sprite.GetInstance().PutSprite(378, 270, R.drawable.ckey, m_iCKeyAlpha, false, false, false, false);
			Sprite.GetInstance().PutSprite(430, 270, R.drawable.dkey, m_iDKeyAlpha, false, false, false, false);
		}
		else
		{
			Sprite.GetInstance().PutSprite(378, 242, R.drawable.akey, m_iAKeyAlpha, false, false, false, false);
			Sprite.GetInstance().PutSprite(430, 242, R.drawable.bkey, m_iBKeyAlpha, false, false, false, false);
		}
	}
	
	
	/**
	 * Frames whose attack value is 0 do nothing. For an attacking frame the box sits in front of
	 * the player, from the feet up to the frame height. Example: PX 200, PY 250, width 40, height
	 * 60 and JX 10 give x 210 to 250 facing right, or 150 to 190 facing left, and y 190 to 250.
	 */
	void ProcCheckAttack(Animation pAni, int ipower)
	{
		int iAttackType = pAni.GetAttack();
	
		if (iAttackType > 0)
		{
		// SetDamageFlag is called only on the frame's first tick (delay 0). The enemy check below
		// runs on every tick of an attacking frame.
		if (pAni.GetNowDelay() == 0)
		{
		EnemyManager.GetInstance().SetDamageFlag();
		}
		
		int ix1;
		int iy1;
		int ix2;
		int iy2;
		
		if (m_bDir == false)
		{
		ix1 = (int)(m_fPX) + pAni.GetJX();
		iy1 = (int)(m_fPY) - pAni.GetHeight();
		ix2 = (int)(m_fPX) + pAni.GetWidth() + pAni.GetJX();
		iy2 = (int)(m_fPY);
		}
		else
		{
		ix1 = (int)(m_fPX) - pAni.GetWidth() - pAni.GetJX();
		iy1 = (int)(m_fPY) - pAni.GetHeight();
		ix2 = (int)(m_fPX) - pAni.GetJX();
		iy2 = (int)(m_fPY);
		}
		
		EnemyManager.GetInstance().CheckEnemy(ix1, iy1, ix2, iy2, iAttackType, ipower);
		}
	}
	
	/**
	 * On stage 3 while the background scrolls, the user's X is kept within 100 to 402. Otherwise
	 * it is kept within 0 to the screen width. The blink timer and the death check then run before
	 * the user's own per-frame update.
	 */
	void ProcPlayer()
	{
		if (BackGround.GetInstance().m_iStage==3 && BackGround.GetInstance().m_bScrollFlag)
		{
			if (GameMain.GetInstance().m_pUser.m_fX<100)
			{
				GameMain.GetInstance().m_pUser.m_fX=100;
			}
			if (GameMain.GetInstance().m_pUser.m_fX>402)
			{
				GameMain.GetInstance().m_pUser.m_fX=402;
			}
		}
		else
		{
			if (GameMain.GetInstance().m_pUser.m_fX < 0.0f)
			{
				GameMain.GetInstance().m_pUser.m_fX = 0.0f;
			}
			
			if (GameMain.GetInstance().m_pUser.m_fX > Define.GetInstance().GetScreenX())
			{
				GameMain.GetInstance().m_pUser.m_fX = Define.GetInstance().GetScreenX();
			}
		}
		
		// A count step every 100 ms with an exit when the count exceeds 20 gives about 2.1 seconds
		// of blinking from a count of 0.
		if (m_iLife == 2)
		{
			if (System.currentTimeMillis() - m_lFlashTime >= 100)
			{
				m_lFlashTime = System.currentTimeMillis();
				m_iFlashCount++;
			}
			
			if (m_iFlashCount > 20)
			{
				m_iLife = 1;
			}
		}
		
		// Plays one of three sounds picked by GetRandom(3) and applies damage type 2 to the user,
		// which makes CheckCrash ignore further hits while that type is active.
		if (m_iHP <= 0 && m_iLife == 1)
		{
		
			String[]		szText2 = {"UK01",
					   "UK02",
					   "UK03"};
			
			SoundManager.getInstance().PlaySound(szText2[GameValue.GetInstance().GetRandom(3)]);
			GameMain.GetInstance().m_pUser.SetDamage(User._DAMAGE_TYPE_2, GameMain.GetInstance().m_pUser.GetDir(), 0.0f);
		}
		
		GameMain.GetInstance().m_pUser.ProcUser();
	}
	
	/**
	 * While blinking, drawing is skipped on odd counts, so the player toggles visible every 100
	 * ms.
	 */
	void PutPlayer()
	{
		if (m_iLife == 2)
		{
			if (m_iFlashCount % 2 == 1)
			{
				return;
			}
		}
		GameMain.GetInstance().m_pUser.PutUser();
		GameMain.GetInstance().m_pUser.PutJang();
	}
	
	/**
	 * Returns true and applies damage when the attacker's box overlaps the user's body box, which
	 * is 60 wide and 70 tall, standing on the user's (m_fX, m_fY). Hits are ignored while the
	 * user's damage type is 2 or more or its m_iLifeTime is positive.
	 */
	boolean CheckCrash(int ix1, int iy1, int ix2, int iy2, int iAttackType, boolean bDir, int ipower)
	{
		if (GameMain.GetInstance().m_pUser.m_cDamageType >= 2)
		{
			return false;
		}
		
		if (GameMain.GetInstance().m_pUser.m_iLifeTime > 0)
		{
			return false;
		}
		
		// The user first faces right and is turned left only when bDir is false, so the attacker's
		// direction flag picks which way the user faces. ipower is taken from GameMain's player HP
		// on every hit.
		if (Define.GetInstance().HITCHECK(ix1, iy1, ix2, iy2, GameMain.GetInstance().m_pUser.m_fX-30.0f, GameMain.GetInstance().m_pUser.m_fY-70.0f, GameMain.GetInstance().m_pUser.m_fX+30, GameMain.GetInstance().m_pUser.m_fY))
		{
			GameMain.GetInstance().m_pUser.SetDir(User._Dir_Right);
			m_bDir = false;
			
			if (bDir == false)
			{
				GameMain.GetInstance().m_pUser.SetDir(User._Dir_Left);
			}
				
			m_iDamageCount++;
			GameMain.GetInstance().m_fPlayerHP -= ipower;
		
			// Every eighth hit overrides the attack type with 1. Example: counts 1 to 7 keep the
			// attacker's type, and the eighth hit makes the count 8, which wraps it to 0 and
			// forces type 1.
			if (m_iDamageCount > 7)
			{
				m_iDamageCount = 0;
				iAttackType = 1;
			}
			
			int iDamage;
			iDamage = iAttackType;
	
			// In survival, any dashing, airborne, back-dashing or already-damaged state reduces the
			// hit to damage type 1.
			if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)
			{
				if (GameMain.GetInstance().m_pUser.m_cDamageType >= 1)
				{
					iDamage = 1;
				}
				else if (GameMain.GetInstance().m_pUser.m_bDashFlag == true)
				{
					iDamage = 1;
				}
				else if (GameMain.GetInstance().m_pUser.m_bSkyFlag == true)
				{
					iDamage = 1;
				}
				else if (GameMain.GetInstance().m_pUser.m_bJumpFlag == true)
				{
					iDamage = 1;
				}
				else if (GameMain.GetInstance().m_pUser.m_bBackDashFlag == true)
				{
					iDamage = 1;
				}
					
				if (GameMain.GetInstance().m_pUser.m_bJumpFlag == true)
				{
					iDamage = 1;
				}
			}

			// The damage is applied in the user's current direction, which the code above has just
			// set from the attacker's bDir.
			GameMain.GetInstance().m_pUser.SetDamage(iDamage, GameMain.GetInstance().m_pUser.GetDir(), 0.0f);
	
			return true;
		}
	
		return false;
	}
}
