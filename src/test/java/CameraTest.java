/*
 * Takes the photo step of score submission on a phone whose system properties report video capture
 * and PNG snapshots, with ScoreServer answering as the HTTP proxy. camera() reaches the photo form
 * through OnlineTest's helpers; each test then captures, fails a capture or exits. The class setup
 * must run before any Phone is built, since the game reads these properties while it runs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import scoreserver.ScoreServer;

/** Job 8: the photo for the Wall of Fame, on a phone with the stand-in camera. */
public class CameraTest {
	static ScoreServer server;

	@BeforeClass
	public static void phoneWithCamera() throws Exception {
		// Port 0 lets the server take any free port, which port() then hands to the proxy setting.
		server = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("video.snapshot.encodings", "encoding=png");
		System.setProperty("supports.video.capture", "true");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
	}

	/** Submit, name and email, the first country: the camera view. */
	static Phone camera() throws Exception {
		Phone p = OnlineTest.submitPrompt(600);
		OnlineTest.fill(p, "Ann", "ann@example.org");
		p.press(Phone.FIRE);
		assertEquals(p.get("photoForm"), p.display.getCurrent());
		assertTrue(((Form) p.get("photoForm")).get(0) instanceof ImageItem);
		return p;
	}

	@Test
	public void captureShowsTheSnapshotAndSendsItWithTheScore() throws Exception {
		Phone p = camera();
		p.command("photoForm", "captureCommand");
		// Capture finishes off the frame loop, so frames are ticked and a millisecond slept until
		// the submit form shows, up to 2000 rounds; the assertion below reports a timeout.
		for (int i = 0; i < 2000 && p.display.getCurrent() != p.get("submitForm"); i++) {
			p.tick(1);
			Thread.sleep(1);
		}
		assertEquals(p.get("submitForm"), p.display.getCurrent());
		byte[] snapshot = (byte[]) p.get("photoForm.snapshot");
		// A PNG stream starts with byte 0x89 then the letters PNG, so the snapshot kept the PNG
		// encoding.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(snapshot, 4));
		assertEquals(64, ((ImageItem) ((Form) p.get("photoForm")).get(0)).getImage().getWidth());
		p.command("submitForm", "okCommand");
		p.tick(10);
		assertEquals(2, p.state());
		assertEquals(600, server.entries.get(0).score);
		assertEquals(snapshot.length, server.entries.get(0).photoSize);
	}

	@Test
	public void failedSnapshotShowsAnAlertOverTheCamera() throws Exception {
		Phone p = camera();
		// ImageIO has no writer for this format name, so getSnapshot throws MediaException;
		// finally restores PNG because every test shares these JVM properties.
		System.setProperty("video.snapshot.encodings", "encoding=rgb565");
		try {
			p.command("photoForm", "captureCommand");
			for (int i = 0; i < 2000 && p.display.getCurrent() == p.get("photoForm"); i++) {
				Thread.sleep(1);
			}
			assertTrue(p.display.getCurrent() instanceof Alert);
		} finally {
			System.setProperty("video.snapshot.encodings", "encoding=png");
		}
	}

	@Test
	public void exitReturnsToTheMenu() throws Exception {
		Phone p = camera();
		p.command("photoForm", "exitCommand");
		assertEquals(2, p.state());
		assertEquals(p.get("menuCanvas"), p.display.getCurrent());
	}
}
