/*
 * Drives every screen of the game from one shared instance: GameProc runs a frame of logic and
 * GameDraw a frame of drawing for the state number in m_iGameState, which SetGameState sets by
 * name. Play moves from loading and logo to a title with an AI-only demo fight and sliding menus,
 * then character select, an opponent roulette, the fight world, the winner screen and a scrolling
 * ending; state 4 runs a separate stage-based arcade game. Most screens pair an Init method that
 * sets fields and switches state with Proc and Put methods that read those fields. SaveGame and
 * LoadGame persist options, coins and the arcade continue point.
 */
package com.galmeto;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

public class GameMain {
    private static GameMain m_Instance = new GameMain();

    /**
     * Row indexes into m_szTitleMenu and the other two-row menu tables. m_iSTATE holds one of
     * them, and in the option menu any value other than STATE_KOREA picks the second text of each
     * pair.
     */
    static final int STATE_KOREA = 0;
    static final int STATE_OTHER = 1;

    /**
     * Per-frame steps for the zoom percentages in ProcGameWorld: ZOOM_SPEED drives the round
     * banner, so 100 / 5 takes 20 frames, and ZOOM_SPEED2 drives the fight banner, so 100 / 10
     * takes 10 frames.
     */
    static final int ZOOM_SPEED = 5;
    static final int ZOOM_SPEED2 = 10;
    static final int NORMAL_SPEED = 2;

    /**
     * Static, so it holds the single current screen number. The values are indexes into StateStr,
     * and GameProc and GameDraw switch on them directly, from 0 for loading to 9 for the winner
     * screen. Neither switch has a case for 3, so that state runs and draws nothing.
     */
    static int m_iGameState;

    /**
     * Number of opponents in a VS run. m_iCharacter holds one character id per stage and is
     * indexed by stage minus one.
     */
    public static final int MAX_PROCESS_CHARACTER = 8;

    int m_iMyCoin = 0;
    /**
     * Value passed to GameTimer.InitFrame. The option menu toggles it between 50 and 60. A VS
     * knockout passes 25 instead, and ProcGameWorld passes this value again once the knockout
     * pause is over.
     */
    int m_iGameSpeed = 50;
    /**
     * True while the opponent roulette plays on the start screen. PutStart clears it when the
     * animation ends, and only then does ProcStart accept the tap that begins the fight.
     */
    boolean m_bRotate;
    int m_iRotateCount;
    AniMgr m_pRotateAni = new AniMgr();
    SprMgr m_pStart = new SprMgr();
    /**
     * Character id from 0 to 11 chosen on the select screen. It indexes the 12-entry portrait and
     * winner image tables, so it must stay in that range.
     */
    int m_iSelectCharacter;
    int m_iSelectCharacter2;
    /**
     * One opponent id per stage. ProcSelect uses -1 to mark empty slots while it fills the array,
     * and survival uses only slot 0.
     */
    int[] m_iCharacter = new int[MAX_PROCESS_CHARACTER];
    boolean m_bGamingMenu;
    Animation m_pInterface = new Animation();
    /**
     * Start time and length in milliseconds of the current timed wait. The fight intro, the
     * knockout pause, the start screen and the winner screen all share these two fields.
     */
    long m_dGameProcessTime;
    long m_dGameProcessTimeDelay;
    /**
     * Values stored in m_iGameMode. SURVIVAL_MODE changes enemy spawning, the HP rules and the
     * drawing throughout the fight world.
     */
    public static final int ARCADE_MODE = 1;
    public static final int VS_MODE = 2;
    public static final int SURVIVAL_MODE = 3;
    int m_iGameMode;
    int m_iKillCount;
    /**
     * Wave size for survival. Each time the crowd is cleared, that many enemies are spawned and
     * the counter rises by one. ResetEnemy also raises it.
     */
    int m_iSurvivalStage;
    /**
     * Language row used by the title menus: 0 (STATE_KOREA) picks the first row of each table.
     */
    public int m_iSTATE;
    /**
     * True when the player accepted the saved continue point. ProcSelect then starts the arcade at
     * m_iContinueStage with m_iPlayerContinueLife lives.
     */
    boolean m_bContinue;
    int m_iPlayerContinueLife;
    static final int MAX_TITLE_X = 6;
    /**
     * Current X of each of the six sliding menu items, together with their current speed and their
     * per-frame slow-down; InitMenuSpeed sets all three.
     */
    float[] m_fTitleX = new float[MAX_TITLE_X];
    float[] m_fTitleDashSpeed = new float[MAX_TITLE_X];
    float[] m_fTitleDashSpeedGravity = new float[MAX_TITLE_X];
    int m_iMenuOrder;
    /**
     * Row 0 is used when m_iSTATE is STATE_KOREA and row 1 otherwise. The columns follow the six
     * tap bands that ProcTitle checks from top to bottom.
     */
    String[][] m_szTitleMenu = new String[][]{
            {"아케이드모드", "대전모드", "서바이벌모드", "옵션", "연습하기", "랭킹"},
            {"冒险模式", "对战模式", "擂台模式", "选项", "练习模式", "退出"}
    };
    /**
     * When set, SubPlayerHP and SubEnemyHP ignore damage, and in the fight world the opponent gets
     * no AI. The title and ending demos set it on every frame, so their fighters never lose HP.
     */
    boolean m_bPractice;
    /**
     * Arcade stage-clear flags. m_bRoundClear latches once per clear so the timestamp and banner
     * are not restarted every frame. m_bRoundClearFlag runs the 1 s and 3 s clear timer.
     * m_bRoundStart requests a round banner on the next arcade frame.
     */
    boolean m_bRoundClear;
    boolean m_bRoundClearFlag;
    boolean m_bRoundStart;
    long m_lRoundClearTime;

    /**
     * Restores saved data only when FileIO reports m_iMyRegister equal to 1; otherwise the field
     * defaults stay in force.
     */
    void Init() {
        if (FileIO.GetInstance().m_iMyRegister == 1) {
            LoadGame();
        }
    }

    /**
     * The order of the Add calls fixes the sprite indexes used later. Indexes 0 to 2 are the round
     * 1 to 3 banners, 3 is the fight banner and 4 the knockout banner, as read by doDrawZoom and
     * DrawSprIndex in PutGameWorld.
     */
    void InitGameMain() {
        m_pStart.Load(R.raw.start_spr);
        m_pRotateAni.AniLoad(R.raw.rotate_ani);

        m_pInterface.Add(R.drawable.rd1, 0, 0, 0, 0);
        m_pInterface.Add(R.drawable.rd2, 0, 0, 0, 0);
        m_pInterface.Add(R.drawable.rd3, 0, 0, 0, 0);
        m_pInterface.Add(R.drawable.fight, 0, 0, 0, 0);
        m_pInterface.Add(R.drawable.ko, 0, 0, 0, 0);
    }

    /**
     * Draws inum as a row of digit images, each 35 by 50 pixels, from left to right starting at
     * (x, y). For 123 the digits land at x, x + 35 and x + 70. Each character of the decimal
     * string is parsed to index iNumSpr, so a negative value would hand "-" to Integer.parseInt
     * and throw NumberFormatException.
     */
    void PutComboCountNumber(float x, float y, int inum) {
        int iWidth = 35;
        int iHeight = 50;

        String chScore = Integer.toString(inum);
        // The byte array can stand in for the characters only because decimal digits are
        // single-byte characters, so byte i is character i.
        byte[] t = chScore.getBytes();

        int[] iNumSpr = {R.drawable.combo0, R.drawable.combo1, R.drawable.combo2, R.drawable.combo3,
                R.drawable.combo4, R.drawable.combo5, R.drawable.combo6, R.drawable.combo7,
                R.drawable.combo8, R.drawable.combo9};

        for (int i = 0; i < chScore.length(); i++) {
            String a = new String(t, i, 1);

            Drawable img = GameView.mContext.getResources().getDrawable(iNumSpr[Integer.parseInt(a)]);

            // The bounds form a 35 by 50 cell shifted right by i cells.
            img.setBounds((int) x + i * (iWidth), (int) y, (int) (i * iWidth + x + iWidth), (int) (iHeight + y));
            img.draw(Define.GetInstance().canvas);
        }
    }

    int   m_iComboCount;
    long  m_lComboTime;
    float m_fComboX;
    float m_fComboJX;
    boolean m_bComboFlag;

    /**
     * Each hit raises the count and restarts the 3-second timeout. The slide-in restarts only when
     * no combo is showing, so a running combo keeps its current position.
     */
    void AddCombo() {
        m_iComboCount++;
        m_lComboTime = System.currentTimeMillis();
        if (!m_bComboFlag) {
            m_fComboX = -100;
            m_fComboJX = 10;
            m_bComboFlag = true;
        }
    }

    /**
     * Runs two independent parts. The combo expires 3000 ms after the last AddCombo, and the
     * banner slides right while m_fComboJX is positive. Starting at X -100 with speed 10 that
     * drops by 0.5 per frame, 20 frames add 10 + 9.5 + … + 0.5 = 105. The banner therefore settles
     * at X 5, with its number at X 155.
     */
    void ProcCombo() {
        if (m_bComboFlag) {
            if (System.currentTimeMillis() - m_lComboTime >= 3000) {
                m_iComboCount = 0;
                m_bComboFlag = false;
            }

            if (m_fComboJX > 0.0f) {
                m_fComboX += m_fComboJX;
                m_fComboJX -= 0.5;

                // Clamps the step at zero so the banner stops instead of sliding back to the left.
                if (m_fComboJX < 0) {
                    m_fComboJX = 0;
                }
            }
        }
    }

    /**
     * Drawn at the slide position, with the count 150 pixels to the right of the combo label.
     */
    void DrawCombo() {
        if (m_bComboFlag) {
            Sprite.GetInstance().PutSprite(m_fComboX, 140, R.drawable.combo, 255, false, false, false, false);
            PutComboCountNumber(m_fComboX + 150, 140, m_iComboCount);
        }
    }

    boolean m_bGoFlag;
    int m_iGoCount;
    long m_lGoTime;

    /**
     * Starts the blinking go prompt. The count begins at 0, so the first blink appears after the
     * first 500 ms tick.
     */
    void InitGo() {
        m_bGoFlag = true;
        m_iGoCount = 0;
        m_lGoTime = System.currentTimeMillis();
    }

    /**
     * Every 500 ms the counter advances and the go sound plays. After the sixth tick the count
     * exceeds 5 and the prompt stops, so it runs for about 3 seconds.
     */
    void ProcGo() {
        if (m_bGoFlag) {
            if (System.currentTimeMillis() - m_lGoTime >= 500) {
                m_lGoTime = System.currentTimeMillis();
                m_iGoCount++;
                SoundManager.getInstance().PlaySound("GO");
            }

            if (m_iGoCount > 5) {
                m_bGoFlag = false;
            }
        }
    }

    void DrawGo() {
        if (m_bGoFlag) {
            // Shown only on odd counts, so the sprite appears on ticks 1, 3 and 5 and hides in
            // between, giving three blinks.
            if (m_iGoCount % 2 == 1) {
                Sprite.GetInstance().PutSprite(410, 160, R.drawable.go, 255, false, true, false, true);
            }
        }
    }

    /**
     * Difficulty settings stored in m_iDifficult and saved and loaded as raw numbers. The option
     * menu cycles EASY, NORMAL, HARD, VERYHARD and back to EASY. Only these four values produce a
     * label in PutTitle.
     */
    static final int _DIFFICULT_EASY = 250;
    static final int _DIFFICULT_NORMAL = 150;
    static final int _DIFFICULT_HARD = 50;
    static final int _DIFFICULT_VERYHARD = 15;
    int              m_iDifficult = _DIFFICULT_NORMAL;

    /**
     * Pad layout, either 0 or 1, toggled in the option menu and saved with the options. m_pUser
     * and m_pEnemy are the two fighters used by the demos and the fight world; the arcade uses
     * m_pUser for key handling and special hits.
     */
    int  m_iPadType = 0;
    User m_pUser = new User();
    User m_pEnemy = new User();

    /**
     * Full reset for a new arcade run or after game over. It clears the score and bonus counter,
     * sets seven lives and full HP, clears the go and combo prompts and releases all enemies. It
     * then rebuilds the user fighter for m_iSelectCharacter at X 100, facing right.
     */
    void ResetGame()
    {
        m_iGameScore = 0;
        m_iGameBonusScore = 0;
        m_iPlayerLife = 7;

        m_fPlayerHP = MAX_HP;
        m_bGoFlag = false;
        m_bComboFlag = false;
        Player.getInstance().m_bDir = false;
        m_bGameOver = false;
        EnemyManager.GetInstance().Release();

        m_pUser.ClearFlag();
        m_pUser.m_iAniNumber = 0;
        m_pUser.SetDir(User._Dir_Right);
        m_pUser.m_fX = 100;
        m_pUser.m_fY = Player._PLAYER_Y;
        m_pUser.InitUser(User._PLAYERTYPE_USER, m_iSelectCharacter);
    }

    // 다른 스테이지로 갔다가 오는 함수.
    void AgainGame()
    {
        m_pUser.SetDir(User._Dir_Right);
        m_pUser.m_fX = 100;
        m_pUser.m_fY = Player._PLAYER_Y;
        m_pUser.InitUser(User._PLAYERTYPE_USER, m_iSelectCharacter);
        m_bGoFlag = false;
        m_bComboFlag = false;
        m_fPlayerHP = MAX_HP;
    }

    /**
     * Prepares the next round of the same match. The fighters return to 100 pixels from each edge,
     * the round number rises and both HP bars refill. Phase 0 with alpha 255 replays the fade-in,
     * and setting both zoom markers to 1 makes ProcGameWorld grow the round and fight banners
     * again.
     */
    void ResetGame2() {
        m_pUser.m_fX = 100;
        m_pEnemy.m_fX = Define.GetInstance().GetScreenX() - 100;
        m_pUser.m_fY = Player._PLAYER_Y;
        m_pEnemy.m_fY = Player._PLAYER_Y;
        m_iRound++;
        m_fPlayerHP = MAX_HP;
        m_fEnemyHP = MAX_HP;
        m_iGameView = 0;
        m_iAlpha = 255;
        m_pUser.ClearFlag();
        m_pUser.m_iAniNumber = 0;
        m_pEnemy.ClearFlag();
        m_cGulZoom1 = 1;
        m_iGulZoom1 = 0;
        m_cGulZoom2 = 1;
        m_iGulZoom2 = 0;
    }

    // Game play
    static final int MAX_HP = 400;
    float    m_fPlayerHP, m_fEnemyHP;
    /**
     * Fight-world phase: 0 is the fade-in, 1 the round banner, 2 the fight banner, 3 fighting and
     * 4 the knockout.
     */
    int      m_iGameView;
    int      m_iRound;
    int      m_iAlpha;
    /**
     * The m_cGulZoom fields are phase markers for the round banner (1) and the fight banner (2): 1
     * means growing, 2 shrinking and 0 finished. The m_iGulZoom fields hold the current scale in
     * percent and are drawn multiplied by 0.01.
     */
    float    m_cGulZoom1, m_iGulZoom1;
    float    m_cGulZoom2, m_iGulZoom2;
    int      m_iBackGround;
    /**
     * Rounds won in the current match; two wins end it.
     */
    int      m_iPlayerWin;
    int      m_iEnemyWin;
    int      m_iWinnerX;
    boolean  m_bGameOver;

    int      m_iGameScore;
    int      m_iGameBonusScore;
    int      m_iPlayerLife;

    int      m_iScore;
    boolean  m_bGameEnding;
    boolean  m_bPause;

    /**
     * Instance field initializers run before this body, so StateStr and Stateht already exist here
     * even though they are declared at the end of the class. Each name is mapped to its array
     * index, which is the number the GameProc and GameDraw switches use.
     */
    GameMain()
    {
        for(int i = 0; i < StateStr.length; i++){
            Stateht.put(StateStr[i], i);
        }
    }

    public static GameMain GetInstance() {
        return m_Instance;
    }

    int      m_iLoadingProgress = 0;
    int      m_iLoadingOrder = 0;
    int      m_iLogoAlpha;
    int      m_iLogoOrder;
    long     m_lLogoTime;
    int      m_iTitleBg = 0;

    /**
     * Adds to the score and the bonus counter together. Each time the bonus counter reaches 10000,
     * one life is added and the counter restarts at 0, dropping any excess. For example, a bonus
     * of 9900 plus 300 gives a life and leaves the counter at 0, not 200.
     */
    void AddScore(int iscore) {
        m_iGameScore += iscore;
        m_iGameBonusScore += iscore;
        if (m_iGameBonusScore >= 10000) {
            m_iPlayerLife++;
            m_iGameBonusScore = 0;
        }
    }

    /**
     * Each call advances the loading step and adds 10 percent, capped at 100, so ten calls fill
     * the bar. The loading delay restarts, so the next step waits for it.
     */
    void AddLoading() {
        m_iLoadingOrder++;
        m_iLoadingProgress += 10;
        if (m_iLoadingProgress >= 100) {
            m_iLoadingProgress = 100;
        }

        GameTimer.GetInstance().InitLoadingDelay();
    }

    /**
     * The name must be one of StateStr. For an unknown name, get returns null, and unboxing that
     * null into the int throws NullPointerException.
     */
    void SetGameState(String str){
        m_iGameState = Stateht.get(str);
    }

    int GetGameState(){
        return m_iGameState;
    }

    /**
     * One logic tick. While paused, only a touch anywhere on the screen is checked; it clears the
     * pause, and nothing else advances.
     */
    void GameProc(){
        if (m_bPause) {
            if (KeyCommand.GetInstance().mouse_button(0, 0, (int)Define.GetInstance().GetScreenX(), (int)Define.GetInstance().GetScreenY())) {
                m_bPause = false;
            }
        } else {
            switch (m_iGameState) {
                case 0: // STATE_LOADING
                    // Rsc.Init is called only once the loading delay set by AddLoading has passed.
                    if (GameTimer.GetInstance().CheckLoadingDelay()) {
                        Rsc.GetInstance().Init();
                    }

                    break;
                case 1: // STATE_LOGO
                    // Logo sequence driven by m_iLogoOrder. Step 1 fades in by 3 per frame, taking
                    // 85 frames from 0 to 255. Step 2 holds for 3000 ms, and step 3 fades out by 3
                    // per frame. At zero the alpha is set back to 255 and InitTitle switches to
                    // the title screen.
                    if (m_iLogoOrder == 1) {
                        m_iLogoAlpha += 3;
                        if (m_iLogoAlpha >= 255) {
                            m_iLogoAlpha = 255;
                            m_iLogoOrder = 2;
                            m_lLogoTime = System.currentTimeMillis();
                        }
                    } else if (m_iLogoOrder == 2) {
                        if (System.currentTimeMillis() - m_lLogoTime >= 3000) {
                            m_iLogoOrder = 3;
                        }
                    } else if (m_iLogoOrder == 3) {
                        m_iLogoAlpha -= 3;
                        if (m_iLogoAlpha <= 0) {
                            m_iLogoAlpha = 255;
                            InitTitle();
                        }
                    }

                    break;
                case 2: // STATE_TITLE
                    // 2인용 게임 데모.
                    m_bPractice = true;
                    m_iGameMode = VS_MODE;

                    // The demo fight behind the title: both fighters run on AI, the practice flag
                    // set above keeps them from losing HP, and the menu logic runs last.
                    EffectManager.GetInstance().ProcEffect();

                    m_pUser.CheckEnemyCrash();
                    m_pEnemy.CheckUserCrash();

                    m_pUser.ProcUser();
                    m_pEnemy.ProcUser();

                    m_pUser.AIMove();
                    m_pUser.AIProc();
                    m_pEnemy.AIMove();
                    m_pEnemy.AIProc();

                    ProcTitle();

                    break;
                case 5: // STATE_ENDING
                    int iScrollLines = szEnding.length - 11;

                    if (m_fEndingY > -(iScrollLines * 35)) {
                        m_fEndingY -= 0.5;
                    } else {
                        // Only after the scroll has stopped does a press of either button stop the
                        // music and restart the logo sequence from a fade-in.
                        if (GameValue.GetInstance().GetMouseButtonDown(0) || GameValue.GetInstance().GetMouseButtonDown(1)) {
                            MusicPlayer.getInstance().BgmStop();

                            SetGameState("STATE_LOGO");
                            m_iLogoOrder = 1;
                            m_iLogoAlpha = 0;
                        }
                    }

                    // 2인용 게임 데모.
                    m_bPractice = true;
                    m_iGameMode = VS_MODE;

                    // The same AI-only demo as on the title screen keeps running behind the
                    // credits.
                    EffectManager.GetInstance().ProcEffect();

                    m_pUser.CheckEnemyCrash();
                    m_pEnemy.CheckUserCrash();

                    m_pUser.ProcUser();
                    m_pEnemy.ProcUser();

                    m_pUser.AIMove();
                    m_pUser.AIProc();
                    m_pEnemy.AIMove();
                    m_pEnemy.AIProc();

                    break;
                case 6: // STATE_SELECT
                    ProcSelect();
                    break;
                case 7: // STATE_GAMESTART
                    ProcStart();
                    break;
                case 8: // STATE_GAMEWORLD
                    Player.getInstance().ProcKeyAlpha();

                    EffectManager.GetInstance().ProcEffect();

                    // In survival, the combo timer, the enemy crowd, special hits and missiles are
                    // processed here before ProcGameWorld. The other modes only use the two
                    // fighters, which ProcGameWorld handles.
                    if (m_iGameMode == SURVIVAL_MODE) {
                        ProcCombo();

                        EnemyManager.GetInstance().ProcEnemy();
                        m_pUser.CheckEnemyJang();

                        MissileManager.GetInstance().ProcMissile();
                        MissileManager.GetInstance().CheckEnemy();
                    }

                    ProcGameWorld();
                    break;
                case 9: // STATE_WINNER
                    ProcWinner();
                    break;
                case 4: // STATE_GAME
                    // Arcade frame: combo and go prompts, player keys, scrolling, enemy spawning
                    // and movement, hits, missiles and effects all run before the banner, clear
                    // checks and fade. The later checks therefore see this frame's enemy count.
                    ProcCombo();
                    ProcGo();

                    m_pUser.KeyProc();

                    BackGround.GetInstance().ProcBackGround();
                    EnemyManager.GetInstance().CreateEnemy();
                    Player.getInstance().ProcKeyAlpha();
                    KeyCommand.GetInstance().InputCommand();
                    EnemyManager.GetInstance().ProcEnemy();
                    Player.getInstance().ProcPlayer();
                    m_pUser.CheckEnemyJang();
                    MissileManager.GetInstance().ProcMissile();
                    MissileManager.GetInstance().CheckEnemy();
                    EffectManager.GetInstance().ProcEffect();
                    EnemyManager.GetInstance().CheckBackGroundScroll();
                    EnemyMissileManager.GetInstance().ProcEnemyMissile();
                    ProcRound();

                    // Stage-clear rules. Stage 3 clears only when its fourth section
                    // (m_iStageCount 4) is reached with no enemy left. Stage 2 clears as soon as
                    // no enemy is left but shows no clear banner. Every other stage clears with no
                    // enemy left and shows the banner. m_bRoundClear makes each clear fire only
                    // once.
                    if (BackGround.GetInstance().m_iStage == 3) {
                        if (BackGround.GetInstance().m_iStageCount == 4 && !EnemyManager.GetInstance().IsEnemy()) {
                            if (!m_bRoundClear) {
                                m_bRoundClear = true;
                                m_bRoundClearFlag = true;
                                m_lRoundClearTime = System.currentTimeMillis();
                                InitRound(2);
                            }
                        }
                    } else {
                        if (!EnemyManager.GetInstance().IsEnemy()) {
                            if (BackGround.GetInstance().m_iStage == 2) {
                                if (!m_bRoundClear) {
                                    m_bRoundClear = true;
                                    m_bRoundClearFlag = true;
                                    m_lRoundClearTime = System.currentTimeMillis();
                                }
                            } else {
                                if (!m_bRoundClear) {
                                    m_bRoundClear = true;
                                    m_bRoundClearFlag = true;
                                    m_lRoundClearTime = System.currentTimeMillis();

                                    InitRound(2);
                                }
                            }
                        }
                    }

                    // A pending round-start request shows the round banner once and is cleared
                    // here.
                    if (m_bRoundStart) {
                        m_bRoundStart = false;

                        InitRound(1);
                    }

                    ProcFade();

                    // After a clear, the frame timer is given m_iGameSpeed on every frame from
                    // 1000 ms on. At 3000 ms the flag drops and a fade to black starts; ProcFade
                    // then moves to the next stage once the screen is fully black.
                    if (m_bRoundClearFlag) {
                        if (System.currentTimeMillis() - m_lRoundClearTime >= 1000) {
                            GameTimer.GetInstance().InitFrame(m_iGameSpeed);
                        }

                        if (System.currentTimeMillis() - m_lRoundClearTime >= 3000) {
                            m_bRoundClearFlag = false;

                            InitFade(2);
                        }
                    }

                    // After game over, a button press resets the arcade run, rebuilds the demo
                    // fighters and returns to the title with its music.
                    if (m_bGameOver) {
                        if (GameValue.GetInstance().GetMouseButtonDown(0) || GameValue.GetInstance().GetMouseButtonDown(1)) {
                            ResetGame();

                            InitDemo();

                            SetGameState("STATE_TITLE");

                            MusicPlayer.getInstance().BgmPlay(R.raw.title);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One drawing pass for the current state. SetResize runs first on every frame, and while
     * paused only the two pause lines are drawn.
     */
    void GameDraw() {
        Define.GetInstance().SetResize();

        if (m_bPause) {
            PutText(240, 150, "GAME PAUSE", 20, true);
            PutText(240, 170, "TOUCH TO CONTINUE GAME", 20, true);
        } else {
            switch (m_iGameState) {
                case 0: // STATE_LOADING
                    Define.GetInstance().canvas.drawColor(Color.BLACK);
                    Define.GetInstance().PutText(240, 160, "读取中...", 20, Color.WHITE, true);
                    break;
                case 1: // STATE_LOGO
                    {
                        Define.GetInstance().canvas.drawColor(Color.BLACK);

                        Sprite.GetInstance().PutSprite(240, 160, R.drawable.arixteam, m_iLogoAlpha, false, true, false, true);
                    }

                    break;
                case 2: // STATE_TITLE
                    // The title background is the random stage image picked by InitTitle. The demo
                    // fighters, their specials and the effects are drawn before PutTitle, so the
                    // menu sits on top.
                    Sprite.GetInstance().PutScreenSize2(0, 0, m_iTitleBg, 255);
                    Sprite.GetInstance().PutSprite(240, 120, R.drawable.title, 255, false, true, false, true);

                    PutText(240, 290, "", 20, true);
                    PutText(240, 310, "", 20, true);

                    m_pUser.PutUser();
                    m_pEnemy.PutUser();

                    m_pUser.PutJang();
                    m_pEnemy.PutJang();

                    EffectManager.GetInstance().DrawEffect();

                    PutTitle();

                    break;
                case 5: // STATE_ENDING
                    Define.GetInstance().canvas.drawColor(Color.BLACK);

                    m_pUser.PutUser();
                    m_pEnemy.PutUser();

                    m_pUser.PutJang();
                    m_pEnemy.PutJang();

                    EffectManager.GetInstance().DrawEffect();

                    // Each credit line is drawn 35 pixels below the previous one, starting from
                    // m_fEndingY; GameProc uses the same spacing for its stop point.
                    for (int ii = 0; ii < szEnding.length; ii++) {
                        PutText(240, m_fEndingY + (ii * 35), szEnding[ii], 30, true);
                    }

                    break;
                case 6: // STATE_SELECT
                    PutSelect();
                    break;
                case 7: // STATE_GAMESTART
                    PutStart();
                    break;
                case 8: // STATE_GAMEWORLD
                    PutGameWorld();

                    EffectManager.GetInstance().DrawEffect();
                    break;
                case 9: // STATE_WINNER
                    PutWinner();
                    break;
                case 4: // STATE_GAME
                    // The draw order sets the layering. First come the background, the go and
                    // combo prompts and a darkened 40-pixel strip along the bottom. Then enemies,
                    // player, missiles, effects and touch keys. Score and lives, the round banner
                    // and game over follow, and the fade overlay goes on top of everything.
                    BackGround.GetInstance().PutBackGround();

                    DrawGo();
                    DrawCombo();

                    GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().DarkGrayFilter);
                    Define.GetInstance().canvas.drawRect(0, Define.GetInstance().GetScreenY() - 40, Define.GetInstance().GetScreenX(), Define.GetInstance().GetScreenY(), GameValue.GetInstance().paint);

                    EnemyManager.GetInstance().DrawEnemy();
                    Player.getInstance().PutPlayer();
                    EnemyMissileManager.GetInstance().DrawEnemyMissile();
                    MissileManager.GetInstance().DrawMissile();
                    EffectManager.GetInstance().DrawEffect();
                    Player.getInstance().PutKey();

                    // Score and lives are each drawn twice: a dark copy one pixel right and down,
                    // then a white copy over it, giving a drop shadow.
                    GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().DarkGrayFilter);
                    Define.GetInstance().PutText(250 + 51, 97 + 2, "得分 : " + m_iGameScore, 15, Color.WHITE, false);

                    GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().WhiteFilter);
                    Define.GetInstance().PutText(250 + 50, 97 + 1, "得分 : " + m_iGameScore, 15, Color.WHITE, false);

                    GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().DarkGrayFilter);
                    Define.GetInstance().PutText(200 + 51, 97 + 2, "x " + m_iPlayerLife, 15, Color.WHITE, false);

                    GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().WhiteFilter);
                    Define.GetInstance().PutText(200 + 50, 97 + 1, "x " + m_iPlayerLife, 15, Color.WHITE, false);

                    DrawRound();

                    if (m_bGameOver) {
                        Sprite.GetInstance().PutSprite(240, 160, R.drawable.gameover, 255, false, true, false, true);
                    }

                    DrawFade();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Banner state for the arcade. m_iRoundViewFlag is 0 when hidden, 1 while fading in, 2 while
     * holding and 3 while fading out. m_iRoundFlag picks the image: 1 for the round banner and 2
     * for stage clear.
     */
    int              m_iRoundViewFlag;
    int              m_iRoundFlag;
    long             m_lRoundViewTime;
    int              m_iRoundAlpha;
    static final int _ROUND_VIEW = 1;
    static final int _ROUND_FIGHT = 3;
    static final int _ROUND_FIGHT_READY = 2;
    static final int _ROUND_GAMEEND = 4;
    /**
     * Restarts the banner from transparent; iflag 1 shows the round image and iflag 2 the
     * stage-clear image.
     */
    void InitRound(int iflag) {
        m_lRoundViewTime = System.currentTimeMillis();
        m_iRoundViewFlag = 1;
        m_iRoundAlpha = 0;
        m_iRoundFlag = iflag;
    }

    /**
     * The banner fades in by 3 per frame until it passes 255, which takes 86 frames from 0. It
     * then holds for 2000 ms and fades out by 3 per frame until below zero, then hides. The phase
     * checks are separate ifs, so a phase change can run the next phase's step in the same frame.
     */
    void ProcRound() {
        if (m_iRoundViewFlag != 0) {
            if (m_iRoundViewFlag == 1) {
                m_iRoundAlpha += 3;
                if (m_iRoundAlpha > 255) {
                    m_iRoundAlpha = 255;
                    m_lRoundViewTime = System.currentTimeMillis();
                    m_iRoundViewFlag = 2;
                }
            }

            if (m_iRoundViewFlag == 2) {
                if (System.currentTimeMillis() - m_lRoundViewTime >= 2000) {
                    m_iRoundViewFlag = 3;
                }
            }

            if (m_iRoundViewFlag == 3) {
                m_iRoundAlpha -= 3;
                if (m_iRoundAlpha < 0) {
                    m_iRoundAlpha = 0;
                    m_iRoundViewFlag = 0;
                }
            }
        }
    }

    /**
     * The round image comes from a six-entry table indexed by BackGround's stage, so the stage
     * must be 0 to 5. Stage 3 gets no round banner, and indexes 2 and 3 both hold round3.
     */
    void DrawRound() {
        if (m_iRoundViewFlag != 0) {
            if (m_iRoundFlag == 1) {
                if (BackGround.GetInstance().m_iStage != 3) {
                    int[] iResImage = {R.drawable.round1, R.drawable.round2, R.drawable.round3, R.drawable.round3, R.drawable.round4, R.drawable.round5};

                    Sprite.GetInstance().PutSprite(240, 160, iResImage[BackGround.GetInstance().m_iStage], m_iRoundAlpha, false, true, false, true);
                }
            }

            if (m_iRoundFlag == 2) {
                Sprite.GetInstance().PutSprite(240, 160, R.drawable.stageclear, m_iRoundAlpha, false, true, false, true);
            }
        }
    }

    /**
     * Screen fade: 1 fades in from black, 2 fades out to black and 0 is idle. _ROUND_FADEOUT + 1
     * is the value passed for a fade-in.
     */
    int     m_iFadeFlag;
    int     m_iFadeAlpha;
    static final int _ROUND_FADEOUT = 0;

    /**
     * Any value other than 1 or 2 leaves the fade state unchanged.
     */
    void InitFade(int ifade) {
        if (ifade == 1) {
            m_iFadeAlpha = 255;
            m_iFadeFlag = ifade;
        }
        if (ifade == 2) {
            m_iFadeAlpha = 0;
            m_iFadeFlag = ifade;
        }
    }

    /**
     * Fades by 3 per frame in either direction, so a full fade takes about 85 frames. When a
     * fade-out reaches full black, stages 0 to 4 each move to the next stage, load its enemies,
     * start a fade-in and call AgainGame. Stage 5 instead clears the continue point, rebuilds the
     * demo fighters and switches to the ending with its music.
     */
    void ProcFade() {
        if (m_iFadeFlag != 0) {
            if (m_iFadeFlag == 1) {
                m_iFadeAlpha -= 3;
                if (m_iFadeAlpha < 0) {
                    m_iFadeAlpha = 0;
                    m_iFadeFlag = 0;
                }
            }

            if (m_iFadeFlag == 2) {
                m_iFadeAlpha += 3;
                if (m_iFadeAlpha > 255) {
                    m_iFadeAlpha = 255;

                    if (BackGround.GetInstance().m_iStage == 0) {
                        BackGround.GetInstance().SetStage(1);
                        BackGround.GetInstance().SetEnemy();
                        InitFade(_ROUND_FADEOUT + 1);
                        AgainGame();
                    } else if (BackGround.GetInstance().m_iStage == 1) {
                        BackGround.GetInstance().SetStage(2);
                        BackGround.GetInstance().SetEnemy();
                        InitFade(_ROUND_FADEOUT + 1);
                        AgainGame();
                    } else if (BackGround.GetInstance().m_iStage == 2) {
                        BackGround.GetInstance().SetStage(3);
                        BackGround.GetInstance().SetEnemy();
                        InitFade(_ROUND_FADEOUT + 1);
                        AgainGame();
                    } else if (BackGround.GetInstance().m_iStage == 3) {
                        BackGround.GetInstance().SetStage(4);
                        BackGround.GetInstance().SetEnemy();
                        InitFade(_ROUND_FADEOUT + 1);
                        AgainGame();
                    } else if (BackGround.GetInstance().m_iStage == 4) {
                        BackGround.GetInstance().SetStage(5);
                        BackGround.GetInstance().SetEnemy();
                        InitFade(_ROUND_FADEOUT + 1);
                        AgainGame();
                    } else if (BackGround.GetInstance().m_iStage == 5) {
                        // -1 means no continue point; ProcTitle only offers the continue prompt
                        // for values above -1.
                        BackGround.GetInstance().m_iContinueStage = -1;

                        m_fEndingY = Define.GetInstance().GetScreenY() + 50;
                        InitDemo();

                        MusicPlayer.getInstance().BgmPlay(R.raw.ending);
                        SetGameState("STATE_ENDING");
                    }
                }
            }
        }
    }

    /**
     * Full-screen black at m_iFadeAlpha, drawn last in the arcade frame so it covers everything.
     */
    void DrawFade() {
        if (m_iFadeFlag != 0) {
            Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, m_iFadeAlpha);
        }
    }

    String[] szEnding = {
            "NOVA STUDIO", "", "", "", "MAIN PROGRAM", "", "RIVERMOON", "", "", "", "SUB PROGRAM", "", "RIVERMOON", "", "", "", "MAIN DESIGN", "", "CAPCOM", "SNK", "", "", "",
            "SUB DESIGN", "", "RIVERMOON", "SKYBRUSH", "BLUEFOX", "STARLEAF", "", "", "", "SOUND", "", "CAPCOM", "", "", "", "GAME TEST", "", "RIVERMOON", "BLUEFOX", "", "", "", "",
            "SPECIAL THANKS", "", "CAPCOM", "SNK", "MY FATHER", "MY MOTHER", "MY WIFE", "MY SON", "SKYBRUSH", "JANE DOE", "BLUEFOX", "STARLEAF", "JOHN ROE",
            "", "", "", "", "", "", "", "", "", "THANKYOU FOR PLAYING", "http://blog.example/devlog", "http://cafe.example/studio", "", "", ""
    };
    /**
     * The credits start below the bottom edge so they scroll in from underneath; this position is
     * set again whenever the ending begins.
     */
    float   m_fEndingY = Define.GetInstance().GetScreenY() + 50;

    /**
     * Outlined text: four dark-filtered copies offset one pixel left, right, up and down, then a
     * white-filtered copy on top. The shared paint is left with the white filter afterwards.
     */
    void PutText(float x, float y, String szText, int ifontsize, boolean bCenter) {
        GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().DarkGrayFilter);
        Define.GetInstance().PutText((int)x + 1, (int)y, szText, ifontsize, Color.WHITE, bCenter);
        Define.GetInstance().PutText((int)x - 1, (int)y, szText, ifontsize, Color.WHITE, bCenter);
        Define.GetInstance().PutText((int)x, (int)y + 1, szText, ifontsize, Color.WHITE, bCenter);
        Define.GetInstance().PutText((int)x, (int)y - 1, szText, ifontsize, Color.WHITE, bCenter);
        GameValue.GetInstance().paint.setColorFilter(GameValue.GetInstance().WhiteFilter);
        Define.GetInstance().PutText((int)x, (int)y, szText, ifontsize, Color.WHITE, bCenter);
    }

    /**
     * Places the six menu items off the right edge, 50 pixels apart starting at screen width plus
     * 300, so they arrive one after another. Their speeds of 10 to 13 shrink by 0.01 each frame.
     * Both button-up flags are cleared at the start.
     */
    void InitMenuSpeed() {
        m_fTitleX[0] = Define.GetInstance().GetScreenX() + 300;
        m_fTitleX[1] = Define.GetInstance().GetScreenX() + 350;
        m_fTitleX[2] = Define.GetInstance().GetScreenX() + 400;
        m_fTitleX[3] = Define.GetInstance().GetScreenX() + 450;
        m_fTitleX[4] = Define.GetInstance().GetScreenX() + 500;
        m_fTitleX[5] = Define.GetInstance().GetScreenX() + 550;

        m_fTitleDashSpeed[0] = 10;
        m_fTitleDashSpeedGravity[0] = 0.01f;
        m_fTitleDashSpeed[1] = 10;
        m_fTitleDashSpeedGravity[1] = 0.01f;
        m_fTitleDashSpeed[2] = 11;
        m_fTitleDashSpeedGravity[2] = 0.01f;
        m_fTitleDashSpeed[3] = 12;
        m_fTitleDashSpeedGravity[3] = 0.01f;
        m_fTitleDashSpeed[4] = 12;
        m_fTitleDashSpeedGravity[4] = 0.01f;
        m_fTitleDashSpeed[5] = 13;
        m_fTitleDashSpeedGravity[5] = 0.01f;

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);
    }

    /**
     * Each item moves left by its speed, slows down and stops at half the screen width. On a
     * 480-wide screen, item 0 travels 540 pixels, and after n frames it has covered 10n −
     * 0.005·n·(n − 1), so it arrives in frame 56. Item 5 travels 790 pixels at speed 13 and
     * arrives in frame 63.
     */
    void ProcMenuSpeed()
    {
        int LimitX = (int)Define.GetInstance().GetScreenX() / 2;

        for (int ii = 0; ii < MAX_TITLE_X; ii++) {
            m_fTitleX[ii] -= m_fTitleDashSpeed[ii];
            m_fTitleDashSpeed[ii] -= m_fTitleDashSpeedGravity[ii];

            // The 0.5 floor applies only after an item's speed passes zero, which with these
            // values happens long after the item has reached the limit.
            if (m_fTitleDashSpeed[ii] < 0.0f) {
                m_fTitleDashSpeed[ii] = 0.5f;
            }

            // Both button-up flags are cleared on every frame in which any item is still right of
            // the limit.
            if (m_fTitleX[ii] < LimitX) {
                m_fTitleX[ii] = LimitX;
            } else {
                GameValue.GetInstance().SetMouseButtonUp(0, false);
                GameValue.GetInstance().SetMouseButtonUp(1, false);
            }
        }
    }

    /**
     * Enters the title screen. It picks a random stage background from eight, starts the title
     * music and resets the menu items to slide in. It also returns the menu to the tap-to-start
     * step, clears practice and builds fresh demo fighters, then switches state and resets the
     * frame timer to m_iGameSpeed.
     */
    void InitTitle() {
        int[] ibg = new int[]{R.drawable.stage1, R.drawable.stage2, R.drawable.stage3, R.drawable.stage4, R.drawable.stage5, R.drawable.stage6, R.drawable.stage7, R.drawable.stage8};

        m_iTitleBg = ibg[GameValue.GetInstance().GetRandom(ibg.length)];

        MusicPlayer.getInstance().BgmPlay(R.raw.title);

        InitMenuSpeed();

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);

        m_iMenuOrder = 0;
        m_bPractice = false;

        InitDemo();

        SetGameState("STATE_TITLE");

        GameTimer.GetInstance().InitFrame(m_iGameSpeed);
    }

    void ProcTitle()
    {
        // m_iMenuOrder selects the step: 0 is tap-to-start, 1 the mode list, 2 options, 4 credits
        // and 5 the continue prompt. The tap bands span the full width and are stacked at Y 63–93,
        // 104–132, 145–171, 184–212, 223–252 and 264–293; each list reuses the same bands.
        switch (m_iMenuOrder) {
            case 0: // 메인메뉴
                if (KeyCommand.GetInstance().mouse_button(0, 0, (int)Define.GetInstance().GetScreenX(), (int)Define.GetInstance().GetScreenY())) {
                    m_iMenuOrder = 1;
                }

                break;
            case 1: // 모드선택
                ProcMenuSpeed();

                int iX = (int)Define.GetInstance().GetScreenX();

                if (KeyCommand.GetInstance().mouse_button(0, 63, iX, 93)) {
                    // With a saved continue stage, the arcade entry opens the yes/no prompt
                    // instead of going straight to selection.
                    if (BackGround.GetInstance().m_iContinueStage > -1) {
                        m_iMenuOrder = 5;
                    } else {
                        m_iGameMode = ARCADE_MODE;
                        m_bContinue = false;

                        InitSelect();
                    }
                }

                if (KeyCommand.GetInstance().mouse_button(0, 104, iX, 132)) {
                    m_iGameMode = VS_MODE;
                    m_bPractice = false;

                    InitSelect();
                }

                // Survival starts with a kill count of 0 and a wave size of 1.
                if (KeyCommand.GetInstance().mouse_button(0, 145, iX, 171)) {
                    m_iGameMode = SURVIVAL_MODE;
                    m_bPractice = false;
                    m_iKillCount = 0;
                    m_iSurvivalStage = 1;

                    InitSelect();
                }

                // Resets the slide positions so the option items slide in fresh; the back band in
                // the options does the same when returning to the mode list.
                if (KeyCommand.GetInstance().mouse_button(0, 184, iX, 212)) {
                    InitMenuSpeed();

                    m_iMenuOrder = 2;
                }

                if (KeyCommand.GetInstance().mouse_button(0, 223, iX, 252)) {
                    m_iGameMode = VS_MODE;
                    m_bPractice = true;

                    InitSelect();
                }

                // Ranking opens through the activity, and the menu stays on the same step.
                if (KeyCommand.GetInstance().mouse_button(0, 264, iX, 293)) {
                    SDFighter2Activity.OpenRanking();
                }

                break;
            case 2: // 옵션
                iX = (int)Define.GetInstance().GetScreenX();

                ProcMenuSpeed();

                // Difficulty cycles easy → normal → hard → very hard → easy; any other stored
                // value is left unchanged.
                if (KeyCommand.GetInstance().mouse_button(0, 63, iX, 93)) {
                    if (m_iDifficult == _DIFFICULT_EASY)            m_iDifficult = _DIFFICULT_NORMAL;
                    else if (m_iDifficult == _DIFFICULT_NORMAL)     m_iDifficult = _DIFFICULT_HARD;
                    else if (m_iDifficult == _DIFFICULT_HARD)       m_iDifficult = _DIFFICULT_VERYHARD;
                    else if (m_iDifficult == _DIFFICULT_VERYHARD)   m_iDifficult = _DIFFICULT_EASY;
                }

                if (KeyCommand.GetInstance().mouse_button(0, 104, iX, 132)) {
                    // Speed toggles between 50 and 60, and any value other than 50 becomes 50. The
                    // frame timer is updated at once.
                    if (m_iGameSpeed == 50) {
                        m_iGameSpeed = 60;
                    } else {
                        m_iGameSpeed = 50;
                    }

                    GameTimer.GetInstance().InitFrame(m_iGameSpeed);
                }

                if (KeyCommand.GetInstance().mouse_button(0, 145, iX, 171)) {
                    // Toggles between 1 and 0; any value other than 1 becomes 1.
                    if (MusicPlayer.getInstance().g_iBGM == 1) {
                        MusicPlayer.getInstance().g_iBGM = 0;
                    } else {
                        MusicPlayer.getInstance().g_iBGM = 1;
                    }
                }

                if (KeyCommand.GetInstance().mouse_button(0, 184, iX, 212)) {
                    if(SoundManager.getInstance().g_iSOUNDFLAG == 1){
                        SoundManager.getInstance().g_iSOUNDFLAG = 0;
                    }else{
                        SoundManager.getInstance().g_iSOUNDFLAG = 1;
                    }
                }

                if (KeyCommand.GetInstance().mouse_button(0, 223, iX, 252)) {
                    // Any pad type other than 0 becomes 0.
                    if (m_iPadType == 0) {
                        m_iPadType = 1;
                    } else {
                        m_iPadType = 0;
                    }
                }

                if (KeyCommand.GetInstance().mouse_button(0, 264, iX, 293)) {
                    InitMenuSpeed();

                    m_iMenuOrder = 1;
                }

                break;
            case 4: // 크레딧
                iX = (int)Define.GetInstance().GetScreenX();

                ProcMenuSpeed();

                if (KeyCommand.GetInstance().mouse_button(0, 264, iX, 293)) {
                    InitMenuSpeed();

                    m_iMenuOrder = 1;
                }

                break;
            case 5:
                // The YES box resumes from the saved stage, and the NO box starts a fresh arcade
                // run. Either way, the fighter's animation number and its guard and move flags are
                // reset before selection.
                if (KeyCommand.GetInstance().mouse_button(169, 186, 237, 222)) {
                    m_iGameMode = ARCADE_MODE;
                    m_bContinue = true;
                    m_pUser.m_iAniNumber = 0;
                    m_pUser.m_bGuardFlag = false;
                    m_pUser.m_bMoveFlag = false;
                    InitSelect();
                }

                if (KeyCommand.GetInstance().mouse_button(249, 186, 302, 222)) {
                    m_iGameMode = ARCADE_MODE;
                    m_bContinue = false;
                    m_pUser.m_iAniNumber = 0;
                    m_pUser.m_bGuardFlag = false;
                    m_pUser.m_bMoveFlag = false;
                    InitSelect();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Draws the menu for m_iMenuOrder over a black sheet at alpha 100, with each item at its
     * sliding X. The coin line at the bottom is drawn for every menu step.
     */
    void PutTitle()
    {
        switch (m_iMenuOrder) {
            case 0: // 메인메뉴
                PutText(240, 260, "点击开始", 20, true);
                break;
            case 1:
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, 100);

                PutText((int) m_fTitleX[0], 100, m_szTitleMenu[m_iSTATE][0], 25, true);
                PutText((int) m_fTitleX[1], 140, m_szTitleMenu[m_iSTATE][1], 25, true);
                PutText((int) m_fTitleX[2], 180, m_szTitleMenu[m_iSTATE][2], 25, true);
                PutText((int) m_fTitleX[3], 220, m_szTitleMenu[m_iSTATE][3], 25, true);
                PutText((int) m_fTitleX[4], 260, m_szTitleMenu[m_iSTATE][4], 25, true);
                PutText((int) m_fTitleX[5], 300, m_szTitleMenu[m_iSTATE][5], 25, true);

                break;
            case 2:
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, 100);

                String szBuffer = null;

                // Labels are chosen by m_iSTATE: STATE_KOREA takes the first text and anything
                // else the second. If m_iDifficult holds none of the four settings, szBuffer stays
                // null.
                if (m_iDifficult == _DIFFICULT_EASY) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "난이도  쉬움";
                    else
                        szBuffer = "难度  简单";
                } else if (m_iDifficult == _DIFFICULT_NORMAL) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "난이도  보통";
                    else
                        szBuffer = "难度  普通";
                } else if (m_iDifficult == _DIFFICULT_HARD) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "난이도  어려움";
                    else
                        szBuffer = "难度  困难";
                } else if (m_iDifficult == _DIFFICULT_VERYHARD) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "난이도  극악";
                    else
                        szBuffer = "难度  变态";
                }

                PutText((int) m_fTitleX[0], 100, szBuffer, 25, true);

                if (m_iGameSpeed == 50) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "게임속도  보통";
                    else
                        szBuffer = "游戏速度 普通";
                } else {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "게임속도  터보";
                    else
                        szBuffer = "游戏速度 快速";
                }
                PutText((int) m_fTitleX[1], 140, szBuffer, 25, true);

                if (MusicPlayer.getInstance().g_iBGM == 1) {
                    szBuffer = "音乐  开";
                } else {
                    szBuffer = "音乐  关";
                }
                PutText((int) m_fTitleX[1], 180, szBuffer, 25, true);

                if(SoundManager.getInstance().g_iSOUNDFLAG == 1){
                    szBuffer = "音效  开";
                }else {
                    szBuffer = "音效  关";
                }
                PutText((int) m_fTitleX[2], 220, szBuffer, 25, true);

                if (m_iPadType == 0) {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "패드타입 1";
                    else
                        szBuffer = "操作方式 类型 A";
                } else {
                    if(m_iSTATE == STATE_KOREA)
                        szBuffer = "패드타입 2";
                    else
                        szBuffer = "操作方式 类型 B";
                }
                PutText((int) m_fTitleX[3], 260, szBuffer, 25, true);

                if(m_iSTATE == STATE_KOREA)
                    PutText((int) m_fTitleX[4], 300, "돌아가기", 25, true);
                else
                    PutText((int) m_fTitleX[4], 300, "返回", 25, true);

                break;
            case 4:
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, 100);

                String[][] szMenu = new String[][] {
                        {"NOVA STUDIO", "팀장", "BLUEFOX", "메인프로그래머", "RIVERMOON", "돌아가기"},
                        {"NOVA STUDIO", "TEAM LEADER", "BLUEFOX", "MAIN PROGRAM", "RIVERMOON", "BACK"}
                };
                PutText((int) m_fTitleX[0], 100, szMenu[m_iSTATE][0], 25, true);
                PutText((int) m_fTitleX[1], 140, szMenu[m_iSTATE][1], 25, true);
                PutText((int) m_fTitleX[2], 180, szMenu[m_iSTATE][2], 25, true);
                PutText((int) m_fTitleX[3], 220, szMenu[m_iSTATE][3], 25, true);
                PutText((int) m_fTitleX[4], 260, szMenu[m_iSTATE][4], 25, true);
                PutText((int) m_fTitleX[5], 300, szMenu[m_iSTATE][5], 25, true);

                break;
            case 5:
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, 100);
                PutText(240, 170, "CONTINUE GAME?", 40, true);
                PutText(240, 230, "YES    NO", 30, true);
                break;
            default:
                break;
        }

        PutText(240, 325, "我的金币 = " + m_iMyCoin, 20, true);
    }

    /**
     * Enters selection: starts the select music, switches state, resets both choices to character
     * 0 and clears both button-up flags.
     */
    void InitSelect() {
        MusicPlayer.getInstance().BgmPlay(R.raw.select);

        SetGameState("STATE_SELECT");

        m_iSelectCharacter2 = 0;
        m_iSelectCharacter = 0;

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);
    }

    /**
     * The tap rectangles form a 4-by-3 grid of portraits. The top row holds ids 10, 0, 1 and 11,
     * the middle row 2, 3, 4 and 5, and the bottom row 6, 7, 8 and 9. Each check is a separate if,
     * so a later matching rectangle overrides an earlier one. The bar at (163, 298)–(339, 317)
     * confirms the choice.
     */
    void ProcSelect() {
        boolean bSelect = false;

        if (KeyCommand.GetInstance().mouse_button(74, 104, 153, 160)) {
            m_iSelectCharacter = 10;
        }

        if (KeyCommand.GetInstance().mouse_button(162, 111, 232, 162)) {
            m_iSelectCharacter = 0;
        }

        if (KeyCommand.GetInstance().mouse_button(246, 112, 317, 161)) {
            m_iSelectCharacter = 1;
        }

        if (KeyCommand.GetInstance().mouse_button(328, 109, 398, 158)) {
            m_iSelectCharacter = 11;
        }

        if (KeyCommand.GetInstance().mouse_button(72, 168, 147, 223)) {
            m_iSelectCharacter = 2;
        }

        if (KeyCommand.GetInstance().mouse_button(157, 170, 232, 225)) {
            m_iSelectCharacter = 3;
        }

        if (KeyCommand.GetInstance().mouse_button(246, 171, 320, 225)) {
            m_iSelectCharacter = 4;
        }

        if (KeyCommand.GetInstance().mouse_button(332, 168, 408, 223)) {
            m_iSelectCharacter = 5;
        }

        if (KeyCommand.GetInstance().mouse_button(55, 231, 139, 289)) {
            m_iSelectCharacter = 6;
        }

        if (KeyCommand.GetInstance().mouse_button(150, 234, 233, 291)) {
            m_iSelectCharacter = 7;
        }

        if (KeyCommand.GetInstance().mouse_button(246, 233, 329, 292)) {
            m_iSelectCharacter = 8;
        }

        if (KeyCommand.GetInstance().mouse_button(340, 231, 423, 289)) {
            m_iSelectCharacter = 9;
        }

        if (KeyCommand.GetInstance().mouse_button(163, 298, 339, 317)) {
            bSelect = true;
        }

        if (bSelect) {
            m_pUser.InitUser(User._PLAYERTYPE_USER, m_iSelectCharacter);

            // Arcade: ResetGame rebuilds the fighter and sets seven lives, so the continue lives
            // must be assigned after it. The continue choice then picks the stage before SetEnemy
            // loads that stage and a fade-in starts.
            if (m_iGameMode == ARCADE_MODE) {
                ResetGame();

                SetGameState("STATE_GAME");

                if (m_bContinue) {
                    BackGround.GetInstance().SetStage(BackGround.GetInstance().m_iContinueStage);
                    m_iPlayerLife = m_iPlayerContinueLife;
                } else {
                    BackGround.GetInstance().SetStage(0);
                }

                BackGround.GetInstance().SetEnemy();
                InitFade(_ROUND_FADEOUT + 1);
            } else if (m_iGameMode == VS_MODE) {
                // VS starts at stage 1, so m_iCharacter[0] is the first opponent.
                BackGround.GetInstance().m_iStage = 1;

                for (int ii = 0; ii < MAX_PROCESS_CHARACTER; ii++) {
                    m_iCharacter[ii] = -1;
                }

                int iAdd = 0;

                // Pick distinct opponents, none equal to the player's own character
                while (iAdd < MAX_PROCESS_CHARACTER) {
                    boolean bEqual = false;

                    // The loop ends only after eight distinct ids other than the player's have
                    // been drawn, so GetRandom(User._CHARACTER_MAX) must be able to produce at
                    // least nine different values. Rejected draws simply retry.
                    int iCharacter = GameValue.GetInstance().GetRandom(User._CHARACTER_MAX);

                    for (int ic = 0; ic < MAX_PROCESS_CHARACTER; ic++) {
                        if (iCharacter == m_iCharacter[ic]) {
                            bEqual = true;
                        }

                        if (iCharacter == m_iSelectCharacter) {
                            bEqual = true;
                        }
                    }

                    if (!bEqual) {
                        m_iCharacter[iAdd] = iCharacter;
                        iAdd++;
                    }
                }

                // Practice skips the roulette and fights at once; InitGame then swaps in a random
                // opponent.
                if (m_bPractice) {
                    InitGame();
                } else {
                    InitStart();
                }
            } else if (m_iGameMode == SURVIVAL_MODE) {
                // Survival takes one random opponent, which may match the player's own character,
                // and stores it in slot 0 for InitGame.
                int iCharacter = GameValue.GetInstance().GetRandom(User._CHARACTER_MAX);

                m_iCharacter[0] = iCharacter;

                InitGame();
            }
        }
    }

    /**
     * Select screen: the background, then the portrait for the current choice at (30, 180), taken
     * from a 12-entry table indexed by character id.
     */
    void PutSelect() {
        Define.GetInstance().canvas.drawColor(Color.DKGRAY);
        Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.select, 255);

        int[] iResSelectCharacter = new int[]{
                R.drawable.select_0, R.drawable.select_1, R.drawable.select_2, R.drawable.select_3,
                R.drawable.select_4, R.drawable.select_5, R.drawable.select_6, R.drawable.select_7,
                R.drawable.select_8, R.drawable.select_9, R.drawable.select_10, R.drawable.select_11
        };

        Sprite.GetInstance().PutSprite(30, 180, iResSelectCharacter[m_iSelectCharacter], 255, false, true, false, true);

        PutText(240, 325, "点击此处开始", 20, true);
    }

    /**
     * Shows the roulette for the current stage. The opponent for this stage is loaded now, the
     * rotation marker points at slot stage minus one, and the start time lets PutStart show a
     * still grid for the first second.
     */
    void InitStart() {
        MusicPlayer.getInstance().BgmPlay(R.raw.select);

        m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, m_iCharacter[BackGround.GetInstance().m_iStage - 1]);
        m_pRotateAni._Init();

        SetGameState("STATE_GAMESTART");

        m_bRotate = true;
        m_iRotateCount = BackGround.GetInstance().m_iStage - 1;

        m_dGameProcessTime = System.currentTimeMillis();

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);
    }

    /**
     * Called after each won match. Stage 9 means all eight opponents have been beaten, which
     * starts the ending; otherwise the next roulette runs.
     */
    void NextStart() {
        BackGround.GetInstance().m_iStage++;
        if (BackGround.GetInstance().m_iStage >= 9) {
            m_bGameEnding = true;
            m_fEndingY = Define.GetInstance().GetScreenY() + 50;
            InitDemo();

            MusicPlayer.getInstance().BgmPlay(R.raw.ending);

            SetGameState("STATE_ENDING");
        } else {
            InitStart();
        }
    }

    /**
     * No input is taken while the roulette turns; once PutStart clears m_bRotate, any tap starts
     * the fight.
     */
    void ProcStart() {
        if (m_bRotate) {
        } else {
            if (KeyCommand.GetInstance().mouse_button(0, 0, (int)Define.GetInstance().GetScreenX(), (int)Define.GetInstance().GetScreenY())) {
                InitGame();
            }
        }
    }

    /**
     * Slots are laid out four per row at X 240, 291, 342 and 393. The next X would be 444, which
     * passes 393, so it wraps to 240 and Y rises by 52; eight slots fill rows at Y 112 and 164. In
     * the start sprite, frame 1 is an empty slot, frame 21 a filled slot, and a character portrait
     * is frame id + 2.
     */
    void PutStart() {
        Define.GetInstance().canvas.drawColor(Color.DKGRAY);

        m_pStart.DrawCenter(240, 160, 0, Rsc.GetInstance()._Start);

        int[] iResSelectCharacter = new int[]{
                R.drawable.select_0, R.drawable.select_1, R.drawable.select_2,
                R.drawable.select_3, R.drawable.select_4, R.drawable.select_5,
                R.drawable.select_6, R.drawable.select_7, R.drawable.select_8,
                R.drawable.select_9, R.drawable.select_10, R.drawable.select_11
        };

        Sprite.GetInstance().PutSprite(0, 160, iResSelectCharacter[m_iSelectCharacter], 255, false, false, false, true);

        // For the first 1000 ms a still grid is drawn. Stage 1 shows eight empty slots. Later
        // stages show the beaten opponents darkened by a 100-alpha overlay and the rest as empty
        // slots.
        if (System.currentTimeMillis() - m_dGameProcessTime < 1000) {
            float ix = 240;
            float iy = 112;

            if (BackGround.GetInstance().m_iStage < 2) {
                ix = 240;
                iy = 112;

                for (int ii = 0; ii < MAX_PROCESS_CHARACTER; ii++) {
                    m_pStart.Draw(ix, iy, 1, Rsc.GetInstance()._Start);

                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }

                return;
            } else {
                ix = 240;
                iy = 112;

                for (int ii = 0; ii < BackGround.GetInstance().m_iStage - 1; ii++) {
                    m_pStart.Draw(ix, iy, 21, Rsc.GetInstance()._Start);
                    m_pStart.Draw(ix + 6, iy + 6, m_iCharacter[ii] + 2, Rsc.GetInstance()._Start);

                    Sprite.GetInstance().PutSprite(ix, iy, R.drawable.characterblack, 100, false, false, false, false);

                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }

                // Walks the position forward past the beaten slots without drawing, so the empty
                // slots continue where those stopped. At stage 3 the empties start at (342, 112).
                ix = 240;
                iy = 112;

                for (int ii = 0; ii < BackGround.GetInstance().m_iStage - 1; ii++) {
                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }

                for (int ii = BackGround.GetInstance().m_iStage - 1; ii < MAX_PROCESS_CHARACTER; ii++) {
                    m_pStart.Draw(ix, iy, 1, Rsc.GetInstance()._Start);

                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }
            }
        } else {
            int ix = 240;
            int iy = 112;

            // After the first second, the animation plays in slot m_iRotateCount. m_bRotate is
            // cleared here when motion 0 ends, which unlocks ProcStart.
            if (m_bRotate) {
                if (BackGround.GetInstance().m_iStage < 2) {
                    for (int ii = 0; ii < MAX_PROCESS_CHARACTER; ii++) {
                        if (m_iRotateCount == ii) {
                            m_pRotateAni._Put(ix, iy, User._Dir_Right, m_pStart, Rsc.GetInstance()._Start);

                            if (m_pRotateAni._end_motion(0)) {
                                m_bRotate = false;
                            }
                        } else {
                            m_pStart.Draw(ix, iy, 1, Rsc.GetInstance()._Start);
                        }

                        ix += 51;
                        if (ix > 393) {
                            ix = 240;
                            iy += 52;
                        }
                    }
                } else {
                    ix = 240;
                    iy = 112;

                    for (int ii = 0; ii < BackGround.GetInstance().m_iStage - 1; ii++) {
                        m_pStart.Draw(ix, iy, 21, Rsc.GetInstance()._Start);
                        m_pStart.Draw(ix + 6, iy + 6, m_iCharacter[ii] + 2, Rsc.GetInstance()._Start);

                        Sprite.GetInstance().PutSprite(ix, iy, R.drawable.characterblack, 100, false, false, false, false);

                        ix += 51;
                        if (ix > 393) {
                            ix = 240;
                            iy += 52;
                        }
                    }

                    ix = 240;
                    iy = 112;

                    for (int ii = 0; ii < BackGround.GetInstance().m_iStage - 1; ii++) {
                        ix += 51;
                        if (ix > 393) {
                            ix = 240;
                            iy += 52;
                        }
                    }

                    for (int ii = BackGround.GetInstance().m_iStage - 1; ii < MAX_PROCESS_CHARACTER; ii++) {
                        if (m_iRotateCount == ii) {
                            m_pRotateAni._Put(ix, iy, User._Dir_Right, m_pStart, Rsc.GetInstance()._Start);

                            if (m_pRotateAni._end_motion(0)) {
                                m_bRotate = false;
                            }
                        } else {
                            m_pStart.Draw(ix, iy, 1, Rsc.GetInstance()._Start);
                        }

                        ix += 51;
                        if (ix > 393) {
                            ix = 240;
                            iy += 52;
                        }
                    }
                }
            } else {
                // After the roulette, the current slot is drawn filled and the others empty.
                // Portraits are placed for stages 1 up to the current one, including this stage's
                // opponent, and only the beaten ones get the dark overlay.
                for (int ii = 0; ii < MAX_PROCESS_CHARACTER; ii++) {
                    if (m_iRotateCount == ii) {
                        m_pStart.Draw(ix, iy, 21, Rsc.GetInstance()._Start);
                    } else {
                        m_pStart.Draw(ix, iy, 1, Rsc.GetInstance()._Start);
                    }

                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }

                ix = 240;
                iy = 112;

                for (int ii = 0; ii < BackGround.GetInstance().m_iStage; ii++) {
                    m_pStart.Draw(ix + 6, iy + 6, m_iCharacter[ii] + 2, Rsc.GetInstance()._Start);

                    ix += 51;
                    if (ix > 393) {
                        ix = 240;
                        iy += 52;
                    }
                }

                if (BackGround.GetInstance().m_iStage >= 2) {
                    ix = 240;
                    iy = 112;

                    for (int ii = 0; ii < BackGround.GetInstance().m_iStage - 1; ii++) {
                        Sprite.GetInstance().PutSprite(ix, iy, R.drawable.characterblack, 100, false, false, false, false);

                        ix += 51;
                        if (ix > 393) {
                            ix = 240;
                            iy += 52;
                        }
                    }
                }
            }

            PutText(240, 320, "点击开始", 25, true);
        }
    }

    /**
     * Demo fighters: two random characters placed 50 pixels from each edge, at full HP and with
     * cleared flags.
     */
    void InitDemo() {
        m_pUser.InitUser(User._PLAYERTYPE_USER, GameValue.GetInstance().GetRandom(User._CHARACTER_MAX));
        m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, GameValue.GetInstance().GetRandom(User._CHARACTER_MAX));

        m_pUser.m_fX = 50;
        m_pEnemy.m_fX = Define.GetInstance().GetScreenX() - 50;
        m_pUser.m_fY = Player._PLAYER_Y;
        m_pEnemy.m_fY = Player._PLAYER_Y;

        m_fPlayerHP = MAX_HP;
        m_fEnemyHP = MAX_HP;

        m_pUser.ClearFlag();
        m_pEnemy.ClearFlag();

        m_pUser.m_iAniNumber = 0;
        m_pEnemy.m_iAniNumber = 0;
    }

    /**
     * Sets up survival's next opponent. It is placed on the side away from the player, with X 240
     * as the divide, and given 70 HP instead of MAX_HP and a random character. It enters phase 3
     * directly, so no intro banners play. The frame timer returns to m_iGameSpeed.
     */
    void ResetEnemy() {
        if (m_pUser.m_fX > 240) {
            m_pEnemy.m_fX = 50;
        } else {
            m_pEnemy.m_fX = Define.GetInstance().GetScreenX() - 50;
        }
        m_pEnemy.m_fY = Player._PLAYER_Y;

        m_fEnemyHP = 70;

        m_pEnemy.ClearFlag();
        m_pEnemy.m_iAniNumber = 0;

        GameTimer.GetInstance().InitFrame(m_iGameSpeed);
        m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, GameValue.GetInstance().GetRandom(User._CHARACTER_MAX));
        m_iGameView = 3;
        m_iSurvivalStage++;
    }

    /**
     * Starts a fight in the fight world. Outside survival, m_iCharacter and the stage music table
     * are indexed by m_iStage minus one, so m_iStage must be 1 to 8. Round, wins, HP, zoom markers
     * and fighter states are reset, and phase 0 with alpha 255 plays the fade-in and banners
     * before the fight.
     */
    void InitGame() {
        EnemyManager.GetInstance().Release();
        EffectManager.GetInstance().Release();

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);

        m_pUser.SetDir(User._Dir_Right);
        m_pUser.m_bJangLife = false;
        m_pEnemy.m_bJangLife = false;
        m_pUser.m_fX = 50;
        m_pEnemy.m_fX = Define.GetInstance().GetScreenX() - 50;
        m_pUser.m_fY = Player._PLAYER_Y;
        m_pEnemy.m_fY = Player._PLAYER_Y;

        int[] ibg;

        if (m_iGameMode == SURVIVAL_MODE) {
            // Survival picks a random space background and random stage music; its opponent comes
            // from slot 0.
            ibg = new int[]{R.drawable.space01, R.drawable.space02, R.drawable.space03, R.drawable.space04, R.drawable.space05};

            m_iBackGround = ibg[GameValue.GetInstance().GetRandom(ibg.length)];
            int[] ibgm = new int[] {R.raw.stage1, R.raw.stage2, R.raw.stage3, R.raw.stage4, R.raw.stage5, R.raw.stage6, R.raw.stage7, R.raw.stage7};

            MusicPlayer.getInstance().BgmPlay(ibgm[GameValue.GetInstance().GetRandom(ibgm.length)]);

            m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, m_iCharacter[0]);
        } else {
            MusicPlayer.getInstance().BgmPlay(new int[]{R.raw.stage1,R.raw.stage2,R.raw.stage3,R.raw.stage4,R.raw.stage5,R.raw.stage6,R.raw.stage7,R.raw.stage7}[BackGround.GetInstance().m_iStage - 1]);

            m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, m_iCharacter[BackGround.GetInstance().m_iStage - 1]);

            // Background by opponent id: 0, 4 and 8 use stage5; 1 uses stage4; 2 and 11 use
            // stage2; 5 uses stage6; 6 uses stage7; 7 and 10 use stage3; and 9 uses stage8. Any
            // other id, such as 3, uses stage1.
            switch (m_iCharacter[BackGround.GetInstance().m_iStage - 1]) {
                case 0:
                case 4:
                case 8:
                    m_iBackGround = R.drawable.stage5;
                    break;
                case 1:
                    m_iBackGround = R.drawable.stage4;
                    break;
                case 2:
                case 11:
                    m_iBackGround = R.drawable.stage2;
                    break;
                case 5:
                    m_iBackGround = R.drawable.stage6;
                    break;
                case 6:
                    m_iBackGround = R.drawable.stage7;
                    break;
                case 7:
                case 10:
                    m_iBackGround = R.drawable.stage3;
                    break;
                case 9:
                    m_iBackGround = R.drawable.stage8;
                    break;
                default:
                    m_iBackGround = R.drawable.stage1;
                    break;
            }
        }

        m_iRound = 1;
        m_iPlayerWin = 0;
        m_iEnemyWin = 0;

        m_fPlayerHP = MAX_HP;
        m_fEnemyHP = MAX_HP;

        m_iGameView = 0;
        m_iAlpha = 255;

        // Survival puts the player at mid-screen and gives the opponent 70 HP, as ResetEnemy does.
        if (m_iGameMode == SURVIVAL_MODE) {
            m_pUser.m_fX = 240;
            m_fEnemyHP = 70;
        }

        SetGameState("STATE_GAMEWORLD");

        m_cGulZoom1 = 1.0f;
        m_iGulZoom1 = 0.0f;
        m_cGulZoom2 = 1.0f;
        m_iGulZoom2 = 0.0f;

        m_bGamingMenu = false;

        m_pUser.ClearFlag();
        m_pEnemy.ClearFlag();

        m_pUser.m_iDamageCount = 0;
        m_pEnemy.m_iDamageCount = 0;

        m_pUser.m_iAniNumber = 0;
        m_pEnemy.m_iAniNumber = 0;

        // Practice replaces the opponent with a random one and starts at phase 3, skipping the
        // fade-in and banners.
        if (m_bPractice) {
            m_pEnemy.InitUser(User._PLAYERTYPE_ENEMY, GameValue.GetInstance().GetRandom(User._CHARACTER_MAX));
            m_iGameView = 3;
        }
    }

    /**
     * Per-frame fight logic. The exit box at (219, 64)–(295, 93) returns to the title. In survival
     * only the player fighter is updated here; the crowd runs in GameProc.
     */
    void ProcGameWorld() {
        if (KeyCommand.GetInstance().mouse_button(219, 64, 295, 93)) {
            InitTitle();
        }

        m_pUser.ProcUser();

        if (m_iGameMode != SURVIVAL_MODE) {
            m_pEnemy.ProcUser();

            m_pUser.CheckEnemyCrash();
            m_pEnemy.CheckUserCrash();
        }

        switch (m_iGameView) {
            case 0:
                // Phase 0 lowers alpha by 2 per frame, so from 255 the fade-in lasts 128 frames
                // before the 2000 ms round banner.
                m_iAlpha -= 2;
                if (m_iAlpha <= 0) {
                    m_iGameView = 1;
                    m_dGameProcessTime = System.currentTimeMillis();
                    m_dGameProcessTimeDelay = 2000;
                }

                break;
            case 1:
                // The round banner grows by 5 percent per frame up to 100, about 20 frames, and
                // stays until 2000 ms have passed. Then the fight sound plays and the banner is
                // set to shrink.
                if (m_cGulZoom1 == 1.0f) {
                    m_iGulZoom1 += ZOOM_SPEED;
                    if (m_iGulZoom1 > 100.0f) {
                        m_iGulZoom1 = 100.0f;
                    }
                }

                long dNow = System.currentTimeMillis();

                if (dNow - m_dGameProcessTime >= m_dGameProcessTimeDelay) {
                    m_iGameView = 2;
                    m_dGameProcessTime = System.currentTimeMillis();
                    m_dGameProcessTimeDelay = 2000;

                    SoundManager.getInstance().PlaySound("FIGHT");

                    m_cGulZoom1 = 2.0f;
                }

                break;
            case 2:
                // The round banner shrinks back to 0 while the fight banner grows by 10 per frame
                // to 100. After another 2000 ms the fight begins with the fight banner shrinking.
                if (m_cGulZoom1 == 2.0f) {
                    m_iGulZoom1 -= ZOOM_SPEED;
                    if (m_iGulZoom1 < 0.0f) {
                        m_iGulZoom1 = 0.0f;
                        m_cGulZoom1 = 0.0f;
                    }
                }

                if (m_cGulZoom2 == 1.0f) {
                    m_iGulZoom2 += ZOOM_SPEED2;
                    if (m_iGulZoom2 > 100.0f) {
                        m_iGulZoom2 = 100.0f;
                    }
                }

                dNow = System.currentTimeMillis();

                if (dNow - m_dGameProcessTime >= m_dGameProcessTimeDelay) {
                    m_iGameView = 3;
                    m_cGulZoom2 = 2.0f;
                }

                break;
            case 3:
                // When no enemy remains, a new wave of m_iSurvivalStage enemies is added. Each
                // side, X -100 or X 480, is chosen by GetProbability(0.5). The next wave will be
                // one larger.
                if (m_iGameMode == SURVIVAL_MODE) {
                    if (!EnemyManager.GetInstance().IsEnemy()) {
                        for (int ii = 0; ii < m_iSurvivalStage; ii++) {
                            if (GameValue.GetInstance().GetProbability(0.5)) {
                                EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(4) + 1, -100, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 30, 1);
                            } else {
                                EnemyManager.GetInstance().AddEnemy(GameValue.GetInstance().GetRandom(4) + 1, 480, Player._PLAYER_Y, false, GameValue.GetInstance().GetRandom(30) + 30, 1);
                            }
                        }

                        m_iSurvivalStage++;
                    }
                }

                if (m_cGulZoom2 == 2.0f) {
                    m_iGulZoom2 -= ZOOM_SPEED2;
                    if (m_iGulZoom2 < 0.0f) {
                        m_iGulZoom2 = 0.0f;
                        m_cGulZoom2 = 0.0f;
                    }
                }

                // The opponent fighter gets AI only in non-practice VS and arcade matches, never
                // in survival.
                if (!m_bPractice && m_iGameMode != SURVIVAL_MODE) {
                    m_pEnemy.AIMove();
                    m_pEnemy.AIProc();
                }

                KeyCommand.GetInstance().InputCommand();

                m_pUser.KeyProc();

                break;
            case 4:
                // Knockout phase: input still runs. After the delay set by SubPlayerHP or
                // SubEnemyHP, survival either ends or brings the next opponent; one loss sends
                // message 1 to the activity's handler and returns to the title. Other modes
                // restore the frame timer and fade to black by 3 per frame. At full black, two
                // player wins open the winner screen, two enemy wins return to the title, and
                // otherwise the next round begins.
                KeyCommand.GetInstance().InputCommand();

                m_pUser.KeyProc();

                dNow = System.currentTimeMillis();

                if (dNow - m_dGameProcessTime >= m_dGameProcessTimeDelay) {
                    if (m_iGameMode == SURVIVAL_MODE) {
                        if (m_iEnemyWin >= 1) {
                            SDFighter2Activity.handler.sendEmptyMessage(1);
                            InitTitle();

                        } else {
                            ResetEnemy();
                        }
                    } else {
                        GameTimer.GetInstance().InitFrame(m_iGameSpeed);

                        m_iAlpha += 3;

                        if (m_iAlpha >= 255) {
                            if (m_iPlayerWin >= 2) {
                                InitWinner();
                            } else if (m_iEnemyWin >= 2) {
                                InitTitle();
                            } else {
                                ResetGame2();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draw order: the background (plus the stadium overlay in survival) and the practice move list
     * come first. Then HP bars and names, the exit label, and the kill count or win icons.
     * Survival enemies, opponent, player and touch keys follow, and the banner for the current
     * phase goes on top.
     */
    void PutGameWorld()
    {
        Define.GetInstance().canvas.drawColor(Color.DKGRAY);

        if (m_iGameMode == SURVIVAL_MODE) {
            Sprite.GetInstance().PutScreenSize(0, 0, m_iBackGround, 255);
            Sprite.GetInstance().PutScreenSize(0, 0, R.drawable.stadium, 255);
        } else {
            Sprite.GetInstance().PutScreenSize(0, 0, m_iBackGround, 255);
        }

        if (m_bPractice) {
            switch (m_iSelectCharacter) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 8:
                case 10:
                case 11:
                    PutText(240, 150, "绝招1 : ↓ → A or X", 20, true);
                    PutText(240, 180, "绝招12 : → ↓ A or X", 20, true);
                    PutText(240, 210, "绝招13 : ↓ ← B or Y", 20, true);
                    break;
                case 5:
                    PutText(240, 150, "绝招11 : ↓ → A or X", 20, true);
                    PutText(240, 180, "绝招12 : ↓ → B or Y", 20, true);
                    PutText(240, 210, "绝招13 : ↓ ← B or Y", 20, true);
                    break;
                case 6:
                case 9:
                    PutText(240, 150, "绝招11 : ↓ → A or X", 20, true);
                    PutText(240, 180, "绝招12 : → ↓ A or X", 20, true);
                    PutText(240, 210, "绝招13 : → ↓ B or Y", 20, true);
                    PutText(240, 240, "绝招14 : ↓ ← B or Y", 20, true);
                    break;
                default:
                    break;
            }
        }

        if (!m_bPractice) {
            Sprite.GetInstance().PutSprite(240, 90, R.drawable.kobar, 255, false, true, false, true);

            // HP bar width: HP is truncated to an int, turned into a percentage of MAX_HP, then
            // scaled to the bar sprite's width. For 250 HP that is 250 × 100 / 400 = 62 percent,
            // which is 124 pixels on a 200-pixel bar.
            int Hp1 = (int)m_fPlayerHP * 100 / MAX_HP;
            int Hp2 = Sprite.GetInstance().GetSpriteWidth(R.drawable.bar1) * Hp1 / 100;
            Sprite.GetInstance().PutSpriteReverse(201, 84, R.drawable.bar1, Hp2);


            if (m_iGameMode == SURVIVAL_MODE) {
                if (BackGround.GetInstance().m_bFaceView) {
                    // The survival bar reads the crowd enemy's HP from BackGround and appears only
                    // while its face view is on.
                    Hp1 = BackGround.GetInstance().m_iEnemyHP * 100 / BackGround.GetInstance().m_iEnemyHPMAX;
                    Hp2 = Sprite.GetInstance().GetSpriteWidth(R.drawable.hpbar) * Hp1 / 100;
                    Sprite.GetInstance().PutSpriteLength(278, 84, R.drawable.bar2, Hp2);
                }
            } else {
                Hp1 = (int)m_fEnemyHP * 100 / MAX_HP;
                Hp2 = Sprite.GetInstance().GetSpriteWidth(R.drawable.bar2) * Hp1 / 100;
                Sprite.GetInstance().PutSpriteLength(278, 84, R.drawable.bar2, Hp2);
            }

            PutText(26, 97, "玩家", 20, false);
            PutText(405, 97, "对手", 20, false);
        }

        PutText(240, 100, "退出", 25, true);

        if (m_iGameMode == SURVIVAL_MODE) {
            PutText(240, 135, "杀敌数 " + m_iKillCount, 16, true);
        } else {
            // Player win icons run leftwards from X 190 and enemy icons rightwards from X 290, 23
            // pixels apart.
            int iwinx = 190;
            if (m_iPlayerWin >= 1) {
                for (int ii = 0; ii < m_iPlayerWin; ii++) {
                    Sprite.GetInstance().PutSprite(iwinx, 111, R.drawable.winicon1, 255, false, true, false, false);
                    iwinx -= 23;
                }
            }

            iwinx = 290;
            if (m_iEnemyWin >= 1) {
                for (int ii = 0; ii < m_iEnemyWin; ii++) {
                    Sprite.GetInstance().PutSprite(iwinx, 111, R.drawable.winicon2, 255, false, true, false, false);
                    iwinx += 23;
                }
            }
        }

        if (m_iGameMode == SURVIVAL_MODE) {
            DrawCombo();

            EnemyManager.GetInstance().DrawEnemy();
        }

        // The opponent is drawn before the player, so the player stays in front.
        if (m_iGameMode != SURVIVAL_MODE) {
            m_pEnemy.PutUser();
        }

        m_pUser.PutUser();

        Player.getInstance().PutKey();

        // Interface sprite indexes follow InitGameMain: round − 1 selects the round 1 to 3 banner,
        // 3 is the fight banner and 4 the knockout banner. Zoom percentages are passed as
        // fractions.
        switch (m_iGameView) {
            case 0:
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, m_iAlpha);
                break;
            case 1:
                if (m_iGameMode != SURVIVAL_MODE) {
                    if (m_iRound >= 1 && m_iRound <= 3) {
                        m_pInterface.doDrawZoom(240, 160, true, false, true, m_iRound - 1, false, m_iGulZoom1 * 0.01f);
                    }
                }
                break;
            case 2:
                if (m_iGameMode != SURVIVAL_MODE) {
                    if (m_iRound >= 1 && m_iRound <= 3) {
                        if (m_cGulZoom1 == 2.0f) {
                            m_pInterface.doDrawZoom(240, 160, true, false, true, m_iRound - 1, false, m_iGulZoom1 * 0.01f);
                        }
                    }
                }

                m_pInterface.doDrawZoom(240, 160, true, false, true, 3, false, m_iGulZoom2 * 0.01f);
                break;
            case 3:
                if (m_cGulZoom2 == 2.0f) {
                    m_pInterface.doDrawZoom(240, 160, true, false, true, 3, false, m_iGulZoom2 * 0.01f);
                }
                break;
            case 4:
                m_pInterface.DrawSprIndex(240, 160, true, false, true, 4, false, 255);
                Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, m_iAlpha);
                break;
            default:
                break;
        }
    }

    /**
     * Damage to the player is ignored in practice and once the round is decided (phase 4), so only
     * one knockout counts per round. At zero HP the round ends with phase 4, a frame timer of 25
     * outside survival, a hit animation and the lose sound. The enemy gains a win, and a 3000 ms
     * wait follows before ProcGameWorld resolves the result.
     */
    void SubPlayerHP(float fHP) {
        if (!m_bPractice) {
            if (m_iGameView != 4) {
                m_fPlayerHP -= fHP;

                if (m_fPlayerHP <= 0.0f) {
                    m_fPlayerHP = 0.0f;
                    m_iGameView = 4;

                    if (m_iGameMode != SURVIVAL_MODE) {
                        GameTimer.GetInstance().InitFrame(25);
                    }

                    m_pUser.SetDamage(User._DAMAGE_TYPE_1, m_pUser.GetDir(), 0.0f);

                    SoundManager.getInstance().PlaySound("YOULOSE");

                    m_iEnemyWin++;
                    m_dGameProcessTime = System.currentTimeMillis();
                    m_dGameProcessTimeDelay = 3000;
                    m_iAlpha = 0;
                }
            }
        }
    }

    /**
     * Works like SubPlayerHP but for the opponent. Survival counts a kill instead of a round win
     * and leaves the frame timer unchanged.
     */
    void SubEnemyHP(float fHP) {
        if (!m_bPractice) {
            if (m_iGameView != 4) {
                m_fEnemyHP -= fHP;

                if (m_fEnemyHP <= 0.0f) {
                    if (m_iGameMode == SURVIVAL_MODE) {
                        m_iKillCount++;
                    } else {
                        GameTimer.GetInstance().InitFrame(25);

                        m_iPlayerWin++;
                    }

                    m_iGameView = 4;
                    m_fEnemyHP = 0;

                    m_pEnemy.SetDamage(User._DAMAGE_TYPE_1, m_pEnemy.GetDir(), 0.0f);

                    SoundManager.getInstance().PlaySound("YOUWIN");

                    m_dGameProcessTime = System.currentTimeMillis();
                    m_dGameProcessTimeDelay = 3000;
                    m_iAlpha = 0;
                }
            }
        }
    }

    /**
     * Sets up the winner screen: the portrait starts at X 480, the wait is 5000 ms and the fade
     * alpha starts at 0.
     */
    void InitWinner() {
        m_iWinnerX = 480;
        m_dGameProcessTime = System.currentTimeMillis();
        m_dGameProcessTimeDelay = 5000;
        m_iAlpha = 0;

        GameValue.GetInstance().SetMouseButtonUp(0, false);
        GameValue.GetInstance().SetMouseButtonUp(1, false);

        SetGameState("STATE_WINNER");
    }

    /**
     * The portrait slides 4 pixels per frame from 480 to 240, taking 60 frames. After 5000 ms the
     * screen fades by 3 per frame, and once past 255 NextStart moves to the next opponent or to
     * the ending.
     */
    void ProcWinner() {
        if (m_iWinnerX > 240) {
            m_iWinnerX -= 4;
        }

        if (System.currentTimeMillis() - m_dGameProcessTime >= m_dGameProcessTimeDelay) {
            m_iAlpha += 3;

            if (m_iAlpha > 255) {
                m_iAlpha = 255;
                NextStart();
            }
        }
    }

    /**
     * Draws the winner banner centred and the chosen character's winner image at its sliding X,
     * taken from a 12-entry table. The fade overlay is added once the wait has passed.
     */
    void PutWinner() {
        int[] iResSelectCharacter = new int[]{
                R.drawable.winner_0, R.drawable.winner_1, R.drawable.winner_2, R.drawable.winner_3,
                R.drawable.winner_4, R.drawable.winner_5, R.drawable.winner_6, R.drawable.winner_7,
                R.drawable.winner_8, R.drawable.winner_9, R.drawable.winner_10, R.drawable.winner_11
        };

        Sprite.GetInstance().PutSprite(240, 160, R.drawable.winner, 255, false, true, false, true);

        Sprite.GetInstance().PutSprite(m_iWinnerX, 160, iResSelectCharacter[m_iSelectCharacter], 255, false, true, false, true);

        if (System.currentTimeMillis() - m_dGameProcessTime >= m_dGameProcessTimeDelay) {
            Sprite.GetInstance().PutScreenSize2(0, 0, R.drawable.black, m_iAlpha);
        }
    }

    void SaveOption() {
        // No Use
    }

    void LoadOption() {
        // No Use
    }

    /**
     * Writes three files: coins, the continue point as "stage,lives", and the options as
     * "difficulty,speed,music,sound,pad". Any exception ends saving silently, so the later files
     * are not written.
     */
    void SaveGame() {
        try {
            FileIO.GetInstance().SaveString("coin2.cfg", "" + m_iMyCoin);
            FileIO.GetInstance().SaveString("Continue2.cfg", BackGround.GetInstance().m_iContinueStage + "," + m_iPlayerLife);
            FileIO.GetInstance().SaveString("Option.cfg",
                    m_iDifficult + "," + m_iGameSpeed + "," + MusicPlayer.getInstance().g_iBGM + "," + SoundManager.getInstance().g_iSOUNDFLAG + "," + m_iPadType);
        } catch (Exception e) {
        }
    }

    /**
     * Reads back the SaveGame files in the same field order and stops at the first exception. An
     * empty or non-numeric coin file skips everything after it, and a short options file keeps the
     * values already set. The continue stage is set to -1 before parsing, so an empty continue
     * file means no continue point. The frame timer is updated right after the speed is read.
     */
    void LoadGame() {
        try {
            String szText = FileIO.GetInstance().LoadString("coin2.cfg");

            m_iMyCoin = Integer.parseInt(szText);

            szText = FileIO.GetInstance().LoadString("Continue2.cfg");

            BackGround.GetInstance().m_iContinueStage = -1;

            if (szText.length() > 0) {
                String[] szGame = szText.split(",");

                BackGround.GetInstance().m_iContinueStage = Integer.parseInt(szGame[0]);

                Define.GetInstance().DebugLog(BackGround.GetInstance().m_iContinueStage+"");

                m_iPlayerContinueLife = Integer.parseInt(szGame[1]);
            }

            szText = FileIO.GetInstance().LoadString("Option.cfg");

            if (szText.length() > 0) {
                String[] szGame = szText.split(",");
                m_iDifficult = Integer.parseInt(szGame[0]);
                m_iGameSpeed = Integer.parseInt(szGame[1]);
                MusicPlayer.getInstance().g_iBGM = Integer.parseInt(szGame[2]);
                SoundManager.getInstance().g_iSOUNDFLAG = Integer.parseInt(szGame[3]);

                GameTimer.GetInstance().InitFrame(m_iGameSpeed);

                m_iPadType = Integer.parseInt(szGame[4]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The index of each name is the state number used by the switches in GameProc and GameDraw, so
     * reordering this array changes which case runs for each state.
     */
    String[] StateStr={"STATE_LOADING", "STATE_LOGO", "STATE_TITLE", "STATE_CREDIT", "STATE_GAME", "STATE_ENDING"
            , "STATE_SELECT", "STATE_GAMESTART", "STATE_GAMEWORLD", "STATE_WINNER"
    };

    /**
     * Filled by the constructor from StateStr and read by SetGameState.
     */
    Hashtable<String, Integer> Stateht = new Hashtable<String, Integer>();
}
