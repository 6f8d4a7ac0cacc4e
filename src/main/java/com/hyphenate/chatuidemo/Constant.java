/*
 * Gathers the string constants shared across the app: JSON and preference keys for profile, forum
 * and VIP data, WeChat settings, and server endpoint URLs. Every endpoint is built by appending a
 * path to URL_TongYong, so one base value decides where all requests go. Because the class extends
 * EaseConstant, callers can also reach the base class's constants through Constant. Several keys
 * share the same string value, so they are interchangeable wherever the server or a preference
 * store reads them.
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{
	/**
	 * Fixed item names for the new-friends, groups, chat-room and robot entries; each value is
	 * distinct, so code comparing against them can tell the entries apart.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * ACCOUNT_REMOVED and ACCOUNT_CONFLICT have different values, so whoever receives one can tell
	 * the two cases apart.
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
	/**
	 * Senders and listeners of these group and contact actions must use these exact strings,
	 * spelling included.
	 */
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String CHAT_ROOM="item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * Read by both AppRegister and WXEntryActivity when they create the WeChat API object or
	 * register the app, so all WeChat calls share this one id.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "****";
	public static final String API_KEY = "*****";

	/**
	 * Base for every URL constant below and for the Promotion and WXpay paths that WXEntryActivity
	 * builds. It ends with a slash, so those callers append their paths without one.
	 */
	public static final String URL_TongYong = "http://app.example/Home/";//通用
	public static final String AGE = "age";//年龄
	public static final String HEIGHT = "height";//身高
	public static final String WEIGHT = "weight";//体重
	public static final String NICK = "nick";//昵称
	/**
	 * These URLs are compile-time constant expressions, so their values are inlined into the
	 * classes that use them. Those classes must be recompiled when URL_TongYong changes.
	 */
	public static final String URL_GUANZHU = URL_TongYong+"Forum/newCollectRelatedDynamic";//收藏
	public static final String URL_D = URL_TongYong+"/Forum/newMyRelatedDynamic";//单条帖子
	public static final String URL_PINGSHU = URL_TongYong+"/Forum/getRelatedDynamicCount";//评数，赞数
	public static final String PAGES = "pages";//总页数
	public static final String AVATAR = "avatar";//用户头像
	public static final String USERS = "users";//返回用户消息
	public static final String REGID = "regId";//极光推送id
	public static final String DISTANCE = "distance";//距离
	/**
	 * Names the message field of server JSON replies. WXEntryActivity shows its text for codes 1
	 * and 0.
	 */
	public static final String ERROR = "error";//错误信息
	public static final String ONLINE = "online";	//在线状态
	public static final String WHO = "who";	//判断刷新哪个界面
	public static final String SIGNATURE = "signature";	//签名
	public static final String TIMES = "times";	//时间戳
	public static final String URL_Add_To_Ilike = URL_TongYong+"/Forum/addCollect";//添加收藏
	public static final String BIRTHDAY = "birthday";	//生日
	public static final String GENDER = "gender";	//性别
    public static final String CONSTELLATION = "constellation";	//星座
	public static final String BROWSE_TIMES = "browseTimes";	//浏览次数
	/**
	 * Key of the status field in server replies. WXEntryActivity reads it with getInt, so a
	 * non-numeric value throws JSONException there.
	 */
	public static final String CODE = "code";	//错误代码
	public static final String NATION = "nation";	//民族
	public static final String HOMETOWN = "homeTown";	//家乡
	public static final String MARRYINFO = "marryInfo";	//是否结婚了
	public static final String DEGREE = "degree";	//文凭
	public static final String POSITION = "position";	//职位
	public static final String DRINK = "drinkInfo";	//喝不喝
	public static final String SMOKE = "smokeInfo";	//抽不抽
	public static final String CARINFO = "carInfo";
	public static final String HOUSEINFO = "houseInfo";
	public static final String HAVEBABY = "haveBaby";//小孩
	public static final String WANTBABY = "wantBaby";//生计划
	/**
	 * BABY holds the same value as WANTBABY, so both keys read and write the same field.
	 */
	public static final String BABY = "wantBaby";
	public static final String SALARY = "salary";//收入
	public static final String WORKINGPLACE= "workingPlace";//工作地点
	public static final String PRESTR = "prestr";//图片前部分字符
	public static final String IMAGE = "image";//图片后缀拼接数字
	public static final String DELETEIMAGE = "deleteImage";//删除图片
	public static final String IMAGECOUNT = "imageCount";//图片数量
	public static final String LABELS = "labels";//标签上传
	public static final String AUTHOR_TEL = "authorTel";//发帖人
	public static final String POSTTEL = "postTel";
	public static final String COLLECTCOUNT = "collectCount";//收藏
	public static final String MYCOLLECT = "collect";//收藏
	public static final String ZANAVATAR = "zanAvatar";//赞头像
	public static final String MOVEMENTCOUNT = "totalCount";//总数
	public static final String ZAN = "zan";//赞
	public static final String REPLY = "replyList";//评论
	/**
	 * USER_TEL maps to phone_number, whereas UID maps to usertel, the field WXEntryActivity sends
	 * to identify the sharer.
	 */
	public static final String USER_TEL = "phone_number";//电话号码
	public static final String UID = "usertel";//uid
	/**
	 * REQUESTUID and REQUEST_USER_TEL hold the same string and can be used interchangeably.
	 */
	public static final String REQUESTUID = "requestUserTel";//uid
	public static final String REQUEST_USER_TEL = "requestUserTel";
	public static final String DYNAMIC = "dynamic";//动态
	public static final String TIME = "time";
	/**
	 * The reply keys differ only in casing and underscores (reply_id and replyId; replyUsertel,
	 * reply_usertel and replyTel). Each must match the server field exactly.
	 */
	public static final String REPLYIDS = "reply_id";
	public static final String REPLY_TELSS = "replyUsertel";
	public static final String REPLYID = "replyId";
	public static final String BODY = "body";//身材
	public static final String INSERTPICDIR = "addDirect";//插入图片
	// 动态内容
	public static final String CONTENT = "content";
	// 图片
	public static final String IMAGES = "images";
	public static final String POST_ID = "postId";
	public static final String GOODS = "goods";
	public static final String REPLY_TELS = "reply_usertel";
	public static final String CONDITION = "condition";
	public static final String REPLY_COUNT = "replyCount";//评数
	public static final String REPLY_TEL = "replyTel";
	public static final String FIRSTLOGIN = "firstLogIn";
	/**
	 * The stored or sent string is the value, whose spelling differs from the constant's name, so
	 * existing data keyed by it depends on that exact value.
	 */
	public static final String SMART_VERIFICATION = "smart_varification";
	public static final String MYCONDITION = "myCondition";//标签，条件
	public static final String MYINFO = "myInfo";
	/**
	 * MYLABELS repeats the value of LABELS.
	 */
	public static final String MYLABELS = "labels";
	public static final String FILLMASG = "fillmsg";
	/**
	 * Each MD_ value is a profile key with an md_ prefix; for example, MD_AGE is md_age beside AGE
	 * as age. The prefixed and plain keys therefore never collide in the same map or preference
	 * file.
	 */
	public static final String MD_AGE = "md_age";
	public static final String MD_BODY = "md_body";
	public static final String MD_CAR = "md_car";
	public static final String MD_DEGREE = "md_degree";
	public static final String MD_DRINKINFO = "md_drinkInfo";
	public static final String MD_HAVEBABY = "md_haveBaby";
	public static final String MD_HEIGHT = "md_height";
	public static final String MD_HOMETOWN = "md_homeTown";
	public static final String MD_HOUSE = "md_house";
	public static final String MD_MARRYINFO = "md_marryInfo";
	public static final String MD_SALARY = "md_salary";
	public static final String MD_SMOKEINFO = "md_smokeInfo";
	public static final String MD_WANTBABY = "md_wantBaby";
	public static final String MD_WORKINGPLACE = "md_workingPlace";
	public static final String URL_Login = URL_TongYong+"/Index/login";//登录
	public static final String URL_TeTui = URL_TongYong+"/Index/specialRecommend";//特殊推荐
	public static final String URL_Recommend = URL_TongYong+"/Index/recommend";//推荐列表
	public static final String URL_TuiChu = URL_TongYong+"/Index/logOut";//退出
	public static final String URL_Get_I_Collect = URL_TongYong+"/Forum/getRecentBeCollectInfo";//我收藏的

	public static final String URL_Get_Collect_Me = URL_TongYong+"/Forum/getRecentCollectInfo";//收藏我的
	public static final String URL_Get_My_Zan = URL_TongYong+"/Forum/getRecentBeZanInfo";//我赞谁
	public static final String URL_Get_I_Access = URL_TongYong+"/Forum/getRecentBeAccessedInfo";//访问我的
	public static final String URL_Get_Access_Me = URL_TongYong+"/Forum/getRecentAccessedInfo";//我访问的
	public static final String URL_Get_Zan_Me = URL_TongYong+"/Forum/getRecentZanInfo";
	public static final String URL_Public_post = URL_TongYong+"/Forum/addPost";
	public static final String URL_Get_All_Post = URL_TongYong+"/Forum/getAllPost";

	public static final String URL_Get_My_Post = URL_TongYong+"/Forum/getMyPost";

	public static final String URL_Get_Attention_Post = URL_TongYong+"/Forum/getCollectPost";

	public static final String URL_Get_Somebody_Post = URL_TongYong+"/Forum/getSomebodyPost";

	public static final String URL_Get_All_Reply = URL_TongYong+"/Forum/getAllReply";

	public static final String URL_Get_Recent_Msg = URL_TongYong+"/Index/getRecentInfo";
	public static final String URL_Reply = URL_TongYong+"/Forum/addReply";
	public static final String URL_Zan = URL_TongYong+"/Forum/addZan";
	public static final String URL_ShangPing = URL_TongYong+"/Forum/deleteReply";
	public static final String URL_ShangTie = URL_TongYong+"/Forum/deletePost";
	public static final String URL_Forget_Psw = URL_TongYong+"/Index/resetPassword";
	public static final String URL_Reset_Psw = URL_TongYong+"/Index/changePassword";
	public static final String URL_Register = URL_TongYong+"/Index/reg";
	public static final String URL_First_Step_submit = URL_TongYong+"/Index/fillMsg";
	/**
	 * URL_First_Step_submit and URL_submit_Lables point to the same fillMsg endpoint.
	 */
	public static final String URL_submit_Lables = URL_TongYong+"/Index/fillMsg";
	public static final String URL_BiaoQian = URL_TongYong+"/Index/addLabels";
	public static final String URL_my_info_submit = URL_TongYong+"/Index/myInfo";
	public static final String URL_my_condition_submit = URL_TongYong+"/Index/mateDemands";
	public static final String URL_Near = URL_TongYong+"/Index/nearbyPeople";
	/**
	 * Signing endpoint under the Alipay path, separate from the WXpay order query used by
	 * WXEntryActivity.
	 */
	public static final String URL_QianMin = URL_TongYong+"/Alipay/getSignData";
	public static final String URL_Get_User_Info = URL_TongYong+"/Index/getOthersInfo";
	public static final String URL_Get_Simple_User_Info = URL_TongYong+"/Index/getOthersSimpleInfo";
	public static final String ACTION = "action";
	public static final String PERSONALFILE = "personal_file";
	public static final String PASSWORD = "password";
		public static final String OPENNOTICE = "opennotice";
		/**
		 * All VIP operations share the Vip path under the common base.
		 */
		public static final String URL_KaiZhuan = URL_TongYong+"/Vip/openZvip";
		public static final String URL_GuanZhuan = URL_TongYong+"/Vip/closeZvip";
		public static final String URL_SZhuanShu = URL_TongYong+"/Vip/myExclusiveInfo";
		public static final String URL_WZhuanShu = URL_TongYong+"/Vip/whoseExclusiveIsMe";
		public static final String URL_TianShu = URL_TongYong+"/Vip/remainderDays";
		public static final String URL_YingZi = URL_TongYong+"/Vip/setHideInfo";
	    public static final String URL_YingShen = URL_TongYong+"/Vip/setInvisible";

	public static final String KAITONGZHUAN = "exclusiveUsertel";
	public static final String REMEMBERME = "rememberme";
	public static final String REGISTER = "haveregister";
	public static final String NOTICEMSG = "openMsgNotice";
		/**
		 * Three VIP level keys. Only pvip and rvip have matching invisible and hide-info keys
		 * below, each formed by joining the level name with the flag.
		 */
		public static final String PVIP = "pvip";
		public static final String RVIP = "rvip";
		public static final String ZVIP = "zvip";
		public static final String PVIP_INVISIBLE = "pvip_invisible";
		public static final String PVIP_HIDEINFO = "pvip_hideInfo";
		public static final String RVIP_INVISIBLE = "rvip_invisible";
		public static final String RVIP_HIDEINFO = "rvip_hideInfo";

	/**
	 * TIMESTAMP and ORDERNUMBER are separate from TIMES and from the dingdanhao preference key
	 * that WXEntryActivity reads.
	 */
	public static final String TIMESTAMP = "timeStamp";
	public static final String ORDERNUMBER = "orderNumber";

	/**
	 * HOUSE and CAR are short keys, distinct from HOUSEINFO and CARINFO, and they match the
	 * suffixes of MD_HOUSE and MD_CAR.
	 */
	public static final String HOUSE= "house";//房子
	 public static final String CAR= "car";//车
	/**
	 * ZANCOUNT is a separate key from ZAN; one does not stand in for the other.
	 */
	public static final String ZANCOUNT= "zanCount";
}
