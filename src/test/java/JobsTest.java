/*
 * Plays through the game's main paths with the Phone harness, one test per menu job that needs no
 * network: start-up, menu movement, play to game over, pause and resume, saved top scores,
 * instructions, sound, about and exit. Each test builds its own Phone, so only the file-backed
 * record store under a unique id carries data from one start to the next. States are checked by
 * the numbers the MIDlet's state field holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job of ../shared/jobs.md that runs offline (1-6, 10-13). */
public class JobsTest {

	/**
	 * Reads one pixel through getRGB and drops the alpha byte, so colours compare as 0xRRGGBB.
	 */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** From the main menu into a new game. */
	static Phone play(Phone p) throws Exception {
		// The first FIRE opens the screen of state 20 and the second starts the game from there;
		// both are needed before gameCanvas is current.
		p.press(Phone.FIRE);
		assertEquals(20, p.state());
		p.press(Phone.FIRE);
		assertSame(p.get("gameCanvas"), p.display.getCurrent());
		return p;
	}

	@Test
	public void startShowsLoadingBarIntroWithMusicThenMenu() throws Exception {
		Phone p = new Phone();
		// A fresh record store starts with these default strings, the baseline later tests compare
		// saved data against.
		assertEquals("A@0/B*0~C^0(D)0!E#0%F&0$::::0::0::lv0", p.statik("SettingsStore", "data"));
		assertEquals("0@0/0*0%0&1#0", p.get("saveSlot.data"));
		assertEquals(0, p.state());
		p.tick(2);
		assertEquals(0xff0000, pixel(p.paint("menuCanvas"), 30, 192));
		p.until(1, 30);
		p.tick(1);
		Player intro = (Player) p.get("menuCanvas.music");
		assertEquals(Player.STARTED, intro.getState());
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
		assertEquals(Player.CLOSED, intro.getState());
	}

	@Test
	public void menuHighlightWrapsAndFireChooses() throws Exception {
		Phone p = new Phone().toMenu();
		assertEquals(7, ((String[]) p.get("menuCanvas.menuItems")).length);
		p.press(Phone.UP);
		assertEquals(6, p.num("menuCanvas.menuIndex"));
		p.press(Phone.DOWN, Phone.DOWN);
		assertEquals(1, p.num("menuCanvas.menuIndex"));
		p.press(Phone.FIRE);
		assertEquals(21, p.state());
	}

	@Test
	public void playRotatesTheBoardAndEndsInGameOverAndScoreScreen() throws Exception {
		Phone p = play(new Phone().toMenu());
		p.tick(2);
		assertEquals(3, p.num("gameCanvas.lives"));
		assertEquals(1, p.num("gameCanvas.level"));
		p.call("gameCanvas", "keyPressed", Phone.RIGHT);
		p.tick(3);
		assertEquals(21 - 2, p.num("gameCanvas.pose"));
		p.call("gameCanvas", "keyReleased", Phone.RIGHT);
		// With no input the surfer loses all three lives, so waiting up to 6000 frames for state
		// 12 ends the game unaided.
		p.until(12, 6000);
		assertEquals(0, p.num("gameCanvas.lives"));
		assertSame(p.get("menuCanvas"), p.display.getCurrent());
	}

	@Test
	public void pauseAndResumeTheSameGame() throws Exception {
		Phone p = play(new Phone().toMenu());
		p.tick(5);
		p.press(Phone.POUND);
		assertTrue((Boolean) p.get("gameCanvas.paused"));
		int distance = p.num("gameCanvas.distance");
		p.tick(5);
		assertEquals(distance, p.num("gameCanvas.distance"));
		// POUND unpauses and STAR opens the pause screen, state 100; DOWN, DOWN, FIRE picks its
		// third entry, which leads back to the menu.
		p.press(Phone.POUND, Phone.STAR);
		p.tick(1);
		assertEquals(100, p.state());
		p.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(2, p.state());
		// After leaving a running game the first menu item reads Continue, and choosing it resumes
		// the same canvas unpaused.
		assertEquals("Continue", ((String[]) p.get("menuCanvas.menuItems"))[0]);
		p.press(Phone.FIRE);
		assertSame(p.get("gameCanvas"), p.display.getCurrent());
		assertFalse((Boolean) p.get("gameCanvas.paused"));
		p.tick(2);
		assertTrue(p.num("gameCanvas.distance") > distance);
	}

	@Test
	public void gameOverScoreIsKeptInTheTopFive() throws Exception {
		Phone p = play(new Phone().toMenu());
		p.tick(2);
		p.set("gameCanvas.score", 420);
		p.until(12, 6000);
		int score = p.num("gameCanvas.score");
		p.press(Phone.FIRE);
		assertEquals(13, p.state());
		p.press(Phone.POUND);
		assertEquals(2, p.state());
		assertEquals(score, ((int[]) p.get("menuCanvas.scores"))[0]);
		// The saved string keeps the top score between '@' and '/', as the default string above
		// shows.
		assertTrue(((String) p.statik("SettingsStore", "data")).contains("@" + score + "/"));
	}

	@Test
	public void topScoreShowsTheSavedScoresAfterARestart() throws Exception {
		// A file store with a per-run id lets the second Phone read what the first saved, without
		// records from earlier runs.
		String[] args = { "--rms", "file", "--id", "restart" + System.nanoTime() };
		Phone p = new Phone(args).toMenu();
		p.set("gameCanvas.score", 700);
		// Forcing state 13 with a score set skips play; POUND there saves the score and returns to
		// the menu.
		p.set("state", 13);
		p.press(Phone.POUND);
		p = new Phone(args).toMenu();
		assertEquals(700, ((int[]) p.get("menuCanvas.scores"))[0]);
		p.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(23, p.state());
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
	}

	@Test
	public void instructionsPageOnAndBack() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.DOWN, Phone.FIRE);
		assertEquals(21, p.state());
		p.press(Phone.DOWN);
		assertEquals(2, p.num("menuCanvas.pageIndex"));
		p.press(Phone.UP);
		assertEquals(1, p.num("menuCanvas.pageIndex"));
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
	}

	@Test
	public void soundItemTogglesLabelAndMusic() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals("Sound Off", ((String[]) p.get("menuCanvas.menuItems"))[2]);
		assertEquals(Player.PREFETCHED, ((Player) p.get("menuCanvas.music")).getState());
		p.press(Phone.FIRE);
		assertEquals("Sound On", ((String[]) p.get("menuCanvas.menuItems"))[2]);
		assertEquals(Player.STARTED, ((Player) p.get("menuCanvas.music")).getState());
	}

	@Test
	public void aboutAndBack() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.UP, Phone.UP, Phone.FIRE);
		assertEquals(25, p.state());
		p.press(Phone.FIRE);
		assertEquals(2, p.state());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone p = new Phone().toMenu();
		p.press(Phone.UP, Phone.FIRE);
		assertEquals(26, p.state());
		// Exit drops the menu canvas and the emulator stops reporting this MIDlet as current.
		assertNull(p.get("menuCanvas"));
		assertNotSame(p.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
