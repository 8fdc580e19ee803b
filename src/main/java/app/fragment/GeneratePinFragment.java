package app.fragment;

// Filled by the feature work.
public class GeneratePinFragment extends BaseFragment {
}
