/*
 * Keeps every missile in one shared list and runs each per-frame step over it: AddMissile creates
 * and starts one, ProcMissile prunes and moves, CheckEnemy tests hits, and DrawMissile draws. A
 * missile killed in CheckEnemy stays in the list until the next ProcMissile, but it skips its own
 * drawing in the meantime.
 */
package com.galmeto;

import java.util.ArrayList;

public class MissileManager {

	private static MissileManager m_Instance = new MissileManager();

	ArrayList<Missile> _MissileList = new ArrayList<Missile>();
    
	public static MissileManager GetInstance(){return m_Instance;}
	
	void Release()
	{
		if( _MissileList.isEmpty() == false )
		{		
			_MissileList.clear();
		}			
	}

	void AddMissile(int iType, float x, float y, boolean bdir)
	{
		Missile pObject = new Missile();

		pObject.Init(x, y, iType, bdir);
		
		_MissileList.add(pObject);		
	}

	boolean CheckMissile(int itype)
	{
		if( _MissileList.isEmpty() == false )
		{		
			for( int i = 0; i < _MissileList.size(); i++ ) 
			{
				Missile pObject = _MissileList.get(i);		
				
				if( pObject.m_iType == itype) return true; 
			}
		
		}

		return false;
	}
	/**
	 * Removes the dead missiles and advances the rest.
	 */
	void    ProcMissile() 
	{ 
		if( _MissileList.isEmpty() == false )
		{		
			
			for( int i = 0; i < _MissileList.size(); i++ ) 
			{				
				Missile pObject = _MissileList.get(i);
						
				if( pObject.m_bLife == false ) 
				{
					// Stepping i back after the removal keeps the element that shifts into slot i
					// from being skipped.
					_MissileList.remove(i--);
					continue;
				}
				
				pObject.ProcMissile();
			}
		}
	}
	

	void    CheckEnemy(){  	
		if( _MissileList.isEmpty() == false )
		{		
			for( int i = 0; i < _MissileList.size(); i++ ) 
			{				
				Missile pObject = _MissileList.get(i); 
				
				if( pObject.m_bLife ) pObject.CheckEnemy();
			}
		}		
	}

	void    DrawMissile(){  	
		if( _MissileList.isEmpty() == false )
		{		
			for( int i = 0; i < _MissileList.size(); i++ ) 
			{				
				Missile pObject = _MissileList.get(i); 
				
				pObject.DrawMissile();
			}
		}		
	}
}
