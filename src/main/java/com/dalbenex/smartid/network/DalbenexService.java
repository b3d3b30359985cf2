/*
 * Turns each screen's request parameters into an HTTP call against a URL the caller passes in,
 * then maps the JSON reply onto a result object with Gson. Every request method follows the same
 * path: copy fields from the input parameter into a ContentValues, send it through
 * RequestHttpURLConnection (or its Booster variant for the two booster calls) with a verb and a
 * connect id, trim the body, often log it through printJson, then parse. A default-constructed
 * result is created before the call, so when the call or the parse throws, that object is what
 * comes back; a few methods also write an error code into it. The class is a process-wide
 * singleton whose only instance state is the application context set through setContext. checkId
 * and checkSchoolId supply fallback values when the user or school id is null or empty.
 */
package com.dalbenex.smartid.network;

import android.content.ContentValues;
import android.content.Context;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.home.adapter.MenuRequestOutInfo;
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
import com.dalbenex.smartid.intro.entity.InitInputParam;
import com.dalbenex.smartid.intro.entity.InitRequestOutInfo;
import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;
import com.dalbenex.smartid.login.entity.EmailAvailableRequestOutInfo;
import com.dalbenex.smartid.login.entity.FindPasswordInputParam;
import com.dalbenex.smartid.login.entity.FindPasswordRequestOutInfo;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.myinfo.entity.ChangePasswordInputParam;
import com.dalbenex.smartid.myinfo.entity.ChangePasswordRequestOutInfo;
import com.dalbenex.smartid.myinfo.entity.LogoutInputParam;
import com.dalbenex.smartid.myinfo.entity.LogoutRequestOutInfo;
import com.dalbenex.smartid.notification.entity.NotiInputParam;
import com.dalbenex.smartid.notification.entity.NotiRequestOutInfo;
import com.dalbenex.smartid.regist.entity.CheckCodeInputParam;
import com.dalbenex.smartid.regist.entity.CheckCodeRequestOutInfo;
import com.dalbenex.smartid.regist.entity.DutyRequestOutInfo;
import com.dalbenex.smartid.regist.entity.JoinInputParam;
import com.dalbenex.smartid.regist.entity.JoinRequestOutInfo;
import com.dalbenex.smartid.regist.entity.MajorFieldRequestInputParam;
import com.dalbenex.smartid.regist.entity.MajorFieldRequestOutInfo;
import com.dalbenex.smartid.regist.entity.MajorRequestInputParam;
import com.dalbenex.smartid.regist.entity.MajorRequestOutInfo;
import com.dalbenex.smartid.regist.entity.SchoolListInputParam;
import com.dalbenex.smartid.regist.entity.SchoolListRequestOutInfo;
import com.dalbenex.smartid.regist.entity.SendCodeInputParam;
import com.dalbenex.smartid.regist.entity.SendCodeRequestOutInfo;
import com.dalbenex.smartid.search.entity.KeywordRequestOutInfo;
import com.dalbenex.smartid.search.entity.SearchInputParam;
import com.dalbenex.smartid.search.entity.SearchRequestOutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each method creates its own ContentValues, connection object and
 * Gson instance, so one request's values never leak into another. The only field a request reads
 * is the context, and only getFindPasswordRequest reads it.
 */
public class DalbenexService {
    /**
     * Created eagerly when the class loads, so getInstance normally finds it already set; the null
     * check there creates a new one only if this field has become null.
     */
    private static DalbenexService instance = new DalbenexService();
    /**
     * Application context used only to look up localized error strings in getFindPasswordRequest;
     * it stays null until setContext is called.
     */
    private Context context;

    public void setContext(Context context) {
        // Storing the application context rather than the one passed in keeps this long-lived
        // singleton from holding on to an Activity or another short-lived component. A null
        // argument throws NullPointerException here, before anything is stored.
        this.context = context.getApplicationContext();
    }

    /**
     * Private, so instances come only from the static field and getInstance.
     */
    private DalbenexService() {

    }

    public void setSessionTimeOut(int sessionTimeOut) {
    }

    public static DalbenexService getInstance() {
        // The check and the assignment run under the class lock, so two threads that both see a
        // null field cannot each create and store an instance; the field is read again for the
        // return after the lock is released.
        synchronized (DalbenexService.class) {
            if (instance == null) {
                instance = new DalbenexService();
            }
        }
        return instance;
    }

    /**
     * app init
     *
     * @param url
     * @param params
     * @return
     */
    public InitRequestOutInfo getInitRequest(String url, InitInputParam params) {
        // Builds the init query: device id, push token and the three phone fields come from the
        // caller, while the device model, OS name and OS version come from fixed Constant fields.
        ContentValues values = new ContentValues();

        values.put("device_uid", params.getDevice_uid());
        values.put("device_model", Constant.DEVICE_NAME);
        values.put("device_token", params.getDevice_token());
        values.put("os_name", Constant.OS_NAME);
        values.put("os_version", Constant.OS_VERSION);
        // The app version is a fixed constant sent with every init request. It is not read from
        // package information.
        values.put("app_version", Constant.APP_VERSION);
        // A null or empty user id is replaced through checkId, so a device with no user id still
        // sends a user_id key, for example user_id=anonymous.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("mobile_number", params.getMobile_number());
        values.put("mobile_ccode", params.getMobile_ccode());
        values.put("mobile_ncode", params.getMobile_ncode());

        InitRequestOutInfo outInfo = new InitRequestOutInfo();
        try {
            // Init is the only request here sent with a null connect id; the other methods pass a
            // value from their parameter object or a literal. trim() strips surrounding whitespace
            // and newlines before logging and parsing; if the call returns null, trim throws and
            // the general Exception branch below handles it.
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, null).trim();
            // Logging runs before parsing, so the raw reply still reaches the log when Gson
            // rejects it on the next line.
            printJson(body, "InitRequestOutInfo");
            // Gson returns null rather than throwing for an empty body, so a blank reply replaces
            // the default object with null and the caller receives null.
            outInfo = new Gson().fromJson(body, InitRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException is a RuntimeException, so it has to be caught before the general
            // Exception branch; only the syntax error is logged, and any other failure such as a
            // network error is dropped silently with the default object returned.
            LogUtil.e("제이슨에러", e.toString());
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 중복이메일 체크
     *
     * @param url
     * @param params
     * @return
     */
    public EmailAvailableRequestOutInfo getEmailAvailable(String url, EmailAvailableInputParam params) {
        ContentValues values = new ContentValues();
        // Only the email goes into the form values; the answer about availability comes back
        // inside the parsed object. On any exception the freshly constructed object is returned
        // with whatever defaults its class gives it.
        values.put("email", params.getEmail());
        EmailAvailableRequestOutInfo outInfo = new EmailAvailableRequestOutInfo();
        try {
            // Writes go through request() and reads through requestGet(); both helpers take the
            // HTTP verb as their first argument and the connect id as their last.
            String body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "EmailAvailableRequestOutInfo");
            outInfo = new Gson().fromJson(body, EmailAvailableRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 로그인정보 요청
     *
     * @param url
     * @param params
     * @return
     */
    public LoginRequestOutInfo getLoginRequest(String url, LoginInputParam params) {
        ContentValues values = new ContentValues();
        // The password is put into the form values exactly as given; this method applies no
        // hashing or trimming of its own.
        values.put("email", params.getEmail());
        values.put("password", params.getPassword());

        LoginRequestOutInfo outInfo = new LoginRequestOutInfo();
        // body is declared outside the try so both catch branches can store the raw reply as the
        // result code. If the request throws before returning, body is still null and setCode
        // receives null.
        String body = null;
        try {
            body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "LoginRequestOutInfo");
            outInfo = new Gson().fromJson(body, LoginRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            // fromJson threw before its result was assigned, so outInfo is still the default
            // object here; the unparsed text becomes its code, for example a plain-text or HTML
            // error page returned instead of JSON.
            outInfo.setCode(body);
        } catch (Exception e) {
            outInfo.setCode(body);
        }
        return outInfo;
    }

    /**
     * 비밀번호찾기
     *
     * @param url
     * @param params
     * @return
     */
    public FindPasswordRequestOutInfo getFindPasswordRequest(String url, FindPasswordInputParam params) {
        ContentValues values = new ContentValues();
        values.put("email", params.getEmail());

        FindPasswordRequestOutInfo outInfo = new FindPasswordRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "FindPasswordRequestOutInfo");
            outInfo = new Gson().fromJson(body, FindPasswordRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            // A malformed reply produces the fixed prefix followed by the localized unknown-error
            // text; the result object is the default one because the parse never completed.
            outInfo.setCode("[10] : " + context.getResources().getString(R.string.common_unknown_error));
        } catch (Exception e) {
            // Both branches read resources through the stored context, so setContext must have run
            // before a request failure can happen here. A JSON syntax error takes the first catch.
            outInfo.setCode("[10] : " + context.getResources().getString(R.string.common_network_error));
        }
        return outInfo;
    }

    /**
     * 학교검색
     *
     * @param url
     * @param params
     * @return
     */
    public SchoolListRequestOutInfo getSchoolListRequest(String url, SchoolListInputParam params) {
        ContentValues values = new ContentValues();
        // q carries the search text from the parameter object. This method skips printJson, so
        // school search replies are not written to the log.
        values.put("q", params.getQ());
        SchoolListRequestOutInfo outInfo = new SchoolListRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, SchoolListRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 이메일 인증 코드 발송
     *
     * @param url
     * @param params
     * @return
     */
    public SendCodeRequestOutInfo getSendCodeRequest(String url, SendCodeInputParam params) {
        ContentValues values = new ContentValues();
        // The email is the only value sent; on any failure the default SendCodeRequestOutInfo is
        // returned with nothing logged.
        values.put("email", params.getEmail());
        SendCodeRequestOutInfo outInfo = new SendCodeRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "SendCodeRequestOutInfo");
            outInfo = new Gson().fromJson(body, SendCodeRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 이메일 인증 코드 확인
     *
     * @param url
     * @param params
     * @return
     */
    public CheckCodeRequestOutInfo getCheckCodeRequest(String url, CheckCodeInputParam params) {
        ContentValues values = new ContentValues();
        values.put("email", params.getEmail());
        // The email and the number are sent together so the reply can judge the pair; both are
        // forwarded as given, with no blank check or trimming in this method.
        values.put("number", params.getNumber());

        CheckCodeRequestOutInfo outInfo = new CheckCodeRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "CheckCodeRequestOutInfo");
            outInfo = new Gson().fromJson(body, CheckCodeRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 회원가입 전공계열검색
     *
     * @param url
     * @param params
     * @return
     */
    public MajorFieldRequestOutInfo getMajorFieldRequest(String url, MajorFieldRequestInputParam params) {
        ContentValues values = new ContentValues();
        // No query values are added, so the request carries only the URL and the connect id.
        MajorFieldRequestOutInfo outInfo = new MajorFieldRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "MajorFieldRequestOutInfo");
            outInfo = new Gson().fromJson(body, MajorFieldRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 회원가입 전공검색
     *
     * @param url
     * @param params
     * @return
     */
    public MajorRequestOutInfo getMajorRequest(String url, MajorRequestInputParam params) {
        ContentValues values = new ContentValues();
        values.put("q", params.getQ());
        // offset and rowcount are forwarded as given for paging; this method checks neither their
        // range nor their relation to each other.
        values.put("offset", params.getOffset());
        values.put("rowcount", params.getRowcount());

        MajorRequestOutInfo outInfo = new MajorRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "MajorRequestOutInfo");
            outInfo = new Gson().fromJson(body, MajorRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 직업정보 가져오기
     *
     * @param url
     * @param params
     * @return
     */
    public DutyRequestOutInfo getDutyRequest(String url, BaseCommonParam params) {
        ContentValues values = new ContentValues();
        // Like the major-field request, this read sends an empty value set and relies on the URL
        // alone.
        DutyRequestOutInfo outInfo = new DutyRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "DutyRequestOutInfo");
            outInfo = new Gson().fromJson(body, DutyRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 회원가입
     *
     * @param url
     * @param params
     * @return
     */
    public JoinRequestOutInfo getJoinRequest(String url, JoinInputParam params) {
        ContentValues values = new ContentValues();
        // Every profile field below is forwarded as given; unlike most read requests, no checkId
        // or checkSchoolId fallback is applied, so a null school_id is put into the values as
        // null.
        JoinRequestOutInfo outInfo = new JoinRequestOutInfo();

        values.put("email", params.getEmail());
        values.put("password", params.getPassword());
        values.put("name", params.getUser_name());
        values.put("gender", params.getGender());
        values.put("birth_year", params.getBirth_year());
        values.put("entrance_year", params.getEntrance_year());
        values.put("school_id", params.getSchool_id());
        values.put("major_id", params.getMajor_id());
        values.put("message_yn", params.getMessage_yn());


        // The duties list is serialised to JSON and sent as one value.
        String data = new Gson().toJson(params.getDuties());
        // The whole duties list travels as one JSON text value, so a list of two duty objects
        // becomes a single string starting with '['; a null list serialises to the text null.
        values.put("duties", data);

        // The serialised duties text is written to the error log before the request is sent.
        LogUtil.e("데이터", data);
        try {
            // The connect id here is the literal "10" instead of a value taken from the parameter
            // object.
            String body = new RequestHttpURLConnection().request("POST", url, values, "10").trim();
            printJson(body, "JoinRequestOutInfo");
            outInfo = new Gson().fromJson(body, JoinRequestOutInfo.class);
        } catch (Exception e) {
        }
        return outInfo;
    }


    /**
     * 메뉴데이터 가져오기
     *
     * @param url
     * @param params
     * @return
     */
    public MenuRequestOutInfo getMenuRequest(String url, BaseCommonParam params) {
        // Sends no query values; a failure leaves the default MenuRequestOutInfo as the result.
        ContentValues values = new ContentValues();
        MenuRequestOutInfo outInfo = new MenuRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "MenuRequestOutInfo");
            outInfo = new Gson().fromJson(body, MenuRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 팝업 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public PopupRequestOutInfo getPopupRequest(String url, PopupInputParam params) {
        ContentValues values = new ContentValues();
        // A null or empty school id becomes "0" through checkSchoolId, so the popup request always
        // carries a school_id key.
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        PopupRequestOutInfo outInfo = new PopupRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "PopupRequestOutInfo");
            outInfo = new Gson().fromJson(body, PopupRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * top 베너 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public TopBannerRequestOutInfo getTopBannerRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // Takes a SpecInputParam but reads only its school id and connect id; no user id is sent
        // for the top banner.
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        TopBannerRequestOutInfo outInfo = new TopBannerRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "TopBannerRequestOutInfo");
            outInfo = new Gson().fromJson(body, TopBannerRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 추천스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public RecommendSpecRequestOutInfo getRecommendSpecRequest(String url, RecommendSpecInputParam params) {
        ContentValues values = new ContentValues();
        // Both ids pass through their fallbacks: a null user id and an empty school id give
        // user_id=anonymous and school_id=0 in the query.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        RecommendSpecRequestOutInfo outInfo = new RecommendSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "RecommendSpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, RecommendSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 신규스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public NewSpecRequestOutInfo getNewSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // Same two keys as the recommendation request; only the URL, the log label and the result
        // class differ.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        NewSpecRequestOutInfo outInfo = new NewSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "NewSpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, NewSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 특별추천 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public SpecialSpecRequestOutInfo getSpecialSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // This request and the best, weekly, nearest and event requests that follow send the same
        // two keys and differ only in URL and result class; none of them call printJson, so their
        // replies are not logged.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        SpecialSpecRequestOutInfo outInfo = new SpecialSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, SpecialSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 베스트스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public BestSpecRequestOutInfo getBestSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // A failed call or parse returns the default BestSpecRequestOutInfo with nothing logged.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        BestSpecRequestOutInfo outInfo = new BestSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, BestSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 이주의 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public WeeklySpecRequestOutInfo getWeeklySpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        WeeklySpecRequestOutInfo outInfo = new WeeklySpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, WeeklySpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 마감임박 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public NearestSpecRequestOutInfo getNearestSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        NearestSpecRequestOutInfo outInfo = new NearestSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, NearestSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 이벤트 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public EventSpecRequestOutInfo getEventSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        EventSpecRequestOutInfo outInfo = new EventSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, EventSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 일반 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public SpecRequestOutInfo getSpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // offset, rowcount and order_key are always sent, while category_id and status_type are
        // added only when non-null and non-empty, so an unset filter is left out of the query
        // instead of being sent as a blank value.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        values.put("offset", params.getOffset());
        values.put("rowcount", params.getRowcount());
        values.put("order_key", params.getOrder_key());
        // The null test comes first so length() is never called on a null value; the getter is
        // called again for the put, which relies on it returning the same value each time.
        if (params.getCategory_id() != null && params.getCategory_id().length() != 0) {
            values.put("category_id", params.getCategory_id());
        }
        if (params.getStatus_type() != null && params.getStatus_type().length() != 0) {
            values.put("status_type", params.getStatus_type());
        }
        SpecRequestOutInfo outInfo = new SpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "SpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, SpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }



    /**
     * 내 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public SpecRequestOutInfo getMySpecRequest(String url, SpecInputParam params) {
        ContentValues values = new ContentValues();
        // Same paging and filter rules as getSpecRequest, but no school_id is sent; the result
        // class is shared and only the log label differs.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("offset", params.getOffset());
        values.put("rowcount", params.getRowcount());
        values.put("order_key", params.getOrder_key());
        if (params.getCategory_id() != null && params.getCategory_id().length() != 0) {
            values.put("category_id", params.getCategory_id());
        }
        if (params.getStatus_type() != null && params.getStatus_type().length() != 0) {
            values.put("status_type", params.getStatus_type());
        }
        SpecRequestOutInfo outInfo = new SpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "MySpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, SpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 스펙정보 상세
     *
     * @param url
     * @param params
     * @return
     */
    public SpecDetailRequestOutInfo getSpecDetailRequest(String url, SpecDetailInputParam params) {
        ContentValues values = new ContentValues();
        // The spec is identified by order_num together with source_url, while user_id falls back
        // through checkId when it is null or empty.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("order_num", params.getOrder_num());
        values.put("source_url", params.getSource_url());

        SpecDetailRequestOutInfo outInfo = new SpecDetailRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "SpecDetailRequestOutInfo");
            outInfo = new Gson().fromJson(body, SpecDetailRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 분야별 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public SubjectRequestOutInfo getSubjectRequest(String url, BaseCommonParam params) {
        // Sends no query values; the reply is logged before it is parsed.
        ContentValues values = new ContentValues();
        SubjectRequestOutInfo outInfo = new SubjectRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "SubjectRequestOutInfo");
            outInfo = new Gson().fromJson(body, SubjectRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 현재 스펙 데이터
     *
     * @param url
     * @param params
     * @return
     */
    public NowSpecRequestOutInfo getNowSpecRequest(String url, NowSpecInputParam params) {
        ContentValues values = new ContentValues();
        // Paging and ordering keys are sent unconditionally; there are no optional category or
        // status filters on this request.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        values.put("offset", params.getOffset());
        values.put("rowcount", params.getRowcount());
        values.put("order_key", params.getOrder_key());
        NowSpecRequestOutInfo outInfo = new NowSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "NowSpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, NowSpecRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 최근검색어 요청
     *
     * @param url
     * @param params
     * @return
     */
    public RecentRequestOutInfo getRecentRequest(String url, RecentInputParam params) {
        ContentValues values = new ContentValues();
        // Only the user id is sent; with a null or empty id the query carries anonymous, and the
        // reply is not logged.
        values.put("user_id", checkId(params.getUser_id()));

        RecentRequestOutInfo outInfo = new RecentRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, RecentRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 할인쿠폰 요청
     *
     * @param url
     * @param params
     * @return
     */
    public CouponRequestOutInfo getCouponRequest(String url, BaseCommonParam params) {
        // A read with an empty value set and no logging; any failure returns the default
        // CouponRequestOutInfo.
        ContentValues values = new ContentValues();
        CouponRequestOutInfo outInfo = new CouponRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            outInfo = new Gson().fromJson(body, CouponRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 관심스펙 추가
     *
     * @param url
     * @param params
     * @return
     */
    public AddSpecRequestOutInfo getAddSpecRequest(String url, AddSpecInputParam params) {
        ContentValues values = new ContentValues();
        // Uses user_uid exactly as given rather than user_id through checkId, so no anonymous
        // fallback applies to this write.
        values.put("user_uid", params.getUser_uid());
        values.put("order_num", params.getOrder_num());
        values.put("source_url", params.getSource_url());

        AddSpecRequestOutInfo outInfo = new AddSpecRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "AddSpecRequestOutInfo");
            outInfo = new Gson().fromJson(body, AddSpecRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            // Both catch branches only log the exception text; the returned object is the default
            // one created above.
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 관심스펙 삭제
     *
     * @param url
     * @param params
     * @return
     */
    public AddSpecRequestOutInfo getDeleteSpecRequest(String url, AddSpecInputParam params) {
        ContentValues values = new ContentValues();
        values.put("user_uid", params.getUser_uid());
        values.put("order_num", params.getOrder_num());
        values.put("source_url", params.getSource_url());
        AddSpecRequestOutInfo outInfo = new AddSpecRequestOutInfo();
        try {
            // Deletion goes through requestGet with the DELETE verb, the same helper the GET reads
            // use, while adding goes through request() with POST; the same three keys are sent and
            // the same result class is parsed.
            String body = new RequestHttpURLConnection().requestGet("DELETE", url, values, params.getConnect_id()).trim();
            printJson(body, "AddSpecRequestOutInfo(delete)");
            outInfo = new Gson().fromJson(body, AddSpecRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 로그아웃
     *
     * @param url
     * @param params
     * @return
     */
    public LogoutRequestOutInfo getLogoutRequest(String url, LogoutInputParam params) {
        ContentValues values = new ContentValues();
        // user_id is sent as given here, without the checkId fallback, next to the uid under the
        // key user_uid.
        values.put("user_id", params.getUser_id());
        values.put("user_uid", params.getUid());

        LogoutRequestOutInfo outInfo = new LogoutRequestOutInfo();
        // As in the login request, body is declared outside the try so the catch branches can
        // store the raw reply, or null if the call itself failed, as the code.
        String body = null;
        try {
            body = new RequestHttpURLConnection().request("POST", url, values, params.getConnect_id()).trim();
            printJson(body, "LogoutRequestOutInfo");
            outInfo = new Gson().fromJson(body, LogoutRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            outInfo.setCode(body);
        } catch (Exception e) {
            outInfo.setCode(body);
        }
        return outInfo;
    }



    /**
     * 바로가기 링크 클릭기록 남기기
     *
     * @param url
     * @param params
     * @return
     */
    public LinkClickRequestOutInfo getLinkClickRequest(String url, LinkClickInputParam params) {
        ContentValues values = new ContentValues();
        // The click record is sent with GET; the user id falls back to anonymous through checkId,
        // so a click is still reported when no user id is set.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("order_num", params.getOrder_num());
        values.put("source_url", params.getSource_url());

        LinkClickRequestOutInfo outInfo = new LinkClickRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "LinkClickRequestOutInfo");
            outInfo = new Gson().fromJson(body, LinkClickRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 바로가기 부스터 링크 클릭기록 남기기
     *
     * @param url
     * @param params
     * @return
     */
    public LinkClickRequestOutInfo getLinkClickBoosterRequest(String url, LinkClickInputParam params) {
        ContentValues values = new ContentValues();
        values.put("user_id", checkId(params.getUser_id()));
        values.put("order_num", params.getOrder_num());
        values.put("source_url", params.getSource_url());

        LinkClickRequestOutInfo outInfo = new LinkClickRequestOutInfo();
        try {
            // The booster variant of the connection class is used here and in getBoosterRequest;
            // how it treats the URL and the connect id is defined in that class.
            String body = new RequestHttpURLConnectionBooster().requestGet( "GET", url,
                    values, params.getConnect_id()).trim();
            printJson(body, "LinkClickRequestOutInfo(Booster)");
            outInfo = new Gson().fromJson(body, LinkClickRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 부스터 스펙 요청
     *
     * @param url
     * @param params
     * @return
     */
    public BoosterRequestOutInfo getBoosterRequest(String url, BaseCommonParam params) {
        // No query values are sent; both catch branches log the exception and return the default
        // object.
        ContentValues values = new ContentValues();

        BoosterRequestOutInfo outInfo = new BoosterRequestOutInfo();
        try {
            String body = new RequestHttpURLConnectionBooster().requestGet( "GET", url,
                    values, params.getConnect_id()).trim();
            printJson(body, "BoosterRequestOutInfo");
            outInfo = new Gson().fromJson(body, BoosterRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 카테고리 요청
     *
     * @param url
     * @param params
     * @return
     */
    public CategoryRequestOutInfo getCategoryRequest(String url, BaseCommonParam params) {
        // An empty value set; parse and network failures are logged under the same tag and leave
        // the default result.
        ContentValues values = new ContentValues();

        CategoryRequestOutInfo outInfo = new CategoryRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "CategoryRequestOutInfo");
            outInfo = new Gson().fromJson(body, CategoryRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("에러체크", e.toString());
        } catch (Exception e) {
            LogUtil.e("에러체크", e.toString());
        }
        return outInfo;
    }

    /**
     * 검색 정보 요청
     *
     * @param url
     * @param params
     * @return
     */
    public SearchRequestOutInfo getSearchRequest(String url, SearchInputParam params) {
        ContentValues values = new ContentValues();
        // q is always sent, even when empty; category_id, status_type and source_url are optional
        // filters, each left out when null or empty, while the paging and ordering keys are always
        // present.
        values.put("q", params.getQ());
        values.put("user_id", checkId(params.getUser_id()));
        values.put("school_id", checkSchoolId(params.getSchool_id()));
        values.put("offset", params.getOffset());
        values.put("rowcount", params.getRowcount());
        values.put("order_key", params.getOrder_key());
        if (params.getCategory_id() != null && params.getCategory_id().length() != 0) {
            values.put("category_id", params.getCategory_id());
        }
        if (params.getStatus_type() != null && params.getStatus_type().length() != 0) {
            values.put("status_type", params.getStatus_type());
        }
        if (params.getSource_url() != null && params.getSource_url().length() != 0) {
            values.put("source_url", params.getSource_url());
        }

        SearchRequestOutInfo outInfo = new SearchRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "SearchRequestOutInfo");
            outInfo = new Gson().fromJson(body, SearchRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 키워드 정보 요청
     *
     * @param url
     * @param params
     * @return
     */
    public KeywordRequestOutInfo getKeywordRequest(String url, BaseCommonParam params) {
        ContentValues values = new ContentValues();

        KeywordRequestOutInfo outInfo = new KeywordRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "KeywordRequestOutInfo");
            outInfo = new Gson().fromJson(body, KeywordRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 알림 정보 요청
     *
     * @param url
     * @param params
     * @return
     */
    public NotiRequestOutInfo getNotificationRequest(String url, NotiInputParam params) {
        ContentValues values = new ContentValues();
        // The user id falls back through checkId, and rowcount and offset are forwarded as given
        // for paging.
        values.put("user_id", checkId(params.getUser_id()));
        values.put("rowcount", params.getRowcount());
        values.put("offset", params.getOffset());

        NotiRequestOutInfo outInfo = new NotiRequestOutInfo();
        try {
            String body = new RequestHttpURLConnection().requestGet("GET", url, values, params.getConnect_id()).trim();
            printJson(body, "NotiRequestOutInfo");
            outInfo = new Gson().fromJson(body, NotiRequestOutInfo.class);
        } catch (Exception e) {

        }
        return outInfo;
    }

    /**
     * 비밀번호 변경
     *
     * @param url
     * @param params
     * @return
     */
    public ChangePasswordRequestOutInfo getChangePasswordRequest(String url, ChangePasswordInputParam params) {
        ContentValues values = new ContentValues();
        // The old and new passwords are sent together with the user's uid so the change can be
        // checked against the current password in one call.
        values.put("user_uid", params.getUser_uid());
        values.put("old_password", params.getOld_password());
        values.put("new_password", params.getNew_password());

        ChangePasswordRequestOutInfo outInfo = new ChangePasswordRequestOutInfo();
        String body = null;
        try {
            // The update is sent with PUT through request(), the same helper the POST calls use;
            // failures store the raw body or null as the code, as in login.
            body = new RequestHttpURLConnection().request("PUT", url, values, params.getConnect_id()).trim();
            printJson(body, "ChangePasswordRequestOutInfo");
            outInfo = new Gson().fromJson(body, ChangePasswordRequestOutInfo.class);
        } catch (JsonSyntaxException e) {
            outInfo.setCode(body);
        } catch (Exception e) {
            outInfo.setCode(body);
        }
        return outInfo;
    }

    /**
     * member_id 체크
     *
     * @param member_id
     * @return
     */
    public String checkId(String member_id) {
        // A null or empty id maps to "anonymous": null and "" both give "anonymous", while "abc"
        // comes back unchanged. A string of spaces counts as present, because only the length is
        // tested.
        if (member_id == null || member_id.length() == 0)
            return "anonymous";
        else
            return member_id;
    }

    /**
     * school_id 체크
     *
     * @param school_id
     * @return
     */
    public String checkSchoolId(String school_id) {
        // Same rule with "0" as the fallback: null or "" gives "0", while " " has length 1 and is
        // returned as it is.
        if (school_id == null || school_id.length() == 0)
            return "0";
        else
            return school_id;
    }


    /**
     * 로그확인
     *
     * @param jsonData
     * @param location
     */
    public void printJson(String jsonData, String location) {
        try {
            // The body is parsed into a JSONObject only to pretty-print it with an indent of 4. A
            // reply that is a JSON array or not JSON at all throws JSONException, which is printed
            // and ignored, so the caller goes on to the Gson parse either way.
            JSONObject json = new JSONObject(jsonData);
            LogUtil.e(location + " GET RESPONSE", json.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
