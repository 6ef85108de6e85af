import static org.junit.Assert.*;

import org.junit.Test;

/** The race, played through the MIDlet's RaceCanvas with its GameEngine ticked directly. */
public class RaceTest {
    static final int HOOP_RIGHT = 54, HOOP_LEFT = 52, TRICK_1 = 49;

    /** Ticks until the bike has come this far along the lap. */
    static void rideTo(DareDevil240 game, int distance) throws Exception {
        for (int i = 0; i < 2000 && game.d.distanceTravelled < distance && game.d.gameState != 4; ++i) Phone.tick(game);
    }

    static void tickWhile(DareDevil240 game, java.util.function.BooleanSupplier going) throws Exception {
        for (int i = 0; i < 2000 && going.getAsBoolean(); ++i) Phone.tick(game);
    }

    /** Rides to the finish, then fire on the game-over image until the race hands over. */
    static void finish(DareDevil240 game) throws Exception {
        tickWhile(game, () -> game.d.gameState != 4);
        Phone.tick(game);
        assertTrue("the game-over image shows", game.d.gameOver);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 15);
        assertTrue(Phone.shows(game, game.menu));
        assertEquals(0, game.b.a);
        assertEquals("Play Again", game.menu.mainMenuItems[0]);
    }

    @Test
    public void practiceWithItsHoopsScoresAndUnlocksRace() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.ticks(game, 5);
        assertEquals("nothing moves before fire", 0, game.d.distanceTravelled);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 401);
        assertEquals(10, game.d.lives);
        assertTrue(game.d.speed > 0 && game.d.hillOffset > 0 && game.d.cloudOffset > 0);
        Phone.key(game, HOOP_RIGHT);
        Phone.ticks(game, 12);
        assertTrue("in the air", game.d.bikeY < 205 && game.d.levelsUnlocked);
        tickWhile(game, () -> game.d.trickFrame != 0);
        assertEquals(60, game.d.score);
        assertEquals(7, game.d.jumpText);
        tickWhile(game, () -> game.d.levelsUnlocked);
        assertEquals(205, game.d.bikeY);
        assertEquals(0, game.d.pose);
        rideTo(game, 2191);
        Phone.key(game, HOOP_RIGHT);
        rideTo(game, 4053);
        Phone.key(game, HOOP_LEFT);
        tickWhile(game, () -> game.d.trickFrame != 0);
        assertEquals(180, game.d.score);
        assertEquals(8, game.d.jumpText);

        finish(game);
        assertEquals(32, game.menu.state);
        assertTrue(game.d.score >= 500);
        Phone.key(game, Phone.FIRE);
        assertEquals(1, game.f_2.d);
        assertEquals(game.d.score, game.f_2.b[0]);
    }

    @Test
    public void practiceWithNoStuntsLeavesRaceLocked() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.key(game, Phone.FIRE);
        finish(game);
        assertTrue(game.d.score > 0 && game.d.score < 500);
        Phone.key(game, Phone.FIRE);
        assertEquals(0, game.f_2.d);
        assertEquals(game.d.score, game.f_2.b[0]);
    }

    @Test
    public void aTrickInTheAirScoresAndOneLeftUnfinishedAtLandingCrashesAndTheRideGoesOn() throws Exception {
        final DareDevil240 game = FlowTest.inRace(1, 0);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 470);
        Phone.key(game, TRICK_1);
        tickWhile(game, () -> game.d.bikeType != 0);
        assertEquals(20, game.d.score);
        assertEquals(1, game.d.jumpText);
        tickWhile(game, () -> game.d.levelsUnlocked);
        assertEquals(0, game.d.pose);

        rideTo(game, 2264);
        tickWhile(game, () -> game.d.airTime > 10);
        Phone.key(game, HOOP_RIGHT);
        tickWhile(game, () -> game.d.levelsUnlocked);
        assertEquals(1, game.d.pose);
        assertEquals(0, game.d.lives);
        assertEquals(20, game.d.score);
        tickWhile(game, () -> game.d.pose != 0);
        final int stoppedAt = game.d.distanceTravelled;
        Phone.ticks(game, 10);
        assertTrue(game.d.distanceTravelled > stoppedAt);

        rideTo(game, 4122);
        tickWhile(game, () -> game.d.airTime > 10);
        Phone.key(game, TRICK_1);
        tickWhile(game, () -> game.d.levelsUnlocked);
        assertEquals(2, game.d.pose);
        assertEquals(20, game.d.score);
    }

    @Test
    public void raceRidesThreeRivalsOverTwoLapsToTheSubmitPrompt() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 1);
        assertEquals(3, game.d.lap);
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals(17, game.d.r1.x);
        assertEquals(34, game.d.r2.x);
        assertEquals(65, game.d.r3.x);
        tickWhile(game, () -> game.d.r2.x < 469);
        assertTrue("rivals hoop over the ramps", game.d.r2.trickFrame != 0 && game.d.r2.y < 205);
        tickWhile(game, () -> game.d.lap == 3);
        assertEquals(4, game.d.lap);
        assertTrue(game.d.distanceTravelled < 100);
        assertEquals(game.d.distanceTravelled + 4800, game.d.cameraX);
        finish(game);
        assertEquals(29, game.menu.state);
        assertTrue(game.d.r1.x > 4800);
    }

    @Test
    public void pauseStopsTheRaceAndContinueResumesItInPlace() throws Exception {
        final DareDevil240 game = FlowTest.inRace(0, 0);
        Phone.key(game, Phone.FIRE);
        rideTo(game, 200);
        Phone.key(game, Phone.SOFT_RIGHT);
        final int at = game.d.distanceTravelled, clock = game.d.distance;
        Phone.ticks(game, 10);
        assertEquals(at, game.d.distanceTravelled);
        assertEquals(clock, game.d.distance);
        assertEquals(0x9E9E9E, Phone.pixel(10, 160));
        Phone.key(game, Phone.SOFT_RIGHT);
        Phone.tick(game);
        assertTrue(game.d.distanceTravelled > at);

        Phone.key(game, Phone.SOFT_LEFT);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 2);
        assertTrue(Phone.shows(game, game.d));
        final int resumedAt = game.d.distanceTravelled;
        Phone.ticks(game, 5);
        assertEquals(resumedAt, game.d.distanceTravelled);
        Phone.key(game, Phone.FIRE);
        Phone.ticks(game, 5);
        assertTrue(game.d.distanceTravelled > resumedAt);
    }
}
