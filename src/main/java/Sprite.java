/*
 * Draws and advances one game object per call to paint, choosing its behaviour by the numeric
 * type: straight-moving shots, timed explosion strips, oscillating or one-shot sliding blocks of
 * 24-pixel cells, a swinging line, and spawners that add further sprites through game.addSprite.
 * Each paint draws first and then updates position, scroll offset, counters or the dead flag, so
 * one call is one animation tick. After the switch, paint tests the sprite's box against terrain
 * with game.isFree and then calls resolveCollision, which reads and writes the player, enemies,
 * boss, score and shared static flags on GameCanvas. Both stages run inside try blocks that ignore
 * any exception, so a failing draw call ends that case early for the tick without stopping the
 * later stages.
 */
import javax.microedition.lcdui.Graphics;

/**
 * All per-type state lives in one flat set of fields, and most fields mean different things for
 * different types. Before reading or changing a field, check which cases in paint and
 * resolveCollision use it.
 */
public final class Sprite {

    /**
     * Canvas that supplies the frame rectangle tables, the player, enemies, map tiles and game
     * flags. The constructor reads game.player immediately, so a null canvas fails there.
     */
    private GameCanvas game;
    /**
     * Top-left draw position in screen pixels; anchor 0 in drawRegion is treated as top-left.
     * Shots change x and y each paint by dx and dy. Block types keep them fixed and move through
     * scrollX or scrollY instead.
     */
    public int x;
    public int y;
    /**
     * Collision box size passed to game.isFree and GameCanvas.overlaps. Drawing ignores it, except
     * that case 33's player test is shifted right by half the width and case 25 uses half the
     * height as its landing depth.
     */
    public int width;
    public int height;
    /**
     * Per-paint step stored as a byte, so a constructor value outside -128..127 wraps. Shots add
     * it to x, and horizontal blocks add it to scrollX. Case 35 scales its travel distance by it,
     * and moveToward overwrites it.
     */
    public byte dx;
    /**
     * Vertical counterpart of dx, used as the scroll speed of vertical blocks. Case 21 overwrites
     * it with 8 or 10 as the growth step of its line and then shrinks by the last value written.
     */
    public byte dy;
    /**
     * Pose selector for the shot cases 0 and 37 to 39, fixed in the constructor from the player's
     * state. Values 0 to 5 have a drawing. Any other value draws nothing, but the shot still moves
     * and collides.
     */
    public byte frame;
    /**
     * Offsets added to the draw position, and to the landing or push boxes in resolveCollision,
     * for the sliding block types. Both start at 0, so a new block sits exactly at x,y.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Current length of case 21's line and also the y offset of its 15x11 damage box. Case 30
     * reads it for its touch box but never changes it, so that box stays at y.
     */
    private int lineLength;
    /**
     * Set to 0 in the constructor and never written again in this class. Every limit built from
     * them is therefore an absolute scroll offset: baseY - 72 is simply -72.
     */
    private int baseX;
    private int baseY;
    /**
     * Selects the branch in paint and in resolveCollision. A type with no case in paint is still
     * terrain-checked and passed to resolveCollision each tick.
     */
    public byte type;
    /**
     * Set when the sprite has finished. Nothing in this class stops painting or collision once it
     * is set. The terrain check after the switch can also clear it again for types 8, 35, 24 and
     * 34.
     */
    public boolean dead;
    /**
     * Used in two ways. Enemy shots set it together with dead, so one shot raises the player's
     * hurt flag at most once. Blocks of types 8 and 35 set it in mission 5 when the player stands
     * on them, and that lets paint start moving them.
     */
    public boolean landed;
    /**
     * Starts the one-way slide of types 27 and 29. resolveCollision sets it when an enemy of type
     * 9 enters the band below, and paint clears it when the slide reaches its limit. Type 33 only
     * reacts to the player while it is false.
     */
    public boolean triggered = false;
    /**
     * Scratch limits recomputed on a paint before they are used. rangeMax keeps its last value
     * between paints, which matters for case 25 outside missions 2 and 5.
     */
    private int rangeMin;
    private int rangeMax;
    private int travel;
    /**
     * Distances below and above baseY that cases 8 and 35 may travel: the lower limit is baseY -
     * offsetX and the upper is baseY + offsetY. Both are rewritten on every paint in missions 2
     * and 5 and otherwise left as they were.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Direction of case 21's line: false while it grows, true while it shrinks.
     */
    private boolean retracting;
    /**
     * Direction of the ping-pong blocks 8, 9 and 35: false while the scroll offset increases, true
     * while it decreases. It also changes how resolveCollision snaps the player onto types 8 and
     * 35.
     */
    private boolean reverse;
    /**
     * Map cell tied to this sprite, used as game.tiles[tileY][tileX]. Ending explosions in mission
     * 1 write to it, and blocked types 9, 21 and 33 modify it. It is copied into every child
     * sprite spawned by cases 31 and 40.
     */
    public int tileX;
    public int tileY;
    /**
     * Animation or spawn counter starting at 0. Its limit depends on the type: 3 paints for case
     * 7, 6 for the seven-frame strip, 14 for the chain spawner, and a two-value flip for cases 23
     * and 32.
     */
    private byte animFrame = 0;
    /**
     * Byte frame counter that slows animFrame or holds a block at the end of its range. Each user
     * resets it or stops at a small bound (2, 3, 11 or 21), so it stays far below the byte limit.
     */
    private byte delay;

    /**
     * The int arguments dx, dy and t are narrowed to bytes. The canvas must be non-null and must
     * already have a player, because the pose is taken from the player's current state right away.
     */
    public Sprite(int x, int y, int width, int height, int dx,
                  int dy, boolean dead, int t, int tx, int ty, GameCanvas g) {
        // game has to be assigned before the frame choice at the end, which reads game.player
        // through it.
        game = g;
        this.x = x;
        this.y = y;
        baseX = 0;
        baseY = 0;
        this.width = width;
        this.height = height;
        this.dx = (byte) dx;
        this.dy = (byte) dy;
        this.dead = dead;
        tileX = tx;
        tileY = ty;
        type = (byte) t;

        // frame records how the player was posed when the object was created. It is the player's
        // aimLevel unless the player's state is 2. In state 2, animType 7 gives frame 4 and any
        // other animType gives frame 5.
        if (game.player.state != 2) {
            frame = game.player.aimLevel;
        } else {
            // Frame 4 draws the flat cell, mirrored when dx is not positive. Frame 5 draws the
            // same cell rotated by 90 degrees, 10 pixels right of x. Example: state 2 with
            // animType 3 yields frame 5.
            frame = (byte) (game.player.animType == 7 ? 4 : 5);
        }
    }

//@@PAINT----------------------------------------------------------------------

    public final void paint(Graphics g) {

        // Any exception thrown in the switch ends it for this paint and is ignored by the empty
        // catch. Examples are drawRegion refusing a source region outside its sheet, or an index
        // past the end of frameRects. Movement and counters placed after the failing call are then
        // skipped, but the terrain test and resolveCollision still run.
        try {

            // Within most cases drawing comes first and state changes after. The screen therefore
            // shows the state before this tick, while the terrain and collision checks below see
            // the updated state.
            switch (type) {

                // Shot with six poses. The transform arguments are the MIDP sprite constants: 0
                // none, 1 mirror plus rotate 180, 2 mirror, 3 rotate 180, 5 rotate 90, 6 rotate
                // 270. One source cell thus serves both facing directions.
                case 0:

                    // frame is fixed at construction, so a shot keeps one pose for its whole life.
                    switch (frame) {
                        case 0:
                            // Frame 0 uses the 16x10 cell turned over. Mirror plus rotate 180 (a
                            // vertical flip) is used when moving right, and plain rotate 180 (both
                            // flips) when dx is 0 or negative.
                            g.drawRegion(GameCanvas.spriteSheet, 70, 70, 16, 10,
                                    dx > 0 ? 1 : 3, x, y, 0);
                            break;
                        case 1:
                            g.drawRegion(GameCanvas.spriteSheet, 73, 48, 20, 7,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 2:
                            g.drawRegion(GameCanvas.spriteSheet, 70, 70, 16, 10,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 3:
                            // Frame 3 always uses rotate 270, independent of dx, turning the 20x7
                            // cell into a 7x20 upright shape.
                            g.drawRegion(GameCanvas.spriteSheet, 73, 48, 20, 7, 6,
                                    x, y, 0);
                            break;
                        case 4:
                            g.drawRegion(GameCanvas.spriteSheet, 73, 48, 20, 7,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 5:
                            // Frame 5 rotates by 90 and draws 10 pixels right of x. The collision
                            // box is not shifted and stays at x.
                            g.drawRegion(GameCanvas.spriteSheet, 73, 48, 20, 7, 5,
                                    x + 10, y, 0);
                            break;
                    }

                    // Movement comes after drawing. With dx = 8, a shot drawn at x = 100 is tested
                    // against terrain and targets at x = 108 in the same paint.
                    x += dx;
                    y += dy;

                    break;
                // Objects that hit the player share movement and hit logic. Type 1 draws regions
                // 108 to 111, flipped by the sign of dx. Type 41 draws regions 102 to 105 through
                // GameCanvas.drawPart without a flip.
                case 1:
                case 41:

                    if (type == 1) {
                        // regions holds source rectangles as consecutive x, y, width, height
                        // quadruples, so indices 108 to 111 form one rectangle on spriteSheet.
                        g.drawRegion(GameCanvas.spriteSheet,
                                game.regions[108], game.regions[109],
                                game.regions[110], game.regions[111],
                                dx > 0 ? 0 : 2, x, y, 0);
                    } else {
                        GameCanvas.drawPart(g, x, y, GameCanvas.spriteSheet,
                                game.regions[102], game.regions[103],
                                game.regions[104], game.regions[105]);
                    }

                    // These types move after drawing, like the player shots, and are tested at the
                    // new position.
                    x += dx;
                    y += dy;

                    break;
                // Draws nothing and only counts. animFrame becomes 1, 2 and then 3, and the third
                // paint marks it dead. Its box is still terrain-checked on each of those paints.
                case 7:

                    animFrame++;

                    if (animFrame > 2) {
                        dead = true;
                    }

                    break;
                // Vertically oscillating block of six 24x24 cells, three wide and two tall, drawn
                // with its top row at y - 24 + scrollY. It is followed by a ping-pong update of
                // scrollY between limits set through offsetX and offsetY.
                case 8:

                    // Only missions 2 and 5 draw this block and set its limits. In any other
                    // mission nothing is drawn, the offsets keep their earlier values (0 on a new
                    // sprite), and the movement gate below is closed too.
                    switch (GameCanvas.mission) {

                        case 2:

                            // Mission 2 limits: with baseY at 0, scrollY runs between -96 and 24.
                            offsetX = 96;
                            offsetY = 24;

                            // frameRects is read in groups of four (x, y, width, height on
                            // effectSheet). Indices 0, 4 and 8 give the top row, and 40, 44 and 48
                            // give the row 24 pixels below it.
                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[0],
                                    game.frameRects[1], game.frameRects[2],
                                    game.frameRects[3], 0, x,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[4],
                                    game.frameRects[5], game.frameRects[6],
                                    game.frameRects[7], 0, x + 24,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[8],
                                    game.frameRects[9], game.frameRects[10],
                                    game.frameRects[11], 0, x + 48,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[40],
                                    game.frameRects[41], game.frameRects[42],
                                    game.frameRects[43], 0, x,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[44],
                                    game.frameRects[45], game.frameRects[46],
                                    game.frameRects[47], 0, x + 24,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[48],
                                    game.frameRects[49], game.frameRects[50],
                                    game.frameRects[51], 0, x + 48,
                                    y - 24 + scrollY + 24, 0);

                            break;

                        case 5:

                            // Mission 5 limits: scrollY runs between 0 and 408, so this block only
                            // travels downward from where it starts.
                            offsetX = 0;
                            offsetY = 408;

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0, x,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0, x + 24,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0, x + 48,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[200],
                                    game.frameRects[201], game.frameRects[202],
                                    game.frameRects[203], 0, x,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[204],
                                    game.frameRects[205], game.frameRects[206],
                                    game.frameRects[207], 0, x + 24,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[208],
                                    game.frameRects[209], game.frameRects[210],
                                    game.frameRects[211], 0, x + 48,
                                    y - 24 + scrollY + 24, 0);

                            break;
                    }

                    // With baseY always 0, these become -offsetX and offsetY, for example -96 and
                    // 24 in mission 2.
                    rangeMin = baseY - offsetX;
                    rangeMax = baseY + offsetY;

                    // A mission 2 block moves on every paint. A mission 5 block waits until
                    // resolveCollision has set landed because the player stood on it, and only
                    // moves while game.chainActive is off.
                    if (GameCanvas.mission == 2 ||
                            (GameCanvas.mission == 5 &&
                                    !game.chainActive && landed)) {

                        // Ping-pong with a pause. The block moves by dy per paint until it reaches
                        // or passes the limit, then counts delay up to 11 before turning. Example
                        // in mission 2 with dy = 5: scrollY goes 0, 5, 10, 15, 20, 25 and stops at
                        // 25, because the test comes before the step. It rests 12 paints and then
                        // heads back toward -96.
                        if (!reverse) {

                            // The test is strict, so the block always ends on or past the limit,
                            // never short of it. A step that does not divide the range overshoots
                            // by up to dy - 1 pixels.
                            if (scrollY < rangeMax) {
                                scrollY += dy;
                            } else {
                                if (delay > 10) {
                                    reverse = true;
                                    delay = 0;
                                } else {
                                    delay++;
                                }
                            }
                        } else if (reverse) {

                            // The return leg mirrors the outward one. The block overshoots
                            // rangeMin in the same way, and the same 12-paint rest applies before
                            // it turns again.
                            if (scrollY > rangeMin) {
                                scrollY -= dy;
                            } else {
                                if (delay > 10) {
                                    reverse = false;
                                    delay = 0;
                                } else {
                                    delay++;
                                }
                            }
                        }
                    }

                    break;
                // Horizontally oscillating block two cells wide and two tall, drawn at x +
                // scrollX. With baseX at 0, scrollX runs between -24 and 24 using dx as the step,
                // with the same 12-paint rest at each end as case 8.
                case 9: {

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[100],
                            game.frameRects[101], game.frameRects[102],
                            game.frameRects[103], 0,
                            x + scrollX, y - 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[140],
                            game.frameRects[141], game.frameRects[142],
                            game.frameRects[143], 0,
                            x + scrollX, y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[116],
                            game.frameRects[117], game.frameRects[118],
                            game.frameRects[119], 0,
                            x + 24 + scrollX, y - 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                            game.frameRects[157], game.frameRects[158],
                            game.frameRects[159], 0,
                            x + 24 + scrollX, y, 0);

                    // Example with dx = 4: scrollX climbs 0, 4, up to 24, rests, falls to -24 and
                    // rests again. resolveCollision reads the same scrollX to carry a standing
                    // player along.
                    int lowerX = baseX - 24;
                    rangeMax = (baseX) + 24;

                    if (!reverse) {

                        if (scrollX < rangeMax) {
                            scrollX += dx;
                        } else {
                            if (delay > 10) {
                                reverse = true;
                                delay = 0;
                            } else {
                                delay++;
                            }
                        }
                    } else if (reverse) {

                        if (scrollX > lowerX) {
                            scrollX -= dx;
                        } else {
                            if (delay > 10) {
                                reverse = false;
                                delay = 0;
                            } else {
                                delay++;
                            }
                        }
                    }

                    break;
                }
                // Grey vertical line hanging down from the sprite by lineLength. Its tip carries
                // the 15x11 damage box that resolveCollision tests against the player. The length
                // grows by 8 below 48 and by 10 from 48 up to 120, then shrinks by 10 until it is
                // 4 or less.
                case 21:

                    g.setColor(128, 128, 128);

                    // In mission 3 the line starts 8 pixels higher. The damage box position does
                    // not depend on the mission.
                    if (GameCanvas.mission == 3) {
                        g.drawLine(x + 9, y - 8, x + 9, y + lineLength);
                    } else {
                        g.drawLine(x + 9, y, x + 9, y + lineLength);
                    }

                    // Both growth tests can fire in one paint: from 40 it adds 8 to reach 48 and
                    // then 10 more to reach 58. Trace from 0: 8, 16, 24, 32, 40, 58, 68 and so on
                    // up to 118. The next paint reaches 128, turns retracting on, and the shrink
                    // block below takes 10 straight back off to 118.
                    if (!retracting) {

                        if (lineLength < 48) {
                            // dy is reused as the line step. After a full extension it holds 10,
                            // and that value is what the shrink block subtracts.
                            dy = 8;
                            lineLength += dy;
                        }

                        if ((lineLength >= 48) && (lineLength <= 120)) {
                            dy = 10;
                            lineLength += dy;
                        }

                        // The check runs after growth in the same paint, so the line is never
                        // drawn longer than 118. The 128 only lasts until the shrink step right
                        // below.
                        if (lineLength >= 120) {
                            retracting = true;
                        }
                    }

                    // Shrinking goes 118, 108 and so on down to 8, then -2. At -2 it stops
                    // shrinking, the next paint draws a 2-pixel stub upward and grows to 6, and
                    // the cycle repeats.
                    if (retracting) {

                        lineLength -= dy;

                        if (lineLength <= 4) {
                            retracting = false;
                        }
                    }

                    break;
                // Object that follows the player. moveToward aims dx,dy at a point one player
                // height above the player's position, then the object moves. It draws a 60x20
                // filled rectangle and six lines from its bottom edge to a point 20 pixels right
                // of the player's posX.
                case 22:

                    // Unlike the shots, this case moves before drawing. The result of moveToward
                    // is ignored. When the target is within one step, dx,dy hold the exact
                    // remaining gap and the object lands on the target.
                    moveToward(x, y, game.player.posX,
                            game.player.posY - game.player.height, 1);

                    x += dx;
                    y += dy;

                    g.setColor(174, 215, 255);
                    // The rectangle starts 5 pixels left of x, so it spans x - 5 to x + 55 and
                    // covers the six line anchors at x, x + 10 up to x + 50.
                    g.fillRect(x - 5, y, 60, 20);

                    g.setColor(221, 221, 221);

                    g.drawLine(x, y + 20, game.player.posX + 20, game.player.posY);
                    g.drawLine(x + 10, y + 20, game.player.posX + 20, game.player.posY);
                    g.drawLine(x + 20, y + 20, game.player.posX + 20, game.player.posY);
                    g.drawLine(x + 30, y + 20, game.player.posX + 20, game.player.posY);
                    g.drawLine(x + 40, y + 20, game.player.posX + 20, game.player.posY);
                    g.drawLine(x + 50, y + 20, game.player.posX + 20, game.player.posY);

                    break;
                // Large structure built from 24-pixel cells. It has four fixed columns of five
                // cells (at x, x + 24, x + 96 and x + 120), an inner block that alternates between
                // two layouts, and two wide rows below y.
                case 23:

                    // delay and animFrame form a two-paint flip. The first paint raises delay to
                    // 1. The second resets it and bumps animFrame, which wraps from 2 back to 0.
                    // Drawn layouts go 0, 1, 1, 0, 0, 1, 1 and so on.
                    delay++;

                    if (delay > 1) {
                        delay = 0;
                        animFrame++;
                    }

                    if (animFrame > 1) {
                        animFrame = 0;
                    }

                    // Column at x: five cells stacked from y - 102 down to y - 6. The middle cell
                    // uses transform 1 (mirror plus rotate 180), which flips it vertically.
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[16],
                            game.frameRects[17], game.frameRects[18],
                            game.frameRects[19], 0,
                            x, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 0,
                            x, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 1,
                            x, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 0,
                            x, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[96],
                            game.frameRects[97], game.frameRects[98],
                            game.frameRects[99], 0,
                            x, y - 6, 0);

                    // Column at x + 24 uses a different set of cells with the same vertical layout
                    // and the same vertical flip on its middle cell. The inner block drawn later
                    // overlaps this column from y - 120 down.
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[20],
                            game.frameRects[21], game.frameRects[22],
                            game.frameRects[23], 0,
                            x + 24, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 0,
                            x + 24, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 1,
                            x + 24, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 0,
                            x + 24, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[100],
                            game.frameRects[101], game.frameRects[102],
                            game.frameRects[103], 0,
                            x + 24, y - 6, 0);

                    // The column at x + 120 reuses the x column's cells with transform 2 (mirror),
                    // so the two outer columns are mirror images of each other.
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[16],
                            game.frameRects[17], game.frameRects[18],
                            game.frameRects[19], 2,
                            x + 120, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[96],
                            game.frameRects[97], game.frameRects[98],
                            game.frameRects[99], 2,
                            x + 120, y - 6, 0);

                    // Column at x + 96 pairs with the x + 24 column but picks its cells in a
                    // different order and ends with its own bottom cell.
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                            game.frameRects[25], game.frameRects[26],
                            game.frameRects[27], 0,
                            x + 96, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 0,
                            x + 96, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 1,
                            x + 96, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 0,
                            x + 96, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[104],
                            game.frameRects[105], game.frameRects[106],
                            game.frameRects[107], 0,
                            x + 96, y - 6, 0);

                    // The inner block covers columns x + 24 to x + 96 from y - 120 down to y, then
                    // adds a row at y + 24 from x + 24 and a six-cell row at y + 48 from x to x +
                    // 120. The two layouts place the same cells differently, so switching between
                    // them animates the block.
                    switch (animFrame) {
                        case 0:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[136],
                                    game.frameRects[137], game.frameRects[138],
                                    game.frameRects[139], 0,
                                    x + 24, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[140],
                                    game.frameRects[141], game.frameRects[142],
                                    game.frameRects[143], 0, x +
                                            (24 + 24), y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[144],
                                    game.frameRects[145], game.frameRects[146],
                                    game.frameRects[147], 0,
                                    x + 72, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[148],
                                    game.frameRects[149], game.frameRects[150],
                                    game.frameRects[151], 0,
                                    x + 96, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + 72, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + 96, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (24 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + 72, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + 96, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + 72, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + 96, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x + 24, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + (24 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + 72, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0,
                                    x + 96, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x + 24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            (24 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[192],
                                    game.frameRects[193], game.frameRects[194],
                                    game.frameRects[195], 0,
                                    x + 72, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[196],
                                    game.frameRects[197], game.frameRects[198],
                                    game.frameRects[199], 0,
                                    x + 96, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + 24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0, x +
                                            (24 + 24), y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0, x +
                                            (48 + 24), y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0, x +
                                            (72 + 24), y + 24, 0);

                            // The bottom row is six cells wide and starts at x rather than x + 24,
                            // alternating two cells across its length.
                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + 24, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0, x +
                                            (24 + 24), y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + 72, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + 96, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + 120, y + 48, 0);

                            break;
                        // Layout 1 swaps the middle pair of the top row and of the y - 24 row, and
                        // reverses the cell order of the rows at y - 96, y - 72 and y - 48. It
                        // also fills the y + 24 row with cell 156 instead of 160 and starts its
                        // bottom row with cell 156.
                        case 1:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[136],
                                    game.frameRects[137], game.frameRects[138],
                                    game.frameRects[139], 0,
                                    x + 24, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[144],
                                    game.frameRects[145], game.frameRects[146],
                                    game.frameRects[147], 0, x +
                                            (24 + 24), y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[140],
                                    game.frameRects[141], game.frameRects[142],
                                    game.frameRects[143], 0,
                                    x + 72, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[148],
                                    game.frameRects[149], game.frameRects[150],
                                    game.frameRects[151], 0,
                                    x + 96, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (24 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (48 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + (72 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (48 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + (72 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0, x +
                                            (24 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (48 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + (72 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x + 24, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0, x +
                                            (24 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + (48 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0,
                                    x + (72 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x + 24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            (24 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[192],
                                    game.frameRects[193], game.frameRects[194],
                                    game.frameRects[195], 0,
                                    x + (48 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[196],
                                    game.frameRects[197], game.frameRects[198],
                                    game.frameRects[199], 0,
                                    x + (72 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + 24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (24 + 24), y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0, x +
                                            (48 + 24), y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0, x +
                                            (72 + 24), y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + 24, y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0, x +
                                            (24 + 24), y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + (48 + 24), y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + (72 + 24), y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + 120, y + 48, 0);

                            break;
                    }

                    break;
                // Vertical one-shot block, one cell wide and two tall, drawn at x with scrollY.
                // While game.liftActive is set it rises by dy per paint until scrollY reaches -72,
                // then clears the flag, so each activation moves it at most once.
                case 24: {

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[36],
                            game.frameRects[37], game.frameRects[38],
                            game.frameRects[39], 0,
                            x, y - 24 + scrollY, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[76],
                            game.frameRects[77], game.frameRects[78],
                            game.frameRects[79], 0,
                            x, y + scrollY, 0);

                    // Example with dy = 4: 18 paints take scrollY from 0 to -72, and the next
                    // paint finds -72 not above -72 and clears liftActive. Setting the flag again
                    // later just clears it on the next paint, because scrollY already sits at the
                    // limit.
                    travel = 72;

                    int lowerY = baseY - travel;

                    if (game.liftActive) {
                        if (scrollY > lowerY) {
                            scrollY -= dy;
                        } else {
                            game.liftActive = false;
                        }
                    }

                    break;
                }
                // Horizontal row of cells that slides right while game.dropActive is set. scrollX
                // grows by dx until it reaches rangeMax, which is 72 in mission 2 and 168 in
                // mission 5, and then the flag is cleared.
                case 25:

                    switch (GameCanvas.mission) {

                        case 2:

                            // Mission 2 draws nine moving two-cell columns at scrollX offsets 0,
                            // 24 up to 192, with cells 20, 24 and 28 alternating in the upper row.
                            rangeMax = 72;

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[20],
                                    game.frameRects[21], game.frameRects[22],
                                    game.frameRects[23], 0,
                                    x + scrollX, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                                    game.frameRects[61], game.frameRects[62],
                                    game.frameRects[63], 0,
                                    x + scrollX, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                                    game.frameRects[25], game.frameRects[26],
                                    game.frameRects[27], 0,
                                    x + (24 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                                    game.frameRects[65], game.frameRects[66],
                                    game.frameRects[67], 0,
                                    x + (24 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[28],
                                    game.frameRects[29], game.frameRects[30],
                                    game.frameRects[31], 0,
                                    x + (48 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[68],
                                    game.frameRects[69], game.frameRects[70],
                                    game.frameRects[71], 0,
                                    x + (48 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                                    game.frameRects[25], game.frameRects[26],
                                    game.frameRects[27], 0,
                                    x + (72 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                                    game.frameRects[65], game.frameRects[66],
                                    game.frameRects[67], 0,
                                    x + (72 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[28],
                                    game.frameRects[29], game.frameRects[30],
                                    game.frameRects[31], 0,
                                    x + (96 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[68],
                                    game.frameRects[69], game.frameRects[70],
                                    game.frameRects[71], 0,
                                    x + (96 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                                    game.frameRects[25], game.frameRects[26],
                                    game.frameRects[27], 0,
                                    x + (120 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                                    game.frameRects[65], game.frameRects[66],
                                    game.frameRects[67], 0,
                                    x + (120 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[28],
                                    game.frameRects[29], game.frameRects[30],
                                    game.frameRects[31], 0,
                                    x + (144 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[68],
                                    game.frameRects[69], game.frameRects[70],
                                    game.frameRects[71], 0,
                                    x + (144 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                                    game.frameRects[25], game.frameRects[26],
                                    game.frameRects[27], 0,
                                    x + (168 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                                    game.frameRects[65], game.frameRects[66],
                                    game.frameRects[67], 0,
                                    x + (168 + scrollX), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[32],
                                    game.frameRects[33], game.frameRects[34],
                                    game.frameRects[35], 0,
                                    x + (192 + scrollX), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[72],
                                    game.frameRects[73], game.frameRects[74],
                                    game.frameRects[75], 0,
                                    x + (192 + scrollX), y, 0);

                            // This fixed column at x ignores scrollX and is drawn last. It covers
                            // the first moving column until the row has slid out from under it.
                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[36],
                                    game.frameRects[37], game.frameRects[38],
                                    game.frameRects[39], 0,
                                    x, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[76],
                                    game.frameRects[77], game.frameRects[78],
                                    game.frameRects[79], 0,
                                    x, y, 0);

                            break;
                        case 5:

                            rangeMax = 168;

                            // i takes the values 0, 48, 96 and 144, so four passes draw eight
                            // columns spanning 192 pixels. Each upper cell is region 300 with a
                            // second region drawn over it.
                            for (int i = 0; i < 192; i += 48) {

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[300],
                                        game.frameRects[301], game.frameRects[302],
                                        game.frameRects[303], 0,
                                        x + scrollX + i, y - 24, 0);

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[4],
                                        game.frameRects[5], game.frameRects[6],
                                        game.frameRects[7], 0,
                                        x + scrollX + i, y - 24, 0);

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[44],
                                        game.frameRects[45], game.frameRects[46],
                                        game.frameRects[47], 0,
                                        x + scrollX + i, y, 0);

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[300],
                                        game.frameRects[301], game.frameRects[302],
                                        game.frameRects[303], 0,
                                        x + (24 + scrollX) + i, y - 24, 0);

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[8],
                                        game.frameRects[9], game.frameRects[10],
                                        game.frameRects[11], 0,
                                        x + (24 + scrollX) + i, y - 24, 0);

                                g.drawRegion(GameCanvas.effectSheet, game.frameRects[48],
                                        game.frameRects[49], game.frameRects[50],
                                        game.frameRects[51], 0,
                                        x + (24 + scrollX) + i, y, 0);
                            }

                            break;
                    }

                    // Outside missions 2 and 5 rangeMax keeps its last value. On a new sprite that
                    // is 0, so the first paint with dropActive set clears the flag without moving.
                    if ((game.dropActive)) {
                        if ((scrollX < rangeMax)) {
                            scrollX += dx;
                        } else {
                            game.dropActive = false;
                        }
                    }

                    break;
                // Seven-frame strip from explosionSheet, drawn as frame animFrame centred
                // horizontally on x with its bottom edge at y. Each frame shows for two paints, so
                // the strip lasts 14 paints, and resolveCollision damages enemies on every one of
                // them.
                case 26:

                    // Width / 7 is integer division, so pixels left over when the width is not a
                    // multiple of 7 are never shown. The >> 1 halves the frame width to centre it
                    // on x.
                    g.drawRegion(GameCanvas.explosionSheet,
                            (GameCanvas.explosionSheet.getWidth() / 7) * animFrame,
                            0, GameCanvas.explosionSheet.getWidth() / 7,
                            GameCanvas.explosionSheet.getHeight(), 0,
                            x - ((GameCanvas.explosionSheet.getWidth() / 7) >> 1),
                            (y - GameCanvas.explosionSheet.getHeight()),
                            0);

                    // delay reaches 2 every second paint, which bumps animFrame and resets the
                    // count. Frames 0 to 6 therefore each appear twice.
                    delay++;

                    if (delay > 1) {
                        animFrame++;
                        delay = 0;
                    }

                    // animFrame reaches 7 on the 14th paint, and that paint marks the sprite dead.
                    if (animFrame > 6) {
                        dead = true;

                        // In mission 1, once switchTriggered has been set (case 30 in
                        // resolveCollision sets it), the end of an explosion also sets switchOn
                        // and writes '*' into the explosion's map cell.
                        if (GameCanvas.mission == 1 &&
                                GameCanvas.switchTriggered) {
                            GameCanvas.switchOn = true;
                            game.tiles[tileY][tileX] = '*';
                        }
                    }

                    break;
                // Two rows of five cells drawn mirrored (transform 2) at x + scrollX. Once
                // triggered, it slides left by dx per paint until scrollX reaches -72, then clears
                // triggered. resolveCollision sets triggered when an enemy of type 9 enters the
                // band 96 pixels below.
                case 27: {

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[224],
                            game.frameRects[225], game.frameRects[226],
                            game.frameRects[227], 2,
                            x + scrollX, y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                            game.frameRects[217], game.frameRects[218],
                            game.frameRects[219], 2,
                            x + (24 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[220],
                            game.frameRects[221], game.frameRects[222],
                            game.frameRects[223], 2,
                            x + (48 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                            game.frameRects[217], game.frameRects[218],
                            game.frameRects[219], 2,
                            x + (72 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[212],
                            game.frameRects[213], game.frameRects[214],
                            game.frameRects[215], 2,
                            x + (96 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[264],
                            game.frameRects[265], game.frameRects[266],
                            game.frameRects[267], 2,
                            x + scrollX, y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[256],
                            game.frameRects[257], game.frameRects[258],
                            game.frameRects[259], 2,
                            x + (24 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[260],
                            game.frameRects[261], game.frameRects[262],
                            game.frameRects[263], 2,
                            x + (48 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[256],
                            game.frameRects[257], game.frameRects[258],
                            game.frameRects[259], 2,
                            x + (72 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[252],
                            game.frameRects[253], game.frameRects[254],
                            game.frameRects[255], 2,
                            x + (96 + scrollX), y + 24, 0);

                    // Example with dx = 6: 12 paints carry scrollX from 0 to -72, and the 13th
                    // clears triggered. A later trigger is cleared on the next paint, because
                    // scrollX already sits at the limit.
                    int lowerX = baseX - 72;

                    if (triggered) {

                        if (scrollX > lowerX) {
                            scrollX -= dx;
                        } else {
                            triggered = false;
                        }
                    }

                    break;
                }
                // Unmirrored twin of case 27 with the end cells swapped, so cell 212 sits on the
                // left and 224 on the right. It slides right to scrollX 72 instead of left.
                case 29:

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[212],
                            game.frameRects[213], game.frameRects[214],
                            game.frameRects[215], 0,
                            x + scrollX, y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                            game.frameRects[217], game.frameRects[218],
                            game.frameRects[219], 0,
                            x + (24 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[220],
                            game.frameRects[221], game.frameRects[222],
                            game.frameRects[223], 0,
                            x + (48 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                            game.frameRects[217], game.frameRects[218],
                            game.frameRects[219], 0,
                            x + (72 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[224],
                            game.frameRects[225], game.frameRects[226],
                            game.frameRects[227], 0,
                            x + (96 + scrollX), y, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[252],
                            game.frameRects[253], game.frameRects[254],
                            game.frameRects[255], 0,
                            x + scrollX, y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[256],
                            game.frameRects[257], game.frameRects[258],
                            game.frameRects[259], 0,
                            x + (24 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[260],
                            game.frameRects[261], game.frameRects[262],
                            game.frameRects[263], 0,
                            x + (48 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[256],
                            game.frameRects[257], game.frameRects[258],
                            game.frameRects[259], 0,
                            x + (72 + scrollX), y + 24, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[264],
                            game.frameRects[265], game.frameRects[266],
                            game.frameRects[267], 0,
                            x + (96 + scrollX), y + 24, 0);

                    // With baseX at 0 the limit is 72. The slide stops as soon as scrollX is at or
                    // past it, so a dx that does not divide 72 overshoots: dx = 5 stops at 75.
                    rangeMax = (baseX) + 72;

                    if (triggered) {

                        if ((scrollX < rangeMax)) {
                            scrollX += dx;
                        } else {
                            triggered = false;
                        }
                    }

                    break;
                // Static marker drawn from regions 0 to 3, with no movement. resolveCollision
                // removes it and sets GameCanvas.switchTriggered when the player touches the 15x11
                // box at its position.
                case 30:

                    GameCanvas.drawPart(g, x, y, GameCanvas.spriteSheet,
                            game.regions[0], game.regions[1],
                            game.regions[2], game.regions[3]);

                    break;
                // Delayed spawner. It draws the region 24 pixels right of x for 21 paints (delay 0
                // to 20). On the 22nd paint it creates a type 40 sprite at x + 24 with the same
                // map cell and marks itself dead.
                case 31:

                    if (delay > 20) {

                        // The child has width and height 16 and no motion. Its type 40 case in
                        // turn spawns six explosions over 15 paints.
                        game.addSprite(new Sprite(x + 24, y, 16, 16, 0, 0,
                                false, 40, tileX, tileY, game));

                        dead = true;
                    } else {
                        delay++;
                        GameCanvas.drawPart(g, x + 24, y, GameCanvas.spriteSheet,
                                game.regions[0], game.regions[1],
                                game.regions[2], game.regions[3]);
                    }

                    break;
                // Same columns, inner block and two-paint flip as case 23, line for line, except
                // that the two rows below y are not drawn.
                case 32:

                    delay++;

                    if (delay > 1) {
                        delay = 0;
                        animFrame++;
                    }

                    if (animFrame > 1) {
                        animFrame = 0;
                    }

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[16],
                            game.frameRects[17], game.frameRects[18],
                            game.frameRects[19], 0,
                            x, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 0,
                            x, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 1,
                            x, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 0,
                            x, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[96],
                            game.frameRects[97], game.frameRects[98],
                            game.frameRects[99], 0,
                            x, y - 6, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[20],
                            game.frameRects[21], game.frameRects[22],
                            game.frameRects[23], 0,
                            x + 24, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 0,
                            x + 24, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 1,
                            x + 24, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 0,
                            x + 24, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[100],
                            game.frameRects[101], game.frameRects[102],
                            game.frameRects[103], 0,
                            x + 24, y - 6, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[16],
                            game.frameRects[17], game.frameRects[18],
                            game.frameRects[19], 2,
                            x + 120, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[56],
                            game.frameRects[57], game.frameRects[58],
                            game.frameRects[59], 2,
                            x + 120, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[96],
                            game.frameRects[97], game.frameRects[98],
                            game.frameRects[99], 2,
                            x + 120, y - 6, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[24],
                            game.frameRects[25], game.frameRects[26],
                            game.frameRects[27], 0,
                            x + 96, y - 6 - 96, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 0,
                            x + 96, y - 6 - 72, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[60],
                            game.frameRects[61], game.frameRects[62],
                            game.frameRects[63], 1,
                            x + 96, y - 6 - 48, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[64],
                            game.frameRects[65], game.frameRects[66],
                            game.frameRects[67], 0,
                            x + 96, y - 6 - 24, 0);
                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[104],
                            game.frameRects[105], game.frameRects[106],
                            game.frameRects[107], 0,
                            x + 96, y - 6, 0);

                    // Layouts 0 and 1 here match those of case 23 for every row from y - 120 down
                    // to y.
                    switch (animFrame) {
                        case 0:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[136],
                                    game.frameRects[137], game.frameRects[138],
                                    game.frameRects[139], 0,
                                    x + 24, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[140],
                                    game.frameRects[141], game.frameRects[142],
                                    game.frameRects[143], 0, x +
                                            (24 + 24), y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[144],
                                    game.frameRects[145], game.frameRects[146],
                                    game.frameRects[147], 0,
                                    x + 72, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[148],
                                    game.frameRects[149], game.frameRects[150],
                                    game.frameRects[151], 0,
                                    x + 96, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + 72, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + 96, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (24 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + 72, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + 96, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + 72, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + 96, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x + 24, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + (24 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0,
                                    x + 72, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0,
                                    x + 96, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x + 24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            (24 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[192],
                                    game.frameRects[193], game.frameRects[194],
                                    game.frameRects[195], 0,
                                    x + 72, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[196],
                                    game.frameRects[197], game.frameRects[198],
                                    game.frameRects[199], 0,
                                    x + 96, y, 0);

                            break;
                        case 1:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[136],
                                    game.frameRects[137], game.frameRects[138],
                                    game.frameRects[139], 0,
                                    x + 24, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[144],
                                    game.frameRects[145], game.frameRects[146],
                                    game.frameRects[147], 0, x +
                                            (24 + 24), y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[140],
                                    game.frameRects[141], game.frameRects[142],
                                    game.frameRects[143], 0,
                                    x + 72, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[148],
                                    game.frameRects[149], game.frameRects[150],
                                    game.frameRects[151], 0,
                                    x + 96, y - 120, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (24 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (48 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + (72 + 24), y - 96, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (24 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0,
                                    x + (48 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 2,
                                    x + (72 + 24), y - 72, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[152],
                                    game.frameRects[153], game.frameRects[154],
                                    game.frameRects[155], 0,
                                    x + 24, y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[156],
                                    game.frameRects[157], game.frameRects[158],
                                    game.frameRects[159], 0, x +
                                            (24 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x + (48 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 2,
                                    x + (72 + 24), y - 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x + 24, y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0, x +
                                            (24 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0,
                                    x + (48 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0,
                                    x + (72 + 24), y - 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x + 24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            (24 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[192],
                                    game.frameRects[193], game.frameRects[194],
                                    game.frameRects[195], 0,
                                    x + (48 + 24), y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[196],
                                    game.frameRects[197], game.frameRects[198],
                                    game.frameRects[199], 0,
                                    x + (72 + 24), y, 0);

                            break;
                    }

                    break;
                // Block of six cells, two wide and three tall, whose rows change through five
                // layouts. While game.aimActive is false it is held at layout 0. While it is true,
                // animFrame rises by one every fourth paint and stops at 4. resolveCollision
                // changes game.gameState when the player touches it.
                case 33:

                    if (!game.aimActive) {
                        animFrame = 0;
                    } else {
                        // Timing: delay counts 1, 2, 3, and the paint that finds 3 bumps animFrame
                        // and resets it. Layouts 1 to 4 appear after 4, 8, 12 and 16 paints of
                        // aimActive. Clearing aimActive snaps back to layout 0 at once, but delay
                        // keeps its count.
                        if (animFrame < 4) {

                            if (delay > 2) {
                                animFrame++;
                                delay = 0;
                            } else {
                                delay++;
                            }
                        }
                    }

                    // Layout 0 uses cells 160 to 180. Layouts 1 and 2 replace the top row with
                    // cells 184 and 188 and, in layout 2, the bottom row with 192 and 196. Layouts
                    // 3 and 4 also change the middle and bottom rows.
                    switch (animFrame) {

                        case 0:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0,
                                    x + 24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0, x +
                                            24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0, x,
                                    y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0, x +
                                            24, y + 48, 0);

                            break;
                        case 1:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0, x +
                                            24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[176],
                                    game.frameRects[177], game.frameRects[178],
                                    game.frameRects[179], 0, x,
                                    y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[180],
                                    game.frameRects[181], game.frameRects[182],
                                    game.frameRects[183], 0, x +
                                            24, y + 48, 0);

                            break;
                        case 2:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0,
                                    x, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[172],
                                    game.frameRects[173], game.frameRects[174],
                                    game.frameRects[175], 0, x +
                                            24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[192],
                                    game.frameRects[193], game.frameRects[194],
                                    game.frameRects[195], 0, x,
                                    y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[196],
                                    game.frameRects[197], game.frameRects[198],
                                    game.frameRects[199], 0, x +
                                            24, y + 48, 0);

                            break;
                        case 3:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[200],
                                    game.frameRects[201], game.frameRects[202],
                                    game.frameRects[203], 0,
                                    x, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[204],
                                    game.frameRects[205], game.frameRects[206],
                                    game.frameRects[207], 0, x +
                                            24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                                    game.frameRects[217], game.frameRects[218],
                                    game.frameRects[219], 0, x,
                                    y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[220],
                                    game.frameRects[221], game.frameRects[222],
                                    game.frameRects[223], 0, x +
                                            24, y + 48, 0);

                            break;
                        case 4:

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[184],
                                    game.frameRects[185], game.frameRects[186],
                                    game.frameRects[187], 0,
                                    x, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[188],
                                    game.frameRects[189], game.frameRects[190],
                                    game.frameRects[191], 0, x +
                                            24, y, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[208],
                                    game.frameRects[209], game.frameRects[210],
                                    game.frameRects[211], 0,
                                    x, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[212],
                                    game.frameRects[213], game.frameRects[214],
                                    game.frameRects[215], 0, x +
                                            24, y + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[216],
                                    game.frameRects[217], game.frameRects[218],
                                    game.frameRects[219], 0, x,
                                    y + 48, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[220],
                                    game.frameRects[221], game.frameRects[222],
                                    game.frameRects[223], 0, x +
                                            24, y + 48, 0);

                            break;
                    }

                    break;
                // Identical to case 24 but driven by game.pillarActive. It rises to scrollY -72
                // once per activation and then clears the flag.
                case 34: {

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[36],
                            game.frameRects[37], game.frameRects[38],
                            game.frameRects[39], 0,
                            x, y - 24 + scrollY, 0);

                    g.drawRegion(GameCanvas.effectSheet, game.frameRects[76],
                            game.frameRects[77], game.frameRects[78],
                            game.frameRects[79], 0, x,
                            y + scrollY, 0);

                    travel = 72;

                    int lowerY = baseY - travel;

                    if (game.pillarActive) {
                        if (scrollY > lowerY) {
                            scrollY -= dy;
                        } else {
                            game.pillarActive = false;
                        }
                    }

                    break;
                }
                // Same block and ping-pong as case 8, but its travel scales with dx. In mission 2
                // scrollY moves between 0 and 24 * dx; in mission 5 between -24 * dx and 0.
                // Example: dx = 3 in mission 2 gives the range 0 to 72.
                case 35: {

                    switch (GameCanvas.mission) {

                        case 2:

                            offsetX = 0;
                            offsetY = 24 * dx;

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[0],
                                    game.frameRects[1], game.frameRects[2],
                                    game.frameRects[3], 0, x,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[4],
                                    game.frameRects[5], game.frameRects[6],
                                    game.frameRects[7], 0, x + 24,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[8],
                                    game.frameRects[9], game.frameRects[10],
                                    game.frameRects[11], 0, x + 48,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[40],
                                    game.frameRects[41], game.frameRects[42],
                                    game.frameRects[43], 0, x,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[44],
                                    game.frameRects[45], game.frameRects[46],
                                    game.frameRects[47], 0, x + 24,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[48],
                                    game.frameRects[49], game.frameRects[50],
                                    game.frameRects[51], 0, x + 48,
                                    y - 24 + scrollY + 24, 0);

                            break;

                        case 5:

                            offsetX = 24 * dx;
                            offsetY = 0;

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[160],
                                    game.frameRects[161], game.frameRects[162],
                                    game.frameRects[163], 0,
                                    x, y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[164],
                                    game.frameRects[165], game.frameRects[166],
                                    game.frameRects[167], 0, x + 24,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[168],
                                    game.frameRects[169], game.frameRects[170],
                                    game.frameRects[171], 0, x + 48,
                                    y - 24 + scrollY, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[200],
                                    game.frameRects[201], game.frameRects[202],
                                    game.frameRects[203], 0, x,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[204],
                                    game.frameRects[205], game.frameRects[206],
                                    game.frameRects[207], 0, x + 24,
                                    y - 24 + scrollY + 24, 0);

                            g.drawRegion(GameCanvas.effectSheet, game.frameRects[208],
                                    game.frameRects[209], game.frameRects[210],
                                    game.frameRects[211], 0, x + 48,
                                    y - 24 + scrollY + 24, 0);

                            break;
                    }

                    // lowerY plays the part of rangeMin in case 8. The step is still dy, so dx
                    // sets only the distance and dy the speed.
                    int lowerY = baseY - offsetX;
                    rangeMax = baseY + offsetY;

                    // Same movement gate as case 8: always in mission 2, and in mission 5 only
                    // after the player has landed on it while chainActive is off.
                    if (GameCanvas.mission == 2 ||
                            (GameCanvas.mission == 5 &&
                                    !game.chainActive && landed)) {

                        if (!reverse) {

                            if (scrollY < rangeMax) {
                                scrollY += dy;
                            } else {
                                if (delay > 10) {
                                    reverse = true;
                                    delay = 0;
                                } else {
                                    delay++;
                                }
                            }
                        } else if (reverse) {

                            if (scrollY > lowerY) {
                                scrollY -= dy;
                            } else {
                                if (delay > 10) {
                                    reverse = false;
                                    delay = 0;
                                } else {
                                    delay++;
                                }
                            }
                        }
                    }

                    break;
                }
                // Draws beamImage at y + scrollY and raises it by dy per paint until scrollY
                // reaches -120. reverse is false on entry and this case never sets it true, so
                // every paint after the limit sets game.gameState to 10 again.
                case 36: {

                    g.drawImage(GameCanvas.beamImage, x, y + scrollY, 0);

                    travel = 120;

                    int lowerY = baseY - travel;

                    if (!reverse) {

                        if (scrollY > lowerY) {
                            scrollY -= dy;
                        } else {

                            reverse = false;

                            game.gameState = 10;
                        }
                    }

                    break;
                }
                // Same six poses and transforms as case 0, with larger cells taken from other
                // spritesheet coordinates. Frame 0 is drawn 3 pixels higher.
                case 37:

                    switch (frame) {
                        case 0:
                            g.drawRegion(GameCanvas.spriteSheet, 170, 70, 20, 19,
                                    dx > 0 ? 1 : 3, x, y - 3, 0);
                            break;
                        case 1:
                            g.drawRegion(GameCanvas.spriteSheet, 176, 48, 27, 9,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 2:
                            g.drawRegion(GameCanvas.spriteSheet, 170, 70, 20, 19,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 3:
                            g.drawRegion(GameCanvas.spriteSheet, 176, 48, 27, 9,
                                    6, x, y, 0);
                            break;
                        case 4:
                            g.drawRegion(GameCanvas.spriteSheet, 176, 48, 27, 9,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 5:
                            g.drawRegion(GameCanvas.spriteSheet, 176, 48, 27, 9,
                                    5, x + 10, y, 0);
                            break;
                    }

                    x += dx;
                    y += dy;

                    break;
                // Case 0's pose scheme with 24x24 and 32x10 cells, with frame 0 drawn 5 pixels
                // higher. resolveCollision gives this type twice the damage of type 0 against
                // every target.
                case 38:

                    switch (frame) {
                        case 0:
                            g.drawRegion(GameCanvas.spriteSheet, 58, 104, 24, 24,
                                    dx > 0 ? 1 : 3, x, y - 5, 0);
                            break;
                        case 1:
                            g.drawRegion(GameCanvas.spriteSheet, 315, 49, 32, 10,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 2:
                            g.drawRegion(GameCanvas.spriteSheet, 58, 104, 24, 24,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 3:
                            g.drawRegion(GameCanvas.spriteSheet, 315, 49, 32, 10,
                                    6, x, y, 0);
                            break;
                        case 4:
                            g.drawRegion(GameCanvas.spriteSheet, 315, 49, 32, 10,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 5:
                            g.drawRegion(GameCanvas.spriteSheet, 315, 49, 32, 10,
                                    5, x + 10, y, 0);
                            break;
                    }

                    x += dx;
                    y += dy;

                    break;
                // Case 0's pose scheme with 16x16 and 18x9 cells. resolveCollision gives this type
                // three times the damage of type 0 against every target.
                case 39:

                    switch (frame) {
                        case 0:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 113, 16, 16,
                                    dx > 0 ? 1 : 3, x, y, 0);
                            break;
                        case 1:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 104, 18, 9,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 2:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 113, 16, 16,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 3:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 104, 18, 9,
                                    6, x, y, 0);
                            break;
                        case 4:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 104, 18, 9,
                                    dx > 0 ? 0 : 2, x, y, 0);
                            break;
                        case 5:
                            g.drawRegion(GameCanvas.spriteSheet, 178, 104, 18, 9,
                                    5, x + 10, y, 0);
                            break;
                    }

                    x += dx;
                    y += dy;

                    break;
                // Chain spawner that draws nothing. On the paints where animFrame is 0, 3, 6, 9,
                // 11 and 14 it adds a type 26 explosion at x, with vertical offsets of 0, -24,
                // -10, -48, 0 and -24.
                case 40:

                    switch (animFrame) {
                        case 0:
                            // Each explosion inherits tileX and tileY. In mission 1 with
                            // switchTriggered set, every one of them rewrites the same map cell
                            // when it ends.
                            game.addSprite(new Sprite(x, y, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                        case 3:
                            game.addSprite(new Sprite(x, y - 24, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                        case 6:
                            game.addSprite(new Sprite(x, y - 10, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                        case 9:
                            game.addSprite(new Sprite(x, y - 48, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                        case 11:
                            game.addSprite(new Sprite(x, y, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                        case 14:
                            game.addSprite(new Sprite(x, y - 24, 16, 16, 0, 0,
                                    false, 26, tileX, tileY, game));
                            break;
                    }

                    // The counter advances after the spawn check, so the paint that spawns at 14
                    // also pushes animFrame to 15 and marks the sprite dead: exactly six
                    // explosions from 15 paints.
                    animFrame++;

                    if (animFrame > 14) {
                        dead = true;
                    }

                    break;
                case 42:

                    // Five-frame version of the case 26 strip using burstSheet, centred on x with
                    // its bottom edge at y. Unlike case 26 it has no collision case and no map
                    // side effect.
                    g.drawRegion(GameCanvas.burstSheet,
                            (GameCanvas.burstSheet.getWidth() / 5) * animFrame,
                            0, GameCanvas.burstSheet.getWidth() / 5,
                            GameCanvas.burstSheet.getHeight(), 0,
                            x - ((GameCanvas.burstSheet.getWidth() / 5) >> 1),
                            (y - GameCanvas.burstSheet.getHeight()),
                            0);

                    delay++;

                    if (delay > 1) {
                        animFrame++;
                        delay = 0;
                    }

                    // Each frame shows for two paints, so animFrame reaches 5 and marks the sprite
                    // dead on the 10th paint.
                    if (animFrame > 4) {
                        dead = true;
                    }

                    break;
            }
        } catch (Exception ex) {
        }

        // The terrain test uses the raw x, y, width and height, without scrollX or scrollY, so
        // sliding blocks are tested where they started. It runs after the switch, so shots are
        // tested at the position they just moved to.
        if (!game.isFree(x, y, width, height)) {

            // Types 11, 23, 25, 27, 29 and 30 never die from terrain. All other types are marked
            // dead here, and the block below takes that back for 8, 35, 24 and 34.
            if (type != 11 && type != 23 && type != 25 &&
                    type != 30 && type != 29 && type != 27) {
                if (type != 24 || type != 34) dead = true;
            }

            if (type == 8 || type == 35 || type == 9 || type == 21 ||
                    type == 24 || type == 34 || type == 33) {

                if (type != 8 && type != 35 && type != 24 && type != 34) {
                    // Blocked types 9, 21 and 33 stay dead and lower their map cell value by 32 on
                    // a blocked paint.
                    game.tiles[tileY][tileX] -= 32;
                }

                if (type == 8 || type == 35 || type == 24 || type == 34) {
                    // This also clears any dead flag set earlier in the same paint, so these four
                    // types stay alive whatever their box overlaps.
                    dead = false;
                }
            }
        }

        // Runs on every paint after drawing and the terrain test, including a paint where dead has
        // just been set. The collision cases therefore see the updated position and flags.
        resolveCollision();
    }

//@@COLLISION------------------------------------------------------------------

    private void resolveCollision() {
        // Applies this tick's contacts between the sprite and the player, the enemies or the boss,
        // chosen by type. The whole body is one try whose catch ignores any exception, for example
        // a null player, so the rest of the call is then skipped.
        try {
            switch (type) {
                // The hit amount scales by type. Types 0 and 37 count as one unit, 38 as two and
                // 39 as three. The general enemy branch below adds twice those units to health.
                case 0:
                case 37:
                case 38:
                case 39:

                    // Player shots: damage the first enemy hit, then the boss.
                    for (int i = 0; i < game.enemies.length; i++) {

                        // General enemies are any non-null, non-dying enemy except types 11, 16,
                        // 18 and 19, and type 4 counts only outside mission 5. health counts
                        // damage upward, and the enemy dies once it reaches its range field.
                        // Example with range 10: four type 0 hits give 8, and the fifth gives 10
                        // and kills it.
                        if (game.enemies[i] != null && !game.enemies[i].dying &&
                                game.enemies[i].enemyType != 11 && game.enemies[i].enemyType != 19 &&
                                game.enemies[i].enemyType != 18 &&
                                (GameCanvas.mission != 5 || game.enemies[i].enemyType != 4) &&
                                game.enemies[i].enemyType != 16 &&
                                GameCanvas.overlaps(x, y, width, height, game.enemies[i].posX,
                                        game.enemies[i].posY, game.enemies[i].width, game.enemies[i].height)) {

                            if (type == 0) {
                                // Each enemy case ends with break, so a shot damages at most one
                                // enemy per tick, the first in array order that it overlaps.
                                game.enemies[i].health += 2;
                            } else if (type == 37) {
                                game.enemies[i].health += 2;
                            } else if (type == 38) {
                                game.enemies[i].health += 4;
                            } else if (type == 39) {
                                game.enemies[i].health += 6;
                            }

                            if (game.enemies[i].health >= game.enemies[i].range) {
                                game.enemies[i].dying = true;
                                game.score += 100;
                                game.enemies[i].tick = 0;

                                // On death an enemy of type 12 also gets frame 3, speedY 12 and
                                // speed -12.
                                if (game.enemies[i].enemyType == 12) {
                                    game.enemies[i].frame = 3;
                                    game.enemies[i].speedY = 12;
                                    game.enemies[i].speed = -12;
                                }
                            }

                            // A Sprite2 of type 4 is created at the shot's position on every hit,
                            // whether or not the enemy died.
                            game.addSprite(new Sprite2(x, y, 0, 0, 0, 0, false, 4, 0, 0, game));

                            dead = true;
                            break;
                        }

                        // Enemy type 18 is tested with its box shifted right by its offsetX. It
                        // gains one unit per hit instead of two, scores 50 when it dies, and has
                        // its phase reset to 0.
                        if (game.enemies[i] != null && !game.enemies[i].dying &&
                                game.enemies[i].enemyType == 18 &&
                                GameCanvas.overlaps(x, y, width, height, game.enemies[i].posX +
                                        game.enemies[i].offsetX, game.enemies[i].posY, game.enemies[i].width,
                                        game.enemies[i].height)) {

                            if (type == 0) {
                                game.enemies[i].health++;
                            } else if (type == 37) {
                                game.enemies[i].health++;
                            } else if (type == 38) {
                                game.enemies[i].health += 2;
                            } else if (type == 39) {
                                game.enemies[i].health += 3;
                            }

                            if (game.enemies[i].health >= game.enemies[i].range) {
                                game.enemies[i].dying = true;
                                game.enemies[i].phase = 0;
                                game.score += 50;
                                game.enemies[i].tick = 0;
                            }

                            game.addSprite(new Sprite2(x, y, 0, 0, 0, 0, false, 4, 0, 0, game));

                            dead = true;
                            break;
                        }

                        // Enemy type 16 is hit only in its box shortened by 24 pixels of height
                        // and shifted by offsetX. It counts bossHealth downward instead and dies
                        // at 0 or below.
                        if (game.enemies[i] != null && !game.enemies[i].dying &&
                                game.enemies[i].enemyType == 16 &&
                                GameCanvas.overlaps(x, y, width, height, game.enemies[i].posX +
                                                game.enemies[i].offsetX, game.enemies[i].posY,
                                        game.enemies[i].width, game.enemies[i].height - 24)) {

                            if (type == 0) {
                                game.enemies[i].bossHealth--;
                            } else if (type == 37) {
                                game.enemies[i].bossHealth--;
                            } else if (type == 38) {
                                game.enemies[i].bossHealth -= 2;
                            } else if (type == 39) {
                                game.enemies[i].bossHealth -= 3;
                            }

                            if (game.enemies[i].bossHealth <= 0) {
                                game.enemies[i].dying = true;
                                game.score += 100;
                            }

                            game.addSprite(new Sprite2(x, y, 0, 0, 0, 0, false, 4, 0, 0, game));

                            dead = true;
                            break;
                        }
                    }

                    // This test runs after the loop whether or not an enemy was hit, so one shot
                    // can damage an enemy and the boss in the same tick. The boss only counts hits
                    // in hitCounter; nothing here decides its death.
                    if (game.boss != null && !game.boss.dying &&
                            GameCanvas.overlaps(x, y, width, height, game.boss.x, game.boss.y,
                                    game.boss.width, game.boss.height)) {

                        if (type == 0) {
                            game.boss.hitCounter++;
                        } else if (type == 37) {
                            game.boss.hitCounter++;
                        } else if (type == 38) {
                            game.boss.hitCounter += 2;
                        } else if (type == 39) {
                            game.boss.hitCounter += 3;
                        }

                        game.addSprite(new Sprite2(x, y, 0, 0, 0, 0, false, 4, 0, 0, game));

                        dead = true;
                    }
                    break;
                // landed works as a one-shot guard: once a shot has raised hurt it cannot do so
                // again, even if painted again.
                case 1:
                case 41:

                    // Enemy shot hitting the player
                    if (!dead && !landed && GameCanvas.overlaps(x, y, width, height,
                            game.player.posX, game.player.posY, game.player.width, game.player.height) &&
                            game.player.state != 8 && game.player.state != 43) {

                        // Player states 8 and 43 are excluded above, so in those states the shot
                        // passes through and keeps flying. Only hurt is raised here; health itself
                        // is not changed by this case.
                        game.player.hurt = true;
                        landed = true;
                        dead = true;
                        game.addSprite(new Sprite2(x, y, 0, 0, 0, 0, false, 4, 0, 0, game));
                    }

                    // Second terrain test after the hit check. A blocked shot dies even if it
                    // missed the player.
                    if (!game.isFree(x, y, width, height)) {
                        dead = true;
                    }
                    break;
                // Landing test. The player's horizontal centre must lie within the block width,
                // and the feet (posY + height) within 12 pixels below the top at y + scrollY. The
                // player is then set onto the top and GameCanvas.solidContact is raised.
                case 8:
                    // While moving back (reverse), the player is placed 2 pixels into the top.
                    // While moving forward, the feet may also be up to 5 pixels above the top and
                    // are placed exactly on it. Example: top at 100, height 30, feet at 97: 97 + 5
                    // ≥ 100 passes and posY becomes 70.
                    if (reverse) {
                        if ((game.player.posX + (game.player.width >> 1) >= x) &&
                                (game.player.posX + (game.player.width >> 1) <= x + width) &&
                                (game.player.posY + game.player.height >= y + scrollY) &&
                                (game.player.posY + game.player.height <= y + scrollY + 12)) {

                            game.player.posY = y + scrollY - (game.player.height - 2);

                            GameCanvas.solidContact = true;

                            // In mission 5 this landing is what lets paint start moving the block,
                            // provided chainActive is off.
                            if (GameCanvas.mission == 5 && !game.chainActive) {
                                landed = true;
                            }
                        }
                    } else {
                        if ((game.player.posX + (game.player.width >> 1) >= x) &&
                                (game.player.posX + (game.player.width >> 1) <= x + width) &&
                                (game.player.posY + (game.player.height + 5) >= y + scrollY) &&
                                (game.player.posY + game.player.height <= y + scrollY + 12)) {

                            game.player.posY = y + scrollY - game.player.height;

                            GameCanvas.solidContact = true;

                            if (GameCanvas.mission == 5 && !game.chainActive) {
                                landed = true;
                            }
                        }
                    }
                    break;
                // The landing window follows scrollX and is 48 pixels wide. Feet within 12 pixels
                // below y are accepted and placed 3 pixels into the top. Unless the player is in
                // state 1, posX is pulled to x + scrollX + 12, so a standing player moves with the
                // block.
                case 9:
                    if ((game.player.posX + (game.player.width >> 1) >= x + scrollX) &&
                            (game.player.posX + (game.player.width >> 1) <= x + scrollX + 48) &&
                            (game.player.posY + game.player.height >= y) &&
                            (game.player.posY + game.player.height <= y + 12)) {

                        if (game.player.state != 1) {
                            game.player.posX = x + scrollX + 12;
                        }

                        GameCanvas.solidContact = true;

                        game.player.posY = y - (game.player.height - 3);
                    }
                    break;
                // The damage box is 15x11 at the line tip (y + lineLength), tested against the
                // player box grown by 2 pixels in height. It costs 2 health on every paint of
                // overlap: 3 paints in contact cost 6.
                case 21:
                    if (!dead && GameCanvas.overlaps(x, y + lineLength, 15, 11,
                            game.player.posX, game.player.posY, game.player.width,
                            game.player.height + 2)) {

                        game.health -= 2;
                        game.player.hurt = true;
                    }
                    break;
                // Side push. The block's full two-cell height (48 pixels from y - 24 + scrollY) is
                // tested. An overlapping player whose posX is left of x is moved to x minus the
                // player's width; otherwise to x + 24, the right edge of a one-cell block.
                case 24:
                case 34:
                    if (GameCanvas.overlaps(x, y - 24 + scrollY, width, 48,
                            game.player.posX, game.player.posY, game.player.width,
                            game.player.height)) {

                        if (game.player.posX < x) {
                            game.player.posX = x - game.player.width;
                        } else {
                            game.player.posX = x + 24;
                        }
                    }
                    break;
                // Landing applies only to a player who is not flying. The horizontal centre must
                // lie within the window at x + scrollX of the sprite's width, and the feet within
                // the top half of its height. Feet are then set exactly on y, and the window moves
                // as scrollX grows.
                case 25:
                    if (!game.player.flying &&
                            game.player.posX + (game.player.width >> 1) >= x + scrollX &&
                            game.player.posX + (game.player.width >> 1) <= x + scrollX + width &&
                            game.player.posY + game.player.height >= y &&
                            game.player.posY + game.player.height <= y + (height >> 1)) {

                        game.player.posY = y - game.player.height;

                        GameCanvas.solidContact = true;
                    }
                    break;
                // The blast box is 96 pixels wide and centred on x, with the sprite's height, so
                // it reaches 48 pixels either side. Only the first overlapping enemy that is not
                // type 18 is hit each paint. Over the 14 paints of the strip an enemy kept inside
                // can gain up to 14 (types 3 and 4) or 140 health.
                case 26:

                    for (int i = 0; i < game.enemies.length; i++) {

                        if (game.enemies[i] != null && !game.enemies[i].dying &&
                                game.enemies[i].enemyType != 18 &&
                                GameCanvas.overlaps(x - 48, y, 96, height, game.enemies[i].posX,
                                        game.enemies[i].posY, game.enemies[i].width, game.enemies[i].height)) {

                            if (game.enemies[i].enemyType != 3 && game.enemies[i].enemyType != 4) {
                                game.enemies[i].health += 10;
                            } else {
                                game.enemies[i].health++;
                            }

                            // Same death rule as for shots, with health at or above range and 100
                            // points, but no Sprite2 is created and the explosion itself keeps
                            // running.
                            if (game.enemies[i].health >= game.enemies[i].range) {
                                game.enemies[i].dying = true;
                                game.score += 100;
                                game.enemies[i].tick = 0;
                            }
                            break;
                        }
                    }
                    break;
                case 27:
                case 29:

                    // Turn enemies around at the platform edges
                    for (int i = 0; i < game.enemies.length; i++) {

                        // Only enemies that are neither dying nor dead are examined. The edge
                        // boxes use this sprite's width and height, offset by scrollX, so they
                        // move with the slide.
                        if (game.enemies[i] != null && !game.enemies[i].dying && !game.enemies[i].dead) {

                            switch (game.enemies[i].enemyType) {
                                case 0:
                                case 2:
                                    // Types 0 and 2: touching the left edge box at x + scrollX,
                                    // tested against half the enemy's width, sets direction 1. The
                                    // break there leaves only the switch, not the loop. Otherwise
                                    // touching the box 120 pixels further right sets direction -1.
                                    if (GameCanvas.overlaps(x + scrollX, y, width, height,
                                            game.enemies[i].posX, game.enemies[i].posY,
                                            game.enemies[i].width >> 1, game.enemies[i].height + 24)) {
                                        game.enemies[i].direction = 1;
                                        break;
                                    }
                                    if (GameCanvas.overlaps(x + scrollX + 120, y, width, height,
                                            game.enemies[i].posX, game.enemies[i].posY,
                                            game.enemies[i].width, game.enemies[i].height + 24)) {
                                        game.enemies[i].direction = -1;
                                    }
                                    break;
                                // Type 1 turns only at the left. Any overlap with the 120-pixel
                                // span starting at x + scrollX sets direction 1.
                                case 1:
                                    if (GameCanvas.overlaps(x + scrollX, y, 120, height,
                                            game.enemies[i].posX, game.enemies[i].posY,
                                            game.enemies[i].width, game.enemies[i].height + 24)) {
                                        game.enemies[i].direction = 1;
                                    }
                                    break;
                                // Type 9 starts this sprite's slide. A 24-pixel band 96 pixels
                                // below y is tested against an enemy box as wide as the stage and
                                // shifted down by the enemy's offsetY. A hit sets triggered once;
                                // paint clears it when the slide reaches its limit.
                                case 9:
                                    if (!triggered && GameCanvas.overlaps(x, y + 96, width, 24,
                                            game.enemies[i].posX, game.enemies[i].posY + game.enemies[i].offsetY,
                                            GameCanvas.stageWidth, game.enemies[i].height + 24)) {
                                        triggered = true;
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                // lineLength never changes for this type, so the box sits at y. Touching it sets
                // the shared switchTriggered flag that case 26 reads in mission 1, and removes
                // this sprite.
                case 30:
                    if (GameCanvas.overlaps(x, y + lineLength, 15, 11,
                            game.player.posX, game.player.posY, game.player.width,
                            game.player.height + 2)) {

                        GameCanvas.switchTriggered = true;
                        dead = true;
                    }
                    break;
                // Touching the block while triggered and game.invulnerable are both false sets
                // game.gameState to 10 and marks the sprite dead. The test box starts half the
                // sprite's width right of x.
                case 33:
                    if (!triggered && !game.invulnerable &&
                            GameCanvas.overlaps(x + (width >> 1), y, width, height,
                                    game.player.posX, game.player.posY, game.player.width,
                                    game.player.height)) {

                        dead = true;
                        game.gameState = 10;
                    }
                    break;
                // Same landing as case 8 without the 5-pixel allowance and with the sink reversed:
                // the player is placed exactly on top while reverse is set, and 3 pixels into the
                // top while it is not.
                case 35:
                    if (reverse) {
                        if ((game.player.posX + (game.player.width >> 1) >= x) &&
                                (game.player.posX + (game.player.width >> 1) <= x + width) &&
                                (game.player.posY + game.player.height >= y + scrollY) &&
                                (game.player.posY + game.player.height <= y + scrollY + 12)) {

                            game.player.posY = y + scrollY - game.player.height;

                            GameCanvas.solidContact = true;

                            if (GameCanvas.mission == 5 && !game.chainActive) {
                                landed = true;
                            }
                        }
                    } else {
                        if ((game.player.posX + (game.player.width >> 1) >= x) &&
                                (game.player.posX + (game.player.width >> 1) <= x + width) &&
                                (game.player.posY + game.player.height >= y + scrollY) &&
                                (game.player.posY + game.player.height <= y + scrollY + 12)) {

                            game.player.posY = y + scrollY - (game.player.height - 3);

                            GameCanvas.solidContact = true;

                            if (GameCanvas.mission == 5 && !game.chainActive) {
                                landed = true;
                            }
                        }
                    }
                    break;
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Points dx,dy from (x1,y1) toward (x2,y2) at the given speed. It returns true when the target
     * is already within one current step on both axes, and in that case sets dx,dy to the exact
     * remaining difference. It uses the current dx,dy as the step size, so it must run before they
     * are added to the position.
     */
    private boolean moveToward(int x1, int y1, int x2, int y2, int speed) {

        int distX = Math.abs(x1 - x2);
        int distY = Math.abs(y1 - y2);

        // Example: from (100,50) to (103,48) with dx = 4 and dy = 4, the distances 3 and 2 both
        // fit, so dx becomes 3, dy becomes -2, and the method returns true.
        if (distX <= Math.abs(dx) && distY <= Math.abs(dy)) {

            dx = (byte) (x2 - x1);
            dy = (byte) (y2 - y1);

            return true;
        }

        // Otherwise the direction comes from GameCanvas.angle of the offset to the target. Each
        // component is speed times GameCanvas.cos or sin, shifted right by 8 bits (divided by 256,
        // rounding toward negative infinity), then narrowed to a byte.
        int angle = GameCanvas.angle(x2 - x1, y2 - y1);

        // Writes the current and target coordinates to standard output on every call that does not
        // snap to the target.
        System.out.println("destX  " + x2 + "  currX  " + x1 + "  destY  " + y2 + "  currY  " + y1);

        dx = (byte) ((speed * GameCanvas.cos(angle)) >> 8);
        dy = (byte) ((speed * GameCanvas.sin(angle)) >> 8);

        return false;
    }
}
