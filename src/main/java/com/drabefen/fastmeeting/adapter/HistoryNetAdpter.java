/*
 * Lists saved server addresses inside a HistoryPopWindow. Tapping an address copies it into the
 * window's edit text, puts the cursor at its end and dismisses the window. Tapping the delete icon
 * removes the entry from the adapter list and from the '#'-separated serverIpHistory string of the
 * ConfigEntity, saves the config, then reports the bare address to the callback given to
 * setDeleteOnClick. That callback is called without a null check, so it has to be set before any
 * delete is tapped.
 */
package com.drabefen.fastmeeting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.view.HistoryPopWindow;

public class HistoryNetAdpter extends RootAdapter<String> {
	private HistoryPopWindow historyPopWindow = null;
    private ConfigEntity configEntity;
	public HistoryNetAdpter(Activity activity,
                            HistoryPopWindow historyPopWindow){
		super(activity);
		this.historyPopWindow = historyPopWindow;
        this.configEntity = ConfigService.getConfigEntityInstance();
	}

	class ViewHoder {
		private ImageView imageView;
		private TextView textView;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if(convertView == null){
			convertView = getActivity().getLayoutInflater().inflate(R.layout.history_item, null);
			viewHoder = new ViewHoder();
			viewHoder.textView = (TextView)convertView.findViewById(R.id.tv_url);
			viewHoder.imageView = (ImageView)convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHoder);
		}
		else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// The delete listener acts on position, this row's index at bind time, in the list as it
		// is when clicked.
		final String record = getList().get(position);
		
		// Appending "" turns a null entry into the text "null" instead of passing null.
		viewHoder.textView.setText(record + "");
		viewHoder.textView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(historyPopWindow != null){
					historyPopWindow.getEditText().setText(record + "");
					historyPopWindow.getEditText().setSelection(record.length());
					historyPopWindow.dismissPop();
				}
			}
		});
				
		viewHoder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is read before deleteListData shifts the list. The trailing '#' makes it
				// match one stored item together with its separator.
				String entry = getList().get(position) + "#";
				deleteListData(position);

				// Looked up with a leading '#', so only a whole entry matches ("b#" is not found
				// inside "ab#").
				int index = ("#" + configEntity.serverIpHistory).indexOf("#" + entry);
				// Cuts out the first entry "address#". For example, "a#b#c#" minus "b#"
				// gives "a#c#".
				configEntity.serverIpHistory = configEntity.serverIpHistory.substring(0, index)
						+ configEntity.serverIpHistory.substring(index + entry.length());
				// Persists the config after serverIpHistory has been rewritten, using the edit
				// text for its Context.
				ConfigService.SaveConfig(historyPopWindow.getEditText().getContext());
				// Strips the '#' added above, so the callback gets the bare address ("a#" gives
				// "a").
				onClick.deleteOnClick(entry.substring(0, entry.length() - 1));
				//当全部被清除完了
				if(getList().size() == 0) {
					historyPopWindow.clearAll();
				}
			}
		});
		return convertView;
	}

	//定义删除接口
	public interface IdeleteOnClick {
		void deleteOnClick(String str);
	}
    
    private IdeleteOnClick onClick;
    
    /**
     * Replaces any earlier callback. Only the last one set is called on delete.
     */
    public void setDeleteOnClick(IdeleteOnClick onClick) {
    	this.onClick = onClick;
    }
}
