/*
 * Collects the key strings and names shared across the app: the database file name and version,
 * flat keys for property, news, discount and activity values, nested groups per feature, the
 * columns and schema of the grass_engage_box_tb table, and keys for saved preferences. The values
 * are identifiers only. Code that stores a value and code that reads it must use the same string,
 * so changing a value means data already stored under the old string is no longer found under the
 * new one.
 */
package com.tordevik.api;

public class Constant {

	/**
	 * Database file name and version number kept side by side, so both can be changed in one
	 * place.
	 */
	public static final String DATABASE_NAME = "house.db";
	public static final int DATABASE_VERSION = 1;

	public static final String SELECT_COMMUNITY_NAME = "select_community_name";

	public static final String RECOMMEND_PROPERTY = "recommend_property";
	/**
	 * Unlike its neighbours, this key's value is Chinese text; it is still used only as an
	 * identifier string.
	 */
	public static final String BROWSE_PROPERTY = "浏览楼盘";
	public static final String NEAR_PROPERTY = "near_property";
	public static final String SAME_PRICE_PROPERTY = "same_price_property";

	public static final String PROPERTY_LATLNG = "latlng";

	public static final String PROPERTY_NAME = "property_name";
	public static final String PROPERTY_PRICE = "property_price";
	public static final String PROPERTY_TYPE = "property_type";
	public static final String PROPERTY_TYPE_PARAMETER = "property_type_parameter";
	/**
	 * PROPERTY_ID here, PropertyDef.PROPERTY_ID and SharedPreferencesKeyDef.PROPERTY_ID all hold
	 * "property_id", so they name the same key wherever they are mixed.
	 */
	public static final String PROPERTY_ID = "property_id";
	public static final String PROPERTY_GALLERY = "property_gallery";
	public static final String PROPERTY_GPS = "property_gps";

	public static final String HOUSE_NEWS_CATEGORY = "house_news_category";
	public static final String HOUSE_NEWS_ID = "house_news_id";

	public static final String SEARCH_HOUSE_FLAG = "search_house_flag";
	public static final String OLD_HOUSE_ID = "old_house_id";

	public static final String TEL = "tel";

	public static final String DISCOUNT_ID = "discount_id";
	public static final String DISCOUNT_INFO = "discount_info";

	public static final String ACTIVITY_ID = "activity_id";
	public static final String ACTIVITY_INFO = "activity_info";
	
	public static final String PUBLISH_LISTINGS_PARAMS = "publish_listings_params";
	
	/**
	 * Nested groups gather keys by feature; a key's value, not the group it sits in, decides what
	 * it matches.
	 */
	public static final class PropertyDef {
		public static final String PROPERTY_ID = "property_id";
		public static final String PROPERTY_NAME = "property_name";

	}
	
	public static final class WelcomeDef {
		public static final String OPEN_MAIN_PAGE = "open_main_page";
	}
	
	public static final class PictureDef {
		public static final String PIC_LIST = "pic_list";
		public static final String PIC_INDEX = "pic_index";
	}

	public static final class BuyersManualDef {
		public static final String BUYER_MANUAL_ID = "buyer_manual_id";
		public static final String BUYER_MANUAL_NAME = "buyer_manual_name";

	}
	
	public static final class DiscountDef {	
		public static final String PROPERTY_DISCOUNT = "property_discount";	
	}
	
	public static final class OldHouseDef {
		public static final String HOUSE_SOURCE_PARAMS = "house_source_params";
		public static final String HOUSE_SOURCE_TITLE = "house_source_title";
		public static final String HOUSE_SOURCE_URL = "house_source_url"; 
		/**
		 * Same value as the top-level SEARCH_HOUSE_FLAG, so either constant reads and writes the
		 * same entry.
		 */
		public static final String SEARCH_HOUSE_FLAG = "search_house_flag";
	}
	
	/**
	 * Column names for grass_engage_box_tb together with the schema that declares them, so the
	 * names used in queries match the declared columns.
	 */
	public static final class GrassEngageBoxTabDef {
		public static final String TABLE_NAME = "grass_engage_box_tb";
		public static final String ID = "id";
		public static final String TITLE = "title";
		/**
		 * The CONTENT column name is Chinese text, and the schema below declares the column under
		 * that name.
		 */
		public static final String CONTENT = "内容";
		public static final String PIC = "pic";
		public static final String POSTS_TYPE = "posts_type";
		public static final String SAVE_DATE = "save_date";
		public static final String POSTS_ID = "posts_id";
		public static final String STATU = "statu";
		/**
		 * Each entry is a column name followed by its SQL type, e.g. "id INTEGER PRIMARY KEY
		 * AUTOINCREMENT"; statu defaults to 0, and the entries list the columns in declaration
		 * order.
		 */
		public static final String[] TABLE_SCHEMA = {
			ID + " INTEGER PRIMARY KEY AUTOINCREMENT",
			TITLE + " TEXT ",
			CONTENT + " TEXT ",
			PIC + " TEXT ",
			POSTS_TYPE + " TEXT ",
			SAVE_DATE + " TEXT ",
			POSTS_ID + " TEXT ",
			STATU + " INTEGER DEFAULT '0'"
		};
	}
	
	public static final class SearchDef {
		public static final String SEARCH_TYPE = "search_type";
		public static final String SEARCH_KEY = "search_key";
	}
	
	public static final class BbsDef {
		public static final String SET_BBS = "set_bbs";
		public static final String BBS_FID= "bbs_fid";
		public static final String BBS_FNAME= "bbs_fname";
		public static final String BBS_TID = "bbs_tid";
		public static final String BBS_RID = "bbs_rid";
		public static final String SUBMIT_POSTS_TYPE = "submit_posts_type";
		public static final String BBS_NAV= "bbs_nav";
		public static final String BBS_NAV_LIST = "bbs_nav_list";
		public static final String Grass_Engage_Box = "grass_engage_box";
		
		public static final String COMMUNITY_LIST = "community_list";
		
		public static final String BBS_NAV_INDEX = "bbs_nav_index";
		
		public static final String ADD_COMMENT = "add_comment";
		public static final String ADD_HUITIE = "add_huitie";
		
		//添加新帖或者图片帖子
		public static final String ADD_TOPIC_POSTS = "add_topic_posts";

	}
	
	public static final class PushMessageDef {
		public static final String PUSH_MESSAGE_ACTION = "push_message_action";
		public static final String PUSH_MESSAGE_DATA = "push_message_data";
		
	}
	
	public static final class HouseStockCalculatedDef {
		public static final String HOUSING_STOCK_PARAMS_NAME = "housing_stock_params_name";
		public static final String HOUSING_STOCK_PARAMS = "housing_stock_params";
		public static final String HOUSING_STOCK_PARAMS_LIST = "housing_stock_params_list";
		
		public static final String PAY_PRICE = "pay_price";
		public static final String PAY_MONTHS = "pay_months";
		public static final String MONTH_RATE  = "month_rate";
		public static final String PAY_METHOD_ID = "pay_method_id";
	}

	/**
	 * Keys for values saved in shared preferences, separate from the keys above used for other
	 * purposes.
	 */
	public static final class SharedPreferencesKeyDef {

		public static final String IS_XIEYI = "xieyi";
		public static final String IS_FIRST = "isFirstIn";
		public static final String CITY_NAME = "city_name";
		public static final String CITY_CODE = "city_code";
		/**
		 * Connect.getInstance reads this key for the API base URL, and an empty or missing value
		 * makes it fall back to DEFAULT_API_URL.
		 */
		public static final String CITY_URL = "city_url";
		public static final String VERSION_CODE = "version_code";
		public static final String LAST_SHAREJSON = "last_sharejson";
		public static final String USER_NAME = "user_name";
		public static final String LAST_LOGIN = "last_login";
		public static final String PUSH_STATU = "push_statu";
		public static final String ALL_HOME_MENU_DATA = "all_home_menu_data";
		public static final String HOME_MENU_DATA = "home_menu_data";

		/**
		 * Same value as PROPERTY_ID above, so a saved property id and a passed one share one key
		 * string.
		 */
		public static final String PROPERTY_ID = "property_id";
		
		public static final String MOBILE = "mobile";
		public static final String MOBILE_CHECK = "mobile_check";
		public static final String USER_ID = "user_id";
		
		public static final String USER_RELNAME = "user_relname";
		public static final String USER_HEAD = "user_head";
		public static final String OLD_HOUSE_ID = "old_house_id";
		public static final String RENTALS_DETAIL_ID = "rentals_detail_id";

		public static final String SHENFEN_TYPE = "shenfen_type";

		public static final String ATTEND_COMMUNITY_NAME = "attend_community_name";
		public static final String FID_ID = "fid_id";
		
		//用户位置信息
		public static final String GPS_LAT = "gps_lat";
		public static final String GPS_LNG = "gps_lng";
		public static final String GPS_CITY_NAME = "gps_city_name";

	}

}
