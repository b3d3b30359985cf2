/*
 * Robolectric tests for sign-up: email code sending and checking, the school, major and duty
 * pickers, the join request and the server's refusals. setUp starts the stub server, reaches the
 * login screen, taps join and builds UserRegistActivity from that intent. pick and handBack
 * imitate a result round trip: pick keeps the started intent in request, and handBack hands the
 * finished picker's result back to regist under it. The dialog helpers wait for a dialog other
 * than the one shown before the click, so a dialog left over from an earlier step can't end the
 * wait.
 */
package com.dalbenex.smartid.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.activity.DutyActivity;
import com.dalbenex.smartid.regist.activity.MajorActivity;
import com.dalbenex.smartid.regist.activity.SchoolListActivity;
import com.dalbenex.smartid.regist.activity.UserRegistActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String EMAIL = "new@smartid.example";
    private StubServer server;
    private UserRegistActivity regist;
    /**
     * Set by pick and read by handBack, so every handBack must follow its own pick.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        Activity login = Stub.launchToLogin();
        login.findViewById(R.id.btn_join).performClick();
        regist = Robolectric.buildActivity(UserRegistActivity.class, Stub.nextStarted(login)).setup().get();
    }

    private String dialogText() {
        // Reads the custom dialog's text view; AlertDialogs keep their text under
        // android.R.id.message instead, as the missing-field test shows.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_text)).getText().toString();
    }

    private void sendCode(String email) throws Exception {
        ((EditText) regist.findViewById(R.id.et_email)).setText(email);
        Dialog before = ShadowDialog.getLatestDialog();
        regist.findViewById(R.id.btn_emailcode_send).performClick();
        // The text view is awaited too, so the helper doesn't return before the dialog's content
        // can be read.
        Stub.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_text) != null);
    }

    private void checkCode(String number) throws Exception {
        ((EditText) regist.findViewById(R.id.et_emailcode)).setText(number);
        Dialog before = ShadowDialog.getLatestDialog();
        regist.findViewById(R.id.btn_emailcode_check).performClick();
        // Unlike sendCode, this helper does not require the dialog to be showing, only that it is
        // new and has its text view.
        Stub.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_text) != null);
    }

    private void verifyEmail() throws Exception {
        sendCode(EMAIL);
        // The code is whatever follows the last space in the newest mail: a line ending " 482913"
        // gives "482913".
        List<String> mail = server.outbox();
        String line = mail.get(mail.size() - 1);
        checkCode(line.substring(line.lastIndexOf(' ') + 1));
        // Success is judged by the dialog showing the code-checked description text.
        assertEquals(regist.getString(R.string.description_emailcode_check), dialogText());
    }

    /** Opens the screen that a click starts for a result, lets it pick, and hands its result back. */
    private Activity pick(int viewId, Class<? extends Activity> type) throws Exception {
        regist.findViewById(viewId).performClick();
        // The intent the click started is kept so the picker's result can be delivered against it.
        request = Stub.nextStarted(regist);
        return Robolectric.buildActivity(type, request).setup().get();
    }

    private void handBack(Activity picker) throws Exception {
        // The picker sets its result before finishing, so the result code and intent are read only
        // once it is finishing; receiveResult then passes them to regist as a returned result.
        Stub.until(picker::isFinishing);
        shadowOf(regist).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void pickFromList(int viewId, Class<? extends Activity> type, int listId, String query) throws Exception {
        Activity picker = pick(viewId, type);
        ((EditText) picker.findViewById(R.id.search_bar_text)).setText(query);
        ListView list = picker.findViewById(listId);
        // The list fills only after the search answers, so the first match is clicked only once at
        // least one row exists.
        Stub.until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        handBack(picker);
    }

    /** Fills the whole form with a verified email, two duties and the terms agreed. */
    private void fillForm() throws Exception {
        verifyEmail();
        ((EditText) regist.findViewById(R.id.et_password1)).setText("newpass1");
        ((EditText) regist.findViewById(R.id.et_password2)).setText("newpass1");
        ((EditText) regist.findViewById(R.id.et_name)).setText("이새롬");
        ((RadioButton) regist.findViewById(R.id.woman)).setChecked(true);

        pickFromList(R.id.school, SchoolListActivity.class, R.id.school_list, "한빛대");
        assertEquals("한빛대학교", ((TextView) regist.findViewById(R.id.school)).getText().toString());
        Spinner fields = regist.findViewById(R.id.major_field);
        // The field spinner fills after a school is chosen, with two entries; index 1 is selected
        // before the major search below runs.
        Stub.until(() -> fields.getAdapter() != null && fields.getAdapter().getCount() == 2);
        fields.setSelection(1);
        Stub.until(() -> "공학".equals(fields.getSelectedItem()));
        pickFromList(R.id.major, MajorActivity.class, R.id.major_list, "컴퓨터");
        assertEquals("컴퓨터공학과", ((TextView) regist.findViewById(R.id.major)).getText().toString());

        Activity duty = pick(R.id.et_duty, DutyActivity.class);
        RecyclerView duties = duty.findViewById(R.id.duty_listview);
        // The duty picker shows six duties once loaded.
        Stub.until(() -> duties.getAdapter() != null && duties.getAdapter().getItemCount() == 6);
        // An explicit measure and a 1000 by 3000 layout bind holders for all six rows; without a
        // layout pass the holders for positions 1 and 4 would be null.
        duties.measure(0, 0);
        duties.layout(0, 0, 1000, 3000);
        // Positions 1 and 4 are picked, which the server later stores as ["11","21"].
        duties.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.duty).performClick();
        duties.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.duty).performClick();
        duty.findViewById(R.id.btn_complete).performClick();
        handBack(duty);

        ((CheckBox) regist.findViewById(R.id.check_terms)).setChecked(true);
        ((CheckBox) regist.findViewById(R.id.check_privacy)).setChecked(true);
    }

    @Test
    public void registrationEndsLoggedIn() throws Exception {
        fillForm();
        // Join is pressed with every field filled, after which the test expects MainActivity to
        // start with the user stored locally and on the server.
        regist.findViewById(R.id.btn_join).performClick();

        assertEquals(MainActivity.class.getName(), Stub.nextStarted(regist).getComponent().getClassName());
        assertEquals(EMAIL, new SmartIDDBManager(RuntimeEnvironment.getApplication()).getUserInfoDB().getEmail());
        // A completed join leaves the local logon state "on".
        assertEquals("on", new SmartIDDBManager(RuntimeEnvironment.getApplication()).getUserLogOnState());
        assertNotNull(server.user(EMAIL));
        assertEquals("컴퓨터공학과", server.user(EMAIL).get("major_name").getAsString());
        assertEquals("[\"11\",\"21\"]", server.user(EMAIL).get("duties").toString());
    }

    @Test
    public void refusedJoinShowsServerMessage() throws Exception {
        fillForm();
        // A copy of the demo user under the new email is added to the server's users after the
        // email was verified, so only the join itself is refused as a duplicate.
        JsonObject taken = server.user("demo@smartid.example").deepCopy();
        taken.addProperty("email", EMAIL);
        server.data.getAsJsonArray("users").add(taken);
        regist.findViewById(R.id.btn_join).performClick();

        Stub.until(() -> "이미 가입된 이메일입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused join starts no activity.
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void schoolAndMajorSearchesAskOnceAfterAPause() throws Exception {
        server.reset();
        ActivityController<SchoolListActivity> schools = Robolectric.buildActivity(SchoolListActivity.class).setup();
        // Each picker is paused and resumed before searching; the request list at the end shows
        // this sends no second request.
        schools.pause().resume();
        search(schools.get(), R.id.school_list, "새솔", 1);

        ActivityController<MajorActivity> majors = Robolectric.buildActivity(MajorActivity.class, majorRequest()).setup();
        majors.pause().resume();
        search(majors.get(), R.id.major_list, "공학과", 2);

        // Exactly one GET per picker, the major one with the school code and field code from
        // majorRequest in its path.
        assertEquals(List.of("GET /schools", "GET /majors/U/fields/20"), server.requests());
    }

    @Test
    public void schoolAndMajorFiltersWidenAgain() throws Exception {
        ListView schools = search(Robolectric.buildActivity(SchoolListActivity.class).setup().get(), R.id.school_list, "대학교", 3);
        // Filtering "새솔" leaves 1 row and then "한빛" leaves 2, more than the previous result, so
        // each filter runs over the full list rather than the last result.
        assertEquals(1, filter(schools, "새솔"));
        assertEquals(2, filter(schools, "한빛"));

        ListView majors = search(Robolectric.buildActivity(MajorActivity.class, majorRequest()).setup().get(), R.id.major_list, "공학과", 2);
        assertEquals(1, filter(majors, "컴퓨터"));
        assertEquals(2, filter(majors, "공학"));
    }

    private static Intent majorRequest() {
        // The school code and field code here are the values that appear in the major request path
        // asserted above.
        return new Intent().putExtra("school_code", "U").putExtra("code", "20");
    }

    /** Types a query into a picker's search bar and waits for its list to show the results. */
    private static ListView search(Activity picker, int listId, String query, int count) throws Exception {
        ((EditText) picker.findViewById(R.id.search_bar_text)).setText(query);
        ListView list = picker.findViewById(listId);
        // The exact expected count is awaited, then Stub.settle() runs before the list is returned
        // and filtered again.
        Stub.until(() -> list.getAdapter().getCount() == count);
        Stub.settle();
        return list;
    }

    /** Filters a list as its text filter does and answers how many rows it then shows. */
    private static int filter(ListView list, String text) throws Exception {
        // A one-element array lets the filter's completion callback, a lambda, set a flag the wait
        // can read.
        boolean[] done = new boolean[1];
        ((Filterable) list.getAdapter()).getFilter().filter(text, count -> done[0] = true);
        Stub.until(() -> done[0]);
        // The count is read only after the filter has reported completion.
        return list.getAdapter().getCount();
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        sendCode(EMAIL);
        // A wrong code shows the mismatch text and leaves the email field enabled.
        checkCode("000000x");

        assertEquals("인증번호가 일치하지 않습니다.", dialogText());
        assertTrue(regist.findViewById(R.id.et_email).isEnabled());
    }

    @Test
    public void formMissingAFieldShowsItsAlert() throws Exception {
        // Everything but the school, major, duties and terms is filled, and the first missing item
        // reported is the school.
        verifyEmail();
        ((EditText) regist.findViewById(R.id.et_password1)).setText("newpass1");
        ((EditText) regist.findViewById(R.id.et_password2)).setText("newpass1");
        ((EditText) regist.findViewById(R.id.et_name)).setText("이새롬");
        ((RadioButton) regist.findViewById(R.id.man)).setChecked(true);

        regist.findViewById(R.id.btn_join).performClick();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(regist.getString(R.string.toast_message_check_school),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A form stopped by the alert sends nothing, so the server has no user under the new
        // email.
        assertEquals(null, server.user(EMAIL));
    }

    @Test
    public void registeredEmailGetsNoCode() throws Exception {
        // An already registered email gets the refusal text in the dialog and no mail in the
        // outbox.
        sendCode("demo@smartid.example");

        assertEquals("이미 가입된 이메일입니다.", dialogText());
        assertTrue(server.outbox().isEmpty());
    }
}
