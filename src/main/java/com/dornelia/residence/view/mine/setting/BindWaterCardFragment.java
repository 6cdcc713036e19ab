/*
 * Shows a water card binding screen with the title "水卡绑定", a back icon and a bind button. The bind
 * button opens CaptureActivity with the extra "from" set to "setting". The back icon delegates to
 * the host activity's back handling, so the host must be a SimpleBackActivity.
 */
package com.dornelia.residence.view.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.R;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.view.home.CaptureActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.LoadingDialog;

public class BindWaterCardFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private SimpleBackActivity simpleBackActivity;
    private LoadingDialog loadingDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_water_card;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The cast fails if the fragment is hosted by any other activity; the reference is needed
        // for the back button.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        tv_title.setText("水卡绑定");
    }

    @Override
    protected void initData() {
    }

    /**
     * ButterKnife routes clicks on both ids to this method, so no click listeners are set by hand
     * in initView.
     */
    @OnClick({R.id.btn_bind, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_bind:
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // Tags the launch so CaptureActivity receives "setting" under the key "from".
                intent.putExtra("from","setting");
               startActivity(intent);
                break;
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
        }
    }

}
