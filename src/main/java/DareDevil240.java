import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the screens and the parts they share once, then shows the intro canvas.
 */
public final class DareDevil240 extends MIDlet
{
    Display display;
    GameEngine engine;
    RaceCanvas race;
    GameFont font;
    ScoreStore scoreStore;
    SubmitForm submitForm;
    SubmitCanvas submitCanvas;
    IntroCanvas menu;

    protected void startApp() {
        // startApp can be called again after a pause. This check makes the screens, the store and
        // the engine thread get built only once.
        if (this.display != null) {
            return;
        }
        this.display = Display.getDisplay(this);
        this.font = new GameFont();
        this.scoreStore = new ScoreStore();
        this.race = new RaceCanvas(this);
        this.menu = new IntroCanvas(this);
        this.submitForm = new SubmitForm(this);
        this.submitCanvas = new SubmitCanvas(this);
        this.engine = new GameEngine(this);
        // Both canvases draw their own soft-key labels, so they take the whole screen.
        this.race.setFullScreenMode(true);
        this.menu.setFullScreenMode(true);
        // The engine thread starts before the menu is made current. Its screen field starts at 0,
        // so its first ticks repaint the menu.
        new Thread(this.engine).start();
        this.display.setCurrent(this.menu);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        if (this.engine != null) {
            // This only ends the engine loop, which stops after its current sleep. Nothing is
            // saved here.
            this.engine.running = false;
        }
    }
}
