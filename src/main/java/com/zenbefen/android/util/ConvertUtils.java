package com.zenbefen.android.util;

/**
 * Lenient conversions of config and JSON strings; a value that does not parse gives the default.
 */
public class ConvertUtils {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0);
    }

    public static float toFloat(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** "1" and "true" (any case) are true; anything else is false. */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /** "1"/"true" are true, "0"/"false" are false, and anything else (null, "") gives def. */
    public static boolean toBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return def;
    }

    /** The first value that is neither null nor empty, else "". */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String v : values) {
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
        }
        return "";
    }
}
