/*
 * Checks IosDialogHelper's loading, alert and action-sheet dialogs on a plain activity. Each
 * dialog is read back through ShadowDialog.getLatestDialog and its views are found by id. One
 * calls list is shared across each test, so its final contents show which taps ran callbacks and
 * which only closed a dialog.
 */
package com.garrolor.utils.iosDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dornelia.residence.Screens;
import com.garrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IosDialogHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static View view(Dialog d, int id) {
        return d.findViewById(id);
    }

    @Test
    public void loadingDialogShowsMessageAndHonoursCancelable() {
        LoadingDialog busy = IosDialogHelper.showLoadingDialog(activity, "处理中...");
        assertTrue(busy.isShowing());
        // The message is the loading dialog's only text.
        assertEquals(Arrays.asList("处理中..."), Screens.texts(busy.getWindow().getDecorView()));
        busy.onBackPressed();
        // By default the loading dialog ignores back, so it must be dismissed by hand.
        assertTrue(busy.isShowing());
        busy.dismiss();

        LoadingDialog cancelable = IosDialogHelper.showLoadingDialog(activity, "加载中...", true);
        // With the cancelable flag set, back closes the dialog.
        cancelable.onBackPressed();
        assertFalse(cancelable.isShowing());
    }

    @Test
    public void oneAndTwoButtonDialogsCallBackAndClose() {
        IosDialogHelper.showOneButton(activity, "余额不足", v -> calls.add("ok"), "提示");
        Dialog one = ShadowDialog.getLatestDialog();
        // The texts appear in title, message, button order, and the button reads 确定.
        assertEquals(Arrays.asList("提示", "余额不足", "确定"), Screens.texts(one.getWindow().getDecorView()));
        // The one-button layout hides the positive button. The negative button is the single
        // button and runs the given listener, which adds "ok".
        assertEquals(View.GONE, view(one, R.id.alert_btn_pos).getVisibility());
        view(one, R.id.alert_btn_neg).performClick();
        assertFalse(one.isShowing());

        // The arguments are title, message, confirm listener, cancel listener, confirm text and
        // cancel text.
        IosDialogHelper.showTwoButtonDialog(activity, "退押金", "确定退还押金？", v -> calls.add("sure"), v -> calls.add("cancel"), "退还", "再想想");
        Dialog two = ShadowDialog.getLatestDialog();
        // The divider between the two buttons shows only in the two-button form.
        assertEquals(View.VISIBLE, view(two, R.id.alert_btn_line).getVisibility());
        view(two, R.id.alert_btn_pos).performClick();
        assertFalse(two.isShowing());

        IosDialogHelper.showTwoButtonDialog(activity, "", "只有确定有动作", v -> calls.add("sure2"));
        Dialog three = ShadowDialog.getLatestDialog();
        // An empty title hides the title view.
        assertEquals(View.GONE, view(three, R.id.alert_title).getVisibility());
        // Only a confirm listener was passed, so this tap closes the dialog without a callback;
        // calls therefore ends at "ok" and "sure".
        view(three, R.id.alert_btn_neg).performClick();
        assertFalse(three.isShowing());
        assertEquals(Arrays.asList("ok", "sure"), calls);
    }

    @Test
    public void actionSheetReportsOneBasedIndex() {
        // The item index is one-based: tapping child 1, the second school, records "item2".
        IosDialogHelper.showListDialog(activity, "选择学校", Arrays.asList("一中", "二中", "三中"), which -> calls.add("item" + which));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) view(sheet, R.id.sheet_content);
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());

        IosDialogHelper.showSexDialog(activity, which -> calls.add("男" + which), which -> calls.add("女" + which));
        Dialog sex = ShadowDialog.getLatestDialog();
        ((ViewGroup) view(sex, R.id.sheet_content)).getChildAt(1).performClick();
        IosDialogHelper.showSexDialog(activity, which -> calls.add("男" + which), null);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Cancel closes the sheet and runs neither listener.
        view(cancelled, R.id.sheet_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals(Arrays.asList("item2", "女2"), calls);
    }
}
