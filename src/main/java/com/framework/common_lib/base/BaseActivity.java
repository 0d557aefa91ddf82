package com.framework.common_lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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

    /** Focuses the field and opens the soft keyboard on it. */
    protected void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
