/*
 * Holds a set of partner-condition values as strings, each starting at DEFAULT_STRING, with plain
 * getters and setters. updateDataFromJson overwrites fields from the JSON keys it finds, and
 * getJsObj turns all fields back into a JSONObject under the same key names, so the two form a
 * round trip for the keys they share. MyInfoManager stores this object's JSON in shared
 * preferences and reads it back.
 */
package com.hyphenate.chatuidemo.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionInfo
{
    
    /**
     * Every field starts at DEFAULT_STRING; reading it here before its declaration below is
     * allowed because a static final String initialised with a literal is a compile-time constant.
     */
    private String mWorkingPlace = DEFAULT_STRING;
    
    private String mAge = DEFAULT_STRING;
    
    private String mHeight = DEFAULT_STRING;
    
    private String mSalary = DEFAULT_STRING;
    
    private String mDegree = DEFAULT_STRING;
    private String mMarryInfo = DEFAULT_STRING;
    private String mHouseInfo = DEFAULT_STRING;
    
    private String mCarInfo = DEFAULT_STRING;
    private String mJob = DEFAULT_STRING;
    private String mConstellation = DEFAULT_STRING;
    private String mNation = DEFAULT_STRING;
    private String mHomeTown = DEFAULT_STRING;
    private String mWeight = DEFAULT_STRING;
    private String mBody = DEFAULT_STRING;
    private String mSmokeInfo = DEFAULT_STRING;
    private String mDrinkInfo = DEFAULT_STRING;
    private String mWantBaby = DEFAULT_STRING;
    private String mMarryTime = DEFAULT_STRING;
    private String mHaveBaby = DEFAULT_STRING;
    private String mGender = DEFAULT_STRING;
    
    /**
     * Shared default for every condition field, written out unchanged by getJsObj when a field was
     * never set.
     */
    public final static String DEFAULT_STRING = "不限";
    
    /**
     * Getters return the stored string as is, which is DEFAULT_STRING until a setter or
     * updateDataFromJson replaces it.
     */
    public String getGender()
    {
        return mGender;
    }
    
    public String getWorkingPlace()
    {
        return mWorkingPlace;
    }
    
    public String getAge()
    {
        return mAge;
    }
    
    public String getHeight()
    {
        return mHeight;
    }
    
    public String getSalary()
    {
        return mSalary;
    }
    
    public String getDegree()
    {
        return mDegree;
    }
    
    public String getMarryInfo()
    {
        return mMarryInfo;
    }
    
    public String getHouseInfo()
    {
        return mHouseInfo;
    }
    
    public String getCarInfo()
    {
        return mCarInfo;
    }
    
    public String getJob()
    {
        return mJob;
    }
    
    public String getConstellation()
    {
        return mConstellation;
    }
    
    public String getNation()
    {
        return mNation;
    }
    
    public String getHomeTown()
    {
        return mHomeTown;
    }
    
    public String getWeight()
    {
        return mWeight;
    }
    
    public String getBody()
    {
        return mBody;
    }
    
    public String getSmokeInfo()
    {
        return mSmokeInfo;
    }
    
    public String getDrinkInfo()
    {
        return mDrinkInfo;
    }
    
    public String getWantBaby()
    {
        return mWantBaby;
    }
    
    public String getMarryTime()
    {
        return mMarryTime;
    }
    
    public String getHaveBaby()
    {
        return mHaveBaby;
    }
    
    /**
     * Setters store the value as given with no check, so a null or empty string passed here is
     * kept as the field's value.
     */
    public void setWorkingPlace(String WorkingPlace)
    {
        mWorkingPlace = WorkingPlace;
    }
    
    public void setAge(String Age)
    {
        mAge = Age;
    }
    
    public void setHeight(String Height)
    {
        mHeight = Height;
    }
    
    public void setSalary(String Salary)
    {
        mSalary = Salary;
    }
    
    public void setDegree(String Degree)
    {
        mDegree = Degree;
    }
    
    public void setMarryInfo(String MarryInfo)
    {
        mMarryInfo = MarryInfo;
    }
    
    public void setHouseInfo(String HouseInfo)
    {
        mHouseInfo = HouseInfo;
    }
    
    public void setCarInfo(String CarInfo)
    {
        mCarInfo = CarInfo;
    }
    
    public void setJob(String Job)
    {
        mJob = Job;
    }
    
    public void setConstellation(String Constellation)
    {
        mConstellation = Constellation;
    }
    
    public void setNation(String Nation)
    {
        mNation = Nation;
    }
    
    public void setHomeTown(String HomeTown)
    {
        mHomeTown = HomeTown;
    }
    
    public void setWeight(String Weight)
    {
        mWeight = Weight;
    }
    
    public void setBody(String Body)
    {
        mBody = Body;
    }
    
    public void setSmokeInfo(String SmokeInfo)
    {
        mSmokeInfo = SmokeInfo;
    }
    
    public void setDrinkInfo(String DrinkInfo)
    {
        mDrinkInfo = DrinkInfo;
    }
    
    public void setWantBaby(String WantBaby)
    {
        mWantBaby = WantBaby;
    }
    
    public void setMarryTime(String MarryTime)
    {
        mMarryTime = MarryTime;
    }
    
    public void setHaveBaby(String HaveBaby)
    {
        mHaveBaby = HaveBaby;
    }
    
    public void setGender(String Gender)
    {
        mGender = Gender;
    }
    
    /**
     * Applies only the keys present in the object: each setter gets the JSON string when has()
     * finds its key and the current field otherwise, so absent keys leave values untouched. For
     * example, {"age":"25"} changes only mAge. The keys weight, marryTime and gender are not read
     * here, so those fields keep their values.
     */
    public void updateDataFromJson(JSONObject uploadedInfo)
    {
        // One try covers all setters in order, so if a getString call throws, fields set before it
        // hold the new values and the rest keep the old ones.
        try
        {
            setAge(uploadedInfo.has("age") ? uploadedInfo.getString("age") : mAge);
            setHeight(uploadedInfo.has("height") ? uploadedInfo.getString("height") : mHeight);
            setSalary(uploadedInfo.has("salary") ? uploadedInfo.getString("salary") : mSalary);
            setDegree(uploadedInfo.has("degree") ? uploadedInfo.getString("degree") : mDegree);
            setBody(uploadedInfo.has("body") ? uploadedInfo.getString("body") : mBody);
            setMarryInfo(uploadedInfo.has("marryInfo") ? uploadedInfo
                .getString("marryInfo") : mMarryInfo);
            setWorkingPlace(uploadedInfo.has("workingPlace") ? uploadedInfo
                .getString("workingPlace") : mWorkingPlace);
            setHaveBaby(uploadedInfo.has("haveBaby") ? uploadedInfo.getString("haveBaby")
                : mHaveBaby);
            setWantBaby(uploadedInfo.has("wantBaby") ? uploadedInfo.getString("wantBaby")
                : mWantBaby);
            setSmokeInfo(uploadedInfo.has("smokeInfo") ? uploadedInfo.getString("smokeInfo")
                : mSmokeInfo);
            setDrinkInfo(uploadedInfo.has("drinkInfo") ? uploadedInfo.getString("drinkInfo")
                : mDrinkInfo);
            // The house value is read from the key house, not houseInfo, matching the key getJsObj
            // writes.
            setHouseInfo(uploadedInfo.has("house") ? uploadedInfo.getString("house")
                : mHouseInfo);
            setCarInfo(uploadedInfo.has("carInfo") ? uploadedInfo.getString("carInfo") : mCarInfo);
            setHomeTown(uploadedInfo.has("homeTown") ? uploadedInfo.getString("homeTown")
                : mHomeTown);
            setJob(uploadedInfo.has("job") ? uploadedInfo.getString("job") : mJob);
            setConstellation(uploadedInfo.has("constellation") ? uploadedInfo
                .getString("constellation") : mConstellation);
            setNation(uploadedInfo.has("nation") ? uploadedInfo.getString("nation") : mNation);
        }
        catch (JSONException e)
        {
            // The error is only printed; the caller is not told the update stopped part way.
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a new JSONObject with all nineteen fields on each call, so changes to the returned
     * object do not reach this instance.
     */
    public JSONObject getJsObj()
    {
        JSONObject ret = new JSONObject();
        try
        {
            ret.put("workingPlace", mWorkingPlace);
            ret.put("age", mAge);
            ret.put("height", mHeight);
            ret.put("salary", mSalary);
            ret.put("degree", mDegree);
            ret.put("marryInfo", mMarryInfo);
            ret.put("house", mHouseInfo);
            ret.put("carInfo", mCarInfo);
            ret.put("job", mJob);
            ret.put("constellation", mConstellation);
            ret.put("homeTown", mHomeTown);
            // weight, marryTime and gender are written here but can only be restored through their
            // setters, since updateDataFromJson does not read them.
            ret.put("weight", mWeight);
            ret.put("body", mBody);
            ret.put("smokeInfo", mSmokeInfo);
            ret.put("drinkInfo", mDrinkInfo);
            ret.put("wantBaby", mWantBaby);
            ret.put("marryTime", mMarryTime);
            ret.put("haveBaby", mHaveBaby);
            ret.put("gender", mGender);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // If a put failed, the object returned holds only the keys added before it.
        return ret;
    }
}
