/*
 * Holds the app's shared strings: server base addresses, endpoint script names, and key strings,
 * plus a few literal values such as status digits, a request method and an int timeout. Every
 * field is public static and none is final, so any code can reassign any of them while the app
 * runs. Help_Url is the only field built from another one. It is concatenated once, when the class
 * initializes, so a later change to SERVER_URL does not reach it.
 */
package com.meltalor.smash11.util;

public class Constants {

    /**
     * Ends with a slash, so a bare script name such as "login.php" can be appended directly to
     * give a full address.
     */
    public static String SERVER_URL = "https://www.app-host.example/app/api/";
    /**
     * An image directory rather than an API base. It also ends with a slash, so an image file name
     * can follow it directly.
     */
    public static String Thumb_Team_URL = "https://www.app-host.example/app/img/member_thumb/";
    /**
     * These two hold the same address and use plain http, unlike the https bases above.
     */
    public static String app_url = "http://app-host.example/";
    public static String app_download_url = "http://app-host.example/";

    /**
     * Endpoint script names with no host or path part. Each becomes a full address only when
     * joined to a base such as SERVER_URL.
     */
    public static String New_User = "newUser.php";
    public static String New_User1 = "newUser1.php";
    public static String user_mobileno_verification = "user_mobileno_verification.php";
    public static String Login_fb_mail = "login_fb_mail.php";
    public static String update_referal_status = "update_referal_status.php";
    public static String Login_User = "login.php";
    public static String Notification = "notification.php";
    /**
     * Unlike its neighbours, this is a directory name ending in a slash, not a script, so a file
     * name has to follow it.
     */
    public static String profileimages = "profileimages/";
    public static String contactus = "contectus.php";
    public static String change_password = "change_password.php";

    public static String Verify_Account = "verifyAccount.php";
    public static String Forgot_password = "forgotPassword.php";
    public static String setNewPassword = "setNewPassword.php";
    public static String Resend_OTP = "resendOTP.php";

    /**
     * Match, contest, team, wallet and bank-detail scripts. Like the group above, these are bare
     * file names.
     */
    public static String Get_match_players = "get_match_players.php";
    public static String Get_match_list = "get_match_list.php";
    public static String Get_match_contest = "get_match_contest.php";
    public static String Add_contest = "add_contest.php";
    public static String Add_Teams_Contest = "add_teams_in_contest.php";
    public static String Create_Teams = "create_teams.php";
    public static String Edit_Teams = "edit_teams.php";
    public static String Get_User_All_Participate_Contest = "get_user_all_participate_contest.php";
    public static String Get_All_User_In_Contest = "get_all_user_in_contest.php";
    public static String user_balace_update = "user_balace_update.php";
    public static String get_ball_by_ball = "get_ball_by_ball.php";
    public static String user_withdrawal_request = "user_withdrawal_request.php";
    public static String match_info = "match_info.php";
    public static String get_user_pan_bank_detail = "get_user_pan_bank_detail.php";
    public static String user_bank_detail = "user_bank_detail.php";
    public static String user_pan_detail = "user_pan_detail.php";
    public static String user_transection = "user_transection.php";
    public static String user_profiile = "user_profiile.php";
    public static String user_withdrawal_request_list = "user_withdrawal_request_list.php";

    /**
     * Computed once from SERVER_URL at class load, for example SERVER_URL + "help.html".
     * Reassigning SERVER_URL afterwards leaves this value unchanged.
     */
    public static String Help_Url = SERVER_URL + "help.html";

    /**
     * Most values from here on are key strings whose text matches the field name exactly. The few
     * that differ are noted where they occur.
     */
    public static String teamPlayers = "teamPlayers";
    public static String playersRole = "playersRole";
    public static String teamPoint = "teamPoint";
    public static String status = "status";
    public static String message = "message";
    public static String FCMID = "FCMID";
    public static String data = "data";
    public static String statusAccount = "statusAccount";
    public static String OTP = "OTP";
    public static String notification_data = "notification_data";
    public static String players = "players";
    public static String player = "player";
    public static String captain = "captain";

    /**
     * viceCaptain and vice_captain are two different strings. Matching a key needs the exact one,
     * since string comparison is case- and underscore-sensitive.
     */
    public static String viceCaptain = "viceCaptain";
    public static String vice_captain = "vice_captain";
    public static String contest_id = "contest_id";

    public static String contest_amount = "contest_amount";
    public static String contest_size = "contest_size";
    public static String multi_allow = "multi_allow";
    public static String user_teams = "user_teams";

    public static String wallet_history = "wallet_history";
    public static String transection_type = "transection_type";
    public static String  created_at = "created_at";
    public static String transection_id = "transection_id";

    public static String user_participate_contest = "user_participate_contest";
    public static String enter_fees = "enter_fees";
    public static String point = "point";
    public static String rank = "rank";
    public static String left_teams = "left_teams";
    public static String total_teams = "total_teams";
    public static String slot = "slot";
    public static String team_id = "team_id";

    public static String team_in_contest = "team_in_contest";
    public static String team_player = "team_player";
    public static String player_role = "player_role";
    public static String team_captain = "team_captain";
    public static String team_name = "team_name";
    public static String team_v_captain = "team_v_captain";

    public static String timeZone = "timeZone";
    public static String total_winner = "total_winner";
    public static String winning_total_user = "winning_total_user";
    public static String winning_amount = "winning_amount";
    public static String winning_total_amount = "winning_total_amount";

    public static String team_a = "team_a";
    public static String team_a_logo = "team_a_logo";
    public static String team_b_logo = "team_b_logo";
    public static String app_info = "app_info";
    public static String teams = "teams";
    public static String team = "team";
    public static String players_key = "players_key";
    public static String role = "role";
    /**
     * These four hold role names, not key names. Equality checks against them must match case
     * exactly.
     */
    public static String batsman = "batsman";
    public static String keeper = "keeper";
    public static String bowler = "bowler";
    public static String allrounder = "allrounder";
    public static String team_b  = "team_b";
    public static String user_team_id = "user_team_id";
    public static String total_amount = "total_amount";
    public static String full_name = "full_name";
    public static String user_contest_id = "user_contest_id";
    public static String user_team_name = "user_team_name";
    public static String time = "time";
    public static String title = "title";
    public static String is_multipal_allow ="is_multipal_allow";
    public static String contest_name = "contest_name";
    public static String contest_type = "contest_type";
    public static String referal_code = "referal_code";
    /**
     * userId, user_Id and user_id are three separate strings. user_Id holds the text "User Id"
     * with a space, so it does not match either underscore form.
     */
    public static String userId = "userId";
    public static String result = "result";
    /**
     * These hold the digit strings "0" and "1" as text. Comparing them with an int status needs a
     * parse or conversion first.
     */
    public static String status_0 = "0";
    public static String status_1 = "1";

    public static String email = "email";
    public static String pass = "pass";
    public static String name = "name";
    public static String image_path = "image_path";
    public static String image_name = "image_name";
    public static String banner_images = "banner_images";
    /**
     * JSONHandler.makePostImage compares each parameter name with this value, ignoring case. A
     * matching pair with a non-empty value is sent as a file part read from the path in its value.
     */
    public static String uploadFile = "uploadFile";
    public static String is_imageUpload = "is_imageUpload";
    public static String albumImage = "albumImage";
    public static String state_id = "state_id";
    public static String dob = "dob";
    public static String state = "state";
    public static String pan_no = "pan_no";
    public static String ammount = "ammount";
    public static String unclear_balance = "unclear_balance";
    public static String ispan_v = "ispan_v";
    public static String isemail_v = "isemail_v";
    public static String ismobileno_v = "ismobileno_v";
    public static String isbank_v = "isbank_v";
    public static String isreferal = "isreferal";
    public static String profile_img = "profile_img";
    public static String total_contest = "total_contest";
    public static String total_winner_contest = "total_winner_contest";
    public static String Contact = "Contact";
    public static String UserStatus = "UserStatus";
    public static String id = "id";
    public static String Email = "Email";
    public static String msg = "msg";
    /**
     * JSONHandler passes this to HttpURLConnection.setRequestMethod. That call accepts only the
     * standard upper-case method names and throws a ProtocolException for anything else.
     */
    public static String CONSTANT_TAG_POST = "POST";
    public static String user_Id = "User Id";
    public static String fullName = "fullName";
    public static String balance = "balance";
    public static String mobileNo = "mobileNo";
    public static String password = "password";
    public static String fcm_id = "fcm_id";
    public static String version_code = "version_code";
    /**
     * A complete file address rather than a key or a bare script name. It uses plain http.
     */
    public static String APP_DOWNLOAD_LINK = "http://app-host.example/App.apk";
    public static String description = "description";
    public static String match_id = "match_id";
    public static String rank_range = "rank_range";
    public static String slot_winner = "slot_winner";
    public static String winner_amount = "winner_amount";
    public static String started = "started";
    public static String completed = "completed";
    public static String user_teams_id = "user_teams_id";
    public static String team_player_list = "team_player_list";
    public static String user_id = "user_id";
    public static String limit = "limit";
    public static String offset = "offset";
    public static String match_key = "match_key";
    public static String is_social = "is_social";
    public static String short_name = "short_name";
    public static String format = "format";
    public static String related_name = "related_name";
    public static String season = "season";
    public static String start_date = "start_date";
    public static String notstarted = "notstarted";
    public static String my_team = "my_team";
    public static String type = "type";
    /**
     * Holds the text "200", not the number. Comparing it with HttpURLConnection.HTTP_OK or another
     * int needs Integer.parseInt first.
     */
    public static String value_200= "200";

    public static String match_contest = "match_contest";
    /**
     * The only int in the class. Passed to a millisecond setter such as setConnectTimeout or
     * setReadTimeout, 60000 gives a 60-second limit.
     */
    public static int SocketTimeout = 60000;
    public static String amount ="amount";

    public static String ac_holder_name="ac_holder_name";
    public static String account_no="account_no";
    public static String bankdetail="bankdetail";
    public static String pandetail="pandetail";

    public static String oldPassword="oldPassword";
    public static String newPassword="newPassword";

    public static String ifsc_code = "ifsc_code";
    public static String bank_name = "bank_name";

    /**
     * Key strings for the fields of a payment result, kept together apart from the app's own
     * account and contest keys.
     */
    public static String postbackparamid = "postbackparamid";
    public static String mihpayid  = "mihpayid";
    public static String paymentid = "paymentid";
    public static String mode = "mode";
    public static String txnid = "txnid";
    public static String additionalcharges = "additionalcharges";
    public static String addedon ="addedon";
    public static String createdon = "createdon";
    public static String hash = "hash";
    public static String bank_ref_num = "bank_ref_num";
    public static String bankcode = "bankcode";
    public static String error= "error";
    public static String error_message = "error_message";
    public static String cardtoken= "cardtoken";
    public static String pg_ref_no = "pg_ref_no";
    public static String name_on_card = "name_on_card";

    public static String cardnum = "cardnum";
    public static String cardhash = "cardhash";
    public static String card_type = "card_type";
    public static String card_merchant_param = "card_merchant_param";
    /**
     * version here and version_code above are separate keys, so one cannot stand in for the other
     * in a lookup.
     */
    public static String version ="version";
    public static String net_amount_debit="net_amount_debit";
    public static String payumoneyid = "payumoneyid";
    public static String encryptedpaymentid = "encryptedpaymentid";
    public static String pg_TYPE = "pg_TYPE";

    public static String DP_URL = "";



}
