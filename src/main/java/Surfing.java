/*
 * Sets up the whole game when the application is constructed: fonts, forms, the menu and game
 * canvases, stored profile and save data, and a timer that ticks GameTimerTask every 70 ms. The
 * static state field is shared with the timer task and the forms to switch between the menu and
 * score submission. Pausing ends the application.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class Surfing extends MIDlet {

	static final byte MAIN_MENU = 2;
	static final byte START_ANIM = 0;
	static final byte SUBMIT_PACK = 11;

	/**
	 * Read and written by the timer task and the forms; holds one of the byte constants above.
	 */
	public static int state;
	private GameTimerTask timerTask;

	public int screenWidth, screenHeight;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	BitmapFont bitmapFont;
	Display display;
	SaveSlot saveSlot;
	
	String profileData;
    PhotoCaptureForm photoForm;
	SurfCanvas2 menuCanvas; 
	SurfCanvas gameCanvas;
    SubmitScoreForm playerInfo;
    ScoreSubmitForm submitForm;
	byte soundMode = 0;
	private Timer timer;

	public Surfing() {

		// Preload the remaining system fonts
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);

		profileData = "::::::";

		screenWidth = 176;
		screenHeight = 208;

		playerInfo = new SubmitScoreForm (this);

		display = Display.getDisplay(this);

	
		menuCanvas = new SurfCanvas2(this);
		gameCanvas = new SurfCanvas(this);
		gameCanvas.setFullScreenMode(true);
		menuCanvas .setFullScreenMode(true);
		new TextPainter(this);
		submitForm  = new ScoreSubmitForm (this);
		
		timerTask = new GameTimerTask(this);
	
		saveSlot = new SaveSlot(this);

		// A missing font file only logs a message and leaves bitmapFont null.
		try {
			bitmapFont = BitmapFont.create("/text_N60.fnt", new int[][] { {0x1eaacd, 0x0}, {0x0, 0x0}
					 , {0xffffff, 0x0} } );

		} catch (Exception ex) {
			System.out.println("Exception while loading font images...");
		}
		try {
			state = START_ANIM;
			// Settings are loaded and parsed before the save slot. A parse failure jumps to the
			// catch, so the timer is never scheduled and the menu is not shown.
			playerInfo.scoreData = SettingsStore.loadData();
			menuCanvas .parseProfile(playerInfo.scoreData);
														
			saveSlot.data=saveSlot.loadData();
			saveSlot.parseData(saveSlot.data);

			playerInfo = new SubmitScoreForm(this);
			
			timer = new Timer();
			// The first tick runs immediately, then one every 70 ms.
			timer.schedule(timerTask, 0, 70);
			display.setCurrent(menuCanvas );

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void destroyApp(boolean arg0) {
		if (menuCanvas  != null)
			menuCanvas  = null;
		if (gameCanvas != null)
			gameCanvas = null;
	}

	protected void pauseApp() {
		// Any pause ends the MIDlet instead of suspending it.
		notifyDestroyed();
	}

	protected void startApp() {

	}
}
