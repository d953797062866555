/*
 * Loads a bitmap font from a resource that holds a glyph table followed by an embedded PNG strip,
 * and draws strings one glyph at a time by clipping to the glyph's cell and drawing the whole
 * strip shifted so that cell lines up. The constructor parses the table into glyphs and, when
 * palettes are given, builds one recolored image per palette through decodeFrame, which patches
 * the palette and its CRC in a single shared byte array before each decode. setFrame chooses which
 * image later draws use. drawString measures the text with measureWidth to apply the anchor, then
 * drawGlyphs draws it and puts the caller's clip back.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends FontBase {

    /**
     * Height in pixels of one glyph row, taken from the first byte of the resource; it is also the
     * vertical step between rows in the strip.
     */
    private final int charHeight;
    /**
     * Indexed by character code; each entry is {x of the glyph in the strip, glyph width, strip
     * row}, and a null entry means the character is not in the font.
     */
    private final int[][] glyphs;
    /**
     * One decoded strip image per palette, or a single image when no palettes were given.
     */
    private Image[] frames;
    private int[][] framePalettes;
    /**
     * Index into frames used by drawGlyphs; it starts at 0, so the first image is used until
     * setFrame is called.
     */
    private int frameIndex;

    private BitmapFont(final String resourcePath, final int[][] palettes) {
        InputStream is = null;
        try {
            int count = 0;
            // A missing resource becomes an IOException, which the catch at the end rethrows
            // unchecked through rethrow.
            if ((is = this.getClass().getResourceAsStream(resourcePath)) == null) {
                throw new IOException();
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // If a read fails partway, the error is printed and parsing goes on with the bytes
                // read so far.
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
            // The glyph table runs in 4-byte records (char code, x, width, row) until the four
            // bytes that begin the PNG data; everything from there to the end is the image.
            while ((buffer[i] & 0xFF) != 0x89 || (buffer[i + 1] & 0xFF) != 0x50 || (buffer[i + 2] & 0xFF) != 0x4E || (buffer[i + 3] & 0xFF) != 0x47) {
                this.glyphs[buffer[i]] = new int[3];
                this.glyphs[buffer[i]][0] = (buffer[i + 1] & 0xFF);
                this.glyphs[buffer[i]][1] = (buffer[i + 2] & 0xFF);
                this.glyphs[buffer[i]][2] = (buffer[i + 3] & 0xFF);
                i += 4;
            }
            // With a 3-glyph table, the image starts at index 1 + 3 * 4 = 13, so it holds count -
            // 13 bytes.
            final byte[] dataPNG = new byte[count - i];
            System.arraycopy(buffer, i, dataPNG, 0, count - i);
            // All frames are decoded from the same dataPNG array, so each decodeFrame call starts
            // from the palette the previous call wrote into it.
            if (palettes != null) {
                this.frames = new Image[palettes.length];
                this.framePalettes = palettes;
                for (i = 0; i < this.frames.length; ++i) {
                    this.frames[i] = decodeFrame(dataPNG, palettes[i]);
                }
                return;
            }
            this.frames = new Image[1];
            this.frames[0] = Image.createImage(dataPNG, 0, dataPNG.length);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static BitmapFont create(String resourcePath, int[][] palettes) {
        return new BitmapFont(resourcePath, palettes);
    }

    /**
     * Takes the PNG bytes, finds the palette chunk data, and when it differs from plte, overwrites
     * it with plte's 0xRRGGBB colors and recomputes the chunk CRC before decoding. plte must hold
     * exactly one entry per palette color. Any index error, from no palette chunk or a size
     * mismatch, is swallowed and the bytes decode with whatever palette they already hold.
     */
    private static Image decodeFrame(byte[] buf, int[] plte) {
        try {
            int offset = 0;
            int count = 0;

            // offset ends up at the first palette byte, just past the 4-byte chunk type.
            for (int i = 0; i < buf.length; i++) {
                if (buf[i] == 0x50 && buf[i + 1] == 0x4C && buf[i + 2] == 0x54 && buf[i + 3] == 0x45) {
                    offset = i + 4;
                    break;
                }
            }

            // Reads the 4 big-endian length bytes that sit just before the chunk type (offset - 8
            // to offset - 5) into count.
            for (int j = 3; j >= 0; --j) {
                count |= (buf[offset - 5 - j] & 0xFF) << (j << 3);
            }
            // Each palette color takes 3 bytes, so a 4-color chunk has count 12 and needs a
            // 4-entry plte.
            if (count / 3 != plte.length) {
                throw new IndexOutOfBoundsException();
            }
            int[] plte2 = new int[plte.length];
            for (int i = 0; i < plte.length; i++) {
                plte2[i] = (buf[offset + i * 3] & 0xFF) << 16
                        | (buf[offset + i * 3 + 1] & 0xFF) << 8
                        | buf[offset + i * 3 + 2] & 0xFF;
            }
            // match stays 1 only if every color already equals plte, in which case the bytes and
            // CRC are left alone.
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
                // the CRC covers the chunk type and its data
                int crcLength = count + 4;

                int chunkStart = offset - 4;

                int crc = -1;
                // The lookup table is built once on first use and then kept in the shared
                // CrcTable.table for later calls.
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
                // Standard CRC-32 over the chunk type and data: start from all ones, feed each
                // byte through the table, then invert at the end.
                for (int n = chunkStart; n < crcLength + chunkStart; n++) {
                    crc = CrcTable.table[(crc ^ buf[n]) & 0xff] ^ (crc >>> 8);
                }
                crc = ~crc;
                // The CRC is stored big-endian right after the palette data; for count 12 that is
                // chunkStart + 16 through chunkStart + 19.
                buf[chunkStart + crcLength] = (byte) (crc >>> 24);
                buf[chunkStart + crcLength + 1] = (byte) (crc >> 16);
                buf[chunkStart + crcLength + 2] = (byte) (crc >> 8);
                buf[chunkStart + crcLength + 3] = (byte) crc;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return Image.createImage(buf, 0, buf.length);
    }

    /**
     * Valid frames are 0 to framePalettes.length - 1; anything else throws and leaves the current
     * frame as it was.
     */
    public final void setFrame(final int frame) {
        if (frame < this.framePalettes.length && frame >= 0) {
            this.frameIndex = frame;
            return;
        }
        throw new IndexOutOfBoundsException();
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchorFlags) {
        // Exactly one horizontal flag and exactly one vertical flag must be set; a missing or
        // combined flag, or BASELINE, falls to a default branch and throws
        // IllegalArgumentException.
        switch (anchorFlags & (Graphics.RIGHT | Graphics.LEFT | Graphics.HCENTER)) {
            case Graphics.HCENTER:
            case Graphics.LEFT:
            case Graphics.RIGHT:
                switch (anchorFlags & (Graphics.BOTTOM | Graphics.TOP | Graphics.VCENTER)) {
                    case Graphics.VCENTER:
                    case Graphics.TOP:
                    case Graphics.BOTTOM:
                        // Width with a 1-pixel gap between glyphs; for example, text 21 pixels
                        // wide with HCENTER shifts left by 10, and BOTTOM lifts it by charHeight.
                        final int width = this.measureWidth(text, 1);
                        int dx = 0;
                        if ((anchorFlags & Graphics.RIGHT) != 0) {
                            dx = -width;
                        } else if ((anchorFlags & Graphics.HCENTER) != 0) {
                            dx = -(width >> 1);
                        }
                        int dy = 0;
                        if ((anchorFlags & Graphics.BOTTOM) != 0) {
                            dy = -this.charHeight;
                        } else if ((anchorFlags & Graphics.VCENTER) != 0) {
                            dy = -(this.charHeight >> 1);
                        }
                        this.drawGlyphs(g, text, x + dx, y + dy, 1);
                        return;
                    default:
                        throw new IllegalArgumentException();
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Glyphs are placed left to right from x with spacing pixels between them. A character with no
     * entry, or one beyond the table, triggers a RuntimeException that is caught and logged, and
     * it takes up no width.
     */
    private void drawGlyphs(final Graphics g, final String text, final int x, final int y, final int spacing) {
        final int[] clip = new int[4];
        clip[0] = g.getClipX();
        clip[1] = g.getClipY();
        clip[2] = g.getClipWidth();
        clip[3] = g.getClipHeight();
        int offset = 0;
        for (int i = 0; i < text.length(); ++i) {
            try {
                // each glyph is drawn clipped to its own cell within the caller's clip
                final int left = x + offset;
                // glyphs[..][1] is the glyph width, so the glyph's cell spans left to right
                // horizontally and charHeight vertically from y.
                final int right = left + this.glyphs[text.charAt(i)][1];
                final int clipX = clip[0] > left ? clip[0] : left;
                final int clipY = clip[1] > y ? clip[1] : y;
                final int clipRight = clip[0] + clip[2] < right ? clip[0] + clip[2] : right;
                final int clipBottom = clip[1] + clip[3] < y + this.charHeight ? clip[1] + clip[3] : y + this.charHeight;
                g.setClip(clipX, clipY, clipRight - clipX, clipBottom - clipY);
                // Anchor 20 is TOP|LEFT. For glyph {10, 5, 2} with charHeight 8 at (100, 50), the
                // strip is drawn at (90, 34), putting its x 10, row 2 cell at the clipped (100,
                // 50) cell.
                g.drawImage(this.frames[this.frameIndex], left - this.glyphs[text.charAt(i)][0], y - this.glyphs[text.charAt(i)][2] * this.charHeight, 20);
                // Advances only after a successful draw, so a missing glyph leaves no gap.
                offset += this.glyphs[text.charAt(i)][1] + spacing;
            } catch (RuntimeException e) {
                System.out.println(new StringBuffer().append("'").append(text.charAt(i)).append("'").append("(").append(i).append(")").append(" cannot be found in the font.").toString());
            }
        }
        // Restores the clip saved on entry, since each glyph narrowed it.
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Adds width + spacing for each known glyph and then removes the final trailing spacing, so
     * three 5-pixel glyphs with spacing 1 measure 17.
     */
    private int measureWidth(final String text, final int spacing) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            try {
                width += this.glyphs[text.charAt(i)][1] + spacing;
            } catch (RuntimeException e) {
                System.out.println(new StringBuffer().append("'").append(text.charAt(i)).append("' cannot be found in the font.").toString());
            }
        }
        return width - spacing;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
