/*
 * Owns every enemy missile in one list. AddEnemyMissile creates each missile. ProcEnemyMissile
 * drops the dead ones and updates the rest each frame, and DrawEnemyMissile draws what is left.
 * Release only flags missiles, so the list empties on the next ProcEnemyMissile pass.
 */
package com.galmeto;

import java.util.ArrayList;

public class EnemyMissileManager {
	private static EnemyMissileManager m_Instance = new EnemyMissileManager();
	ArrayList<EnemyMissile> _EnemyMissileList = new ArrayList<EnemyMissile>();
	
	public static EnemyMissileManager GetInstance(){
		return m_Instance;
	}
	/**
	 * This only marks missiles dead. ProcEnemyMissile removes them later.
	 */
	void Release(){
		if(_EnemyMissileList.isEmpty()==false){
			for(int i=0;i<_EnemyMissileList.size();i++){
				EnemyMissile pObject = _EnemyMissileList.get(i);
				pObject.m_bLife=false;
			}
		}
	}
	void AddEnemyMissile(int iType,float x,float y,float gx,float gy,boolean bdir){
		EnemyMissile pObject = new EnemyMissile();
		pObject.Init(x, y, gx,  gy, iType, bdir);
		_EnemyMissileList.add(pObject);
		
	}
	void ProcEnemyMissile(){
		if(_EnemyMissileList.isEmpty()==false){
			for(int i=0;i<_EnemyMissileList.size();i++){
				EnemyMissile pObject = _EnemyMissileList.get(i);
				// Removes a dead missile and goes on with the next.
				if(pObject.m_bLife==false){
					_EnemyMissileList.remove(i--);
					continue;
				}
				// The hit test runs before the move, so it uses the position drawn in the previous
				// frame.
				pObject.CheckPlayer();
				pObject.ProcMissile();
			}
		}
	}
	void DrawEnemyMissile(){
		if(_EnemyMissileList.isEmpty()==false){
			for(int i=0;i<_EnemyMissileList.size();i++){
				EnemyMissile pObject = _EnemyMissileList.get(i);
				pObject.DrawMissile();
			}
		}
	}
}
