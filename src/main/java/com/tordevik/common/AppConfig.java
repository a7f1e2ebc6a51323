/*
 * Holds app-wide state and server endpoints as public static fields that screens read and write
 * directly. It also has a lazily created instance with helpers for login status and the cache
 * path. Endpoint strings come in two forms: a few are full URLs built from APP_URI, and the rest
 * are bare method names. Callers append those bare names to APP_URI before posting, as the
 * customer screens do with houseaddclient. Flags such as isOnResume pass signals between screens:
 * one screen sets the flag before finishing, and another clears it when it reacts. activityList
 * and exit let each registered activity be finished in one call.
 */
package com.tordevik.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tordevik.AppContext;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.model.FloorModel;
import com.tordevik.model.JiChuListModel;
import com.tordevik.model.JiChuTypeModel;
import com.tordevik.model.UserModel;
import com.tordevik.model.VersionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {

	public static final int offset = 10; 
	public static int loading_process = 0;
	/**
	 * Set to true by a screen that has saved data and is finishing. AddKuHuActivity.onResume
	 * resets it to false before it refreshes, so the onResume that checks it first uses up each
	 * set.
	 */
	public static boolean isOnResume = false;
	public static String address ;
	public static String jpush_json = "";
	/**
	 * Location fields start at zero or null and are shared by any code that reads them.
	 */
	public static float radius = 0;
	public static double latitude = 0d;
	public static double lontitude = 0d;
	/**
	 * Registry of open activities. exit walks it in insertion order and calls finish on each one,
	 * and leaves the list's contents as they are.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();//所有已打开的activity
	public static void exit(){
		for (Activity act : activityList) {
			act.finish();
		}
	}
	
	public static boolean loginFlag = false;
	private static AppConfig appConfig;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppConfig getInstance() {
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		return appConfig;
	}

	// 是否已登录：本地存有 user_id
	public boolean isLogin() {
		// TextUtils.isEmpty treats both null and an empty string as empty, so a missing user_id
		// setting and a blank one both count as logged out.
		return !TextUtils.isEmpty(SharedPreferencesUtil.getSetting(AppContext.getContext(), "user_id"));
	}

	// 缓存目录，以 / 结尾
	public String getCachePath() {
		Context context = AppContext.getContext();
		// getExternalCacheDir returns null when shared storage is not available; in that case the
		// app-private internal cache directory is used instead.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// The trailing separator lets callers append a file name directly: a directory ending in
		// cache becomes .../cache/, and adding a name gives .../cache/name.
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Session data. userModel must be set before any screen that calls userModel.getUserid() sends
	 * a request, such as the customer forms here, because they read it without a null check.
	 */
	public static UserModel userModel = null;
	public static JiChuListModel jiChuListModel = null;
	public static FloorModel communityModel = null;
	
	/**
	 * The base ends with a question mark, so APP_URI can follow it directly with query parameters.
	 */
	public static String url = "https://api.service.example/?";
	public static String city = "0518";
	
	/**
	 * Evaluated once, when the class loads: it is url, then city= with the city code, then
	 * &method=, and a method name is appended after method=. Assigning url or city later changes
	 * neither APP_URI nor the full URLs built from it below.
	 */
	public static String APP_URI=url+"city="+city+"&method=";
	
	
	/**
	 * Version information; it starts as null.
	 */
	public static VersionModel versionModel = null;
	//检查版本更新
	public static String version = APP_URI + "broker.version";
	//获取验证码
	public static String GET_VERCODE = APP_URI + "broker.getRandomPwd";
	//注册获取验证码
	public static String getRandomPwdByReg = APP_URI + "broker.getRandomPwdByReg";
	//注册
	public static String toRegister = APP_URI + "broker.register";
	//登录
	public static String toLogin = APP_URI + "broker.login";
	//找回密码
	public static String findPwd = APP_URI + "broker.findpwd";
	//获取用户信息
	public static String getlogin = APP_URI + "broker.getlogin";
	
	/***********************************************************************************************************
	 * 卖家管理
	 ***********************************************************************************************/
	public static JiChuTypeModel sellPaymentType = null;
	/**
	 * Lookup tables for the seller forms; each starts as null.
	 */
	public static JiChuTypeModel toward = null;
	public static JiChuTypeModel houseType = null;
	public static JiChuTypeModel jianzhujiegou = null;
	public static JiChuTypeModel zhuangxiuzhuangtai = null;
	//二手房页
	//获取二手房列表
	public static String sellindex = "broker.sellindex";
	//获取二手房列表
	public static String selllist = "broker.selllist";
	//获取二手房详情
	public static String selldetail = "broker.selldetail";
	//我要出售首页
	public static String getSell = "broker.getSell";
	//委托设置
	public static String biddingsort = "broker.biddingsort";
	//取消委托
	public static String biddingcancel = "broker.biddingcancel";
	//提交委托
	public static String bidding = "broker.bidding";
	//免费刷新页面显示
	public static String refreshshow = "broker.refreshshow";
	//免费刷新
	public static String refresh = "broker.refresh";
	//关闭房源
	public static String close = "broker.close";
	//开启房源
	public static String open = "broker.open";
	//删除房源
	public static String delete = "broker.delete";
	//设为精品
	public static String best = "broker.best";
	//发布房源
	public static String selladd = "broker.selladd";
	//租售选项
	public static String sellrentconfig = "broker.sellrentconfig";
	//物业类型
	public static String changewylx = "broker.changewylx";
	//小区提示
	public static String community = "search.community";
	//加新客户
	public static String houseaddclient = "broker.houseaddclient";
	//获取房源修改信息
	public static String getselledit = "broker.getselledit";
	//修改房源
	public static String selledit = "broker.selledit";
	//客户管理 客户删除房源
	public static String clientdelhouse = "broker.clientdelhouse";
	//我要出租首页
	public static String rentindex = "broker.rentindex";
	//出租房源列表
	public static String rentlist = "broker.rentlist";
	//出租房源详情
	public static String rentdetail = "broker.rentdetail";
	//发布出租房源
	public static String rentadd = "broker.rentadd";
	/**
	 * A bare method name like its neighbours; it becomes a full URL only when appended to APP_URI.
	 */
	public static String getRent = "broker.getRent";
	//获取出租房源编辑信息
	public static String getrentedit = "broker.getrentedit";
	//编辑出租房源信息
	public static String rentedit = "broker.rentedit";
	//新盘销售列表
	public static String distributionlist = "broker.distributionlist";
	//新盘销售详情
	public static String distributiondetail = "broker.distributiondetail";
	//新线楼盘详情
	public static String distributionfloordetail = "broker.distributionfloordetail";
	//取消新盘关注
	public static String deldistributionattention = "broker.deldistributionattention";
	//加入新盘关注
	public static String adddistributionattention = "broker.adddistributionattention";
	//新盘楼盘房源管理
	public static String distributionhuxingmanage = "broker.distributionhuxingmanage";
	//楼盘房源列表
	public static String distributionhuxinglist = "broker.distributionhuxinglist";
	//楼盘房源详情
	public static String distributionhuxingdetail = "broker.distributionhuxingdetail";
	//新盘客户楼盘房源列表
	public static String distributionhouselist = "broker.distributionhouselist";
	//新盘客户管理
	public static String distributionhousemanage = "broker.distributionhousemanage";
	//获取楼盘详情
	public static String distributionhousedetail = "broker.distributionhousedetail";
	/***********************************************************************************************************
	 * 客户管理
	 ***********************************************************************************************/
	//获取客户列表
	public static String clientlist = "broker.clientlist";
	//客户配置的小区
	public static String clientcommlist = "broker.clientcommlist";
	
	//客户对应房源详情
	public static String clienthousedetail = "broker.clienthousedetail";
	//获取二手房列表
	public static String houselist = "broker.houselist";
	//获取成交列表
	public static String transactionlist = "broker.transactionlist";
	//添加交易
	public static String transactionadd = "broker.transactionadd";
	//获取客户基本信息列表
	public static String clientinfolist = "broker.clientinfolist";
	//客户房源列表
	public static String clienthouselist = "broker.clienthouselist";
	//基础数据表
	public static String store = "broker.store";
	/**
	 * Further lookup tables, also null at the start.
	 */
	public static JiChuTypeModel houseJzxs = null;
	public static JiChuTypeModel lookHousetime = null;
	public static JiChuTypeModel rentPaymentType = null;
	public static JiChuTypeModel houseLcjg = null;
	public static JiChuTypeModel ownership = null;
	public static JiChuTypeModel tax = null;
	public static JiChuTypeModel validTime = null;
	
	/***********************************************************************************************************
	 * 	置业顾问
	 ***********************************************************************************************/
	//个人销售排行榜
	public static String myrank = "broker.myrank";
	//个人信息页面
	public static String mystore = "broker.mystore";
	//置业顾问申请
	public static String addidcard = "broker.addidcard";
	//获取审核状态
	public static String getidcard = "broker.getidcard";
	//新增资质证书申请接口
	public static String addcertificate = "broker.addcertificate";
	//获取意向楼盘基础表
	public static String addstores = "broker.addstores";
	//客户报备接口
	public static String adddeclaration = "broker.adddeclaration";
	//客户报备信息接口
	public static String creditlist = "broker.creditlist";
	//个人成交楼盘列表
	public static String mycommunity = "broker.mycommunity";
	//销售排行楼盘列表
	public static String communitylist = "broker.communitylist";
	//加入竞销-申请接口
	public static String addattention = "broker.addattention";
	//成交楼盘房源列表
	public static String communityhouselist = "broker.communityhouselist";
	//加入竞销列表
	public static String getcommunitylist = "broker.getcommunitylist";
}
