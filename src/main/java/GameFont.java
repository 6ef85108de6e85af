import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in the phone's font, in the colour of the style last chosen.
 */
public final class GameFont
{
    // Styles: 0 selected entry and body text, 1 other entries, 3 prompt on white, 4 titles and
    // soft-key labels. Each colour reads on the light menu background; 4 has a white outline, so
    // it reads on the grey pause bar and the black loading screen too.
    private static final int[] COLOURS = { 0x900000, 0x203060, 0x203060, 0x000000, 0x000000 };
    private static final Font PLAIN = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private static final Font BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private int style;

    public final void setStyle(final int style) {
        this.style = style;
    }

    public final void drawString(final Graphics g, final String s, final int x, final int y, final int anchor) {
        // A null string draws nothing and leaves the font and colour unchanged.
        if (s == null) {
            return;
        }
        g.setFont(this.style == 4 ? BOLD : PLAIN);
        if (this.style == 4) {
            g.setColor(0xFFFFFF);
            // For the outline, the string is drawn in white one pixel left, right, up and down,
            // then in its colour on top.
            for (int i = -1; i <= 1; i += 2) {
                g.drawString(s, x + i, y, anchor);
                g.drawString(s, x, y + i, anchor);
            }
        }
        // The style must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException here.
        g.setColor(COLOURS[this.style]);
        g.drawString(s, x, y, anchor);
    }
}
