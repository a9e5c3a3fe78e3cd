/*
 * On the first startApp, builds one Game, shows it and runs its tick loop on a new thread; the
 * null check stops a later startApp from starting a second game.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game and starts its thread.
 */
public final class GameMIDlet extends MIDlet {

    private Game game;

    protected void startApp() {
        if (game == null) {
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
            new Thread(game).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
