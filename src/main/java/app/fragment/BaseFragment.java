package app.fragment;

import android.app.Fragment;

import com.gallatix.utilityapp.R;

/**
 * Base of the fragments. ServiceTask hands each result of a request to onTaskComplete,
 * which the fragment overrides.
 */
public class BaseFragment extends Fragment {

    /** Called on the main thread with the request code and the parsed result. */
    public void onTaskComplete(int requestCode, Object result) {
    }

    /** Shows the fragment in its host's layout_container in place of this one. */
    public void replaceFragment(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction().replace(R.id.layout_container, fragment, tag).commit();
    }
}
