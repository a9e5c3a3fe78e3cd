/*
 * Plays Game through the headless Emulator helpers: each level's three enemy types and the reset
 * startLevel does, then the duel, which the key sequence wins, a wrong key restarts, and a bar
 * read back from the drawn pixels times. Game.level, scrollX and duelActive are static, so each
 * test starts from a new Game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelTest {

    @Test
    public void eachLevelHoldsItsThreeTypesAndLevelOneFollowsLevelFour() {
        Game game = Emulator.game();
        // startLevel never touches score, so 300 must survive all four level changes.
        game.score = 300;
        // System.out is captured so the end of the test can look for an error line from Enemy;
        // finally restores it even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            for (int level = 1; level <= 4; level++) {
                assertEquals(level, Game.level);
                for (int i = 0; i < 3; i++) {
                    Enemy e = (Enemy) game.enemies.elementAt(i);
                    assertEquals(3 * (level - 1) + i, e.type);
                    assertEquals(e.type, e.animSet);
                }
                Emulator.hold(game, Canvas.RIGHT, true);
                Emulator.tick(game, 60);
                Emulator.hold(game, Canvas.RIGHT, false);
                // A spark leaves its list only once its age passes 3, so an empty list after
                // finishLevel's single tick shows that startLevel cleared it.
                game.effects.addElement(new Projectile(0, 0, 1, 1, 0, 0, false, 13, game));
                Emulator.finishLevel(game);
                assertEquals(0, Game.scrollX);
                assertEquals(0, game.player.x);
                assertTrue(game.effects.isEmpty());
            }
        } finally {
            System.setOut(out);
        }
        // Level 4 is followed by 4 % 4 + 1 = 1.
        assertEquals(1, Game.level);
        assertEquals(300, game.score);
        assertFalse(printed.toString(), printed.toString().indexOf("err in Enemy") >= 0);
    }

    /** Level 3, walked up to its first duel soldier. */
    private static Game duel() {
        Game game = Emulator.game();
        Game.level = 2;
        Emulator.finishLevel(game);
        Emulator.hold(game, Canvas.RIGHT, true);
        for (int ticks = 0; !Game.duelActive && ticks < 100; ticks++) Emulator.tick(game, 1);
        Emulator.hold(game, Canvas.RIGHT, false);
        assertTrue(Game.duelActive);
        return game;
    }

    private static void keys(Game game, int[] gameActions) {
        for (int i = 0; i < gameActions.length; i++) {
            // Each press goes through Game.keyPressed, and the 4 ticks take the attack through
            // states 1, 2 and 3 and then end it; Player.attack ignores a press while an action
            // runs.
            game.keyPressed(game.getKeyCode(gameActions[i]));
            Emulator.tick(game, 4);
        }
    }

    private static final int[] SEQUENCE = {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT, Canvas.FIRE};

    @Test
    public void theKeySequenceWinsTheDuel() {
        Game game = duel();
        Enemy soldier = (Enemy) game.enemies.elementAt(1);
        keys(game, SEQUENCE);
        assertTrue(soldier.dead);
        assertEquals(200, game.score);
        assertFalse(Game.duelActive);
    }

    @Test
    public void aWrongKeyStartsTheSequenceAgainAndThreeMakeTheSoldierStrike() {
        Game game = duel();
        Enemy soldier = (Enemy) game.enemies.elementAt(1);
        // The DOWN after UP is wrong and restarts the sequence, and the keys that follow lack its
        // leading UP, so the soldier lives.
        keys(game, new int[] {Canvas.UP, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT, Canvas.FIRE});
        assertFalse(soldier.dead);

        game = duel();
        keys(game, new int[] {Canvas.DOWN, Canvas.DOWN, Canvas.DOWN});
        assertFalse(game.player.hit);
        Emulator.tick(game, 3);
        assertTrue(game.player.hit);
    }

    private static int timeBar(Game game) {
        Image screen = Emulator.tick(game, 1);
        int[] row = new int[game.getWidth()];
        screen.getRGB(row, 0, row.length, 0, 21, row.length, 1);
        int width = 0;
        // The bar is drawn from y 20 to 23 and is duelTime - duelCounter wide, so counting its
        // colour on row 21 gives the time left after this tick.
        for (int i = 0; i < row.length; i++) if ((row[i] & 0xFFFFFF) == 0xE02020) width++;
        return width;
    }

    @Test
    public void whenTheDuelTimeRunsOutThePlayerIsHitAndTheCountStartsAgain() {
        Game game = duel();
        assertEquals(game.duelTime - 1, timeBar(game));
        Emulator.tick(game, game.duelTime - 3);
        assertEquals(1, timeBar(game));
        game.player.hit = false;
        // With the counter at duelTime - 1, this tick reaches duelTime: the player is hit, the
        // counter goes back to 0 and the bar is drawn full width.
        assertEquals(game.duelTime, timeBar(game));
        assertEquals(0, game.duelCounter);
        assertTrue(game.player.hit);
    }
}
