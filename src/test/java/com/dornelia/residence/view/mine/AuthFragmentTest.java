/*
 * Robolectric tests that drive the real-name authentication page from the Me tab against the test
 * backend and user prepared by MineTestBase. The first test presses submit through each validation
 * toast, then fills the ID number and the three photo slots in order. It checks that the uploaded
 * file names equal the three photo fields saved in the profile, and that the reopened page is
 * locked while the review is pending. The second test seeds a refused review, resubmits it, then
 * seeds a passed review and checks that the page no longer accepts edits.
 */
package com.dornelia.residence.view.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.Screens;
import com.dornelia.residence.backend.MineRoutes;
import com.dornelia.residence.ui.SimpleBackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Real-name authentication: ID number and three photos sent for review, and how each review state shows. */
@RunWith(RobolectricTestRunner.class)
public class AuthFragmentTest extends MineTestBase {

    @Test
    public void sendsIdNumberAndThreePhotosForReview() throws Exception {
        login();
        MineFragment mine = openMe();
        // openPage taps the entry, asserts the started SimpleBackActivity carries the AUTH page
        // value, and only then builds it and returns its fragment.
        AuthFragment page = openPage(mine.getView(), R.id.ll_registCard, SimpleBackPage.AUTH);
        View v = page.getView();
        Activity host = page.getActivity();
        // With every field empty, the ID number is the first check the page reaches.
        click(v.findViewById(R.id.bt_submit));
        assertEquals("请输入证件号码", toast());
        type(v, R.id.et_cardNum, "370102199001011234");

        // slots and missing run in parallel: until slot i is filled, submit must toast missing[i],
        // so the page checks the photos in this order. Only the third slot (i == 2) is answered
        // from the camera; the first two come from the gallery.
        int[] slots = {R.id.iv_card_positive, R.id.iv_card_back, R.id.iv_card_hand};
        String[] missing = {"请上传证件正面照片", "请上传证件反面照片", "请上传手持证件照片"};
        for (int i = 0; i < slots.length; i++) {
            click(v.findViewById(R.id.bt_submit));
            assertEquals(missing[i], toast());
            click(v.findViewById(slots[i]));
            takePhoto(host, i == 2);
            // Each pick shows an upload dialog. Waiting for it to close keeps the next submit from
            // running before that upload has been answered.
            Dialog uploading = ShadowDialog.getLatestDialog();
            Screens.waitFor(() -> !uploading.isShowing());
        }
        click(v.findViewById(R.id.bt_submit));
        // The page's activity finishing marks a successful submit, so the toast is only read after
        // it.
        Screens.waitFor(host::isFinishing);
        assertEquals("信息已提交，请等待审核", toast());
        // The upload keys, in the map's iteration order, must equal the profile's positive, side
        // and hold fields, so each slot's file lands in its own field.
        List<String> uploads = new ArrayList<>(MineRoutes.uploads.keySet());
        assertEquals(uploads, Arrays.asList(user.profile.get("positive").getAsString(), user.profile.get("side").getAsString(),
                user.profile.get("hold").getAsString()));
        // the Me tab fetches the profile again ("infoRe"): reopened, the page waits for the review
        Screens.waitFor(() -> AppContext.getUserInfoBean().getFlag() == 1);
        View again = ((AuthFragment) openPage(mine.getView(), R.id.ll_registCard, SimpleBackPage.AUTH)).getView();
        // While the review is pending, the button shows the in-review label, and neither the
        // button nor the photo slots respond to taps.
        assertEquals("审核中", text(again, R.id.bt_submit));
        assertFalse(again.findViewById(R.id.bt_submit).isClickable());
        assertFalse(again.findViewById(R.id.iv_card_positive).isClickable());
    }

    @Test
    public void refusedReviewShowsWhyAndResubmits_passedReviewLocks() throws Exception {
        // Seeds a full earlier submission, three photo URLs and the ID number, so the refused page
        // has values to refill.
        for (String k : new String[]{"positive", "side", "hold"}) user.profile.addProperty(k, "http://img/" + k + ".jpg");
        user.profile.addProperty("idcard", "370102199001011234");
        // The review is refused with a reason before login(), so the profile cached at login
        // already carries that state.
        MineRoutes.reviewRealName(user, false, "照片不清晰");
        login();
        MineFragment mine = openMe();
        AuthFragment page = openPage(mine.getView(), R.id.ll_registCard, SimpleBackPage.AUTH);
        View v = page.getView();
        // Opening a refused page first shows a dialog holding the failure heading and the reason
        // given above.
        assertTrue(Screens.texts(dialogView()).containsAll(Arrays.asList("审核失败", "照片不清晰")));
        tapInDialog("确定");
        assertEquals("重新提交", text(v, R.id.bt_submit));
        assertEquals("370102199001011234", text(v, R.id.et_cardNum));
        // Resubmitting needs no new photos: submit is pressed with only the seeded number and URLs
        // in place.
        click(v.findViewById(R.id.bt_submit));
        Screens.waitFor(page.getActivity()::isFinishing);
        Screens.waitFor(() -> AppContext.getUserInfoBean().getFlag() == 1);

        MineRoutes.reviewRealName(user, true, "");
        // A passed review only shows after login() refreshes the cached profile.
        login();
        View passed = ((AuthFragment) openPage(mine.getView(), R.id.ll_registCard, SimpleBackPage.AUTH)).getView();
        // Once the review has passed, the submit button is gone, tv_line shows and the ID field
        // cannot take focus.
        assertEquals(View.GONE, passed.findViewById(R.id.bt_submit).getVisibility());
        assertEquals(View.VISIBLE, passed.findViewById(R.id.tv_line).getVisibility());
        assertFalse(passed.findViewById(R.id.et_cardNum).isFocusable());
    }
}
