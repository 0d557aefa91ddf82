package com.framework.common_lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * A screen bound to one data-binding layout and one view model: onCreate inflates
 * getViewLayoutId() into mViewBinding, creates mViewModel of getViewModel(), then runs
 * initData() and initListener().
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected B mViewBinding;
    protected VM mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = DataBindingUtil.setContentView(this, getViewLayoutId());
        mViewBinding.setLifecycleOwner(this);
        mViewModel = new ViewModelProvider(this).get(getViewModel());
        initData();
        initListener();
    }

    protected abstract int getViewLayoutId();

    protected abstract Class<VM> getViewModel();

    protected void initData() {
    }

    protected void initListener() {
    }
}
