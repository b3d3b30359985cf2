/*
 * Fetches the notification list from the server and keeps the result and the last error in static
 * fields, which callers read after the request returns. The constructor must run before a request,
 * because the failure branch reads the context it stores.
 */
package com.dalbenex.smartid.notification.adapter;

import android.content.Context;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.network.DalbenexService;
import com.dalbenex.smartid.notification.entity.NotiInputParam;
import com.dalbenex.smartid.notification.entity.NotiRequestOutInfo;

public class NotificationNetworkAdapter {
	private static Context mContext;
	private static String errorMessage;
	private static NotiRequestOutInfo notiRequestOutInfo;

	public NotificationNetworkAdapter(Context context) {
		// Only the application context is kept, so the static field does not hold on to an
		// activity.
		this.mContext = context.getApplicationContext();
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public static void setErrorMessage(String errorMessage) {
		NotificationNetworkAdapter.errorMessage = errorMessage;
	}

	/**
	 * Called from a background task. A null response only sets errorMessage to an error text and leaves
	 * notiRequestOutInfo as it was.
	 */
	public static void requestNotification(NotiInputParam param) {
		NotiRequestOutInfo outInfo = DalbenexService.getInstance().getNotificationRequest(Constant.URL_GET_NOTIFICATION, param);
		if(outInfo == null) {
			// A later successful request does not clear this message.
			setErrorMessage(mContext.getResources().getString(R.string.common_unknown_error));
		} else {
			setNotiRequestOutInfo(outInfo);
		}
	}

	public static NotiRequestOutInfo getNotiRequestOutInfo() {
		return notiRequestOutInfo;
	}

	public static void setNotiRequestOutInfo(NotiRequestOutInfo notiRequestOutInfo) {
		NotificationNetworkAdapter.notiRequestOutInfo = notiRequestOutInfo;
	}
}
