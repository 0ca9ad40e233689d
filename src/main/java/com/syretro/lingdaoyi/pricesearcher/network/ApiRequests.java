/*
 * Builds the app's requests to the shop backend. Each static method fills a RequestParams with
 * fixed string values and, for calls tied to a user, the session ticket. It then passes the
 * endpoint address, those parameters, the response class to parse into, an integer code and the
 * caller's listener to App.requestManager.request. The returned Request comes straight from that
 * manager, and results reach the caller only through the listener. No method keeps state of its
 * own; the ticket is read from App.session each time a method runs, so a call made before the
 * session holds a ticket sends whatever getTicket returns at that moment.
 */
package com.syretro.lingdaoyi.pricesearcher.network;

import com.android.volley.Request;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.bean.AccountCenterResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.AmountDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.AppStartImgResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.AvailableCouponsListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.BargainGoodsListRespnse;
import com.syretro.lingdaoyi.pricesearcher.bean.BargainingGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CategoryResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyFirstListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyTagResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionArticalResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DefaultSearchResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.GetCategoryNumResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LevelResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LogoutResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.MyOrderResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.RankListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SaleMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemDictionaryResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareOrderGoodsListResponse;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;

/**
 * Holds only static request builders. Each method takes just the listener, so every parameter
 * value is fixed inside the method; an endpoint that needs a different value needs a new method or
 * a new argument.
 */
public class ApiRequests {

    /**
     * Sends no ticket and does not touch App.session; cityId and clientType are constant strings,
     * so every call asks for the index page with the same two values.
     */
    public static Request loadIndexPage(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("cityId", "1");
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getIndexPageInfo", params, IndexResponse.class, 1, listener);
    }

    /**
     * Uses the same endpoint and the same two parameters as loadShoppingCart. The two differ only
     * in the response class (CategoryResponse here, ShoppingCarResponse there) and the integer
     * code (7 against 33), so the same reply is parsed into two shapes.
     */
    public static Request loadCartCategories(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/shoppingcar/showShoppingcart", params, CategoryResponse.class, 7, listener);
    }

    /**
     * Unlike most calls that carry a ticket, this one sends no clientType, only the ticket.
     */
    public static Request loadSettlement(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/goSettlement", params, AccountCenterResponse.class, 8, listener);
    }

    /**
     * Same request as loadCartCategories, parsed as ShoppingCarResponse under code 33.
     */
    public static Request loadShoppingCart(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/shoppingcar/showShoppingcart", params, ShoppingCarResponse.class, 33, listener);
    }

    /**
     * Only sends the current ticket to the logout endpoint; this method does not clear or change
     * App.session, so any local sign-out must happen in the caller or the listener.
     */
    public static Request logoutUser(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/user/logout", params, LogoutResponse.class, 9, listener);
    }

    /**
     * Passes an empty RequestParams rather than null. The manager therefore gets an empty
     * parameter object here, while loadStartImage, loadBargainingEvents and loadPrimaryCategories
     * pass null.
     */
    public static Request loadHotWords(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getHotWordList", params, DefaultSearchResponse.class, 30, listener);
    }

    /**
     * All three dictionary methods call one endpoint with SystemDictionaryResponse and code 13,
     * and differ only in dictionaryId. This method and loadDictionary86Alt build identical
     * requests.
     */
    public static Request loadDictionary86(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("dictionaryId", "86");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/systemDictionary", params, SystemDictionaryResponse.class, 13, listener);
    }

    /**
     * The type value is fixed at 1, the only tag type this class asks for.
     */
    public static Request loadClassifyTags(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("type", "1");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/tagType", params, ClassifyTagResponse.class, 60, listener);
    }

    /**
     * Same as loadDictionary86 except that dictionaryId is 85. It still uses code 13, so the
     * integer code alone does not separate the 85 and 86 replies.
     */
    public static Request loadDictionary85(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("dictionaryId", "85");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/systemDictionary", params, SystemDictionaryResponse.class, 13, listener);
    }

    /**
     * Matches loadDictionary86 in every argument: the same URL, the same dictionaryId, the same
     * response class and the same code.
     */
    public static Request loadDictionary86Alt(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("dictionaryId", "86");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/systemDictionary", params, SystemDictionaryResponse.class, 13, listener);
    }

    /**
     * The three favorites methods differ only in endpoint, response class and code (26 for goods,
     * 29 for articles, 27 for shops). None sends a page or size parameter.
     */
    public static Request loadFavoriteGoods(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3");
        params.put("ticket", App.session.getTicket());
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getFavoriteGoodsList", params, CollectionGoodsResponse.class, 26, listener);
    }

    /**
     * The article list is parsed into CollectionArticalResponse under code 29, with the same
     * clientType and ticket pair as the other favorites.
     */
    public static Request loadFavoriteArticles(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3");
        params.put("ticket", App.session.getTicket());
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getFavoriteArticletList", params, CollectionArticalResponse.class, 29, listener);
    }

    /**
     * The merchant list is parsed into CollectionShopResponse under code 27.
     */
    public static Request loadFavoriteShops(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3");
        params.put("ticket", App.session.getTicket());
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getFavoriteMerchantList", params, CollectionShopResponse.class, 27, listener);
    }

    /**
     * The status value is fixed at 10, so only coupons with that one status are requested; listing
     * another status needs a separate method.
     */
    public static Request loadUserCoupons(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        params.put("status", "10");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/coupon/getUserCouponByStatus", params, CouponsResponse.class, 63, listener);
    }

    /**
     * Sends no status filter, unlike loadUserCoupons, and parses into CouponListResponse under
     * code 64.
     */
    public static Request loadChannelCoupons(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/coupon/getChannelCouponList", params, CouponListResponse.class, 64, listener);
    }

    /**
     * Sends only the ticket and clientType; the reply is parsed as LevelResponse under code 65.
     */
    public static Request loadDiscountLevel(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/user/getDiscountNum", params, LevelResponse.class, 65, listener);
    }

    /**
     * The two welfare methods send the same ticket and clientType pair and differ only in
     * endpoint, response class and code (66 here, 67 for the bonus detail).
     */
    public static Request loadWelfareOrderGoods(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/welfare/welfareOrderGoodsList", params, WelfareOrderGoodsListResponse.class, 66, listener);
    }

    /**
     * The reply is parsed into AmountDetailResponse under code 67.
     */
    public static Request loadWelfareBonusDetail(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/welfare/welfareBonusDeail", params, AmountDetailResponse.class, 67, listener);
    }

    /**
     * Sends no order or amount, only the ticket and clientType, so the request itself does not say
     * which purchase the coupons should apply to.
     */
    public static Request loadAvailableCoupons(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/coupon/getAvailableCoupon", params, AvailableCouponsListResponse.class, 69, listener);
    }

    /**
     * The two message lists use different push endpoints and codes: 73 here for customer messages,
     * 76 for the general message list.
     */
    public static Request loadSystemMessages(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/push/getCustomerMessageList", params, SystemMessageListResponse.class, 73, listener);
    }

    /**
     * The reply is parsed as SaleMessageListResponse under code 76.
     */
    public static Request loadSaleMessages(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/push/getMessageList", params, SaleMessageListResponse.class, 76, listener);
    }

    /**
     * Sends the user's ticket even though it reads a ranking list; the reply is parsed as
     * RankListResponse under code 74.
     */
    public static Request loadInvitationRanking(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/invitation/getInvitationTop", params, RankListResponse.class, 74, listener);
    }

    /**
     * Calls the separate showGoodsNum endpoint instead of fetching the whole cart, and parses the
     * reply as GetCategoryNumResponse under code 78.
     */
    public static Request loadCartGoodsCount(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/shoppingcar/showGoodsNum", params, GetCategoryNumResponse.class, 78, listener);
    }

    /**
     * Passes null instead of parameters, so no ticket or clientType is sent and the call does not
     * depend on App.session.
     */
    public static Request loadStartImage(ResponseListeners.ResponseListener listener) {
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/getStartImage", null, AppStartImgResponse.class, 79, listener);
    }

    /**
     * Sends no parameters and no ticket, unlike loadBargainingGoods, which needs the session
     * ticket for the same feature area.
     */
    public static Request loadBargainingEvents(ResponseListeners.ResponseListener listener) {
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/bargaining/eventBargainingList", null, BargainGoodsListRespnse.class, 101, listener);
    }

    /**
     * Sends the ticket and clientType; the reply is parsed as BargainingGoodsListResponse under
     * code 107.
     */
    public static Request loadBargainingGoods(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/bargaining/getbargaining", params, BargainingGoodsListResponse.class, 107, listener);
    }

    /**
     * Fixes status and sellModel at 0 and source at 20, so every order-list request from this
     * method carries the same three filters plus the current ticket.
     */
    public static Request loadMyOrders(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("clientType", "3");
        params.put("ticket", App.session.getTicket());
        params.put("status", "0");
        params.put("sellModel", "0");
        params.put("source", "20");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/order/getOrderList", params, MyOrderResponse.class, 19, listener);
    }

    /**
     * Passes null parameters, so it sends no ticket and no clientType; the reply is parsed as
     * ClassifyFirstListResponse under code 104.
     */
    public static Request loadPrimaryCategories(ResponseListeners.ResponseListener listener) {
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/category/getPrimaryCategory", null, ClassifyFirstListResponse.class, 104, listener);
    }
}
