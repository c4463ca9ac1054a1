/*
 * Drives LoginActivity through typeIn with a known account, a wrong password and empty fields.
 * Each test checks what is left behind: the next started activity, the session values in shared
 * preferences, the latest toast, field errors and the number of login.php calls on the test
 * server. A good login must store the user id, balance and verified-mobile flag, and HomeActivity
 * must then show the user's name. A failed or refused login must store nothing.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.activity.LoginActivity;
import com.meltalor.smash11.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void goodLogInStoresSessionAndOpensHomeWithName() {
        LoginActivity login = typeIn("9876543210", "ravi123");

        // The intent is captured first and then used to launch HomeActivity, so the home screen
        // starts exactly as the login started it.
        Intent next = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs().getString(Constants.userId, ""));
        assertEquals("500", prefs().getString(Constants.ammount, ""));
        assertEquals("1", prefs().getString(Constants.ismobileno_v, ""));
        HomeActivity home = launch(HomeActivity.class, next);
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.activity_home_textView_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() {
        typeIn("9876543210", "wrong");

        // The toast appears only once the server has answered, so the test waits for any toast
        // before comparing its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains(Constants.userId));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = typeIn("", "");

        assertNotNull(((EditText) login.findViewById(R.id.activity_login_editText_mobile)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.activity_login_editText_password)).getError());
        // With a mobile number typed, only the password field may carry an error, which shows each
        // field is checked on its own.
        login = typeIn("9876543210", "");
        assertNull(((EditText) login.findViewById(R.id.activity_login_editText_mobile)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.activity_login_editText_password)).getError());
        // Zero login.php calls across both attempts, together with empty preferences, show that
        // empty fields are refused on the device before any request.
        assertEquals(0, server.calls("login.php"));
        assertTrue(prefs().getAll().isEmpty());
    }
}
