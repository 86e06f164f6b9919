// Stand-in for the org.cj input checker: a non-empty text of digits only.
package org.cj.util;

public class Checker {

    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
