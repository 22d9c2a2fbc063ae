package cn.norvavio.pdf.share.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * With matches() this means exactly 11 digits. With find() it accepts any text holding 11
     * digits in a row.
     */
    public static final Pattern phonePattern = Pattern.compile("\\d{11}");


    /**
     * Is a string containing special characters
     *
     * @return true:contain false:unContain
     */
    public static boolean containsSpecialChar(String text) {
        // Compiled on every call. True if any one of these characters appears anywhere. text must
        // be non-null.
        String regEx = "[!@#$^*<>?]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.find();
    }

}
