/*
 * Wraps WifiManager to switch Wi-Fi on and off, hold a Wi-Fi lock, scan, and join configured
 * networks. startScan fills the cached scan results and configured networks that getWifiList,
 * getConfiguration, lookUpScan and connectConfiguration read; the caches stay null until it has
 * run. Connection info is read once in the constructor, so the MAC, SSID, IP and ID getters report
 * the state at that moment.
 */
package cn.telvebex.sdk.oms;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiAdmin {
	
	
	private WifiManager wifiManager;
	/**
	 * Never refreshed after construction.
	 */
	private WifiInfo wifiInfo;
	/**
	 * Null until startScan runs.
	 */
	private List<ScanResult> scanResults;
	private List<WifiConfiguration> configuredNetworks;
	private WifiManager.WifiLock wifiLock;
	
	
	public WifiAdmin(Context context){
	    
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
	}
	
	/**
	 * 判断Wifi是否被打开，是返回true
	 * @return
	 */
	public boolean isWifiEnabled(){
		
		return wifiManager.isWifiEnabled();
	
	}
	
	/**
	 * 打开Wifi
	 */
	public void openWifi(){
		
		if(!wifiManager.isWifiEnabled()){
			
			wifiManager.setWifiEnabled(true);
		}
		
	}
	
	/**
	 * 关闭Wifi
	 */
	public void closeWifi(){
		
		if(wifiManager.isWifiEnabled()){
			
			wifiManager.setWifiEnabled(false);
		}	
	}
	
	/**
	 * 创建WifiLock
	 */
	public void createWifiLock(){
		
		// acquireWifiLock and releaseWifiLock do nothing until this has run.
		wifiLock = wifiManager.createWifiLock("GameHall");
	}
	
	/**
	 * 获取WifiLock
	 */
	public void acquireWifiLock(){
		
		if(wifiLock != null){
            
            wifiLock.acquire();
        }
	}
	
	/**
	 * 释放WifiLock
	 */
	public void releaseWifiLock(){
		
		// The isHeld check avoids releasing a lock that is not held, which WifiLock rejects with
		// an exception.
		if(wifiLock != null && wifiLock.isHeld()){
			
			wifiLock.release();
		}
	}
	
	/**
	 * 获得配置好的网络
	 * @return
	 */
	public List getConfiguration(){
		
		return configuredNetworks;
	}
	
	/**
	 * 指定配置好的网络进行连接
	 * @param index
	 */
	public void connectConfiguration(int index){
		
		// Does nothing before startScan or when index is past the end; enableNetwork with true
		// also disables the other configured networks.
		if(configuredNetworks == null || index >= configuredNetworks.size()){
			
			return;
		}
		
		wifiManager.enableNetwork(configuredNetworks.get(index).networkId, true);
	}
	
	/**
	 * 开始搜索Wifi
	 */
	public void startScan(){
		
		// startScan only requests a scan and returns, so the results cached below are those the
		// system held at call time.
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}
	
	/**
	 * 得到Wifi列表
	 * @return
	 */
	public List getWifiList(){
		
		return scanResults;
	}
	
	/**
	 * 查看扫描结果
	 * @return
	 */
	public StringBuilder lookUpScan(){
		
		StringBuilder stringBuilder = new StringBuilder();
		
		// Entries are numbered from 1, so the first line starts "Index_1:".
		for(int i = 0; i < scanResults.size(); i++){
			
			stringBuilder.append("Index_" + new Integer(i+1).toString() + ":");
			stringBuilder.append(scanResults.get(i).toString());
			stringBuilder.append("\n");
		}
		
		return stringBuilder;
		
	}
	
	/**
	 * 得到MAC地址
	 * @return
	 */
	public String getMacAddress(){
		
		// With no connection info the defaults differ by getter: "" here, null for the SSID, 0 for
		// the IP address and network ID.
		return (wifiInfo == null) ? "" : wifiInfo.getMacAddress();
	}
	
	/**
	 * 得到接入点的BSSID
	 * @return
	 */
	public String getBSSID(){
		
		return (wifiInfo == null) ? "" : wifiInfo.getBSSID();
	}
	
	/**
	 * 得到接入点的SSID
	 * @return
	 */
	public String getNetworkSSID(){
		
		return (wifiInfo == null) ? null : wifiInfo.getSSID();
	}
	
	/**
	 * 得到IP地址
	 * @return
	 */
	public int getIPAddress(){
		
		return (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
		
	}
	
	/**
	 * 得到连接的ID
	 * @return
	 */
	public int getNetworkId(){
		
		return (wifiInfo == null) ? 0 : wifiInfo.getNetworkId();
		
	}
	
	/**
	 * 得到wifiInfo的所有信息
	 * @return
	 */
	public String getWifiInfo(){
		
		return (wifiInfo == null) ? "" : wifiInfo.toString();
	}
	
	/**
	 * 添加一个网络
	 * @param wifiConfiguration 
	 */
	public void addNetwork(WifiConfiguration wifiConfiguration){
		
		// The new network is enabled at once with others disabled; configuredNetworks does not
		// include it until the next startScan.
		int wcgId = wifiManager.addNetwork(wifiConfiguration);
		wifiManager.enableNetwork(wcgId, true);
	}

	/**
	 * 断开Wifi
	 */
	public void disconnectWifi(){
		
		// Drops the current association; the stored configuration stays.
		wifiManager.disconnect();
	}

}
