/*
 * Models one fighter, either the player side or the opposing side, and moves it forward one tick
 * at a time. InitUser loads its animation, collision and sprite data. ProcUser advances timers,
 * movement, attacks and damage, and PutUser draws the fighter and its projectile. The human side
 * gives input through KeyProc and the four button handlers, and the computer side through AIProc
 * and AIMove; all of them set the shared state flags, m_iAniNumber and, via SetAttack,
 * m_cAttackType. ClearFlag returns to neutral, and most Proc methods act only while their own flag
 * is set. Hits go to EnemyManager through CheckEnemy and CheckEnemyJang, or to the other User in
 * GameMain through CheckEnemyCrash and CheckUserCrash, which write damage straight into that
 * fighter's fields.
 */
package com.galmeto;

import android.graphics.Bitmap;

/**
 * Every code below is a plain int compared with ==. The character codes also serve directly as
 * indexes into the twelve-entry resource tables in InitUser and into m_ispr.
 */
public class User {

	/**
	 * The player type picks which SprMgr is loaded and drawn. It also decides whether CheckEnemy,
	 * CheckEnemyJang and ProcGuard act or return at once.
	 */
	public final static int _PLAYERTYPE_USER = 0;
	public final static int _PLAYERTYPE_ENEMY = 1;

	/**
	 * These codes run from 0 to 11 and index the parallel tables in InitUser, so their order must
	 * match those tables; _CHARACTER_MAX is the count.
	 */
	public final static int _CHARACTER_RYU = 0;
	public final static int _CHARACTER_KEN = 1;
	public final static int _CHARACTER_CHUNLI = 2;
	public final static int _CHARACTER_SAKURA = 3;
	public final static int _CHARACTER_MORRIGAN = 4;
	public final static int _CHARACTER_LEILEI = 5;
	public final static int _CHARACTER_FELICIA = 6;
	public final static int _CHARACTER_TABASA = 7;
	public final static int _CHARACTER_ZANGIEF = 8;
	public final static int _CHARACTER_IBUKI = 9;
	public final static int _CHARACTER_GOUKI = 10;
	public final static int _CHARACTER_DAN = 11;

	public final static int _CHARACTER_MAX = 12;

	/**
	 * GetBadak returns this floor line. y grows downwards, so rising subtracts from m_fY, and a
	 * landing is detected when m_fY passes this value, which clamps y back to it.
	 */
	public final static int BADAK_Y = 250;
	/**
	 * Directions are 1 and 2, not 0 and 1. In ProcDamage a fighter that faces _Dir_Right is pushed
	 * towards negative x, which is why an attacker passes the victim the direction opposite its
	 * own.
	 */
	public final static int _Dir_Right = 1;
	public final static int _Dir_Left = 2;

	/**
	 * The damage types form a chain. 0 is a grounded stagger and 1 a launch that turns into 2 on
	 * landing. 2 is a bounce that turns into 3 on landing, and 3 is a knock-down that may turn
	 * into 4, standing up, when its animation ends.
	 */
	public final static int _DAMAGE_TYPE_0 = 0;
	public final static int _DAMAGE_TYPE_1 = 1;
	public final static int _DAMAGE_TYPE_2 = 2;
	public final static int _DAMAGE_TYPE_3 = 3;
	public final static int _DAMAGE_TYPE_4 = 4;

	/**
	 * Animation numbers go straight to AniMgr and col as indexes, so they must match the entry
	 * order in each character's ani and col resources. The values are not in declaration order:
	 * jump is 3 and skill 4 is 25.
	 */
	public final static int _ANI_STAND = 0;
	public final static int _ANI_WALK = 1;
	public final static int _ANI_SITDOWN = 2;

	public final static int _ANI_PUNCH = 4;
	public final static int _ANI_KICK = 5;
	public final static int _ANI_JUMPPUNCH = 6;
	public final static int _ANI_JUMPKICK = 7;
	public final static int _ANI_SITDOWN_PUNCH = 8;
	public final static int _ANI_SITDOWN_KICK = 9;
	public final static int _ANI_PUNCH2 = 10;
	public final static int _ANI_KICK2 = 11;

	public final static int _ANI_DASH_PUNCH = 12;
	public final static int _ANI_DASH_KICK = 14;
	public final static int _ANI_DASH = 13;
	public final static int _ANI_SKILL1 = 15;
	public final static int _ANI_SKILL2 = 16;
	public final static int _ANI_SKILL3 = 17;
	public final static int _ANI_SKILL4 = 25;

	public final static int _ANI_DAMAGE = 18;
	public final static int _ANI_DAMAGE2 = 19;
	public final static int _ANI_DAMAGE3 = 20;

	public final static int _ANI_JUMP = 3;
	public final static int _ANI_NOOPKI = 21;
	public final static int _ANI_STANDUP = 22;

	public final static int _ANI_GUARD = 23;
	public final static int _ANI_BACKDASH = 24;

	/**
	 * AIMove uses the same numbers as literal m_iAIMove values: 1 and 2 walk, 3 and 4 dash, 5
	 * jump, 6 back dash and 7 guard.
	 */
	public final static int _MOVE_STAND = 0;
	public final static int _MOVE_LEFTWALK = 1;
	public final static int _MOVE_RIGHTWALK = 2;
	public final static int _MOVE_LEFTDASH = 3;
	public final static int _MOVE_RIGHTDASH = 4;
	public final static int _MOVE_JUMP = 5;
	public final static int _MOVE_BACKDASH = 6;
	public final static int _MOVE_GUARD = 7;

	/**
	 * An attack code picks the power in SetPower, the sound and launch values in SetAttack, and
	 * the per-tick behaviour in ProcAttack. The _1 and _2 variants of a skill differ only through
	 * those tables, for example in projectile speed or rise height.
	 */
	public final static int _ATTACK_PUNCH = 0;
	public final static int _ATTACK_KICK = 1;
	public final static int _ATTACK_PUNCH2 = 2;
	public final static int _ATTACK_KICK2 = 3;
	public final static int _ATTACK_SITDOWN_PUNCH = 4;
	public final static int _ATTACK_SITDOWN_KICK = 5;
	public final static int _ATTACK_DASH_PUNCH = 6;
	public final static int _ATTACK_DASH_KICK = 7;
	public final static int _ATTACK_SKILL1_1 = 8;
	public final static int _ATTACK_SKILL1_2 = 9;
	public final static int _ATTACK_SKILL2_1 = 10;
	public final static int _ATTACK_SKILL2_2 = 11;
	public final static int _ATTACK_SKILL3_1 = 12;
	public final static int _ATTACK_SKILL3_2 = 13;
	public final static int _ATTACK_SKILL4_1 = 14;
	public final static int _ATTACK_SKILL4_2 = 15;

	/**
	 * Attack types come from the collision data through GetATT, and a frame hits only when its
	 * type is positive. Type 1 staggers a grounded, idle target and launches any other target,
	 * while type 2 always launches.
	 */
	public final static int _ATTACK_TYPE_1 = 1;
	public final static int _ATTACK_TYPE_2 = 2;

	/**
	 * The jump direction decides the sideways drift that ProcJump adds each airborne tick;
	 * _JUMP_DIR_UP adds none.
	 */
	public final static int _JUMP_DIR_UP = 0;
	public final static int _JUMP_DIR_RIGHTUP = 1;
	public final static int _JUMP_DIR_LEFTUP = 2;

	/**
	 * This class stores only _NONE_KEY, _LT_KEY and _RT_KEY through SetSaveBan. Arcade jumps read
	 * them to choose a diagonal.
	 */
	public final static int _NONE_KEY = 0;
	public final static int _UP_KEY = 1;
	public final static int _DN_KEY = 3;
	public final static int _LT_KEY = 2;
	public final static int _RT_KEY = 4;

	/**
	 * While m_bMoveFlag is set the fighter counts as busy, and both KeyProc and AIProc return
	 * without reading new input. The other flags tell which Proc method owns the current state,
	 * and ClearFlag resets all of them together.
	 */
	boolean m_bJumpFlag = false;
	boolean m_bBackDashFlag = false;
	boolean m_bMoveFlag = false;
	boolean m_bAttackFlag = false;
	boolean m_bDownFlag = false;
	boolean m_bDashFlag = false;
	boolean m_bGuardFlag = false;
	/**
	 * InitUser sets this once. It selects the row in every per-character switch and the index in
	 * every resource table.
	 */
	int m_cCharacterType;
	/**
	 * SetAttack writes this, and ClearFlag does not reset it, so it keeps the last attack after
	 * the attack ends. ProcDashSpeed reads it for Chun-Li's slide.
	 */
	int m_cAttackType;
	int m_cDir;

	/**
	 * Counts unguarded melee hits taken from the other fighter; the attacker's CheckEnemyCrash or
	 * CheckUserCrash raises it. Once it is above 10, those methods apply no further hits.
	 * SetDamage and ProcDamage reset it to 0 when a knock-down or stand-up starts or ends.
	 */
	int m_iDamageCount = 0;
	boolean m_bDamageFlag = false;
	int m_cDamageType;
	/**
	 * SetAttack sets this for rising skills, and AIProc for its skill picks; ClearFlag clears it.
	 * While it is set, a type-1 hit or a projectile launches this fighter instead of staggering
	 * it.
	 */
	boolean m_bSkyFlag;

	/**
	 * ProcDashSpeed applies this slide on every unguarded tick and lowers it by m_fDashGravity
	 * until it reaches 0. ClearFlag zeroes it, so a slide stops when its attack ends.
	 */
	float m_fDashSpeed;

	/**
	 * _PlayerAni drives the body frames and _PlayerJangAni drives the projectile. Only one of the
	 * two SprMgr fields gets loaded, chosen by the player type in InitUser, and both draw methods
	 * pick the same one.
	 */
	AniMgr _PlayerAni = new AniMgr();
	AniMgr _PlayerJangAni = new AniMgr();
	SprMgr _PlayerSpr = new SprMgr();
	SprMgr _EnemySpr = new SprMgr();
	/**
	 * Holds attack boxes and attack types per animation and per frame. SetAttack calls Restore
	 * before each attack, and a landed hit in the versus checks calls SetATTClear on the current
	 * frame.
	 */
	col _PlayerCol = new col();
	/**
	 * x is the body's centre line; the hit boxes are ±20 or ±22 around it. y is the foot line, and
	 * the boxes reach upward from it by 40 or 60 px.
	 */
	float m_fX = 120;
	float m_fY = BADAK_Y;
	/**
	 * Holds the step of the latest AddX call; GetSpeed returns its size.
	 */
	float m_fSpeed;
	/**
	 * Vertical speed and its per-tick decrease, shared by jumps, rising skills and launches. Each
	 * tick subtracts m_fJump from y and then m_fGravity from m_fJump. For example, 10 and 0.5
	 * climb 10, 9.5, 9 and so on, and peak about 105 px up after 20 ticks.
	 */
	float m_fJump;
	float m_fGravity;
	/**
	 * SetPower chooses the melee damage. The opponent's SetDamage reads this field when it is
	 * called with power 0.
	 */
	float m_fPower;
	float m_fDashGravity;
	/**
	 * Projectile damage. The projectile hit passes it to SetDamage or EnemyManager explicitly.
	 */
	float m_fJangPower;
	/**
	 * SetSaveBan records the last walk key and the time it was stored; ProcSaveBan forgets the key
	 * once that time is old.
	 */
	int m_cSaveBan;
	long m_dSaveBanTime;
	/**
	 * Number of ticks of flashing. While it is above 0, PutUser draws only two ticks in every
	 * five. CheckEnemyCrash also leaves a flashing m_pEnemy unhit.
	 */
	int m_iLifeTime;
	int m_iAniNumber = 0;
	int m_cPlayerType;
	/**
	 * ProcJump reads this to set the drift, and SetJumpPower writes it.
	 */
	int m_cJumpBan;
	/**
	 * Number of ticks the current AI action lasts. AIMove post-decrements it and ends the action
	 * once the value it checks is below 0.
	 */
	int m_iAICount;
	/**
	 * The action number AIProc picks this tick. A value that no case handles leaves the fighter
	 * idle.
	 */
	int m_iAIRandom;
	/**
	 * The AI action that AIMove carries out, using the numbering noted at the _MOVE_ codes.
	 */
	int m_iAIMove;

	/**
	 * One projectile slot per fighter. SetJang overwrites it, so the SKILL1 command checks in the
	 * button handlers require m_bJangLife to be clear first. The projectile keeps flying after its
	 * thrower recovers, because ClearFlag does not touch it.
	 */
	boolean m_bJangLife;
	float m_fJangX;
	float m_fJangY;
	float m_fJangPlusX;
	float m_fJangPlusY;
	float m_fJangGravity;
	int m_iJangAniNumber;
	int m_iJangLifeTime;
	int m_cJangBan;
	/**
	 * Counts from 0 to 4 while flashing, and PutUser draws only while it is below 2.
	 */
	int m_cFlashTime;
	/**
	 * Horizontal distance to the player side. AIProc refreshes it before its busy check, so it
	 * stays current while an action runs, and AIMove reads it to decide when to strike.
	 */
	int m_iDistance;
	/**
	 * Hit-stop. While m_bHitTimeFlag is set, ProcUser only checks the clock, so this fighter
	 * freezes for m_dHitTimeDelay ms of wall-clock time.
	 */
	boolean m_bHitTimeFlag;
	long m_dHitTime;
	long m_dHitTimeDelay;

	/**
	 * GetJumpPower writes these as scratch values, and the SetJumpPower call right after it reads
	 * them.
	 */
	float m_fTempJumpPower;
	float m_fTempGravity;

	/**
	 * Directions that KeyProc acted on this tick; KeyProc clears them on entry.
	 */
	boolean lt;
	boolean rt;
	boolean dn;
	boolean up;
	/**
	 * Button state from the previous read, used to detect a press. A handler fires only on the
	 * tick a key goes from up to down.
	 */
	boolean AKey;
	boolean BKey;
	boolean CKey;
	boolean DKey;

	/**
	 * Character bitmaps in the same order as the switch in GetCharacter. They are read when the
	 * field is initialised, so Rsc must already hold them when a User is built.
	 */
	Bitmap m_ispr[] = {
			Rsc.GetInstance()._Ryu,
			Rsc.GetInstance()._Ken,
			Rsc.GetInstance()._Chunli,
			Rsc.GetInstance()._Sakura,
			Rsc.GetInstance()._Morrigan,
			Rsc.GetInstance()._Leilei,
			Rsc.GetInstance()._Felicia,
			Rsc.GetInstance()._Tabasa,
			Rsc.GetInstance()._Zangief,
			Rsc.GetInstance()._Ibuki,
			Rsc.GetInstance()._Akuma,
			Rsc.GetInstance()._Dan };

	/**
	 * Starts neutral, facing right and not flashing. InitUser must run before the first ProcUser
	 * or PutUser, because only InitUser loads the animation, collision and sprite data.
	 */
	User() {
		ClearFlag();
		m_cSaveBan = User._NONE_KEY;
		SetDir(User._Dir_Right);
		m_iLifeTime = 0;
	}

	/**
	 * Returns the same floor line in every mode. ProcJump, ProcAttack, ProcDamage and ProcJang all
	 * compare against it.
	 */
	int GetBadak() {
		if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
		}

		return User.BADAK_Y;
	}

	void SetPlayerType(int cType) {
		m_cPlayerType = cType;
	}

	int GetPlayerType() {
		return m_cPlayerType;
	}

	int GetDir() {
		return m_cDir;
	}

	void SetDir(int iDir) {
		m_cDir = iDir;
	}

	/**
	 * Maps a character code to its bitmap in Rsc. An unknown code leaves the result null, and
	 * PutUser and PutJang pass that straight to the draw call.
	 */
	Bitmap GetCharacter(int icharactertype) {
		Bitmap bCharacter = null;

		switch (icharactertype) {
		case _CHARACTER_RYU:
			bCharacter = Rsc.GetInstance()._Ryu;
			break;

		case _CHARACTER_KEN:
			bCharacter = Rsc.GetInstance()._Ken;
			break;

		case _CHARACTER_CHUNLI:
			bCharacter = Rsc.GetInstance()._Chunli;
			break;

		case _CHARACTER_SAKURA:
			bCharacter = Rsc.GetInstance()._Sakura;
			break;

		case _CHARACTER_MORRIGAN:
			bCharacter = Rsc.GetInstance()._Morrigan;
			break;

		case _CHARACTER_LEILEI:
			bCharacter = Rsc.GetInstance()._Leilei;
			break;

		case _CHARACTER_FELICIA:
			bCharacter = Rsc.GetInstance()._Felicia;
			break;

		case _CHARACTER_TABASA:
			bCharacter = Rsc.GetInstance()._Tabasa;
			break;

		case _CHARACTER_ZANGIEF:
			bCharacter = Rsc.GetInstance()._Zangief;
			break;

		case _CHARACTER_IBUKI:
			bCharacter = Rsc.GetInstance()._Ibuki;
			break;

		case _CHARACTER_GOUKI:
			bCharacter = Rsc.GetInstance()._Akuma;
			break;

		case _CHARACTER_DAN:
			bCharacter = Rsc.GetInstance()._Dan;
			break;

		}

		return bCharacter;
	}

	/**
	 * Loads every per-character resource by indexing parallel twelve-entry tables with
	 * cCharacterType. A code outside 0 to 11 therefore throws ArrayIndexOutOfBoundsException
	 * before any state is changed except m_cCharacterType.
	 */
	void InitUser(int cPlayerType, int cCharacterType) {
		final int[] ispr = { R.raw.ryu_spr, R.raw.ken_spr, R.raw.chunli_spr,
				R.raw.sakura_spr, R.raw.morrigan_spr, R.raw.leilei_spr,
				R.raw.felicia_spr, R.raw.tabasa_spr, R.raw.zangief_spr,
				R.raw.ibuki_spr, R.raw.akuma_spr, R.raw.dan_spr };
		// A value of -1 marks the three characters at codes 6, 7 and 8, which have no projectile
		// animation, so their _PlayerJangAni stays unloaded. In ProcAttack their SKILL1 is a body
		// hit checked by CheckEnemy, and it never calls SetJang.
		final int[] ijangani = { R.raw.ryujang_ani, R.raw.kenjang_ani,
				R.raw.chunlijang_ani, R.raw.sakurajang_ani,
				R.raw.morriganjang_ani, R.raw.leileijang_ani, -1, -1, -1,
				R.raw.ibukijang_ani, R.raw.akumajang_ani, R.raw.danjang_ani };
		final int[] icol = { R.raw.ryu_col, R.raw.ken_col, R.raw.chunli_col,
				R.raw.sakura_col, R.raw.morrigan_col, R.raw.leilei_col,
				R.raw.felicia_col, R.raw.tabasa_col, R.raw.zangief_col,
				R.raw.ibuki_col, R.raw.akuma_col, R.raw.dan_col };

		m_cCharacterType = cCharacterType;

		final int[] _PlayerAniNumber = { R.raw.ryu_ani, R.raw.ken_ani,
				R.raw.chunli_ani, R.raw.sakura_ani, R.raw.morrigan_ani,
				R.raw.leilei_ani, R.raw.felicia_ani, R.raw.tabasa_ani,
				R.raw.zangief_ani, R.raw.ibuki_ani, R.raw.akuma_ani,
				R.raw.dan_ani };

		_PlayerAni.AniLoad(_PlayerAniNumber[cCharacterType]);

		if (ijangani[cCharacterType] > -1)
			_PlayerJangAni.AniLoad(ijangani[cCharacterType]);

		_PlayerCol.ColLoad(icol[cCharacterType]);
		// Only the sprite manager that matches cPlayerType gets the data. The draw methods later
		// pick a manager by GetPlayerType, which the last line sets from the same argument.
		if (cPlayerType == User._PLAYERTYPE_USER) {
			_PlayerSpr.Load(ispr[cCharacterType]);
		} else {
			_EnemySpr.Load(ispr[cCharacterType]);
		}

		SetPlayerType(cPlayerType);
	}

	/**
	 * Turns every state flag off, sets the damage type back to 0, stops any slide and drops the
	 * remembered walk key. It leaves m_iAniNumber, m_cAttackType, the jump speed and the
	 * projectile as they are; the next KeyProc or AI pass picks a new animation.
	 */
	void ClearFlag() {
		m_bJumpFlag = false;
		m_bMoveFlag = false;
		m_bAttackFlag = false;
		m_bDownFlag = false;
		m_bDashFlag = false;
		m_bBackDashFlag = false;
		m_bDamageFlag = false;
		m_bGuardFlag = false;
		m_cDamageType = User._DAMAGE_TYPE_0;
		m_bSkyFlag = false;
		m_fDashSpeed = 0;
		SetSaveBan(User._NONE_KEY);
	}

	void SetSpeed(float fSpeed) {
		m_fSpeed = fSpeed;
	}

	/**
	 * m_fSpeed keeps its sign from AddX, and this returns only its size.
	 */
	float GetSpeed() {
		return Math.abs(m_fSpeed);
	}

	/**
	 * Horizontal moves go through here, so m_fSpeed follows them. x is not clamped here; ProcUser
	 * clamps it only in versus and survival.
	 */
	void AddX(float fAddX) {
		m_fX += fAddX;
		SetSpeed(fAddX);
	}

	void AddY(float fAddY) {
		m_fY += fAddY;
	}

	/**
	 * addx comes in as a size and is negated for _Dir_Left, while addy is used as given, with
	 * negative meaning upward. For example, Lei-Lei's SKILL1_1 passes 5, -5 and gravity 0.5;
	 * facing left, the projectile moves -5 in x and rises 5, then 4.5, then 4 px before it falls.
	 */
	void SetJang(float x, float y, float addx, float addy, int iJangTime,
			int cBan, int iAniNumber, float fGravity) {
		m_fJangX = x;
		m_fJangY = y;
		m_fJangPlusX = addx;
		if (cBan == User._Dir_Left)
			m_fJangPlusX = -addx;

		m_fJangPlusY = addy;
		m_fJangGravity = fGravity;
		m_iJangLifeTime = iJangTime;
		m_cJangBan = cBan;
		m_bJangLife = true;
		m_iJangAniNumber = iAniNumber;
	}

	/**
	 * Each tick it moves first, then adds gravity to the vertical speed, then counts life down. It
	 * dies when life goes below 0, when it drops below the floor, or when it leaves the horizontal
	 * bounds. A life of 230 therefore lasts 231 ticks if it stays in bounds.
	 */
	void ProcJang() {
		if (m_bJangLife) {
			m_fJangX += m_fJangPlusX;
			m_fJangY += m_fJangPlusY;
			m_fJangPlusY += m_fJangGravity;
			m_iJangLifeTime--;

			if (m_iJangLifeTime < 0 || m_fJangY > GetBadak() || m_fJangX < 0
					|| m_fJangX > 480) {
				m_bJangLife = false;
			}

			// The animation still steps on the tick the projectile dies; PutJang then stops
			// drawing it because the flag is clear.
			_PlayerJangAni._Ani(m_iJangAniNumber);
		}
	}

	void PutJang() {
		if (m_bJangLife) {
			if (GetPlayerType() == User._PLAYERTYPE_USER) {
				_PlayerJangAni._Put(m_fJangX, m_fJangY, m_cJangBan,
						_PlayerSpr, GetCharacter(m_cCharacterType));
			} else {
				_PlayerJangAni._Put(m_fJangX, m_fJangY, m_cJangBan,
						_EnemySpr, GetCharacter(m_cCharacterType));
			}
		}
	}

	/**
	 * Freezes this fighter until dTime ms of wall-clock time pass. A second call restarts the
	 * timer with the new delay.
	 */
	void SetHitTime(long dTime) {
		m_bHitTimeFlag = true;
		m_dHitTimeDelay = dTime;
		m_dHitTime = System.currentTimeMillis();
	}

	void ProcHitTime() {
		long dNowTime = System.currentTimeMillis();

		if ((dNowTime - m_dHitTime) >= m_dHitTimeDelay) {
			m_bHitTimeFlag = false;
		}
	}

	/**
	 * Update for one tick. While hit-stopped nothing moves. Otherwise ProcGuard runs first, so a
	 * guard it drops frees the other Proc methods in the same tick; ProcJang runs even while
	 * guarding, so the projectile keeps moving.
	 */
	void ProcUser() {
		if (m_bHitTimeFlag)
			ProcHitTime();
		else {
			// In versus and survival, x is clamped to a 30 px margin on each side of the screen.
			// ProcJang uses its own fixed 0 to 480 bounds instead.
			if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
					|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				if (m_fX < 30)
					m_fX = 30;
				if ((int) m_fX > (Define.GetInstance().GetScreenX() - 30.0f))
					m_fX = Define.GetInstance().GetScreenX() - 30.0f;
			}

			// Attack and back-dash animations are skipped here; ProcAttack and ProcBackDash handle
			// them through _end_motion instead.
			if (!m_bAttackFlag && !m_bBackDashFlag)
				_PlayerAni._Ani(m_iAniNumber);
			ProcGuard();
			ProcJang();

			// Jumping, attacks, dashes, damage, facing and the flashing countdown all pause while
			// guarding.
			if (!m_bGuardFlag) {
				ProcJump();
				ProcSaveBan();
				ProcAttack();
				ProcDashSpeed();
				ProcSitDown();
				ProcDash();
				ProcBackDash();
				ProcDamage();

				// In versus, each side turns to face the other whenever it is idle, and the enemy
				// side also goes back to the standing animation. The player side's animation is
				// left to KeyProc.
				if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE) {
					if (GetPlayerType() == User._PLAYERTYPE_USER) {
						if (m_bMoveFlag == false && m_bAttackFlag == false
								&& m_bGuardFlag == false) {
							if (m_fX > GameMain.GetInstance().m_pEnemy.m_fX)
								SetDir(User._Dir_Left);
							else
								SetDir(User._Dir_Right);
						}
					} else {
						if (m_bMoveFlag == false && m_bAttackFlag == false
								&& m_bGuardFlag == false) {
							if (m_fX > GameMain.GetInstance().m_pUser.m_fX) {
								SetDir(User._Dir_Left);
							} else
								SetDir(User._Dir_Right);

							m_iAniNumber = User._ANI_STAND;
						}
					}
				}

				// In survival only the enemy side turns automatically; the player side's facing
				// comes from KeyProc.
				if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE
						&& GetPlayerType() == User._PLAYERTYPE_ENEMY) {
					if (m_bMoveFlag == false && m_bAttackFlag == false
							&& m_bGuardFlag == false) {
						if (m_fX > GameMain.GetInstance().m_pUser.m_fX) {
							SetDir(User._Dir_Left);
						} else
							SetDir(User._Dir_Right);

						m_iAniNumber = User._ANI_STAND;
					}
				}

				// The counter wraps after 4, so PutUser draws on the ticks where it is 0 or 1.
				if (m_iLifeTime > 0) {
					m_iLifeTime--;
					m_cFlashTime++;
					if (m_cFlashTime > 4)
						m_cFlashTime = 0;
				}
			}
		}
	}

	/**
	 * Draws with the sprite manager that matches the player type. During flashing, only two ticks
	 * in five are drawn. The projectile is drawn after the body, whether or not the body was
	 * drawn.
	 */
	void PutUser() {
		if (m_iLifeTime > 0) {
			if (m_cFlashTime < 2) {
				if (GetPlayerType() == User._PLAYERTYPE_USER) {
					_PlayerAni._Put(m_fX, m_fY, GetDir(), _PlayerSpr,
							GetCharacter(m_cCharacterType));
				} else {
					_PlayerAni._Put(m_fX, m_fY, GetDir(), _EnemySpr,
							GetCharacter(m_cCharacterType));
				}
			}
		} else {
			if (GetPlayerType() == User._PLAYERTYPE_USER) {
				_PlayerAni._Put(m_fX, m_fY, GetDir(), _PlayerSpr,
						GetCharacter(m_cCharacterType));
			} else {
				_PlayerAni._Put(m_fX, m_fY, GetDir(), _EnemySpr,
						GetCharacter(m_cCharacterType));
			}
		}
		PutJang();
	}

	/**
	 * Pixels moved per tick when walking. Codes that are not listed, Felicia, Tabasa and Dan, fall
	 * to the default of 2.
	 */
	float GetWalkSpeed() {
		float fSpeed = 2;

		switch (m_cCharacterType) {
		case _CHARACTER_RYU:
			fSpeed = 2;
			break;
		case _CHARACTER_KEN:
			fSpeed = 2;
			break;
		case _CHARACTER_CHUNLI:
			fSpeed = 3;
			break;
		case _CHARACTER_SAKURA:
			fSpeed = 2;
			break;
		case _CHARACTER_MORRIGAN:
			fSpeed = 2;
			break;
		case _CHARACTER_LEILEI:
			fSpeed = 2;
			break;
		case _CHARACTER_ZANGIEF:
			fSpeed = 1.5f;
			break;
		case _CHARACTER_IBUKI:
			fSpeed = 3;
			break;
		case _CHARACTER_GOUKI:
			fSpeed = 2;
			break;
		default:
			fSpeed = 2;
			break;
		}

		return fSpeed;
	}

	/**
	 * Pixels per tick for forward dashes, back dashes and the drift of dash jumps. Unlisted
	 * characters get 4.
	 */
	float GetDashSpeed() {
		float fSpeed = 4;

		switch (m_cCharacterType) {
		case _CHARACTER_RYU:
			fSpeed = 4;
			break;
		case _CHARACTER_KEN:
			fSpeed = 4;
			break;
		case _CHARACTER_CHUNLI:
			fSpeed = 5;
			break;
		case _CHARACTER_SAKURA:
			fSpeed = 4;
			break;
		case _CHARACTER_MORRIGAN:
			fSpeed = 4;
			break;
		case _CHARACTER_LEILEI:
			fSpeed = 4;
			break;
		case _CHARACTER_ZANGIEF:
			fSpeed = 3;
			break;
		case _CHARACTER_IBUKI:
			fSpeed = 5;
			break;
		case _CHARACTER_GOUKI:
			fSpeed = 4;
			break;
		default:
			fSpeed = 4;
			break;
		}

		return fSpeed;
	}

	/**
	 * Every character and both attack kinds get the same slide: 5 px a tick, losing 0.5 each tick.
	 * ProcDashSpeed then adds 5, 4.5, 4 and so on down to 0.5, about 27.5 px over 10 ticks.
	 */
	void GetDashPower(int cAttackType) {
		switch (m_cCharacterType) {
		case _CHARACTER_GOUKI:
			if (cAttackType == 0)
				SetDashSpeed(5, 0.5f);
			else
				SetDashSpeed(5, 0.5f);
			break;

		default:
			if (cAttackType == 0)
				SetDashSpeed(5, 0.5f);
			else
				SetDashSpeed(5, 0.5f);
			break;
		}
	}

	/**
	 * Writes the jump arc into the temp fields. Ryu's 10 and 0.5 peak near 105 px after 20 ticks,
	 * while Zangief's 6 and 0.2 peak near 93 px after 30 ticks, so his jump is lower but longer.
	 */
	void GetJumpPower() {
		switch (m_cCharacterType) {
		case _CHARACTER_RYU:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		case _CHARACTER_KEN:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		case _CHARACTER_CHUNLI:
			m_fTempJumpPower = 11;
			m_fTempGravity = 0.9f;
			break;
		case _CHARACTER_SAKURA:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		case _CHARACTER_MORRIGAN:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		case _CHARACTER_LEILEI:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		case _CHARACTER_ZANGIEF:
			m_fTempJumpPower = 6;
			m_fTempGravity = 0.2f;
			break;
		case _CHARACTER_IBUKI:
			m_fTempJumpPower = 11;
			m_fTempGravity = 0.9f;
			break;
		case _CHARACTER_GOUKI:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		default:
			m_fTempJumpPower = 10;
			m_fTempGravity = 0.5f;
			break;
		}
	}

	/**
	 * Reads the human player's input once per tick and turns it into state. It handles directions
	 * first (walk, dash, back dash, guard), then jumps and crouch, then buttons. It returns at
	 * once while a move, guard, back dash or attack is in progress, so input in those states is
	 * ignored, not queued.
	 */
	void KeyProc() {
		lt = false;
		rt = false;
		dn = false;
		up = false;

		if (m_bMoveFlag == true || m_bGuardFlag == true || m_bBackDashFlag == true
				|| m_bAttackFlag == true) {
			return;
		}

		// Resets to the standing animation before any key is read; a held direction below
		// overwrites it.
		if (up == false && dn == false && lt == false && rt == false) {
			// 동작없음
			m_iAniNumber = User._ANI_STAND;
			m_bGuardFlag = false;
		}

		// In versus with view 4, input stops after the stand reset.
		if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
				&& GameMain.GetInstance().m_iGameView == 4)
			return;

		if (KeyCommand.GetInstance().LTKey()) {
			// In versus facing is left to ProcUser, which turns the fighter toward the enemy.
			// Pressing away from the enemy therefore walks backwards.
			if (GameMain.GetInstance().m_iGameMode != GameMain.VS_MODE)
				SetDir(User._Dir_Left);
			// A direction counts as a dash only when KeyCommand reports the dash command. Towards
			// the facing side it runs forward; away from it, it back dashes and restarts the
			// animation. Outside versus the facing was just set to this side, so only versus can
			// reach the back-dash branch.
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_LEFT_DASH")) {
				if (GetDir() == User._Dir_Left) {
					m_bMoveFlag = true;
					m_bDashFlag = true;
					m_iAniNumber = User._ANI_DASH;
				} else {
					m_bMoveFlag = true;
					m_bBackDashFlag = true;
					m_iAniNumber = User._ANI_BACKDASH;
					_PlayerAni._Init();
					KeyCommand.GetInstance().InitCommand();
				}
			} else {
				lt = true;
				// 왼쪽이동
				m_iAniNumber = User._ANI_WALK;
				AddX(-GetWalkSpeed());
				SetSaveBan(User._LT_KEY);

				// Holding left while the enemy faces left asks for a guard. SetGuard engages only
				// if the enemy is attacking or has a projectile out.
				if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						&& GameMain.GetInstance().m_pEnemy.GetDir() == User._Dir_Left) {
					SetGuard();
				}
			}
		}

		// Mirrors the left-key handling with the right-side dash command, the positive walk step
		// and an enemy that faces right.
		if (KeyCommand.GetInstance().RTKey()) {
			if (GameMain.GetInstance().m_iGameMode != GameMain.VS_MODE)
				SetDir(User._Dir_Right);
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_RIGHT_DASH")) {
				if (GetDir() == User._Dir_Right)
				{
					m_bMoveFlag = true;
					m_bDashFlag = true;
					m_iAniNumber = User._ANI_DASH;
				} else {
					m_bMoveFlag = true;
					m_bBackDashFlag = true;
					m_iAniNumber = User._ANI_BACKDASH;
					_PlayerAni._Init();
					KeyCommand.GetInstance().InitCommand();
				}
			} else {
				rt = true;
				// 오른쪽이동
				m_iAniNumber = User._ANI_WALK;
				AddX(GetWalkSpeed());
				SetSaveBan(User._RT_KEY);

				if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						&& GameMain.GetInstance().m_pEnemy.GetDir() == User._Dir_Right) {
					SetGuard();
				}
			}
		}

		// Jumps are read only in versus and survival; in other modes B is the jump button (see
		// B_ButtonSkill).
		if (KeyCommand.GetInstance().UPKey()) {
			if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
					|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				up = true;
				m_iAniNumber = User._ANI_JUMP;
				GetJumpPower();
				SetJumpPower(m_fTempJumpPower, m_fTempGravity, User._JUMP_DIR_UP);
			}
		}

		// The diagonal checks come after the straight one. When several report pressed, the last
		// SetJumpPower wins and sets the drift.
		if (KeyCommand.GetInstance().UPRTKey() == true
				&& (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)) {
			up = true;
			m_iAniNumber = User._ANI_JUMP;
			GetJumpPower();
			SetJumpPower(m_fTempJumpPower, m_fTempGravity, User._JUMP_DIR_RIGHTUP);
		}

		if (KeyCommand.GetInstance().UPLTKey() == true
				&& (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)) {
			up = true;
			m_iAniNumber = User._ANI_JUMP;
			GetJumpPower();
			SetJumpPower(m_fTempJumpPower, m_fTempGravity, User._JUMP_DIR_LEFTUP);
		}

		// Crouching sets m_bMoveFlag, so the next KeyProc returns early and ProcSitDown reads the
		// buttons while crouched.
		if (KeyCommand.GetInstance().DNKey()) {
			if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
					|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				// 아래
				m_bMoveFlag = true;
				m_bDownFlag = true;
				dn = true;
				m_iAniNumber = User._ANI_SITDOWN;
			}
		}

		// The buttons are not read here while jumping, dashing or crouching; ProcJump, ProcDash
		// and ProcSitDown read them in those states.
		if (m_bJumpFlag || m_bDashFlag || m_bDownFlag) {
			return;
		}

		// Because KeyProc returns early while an attack runs, AKey stays true through the attack.
		// Holding A past the attack's end therefore does not repeat it until A is released and
		// pressed again.
		if (KeyCommand.GetInstance().AKey()) {
			if (AKey == false) {
				AKey = true;
				A_ButtonSkill();
			}
		} else
			AKey = false;

		if (KeyCommand.GetInstance().BKey()) {
			if (BKey == false) {
				BKey = true;
				B_ButtonSkill();
			}
		} else
			BKey = false;

		// The C and D buttons exist only in versus and survival.
		if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
				|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
			if (KeyCommand.GetInstance().CKey()) {
				if (CKey == false) {
					CKey = true;
					C_ButtonSkill();
				}
			} else
				CKey = false;

			if (KeyCommand.GetInstance().DKey()) {
				if (DKey == false) {
					DKey = true;
					D_ButtonSkill();
				}
			} else
				DKey = false;
		}
	}

	/**
	 * Starts any jump and restarts the body animation. Every caller sets m_iAniNumber to the jump
	 * animation before calling. m_bDashFlag is left set, and ProcJump uses it to choose the drift
	 * speed.
	 */
	void SetJumpPower(float fJumpPower, float fGravity, int cJumpBan) {
		m_bJumpFlag = true;
		m_bMoveFlag = true;
		m_fJump = fJumpPower;
		m_fGravity = fGravity;
		_PlayerAni._Init();
		m_cJumpBan = cJumpBan;
	}

	/**
	 * Each tick it rises by m_fJump, lowers the speed by gravity, checks for a landing, then
	 * drifts sideways by the jump direction. The drift still runs on the landing tick, at walk
	 * speed, because ClearFlag has already dropped the dash flag.
	 */
	void ProcJump() {
		if (m_bJumpFlag) {
			// 점프라면
			m_fY -= m_fJump;
			m_fJump -= m_fGravity;

			// Arcade air attacks test their hits from here every tick, before the landing check,
			// using the current air frame.
			if ((m_bAttackFlag)
					&& (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE))
				CheckEnemy();

			if (m_fY > GetBadak()) {
				m_fY = GetBadak();
				// 종료
				SoundManager.getInstance().PlaySound("BADAK");
				ClearFlag();
			}

			// A dash jump drifts at dash speed and a plain jump at walk speed; for example, Ryu
			// drifts 4 px a tick after a dash and 2 after a walk.
			if (m_cJumpBan == User._JUMP_DIR_RIGHTUP) {
				if (m_bDashFlag) {
					AddX(GetDashSpeed());
				} else {
					AddX(GetWalkSpeed());
				}
			} else if (m_cJumpBan == User._JUMP_DIR_LEFTUP) {
				if (m_bDashFlag) {
					AddX(-GetDashSpeed());
				} else {
					AddX(-GetWalkSpeed());
				}
			}

			// In versus and survival an air button only swaps the animation, with no m_bAttackFlag
			// and so no ProcAttack. In other modes an air A sets the attack flag, and ProcJump then
			// checks hits itself.
			if (!m_bAttackFlag) {
				if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
					if (KeyCommand.GetInstance().AKey()
							|| KeyCommand.GetInstance().CKey()) {
						m_iAniNumber = User._ANI_JUMPPUNCH;
					}
					if (KeyCommand.GetInstance().BKey()
							|| KeyCommand.GetInstance().DKey())
						m_iAniNumber = User._ANI_JUMPKICK;
				} else {
					if (KeyCommand.GetInstance().AKey()) {
						m_bAttackFlag = true;
						m_iAniNumber = User._ANI_JUMPKICK;
					}
				}
			}
		}
	}

	/**
	 * Only arms the slide; ProcDashSpeed applies it from the next unguarded ProcUser.
	 */
	void SetDashSpeed(float fDashSpeed, float fGravity) {
		m_fDashSpeed = fDashSpeed;
		m_fDashGravity = fGravity;
	}

	/**
	 * Moves the fighter towards its facing side by m_fDashSpeed, then lowers the speed by
	 * m_fDashGravity, stopping at 0. For Chun-Li's SKILL3 the slide runs only while animation
	 * frames 5 to 16 play, and the speed left outside them is kept. For example, SKILL3_1 sets 6
	 * and 0.1, giving 6, 5.9, 5.8 px during those frames.
	 */
	void ProcDashSpeed() {
		switch (m_cCharacterType) {
		case _CHARACTER_CHUNLI:
			if (m_cAttackType == User._ATTACK_SKILL3_1
					|| m_cAttackType == User._ATTACK_SKILL3_2) {
				if (_PlayerAni.GetNow_Motion() >= 5
						&& _PlayerAni.GetNow_Motion() <= 16) {
					if (GetDir() == User._Dir_Right)
						AddX(m_fDashSpeed);
					else
						AddX(-m_fDashSpeed);

					m_fDashSpeed -= m_fDashGravity;
					if (m_fDashSpeed < 0)
						m_fDashSpeed = 0;
				}
			} else {
				if (GetDir() == User._Dir_Right)
					AddX(m_fDashSpeed);
				else
					AddX(-m_fDashSpeed);

				m_fDashSpeed -= m_fDashGravity;
				if (m_fDashSpeed < 0)
					m_fDashSpeed = 0;
			}
			break;

		default:
			if (GetDir() == User._Dir_Right)
				AddX(m_fDashSpeed);
			else
				AddX(-m_fDashSpeed);

			m_fDashSpeed -= m_fDashGravity;
			if (m_fDashSpeed < 0)
				m_fDashSpeed = 0;
			break;
		}
	}

	int GetSaveBan() {
		return m_cSaveBan;
	}

	/**
	 * ClearFlag and SetGuard call this with _NONE_KEY, which drops the remembered direction
	 * immediately.
	 */
	void SetSaveBan(int cKey) {
		m_cSaveBan = cKey;
		m_dSaveBanTime = System.currentTimeMillis();
	}

	/**
	 * The last walk direction is remembered for 500 ms. Arcade jumps use it to choose a diagonal.
	 */
	void ProcSaveBan() {
		long dNowTime = System.currentTimeMillis();

		if ((dNowTime - m_dSaveBanTime) >= 500) {
			m_cSaveBan = User._NONE_KEY;
		}
	}

	/**
	 * While crouched, the buttons are read here instead of in KeyProc, with the same press
	 * detection. The handlers see m_bDownFlag and start crouching attacks. The fighter stands only
	 * once all four directions are released, and never during an attack.
	 */
	void ProcSitDown() {
		if (m_bDownFlag) {
			if (!m_bAttackFlag) {
				if (KeyCommand.GetInstance().AKey()) {
					if (AKey == false) {
						AKey = true;
						A_ButtonSkill();
					}
				} else
					AKey = false;

				if (KeyCommand.GetInstance().BKey()) {
					if (BKey == false) {
						BKey = true;
						B_ButtonSkill();
					}
				} else
					BKey = false;

				if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
						|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
					if (KeyCommand.GetInstance().CKey()) {
						if (CKey == false) {
							CKey = true;
							C_ButtonSkill();
						}
					} else
						CKey = false;

					if (KeyCommand.GetInstance().DKey()) {
						if (DKey == false) {
							DKey = true;
							D_ButtonSkill();
						}
					} else
						DKey = false;
				}

				// Standing clears only the crouch and busy flags. The next KeyProc restores the
				// standing animation.
				if (!KeyCommand.GetInstance().RTKey()
						&& !KeyCommand.GetInstance().LTKey()
						&& !KeyCommand.GetInstance().UPKey()
						&& !KeyCommand.GetInstance().DNKey()) {
					m_bDownFlag = false;
					m_bMoveFlag = false;
				}
			}
		}
	}

	/**
	 * In arcade a dash refreshes the remembered direction every tick, so a dash jump goes
	 * diagonally.
	 */
	void ProcDash() {
		// Keeps a forward dash running while any direction is held. In versus and survival, up
		// turns it into a diagonal jump that keeps drifting at dash speed.
		if (m_bDashFlag) {
			if (!m_bJumpFlag)
			{
				if (GetDir() == User._Dir_Right) {
					if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE)
						SetSaveBan(User._RT_KEY);
					AddX(GetDashSpeed());
				} else {
					if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE)
						SetSaveBan(User._LT_KEY);
					AddX(-GetDashSpeed());
				}
			}

			if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
					|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				// A plain up jumps towards the facing side, so a dash never becomes a straight-up
				// jump.
				if (KeyCommand.GetInstance().UPKey()
						&& !m_bJumpFlag && !m_bAttackFlag
						&& (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE
								|| GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)) {
					m_iAniNumber = User._ANI_JUMP;
					GetJumpPower();
					if (GetDir() == User._Dir_Right)
						SetJumpPower(m_fTempJumpPower, m_fTempGravity,
								User._JUMP_DIR_RIGHTUP);
					else
						SetJumpPower(m_fTempJumpPower, m_fTempGravity,
								User._JUMP_DIR_LEFTUP);
				}

				if (KeyCommand.GetInstance().UPRTKey() == true && !m_bJumpFlag && !m_bAttackFlag) {
					m_iAniNumber = User._ANI_JUMP;
					GetJumpPower();
					SetJumpPower(m_fTempJumpPower, m_fTempGravity,
							User._JUMP_DIR_RIGHTUP);
				}

				if (KeyCommand.GetInstance().UPLTKey() == true && !m_bJumpFlag && !m_bAttackFlag) {
					m_iAniNumber = User._ANI_JUMP;
					GetJumpPower();
					SetJumpPower(m_fTempJumpPower, m_fTempGravity,
							User._JUMP_DIR_LEFTUP);
				}
			}

			// SetAttack leaves m_bDashFlag set, so during a dash attack the dash run above keeps
			// adding dash speed each tick on top of the slide from GetDashPower, until ClearFlag
			// ends both.
			if (m_bAttackFlag == false && m_bJumpFlag == false) {
				if (KeyCommand.GetInstance().AKey()
						|| KeyCommand.GetInstance().CKey()) {
					m_iAniNumber = User._ANI_DASH_PUNCH;
					GetDashPower(0);
					SetAttack(User._ATTACK_DASH_PUNCH);
				}

				if (KeyCommand.GetInstance().BKey()
						|| KeyCommand.GetInstance().DKey()) {
					// In arcade, B during a dash jumps instead of kicking.
					if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
						m_iAniNumber = User._ANI_JUMP;
						GetJumpPower();
						if (GetSaveBan() == User._RT_KEY)
							SetJumpPower(m_fTempJumpPower, m_fTempGravity,
									User._JUMP_DIR_RIGHTUP);
						else if (GetSaveBan() == User._LT_KEY)
							SetJumpPower(m_fTempJumpPower, m_fTempGravity,
									User._JUMP_DIR_LEFTUP);
						else
							SetJumpPower(m_fTempJumpPower, m_fTempGravity,
									User._JUMP_DIR_UP);
					} else {
						GetDashPower(1);
						m_iAniNumber = User._ANI_DASH_KICK;
						SetAttack(User._ATTACK_DASH_KICK);
					}
				}
			}

			// With no direction held the dash ends at once through ClearFlag. The next KeyProc
			// sets the standing animation.
			if (m_bJumpFlag == false && m_bAttackFlag == false
					&& (!KeyCommand.GetInstance().RTKey() && !KeyCommand.GetInstance().LTKey()
							&& !KeyCommand.GetInstance().DNKey() && !KeyCommand.GetInstance().UPKey())) {
				ClearFlag();
			}
		}
	}

	/**
	 * Moves away from the facing side at dash speed every tick until the back-dash animation ends,
	 * then returns to neutral. KeyProc ignores input the whole time because m_bBackDashFlag is
	 * set.
	 */
	void ProcBackDash() {
		if (m_bBackDashFlag) {
			if (GetDir() == User._Dir_Right) {
				AddX(-GetDashSpeed());
			} else {
				AddX(+GetDashSpeed());
			}

			if (_PlayerAni._end_motion(m_iAniNumber)) {
				ClearFlag();
			}
		}
	}

	/**
	 * Looks up the damage by attack group and character. Melee groups write m_fPower, and
	 * projectile skills write m_fJangPower. A character with no entry, and the crouching attacks,
	 * which have no group, keep whatever power was set last.
	 */
	void SetPower() {
		switch (m_cAttackType) {
		case _ATTACK_PUNCH:
		case _ATTACK_KICK:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fPower = 5;
				break;
			case _CHARACTER_KEN:
				m_fPower = 4;
				break;
			case _CHARACTER_CHUNLI:
				m_fPower = 3;
				break;
			case _CHARACTER_SAKURA:
				m_fPower = 3;
				break;
			case _CHARACTER_MORRIGAN:
				m_fPower = 3;
				break;
			case _CHARACTER_LEILEI:
				m_fPower = 4;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 3;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 5;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 10;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 2;
				break;
			case _CHARACTER_GOUKI:
				m_fPower = 7;
				break;
			case _CHARACTER_DAN:
				m_fPower = 3;
				break;
			}
			break;

		case _ATTACK_PUNCH2:
		case _ATTACK_KICK2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fPower = 7;
				break;
			case _CHARACTER_KEN:
				m_fPower = 6;
				break;
			case _CHARACTER_CHUNLI:
				m_fPower = 5;
				break;
			case _CHARACTER_SAKURA:
				m_fPower = 5;
				break;
			case _CHARACTER_MORRIGAN:
				m_fPower = 5;
				break;
			case _CHARACTER_LEILEI:
				m_fPower = 6;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 5;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 7;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 15;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 4;
				break;
			case _CHARACTER_GOUKI:
				m_fPower = 9;
				break;
			case _CHARACTER_DAN:
				m_fPower = 5;
				break;
			}
			break;

		case _ATTACK_DASH_PUNCH:
		case _ATTACK_DASH_KICK:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fPower = 10;
				break;
			case _CHARACTER_KEN:
				m_fPower = 9;
				break;
			case _CHARACTER_CHUNLI:
				m_fPower = 8;
				break;
			case _CHARACTER_SAKURA:
				m_fPower = 8;
				break;
			case _CHARACTER_MORRIGAN:
				m_fPower = 8;
				break;
			case _CHARACTER_LEILEI:
				m_fPower = 9;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 8;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 8;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 15;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 7;
				break;
			case _CHARACTER_GOUKI:
				m_fPower = 12;
				break;
			case _CHARACTER_DAN:
				m_fPower = 8;
				break;
			}
			break;

		// Projectile throwers write m_fJangPower, but Felicia, Tabasa and Zangief write m_fPower,
		// because their SKILL1 hits with the body through CheckEnemy.
		case _ATTACK_SKILL1_1:
		case _ATTACK_SKILL1_2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fJangPower = 12;
				break;
			case _CHARACTER_KEN:
				m_fJangPower = 11;
				break;
			case _CHARACTER_CHUNLI:
				m_fJangPower = 10;
				break;
			case _CHARACTER_SAKURA:
				m_fJangPower = 14;
				break;
			case _CHARACTER_MORRIGAN:
				m_fJangPower = 15;
				break;
			case _CHARACTER_LEILEI:
				m_fJangPower = 10;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 5;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 10;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 15;
				break;
			case _CHARACTER_IBUKI:
				m_fJangPower = 12;
				break;
			case _CHARACTER_GOUKI:
				m_fJangPower = 13;
				break;
			case _CHARACTER_DAN:
				m_fJangPower = 11;
				break;
			}
			break;

		case _ATTACK_SKILL2_1:
		case _ATTACK_SKILL2_2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fPower = 20;
				break;
			case _CHARACTER_KEN:
				m_fPower = 15;
				break;
			case _CHARACTER_CHUNLI:
				m_fPower = 12;
				break;
			case _CHARACTER_SAKURA:
				m_fPower = 10;
				break;
			case _CHARACTER_MORRIGAN:
				m_fPower = 22;
				break;
			case _CHARACTER_LEILEI:
				// Lei-Lei's SKILL2 fires a projectile in ProcAttack, so it writes m_fJangPower
				// like a SKILL1.
				m_fJangPower = 15;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 10;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 13;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 20;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 15;
				break;
			case _CHARACTER_GOUKI:
				m_fPower = 17;
				break;
			case _CHARACTER_DAN:
				m_fPower = 13;
				break;
			}
			break;

		case _ATTACK_SKILL3_1:
		case _ATTACK_SKILL3_2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				m_fPower = 9;
				break;
			case _CHARACTER_KEN:
				m_fPower = 8;
				break;
			case _CHARACTER_CHUNLI:
				m_fPower = 7;
				break;
			case _CHARACTER_SAKURA:
				m_fPower = 7;
				break;
			case _CHARACTER_MORRIGAN:
				m_fPower = 10;
				break;
			case _CHARACTER_LEILEI:
				m_fPower = 12;
				break;
			case _CHARACTER_FELICIA:
				m_fPower = 10;
				break;
			case _CHARACTER_TABASA:
				m_fPower = 5;
				break;
			case _CHARACTER_ZANGIEF:
				m_fPower = 25;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 13;
				break;
			case _CHARACTER_GOUKI:
				m_fPower = 11;
				break;
			case _CHARACTER_DAN:
				m_fPower = 10;
				break;
			}
			break;
		// Only Felicia and Ibuki have SKILL4; for others m_fPower keeps its previous value.
		case _ATTACK_SKILL4_1:
		case _ATTACK_SKILL4_2:
			switch (m_cCharacterType) {
			case _CHARACTER_FELICIA:
				m_fPower = 15;
				break;
			case _CHARACTER_IBUKI:
				m_fPower = 15;
				break;
			}
			break;
		}

	}

	/**
	 * Common entry for every attack. It marks the fighter busy and attacking, restarts the
	 * animation, restores the collision data's attack frames, clears KeyCommand's command and sets
	 * the power. Then it plays the sound and sets any launch or slide values. Callers set
	 * m_iAniNumber just before, since ProcAttack and the hit checks read it as the attack's
	 * animation.
	 */
	void SetAttack(int cAttack) {
		m_bMoveFlag = true;
		m_bAttackFlag = true;
		m_cAttackType = cAttack;
		_PlayerAni._Init();
		_PlayerCol.Restore();
		if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
			EnemyManager.GetInstance().SetDamageFlag();
		}

		KeyCommand.GetInstance().InitCommand();

		// 타격위해 파워를 결정해야한다.
		SetPower();

		// Rising skills set m_fJump, m_fGravity and m_bSkyFlag here, and ProcAttack applies the
		// arc from a character-specific frame. Sliding skills call SetDashSpeed, which
		// ProcDashSpeed applies. Setting m_bSkyFlag makes a type-1 hit launch the fighter for the
		// rest of the move.
		switch (cAttack) {
		case _ATTACK_PUNCH:
		case _ATTACK_KICK:
			SoundManager.getInstance().PlaySound("BARAM");
			break;

		case _ATTACK_PUNCH2:
		case _ATTACK_KICK2:
			switch (m_cCharacterType) {
			case _CHARACTER_CHUNLI:
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH1");
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_ABBADDUGEN");
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				break;
			case _CHARACTER_KEN:
			case _CHARACTER_RYU:
				PlayWave("PUNCH2");
				break;
			case _CHARACTER_FELICIA:
			case _CHARACTER_SAKURA:
				PlayWave("WOMANPUNCH1");
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH1");
				break;
			case _CHARACTER_LEILEI:
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH1");
				break;
			case _CHARACTER_ZANGIEF:
				PlayWave("ZANGIEF_PUNCH2");
				break;
			}
			break;

		case _ATTACK_DASH_KICK:
		case _ATTACK_DASH_PUNCH:
			switch (m_cCharacterType) {
			case _CHARACTER_CHUNLI:
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_ABBADDUGEN");
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				break;
			case _CHARACTER_KEN:
			case _CHARACTER_RYU:
				PlayWave("DASHATTACK");
				break;
			case _CHARACTER_FELICIA:
			case _CHARACTER_SAKURA:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_LEILEI:
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_ZANGIEF:
				PlayWave("ZANGIEF_PUNCH1");
				break;
			}
			break;

		case _ATTACK_SKILL1_1:
		case _ATTACK_SKILL1_2:
			switch (m_cCharacterType) {
			case _CHARACTER_CHUNLI:
				PlayWave("CHUNLI_ADOGEN");
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_ADOGEN");
				break;
			case _CHARACTER_FELICIA:
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				break;
			case _CHARACTER_KEN:
				PlayWave("KEN_SKILL1");
				break;
			// Ibuki's SKILL1 is thrown from the air. ProcAttack runs this arc from the first tick
			// and ends the attack only when she lands.
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				m_fJump = 9;
				m_fGravity = 0.6f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_RYU:
				PlayWave("RYU_SKILL1");
				break;
			case _CHARACTER_SAKURA:
				PlayWave("SAKURA_ADOGEN");
				break;
			case _CHARACTER_ZANGIEF:
				SetDashSpeed(6, 0.1f);
				PlayWave("ZANGIEF_PUNCH1");
				break;
			}
			break;

		// For example, Ryu's 5 and 0.5 rise for 10 ticks, about 27.5 px, while SKILL2_2 sets 7 and
		// 0.5, rising for 14 ticks and about 52.5 px.
		case _ATTACK_SKILL2_1:
			switch (m_cCharacterType) {
			case _CHARACTER_KEN:
				PlayWave("KEN_SKILL2");
				m_fJump = 6;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_CHUNLI:
				PlayWave("CHUNLI_SHORYUGEN");
				m_fJump = 8;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_SHORYUGEN");
				m_fJump = 5;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_FELICIA:
				PlayWave("WOMANPUNCH2");
				m_fJump = 8;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				m_fJump = 7;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				m_fJump = 8;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				m_fJump = 8;
				m_fGravity = 0.4f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_LEILEI:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_RYU:
				PlayWave("RYU_SKILL2");
				m_fJump = 5;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_SAKURA:
				PlayWave("SAKURA_SHORYUGEN");
				m_fJump = 8;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			// Zangief's SKILL2 slides instead of rising, starting at 9 px a tick and losing 0.1
			// each tick.
			case _CHARACTER_ZANGIEF:
				SetDashSpeed(9, 0.1f);
				PlayWave("ZANGPUNCH3");
				break;
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				m_fJump = 9;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			}
			break;
		case _ATTACK_SKILL2_2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				PlayWave("RYU_SKILL2");
				m_fJump = 7;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_KEN:
				PlayWave("KEN_SKILL2");
				m_fJump = 8;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_CHUNLI:
				PlayWave("CHUNLI_SHORYUGEN");
				m_fJump = 10;
				m_fGravity = 0.8f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_SAKURA:
				PlayWave("SAKURA_SHORYUGEN");
				m_fJump = 10;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				m_fJump = 11;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_LEILEI:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_FELICIA:
				PlayWave("WOMANPUNCH2");
				m_fJump = 10;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				m_fJump = 8;
				m_fGravity = 0.4f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_ZANGIEF:
				SetDashSpeed(11, 0.1f);
				PlayWave("ZANGPUNCH3");
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				m_fJump = 8;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				m_fJump = 9;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_SHORYUGEN");
				m_fJump = 7;
				m_fGravity = 0.5f;
				m_bSkyFlag = true;
				break;
			}
			break;

		// Dan and Zangief get a rising arc, which ProcAttack applies along with 7 and 5 px of
		// forward movement per tick. Most others get a slow-decaying slide, and Morrigan and
		// Lei-Lei get neither.
		case _ATTACK_SKILL3_1:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				PlayWave("RYU_SKILL3");
				SetDashSpeed(5, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_KEN:
				PlayWave("KEN_SKILL3");
				SetDashSpeed(3, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_CHUNLI:
				PlayWave("CHUNLI_ABBADDUGEN");
				SetDashSpeed(6, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_ABBADDUGEN");
				m_fJump = 7;
				m_fGravity = 0.6f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(3, 0.1f);
				break;
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				m_bSkyFlag = true;
				break;
			case _CHARACTER_LEILEI:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_SAKURA:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(4, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(6, 0.1f);
				break;
			case _CHARACTER_ZANGIEF:
				PlayWave("ZANGPUNCH3");
				m_fJump = 8;
				m_fGravity = 0.4f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				SetDashSpeed(4, 0.1f);
				m_bSkyFlag = true;
				break;
			}
			break;
		case _ATTACK_SKILL3_2:
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
				PlayWave("RYU_SKILL3");
				SetDashSpeed(7, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_KEN:
				PlayWave("KEN_SKILL3");
				SetDashSpeed(5, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_CHUNLI:
				PlayWave("CHUNLI_ABBADDUGEN");
				SetDashSpeed(8, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_SAKURA:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(6, 0.1f);
				m_bSkyFlag = true;
				break;
			case _CHARACTER_DAN:
				PlayWave("DAN_ABBADDUGEN");
				m_fJump = 7;
				m_fGravity = 0.6f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(3, 0.1f);
				break;
			case _CHARACTER_MORRIGAN:
				PlayWave("WOMANPUNCH2");
				m_bSkyFlag = true;
				break;
			case _CHARACTER_LEILEI:
				PlayWave("WOMANPUNCH2");
				break;
			case _CHARACTER_TABASA:
				PlayWave("WOMANPUNCH2");
				SetDashSpeed(7, 0.1f);
				break;
			case _CHARACTER_ZANGIEF:
				PlayWave("ZANGPUNCH3");
				m_fJump = 8;
				m_fGravity = 0.4f;
				m_bSkyFlag = true;
				break;
			case _CHARACTER_GOUKI:
				PlayWave("GOUKI_HMM");
				SetDashSpeed(6, 0.1f);
				m_bSkyFlag = true;
				break;
			}
			break;
		// Only Felicia and Ibuki have a SKILL4 entry. For any other character the attack starts
		// with no sound or launch values.
		case _ATTACK_SKILL4_1:
			switch (m_cCharacterType) {
			case _CHARACTER_FELICIA:
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				m_fJump = 10;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			}
			break;
		case _ATTACK_SKILL4_2:
			switch (m_cCharacterType) {
			case _CHARACTER_FELICIA:
			case _CHARACTER_IBUKI:
				PlayWave("WOMANPUNCH2");
				m_fJump = 10;
				m_fGravity = 0.7f;
				m_bSkyFlag = true;
				break;
			}
			break;
		}
	}

	/**
	 * Runs each tick of an attack, keyed by attack code and character. Most attacks end with
	 * ClearFlag once _end_motion reports the animation finished, and test hits every tick through
	 * CheckEnemy. Projectile skills call SetJang on one frame instead. Rising skills ignore the
	 * animation end and finish only when they land.
	 */
	void ProcAttack() {
		if (m_bAttackFlag) {
			switch (m_cAttackType) {
			case _ATTACK_PUNCH:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();
				CheckEnemy();
				break;

			case _ATTACK_DASH_PUNCH:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();
				CheckEnemy();
				break;

			case _ATTACK_KICK:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();
				CheckEnemy();
				break;

			case _ATTACK_DASH_KICK:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();
				CheckEnemy();
				break;

			// The second punch also steps the fighter forward 0.5 px a tick.
			case _ATTACK_PUNCH2:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();

				if (GetDir() == User._Dir_Right)
					AddX(0.5f);
				else
					AddX(-0.5f);

				CheckEnemy();

				break;

			case _ATTACK_KICK2:
				if (_PlayerAni._end_motion(m_iAniNumber))
					ClearFlag();
				CheckEnemy();
				break;

			// Crouching attacks return to the crouch animation instead of neutral and keep
			// m_bDownFlag and m_bMoveFlag, so ProcSitDown decides when to stand.
			case _ATTACK_SITDOWN_PUNCH:
			case _ATTACK_SITDOWN_KICK:
				if (_PlayerAni._end_motion(m_iAniNumber)) {
					m_iAniNumber = User._ANI_SITDOWN;
					m_bAttackFlag = false;
				}
				CheckEnemy();
				break;

			case _ATTACK_SKILL1_1:
				switch (m_cCharacterType) {
				case _CHARACTER_RYU:
				case _CHARACTER_KEN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					// Spawns the projectile 30 px above the feet. It moves 3 px a tick towards the
					// facing side, with no vertical motion, and lives up to 230 ticks; the
					// SKILL1_2 branch below differs only in speed 5.
					if (_PlayerAni.GetNow_Motion() == 3 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 3, 0, 230, GetDir(), 0, 0);
					break;

				case _CHARACTER_CHUNLI:
				case _CHARACTER_SAKURA:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 4 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 3, 0, 170, GetDir(), 0, 0);
					break;

				case _CHARACTER_MORRIGAN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 3 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 4, 0, 250, GetDir(), 0, 0);
					break;

				case _CHARACTER_LEILEI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 2 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 5, -5, 150, GetDir(), 0, 0.5f);
					break;

				case _CHARACTER_FELICIA:
				case _CHARACTER_TABASA:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				case _CHARACTER_ZANGIEF:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				// Runs the arc that SetAttack set, 9 with gravity 0.6, every tick, and ends only
				// on landing. Her projectile falls diagonally, 7 px across and 5 down a tick, and
				// lives up to 90 ticks.
				case _CHARACTER_IBUKI:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}
					if (_PlayerAni.GetNow_Motion() == 2 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 7, 5, 90, GetDir(), 0, 0);
					break;

				// Dan's projectile lives only 40 ticks, so at 3 px a tick it travels about 120 px.
				case _CHARACTER_DAN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 1 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 3, 0, 40, GetDir(), 0, 0);

					break;

				case _CHARACTER_GOUKI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 4 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 5, 0, 190, GetDir(), 0, 0);
					break;
				}
				break;

			case _ATTACK_SKILL1_2:
				switch (m_cCharacterType) {
				case _CHARACTER_RYU:
				case _CHARACTER_KEN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 3 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 5, 0, 230, GetDir(), 0, 0);
					break;

				case _CHARACTER_CHUNLI:
				case _CHARACTER_SAKURA:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 4 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 3, 0, 190, GetDir(), 0, 0);
					break;

				case _CHARACTER_MORRIGAN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 3 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 5, 0, 250, GetDir(), 0, 0);
					break;

				case _CHARACTER_LEILEI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 2 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 6, -5, 150, GetDir(), 0, 0.5f);
					break;

				case _CHARACTER_FELICIA:
				case _CHARACTER_TABASA:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				case _CHARACTER_ZANGIEF:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				case _CHARACTER_IBUKI:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}
					if (_PlayerAni.GetNow_Motion() == 2 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 7, 5, 90, GetDir(), 0, 0);
					break;

				case _CHARACTER_GOUKI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 4 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 7, 0, 190, GetDir(), 0, 0);
					break;

				case _CHARACTER_DAN:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					if (_PlayerAni.GetNow_Motion() == 1 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 4, 0, 45, GetDir(), 0, 0);
					break;
				}
				break;

			// Rising skills wait for a character-specific frame before the arc starts: 3 for Ryu
			// and Tabasa, 4 for Ken, Gouki and Dan, 5 for Chun-Li, 6 for Sakura and Felicia, and 2
			// for Morrigan. Ibuki rises from the first tick. Each ends only on landing.
			case _ATTACK_SKILL2_1:
			case _ATTACK_SKILL2_2:
				switch (m_cCharacterType) {
				case _CHARACTER_RYU:
				case _CHARACTER_TABASA:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 3) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}

						// Only Ryu moves forward in this branch, 3.5 px a tick in arcade and 1.5
						// elsewhere; Tabasa rises straight up.
						if (m_cCharacterType == User._CHARACTER_RYU) {
							if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
								if (GetDir() == User._Dir_Right)
									AddX(3.5f);
								else
									AddX(-3.5f);
							} else {
								if (GetDir() == User._Dir_Right)
									AddX(1.5f);
								else
									AddX(-1.5f);
							}
						}
					}

					CheckEnemy();
					break;

				case _CHARACTER_KEN:
				case _CHARACTER_GOUKI:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 4) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}

					// Ken and Gouki move 2 px a tick from the first frame, including the frames
					// before the rise.
					if (GetDir() == User._Dir_Right)
						AddX(2.0f);
					else
						AddX(-2.0f);

					CheckEnemy();
					break;

				case _CHARACTER_CHUNLI:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 5) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}

					if (GetDir() == User._Dir_Right)
						AddX(2.0f);
					else
						AddX(-2.0f);

					CheckEnemy();
					break;

				case _CHARACTER_SAKURA:
				case _CHARACTER_FELICIA:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 6) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}

					if (GetDir() == User._Dir_Right)
						AddX(3.0f);
					else
						AddX(-3.0f);

					CheckEnemy();
					break;

				case _CHARACTER_MORRIGAN:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 2) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}

					if (_PlayerAni.GetNow_Motion() == 2) {
						if (GetDir() == User._Dir_Right)
							AddX(5.0f);
						else
							AddX(-5.0f);
					}

					CheckEnemy();
					break;

				// Lei-Lei's SKILL2 is a projectile that uses projectile animation 1 and ends with
				// its animation.
				case _CHARACTER_LEILEI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();

					if (_PlayerAni.GetNow_Motion() == 5 && _PlayerAni.Ani_cnt == 0)
						SetJang(m_fX, m_fY - 30.0f, 4, 0, 150, GetDir(), 1, 0);

					break;

				// Zangief's SKILL2 is ground-bound; its forward motion comes from the slide set in
				// SetAttack.
				case _CHARACTER_ZANGIEF:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				case _CHARACTER_IBUKI:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}

					CheckEnemy();
					break;

				case _CHARACTER_DAN:
					_PlayerAni._end_motion(m_iAniNumber);

					if (_PlayerAni.GetNow_Motion() >= 4) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}

					CheckEnemy();
					break;
				}
				break;

			case _ATTACK_SKILL3_1:
			case _ATTACK_SKILL3_2:
				switch (m_cCharacterType) {
				case _CHARACTER_FELICIA:
				case _CHARACTER_IBUKI:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;

				// Zangief rises from the first tick with 8 and 0.4 and moves 5 px forward each
				// tick until he lands.
				case _CHARACTER_ZANGIEF:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}

					if (GetDir() == User._Dir_Right)
						AddX(5f);
					else
						AddX(-5f);
					CheckEnemy();
					break;

				case _CHARACTER_DAN:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}

					if (GetDir() == User._Dir_Right)
						AddX(7f);
					else
						AddX(-7f);

					CheckEnemy();
					break;

				// Every other character ends SKILL3 with its animation; any movement comes from
				// the slide in ProcDashSpeed.
				default:
					if (_PlayerAni._end_motion(m_iAniNumber))
						ClearFlag();
					CheckEnemy();
					break;
				}

				break;
			// Felicia starts rising from frame 2 and moves forward only on frame 3. Ibuki rises
			// and moves 5 px a tick from the start.
			case _ATTACK_SKILL4_1:
			case _ATTACK_SKILL4_2:
				switch (m_cCharacterType) {
				case _CHARACTER_FELICIA:
					_PlayerAni._end_motion(m_iAniNumber);
					if (_PlayerAni.GetNow_Motion() >= 2) {
						m_fY -= m_fJump;
						m_fJump -= m_fGravity;
						if (m_fY > GetBadak()) {
							m_fY = GetBadak();
							ClearFlag();
						}
					}
					if (_PlayerAni.GetNow_Motion() == 3) {
						if (GetDir() == User._Dir_Right)
							AddX(5f);
						else
							AddX(-5f);
					}
					CheckEnemy();
					break;
				case _CHARACTER_IBUKI:
					_PlayerAni._end_motion(m_iAniNumber);
					m_fY -= m_fJump;
					m_fJump -= m_fGravity;
					if (m_fY > GetBadak()) {
						m_fY = GetBadak();
						ClearFlag();
					}
					if (GetDir() == User._Dir_Right)
						AddX(5f);
					else
						AddX(-5f);
					CheckEnemy();
					break;
				}
				break;
			}

		}
	}

	/**
	 * Applies a hit to this fighter. The opponent's hit checks call it, and ProcDamage calls it to
	 * chain into the next damage stage. It clears all state first, cancelling any attack, jump or
	 * guard. It takes cDir as the new facing, so the knock-back in ProcDamage pushes away from the
	 * attacker.
	 */
	void SetDamage(int cDamageType, int cDir, float fPower) {
		ClearFlag();
		m_bMoveFlag = true;
		m_bDamageFlag = true;
		m_cDamageType = cDamageType;

		SetDir(cDir);

		// In arcade a grounded stagger is upgraded to a launch when the victim is above the floor
		// line (smaller y is higher). This keeps airborne victims from standing in mid-air.
		if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
			Player.getInstance().ResetAttackCount();

			if ((cDamageType == User._DAMAGE_TYPE_0)
					&& (m_fY < GetBadak())) {
				cDamageType = User._DAMAGE_TYPE_1;
				m_cDamageType = User._DAMAGE_TYPE_1;
			}
		}

		// Voice lines play only for the two damage types that take HP.
		if ((cDamageType == User._DAMAGE_TYPE_0)
				|| (cDamageType == User._DAMAGE_TYPE_1)) {
			String[] szText;
			switch (m_cCharacterType) {
			case _CHARACTER_RYU:
			case _CHARACTER_KEN:
			case _CHARACTER_DAN:
				szText = new String[] { "UK01", "UK02", "UK03" };
				SoundManager.getInstance().PlaySound(
						szText[GameValue.GetInstance().GetRandom(3)]);
				break;

			case _CHARACTER_FELICIA:
			case _CHARACTER_CHUNLI:
			case _CHARACTER_LEILEI:
			case _CHARACTER_MORRIGAN:
			case _CHARACTER_SAKURA:
			case _CHARACTER_IBUKI:
			case _CHARACTER_TABASA:
				szText = new String[] { "WOMAN_UK01", "WOMAN_UK02",
						"WOMAN_UK03", "WOMAN_UK04" };
				SoundManager.getInstance().PlaySound(
						szText[GameValue.GetInstance().GetRandom(4)]);
				break;

			case _CHARACTER_GOUKI:
			case _CHARACTER_ZANGIEF:
				szText = new String[] { "GOUKI_UK01", "GOUKI_UK02",
						"GOUKI_UK03" };
				SoundManager.getInstance().PlaySound(
						szText[GameValue.GetInstance().GetRandom(3)]);
				break;
			}
		}

		switch (cDamageType) {
		// A power of 0 means using the other fighter's current m_fPower, while projectiles pass
		// m_fJangPower explicitly. The chained calls from ProcDamage pass 0 only with types 2 to
		// 4, which take no HP.
		case User._DAMAGE_TYPE_0:
			if (GetPlayerType() == User._PLAYERTYPE_USER) {
				if (fPower == 0)
					GameMain
							.GetInstance()
							.SubPlayerHP(GameMain.GetInstance().m_pEnemy.m_fPower);
				else
					GameMain.GetInstance().SubPlayerHP(fPower);
			} else {
				if (fPower == 0)
					GameMain
							.GetInstance()
							.SubEnemyHP(GameMain.GetInstance().m_pUser.m_fPower);
				else
					GameMain.GetInstance().SubEnemyHP(fPower);
			}

			String[] szText = { "DAMAGE1", "DAMAGE2", "DAMAGE3", "DAMAGE4" };

			SoundManager.getInstance().PlaySound(
					szText[GameValue.GetInstance().GetRandom(4)]);
			// Effect 1 is placed once and effect 2 five times. Each sits at a random offset from
			// GetRandom(60), measured from m_fX - 32 and m_fY - 60.
			int ix = GameValue.GetInstance().GetRandom(60) + (int) m_fX - 32;
			int iy = GameValue.GetInstance().GetRandom(60) + (int) m_fY - 60;
			EffectManager.GetInstance().AddEffect(1, ix, iy, false);

			for (int ii = 0; ii < 5; ii++) {
				ix = GameValue.GetInstance().GetRandom(60) + (int) m_fX - 32;
				iy = GameValue.GetInstance().GetRandom(60) + (int) m_fY - 60;
				EffectManager.GetInstance().AddEffect(2, ix, iy, false);
			}

			m_iAniNumber = User._ANI_DAMAGE;
			break;

		case User._DAMAGE_TYPE_1:
			// 상대방의 파워만큼 깍입니다.
			if (GetPlayerType() == User._PLAYERTYPE_USER) {
				if (fPower == 0)
					GameMain
							.GetInstance()
							.SubPlayerHP(GameMain.GetInstance().m_pEnemy.m_fPower);
				else
					GameMain.GetInstance().SubPlayerHP(fPower);
			} else {
				if (fPower == 0)
					GameMain
							.GetInstance()
							.SubEnemyHP(GameMain.GetInstance().m_pUser.m_fPower);
				else
					GameMain.GetInstance().SubEnemyHP(fPower);
			}

			szText = new String[] { "DAMAGE1", "DAMAGE2", "DAMAGE3", "DAMAGE4" };

			SoundManager.getInstance().PlaySound(
					szText[GameValue.GetInstance().GetRandom(4)]);

			ix = GameValue.GetInstance().GetRandom(60) + (int) m_fX - 32;
			iy = GameValue.GetInstance().GetRandom(60) + (int) m_fY - 60;
			EffectManager.GetInstance().AddEffect(1, ix, iy, false);

			for (int ii = 0; ii < 5; ii++) {
				ix = GameValue.GetInstance().GetRandom(60) + (int) m_fX - 32;
				iy = GameValue.GetInstance().GetRandom(60) + (int) m_fY - 60;
				EffectManager.GetInstance().AddEffect(2, ix, iy, false);
			}

			// A launch starts upward at 5 px a tick with gravity 0.5, so it rises about 27.5 px
			// over 10 ticks while ProcDamage pushes it back 3 px a tick.
			m_iAniNumber = User._ANI_DAMAGE2;
			m_fJump = 5;
			m_fGravity = 0.5f;
			break;
		// The bounce after a launch is lower, starting at 3, and costs no HP.
		case User._DAMAGE_TYPE_2:
			m_iAniNumber = User._ANI_DAMAGE3;
			m_fJump = 3;
			m_fGravity = 0.5f;
			break;

		case User._DAMAGE_TYPE_3:
			m_iDamageCount = 0;
			m_iAniNumber = User._ANI_NOOPKI;
			break;

		case User._DAMAGE_TYPE_4:
			m_iDamageCount = 0;
			m_iAniNumber = User._ANI_STANDUP;
			break;
		}

		// Every damage stage restarts the body animation, so ProcDamage's _end_motion checks count
		// from the new stage.
		_PlayerAni._Init();
	}

	/**
	 * Moves a hurt fighter through the damage chain. A stagger slides back until its animation
	 * ends. A launch and a bounce fly back in an arc and chain on landing. A knock-down waits for
	 * its animation, and standing up ends with neutral state.
	 */
	void ProcDamage() {
		if (m_bDamageFlag) {
			switch (m_cDamageType) {
			case User._DAMAGE_TYPE_0:
				if (GetDir() == User._Dir_Right)
					AddX(-3);
				else
					AddX(3);
				// A stagger pushes the fighter back 3 px a tick until its animation ends.
				if (_PlayerAni._end_motion(m_iAniNumber)) {
					ClearFlag();
				}
				break;

			case User._DAMAGE_TYPE_1:
				if (GetDir() == User._Dir_Right)
					AddX(-3);
				else
					AddX(3);
				m_fY -= m_fJump;
				m_fJump -= m_fGravity;
				if (m_fY > GetBadak()) {
					m_fY = GetBadak();
					// Landing from a launch clamps y to the floor and chains into the bounce,
					// which resets the vertical speed to 3.
					SetDamage(User._DAMAGE_TYPE_2, GetDir(), 0);
				}

				_PlayerAni._end_motion(m_iAniNumber);
				break;
			case User._DAMAGE_TYPE_2:
				if (GetDir() == User._Dir_Right)
					AddX(-2);
				else
					AddX(2);
				m_fY -= m_fJump;
				m_fJump -= m_fGravity;
				if (m_fY > GetBadak()) {
					m_fY = GetBadak();
					// Landing from the bounce chains into the knock-down; ProcDamage holds the
					// fighter there until that animation ends.
					SetDamage(User._DAMAGE_TYPE_3, GetDir(), 0);
				}

				_PlayerAni._end_motion(m_iAniNumber);
				break;
			case User._DAMAGE_TYPE_3:
				if (_PlayerAni._end_motion(m_iAniNumber)) {
					m_iDamageCount = 0;

					// In arcade, when HP runs out, a spare life refills HP to 400 and gives 50
					// ticks of flashing (m_iLifeTime) before standing up. With no lives left, game
					// over is raised only once, guarded by m_bGameOver.
					if (GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE) {
						if (GameMain.GetInstance().m_fPlayerHP > 0) {
							SetDamage(User._DAMAGE_TYPE_4, GetDir(), 0);
						} else {
							if (GameMain.GetInstance().m_iPlayerLife > 0) {
								GameTimer.GetInstance().InitFrame(
										GameMain.GetInstance().m_iGameSpeed);
								GameMain.GetInstance().m_iPlayerLife--;
								GameMain.GetInstance().m_fPlayerHP = GameMain.MAX_HP;
								m_iLifeTime = 50;
								SetDamage(User._DAMAGE_TYPE_4, GetDir(), 0);
								EnemyManager.GetInstance().SetDamage2();
							} else if (!GameMain.GetInstance().m_bGameOver) {
								GameMain.GetInstance().m_bGameOver = true;
								SoundManager.getInstance().PlaySound(
										"GAMEOVER");
							}
						}
					} else {
						// Outside arcade the fighter stands up only in game states 5 or 2, or
						// while m_iGameView is below 4. Otherwise it stays down on the last frame.
						if ((GameMain.GetInstance().GetGameState() == 5)
								|| (GameMain.GetInstance().GetGameState() == 2)) {
							SetDamage(User._DAMAGE_TYPE_4, GetDir(), 0);
						} else if (GameMain.GetInstance().m_iGameView < 4) {
							SetDamage(User._DAMAGE_TYPE_4, GetDir(), 0);
						}
					}
				}
				break;
			case User._DAMAGE_TYPE_4:
				if (_PlayerAni._end_motion(m_iAniNumber)) {
					ClearFlag();

					m_iDamageCount = 0;

					// Standing up grants 50 ticks of flashing everywhere except versus. In versus
					// the AI enemy instead goes straight into a guard that lasts 150 to 189 AI
					// ticks, unless in practice or on easy.
					if (GameMain.GetInstance().m_iGameMode != GameMain.VS_MODE)
						m_iLifeTime = 50;
					else {
						if (GameMain.GetInstance().m_iDifficult != GameMain._DIFFICULT_EASY
								&& !GameMain.GetInstance().m_bPractice)
							if (GetPlayerType() == User._PLAYERTYPE_ENEMY) {
								m_bMoveFlag = true;
								m_bGuardFlag = true;
								m_iAICount = GameValue.GetInstance().GetRandom(40) + 150;
								m_iAIMove = 7;
								m_iAniNumber = User._ANI_GUARD;
							}
					}
				}
				break;
			}
		}
	}

	/**
	 * Hit test is skipped in versus and for enemy-type instances, so only the user side reaches
	 * EnemyManager through this path. The enemy's hits are resolved by CheckUserCrash instead.
	 */
	void CheckEnemy() {
		if (GameMain.GetInstance().m_iGameMode != GameMain.VS_MODE
				&& GetPlayerType() != User._PLAYERTYPE_ENEMY) {
			int AttackX1, AttackX2, AttackY1, AttackY2, Attack;
			int iAni = m_iAniNumber;
			int iNowMotion = _PlayerAni.GetNow_Motion();

			// The col offsets describe a right-facing fighter. Facing left mirrors them by
			// negating and swapping the x pair, so AX2 gives the left edge. For example, offsets
			// 10 to 40 at x 100 give 110 to 140 facing right and 60 to 90 facing left.
			if (GetDir() == User._Dir_Right) {
				AttackX1 = (int) m_fX + _PlayerCol.GetAX1(iAni, iNowMotion);
				AttackX2 = (int) m_fX + _PlayerCol.GetAX2(iAni, iNowMotion);
				AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
				AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
			} else {
				AttackX1 = (int) m_fX - _PlayerCol.GetAX2(iAni, iNowMotion);
				AttackX2 = (int) m_fX - _PlayerCol.GetAX1(iAni, iNowMotion);
				AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
				AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
			}

			// Only frames with a positive attack type test for hits; the power goes to
			// EnemyManager truncated to int.
			Attack = _PlayerCol.GetATT(iAni, iNowMotion);
			if (Attack > 0) {
				// 때렸다면 데미지
				if (_PlayerAni.Ani_cnt == 0)
					EnemyManager.GetInstance().SetDamageFlag();
				// Player is told only when EnemyManager reports a hit.
				if (EnemyManager.GetInstance().CheckEnemy(AttackX1, AttackY1,
						AttackX2, AttackY2, Attack, (int) m_fPower))
					Player.getInstance().AddAttackCount();
			}
		}
	}

	/**
	 * Tests the projectile as a 60 by 32 box around its centre against EnemyManager, with attack
	 * type 1 and the projectile's power; a reported hit uses up the projectile. Unlike CheckEnemy,
	 * it does not check the game mode.
	 */
	void CheckEnemyJang() {
		if (GetPlayerType() == User._PLAYERTYPE_ENEMY)
			return;

		if (m_bJangLife) {
			int JAttackX1, JAttackX2, JAttackY1, JAttackY2;
			JAttackX1 = (int) m_fJangX - 30;
			JAttackX2 = (int) m_fJangX + 30;
			JAttackY1 = (int) m_fJangY - 16;
			JAttackY2 = (int) m_fJangY + 16;

			if (EnemyManager.GetInstance().CheckEnemy(JAttackX1, JAttackY1,
					JAttackX2, JAttackY2, 1, (int) m_fJangPower))
				m_bJangLife = false;
		}
	}

	/**
	 * Resolves this fighter's hits on GameMain's m_pEnemy in order: body push, then the melee
	 * frame, then its projectile against the enemy body, then projectile against projectile. The
	 * target's body box is 44 px wide and 60 tall, standing on its y.
	 */
	void CheckEnemyCrash() {
		// 캐릭터끼리의 충돌처리
		if (Define.GetInstance().HITCHECK((int) m_fX - 20, (int) m_fY - 40,
				(int) m_fX + 20, (int) m_fY, (int) GameMain.GetInstance().m_pEnemy.m_fX - 20,
				(int) GameMain.GetInstance().m_pEnemy.m_fY - 40,
				(int) GameMain.GetInstance().m_pEnemy.m_fX + 20,
				(int) GameMain.GetInstance().m_pEnemy.m_fY)) {
			// When the 40 by 40 body boxes overlap, this fighter steps 5 px away from its facing
			// side each tick, so the two do not pass through each other.
			if (GetDir() == User._Dir_Right) {
				AddX(-5f);
			} else {
				AddX(5f);
			}
		}

		// No melee or projectile hit applies to an enemy that is bouncing or down (damage type 2
		// or more), is flashing, or has taken more than 10 hits. The push above still happens.
		if (GameMain.GetInstance().m_pEnemy.m_cDamageType >= User._DAMAGE_TYPE_2
				|| GameMain.GetInstance().m_pEnemy.m_iLifeTime > 0
				|| GameMain.GetInstance().m_pEnemy.m_iDamageCount > 10)
			return;

		int AttackX1, AttackX2, AttackY1, AttackY2, Attack;
		int iAni = m_iAniNumber;
		int iNowMotion = _PlayerAni.GetNow_Motion();

		if (GetDir() == User._Dir_Right) {
			AttackX1 = (int) m_fX + _PlayerCol.GetAX1(iAni, iNowMotion);
			AttackX2 = (int) m_fX + _PlayerCol.GetAX2(iAni, iNowMotion);
			AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
			AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
		} else {
			AttackX1 = (int) m_fX - _PlayerCol.GetAX2(iAni, iNowMotion);
			AttackX2 = (int) m_fX - _PlayerCol.GetAX1(iAni, iNowMotion);
			AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
			AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
		}

		Attack = _PlayerCol.GetATT(iAni, iNowMotion);

		if (Define.GetInstance().HITCHECK(AttackX1, AttackY1, AttackX2, AttackY2,
				GameMain.GetInstance().m_pEnemy.m_fX - 22, GameMain.GetInstance().m_pEnemy.m_fY - 60,
				GameMain.GetInstance().m_pEnemy.m_fX + 22, GameMain.GetInstance().m_pEnemy.m_fY)
				&& Attack > 0) // 공격성공입니다.
		{
			// Clearing the frame's attack stops the same frame from hitting again on the next
			// tick; SetAttack restores it for the next attack.
			_PlayerCol.SetATTClear(iAni, iNowMotion); // 중복방지

			// A guarded hit does no damage and freezes both fighters for 100 ms. An unguarded hit
			// freezes both for 200 ms after the damage.
			if (GameMain.GetInstance().m_pEnemy.m_bGuardFlag) {
				PlayWave("GUARD");
				// 경직상태를 주자..
				SetHitTime(100);
				GameMain.GetInstance().m_pEnemy.SetHitTime(100);
				int ix = GameValue.GetInstance().GetRandom(60)
						+ (int) GameMain.GetInstance().m_pEnemy.m_fX - 32;
				int iy = GameValue.GetInstance().GetRandom(60)
						+ (int) GameMain.GetInstance().m_pEnemy.m_fY - 60;
				EffectManager.GetInstance().AddEffect(3, ix, iy, false);
			} else {
				GameMain.GetInstance().m_pEnemy.m_iDamageCount++;

				// With a 1 percent chance, outside practice, effect 4 is added at the victim.
				if ((GameValue.GetInstance().GetProbability(0.01f))
						&& !GameMain.GetInstance().m_bPractice)
					EffectManager.GetInstance().AddEffect(4,
							GameMain.GetInstance().m_pEnemy.m_fX, GameMain.GetInstance().m_pEnemy.m_fY, false);

				switch (Attack) {
				case User._ATTACK_TYPE_1:
					if ((GameMain.GetInstance().m_pEnemy.m_cDamageType < User._DAMAGE_TYPE_1)
							&& !GameMain.GetInstance().m_pEnemy.m_bSkyFlag
							&& !GameMain.GetInstance().m_pEnemy.m_bDashFlag
							&& !GameMain.GetInstance().m_pEnemy.m_bBackDashFlag
							&& !GameMain.GetInstance().m_pEnemy.m_bJumpFlag) {
						if (GetDir() == User._Dir_Right)
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Left, 0);
						else
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Right, 0);
					} else {
						if (GetDir() == User._Dir_Right)
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Left, 0);
						else
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Right, 0);
					}
					break;

				case User._ATTACK_TYPE_2:
					if (GetDir() == User._Dir_Right)
						GameMain.GetInstance().m_pEnemy.SetDamage(
								User._DAMAGE_TYPE_1, User._Dir_Left, 0);
					else
						GameMain.GetInstance().m_pEnemy.SetDamage(
								User._DAMAGE_TYPE_1, User._Dir_Right, 0);
					break;
				}
				SetHitTime(200);
				GameMain.GetInstance().m_pEnemy.SetHitTime(200);
			}
		}

		// On a hit, the projectile is used up either way. When guarded it freezes both fighters
		// for 50 ms; unguarded, only the victim freezes for 50 ms.
		if (m_bJangLife) {
			// 장풍을 때렸다.
			int JAttackX1, JAttackX2, JAttackY1, JAttackY2;
			JAttackX1 = (int) m_fJangX - 30;
			JAttackX2 = (int) m_fJangX + 30;
			JAttackY1 = (int) m_fJangY - 16;
			JAttackY2 = (int) m_fJangY + 16;

			if (Define.GetInstance().HITCHECK(JAttackX1, JAttackY1, JAttackX2, JAttackY2,
					GameMain.GetInstance().m_pEnemy.m_fX - 22, GameMain.GetInstance().m_pEnemy.m_fY - 60,
					GameMain.GetInstance().m_pEnemy.m_fX + 22, GameMain.GetInstance().m_pEnemy.m_fY)) {
				if (GameMain.GetInstance().m_pEnemy.m_bGuardFlag) {
					PlayWave("GUARD");
					// 경직상태를 주자..
					SetHitTime(50);
					GameMain.GetInstance().m_pEnemy.SetHitTime(50);
					int ix = GameValue.GetInstance().GetRandom(60)
							+ (int) GameMain.GetInstance().m_pEnemy.m_fX - 32;
					int iy = GameValue.GetInstance().GetRandom(60)
							+ (int) GameMain.GetInstance().m_pEnemy.m_fY - 60;
					EffectManager.GetInstance().AddEffect(3, ix, iy, false);
				} else {
					// The projectile launches a victim that is jumping, dashing, rising, back
					// dashing or already launched, and staggers one standing still, taking
					// m_fJangPower in HP.
					if (GameMain.GetInstance().m_pEnemy.m_bJumpFlag
							|| GameMain.GetInstance().m_pEnemy.m_bDashFlag
							|| GameMain.GetInstance().m_pEnemy.m_bSkyFlag
							|| (GameMain.GetInstance().m_pEnemy.m_cDamageType >= User._DAMAGE_TYPE_1)
							|| GameMain.GetInstance().m_pEnemy.m_bBackDashFlag) {
						if ((GameValue.GetInstance().GetProbability(0.01f))
								&& !GameMain.GetInstance().m_bPractice)
							EffectManager.GetInstance().AddEffect(4,
									GameMain.GetInstance().m_pEnemy.m_fX,
									GameMain.GetInstance().m_pEnemy.m_fY, false);

						if (m_cJangBan == User._Dir_Right)
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Left,
									m_fJangPower);
						else
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Right,
									m_fJangPower);
					} else {
						if ((GameValue.GetInstance().GetProbability(0.01f))
								&& !GameMain.GetInstance().m_bPractice)
							EffectManager.GetInstance().AddEffect(4,
									GameMain.GetInstance().m_pEnemy.m_fX,
									GameMain.GetInstance().m_pEnemy.m_fY, false);

						if (m_cJangBan == User._Dir_Right)
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Left,
									m_fJangPower);
						else
							GameMain.GetInstance().m_pEnemy.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Right,
									m_fJangPower);
					}

					GameMain.GetInstance().m_pEnemy.SetHitTime(50);
				}
				m_bJangLife = false;
			}

			// 충돌처리
			if (GameMain.GetInstance().m_pEnemy.m_bJangLife) {
				// Overlapping projectiles cancel, and both slots are cleared. The test reuses this
				// projectile's box from above and checks only the enemy's flag.
				if (Define.GetInstance().HITCHECK(JAttackX1, JAttackY1, JAttackX2,
						JAttackY2, GameMain.GetInstance().m_pEnemy.m_fJangX - 30,
						GameMain.GetInstance().m_pEnemy.m_fJangY - 16,
						GameMain.GetInstance().m_pEnemy.m_fJangX + 30,
						GameMain.GetInstance().m_pEnemy.m_fJangY + 16)) {
					m_bJangLife = false;
					GameMain.GetInstance().m_pEnemy.m_bJangLife = false;
				}
			}
		}
	}

	/**
	 * Mirrors CheckEnemyCrash for the opposing side against GameMain's m_pUser. The user's
	 * m_iLifeTime is not part of the gate here. Hits add no random effect 4, and there is no
	 * projectile-against-projectile test.
	 */
	void CheckUserCrash() {
		// 캐릭터끼리의 충돌처리
		if (Define.GetInstance().HITCHECK(m_fX - 20, m_fY - 40, m_fX + 20, m_fY,
				GameMain.GetInstance().m_pUser.m_fX - 20, GameMain.GetInstance().m_pUser.m_fY - 40,
				GameMain.GetInstance().m_pUser.m_fX + 20, GameMain.GetInstance().m_pUser.m_fY)) {
			if (GetDir() == User._Dir_Right) {
				AddX(-5f);
			} else {
				AddX(5f);
			}
		}

		// A user that is bouncing or down, or that has taken more than 10 hits, is not hit again;
		// the body push above still applies.
		if (GameMain.GetInstance().m_pUser.m_cDamageType >= User._DAMAGE_TYPE_2
				|| GameMain.GetInstance().m_pUser.m_iDamageCount > 10)
			return;

		int AttackX1, AttackX2, AttackY1, AttackY2, Attack;
		int iAni = m_iAniNumber;
		int iNowMotion = _PlayerAni.GetNow_Motion();

		if (GetDir() == User._Dir_Right) {
			AttackX1 = (int) m_fX + _PlayerCol.GetAX1(iAni, iNowMotion);
			AttackX2 = (int) m_fX + _PlayerCol.GetAX2(iAni, iNowMotion);
			AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
			AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
		} else {
			AttackX1 = (int) m_fX - _PlayerCol.GetAX2(iAni, iNowMotion);
			AttackX2 = (int) m_fX - _PlayerCol.GetAX1(iAni, iNowMotion);
			AttackY1 = (int) m_fY + _PlayerCol.GetAY1(iAni, iNowMotion);
			AttackY2 = (int) m_fY + _PlayerCol.GetAY2(iAni, iNowMotion);
		}

		Attack = _PlayerCol.GetATT(iAni, iNowMotion);

		if (Define.GetInstance().HITCHECK(AttackX1, AttackY1, AttackX2, AttackY2,
				GameMain.GetInstance().m_pUser.m_fX - 22, GameMain.GetInstance().m_pUser.m_fY - 60,
				GameMain.GetInstance().m_pUser.m_fX + 22, GameMain.GetInstance().m_pUser.m_fY)
				&& Attack > 0) // 공격성공입니다.
		{
			_PlayerCol.SetATTClear(iAni, iNowMotion); // 중복방지

			if (GameMain.GetInstance().m_pUser.m_bGuardFlag) {
				// 경직상태를 주자..
				PlayWave("GUARD");
				SetHitTime(100);
				GameMain.GetInstance().m_pUser.SetHitTime(100);
				int ix = GameValue.GetInstance().GetRandom(60)
						+ (int) GameMain.GetInstance().m_pUser.m_fX - 32;
				int iy = GameValue.GetInstance().GetRandom(60)
						+ (int) GameMain.GetInstance().m_pUser.m_fY - 60;
				EffectManager.GetInstance().AddEffect(3, ix, iy, false);
			} else {
				GameMain.GetInstance().m_pUser.m_iDamageCount++;

				switch (Attack) {
				case User._ATTACK_TYPE_1:
					if ((GameMain.GetInstance().m_pUser.m_cDamageType < User._DAMAGE_TYPE_1)
							&& !GameMain.GetInstance().m_pUser.m_bDashFlag
							&& !GameMain.GetInstance().m_pUser.m_bSkyFlag
							&& !GameMain.GetInstance().m_pUser.m_bJumpFlag
							&& !GameMain.GetInstance().m_pUser.m_bBackDashFlag
							&& !GameMain.GetInstance().m_pUser.m_bJumpFlag) {
						if (GetDir() == User._Dir_Right)
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Left, 0);
						else
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Right, 0);
					} else {
						if (GetDir() == User._Dir_Right)
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Left, 0);
						else
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Right, 0);
					}
					break;

				case User._ATTACK_TYPE_2:
					if (GetDir() == User._Dir_Right)
						GameMain.GetInstance().m_pUser.SetDamage(
								User._DAMAGE_TYPE_1, User._Dir_Left, 0);
					else
						GameMain.GetInstance().m_pUser.SetDamage(
								User._DAMAGE_TYPE_1, User._Dir_Right, 0);
					break;
				}

				SetHitTime(200);
				GameMain.GetInstance().m_pUser.SetHitTime(200);
			}
		}

		if (m_bJangLife) {
			// 장풍을 때렸다.
			int JAttackX1, JAttackX2, JAttackY1, JAttackY2;
			JAttackX1 = (int) m_fJangX - 30;
			JAttackX2 = (int) m_fJangX + 30;
			JAttackY1 = (int) m_fJangY - 16;
			JAttackY2 = (int) m_fJangY + 16;

			if (Define.GetInstance().HITCHECK(JAttackX1, JAttackY1, JAttackX2, JAttackY2,
					GameMain.GetInstance().m_pUser.m_fX - 22, GameMain.GetInstance().m_pUser.m_fY - 60,
					GameMain.GetInstance().m_pUser.m_fX + 22, GameMain.GetInstance().m_pUser.m_fY)) {
				if (GameMain.GetInstance().m_pUser.m_bGuardFlag) {
					// 경직상태를 주자..
					PlayWave("GUARD");
					SetHitTime(50);
					GameMain.GetInstance().m_pUser.SetHitTime(50);
					int ix = GameValue.GetInstance().GetRandom(60)
							+ (int) GameMain.GetInstance().m_pUser.m_fX - 32;
					int iy = GameValue.GetInstance().GetRandom(60)
							+ (int) GameMain.GetInstance().m_pUser.m_fY - 60;
					EffectManager.GetInstance().AddEffect(3, ix, iy, false);
				} else {
					if (GameMain.GetInstance().m_pUser.m_bJumpFlag
							|| GameMain.GetInstance().m_pUser.m_bDashFlag
							|| GameMain.GetInstance().m_pUser.m_bSkyFlag
							|| GameMain.GetInstance().m_pUser.m_cDamageType >= User._DAMAGE_TYPE_1
							|| GameMain.GetInstance().m_pUser.m_bBackDashFlag) {
						if (m_cJangBan == User._Dir_Right)
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Left,
									m_fJangPower);
						else
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_1, User._Dir_Right,
									m_fJangPower);
					} else {
						if (m_cJangBan == User._Dir_Right)
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Left,
									m_fJangPower);
						else
							GameMain.GetInstance().m_pUser.SetDamage(
									User._DAMAGE_TYPE_0, User._Dir_Right,
									m_fJangPower);
					}

					GameMain.GetInstance().m_pUser.SetHitTime(50);
				}
				m_bJangLife = false;
			}
		}
	}

	/**
	 * Engages only while the enemy is attacking or has a projectile out; otherwise holding away
	 * just keeps walking. Engaging also drops the remembered walk key.
	 */
	void SetGuard() {

		if ((GameMain.GetInstance().m_pEnemy.m_bAttackFlag
				|| GameMain.GetInstance().m_pEnemy.m_bJangLife)) {
			m_bMoveFlag = true;
			m_bGuardFlag = true;
			SetSaveBan(User._NONE_KEY);
			m_iAniNumber = User._ANI_GUARD;
		}
	}

	/**
	 * Keeps the player's guard only while back is held and the enemy is still attacking or has a
	 * projectile out. Releasing back, or the threat ending, drops the guard through ClearFlag. The
	 * enemy side's guard is ended by AIMove instead.
	 */
	void ProcGuard() {
		if (m_bGuardFlag && m_cPlayerType != User._PLAYERTYPE_ENEMY) {
			if (GetDir() == User._Dir_Right) {
				if (KeyCommand.GetInstance().LTKey()) {
					if (GameMain.GetInstance().m_pEnemy.m_bAttackFlag
							|| GameMain.GetInstance().m_pEnemy.m_bJangLife) {
					} else {
						ClearFlag();
					}
				} else {
					ClearFlag();
				}
			} else {
				if (KeyCommand.GetInstance().RTKey()) {
					if (GameMain.GetInstance().m_pEnemy.m_bAttackFlag
							|| GameMain.GetInstance().m_pEnemy.m_bJangLife) {
					} else {
						ClearFlag();
					}
				} else {
					ClearFlag();
				}
			}
		}
	}

	/**
	 * Picks the computer side's next action, and only when it is idle. m_iAIRandom is first drawn
	 * at random, then overridden. From far away the fighter mostly dashes in or throws a
	 * projectile; under attack it may guard. A value with no case, or 12 for a character without
	 * SKILL4, leaves it idle this tick.
	 */
	void AIProc() {
		m_iDistance = Math.abs((int) GameMain.GetInstance().m_pUser.m_fX - (int) m_fX);

		if (m_bMoveFlag || m_bDamageFlag || m_bAttackFlag || m_bGuardFlag
				|| m_bJumpFlag || m_bGuardFlag) {
			// 뭔가를 실행하고있는데 나서지마
			return;
		}

		// In game states 5 and 2 the random bound is a fixed 15. Otherwise the difficulty value
		// itself is the bound, so the difficulty decides which action numbers can come up.
		if (GameMain.GetInstance().GetGameState() == 5
				|| GameMain.GetInstance().GetGameState() == 2)
			m_iAIRandom = GameValue.GetInstance().GetRandom(15);
		else
			m_iAIRandom = GameValue.GetInstance().GetRandom(
					GameMain.GetInstance().m_iDifficult);

		// Beyond 240 px it picks, 70 percent of the time, between a dash-in and a projectile at
		// even odds; the projectile needs one of the five projectile characters and no projectile
		// already out. Otherwise it dashes in. A far-away Ryu with no projectile out thus fires 35
		// percent of the time and dashes 65.
		if (m_iDistance > 240) {
			// 밖이라면
			if (GameValue.GetInstance().GetProbability(0.7)) {
				if (GameValue.GetInstance().GetProbability(0.5)) {
					// 달려들어옴
					m_iAIRandom = 3;
				} else {
					// 장풍
					if (m_cCharacterType == User._CHARACTER_RYU
							|| m_cCharacterType == User._CHARACTER_KEN
							|| m_cCharacterType == User._CHARACTER_GOUKI
							|| m_cCharacterType == User._CHARACTER_CHUNLI
							|| m_cCharacterType == User._CHARACTER_SAKURA) {
						if (!m_bJangLife) {
							m_iAIRandom = 9;
						} else
							m_iAIRandom = 3;
					} else
						m_iAIRandom = 3;
				}
			} else
				m_iAIRandom = 3;
		}

		// A threatened AI guards with a chance of 5%, 10% or 20% on normal, hard and very hard,
		// and 1% otherwise.
		if (GameMain.GetInstance().m_pUser.m_bAttackFlag
				|| GameMain.GetInstance().m_pUser.m_bJangLife) {
			// The guard chance replaces whatever action was drawn above, including a far-range
			// dash or projectile.
			double dProbability;
			if (GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_NORMAL)
				dProbability = 0.05;
			else if (GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_HARD)
				dProbability = 0.1;
			else if (GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_VERYHARD)
				dProbability = 0.2;
			else
				dProbability = 0.01;

			if (GameValue.GetInstance().GetProbability(dProbability)) {
				// 가드한다.
				m_iAIRandom = 13;
			}
		}

		switch (m_iAIRandom) {
		case 1:
			// 왼쪽으로 행보라면
			m_bMoveFlag = true;
			m_iAICount = GameValue.GetInstance().GetRandom(40) + 20;
			m_iAIMove = 1;
			m_iAniNumber = User._ANI_WALK;
			break;

		case 2:
			// 오른쪽으로 이동
			m_bMoveFlag = true;
			m_iAICount = GameValue.GetInstance().GetRandom(40) + 20;
			m_iAIMove = 2;
			m_iAniNumber = User._ANI_WALK;
			break;

		// The dash runs for GetRandom(40) + 50 AI ticks towards the facing side. ProcDash does the
		// movement, and AIMove turns it into a dash attack once within 50 px.
		case 3:
			// 달려들어옴
			m_bMoveFlag = true;
			m_bDashFlag = true;
			m_iAICount = GameValue.GetInstance().GetRandom(40) + 50;
			if (GetDir() == User._Dir_Right)
				m_iAIMove = 4;
			else
				m_iAIMove = 3;
			m_iAniNumber = User._ANI_DASH;
			break;

		case 4:
			m_iAniNumber = User._ANI_PUNCH;
			SetAttack(User._ATTACK_PUNCH);
			break;

		case 5:
			m_iAniNumber = User._ANI_KICK;
			SetAttack(User._ATTACK_KICK);
			break;

		case 6:
			m_iAniNumber = User._ANI_PUNCH2;
			SetAttack(User._ATTACK_PUNCH2);
			break;

		case 7:
			m_iAniNumber = User._ANI_KICK2;
			SetAttack(User._ATTACK_KICK2);
			break;

		// GetRandom(3) picks the direction: 1 is right-up, 2 is left-up and anything else is
		// straight up.
		case 8:
			m_iAniNumber = User._ANI_JUMP;
			m_bJumpFlag = true;
			int iRandom;
			iRandom = GameValue.GetInstance().GetRandom(3);
			GetJumpPower();

			if (iRandom == 1) {
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_RIGHTUP);
			} else if (iRandom == 2) {
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_LEFTUP);
			} else {
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_UP);
			}
			m_iAIMove = 5;
			break;

		case 9:
			if (GameValue.GetInstance().GetRandom(2) == 1) {
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else {
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			}
			break;
		// m_bSkyFlag is set before SetAttack, which does not clear it, so a type-1 hit launches
		// this fighter for the whole skill, even for characters whose SKILL2 does not rise.
		case 10:
			m_bSkyFlag = true;
			if (GameValue.GetInstance().GetRandom(2) == 1) {
				m_iAniNumber = User._ANI_SKILL2;
				SetAttack(User._ATTACK_SKILL2_2);
			} else {
				m_iAniNumber = User._ANI_SKILL2;
				SetAttack(User._ATTACK_SKILL2_2);
			}
			break;
		case 11:
			m_bSkyFlag = true;
			if (GameValue.GetInstance().GetRandom(2) == 1) {
				m_iAniNumber = User._ANI_SKILL3;
				SetAttack(User._ATTACK_SKILL3_1);
			} else {
				m_iAniNumber = User._ANI_SKILL3;
				SetAttack(User._ATTACK_SKILL3_1);
			}
			break;
		case 12:
			if (m_cCharacterType == User._CHARACTER_FELICIA
					|| m_cCharacterType == User._CHARACTER_IBUKI) {
				m_bSkyFlag = true;
				if (GameValue.GetInstance().GetRandom(2) == 1) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				} else {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				}
			}
			break;
		// The AI guard lasts GetRandom(40) + 100 AI ticks, but AIMove drops it earlier once the
		// user stops attacking and has no projectile out.
		case 13:// 막기
			m_bMoveFlag = true;
			m_bGuardFlag = true;
			m_iAICount = GameValue.GetInstance().GetRandom(40) + 100;
			m_iAIMove = 7;
			m_iAniNumber = User._ANI_GUARD;
			break;
		}
	}

	/**
	 * Carries out the action AIProc chose while m_iAICount lasts. It runs only while the fighter
	 * is busy and not attacking, jumping or hurt. Walks move here at walk speed, while dashes rely
	 * on ProcDash for movement and only decide here when to strike.
	 */
	void AIMove() {

		if (m_bMoveFlag == false || m_bDamageFlag || m_bAttackFlag
				|| m_bJumpFlag)
			return;

		switch (m_iAIMove) {
		case 1:
			// 왼쪽으로 행보라면
			AddX(-GetWalkSpeed());
			break;

		case 2:
			// 오른쪽으로 이동
			AddX(GetWalkSpeed());
			break;

		// Either dash direction strikes within 50 px, picking a dash punch or a dash kick at even
		// odds, each with the same slide from GetDashPower.
		case 3:
			if (m_iDistance < 50) {
				if (GameValue.GetInstance().GetRandom(2) == 1) {
					m_iAniNumber = User._ANI_DASH_PUNCH;
					GetDashPower(0);
					SetAttack(User._ATTACK_DASH_PUNCH);
				} else {
					GetDashPower(1);
					m_iAniNumber = User._ANI_DASH_KICK;
					SetAttack(User._ATTACK_DASH_KICK);
				}
			}
			break;

		case 4:
			if (m_iDistance < 50) {
				if (GameValue.GetInstance().GetRandom(2) == 1) {
					m_iAniNumber = User._ANI_DASH_PUNCH;
					GetDashPower(0);
					SetAttack(User._ATTACK_DASH_PUNCH);
				} else {
					GetDashPower(1);
					m_iAniNumber = User._ANI_DASH_KICK;
					SetAttack(User._ATTACK_DASH_KICK);
				}
			}
			break;

		case 5:
			if (m_iDistance < 50) {
				if (GameValue.GetInstance().GetRandom(2) == 1) {
					m_iAniNumber = User._ANI_JUMPPUNCH;
				} else {
					m_iAniNumber = User._ANI_JUMPKICK;
				}
			}
			break;

		case 6:
			if (GetDir() == User._Dir_Right) {
				AddX(-GetDashSpeed());
			} else {
				AddX(GetDashSpeed());
			}
			break;

		// The guard ends as soon as the user is neither attacking nor has a projectile out.
		case 7:
			if ((!GameMain.GetInstance().m_pUser.m_bAttackFlag && !GameMain.GetInstance().m_pUser.m_bJangLife)) {
				m_bMoveFlag = false;
				m_bGuardFlag = false;
			}
			break;
		}

		// The count is checked before it is decremented, so the action ends on the call that sees
		// -1; a count of 20 gives 22 calls. Only the guard and move flags are cleared here.
		if (m_iAICount-- < 0) {
			m_bGuardFlag = false;
			m_bMoveFlag = false;
		}
	}

	/**
	 * Outside versus and survival, A checks the fireball and SKILL3 commands and otherwise runs a
	 * timed combo. In versus and survival it checks the directional SKILL1 and SKILL2 commands
	 * (only SKILL1 for Lei-Lei), then falls back to a standing or crouching punch.
	 */
	void A_ButtonSkill() {
		if (GameMain.GetInstance().m_iGameMode != GameMain.VS_MODE
				&& GameMain.GetInstance().m_iGameMode != GameMain.SURVIVAL_MODE) {

			// The fireball needs the command for the facing side and no projectile alive. The
			// SKILL3 command works in either facing.
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
					&& GetDir() == User._Dir_Left && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
					&& GetDir() == User._Dir_Right && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_SKILL3")) {
				m_iAniNumber = User._ANI_SKILL3;
				SetAttack(User._ATTACK_SKILL3_2);
			} else {
				// 연속 공격 횟수에 따라 동작을 고른다
				long lNow = System.currentTimeMillis();
				// Arcade combo: consecutive A presses within 800 ms go punch, punch, kick, then a
				// finisher, and the counter then resets.
				if ((lNow - Player.getInstance().m_lContinueAttackTime) >= 800) {
					Player.getInstance().m_iAttackCount = 0;
				}

				// The count lives in Player, and this method only resets it. The finisher checks
				// GameMain's selected character, not m_cCharacterType.
				if (Player.getInstance().m_iAttackCount == 0) {
					m_iAniNumber = User._ANI_PUNCH;
					SetAttack(User._ATTACK_PUNCH);
				} else if (Player.getInstance().m_iAttackCount == 1) {
					m_iAniNumber = User._ANI_PUNCH;
					SetAttack(User._ATTACK_PUNCH);
				} else if (Player.getInstance().m_iAttackCount == 2) {
					m_iAniNumber = User._ANI_KICK;
					SetAttack(User._ATTACK_KICK);
				} else if (Player.getInstance().m_iAttackCount >= 3) {
					Player.getInstance().m_iAttackCount = 0;

					if (GameMain.GetInstance().m_iSelectCharacter == User._CHARACTER_LEILEI) {
						m_iAniNumber = User._ANI_PUNCH2;
						SetAttack(User._ATTACK_PUNCH2);
					} else {
						m_iAniNumber = User._ANI_SKILL2;
						SetAttack(User._ATTACK_SKILL2_2);
					}
				}
			}

		} else {
			// In versus and survival, SKILL1 commands start the _1 variants, and C starts the _2
			// variants.
			switch (m_cCharacterType) {
			case User._CHARACTER_LEILEI:

				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Left &&
						!m_bJangLife) { // 장풍
					m_iAniNumber = User._ANI_SKILL1;
					SetAttack(User._ATTACK_SKILL1_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Right && !m_bJangLife) { // 장풍
					m_iAniNumber = User._ANI_SKILL1;
					SetAttack(User._ATTACK_SKILL1_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_PUNCH;
						SetAttack(User._ATTACK_SITDOWN_PUNCH);
					} else {
						m_iAniNumber = User._ANI_PUNCH;
						SetAttack(User._ATTACK_PUNCH);
					}
				}
				break;

			default:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Left &&
						!m_bJangLife) { // 장풍
					m_iAniNumber = User._ANI_SKILL1;
					SetAttack(User._ATTACK_SKILL1_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Right && !m_bJangLife) { // 장풍
					m_iAniNumber = User._ANI_SKILL1;
					SetAttack(User._ATTACK_SKILL1_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_PUNCH;
						SetAttack(User._ATTACK_SITDOWN_PUNCH);
					} else {
						m_iAniNumber = User._ANI_PUNCH;
						SetAttack(User._ATTACK_PUNCH);
					}
				}
				break;
			}
		}
	}

	/**
	 * B works differently in each mode. In versus, the SKILL1 command entered away from the facing
	 * side gives SKILL3. In survival, a separate SKILL3 command does. In other modes B is the jump
	 * button.
	 */
	void B_ButtonSkill() {
		if (GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE) {

			switch (m_cCharacterType) {
			case User._CHARACTER_LEILEI:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;
			case User._CHARACTER_FELICIA:
			case User._CHARACTER_IBUKI:
				// For Felicia and Ibuki, the SKILL2 command starts SKILL4 instead of SKILL2.
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;
			default:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;
			}
		} else if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
			switch (m_cCharacterType) {
			case User._CHARACTER_LEILEI:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;
			case User._CHARACTER_FELICIA:
			case User._CHARACTER_IBUKI:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;

			default:
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_1);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
				break;
			}
		} else {
			// 점프
			m_iAniNumber = User._ANI_JUMP;
			// The jump uses the walk key remembered in the last 500 ms to choose a diagonal, so
			// walking and then pressing B jumps forward.
			GetJumpPower();
			if (GetSaveBan() == User._RT_KEY)
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_RIGHTUP);
			else if (GetSaveBan() == User._LT_KEY)
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_LEFTUP);
			else
				SetJumpPower(m_fTempJumpPower, m_fTempGravity,
						User._JUMP_DIR_UP);
		}
	}

	/**
	 * Heavier counterpart of A, read only in versus and survival. The same commands start the _2
	 * variants, including SKILL2_2 for all but Lei-Lei, and the fallback is PUNCH2 or a crouching
	 * punch.
	 */
	void C_ButtonSkill() {
		switch (m_cCharacterType) {
		case User._CHARACTER_LEILEI:

			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
					&& GetDir() == User._Dir_Left && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
					&& GetDir() == User._Dir_Right && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else {
				if (m_bDownFlag)
				{
					m_iAniNumber = User._ANI_SITDOWN_PUNCH;
					SetAttack(User._ATTACK_SITDOWN_PUNCH);
				} else {
					m_iAniNumber = User._ANI_PUNCH2;
					SetAttack(User._ATTACK_PUNCH2);
				}
			}
			break;
		default:
			if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
					&& GetDir() == User._Dir_Left && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
					&& GetDir() == User._Dir_Right && !m_bJangLife) { // 장풍
				m_iAniNumber = User._ANI_SKILL1;
				SetAttack(User._ATTACK_SKILL1_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
					&& GetDir() == User._Dir_Left) {
				m_iAniNumber = User._ANI_SKILL2;
				SetAttack(User._ATTACK_SKILL2_2);
			} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
					.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
					&& GetDir() == User._Dir_Right) {
				m_iAniNumber = User._ANI_SKILL2;
				SetAttack(User._ATTACK_SKILL2_2);
			} else {
				if (m_bDownFlag)
				{
					m_iAniNumber = User._ANI_SITDOWN_PUNCH;
					SetAttack(User._ATTACK_SITDOWN_PUNCH);
				} else {
					m_iAniNumber = User._ANI_PUNCH2;
					SetAttack(User._ATTACK_PUNCH2);
				}
			}
			break;

		}
	}

	/**
	 * Heavier counterpart of B that starts the _2 variants and falls back to KICK2, or KICK for
	 * Felicia and Ibuki. Lei-Lei's SKILL2 here comes from the SKILL1 command entered towards the
	 * facing side.
	 */
	void D_ButtonSkill() {
		switch (m_cCharacterType) {
		case User._CHARACTER_LEILEI:
			if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK2;
						SetAttack(User._ATTACK_KICK2);
					}
				}
			} else {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL2;
					SetAttack(User._ATTACK_SKILL2_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK2;
						SetAttack(User._ATTACK_KICK2);
					}
				}
			}
			break;

		case User._CHARACTER_FELICIA:
		case User._CHARACTER_IBUKI:
			if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
			} else {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL2")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL2")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL4;
					SetAttack(User._ATTACK_SKILL4_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK;
						SetAttack(User._ATTACK_KICK);
					}
				}
			}
			break;

		default:
			if (GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE) {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_SKILL3")) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK2;
						SetAttack(User._ATTACK_KICK2);
					}
				}

			} else {
				if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_LEFT_SKILL1")
						&& GetDir() == User._Dir_Right) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else if (KeyCommand.GetInstance()._CommandCheck() == KeyCommand
						.GetInstance().GetCommand("_COMMAND_RIGHT_SKILL1")
						&& GetDir() == User._Dir_Left) {
					m_iAniNumber = User._ANI_SKILL3;
					SetAttack(User._ATTACK_SKILL3_2);
				} else {
					if (m_bDownFlag)
					{
						m_iAniNumber = User._ANI_SITDOWN_KICK;
						SetAttack(User._ATTACK_SITDOWN_KICK);
					} else {
						m_iAniNumber = User._ANI_KICK2;
						SetAttack(User._ATTACK_KICK2);
					}
				}
			}
			break;
		}

	}

	/**
	 * Thin wrapper so the attack and damage code can name a sound in one call.
	 */
	void PlayWave(String str) {
		SoundManager.getInstance().PlaySound(str);
	}
}
