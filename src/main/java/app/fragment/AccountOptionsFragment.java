package app.fragment;

// Filled by the feature work.
public class AccountOptionsFragment extends BaseFragment {
}
