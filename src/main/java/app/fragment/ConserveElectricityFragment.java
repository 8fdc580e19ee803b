package app.fragment;

import com.gallatix.utilityapp.R;

/**
 * The electricity tab of the conservation tips: as the water tab, with its own topics.
 */
public class ConserveElectricityFragment extends ConserveWaterFragment {

    @Override
    protected int topicsLayout() {
        return R.layout.fragment_conserve_electricity;
    }
}
