/*
 * Draws one tick of level 1 onto an image and checks by pixel colour that the player, the swinger
 * with its rope and the score appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    /**
     * Reads one pixel and masks off alpha, so it compares with plain 0xRRGGBB colours.
     */
    private static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void levelOneShowsThePlayerTheSwingerOnItsRopeAndTheScore() {
        Game game = Emulator.game();
        Image screen = Emulator.tick(game, 1);

        assertEquals(1, Game.level);
        assertEquals(3, game.enemies.size());
        for (int i = 0; i < 3; i++) assertEquals(i, ((Enemy) game.enemies.elementAt(i)).type);

        Player player = game.player;
        // A point inside the player's 30 by 40 box must show its body colour.
        assertEquals(0x2848B0, pixel(screen, player.x + 5, player.y + 30));
        Enemy swinger = (Enemy) game.enemies.elementAt(0);
        assertEquals(0xC83C3C, pixel(screen, swinger.x + 5, swinger.y + 30));
        // the rope, from the screen top down to the swinger
        assertNotEquals(pixel(screen, swinger.x + 5, swinger.y - 1), pixel(screen, swinger.x + 15, swinger.y - 1));
        // The score string is drawn in white at (2, 2), so a white pixel in the top-left corner
        // shows it was drawn.
        boolean hud = false;
        for (int x = 2; x < 40 && !hud; x++) {
            for (int y = 2; y < 16 && !hud; y++) hud = pixel(screen, x, y) == 0xFFFFFF;
        }
        assertTrue("the score is drawn", hud);
    }
}
