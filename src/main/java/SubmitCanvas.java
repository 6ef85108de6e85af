/*
 * Sends a score over HTTP and shows how the sending went. send stores the query and name, clears
 * done and starts a new thread that runs run. run builds the URL from the Score-URL application
 * property, a "?" and the query, reads the whole reply and writes status and done. The engine
 * repaints this canvas while its screen is 3, so paint shows each change of status. Once done is
 * set, any key returns to the main menu.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Sends a score to the server named by the JAD's Score-URL and shows how it went.
 */
public final class SubmitCanvas extends Canvas implements Runnable
{
    private final DareDevil240 game;
    private String data;
    private String name;
    String status;
    private boolean done;

    public SubmitCanvas(final DareDevil240 game) {
        this.game = game;
        this.setFullScreenMode(true);
    }

    /**
     * Keeps the query to send and the player's name, and starts sending.
     */
    public final void send(final String data, final String name) {
        this.data = data;
        this.name = name;
        this.status = "Sending...";
        this.done = false;
        // Each call starts its own thread. done is cleared first, so keyPressed ignores keys until
        // this send has finished.
        new Thread(this).start();
    }

    public final void run() {
        HttpConnection connection = null;
        String result;
        try {
            connection = (HttpConnection)Connector.open(this.game.getAppProperty("Score-URL") + "?" + this.data);
            final int code = connection.getResponseCode();
            final InputStream in = connection.openInputStream();
            final StringBuffer answer = new StringBuffer();
            // The reply is read one byte at a time, and each byte becomes one char.
            for (int ch = in.read(); ch != -1; ch = in.read()) {
                answer.append((char)ch);
            }
            in.close();
            // A 200 reply turns the server's trimmed body into the status. Any other reply shows
            // only its code, although the body is still read first.
            result = code == HttpConnection.HTTP_OK ? answer.toString().trim() : "Server error " + code;
        }
        catch (Exception e) {
            result = "Error: " + e.getMessage();
        }
        try {
            if (connection != null) {
                connection.close();
            }
        }
        catch (Exception e) {}
        // These are written from the sending thread; paint reads them on the event thread each
        // time the engine ticks.
        this.status = result;
        this.done = true;
    }

    protected final void paint(final Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 240, 320);
        this.game.font.setStyle(4);
        // Anchor 17 is HCENTER (1) plus TOP (16), so each line is centred on x 120 of the
        // 240-pixel screen.
        this.game.font.drawString(g, "SUBMIT SCORE", 120, 40, 17);
        this.game.font.setStyle(3);
        this.game.font.drawString(g, this.name, 120, 100, 17);
        this.game.font.drawString(g, this.status, 120, 140, 17);
        if (this.done) {
            this.game.font.setStyle(4);
            this.game.font.drawString(g, "Press any key", 120, 285, 17);
        }
    }

    protected final void keyPressed(final int key) {
        if (this.done) {
            // Menu state 2 is the main menu. Setting the engine's screen back to 0 makes its ticks
            // repaint the menu instead of this canvas.
            this.game.menu.state = 2;
            this.game.engine.screen = 0;
            this.game.display.setCurrent(this.game.menu);
        }
    }
}
