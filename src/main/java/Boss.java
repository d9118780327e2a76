/*
 * Runs a boss enemy inside the game canvas: it animates the boss, launches its attacks and draws
 * it one frame at a time. The constructor loads the images for the boss type, and for type 0 it
 * also loads a table of sprite rectangles. Each draw call hands off to updateAndDraw. For type 0
 * that method advances several wrapping timers, adds shots and reward sprites to the canvas,
 * checks overlaps with game.player, and sets shared canvas fields such as bossStage, killCount,
 * bossKilled and gameState. It then draws the body parts in layer order. Type 1 only draws a fixed
 * image pair mirrored around x.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Boss
{
/*
 * This class handles boss characters. It handles drawing and animating of
 * the boss and drawing the attacks from the boss.
 */

    private GameCanvas game;
    /**
     * Boss origin. Every type 0 part is drawn at this point plus its frame's offset from
     * spriteRects, and type 1 uses it as the seam between its two mirrored halves.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Scratch values: first the gap to the player, then the aim vector of whichever arm is firing.
     * Within this class they are rewritten before each use.
     */
    public int dx;
    public int dy;
    /**
     * A vertical bob of 0 or 1 pixel, added to the head, eyes, body and back parts but not to the
     * jaw or the arms.
     */
    public int bobOffset;
    /**
     * Picks which offset pair each frame uses: 0 or above reads table slots 6 and 7, and below 0
     * reads slots 4 and 5. A value of exactly 1 also mirrors the drawing through drawTransform.
     */
    public byte facing;
    public byte type;
    /**
     * Set to 1 only on the single update where phaseTimer equals that arm's trigger value.
     */
    public byte leftArmFiring;
    public byte rightArmFiring;
    public boolean active;
    public boolean dying;
    /**
     * The death sequence starts once hitCounter reaches threshold - 5. For example, threshold 30
     * starts it at 25 hits. Nothing in this class increases hitCounter.
     */
    public byte threshold;
    public byte hitCounter;
    /**
     * Body frame, 0 or 1. While dying it is reused as a toggle that makes the explosion effect
     * jump back and forth.
     */
    public byte mouthFrame;
    private byte animTick;
    /**
     * Recoil nudge in pixels, applied to an arm only on its firing update and cleared on every
     * other update.
     */
    private byte leftArmOffsetY;
    private byte leftArmOffsetX;
    private byte rightArmOffsetY;
    private byte rightArmOffsetX;
    /**
     * Updated at the end of each call, so a change of facing shows up one frame later.
     */
    private byte drawTransform;
    /**
     * Counts 0..33 and then wraps, so each arm fires once every 34 updates.
     */
    public byte phaseTimer;
    /**
     * Counts 0..51 and then wraps. Updates 12..32 of each cycle are the laser phase.
     */
    public byte cycleTimer;
    public Image images[];
    /**
     * Frame indices into spriteRects, where frame n starts at index n*8. Eyes use 3 or 4, jaw 5 or
     * 6, head 7..10, left arm 11..14, right arm 15..18 and laser 22..23.
     */
    public byte eyesFrame;
    public byte jawFrame;
    public byte headFrame;
    public byte leftArmFrame;
    public byte rightArmFrame;
    public byte fireFrame;
    /**
     * Counts updates since death began. Rewards appear at stages 0, 3, 6, 9, 11, 14, 17 and 20,
     * and dying is set once stage 20 has run.
     */
    public byte dropStage;
    public byte headTimer;
    public byte bobTimer;
    /**
     * Eight shorts per frame: source x, y, width and height, then an x,y offset for negative
     * facing, then an x,y offset for facing of 0 or above. For example, head frame 7 starts at
     * index 56.
     */
    public short spriteRects[];

    /**
     * Only types 0 and 1 load images, and only type 0 fills spriteRects. Any other type leaves
     * images null, and updateAndDraw then draws nothing for it.
     */
    public Boss(int x, int y, int w, int h, int direction, int threshold, int type, GameCanvas parent)
    {
        eyesFrame = 3;
        jawFrame = 5;
        headFrame = 7;
        leftArmFrame = 11;
        rightArmFrame = 15;
        fireFrame = 22;
        dropStage = 0;
        headTimer = 0;
        bobTimer = 0;
        hitCounter = 0;
        this.threshold = 0;
        game = parent;
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        facing = (byte)direction;
        this.type = (byte)type;
        this.threshold = (byte)threshold;
        // A failed load is only printed, which leaves the remaining slots null. Later draws then
        // throw, and the exception is caught and printed in updateAndDraw.
        try
        {
            switch(type)
            {
            case 0:
                images = new Image[11];
                images[0] = Image.createImage("/boss-back-side.png");
                images[1] = Image.createImage("/boss-body.png");
                images[2] = Image.createImage("/boss-eyes.png");
                images[3] = Image.createImage("/boss-head.png");
                images[4] = Image.createImage("/boss-mouth.png");
                images[5] = Image.createImage("/fire-ball-nosale.png");
                images[6] = Image.createImage("/l4-boss-big--nosal.png");
                images[7] = Image.createImage("/l4-boss-small-nosale.png");
                images[8] = Image.createImage("/leasar-fire.png");
                images[9] = Image.createImage("/small-nosale-fire.png");
                images[10] = Image.createImage("/boss-death.png");
                // The table name is built from type, so type 0 reads "/b0" and converts it to
                // shorts.
                spriteRects = GameCanvas.toShorts(GameCanvas.readResource("/b" + type));
                break;

            case 1:
                images = new Image[2];
                images[0] = Image.createImage("/nuclearPart1.png");
                images[1] = Image.createImage("/nuclearPart2.png");
                break;
            }
        }
        catch(Exception ex)
        {
            System.out.println("err in boss image " + ex);
        }
    }

    /**
     * Advances every timer by one step and draws in the same call, so calling it more than once
     * per frame speeds up the whole animation.
     */
    private void updateAndDraw(Graphics gr)
    {
        try
        {
            switch(type)
            {
            case 0:
                // Horizontal gap from the boss centre, shifted 24 left, to the player's centre.
                // With x=100 and width=96 the left side is 124; a player at 80 with width 16 gives
                // 88, so dx=36 and bossStage stays unchanged.
                dx = (x - 24 + (width >> 1)) - (game.player.posX + (game.player.width >> 1));
                if(dx <= 24)
                {
                    game.bossStage = 4;
                }
                if(dying)
                {
                    // Entry 9 of the canvas regions table, which has six values per entry, so the
                    // first four are indices 54..57.
                    game.offset = 9;
                    // mouthFrame flips between 0 and 1 here, moving the effect between x and x+5
                    // on alternate updates.
                    if(mouthFrame == 0)
                    {
                        gr.drawRegion(GameCanvas.effectSheet, game.regions[game.offset * 6], game.regions[1 + game.offset * 6], game.regions[2 + game.offset * 6], game.regions[3 + game.offset * 6], 0, x, y + (height >> 1) + 24, 0);
                        mouthFrame++;
                    } else
                    {
                        gr.drawRegion(GameCanvas.effectSheet, game.regions[game.offset * 6], game.regions[1 + game.offset * 6], game.regions[2 + game.offset * 6], game.regions[3 + game.offset * 6], 0, x + 5, y + (height >> 1) + 24, 0);
                        mouthFrame = 0;
                    }
                    // Frame 26 (index 208) is the death image, and frame 2 (index 16) is the back
                    // part, drawn with the same bob.
                    gr.drawRegion(images[10], spriteRects[208], spriteRects[209], spriteRects[210], spriteRects[211], drawTransform, x + spriteRects[208 + (facing >= 0 ? 6 : 4)], (y + spriteRects[208 + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                    gr.drawRegion(images[0], spriteRects[16], spriteRects[17], spriteRects[18], spriteRects[19], drawTransform, x + spriteRects[16 + (facing >= 0 ? 6 : 4)], (y + spriteRects[16 + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                    // Touch test against a 24x48 box whose corner is the centre of the death
                    // image. Contact sets gameState to 10 and clears hitEnabled.
                    if(GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, (x + spriteRects[208 + (facing >= 0 ? 6 : 4)]) + (spriteRects[210] >> 1), (y + spriteRects[208 + (facing >= 0 ? 7 : 5)]) + (spriteRects[211] >> 1), 24, 48))
                    {
                        game.gameState = 10;
                        game.hitEnabled = false;
                    }
                    // Breaking here skips the timers, attacks, drop sequence and normal drawing,
                    // so a dying boss only shows the death images.
                    break;
                }
                pushPlayerAway();
                // mouthFrame advances when animTick is above 1, which is every third update, and
                // cycles 0,1.
                if(animTick > 1)
                {
                    mouthFrame++;
                    animTick = 0;
                } else
                {
                    animTick++;
                }
                if(mouthFrame > 1)
                    mouthFrame = 0;
                // bobOffset toggles between 0 and 1 every second update.
                if(bobTimer > 0)
                {
                    bobOffset++;
                    bobTimer = 0;
                } else
                {
                    bobTimer++;
                }
                if(bobOffset > 1)
                    bobOffset = 0;
                // headFrame steps through 7, 8 and 9 every fourth update. A leftover laser frame
                // of 10 also goes back to 7 on the check below.
                if(headTimer > 2)
                {
                    headFrame++;
                    headTimer = 0;
                } else
                {
                    headTimer++;
                }
                if(headFrame > 9)
                    headFrame = 7;
                if(phaseTimer > 32)
                    phaseTimer = 0;
                else
                    phaseTimer++;
                if(cycleTimer > 50)
                    cycleTimer = 0;
                else
                    cycleTimer++;
                // Laser phase: eyes and head switch to their firing frames and fireFrame
                // alternates 22 and 23. Only the second half, cycleTimer 23..32, draws and
                // damages.
                if(cycleTimer >= 12 && cycleTimer <= 32)
                {
                    eyesFrame = 4;
                    headFrame = 10;
                    fireFrame++;
                    if(fireFrame > 23)
                        fireFrame = 22;
                    if(cycleTimer > 22)
                    {
                        jawFrame = 6;
                        // The beam hitbox is 192 wide and 6 high and ends at the laser frame's
                        // anchor, so it reaches 192 pixels to the left of it.
                        if(GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, (x + spriteRects[(fireFrame << 3) + (facing >= 0 ? 6 : 4)]) - 192, y + spriteRects[(fireFrame << 3) + (facing >= 0 ? 7 : 5)], 192, 6))
                            game.player.hurt = true;
                        // Here + binds tighter than <<, so the index is (fireFrame + 2) * 8: the
                        // cap frames 24 or 25 are drawn at their own anchor.
                        gr.drawRegion(images[8], spriteRects[fireFrame + 2 << 3], spriteRects[(fireFrame + 2 << 3) + 1], spriteRects[(fireFrame + 2 << 3) + 2], spriteRects[(fireFrame + 2 << 3) + 3], 0, x + spriteRects[(fireFrame + 2 << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(fireFrame + 2 << 3) + (facing >= 0 ? 7 : 5)], 0);
                        // Eight copies, 24 pixels apart, fill the same 192-pixel span that the
                        // hitbox covers.
                        for(short idx = 0; idx < 192; idx += 24)
                            gr.drawRegion(images[8], spriteRects[fireFrame << 3], spriteRects[(fireFrame << 3) + 1], spriteRects[(fireFrame << 3) + 2], spriteRects[(fireFrame << 3) + 3], 0, (x + spriteRects[(fireFrame << 3) + (facing >= 0 ? 6 : 4)]) - idx, y + spriteRects[(fireFrame << 3) + (facing >= 0 ? 7 : 5)], 0);

                    }
                } else
                {
                    eyesFrame = 3;
                    jawFrame = 5;
                }
                // The left arm triggers at phaseTimer 20 and the right at 16, four updates apart
                // within each 34-update period.
                if(phaseTimer == 20)
                    leftArmFiring = 1;
                else
                {
                    leftArmFiring = 0;
                    leftArmOffsetX = 0;
                    leftArmOffsetY = 0;
                }
                if(phaseTimer == 16)
                    rightArmFiring = 1;
                else
                {
                    rightArmFiring = 0;
                    rightArmOffsetX = 0;
                    rightArmOffsetY = 0;
                }
                // The aim vector runs from the arm's anchor to the player's horizontal centre and
                // top edge.
                if(leftArmFiring == 1)
                {
                    dx = (x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)]) - (game.player.posX + (game.player.width >> 1));
                    dy = (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) - game.player.posY;
                    short angle;
                    // Maps the angle to an arm frame: (0,45) or (145,180) gives 12, (45,80) or
                    // (100,145) gives 13, at most 0 or at least 180 gives 11, and (80,100) gives
                    // 14. Exactly 45, 80, 100 or 145 match no band, so the previous frame stays.
                    if(((angle = (short)GameCanvas.angle(dx, dy)) > 0 && angle < 45) || (angle > 145 && angle < 180))
                        leftArmFrame = 12;
                    else
                    if((angle > 45 && angle < 80) || (angle > 100 && angle < 145))
                        leftArmFrame = 13;
                    else
                    if(angle <= 0 || angle >= 180)
                        leftArmFrame = 11;
                    else
                    if(angle > 80 && angle < 100)
                        leftArmFrame = 14;
                    // The measured angle only picks the frame. Each frame launches along a fixed
                    // angle (145, 120, 180 or 75), with 24 times the cosine and sine table values
                    // shifted right by 9.
                    switch(leftArmFrame)
                    {
                    case 12:
                        game.addSprite(new Sprite2(x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + 5, 3, 3, (24 * GameCanvas.cos(145)) >> 9, -((24 * GameCanvas.sin(145)) >> 9), false, 5, 0, 0, game));
                        leftArmOffsetX = 2;
                        leftArmOffsetY = 2;
                        break;

                    case 13:
                        game.addSprite(new Sprite2(x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + 5, 3, 3, (24 * GameCanvas.cos(120)) >> 9, -((24 * GameCanvas.sin(120)) >> 9), false, 5, 0, 0, game));
                        leftArmOffsetX = 2;
                        leftArmOffsetY = 2;
                        break;

                    case 11:
                        game.addSprite(new Sprite2(x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + 5, 3, 3, (24 * GameCanvas.cos(180)) >> 9, -((24 * GameCanvas.sin(180)) >> 9), false, 5, 0, 0, game));
                        leftArmOffsetX = 2;
                        leftArmOffsetY = 0;
                        break;

                    case 14:
                        // Both terms are negated here, while the other cases negate only the sine
                        // term.
                        game.addSprite(new Sprite2(x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + 5, 3, 3, -((24 * GameCanvas.cos(75)) >> 9), -((24 * GameCanvas.sin(75)) >> 9), false, 5, 0, 0, game));
                        leftArmOffsetX = 2;
                        leftArmOffsetY = 2;
                        break;
                    }
                }
                if(rightArmFiring == 1)
                {
                    // aim is measured from the big arm's anchor point
                    dx = (x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)]) - (game.player.posX + (game.player.width >> 1));
                    dy = (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) - game.player.posY;
                    short angle;
                    if(((angle = (short)GameCanvas.angle(dx, dy)) > 0 && angle < 45) || (angle > 145 && angle < 180))
                        rightArmFrame = 16;
                    else
                    if((angle > 45 && angle < 80) || (angle > 100 && angle < 145))
                        rightArmFrame = 17;
                    else
                    if(angle <= 0 || angle >= 180)
                        rightArmFrame = 15;
                    else
                    if(angle > 80 && angle < 100)
                        rightArmFrame = 18;
                    switch(rightArmFrame)
                    {
                    case 16:
                        // Each right arm shot adds two sprites: a Sprite along the fixed angle and
                        // a Sprite2 whose fifth argument is 40, 42 or 44 depending on the frame.
                        game.addSprite(new Sprite(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, (24 * GameCanvas.cos(145)) >> 9, -((24 * GameCanvas.sin(145)) >> 9), false, 1, 0, 0, game));
                        game.addSprite(new Sprite2(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, 42, 0, false, 9, 0, 0, game));
                        rightArmOffsetX = 2;
                        rightArmOffsetY = 2;
                        break;

                    case 17:
                        game.addSprite(new Sprite(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, (24 * GameCanvas.cos(120)) >> 9, -((24 * GameCanvas.sin(120)) >> 9), false, 1, 0, 0, game));
                        game.addSprite(new Sprite2(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, 44, 0, false, 9, 0, 0, game));
                        rightArmOffsetX = 2;
                        rightArmOffsetY = 2;
                        break;

                    case 15:
                        game.addSprite(new Sprite(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, (24 * GameCanvas.cos(180)) >> 9, -((24 * GameCanvas.sin(180)) >> 9), false, 1, 0, 0, game));
                        game.addSprite(new Sprite2(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, 40, 0, false, 9, 0, 0, game));
                        rightArmOffsetX = 2;
                        rightArmOffsetY = 0;
                        break;

                    case 18:
                        // Only this frame lowers the Sprite's start point by 15 pixels.
                        game.addSprite(new Sprite(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + 15, 3, 3, -((24 * GameCanvas.cos(75)) >> 9), -((24 * GameCanvas.sin(75)) >> 9), false, 1, 0, 0, game));
                        game.addSprite(new Sprite2(x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)], 3, 3, 44, 0, false, 9, 0, 0, game));
                        rightArmOffsetX = 2;
                        rightArmOffsetY = 2;
                        break;
                    }
                }
                // Runs on every update once the hit limit is reached. bossKilled is set each time,
                // but killCount is counted only on the first pass.
                if(hitCounter >= threshold - 5)
                {
                    if(dropStage == 0)
                        game.killCount++;
                    game.bossKilled = true;
                    // Drop points are relative to head frame 7 (index 56) or to the boss origin,
                    // and move further right and down at later stages.
                    switch(dropStage)
                    {
                    case 0:
                        game.addSprite(new Sprite2(x + spriteRects[56 + (facing >= 0 ? 6 : 4)], y + spriteRects[56 + (facing >= 0 ? 7 : 5)] + 24, 16, 16, 0, 0, false, 7, 0, 0, game));
                        break;

                    case 3:
                        game.addSprite(new Sprite2((x + spriteRects[56 + (facing >= 0 ? 6 : 4)]) - 12, y + spriteRects[56 + (facing >= 0 ? 7 : 5)] + 24, 16, 16, 0, 0, false, 7, 0, 0, game));
                        break;

                    case 6:
                        game.addSprite(new Sprite(x, y + 48, 16, 16, 0, 0, false, 26, 0, 0, game));
                        game.addSprite(new Sprite2(x + spriteRects[56 + (facing >= 0 ? 6 : 4)] + 12, y + spriteRects[56 + (facing >= 0 ? 7 : 5)] + 24, 16, 16, 0, 0, false, 7, 0, 0, game));
                        break;

                    case 9:
                        game.addSprite(new Sprite(x + 24, y + 48, 16, 16, 0, 0, false, 26, 0, 0, game));
                        break;

                    case 11:
                        game.addSprite(new Sprite(x + 48, y + 48, 16, 16, 0, 0, false, 26, 0, 0, game));
                        break;

                    case 14:
                        game.addSprite(new Sprite(x + 48, y + 72, 16, 16, 0, 0, false, 26, 0, 0, game));
                        game.addSprite(new Sprite(x + 24, y + 72, 16, 16, 0, 0, false, 26, 0, 0, game));
                        break;

                    case 17:
                        game.addSprite(new Sprite(x + 72, y + 72, 16, 16, 0, 0, false, 26, 0, 0, game));
                        game.addSprite(new Sprite(x + 48, y + 72, 16, 16, 0, 0, false, 26, 0, 0, game));
                        break;

                    case 20:
                        game.addSprite(new Sprite(x + 72, y + 96, 16, 16, 0, 0, false, 26, 0, 0, game));
                        game.addSprite(new Sprite(x + 48, y + 96, 16, 16, 0, 0, false, 26, 0, 0, game));
                        break;
                    }
                    // On the update after stage 20, dropStage is 21 and dying is set. The dying
                    // branch then breaks before this block, so the count stops there.
                    dropStage++;
                    if(dropStage > 20)
                    {
                        dying = true;
                        mouthFrame = 0;
                    }
                }
                // Layer order from back to front: head, eyes, body, back part, jaw, big arm, small
                // arm. A later part covers an earlier one where they overlap.
                gr.drawRegion(images[3], spriteRects[headFrame << 3], spriteRects[(headFrame << 3) + 1], spriteRects[(headFrame << 3) + 2], spriteRects[(headFrame << 3) + 3], drawTransform, x + spriteRects[(headFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(headFrame << 3) + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                gr.drawRegion(images[2], spriteRects[eyesFrame << 3], spriteRects[(eyesFrame << 3) + 1], spriteRects[(eyesFrame << 3) + 2], spriteRects[(eyesFrame << 3) + 3], drawTransform, x + spriteRects[(eyesFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(eyesFrame << 3) + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                // Sets the graphics colour to white before the body is drawn.
                gr.setGrayScale(255);
                gr.drawRegion(images[1], spriteRects[mouthFrame << 3], spriteRects[(mouthFrame << 3) + 1], spriteRects[(mouthFrame << 3) + 2], spriteRects[(mouthFrame << 3) + 3], drawTransform, x + spriteRects[(mouthFrame << 3) + (facing >= 0 ? 6 : 4)], (y + spriteRects[(mouthFrame << 3) + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                gr.drawRegion(images[0], spriteRects[16], spriteRects[17], spriteRects[18], spriteRects[19], drawTransform, x + spriteRects[16 + (facing >= 0 ? 6 : 4)], (y + spriteRects[16 + (facing >= 0 ? 7 : 5)]) + bobOffset, 0);
                // The jaw is drawn without bobOffset, unlike the parts above it.
                gr.drawRegion(images[4], spriteRects[jawFrame << 3], spriteRects[(jawFrame << 3) + 1], spriteRects[(jawFrame << 3) + 2], spriteRects[(jawFrame << 3) + 3], drawTransform, x + spriteRects[(jawFrame << 3) + (facing >= 0 ? 6 : 4)], y + spriteRects[(jawFrame << 3) + (facing >= 0 ? 7 : 5)], 0);
                gr.drawRegion(images[6], spriteRects[leftArmFrame << 3], spriteRects[(leftArmFrame << 3) + 1], spriteRects[(leftArmFrame << 3) + 2], spriteRects[(leftArmFrame << 3) + 3], drawTransform, (x + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 6 : 4)]) + leftArmOffsetX, (y + spriteRects[(leftArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + leftArmOffsetY, 0);
                gr.drawRegion(images[7], spriteRects[rightArmFrame << 3], spriteRects[(rightArmFrame << 3) + 1], spriteRects[(rightArmFrame << 3) + 2], spriteRects[(rightArmFrame << 3) + 3], drawTransform, (x + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 6 : 4)]) + rightArmOffsetX, (y + spriteRects[(rightArmFrame << 3) + (facing >= 0 ? 7 : 5)]) + rightArmOffsetY, 0);
                break;

            case 1:
                // Type 1: images[0] sits above images[1], with its top at y minus the height of
                // images[1]. The left copies end at x and the copies drawn with transform 2 (the
                // MIDP mirror transform) start at x.
                gr.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 0, x - images[0].getWidth(), y - images[1].getHeight(), 0);
                gr.drawRegion(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 0, x - images[1].getWidth(), y, 0);
                gr.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 2, x, y - images[1].getHeight(), 0);
                gr.drawRegion(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 2, x, y, 0);
                break;
            }
            // Only facing 1 selects the mirror transform. Every other value, including negatives,
            // draws unmirrored.
            drawTransform = (byte)(facing != 1 ? 0 : 2);
        }
        catch(Exception ex)
        {
            System.out.println("err in boss update " + ex);
        }
    }

    /**
     * Public per-frame entry point, which adds a second catch around the update-and-draw step.
     */
    public final void draw(Graphics gr)
    {
        try
        {
            updateAndDraw(gr);
        }
        catch(Exception ex)
        {
            System.out.println("err in boss draw>>" + ex);
        }
    }

    /**
     * Keeps the player out of the boss's body by pushing the player out sideways.
     */
    private void pushPlayerAway()
    {
        // The blocking box starts at x+24, spans the boss width and covers collisionBox in height
        // from y 0. A player left of x+24 is placed with its right edge on x+24; otherwise its
        // left edge moves to x+24 plus the player's own width.
        if(GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, x + 24, 0, width, GameCanvas.collisionBox))
            if(game.player.posX < x + 24)
                game.player.posX = (x + 24) - game.player.width;
            else
                game.player.posX = (x + 24) + game.player.width;
    }
}
