/*
 * Lets the user pick interest duties and returns them to the calling screen. On create it loads
 * the stored user and starts a task that fetches duty groups. The task flattens each group into a
 * section row followed by its duty rows and shows them in a two-column grid. The complete button
 * collects the rows marked as selected. It then either asks the user to choose or finishes with
 * RESULT_OK and the chosen names and ids.
 */
package com.dalbenex.smartid.regist.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.adapter.DutyListAdapter;
import com.dalbenex.smartid.regist.adapter.RegistNetworkAdapter;
import com.dalbenex.smartid.regist.entity.DutyCustomInfo;
import com.dalbenex.smartid.regist.entity.DutyInfo;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class DutyActivity extends AppCompatActivity {
	private Context mContext;
	private SmartIDDBManager dbManager = null;
	private UserInfo userInfo;

	private DutyListAdapter mAdapter;
	private ArrayList<DutyInfo> dutyList;
	private ArrayList<DutyInfo> sectionList;
	/**
	 * Flat list handed to DutyListAdapter by reference; the complete button reads the selection
	 * flags from these same entries.
	 */
	private ArrayList<DutyCustomInfo> dutyCustomList;

	private RecyclerView mListView;
	private Button btnComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duty);

		mContext = this;
		dbManager = new SmartIDDBManager(mContext);
		userInfo = dbManager.getUserInfoDB();

		dutyList = new ArrayList<>();
		sectionList = new ArrayList<>();
		dutyCustomList = new ArrayList<>();

		btnComplete = findViewById(R.id.btn_complete);
		mListView = findViewById(R.id.duty_listview);

		new requestDutyTask().execute();

		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String duty = "";
				ArrayList<String> duty_list = new ArrayList<>();

				// Only rows whose isSelect is "Y" count; null and any other value are skipped.
				for(int i=0; i<dutyCustomList.size(); i++) {
					if (dutyCustomList.get(i).getIsSelect() != null) {
						if (dutyCustomList.get(i).getIsSelect().equals("Y")) {
							// Each selected name adds " name, ", so names A and B build " A,  B,
							// ".
							duty += " " + dutyCustomList.get(i).getName() + ", ";
							duty_list.add(dutyCustomList.get(i).getId());
						}
					}
				}
				// With nothing selected, an alert is shown and the screen stays open.
				if (duty_list.size() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
					alert.setMessage("관심직무를 선택해 주세요.");
					alert.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.show();
				} else {
					// Drops the trailing ", ", so " A,  B, " becomes " A,  B". The list is
					// non-empty here, so the string has at least three characters.
					duty = duty.substring(0, duty.length() - 2);
					Bundle bundle = new Bundle();
					bundle.putString("duty", duty);
					// The ids are in the same order as the names in the duty string.
					bundle.putStringArrayList("duty_id", duty_list);
					Intent intent = new Intent(mContext, UserRegistActivity.class);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class requestDutyTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String... strings) {

			BaseCommonParam inputParam = new BaseCommonParam();
			// Only the connect id is sent for this request.
			inputParam.setConnect_id(userInfo.getConnect_id());

			RegistNetworkAdapter.requestDuty(inputParam);

			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);

			// RegistNetworkAdapter holds the response in a static field; it is read here on the
			// main thread after doInBackground has finished.
			ArrayList<DutyInfo> dutyInfo = RegistNetworkAdapter.getDutyRequestOutInfo().getData();

			for(int i=0; i<dutyInfo.size(); i++) {
				// A group with no child duties is left out completely, including its header.
				if(!dutyInfo.get(i).getDuties().isEmpty()) {
					DutyCustomInfo section = new DutyCustomInfo();
					section.setId(dutyInfo.get(i).getDuty_id());
					section.setName(dutyInfo.get(i).getDuty_name());
					section.setOrder_num(dutyInfo.get(i).getOrder_num());
					// Group rows are marked "Y" as sections, and their children are marked "N".
					section.setIsSection("Y");

					dutyCustomList.add(section);

					for(int j=0; j<dutyInfo.get(i).getDuties().size(); j++) {
						DutyCustomInfo duty = new DutyCustomInfo();
						duty.setId(dutyInfo.get(i).getDuties().get(j).getDuty_id());
						duty.setName(dutyInfo.get(i).getDuties().get(j).getDuty_name());
						duty.setOrder_num(dutyInfo.get(i).getDuties().get(j).getOrder_num());
						duty.setIsSection("N");

						dutyCustomList.add(duty);
					}
				}
			}

			GridLayoutManager gm = new GridLayoutManager(mContext, 2);
			mListView.setLayoutManager(gm);
			mAdapter = new DutyListAdapter(mContext, dutyCustomList);
			mListView.setAdapter(mAdapter);

			// Rows of view type 0 span both columns, and every other row takes one column, so two
			// sit side by side.
			gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					switch (mAdapter.getItemViewType(position)) {
						case 0: return 2;
						default: return 1;
					}
				}
			});
		}
	}
}
