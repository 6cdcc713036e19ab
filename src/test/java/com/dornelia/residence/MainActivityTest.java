/*
 * Drives MainActivity, SimpleBackActivity and MyReceiver under Robolectric and checks which
 * fragments, title bar and started intents result. Robolectric records an activity start without
 * performing it. Each navigation step therefore takes the intent from the starting context's
 * shadow and feeds it back, either into the running activity with newIntent or into a newly built
 * activity. The backend is reset before each test.
 */
package com.dornelia.residence;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.OrderCnter.OrderFragment;
import com.dornelia.residence.view.home.HomeFragment;
import com.dornelia.residence.view.mine.MineFragment;
import com.dornelia.residence.view.mine.setting.SettingFragment;
import com.dornelia.residence.view.push.MyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher with its three tabs, the page host, and an opened push message. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used as the non-activity context for showTab and MyReceiver and
     * to read string resources.
     */
    private Application app;

    @Before
    public void setUp() {
        // start() returns the backend instance, and reset is called on that same instance, so
        // start must come first.
        Backend.start().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        // setup() carries the activity through creation to a resumed, visible state, so the
        // launcher's first tab can be attached.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The tab fragment is not there as soon as setup returns, so the loop idles the main
        // looper until the fragment tagged "tab0" exists; each tab's tag is "tab" plus its index.
        Screens.waitFor(() -> main.getFragmentManager().findFragmentByTag("tab0") != null);
        assertTrue(main.getFragmentManager().findFragmentByTag("tab0") instanceof HomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        // From an activity context showTab only starts an intent. Redelivering it with newIntent
        // makes the same MainActivity switch tabs, and the earlier tab stays added but hidden.
        MainActivity.showTab("1", main);
        c.newIntent(shadowOf(main).getNextStartedActivity());
        Screens.waitFor(() -> main.getFragmentManager().findFragmentByTag("tab1") != null);
        assertTrue(main.getFragmentManager().findFragmentByTag("tab1") instanceof OrderFragment);
        assertTrue(main.getFragmentManager().findFragmentByTag("tab0").isHidden());

        MainActivity.showTab("2", main);
        c.newIntent(shadowOf(main).getNextStartedActivity());
        Screens.waitFor(() -> main.getFragmentManager().findFragmentByTag("tab2") != null);
        assertTrue(main.getFragmentManager().findFragmentByTag("tab2") instanceof MineFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());

        // From a non-activity context the tab is brought up in a new task.
        MainActivity.showTab("0", app);
        // From the application context the intent still carries the tab index as a string under
        // MainActivity.TAB.
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals("0", fromApp.getStringExtra(MainActivity.TAB));
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void simpleBackHostsAPageWithItsTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showSimpleBack starts SimpleBackActivity with the page in the intent, and the page
        // activity is then built from that recorded intent.
        UiHelper.showSimpleBack(main, SimpleBackPage.SETTING, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
        Screens.waitFor(() -> page.getFragmentManager().findFragmentById(R.id.fragment_container) != null);
        assertTrue(page.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
        // The title bar text is the page's string resource, here R.string.setting for SETTING.
        assertEquals(app.getString(R.string.setting), ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        // The back icon finishes the hosting activity.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // pages that draw their own header hide the title bar
        UiHelper.showSimpleBack(main, SimpleBackPage.MESSAGECENTER, null);
        SimpleBackActivity messages = Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, messages.findViewById(R.id.mTitleBar).getVisibility());
    }

    @Test
    public void openedPushOpensMessagesOrHome() {
        // A notification-opened intent whose extra is a JSON object; only its title differs
        // between the first two cases.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"title\":\"洗衣机\"}");
        // Called directly with the application context, so whatever the receiver starts is
        // recorded on the application's shadow.
        new MyReceiver().onReceive(app, opened);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), next.getComponent().getClassName());
        // Title "洗衣机" leads to SimpleBackActivity with the MESSAGECENTER page value under
        // BUNDLE_KEY_PAGE.
        assertEquals(SimpleBackPage.MESSAGECENTER.getValue(), next.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, -1));

        // putExtra replaces the extra on the same intent, so only the title changes; "通知" leads to
        // MainActivity on tab "0".
        new MyReceiver().onReceive(app, opened.putExtra("cn.jpush.android.EXTRA", "{\"title\":\"通知\"}"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra(MainActivity.TAB));

        // A message without its extra starts nothing and does not crash the receiver.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        // The queue of started activities is empty after the two reads above, so null means this
        // call started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
