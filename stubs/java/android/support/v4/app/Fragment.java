// Stand-in for the Android support library's Fragment, which no registry here serves. It is the
// framework android.app.Fragment under the support name. getActivity() and getChildFragmentManager()
// are final in the framework class, so they keep the framework return types (cast getActivity() to
// the activity class you need).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
