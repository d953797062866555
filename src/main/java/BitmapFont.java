import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends FontBase {

    private final int charHeight;
    private final int[][] glyphs;
    private Image[] frames;
    private int[][] frameRects;
    private int frameIndex;

    private BitmapFont(final String resourcePath, final int[][] rects) {
        InputStream is = null;
        try {
            int count = 0;
            if ((is = this.getClass().getResourceAsStream(resourcePath)) == null) {
                throw new IOException();
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                for (int b = is.read(); b != -1; b = is.read()) {
                    bytes.write(b);
                }
            } catch (final IOException e1) {
                e1.printStackTrace();
            }
            final byte[] buffer = bytes.toByteArray();
            count = buffer.length;
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }
            this.charHeight = buffer[0];
            this.glyphs = new int[255][];
            int i = 1;
            while ((buffer[i] & 0xFF) != 0x89 || (buffer[i + 1] & 0xFF) != 0x50 || (buffer[i + 2] & 0xFF) != 0x4E || (buffer[i + 3] & 0xFF) != 0x47) {
                this.glyphs[buffer[i]] = new int[3];
                this.glyphs[buffer[i]][0] = (buffer[i + 1] & 0xFF);
                this.glyphs[buffer[i]][1] = (buffer[i + 2] & 0xFF);
                this.glyphs[buffer[i]][2] = (buffer[i + 3] & 0xFF);
                i += 4;
            }
            final byte[] dataPNG = new byte[count - i];
            System.arraycopy(buffer, i, dataPNG, 0, count - i);
            if (rects != null) {
                this.frames = new Image[rects.length];
                this.frameRects = rects;
                for (i = 0; i < this.frames.length; ++i) {
                    this.frames[i] = decodeFrame(dataPNG, rects[i]);
                }
                return;
            }
            this.frames = new Image[1];
            this.frames[0] = Image.createImage(dataPNG, 0, dataPNG.length);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static BitmapFont create(String resourcePath, int[][] rects) {
        return new BitmapFont(resourcePath, rects);
    }

    private static Image decodeFrame(byte[] data, int[] rect) {
        try {
            int[] plte = rect;
            byte[] buf = data;
            int offset = 0;
            int count = 0;
            byte[] decoded = null;

            for (int i = 0; i < buf.length; i++) {
                if (buf[i] == 0x50 && buf[i + 1] == 0x4C && buf[i + 2] == 0x54 && buf[i + 3] == 0x45) {
                    offset = i + 4;
                    break;
                }
            }

            for (int j = 3; j >= 0; --j) {
                count |= (buf[offset - 5 - j] & 0xFF) << (j << 3);
            }
            if (count / 3 != plte.length) {
                throw new IndexOutOfBoundsException();
            }
            int[] plte2 = new int[plte.length];
            for (int i = 0; i < plte.length; i++) {
                plte2[i] = (buf[offset + i * 3] & 0xFF) << 16
                        | (buf[offset + i * 3 + 1] & 0xFF) << 8
                        | buf[offset + i * 3 + 2] & 0xFF;
            }
            int match = 1;
            for (int i = 0; i < plte.length; i++) {
                match &= plte2[i] == plte[i] ? 1 : 0;
            }
            if (match == 0) {
                // Write the new palette in place and recompute the PLTE chunk CRC
                for (int i = 0; i < plte.length; i++) {
                    buf[offset + i * 3] = (byte) (plte[i] >> 16);
                    buf[offset + i * 3 + 1] = (byte) (plte[i] >> 8);
                    buf[offset + i * 3 + 2] = (byte) plte[i];
                }
                int visit = count + 4;

                byte[] bs = buf;
                int offset2 = offset - 4;

                byte[] code = bs;
                int start = offset2;
                int end = visit;
                int crc = -1;
                if (CrcTable.table == null) {
                    CrcTable.table = new int[256];
                    for (int n = 0; n < 256; n++) {
                        int c = n;
                        for (int k = 0; k < 8; k++) {
                            if ((c & 1) == 1) {
                                c = 0xedb88320 ^ (c >>> 1);
                            } else {
                                c >>>= 1;
                            }
                        }
                        CrcTable.table[n] = c;
                    }
                }
                for (int n = start; n < end + start; n++) {
                    crc = CrcTable.table[(crc ^ code[n]) & 0xff] ^ (crc >>> 8);
                }
                crc = ~crc;
                bs[offset2 + visit] = (byte) (crc >>> 24);
                bs[offset2 + visit + 1] = (byte) (crc >> 16);
                bs[offset2 + visit + 2] = (byte) (crc >> 8);
                bs[offset2 + visit + 3] = (byte) crc;
                decoded = bs;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return Image.createImage(data, 0, data.length);
    }

    public final void setFrame(final int frame) {
        if (frame < this.frameRects.length && frame >= 0) {
            this.frameIndex = frame;
            return;
        }
        throw new IndexOutOfBoundsException();
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchorFlags) {
        int horizontalFlags, verticalFlags;
        switch (horizontalFlags = (anchorFlags & 8) | (anchorFlags & 4) | (anchorFlags & 1)) {
            case 1:
            case 4:
            case 8:
                switch (verticalFlags = (anchorFlags & 32) | (anchorFlags & 16) | (anchorFlags & 2)) {
                    case 2:
                    case 16:
                    case 32:
                        final int width = this.measureWidth(text, 1);
                        final int n6 = anchorFlags;
                        final int n7 = width;
                        int n8 = 0;
                        if ((n6 & 0x8) != 0x0) {
                            n8 = -n7;
                        } else if ((n6 & 0x1) != 0x0) {
                            n8 = -(n7 >> 1);
                        }
                        final int n9 = x + n8;
                        final int height = this.charHeight;
                        final int n10 = anchorFlags;
                        final int n11 = height;
                        int n12 = 0;
                        if ((n10 & 0x20) != 0x0) {
                            n12 = -n11;
                        } else if ((n10 & 0x2) != 0x0) {
                            n12 = -(n11 >> 1);
                        }
                        this.drawGlyphs(g, text, n9, y + n12, 1);
                        return;
                    default:
                        throw new IllegalArgumentException();
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    private void drawGlyphs(final Graphics g, final String s, final int n, final int n2, final int n3) {
        final int[] array = new int[4];
        array[0] = g.getClipX();
        array[1] = g.getClipY();
        array[2] = g.getClipWidth();
        array[3] = g.getClipHeight();
        int n4 = 0;
        for (int i = 0; i < s.length(); ++i) {
            try {
                final int n5 = array[0];
                final int n6 = array[1];
                final int n7 = array[2];
                final int n8 = array[3];
                final int n9 = this.glyphs[(s.charAt(i) & Integer.MAX_VALUE)][1];
                final int charHeight = this.charHeight;
                final int n10 = n2;
                final int n11 = n + n4;
                final int n12 = n8;
                final int n13 = n7;
                final int n14 = n6;
                final int n15 = n5;
                final int[] array2 = new int[4];
                array2[0] = ((n15 > n11) ? n15 : n11);
                array2[1] = ((n14 > n10) ? n14 : n10);
                final int n16 = n15 + n13;
                final int n17 = n11 + n9;
                array2[2] = ((n16 < n17) ? n16 : n17) - array2[0];
                final int n18 = n14 + n12;
                final int n19 = n10 + charHeight;
                array2[3] = ((n18 < n19) ? n18 : n19) - array2[1];
                final int[] array3 = array2;
                g.setClip(array3[0], array3[1], array3[2], array3[3]);
                g.drawImage(this.frames[this.frameIndex], n + n4 - this.glyphs[s.charAt(i) & Integer.MAX_VALUE][0], n2 - this.glyphs[s.charAt(i) & Integer.MAX_VALUE][2] * this.charHeight, 20);
                n4 += this.glyphs[s.charAt(i) & Integer.MAX_VALUE][1] + n3;
            } catch (RuntimeException e) {
                System.out.println(new StringBuffer().append("'").append(s.charAt(i)).append("'").append("(").append(i).append(")").append(" cannot be found in the font.").toString());
            }
        }
        g.setClip(array[0], array[1], array[2], array[3]);
    }

    private int measureWidth(final String s, final int n) {
        int n2 = 0;
        for (int i = 0; i < s.length(); ++i) {
            try {
                n2 += this.glyphs[s.charAt(i) & Integer.MAX_VALUE][1] + n;
            } catch (RuntimeException e) {
                System.out.println(new StringBuffer().append("'").append(s.charAt(i)).append("' cannot be found in the font.").toString());
            }
        }
        return n2 - n;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
