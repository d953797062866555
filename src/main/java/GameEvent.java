/*
 * Creates and animates one obstacle or pickup that scrolls leftward across the game canvas. The
 * constructor picks a random type from the canvas level and lives, plus a speed and a start
 * position. After that, each paint call moves the object, tests its box against the surfer, sets
 * or clears a hit flag, and draws the sprite for that type. posX, travel and the hit flags are
 * package-visible, so other classes can read them between paints. Every image, frame counter and
 * sea offset comes from the shared canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

 final class GameEvent{
	
	/**
	 * Pixels taken off posX on each paint, fixed at construction.
	 */
	private int scrollSpeed;
	/**
	 * Selects sprite and behaviour: 0..4 animated rocks, 5 rockImages[5], 6..8 gold bonus, 9 the
	 * supermanImage sprite with smoke, and 10 and 11 extra life.
	 */
	private int type;
	private int posY;
	int posX;
	private int waveSpeed;
	/**
	 * Extra rightward offset used only by type 9. It grows by 7 per paint and is added to the
	 * collision x.
	 */
	int travel;
	boolean hitMedium;
	boolean hitLarge;
	boolean hitSmall;
	boolean hitSpecial;
	private SurfCanvas canvas;
	public GameEvent(SurfCanvas canvas, int i, int j) {
	    
		this.canvas=canvas;
		this.posX=200;
		this.posY=155;
		this.hitMedium=false;
		// A random 0..4 plus canvas.speed; with speed 3 the result lies in 3..7.
		scrollSpeed = Math.abs(canvas.random.nextInt())%5+canvas.speed;
				
		// Levels outside 1 to 3 match no case and leave type at 0.
		switch(canvas.level)
	{
	
		case 1:
			if(canvas.lives>=3)
			{
				// With 3 or more lives this draws types 5..8. Fewer lives widen the range to
				// 5..11, which lets extra lives appear.
				this.type=Math.abs(canvas.random.nextInt())%4+5;
			}
		else{
			this.type=Math.abs(canvas.random.nextInt())%7+5;
		}
			
			break;
		case 2:
			if(canvas.lives>=3)
			{
				// Level 2 draws 0..8, or 0..10 when lives are below 3.
				this.type=Math.abs(canvas.random.nextInt())%9;	
			}
		else{
			this.type=Math.abs(canvas.random.nextInt())%11;
		}
			break;
			
		case 3:
			if(canvas.lives>=3)
			{
				// Level 3 draws 0..8, or 0..9 when lives are below 3, so no extra-life type comes
				// up on this level.
				this.type=Math.abs(canvas.random.nextInt())%9;
				
			}
		else{
			this.type=Math.abs(canvas.random.nextInt())%10;
		}
			break;
		
	}
	if(this.type==5){
		// Type 5 sits higher than the default posY of 155, at 91..120.
		posY=120-Math.abs(canvas.random.nextInt())%30;
	
	}
		
	if(type>=6){
		if(type==9){
			// While canvas.bonusCounter is under 3, a type 9 starts at posX -30 and raises the
			// counter. Otherwise it is turned into a plain type 6.
			if(canvas.bonusCounter<3){
				this.posX=-30;
			canvas.bonusCounter++;
			}else
				this.type=6;
			}
		// Types 6 and up, including a demoted 9, get posY 21..70.
		this.posY=70-Math.abs(canvas.random.nextInt())%50;
		}
		System.out.println("create Event");
	}
	
	
	public final void paint(Graphics g) {
		// Movement stops once posX is -100 or less, so an object that has left the screen stays
		// parked there.
		if(posX>-100){
			posX-=scrollSpeed;	
		}
		Image image=null;
		
		// The image picked here only sizes the collision box; the drawing code below fetches its
		// own images.
		if(this.type<=5)
			image=canvas.rockImages[this.type];	
		else if(this.type==6)
			image=canvas.bonusGoldImage;
		else if(this.type==7)
			image=canvas.bonusGoldImage;
		else if(this.type==8)
			image=canvas.bonusGoldImage;
		else if(this.type==9){
			image=canvas.supermanImage;
		}
		else if(this.type==10)
			image=canvas.extraLifeImage;
			else if(this.type==11)
				image=canvas.extraLifeImage;
			
		
			// The object's x includes travel and waveSpeed, which are zero except for type 9. The
			// surfer box is 28 wide starting 10 right of surferX, and 42 tall starting 24 above
			// surferY.
			int x1=this.posX+travel+this.waveSpeed;
			int y1=this.posY+canvas.seaOffset;
			int x2=canvas.surferX+10;
			int y2=canvas.surferY-24;
			
			
			// Example: surferX 50 gives x2 60, so an object 20 wide overlaps horizontally when x1
			// lies in 40..88.
			boolean  collision = ((x1+image.getWidth())  >=x2) && 
			 x1  <=(x2 + 28) &&
			(y2+42) >=y1&&
			(y1 + image.getHeight()) >=y2;
			// While canvas.surferDown is true no flag is set, and the clearing branch runs
			// instead.
			if(collision&& !canvas.surferDown)
			{
				// Types 10 and 11 set hitSpecial, 6..9 set hitLarge, 5 sets hitMedium and 0..4 set
				// hitSmall.
				if(this.type==11||this.type==10)
					this.hitSpecial=true;
				else if(this.type>=6&&this.type!=11)
					this.hitLarge=true;
					else if(this.type==5)
						this.hitMedium=true;
								else
							this.hitSmall=true;
			}else
			{
				// Clearing follows the type ranges but never touches hitSpecial. For types 10 and
				// 11 it clears hitLarge, so hitSpecial stays true once set.
				if(this.type>=6)
					this.hitLarge=false;
				else if(this.type==5)
					this.hitMedium=false;
									
				else
					this.hitSmall=false;
			}
			
			
			// Extra lives are drawn at posX alone; only type 9 adds travel to its drawn x.
			if(this.type==11||this.type==10)
			g.drawImage(canvas.extraLifeImage,this.posX, this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT);
			

				if(this.type==9)
			{
					// Type 9 moves right by 7 px per paint on top of the scroll. After 29 paints
					// travel reaches 203, and the trail switches from four puffs spaced 4 px to a
					// longer nine-puff trail.
					waveSpeed=2;
					this.travel+=5+this.waveSpeed;
				if(this.travel<200)
			{
					// Each puff uses a different frame offset, wrapped at 6, so the trail animates
					// as canvas.frame advances.
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+1)%6],this.posX-15-4+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+2)%6],this.posX-15-8+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+3)%6],this.posX-15-12+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+4)%6],this.posX-15-16+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);

			}else{
			g.drawImage(this.canvas.smokeImages[this.canvas.frame%6],this.posX-15+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(this.canvas.smokeImages[(this.canvas.frame+1)%6],this.posX-15-16+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(this.canvas.smokeImages[(this.canvas.frame+2)%6],this.posX-15-32+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(this.canvas.smokeImages[(this.canvas.frame+3)%6],this.posX-15-48+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(this.canvas.smokeImages[(this.canvas.frame+4)%6],this.posX-15-64+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
			
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+1)%6],this.posX-15-8+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+2)%6],this.posX-15-16+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+3)%6],this.posX-15-24+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
					g.drawImage(this.canvas.smokeImages[(this.canvas.frame+4)%6],this.posX-15-32+this.travel,this.posY+canvas.seaOffset+10,  Graphics.LEFT | Graphics.VCENTER);
							
			}				
			// The sprite is drawn after the smoke so it sits on top of it.
			g.drawImage(this.canvas.supermanImage,this.posX+this.travel,this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT);
			}	
			
			
				if(this.type==6||this.type==7||this.type==8){
					g.drawImage(canvas.bonusGoldImage,this.posX, this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT);
			}
				
				if(this.type==5)
					g.drawImage(canvas.rockImages[5],this.posX,this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT);
				
			
				else if(this.type==0||this.type==1||this.type==2)
				{
					// Types 0..2 all cycle through rockImages 0..2 by frame; frames 1 and 2 are
					// shifted by (1,2) px.
					if(this.canvas.frame%3==0)
						g.drawImage(canvas.rockImages[0],this.posX,this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT );
					else if(this.canvas.frame%3==1)	
						g.drawImage(canvas.rockImages[1],this.posX+1,this.posY+canvas.seaOffset+2,  Graphics.TOP | Graphics.LEFT );
						else if(this.canvas.frame%3==2)	
							g.drawImage(canvas.rockImages[2],this.posX+1,this.posY+canvas.seaOffset+2,  Graphics.TOP | Graphics.LEFT );
					
					// Three spray sprites are anchored bottom-centre at the rock's base, offset by
					// 0, +4 and -6 px. They use the size of rockImages[type] even when another
					// frame was drawn.
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset,  Graphics.BOTTOM | Graphics.HCENTER);
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2+4, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset+1,  Graphics.BOTTOM | Graphics.HCENTER);
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2-6, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset-1,  Graphics.BOTTOM | Graphics.HCENTER);
				}
				
				else if(this.type==3||this.type==4)
				{
					// Types 3 and 4 keep their own image and shift by (1,2) px on odd frames.
					if(this.canvas.frame%2==0)
						g.drawImage(canvas.rockImages[this.type],this.posX,this.posY+canvas.seaOffset,  Graphics.TOP | Graphics.LEFT );
					else 
						g.drawImage(canvas.rockImages[this.type],this.posX+1,this.posY+canvas.seaOffset+2,  Graphics.TOP | Graphics.LEFT );
					
					
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset,  Graphics.BOTTOM | Graphics.HCENTER);
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2+4, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset+1,  Graphics.BOTTOM | Graphics.HCENTER);
					g.drawImage(canvas.sprayImages[this.canvas.frame%4],this.posX+canvas.rockImages[this.type].getWidth()/2-6, this.posY+canvas.rockImages[this.type].getHeight()+canvas.seaOffset-1,  Graphics.BOTTOM | Graphics.HCENTER);
			}				 
		}
	/**
	 * Static accessor for the private type field.
	 */
	static int getType(GameEvent g) {
	   return g.type;
	}


}
