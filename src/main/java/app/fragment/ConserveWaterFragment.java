package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.ConservationActivity;

/**
 * The water tab of the conservation tips: each topic opens its page in ConservationActivity.
 */
public class ConserveWaterFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup topics = (ViewGroup) inflater.inflate(topicsLayout(), container, false);
        for (int i = 0; i < topics.getChildCount(); i++) {
            topics.getChildAt(i).setOnClickListener(this);
        }
        return topics;
    }

    /** The layout of this tab's topics. */
    protected int topicsLayout() {
        return R.layout.fragment_conserve_water;
    }

    /** The topic's tag is the page name that ConservationActivity matches. */
    @Override
    public void onClick(View topic) {
        Intent intent = new Intent(getActivity(), ConservationActivity.class);
        intent.putExtra("ConservationTips", (String) topic.getTag());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.nothing);
    }
}
