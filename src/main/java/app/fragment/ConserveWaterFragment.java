package app.fragment;

// Filled by the feature work.
public class ConserveWaterFragment extends BaseFragment {
}
