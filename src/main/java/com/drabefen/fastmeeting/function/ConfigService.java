/*
 * Persists the shared ConfigEntity in a private SharedPreferences file. getConfigEntityInstance
 * lazily creates one entity that every caller shares. LoadConfig overwrites its fields from
 * storage, and SaveConfig writes them back with a synchronous commit, so whatever callers change
 * on the entity between the two calls is what gets stored. Keys match the field names, and a
 * missing key falls back to the default passed to its getter.
 */
package com.drabefen.fastmeeting.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.fastmeeting.util.DeviceUtil;

public class ConfigService {
	
	//保存配置文件的名字
	private static final String DATA_NAME = "hstData";
	
	/**
	 * Single shared entity, created on first request; LoadConfig and SaveConfig both act on this
	 * object rather than on a copy.
	 */
	private static ConfigEntity configEntity = null;
	
	/**
	 * Synchronized so that two threads asking at the same moment cannot each create an entity;
	 * every later call returns the same object.
	 */
	public synchronized static ConfigEntity getConfigEntityInstance(){
		if(configEntity == null){
			configEntity = new ConfigEntity();
		}
		return configEntity;
	}
	
	/**
	 * Until this runs, the shared entity keeps the field defaults from ConfigEntity. It returns
	 * the same shared instance, with its fields replaced, not a new object.
	 */
	public static ConfigEntity LoadConfig(Context context) {
		ConfigEntity configEntity = getConfigEntityInstance();
		SharedPreferences share = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		configEntity.name = share.getString("name", "");
		configEntity.password = share.getString("password", "");
		
		configEntity.nRoomID = share.getLong("nRoomID", 0);
		configEntity.strRoomNodeID = share.getString("strRoomNodeID", "");
		// These two flags are stored as the strings "1" and "0" rather than as booleans; a missing
		// key reads as "1", so both start out true before anything has been saved.
		configEntity.IsSaveNameAndPw = share.getString("IsSaveNameAndPw", "1").equals("1");
		configEntity.IsSaveDefaultServer = share.getString("IsSaveDefaultServer", "1").equals("1");
		
		configEntity.serverIp = share.getString("serverIp", "");
		configEntity.serverPort = share.getString("serverPort", "");
		configEntity.isSetServerPort = share.getBoolean("isSetServerPort", false);
		
		configEntity.serverIpHistory = share.getString("serverIpHistory", "");
		configEntity.serverLoginMode = share.getBoolean("serverLoginMode", false);
		configEntity.meetingid = share.getString("meetingid", "");
		configEntity.nickname = share.getString("nickname", "");
		configEntity.roomName = share.getString("roomName", "");
		configEntity.showOfflineUser = share.getBoolean("showOfflineUser", false);
		
		configEntity.nCodec = share.getInt("nCodec", 0);
		configEntity.vedioSize = share.getString("vedioSize", "");
		configEntity.serverVideoSize = share.getString("serverVideoSize", "");
		// vedioModel defaults to 2 when nothing is stored, while frame rate, bitrate and codec
		// default to 0.
		configEntity.vedioModel = share.getInt("vedioModel", 2);
		configEntity.vedioFrameRate = share.getInt("vedioFrameRate", 0);
		configEntity.vedioBitrate = share.getInt("vedioBitrate", 0);
		
		configEntity.isStartByParam = share.getBoolean("isStartByParam", false);
		
		configEntity.isNormalExit = share.getBoolean("isNormalExit", true);
		configEntity.isLoginByRoomID = share.getBoolean("isLoginByRoomID", false);
		// The default for flipping comes from DeviceUtil.isSpecialDevice and applies only when no
		// value has been saved yet.
		configEntity.isFlipUpAndDown = share.getBoolean("isFlipUpAndDown", DeviceUtil.isSpecialDevice());
		return configEntity;
	}

	/**
	 * Writes every key that LoadConfig reads, so a later load restores the same values; it reads
	 * the shared instance directly and needs no prior load.
	 */
	public static void SaveConfig(Context context) {
		SharedPreferences share = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		
		editor.putString("name", getConfigEntityInstance().name);
		// The password is kept only while the user asks to remember it.
		editor.putString("password", getConfigEntityInstance().IsSaveNameAndPw ? getConfigEntityInstance().password : "");
		
		editor.putLong("nRoomID", getConfigEntityInstance().nRoomID);
		editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
		
		// Kept as "1"/"0" strings to match how LoadConfig reads these keys; storing booleans here
		// would make getString throw ClassCastException on the next load.
		editor.putString("IsSaveNameAndPw", getConfigEntityInstance().IsSaveNameAndPw ? "1" : "0");
		editor.putString("IsSaveDefaultServer", getConfigEntityInstance().IsSaveDefaultServer ?"1" :"0");
		
		editor.putString("serverIp", getConfigEntityInstance().serverIp);
		editor.putString("serverPort", getConfigEntityInstance().serverPort);
		editor.putBoolean("isSetServerPort", getConfigEntityInstance().isSetServerPort);
		
		editor.putString("serverIpHistory", getConfigEntityInstance().serverIpHistory);
		editor.putBoolean("serverLoginMode", getConfigEntityInstance().serverLoginMode);
		editor.putString("meetingid", getConfigEntityInstance().meetingid);
		editor.putString("nickname", getConfigEntityInstance().nickname);
		editor.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
		editor.putString("roomName", getConfigEntityInstance().roomName);
		editor.putBoolean("showOfflineUser", getConfigEntityInstance().showOfflineUser);
		
		editor.putInt("nCodec", getConfigEntityInstance().nCodec);
		editor.putString("vedioSize", getConfigEntityInstance().vedioSize);
		editor.putString("serverVideoSize", getConfigEntityInstance().serverVideoSize);
		editor.putInt("vedioModel", getConfigEntityInstance().vedioModel);
		editor.putInt("vedioFrameRate", getConfigEntityInstance().vedioFrameRate);
		editor.putInt("vedioBitrate", getConfigEntityInstance().vedioBitrate);
		
		editor.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
		
		editor.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
		editor.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);
		editor.putBoolean("isFlipUpAndDown", getConfigEntityInstance().isFlipUpAndDown);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// ignored here.
		editor.commit();
	}
}
