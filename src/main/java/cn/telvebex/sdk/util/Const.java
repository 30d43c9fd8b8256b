/*
 * Gathers shared constants: a version string, network-mode names, HTTP method and header names,
 * fixed date formats, network result codes and service endpoints.
 */
package cn.telvebex.sdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Const {

	public static final String VERSION="2.0.0.2";
	
	/**
	 * The one non-final field here: it starts equal to OMS_NETWORK_INTERNET and can be reassigned
	 * at run time, for example to OMS_NETWORK_WAP.
	 */
	public static String OMS_NETWORK="internet";//默认网络环境
	
	public static final String OMS_NETWORK_INTERNET="internet";
	public static final String OMS_NETWORK_WAP="wap";
	
	public static final String DEFAULT_CHAR_CODE="UTF-8";
	public static final String METHOD_GET="GET";
	public static final String METHOD_POST="POST";
	public static final String METHOD_PUT="PUT";
	public static final String METHOD_DELETE="DELETE";
	public static final String NETWORK_WIFI="WiFi";
	public static final String ANDROID_NETWORK_CMWAP="cmwap";
	public static final String ANDROID_NETWORK_CMNET="cmnet";
	public static final String PROXY_HOST="10.0.0.172";
	public static final String HTTP_RESULT="hRet";
	public static final String HTTP_RESULT_STATUS="status";
	public static final String HTTP_CONTENT_LENGTH="Content-Length";
	public static final String HTTP_CONTENT_TYPE="Content-Type";
	
	/**
	 * DATE_SHORT gives a four-digit year, month and day; DATE_NORMAL and DATE_NORMAL_CN use a
	 * two-digit year, the latter with unpadded month and day; DATE_TIME gives only 24-hour hours
	 * and minutes.
	 */
	public static final DateFormat DATE_SHORT=new SimpleDateFormat("yyyy-MM-dd");
	public static final DateFormat DATE_NORMAL=new SimpleDateFormat("yy-MM-dd HH:mm");
	public static final DateFormat DATE_NORMAL_CN=new SimpleDateFormat("yy年M月d日HH:mm");
	public static final DateFormat DATE_LONG=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final DateFormat DATE_TIME=new SimpleDateFormat("HH:mm");
	
	public static final int WHAT_NETWORK_ERROR=-1;
	public static final int WHAT_NETWORK_OK=0;
	
	/**
	 * 游戏计费接口地址
	 */
	public static final String G_CHARGING_URL="http://charging.example/charging";
	public static final String G_10086_CN_EXIT="http://portal.example/a/?utm=pl2";
	public static final String G_10086_CN_MORE="http://portal.example/a/?utm=pl3";
	public static final String G_10086_CN_START="http://portal.example/a/?utm=pl1";
}
