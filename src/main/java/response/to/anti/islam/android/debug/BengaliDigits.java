/*
 * Converts numbers and text into strings written with Bengali digits. toBengaliDigit looks a whole
 * number up in a precomputed table of Bengali numerals. toBengaliDigits walks a string one
 * character at a time, swapping each ASCII digit 0 to 9 for its Bengali digit and copying every
 * other character unchanged. The two methods are independent and share nothing but the public
 * table.
 */
package response.to.anti.islam.android.debug;

/**
 * A utility class to convert english numbers to bengali
 */
public class BengaliDigits {
    /**
     * Index i holds the Bengali spelling of i, from 0 through 267, so the array has 268 entries
     * and lookups rely on that order.
     */
    public static String[] DIGITS = new String[] {"০", "১", "২",
      "৩", "৪", "৫",
        "৬", "৭", "৮",
        "৯", "১০", "১১",
        "১২", "১৩", "১৪",
        "১৫", "১৬", "১৭",
        "১৮", "১৯", "২০",
        "২১", "২২", "২৩",
        "২৪", "২৫", "২৬", "২৭", "২৮", "২৯", "৩০", "৩১", "৩২", "৩৩", "৩৪", "৩৫", "৩৬", "৩৭", "৩৮", "৩৯",
        "৪০", "৪১", "৪২", "৪৩", "৪৪", "৪৫", "৪৬", "৪৭", "৪৮", "৪৯", "৫০", "৫১", "৫২", "৫৩", "৫৪",
        "৫৫", "৫৬", "৫৭", "৫৮", "৫৯", "৬০", "৬১", "৬২", "৬৩", "৬৪",
        "৬৫", "৬৬", "৬৭", "৬৮", "৬৯", "৭০", "৭১", "৭২", "৭৩", "৭৪", "৭৫", "৭৬", "৭৭", "৭৮", "৭৯",
        "৮০", "৮১", "৮২", "৮৩", "৮৪", "৮৫", "৮৬", "৮৭", "৮৮", "৮৯", "৯০", "৯১", "৯২", "৯৩", "৯৪",
        "৯৫", "৯৬", "৯৭", "৯৮", "৯৯", "১০০", "১০১", "১০২", "১০৩", "১০৪",
        "১০৫", "১০৬", "১০৭", "১০৮", "১০৯", "১১০", "১১১", "১১২", "১১৩", "১১৪", "১১৫", "১১৬", "১১৭", "১১৮", "১১৯",
        "১২০", "১২১", "১২২", "১২৩", "১২৪", "১২৫", "১২৬", "১২৭", "১২৮", "১২৯", "১৩০", "১৩১", "১৩২", "১৩৩", "১৩৪",
        "১৩৫", "১৩৬", "১৩৭", "১৩৮", "১৩৯", "১৪০", "১৪১", "১৪২", "১৪৩", "১৪৪",
        "১৪৫", "১৪৬", "১৪৭", "১৪৮", "১৪৯", "১৫০", "১৫১", "১৫২", "১৫৩", "১৫৪", "১৫৫", "১৫৬", "১৫৭", "১৫৮", "১৫৯",
        "১৬০", "১৬১", "১৬২", "১৬৩", "১৬৪", "১৬৫", "১৬৬", "১৬৭", "১৬৮", "১৬৯", "১৭০", "১৭১", "১৭২", "১৭৩", "১৭৪",
        "১৭৫", "১৭৬", "১৭৭", "১৭৮", "১৭৯", "১৮০", "১৮১", "১৮২", "১৮৩", "১৮৪",
        "১৮৫", "১৮৬", "১৮৭", "১৮৮", "১৮৯", "১৯০", "১৯১", "১৯২", "১৯৩", "১৯৪", "১৯৫", "১৯৬", "১৯৭", "১৯৮", "১৯৯",
        "২০০", "২০১", "২০২", "২০৩", "২০৪", "২০৫", "২০৬", "২০৭", "২০৮", "২০৯", "২১০", "২১১", "২১২", "২১৩", "২১৪",
        "২১৫", "২১৬", "২১৭", "২১৮", "২১৯", "২২০", "২২১", "২২২", "২২৩", "২২৪",
        "২২৫", "২২৬", "২২৭", "২২৮", "২২৯", "২৩০", "২৩১", "২৩২", "২৩৩", "২৩৪", "২৩৫", "২৩৬", "২৩৭", "২৩৮", "২৩৯",
        "২৪০", "২৪১", "২৪২", "২৪৩", "২৪৪", "২৪৫", "২৪৬", "২৪৭", "২৪৮", "২৪৯", "২৫০", "২৫১", "২৫২", "২৫৩", "২৫৪",
        "২৫৫", "২৫৬", "২৫৭", "২৫৮", "২৫৯", "২৬০", "২৬১", "২৬২", "২৬৩", "২৬৪",
        "২৬৫", "২৬৬", "২৬৭"};

    public static String toBengaliDigit(int number) {
        // Numbers inside the table come back in Bengali, e.g. 25 gives "২৫"; from 268 upward the
        // number is returned as plain ASCII digits by Integer.toString, so 300 gives "300".
        return number < DIGITS.length ? DIGITS[number] : Integer.toString(number);
    }

    /**
     * This method replace all english number digits with equivalent bengali digit.
     *
     * @param input a {@link String} which can contain english digits like 0 - 9
     * @return input string with english digits replaced by bengali digits
     */
    public static String toBengaliDigits(String input) {

        // A null input is returned as null, and an empty input yields an empty string because the
        // loop never runs.
        if (input == null) return input;

        String stringWithbengaliDigits = "";
        // Only ASCII digits are replaced, so "Page 12!" becomes "Page ১২!" and digits from other
        // scripts pass through unchanged.
        for (int i = 0; i < input.length(); i++) {
            char digit = input.charAt(i);
            if (digit == '0') {
                stringWithbengaliDigits += "০";
            }
            else if (digit == '1') {
                stringWithbengaliDigits += "১";
            }
            else if (digit == '2') {
                stringWithbengaliDigits += "২";
            }
            else if (digit == '3') {
                stringWithbengaliDigits += "৩";
            }
            else if (digit == '4') {
                stringWithbengaliDigits += "৪";
            }
            else if (digit == '5') {
                stringWithbengaliDigits += "৫";
            }
            else if (digit == '6') {
                stringWithbengaliDigits += "৬";
            }
            else if (digit == '7') {
                stringWithbengaliDigits += "৭";
            }
            else if (digit == '8') {
                stringWithbengaliDigits += "৮";
            }
            else if (digit == '9') {
                stringWithbengaliDigits += "৯";
            }
            // directly add any other character to the bengali string.
            else {
                stringWithbengaliDigits += digit;
            }
        }

        return stringWithbengaliDigits;
    }

}
