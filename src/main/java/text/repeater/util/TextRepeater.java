package text.repeater.util;

/**
 * Builds the text of the text repeater screen.
 */
public class TextRepeater {

    /**
     * Joins count copies of text. Between copies goes separator when useSeparator is set, else a
     * new line when newLine is set, else a space when space is set, else nothing.
     */
    public static String repeat(String text, int count, boolean space, boolean newLine, boolean useSeparator, String separator) {
        // The separator flag outranks the new-line flag, which outranks the space flag, so only
        // one of them ever takes effect.
        String between = useSeparator ? separator : newLine ? "\n" : space ? " " : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The separator goes only between copies; a count of zero or less gives an empty
            // string.
            if (i > 0) {
                sb.append(between);
            }
            sb.append(text);
        }
        return sb.toString();
    }
}
