/*
 * Hosts the game on Android. onCreate sets up a full-screen landscape window, initializes the
 * leaderboard service, picks an ad banner by country and stores a MyHandler in the static handler
 * field. Game code posts message 1 to that handler, and SendScore then submits the kill count to
 * the leaderboard for the current difficulty. The back key asks for confirmation and, on yes,
 * saves the game, releases sound and music and ends the process.
 */
package com.galmeto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.imadpush.ad.poster.AppPosterManager;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class SDFighter2Activity extends Activity implements AdHttpListener {

    static final String gameID = "YOUR_GAME_ID";  
    static final String gameName = "sdfighter2";
    static final String gameKey = "YOUR_GAME_KEY";
    static final String gameSecret = "YOUR_GAME_SECRET";
    
    /**
     * Assigned in each onCreate and null before that. As an inner-class handler it is tied to the
     * activity instance that created it.
     */
    static MyHandler handler;
    
    private MobileAdView mobileAd = null;
    private AdView adMob = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
        OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID);
        OpenFeint.initialize(this,  settings,  new OpenFeintDelegate() { });
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Android requires requestWindowFeature to come before setContentView and throws
        // otherwise, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);   
        
        // This reads the country, not the language: Korea gets the MobileAd banner and
        // STATE_KOREA, every other country gets the AdMob view and STATE_OTHER.
        String country = getResources().getConfiguration().locale.getCountry();
        if( country.equals("KR"))	// KOREA MOBILEAD 
        {
        	GameMain.GetInstance().m_iSTATE = GameMain.STATE_KOREA;
        	
        	AdConfig.setClientId("YOUR_CLIENT_ID");
        	mobileAd = findViewById(R.id.adview);
        	mobileAd.setAdListener(this);
        }
        else
        {
        	GameMain.GetInstance().m_iSTATE = GameMain.STATE_OTHER;
            
        	adMob = findViewById(R.id.adView);
    		adMob.setVisibility(View.VISIBLE);    		
    		adMob.loadAd(new AdRequest());
        }

        handler = new MyHandler();
        new AppPosterManager(this, true);
    }

    public static void OpenRanking()
    {
    	Dashboard.openLeaderboards();
    }

    /**
     * This is the listener of the MobileAd banner. adMob is null on that path unless an earlier
     * failure created it, so a later success hides the fallback banner again.
     */
    @Override
    public void didDownloadAd_AdListener()
	{
    	if (adMob != null)
    		adMob.setVisibility(View.INVISIBLE);
	}

    @Override
	public void failedDownloadAd_AdListener(int errorCode, String message)
	{
		// Falls back to the AdMob view whenever the Korean banner fails, and each failure issues a
		// new ad request.
		adMob = findViewById(R.id.adView);
		adMob.setVisibility(View.VISIBLE);    		
		adMob.loadAd(new AdRequest());
	}

    /**
     * ilevel must be 0 to 3 to index mLeaderboardID. The callbacks only set the activity result,
     * and a failure also shows a short toast with the error text.
     */
    void SendScore(int ilevel, int iscore)
    {
    	Score s = new Score( iscore, null);
    	Leaderboard l = new Leaderboard(mLeaderboardID[ilevel]);
    	
    	s.submitTo(l, new Score.SubmitToCB() {
    		@Override
    		public void onSuccess(boolean newHighScore) {
    			setResult(Activity.RESULT_OK);
    		}
    		@Override
    		public void onFailure(String exceptionMessage) {
    			Toast.makeText(SDFighter2Activity.this, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
    			setResult(Activity.RESULT_CANCELED);
    		}
    		});
    }

	// Leaderboards indexed by difficulty level
	String mLeaderboardID[] = {
								"1006967",
								"1006977",
								"1006987",
								"1006997",
							
	};
     
    @Override
    public void onDestroy() {
    	super.onDestroy();    	
    	// The ad views are destroyed and their references dropped, so the destroyed activity keeps
    	// none.
    	if (this.mobileAd != null) 
    	{
    		this.mobileAd.destroy();
    		this.mobileAd = null;    		    		
    	}
    	if (this.adMob != null) 
    	{
    		this.adMob.destroy();
    		this.adMob = null;
    	}
    	
    	OpenFeint.onExit(); // at app close.
    }
    
    @Override
    protected void onPause() { 
    	super.onPause(); 
    	OpenFeint.onPause(); // at app pause.
    } 

    @Override
    protected void onStop() { 
    	super.onStop(); 
    }

    @Override
    protected void onResume() { 
    	super.onResume(); 
    	OpenFeint.onResume(); // at app resume.
    } 

    @Override
    protected void onRestart() { 
    	super.onRestart(); 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back opens a dialog and returns false without calling super.onKeyDown, so the default
    	// back handling does not run for that press; every other key goes to super.
    	if (event.getAction() == KeyEvent.ACTION_DOWN) 
    	{
    		switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK: 
    			{
    				AlertDialog.Builder ab = new AlertDialog.Builder(this); 
    				// setCancelable(false) means the dialog closes only through its two buttons.
    				ab.setMessage("确认要退出游戏么？")   
    				.setCancelable(false) 
    				.setPositiveButton("是", new DialogInterface.OnClickListener()  { 
    					public void onClick(DialogInterface dialog, int which)
    					{  
    						dialog.cancel();
    						// Saving and releasing the audio must come first, because System.exit
    						// ends the process and never returns.
    						GameMain.GetInstance().SaveGame();
    						SoundManager.getInstance().Release();
    				    	 	MusicPlayer.getInstance().Release();
    						System.exit(0);

						}  
    				}).setNegativeButton("否", new DialogInterface.OnClickListener() 
    				{ 
    					public void onClick(DialogInterface dialog, int which) 
    					{ 
    						dialog.cancel(); 
    					}
    				}); 
    				AlertDialog alert = ab.create();
    				alert.setIcon(R.drawable.icon); 	
    				alert.show();
    				return false;
    			}
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    // SOCIAL
 	class MyHandler  extends Handler
 	{
 		@Override
 		public void handleMessage(Message msg)
 		{
 			switch(msg.what)
 			{
 			case 1:
 				{
 					// Difficulty picks leaderboard index 0 to 3; any other difficulty value
 					// submits nothing.
 					if( GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_EASY )
 						SendScore( 0, GameMain.GetInstance().m_iKillCount );
 					else if( GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_NORMAL )
 						SendScore( 1, GameMain.GetInstance().m_iKillCount );
 					else if( GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_HARD )
 						SendScore( 2, GameMain.GetInstance().m_iKillCount );
 					else if( GameMain.GetInstance().m_iDifficult == GameMain._DIFFICULT_VERYHARD )
 						SendScore( 3, GameMain.GetInstance().m_iKillCount );

 					break;
 				}
 			}
 			super.handleMessage(msg);
 		}
 	}
}
