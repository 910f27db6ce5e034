/*
 * Holds one user's profile, account, login-time and third-party binding values as a mutable
 * record. It is filled in one of two ways. setPropertys converts an org.json object to fastjson
 * and reads each key through MyUtil converters. setPropertysDB copies the columns of the current
 * Cursor row straight into the fields. Both loaders end by falling back to the phone value when
 * the name fails MyUtil.isValid, and recycle puts the fields back to defaults so the instance can
 * be refilled; the JSON and database paths use different keys for some fields.
 */
package com.elvorio.wsy.items;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.selrivo.MyUtil;

public class UserItem {

    /**
     * Numeric fields start at zero and string fields at "", so getters on a fresh instance never
     * return null; setPropertysDB can later store null where a column holds SQL NULL, because
     * Cursor.getString returns null in that case.
     */
    private long userIdx = 0L;
    private String noFriendIdx = "";
    private String userAddress= "";
    private String parentPhone= "";//邀请人
    private String userName= "";
    private String userPhone= "";
    /**
     * Only setPropertysDB and setUserPassword write this; setPropertys leaves it as it was, so a
     * JSON reload keeps a password loaded earlier from the database.
     */
    private String userPassword= "";
    private String userSign= "";
    private String userToken= "";
    private int security = 0;
    /**
     * The JSON key and the DB column both keep the "is" prefix, but the accessors are
     * getShowAction and setShowAction; isAddFriend below follows the same pattern.
     */
    private int isShowAction = 0;
    private int isAddFriend = 0;
    private String weixin= "";
    private String weixinQR= "";

    private long third_userIdx = 0L;
    private String third_weixin_openid= "";

    private int userSex = 0;
    private int userState = 0;

    private String userImages= "";
    private int marryState = 0;
    private String sendSay= "";
    private String comefrom= "";

    private String industryIdx= "";
    private String industryName= "";
    private String constellationIdx= "";
    private String constellationName= "";

    /**
     * Login times and userBirthday are plain longs taken from getLongFromObj or Cursor.getLong;
     * nothing here applies a unit or time zone to them.
     */
    private long lastLoginTime = 0L;
    private long loginTime = 0L;
    private String noGroupIdx= "";

    private int oldUserIdx = 0;
    private int parentIdx = 0;
    private String pinyin= "";
    private int platformIdx = 0;
    private long userBirthday = 0L;
    private String qrcode= "";
    private String unionId= "";

    public long getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public long getUserIdx() {
        return userIdx;
    }

    public void setUserIdx(long userIdx) {
        this.userIdx = userIdx;
    }

    public String getNoFriendIdx() {
        return noFriendIdx;
    }

    public void setNoFriendIdx(String noFriendIdx) {
        this.noFriendIdx = noFriendIdx;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getShowAction() {
        return isShowAction;
    }

    public void setShowAction(int showAction) {
        this.isShowAction = showAction;
    }

    public int getAddFriend() {
        return isAddFriend;
    }

    public void setAddFriend(int addFriend) {
        this.isAddFriend = addFriend;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinQR() {
        return weixinQR;
    }

    public void setWeixinQR(String weixinQR) {
        this.weixinQR = weixinQR;
    }

    public long getThird_userIdx() {
        return third_userIdx;
    }

    public void setThird_userIdx(long third_userIdx) {
        this.third_userIdx = third_userIdx;
    }

    public String getThird_weixin_openid() {
        return third_weixin_openid;
    }

    public void setThird_weixin_openid(String third_weixin_openid) {
        this.third_weixin_openid = third_weixin_openid;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public String getUserImages() {
        return userImages;
    }

    public void setUserImages(String userImages) {
        this.userImages = userImages;
    }

    public int getMarryState() {
        return marryState;
    }

    public void setMarryState(int marryState) {
        this.marryState = marryState;
    }

    public String getSendSay() {
        return sendSay;
    }

    public void setSendSay(String sendSay) {
        this.sendSay = sendSay;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getIndustryIdx() {
        return industryIdx;
    }

    public void setIndustryIdx(String industryIdx) {
        this.industryIdx = industryIdx;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getConstellationIdx() {
        return constellationIdx;
    }

    public void setConstellationIdx(String constellationIdx) {
        this.constellationIdx = constellationIdx;
    }

    public String getConstellationName() {
        return constellationName;
    }

    public void setConstellationName(String constellationName) {
        this.constellationName = constellationName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getNoGroupIdx() {
        return noGroupIdx;
    }

    public void setNoGroupIdx(String noGroupIdx) {
        this.noGroupIdx = noGroupIdx;
    }

    public int getOldUserIdx() {
        return oldUserIdx;
    }

    public void setOldUserIdx(int oldUserIdx) {
        this.oldUserIdx = oldUserIdx;
    }

    public int getParentIdx() {
        return parentIdx;
    }

    public void setParentIdx(int parentIdx) {
        this.parentIdx = parentIdx;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getPlatformIdx() {
        return platformIdx;
    }

    public void setPlatformIdx(int platformIdx) {
        this.platformIdx = platformIdx;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Overwrites every field except userPassword from obj; a null obj leaves the item unchanged.
     * obj is serialised with toString and reparsed by fastjson, so values reach the MyUtil
     * converters as plain Java objects. A key absent from obj gives null from get, and whatever
     * its converter returns for null replaces the old value, so each call is a full reload rather
     * than a merge.
     */
    public void setPropertys(JSONObject obj) {
        if (obj != null) {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(obj.toString());

            // fastjson yields Integer for small whole numbers and Long for large ones, so a direct
            // (Long) cast would fail on small ids; the converter takes the raw Object instead.
            setUserIdx(MyUtil.getLongFromObj(object.get("userIdx")));
            setNoFriendIdx(MyUtil.getStringFromObj(object.get("noFriendIdx")));

            setUserAddress(MyUtil.getStringFromObj(object.get("userAddress")));
            setParentPhone(MyUtil.getStringFromObj(object.get("parentPhone")));
            setUserName(MyUtil.getStringFromObj(object.get("userName")));
            setUserPhone(MyUtil.getStringFromObj(object.get("userPhone")));
            setUserSign(MyUtil.getStringFromObj(object.get("userSign")));
            setUserToken(MyUtil.getStringFromObj(object.get("userToken")));
            setSecurity(MyUtil.getIntFromObj(object.get("security")));
            setShowAction(MyUtil.getIntFromObj(object.get("isShowAction")));
            setAddFriend(MyUtil.getIntFromObj(object.get("isAddFriend")));
            setWeixin(MyUtil.getStringFromObj(object.get("weixin")));
            setWeixinQR(MyUtil.getStringFromObj(object.get("weixinQR")));

            setThird_userIdx(MyUtil.getLongFromObj(object.get("third_userIdx")));
            setThird_weixin_openid(MyUtil.getStringFromObj(object.get("third_weixin_openid")));

            setUserSex(MyUtil.getIntFromObj(object.get("userSex")));
            setUserState(MyUtil.getIntFromObj(object.get("userState")));

            setUserImages(MyUtil.getStringFromObj(object.get("userImages")));
            setMarryState(MyUtil.getIntFromObj(object.get("marryState")));
            // From here on, string fields go through getStrFromObj instead of getStringFromObj;
            // these are distinct helpers, so a new field should use the helper its neighbours use
            // unless both helpers' handling of null has been checked.
            setSendSay(MyUtil.getStrFromObj(object.get("sendSay")));
            setComefrom(MyUtil.getStrFromObj(object.get("comefrom")));

            setIndustryIdx(MyUtil.getStrFromObj(object.get("industryIdx")));
            setIndustryName(MyUtil.getStrFromObj(object.get("industryName")));
            setConstellationIdx(MyUtil.getStrFromObj(object.get("constellationIdx")));
            setConstellationName(MyUtil.getStrFromObj(object.get("constellationName")));

            setLastLoginTime(MyUtil.getLongFromObj(object.get("lastLoginTime")));
            setLoginTime(MyUtil.getLongFromObj(object.get("loginTime")));
            setNoGroupIdx(MyUtil.getStrFromObj(object.get("noGroupIdx")));

            setOldUserIdx(MyUtil.getIntFromObj(object.get("oldUserIdx")));
            setParentIdx(MyUtil.getIntFromObj(object.get("parentIdx")));
            setPinyin(MyUtil.getStrFromObj(object.get("pinyin")));
            setPlatformIdx(MyUtil.getIntFromObj(object.get("platformIdx")));
            setUserBirthday(MyUtil.getLongFromObj(object.get("userBirthday")));

            setQrcode(MyUtil.getStrFromObj(object.get("qrcode")));
            // The unionId field is read from the "third_weixin_unionid" key, not from a key named
            // unionId.
            setUnionId(MyUtil.getStrFromObj(object.get("third_weixin_unionid")));
            // Runs last because it needs both userName and userPhone already loaded; when
            // MyUtil.isValid rejects the name, the phone string is copied in, so getUserName then
            // returns the phone value.
            if (!MyUtil.isValid(this.userName)) {
                this.userName = this.userPhone;
            }
        }
    }

    /**
     * Copies the current row of cursor directly into the fields, bypassing the setters; a null
     * cursor leaves the item unchanged. The caller must already have moved the cursor onto a row.
     * Every named column must appear in the query result, because getColumnIndex yields -1 for an
     * absent name and that index goes straight to the getter. Unlike setPropertys, this reassigns
     * every field, including userPassword.
     */
    public void setPropertysDB(Cursor cursor) {
        if (cursor != null) {
            userIdx = cursor.getLong(cursor.getColumnIndex("userIdx"));
            userName = cursor.getString(cursor.getColumnIndex("userName"));
            userPhone = cursor.getString(cursor.getColumnIndex("userPhone"));
            userSign = cursor.getString(cursor.getColumnIndex("userSign"));
            userToken = cursor.getString(cursor.getColumnIndex("userToken"));
            noFriendIdx = cursor.getString(cursor.getColumnIndex("noFriendIdx"));
            userAddress = cursor.getString(cursor.getColumnIndex("userAddress"));
            userPassword = cursor.getString(cursor.getColumnIndex("userPassword"));
            // The "userCode" column fills parentPhone, whereas setPropertys reads the
            // "parentPhone" key; renaming either side breaks only that path's mapping.
            parentPhone = cursor.getString(cursor.getColumnIndex("userCode"));
            security = cursor.getInt(cursor.getColumnIndex("security"));
            isShowAction = cursor.getInt(cursor.getColumnIndex("isShowAction"));
            isAddFriend = cursor.getInt(cursor.getColumnIndex("isAddFriend"));
            weixin = cursor.getString(cursor.getColumnIndex("weixin"));
            weixinQR = cursor.getString(cursor.getColumnIndex("weixinQR"));

            third_userIdx = cursor.getLong(cursor.getColumnIndex("third_userIdx"));
            third_weixin_openid = cursor.getString(cursor.getColumnIndex("third_weixin_openid"));

            userSex = cursor.getInt(cursor.getColumnIndex("userSex"));
            userState = cursor.getInt(cursor.getColumnIndex("userState"));

            userImages = cursor.getString(cursor.getColumnIndex("userImages"));
            userBirthday = cursor.getLong(cursor.getColumnIndex("userBirthday"));
            marryState = cursor.getInt(cursor.getColumnIndex("marryState"));
            sendSay = cursor.getString(cursor.getColumnIndex("sendSay"));
            comefrom = cursor.getString(cursor.getColumnIndex("comefrom"));

            industryIdx = cursor.getString(cursor.getColumnIndex("industryIdx"));
            industryName = cursor.getString(cursor.getColumnIndex("industryName"));
            constellationIdx = cursor.getString(cursor.getColumnIndex("constellationIdx"));
            constellationName = cursor.getString(cursor.getColumnIndex("constellationName"));

            lastLoginTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
            loginTime = cursor.getLong(cursor.getColumnIndex("loginTime"));
            noGroupIdx = cursor.getString(cursor.getColumnIndex("noGroupIdx"));

            oldUserIdx = cursor.getInt(cursor.getColumnIndex("oldUserIdx"));
            parentIdx = cursor.getInt(cursor.getColumnIndex("parentIdx"));
            pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            platformIdx = cursor.getInt(cursor.getColumnIndex("platformIdx"));

            qrcode = cursor.getString(cursor.getColumnIndex("qrcode"));
            // The column is named "unionId" here, while the JSON path reads
            // "third_weixin_unionid".
            unionId = cursor.getString(cursor.getColumnIndex("unionId"));
            // This is the same fallback as in setPropertys; if both the name and phone columns are
            // NULL, userName ends up null whichever way isValid answers.
            if (!MyUtil.isValid(this.userName)) {
                this.userName = this.userPhone;
            }
        }
    }

    /**
     * Resets the fields to defaults so the item can be reused; security becomes 1 here while a new
     * instance starts at 0, so a recycled item and a fresh one differ in that field.
     */
    public void recycle() {
        userIdx = 0L;
        noFriendIdx = "";
        userAddress = "";
        parentPhone = "";
        userName = "";
        userSign = "";
        userToken = "";
        weixin = "";
        weixinQR = "";
        security = 1;
        isShowAction = 0;
        isAddFriend = 0;
        userPassword = "";

        third_userIdx = 0L;
        third_weixin_openid = "";

        userSex = 0;
        userState = 0;

        userImages = "";
        marryState = 0;
        sendSay = "";
        comefrom = "";
        industryIdx = "";
        industryName = "";

        constellationIdx= "";
        constellationName= "";

        lastLoginTime = 0L;
        loginTime = 0L;
        noGroupIdx= "";

        oldUserIdx = 0;
        parentIdx = 0;
        pinyin= "";
        platformIdx = 0;
        userBirthday = 0L;
        qrcode= "";
        unionId= "";
    }
}
