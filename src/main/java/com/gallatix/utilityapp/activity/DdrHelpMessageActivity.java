/*
 * Shows an introductory message screen for direct debit registration, with a menu button in the
 * header and a Continue button. The menu button opens LoginMenuActivity with NEW_TASK and
 * CLEAR_TOP flags. Continue starts DirectDebitRegistrationActivity and finishes this screen, so
 * Back from registration does not return here. onCreate must set the layout before initViews,
 * because initViews looks up views in it.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

public class DdrHelpMessageActivity extends BaseFragmentActivity implements View.OnClickListener{


    private ImageView slide_menu_button;
    private RelativeLayout actionbar;
    private Button btnContinue;

    private void initViews() {
        actionbar = (RelativeLayout) findViewById(R.id.header);
        actionbar.setBackgroundResource(R.drawable.header);

        // to set Title
        ((TextView) findViewById(R.id.actionBarTitle)).setText(getResources().getString(R.string.ddr_intro_msg));

        // Hiding sub title
        ((TextView) findViewById(R.id.actionBarText)).setVisibility(View.GONE);

        // to show menu btn
        slide_menu_button = (ImageView) findViewById(R.id.btn_slide);
        slide_menu_button.setVisibility(View.VISIBLE);
        slide_menu_button.setBackgroundResource(R.drawable.landing_active_menu_icon);
        slide_menu_button.setOnClickListener(this);

        btnContinue = (Button) findViewById(R.id.btContinue);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the menu and Continue ids are handled; a click from any other view falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_slide:
                Intent slide = new Intent(this, LoginMenuActivity.class);
                // CLEAR_TOP means that if LoginMenuActivity is already in the task, the activities
                // above it are closed, and no second copy is stacked.
                slide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(slide);
                break;

            case R.id.btContinue:
                startActivity(new Intent(this, DirectDebitRegistrationActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // lock orientation to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // When the portrait_only resource is false, no orientation is requested and the
            // default behaviour stays.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_ddr_help_message);
        initViews();

    }
}
