/*
 * Shows one of three tab fragments in main_content, chosen by the tab extra of the intent that
 * opened or reopened the screen, or by the user checking a bottom button. selectTab checks the
 * button, whose onCheckedChanged usually shows the fragment first, so selectTab's own showFragment
 * call then stops at the current check. Each fragment is created and added once, tagged "tab" plus
 * its index, and afterwards only hidden or shown.
 */
package com.dornelia.residence;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.dornelia.residence.view.OrderCnter.OrderFragment;
import com.dornelia.residence.view.home.HomeFragment;
import com.dornelia.residence.view.mine.MineFragment;
import com.garrolor.activity.BaseActivity;

/**
 * The launcher screen: three tabs, home ("0"), orders ("1") and me ("2"), switched by the bottom
 * bar. Each tab's fragment is made on first show and kept (hidden) while another tab is shown.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String TAB = "tab";
    /**
     * Position i here is fragment index i, which onCheckedChanged relies on.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_order, R.id.rb_mine};

    private RadioGroup rg_tab;
    private final Fragment[] fragments = new Fragment[3];
    /**
     * Stays -1 until the first tab is shown, so the first transaction has nothing to hide.
     */
    private int current = -1;

    /**
     * Brings the main screen to the front on the given tab ("0" home, "1" orders, "2" me),
     * closing the screens above it.
     */
    public static void showTab(String tab, Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra(TAB, tab);
        // With these flags, a running MainActivity is reused and gets onNewIntent instead of a
        // second copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(ctx instanceof Activity)) {
            // Starting an activity from a non-activity context needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        selectTab(getIntent().getStringExtra(TAB));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so that later getIntent calls see the new tab.
        setIntent(intent);
        selectTab(intent.getStringExtra(TAB));
    }

    private void selectTab(String tab) {
        // Any other value, null included, falls back to home (index 0).
        int index = "1".equals(tab) ? 1 : "2".equals(tab) ? 2 : 0;
        rg_tab.check(TAB_IDS[index]);
        showFragment(index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showFragment(i);
            }
        }
    }

    private void showFragment(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        if (current >= 0) {
            trans.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new OrderFragment() : new MineFragment();
            trans.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            trans.show(fragments[index]);
        }
        // Does not throw if the state was already saved, though this change may then be lost.
        trans.commitAllowingStateLoss();
        current = index;
    }
}
