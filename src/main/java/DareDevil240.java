import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the screens and the parts they share once, then shows the intro canvas.
 */
public final class DareDevil240 extends MIDlet
{
    Display a;
    GameEngine b;
    RaceCanvas d;
    GameFont e;
    ScoreStore f_2;
    SubmitForm g_2;
    SubmitCanvas h;
    IntroCanvas menu;

    protected void startApp() {
        if (this.a != null) {
            return;
        }
        this.a = Display.getDisplay(this);
        this.e = new GameFont();
        this.f_2 = new ScoreStore();
        this.d = new RaceCanvas(this);
        this.menu = new IntroCanvas(this);
        this.g_2 = new SubmitForm(this);
        this.h = new SubmitCanvas(this);
        this.b = new GameEngine(this);
        // Both canvases draw their own soft-key labels, so they take the whole screen.
        this.d.setFullScreenMode(true);
        this.menu.setFullScreenMode(true);
        new Thread(this.b).start();
        this.a.setCurrent(this.menu);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        if (this.b != null) {
            this.b.running = false;
        }
    }
}
