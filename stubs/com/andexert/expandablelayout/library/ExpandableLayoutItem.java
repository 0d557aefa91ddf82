// Stand-in for ExpandableLayoutItem of the ExpandableLayout library: the served 1.3 lacks hideByUser(); this class takes its place. Its children are the content that opens and closes.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLayoutItem extends LinearLayout {
    private boolean opened;
    private boolean closeByUser = true;

    public ExpandableLayoutItem(Context context) {
        this(context, null);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public Boolean isOpened() {
        return opened;
    }

    public Boolean getCloseByUser() {
        return closeByUser;
    }

    public void show() {
        showNow();
        closeByUser = false;
    }

    public void showNow() {
        opened = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        hideNow();
    }

    public void hideNow() {
        opened = false;
        setVisibility(GONE);
    }

    /** Closed by the user's tap (not by a list refresh). */
    public void hideByUser() {
        hideNow();
        closeByUser = true;
    }
}
