/*
 * Builds the "my info" tab of the hosting MainActivity: it reads the stored user record once,
 * chooses between a welcome header and a login prompt, wires the shortcut buttons and fills a
 * RecyclerView menu whose entries depend on whether a user id is stored. Menu clicks are
 * dispatched by list position alone, so the order in which onCreateView adds items must match the
 * switch in the item click listener. onResume restyles the activity's shared title bar and bottom
 * navigation each time the tab becomes visible. Logout runs in requestLogoutTask, which wraps a
 * network call between showProgress and dismissProgress. On success it deletes the local user
 * record and restarts from the intro screen.
 */
package com.dalbenex.smartid.myinfo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.MySpecActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.myinfo.activity.ChangePasswordActivity;
import com.dalbenex.smartid.myinfo.activity.PushSetActivity;
import com.dalbenex.smartid.myinfo.adapter.MyInfoAdapter;
import com.dalbenex.smartid.myinfo.adapter.MyInfoNetworkAdapter;
import com.dalbenex.smartid.myinfo.entity.LogoutInputParam;
import com.dalbenex.smartid.myinfo.entity.MyInfo;
import com.dalbenex.smartid.notification.fragment.NotificationFragment;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MyInfoFragment extends Fragment {

    /**
     * Host activity as a Context, set in onCreateView and used for intents, dialogs and toasts, so
     * every listener below assumes the fragment is still attached.
     */
    private Context mContext = null;
    /**
     * The same host cast to MainActivity to reach its title views, navigation menu, window and
     * loadFragment; the cast throws ClassCastException if this fragment is placed in any other
     * activity.
     */
    private MainActivity mainContext;
    /**
     * Spinner dialog used only during logout; it is built non-cancelable, so only dismissProgress
     * closes it.
     */
    private ProgressDialog progDialog = null;
    private SmartIDDBManager dbManager = null;
    /**
     * Snapshot of the stored user, read once per onCreateView. A non-null id counts as logged in
     * for the buttons and the menu. It is not reloaded in onResume, so the screen reflects the
     * state at view creation.
     */
    private UserInfo userInfo;

    private LinearLayout btnMySpec;
    private LinearLayout btnRecent;
    private LinearLayout btnNoti;
    private Button       btnKakao;
    private RecyclerView mListView;
    /**
     * Menu entries in display order; the item click switch maps positions 0 to 8 onto exactly this
     * order.
     */
    private ArrayList<MyInfo> myInfoItemList;
    /**
     * Scratch reference, reassigned to a fresh MyInfo before each entry is added, so no two list
     * slots share an object.
     */
    private MyInfo myInfo;
    private TextView txWelcome;
    private TextView txLogin;
    private TextView txUserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myinfo, container, false);

        mContext = getActivity();
        mainContext = (MainActivity)getActivity();
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        txWelcome = view.findViewById(R.id.user_welcome);
        txLogin = view.findViewById(R.id.user_login);
        mListView = view.findViewById(R.id.myinfo_listview);
        btnMySpec = view.findViewById(R.id.btn_myspec);
        btnRecent = view.findViewById(R.id.btn_recent);
        btnNoti = view.findViewById(R.id.btn_notification);
        btnKakao = view.findViewById(R.id.btn_kakao);

        // The header decides by the stored name, not the id, whether to show the welcome text or
        // the tappable login prompt.
        if(userInfo.getName() == null) {

            txWelcome.setVisibility(View.GONE);
            txLogin.setVisibility(View.VISIBLE);

            // The cast requires the TextView to hold spannable text, otherwise it throws
            // ClassCastException. Both spans cover indexes 11 up to but not including 14, three
            // characters, so the layout string needs at least 14 characters or setSpan throws.
            Spannable text = (Spannable)txLogin.getText();
            text.setSpan(new UnderlineSpan(), 11, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), 11, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            txLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            txLogin.setVisibility(View.GONE);
            txWelcome.setVisibility(View.VISIBLE);
        }

        // Both shortcut buttons are gated on the stored id: with one they open their screen
        // directly, without one they show a dialog whose OK opens login and whose Cancel only
        // closes it.
        btnMySpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(userInfo.getId() != null) {

                    Intent intent = new Intent(mContext, MySpecActivity.class);
                    mContext.startActivity(intent);

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.description_request_title_myspec);
                    builder.setMessage(R.string.description_request_login);
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();
                }
            }
        });

        btnRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(userInfo.getId() != null) {

                    Intent intent = new Intent(mContext, RecentActivity.class);
                    startActivity(intent);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.description_request_title_recent);
                    builder.setMessage(R.string.description_request_login);
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();
                }

            }
        });

        btnNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the notification tab through the host's loadFragment instead of the bottom
                // navigation. Because of that, the icons of navigation items 2 and 3 are switched
                // by hand so the notification tab appears selected.
                NotificationFragment newFragment = new NotificationFragment();

                mainContext.loadFragment(newFragment, true);

                mainContext.navigation.getMenu().getItem(2).setIcon(R.drawable.ic_tab_noti_on);
                mainContext.navigation.getMenu().getItem(3).setIcon(R.drawable.ic_tab_myinfo_off);
            }
        });

        /*
         * 비로그인 시/ 로그인 시
         */
        myInfoItemList = new ArrayList<>();

        // Position 0 is present in both states but changes role: login when no id is stored,
        // password change when one is.
        if(userInfo.getId() == null)
        {
            myInfo = new MyInfo();
            myInfo.setIcon(R.drawable.test_my1);
            myInfo.setText("로그인");
            myInfoItemList.add(myInfo);

        } else {

            myInfo = new MyInfo();
            myInfo.setIcon(R.drawable.test_password);
            myInfo.setText("비밀번호 변경");
            myInfoItemList.add(myInfo);
        }

        /*
         * 공통 항목
         */
        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my2);
        myInfo.setText("알림 설정");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my3);
        myInfo.setText("앱 공유");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my4);
        myInfo.setText("앱 리뷰 및 평가");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my5);
        myInfo.setText("이용약관");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my6);
        myInfo.setText("개인정보 처리방침");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my7);
        myInfo.setText("오픈소스 라이센스");
        myInfoItemList.add(myInfo);

        myInfo = new MyInfo();
        myInfo.setIcon(R.drawable.test_my8);
        myInfo.setText("버전 정보");
        myInfoItemList.add(myInfo);

        /*
         * 로그인 시 항목
         */
        if(userInfo.getId() != null) {

            myInfo = new MyInfo();
            myInfo.setIcon(R.drawable.test_my9);
            myInfo.setText("로그아웃");
            myInfoItemList.add(myInfo);
        }

        // Vertical, non-reversed layout, so adapter position matches top-to-bottom order on
        // screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        MyInfoAdapter adapter = new MyInfoAdapter(mContext, myInfoItemList);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // The position, not the item text, selects the action. For example, a tap on
                // position 7 shows the version whether or not a user is stored, since position 0
                // is filled in both states.
                switch(position) {

                    case 0:{
                        // Mirrors the two roles of position 0 built above: password change for a
                        // stored id, login otherwise.
                        if(userInfo.getId() != null) {

                            Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                            mContext.startActivity(intent);

                        } else {

                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                        break;
                    }

                    case 1: {

                        Intent intent = new Intent(mContext, PushSetActivity.class);
                        mContext.startActivity(intent);

                        break;
                    }
                    case 2: {

                        // Plain-text share wrapped in a chooser, so the user picks the target app
                        // on each tap rather than a remembered default.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "현명한 대학생활, 오늘도 아이캠펑하세요.\nhttp://www.app-site.example/download.html");
                        Intent chooser = Intent.createChooser(intent, "공유하기");
                        mContext.startActivity(chooser);

                        break;
                    }

                    case 3: {

                        // The market scheme asks an installed store app to open this package's
                        // page. startActivity throws ActivityNotFoundException when no app handles
                        // the scheme.
                        Uri uri = Uri.parse("market://details?id="+"com.dalbenex.smartid");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        break;
                    }
                    case 4: {

                        // Passes the page address and screen title as the url and title extras of
                        // a Bundle attached to the WebViewActivity intent.
                        Bundle bnd = new Bundle();
                        bnd.putString("url", "http://app-site.example/agreement/agreement.html");
                        bnd.putString("title", "이용약관");

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bnd);
                        mContext.startActivity(intent);

                        break;
                    }
                    case 5: {

                        Bundle bnd = new Bundle();
                        bnd.putString("url", "http://app-site.example/agreement/policy.html");
                        bnd.putString("title", "개인정보 처리방침");

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bnd);
                        mContext.startActivity(intent);

                        break;
                    }

                    case 6: {

                        // The title is set through the library's static setter before launch, so
                        // the license list screen shows it.
                        OssLicensesMenuActivity.setActivityTitle("오픈소스 라이센스 이용고지");

                        mContext.startActivity( new Intent(mContext, OssLicensesMenuActivity.class));

                        break;
                    }

                    case 7: {


                        String version = "";
                        try {
                            // versionName comes from the PackageManager entry for this app's own
                            // package. If the lookup throws NameNotFoundException, only the stack
                            // trace is printed and no toast appears.
                            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                            Toast.makeText(mContext, "현재 앱 버전은 " + version + " 입니다.", Toast.LENGTH_SHORT).show();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        break;
                    }

                    case 8: {

                        // Logout asks for confirmation first. The dialog is dismissed before the
                        // task starts, so the progress spinner is the only dialog left on screen.
                        if(userInfo.getId() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(mContext.getResources().getText(R.string.description_check_logout));
                            builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // A new task instance is created per confirmation, since a
                                    // single AsyncTask instance can be executed only once.
                                    new requestLogoutTask().execute();
                                }
                            });
                            builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(R.string.text_logout);
                            builder.setMessage(R.string.description_request_login);
                            builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            builder.show();
                        }

                        break;
                    }

                    default: {

                    }
                }

            }
        });

        // Opens a fixed external address with ACTION_VIEW and leaves the choice of handling app to
        // the system.
        btnKakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://pf.kakao.com/_sVixkxd"));
                mContext.startActivity(intent);

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the home-screen title and shows the generic title area with this tab's name. The
        // search, history and like buttons belong to other tabs and are hidden here.
        mainContext.mHomeTitle.setVisibility(View.GONE);

        mainContext.layoutEtc.setVisibility(View.VISIBLE);
        mainContext.mTitle.setVisibility(View.VISIBLE);
        mainContext.mTitle.setText("마이캠펑");
        mainContext.btnSearch.setVisibility(View.GONE);
        mainContext.btnHistory.setVisibility(View.GONE);
        mainContext.btnLikeList.setVisibility(View.GONE);

        // Items 0, 2 and 3 get fixed icons or selectors so this tab reads as current; item 1 is
        // left as the navigation already set it.
        mainContext.navigation.getMenu().getItem(0).setIcon(R.drawable.ic_tab_home_off);
        mainContext.navigation.getMenu().getItem(2).setIcon(R.drawable.ic_tab_noti_selector);
        mainContext.navigation.getMenu().getItem(3).setIcon(R.drawable.ic_tab_myinfo_selector);
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE on the host window so taps cannot reach the
     * screen. Each call needs a matching dismissProgress, the only place the flag is cleared.
     */
    private void showProgress() {

        progDialog.show();
        mainContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void dismissProgress() {

        progDialog.dismiss();
        mainContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Runs the logout request off the main thread; the String and Integer type parameters are not
     * used, and the Long result is fixed.
     */
    private class requestLogoutTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Long doInBackground(String... params) {
            // The returned value stays 0. onPostExecute reads the outcome from
            // MyInfoNetworkAdapter instead of from this result.
            long result = 0;

            LogoutInputParam param = new LogoutInputParam();

            // The three identifiers come from the user snapshot taken in onCreateView, not from a
            // fresh database read.
            param.setUser_id(userInfo.getId());
            param.setUid(userInfo.getUid());
            param.setConnect_id(userInfo.getConnect_id());

            MyInfoNetworkAdapter.requestLogout(param);


            return result;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // Compares the response code kept by the network adapter after requestLogout with
            // Constant.HTTP_OK_CODE. StringUtils.equals returns false for a null code instead of
            // throwing, so a missing code takes the failure branch.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, MyInfoNetworkAdapter.getLogoutRequestOutInfo().getCode())) {

                // Deleting the local record first means the next launch finds no stored user and
                // starts logged out.
                dbManager.deleteUserInfoDB();

                Toast.makeText(mContext, mContext.getResources().getText(R.string.toast_message_logout_complete), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(mContext, IntroActivity.class);
                // Starts the intro screen with FLAG_ACTIVITY_CLEAR_TOP, then finishes the main
                // activity and ends the process, so on success nothing after these calls takes
                // effect.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                mainContext.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());

            } else {
                // On failure the message from the same response is shown and the stored user
                // record is kept, so the user stays logged in.
                Toast.makeText(mContext, MyInfoNetworkAdapter.getLogoutRequestOutInfo().getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Closes the spinner and clears the touch block that showProgress set in onPreExecute.
            dismissProgress();
        }
    }
}
