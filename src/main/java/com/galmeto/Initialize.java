/*
 * Runs one step of startup loading per call, chosen by GameMain.m_iLoadingOrder. Steps 0 to 9 each
 * end with GameMain.AddLoading: step 0 sets up the screen and loads the animation and sprite of
 * one randomly chosen character, step 1 decodes the character portraits and the start image from
 * assets into Rsc, and steps 2 to 9 do nothing else. Step 10 checks the stored phone ID, ends the
 * process for an unregistered device, and otherwise resets and initializes game state, sound and
 * key commands before entering STATE_LOGO.
 */
package com.galmeto;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;

public class Initialize
{
	private static Initialize m_Instance = new Initialize();  		// 자기 자신의 객체 생성
	
	/** 
	 * 객체 얻기
	 * 
	 * <p>객체 포인터 반환
	 * 
	 */
	public static Initialize GetInstance()
	{
		return m_Instance;
	}
	
	/**
	 * Index into both resource tables in step 0, in the range 0 to 11.
	 */
	int m_iRandomCharacter;
	
	void Init()
	{
		switch(GameMain.GetInstance().m_iLoadingOrder)
		{
			case 0: // 메모리 생성
			{
				Define.GetInstance().SetScreen();
				
				final int[] CharacterResource = {
					R.raw.ryu_spr, 					// 0
					R.raw.ken_spr, 					// 1
					R.raw.chunli_spr, 				// 2
					R.raw.sakura_spr, 				// 3
					R.raw.morrigan_spr, 			// 4
					R.raw.leilei_spr, 				// 5
					R.raw.felicia_spr, 				// 6
					R.raw.tabasa_spr, 				// 7
					R.raw.zangief_spr, 				// 8
					R.raw.ibuki_spr, 				// 9
					R.raw.akuma_spr, 				// 10
					R.raw.dan_spr,	 				// 11
				};
				
				// GetRandom(12) yields 0 to 11, and the same index picks from AnimationResource
				// below, so both tables must keep the same length and order.
				m_iRandomCharacter = GameValue.GetInstance().GetRandom(CharacterResource.length);
				
				final int[] AnimationResource = {
					R.raw.ryu_ani, 					// 0
					R.raw.ken_ani, 					// 1
					R.raw.chunli_ani, 				// 2
					R.raw.sakura_ani, 				// 3
					R.raw.morrigan_ani, 			// 4
					R.raw.leilei_ani, 				// 5
					R.raw.felicia_ani, 				// 6
					R.raw.tabasa_ani, 				// 7
					R.raw.zangief_ani, 				// 8
					R.raw.ibuki_ani, 				// 9
					R.raw.akuma_ani, 				// 10
					R.raw.dan_ani,	 				// 11
				};
				
				// 캐릭터 선정 (랜덤)
				Rsc.GetInstance().m_pRandomCharacterAni.AniLoad(AnimationResource[m_iRandomCharacter]);
				Rsc.GetInstance().m_pRandomCharacterSpr.Load(CharacterResource[m_iRandomCharacter]);
				
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 1: // 로딩 이미지
			{
				// One slot per asset opened below, so the finally block can close each stream
				// opened.
				BufferedInputStream buf[] = new BufferedInputStream[13]; 
				
				try
				{
					AssetManager am = GameView.mContext.getResources().getAssets( );
					
					// If any open throws, the assets after it are skipped and their Rsc fields
					// keep earlier values; the exception is swallowed and loading still advances.
					buf[0] = new BufferedInputStream(am.open("akuma.png"));
					Rsc.GetInstance()._Akuma  = BitmapFactory.decodeStream(buf[0]);
					
					buf[1] = new BufferedInputStream(am.open("ryu.png"));
					Rsc.GetInstance()._Ryu  = BitmapFactory.decodeStream(buf[1]);
					
					buf[2] = new BufferedInputStream(am.open("ken.png"));
					Rsc.GetInstance()._Ken  = BitmapFactory.decodeStream(buf[2]);
					
					buf[3] = new BufferedInputStream(am.open("dan.png"));
					Rsc.GetInstance()._Dan  = BitmapFactory.decodeStream(buf[3]);
					
					buf[4] = new BufferedInputStream(am.open("chunli.png"));
					Rsc.GetInstance()._Chunli  = BitmapFactory.decodeStream(buf[4]);
					
					buf[5] = new BufferedInputStream(am.open("sakura.png"));
					Rsc.GetInstance()._Sakura  = BitmapFactory.decodeStream(buf[5]);
					
					buf[6] = new BufferedInputStream(am.open("morrigan.png"));
					Rsc.GetInstance()._Morrigan  = BitmapFactory.decodeStream(buf[6]);
					
					buf[7] = new BufferedInputStream(am.open("leilei.png"));
					Rsc.GetInstance()._Leilei  = BitmapFactory.decodeStream(buf[7]);
					
					buf[8] = new BufferedInputStream(am.open("felicia.png"));
					Rsc.GetInstance()._Felicia  = BitmapFactory.decodeStream(buf[8]);
					
					buf[9] = new BufferedInputStream(am.open("tabasa.png"));
					Rsc.GetInstance()._Tabasa  = BitmapFactory.decodeStream(buf[9]);
					
					buf[10] = new BufferedInputStream(am.open("zangief.png"));
					Rsc.GetInstance()._Zangief  = BitmapFactory.decodeStream(buf[10]);
					
					buf[11] = new BufferedInputStream(am.open("ibuki.png"));
					Rsc.GetInstance()._Ibuki  = BitmapFactory.decodeStream(buf[11]);
					
					buf[12] = new BufferedInputStream(am.open("start.png"));
					Rsc.GetInstance()._Start  = BitmapFactory.decodeStream(buf[12]);
					
				}
				catch (Exception e){}
				finally
				{
					// Closes each stream opened before any failure; slots never reached stay null
					// and are skipped.
					for (int i = 0; i < buf.length; i++)
					{
						try { if (buf[i] != null) buf[i].close(); } catch (Exception e){}
					}
				}
				
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 2:
			{
				
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 3:
			{
				
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 4:
			{
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 5:
			{
				
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 6:
			{
				GameMain.GetInstance().AddLoading();
			}
			break;
			
			case 7:
				GameMain.GetInstance().AddLoading();
			break;
			
			case 8:
				
				GameMain.GetInstance().AddLoading();
			break;
			
			case 9:
				
				GameMain.GetInstance().AddLoading();
			break;
			
			case 10:
			{
				// 폰 아이디 판별
				FileIO.GetInstance().Init();
				// Must follow FileIO.Init, which sets the storage path and the device ID this
				// check uses.
				FileIO.GetInstance().CheckPhoneID();
				
				// -1 means the stored ID belongs to another device, so the whole process ends
				// here.
				if(FileIO.GetInstance().m_iMyRegister == -1)
				{
					// 게임 종료
					System.exit(0);
					return;
				}
				
				// This last step does not call AddLoading, so the loading order stops advancing at
				// 10.
				GameMain.GetInstance().ResetGame();
				GameMain.GetInstance().InitGameMain();
				
				SoundManager.getInstance().InitSound(); // 사운드 Id 셋팅
				
				GameMain.GetInstance().SetGameState("STATE_LOGO");
				
				KeyCommand.GetInstance().InitKeyCommand();
				GameMain.GetInstance().Init();
				
				GameMain.GetInstance().m_iLogoOrder = 1;
				GameMain.GetInstance().m_iLogoAlpha = 0;
				
				GameMain.GetInstance().InitDemo();
			}
			break;
		}
	}
	
	void InitEffect()
	{
	}
}
