/*
 * Callback interface for whiteboard events, each keyed by a board ID: file receive errors, the
 * start and end of loading, display rect updates, current page and page count, view switches,
 * boards being added, selected or closed, and a generic callback.
 */
package com.drabefen.fastmeeting.nativeClass;

import android.graphics.Rect;

public interface MultiWhiteBroadNotify 
{           
    void FileRecvError(long dwFileID,long dwBoardID);

    void StartLoadNotify(long dwBoardID);

    void FinishLoadNotify(long dwBoardID, String strFile);
    
    void UpdateRect(long dwBoardID, Rect rectWB, boolean bPlay);
    
    void SetCurPage(long dwBoardID, int nPageNo);

    void SetTotalPage(long dwBoardID, int nPageCount);
    
    void SwitchViewState(long dwBoardID);

    void OnAddWB(long dwBoardID, String name, int nHeight);    

    void OnSelectWB(long dwBoardID);    

    void OnCloseWB(long dwBoardID);
    
    void OnWBCallBack(long wbID, long pting);
}
