package com.drabefen.fastmeeting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.HstInstance;
import com.drabefen.fastmeeting.model.MeetingDocNode;
import com.drabefen.fastmeeting.model.MeetingDocResource;
import com.drabefen.fastmeeting.model.MeetingModel;
import com.drabefen.fastmeeting.nativeAdaptor.RoomInfo;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeAdaptor.WFILELISTITEM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainUtil {

	/**
	 * Sets the meeting info shown by MenuPopWindow and MeetInfoActivity; none without room or user.
	 */
	public static void initMeetModel(Context context, RoomUserInfo user, RoomInfo room, int onlineNum) {
		MeetingModel model = null;
		if (user != null && room != null) {
			// Same role texts as SelectAdpter: presenter first, then the rights level.
			int role = user.bDataState == RoomUserInfo.STATE_DONE ? R.string.userl_operation
					: user.bUserRight == RoomUserInfo.USERRIGHT_CHAIR ? R.string.metting_roletype3
					: user.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER ? R.string.metting_roletype2
					: user.bUserRight == RoomUserInfo.USERRIGHT_LISTENER ? R.string.metting_roletype1 : 0;
			model = new MeetingModel(room.strRoomName, room.dwRoomID, user.strNickName,
					role == 0 ? "" : context.getString(role), onlineNum);
		}
		HstInstance.getInstace().setMeetingModel(model);
	}

	public static void updateOnlineNum(int num) {
		HstInstance.getInstace().updateOnlieNum(num);
	}

	/**
	 * Before the first tree build the item is collected in recList, afterwards it joins nodeMap.
	 */
	public static void initNodeTree(WFILELISTITEM item, Context context, boolean isFirst,
			List<MeetingDocResource> recList, Map<String, MeetingDocNode> nodeMap) {
		if (isFirst) {
			recList.add(new MeetingDocResource(item.guidParent, item.guidFile, item.wszFileDisplayName, -1));
		} else {
			nodeMap.put(item.guidFile, new MeetingDocNode(item.wszFileDisplayName, item.guidParent, item.guidFile, -1));
			link(nodeMap);
		}
	}

	/**
	 * One node per id (the later resource wins), in arrival order, linked to parents and children.
	 */
	public static Map<String, MeetingDocNode> initNodMap(List<MeetingDocResource> res) {
		Map<String, MeetingDocNode> map = new LinkedHashMap<String, MeetingDocNode>();
		for (MeetingDocResource r : res) {
			map.put(r.curId, new MeetingDocNode(r.title, r.parentId, r.curId, r.iconId));
		}
		link(map);
		return map;
	}

	/**
	 * Adds the ids of all descendants of node.
	 */
	public static void delChild(MeetingDocNode node, List<String> list) {
		for (MeetingDocNode c : node.getChildrens()) {
			list.add(c.getCurId());
			delChild(c, list);
		}
	}

	/**
	 * Relinks the tree from the parent ids (deletes and moves change only the map and parentId),
	 * sets the folder flags and returns the nodes without a parent.
	 */
	public static List<MeetingDocNode> initNodRoot(Map<String, MeetingDocNode> nodeMap,
			Map<String, WFILELISTITEM> items) {
		link(nodeMap);
		List<MeetingDocNode> roots = new ArrayList<MeetingDocNode>();
		for (MeetingDocNode n : nodeMap.values()) {
			WFILELISTITEM item = items.get(n.getCurId());
			if (item != null) {
				// 0 is a folder, 4 to 6 are the root folders (FileType).
				n.setDir(item.wFileType == 0 || item.wFileType >= 4 && item.wFileType <= 6);
			}
			if (n.isRoot()) {
				roots.add(n);
			}
		}
		return roots;
	}

	private static void link(Map<String, MeetingDocNode> map) {
		for (MeetingDocNode n : map.values()) {
			n.clears();
			n.setParent(null);
		}
		for (MeetingDocNode n : map.values()) {
			MeetingDocNode parent = n.getParentId() == null ? null : map.get(n.getParentId());
			if (parent != null && parent != n) {
				parent.addNode(n);
				n.setParent(parent);
			}
		}
	}

	/**
	 * Decodes the picture scaled down by powers of two to fit reqWidth x reqHeight; null on
	 * failure. maxSizeKb is not used: the caller re-encodes the bitmap.
	 */
	public static Bitmap compressImage(String path, int maxSizeKb, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / sample > reqWidth || options.outHeight / sample > reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
