/*
 * Runs the game end to end under Robolectric, one JUnit test per part a player reaches, from
 * loading to exit. Each test drives GameCase's host with taps and frames, then checks GameMain's
 * fields, files on the test SD card, and the shadows of platform objects. Where the game waits on
 * real time, tests move its timestamps back instead of sleeping.
 */
package com.galmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * One test for each part of the game a player reaches, through the game's own code as the
 * activity joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameCase {
	@Test
	public void startLoadsRegistersTheDeviceAndFadesTheLogoIntoTheTitle() throws Exception {
		gm.SetGameState("STATE_LOADING");
		gm.m_iLoadingOrder = 0;
		// Loading advances one step per frame; the bound of 500 keeps a stuck loader from hanging
		// the run, and the asserts below then fail.
		for (int i = 0; i < 500 && gm.GetGameState() == 0; i++) {
			host.Frame();
			Thread.sleep(1);
		}
		// Loading ends at order 10 with progress 100, and a first start on a clean card writes
		// PhoneID.cfg with register flag 0.
		assertEquals(10, gm.m_iLoadingOrder);
		assertEquals(100, gm.m_iLoadingProgress);
		assertTrue(Rsc.GetInstance()._Start != null && Rsc.GetInstance()._Ibuki != null);
		assertEquals(0, FileIO.GetInstance().m_iMyRegister);
		assertTrue(new File(SDCARD + "/SDFighter/PhoneID.cfg").exists());

		Frames(100);
		// After 100 frames the logo is fully faded in, alpha 255, and is holding at order 2.
		assertEquals(2, gm.m_iLogoOrder);
		assertEquals(255, gm.m_iLogoAlpha);
		gm.m_lLogoTime -= 3000;
		Frames(100);
		assertEquals(2, gm.GetGameState());
		// A non-black corner pixel shows the title was drawn into the host's frame bitmap.
		assertNotEquals(Color.BLACK, host.m_Frame.getPixel(5, 5));
	}

	@Test
	public void titlePlaysADemoFightAndATapSlidesInTheMenu() throws Exception {
		Boot();
		// Either fighter moving over 300 frames shows the title's demo fight plays without input.
		float fUserX = gm.m_pUser.m_fX, fEnemyX = gm.m_pEnemy.m_fX;
		Frames(300);
		assertTrue(gm.m_pUser.m_fX != fUserX || gm.m_pEnemy.m_fX != fEnemyX);
		assertEquals(0, gm.m_iMenuOrder);
		Tap(240, 160);
		assertEquals(1, gm.m_iMenuOrder);
		// Just after the tap, the sixth title entry is still off the 480-wide screen; 100 frames
		// later it has slid to x 240.
		assertTrue(gm.m_fTitleX[5] > 480);
		Frames(100);
		assertEquals(240, gm.m_fTitleX[5], 0);
	}

	@Test
	public void arcadeScrollsFightsClearsTheStageAndEndsInGameOver() throws Exception {
		Menu();
		Tap(240, 78);
		// State 6 is the select screen, and its start bar leads to state 4, the fight, at stage 0
		// with 7 lives.
		assertEquals(6, gm.GetGameState());
		Tap(250, 307);
		assertEquals(4, gm.GetGameState());
		assertEquals(0, BackGround.GetInstance().m_iStage);
		assertEquals(7, gm.m_iPlayerLife);
		assertTrue(EnemyManager.GetInstance().IsEnemy());

		EnemyManager.GetInstance().Release();
		// A type 11 enemy at x 5000 with state 0 waits off screen, so an enemy still exists while
		// the player walks.
		EnemyManager.GetInstance().AddEnemy(11, 5000, 250, true, 500, 0);
		// Holding the pad at 100,260 for 150 frames walks right: either the scroll moves or the
		// stage count rises.
		host.Touch(true, 100, 260, 0);
		Frames(150);
		host.Touch(false, 100, 260, 0);
		assertTrue(BackGround.GetInstance().m_fScrollX < 0 || BackGround.GetInstance().m_iStageCount > 0);

		EnemyManager.GetInstance().AddEnemy(1, gm.m_pUser.m_fX + 40, 250, true, 50, 1);
		Enemy pEnemy = EnemyManager.GetInstance()._EnemyList.get(1);
		// The stagger keeps the new enemy from walking or attacking for its first ticks, so the
		// attack tap facing right reaches it.
		pEnemy.SetAction(13);
		gm.m_pUser.SetDir(User._Dir_Right);
		Tap(403, 267);
		Frames(20);
		// A landed hit lowers HP below 50 and adds to the combo, as Enemy.CheckCrash does.
		assertTrue(pEnemy.m_iHP < 50);
		assertTrue(gm.m_iComboCount > 0);

		EnemyManager.GetInstance().Release();
		Frames(2);
		// With no enemies left the round clears; moving the clear time back 3000 ms skips its wait
		// and leads to stage 1.
		gm.m_lRoundClearTime -= 3000;
		Frames(100);
		assertEquals(1, BackGround.GetInstance().m_iStage);

		EnemyManager.GetInstance().Release();
		EnemyManager.GetInstance().AddEnemy(11, 5000, 250, true, 500, 0);
		gm.m_iPlayerLife = 0;
		gm.m_fPlayerHP = 1;
		gm.m_pUser.m_iLifeTime = 0;
		User pUser = gm.m_pUser;
		// An attack of type 2 on the player's body knocks them up; with no lives and 1 HP, the
		// fall must end the game within 300 frames.
		assertTrue(Player.getInstance().CheckCrash((int)pUser.m_fX - 5, (int)pUser.m_fY - 50, (int)pUser.m_fX + 5, (int)pUser.m_fY - 10, 2, false, 5));
		for (int i = 0; i < 300 && !gm.m_bGameOver; i++) {
			host.Frame();
		}
		assertTrue(gm.m_bGameOver);
		// A tap at 240,20 leaves game over for the title, state 2.
		Tap(240, 20);
		assertEquals(2, gm.GetGameState());
	}

	@Test
	public void continueResumesAtTheSavedStageWithTheSavedLives() throws Exception {
		Menu();
		BackGround.GetInstance().m_iContinueStage = 2;
		gm.m_iPlayerContinueLife = 3;
		Tap(240, 78);
		// A saved stage turns the arcade row into a continue choice, menu order 5, instead of
		// opening the select screen.
		assertEquals(5, gm.m_iMenuOrder);
		Tap(200, 204);
		Tap(250, 307);
		assertEquals(4, gm.GetGameState());
		assertEquals(2, BackGround.GetInstance().m_iStage);
		// Stage 2 and 3 lives come from the saved values, not from a new game's stage 0 and 7
		// lives.
		assertEquals(3, gm.m_iPlayerLife);
	}

	@Test
	public void versusShowsTheLadderThenFightsRoundsAgainstTheAi() throws Exception {
		Menu();
		Tap(240, 118);
		Tap(250, 307);
		assertEquals(7, gm.GetGameState());
		for (int ii = 0; ii < GameMain.MAX_PROCESS_CHARACTER; ii++) {
			// The ladder never offers the player's own character.
			assertNotEquals(gm.m_iSelectCharacter, gm.m_iCharacter[ii]);
		}
		Tap(240, 160);
		// A tap while the ladder still rotates does not start the fight.
		assertEquals(7, gm.GetGameState());
		gm.m_dGameProcessTime -= 1000;
		for (int i = 0; i < 300 && gm.m_bRotate; i++) {
			host.Frame();
		}
		assertFalse(gm.m_bRotate);
		Tap(240, 160);
		assertEquals(8, gm.GetGameState());

		float fMaxZoom = 0;
		for (int i = 0; i < 1000 && gm.m_iGameView < 3; i++) {
			host.Frame();
			fMaxZoom = Math.max(fMaxZoom, gm.m_iGulZoom1);
			gm.m_dGameProcessTime -= 100;
		}
		// Moving process time back 100 ms each frame hurries the intro; m_iGulZoom1 must peak at
		// exactly 100 before view 3.
		assertEquals(100, fMaxZoom, 0);
		// The pool's shadow records each resource played, so the fight call can be checked.
		assertTrue(shadowOf(SoundManager.getInstance().m_SoundPool).wasResourcePlayed(R.raw.fight));
		float fEnemyX = gm.m_pEnemy.m_fX;
		Frames(200);
		assertNotEquals(fEnemyX, gm.m_pEnemy.m_fX);

		// 400 damage empties the enemy's bar: view 4 with one win, and after the 3000 ms wait
		// round 2 starts at view 0.
		gm.SubEnemyHP(400);
		assertEquals(4, gm.m_iGameView);
		assertEquals(1, gm.m_iPlayerWin);
		gm.m_dGameProcessTime -= 3000;
		Frames(100);
		assertEquals(2, gm.m_iRound);
		assertEquals(0, gm.m_iGameView);
	}

	@Test
	public void survivalSendsTheKillCountToTheDifficultysBoardWhenThePlayerFalls() throws Exception {
		// Hard difficulty chooses board index 2, the one checked below.
		gm.m_iDifficult = GameMain._DIFFICULT_HARD;
		Fight(158);
		assertEquals(GameMain.SURVIVAL_MODE, gm.m_iGameMode);
		Frames(2);
		assertTrue(EnemyManager.GetInstance().IsEnemy());

		gm.m_iKillCount = 4;
		gm.SubPlayerHP(1000);
		assertEquals(4, gm.m_iGameView);
		gm.m_dGameProcessTime -= 3000;
		host.Frame();
		assertEquals(2, gm.GetGameState());
		// The score is posted through the main looper, so it is run before the board's scores are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Leaderboard.m_mapScores.get(host.m_Activity.mLeaderboardID[2]).contains(4L));
	}

	@Test
	public void optionsCycleEachSettingAndGoBack() throws Exception {
		Menu();
		Tap(240, 198);
		assertEquals(2, gm.m_iMenuOrder);
		Frames(100);
		gm.m_iDifficult = GameMain._DIFFICULT_VERYHARD;
		gm.m_iGameSpeed = 50;
		MusicPlayer.getInstance().g_iBGM = 1;
		SoundManager.getInstance().g_iSOUNDFLAG = 1;
		// Each setting starts from a known value so one tap's step can be checked: very hard wraps
		// to easy, speed 50 becomes 60, and each flag goes from 1 to 0.
		gm.m_iPadType = 0;
		Tap(240, 78);
		Tap(240, 118);
		Tap(240, 158);
		Tap(240, 198);
		Tap(240, 238);
		assertEquals(GameMain._DIFFICULT_EASY, gm.m_iDifficult);
		assertEquals(60, gm.m_iGameSpeed);
		// At speed 60 a frame lasts 1000 / 60 = 16 ms in integer division.
		assertEquals(1000 / 60, GameTimer.GetInstance().m_lMillisecPerFrame);
		assertEquals(0, MusicPlayer.getInstance().g_iBGM);
		assertEquals(0, SoundManager.getInstance().g_iSOUNDFLAG);
		assertEquals(1, gm.m_iPadType);
		gm.InitGo();
		gm.m_lGoTime -= 500;
		gm.ProcGo();
		// With sound off, the GO step 500 ms in plays nothing.
		assertFalse(shadowOf(SoundManager.getInstance().m_SoundPool).wasResourcePlayed(R.raw.go));
		Tap(240, 278);
		assertEquals(1, gm.m_iMenuOrder);
	}

	@Test
	public void practiceFightsAtOnceWithoutDamage() throws Exception {
		Menu();
		Tap(240, 238);
		Tap(250, 307);
		// Practice skips the ladder and intro, reaching state 8 at view 3 at once, and neither bar
		// drops from 400.
		assertEquals(8, gm.GetGameState());
		assertTrue(gm.m_bPractice);
		assertEquals(3, gm.m_iGameView);
		gm.SubPlayerHP(100);
		gm.SubEnemyHP(100);
		assertEquals(400, gm.m_fPlayerHP, 0);
		assertEquals(400, gm.m_fEnemyHP, 0);
	}

	@Test
	public void rankingRowOpensTheLeaderboards() throws Exception {
		// A score sent before the menu gives the board an entry to show.
		host.m_Activity.SendScore(0, 9);
		Menu();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The board is shown as printed text, so System.out is captured and restored even if the
		// tap throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Tap(240, 278);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Leaderboard " + host.m_Activity.mLeaderboardID[0] + ": "));
	}

	@Test
	public void padWalksAttacksWithTwoFingersAndFiresCommandMoves() throws Exception {
		Fight(238);
		User pUser = gm.m_pUser;
		float fX = pUser.m_fX;
		host.Touch(true, 100, 260, 0);
		Frames(20);
		assertTrue(pUser.m_fX > fX);

		// Pointer 0 still holds the pad while pointer 1 presses attack, so two touches are tracked
		// at once.
		host.Touch(true, 403, 243, 1);
		host.Frame();
		assertTrue(pUser.m_bAttackFlag);
		host.Touch(false, 403, 243, 1);
		host.Touch(false, 100, 260, 0);
		// 60 frames let the attack end before the command starts.
		Frames(60);

		pUser.SetDir(User._Dir_Right);
		Tap(60, 300);
		Tap(100, 260);
		// The taps at 60,300 and 100,260 followed by a held attack form the command; m_bJangLife
		// set in any of the 60 frames counts.
		host.Touch(true, 403, 243, 0);
		boolean bJang = false;
		for (int i = 0; i < 60; i++) {
			host.Frame();
			bJang |= pUser.m_bJangLife;
		}
		host.Touch(false, 403, 243, 0);
		assertTrue(bJang);
	}

	@Test
	public void exitLabelReturnsToTheTitle() throws Exception {
		Fight(238);
		// The exit label at 240,80 leaves a fight for the title.
		Tap(240, 80);
		assertEquals(2, gm.GetGameState());
	}

	@Test
	public void pauseSavesAndATapResumes() throws Exception {
		Boot();
		// On the game's own thread: frames on time are drawn, again once the surface is back,
		// and the loop ends with the view.
		host.m_View.surfaceCreated(host);
		host.Wait(200);
		host.m_iPosts = 0;
		host.Wait(1000);
		// More than 10 posts in one second show the game's thread is drawing.
		assertTrue(host.m_iPosts > 10);
		// Losing the surface pauses the game and writes Option.cfg.
		host.m_View.surfaceDestroyed(host);
		assertTrue(gm.m_bPause);
		assertTrue(new File(SDCARD + "/SDFighter/Option.cfg").exists());
		host.Wait(200);
		host.m_iPosts = 0;
		host.m_View.surfaceCreated(host);
		host.Wait(1000);
		assertTrue(host.m_iPosts > 10);
		((ViewGroup) host.m_View.getParent()).removeView(host.m_View);
		// Removing the view from its parent must end the loop thread within 1000 ms.
		host.m_View.mThread.join(1000);
		assertFalse(host.m_View.mThread.isAlive());

		Frames(5);
		// Frames run by hand stay paused until a tap.
		assertTrue(gm.m_bPause);
		Tap(240, 160);
		assertFalse(gm.m_bPause);
	}

	@Test
	public void backKeyAsksAndYesSavesReleasesAndExits() throws Exception {
		Boot();
		host.m_Activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog and the game goes on.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// Deleting coin2.cfg first means its reappearance proves the yes button saved.
		new File(SDCARD + "/SDFighter/coin2.cfg").delete();
		host.m_Activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		MediaPlayer mp = MusicPlayer.getInstance().mp;
		// ASSERT makes any player call in a wrong state fail, which checks the order of stop and
		// release.
		shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// TrapExit keeps the exit call from ending the test run; the exception it leaves is
		// ignored and the status is checked below.
		Host.TrapExit(true);
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
		} finally {
			Host.TrapExit(false);
		}
		assertEquals(Integer.valueOf(0), Host.m_iExitStatus);
		assertTrue(new File(SDCARD + "/SDFighter/coin2.cfg").exists());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		MusicPlayer.getInstance().Release();
		MusicPlayer.getInstance().BgmPlay(R.raw.title);
		// After Release, BgmPlay builds a new player that reaches STARTED.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MusicPlayer.getInstance().mp).getState());
	}

	@Test
	public void savesAreEncryptedAndComeBackOnTheNextStart() throws Exception {
		Boot();
		gm.m_iMyCoin = 12;
		BackGround.GetInstance().m_iContinueStage = 3;
		gm.m_iPlayerLife = 5;
		gm.m_iDifficult = GameMain._DIFFICULT_HARD;
		gm.m_iGameSpeed = 60;
		MusicPlayer.getInstance().g_iBGM = 0;
		SoundManager.getInstance().g_iSOUNDFLAG = 0;
		gm.m_iPadType = 1;
		gm.SaveGame();
		String szText = new String(Files.readAllBytes(new File(SDCARD + "/SDFighter/Option.cfg").toPath()));
		// The settings must not appear as plain comma text in the saved file.
		assertFalse(szText.contains("50,60,0,0,1"));

		gm.m_iMyCoin = 0;
		BackGround.GetInstance().m_iContinueStage = -1;
		gm.m_iDifficult = GameMain._DIFFICULT_NORMAL;
		gm.m_iGameSpeed = 50;
		MusicPlayer.getInstance().g_iBGM = 1;
		SoundManager.getInstance().g_iSOUNDFLAG = 1;
		gm.m_iPadType = 0;
		Boot();
		// On this second start the stored device id matches, so the register flag is 1, where it
		// was 0 on the first.
		assertEquals(1, FileIO.GetInstance().m_iMyRegister);
		assertEquals(12, gm.m_iMyCoin);
		assertEquals(3, BackGround.GetInstance().m_iContinueStage);
		// The saved 5 lives come back as the continue life count.
		assertEquals(5, gm.m_iPlayerContinueLife);
		assertEquals(GameMain._DIFFICULT_HARD, gm.m_iDifficult);
		assertEquals(60, gm.m_iGameSpeed);
		assertEquals(0, MusicPlayer.getInstance().g_iBGM);
		assertEquals(0, SoundManager.getInstance().g_iSOUNDFLAG);
		assertEquals(1, gm.m_iPadType);

		// A save left empty by a failed write reads as missing; read on a worker, so a hang fails.
		Files.write(new File(SDCARD + "/SDFighter/coin2.cfg").toPath(), new byte[0]);
		FileIO pIO = FileIO.GetInstance();
		Future<String> loaded = Executors.newSingleThreadExecutor().submit(
				() -> pIO.LoadString("coin2.cfg") + "," + pIO.LoadValue("coin2.cfg", 5) + "," + pIO.LoadValueLong("coin2.cfg"));
		// An empty save reads as a null string, the given default 5, and long 0, within 5 seconds.
		assertEquals("null,5,0", loaded.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void anotherDeviceEndsTheGame() throws Exception {
		new File(SDCARD + "/SDFighter").mkdirs();
		// A device id from another device sets the register flag to -1 and exits with status 0
		// while the game is still loading, in state 0.
		Files.write(new File(SDCARD + "/SDFighter/PhoneID.cfg").toPath(), "another-device".getBytes());
		Host.TrapExit(true);
		try {
			Boot();
		} catch (SecurityException e) {
		} finally {
			Host.TrapExit(false);
		}
		assertEquals(Integer.valueOf(0), Host.m_iExitStatus);
		assertEquals(-1, FileIO.GetInstance().m_iMyRegister);
		assertEquals(0, gm.GetGameState());
	}

	@Test
	public void adsShowAdMobOutsideKoreaAndAfterAFailedMobileAdInKorea() throws Exception {
		AdView adMob = host.m_Activity.findViewById(R.id.adView);
		assertEquals(GameMain.STATE_OTHER, gm.m_iSTATE);
		assertEquals(View.VISIBLE, adMob.getVisibility());
		// With no country property the ad state is other and the ad view is shown after one load.
		assertEquals(1, adMob.m_iLoadCount);

		System.setProperty("country", "KR");
		try {
			// A new host rebuilds the activity with country KR, which selects the Korea state.
			host = new Host(SDCARD);
		} finally {
			System.clearProperty("country");
		}
		adMob = host.m_Activity.findViewById(R.id.adView);
		assertEquals(GameMain.STATE_KOREA, gm.m_iSTATE);
		shadowOf(Looper.getMainLooper()).idle();
		// After the main looper runs, the ad view is shown, having loaded once.
		assertEquals(View.VISIBLE, adMob.getVisibility());
		assertEquals(1, adMob.m_iLoadCount);
	}
}
