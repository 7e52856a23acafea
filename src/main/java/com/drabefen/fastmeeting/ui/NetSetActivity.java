/*
 * Settings screen where the user picks either the default server or a custom server address and
 * port, and toggles speech mode. InitialNormalValue loads the stored config and sets the
 * default-server switch. That switch decides, through ipEnable and setEditAndImage, whether the
 * address and port fields and the history row can be used. A history popup fills the address field
 * from saved addresses, and dealDirectUi keeps its arrow icon in step. On leaving, saveData writes
 * the address history, port and mode back to the config, caches the network parameters and resets
 * the server URL.
 */
package com.drabefen.fastmeeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabefen.fastmeeting.R;
import com.drabefen.fastmeeting.adapter.HistoryNetAdpter;
import com.drabefen.fastmeeting.function.ConfigEntity;
import com.drabefen.fastmeeting.function.ConfigService;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeClass.ConfDataContainer;
import com.drabefen.fastmeeting.util.LogUtil;
import com.drabefen.fastmeeting.util.ToastUtils;
import com.drabefen.fastmeeting.util.UrlUtil;
import com.drabefen.fastmeeting.util.XmlUtil;
import com.drabefen.fastmeeting.view.HistoryPopWindow;
import com.drabefen.fastmeeting.view.IPopCall;
import com.drabefen.fastmeeting.view.SwitchButton;

import java.util.Arrays;

public class NetSetActivity extends BaseActivity implements HistoryNetAdpter.IdeleteOnClick{

	private static final String TAG ="NetSetActivity";
	/**
	 * When defaultServier is checked, the default server is used: ipEnable becomes false and the
	 * address, port and history controls are disabled.
	 */
	private SwitchButton defaultServier,speechSwitchButton;
	/**
	 * True only in custom-server mode; onClick only opens the keyboard when it is set.
	 */
	private boolean ipEnable = false;
	private EditText editText,editTextPort;
	private RelativeLayout hisLayout,hislayoutRecord,portLayout;
	private ImageView hisImageView;
	private  ConfigEntity configEntity;
	private String[] items = null;
	/**
	 * True while the history popup is open, so the arrow points up.
	 */
	private boolean directUp = false;
	boolean isBoolean = false;
	
	private HistoryPopWindow historyPopWindow;
	private InputMethodManager imm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_setting);
		getTopNavigation().setTitle(R.string.login_btn_setting);
		initUI();
		
	}
	
		
	/**
	 * The popup gets editText so a chosen history entry lands in the address field. Its callback
	 * resets the arrow when it closes and empties the field on clear-all. InitialNormalValue runs
	 * last because it needs the switch and both fields already looked up.
	 */
	public void  initUI(){
		hisLayout = (RelativeLayout)findViewById(R.id.network_set_rl2);
		portLayout = (RelativeLayout)findViewById(R.id.network_set_rl3);
		findViewById(R.id.networksetting).setBackgroundResource(R.drawable.settings_background);
		configEntity = ConfigService.getConfigEntityInstance();
		defaultServier = (SwitchButton)findViewById(R.id.net_default_server);
		
		editText = (EditText)findViewById(R.id.network_set_ip);
		editTextPort = (EditText)findViewById(R.id.network_set_port);
		hisImageView = (ImageView)findViewById(R.id.iv_record);
		hislayoutRecord = (RelativeLayout)findViewById(R.id.layout_record);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IPopCall iPopCall = new IPopCall() {
			@Override
			public void dissmissDeal() {
				dealDirectUi(false);
			}
			
			@Override
			public void clearAll() {
				editText.setText("");
			}
		};
		historyPopWindow = new HistoryPopWindow(this, editText, getPopWidth(), iPopCall);
		
		speechSwitchButton =(SwitchButton)findViewById(R.id.net_switch_speech);
		InitialNormalValue();
		initSpeech();
	}
	
	
	
	/**
	 * Popup width is the screen width minus the left and right history margins; for example 1080
	 * px with 30 px margins on each side gives 1020 px.
	 */
	public int getPopWidth(){
	
	 	DisplayMetrics dm = new DisplayMetrics();     
		  getWindowManager().getDefaultDisplay().getMetrics(dm);     
		     
		  int  screenWidth = dm.widthPixels;
		  int width = screenWidth -getResources().getDimensionPixelSize(R.dimen.server_history_left)-
					  getResources().getDimensionPixelSize(R.dimen.server_history_right);
		  return width;
	}
	  
		  
	public void setUiSaveServer(boolean flag){
		
		setEditAndImage(flag);
	}
	
	/**
	 * Enabling puts the cursor at the end of both fields and focuses the address field. Disabling
	 * only swaps in the disabled backgrounds and makes the history row unclickable.
	 */
	public void setEditAndImage(boolean flag){
		
		editText.setEnabled(flag);
		editText.setFocusableInTouchMode(flag);
		
		editTextPort.setEnabled(flag);
		editTextPort.setFocusableInTouchMode(flag);
		
		
		if(flag){
			hisLayout.setBackgroundResource(R.drawable.inputfield);
			portLayout.setBackgroundResource(R.drawable.inputfield);
			editText.setSelection(editText.getText().length());
			editTextPort.setSelection(editTextPort.getText().length());
			editText.requestFocus();
			editText.setFocusable(flag);
			editTextPort.setFocusable(flag);
		}else{
			hisLayout.setBackgroundResource(R.drawable.inputfield_disable);
			portLayout.setBackgroundResource(R.drawable.inputfield_disable);
		}
		if(flag){
			hisImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.commbox_down));
		}else{
			hisImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.combox_arrow));
		}
		hislayoutRecord.setEnabled(flag);
		hislayoutRecord.setClickable(flag);
	}
	
	//显示键盘提示并获得焦点
	public void showImm(){
		setEditAndImage(true);
		imm.showSoftInput(editText, 0);
	}
	/**
	 * Replaces the configEntity taken in initUI with one freshly loaded from storage. In custom
	 * mode the address shown comes from the cached login parameters, not from the history. It is
	 * filled only when the history is not empty, and the port only when isSetServerPort was saved.
	 * Any exception is logged and the controls are left as they are.
	 */
	private void InitialNormalValue(){
		try
		{
			LogUtil.v("NetSetActivity", configEntity.serverIpHistory);
			configEntity = ConfigService.LoadConfig(this);
			if(configEntity.IsSaveDefaultServer)
			{
				ipEnable = false;
				defaultServier.setChecked(true);
				setUiSaveServer(false);
			}
			else 
			{
				ipEnable = true;
				defaultServier.setChecked(false);
				if(!"".equals(configEntity.serverIpHistory))
				{
					 LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
					 
					editText.setText(loginParam.strLastServerAddr);
					if (configEntity.isSetServerPort) {
						editTextPort.setText(configEntity.serverPort);
					}
				}
				setUiSaveServer(true);
			}
			// Registered after the initial setChecked above, so loading the stored mode does not
			// run it; each later toggle flips ipEnable and the field state together.
			defaultServier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
						if(isChecked)
						{
							ipEnable = false;
							setUiSaveServer(false);
						}else{
							ipEnable = true;
							setUiSaveServer(true);
						}		
				}
			});
		
			
		}catch (Exception e) {
			LogUtil.e(TAG,"给控件赋默认值异常: " + e);
		}
	
	}

	/**
	 * Tapping the default-server row flips the switch. In the checked-to-unchecked case ipEnable
	 * is set here; in the other case it is cleared by the switch listener.
	 */
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.network_set_rl1:
			if(defaultServier.isChecked()){				
				ipEnable = true;
				defaultServier.setChecked(false);
				setUiSaveServer(true);
			}else {
				defaultServier.setChecked(true);
				setUiSaveServer(false);
			}
			break;
		case R.id.network_set_rl2:
			if(ipEnable){
				showImm();			
			}
			break;
		case R.id.network_set_ip:
			if(ipEnable){
				showImm();				
			}
			break;
		// Flipping this switch triggers the listener from initSpeech, which stores the new speech
		// mode.
		case R.id.network_set_speech:
			if(speechSwitchButton.isChecked()){				
				speechSwitchButton.setChecked(false);
			}else {
				speechSwitchButton.setChecked(true);
			}
			break;	
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// A repeat count of 0 reacts only to the first event of a held back key. With an empty
		// address in custom mode the screen stays open with a hint; otherwise data is saved before
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(editText.getText().toString().trim().equals("") && !defaultServier.isChecked()){
				ToastUtils.shortToast(this, R.string.net_setting_toast);
			}else{
				saveData();
				finish();
			}
		}
		// Returning false leaves the event unconsumed here.
		return false;
	}
	public void historyOnclick(View v){
		
		// An empty history gives a hint instead of an empty popup; otherwise the popup opens under
		// the address row.
		String history = configEntity.serverIpHistory;
		if(TextUtils.isEmpty(history)){
			ToastUtils.shortToast(getApplicationContext(), getString(R.string.no_server_history));
		}else{

			historyPopWindow.showPopView(hisLayout);
			dealDirectUi(true);
		}
		
		
	}
	
	//处理历史框图标 上下
	public void dealDirectUi(boolean flag){
		// The arrow points up only while the popup is open and the history is non-empty.
		directUp = flag;
		if(directUp&&configEntity.serverIpHistory!=""){
			hisImageView.setImageResource(R.drawable.commbox_up);	
		}
		else{
			hisImageView.setImageResource(R.drawable.commbox_down);	
		}	
	}
	
	//处理弹出框
	public void dealPop(){
		
		if(historyPopWindow!=null) historyPopWindow.dismissPop();
				dealDirectUi(false);
	}
	
	public void initSpeech(){
		// The stored mode is applied before the listener is attached, so loading it does not write
		// it back.
		speechSwitchButton.setChecked(XmlUtil.getSpeechMode(getApplicationContext()));
		speechSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				XmlUtil.setSpeechMode(getApplicationContext(),isChecked);
			}
		});
	}
	
	@Override
	public void backOperate() {
		// Saves without the empty-address check that back() and onKeyDown apply.
		saveData();
	}
	
	public void saveData(){
		try{
			String serverIP=editText.getText().toString();
			String serverPort = editTextPort.getText().toString();
			// Port used when the port field is left empty.
			long dwPort = 1089;
			NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
			// Address history and port change only in custom mode with a non-empty address; in
			// default mode they keep their saved values.
			if(!defaultServier.isChecked() && !"".equals(serverIP))
			{
				LogUtil.v(TAG,"选择服务器ip="+serverIP);
				boolean found = true;
				// History is '#'-separated with a trailing '#'. With five or more entries the
				// oldest is dropped for a new address, e.g. "a#b#c#d#e#" plus "f" gives "b#c#d#e#f#". An address
				// already in the list is not appended again and keeps its place.
				items = configEntity.serverIpHistory.split("#");
				configEntity.serverIp = serverIP;
				StringBuffer buffer = new StringBuffer();
				// With an empty history the loop is skipped, so saving address "a" gives the
				// history "a#".
				if(!"".equals(configEntity.serverIpHistory) && items!=null && items.length >=1)
				{
					int i=0;
					if(items.length >= 5 && !Arrays.asList(items).contains(configEntity.serverIp)) i = 1;
					while(i<items.length)
					{
						buffer.append(items[i]).append("#");
						if(configEntity.serverIp.equals(items[i])) found = false;
						i++;
					}
				}
				if(found) buffer.append(configEntity.serverIp).append("#");
				configEntity.serverIpHistory = buffer.toString();
				
				try {
					// A non-numeric port makes Long.valueOf throw; the empty catch then leaves the
					// port settings untouched. A typed port also sets bSetServerPort, while an
					// empty field stores 1089.
					Long longPort = dwPort;
					if (!TextUtils.isEmpty(serverPort)) {
						longPort = Long.valueOf(serverPort);
						networkParam.bSetServerPort = true;
					} 
					networkParam.dwServerPort = longPort;
					
					configEntity.serverPort = String.valueOf(longPort);
				} catch (Exception e) {
				}
			
			}
			// These settings apply in both modes. Custom mode also sets isSetServerPort, so the
			// next InitialNormalValue shows the saved port.
			configEntity.serverLoginMode = false;
			if (defaultServier.isChecked()) {
				networkParam.bSetServerPort = false;
				configEntity.IsSaveDefaultServer = true;
			} else {
				//真实端口应该是上一步编辑的
				networkParam.bSetServerPort = true;
				configEntity.IsSaveDefaultServer = false;
				configEntity.isSetServerPort = true;
			}
			
			
			// Steps run in order: save config, cache the network parameters, then reset the URL
			// with custom mode on when the switch is unchecked. Any exception silently skips the
			// remaining steps.
			ConfigService.SaveConfig(this);
			ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
	
			UrlUtil.resetServerUrl( (defaultServier.isChecked() ? false:true) , configEntity.serverIp);
			
			
			
		}
		catch(Exception e){}
	}

	@Override
	public void deleteOnClick(String item) {
		// When the deleted history entry equals the trimmed address in the field, the field is
		// emptied too.
		if (item.equals(editText.getText().toString().trim())) {
			editText.setText("");
			
		}
	}
	

	@Override
	protected void back() {
		// Applies the same empty-address rule as onKeyDown before handing over to the base back
		// handling.
		if (editText.getText().toString().trim().equals("")
				&& !defaultServier.isChecked()) {
			ToastUtils.shortToast(this, R.string.net_setting_toast);
		} else {
			super.back();
		}
	}
}
