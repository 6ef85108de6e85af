import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name before the race's score is sent to the score server.
 */
public final class SubmitForm extends Form implements CommandListener
{
    private final DareDevil240 game;
    private final TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    final Command ok = new Command("OK", Command.OK, 1);
    final Command back = new Command("Back", Command.BACK, 1);
    // The race's score, the player's name, the query sent to the server, and whether to send it.
    int a;
    String b;
    String c;
    boolean d;

    public SubmitForm(final DareDevil240 game) {
        super("Submit Score");
        this.game = game;
        this.append(this.nameField);
        this.addCommand(this.ok);
        this.addCommand(this.back);
        this.setCommandListener(this);
    }

    /**
     * Reads the form and the race's score into a, b and c.
     */
    public final void a() {
        this.a = this.game.race.score;
        this.b = this.nameField.getString();
        final StringBuffer query = new StringBuffer("name=");
        for (int i = 0; i < this.b.length(); ++i) {
            final char ch = this.b.charAt(i);
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9') {
                query.append(ch);
            }
            else {
                query.append('%').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1));
            }
        }
        this.c = query.append("&score=").append(this.a).toString();
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.ok) {
            this.a();
        }
        else {
            this.d = false;
        }
        // Menu state 60 sends the score when d is set, and saves it locally otherwise.
        this.game.menu.state = 60;
        this.game.display.setCurrent(this.game.menu);
    }
}
