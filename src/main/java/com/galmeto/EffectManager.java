/*
 * Keeps the list of live effects, creating each one through AddEffect and driving the whole list
 * once a frame through ProcEffect and DrawEffect.
 */
package com.galmeto;

import java.util.ArrayList;

public class EffectManager {
	private static EffectManager m_Instance = new EffectManager();
	ArrayList<Effect> _EffectList = new ArrayList<Effect>();
	
	public static EffectManager GetInstance(){
		return m_Instance;
	}
	void AddEffect(int iType,float x,float y,boolean bdir){
		Effect pObject = new Effect();
		pObject.Init(x, y, iType,bdir);
		_EffectList.add(pObject);
	}
	void Release(){
		for(int i=0;i<_EffectList.size();i++){
			_EffectList.remove(i);
		}
		_EffectList.clear();
	}
	void ProcEffect(){
		// Dead effects are removed; the rest are updated.
		if(_EffectList.isEmpty()==false){
			for(int i=0;i<_EffectList.size();i++){
				Effect pObject = _EffectList.get(i);
				if(pObject.m_bLife==false){
					// Decrementing i keeps the next effect, which shifts into this slot, from
					// being skipped.
					_EffectList.remove(i--);
					continue;
				}
				pObject.ProcEffect();
			}
		}
	}
	void DrawEffect(){
		if(_EffectList.isEmpty()==false){
			for(int i=0;i<_EffectList.size();i++){
				Effect pObject = _EffectList.get(i);
				pObject.DrawEffect();
			}
		}
	}
	/**
	 * Only coins (type 4) are shifted, so they keep their place relative to the scrolled scene
	 * while other effects stay put.
	 */
	void AddfX(float fx){
		if(_EffectList.isEmpty()==false){
			for(int i=0;i<_EffectList.size();i++){
				Effect pObject = _EffectList.get(i);
				if(pObject.m_iType==4){
					pObject.m_fX += fx;
				}
			}
		}
	}
}
