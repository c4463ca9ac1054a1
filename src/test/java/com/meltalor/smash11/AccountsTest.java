/*
 * Drives the account screens end to end under Robolectric against the backend that AppTestBase
 * starts. Each test logs in or launches a screen, types into fields and taps buttons, then follows
 * each started intent with opened. It checks both the UI and the server's JSON state. The helpers
 * here read field errors and seeded users, enter the OTP handed to the OTP screen, and log in to
 * whichever screen the login routes to. The last two tests check that local validation shows
 * errors with no request reaching the server.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltalor.smash11.activity.ChangePasswordActivity;
import com.meltalor.smash11.activity.EditProfileActivity;
import com.meltalor.smash11.activity.ForgotPasswordActivity;
import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.activity.InviteCodeActivity;
import com.meltalor.smash11.activity.InviteFriendsActivity;
import com.meltalor.smash11.activity.LoginActivity;
import com.meltalor.smash11.activity.MobileVerifyActivity;
import com.meltalor.smash11.activity.MyProfileActivity;
import com.meltalor.smash11.activity.OTPScreenActivity;
import com.meltalor.smash11.activity.UserInfoActivity;
import com.meltalor.smash11.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Profile, passwords, mobile verification and referrals, through the screens as the app joins them. */
public class AccountsTest extends AppTestBase {

    /**
     * performClick runs the listener at once; any server answer it triggers still needs waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns the field's error as a String, or null when none is set, so results can be compared
     * with resource strings or checked with assertNull.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Logs in from a fresh login screen, asserts that the login starts the expected screen, and
     * returns that screen. For example, a user with an unverified mobile lands on
     * MobileVerifyActivity.
     */
    private <T extends Activity> T logInTo(String mobileNo, String password, Class<T> routed) {
        return opened(typeIn(mobileNo, password), routed);
    }

    /**
     * Users are looked up by position, so id 1 is index 0; this assumes the server seeds users in
     * id order. It reads the live state, so it sees any changes that requests have made.
     */
    private String user(int id, String key) {
        JsonObject user = server.state().getAsJsonArray("users").get(id - 1).getAsJsonObject();
        return user.get(key).getAsString();
    }

    /** Types the OTP the screen was given and taps Verify. */
    private static OTPScreenActivity enterOtp(OTPScreenActivity otp) {
        // Takes the OTP from the screen's own intent extra, the value it was started with, not
        // from the server.
        type(otp, R.id.activity_otp_screen_editText_otp, otp.getIntent().getStringExtra(Constants.OTP));
        click(otp, R.id.activity_otp_screen_button_verify);
        return otp;
    }

    @Test
    public void profileEditsNameAndPhotoVerifiesMobileAndChangesPassword() throws Exception {
        // Marks the first user's mobile as unverified before logging in, so the verification step
        // later in this test has something to change.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("ismobileno_v", "0");
        logIn("9876543210", "ravi123");
        HomeActivity home = launch(HomeActivity.class, null);
        click(home, R.id.activity_home_textView_my_profile);
        MyProfileActivity profile = opened(home, MyProfileActivity.class);
        assertEquals("Ravi Kumar", text(profile, R.id.activity_my_profile_textView_name));
        // The contest counts come from the seeded data: two contests played, one won.
        assertEquals("2", text(profile, R.id.activity_my_profile_textView_contest_played));
        assertEquals("1", text(profile, R.id.activity_my_profile_textView_contest_won));

        click(profile, R.id.activity_my_profile_imageView_edit);
        EditProfileActivity edit = opened(profile, EditProfileActivity.class);
        assertEquals("Ravi Kumar", text(edit, R.id.activity_edit_profile_editText_name));
        click(edit, R.id.activity_edit_profile_imageView_photo);
        // Tapping the photo starts a picker; the test answers it directly with a content URI whose
        // stream holds the bundled dp.png bytes.
        Intent pick = nextStarted(edit);
        byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/dp.png"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // A Devanagari name checks that non-ASCII text survives the save, both in preferences and
        // on the server.
        type(edit, R.id.activity_edit_profile_editText_name, "रवि कुमार");
        click(edit, R.id.activity_edit_profile_button_save);
        // The screen finishes only after the save request is answered, so finishing marks the end
        // of the request.
        waitFor(edit::isFinishing);
        assertEquals("रवि कुमार", prefs().getString(Constants.name, ""));
        assertEquals("रवि कुमार", user(1, "name"));
        // AppTestBase set DP_URL to empty, so a profileimages/ path shows the upload set it;
        // fetching that path checks the server stored exactly the picked bytes.
        assertTrue(Constants.DP_URL.startsWith("profileimages/"));
        try (InputStream served = new URL(server.apiUrl() + Constants.DP_URL).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }

        // The profile activity is still live, so its other rows can be tapped without launching it
        // again.
        click(profile, R.id.activity_my_profile_relativeLayout_my_info);
        UserInfoActivity info = opened(profile, UserInfoActivity.class);
        type(info, R.id.fragment_mobile_email_verify_editText_mobile, "9876543210");
        click(info, R.id.fragment_mobile_email_verify_button_otp);
        // The same button first asks for an OTP, then, once the OTP field is visible, verifies the
        // OTP typed into it; that is why it is clicked twice.
        waitFor(() -> info.findViewById(R.id.fragment_mobile_email_verify_editText_otp).getVisibility() == View.VISIBLE);
        JsonArray otps = server.state().getAsJsonArray("otps");
        // Uses the most recent OTP the server recorded, so any earlier entries are ignored.
        type(info, R.id.fragment_mobile_email_verify_editText_otp, otps.get(otps.size() - 1).getAsJsonObject().get("OTP").getAsString());
        click(info, R.id.fragment_mobile_email_verify_button_otp);
        waitFor(info::isFinishing);
        // Verification is checked in both places it is kept: the server's user record and the
        // local preferences.
        assertEquals("1", user(1, "ismobileno_v"));
        assertEquals("1", prefs().getString(Constants.ismobileno_v, ""));

        click(profile, R.id.activity_my_profile_relativeLayout_change_password);
        ChangePasswordActivity change = opened(profile, ChangePasswordActivity.class);
        type(change, R.id.activity_change_password_editText_old_password, "wrong");
        type(change, R.id.activity_change_password_editText_new_password, "ravi456");
        type(change, R.id.activity_change_password_editText_confirm_password, "ravi456");
        click(change, R.id.activity_change_password_button_submit);
        // The server refuses a wrong old password with a toast and the screen stays open. The new
        // and confirm fields keep their text, so only the old password is typed again.
        waitForToast("Your old password is not correct");
        assertFalse(change.isFinishing());
        type(change, R.id.activity_change_password_editText_old_password, "ravi123");
        click(change, R.id.activity_change_password_button_submit);
        waitFor(change::isFinishing);
        // The server's record now holds the new password.
        assertEquals("ravi456", user(1, "password"));
    }

    @Test
    public void forgottenPasswordIsResetThroughOtpAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.activity_login_textView_forgot_password);
        ForgotPasswordActivity forgot = opened(login, ForgotPasswordActivity.class);
        type(forgot, R.id.activity_forgot_password_editText_mobile, "8765432109");
        click(forgot, R.id.activity_forgot_password_button_forgot_password);
        OTPScreenActivity otp = enterOtp(opened(forgot, OTPScreenActivity.class));
        ChangePasswordActivity change = opened(otp, ChangePasswordActivity.class);
        // When reached from the OTP screen, the old-password field is gone, so only the new and
        // confirm fields are filled.
        assertEquals(View.GONE, change.findViewById(R.id.activity_change_password_editText_old_password).getVisibility());
        type(change, R.id.activity_change_password_editText_new_password, "asha456");
        type(change, R.id.activity_change_password_editText_confirm_password, "asha456");
        click(change, R.id.activity_change_password_button_submit);
        // A successful reset returns to LoginActivity instead of logging the user in.
        opened(change, LoginActivity.class);

        // The new password works, and it routes to MobileVerifyActivity because this user's mobile
        // is unverified; the stored userId of 2 shows which account logged in.
        logInTo("8765432109", "asha456", MobileVerifyActivity.class);
        assertEquals("2", prefs().getString(Constants.userId, ""));
    }

    @Test
    public void unverifiedUserVerifiesMobileThenGivesReferralCodeOrGoesBack() {
        // Logging in as the second user routes to mobile verification; verifying its OTP then
        // leads to the referral-code screen.
        MobileVerifyActivity verify = logInTo("8765432109", "asha123", MobileVerifyActivity.class);
        type(verify, R.id.activity_mobile_ver_editText_mobile, "8765432109");
        click(verify, R.id.activity_mobile_verify_button_verify);
        InviteCodeActivity invite = opened(enterOtp(opened(verify, OTPScreenActivity.class)), InviteCodeActivity.class);
        assertEquals("1", user(2, "ismobileno_v"));
        assertEquals("1", prefs().getString(Constants.ismobileno_v, ""));

        // Going back from the referral screen skips the code and opens home. Logging in again
        // returns to InviteCodeActivity because no referral has been recorded yet.
        invite.onBackPressed();
        opened(invite, HomeActivity.class);
        invite = logInTo("8765432109", "asha123", InviteCodeActivity.class);
        // An unknown code only brings a toast and the screen stays open. The first user's code
        // then goes home and sets isreferal on the server.
        type(invite, R.id.activity_invite_code_editText_code, "ASHA22");
        click(invite, R.id.activity_invite_code_button_submit);
        waitForToast("Invalid referral code");
        type(invite, R.id.activity_invite_code_editText_code, "RAVI11");
        click(invite, R.id.activity_invite_code_button_submit);
        opened(invite, HomeActivity.class);
        assertEquals("1", user(2, "isreferal"));
    }

    @Test
    public void inviteFriendsSharesTheReferralCode() {
        logIn("9876543210", "ravi123");
        HomeActivity home = launch(HomeActivity.class, null);
        click(home, R.id.activity_home_textView_invite_friends);
        InviteFriendsActivity invite = opened(home, InviteFriendsActivity.class);
        assertEquals("RAVI11", text(invite, R.id.activity_invite_friends_textView_code));
        click(invite, R.id.activity_login_button_invite_your_friends);
        // The button starts an ACTION_SEND intent directly, not wrapped in a chooser, and its text
        // carries the code.
        Intent share = nextStarted(invite);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("RAVI11"));
    }

    @Test
    public void otpAndMobileNumberChecksRefuseBeforeAnyRequest() {
        // Launched directly with the extras the app would pass: the expected OTP, a type, the user
        // id and the mobile number.
        OTPScreenActivity otp = launch(OTPScreenActivity.class, new Intent().putExtra(Constants.OTP, "123456")
                .putExtra(Constants.type, 3).putExtra(Constants.userId, "2").putExtra(Constants.mobileNo, "8765432109"));
        // Each case pairs typed input with the expected error. Empty input and a five-digit code
        // give the empty-OTP error; a six-digit code that differs from the extra gives the
        // wrong-OTP error.
        String[][] cases = {{"", otp.getString(R.string.error_otp_null)}, {"12345", otp.getString(R.string.error_otp_null)}, {"654321", otp.getString(R.string.error_otp)}};
        for (String[] c : cases) {
            type(otp, R.id.activity_otp_screen_editText_otp, c[0]);
            click(otp, R.id.activity_otp_screen_button_verify);
            // The input serves as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], error(otp, R.id.activity_otp_screen_editText_otp));
        }
        // No screen was started for any case, so none of them was accepted.
        assertNull(shadowOf(otp).getNextStartedActivity());

        MobileVerifyActivity verify = launch(MobileVerifyActivity.class, null);
        // A ten-digit number is still refused here, so the check is not on length alone.
        type(verify, R.id.activity_mobile_ver_editText_mobile, "5765432109");
        click(verify, R.id.activity_mobile_verify_button_verify);
        assertEquals(otp.getString(R.string.error_number_null), error(verify, R.id.activity_mobile_ver_editText_mobile));
        // The screen is recreated before use, so the form is checked on a rebuilt activity.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().recreate().get();
        type(info, R.id.fragment_mobile_email_verify_editText_mobile, "98765");
        click(info, R.id.fragment_mobile_email_verify_button_otp);
        assertEquals(otp.getString(R.string.error_number_null), error(info, R.id.fragment_mobile_email_verify_editText_mobile));
        // The server's call counters show that both refusals happened on the device, with no
        // verification request sent.
        assertEquals(0, server.calls("verifyAccount.php") + server.calls("user_mobileno_verification.php"));
    }

    @Test
    public void passwordAndNameChecksRefuseBeforeAnyRequest() {
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, new Intent().putExtra(Constants.type, 1).putExtra(Constants.userId, ""));
        // Submitting an empty form sets the empty-password error on all three fields at once, not
        // only on the first.
        click(change, R.id.activity_change_password_button_submit);
        String empty = change.getString(R.string.error_password_null);
        assertEquals(empty, error(change, R.id.activity_change_password_editText_old_password));
        assertEquals(empty, error(change, R.id.activity_change_password_editText_new_password));
        assertEquals(empty, error(change, R.id.activity_change_password_editText_confirm_password));
        type(change, R.id.activity_change_password_editText_old_password, "ravi123");
        type(change, R.id.activity_change_password_editText_new_password, "ravi456");
        // New and confirm differ only by two swapped characters, which must be caught before any
        // request is sent.
        type(change, R.id.activity_change_password_editText_confirm_password, "ravi465");
        click(change, R.id.activity_change_password_button_submit);
        assertEquals("Passwords do not match", error(change, R.id.activity_change_password_editText_confirm_password));

        EditProfileActivity edit = launch(EditProfileActivity.class, null);
        // A name made of a single space is still refused, so blank text counts as empty.
        type(edit, R.id.activity_edit_profile_editText_name, " ");
        click(edit, R.id.activity_edit_profile_button_save);
        assertNotNull(error(edit, R.id.activity_edit_profile_editText_name));
        // Neither the password endpoint nor the profile endpoint was called, under the endpoint
        // names as the server counts them.
        assertEquals(0, server.calls("change_password.php") + server.calls("user_profiile.php"));
    }
}
