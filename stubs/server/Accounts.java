/*
 * STAND-IN backend, part of StubServer: the account endpoints (OTPs for a forgotten password and
 * for mobile verification, passwords, referral codes, profile name and photo), from and into the
 * stored users. The OTPs sent are kept in a table of their own, "otps", made here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.state.add("otps", new JsonArray());
        s.register("forgotPassword.php", p -> sendOtp(s, s.row("users", "mobileNo", p.getOrDefault("mobileNo", "")), p));
        s.register("user_mobileno_verification.php", p -> mobileOtp(s, p));
        s.register("verifyAccount.php", p -> verify(s, p));
        s.register("change_password.php", p -> changePassword(s, p));
        s.register("setNewPassword.php", p -> setNewPassword(s, p));
        s.register("update_referal_status.php", p -> referral(s, p));
        s.register("user_profiile.php", p -> profile(s, p));
    }

    /** Six random digits, kept with the user and the number they went to; data[0] has userId and OTP. */
    private static JsonObject sendOtp(StubServer s, JsonObject user, Map<String, String> p) {
        if (user == null) {
            return StubServer.fail("This mobile number is not registered");
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("userId", StubServer.str(user, "userId"));
        otp.addProperty("mobileNo", p.getOrDefault("mobileNo", ""));
        otp.addProperty("OTP", String.format("%06d", RANDOM.nextInt(1_000_000)));
        s.table("otps").add(otp);
        return StubServer.withData(StubServer.ok(), otp.deepCopy());
    }

    /** The number to verify must not be another user's; the user is user_id's, else the number's. */
    private static JsonObject mobileOtp(StubServer s, Map<String, String> p) {
        String mobileNo = p.getOrDefault("mobileNo", "");
        JsonObject owner = s.row("users", "mobileNo", mobileNo);
        JsonObject user = p.containsKey("user_id") ? s.row("users", "userId", p.get("user_id")) : owner;
        if (owner != null && owner != user) {
            return StubServer.fail("This mobile number belongs to another account");
        }
        return sendOtp(s, user, p);
    }

    /** Removes and returns the user's latest OTP, null if none was sent. */
    private static JsonObject takeOtp(StubServer s, String userId) {
        JsonArray otps = s.table("otps");
        for (int i = otps.size() - 1; i >= 0; i--) {
            if (StubServer.str(otps.get(i).getAsJsonObject(), "userId").equals(userId)) {
                return otps.remove(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** Marks the mobile number the user's OTP went to as the user's, verified. */
    private static JsonObject verify(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("userId", ""));
        JsonObject otp = user == null ? null : takeOtp(s, StubServer.str(user, "userId"));
        if (otp == null || !"1".equals(p.get("statusAccount"))) {
            return StubServer.fail("Please ask for an OTP first");
        }
        user.addProperty("mobileNo", StubServer.str(otp, "mobileNo"));
        user.addProperty("ismobileno_v", "1");
        JsonObject answer = StubServer.ok();
        answer.addProperty("message", "Your mobile number is verified");
        return answer;
    }

    private static JsonObject newPassword(JsonObject user, Map<String, String> p, String message) {
        if (p.getOrDefault("newPassword", "").isEmpty()) {
            return StubServer.fail("Please enter the new password");
        }
        user.addProperty("password", p.get("newPassword"));
        JsonObject answer = StubServer.ok();
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject changePassword(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        if (user == null || !StubServer.str(user, "password").equals(p.get("oldPassword"))) {
            return StubServer.fail("Your old password is not correct");
        }
        return newPassword(user, p, "Your password is changed");
    }

    /** Only after an OTP was sent for a forgotten password, which this uses up. */
    private static JsonObject setNewPassword(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("userId", ""));
        if (user == null || takeOtp(s, StubServer.str(user, "userId")) == null) {
            return StubServer.fail("Please ask for an OTP first");
        }
        return newPassword(user, p, "Your new password is set. Please log in.");
    }

    /** The code must be another user's referral code. */
    private static JsonObject referral(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        String code = p.getOrDefault("referal_code", "").trim();
        for (JsonElement e : s.table("users")) {
            JsonObject referrer = e.getAsJsonObject();
            if (user != null && referrer != user && !code.isEmpty() && StubServer.str(referrer, "referal_code").equalsIgnoreCase(code)) {
                user.addProperty("isreferal", "1");
                user.addProperty("referred_by", StubServer.str(referrer, "userId"));
                JsonObject answer = StubServer.ok();
                answer.addProperty("message", "Referral code applied");
                return answer;
            }
        }
        return StubServer.fail("Invalid referral code");
    }

    /** Name and, when a file came (multipart), the photo stored by StubServer under profileimages/. */
    private static JsonObject profile(StubServer s, Map<String, String> p) {
        JsonObject user = s.row("users", "userId", p.getOrDefault("user_id", ""));
        String name = p.getOrDefault("name", "").trim();
        if (user == null || name.isEmpty()) {
            return StubServer.fail("Please enter your name");
        }
        user.addProperty("name", name);
        if (!p.getOrDefault("uploadFile", "").isEmpty()) {
            user.addProperty("profile_img", StubServer.PHOTOS + p.get("uploadFile"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("profile_img", StubServer.str(user, "profile_img"));
        JsonObject answer = StubServer.withData(StubServer.ok(), data);
        answer.addProperty("message", "Your profile is updated");
        return answer;
    }
}
