/*
 * Starts the MIDlet on an empty store and checks IntroCanvas through screen pixels and its state
 * fields. The cases cover the loading screen, the sound prompt, the main menu's wrap and volume
 * slider, keypad digits working as arrows and fire, and the side screens. atMainMenu is the
 * starting point that the flow and race tests share. volumeShown reads the slider's level back
 * from the screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/** The start and the main menu's screens that IntroCanvas drives. */
public class MenuTest {
    static DareDevil240 atMainMenu() throws Exception {
        final DareDevil240 game = Phone.start(false);
        // The 100 ticks run out the loading screen. STAR then answers the sound prompt, where HASH
        // would turn sound off, and FIRE passes the intro.
        Phone.ticks(game, 100);
        Phone.key(game, Phone.STAR);
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        return game;
    }

    @Test
    public void startShowsThreeLogosWhileTheBarFillsThenTheSoundPromptAndTheIntro() throws Exception {
        final DareDevil240 game = Phone.start(false);
        assertTrue(Phone.shows(game, game.menu));
        Phone.ticks(game, 10);
        // The centre pixel is sampled at ticks 10, 50 and 85 and must give three different
        // colours. By tick 10 the yellow bar has reached x 75, and by tick 50 x 115.
        final int first = Phone.pixel(120, 150), barAt10 = Phone.pixel(75, 284);
        Phone.ticks(game, 40);
        final int second = Phone.pixel(120, 150), barAt50 = Phone.pixel(115, 284);
        Phone.ticks(game, 35);
        final int third = Phone.pixel(120, 150);
        assertTrue(first != second && second != third && first != third && first != 0xFFFFFF);
        assertEquals(0xFFFF00, barAt10);
        assertEquals(0xFFFF00, barAt50);
        Phone.ticks(game, 15);
        // After 100 ticks in all, the sound prompt, state 1000, is waiting for a key.
        assertEquals(1000, game.menu.state);
        Phone.key(game, Phone.HASH);
        assertEquals(1, game.menu.state);
        assertEquals("Sound Off", game.menu.mainMenuItems[2]);
        Phone.key(game, Phone.FIRE);
        assertEquals(2, game.menu.state);
    }

    @Test
    public void mainMenuWrapsSetsTheVolumeAndTogglesTheMusic() throws Exception {
        final DareDevil240 game = atMainMenu();
        // UP from entry 0 wraps to entry 5, and DOWN from entry 5 wraps back to entry 0.
        Phone.key(game, Phone.UP);
        assertEquals(5, game.menu.selection);
        Phone.key(game, Phone.DOWN);
        assertEquals(0, game.menu.selection);
        Phone.key(game, Phone.DOWN);
        Phone.key(game, Phone.DOWN);
        // Two DOWNs reach entry 2, the sound entry. Two LEFTs show level 3 and one RIGHT shows 4,
        // so each key moves the level by one from a start of 5.
        Phone.key(game, Phone.LEFT);
        Phone.key(game, Phone.LEFT);
        assertEquals(3, volumeShown(game));
        Phone.key(game, Phone.RIGHT);
        assertEquals(4, volumeShown(game));
        // Fire toggles sound: off shows the slider at level 0, and on again starts the player.
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals("Sound Off", game.menu.mainMenuItems[2]);
        assertEquals(0, volumeShown(game));
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        assertEquals("Sound On", game.menu.mainMenuItems[2]);
        assertEquals(Player.STARTED, game.menu.player.getState());
    }

    @Test
    public void keypadDigitsWorkLikeTheArrowsAndFire() throws Exception {
        final DareDevil240 game = atMainMenu();
        // The keys 8, 8, 2 act as down, down, up and end on entry 1. Then 8 reaches the sound
        // entry, 4 lowers the level from 5 to 4, and 5 fires it, giving state 12.
        Phone.key(game, Canvas.KEY_NUM8);
        Phone.key(game, Canvas.KEY_NUM8);
        Phone.key(game, Canvas.KEY_NUM2);
        assertEquals(1, game.menu.selection);
        Phone.key(game, Canvas.KEY_NUM8);
        Phone.key(game, Canvas.KEY_NUM4);
        assertEquals(4, volumeShown(game));
        Phone.key(game, Canvas.KEY_NUM5);
        assertEquals(12, game.menu.state);
    }

    @Test
    public void instructionsScrollAboutShowsTopScoreListsTheTableAndEachReturns() throws Exception {
        final DareDevil240 game = atMainMenu();
        Phone.key(game, Phone.DOWN);
        Phone.key(game, Phone.FIRE);
        assertEquals(11, game.menu.state);
        Phone.tick(game);
        // Instructions, state 11, scroll: the frame after 20 more ticks differs from the first.
        final int[] before = Phone.pixels();
        Phone.ticks(game, 20);
        assertFalse(java.util.Arrays.equals(before, Phone.pixels()));
        Phone.key(game, Phone.SOFT_LEFT);
        assertEquals(2, game.menu.state);
        // Setting selection directly jumps to About (entry 4, state 14) and then to Top Score
        // (entry 3).
        game.menu.selection = 4;
        Phone.key(game, Phone.FIRE);
        assertEquals(14, game.menu.state);
        Phone.key(game, Phone.FIRE);
        assertEquals(2, game.menu.state);
        game.menu.selection = 3;
        Phone.key(game, Phone.FIRE);
        Phone.tick(game);
        final int[] empty = Phone.pixels();
        // Saving a record while the table is shown changes what the next tick paints.
        game.scoreStore.pending = "Ann::420::India::";
        game.scoreStore.save();
        Phone.tick(game);
        assertFalse(java.util.Arrays.equals(empty, Phone.pixels()));
        Phone.key(game, Phone.SOFT_LEFT);
        assertEquals(2, game.menu.state);
    }

    /** The volume level that the main menu's slider shows: 5 px of the filled bar a level. */
    static int volumeShown(DareDevil240 game) throws Exception {
        Phone.tick(game);
        // The filled bar starts at x 169 on row 180 in 0x30A030, and each level is 5 pixels: a
        // green run of 20 pixels reads as level 4.
        int x = 169;
        while (Phone.pixel(x, 180) == 0x30A030) ++x;
        return (x - 169) / 5;
    }
}
