/*
 * Checks the detailed rules behind the jobs by reaching into the running game: saving and
 * reloading scores, parsing and encoding server text, clamped and wrapping indexes, hits and
 * bonuses, event spawning, level finish, the bitmap font and TextPainter. Helpers set up known
 * situations: game() starts play, onSurfer drops one event of a chosen type on the surfer, fixed()
 * pins the game's random choices, failure() unwraps exceptions thrown through reflection and
 * pixels() reads a whole screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** The rules the jobs rest on, each through the game as Surfing joins it. */
public class RulesTest {

	static Phone game() throws Exception {
		Phone p = JobsTest.play(new Phone().toMenu());
		p.tick(2);
		return p;
	}

	/** Clears the events, spawns one and puts it right on the surfer as the given type. */
	static void onSurfer(Phone p, int type) throws Exception {
		// The array is the game's own, so emptying it first leaves spawnEvent's new event alone in
		// slot 0, where it can be moved.
		Object[] events = (Object[]) p.get("gameCanvas.events");
		java.util.Arrays.fill(events, null);
		p.call("gameCanvas", "spawnEvent");
		Phone.put(events[0], "type", type);
		// These offsets from the surfer put the event where the next frames' collision check hits
		// it.
		Phone.put(events[0], "posX", p.num("gameCanvas.surferX") + 20);
		Phone.put(events[0], "posY", p.num("gameCanvas.surferY") - 10);
		p.set("gameCanvas.frame", 1);
	}

	/** A Random whose nextInt() is always n: the game's random choices made known. */
	static Random fixed(final int n) {
		// Only nextInt() is overridden, so this pins only the choices the game makes through that
		// method.
		return new Random() {
			public int nextInt() {
				return n;
			}
		};
	}

	static Throwable failure(ThrowingRunnable call) {
		// Method.invoke wraps whatever the game throws in InvocationTargetException; its cause is
		// the game's own exception.
		return assertThrows(InvocationTargetException.class, call).getCause();
	}

	static int[] pixels(Image image) {
		int[] rgb = new int[176 * 208];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}

	@Test
	public void savedScoresAreSortedWithTheirNamesAndReadBackOnTheNextStart() throws Exception {
		String[] args = { "--rms", "file", "--id", "saved" + System.nanoTime() };
		Phone p = new Phone(args).toMenu();
		// The scores are unsorted, so submit must sort them descending and keep each name beside
		// its score: 30 with C, 20 with Zed, 5 with A.
		p.set("menuCanvas.scores", new int[] { 5, 0, 30, 0, 0, 20 });
		p.set("menuCanvas.userInfo", new String[] { "A", "B", "C", "D", "E", "Zed" });
		p.set("menuCanvas.submitOnline", true);
		((TextField) p.get("playerInfo.nameField")).setString("Ann");
		((TextField) p.get("playerInfo.emailField")).setString("ann@x.org");
		p.set("playerInfo.playerCountry", "Peru");
		p.set("menuCanvas.tailCode", 3);
		p.call("playerInfo", "submit");
		// Six name and score pairs come first, then name, email, country and tail code; the three
		// zeros keep their order B, D, E.
		assertEquals("C@30/Zed*20~A^5(B)0!D#0%E&0$Ann::ann@x.org::Peru::lv3", p.statik("SettingsStore", "data"));

		// A new Phone on the same store id is a fresh MIDlet that must rebuild scores, names and
		// form fields from the saved string.
		p = new Phone(args);
		assertArrayEquals(new int[] { 30, 20, 5, 0, 0, 0 }, (int[]) p.get("menuCanvas.scores"));
		assertArrayEquals(new String[] { "C", "Zed", "A", "B", "D", "E" }, (String[]) p.get("menuCanvas.userInfo"));
		assertEquals(3, p.num("menuCanvas.tailCode"));
		assertEquals("Ann", ((TextField) p.get("playerInfo.nameField")).getString());
		assertEquals("ann@x.org", ((TextField) p.get("playerInfo.emailField")).getString());
		assertEquals("0@0/0*0%0&1#0", p.get("saveSlot.data"));
		p.call("saveSlot", "parseData", "7@1/x*y%2&3#z");
		assertEquals(7, p.num("saveSlot.version"));
	}

	@Test
	public void parseRecordsClampsTheCountDecodesEscapesAndShowsOneRecord() throws Exception {
		Phone p = new Phone().toMenu();
		// The count after '{' says 5 but one record is present, so recordCount is clamped to 1;
		// the escapes decode, and the text from '~~' on is not kept.
		p.set("menuCanvas.response", "1. Zo\\u00eb 90 x\\u0041y~~{5");
		p.call("menuCanvas", "parseRecords");
		assertEquals(1, p.num("menuCanvas.recordCount"));
		assertArrayEquals(new String[] { "1. Zo\u00eb 90 xAy" }, (String[]) p.get("menuCanvas.records"));
		assertEquals(255, p.state());
	}

	@Test
	public void encodeParamPercentEncodesUtf8() throws Exception {
		Phone p = new Phone();
		// Letters, dot, '-', '_' and '~' pass through; the two UTF-8 bytes of the accented e, the
		// space, '+' and '@' become %XX.
		assertEquals("Zo%C3%AB%20a%2Bb%40c.d-_~", p.call("menuCanvas", "encodeParam", "Zo\u00eb a+b@c.d-_~"));
	}

	@Test
	public void pagedTextClampsThePageAtBothEnds() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.DOWN, Phone.FIRE);
		// Two DOWNs from page 1 stop at 2 and two UPs stop at 1, so neither end wraps.
		p.press(Phone.DOWN, Phone.DOWN);
		assertEquals(2, p.num("menuCanvas.pageIndex"));
		p.press(Phone.UP, Phone.UP);
		assertEquals(1, p.num("menuCanvas.pageIndex"));
	}

	@Test
	public void pauseMenuHighlightWraps() throws Exception {
		Phone p = game();
		p.press(Phone.STAR);
		p.until(100, 5);
		p.press(Phone.UP);
		// UP from the first pause entry wraps to 3, so the pause menu has four entries.
		assertEquals(3, p.num("menuCanvas.pauseIndex"));
		p.press(Phone.DOWN);
		assertEquals(0, p.num("menuCanvas.pauseIndex"));
	}

	@Test
	public void countryListWrapsLettersAndCountries() throws Exception {
		Phone p = new Phone().toMenu();
		p.set("state", 99999);
		p.press(Phone.LEFT);
		assertEquals(25, p.num("menuCanvas.letterIndex"));
		p.press(Phone.RIGHT, Phone.RIGHT);
		assertEquals(1, p.num("menuCanvas.letterIndex"));
		p.press(Phone.UP);
		assertEquals(9, p.num("menuCanvas.countryIndex"));
		p.press(Phone.DOWN);
		assertEquals(0, p.num("menuCanvas.countryIndex"));
		// DOWN moves to country 1, and changing the letter resets countryIndex to 0.
		p.press(Phone.DOWN, Phone.LEFT);
		assertEquals(0, p.num("menuCanvas.countryIndex"));
	}

	@Test
	public void scoreOfZeroSkipsTheSubmitPrompt() throws Exception {
		Phone p = new Phone().toMenu();
		// With the score still 0, FIRE at state 12 goes straight to the menu, skipping state 13's
		// prompt.
		p.set("state", 12);
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
	}

	@Test
	public void scoreThatBeatsNoneOfTheTopFiveIsNotKept() throws Exception {
		Phone p = new Phone().toMenu();
		Object saved = p.statik("SettingsStore", "data");
		p.set("menuCanvas.scores", new int[] { 100, 90, 80, 70, 60, 0 });
		p.set("gameCanvas.score", 50);
		p.set("state", 13);
		p.press(Phone.POUND);
		assertEquals(2, p.state());
		// 50 is below the fifth score 60, so neither the table nor the saved string changes.
		assertEquals(60, ((int[]) p.get("menuCanvas.scores"))[4]);
		assertEquals(saved, p.statik("SettingsStore", "data"));
	}

	@Test
	public void smallObstacleCostsExactlyOneLifeAndTheLastEndsTheGame() throws Exception {
		Phone p = game();
		onSurfer(p, 0);
		// A type 0 hit knocks the surfer down within three frames; one life goes some frames
		// later, and recovery resets pose to 0 without a second loss.
		p.tick(3);
		assertTrue((Boolean) p.get("gameCanvas.surferDown"));
		p.tick(20);
		assertEquals(2, p.num("gameCanvas.lives"));
		for (int i = 0; i < 100 && (Boolean) p.get("gameCanvas.surferDown"); i++) {
			p.tick(1);
		}
		assertEquals(0, p.num("gameCanvas.pose"));
		assertEquals(2, p.num("gameCanvas.lives"));
		p.set("gameCanvas.lives", 1);
		onSurfer(p, 1);
		p.until(12, 100);
		assertEquals(0, p.num("gameCanvas.lives"));
		assertEquals(4, p.num("gameCanvas.gameState"));
	}

	@Test
	public void bonusesGivePointsSpeedNitroAndLivesBelowThree() throws Exception {
		Phone p = game();
		int score = p.num("gameCanvas.score");
		onSurfer(p, 5);
		p.tick(2);
		// Type 5 gives 15 points, adds 5 to speed 6 and sets nitro to 5; type 6 gives 75; type 10
		// adds a life only below three.
		assertEquals(score + 15, p.num("gameCanvas.score"));
		assertEquals(6 + 5, p.num("gameCanvas.speed"));
		assertEquals(5, p.num("gameCanvas.nitro"));
		onSurfer(p, 6);
		p.tick(2);
		assertEquals(score + 15 + 75, p.num("gameCanvas.score"));
		onSurfer(p, 10);
		p.tick(2);
		assertEquals(3, p.num("gameCanvas.lives"));
		p.set("gameCanvas.lives", 2);
		onSurfer(p, 10);
		p.tick(2);
		assertEquals(3, p.num("gameCanvas.lives"));
	}

	@Test
	public void flyingBonusComesAtMostThreeTimesALevel() throws Exception {
		Phone p = game();
		p.set("gameCanvas.lives", 2);
		p.set("gameCanvas.random", fixed(4)); // level 1, two lives: type 4 % 7 + 5 = 9, the flying bonus
		Object[] events = (Object[]) p.get("gameCanvas.events");
		java.util.Arrays.fill(events, null);
		Class<?> event = p.type("GameEvent");
		for (int i = 0; i < 4; i++) {
			p.call("gameCanvas", "spawnEvent");
		}
		int[] types = new int[4];
		for (int i = 0; i < 4; i++) {
			types[i] = (Integer) Phone.invoke(event, "getType", events[i]);
		}
		// Every spawn picks the flying bonus, but the fourth becomes type 6 because three came
		// this level; resetLevel starts that count again.
		assertArrayEquals(new int[] { 9, 9, 9, 6 }, types);
		p.call("gameCanvas", "resetLevel");
		p.call("gameCanvas", "spawnEvent");
		assertEquals(9, Phone.invoke(event, "getType", ((Object[]) p.get("gameCanvas.events"))[0]));
	}

	@Test
	public void distancePastTheTrackFinishesTheLevelAndTheNextStartsWithThreeLives() throws Exception {
		Phone p = game();
		p.set("gameCanvas.lives", 2);
		p.set("gameCanvas.random", fixed(0)); // only speed bonuses come, no extra life
		// With distance past 10000 the level finishes within 50 frames; 51 more start level 2 with
		// three lives and distance near 0.
		p.set("gameCanvas.waveX", -400);
		p.set("gameCanvas.distance", 10001);
		p.tick(50);
		assertTrue((Boolean) p.get("gameCanvas.levelFinished"));
		assertEquals(1, p.num("gameCanvas.level"));
		p.tick(51);
		assertFalse((Boolean) p.get("gameCanvas.levelFinished"));
		assertEquals(2, p.num("gameCanvas.level"));
		assertEquals(3, p.num("gameCanvas.lives"));
		assertTrue(p.num("gameCanvas.distance") < 100);
	}

	@Test
	public void bitmapFontChecksAnchorsAndFramesAndSkipsMissingGlyphs() throws Exception {
		Phone p = new Phone();
		final Object font = p.get("bitmapFont");
		final Graphics g = Image.createImage(176, 208).getGraphics();
		// Anchor 0, two horizontal flags together, and LEFT with BASELINE are each refused.
		for (final int anchor : new int[] { 0, Graphics.LEFT | Graphics.HCENTER | Graphics.TOP, Graphics.LEFT | Graphics.BASELINE }) {
			assertTrue(failure(() -> Phone.invoke(font, "drawString", g, "A", 10, 10, anchor)) instanceof IllegalArgumentException);
		}
		assertTrue(failure(() -> Phone.invoke(font, "setFrame", 3)) instanceof IndexOutOfBoundsException);
		assertTrue(failure(() -> Phone.invoke(font, "setFrame", -1)) instanceof IndexOutOfBoundsException);
		Image plain = Image.createImage(176, 208);
		Image missing = Image.createImage(176, 208);
		Phone.invoke(font, "setFrame", 0);
		Phone.invoke(font, "drawString", plain.getGraphics(), "AB", 88, 10, Graphics.TOP | Graphics.HCENTER);
		// A glyph the font lacks is skipped without taking space, so the pixels match the string
		// without it.
		Phone.invoke(font, "drawString", missing.getGraphics(), "A\u00e9B", 88, 10, Graphics.TOP | Graphics.HCENTER);
		assertFalse(java.util.Arrays.equals(pixels(plain), pixels(Image.createImage(176, 208))));
		assertArrayEquals(pixels(plain), pixels(missing));
	}

	@Test
	public void textPainterCentresOnX() throws Exception {
		Phone p = new Phone();
		Image image = Image.createImage(176, 208);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 208);
		// Centred on x 88, AB fills columns 82 to 94 of row 12: 13 pixels wide, starting at 88
		// minus 6.
		Phone.invoke(p.type("TextPainter"), "drawText", g, "AB", 88, 10, 20, 0, p.statik("TextPainter", "highlight"));
		int[] row = new int[176];
		image.getRGB(row, 0, 176, 0, 12, 176, 1);
		assertEquals(0, row[81] & 0xffffff);
		assertEquals(0xffff00, row[82] & 0xffffff);
		assertEquals(0xffff00, row[94] & 0xffffff);
		assertEquals(0, row[95] & 0xffffff);
		// This string is drawn only to show these glyphs draw without an exception.
		Phone.invoke(p.type("TextPainter"), "drawText", g, "WHY?!", 88, 10, 20, 0, p.statik("TextPainter", "highlight"));
	}
}
