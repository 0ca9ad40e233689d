/*
 * A mutable holder with one setter and one getter per field and nothing in between, so a stored
 * value comes back unchanged. With no constructor of its own, the implicit no-argument one lets it
 * be created empty and filled field by field.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

/**
 * The logged-in user as kept by the session cache, which stores it as JSON with Gson. Every field
 * holds its default (null or 0) until its setter runs. The key is unionid here, in lower case.
 */
public class UserInfoBean {
    private String userId;
    /**
     * sessionId and ticket are held as plain strings; nothing here checks or expires them.
     */
    private String sessionId;
    private String ticket;
    private String name;
    private String phone;
    private String sex;
    private String baby;
    private String address;
    private String headimgUrl;
    /**
     * wxId, wxName, openid and unionid are four independent fields; none is derived from another,
     * so each must be set on its own.
     */
    private String wxId;
    private String wxName;
    private String openid;
    private String unionid;
    /**
     * country, province and city are free strings; nothing here checks them against any list.
     */
    private String country;
    private String province;
    private String city;
    /**
     * subscribe and type are ints with no range check; 0 is both the default and a possible stored
     * value, so it can't show whether a setter ran.
     */
    private int subscribe;
    private int type;

    /**
     * Setters accept null and empty values alike and store them as given.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBaby(String baby) {
        this.baby = baby;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Getters return the stored reference itself; Strings can't change, so this exposes nothing
     * mutable.
     */
    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getBaby() {
        return baby;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxName() {
        return wxName;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getType() {
        return type;
    }
}
