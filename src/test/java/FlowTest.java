/*
 * Drives the whole MIDlet with Phone's keys and hand-run ticks, then checks IntroCanvas's state
 * numbers, the engine's screen and the current displayable. inRace and atSubmitPrompt build
 * starting points that other tests share. submit walks the online path, either against a local
 * HTTP server or with no server at all. The score tests check ScoreStore's top-five order and that
 * the table survives a restart.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** From the main menu into the race and back, saving and submitting scores, and Exit. */
public class FlowTest {
    /** Start Game from the main menu, through each screen, to the race. */
    static DareDevil240 inRace(int bike, int mode) throws Exception {
        // Fire and then a tick reach state 10; fire gives the bike choice, state 100; each RIGHT
        // moves bikeIndex by one; fire gives the mode choice, state 19.
        final DareDevil240 game = MenuTest.atMainMenu();
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        Phone.key(game, Phone.FIRE);
        for (int i = 0; i < bike; ++i) Phone.key(game, Phone.RIGHT);
        Phone.key(game, Phone.FIRE);
        if (mode == 1) {
            // DOWN only reaches Race once it is unlocked, so the flag is set directly first.
            game.scoreStore.raceUnlocked = 1;
            Phone.key(game, Phone.DOWN);
        }
        Phone.key(game, Phone.FIRE);
        // Two ticks let the menu hand the display to the race canvas.
        Phone.ticks(game, 2);
        return game;
    }

    @Test
    public void startGameLeadsThroughStoryBikeAndModeToTheRace() throws Exception {
        final DareDevil240 game = MenuTest.atMainMenu();
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals(10, game.menu.state);
        Phone.key(game, Phone.FIRE);
        assertEquals(100, game.menu.state);
        Phone.key(game, Phone.RIGHT);
        assertEquals(1, game.menu.bikeIndex);
        Phone.key(game, Phone.FIRE);
        assertEquals(19, game.menu.state);
        Phone.key(game, Phone.DOWN);
        // A fresh store has raceUnlocked 0, so DOWN leaves modeIndex at 0.
        assertEquals("Race stays locked", 0, game.menu.modeIndex);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.race));
        assertEquals(1, game.engine.screen);
        assertEquals(1, game.race.gameState);
        // A pixel from the race's first frame proves the canvas has painted.
        assertEquals(0x87C8F0, Phone.pixel(120, 60));
    }

    @Test
    public void continueMenuResumesRestartsOrLeavesTheRace() throws Exception {
        final DareDevil240 game = inRace(0, 0);
        // Fire starts the ride. The distance is then set to a known 300, so a resume can be told
        // apart from a restart.
        Phone.key(game, Phone.FIRE);
        game.race.distanceTravelled = 300;
        Phone.key(game, Phone.SOFT_LEFT);
        assertTrue(Phone.shows(game, game.menu));
        assertEquals(3, game.menu.state);
        assertEquals(0, game.engine.screen);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.race));
        assertEquals(300, game.race.distanceTravelled);
        // A resumed race does not move until fire is pressed again.
        assertFalse("a resumed race waits for fire", game.race.started);

        // From the continue menu, two DOWNs and fire lead to the main menu, state 2, whose first
        // entry now reads Continue.
        Phone.key(game, Phone.SOFT_LEFT);
        Phone.key(game, Phone.DOWN);
        Phone.key(game, Phone.DOWN);
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals(2, game.menu.state);
        assertEquals("Continue", game.menu.mainMenuItems[0]);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.race));
        assertEquals(300, game.race.distanceTravelled);

        // One DOWN and fire restarts instead. Three fires then pass the story, bike and mode
        // screens, and the distance is back at 0.
        Phone.key(game, Phone.SOFT_LEFT);
        Phone.key(game, Phone.DOWN);
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals(10, game.menu.state);
        assertEquals("Start Game", game.menu.mainMenuItems[0]);
        Phone.key(game, Phone.FIRE);
        Phone.key(game, Phone.FIRE);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.race));
        assertEquals(0, game.race.distanceTravelled);
    }

    static DareDevil240 atSubmitPrompt(int score) throws Exception {
        final DareDevil240 game = MenuTest.atMainMenu();
        // Setting the score and jumping straight to state 29 reaches the prompt that Race mode
        // ends on, without playing a race.
        game.race.score = score;
        game.menu.state = 29;
        Phone.tick(game);
        return game;
    }

    /** Yes, the name, OK: the submit screen until it has the server's answer or an error. */
    static String submit(DareDevil240 game, String name) throws Exception {
        // STAR answers yes and shows the form. OK is delivered by calling commandAction, just as
        // the form's command would.
        Phone.key(game, Phone.STAR);
        assertTrue(Phone.shows(game, game.submitForm));
        ((TextField) game.submitForm.get(0)).setString(name);
        game.submitForm.commandAction(game.submitForm.ok, game.submitForm);
        assertTrue(Phone.shows(game, game.submitCanvas));
        assertEquals(3, game.engine.screen);
        // Each round waits 50 ms for the sending thread, ticks a repaint and presses FIRE, which
        // is ignored until done. At most 100 rounds run.
        for (int i = 0; i < 100 && Phone.shows(game, game.submitCanvas); ++i) {
            Thread.sleep(50);
            Phone.tick(game);
            Phone.key(game, Phone.FIRE);
        }
        assertTrue(Phone.shows(game, game.menu));
        assertEquals(2, game.menu.state);
        assertEquals(0, game.engine.screen);
        return game.submitCanvas.status;
    }

    @Test
    public void submitSendsNameAndScoreToTheServerAndShowsItsAnswer() throws Exception {
        // The server is stopped in finally, even when the assertion fails.
        final HttpServer server = ScoreServer.start(8240);
        try {
            assertEquals("Ann Lee: rank 1 of 1", submit(atSubmitPrompt(640), "Ann Lee"));
        }
        finally {
            server.stop(0);
        }
    }

    @Test
    public void submitShowsTheErrorWhenNoServerAnswers() throws Exception {
        // With no server listening, the connection fails and the status reads "Error: " followed
        // by the exception's message.
        assertTrue(submit(atSubmitPrompt(70), "Bo").startsWith("Error"));
    }

    @Test
    public void backOnTheFormOrNoAtThePromptSavesTheScoreLocallyOnce() throws Exception {
        DareDevil240 game = atSubmitPrompt(350);
        Phone.key(game, Phone.STAR);
        // Back clears submitting, so state 60 saves the score locally instead of sending it.
        game.submitForm.commandAction(game.submitForm.back, game.submitForm);
        assertTrue(Phone.shows(game, game.menu));
        // The ticks let state 60 save the score and return to state 2.
        Phone.ticks(game, 2);
        assertEquals(2, game.menu.state);
        assertArrayEquals(new int[] { 350, 0, 0, 0, 0 }, game.scoreStore.scores);
        assertEquals("a score that beats the table unlocks Race", 1, game.scoreStore.raceUnlocked);

        // Phone.start(true) keeps the record store, so the new MIDlet reloads the saved table and
        // flag.
        game = Phone.start(true);
        assertArrayEquals("the table outlives a restart", new int[] { 350, 0, 0, 0, 0 }, game.scoreStore.scores);
        assertEquals(1, game.scoreStore.raceUnlocked);
        game.race.score = 90;
        game.menu.state = 29;
        // HASH answers no, and the score of 90 is saved once, in second place.
        Phone.key(game, Phone.HASH);
        assertEquals(2, game.menu.state);
        assertArrayEquals(new int[] { 350, 90, 0, 0, 0 }, game.scoreStore.scores);
    }

    @Test
    public void scoreTableKeepsTheBestFiveInOrder() throws Exception {
        // Six saves trace as follows: 50, 400, 20 and 300 give 400, 300, 50, 20, 0; then 10 takes
        // the last slot; then 60 enters at index 2 and pushes 10 out.
        final ScoreStore store = Phone.start(false).scoreStore;
        final int[] scores = { 50, 400, 20, 300, 10, 60 };
        for (int i = 0; i < scores.length; ++i) {
            store.pending = "P" + i + "::" + scores[i] + "::India::";
            store.save();
        }
        assertArrayEquals(new int[] { 400, 300, 60, 50, 20 }, store.scores);
        assertArrayEquals(new String[] { "P1", "P3", "P5", "P0", "P2" }, store.names);
        assertNull(store.pending);
    }

    @Test
    public void exitFromEitherMenuEndsTheMidlet() throws Exception {
        DareDevil240 game = MenuTest.atMainMenu();
        // running is set true so the test can see Exit clear it. Entry 5 is the last main-menu
        // entry, as the wrap test shows.
        game.engine.running = true;
        game.menu.selection = 5;
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertFalse(game.engine.running);
        // A MIDlet that has ended is no longer the emulator's current one.
        assertNotSame(game, org.microemu.MIDletBridge.getCurrentMIDlet());

        game = inRace(0, 0);
        Phone.key(game, Phone.SOFT_LEFT);
        // In the continue menu, Exit is entry 3.
        game.menu.selection = 3;
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertNotSame(game, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
