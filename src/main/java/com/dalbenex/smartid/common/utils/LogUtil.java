/*
 * Offers v, d, e and i logging methods whose bodies are empty, so every call discards its tag and
 * message.
 */
package com.dalbenex.smartid.common.utils;

public class LogUtil {

    public static void v(String tag, String message){
    }
    public static void d(String tag, String message){
    }
    public static void e(String tag, String message){
    }
    public static void i(String tag, String message){
    }

}
