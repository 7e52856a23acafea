/*
 * Mutable network settings record: server port with its override flag, proxy use and address, QoS,
 * UDP reuse and MTU.
 */
package com.drabefen.fastmeeting.nativeAdaptor;

public class NetworkParam
{				
	public long 	dwServerPort;
	public boolean 	bSetServerPort; 	// 是否设置服务器端口
	public boolean 	bUserProxy; 		// 是否使用代理服务器
	public String 	strProxyAddr;
	public boolean 	bPreferLoginIP;
	public boolean 	bEnableQos;
	public boolean 	bReuseUdpPort;
	public long 	dwMTU;	
}
