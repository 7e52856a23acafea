package com.drabefen.fastmeeting.nativeClass;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;

public class MultiWhiteBroad {
	/**
	 * A single instance is created eagerly, and the private constructor makes getInstance() the
	 * only way in.
	 */
	private static MultiWhiteBroad s_MultiWhiteBroad = new MultiWhiteBroad();
	private int jniObjID;
	private MultiWhiteBroad(){}
	public static MultiWhiteBroad getInstance() { return s_MultiWhiteBroad; }

	/**
	 * strDirPath is passed as Init's nLibPath. The returned handle is what finalize and
	 * ReleaseJniObj check; zero means nothing to release.
	 */
	public void InitWB(MultiWhiteBroadNotify multiWhiteBroadNotify, String strDirPath) {
		jniObjID = Init(multiWhiteBroadNotify, strDirPath);
	}

	@Override
	public void finalize() {
		if(jniObjID != 0) {
			Destory(jniObjID);
		}
	}
	/**
	 * Releases the native object on demand instead of waiting for garbage collection.
	 */
	public void ReleaseJniObj() {
		if(jniObjID != 0) {
			Destory(jniObjID);
			jniObjID = 0;
		}
	}
/****************************Operator Whiteboard*********************************/

	/*
	 * 设置平台要求的配置路径  请确保已设置
	 */
	public native void SetParentGuid(String strGuid);  //"/sdcard/data/"
	//If Open local File,call Init first
	public native long OpenFromLocal(String strFileName);
	
	//Create blank file 
	public native long OpenNew();
	
	//Open File From Server 
	public native long OpenFromSvr(WFILELISTITEM fileItem);
	//Close WB
	public native void CloseWB(long wbID);
	//Draw WB
	public native void Draw(long wbID, SurfaceView surfaceView, Rect drawRect);
	/**
	 * Draw targets a SurfaceView, while DrawImage targets a Canvas the caller supplies. Both take
	 * the target rectangle.
	 */
	public native void DrawImage(long wbID, Canvas canvas, Rect drawRect);
	//SizeChange(Window Change)
	public native void SizeChanged(long wbID, Rect rect);
	//TouchDown
	public native void TouchDown(long wbID, int x, int y);
	//TouchMove
	public native void TouchMove(long wbID, int x, int y);
	//TouchUp
	public native void TouchUp(long wbID, int x, int y);
	//Clear
	private native void Destory(int nObjID);
	//Init Plugin Notify Handle
	private native int Init(MultiWhiteBroadNotify multiWhiteBroadNotify,String nLibPath);
	
	//对该画板进行缩放，放小、放大
	public native void ZoomViewSize(long wbID, int nstate, int ndefine);
	//重置缩放比例为1：1
	public native void ResetZoom(long wbID);
	//移动视图位置（X,Y坐标方向）
	public native void MoveViewPos(long wbID, int nX, int nY, int nXView, int nYView);
	
	//白板操作
	public native void SelectWB(long wbID);
	public native void SetCurrPage(long wbID, int nPage);
	public native void SetDefaultWBName(long wbID, String name);
	
	//工具工作者
	public native void SelectTool(long wbID, int nTool);
	public native void SetColor(long wbID, int nColor);
	public native void SetLineWidth(long wbID, int nWidth);
	
	//TO MC_JNI Do High Func Do Not Use For Game
	public native int GetCurrPage(long wbID);
	/**
	 * Page counts and numbers are ints, matching the nPage argument of SetCurrPage.
	 */
	public native int GetTotalPage(long wbID);
}
