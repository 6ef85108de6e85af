/*
 * Runs a side-scrolling motorbike stunt race on a MIDP Canvas. The constructor loads the shared
 * images and two MIDI players, and reset() loads the bike images for the chosen mode and colour
 * and puts every race field back to its starting value. After that, tick() advances the race:
 * clock, speed, distance, ramp jumps, hoops, tricks, crashes, rivals, laps and finish. Between
 * ticks, paint() draws the scene from the same fields. Key handlers write input into those fields,
 * and tick and paint read and change them. reset() must run before the first paint or tick of a
 * race, because the wheel, bike and sprite images it loads are drawn by paint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Holds fields of three kinds: race state written by tick() and the key handlers and read by
 * paint(), images loaded once in the constructor, and bike images reloaded by each reset().
 * paint() also writes some state: drawBike scores and ends tricks, the jump text is cleared when
 * its timer runs out, and gameOver is set there.
 */
public final class RaceCanvas extends Canvas
{
    	
    
    /**
     * cycleCount counts ticks since the last speed step. tick() raises speedLevel when it reaches
     * 2 (fire held) or 4, and then sets it back to 0.
     */
    int nitroTimer ,rollFrame ,cycleCount;
    
    /**
     * Always distanceTravelled % 144, so 0 to 143. That is under one road tile, which keeps
     * paint()'s five tiles gap-free.
     */
    int roadOffset;
    int stuntTimer = 0;
    /**
     * Always (distanceTravelled / 2) % 240, so the hills scroll at half the road's speed. A
     * distance of 600, for example, gives 300 % 240 = 60.
     */
    int hillOffset;
    /**
     * Is 1 while fire (key 5 or code -5) is held and 0 after release. It halves the ticks between
     * speed steps.
     */
    int keyHold;
    /**
     * Set to 40 by reset(), and nothing else shown changes it. Every player drawing adds 15, so
     * the bike's screen x is 55.
     */
    int bikeX;
    /**
     * 205 is ground level. During a jump tick() sets it to 205 minus jumpHeight, so a higher bike
     * has a smaller y.
     */
    int bikeY;
    /**
     * 0 means no trick, and keys 1, 2, 3, 7, 8 and 9 set 1 to 6. drawBike sets it back to 0 when
     * the trick's frames run out, and tick() does the same on a crash.
     */
    int trick;
    /**
     * tick() cycles this through 0 to 3 while moving. drawBike shows wheel1 for 0 and 1 and wheel2
     * for 2 and 3, so the wheel image changes every two ticks.
     */
    int wheelState = 0;
    /**
     * Counts ticks since the player's trick began. drawBike compares it with each trick's frame
     * windows.
     */
    int trickFrame = 0;
    /**
     * Runs from 0 to TOP_SPEED and is added to distanceTravelled every tick. It is also the number
     * of 4 px slices lit in the speed bar.
     */
    int speedLevel;
    int speedLimit;
    /**
     * Advances once per tick while jumpText is non-zero. paint() clears both when it reaches 30.
     */
    int jumpTimer;
    int tiltCounter;
    /**
     * 0 means no hoop, and the bike is then drawn by drawBike. Values 1 to 35 pick one of the 36
     * tilt sprites, and tick() steps the value toward 36 (right tilt) or 0 (left tilt).
     */
    int hoopFrame = 0;
    /**
     * 0 is upright, 1 is the crash after landing mid-hoop, and 2 is the crash after landing
     * mid-trick. tick() sets it back to 0 once crashFrame passes 25.
     */
    int pose;
    
    /**
     * Toggled by key -7. While it is set, paint() shows only the pause bar and tick() returns at
     * once.
     */
    boolean paused;
    /**
     * True for the JUMP_TICKS ticks of a ramp jump. Tricks need it, and it lets tilt keys work
     * outside the distance windows.
     */
    boolean airborne;
    /**
     * tick() recomputes this every tick: true only while moving and on the ground.
     */
    boolean showDust;
    /**
     * False until the first fire press. Until then tick() does nothing and paint() overlays the
     * press hint.
     */
    boolean started;
    boolean finished;
    int dustFrame;
    /**
     * restartDelay counts ticks after fire at game over, and the menu takes over when it reaches
     * 0. cameraX is the world x of the player's view and is subtracted from each rival's x when
     * drawing.
     */
    int restartDelay ,cameraX ,trackOffset,animFrame;
    /**
     * gameState is 1 after reset() and 4 once the race ends. airTime is the number of ticks left
     * in the current jump, and 0 means on the ground.
     */
    int score, seconds ,hundredths,gameState,lap,airTime,comboCount;
    
      /**
       * tick() cycles this through 0 to 5, and drawBike maps it to one of three mud images.
       */
      int mudFrame;
      /**
       * 0 shows no text. Values 1 to 6 name the trick just finished (set in drawBike), and tick()
       * sets 7 after a right hoop and 8 after a left hoop.
       */
      int jumpText;
    /**
     * Ticks into the current crash, from 0 to 25. paint() picks the crash frame from it in steps
     * of 5.
     */
    int crashFrame;
    /**
     * The player's position along the current lap. tick() subtracts FINISH when a new lap begins,
     * and paint() draws every obstacle at its track x minus this value.
     */
    int distanceTravelled;
    /**
     * 0 means no tilt, 1 is left and 2 is right. A hoop that completes sets it to 0, which allows
     * either direction again.
     */
    int tilt;
    int brakeState;
  boolean gameOver;
   boolean crashed;
   /**
    * reset() loads this for the chosen colour, and it is drawn beneath both crash animations.
    */
   private Image over4Image;
    
    private Image pressHint;
    Image gameOverImage;
    private Image finishImage, timeLabel;
    private Image mud1, mud2, mud3;
    private Image dust1, dust2, dust3, dust4;  
   private Image jumpText1, jumpText2, jumpText3,jumpText4, jumpText5, jumpText6, jumpText7, jumpText8;
    private Image star1, star2, star3 ;
    private Image fallFrame1, fallFrame2;
    
    private Image lapImage1, lapImage2, lapImage3, lapImage4, lapDash;
    private Image keysImage, speedLabel, scoreLabel;
    private Image crashOver1,crashOver2,crashOver3;
    private Image obstacle1, obstacle2, obstacle3, obstacle4;

    private Image bgSky, bgHills, bgRoad;
    private Image dotImage;
    private Image bikeBlue;
        private Image wheel1;
    private Image wheel2;
    private Image man;
    private Image man1Frame1, man1Frame2, man1Frame3;
    private Image man2Frame1, man2Frame2, man2Frame3;
    private Image man3Frame1, man3Frame2;
    private Image man4Frame1, man4Frame2;
    private Image man5Frame1, man5Frame2, man5Frame3;
    private Image man6Frame1, man6Frame2;
    
    private Image speedIcon0, speedIcon1;
    
    /**
     * Digit images indexed by value 0 to 9. The clock draws from them, so any index must be a
     * single digit.
     */
    private Image[] nosDigits = new Image[10];
    private Image[] scoreDigits = new Image[10]; 
    
    /**
     * 36 hoop frames each, indexed by hoopFrame. In mode 0, reset() loads the chosen colour's
     * frames into blueSprites even when that colour is red, which is why mode 0 always draws
     * sprites with colour 0. redSprites is filled only in mode 1.
     */
    private Image[] blueSprites = new Image[36];
    private Image[] redSprites = new Image[36]; 
    
    /**
     * Created and realized in the constructor. Every start() and stop() call on them is wrapped in
     * try/catch, so a player that failed to be created does not stop the race.
     */
    Player actPlayer, fallPlayer;
    /**
     * Set when key -6 opens the menu and cleared when the finished race hands over to the menu.
     */
    boolean inMenu;
    private Image bikeRed;
    private Image wheel1Red;
    private Image wheel2Red;
    /**
     * Every menu setting, the engine's screen, the display and the font are reached through this
     * reference.
     */
    DareDevil240 game;

    /**
     * The three rivals. They are set up, moved and drawn only when modeIndex is 1.
     */
    PlayerRider r1 = new PlayerRider();
    PlayerRider r2 = new PlayerRider();
    PlayerRider r3 = new PlayerRider();
    
    public RaceCanvas(DareDevil240 midlet)
    {
        game = midlet;
        try {
            // Both players are realized here, so the later start() calls in keyPressed and tick()
            // do not have to do that work.
            actPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/act.mid"), "audio/midi");
            actPlayer.realize();
            fallPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/fall.mid"), "audio/midi");
            fallPlayer.realize();
        } catch (IOException ex) {
            System.out.println(""+ex);
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        // One try block covers all these images, so the first one that fails to load leaves it and
        // every image after it unassigned.
        try { 
        
            // Sky, hills and road layers. paint() tiles the hills every 240 px and the road every
            // 144 px.
            this.bgSky = Image.createImage("/bg0.png");
            this.bgHills= Image.createImage("/bg1.png");
            this.bgRoad = Image.createImage("/bg5.png"); 
	    this.man = Image.createImage("/bike/man.png");
                       this.man1Frame1 = Image.createImage("/bike/man1-1.png");
                       this.man1Frame2 = Image.createImage("/bike/man1-2.png");
                       this.man1Frame3 = Image.createImage("/bike/man1-3.png");
                       this.man2Frame1 = Image.createImage("/bike/man2-1.png");
                       this.man2Frame2 = Image.createImage("/bike/man2-2.png");
                       this.man2Frame3 = Image.createImage("/bike/man2-3.png");
                       this.man3Frame1 = Image.createImage("/bike/man3-1.png");
                       this.man3Frame2 = Image.createImage("/bike/man3-2.png");
                       this.man4Frame1 = Image.createImage("/bike/man4-1.png");
                       this.man4Frame2 = Image.createImage("/bike/man4-2.png");
                       this.man5Frame1 = Image.createImage("/bike/man5-1.png");
                       this.man5Frame2 = Image.createImage("/bike/man5-2.png");
                       this.man5Frame3 = Image.createImage("/bike/man5-3.png");
                       this.man6Frame1 = Image.createImage("/bike/man6-1.png");
                       this.man6Frame2 = Image.createImage("/bike/man6-2.png");
          
            this.obstacle1 = Image.createImage("/obg1.png");
            this.obstacle2 = Image.createImage("/obg2.png");
            this.obstacle3 = Image.createImage("/obg3.png");  
            this.obstacle4 = Image.createImage("/obg4.png"); 
            this.crashOver1 = Image.createImage("/bike/over1.png");
            this.crashOver2 = Image.createImage("/bike/over2.png");
            this.crashOver3 =Image.createImage("/bike/over3.png");
            this.keysImage = Image.createImage("/keys.png");
            this.speedLabel = Image.createImage("/txt_speed.png");
            this.timeLabel = Image.createImage("/txt_time.png"); 
            // Clock digits, drawn by index in paint().
            this.nosDigits[0] = Image.createImage("/nos/0.png");
            this.nosDigits[1] = Image.createImage("/nos/1.png");
            this.nosDigits[2] = Image.createImage("/nos/2.png");
            this.nosDigits[3] = Image.createImage("/nos/3.png");
            this.nosDigits[4] = Image.createImage("/nos/4.png");
            this.nosDigits[5] = Image.createImage("/nos/5.png");
            this.nosDigits[6] = Image.createImage("/nos/6.png");
            this.nosDigits[7] = Image.createImage("/nos/7.png");
            this.nosDigits[8] = Image.createImage("/nos/8.png");
            this.nosDigits[9] = Image.createImage("/nos/9.png");
            dotImage            = Image.createImage("/nos/dot.png");
            lapImage1          = Image.createImage("/laps/1.png");
            lapImage2          = Image.createImage("/laps/2.png");
            lapImage3          = Image.createImage("/laps/3.png");
            lapImage4          = Image.createImage("/laps/4.png");
            lapDash            = Image.createImage("/laps/dash.png");
            // Score digits, drawn by index in paint().
            scoreDigits[0] = Image.createImage("/score/0.png");
            scoreDigits[1] = Image.createImage("/score/1.png");
            scoreDigits[2] = Image.createImage("/score/2.png");
            scoreDigits[3] = Image.createImage("/score/3.png");
            scoreDigits[4] = Image.createImage("/score/4.png");
            scoreDigits[5] = Image.createImage("/score/5.png");
            scoreDigits[6] = Image.createImage("/score/6.png");
            scoreDigits[7] = Image.createImage("/score/7.png");
            scoreDigits[8] = Image.createImage("/score/8.png");
            scoreDigits[9] = Image.createImage("/score/9.png");
            scoreLabel = Image.createImage("/score/txt_score.png");
            speedIcon0 = Image.createImage("/speed_0.png");
            speedIcon1 = Image.createImage("/speed_1.png");
            fallFrame1     = Image.createImage("/fall1.png");
            fallFrame2       = Image.createImage("/fall2.png");
                   
                  this.star1 = Image.createImage("/star1.png");
                  this.star2 = Image.createImage("/star2.png");
                  this.star3 = Image.createImage("/star3.png");  
                  this.jumpText1 = Image.createImage("/text_imgs/jump1.png");
                  this.jumpText2 = Image.createImage("/text_imgs/jump2.png");
                  this.jumpText3 = Image.createImage("/text_imgs/jump3.png");
                  this.jumpText4 = Image.createImage("/text_imgs/jump4.png");
                  this.jumpText5 = Image.createImage("/text_imgs/jump5.png");
                  this.jumpText6 = Image.createImage("/text_imgs/jump6.png");
                  this.jumpText7 = Image.createImage("/text_imgs/jump7.png");
                  this.jumpText8 = Image.createImage("/text_imgs/jump8.png");
                  this.mud1 = Image.createImage("/mud1.png");
                  this.mud2 = Image.createImage("/mud2.png"); 
                  this.mud3 = Image.createImage("/mud3.png"); 
                  this.dust1 = Image.createImage("/dust1.png");
                  this.dust2 = Image.createImage("/dust2.png");
                  this.dust3 = Image.createImage("/dust3.png");
                  this.dust4 = Image.createImage("/dust4.png");
                  Image.createImage("/dust5.png");
                

            this.finishImage = Image.createImage("/finish.png");
            pressHint = Image.createImage("/press5.png");
            gameOverImage = Image.createImage("/gameover.png");
            
                                
        } catch (Exception ex) {
        }                
    }
    
    /**
     * Must run before each race. It clears the race state, loads the bike images for the selected
     * mode and colour, and in mode 1 places the rivals on the start line.
     */
    public final void reset()
    {
        // tick() only advances the race while gameState is not 4, and paint() turns 4 into
        // gameOver.
        gameState = 1;
        // lap starts at 3, and tick() moves to the next lap only while lap < 4, so a mode 1 race
        // runs lap 3 and then lap 4. The 3 also zeroes the (lap - 3) * FINISH term in cameraX on
        // the first lap.
        lap = 3;
        score = 0;
        seconds = 0;
        hundredths = 0;
        keyHold = 0;
        
        gameOver = false;
        started = false;
        finished = false;
        restartDelay = 0;
        nitroTimer = 0;
        try
        {
           // Mode 0 loads one bike: the colour chosen by bikeIndex goes into bikeBlue, over4Image
           // and blueSprites whatever that colour is.
           if(game.menu.modeIndex == 0)
       {
         
               this.wheel1 = Image.createImage("/bike/wheel1.png");
            this.wheel2 = Image.createImage("/bike/wheel2.png");
           
         // Only bikeIndex 0 (blue files) and 1 (red files) load a bike. Any other value leaves
         // these fields as they were.
         switch(game.menu.bikeIndex)
          {
              case 0: 
             this.bikeBlue = Image.createImage("/blue/bike.png");  
             this.over4Image = Image.createImage("/blue/over4.png");
              for(int i=0;i<36;i++)
            this.blueSprites[i] = Image.createImage("/blue/sprite"+(i+1)+".png");
                  break;
              case 1:
             this.bikeBlue = Image.createImage("/red/bike.png");
             this.over4Image = Image.createImage("/red/over4.png");
           for(int i=0;i<36;i++)
            this.blueSprites[i] = Image.createImage("/red/sprite"+(i+1)+".png");
              break;
       
          } 
          
       }
       else
       {
        // Mode 1 loads both colours, because the player uses the chosen colour and every rival
        // uses the other.
        this.wheel1 = Image.createImage("/bike/wheel1.png");
            this.wheel2 = Image.createImage("/bike/wheel2.png");
           
      for(int i=0;i<36;i++)
            this.blueSprites[i] = Image.createImage("/blue/sprite"+(i+1)+".png");
             this.bikeBlue = Image.createImage("/blue/bike.png");
        
             this.over4Image = Image.createImage("/blue/over4.png");
           
         
            this.wheel1Red = Image.createImage("/bike/wheel1.png");
            this.wheel2Red= Image.createImage("/bike/wheel2.png");
            
           
              for(int i=0;i<36;i++)
            this.redSprites[i] = Image.createImage("/red/sprite"+(i+1)+".png");
            
            this.bikeRed = Image.createImage("/red/bike.png");
       
       }
       
       // Asks the VM to reclaim memory after up to 72 sprite images have been loaded.
       System.gc();
        }catch(Exception ex){}
    
        // Rivals start at world x 10, 30 and 60 and move speedStep units each tick: 7, 4 and 5.
        // After 100 ticks, for example, r1 is at 10 + 700 = 710 and r2 at 30 + 400 = 430.
        if(this.game.menu.modeIndex == 1)
        { 
           r1.reset();
           r2.reset();
           r3.reset();
           r1.x = 10;
           r1.startX = 10;
           r1.y = 205;
           r1.bodyHeight = 25;
           r1.bodyWidth = 22;
           r1.speedStep = 7;
           r2.x = 30;
           r2.startX = 30;
           r2.y = 205;
           r2.bodyHeight = 25;
           r2.bodyWidth = 20;
           r2.speedStep = 4;
           r3.x = 60;
           r3.startX = 60;
           r3.y = 205;
           r3.bodyHeight = 25;
           r3.bodyWidth = 20;
           r3.speedStep = 5;
            }
        
        // Player state back to the start: on the ground at x 40, y 205, standing still, with no
        // hoop, trick or crash.
        showDust = false;
        dustFrame = 0;
        cameraX = 0;
        jumpText = 0;
        bikeX = 40;
        bikeY = 205;
        trick = 0;
        crashFrame = 0;
        speedLevel = 0;
        // tilt -2 matches neither tilt value (1 or 2), so both tilt directions are allowed at
        // the start.
        tilt = -2;
        hoopFrame = 0;
        pose = 0;
        crashed = false;
        airborne = false;
        distanceTravelled = 0;
        rollFrame = 0;
        cycleCount =0;
        airTime = 0;
    }
    
 /**
  * Draws tilt frame spriteFrameN from the blue array (colour 0) or the red array (colour 1). Any
  * other colour draws nothing, and the frame must be 0 to 35.
  */
 private void drawSprite(Graphics g,int spriteFrameN,int x,int y, int bikeColor)
    {
               
           switch(bikeColor)
          {
              case 0: g.drawImage(blueSprites[spriteFrameN],x, y, Graphics.TOP | Graphics.LEFT);
              break;
              case 1: g.drawImage(redSprites[spriteFrameN],x, y, Graphics.TOP | Graphics.LEFT);
                  break;
       
          } 
      
           }
    
  
    // Draws a bike with its rider; once a trick animation has run out, the rider's trick state is cleared.
    private void drawBike(Graphics graphicsContext, int riderTrick, int x, int y,
            Image wheelImage1, Image wheelImage2, Image bikeSprite, int mudStage, int jumpFrame, int rider){
        // Both wheels use the same frame, one at x and one 34 px to its right, 25 px below y.
        if(wheelState <= 1)
	 {
		graphicsContext.drawImage(wheelImage1, x, y + 25, Graphics.TOP | Graphics.LEFT);
		graphicsContext.drawImage(wheelImage1, x + 34, y + 25, Graphics.TOP | Graphics.LEFT);
	  }
	 else 
	  {
		graphicsContext.drawImage(wheelImage2, x, y + 25, Graphics.TOP | Graphics.LEFT);
		graphicsContext.drawImage(wheelImage2, x + 34, y + 25, Graphics.TOP | Graphics.LEFT);
	  }
	  // The body is offset 6 px right and 14 px down from the wheel origin, and the wheels sit 25
	  // px below y. Every rider frame offset below is measured from the same x and y.
	  graphicsContext.drawImage(bikeSprite, x + 6, y + 14, Graphics.TOP | Graphics.LEFT);
	  
          // Each trick shows its rider frames over windows of trickFrame: tricks 1, 2 and 5 last
          // 35 frames, and tricks 3, 4 and 6 last 25. The first paint after the last window draws
          // no rider and ends the trick. For the player it adds 15 + 5 × trick points, which gives
          // 20 to 45, and sets jumpText to the trick number.
          switch(riderTrick)
          {
              case 0: graphicsContext.drawImage(man, x + 16, y, Graphics.TOP | Graphics.LEFT);
               // Mud is thrown only while on the ground.
               if(y == 205)
               {
            // mudStage picks one of three mud sizes in steps of two (0-1, 2-3, 4-5). A value of
            // 6 or more draws no mud.
            if(mudStage<2 )
              graphicsContext.drawImage(mud1, x - 9, 235, Graphics.TOP | Graphics.LEFT);
            else if(mudStage>=2 && mudStage <4)
            graphicsContext.drawImage(mud2, x - 16, 236, Graphics.TOP | Graphics.LEFT);
            else if(mudStage>=4 && mudStage <6)
            graphicsContext.drawImage(mud3, x - 18, 241, Graphics.TOP | Graphics.LEFT);
                 }
              break;
             case 1: 
                     
    // trickFrame 12, for example, falls in 11 to 25 and draws man1Frame3. The frames then run back
    // through man1Frame2 and man1Frame1. A trick started with fewer than 36 ticks of airTime left
    // cannot end here before landing, so tick() turns it into a pose 2 crash.
    if(jumpFrame <= 5)
                graphicsContext.drawImage(man1Frame1, x + 15, y - 1, Graphics.TOP | Graphics.LEFT);
           
        else if(jumpFrame > 5 && jumpFrame <= 10)
               graphicsContext.drawImage(man1Frame2, x + 10, y + 2, Graphics.TOP | Graphics.LEFT);
           
            else if(jumpFrame > 10 && jumpFrame <= 25)
               graphicsContext.drawImage(man1Frame3, x + 4, y + 6, Graphics.TOP | Graphics.LEFT);
         
        else if(jumpFrame > 25 && jumpFrame <=30)
               graphicsContext.drawImage(man1Frame2, x + 10, y + 2, Graphics.TOP | Graphics.LEFT);
         
        else if(jumpFrame > 30 && jumpFrame <=35)
                graphicsContext.drawImage(man1Frame1, x + 15, y - 1, Graphics.TOP | Graphics.LEFT);    
           
          else
           {
            // Rider 0 is the player and earns points and a jump text. Riders 1 to 3 only have
            // their trick state cleared on the matching rival.
            switch(rider)
            {
             case 0: score += 20;
               jumpText = 1;
               trick = 0;
               trickFrame = 0;
                 break;
                case 1: r1.trickFrame = 0;
              r1.trick = 0;
                 break;
                case 2: r2.trickFrame = 0;
              r2.trick = 0;
                 break;
                case 3: r3.trickFrame = 0;
              r3.trick =0;
                 break;
             }
              } 
              break;
              case 2:
      
            if(jumpFrame <= 5)
      
               graphicsContext.drawImage(man2Frame1, x + 14, y + 2, Graphics.TOP | Graphics.LEFT);
           
        else if(jumpFrame > 5 && jumpFrame <= 10)
               graphicsContext.drawImage(man2Frame2, x + 16, y - 9, Graphics.TOP | Graphics.LEFT);
           
            else if(jumpFrame > 10 && jumpFrame <= 25)
                   graphicsContext.drawImage(man2Frame3, x + 16, y - 15, Graphics.TOP | Graphics.LEFT);
             
        else if(jumpFrame > 25 && jumpFrame <=30)
               graphicsContext.drawImage(man2Frame2, x + 16, y - 9, Graphics.TOP | Graphics.LEFT);
         
        else if(jumpFrame > 30 && jumpFrame <=35)
                graphicsContext.drawImage(man2Frame1, x + 14, y + 2, Graphics.TOP | Graphics.LEFT);            
              
        else
            {
               switch(rider)
                 {
                    case 0:  score += 25;
              jumpText = 2;  
                trick = 0;
              trickFrame = 0; 
                 break;
                 case 1: r1.trickFrame = 0;
        	 r1.trick =	0;
                 break;  
                 case 2: r2.trickFrame = 0;
        	 r2.trick =	0;
                 break;  
                 case 3: r3.trickFrame = 0;
        	 r3.trick =	0;
                 break; 
                   }
                 } 
            
              break;
              case 3:
      
            // Trick 3 has three windows, 0-5, 6-20 and 21-25, so it ends on its 26th frame,
            // earlier than tricks 1 and 2.
            if(jumpFrame <= 5)
                   
                           graphicsContext.drawImage(man3Frame1, x + 13,y, Graphics.TOP | Graphics.LEFT);
           
        else if(jumpFrame > 5 && jumpFrame <= 20)
                             graphicsContext.drawImage(man3Frame2, x + 6, y, Graphics.TOP | Graphics.LEFT);
                   
        else if(jumpFrame > 20 && jumpFrame <=25)
  graphicsContext.drawImage(man3Frame1, x + 13, y, Graphics.TOP | Graphics.LEFT); 
           
        else 
                switch(rider)
                {
                  case 0:  score += 30;
           jumpText = 3;
        trick = 0;
              trickFrame = 0;
                    break;    
                  case 1: r1.trickFrame = 0;
        	   r1.trick =	0;
                    break;
                  case 2: r2.trickFrame = 0;
        	  r2.trick =	0;
                    break;
                  case 3: r3.trickFrame = 0;
        	   r3.trick =	0;
                    break;
                }     
				
               break;
                 case 4:
      
            if(jumpFrame <= 5)
               graphicsContext.drawImage(man4Frame1, x + 14, y +2, Graphics.TOP | Graphics.LEFT);
               
        else if(jumpFrame > 5 && jumpFrame <= 20)
                     graphicsContext.drawImage(man4Frame2, x + 14, y - 7, Graphics.TOP | Graphics.LEFT);
            
        else if(jumpFrame > 20 && jumpFrame <=25)
              graphicsContext.drawImage(man4Frame1, x + 14, y + 2, Graphics.TOP | Graphics.LEFT);
             
        else
            switch(rider)
                    {
                        case 0:    
       score += 35;
              jumpText = 4;
        trick = 0;
              trickFrame = 0;
                    break;
                      case 1: r1.trickFrame = 0;
        	r1.trick =	0;
                    break;  
                      case 2: r2.trickFrame = 0;
        	r2.trick =	0;
                    break;  
                      case 3: r3.trickFrame = 0;
        	r3.trick =	0;
                    break;  
                    }
                   break;
                 case 5:
       
            if(jumpFrame <= 5)           
                graphicsContext.drawImage(man5Frame1, x + 14,y + 3, Graphics.TOP | Graphics.LEFT);
              
        else if(jumpFrame > 5 && jumpFrame <= 10)
               graphicsContext.drawImage(man5Frame2, x - 1, y + 4, Graphics.TOP | Graphics.LEFT);
             
          else if(jumpFrame > 10 && jumpFrame <= 25)
               graphicsContext.drawImage(man5Frame3, x - 5, y - 4, Graphics.TOP | Graphics.LEFT);
               
        else if(jumpFrame > 25 && jumpFrame <=30)
               graphicsContext.drawImage(man5Frame2, x - 1, y + 4, Graphics.TOP | Graphics.LEFT);
                
        else if(jumpFrame > 30 && jumpFrame <=35)
                 graphicsContext.drawImage(man5Frame1, x + 14, y + 3, Graphics.TOP | Graphics.LEFT);
              
        else
           switch(rider)
                    {
                         case 0:    score += 40;
              jumpText = 5;
        trick = 0;
              trickFrame = 0;
                    break;
                          case 1: r1.trickFrame = 0;
        	    r1.trick =	0;
                    break;
                          case 2: r2.trickFrame = 0;
        	    r2.trick =	0;
                    break;
                          case 3: r3.trickFrame = 0;
        	    r3.trick =	0;
                    break;
                    }
                   break;
                 case 6:
         
            if(jumpFrame <= 5)
              
               graphicsContext.drawImage(man6Frame1, x + 15, y + 2, Graphics.TOP | Graphics.LEFT);
              
        else if(jumpFrame > 5 && jumpFrame <= 20)
               graphicsContext.drawImage(man6Frame2, x + 16, y + 1, Graphics.TOP | Graphics.LEFT);
           
          else if(jumpFrame > 20 && jumpFrame <= 25)
               graphicsContext.drawImage(man6Frame1, x + 15, y + 2, Graphics.TOP | Graphics.LEFT);
               
        
        else
           switch(rider)
                    {
                         case 0:    score += 45;
              jumpText = 6;
        trick = 0;
              trickFrame = 0;
                    break;
                          case 1: r1.trickFrame = 0;
        	    r1.trick =	0;
                    break;
                          case 2: r2.trickFrame = 0;
        	    r2.trick =	0;
                    break;
                          case 3: r3.trickFrame = 0;
        	    r3.trick =	0;
                    break;
                    }
                   break;
              default: break;
          }

      }
   
    /**
     * Draws the whole screen back to front: sky, hills, road, finish lines and obstacles, the
     * player or its crash, the rivals, dust, then the HUD. While paused or after game over only a
     * single panel is drawn. The method also changes state: drawBike ends tricks, the jump text is
     * cleared when its timer expires, and gameState 4 sets gameOver.
     */
    public final void paint(Graphics g)
    {
        if(paused)
        {
           // The pause panel covers only a strip, and the return below skips everything else.
           g.setColor(0x9e9e9e);
           g.fillRect(5, 150, 230, 20);
           
           game.font.setStyle(4);
            game.font.drawString(g, "PAUSE", 120, 150, 17);
           return;
        }
        
        // Once gameOver is set, only this image is drawn from then on.
        if(gameOver)
        {
                g.drawImage(gameOverImage, 120, 80, Graphics.TOP | Graphics.HCENTER);
            
            return;
        }
                
           
        
        // Sky gradient. 
        g.setColor(0, 138, 203);
        // Three bands from y -4 down to 64 give the sky gradient, darkest at the top.
        g.fillRect(0, -4, 240, 30);
        g.setColor(32, 166, 255);
        g.fillRect(0, 24, 240, 20);
        g.setColor(101, 186, 243);
        g.fillRect(0, 44, 240, 20);
        
        
        g.drawImage(bgSky, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Three hill copies 240 px apart cover the 240 px screen while hillOffset stays between 0
        // and 240. An offset of 100, for example, places the copies at -340, -100 and 140.
        g.drawImage(bgHills, (-240 - hillOffset), 105, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgHills, (0 - hillOffset), 105, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgHills, (240-hillOffset), 105, Graphics.TOP | Graphics.LEFT);
            
        // Five road tiles 144 px apart cover a span of 720 px around the screen, so a roadOffset
        // shift of up to one tile in either direction leaves no gap.
        g.drawImage(bgRoad, (-288 - this.roadOffset), 246, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgRoad, (-144 - this.roadOffset), 246, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgRoad, (0 - this.roadOffset), 246, Graphics.TOP | Graphics.LEFT);
        g.drawImage( bgRoad, (144 - this.roadOffset), 246, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgRoad, (288 - this.roadOffset), 246, Graphics.TOP | Graphics.LEFT);
         
        // A finish line at lap position 0 and a second at FINISH, so one stays in view when tick()
        // subtracts FINISH for a new lap.
        g.drawImage(this.finishImage, (0 - this.distanceTravelled), 130, Graphics.TOP | Graphics.LEFT);
        
           // Each obstacle's screen x is its track x minus distanceTravelled. At distance 400, for
           // example, the first ramp is at 469 - 400 = 69. Only the RAMPS positions start a jump
           // in tick(); the pieces at 2352 and 2423 are only drawn.
           g.drawImage(obstacle4, RAMPS[0] - this.distanceTravelled, 192, Graphics.TOP | Graphics.LEFT);
           
           g.drawImage(obstacle2, RAMPS[1] - this.distanceTravelled, 184, Graphics.TOP | Graphics.LEFT);
           
           g.drawImage(obstacle4, 2423 - this.distanceTravelled, 192, Graphics.TOP | Graphics.LEFT);
           
           g.drawImage(obstacle1, 2352 - this.distanceTravelled, 192, Graphics.TOP | Graphics.LEFT);
           g.drawImage(obstacle3,  RAMPS[2] - this.distanceTravelled, 167, Graphics.TOP | Graphics.LEFT);
           
          g.drawImage(finishImage, FINISH - this.distanceTravelled, 130, Graphics.TOP | Graphics.LEFT);
        
        // Pose 1 and pose 2 are two crash animations stepped by crashFrame in 5-tick stages: 0-4,
        // 5-9, 10-14 and then 15 or more. Pose 2 shifts the rider 20-30 px further right than pose
        // 1.
        if(pose == 1)
        {
        g.drawImage(over4Image, this.bikeX + 10, bikeY+30, Graphics.TOP | Graphics.LEFT);
         if(this.crashFrame<5)
          g.drawImage(crashOver1, this.bikeX, bikeY+10, Graphics.TOP | Graphics.LEFT);
         else if(this.crashFrame>=5 && this.crashFrame<10)
            g.drawImage(crashOver2, this.bikeX, bikeY+20, Graphics.TOP | Graphics.LEFT);
         else
             {
             if(this.crashFrame>=10 && this.crashFrame<15)
             g.drawImage(fallFrame1, this.bikeX, bikeY-20, Graphics.TOP | Graphics.LEFT);
              else
                 g.drawImage(fallFrame2, this.bikeX, bikeY-20, Graphics.TOP | Graphics.LEFT);
                   
              g.drawImage(crashOver3, this.bikeX, bikeY+34, Graphics.TOP | Graphics.LEFT);
              }
        }
        else if(pose == 2) 
        {
        g.drawImage(over4Image, bikeX, bikeY+30, Graphics.TOP | Graphics.LEFT);
        if(this.crashFrame<5)
          g.drawImage(crashOver1, bikeX + 20,bikeY+10, Graphics.TOP | Graphics.LEFT);
         else if(this.crashFrame>=5 && this.crashFrame<10)
            g.drawImage(crashOver2, bikeX + 25, bikeY+20, Graphics.TOP | Graphics.LEFT);
         else
            {
             if(this.crashFrame>=10 && this.crashFrame<15)
             g.drawImage(fallFrame1, bikeX + 30, bikeY-20, Graphics.TOP | Graphics.LEFT);
            else
             g.drawImage(fallFrame2, bikeX + 30, bikeY-20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(crashOver3, bikeX + 30, bikeY+34, Graphics.TOP | Graphics.LEFT);
                   
             }
        }
        else
           if(game.menu.modeIndex == 1)
            {  
                
                 if (hoopFrame == 0) {
                	 switch(game.menu.bikeIndex)
                	 {
                        case 0: drawBike(g, trick, bikeX+15, bikeY, wheel1, wheel2, bikeBlue,
                            mudFrame, trickFrame, 0); 
                            break;
                        case 1: drawBike(g, trick, bikeX+15, bikeY, wheel1Red, wheel2Red, bikeRed,
                            mudFrame, trickFrame, 0);
                            break;
                	 }
                    } else {
                     // bikeIndex doubles as drawSprite's colour here: 0 reads blueSprites and 1
                     // reads redSprites.
                     drawSprite(g,hoopFrame,bikeX+15,bikeY, game.menu.bikeIndex);
                  } 
              }
            else
            {
             if (hoopFrame == 0) {
                        drawBike(g, trick, bikeX+15, bikeY, wheel1, wheel2, bikeBlue,
                            mudFrame, trickFrame, 0);
                    } else {
                     // Mode 0 always passes colour 0, because reset() put the chosen colour's
                     // frames in blueSprites.
                     drawSprite(g,hoopFrame,bikeX+15,bikeY,0);
                  }

            }

         // All three rivals use the colour the player did not choose. A rival's screen x is its
         // world x minus cameraX plus 15: at the start r3 is at 60 - 0 + 15 = 75, just ahead of
         // the player's 55.
         if(game.menu.modeIndex == 1) 
            {      
        	// The inner if/else is complete, so the outer else pairs with the bikeIndex test. When
        	// bikeIndex is not 1, r1 is drawn red.
        	if(game.menu.bikeIndex == 1)
	            if(r1.hoopFrame == 0)
	                drawBike(g, r1.trick, r1.x - cameraX+15, r1.y, wheel1, wheel2, bikeBlue,
	                    r1.mudFrame, r1.trickFrame, 1);
	    else
	     drawSprite(g,r1.hoopFrame,r1.x - cameraX+15, r1.y,0);
    		else
	    if(r1.hoopFrame == 0)
	     drawBike(g, r1.trick, r1.x - cameraX+15, r1.y, wheel1, wheel2, bikeRed,
	            r1.mudFrame, r1.trickFrame, 1);
	    else
	     drawSprite(g,r1.hoopFrame,r1.x - cameraX+15, r1.y,1);



    	 	if(game.menu.bikeIndex == 0)
	    {
	    	    if(r2.hoopFrame == 0)
	    	        drawBike(g, r2.trick, r2.x - cameraX+15, r2.y, wheel1, wheel2, bikeRed,
	    	            r2.mudFrame, r2.trickFrame, 2);
	    	    else
	    	     drawSprite(g,r2.hoopFrame,r2.x - cameraX+15, r2.y,1);
	    }
	    else
	    {
	    	    if(r2.hoopFrame == 0)
	    	     drawBike(g, r2.trick, r2.x - cameraX+15, r2.y, wheel1, wheel2, bikeBlue,
	    	            r2.mudFrame, r2.trickFrame, 2);
	    	    else
	    	     drawSprite(g,r2.hoopFrame,r2.x - cameraX+15, r2.y,0);
	    }

			    if(game.menu.bikeIndex == 0)
				    {
				    	if(r3.hoopFrame == 0)
				    	drawBike(g, r3.trick, r3.x - cameraX+15, r3.y, wheel1, wheel2,
				     bikeRed, r3.mudFrame, r3.trickFrame, 3);
				    	else
				    	 drawSprite(g,r3.hoopFrame,r3.x - cameraX+15, r3.y,1);
				    }
				    else
				    {
				    	if(r3.hoopFrame == 0)
				    	drawBike(g, r3.trick, r3.x - cameraX+15, r3.y, wheel1, wheel2, bikeBlue,
				     r3.mudFrame, r3.trickFrame, 3);
				    	else
				    	 drawSprite(g,r3.hoopFrame,r3.x - cameraX+15, r3.y,0);
				    }
            }

            
        // Dust sits behind the player's wheels and is drawn only while tick() leaves showDust set.
        if(showDust)
        {
            drawDust(g,dustFrame,bikeX,bikeY);
        }
      // The rivals' dust and the lap counter below are drawn only in mode 1.
      if(game.menu.modeIndex == 1)
         { if(r1.showDust)
            {
           drawDust(g,r1.dustFrame,r1.x - cameraX+15, r1.y);
                           }
        if(r2.showDust)
            {
           drawDust(g,r2.dustFrame,r2.x - cameraX+15, r2.y);
                           }
        if(r3.showDust)
            {
           drawDust(g,r3.dustFrame,r3.x - cameraX+15, r3.y);
                           }
                                         
  
       // Lap counter.
       if(this.lap == 1)
            g.drawImage(lapImage1, 176, 281, Graphics.TOP | Graphics.LEFT);
       else if(this.lap == 2)
            g.drawImage(lapImage2, 176, 281, Graphics.TOP | Graphics.LEFT);
        else if(this.lap == 3)
            g.drawImage(lapImage3, 176, 281, Graphics.TOP | Graphics.LEFT);
       else if(this.lap == 4)
            g.drawImage(lapImage4, 176, 281, Graphics.TOP | Graphics.LEFT);
       // Always shows the current lap, a dash and the 4 image, so a race reads 3 then 4 against
       // that 4.
       g.drawImage(lapDash, 195, 281, Graphics.TOP | Graphics.LEFT);
       g.drawImage(lapImage4, 210, 281, Graphics.TOP | Graphics.LEFT);
                
                }
        
        // The HUD is drawn last so that it stays above the scene.
        g.drawImage(this.keysImage, 3, 284, Graphics.TOP | Graphics.LEFT);
      	g.drawImage(this.speedLabel, 2, 4, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.timeLabel, 9, 20, Graphics.TOP | Graphics.LEFT);
        
        // Seconds and hundredths are shown as two digits with a leading zero, so 7 is drawn as 07.
        // Values of 100 or more draw no digits. A negative value would index outside nosDigits.
        if (seconds < 10) {
            g.drawImage(nosDigits[0], 50, 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(nosDigits[seconds], 58, 20, Graphics.TOP | Graphics.LEFT);
        } else if (seconds >= 10 && seconds < 100) {
            String digits = "" + seconds; 
            g.drawImage(nosDigits[Integer.parseInt(digits.substring(0, 1))], 50, 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(nosDigits[Integer.parseInt(digits.substring(1))], 58, 20, Graphics.TOP | Graphics.LEFT);
        }
        
        g.drawImage(this.dotImage, 66, 20, Graphics.TOP | Graphics.LEFT);
        
        // tick() adds 5 at a time, so hundredths is always a multiple of 5 from 0 to 95.
        if (hundredths < 10) {
            g.drawImage(nosDigits[0], 70, 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(nosDigits[hundredths], 78, 20, Graphics.TOP | Graphics.LEFT);
        } else if (hundredths >= 10 && hundredths < 100) {
            String digits = "" + hundredths;
            g.drawImage(nosDigits[Integer.parseInt(digits.substring(0, 1))], 70, 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(nosDigits[Integer.parseInt(digits.substring(1))], 78, 20, Graphics.TOP | Graphics.LEFT);
        }
        
        
     
      // Score, padded with leading zeros.
		
        if (score < 10) {
            // Scores under 1000 show three digits, so 45 is drawn as 0 4 5. From 1000 a fourth
            // digit appears at x 203 and the label moves 8 px left. A score of 10000 or more draws
            // neither the label nor any digits.
            g.drawImage(scoreLabel, 166, 306, Graphics.TOP | Graphics.LEFT);
			
            g.drawImage(scoreDigits[0], 211, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[0], 219, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[score], 227, 306, Graphics.TOP | Graphics.LEFT);
        } else if (score >= 10 && score < 100) {
            g.drawImage(scoreLabel, 166, 306, Graphics.TOP | Graphics.LEFT);
			
            String digits = "" + score;
            g.drawImage(scoreDigits[0], 211, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(0, 1))], 219, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(1))], 227, 306, Graphics.TOP | Graphics.LEFT);
        } else if (score >= 100 && score < 1000) {
            g.drawImage(scoreLabel, 166, 306, Graphics.TOP | Graphics.LEFT);
			
            String digits = "" + score;
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(0, 1))], 211, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(1, 2))], 219, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(2))], 227, 306, Graphics.TOP | Graphics.LEFT);
        } else if (score >= 1000 && score < 10000) {
            g.drawImage(scoreLabel, 158, 306, Graphics.TOP | Graphics.LEFT);
			
            String digits = "" + score;
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(0, 1))], 203, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(1, 2))], 211, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(2, 3))], 219, 306, Graphics.TOP | Graphics.LEFT);
            g.drawImage(scoreDigits[Integer.parseInt(digits.substring(3))], 227, 306, Graphics.TOP | Graphics.LEFT);
        }
        
        // Values 1 to 6 follow a trick and values 7 and 8 follow a hoop. A value outside 1 to 8
        // draws no text but still runs the star timer below.
        if(jumpText > 0) 
        {
           switch(jumpText)
           {
               case 1:  g.drawImage(jumpText1, 120, 100, Graphics.TOP | Graphics.HCENTER);
                      break;
               case 2:  g.drawImage(jumpText2, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 3:  g.drawImage(jumpText3, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 4:  g.drawImage(jumpText4, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 5:  g.drawImage(jumpText5, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 6:  g.drawImage(jumpText6, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 7:  g.drawImage(jumpText8, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
               case 8:  g.drawImage(jumpText7, 120, 100, Graphics.TOP | Graphics.HCENTER);
                     break;
           }
            // One star shows at a time, changing every 5 ticks of jumpTimer and cycling twice. At
            // 30 the text is cleared, so each message lasts 30 ticks.
            if (jumpTimer < 5) {
            g.drawImage(this.star3, 67, 85, Graphics.TOP | Graphics.HCENTER);
            } else if (jumpTimer >= 5 && jumpTimer < 10) {
            g.drawImage(this.star2, 162, 80, Graphics.TOP | Graphics.HCENTER);
            } 
            else if (jumpTimer >= 10 && jumpTimer < 15) {
            g.drawImage(star1, 112, 160, Graphics.TOP | Graphics.HCENTER);
            } else if (jumpTimer >= 15 && jumpTimer < 20) {
            g.drawImage(this.star3, 67, 85, Graphics.TOP | Graphics.HCENTER);
            } else if (jumpTimer >= 20 && jumpTimer < 25) {
            g.drawImage(star2, 162, 80, Graphics.TOP | Graphics.HCENTER);
            } 
            else if (jumpTimer >= 25 && jumpTimer < 30) {
            g.drawImage(star1, 112, 160, Graphics.TOP | Graphics.HCENTER);
            } 
            else
            {
               jumpText = 0;
               jumpTimer = 0;
            }
        }
        
        // The empty bar is drawn whole, then the clipped loop lays lit slices over it.
        g.drawImage(speedIcon0, 51, 5, Graphics.TOP | Graphics.LEFT);
        // Each speed level reveals a 4 px slice of the filled icon over the empty one. For example,
        // 3 levels show 12 px, from x 51 to 62. The clip is then reset to the full 240x320 screen
        // so later drawing is not cut off.
        for (int i = 0; i < speedLevel; i++) {
            g.setClip(51 + i * 4, 5, 4, 9);
            g.drawImage(this.speedIcon1, 51, 5, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 240, 320);
        }
        
        // Drawn over the scene until the first fire press.
        if (!started) {
        	g.setColor(0,0,0);
        	g.fillRect(63, 117, 115, 29);
            g.drawImage(pressHint, 120, 122, Graphics.TOP | Graphics.HCENTER);
        }
        
        
            // tick() stops the race by setting gameState 4, and this line turns that into
            // gameOver, so the game-over image appears from the next paint.
            if (gameState == 4) {
                gameOver = true;
                 
            }
    }
    
    /**
     * The dust frame picks one of four dust images in steps of two (0-1, 2-3, 4-5, 6-7). A
     * value of 8 or more draws nothing. The dust is centred 10 px right of x and 30 px below y.
     */
    private void drawDust(Graphics g, int frame, int x, int y) {
    	// The frame comes from dustFrame, which tick() cycles through 0 to 7, so each image shows
    	// for two ticks.
    	if (frame < 2)
    	    g.drawImage(dust1, (x+10), (y+30), Graphics.TOP | Graphics.HCENTER);
    	else if (frame >= 2 && frame < 4)
    	    g.drawImage(dust2, (x+10), (y+30),Graphics.TOP | Graphics.HCENTER);
    	else if (frame >= 4 && frame < 6)
    	    g.drawImage(dust3, (x+10), (y+30),Graphics.TOP | Graphics.HCENTER);
    	else if (frame >= 6 && frame < 8)
    	    g.drawImage(dust4, (x+10), (y+30),Graphics.TOP | Graphics.HCENTER);
}
    
   
    /**
     * Number keys and device codes -5, -6 and -7 are matched first. Any other key goes to the
     * game-action switch, where RIGHT and LEFT act like 6 and 4 and UP and DOWN do nothing.
     */
    public final void keyPressed(int key)
    {
        switch(key)
        {
            case -5:
            // The fire key starts the race on its first press. After game over it sets
            // restartDelay instead, and in every case, while upright, it sets tilt 0 and
            // keyHold 1. keyReleased clears keyHold again.
            case Canvas.KEY_NUM5:    if (!started) {
                            started = true;
                            // The race's music plays from the start while sound is on.
                            if (game.menu.soundState == 0) {
                                try { actPlayer.start(); } catch (Exception ex) {}
                            }
                        } else if (gameOver) {
                            // tick() counts this down, and when it reaches 0 the menu takes over.
                            restartDelay = 15;
                        }
                        if (pose == 0) {
                        tilt = 0;
                        keyHold = 1;
                        }  
                        break;
            
            // Opens the menu with its first item renamed to Continue. The canvas is no longer
            // shown, so hideNotify() stops the music.
            case -6:    inMenu = true; 
                        game.menu.mainMenuItems[0] = "Continue";
                        game.menu.selection = 0;
                        game.menu.state = 3;
                        game.engine.screen = 0;
                        game.display.setCurrent(game.menu);
         break;
	    // Repaints at once so the pause panel appears or disappears without waiting for the next
	    // frame.
	    case -7: paused = !paused;
	                    repaint();
            	    break;          
            case Canvas.KEY_NUM1:
                        // Keys 1, 2, 3, 7, 8 and 9 choose tricks 1 to 6. A trick can start only
                        // when airborne is set, no trick is running (trick 0) and the
                        // bike is upright (pose 0). Clearing hoopFrame makes paint() use drawBike
                        // instead of the tilt sprite.
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 1;
                        hoopFrame = 0;
                        }
                        break;
            case Canvas.KEY_NUM2:
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 2;
                        hoopFrame = 0;
                        }
                        break;
            case Canvas.KEY_NUM3:
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 3;
                        hoopFrame = 0;
                        }
                        break;
            case Canvas.KEY_NUM7:
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 4;
                        hoopFrame = 0;
                        }
                        break;
            case Canvas.KEY_NUM8:
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 5;
                        hoopFrame = 0;
                        }
                        break;
            case Canvas.KEY_NUM9:
                        if (airborne && trick == 0 && pose == 0) {
                        trick = 6;
                        hoopFrame = 0;
                        }
                        break;
            // Key 6 and key 0 both tilt right.
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM0:
                        // A right tilt (tilt 2) is refused while a left tilt (tilt 1) is
                        // active, and the reverse holds for left. Only trick 0 or 10 and pose 0
                        // allow a tilt.
                        if (trick == 0 && pose == 0 && tilt != 1 || trick == 10 && pose == 0 && tilt != 1) {
                        // Tilt input is accepted only in three distance windows: 400-475,
                        // 2190-2265 and 4052-4150. Each window ends at or just past an obstacle
                        // drawn in paint() (469, 2264, 4122). Outside the windows the key does
                        // nothing unless airborne is set.
                        if(distanceTravelled > 400 && distanceTravelled <= 475 ||
                            distanceTravelled > 2190 && distanceTravelled <= 2265 ||
                            distanceTravelled > 4052 && distanceTravelled <= 4150 || airborne) {
                            tilt = 2;
                            // A right tilt starts the sprite sequence at frame 1 and a left tilt
                            // at frame 35. An animation already running keeps its current
                            // hoopFrame.
                            if (hoopFrame == 0) {
                                hoopFrame = 1;
                            }
                        }
                        }
                        break;
            case Canvas.KEY_NUM4:
                        if (trick == 0 && pose == 0 && tilt != 2 || trick == 10 && pose == 0 && tilt != 2) {
                        if(distanceTravelled > 400 && distanceTravelled <= 475 ||
                            distanceTravelled > 2190 && distanceTravelled <= 2265 ||
                            distanceTravelled > 4052 && distanceTravelled <= 4150 || airborne) {
                            tilt = 1;
                            if (hoopFrame == 0) {
                                hoopFrame = 35;
                            }
                        }
                    }
                        break;
            default:
                // Directional keys reach here through getGameAction and follow the same tilt rules
                // as keys 6 and 4.
                switch (this.getGameAction(key))
                {
                    case Canvas.RIGHT:     
                        if (trick == 0 && pose == 0 && tilt != 1 || trick == 10 && pose == 0 && tilt != 1) {
                        if(distanceTravelled > 400 && distanceTravelled <= 475 ||
                            distanceTravelled > 2190 && distanceTravelled <= 2265 ||
                            distanceTravelled > 4052 && distanceTravelled <= 4150 || airborne) {
                            tilt = 2;
                            if (hoopFrame == 0) {
                                hoopFrame = 1;
                            }
                        }
                        }
                        break;
                    case Canvas.LEFT:  
                        if (trick == 0 && pose == 0 && tilt != 2 || trick == 10 && pose == 0 && tilt != 2) {
                        if(distanceTravelled > 400 && distanceTravelled <= 475 ||
                            distanceTravelled > 2190 && distanceTravelled <= 2265 ||
                            distanceTravelled > 4052 && distanceTravelled <= 4150 || airborne) {
                            tilt = 1;
                            if (hoopFrame == 0) {
                                hoopFrame = 35;
                            }
                        }
                    }
                        break;
		case Canvas.UP:
                        break;
		case Canvas.DOWN: 
                        break;
                }
            break;
         }
        }
    
                
    /**
     * Only releasing the fire key clears keyHold. Releasing tilt keys leaves tilt as it is.
     */
    public final void keyReleased(int key)
    {
        switch(key) {
            case -5:
            case Canvas.KEY_NUM5:    keyHold = 0; 
                        break;
            default:    break;
        }
    }

    /**
     * Leaving the race, through its menu or at its end, stops the race's music.
     */
    protected final void hideNotify()
    {
        // A stop failure, or a player that was never created, is ignored.
        try { actPlayer.stop(); } catch (Exception ex) {}
    }

    // The ramps' track positions and the finish line; a lap is one run from 0 to the finish.
    private static final int[] RAMPS = { 469, 2264, 4122 };
    private static final int FINISH = 4800;
    // Ticks that a jump from a ramp lasts: long enough for a whole 36-frame hoop.
    private static final int JUMP_TICKS = 44;
    // The speed bar's slices when full, 4 px each over the 40 px bar.
    private static final int TOP_SPEED = 10;
    /**
     * Added for each completed hoop. It is more than any trick gives, the highest of which is 45.
     */
    private static final int HOOP_POINTS = 60;

    /** Height above the ground at tick t of a jump of n ticks: an arc 60 px high. */
    private static int jumpHeight(int t, int n)
    {
        // Integer arithmetic. For n = 44: t = 22 gives 240 × 22 × 22 / 1936 = 60 (the peak), t =
        // 11 gives 87120 / 1936 = 45, and t = 0 or t = n gives 0, which is ground. n must not be
        // 0.
        return 240 * t * (n - t) / (n * n);
    }

    /** Whether a move from before to after along a lap passes a ramp. */
    private static boolean passesRamp(int before, int after)
    {
        // A ramp counts when it lies after before and at or before after. Being exactly on it at
        // the start of a move does not count again, so each ramp triggers once per pass.
        for (int i = 0; i < RAMPS.length; i++) {
            if (before < RAMPS[i] && after >= RAMPS[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * One tick of the race, which the engine runs about 20 times a second while the race is shown.
     */
    final void tick()
    {
        // While gameState is 4, only the restart countdown runs and nothing in the race moves.
        if (gameState == 4) {
            // After the game-over image, fire sets restartDelay; when it has run out the race
            // hands over to the score card after Practice, or to the submit prompt after Race.
            if (restartDelay > 0 && --restartDelay == 0) {
                game.engine.screen = 0;
                game.menu.mainMenuItems[0] = "Play Again";
                inMenu = false;
                game.menu.state = game.menu.modeIndex == 0 ? 32 : 29;
                game.display.setCurrent(game.menu);
            }
            return;
        }
        // The clock does not run while paused or before the start.
        if (paused || !started) {
            return;
        }
        // The clock, in seconds and hundredths of a second.
        hundredths += 5;
        if (hundredths >= 100) {
            hundredths -= 100;
            seconds++;
        }
        if (jumpText > 0) {
            jumpTimer++;
        }
        // During a crash speedLevel stays 0, because the speed step is in the else branch. The
        // crash lasts 26 ticks.
        if (pose != 0) {
            // The crash runs through its frames, then the rider is upright and rides on.
            if (++crashFrame > 25) {
                pose = 0;
                crashFrame = 0;
            }
        } else if (speedLevel < TOP_SPEED && ++cycleCount >= (keyHold == 1 ? 2 : 4)) {
            // The bike speeds up by itself, faster while fire is held.
            cycleCount = 0;
            speedLevel++;
        }
        // The distance before this tick's move is kept so that passesRamp can see whether a ramp
        // lies inside the move.
        final int before = distanceTravelled;
        distanceTravelled += speedLevel;
        roadOffset = distanceTravelled % 144;
        hillOffset = distanceTravelled / 2 % 240;
        // Wheels, mud and dust animate only while the bike moves.
        if (speedLevel > 0) {
            wheelState = (wheelState + 1) % 4;
            mudFrame = (mudFrame + 1) % 6;
            dustFrame = (dustFrame + 1) % 8;
        }
        // A new jump starts only from the ground, so a ramp crossed in mid-air does not restart
        // the arc. At speed 10 a 44-tick jump covers 440 units.
        if (airTime == 0 && passesRamp(before, distanceTravelled)) {
            airTime = JUMP_TICKS;
            airborne = true;
        }
        // A hoop turns a sprite frame a tick: right up from 1 to 36, left down from 35 to 0.
        if (hoopFrame != 0) {
            hoopFrame += tilt == 1 ? -1 : 1;
            if (hoopFrame == 0 || hoopFrame == 36) {
                hoopFrame = 0;
                score += HOOP_POINTS;
                jumpText = tilt == 1 ? 8 : 7;
                jumpTimer = 0;
                tilt = 0;
            }
        }
        // A trick counts its frames here; drawBike scores it and ends it.
        if (trick != 0) {
            trickFrame++;
        }
        // airTime is lowered before the height is taken, so the last tick of a jump gives
        // jumpHeight(0) = 0 and puts the bike back at 205.
        if (airTime > 0) {
            airTime--;
            bikeY = 205 - jumpHeight(airTime, JUMP_TICKS);
            if (airTime == 0) {
                airborne = false;
                // A hoop still running gives pose 1 and an unfinished trick gives pose 2. Both
                // stop the bike, so speed builds up again from 0.
                if (hoopFrame != 0 || trick != 0) {
                    // Landing with a hoop or a trick unfinished is a crash.
                    pose = hoopFrame != 0 ? 1 : 2;
                    hoopFrame = 0;
                    trick = 0;
                    trickFrame = 0;
                    tilt = 0;
                    speedLevel = 0;
                    if (game.menu.soundState == 0) {
                        try { fallPlayer.start(); } catch (Exception ex) {}
                    }
                }
            }
        }
        // Dust is shown only while the bike moves on the ground.
        showDust = speedLevel > 0 && airTime == 0;
        // Rivals move only in mode 1, after the player, so they share this tick's state.
        if (game.menu.modeIndex == 1) {
            rideRival(r1);
            rideRival(r2);
            rideRival(r3);
        }
        // In mode 1, the first finish moves lap from 3 to 4 and keeps the overshoot: a distance of
        // 4806 becomes 6. The finish in mode 0, or on lap 4, ends the race.
        if (distanceTravelled >= FINISH) {
            if (game.menu.modeIndex == 1 && lap < 4) {
                lap++;
                distanceTravelled -= FINISH;
            } else {
                // Points for speed: the quicker the time, the more.
                if (seconds < 60) {
                    // The time bonus is 10 points per second under 60. Finishing at 45 s, for
                    // example, adds 150, and 60 s or more adds nothing.
                    score += (60 - seconds) * 10;
                }
                gameState = 4;
                finished = true;
                try { actPlayer.stop(); } catch (Exception ex) {}
            }
        }
        // Rivals ride on in world x, laps and all; the camera follows the player.
        cameraX = distanceTravelled + (lap - 3) * FINISH;
    }

    /** A rival rides at its own pace and makes a hoop over each ramp. */
    private void rideRival(PlayerRider r)
    {
        // The ramp test uses x % FINISH, so ramps repeat every lap on the rival's unwrapped x. For
        // example, 5267 % 4800 = 467, and a step of 7 reaches 474, which passes the ramp at 469.
        final int before = r.x % FINISH;
        r.x += r.speedStep;
        // A rival's hoop always runs forward and ends after 35 ticks. Rivals never crash or change
        // speed.
        if (r.hoopFrame != 0 && ++r.hoopFrame == 36) {
            r.hoopFrame = 0;
        }
        // A new hoop starts only when none is running, so a ramp passed mid-hoop is skipped.
        if (r.hoopFrame == 0 && passesRamp(before, r.x % FINISH)) {
            r.hoopFrame = 1;
        }
        // The arc uses n = 36, so a rival's hoop peaks 60 px up at frame 18 and lands as the hoop
        // ends.
        r.y = r.hoopFrame == 0 ? 205 : 205 - jumpHeight(r.hoopFrame, 36);
        r.mudFrame = (r.mudFrame + 1) % 6;
        r.dustFrame = (r.dustFrame + 1) % 8;
        // A rival throws dust only while it is not in a hoop.
        r.showDust = r.hoopFrame == 0;
    }
}
