/*
 * Escapes a search parameter one char at a time, the way JavaScript escape() does; null gives an
 * empty string.
 */
package com.fentetix.mapapi;

/**
 * 按JavaScript escape()的规则编码检索参数：字母、数字和 @*_+-./ 不变，
 * 其余小于256的字符为%XX，其他字符为%uXXXX
 *
 */
class Coder {

    private static final String UNRESERVED = "@*_+-./";

    static String escape(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(src.length() * 3);
        // Each char is one UTF-16 unit, so a character outside the BMP becomes two %u escapes.
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || UNRESERVED.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append('%');
                if (c < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(c).toUpperCase());
            } else {
                sb.append("%u");
                String hex = Integer.toHexString(c).toUpperCase();
                // Pads to four hex digits, so 中 (0x4E2D) gives %u4E2D and 0x100 gives %u0100.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
