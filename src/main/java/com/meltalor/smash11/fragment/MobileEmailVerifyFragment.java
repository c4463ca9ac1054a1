/*
 * Verifies a user's mobile number in two steps driven by one button. Step one validates the number
 * and posts it; a success response carries an OTP, which is stored in a field, and the view
 * switches from the number input to the OTP input. Step two checks the typed OTP against that
 * stored value, then posts an account-status update. On success it records the verified flag and
 * number in default shared preferences and finishes the host activity. The button decides which
 * step to run from the inputs' visibility, and findViewByIds reads the same preferences to decide
 * whether the entry layout is shown at all.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileEmailVerifyFragment extends Fragment {
    String response;
    /**
     * This is null until sendMobileOTP succeeds. validationOTP compares the typed code against it.
     */
    String OTP;

    private EditText fragment_mobile_email_verify_editText_otp;
    private Button fragment_mobile_email_verify_button_otp;
    private TextView fragment_mobile_email_verify_textView_msg;
    private LinearLayout fragment_mobile_email_verify_linearLayout_mobile_verify;
    private LinearLayout fragment_mobile_email_verify_linearLayout_mobile;
    private LinearLayout fragment_mobile_email_verify_linearLayout_email;
    private TextView fragment_mobile_email_verify_textView_mobile;
    private TextView fragment_mobile_email_verify_textView_email;

    private EditText fragment_mobile_email_verify_editText_mobile;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public MobileEmailVerifyFragment() {
    }

    public MobileEmailVerifyFragment(String response) {
        this.response=response;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_mobile_email_verify, container, false);

        findViewByIds(rootView);

        fragment_mobile_email_verify_button_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InternetConnection internetConnection=new InternetConnection();
                // The step is chosen by visibility. The number field is visible at the start, and
                // a successful OTP request hides it and shows the OTP field, which moves the next
                // click to the second branch.
                if(fragment_mobile_email_verify_editText_mobile.getVisibility()==View.VISIBLE){
                    if(validationMobileNumber()) {
                        // Connectivity is checked only after the input validates, so the
                        // no-internet toast appears only for well-formed input.
                        if (internetConnection.isNetworkAvailable(getActivity())) {
                            sendMobileOTP(fragment_mobile_email_verify_editText_mobile.getText().toString());
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if(fragment_mobile_email_verify_editText_otp.getVisibility()==View.VISIBLE){
                    if(validationOTP()) {
                        if (internetConnection.isNetworkAvailable(getActivity())) {
                            verifyUser();
                        } else {
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        return rootView;
    }
    /**
     * An empty field gets error_number_null. Otherwise the trimmed text must be exactly ten digits
     * starting with 6, 7, 8 or 9. For example, "9876543210" passes, "5876543210" fails on its
     * first digit and "987654321" fails on length; both failures reuse the same error string.
     */
    public boolean validationMobileNumber(){
        boolean check=false;
        if(fragment_mobile_email_verify_editText_mobile.getText().toString().equalsIgnoreCase("")){
            fragment_mobile_email_verify_editText_mobile.setError(getString(R.string.error_number_null));
        }
        else{
            Pattern Mobile = Pattern.compile("^[6789]\\d{9}$");
            Matcher mMobile = Mobile.matcher(fragment_mobile_email_verify_editText_mobile.getText().toString().trim());
            if (!mMobile.matches()) {
                fragment_mobile_email_verify_editText_mobile.setError(getString(R.string.error_number_null));
            }
            else {
                check=true;
            }
        }
        return check;
    }
    public boolean validationOTP(){
        boolean check=false;
        // Anything shorter than six characters is rejected here. Longer input passes this check
        // but then has to equal the stored OTP exactly.
        if(fragment_mobile_email_verify_editText_otp.getText().toString().equalsIgnoreCase("") || fragment_mobile_email_verify_editText_otp.getText().length()<6){
            fragment_mobile_email_verify_editText_otp.setError(getString(R.string.error_otp_null));
        }
        else{
            // If no OTP has been received yet, OTP is null, equalsIgnoreCase returns false, and
            // the mismatch error is shown.
            if(!fragment_mobile_email_verify_editText_otp.getText().toString().equalsIgnoreCase(OTP)){
                fragment_mobile_email_verify_editText_otp.setError(getString(R.string.error_otp));
            }
            else {
                check=true;
            }
        }
        return check;
    }

    private void findViewByIds(View rootView) {

        fragment_mobile_email_verify_editText_mobile = rootView.findViewById(R.id.fragment_mobile_email_verify_editText_mobile);
        fragment_mobile_email_verify_editText_otp = rootView.findViewById(R.id.fragment_mobile_email_verify_editText_otp);
        fragment_mobile_email_verify_button_otp = rootView.findViewById(R.id.fragment_mobile_email_verify_button_otp);
        fragment_mobile_email_verify_textView_msg= rootView.findViewById(R.id.fragment_mobile_email_verify_textView_msg);
        fragment_mobile_email_verify_linearLayout_mobile_verify=rootView.findViewById(R.id.fragment_mobile_email_verify_linearLayout_mobile_verify);
        fragment_mobile_email_verify_linearLayout_mobile=rootView.findViewById(R.id.fragment_mobile_email_verify_linearLayout_mobile);
        fragment_mobile_email_verify_linearLayout_email=rootView.findViewById(R.id.fragment_mobile_email_verify_linearLayout_email);
        fragment_mobile_email_verify_textView_email= rootView.findViewById(R.id.fragment_mobile_email_verify_textView_email);
        fragment_mobile_email_verify_textView_mobile= rootView.findViewById(R.id.fragment_mobile_email_verify_textView_mobile);

        // A stored flag of "1" shows the verified-number layout and hides entry. A missing flag
        // defaults to "0", which shows the entry layout.
        SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if(sharedPreferencesRemember.getString(Constants.ismobileno_v,"0").equalsIgnoreCase("1")){
            fragment_mobile_email_verify_linearLayout_mobile.setVisibility(View.VISIBLE);
            fragment_mobile_email_verify_linearLayout_mobile_verify.setVisibility(View.GONE);
        }
        else{
            fragment_mobile_email_verify_linearLayout_mobile_verify.setVisibility(View.VISIBLE);
            fragment_mobile_email_verify_linearLayout_mobile.setVisibility(View.GONE);
        }
        // Missing values show as empty text.
        fragment_mobile_email_verify_textView_mobile.setText(sharedPreferencesRemember.getString(Constants.mobileNo,""));
        fragment_mobile_email_verify_textView_email.setText(sharedPreferencesRemember.getString(Constants.email,""));

    }

    /**
     * Shows a blocking progress dialog and posts the user id and number. On a status matching
     * value_200 it takes the OTP from the first element of the data array and switches the view to
     * OTP entry; any other status shows the server's message. Every callback path dismisses the
     * dialog. The return value is always false, because the outcome arrives later in the
     * callbacks.
     */
    public boolean sendMobileOTP(final String mobileNo) {
        String tag_json_obj = "sendMobileOTP";
        String url = Constants.SERVER_URL + Constants.user_mobileno_verification;
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.loading));
        // With both kinds of cancellation off, the dialog stays up until a callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {

                            JSONObject jsonResponse = new JSONObject(s);

                            String status = jsonResponse.getString(Constants.status);
                            if (status.equalsIgnoreCase(Constants.value_200)) {
                                dialog.dismiss();
                                JSONArray jsonArray = jsonResponse.getJSONArray(Constants.data);
                                // Only index 0 is read. An empty array or a missing OTP key throws
                                // JSONException, which falls into the catch and shows the generic
                                // retry toast.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                OTP = jsonObject.getString(Constants.OTP);
                                fragment_mobile_email_verify_editText_otp.setVisibility(View.VISIBLE);
                                fragment_mobile_email_verify_editText_mobile.setVisibility(View.GONE);
                                fragment_mobile_email_verify_textView_msg.setText("Enter 6 digit OTP");


                            } else {
                                dialog.dismiss();
                                // If the message key is absent, getString throws and control moves
                                // to the catch below.
                                Toast.makeText(getActivity(), jsonResponse.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Log.d("hi_ap_v", error.toString());
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when the request body is built, so the user id is read at send
                // time.
                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());

                Map<String, String> params = new HashMap<String, String>();
                params.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId,""));
                params.put(Constants.mobileNo, mobileNo);



                Log.d("hi_ap_v", params.toString());
                return params;
            }

        };


        int socketTimeout = Constants.SocketTimeout;
        // This allows one retry. With a backoff multiplier of 1.0 the retry's timeout is the
        // current timeout plus itself, so a hypothetical 10000 ms timeout would become 20000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // The request is queued on the application-wide queue under this method's tag.
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        return false;
    }


    /**
     * Posts the user id with status "1". On a status matching value_200 it saves the verified flag
     * and number, shows the server message and finishes the host activity; any other status only
     * shows the message. As in sendMobileOTP, the dialog is dismissed on every path and the return
     * value is always false.
     */
    public boolean verifyUser() {
        String tag_json_obj = "verifyUser";
        String url = Constants.SERVER_URL + Constants.Verify_Account;
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s", s);
                        try {
                            JSONObject jsonResponse = new JSONObject(s);
                            String status = jsonResponse.getString(Constants.status);
                            if (status.equalsIgnoreCase(Constants.value_200)) {


                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Constants.ismobileno_v, "1");
                                // The hidden number field still holds what was entered in step
                                // one, so that is the number saved.
                                editor.putString(Constants.mobileNo, fragment_mobile_email_verify_editText_mobile.getText().toString());
                                // commit writes synchronously, so the flag is stored before the
                                // activity finishes and a later findViewByIds shows the verified
                                // layout.
                                editor.commit();

                                dialog.dismiss();
                                Toast.makeText(getActivity(), jsonResponse.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                                // getActivity() is called inside an asynchronous callback, so it
                                // depends on the fragment still being attached when the response
                                // arrives.
                                getActivity().finish();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(getActivity(), jsonResponse.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Log.d("hi_ap_v", error.toString());
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());

                Map<String, String> params = new HashMap<String, String>();
                // This parameter name comes from the userId constant, whereas sendMobileOTP sends
                // the same stored value under user_id.
                params.put(Constants.userId, sharedPreferencesRemember.getString(Constants.userId,""));
                params.put(Constants.statusAccount, "1");


                Log.d("hi_ap_v", params.toString());

                return params;
            }

        };


        int socketTimeout = Constants.SocketTimeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        return false;
    }

}
