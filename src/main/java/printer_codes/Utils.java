package printer_codes;

import java.nio.charset.StandardCharsets;

/**
 * Fixed bytes for the receipt printer.
 */
public class Utils {
    // Banner line printed centred above every receipt
    public static final byte[] UNICODE_TEXT = "********************************".getBytes(StandardCharsets.US_ASCII);
}
