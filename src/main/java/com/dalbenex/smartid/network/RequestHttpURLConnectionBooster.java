package com.dalbenex.smartid.network;

/**
 * The same connection, marked as a booster request by Dalbenex-Boost-YN "Y".
 */
public class RequestHttpURLConnectionBooster extends RequestHttpURLConnection {

    @Override
    protected String boostYn() {
        return "Y";
    }
}
