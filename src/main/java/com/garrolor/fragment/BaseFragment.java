/*
 * Builds its view once per instance and reuses it afterwards, and routes photo picking through a
 * TakePhoto that is created on first use. onCreateView either returns the kept root, detached from
 * its old parent, or inflates a new one through createView and then calls initData. Subclasses
 * that override onCreateView use keptView and createView in the same order. Activity results reach
 * TakePhoto only after getTakePhoto has been called once.
 */
package com.garrolor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * Fragment 基类：加载布局 → initBundle(getArguments()) → initView(view) → initData()。
 * 子类自己在 initView 里调用 ButterKnife.bind(this, view)。
 * 拍照/选图的结果经 onActivityResult 交给 TakePhoto，再回到 takeSuccess/takeFail/takeCancel。
 * 界面每个实例只建一次：页面离开（如翻页）后再回来，沿用已建好的界面，不再走 initView/initData。
 */
public abstract class BaseFragment extends Fragment implements TakePhoto.TakeResultListener {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private TakePhoto takePhoto;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view skips initView and initData, so the fields set there stay valid and data is
        // not loaded again.
        View kept = keptView();
        if (kept != null) {
            return kept;
        }
        View view = createView(inflater, container);
        initData();
        return view;
    }

    /**
     * 已建好的界面，从原来的父布局上取下，供再次显示；还没建时为 null
     */
    View keptView() {
        // A view can have only one parent. Removing it from the old container lets the caller
        // attach it again without an IllegalStateException.
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 加载布局并初始化界面，不加载数据
     */
    View createView(LayoutInflater inflater, ViewGroup container) {
        mInflater = inflater;
        mContext = getActivity();
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Once this is stored, keptView returns this view and the instance never inflates again.
        mRootView = view;
        initBundle(getArguments());
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 读取参数，mBundle 可能为 null
     */
    public void initBundle(Bundle mBundle) {
    }

    /**
     * 返回键，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    protected TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // takePhoto stays null until getTakePhoto is first called, so results are forwarded only
        // after a pick has been started through it.
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    protected void setImageFromNet(ImageView imageView, String url) {
        Glide.with(mContext.getApplicationContext()).load(url).into(imageView);
    }

    protected void setImageFromNet(ImageView imageView, String url, int placeholderRes) {
        Glide.with(mContext.getApplicationContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
