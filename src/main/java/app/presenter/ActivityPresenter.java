package app.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells registered screens when the app as a whole goes to the background (no activity of it
 * started any more) and when it comes back to the foreground (the first one starts again).
 */
public class ActivityPresenter implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "ActivityPresenter";

    private static ActivityPresenter instance;

    public interface BackgroundListener {
        void onEnterForeground();

        void onEnterBackground();
    }

    /** What register returns: the listener it holds. */
    public class LifecycleRegistration {
        private final BackgroundListener listener;

        LifecycleRegistration(BackgroundListener listener) {
            this.listener = listener;
        }
    }

    private final Application application;
    // Activities seen starting and not yet stopped; one stopped before this tracker existed is not counted.
    private final Set<Activity> started = new HashSet<Activity>();
    private final List<LifecycleRegistration> registrations = new ArrayList<LifecycleRegistration>();

    private ActivityPresenter(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityPresenter getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new ActivityPresenter(application);
        }
        return instance;
    }

    public LifecycleRegistration register(BackgroundListener listener) {
        LifecycleRegistration registration = new LifecycleRegistration(listener);
        registrations.add(registration);
        return registration;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started.add(activity) && started.size() == 1) {
            for (LifecycleRegistration r : new ArrayList<LifecycleRegistration>(registrations)) {
                r.listener.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            for (LifecycleRegistration r : new ArrayList<LifecycleRegistration>(registrations)) {
                r.listener.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A screen registers itself; once destroyed it is told nothing more.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == activity) {
                registrations.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
