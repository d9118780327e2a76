/*
 * Runs the player-controlled character as a state machine kept in the byte field state. Each
 * update() call first lets handleInput() read the GameCanvas key queries and change state, aim or
 * weapon. It then advances that state's movement and animation counters, spawns projectiles
 * through game.addSprite, and turns animType plus frame into frameIndex. render() draws frameIndex
 * from sprites[sheet], using frameRects and the offset table for the current facing. Ammo, fuel,
 * health and the screen anchor live on the shared GameCanvas, and loadSprites() must fill the
 * static image array before the first render.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerCharacter {

    /**
     * Shared game object. It is read for ammo slots, fuel and jetpack flags, and written for
     * health, ammo, fuel, the screen anchor, the death game state and new projectiles.
     */
    private GameCanvas game;
    public int posX;
    public int posY;
    public int width;
    public int height;
    /**
     * The input paths set this to 1 or -1. It multiplies horizontal speeds, chooses between
     * offsetsRight and offsetsLeft, and sets flipMode in update().
     */
    public byte facing = 1;
    /**
     * Frame number inside the current animation, added to animStarts[animType] to form frameIndex.
     * Entry code sets it to -1 so that the increment in update() on the same tick lands on 0.
     */
    public byte frame;
    /**
     * Column of the jetpack image that render() draws; render() splits that image into five equal
     * columns. State 44 keeps the column in 0..1 while yOffset is above 5, and in 2..3 otherwise.
     */
    public byte cycle;
    /**
     * Aim direction from 0 to 3, clamped by the up and down keys. updateShotVelocity() maps 1 to a
     * level shot, 0 and 2 to diagonals with positive and negative shotDy, and 3 to a vertical
     * shot.
     */
    public byte aimLevel = 1;
    /**
     * Delay counter shared by several states. Idle frames advance every second tick, death frames
     * every third, and a landing waits for three grounded ticks.
     */
    public int tick;
    public byte frameIndex;
    /**
     * Horizontal pixels per tick for jumps, falls and jetpack flight. The fall case of
     * handleInput() rewrites it every tick to 6 or 0.
     */
    public byte moveSpeed;
    /**
     * Pixels that render() subtracts from posY whenever the jetpack is drawn, so a positive value
     * climbs and a negative one sinks. It starts at 4.
     */
    public byte yOffset = 4;
    /**
     * Projectile type passed to Sprite. Types 0 and 37 fire a single shot; any other value fires a
     * three-shot spread.
     */
    public byte weaponSprite = 0;
    public byte shotDx;
    public byte shotDy;
    /**
     * Base projectile speed used by updateShotVelocity(). The aim-2 shot uses 5 less horizontally.
     */
    public byte shotSpeed = 15;
    /**
     * stepCount counts the ascent ticks of a jump against stepLimit. stepDone flips when the limit
     * is reached, and the next update then moves into landing state 6.
     */
    public int stepCount;
    public int stepLimit;
    public boolean stepDone;
    /**
     * Animation number from 0 to 10, used as an index into animStarts. It must match sheet,
     * because animType picks the frame rectangle while sheet picks the image it is cut from.
     */
    public byte animType = 0;
    /**
     * Set from outside this class. update() charges 7 health once and then runs hurtTimer to drive
     * the blink.
     */
    public boolean hurt = false;
    /**
     * True once the jetpack has taken off. It decides whether state 44 takes yOffset from thrust
     * or from ground values.
     */
    public boolean flying = false;
    /**
     * Counts hurt ticks. Odd values make render() skip the character, which produces the blink.
     */
    private byte hurtTimer = 0;
    public byte weaponType = 0;
    /**
     * Transform passed to drawRegion. Per the MIDP Sprite transform constants, 0 draws the image
     * as stored and 2 mirrors it horizontally.
     */
    private byte flipMode;
    /**
     * True while the shoot-in-jump sequence of state 2 runs. While it is set, a second jump shot
     * cannot start.
     */
    public boolean jumpFiring;
    /**
     * Shared counter with three uses. Jetpack fuel bursts use its parity, mission-4 descent counts
     * idle ticks with it, and render() steps the mission-5 hit effect through two frames with it.
     * A change to one use affects the others.
     */
    private byte comboCount;
    /**
     * Alternates between 0 and 1 so that the jetpack image column advances every second tick.
     */
    private byte toggle;
    /**
     * Set from outside this class. A stunned fall drops 12 pixels per tick in the death pose and
     * turns into state 5 on landing.
     */
    public boolean stunned;
    /**
     * Current behaviour state. The values used here are 0 stand, 1 run, 2 jump, 5 death, 6 fall
     * and landing, 8 crouch, 11 shoot, 34 running jump, 43 crouched creep and 44 jetpack flight.
     * handleInput() does nothing for 5 and 43; the keys for 43 are read in update().
     */
    public byte state = 0;
    /**
     * Index into sprites for the image drawn this tick.
     */
    public byte sheet;
    /**
     * Shared by every instance and filled by loadSprites(), which leaves slot 8 unset.
     */
    public static Image[] sprites;

    /**
     * Source rectangles in the sprite sheets, four shorts per frame index: x, y, width and height.
     * The group for a frame starts at frameIndex * 4, so every frameIndex that update() can
     * produce needs a full group here.
     */
    public short[] frameRects = new short[]{0, 1, 29, 39, 29, 1, 30, 39, 59, 1, 31, 39, 90, 0, 36, 42, 126, 0, 36, 42, 162, 0, 36, 42, 198,
        0, 36, 42, 234, 0, 36, 42, 270, 0, 36, 42, 0, 0, 51, 39, 51, 0, 51, 39, 102, 0, 51, 39, 153, 0, 51, 39,
        204, 0, 51, 39, 255, 0, 51, 39, 0, 0, 30, 46, 30, 0, 30, 45, 30, 0, 30, 45, 30, 0, 30, 45, 30, 0, 30,
        45, 0, 0, 30, 46, 0, 1, 32, 39, 32, 1, 32, 39, 64, 0, 26, 40, 0, 2, 22, 78, 22, 2, 22, 78, 44, 0, 22,
        80, 66, 28, 22, 52, 88, 26, 22, 54, 64, 0, 26, 40, 32, 1, 32, 39, 0, 1, 32, 39, 0, 1, 46, 43, 46, 0, 46,
        44, 92, 0, 42, 44, 132, 7, 36, 37, 167, 4, 36, 40, 203, 7, 35, 37, 0, 0, 46, 39, 46, 0, 48, 39, 94, 0,
        47, 39, 141, 0, 34, 39, 175, 0, 35, 39, 209, 0, 34, 39, 60, 0, 48, 43, 108, 3, 50, 39, 158, 3, 50, 39,
        208, 2, 35, 40, 243, 2, 36, 40, 279, 0, 22, 52, 301, 0, 22, 54, 323, 0, 22, 54, 345, 0, 22, 37, 367, 0,
        22, 36, 0, 0, 32, 24, 32, 0, 32, 24, 64, 0, 32, 24, 96, 0, 33, 24, 129, 0, 33, 24, 0, 0, 32, 36, 32, 0,
        42, 36, 74, 2, 47, 34, 121, 2, 46, 31, 167, 4, 46, 26, 213, 3, 46, 25, 259, 5, 44, 26, 303, 11, 48, 20};
    /**
     * First frameIndex of each animType. An animation's frames run from its start up to the next
     * start; for example animType 1 covers indices 3 to 8, so frame must stay inside that span.
     */
    private byte[] animStarts = new byte[]{0, 3, 9, 15, 21, 32, 38, 44, 49, 54, 59};
    /**
     * Per-frame pixel nudges used when facing right, two bytes per frame index. The x nudge is at
     * frameIndex * 2 and the y nudge at the next entry.
     */
    private byte[] offsetsRight = new byte[]{0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, -7, 0, -7, 0, -7, 0, -19, 0, -19, 0, -19, 0, 0, 0, 0, 0, -1, 0, -39, 0, -39, 0, -41, 0, -13, 0, -15,
        0, -1, 0, 0, 0, 0, 0, -4, 0, -5, 0, -5, 0, 2, 0, -1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, 15, -4, 15, -4, 15, -4, 15, -4, 15, -8, 5, -23,
        -2, -15, 1, -15, 7, -15, 9, -14, 8, -14, 10, -17, 16};
    /**
     * Same layout as offsetsRight, used whenever facing is not 1.
     */
    private byte[] offsetsLeft = new byte[]{-9, 0, -10, 0, -11, 0, -10, 1, -10, 1, -10, 1, -10, 1, -10, 1, -10, 1, -31, 0, -31, 0, -31, 0,
        -31, 0, -31, 0, -31, 0, -12, -7, -12, -7, -12, -7, -12, -19, -12, -19, -12, -19, -12, 0, -12, 0, -6, -1,
        -2, -39, -2, -39, -2, -41, -2, -13, -2, -15, -6, -1, -12, 0, -12, 0, -26, -4, -26, -5, -25, -5, -10, 2,
        -16, -1, -15, 2, -26, 0, -28, 0, -27, 0, -14, 0, -15, 0, -14, 0, -30, 0, -30, 0, -30, 0, -17, 0, -18, 0,
        -2, 0, -2, 0, -2, 0, -2, 0, -2, 0, 3, 15, 3, 15, 3, 15, 3, 15, 3, 15, -4, 5, 1, -2, -12, 1, -11, 7, -11,
        9, -12, 8, -10, 10, -11, 16};

    /**
     * Narrows facing from int to byte. All other fields keep their declared starting values, such
     * as aimLevel 1 and yOffset 4.
     */
    public PlayerCharacter(int posX, int posY, int width, int height, int facing, GameCanvas game) {
        this.game = game;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.facing = (byte) facing;
    }

    /**
     * Loads the sheet images into sprites inside a single try block. If one load fails, that slot
     * and every later slot stay null and the exception is discarded.
     */
    public static void loadSprites() {
        try {
            sprites = new Image[10];
            sprites[0] = Image.createImage("/h_st_run.png");
            sprites[1] = Image.createImage("/h_jump.png");
            sprites[2] = Image.createImage("/h_lookUp.png");
            sprites[3] = Image.createImage("/h_upfire.png");
            sprites[4] = Image.createImage("/straightFire.png");
            sprites[5] = Image.createImage("/h_die.png");
            sprites[6] = Image.createImage("/h_downRightfire.png");
            sprites[7] = Image.createImage("/h_upRightfire.png");
            sprites[9] = Image.createImage("/h_crouch.png");
        } catch (Exception e) {
        }
    }

    /**
     * Cycles weaponType in the order 0, 1, 2, 3, 0, skipping slots that have no ammo and falling
     * back to 0, and resets state to stand. For example, weaponType 1 with ammoSlot2 at 0 and
     * ammoSlot3 at 5 becomes 3. With all three slots empty it goes straight to 0.
     */
    private void updateWeapon() {
        try {
            if (game.ammoSlot1 <= 0 && game.ammoSlot2 <= 0 && game.ammoSlot3 <= 0) {
                this.weaponType = 0;
                this.state = 0;
            } else {
                switch (weaponType) {
                    case 0:
                        // Weapon 3 is reached here without an ammo test: the outer check already
                        // proved some slot is above 0, and slots 1 and 2 are not.
                        if (game.ammoSlot1 <= 0) {
                            if (game.ammoSlot2 <= 0) {
                                this.weaponType = 3;
                                this.state = 0;
                            } else {
                                this.weaponType = 2;
                                this.state = 0;
                            }
                        } else {
                            this.weaponType = 1;
                            this.state = 0;
                        }
                        break;

                    case 1:
                        if (game.ammoSlot2 <= 0) {
                            if (game.ammoSlot3 > 0) {
                                this.weaponType = 3;
                                this.state = 0;
                            } else {
                                this.weaponType = 0;
                                this.state = 0;
                            }
                        } else {
                            this.weaponType = 2;
                            this.state = 0;
                        }
                        break;

                    case 2:
                        if (game.ammoSlot3 <= 0) {
                            this.weaponType = 0;
                            this.state = 0;
                        } else {
                            this.weaponType = 3;
                            this.state = 0;
                        }
                        break;

                    case 3:
                        this.weaponType = 0;
                        this.state = 0;
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every branch sets state to 0 (stand). The run, crouch and creep code relies on this and then
     * sets state back if a key still holds it there. A weaponType outside 0 to 3 leaves state
     * unchanged.
     */
    private void resetAttack() {
        try {
            switch (weaponType) {
                case 0:
                    this.state = 0;
                    break;

                case 1:
                    this.state = 0;
                    break;

                case 2:
                    this.state = 0;
                    break;

                case 3:
                    this.state = 0;
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Derives the shot vector from aimLevel and facing. With shotSpeed 15 and facing -1, level 0
     * gives (-15, 15), level 1 gives (-15, 0), level 2 gives (-10, -15) and level 3 gives (0,
     * -15). Any other aim value keeps the previous vector.
     */
    private void updateShotVelocity() {
        try {
            switch (aimLevel) {
                case 0:
                    this.shotDx = (byte) (shotSpeed * facing);
                    this.shotDy = shotSpeed;
                    break;

                case 1:
                    this.shotDx = (byte) (shotSpeed * facing);
                    this.shotDy = 0;
                    break;

                case 2:
                    this.shotDx = (byte) ((shotSpeed - 5) * facing);
                    this.shotDy = (byte) -shotSpeed;
                    break;

                case 3:
                    this.shotDx = 0;
                    this.shotDy = (byte) -shotSpeed;
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps weaponType 0 to 3 onto projectile types 0, 37, 38 and 39. The jump-shot code in
     * update() repeats the same mapping.
     */
    private void chooseWeaponSprite() {
        switch (weaponType) {
            case 0:
                this.weaponSprite = 0;
                break;

            case 1:
                this.weaponSprite = 37;
                break;

            case 2:
                this.weaponSprite = 38;
                break;

            case 3:
                this.weaponSprite = 39;
                break;
        }
    }

    /**
     * Spends one round from the current weapon's slot and clamps that slot at 0. Weapon 0 spends
     * nothing.
     */
    private void consumeAmmo() {
        try {
            switch (weaponType) {
                case 0:
                    break;

                case 1:
                    game.ammoSlot1--;
                    if (game.ammoSlot1 <= 0) {
                        game.ammoSlot1 = 0;
                        break;
                    }
                    break;

                case 2:
                    game.ammoSlot2--;
                    if (game.ammoSlot2 <= 0) {
                        game.ammoSlot2 = 0;
                        break;
                    }
                    break;

                case 3:
                    game.ammoSlot3--;
                    if (game.ammoSlot3 <= 0) {
                        game.ammoSlot3 = 0;
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Enters the shoot state when the weapon can fire: weapon 0 always, the others only with ammo
     * in their slot. frame -1 makes update()'s first increment land on 0. handleInput() then
     * spawns the projectile on the following tick, when it sees frame 0, or frame 3 when aiming
     * straight up.
     */
    private void beginShot() {
        try {
            switch (weaponType) {
                case 0:
                    this.state = 11;
                    this.frame = -1;
                    break;

                case 1:
                    if (game.ammoSlot1 > 0) {
                        this.state = 11;
                        this.frame = -1;
                        break;
                    }
                    break;

                case 2:
                    if (game.ammoSlot2 > 0) {
                        this.state = 11;
                        this.frame = -1;
                        break;
                    }
                    break;

                case 3:
                    if (game.ammoSlot3 > 0) {
                        this.state = 11;
                        this.frame = -1;
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the keys for the current state and may change state, facing, aim, weapon or position
     * before update() animates. A return and a break end the method the same way, because nothing
     * follows the switch.
     */
    private void handleInput() {
        try {
            switch (state) {
                case 0:
                    // Missions 3 and 4, or active jetpack flight, send the stand state straight to
                    // jetpack state 44 before any key is read. The stand checks below form one
                    // priority chain, so only the first matching key acts.
                    if ((game.jetpackMode && flying) || GameCanvas.mission == 3 || GameCanvas.mission == 4) {
                        this.frame = 0;
                        this.animType = 0;
                        this.sheet = 0;
                        state = 44;
                        break;
                    } else if (GameCanvas.isKeyPressed(4)) {
                        this.facing = 1;
                        break;
                    } else if (GameCanvas.isKeyPressed(64)) {
                        this.facing = -1;
                        break;
                    } else if (GameCanvas.isKeyHeld(4)) {
                        state = 1;
                        this.facing = 1;
                        break;
                    } else if (GameCanvas.isKeyHeld(64)) {
                        state = 1;
                        this.facing = -1;
                        break;
                    } else if (GameCanvas.isKeyPressed(32)) {
                        // Aim steps up to at most 3 and down to at least 0, and the shot vector is
                        // rebuilt at once.
                        if (aimLevel < 3) {
                            aimLevel++;
                        }
                        updateShotVelocity();
                        break;
                    } else if (GameCanvas.isKeyPressed(8)) {
                        if (aimLevel > 0) {
                            aimLevel--;
                        }
                        updateShotVelocity();
                        break;
                    } else if (GameCanvas.isKeyPressed(16)) {
                        this.state = 8;
                        break;
                    } else if (GameCanvas.isKeyPressed(1)) {
                        // Standing jump. The ascent limit is 4 steps of 8 pixels, which can grow
                        // to 5 while key 1 stays held, and frame starts at -1 for the first
                        // increment.
                        this.state = 2;
                        this.frame = -1;
                        this.stepLimit = 4;
                        this.stepCount = 0;
                        this.moveSpeed = 8;
                        this.stepDone = false;
                        break;
                    } else if ((GameCanvas.isKeyPressed(2)) || (GameCanvas.isKeyPressed(2))) {
                        if (this.facing == 1) {
                            this.state = 34;
                            this.frame = -1;
                            this.stepLimit = 6;
                            this.stepCount = 0;
                            this.stepDone = false;
                            this.facing = (byte) (GameCanvas.isKeyPressed(2) ? 1 : -1);
                            this.moveSpeed = 8;
                            break;
                        }
                        this.facing = 1;
                        break;
                    } else if (GameCanvas.isKeyPressed(128)) {
                        // Mirror of the key 2 branch for facing left. The facing expression yields
                        // -1 here, because a pressed key 2 would have been taken by the branch
                        // above.
                        if (this.facing == -1) {
                            this.state = 34;
                            this.frame = -1;
                            this.stepLimit = 6;
                            this.stepCount = 0;
                            this.stepDone = false;
                            this.facing = (byte) (GameCanvas.isKeyPressed(2) ? 1 : -1);
                            this.moveSpeed = 8;
                            break;
                        }
                        this.facing = -1;
                        break;
                    } else if (GameCanvas.isKeyPressed(2048)) {
                        // Weapon cycling also refreshes weaponSprite, so the next projectile
                        // spawned matches the new weapon.
                        updateWeapon();
                        chooseWeaponSprite();
                        break;
                    } else {
                        // With no other key, the shot vector is refreshed and the fire key,
                        // pressed or held, starts shooting. beginShot() does nothing when the
                        // weapon's slot is empty.
                        updateShotVelocity();
                        if (GameCanvas.isKeyPressed(256) || GameCanvas.isKeyHeld(256)) {
                            beginShot();
                            break;
                        }
                        return;
                    }
                case 1: // Run
                    // resetAttack() drops the state to stand first, and the held-key checks below
                    // put it back to 1. Releasing every direction key therefore stops the run.
                    resetAttack();
                    // When a direction key is released, the idle frame restarts at 0 for weapon 0
                    // or at 1 otherwise, and the idle delay restarts.
                    if (GameCanvas.isKeyReleased(4) || GameCanvas.isKeyReleased(64) || GameCanvas.isKeyReleased(2) || GameCanvas.isKeyReleased(128)) {
                        if (weaponType == 0) {
                            resetAttack();
                            this.frame = 0;
                        } else {
                            resetAttack();
                            this.frame = 1;
                        }
                        this.tick = 0;
                    }
                    if (GameCanvas.isKeyHeld(4)) {
                        state = 1;
                        this.facing = 1;
                    } else if (GameCanvas.isKeyHeld(64)) {
                        state = 1;
                        this.facing = -1;
                    } else if (GameCanvas.isKeyPressed(16)) {
                        state = 8;
                    } else if (GameCanvas.isKeyHeld(2)) {
                        state = 1;
                        this.facing = 1;
                    } else if (GameCanvas.isKeyHeld(128)) {
                        state = 1;
                        this.facing = -1;
                    }
                    // Key 1 while running starts running jump 34 rather than standing jump 2, and
                    // it overrides the state chosen by the direction checks above.
                    if (GameCanvas.isKeyPressed(1)) {
                        state = 34;
                        this.frame = -1;
                        this.stepLimit = 6;
                        this.stepCount = 0;
                        this.stepDone = false;
                        this.moveSpeed = 8;
                        break;
                    }
                    return;
                case 2: // Jump
                    // Holding key 1 during the ascent raises the limit once, from 4 to 5,
                    // lengthening the climb from 32 to 40 pixels.
                    if (GameCanvas.isKeyHeld(1) && stepLimit < 5) {
                        stepLimit++;
                    }
                    // A jump shot needs the fire key pressed, no jump shot already running, and
                    // either weapon 0 or ammo in the current slot, which the nested conditional
                    // selects. It switches to animation 7 with a level shot vector.
                    if (GameCanvas.isKeyPressed(256) && (!jumpFiring) && (weaponType == 0 || (weaponType == 1 ? game.ammoSlot1 : weaponType == 2 ? game.ammoSlot2 : game.ammoSlot3) > 0)) {
                        jumpFiring = true;
                        frame = -1;
                        animType = 7;
                        shotDx = (byte) (shotSpeed * facing);
                        shotDy = 0;
                    } else {
                        return;
                    }
                    break;
                
                case 6: // Fall
                    // Falling with an active jetpack hands control over to flight. Otherwise this
                    // is air control: a held direction gives 6 pixels per tick that way, and no
                    // direction gives 0.
                    if (game.jetpackMode && flying) {
                        state = 44;
                        break;
                    }
                    moveSpeed = 0;
                    if (GameCanvas.isKeyHeld(4) || GameCanvas.isKeyHeld(2)) {
                        facing = 1;
                        moveSpeed = 6;
                    } else if (GameCanvas.isKeyHeld(64) || GameCanvas.isKeyHeld(128)) {
                        facing = -1;
                        moveSpeed = 6;
                    } else {
                        return;
                    }
                    break;
                case 8:
                    // Key 1 stands the character up: resetAttack() sets state 0, and frame
                    // restarts at 0 or 1 depending on the weapon.
                    if (GameCanvas.isKeyPressed(1)) {
                        if (weaponType == 0) {
                            this.resetAttack();
                            this.frame = 0;
                        } else {
                            this.resetAttack();
                            this.frame = 1;
                        }
                        this.tick = 0;
                    } else if (GameCanvas.isKeyPressed(64)) {
                        // Pressing the direction already faced starts creep state 43; pressing the
                        // other direction only turns.
                        if (this.facing == -1) {
                            this.state = 43;
                        } else {
                            this.facing = -1;
                        }
                    } else if (GameCanvas.isKeyPressed(4)) {
                        if (this.facing == 1) {
                            this.state = 43;
                        } else {
                            this.facing = 1;
                        }
                    }

                    // Crouching always aims level, with shotDx signed by facing.
                    if (this.facing >= 0) {
                        this.shotDx = this.shotSpeed;
                        this.shotDy = 0;
                        break;
                    }
                    this.shotDx = (byte) (-this.shotSpeed);
                    this.shotDy = 0;
                    break;
                case 11:
                    // In jetpack mode the shoot state also handles flight. In missions 3 and 4,
                    // key 1 burns one fuel per tick and, on ticks when comboCount is even, raises
                    // yOffset by 4 up to 8, so from 0 it goes 4, 4, 8. Without thrust yOffset is
                    // -1, and render() sinks the character one pixel per draw.
                    if (game.jetpackMode) {
                        if (GameCanvas.mission == 3 || GameCanvas.mission == 4) {
                            if ((GameCanvas.isKeyPressed(1) || GameCanvas.isKeyHeld(1)) && game.fuel > 0) {
                                game.fuel--;
                                if (yOffset >= 8) {
                                    yOffset = 8;
                                    comboCount = 0;
                                } else {
                                    if (comboCount % 2 == 0) {
                                        yOffset += 4;
                                    }
                                    comboCount++;

                                }
                            } else {
                                yOffset = -1;
                            }
                        }
                        // Left and right move by moveSpeed, which the jetpack state sets to 5.
                        if ((GameCanvas.isKeyPressed(64)) || (GameCanvas.isKeyHeld(64))) {
                            posX -= moveSpeed;
                            facing = -1;
                        } else if ((GameCanvas.isKeyPressed(4)) || (GameCanvas.isKeyHeld(4))) {
                            posX += moveSpeed;
                            facing = 1;
                        }
                    }
                    if (GameCanvas.isKeyPressed(32)) {
                        if (aimLevel < 3) {
                            aimLevel++;
                        }
                        updateShotVelocity();
                    } else if (GameCanvas.isKeyPressed(8)) {
                        if (aimLevel > 0) {
                            aimLevel--;
                        }
                        updateShotVelocity();
                    }
                    // The vector is rebuilt even when aim did not change, so a shot always uses
                    // the current aim and facing.
                    updateShotVelocity();
                    // Projectiles spawn only on the firing frame: 0 for aims 0 to 2 and 3 for
                    // straight up. update() increments frame after this, so each shoot cycle fires
                    // once. Spread velocities are 24 times GameCanvas.cos or sin of an angle,
                    // shifted right by 9 bits (division by 512 rounding toward negative infinity),
                    // with x signed by facing.
                    switch (aimLevel) {
                        case 0:
                            if (frame == 0) {
                                if (weaponSprite == 0 || weaponSprite == 37) {
                                    // Types 0 and 37 fire one shot with the prepared vector. Other
                                    // types fire three shots at angles 30, 40 and 50 from 30
                                    // pixels to either side of posX. One round is spent for the
                                    // whole volley.
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 30 : -(20)), posY + 20, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                } else {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 30 : -(30)), posY + 20, 3, 3, (24 * GameCanvas.cos(30) >> 9) * facing, (24 * GameCanvas.sin(30) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 30 : -(30)), posY + 20, 3, 3, (24 * GameCanvas.cos(40) >> 9) * facing, (24 * GameCanvas.sin(40) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 30 : -(30)), posY + 20, 3, 3, (24 * GameCanvas.cos(50) >> 9) * facing, (24 * GameCanvas.sin(50) >> 9), false, weaponSprite, 0, 0, game));
                                }
                                consumeAmmo();

                            }
                            break;
                        case 1:
                            if (frame == 0) {
                                if (weaponSprite != 0 && weaponSprite != 37) {
                                    // Spread around the level shot at angles 20, 0 and 20. The
                                    // first shot has a negated y speed and the last a plain one,
                                    // so they mirror each other about the middle shot.
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(20) >> 9) * facing, -(24 * GameCanvas.sin(20) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(0) >> 9) * facing, -(24 * GameCanvas.sin(0) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(20) >> 9) * facing, (24 * GameCanvas.sin(20) >> 9), false, weaponSprite, 0, 0, game));

                                } else {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                }
                                consumeAmmo();
                            }
                            break;
                        case 2:
                            if (frame == 0) {
                                if (weaponSprite != 0 && weaponSprite != 37) {
                                    // The diagonal spread uses angles 30, 40 and 50 with negated y
                                    // and starts 7 pixels above posY, while the single shot starts
                                    // at posY. Facing left, the start x is posX minus width plus
                                    // 4.
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 26 : -((width - 4))), posY - (7), 3, 3, (24 * GameCanvas.cos(30) >> 9) * facing, -(24 * GameCanvas.sin(30) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 26 : -((width - 4))), posY - (7), 3, 3, (24 * GameCanvas.cos(40) >> 9) * facing, -(24 * GameCanvas.sin(40) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 26 : -((width - 4))), posY - (7), 3, 3, (24 * GameCanvas.cos(50) >> 9) * facing, -(24 * GameCanvas.sin(50) >> 9), false, weaponSprite, 0, 0, game));
                                } else {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 26 : -((width - 4))), posY, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                }
                                consumeAmmo();
                            }
                            break;
                        case 3:
                            // Straight-up shots fire on frame 3, the first frame that update()
                            // draws from sheet 3. The two outer shots of the spread take mirrored
                            // x speeds from angle 100 and share a y speed from angle 110. The
                            // single shot starts 30 pixels above posY.
                            if (frame == 3) {
                                if (weaponSprite != 0 && weaponSprite != 37) {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 5 : 6), posY - (20), 3, 3, -(24 * GameCanvas.cos(100) >> 9) * facing, -(24 * GameCanvas.sin(110) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 5 : 6), posY - (20), 3, 3, (24 * GameCanvas.cos(90) >> 9) * facing, -(24 * GameCanvas.sin(90) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 5 : 6), posY - (20), 3, 3, (24 * GameCanvas.cos(100) >> 9) * facing, -(24 * GameCanvas.sin(110) >> 9), false, weaponSprite, 0, 0, game));
                                } else {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 5 : 6), posY - 30, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                }
                                consumeAmmo();
                            }
                            break;
                    }
                    break;
                case 34:
                    // Holding key 1, 2 or 128 adds one ascent step, but only while stepLimit is
                    // below 4.
                    if ((GameCanvas.isKeyHeld(1) || GameCanvas.isKeyHeld(2) || GameCanvas.isKeyHeld(128)) && stepLimit < 4) {
                        stepLimit++;
                    } else {
                        return;
                    }
                    break;
                case 44: // Jetpack flight
                    // Jetpack flight fixes moveSpeed at 5, and toggle makes the jetpack image
                    // column advance every second tick.
                    moveSpeed = 5;
                    // Above yOffset 5 the column loops 0, 1. Otherwise it counts up and wraps from
                    // 4 back to 2, so once past 1 the loop is 2, 3.
                    if (yOffset > 5) {
                        if (toggle > 0) {
                            cycle++;
                            toggle = 0;
                        } else {
                            toggle++;
                        }
                        if (cycle > 1) {
                            cycle = 0;
                        }
                    } else {
                        if (toggle > 0) {
                            cycle++;
                            toggle = 0;
                        } else {
                            toggle++;
                        }
                        if (cycle > 3) {
                            cycle = 2;
                        }
                    }
                    // On the ground yOffset is 0. Outside missions 2 and 5, pressing key 1 takes
                    // off with yOffset 8, and jetpackIdle sets 1 instead while the character is
                    // still grounded.
                    if (!flying) {
                        yOffset = 0;
                    }
                    if (!flying && GameCanvas.mission != 2 && GameCanvas.mission != 5) {
                        if (GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(1)) {
                            flying = true;
                            yOffset = 8;
                        }
                    }
                    if (game.jetpackIdle && !flying) {
                        yOffset = 1;
                    }

                    // Thrust needs key 1 and fuel, except in mission 2, where fuel is not tested.
                    // Each thrust tick spends one fuel and adds 4 to yOffset, with the cap tested
                    // before adding, so from -1 the sequence is 3, 7, 11, then 8.
                    if (flying) {
                        if (((GameCanvas.isKeyPressed(1)) || (GameCanvas.isKeyHeld(1))) && (game.fuel > 0 || GameCanvas.mission == 2)) {
                            comboCount = 0;
                            game.fuel--;
                            if (yOffset >= 8) {
                                yOffset = 8;
                                comboCount = 0;
                            } else {
                                yOffset += 4;
                            }
                        } else if (GameCanvas.mission == 4) {
                            comboCount++;
                            if (comboCount > 3) {
                                yOffset = -2;
                                comboCount = 3;
                            } else {
                                yOffset = -1;
                            }
                        } else {
                            yOffset = -1;
                        }
                    }
                    // Flying movement takes priority over the rest of this chain, so aim, weapon
                    // and fire keys are ignored on any tick with a direction key.
                    if (flying && ((GameCanvas.isKeyPressed(64)) || (GameCanvas.isKeyHeld(64)))) {
                        posX -= moveSpeed;
                        facing = -1;
                    } else if (flying && ((GameCanvas.isKeyPressed(4)) || (GameCanvas.isKeyHeld(4)))) {
                        posX += moveSpeed;
                        facing = 1;
                    } else if (GameCanvas.isKeyPressed(32)) {
                        if (aimLevel < 3) {
                            aimLevel++;
                        }
                        updateShotVelocity();
                    } else if (GameCanvas.isKeyPressed(8)) {
                        if (aimLevel > 0) {
                            aimLevel--;
                        }
                        updateShotVelocity();
                    } else if (GameCanvas.isKeyPressed(2048)) {
                        updateWeapon();
                        chooseWeaponSprite();
                    } else {
                        updateShotVelocity();
                        if (GameCanvas.isKeyPressed(256) || GameCanvas.isKeyHeld(256)) {
                            beginShot();
                        } else {
                            return;
                        }
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Per-tick step in this order: input, screen anchor, the state's animation and motion, then
     * frameIndex and hurt handling. Any exception ends the tick silently, and fields already
     * changed keep their new values.
     */
    public final void update() {
        try {

            handleInput();
            // Sets the screen anchor and mirror mode from facing. With screenWidth 240 and width
            // 30, the anchor x is 90 facing right and 120 facing left. Only mission 4 also sets
            // the anchor y, to half the screen height.
            if (GameCanvas.mission != 4) {
                if (facing == 1) {
                    flipMode = 0;
                    game.playerScreenX = ((GameCanvas.screenWidth >> 1) - width);
                } else {
                    flipMode = 2;
                    game.playerScreenX = (GameCanvas.screenWidth >> 1);
                }
            } else if (facing == 1) {
                flipMode = 0;
                game.playerScreenX = ((GameCanvas.screenWidth >> 1) - width);
                game.playerScreenY = (GameCanvas.screenHeight >> 1);
            } else {
                flipMode = 2;
                game.playerScreenX = (GameCanvas.screenWidth >> 1);
                game.playerScreenY = (GameCanvas.screenHeight >> 1);
            }

            switch (state) {
                case 0:
                    // This jetpack test requires jetpackMode even in missions 3 and 4, unlike the
                    // matching test in handleInput().
                    if (game.jetpackMode && (flying || GameCanvas.mission == 3 || GameCanvas.mission == 4)) {
                        this.frame = 0;
                        this.animType = 0;
                        this.sheet = 0;
                        state = 44;
                        break;
                    }
                    resetAttack();
                    moveSpeed = 0;
                    animType = 0;
                    // Idle animation: tick goes 1, 2, and on reaching 2 the frame advances and
                    // tick resets. Frames 0, 1 and 2 therefore change every second update.
                    tick++;
                    if (tick > 1) {
                        frame++;
                        tick = 0;
                    }
                    sheet = 0;
                    if (frame > 2) {
                        frame = 0;
                    }
                    // Losing the ground in stand, run, crouch, creep or shoot switches to state 6
                    // with jump sheet 1, frame 2 and animation 3.
                    if (!GameCanvas.onGround) {
                        sheet = 1;
                        frame = 2;
                        state = 6;
                        animType = 3;
                    }
                    break;
                case 1: // Run
                    sheet = 0;
                    animType = 1;
                    frame++;
                    if (frame > 5) {
                        frame = 0;
                    }
                    // Running covers 6 pixels per tick in the facing direction while cycling
                    // frames 0 to 5.
                    posX += 6 * facing;
                    if (!GameCanvas.onGround) {
                        sheet = 1;
                        frame = 2;
                        state = 6;
                        animType = 3;
                    }
                    break;
                case 2: // Jump
                    // Jump shot: starting from frame -1, the character rises 3 pixels on each of
                    // five ticks (frames 0 to 4) and fires at frame 2. The sixth tick ends the
                    // sequence and hands over to state 6 with stepDone set.
                    if (jumpFiring) {
                        sheet = 1;
                        if (frame < 4) {
                            frame++;
                            posY -= 3;
                            stepCount++;
                            if (frame == 2) {
                                // weaponSprite is rebuilt from weaponType before spawning, so the
                                // shot matches the current weapon.
                                switch (weaponType) {
                                    case 0:
                                        weaponSprite = 0;
                                        break;

                                    case 1:
                                        weaponSprite = 37;
                                        break;

                                    case 2:
                                        weaponSprite = 38;
                                        break;

                                    case 3:
                                        weaponSprite = 39;
                                        break;
                                }
                                // Same spawn point and spread rule as the level shot in
                                // handleInput(): 25 pixels right of posX or 10 left, and 11 below
                                // posY.
                                if (weaponSprite != 0 && weaponSprite != 37) {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(20) >> 9) * facing, -(24 * GameCanvas.sin(20) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(0) >> 9) * facing, -(24 * GameCanvas.sin(0) >> 9), false, weaponSprite, 0, 0, game));
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, (24 * GameCanvas.cos(20) >> 9) * facing, (24 * GameCanvas.sin(20) >> 9), false, weaponSprite, 0, 0, game));

                                } else {
                                    game.addSprite(new Sprite(posX + (facing == 1 ? 25 : -(10)), posY + 11, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                }
                                consumeAmmo();

                            }
                        } else {
                            jumpFiring = false;
                            stepDone = true;
                            state = 6; //Landing
                        }
                    } else {
                        animType = 3;
                        sheet = 1;
                        // A jump ends on the tick after stepDone is set. In the air it switches to
                        // falling state 6; on the ground it drops 12 pixels and lands in state 6.
                        if (stepDone && !GameCanvas.onGround) {
                            if (frame < 3) {
                                frame++;
                            }
                            state = 6; //Landing
                        } else if (stepDone && GameCanvas.onGround) {
                            frame = 2;
                            state = 6;
                            posY += 12;
                        } else if (stepCount < stepLimit) {
                            if (frame < 1) {
                                frame++;
                            }
                            if (frame != 0) {
                                posY -= 8;
                                stepCount++;
                            }
                            if (stepCount >= stepLimit) {
                                stepDone = true;
                            }
                        }
                    }
                    break;
                // Death keeps yOffset at 1 in the air and 0 on the ground, and this feeds
                // render()'s jetpack shift.
                case 5: //Death
                    if (flying) {
                        yOffset = 1;
                    } else {
                        yOffset = 0;
                    }
                    sheet = 5;

                    animType = 10;
                    // Frames advance every third tick: tick goes 0, 1, 2, then frame increments
                    // and tick resets. When frame would pass 7 it is held at 7, and the game is
                    // put into gameState 9 with stateTimer 0 and stateDelay 48.
                    if (tick < 2) {
                        tick++;
                    } else {
                        frame++;
                        tick = 0;
                    }
                    if (frame > 7) {
                        frame = 7;
                        game.gameState = 9;
                        game.stateTimer = 0;
                        game.stateDelay = 48;
                    }
                    break;
                case 6: // Landing
                    // A stunned character drops 12 pixels per tick in the first death frame and
                    // enters state 5 once it is on the ground.
                    if (stunned) {
                        sheet = 5;
                        animType = 10;
                        frame = 0;
                        posY += 12;
                        if (GameCanvas.onGround) {
                            state = 5;
                        }
                    } else {
                        animType = 3;
                        if (GameCanvas.onGround) {
                            // Grounded landing: tick counts grounded ticks from 0. With frame at
                            // 2, the third grounded tick returns to stand and clears stepDone and
                            // moveSpeed.
                            tick++;
                            if (frame == 2 && tick >= 3) {
                                stepDone = false;
                                moveSpeed = 0;
                                frame = 2;
                                sheet = 0;
                                this.state = 0; //Stand
                                animType = 0;
                                resetAttack();
                                frame = 2;
                                animType = 0;
                                sheet = 0;
                                tick = 0;
                            } else {
                                sheet = 0;
                                animType = 0;
                                frame = 2;
                            }
                        } else {
                            // In the air the character drifts moveSpeed pixels in the facing
                            // direction and drops 8 pixels per tick. The grounded counter is held
                            // at 0, so the three-tick wait starts at touchdown.
                            posX += moveSpeed * facing;
                            tick = 0;
                            animType = 3;
                            sheet = 1;
                            if (frame < 2) {
                                frame++;
                            } else {
                                frame = 2;
                            }
                            posY += 8;
                        }
                    }
                    break;
                case 8: // Crouch
                    // The crouch pose is a single frame of animation 9 on sheet 9.
                    sheet = 9;
                    animType = 9;
                    frame = 0;
                    if (!GameCanvas.onGround) {
                        sheet = 1;
                        frame = 2;
                        state = 6;
                        animType = 3;
                    }
                    break;
                case 11: //Shoot
                    // Shooting animation by aim: aim 0 uses animation 6 on sheet 6 for frames 0 to
                    // 4; aim 1 uses animation 2 on sheet 4, and aim 2 animation 5 on sheet 7, for
                    // frames 0 to 5. Each then returns to stand.
                    switch (aimLevel) {
                        case 0:
                            animType = 6;
                            sheet = 6;
                            frame++;
                            if (frame > 4) {
                                animType = 0;
                                sheet = 0;
                                frame = 0;
                                state = 0;
                            }
                            break;
                        case 1:
                            animType = 2;
                            sheet = 4;
                            frame++;
                            if (frame > 5) {
                                animType = 0;
                                sheet = 0;
                                frame = 0;
                                state = 0;
                            }
                            break;
                        case 2:
                            animType = 5;
                            sheet = 7;
                            frame++;
                            if (frame > 5) {
                                animType = 0;
                                sheet = 0;
                                frame = 0;
                                state = 0;
                            }
                            break;

                        case 3:
                            // The straight-up shot runs frames 0 to 10 and uses sheet 3 for frames
                            // 3 to 7, which include firing frame 3, and sheet 2 otherwise.
                            animType = 4;
                            frame++;
                            if (frame >= 3 && frame <= 7) {
                                sheet = 3;
                            } else {
                                sheet = 2;
                            }
                            if (frame > 10) {
                                animType = 0;
                                sheet = 0;
                                frame = 0;
                                state = 0;
                            }
                            break;
                    }
                    // Shooting in the air leads to a fall unless jetpack mode is on, so flight can
                    // shoot without dropping.
                    if (!GameCanvas.onGround && !game.jetpackMode) {
                        sheet = 1;
                        frame = 2;
                        state = 6;
                        animType = 3;
                    }
                    break;
                case 34: // Running jump
                    // Running-jump shot: it spawns one projectile at posX with the stored vector
                    // and type, without the spread used in state 2.
                    if (jumpFiring) {
                        sheet = 1;
                        if (frame < 4) {
                            frame++;
                            posY -= 3;
                            stepCount++;
                            if (frame == 2) {

                                game.addSprite(new Sprite(posX, posY + 11, 3, 3, shotDx, shotDy, false, weaponSprite, 0, 0, game));
                                consumeAmmo();
                            }
                        } else {
                            jumpFiring = false;
                            stepDone = true;
                            state = 6;
                        }
                    } else {
                        animType = 3;
                        sheet = 1;
                        // Unlike the standing jump, this moves moveSpeed pixels forward every tick
                        // and rises 8 pixels from the first tick on. With stepLimit 6 and
                        // moveSpeed 8, that is 48 pixels up and 48 forward before stepDone.
                        posX += moveSpeed * facing;
                        // After stepDone, the next tick enters state 6 and drops 8 pixels, using
                        // frame 3 if already on the ground.
                        if (stepDone && !GameCanvas.onGround) {
                            if (frame < 2) {
                                frame++;
                            }
                            state = 6; //Landing
                            posY += 8;
                        } else if (stepDone && GameCanvas.onGround) {
                            frame = 3;
                            state = 6;
                            posY += 8;
                        } else if (stepCount < stepLimit) {
                            if (frame <= 1) {
                                frame++;
                            }
                            posY -= 8;
                            stepCount++;
                            if (stepCount >= stepLimit) {
                                stepDone = true;
                            }
                        }
                    }
                    break;
                case 43:
                    // Creep state 43 reads its keys here, because handleInput() ignores it. Key 1
                    // calls resetAttack(), which sets state 0, but a still-held direction below
                    // puts it back to 43.
                    if ((GameCanvas.isKeyPressed(1))) {
                        if (weaponType == 0) {
                            this.resetAttack();
                            this.frame = 0;
                        } else {
                            this.resetAttack();
                            this.frame = 1;
                        }
                    }
                    if ((GameCanvas.isKeyHeld(4))) {
                        this.state = 43;
                        this.facing = 1;
                    } else if ((GameCanvas.isKeyHeld(64))) {
                        this.state = 43;
                        this.facing = -1;
                    }
                    // Releasing a direction returns to crouch 8. The code below still runs this
                    // tick, moving one pixel and raising frame to 1.
                    if ((GameCanvas.isKeyReleased(64)) || (GameCanvas.isKeyReleased(4))) {
                        this.state = 8;
                        this.frame = 0;
                    }
                    this.tick = 0;
                    this.sheet = 9;
                    this.animType = 9;
                    this.frame++;
                    this.posX += 1 * facing;

                    if (this.frame >= 5) {
                        this.frame = 0;
                    }
                    if (!GameCanvas.onGround) {
                        this.sheet = 1;
                        this.frame = 2;
                        this.state = 6;
                        this.animType = 3;
                    }
                    break;
                case 44:
                    // Jetpack flight draws the first standing frame for the body, and render()
                    // adds the jetpack image.
                    sheet = 0;
                    animType = 0;
                    frame = 0;
                    break;
            }
            // Global frame number, animStarts[animType] plus frame. For example, run (animType 1)
            // at frame 4 gives 3 + 4 = 7, which render() uses to index frameRects and the offset
            // tables.
            frameIndex = (byte) (animStarts[animType] + frame);
            if (hurt) {
                // Damage is charged once, on the tick when hurtTimer is 0. The timer then counts
                // to 16 before hurt clears, so one hit costs 7 health and lasts 16 ticks.
                if (hurtTimer == 0) {
                    game.health -= 7;
                }
                hurtTimer++;
                if (hurtTimer > 15) {
                    hurt = false;
                    hurtTimer = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the current frame. When the jetpack is shown, it first shifts posY by yOffset, so
     * vertical flight advances once per render call rather than once per update().
     */
    public final void render(Graphics g) {
        try {
            // During a hurt blink, odd timer values skip the whole draw, except while dying.
            if ((hurtTimer % 2 != 0) && (state != 5)) {
                return;
            }
            if (game.jetpackMode && (flying || GameCanvas.mission == 3 || GameCanvas.mission == 4)) {
                posY -= yOffset;
                if (state != 5) {
                    // The jetpack image is split into five equal columns, and column cycle is
                    // drawn with the body's mirroring: 7 pixels left of posX facing right, or 9
                    // right facing left. It is hidden while dying.
                    g.drawRegion(GameCanvas.jetpackImage, (GameCanvas.jetpackImage.getWidth() / 5) * cycle, 0, GameCanvas.jetpackImage.getWidth() / 5, GameCanvas.jetpackImage.getHeight(), flipMode, posX + (facing == 1 ? -(7) : 9), posY, 0);
                }
                // Body draw: the source rectangle is frameRects[frameIndex * 4] to [frameIndex * 4
                // + 3] in sprites[sheet], placed at posX and posY plus the facing's nudges at
                // frameIndex * 2 and frameIndex * 2 + 1. For frameIndex 7 that reads frameRects 28
                // to 31 and offsets 14 and 15. Anchor 0 positions the region by its top-left
                // corner.
                g.drawRegion(sprites[sheet], frameRects[frameIndex * 4], frameRects[frameIndex * 4 + 1], frameRects[frameIndex * 4 + 2], frameRects[frameIndex * 4 + 3], flipMode, posX + (facing == 1 ? offsetsRight[frameIndex * 2] : offsetsLeft[frameIndex * 2]), posY + (facing == 1 ? offsetsRight[frameIndex * 2 + 1] : offsetsLeft[frameIndex * 2 + 1]), 0);
            } else {
                // Mission 5 hit effect: while Enemy.laserHit or Enemy.missileHit is set, an entry
                // of game.regions is drawn from effectSheet. Each entry holds six values: source
                // x, y, width and height, then x and y draw offsets. The entry starts at 46 for a
                // laser and 48 for a missile, and facing left shifts it by a quarter of width.
                if (GameCanvas.mission == 5 && (Enemy.laserHit || Enemy.missileHit) && (state != 5)) {
                    game.offset = (byte) (Enemy.laserHit ? 46 + comboCount : 48 + comboCount);
                    g.drawRegion(GameCanvas.effectSheet, game.regions[game.offset * 6 + 0], game.regions[game.offset * 6 + 1], game.regions[game.offset * 6 + 2], game.regions[game.offset * 6 + 3], 0, posX + game.regions[game.offset * 6 + 4] + (facing > 0 ? 0 : -(width >> 2)), posY + game.regions[game.offset * 6 + 5], 0);
                    // comboCount steps the entry from 46 to 47, or 48 to 49, over two draws. Both
                    // hit flags and the counter then reset.
                    comboCount++;
                    if (comboCount > 1) {
                        Enemy.laserHit = false;
                        Enemy.missileHit = false;
                        comboCount = 0;
                    }
                }
                // Same body draw as the jetpack branch, without the yOffset shift.
                g.drawRegion(sprites[sheet], frameRects[frameIndex * 4], frameRects[frameIndex * 4 + 1], frameRects[frameIndex * 4 + 2], frameRects[frameIndex * 4 + 3], flipMode, posX + (facing == 1 ? offsetsRight[frameIndex * 2] : offsetsLeft[frameIndex * 2]), posY + (facing == 1 ? offsetsRight[frameIndex * 2 + 1] : offsetsLeft[frameIndex * 2 + 1]), 0);
            }
        } catch (Exception e) {
        }
    }
}
