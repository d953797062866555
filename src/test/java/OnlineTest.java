/*
 * Runs the online jobs, sending a score and reading the global scorecard, against a ScoreServer
 * the game reaches as its HTTP proxy. The server is shared by every test, so @Before empties its
 * entries, points the proxy port back at it to undo serverDown, and turns camera support off so
 * submission skips the photo form. The helpers build shared paths: submitPrompt reaches the name
 * and email form, fill submits it, post seeds the server directly and scorecardNotice opens the
 * scorecard screen; CameraTest reuses submitPrompt and fill.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import scoreserver.ScoreServer;

/** Jobs 7 and 9 against the score server stand-in, which the game reaches as its HTTP proxy. */
public class OnlineTest {
	static ScoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("video.snapshot.encodings", "encoding=png");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
	}

	@Before
	public void phoneWithoutCamera() {
		server.entries.clear();
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("supports.video.capture", "false");
	}

	/** A game over with the given score, then Yes on the submit prompt: the name and email form. */
	static Phone submitPrompt(int score) throws Exception {
		Phone p = new Phone().toMenu();
		// The score is set and state 13 forced instead of playing; STAR there answers Yes to the
		// submit prompt.
		p.set("gameCanvas.score", score);
		p.set("state", 13);
		p.press(Phone.STAR);
		assertEquals(p.get("playerInfo"), p.display.getCurrent());
		return p;
	}

	static void fill(Phone p, String name, String email) throws Exception {
		((TextField) p.get("playerInfo.nameField")).setString(name);
		((TextField) p.get("playerInfo.emailField")).setString(email);
		p.command("playerInfo", "okCommand");
	}

	/**
	 * Joins the text of every item; each is cast to StringItem, so this only suits forms holding
	 * StringItems.
	 */
	static String text(Form form) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			sb.append(((StringItem) form.get(i)).getText());
		}
		return sb.toString();
	}

	/** A port nothing listens on: the game's proxy "server stopped". */
	static void serverDown() throws Exception {
		// Binding port 0 takes a free port and closing it at once leaves a port that refuses
		// connections, so sends and fetches fail fast.
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		s.close();
	}

	static void post(String name, int score, String country) throws Exception {
		// The request goes through the proxy set in startServer, so the local ScoreServer answers
		// it whatever the host name.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.scores.example/backend/scoresubmission_Picture.asp?game=SurfRider&name="
				+ name + "&email=x@example.org&score=" + score + "&country=" + country + "&encoding=png").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Closing the empty body stream sends the POST with no content; getResponseCode then waits
		// for the reply.
		c.getOutputStream().close();
		assertEquals(200, c.getResponseCode());
	}

	static Phone scorecardNotice() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(24, p.state());
		return p;
	}

	@Test
	public void submitOnlineKeepsTheScoreAndSendsIt() throws Exception {
		Phone p = submitPrompt(1250);
		fill(p, "Ann Lee", "ann@example.org");
		assertEquals(99999, p.state());
		// Six LEFTs from letter a wrap to z and on to u; four DOWNs then pick the country shown as
		// United States.
		p.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT); // a wraps to z, on to u
		p.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(11, p.state());
		Form form = (Form) p.get("submitForm");
		assertEquals(form, p.display.getCurrent());
		assertEquals("Name: Ann Lee\nEmail: ann@example.org\nCountry: United States\nScore: 1250\n", text(form));
		assertEquals(1250, ((int[]) p.get("menuCanvas.scores"))[0]);
		p.command("submitForm", "okCommand");
		p.tick(10);
		assertEquals(2, p.state());
		assertEquals(1, server.entries.size());
		ScoreServer.Entry e = server.entries.get(0);
		// The server keeps spaces as underscores, and photoSize 0 shows no picture went with the
		// score when there is no camera.
		assertEquals("Ann_Lee ann@example.org 1250 United_States 0", e.name + " " + e.email + " " + e.score + " " + e.country + " " + e.photoSize);
	}

	@Test
	public void phoneThatReportsNoCameraPropertiesStillSubmits() throws Exception {
		// With both camera properties unset, one FIRE still goes from the country list straight to
		// the submit form.
		System.clearProperty("supports.video.capture");
		System.clearProperty("video.snapshot.encodings");
		try {
			Phone p = submitPrompt(80);
			fill(p, "Ann", "ann@example.org");
			p.press(Phone.FIRE);
			assertEquals(p.get("submitForm"), p.display.getCurrent());
			p.command("submitForm", "okCommand");
			p.tick(10);
			assertEquals(2, p.state());
			assertEquals(80, server.entries.get(0).score);
		} finally {
			System.setProperty("video.snapshot.encodings", "encoding=png");
		}
	}

	@Test
	public void globalScorecardShowsTheSubmissionsBestFirst() throws Exception {
		post("Bo", 300, "Peru");
		post("Cy", 900, "India");
		Phone p = scorecardNotice();
		p.press(Phone.STAR);
		// State 255 follows once the fetched response is parsed into records; the server lists the
		// higher score first.
		p.until(255, 3000);
		assertEquals("1. Cy 900 India", ((String[]) p.get("menuCanvas.records"))[0]);
		assertEquals("2. Bo 300 Peru", ((String[]) p.get("menuCanvas.records"))[1]);
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
	}

	@Test
	public void scorecardNoticeBackKeyReturnsToTheMenu() throws Exception {
		Phone p = scorecardNotice();
		p.press(Phone.POUND);
		assertEquals(2, p.state());
	}

	@Test
	public void emptyNameOrEmailShowsAnAlert() throws Exception {
		Phone p = submitPrompt(40);
		fill(p, "", "ann@example.org");
		assertTrue(p.display.getCurrent() instanceof Alert);
		assertEquals(13, p.state());
		// The alert replaced the form, so the form is made current again before the second try.
		p.display.setCurrent((Form) p.get("playerInfo"));
		fill(p, "Ann", "");
		assertTrue(p.display.getCurrent() instanceof Alert);
	}

	@Test
	public void failedSendShowsConnectionFailedAndTryAgainSends() throws Exception {
		Phone p = submitPrompt(75);
		fill(p, "Ann", "ann@example.org");
		p.press(Phone.FIRE);
		serverDown();
		p.command("submitForm", "okCommand");
		p.tick(10);
		// A failed send stays in state 11 and shows one line, leaving retryCommand to send again.
		assertEquals(11, p.state());
		assertEquals("Connection Failed\n", text((Form) p.get("submitForm")));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		p.command("submitForm", "retryCommand");
		p.tick(10);
		assertEquals(2, p.state());
		assertEquals(75, server.entries.get(0).score);
	}

	@Test
	public void cancelOnTheSubmissionFormReturnsToTheMenu() throws Exception {
		Phone p = submitPrompt(75);
		fill(p, "Ann", "ann@example.org");
		p.press(Phone.FIRE);
		p.command("submitForm", "cancelCommand");
		assertEquals(2, p.state());
		assertEquals(0, server.entries.size());
	}

	@Test
	public void failedFetchReturnsToTheMenu() throws Exception {
		Phone p = scorecardNotice();
		serverDown();
		p.press(Phone.FIRE);
		// A fetch that cannot connect must bring back the menu within 3000 frames, or until
		// throws.
		p.until(2, 3000);
	}
}
