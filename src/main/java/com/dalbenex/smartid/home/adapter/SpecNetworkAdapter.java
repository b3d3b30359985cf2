/*
 * Wraps the requests the home screens send through the shared DalbenexService singleton and keeps
 * each response in a static slot that callers read back through the getters. Each request method
 * picks an endpoint, either a constant from Constant or a path the caller passes in, and hands it
 * with the input parameter to the service. It stores a non-null reply in the slot for that
 * response type. A null reply instead sets errorMessage from a string resource, looked up through
 * the stored application Context, so an instance must be constructed before any request that can
 * fail. Several request methods write to the same slot, so that slot holds whichever of them
 * succeeded last.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.home.entity.AddSpecInputParam;
import com.dalbenex.smartid.home.entity.AddSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.BestSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.BoosterRequestOutInfo;
import com.dalbenex.smartid.home.entity.CategoryRequestOutInfo;
import com.dalbenex.smartid.home.entity.CouponRequestOutInfo;
import com.dalbenex.smartid.home.entity.EventSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.LinkClickInputParam;
import com.dalbenex.smartid.home.entity.LinkClickRequestOutInfo;
import com.dalbenex.smartid.home.entity.NearestSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.NewSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.NowSpecInputParam;
import com.dalbenex.smartid.home.entity.NowSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.PopupInputParam;
import com.dalbenex.smartid.home.entity.PopupRequestOutInfo;
import com.dalbenex.smartid.home.entity.RecentInputParam;
import com.dalbenex.smartid.home.entity.RecentRequestOutInfo;
import com.dalbenex.smartid.home.entity.RecommendSpecInputParam;
import com.dalbenex.smartid.home.entity.RecommendSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.SpecDetailInputParam;
import com.dalbenex.smartid.home.entity.SpecDetailRequestOutInfo;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.home.entity.SpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.SpecialSpecRequestOutInfo;
import com.dalbenex.smartid.home.entity.SubjectRequestOutInfo;
import com.dalbenex.smartid.home.entity.TopBannerRequestOutInfo;
import com.dalbenex.smartid.home.entity.WeeklySpecRequestOutInfo;
import com.dalbenex.smartid.network.DalbenexService;

/**
 * All state is static. Each response type has one slot shared by every caller and every instance,
 * holding the last successful result of that kind. Request methods communicate only through these
 * slots and through errorMessage, not through return values.
 */
public class SpecNetworkAdapter {
    /**
     * Set only by the constructor and shared by every instance, so each new instance replaces the
     * Context seen by all request methods. Every request method except requestMySpec reads it when
     * the service returns null, and while it is still null that resource lookup throws
     * NullPointerException instead of setting errorMessage.
     */
    private static Context mContext;
    /**
     * On failure, errorMessage holds the localized unknown-error message. Success never clears it,
     * so a message from an earlier failure remains until setErrorMessage is called again.
     */
    private static String errorMessage;
    /**
     * Each slot starts as null and stays null until its first successful request or a direct
     * setter call, so a getter read before then returns null rather than an empty result.
     */
    private static TopBannerRequestOutInfo topBannerRequestOutInfo;
    private static RecommendSpecRequestOutInfo recommendSpecRequestOutInfo;
    private static NewSpecRequestOutInfo newSpecRequestOutInfo;
    private static SpecialSpecRequestOutInfo specialSpecRequestOutInfo;
    private static BestSpecRequestOutInfo bestSpecRequestOutInfo;
    private static WeeklySpecRequestOutInfo weeklySpecRequestOutInfo;
    private static NearestSpecRequestOutInfo nearestSpecRequestOutInfo;
    private static EventSpecRequestOutInfo eventSpecRequestOutInfo;
    private static SubjectRequestOutInfo subjectRequestOutInfo;
    private static SpecRequestOutInfo specRequestOutInfo;
    private static SpecDetailRequestOutInfo specDetailRequestOutInfo;
    private static NowSpecRequestOutInfo nowSpecRequestOutInfo;
    private static RecentRequestOutInfo recentRequestOutInfo;
    private static CouponRequestOutInfo couponRequestOutInfo;
    private static AddSpecRequestOutInfo addSpecRequestOutInfo;
    private static LinkClickRequestOutInfo linkClickRequestOutInfo;
    private static CategoryRequestOutInfo categoryRequestOutInfo;
    private static PopupRequestOutInfo popupRequestOutInfo;
    private static BoosterRequestOutInfo boosterRequestOutInfo;
    private static MenuRequestOutInfo menuRequestOutInfo;

    public static MenuRequestOutInfo getMenuRequestOutInfo() {
        return menuRequestOutInfo;
    }

    public static void setMenuRequestOutInfo(MenuRequestOutInfo _menuRequestOutInfo) {
        menuRequestOutInfo = _menuRequestOutInfo;
    }

    public static BoosterRequestOutInfo getBoosterRequestOutInfo() {
        return boosterRequestOutInfo;
    }

    public static void setBoosterRequestOutInfo(BoosterRequestOutInfo _BoosterRequestOutInfo) {
        boosterRequestOutInfo = _BoosterRequestOutInfo;
    }

    /**
     * Returns null until the first failure or the first setErrorMessage call. Success does not
     * reset it, so a caller that wants the status of one specific call can set it to null before
     * the request and check it afterwards.
     */
    public static String getErrorMessage() {
        return errorMessage;
    }

    /**
     * This is the only place errorMessage changes. It is called both with error text from the request
     * methods and, through this public setter, with any value a caller chooses.
     */
    public static void setErrorMessage(String errorMessage) {
        SpecNetworkAdapter.errorMessage = errorMessage;
    }

    public static PopupRequestOutInfo getPopupRequestOutInfo() {
        return popupRequestOutInfo;
    }

    public static void setPopupRequestOutInfo(PopupRequestOutInfo _popupRequestOutInfo) {
        popupRequestOutInfo = _popupRequestOutInfo;
    }

    public static TopBannerRequestOutInfo getTopBannerRequestOutInfo() {
        return topBannerRequestOutInfo;
    }

    public static void setTopBannerRequestOutInfo(TopBannerRequestOutInfo _topBannerRequestOutInfo) {
        topBannerRequestOutInfo = _topBannerRequestOutInfo;
    }

    public static RecommendSpecRequestOutInfo getRecommendSpecRequestOutInfo() {
        return recommendSpecRequestOutInfo;
    }

    public static void setRecommendSpecRequestOutInfo(RecommendSpecRequestOutInfo _recommendSpecRequestOutInfo) {
        recommendSpecRequestOutInfo = _recommendSpecRequestOutInfo;
    }

    public static NewSpecRequestOutInfo getNewSpecRequestOutInfo() {
        return newSpecRequestOutInfo;
    }

    public static void setNewSpecRequestOutInfo(NewSpecRequestOutInfo _newSpecRequestOutInfo) {
        newSpecRequestOutInfo = _newSpecRequestOutInfo;
    }

    public static SpecialSpecRequestOutInfo getSpecialSpecRequestOutInfo() {
        return specialSpecRequestOutInfo;
    }

    public static void setSpecialSpecRequestOutInfo(SpecialSpecRequestOutInfo _specialSpecRequestOutInfo) {
        specialSpecRequestOutInfo = _specialSpecRequestOutInfo;
    }

    public static BestSpecRequestOutInfo getBestSpecRequestOutInfo() {
        return bestSpecRequestOutInfo;
    }

    public static void setBestSpecRequestOutInfo(BestSpecRequestOutInfo _bestSpecRequestOutInfo) {
        bestSpecRequestOutInfo = _bestSpecRequestOutInfo;
    }

    public static WeeklySpecRequestOutInfo getWeeklySpecRequestOutInfo() {
        return weeklySpecRequestOutInfo;
    }

    public static void setWeeklySpecRequestOutInfo(WeeklySpecRequestOutInfo _weeklySpecRequestOutInfo) {
        weeklySpecRequestOutInfo = _weeklySpecRequestOutInfo;
    }

    public static NearestSpecRequestOutInfo getNearestSpecRequestOutInfo() {
        return nearestSpecRequestOutInfo;
    }

    public static void setNearestSpecRequestOutInfo(NearestSpecRequestOutInfo _nearestSpecRequestOutInfo) {
        nearestSpecRequestOutInfo = _nearestSpecRequestOutInfo;
    }

    public static EventSpecRequestOutInfo getEventSpecRequestOutInfo() {
        return eventSpecRequestOutInfo;
    }

    public static void setEventSpecRequestOutInfo(EventSpecRequestOutInfo _eventSpecRequestOutInfo) {
        eventSpecRequestOutInfo = _eventSpecRequestOutInfo;
    }

    public static SubjectRequestOutInfo getSubjectRequestOutInfo() {
        return subjectRequestOutInfo;
    }

    public static void setSubjectRequestOutInfo(SubjectRequestOutInfo _subjectRequestOutInfo) {
        subjectRequestOutInfo = _subjectRequestOutInfo;
    }

    public static SpecRequestOutInfo getSpecRequestOutInfo() {
        return specRequestOutInfo;
    }

    /**
     * Written by both requestSpec and requestMySpec. requestMySpec passes the service reply
     * through without checking it, so this slot can go back to null after holding a list.
     */
    public static void setSpecRequestOutInfo(SpecRequestOutInfo specRequestOutInfo) {
        SpecNetworkAdapter.specRequestOutInfo = specRequestOutInfo;
    }

    public static SpecDetailRequestOutInfo getSpecDetailRequestOutInfo() {
        return specDetailRequestOutInfo;
    }

    public static void setSpecDetailRequestOutInfo(SpecDetailRequestOutInfo specDetailRequestOutInfo) {
        SpecNetworkAdapter.specDetailRequestOutInfo = specDetailRequestOutInfo;
    }

    public static RecentRequestOutInfo getRecentRequestOutInfo() {
        return recentRequestOutInfo;
    }

    public static void setRecentRequestOutInfo(RecentRequestOutInfo recentRequestOutInfo) {
        SpecNetworkAdapter.recentRequestOutInfo = recentRequestOutInfo;
    }

    public static CouponRequestOutInfo getCouponRequestOutInfo() {
        return couponRequestOutInfo;
    }

    /**
     * Written by requestCoupon and by requestNow, which call the same service method with the same
     * endpoint constant.
     */
    public static void setCouponRequestOutInfo(CouponRequestOutInfo couponRequestOutInfo) {
        SpecNetworkAdapter.couponRequestOutInfo = couponRequestOutInfo;
    }

    public static CategoryRequestOutInfo getCategoryRequestOutInfo() {
        return categoryRequestOutInfo;
    }

    public static void setCategoryRequestOutInfo(CategoryRequestOutInfo categoryRequestOutInfo) {
        SpecNetworkAdapter.categoryRequestOutInfo = categoryRequestOutInfo;
    }

    public static AddSpecRequestOutInfo getAddSpecRequestOutInfo() {
        return addSpecRequestOutInfo;
    }

    /**
     * Both requestAddSpec and requestDeleteSpec store their replies here. The value therefore
     * reflects the last successful add or delete, whichever came later.
     */
    public static void setAddSpecRequestOutInfo(AddSpecRequestOutInfo addSpecRequestOutInfo) {
        SpecNetworkAdapter.addSpecRequestOutInfo = addSpecRequestOutInfo;
    }

    public static NowSpecRequestOutInfo getNowSpecRequestOutInfo() {
        return nowSpecRequestOutInfo;
    }

    public static void setNowSpecRequestOutInfo(NowSpecRequestOutInfo nowSpecRequestOutInfo) {
        SpecNetworkAdapter.nowSpecRequestOutInfo = nowSpecRequestOutInfo;
    }

    public static LinkClickRequestOutInfo getLinkClickRequestOutInfo() {
        return linkClickRequestOutInfo;
    }

    /**
     * Shared by requestLinkClick and requestLinkClickBooster, so the getter cannot show which of
     * the two produced the stored reply.
     */
    public static void setLinkClickRequestOutInfo(LinkClickRequestOutInfo linkClickRequestOutInfo) {
        SpecNetworkAdapter.linkClickRequestOutInfo = linkClickRequestOutInfo;
    }

    /**
     * The instance carries no state of its own, because the assignment goes to the static
     * mContext. The context argument must be non-null. Storing the application context keeps the
     * saved reference independent of the lifetime of the Context that was passed in, such as a
     * single screen.
     */
    public SpecNetworkAdapter(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * This is the pattern most request methods follow. A null result from the service counts as
     * failure: it sets errorMessage to the error string and keeps the previously cached banner. Only a
     * non-null result replaces the cache. Callers can tell the cases apart only by checking errorMessage,
     * or by comparing the cached object before and after the call.
     */
    public static void requestTopBanner(SpecInputParam inputParam) {
        TopBannerRequestOutInfo requestOutInfo = DalbenexService.getInstance().getTopBannerRequest(Constant.URL_GET_SPECLIST_TOPBANNER, inputParam);
        if (requestOutInfo == null) {
            // The string is looked up again on every failure, so the message follows the resource
            // configuration in effect at that moment.
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setTopBannerRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Uses the same null-check-and-cache steps as requestTopBanner, but with its own parameter
     * type and the recommend endpoint constant.
     */
    public static void requestRecommendSpec(RecommendSpecInputParam inputParam) {
        RecommendSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getRecommendSpecRequest(Constant.URL_GET_SPECLIST_RECOMMEND, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setRecommendSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * This method and the five after it, up to requestEventSpec, differ from requestTopBanner only
     * in the endpoint constant, the service method and the slot. All six take SpecInputParam, so
     * one parameter object can be passed to each of them in turn.
     */
    public static void requestNewSpec(SpecInputParam inputParam) {
        NewSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getNewSpecRequest(Constant.URL_GET_SPECLIST_NEW, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setNewSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * A failed special-list request leaves the earlier special list in its slot, so a screen that
     * renders from the getter after a failure shows the last good list instead of nothing.
     */
    public static void requestSpecialSpec(SpecInputParam inputParam) {
        SpecialSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getSpecialSpecRequest(Constant.URL_GET_SPECLIST_SPECIAL, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setSpecialSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Writes only bestSpecRequestOutInfo. A failure here does not disturb the other list slots,
     * although it still overwrites the shared errorMessage.
     */
    public static void requestBestSpec(SpecInputParam inputParam) {
        BestSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getBestSpecRequest(Constant.URL_GET_SPECLIST_BEST, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setBestSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * After two calls, the first succeeding and the second returning null, the getter returns the
     * first reply and errorMessage holds the unknown-error text.
     */
    public static void requestWeeklySpec(SpecInputParam inputParam) {
        WeeklySpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getWeeklySpecRequest(Constant.URL_GET_SPECLIST_WEEKLY, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setWeeklySpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * The endpoint is fixed by a constant, so any difference between requests can only come from
     * the fields of inputParam.
     */
    public static void requestNearestSpec(SpecInputParam inputParam) {
        NearestSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getNearestSpecRequest(Constant.URL_GET_SPECLIST_NEAREST, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setNearestSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Stores into eventSpecRequestOutInfo, which only this method and its public setter write.
     */
    public static void requestEventSpec(SpecInputParam inputParam) {
        EventSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getEventSpecRequest(Constant.URL_GET_SPECLIST_EVENT, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setEventSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Takes the common parameter type rather than a list-specific one. Coupon, booster, category
     * and menu requests use the same type.
     */
    public static void requestSubject(BaseCommonParam inputParam) {
        SubjectRequestOutInfo requestOutInfo = DalbenexService.getInstance().getSubjectRequest(Constant.URL_GET_SUBJECT, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setSubjectRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * The caller supplies the endpoint, so one slot serves whatever list path is passed in. The
     * cached reply does not record which path produced it, so a reader has to know which request
     * ran last. requestMySpec writes the same slot.
     */
    public static void requestSpec(String path, SpecInputParam inputParam) {
        SpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getSpecRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * The caller supplies the path here as well. On failure, the previous detail stays cached, so
     * a screen for a different item could read stale data unless it checks errorMessage.
     */
    public static void requestSpecDetail(String path, SpecDetailInputParam inputParam) {
        SpecDetailRequestOutInfo requestOutInfo = DalbenexService.getInstance().getSpecDetailRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setSpecDetailRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Uses the URL_GET_NOW constant and its own NowSpecInputParam, and caches into
     * nowSpecRequestOutInfo.
     */
    public static void requestNowSpec(NowSpecInputParam inputParam) {
        NowSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getNowSpecRequest(Constant.URL_GET_NOW, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setNowSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * A null reply keeps the previously cached recent list, so the getter can return entries from
     * an earlier successful call.
     */
    public static void requestRecent(RecentInputParam inputParam) {
        RecentRequestOutInfo requestOutInfo = DalbenexService.getInstance().getRecentRequest(Constant.URL_GET_RECENT, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setRecentRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Stores into the coupon slot. requestNow writes the same slot with the same endpoint and
     * service method.
     */
    public static void requestCoupon(BaseCommonParam inputParam) {
        CouponRequestOutInfo requestOutInfo = DalbenexService.getInstance().getCouponRequest(Constant.URL_GET_COUPON, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setCouponRequestOutInfo(requestOutInfo);
        }
    }

    public static void requestNow(BaseCommonParam inputParam) {
        CouponRequestOutInfo requestOutInfo = DalbenexService.getInstance().getCouponRequest(Constant.URL_GET_COUPON, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setCouponRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * The reply goes to the slot shared with requestDeleteSpec. If an add succeeds and a later
     * delete returns null, the getter still returns the reply from the add, and only errorMessage
     * shows that the delete failed.
     */
    public static void requestAddSpec(String path, AddSpecInputParam inputParam) {
        AddSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getAddSpecRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setAddSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Takes the same input type as requestAddSpec but calls the service's delete method. Its reply
     * is typed AddSpecRequestOutInfo and stored in the add slot.
     */
    public static void requestDeleteSpec(String path, AddSpecInputParam inputParam) {
        AddSpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getDeleteSpecRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setAddSpecRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * The path comes from the caller, and the reply replaces whatever requestLinkClickBooster last
     * stored, because both use linkClickRequestOutInfo.
     */
    public static void requestLinkClick(String path, LinkClickInputParam inputParam) {
        LinkClickRequestOutInfo requestOutInfo = DalbenexService.getInstance().getLinkClickRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setLinkClickRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Reads the booster endpoint constant and caches into boosterRequestOutInfo. A null reply
     * keeps the previous booster state and sets the shared errorMessage.
     */
    public static void requestCheckBooster(BaseCommonParam inputParam) {
        BoosterRequestOutInfo requestOutInfo = DalbenexService.getInstance().getBoosterRequest(Constant.URL_GET_BOOSTER, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setBoosterRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Calls the booster variant of the link-click service method but caches into the same slot as
     * requestLinkClick. A caller that issues both kinds of request must read the getter before
     * issuing the next one, or the earlier reply is lost.
     */
    public static void requestLinkClickBooster(String path, LinkClickInputParam inputParam) {
        LinkClickRequestOutInfo requestOutInfo = DalbenexService.getInstance().getLinkClickBoosterRequest(path, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setLinkClickRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Same pattern as the other fixed-endpoint requests, using URL_GET_CATEGORY and caching into
     * categoryRequestOutInfo.
     */
    public static void requestCategory(BaseCommonParam inputParam) {
        CategoryRequestOutInfo requestOutInfo = DalbenexService.getInstance().getCategoryRequest(Constant.URL_GET_CATEGORY, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setCategoryRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Unlike the other request methods, this one writes the service reply without checking it. A
     * null reply clears any list cached by requestSpec, and errorMessage is left as it was. It
     * does not read mContext, so it runs even before any instance has been constructed.
     */
    public static void requestMySpec(String path, SpecInputParam inputParam) {
        SpecRequestOutInfo requestOutInfo = DalbenexService.getInstance().getMySpecRequest(path, inputParam);
        setSpecRequestOutInfo(requestOutInfo);
    }

    /**
     * type selects the endpoint: "popup" uses URL_GET_POPUP and "back" uses URL_GET_BACK. Both go
     * through the same service method and into the same popup slot. The comparison is
     * case-sensitive, and type must be non-null because equals is called on it.
     */
    public static void requestSpecPopup(PopupInputParam inputParam, String type) {
        PopupRequestOutInfo requestOutInfo = null;
        DalbenexService dalbenexService = DalbenexService.getInstance();
        if (type.equals("popup")) requestOutInfo = dalbenexService.getPopupRequest(Constant.URL_GET_POPUP, inputParam);
        else if (type.equals("back")) requestOutInfo = dalbenexService.getPopupRequest(Constant.URL_GET_BACK, inputParam);

        // Any other type value, such as "Popup", leaves requestOutInfo null. In that case no
        // service call is made, and the method reports the unknown-error message exactly as it
        // would for a failed request, keeping the previous popup.
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setPopupRequestOutInfo(requestOutInfo);
        }
    }

    /**
     * Uses URL_GET_MENU and caches into menuRequestOutInfo. On a null reply the cached menu stays
     * and errorMessage is set.
     */
    public static void requestMenu(BaseCommonParam inputParam) {
        MenuRequestOutInfo requestOutInfo = DalbenexService.getInstance().getMenuRequest(Constant.URL_GET_MENU, inputParam);
        if (requestOutInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setMenuRequestOutInfo(requestOutInfo);
        }
    }
}
