package app.fragment;

// Filled by the feature work.
public class ConserveElectricityFragment extends BaseFragment {
}
