/*
 * Stand-in for a phone camera (JSR-135 "capture://video"): a player whose VideoControl gives
 * a blank viewfinder Item and takes snapshots, small images encoded in the format the
 * phone's video.snapshot.encodings names. Not part of the MIDlet jar.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {

	private int state = UNREALIZED;
	private int shots;

	public Object initDisplayMode(int mode, Object arg) {
		byte[] blank = encode(new Color(0x202020), "png");
		return new ImageItem(null, Image.createImage(blank, 0, blank.length), ImageItem.LAYOUT_CENTER, "viewfinder");
	}

	public byte[] getSnapshot(String imageType) throws MediaException {
		String type = imageType != null ? imageType : System.getProperty("video.snapshot.encodings", "encoding=png");
		byte[] shot = encode(new Color(Color.HSBtoRGB(++shots / 7f, 0.6f, 0.9f)), type.substring(type.indexOf('=') + 1).split(" ")[0]);
		if (shot == null) {
			throw new MediaException("unsupported snapshot encoding " + type);
		}
		return shot;
	}

	/** A 64x48 picture of one colour in the given image format, or null if there is no writer for it. */
	private static byte[] encode(Color color, String format) {
		BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			return ImageIO.write(picture, format, out) ? out.toByteArray() : null;
		} catch (IOException e) {
			return null;
		}
	}

	public Control getControl(String controlType) {
		return controlType.endsWith("VideoControl") ? this : null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		state = STARTED;
	}

	public void stop() {
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		return now;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-camera";
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener playerListener) {
	}

	public void removePlayerListener(PlayerListener playerListener) {
	}
}
