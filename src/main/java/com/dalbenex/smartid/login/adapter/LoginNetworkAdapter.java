/*
 * Runs the login-related server calls through the DalbenexService singleton and keeps the last
 * result of each in static fields. Callers invoke a request method, then read the matching static
 * getter. Each request posts its input object to a fixed Constant URL and stores the returned
 * object only when it is not null. All state is static, so every instance and caller shares the
 * same results and error message. A result stays until a later non-null reply replaces it.
 */
package com.dalbenex.smartid.login.adapter;

import android.content.Context;

import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;
import com.dalbenex.smartid.login.entity.EmailAvailableRequestOutInfo;
import com.dalbenex.smartid.login.entity.FindPasswordInputParam;
import com.dalbenex.smartid.login.entity.FindPasswordRequestOutInfo;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.network.DalbenexService;

public class LoginNetworkAdapter {
	private static Context mContext;

    private static String errorMessage;
    private static EmailAvailableRequestOutInfo emailAvailableRequestOutInfo;
    private static LoginRequestOutInfo loginRequestOutInfo;
    private static FindPasswordRequestOutInfo findPasswordRequestOutInfo;


	/**
	 * The constructor only records the application context in the shared static field; the request
	 * methods and getters are static and need no instance.
	 */
	public LoginNetworkAdapter(Context parent) {
		mContext = parent.getApplicationContext();
	}

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String errorMessage) {
        LoginNetworkAdapter.errorMessage = errorMessage;
    }

    public static EmailAvailableRequestOutInfo getEmailAvailableRequestOutInfo() {
        return emailAvailableRequestOutInfo;
    }

    public static void setEmailAvailableRequestOutInfo(EmailAvailableRequestOutInfo emailAvailableRequestOutInfo) {
        LoginNetworkAdapter.emailAvailableRequestOutInfo = emailAvailableRequestOutInfo;
    }

    public static LoginRequestOutInfo getLoginRequestOutInfo() {
        return loginRequestOutInfo;
    }

    public static void setLoginRequestOutInfo(LoginRequestOutInfo loginRequestOutInfo) {
        LoginNetworkAdapter.loginRequestOutInfo = loginRequestOutInfo;
    }

    public static FindPasswordRequestOutInfo getFindPasswordRequestOutInfo() {
        return findPasswordRequestOutInfo;
    }

    public static void setFindPasswordRequestOutInfo(FindPasswordRequestOutInfo findPasswordRequestOutInfo) {
        LoginNetworkAdapter.findPasswordRequestOutInfo = findPasswordRequestOutInfo;
    }



    /**
     * A null reply from getEmailAvailable leaves the previous emailAvailableRequestOutInfo in
     * place, or null if no call has returned a result yet. So a caller may read an older result
     * after a call that returned nothing; requestLogin and requestFindPassword behave the same
     * way.
     */
    public static void requestEmailAvailable(String method, EmailAvailableInputParam content) {
        EmailAvailableRequestOutInfo tempInfo = DalbenexService.getInstance().getEmailAvailable(Constant.URL_POST_EMAIL_AVAILABLE, content);
        if (tempInfo != null) {
            setEmailAvailableRequestOutInfo(tempInfo);
        }
    }

    public static void requestLogin(String method, LoginInputParam content) {
        LoginRequestOutInfo tempInfo = DalbenexService.getInstance().getLoginRequest(Constant.URL_POST_LOGIN, content);
        if (tempInfo != null) {
            setLoginRequestOutInfo(tempInfo);
        }
    }

    public static void requestFindPassword(String method, FindPasswordInputParam content) {
        FindPasswordRequestOutInfo tempInfo = DalbenexService.getInstance().getFindPasswordRequest(Constant.URL_POST_FIND_PASSWORD, content);
        if (tempInfo != null) {
            setFindPasswordRequestOutInfo(tempInfo);
        }
    }


}
