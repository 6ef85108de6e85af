/**
 * A rival rider of Race mode: where it is on the track and what its bike is doing.
 */
public final class PlayerRider
{
    int x, startX, y, bodyHeight, bodyWidth, speedStep;
    int spriteFrame, bikeType, trickFrame, bikeStyle, effectType;
    boolean showEffect;

    /**
     * Puts the rider's race state back to the start of a race.
     */
    public final void reset() {
        this.x = this.startX;
        this.spriteFrame = 0;
        this.bikeType = 0;
        this.trickFrame = 0;
        this.bikeStyle = 0;
        this.effectType = 0;
        this.showEffect = false;
    }
}
