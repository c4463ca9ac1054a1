/*
 * Runs the app's launch path under Robolectric with native graphics and reports the screen it
 * settles on. open resolves an intent's component to an Activity class and launches it with that
 * intent. follow repeats this while the shadow records a newly started activity. printTexts walks
 * the view tree depth-first. The optional login step clicks Login, waits for the next start and
 * follows on from there, so the printout and picture show whichever screen the login routes to.
 */
package com.meltalor.smash11;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalor.smash11.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: `mvn -q test -Dtest=AppStart` runs the app as its host does. It starts the
 * stand-in backend, launches the manifest's launcher activity, follows the screens it opens, prints
 * the texts on the last one and writes its picture to target/start.png. With
 * -Dsmash11.login=MOBILE/PASSWORD it logs in on the login screen first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // This is the intent a launcher uses, so the activity the manifest marks as launcher is
        // the entry point.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(open(intent));
        String login = System.getProperty("smash11.login");
        if (login != null && activity instanceof LoginActivity) {
            // A limit of 2 splits only at the first slash, so the password may contain slashes:
            // "a/b/c" gives mobile "a" and password "b/c".
            String[] parts = login.split("/", 2);
            ((EditText) activity.findViewById(R.id.activity_login_editText_mobile)).setText(parts[0]);
            ((EditText) activity.findViewById(R.id.activity_login_editText_password)).setText(parts[1]);
            activity.findViewById(R.id.activity_login_button_login).performClick();
            // nextStarted waits, because the login screen starts the next screen only after the
            // server replies.
            activity = follow(open(nextStarted(activity)));
        }
        // The condition depends only on the clock, so waitFor idles the looper for about two
        // seconds and lets pending loads and images land before the snapshot.
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view; drawing real pixels into it relies on the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. The class is loaded by name, cast to Activity and launched
        // with the same intent, so its extras reach the screen.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens each screen that the current one starts, as the host would. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // A newly launched screen may itself start another at once, so the loop runs until the
        // newest screen has started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(next);
        }
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text, or else the hint in parentheses, or else nothing; for example, an
            // empty field with the hint Mobile prints "(Mobile)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are descended into; a TextView is always a leaf here.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
