/*
 * Checks the saved-login history: after seventeen distinct accounts and one repeat are saved, the
 * list read back is newest first, holds each account once with its latest password, and is cut to
 * fifteen.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountHistoryManagerTest {

    @Test
    public void recentAccountsAreNewestFirstWithoutRepeatsAndCapped() {
        Context context = RuntimeEnvironment.getApplication();
        AccountHistoryManager.saveAccount(context, "1234", "ignored");
        for (int i = 10; i < 26; i++) {
            AccountHistoryManager.saveAccount(context, "10000" + i, "pwd" + i);
        }
        // Re-saving 1000013 moves it to the front with its new password. The order then runs
        // 1000013, 1000025 down to 1000014 (twelve), 1000012 and 1000011, so 1000010 and 1234 fall
        // past the fifteenth place.
        AccountHistoryManager.saveAccount(context, "1000013", "again");

        List<AccountHistoryManager.AccountRecord> accounts = AccountHistoryManager.getAccounts(context);
        assertEquals(15, accounts.size());
        assertEquals("1000013", accounts.get(0).account);
        assertEquals("again", accounts.get(0).password);
        assertEquals("1000025", accounts.get(1).account);
        assertEquals("1000011", accounts.get(14).account);
    }
}
