/*
 * Runs the game's front end as one canvas whose integer state field decides both what paint draws
 * and how keys act. The screens are a timed splash with a progress bar, a sound prompt, an intro
 * image, the main and continue menus, scrolling story and instruction text, about, top-score and
 * scorecard screens, bike and mode selection, and score-submission prompts. keyPressed moves
 * cursors and changes volume, bike or mode directly, and passes confirm keys to activateSelection,
 * which maps the current state and selection to the next state. Several states only pass through:
 * on paint they switch state, start the race, show another displayable or exit, and draw nothing.
 * A MIDI player made in the constructor is started or stopped as sound is toggled, the race begins
 * or the app exits.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Known states: 0 splash, 1000 sound prompt, 1 intro, 2 main menu, 3 continue menu, 10 to 15 the
 * six main-menu targets, 20 to 23 the four continue-menu targets, 100 bike select, 19 mode select,
 * 30 and 31 loading, 13 top scores, 28 and 32 scorecards, 29 and 60 submission, 1900 retrieval
 * notice.
 */
public final class IntroCanvas extends Canvas
{
    private Image menuBackground;
    Player player;
    private Image publisherLogo;
    private Image logo1;
    private Image logo2;
    // current screen, drives both painting and key handling
    int state;
    /**
     * Cursor row in whichever menu is showing: 0 to 5 on the main menu, 0 to 3 on the continue
     * menu. On confirm it is added to a base state to choose the next screen.
     */
    int selection;
    private DareDevil240 game;
    /**
     * Counts splash paints from 0 to 100. It also serves as the width in pixels of the progress
     * bar.
     */
    private int frameCount;
    /**
     * Volume step from 0 to 5. It is multiplied by 20 for the VolumeControl level, giving 0 to
     * 100.
     */
    private int volumeLevel;
    /**
     * 0 means sound on and 1 means sound off. The starting value 3 is neither, and lasts until the
     * sound prompt is answered.
     */
    int soundState  = 3;
    /**
     * 0 draws the blue bike and 1 the red bike on the selection screen.
     */
    int bikeIndex;
    /**
     * Scorecard offset from 0 to 5. It only decides which up and down markers are drawn.
     */
    private int startIndex;
    /**
     * 0 is Practice and 1 is Race on the mode screen.
     */
    int modeIndex;
    private Image selectBackground;
    /**
     * Item 0 is checked by the story state to decide whether to show the story. Item 2's label is
     * rewritten whenever sound is turned on or off.
     */
    String[] mainMenuItems;
    private String[] continueMenuItems;
    private VolumeControl volumeControl;
    private Image introImage;
    private Image blueBike;
    private Image rightArrow;
    private Image leftArrow;
    private Image redBike;
    private Image lockImage;
    private Image selectBikeTitle;
    private String[] retrievalText;
    private String[] submitText;
    private String[] aboutText;
    private String[] storyText;
    private String[] instructionText;
    private Image volume0Image;
    private Image volume1Image;
    /**
     * Index equals the digit shown. Filled from /scorecard/b0.png to b9.png.
     */
    private Image[] digitImages;
    private Image scorecardTitle;
    private Image highlightImage;
    private Image soundImage;
    /**
     * Vertical offset subtracted from the y of each scrolling text line. Reset to 0 on leaving the
     * main menu.
     */
    private int scrollPos;
    
    /**
     * Builds the fixed text tables, loads the images, then prepares the intro MIDI player without
     * starting it. realize must come before getControl so the VolumeControl exists. The starting
     * level 5 maps to 5 × 20 = 100.
     */
    public IntroCanvas(final DareDevil240 game) {
        this.mainMenuItems = new String[] { "Start Game", "Instructions", "Sound On", "Top Score", "About", "Exit" };
        this.continueMenuItems = new String[] { "Continue Game", "New Game", "Main menu", "Exit" };
        this.retrievalText = new String[] { "Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility" };
        this.submitText = new String[] { "Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)" };
        this.aboutText = new String[] { "Moto Thrills", "Version 1.0.0", "Acme Studio", "Built: 09/06/2011", "Copyrights Acme Studio", "All Rights Reserved", "Developed & co-published By", "Sample Publisher" };
        this.storyText = new String[] { "Moto Thrills hits", "its 3rd season on the", "foreign shores with", "international stunt gurus", "watching you closely.", "As the danger meets the", "dust at every turn,", "trick and table top,", "score point for speed and", "complexity of each stunts", "to lead the charts." };
        this.instructionText = new String[] { "Qualify at practice to", "be able to enter the", "race. Points are awarded", "for speed and well as", "complexity of stunts", "performed. Press 5 to", "start and auto accelerate.", "Use your mobile keypad", "to perform stunts as", "indicated on the game", "screen. Pressing 4 & 6", "lets you perform 360 hoops." };
        this.volumeLevel = 5;
        this.digitImages = new Image[10];
        this.game = game;
        this.loadImages();
        try {
        	
        	player = Manager.createPlayer(getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
            player.realize();
            this.volumeControl = (VolumeControl)player.getControl("VolumeControl");
            this.volumeControl.setLevel(this.volumeLevel * 20);
        }
        catch (IOException ex) {
        	System.out.println(ex);
        }
        catch (MediaException ex) {
        	ex.printStackTrace();
        }
    }
    
    /**
     * Loads all images inside one try block. The first image that fails to load ends the sequence,
     * and the fields after it are left null. A garbage collection request follows the bulk load.
     */
    private void loadImages() {
        try {
            this.selectBikeTitle = Image.createImage("/txt_selectbike.png");
            this.volume0Image = Image.createImage("/vol0.png");
            this.volume1Image = Image.createImage("/vol1.png");
            this.soundImage = Image.createImage("/sound.png");
            this.publisherLogo = Image.createImage("/fuguLogo.png");
            this.logo1 = Image.createImage("/logo1.png");
            this.logo2 = Image.createImage("/logo2.png");
            this.selectBackground = Image.createImage("/select_bg.png");
            this.introImage = Image.createImage("/intro.png");
            this.menuBackground = Image.createImage("/menu.png");
            Image.createImage("/pess.png");
            this.blueBike = Image.createImage("/blue/sprite1.png");            
            this.rightArrow = Image.createImage("/right.png");
            this.leftArrow = Image.createImage("/left.png");
            this.redBike = Image.createImage("/red/sprite1.png");
            Image.createImage("/qual0.png");
            Image.createImage("/qual1.png");
            this.lockImage = Image.createImage("/lock.png");
            for (int i = 0; i < 10; ++i) {
                this.digitImages[i] = Image.createImage(new StringBuffer().append("/scorecard/b").append(i).append(".png").toString());
            }
            this.scorecardTitle = Image.createImage("/scorecard/txt_scorecard.png");            
            this.highlightImage = Image.createImage("/btn.png");
            
            System.gc();
        }
        catch (Exception e) {}
    }
    
    /**
     * Draws each string in font style 0, centred at x 120 (anchor 17 is TOP | HCENTER). Lines
     * start at y 120 and step 14 px, so seven lines place the last one at y 204. No clipping or
     * scrolling is applied.
     */
    private void drawLines (final Graphics g, final String[] lines, final int x, final int y, final int spacing) {
        for (int i = 0; i < lines.length; ++i) {
            this.game.font.setStyle(0);
            this.game.font.drawString(g, lines[i], 120, 120 + i * 14, 17);
        }
    }
    
    /**
     * Places items 25 px apart from y 120, centred at x 120. The selected row gets the highlight
     * image at left 17, two pixels above its text, and style 0; the other rows use style 1. The
     * six main-menu items span y 120 to 245.
     */
    private void drawMenu(final Graphics g, final String[] items, final int selected, final int y) {
        for (int i = 0; i < items.length; ++i) {
            if (i == selected) {
            	g.drawImage(this.highlightImage, 17, 120 + selected * 25 - 2, 20);
                this.game.font.setStyle(0);
                this.game.font.drawString(g, items[i], 120, 120 + i * 25, 17);
            }
            else {
                this.game.font.setStyle(1);
                this.game.font.drawString(g, items[i], 120, 120 + i * 25, 17);
            }
        }
    }
    
    public final void paint(final Graphics g) {
    	// paint advances the state machine as well as drawing. The number of paints, not elapsed
    	// time, drives the splash, the scrolling text and the pass-through states.
    	System.out.println("introState="+state);
        switch (state) {
            // Each paint adds one frame before testing, so paints 1 to 33 show one logo, 34 to 67
            // the publisher logo, and 68 onward another logo. The yellow fill over the 100 px red
            // bar at x 70 is frameCount wide, so frame 50 fills half of it.
            case 0 : {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 240, 320);
                ++this.frameCount;
                if (this.frameCount < 34) {
                    g.drawImage(this.logo2, 120, 150, 3);
                }
                else if (this.frameCount >= 34 && this.frameCount < 68) {
                    g.drawImage(this.publisherLogo, 120, 150, 3);
                }
                else {
                    g.drawImage(this.logo1, 120, 150, 3);
                }
                g.setColor(255, 0, 0);
                g.fillRect(70, 280, 100, 8);
                g.setColor(255, 255, 0);
                g.fillRect(70, 280, this.frameCount, 8);
                // At exactly frame 100 the sound prompt takes over and the counter resets. The
                // test is for equality, so it relies on the one-per-paint increment.
                if (this.frameCount == 100) {
                    this.state = 1000;
                    this.frameCount = 0;
                    return;
                }
                break;
            }
            case 1 : {
            	g.drawImage(this.introImage, 0, 0, 20);
                break;
            }
            // Draws five red rules 25 px apart from y 160. The { marker appears only above offset
            // 0, and the } marker only below offset 5.
            case 28 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "GLOBAL SCORECARD", 120, 117, 17);
                for (int i = 0; i < 5; ++i) {
                    g.setColor(255, 0, 0);
                    g.drawLine(23, 160 + i * 25, 210, 160 + i * 25);
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, null, 120, 142 + i * 25, 17);
                }
                if (this.startIndex > 0) {
                    this.game.font.drawString(g, "{", 120, 280, 17);
                }
                if (this.startIndex < 5) {
                    this.game.font.drawString(g, "}", 120, 294, 17);
                }
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "Menu", 23, 285, 20);
                break;
            }
            // Submission prompt. * opens the submit form, and # saves locally and returns to the
            // menu (both handled in keyPressed). Anchor 24 (TOP | RIGHT) makes "No(#)" end at x
            // 190.
            case 29 : {
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawLines(g, this.submitText, 120, 120, 14);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "No(#)", 190, 280, 24);
                this.game.font.drawString(g, "Yes(*)", 50, 280, 20);
                break;
            }
            // Text is clipped to the 200 × 180 box at (22,105) and shifted by scrollPos. The main
            // menu resets scrollPos to 0 and this state never advances it, so the text stays
            // still. The clip is restored before the soft-key label is drawn.
            case 14 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                g.setClip(22, 105, 200, 180);
                for (int i = 0; i < this.aboutText.length; ++i) {
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, this.aboutText[i], 120, 120 - this.scrollPos + i * 14, 17);
                }
                g.setClip(0, 0, 240, 320);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "Menu", 23, 285, 20);
                break;
            }
            // The volume bar shows only while sound is on and the cursor is on row 2, at y 123 + 2
            // × 25 = 173. The empty bar is drawn first, then the full bar is clipped to 5 px per
            // level, so level 3 reveals 15 px from x 169.
            case 2 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawMenu(g, this.mainMenuItems, this.selection, 120);
                if (this.soundState == 0 && this.selection == 2) {
                    g.drawImage(this.volume0Image, 160, 123 + this.selection * 25, 20);
                    g.setClip(169, 123 + this.selection * 25 + 1, 5 * this.volumeLevel, 15);
                    g.drawImage(this.volume1Image, 169, 123 + this.selection * 25 + 1, 20);
                    g.setClip(0, 0, 320, 320);
                    break;
                }
                break;
            }
            // Draws a header row and five entries, with ranks at x 47 and scores at x 180. A rule
            // sits 18 px below each row, at 135 + i × 25.
            case 13 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                final String[] ranks = { "Top5", "1", "2", "3", "4", "5" };
                final String[] names = { "Name", this.game.scoreStore.names[0], this.game.scoreStore.names[1], this.game.scoreStore.names[2], this.game.scoreStore.names[3], this.game.scoreStore.names[4] };
                final String[] scoreTexts = { "Score", String.valueOf(this.game.scoreStore.scores[0]), String.valueOf(this.game.scoreStore.scores[1]), String.valueOf(this.game.scoreStore.scores[2]), String.valueOf(this.game.scoreStore.scores[3]), String.valueOf(this.game.scoreStore.scores[4]) };
                // The name column is built but never drawn; the loop uses its length only
                // as the row count.
                for (int i = 0; i < names.length; ++i) {
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, ranks[i], 47, 117 + i * 25, 17);
                    this.game.font.drawString(g, scoreTexts[i], 180, 117 + i * 25, 17);
                    g.setColor(255, 0, 0);
                    g.drawLine(23, 135 + i * 25, 210, 135 + i * 25);
                }
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "Menu", 23, 285, 20);
                break;
            }
            // The story shows only while item 0 reads "Start Game" or "Play Again". Any other
            // label switches to bike selection (100), which this paint does not draw.
            case 10 : {
                if (this.mainMenuItems[0].equals("Start Game") || this.mainMenuItems[0].equals("Play Again")) {
                	g.drawImage(this.menuBackground, 0, 0, 20);
                    g.setClip(22, 105, 200, 180);
                    for (int i = 0; i < this.storyText.length; ++i) {
                        this.game.font.setStyle(0);
                        this.game.font.drawString(g, this.storyText[i], 120, 120 - this.scrollPos + i * 14, 17);
                    }
                    g.setClip(0, 0, 240, 320);
                }
                else {
                    this.state = 100;
                }
                // scrollPos rises one pixel per paint. Past the text height (11 lines × 14 = 154)
                // it jumps to -180, the clip-box height, which puts the first line at y 300, below
                // the box, from where it scrolls back in.
                ++this.scrollPos;
                if (this.scrollPos > this.storyText.length * 14) {
                    this.scrollPos = -180;
                    break;
                }
                break;
            }
            // Continue menu with its four items, using the same layout and cursor as the main
            // menu.
            case 3 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawMenu(g, this.continueMenuItems, this.selection, 120);
                break;
            }
            // Same scrolling scheme as the story. The 12 lines wrap once scrollPos passes 12 × 14
            // = 168.
            case 11 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                g.setClip(22, 105, 200, 180);
                for (int i = 0; i < this.instructionText.length; ++i) {
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, this.instructionText[i], 120, 120 - this.scrollPos + i * 14, 17);
                }
                g.setClip(0, 0, 240, 320);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "Menu", 23, 285, 20);
                ++this.scrollPos;
                if (this.scrollPos > this.instructionText.length * 14) {
                    this.scrollPos = -180;
                    break;
                }
                break;
            }
            // Main-menu row 2 lands here. When sound is on (0) the player stops and the label
            // becomes "Sound Off". Otherwise, including the starting value 3, the player starts
            // and the label reads "Sound On". Both branches return to the menu and ask for a
            // repaint, because this state draws nothing.
            case 12 : {
                if (this.soundState == 0) {
                    try {
                    player.stop();
                    }
                    catch (Exception ex) {
                    }
                    this.soundState = 1;
                    this.mainMenuItems[2] = "Sound Off";
                    this.state = 2;
                    this.repaint();
                    return;
                }
                try {
                	player.start();
                }
                catch (Exception ex) {
                }
                this.soundState = 0;
                this.mainMenuItems[2] = "Sound On";
                this.state = 2;
                this.repaint();
                break;
            }
            // When race.inMenu is set, the music stops, the race flags are cleared, engine screen
            // 1 is set and the race canvas is shown instead of drawing anything here. Otherwise
            // the bike picker is drawn with arrows on either side of the chosen bike.
            case 100 : {
                if (this.game.race.inMenu) {
                    try {
                    	player.stop();
                    }
                    catch (Exception ex) {}
                    this.game.race.inMenu = false;
                    this.game.race.started = false;
                    this.game.engine.screen = 1;
                    this.game.display.setCurrent(this.game.race);
                    return;
                }
                g.drawImage(this.selectBackground, 0, 0, 20);
                g.drawImage(this.selectBikeTitle, 120, 277, 17);
                switch (this.bikeIndex) {
                    case 0 : {
                    	g.drawImage(this.blueBike, 120, 220, 17);
                        break;
                    }
                    case 1 : {
                    	g.drawImage(this.redBike, 120, 220, 17);
                        break;
                    }
                }
                this.game.font.setStyle(4);
                
                g.drawImage(this.rightArrow, 163, 235, 20);
                g.drawImage(this.leftArrow, 63, 235, 20);
                break;
            }
            
            // Stops the music, draws "loading..." and moves to 31. The race is set up only on a
            // later paint, after this frame has been drawn.
            case 30 : {
            	try {
                player.stop();
            }
            catch (Exception ex) {}
            	g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "loading...", 120, 280, 17);
                this.state = 31;
                break;
            }
            // Resets the race, clears its trick frame and menu flag, sets engine screen 1 and
            // makes the race canvas current.
            case 31 : {
                this.game.race.reset();
                this.game.race.trickFrame = 0;
                this.game.engine.screen = 1;
                this.game.race.inMenu = false;
                this.game.display.setCurrent(this.game.race);
                break;
            }
            // The highlight sits behind Practice (y 118) or Race (y 150). The lock icon next to
            // Race shows while raceUnlocked is 0.
            case 19 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                if (this.modeIndex == 0) {
                	g.drawImage(this.highlightImage, 17, 118, 20);
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, "Practice", 120, 120, 17);
                    this.game.font.setStyle(1);
                    this.game.font.drawString(g, "Race", 120, 152, 17);
                }
                else {
                	g.drawImage(this.highlightImage, 17, 150, 20);
                    this.game.font.setStyle(1);
                    this.game.font.drawString(g, "Practice", 120, 120, 17);
                    this.game.font.setStyle(0);
                    this.game.font.drawString(g, "Race", 120, 152, 17);
                }
                if (this.game.scoreStore.raceUnlocked == 0) {
                	g.drawImage(this.lockImage, 186, 155, 20);
                    break;
                }
                break;
            }
            // Draws race.score as digit images 26 px apart, centred on x 120. One digit goes at
            // 120, two at 107 and 133, three at 94, 120 and 146, and four from 81 to 159. For 250
            // the string "250" gives digits 2, 5 and 0 at 94, 120 and 146. Scores below 0 or from
            // 10000 upward show only the title.
            case 32 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                g.drawImage(this.scorecardTitle, 120, 129, 17);
                if (this.game.race.score >= 0 && this.game.race.score < 10) {
                	g.drawImage(this.digitImages[this.game.race.score], 120, 163, 17);
                }
                else if (this.game.race.score >= 10 && this.game.race.score < 100) {
                    final String s = String.valueOf(this.game.race.score);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(0, 1))], 107, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(1))], 133, 163, 17);
                }
                else if (this.game.race.score >= 100 && this.game.race.score < 1000) {
                    final String s = String.valueOf(this.game.race.score);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(0, 1))], 94, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(1, 2))], 120, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(2))], 146, 163, 17);
                }
                else if (this.game.race.score >= 1000 && this.game.race.score < 10000) {
                    final String s = String.valueOf(this.game.race.score);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(0, 1))], 81, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(1, 2))], 107, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(2, 3))], 133, 163, 17);
                    g.drawImage(this.digitImages[Integer.parseInt(s.substring(3))], 159, 163, 17);
                    break;
                }
                break;
            }
            // Continue Game: switches to bike selection, which is drawn on the next paint.
            case 20 : {
                this.state = 100;
                return;
            }
            // Stops the music, then destroys the MIDlet and notifies the platform, ending the app.
            case 15 : {
                try {
                	player.stop();
                }
                catch (Exception ex) {}
                this.game.destroyApp(false);
                this.game.notifyDestroyed();
                return;
            }
            // Main menu: the cursor is reset to the top row before returning.
            case 22 : {
                this.selection = 0;
                this.state = 2;
                return;
            }
            // Exit: goes through state 15 on the next paint.
            case 23 : {
                this.state = 15;
                return;
            }
            // New Game: clears race.inMenu and restores item 0 to "Start Game", so the story
            // screen is shown instead of being skipped.
            case 21 : {
                this.game.race.inMenu = false;
                this.mainMenuItems[0] = "Start Game";
                this.state = 10;
                return;
            }
            // While the form is in submitting mode, engine screen 3 is set, the submit canvas is
            // given the form's query and name to send, and it is shown. Otherwise a score above
            // any stored top-five entry unlocks race mode, and the form record is saved before the
            // menu follows.
            case 60 : {
                if (this.game.submitForm.submitting) {
                    
                    this.game.engine.screen = 3;
                    this.game.submitCanvas.send(this.game.submitForm.query, this.game.submitForm.name);
                    this.game.display.setCurrent(this.game.submitCanvas);
                    return;
                }
                if (this.game.scoreStore.scores[0] < this.game.race.score || this.game.scoreStore.scores[1] < this.game.race.score || this.game.scoreStore.scores[2] < this.game.race.score || this.game.scoreStore.scores[3] < this.game.race.score || this.game.scoreStore.scores[4] < this.game.race.score) {
                    this.game.scoreStore.raceUnlocked = 1;
                    this.state = 2;
                }
                else {
                    this.state = 2;
                }
                this.game.submitForm.readForm();
                // The submitted record is joined with "::" separators in the order name, score,
                // then the fixed region text.
                this.game.scoreStore.pending = new StringBuffer().append(this.game.submitForm.name).append("::").append(this.game.submitForm.score).append("::India::").toString();
                this.game.scoreStore.save();
                break;
            }
            // Sound prompt on a white screen. * turns sound on and # turns it off; both lead to
            // the intro image.
            case 1000 : {
            	g.setColor(255, 255, 255);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(this.soundImage, 120, 160, 3);
                this.game.font.setStyle(3);
                this.game.font.drawString(g, "Yes(*)", 20, 285, 20);
                this.game.font.drawString(g, "No(#)", 220, 285, 24);
                break;
            }
            // Retrieval notice, drawn with the fixed layout of drawLines and soft-key labels at
            // the bottom.
            case 1900 : {
            	g.drawImage(this.menuBackground, 0, 0, 20);
                this.drawLines(g, this.retrievalText, 120, 120, 14);
                this.game.font.setStyle(4);
                this.game.font.drawString(g, "Back(#)", 190, 280, 17);
                this.game.font.drawString(g, "Continue(*)", 60, 280, 17);
                break;
            }
        }
    }
    
    /**
     * Key handling changes state fields and never paints by itself. The switch value is the game
     * action when the key has one, and otherwise the raw key code. Any exception is swallowed by
     * the outer catch, including the one getGameAction raises for an invalid key code.
     */
    public final void keyPressed(final int key) {
        try {
            // The cases compare both game actions and raw key codes: the keypad digits 2, 4, 6, 8
            // and 5, which the standard UP, LEFT, RIGHT, DOWN and FIRE actions may not cover.
            switch (getGameAction(key) == 0 ? key : getGameAction(key)) {
                
                case Canvas.UP:
                case Canvas.KEY_NUM2: {
                    if (this.state == 2) {
                        // Up wraps: from row 0 the cursor jumps to row 5 (0 + 6 − 1).
                        this.selection = ((this.selection <= 0) ? (this.selection + (this.mainMenuItems.length - 1)) : (this.selection - 1));
                        return;
                    }
                    if (this.state == 3) {
                        this.selection = ((this.selection <= 0) ? (this.selection + (this.continueMenuItems.length - 1)) : (this.selection - 1));
                        return;
                    }
                    // On mode select, Up returns to Practice. On the scorecard, the offset stops
                    // at 0.
                    if (this.state == 19 && this.modeIndex == 1) {
                        this.modeIndex = 0;
                        return;
                    }
                    if (this.state == 28 && this.startIndex > 0) {
                        --this.startIndex;
                        return;
                    }
                    break;
                }
                case Canvas.LEFT:
                case Canvas.KEY_NUM4: {
                    // Left and Right both just flip between the two bikes.
                    if (this.state == 100) {
                        if (this.bikeIndex == 0) {
                            this.bikeIndex = 1;
                            return;
                        }
                        this.bikeIndex = 0;
                        return;
                    }
                    else if (this.state == 2 && this.soundState == 0 && this.selection == 2 && this.volumeLevel > 0) {
                        --this.volumeLevel;
                        this.volumeControl.setLevel(this.volumeLevel * 20);
                        return;
                    }
                    break;
                }
                case Canvas.RIGHT:
                case Canvas.KEY_NUM6: {
                    if (this.state == 100) {
                        if (this.bikeIndex == 1) {
                            this.bikeIndex = 0;
                            return;
                        }
                        this.bikeIndex = 1;
                        return;
                    }
                    else if (this.state == 2 && this.soundState == 0 && this.selection == 2 && this.volumeLevel <= 4) {
                        ++this.volumeLevel;
                        this.volumeControl.setLevel(this.volumeLevel * 20);
                        return;
                    }
                    break;
                }
                case Canvas.DOWN:
                case Canvas.KEY_NUM8: {
                    if (this.state == 2) {
                        // Down wraps from the last row back to row 0.
                        this.selection = ((this.selection >= this.mainMenuItems.length - 1) ? 0 : (this.selection + 1));
                        return;
                    }
                    if (this.state == 3) {
                        this.selection = ((this.selection >= this.continueMenuItems.length - 1) ? 0 : (this.selection + 1));
                        return;
                    }
                    // Race can be selected only once raceUnlocked is 1. Until then Down stays on
                    // Practice.
                    if (this.state == 19 && this.modeIndex == 0 && this.game.scoreStore.raceUnlocked == 1) {
                        this.modeIndex = 1;
                        return;
                    }
                    if (this.state == 28 && this.startIndex < 5) {
                        ++this.startIndex;
                        return;
                    }
                    break;
                }
                case Canvas.FIRE:
                case Canvas.KEY_NUM5: {
                	activateSelection();
                    return;
                }
                default: {
                    // The left soft key (-6) or * confirms; the right soft key (-7) or # declines
                    // or goes back. The handling depends on the current state.
                    if (key != -6 && key != Canvas.KEY_STAR) {
                        // Decline keys. On the sound prompt they turn sound off and go to the
                        // intro. On About they go back to the menu. On the submit prompt they save
                        // the score locally and return to the menu without opening the form.
                        if (key == -7 || key == Canvas.KEY_POUND) {
                            if (this.state == 1000) {
                                this.soundState = 1;
                                this.state = 1;
                                this.mainMenuItems[2] = "Sound Off";
                                return;
                            }
                            if (this.state == 14) {
                                this.state = 2;
                                return;
                            }
                            else if (this.state == 29) {
                                // submitting is cleared only when the score beats a stored
                                // top-five entry; otherwise it keeps its earlier value.
                                if (this.game.scoreStore.scores[0] < this.game.race.score || this.game.scoreStore.scores[1] < this.game.race.score || this.game.scoreStore.scores[2] < this.game.race.score || this.game.scoreStore.scores[3] < this.game.race.score || this.game.scoreStore.scores[4] < this.game.race.score) {
                                    this.game.submitForm.submitting = false;
                                    
                                }
                                this.game.submitForm.readForm();
                                this.game.scoreStore.pending = new StringBuffer().append(this.game.submitForm.name).append("::").append(this.game.submitForm.score).append("::India::").toString();
                                this.game.scoreStore.save();
                                this.state = 2;
                                return;
                            }
                            
                            break;
                        }
                    }
                    else {
                        // Confirm keys. About goes back and the submit prompt opens the form in
                        // submitting mode. Every other state goes on to activateSelection.
                        if (this.state == 14) {
                            this.state = 2;
                            return;
                        }
                        if (this.state == 29) {
                            this.game.submitForm.submitting = true;
                            this.game.display.setCurrent(this.game.submitForm);
                            return;
                        }
                        activateSelection();
                        return;
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Maps a confirm in the current state to the next state. States it does not list, such as 0,
     * 12, 30 or 1900, ignore the key.
     */
    private void activateSelection()
    {
    	 switch (this.state) {
         	case 1: {
             	this.state = 2;
             	return;
         	}
         	case 2 :
 			{
                // Row i leads to state 10 + i, so row 3 (Top Score) gives 13. Scrolling text
                // restarts from the top.
                this.state = this.selection + 10;
                this.scrollPos = 0;
                return;
 			}
         	
         	case 3 :
 			{
         		// Row i leads to 20 + i: 20 continue, 21 new game, 22 main menu, 23 exit.
         		this.state = this.selection + 20;
         		return;
 			}
         	
         	case 10 :
 			{
                this.state = 100;
                return;
 			}
         	
 			case 28 :
 			{
                this.state = 2;
                return;
 			}
         	case 32 : {
             	// A score of 500 or more unlocks race mode and saves straight away, before the
             	// top-five check.
             	if (this.game.race.score >= 500) {
                 	this.game.scoreStore.raceUnlocked = 1;
                 	 this.game.scoreStore.save();                 
                 }
                 if (this.game.scoreStore.scores[0] < this.game.race.score || this.game.scoreStore.scores[1] < this.game.race.score || this.game.scoreStore.scores[2] < this.game.race.score || this.game.scoreStore.scores[3] < this.game.race.score || this.game.scoreStore.scores[4] < this.game.race.score) {
                     this.game.submitForm.submitting = false;
                     
                 }
                 
                 // The form is read and the record saved whether or not the score reached the top
                 // five.
                 this.game.submitForm.readForm();
                 this.game.scoreStore.pending = new StringBuffer().append(this.game.submitForm.name).append("::").append(this.game.submitForm.score).append("::India::").toString();
                 this.game.scoreStore.save();
             	this.state = 2;
                 return;
         	}
         	case 100 :
 			{
                this.state = 19;
                return;
 			}

         	case 13: {
             	this.state = 2;
             	return;
         	}
         	case 11: {
             	this.state = 2;
             	return;
         	}
         	case 15: {
             	this.state = 2;
             	return;
         	}
         	
         	// Confirming either mode goes to the loading screen.
         	case 19: {
             	this.state = 30;
            	return;
        	}
         	
         	case 14: {
             	this.state = 2;
            	return;
        	}
        	case 1000 : 
        	{
              // Yes on the sound prompt marks sound as on, relabels row 2 "Sound On" and moves to
              // the intro image.
              this.soundState = 0;
              this.state = 1;
              this.mainMenuItems[2] = "Sound On";
              return;
			}
        	default:
        		break;
         }
    }
}
