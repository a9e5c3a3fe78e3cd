/*
 * Plays Game through the headless Emulator helpers and checks what ticks do: walking and
 * scrolling, the attack states, hitting an enemy, melee and shot hits on the player, a shot
 * leaving off screen, and the swinger. Enemies are looked up by type, because finished ones leave
 * the vector and shift the indices.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    /**
     * Sends the device key code for a game action through keyPressed, so Game's own getGameAction
     * mapping is used.
     */
    private static void press(Game game, int gameAction) {
        game.keyPressed(game.getKeyCode(gameAction));
    }

    private static Enemy enemy(Game game, int type) {
        for (int i = 0; i < game.enemies.size(); i++) {
            Enemy e = (Enemy) game.enemies.elementAt(i);
            if (e.type == type) return e;
        }
        return null;
    }

    /** Ticks until something strikes the player, at most 20 ticks. */
    private static void tickUntilHit(Game game) {
        // The 20-tick cap keeps the loop finite; callers assert the hit themselves.
        for (int ticks = 0; !game.player.hit && ticks < 20; ticks++) Emulator.tick(game, 1);
    }

    @Test
    public void walkingRightScrollsPastTheMiddleAndThePlayerStaysOnScreen() {
        Game game = Emulator.game();
        Enemy gunner = enemy(game, 2);
        int gunnerX = gunner.x;
        Emulator.hold(game, Canvas.RIGHT, true);
        Emulator.tick(game, 25);
        assertEquals(1, game.player.facing);
        assertTrue(Game.scrollX > 0);
        // Once scrolling starts, each tick's step puts the player's centre back on the screen's
        // middle and moves every enemy by the same step.
        assertEquals(game.getWidth() / 2, game.player.x + game.player.width / 2);
        assertEquals(gunnerX - Game.scrollX, gunner.x);

        Emulator.tick(game, 100);
        // Scrolling stops at scrollLimit, twice the screen width; the player then walks on until
        // clamped at width - 30.
        assertEquals(Game.scrollLimit, Game.scrollX);
        assertEquals(game.getWidth() - game.player.width, game.player.x);
        Emulator.hold(game, Canvas.RIGHT, false);

        Emulator.hold(game, Canvas.LEFT, true);
        Emulator.tick(game, 100);
        assertEquals(-1, game.player.facing);
        assertEquals(0, game.player.x);
        // Only a positive step scrolls, so walking left never scrolls back.
        assertEquals(Game.scrollLimit, Game.scrollX);
    }

    @Test
    public void anAttackRunsStatesOneTwoThreeThenEnds() {
        Game game = Emulator.game();
        press(game, Canvas.LEFT);
        press(game, Canvas.RIGHT);
        assertEquals("outside a duel left and right walk", 0, game.player.action);
        // DOWN starts action 13, and the UP after it is ignored because an attack is already
        // running.
        press(game, Canvas.DOWN);
        press(game, Canvas.UP);
        for (int state = 1; state <= 3; state++) {
            Emulator.tick(game, 1);
            assertEquals("a press during an attack starts none", 13, game.player.action);
            assertEquals(state, game.player.state);
        }
        Emulator.tick(game, 1);
        assertEquals(0, game.player.action);
        assertEquals(0, game.player.state);
    }

    @Test
    public void aStruckEnemyLosesAHitPointAndDiesOnTheLastOne() {
        Game game = Emulator.game();
        Enemy bat = enemy(game, 1);
        // The bat has 2 hit points in TYPE_SIZES and stands 20 px ahead of the player; the strike
        // comes at state 3, on the third tick.
        bat.x = game.player.x + 20;
        press(game, Canvas.FIRE);
        Emulator.tick(game, 3);
        assertFalse(bat.dead);
        assertEquals(1, game.effects.size());
        // A fourth tick takes the state past 3 and ends the attack, so the next FIRE is accepted.
        Emulator.tick(game, 1);
        press(game, Canvas.FIRE);
        Emulator.tick(game, 3);
        assertTrue(bat.dead);
        assertEquals(100, game.score);
        Emulator.tick(game, 25);
        assertFalse(game.enemies.contains(bat));
    }

    @Test
    public void aMeleeStrikeHitsThePlayerForAboutTenTicks() {
        Game game = Emulator.game();
        game.enemies.removeElement(enemy(game, 0));
        Enemy bat = enemy(game, 1);
        bat.x = game.player.x + 20;
        tickUntilHit(game);
        assertTrue(game.player.hit);
        bat.x = 150;
        int ticks = 0;
        while (game.player.hit && ticks++ < 20) Emulator.tick(game, 1);
        assertEquals(11, ticks);
    }

    @Test
    public void theGunnersShotMovesAndHitsThePlayer() {
        Game game = Emulator.game();
        game.enemies.removeElement(enemy(game, 0));
        enemy(game, 2).x = 100;
        int ticks = 0;
        while (game.enemyShots.isEmpty() && ticks++ < 30) Emulator.tick(game, 1);
        Projectile shot = (Projectile) game.enemyShots.elementAt(0);
        int x = shot.x;
        Emulator.tick(game, 1);
        assertEquals(x - 10, shot.x);
        ticks = 0;
        while (game.enemyShots.contains(shot) && ticks++ < 20) Emulator.tick(game, 1);
        // Projectile.draw sets player.hit and returns false when the shot meets the player, which
        // takes it off the list.
        assertFalse(game.enemyShots.contains(shot));
        assertTrue(game.player.hit);
    }

    @Test
    public void aShotLeavesTheListOffScreen() {
        Game game = Emulator.game();
        Game.level = 2;
        Emulator.finishLevel(game);
        // Level 2 % 4 + 1 = 3 holds types 6, 7 and 8.
        assertEquals(6, enemy(game, 6).type);
        int ticks = 0;
        while (game.enemyShots.isEmpty() && ticks++ < 400) Emulator.tick(game, 1);
        Projectile bomb = (Projectile) game.enemyShots.elementAt(0);
        ticks = 0;
        while (game.enemyShots.contains(bomb) && ticks++ < 40) Emulator.tick(game, 1);
        // As the player was never hit, the shot left through the off-screen bounds check in
        // Projectile.draw.
        assertFalse(game.enemyShots.contains(bomb));
        assertFalse(game.player.hit);
    }

    @Test
    public void theSwingerStrikesRetreatsAndComesBackAtTheScrollPosition() {
        Game game = Emulator.game();
        Enemy swinger = enemy(game, 0);
        tickUntilHit(game);
        assertTrue(game.player.hit);
        boolean back = false;
        for (int ticks = 0; ticks < 30 && !back; ticks++) {
            Emulator.tick(game, 1);
            // Expects the swinger back at the scroll position, one and a half of its heights above
            // the player's top.
            back = swinger.x == Game.scrollX && swinger.y == game.player.y - swinger.height * 3 / 2;
        }
        assertTrue(back);
    }

    @Test
    public void anAttackKnocksTheSwingerOffAndItLeavesTheLevel() {
        Game game = Emulator.game();
        Enemy swinger = enemy(game, 0);
        tickUntilHit(game);
        // An UP strike right after the swinger's own strike, while it is still close, is expected
        // to take it out of the enemy list within 40 ticks.
        press(game, Canvas.UP);
        int ticks = 0;
        while (game.enemies.contains(swinger) && ticks++ < 40) Emulator.tick(game, 1);
        assertFalse(game.enemies.contains(swinger));
    }
}
