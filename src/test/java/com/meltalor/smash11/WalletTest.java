/*
 * Exercises the wallet screens reached from My Account: balances read from shared preferences,
 * adding cash through PaymentGateway, withdrawing through WithdrawActivity and BankDetailActivity,
 * and the transaction lists. Each test logs in and reaches its screen through the taps a user
 * makes. It then checks toasts, field errors, stored balances and the test server's call counts.
 * Input that must be refused is checked to make no request. Paths that succeed are awaited until
 * the screen finishes, because the server's answer arrives later. The static PaymentGateway is
 * replaced only inside a try block, and the finally block puts a default gateway back.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalor.smash11.activity.AddCashActivity;
import com.meltalor.smash11.activity.BankDetailActivity;
import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.activity.MyAccountActivity;
import com.meltalor.smash11.activity.MyTransactionActivity;
import com.meltalor.smash11.activity.WithdrawActivity;
import com.meltalor.smash11.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import gateway.PaymentGateway;

public class WalletTest extends AppTestBase {

    /** Logs in and opens My Account from HomeActivity's entry. */
    private ActivityController<MyAccountActivity> myAccount(String mobileNo, String password) {
        logIn(mobileNo, password);
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.activity_home_textView_my_account).performClick();
        Intent intent = nextStarted(home);
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup();
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at position once the list has its items, laid out. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Rows appear only after the list's request has answered. This waits for an adapter with
        // more than position items, then hands over to row(list, position).
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return row(list, position);
    }

    @Test
    public void myAccountShowsBalancesAndRefreshesThemOnResume() {
        ActivityController<MyAccountActivity> controller = myAccount("9876543210", "ravi123");
        MyAccountActivity account = controller.get();
        assertEquals("500", text(account, R.id.activity_my_account_textView_amount));
        assertEquals("0", text(account, R.id.activity_my_account_textView_unclear_balance));

        // The stored values change while the screen is open. Pausing and resuming then shows the
        // balances are read again on resume, not only when the screen is created.
        prefs().edit().putString(Constants.ammount, "650").putString(Constants.unclear_balance, "40").commit();
        controller.pause().resume();
        assertEquals("650", text(account, R.id.activity_my_account_textView_amount));
        assertEquals("40", text(account, R.id.activity_my_account_textView_unclear_balance));
    }

    @Test
    public void addCashCreditsOnlyWhatTheGatewayPaid() {
        MyAccountActivity account = myAccount("9876543210", "ravi123").get();
        account.findViewById(R.id.activity_my_account_button_add_cash).performClick();
        AddCashActivity screen = opened(account, AddCashActivity.class);
        Intent addCash = screen.getIntent();
        assertEquals("500", text(screen, R.id.activity_add_cash_textView_balance));

        // An empty amount and 0 are both refused with an error on the field itself.
        for (String refused : new String[]{"", "0"}) {
            type(screen, R.id.activity_add_cash_editText_amount, refused);
            screen.findViewById(R.id.activity_add_cash_button_add).performClick();
            assertNotNull(((EditText) screen.findViewById(R.id.activity_add_cash_editText_amount)).getError());
        }
        type(screen, R.id.activity_add_cash_editText_amount, "100");
        screen.findViewById(R.id.activity_add_cash_button_add).performClick();
        // The default gateway answers not paid. So no balance update is sent, the stored balance
        // stays 500 and the screen stays open.
        assertEquals("Payment not completed. No amount was added.", latestToast());
        assertEquals(0, server.calls("user_balace_update.php"));
        assertEquals("500", prefs().getString(Constants.ammount, ""));
        assertFalse(screen.isFinishing());

        // This gateway answers paid at once with fixed ids. use() sets a static field, so the
        // finally block restores a default gateway even if the wait fails.
        PaymentGateway.use(new PaymentGateway() {
            @Override
            public void pay(Activity activity, String amount, Callback callback) {
                callback.onPaymentResult(true, "TXN-TEST-1", "MIH-1");
            }
        });
        try {
            screen = launch(AddCashActivity.class, addCash);
            type(screen, R.id.activity_add_cash_editText_amount, "100");
            screen.findViewById(R.id.activity_add_cash_button_add).performClick();
            AddCashActivity paid = screen;
            // The credit goes through the server before the screen finishes, so the test waits for
            // finishing. After that, 500 plus the 100 paid gives 600 stored, with the amount
            // repeated in the toast.
            waitFor(paid::isFinishing);
        } finally {
            PaymentGateway.use(new PaymentGateway());
        }
        assertEquals("600", prefs().getString(Constants.ammount, ""));
        assertEquals("\u20B9100 added to your wallet", latestToast());
    }

    @Test
    public void withdrawGoesThroughBankDetailsAndListsThePendingRequest() {
        MyAccountActivity account = myAccount("9876543210", "ravi123").get();
        account.findViewById(R.id.activity_my_account_textView_withdraw).performClick();
        WithdrawActivity withdraw = opened(account, WithdrawActivity.class);
        type(withdraw, R.id.activity_withdraw_editText_amount_withdraw, "300");
        withdraw.findViewById(R.id.activity_withdraw_button_withdraw).performClick();

        // The withdraw screen asks for bank details by starting BankDetailActivity for a result
        // under WithdrawActivity.REQUEST_CODE.
        ShadowActivity.IntentForResult forResult = shadowOf(withdraw).getNextStartedActivityForResult();
        assertEquals(BankDetailActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(WithdrawActivity.REQUEST_CODE, forResult.requestCode);
        BankDetailActivity bank = launch(BankDetailActivity.class, forResult.intent);
        fillBank(bank, "12345678", "12345678");
        bank.findViewById(R.id.activity_bank_detail_button_withdraw).performClick();
        waitFor(bank::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        // Starting from 500, the 300 asked for moves from the balance into the unclear balance,
        // giving 200.0 and 300.0, both stored in decimal form.
        assertEquals("200.0", prefs().getString(Constants.ammount, ""));
        assertEquals("300.0", prefs().getString(Constants.unclear_balance, ""));
        // Here the bank screen's result is handed back by hand. Receiving RESULT_OK must make the
        // withdraw screen finish.
        shadowOf(withdraw).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
        assertTrue(withdraw.isFinishing());

        account.findViewById(R.id.activity_my_account_relativeLayout_my_withdrawal).performClick();
        MyTransactionActivity list = opened(account, MyTransactionActivity.class);
        View pending = row(list, R.id.activity_my_transaction_recyclerView_list, 0);
        TextView status = pending.findViewById(R.id.list_withdraw_transaction_textView_status);
        assertEquals("(Pending)", status.getText().toString());
        // The pending row's status is red (#eb3136). The row at position 1 is green (#007b12).
        assertEquals(Color.parseColor("#eb3136"), status.getCurrentTextColor());
        // substring(1) drops the first character of the amount text, a one-character prefix before
        // the figure.
        assertEquals("300", ((TextView) pending.findViewById(R.id.list_withdraw_transaction_textView_amount)).getText().toString().substring(1));
        TextView approved = row(list, R.id.activity_my_transaction_recyclerView_list, 1).findViewById(R.id.list_withdraw_transaction_textView_status);
        assertEquals(Color.parseColor("#007b12"), approved.getCurrentTextColor());
    }

    private static void fillBank(BankDetailActivity bank, String account, String confirm) {
        type(bank, R.id.activity_bank_detail_editText_bank_name, "State Bank");
        type(bank, R.id.activity_bank_detail_editText_account_number, account);
        type(bank, R.id.activity_bank_detail_editText_confirm_account_number, confirm);
        type(bank, R.id.activity_bank_detail_editText_account_holder_name, "Ravi Kumar");
        type(bank, R.id.activity_bank_detail_editText_ifsc_code, "SBIN0000001");
    }

    @Test
    public void withdrawRulesRefuseBeforeAnyRequest() {
        MyAccountActivity account = myAccount("9876543210", "ravi123").get();
        account.findViewById(R.id.activity_my_account_textView_withdraw).performClick();
        WithdrawActivity withdraw = opened(account, WithdrawActivity.class);
        Intent open = withdraw.getIntent();
        // An empty amount, a lone dot, 199 and 10001 all get the same toast. Below, 10000 goes on
        // to bank details, and 200 passes the amount check only to fail on balance.
        for (String amount : new String[]{"", ".", "199", "10001"}) {
            type(withdraw, R.id.activity_withdraw_editText_amount_withdraw, amount);
            withdraw.findViewById(R.id.activity_withdraw_button_withdraw).performClick();
            assertEquals("Please enter valid amount.", latestToast());
        }
        type(withdraw, R.id.activity_withdraw_editText_amount_withdraw, "10000");
        withdraw.findViewById(R.id.activity_withdraw_button_withdraw).performClick();
        assertNotNull(shadowOf(withdraw).getNextStartedActivityForResult());
        shadowOf(withdraw).clearNextStartedActivities();

        // With 150 stored, 200 fails on balance. With no balance stored at all it fails the same
        // way, so a missing value counts as too little.
        prefs().edit().putString(Constants.ammount, "150").commit();
        withdraw = launch(WithdrawActivity.class, open);
        type(withdraw, R.id.activity_withdraw_editText_amount_withdraw, "200");
        withdraw.findViewById(R.id.activity_withdraw_button_withdraw).performClick();
        assertEquals("You doesn't have enough balance to do this", latestToast());
        prefs().edit().remove(Constants.ammount).commit();
        withdraw = launch(WithdrawActivity.class, open);
        type(withdraw, R.id.activity_withdraw_editText_amount_withdraw, "200");
        withdraw.findViewById(R.id.activity_withdraw_button_withdraw).performClick();
        assertEquals("You doesn't have enough balance to do this", latestToast());
        assertEquals(null, shadowOf(withdraw).getNextStartedActivityForResult());

        // BankDetailActivity is opened directly, with the amount as a double extra.
        BankDetailActivity bank = launch(BankDetailActivity.class, new Intent().putExtra(Constants.amount, 300.0));
        // Each case pairs the numbers typed with the field that must show the error. A four-digit
        // account number is refused on the account field, and a mismatched confirmation on the
        // confirm field.
        int[][] refusals = {{R.id.activity_bank_detail_editText_account_number, 0}, {R.id.activity_bank_detail_editText_confirm_account_number, 1}};
        String[][] numbers = {{"1234", "1234"}, {"12345678", "12345679"}};
        for (int i = 0; i < numbers.length; i++) {
            fillBank(bank, numbers[i][0], numbers[i][1]);
            bank.findViewById(R.id.activity_bank_detail_button_withdraw).performClick();
            assertNotNull(((EditText) bank.findViewById(refusals[i][0])).getError());
        }
        fillBank(bank, "12345678", "12345678");
        type(bank, R.id.activity_bank_detail_editText_bank_name, "");
        bank.findViewById(R.id.activity_bank_detail_button_withdraw).performClick();
        assertNotNull(((EditText) bank.findViewById(R.id.activity_bank_detail_editText_bank_name)).getError());
        // None of the refusals on either screen reached the server.
        assertEquals(0, server.calls("user_withdrawal_request.php"));
    }

    @Test
    public void serverRefusalOfAWithdrawalShowsItsMessage() {
        logIn("9876543210", "ravi123");
        BankDetailActivity bank = launch(BankDetailActivity.class, new Intent().putExtra(Constants.amount, 600.0));
        fillBank(bank, "12345678", "12345678");
        bank.findViewById(R.id.activity_bank_detail_button_withdraw).performClick();
        // The server refuses 600 against a balance of 500. The screen stays open and the stored
        // balance is left untouched.
        waitFor(() -> "Your balance is lower than the amount asked for.".equals(latestToast()));
        assertFalse(bank.isFinishing());
        assertEquals("500", prefs().getString(Constants.ammount, ""));
    }

    @Test
    public void withdrawNeedsVerifiedBankAndPan() {
        // For this account the withdraw entry shows only a toast, and My Withdrawal starts no
        // activity.
        MyAccountActivity account = myAccount("8765432109", "asha123").get();
        account.findViewById(R.id.activity_my_account_textView_withdraw).performClick();
        assertEquals("Please verify you PAN and Bank detail for withdraw amount", latestToast());
        account.findViewById(R.id.activity_my_account_relativeLayout_my_withdrawal).performClick();
        assertEquals(null, shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void myTransactionsListsTheWalletHistoryAndStoresBalances() {
        MyAccountActivity account = myAccount("9876543210", "ravi123").get();
        // Raising the server's user balance after login shows that opening the transaction list
        // stores the balance the server sends, 450, over the 500 kept from login.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("balance", "450");
        account.findViewById(R.id.activity_my_account_relativeLayout_my_transaction).performClick();
        MyTransactionActivity list = opened(account, MyTransactionActivity.class);
        View newest = row(list, R.id.activity_my_transaction_recyclerView_list, 1);
        assertEquals("Add money to wallet", ((TextView) newest.findViewById(R.id.list_transaction_textView_title)).getText().toString());
        assertEquals("TXN1001", ((TextView) newest.findViewById(R.id.list_transaction_textView_transaction_id)).getText().toString());
        assertEquals("450", prefs().getString(Constants.ammount, ""));
    }
}
