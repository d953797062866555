import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextPainter {
    private static int spaceWidth;
    private static int lineHeight;
    private static int letterSpacing;
    public static Image highlight;
    public static Image plain;
    private static int[] letterWidths;
    private static int[] letterOffsets;

    static {
        TextPainter.letterWidths = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 5, 5, 5, 5, 5};
        TextPainter.letterOffsets = new int[]{0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51, 56, 61, 66, 71, 76};
        int[] smallLetterOffsets = new int[]{0, 5, 10, 15, 20, 25, 29, 34, 38, 39, 42, 46, 48, 53, 57, 62, 67, 72, 77, 82, 86, 90, 95, 100, 104, 108};
        int[] smallLetterWidths = new int[]{5, 5, 5, 5, 5, 4, 5, 4, 1, 3, 4, 2, 5, 4, 5, 5, 5, 5, 5, 4, 4, 5, 5, 4, 4, 4};
    }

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

    static void drawText(final Graphics graphics, final String s, final int n, final int y, final int n2, final int n3, final Image image) {
        int n4 = 0;
        final String upperCase = s.toUpperCase();
        for (int i = 0; i < upperCase.length(); ++i) {
            char char1;
            if ((char1 = upperCase.charAt(i)) >= 'A' && char1 <= 'Z') {
                final int n5 = upperCase.charAt(i) - 'A';
                n4 += TextPainter.letterWidths[n5];
            } else {
                n4 += TextPainter.spaceWidth;
            }
        }
        int n6 = n4 + (upperCase.length() - 1) * TextPainter.letterSpacing;
        int i = n - n6 / 2;
        final int spaceWidth = TextPainter.spaceWidth;
        final int lineHeight = TextPainter.lineHeight;
        final String upperCase2 = s.toUpperCase();
        for (int k = 0; k < upperCase2.length(); ++k) {
            char char2;
            if ((char2 = upperCase2.charAt(k)) >= 'A' && char2 <= 'Z') {
                n6 = char2 - 'A';
                graphics.setClip(i, y, TextPainter.letterWidths[n6], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 > '/' && char2 < ':') {
                n6 = char2 - 22;
                graphics.setClip(i, y, TextPainter.letterWidths[n6], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y - 8, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '%') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 36], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '.') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 38], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '+') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 39], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '-') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 40], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '?') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 41], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '!') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 42], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '{') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 36], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y - 8, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else if (char2 == '}') {
                graphics.setClip(i, y, TextPainter.letterWidths[n6 = 37], lineHeight);
                graphics.drawImage(image, i - TextPainter.letterOffsets[n6], y - 8, 20);
                i += TextPainter.letterWidths[n6] + TextPainter.letterSpacing;
            } else {
                upperCase2.indexOf(char2);
                i += spaceWidth + TextPainter.letterSpacing;
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }
}
