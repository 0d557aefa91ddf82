/*
 * Checks phone numbers and email addresses by handing each to the app's Validator and returning
 * its answer unchanged.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import com.quarotec.androidp2pclientwithlt.utils.Validator;

/**
 * 手机号/邮箱校验
 */
public class VerifierUtil {

    public static boolean validatePhoneNumber(String phone) {
        return Validator.isMobile(phone);
    }

    public static boolean validateEmailNumber(String email) {
        return Validator.isEmail(email);
    }
}
