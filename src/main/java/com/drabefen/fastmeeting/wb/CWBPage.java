/*
 * Shows one whiteboard page and turns touches into calls on the native MultiWhiteBroad board
 * addressed by m_lWBID. onTouch runs a small state machine over NONE, DRAG, ZOOM and DRAW. In draw
 * mode a stroke is sent as TouchDown, TouchMove and TouchUp. Otherwise one finger pans the zoomed
 * board or reports horizontal swipes to ICallback, and two fingers zoom. Rendering is delegated
 * too: draw and onSizeChanged hand the canvas and the view bounds to the native board. Tool,
 * colour and width settings reach the native board only when a stroke starts.
 */
package com.drabefen.fastmeeting.wb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drabefen.fastmeeting.function.ScreenInfo;
import com.drabefen.fastmeeting.model.HstPermisson;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;

public class CWBPage extends ImageView implements View.OnTouchListener{

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int DRAW = 3;
	
	public static final int MODEL_NORMAL = 1;
	public static final int MODEL_ERASE = 2;
	public static final int SHAPE_PATH = 1;
	
	private int mStatus = NONE;
	private PointF mStartPoint = new PointF();
	private int start_x;
	private int start_y;
	private int stop_x;
	private int stop_y;
	/**
	 * Raw screen X at touch down (x0, for the swipe distance) and at the last reported move (x1,
	 * for incremental scrolling).
	 */
	private float x0, x1;
	private ICallback callback;
	private boolean isZoomed;
	private float m_fOldOffsetX;
	private float m_fOldOffsetY;
	private boolean isShowWBBar = true;
	/**
	 * Chooses at ACTION_DOWN whether the gesture becomes a DRAW stroke or a DRAG.
	 */
	private boolean isonDraw = false;
	/**
	 * Cleared once a stroke moves; while it is still true at release, a tap may open the
	 * whiteboard bar.
	 */
	private boolean isSinglePoint = true;
	/**
	 * Fraction of the screen width a one-finger drag must travel to count as a page swipe; with
	 * ScreenInfo.WIDTH 1080 that is 54 px.
	 */
	private final float BASE_WIDTH = 0.05f;
	private int mColor = Color.BLACK;
	private int mModel = MODEL_NORMAL;
	private int mShapeType = SHAPE_PATH;
	private float mPenWidth = 7.0f;
	private float mEraserWidth =7.0f;
	private Rect rect = new Rect();
	private boolean isHSV;
	
	private final String TAG = "CWBPage";
    private long m_lWBID;
    
    
	
	
	public void setPenWidth(float penWidth){
		this.mPenWidth = penWidth;
	}
	
	public float getPenWidth(){
		return mPenWidth;
	}
	
	public void setEraserWidth(float eraserWidth){
		this.mEraserWidth = eraserWidth;
	}
	
	public float getEraserWidth(){
		return mEraserWidth;
	}
	
	public void setPenColor(int color){
		this.mColor = color;
	}
	
	public int getPenColor(){
		return mColor;
	}
	
	/**
	 * Takes MODEL_NORMAL or MODEL_ERASE; the value goes to SelectTool on the next touch down and
	 * picks which width is used.
	 */
	public void setnToolIndex(int model){
		this.mModel = model;
	}
	
	public void setShape(int shape){
		this.mShapeType = shape;
	}
	
	public int getShap(){
		return mShapeType;
	}
	
    /**
     * w and h are not used; the board handle addresses every native call, and isHSV turns touch
     * handling off.
     */
    public CWBPage(Context context , int w , int h ,boolean isHSV , long m_lWBID) {
		super(context);
		setOnTouchListener(this);
	    this.isHSV = isHSV;
	    this.m_lWBID = m_lWBID;
	}

	public CWBPage(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isIsonDraw() {
		return isonDraw;
	}

	public void setIsonDraw(boolean isonDraw) {
		this.isonDraw = isonDraw;
	}
	
	public ICallback getCallback() {
		return callback;
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	
	/**
	 * Clearing zoom outside a stroke switches a live gesture to DRAG, so later moves scroll the
	 * pager instead of panning the board.
	 */
	public void setZoomed(boolean isZoomed) {
		this.isZoomed = isZoomed;
		if(!isZoomed && mStatus != DRAW){
			mStatus = DRAG;
		}
	}

	
	// Timestamps of the last two single-pointer releases, used to detect double taps
	private long[] clickTimes = new long[]{0,0};
	private int index = 0;
	public boolean onTouch(View v, MotionEvent event) {
		// Thumbnail pages do not consume touches.
		if(isHSV)
			return false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			start_x = (int) event.getX();
			start_y = (int) event.getY();
			x0 = event.getRawX();
			x1 = event.getRawX();
			mStartPoint.set(start_x, start_y);
			if(isonDraw){
				mStatus = DRAW;
				touchDown(start_x, start_y);
			}else{
				mStatus = DRAG;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts ZOOM only when the two pointers are more than 10 px apart;
			// the current X and Y gaps become the baseline for zoomAcition.
			if (spacing(event) > 10f) {
				mStatus = ZOOM;
				m_fOldOffsetX = Math.abs(event.getX(1) - event.getX(0)); 
				m_fOldOffsetY = Math.abs(event.getY(1) - event.getY(0)); 
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStatus == DRAG) {
				dragAction(event);
			} else if (mStatus == ZOOM) {
				// Moves with only one pointer left after a finger lifts are ignored until release.
				if(event.getPointerCount() != 1)
					zoomAcition(event);
			} else if(mStatus == DRAW){
				int thisX = (int) event.getX();
				int thisY = (int) event.getY();
				// A point is sent only if it differs by at least 1 px on either axis from the stroke
				// origin; (100,100) to (150,100) is sent, (100,100) again is dropped.
				if(Math.abs(thisX - start_x) >= 1 || Math.abs(thisY - start_y) >= 1)
				{
					touchMove(thisX, thisY);
					isSinglePoint = false;
				}
			}
			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With mark permission, a lifted second finger sends TouchDown at the stored start
			// point; without it the event is left unconsumed.
			if(HstPermisson.hasWbMark())
			{	
				if (mStatus == DRAG) {
					isZoomed = false;
				}
				MultiWhiteBroad.getInstance().TouchDown(m_lWBID, start_x, start_y);
				break;
			}else{
				return false;
			}
		case MotionEvent.ACTION_UP:{
			
			if(event.getPointerCount() == 1)
			{
				index ++;
				index %=2;
				clickTimes[index] = System.currentTimeMillis();
			}
			// The bar shows only when the last two single-pointer releases are at least 200 ms
			// apart or equal, the gesture was not a zoom and no stroke moved; releases at 1000 and
			// 1150 ms skip it as a double tap.
			if(Math.abs(clickTimes[0] - clickTimes[1]) >= 200 ||Math.abs(clickTimes[0] - clickTimes[1]) <= 0)
			{
				if(mStatus != ZOOM){
					if(isShowWBBar && isSinglePoint){	
					MainMeetingActivity.instance.whiteBroadView.showWBBar();
			    	}
				}		
				isSinglePoint = true;
			}
			
			// onUp fires on every release, and the drag branch below may call it a second time.
			if (callback != null) {
				callback.onUp();
			}
			if(mStatus == DRAG && callback != null && !isZoomed){
				// Horizontal travel since touch down decides the swipe. With a 54 px threshold,
				// dis 80 calls onLeftOut, dis -80 calls onRightOut, and dis 30 only calls onUp.
				float dis = event.getRawX() - x0;
				if(dis > ScreenInfo.WIDTH*BASE_WIDTH)
					callback.onLeftOut();
				else if(dis < -ScreenInfo.WIDTH*BASE_WIDTH)
					callback.onRightOut();
				else
					callback.onUp();
			}else if(mStatus == DRAW){
				touchUp(event);
			}
			mStatus = NONE;
			break;
		}
		default:
			break;
		}
		return true;
	}

	/**
	 * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The gray fill covers what the ImageView drew, so the visible page comes from DrawImage
		// over the full view bounds.
		canvas.drawColor(Color.GRAY);
		rect.set(0, 0, getWidth(), getHeight());
		MultiWhiteBroad.getInstance().DrawImage(m_lWBID, canvas, rect);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect.set(0, 0, w, h);
		// Keeps the native board's drawing area equal to the view size.
		MultiWhiteBroad.getInstance().SizeChanged(m_lWBID, rect);
	}
	
	private void touchDown(int start_x , int start_y){
		MultiWhiteBroad.getInstance().SelectTool(m_lWBID, mModel);
		// Tool, width and colour are set before TouchDown so the stroke starts with the current
		// settings; the width is truncated, so 7.5 becomes 7.
		MultiWhiteBroad.getInstance().SetLineWidth(m_lWBID, (int) (mModel == MODEL_ERASE ? mEraserWidth : mPenWidth));
		MultiWhiteBroad.getInstance().SetColor(m_lWBID, mColor);
		MultiWhiteBroad.getInstance().TouchDown(m_lWBID, start_x, start_y);
	}
	
	private void touchMove(int thisX , int thisY){
		MultiWhiteBroad.getInstance().TouchMove(m_lWBID, thisX, thisY);
	}
	
	private void touchUp(MotionEvent event){
		// The release point overwrites the stroke origin before TouchUp.
		start_x = (int) event.getX();
		start_y = (int) event.getY();
		MultiWhiteBroad.getInstance().TouchUp(m_lWBID, start_x, start_y);
	}
	
	private void dragAction(MotionEvent event){
		// The lock is the class object, shared by every page instance.
		synchronized (CWBPage.class) {
			 if (event.getPointerCount() == 1) { 
			    	stop_x = (int) event.getX();
					stop_y = (int) event.getY();
					// When zoomed, each move pans by the segment since the previous move because
					// the start point advances; a finger going 100, 120, 135 sends 100 to 120,
					// then 120 to 135.
					if(isZoomed){
						MultiWhiteBroad.getInstance().MoveViewPos( m_lWBID, start_x, start_y, stop_x, stop_y) ;
						start_x = stop_x;
						start_y = stop_y;
					}else{
						if (callback != null) {
							// When not zoomed, the pager scrolls by the negated raw X change: a
							// finger moving right 20 px gives onMove(-20).
							callback.onMove(-event.getRawX()+x1);
							x1 = event.getRawX();
						}
					}
			 }
				
		}
	}
	
	private void zoomAcition(MotionEvent event){
		int nOffX;
		int nOffY;
		float fNewX = Math.abs(event.getX(1) - event.getX(0));
		float fNewY = Math.abs(event.getY(1) - event.getY(0));
		nOffX = (int)(fNewX - m_fOldOffsetX);
		nOffY = (int)(fNewY - m_fOldOffsetY);
		// Both gaps must change by more than 6 px, otherwise the baseline is kept so small changes
		// add up; baseline 200/100 and new 210/104 give offsets 10/4, so no zoom.
		if((nOffX > 6 || nOffX < -6) && (nOffY > 6 || nOffY < -6)){
		 MultiWhiteBroad.getInstance().ZoomViewSize( m_lWBID, nOffX, nOffY) ;
		 m_fOldOffsetX = fNewX;
		 m_fOldOffsetY = fNewY;
		 isZoomed = true;
		}	   
	}
	
	/**
	 * Events a page reports to its container: onLeftOut and onRightOut for a swipe past the
	 * threshold, onMove with a scroll delta, and onUp at release.
	 */
	public interface ICallback{
		public void onLeftOut();
		public void onRightOut();
		public void onMove(float dis);
		public void onUp();
	}

}
