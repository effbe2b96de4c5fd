/*
 * Stateless checks and masking helpers for user input: ID number, Chinese name and mobile number
 * formats, plus two ways of replacing a middle stretch of a string with asterisks.
 */
package com.norlenia.saplingapp.util;

import java.util.regex.Pattern;

public class Utils {
    /**
     * 身份证号码验证
     **/
    public static boolean isLegalId(String id) {
        // Accepts 15 digits, or 17 digits followed by a digit or X; upper-casing first lets a
        // trailing lowercase x pass, and a null id throws.
        String ereg = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        if (id.toUpperCase().matches(ereg)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 真实姓名验证
     **/
    public static boolean isLegalName(String name) {
        String ereg = "^[\\u4e00-\\u9fa5]+$";
        String realName2 = "^[\\u4e00-\\u9fa5]+[\u00b7\u2022][\\u4e00-\\u9fa5]+$";
        // When a · or • is present, exactly one separator must sit between two runs of CJK
        // ideographs; otherwise the whole name must be CJK ideographs.
        if (name.contains("·") || name.contains("•")) {
            if (name.matches(realName2)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (name.matches(ereg)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isTelPhoneNumber(String value) {
        if (value != null && value.length() == 11) {
            return Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$").matcher(value).matches();
        }
        return false;
    }

    /**
     * 将字符串的一部分用*代替
     **/
    public static String getStarString(String s, int startPosition, int endPosition) {
        // Masks indices startPosition to endPosition-1 and returns s unchanged on bad bounds; for
        // example ("13812345678",3,7) gives "138****5678".
        if (startPosition >= s.length() || startPosition < 0) {
            return s;
        }
        if (endPosition >= s.length() || endPosition < 0) {
            return s;
        }
        if (startPosition >= endPosition) {
            return s;
        }
        String starString = "";
        for (int i = startPosition; i < endPosition; i++) {
            starString = starString + "*";
        }
        s = s.substring(0, startPosition) + starString + s.substring(endPosition, s.length());
        return s;
    }

    public static String getStarString2(String s, int startPosition, int endPosition) {
        if (startPosition >= s.length() || startPosition < 0) {
            return s;
        }
        if (endPosition >= s.length() || endPosition < 0) {
            return s;
        }
        // Here endPosition counts the characters kept at the end: ("13812345678",3,4) stars
        // 11-3-4=4 characters, giving "138****5678".
        if (startPosition + endPosition >= s.length()) {
            return s;
        }
        String starString = "";
        for (int i = 0; i < s.length() - startPosition - endPosition; i++) {
            starString = starString + "*";
        }
        s = s.substring(0, startPosition) + starString + s.substring(s.length() - endPosition,
                s.length());
        return s;
    }
}
