package app.fragment;

// Filled by the feature work.
public class AccountDetailsFragment extends BaseFragment {
}
