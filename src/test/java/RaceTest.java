/*
 * Plays races frame by frame with Phone.tick, steering with keypad keys, and reads RaceCanvas's
 * fields: distance, speed, score, airTime, pose, lap and the rivals. rideTo and tickWhile stop
 * after at most 2000 ticks, so a stuck race fails on the next assertion instead of hanging the
 * test. finish takes a race through the game-over image back to the menu. The distances used are
 * where the tests find ramps on the lap.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The race, played through the MIDlet's RaceCanvas with its GameEngine ticked directly. */
public class RaceTest {
    /**
     * The keypad's 6 and 4 start a hoop to the right and to the left, and 1 starts a trick.
     */
    static final int HOOP_RIGHT = Canvas.KEY_NUM6, HOOP_LEFT = Canvas.KEY_NUM4, TRICK_1 = Canvas.KEY_NUM1;

    /** Ticks until the bike has come this far along the lap. */
    static void rideTo(DareDevil240 game, int distance) throws Exception {
        // Waiting also ends at gameState 4, the finished race, so a distance past the finish does
        // not spin for all 2000 ticks.
        for (int i = 0; i < 2000 && game.race.distanceTravelled < distance && game.race.gameState != 4; ++i) Phone.tick(game);
    }

    static void tickWhile(DareDevil240 game, java.util.function.BooleanSupplier going) throws Exception {
        for (int i = 0; i < 2000 && going.getAsBoolean(); ++i) Phone.tick(game);
    }

    /** Rides to the finish, then fire on the game-over image until the race hands over. */
    static void finish(DareDevil240 game) throws Exception {
        tickWhile(game, () -> game.race.gameState != 4);
        // One more tick paints the game-over image. Fire and 15 ticks then hand the display back
        // to the menu, whose first entry becomes Play Again.
        Phone.tick(game);
        assertTrue("the game-over image shows", game.race.gameOver);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 15);
        assertTrue(Phone.shows(game, game.menu));
        assertEquals(0, game.engine.screen);
        assertEquals("Play Again", game.menu.mainMenuItems[0]);
    }

    @Test
    public void practiceWithItsHoopsScoresAndUnlocksRace() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.ticks(game, 5);
        assertEquals("nothing moves before fire", 0, game.race.distanceTravelled);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 401);
        // By distance 401, speedLevel has reached 10 and the time, road and hills have all moved.
        assertEquals(10, game.race.speedLevel);
        assertTrue(game.race.seconds > 0 && game.race.roadOffset > 0 && game.race.hillOffset > 0);
        // A hoop at the first ramp lifts the bike above ground row 205 within 12 ticks.
        Phone.key(game, HOOP_RIGHT);
        Phone.ticks(game, 12);
        assertTrue("in the air", game.race.bikeY < 205 && game.race.airborne);
        tickWhile(game, () -> game.race.hoopFrame != 0);
        // The finished hoop scores 60 and sets jumpText to 7. Landing puts bikeY back at 205 with
        // pose 0.
        assertEquals(60, game.race.score);
        assertEquals(7, game.race.jumpText);
        tickWhile(game, () -> game.race.airborne);
        assertEquals(205, game.race.bikeY);
        assertEquals(0, game.race.pose);
        // Two more hoops, a right one at 2191 and a left one at 4053, bring the score to 180, that
        // is 60 each; the left one sets jumpText to 8.
        rideTo(game, 2191);
        Phone.key(game, HOOP_RIGHT);
        rideTo(game, 4053);
        Phone.key(game, HOOP_LEFT);
        tickWhile(game, () -> game.race.hoopFrame != 0);
        assertEquals(180, game.race.score);
        assertEquals(8, game.race.jumpText);

        finish(game);
        // Practice ends on state 32. A score of at least 500 unlocks Race, and fire saves it at
        // the top of the empty table.
        assertEquals(32, game.menu.state);
        assertTrue(game.race.score >= 500);
        Phone.key(game, Phone.FIRE);
        assertEquals(1, game.scoreStore.raceUnlocked);
        assertEquals(game.race.score, game.scoreStore.scores[0]);
    }

    @Test
    public void practiceWithNoStuntsLeavesRaceLocked() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.key(game, Phone.FIRE);
        finish(game);
        // With no stunts the score stays between 0 and 500, and Race stays locked.
        assertTrue(game.race.score > 0 && game.race.score < 500);
        Phone.key(game, Phone.FIRE);
        assertEquals(0, game.scoreStore.raceUnlocked);
        assertEquals(game.race.score, game.scoreStore.scores[0]);
    }

    @Test
    public void aTrickInTheAirScoresAndOneLeftUnfinishedAtLandingCrashesAndTheRideGoesOn() throws Exception {
        final DareDevil240 game = FlowTest.inRace(1, 0);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 470);
        // Trick 1 at distance 470 scores 20 and sets jumpText to 1 once it ends in the air. Pose 0
        // at landing means a clean landing.
        Phone.key(game, TRICK_1);
        tickWhile(game, () -> game.race.trick != 0);
        assertEquals(20, game.race.score);
        assertEquals(1, game.race.jumpText);
        tickWhile(game, () -> game.race.airborne);
        assertEquals(0, game.race.pose);

        rideTo(game, 2264);
        // Waiting until airTime is 10 or less leaves the hoop unfinished at landing. The result is
        // pose 1, speedLevel 0 and no points, and the bike moves again once pose is back to 0.
        tickWhile(game, () -> game.race.airTime > 10);
        Phone.key(game, HOOP_RIGHT);
        tickWhile(game, () -> game.race.airborne);
        assertEquals(1, game.race.pose);
        assertEquals(0, game.race.speedLevel);
        assertEquals(20, game.race.score);
        tickWhile(game, () -> game.race.pose != 0);
        final int stoppedAt = game.race.distanceTravelled;
        Phone.ticks(game, 10);
        assertTrue(game.race.distanceTravelled > stoppedAt);

        rideTo(game, 4122);
        tickWhile(game, () -> game.race.airTime > 10);
        Phone.key(game, TRICK_1);
        tickWhile(game, () -> game.race.airborne);
        // An unfinished trick at landing gives pose 2 and no points either.
        assertEquals(2, game.race.pose);
        assertEquals(20, game.race.score);
    }

    @Test
    public void raceRidesThreeRivalsOverTwoLapsToTheSubmitPrompt() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 1);
        // Race mode counts laps 3 and 4 of a 4800-long lap.
        assertEquals(3, game.race.lap);
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        // After the first tick the rivals stand at x 17, 34 and 65.
        assertEquals(17, game.race.r1.x);
        assertEquals(34, game.race.r2.x);
        assertEquals(65, game.race.r3.x);
        // By x 469, rival 2 is mid-hoop and above the ground.
        tickWhile(game, () -> game.race.r2.x < 469);
        assertTrue("rivals hoop over the ramps", game.race.r2.hoopFrame != 0 && game.race.r2.y < 205);
        tickWhile(game, () -> game.race.lap == 3);
        assertEquals(4, game.race.lap);
        assertTrue(game.race.distanceTravelled < 100);
        // In lap 4 distanceTravelled starts again near 0, while cameraX keeps counting 4800 ahead
        // of it.
        assertEquals(game.race.distanceTravelled + 4800, game.race.cameraX);
        finish(game);
        // Race mode ends on prompt 29, not Practice's 32, with rival 1 past 4800.
        assertEquals(29, game.menu.state);
        assertTrue(game.race.r1.x > 4800);
    }

    @Test
    public void pauseStopsTheRaceAndContinueResumesItInPlace() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 200);
        // SOFT_RIGHT pauses the race: distance and hundredths stay still for 10 ticks and the grey
        // bar shows at (10, 160). A second SOFT_RIGHT resumes it.
        Phone.key(game, Phone.SOFT_RIGHT);
        final int at = game.race.distanceTravelled, clock = game.race.hundredths;
        Phone.ticks(game, 10);
        assertEquals(at, game.race.distanceTravelled);
        assertEquals(clock, game.race.hundredths);
        assertEquals(0x9E9E9E, Phone.pixel(10, 160));
        Phone.key(game, Phone.SOFT_RIGHT);
        Phone.tick(game);
        assertTrue(game.race.distanceTravelled > at);

        // Leaving through the continue menu and firing Continue keeps the distance, but the race
        // waits for fire before it moves.
        Phone.key(game, Phone.SOFT_LEFT);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.race));
        final int resumedAt = game.race.distanceTravelled;
        Phone.ticks(game, 5);
        assertEquals(resumedAt, game.race.distanceTravelled);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 5);
        assertTrue(game.race.distanceTravelled > resumedAt);
    }
}
