/*
 * Sends each registration-step request through DalbenexService's shared instance and keeps the
 * latest response of each kind in a static field. Each request method uses the service's return
 * value at once and stores it only when it is non-null; SchoolListActivity calls requestSchoolList
 * from a background task and then reads getSchoolListRequestOutInfo. Because the fields are
 * static, a getter returns the last stored response from any caller, or null if none has been
 * stored since the class loaded.
 */
package com.dalbenex.smartid.regist.adapter;

import android.content.Context;

import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.network.DalbenexService;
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

public class RegistNetworkAdapter {
    /**
     * Holds the application context rather than the one passed in, so keeping it in a static field
     * does not hold on to an activity.
     */
    private static Context mContext;
    private static SendCodeRequestOutInfo sendCodeRequestOutInfo;
    private static CheckCodeRequestOutInfo checkCodeRequestOutInfo;
    private static SchoolListRequestOutInfo schoolListRequestOutInfo;
    private static MajorFieldRequestOutInfo majorFieldRequestOutInfo;
    private static MajorRequestOutInfo majorRequestOutInfo;
    private static DutyRequestOutInfo dutyRequestOutInfo;
    private static JoinRequestOutInfo joinRequestOutInfo;
    /**
     * Changed only through setErrorMessage; none of the request methods set it.
     */
    private static String errorMessage;

    /**
     * An instance only refreshes the shared context; every other member is static and works
     * without one.
     */
    public RegistNetworkAdapter(Context context){
        mContext = context.getApplicationContext();
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String errorMessage) {
        RegistNetworkAdapter.errorMessage = errorMessage;
    }

    public static SendCodeRequestOutInfo getSendCodeRequestOutInfo() {
        return sendCodeRequestOutInfo;
    }

    public static void setSendCodeRequestOutInfo(SendCodeRequestOutInfo sendCodeRequestOutInfo) {
        RegistNetworkAdapter.sendCodeRequestOutInfo = sendCodeRequestOutInfo;
    }

    public static CheckCodeRequestOutInfo getCheckCodeRequestOutInfo() {
        return checkCodeRequestOutInfo;
    }

    public static void setCheckCodeRequestOutInfo(CheckCodeRequestOutInfo checkCodeRequestOutInfo) {
        RegistNetworkAdapter.checkCodeRequestOutInfo = checkCodeRequestOutInfo;
    }

    public static SchoolListRequestOutInfo getSchoolListRequestOutInfo() {
        return schoolListRequestOutInfo;
    }

    public static void setSchoolListRequestOutInfo(SchoolListRequestOutInfo schoolListRequestOutInfo) {
        RegistNetworkAdapter.schoolListRequestOutInfo = schoolListRequestOutInfo;
    }

    public static MajorFieldRequestOutInfo getMajorFieldRequestOutInfo() {
        return majorFieldRequestOutInfo;
    }

    public static void setMajorFieldRequestOutInfo(MajorFieldRequestOutInfo majorFieldRequestOutInfo) {
        RegistNetworkAdapter.majorFieldRequestOutInfo = majorFieldRequestOutInfo;
    }

    public static MajorRequestOutInfo getMajorRequestOutInfo() {
        return majorRequestOutInfo;
    }

    public static void setMajorRequestOutInfo(MajorRequestOutInfo majorRequestOutInfo) {
        RegistNetworkAdapter.majorRequestOutInfo = majorRequestOutInfo;
    }

    public static DutyRequestOutInfo getDutyRequestOutInfo() {
        return dutyRequestOutInfo;
    }

    public static void setDutyRequestOutInfo(DutyRequestOutInfo dutyRequestOutInfo) {
        RegistNetworkAdapter.dutyRequestOutInfo = dutyRequestOutInfo;
    }

    public static JoinRequestOutInfo getJoinRequestOutInfo() {
        return joinRequestOutInfo;
    }

    public static void setJoinRequestOutInfo(JoinRequestOutInfo JoinRequestOutInfo) {
        RegistNetworkAdapter.joinRequestOutInfo = JoinRequestOutInfo;
    }

    /**
     * A null result from the service is dropped, so getSendCodeRequestOutInfo still returns the
     * earlier response afterwards.
     */
    public static void requestSendCode(SendCodeInputParam sendCodeInputParam){
        SendCodeRequestOutInfo outInfo = DalbenexService.getInstance().
                getSendCodeRequest(Constant.URL_POST_SENDAUTHCODE, sendCodeInputParam);

        if (outInfo != null) {
            setSendCodeRequestOutInfo(outInfo);
        }
    }

    public static void requestCheckCode(CheckCodeInputParam checkCodeInputParam){
        CheckCodeRequestOutInfo outInfo = DalbenexService.getInstance().
                getCheckCodeRequest(Constant.URL_POST_CODECHECK, checkCodeInputParam);

        if (outInfo != null) {
            setCheckCodeRequestOutInfo(outInfo);
        }
    }

    /**
     * The query text and connect id travel in the param object, while the URL is fixed by
     * Constant.
     */
    public static void requestSchoolList(SchoolListInputParam schoolListInputParam){
        SchoolListRequestOutInfo outInfo = DalbenexService.getInstance().
                getSchoolListRequest(Constant.URL_GET_SCHOOL_LIST , schoolListInputParam);

        if (outInfo != null) {
            setSchoolListRequestOutInfo(outInfo);
        }
    }

    /**
     * Unlike the fixed-URL requests, the major field and major lookups take the service URL from
     * the caller.
     */
    public static void requestMajorField(String serviceURL, MajorFieldRequestInputParam majorFieldRequestInputParam){
        MajorFieldRequestOutInfo outInfo = DalbenexService.getInstance().
                getMajorFieldRequest(serviceURL , majorFieldRequestInputParam);

        if (outInfo != null) {
            setMajorFieldRequestOutInfo(outInfo);
        }
    }


    public static void requestMajor(String serviceURL, MajorRequestInputParam majorRequestInputParam){
        MajorRequestOutInfo outInfo = DalbenexService.getInstance().
                getMajorRequest(serviceURL , majorRequestInputParam);

        if (outInfo != null) {
            setMajorRequestOutInfo(outInfo);
        }
    }

    /**
     * The duty list needs only the common base parameters.
     */
    public static void requestDuty(BaseCommonParam baseCommonParam){
        DutyRequestOutInfo outInfo = DalbenexService.getInstance().
                getDutyRequest(Constant.URL_GET_DUTIES , baseCommonParam);

        if (outInfo != null) {
            setDutyRequestOutInfo(outInfo);
        }
    }

    /**
     * The query string "?debug=0" is appended to the join URL constant on every call.
     */
    public static void requestJoin(JoinInputParam joinInputParam){
        JoinRequestOutInfo outInfo = DalbenexService.getInstance().
                getJoinRequest(Constant.URL_POST_JOIN + "?debug=0" , joinInputParam);

        if (outInfo != null) {
            setJoinRequestOutInfo(outInfo);
        }
    }
}
