/*
 * Covers push notifications and the paged notification list. The first test finds the app's
 * declared messaging service through the package manager and feeds it messages. It then follows
 * the posted notification's tap intent into NotificationActivity and back to HomeActivity. The
 * other tests open the list from HomeActivity, read rows by binding fresh view holders, and scroll
 * the RecyclerView to drive paging: ten items a page, the next page asked for only at the bottom,
 * one request at a time, and a retry allowed after an offline or failed load. Requests are counted
 * by the test server's call counts and by the dialogs shown while a page loads.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.activity.NotificationActivity;
import com.meltalor.smash11.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationTest extends AppTestBase {

    @Test
    public void pushShowsNotificationWhoseTapOpensNotificationsAndBackOpensHome() throws Exception {
        logIn("9876543210", "ravi123");
        Context app = RuntimeEnvironment.getApplication();
        // The service class is found by the MESSAGING_EVENT action in the app's package instead of
        // being named, so the test exercises whichever service the app declares. get(0) needs at
        // least one such service.
        ResolveInfo declared = app.getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class)).create().get();
        // An empty message goes in first. The checks below read notification 0 as the titled one,
        // so this empty message must post nothing.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        // The gcm.n.* keys carry the notification title and body that RemoteMessage exposes to the
        // service.
        push.putString("gcm.n.title", "Team deadline");
        push.putString("gcm.n.body", "Make your team now");
        service.onMessageReceived(new RemoteMessage(push));

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("my_channel_01", shown.getChannelId());
        assertEquals("Team deadline", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Make your team now", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // Type 1 marks a list opened from a push. The list opened from HomeActivity carries 0, as
        // openList checks.
        assertEquals(1, tap.getIntExtra(Constants.type, 0));
        NotificationActivity list = launch(NotificationActivity.class, tap);
        // A list opened with type 1 must start HomeActivity when back is tapped, not just close.
        list.findViewById(R.id.activity_notification_imageView_back).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    /** Opens the list from HomeActivity's entry, as the user does, and waits for the first page. */
    private RecyclerView openList() {
        logIn("9876543210", "ravi123");
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.activity_home_textView_notifications).performClick();
        Intent open = nextStarted(home);
        assertEquals(0, open.getIntExtra(Constants.type, -1));
        RecyclerView rv = launch(NotificationActivity.class, open).findViewById(R.id.activity_notification_recyclerView_notification);
        // The first page holds ten items. Waiting on the item count, not a fixed delay, lets the
        // request take as long as it needs.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    /** The text the list's adapter shows in a row's view. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView rv, int position, int id) {
        // The unchecked cast lets the test create and bind a holder of view type 0 itself. Any
        // position can then be read without scrolling it on screen, on the basis that every row
        // uses that one view type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTenAPageNewestFirstAndLoadsTheNextAtTheBottom() {
        RecyclerView rv = openList();
        // Newest comes first, so the first page starts at reminder 12. The server therefore holds
        // 12 items, and the second page brings the last two.
        assertEquals("Match reminder 12", row(rv, 0, R.id.list_notification_textView_title));
        assertEquals("2026-12-12", row(rv, 0, R.id.list_notification_textView_date));

        // A scroll far past the end lands on the last row, which asks for the next page. The count
        // then grows from 10 to 12, with reminders 3, 2 and 1 at positions 9, 10 and 11.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Match reminder 3", row(rv, 9, R.id.list_notification_textView_title));
        assertEquals("Make your team before the deadline (2).", row(rv, 10, R.id.list_notification_textView_message));
        assertEquals("Match reminder 1", row(rv, 11, R.id.list_notification_textView_title));
    }

    @Test
    public void nextPageIsAskedOnlyAtTheBottomAndOnceAtATime() {
        RecyclerView rv = openList();
        // Each page request shows a dialog, so the number of dialogs shown from here on counts the
        // requests made.
        int dialogs = ShadowDialog.getShownDialogs().size();
        rv.scrollBy(0, 10);
        assertEquals("no request short of the bottom", dialogs, ShadowDialog.getShownDialogs().size());

        // Reaching the bottom starts one request. The small scroll up and back down reaches the
        // bottom again while that page is still loading, and must not start a second request.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 10);
        assertEquals("one request while a page is on its way", dialogs + 1, ShadowDialog.getShownDialogs().size());
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // Two calls in total: the first page and the second.
        assertEquals(2, server.calls("notification.php"));

        // Reaching the bottom again with all 12 items loaded still makes a third call. It brings
        // no items, so the count stays at 12.
        rv.scrollBy(0, 100000);
        waitFor(() -> server.calls("notification.php") == 3);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void aScrollOfflineOrAFailedPageLetsTheNextScrollAskAgain() {
        RecyclerView rv = openList();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the scroll is refused with the no-internet toast. The later
        // scrolls succeed only if this refusal leaves the list free to ask again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        rv.scrollBy(0, 100000);
        waitForToast(rv.getContext().getString(R.string.no_internet));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        String url = Constants.SERVER_URL;
        // Pointing SERVER_URL where nothing answers makes the next page request fail with the
        // error toast. The saved URL is put back once that toast has been seen.
        Constants.SERVER_URL = "http://127.0.0.1:1/";
        // Scrolling up and then down reaches the bottom anew, which is what asks for a page.
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 10);
        waitForToast(rv.getContext().getString(R.string.error_try_again));
        Constants.SERVER_URL = url;
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 10);
        // Only now, with the network and URL restored, does the page arrive and bring the count to
        // 12.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }
}
