/**
 * The game's clock: about 20 ticks a second, each one repainting the screen that state a drives.
 */
public final class GameEngine implements Runnable
{
    private final DareDevil240 game;
    // 0 the menu, 1 the race, 3 the submit screen.
    int a;
    volatile boolean running = true;

    public GameEngine(final DareDevil240 game) {
        this.game = game;
    }

    public final void run() {
        while (this.running) {
            final long start = System.currentTimeMillis();
            this.tick();
            final long left = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(left > 0 ? left : 1);
            }
            catch (InterruptedException e) {}
        }
    }

    final void tick() {
        switch (this.a) {
            case 0:
                this.game.menu.repaint();
                break;
            case 1:
                this.game.d.tick();
                this.game.d.repaint();
                break;
            case 3:
                this.game.h.repaint();
                break;
        }
    }
}
