/*
 * Hosts the direct debit registration flow: a header with a menu button, a row of three numbered
 * step indicators, and the fl_ddr frame, where initViews places DdrAccountSelectionFragment as the
 * first step. Fragments report back through two callbacks. trackScreen takes a screen tag and
 * highlights the matching step, and setAction decides whether the third step column is shown. The
 * step views are looked up in initViews, which onCreate runs after setContentView, so neither
 * callback may run before onCreate has done so.
 */
package com.gallatix.utilityapp.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.BankDetailFragment;
import app.fragment.DdrAccountSelectionFragment;

import com.gallatix.utilityapp.R;

public class DirectDebitRegistrationActivity extends BaseFragmentActivity implements View.OnClickListener, DdrAccountSelectionFragment.ScreenTracker,BankDetailFragment.ActionListener, DdrAccountSelectionFragment.OnAccountSelectionListener {

    private RelativeLayout actionbar;
    private ImageView slide_menu_button;
    /**
     * Reused for every menu tap; each tap builds a new Intent into this field.
     */
    private Intent slide;

    private FrameLayout fragmentContainer;

    private TextView tvStepOne;
    private TextView tvStepTwo;
    private TextView tvStepThree;

    private TextView tvStepTwoHead;

    private LinearLayout clStepOne;
    private LinearLayout clStepTwo;
    private LinearLayout clStepThree;



    private void initViews() {
        actionbar = (RelativeLayout) findViewById(R.id.header);
        actionbar.setBackgroundResource(R.drawable.header);

        // to set Title
        ((TextView) findViewById(R.id.actionBarTitle)).setText(getResources().getString(R.string.ddr_title));

        // Hiding sub title
        ((TextView) findViewById(R.id.actionBarText)).setVisibility(View.GONE);

        // to show menu btn
        slide_menu_button = (ImageView) findViewById(R.id.btn_slide);
        slide_menu_button.setVisibility(View.VISIBLE);
        slide_menu_button.setBackgroundResource(R.drawable.landing_active_menu_icon);
        slide_menu_button.setOnClickListener(this);

        tvStepOne = (TextView) findViewById(R.id.one_tv);
        tvStepTwo = (TextView) findViewById(R.id.two_tv);
        tvStepThree = (TextView) findViewById(R.id.three_tv);

        clStepOne = (LinearLayout) findViewById(R.id.cl_one);
        clStepTwo = (LinearLayout) findViewById(R.id.cl_two);
        clStepThree = (LinearLayout) findViewById(R.id.cl_three);

        tvStepTwoHead = (TextView) findViewById(R.id.two_head);

        fragmentContainer = (FrameLayout) findViewById(R.id.fl_ddr);

        DdrAccountSelectionFragment frag = new DdrAccountSelectionFragment();
        FragmentTransaction fr = this.getFragmentManager().beginTransaction();
        // replace, not add, leaves only this fragment in the container. The commit is scheduled
        // and runs after onCreate returns, not immediately.
        fr.replace(R.id.fl_ddr, frag);
        fr.commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_slide:
                slide = new Intent(this, LoginMenuActivity.class);
                slide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(slide);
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
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_direct_debit_registration);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void trackScreen(String tag) {
        // Each branch fills the active step's circle with ddr_color and white text, and resets the
        // other two to a white fill with ddr_color text. For example, the tag
        // DdrBankDetailFragment fills step two and clears steps one and three. A tag matching none
        // of the three leaves the previous highlight as it was.
        GradientDrawable gd;

        // Tags must match these three strings exactly; a null tag throws on equals.
        if (tag.equals("DdrAccountSelectionFragment")) {
            // mutate gives this view its own drawable state, so recolouring does not change other
            // views whose backgrounds come from the same resource. The cast requires each step
            // background to be a GradientDrawable shape.
            gd = (GradientDrawable) tvStepOne.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.ddr_color));
            // invalidateSelf asks the drawable to redraw with the new fill colour.
            gd.invalidateSelf();
            tvStepOne.setTextColor(getResources().getColor(R.color.white));

            gd = (GradientDrawable) tvStepTwo.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepTwo.setTextColor(getResources().getColor(R.color.ddr_color));

            gd = (GradientDrawable) tvStepThree.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepThree.setTextColor(getResources().getColor(R.color.ddr_color));

        } else if (tag.equals("DdrBankDetailFragment")) {

            gd = (GradientDrawable) tvStepTwo.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.ddr_color));
            gd.invalidateSelf();
            tvStepTwo.setTextColor(getResources().getColor(R.color.white));

            gd = (GradientDrawable) tvStepOne.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepOne.setTextColor(getResources().getColor(R.color.ddr_color));

            gd = (GradientDrawable) tvStepThree.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepThree.setTextColor(getResources().getColor(R.color.ddr_color));


        } else if (tag.equals("DdrSummaryFragment")) {


            gd = (GradientDrawable) tvStepThree.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.ddr_color));
            gd.invalidateSelf();
            tvStepThree.setTextColor(getResources().getColor(R.color.white));


            gd = (GradientDrawable) tvStepOne.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepOne.setTextColor(getResources().getColor(R.color.ddr_color));

            gd = (GradientDrawable) tvStepTwo.getBackground().mutate();
            gd.setColor(getResources().getColor(R.color.white));
            gd.invalidateSelf();
            tvStepTwo.setTextColor(getResources().getColor(R.color.ddr_color));


        }
    }

    @Override
    public void setAction(String action){
        // The literal comes first, so a null action takes the else branch instead of throwing.
        if("unsubscribe".equals(action)){
            clStepOne.setVisibility(View.VISIBLE);
            clStepTwo.setVisibility(View.VISIBLE);
            clStepThree.setVisibility(View.GONE);
            // Step two's heading is changed only here. The else branch does not set it back, so
            // the new text stays while this activity lives.
            tvStepTwoHead.setText(R.string.ddr_confirmation);
        }else{
            clStepOne.setVisibility((View.VISIBLE));
            clStepTwo.setVisibility((View.VISIBLE));
            // Any action other than "unsubscribe", including null, shows all three step columns.
            clStepThree.setVisibility(View.VISIBLE);
        }
    }
}
