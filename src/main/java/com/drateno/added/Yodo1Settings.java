package com.drateno.added;

/**
 * 渠道、道具等相关设置
 * 
 * @ClassName: Yodo1Settings
 */
public interface Yodo1Settings {

	public static final int MESSAGE_MAIN_APPUPDATE_EXIT = 1;
	
	/**
	 * 注释: 计费点
	 * @Field @CONSUMECODE1
	 */
	public static final String CONSUMECODE1 = "000";
	/**
	 * 注释: cmcc
	 * @Field @ACTIRESULT_REQUEST_CMCCEXIT
	 */
	public static final int ACTIRESULT_REQUEST_CMCCEXIT = 0x00000001;

	public static final int ACTIRESULT_REQUEST_CMCCMG = 0x00000002;
	
	/**
	 * Same value as ACTIRESULT_REQUEST_CMCCEXIT, so request and result codes cannot be told apart
	 * by value.
	 */
	public static final int ACTIRESULT_RESULT_CMCCEXIT = 0x00000001;
	
}
