/*
 * Rates a password as empty, weak, medium or strong from its length and character classes, then
 * paints three bar views and a label to match. bind attaches a TextWatcher that calls update after
 * every edit, and it also calls update once at once for the current text. update gets the level
 * from calculateLevel, which uses countTypes only for passwords of 8 or more characters.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 密码强度工具
 * - 统计字符类型（大/小写/数字/特殊字符）
 * - 计算密码强度等级（空/弱/中/强）
 * - 提供复用的 TextWatcher 初始化方法，供 activity / dialog 直接接入
 */
public final class PasswordStrengthUtils {

    private PasswordStrengthUtils() {}

    /**
     * The levels are ordered integers, because update compares them with >= to decide how many
     * bars to fill.
     */
    public static final int LEVEL_EMPTY  = 0;
    public static final int LEVEL_WEAK   = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_STRONG = 3;

    /**
     * Colors are parsed once when the class loads.
     */
    private static final int COLOR_WEAK   = Color.parseColor("#FF4D4F");
    private static final int COLOR_MEDIUM = Color.parseColor("#FFD700");
    private static final int COLOR_STRONG = Color.parseColor("#52C41A");
    private static final int COLOR_GRAY   = Color.parseColor("#E0E0E0");
    private static final int COLOR_GRAY_TEXT = Color.parseColor("#999999");

    /**
     * Runs four regex tests, and each class adds at most 1, so the result is 0 to 4. For example,
     * "abcDEF12" gives 3. The last class counts anything outside ASCII letters and digits,
     * including spaces and Chinese characters. pwd must not be null.
     */
    public static int countTypes(String pwd) {
        int count = 0;
        if (pwd.matches(".*[a-z].*")) count++;
        if (pwd.matches(".*[A-Z].*")) count++;
        if (pwd.matches(".*[0-9].*")) count++;
        if (pwd.matches(".*[^a-zA-Z0-9].*")) count++;
        return count;
    }

    /**
     * Length is checked before types. "abc" is WEAK whatever it contains, "abcdefgh" has 1 type
     * and is MEDIUM, and "abcdefg1!" has 3 types and is STRONG.
     */
    public static int calculateLevel(String pwd) {
        if (pwd == null || pwd.length() == 0) return LEVEL_EMPTY;
        if (pwd.length() < 8) return LEVEL_WEAK;
        if (countTypes(pwd) >= 3) return LEVEL_STRONG;
        return LEVEL_MEDIUM;
    }

    public static String getLevelLabel(int level) {
        switch (level) {
            // The weak label is the length hint, since only passwords shorter than 8 characters
            // are rated weak.
            case LEVEL_WEAK:   return "密码长度不能低于8位";
            case LEVEL_MEDIUM: return "中";
            case LEVEL_STRONG: return "强";
            // Covers LEVEL_EMPTY and any out-of-range value.
            default:           return "密码不能为空";
        }
    }

    /**
     * 接入强度条 + TextWatcher。
     * 在 EditText 上挂一次 TextWatcher，输入变化时刷新强度条。
     *
     * @return 注册的 TextWatcher 实例，调用方可用 removeTextChangedListener(watcher) 避免重复注册。
     */
    public static TextWatcher bind(final EditText et,
                                   final View container,
                                   final View bar1,
                                   final View bar2,
                                   final View bar3,
                                   final TextView label) {
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                String pwd = s == null ? "" : s.toString();
                update(container, bar1, bar2, bar3, label, pwd);
            }
        };
        // Each call adds a new watcher; the returned instance is what a caller passes to
        // removeTextChangedListener.
        et.addTextChangedListener(watcher);
        // 首次接入时按当前内容立即同步一次
        update(container, bar1, bar2, bar3, label, et.getText() == null ? "" : et.getText().toString());
        return watcher;
    }

    /**
     * 直接根据输入刷新 3 段条颜色 + label 文字 + 文字颜色 + 容器可见性。
     * 已有自定义 TextChangedListener 的场景，可以在原有 listener 的 afterTextChanged 里额外调一次本方法。
     */
    public static void update(View container, View bar1, View bar2, View bar3,
                              TextView label, String pwd) {
        // The container is shown even for empty input, so the gray hint state is visible.
        if (container != null) container.setVisibility(View.VISIBLE);
        int level = calculateLevel(pwd);
        // Empty input grays out all three bars and shows the empty-password hint in gray text.
        if (level == LEVEL_EMPTY) {
            if (bar1 != null) bar1.setBackgroundColor(COLOR_GRAY);
            if (bar2 != null) bar2.setBackgroundColor(COLOR_GRAY);
            if (bar3 != null) bar3.setBackgroundColor(COLOR_GRAY);
            if (label != null) { label.setText(getLevelLabel(LEVEL_EMPTY)); label.setTextColor(COLOR_GRAY_TEXT); }
            return;
        }
        int color;
        switch (level) {
            case LEVEL_WEAK:   color = COLOR_WEAK;   break;
            case LEVEL_MEDIUM: color = COLOR_MEDIUM; break;
            default:           color = COLOR_STRONG; break;
        }
        // Bars fill cumulatively in one shared color: weak fills bar1 in red, medium fills bar1
        // and bar2 in yellow, strong fills all three in green. Null views are skipped.
        if (bar1 != null) bar1.setBackgroundColor(level >= LEVEL_WEAK   ? color : COLOR_GRAY);
        if (bar2 != null) bar2.setBackgroundColor(level >= LEVEL_MEDIUM ? color : COLOR_GRAY);
        if (bar3 != null) bar3.setBackgroundColor(level >= LEVEL_STRONG ? color : COLOR_GRAY);
        if (label != null) {
            label.setText(getLevelLabel(level));
            label.setTextColor(color);
        }
    }
}
