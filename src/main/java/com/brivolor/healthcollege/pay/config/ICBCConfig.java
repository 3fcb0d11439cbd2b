package com.brivolor.healthcollege.pay.config;

/**
 * 工行手机支付的商户参数。
 */
public class ICBCConfig {
	/** 分期付款期数，1 为不分期 */
	public static final String installmentTimes = "1";
	/** 币种，001 为人民币 */
	public static final String curType = "001";
	/** 商户代码 */
	public static final String merID = "0000EC00000001";
	/** 商户账号 */
	public static final String merAcct = "0000000000000000001";
}
