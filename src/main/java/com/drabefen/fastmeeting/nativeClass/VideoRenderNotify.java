/*
 * Single callback through which render events arrive as two long parameters.
 */
package com.drabefen.fastmeeting.nativeClass;

public interface VideoRenderNotify {
   
    void OnVideoRenderNotify(long wParam, long lParam);
}
