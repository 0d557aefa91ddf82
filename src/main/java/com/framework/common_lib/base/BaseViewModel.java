package com.framework.common_lib.base;

import androidx.lifecycle.ViewModel;

/** Common super class of the screens' view models. */
public class BaseViewModel extends ViewModel {
}
