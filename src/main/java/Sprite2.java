/*
 * Drives one on-screen object through repeated paint calls. Each call advances the object's
 * counters and position for its kind, draws a piece of a sprite sheet, and marks the object done
 * when its animation ends or its box is no longer free. It then checks contact with the player.
 * Sheet pieces come from game.regions, read in groups of six starting at offset times 6: four
 * drawing values, then two draw offsets that kind 9 uses. Pickups of kinds 0 to 2 change game
 * tiles, counts and state, and steerToward sets the velocity a bandit travels with.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite2 {
    
    // fields
    private GameCanvas game; // Game
    public int posX; // X Position
    public int posY; // Y Position
    public int width; // Sprite Width
    public int height; // Sprite Height
    public byte velX; // Speed X
    public byte velY; // Speed Y
    /**
     * Distance a kind 3 bandit has travelled from its spawn point. It is added to posX and posY
     * when drawing and testing contact, while posX and posY stay fixed.
     */
    private int offsetX = 0; // Draw position offset X
    private int offsetY = 0; // Draw position offset Y
    public byte kind; // Sprite Type
    public boolean done; // Is sprite done?
    /**
     * Set once a bandit or pacman sprite has touched the player, so the same sprite acts only
     * once.
     */
    public boolean hit; // Bandit Hit Player
    /**
     * Vertical travel limit for a bandit, chosen on every paint from the mission.
     */
    private int lim; // Limit Distance
    public int col; // Column
    public int row; //Row
    
    /**
     * Animation frame. Most kinds add it to a base region index, so it must stay within the
     * regions that kind uses.
     */
    private byte frame = 0; // Frame Counter to switch between frames
    /**
     * Counts paints between frame steps. A kind that steps when tick > 0 advances every second
     * paint; one that steps when tick > 1 advances every third paint.
     */
    private byte tick; // Tick Timer
    /**
     * Last absolute distances along X and Y computed by steerToward.
     */
    public int dx;
    public int dy;
    
    /**
     *
     * @param posX X Position
     * @param posY Y Position
     * @param width Width
     * @param height Height
     * @param velX Speed X
     * @param velY Speed Y
     * @param done Initial done flag
     * @param kind Sprite Type
     * @param col Column of Sprite
     * @param row Row of Sprite
     * @param game Game
     */
    public Sprite2(int posX, int posY, int width, int height, int velX, int velY, boolean done, int kind, int col, int row, GameCanvas game) {
        this.game = game;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        // Narrowed to byte, so values outside -128..127 wrap. This matters for kind 9, where velX
        // holds a region index.
        this.velX = (byte) velX;
        this.velY = (byte) velY;
        this.done = done;
        this.col = col;
        this.row = row;
        this.kind = (byte) kind;
    }
    
    /**
     * Main method of Sprite
     * @param g Graphics
     */
    public final void paint(Graphics g) {
        try {
            // Each case advances its own counters and draws. Any exception inside the switch is
            // swallowed, so the free-space test and the collision check below still run.
            switch (kind) {
                case 0: {
                    // Anifrooit Idle Drawing
                    if (tick > 0) {
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    // frame alternates between 0 and 1, and tick steps it every second paint. The
                    // sprite therefore sits one pixel lower for two paints out of every four.
                    if (frame > 1) {
                        frame = 0;
                    }
                    // Passes the first four entries of region 10 (60 to 63) and adds its sixth
                    // entry (65) plus the bob to posY.
                    GameCanvas.drawPart(g, posX, posY + (game.regions[65]) + frame,
                            GameCanvas.spriteSheet,
                            game.regions[60],
                            game.regions[61],
                            game.regions[62],
                            game.regions[63]);
                    break;
                }
                case 1: {
                    // Anifrooit 2 Idle Drawing
                    if (tick > 0) {
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    if (frame > 1) {
                        frame = 0;
                    }
                    // Same pattern with region 11: entries 66 to 69, and 71 as the y offset.
                    GameCanvas.drawPart(g, posX, posY + (game.regions[71]) + frame,
                            GameCanvas.spriteSheet,
                            game.regions[66],
                            game.regions[67],
                            game.regions[68],
                            game.regions[69]);
                    break;
                }
                case 2: {
                    // Anifrooit 3 Idle Drawing
                    if (tick > 0) {
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    if (frame > 1) {
                        frame = 0;
                    }
                    // Same pattern with region 12: entries 72 to 75, and 77 as the y offset.
                    GameCanvas.drawPart(g, posX, posY + (game.regions[77]) + frame,
                            GameCanvas.spriteSheet,
                            game.regions[72],
                            game.regions[73],
                            game.regions[74],
                            game.regions[75]);
                    break;
                }
                case 3: {
                    // BANDIDO ---------------
                    //Frames
                    if (tick > 0) {
                        // frame is forced to 1 on the second paint. The steering below therefore
                        // runs only on the first paint, and the bandit keeps that velocity
                        // afterwards.
                        frame = 1;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    
                    //DISTANCE
                    if (GameCanvas.mission == 5) {
                        // Mission 5 allows 120 pixels of vertical travel instead of 48.
                        lim = 120;
                    } else {
                        lim = 48;
                    }
                    
                    //END OF DISTANCE
                    if (Math.abs(offsetY) >= lim) {
                        done = true;
                        frame = 2;
                    }
                    
                    //START MOVEMENT
                    if (frame == 0) {
                        // Aims from the bandit's position, shifted right by half of region 23's
                        // width entry, toward the player's position. steerToward writes velX and
                        // velY.
                        steerToward(posX + (game.regions[(23 + frame) * 6 + 2] >> 1), posY, game.player.posX, game.player.posY, 1);
                    }
                    
                    //move in distance
                    offsetX += velX;
                    offsetY += velY;
                    
                    //Select region
                    game.offset = (byte) (23 + frame);
                    
                    //DRAW BANDIT
                    g.drawRegion(GameCanvas.spriteSheetB,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            6,
                            posX + offsetX,
                            posY + offsetY,
                            0);
                    break;
                }
                case 4: {
                    // Empty Bullet
                    // game.offset selects the region entry in game.regions
                    game.offset = (byte) (32 + frame);
                    g.drawRegion(GameCanvas.spriteSheet,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            0,
                            posX,
                            posY,
                            0);
                    // Shows regions 32 to 37, one per paint. After the sixth draw frame reaches 6
                    // and the sprite is done.
                    frame++;
                    if (frame > 5) {
                        done = true;
                    }
                    break;
                }
                case 5: {
                    // PacMan Main
                    posX += velX;
                    // Moves by its velocity on every paint and has no end of its own. It stops
                    // only through contact or when its box is no longer free.
                    posY += velY;
                    //Select region
                    game.offset = 39;
                    // Always draws region 39, rotated with transform 6 like the bandit.
                    g.drawRegion(GameCanvas.spriteSheet,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            6,
                            posX,
                            posY,
                            0);
                    break;
                }
                case 6: {
                    // Bandido de Sojuela
                    //Frames
                    if (tick > 0) {
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    //END OF DISTANCE
                    if (frame > 1) {
                        // Draws region 23 for one paint, then region 24 for two. On the fourth
                        // paint frame reaches 2, which sets done while region 25 is drawn. offsetX
                        // and offsetY stay 0 for this kind.
                        done = true;
                    }
                    //Select region
                    game.offset = (byte) (23 + frame);
                    //DRAW BANDIT
                    g.drawRegion(GameCanvas.spriteSheetB,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            0,
                            posX + offsetX,
                            posY + offsetY,
                            0);
                    break;
                }
                case 7: {
                    // Explosion
                    if (tick > 0) {
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    // The explosion sheet is split into seven equal columns and frame picks one,
                    // stepping every second paint. When frame reaches 6, the last column, the
                    // sprite is done. The image is placed so its bottom edge sits at posY.
                    if (frame > 5) {
                        done = true;
                    }
                    g.drawRegion(GameCanvas.explosionSheet,
                            (GameCanvas.explosionSheet.getWidth() / 7) * frame,
                            0,
                            (GameCanvas.explosionSheet.getWidth() / 7),
                            (GameCanvas.explosionSheet.getHeight()),
                            0,
                            posX,
                            posY - GameCanvas.explosionSheet.getHeight(),
                            0);
                    break;
                }
                case 8: {
                    // Puff
                    if (tick > 1) {
                        // Steps every third paint as tick counts 0, 1, 2. When frame reaches 4,
                        // after regions 23 to 26, the sprite is done and region 27 is drawn on
                        // that last paint.
                        frame++;
                        tick = 0;
                    } else {
                        tick++;
                    }
                    if (frame >= 4) {
                        done = true;
                    }
                    //Draw Puff
                    //select offset
                    game.offset = (byte) (23 + frame);
                    g.drawRegion(GameCanvas.spriteSheetB,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            0,
                            posX + offsetX,
                            posY,
                            0);
                    break;
                }
                case 9: {
                    // Shines
                    //Select region
                    game.offset = (byte) (velX + frame);
                    g.drawRegion(GameCanvas.effectSheet,
                            game.regions[game.offset * 6],
                            game.regions[game.offset * 6 + 1],
                            game.regions[game.offset * 6 + 2],
                            game.regions[game.offset * 6 + 3],
                            0,
                            posX + game.regions[game.offset * 6 + 4],
                            posY + game.regions[game.offset * 6 + 5],
                            0);
                    frame++;
                    if (frame > 1) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {}
        
        //Sprites other than the idle anifrooits are done once they leave free space
        if (!game.isFree(
                posX,
                posY,
                width,
                height) && kind != 0 && kind != 1 && kind != 2) {
            done = true;
        }
        
        //Resolve Collisions
        resolveCollision();
    }
    
    /**
     * Collision Checking of Sprite with the player
     */
    private void resolveCollision() {
        // Runs after every paint, and only kinds 0, 1, 2, 3 and 5 react. Any exception, such as an
        // out-of-range tile index, is swallowed.
        try {
            switch (kind) {
                // A pickup replaces the tile at row, col with 'q', adds 10 to countA and sets
                // done. Kinds 1 and 2 do the same with 'r' and countB, and with 's' and countC.
                case 0: {
                    //Idle Anifrooit
                    if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height)) {
                        //Remove into Tiles
                        game.tiles[row][col] = 'q';
                        //Update Score
                        game.countA += 10;
                        //Remove Sprite from Bucket
                        done = true;
                        //Bonus Info
                        if (!game.bonus1Done) {
                            // Only a pickup made while bonus1Done is false switches gameState to
                            // 18 with bonusKind 1. The flag then blocks later ones.
                            game.bonusKind = 1;
                            game.gameState = 18;
                            game.bonus1Done = true;
                        }
                        //Render
                        game.refreshHud();
                        //SFX
                        game.playSfx(2);
                    }
                    break;
                }
                case 1: {
                    //Idle Anifrooit 2
                    if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height)) {
                        //Remove into Tiles
                        game.tiles[row][col] = 'r';
                        //Update Score
                        game.countB += 10;
                        //Remove Sprite from Bucket
                        done = true;
                        //Check if Done to give bonus
                        if (!game.bonus2Done) {
                            // Same one-time bonus switch, guarded by bonus2Done and using
                            // bonusKind 2.
                            game.bonusKind = 2;
                            game.gameState = 18;
                            game.bonus2Done = true;
                        }
                        //Render
                        game.refreshHud();
                        //SFX
                        game.playSfx(2);
                    }
                    break;
                }
                case 2: {
                    //Idle Anifrooit 3
                    if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height)) {
                        //Remove into Tiles
                        game.tiles[row][col] = 's';
                        //Update Score
                        game.countC += 10;
                        //Remove Sprite from Bucket
                        done = true;
                        //Bonus Info
                        if (!game.bonus3Done) {
                            // Same one-time bonus switch, guarded by bonus3Done and using
                            // bonusKind 3.
                            game.bonusKind = 3;
                            game.gameState = 18;
                            game.bonus3Done = true;
                        }
                        //Render
                        game.refreshHud();
                        //SFX
                        game.playSfx(2);
                    }
                    break;
                }
                // Contact uses a fixed 10-pixel-wide box at the bandit's travelled position.
                // Players in state 8 or 43 are not affected.
                case 3: {
                    //Bandido
                    //Bandits Dmg
                    if (!done && !hit && GameCanvas.overlaps(posX + offsetX,
                            posY + offsetY,
                            10,
                            height,
                            game.player.posX,
                            game.player.posY,
                            game.player.width,
                            game.player.height)
                            && game.player.state != 8 && game.player.state != 43) {
                        // Costs 2 health per bandit. hit and done keep the same bandit from
                        // causing damage again on later paints.
                        game.player.hurt = true;
                        //Damage
                        game.health -= 2;
                        
                        hit = true;
                        done = true;
                    }
                    
                    //Bandits Collision Tile
                    if (!game.isFree(posX, posY, width, height)) {
                        //Destroys on Collision
                        done = true;
                    }
                    break;
                }
                // Same test as the bandit, but with the sprite's full size and no health loss.
                // offsetX and offsetY are 0 for this kind, so the box sits at posX, posY.
                case 5: {
                    //PAC MAN
                    //Hit Mr Pacman hero
                    if (!done && !hit && GameCanvas.overlaps(posX + offsetX,
                            posY + offsetY,
                            width,
                            height,
                            game.player.posX,
                            game.player.posY,
                            game.player.width,
                            game.player.height)
                            && game.player.state != 8 && game.player.state != 43) {
                        game.player.hurt = true;
                        
                        hit = true;
                        // Besides marking itself done, the sprite adds a zero-size kind 4 sprite
                        // at its position, which draws regions 32 to 37.
                        done = true;
                        
                        //for effect
                        game.addSprite(new Sprite2(posX,
                                posY,
                                0,
                                0,
                                0,
                                0,
                                false,
                                4,
                                0,
                                0,
                                game));
                    }
                    //Pacman Collision Tile
                    if (!game.isFree(posX, posY, width, height)) {
                        //Destroys on Collision
                        done = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {}
    }
    
    /**
     * Controls the Sprite direction doing steps X,Y till it reaches point on TargetX,TargetY
     * @param posX start X
     * @param posY start Y
     * @param targetX target X
     * @param targetY target Y
     * @param speed step multiplier
     * @return true if the target is within one step
     */
    private boolean steerToward(int posX, int posY, int targetX, int targetY, int speed) {
        // Returns true and keeps the current velocity when both distances fit within one step of
        // it. Otherwise it picks a step shape from the dx:dy ratio and signs it toward the target.
        // Example: from (100, 50) to (40, 45) with speed 1, dx is 60 and dy is 5. 5 is not above
        // 60 / 10 = 6, so the step is 4 and 1, and both target coordinates are smaller, giving
        // velX -4 and velY -1.
        dx = Math.abs(posX - targetX);
        dy = Math.abs(posY - targetY);
        if (dx <= Math.abs(velX * speed) && dy <= Math.abs(velY * speed)) {
            return true;
        } else {
            velX = 0;
            velY = 0;
            // Equal distances give a diagonal step of 3 times speed on both axes. Results are cast
            // to byte, so speeds up to 31 keep 4 times speed within range.
            if (dx == dy) {
                //if dx and dy identical step down the middle
                velX = velY = (byte) (3 * speed);
            } else if (dx > dy) {
                // Uses integer division. A dy above a tenth of dx gives a 3:2 slant, a smaller
                // nonzero dy gives 4:1, and a dy of 0 runs straight along X.
                if (dy > (dx / 10)) // if large difference...
                {
                    velX = (byte) (3 * speed); // ...approach at an angle
                    velY = (byte) (2 * speed);
                } else if (dy != 0) // approach nearly horizontaly
                {
                    velX = (byte) (4 * speed);
                    velY = (byte) (1 * speed);
                } else {
                    velX = (byte) (4 * speed);
                    velY = (byte) (0 * speed); // or straight
                }
            } else // dx < dy
            {
                // The same three shapes with the axes swapped.
                if (dx > (dy / 10)) {
                    velY = (byte) (3 * speed);
                    velX = (byte) (2 * speed);
                } else if (dx != 0) // nearly verticaly
                {
                    velY = (byte) (4 * speed);
                    velX = (byte) (1 * speed);
                } else {
                    velY = (byte) (4 * speed);
                    velX = (byte) (0 * speed); // vertically
                }
            }
            // When a target coordinate equals the start, that axis's velocity is already 0, so it
            // makes no difference which branch matches first.
            if (targetX >= posX && targetY <= posY) {
                velX *= 1;
                velY *= -1;
            } else if (targetX >= posX && targetY >= posY) {
                velX *= 1;
                velY *= 1;
            } else if (targetX <= posX && targetY >= posY) {
                velX *= -1;
                velY *= 1;
            } else if (targetX <= posX && targetY <= posY) {
                velX *= -1;
                velY *= -1;
            }
            return false;
        }
    }
    
}// end sprite
