package app.fragment;

// Filled by the feature work.
public class DdrSummaryFragment extends BaseFragment {
}
