/*
 * Keeps the login account history as one JSON array string under a single key in a private
 * SharedPreferences file, newest first. Each write method loads the array through loadArray(),
 * edits it in memory, and stores it back with a synchronous commit(). Only accounts that pass
 * isValidAccount() are saved or returned, and cleanInvalidAccounts() removes stored entries that
 * fail the current rule. Parse failures are treated as an empty history, so stored data that
 * cannot be read is overwritten on the next save.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号历史记录管理器
 * 使用 SharedPreferences + JSON 存储，支持最多 15 条历史记录
 * 最新输入的账号排在最前面
 */
public class AccountHistoryManager {

    private static final String TAG = "AccountHistoryManager";
    private static final String SP_NAME = "AccountHistory";
    private static final String KEY_ACCOUNT_LIST = "account_list";
    /**
     * Cap applied by saveAccount: when adding a new account to a full list of 15, the total
     * becomes 16, and the oldest entry at the end is removed.
     */
    private static final int MAX_ACCOUNTS = 15;

    /**
     * Plain value returned by getAccounts(); the password is the string stored by saveAccount,
     * which is "" when null was passed.
     */
    public static class AccountRecord {
        public String account;
        public String password;

        public AccountRecord(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    /**
     * 校验账号格式是否合法
     * 规则：包含 @ 的视为邮箱账号；纯数字且长度在 5~20 位之间视为 GID 账号；
     * 其他格式视为无效账号
     *
     * @param account 账号字符串
     * @return true 表示账号合法，false 表示无效账号
     */
    public static boolean isValidAccount(String account) {
        // Null and "" are rejected. For example, "12345" is accepted as digits, "1234" is rejected
        // as too short, and "a@" is accepted because any "@" qualifies.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // 包含 @ 的视为邮箱账号
        if (account.contains("@")) {
            return true;
        }
        // 纯数字且长度在 5~20 位之间视为 GID 账号
        if (account.matches("\\d{5,20}")) {
            return true;
        }
        return false;
    }

    /**
     * 保存账号到历史记录（放在第一位，去重）
     * 如果账号已存在，先删除旧记录再插入到首位
     * 如果列表超过 15 条，删除最后一条（最旧的记录）
     * 仅当 isValidAccount() 返回 true 时才执行保存
     */
    public static void saveAccount(Context context, String account, String password) {
        if (context == null || !isValidAccount(account)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONArray arr = loadArray(sp);

        // 遍历数组，删除相同账号的旧记录
        for (int i = arr.size() - 1; i >= 0; i--) {
            JSONObject jsonObj = arr.getJSONObject(i);
            if (jsonObj != null && account.equals(jsonObj.getString("account"))) {
                arr.remove(i);
            }
        }

        // 将新账号记录添加到数组首位
        JSONObject newRecord = new JSONObject();
        newRecord.put("account", account);
        // A null password is stored as an empty string, so getString returns "" rather than null
        // for such entries.
        newRecord.put("password", password != null ? password : "");
        arr.add(0, newRecord);

        // 如果超过最大数量，删除最旧的记录（从末尾删除）
        while (arr.size() > MAX_ACCOUNTS) {
            arr.remove(arr.size() - 1);
        }

        // 保存到 SharedPreferences
        sp.edit().putString(KEY_ACCOUNT_LIST, arr.toJSONString()).commit();
    }

    /**
     * 获取所有历史账号列表（最新在前）
     *
     * @return 账号记录列表
     */
    public static List<AccountRecord> getAccounts(Context context) {
        List<AccountRecord> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONArray arr = loadArray(sp);
        for (int i = 0; i < arr.size(); i++) {
            JSONObject jsonObj = arr.getJSONObject(i);
            if (jsonObj != null) {
                String account = jsonObj.getString("account");
                // Filters again on read, so entries stored under an older, looser rule are hidden
                // even before cleanInvalidAccounts() runs.
                if (isValidAccount(account)) {
                    result.add(new AccountRecord(
                            account,
                            jsonObj.getString("password")
                    ));
                }
            }
        }
        return result;
    }

    /**
     * 删除指定账号记录
     */
    public static void removeAccount(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONArray arr = loadArray(sp);

        // 遍历数组，删除指定账号
        for (int i = arr.size() - 1; i >= 0; i--) {
            JSONObject jsonObj = arr.getJSONObject(i);
            if (jsonObj != null && account.equals(jsonObj.getString("account"))) {
                arr.remove(i);
            }
        }

        // Writes back even when nothing matched, which leaves the stored content unchanged.
        sp.edit().putString(KEY_ACCOUNT_LIST, arr.toJSONString()).commit();
    }

    /**
     * 清理所有历史数据中格式不合法的账号（按当前校验规则）
     */
    public static void cleanInvalidAccounts(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        JSONArray arr = loadArray(sp);
        // Tracks whether anything was removed, so the preferences are rewritten only when the
        // array actually changed.
        boolean modified = false;
        for (int i = arr.size() - 1; i >= 0; i--) {
            JSONObject jsonObj = arr.getJSONObject(i);
            if (jsonObj != null && !isValidAccount(jsonObj.getString("account"))) {
                Log.w(TAG, "cleanInvalidAccounts: removing invalid account: "
                        + jsonObj.getString("account"));
                arr.remove(i);
                modified = true;
            }
        }
        if (modified) {
            sp.edit().putString(KEY_ACCOUNT_LIST, arr.toJSONString()).commit();
        }
    }

    /**
     * 清除所有历史记录
     */
    public static void clearAll(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // clear() removes every key in the AccountHistory preferences file, not only the account
        // list.
        sp.edit().clear().commit();
    }

    /**
     * 从 SharedPreferences 加载 JSONArray
     * 如果不存在或为空，返回空数组
     * 如果 JSON 解析失败，打印错误日志并返回空数组（容错处理）
     */
    private static JSONArray loadArray(SharedPreferences sp) {
        // A missing key falls back to "[]", which parses to an empty array, so callers never
        // receive null.
        String json = sp.getString(KEY_ACCOUNT_LIST, "[]");
        try {
            JSONArray result = JSONArray.parseArray(json);
            if (result == null) {
                Log.w(TAG, "loadArray: parseArray returned null, returning empty array");
                return new JSONArray();
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "loadArray: JSON parse error, returning empty array", e);
            return new JSONArray();
        }
    }
}
