/*
 * Singleton facade over native configuration storage. setConfigData hands in the config text and
 * data path, the Read and Write methods exchange parameter objects with native code, and
 * SaveConfig persists them. The Java side holds no configuration itself, only the single instance.
 */
package com.drabefen.fastmeeting.nativeClass;

import com.drabefen.fastmeeting.nativeAdaptor.AudioParam;
import com.drabefen.fastmeeting.nativeAdaptor.ClientConfig;
import com.drabefen.fastmeeting.nativeAdaptor.LoginParam;
import com.drabefen.fastmeeting.nativeAdaptor.NetworkParam;
import com.drabefen.fastmeeting.nativeAdaptor.SysParam;
import com.drabefen.fastmeeting.nativeAdaptor.VideoParam;
import com.drabefen.fastmeeting.nativeAdaptor.tagOEMInfo;

/*
 * 配置相关功能接口
 */
public class ConfConfig {
	/**
	 * Created eagerly when the class initializes; the private constructor keeps it the only
	 * instance.
	 */
	private static ConfConfig s_Config = new ConfConfig();
	
	private ConfConfig() {}
	public static ConfConfig getInstance() { return s_Config; }

	public native LoginParam ReadLoginParam();
	public native NetworkParam ReadNetworkParam();
	public native AudioParam ReadAudioParam();
	/**
	 * Takes a media-type byte, as WriteVideoParam does; JniType defines byte values for the audio
	 * and video media types.
	 */
	public native VideoParam ReadVideoParam(byte m_bMeidaType);
	public native SysParam ReadSysParam();
	public native ClientConfig ReadClientConfig();
	public native tagOEMInfo ReadOEMInfoParam();
	public native boolean IsEqualOEMInfo(tagOEMInfo pOemInfo);
	
	//加载配置数据，作为成员变量存在
	public native void setConfigData(String strConfigData, String appDataPath);
	//保存配置数据
	public native void SaveConfig();
	//配置参数设置
	public native void WriteLoginParam(LoginParam loginParam);
	public native void WriteNetworkParam(NetworkParam networkParam);
	public native void WriteAudioParam(AudioParam audioParam);
	public native void WriteVideoParam(VideoParam videoParam, byte m_bMeidaType );
	public native void WriteSysParam(SysParam sysParam);
	public native void WriteClientConfig(ClientConfig config);
	public native void WriteOEMInfoParam(tagOEMInfo tagInfo);
}
