package str.playerwarps.util;

import java.security.SecureRandom;

public class RandomStringGenerator {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    /**
     * Leaves out '.', '$' and '\', since the strings become data.yml keys and regex replacements.
     */
    private static final String SYMBOLS = "!#%&*+-=?@^_~";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of the given length drawn from the letters, digits and symbols that the three flags
     * allow, in that order.
     */
    public static String randomString(int length, boolean letters, boolean digits, boolean symbols) {
        String chars = (letters ? LETTERS : "") + (digits ? DIGITS : "") + (symbols ? SYMBOLS : "");
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return result.toString();
    }
}
