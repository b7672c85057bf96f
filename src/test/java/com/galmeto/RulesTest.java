/*
 * Drives the game's classes directly and asserts on the state they leave behind. Most tests use
 * shared singletons (KeyCommand, GameValue, FileIO, BackGround, GameMain, EnemyManager), so tests
 * reset what they rely on first, through InitCommand, Init, InitGame or Release. Pointer input
 * goes into GameValue and is read by KeyCommand.InputCommand, one frame per call, and Press wraps
 * that as one tap. NextRound pulls m_dGameProcessTime back so that timed holds pass at once.
 */
package com.galmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the game rests on: command input, hit boxes and taps, animation timing, attack boxes,
 * saves, stages, rounds, survival kills, the scroll lock and the enemies.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameCase {
	/**
	 * The shared KeyCommand instance, so its stream and count carry over from one call to the
	 * next.
	 */
	KeyCommand kc = KeyCommand.GetInstance();

	/** A pad key pressed on one frame and released on the next. */
	void Press(float x, float y) {
		GameValue.GetInstance().SetMouseX(0, x);
		GameValue.GetInstance().SetMouseY(0, y);
		GameValue.GetInstance().SetMouseButtonDown(0, true);
		// Pointer 0 is held at (x, y) for one InputCommand and released for the next; pointer 1
		// keeps whatever state the caller gave it.
		kc.InputCommand();
		GameValue.GetInstance().SetMouseButtonDown(0, false);
		kc.InputCommand();
	}

	@Test
	public void keyCommandMatchesTheNewestKeysAndForgetsThemAfterAPause() {
		kc.InitKeyCommand();
		kc.InitCommand();
		// Pointer 1 is let go so only pointer 0 feeds the stream.
		GameValue.GetInstance().SetMouseButtonDown(1, false);
		Press(60, 300);
		// A single key matches nothing yet; (60, 300) then (100, 260) is read as right skill 1.
		assertEquals(0, kc._CommandCheck());
		Press(100, 260);
		assertEquals(kc.GetCommand("_COMMAND_RIGHT_SKILL1"), kc._CommandCheck());

		// Holding (100, 260) for five frames with no release is read as the right dash and leaves
		// CommandCount at 3.
		GameValue.GetInstance().SetMouseButtonDown(0, true);
		for (int i = 0; i < 5; i++) {
			kc.InputCommand();
		}
		GameValue.GetInstance().SetMouseButtonDown(0, false);
		assertEquals(kc.GetCommand("_COMMAND_RIGHT_DASH"), kc._CommandCheck());
		assertEquals(3, kc.CommandCount);

		// Clears the stream so the keys above cannot join the next sequence.
		kc.InitCommand();
		Press(60, 300);
		Press(100, 260);
		Press(60, 300);
		Press(20, 260);
		// Matching follows the newest keys: after this four-key run, each further press at (60,
		// 300) gives another command, left skill 2 and then skill 3.
		assertEquals(kc.GetCommand("_COMMAND_LEFT_SPECIAL2"), kc._CommandCheck());
		Press(60, 300);
		assertEquals(kc.GetCommand("_COMMAND_LEFT_SKILL2"), kc._CommandCheck());
		Press(60, 300);
		assertEquals(kc.GetCommand("_COMMAND_SKILL3"), kc._CommandCheck());

		// Thirty-one frames with no key down make the stream match nothing again.
		for (int i = 0; i < 31; i++) {
			kc.InputCommand();
		}
		assertEquals(0, kc._CommandCheck());

		// From slot 14, one frame with both pointers down writes two keys, 6 into slot 14 and 2
		// into slot 0, so the write position wraps after slot 14.
		kc.CommandCount = 14;
		GameValue.GetInstance().SetMouseX(0, 100);
		GameValue.GetInstance().SetMouseY(0, 260);
		GameValue.GetInstance().SetMouseButtonDown(0, true);
		GameValue.GetInstance().SetMouseX(1, 60);
		GameValue.GetInstance().SetMouseY(1, 300);
		GameValue.GetInstance().SetMouseButtonDown(1, true);
		kc.InputCommand();
		GameValue.GetInstance().SetMouseButtonDown(0, false);
		GameValue.GetInstance().SetMouseButtonDown(1, false);
		assertEquals(0, kc._CommandCheck());
		assertEquals(6, kc.CommandStream[14]);
		assertEquals(2, kc.CommandStream[0]);
	}

	@Test
	public void boxesThatOnlyTouchDoNotHitAndOneReleaseTriggersOneButton() {
		Define define = Define.GetInstance();
		// Boxes are x1, y1, x2, y2: overlapping by one unit hits, while sharing only the edge x =
		// 10 or y = 10 does not.
		assertTrue(define.HITCHECK(0, 0, 10, 10, 9, 9, 20, 20));
		assertFalse(define.HITCHECK(0, 0, 10, 10, 10, 0, 20, 10));
		assertFalse(define.HITCHECK(0, 0, 10, 10, 0, 10, 10, 20));

		// One release at (240, 80) triggers the button spanning y 63 to 93, and the full-screen
		// button checked after it gets nothing.
		GameValue.GetInstance().SetMouseX(0, 240);
		GameValue.GetInstance().SetMouseY(0, 80);
		GameValue.GetInstance().SetMouseButtonUp(0, true);
		assertTrue(kc.mouse_button(0, 63, 480, 93));
		assertFalse(kc.mouse_button(0, 0, 480, 320));
	}

	@Test
	public void endMotionEndsAfterEveryMotionsTicksAndStaysOnTheLast() {
		AniMgr ani = new AniMgr();
		ani.AniLoad(R.raw.ryu_ani);
		// Each motion lasts its [1] plus one tick; holds of 2 and 3 give 3 + 4 = 7 ticks.
		int[][] iMotion = ani.m_Ani[User._ANI_PUNCH];
		int iTicks = 0;
		for (int[] motion : iMotion) {
			iTicks += motion[1] + 1;
		}
		ani._Ani(User._ANI_PUNCH);
		assertEquals(0, ani.GetNow_Motion());
		int iTick = 0;
		boolean bEnd = false;
		while (!bEnd) {
			int iMotionBefore = ani.GetNow_Motion();
			// Each call advances one tick; Ani_cnt must start from 0 on every change of motion.
			bEnd = ani._end_motion(User._ANI_PUNCH);
			iTick++;
			if (ani.GetNow_Motion() != iMotionBefore) {
				assertEquals(0, ani.Ani_cnt);
			}
		}
		assertEquals(iTicks, iTick);
		// Once ended it stays ended on the last motion, and the counter is not rewound.
		assertTrue(ani._end_motion(User._ANI_PUNCH));
		assertEquals(iMotion.length - 1, ani.GetNow_Motion());
		assertNotEquals(0, ani.Ani_cnt);

		// Restarting an animation goes back to motion 0; switching from punch to walk also clears
		// the motion and counter.
		ani._Ani(User._ANI_PUNCH);
		assertEquals(0, ani.GetNow_Motion());
		ani._Ani(User._ANI_PUNCH);
		ani._Ani(User._ANI_WALK);
		assertEquals(0, ani.GetNow_Motion());
		assertEquals(0, ani.Ani_cnt);
	}

	@Test
	public void clearedAttackCountsOnceUntilRestore() {
		col pCol = new col();
		pCol.ColLoad(R.raw.ryu_col);
		int iMotion = 0;
		while (pCol.GetATT(User._ANI_PUNCH, iMotion) == 0) {
			iMotion++;
		}
		int iAttack = pCol.GetATT(User._ANI_PUNCH, iMotion);
		int iX2 = pCol.GetAX2(User._ANI_PUNCH, iMotion);
		// Clearing zeroes only the attack value, not the box, until Restore; indices such as 99
		// read as 0 rather than throwing.
		pCol.SetATTClear(User._ANI_PUNCH, iMotion);
		assertEquals(0, pCol.GetATT(User._ANI_PUNCH, iMotion));
		assertEquals(iX2, pCol.GetAX2(User._ANI_PUNCH, iMotion));
		pCol.Restore();
		assertEquals(iAttack, pCol.GetATT(User._ANI_PUNCH, iMotion));
		assertEquals(0, pCol.GetATT(User._ANI_PUNCH, 99));
		assertEquals(0, pCol.GetAX1(99, 0));
	}

	@Test
	public void cryptoRoundTripsAndRefusesAnotherKeyOrPlainText() throws Exception {
		CryptoUtil crypto = CryptoUtil.GetInstance();
		// The cipher text must not show the plain digits; decrypting with another key or with text
		// never encrypted throws.
		String szText = crypto.encrypt("SDFighter", "150,50,1,1,0");
		assertFalse(szText.contains("150"));
		assertEquals("150,50,1,1,0", crypto.decrypt("SDFighter", szText));
		assertThrows(Exception.class, () -> crypto.decrypt("Another", szText));
		assertThrows(Exception.class, () -> crypto.decrypt("SDFighter", "150"));
	}

	@Test
	public void loadGameStopsAtTheFirstFileThatFailsAndKeepsTheRest() throws Exception {
		FileIO.GetInstance().Init();
		FileIO.GetInstance().SaveString("coin2.cfg", "7");
		gm.m_iDifficult = GameMain._DIFFICULT_VERYHARD;
		BackGround.GetInstance().m_iContinueStage = 4;
		// With a valid coin2.cfg the load gets 7 coins and sets the continue stage to -1, while
		// the difficulty set before it stays.
		gm.LoadGame();
		assertEquals(7, gm.m_iMyCoin);
		assertEquals(-1, BackGround.GetInstance().m_iContinueStage);
		assertEquals(GameMain._DIFFICULT_VERYHARD, gm.m_iDifficult);

		// Raw "99" is not what SaveString writes, so LoadString gives null; LoadGame then leaves
		// the coins at 7 and the continue stage at 4.
		Files.write(new File(SDCARD + "/SDFighter/coin2.cfg").toPath(), "99".getBytes());
		BackGround.GetInstance().m_iContinueStage = 4;
		gm.LoadGame();
		assertEquals(7, gm.m_iMyCoin);
		assertEquals(4, BackGround.GetInstance().m_iContinueStage);
		assertNull(FileIO.GetInstance().LoadString("coin2.cfg"));
		assertEquals(100, FileIO.GetInstance().LoadValue("score", 100));
	}

	@Test
	public void setStageSavesTheContinueStageAndTheLastStageEndsInTheCredits() throws Exception {
		FileIO.GetInstance().Init();
		BackGround pBG = BackGround.GetInstance();
		gm.m_iPlayerLife = 4;
		pBG.m_fScrollX = -100;
		pBG.m_bScrollFlag = false;
		// Saves "3,4", the stage and the life of 4 set above, and resets the scroll to 0 with
		// scrolling on.
		pBG.SetStage(3);
		assertEquals(3, pBG.m_iContinueStage);
		assertEquals(5, pBG.m_iStageLast);
		assertEquals(0, pBG.m_fScrollX, 0);
		assertTrue(pBG.m_bScrollFlag);
		assertTrue(gm.m_bRoundStart);
		assertEquals("3,4", FileIO.GetInstance().LoadString("Continue2.cfg"));

		// After stage 5, the last, a fade run for 100 frames clears the continue stage to -1 and
		// leaves state 5.
		pBG.SetStage(5);
		gm.SetGameState("STATE_GAME");
		gm.InitFade(2);
		for (int i = 0; i < 100; i++) {
			gm.ProcFade();
		}
		assertEquals(-1, pBG.m_iContinueStage);
		assertEquals(5, gm.GetGameState());
	}

	/** Waits out the KO or winner hold and runs frames until the view or state moves on. */
	void NextRound() {
		// Pulls the process clock back by 5000 so the current hold is already over.
		gm.m_dGameProcessTime -= 5000;
		Frames(100);
		// Capped at 1000 frames so a state that never moves cannot hang the test.
		for (int i = 0; i < 1000 && gm.GetGameState() == 8 && gm.m_iGameView < 3; i++) {
			host.Frame();
			gm.m_dGameProcessTime -= 100;
		}
	}

	@Test
	public void versusIsBestOfThreeAndCountsEachKnockOutOnce() throws Exception {
		Fight(118);
		// A second blow to a knocked-out enemy does not add a second win.
		gm.SubEnemyHP(400);
		gm.SubEnemyHP(400);
		assertEquals(1, gm.m_iPlayerWin);
		NextRound();
		assertEquals(2, gm.m_iRound);
		gm.SubPlayerHP(400);
		assertEquals(1, gm.m_iEnemyWin);
		NextRound();
		assertEquals(3, gm.m_iRound);
		gm.SubEnemyHP(400);
		NextRound();
		// Two wins give state 9 and then 7, with the stage advanced to 2.
		assertEquals(9, gm.GetGameState());
		NextRound();
		assertEquals(7, gm.GetGameState());
		assertEquals(2, BackGround.GetInstance().m_iStage);

		// With the enemy already holding one win, the player's next knockout loss gives state 2.
		gm.InitGame();
		gm.m_iEnemyWin = 1;
		gm.m_iGameView = 3;
		gm.SubPlayerHP(400);
		NextRound();
		assertEquals(2, gm.GetGameState());
	}

	@Test
	public void survivalCountsEachFallenEnemyAndTheNextWaveIsBigger() throws Exception {
		Fight(158);
		Frames(1);
		EnemyManager pEM = EnemyManager.GetInstance();
		assertEquals(1, pEM._EnemyList.size());
		Enemy pEnemy = pEM._EnemyList.get(0);
		// HP 0 with action 14 is the fall that a lethal CheckEnemy hit also sets below.
		pEnemy.m_iHP = 0;
		pEnemy.ResetAction();
		pEnemy.SetAction(14);
		for (int i = 0; i < 200 && pEM.IsEnemy(); i++) {
			host.Frame();
		}
		// The fall counts one kill and shows view 4; pulling the clock back 3000 then brings view
		// 3 with a bigger wave.
		assertEquals(1, gm.m_iKillCount);
		assertEquals(4, gm.m_iGameView);
		gm.m_dGameProcessTime -= 3000;
		Frames(2);
		assertEquals(3, gm.m_iGameView);
		assertTrue(pEM._EnemyList.size() > 1);
	}

	@Test
	public void aWaveLocksTheScrollUntilItIsBeatenAndThenGoBlinks() throws Exception {
		Arcade();
		BackGround pBG = BackGround.GetInstance();
		EnemyManager pEM = EnemyManager.GetInstance();
		pEM.Release();
		// Holding (100, 260) with the player pinned at x 400 scrolls until the wave stops it, with
		// the stage count at 1.
		pEM.AddEnemy(11, 5000, 250, true, 500, 0);
		host.Touch(true, 100, 260, 0);
		for (int i = 0; i < 600 && pBG.m_bScrollFlag; i++) {
			gm.m_pUser.m_fX = 400;
			host.Frame();
		}
		assertFalse(pBG.m_bScrollFlag);
		assertEquals(1, pBG.m_iStageCount);
		float fScrollX = pBG.m_fScrollX;
		Frames(20);
		assertEquals(fScrollX, pBG.m_fScrollX, 0);
		host.Touch(false, 100, 260, 0);

		// Zeroing m_cLife of every enemy in state 1 beats the wave, which unlocks the scroll and
		// sets the go flag.
		for (Enemy pEnemy : pEM._EnemyList) {
			if (pEnemy.m_iState == 1) {
				pEnemy.m_cLife = '\0';
			}
		}
		Frames(10);
		assertTrue(pBG.m_bScrollFlag);
		assertTrue(gm.m_bGoFlag);
	}

	@Test
	public void enemiesWaitOffScreenHitBackSpareAReelingPlayerAndTakeOneHitPerAttackFrame() throws Exception {
		Arcade();
		EnemyManager pEM = EnemyManager.GetInstance();
		pEM.Release();
		// An enemy placed at x 900 does not move on ProcEnemy.
		pEM.AddEnemy(1, 900, 250, true, 50, 0);
		pEM.ProcEnemy();
		assertEquals(900, pEM._EnemyList.get(0).m_fX, 0);
		pEM.Release();

		User pUser = gm.m_pUser;
		pUser.m_iLifeTime = 0;
		pEM.AddEnemy(1, pUser.m_fX + 30, 250, true, 50, 1);
		Enemy pEnemy = pEM._EnemyList.get(0);
		float fHP = gm.m_fPlayerHP;
		for (int i = 0; i < 2000 && gm.m_fPlayerHP == fHP; i++) {
			pEM.ProcEnemy();
		}
		assertTrue(gm.m_fPlayerHP < fHP);
		fHP = gm.m_fPlayerHP;
		// After the first hit, 500 more steps must not lower the player's HP again.
		for (int i = 0; i < 500; i++) {
			pEM.ProcEnemy();
		}
		assertEquals(fHP, gm.m_fPlayerHP, 0);

		int x = (int)pEnemy.m_fX;
		pEnemy.m_bDamageFlag = false;
		// CheckEnemy hits only after SetDamageFlag arms it, once per arming: 50 HP less 10 leaves
		// 40, with action 13.
		assertFalse(pEM.CheckEnemy(x - 5, 200, x + 5, 240, 1, 10));
		pEM.SetDamageFlag();
		assertTrue(pEM.CheckEnemy(x - 5, 200, x + 5, 240, 1, 10));
		assertFalse(pEM.CheckEnemy(x - 5, 200, x + 5, 240, 1, 10));
		assertEquals(40, pEnemy.m_iHP);
		assertEquals(13, pEnemy.m_iAction);

		int iScore = gm.m_iGameScore;
		pEM.SetDamageFlag();
		// A 40 hit of type 2 takes the last 40 HP and sets action 14; once the enemy is gone the
		// score is up by 100.
		assertTrue(pEM.CheckEnemy(x - 5, 200, x + 5, 240, 2, 40));
		assertEquals(14, pEnemy.m_iAction);
		for (int i = 0; i < 200 && pEM.IsEnemy(); i++) {
			pEM.ProcEnemy();
		}
		assertFalse(pEM.IsEnemy());
		assertEquals(iScore + 100, gm.m_iGameScore);
	}
}
