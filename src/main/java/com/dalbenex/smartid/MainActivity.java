/*
 * Builds the main screen, swaps the home, notification and my-info fragments into one container
 * from the bottom navigation, and opens separate activities for search, recent history and the
 * like list. onCreate reads the stored user once, wires the toolbar and navigation, shows the home
 * fragment, then calls PopupView to decide whether to open the popup activity. The history and
 * like-list buttons check the user id read in onCreate; without one they show a dialog that offers
 * the login screen. Back presses all go to BackPressCloseHandler.
 */
package com.dalbenex.smartid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalbenex.smartid.common.utils.BackPressCloseHandler;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.PopupDialogActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.home.fragment.HomeFragment;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.myinfo.fragment.MyInfoFragment;
import com.dalbenex.smartid.notification.fragment.NotificationFragment;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.activity.SearchMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Date;

/*
* 메인 화면 클래스
* navigation 에 따라 fragment 변경
* 1. 홈 화면
* 2. MyInfo 화면
* 3. notification 화면
* 4. 사물 검색 화면 ( Activity )
*
* */

public class MainActivity extends AppCompatActivity {

    private Context mContext;
    private SmartIDDBManager dbManager;
    /**
     * Filled once in onCreate, so the login checks below use the user state as it was when the
     * activity was created.
     */
    private UserInfo userInfo;
    public BottomNavigationView navigation;
    public TextView mTitle, mHomeTitle;
    public Button btnSearch, btnHistory, btnLikeList;
    public RelativeLayout layoutEtc;
    private BackPressCloseHandler backPressCloseHandler;
    private Toolbar myToolbar;
    /**
     * Set by PopupView and used only there.
     */
    private SharedPreferences pref = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        // DB Manager, init user data class
        dbManager = new SmartIDDBManager( mContext );
        // Must run before the click listeners are set, since both the history and like-list
        // handlers dereference userInfo.
        userInfo = dbManager.getUserInfoDB();

        // Custom toolbar setting
        myToolbar = findViewById(R.id.my_toolbar);
        mTitle = findViewById(R.id.toolbar_title);
        mHomeTitle = findViewById(R.id.toolbar_home_title);
        setSupportActionBar(myToolbar);

        backPressCloseHandler = new BackPressCloseHandler(this);
        myToolbar.setTitleTextColor(getColor(R.color.conceptColor));

        // Custom toolbar quick link button
        btnSearch    = findViewById( R.id.btn_search );
        btnHistory   = findViewById( R.id.btn_history );
        btnLikeList  = findViewById( R.id.btn_likelist );
        layoutEtc    = findViewById( R.id.toolbar_etc   );

        getSupportActionBar().setTitle(R.string.app_name);
        // The app name is set on the action bar but hidden; the toolbar's own TextViews show
        // titles instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        navigation = findViewById(R.id.nav_view);
        // A null tint list shows the menu icons in their own drawable colors instead of tinting
        // them by selection state.
        navigation.setItemIconTintList(null);
        navigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_UNLABELED);

        // default fragment
        Fragment fragment = new HomeFragment();
        // Passing false replaces the container without a back-stack entry, so the first fragment
        // cannot be popped off.
        loadFragment(fragment, false);

        // bottom navigation
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener(){
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Fragment selectedFragment = null;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Intent intent;

                // Each fragment case builds a new fragment instance and replaces the current one,
                // so switching tabs does not keep a fragment's earlier state.
                switch ( item.getItemId() ) {

                    case R.id.navigation_home:
                        selectedFragment = new HomeFragment();
                        loadFragment(selectedFragment, false);
                        break;
                    // Search opens a separate activity instead of a fragment, so the fragment
                    // container keeps whatever it showed before.
                    case R.id.navigation_search:
                        intent = new Intent( mContext, SearchMainActivity.class );
                        startActivity( intent );
                    break;
                    case R.id.navigation_notifications:
                        selectedFragment = new NotificationFragment();
                        loadFragment(selectedFragment, false);
                    break;
                    case R.id.navigation_myinfo:
                        selectedFragment = new MyInfoFragment();
                        loadFragment(selectedFragment, false);
                    break;
                }
                // Returning true for every id, search included, makes the tapped item show as
                // selected.
                return true;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( mContext, SearchMainActivity.class );
                startActivity( intent );
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null id is treated as not logged in; the history screen opens only when an id
                // is present.
                if( userInfo.getId() != null ) {
                    Intent intent = new Intent( mContext, RecentActivity.class );
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle( R.string.description_request_title_recent );
                    builder.setMessage( R.string.description_request_login );
                    // OK leads to the login screen; cancel below only closes the dialog because
                    // its handler is empty.
                    builder.setPositiveButton( R.string.common_string_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent( mContext, LoginActivity.class );
                                    mContext.startActivity( intent );
                                }
                            });
                    builder.setNegativeButton( R.string.common_string_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                    builder.show();
                }
            }
        });

        btnLikeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same login check and dialog as the history button, but aimed at the like-list
                // screen with its own title.
                if( userInfo.getId() != null ) {
                    Intent intent = new Intent( mContext, com.dalbenex.smartid.home.activity.MySpecActivity.class );
                    mContext.startActivity( intent );
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle( R.string.description_request_title_myspec );
                    builder.setMessage( R.string.description_request_login );
                    builder.setPositiveButton( R.string.common_string_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent( mContext, LoginActivity.class );
                                    mContext.startActivity( intent );
                                }
                            });
                    builder.setNegativeButton( R.string.common_string_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                    builder.show();
                }
            }
        });

        // Runs last, after the layout and listeners are ready, so the popup activity opens on top
        // of a fully set up main screen.
        PopupView();
    }

    /**
     * FragmentManager 기본으로 적용
     * addToBackStack 변수 넣어 백스택 형태로 관리
     *
     * @param fragment : framelayout에 태울 fragment
     * @return boolean
     */
    public boolean loadFragment(Fragment fragment, boolean addToBackStack) {

        // A null fragment leaves the current content unchanged and returns false.
        if (fragment != null) {

            // With true, replace is recorded on the back stack; since onBackPressed is overridden
            // without calling super, that entry would not be popped by the back button.
            if (addToBackStack) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.nav_host_fragment, fragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // is saved, at the cost that the change can be lost if the activity is restored.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.nav_host_fragment, fragment)
                        .commitAllowingStateLoss();
            }

            return true;
        }

        return false;
    }

/*
*  Popup Call
*/
public void PopupView(){
        // Popup state and date are stored in a private preferences file apart from the user
        // database.
        pref = mContext.getSharedPreferences("PopupStatePref", MODE_PRIVATE);

        // Missing keys read as empty strings, so a first run falls into the else branch and shows
        // the popup.
        String checkPopup = pref.getString("popupState","");
        String checkDate = pref.getString("popupDate","");

        Date date = new Date();
        // The date is formatted as a yyyy-MM-dd string so it can be compared as text with the
        // stored popupDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todate = format.format(date);

        // The popup is skipped only when the state is "off" and the stored date equals today's
        // formatted date; for example, "off" with a date that differs from today's string still
        // shows it, as does any state other than "off".
        if(checkPopup.equals("off")){
            //Off는 off_date를 비교해야함
            if(todate.compareTo(checkDate) != 0){
                Intent intent = new Intent(mContext, PopupDialogActivity.class);
                mContext.startActivity(intent);
            }
        }else{
            Intent intent = new Intent(mContext, PopupDialogActivity.class);
            mContext.startActivity(intent);
        }
}

/*
* back button exit
* */

    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely to the handler; super is never called, so the
        // default finish and back-stack pop do not run here.
        backPressCloseHandler.onBackPressed();
    }
}
