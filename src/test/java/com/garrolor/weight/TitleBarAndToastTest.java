package com.garrolor.weight;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleBarAndToastTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private SimpleBackActivity open(SimpleBackPage page) {
        UiHelper.showSimpleBack(host, page, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SimpleBackActivity.class, intent).setup().get();
    }

    @Test
    public void simpleBackTitleBarShowsPageTitleAndGoesBack() {
        SimpleBackActivity info = open(SimpleBackPage.MESSAGEINFO);
        MyTitleBar bar = info.findViewById(R.id.mTitleBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("消息详情", ((TextView) bar.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.ic_icon).getVisibility());
        bar.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());

        // pages that draw their own header hide the bar
        assertEquals(View.GONE, open(SimpleBackPage.MESSAGECENTER).findViewById(R.id.mTitleBar).getVisibility());
    }

    @Test
    public void titleBarReadsItsStyleableFromXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aTitle, "我的钱包")
                .addAttribute(R.attr.aIcon, "@mipmap/logo")
                .build();
        MyTitleBar bar = new MyTitleBar(host, attrs);
        assertEquals("我的钱包", ((TextView) bar.findViewById(R.id.tv_title_text)).getText().toString());
        assertNotNull(((ImageView) bar.findViewById(R.id.ic_icon)).getDrawable());
        bar.setmTitleRight("编辑");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tv_title_right).getVisibility());
    }

    @Test
    public void appToastShowsSecondTextCentered() {
        AppToast.showToast(host, "ignored", "删除成功");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("删除成功", ((TextView) toast.getView().findViewById(R.id.tv_toast_content2)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
