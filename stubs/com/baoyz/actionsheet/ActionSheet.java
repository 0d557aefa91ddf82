// Stand-in for the ActionSheet library (com.baoyz.actionsheet): its listener type.
package com.baoyz.actionsheet;

public class ActionSheet {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
