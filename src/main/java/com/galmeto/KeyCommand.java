/*
 * Turns presses on an on-screen pad into fighting-game commands. Each frame InputCommand polls the
 * four direction keys through Player's hit tests and appends a code for every newly pressed key (2
 * down, 4 left, 6 right, 8 up) to CommandStream. _CommandCheck then matches the newest two to four
 * codes against _KeyType and returns a number from the table InitKeyCommand builds out of
 * CommandName. InitKeyCommand must run once before any match is attempted. The A to D action keys
 * are read separately, with rectangles that depend on the game mode.
 */
package com.galmeto;

import java.util.Hashtable;

public class KeyCommand {
	/**
	 * Created eagerly at class load, so every caller of GetInstance shares this one instance and
	 * its input history.
	 */
	private static KeyCommand m_Instance = new KeyCommand(); 
	
	/**
	 * Maps each CommandName entry to its position plus one, so numbers run 1 to 11 and 0 stays
	 * free to mean no command; it is null until InitKeyCommand runs, and matching before that
	 * throws.
	 */
	Hashtable<String, Integer> ht;
	
	/**
	 * The order here, not the order in _KeyType, sets the returned numbers: _COMMAND_LEFT_DASH is
	 * 1, _COMMAND_SKILL3 is 5 and _COMMAND_RIGHT_SPECIAL2 is 11.
	 */
	String CommandName[] = {
								"_COMMAND_LEFT_DASH", 
								"_COMMAND_RIGHT_DASH",
								"_COMMAND_LEFT_SKILL1", 
								"_COMMAND_RIGHT_SKILL1",
								"_COMMAND_SKILL3",
								"_COMMAND_LEFT_SKILL2", 
								"_COMMAND_RIGHT_SKILL2",
								"_COMMAND_LEFT_SPECIAL1",
								"_COMMAND_RIGHT_SPECIAL1",
								"_COMMAND_LEFT_SPECIAL2",
								"_COMMAND_RIGHT_SPECIAL2",
							};

	int MAX_INPUT_SKILL = 15;	
	/**
	 * Holds direction codes in press order; CommandCount is the next write slot, and _CommandCheck
	 * reads only the slots below it.
	 */
	int CommandStream[] = new int[MAX_INPUT_SKILL];
	int CommandCount = 0;
	/**
	 * Time counts InputCommand calls, and Time2 stores the Time of the last call with a direction
	 * held; together they drive the idle reset.
	 */
	int Time = 0; 
	int Time2 = 0; 
	int Time3 = 0; 
	int Time4 = 0; 
	/**
	 * Per-direction flags for whether the key was held on the last call, so a key held across
	 * frames is recorded only once.
	 */
	int up = 0;
	int dn = 0;
	int lt = 0;
	int rt = 0;
	
	// Key sequences, most recent key first
	int _KeyType[][] = {
							{4, 4},   // _COMMAND_LEFT_DASH
							{6, 6},	  // _COMMAND_RIGHT_DASH
							{4, 2},   // _COMMAND_LEFT_SKILL1
							{6, 2},	  // _COMMAND_RIGHT_SKILL1
							{2, 4},   // _COMMAND_LEFT_SKILL2
							{2, 6},	  // _COMMAND_RIGHT_SKILL2
							{2, 2},   // _COMMAND_SKILL3
							{4, 2, 6, 2},   // _COMMAND_LEFT_SPECIAL2
							{6, 2, 4, 2},	// _COMMAND_RIGHT_SPECIAL2
							{4, 6, 4},   // _COMMAND_LEFT_SPECIAL1
							{6, 4, 6},	 // _COMMAND_RIGHT_SPECIAL1
	};

	/**
	 * Touch areas for pad buttons: 0-5 are the direction keys (40 px square via keySize), 8-13 are
	 * the action keys (50 px square), chosen by game mode.
	 */
	int kx[] = {0, 40, 80, 0, 40, 80, 0, 80, 378, 430, 378, 430, 378, 430};
	int ky[] = {200, 200, 200, 240, 280, 240, 280, 280, 218, 218, 270, 270, 242, 242};
	int keySize = 40;

	public static KeyCommand GetInstance()
	{
		return m_Instance;
	}
	
	
	void InitKeyCommand() {
		ht = new Hashtable<String, Integer>();
		for (int i = 0; i < CommandName.length; i++) {
			ht.put(CommandName[i], (i + 1));
		}
	}
	
	/**
	 * Throws a NullPointerException if name is not one of the entries in CommandName.
	 */
	int GetCommand(String name) {
		return ht.get(name);
	}

	/**
	 * Clears the history and both timers; because Time2 returns to 0, the idle reset stays off
	 * until a direction is pressed again.
	 */
	void InitCommand()
	{
		for (int i = 0; i < MAX_INPUT_SKILL; i++) CommandStream[i] = 0;
		Time = 0;
		Time2 = 0;
		CommandCount = 0;
	}

	boolean LTKey() { 
		// Direction keys use keySize squares. This one spans from kx[3],ky[3] to 40 px beyond,
		// that is (0,240)-(40,280), and counts as pressed if CheckButton hits for index 0 or 1.
		if( Player.getInstance().CheckButton(0, kx[3], ky[3], kx[3] + keySize, ky[3] +keySize) == true ||
			Player.getInstance().CheckButton(1, kx[3], ky[3], kx[3] + keySize, ky[3] + keySize) == true  )
			return true;

		return false;
	}
		
	boolean RTKey() { 
		if( Player.getInstance().CheckButton(0, kx[5], ky[5], kx[5] + keySize, ky[5] +keySize) == true ||
			Player.getInstance().CheckButton(1, kx[5], ky[5], kx[5] + keySize, ky[5] + keySize) == true  )
			return true;

		return false;
	}
	
	boolean UPKey() { 
		if( Player.getInstance().CheckButton(0, kx[1], ky[1], kx[1] + keySize, ky[1] +keySize) == true ||
			Player.getInstance().CheckButton(1, kx[1], ky[1], kx[1] + keySize, ky[1] + keySize) == true  )
			return true;

		return false;
	}
	
	boolean UPRTKey() { 
		if( Player.getInstance().CheckButton(0, kx[2], ky[2], kx[2] + keySize, ky[2] +keySize) == true ||
				Player.getInstance().CheckButton(1, kx[2], ky[2], kx[2] + keySize, ky[2] + keySize) == true  )
			return true;
 
		return false;
	}
	
	boolean UPLTKey() { 
		if( Player.getInstance().CheckButton(0, kx[0], ky[0], kx[0] + keySize, ky[0] +keySize) == true ||
				Player.getInstance().CheckButton(1, kx[0], ky[0], kx[0] + keySize, ky[0] + keySize) == true  )
			return true;

		return false;
	}
	
	boolean DNKey() { 
		if( Player.getInstance().CheckButton(0, kx[4], ky[4], kx[4] + keySize, ky[4] +keySize) == true ||
				Player.getInstance().CheckButton(1, kx[4], ky[4], kx[4] + keySize, ky[4] + keySize) == true  )
			return true;

		return false;
	}
	
	
	
	/**
	 * Versus and survival use the button at index 8; every other mode uses index 12.
	 */
	boolean AKey()
	{
		if( GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE || GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)
		{
			// Index 8 gives the square (378,218)-(428,268); the other branch uses index 12, which
			// is (378,242)-(428,292).
			if( Player.getInstance().CheckButton(0, kx[8], ky[8], kx[8] + 50, ky[8] +50) == true ||
				Player.getInstance().CheckButton(1, kx[8], ky[8], kx[8] + 50, ky[8] + 50) == true  )
				return true;
		}
		else
		{		
			if( Player.getInstance().CheckButton(0, kx[12], ky[12], kx[12] + 50, ky[12] +50) == true ||
					Player.getInstance().CheckButton(1, kx[12], ky[12], kx[12] + 50, ky[12] + 50) == true  )
				return true;
		}

		return false;
	}
	boolean BKey()
	{		
		if(	GameMain.GetInstance().m_iGameMode == GameMain.VS_MODE || GameMain.GetInstance().m_iGameMode == GameMain.SURVIVAL_MODE)
		{
			if( Player.getInstance().CheckButton(0, kx[9], ky[9], kx[9] + 50, ky[9] +50) == true ||
					Player.getInstance().CheckButton(1, kx[9], ky[9], kx[9] + 50, ky[9] + 50) == true  )
				return true;			
		}
		else
		{		
			if( Player.getInstance().CheckButton(0, kx[13], ky[13], kx[13] + 50, ky[13] +50) == true ||
					Player.getInstance().CheckButton(1, kx[13], ky[13], kx[13] + 50, ky[13] + 50) == true  )
				return true;	
			
		}

		return false;
	}
	/**
	 * Always false in arcade mode, so the C and D buttons are never active there.
	 */
	boolean CKey()
	{
		if(	GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE ) return false; 

		if( Player.getInstance().CheckButton(0, kx[10], ky[10], kx[10] + 50, ky[10] +50) == true ||
				Player.getInstance().CheckButton(1, kx[10], ky[10], kx[10] + 50, ky[10] + 50) == true  )
			return true;
		
		return false;
	}
	
	boolean DKey()
	{
		if(	GameMain.GetInstance().m_iGameMode == GameMain.ARCADE_MODE ) return false; 

		if( Player.getInstance().CheckButton(0, kx[11], ky[11], kx[11] + 50, ky[11] +50) == true ||
				Player.getInstance().CheckButton(1, kx[11], ky[11], kx[11] + 50, ky[11] + 50) == true  )
			return true;
		
		return false;
	}
	
	boolean mouse_button( int x1, int y1, int x2, int y2 )
	{
		return Player.getInstance().CheckButton2(0, x1, y1, x2, y2);
	}

	
	void InputCommand()
	{
		char keypress = 0;
		Time ++;

		// Wraps the write position, here and before each key written, so the history is reused as
		// a ring, but matches then only see keys written since the wrap.
		if(CommandCount >= MAX_INPUT_SKILL )
			CommandCount = 0;
		
	   	if ( RTKey() == true)
    	{
	    	keypress = 1;
    		// Only the press edge writes. rt stays 1 while the key is held and the else branch
    		// clears it on release, so holding right adds a single 6 rather than one per frame.
    		if(rt == 0)
	    	{ 
	    		if( CommandCount >= MAX_INPUT_SKILL )
	    			CommandCount = 0;
	    		if( CommandCount >= 0 && CommandCount < MAX_INPUT_SKILL )		
	    			CommandStream[CommandCount] = 6;
	    		rt = 1;
    			CommandCount++;
    		}    		
    	}
    	else rt = 0;
    	
	   	// The four directions are checked in a fixed order on each call, so keys that first
	   	// register in the same frame are stored as right, left, down, up.
	   	if ( LTKey() == true)
    	{
	    	keypress = 1;
    		if(lt == 0)
	    	{
	    		if( CommandCount >= MAX_INPUT_SKILL )
	    			CommandCount = 0;
	    		if( CommandCount >= 0 && CommandCount < MAX_INPUT_SKILL )
		    		CommandStream[CommandCount] = 4;
    			CommandCount++;
    			lt = 1;
    		}
    	}
    	else lt = 0;
    		
	   	if ( DNKey() == true)
    	{
	    	keypress = 1;
    		if(dn == 0)
	    	{
	    		if( CommandCount >= MAX_INPUT_SKILL )
	    			CommandCount = 0;
	    		if( CommandCount >= 0 && CommandCount < MAX_INPUT_SKILL )
		    		CommandStream[CommandCount] = 2;
	    		CommandCount++;
    			dn = 1;        		
    		}
    	}
    	else dn = 0;
	   	
	   	if ( UPKey() == true)
    	{
	    	keypress = 1;
    		if(up == 0)
	    	{	
    			if( CommandCount >= MAX_INPUT_SKILL )
    				CommandCount = 0;
    			if( CommandCount >= 0 && CommandCount < MAX_INPUT_SKILL )   
    				CommandStream[CommandCount] = 8;
    			CommandCount++;
    			up = 1;
    		}
    	}
    	else up = 0;	
    		
	    
	    // Any held direction, new or not, refreshes Time2, so holding a key keeps the history
	    // alive.
	    if(keypress != 0 )
		    Time2 = Time;
	    
    	// After more than 30 calls with no direction held, the history is wiped; for example, a
    	// key last seen at Time 10 clears it at Time 41.
    	if( Time - Time2 > 30 && Time2 != 0 ) 	
	    	InitCommand();
	}

	int _CommandCheck()
	{
		int key1 = 0;
		int key2 = 0;
		int key3 = 0;
		int key4 = 0;

		// Slots below 0 leave the key at 0, which matches no pattern entry, so short histories
		// fail the longer patterns instead of reading out of bounds.
		if( CommandCount - 1 >= 0 ) key1 = CommandStream[CommandCount - 1];
		if( CommandCount - 2 >= 0 ) key2 = CommandStream[CommandCount - 2];
		if( CommandCount - 3 >= 0 ) key3 = CommandStream[CommandCount - 3];
		if( CommandCount - 4 >= 0 ) key4 = CommandStream[CommandCount - 4];
	
		if(CommandCount < 2) return 0;

		// Longer patterns are tested before shorter ones that share their newest keys. Down,
		// right, down, left is stored as 2,6,2,4, giving key1 4 and key2 2. That would also fit
		// _COMMAND_LEFT_SKILL1 {4,2}, but it returns _COMMAND_LEFT_SPECIAL2, number 10.
		if( key1 == _KeyType[7][0] && key2 == _KeyType[7][1] && key3 == _KeyType[7][2] && key4 == _KeyType[7][3] )
		{	
			return GetCommand("_COMMAND_LEFT_SPECIAL2");
		}
		else if( key1 == _KeyType[8][0] && key2 == _KeyType[8][1] && key3 == _KeyType[8][2] && key4 == _KeyType[8][3] )
		{		
			return GetCommand("_COMMAND_RIGHT_SPECIAL2");
		}
		else if( key1 == _KeyType[4][0] && key2 == _KeyType[4][1] )
		{
			return GetCommand("_COMMAND_LEFT_SKILL2");
		}
		else if( key1 == _KeyType[5][0] && key2 == _KeyType[5][1] )
		{
			return GetCommand("_COMMAND_RIGHT_SKILL2");
		}
		else if( key1 == _KeyType[9][0] && key2 == _KeyType[9][1] && key3 == _KeyType[9][2] )
		{
			return GetCommand("_COMMAND_LEFT_SPECIAL1");
		}
		else if( key1 == _KeyType[10][0] && key2 == _KeyType[10][1] && key3 == _KeyType[10][2] )
		{
			return GetCommand("_COMMAND_RIGHT_SPECIAL1");
		}
		else if( key1 == _KeyType[6][0] && key2 == _KeyType[6][1] ) 
		{
			return GetCommand("_COMMAND_SKILL3");
		}
		else if( key1 == _KeyType[0][0] && key2 == _KeyType[0][1] ) 
		{
			return GetCommand("_COMMAND_LEFT_DASH");
		}
		else if( key1 == _KeyType[1][0] && key2 == _KeyType[1][1] ) 
		{ 
			return GetCommand("_COMMAND_RIGHT_DASH");
		}
		else if( key1 == _KeyType[2][0] && key2 == _KeyType[2][1] ) 
		{
			return GetCommand("_COMMAND_LEFT_SKILL1");
		}
		else if( key1 == _KeyType[3][0] && key2 == _KeyType[3][1] )
		{
			return GetCommand("_COMMAND_RIGHT_SKILL1");
		}
		
		return 0;
	}

}
