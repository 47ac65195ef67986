/*
 * Guide screen with two exits, the experience button and the back key. Both go through
 * enterLoginActivity, which clears the first-open flag in SPUtils, starts LoginActivity and
 * finishes this screen.
 */
package com.evverex.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evverex.partner.R;
import com.evverex.partner.bean.Constants;
import com.evverex.partner.util.SPUtils;

/**
 * Shown on the first open only. Leaving it marks the guide as seen and opens login.
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_experience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        btn_experience = findViewById(R.id.btn_experience);
        btn_experience.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_experience:
                enterLoginActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is overridden and the default finish is not called, so leaving this way also clears
        // the flag.
        enterLoginActivity();
    }

    private void enterLoginActivity() {
        // The flag is written before login starts, so it is already false whichever exit was
        // taken.
        SPUtils.putBoolean(Constants.IS_FIRST_OPEN, false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
