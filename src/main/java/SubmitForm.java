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
    /**
     * The name is limited to 12 characters.
     */
    private final TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    final Command ok = new Command("OK", Command.OK, 1);
    final Command back = new Command("Back", Command.BACK, 1);
    // The race's score, the player's name, the query sent to the server, and whether to send it.
    int score;
    String name;
    String query;
    boolean submitting;

    public SubmitForm(final DareDevil240 game) {
        super("Submit Score");
        this.game = game;
        this.append(this.nameField);
        this.addCommand(this.ok);
        this.addCommand(this.back);
        this.setCommandListener(this);
    }

    /**
     * Reads the form and the race's score into score, name and query.
     */
    public final void readForm() {
        this.score = this.game.race.score;
        this.name = this.nameField.getString();
        final StringBuffer buffer = new StringBuffer("name=");
        for (int i = 0; i < this.name.length(); ++i) {
            final char ch = this.name.charAt(i);
            // ASCII letters and digits pass unchanged. Every other character becomes %XX of its
            // low byte, so space gives %20 and "Ann Lee" gives Ann%20Lee.
            if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9') {
                buffer.append(ch);
            }
            else {
                // OR-ing in 0x100 yields three hex digits, and dropping the first keeps a leading
                // zero: tab 0x09 gives "109", then "09".
                buffer.append('%').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1));
            }
        }
        // For example: name=Ann%20Lee&score=640.
        this.query = buffer.append("&score=").append(this.score).toString();
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.ok) {
            this.readForm();
        }
        else {
            // Back clears submitting, so state 60 saves the score locally. OK leaves the flag as
            // it was.
            this.submitting = false;
        }
        // Menu state 60 sends the score when submitting is set, and saves it locally otherwise.
        this.game.menu.state = 60;
        this.game.display.setCurrent(this.game.menu);
    }
}
