/*
 * Shows the user's notifications inside MainActivity. When the view is created, it loads the
 * stored user and starts a background task that requests the first 30 notifications. Back on the
 * main thread, the task reads the static result from NotificationNetworkAdapter. If that result's
 * code equals HTTP_OK_CODE, it fills a vertical RecyclerView with dividers. onResume adjusts
 * MainActivity's header and tab icon for this screen.
 */
package com.dalbenex.smartid.notification.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.notification.adapter.NotificationAdapter;
import com.dalbenex.smartid.notification.adapter.NotificationNetworkAdapter;
import com.dalbenex.smartid.notification.entity.NotiInfo;
import com.dalbenex.smartid.notification.entity.NotiInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class NotificationFragment extends Fragment {
	private Context mContext = null;
	private MainActivity mainContext;
	private SmartIDDBManager dbManager = null;
	private UserInfo userInfo;

	private TextView txUserName;
	private RecyclerView mListView;

	private NotiInfo myInfo;
	private ArrayList<NotiInfo> myInfoItemList;

	public NotificationFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);

		mContext = getActivity();
		dbManager = new SmartIDDBManager(mContext);
		// userInfo must be set before the task starts, because doInBackground reads its connect id
		// and user id.
		userInfo = dbManager.getUserInfoDB();

		mListView = view.findViewById(R.id.noti_listview);

		// The hosting activity must be a MainActivity, or this cast throws; onResume relies on its
		// public header views.
		mainContext = (MainActivity) getActivity();

		new requestNotificationTask().execute();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the home title and the search, history and like-list buttons. Shows the title area
		// with this screen's title and switches the first tab's icon to its off state.
		mainContext.mHomeTitle.setVisibility(View.GONE);
		mainContext.layoutEtc.setVisibility(View.VISIBLE);
		mainContext.mTitle.setVisibility(View.VISIBLE);
		mainContext.mTitle.setText("알림");
		mainContext.btnSearch.setVisibility(View.GONE);
		mainContext.btnHistory.setVisibility(View.GONE);
		mainContext.btnLikeList.setVisibility(View.GONE);
		mainContext.navigation.getMenu().getItem(0).setIcon(R.drawable.ic_tab_home_off);
	}

	private class requestNotificationTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String... strings) {

			NotiInputParam inputParam = new NotiInputParam();
			inputParam.setConnect_id(userInfo.getConnect_id());
			inputParam.setUser_id(userInfo.getId());
			// Asks for the first page only: offset 0 with at most 30 rows.
			inputParam.setRowcount("30");
			inputParam.setOffset("0");

			NotificationNetworkAdapter.requestNotification(inputParam);

			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// When the result is null or its code differs, nothing is attached and the list stays
			// empty.
			if(NotificationNetworkAdapter.getNotiRequestOutInfo() != null
					&& StringUtils.equals(Constant.HTTP_OK_CODE, NotificationNetworkAdapter.getNotiRequestOutInfo().getCode())) {

				String source_url = NotificationNetworkAdapter.getNotiRequestOutInfo().getMeta().getSource_url();
				// The items are copied into a new list, so the adapter does not share the
				// response's own list.
				myInfoItemList = new ArrayList<>();

				for (NotiInfo item : NotificationNetworkAdapter.getNotiRequestOutInfo().getData()) {
					myInfoItemList.add(item);
				}

				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
				DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
				// Each row gets a thin border drawable as its separator.
				dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_border_f1f1f1_top));
				mListView.addItemDecoration(dividerItemDecoration);
				mListView.setLayoutManager(layoutManager);
				// The source URL from the response metadata goes to the adapter, which passes it
				// to every screen it opens.
				NotificationAdapter mAdapter = new NotificationAdapter(mContext, myInfoItemList, source_url);
				mListView.setAdapter(mAdapter);
			}
		}
	}
}
