/*
 * Draws and drives the menu-side screens of a mobile surfing game on a MIDP Canvas: the loading
 * bar, intro, main and pause menus, story, instructions, score, submission prompts, local and
 * online score tables and a country picker. The shared static Surfing.state selects what paint
 * draws and what keyPressed and activate do. Several states make paint itself swap resources, set
 * the next state and hand the display to the game canvas or the menu canvas. Images and the intro
 * music are loaded by loadResources and dropped by releaseImages, in step with the game canvas
 * releasing its own images. Local scores come from a delimited profile string via parseProfile,
 * and the online table from an HTTP reply that fetchScores reads and parseRecords splits and
 * unescapes before switching to state 255.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Keeps only small UI state in its own fields (menu cursors, page, scroll offset, letter and
 * country picks); which screen is showing lives in the static Surfing.state that the rest of the
 * program also reads and sets.
 */
public final class SurfCanvas2 extends Canvas
{
    /**
     * Owning application; supplies screen size, fonts, sound mode, the other displayables and the
     * game canvas whose score, level and state this class reads and sets.
     */
    private Surfing midlet;
    /**
     * Set true when the player accepts online submission with the star key at state 13; activate
     * reads it after the country pick to choose between the submission form and the main menu.
     */
    boolean submitOnline;
    /**
     * Names for six score slots: indexes 0 to 4 are the top five shown on the local table, index 5
     * holds the latest player's name.
     */
    String[] userInfo = new String[] { "A", "B", "C", "D", "E", "F" };
    /**
     * Scores paired index by index with userInfo; slot 5 receives the score of the game just
     * finished before it is compared with slots 0 to 4.
     */
    int[] scores = new int[] { 0, 0, 0, 0, 0, 0 };
    /**
     * Main menu labels; index 0 is relabelled Start Game, Play Again or Continue and activate
     * picks its action by comparing that label, while index 2 flips between Sound On and Sound
     * Off.
     */
    private String[] menuItems;
    private String[] pauseItems;
    /**
     * The 26 lowercase letters shown in the country picker; a letter's index is also its row in
     * countries.
     */
    private String[] letters;
    /**
     * One row per initial letter a to z, each ending in other; letters with no listed country have
     * only that entry.
     */
    private String[][] countries;
    /**
     * Selected letter, kept in 0..25 by the left and right keys.
     */
    private int letterIndex;
    /**
     * Row within countries[letterIndex]; reset to 0 whenever the letter changes because rows
     * differ in length.
     */
    private int countryIndex;
    /**
     * Highlighted box on the 7777 screen, cycling through 0, 1 and 2.
     */
    private int helpPage;
    /**
     * Number of online records, read from the reply and capped at the number of record separators.
     */
    private int recordCount;
    private String[] records;
    private String[] rawRecords;
    private String playerName;
    private String playerEmail;
    private String response;
    private String url;
    private HttpConnection connection;
    private Player music;
    private InputStream musicStream;
    /**
     * First online record shown in the five-row window of state 255; activate resets it to 0.
     */
    private int scrollOffset;
    private int menuIndex;
    private int pauseIndex = 0;
    /**
     * Loading bar width in pixels, stepped by 5 per repaint from 0 to 120; a byte suffices because
     * 120 stays below 127.
     */
    private byte progress;
    /**
     * True after a pause, so that state 20 re-enters the running game instead of showing the story
     * text.
     */
    private boolean resumable;
    int screenMode;
    /**
     * 1-based page of the current paged text; the arrow keys move it without bounds and
     * drawPagedText clamps it to 1..pageCount on the next paint.
     */
    private int pageIndex;
    private int pageCount;
    private String[] textLines;
    /**
     * Last character of the profile string, read as a digit by parseProfile.
     */
    int tailCode;
    
 	private Image loadingImage;
 	private Image introImage;
 	
	private Image menuBackground;
	private Image buttonSelected;
	private Image buttonNormal;
	
	/**
	 * Indexed by digit value, so digitImages[7] draws a 7.
	 */
	private Image[] digitImages;
	private Image scoreLabel;
	
    /**
     * Sets up the menu tables and loads only the loading and intro images plus the intro tune; any
     * failure is printed and leaves the affected fields null, while the other screens' images wait
     * for loadResources.
     */
    public SurfCanvas2(Surfing midlet)
    {
        userInfo = new String[] { "A", "B", "C", "D", "E", "F" };
        scores = new int[] { 0, 0, 0, 0, 0, 0 };
        
        menuItems = new String[] {
    		"Start Game",
    		"Instructions",
    		"Sound On",
    		"Top Score",
    		"Global Scorecard",
    		"About Wavecraft",
    		"Exit"
    	 };
        
        pauseItems = new String[] {
    		"Continue",
    		"New Game",
    		"Main Menu",
    		"Exit"
    	 };
    	
    	letters = new String[] {"a","b", "c","d","e","f", "g","h","i","j", "k","l","m","n",
   		"o","p","q","r", "s","t","u","v", "w","x","y","z"};
    	
        this.midlet = midlet;
        countries = new String[][] { { "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" }, { "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" }, { "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" }, { "Denmark", "other" }, { "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" }, { "Finland", "France", "other" }, { "Germany", "Ghana", "Greece", "other" }, { "Hong Kong", "Hungary", "other" }, { "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" }, { "Jamaica", "Japan", "Jordan", "other" }, { "Kazakhstan", "Kenya", "Kuwait", "other" }, { "Latvia", "Lebanon", "Libya", "Lithuania", "other" }, { "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other" }, { "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" }, { "Oman", "other" }, { "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" }, { "Qatar", "other" }, { "Romania", "Russia", "other" }, { "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" }, { "Taiwan", "Tanzania", "Thailand", "Turkey", "other" }, { "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" }, { "Venezuela", "Vietnam", "other" }, { "other" }, { "other" }, { "Yemen", "other" }, { "Zambia", "Zimbabwe", "other" } };
        try
        {
            this.loadingImage = Image.createImage("/loading.png");
            this.introImage = Image.createImage("/intro.png");
            this.musicStream = this.getClass().getResourceAsStream("/intro.mid");
            this.music = Manager.createPlayer(this.musicStream, "audio/midi");
            // Realizing now does the player's resource acquisition up front instead of at the
            // first start call.
            this.music.realize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Drops every image and the music player and stream so they can be collected before the next
     * screen's resources load; exceptions from closing are ignored and the references are cleared
     * either way, and System.gc only requests a collection.
     */
    public final void releaseImages()
    {
    	this.loadingImage = null;
    	this.introImage = null;
    	this.menuBackground = null;
    	try {
    		this.music.close();
    		this.musicStream.close();
    	} catch (Exception e) {}
    	this.musicStream = null;
    	this.music = null;
    	this.buttonSelected = null;
    	this.buttonNormal = null;
    	this.digitImages = null;
    	this.scoreLabel = null;
    	System.gc();
    }
    
    /**
     * Has the game canvas drop its images and marks it paused, then loads the menu background,
     * both button images, the ten digit images, the score label and a new realized music player.
     * Callers that run releaseImages first close the old player and drop the old images before
     * these are created; an exception is printed and loading stops at the failing resource.
     */
    private void loadResources()
    {
        SurfCanvas game = this.midlet.gameCanvas;
        try
        {
            game.releaseImages();
            System.gc();
        }
        catch (Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
        // Set after the release attempt even if it failed, so the game canvas stays paused while
        // these screens show.
        game.paused = true;
        try
        {
            this.musicStream = this.getClass().getResourceAsStream("/intro.mid");
            this.music = Manager.createPlayer(this.musicStream, "audio/midi");
            this.music.realize();
            this.menuBackground = Image.createImage("/menubg.png");
            buttonSelected = ImageLoader.loadImage("/btn0.png");
       		buttonNormal = ImageLoader.loadImage("/btn1.png");
        	// Ten images loaded from files named by their digit, 0.png to 9.png.
        	this.digitImages = new Image[10];
    		for (int i=0; i<digitImages.length; i++) {
    			this.digitImages[i] = ImageLoader.loadImage("/scorecard/"+i+".png");
    		}
    		this.scoreLabel = ImageLoader.loadImage("/scorecard/score.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the screen to black and draws the screen for the current Surfing.state; for
     * transition states it also reloads resources, sets the next state and changes the displayed
     * canvas, and these side effects run whenever paint is called in that state.
     */
    public final void paint(Graphics g)
    {
    	// The midlet's font serves the few plain drawString calls; most text goes through the
    	// bitmap font instead.
    	g.setFont(this.midlet.font);
		
		// black background
		g.setColor(0,0,0);
		g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
        
        switch (Surfing.state)
        {
            case Surfing.START_ANIM: // loading screen with progress bar
            	{
            		g.setColor(255,255,255);
            		// white background
            		g.fillRect(0,0,this.midlet.screenWidth, this.midlet.screenHeight);
            		
            		// draw image
                	g.drawImage(loadingImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, Graphics.VCENTER|Graphics.HCENTER);
                	
                	g.setColor(255,255,255);
    			 	// A white 120-pixel track with a red fill as wide as progress, so at progress
    			 	// 60 half the bar is red.
    			 	g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
    			 	g.setColor(255,0,0);
    			 	g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, this.progress, 10);
    		
    		 		g.setColor(0,0,0);
    		 		g.drawRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
                    // Each repaint adds 5, so after 24 repaints progress reaches 120, resets to 0
                    // and the intro (state 1) follows.
                    this.progress += 5;
                    if (this.progress >= 120)
                    {
                        this.progress = 0;
                        Surfing.state = 1;
                    }
                }
                break;
            case 1: // intro screen
                {
                	// soundMode 0 means sound is on; start is requested on every repaint of this
                	// screen.
                	if(this.midlet.soundMode == 0){	
                		try {
                			music.start();
                			}catch (Exception e) {}
                	}
                    
                	g.drawImage(introImage, 0,0,Graphics.TOP|Graphics.LEFT);
                }
                break;
            case Surfing.MAIN_MENU: // main menu screen
                {	
                	if(this.midlet.soundMode == 0){
                		try {
                			music.start();
                			}catch (Exception e) {}
                	}
                	
                	g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                	
                	// Buttons are 18 pixels apart from y=70, so item 3 sits at y=124, with its
                	// label 2 pixels lower.
                	int menuGap = 18;
                    
                    for (int i = 0; i < this.menuItems.length; ++i){
                    	// The selected row uses the other button image, bitmap font frame 2 and a
                    	// white dot 45 pixels right of centre; the rest use frame 0.
                    	if(i!=menuIndex){
                    		midlet.bitmapFont.setFrame(0);
                    		g.drawImage(buttonNormal, this.midlet.screenWidth/2, 70+i*menuGap, Graphics.TOP|Graphics.HCENTER);
                    	}else{
                    		midlet.bitmapFont.setFrame(2);
                    		g.drawImage(buttonSelected, this.midlet.screenWidth/2, 70+i*menuGap, Graphics.TOP|Graphics.HCENTER);
                    		g.setColor(0xffffff);
                			g.fillArc(this.midlet.screenWidth/2+45,  72+i*menuGap, 8, 8, 0, 360);
                    	}
                    	midlet.bitmapFont.drawString(g, this.menuItems[i], this.midlet.screenWidth/2, 72+i*menuGap, Graphics.TOP|Graphics.HCENTER);
                    }
                }
                break;
            // State 9 only shows the background; the 5 key moves it on to the submission prompt
            // (13).
            case 9: // background only
                {
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                }
                break;
                
            case 10: // online submission prompt
                {
		    		g.setColor(0,0,0);
		    		g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
		    		
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
		    		
		    		// Nine lines at nine per page fit on one page, so drawPagedText draws no page
		    		// marks here.
		    		textLines = new String[] {"Submit your","score to compete","with gamers all","round the globe.","(This feature","will depend on","carrier networks","and handset","compatibility.)"};
		    		drawPagedText(g, textLines, this.midlet.screenWidth/2, 80, 9, 12, 1);
		    		
		    		midlet.bitmapFont.setFrame(2);
			    	g.setColor(0);
					// Black strip across the bottom 20 pixels behind the soft-key labels, which
					// keyPressed maps to the star key (Yes) and pound key (No).
					g.fillRect(0, this.midlet.screenHeight-20, this.midlet.screenWidth, this.midlet.screenHeight);
			    	midlet.bitmapFont.drawString(g, "Yes(*)", 5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.LEFT);
			    	midlet.bitmapFont.drawString(g, "No(#)", this.midlet.screenWidth-5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.RIGHT);
                }
                break;
                
            case 12: // score display
                {
		    		g.setColor(0,0,0);
		    		g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
		    		
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
		    		
		    		g.drawImage(scoreLabel, this.midlet.screenWidth/2,  80, Graphics.TOP|Graphics.HCENTER);
		    		g.setColor(0x000000);
		    		g.fillRect(this.midlet.screenWidth/2-75,  110, 150, 50);
		    		
		    		midlet.bitmapFont.setFrame(1);
		    		// A zero score draws digit 0 with a Play Again button below; the break leaves
		    		// the outer state switch and skips the digit layout.
		    		if (this.midlet.gameCanvas.score == 0) {
 		    			g.drawImage(buttonNormal, this.midlet.screenWidth/2, 185, Graphics.TOP|Graphics.HCENTER);
 		    			g.drawImage(digitImages[0], this.midlet.screenWidth/2,  120, Graphics.TOP|Graphics.HCENTER);
 		    			midlet.bitmapFont.drawString(g, "Play Again", this.midlet.screenWidth/2, 188, Graphics.TOP|Graphics.HCENTER);
 		    			break;
 		    		}
		    		int score = this.midlet.gameCanvas.score;
  		    		int ones;
  		    		int tens;
  		    		int hundreds;
  		    		int thousands;
  		    		int tenthousands;
  		    		
  		    		// one digit image per decimal place
  		    		switch(String.valueOf(score).length()){
  		    			case 5:
  		    				// Each place is the part above the next larger place divided by its
  		    				// power of ten; for 48213, hundreds is (48213-48000)/100 = 2.
  		    				tenthousands = score/10000;
  		    				thousands = (score - tenthousands*10000)/1000;
  		    				hundreds = (score - (score/1000)*1000)/100;
  		    				tens = (score - (score/100)*100)/10;
  		    				ones = (score - (score/10)*10);
  		    				
  		    				g.drawImage(digitImages[tenthousands], this.midlet.screenWidth/2 - 40,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[thousands], this.midlet.screenWidth/2 - 20,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[hundreds], this.midlet.screenWidth/2,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[tens], this.midlet.screenWidth/2 + 20,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[ones], this.midlet.screenWidth/2 + 40,  120, Graphics.TOP|Graphics.HCENTER);
  		    				break;
  		    			case 4:
  		    				// For 3725: thousands 3, hundreds (3725-3000)/100 = 7, tens
  		    				// (3725-3700)/10 = 2, ones 3725-3720 = 5, drawn at centre -30, -10,
  		    				// +10 and +30.
  		    				thousands = score/1000;
  		    				hundreds = (score - thousands*1000)/100;
  		    				tens = (score - (score/100)*100)/10;
  		    				ones = (score - (score/10)*10);
  		    				
  		    				g.drawImage(digitImages[thousands], this.midlet.screenWidth/2-30,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[hundreds], this.midlet.screenWidth/2 - 10,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[tens], this.midlet.screenWidth/2 + 10,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[ones], this.midlet.screenWidth/2 + 30,  120, Graphics.TOP|Graphics.HCENTER);
  		    				break;
  		    			case 3:
  		    				hundreds = score/100;
  		    				tens = (score - hundreds*100)/10;
  		    				ones = (score - (score/10)*10);
  		    				
  		    				g.drawImage(digitImages[hundreds], this.midlet.screenWidth/2 - 20,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[tens], this.midlet.screenWidth/2,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[ones], this.midlet.screenWidth/2+20,  120, Graphics.TOP|Graphics.HCENTER);
  		    				break;
  		    			case 2:
  		    				// For 57: tens 5 and ones 57-50 = 7, drawn 10 pixels either side of
  		    				// centre.
  		    				tens = score/10;
   		    				ones = score - (tens*10);
  		    			
  		    				g.drawImage(digitImages[tens], this.midlet.screenWidth/2-10,  120, Graphics.TOP|Graphics.HCENTER);
  		    				g.drawImage(digitImages[ones], this.midlet.screenWidth/2 + 10,  120, Graphics.TOP|Graphics.HCENTER);
  		    				break;
  		    			case 1:
  		    				ones = score;
  		    				g.drawImage(digitImages[ones], this.midlet.screenWidth/2,  120, Graphics.TOP|Graphics.HCENTER);
  		    				break;
  		    		}
                }
                break;

            case 13: // asks whether to submit the score
            	{
		    		g.setColor(0,0,0);
		    		g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
            		
			        g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);    
		
					// Same prompt as state 10 but starting at y=70 with 10-pixel line spacing;
					// star and pound here are handled by keyPressed at state 13.
					textLines = new String[] {"Submit your","score to compete","with gamers","from all around","(This feature","will depend on","carrier networks","and handset","compatibility.)"};
		    		int x = this.midlet.screenWidth/2;
		    		int y = 70;
		    		int linesPerPage = 9;
		    		int lineGap = 10;
		    		
		    		int fontType = 2;
		    		drawPagedText(g,textLines, x,y, linesPerPage, lineGap, fontType);
		    		
		    		midlet.bitmapFont.setFrame(2);
			    	g.setColor(0);
					g.fillRect(0, this.midlet.screenHeight-20, this.midlet.screenWidth, this.midlet.screenHeight);
			    	midlet.bitmapFont.drawString(g, "Yes(*)", 5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.LEFT);
			    	midlet.bitmapFont.drawString(g, "No(#)", this.midlet.screenWidth-5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.RIGHT);
            	}
                 break;
                 
            // Loads the menu resources without a prior releaseImages, marks the game resumable and
            // moves to the pause menu (100) with its cursor on the first item before handing the
            // display to the menu canvas.
            case 15: // game paused: reload the menu and show the pause menu
            	{
            		drawLoading(g);
            		loadResources();
	        		// Relabels the first main menu item so choosing it from the main menu resumes
	        		// rather than restarts.
	        		menuItems[0] = "Continue";
		    		
	            	resumable = true;
               	 	Surfing.state = 100;
               	 	pauseIndex = 0;
               	 	this.screenMode = 0;
               	 	this.midlet.display.setCurrent(this.midlet.menuCanvas);
            	}
            	break;
            	
            // Game over: after the release and reload, the first item reads Play Again and the
            // score screen (12) comes next.
            case 16: // game over: reload the menu and show the score
            	{
            		drawLoading(g);
            		releaseImages();
	        		loadResources();
	        		
	        		menuItems[0] = "Play Again";
		    		
	        		Surfing.state = 12;
	        		screenMode = 0;	        		
	        		midlet.display.setCurrent(midlet.menuCanvas);
            	}
	    		break;
	    		
            // Same reload as game over but lands on state 9, which shows only the background until
            // the 5 key opens the submission prompt (13).
            case 17:
            	{
            		drawLoading(g);
            		releaseImages();
	        		loadResources();
	        		
	        		menuItems[0] = "Play Again";
            		
	        		Surfing.state = 9;
	        		screenMode = 0;
	        		
	        		midlet.display.setCurrent(midlet.menuCanvas);
            	}
		    	break;
		    	
            // Reloads and goes straight to the submission prompt (13) with Play Again as the first
            // menu item.
            case 19:
            	{
            		drawLoading(g);
            		releaseImages();
	        		loadResources();
	        		
	        		menuItems[0] = "Play Again";
            		
	        		Surfing.state = 13;
	        		screenMode = 0;
	        		
	        		midlet.display.setCurrent(midlet.menuCanvas);
            	}
		    	break;
		    	
            // Reloads and goes to the submission prompt (13) but keeps Continue as the first item,
            // so the main menu can resume the game afterwards.
            case 18:
            	{
	        		drawLoading(g);
            		releaseImages();
	        		loadResources();
	        		
	        		menuItems[0] = "Continue";
            		
	        		Surfing.state = 13;
	        		screenMode = 0;
	        		
	        		midlet.display.setCurrent(midlet.menuCanvas);	    
            	}
		    	break;
		    	
		    // Reloads and lands on state 910, a background-only screen that activate turns into
		    // the submission prompt (13).
		    case 9999:
            	{
            		drawLoading(g);
            		releaseImages();
	        		loadResources();
	        		
	        		menuItems[0] = "Play Again";
            		
	        		Surfing.state = 910;
	        		screenMode = 0;
	        		
	        		midlet.display.setCurrent(midlet.menuCanvas);
            	}
		    	break;
		    	
            case 20: // story screen before a new game, or back into a resumed game
            {
		    	// With no pause in progress the story text is shown and activate moves to 7778 to
		    	// start; after a pause the display returns straight to the game canvas with level
		    	// 1 and gameState 20.
		    	if(!resumable){
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
		    		if(this.midlet.soundMode == 0){
	                	try {
	                		music.start();
	                		}catch (Exception e) {}
	        		}
		    		
		    		textLines = new String[] {"Stay ahead of the big ","wave and ride the","crests to the end ","of each level. Show"," your skills with a ","few 360's and collect","bonus points to prove ","you are Surf Rider."};
		    		int x = this.midlet.screenWidth/2;
		    		int y = 70;
		    		int linesPerPage = 9;
		    		int lineGap = 15;
		    		
		    		int fontType = 2;
		    		drawPagedText(g,textLines, x,y, linesPerPage, lineGap, fontType);
		    		
		    	}else {
		    		this.midlet.gameCanvas.gameState = 20;
    		 		screenMode = 2;
	    		 	this.midlet.gameCanvas.level=1;
		    		midlet.display.setCurrent(midlet.gameCanvas);
		    		break;
		    	}
		    		
            }
		    	break;
		    	
            case 21: // instructions
            {
	    		if(this.midlet.soundMode == 0){
                	try {
                		music.start();
                		}catch (Exception e) {}
        		}
	    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
	    		// The header button repeats the Instructions menu label; the twelve lines below
	    		// span two pages of seven.
	    		g.drawImage(buttonNormal, this.midlet.screenWidth/2 , 70, Graphics.TOP|Graphics.HCENTER);
	    		midlet.bitmapFont.setFrame(0);
	    		midlet.bitmapFont.drawString(g, menuItems[1], this.midlet.screenWidth/2 , 73, Graphics.TOP|Graphics.HCENTER);
	    		
	    		textLines = new String[] {"Use your mobile keypad","(4 & 6) to rotate ","your board. Boost","your speed by ","jumping higher,just","remember to hit the","water with the board","pointing downwards. Collect","bonuses along the way to ","build up your score and avoid ","the numerous obstacles that","can wipe you out."};
	    		int x = this.midlet.screenWidth/2;
	    		int y = 90;
	    		int linesPerPage = 7;
	    		int lineGap = 14;
	    		
	    		int fontType = 2;
	    		drawPagedText(g,textLines, x,y, linesPerPage, lineGap, fontType);
            }
		    	break;
		    	
            case 23: // local top scores
                {
		    		if(this.midlet.soundMode == 0){
		    			try {
                			music.start();
                		} catch (Exception e) {}
                	}
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                    g.drawImage(buttonNormal, this.midlet.screenWidth/2 , 70, Graphics.TOP|Graphics.HCENTER);
                    midlet.bitmapFont.setFrame(0);
		    		midlet.bitmapFont.drawString(g, menuItems[3], this.midlet.screenWidth/2 , 73, Graphics.TOP|Graphics.HCENTER);

                    String rankTitle = "TOP 5";
                    String scoreTitle = "SCORE";
                    // Rows start at y=100 and step 18 pixels, with a grey rule 3 pixels above each
                    // row's top.
                    int listY = 100;
                    int scoreX = 120;
                    int rankX = 40;
                    int lineOffset = 3;
                    int y = 100;
                    
    		 		midlet.bitmapFont.setFrame(2);
                    midlet.bitmapFont.drawString(g, rankTitle, rankX, listY-12, 20);
                    midlet.bitmapFont.drawString(g, scoreTitle, scoreX, listY-12, 20);

                    // Stops before index 5, so only the top five slots are listed and the latest
                    // score in slot 5 is not.
                    for (int i = 0 ; i < scores.length-1; i++) {
                        midlet.bitmapFont.drawString(g, String.valueOf(i+1), rankX, y+3, 20);
                        midlet.bitmapFont.drawString(g, String.valueOf(scores[i]), scoreX, y+3, 20);
                        
                    g.setColor(140,140,140);
                    g.drawLine( 15, y-lineOffset, this.midlet.screenWidth-15, y-lineOffset);
                       y += 18;
                    }
                }
                break;
                
            case 24: // global scorecard notice
                {
	                if(this.midlet.soundMode == 0){	
	                	try {
	                		music.start();
	                		}catch (Exception e) {}
	    		 	}
	    		 	
                	g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                	g.drawImage(buttonNormal, this.midlet.screenWidth/2 , 70, Graphics.TOP|Graphics.HCENTER);
                	midlet.bitmapFont.setFrame(0);
	    			midlet.bitmapFont.drawString(g, menuItems[4], this.midlet.screenWidth/2 , 73, Graphics.TOP|Graphics.HCENTER);
	    			
	    			// Six lines at seven per page fit on one page.
	    			textLines = new String[] {"Retrieval of","Global Scorecard","will depend on","carrier networks","and handset","compatibility"};
	    			drawPagedText(g, textLines, this.midlet.screenWidth/2, 90, 7, 12, 2);
	    			
	    			g.setColor(255,255,255);
    		 		midlet.bitmapFont.setFrame(2);
        			g.setColor(0);
					g.fillRect(0, this.midlet.screenHeight-20, this.midlet.screenWidth, this.midlet.screenHeight);
		        	// Continue is the star key, handled by activate at state 24; Back is the pound
		        	// key, which returns to the main menu.
		        	midlet.bitmapFont.drawString(g, "Continue(*)", 5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.LEFT);
    		 		midlet.bitmapFont.drawString(g, "Back(#)", this.midlet.screenWidth-5, this.midlet.screenHeight-4, Graphics.BOTTOM|Graphics.RIGHT);
                }
                break;
                
            case 25: // about screen
			{
	    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
	    		midlet.bitmapFont.setFrame(0);
	    		g.drawImage(buttonNormal, this.midlet.screenWidth/2 , 70, Graphics.TOP|Graphics.HCENTER);
	    		midlet.bitmapFont.drawString(g, menuItems[5], this.midlet.screenWidth/2 , 73, Graphics.TOP|Graphics.HCENTER);
					
				textLines = new String[] {"Did you know that Fugu", "is a fatal delicacy?","Now experience the", "same heart pounding", "but yet deliciously", "prepared menu of games", "@ www.wavecraft.example.", "What are you waiting","for? Get Hooked!"};
	    		int x = this.midlet.screenWidth/2;
	    		int y = 90;
	    		int linesPerPage = 9;
	    		int lineGap = 12;
	    		
	    		int fontType = 2;
	    		
	    		drawPagedText(g,textLines, x,y, linesPerPage, lineGap, fontType);
			}break;
			// Stops the music when sound is on, then ends the application through the midlet.
			case 26: // exit
            { 
			if(this.midlet.soundMode == 0){	
              		try {
                	music.stop();
                } catch (Exception e) {}
 	       	}
			this.midlet.destroyApp(false);
			this.midlet.notifyDestroyed();
            } break;
                
            case 7777: // activation screen
                {
                        g.setColor(0,0,0);
		    		g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
		    		
		    		// highlight the selected box
		    		g.setColor(255,0,0);
		    		// helpPage picks which of the three outlined boxes gets the red fill; the up
		    		// and down keys cycle it.
		    		switch(helpPage){
		    			case 0:
			    		 	g.fillRect(5,10,this.midlet.screenWidth-10,60);
		    				break;
		    			case 1:
		    				g.fillRect(5,90,this.midlet.screenWidth-10,60);
		    				break;
		    			case 2:
		    				g.fillRect(5,170,this.midlet.screenWidth-10,20);
		    				break;
		    		}
                        	
		    		midlet.bitmapFont.setFrame(1);
                        // Anchor 17 is Graphics.TOP|Graphics.HCENTER, centring each line on the
                        // screen.
                        midlet.bitmapFont.drawString(g, "Thoi gian su dung da het,", this.midlet.screenWidth / 2, 25, 17);
                        midlet.bitmapFont.drawString(g, "de choi tiep hay bam vao", this.midlet.screenWidth / 2, 35, 17);
                        midlet.bitmapFont.drawString(g, "day de gui tin nhan kich,", this.midlet.screenWidth / 2, 45, 17);
                        midlet.bitmapFont.drawString(g, "hoat.", this.midlet.screenWidth / 2, 55, 17);
                        
                        midlet.bitmapFont.drawString(g, "Nhap ma so vao day de tiep", this.midlet.screenWidth / 2, 115, 17);
                        midlet.bitmapFont.drawString(g, "tuc choi", this.midlet.screenWidth / 2, 125, 17);
                        
                        midlet.bitmapFont.drawString(g, "Thoat", this.midlet.screenWidth / 2, 175, 17);
                        
                        g.setColor(255,255,255);
                        g.drawRect(5,10,this.midlet.screenWidth-10,60);
                        g.drawRect(5,90,this.midlet.screenWidth-10,60);
                        g.drawRect(5,170,this.midlet.screenWidth-10,20);
                }
                break;
                
            case 100: // pause menu
		    		{	
		    			if(this.midlet.soundMode == 0){
				    		try {
				    			music.start();
				    			}catch (Exception e) {}
		    			}
		    			
	                	// Pause buttons are 25 pixels apart from y=90, wider than the 18-pixel
	                	// spacing of the main menu.
	                	int menuGap = 25;
	                    // drawing background
	                    g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
	                    // drawing menu
	                    for (int i = 0; i < pauseItems.length; ++i){
	                    	if(i!=pauseIndex){
	                    		midlet.bitmapFont.setFrame(0);
	                    		g.drawImage(buttonNormal, this.midlet.screenWidth/2,90+i*menuGap, Graphics.TOP|Graphics.HCENTER);
	                    	}else{
	                    		midlet.bitmapFont.setFrame(2);
	                    		g.drawImage(buttonSelected, this.midlet.screenWidth/2,90+i*menuGap, Graphics.TOP|Graphics.HCENTER);
	                    		g.setColor(0xffffff);
	                			g.fillArc(this.midlet.screenWidth/2+45,  93+i*menuGap, 8, 8, 0, 360);
	                    	}
	                    	midlet.bitmapFont.drawString(g, pauseItems[i],this.midlet.screenWidth/2,94+i*menuGap,Graphics.TOP|Graphics.HCENTER);
	                    }
		    		}
                    break;
                    
               case 255: // global high scores
                {
	                	if(this.midlet.soundMode == 0){	
	                		try {
	                			music.start();
	                			}catch (Exception e) {}
	    		 		}

                    	g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                    	g.drawImage(buttonNormal, this.midlet.screenWidth/2 , 70, Graphics.TOP|Graphics.HCENTER);
                    midlet.bitmapFont.setFrame(0);
		    		midlet.bitmapFont.drawString(g, menuItems[4], this.midlet.screenWidth/2 , 73, Graphics.TOP|Graphics.HCENTER);

                    int y = 90;
                    
                    g.setColor(255,255,255);
                    // Shows at most five records from scrollOffset and stops early when fewer
                    // remain; with 12 records and offset 7 it shows records 7 to 11.
                    for (int i = 0 ; i < 5 && i + scrollOffset < records.length; i++) {
                    	midlet.bitmapFont.setFrame(2);
                    	midlet.bitmapFont.drawString(g, new StringBuffer().append(records[i + scrollOffset]).toString(), this.midlet.screenWidth/2, y+2, 17);
                    	g.setColor(140,140,140);
                    	g.drawLine( 10, y-2+18, this.midlet.screenWidth-10, y-2+18);
                       	y += 18;
                    }
                    
                    midlet.bitmapFont.setFrame(2);
                    // The { mark appears when records lie above the window and } when recordCount
                    // exceeds scrollOffset+5, so with 12 records offsets 0 to 7 are reachable.
                    if(scrollOffset>0){
                    	midlet.bitmapFont.drawString(g, "{", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.BOTTOM|Graphics.HCENTER);
                    }
                    if(scrollOffset<(recordCount-5)){
                    	midlet.bitmapFont.drawString(g, "}", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.TOP|Graphics.HCENTER);
                    }
                }
                break;
                
            // State 910 waits for a select, which activate turns into the submission prompt (13).
            case 910: // background only
                {
		    		g.drawImage(menuBackground, 0,0,Graphics.TOP|Graphics.LEFT);
                }
                break;
                
            // Shows only the loading text; this state changes nothing else.
            case 999:
            	drawLoading(g);
            	break;
                
            case 7778: // starting the game
            	{
            		if(this.midlet.soundMode == 0){	
                    		try {
                    			music.stop();
                    			}catch (Exception e) {}
                    	}
            		
            		// Bumped as the game is started at level 1 with gameState 20 and screenMode 2.
            		midlet.saveSlot.version++;
		    		
		    		g.setColor(255,255,255);
		    		g.drawString("LOADING...", this.midlet.screenWidth/2, this.midlet.screenHeight/2-15, Graphics.TOP|Graphics.HCENTER);
		    		
		    		this.midlet.gameCanvas.level=1;
                	midlet.gameCanvas.gameState = 20;
    		 		screenMode = 2;

		    		midlet.display.setCurrent(midlet.gameCanvas);
            	}
		    	break;
		    	
            // Advances progress like the loading screen and moves to the intro (state 1) after 24
            // repaints.
            case 8888:
            	{
			    	g.setColor(255,255,255);
			    	// white background
			    	g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
			    	g.drawImage(null, this.midlet.screenWidth/2, this.midlet.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			    		
			    	progress+=5;
                    	if (progress >= 120)
                    	{
                        		progress = 0;
                        		Surfing.state = 1;
                    	}
            	}
		    	break;
		    	
            // Same counter as state 8888, but the story screen (state 20) follows.
            case 88888:
            	{
			    	g.setColor(255,255,255);
			    	// white background
			    	g.fillRect(0,0,this.midlet.screenWidth,this.midlet.screenHeight);
			    	g.drawImage(null, this.midlet.screenWidth/2, this.midlet.screenHeight/2, Graphics.VCENTER|Graphics.HCENTER);
			    		
			    	progress+=5;
                    	if (progress >= 120)
                    	{
                        		progress = 0;
                        		Surfing.state = 20;
                    	}
            	}
		    	break;
		    	
            case 11112: // leaving the intro: load the menu resources
            	{
            	if(this.midlet.soundMode == 0){
            		try {
            			music.stop();
            			}catch (Exception e) {}
            	}
                    // Music is stopped before releaseImages closes the player, then the menu
                    // resources are reloaded and the main menu follows.
                    progress = 0;
                    releaseImages();
                    loadResources();
                    Surfing.state = Surfing.MAIN_MENU;
            	}
		    	break;
		    	
            case 99999: // country selection
                {
                	int titleX = this.midlet.screenWidth / 2;
                	TextPainter.drawText(g, "select your country", titleX, 10, 20, 0, TextPainter.highlight);
                	TextPainter.drawText(g, "{", 10, 30, 20, 0, TextPainter.highlight);
                	int rightArrowX = this.midlet.screenWidth - 10;
                	TextPainter.drawText(g, "}", rightArrowX, 30, 20, 0, TextPainter.highlight);
                	// strip of 11 letters, shifted so the selected letter stays visible
                	for (int i = 0; i < 11; i++) {
                		// While the letter is among the first eleven the strip shows a to k;
                		// beyond that it shifts so the selected letter is rightmost, e.g.
                		// letterIndex 15 shows f to p with p highlighted.
                		if (letterIndex < 11) {
                			if (i == letterIndex) {
                				TextPainter.drawText(g, letters[i], 40 + i * 10, 30, 20, 0, TextPainter.highlight);
                			} else {
                				TextPainter.drawText(g, letters[i], 40 + i * 10, 30, 20, 0, TextPainter.plain);
                			}
                		} else if (i == 10) {
                			TextPainter.drawText(g, letters[i + (letterIndex - 10)], 40 + i * 10, 30, 20, 0, TextPainter.highlight);
                		} else {
                			TextPainter.drawText(g, letters[i + (letterIndex - 10)], 40 + i * 10, 30, 20, 0, TextPainter.plain);
                		}
                	}
                	// Countries for the chosen letter are listed 10 pixels apart from y=50, the
                	// one at countryIndex highlighted.
                	for (int i = 0; i < countries[letterIndex].length; i++) {
                		if (i == countryIndex) {
                			TextPainter.drawText(g, countries[letterIndex][i], this.midlet.screenWidth / 2, 50 + i * 10, 20, 0, TextPainter.highlight);
                		} else {
                			TextPainter.drawText(g, countries[letterIndex][i], this.midlet.screenWidth / 2, 50 + i * 10, 20, 0, TextPainter.plain);
                		}
                	}
                }
                break;
        	   
            default:
                break;
        }
        
        // user interface
        g.setColor(0x000000);
		// This band starts at screenHeight, directly below the area cleared at the top of paint.
		g.fillRect(0,this.midlet.screenHeight,this.midlet.screenWidth,50);
    }
    
    /**
     * Only queues a repaint; the drawing happens later in paint.
     */
    public final void refresh()
    {
        this.repaint();
    }
    /**
     * The 26 uppercase letters followed by the 10 digits.
     */
    private static char[] allowed = {
		 'A','B','C','D','E','F','G','H','I','J','K','L','M','N',
		 'O','P','Q','R','S','T','U','V','W','X','Y','Z',
		 '0','1','2','3','4','5','6','7','8','9',
    };
    
    /**
     * Maps key codes to actions that depend on Surfing.state; each negative device code shares a
     * case with a keypad key. Select-like keys mostly delegate to activate, while up and down move
     * the cursor, page or scroll offset of the current screen.
     */
    public final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
        case -7:
        case KEY_POUND:
            {
            	// On the global scorecard notice, pound goes back to the main menu.
            	if (Surfing.state == 24) {
            		Surfing.state = Surfing.MAIN_MENU;
            		break;
            	}
            	// Declining submission: the finished score goes into slot 5 and, if it ties or
            	// beats any of the top five, is copied with the player's name into the menu
            	// canvas's slot 5 before playerInfo.submit runs. With top scores 500, 400, 300,
            	// 200, 100, a score of 150 qualifies and 90 does not.
            	if (Surfing.state == 13) {
            		submitOnline = false;
            		scores[5] = this.midlet.gameCanvas.score;
            		if (this.midlet.gameCanvas.score >= scores[0] || this.midlet.gameCanvas.score >= scores[1] || this.midlet.gameCanvas.score >= scores[2] || this.midlet.gameCanvas.score >= scores[3] || this.midlet.gameCanvas.score >= scores[4]){
	                	this.midlet.menuCanvas.scores[5] = this.midlet.gameCanvas.score;
	                	this.midlet.menuCanvas.userInfo[5] = this.midlet.playerInfo.playerName;
	                	this.midlet.playerInfo.submit();
            		}
            		Surfing.state = Surfing.MAIN_MENU;
            		this.midlet.display.setCurrent(this.midlet.menuCanvas);
            	}
            }
            break;
            
            case -6:
            case KEY_STAR:
            	// Accepting submission: in SUBMIT_PACK the submit form is shown again; at 13 the
            	// player info form is shown and submitOnline is set for activate to read after the
            	// country pick.
            	if (Surfing.state == Surfing.SUBMIT_PACK) {
            		this.submitOnline = true;
            		this.midlet.display.setCurrent(this.midlet.submitForm);
            	} else if (Surfing.state == 13) {
            		this.submitOnline = true;
            		this.midlet.display.setCurrent(this.midlet.playerInfo);
            	}
            	// Elsewhere star acts as select; the prompt states are excluded so accepting does
            	// not also run activate.
            	if (Surfing.state != 10
            		&& Surfing.state != 7
            		&& Surfing.state != 13
            		&& Surfing.state != Surfing.SUBMIT_PACK) {
            		activate();
            	}
            	break;
            	
        	case -5:
        	case KEY_NUM5:
        		// 5 selects in every state except the prompt states and state 9; on state 9 it
        		// opens the submission prompt instead.
        		if (Surfing.state != 10
        		&& Surfing.state != 7
        		&& Surfing.state != 13
        		&& Surfing.state != Surfing.SUBMIT_PACK
        		&& Surfing.state != 9){
		        	activate();
		        	break;
        		}
        		if (Surfing.state == 9) {
        			Surfing.state = 13;
        			this.midlet.display.setCurrent(this.midlet.menuCanvas);
        		}
        		break;
            
            case -4:
            case KEY_NUM6:
                if(Surfing.state == 99999){
                	// Wraps from z (25) back to a (0).
                	if (this.letterIndex >= 25){
        	        	this.letterIndex = 0;
    		    	}else this.letterIndex++;
                	this.countryIndex = 0;
                }
                break;
                
            case -3:
            case KEY_NUM4:
                if(Surfing.state == 99999){
                	// From a the letter wraps to z by adding 25.
                	if (this.letterIndex <= 0) this.letterIndex += 25;
    		    	else this.letterIndex--;
                	this.countryIndex = 0;
                }
                break;
                
            case -2:
            case KEY_NUM8:
            	if(Surfing.state == Surfing.MAIN_MENU) {
            		// Wraps from the last item (Exit, index 6) back to the first.
            		menuIndex = menuIndex < menuItems.length - 1 ? menuIndex+1 : 0;
            		break;
            	}
            	else if(Surfing.state == 100) {
            		pauseIndex = pauseIndex < pauseItems.length - 1 ? pauseIndex+1 : 0;
            		break;
            	}
            	else if(Surfing.state == 255){
            		// Scrolling stops once the last five records are in view.
            		if(scrollOffset<recordCount-5){
            			scrollOffset++;
            		}
            		break;
            	}
            	else if(Surfing.state == 99999) {
            		countryIndex = countryIndex < countries[letterIndex].length - 1 ? countryIndex+1 : 0;
            		break;
            	}
            	else if(Surfing.state == 7777){
            		if(helpPage < 2){
            			helpPage = helpPage + 1;
            			break;
            		}else {
            			helpPage = 0;
            			break;
            		}
            	}
            	else if (Surfing.state == 210 || Surfing.state == 21
            			|| Surfing.state == 212 || Surfing.state == 213 || Surfing.state == 214){
            		// Paged text screens move on a page; drawPagedText pulls the value back inside
            		// 1..pageCount when it paints.
            		pageIndex++;
            		break;
            	}
            	break;
            
            case -1:
            case KEY_NUM2:
            	if(Surfing.state == Surfing.MAIN_MENU) {
            		menuIndex = menuIndex > 0 ? menuIndex-1 : menuItems.length - 1;
            		break;
            	}
            	else if(Surfing.state == 100) {
            		pauseIndex = pauseIndex > 0 ? pauseIndex-1 : pauseItems.length - 1;
            		break;
            	}
            	else if(Surfing.state == 99999) {
            		countryIndex = countryIndex > 0 ? countryIndex-1 : countries[letterIndex].length - 1;
            		break;
            	}
            	else if(Surfing.state == 255){
            		if(scrollOffset>0){
            			scrollOffset--;
            		}
            		break;
            	}
            	else if(Surfing.state == 7777){
            		if(helpPage > 0){
            			helpPage--;
            			break;
            		}else {
            			helpPage = 2;
            			break;
            		}
            	}
            	else if (Surfing.state == 210 || Surfing.state == 21
            			|| Surfing.state == 212 || Surfing.state == 213 || Surfing.state == 214){
            		pageIndex--;
            		break;
            	}
            	break;
            
            default:
                break;
        }
    }
        
        /**
         * Performs the select action for the current state. The information screens tested first
         * return to the main menu; other states advance, toggle sound, start or resume the game,
         * act on the pause menu or finish the country pick. Afterwards it resets scrollOffset and
         * pageIndex in every case and turns a score screen (12) into the submission prompt, or
         * into the main menu when the score is zero.
         */
        private void activate()
        {	
        	if(Surfing.state != 23
        	&& Surfing.state != 21
        	&& Surfing.state != 25
        	&& Surfing.state != 211
        	&& Surfing.state != 212
        	&& Surfing.state != 213
        	&& Surfing.state != 214
        	&& Surfing.state != 255){
	        	if(Surfing.state == 1) {
	            	Surfing.state = 11112;
	            }
	            else if (Surfing.state == 20) {
	            	Surfing.state = 7778;
	            }
	            else if (Surfing.state == Surfing.MAIN_MENU) {
	            	// Items 1 and 3 to 6 map to states 21, 23, 24, 25 and 26 by adding 20; for
	            	// example Top Score at index 3 opens state 23.
	            	if (menuIndex > 0) {
	            		if(menuIndex == 2) {
		            		// The label records the sound setting: Sound On goes with soundMode 0
		            		// and music playing.
		            		if (menuItems[2].equals("Sound On")) {
		                        menuItems[2] = "Sound Off";
		                        try {
	                    			music.stop();
	                    			}catch (Exception e) {}
		                        this.midlet.soundMode = 1; }
		            		else if (menuItems[2].equals("Sound Off")) {
		                        menuItems[2] = "Sound On";
		                        try {
	                    			music.start();
	                    			}catch (Exception e) {}
		                        this.midlet.soundMode = 0; }
		            	}
	            		else Surfing.state = menuIndex + 20;
	            	} else {
	            		// The first item's label decides the action; only one of these three
	            		// labels is present at a time.
	            		if (menuItems[0].equals("Play Again")){
		                    resumable = false;
		                    this.midlet.gameCanvas.score=0;
		                    Surfing.state = 20;
		                    this.midlet.display.setCurrent(this.midlet.menuCanvas);
		                }
		            	
		                if (menuItems[0].equals("Start Game")){
		                    this.midlet.gameCanvas.score=0;
		                    Surfing.state = 20;
		                    this.midlet.display.setCurrent(this.midlet.menuCanvas);
		                }
		                if (menuItems[0].equals("Continue")){
			               	// back to the game
		                	if(this.midlet.soundMode == 0){	
		                		try {
		                			music.stop();
		                			}catch (Exception e) {}
		                		}
		                	// Resumes the game canvas, then sets gameState 0 and screenMode 2
		                	// before the display switches to it.
		                	this.midlet.gameCanvas.resume();
		                	this.midlet.gameCanvas.gameState = 0;
		    		 		this.screenMode = 2;
		                	this.midlet.display.setCurrent(this.midlet.gameCanvas);
		                }
	            	}
	            }
	            else if(Surfing.state == 24) {
	            	new BackgroundTask(this); // check the web for high scores
	            }
	            else if(Surfing.state == 240) {
	            	new BackgroundTask(this); // check the web for high scores
	            }
	            else if (Surfing.state == 100){
	            	// pauseIndex follows the order of pauseItems: Continue, New Game, Main Menu,
	            	// Exit.
	            	switch(pauseIndex){
	            		case 0: // continue
	            			if(this.midlet.soundMode == 0){	
	        	            		try {
	        	            			music.stop();
	        	            			}catch (Exception e) {}
	        	            		}
	            			this.midlet.gameCanvas.gameState = 0;
		    		 		screenMode = 2;
	            			this.midlet.display.setCurrent(midlet.gameCanvas);
	            		break;
	            		case 1: // new game
	                    	this.midlet.gameCanvas.level=1;
		                    resumable = false;
		                    this.midlet.gameCanvas.score=0;
		                    Surfing.state = 20;
	                    this.midlet.display.setCurrent(this.midlet.menuCanvas);
	            		break;
	            		case 2: // main menu
	            			Surfing.state = Surfing.MAIN_MENU;
		            		this.midlet.display.setCurrent(this.midlet.menuCanvas);
	            		break;
	            		case 3: // exit game
	            			// State 26 makes the next paint shut the application down.
	            			Surfing.state = 26;
	            		break;
	            	}
	            }
	            else if(Surfing.state == 910) {
                    Surfing.state = 13;
                    this.midlet.display.setCurrent(this.midlet.menuCanvas);
	            }
	            else if (Surfing.state == 99999){
	                // The chosen country is stored on the player info before the score is
	                // recorded.
	                midlet.playerInfo.playerCountry = this.countries[letterIndex][countryIndex];
	                scores[5] = this.midlet.gameCanvas.score;
					
	            	// Same test as the pound branch: the score qualifies if it ties or beats any
	            	// of the top five slots.
	            	if (this.midlet.gameCanvas.score >= scores[0] || this.midlet.gameCanvas.score >= scores[1] || this.midlet.gameCanvas.score >= scores[2] || this.midlet.gameCanvas.score >= scores[3] || this.midlet.gameCanvas.score >= scores[4]){
	                	this.midlet.menuCanvas.scores[5] = this.midlet.gameCanvas.score;
	                	this.midlet.menuCanvas.userInfo[5] = this.midlet.playerInfo.playerName;
	        	      	this.midlet.playerInfo.submit();
	        		}
	            	
	            	// With online submission chosen, the submit form is reset (score, submitting
	            	// 0, attempts 0, a copy of the name) and given a summary of name, email,
	            	// country and score plus its OK command.
	            	if(this.submitOnline){
	                	Surfing.state = Surfing.SUBMIT_PACK;
	                	// fill the submission form with the player's data
	                	ScoreSubmitForm form = this.midlet.submitForm;
	                	int score = this.midlet.gameCanvas.score;
	                	String name = this.midlet.playerInfo.playerName;
	                	form.score = score;
	                	form.submitting = 0;
	                	form.attempts = 0;
	                	form.playerName = new String(name);
	                	form.append("Name: " + name + "\nEmail: " + form.app.playerInfo.playerEmail
	                			+ "\nCountry: " + form.app.playerInfo.playerCountry + "\nScore: " + form.score + "\n");
	                	form.addCommand(form.okCommand);
	               	 	
	               	 	// check if photo capture is supported or not?
			 	     this.midlet.photoForm = new PhotoCaptureForm(this.midlet);
			 	     if(this.midlet.photoForm.supported){
			 	     	this.midlet.display.setCurrent(this.midlet.photoForm);
			 	     	System.out.println(":::::::::::>>>>");
			 	     }else{
			 	     	Surfing.state = Surfing.SUBMIT_PACK;
		    		 	this.midlet.display.setCurrent(this.midlet.submitForm);
			 	     	System.out.println(":::::::::::>>>");
			 	     }
	                }else{
	                	Surfing.state = Surfing.MAIN_MENU;
	                	this.midlet.display.setCurrent(this.midlet.menuCanvas);
	                }
	            }
        	}else {
        		// Information screens return to the main menu on any select.
        		Surfing.state = Surfing.MAIN_MENU;
        	}
        	
            scrollOffset = 0;
            pageIndex = 0;
            
            // A score screen moves on to the submission prompt, except that a zero score goes
            // straight to the main menu.
            if (Surfing.state == 12) {
            	if(this.midlet.gameCanvas.score == 0) { Surfing.state = Surfing.MAIN_MENU; return; }
            	Surfing.state = 13;
            }
        }
        
        /**
         * Blanks the screen to black and prints the loading text 15 pixels above the middle.
         */
        private void drawLoading(Graphics g)
        {
        	g.setColor(0x000000);
		 	g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);	
		    g.setColor(255,255,255);
 			g.drawString("LOADING...", this.midlet.screenWidth/2, this.midlet.screenHeight/2-15, Graphics.TOP|Graphics.HCENTER);
        }
        
        /**
         * Draws one page of lines centred at x from y, lineGap apart, in the given bitmap font
         * frame, and marks the bottom with } when a next page exists and { when a previous page
         * exists. It writes pageCount and clamps the shared pageIndex, so key handlers can move
         * pageIndex without bounds checks.
         */
        private void drawPagedText(Graphics g,String[] textLines, int x,int y, int linesPerPage, int lineGap, int fontType ){
        	
        	// pageCount is the line count divided by linesPerPage rounded up; 12 lines at 7 per
        	// page give 2 pages.
        	if(textLines.length % linesPerPage == 0){
        		pageCount = textLines.length/linesPerPage;
        	}else pageCount = textLines.length/linesPerPage + 1;
        
        	if(pageIndex < 1)
        	{
        		pageIndex = 1;
        	}
        	if(pageIndex>pageCount){
        		pageIndex = pageCount;
        	}
        	
        	midlet.bitmapFont.setFrame(fontType);
        	
        	// Page p covers indexes (p-1)*linesPerPage to p*linesPerPage-1, each drawn at its row
        	// within the page; on page 2 of 12 lines at 7 per page, j runs 7 to 11 at rows 0 to 4.
        	for(int j=pageIndex*linesPerPage-linesPerPage; j<pageIndex*linesPerPage; j++){
        		midlet.bitmapFont.drawString(g, textLines[j], x, y+(j-pageIndex*linesPerPage+linesPerPage)*lineGap, Graphics.TOP|Graphics.HCENTER);
        		// stop after the last line of a partial page
        		if(j==textLines.length-1){
  					// Jumping j to 100 ends the loop for any page whose end index is at most 100.
  					j=100;
				}
        	}
        	
        	// The first of several pages shows only the down mark, the last only the up mark and
        	// middle pages both; a single page shows none.
        	if(pageIndex == 1 && pageCount != 1){	
            	 midlet.bitmapFont.drawString(g, "}", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.TOP|Graphics.HCENTER);
            }else if(pageIndex == pageCount && pageCount != 1){
            	midlet.bitmapFont.drawString(g, "{", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.BOTTOM|Graphics.HCENTER);
            }else{
            	if(pageCount > 1){
            		midlet.bitmapFont.drawString(g, "}", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.TOP|Graphics.HCENTER);
                	midlet.bitmapFont.drawString(g, "{", this.midlet.screenWidth/2, this.midlet.screenHeight-12, Graphics.BOTTOM|Graphics.HCENTER);
            	}
            }	
        }
        
        /**
         * Reads six name and score pairs from one string whose fields are bounded by fixed
         * delimiters:
         * name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5,
         * optionally followed by $ and extra profile data. For A@5/B*4~C^3(D)2!E#1%F&0 it yields
         * names A to F and scores 5 down to 0. Each delimiter is found by its first occurrence in
         * the whole string; a missing delimiter or non-numeric score throws, is printed, and
         * leaves the slots filled so far.
         */
        final void parseProfile(String s)
	   {
		   try
                {
                    this.userInfo[0] = s.substring(0, s.indexOf('@'));
                    this.scores[0] = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));
                    this.userInfo[1] = s.substring(s.indexOf('/') + 1, s.indexOf('*'));
                    this.scores[1] = Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));
                    this.userInfo[2] = s.substring(s.indexOf('~') + 1, s.indexOf('^'));
                    this.scores[2] = Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));
                    this.userInfo[3] = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
                    this.scores[3] = Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));
                    this.userInfo[4] = s.substring(s.indexOf('!') + 1, s.indexOf('#'));
                    this.scores[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));
                    this.userInfo[5] = s.substring(s.indexOf('%') + 1, s.indexOf('&'));
                    // With $ present the last score ends there and the rest of the string becomes
                    // midlet.profileData; otherwise the score runs to the end of the string.
                    if(s.indexOf("$") != -1){
	                    this.scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
	                    this.midlet.profileData = s.substring(s.indexOf('$') + 1, s.length());
                    }else {
                    	this.scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length()));
                    }
                    
                    // The final character is parsed as a digit; in the example above it is 0, and
                    // a non-digit ending throws into the catch.
                    this.tailCode = Integer.parseInt(s.substring(s.length()-1));
                }
            catch (Exception exception)
                {
                    exception.printStackTrace();
                }
	    }
        
        /**
         * Requests the online high score list for the saved player's name and email, reads the
         * whole reply into response and hands it to parseRecords, which switches to state 255. A
         * failure while connecting or reading sends the state back to the main menu; the finally
         * block closes the connection and stream and requests a collection.
         */
        public final void fetchScores(){
        	InputStream in = null;
        	try
            {
	    		// Null or empty saved fields become empty strings, so the query still carries both
	    		// parameters.
	    		if(midlet.playerInfo.savedFields[0] == null
        		||midlet.playerInfo.savedFields[0] == ""){
        		playerName = "";
        		}else playerName  = midlet.playerInfo.savedFields[0];
        		if(midlet.playerInfo.savedFields[1] == null
        		||midlet.playerInfo.savedFields[1] == ""){
        		playerEmail = "";
        		}else playerEmail = midlet.playerInfo.savedFields[1];
	    
	    		this.response = "";
	    		// Both values go through encodeParam so spaces and symbols arrive as percent
	    		// escapes.
	    		url = new StringBuffer("http://www.wavecraft.example/backend/globalhighscore1.asp?game=SurfRider&name=").append(encodeParam(playerName)).append("&email=").append(encodeParam(playerEmail)).toString();
	    		connection = (HttpConnection)Connector.open(url);
                	in = connection.openInputStream();
        	    
        	    connection.getLength();
        	    connection.getResponseCode();
        	    
        	    int d;
        	    // Each byte is appended as one char without charset decoding, so byte 0x41 becomes
        	    // A.
        	    while ((d = in.read()) != -1)
        	    { this.response = new StringBuffer(this.response).append((char)d).toString(); }
	    		System.out.println(this.response);
	    		parseRecords();
            }
            catch (Exception e)
            {
            	Surfing.state = Surfing.MAIN_MENU;
                  e.printStackTrace();
            }
            finally
            {
            try
	            {
	                connection.close();
	                connection = null;
	                in.close();
	                System.gc();
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	             }
            }
        }
        
        // percent-encodes a query parameter value as UTF-8
        static String encodeParam(String value)
        {
        	// Gets the value's UTF-8 bytes, falling back to the platform default encoding if UTF-8
        	// is refused.
        	byte[] bytes;
        	try {
        		bytes = value.getBytes("UTF-8");
        	} catch (Exception e) {
        		bytes = value.getBytes();
        	}
        	StringBuffer sb = new StringBuffer();
        	// Letters, digits and - _ . ~ pass through; every other byte becomes % followed by two
        	// uppercase hex digits.
        	for (int i = 0; i < bytes.length; i++) {
        		int b = bytes[i] & 0xff;
        		if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
        				|| b == '-' || b == '_' || b == '.' || b == '~') {
        			sb.append((char) b);
        		} else {
        			// OR-ing 0x100 forces three hex digits, so dropping the first keeps a leading
        			// zero: space 0x20 gives 120, then 20, then %20, and byte 0xC3 gives %C3.
        			sb.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
        		}
        	}
        	return sb.toString();
        }
    	
        // splits the response into records separated by "~~" and decodes \\uXXXX escapes
        private void parseRecords()
        {
            try
            {
                // The count is everything after the first {, so a reply such as Ann 900~~Bob
                // 800~~{2 gives 2; with no { at all the whole reply must parse as a number.
                final int i = this.response.indexOf('{') + 1;
                this.recordCount = Integer.parseInt(this.response.
		   substring(i, this.response.length()));
                // The count is capped at the number of ~~ separators, so the arrays never have
                // more slots than records to fill.
                int available = 0;
                for (int p = this.response.indexOf("~~"); p != -1; p = this.response.indexOf("~~", p + 2)) {
                	available++;
                }
                if (this.recordCount > available) {
                	this.recordCount = available;
                }
                rawRecords = new String[recordCount];
                records = new String[recordCount];
                int recordCounter = 0;
                // Each pass takes the text before the next ~~ as a record, decodes it, then drops
                // it and its separator from response; the count after the last separator is never
                // taken as a record.
                while (this.response.indexOf("~~") != -1)
                {
                	rawRecords[recordCounter] = this.response.substring(0, this.response.indexOf("~~"));
	                
	                // Walks the record in segments that each start at an escape of backslash, u
	                // and four hex digits (the first segment starts at 0) and decodes the first
	                // escape in each segment. For A, the escape for hex 0042, then C: segment A is
	                // copied, then the escape plus C becomes B and C, giving ABC; a record without
	                // escapes is copied whole.
	                int lastLoc = -2;
	                int loc = rawRecords[recordCounter].indexOf("\\u", -2);
	                StringBuffer sb = new StringBuffer();
	                while (lastLoc != loc){
	                	if (loc == -1){
	                		sb.append(rawRecords[recordCounter]);
	                		break;
	                	}else if(lastLoc<0){
	                		lastLoc = 0;
	                	}
	                	// An escape at index 0 would give an empty first segment, so loc jumps to
	                	// the following escape, or to 0 when there is none, in which case the next
	                	// pass takes the whole record.
	                	if(loc==0){
	                		loc = rawRecords[recordCounter].indexOf("\\u", lastLoc + 2);
	                	}
	                	if(loc == -1){
	                		loc=0;
	                	}
	                		
	                	String subStr = rawRecords[recordCounter].substring(lastLoc, loc);
	                	if(subStr.indexOf("\\u") >= 0){
		                	String before = subStr.substring(0, subStr.indexOf("\\u"));
		                	String after = subStr.substring(subStr.indexOf("\\u") + 2 + 4, subStr.length());
		                	// The four characters after the backslash and u are read as a hex code
		                	// and cast to a char.
		                	char cc  = (char)Integer.parseInt(subStr.substring(subStr.indexOf("\\u") + 2, subStr.indexOf("\\u") + 6), 16);
				    sb.append(before).append(cc).append(after);
		            }else sb.append(subStr);
		            // When no further escape exists, loc becomes the record length so the last
		            // segment runs to the end; the loop ends once lastLoc catches up with loc.
		            lastLoc = loc;
		            loc = rawRecords[recordCounter].indexOf("\\u", loc+2);
		            if(loc == -1){
		            	loc = rawRecords[recordCounter].length();
		            }
	                }
	                records[recordCounter] = sb.toString();
	                
	                this.response = this.response.substring(this.response.indexOf("~~") + 2);	
	                // The counter stops at the last slot, so any records beyond recordCount are
	                // written into that slot.
	                if (recordCounter < recordCount-1) {
	                	recordCounter++;
	                }
            	}
            	// Once all records are stored the online table (255) is shown; a parse failure is
            	// printed and leaves the state unchanged.
            	Surfing.state = 255;
            	this.midlet.display.setCurrent(this.midlet.menuCanvas);
          	 	}
            catch (Exception exception)
            {
            	exception.printStackTrace();
            }
        }
 
}
