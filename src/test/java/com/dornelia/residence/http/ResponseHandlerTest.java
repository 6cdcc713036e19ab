/*
 * Checks how ResponseHandler reads the server's envelope, using a real Api.deleteMessage call to
 * the test Backend with id "404". A subclass flags when onSuccess has finished, and
 * Screens.waitFor pumps the main looper until then. The two tests cover a failing code with and
 * without a toast, a body that is not the envelope, and code 401, which clears the session and
 * starts LoginActivity.
 */
package com.dornelia.residence.http;

import android.app.Activity;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.Backend;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.view.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The envelope every answer comes in: code 0 is success, other codes toast, 401 logs out. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {
    /**
     * Built per test, because JUnit creates a fresh instance for each test method; every handler
     * and started intent here belongs to this activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private Backend backend;

    /** A handler of the given kind that remembers when its answer has arrived. */
    private static class Answer extends ResponseHandler {
        /**
         * Volatile so a write from whatever thread delivers the answer is seen by the waitFor
         * loop.
         */
        volatile boolean done;

        Answer(Activity a, boolean showToast) {
            super(a, showToast);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The parent parses the body into baseBean first; flipping done only afterwards keeps
            // waitFor from returning before baseBean is set.
            super.onSuccess(statusCode, headers, responseString);
            done = true;
        }
    }

    private Answer deleteMessage(boolean showToast) {
        Answer answer = new Answer(activity, showToast);
        // Sends the JSON body with id "404" and blocks until the handler has run.
        Api.deleteMessage(activity, answer, "{\"id\":\"404\"}");
        Screens.waitFor(() -> answer.done);
        return answer;
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset();
    }

    @Test
    public void failureCodeShowsMessageOnlyWhenAsked() {
        // The user's token matches the one stored in AppContext, so the backend accepts the call
        // and answers with its own failure code.
        Backend.User user = backend.addUser("lin", "pw123456", "13800000001");
        user.token = "tok-ok";
        AppContext.setToken("tok-ok");
        MineRoutes.addMessage(user, "t", "a");

        // Code 1 with showToast false: the envelope is parsed but no toast appears.
        assertEquals(1, deleteMessage(false).baseBean.getCode());
        assertNull(ShadowToast.getLatestToast());

        Answer answer = deleteMessage(true);
        assertEquals("消息不存在", answer.baseBean.getMsg());
        assertEquals("消息不存在", Screens.toast());
        // A non-401 failure keeps the token and starts no screen.
        assertEquals("tok-ok", AppContext.getToken());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a body that is not the envelope leaves baseBean empty and does not throw
        Answer broken = new Answer(activity, true);
        // Called directly with an HTML body: parsing fails, baseBean stays null and no exception
        // escapes.
        broken.onSuccess(200, null, "<html>502</html>");
        assertNull(broken.baseBean);
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        // A token the backend does not know makes it answer 401; user info is stored first so its
        // clearing can be seen.
        AppContext.setToken("tok-stale");
        AppContext.setUserInfoBean("{\"code\":0,\"msg\":\"成功\",\"data\":{\"id\":\"1\",\"userName\":\"lin\"}}");
        assertNotNull(AppContext.getUserInfoBean());

        assertEquals(401, deleteMessage(true).baseBean.getCode());
        assertEquals("登录已失效，请重新登录", Screens.toast());
        // Logout leaves the token as an empty string rather than null, and user info as null.
        assertEquals("", AppContext.getToken());
        assertNull(AppContext.getUserInfoBean());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
