/*
 * Lists open whiteboards as rows, one map per board with a "wbID" entry. Each row shows a CWBView
 * pager, a 1-based index and an optional delete overlay. getView tags the pager with the board id
 * before calling its setAdapter, and sets a click handler that selects that board natively and
 * returns the main screen to the whiteboard. Deleting asks for confirmation first. Task then finds
 * the board, removes it from this list and the main view's list, and closes it natively on the UI
 * thread. isHSV, curPage and totalPage are passed to each pager and affect only rows bound
 * afterwards.
 */
package com.drabefen.fastmeeting.wb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.nativeAdaptor.RoomUserInfo;
import com.drabefen.fastmeeting.nativeClass.MultiWhiteBroad;
import com.drabefen.fastmeeting.ui.MainMeetingActivity;
import com.drabefen.fastmeeting.ui.WhiteBoradSwitchActivity;
import com.drabefen.fastmeeting.util.Constant;
import com.drabefen.fastmeeting.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HSVAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	private boolean isHSV;
	private int curPage;
	private int totalPage;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holder of the row bound most recently; both getView and removeOnClickListener overwrite it.
	 */
	ViewHolder viewHolder;
	public boolean isShowDelete = false;

	private final String TAG = "HSVAdapter";
	/**
	 * Every delete overlay seen by getView, added on each call, so a recycled overlay can appear
	 * several times; hideDeleteButton walks them all.
	 */
	private ArrayList<RelativeLayout> deletes = new ArrayList<RelativeLayout>();

	public HSVAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return list.size();
	}

	public Map<String, Object> getItem(int location) {
		return list.get(location);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LogUtil.i(TAG, "getView()");
		final Map<String, Object> map = getItem(position);
		// Rows are recycled through the ViewHolder stored as the view tag.
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(
					R.layout.item_gallerys, null);

			viewHolder = new ViewHolder();
			viewHolder.rlDelete = (RelativeLayout) convertView
					.findViewById(R.id.rl_delete);
			viewHolder.hsp = (CWBView) convertView
					.findViewById(R.id.gallery);
			viewHolder.index = (TextView) convertView.findViewById(R.id.index);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.index.setText((position + 1) + "");
		// Each map needs a wbID entry; a missing one throws NullPointerException here.
		String wbID = map.get("wbID").toString();

		if (viewHolder.rlDelete != null) {
			viewHolder.rlDelete.setVisibility(isShowDelete ? View.VISIBLE
					: View.GONE);

			deletes.add(viewHolder.rlDelete);

			if (isShowDelete) {
				setDeleteListener(viewHolder.rlDelete, wbID);
			} else {
				viewHolder.rlDelete.setOnClickListener(null);
			}
		}
		// The tag must be set before setAdapter, which parses it as the board id; the click
		// handler also reads it back.
		viewHolder.hsp.setTag(wbID);
		if (isHSV) {
			viewHolder.hsp.setAdapter(new GalleryAdapter(context, wbID, true),
					isHSV, curPage, totalPage);

		} else
			viewHolder.hsp.setAdapter(new GalleryAdapter(context, wbID, false),
					isHSV, curPage, totalPage);

		viewHolder.hsp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("UPDATE_WB_ACTION");
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if (WhiteBoradSwitchActivity.instance != null) {
					WhiteBoradSwitchActivity.instance.finish();
				}
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", v.getWidth());
				intent.putExtra("height", v.getHeight());
				intent.putExtra("wbID", (String) v.getTag());
				MultiWhiteBroad.getInstance().SelectWB(
						Long.valueOf((String) v.getTag()));
				context.sendBroadcast(intent);
				// The switch activity is finished first, then the board is selected, the broadcast
				// is sent and the main screen shows the whiteboard.
				MainMeetingActivity.instance
						.switchMainScreenState(Constant.STATE_MAIN_WHITE);

			}
		});

		return convertView;
	}

	/**
	 * Points the shared holder at the given pager and clears that pager's click listener.
	 */
	public void removeOnClickListener(View view) {
		viewHolder.hsp = (CWBView) view;
		viewHolder.hsp.setOnClickListener(null);
	}


	class ViewHolder {
		private CWBView hsp;
		private TextView index;
		private RelativeLayout rlDelete;
	}

	class Task extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... wbIDs) {
			for (Iterator<Map<String, Object>> itr = list.iterator(); itr
					.hasNext();) {
				final Map<String, Object> map = itr.next();
				// The loop breaks at the board found.
				if (map.get("wbID").equals(wbIDs[0])) {
					// The list change, its notification and CloseWB run on the UI thread, not on the
					// background thread.
					MainMeetingActivity.instance.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							list.remove(map);
							MainMeetingActivity.instance.whiteBroadView.listMap
									.remove(map);
							MainMeetingActivity.instance.whiteBroadView.isCloseFromLocal = true;
							MultiWhiteBroad.getInstance().CloseWB(
									Long.valueOf(map.get("wbID").toString()));
							notifyDataSetChanged();
						}
					});
					break;
				}
			}
			try {
				// The pause delays onPostExecute by 200 ms after the removal is posted.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Rebuilds the switch activity's view, when one is open, after the removal.
			if (WhiteBoradSwitchActivity.instance != null) {
				WhiteBoradSwitchActivity.instance.initView();
			}
			notifyDataSetChanged();
		}
	}

	private void setDeleteListener(View view, final String wbID) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deleting is allowed only when the local user's data state is STATE_DONE;
				// otherwise a request dialog is shown.
				if (MainMeetingActivity.instance.localUserInfo.bDataState == RoomUserInfo.STATE_DONE) {
					// The positive button carries the cancel label and does nothing; the negative
					// button, labelled sure, starts Task to delete the board.
					new AlertDialog.Builder(context)
							.setMessage(R.string.wb_delete)
							.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setNegativeButton(R.string.sure,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											new Task().execute(wbID);
										}
									}).create().show();
				} else {
					MainMeetingActivity.instance.showUserDataReqDialog();
				}
			}
		});
	}

	public boolean isHSV() {
		return isHSV;
	}

	public void setHSV(boolean isHSV) {
		this.isHSV = isHSV;
	}

	public int getCurpage() {
		return curPage;
	}

	public void setCurpage(int curpage) {
		this.curPage = curpage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * notifyDataSetChanged makes getView rebind every row, so overlays are shown or hidden and
	 * their listeners attached or cleared.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		LogUtil.i(TAG, "setIsShowDelete() isShowDelete=" + isShowDelete);
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	/**
	 * Hides the overlays without changing isShowDelete, so the next rebind shows them again while
	 * the flag is true.
	 */
	public void hideDeleteButton() {
		for (RelativeLayout re : deletes) {
			if (re != null) {
				re.setOnClickListener(null);
				re.setVisibility(View.GONE);
			}
		}
	}
}
