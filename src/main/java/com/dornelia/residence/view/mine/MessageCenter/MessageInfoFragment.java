/*
 * Shows one message's details from the arguments the message list sends. initBundle logs the
 * position string and takes the MessageBean stored under "message". initView binds the views, and
 * initData fills in the title, creation date and alert text. If no bundle or no message arrived,
 * the text views keep whatever the layout gave them.
 */
package com.dornelia.residence.view.mine.MessageCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.mine.MessageBean;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.fragment.BaseFragment;

/**
 * Description: 消息详情
 */
public class MessageInfoFragment extends BaseFragment {

    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_msgDate)
    TextView tv_msgDate;
    @BindView(R.id.tv_msgTitle)
    TextView tv_msgTitle;
    @BindView(R.id.tv_proType)
    TextView tv_proType;
    @BindView(R.id.tv_proMoshi)
    TextView tv_proMoshi;
    @BindView(R.id.tv_proTime)
    TextView tv_proTime;
    private MessageBean messageBean;

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // The position is only logged here and is never used to look up the message.
        if (mBundle != null && mBundle.getString("position") != null) {
            WLogger.log("position-----:" + mBundle.getString("position"));
        }
        if (mBundle != null) {
            // Casts back the Serializable that the list's row click stored under "message".
            messageBean = (MessageBean) mBundle.getSerializable("message");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_info;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // This writes to views bound in initView, so those bindings must already exist; a null
        // message leaves the views untouched.
        if (messageBean != null) {
            tv_msgTitle.setText(messageBean.getTitle());
            tv_msgDate.setText(messageBean.getCreatTime());
            tv_proType.setText(messageBean.getAlert());
        }
    }
}
