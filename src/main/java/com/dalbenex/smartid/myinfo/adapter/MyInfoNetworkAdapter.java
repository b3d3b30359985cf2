/*
 * Sends change-password and logout requests through the shared DalbenexService instance and keeps
 * the latest replies for other code to read back. All state is static, so every instance and
 * caller shares one Context, error message and pair of reply objects. A caller runs a request
 * method and then reads the matching getter.
 */
package com.dalbenex.smartid.myinfo.adapter;

import android.content.Context;

import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.myinfo.entity.ChangePasswordInputParam;
import com.dalbenex.smartid.myinfo.entity.ChangePasswordRequestOutInfo;
import com.dalbenex.smartid.myinfo.entity.LogoutInputParam;
import com.dalbenex.smartid.myinfo.entity.LogoutRequestOutInfo;
import com.dalbenex.smartid.network.DalbenexService;

public class MyInfoNetworkAdapter {
    private static Context mContext;
    private static String errorMessage;
    private static ChangePasswordRequestOutInfo changePasswordRequestOutInfo;
    private static LogoutRequestOutInfo logoutRequestOutInfo;

    public MyInfoNetworkAdapter(Context mContext) {
        // The application context is kept rather than the one passed in, so no Activity is held in
        // the static field; each new instance replaces the value for all users.
        this.mContext = mContext.getApplicationContext();
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Only this setter changes errorMessage; neither request method here writes it.
     */
    public static void setErrorMessage(String errorMessage) {
        MyInfoNetworkAdapter.errorMessage = errorMessage;
    }

    public static ChangePasswordRequestOutInfo getChangePasswordRequestOutInfo() {
        return changePasswordRequestOutInfo;
    }

    public static void setChangePasswordRequestOutInfo(ChangePasswordRequestOutInfo changePasswordRequestOutInfo) {
        MyInfoNetworkAdapter.changePasswordRequestOutInfo = changePasswordRequestOutInfo;
    }

    public static LogoutRequestOutInfo getLogoutRequestOutInfo() {
        return logoutRequestOutInfo;
    }

    public static void setLogoutRequestOutInfo(LogoutRequestOutInfo logoutRequestOutInfo) {
        MyInfoNetworkAdapter.logoutRequestOutInfo = logoutRequestOutInfo;
    }

    public static void requestChangePassword(String url, ChangePasswordInputParam changePasswordInputParam) {
        ChangePasswordRequestOutInfo changePasswordRequestOutInfo = DalbenexService.getInstance().getChangePasswordRequest(url, changePasswordInputParam);
        // A null reply leaves the earlier stored reply in place, so the getter may return an older
        // result, or null if no reply has been stored yet.
        if (changePasswordRequestOutInfo != null) {
            setChangePasswordRequestOutInfo(changePasswordRequestOutInfo);
        }
    }

    public static void requestLogout(LogoutInputParam logoutInputParam) {
        // Unlike requestChangePassword, the caller does not pass the endpoint; it is fixed to
        // Constant.URL_POST_LOGOUT.
        LogoutRequestOutInfo logoutRequestOutInfo = DalbenexService.getInstance().getLogoutRequest(Constant.URL_POST_LOGOUT, logoutInputParam);
        if (logoutRequestOutInfo != null) {
            setLogoutRequestOutInfo(logoutRequestOutInfo);
        }
    }


}
