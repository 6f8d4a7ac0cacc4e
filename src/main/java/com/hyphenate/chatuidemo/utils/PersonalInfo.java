/*
 * Holds one user's profile: text fields that start at a shared placeholder, lists of picture URLs
 * and labels, integer pvip/zvip/rvip levels and a day count, and four "n"/"y"-style visibility
 * flags. updateDataFromJson merges a JSONObject into these fields, overwriting only the fields
 * whose keys are present. getJsObj writes them back under the same keys, except that the uid goes
 * out as "usertel". getImages and getLabels replace the picture and label lists as a whole.
 */
package com.hyphenate.chatuidemo.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo {

	/**
	 * Initial value of every text profile field; because updateDataFromJson keeps the current
	 * value when a key is absent, a field never sent in JSON keeps this placeholder.
	 */
	public static final String DEFAULT_STRING = "未编辑";
	
	private String mUid;		//用户id
	private String mRegID;		//用户注册id
	private String mAvatar;		//用户头像url
	/**
	 * Public and mutable; addPictrue, clearPic and getImages change it, and getJsObj writes it in
	 * order as the "images" array.
	 */
	public List<String> mPictrueList = new ArrayList<String>();		//生活照
	public List<String> mLabelsList = new ArrayList<String>();

	private String mNick = DEFAULT_STRING;			//昵称
	private String mWorkingPlace = DEFAULT_STRING;		//工作地点
	private String mAge = DEFAULT_STRING;		//年龄
	private String mHeight = DEFAULT_STRING;	//身高
	private String mSalary = DEFAULT_STRING;	//月收入
	private String mDegree = DEFAULT_STRING;		//学历
	private String mMarryInfo = DEFAULT_STRING;		//婚姻状况
	private String mHouseInfo = DEFAULT_STRING;		//房产情况
	private String mCarInfo = DEFAULT_STRING;	//购车情况
	private String mJob = DEFAULT_STRING;		//职业
	private String mConstellation = DEFAULT_STRING;		//星座
	private String mNation = DEFAULT_STRING;		//民族
	private String mHomeTown = DEFAULT_STRING;	//家乡
	private String mWeight = DEFAULT_STRING;	//体重
	private String mBody = DEFAULT_STRING;		//体型
	private String mSmokeInfo = DEFAULT_STRING;		//抽烟情况
	private String mDrinkInfo = DEFAULT_STRING;		//喝酒情况
	private String mWantBaby = DEFAULT_STRING;	//是否想要孩子
	private String mMarryTime = DEFAULT_STRING;		//结婚时间
	private String mHaveBaby = DEFAULT_STRING;	//是否有孩子
	private String mGender = DEFAULT_STRING;		//性别
	private String mBirthday = DEFAULT_STRING;	//生日
	private String mMySignature = DEFAULT_STRING;		//个人签名
	/**
	 * Unlike the text fields above it starts as null; updateDataFromJson fills it from the
	 * "review" key.
	 */
	private String mShenHe;//审核状态

	/**
	 * Set only through setPosition; updateDataFromJson does not read any key into it.
	 */
	private String mMyPosition;//当前位置地名

	/**
	 * Read from "pvip", "zvip" and "rvip" with getInt; 0 until a value arrives.
	 */
	private int mVIP = 0;
	private int mzVIP = 0;
	private int mrVIP = 0;
	/**
	 * Read from the "days" key.
	 */
	private int mday = 0;
	private String maudio = "N";
	
	/**
	 * Each flag is read from, and written to, a key with its own name minus the leading m, e.g.
	 * "rvip_invisible".
	 */
	private String mrvip_invisible = "n";
	private String mpvip_invisible = "n";
	private String mpvip_hideInfo = "n";
	private String mrvip_hideInfo = "n";

	private int mOpenMsgNotice = 0; //默认0
	/**
	 * Set from "haveregister", but a "fillmsg" key in the same JSON overrides it.
	 */
	private boolean mbHaveRegister = false;

	public PersonalInfo(){

	}

	public void setPosition(String position){
		this.mMyPosition = position;
	}

	public String getPosition(){
		return mMyPosition;
	}
	
	public String getShenHe() {  
		return mShenHe;
	}

	public void setShenHe(String ShenHe) {
		this.mShenHe = ShenHe;
	}

	public void setOpenMsgNotice(int openMsgNotice){
		this.mOpenMsgNotice = openMsgNotice;
	}

	public int getOpenMsgNotice(){
		return this.mOpenMsgNotice;
	}

	public void setSignature(String sg){
		this.mMySignature = sg;
	}

	public String getSignature(){
		return this.mMySignature;
	}
	

	/**
	 * Appends without checking for duplicates, so the same URL can appear twice.
	 */
	public void addPictrue(String url){
		mPictrueList.add(url);
	}

	public void clearPic(){
		mPictrueList.clear();
	}

	/**
	 * Prints the whole list to standard output on every call.
	 */
	public void addMyLabel(String label){
		mLabelsList.add(label);
		System.out.println("--------------------"+mLabelsList);
	}

	public void clearLabels(){
		mLabelsList.clear();
	}
	public void setVip(int vip){
		this.mVIP = vip;
		
	}
	public int getVip(){
		return this.mVIP;
		
	}


	public int getMday(){
		return this.mday;
	}

	public void setMday(int day){
		this.mday = day;
	}

	public String getMaudio() {
		return maudio;
	}

	public void setMaudio(String maudios) {
		maudio = maudios;
	}

	public String getRvip_invisible() {
		return mrvip_invisible;
	}

	public void setRvip_invisible(String rvip_invisible) {
		mrvip_invisible = rvip_invisible;
	}

	public String getPvip_invisible() {
		return mpvip_invisible;
	}

	public void setPvip_invisible(String pvip_invisible) {
		mpvip_invisible = pvip_invisible;
	}

	public String getPvip_hideInfo() {
		return mpvip_hideInfo;
	}

	public void setPvip_hideInfo(String pvip_hideInfo) {
		mpvip_hideInfo = pvip_hideInfo;
	}

	public String getRvip_hideInfo() {
		return mrvip_hideInfo;
	}

	public void setRvip_hideInfo(String rvip_hideInfo) {
		mrvip_hideInfo = rvip_hideInfo;
	}

	public int getrVIP(){
		return this.mrVIP;
		
	}
	
	public void setrVIP(int rVIP){
		this.mrVIP = rVIP;
		
	}
	public int getzVIP(){
		return this.mzVIP;
		
	}
	
	public void setzVIP(int zVIP){
		this.mzVIP = zVIP;
		
	}

	public void setUid(String uid){
		mUid = uid;
	}

	public String getmRegID() {
		return mRegID;
	}

	public void setmRegID(String regid) {
		this.mRegID = regid;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String avatar) {
		this.mAvatar = avatar;
	}

	public String getUid(){
		return mUid;
	}
	public String getGender() {
		return mGender;
	}

	public String getNick() {
		return mNick;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getWorkingPlace() {
		return mWorkingPlace;
	}

	public String getAge() {
		return mAge;
	}

	public String getHeight() {
		return mHeight;
	}

	public String getSalary() {
		return mSalary;
	}

	public String getDegree() {
		return mDegree;
	}

	public String getMarryInfo() {
		return mMarryInfo;
	}
	

	public String getHouseInfo() {
		return mHouseInfo;
	}

	public String getCarInfo() {
		return mCarInfo;
	}

	public String getJob() {
		return mJob;
	}

	public String getConstellation() {
		return mConstellation;
	}

	public String getNation() {
		return mNation;
	}

	public String getHomeTown() {
		return mHomeTown;
	}

	public String getWeight() {
		return mWeight;
	}

	public String getBody() {
		return mBody;
	}
	

	public String getSmokeInfo() {
		return mSmokeInfo;
	}

	public String getDrinkInfo() {
		return mDrinkInfo;
	}

	public String getWantBaby() {
		return mWantBaby;
	}

	public String getMarryTime() {
		return mMarryTime;
	}

	public String getHaveBaby() {
		return mHaveBaby;
	}

	public void setNick(String nick) {
		mNick = nick;
	}

	public void setWorkingPlace(String WorkingPlace) {
		mWorkingPlace = WorkingPlace;
	}

	public void setAge(String age) {
		mAge = age;
	}

	public void setHeight(String Height) {
		mHeight = Height;
	}

	public void setSalary(String Salary) {
		mSalary = Salary;
	}

	public void setDegree(String Degree) {
		mDegree = Degree;
	}

	public void setMarryInfo(String MarryInfo) {
		mMarryInfo = MarryInfo;
	}
	

	public void setHouseInfo(String HouseInfo) {
		mHouseInfo = HouseInfo;
	}

	public void setCarInfo(String CarInfo) {
		mCarInfo = CarInfo;
	}

	public void setJob(String Job) {
		mJob = Job;
	}

	public void setConstellation(String Constellation) {
		mConstellation = Constellation;
	}

	public void setNation(String Nation) {
		mNation = Nation;
	}

	public void setHomeTown(String HomeTown) {
		mHomeTown = HomeTown;
	}

	public void setWeight(String Weight) {
		mWeight = Weight;
	}

	public void setBody(String Body) {
		mBody = Body;
	}
	

	public void setSmokeInfo(String SmokeInfo) {
		mSmokeInfo = SmokeInfo;
	}

	public void setDrinkInfo(String DrinkInfo) {
		mDrinkInfo = DrinkInfo;
	}

	public void setWantBaby(String WantBaby) {
		mWantBaby = WantBaby;
	}

	public void setMarryTime(String MarryTime) {
		mMarryTime = MarryTime;
	}

	public void setHaveBaby(String HaveBaby) {
		mHaveBaby = HaveBaby;
	}

	public void setGender(String Gender) {
		mGender = Gender;
	}
	
	public void setBirthday(String Birthday) {
		mBirthday = Birthday;
	}

	public void setHaveRegister(boolean haveRegister){
		mbHaveRegister = haveRegister;
	}

	public boolean getHaveRegister(){
		return mbHaveRegister;
	}
	/**
	 * Each line uses the JSON value when its key is present and otherwise passes the current field
	 * back to its setter, leaving it unchanged; the uid always comes from the parameter. All of it
	 * sits in one try block, so a JSONException stops the remaining assignments, and fields set
	 * before it keep their new values. For example, if "pvip" holds text that getInt cannot parse,
	 * every text field is updated but the VIP levels, flags and lists are not.
	 */
	public void updateDataFromJson(String uid, JSONObject json){
		try {
			 setUid(uid);
			 setmRegID(json.has("regId") ? json.getString("regId") : mRegID);
			 setNick(json.has("nick") ? json.getString("nick") : mNick);
			 setAvatar(json.has("avatar") ? json.getString("avatar") : mAvatar);
			 setWorkingPlace(json.has("workingPlace") ? json.getString("workingPlace") : mWorkingPlace);
			 setAge(json.has("age") ? json.getString("age") : mAge);
			 setHeight(json.has("height") ? json.getString("height") : mHeight);
			 setSalary(json.has("salary") ? json.getString("salary") : mSalary);
			 setDegree(json.has("degree") ? json.getString("degree") : mDegree);
			 setMarryInfo(json.has("marryInfo") ? json.getString("marryInfo") : mMarryInfo);
			 setHouseInfo(json.has("houseInfo") ? json.getString("houseInfo") : mHouseInfo);
			 setCarInfo(json.has("carInfo") ? json.getString("carInfo") : mCarInfo);
			 setJob(json.has("job") ? json.getString("job") : mJob);
			 setConstellation(json.has("constellation") ? json.getString("constellation") : mConstellation);
			 setNation(json.has("nation") ? json.getString("nation") : mNation);
			 setHomeTown(json.has("homeTown") ? json.getString("homeTown") : mHomeTown);
			 setWeight(json.has("weight") ? json.getString("weight") : mWeight);
			 setBody(json.has("body") ? json.getString("body") : mBody);
			 setSmokeInfo(json.has("smokeInfo") ? json.getString("smokeInfo") : mSmokeInfo);
			 setDrinkInfo(json.has("drinkInfo") ? json.getString("drinkInfo") : mDrinkInfo);
			 setHaveBaby(json.has("haveBaby") ? json.getString("haveBaby") : mHaveBaby);
			 setWantBaby(json.has("wantBaby") ? json.getString("wantBaby") : mWantBaby);
			 setMarryTime(json.has("marryTime") ? json.getString("marryTime") : mMarryTime);
			 setSignature(json.has("signature") ? json.getString("signature") : mMySignature);
			 setGender(json.has("gender") ? json.getString("gender") : mGender);
			 setBirthday(json.has("birthday") ? json.getString("birthday") : mBirthday);
			 setShenHe(json.has("review") ? json.getString("review") : mShenHe);
			 setVip(json.has("pvip") ? json.getInt("pvip") : mVIP);
			 setzVIP(json.has("zvip") ? json.getInt("zvip") : mzVIP);
			 setrVIP(json.has("rvip") ? json.getInt("rvip") : mrVIP);
			 // These locals repeat lookups already applied to the fields above and are used only
			 // for the console output below.
			 int rvip;
			 if (json.has("rvip")) {
				 rvip = json.getInt("rvip");
			 } else {
				 rvip = mrVIP;
			 }
			 setMday(json.has("days") ? json.getInt("days") : mday);
			 setRvip_hideInfo(json.has("rvip_hideInfo")?json.getString("rvip_hideInfo") : mrvip_hideInfo);
			 setPvip_hideInfo(json.has("pvip_hideInfo")?json.getString("pvip_hideInfo") : mpvip_hideInfo);
			 setPvip_invisible(json.has("pvip_invisible")?json.getString("pvip_invisible") : mpvip_invisible);
			 setRvip_invisible(json.has("rvip_invisible")?json.getString("rvip_invisible") : mrvip_invisible);
			 String rvip_hideInfo;
			 if (json.has("rvip_hideInfo")) {
				 rvip_hideInfo = json.getString("rvip_hideInfo");
			 } else {
				 rvip_hideInfo = mrvip_hideInfo;
			 }
			 System.out.println("============隐身认证======="+rvip_hideInfo);
			 String pvip_hideInfo;
			 if (json.has("pvip_hideInfo")) {
				 pvip_hideInfo = json.getString("pvip_hideInfo");
			 } else {
				 pvip_hideInfo = mpvip_hideInfo;
			 }
			 System.out.println("============隐身 普通======="+pvip_hideInfo);
			 String pvip_invisible;
			 if (json.has("pvip_invisible")) {
				 pvip_invisible = json.getString("pvip_invisible");
			 } else {
				 pvip_invisible = mpvip_invisible;
			 }
			 System.out.println("============资料 普通======="+pvip_invisible);
			 String rvip_invisible;
			 if (json.has("rvip_invisible")) {
				 rvip_invisible = json.getString("rvip_invisible");
			 } else {
				 rvip_invisible = mrvip_invisible;
			 }
			 System.out.println("============资料  认证======="+rvip_invisible);
			 if (json.has("rvip")) {
				 rvip = json.getInt("rvip");
			 } else {
				 rvip = mrVIP;
			 }
			 System.out.println("================="+"ren"+"=="+rvip);
			 int zvip;
			 if (json.has("zvip")) {
				 zvip = json.getInt("zvip");
			 } else {
				 zvip = mzVIP;
			 }
			 System.out.println("================="+"zhuan"+"=="+zvip);
			 int pvip;
			 if (json.has("pvip")) {
				 pvip = json.getInt("pvip");
			 } else {
				 pvip = mVIP;
			 }
			 System.out.println("================="+"pu"+"=="+pvip);
			 setOpenMsgNotice(json.has("opennotice") ? json.getInt("opennotice") : mOpenMsgNotice);


			 setHaveRegister(json.has("haveregister")?json.getBoolean("haveregister") : mbHaveRegister);
			 // "fillmsg" decides the result when present: 1 sets true, and any other integer sets
			 // false. For example, {"haveregister":true,"fillmsg":0} ends with false.
			 if (json.has("fillmsg")) {
				 int fillMsg = json.getInt("fillmsg");
				 if (fillMsg == 1) {
					 setHaveRegister(true);
				 } else {
					 setHaveRegister(false);
				 }
			 }
             
			// The lists are replaced only when their key exists; an absent "images" keeps the
			// current pictures, while an empty array clears them.
			JSONArray jsonImagesArray = null;
			if(json.has("images")){
				jsonImagesArray = json.getJSONArray("images");
			}
			if(jsonImagesArray != null){
				getImages(jsonImagesArray);
			}

			JSONArray jsonArray = null;
			if(json.has("labels")){
				jsonArray = json.getJSONArray("labels");
			}
			if(jsonArray != null){
				getLabels(jsonArray);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the list before refilling it in array order. If reading an element throws, the list
	 * keeps only the elements added before it, and the exception does not propagate to
	 * updateDataFromJson.
	 */
	public void getImages(JSONArray jsonArray){
		if(jsonArray != null){
			clearPic();
			try {
				for(int i = 0 ; i < jsonArray.length(); ++i){
					String ImgUrl = jsonArray.getString(i);
					addPictrue(ImgUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same clear-then-append pattern as getImages; each label added is also printed through
	 * addMyLabel.
	 */
	public void getLabels(JSONArray jsonArray){
		if(jsonArray != null){
			clearLabels();
			try {
				for(int i = 0 ; i < jsonArray.length(); ++i){
					String label = jsonArray.getString(i);
					addMyLabel(label);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds a snapshot of this object. In org.json, putting a null value removes the key, so null
	 * fields that were never set (regId, avatar, review, position) are missing from the result
	 * rather than written as null. "position" is written here but not read by updateDataFromJson,
	 * so it does not survive a round trip through these two methods.
	 */
	public JSONObject getJsObj(){
		JSONObject ret = new JSONObject();
		try {
			// The uid goes out under "usertel", a key updateDataFromJson does not read, because
			// that method takes the uid as its parameter.
			ret.put("usertel", mUid);
			ret.put("regId", mRegID);
			ret.put("avatar", mAvatar);
			ret.put("nick", mNick);
			ret.put("nation", mNation);
			ret.put("nick", mNick);
			ret.put("workingPlace", mWorkingPlace);
			ret.put("age", mAge);
			ret.put("height", mHeight);
			ret.put("salary", mSalary);
			ret.put("degree", mDegree);
			ret.put("marryInfo", mMarryInfo);
			ret.put("houseInfo", mHouseInfo);
			ret.put("carInfo", mCarInfo);
			ret.put("job", mJob);
			ret.put("constellation", mConstellation);
			ret.put("homeTown", mHomeTown);
			ret.put("weight", mWeight);
			ret.put("body", mBody);
			ret.put("smokeInfo", mSmokeInfo);
			ret.put("drinkInfo", mDrinkInfo);
			ret.put("wantBaby", mWantBaby);
			ret.put("marryTime", mMarryTime);
			ret.put("haveBaby", mHaveBaby);
			ret.put("gender", mGender);
			ret.put("birthday", mBirthday);
			ret.put("position", mMyPosition);
			ret.put("review", mShenHe);
			ret.put("signature", mMySignature);
			// Integers are written as JSON numbers, which the getInt calls in updateDataFromJson
			// read back.
			ret.put("pvip", mVIP);
			ret.put("zvip", mzVIP);
			ret.put("rvip", mrVIP);
			ret.put("days", mday);
			ret.put("pvip_invisible", mpvip_invisible);
			ret.put("rvip_invisible", mrvip_invisible);
			ret.put("pvip_hideInfo", mpvip_hideInfo);
			ret.put("rvip_hideInfo", mrvip_hideInfo);
			ret.put("opennotice", mOpenMsgNotice);
			// "fillmsg" is not written, so reading this object back leaves "haveregister" as the
			// deciding value.
			ret.put("haveregister", mbHaveRegister);
			// Both lists are always written, even when empty; on reading, an empty array clears
			// the target list.
			JSONArray jsonImagesArray = new JSONArray();
			for(int i = 0 ; i < mPictrueList.size(); ++i){
				jsonImagesArray.put(mPictrueList.get(i));
			}
			JSONArray jsonLabelsArray = new JSONArray();
			for(int i = 0 ; i < mLabelsList.size(); ++i){
				jsonLabelsArray.put(mLabelsList.get(i));
			}
			ret.put("images",jsonImagesArray);
			ret.put("labels",jsonLabelsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
