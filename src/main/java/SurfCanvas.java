/*
 * Runs the in-game screen of a surfing game, with all game logic driven from paint: each unpaused
 * repaint advances a frame counter, spawns events on a random schedule, draws the parallax sea,
 * the surfer in one of 22 board poses or a crash, the chasing wave, pickups and the status panels,
 * and then moves everything for the next frame. Key presses set the steering, pause and quit state
 * that paint reads on later frames. A jump runs through jumpPhase 0 to 3 while seaOffset shifts
 * the scenery down, and landing in a pose other than 0, 1 or 17–21 switches to the crash pose 22.
 * A crash, sinking below the sea or the wave overtaking the surfer leads to resetLevel, or to
 * gameState 4 once lives reach zero, and a distance above 10000 moves on to the next level.
 * loadImages fills the image arrays and the event and splash pools that paint and resetLevel rely
 * on, and releaseImages drops them again.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game states handled in paint: 0 is play, 4 and 5 hand the display back to the menu canvas with
 * different Surfing.state values, and 20 draws a loading message, reloads images and starts a
 * fresh run with three lives before switching to 0.
 */
final class SurfCanvas extends Canvas {
	/**
	 * Source of the per-level random spawn delays chosen in paint.
	 */
	Random random = new Random();
	/**
	 * Fixed pool of 100 event slots where null means free; allocated in loadImages, emptied by
	 * resetLevel and dropped by releaseImages, so it must be loaded before play reaches spawnEvent
	 * or updatePickups.
	 */
	private GameEvent[] events;
	/**
	 * Extra frames added to the base spawn period of 20; redrawn at random after every spawn.
	 */
	private int spawnDelay = 0;
	/**
	 * Twelve glyphs; indices 0–9 are used as digits for score, speed and lives, and index 10 is
	 * drawn in front of the lives count.
	 */
	private Image[] digitImages;
	/**
	 * Set by a crash or by sinking; while set, paint wipes the splash trail instead of drawing it.
	 */
	boolean surferDown;
	int lives = 3;
	/**
	 * Guards the crash pose so its life is taken once even though pose 22 is drawn for many
	 * frames; resetLevel clears it.
	 */
	private boolean lifeDeducted = false;
	/**
	 * Frames a steering key has been held; past 20 it awards a spin bonus and restarts. Key
	 * release sets it back to 0.
	 */
	private int spinTicks;
	private boolean showPoints;
	private int pointsTimer;
	/**
	 * Selects the points popup: 0 draws +300 for a spin, 1 draws +15 for a medium hit, 2 draws +75
	 * for a large hit.
	 */
	private int pointsType;
	/**
	 * Level 1 to 3 picks the spawn delay range and the wave's pace; values outside that range
	 * spawn at a fixed period of 20 plus the last delay and leave the wave still.
	 */
	int level = 2;
	/**
	 * Pool of 50 wake positions trailing behind the board, filled by addSplash and moved and freed
	 * by drawSplashes.
	 */
	private Position[] splashes;
	int bonusCounter;
	/**
	 * Vertical nudge added to every rider image; it is not changed anywhere in this class.
	 */
	private int riderOffsetY = 5;
	private Image[] pointDigits;
	Image bonusGoldImage;
	Image supermanImage;
	private Image panelImage;
	private Image nitroBarImage;
	private Image nitroUnitImage;
	Image extraLifeImage;
	private Image girlImage;
	private Image plusImage;
	Image wakeImage;
	private Image gameOverImage;
	private Image lifeOverImage;
	private boolean showLifeLost;
	/**
	 * Counts frames of the life-lost banner, which stays up for 50 frames.
	 */
	private int lifeLostTimer;
	Image[] smokeImages;
	/**
	 * Counts the 100 frames of the level-end scene in advanceLevel before the next level starts.
	 */
	private int levelEndTimer;
	/**
	 * Units shown in the nitro bar: a medium hit adds 5 and one is removed every 8 frames of play.
	 */
	private int nitro;
	/**
	 * True during the level-end scene; it blocks the steering key presses.
	 */
	private boolean levelFinished;
	private Surfing midlet;
	private int screenWidth;
	private int screenHeight;
	int score;
	int frame;
	/**
	 * Drives the outer switch in paint; see the values listed on the class.
	 */
	int gameState;
	/**
	 * Movement, steering and scrolling only run while this is 1, which resetLevel sets.
	 */
	private int playState;
	boolean paused;
	private Image backgroundImage;
	private Image farLayerImage;
	private Image midLayerImage;
	private Image nearLayerImage;
	private Image[] waveImages;
	Image[] boardImages;
	private Image[] riderImages;
	Image[] sprayImages;
	private Image[] sprayAltImages;
	private Image splashImage;
	private Image topPanelImage;
	private Image progressManImage;
	private Image progressWaveImage;
	Image[] rockImages;
	/**
	 * Scroll positions of the three background layers; each wraps back by one tile width once a
	 * tile has moved fully off the left edge.
	 */
	private int farScroll;
	private int midScroll;
	private int nearScroll;
	/**
	 * Right edge of the chasing wave, since it is drawn with TOP|RIGHT anchoring; resetLevel
	 * starts it half a screen left of the origin.
	 */
	private int waveX;
	/**
	 * Right edge of the wave that sweeps across after a crash or sinking; it grows by 24 per frame
	 * and triggers the reset at 600.
	 */
	private int returnWaveX;
	/**
	 * Pixels by which the sea layers, water line and wave are pushed down; it grows while the
	 * surfer climbs so the scenery sinks and he seems to rise, and must return to 0 before a
	 * landing completes.
	 */
	int seaOffset;
	int surferX;
	/**
	 * Top-left of the board in pose 0; other poses draw at fixed offsets from this point.
	 */
	int surferY;
	/**
	 * Starts at 6, gains 1 every third airborne frame up to 10 and 5 per medium hit, and drops by
	 * 1 every 8 frames while above 6.
	 */
	int speed;
	/**
	 * Target climb in pixels, set when a jump starts: a per-pose base of 15 to 60 plus jumpPower.
	 */
	private int jumpHeight;
	/**
	 * Builds up while riding tilted poses on the water and on good landings, loses 3 every even
	 * frame, and feeds into jumpHeight; landings and riding only add to it while it is below 200.
	 */
	private int jumpPower;
	/**
	 * Pixels climbed so far in phase 1 of the current jump.
	 */
	private int jumpClimb;
	/**
	 * 0 means no steering, 4 and 6 rotate the pose in opposite directions while a key is held, and
	 * 8 is set when the wave overtakes the surfer; the keys cannot change it once it is 8.
	 */
	private int steerState;
	/**
	 * 0 to 21 select board frames around a full rotation; 22 is the crash.
	 */
	int pose;
	/**
	 * Sea surface y before seaOffset is added; contact tests compare against waterLine +
	 * seaOffset.
	 */
	private int waterLine;
	/**
	 * Recomputed every frame by the pose branch: 0 when the board reaches the water, 1 when clear
	 * of it.
	 */
	private int airborne;
	/**
	 * 0 riding, 1 climbing, 2 waiting for seaOffset to return to 0, 3 falling by 12 per frame
	 * until contact.
	 */
	int jumpPhase;
	int eventCounter;
	/**
	 * Step of the crash animation, 0 to 14; the return wave starts after step 14.
	 */
	private int crashFrame;
	/**
	 * Sum of speed over frames of play; advanceLevel ends the level once it passes 10000.
	 */
	private int distance;
	/**
	 * Grows by 8 per frame while the wave chases and 12 once it passes the surfer; drives the wave
	 * marker in the top panel.
	 */
	private int waveDistance;
	/**
	 * Scale for the progress bar, set to 10000 by resetLevel.
	 */
	private int trackLength;
	/**
	 * Frames spent sunk below y 175 while not jumping; drives the life loss and the return wave.
	 */
	private int drownTimer;

	/**
	 * Copies the screen size from the midlet; most play state is only set when resetLevel runs.
	 */
	public SurfCanvas(Surfing surfing) {
		this.speed = 6;
		this.waterLine = 90;
		this.midlet = surfing;
		this.screenWidth = surfing.screenWidth;
		this.screenHeight = surfing.screenHeight;
	}

	/**
	 * Called from showNotify, so every time this canvas is shown in state 0 the images are loaded
	 * again and the event and splash pools are replaced with empty ones. The menu's images are
	 * released first to make room. In state 20 loading waits for paint, so the loading message is
	 * drawn first.
	 */
	public final void init() {
		this.midlet.menuCanvas.releaseImages();
		if (this.gameState == 0) {
			this.loadImages();
		}

		this.paused = false;
	}

	// Takes the game out of its paused state, so that Continue goes on with the same game
	final void resume() {
		this.paused = false;
	}

	/**
	 * Drops this canvas's images and asks for a collection before a reload; an exception is only
	 * printed.
	 */
	private void freeMemory() {
		try {
			this.releaseImages();
			System.gc();
		} catch (Exception e) {
			System.out.println(new StringBuffer("Error in image loading").append(e).toString());
		}

	}

	public final void showNotify() {
		this.init();
	}

	/**
	 * All game logic happens here, once per repaint; when paused only the PAUSED band is drawn and
	 * no state changes.
	 */
	public final void paint(Graphics graphics) {
		if (!this.paused) {
			graphics.setColor(0, 0, 0);
			// The clip extends 30 pixels below screenHeight so the bottom panel area is covered
			// too.
			graphics.setClip(0, 0, this.midlet.screenWidth, this.midlet.screenHeight + 30);
			graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight + 30);
			// The counter wraps to 1 rather than 0, so modulus tests keep working and 0 is never
			// reached.
			if (this.frame < 10000) {
				++this.frame;
			} else {
				this.frame = 1;
			}

			// The test uses the absolute frame number, not frames since the last spawn: at level 2
			// with a delay of 30 the next spawn comes on the next frame divisible by 50.
			if (this.frame % (20 + this.spawnDelay) == 0) {
				// Spawn a new event, then pick a random delay until the next one
				this.spawnEvent();
				// Higher levels draw shorter delays: below 75 frames at level 1, below 50 at level
				// 2, below 25 at level 3.
				switch (this.level) {
					case 1:
						this.spawnDelay = Math.abs(this.random.nextInt()) % 75;
						break;
					case 2:
						this.spawnDelay = Math.abs(this.random.nextInt()) % 50;
						break;
					case 3:
						this.spawnDelay = Math.abs(this.random.nextInt()) % 25;
						break;
					default:
						break;
				}
			}

			switch (this.gameState) {
				case 0:
					// Anchor 20 is TOP|LEFT, so images are placed by their top-left corner.
					graphics.drawImage(this.backgroundImage, 0, 0, 20);

					int i;
					// Three copies of the layer are tiled; when a tile's right edge goes past x 0,
					// the scroll is pulled back by one tile width. With a tile 100 wide and a
					// scroll of 105, tile 0 would end at -5, so the scroll becomes 5 and that tile
					// is drawn at -5. Tiles starting at x 240 or beyond are skipped.
					for (i = 0; i < 3; ++i) {
						if (0 - this.farScroll + i * this.farLayerImage.getWidth() + this.farLayerImage.getWidth() < 0) {
							this.farScroll -= this.farLayerImage.getWidth();
						}

						if (0 - this.farScroll + i * this.farLayerImage.getWidth() + this.farLayerImage.getWidth() >= 0 && 0 - this.farScroll + i * this.farLayerImage.getWidth() < 240) {
							graphics.drawImage(this.farLayerImage, 0 - this.farScroll + i * this.farLayerImage.getWidth(), 90 + this.seaOffset, 20);
						}
					}

					for (i = 0; i < 3; ++i) {
						if (0 - this.midScroll + i * this.midLayerImage.getWidth() + this.midLayerImage.getWidth() < 0) {
							this.midScroll -= this.midLayerImage.getWidth();
						}

						if (0 - this.midScroll + i * this.midLayerImage.getWidth() + this.midLayerImage.getWidth() >= 0 && 0 - this.midScroll + i * this.midLayerImage.getWidth() < 240) {
							graphics.drawImage(this.midLayerImage, 0 - this.midScroll + i * this.midLayerImage.getWidth(), 150 + this.seaOffset, 20);
						}
					}

					// A wake position is added every second frame, so the pool of 50 holds the
					// trail as it scrolls away.
					if (this.frame % 2 == 0) {
						this.addSplash(this.surferX, this.surferY - 8);
					}

					// While down, all wake positions are freed so no trail is left behind the
					// crash or the empty sea.
					if (this.surferDown) {
						for (i = 0; i < this.splashes.length; ++i) {
							if (this.splashes[i] != null) {
								this.splashes[i] = null;
							}
						}
					} else {
						this.drawSplashes(graphics);
					}

					// Each board pose draws its own frame at fixed offsets, decides whether it
					// touches the water, and handles takeoff and landing. Landing while jumpPhase
					// is above 1 completes a jump only in poses 0, 1 and 17–21; poses 2–16 switch
					// to the crash pose.
					switch (this.pose) {
						case 0:
							// Contact when the board's middle reaches waterLine + seaOffset; with
							// seaOffset 0 this is y 90.
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								// A landing first lets seaOffset fall by 12 per frame and finishes
								// only once it is 0; with seaOffset 30 this takes 30, 18, 6, then
								// 0 on the third touching frame.
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										// Only a landing from the falling phase adds to jumpPower;
										// pose 0 adds 4.
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 4;
										}

										// The board is pushed into the water and the splash image
										// is drawn at the point of impact before jumpPhase returns
										// to 0.
										this.surferY += 6;
										graphics.drawImage(this.splashImage, this.surferX - 24, this.surferY - 35, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								// Leaving the water in pose 0 starts a jump without setting
								// jumpHeight, so the climb target from the previous jump is
								// reused.
								if (this.jumpPhase == 0) {
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}

							// On odd frames board and rider are drawn 1 pixel lower, giving a
							// bobbing motion.
							if (this.frame % 2 == 0) {
								graphics.drawImage(this.boardImages[0], this.surferX, this.surferY, 20);
								graphics.drawImage(this.riderImages[0], this.surferX + 7, this.surferY - 25 + this.riderOffsetY, 20);
							} else {
								graphics.drawImage(this.boardImages[0], this.surferX, this.surferY + 1, 20);
								graphics.drawImage(this.riderImages[0], this.surferX + 7, this.surferY - 25 + this.riderOffsetY + 1, 20);
							}

							// Spray only shows while the board is on the water; anchor 40 is
							// BOTTOM|RIGHT, so the spray sits behind the board. The two spray sets
							// alternate per frame.
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX - 15 + this.sprayImages[0].getWidth(), this.surferY - 18 + this.sprayImages[0].getHeight() + 2, 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX - 15 + this.sprayImages[0].getWidth(), this.surferY - 18 + this.sprayImages[0].getHeight() + 2, 40);
								}
							}
							break;
						case 1:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 8;
										}

										this.surferY += 10;
										graphics.drawImage(this.splashImage, this.surferX - 24, this.surferY - 30, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								if (this.jumpPhase == 0) {
									// Pose 1 starts a jump aiming for 15 pixels plus the stored
									// jumpPower.
									this.jumpHeight = 15 + this.jumpPower;
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}

							// The tilted board frame is drawn 4 pixels higher to line up with the
							// water.
							graphics.drawImage(this.boardImages[1], this.surferX + 1, this.surferY - 4, 20);
							graphics.drawImage(this.riderImages[0], this.surferX + 7, this.surferY - 25 + this.riderOffsetY, 20);
							if (this.surferY - 4 + this.boardImages[1].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 - 15 + this.sprayImages[0].getWidth(), this.surferY + 4 - 18 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 - 15 + this.sprayImages[0].getWidth(), this.surferY + 4 - 18 + this.sprayImages[0].getHeight(), 40);
								}
							}
							break;
						case 2:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								// From pose 2 upward, any contact after a jump has peaked is a
								// crash.
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								if (this.jumpPhase == 0) {
									// Steeper poses start higher jumps: 20, 40, 50 and 60 pixels
									// plus jumpPower for poses 2 to 5.
									this.jumpHeight = 20 + this.jumpPower;
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}

							if (this.surferY - 4 - 12 + this.boardImages[2].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 - 10 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 3 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 - 10 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 3 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[2], this.surferX + 1, this.surferY - 4 - 12, 20);
							graphics.drawImage(this.riderImages[1], this.surferX + 1 + 5, this.surferY - 4 - 12 - 8 + this.riderOffsetY, 20);
							break;
						case 3:
							// Here the contact test uses this pose's own draw offset and board
							// height, so the steeper frames touch the water at different heights.
							if (this.surferY - 4 - 12 - 8 + this.boardImages[3].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 - 10 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 4 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 - 10 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 4 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[3], this.surferX + 1 + 1, this.surferY - 4 - 12 - 8, 20);
							graphics.drawImage(this.riderImages[1], this.surferX + 1 + 5, this.surferY - 4 - 12 - 8 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + this.boardImages[3].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								if (this.jumpPhase == 0) {
									this.jumpHeight = 40 + this.jumpPower;
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}
							break;
						case 4:
							if (this.surferY - 4 - 12 - 8 - 10 + this.boardImages[4].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 - 9 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 - 10 + 14 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 - 9 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 - 10 + 14 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[4], this.surferX + 1 + 1 + 1, this.surferY - 4 - 12 - 8 - 10, 20);
							if (this.surferY - 4 - 12 - 8 - 10 + this.boardImages[4].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								if (this.jumpPhase == 0) {
									this.jumpHeight = 50 + this.jumpPower;
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}
							break;
						case 5:
							if (this.surferY - 4 - 12 - 8 - 10 - 6 + this.boardImages[5].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 13 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 - 10 - 6 + 20 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 13 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 - 10 - 6 + 20 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[5], this.surferX + 1 + 1 + 1 + 3, this.surferY - 4 - 12 - 8 - 10 - 6, 20);
							if (this.surferY - 4 - 12 - 8 - 10 - 6 + this.boardImages[5].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								if (this.jumpPhase == 0) {
									this.jumpHeight = 60 + this.jumpPower;
									this.jumpClimb = 0;
									this.jumpPhase = 1;
								}

								this.airborne = 1;
							}
							break;
						// Poses 6 to 16 can only be reached in the air by steering and never start
						// a jump; they only set airborne and crash on contact after the peak.
						case 6:
							graphics.drawImage(this.boardImages[6], this.surferX + 1 + 1 + 1 + 3 - 5, this.surferY - 4 - 12 - 8 - 10 - 6, 20);
							if (this.surferY - 4 - 12 - 8 - 10 - 6 + this.boardImages[6].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 7:
							graphics.drawImage(this.boardImages[7], this.surferX + 1 + 1 + 1 + 3 - 5 - 7, this.surferY - 4 - 12 - 8 - 10, 20);
							if (this.surferY - 4 - 12 - 8 - 10 + this.boardImages[7].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 8:
							graphics.drawImage(this.boardImages[8], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10, this.surferY - 4 - 12 - 8, 20);
							graphics.drawImage(this.riderImages[2], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 + 20, this.surferY - 4 - 12 - 8 + 2 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + this.boardImages[8].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 9:
							graphics.drawImage(this.boardImages[9], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5, this.surferY - 4 - 12 - 8 + 10, 20);
							graphics.drawImage(this.riderImages[2], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 + 20, this.surferY - 4 - 12 - 8 + 2 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + this.boardImages[9].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 10:
							graphics.drawImage(this.boardImages[10], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3, this.surferY - 4 - 12 - 8 + 10 + 12, 20);
							graphics.drawImage(this.riderImages[2], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 + 20, this.surferY - 4 - 12 - 8 + 2 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + this.boardImages[10].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 11:
							graphics.drawImage(this.boardImages[11], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3, this.surferY - 4 - 12 - 8 + 10 + 12 + 4, 20);
							graphics.drawImage(this.riderImages[3], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 29, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 24 + this.riderOffsetY, 20);
							// From pose 11 to 16 the contact test uses the full board height
							// instead of half, because these frames are drawn further down.
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 + this.boardImages[11].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 12:
							graphics.drawImage(this.boardImages[12], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1, 20);
							graphics.drawImage(this.riderImages[3], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 29, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 24 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 + this.boardImages[12].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 13:
							graphics.drawImage(this.boardImages[13], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6, 20);
							graphics.drawImage(this.riderImages[4], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 22, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 16 + this.riderOffsetY, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 + this.boardImages[13].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 14:
							graphics.drawImage(this.boardImages[14], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5, 20);
							graphics.drawImage(this.riderImages[4], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 22, this.surferY + this.riderOffsetY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 16, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 + this.boardImages[14].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 15:
							graphics.drawImage(this.boardImages[15], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + this.boardImages[15].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 16:
							graphics.drawImage(this.boardImages[16], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3 + this.boardImages[16].getHeight() >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									this.pose = 22;
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}
							break;
						case 17:
							// Poses 17 to 21 land cleanly; each completed landing adds a larger
							// jumpPower bonus, from 10 to 30, and pushes the board into the water
							// by a pose-specific amount.
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 10;
										}

										this.surferY += 16;
										// Landing in pose 17 steps the pose on to 18, and landing
										// in 18 steps it on to 19, so repeated landings level the
										// board out.
										this.pose = 18;
										graphics.drawImage(this.splashImage, this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 36, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3 - 10, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}

							// The spray test for this pose uses the drawn board top rather than
							// its middle.
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 27 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3 + this.sprayImages[0].getHeight() + 5, 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 27 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3 + this.sprayImages[0].getHeight() + 5, 40);
								}
							}

							graphics.drawImage(this.boardImages[17], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 3, 20);
							break;
						case 18:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 15;
										}

										this.surferY += 12;
										this.pose = 19;
										graphics.drawImage(this.splashImage, this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 32, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 - 6, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}

							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 15 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 8 + this.sprayImages[0].getHeight() + 9, 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 15 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 8 + this.sprayImages[0].getHeight() + 9, 40);
								}
							}

							graphics.drawImage(this.boardImages[18], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11, 20);
							break;
						case 19:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 20;
										}

										this.surferY += 10;
										graphics.drawImage(this.splashImage, this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 20, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 18, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}

							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 7 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 23 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 7 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 23 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 7 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[19], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9, 20);
							graphics.drawImage(this.riderImages[5], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 + 7, this.surferY + this.riderOffsetY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 13, 20);
							break;
						case 20:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 25;
										}

										this.surferY += 8;
										graphics.drawImage(this.splashImage, this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 - 26, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 - 22, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}

							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 - 23 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 - 14 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 - 23 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 - 14 + this.sprayImages[0].getHeight(), 40);
								}
							}

							graphics.drawImage(this.boardImages[20], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4, 20);
							graphics.drawImage(this.riderImages[5], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 + 7, this.surferY + this.riderOffsetY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 13, 20);
							break;
						case 21:
							if (this.surferY + this.boardImages[0].getHeight() / 2 >= this.waterLine + this.seaOffset) {
								if (this.jumpPhase > 1) {
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.seaOffset = 0;
										if (this.jumpPower < 200 && this.jumpPhase == 3) {
											this.jumpPower += 30;
										}

										this.surferY += 6;
										graphics.drawImage(this.splashImage, this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 + 1 - 26, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 + 7 - 29, 20);
										this.jumpPhase = 0;
									}
								}

								this.airborne = 0;
							} else {
								this.airborne = 1;
							}

							graphics.drawImage(this.boardImages[21], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 + 1, this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 + 7, 20);
							graphics.drawImage(this.riderImages[5], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 + 7, this.surferY + this.riderOffsetY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 - 13, 20);
							if (this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 + 7 - 20 >= this.waterLine + this.seaOffset) {
								if (this.frame % 2 == 0) {
									graphics.drawImage(this.sprayImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 + 1 - 24 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 + 7 - 20 + this.sprayImages[0].getHeight(), 40);
								} else {
									graphics.drawImage(this.sprayAltImages[0], this.surferX + 1 + 1 + 1 + 3 - 5 - 7 - 10 - 5 - 3 + 2 + 3 + 6 + 10 + 1 + 15 - 7 - 4 - 2 + 1 - 24 + this.sprayImages[0].getWidth(), this.surferY - 4 - 12 - 8 + 10 + 12 + 4 - 1 - 6 - 5 - 11 + 9 + 4 + 7 - 20 + this.sprayImages[0].getHeight(), 40);
								}
							}
							break;
						case 22:
							// Crash: board and rider fly apart, then the wave washes over
							this.surferDown = true;
							if (!this.lifeDeducted) {
								--this.lives;
								this.showLifeLost = true;
								this.lifeDeducted = true;
							}

							// Steps 0 to 10 move board and rider apart by 12 pixels per step,
							// board to the right and rider to the left, rising for three steps and
							// then falling; steps 11 to 14 draw only the board sinking. Anchor 3
							// is HCENTER|VCENTER.
							switch (this.crashFrame) {
								case 0:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2, this.surferY + this.boardImages[1].getHeight() / 2, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2, this.surferY + this.boardImages[1].getHeight() / 2, 3);
									break;
								case 1:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 12, this.surferY + this.boardImages[1].getHeight() / 2 - 12, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 12, this.surferY + this.boardImages[1].getHeight() / 2 - 12, 3);
									break;
								case 2:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 24, this.surferY + this.boardImages[1].getHeight() / 2 - 24, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 24, this.surferY + this.boardImages[1].getHeight() / 2 - 24, 3);
									break;
								case 3:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 36, this.surferY + this.boardImages[1].getHeight() / 2 - 36, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 36, this.surferY + this.boardImages[1].getHeight() / 2 - 36, 3);
									break;
								case 4:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 48, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 10, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 48, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 10, 3);
									break;
								case 5:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 60, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 30, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 60, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 30, 3);
									break;
								case 6:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 72, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 50, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 72, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 50, 3);
									break;
								case 7:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 84, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 70, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 84, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 70, 3);
									break;
								case 8:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 96, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 90, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 96, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 90, 3);
									break;
								case 9:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 108, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 110, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 108, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 110, 3);
									break;
								case 10:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 130, 3);
									graphics.drawImage(this.riderImages[6], this.surferX + this.boardImages[0].getWidth() / 2 - 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 130, 3);
									break;
								case 11:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 160, 3);
									break;
								case 12:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 200, 3);
									break;
								case 13:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 220, 3);
									break;
								case 14:
									graphics.drawImage(this.boardImages[22], this.surferX + this.boardImages[0].getWidth() / 2 + 120, this.surferY + this.boardImages[1].getHeight() / 2 - 36 + 260, 3);
									break;
								default:
									break;
							}

							// After step 14 the return wave sweeps from the left at 24 pixels per
							// frame, so from 0 it reaches 600 after 25 frames.
							if (this.crashFrame < 14) {
								++this.crashFrame;
							} else {
								this.returnWaveX += 24;
								if (this.returnWaveX < 600) {
									if (this.frame % 2 == 0) {
										graphics.drawImage(this.waveImages[0], this.returnWaveX, 90 + this.seaOffset, 24);
									} else {
										graphics.drawImage(this.waveImages[1], this.returnWaveX, 90 + this.seaOffset, 24);
									}
								} else {
									// The sweep finishes the crash: the game ends with no lives
									// left, otherwise the level restarts at its start.
									this.returnWaveX = 0;
									if (this.lives == 0) {
										this.endLevel();
									} else {
										this.resetLevel();
									}
								}
							}
							break;
						default:
							break;
					}

					// The chasing wave is hidden during the crash, where the return wave takes its
					// place.
					if (this.pose != 22) {
						if (this.frame % 2 == 0) {
							graphics.drawImage(this.waveImages[0], this.waveX, 90 + this.seaOffset, 24);
						} else {
							graphics.drawImage(this.waveImages[1], this.waveX, 90 + this.seaOffset, 24);
						}
					}

					// The wave chases the surfer; once it reaches him it rolls on past
					if (this.waveX - this.waveImages[0].getWidth() < this.screenWidth) {
						// While behind the surfer, the wave gains 8 minus speed per frame, or 9
						// minus speed at level 3. At speed 6 it gains 2 pixels, at 8 it holds, at
						// 10 it falls back 2, so keeping speed up keeps the wave away.
						if (this.waveX < this.surferX + 40) {
							switch (this.level) {
								case 1:
									this.waveX += 8 - this.speed;
									break;
								case 2:
									this.waveX += 8 - this.speed;
									break;
								case 3:
									this.waveX += 9 - this.speed;
									break;
								default:
									break;
							}

							this.waveDistance += 8;
						} else {
							// Once the wave reaches 40 pixels past surferX it rolls on at 12 per
							// frame and forces steerState 8, which sinks the surfer and locks out
							// steering.
							this.waveX += 12;
							this.waveDistance += 12;
							this.steerState = 8;
							// When the wave is 450 pixels past the surfer the run is over without
							// waiting for the return wave.
							if (this.waveX > this.surferX + 450) {
								if (this.lives == 0) {
									this.endLevel();
								} else {
									this.resetLevel();
								}
							}
						}
					}

					// The near layer is drawn after the surfer and wave so it overlaps them; it
					// scrolls fastest.
					for (i = 0; i < 3; ++i) {
						if (0 - this.nearScroll + i * this.nearLayerImage.getWidth() + this.nearLayerImage.getWidth() < 0) {
							this.nearScroll -= this.nearLayerImage.getWidth();
						}

						if (0 - this.nearScroll + i * this.nearLayerImage.getWidth() + this.nearLayerImage.getWidth() >= 0 && 0 - this.nearScroll + i * this.nearLayerImage.getWidth() < 240) {
							graphics.drawImage(this.nearLayerImage, 0 - this.nearScroll + i * this.nearLayerImage.getWidth(), 165 + this.seaOffset, 20);
						}
					}

					// Build up jump power while riding a pose on the water
					if (this.jumpPower < 200 && this.jumpPhase == 0) {
						// Pose 5 is outside the else-if chain and adds 10; poses 4 to 1 add 5, 3,
						// 2 and 1. Pose 0 and the down-tilted poses add nothing.
						if (this.pose == 5) {
							this.jumpPower += 10;
						}

						if (this.pose == 4) {
							this.jumpPower += 5;
						} else if (this.pose == 3) {
							this.jumpPower += 3;
						} else if (this.pose == 2) {
							this.jumpPower += 2;
						} else if (this.pose == 1) {
							this.jumpPower += 1;
						}
					}

					// Surfer sank below the water: lose a life after a short delay
					if (this.jumpPhase == 0 && this.surferY > 175) {
						// For 20 frames the surfer can still recover. At 20 a life is taken and
						// the banner shown; from 21 to 70 he is parked at y 900, which keeps this
						// branch active, and after 70 the return wave sweeps and the level resets
						// or ends.
						if (this.drownTimer < 20) {
							++this.drownTimer;
						} else {
							if (this.drownTimer == 20) {
								--this.lives;
								this.showLifeLost = true;
							}

							this.surferDown = true;
							if (this.drownTimer > 70) {
								this.returnWaveX += 24;
								if (this.returnWaveX < 600) {
									if (this.frame % 2 == 0) {
										graphics.drawImage(this.waveImages[0], this.returnWaveX, 90 + this.seaOffset, 24);
									} else {
										graphics.drawImage(this.waveImages[1], this.returnWaveX, 90 + this.seaOffset, 24);
									}
								} else {
									this.returnWaveX = 0;
									if (this.lives == 0) {
										this.endLevel();
									} else {
										this.resetLevel();
									}
								}
							} else {
								this.surferY = 900;
								++this.drownTimer;
							}
						}
					} else {
						// Any frame above y 175 or in a jump clears the sink timer.
						this.drownTimer = 0;
					}

					switch (this.playState) {
						case 1:
							// On the water, up-tilted poses 1 to 5 raise the board by 4 to 12
							// pixels per frame until it lifts clear and a jump starts; down-tilted
							// poses 17 to 21 push it 12 to 4 pixels deeper, towards the sinking
							// limit.
							switch (this.airborne) {
								case 0:
									switch (this.pose) {
										case 1:
											this.surferY -= 4;
											break;
										case 2:
											this.surferY -= 6;
											break;
										case 3:
											this.surferY -= 8;
											break;
										case 4:
											this.surferY -= 10;
											break;
										case 5:
											this.surferY -= 12;
											break;
										case 17:
											this.surferY += 12;
											break;
										case 18:
											this.surferY += 10;
											break;
										case 19:
											this.surferY += 8;
											break;
										case 20:
											this.surferY += 6;
											break;
										case 21:
											this.surferY += 4;
											break;
										default:
											break;
									}
									break;
								case 1:
									switch (this.jumpPhase) {
										case 1:
											// The climb goes in steps of 8 while another step
											// stays below jumpHeight. With jumpPower 24 in pose 3
											// the target is 64, so it stops after 7 steps at 56.
											// Above y 50 the surfer rises; otherwise seaOffset
											// grows and the scenery drops.
											if (this.jumpClimb + 8 < this.jumpHeight) {
												if (this.surferY < this.waterLine - 40) {
													this.surferY -= 8;
												} else {
													this.seaOffset += 8;
												}

												this.jumpClimb += 8;
											} else {
												this.jumpPhase = 2;
											}
											break;
										case 2:
											// Phase 2 brings the sea back by 12 per frame, so 56
											// takes five frames (44, 32, 20, 8, then 0) before the
											// fall starts.
											if (this.seaOffset - 12 > 0) {
												this.seaOffset -= 12;
											} else {
												this.seaOffset = 0;
												this.jumpPhase = 3;
											}
											break;
										case 3:
											this.surferY += 12;
											break;
										default:
											break;
									}

									// Every third frame in a jump adds 1 speed, up to 10.
									if (this.jumpPhase > 0 && this.frame % 3 == 0 && this.speed < 10) {
										++this.speed;
									}
									break;
								default:
									break;
							}

							// Distance grows by the current speed every frame of play, including
							// while crashed or sinking.
							this.distance += this.speed;
							switch (this.steerState) {
								// steerState 4 turns the pose down through the frame numbers. On
								// the water it only moves within 1–5 and 18–21, and pose 0 wraps
								// to 21; so from 0 the board tips to 21, 20, 19, 18 and stops at
								// 17. In the air every pose is reachable.
								case 4:
									if (this.pose != 22) {
										switch (this.airborne) {
											case 0:
												if (this.pose != 0) {
													if (this.pose > 0 && this.pose <= 5) {
														--this.pose;
													} else if (this.pose > 17 && this.pose <= 21) {
														--this.pose;
													}
												} else {
													this.pose = 21;
												}
												break;
											case 1:
												if (this.pose > 0) {
													--this.pose;
												} else {
													this.pose = 21;
												}
												break;
											default:
												break;
										}
									}

									// Holding a steering key scores 300 every 22 frames: spinTicks
									// counts up to 21 and the next frame pays out and starts
									// again.
									if (this.spinTicks > 20) {
										this.spinTicks = 0;
										this.score += 300;
										this.showPoints = true;
										this.pointsType = 0;
									} else {
										++this.spinTicks;
									}
									break;
								case 6:
									if (this.pose != 22) {
										switch (this.airborne) {
											case 0:
												// steerState 6 turns the other way: on the water
												// poses 0 to 4 climb to 5, 21 wraps to 0, and 17 to
												// 20 rise to 21. In the air poses run up to 21 and
												// wrap to 0.
												if (this.pose >= 0 && this.pose < 5) {
													++this.pose;
												} else if (this.pose == 21) {
													this.pose = 0;
												}

												if (this.pose >= 17 && this.pose < 21) {
													++this.pose;
												}
												break;
											case 1:
												if (this.pose < 21) {
													++this.pose;
												} else {
													this.pose = 0;
												}
												break;
											default:
												break;
										}
									}

									if (this.spinTicks > 20) {
										this.spinTicks = 0;
										this.score += 300;
										this.showPoints = true;
										this.pointsType = 0;
									} else {
										++this.spinTicks;
									}
									break;
								case 8:
									// After the wave passes, the sea settles back first and then
									// the board sinks 24 pixels per frame until the sinking branch
									// takes over.
									if (this.seaOffset - 12 > 0) {
										this.seaOffset -= 12;
									} else {
										this.surferY += 24;
									}
									break;
								default:
									break;
							}

							// jumpPower drains by 3 every second frame but never falls to 3 or
							// below through this step.
							if (this.frame % 2 == 0 && this.jumpPower > 3) {
								this.jumpPower -= 3;
							}

							// Every 8 frames speed eases back towards 6 and one nitro unit burns
							// off.
							if (this.frame % 8 == 0) {
								if (this.speed > 6) {
									--this.speed;
								}

								if (this.nitro > 0) {
									--this.nitro;
								}
							}

							// Each layer scrolls faster than the one behind it, by 4 pixels per
							// frame at speed 6 for example, which gives the depth effect.
							this.farScroll += this.speed;
							this.midScroll += this.speed + 4;
							this.nearScroll += this.speed + 8;
							break;
						default:
							break;
					}

					// The popup follows the surfer for 10 frames, then clears; a new award during
					// those frames changes the digits without restarting the count.
					if (this.showPoints) {
						if (this.pointsTimer < 10) {
							++this.pointsTimer;
							if (this.pointsType == 1) {
								graphics.drawImage(this.plusImage, this.surferX + 10, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[1], this.surferX + 22, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[5], this.surferX + 34, this.surferY - 45, 20);
							} else if (this.pointsType == 2) {
								graphics.drawImage(this.plusImage, this.surferX + 10, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[7], this.surferX + 22, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[5], this.surferX + 34, this.surferY - 45, 20);
							} else {
								graphics.drawImage(this.plusImage, this.surferX + 10, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[3], this.surferX + 22, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[0], this.surferX + 34, this.surferY - 45, 20);
								graphics.drawImage(this.pointDigits[0], this.surferX + 46, this.surferY - 45, 20);
							}
						} else {
							this.pointsTimer = 0;
							this.showPoints = false;
						}
					}

					// Pickups are processed and drawn before the panels, so the panels cover them.
					this.updatePickups(graphics);
					// Anchor 36 is BOTTOM|LEFT, so the panel sits just above screenHeight.
					graphics.drawImage(this.panelImage, 0, this.midlet.screenHeight, 36);
					if (this.lives >= 0) {
						graphics.drawImage(this.digitImages[10], 70, this.midlet.screenHeight, 36);
						graphics.drawImage(this.digitImages[this.lives], 80, this.midlet.screenHeight, 36);
					}

					// Speed display
					if (this.speed / 10 == 0) {
						// Speed is shown with an extra trailing zero: speed 6 reads 60, and speed
						// 13 takes the other branch and reads 1, 3, 0.
						graphics.drawImage(this.digitImages[this.speed], 6, this.screenHeight, 36);
						graphics.drawImage(this.digitImages[0], 16, this.screenHeight, 36);
					} else {
						graphics.drawImage(this.digitImages[this.speed / 10], 6, this.screenHeight, 36);
						graphics.drawImage(this.digitImages[this.speed - this.speed / 10 * 10], 16, this.screenHeight, 36);
						graphics.drawImage(this.digitImages[0], 26, this.screenHeight, 36);
					}

					this.drawScore(graphics);
					graphics.drawImage(this.topPanelImage, 0, 0, 20);
					// The clip limits the progress markers to the bar in the top panel.
					graphics.setClip(7, 5, 165, 11);
					// The man marker moves 160 pixels across the whole track: at distance 5000 of
					// 10000 it sits at 7 + 80 = 87.
					graphics.drawImage(this.progressManImage, 7 + this.distance * 160 / this.trackLength, 8, 20);
					// The wave marker adds the wave's own screen position, scaled the same way, to
					// the distance it has covered.
					graphics.drawImage(this.progressWaveImage, 7 + this.waveDistance * 160 / this.trackLength + this.waveX * 160 / this.trackLength, 5, 24);
					graphics.setClip(0, 0, this.midlet.screenWidth, this.midlet.screenHeight + 30);
					graphics.drawImage(this.nitroBarImage, this.midlet.screenWidth, 21, 24);

					// One 8-pixel unit per nitro point, starting 88 pixels from the right edge:
					// with nitro 5 they sit at offsets 88, 80, 72, 64 and 56.
					for (i = 1; i <= this.nitro; ++i) {
						graphics.drawImage(this.nitroUnitImage, this.midlet.screenWidth - 96 + (i << 3), 25, 20);
					}

					// Game over text
					if (this.lives == 0) {
						graphics.drawImage(this.gameOverImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
					}
					break;
				// Game over: the display goes back to the menu canvas with Surfing.state 16.
				case 4:
					graphics.setColor(0);
					graphics.fillRect(0, 0, 240, 320);
					Surfing.state = 16;
					this.midlet.display.setCurrent(this.midlet.menuCanvas);
					break;
				// Quit from play: the menu canvas is shown with Surfing.state 15 and screenMode 0.
				case 5:
					graphics.setColor(0);
					graphics.fillRect(0, 0, 240, 320);
					Surfing.state = 15;
					this.midlet.menuCanvas.screenMode = 0;
					this.midlet.display.setCurrent(this.midlet.menuCanvas);
					break;
				// The loading message is drawn before the slow reload in the same frame; lives are
				// reset here because resetLevel keeps them.
				case 20:
					graphics.setColor(255, 255, 255);
					graphics.drawString("LOADING...", this.midlet.screenWidth / 2, this.screenHeight / 2 - 15, 17);
					this.freeMemory();
					this.loadImages();
					this.lives = 3;
					this.resetLevel();
					this.gameState = 0;
					break;
				default:
					break;
			}

			// Runs after every unpaused frame, whatever the game state.
			this.advanceLevel(graphics);
			// The banner is skipped when the last life is gone, where the game over image is shown
			// instead.
			if (this.showLifeLost && this.lives != 0) {
				if (this.lifeLostTimer < 50) {
					++this.lifeLostTimer;
					this.drawLifeLost(graphics);
				} else {
					this.lifeLostTimer = 0;
					this.showLifeLost = false;
				}
			}
		} else {
			// Only a band across the middle is redrawn, with the PAUSED text on it.
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, this.screenHeight / 2 - 15, this.screenWidth, 30);
			graphics.setColor(255, 255, 255);
			graphics.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 15 + 8, 17);
		}

		// Blanks everything below the play area, then a fixed 240 by 50 strip at y 320.
		graphics.setColor(0);
		graphics.fillRect(0, this.midlet.screenHeight, this.midlet.screenWidth, this.midlet.screenHeight + 30);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 320, 240, 50);
	}

	/**
	 * Draws the life-lost image centred with the remaining lives beside it; 0 to 9 use one digit,
	 * 10 and up use two.
	 */
	private void drawLifeLost(Graphics graphics) {
		graphics.drawImage(this.lifeOverImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
		if (this.lives >= 0 && this.lives < 10) {
			graphics.drawImage(this.digitImages[10], this.midlet.screenWidth / 2 - 5 + 15, this.midlet.screenHeight / 2 + 22, 3);
			graphics.drawImage(this.digitImages[this.lives], this.midlet.screenWidth / 2 + 5 + 15, this.midlet.screenHeight / 2 + 22, 3);
		} else if (this.lives >= 10) {
			graphics.drawImage(this.digitImages[10], this.midlet.screenWidth / 2 - 5 + 15, this.midlet.screenHeight / 2 + 22, 3);
			graphics.drawImage(this.digitImages[this.lives / 10], this.midlet.screenWidth / 2 + 5 + 15, this.midlet.screenHeight / 2 + 22, 3);
			graphics.drawImage(this.digitImages[this.lives - this.lives / 10 * 10], this.midlet.screenWidth / 2 + 15 + 15, this.midlet.screenHeight / 2 + 22, 3);
		}

	}

	/**
	 * Draws the score right-aligned ending at x 166, one glyph per decimal digit. For 1234:
	 * 1234/1000 = 1, (1234 - 1000)/100 = 2, (1234 - 1200)/10 = 3, 1234 - 1230 = 4. Scores of six
	 * digits or more draw nothing.
	 */
	private void drawScore(Graphics graphics) {
		String text = String.valueOf(this.score);
		switch (text.length()) {
			case 1:
				graphics.drawImage(this.digitImages[this.score], 166, this.screenHeight, 36);
				return;
			case 2:
				graphics.drawImage(this.digitImages[this.score / 10], 156, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[this.score - this.score / 10 * 10], 166, this.screenHeight, 36);
				return;
			case 3:
				graphics.drawImage(this.digitImages[this.score / 100], 146, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 100 * 100) / 10], 156, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[this.score - this.score / 10 * 10], 166, this.screenHeight, 36);
				return;
			case 4:
				graphics.drawImage(this.digitImages[this.score / 1000], 136, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 1000 * 1000) / 100], 146, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 100 * 100) / 10], 156, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[this.score - this.score / 10 * 10], 166, this.screenHeight, 36);
				return;
			case 5:
				graphics.drawImage(this.digitImages[this.score / 10000], 126, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 10000 * 10000) / 1000], 136, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 1000 * 1000) / 100], 146, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[(this.score - this.score / 100 * 100) / 10], 156, this.screenHeight, 36);
				graphics.drawImage(this.digitImages[this.score - this.score / 10 * 10], 166, this.screenHeight, 36);
				break;
			default:
				break;
		}
	}

	/**
	 * Key handling only changes state; paint applies it on its next frames.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
			case -7:
			// Pause toggles only during play in state 0, and repaints so the PAUSED band appears
			// at once.
			case KEY_POUND:
				switch (this.gameState) {
					case 0:
						if (this.playState == 1) {
							this.paused = !this.paused;
							this.repaint();
						}
						break;
					default:
						break;
				}
				break;
			case -6:
			case KEY_STAR:
				// Leaving the game needs an unpaused game in play; paint then returns to the menu
				// through state 5.
				if (!this.paused) {
					switch (this.gameState) {
						case 0:
							if (this.playState == 1) {
								this.gameState = 5;
							}
							break;
						default:
							break;
					}
				}
				break;
			case -5:
			case KEY_NUM5:
				return;
			case -4:
			case KEY_NUM6:
				// Steering is ignored while paused, during the level-end scene, or once steerState
				// is 8 after the wave has passed.
				if (!this.paused && !this.levelFinished) {
					switch (this.playState) {
						case 1:
							if (this.steerState != 8) {
								this.steerState = 4;
							}
							break;
						default:
							break;
					}
				}
				break;
			case -3:
			case KEY_NUM4:
				if (!this.paused && !this.levelFinished) {
					switch (this.playState) {
						case 1:
							if (this.steerState != 8) {
								this.steerState = 6;
							}
							break;
						default:
							break;
					}
				}
				break;
			case -2:
			case KEY_NUM8:
				return;
			case -1:
			case KEY_NUM2:
				return;
			case KEY_NUM0:
				return;
			case KEY_NUM1:
				return;
			case KEY_NUM3:
				return;
			default:
				break;
		}
	}

	/**
	 * Releasing a steering key stops the rotation unless the wave has locked steerState at 8, and
	 * always restarts the spin bonus count.
	 */
	public final void keyReleased(int keyCode) {
		switch (keyCode) {
			case -4:
			case KEY_NUM6:
				if (!this.paused) {
					switch (this.playState) {
						case 1:
							if (this.steerState != 8) {
								this.steerState = 0;
							}
							break;
						default:
							break;
					}
				}

				this.spinTicks = 0;
				return;
			case -3:
			case KEY_NUM4:
				if (!this.paused) {
					switch (this.playState) {
						case 1:
							if (this.steerState != 8) {
								this.steerState = 0;
							}
							break;
						default:
							break;
					}
				}

				this.spinTicks = 0;
				break;
			case -2:
			case KEY_NUM8:
				return;
			case -1:
			case KEY_NUM2:
				return;
			case KEY_NUM0:
				return;
			default:
				break;
		}
	}

	/**
	 * Hands control to state 4, which paint turns into the return to the menu.
	 */
	private void endLevel() {
		this.gameState = 4;
	}

	/**
	 * Restarts the current level from the start: clears every event slot, puts the surfer and wave
	 * back and zeroes motion, jump, crash, timer and bonus state. Lives, score and level are kept;
	 * the events pool must already exist, so loadImages has to run first.
	 */
	private void resetLevel() {
		for (int i = 0; i < this.events.length; ++i) {
			if (this.events[i] != null) {
				this.events[i] = null;
			}
		}

		this.waveDistance = 0;
		this.trackLength = 10000;
		this.surferX = this.screenWidth / 2 - 50;
		this.waveX = -this.screenWidth / 2;
		this.surferY = 100;
		this.pose = 0;
		this.steerState = 0;
		this.playState = 1;
		this.frame = 1;
		this.eventCounter = 0;
		this.jumpClimb = 0;
		this.airborne = 0;
		this.jumpPhase = 0;
		this.farScroll = 0;
		this.midScroll = 0;
		this.nearScroll = 0;
		this.seaOffset = 0;
		this.speed = 6;
		this.jumpHeight = 0;
		this.jumpPower = 24;
		this.crashFrame = 0;
		this.distance = 0;
		this.spawnDelay = 0;
		this.surferDown = false;
		this.lifeDeducted = false;
		this.spinTicks = 0;
		this.showPoints = false;
		this.pointsTimer = 0;
		this.pointsType = 0;
		this.levelEndTimer = 0;
		this.nitro = 0;
		this.bonusCounter = 0;
		this.showLifeLost = false;
		this.lifeLostTimer = 0;
	}

	/**
	 * Loads every image the game needs and allocates empty event and splash pools. An exception is
	 * printed and stops the loading, leaving the remaining images null.
	 */
	private void loadImages() {
		try {
			this.backgroundImage = Image.createImage("/bg.png");
			this.farLayerImage = Image.createImage("/bg1.png");
			this.midLayerImage = Image.createImage("/bg2.png");
			this.nearLayerImage = Image.createImage("/bg3.png");
			this.splashImage = Image.createImage("/water.png");
			this.topPanelImage = Image.createImage("/tpanel.png");
			this.progressManImage = Image.createImage("/dman.png");
			this.progressWaveImage = Image.createImage("/dwave.png");
			this.waveImages = new Image[2];
			this.boardImages = new Image[23];
			this.riderImages = new Image[7];
			this.sprayImages = new Image[4];
			this.sprayAltImages = new Image[4];
			this.rockImages = new Image[7];
			this.digitImages = new Image[12];
			this.events = new GameEvent[100];
			this.splashes = new Position[50];
			this.pointDigits = new Image[10];
			this.smokeImages = new Image[6];

			for (int i = 0; i < this.smokeImages.length; ++i) {
				this.smokeImages[i] = ImageLoader.loadImage(new StringBuffer("/bonus/smoke").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.waveImages.length; ++i) {
				this.waveImages[i] = Image.createImage(new StringBuffer("/wave").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.boardImages.length; ++i) {
				this.boardImages[i] = Image.createImage(new StringBuffer("/b").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.riderImages.length; ++i) {
				this.riderImages[i] = Image.createImage(new StringBuffer("/man").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.sprayImages.length; ++i) {
				this.sprayImages[i] = Image.createImage(new StringBuffer("/water1").append(i).append(".png").toString());
				this.sprayAltImages[i] = Image.createImage(new StringBuffer("/water2").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.rockImages.length; ++i) {
				this.rockImages[i] = ImageLoader.loadImage(new StringBuffer("/r").append(i).append(".png").toString());
			}

			for (int i = 0; i < this.digitImages.length; ++i) {
				this.digitImages[i] = ImageLoader.loadImage(new StringBuffer("/nos/").append(i).append(".png").toString());
			}

			ImageLoader.loadImage("/life.png");
			this.bonusGoldImage = ImageLoader.loadImage("/bonus_gold.png");
			this.supermanImage = ImageLoader.loadImage("/bonus/superman.png");
			this.panelImage = ImageLoader.loadImage("/panelbg.png");
			this.nitroBarImage = ImageLoader.loadImage("/nitro_bar0.png");
			this.nitroUnitImage = ImageLoader.loadImage("/nitro_bar1.png");
			this.extraLifeImage = ImageLoader.loadImage("/extra_life.png");
			this.girlImage = ImageLoader.loadImage("/girl.png");

			for (int i = 0; i < this.pointDigits.length; ++i) {
				this.pointDigits[i] = ImageLoader.loadImage(new StringBuffer("/points/").append(i).append(".png").toString());
			}

			this.plusImage = ImageLoader.loadImage("/points/+.png");
			this.wakeImage = ImageLoader.loadImage("/wake.png");
			this.gameOverImage = ImageLoader.loadImage("/gameover.png");
			this.lifeOverImage = ImageLoader.loadImage("/life_over.png");
		} catch (Exception e) {
			System.out.println(new StringBuffer("Error in image loading").append(e).toString());
		}

	}

	/**
	 * Drops all images and both pools so their memory can be reclaimed; paint in state 0 needs
	 * loadImages to run again before it can draw.
	 */
	final void releaseImages() {
		this.backgroundImage = null;
		this.farLayerImage = null;
		this.midLayerImage = null;
		this.nearLayerImage = null;
		this.waveImages = null;
		this.topPanelImage = null;
		this.progressManImage = null;
		this.progressWaveImage = null;
		this.boardImages = null;
		this.riderImages = null;
		this.sprayImages = null;
		this.sprayAltImages = null;
		this.splashImage = null;
		this.events = null;
		this.rockImages = null;
		this.digitImages = null;
		this.splashes = null;
		this.pointDigits = null;
		this.bonusGoldImage = null;
		this.supermanImage = null;
		this.panelImage = null;
		this.nitroBarImage = null;
		this.nitroUnitImage = null;
		this.extraLifeImage = null;
		this.girlImage = null;
		this.plusImage = null;
		this.wakeImage = null;
		this.smokeImages = null;
		this.gameOverImage = null;
		this.lifeOverImage = null;
	}

	// Puts a new event into the first free slot
	private void spawnEvent() {
		// When all 100 slots are taken, no event is spawned this time.
		for (int i = 0; i < this.events.length; ++i) {
			if (this.events[i] == null) {
				this.events[i] = new GameEvent(this, 200, 155);
				break;
			}
		}

	}

	/**
	 * Applies the effects of each event's hit flags, then frees or draws the event. A small hit
	 * crashes the surfer, a medium hit adds speed, 15 points and 5 nitro, a large hit adds 75
	 * points, and a special hit adds a life only while lives are below 3.
	 */
	private void updatePickups(Graphics graphics) {
		for (int i = 0; i < this.events.length; ++i) {
			if (this.events[i] != null) {
				if (this.events[i].hitSmall) {
					this.pose = 22;
				}

				if (this.events[i].hitMedium) {
					this.speed += 5;
					this.score += 15;
					this.nitro += 5;
					this.showPoints = true;
					this.pointsType = 1;
				}

				if (this.events[i].hitLarge) {
					this.score += 75;
					this.showPoints = true;
					this.pointsType = 2;
				}

				if (this.events[i].hitSpecial && this.lives < 3) {
					++this.lives;
				}

				// Events of type 7, 8 or 9 are freed only after a large hit or once they have
				// moved 100 pixels past the right edge, so other hit flags on them are applied
				// again on every frame they stay set.
				if (GameEvent.getType(this.events[i]) == 7 || GameEvent.getType(this.events[i]) == 8 || GameEvent.getType(this.events[i]) == 9) {
					if (this.events[i].posX + this.events[i].travel > this.midlet.screenWidth + 100 || this.events[i].hitLarge) {
						this.events[i] = null;
						System.out.println("superman gone");
						continue;
					}

					this.events[i].paint(graphics);
					continue;
				}

				// All other events are freed once they scroll 100 pixels off the left edge or on
				// any hit, so each of their effects is applied once.
				if (this.events[i].posX < -100 || this.events[i].hitSmall || this.events[i].hitMedium || this.events[i].hitLarge || this.events[i].hitSpecial) {
					this.events[i] = null;
					System.gc();
					continue;
				}

				this.events[i].paint(graphics);
			}
		}

	}

	/**
	 * Past distance 10000 the level ends. At level 3 the first such frame sets level to 2; the
	 * following frames then play the end scene, and the increment brings it back to 3.
	 */
	private void advanceLevel(Graphics graphics) {
		if (this.distance > 10000) {
			if (this.level == 3) {
				this.level = 2;
				return;
			}

			// For 100 frames the surfer is held at x 40 in pose 0 and the girl image is drawn in
			// the bottom-right corner while steering is blocked.
			if (this.levelEndTimer < 100) {
				this.levelFinished = true;
				this.surferDown = false;
				this.surferX = 40;
				this.pose = 0;
				this.surferY = 100;
				graphics.drawImage(this.girlImage, this.midlet.screenWidth, this.midlet.screenHeight, 40);
				++this.levelEndTimer;
				return;
			}

			// Then the next level starts with three lives and a fresh track.
			this.levelFinished = false;
			this.surferX = this.screenWidth / 2 - 50;
			this.pose = 0;
			this.surferY = 100;
			++this.level;
			this.lives = 3;
			this.resetLevel();
			this.levelEndTimer = 0;
		}

	}

	/**
	 * Uses the first free slot; when all 50 are taken the new wake point is dropped.
	 */
	private void addSplash(int x, int y) {
		for (int i = 0; i < this.splashes.length; ++i) {
			if (this.splashes[i] == null) {
				this.splashes[i] = new Position(this, x, y);
				break;
			}
		}

	}

	/**
	 * Moves each wake point left and frees it once it is more than 100 pixels off screen. If
	 * surferX is 70 at speed 6, a point moves 10 pixels per frame and is drawn until x -110, then
	 * freed on the next frame.
	 */
	private void drawSplashes(Graphics graphics) {
		for (int i = 0; i < this.splashes.length; ++i) {
			if (this.splashes[i] != null) {
				if (this.splashes[i].x < -100) {
					this.splashes[i] = null;
				} else {
					// Wake points move at speed + 4, the same rate as the middle layer, so they
					// stay fixed on the water.
					this.splashes[i].x -= this.splashes[i].canvas.speed + 4;
					// During a climb the points move down 8 pixels per frame with the sinking sea,
					// and while the sea settles they move back up.
					switch (this.splashes[i].canvas.jumpPhase) {
						case 1:
							this.splashes[i].y += 8;
							break;
						case 2:
							this.splashes[i].y -= 8;
							break;
						default:
							break;
					}

					graphics.drawImage(this.splashes[i].canvas.wakeImage, this.splashes[i].x - 10, this.splashes[i].y, 20);
				}
			}
		}

	}
}
