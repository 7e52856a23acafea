/*
 * Keeps a list of popup windows, each at most once, so that showing one can close the rest.
 * contorlPop toggles the chosen popup and dismisses every other registered one, while the other
 * methods add, remove, dismiss or check visibility.
 */
package com.drabefen.fastmeeting.util;

import android.view.View;

import com.drabefen.fastmeeting.view.BasePopWindow;

import java.util.ArrayList;

public class PopListManager {
	
	private final String TAG = "PopListManager";
    private ArrayList<BasePopWindow> dataList;
    
    public PopListManager(){
    	dataList = new ArrayList<BasePopWindow>();
    }
    
    public void addPop(BasePopWindow basePopWindows){
		// Uses equals through contains, so the same popup added twice is kept once; null is
		// ignored.
		if(dataList!=null && basePopWindows!=null && !dataList.contains(basePopWindows)){
			dataList.add(basePopWindows);
		}
    }
    
    public void removePop(BasePopWindow basePopWindows){
		if(dataList!=null && basePopWindows!=null && dataList.contains(basePopWindows)){
			dataList.remove(basePopWindows);
		}
    }
    
    /**
     * Toggles the given popup only if it is in the list and dismisses every other entry; if it is
     * not registered, all entries are dismissed and nothing is shown.
     */
    public void contorlPop(BasePopWindow basePopWindows,View imgView){
		for(int i=0;i<dataList.size();i++){
			if(dataList.get(i).equals(basePopWindows)){
				if(basePopWindows.isShow()){
					basePopWindows.dismissPop();
				}else{
					basePopWindows.showPopView(imgView);
				}
			}else{
				dataList.get(i).dismissPop();
			}
					
			
		}
    }
    
    public void dismissPop(BasePopWindow basePopWindows){
    	LogUtil.i(TAG, "dismissPop()");
    	if (basePopWindows != null) {
			basePopWindows.dismissPop();
		}
	}
    
    /**
     * Delegates to dismissPop, so it only dismisses the popup.
     */
    public void dismissAndSetNull(BasePopWindow basePopWindows){
    	dismissPop(basePopWindows);
    }
    
    /**
     * Calls dismissPop only on popups that report isShow.
     */
    public void dissmissAll(){
    	LogUtil.i(TAG, "dissmissAll()");
    	for (int i = 0; i < dataList.size(); i++) {
    		if (dataList.get(i).isShow()) {
    			dataList.get(i).dismissPop();
			}
		}
    }
    
    /**
     * True as soon as any registered popup is showing; an empty list gives false.
     */
    public boolean hasShow() {
    	if (dataList != null && !dataList.isEmpty()) {
    		for (int i = 0; i < dataList.size(); i++) {
        		if (dataList.get(i).isShow()) {
					return true;
				}
    		}
    		return false;
    	}
    	return false;
    }
}
