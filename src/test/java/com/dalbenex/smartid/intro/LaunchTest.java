/*
 * Launches IntroActivity against the server data and checks where it leads. By default it goes on
 * to LoginActivity, with the connect id saved in the local database. It shows the force-update
 * alert when the server's minimum version is above the app's. It shows an alert that closes the
 * app when the server gives no answer.
 */
package com.dalbenex.smartid.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchReachesLoginAndStoresConnectId() throws Exception {
        StubServer server = Stub.server();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Intro finishes itself once it has started the next screen.
        Stub.until(intro::isFinishing);

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        UserInfo user = new SmartIDDBManager(RuntimeEnvironment.getApplication()).getUserInfoDB();
        // The connect id stored locally must be one the server has recorded.
        assertNotNull(server.connect(user.getConnect_id()));
    }

    @Test
    public void minimumVersionIsComparedPartByPart() throws Exception {
        StubServer server = Stub.server();
        // The default 6.1.3 lets the launch pass. As text, 6.1.10 sorts before 6.1.3, so the
        // force-update alert appears only if each dotted part is compared as a number, 10 above 3.
        server.data.addProperty("min_version", "6.1.10");
        server.data.addProperty("max_version", "6.1.10");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(intro.getString(R.string.description_app_version_force_update_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Nothing is started while the update alert is up.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void launchWithoutServerShowsAlertAndFinishes() throws Exception {
        Stub.server();
        Stub.offline(() -> {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            Stub.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Stub.until(intro::isFinishing);
            assertEquals(null, shadowOf(intro).getNextStartedActivity());
            return null;
        });
    }
}
