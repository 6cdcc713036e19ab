/*
 * Added to the activity without a view, this fragment asks the system for the given permissions
 * when it is first created. In the result callback it checks them again, tells the listener, and
 * removes itself.
 */
package com.garrolor.permission;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.List;

/**
 * 无界面的 Fragment，加到 Activity 上向系统申请权限并接收结果，结束后移除自己
 */
public class AcpFragment extends Fragment {
    private static final String TAG = "com.garrolor.permission.AcpFragment";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x0ACB;
    private AcpListener mListener;

    static void request(Activity activity, String[] permissions, AcpListener listener) {
        AcpFragment fragment = new AcpFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        // The listener is kept only in this object, not in the arguments. If the fragment is
        // recreated, the listener is null and no callback is made.
        fragment.mListener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state, the request is not sent again.
        if (savedInstanceState == null) {
            requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (mListener != null) {
            //以系统当前状态为准
            List<String> denied = Acp.getDenied(getActivity(), getArguments().getStringArray(KEY_PERMISSIONS));
            if (denied.isEmpty()) {
                mListener.onGranted();
            } else {
                mListener.onDenied(denied);
            }
        }
        // The fragment is removed even when no listener is set, so it never stays attached.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
