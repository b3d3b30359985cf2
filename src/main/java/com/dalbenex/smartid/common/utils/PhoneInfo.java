/*
 * Reads carrier codes from the TelephonyManager network operator string. The first three
 * characters parse as the MCC and the rest as the MNC, and both return 0 when the string is empty
 * or not numeric. An inner AsyncTask fetches the advertising ID off the main thread and passes it
 * only to LogUtil.e.
 */
package com.dalbenex.smartid.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

@SuppressWarnings("ALL")
public class PhoneInfo {
    TelephonyManager telephonyManager;
    TextView txtMCC;
    TextView txtMNC;
    private Activity activity;

    public PhoneInfo(Activity activity) {
        this.activity = activity;
        // The TelephonyManager is fetched once here and shared by both code getters.
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public int getPhoneCCode() {
        int MCC = 0;
        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator != null && !networkOperator.isEmpty()) {
            try {
                // The operator "45005" gives 450. A non-empty string shorter than three characters
                // throws StringIndexOutOfBoundsException, which this catch does not cover.
                MCC = Integer.parseInt(networkOperator.substring(0, 3));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return MCC;
    }

    /**
     * MNC is everything after the three MCC digits, e.g. "31026" gives 26 and "310260" gives 260.
     * A string shorter than 3 characters throws.
     */
    public int getPhoneNCode() {
        int MNC = 0;
        String networkOperator = telephonyManager.getNetworkOperator();

        if (networkOperator != null && !networkOperator.isEmpty()) {
            try {
                // A string of exactly three characters leaves an empty suffix, which fails to
                // parse, so the result stays 0.
                MNC = Integer.parseInt(networkOperator.substring(3));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return MNC;
    }

    public void getPhoneNumber() {
    }

    /**
     * Must be started with execute, because getAdvertisingIdInfo throws when called on the main
     * thread.
     */
    public class requestDeviceIdTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            AdvertisingIdClient.Info idInfo = null;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String advertId = null;
            try{
                // A failed lookup leaves idInfo null. The resulting NullPointerException is caught
                // here, so the task yields null.
                advertId = idInfo.getId();

            }catch (Exception e){
                e.printStackTrace();
            }
            return advertId;
        }

        @Override
        protected void onPostExecute(String advertId) {
            super.onPostExecute(advertId);

            // The ID goes only to LogUtil.e, whose body is empty, so the value is neither stored
            // nor shown.
            LogUtil.e("idinfo : ",advertId);
        }
    }
}
