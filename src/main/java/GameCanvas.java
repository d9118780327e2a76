import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
/*
 * This class is the game itself: the screens, the main loop, the keys, the
 * mission map, the camera, the lists of objects and the HUD. Every frame is
 * drawn into an offscreen buffer on the game thread; paint() only shows it.
 */

    public static int screenWidth;
    public static int screenHeight;
    public static int stageWidth; //mission width in pixels
    public static int collisionBox; //mission height in pixels
    public static int mission = 1;
    public static int enemyCount;
    public static boolean onGround;
    public static boolean solidContact; //the player stands on a platform
    public static boolean advancing; //the camera scrolled forward this frame
    public static boolean refill;
    public static boolean switchTriggered;
    public static boolean switchOn;
    public static boolean soundEnabled;

    public static Image tileSheet, effectSheet, spriteSheet, spriteSheetB, explosionSheet,
            burstSheet, jetpackImage, laserImage, bossImage, beamImage;

    //placeholder art: frame i of every table is the 24x24 cell i of a 16-column grid, offsets 0
    public static short[] frameRects = grid(96, 4);
    public static byte[] leftOffsets = new byte[192];
    public static byte[] rightOffsets = new byte[192];
    public static byte[] animStart = {0, 8, 16, 24, 32, 40, 48, 56, 64, 72};
    public short[] tileRects = grid(84, 4);
    public short[] regions = grid(50, 6);
    public byte offset;

    public PlayerCharacter player;
    public Enemy[] enemies = new Enemy[12];
    public Boss boss;
    Vector sprites = new Vector();
    Vector sprites2 = new Vector();
    public char[][] tiles;
    public int columns;

    public int health, power, score, countA, countB, countC;
    public int ammoSlot1, ammoSlot2, ammoSlot3, fuel, killCount;
    public byte gameState; //0 title, 1 play, 9 player died, 10 mission complete, 11 game won, 18 bonus info
    public int stateTimer, stateDelay;
    public int playerScreenX, playerScreenY;
    public int blinkTimer;
    public byte bossStage;
    public boolean bossKilled, tileExplosion, hitEnabled, invulnerable, halted;
    public boolean jetpackMode, jetpackIdle;
    public boolean liftActive, dropActive, pillarActive, aimActive, chainActive;
    public byte bonusKind;
    public boolean bonus1Done, bonus2Done, bonus3Done;

    //map legend: a character, then what it creates (0 Enemy, 1 Sprite, 2 Sprite2, 3 Boss), its type, width
    //and height, then for an Enemy its direction, range (the damage that kills), image and animation row,
    //for a Sprite or a Sprite2 its speed x and y, for a Boss its direction and the hits that kill it
    private static final String legendChars = "ABCDEFGHIJKLMNOPQRSTUabcdefghijklmnop01268uv";
    private static final short[] legend = {
        0, 0, 24, 40, -1, 6, 0, 1, //A soldier
        0, 1, 24, 40, -1, 6, 0, 0, //B standing soldier
        0, 2, 24, 40, -1, 6, 0, 1, //C walking soldier
        0, 3, 24, 48, -1, 6, 0, 0, //D turret
        0, 4, 24, 24, -1, 8, 0, 4, //E minigun (mission 2), missile (mission 5); beam 4 cells
        0, 5, 24, 40, 1, 6, 0, 0, //F soldier who advances with the view
        0, 6, 24, 40, 1, 4, 0, 0, //G barrel
        0, 7, 24, 40, -1, 6, 0, 0, //H soldier who leaves health
        0, 8, 24, 40, -1, 6, 0, 0, //I standing soldier who leaves health
        0, 9, 24, 48, 1, 100, 0, 0, //J radar
        0, 10, 24, 72, 1, 4, 0, 0, //K laser
        0, 11, 48, 192, 1, 0, 0, 0, //L beam sword
        0, 12, 48, 48, -1, 6, 6, 0, //M caterpillar chopper
        0, 13, 48, 48, -1, 8, 4, 0, //N artillery
        0, 14, 24, 40, -1, 6, 0, 0, //O soldier with a missile launcher
        0, 15, 72, 72, -1, 20, 7, 0, //P dome
        0, 16, 96, 72, 1, 0, 13, 0, //Q big boss
        0, 17, 48, 96, 1, 20, 13, 0, //R sword boss
        0, 18, 72, 48, -1, 20, 11, 0, //S heavy boss (tank)
        0, 19, 48, 48, 1, 0, 0, 6, //T laser miniboss; laser 6 cells
        0, 12, 48, 48, -1, 6, 3, 0, //U airplane
        1, 8, 72, 24, 0, 2, 0, 0, //a platform
        1, 9, 48, 24, 2, 0, 0, 0, //b sliding platform
        1, 21, 24, 24, 0, 0, 0, 0, //c chain
        1, 22, 24, 24, 0, 0, 0, 0, //d parachute
        1, 23, 24, 24, 0, 0, 0, 0, //e tower
        1, 24, 24, 24, 0, 4, 0, 0, //f gate
        1, 25, 96, 24, 4, 0, 0, 0, //g bridge
        1, 27, 120, 48, 4, 0, 0, 0, //h wall that slides left
        1, 29, 120, 48, 4, 0, 0, 0, //i wall that slides right
        1, 31, 24, 24, 0, 0, 0, 0, //j bomb
        1, 32, 24, 24, 0, 0, 0, 0, //k tower
        1, 33, 48, 72, 0, 0, 0, 0, //l exit
        1, 34, 24, 24, 0, 4, 0, 0, //m pillar
        1, 35, 72, 24, 3, 2, 0, 0, //n platform; range 3 cells
        1, 36, 24, 24, 0, 4, 0, 0, //o beam
        1, 42, 24, 24, 0, 0, 0, 0, //p burst
        2, 0, 24, 24, 0, 0, 0, 0, //0 fruit A
        2, 1, 24, 24, 0, 0, 0, 0, //1 fruit B
        2, 2, 24, 24, 0, 0, 0, 0, //2 fruit C
        2, 6, 24, 40, 0, 0, 0, 0, //6 bandit
        2, 8, 24, 24, 0, 0, 0, 0, //8 puff
        3, 0, 72, 72, -1, 20, 0, 0, //u boss
        3, 1, 48, 96, 1, 0, 0, 0 //v nuclear boss
    };
    private int viewCol0, viewCol1, viewRow0, viewRow1;
    private static int keysHeld, keysDown, keysUp; //from the key handlers
    private static int held, pressed, released; //what this frame sees
    private static final short[] digitKeys = {2048, 128, 1, 2, 64, 256, 4, 32, 16, 8}; //keys 0..9
    private static Random rnd = new Random();
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    SoundManager sound;
    Image buffer;
    int camX, camY;
    private int lastX, lastY;

    public GameCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        buffer = Image.createImage(screenWidth, screenHeight);
        tileSheet = load("/tiles.png");
        effectSheet = load("/effects.png");
        spriteSheet = load("/sprites.png");
        spriteSheetB = load("/spritesB.png");
        explosionSheet = load("/explosion.png");
        burstSheet = load("/burst.png");
        jetpackImage = load("/jetpack.png");
        laserImage = load("/laser.png");
        bossImage = load("/boss.png");
        beamImage = load("/beam.png");
        PlayerCharacter.loadSprites();
        sound = new SoundManager(this);
        title();
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                frame(buffer.getGraphics());
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(Math.max(10, 66 - (System.currentTimeMillis() - start))); //about 15 frames a second
            } catch (Exception e) { }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, 0);
    }

    protected synchronized void keyPressed(int keyCode) {
        keysHeld |= keyBit(keyCode);
        keysDown |= keyBit(keyCode);
    }

    protected synchronized void keyReleased(int keyCode) {
        keysHeld &= ~keyBit(keyCode);
        keysUp |= keyBit(keyCode);
    }

    private int keyBit(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return digitKeys[keyCode - KEY_NUM0];
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 1;
            case RIGHT:
                return 4;
            case DOWN:
                return 16;
            case LEFT:
                return 64;
            case FIRE:
                return 256;
        }
        return 0;
    }

    public static boolean isKeyHeld(int mask) {
        return (held & mask) != 0;
    }

    public static boolean isKeyPressed(int mask) {
        return (pressed & mask) != 0;
    }

    public static boolean isKeyReleased(int mask) {
        return (released & mask) != 0;
    }

    private void frame(Graphics g) {
        held = keysHeld;
        pressed = keysDown;
        released = keysUp;
        keysDown = 0;
        keysUp = 0;
        blinkTimer = (blinkTimer + 1) % 40;
        g.setFont(font);
        switch (gameState) {
            case 0:
                message(g, "COMMANDER", "PRESS 5 TO START");
                if (isKeyPressed(256)) {
                    score = 0;
                    power = 0;
                    countA = countB = countC = 0;
                    bonusKind = 0;
                    bonus1Done = bonus2Done = bonus3Done = false;
                    startMission(1);
                }
                break;
            case 9: //the player died: the game-over screen after stateDelay frames, then the title
                if (stateTimer < stateDelay) {
                    world(g);
                } else {
                    message(g, "GAME OVER", "SCORE " + score);
                }
                if (stateTimer == stateDelay) {
                    playSfx(4);
                }
                if (++stateTimer > stateDelay * 2) {
                    title();
                }
                break;
            case 10:
                if (stateTimer == 0) {
                    playSfx(1);
                }
                message(g, "MISSION " + mission, "COMPLETE");
                if (++stateTimer > 30) {
                    if (mission < 5) {
                        startMission(mission + 1);
                    } else {
                        gameState = 11;
                    }
                }
                break;
            case 11:
                message(g, "YOU WIN", "SCORE " + score);
                if (++stateTimer > 60) {
                    title();
                }
                break;
            case 18:
                message(g, "BONUS", "FRUIT " + (char) ('A' + bonusKind - 1) + " +10");
                if (pressed != 0) {
                    gameState = 1;
                }
                break;
            default:
                play(g);
        }
    }

    private void title() {
        gameState = 0;
        playSfx(0);
    }

    private void message(Graphics g, String line1, String line2) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.drawString(line1, screenWidth >> 1, (screenHeight >> 1) - 14, Graphics.TOP | Graphics.HCENTER);
        g.drawString(line2, screenWidth >> 1, (screenHeight >> 1) + 2, Graphics.TOP | Graphics.HCENTER);
    }

    public void startMission(int n) {
        mission = n;
        enemyCount = 0;
        String[] lines = split(new String(readResource("/m" + n)));
        columns = 0;
        for (int r = 0; r < lines.length; r++) {
            columns = Math.max(columns, lines[r].length());
        }
        tiles = new char[lines.length][columns];
        for (int r = 0; r < lines.length; r++) {
            for (int c = 0; c < columns; c++) {
                tiles[r][c] = c < lines[r].length() ? lines[r].charAt(c) : ' ';
                if (tiles[r][c] == '@') {
                    player = new PlayerCharacter(c * 24, (r + 1) * 24 - 40, 24, 40, 1, this);
                    tiles[r][c] = ' ';
                }
            }
        }
        stageWidth = columns * 24;
        collisionBox = lines.length * 24;
        lastX = player.posX;
        lastY = player.posY;
        camX = camY = -1;
        viewCol0 = viewRow0 = 1;
        viewCol1 = viewRow1 = 0;
        sprites.removeAllElements();
        sprites2.removeAllElements();
        enemies = new Enemy[enemies.length];
        boss = null;
        Enemy.loadImages();
        health = 100;
        refill = true; //full ammo and fuel
        killCount = 0;
        bossStage = 0;
        switchTriggered = switchOn = solidContact = false;
        bossKilled = tileExplosion = false;
        liftActive = dropActive = pillarActive = aimActive = chainActive = false;
        hitEnabled = true;
        jetpackMode = n == 3 || n == 4;
        stateTimer = 0;
        gameState = 1;
    }

    private static String[] split(String text) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', start)) {
            lines.addElement(text.substring(start, i));
            start = i + 1;
        }
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void play(Graphics g) {
        settle(); //the jetpack lifts the player while it is drawn
        onGround = solidContact || blocked(player.posX, player.posY + player.height, player.width, 1);
        solidContact = false;
        if (player.posY > collisionBox) { //fell below the map
            health = 0;
            onGround = true;
        }
        if (health <= 0 && player.state != 5) {
            health = 0;
            if (onGround) {
                player.state = 5;
            } else {
                player.stunned = true;
            }
        }
        if (refill) { //a barrel left the view
            ammoSlot1 = ammoSlot2 = ammoSlot3 = 20;
            fuel = 100;
            refill = false;
        }
        liftActive |= switchOn; //the bomb fired the switch: the gate rises
        dropActive |= switchTriggered; //the switch was taken: the bridge slides out
        aimActive = killCount > 0; //the exit opens once a boss is down
        chainActive = bossStage == 4; //the platforms hold while the boss fights
        jetpackIdle = jetpackMode && onGround;
        invulnerable = player.hurt;
        int before = health;
        player.update();
        settle();
        world(g);
        if (!hitEnabled && health < before) { //the boss's remains were touched: no more damage
            health = before;
        }
        if (bossStage == 1) { //the big boss of mission 5 is destroyed
            gameState = 10;
        }
    }

    //walls stop the player; falling into ground lands it on the cell top
    private void settle() {
        if (blocked(player.posX, lastY, player.width, player.height)) {
            player.posX = lastX;
        }
        if (blocked(player.posX, player.posY, player.width, player.height)) {
            player.posY = player.posY > lastY ? (player.posY + player.height) / 24 * 24 - player.height : lastY;
        }
        lastX = player.posX;
        lastY = player.posY;
    }

    //the mission as the camera sees it; every object moves and collides while it is painted
    private void world(Graphics g) {
        int oldX = camX, oldY = camY;
        if (bossStage != 4) {
            camX = Math.max(0, Math.min(player.posX - playerScreenX, stageWidth - screenWidth));
        }
        camY = collisionBox - screenHeight;
        if (mission == 4) {
            camY = Math.max(0, Math.min(player.posY - playerScreenY, camY));
        }
        advancing = oldX >= 0 && camX > oldX;
        halted = camX == oldX && camY == oldY;
        spawn();
        g.setColor(0x6080c0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.translate(-camX, -camY);
        for (int r = Math.max(0, camY / 24); r < tiles.length && r * 24 < camY + screenHeight; r++) {
            for (int c = camX / 24; c < columns && c * 24 < camX + screenWidth; c++) {
                int t = "#qrs*".indexOf(tiles[r][c]);
                if (t >= 0) {
                    g.drawRegion(tileSheet, tileRects[t * 4], tileRects[t * 4 + 1], tileRects[t * 4 + 2], tileRects[t * 4 + 3], 0, c * 24, r * 24, 0);
                }
            }
        }
        for (int i = 0; i < sprites.size(); i++) {
            ((Sprite) sprites.elementAt(i)).paint(g);
        }
        for (int i = 0; i < sprites2.size(); i++) {
            ((Sprite2) sprites2.elementAt(i)).paint(g);
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null && !enemies[i].dead) {
                enemies[i].paint(g);
            }
        }
        if (boss != null) {
            boss.draw(g);
        }
        player.render(g);
        if (tileExplosion) { //a boss blew up: the view flashes once and the pillar rises
            g.setColor(0xffffff);
            g.fillRect(camX, camY, screenWidth, screenHeight);
            playSfx(3);
            pillarActive = true;
            tileExplosion = false;
        }
        for (int i = sprites.size() - 1; i >= 0; i--) {
            if (((Sprite) sprites.elementAt(i)).dead) {
                sprites.removeElementAt(i);
            }
        }
        for (int i = sprites2.size() - 1; i >= 0; i--) {
            if (((Sprite2) sprites2.elementAt(i)).done) {
                sprites2.removeElementAt(i);
            }
        }
        g.translate(camX, camY);
        refreshHud();
    }

    //creates the objects whose cells came into view this frame; their cells become empty
    private void spawn() {
        int c0 = camX / 24, c1 = Math.min(columns - 1, (camX + screenWidth - 1) / 24);
        int r0 = Math.max(0, camY / 24), r1 = Math.min(tiles.length - 1, (camY + screenHeight - 1) / 24);
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                int k = legendChars.indexOf(tiles[r][c]) * 8;
                if (k >= 0 && (r < viewRow0 || r > viewRow1 || c < viewCol0 || c > viewCol1)) {
                    int w = legend[k + 2], h = legend[k + 3], y = (r + 1) * 24 - h;
                    switch (legend[k]) {
                        case 0:
                            int i = 0;
                            while (i < enemies.length && enemies[i] != null && !enemies[i].dead) {
                                i++;
                            }
                            if (i == enemies.length) {
                                continue; //no free slot: the enemy waits until its cell comes into view again
                            }
                            enemies[i] = new Enemy(c * 24, y, w, h, legend[k + 4], legend[k + 5], legend[k + 1], legend[k + 6], legend[k + 7], this, c, r, tiles[r][c]);
                            break;
                        case 1:
                            addSprite(new Sprite(c * 24, y, w, h, legend[k + 4], legend[k + 5], false, legend[k + 1], c, r, this));
                            break;
                        case 2:
                            addSprite(new Sprite2(c * 24, y, w, h, legend[k + 4], legend[k + 5], false, legend[k + 1], c, r, this));
                            break;
                        case 3:
                            boss = new Boss(c * 24, y, w, h, legend[k + 4], legend[k + 5], legend[k + 1], this);
                            break;
                    }
                    tiles[r][c] = ' ';
                }
            }
        }
        viewCol0 = c0;
        viewCol1 = c1;
        viewRow0 = r0;
        viewRow1 = r1;
    }

    public void refreshHud() {
        Graphics g = buffer.getGraphics();
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, 24);
        g.setColor(0xffffff);
        int ammo = player.weaponType == 1 ? ammoSlot1 : player.weaponType == 2 ? ammoSlot2 : ammoSlot3;
        g.drawString("HP " + health + " PW " + power + " AM " + (player.weaponType == 0 ? "--" : "" + ammo) + " K " + killCount, 2, 0, 0);
        g.drawString("SC " + score + " A" + countA + " B" + countB + " C" + countC + (jetpackMode ? " F " + fuel : ""), 2, 12, 0);
    }

    public void addSprite(Sprite s) {
        sprites.addElement(s);
    }

    public void addSprite(Sprite2 s) {
        sprites2.addElement(s);
    }

    public void playSfx(int id) {
        switch (id) {
            case 0:
                sound.queueMenu();
                break;
            case 1:
                sound.queueWin();
                break;
            case 2:
                sound.queuePowerup();
                break;
            case 3:
                sound.queueExplosion();
                break;
            case 4:
                sound.queueLose();
                break;
        }
    }

    //a solid cell under the rectangle
    private boolean blocked(int x, int y, int w, int h) {
        for (int r = y / 24; r <= (y + h - 1) / 24; r++) {
            for (int c = x / 24; c <= (x + w - 1) / 24; c++) {
                if (r >= 0 && r < tiles.length && c >= 0 && c < columns && tiles[r][c] == '#') {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFree(int x, int y, int w, int h) {
        return x >= 0 && y >= 0 && x + w <= stageWidth && y + h <= collisionBox && !blocked(x, y, w, h);
    }

    public boolean isOnScreen(int x, int y, int h, int w) {
        return overlaps(x, y, w, h, camX, camY, screenWidth, screenHeight);
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static void drawPart(Graphics g, int x, int y, Image image, int sx, int sy, int w, int h) {
        g.drawRegion(image, sx, sy, w, h, 0, x, y, 0);
    }

    public static int cos(int deg) {
        return (int) Math.floor(Math.cos(Math.toRadians(deg)) * 512 + 0.5);
    }

    public static int sin(int deg) {
        return (int) Math.floor(Math.sin(Math.toRadians(deg)) * 512 + 0.5);
    }

    public static int angle(int dx, int dy) {
        return ((int) Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
    }

    public static int random(int lo, int hi) {
        return lo + rnd.nextInt(hi - lo + 1);
    }

    public static byte[] readResource(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = GameCanvas.class.getResourceAsStream(name);
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            in.close();
        } catch (Exception e) { }
        return out.toByteArray();
    }

    public static short[] toShorts(byte[] bytes) {
        short[] s = new short[bytes.length / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) ((bytes[2 * i] << 8) | (bytes[2 * i + 1] & 0xff));
        }
        return s;
    }

    private static short[] grid(int frames, int stride) {
        short[] t = new short[frames * stride];
        for (int i = 0; i < frames; i++) {
            t[i * stride] = (short) (i % 16 * 24);
            t[i * stride + 1] = (short) (i / 16 * 24);
            t[i * stride + 2] = 24;
            t[i * stride + 3] = 24;
        }
        return t;
    }

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }
}
