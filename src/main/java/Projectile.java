import javax.microedition.lcdui.Graphics;

/**
 * A shot or an effect: moves by vx, vy each tick and is drawn as a filled box. Type 13 is the hit
 * spark, which stays a few ticks.
 */
public final class Projectile {

    private Game game;

    public int x, y;
    private int width, height;
    private int vx, vy;
    private byte type;
    private byte age;

    /**
     * @param flag no behaviour
     * @param type 13 for the hit spark, else an enemy shot
     */
    public Projectile(int x0, int y0, int w, int h, int vx0, int vy0, boolean flag, int type,
                      Game game) {
        this.game = game;
        this.x = x0;
        this.y = y0;
        this.width = w;
        this.height = h;
        this.vx = vx0;
        this.vy = vy0;
        this.type = (byte) type;
    }

    /**
     * Moves and draws this one tick.
     *
     * @return false when it leaves its list: a spark that has been shown, a shot that met the
     *         player, or one off screen
     */
    public boolean draw(Graphics G) {
        x += vx;
        y += vy;
        // A spark is drawn on ticks 1 to 3 and dropped on the fourth; it never strikes the player.
        if (type == 13) {
            if (++age > 3) return false;
        } else if (Game.intersects(x, y, width, height,
                game.player.x, game.player.y, game.player.width, game.player.height)) {
            game.player.hit = true;
            return false;
        }
        G.setColor(type == 13 ? 0xFFF060 : 0xF0F0F0);
        G.fillRect(x, y, width, height);
        // True while any part is on screen, so a shot is dropped only once it is wholly off.
        return x + width >= 0 && x < game.getWidth() && y + height >= 0 && y < game.getHeight();
    }
}
