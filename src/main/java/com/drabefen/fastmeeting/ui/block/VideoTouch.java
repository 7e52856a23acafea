/*
 * Turns raw touches on the video grid into single taps, double taps and drags. ACTION_DOWN posts
 * an immediate down message and a delayed waiting message to a handler. A second down within
 * TIME_LIMIT becomes a double tap and cancels the waiting message, and a move past MOVE_DISTANCE
 * also cancels it and starts a drag; otherwise the waiting message fires as a single tap. A drag
 * shows a floating copy of the touched tile in its own window, which follows the finger, and on
 * release the start and end tiles swap. The shared isbig flag is flipped by double taps and turns
 * dragging off while one tile is full screen.
 */
package com.drabefen.fastmeeting.ui.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.nativeClass.VideoRenderManager;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.LocationUtil;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.MeetingUtil;

public class VideoTouch implements View.OnTouchListener {
	/**
	 * Pixels a finger must travel from the down point, on either axis, before the touch counts as
	 * a drag.
	 */
	private static final int MOVE_DISTANCE = 10;
	private Context context;
	private int touchCount = 0;
	private long firstTime, senconTime;
	/**
	 * Milliseconds used both as the delay before a lone tap is confirmed and as the widest gap
	 * between two downs for a double tap.
	 */
	private static final int TIME_LIMIT = 250;
	private boolean isMove = false;
	private static final int MSG_DOWN = 1; 
	private static final int MSG_WAITING = 2;
	private float startX, startY, endX, endY,movingX, movingY;
	
	private WindowManager windowManager;

	private ImageView dragImageView; // 被拖拽的迅速时的视图
	private WindowManager.LayoutParams windowParams; // 视图的布局参数
	private int startDragX = 0; // 按下时的x，相对于dragImageView的坐标
	private int startDragY = 0;
	private int shadowX;// 拖动时原点位于屏幕的位置x
	private int shadowY;

	public VideoTouch(Context context, WindowManager windowManager) {
		this.context = context;
		this.windowManager = windowManager;

	}

	/**
	 * True while one tile is full screen; only onDoubleTap sets it, and the drag and single-tap
	 * callbacks check it.
	 */
	public boolean isbig;
	private IVideoTouchCall call = new IVideoTouchCall() {
		@Override
		public void onSingleTapConfirmed(MotionEvent e) {
			// The toolbar toggles on a single tap in grid view, or in any view when DisplayMode is
			// 1.
			if(isbig == false || ScreenInfo.DisplayMode == 1)
			{
				MainMeetingActivity.instance.topToolView.siwtchShowState();
			}
		}

		@Override
		public void onScrolling(float startX, float startY, float endX,
				float endY) {
			LogUtil.i("IVideoTouchCall", "onScrolling ; " + "(" + startX + ","
					+ startY + ")" + "(" + endX + "," + endY + ")");
			if (isbig == false) {
				int loc = LocationUtil.getLocaltionSwitchVideo((int) startX,(int) startY);
				// A drag that starts outside every tile (-1) moves nothing.
				if (loc == -1) {
					return;
				}
				BaseScreen baseScreen = MainMeetingActivity.instance.videoScreenView.screens[loc];
				if(baseScreen != null && baseScreen instanceof LocalScreen)
				{
					 LocalScreen lScreen =  (LocalScreen) baseScreen;
					 lScreen.setNeedCammerShot();
				}
				// The first drag step creates the overlay over the tile; later steps only move it.
				if (dragImageView == null) {
					FrameLayout frameLayout = MainMeetingActivity.instance.videoScreenView.screens[loc].frameLayout;
					// 初始化起始点坐标
					startDragX = (int) startX;
					startDragY = (int) startY;

					//  dragImageView 将被拖动到的XY位于屏幕坐标
					int[] location = new int[2];
					frameLayout.getLocationOnScreen(location);
					shadowX = location[0];
					shadowY = location[1];

					Bitmap bitmap = getVideoScreenshot(loc);
					startDrag(bitmap, ScreenInfo.vWidth, ScreenInfo.vHeight, shadowX, shadowY);
				} else {
					// The overlay moves by the finger's offset from its press point: a tile at
					// (100,200), a press at (150,260) and the finger at (190,300) give (140,240).
					int x = (int) (shadowX + endX - startDragX);
					int y = (int) (shadowY + endY - startDragY);
					updateDrag(x, y);
				}
			}
		}

		@Override
		public void onScrolled(float startX, float startY, float endX,
				float endY) {
			LogUtil.i("IVideoTouchCall", "onScrolled ; " + "(" + startX + ","
					+ startY + ")" + "(" + endX + "," + endY + ")");
			if (isbig == false) {
				// The overlay is removed first; the tiles swap only when the press and the release
				// map to different tiles.
				stopDrag();
				int start = LocationUtil.getLocaltionSwitchVideo((int) startX,(int) startY);
				int to = LocationUtil.getLocaltionSwitchVideo((int) endX,(int) endY);
				if (start != to) {
					MainMeetingActivity.instance.videoScreenView.exchange(start, to);
				}
			}
		}

		@Override
		public void onDoubleTap(MotionEvent e) {
			// Double taps do nothing when DisplayMode is 1; otherwise they need a tile under the
			// point and switch between full screen for that tile and the grid.
			if(ScreenInfo.DisplayMode != 1)
			{
				int loc = LocationUtil.getLocaltionSwitchVideo((int)e.getRawX(),(int) e.getRawY());
				if(loc != -1)
				{
					MainMeetingActivity.instance.showTopView(false);
					if(isbig == false)
					{
						MainMeetingActivity.instance.videoScreenView.fullScreen(loc);
					}
					else
					{
						MainMeetingActivity.instance.videoScreenView.smallPreScreen();
					}
					
					isbig = !isbig;
				}
			}
		
			
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits so that multi-touch actions match the cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.i("HstTouch","ACTION_DOWN  " + event.getRawX() + "; y" + event.getRawY());
			Message msg = new Message();
			msg.what = MSG_DOWN;
			// A copy, because the system recycles the event once it is dispatched, before the
			// handler reads it.
			msg.obj = MotionEvent.obtain(event);
			handler.sendMessage(msg);

			// This delayed message becomes a single tap unless a second down or a move removes it
			// first.
			msg = new Message();
			msg.what = MSG_WAITING;
			msg.obj = event;
			handler.sendMessageDelayed(msg, TIME_LIMIT);

			startX = event.getRawX();
			startY = event.getRawY();
			
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i("HstTouch","ACTION_UP  " + event.getRawX() + "; y" + event.getRawY());
			endX = event.getRawX();
			endY = event.getRawY();
			// A release without a move does nothing here, because taps are decided by the handler
			// messages.
			if(isMove){
				call.onScrolled(startX, startY, endX, endY);
				isMove = false;
				resetData();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag swaps nothing, but its overlay goes and the move ends.
			stopDrag();
			isMove = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.i("HstTouch","ACTION_MOVE x=" + event.getRawX() + "; y=" + event.getRawY());
			movingX = event.getRawX();
			movingY = event.getRawY();
			// Past the threshold, every later move event calls onScrolling, so the overlay follows
			// each step; resetData keeps the drag's own down from pairing with a later tap.
			if(Math.abs(movingX - startX) >= MOVE_DISTANCE || Math.abs(movingY - startY) >= MOVE_DISTANCE){
				handler.removeMessages(MSG_WAITING);
				LogUtil.i("HstTouch","ACTION_MOVE");
				isMove = true;
				call.onScrolling(startX, startY, movingX, movingY);
				resetData();
			}
			
			
			break;
		}
		// The event is always consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Created without a Looper, so messages are dispatched on the thread that built this listener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWN:
				// The first down stamps the time, and a second one less than TIME_LIMIT later
				// fires a double tap and drops every pending waiting message. A third count
				// restarts at zero. Example: downs at 0 and 180 ms give a double tap, and the
				// waiting messages due at 250 and 430 ms are removed.
				touchCount++;
				if (touchCount == 1) {
					firstTime = System.currentTimeMillis();
				} else if (touchCount == 2) {
					senconTime = System.currentTimeMillis();
					if (senconTime - firstTime < TIME_LIMIT) {
						resetData();
						call.onDoubleTap((MotionEvent) msg.obj);
						handler.removeMessages(MSG_WAITING);
					}
				} else {
					touchCount = 0;
				}
				LogUtil.i("HstTouch","MSG_DOWN");
				break;
			case MSG_WAITING:
				call.onSingleTapConfirmed((MotionEvent) msg.obj);
				resetData();
				break;
			default:
				break;

			}

		}
	};

	/**
	 * Clears the tap counting so that the next down starts a fresh single-or-double decision.
	 */
	public void resetData() {
		firstTime = 0;
		senconTime = 0;
		touchCount = 0;
	}

	/**
	 * 开始拖动 
	 */
	public void startDrag(Bitmap bm, int width, int height, float x, float y) {
		Log.v("startDrag", "x=" + x + " y=" + y);
		windowParams = new WindowManager.LayoutParams();
		// TOP|LEFT makes x and y offsets from the screen's top-left corner, matching the raw
		// coordinates used in onScrolling.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT; // 这是控制布局的左中右以及上中下
		windowParams.x = (int) x;
		windowParams.y = (int) y;
		windowParams.width = width;
		windowParams.height = height;
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 需要应用层
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; // 不阻塞其他屏幕操作
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0; // 动画

		ImageView imageView = new ImageView(context);
		// Without a screenshot, the overlay is a solid colour block of the same size.
		if (bm == null) {
			imageView.setBackgroundColor(context.getResources().getColor(
					R.color.char_red));
		} else {
			imageView.setImageBitmap(bm);
		}
		windowManager.addView(imageView, windowParams);
		// A non-null dragImageView marks a drag in progress for onScrolling and stopDrag.
		dragImageView = imageView;
	}

	/**
	 * 更新拖动位置
	 */
	public void updateDrag(float x, float y) {
		// The overlay turns half transparent from the first move on.
		windowParams.alpha = 0.5f; // 设置透明度
		windowParams.x = (int) x;
		windowParams.y = (int) y;
		windowManager.updateViewLayout(dragImageView, windowParams); // 刷新显示
	}

	/**
	 * 停止拖动
	 */
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		// These are zeroed so that the next drag recomputes its origin from its own press.
		startDragX = 0;
		startDragY = 0;
		shadowX = 0;
		shadowY = 0;
	}
	  /*
	 * index  从0开始
	 * */
	public Bitmap getVideoScreenshot(int index){
		 BaseScreen baseScreen = MainMeetingActivity.instance.videoScreenView.screens[index];
		 if(baseScreen != null)
		 {
			 Bitmap photo = null;
			 // Local tiles supply their own screenshot, and remote tiles are read from the
			 // renderer only when their render id is positive. The picture is scaled to the tile
			 // size, and the result is null when nothing is captured.
			 if(baseScreen instanceof LocalScreen)
			 {
				 LocalScreen lScreen =  (LocalScreen) baseScreen;
				 photo = lScreen.getScreenShot();
			 }
			 else{
				 long rederId = baseScreen.rederId;
				 if(rederId > 0){
					 photo  = VideoRenderManager.getInstance().GetRemoteRenderPicture(rederId);
				 }
			 }
			
			Bitmap bm = null;
			if(photo != null)
			{
				bm =  MeetingUtil.scaleImg(photo, ScreenInfo.vWidth, ScreenInfo.vHeight) ;
			}
			return bm;
		 }
		
		return null;
	}
	public  void release()
	{
		// Removes pending messages so that no tap callback runs after this listener is released.
		if(handler != null){
			try {
				handler.removeMessages(MSG_DOWN);
				handler.removeMessages(MSG_WAITING);
			} catch (Exception e) {
			}
		}
	
		
	}

}
