package mdr.util;

public class Util {

    public static boolean isNullOrEmpty(String str) {
        return str==null || str.length()==0;
    }

    // True when the text parses as a number, e.g. "26".
    public static boolean isNumber(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
