import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The game on MicroEmulator's own MIDP classes in this JVM, set up as its headless mode does.
 * Keys and paints run on the host's event thread, as on the phone; the engine's thread is stopped
 * so that a test ticks it.
 */
final class Phone {
    /**
     * These are the default device's codes: negative values for the arrows, fire and the soft
     * keys, and the standard codes for STAR and HASH.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = Canvas.KEY_STAR, HASH = Canvas.KEY_POUND;
    private static final NoUiDisplayComponent screen = new NoUiDisplayComponent();
    private static Common emulator;

    /** A fresh start of the MIDlet, with an empty score store unless keepScores. */
    static DareDevil240 start(boolean keepScores) throws Exception {
        // The emulator is set up once per JVM, and every later start reuses it.
        if (emulator == null) {
            final InputMethod input = new J2SEInputMethod();
            final FontManager fonts = new J2SEFontManager();
            emulator = new Common(new EmulatorContext() {
                private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                public DisplayComponent getDisplayComponent() { return screen; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display; }
                public FontManager getDeviceFontManager() { return fonts; }
                public java.io.InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            });
            // In-memory RMS survives restarts within this JVM but not beyond it. The JAD supplies
            // app properties such as Score-URL.
            emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--usesystemclassloader",
                    "--resizableDevice", "240", "320", "--propertiesjad", "target/DareDevil240.jad", "DareDevil240")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            emulator.initMIDlet(false);
        }
        if (!keepScores) {
            // Deleting a store that does not exist throws, which is ignored.
            try { RecordStore.deleteRecordStore("DareDevilScores"); } catch (Exception e) { }
        }
        // initMIDlet(true) starts a new instance of the MIDlet, whose startApp builds everything
        // afresh.
        emulator.initMIDlet(true);
        final DareDevil240 game = (DareDevil240) MIDletBridge.getCurrentMIDlet();
        // Stopping the loop hands ticks to the tests. The 60 ms wait is longer than one 50 ms
        // frame, so a sleeping loop sees the flag and ends.
        game.engine.running = false;
        Thread.sleep(60);
        settle(game);
        return game;
    }

    /** Runs r on the host's event thread once all that is queued before it has run. */
    static boolean onEventThread(DareDevil240 game, Runnable r) throws Exception {
        final Object done = new Object();
        final boolean[] ran = { false };
        // The lock is taken before queuing, so the notify cannot come before the wait.
        synchronized (done) {
            game.display.callSerially(() -> {
                r.run();
                synchronized (done) { ran[0] = true; done.notify(); }
            });
            // A MIDlet that has ended runs nothing more: give up after a while.
            for (int i = 0; i < 20 && !ran[0]; ++i) done.wait(100);
            return ran[0];
        }
    }

    /** Waits until the screen changes and paints that are queued have run. */
    static void settle(DareDevil240 game) throws Exception {
        // Three rounds are made because a call that runs may queue a screen change or paint of its
        // own. The rounds stop early once the event thread runs nothing.
        for (int i = 0; i < 3 && onEventThread(game, () -> { }); ++i) { }
    }

    /** One tick of the game's engine, and the paint it asks for. */
    static void tick(DareDevil240 game) throws Exception {
        game.engine.tick();
        settle(game);
    }

    static void ticks(DareDevil240 game, int n) throws Exception {
        for (int i = 0; i < n; ++i) tick(game);
    }

    /** A key pressed and released on the screen shown. */
    static void key(DareDevil240 game, int code) throws Exception {
        // The screen is read before queuing, so the key goes to the screen shown now.
        final Displayable current = game.display.getCurrent();
        onEventThread(game, () -> {
            if (current instanceof IntroCanvas) ((IntroCanvas) current).keyPressed(code);
            else if (current instanceof RaceCanvas) { ((RaceCanvas) current).keyPressed(code); ((RaceCanvas) current).keyReleased(code); }
            else if (current instanceof SubmitCanvas) ((SubmitCanvas) current).keyPressed(code);
        });
        settle(game);
    }

    static boolean shows(DareDevil240 game, Displayable screen) throws Exception {
        settle(game);
        return game.display.getCurrent() == screen;
    }

    /** The colour of a pixel on the phone's screen. */
    static int pixel(int x, int y) {
        final int[] rgb = new int[1];
        screen.getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static int[] pixels() {
        final int[] rgb = new int[240 * 320];
        screen.getDisplayImage().getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }
}
