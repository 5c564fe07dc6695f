/*
 * Drives each account job through real activities under Robolectric against the in-process API
 * server, then checks three things: the screens, the server's State (accounts, devices, sessions,
 * otps) and what SPUtils stores. Tests seed accounts with AccountRun.account and move between
 * screens with AppRun.next, which builds the activity the previous one started last. Network calls
 * run on other threads, so results are awaited with AppRun.waitFor or waitForText rather than read
 * at once. The private helpers at the end pick dates, fill the six OTP boxes, look accounts up on
 * the server, and post requests as another device.
 */
package com.ixnoria.vivamax.activity;

import static com.ixnoria.vivamax.activity.AccountRun.logIn;
import static com.ixnoria.vivamax.activity.AccountRun.logInScreen;
import static com.ixnoria.vivamax.activity.AccountRun.tap;
import static com.ixnoria.vivamax.activity.AccountRun.type;
import static com.ixnoria.vivamax.activity.AccountRun.waitForStart;
import static com.ixnoria.vivamax.activity.AccountRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import apiserver.State;

/** The account jobs, each from the launcher intent through the app's screens against the API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AccountJobsTest {

    /**
     * The ANDROID_ID that AppRun.server() stores for the app; the tests expect the app's device
     * under this key in an account's devices map.
     */
    private static final String SERIAL = "5f2b7c1d9e8a4b03";

    @Test
    public void signUpRegistersLogsInAndAddsBirthdayAndGender() {
        // This account already exists, so the first Continue, made with this same email, is
        // expected to show error_message_tip.
        AccountRun.account("taken@example.com", "secret1", "Taken");
        UserOperateActivity welcome = AccountRun.welcome();
        AccountRun.tapLink(welcome.findViewById(R.id.tv_sign_up), "Sign up now");
        CreateAccountActivity create = AppRun.next(welcome);

        // The first-name tip must be absent before any typing; the whitespace-only input below
        // must bring it, so blanks count as empty.
        assertFalse(AppRun.describe(create).contains("Please enter your first name"));
        type(create, R.id.et_first_name, "  ");
        assertEquals(View.VISIBLE, create.findViewById(R.id.tv_first_name_tip).getVisibility());
        assertTrue(AppRun.describe(create).contains("Please enter your first name"));
        // Typing and then clearing makes the field empty after an edit, which must give the
        // empty-address tip rather than the format tip.
        type(create, R.id.et_email, "x");
        type(create, R.id.et_email, "");
        waitForText(create, R.id.tv_email_tip, "Please enter your email address");
        type(create, R.id.et_email, "nina@example");
        waitForText(create, R.id.tv_email_tip, "Please enter a valid email address");
        type(create, R.id.et_password, "123");
        waitForText(create, R.id.tv_pwd_tip, "Password must be at least 6 characters");
        // A two-digit number must be refused as a mobile number.
        type(create, R.id.et_mobile, "12");
        waitForText(create, R.id.tv_mobile_tip, "Invalid mobile number");

        type(create, R.id.et_first_name, "Nina");
        type(create, R.id.et_email, "taken@example.com");
        type(create, R.id.et_password, "secret1");
        type(create, R.id.et_mobile, "9171234567");
        // With every field valid, ticking checkbox01 must mark Continue selected, the state the
        // test reads as enabled.
        tap(create, R.id.checkbox01);
        assertTrue(create.findViewById(R.id.btn_continue).isSelected());
        tap(create, R.id.btn_continue);
        // The refusal arrives from a network call, so the test waits on the tip's visibility
        // rather than checking it at once.
        AppRun.waitFor(() -> create.findViewById(R.id.error_message_tip).getVisibility() == View.VISIBLE);

        // Only the email changes; the other fields keep the valid values typed above.
        type(create, R.id.et_email, "nina@example.com");
        tap(create, R.id.btn_continue);
        assertEquals("InformationFieldsActivity", waitForStart(create));
        // accountOf throws when the server has no such account, so this line also asserts that the
        // registration reached the server.
        State.Account nina = accountOf("nina@example.com");
        assertEquals("Nina", nina.displayName);
        // The ten digits typed as the mobile number are expected on the server with a +63 prefix.
        assertEquals("+639171234567", nina.mobileNumber);
        assertTrue(nina.devices.containsKey(SERIAL));
        assertEquals("nina@example.com", ((ProfileBean) SPUtils.getObject("profile")).getEmail());

        InformationFieldsActivity info = AppRun.next(create);
        // January 1 of the year seventeen years back must show the birth-date tip and keep
        // Continue unselected.
        pickBirthday(info, Calendar.getInstance().get(Calendar.YEAR) - 17, 0, 1);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_date_of_birth_tip).getVisibility());
        assertFalse(info.findViewById(R.id.btn_continue).isSelected());
        // Calendar months count from 0, so month 4 is May, hence the 1990-05-20 expected on the
        // server below.
        pickBirthday(info, 1990, 4, 20);
        tap(info, R.id.cb_female);
        tap(info, R.id.btn_continue);
        assertEquals("SubscriptionChooseChannelActivity", waitForStart(info));
        // Ticking cb_female must store the gender as "F" in the account's profile.
        assertEquals("F", nina.profile.get("gender").getAsString());
        assertTrue(nina.profile.get("birthday").getAsString().startsWith("1990-05-20"));
    }

    @Test
    public void logInShowsTheTwoRefusalsThenSignsInWithTheProfile() {
        AccountRun.account("lea@example.com", "secret1", "Lea");
        LogInActivity login = logInScreen();
        // An unknown email and a wrong password must give different messages, so the two refusals
        // are told apart.
        logIn(login, "nobody@example.com", "secret1");
        waitForText(login, R.id.tv_error_tip, "No account found. Please sign up.");
        logIn(login, "lea@example.com", "wrong12");
        waitForText(login, R.id.tv_error_tip, "Incorrect password");

        logIn(login, "lea@example.com", "secret1");
        assertEquals("SubscriptionChooseChannelActivity", waitForStart(login));
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        assertEquals("Lea", profile.getDisplayname());
        // The stored profile's uid must equal the uid of the server session that the stored
        // session_token opens.
        assertEquals(AppRun.server().state.session((String) SPUtils.get("session_token", "")).uid, profile.getUid());
        assertTrue(accountOf("lea@example.com").devices.containsKey(SERIAL));
    }

    @Test
    public void overTheDeviceLimitADeviceIsRemovedAndTheLogInFinishes() throws Exception {
        State.Account max = AccountRun.account("max@example.com", "secret1", "Max");
        // The limit is set directly on the server state, before any log-in, so one device fills
        // it.
        max.deviceLimit = 1;
        // Another device logs in first and takes the only slot; its idToken is built from this
        // account's uid and email.
        post("/v1/viva/login", "{\"idToken\":\"idtoken:" + max.uid + ":max@example.com\",\"serialNo\":\"tv-1\","
                + "\"deviceId\":\"tv-1\",\"deviceName\":\"Living room TV\",\"deviceType\":\"AndroidTV\",\"modelNo\":\"TV\"}");
        LogInActivity login = logInScreen();
        logIn(login, "max@example.com", "secret1");
        // The app's own log-in then exceeds the limit and must open DeviceActivity instead of the
        // channel screen.
        assertEquals("DeviceActivity", waitForStart(login));
        DeviceActivity devices = AppRun.next(login);
        // After this first confirmation the list must show one device, the TV posted above, with
        // Continue still unselected.
        AccountRun.tapInDialog(devices, "remove device", R.id.btn_confirm);
        RecyclerView list = devices.findViewById(R.id.rv_device);
        AppRun.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Living room TV", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertFalse(devices.findViewById(R.id.btn_continue).isSelected());

        // Removing the TV through its row button and confirming must empty the server's device
        // set; only then does Continue become selected.
        list.getChildAt(0).findViewById(R.id.ib_remove).performClick();
        AccountRun.tapInDialog(devices, "remove device", R.id.btn_confirm);
        AppRun.waitFor(() -> devices.findViewById(R.id.btn_continue).isSelected());
        assertTrue(max.devices.isEmpty());
        tap(devices, R.id.btn_continue);
        assertEquals("SubscriptionChooseChannelActivity", waitForStart(devices));
        // Continuing after the removal registers this device under SERIAL and finishes the log-in.
        assertTrue(max.devices.containsKey(SERIAL));
        assertEquals("max@example.com", ((ProfileBean) SPUtils.getObject("profile")).getEmail());
    }

    @Test
    public void restoreFindsNoStorePurchaseOnWelcomeAndLogIn() {
        UserOperateActivity welcome = AccountRun.welcome();
        tap(welcome, R.id.tv_restore);
        // Restore is asynchronous; the hidden loading indicator marks its end on each screen.
        AppRun.waitFor(() -> !welcome.getLoadingVisibility());
        tap(welcome, R.id.btn_log_in);
        LogInActivity login = AppRun.next(welcome);
        tap(login, R.id.tv_restore);
        AppRun.waitFor(() -> !login.getLoadingVisibility());
        // No screen was started and no token stored, so a restore that finds nothing leaves the
        // user signed out.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", SPUtils.get("session_token", ""));
    }

    @Test
    public void forgotPasswordSendsAnOtpAndTheNewPasswordReplacesTheOld() {
        AccountRun.account("rita@example.com", "oldpass1", "Rita");
        LogInActivity login = logInScreen();
        tap(login, R.id.btn_forgot_pwd);
        ForgotPasswordActivity forgot = AppRun.next(login);
        type(forgot, R.id.et_email, "rita@example");
        tap(forgot, R.id.btn_send_email);
        waitForText(forgot, R.id.tv_email_tip, "Please enter a valid email address");
        // Pasted in one edit, the valid address takes the tip away and Send works at once.
        ((EditText) forgot.findViewById(R.id.et_email)).setText("rita@example.com");
        tap(forgot, R.id.btn_send_email);
        assertEquals("EnterNewPasswordActivity", waitForStart(forgot));
        // The OTP is read from the server state, keyed by email, in place of the mail that would
        // carry it.
        String otp = AppRun.server().state.otps.get("rita@example.com");

        EnterNewPasswordActivity reset = AppRun.next(forgot);
        assertFalse(AppRun.describe(reset).contains("Your password has been reset"));
        assertFalse(reset.findViewById(R.id.btn_ok).isShown());
        // Swaps the first digit to get a wrong code of the same length: '9' becomes '0', anything
        // else becomes '9'; for example "123456" gives "923456".
        typeOtp(reset, (otp.charAt(0) == '9' ? "0" : "9") + otp.substring(1));
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_confirm_password, "newpass2");
        waitForText(reset, R.id.tv_confirm_password_tip, "Passwords do not match");
        // Mismatched passwords must keep Update disabled.
        assertFalse(reset.findViewById(R.id.btn_update).isEnabled());
        type(reset, R.id.et_confirm_password, "newpass1");
        tap(reset, R.id.btn_update);
        // The wrong code reaches the server only on Update, so the OTP error is awaited.
        AppRun.waitFor(() -> reset.findViewById(R.id.tv_otp_tip_error).getVisibility() == View.VISIBLE);
        typeOtp(reset, otp);
        tap(reset, R.id.btn_update);
        AppRun.waitFor(() -> reset.findViewById(R.id.cl_success).getVisibility() == View.VISIBLE);
        String done = AppRun.describe(reset);
        assertTrue(done, done.contains("Your password has been reset. Log in with your new password. | OK"));
        // After success, neither the form fields nor the typed password may still be shown.
        assertFalse(done, done.contains("newpass1") || done.contains("Update password") || reset.findViewById(R.id.et_password).isShown());
        tap(reset, R.id.btn_ok);

        LogInActivity again = AppRun.next(reset);
        // The old password must now be refused.
        logIn(again, "rita@example.com", "oldpass1");
        waitForText(again, R.id.tv_error_tip, "Incorrect password");
        logIn(again, "rita@example.com", "newpass1");
        assertEquals("SubscriptionChooseChannelActivity", waitForStart(again));
    }

    @Test
    public void exploreAsGuestShowsTheGuestMenu() {
        UserOperateActivity welcome = AccountRun.welcome();
        tap(welcome, R.id.btn_explore);
        MainActivity main = AppRun.next(welcome);
        assertEquals("", SPUtils.get("session_token", ""));
        String menu = ProfileRun.settingsTab(main);
        // The guest menu must begin with these rows, in this order, joined as AppRun.describe
        // joins texts.
        assertTrue(menu, menu.startsWith("Log in or Sign up | Guest | Settings | Video playback | Others | System info | Help center | Privacy Policy | Terms of Use | Version"));
        assertFalse(menu, menu.contains("Log out"));
    }

    @Test
    public void logOutClearsTheSessionAndReleasesTheDevice() {
        State.Account omar = AccountRun.account("omar@example.com", "secret1", "Omar");
        logIn(logInScreen(), "omar@example.com", "secret1");
        // Both waits are needed because the log-in's device registration and token storage finish
        // on other threads.
        AppRun.waitFor(() -> omar.devices.containsKey(SERIAL));
        AppRun.waitFor(() -> !"".equals(SPUtils.get("session_token", "")));
        // A stored pin lets the test check that log-out clears it too.
        SPUtils.put("pin", "1234");
        MainActivity main = ProfileRun.mainFromLauncher();
        String menu = ProfileRun.settingsTab(main);
        assertTrue(menu, menu.contains("omar@example.com | Omar"));

        // The token is kept before log-out to check afterwards that the server ended its session.
        String token = (String) SPUtils.get("session_token", "");
        ProfileRun.tapRow(main, "Log out");
        AccountRun.tapInDialog(main, "log out", R.id.btn_confirm);
        AppRun.waitFor(() -> omar.devices.isEmpty());
        assertNull(AppRun.server().state.session(token));
        AppRun.waitFor(() -> ProfileRun.menu(main).contains("Guest"));
        assertEquals("", SPUtils.get("session_token", ""));
        assertNull(SPUtils.getObject("profile"));
        assertEquals("", SPUtils.get("pin", ""));
        assertFalse(ProfileRun.menu(main).contains("Log out"));
    }

    /**
     * Takes a 0-based month; tapping the field opens the picker, which is then read as the latest
     * dialog and confirmed with its positive button.
     */
    private static void pickBirthday(InformationFieldsActivity info, int year, int month, int day) {
        tap(info, R.id.et_date_of_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountRun.idle();
    }

    /**
     * Types one character per box, so otp needs at least six characters; a shorter one makes
     * substring throw.
     */
    private static void typeOtp(EnterNewPasswordActivity reset, String otp) {
        int[] boxes = {R.id.et_otp_1, R.id.et_otp_2, R.id.et_otp_3, R.id.et_otp_4, R.id.et_otp_5, R.id.et_otp_6};
        for (int i = 0; i < boxes.length; i++) type(reset, boxes[i], otp.substring(i, i + 1));
    }

    /**
     * Scans the server's accounts in order and returns the first one with this email; throws
     * AssertionError when none matches.
     */
    private static State.Account accountOf(String email) {
        for (State.Account a : AppRun.server().state.accounts()) if (email.equals(a.email)) return a;
        throw new AssertionError("no account " + email);
    }

    /** A request of another device to the API server. */
    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; any status other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }
}
