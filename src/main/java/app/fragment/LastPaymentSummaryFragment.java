package app.fragment;

// Filled by the feature work.
public class LastPaymentSummaryFragment extends BaseFragment {
}
