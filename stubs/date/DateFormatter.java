// Stand-in for AndroidPicker's DateUtils.trimZero: the number in a picker item ("05" -> 5).
package date;

public final class DateFormatter {
    private DateFormatter() {
    }

    public static int toInt(String text) {
        try {
            if (text.startsWith("0")) {
                text = text.substring(1);
            }
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
