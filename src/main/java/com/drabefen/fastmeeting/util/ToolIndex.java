package com.drabefen.fastmeeting.util;

import com.drabefen.fastmeeting.wb.CWBPage;

/**
 * Whiteboard tools for CWBPage.setnToolIndex. NONE is never sent to the native side.
 */
public class ToolIndex {
	public static final int WB_TOOL_NONE = 0;
	public static final int WB_TOOL_PENCIL = CWBPage.MODEL_NORMAL;
	public static final int WB_TOOL_DELETE = CWBPage.MODEL_ERASE;
}
