/*
 * Validates user input against fixed patterns. Each method returns false for null. matches() must
 * cover the whole string, so leading or trailing spaces or extra characters make the check fail.
 */
package com.dalbevik.coachstudio.studio.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号、密码、银行卡号。
 */
public class PhoneNoUtil {

    /**
     * 中国大陆手机号：11 位数字，1 开头，第 2、3 位是运营商号段
     * （13x、14[5-9]、15x 除 154、16[2567]、17[0-8]、18x、19x 除 194）。
     */
    private static final Pattern MOBILE = Pattern.compile(
            "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    /**
     * 密码：6 到 16 位，只含字母和数字，且字母、数字都要有。
     */
    private static final Pattern SECRET = Pattern.compile(
            "^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    /**
     * 银行卡号：16 到 19 位数字。
     */
    private static final Pattern BANK = Pattern.compile("^\\d{16,19}$");

    private PhoneNoUtil() {
    }

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * Example: "abc123" passes, "123456" fails the letter lookahead, and "abc12" is too short.
     */
    public static boolean isSecret(String secret) {
        return secret != null && SECRET.matcher(secret).matches();
    }

    public static boolean isBank(String bankNo) {
        return bankNo != null && BANK.matcher(bankNo).matches();
    }
}
