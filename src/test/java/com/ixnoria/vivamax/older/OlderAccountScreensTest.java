/*
 * Tests account screens against the API server. Each test signs in, gets MainActivity through
 * OlderRun.main, and opens a screen on the settings tab. A screen opens either through
 * ProfileListFragment.onContentClick with a string-resource key or by starting its fragment
 * directly. Each test then checks both the shown text and the server state the screen changes.
 * Activities a screen starts are taken from the shadow's started-intent queue, and some are then
 * built from that intent with Robolectric.buildActivity. The QR-code test builds
 * ScanQRCodeLoginActivity on its own and signs in twice, once by an activation code redeemed from
 * another session and once by e-mail.
 */
package com.ixnoria.vivamax.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.DeleteAccountSuccessActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.ParentalControlActivity;
import com.ixnoria.vivamax.activity.ScanQRCodeLoginActivity;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.dialog.DeleteAccountDialog;
import com.ixnoria.vivamax.fragment.SettingFragment;
import com.ixnoria.vivamax.fragment.setting.ChangePasswordFragment;
import com.ixnoria.vivamax.fragment.setting.DeviceManagementFragment;
import com.ixnoria.vivamax.fragment.setting.EditAccountFragment;
import com.ixnoria.vivamax.fragment.setting.MySubscriptionFragment;
import com.ixnoria.vivamax.fragment.setting.ProfileListFragment;
import com.ixnoria.vivamax.fragment.setting.SharePlanFragment;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.State;

/**
 * The dormant account screens, opened through ProfileListFragment.onContentClick with their keys, the older ones
 * (replaced by web pages, or from the TV version) started on the settings tab of MainActivity, and the QR-code
 * sign-in screen, all against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {

    /**
     * Polls until OlderRun.inSettings finds a fragment of the type and the screen description
     * contains every given text. It then looks the fragment up again to return it. With no texts
     * it only waits for the fragment, and it fails through waitFor if the screen never appears.
     */
    private static <T extends androidx.fragment.app.Fragment> T shown(MainActivity main, Class<T> type, String... texts) {
        AppRun.waitFor(() -> {
            if (OlderRun.inSettings(main, type) == null) return false;
            String screen = AppRun.describe(main);
            for (String t : texts) if (!screen.contains(t)) return false;
            return true;
        });
        return OlderRun.inSettings(main, type);
    }

    @Test
    public void parentalControlShowsTheServersPin() {
        // signIn returns the server-side account, whose profile JSON the test edits in place
        // before MainActivity starts.
        State.Account account = AppRun.signIn("pc@example.com");
        account.profile.addProperty("parentalControlPin", "1357");
        MainActivity main = OlderRun.main();
        ProfileListFragment profile = OlderRun.settingsTab(main);
        // Waits until the app's stored profile carries the server's PIN before opening the screen,
        // so the boxes are checked against that value.
        AppRun.waitFor(() -> "1357".equals(((ProfileBean) SPUtils.getObject("profile")).getParentalControlPin()));
        profile.onContentClick(R.string.parental_control_pin);
        ParentalControlActivity pin = AppRun.next(main);
        int[] boxes = {R.id.et_pin1, R.id.et_pin2, R.id.et_pin3, R.id.et_pin4};
        // Each box holds one digit: box i gets "1357".substring(i, i + 1), so box 2 shows "5".
        for (int i = 0; i < 4; i++) assertEquals("1357".substring(i, i + 1), ((TextView) pin.findViewById(boxes[i])).getText().toString());
        pin.findViewById(R.id.tv_change_pin).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later check does not see it
        // again.
        Intent change = shadowOf(pin).getNextStartedActivity();
        assertEquals(ChangeOrResetPinActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(pin.getString(R.string.change_pin_title), change.getStringExtra("title"));

        // Change: the new PIN under "Enter new PIN", the current one under "Enter current PIN", then save.
        ChangeOrResetPinActivity changing = Robolectric.buildActivity(ChangeOrResetPinActivity.class, change).setup().get();
        assertEquals(changing.getString(R.string.enter_current_pin), ((TextView) changing.findViewById(R.id.tv_digit_pin2)).getText().toString());
        int[] all = {R.id.et_pin1, R.id.et_pin2, R.id.et_pin3, R.id.et_pin4, R.id.et_pin5, R.id.et_pin6, R.id.et_pin7, R.id.et_pin8};
        // All eight boxes are filled from "24681357": the first four get "2468" (the new PIN) and
        // the last four get "1357" (the current one). Saving must therefore leave 2468 on the
        // server.
        for (int i = 0; i < 8; i++) ((TextView) changing.findViewById(all[i])).setText("24681357".substring(i, i + 1));
        changing.findViewById(R.id.btn_save).performClick();
        // Checks the server's copy of the profile, not the app's cache.
        AppRun.waitFor(() -> "2468".equals(account.profile.get("parentalControlPin").getAsString()));
    }

    @Test
    public void mySubscriptionWithoutAPlanOffersToSubscribe() {
        AppRun.signIn("ms@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).onContentClick(R.string.my_subscription);
        // Waits for both the heading and the subscribe button's text, which show the account has
        // no plan.
        MySubscriptionFragment subscription = shown(main, MySubscriptionFragment.class, "My subscription", "Subscribe now");
        subscription.getView().findViewById(R.id.btn_subscribe).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionChooseChannelActivity.class.getName(), choose.getComponent().getClassName());
        // The subscribe button passes the "Default" channel to the channel chooser.
        assertEquals("Default", choose.getStringExtra("channel"));
    }

    @Test
    public void changePasswordSendsTheResetMail() {
        AppRun.signIn("cp@example.com");
        // Also registers the address with FirebaseAuth before MainActivity starts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cp@example.com", "secret1");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).onContentClick(R.string.change_password);
        ChangePasswordFragment change = shown(main, ChangePasswordFragment.class, "cp@example.com");
        change.getView().findViewById(R.id.btn_send_email).performClick();
        // Success shows a confirmation naming the account's address.
        AppRun.waitFor(() -> AppRun.describe(main).contains("We have sent an email to cp@example.com."));
    }

    @Test
    public void sharePlanShowsItsTitleAndGoesBack() {
        AppRun.signIn("sp@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).onContentClick(R.string.max_plan_share);
        SharePlanFragment share = shown(main, SharePlanFragment.class, main.getString(R.string.max_plan_share));
        share.getView().findViewById(R.id.ib_back).performClick();
        // Back pops SharePlanFragment and leaves ProfileListFragment on the tab.
        AppRun.waitFor(() -> OlderRun.inSettings(main, SharePlanFragment.class) == null && OlderRun.inSettings(main, ProfileListFragment.class) != null);
    }

    @Test
    public void editAccountSavesToTheServerAndDeletesTheAccount() {
        State.Account account = AppRun.signIn("ea@example.com");
        // The FirebaseAuth password "secret1" is the one the password dialog later accepts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ea@example.com", "secret1");
        MainActivity main = OlderRun.main();
        // Starts the fragment on the tab directly, without a content key.
        OlderRun.settingsTab(main).start(EditAccountFragment.newInstance());
        EditAccountFragment edit = shown(main, EditAccountFragment.class, "ea@example.com", "Edit account");
        edit.getView().findViewById(R.id.delete_account).performClick();
        // The screen description lists the dialog by its class name in brackets.
        AppRun.waitFor(() -> AppRun.describe(main).contains("[DeleteAccountDialog]"));
        // The delete dialog is found under the tag "Manage Account" in the edit fragment's parent
        // manager.
        DeleteAccountDialog delete = (DeleteAccountDialog) edit.getParentFragmentManager().findFragmentByTag("Manage Account");
        assertTrue(AppRun.describe(main).contains("ea@example.com"));
        delete.getDialog().findViewById(R.id.tv_delete_my_account).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("[PwdVerificationDialogFragment]"));
        // The password dialog is tagged "DeleteAccountDialog" in the delete dialog's parent
        // manager.
        DialogFragment wrong = (DialogFragment) delete.getParentFragmentManager().findFragmentByTag("DeleteAccountDialog");
        assertFalse(AppRun.describe(main).contains("Incorrect password"));
        ((EditText) wrong.getDialog().findViewById(R.id.et_password)).setText("wrong12");
        wrong.getDialog().findViewById(R.id.btn_done).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("Incorrect password"));
        DialogFragment password = (DialogFragment) delete.getParentFragmentManager().findFragmentByTag("DeleteAccountDialog");
        // After the wrong password, that tag resolves to a different dialog instance that is
        // showing, so the retry happens in a new dialog.
        assertTrue(password != wrong && password.getDialog().isShowing());
        ((EditText) password.getDialog().findViewById(R.id.et_password)).setText("secret1");
        password.getDialog().findViewById(R.id.btn_done).performClick();
        // Deletion is confirmed on the server, by the account's uid.
        AppRun.waitFor(() -> AppRun.server().state.account(account.uid) == null);
        DeleteAccountSuccessActivity done = AppRun.next(main);
        assertTrue(AppRun.describe(done).contains("Your account has been deleted."));
        done.findViewById(R.id.btn_continue).performClick();
        // Continue clears the stored profile, then starts MainActivity.
        assertNull(SPUtils.getObject("profile"));
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceManagementListsAndRemovesTheServersDevices() {
        State.Account account = AppRun.signIn("dm@example.com");
        // Two devices, keyed by serial number, are placed straight into the server account before
        // the screen loads.
        for (String[] d : new String[][]{{"robolectric", "This phone"}, {"tv-42", "Living room TV"}}) {
            JsonObject device = new JsonObject();
            device.addProperty("serialNo", d[0]);
            device.addProperty("deviceName", d[1]);
            device.addProperty("deviceType", "Android");
            device.addProperty("userId", account.uid);
            account.devices.put(d[0], device);
        }
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(DeviceManagementFragment.newInstance());
        DeviceManagementFragment devices = shown(main, DeviceManagementFragment.class, "This phone", "Living room TV");
        RecyclerView list = devices.getView().findViewById(R.id.rv_device);
        // Removes row 1, which the later waits expect to be the "tv-42" device named "Living room
        // TV".
        list.getChildAt(1).findViewById(R.id.ib_remove).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("[DeleteDeviceDialogFragment]"));
        // The confirmation dialog is tagged "delete device".
        DialogFragment confirm = (DialogFragment) devices.getParentFragmentManager().findFragmentByTag("delete device");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        // The server drops the device first, then the row leaves the screen.
        AppRun.waitFor(() -> !account.devices.containsKey("tv-42"));
        AppRun.waitFor(() -> !AppRun.describe(main).contains("Living room TV"));
    }

    @Test
    public void oldSettingsShowsTheServersSystemInfoAndTestsTheSpeed() {
        AppRun.signIn("st@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(SettingFragment.build());
        SettingFragment settings = shown(main, SettingFragment.class, "127.0.0.1", "PH");
        View test = settings.getView().findViewById(R.id.btn_test_speed);
        test.performClick();
        // The button stays unclickable while the speed test runs and becomes clickable when it
        // ends. The unit then shows Kbps, Mbps or Gbps.
        assertFalse(test.isClickable());
        AppRun.waitFor(test::isClickable);
        TextView unit = settings.getView().findViewById(R.id.tv_speed_unit);
        assertTrue(unit.getVisibility() == View.VISIBLE && unit.getText().toString().matches("[KMG]bps"));
    }

    @Test
    public void qrCodeLoginShowsAndPollsItsCodeAndLogsInByEmail() {
        AppRun.server();
        State state = AppRun.server().state;
        ScanQRCodeLoginActivity qr = Robolectric.buildActivity(ScanQRCodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeLoginActivity.class)).setup().get();
        TextView code = qr.findViewById(R.id.tv_code);
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // Waits for a six-character code and a drawn QR image.
        AppRun.waitFor(() -> code.getText().length() == 6 && image.getDrawable() != null);
        // The phone, signed in, redeems the code on the activation page; the next poll signs the screen in.
        State.Account phone = state.accountForIdToken("idtoken:qr1:qr@example.com", true);
        // The phone redeems the shown code using a session opened for its own account.
        assertEquals(200, OlderRun.post("/v1/viva/activation/code/" + code.getText(), "{}", state.openSession(phone, "phone").token));
        // Advances the main looper four seconds so the screen's polling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppRun.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals("qrCodeLogin", shadowOf(qr).getNextStartedActivity().getStringExtra("qrCodeLogin"));
        // The stored session token now belongs to the phone's account.
        assertEquals(phone, state.accountForToken((String) SPUtils.get("session_token", "")));
        assertEquals("qrCodeLogin", SPUtils.get("loginType", ""));

        // The e-mail tab signs in with the account's password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mail@example.com", "secret1");
        // The server account is built from the Firebase user's uid and address, so both refer to
        // the same user.
        State.Account mail = state.accountForIdToken("idtoken:" + FirebaseAuth.getInstance().getCurrentUser().getUid() + ":mail@example.com", true);
        // Signs out so the e-mail tab must sign in with the password itself.
        FirebaseAuth.getInstance().signOut();
        ((TabLayout) qr.findViewById(R.id.tablayout)).getTabAt(1).select();
        ((EditText) qr.findViewById(R.id.et_email)).setText("mail@example.com");
        ((EditText) qr.findViewById(R.id.et_password)).setText("secret1");
        // Submits with an ENTER key event on the confirm button, not a click.
        qr.findViewById(R.id.btn_comfirm).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mail, state.accountForToken((String) SPUtils.get("session_token", "")));
        // The stored login type records which route signed the app in.
        assertEquals("emailLogin", SPUtils.get("loginType", ""));
    }
}
