/*
 * Robolectric tests for the my-info tab, password change, the push switch, logout, the
 * notification list and the user-info content provider, each run against the stub server that
 * Stub.server() starts. The helpers build on one another. myInfo taps the bottom navigation and
 * hands back the settings list once it has an adapter. shownRow scrolls a row in so its view
 * holder exists. row clears earlier started intents, taps a row and returns the intent that tap
 * started, so each assertion sees only its own intent. pushed feeds a message straight to the
 * messaging service and reads the notification manager's shadow.
 */
package com.dalbenex.smartid.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.common.utils.FireBaseMessagingService;
import com.dalbenex.smartid.database.SmartIDContentProvider;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.MySpecActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.myinfo.activity.ChangePasswordActivity;
import com.dalbenex.smartid.myinfo.activity.PushSetActivity;
import com.dalbenex.smartid.notification.fragment.NotificationFragment;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    /**
     * Both the list view and its adapter are awaited, because the tab's fragment is only created
     * after the click and the adapter is attached later; reading rows before that would meet null.
     */
    private static RecyclerView myInfo(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navigation_myinfo).performClick();
        Stub.until(() -> main.findViewById(R.id.myinfo_listview) != null);
        RecyclerView rows = main.findViewById(R.id.myinfo_listview);
        Stub.until(() -> rows.getAdapter() != null);
        return rows;
    }

    /** The row at a position, scrolled into view. */
    private static View shownRow(RecyclerView rows, int position) throws InterruptedException {
        // RecyclerView only binds holders for rows in view, so far positions such as 8 (logout)
        // need the scroll before findViewHolderForAdapterPosition stops returning null.
        rows.scrollToPosition(position);
        Stub.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a tap on a row starts. */
    private static Intent row(MainActivity main, RecyclerView rows, int position) throws Exception {
        // Dropping what was started before the click means nextStarted returns this tap's intent,
        // not one queued earlier by the activity's own launch or a previous row.
        Stub.dropStarted(main);
        shownRow(rows, position).performClick();
        return Stub.nextStarted(main);
    }

    /**
     * Returns the first notification shown for one pushed message, or null when the service showed
     * none.
     */
    private static Notification pushed(String title) throws Exception {
        FireBaseMessagingService service = Robolectric.buildService(FireBaseMessagingService.class).create().get();
        // Only the title is checked by callers; the content value just fills the message.
        service.onMessageReceived(new RemoteMessage.Builder("dalbenex@fcm.example")
                .addData("title", title).addData("content", "내용").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Cancelling after reading leaves the manager empty for the next call, so a notification
        // from an earlier push can't be returned at index 0 when a later push is suppressed.
        manager.cancelAll();
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Row 0 is the password row, as the first test asserts, and the activity is built from that
     * row's intent so it gets whatever extras the tap put there. The three fields are filled and
     * submitted, and the activity is handed back for the caller to check toasts or finishing.
     */
    private static ChangePasswordActivity changePassword(String now, String first, String second) throws Exception {
        MainActivity main = Stub.mainLoggedIn();
        Intent opened = row(main, myInfo(main), 0);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, opened).setup().get();
        ((EditText) change.findViewById(R.id.et_nowpw)).setText(now);
        ((EditText) change.findViewById(R.id.et_changepw1)).setText(first);
        ((EditText) change.findViewById(R.id.et_changepw2)).setText(second);
        change.findViewById(R.id.btn_complete).performClick();
        return change;
    }

    @Test
    public void myInfoRowsOpenWhatTheyName() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        RecyclerView rows = myInfo(main);
        // Nine rows for a logged-in user, in this order; the row indexes used below (0 to 8)
        // follow this list.
        assertEquals(List.of("비밀번호 변경", "알림 설정", "앱 공유", "앱 리뷰 및 평가", "이용약관", "개인정보 처리방침",
                "오픈소스 라이센스", "버전 정보", "로그아웃"), Stub.texts(rows, R.id.myinfo_title));

        assertEquals(ChangePasswordActivity.class.getName(), row(main, rows, 0).getComponent().getClassName());
        assertEquals(PushSetActivity.class.getName(), row(main, rows, 1).getComponent().getClassName());
        // The share row goes through a chooser, so its action is checked instead of a component.
        assertEquals(Intent.ACTION_CHOOSER, row(main, rows, 2).getAction());
        assertEquals("market://details?id=com.dalbenex.smartid", row(main, rows, 3).getDataString());
        Intent terms = row(main, rows, 4);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("이용약관", terms.getStringExtra("title"));
        assertEquals("개인정보 처리방침", row(main, rows, 5).getStringExtra("title"));
        // The licence screen is built from row 6's intent to check that it really opens, with its
        // title and a library list whose first entry starts with "AndroidX".
        OssLicensesMenuActivity licences = Robolectric.buildActivity(OssLicensesMenuActivity.class, row(main, rows, 6)).setup().get();
        assertEquals("오픈소스 라이센스 이용고지", licences.getTitle().toString());
        // The library list is taken as the first child of the activity's content view.
        ListView libraries = (ListView) ((ViewGroup) licences.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(libraries.getAdapter().getItem(0).toString().startsWith("AndroidX"));
        // Row 7 starts nothing and only shows a toast with the version, so it is clicked through
        // shownRow rather than row.
        shownRow(rows, 7).performClick();
        assertEquals("현재 앱 버전은 6.1.3 입니다.", ShadowToast.getTextOfLatestToast());

        assertEquals(MySpecActivity.class.getName(), Stub.open(main, R.id.btn_myspec).getClass().getName());
        assertEquals(RecentActivity.class.getName(), Stub.open(main, R.id.btn_recent).getClass().getName());
        main.findViewById(R.id.btn_notification).performClick();
        // The notification button swaps the fragment in the nav host instead of starting an
        // activity, so the test waits on the fragment manager.
        Stub.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof NotificationFragment);
    }

    @Test
    public void loggedOutMyInfoShowsTheLoginLink() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        RecyclerView rows = myInfo(main);

        // Logged out, the list has eight rows against nine when logged in, and the first title is
        // the login entry rather than the password change.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("로그인", Stub.texts(rows, R.id.myinfo_title).get(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_welcome).getVisibility());
        assertEquals(LoginActivity.class.getName(), Stub.open(main, R.id.user_login).getClass().getName());
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() throws Exception {
        StubServer server = Stub.server();
        ChangePasswordActivity change = changePassword("demo1234", "fresh567", "fresh567");

        // The change completes after the server answers, so the test waits for the activity to
        // finish before reading any stored password.
        Stub.until(change::isFinishing);
        // The new password must reach both the stub server's user record and the local user-info
        // database.
        assertEquals("fresh567", server.user("demo@smartid.example").get("password").getAsString());
        assertEquals("fresh567", new SmartIDDBManager(RuntimeEnvironment.getApplication()).getUserInfoDB().getPassword());
        // A fresh IntroActivity moving on to MainActivity, not LoginActivity as after logout
        // below, shows the stored new password is accepted at start-up.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Stub.nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void badNewPasswordsAreCaughtAndAWrongOldOneRefused() throws Exception {
        StubServer server = Stub.server();
        ChangePasswordActivity change = changePassword("demo1234", "fresh567", "fresh568");
        // The toast is read with no wait, so mismatched confirmations are caught on the device
        // before any request.
        assertEquals(change.getString(R.string.toast_message_check_password_sync), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.et_changepw1)).setText("a b");
        ((EditText) change.findViewById(R.id.et_changepw2)).setText("a b");
        // A new password holding a space fails the format check and shows the password-type toast.
        change.findViewById(R.id.btn_complete).performClick();
        assertEquals(change.getString(R.string.toast_message_check_password_type), ShadowToast.getTextOfLatestToast());

        ((EditText) change.findViewById(R.id.et_nowpw)).setText("wrong12");
        ((EditText) change.findViewById(R.id.et_changepw1)).setText("fresh567");
        ((EditText) change.findViewById(R.id.et_changepw2)).setText("fresh567");
        // Only a wrong current password gets as far as the server, whose refusal arrives later,
        // hence the wait on the toast.
        change.findViewById(R.id.btn_complete).performClick();
        Stub.until(() -> "현재 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The server's password is still the old one after the refusal.
        assertEquals("demo1234", server.user("demo@smartid.example").get("password").getAsString());
    }

    @Test
    public void pushSwitchDecidesWhetherAPushIsShown() throws Exception {
        Stub.server();
        // With no setting saved yet, a push is shown.
        assertTrue(pushed("기본") != null);
        PushSetActivity settings = Robolectric.buildActivity(PushSetActivity.class).setup().get();
        Switch toggle = settings.findViewById(R.id.push_switch);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        // Turning the switch off writes "off" under "pushState" in the "pref" preferences, and the
        // next push then shows nothing.
        assertEquals("off", settings.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("pushState", ""));
        assertNull(pushed("꺼짐"));

        toggle.setChecked(true);
        Notification shown = pushed("켜짐");
        assertEquals("켜짐", shown.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the shown notification starts IntroActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void logoutDeletesTheUserAndStartsAgainAtLogin() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        RecyclerView rows = myInfo(main);
        Stub.dropStarted(main);

        // Row 8 is logout, which first asks for confirmation in an AlertDialog.
        shownRow(rows, 8).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is pressed inside Stub.asksForExit, whose answer must be true, and
        // the test waits until MainActivity finishes.
        assertTrue(Stub.asksForExit(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Stub.until(main::isFinishing);
            return null;
        }));
        // After logout the stored user has no id.
        assertNull(new SmartIDDBManager(RuntimeEnvironment.getApplication()).getUserInfoDB().getId());
        Intent restart = Stub.nextStarted(main);
        // An IntroActivity built from the intent that logout started leads to LoginActivity.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, restart).setup().get();
        assertEquals(LoginActivity.class.getName(), Stub.nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void notificationsListTheServersMessagesAndOpenTheirSpec() throws Exception {
        Stub.server();
        // The notification list is opened logged out, so it needs no login.
        MainActivity main = Stub.mainLoggedOut();
        main.findViewById(R.id.navigation_notifications).performClick();
        Stub.until(() -> main.findViewById(R.id.noti_listview) != null
                && ((RecyclerView) main.findViewById(R.id.noti_listview)).getAdapter() != null);
        RecyclerView messages = main.findViewById(R.id.noti_listview);

        // The list shows the server's three messages in this order, and each date text is ten
        // characters long.
        assertEquals(List.of("새 공모전 소식", "장학금 모집 안내", "마감 임박"), Stub.texts(messages, R.id.title));
        assertEquals(10, Stub.texts(messages, R.id.date).get(0).length());
        // The wait for position 1 ensures both rows are bound before either is clicked.
        Stub.until(() -> messages.findViewHolderForAdapterPosition(1) != null);
        Stub.dropStarted(main);
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first message opens a spec detail screen and the second a web view, so the item's
        // target depends on the message.
        assertEquals(SpecDetailActivity.class.getName(), Stub.nextStarted(main).getComponent().getClassName());
        messages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(WebViewActivity.class.getName(), Stub.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void providerKeepsTheUserThatTheManagerWrites() throws Exception {
        // No stub server is started here: rows are written through SmartIDDBManager and read back
        // through the provider's URI.
        SmartIDDBManager db = new SmartIDDBManager(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setEmail("demo@smartid.example");
        user.setLogon_state("off");
        db.insertUserInfoDB(user);
        UserInfo update = new UserInfo();
        // The update carries only an id, yet the email and logon state read back below survive it,
        // and the single row count shows it changes the existing row rather than adding one.
        update.setId("1");
        db.updateUserInfoDB(update);

        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SmartIDContentProvider.TABLE_USER_INFO_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("1", rows.getString(rows.getColumnIndex("ID")));
            assertEquals("demo@smartid.example", rows.getString(rows.getColumnIndex("EMAIL")));
            assertEquals("off", rows.getString(rows.getColumnIndex("LOGON_STATE")));
        }
        // After deleteUserInfoDB the manager reads back a user with no id.
        db.deleteUserInfoDB();
        assertNull(db.getUserInfoDB().getId());
    }
}
