/*
 * Sends the app's initialization request and keeps the outcome in static fields that all callers
 * share. The constructor must run first, because requestInit reads the stored context to fetch the
 * error text when the service returns null. Otherwise the response object is stored for
 * getInitRequestOutInfo to return.
 */
package com.dalbenex.smartid.intro.adapter;

import android.content.Context;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.intro.entity.InitInputParam;
import com.dalbenex.smartid.intro.entity.InitRequestOutInfo;
import com.dalbenex.smartid.network.DalbenexService;

public class IntroNetworkAdapter {

    private static Context mContext = null;

    private static String errorMessage;

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String errorMessage) {
        IntroNetworkAdapter.errorMessage = errorMessage;
    }

    //초기화 요청 응답 정보
    private static InitRequestOutInfo initRequestOutInfo;

    public static InitRequestOutInfo getInitRequestOutInfo() {
        return initRequestOutInfo;
    }

    public static void setInitRequestOutInfo(InitRequestOutInfo initRequestOutInfo) {
        IntroNetworkAdapter.initRequestOutInfo = initRequestOutInfo;
    }

    public IntroNetworkAdapter(Context context) {
        // Keeps the application context rather than the passed one, since it lives in a static
        // field.
        mContext = context.getApplicationContext();
    }

    public static void requestInit(InitInputParam initInputParam){

        // 출력 파라미터 세팅
        InitRequestOutInfo data = DalbenexService.getInstance().getInitRequest(Constant.URL_GET_INIT, initInputParam);
        if(data != null){
            setInitRequestOutInfo(data);
        } else {
            // A null response is the only failure case checked here.
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        }
    }



}
