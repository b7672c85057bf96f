package com.galmeto;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;

/**
 * What the tests share: a clean SD card in target/test-sdcard, the host, and moves a player
 * makes. Frames run GameProc and GameDraw on the test's thread; real-time holds are shortened by
 * moving the game's timestamps back.
 */
abstract class GameCase {
	static final String SDCARD = "target/test-sdcard";
	Host host;
	GameMain gm = GameMain.GetInstance();

	@Before
	public void setUp() throws Exception {
		// Each test starts with no saves on the SD card.
		Delete(new File(SDCARD));
		// A new process: no device id read from the SD card yet.
		Field field = FileIO.class.getDeclaredField("MyDeviceID");
		field.setAccessible(true);
		// The FileIO singleton outlives a test, so its cached id is reset by reflection.
		field.set(FileIO.GetInstance(), "");
		host = new Host(SDCARD);
	}

	static void Delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				Delete(f);
			}
		}
		file.delete();
	}

	void Frames(int n) {
		for (int i = 0; i < n; i++) {
			host.Frame();
		}
	}

	void Tap(float x, float y) {
		host.Touch(true, x, y, 0);
		host.Frame();
		host.Touch(false, x, y, 0);
		host.Frame();
	}

	/** Loading and logo, from the first step to the title; the logo's 3 s hold is cut short. */
	void Boot() throws InterruptedException {
		gm.SetGameState("STATE_LOADING");
		gm.m_iLoadingOrder = 0;
		gm.m_iLoadingProgress = 0;
		// At most 2000 frames. The 1 ms sleep lets the game's real-time waits advance.
		for (int i = 0; i < 2000 && gm.GetGameState() != 2; i++) {
			host.Frame();
			Thread.sleep(1);
			if (gm.GetGameState() == 1 && gm.m_iLogoOrder == 2) {
				gm.m_lLogoTime -= 3000;
			}
		}
	}

	/** From the title's tap-to-start to the settled mode list. */
	void Menu() throws InterruptedException {
		Boot();
		// -1 means no saved stage, so the arcade row goes straight to the select screen.
		BackGround.GetInstance().m_iContinueStage = -1;
		Tap(240, 160);
		Frames(100);
	}

	/** Arcade from the mode list's first row and the select screen's start bar. */
	void Arcade() throws InterruptedException {
		Menu();
		Tap(240, 78);
		Tap(250, 307);
		EndHitFreeze();
	}

	/** A hit freeze the title's demo left on the player lasts real time, which frames here outrun. */
	void EndHitFreeze() {
		gm.m_pUser.m_dHitTime -= 1000;
	}

	/** A menu row, the select screen's start bar, and a versus, survival or practice fight up to its view 3. */
	void Fight(int iRowY) throws InterruptedException {
		Menu();
		Tap(240, iRowY);
		Tap(250, 307);
		// State 7 is the versus ladder: its hold is shortened, it settles, and a tap leaves it.
		if (gm.GetGameState() == 7) {
			gm.m_dGameProcessTime -= 1000;
			Frames(200);
			Tap(240, 160);
		}
		for (int i = 0; i < 1000 && gm.m_iGameView < 3; i++) {
			host.Frame();
			// Each frame moves the timestamp 100 ms back, so timed views advance without real
			// waiting.
			gm.m_dGameProcessTime -= 100;
		}
		EndHitFreeze();
	}
}
