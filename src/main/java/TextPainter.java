/*
 * Draws centered uppercase text from two preloaded strip images, one plain and one highlighted,
 * clipping to each character's cell and shifting the strip so that cell lines up. The tables give
 * each character's width and x position in the strip. The constructor loads the strips and sets
 * the spacing values, so it must run before drawText is used.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextPainter {
    /**
     * These three values stay zero until a TextPainter is constructed, since only the constructor
     * sets them.
     */
    private static int spaceWidth;
    private static int lineHeight;
    private static int letterSpacing;
    public static Image highlight;
    public static Image plain;
    private static int[] letterWidths;
    private static int[] letterOffsets;

    static {
        // Indexes 0 to 25 are A to Z, 26 to 35 are the digits 0 to 9, and the rest are the
        // punctuation cases handled in drawText.
        TextPainter.letterWidths = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 5, 5, 5, 5, 5};
        // x position of each character in the strip; it restarts at 0 at index 26 because the
        // digits lie on a second row, which drawText draws 8 pixels higher.
        TextPainter.letterOffsets = new int[]{0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51, 56, 61, 66, 71, 76};
    }

    /**
     * A failed load is only printed, leaving plain and highlight null.
     */
    public TextPainter(final Surfing surfing) {
        TextPainter.spaceWidth = 6;
        TextPainter.lineHeight = 7;
        TextPainter.letterSpacing = 1;
        try {
            TextPainter.plain = Image.createImage("/txt5.png");
            TextPainter.highlight = Image.createImage("/txt6.png");
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }
    }

    /**
     * Draws text in the given image strip, centered horizontally on x with its top at y; lowercase
     * letters are drawn as uppercase.
     */
    static void drawText(final Graphics graphics, final String text, final int x, final int y, final int n2, final int n3, final Image image) {
        int width = 0;
        final String upperCase = text.toUpperCase();
        for (int i = 0; i < upperCase.length(); ++i) {
            final char c = upperCase.charAt(i);
            // This width pass counts only letters with their own widths; every other character
            // counts as spaceWidth.
            if (c >= 'A' && c <= 'Z') {
                width += TextPainter.letterWidths[c - 'A'];
            } else {
                width += TextPainter.spaceWidth;
            }
        }
        // Adds one letterSpacing between each pair of characters; "AB" measures 6 + 6 + 1 = 13, so
        // drawing starts at x - 6.
        width += (upperCase.length() - 1) * TextPainter.letterSpacing;
        int drawX = x - width / 2;
        int index;
        for (int k = 0; k < upperCase.length(); ++k) {
            final char c = upperCase.charAt(k);
            if (c >= 'A' && c <= 'Z') {
                index = c - 'A';
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c > '/' && c < ':') {
                index = c - 22;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y - 8, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '%') {
                index = 36;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '.') {
                index = 38;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '+') {
                index = 39;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '-') {
                index = 40;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '?') {
                index = 41;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '!') {
                index = 42;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '{') {
                index = 36;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y - 8, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else if (c == '}') {
                index = 37;
                graphics.setClip(drawX, y, TextPainter.letterWidths[index], TextPainter.lineHeight);
                graphics.drawImage(image, drawX - TextPainter.letterOffsets[index], y - 8, 20);
                drawX += TextPainter.letterWidths[index] + TextPainter.letterSpacing;
            } else {
                drawX += TextPainter.spaceWidth + TextPainter.letterSpacing;
            }
        }
        // Sets the clip to a fixed 240 by 320 rectangle at the origin instead of restoring the
        // caller's previous clip.
        graphics.setClip(0, 0, 240, 320);
    }
}
