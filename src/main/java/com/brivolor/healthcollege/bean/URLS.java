/*
 * Collects the server endpoint addresses as string constants. Most are BASEHOST plus a path joined
 * by constant concatenation, so each is a compile-time constant that Java copies into every class
 * that reads it; after changing BASEHOST or a path, those classes must be recompiled. The two
 * payment endpoints use their own literal host instead. Several constants share one address:
 * GET_BANKCARD_BALANCE and DOTRANSFER alias BIND_OR_CANCLE_BIND_CARD, so requests to them differ
 * only in what is sent. SETTING_APP_QUANTITY and METHOD hold bare names, not URLs.
 */
package com.brivolor.healthcollege.bean;

/**
 * 存放接口地址
 * 
 */
public class URLS {
	/**
	 * Holds the same path segment that most BASEHOST endpoints below spell out inline instead of
	 * referencing this constant.
	 */
	public static final String ENGINEERURL = "jl/";
	// 测试地址
	public static final String TESTHOST = "http://172.16.17.88:8080/";
	// 公网地址
	public static final String BASEHOST = "http://campus.example/";
	public static final String ELETRIC_QUERY_WEB = BASEHOST
			+ "wxApp/electric/view.do";
	public static final String ELETRIC_PAY = BASEHOST
			+ "jl/phoneInterface/payEletric.do";
	public static final String GET_ELETRIC_POWER = BASEHOST
			+ "jl/phoneInterface/electricquery.do";
	public static final String GET_CONSUMERERECORD = BASEHOST
			+ "jl/getCampusConsumeRecord"; // 查询历史账单
	// ====================================================================

	//ICBC收银台手机支付
	public static final String ICBC_B2C_PAY= "http://172.16.17.57:8080/"
			+ "jlektpay/payment/dopayformobile.do";
	/**
	 * Like ICBC_B2C_PAY, this is built on its own literal host rather than BASEHOST, so switching
	 * BASEHOST moves neither payment endpoint.
	 */
	public static final String SCHOOLCARD_PAY= "http://172.16.17.57:8080/"
			+ "jlektpay/payment/doCardPayForMobile.do";
	
	//公众版查余额登录接口+documnet
	public static final String ACCOUNT=BASEHOST+"jl/phoneInterface/getAccountByUsercode.do";
	//公众版查询银行卡绑定接口+documnet
	public static final String BANK=BASEHOST+"jl/phoneInterface/getBankNo.do";	
	
	//公众版返回的现金代码是A01,需解绑定的银行代码是A02
	public static final String BIND_OR_CANCLE_BIND_CARD=BASEHOST+"selfService/sendRequest.do";
	//查询余额
	public static final String GET_BANKCARD_BALANCE=BIND_OR_CANCLE_BIND_CARD;
	//银行卡转入现金
	public static final String DOTRANSFER=BIND_OR_CANCLE_BIND_CARD;
	
	//圈存、做卡/补办卡
	public static final String SETTING_APP_QUANTITY="settingAppQuantity";
	public static final String LOSSREPORT=BASEHOST+"jlzhjy/OutServiceServlet";
	/**
	 * A bare value, not a URL, so it carries no BASEHOST prefix.
	 */
	public static final String METHOD="lossCard";

	public static final String GET_VERSION = BASEHOST
			+ "jl/phoneInterface/getAppVersion.do"; // 查询版本信息
	public static final String LOGIN = BASEHOST + "jl/phoneInterface/login.do";// 登录
	public static final String PWDMODIFY = BASEHOST
			+ "jl/phoneInterface/updpw.do";// 修改密码
	public static final String GET_AREA_LIST = BASEHOST
			+ "jl/phoneInterface/getArea.do"; // 获取校区列表
	public static final String GET_BUILD_LIST = BASEHOST
			+ "jl/phoneInterface/getBuilding.do"; // 获取楼栋列表
	public static final String GET_ROOM_LIST = BASEHOST
			+ "jl/phoneInterface/getRoom.do"; // 获取房间号列表
	public static final String GET_WIN_LIST = BASEHOST
			+ "jl/phoneInterface/getWinnos.do"; // 获取窗口列表
	/**
	 * Like GET_HISTORYPAYCOSTRECORD_INFO and GET_TOPAYCOST_INFO, this path has no .do suffix,
	 * unlike the other phoneInterface endpoints, and it is requested exactly as written.
	 */
	public static final String GET_TOPAYCOST = BASEHOST
			+ "jl/phoneInterface/getPayMent";// 查询待缴费表
	public static final String GET_HISTORYPAYCOSTRECORD_INFO = BASEHOST
			+ "jl/phoneInterface/getHistoryPaycostRecord";// 查询历史账单
	public static final String GET_CONSUMERE_LIST = BASEHOST
			+ "jl/phoneInterface/school.do"; // 查询学校消费列表
	public static final String GET_NEWS_LIST = BASEHOST
			+ "jl/phoneInterface/shownews.do"; // 信息列表
	/**
	 * Sits directly under jl/ rather than jl/phoneInterface/, as GET_CONSUMERERECORD does.
	 */
	public static final String GET_NEWS_BY_CATEGORYID = BASEHOST
			+ "jl/getNewsByCategoryId"; // 信息列表
	public static final String GET_NEWS_DETAIL = BASEHOST
			+ "jl/phoneInterface/shownewsdetail.do"; // 新闻详情
	public static final String INSER_REPAIR = BASEHOST
			+ "jl/phoneInterface/insertRepair.do"; // 提交报修信息
	public static final String GET_TOPAYCOST_INFO = BASEHOST
			+ "jl/phoneInterface/getUnPaymentRecord"; // 待缴费详情
	public static final String UPDATE_REPAIR = BASEHOST
			+ "jl/phoneInterface/updateRepair.do"; // 提交报修的评价
	public static final String REPAIR_APPLY_LIST = BASEHOST
			+ "jl/phoneInterface/repairApplyList.do"; // 报修记录
	public static final String ADD_FEED_BACK = BASEHOST
			+ "jl/phoneInterface/addFeedBack.do"; // 反馈信息
	public static final String ADD_OPEN = BASEHOST
			+ "jl/phoneInterface/addOpen.do"; // 用户玩
	public static final String GET_CONTRCTION_LIST = BASEHOST
			+ "jl/phoneInterface/getContrctions.do"; // 工程列表
	public static final String ADD_NEW_TOUCH = BASEHOST
			+ "jl/phoneInterface/addhit.do"; // 新闻点击量
}
