package printer_codes;

/**
 * ESC/POS command bytes for the Bluetooth receipt printer.
 */
public class PrinterCommands {
    public static final byte ESC = 0x1B;
    public static final byte FS = 0x1C;

    // ESC a n: justification, 0 left, 1 centre, 2 right
    public static final byte[] ESC_ALIGN_LEFT = {ESC, 0x61, 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {ESC, 0x61, 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {ESC, 0x61, 0x02};
    // LF: print the buffer and feed one line
    public static final byte[] FEED_LINE = {0x0A};
    // ESC r 0: print colour back to the default (black)
    public static final byte[] ESC_FONT_COLOR_DEFAULT = {ESC, 0x72, 0x00};
    // FS ! 0: character print mode back to the default font
    public static final byte[] FS_FONT_ALIGN = {FS, 0x21, 0x00};
    // ESC E 0: emphasised (bold) off
    public static final byte[] ESC_CANCEL_BOLD = {ESC, 0x45, 0x00};
}
