package app.fragment;

// A fragment type that ServiceTask routes codes 0 and 41 to; no screen of this app is one.
public class AccountOptionsFragment extends BaseFragment {
}
