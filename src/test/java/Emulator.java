import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's device set up headless, as org.microemu.app.Headless does, for the tests. */
final class Emulator {

    private static boolean started;

    private Emulator() {
    }

    /**
     * Sets the device up once per JVM, and later calls return at once; synchronized so that two
     * callers cannot both pass the check.
     */
    static synchronized void start() {
        if (started) return;
        started = true;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources such as /props.png come from the test classpath.
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // This has to run before any Game is made, because the canvas and its images need the
        // device set up here.
        new Common(context).initParams(new ArrayList(),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        // The MIDlet of this thread, from whose class the game's images load.
        new GameMIDlet();
    }

    /** A new Game, as GameMIDlet creates it. */
    static Game game() {
        start();
        return new Game();
    }

    /** Holds or lets go of a key through MicroEmulator's key path, as getKeyStates reads it. */
    static void hold(Game game, int gameAction, boolean down) {
        // Held keys go through the state that getKeyStates reads, so update sees the key until it
        // is released.
        if (down) MIDletBridge.getGameCanvasKeyAccess(game).recordKeyPressed(game, gameAction);
        else MIDletBridge.getGameCanvasKeyAccess(game).recordKeyReleased(game, gameAction);
    }

    /** Marks every enemy of the level finished and ticks once, so the next level starts. */
    static void finishLevel(Game game) {
        // The tick removes each finished enemy, finds the list empty and calls startLevel.
        for (int i = 0; i < game.enemies.size(); i++) ((Enemy) game.enemies.elementAt(i)).finished = true;
        tick(game, 1);
    }

    /** Runs the game's own tick n times on the Graphics of an Image of the screen's size. */
    static Image tick(Game game, int n) {
        // Each tick fills the whole screen first, so the image shows only the last of the n ticks.
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        for (int i = 0; i < n; i++) game.tick(screen.getGraphics());
        return screen;
    }
}
