import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The player: walks along the ground line and attacks with its weapon.
 */
public final class Player {

    public int x, y;
    public int width = 30, height = 40;

    public byte facing = 1;   // 1 = right, -1 = left

    /** attack in progress: 11..15 for Up, Right, Down, Left, Fire; 0 when none */
    public byte action;
    /** attack state: 1, 2, then 3 for the strike */
    public byte state;

    /** set by what strikes the player; shown for about ten ticks */
    public boolean hit;
    private byte hitTimer;

    /** @param groundY y of the ground line the player stands on */
    public Player(int groundY) {
        y = groundY - height;
    }

    /** Starts an attack for a game action; outside a duel LEFT and RIGHT walk instead. */
    public void attack(int gameAction) {
        // One attack at a time; a press during an attack is dropped.
        if (action != 0) return;
        switch (gameAction) {
            case Canvas.UP:
                action = 11;
                break;
            case Canvas.RIGHT:
                // Outside a duel Right and Left set no action; walking comes from the held keys in
                // update.
                if (Game.duelActive) action = 12;
                break;
            case Canvas.DOWN:
                action = 13;
                break;
            case Canvas.LEFT:
                if (Game.duelActive) action = 14;
                break;
            case Canvas.FIRE:
                action = 15;
                break;
            default:
                break;
        }
    }

    /**
     * Runs the attack and the hit one tick, and walks with the held keys.
     *
     * @param keys GameCanvas key states
     * @param screenWidth the player stays inside it
     */
    public void update(int keys, int screenWidth) {
        // The state goes 1, 2, 3 over three ticks, and the fourth tick ends the attack.
        if (action != 0 && ++state > 3) {
            action = 0;
            state = 0;
        }
        // hitTimer counts the ticks while hit; on the eleventh tick it clears hit.
        if (!hit) hitTimer = 0;
        else if (++hitTimer > 10) hit = false;

        // In a duel the player stands still.
        if (Game.duelActive) return;
        if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
            facing = -1;
            x = Math.max(0, x - 4);
        } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
            facing = 1;
            // x stays between 0 and screenWidth - width.
            x = Math.min(screenWidth - width, x + 4);
        }
    }

    public void draw(Graphics G) {
        G.setColor(hit ? 0xFF4040 : 0x2848B0);
        G.fillRect(x, y, width, height);
        // The weapon reaches where a strike puts the hit spark.
        if (action != 0) {
            // On the right the tip is 4 past the 30-wide body; on the left it is 5 before x.
            int tip = x + (facing == 1 ? 34 : -5);
            int grip = x + (width >> 1);
            G.setColor(0xE8E8E8);
            G.fillRect(Math.min(tip, grip), y + 14, Math.abs(tip - grip), 3);
        }
    }
}
