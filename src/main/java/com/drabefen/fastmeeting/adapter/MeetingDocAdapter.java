package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.model.MeetingDocNode;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.wb.WBFileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Document tree. A folder row toggles the folder; a file row returns the file's item to the
 * caller (extra "fileItem", result SELECT_DOCMENT_BY_ITEM) and finishes the activity.
 */
public class MeetingDocAdapter extends RootAdapter<MeetingDocNode> {
	private List<MeetingDocNode> allNodes = new ArrayList<MeetingDocNode>();
	private int expandIcon = -1;
	private int collapseIcon = -1;

	class ViewHoder {
		private ImageView icon;
		private TextView title;
	}

	public MeetingDocAdapter(Activity activity, List<MeetingDocNode> roots) {
		super(activity);
		for (MeetingDocNode node : roots) {
			addNode(node);
		}
		filterNode();
	}

	private void addNode(MeetingDocNode node) {
		allNodes.add(node);
		for (MeetingDocNode child : node.getChildrens()) {
			addNode(child);
		}
	}

	/** Rows shown (the list): nodes without a collapsed ancestor. */
	private void filterNode() {
		getList().clear();
		for (MeetingDocNode node : allNodes) {
			if (!node.isParentCollapsed()) {
				getList().add(node);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * expandIcon is shown on a collapsed folder, collapseIcon on an expanded one.
	 */
	public void setCollapseAndExpandIcon(int expandIcon, int collapseIcon) {
		this.expandIcon = expandIcon;
		this.collapseIcon = collapseIcon;
		notifyDataSetChanged();
	}

	/** Nodes above the given depth are expanded, the others collapsed. */
	public void setExpandLevel(int level) {
		for (MeetingDocNode node : allNodes) {
			node.setExplaned(node.getLevel() < level);
		}
		filterNode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			convertView = getActivity().getLayoutInflater().inflate(R.layout.meeting_doc_item, null);
			hoder = new ViewHoder();
			hoder.icon = (ImageView) convertView.findViewById(R.id.doc_item_icon);
			hoder.title = (TextView) convertView.findViewById(R.id.doc_item_title);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final MeetingDocNode node = getItem(position);
		int icon = node.isDir() ? (node.isExplaned() ? collapseIcon : expandIcon) : node.getIcon();
		if (icon == -1) {
			hoder.icon.setVisibility(View.INVISIBLE);
		} else {
			hoder.icon.setVisibility(View.VISIBLE);
			hoder.icon.setImageResource(icon);
		}
		hoder.title.setText(node.getTitle());
		int indent = (int) (20 * getActivity().getResources().getDisplayMetrics().density);
		convertView.setPadding(indent * node.getLevel(), 0, 0, 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (node.isDir()) {
					node.setExplaned(!node.isExplaned());
					filterNode();
				} else {
					Intent data = new Intent();
					data.putExtra(Constant.INTENT_NAME_DOC,
							WBFileManager.getInstance().guidNameMap.get(node.getCurId()));
					getActivity().setResult(Constant.SELECT_DOCMENT_BY_ITEM, data);
					getActivity().finish();
				}
			}
		});
		return convertView;
	}
}
