/**
 * A rival rider of Race mode: where it is on the track and what its bike is doing.
 */
public final class PlayerRider
{
    int x, startX, y, bodyHeight, bodyWidth, speedStep;
    int trickFrame, trick, hoopFrame, mudFrame, dustFrame;
    boolean showDust;

    /**
     * Puts the rider's race state back to the start of a race.
     */
    public final void reset() {
        // Only the race state goes back. y, the body size and speedStep keep their values across
        // races.
        this.x = this.startX;
        this.trickFrame = 0;
        this.trick = 0;
        this.hoopFrame = 0;
        this.mudFrame = 0;
        this.dustFrame = 0;
        this.showDust = false;
    }
}
