/*
 * Builds MyTitleBar directly from a Robolectric attribute set, as inflation from XML would. It
 * checks the title, icon, kept padding and the right-hand text. It then checks AppToast's custom
 * layout, gravity and duration.
 */
package com.garrolor.weight;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** MyTitleBar built from its XML attributes (the TitleBar styleable), and AppToast. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarAndToastTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titleBarReadsItsStyleableFromXml() {
        // Left and bottom padding are given so the test can check the bar keeps them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aTitle, "我的钱包")
                .addAttribute(R.attr.aIcon, "@mipmap/logo")
                .addAttribute(android.R.attr.paddingLeft, "12px")
                .addAttribute(android.R.attr.paddingBottom, "4px")
                .build();
        MyTitleBar bar = new MyTitleBar(host, attrs);
        assertEquals("我的钱包", ((TextView) bar.findViewById(R.id.tv_title_text)).getText().toString());
        assertNotNull(((ImageView) bar.findViewById(R.id.ic_icon)).getDrawable());
        // the layout's own padding stays; only the top grows by the status bar
        assertEquals(12, bar.getPaddingLeft());
        assertEquals(4, bar.getPaddingBottom());
        bar.setmTitleRight("编辑");
        // Setting the right-hand text makes that view visible.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_title_right).getVisibility());
    }

    @Test
    public void appToastShowsSecondTextCentered() {
        // Only the second text is checked; it is the one shown in tv_toast_content2.
        AppToast.showToast(host, "ignored", "删除成功");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("删除成功", ((TextView) toast.getView().findViewById(R.id.tv_toast_content2)).getText().toString());
        // The toast is centred, with a short duration.
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
