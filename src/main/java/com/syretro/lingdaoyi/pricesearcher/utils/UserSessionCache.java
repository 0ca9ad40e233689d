/*
 * Caches the login session, user profile, search history, region picker data and several sync
 * timestamps in memory, backed by a PreferenceHelper key-value store. Each setter writes a value
 * to its key, and each getter reads it from memory or reloads it from the store. The ticket and
 * the profile JSON are kept under TICKET and TICKETBEAN and written together by the save-login
 * methods. loginState tracks the outcome: 1 after a successful save, -1 after a ticket-only save,
 * and 0 after clearing. The constructor loads only simple values; restore() must be called to load
 * the saved profile and the search history.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginWXResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PickerViewData;
import com.syretro.lingdaoyi.pricesearcher.bean.ProvinceBean;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UserSessionCache{

  /**
   * These static fields are shared by all instances, and every constructor call replaces the
   * store, the profile bean and both history collections.
   */
  private static PreferenceHelper    store;
  public static final int            STATE_UNBOUND = -1;
  public static final int            STATE_BOUND   = 1;
  private static UserInfoBean        userInfo;
  private static HashSet<String>     searchHistory;
  private static List<String>        searchHistoryList;
  /**
   * Starts at 0, which matches neither constant; clearLoginData, logout and clearIfUserInfoMissing
   * return it to 0.
   */
  private int                        loginState    = 0;

  private String                     ticket;
  private String                     background;
  private String                     homeSearchKey;
  private long                       areaTimestamp;
  private long                       classifyTimestamp;
  private long                       indexTimestamp;
  private long                       commentTimestamp;
  private boolean                    indexUpdated;
  private boolean                    commentUpdated;
  private boolean                    initialized;
  private boolean                    ready;

  private org.base.net.RequestParams loginParams;

  /**
   * Each cast needs the stored value to have the same type as the default passed in, or it throws
   * ClassCastException. The profile is not read here, and userInfo becomes an empty bean, so
   * getUserInfo will not reload TICKETBEAN until restore() runs.
   */
  public UserSessionCache(PreferenceHelper helper) {
    this.store = helper;
    userInfo = new UserInfoBean();
    searchHistory = new HashSet<>();
    searchHistoryList = new ArrayList<>();
    ticket = (String) store.getValue("TICKET", "");
    if (TextUtils.equals(ticket, "")) {
      userInfo.setTicket("");
    }
    background = (String) store.getValue("BACKGROUND", "");
    homeSearchKey = (String) store.getValue("HOMESEARCHKEY", "");
    areaTimestamp = (long) store.getValue("AREATIMESTAMP", 0L);
    classifyTimestamp = (long) store.getValue("CLASSIFYTIMESTAMP", 0L);
    indexTimestamp = (long) store.getValue("INDEXTIMESTAMP", 0L);
    commentTimestamp = (long) store.getValue("COMMENTTIMESTAMP", 0L);
    initialized = true;
    ready = true;
  }

  public String getTicket() {
    return ticket;
  }

  public String getBackground() {
    // An empty cached value falls back to a fresh read of the store, so a value written by another
    // instance is still picked up.
    if (TextUtils.isEmpty(background)) {
      background = (String) store.getValue("BACKGROUND", "");
    }
    return background;
  }

  public boolean setBackground(String background) {
    boolean flag = this.store.putValue("BACKGROUND", background);
    // Memory is updated only after the write succeeds, so a failed save keeps the old background.
    if (flag) {
      this.background = background;
    }
    return flag;
  }

  /**
   * Besides the ticket, a successful write deletes the WeiXinUser key and marks the state unbound.
   */
  private boolean saveTicket(String ticket) {
    boolean flag = this.store.putValue("TICKET", ticket);
    if (flag) {
      this.ticket = ticket;
      removeKey("WeiXinUser");
      loginState = STATE_UNBOUND;
    }
    return flag;
  }

  public UserInfoBean getUserInfo() {
    // Reloads only when the bean is null; the bean keeps its in-memory ticket, and the ticket
    // field is refreshed as well.
    if (userInfo == null) {
      Gson gson = new Gson();
      String userInfoString = (String) store.getValue("TICKETBEAN", "");
      ticket = (String) store.getValue("TICKET", "");
      if (!TextUtils.isEmpty(userInfoString)) {
        userInfo = gson.fromJson(userInfoString, UserInfoBean.class);
      }
    }
    return userInfo;
  }

  /**
   * Copies the server's user fields onto the shared bean, turning a null or empty ticket into "",
   * then stores the bean as JSON and then the ticket. The result and the bound state depend only
   * on the TICKET write. this.ticket changes even if that write fails. Returns false and changes
   * nothing when data or user info is missing.
   */
  public boolean saveLogin(LoginResponse response) {
    boolean bool = false;
    if (response.getData() != null) {
      LoginResponse.DataEntity.UserInfoEntity userInfo = response.getData().getUserInfo();
      if (userInfo != null) {
        String userId = userInfo.getUserId();
        final String name = userInfo.getName();
        String wxId = userInfo.getWxId();
        String wxName = userInfo.getWxName();
        String ticket = !TextUtils.isEmpty(userInfo.getTicket()) ? userInfo.getTicket() : "";
        String sessionId = userInfo.getSessionId();
        String unionid = userInfo.getUnionId();
        String headimgUrl = userInfo.getHeadimgUrl();
        String phone = userInfo.getPhone();
        String address = userInfo.getAddress();
        int type = userInfo.getType();
        String sex = userInfo.getSex();
        String baby = userInfo.getBaby();
        int subscribe = userInfo.getSubscribe();
        // this.userInfo is the static bean; the local userInfo above is the server entity that
        // shadows it.
        this.userInfo.setUserId(userId);
        this.userInfo.setName(name);
        this.userInfo.setWxId(wxId);
        this.userInfo.setWxName(wxName);
        this.userInfo.setTicket(ticket);
        this.userInfo.setSessionId(sessionId);
        this.userInfo.setHeadimgUrl(headimgUrl);
        this.userInfo.setPhone(phone);
        this.userInfo.setAddress(address);
        this.userInfo.setType(type);
        this.userInfo.setSex(sex);
        this.userInfo.setBaby(baby);
        this.userInfo.setSubscribe(subscribe);
        this.userInfo.setUnionid(unionid);
        Gson gson = new Gson();
        String userInfoString = gson.toJson(this.userInfo);
        this.store.putValue("TICKETBEAN", userInfoString);
        bool = this.store.putValue("TICKET", ticket);
        this.ticket = ticket;
        if (bool) {
          loginState = STATE_BOUND;
        }
      }
    }
    return bool;
  }

  /**
   * Works like saveLogin, but it never sets unionid, so the bean keeps whatever unionid it already
   * held, such as the one set by buildLoginParams.
   */
  public boolean saveWxLogin(LoginWXResponse response) {
    boolean bool = false;
    if (response.getData() != null) {
      LoginWXResponse.DataBean.UserInfoBean userInfo = response.getData().getUserInfo();
      if (userInfo != null) {
        String userId = userInfo.getUserId();
        final String name = userInfo.getName();
        String wxId = userInfo.getWxId();
        String wxName = userInfo.getWxName();
        String ticket = !TextUtils.isEmpty(userInfo.getTicket()) ? userInfo.getTicket() : "";
        String sessionId = userInfo.getSessionId();
        String headimgUrl = userInfo.getHeadimgUrl();
        String phone = userInfo.getPhone();
        String address = userInfo.getAddress();
        int type = userInfo.getType();
        String sex = userInfo.getSex();
        String baby = userInfo.getBaby();
        int subscribe = userInfo.getSubscribe();
        this.userInfo.setUserId(userId);
        this.userInfo.setName(name);
        this.userInfo.setWxId(wxId);
        this.userInfo.setWxName(wxName);
        this.userInfo.setTicket(ticket);
        this.userInfo.setSessionId(sessionId);
        this.userInfo.setHeadimgUrl(headimgUrl);
        this.userInfo.setPhone(phone);
        this.userInfo.setAddress(address);
        this.userInfo.setType(type);
        this.userInfo.setSex(sex);
        this.userInfo.setBaby(baby);
        this.userInfo.setSubscribe(subscribe);
        Gson gson = new Gson();
        String userInfoString = gson.toJson(this.userInfo);
        this.store.putValue("TICKETBEAN", userInfoString);
        bool = this.store.putValue("TICKET", ticket);
        this.ticket = ticket;
        if (bool) {
          loginState = STATE_BOUND;
        }
      }
    }
    return bool;
  }

  public boolean saveUserInfo(UserInfoBean userInfo) {
    boolean result = false;
    if (userInfo != null) {
      // The argument becomes the cached bean, so the setter calls below write each value back onto
      // that same object and change nothing. The ticket is stored as given, with no "" default.
      this.userInfo = userInfo;
      String userId = userInfo.getUserId();
      final String name = userInfo.getName();
      String wxId = userInfo.getWxId();
      String wxName = userInfo.getWxName();
      String ticket = userInfo.getTicket();
      String sessionId = userInfo.getSessionId();
      String headimgUrl = userInfo.getHeadimgUrl();
      String phone = userInfo.getPhone();
      String address = userInfo.getAddress();
      int type = userInfo.getType();
      String sex = userInfo.getSex();
      String baby = userInfo.getBaby();
      int subscribe = userInfo.getSubscribe();
      this.userInfo.setUserId(userId);
      this.userInfo.setName(name);
      this.userInfo.setWxId(wxId);
      this.userInfo.setWxName(wxName);
      this.userInfo.setTicket(ticket);
      this.userInfo.setSessionId(sessionId);
      this.userInfo.setHeadimgUrl(headimgUrl);
      this.userInfo.setPhone(phone);
      this.userInfo.setAddress(address);
      this.userInfo.setType(type);
      this.userInfo.setSex(sex);
      if (!TextUtils.isEmpty(baby)) {
        this.userInfo.setBaby(baby);
      }
      this.userInfo.setSubscribe(subscribe);
      Gson gson = new Gson();
      String userInfoString = gson.toJson(userInfo);
      this.store.putValue("TICKETBEAN", userInfoString);
      result = this.store.putValue("TICKET", this.userInfo.getTicket());
      this.ticket = this.userInfo.getTicket();
      if (result) {
        loginState = STATE_BOUND;
      }
    }
    return result;
  }

  public org.base.net.RequestParams buildLoginParams(Map<String, String> params) {
    // With a null or empty map nothing is built, and the previous loginParams is returned, which
    // is null if none was built before.
    if (params != null && params.size() > 0) {
      loginParams = new org.base.net.RequestParams();

      final String openId = params.get("openid");
      String unionId = params.get("uid");
      String name = params.get("name");
      String city = params.get("city");
      String province = params.get("province");
      String country = params.get("country");
      String gender = params.get("gender");
      final String iconurl = params.get("iconurl");

      if (userInfo == null) {
        userInfo = new UserInfoBean();
      }

      // The openid, unionid and location fields are also recorded on the shared bean, so a later
      // saveWxLogin keeps this unionid.
      userInfo.setOpenid(openId);
      userInfo.setUnionid(unionId);
      userInfo.setCountry(country);
      userInfo.setProvince(province);
      userInfo.setCity(city);

      // Every optional field gets a fixed fallback when missing: a default image address for
      // headimgurl and a placeholder text for country, province and city. Only unionid, openid and
      // nickname are left out when empty.
      loginParams.put("clientType", "3");
      if (!TextUtils.isEmpty(unionId)) {
        loginParams.put("unionid", unionId);
      }
      if (!TextUtils.isEmpty(openId)) {
        loginParams.put("openid", openId);
      }

      if (!TextUtils.isEmpty(name)) {
        loginParams.put("nickname", name);
      }

      if (!TextUtils.isEmpty(iconurl)) {
        loginParams.put("headimgurl", iconurl);
      } else {
        loginParams.put("headimgurl",
                "http://static.example/file/image/customerHeadimg.jpg");
      }
      if (!TextUtils.isEmpty(country)) {
        loginParams.put("country", country);
      } else {
        loginParams.put("country", "未填写");
      }

      if (!TextUtils.isEmpty(province)) {
        loginParams.put("province", province);
      } else {
        loginParams.put("province", "未填写");
      }

      if (!TextUtils.isEmpty(city)) {
        loginParams.put("city", city);
      } else {
        loginParams.put("city", "未填写");
      }

      // Only "男" gives "1". "女", any other value and a missing gender all give "0", so for example
      // "unknown" is sent as "0".
      if (!TextUtils.isEmpty(gender)) {
        String sex = "0";
        if (TextUtils.equals("男", gender)) {
          sex = "1";
        } else if (TextUtils.equals("女", gender)) {
          sex = "0";
        }
        loginParams.put("sex", sex);
      } else {
        loginParams.put("sex", "0");
      }

      // Logs the assembled values, read back from loginParams, for debugging.
      org.base.util.Logger.d("测试返回参数之前 openid=" + loginParams.get("openid") + ",unionid=" +
              loginParams.get("unionid") +
              ",name=" + loginParams.get("nickname") + ",city=" + loginParams.get("city") +
              ",province=" + loginParams.get("province") + ",country=" + loginParams.get("country") +
              ",gender=" + loginParams.get("sex") + ",iconurl=" + loginParams.get("headimgurl"));
    }
    return loginParams;
  }

  /**
   * The backing HashSet drops duplicates and keeps no insertion order. Each addition is saved at
   * once, and the returned list is rebuilt after a successful save.
   */
  public boolean addSearchHistory(String key) {
    if (searchHistory == null) {
      searchHistory = new HashSet<>();
    }
    searchHistory.add(key);
    return saveSearchHistory();
  }

  private boolean saveSearchHistory() {
    boolean flag = false;
    Gson gson = new Gson();
    String recordsString = gson.toJson(searchHistory);
    flag = this.store.putValue("SEARCHISTORYRECORD", recordsString);
    if (flag) {
      // getSearchHistory does not reload from the store here, because the set is non-empty after
      // an add.
      searchHistoryList = getSearchHistory();
    }
    return flag;
  }

  public List<String> getSearchHistory() {
    // The store is consulted only when the set is null or empty. Gson returns null for the empty
    // default string, so with nothing saved this returns null and leaves an empty set.
    if (searchHistory == null || searchHistory.size() <= 0) {
      searchHistory = new HashSet<>();
      String jsonString = (String) store.getValue("SEARCHISTORYRECORD", "");
      Gson gson = new Gson();
      searchHistory = gson.fromJson(jsonString, new TypeToken<HashSet<String>>() {
      }.getType());
      if (searchHistory == null || searchHistory.size() <= 0) {
        searchHistory = new HashSet<>();
        return null;
      }
    }
    if (searchHistoryList == null) {
      searchHistoryList = new ArrayList<>();
    }
    // The same list object is cleared and refilled on each call, so a list returned earlier
    // changes along with it. Empty strings are skipped, and the order follows HashSet iteration.
    searchHistoryList.clear();
    for (String s : searchHistory) {
      if (!TextUtils.isEmpty(s)) {
        searchHistoryList.add(s);
      }
    }
    return searchHistoryList;
  }

  public int getLoginState() {
    return this.loginState;
  }

  /**
   * The order matters: the profile and ticket load first, history is rebuilt next, and only then
   * is a missing profile detected and the stored login data wiped.
   */
  public void restore() {
    loadUserInfo();
    refreshSearchHistory();
    clearIfUserInfoMissing();
  }

  private void loadUserInfo() {
    Gson gson = new Gson();
    String userInfoString = (String) store.getValue("TICKETBEAN", "");
    ticket = (String) store.getValue("TICKET", "");
    // An empty stored string leaves the current bean in place instead of setting it to null.
    if (!TextUtils.isEmpty(userInfoString)) {
      userInfo = gson.fromJson(userInfoString, UserInfoBean.class);
    }
  }

  private void clearIfUserInfoMissing() {
    if (userInfo == null) {
      clearLoginData();
      loginState = 0;
    }
  }

  private void refreshSearchHistory() {
    searchHistoryList = getSearchHistory();
  }

  /**
   * Either history field may be null. After logout they stay null until addSearchHistory or
   * getSearchHistory recreates them.
   */
  public void clearSearchHistory() {
    if (searchHistory != null) {
      searchHistory.clear();
    }
    if (searchHistoryList != null) {
      searchHistoryList.clear();
    }
    // With the key gone, the next getSearchHistory call on an empty set returns null.
    removeKey("SEARCHISTORYRECORD");
  }

  /**
   * Wipes the stored ticket, profile and history, then installs a fresh bean with an empty ticket,
   * so getUserInfo still returns a bean. getTicket returns "", which JumpIntentBuilder treats as
   * logged out.
   */
  public void logout() {

    if (searchHistoryList != null) {
      searchHistoryList.clear();
    }

    if (searchHistoryList != null) {
      searchHistory.clear();
    }

    clearLoginData();

    ticket = "";
    userInfo = null;
    searchHistory = null;
    searchHistoryList = null;

    // This only asks the JVM to collect garbage; it does not force a collection.
    System.gc();

    userInfo = new UserInfoBean();
    userInfo.setTicket("");
    loginState = 0;
  }

  private void removeKey(String key) {
    this.store.removeValue(key);
  }

  /**
   * Removes the stored keys only. The in-memory ticket, bean and history remain until logout or
   * restore replaces them.
   */
  public void clearLoginData() {
    removeKey("TICKET");
    removeKey("TICKETBEAN");
    removeKey("SEARCHISTORYRECORD");
    loginState = 0;
  }

  public ArrayList<ProvinceBean> getProvinceInfos() {
    ArrayList<ProvinceBean> provinceBeen;

    String jsonString = (String) store.getValue("PROVINCEINFOS", "");
    // Returns null when nothing is stored, so callers must handle a missing cache.
    if (!TextUtils.isEmpty(jsonString)) {
      Gson gson = new Gson();
      provinceBeen = gson.fromJson(jsonString, new TypeToken<ArrayList<ProvinceBean>>() {
      }.getType());
    } else {
      provinceBeen = null;
    }

    return provinceBeen;
  }

  public ArrayList<ArrayList<String>> getCityInfos() {
    ArrayList<ArrayList<String>> cityInfos;
    String jsonString = (String) store.getValue("CITYINFOS", "");
    // The default is "" rather than null, so this branch always runs; Gson returns null for an
    // empty string, which still yields null when nothing is stored.
    if (jsonString != null) {
      Gson gson = new Gson();
      cityInfos = gson.fromJson(jsonString, new TypeToken<ArrayList<ArrayList<String>>>() {
      }.getType());
    } else {
      cityInfos = null;
    }
    return cityInfos;
  }

  public ArrayList<ArrayList<String>> getCityInfosAlt() {
    ArrayList<ArrayList<String>> cityInfoAlt;
    String jsonString = (String) store.getValue("CITYINFOSALT", "");
    if (jsonString != null) {
      Gson gson = new Gson();
      cityInfoAlt = gson.fromJson(jsonString, new TypeToken<ArrayList<ArrayList<String>>>() {
      }.getType());
    } else {
      cityInfoAlt = null;
    }
    return cityInfoAlt;
  }

  public ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> getAreaInfos() {
    ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> areaInfos;
    String jsonString = (String) store.getValue("AREAINFOS", "");
    if (!TextUtils.isEmpty(jsonString)) {
      // Gson cannot create instances of an interface, so the JSON is read as the concrete type,
      // and fromJson's generic return lets it come back under the interface element type.
      Gson gson = new Gson();
      // stored entries are deserialized as PickerViewData
      areaInfos = gson.fromJson(jsonString,
              new TypeToken<ArrayList<ArrayList<ArrayList<PickerViewData>>>>() {
              }.getType());
    } else {
      areaInfos = null;
    }
    return areaInfos;
  }

  public boolean saveProvinceInfos(ArrayList<ProvinceBean> provinceInfos) {
    boolean flag = false;
    // Null or empty input is never written and returns false, so any earlier stored value is kept.
    if (provinceInfos != null && provinceInfos.size() > 0) {
      String jsonString = new Gson().toJson(provinceInfos);
      flag = this.store.putValue("PROVINCEINFOS", jsonString);
    }
    return flag;
  }

  public boolean saveCityInfos(ArrayList<ArrayList<String>> cityInfos) {
    boolean flag = false;
    if (cityInfos != null && cityInfos.size() > 0) {
      String jsonString = new Gson().toJson(cityInfos);
      flag = this.store.putValue("CITYINFOS", jsonString);
    }
    return flag;
  }

  /**
   * Kept under its own key, beside the city JSON that saveCityInfos keeps under CITYINFOS.
   */
  public boolean saveCityInfosAlt(ArrayList<ArrayList<String>> cityInfosAlt) {
    boolean flag = false;
    if (cityInfosAlt != null && cityInfosAlt.size() > 0) {
      String jsonString = new Gson().toJson(cityInfosAlt);
      flag = this.store.putValue("CITYINFOSALT", jsonString);
    }
    return flag;
  }

  public boolean saveAreaInfos(ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> areaInfos) {
    boolean flag = false;
    if (areaInfos != null && areaInfos.size() > 0) {
      String jsonString = new Gson().toJson(areaInfos);
      flag = this.store.putValue("AREAINFOS", jsonString);
    }
    return flag;
  }

  public String getHomeSearchKey() {
    // Unlike the other getters, this one always re-reads the store and overwrites the cached
    // field.
    this.homeSearchKey = (String) store.getValue("HOMESEARCHKEY", "");
    return this.homeSearchKey;
  }

  public boolean setHomeSearchKey(String homeSearchKey) {
    // A null or empty key is stored as "", so the getter never returns null through this path.
    this.homeSearchKey = TextUtils.isEmpty(homeSearchKey)?"" : homeSearchKey;
    return store.putValue("HOMESEARCHKEY", this.homeSearchKey);
  }

  public long getAreaTimestamp() {
    return areaTimestamp;
  }

  /**
   * Memory is set before the write, so it holds the new timestamp even if the write fails; the
   * same applies to the other timestamp setters.
   */
  public boolean setAreaTimestamp(long areaTimestamp) {
    this.areaTimestamp = areaTimestamp;
    return store.putValue("AREATIMESTAMP",this.areaTimestamp);
  }

  public long getClassifyTimestamp() {
    return classifyTimestamp;
  }

  public boolean setClassifyTimestamp(long classifyTimestamp) {
    this.classifyTimestamp = classifyTimestamp;
    return store.putValue("CLASSIFYTIMESTAMP",this.classifyTimestamp);
  }

  public long getIndexTimestamp() {
    return indexTimestamp;
  }

  public boolean setIndexTimestamp(long indexTimestamp) {
    this.indexTimestamp = indexTimestamp;
    return store.putValue("INDEXTIMESTAMP", this.indexTimestamp);
  }

  /**
   * This flag, like commentUpdated, initialized and ready, lives only in memory and is not written
   * to the store.
   */
  public void setIndexUpdated(boolean indexUpdated) {
    this.indexUpdated = indexUpdated;
  }

  public long getCommentTimestamp() {
    return commentTimestamp;
  }

  public boolean setCommentTimestamp(long commentTimestamp) {
    this.commentTimestamp = commentTimestamp;
    return store.putValue("COMMENTTIMESTAMP", this.commentTimestamp);
  }

  public void setCommentUpdated(boolean commentUpdated) {
    this.commentUpdated = commentUpdated;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * The constructor sets this to true, so it only becomes false if set here.
   */
  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }
}
