package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalor.smash11.activity.LoginActivity;

import com.meltalor.smash11.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app under Robolectric against a fresh stand-in backend for each test, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Constants.SERVER_URL = server.apiUrl();
        Constants.Thumb_Team_URL = server.thumbUrl();
        Constants.DP_URL = "";
        // MediaPlayer.create (SelectPlayerFragment's tick) needs media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens LoginActivity, types the mobile number and password and taps Login. */
    protected static LoginActivity typeIn(String mobileNo, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.activity_login_editText_mobile, mobileNo);
        type(login, R.id.activity_login_editText_password, password);
        login.findViewById(R.id.activity_login_button_login).performClick();
        return login;
    }

    /** Logs a seeded user in through LoginActivity, which stores the session. */
    protected void logIn(String mobileNo, String password) {
        LoginActivity login = typeIn(mobileNo, password);
        waitFor(() -> !prefs().getString(Constants.userId, "").isEmpty());
        nextStarted(login);
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive on it; the
     * looper's clock moves on with the real one, so delayed work (Picasso's batches) runs too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start the given screen, asserts it is that screen, and opens it. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the screen out and returns the list's row at the position. */
    protected static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            list.scrollToPosition(position);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }
}
