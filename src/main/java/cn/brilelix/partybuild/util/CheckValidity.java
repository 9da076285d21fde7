package cn.brilelix.partybuild.util;

import java.util.regex.Pattern;

public class CheckValidity {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A landline with an optional area code and extension, e.g. 0558-1234567. */
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * A mobile or a landline number.
     */
    public static boolean isPhone(String number) {
        return number != null && (isMobile(number) || PHONE.matcher(number).matches());
    }
}
