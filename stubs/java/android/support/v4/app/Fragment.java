package android.support.v4.app;

/**
 * Stand-in for the Android support library's Fragment, which no registry here serves. It is the
 * framework android.app.Fragment under the support name, with the public no-argument constructor
 * the page host uses. getActivity() and getChildFragmentManager() are final in the framework class,
 * so they keep the framework return types (cast getActivity() to the activity class you need).
 */
public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
