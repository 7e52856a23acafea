/*
 * Thread that keeps asking MultiWhiteBroad to draw one whiteboard id into a SurfaceView's surface
 * frame. It pauses 100 ms between frames for thumbnails and 30 ms otherwise. While the id is 0 it
 * only sleeps for 100 ms per pass. The loop ends only when isRun is set to false.
 */
package com.drabefen.fastmeeting.wb;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;

public class WbViewRender extends Thread {

	public boolean isRun;
	private SurfaceView view;
	private long m_lWBID;
	public boolean isHSV;
	
	/**
	 * 渲染界面的时候使用
	 * @param view
	 * @param m_lWBID
	 * @param isHSV 缩略图为true
	 */
	public WbViewRender(SurfaceView view,long m_lWBID,boolean isHSV) {
		this.m_lWBID = m_lWBID;
		this.view = view;
		this.isRun = true;
		this.isHSV = isHSV;
	}

	/**
	 * Starts with id 0, so run idles until setOperate supplies a view and id.
	 */
	public WbViewRender() {
		setOperate(null, 0);
		isRun = true;
	}

	public void setOperate(SurfaceView view, long lWBID) {
		m_lWBID = lWBID;
		this.view = view;
	}

	@Override
	public void run() {
		while (isRun) {
			if (m_lWBID == 0) {
				try {
					Thread.sleep(100);
					continue;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					SurfaceHolder hold = view.getHolder();
					// Drawing and the pause happen while holding the holder's lock, so other code
					// that synchronizes on the same holder waits through both.
					synchronized (hold) {
						MultiWhiteBroad.getInstance().Draw(m_lWBID, view,
								hold.getSurfaceFrame());
						if(isHSV) {
							Thread.sleep(100);
						}else {
							Thread.sleep(30);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
