/*
 * Loads an image by resource name, logs each attempt with a running count and its outcome, and
 * returns null instead of throwing when the load fails with an IOException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static int loadCount;

    public static final Image loadImage(final String name) {
        try {
            // The counter goes up before loading, so failed loads also use up a number in the log.
            ++loadCount;
            final Image image = Image.createImage(name);
            System.out.println(new StringBuffer().append(loadCount).append(".").append(name).append("\t loaded").toString());
            return image;
        } catch (IOException e) {
            System.out.println(new StringBuffer().append(loadCount).append(".").append(name).append("\t load failed").toString());
            return null;
        }
    }
}
