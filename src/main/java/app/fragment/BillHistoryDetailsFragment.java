package app.fragment;

// Filled by the feature work.
public class BillHistoryDetailsFragment extends BaseFragment {
}
