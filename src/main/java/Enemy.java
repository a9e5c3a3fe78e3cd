/*
 * Runs one enemy's behaviour each frame and draws it, with the behaviour chosen by the type value;
 * draw(Graphics) calls the private update first and then blits the frame that update picked.
 * update moves the enemy relative to game.player and tests hits in both directions. It adds hit
 * sparks to game.effects and enemy projectiles to game.enemyShots, and some types draw ropes,
 * muzzle flashes or extra frames straight onto the Graphics. The image, source rectangle and draw
 * offset of each frame come from the static images array and the Game.frameStart, Game.frameRects,
 * Game.offsetsRight and Game.offsetsLeft tables, so loadImages must have run before the first
 * draw. A dead enemy blinks for about twenty updates and then sets finished so its owner can
 * remove it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One enemy. Its behaviour and animation depend on its type.
 */
public final class Enemy {

    {String[][]strs=
{{"In order to kill this soldier use keys in the following sequence - Up/2, Right/4, Down/8, Left/2, Fire/5"}};
}

    // ------------------------------------------------------------- fields
    private Game game;

    /**
     * Position in the same coordinate space as game.player; it is the drawing origin, to which the
     * per-frame offset table adds a shift.
     */
    public int x, y;
    /**
     * Size used by the hit tests; the player's vertical centre must fall strictly between y and y
     * + height for most strike checks to count.
     */
    public int width, height;

    /** horizontal distance between the centres of this enemy and the player */
    public int dx;
    /** vertical distance to the player */
    public int dy;

    /**
     * Chooses between Game.offsetsRight and Game.offsetsLeft when drawing, and sets transform to 2
     * for right or 0 for left for every type except 9.
     */
    public byte facing;   // 1 = right, -1 = left

    /** enemy type, selects the behaviour in update() */
    public byte type;
   
    /** type-specific sub state */
    public byte phase;

    /** set when the enemy can be removed */
    public boolean finished;

    /**
     * Once set, each type's own dying branch steps through its death frames, and the common tail
     * of update counts deathTimer until finished is set.
     */
    public boolean dead;
    /**
     * Used only by type 11 to switch between resting and chasing the player.
     */
    public boolean attacking;
    /**
     * Type-specific flag: the return trip to the start point for type 1, the direction of the
     * frame ping-pong for types 3 and 4, the firing cycle for type 6, the falling half of the
     * swing for type 7 and the climb for type 10.
     */
    public boolean altMode;

    /**
     * Rope x for types 0 and 10, a one-pixel recoil shift for type 2, and a count of wrong keys in
     * the duel types 7 and 8.
     */
    private int scratchX;
    /**
     * Net horizontal distance type 9 has dashed from where it was created; nothing in this class
     * resets it.
     */
    private int dashDistance;
    /**
     * Duel pattern for type 8, drawn with Game.random(0, 1): 0 cycles relative frames 2 to 4, and
     * any other value alternates frames 8 and 10.
     */
    private int attackPattern;
    /**
     * Base index into Game.propRects for the type 2 muzzle flash (each rectangle is four entries),
     * and the reaction timer after a key in the duel types.
     */
    private int subCounter;
   
    /**
     * Number of strikes the enemy survives; the constructor overwrites it, and types 2 and 5
     * ignore it and die on the first strike.
     */
    private byte hitLimit = 1;

    /**
     * Strikes taken so far; compared with hitLimit after each increment, so with hitLimit 3 the
     * third strike kills.
     */
    private byte hitCount;
    /**
     * Index into the static images array, from 0 to 10.
     */
    private byte imageIndex;   // image selector
    /**
     * Transform passed to drawRegion. With the MIDP Sprite constants, 0 draws the art as stored, 2
     * mirrors it and 3 turns it 180 degrees.
     */
    private byte transform;
    /**
     * Frame within the enemy's animation set; the common tail turns it into frameIndex by adding
     * Game.frameStart[animSet].
     */
    public byte frame;   // animation frame within the animation set
    /**
     * Slows animation down: most branches only advance when it passes 1 or 3, so once every second
     * or fourth update.
     */
    private byte frameTimer;
    /**
     * Absolute frame in the shared tables: frameRects holds four entries per frame (x, y, w, h)
     * and each offset table holds two (dx, dy). It is a byte, so a sum above 127 wraps.
     */
    private byte frameIndex;    // frame in the shared frame tables
    /**
     * Horizontal step per update; set by steerTowards for types 0 and 1, by a dash start for type
     * 9 and by the chase code for type 11.
     */
    public byte vx;
    public byte vy;
    /**
     * Selects the starting frame in Game.frameStart for this enemy's animations.
     */
    public byte animSet;  // animation set index
    /**
     * General-purpose timer; each type counts it up or down and resets it at its own limits to
     * pace attacks, shots and idle spells.
     */
    private byte counter;
    /**
     * Displacement from the patrol start for types 1, 3 and 4, the dash step count for type 9, the
     * next key index for the duel types, and the wind-up count for type 5.
     */
    private byte offset;
    /**
     * Updates since death; the first dead update plays a sound, odd values skip drawing so the
     * enemy blinks, and passing 20 sets finished.
     */
    private byte deathTimer;

    // Shared enemy art
    public static Image[] images;

    // Distances used by steerTowards
    public int absDx, absDy;

    // ------------------------------------------------------------- images
    public static void loadImages() {
        // One try covers every load, so if any load fails, that slot and every slot assigned after
        // it in this order stay null and the error is only printed.
        try {
            // Eleven slots, matching the imageIndex values passed to the constructor.
            images = new Image[11];
        
            images[0] = Image.createImage("/e_swing_F.png");
            images[1] = Image.createImage("/e_bat_A.png");
            images[2] = Image.createImage("/e_gun_G.png");
            images[3] = Image.createImage("/e_sword_B.png");
            images[4] = Image.createImage("/e_sword_C.png");
            images[5] = Image.createImage("/e_boomerang_D.png");
            images[6] = Image.createImage("/e_bomber_E.png");
            images[7] = Image.createImage("/e_seq_I_J.png");
            images[10] = Image.createImage("/e_bat_M.png");
            images[8] = Image.createImage("/e_jumping_K.png");
            images[9] = Image.createImage("/e_rope_L.png");
        } catch (Exception e1) {
            System.out.println("Error in Enemy Image Creation :" + e1.toString());
        }
    }

    // ------------------------------------------------------------- ctor
    /**
     * @param x0 world x
     * @param y0 world y
     * @param w  width
     * @param h  height
     * @param face initial facing (1 right, -1 left)
     * @param hitPoints hits needed to kill
     * @param type enemy type
     * @param imageIndex index into images
     * @param animSet animation set index
     * @param game engine reference
     * @param vx0 unused
     * @param vy0 unused
     * @param nullDash unused
     */
    public Enemy(int x0, int y0, int w, int h, int face, int hitPoints, int type,
                 int imageIndex, int animSet, Game game, int vx0, int vy0, char nullDash) {
        // Velocity is not taken from the arguments; vx and vy start at zero.
        this.game = game;

        this.x = x0;
        this.y = y0;
        this.width = w;
        this.height = h;
        this.facing = (byte) face;

        this.type = (byte) type;

        this.imageIndex = (byte) imageIndex;
        
        this.animSet = (byte) animSet;
        // Stored as a byte, so hit counts above 127 wrap around.
        this.hitLimit = (byte) hitPoints;
    }

    // ------------------------------------------------------------- draw/update
    /**
     * Update logic; some types also draw ropes, muzzle flashes or extra frames here.
     *
     * @param G Graphics
     */
    private void update(Graphics G) {
        // Any exception thrown by a type's logic is caught here and printed with the type. The
        // rest of that update, including the frameIndex refresh and the death handling at the end,
        // is then skipped.
        try {
            // Each case leaves the switch with break, so the transform, frameIndex and death code
            // after it always runs when no exception occurs.
            switch (type) {
               
                // Type 0 has no branch that sets dead; it leaves play through finished once it has
                // been struck (frame 3) and has swung off screen.
                case 0:// hangs on a rope drawn from the top of the screen
                    {
                    if (dead) {
                        frame = 3;  
                    }
                    // While approaching (frame 0) and still at or right of the player's right
                    // edge, it homes in on the player five times faster than the base step.
                    if (frame == 0 && x >= game.player.x + game.player.width) {

                    	// The two tests together mean Game.scrollX is strictly below
                    	// Game.scrollLimit. Then the target is the player's top; otherwise the
                    	// target is half a player height higher.
                    	if(Game.scrollX<=Game.scrollLimit&&Game.scrollX!=Game.scrollLimit)
                    	{steerTowards(  x,y, game.player.x, game.player.y, 5);}
                    	
                    	else{steerTowards(  x,y, game.player.x, game.player.y -(game.player.height/2), 5);}
                        // If steerTowards found the target within reach, it left vx and vy
                        // unchanged, so the last step is simply repeated.
                        x += vx;
                        y += vy;
                        frame = 0;
                    } else if (x >= game.player.x &&
                               y < game.player.y &&
                               (game.player.y + (game.player.height >> 1)) > y &&
                               (game.player.y + (game.player.height >> 1)) < (y + height)) {
                        // Latched on the player. Any player action from 11 to 15, or an earlier
                        // strike, pins the frame at 3, and a spark is added on every update in
                        // which the player's state is 3.
                        if ((game.player.action >= 11 && game.player.action <= 15) || frame == 3) {
                            frame = 3;
                            if (game.player.state == 3 ){
                                game.effects.addElement(new Projectile(
                                        game.player.x + (game.player.facing == 1 ? 34 : -5),
                                        game.player.y + 15,
                                        width, height, 0, 0, false, 13, game));
                            }
                        } else {
                            // While not struck, the enemy alternates frames 1 and 2.
                            frame++;
                            if (frame > 2) frame = 1;
                            // Assigns rather than ORs, so this bounding-box test can also clear a
                            // hit flag set earlier in the same frame.
                            game.player.hit = Game.intersects(
                            game.player.x, game.player.y, game.player.width, game.player.height, x, y, width, height);
                        }
                        x += vx;
                        y += vy;                  
                    } else {
                    	
                    	// Neither approaching nor latched: it swings away, up and to the left, by
                    	// 10 and 8 pixels per update.
                    	x-=10;
                    	y-=8;
                        if (frame != 3) {
                            if (frame == 1) frame = 2;
                            else frame = 0;
                        }
                        // Once fully past the left or top edge, a struck enemy is finished.
                        // Otherwise it respawns at Game.scrollX, one and a half heights above the
                        // player; with height 40 that is player.y - 60.
                        if (x + width < 0 || y + height < 0 ) {
                            if (frame == 3) finished = true;
                            else {
                                    x = Game.scrollX;
                                    y = game.player.y - (height * 3 / 2);
                            }
                        }
                    }
                    // The rope hangs 15 pixels right of the enemy's origin and runs from the top
                    // of the screen down to y + 1.
                    scratchX = x + 15;
                    
                    // Three solid one-pixel lines (dark, brown and darker brown) give the rope
                    // body, and a dotted line over the middle one gives it texture.
                    G.setStrokeStyle(Graphics.SOLID);
                    G.setColor(0x000000);
                    G.drawLine(scratchX - 1, 0, scratchX - 1,
                            y + 1);
                    G.setColor(0x8C6529);
                    G.drawLine(scratchX, 0, scratchX, y + 1);

                    G.setColor(0x3A2819);
                    G.drawLine(scratchX + 1, 0, scratchX + 1,
                            y + 1);

                    G.setStrokeStyle(Graphics.DOTTED);
                    G.setColor(0x4A2810);
                    G.drawLine(scratchX, 0, scratchX, y + 1);
                    // On the first two updates after being struck, two extra frames are drawn on
                    // top. frameTimer 0 draws relative frames 3 and 4, and frameTimer 1 draws 5
                    // and 6.
                    if (frame == 3 && frameTimer < 2) {
                        for (int i = 0; i < 2; i++) {
                            frameIndex = (byte) (Game.frameStart[animSet] + frame + frameTimer * 2 + i);
                            G.drawRegion(images[imageIndex],
                                    Game.frameRects[frameIndex * 4],
                                    Game.frameRects[frameIndex * 4 + 1],
                                    Game.frameRects[frameIndex * 4 + 2],
                                    Game.frameRects[frameIndex * 4 + 3],
                                    transform,
                                    x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                    y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                    0);
                        }
                        frameTimer++;
                    } break;
                }
                // Type 1 walks toward the player inside a leash of 84 pixels, attacks at close
                // range and then walks back to its start.
                case 1:
                    {
               // Positive dx means the enemy's centre is right of the player's. For example, an
               // enemy at x 100 with width 30 against a player at x 60 with width 40 gives 115 -
               // 80 = 35, so facing becomes -1.
               dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1); 

                if (dead) {
                    // The death animation is relative frame 4, then 5 after four more updates, and
                    // it stays on 5.
                    frame = (frame < 4 ? 4 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                        frame = (frame < 4 ? (byte) (frame + 1) : 5);
                    }
                    break;
                }

                // Strike test: the centres are within half of each width summed, the player's
                // action is 11 to 15 with state 3, and the player's vertical centre is inside the
                // enemy. A spark is added on every qualifying update, fatal or not.
                if (Math.abs(dx) <= ((game.player.width >> 1) + (width >> 1)) &&
                    game.player.action >= 11 && game.player.action <= 15 && game.player.state == 3
                    &&game.player.y + (game.player.height >> 1) > y &&
                      (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                    if ((++hitCount) >= hitLimit) {
                        dead = true;
                        game.score += 100;
                        frame = 4;
                        frameTimer = 0;
                    }
                    game.effects.addElement(new Projectile(
                            game.player.x + (game.player.facing == 1 ? 34 : -5),
                            game.player.y + 15,
                            width, height, 0, 0, false, 13, game
                    ));
                    break;
                }

                // close to the player: attack
                if (!altMode && Math.abs(dx) <= ((game.player.width >> 1) + (width >> 2))) {
                    // counter runs 1 to 10 and then back to 0, an 11-update cycle. Values 0 to 7
                    // show frame 1, the wind-up, and 8 to 10 show frame 2, the swing.
                    counter = (byte) (counter < 10 ? counter + 1 : 0);
                    frame = counter < 8 ? (byte) 1 : (byte) 2;

                    // The attack box is read through frameIndex as the common tail left it at the
                    // end of the previous update.
                    if (frame == 2 && !game.player.hit) {
                        game.player.hit = Game.intersects(
                                game.player.x,
                                game.player.y,
                                game.player.width,
                                game.player.height,
                                x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                Game.frameRects[frameIndex * 4 + 2],
                                Game.frameRects[frameIndex * 4 + 3]
                        );
                    }
                    break;
                }

                // move back to the starting offset
                if (altMode && offset != 0) {
                    // With factor 1, steerTowards sets a 4-pixel step toward the start on the
                    // first call and reports arrival once offset is within one step. For example,
                    // offset 10 steps to 6, then to 2, then snaps back to 0.
                    if (steerTowards(x, y, x - offset, y, 1)) {
                        x -= offset;
                        offset -= offset;
                        altMode = false;
                    } else {
                        x += vx;
                        offset += vx;
                        altMode = true;
                    }
                    // Faces the direction of travel: while displaced right (positive offset) it
                    // walks back facing left.
                    facing = (byte) (offset < 0 ? 1 : -1);
                    frame = 3;
                    break;
                }

                // Chases only when the player is in the same row, within 84 pixels, and the enemy
                // is less than 84 pixels from its start. Facing was already pointed at the player
                // above.
                if (Math.abs(dy) < (height >> 1) && !altMode &&
                    Math.abs(dx) < 84 && Math.abs(offset) < 84) {
                    offset += (4 * facing);
                    x += (4 * facing);
                    frame = 3;
                    altMode = false;
                    break;
                }

                // Too far or out of row: stand idle, and start the walk back on the next update if
                // displaced.
                if (offset != 0) altMode = true;
                frame = 0;
                break;
              }
                // Type 2 stands and shoots, switching at random between a high and a low stance; a
                // single strike kills it.
                case 2:
                    {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;

                if (dead) {
                    frame = (frame < 4 ? 4 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                         frame = (frame < 4 ? (byte) (frame + 1) : 5);
                    }
                    break;
                }

                if (Math.abs(dx) <= ((game.player.width >> 1) + (width >> 1)) &&
                    game.player.action >= 11 && game.player.action <= 15 && game.player.state == 3
                    &&game.player.y + (game.player.height >> 1) > y &&
                      (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                    dead = true;
                    game.score += 100;
                    frame = 4;
                    frameTimer = 0;
                    game.effects.addElement(new Projectile(
                            game.player.x + (game.player.facing == 1 ? 34 : -5),
                            game.player.y + 15,
                            width, height, 0, 0, false, 13, game
                    ));
                    break;
                }

                // counter runs 1 to 20 and then 0, a 21-update cycle. The stance is chosen at 15
                // and a shot is fired at 10.
                facing = (byte) (dx > 0 ? -1 : 1);
                counter++;
                if (counter > 20) counter = 0;
                // Integer division by 5 folds the random value into a stance index; phase 0 fires
                // from y + 10 and any other value fires from y + 23.
                if (counter == 15) phase = (byte) (Game.random(0, 9) / 5);

                scratchX = 0;
                // Fires only when the player is within half an enemy height vertically. The shot
                // starts 24 pixels left of x or 56 pixels right of it and moves 10 pixels per
                // update.
                if (counter == 10 && Math.abs(dy) < (height >> 1)) {
                    game.playSound(3);
                    game.enemyShots.addElement(new Projectile(
                            x + (facing == -1 ? -24 : 56),
                            y + (phase == 0 ? 10 : 23),
                            2, 6, (10 * facing), 0,
                            false, 1, game
                    ));
                    subCounter = 24; // prop rect offset
                    // Draws the muzzle flash from the shared prop sheet, mirrored when facing
                    // right, next to the gun at the same stance height.
                    G.drawRegion(Game.propImage,
                            Game.propRects[subCounter + 0],
                            Game.propRects[subCounter + 1],
                            Game.propRects[subCounter + 2],
                            Game.propRects[subCounter + 3],
                            facing == -1 ? 0 : 2,
                            x + (facing == -1 ? -12 : 36),
                            y + (phase == 0 ? 2 : 15),
                            0
                    );
                    // Shifts the body one pixel away from the shot for this update only, as
                    // recoil.
                    scratchX = (facing == -1 ? 1 : -1);
                }

                // The figure is drawn in two layers: here frame 0 or 2 is drawn directly, and the
                // frame set afterwards, 1 or 3, is drawn by draw().
                frame = (byte) (phase == 0 ? 0 : 2);
                frameIndex = (byte) (Game.frameStart[animSet] + frame);
                G.drawRegion(images[imageIndex],
                        Game.frameRects[frameIndex * 4],
                        Game.frameRects[frameIndex * 4 + 1],
                        Game.frameRects[frameIndex * 4 + 2],
                        Game.frameRects[frameIndex * 4 + 3],
                        transform,
                        x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]) + scratchX,
                        y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                        0
                );
                frame = (byte) (phase == 0 ? 1 : 3);

             break;
            }
                // Type 3 patrols up to 56 pixels either side of its start and slashes when the
                // player comes within reach in its row.
                case 3:
                    {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;

                if (dead) {
                    // Death frames are 6 and then 7.
                    frame = (frame < 6 ? 6 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                         frame = (frame < 6 ? (byte) (frame + 1) : 7);
                    }
                    break;
                }

                if (Math.abs(dy) < (height >> 1) &&
                    Math.abs(dx) <= (game.player.width + (width >> 1))) {
                    facing = (byte) (dx > 0 ? -1 : 1);
                    // counter cycles 0 to 12. Values below 5 show frame 3, 5 and 6 show frame 4,
                    // and 7 to 12 show frame 5, the slash.
                    counter = (byte) (counter < 12 ? counter + 1 : 0);
                    frame = (counter < 5 ? (byte) 3 : (counter < 7 ? (byte) 4 : (byte) 5));
                    // Only the slash frame can hit. During the wind-up, or once the player is
                    // already hit, the player's own strike is tested instead.
                    if (frame > 4 && !game.player.hit) {
                        game.player.hit = Game.intersects(
                                game.player.x,
                                game.player.y,
                                game.player.width,
                                game.player.height,
                                x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                Game.frameRects[frameIndex * 4 + 2],
                                Game.frameRects[frameIndex * 4 + 3]
                        );
                    } else if (game.player.action >= 11 && game.player.action <= 15 &&game.player.state == 3
                    		&&game.player.y + (game.player.height >> 1) > y &&
                              (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                        if ((++hitCount) >= hitLimit) {
                            dead = true;
                            game.score += 100;
                            frame = 6;
                            frameTimer = 0;
                        }
                        game.effects.addElement(new Projectile(
                                game.player.x + (game.player.facing == 1 ? 34 : -5),
                                game.player.y + 15,
                                width, height, 0, 0, false, 13, game
                        ));
                    }
                    break;
                }

                // Idle spell: the enemy stands still while counter is below 11, and picks a random
                // facing at 10. When counter is 0 it also stands idle if the player is in its row.
                if (((Math.abs(dy) < (height >> 1)) && counter == 0) || (counter < 11)) {
                    counter++;
                    frame = 0;
                    if (counter == 10) facing = (byte) (Game.random(0, 20) < 10 ? -1 : 1);
                    break;
                }

                frameTimer++;
                if (frameTimer > 1) {
                    frameTimer = 0;
                    // During a patrol, counter is re-rolled every second update, so a roll below
                    // 11 drops the enemy back into a short idle spell.
                    counter = (byte) (Game.random(0, 100));
                    offset += (3 * facing);
                    x += (3 * facing);
                    // Turns around at 56 pixels from the start, which keeps the patrol inside a
                    // 112-pixel band.
                    if (Math.abs(offset) >= 56) facing *= -1;

                    // Walk frames ping-pong 0, 1, 2, 1, 0 with altMode giving the direction, and
                    // advance only every second update.
                    if (!altMode) {
                        frame++;
                        if (frame >= 2) {
                            frame = 2;
                            altMode = true;
                        }
                    } else {
                        frame--;
                        if (frame <= 0) {
                            frame = 0;
                            altMode = false;
                        }
                    }
                } break;
               }
                // Type 4 works like type 3 with a faster patrol (5 pixels per step) and an attack
                // of two alternating frames.
                case 4:
                     {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;

                if (dead) {
                    frame = (frame < 6 ? 6 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                         frame = (frame < 6 ? (byte) (frame + 1) : 7);
                    }
                    break;
                }

                if (Math.abs(dy) < (height >> 1) &&
                    Math.abs(dx) <= (game.player.width + (width >> 1))) {
                    facing = (byte) (dx > 0 ? -1 : 1);
                    // counter cycles 0 to 13. From 6 on, the frame alternates between 4 and 5 on
                    // each update; before that it holds at 0.
                    counter = (byte) (counter < 13 ? counter + 1 : 0);
                    frame = (byte) (counter >= 6
    						? (frame == 4 ? 5 : 4)
    						: 0);
                    
                    // While attacking and the player is not yet hit, frameIndex is refreshed to
                    // the current frame before the hit test. The case then ends, so the player can
                    // only strike during the wind-up or after already being hit.
                    if((frame==4||frame==5)&&!game.player.hit){
                    	frameIndex = (byte) (Game.frameStart[animSet] + frame);
                    	game.player.hit = Game.intersects(
                    			 game.player.x,
                             game.player.y,
                             game.player.width,
                             game.player.height,
                           x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                           y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                           Game.frameRects[frameIndex * 4 + 2],
                           Game.frameRects[frameIndex * 4 + 3]                 
                    			);
                          break;                          
                    }                        
                     
                     if (game.player.action >= 11 && game.player.action <= 15 &&game.player.state == 3
                    		&&game.player.y + (game.player.height >> 1) > y &&
                              (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                        if ((++hitCount) >= hitLimit) {
                            dead = true;
                            game.score += 100;
                            frame = 6;
                            frameTimer = 0;
                        }
                        game.effects.addElement(new Projectile(
                                game.player.x + (game.player.facing == 1 ? 34 : -5),
                                game.player.y + 15,
                                width, height, 0, 0, false, 13, game
                        ));
                    }
                    break;
                }

                // Idle spell: frame and counter both advance every second update, and a random
                // facing is chosen when counter reaches 10.
                if (((Math.abs(dy) < (height >> 1)) && counter == 0) || (counter < 11)) {
                    frameTimer++;
                    if (frameTimer > 1) {
                        frameTimer = 0;
                        counter++;
                        frame = (frame == 0 ? (byte)1 : (byte)0);
                        if (counter == 10) facing = (byte) (Game.random(0, 20) < 10 ? -1 : 1);
                    }
                    break;
                }

                frameTimer++;
                if (frameTimer > 1) {
                    frameTimer = 0;
                    counter = (byte) (Game.random(0, 100));
                    offset += (5 * facing);
                    x += (5 * facing);
                    if (Math.abs(offset) >= 56) facing *= -1;

                    // Walk frames ping-pong between 1 and 3.
                    if (!altMode) {
                        frame++;
                        if (frame >= 3) {
                            frame = 3;
                            altMode = true;
                        }
                    } else {
                        frame--;
                        if (frame <= 1) {
                            frame = 1;
                            altMode = false;
                        }
                    }
                } break;
	}

                // Type 5 faces the player for ten updates, winds up, throws once, and recovers; a
                // single strike kills it.
                case 5:
                    {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;

                if (dead) {
                    // Death frames are 3, then 4, then 5.
                    frame = (frame < 3 ? 3 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                        frame = (frame < 4 ? (byte) (frame + 1) : 5);
                    }
                    break;
                }

                if (Math.abs(dx) <= (game.player.width + (width >> 1)) &&
                    game.player.action >= 11 && game.player.action <= 15 &&
                    game.player.state == 3 &&
                    game.player.y + (game.player.height >> 1) > y &&
                    (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                    dead = true;
                    game.score += 100;
                    frame = 3;
                    frameTimer = 0;
                    game.effects.addElement(new Projectile(
                            game.player.x + (game.player.facing == 1 ? 34 : -5),
                            game.player.y + 15,
                            width, height, 0, 0, false, 13, game
                    ));
                    break;
                }

                if (dead) {
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                        frame = (frame < 4 ? (byte) (frame + 1) : 5);
                    }
                    break;
                }

                if (altMode) {
                    counter--;
                    frame = (byte) (counter > 13 ? 2 : 1);
                    if (frame == 1) {
                        altMode = false;
                        counter = 0;
                    }
                    break;
                }

                // Recovery after the throw: counter counts down from 15, frame 2 shows while it is
                // above 13, and at 13 the cycle restarts with counter and offset at 0.
                if (offset > 10) {
                    counter--;
                    frame = (byte) (counter > 13 ? 2 : 1);
                    if (frame == 1) {
                        altMode = false;
                        counter = 0;
                        offset = 0;
                    }
                    break;
                }

                // First ten updates of a cycle: stand on frame 0 and keep turning toward the
                // player.
                if (counter < 10) {
                    facing = (byte) (dx > 0 ? -1 : 1);
                    counter++;
                    frame = 0;
                    break;
                }

                // Wind-up: offset counts updates and counter climbs to a cap of 15. Frame 1 shows
                // below 14 and frame 2 from 14, so counter passes 14 once and only one shot is
                // fired per cycle. Once offset exceeds 10, recovery begins.
                offset++;
                counter = (byte) (counter < 15 ? counter + 1 : counter);
                frame = (byte) (counter < 14 ? 1 : 2);

                if (counter == 14) {
                    // The shot starts 26 pixels left of x or 53 pixels right of it and flies at 6
                    // pixels per update, level.
                    game.enemyShots.addElement(new Projectile(
                            x + (facing < 0 ? -26 : 53),
                            y + 10,
                            20, 6, (facing < 0 ? -6 : 6),
                            0, false, 2, game
                    ));
                }

                break;
               }

                // Type 6 idles facing the player and now and then throws an arcing projectile.
                case 6:
                    {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));

                if (dead) {
                    frame = (frame < 4 ? 4 : frame);
                    frameTimer++;
                    if (frameTimer > 3) {
                        frameTimer = 0;
                        frame = (frame < 4 ? (byte) (frame + 1) : 5);
                    }
                    break;
                }

                if (Math.abs(dx) <= (game.player.width + (width >> 1)) &&
                    game.player.action >= 11 && game.player.action <= 15 && game.player.state == 3  
                    && game.player.y + (game.player.height >> 1) > y &&
                    (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                    if ((++hitCount) >= hitLimit) {
                        dead = true;
                        game.score += 100;
                        frame = 4;
                        frameTimer = 0;
                    }
                    game.effects.addElement(new Projectile(
                            game.player.x + (game.player.facing == 1 ? 34 : -5),
                            game.player.y + 15,
                            width, height, 0, 0, false, 13, game
                    ));
                    break;
                }

                if (!altMode) {
                    facing = (byte) (dx > 0 ? -1 : 1);
                    // Each idle update has a chance to start a throw, namely when Game.random(0,
                    // 15) returns 0.
                    altMode = Game.random(0, 15) == 0;
                    frameTimer++;
                    if (frameTimer > 1) {
                        frameTimer = 0;
                        frame = (frame == 0 ? (byte)1 : (byte)0);
                    }
                    break;
                }

                // The throw lasts 11 updates as counter runs 1 to 10 and then 0. Counter 1 to 3
                // shows frame 2 and the rest frame 3. The projectile leaves at counter 3 with an
                // upward speed of 6, and altMode clears when counter wraps to 0.
                counter = (byte) (counter < 10 ? counter + 1 : 0);
                frame = (byte) (counter < 4 ? 2 : 3);
                if (counter == 3) {
                    game.enemyShots.addElement(new Projectile(
                            x + (facing < 0 ? 0 : width),
                            y,
                            20, 6, (facing < 0 ? -6 : 6),
                            -6, false, 3, game
                    ));
                }

                altMode = (counter != 0);
                break;
               }
                // Types 7 and 8 are duel opponents. Walking close starts a duel that holds the
                // player in place; each player action from 11 to 15 in range is checked against
                // the next entry of Game.keySequence, and the enemy attacks between keys.
                case 7: 
                case 8: // duel: the player has to press the moves of Game.keySequence in order
                    {
                    
                    // During a duel the player is turned to face right and, if it overlaps the
                    // enemy, pushed back so its right edge stays clear of x.
                    if (Game.duelActive) {
                        game.player.facing = 1;
                      	if(game.player.x+game.player.width>x)
                      	game.player.x=x - (game.player.width >> 2) - width;
                        }
                    dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                    dy=y- game.player.y;                    
                    
                    if (dead) {
                        // Death frames run 11, 12 and then 13.
                        frame = (frame < 11 ? 11 : frame);
                        frameTimer++;
                        if (frameTimer > 3) {
                            frameTimer = 0;
                            frame = (frame < 13 ? (byte) (frame + 1) : 13);
                        }
                        break;
                    }

                    if (Math.abs(dx) <= ((game.player.width >> 1) + width) &&
                    game.player.y + (game.player.height >> 1) > y &&
                    (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                    	
                        // Key check, skipped while altMode is set (type 7's swing returning). A
                        // matching key shows frame 11 and adds a spark if the player's state is 3.
                        // A wrong key resets the sequence to its start and shows frame 5.
                        if ((game.player.action >= 11 && game.player.action <= 15)
                            && !altMode) {
                        	
                            if ( game.player.action==Game.keySequence[offset]) {
                            	
                                frame = 11;
                                if (game.player.state == 3 ){
                                    game.effects.addElement(new Projectile(
                                            game.player.x + (game.player.facing == 1 ? 34 : -5),
                                            game.player.y + 15,
                                            width, height, 0, 0, false, 13, game
                                    ));
                                }
                                
                            } else {
                                offset = 0;
                                frame = 5;
                            }
                            // Restarting the reaction timer makes the code after this switch treat
                            // the next non-key update as the first update of the reaction.
                            subCounter = 0;
                            break;
                        }
                        else if (frame != 11 && frame != 5) {
                            // After a reaction, counter 0 to 9 holds guard frame 2 and keeps
                            // re-rolling the attack pattern; from 10 on, the type's attack plays.
                            if (counter < 10) {
                                frame = 2;
                                attackPattern = Game.random(0, 1);
                            } else {                       	
                                switch (type) {
                                    case 7:
                                        // The swing shows relative frames 6, 7, 8, 9, 8, 7 as
                                        // phase climbs to 3 and falls back. The hit test runs on
                                        // the update where phase reaches 3, which is the one
                                        // showing frame 8, and counter resets when phase returns
                                        // to 0.
                                        frame = (byte) (6 + phase);
                                        if (altMode) {
                                            phase--;
                                            if (phase <= 0) {
                                                altMode = false;
                                                counter = 0;
                                            }
                                        } else {
                                            phase++;
                                            if (phase >= 3) altMode = true;
                                        }
                                        if (phase == 3 && !game.player.hit) {
                                            frameIndex = (byte) (Game.frameStart[animSet] + frame);
                                            game.player.hit  = Game.intersects(
                                                    game.player.x,
                                                    game.player.y,
                                                    game.player.width,
                                                    game.player.height,
                                                    x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                                    y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                                    Game.frameRects[frameIndex * 4 + 2],
                                                    Game.frameRects[frameIndex * 4 + 3]
                                            );
                                        }
                                        break;

                                    case 8:
                                        // Pattern frames change every fourth update. Frames 4 and
                                        // 8 are the striking ones, and each tests the player's box
                                        // once.
                                        frameTimer++;
                                        if (frameTimer > 3) {
                                            frameTimer = 0;
                                            if (attackPattern == 0) {
                                                frame = (frame < 4 ? (byte) (frame + 1) : 2);
                                            } else {
                                                frame = (frame == 10 ? (byte)8 : (byte)10);
                                            }
                                            if ((frame == 4 || frame == 8) && !game.player.hit) {
                                                frameIndex = (byte) (Game.frameStart[animSet] + frame);
                                                game.player.hit  = Game.intersects(
                                                        game.player.x,
                                                        game.player.y,
                                                        game.player.width,
                                                        game.player.height,
                                                        x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                                        y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                                        Game.frameRects[frameIndex * 4 + 2],
                                                        Game.frameRects[frameIndex * 4 + 3]
                                                );
                                            }
                                            // Resetting counter sends the enemy back to guard,
                                            // where a new attack pattern is picked.
                                            if (counter > 20) counter = 0;
                                        } break;
				} 
				}
				
			       counter++; break;
			   }

                       
                        // First reaction update. A wrong key adds to the miss count, and after
                        // three misses the enemy returns to guard with counter at 11. A correct
                        // key advances to the next entry, and after the last one the enemy dies,
                        // scores 200 and ends the duel.
                        if (subCounter == 0) {
                            if (frame == 5) {
                                offset = 0;
                                scratchX++;
                                if (scratchX > 2) {
                                    counter = 11;
                                    frame = 2;
                                    scratchX = 0;
                                }
                            } else {
                                if (offset < Game.keySequence.length - 1) offset++;
                                else {
                                    dead = true;
                                    game.score += 200;
                                    Game.duelActive = false;
                                }
                            }
                        }
                        // A reaction lasts three updates, after which guard frame 2 is restored.
                        subCounter++;
                        if (subCounter > 2) {
                            subCounter = 0;
                            frame = 2;
                        }
                        break;
                    }
                    
                    // duel not started yet

                    if (Math.abs(dy) < (height >> 1) &&
                        Math.abs(dx) <= (game.player.width + width)) {
                        frame = 2;
                        if (Math.abs(dx) <= (game.player.width + width)) { 
                            if (!Game.duelActive) {
                                game.duelCounter = 0;
                                game.duelTime = 56;
                            }
                            Game.duelActive = true;             
                            game.player.x = x - (game.player.width >> 2) - width;
                        }
                        break;
                    }
                    // Outside a duel and out of reach, frames 0 and 1 alternate on every update.
                    frame = (byte) (frame == 0 ? 1 : 0);
                    break;
                    
                }
                // Type 9 is a small state machine on phase: 0 is idle, 1 is dashing, 2 is dying
                // and 3 is throwing.
                case 9:
                     {
                dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                dy = y - game.player.y;

                if (dead) phase = 2;

                switch (phase) {
                    case 0: { // idle, facing the player
                        // offset is reset while idle, so each dash starts its step count at zero.
                        facing = (byte) (dx > 0 ? -1 : 1);
                        offset = 0;

                        if (Math.abs(dx) <= (game.player.width + (width >> 1)) &&
                            game.player.action >= 11 && game.player.action <= 15 && game.player.state == 3
                            && game.player.y + (game.player.height >> 1) > y &&
               				(game.player.y + (game.player.height >> 1)) < (y + height)
                            ) {
                            if ((++hitCount) >= hitLimit) {
                                dead = true;
                                phase = 2;
                                game.score += 100;
                                frame = 4;
                                frameTimer = 0;
                            }
                            game.effects.addElement(new Projectile(
                                    game.player.x + (game.player.facing == 1 ? 34 : -5),
                                    game.player.y + 15,
                                    width, height, 0, 0, false, 13, game
                            ));
                            break;
                        }

                        // Every fourth idle update the frame toggles and a move may start. A close
                        // player in the same row may trigger a dash of 5 pixels per step; on level
                        // 4, a player within twice both widths may instead trigger a throw.
                        frameTimer++;
                        if (frameTimer > 3) {
                            frameTimer = 0;
                            frame = (frame == 0 ? (byte)1 : (byte)0);

                            if (Math.abs(dy) < (height >> 1) &&
                                Math.abs(dx) <= (game.player.width + (width >> 1)) &&
                                Game.random(0, 10) < 5) {
                                if (dx > 0) {
                                    // dashDistance is the net distance dashed from the start point; the
                                    // direction is chosen so the dash goes back through the start
                                    // when displaced, otherwise toward the player.
                                    vx = (byte) ((dashDistance < 0) ? 5 : -5);
                                    phase = 1;
                                    frame = 2;
                                }else{
                                	vx = (byte) ((dashDistance > 0) ? -5 : 5);
                                	phase = 1;
                            		frame = 2;}
                            } else if (Game.level == 4 &&
                            		Math.abs(dy) < (height >> 1) &&
                                Math.abs(dx) <= (game.player.width * 2 + width * 2) &&
                                Game.random(0, 10) < 5) {
                                phase = 3;
                            }
                            // Type 9 sets its own transform here because the common tail skips it.
                            transform = (byte) (facing == 1 ? 2 : 0);
                        }
                        break;
                    }

                    case 1: { // horizontal dash
                        // Dashes last ten updates, 50 pixels at a speed of 5. The transform flips
                        // between 0 and 3 each update, turning the sprite 180 degrees to make it
                        // spin, and the player's box is tested on every step.
                        if (offset < 10) {
                            x += vx;
                            dashDistance += vx;
                            frame = 3;
                            transform = (byte) (transform == 0 ? 3 : 0);
                            if (!game.player.hit) {
                                frameIndex = (byte) (Game.frameStart[animSet] + frame);
                                game.player.hit  = Game.intersects(
                                        game.player.x,
                                        game.player.y,
                                        game.player.width,
                                        game.player.height,
                                        x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                        y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                        Game.frameRects[frameIndex * 4 + 2],
                                        Game.frameRects[frameIndex * 4 + 3]
                                );
                            }
                        } else {
                            // After the dash the frame steps down by one per update to 0, and then
                            // the enemy returns to idle.
                            frame = (frame > 0 ? (byte)(frame - 1) : 0);
                            if (frame == 0) phase = 0;
                            transform = (byte) (facing == 1 ? 2 : 0);
                        }
                        offset++;
                        break;
                    }

                    case 2: { // dying
                        frame = (frame < 4 ? 4 : frame);
                        frameTimer++;
                        if (frameTimer > 3) {
                            frameTimer = 0;
                            // Death frames are 4, 5 and then 6.
                            frame = (frame < 6 ? (byte) (frame + 1) : 6);
                        }
                        break;
                    }

                    case 3: { // throw
                        frame = 1;
                        // The projectile is thrown when counter is 1. After a throw, counter is
                        // left at 1 by the increment that follows the reset, so later throws fire
                        // on their first update; the very first throw fires on its second update.
                        if (counter == 1) {
                            game.enemyShots.addElement(new Projectile(
                                    x + (facing < 0 ? -4 : 19),
                                    y + 8,
                                    14, 14, (facing < 0 ? -5 : 5), 3,
                                    false, 17, game
                            ));
                        }
                        if (counter > 10) {
                            counter = 0;
                            phase = 0;
                        }
                        counter++;
                        break;
                    }
                } break;
               }
                // Type 10 drops from the top of the screen on a rope, hovers level with the player
                // and shoots, then climbs off screen and repeats.
                case 10: {
                    dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));

                    dy = y - game.player.y;

                    if (dead) {
                        // Death frames are 2, then 3, then 4.
                        frame = (frame < 2 ? 2 : frame);
                        frameTimer++;
                        if (frameTimer > 3) {
                            frameTimer = 0;
                            frame = (frame < 4 ? (byte) (frame + 1) : 4);
                        }
                        break;
                    }
                    
                    if(!altMode){// going down

                    // Within one height of the player's top, it may still drop 15 pixels while
                    // counter is 0; otherwise it hovers on frame 1. The shot is fired on the first
                    // hover update, and after six hover updates it starts climbing.
                    if(dy>-height){
                    	if(Game.random(0,10)>=3&&dy<=-15&&counter<=0)
                    	{y+=15;}
                    	else{
                    		frame=1;

                    	     	 if(counter==0)
                    	game.enemyShots.addElement(new Projectile(
                        x + (facing < 0 ? -45 : 43),
                        y + 17,
                        20, 6, (facing < 0 ? -6 : 6),
                        0, false, 15, game
                ));
                    	     	counter++;
                    	     	if(counter>5){altMode=true;counter=0;frame=0;}
                    	}
                    }
                    else {
                     // Still far above the player: fall 15 pixels per update.
                     y+=15;
                    frame=0;
                    }
                    }
                    
                    else{// going up
                    		frame = 0;
                    		// Climbs 8 pixels per update until it is fully above the screen, then
                    		// turns toward the player and falls again; facing changes only at that
                    		// point.
                    		y-=8;                   		
                    		if(y<-height){
                    			altMode=false;
                    			facing = (byte) (dx > 0 ? -1 : 1);
                    		}
                    }
                    
                    if (Math.abs(dx)  <= (game.player.width + (width >> 1)) &&
                    game.player.action >= 11 && game.player.action <= 15 && game.player.state == 3
                    && game.player.y + (game.player.height >> 1) > y &&
                    (game.player.y + (game.player.height >> 1)) < (y + height)
                    ) {
                        if ((++hitCount) >= hitLimit) {
                            dead = true;
                            game.score += 100;
                            frame = 2;
                            frameTimer = 0;
                        }
                        game.effects.addElement(new Projectile(
                                game.player.x + (game.player.facing == 1 ? 34 : -5),
                                game.player.y + 15,
                                width, height, 0, 0, false, 13, game
                        ));
                        break;
                    }
                    
                    // The rope is drawn only while alive and below the top edge, 15 pixels in when
                    // facing left and 8 when facing right, with the same three-colour look as type
                    // 0.
                    if(y>0&&!dead){
                        // rope from the top of the screen
                        scratchX = x + (facing < 0 ? 15 : 8) ;
                        G.setStrokeStyle(Graphics.SOLID);
                        G.setColor(0x000000);
                        G.drawLine(scratchX - 1, 0, scratchX - 1,
                                 y);
                        G.setColor(0x8C6529);
                        G.drawLine(scratchX, 0, scratchX,  y);

                        G.setColor(0x3A2819);
                        G.drawLine(scratchX + 1, 0, scratchX +1,
                                 y);

                        G.setStrokeStyle(Graphics.DOTTED);
                        G.setColor(0x4A2810);
                        G.drawLine(scratchX, 0, scratchX, y);
                           } 
                    	
                     break;
                }
                        // Type 11 rests for about 20 updates, then darts at the player with random
                        // speeds for up to 80 updates before resting again.
                        case 11: {
                            dx = (x + (width >> 1)) - (game.player.x + (game.player.width >> 1));
                            dy = y - game.player.y;

                            if (dead) {
                                frame = 0;
                                break;
                            }

                            if (attacking) {
                                // While attacking, the flap frames cycle 1 to 6 with counter.
                                frame = (byte) (((counter) % 6) + 1);
                                // The velocity is re-rolled toward the player whenever the player
                                // is more than half its own height away vertically, or out of
                                // close horizontal reach. Speed is random from Game.random(3, 8)
                                // horizontally and Game.random(3, 5) vertically, and a negative dy
                                // (enemy above) gives a downward vy.
                                if (Math.abs(dy) > (game.player.height >> 1)) {
                                    vx = (byte) (((dx > 0) ? -1 : 1) * Game.random(3, 8));
                                    vy = (byte) (((dy < 0) ? 1 : -1) * Game.random(3, 5));
                                }
                                if (Math.abs(dx) >= ((game.player.width >> 1) + width)) {
                                    vx = (byte) (((dx > 0) ? -1 : 1) * Game.random(3, 8));
                                    vy = (byte) (((dy < 0) ? 1 : -1) * Game.random(3, 5));
                                }
                                x += vx;
                                y += vy;                              

                                counter++;
                                if (counter > 80) {
                                    attacking = false;
                                    counter = 0;
                                }
                                if (!game.player.hit) {
                                    frameIndex = (byte) (Game.frameStart[animSet] + frame);
                                    game.player.hit = Game.intersects(
                                            game.player.x,
                                            game.player.y,
                                            game.player.width,
                                            game.player.height,
                                            x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
                                            y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
                                            Game.frameRects[frameIndex * 4 + 2],
                                            Game.frameRects[frameIndex * 4 + 3]
                                    );
                                }
                            } else {
                                frame = 0;
                                vx = 0;
                                vy = 0;
                                // Resting: counter counts to 20, and the attack starts only once
                                // the player is also horizontally close.
                                if (counter < 20) counter++;
                                else if (Math.abs(dx) <= ((game.player.width >> 1) + width)) {
                                    attacking = true;
                                    counter = 0;
                                }
                            }

                            // Unlike the other types' strike tests, this one does not require the
                            // player's state to be 3.
                            if (Math.abs(dx) <= (game.player.width + (width >> 1)) &&
                                game.player.action >= 11 && game.player.action <= 15
                                && game.player.y + (game.player.height >> 1) > y &&
               				(game.player.y + (game.player.height >> 1)) < (y + height)
                                    ) {
                                if ((++hitCount) >= hitLimit) {
                                    dead = true;
                                    game.score += 100;
                                    frame = 0;
                                    frameTimer = 0;
                                }
                                game.effects.addElement(new Projectile(
                                        game.player.x + (game.player.facing == 1 ? 34 : -5),
                                        game.player.y + 15,
                                        width, height, 0, 0, false, 13, game
                                ));
                            } break;
                        
                        }

                default:
                    break;
            }

            // Type 9 is left out because its dash sets its own transform.
            if (type != 9) {
                if (facing == 1) transform = 2;
                else transform = 0;
            }

            // Absolute frame for drawing and for next update's hit tests. For example,
            // frameStart[animSet] of 20 with frame 3 gives 23, whose rectangle is
            // frameRects[92..95] and whose offsets are at index 46 and 47.
            frameIndex = (byte) (Game.frameStart[animSet] + frame);

            if (dead) {
                // The death sound is picked from Game.random(5, 6) and played on the first dead
                // update only.
                if (deathTimer == 0) game.playSound(Game.random(5, 6));
                deathTimer++;
                // Finished is set once 21 updates have passed since death.
                if (deathTimer > 20) {
                    finished = true;
                }
            }
            
        } catch (Exception e1) {
            System.out.println("err in Enemy update in " + type + " type>>" + e1);
        }
    }
    
    /** Updates the enemy and draws its current frame; blinks while dying. */
    public final void draw(Graphics G ) {
    	try {
    		// update runs before the frame is drawn, so each draw also advances the game logic by
    		// one step, and anything update drew directly lies underneath this frame.
    		update(G);
    		// Alive enemies always have deathTimer 0 and are drawn every time; dying ones skip
    		// every odd count and so blink.
    		if (deathTimer % 2 == 0)
    			G.drawRegion(images[imageIndex],
    					Game.frameRects[frameIndex * 4],
    					Game.frameRects[frameIndex * 4 + 1],
    					Game.frameRects[frameIndex * 4 + 2],
    					Game.frameRects[frameIndex * 4 + 3],
						transform,
						x + (facing == 1 ? Game.offsetsRight[frameIndex * 2] : Game.offsetsLeft[frameIndex * 2]),
						y + (facing == 1 ? Game.offsetsRight[frameIndex * 2 + 1] : Game.offsetsLeft[frameIndex * 2 + 1]),
						0);
    	} catch (Exception e1) {
        System.out.println("err in Enemy in "+animSet+" "+frameIndex+"  "+frame+"  " +type+" type draw>>" + e1);
    	}}

       /**
        * Sets vx/vy to move from (x0, y0) towards (x1, y1).
        * Returns true when the target is already within one step.
        */
       private boolean steerTowards(int x0, int y0, int x1, int y1, int factor) {

           // Compares the distances with the current vx and vy scaled by factor; with factor 1
           // that is exactly the last step taken. When it returns true, vx and vy are left
           // unchanged.
           absDx = Math.abs(x0 - x1);
           absDy = Math.abs(y0 - y1);

           if (absDx <= Math.abs(vx * factor) && absDy <= Math.abs(vy * factor)) {
               return true;
           }
          
      vx = 0;
      vy = 0;       

      // Step sizes: 3 and 3 on a diagonal, otherwise 3 and 2 when the minor distance exceeds a
      // tenth of the major one, else 4 and 1, or 4 and 0 when the minor distance is zero. For
      // example, distances 100 and 20 give 3 and 2, and 100 and 5 give 4 and 1. The result is
      // scaled by factor.
      if(absDx == absDy){             
                 	vx=vy= (byte)(3 * factor);
                 } else if (absDx > absDy) {
                     if (absDy > absDx / 10) {
                         vx = (byte) (3 * factor);
                         vy =  (byte) (2 * factor);
                     } else {
                         if (absDy != 0) {
                             vx =(byte) (4 * factor);
                             vy =  (byte) (1 * factor);
                         } else {
                             vx = (byte) (4 * factor);
                             vy =  (byte) (0 * factor);
                         }
                     }
                 }
              else if (absDx > absDy / 10) {
                     vy = (byte) (3 * factor);
                     vx =  (byte) (2 * factor);
                 } else {
                     if (absDx != 0) {
                         vy =(byte) (4 * factor);
                         vx =  (byte) (1 * factor);
                     } else {
                         vy = (byte) (4 * factor);
                         vx =  (byte) (0 * factor);
                     }
                 }
            
            // point the step towards the target
            if (x1>=x0 && y1<=y0) {
               vx *= 1;
                vy *= -1;

            }  else  if (x1>=x0 && y1>=y0) {
                vx *= 1;
                vy *= 1;

            }else  if (x1<=x0 && y1>=y0) {
               vx *=  -1;
                vy *=1;
            }else   if (x1<=x0 && y1<=y0) {
               vx *= -1;
                 vy *= -1;

            }

            return false;
           
       }

}
