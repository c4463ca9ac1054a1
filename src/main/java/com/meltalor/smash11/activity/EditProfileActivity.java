/*
 * Fills the name field and photo from stored values and lets the user pick a gallery image, which
 * onActivityResult copies into the cache folder. On Save it sends the name and that file path to
 * the profile endpoint. The upload runs JSONHandler.makePostImage on a plain background thread
 * because the call blocks. Its answer is handled back on the UI thread, where a 200 updates
 * sharedPreferencesRemember and the shared Constants.DP_URL. imagePath links the picker to the
 * upload and stays empty until a pick succeeds.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.network.JSONHandler;
import com.meltalor.smash11.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the stored name and the photo (picked from the gallery); Save uploads both through
 * JSONHandler.makePostImage off the main thread, stores the answer and closes the screen.
 */
public class EditProfileActivity extends ParentActivity {
    /**
     * Request code that ties the gallery intent to its result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private ImageView activity_edit_profile_imageView_back;
    private ImageView activity_edit_profile_imageView_photo;
    private EditText activity_edit_profile_editText_name;
    private Button activity_edit_profile_button_save;

    /** The picked photo, copied into the cache folder; "" while none is picked. */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setStatusBar();
        findViewByIds();

        activity_edit_profile_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_edit_profile_imageView_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        activity_edit_profile_button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces counts as empty; otherwise the trimmed name is sent.
                if (activity_edit_profile_editText_name.getText().toString().trim().equalsIgnoreCase("")) {
                    activity_edit_profile_editText_name.setError("Please enter your name");
                } else if (new InternetConnection().isNetworkAvailable(getApplicationContext())) {
                    updateProfile(activity_edit_profile_editText_name.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void findViewByIds() {
        activity_edit_profile_imageView_back = findViewById(R.id.activity_edit_profile_imageView_back);
        activity_edit_profile_imageView_photo = findViewById(R.id.activity_edit_profile_imageView_photo);
        activity_edit_profile_editText_name = findViewById(R.id.activity_edit_profile_editText_name);
        activity_edit_profile_button_save = findViewById(R.id.activity_edit_profile_button_save);
        activity_edit_profile_editText_name.setText(sharedPreferencesRemember.getString(Constants.name, ""));
        // Constants.DP_URL is a path relative to SERVER_URL. When it is empty the layout's own
        // image stays; otherwise the dp placeholder shows while the image loads.
        if (!Constants.DP_URL.equalsIgnoreCase("")) {
            Picasso.with(getApplicationContext()).load(Constants.SERVER_URL + Constants.DP_URL).placeholder(R.drawable.dp).into(activity_edit_profile_imageView_photo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a URI, and leaves any
        // earlier imagePath as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The copy has a fixed name in the cache folder, so each new pick overwrites the
            // previous one.
            File file = new File(getCacheDir(), "profile_photo.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at end of stream; a 20000-byte
                // image takes reads of 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // imagePath is set only after the copy finishes, so an IOException leaves the old
                // path and the old preview in place.
                imagePath = file.getAbsolutePath();
                activity_edit_profile_imageView_photo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            } catch (IOException e) {
                Log.d("hi_ap_e", e.toString());
            }
        }
    }

    /** Posts user_id, name and the picked photo as multipart on a worker thread. */
    public void updateProfile(final String name) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The parameters are built on the UI thread before the worker starts, so the thread sends
        // the name and path as they were when Save was tapped.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, "")));
        params.add(new BasicNameValuePair(Constants.name, name));
        params.add(new BasicNameValuePair(Constants.uploadFile, imagePath));
        final String url = Constants.SERVER_URL + Constants.user_profiile;
        Log.d("hi_ap_url", url);
        // makePostImage blocks, so it runs off the main thread, where Android does not allow
        // network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String s = new JSONHandler().makePostImage(url, params);
                // The dialog, toasts and finish() must run on the UI thread, so the result is
                // handed back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // A null answer is only logged; the dialog is already gone and the screen
                        // stays open for another try.
                        if (s == null) {
                            Log.d("hi_ap_v", "no answer from " + url);
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject(s);
                            if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                // The updated user is the first element of the data array, and its
                                // name and profile_img replace the stored values.
                                JSONObject user = response.getJSONArray(Constants.data).getJSONObject(0);
                                SharedPreferences.Editor editor = sharedPreferencesRemember.edit();
                                editor.putString(Constants.name, user.getString(Constants.name));
                                editor.putString(Constants.profile_img, user.getString(Constants.profile_img));
                                editor.commit();
                                // Constants.DP_URL is static, so screens that load the photo later
                                // get the new path without reading preferences.
                                Constants.DP_URL = user.getString(Constants.profile_img);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.d("hi_ap_e", e.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
