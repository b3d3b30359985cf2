/*
 * Tests the login screen against StubServer. setUp gives each test fresh server data and a
 * LoginActivity reached through launch; start fills in the email and password and taps start.
 * Results are checked through the next started activity, toasts, dialogs, the local database via
 * db(), and the server's outbox of sent mail. Cases cover a seed login, preview mode, password
 * recovery by mail, re-login at launch with the stored account, input checks, and server refusals.
 */
package com.dalbenex.smartid.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.login.dialog.FindPasswordDialog;
import com.dalbenex.smartid.regist.activity.UserRegistActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import org.junit.Before;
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
public class LoginTest {

    /**
     * Recreated for each test in setUp; tests edit its users and read its outbox.
     */
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Runs after the server is set up, so the launch to login uses this test's data.
        login = Stub.launchToLogin();
    }

    private void start(String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_start).performClick();
    }

    private static SmartIDDBManager db() {
        // A new manager per call, so each read reflects what the app has stored so far.
        return new SmartIDDBManager(RuntimeEnvironment.getApplication());
    }

    private void toastShows(String text) throws InterruptedException {
        Stub.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void seedUserLogsInAndIsStored() throws Exception {
        // The surrounding spaces and capitals are dropped: the stored email is trimmed and
        // lowercased.
        start(" Demo@SmartID.example ", "demo1234");

        assertEquals(MainActivity.class.getName(), Stub.nextStarted(login).getComponent().getClassName());
        UserInfo user = db().getUserInfoDB();
        assertEquals("1", user.getId());
        assertEquals("u-demo-0001", user.getUid());
        assertEquals("demo@smartid.example", user.getEmail());
        assertEquals("demo1234", user.getPassword());
        // The log-on state is on after a successful login.
        assertEquals("on", db().getUserLogOnState());
    }

    @Test
    public void previewOpensMainLoggedOut() throws Exception {
        login.findViewById(R.id.preview).performClick();

        assertEquals(MainActivity.class.getName(), Stub.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Preview stores no user, so the stored id stays null.
        assertNull(db().getUserInfoDB().getId());
    }

    @Test
    public void foundPasswordIsMailedAndLogsIn() throws Exception {
        login.findViewById(R.id.find_password).performClick();
        FindPasswordDialog dialog = (FindPasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("demo@smartid.example");
        dialog.findViewById(R.id.btn_confirm).performClick();

        // The mail must be sent, and a new dialog other than the find-password one must be
        // showing, before the password is read.
        Stub.until(() -> !server.outbox().isEmpty() && ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog().isShowing());
        List<String> mail = server.outbox();
        // The new password is the mail's last word, after the final space.
        String password = mail.get(0).substring(mail.get(0).lastIndexOf(' ') + 1);
        start("demo@smartid.example", password);
        assertEquals(MainActivity.class.getName(), Stub.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void launchLogsInAgainWithStoredAccount() throws Exception {
        start("demo@smartid.example", "demo1234");
        // Consumes the Main intent, so the next check reads only Intro's.
        Stub.nextStarted(login);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With the account stored, Intro logs in and goes straight to Main.
        assertEquals(MainActivity.class.getName(), Stub.nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void launchWithRefusedStoredAccountGoesOnToLogin() throws Exception {
        start("demo@smartid.example", "demo1234");
        Stub.nextStarted(login);
        // Changing the password on the server makes the stored one fail at the next launch.
        server.user("demo@smartid.example").addProperty("password", "changed1");

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Stub.nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void malformedEmailOrPasswordIsCaughtOnDevice() throws Exception {
        // An address without a dotted domain gets the email-form toast; a password containing a
        // space gets the password-type toast.
        start("demo@smartid", "demo1234");
        toastShows(login.getString(R.string.toast_message_check_email_form));

        start("demo@smartid.example", "de mo");
        toastShows(login.getString(R.string.toast_message_check_password_type));
        // Neither case starts an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        start("demo@smartid.example", "wrong123");

        // The toast shows the server's message text, and the log-on state stays off.
        toastShows("이메일 또는 비밀번호가 일치하지 않습니다.");
        assertEquals("off", db().getUserLogOnState());
    }

    @Test
    public void unknownEmailOffersRegistration() throws Exception {
        start("new@smartid.example", "pass1234");

        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens registration, carrying the typed email as the email extra.
        Intent next = Stub.nextStarted(login);
        assertEquals(UserRegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new@smartid.example", next.getStringExtra("email"));
    }

    @Test
    public void findPasswordForUnknownEmailShowsServerMessage() throws Exception {
        login.findViewById(R.id.find_password).performClick();
        FindPasswordDialog dialog = (FindPasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("nobody@smartid.example");
        dialog.findViewById(R.id.btn_confirm).performClick();

        // The server's refusal message is shown and no mail is sent.
        toastShows("가입되지 않은 이메일입니다.");
        assertTrue(server.outbox().isEmpty());
    }
}
