/*
 * Runs the stage scenery, the scroll and the HP overlay through one shared instance. SetStage
 * picks a stage, starts its music, resets the scroll and panel state, then saves. SetEnemy lays
 * out the stage's enemy waves by x position, with one last enemy near the far end. Each frame
 * ProcBackGround advances the scroll and spawns ambush groups at checkpoints, and PutBackGround
 * draws the current and next panels plus the HP bars. Most stages scroll sideways when the player
 * walks past a right margin, while stage 3 scrolls vertically on a timer; in this class only
 * SetStage sets m_bScrollFlag again after a checkpoint clears it.
 */
package com.galmeto;

public class BackGround {
	/**
	 * Eager singleton built when the class loads; the constructor is package-private, so other
	 * classes reach the state through GetInstance.
	 */
	private static BackGround	m_Instance = new BackGround();
	public static BackGround GetInstance() {
		return m_Instance;
	}
	
	
	/**
	 * Offset of the current panel. Sideways stages move it from 0 toward -screen width; stage 3
	 * moves it from 0 up to screen height minus 100.
	 */
	float	m_fScrollX;
	
	/**
	 * Counts SetFace calls so that only every twelfth call updates the enemy face panel.
	 */
	int		m_iFaceTime;
	boolean	m_bFaceView;
	/**
	 * Frames the face panel has been shown; ProcBackGround hides it once this passes 70.
	 */
	int		m_iFaceViewTime;
	int		m_iEnemyFaceIndex;
	int		m_iEnemyHP;
	int		m_iEnemyHPMAX;
	
	/**
	 * While false, ProcBackGround does not scroll, so the view holds at a checkpoint until
	 * SetStage runs again.
	 */
	boolean	m_bScrollFlag;
	
	int m_iStage;
	/**
	 * Starts at -1 and is set on every SetStage; nothing in this class reads it.
	 */
	int m_iContinueStage;
	/**
	 * Index of the panel now on screen in the current row; the panel at index +1 is drawn next to
	 * it.
	 */
	int m_iStageCount;
	/**
	 * One row of panel images for each stage, with each panel one screen long; rows have different
	 * lengths, and stage 3's row repeats one image four times before a different last panel.
	 */
	int[][] m_iBackGround = new int[][]
		{
			{R.drawable.st11,R.drawable.st12,R.drawable.st13,R.drawable.st14,R.drawable.st15,R.drawable.st16,R.drawable.st17,R.drawable.st18},
			{R.drawable.st21,R.drawable.st22,R.drawable.st23,R.drawable.st24,R.drawable.st25,R.drawable.st26},
			{R.drawable.st31,R.drawable.st32,R.drawable.st33,R.drawable.st34,R.drawable.st35,R.drawable.st36,R.drawable.st37},
			{R.drawable.st38,R.drawable.st38,R.drawable.st38,R.drawable.st38,R.drawable.st39},
			{R.drawable.st41,R.drawable.st42,R.drawable.st43,R.drawable.st44,R.drawable.st45,R.drawable.st46,R.drawable.st47,R.drawable.st48},
			{R.drawable.st51,R.drawable.st52,R.drawable.st53,R.drawable.st54,R.drawable.st55,R.drawable.st56,R.drawable.st57,R.drawable.st58}
		};

	/**
	 * Panel count of the current row. Scrolling stops once m_iStageCount + 1 reaches it, so in
	 * stage 0 (8 panels) the last index reached is 7.
	 */
	int m_iStageLast;
	
	BackGround() {
		m_fScrollX = 0;
		
		m_iFaceTime = 0;
		m_iFaceViewTime=0;
		
		m_bScrollFlag = true;
		
		m_iStage = 0;
		m_iContinueStage = -1;
		m_iStageCount = 0;
		m_iStageLast = m_iBackGround[m_iStage].length;

	}
	
	void SetStage(int iStage) {
		// Music for each stage, with stages 2 and 3 sharing one track. The bounds check only
		// guards the music; the row lookup below still needs iStage from 0 to 5.
		int[] ibgm = new int[]{R.raw.rd1,R.raw.rd2,R.raw.rd3,R.raw.rd3,R.raw.rd4,R.raw.rd5};
		if(iStage >= 0 && iStage < ibgm.length) {
			MusicPlayer.getInstance().BgmPlay(ibgm[iStage]);
		}
		
		// Flags a new round on the main game object and clears any clear state left from the
		// previous round.
		GameMain.GetInstance().m_bRoundStart=true;
		GameMain.GetInstance().m_bRoundClear=false;
		GameMain.GetInstance().m_bRoundClearFlag=false;
		
		m_fScrollX = 0;
		
		m_iStage=iStage;
		m_iContinueStage=iStage;
		m_iStageLast = m_iBackGround[m_iStage].length;
		m_iStageCount=0;

		m_bScrollFlag = true;
        // Runs after every field is reset for the new stage.
        GameMain.GetInstance().SaveGame();
		
	}
	
	/**
	 * Fills the current stage with enemies. Each wave adds a random number of enemies at random x
	 * positions inside a band that starts at the second term added (480, 960, 1440 and so on). All
	 * enemies stand at the player's y, and the fifth argument grows from stage to stage. Stage 3
	 * has no branch here because its enemies come from ProcBackGround, and a stage outside these
	 * branches gets no enemies.
	 */
	void SetEnemy() {
		if(m_iStage == 0) {
			int iCount;

			iCount = GameValue.GetInstance().GetRandom(3) + 4;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 1, GameValue.GetInstance().GetRandom(480) + 480, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(40) + 30, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 1, GameValue.GetInstance().GetRandom(480) + 960, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 50, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 1, GameValue.GetInstance().GetRandom(480) + 1440, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 30, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, GameValue.GetInstance().GetRandom(480) + 1920, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 30, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, GameValue.GetInstance().GetRandom(1200) + 2400, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(30) + 30, 0); }

			// Places the stage's last enemy 50 units before the right edge of the last panel. With
			// a screen width of 480 and stage 0's 8 panels, that is 480 × 8 − 50 = 3790.
			EnemyManager.GetInstance().AddEnemy(11, Define.GetInstance().GetScreenX() * m_iStageLast - 50, Player._PLAYER_Y, true, 500, 0);
		}
		else if(m_iStage == 1) {
			int iCount;

			iCount = GameValue.GetInstance().GetRandom(3) + 4;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, GameValue.GetInstance().GetRandom(480) + 480, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(40) + 80, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 2, GameValue.GetInstance().GetRandom(480) + 960, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 90, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 2, GameValue.GetInstance().GetRandom(480) + 1440, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 80, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 3, GameValue.GetInstance().GetRandom(1200) + 1920, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 90, 0); }

			EnemyManager.GetInstance().AddEnemy(12, Define.GetInstance().GetScreenX() * m_iStageLast - 50, Player._PLAYER_Y, true, 650, 0);
		}
		else if(m_iStage == 2) {
			int iCount;

			iCount = GameValue.GetInstance().GetRandom(3) + 4;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 3, GameValue.GetInstance().GetRandom(480) + 480, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(40) + 130, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 3, GameValue.GetInstance().GetRandom(480) + 960, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 150, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 3, GameValue.GetInstance().GetRandom(480) + 1920, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 130, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(4) + 1, GameValue.GetInstance().GetRandom(900) + 2280, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 130, 0); }

			EnemyManager.GetInstance().AddEnemy(5, Define.GetInstance().GetScreenX() * m_iStageLast - 50, Player._PLAYER_Y, true, 100, 0);
		}
		else if(m_iStage == 4) {
			int iCount;

			iCount = GameValue.GetInstance().GetRandom(3) + 4;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 1, GameValue.GetInstance().GetRandom(480) + 480, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(40) + 150, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(4) + 1, GameValue.GetInstance().GetRandom(480) + 960, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 150, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(480) + 1440, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 150, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(960) + 1920, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 130, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, GameValue.GetInstance().GetRandom(1200) + 2400, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(30) + 30, 0); }

			EnemyManager.GetInstance().AddEnemy(14, Define.GetInstance().GetScreenX() * m_iStageLast - 50, Player._PLAYER_Y, true, 750, 0);
		}
		else if(m_iStage == 5) {
			int iCount;

			iCount = GameValue.GetInstance().GetRandom(3) + 4;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(480) + 480, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(40) + 230, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(480) + 960, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 250, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(480) + 1440, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 230, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, GameValue.GetInstance().GetRandom(480) + 1920, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(50) + 230, 0); }
			iCount = GameValue.GetInstance().GetRandom(3) + 5;
			for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, GameValue.GetInstance().GetRandom(1200) + 2400, Player._PLAYER_Y, true, GameValue.GetInstance().GetRandom(30) + 30, 0); }
			

			EnemyManager.GetInstance().AddEnemy(15, Define.GetInstance().GetScreenX() * m_iStageLast - 50, Player._PLAYER_Y, true, 800, 0);
		}
		
	}
	
	/**
	 * Accepts a new enemy face and HP only when the counter has passed 10. Post-increment means
	 * calls 1 through 11 see 0 to 10 and are ignored, and call 12 sees 11, shows the panel and
	 * resets both timers. It returns true only for an accepted call.
	 */
	boolean SetFace(int iFaceIndex, int iHP, int iHPMax) {
		boolean bNotice=false;
		if(m_iFaceTime++ > 10) {
			m_bFaceView = true;
			m_iFaceTime = 0;
			m_iFaceViewTime = 0;
			
			m_iEnemyFaceIndex = iFaceIndex;
			m_iEnemyHP = iHP;
			m_iEnemyHPMAX = iHPMax;
			bNotice=true;
		}
		
		return(bNotice);
	}
	
	void ProcBackGround() {
		if(m_bFaceView) {
			// Post-increment again: the panel stays up for 71 frames after a reset and is hidden
			// on the 72nd. Each SetFace that is accepted restarts this count.
			if(m_iFaceViewTime++ > 70) {
				m_bFaceView = false;
			}
		}

		if(m_bScrollFlag){
			// Stage 3 scrolls vertically one unit per frame, whatever the player does, until the
			// last panel is reached.
			if(m_iStage==3){
				if(m_iStageLast > m_iStageCount+1) {

					m_fScrollX += 1.0f;
					// A panel is one screen height minus 100. With a screen height of 320, the
					// panel changes after 221 frames, once the offset goes past 220.
					if(m_fScrollX > Define.GetInstance().GetScreenY()-100) {
						m_iStageCount++;
						m_fScrollX = 0;
						// Every panel change in stage 3 is a checkpoint: scrolling stops and
						// enemies come in from both sides, at 100 units beyond the left and right
						// edges.
						m_bScrollFlag = false;


						int iCount = GameValue.GetInstance().GetRandom(2) + 2;
						for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(4) + 1, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 130, 1); }
						iCount = GameValue.GetInstance().GetRandom(2) + 2;
						for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, Define.GetInstance().GetScreenX() + 100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 130, 1); }
						// At the fourth panel change, one extra enemy is placed at the fixed x
						// 6350.
						if (m_iStageCount == 4){
							EnemyManager.GetInstance().AddEnemy(13, 6350, Player._PLAYER_Y, true, 700, 1);
						}

					}
				}
			}
			else{

				// Scrolls only while a next panel exists and the player is past the margin 170
				// units from the right edge. Moving the player, enemies and effects left by the
				// same speed keeps the player pinned while the world slides past.
				if(m_iStageLast > m_iStageCount+1 && GameMain.GetInstance().m_pUser.m_fX > Define.GetInstance().GetScreenX() - 170) {


					GameMain.GetInstance().m_pUser.m_fX -= GameMain.GetInstance().m_pUser.GetSpeed();
					
					EnemyManager.GetInstance().AddfX(-GameMain.GetInstance().m_pUser.GetSpeed());
					
					EffectManager.GetInstance().AddfX(-GameMain.GetInstance().m_pUser.GetSpeed());
					
					
					m_fScrollX -= GameMain.GetInstance().m_pUser.GetSpeed();
					// When a whole screen width has scrolled, the next panel becomes current.
					// Resetting to 0 drops any overshoot past -screen width.
					if(m_fScrollX < -Define.GetInstance().GetScreenX()) {
						m_iStageCount++;
						m_fScrollX = 0;

						// Each stage has its own panel indexes that act as checkpoints, where
						// enemies come in from the left at -100 and scrolling stops. A panel index
						// not listed for the stage just keeps scrolling.
						if(m_iStage==0&&(m_iStageCount==1||m_iStageCount==4||m_iStageCount==6)){
							int iCount = GameValue.GetInstance().GetRandom(2) + 2;
							for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 1, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 30, 1); }
							m_bScrollFlag=false;
						}
						

						if(m_iStage==1&&(m_iStageCount==2||m_iStageCount==3||m_iStageCount==4)){
							int iCount = GameValue.GetInstance().GetRandom(2) + 3;
							for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(2) + 2, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 80, 1); }
							m_bScrollFlag=false;
						}

						
						if(m_iStage==2&&(m_iStageCount==1||m_iStageCount==2||m_iStageCount==5)){
							int iCount = GameValue.GetInstance().GetRandom(2) + 3;
							for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(3) + 3, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 150, 1); }
							m_bScrollFlag=false;
						}

						// Stage 4 stops at every panel change from 1 through 6.
						if(m_iStage==4&&(m_iStageCount==1||m_iStageCount==2||m_iStageCount==3||m_iStageCount==4||m_iStageCount==5||m_iStageCount==6)){
							int iCount = GameValue.GetInstance().GetRandom(2) + 3;
							for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 180, 1); }
							m_bScrollFlag=false;
						}

						if(m_iStage==5&&(m_iStageCount==6)){
							int iCount = GameValue.GetInstance().GetRandom(2) + 3;
							for(int ii = 0; ii < iCount; ii++) { EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(5) + 1, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 240, 1); }
							m_bScrollFlag=false;
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Draws the current panel at the scroll offset and, if one exists, the next panel right beside
	 * it. As the offset nears -screen width, the next panel slides into position 0.
	 */
	void PutBackGround() {
		if(m_iStage== 3){
			// In stage 3 the next panel is drawn one panel height above the current one, and the
			// st40 image is drawn last over both at the origin.
			Sprite.GetInstance().PutScreenSize(0, m_fScrollX, m_iBackGround[m_iStage][m_iStageCount], 255);
			if(m_iStageLast>m_iStageCount+1){
				Sprite.GetInstance().PutScreenSize(0, m_fScrollX-(Define.GetInstance().GetScreenY()-100), m_iBackGround[m_iStage][m_iStageCount+1], 255);
			}
			Sprite.GetInstance().PutScreenSize(0, 0, R.drawable.st40, 255);
		}
		else{
			Sprite.GetInstance().PutScreenSize(m_fScrollX, 0, m_iBackGround[m_iStage][m_iStageCount], 255);
			if(m_iStageLast>m_iStageCount+1){
				Sprite.GetInstance().PutScreenSize(m_fScrollX+Define.GetInstance().GetScreenX(), 0, m_iBackGround[m_iStage][m_iStageCount+1], 255);
			}
		}

		


		
		// Draws the full bar in red first, then the filled share on top of it, so the red part
		// that shows marks the HP lost.
		Sprite.GetInstance().PutSpriteRed(28, 89, R.drawable.hpbar);
		// Player HP is read against the fixed maximum MAX_HP. The cast applies before the multiply,
		// so 250 HP gives 62%, and on a bar 200 wide that is 124 pixels.
		int HpRate = (int)GameMain.GetInstance().m_fPlayerHP * 100 / GameMain.MAX_HP;
		
		HpRate = Sprite.GetInstance().GetSpriteWidth(R.drawable.hpbar) * HpRate / 100;
		Sprite.GetInstance().PutSpriteLength(28, 89, R.drawable.hpbar, HpRate);
		
		if(m_bFaceView) {
			Sprite.GetInstance().PutSprite(5, 110, m_iEnemyFaceIndex, 255, false, false, false, false);
			
			Sprite.GetInstance().PutSpriteRed(28, 118, R.drawable.hpbar);
			// Integer percentage of enemy HP, so the maximum passed to SetFace must not be zero.
			// With 300 of 500, the rate is 60, and on a bar 150 wide that fills 90 pixels.
			HpRate = m_iEnemyHP * 100 / m_iEnemyHPMAX;
			
			HpRate = Sprite.GetInstance().GetSpriteWidth(R.drawable.hpbar) * HpRate / 100;
			Sprite.GetInstance().PutSpriteLength(28, 118, R.drawable.hpbar, HpRate);
			
		}
	}

}
