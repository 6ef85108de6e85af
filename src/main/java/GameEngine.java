/**
 * The game's clock: about 20 ticks a second, each one repainting the screen shown.
 */
public final class GameEngine implements Runnable
{
    private final DareDevil240 game;
    // 0 the menu, 1 the race, 3 the submit screen.
    int screen;
    volatile boolean running = true;

    public GameEngine(final DareDevil240 game) {
        this.game = game;
    }

    public final void run() {
        while (this.running) {
            final long start = System.currentTimeMillis();
            this.tick();
            // This sleeps what is left of a 50 ms frame: a tick that takes 20 ms sleeps 30. A tick
            // longer than the frame still sleeps 1 ms, so the loop always yields.
            final long left = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 0 ? left : 1);
            }
            catch (InterruptedException e) {}
        }
    }

    final void tick() {
        // Screen 2, or any value not listed, ticks and paints nothing.
        switch (this.screen) {
            case 0:
                this.game.menu.repaint();
                break;
            case 1:
                this.game.race.tick();
                this.game.race.repaint();
                break;
            case 3:
                this.game.submitCanvas.repaint();
                break;
        }
    }
}
