// Stand-in for com.mylhyl:circleDialog (CircleDialog.Builder), which the registry does not serve.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public final class CircleDialog {

    public interface OnCreateBodyViewListener {
        void onCreateBodyView(View view);
    }

    public static class Builder {
        private boolean dimEnable = true;
        private float width = 0.9f;
        private int bodyLayout;
        private OnCreateBodyViewListener bodyListener;

        public Builder setDimEnable(boolean dimEnable) {
            this.dimEnable = dimEnable;
            return this;
        }

        /** Width as a fraction of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setBodyView(int layoutRes, OnCreateBodyViewListener listener) {
            this.bodyLayout = layoutRes;
            this.bodyListener = listener;
            return this;
        }

        public DialogFragment create() {
            BodyDialog dialog = new BodyDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    /** Shows the body layout; the builder does not survive re-creation, so the dialog then closes. */
    public static class BodyDialog extends DialogFragment {
        Builder builder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                dismissAllowingStateLoss();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (builder == null || builder.bodyLayout == 0) {
                return null;
            }
            View view = inflater.inflate(builder.bodyLayout, container, false);
            if (builder.bodyListener != null) {
                builder.bodyListener.onCreateBodyView(view);
            }
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog == null || dialog.getWindow() == null || builder == null) {
                return;
            }
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * builder.width);
            dialog.getWindow().setAttributes(lp);
            if (!builder.dimEnable) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
