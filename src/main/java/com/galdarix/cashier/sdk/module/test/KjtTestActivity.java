/*
 * Screen made only of code, with a scrolling column of buttons, each opening one SDK screen with
 * fixed sample input. The labels name the screens, and each listener holds this activity to start
 * the next one.
 */
package com.galdarix.cashier.sdk.module.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galdarix.cashier.sdk.base.KjtBaseActivity;

public class KjtTestActivity extends KjtBaseActivity {
    private LinearLayout contentLayout;

    /**
     * Buttons appear in the order they are added here.
     */
    private void addTestButtons() {
        addButton("KjtCashierActivity", new OpenCashierListener(this));
        addButton("KjtCardBindActivity", new OpenCardBindListener(this));
        addButton("KjtWebviewActivity", new OpenWebviewListener(this));
        addButton("KjtResultsActivity", new OpenResultsListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The column sits inside a scroll view, so buttons past the screen height stay reachable.
        scrollView.addView(contentLayout);
        setContentView(scrollView);
        // Must come after contentLayout is set, because addButton adds to it.
        addTestButtons();
    }

    /**
     * Builds a full-width button with a 20-pixel top margin and adds it to the column; the button
     * is returned so callers can change it further.
     */
    public Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        // Keeps the label text as written instead of uppercasing it.
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        contentLayout.addView(button);
        return button;
    }
}
