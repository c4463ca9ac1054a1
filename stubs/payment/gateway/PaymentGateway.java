/*
 * STAND-IN for the payment gateway, a billing service that can't be had here. It takes a payment
 * request and answers at once, always "not paid": no money moves and nothing is credited. The app's
 * AddCashActivity asks it through get(); only test code may put another gateway in its place.
 */
package gateway;

import android.app.Activity;

public class PaymentGateway {

    /** The gateway's answer for one payment: whether it was paid, its transaction and payment ids. */
    public interface Callback {
        void onPaymentResult(boolean paid, String txnid, String mihpayid);
    }

    private static PaymentGateway current = new PaymentGateway();

    public static PaymentGateway get() {
        return current;
    }

    public static void use(PaymentGateway gateway) {
        current = gateway;
    }

    /** Asks for amount; this stand-in answers "not paid". */
    public void pay(Activity activity, String amount, Callback callback) {
        callback.onPaymentResult(false, "TXN" + System.currentTimeMillis(), "");
    }
}
