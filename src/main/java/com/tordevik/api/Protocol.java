/*
 * Collects named string constants, each a dotted pair of a module prefix (broker, distrib, sell,
 * shop, tool, news, brokerCus, xcxpro, plus a few single-use ones) and a method name, grouped
 * under section banners. Several groups repeat one method name under two prefixes, so the field
 * chosen decides the module as well as the method. None of the fields is final, so any code can
 * reassign one at run time and every later reader sees the new value. macheID has no initializer
 * and so stays null until something assigns it.
 */
package com.tordevik.api;

/**
 * Every member is a static field, so values are read through the class name with no instance
 * needed; the implicit public constructor still allows one to be created, though it would add
 * nothing.
 */
public class Protocol {

    /************************************** Saas检测系统 *****************************************/


    //系统设置
    public static String SYSTEM_CONFIG = "site.config";




    /************************************** Saas检测系统 *****************************************/


    /************************************** 二手房 *****************************************/
    //二手房编辑
    public static String FANGYUAN_EDIT = "broker.selledit";

    //二手房添加
    public static String PUBLISH_ADD = "broker.selladd";

    //二手房首页
    public static String SECONDHAND_LIST = "broker.selllist";

    //二手房详情
    public static String SECONDHAND_DETAIL = "broker.selldetail";

    //二手房配置
    public static String PUBLISH_CONFIG = "broker.sellrentconfig";

    //二手房删除图片
    public static String DELETE_PHOTO = "broker.delpic";


    //二手房上传图片
    public static String PUBLISH_PHOTO = "broker.UpPic";

    //二手房删除
    public static String DELETE_LIST = "broker.delete";

    //二手房刷新
    public static String SECOND_REFRESH = "sell.refreshByTime";
    /**
     * REFRESH_SHOW uses the broker prefix while SECOND_REFRESH just above uses sell, so the two
     * refresh values differ in module as well as in method name.
     */
    public static String REFRESH_SHOW = "broker.refreshshow";

    //二手房修改物业类型

    public static String PUBLISH_WYLX = "broker.Changewylx";

    //二手房详情数据
    public static String SECOND_DETAIL = "broker.getSell";

    //二手房编辑数据
    public static String GETSELL_EDTI = "broker.getselledit";

    //二手房站点
    public static String SELL_GETSITE = "sell.getsite";

    //二手房房屋信息
    public static String SELL_GETHOUSEINFO = "sell.GethouseInfo";

    /************************************** 二手房 *****************************************/


    /************************************** 租房 *****************************************/

    //租房详情
    public static String RENT_DETAIL = "broker.rentdetail";

    //租房编辑
    public static String RENT_EDIT = "broker.rentedit";

    //租房添加
    public static String PUBLISH_RENT = "broker.rentadd";


    //租房列表
    public static String RENT_LIST = "broker.rentlist";
    /**
     * Follows the same get...edit form as GETSELL_EDTI in the previous section, with rent in place
     * of sell in the method part.
     */
    public static String GETRENT_EDTI = "broker.getrentedit";
    /**
     * Java string equality is case-sensitive, so the capital R in "getRent" is part of the value;
     * "broker.getrent" would be a different string.
     */
    public static String TORENT_DETAIL = "broker.getRent";

    /************************************** 租房 *****************************************/

    /************************************** 通用 *****************************************/

    //批量操作
    public static String DO_CLOSE = "broker.close";
    /**
     * The DO_ fields from DO_CLOSE to DO_TUIJIAN, six in all, share the broker prefix and sit
     * under the batch-operation comment.
     */
    public static String DO_BINDING = "broker.confirmBinding";

    public static String DO_OPEN = "broker.open";
    /**
     * "broker.refresh" is distinct from SECOND_REFRESH ("sell.refreshByTime") and REFRESH_SHOW, so
     * swapping one field for another changes module and method at once.
     */
    public static String DO_REFRESH = "broker.refresh";

    public static String DO_INVITATION = "broker.replayinvitation";
    public static String DO_TUIJIAN = "broker.best";

    //获取版本号
    public static String VERSION_UPDATE = "broker.version";

    //权重列表
    public static String WEIGHT_LIST = "broker.weightlist";

    //发布配置
    public static String SHAIXUAN_CONFIG = "broker.config";


    //（管理员）精价排名
    public static String JINGJIA_DETAIL = "broker.biddingsort";
    //竞价排名
    public static String BUY_RANK = "broker.BuyRank";

    //注册经纪人
    public static String BROKER_DETAIL = "broker.getIdcardCertificate";

    //注册门店信息
    public static String BUSINESS_DETAIL = "broker.getCompanyStorestatus";

    //门店认证
    public static String BOUND_DETAIL = "broker.authenticationStore";

    //同一个门店下别的经纪人列表
    public static String ORDER_ASSIST = "broker.orderAssist";

    //预约协助
    public static String BUY_BROKER = "broker.BuyBroker";


    //获取微聊分享信息
    public static String LOAD_SET = "broker.share";

    //更新客户板块
    public static String ADD_BANKUAI = "distrib.UpdateClientBlock";

    //删除客户板块
    public static String DELETE_BLOCK = "distrib.DeleteClientBlock";
    /**
     * Repeats DELETE_BLOCK's method name under broker instead of distrib; ADD_BANKUAI and
     * ADD_BANKUAI_ERSHOU form the same kind of pair for "UpdateClientBlock".
     */
    public static String DELETE_BLOCK_ERSHOU = "broker.DeleteClientBlock";

    //我的积分
    public static String MINE_CREDIT = "broker.creditlist";

    //利率计算
    public static String FANGDAI_JISUAN = "tool.Calculator";

    //排名规则
    public static String MINE_RANK = "broker.myrank";
    /**
     * Shares the ranking comment with MINE_RANK but names a different method, "rankList" rather
     * than "myrank".
     */
    public static String MINE_LEVEL = "broker.rankList";

    //高级经纪人购买条数
    public static String BUY_CREDIT = "broker.BuyCredit";
    //验证是否有特权
    public static String YANZHENG_TEQUAN = "broker.validateAuthor";

    //购买门店
    public static String BUY_STORES = "broker.BuyStores";

    //扣除积分
    public static String KOUCHU_JIFEN = "broker.deductCredit";

    //注册获取城市列表
    public static String CITY_LIST = "broker.getlogin";

    //经纪人类型
    public static String GET_TYPE = "broker.GetBrokerType";

    //解除绑定
    public static String UN_BOUND = "broker.Unbind";

    //购买查看房源次数
    public static String BUY_SHARE = "broker.BuyCheckHouseNum";

    //注册
    public static String REGISTER = "broker.register";
    /**
     * Same method name as REGISTER under the distrib prefix; STORE_REGISTER below is a third,
     * broker-prefixed registration value with its own method name.
     */
    public static String REGISTER_DISTRIB = "distrib.register";
    public static String STORE_REGISTER = "broker.storeRegister";

    public static String EDIT_REAL_NAME = "broker.editRealname";

    /************************************** 通用 *****************************************/


    /************************************** 经纪人 *****************************************/

    //公司宣言
    public static String COMPANY_DECLARATION = "broker.managerSetCompanyDeclaration";

    //公司公告
    public static String COMPANY_GONGGAO = "broker.companyAnnouncement";
    //生意圈首页
    public static String BROKER_DEFAULTINDEX = "broker.defaultIndex";

    //门店首页
    public static String MANAGE_HOME = "broker.managerIndex";
    /**
     * MANAGE_MORE and MANAGE_CARTOGRAM are manager-prefixed counterparts of HOME_MORE and
     * HOME_CARTOGRAM further down ("broker.Moredetails", "broker.Cartogram"); changing one set
     * leaves the other as it is.
     */
    public static String MANAGE_MORE = "broker.managerMoredetails";
    public static String MANAGE_CARTOGRAM = "broker.managerCartogram";
    /**
     * "broker.appindex" shares no method name with MANAGE_HOME ("managerIndex") or
     * BROKER_DEFAULTINDEX ("defaultIndex").
     */
    public static String HOME_INDEX = "broker.appindex";
    //进入门店
    public static String HOME_CARTOGRAM = "broker.Cartogram";
    public static String HOME_MORE = "broker.Moredetails";

    //门店管理
    public static String MANAGE_STORE = "broker.managerStores";
    /**
     * ADD_MEMBER and REMOVE_MEMBER form a pair whose method names differ only in the add/remove
     * verb.
     */
    public static String ADD_MEMBER = "broker.addMembers";
    public static String REMOVE_MEMBER = "broker.removeMembers";
    public static String STORE_MANAGE = "broker.memberManaged";
    /**
     * Lists stores through "storesList", a different method from GET_MENDIAN ("getstores") and
     * GET_ALLMENDIAN ("getAllStores") in the personal-centre section.
     */
    public static String BROKER_STORESLIST = "broker.storesList";

    //门店公告、宣言、图片
    public static String STORE_ANNOUNCEMNET = "broker.announcement";
    /**
     * Announcement, declaration and picture each get their own field; the last two share the
     * "save" verb in their method names.
     */
    public static String STORE_DECLARATION = "broker.saveStoreDeclaration";
    public static String STORE_PIC = "broker.saveStorePic";

    //公司展示
    public static String MANAGE_COMPANY_PIC = "broker.managerSetCompanyPic";

    //门店详情
    public static String MANAGE_STORE_DETAIL = "broker.managerStoresDetails";
    /**
     * "broker.managerAddStores" is a different string from MINE_MENDIAN's "broker.addstores"
     * despite the similar method names.
     */
    public static String ADD_STORE = "broker.managerAddStores";

    //最新消息
    public static String MY_MESSAGE = "broker.getNewOnlyMessage";


    /************************************** 经纪人 *****************************************/

    /************************************** 个人中心 *****************************************/

    //个人中心
    public static String MINE_PERSON = "broker.mystore";


    //用户信息编辑
    public static String USER_EDIT = "broker.edit";

    //获取验证码
    public static String GET_VERCODE = "broker.getMobileRandom";

    //重置密码获取验证码
    public static String GET_VERCODE2 = "broker.getRandomPwdByReg";
    /**
     * Repeats GET_VERCODE2's method under distrib and with a capital G, "GetRandomPwdByReg"
     * against "getRandomPwdByReg".
     */
    public static String GET_VERCODE3 = "distrib.GetRandomPwdByReg";

    /**
     * "getRandomPwd" lacks the ByReg suffix of GET_VERCODE2, so the two fields hold different
     * values.
     */
    public static String RESET_PWD_VERCODE = "broker.getRandomPwd";

    //工作认证数据
    public static String GET_ZHIYE = "broker.getcertificate";

    //店铺数据
    public static String GET_MENDIAN = "broker.getstores";
    public static String GET_ALLMENDIAN = "broker.getAllStores";

    //所属品牌数据
    public static String GET_PINPAI = "broker.getBrands";

    //公司数据
    public static String GET_COMPANY = "broker.getCompanys";
    public static String GET_COMPANY_DETAIL = "broker.getCompanyDetails";

    //房产宣言数据
    public static String GET_XUANYAN = "broker.getdeclaration";

    //身份认证数据
    public static String GET_SHENFEN = "broker.getidcard";

    //设置名片数据
    public static String GET_NAME_CARD = "broker.setNameCard";

    //头像上传
    public static String UPLOAD_HEAD = "broker.addavatar";

    //房产宣言
    public static String MINE_XUANYAN = "broker.adddeclaration";


    //工作认证
    public static String MINE_ZHIYE = "broker.addcertificate";

    //意见反馈
    public static String MINE_FANKUI = "broker.question";
    public static String FORGET_PWD = "broker.findpwd";

    //门店管理
    public static String MINE_MENDIAN = "broker.addstores";
    /**
     * Broker counterpart of ADD_BANKUAI ("distrib.UpdateClientBlock"), with an identical method
     * name.
     */
    public static String ADD_BANKUAI_ERSHOU = "broker.UpdateClientBlock";

    //添加身份证认证
    public static String MINE_SHENFEN = "broker.addidcard";

    //隐私号码
    public static String MINE_YINSI = "sell.privacyPhoneList";

    //关于
    public static String MINE_ABOUT = "broker.about";


    //我的关注楼盘
    public static String MINE_GUANZHU = "broker.mycommunity";

    //关注、撤销关注
    public static String GUNZHU_DISTRIBUTION = "broker.adddistributionattention";

    /**
     * Mirrors GUNZHU_DISTRIBUTION with "del" in place of "add" in the method name.
     */
    public static String UNGUNZHU_DISTRIBUTION = "broker.deldistributionattention";

    //我的意向房源
    public static String DISTRIBUTION_PROPERTY = "distrib.distributionlist";
    /**
     * Carries the distrib prefix, like DISTRIBUTION_PROPERTY above it, while the attention fields
     * before them use broker.
     */
    public static String PROPERTY_DETAIL = "distrib.distributionfloordetail";

    //分销楼盘
    public static String COMMSION_LOUPAN = "broker.distributionlists";

    //经纪人登录
    public static String LOGIN = "broker.login";

    //手册内容
    public static String NEWS_GETMANUALCONTENTLIST = "news.getManualContentList";

    /**
     * NEWS_MANUALCAT and NEWS_REPRINT join NEWS_GETMANUALCONTENTLIST as the news-prefixed values
     * in this section.
     */
    public static String NEWS_MANUALCAT = "news.manualCat";

    public static String NEWS_REPRINT = "news.rePrint";

    //关注房源列表
    public static String MINE_GUANZHU_FANGYUAN = "broker.communityhouselist";

    //新房
    public static String DISTRIB_LIST = "distrib.siteIndexNew";
    /**
     * SHOUYE_INFOMATION's "distrib.siteIndex" and DISTRIB_LIST's "distrib.siteIndexNew" differ
     * only by the New suffix.
     */
    public static String SHOUYE_INFOMATION = "distrib.siteIndex";
    public static String MORE_DONGTAI = "distrib.moreNews";

    //工具
    public static String RECOMMEND_APP = "tool.applist";
    /**
     * The tool-prefixed fields here and RECOMMEND_APP share one module; SHARE_ONE and SHARE_TWO
     * differ as "forward" and "returnForward".
     */
    public static String WEIFANG_GET = "tool.slide";
    public static String SHARE_ONE = "tool.forward";
    public static String SHARE_TWO = "tool.returnForward";


    //房源列表
    public static String FANGYUAN_LIST = "distrib.fyList";

    //楼盘详情
    public static String LOUPAN_DETAIL = "distrib.floorsDetail";
    //户型详情
    public static String HX_DETAIL = "distrib.huxingintro";
    //户型列表
    public static String LOUPAN_HUXING = "distrib.hxlist";
    //意向房源
    public static String DISTRIB_YIXIANG_FANGYUAN = "distrib.fangyuanlist";

    //删除意向房母房源
    public static String DELETE_FANGYUAN = "distrib.delYxfangyuan";
    /**
     * Broker counterpart of DELETE_FANGYUAN with the same method name, "delYxfangyuan".
     */
    public static String DELETE_FANGYUAN_ERSHOU = "broker.delYxfangyuan";

    //房源详情
    public static String FY_DETAIL = "distrib.fangYuanView";

    //客户Saas
    public static String BROKER_CUSTOMER_LIST = "broker.customerList";

    //客户列表
    public static String CUSTOMER_LIST = "distrib.Clientlist";

    /**
     * Adds the New suffix to CUSTOMER_LIST's "Clientlist"; CUSTOMER_LIST_SECOND below moves to
     * broker and writes the method in lowercase.
     */
    public static String CUSTOMER_LIST_NEW = "distrib.ClientlistNew";
    public static String CUSTOMER_LIST_SECOND = "broker.clientlist";
    /**
     * The news-prefixed value "news.index" sits among the customer-list fields.
     */
    public static String HOUSE_NEWS_DETAIL = "news.index";

    //客户详情
    public static String KEHU_DETAIL = "distrib.clientDetail";
    /**
     * Through MANAGER_ADDCUSTOMER, each second field repeats the distrib method above it under
     * broker: clientdetail and clientmeans differ in letter case from their distrib pairs, while
     * clientlike and houseaddclient match letter for letter.
     */
    public static String KEHU_DETAIL_SECOND = "broker.clientdetail";

    //客户资料
    public static String PERSON_DETAIL_NEW = "distrib.ClientMeans";
    public static String PERSON_DETAIL_ERSHOU = "broker.clientmeans";

    //客户意向
    public static String CLIENT_LIKE = "distrib.clientlike";
    public static String CLIENT_LIKE_ERSHOU = "broker.clientlike";

    //添加新客户
    public static String ADD_CUSTOMER = "distrib.houseaddclient";
    public static String MANAGER_ADDCUSTOMER = "broker.houseaddclient";

    //添加客户楼盘
    public static String CHOOSE_LOUPAN = "distrib.getmyfloors";

    //客户楼盘户型
    public static String CHOOSE_HUXING = "distrib.getmyfloorshx";

    //客户意向房源
    public static String CHOOSE_FANGYUAN = "distrib.getFangyuan";

    /**
     * The only field with the huodong prefix.
     */
    public static String ACTIVITY_DETAIL = "huodong.index";

    //客户管理
    public static String BROKER_CLIENTDEL = "broker.clientDel";
    /**
     * "broker.DelClient" and BROKER_CLIENTDEL's "broker.clientDel" are two different strings, not
     * one value in two spellings.
     */
    public static String BROKER_DELCLIENT = "broker.DelClient";
    public static String BROKER_ATTENTION = "broker.Attention";
    /**
     * DISTRID_SETMYFOLLOW and DISTRID_DELMYCLIENT carry the distrib prefix, unlike the
     * broker-prefixed client fields just above.
     */
    public static String DISTRID_SETMYFOLLOW = "distrib.setMyFollow";
    public static String DISTRID_DELMYCLIENT = "distrib.delMyClient";

    //客户详情
    public static String DISTRIB_CUSTOMER_DETAIL = "distrib.clientDetails";

    //搜索小区
    public static String CHOOSE_XIAOQU = "search.community";

    //添加客户楼盘
    public static String ADD_CLIENT_FLOORS = "distrib.distributionFloor";
    /**
     * "getClientFloors" differs from CHOOSE_LOUPAN's "getmyfloors", so the two are not
     * interchangeable.
     */
    public static String CLIENT_FLOORS = "distrib.getClientFloors";

    //竞价排名
    public static String CANYU_JINGJIA = "broker.bidding";

    //添加潜在客户
    public static String BROKER_ADDPOTENTIALCLIENTS = "broker.AddPotentialClients";

    //添加报备
    public static String BROKER_ADDREPORT = "distrib.addReportHouses";

    //更新房源详情
    public static String BROKER_UPDATEHOUSE = "broker.UpdateHouseDetails";

    //二维码
    public static String LOAD_ERWEIMA = "broker.qrCode";

    //生意圈首页
    public static String MICRO_HEAD = "shop.shopindex";

    //经纪人动态
    public static String BROKER_NEWS = "broker.brokerNews";

    //推荐列表
    public static String BROKER_BROKERNEWS = "shop.brokerNews";

    /**
     * Uses the shop prefix, while LOAD_ERWEIMA holds "broker.qrCode".
     */
    public static String MICRO_ERWEIMA = "shop.getShopSetting";

    //设置微信号
    public static String MICRO_SETWX = "shop.setWxNumber";

    //加载群组
    public static String LOAD_GROUP = "broker.getAllsuperior";


    //修改分组
    public static String SET_GROUP = "broker.setGroup";
    /**
     * SET_GROUP_ZUYUAN's method, "promoteToManager", shares nothing with SET_GROUP's "setGroup".
     */
    public static String SET_GROUP_ZUYUAN = "broker.promoteToManager";
    public static String LOAD_WELCOME = "broker.welcome";

    //设置职位状态
    public static String SET_MANAGE = "broker.setPonsitionStatus";

    //店铺字母排序
    public static String BROKER_MYAGENTSTORES = "broker.myAgentStores";

    //微推送点击进入事件
    public static String MESSAGE_LIST = "broker.noticeMessage";

    //所有订单
    public static String MINE_ORDER_LIST = "broker.allOrder";
    //取消订单
    public static String CANCEL_ORDER = "broker.cancelOrder";
    //验证公司名
    public static String CHECK_COMPANY_NAME = "broker.checkBrandName";
    /**
     * Paired with CHECK_COMPANY_NAME; both are broker-prefixed name checks.
     */
    public static String CHECK_MENDIAN_NAME = "broker.checkStoresname";
    //提交公司
    public static String POST_COMPANY = "broker.addCompany";
    //我的详情
    public static String MY_ALLDETAIL = "broker.myAllDetails";

    //新号码
    public static String BROKER_NWEPHONE = "sell.newPhone";
    /**
     * A shop-prefixed value placed after BROKER_NWEPHONE, which uses sell.
     */
    public static String SHOP_COMPLAINTSUB = "shop.complaintSub";

    //获取小程序码
    public static String XCXPRO_GETCXCODE = "xcxpro.getCxCode";

    //小程序基本信息
    public static String XCXPRO_BROKERINFO = "xcxpro.brokerInfo";

    /**
     * shop prefix, like BROKER_BROKERNEWS and MICRO_HEAD.
     */
    public static String SHOP_MYRECOMMANDNEWS = "shop.myRecommandNews";

    public static String TOOL_GETMSGMANINFO = "tool.getMsgManInfo";


    /**
     * Last broker value before the personal-centre banner closes.
     */
    public static String BROKER_HELP = "broker.help";

    /************************************** 个人中心 *****************************************/
    public static String macheID;
    /*****************************************论坛***************************************************/

    //论坛首页
    public static String NAV_BBS_LIST = "bbs.threadLists";


    /*****************************************论坛***************************************************/

    /*****************************************小程序管理***************************************************/

    public static String BROKERCUS_NETSHOPDATA = "brokerCus.netShopData";

    /**
     * The fields in this section through SAAS_XCXCLIENTLIST use the brokerCus prefix, whether
     * their names start with BROKERCUS_ or SAAS_.
     */
    public static String BROKERCUS_CUSTOMERINFO = "brokerCus.customerInfo";

    /**
     * Like SAAS_COLLECTCLIENT, its method name begins with a capital letter while the others in
     * this group do not.
     */
    public static String SAAS_CLIENTTREND = "brokerCus.ClientTrend";

    public static String SAAS_COLLECTCLIENT = "brokerCus.collectClient";

    public static String SAAS_XCXCLIENTLOG = "brokerCus.clientLog";

    /**
     * "xcxClientMoreLog" extends SAAS_XCXCLIENTLOG's "clientLog" with an xcx prefix and More in
     * the method name.
     */
    public static String SAAS_XCXCLIENTMORELOG = "brokerCus.xcxClientMoreLog";
    public static String SAAS_XCXCLIENTLIST = "brokerCus.xcxClientList";

    /**
     * From here to BROKER_PLAYBILLZAN the prefix returns to broker.
     */
    public static String BROKER_ADDUSER = "broker.brokerAddUser";

    /**
     * BROKER_SUBMITPLAYBILL and BROKER_DELPLAYBILL pair submit and delete for the same playBill
     * method stem.
     */
    public static String BROKER_SUBMITPLAYBILL = "broker.submitPlayBill";

    public static String BROKER_DELPLAYBILL = "broker.delPlayBill";

    /**
     * "myplayBillList" and BROKER_PLAYBILLLIST's "playBillList" differ by the my prefix and by
     * letter case.
     */
    public static String BROKER_MYPLAYBILLLIST = "broker.myplayBillList";

    public static String BROKER_PLAYBILLLIST = "broker.playBillList";

    public static String BROKER_PLAYBILLIMAGESSUB = "broker.playBillImagesSub";

    public static String BROKER_PLAYBILLUSEDETAIL = "broker.playBillUseDetail";

    /**
     * Last of the playBill methods, which all keep a capital B in "Bill".
     */
    public static String BROKER_PLAYBILLZAN = "broker.playBillZan";

    /*****************************************小程序管理***************************************************/
    //真房源基础信息
    public static String GET_REAL_HOUSE_DETAIL = "broker.getRealHouseBaseDetails";
    //进入真房源
    public static String REAL_HOUSE = "broker.realHouse";
    //真房源删除
    public static String REAL_HOUSE_DELETE = "broker.delRealHouseStatus";
    //真房源已售，下架
    public static String REAL_HOUSE_YISHOU = "broker.changeRealHouseStatus";
    //真房源收藏
    public static String REAL_HOUSE_COLLECT = "broker.collectRealHouse";
    //举报真房源页
    public static String REAL_HOUSE_REPORT = "broker.reportRealHouse";
    //发布真房源
    public static String REAL_HOUSE_PUBLISH = "broker.addSellRealHouse";
    //上传真房源图片
    public static String REAL_HOUSE_PUBLISH_PHOTO = "broker.upRealHousePic";
    //真房源详情
    public static String REAL_HOUSE_DETAIL = "broker.getRealHouseDetails";
    //查看号码
    public static String REAL_HOUSE_SEE_PHONE = "broker.CatPhone";
}
