/*
 * Runs a swap-the-pieces picture puzzle with a timer and trophies. onCreate reads the difficulty
 * (a piece count) and image name from the intent, loads the art and sounds, then calls
 * restartPuzzle. restartPuzzle cuts the image into a square grid of PuzzlePiece objects, shuffles
 * them and lays them out, and the list order is the board order. The inner PuzzleScreen reads
 * touches each frame: navigation icons first, then a tap to start in Ready, or drag-and-drop swaps
 * in Running while a timer arrow moves down. All of this state lives in the activity's fields:
 * state, pixmapList, activePiece, swapPiece, arrowY and intDifficulty. When every piece sits at
 * its own index, the state becomes GameOver and a trophy is chosen by how far the arrow got.
 */
package com.jg.spongeminds.halloweencoloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.jg.spongeminds.framework.Game;
import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Input;
import com.jg.spongeminds.framework.Music;
import com.jg.spongeminds.framework.Pixmap;
import com.jg.spongeminds.framework.Screen;
import com.jg.spongeminds.framework.Sound;
import com.jg.spongeminds.framework.impl.AndroidGame;
import com.jg.spongeminds.framework.impl.AndroidPixmap;
import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.InternetConnectionObserver;
import com.jg.toolbox.RunConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleActivity extends AndroidGame {

	private static final String TAG = "PuzzleActivity";
	
	/**
	 * Each difficulty is a piece count and a perfect square, so its square root gives the pieces
	 * per row: 2, 3, 4 or 5.
	 */
	public static final int EASY = 4;
	public static final int MEDIUM = 9;
	public static final int HARD = 16;
	public static final int EXPERT = 25;
			
	/**
	 * Pixel positions on the game's drawing surface: the puzzle square starts at
	 * XPOS_PUZZLE/YPOS_PUZZLE, and the timer column starts at XPOS_TIMER_IMAGES.
	 */
	static final int XPOS_PUZZLE = 250;
	static final int XPOS_PUZZLE_BACKGROUND = 240;
	static final int XPOS_TROPHY = 1050;
	static final int XPOS_TIMER_IMAGES = 1120;
	static final int XPOS_TIMER_ARROW = 1116;
	static final int YPOS_PUZZLE = 10;
	
	static final int YPOS_HOME = 0;
	static final int XPOS_ICONS = 0;
	static final int YPOS_CHEETAH = 0;
	/**
	 * The timer column is split into 160 px bands starting at these Y values, and arrowY is
	 * compared against them to choose the shaded bands and the trophy.
	 */
	static final int YPOS_RABBIT = 160;
	static final int YPOS_SQUIRREL = 320;
	static final int YPOS_BUTTERFLY = 480;
	static final int YPOS_TURTLE = 640;
	static final int YPOS_RESTART = 400;
	static final int YPOS_NEW_PUZZLE = 600;
	static final int YPOS_DIFFICULTY = 200;
		
	/**
	 * The arrow moves this many pixels per unit of deltaTime; if deltaTime is in seconds, crossing
	 * one 160 px band takes about 8.9 s.
	 */
	static final int ARROW_INCREMENT = 18;
	static final int TIMER_IMAGES_SIZE = 160;
	/**
	 * Side of the square touch area for the puzzle, measured from XPOS_PUZZLE/YPOS_PUZZLE.
	 */
	static final int IMAGESIZE = 780;
		
	GameState state = GameState.Ready;
	public Graphics g;
	
	Pixmap image;
	Pixmap background;
	Pixmap timeCheetah;
	Pixmap timeRabbit;
	Pixmap timeSquirrel;
	Pixmap timeButterfly;
	Pixmap timeTurtle;
	Pixmap trophyCheetah;
	Pixmap trophyRabbit;
	Pixmap trophySquirrel;
	Pixmap trophyButterfly;
	Pixmap trophyTurtle;
	Pixmap timeArrow;
	
	Pixmap puzzle_start;
	Pixmap home;
	Pixmap restart;
	Pixmap newPuzzle;
	Pixmap difficulty_4;
	Pixmap difficulty_9;
	Pixmap difficulty_16;
	Pixmap difficulty_25;
	
	Sound click;
	Sound puzzle_complete;
	Sound shuffle;
	Music music;
		
	int intDifficulty;
	String strImage = "";
	/**
	 * Pieces per row and column, set by restartPuzzle.
	 */
	int mod;
	int[] coords;
	
	/**
	 * Index i is board slot i in row-major order; a piece is in place when its pieceNumber equals
	 * its index.
	 */
	List<PuzzlePiece> pixmapList = new ArrayList<PuzzleActivity.PuzzlePiece>();
	
	/**
	 * activePiece is the piece under the finger; swapPiece is the piece it would trade places with
	 * on release, previewed in activePiece's slot.
	 */
	PuzzlePiece activePiece;
	PuzzlePiece swapPiece;
		
	public int pieceSize;
	public float arrowY;
		
	public PuzzleActivity() {
		super(1280, 800, false);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g = getGraphics();
                        
        Bundle extras = getIntent().getExtras(); 
        // Difficulty falls back to EASY when the extra is absent; an empty image name ends the
        // activity before any asset loads.
        intDifficulty = extras.getInt("difficulty", EASY);
        strImage = extras.getString("image");
        
        if (strImage.equals("")) {
        	finish();
        	return;
        }
                                
        image = g.newPixmap("puzzle_" + strImage + ".jpg", Graphics.PixmapFormat.RGB565);
        timeCheetah = g.newPixmap("timer_0.png", Graphics.PixmapFormat.RGB565);
        timeRabbit = g.newPixmap("timer_1.png", Graphics.PixmapFormat.RGB565);
        timeSquirrel = g.newPixmap("timer_2.png", Graphics.PixmapFormat.RGB565);
        timeButterfly = g.newPixmap("timer_3.png", Graphics.PixmapFormat.RGB565);
        timeTurtle = g.newPixmap("timer_4.png", Graphics.PixmapFormat.RGB565);
        trophyCheetah = g.newPixmap("trophy_0.png", Graphics.PixmapFormat.ARGB8888);
        trophyRabbit = g.newPixmap("trophy_1.png", Graphics.PixmapFormat.ARGB8888);
        trophySquirrel = g.newPixmap("trophy_2.png", Graphics.PixmapFormat.ARGB8888);
        trophyButterfly = g.newPixmap("trophy_3.png", Graphics.PixmapFormat.ARGB8888);
        trophyTurtle = g.newPixmap("trophy_4.png", Graphics.PixmapFormat.ARGB8888);
        home = g.newPixmap("puzzle_home.png", Graphics.PixmapFormat.ARGB8888);
        restart = g.newPixmap("puzzle_restart.png", Graphics.PixmapFormat.ARGB8888);
        newPuzzle = g.newPixmap("puzzle_select.png", Graphics.PixmapFormat.ARGB8888);
        puzzle_start = g.newPixmap("puzzle_start.png", Graphics.PixmapFormat.ARGB8888);
        difficulty_4 = g.newPixmap("difficulty_4.png", Graphics.PixmapFormat.ARGB8888);
        difficulty_9 = g.newPixmap("difficulty_9.png", Graphics.PixmapFormat.ARGB8888);
        difficulty_16 = g.newPixmap("difficulty_16.png", Graphics.PixmapFormat.ARGB8888);
        difficulty_25 = g.newPixmap("difficulty_25.png", Graphics.PixmapFormat.ARGB8888);
        timeArrow = g.newPixmap("time_arrow.png", Graphics.PixmapFormat.ARGB8888);
        click = getAudio().newSound("click.ogg");
        shuffle = getAudio().newSound("shuffle.ogg");
        // These four images share one completion sound; every other image uses a sound file named
        // after the image.
        if (strImage.equals("cute_witch") || strImage.equals("candy") || strImage.equals("hauntedhouse2") || strImage.equals("kids"))
        	 puzzle_complete = getAudio().newSound("puzzle_complete.ogg");
        else
        	puzzle_complete = getAudio().newSound(strImage + ".ogg");
        music = getAudio().newMusic("puzzle_music.ogg");
		// The track is started silently and paused at once, then set to half volume, so the later
		// music.play() in updateReady starts it audibly.
		music.setLooping(true);
		music.setVolume(0f);
		music.play();
		music.pause();
		music.setVolume(0.50f);
		
		background = g.newPixmap("puzzle_bg.jpg", Graphics.PixmapFormat.RGB565);
		
        // Must come after the image loads, because restartPuzzle sizes and cuts the pieces from
        // it.
        restartPuzzle();        
        // The puzzle is loaded: PuzzleMenu may hide its spinner when it comes back.
        RunConfig.SHOW_LOADING = false;
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanUp();
	}
	
	void setSoundForPuzzle() {
	}
	
	/**
	 * Cycles 4 → 9 → 16 → 25 → 4 and rebuilds the board at once, so any progress on the current
	 * board is lost.
	 */
	void onDifficultyClick() {
		
		switch (intDifficulty) {
		case EASY:
			intDifficulty = MEDIUM;
			break;
		case MEDIUM:
			intDifficulty = HARD;
			break;
		case HARD:
			intDifficulty = EXPERT;
			break;
		case EXPERT:
			intDifficulty = EASY;
			break;
		}
		// PuzzleMenu starts every puzzle at UserData.puzzle_difficulty, and UserData saves it.
		UserData.puzzle_difficulty = intDifficulty;
		restartPuzzle();
	}
	
	/**
	 * From Running the shuffle sound plays and the state stays Running; from GameOver the state
	 * goes back to Ready; the timer arrow restarts at the top in every case.
	 */
	public void restartPuzzle() {
		
		if (state == GameState.Running)
			shuffle.play(1.0f);
		else if (state == GameState.GameOver)
			state = GameState.Ready;
		arrowY = 0;
		
		pixmapList.clear();
					
		mod = (int) Math.sqrt(intDifficulty);
		
		// Both rows and columns use the image height, so the image is treated as square; for
		// example, a 780 px image at MEDIUM gives 780 / 3 = 260 px pieces, and the int cast drops
		// any fraction.
		pieceSize = (int) (image.getHeight() / Math.sqrt(intDifficulty));
			
		int xPos = 0;
		int yPos = 0;
		// Builds pieces in row-major order from image coordinates; with mod 3, i = 3 wraps to xPos
		// 0 and yPos = pieceSize.
		for (int i=0; i<intDifficulty; i++) {
			if (i>0 && i%mod == 0){
				yPos += pieceSize;
				xPos = 0;
			}
			
			pixmapList.add(new PuzzlePiece(i, xPos ,yPos));
			xPos += pieceSize;
		}
		
		// Shuffles again whenever the result is already solved, so play never starts complete; at
		// EASY one try in 24 is solved.
		do {
			Collections.shuffle(pixmapList);
		}while (isPuzzleComplete());

		// Gives each piece a screen slot from its list index, in row-major order offset by the
		// puzzle origin, so list order and board order match.
		int xPos2 = 0;
		int yPos2 = 0;
		for (PuzzlePiece piece : pixmapList) {
			piece.xPos = xPos2 + XPOS_PUZZLE;
			piece.yPos = yPos2 + YPOS_PUZZLE;
			
			xPos2 += pieceSize;
			
			// wrap to the next row after mod pieces
			if (xPos2 >= mod * pieceSize) {
				xPos2 = 0;
				yPos2 += pieceSize;
			}
		}
	}
	
	/**
	 * True only when every index matches the piece number stored at it.
	 */
	private boolean isPuzzleComplete() {
		
		for (int i=0; i<pixmapList.size(); i++) {
			if (i != pixmapList.get(i).pieceNumber)
				return false;
		}
		
		return true;
	}
	
	@Override
	public Screen getStartScreen() {
		return new PuzzleScreen(this);
	}	
	
	/**
	 * The test is strict on both sides and trims one pixel at the far edges, so for x = 250 and
	 * width 780 only event.x from 251 to 1028 counts.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if(event.x > x && event.x < x + width - 1 && 
                        event.y > y && event.y < y + height - 1) 
                return true;
        else
                return false;
	}
	
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
	    
		super.onWindowFocusChanged(hasFocus);
	    View decorView = getWindow().getDecorView(); 
	                                    
	    // While focused, the status and navigation bars are hidden in sticky immersive mode.
	    if (hasFocus) {
	    	decorView.setSystemUiVisibility(
	                 View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	    
		// Each focus change checks the shared flags: with no connection, and if the full-version
		// flag is off, the activity closes.
		if (!InternetConnectionObserver.CONNECTED) {
			if (!RunConfig.FULL_VERSION)		
				finish();
		}
	}
	
	/**
	 * The per-frame screen: update handles input and game logic, and present draws from the same
	 * outer fields.
	 */
	private class PuzzleScreen extends Screen {

		public PuzzleScreen(Game game) { 
			super(game);
		}

		@Override
		public void update(float deltaTime) {
		
			// The list is fetched once and handed to both the navigation handler and the state
			// handler, so both see every event.
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// key events are fetched only to clear them
			game.getInput().getKeyEvents();	
			
			// Navigation runs first and may finish the activity or rebuild the board; the same
			// events then still go to the state handler.
			updateNavigation(touchEvents);
			
			// In GameOver no input is handled here beyond the navigation icons.
			if(state == GameState.Ready) {
				updateReady(touchEvents);
				return;
			}
			if(state == GameState.Running) 
				updateRunning(touchEvents, deltaTime);
		}				
		
		private void updateReady(List<Input.TouchEvent> touchEvents) {
			// Only the first event of the frame is examined; a touch-down inside the puzzle square
			// starts play, the shuffle sound and the music.
			if(touchEvents.size() > 0) {
				Input.TouchEvent event = touchEvents.get(0);
				if(event.type == Input.TouchEvent.TOUCH_DOWN) {
					if(inBounds(event, XPOS_PUZZLE, YPOS_PUZZLE, IMAGESIZE, IMAGESIZE)) {
												
						state = GameState.Running;
						shuffle.play(1.0f);
						music.play();
					}
				}
			}
		}
		
		/**
		 * Any event outside the puzzle square drops the current drag without swapping; the arrow
		 * then advances once per frame.
		 */
		private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				
				if (inBounds(event, XPOS_PUZZLE, YPOS_PUZZLE, IMAGESIZE, IMAGESIZE))
					handlePuzzleTouchEvent(event);
				else {
					activePiece = null;
					swapPiece = null;
				}							
			}
			
			arrowY = arrowY + (deltaTime * ARROW_INCREMENT);
			// The arrow stops at the bottom of the screen, which leaves it in the last band.
			if (arrowY >= g.getHeight())
				arrowY = g.getHeight();
		}
		
		/**
		 * Hit areas here are fixed: home at (20, 20), restart centred vertically on YPOS_RESTART,
		 * and new puzzle at y 540.
		 */
		private void updateGameOver(List<Input.TouchEvent> touchEvents) {
			
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					if (inBounds(event, 20, 20, home.getWidth(), home.getHeight())) {
						Intent myIntent = new Intent((AndroidGame) game, MainActivity.class);
	            		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);			
					}
					if (inBounds(event, 20, YPOS_RESTART - (restart.getHeight()/2), restart.getWidth(), restart.getHeight())) {
						restartPuzzle();
					}					
					if (inBounds(event, 20, 540, newPuzzle.getWidth(), newPuzzle.getHeight())) {
						finish();
					}
				}
			}	
		}
		
		/**
		 * The first icon hit returns at once, so later events in the same frame are not checked
		 * for icons.
		 */
		private void updateNavigation(List<Input.TouchEvent> touchEvents) {
			
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					// Home reopens MainActivity with CLEAR_TOP and then closes this activity.
					if (inBounds(event, XPOS_ICONS, YPOS_HOME, home.getWidth(), home.getHeight())) {
						Intent myIntent = new Intent((AndroidGame) game, MainActivity.class);
	            		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
						finish();
						return;
					}
					// Restart only responds in GameOver, the only state where its icon is drawn.
					if (inBounds(event, XPOS_ICONS, YPOS_RESTART, restart.getWidth(), restart.getHeight())
							&& state == GameState.GameOver) {
						restartPuzzle();
						return;
					}
					if (inBounds(event, XPOS_ICONS, YPOS_NEW_PUZZLE, newPuzzle.getWidth(), newPuzzle.getHeight())) {
						finish();
						return;
					}
					// All four difficulty icons share one hit box, sized from difficulty_4.
					if (inBounds(event, XPOS_ICONS, YPOS_DIFFICULTY, difficulty_4.getWidth(), difficulty_4.getHeight())) {
						onDifficultyClick();
						return;
					}
				}
			}
		}
		
		/**
		 * A touch-down picks the first piece whose slot holds the finger and centres its drag
		 * image on the finger. A drag moves that image and looks for a target slot under the
		 * finger. A touch-up swaps the two pieces and then checks for a solved board.
		 */
		private void handlePuzzleTouchEvent(Input.TouchEvent event) {
			
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				
				// The click plays on every touch-down inside the puzzle area, even if no piece is
				// hit.
				click.play(1.0f);
				
				for (PuzzlePiece piece : pixmapList) {
					if (piece.inPieceBounds(event)) {
						activePiece = piece;
						activePiece.xDrag = event.x - (pieceSize/2);
						activePiece.yDrag = event.y - (pieceSize/2);
						
						return;
					}
				}
			}
			else if (event.type == Input.TouchEvent.TOUCH_DRAGGED && activePiece != null) {
					activePiece.xDrag = event.x - (pieceSize/2);
					activePiece.yDrag = event.y - (pieceSize/2);
										
					// While the finger is still over the active piece's own slot, no swap is
					// offered.
					if (activePiece.inPieceBounds(event)) {
						swapPiece = null;
						return;
					}
					
					// The current target is kept while the finger stays on its slot, which avoids
					// scanning the list again.
					if (swapPiece != null) {
						if (swapPiece.inPieceBounds(event))
							return;
						else
							swapPiece = null;
					}
					for (PuzzlePiece piece : pixmapList) {
						if (piece.inPieceBounds(event)) {
							
							swapPiece = piece;
							// The target is previewed in the active piece's slot, and xDrag/yDrag
							// also keep that slot for the swap on release.
							swapPiece.xDrag = activePiece.xPos;
							swapPiece.yDrag = activePiece.yPos;
													
							return;
						}	
					}
			}	
			else if (event.type == Input.TouchEvent.TOUCH_UP) {

				if (swapPiece != null) {
					// Swapping the list entries keeps list order equal to board order, which
					// isPuzzleComplete relies on.
					int pos1 = pixmapList.indexOf(activePiece);
					int pos2 = pixmapList.indexOf(swapPiece);
				
					Collections.swap(pixmapList, pos1, pos2);
					
					// Order matters: activePiece must copy swapPiece's slot before swapPiece's
					// xPos is overwritten with the old active slot saved in its xDrag.
					activePiece.xPos = swapPiece.xPos;
					activePiece.yPos = swapPiece.yPos;
					
					swapPiece.xPos = swapPiece.xDrag;
					swapPiece.yPos = swapPiece.yDrag;
				}	
				
				swapPiece = null;
				activePiece = null;
				
				// Checked on every touch-up inside the area, whether or not a swap happened.
				if (isPuzzleComplete()) {
					puzzle_complete.play(1.0f);
					state = GameState.GameOver;
				}
			}
		}
		
		@Override
		public void present(float deltaTime) {
					
			g.drawPixmap(background, 0, 0);
			g.drawPixmap(home, XPOS_ICONS, YPOS_HOME);
			g.drawPixmap(newPuzzle, XPOS_ICONS, YPOS_NEW_PUZZLE);
			
			// Only the icon matching the current piece count is drawn.
			switch (intDifficulty) {
			case EASY:
				g.drawPixmap(difficulty_4, XPOS_ICONS, YPOS_DIFFICULTY);
				break;
			case MEDIUM:
				g.drawPixmap(difficulty_9, XPOS_ICONS, YPOS_DIFFICULTY);
				break;
			case HARD:
				g.drawPixmap(difficulty_16, XPOS_ICONS, YPOS_DIFFICULTY);
				break;
			case EXPERT:
				g.drawPixmap(difficulty_25, XPOS_ICONS, YPOS_DIFFICULTY);
				break;
			}	
			
			if(state == GameState.Ready)
				drawReadyUI();
			if(state == GameState.Running)
				drawRunningUI();			
			if(state == GameState.GameOver)
				drawGameOverUI();
		}
		
		private void drawReadyUI() {
			
			
			// A white square the height of the screen sits behind the image from x 240, and a
			// translucent black square over it dims the preview.
			g.drawRect(XPOS_PUZZLE_BACKGROUND, 0, g.getHeight(), g.getHeight(), Color.WHITE);
			g.drawPixmap(image, XPOS_PUZZLE, YPOS_PUZZLE);
			g.drawRect(XPOS_PUZZLE_BACKGROUND, 0, g.getHeight(), g.getHeight(), 0x99000000);
			
			// Draw timer images
			g.drawPixmap(timeCheetah, XPOS_TIMER_IMAGES, YPOS_CHEETAH);
			g.drawPixmap(timeRabbit, XPOS_TIMER_IMAGES, YPOS_RABBIT);
			g.drawPixmap(timeSquirrel, XPOS_TIMER_IMAGES, YPOS_SQUIRREL);
			g.drawPixmap(timeButterfly, XPOS_TIMER_IMAGES, YPOS_BUTTERFLY);
			g.drawPixmap(timeTurtle, XPOS_TIMER_IMAGES, YPOS_TURTLE);
			// Dims the whole timer column until play starts.
			g.drawRect(XPOS_TIMER_IMAGES, 0, TIMER_IMAGES_SIZE, g.getHeight(), 0x99000000);
			
			// Draw start button
			g.drawPixmap(puzzle_start, (g.getWidth() - puzzle_start.getWidth())/2, (g.getHeight() - puzzle_start.getHeight())/2);						
		}
		
		private void drawRunningUI() {
			
			// Draw timer images
			g.drawPixmap(timeCheetah, XPOS_TIMER_IMAGES, YPOS_CHEETAH);
			g.drawPixmap(timeRabbit, XPOS_TIMER_IMAGES, YPOS_RABBIT);
			g.drawPixmap(timeSquirrel, XPOS_TIMER_IMAGES, YPOS_SQUIRREL);
			g.drawPixmap(timeButterfly, XPOS_TIMER_IMAGES, YPOS_BUTTERFLY);
			g.drawPixmap(timeTurtle, XPOS_TIMER_IMAGES, YPOS_TURTLE);
			
			// Draw background
			g.drawRect(XPOS_PUZZLE_BACKGROUND, 0, g.getHeight(), g.getHeight(), Color.RED);
			
			// The dragged and previewed pieces are skipped here and drawn after, so they appear on
			// top at their drag positions.
			for (PuzzlePiece piece : pixmapList) {
				if (piece != activePiece && piece != swapPiece)
					g.drawPixmap(piece.pieceImage, piece.xPos, piece.yPos);					
			}
					
			if (swapPiece != null)
				g.drawPixmap(swapPiece.pieceImage, swapPiece.xDrag, swapPiece.yDrag);					

			if (activePiece != null)
				g.drawPixmap(activePiece.pieceImage, activePiece.xDrag, activePiece.yDrag);					
			
			// Draw timing bar
			g.drawPixmap(timeArrow, XPOS_TIMER_IMAGES - timeArrow.getWidth(), arrowY - (timeArrow.getHeight()/2));
			// Every band except the arrow's current one is dimmed; for example, arrowY 400 is in
			// the squirrel band, so 0–320 and 480–800 are shaded.
			if (arrowY < YPOS_RABBIT)
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_RABBIT, TIMER_IMAGES_SIZE, g.getHeight() - 160, 0x66000000);
			else if (arrowY > YPOS_RABBIT && arrowY < YPOS_SQUIRREL) {
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_CHEETAH, TIMER_IMAGES_SIZE, 160, 0x66000000);
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_SQUIRREL, TIMER_IMAGES_SIZE, 480, 0x66000000);
			}
			else if (arrowY > YPOS_SQUIRREL && arrowY < YPOS_BUTTERFLY) {
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_CHEETAH, TIMER_IMAGES_SIZE, 320, 0x66000000);
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_BUTTERFLY, TIMER_IMAGES_SIZE, 320, 0x66000000);
			}
			else if (arrowY > YPOS_BUTTERFLY && arrowY < YPOS_TURTLE) {
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_CHEETAH, TIMER_IMAGES_SIZE, 480, 0x66000000);
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_TURTLE, TIMER_IMAGES_SIZE, 160, 0x66000000);
			}
			else if (arrowY > YPOS_TURTLE) {
				g.drawRect(XPOS_TIMER_IMAGES, YPOS_CHEETAH, TIMER_IMAGES_SIZE, 640, 0x66000000);
			}			
		}
		
		private void drawGameOverUI() {
			
			g.drawRect(XPOS_PUZZLE_BACKGROUND, 0, g.getHeight(), g.getHeight(), Color.WHITE);
			g.drawPixmap(restart, XPOS_ICONS, YPOS_RESTART);			
			g.drawPixmap(image, XPOS_PUZZLE, YPOS_PUZZLE);
			// Because each test uses >=, each arrowY selects exactly one trophy; for example, 500
			// gives the butterfly trophy.
			if (arrowY < YPOS_RABBIT)
				g.drawPixmap(trophyCheetah, XPOS_TROPHY, g.getHeight() - trophyCheetah.getHeight());
			if (arrowY >= YPOS_RABBIT && arrowY < YPOS_SQUIRREL)
				g.drawPixmap(trophyRabbit, XPOS_TROPHY, g.getHeight() - trophyRabbit.getHeight());
			if (arrowY >= YPOS_SQUIRREL && arrowY < YPOS_BUTTERFLY)
				g.drawPixmap(trophySquirrel, XPOS_TROPHY, g.getHeight() - trophySquirrel.getHeight());
			if (arrowY >= YPOS_BUTTERFLY && arrowY < YPOS_TURTLE)
				g.drawPixmap(trophyButterfly, XPOS_TROPHY, g.getHeight() - trophyButterfly.getHeight());
			if (arrowY >= YPOS_TURTLE)
				g.drawPixmap(trophyTurtle, XPOS_TROPHY, g.getHeight() - trophyTurtle.getHeight());			
		}

		@Override
		public void pause() {
			// Pausing the screen pauses the music.
			music.pause();
		}

		@Override
		public void resume() {			
		}

		@Override
		public void dispose() {			
		}
	}	
	
	/**
	 * Ready → Running on a tap in the puzzle, Running → GameOver when solved, GameOver → Ready on
	 * restart.
	 */
	enum GameState {
		Ready,
		Running,
		GameOver
	}
		
	@Override
	public boolean isForcedSingleTouchGame() {
		return true;
	}
	
	/**
	 * Drops references to every asset; only the music is disposed, and it is checked because an
	 * early exit from onCreate leaves it null.
	 */
	private void cleanUp() {
		
		image = null;
		background = null;
		timeCheetah = null;
		timeRabbit = null;
		timeSquirrel = null;
		timeButterfly = null;
		timeTurtle = null;
		trophyCheetah = null;
		trophyRabbit = null;
		trophySquirrel = null;
		trophyButterfly = null;
		trophyTurtle = null;
		timeArrow = null;
		home = null;
		restart = null;
		newPuzzle = null;
		puzzle_start = null;
		click = null;
		puzzle_complete = null;
		shuffle = null;
		// Null when onCreate finished early for an empty image.
		if (music != null)
			music.dispose();
		music = null;
		pixmapList = null;
		activePiece = null;
		swapPiece = null;
		difficulty_4 = null;
		difficulty_9 = null;
		difficulty_16 = null;
		difficulty_25 = null;
	}
	
	/**
	 * pieceNumber is the piece's correct slot index, xPos/yPos its current slot on screen, and
	 * xDrag/yDrag where it is drawn while dragged or previewed.
	 */
	private class PuzzlePiece {
		
		int xPos;
		int yPos;
		int pieceNumber;
		int xDrag;
		int yDrag;
		Pixmap pieceImage;
		boolean isActive = false;
		
		public PuzzlePiece(int ID, int startX, int startY) {
											
			pieceNumber = ID;
			// Copies one pieceSize square from the full image into its own RGB_565 bitmap, so
			// pieceSize and image must be set before any piece is built.
			Rect dfn = new Rect(0, 0, pieceSize, pieceSize);
			Rect src = new Rect(startX, startY, startX + pieceSize, startY + pieceSize);		
			Bitmap piece = Bitmap.createBitmap(pieceSize, pieceSize, Bitmap.Config.RGB_565);
			new Canvas(piece).drawBitmap(((AndroidPixmap) image).getBitmap(), src, dfn, null);
			pieceImage = new AndroidPixmap(piece, Graphics.PixmapFormat.RGB565);
		}
		
		public boolean inPieceBounds(Input.TouchEvent event) {
			
			// Tests the piece's slot, not its drag position, and excludes edges, so a touch
			// exactly on a shared edge hits neither piece.
			if(event.x > xPos && event.x < xPos + pieceSize && event.y > yPos && event.y < yPos + pieceSize)
				return true;
			else
				return false;
		}	
	}
}
