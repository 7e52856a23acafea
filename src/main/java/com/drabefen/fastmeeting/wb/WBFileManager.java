/*
 * Keeps a process-wide model of the whiteboard file tree reported by the native layer. guidNameMap
 * holds every item by guid, and nodeMap holds MeetingDocNode entries built by MainUtil. addFile
 * records each item but builds a tree node only when its parent chain reaches a whiteboard root.
 * Delete, rename and move callbacks rebuild nodeMap from recList on their first use, then update
 * both maps. The class also opens gallery images and camera photos on the current whiteboard.
 * clearObject empties and drops all state, including the singleton.
 */
package com.drabefen.fastmeeting.wb;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.MeetingDocNode;
import com.drabefen.fastmeeting.model.MeetingDocResource;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.util.MainUtil;
import com.drabefen.fastmeeting.util.MediaUtils;
import com.drabefen.fastmeeting.util.SDUtils;
import com.drabefen.fastmeeting.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WBFileManager {

	/**
	 * Both success codes are 0 and are compared with the wResult that callers pass to rename and
	 * move.
	 */
	public static final int RENAME_FILE_SUCCESS = 0;
	public static final int MOVE_FILE_SUCCESS = 0;
	private final String TAG = "WBFileManager";
	/**
	 * Stays true until the first delete, rename or move rebuilds nodeMap from recList. It is also
	 * passed to MainUtil.initNodeTree.
	 */
	public Boolean isFistInitNode = true;

	/**
	 * Holds every added item, including ones whose chain has not yet reached a root, so later
	 * children can walk up through them.
	 */
	public HashMap<String, WFILELISTITEM> guidNameMap = new HashMap<String, WFILELISTITEM>();
	public  Map<String, MeetingDocNode> nodeMap = new HashMap<String, MeetingDocNode>();
	public List<MeetingDocResource> recList = new ArrayList<MeetingDocResource>();

	/**
	 * Created eagerly. getInstance builds a new one only after clearObject has set this to null.
	 */
	private static WBFileManager fileManager = new WBFileManager();

	public static WBFileManager getInstance() {
		if (fileManager == null) {
			fileManager = new WBFileManager();
		}
		return fileManager;
	}

	private WBFileManager() {
	}

	public void addFile(final WFILELISTITEM pFileItem) {
		// A root item's guid is passed to MultiWhiteBroad on the UI thread. MakeDocNode still runs
		// right away on the calling thread without waiting for it.
		if (pFileItem.wFileType == FileType.WFILETYPE_WBROOT) {
			MainMeetingActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MultiWhiteBroad.getInstance().SetParentGuid(
							pFileItem.guidFile);
				}
			});
		}
		MakeDocNode(pFileItem);
	}

	public void MakeDocNode(WFILELISTITEM fileItem) {
		System.out.println("strguidparent =" + fileItem.guidParent);
		System.out.println("filename =" + fileItem.wszFileDisplayName);
		System.out.println("strguid =" + fileItem.guidFile);
		System.out.println("filetype =" + fileItem.wFileType);
		String strRoot;
		// The item is stored before the root lookup so getWbRoot can find it. A child added before
		// its parent gets no tree node from this call.
		guidNameMap.put(fileItem.guidFile, fileItem);
		strRoot = getWbRoot(fileItem.guidFile);
		if (strRoot != null) {
			initNodeTree(fileItem);
		}
	}

	/**
	 * Walks up guidParent recursively until it finds an item whose parent is WB_STR_PARENT. For
	 * example, file F under folder D under root R (parent WB_STR_PARENT, type WBROOT) returns R's
	 * display name. It returns null if a guid is not in the map or if the top item is not a
	 * WBROOT. Callers only test the result for null.
	 */
	private String getWbRoot(String strGuidFile) {
		WFILELISTITEM fItemNode;
		String strRoot;
		fItemNode = guidNameMap.get(strGuidFile);
		if (fItemNode == null) {
			strRoot = null;
		} else if (!fItemNode.guidParent
				.equalsIgnoreCase(WBFileManager.WB_STR_PARENT)) {
			strRoot = getWbRoot(fItemNode.guidParent);
		} else if (fItemNode.guidParent
				.equalsIgnoreCase(WBFileManager.WB_STR_PARENT)
				&& (fItemNode.wFileType == FileType.WFILETYPE_WBROOT)) {
			strRoot = fItemNode.guidFile;
			strRoot = fItemNode.wszFileDisplayName;
		} else {
			strRoot = null;
		}
		return strRoot;
	}

	/**
	 * Parent guid that marks an item as sitting at the top of the tree. The comparison ignores
	 * case.
	 */
	public static final String WB_STR_PARENT = "00000000,0000,0000,00,00,00,00,00,00,00,00";

	public void initNodeTree(WFILELISTITEM item) {
		MainUtil.initNodeTree(item, MainMeetingActivity.instance, isFistInitNode, recList, nodeMap);
	}

	/**
	 * 删除文件
	 * 
	 * @param guidFile
	 */
	public void deleteFile(String guidFile) {
		if (isFistInitNode) {
			initNodMap(recList);
			isFistInitNode = false;
		}
		List<String> delList = new ArrayList<String>();
		// Matching ids are collected first and removed after the loop, because removing from
		// nodeMap while iterating its key set would throw ConcurrentModificationException.
		Set<String> set = nodeMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String curId = iterator.next();
			if (curId.equals(guidFile)) {
				delList.add(curId);
			}
		}
		for (String cId : delList) {
			nodeMap.remove(cId);
			// Removing the entry from guidNameMap as well stops getWbRoot from resolving through
			// the deleted guid.
			guidNameMap.remove(cId);
		}
	}

	/**
	 * 初始化文件map
	 * 
	 * @param res
	 */
	public void initNodMap(List<MeetingDocResource> res) {
		nodeMap = MainUtil.initNodMap(res);
	}

	/**
	 * 删除目录
	 * 
	 * @param guiFile
	 */
	public void deleteDir(String guiFile) {
		if (isFistInitNode) {
			initNodMap(recList);
			isFistInitNode = false;
		}
		List<String> delList = new ArrayList<String>();
		Set<String> set = nodeMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String curId = iterator.next();
			if (curId.equals(guiFile)) {
				MeetingDocNode node = nodeMap.get(curId);
				// For a non-leaf node, delList is handed to MainUtil.delChild so any ids it adds
				// are removed in the same pass as the directory.
				if (node.isLeaf()) {
					delList.add(curId);
					continue;
				} else {
					delList.add(curId);
					MainUtil.delChild(node, delList);
				}
			}
		}
		for (String cId : delList) {
			nodeMap.remove(cId);
			guidNameMap.remove(cId);
		}
	}

	/**
	 * 修改文件名
	 * 
	 * @param guidFile
	 * @param wszFileDisaplayName
	 * @param wResult
	 */
	public void renameFile(String guidFile, String wszFileDisaplayName,
			long wResult) {
		// Any other result code leaves both maps untouched.
		if (wResult == RENAME_FILE_SUCCESS) {
			if (isFistInitNode) {
				initNodMap(recList);
				isFistInitNode = false;
			}
			Set<String> set = nodeMap.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String curId = iterator.next();
				if (curId.equals(guidFile)) {
					MeetingDocNode node = nodeMap.get(curId);
					node.setTitle(wszFileDisaplayName);
					nodeMap.put(curId, node);
					// Every id in nodeMap is expected to also be in guidNameMap. A missing entry
					// makes fitem null, and the next line throws.
					WFILELISTITEM fitem = guidNameMap.get(curId);
					fitem.wszFileDisplayName = wszFileDisaplayName;
					fitem.wszFileName = null;
					guidNameMap.put(curId, fitem);
				}
			}
		}
	}

	/**
	 * 移动目录
	 * 
	 * @param guidFile
	 * @param guidParent
	 * @param wResult
	 */
	public void moveFile(String guidFile, String guidParent, long wResult) {
		if (wResult == MOVE_FILE_SUCCESS) {
			if (isFistInitNode) {
				initNodMap(recList);
				isFistInitNode = false;
			}
			Set<String> set = nodeMap.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String curId = iterator.next();
				if (curId.equals(guidFile)) {
					MeetingDocNode node = nodeMap.get(curId);
					// The parent is updated in both maps so root lookups and initNodRoot follow
					// the new location.
					node.setParentId(guidParent);
					nodeMap.put(curId, node);
					WFILELISTITEM fitem = guidNameMap.get(curId);
					fitem.guidParent = guidParent;
					guidNameMap.put(curId, fitem);
				}
			}
		}
	}

	/**
	 * 获得根节点
	 */
	public List<MeetingDocNode> initNodRoot() {
		// Builds the top-level list from both maps, so it reflects earlier deletes, renames and
		// moves.
		return MainUtil.initNodRoot(nodeMap, guidNameMap);
	}

	/**
	 * Returns true only after the image has been opened on the whiteboard. Every rejection shows a
	 * toast and returns false.
	 */
	public boolean selectImage(Context context, Uri uri) {
		boolean result = false;
		String iamgPath = MediaUtils.getImagePath(context, uri);
		if(TextUtils.isEmpty(iamgPath)) {
			ToastUtils.shortToast(context, R.string.error_select_image);
		} else if(!MediaUtils.isImageFile(iamgPath)) {
			ToastUtils.shortToast(context, R.string.un_support_image_format);
		} else {
			File file = null;
			try {
				file = new File(iamgPath);
			}catch(Exception e) {
				ToastUtils.shortToast(context, R.string.error_select_image);
				return result;
			}
			// Integer division sets the cut-off: a 6,999,999-byte file gives 6 and passes, while
			// 7,000,000 bytes gives 7 and is rejected. A file that does not exist skips the size
			// check.
			if(file.exists() && (file.length()/1000000) > 6) {
				ToastUtils.shortToast(context, "图片太大无法打开");
			}else {
				MultiWhiteBroad.getInstance().OpenFromLocal(iamgPath);
				// context must be a MainMeetingActivity, or the cast throws ClassCastException.
				MainMeetingActivity mainActivity = (MainMeetingActivity) context;
				mainActivity.whiteBroadView.dealWhiteBroad(mainActivity.whiteBroadView.currWbId);
				result = true;
			}
		}
		return result;
	}

	public void selectPhoto(Context context) {
		//1压缩图片
		MainMeetingActivity mainActivity = (MainMeetingActivity) context;
		// Reads the photo location from the share popup's outputFileUri, so that popup must have
		// set it beforehand.
		Uri returnUri = mainActivity.topToolView.sharePopWindow.outputFileUri;
		if(returnUri == null) {
			ToastUtils.shortToast(context, R.string.faile_pictured);
		} else {
			String strUri = returnUri.getPath();
			if(TextUtils.isEmpty(strUri)) {
				ToastUtils.shortToast(context, R.string.faile_pictured);
			}else {
				Bitmap bitmap = MainUtil.compressImage(strUri, 150, 800, 480);
				if(bitmap == null) {
					ToastUtils.shortToast(context, R.string.faile_pictured);
				} else {
					// The compressed copy gets a timestamped name in the cache directory and is
					// written as JPEG at quality 80.
					File file = new File(SDUtils.getCacheDir(), "hst_"+System.currentTimeMillis()+".jpg");
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
					}
					
					// Whatever happened while writing, the existence of the file decides success.
					// An IOException deletes the partial file, so it is reported as a failure.
					if(!file.exists()) {
						ToastUtils.shortToast(context, R.string.faile_pictured);
					} else {
						strUri = file.getPath();
						MultiWhiteBroad.getInstance().OpenFromLocal(strUri);
						
						mainActivity.whiteBroadView.dealWhiteBroad(mainActivity.whiteBroadView.currWbId);
						
						// The original camera file is deleted only after the compressed copy has
						// been opened.
						File tempFile = new File(returnUri.getPath());
						if(tempFile.exists()) {
							tempFile.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * After this call, this instance's maps and list are null, so callers must fetch a new manager
	 * through getInstance.
	 */
	public void clearObject(){
		guidNameMap.clear();
		nodeMap.clear();
		recList.clear();
		guidNameMap = null;
		nodeMap = null;
		recList = null;
		fileManager = null;
	}
}
