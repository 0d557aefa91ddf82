/*
 * Checks calculateLevel on four samples: an empty string, a four-character password with all four
 * character kinds, a nine-character one with two kinds, and an eight-character one with three
 * kinds.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordStrengthUtilsTest {
    @Test
    public void levelFollowsLengthAndCharacterKinds() {
        assertEquals(PasswordStrengthUtils.LEVEL_EMPTY, PasswordStrengthUtils.calculateLevel(""));
        assertEquals(PasswordStrengthUtils.LEVEL_WEAK, PasswordStrengthUtils.calculateLevel("Ab1!"));
        assertEquals(PasswordStrengthUtils.LEVEL_MEDIUM, PasswordStrengthUtils.calculateLevel("abcdefgh1"));
        assertEquals(PasswordStrengthUtils.LEVEL_STRONG, PasswordStrengthUtils.calculateLevel("abcdefG1"));
    }
}
