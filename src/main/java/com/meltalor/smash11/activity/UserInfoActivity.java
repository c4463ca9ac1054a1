/*
 * Hosts the info fragment below a header whose back button finishes this screen.
 */
package com.meltalor.smash11.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.MobileEmailVerifyFragment;

/**
 * My info: a header and MobileEmailVerifyFragment, which shows the stored mobile and e-mail,
 * verifies the mobile and closes this screen itself when done.
 */
public class UserInfoActivity extends ParentActivity {
    private ImageView activity_user_info_imageView_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setStatusBar();
        // Must follow setContentView so the back button is found in the inflated layout.
        findViewByIds();

        activity_user_info_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment already in the container.
        // Adding only on a fresh start therefore keeps a single copy there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_user_info_frameLayout_container, new MobileEmailVerifyFragment(""))
                    .commit();
        }
    }

    public void findViewByIds() {
        activity_user_info_imageView_back = findViewById(R.id.activity_user_info_imageView_back);
    }
}
