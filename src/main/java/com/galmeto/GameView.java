package com.galmeto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface view that owns the game thread and turns touch events into GameValue pointer state.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Static so that singletons elsewhere can reach the Context; it holds whichever view was
	 * constructed last.
	 */
	static Context mContext;
	
	private volatile boolean canRun = false; // 게임 구동의 유지 조건
	SurfaceHolder mHolder;
	
	GameThread mThread;
	
	private volatile boolean m_bGame = true;
	
	public GameView(Context context, AttributeSet attrs) throws IOException 
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();

		holder.addCallback(this);
		mHolder = holder;
		mContext = context;

		mThread = new GameThread();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// 터치의 좌표를 얻는다.
		int action = event.getAction();
		final int iCount = event.getPointerCount();
		
		// Masking removes the pointer-index bits, so a second finger's down or up is matched by
		// the POINTER cases.
		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_MOVE:
			{
				for (int i = 0; i < iCount; i++)
				{
					// Slots are keyed by pointer id, not by index, so a finger keeps its slot
					// while others lift. Coordinates are scaled by the Define width and height.
					int iIndex = event.getPointerId(i);
					GameValue.GetInstance().SetMouseX(iIndex, event.getX(i) * Define.GetInstance().GetWidth()); 
					GameValue.GetInstance().SetMouseY(iIndex, event.getY(i) * Define.GetInstance().GetHeight());
					// 마우스 버튼 눌림 유무 셋팅
					GameValue.GetInstance().SetMouseButtonDown(iIndex, true);
				}					
			}
			// Returns here so the down, pointer-down and move cases do not fall through into the
			// up handling.
			return true;
				
			case MotionEvent.ACTION_POINTER_UP:
			{
				// Pulls out the index of the finger that lifted; for ACTION_UP these bits are 0,
				// which is the last remaining pointer.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int iIndex = event.getPointerId(pointerIndex);
				if(iIndex != -1)
				{
					GameValue.GetInstance().SetMouseX(iIndex, event.getX(pointerIndex) * Define.GetInstance().GetWidth());
					GameValue.GetInstance().SetMouseY(iIndex, event.getY(pointerIndex) * Define.GetInstance().GetHeight());
					GameValue.GetInstance().SetMouseButtonUp(iIndex, true);
					// Up is set and down is cleared together so that a release is seen as a single
					// event edge.
					GameValue.GetInstance().SetMouseButtonDown(iIndex, false);
				}
			}	
			break;
			case MotionEvent.ACTION_UP:
			{
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int iIndex = event.getPointerId(pointerIndex);
				if(iIndex != -1)
				{
					GameValue.GetInstance().SetMouseX(iIndex, event.getX(pointerIndex) * Define.GetInstance().GetWidth());
					GameValue.GetInstance().SetMouseY(iIndex, event.getY(pointerIndex) * Define.GetInstance().GetHeight());
					GameValue.GetInstance().SetMouseButtonUp(iIndex, true);
					GameValue.GetInstance().SetMouseButtonDown(iIndex, false);
				}
			}
			break;
		}
		
		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	/**
	 * The thread is started only once, because a Thread cannot be restarted. Later surface
	 * recreations only reset frame pacing and resume.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		// 게임 동안의 쓰레드 상태를 Create
		if(canRun == false)
		{
			GameTimer.GetInstance().InitFrame(GameMain.GetInstance().m_iGameSpeed);
			canRun = true;
			mThread.start();
		}
		
		GameTimer.GetInstance().InitFrame(GameMain.GetInstance().m_iGameSpeed);
		m_bGame = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{	
		// Pauses the loop and saves the game; the thread itself keeps running, because canRun
		// stays true. The lock waits for a frame in progress to end, and no frame starts after it.
		synchronized(this)
		{
			m_bGame = false;
		}
		GameMain.GetInstance().SaveGame();
		
		GameMain.GetInstance().m_bPause = true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The view is gone for good, so the game thread ends its loop.
		canRun = false;
		super.onDetachedFromWindow();
	}

	class GameThread extends Thread	// 게임을 구동시키는 쓰레드
	{
		public GameThread() throws IOException 
		{
		}

		public void run() 
		{
			while(canRun) 
			{
				// While paused, the thread spins without sleeping until the surface is created
				// again.
				if(m_bGame == false)
				{
					continue;
				}
				// 프레임 업데이트
				//---------------------------------------------------------------
				GameTimer.GetInstance().UpdateTime();
				
				if(GameTimer.GetInstance().m_lElapsedTime < GameTimer.GetInstance().m_lMillisecPerFrame)
				{
					continue; 
				}
				
				// A frame runs whole under the view's lock, which surfaceDestroyed takes.
				synchronized(GameView.this)
				{
					if(m_bGame == false)
					{
						continue;
					}
					// Subtracting one frame rather than zeroing keeps the leftover time, so the
					// average rate stays near the target.
					GameTimer.GetInstance().m_lElapsedTime -= GameTimer.GetInstance().m_lMillisecPerFrame;
					GameTimer.GetInstance().Update();
					//---------------------------------------------------------------
					GameMain.GetInstance().GameProc();
					
					try
					{
						Define.GetInstance().canvas = null;
					
						// Frame calls UpdateTime again; while a full frame period is still left after
						// the subtraction above, the loop is behind and skips drawing to catch up.
						if(GameTimer.GetInstance().Frame() == false) // fps에 따른 그림
						{
							Define.GetInstance().canvas = mHolder.lockCanvas(null);
							{
								GameMain.GetInstance().GameDraw();
							}
						}
					}
					catch(Throwable th) 
					{
						// The canvas is posted even on failure so the surface is not left locked; the
						// error is rethrown unless the loop is already stopping.
						if (Define.GetInstance().canvas != null) 
						{
							mHolder.unlockCanvasAndPost(Define.GetInstance().canvas);
						}
						if(canRun)
						{
							throw th;
						}
						else
						{
							return;
						}
					}
					
					if (Define.GetInstance().canvas != null) 
					{
						mHolder.unlockCanvasAndPost(Define.GetInstance().canvas);
					}
				}
			}
		}
	}
}
