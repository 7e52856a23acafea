/*
 * Shows the shared meeting documents as an expandable tree built from WBFileManager's root nodes.
 * initNode takes two icon resource IDs, where -1 selects the default expand or collapse icon, plus
 * the number of levels opened at first. initUI calls it with the defaults and one level. Leaving
 * through the back key or the navigation back button stops the local camera and returns
 * SELECT_WHITE_ITEM_CANCLE.
 */
package com.drabefen.fastmeeting.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.MeetingDocAdapter;
import com.drabefen.fastmeeting.model.MeetingDocNode;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.wb.WBFileManager;

import java.util.List;

public class DocumentActivity extends BaseActivity {

	private ListView fileList;
	private MeetingDocAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meetingdoc);

		initUI();
	}

	public void initUI() {
		getTopNavigation().setTitle(R.string.share_documents);
		fileList = (ListView) findViewById(R.id.file_list);

		initNode(-1, -1, 1);
	}

	public void initNode(int tree_ex_id, int tree_ec_id, int expandLevel) {
		List<MeetingDocNode> nod = WBFileManager.getInstance().initNodRoot();
		System.out.println("root size =" + nod.size());
		adapter = new MeetingDocAdapter(this, nod);
		// -1 means use the default icon; the same applies to the collapse icon below.
		if (tree_ex_id == -1) {
			tree_ex_id = R.drawable.tree_ex;//当节点可展开的时候显示的图标
		}
		if (tree_ec_id == -1) {
			tree_ec_id = R.drawable.tree_ec;//当节点可折叠的时候显示的图标
		}

		adapter.setCollapseAndExpandIcon(tree_ex_id, tree_ec_id);
		adapter.setExpandLevel(expandLevel);
		fileList.setAdapter(adapter);
	}

	/**
	 * 
	 * @Title: dealCancel
	 * @Description: 关闭当前页面
	 */
	public void dealCancel() {
		// 这里先暂停摄像头 
		MainMeetingActivity.instance.videoScreenView.findLocalScreen()
				.stopCamera();
		// The result code tells the caller this screen was closed without a choice.
		setResult(Constant.SELECT_WHITE_ITEM_CANCLE);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 这里先暂停摄像头 
			MainMeetingActivity.instance.videoScreenView.findLocalScreen()
					.stopCamera();

			// On the back key path the camera is stopped here and again inside dealCancel.
			dealCancel();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回按钮事件
	 */
	@Override
	public void backOperate() {
		dealCancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
