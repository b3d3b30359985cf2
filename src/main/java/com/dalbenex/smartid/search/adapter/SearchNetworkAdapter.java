/*
 * Keeps the latest search response, keyword response and error message in static fields shared by
 * all callers. Each static request method calls DalbenexService, which returns its result
 * directly, then stores either that result or an error string read from resources. A constructor
 * call must come first, because it sets the static context the error path reads. Callers then read
 * results through the static getters.
 */
package com.dalbenex.smartid.search.adapter;

import android.content.Context;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.network.DalbenexService;
import com.dalbenex.smartid.search.entity.KeywordRequestOutInfo;
import com.dalbenex.smartid.search.entity.SearchInputParam;
import com.dalbenex.smartid.search.entity.SearchRequestOutInfo;

public class SearchNetworkAdapter {
    /**
     * Set only by the constructor to the application context, and later constructions overwrite
     * it.
     */
    private static Context mContext;
    private static SearchRequestOutInfo searchRequestOutInfo;
    private static KeywordRequestOutInfo keywordRequestOutInfo;
    private static String errorMessage;

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String _errorMessage) {
        errorMessage = _errorMessage;
    }

    public static SearchRequestOutInfo getSearchRequestOutInfo() {
        return searchRequestOutInfo;
    }

    public static void setSearchRequestOutInfo(SearchRequestOutInfo _searchRequestOutInfo) {
        searchRequestOutInfo = _searchRequestOutInfo;
    }

    public static KeywordRequestOutInfo getKeywordRequestOutInfo() {
        return keywordRequestOutInfo;
    }

    public static void setKeywordRequestOutInfo(KeywordRequestOutInfo _keywordRequestOutInfo) {
        keywordRequestOutInfo = _keywordRequestOutInfo;
    }

    public SearchNetworkAdapter(Context context) {
        // Taking the application context keeps the static field from holding a reference to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * On a null result, errorMessage gets the error text and the previous search result is kept. A success
     * does not clear errorMessage, so an earlier error message stays.
     */
    public static void requestSearch(String url, SearchInputParam params) {
        SearchRequestOutInfo outInfo = DalbenexService.getInstance().getSearchRequest(url, params);

        if (outInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setSearchRequestOutInfo(outInfo);
        }
    }

    public static void requestKeyword(BaseCommonParam params) {
        // Uses the fixed keyword URL constant. It handles null like requestSearch: the error text
        // is set, the earlier keyword result is kept, and an earlier error message is not cleared
        // on success.
        KeywordRequestOutInfo outInfo = DalbenexService.getInstance().getKeywordRequest(Constant.URL_GET_KEYWORD, params);

        if(outInfo == null) {
            setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
        } else {
            setKeywordRequestOutInfo(outInfo);
        }
    }
}
