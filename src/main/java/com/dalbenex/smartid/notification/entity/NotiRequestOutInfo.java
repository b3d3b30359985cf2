/*
 * Response for the notification list: metadata such as the source URL, plus the list of
 * notification entries.
 */
package com.dalbenex.smartid.notification.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class NotiRequestOutInfo extends BaseCommonInfo {
	private MetaInfo meta;
	private ArrayList<NotiInfo> data;

	public MetaInfo getMeta() {
		return meta;
	}

	public void setMeta(MetaInfo meta) {
		this.meta = meta;
	}

	public ArrayList<NotiInfo> getData() {
		return data;
	}

	public void setData(ArrayList<NotiInfo> data) {
		this.data = data;
	}
}
