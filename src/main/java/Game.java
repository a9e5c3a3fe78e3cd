import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;

/**
 * The engine: the level, the player, the enemies with their shots and effects, one tick every 80 ms.
 */
public final class Game extends GameCanvas implements Runnable {

    // ------------------------------------------------------------- shared state
    /** how far the view has scrolled into the level */
    public static int scrollX;
    /** the level is wider than the screen by this much */
    public static int scrollLimit;
    /** the level, counted from 1 */
    public static int level;
    public static boolean duelActive;
    /** the keys that win a duel, as player actions: Up, Right, Down, Left, Fire */
    public static int[] keySequence = {11, 12, 13, 14, 15};

    // ------------------------------------------------------------- frame tables
    /** frames of each animation set; set n is used by enemy type n */
    private static final byte[] FRAME_COUNTS = {7, 6, 6, 8, 8, 6, 6, 14, 14, 7, 5, 7};
    /** width, height and hit points of each enemy type */
    private static final byte[] TYPE_SIZES = {
        30, 50, 1,   30, 40, 2,   36, 40, 1,   30, 40, 2,   30, 40, 3,   48, 40, 1,
        30, 40, 2,   20, 40, 1,   20, 40, 1,   20, 40, 2,   24, 40, 2,   24, 24, 3};

    /** first frame of each animation set */
    public static int[] frameStart = new int[FRAME_COUNTS.length];
    /** x, y, w, h of each frame on its sheet */
    public static int[] frameRects;
    /** x, y where each frame is drawn from the enemy's position, facing right and left */
    public static int[] offsetsRight, offsetsLeft;

    public static Image propImage;
    /** x, y, w, h of each prop; rect 6 is the gun's flash */
    public static int[] propRects = new int[7 * 4];

    static {
        // Each set's first frame is the running total of the counts before it: with counts 7, 6, 6
        // the starts are 0, 7 and 13.
        int frames = 0;
        for (int set = 0; set < FRAME_COUNTS.length; set++) {
            frameStart[set] = frames;
            frames += FRAME_COUNTS[set];
        }
        // Four ints per frame for the rect and two per frame for each offset table; the twelve
        // counts sum to 94 frames, so frameRects holds 376 ints.
        frameRects = new int[frames * 4];
        offsetsRight = new int[frames * 2];
        offsetsLeft = new int[frames * 2];
        // The frames of a set stand side by side on its sheet, each the size of the enemy.
        for (int set = 0; set < FRAME_COUNTS.length; set++) {
            for (int i = 0; i < FRAME_COUNTS[set]; i++) {
                int f = (frameStart[set] + i) * 4;
                // Frame i of a set starts i enemy widths along the sheet at y 0: for set 2, which
                // is 36 wide, frame 3 starts at x 108.
                frameRects[f] = i * TYPE_SIZES[set * 3];
                frameRects[f + 2] = TYPE_SIZES[set * 3];
                frameRects[f + 3] = TYPE_SIZES[set * 3 + 1];
            }
        }
        // Seven props in one row, 12 by 8 each: prop i starts at x 12i, so the flash, rect 6,
        // starts at 72.
        for (int i = 0; i < 7; i++) {
            propRects[i * 4] = i * 12;
            propRects[i * 4 + 2] = 12;
            propRects[i * 4 + 3] = 8;
        }
    }

    private static final Random RANDOM = new Random();

    // ------------------------------------------------------------- game state
    public Player player;
    public Vector enemies = new Vector();
    public Vector enemyShots = new Vector();
    public Vector effects = new Vector();

    public int score;
    public int duelCounter;
    public int duelTime;

    /** y of the ground line */
    private int groundY;

    // ------------------------------------------------------------- ctor
    public Game() {
        // False keeps key events coming to keyPressed, which is where attacks start.
        super(false);
        Enemy.loadImages();
        try {
            // If the load fails, the message is printed and propImage keeps whatever it held
            // before.
            propImage = Image.createImage("/props.png");
        } catch (Exception e1) {
            System.out.println("Error in Prop Image Creation :" + e1.toString());
        }
        // The bottom 16 pixels are ground, and the player stands on their top edge.
        groundY = getHeight() - 16;
        // The level is three screens wide, so the view scrolls at most two screen widths.
        scrollLimit = 2 * getWidth();
        player = new Player(groundY);
        // Zero so that the wrap in startLevel gives level 1.
        level = 0;
        startLevel();
    }

    /** Starts the level after the current one; after level 4 comes level 1. */
    private void startLevel() {
        // 4 % 4 + 1 = 1, so level 4 is followed by 1; a starting 0 also gives 1.
        level = level % 4 + 1;
        scrollX = 0;
        duelActive = false;
        enemies.removeAllElements();
        enemyShots.removeAllElements();
        effects.removeAllElements();
        player.x = 0;
        // Level L holds the types 3(L-1) to 3L-1, placed across the level.
        for (int i = 0; i < 3; i++) {
            // Level 4 uses types 9 to 11, the last of the twelve entries in TYPE_SIZES; level
            // stays 1 to 4 only because of the wrap above.
            int type = 3 * (level - 1) + i;
            int w = TYPE_SIZES[type * 3];
            int h = TYPE_SIZES[type * 3 + 1];
            // Type 0 starts at the right edge at the top, type 10 just above the screen, and the
            // rest stand on the ground. On a 240-wide screen, (i+1)(240+480)/4 places them at 180,
            // 360 and 540.
            enemies.addElement(new Enemy(type == 0 ? getWidth() - w : (i + 1) * (getWidth() + scrollLimit) / 4,
                    type == 0 ? 0 : (type == 10 ? -h : groundY - h), w, h, -1,
                    TYPE_SIZES[type * 3 + 2], type, type < 8 ? type : type - 1, type, this, 0, 0, '-'));
        }
    }

    // ------------------------------------------------------------- tick
    public void run() {
        Graphics g = getGraphics();
        while (true) {
            tick(g);
            flushGraphics();
            try {
                Thread.sleep(80);
            } catch (InterruptedException e1) {
                System.out.println("Game thread interrupted :" + e1.toString());
            }
        }
    }

    /** Moves everything one step and draws the screen on g. */
    public void tick(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // Walking comes before scrolling, so the step below sees where the player is this tick.
        player.update(getKeyStates(), w);

        // Past the middle of the screen the view scrolls instead and the player stays.
        int step = Math.min(player.x + (player.width >> 1) - (w >> 1), scrollLimit - scrollX);
        // Only a positive step scrolls, so walking left never brings the view back.
        if (step > 0) {
            scrollX += step;
            player.x -= step;
            // Everything moves back by the same step, which keeps positions relative to the view.
            for (int i = 0; i < enemies.size(); i++) ((Enemy) enemies.elementAt(i)).x -= step;
            for (int i = 0; i < enemyShots.size(); i++) ((Projectile) enemyShots.elementAt(i)).x -= step;
            for (int i = 0; i < effects.size(); i++) ((Projectile) effects.elementAt(i)).x -= step;
        }

        // Runs only in a duel: reaching duelTime strikes the player and starts the count again.
        if (duelActive && ++duelCounter >= duelTime) {
            player.hit = true;
            duelCounter = 0;
        }

        g.setColor(0x6890C8);
        g.fillRect(0, 0, w, h);
        g.setColor(0x5A3C1E);
        g.fillRect(0, groundY, w, h - groundY);
        g.setColor(0x3A2814);
        // Marks repeat every 32 pixels and shift with scrollX: at scrollX 40 the first one starts
        // at -8.
        for (int x = -(scrollX % 32); x < w; x += 32) g.fillRect(x, groundY, 16, 3);

        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = (Enemy) enemies.elementAt(i);
            e.draw(g);
            // i-- keeps the index on the element that slid into the removed place.
            if (e.finished) enemies.removeElementAt(i--);
        }
        drawShots(enemyShots, g);
        drawShots(effects, g);
        player.draw(g);

        g.setColor(0xFFFFFF);
        g.drawString("Score " + score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("Level " + level, w - 2, 2, Graphics.TOP | Graphics.RIGHT);
        if (duelActive) {
            g.setColor(0xE02020);
            // Drawn after this tick's count, so the bar is one pixel per tick left and shrinks by
            // one each tick.
            g.fillRect(2, 20, duelTime - duelCounter, 4);
        }

        // Checked last, after finished enemies have left the list, so the next level starts on the
        // tick the last one goes.
        if (enemies.isEmpty()) startLevel();
    }

    /** Moves and draws each shot; those that are done leave the list. */
    private void drawShots(Vector shots, Graphics g) {
        for (int i = 0; i < shots.size(); i++) {
            if (!((Projectile) shots.elementAt(i)).draw(g)) shots.removeElementAt(i--);
        }
    }

    protected void keyPressed(int keyCode) {
        // Presses only start attacks; walking reads the held keys through getKeyStates in tick.
        player.attack(getGameAction(keyCode));
    }

    // ------------------------------------------------------------- helpers
    /** Plays a short tone, its note picked by id. */
    public void playSound(int id) {
        try {
            // Note 60 + 4·id for 60 ms at volume 80: id 3 gives note 72.
            Manager.playTone(60 + id * 4, 60, 80);
        } catch (Exception e1) {
            System.out.println("Error in playSound :" + e1.toString());
        }
    }

    /** Whether two rectangles overlap. */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges that only touch do not count: a box at x 0 that is 10 wide does not overlap one at
        // x 10.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** A random number from min to max, both included. */
    public static int random(int min, int max) {
        // Needs max >= min: random(2, 4) gives 2, 3 or 4.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
