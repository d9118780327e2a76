/*
 * Updates and draws the game's hostile objects: soldiers, turrets, traps, beams and bosses, one
 * Enemy each, with enemyType choosing a branch of a large per-update state machine. Each paint
 * call first runs behave, which moves the object, spawns Sprite or Sprite2 projectiles through
 * game.addSprite, changes the shared game.health and game.power, and for many types draws tiles
 * itself. behave ends by turning animRow and frame into frameIndex; paint then draws that frame
 * from the static images array, using GameCanvas.frameRects for the source rectangle and
 * rightOffsets or leftOffsets for the draw offset. loadImages reads GameCanvas.mission, so it must
 * run after the mission is set and before the first paint. The static flags shielded, laserHit and
 * missileHit carry state between enemies and the canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An instance holds both its logic state (state, timer, counter, tick, phase) and its draw state
 * (imageIndex, animRow, frame, transform, frameIndex); behave writes both, and paint reads them in
 * the same call.
 */
public final class Enemy
{
    /**
     * Canvas that owns the shared play state used by every branch: the player, health, power,
     * effect regions, tile rectangles, tile map and sprite list.
     */
    private GameCanvas game;
    /**
     * posX and posY are the draw origin. dist and distY hold the last horizontal and vertical gap
     * to the player; the aiming types measure dist centre to centre, so its sign tells which side
     * the player is on.
     */
    public int posX, posY, width, height, dist, distY;
    /**
     * Facing. 1 draws unmirrored and any other value draws mirrored (transform 2), but movement
     * tests direction > 0, so 0 and -1 both move left.
     */
    public byte direction;
    public byte enemyType;
    /**
     * Behaviour phase within a type: for the soldiers 0 is walking or idling and 1 is firing; type
     * 18 also uses 2 for pacing.
     */
    public byte state = 0;
    /**
     * dying starts the death sequence; dead ends the object. Most types set dead once their death
     * frames run out or once dyingTicks passes 20.
     */
    public boolean dead;
    public boolean dying;
    /**
     * Sweep direction of the type-3 beam: false while sweepAngle grows towards 48, true while it
     * shrinks towards -24.
     */
    public boolean sweepBack;
    
    public int offsetX;//for shield offsets
    public int offsetY;
    /**
     * Horizontal offset of the far end of the type-3 beam, relative to posX.
     */
    public int sweepAngle;
    public int shift;
    /**
     * Pacing direction of type 18: false moves offsetX up towards minX, true moves it down towards
     * maxX.
     */
    private boolean turning;
    /**
     * Shared by all enemies. Type 16 sets it on each update, and while it is set an on-screen
     * type-9 radar stops rising.
     */
    public static boolean shielded = false; //turret shield
    /**
     * laserHit is set when the type-19 beam touches the player, and missileHit when the type-4
     * missile does in mission 5; nothing in this class clears either flag.
     */
    public static boolean laserHit = false;
    public static boolean missileHit = false;
    
    /**
     * Reference health for damage stages: type 15 compares health with half of it, and type 18
     * compares health with range - 5.
     */
    public byte range = 0;
    public byte health;
    private byte imageIndex;
    private byte transform;
    public byte frame;
    /**
     * Arm pose of type 18; 4 is the rest pose, and the arm sprite is frame 74 + armFrame.
     */
    public byte armFrame = 4;
    /**
     * Frame divider: most animations advance frame once tick passes 1, which is every second
     * update.
     */
    public byte tick = 0;
    /**
     * Index into the animation tables. frameRects stores four values per index and the offset
     * tables store two, hence the * 4 and * 2 lookups.
     */
    private byte frameIndex;
    /**
     * Counts updates between decisions such as turning, firing or steering; each type resets it at
     * its own threshold.
     */
    public byte timer;
    /**
     * Cooldown between type-16 power grants; it counts from 1 up past 10, then returns to 0, which
     * re-arms the grant.
     */
    public byte flashTimer = 0;
    public byte speed;
    public byte speedY;
    public byte animRow;
    /**
     * Counts firing cycles for the soldiers, the shot schedule for type 16 and the state
     * reselection delay for type 18.
     */
    public byte counter = 0;
    /**
     * Sequence number used to choose which dying soldiers (even id) and caterpillars (id divisible
     * by 4) show the extra explosion.
     */
    public int id = 0;
    /**
     * Boss health from 0 to 100, read by type 16 for the colour change, the heal grants and the
     * bar height in paint.
     */
    public byte bossHealth = 100; //boss health
    /**
     * Multi-use step counter: explosion stages while dying, the gun frame of type 16, the laser
     * cycle of type 19 and the arm swing of type 18.
     */
    public byte phase = 0; //explosion stage
    /**
     * Counts dying updates for most types; paint skips drawing on odd values and behave sets dead
     * once it passes 20.
     */
    public byte dyingTicks;
    /**
     * Sprite sheets shared by all enemies, filled by loadImages and indexed by imageIndex.
     */
    public static Image[] images;
    /**
     * Absolute x and y gaps to the target, last computed by steerTowards.
     */
    public int dx,dy;
    /**
     * Map cell and tile character written back into game.tiles when the enemy is retired off
     * screen, so a tile tied to the enemy reappears there.
     */
    public int tileCol, tileRow;
    public char tileChar;

    /**
     * The int arguments for direction, range, type, image index and animRow are narrowed to byte,
     * so values outside -128..127 wrap; for example 200 becomes -56.
     */
    public Enemy(int _posX, int _posY, int _width, int _height, int _direction, int _range, int _enemyType, int _imageIndex, int _animRow, GameCanvas canvas, int col, int row, char character)
    {
        game = canvas;
        posX = _posX;
        posY = _posY;
        width = _width;
        height = _height;
        direction = (byte)_direction;
        enemyType = (byte)_enemyType;
        imageIndex = (byte)_imageIndex;
        animRow = (byte)_animRow;
        range = (byte)_range;
        tileCol = col;
        tileRow = row;
        tileChar = character;//if Enemy is alive so will Item
        
        shift = 0;
        // The type-16 boss keeps its construction position in offsetX and offsetY and starts with
        // speed 1, which its update adds to offsetX.
        if(enemyType == 16)
        {
            offsetX = _posX;
            offsetY = _posY;
            speed = 1;
        }
        // From mission 3 on, enemies take increasing ids from the static GameCanvas.enemyCount in
        // construction order; in earlier missions id stays 0.
        if(GameCanvas.mission >= 3)id = GameCanvas.enemyCount++;//ids only from mission 3 on
    }
    
    /**
     * Loads the sprite sheets for the current GameCanvas.mission into fixed slots. A slot not
     * needed by that mission stays null, so an enemy that indexes it draws nothing.
     */
    public static void loadImages()
    {
        try
        {
            // Slot roles follow behave: 0 is walking or standing, 1 is dying, 2 is straight fire
            // and 5 is the downward shot of type 14; type 15 reads slot 8 and type 18 reads slot
            // 10.
            images = new Image[14];
            // If any createImage call throws, for example on a missing resource, the empty catch
            // skips the rest of the list and leaves those later slots null.
            images[0] = Image.createImage("/e_StandRun.png");
            images[1] = Image.createImage("/e_die.png");
            images[2] = Image.createImage("/e_straightFire.png");
            images[5] = Image.createImage("/e_shootdown.png");
            // Slots 3, 4 and 7 to 11 are loaded from mission 4, slot 6 in missions 3 and 5, slot 9
            // only in mission 4, and slot 13 only in mission 5.
            if(GameCanvas.mission >= 4)//mission 4 and 5 
            {
                images[3] = Image.createImage("/e_airplane.png");
                images[4] = Image.createImage("/e_artillary.png");
            }
            if(GameCanvas.mission == 3 || GameCanvas.mission == 5)//mission 3 and 5
               images[6] = Image.createImage("/e_big_chopper.png");
            
            if(GameCanvas.mission >= 4)//mission 4 and 5
            {
                images[7] = Image.createImage("/e_domenosale.png");
                images[8] = Image.createImage("/e_Dome.png");
                if(GameCanvas.mission == 4)//mission 4
                   images[9] = Image.createImage("/e_radarSystem.png");
                images[10] = Image.createImage("/e_tanknosal.png");
                images[11] = Image.createImage("/e_tankbody.png");
            }
            if(GameCanvas.mission == 5) //mission 5
                images[13] = Image.createImage("/boss-head.png");
        }catch(Exception e){}
    }
    
    /**
     * Advances one enemy by one update according to enemyType, drawing directly for the tile-built
     * types, then sets transform and frameIndex for paint. It also handles dying, the off-screen
     * rules and retirement.
     */
    private void behave(Graphics graphics)
    {
      // Any exception inside the type switch is swallowed, which also skips that update's
      // transform, frameIndex and dyingTicks steps; the off-screen handling after the catch still
      // runs.
      try
      {
        switch(enemyType)
        {
            case 0: //normal enemy
                // speed is reset to 6 on every update, so a value written elsewhere lasts only
                // until the next call.
                speed = 6;
                if(dying)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    // Frame advances on every second update; starting from frame 0 it reaches 8 on
                    // the sixteenth dying update, and that sets dead.
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    //special blowup effect
                    if((GameCanvas.mission == 3 || GameCanvas.mission == 4) && id % 2 == 0) //by id
                    {
                        // game.regions holds six ints per effect entry, and the first four are the
                        // source rectangle; entry 4 therefore reads indices 24 to 27.
                        game.offset = 4;
                        GameCanvas.drawPart(graphics, posX, posY + offsetY, GameCanvas.effectSheet,//blowup sequence
                                 game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)]);
                        speedY = 2;
                        // The explosion rises 2 pixels per dying update because offsetY is added
                        // to the draw y.
                        offsetY-=speedY;
                        // phase guards the reward so it is granted once per death; for example,
                        // power 70 becomes 120 and is then clamped to 100.
                        if(phase == 0)
                        {   
                          phase = 1;
                          game.power += 50;
                          if(game.power > 100)game.power = 100;
                        }
                    }
                    break;
                }
                //behaviour loop
                dist = game.player.posX - posX;
                // Retires a soldier that has fallen too far behind the player; with screenWidth
                // 240 and width 24, that is more than 216 pixels to the left of the player.
                if(dist > GameCanvas.screenWidth - width)//if enemy is left behind then die
                    dead = true;
                
                switch(state)
                {
                    case 0:
                        imageIndex = 0;
                        animRow = 1;
                        // The walk cycle uses frames 0 to 5, one per update, with no tick divider.
                        if(frame < 5) frame++;
                        else frame = 0;
                        //firing
                        if(timer > 15)
                        {
                            // Every seventeenth update (timer climbs to 16), a new facing comes
                            // from GameCanvas.random(0,1); any value above 0 walks right.
                            direction = (byte)GameCanvas.random(0,1);
                            timer = 0;
                        }
                        else
                        {
                            // A fresh random value is drawn on each update, so firing starts only
                            // when it matches the current timer; if none match before timer passes
                            // 15, the cycle ends without a shot.
                            if(timer == GameCanvas.random(5,8))
                            {
                                state = 1;//firing
                                imageIndex = 2;
                                animRow = 3;
                                frame = 0;
                            }
                            timer++;
                        }
                        
                        // The soldier keeps walking in state 0, 6 pixels per update.
                        if(direction > 0)posX += speed;
                        else posX -= speed;
                        break;
    
                    case 1:
                        imageIndex = 2;
                        animRow = 3;
                        if(frame < 5)
                        {
                            // The shot leaves on frame 1, from in front of the side faced, at 15
                            // pixels per update in that direction.
                            if(frame == 1)//fire bullet
                                game.addSprite(new Sprite(posX + (direction > 0 ? width + 5: -width),
                                        posY + 10, 3, 3, (direction > 0 ? 15:-15),
                                        0, false, 1, 0, 0, game));
                            frame++;
                        }
                        else
                        {
                            frame = 0;
                            counter++;
                        }
                        // The limit is redrawn on each update, so the number of 6-update firing
                        // cycles before returning to state 0 varies.
                        if(counter > GameCanvas.random(0,2))
                        {
                            state = 0;
                            imageIndex = 0;
                            animRow = 1;
                            frame = 0;
                            counter = 0;
                        }
                        break;
                }
                break;
            case 1: //standing enemy facing the player
                // The gap is measured centre to centre, so dist > 0 means the player is left of
                // the enemy and the enemy faces -1.
                dist = (posX + (width>>1)) - ((game.player.posX + (game.player.width>>1)));
                distY = posY - game.player.posY;
                direction = (byte)((dist>0)? -1 : 1);
                
                    if(dying)
                    {
                        imageIndex = 1;
                        animRow = 2;//death animation over 16 frames
                        tick++;
                        if(tick > 1){frame++; tick = 0;}
                        if(frame > 7)
                        {
                            frame = 0;
                            dead = true;
                        }
                        break;
                    }//behaviour loop
                switch(state)
                {
                    case 0:
                        imageIndex = 0;
                        animRow = 0;
                        // The idle cycle uses frames 0 to 2, advancing on every second update.
                        tick++;
                        if(tick > 1){frame++; tick = 0;}
                        if(frame > 2) frame = 0;
                        
                        // The same fire timing as type 0, but the soldier never moves, and its
                        // facing is already set from the player's side.
                        if(timer > 15) 
                            timer = 0;
                        else
                        {
                            if(timer == GameCanvas.random(5,8)){
                                state = 1;//firing
                                imageIndex = 2;
                                animRow = 3;
                                frame = 0;
                             }
                            timer++;
                        }
                        break;
                    case 1:
                        imageIndex = 2;
                        animRow = 3;
                        if(frame < 5)
                        {
                            if(frame == 1)//fire bullet
                                game.addSprite(new Sprite(posX + (direction > 0 ? width + 5: -width),
                                        posY + 10, 3, 3, (direction>0 ? 15:-15),
                                        0, false, 1, 0, 0, game));
                            frame++;
                        }
                        else
                        {
                            frame = 0;
                            counter++;
                        }
                        if(counter > GameCanvas.random(0,2))
                        {
                            state = 0;
                            imageIndex = 0;
                            animRow = 0;
                            frame = 0;
                            counter = 0;
                        }
                        break;
                }
                
                break;
            case 2: //walking enemy
                // The walker uses the same left-behind test and random turning as type 0, but it
                // never fires.
                speed = 6;
                if(dying)
                {
                   imageIndex = 1;
                   animRow = 2;//death animation over 16 frames
                   tick++;
                   if(tick > 1){frame++; tick = 0;}
                   if(frame > 7)
                   {
                       frame = 0;
                       dead = true;
                   }
                   //special blowup effect
                   if((GameCanvas.mission == 3 || GameCanvas.mission == 4) && id % 2 == 0) //by id
                   {
                       game.offset = 4;
                       GameCanvas.drawPart(graphics, posX, posY + offsetY, GameCanvas.effectSheet,//blowup sequence
                                game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)]);
                       offsetY-=speedY;
                       if(phase == 0)
                       {
                         phase = 1;
                         game.power += 50;
                         if(game.power > 100)game.power = 100;
                       }
                   }
                  break;
                }
                //behaviour loop
                //walking here
                speedY = 2;
                if(frame < 5)frame++;
                else frame = 0;
                
                dist = game.player.posX - posX;
                if(dist > GameCanvas.screenWidth - width)
                    dead = true;
                
                // A new random facing is picked every seventeenth update: timer counts from 0 to
                // 16, then resets.
                if(timer > 15)
                {
                   direction = (byte)GameCanvas.random(0,1);
                   timer = 0;
                }
                else
                   timer++;

                if(direction > 0)posX += speed;
                else posX -= speed;
                break;
            case 3: //turret
                speed = 2;
                // A dying turret draws a different tile and does nothing else here; it is not
                // excluded from the dyingTicks count below, so it becomes dead after 21 dying
                // updates.
                if(dying)//die immediately
                {
                    graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[124], game.tileRects[(124+1)], game.tileRects[(124+2)], game.tileRects[(124+3)], 0, posX, posY, 0);
                    break;
                }
                // tileRects stores four ints per tile (x, y, width, height of the source region),
                // so each drawRegion reads base to base + 3; with transform 0 and anchor 0 the
                // tile is drawn unmirrored at its top-left corner.
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[84], game.tileRects[(84+1)], game.tileRects[(84+2)], game.tileRects[(84+3)], 0, posX, posY, 0);
                //rotate beam
                graphics.setColor(255,0,0);
                graphics.drawLine(posX + 12,posY+24,posX + sweepAngle,posY+72);
                graphics.drawLine(posX + 12 + 1, posY +24, posX + sweepAngle + 1, posY + 72);

                // Both ifs run in the same update, so the step that reaches 48 is undone at once.
                // The drawn sweep therefore goes 0, 2, ... 46, back down to -24, and up again, 2
                // pixels per update.
                if(!sweepBack)
                {
                   if(sweepAngle < 48)
                       sweepAngle += speed;
                   if(sweepAngle >= 48)
                       sweepBack = true;
                }
                if(sweepBack)
                {
                   sweepAngle -= speed;
                   if(sweepAngle <= -24)
                       sweepBack = false;
                }
                // The hit test is a 2-pixel-wide strip at the beam end; each update it overlaps
                // the player costs 4 health.
                if(GameCanvas.overlaps(posX + sweepAngle,posY + 24,2, height, 
                        game.player.posX,game.player.posY,game.player.width,game.player.height))
                    game.health -= 4;
                break;
            case 4:  //minigun
                // Only missions 2 and 5 have a branch, so in other missions a type-4 enemy draws
                // and does nothing.
                switch(GameCanvas.mission)
                {//different missions, different shootings
                    case 2://mission 2
                        int beamX;
                        // When facing right, the sprite is mirrored and the beam starts 24 pixels
                        // to the right of posX, at its nose.
                        if(direction == 1){
                            transform = 2; //draw flipped
                            beamX = 24;
                        }else{
                            transform = 0;//draw normal
                            beamX = 0;
                        }
                        if(dying)
                        {
                            graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(80)], game.tileRects[(80+1)], game.tileRects[(80+2)], game.tileRects[(80+3)], transform, posX, posY, 0);
                            break;
                        }
                        
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(120)], game.tileRects[(120+1)], game.tileRects[(120+2)], game.tileRects[(120+3)], transform, posX, posY, 0);
                        //Beam from nose
                        graphics.setColor(0,255,0);
                        // The beam shows, and can hit, only while game.blinkTimer is between 13
                        // and 29.
                        if(game.blinkTimer > 12 && game.blinkTimer < 30)
                        {
                           // The beam is animRow tiles long in the facing direction; for example,
                           // animRow 3 gives 72 pixels.
                           graphics.drawLine(posX + (beamX),posY+9,
                                    posX + (beamX) + (24*(animRow*direction)),posY+9);
                           graphics.drawLine(posX + (beamX),posY+10,
                                    posX + (beamX) + (24*(animRow*direction)),posY+10);
                           if(direction == 1)
                           { //direction 1 - i.e. right
                                // The player takes no beam damage in states 8 and 43; a hit costs
                                // 4 health and sets player.hurt.
                                if(game.player.state != 8 && game.player.state != 43)
                                {
                                    if(GameCanvas.overlaps(posX + (beamX),posY+9,(24*animRow),2,
                                        game.player.posX,game.player.posY,game.player.width,game.player.height))
                                    {
                                        game.health -= 4;
                                        game.player.hurt = true;
                                    }
                                }
                           }
                           else //direction -1 and left
                           {
                                if(game.player.state != 8 && game.player.state != 43)
                                {
                                    // Facing left, the hit box starts 24 * animRow pixels left of
                                    // the beam origin and uses a player width 3 pixels narrower.
                                    if(GameCanvas.overlaps(posX + (beamX) - (24*animRow),posY+9,(24*animRow),2,
                                        game.player.posX,game.player.posY,game.player.width - 3,game.player.height))
                                    {
                                        game.health -= 4;
                                        game.player.hurt = true;
                                    }
                                }
                           }
                        }
                        break;
                        
                    case 5: //mission 5 for missile draw, and hit detection
                        // The missile base is drawn 48 pixels left (facing right) or 24 pixels
                        // left of posX, and 12 pixels up.
                        if(direction == 1){
                            transform = 2; //draw flipped
                            offsetX = -48;
                            offsetY = -12;
                        }else{
                            transform = 0;//draw normal
                            offsetX = -24;
                            offsetY = -12;
                        }
                        // A dying mission-5 launcher draws nothing and skips both the missile and
                        // its hit test.
                        if(dying)
                            break;
                        {//draw air booster with missile
                            // Uses the same blinkTimer window as the mission-2 beam: inside it the
                            // extended missile is drawn and can hit, outside it the folded missile
                            // is drawn.
                            if(game.blinkTimer > 12 && game.blinkTimer < 30)
                            {
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(192)], game.tileRects[(192)+1], game.tileRects[(192)+2], game.tileRects[(192)+3], transform,
                                       posX + (direction == 1 ? offsetX : 24), posY + (offsetY), 0);
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(188)], game.tileRects[(188)+1], game.tileRects[(188)+2], game.tileRects[(188)+3], transform,
                                       posX + 24 + offsetX, posY + (offsetY), 0);
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(232)], game.tileRects[(232)+1], game.tileRects[(232)+2], game.tileRects[(232)+3], transform,
                                       posX + (direction == 1 ? offsetX : 24), posY + 24 + (offsetY), 0);
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(228)], game.tileRects[(228)+1], game.tileRects[(228)+2], game.tileRects[(228)+3], transform,
                                       posX + 24 + offsetX, posY + 24 + (offsetY), 0);
                               //last part
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(328)], game.tileRects[(328)+1], game.tileRects[(328)+2], game.tileRects[(328)+3], transform,
                                       posX + (direction == 1 ? 0 : (offsetX)), posY, 0);
                               // Draws one 24-pixel body segment per animRow, extending in the
                               // facing direction; animRow 3 draws segments at i = 0, 24 and 48.
                               for(short i = 0; i < 24*animRow; i+=24){
                                    graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(332)], game.tileRects[(332)+1], game.tileRects[(332)+2], game.tileRects[(332)+3], transform,
                                       posX + (direction == 1 ? 0 : -24) + (i*direction) + (direction == 1 ? 0 : -24), posY, 0);
                               }
                               if(direction == -1){
                                    if(game.player.state != 8 && game.player.state != 43)
                                    {
                                        // A hit costs 4 health and sets the static missileHit
                                        // instead of player.hurt.
                                        if(GameCanvas.overlaps(posX - (24*animRow),posY+9,(24*animRow),2,
                                            game.player.posX,game.player.posY,game.player.width - 3,game.player.height))
                                        {
                                            game.health -= 4;
                                            missileHit = true;
                                        }
                                    }
                               }
                               else//right
                               {
                                    if(game.player.state != 8 && game.player.state != 43)
                                    {
                                        if(GameCanvas.overlaps(posX,posY+9,(24*animRow),4,
                                            game.player.posX,game.player.posY,game.player.width,game.player.height))
                                        {
                                            game.health -= 4;
                                            missileHit = true;
                                        }
                                    }
                               }
                            }else{//draw folded missile at base
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(240)], game.tileRects[(240)+1], game.tileRects[(240)+2], game.tileRects[(240)+3], transform,
                                       posX + (direction == 1 ? offsetX : 24), posY + (offsetY), 0);
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(236)], game.tileRects[(236)+1], game.tileRects[(236)+2], game.tileRects[(236)+3], transform,
                                       posX + 24 + offsetX, posY + (offsetY), 0);              
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(248)], game.tileRects[(248)+1], game.tileRects[(248)+2], game.tileRects[(248)+3], transform,
                                       posX + (direction == 1 ? offsetX : 24), posY + 24 + (offsetY), 0);
                               graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(244)], game.tileRects[(244)+1], game.tileRects[(244)+2], game.tileRects[(244)+3], transform,
                                       posX + 24 + offsetX, posY + 24 + (offsetY), 0);
                            }
                        }
                }
                break;
            case 5: //normal enemy
                // This soldier never fires. While GameCanvas.advancing is set it walks right at 4
                // pixels per update; otherwise it stands and idles.
                if(dying)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    break;
                }
                //behaviour loop
                if(GameCanvas.advancing)
                {
                    animRow = 1;
                    imageIndex = 0;
                    speed = 4;
                    if(frame < 5) frame++;
                    else frame = 0;
                    
                    // Facing is forced to 1 each update, so the enemy always moves right here and
                    // is drawn unmirrored.
                    direction = 1; //only single direction
                
                    if(direction > 0)posX += speed;
                    else posX -= speed;
                    break;
                }
                //normal behaviour
                animRow = 0;
                imageIndex = 0;//standing
                tick++;
                if(tick > 1){frame++; tick = 0;}
                if(frame > 2) frame = 0;
                
                break;
            case 6: //barrels
                // A barrel must stay off screen for 16 consecutive checks before it is retired and
                // sets GameCanvas.refill; timer is not reset while it is visible.
                if(!game.isOnScreen(posX,posY,height,width))//screen_coordinates
                {
                    timer++;
                    if(timer > 15)
                    {
                      GameCanvas.refill = true;
                      dead = true;
                      break;
                    }
                }
                if(GameCanvas.advancing)
                {
                    // Draws effect entry 9 with MIDP transform 5 (rotate 90°), using region values
                    // 4 and 5 as the draw offset.
                    game.offset = 9;
                    graphics.drawRegion(GameCanvas.effectSheet, game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], 
                            game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)], 5, posX + (game.regions[(game.offset*6 + 4)]), 
                            posY + (game.regions[(game.offset*6 + 5)]), 0);
                }
                if(dying)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    // A type-30 Sprite is spawned at the barrel's tile cell on each dying update
                    // until dead is set.
                    game.addSprite(new Sprite(posX, posY, 16, 16,
                            0, 0, false, 30, tileCol, tileRow, game));
                    break;
                }
                //behaviour loop
                if(GameCanvas.advancing)
                {
                    animRow = 1;
                    imageIndex = 0;
                    speed = 4;
                    if(frame < 5) frame++;
                    else frame = 0;
                    
                    direction = 1; //only single direction
                
                    if(direction > 0)posX += speed;
                    else posX -= speed;
                    break;
                }
                //normal behaviour
                animRow = 0;
                imageIndex = 0;//standing
                tick++;
                if(tick > 1){frame++; tick = 0;}
                if(frame > 2) frame = 0;
                
                break;
            case 7: //normal enemy 
                // The death branch runs only while not yet dead; it shows the large explosion
                // (entry 3) and rewards the player once.
                if(dying && !dead)
                {
                   imageIndex = 1;
                   animRow = 2;//death animation over 16 frames
                   tick++;
                   if(tick > 1){frame++; tick = 0;}
                   if(frame > 7)
                   {
                       frame = 0;
                       dead = true;
                   }
                       //special blowup effect
                       game.offset = 3;//large blowup sequence
                    GameCanvas.drawPart(graphics, posX, posY + offsetY, GameCanvas.effectSheet,
                             game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)]);
                    offsetY-=speedY;
                    if(phase == 0)
                    {
                        phase = 1;
                        // Grants 25 health once per death, capped at 100; health 90 becomes 100.
                        game.health += 25;//25% of life given
                        if(game.health > 100)game.health = 100;
                        game.playSfx(2);
                    }
                    break;
                }
                //behaviour loop
                speedY = 2;
                tick++;
                // Facing follows the player's side, the same as type 1.
                dist = (posX + (width>>1)) - (game.player.posX + (game.player.width>>1));
                distY = posY - game.player.posY;
                direction = (byte)((dist>0)? -1 : 1);
                
                if(dying)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    break;
                }
                //behaviour loop
                switch(state)
                {
                    case 0:
                        imageIndex = 0;
                        animRow = 0;
                        tick++;
                        if(tick > 1){frame++; tick = 0;}
                        if(frame > 2) frame = 0;
                        if(timer > 15) timer = 0;
                        else
                        {
                          if(timer == GameCanvas.random(5,8))
                          {
                              state = 1;//firing
                              imageIndex = 2;
                              animRow = 3;
                              frame = 0;
                          }
                          timer++;
                        }
                        break;
                    case 1:
                        imageIndex = 2;
                        animRow = 3;
                        if(frame < 5)
                        {
                            // Frame is incremented before the test, so the shot leaves on the
                            // first firing update, at 10 pixels per update from posY + 11.
                            frame++;
                            if(frame == 1)//fire bullet
                                game.addSprite(new Sprite(posX, posY + 11,
                                    3, 3, (direction>0 ? 10 : -10),
                                    0, false, 1, 0, 0, game));
                        }
                        else
                        {
                            frame = 0;
                            counter++;
                        }
                        if(counter > GameCanvas.random(0,2))
                        {
                            state = 0;
                            imageIndex = 0;
                            animRow = 0;
                            frame = 0;
                            counter = 0;
                        }
                        break;
                }
                break;
    
            case 8:
                // This enemy only idles on frames 0 to 2 and rewards health when it dies, in the
                // same way as type 7.
                if(dying && !dead)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    //special blowup effect
                    game.offset = 3;
                    GameCanvas.drawPart(graphics, posX, posY + offsetY, GameCanvas.effectSheet,
                            game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)]);
                    offsetY-=speedY;
                    if(phase == 0)
                    {
                        phase = 1;
                        game.health += 25;//25% of life given
                        if(game.health > 100)game.health = 100;
                        game.playSfx(2);
                    }
                    break;
                }
                //behaviour loop
                speedY = 2;
                //walking here
                tick++;
                if(tick > 1){frame++; tick = 0;}
                if(frame > 2) frame = 0;
                break;
            case 9: //radar system blocks
                       // The radar rises while the game is not halted and the player is flying,
                       // except when a boss has set shielded and the radar is on screen; it rises
                       // 1 pixel per update if the player is in state 5, otherwise 2.
                       if(!game.halted && game.player.flying && !(shielded && game.isOnScreen(posX,posY + offsetY, height, width)))
                       {
                           if(game.player.state != 5)
                               speedY = 2;
                           else
                               speedY = 1;
                           offsetY -= speedY;
                       }
                       //draw radar
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(204)], game.tileRects[(204+1)], game.tileRects[(204+2)], game.tileRects[(204+3)], 0, posX, posY + offsetY, 0);//fixed frame
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(244)], game.tileRects[(244+1)], game.tileRects[(244+2)], game.tileRects[(244+3)], 0, posX, posY + offsetY + 24, 0);//fixed frame
                       int x;
                       // Fills the crossbar in 24-pixel columns from x = 24 up to screenWidth -
                       // 48; with screenWidth 240 the loop ends with x = 216, where the mirrored
                       // end cap is drawn.
                       for(x = 24; x <= GameCanvas.screenWidth - 48; x+=24)//tile the structure
                       {
                            graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(208)], game.tileRects[(208+1)], game.tileRects[(208+2)], game.tileRects[(208+3)], 0, posX + x, posY + offsetY, 0);
                            graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(248)], game.tileRects[(248+1)], game.tileRects[(248+2)], game.tileRects[(248+3)], 0, posX + x, posY + offsetY + 24, 0);
                       }
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(204)], game.tileRects[(204+1)], game.tileRects[(204+2)], game.tileRects[(204+3)], 2, posX + x, posY + offsetY, 0);
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(244)], game.tileRects[(244+1)], game.tileRects[(244+2)], game.tileRects[(244+3)], 2, posX + x, posY + offsetY + 24, 0);
                       
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(200)], game.tileRects[(200+1)], game.tileRects[(200+2)], game.tileRects[(200+3)], 0, posX + (GameCanvas.screenWidth >> 1) - 24, posY + offsetY + 48, 0);
                       graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(200)], game.tileRects[(200+1)], game.tileRects[(200+2)], game.tileRects[(200+3)], 2, posX + (GameCanvas.screenWidth >> 1), posY + offsetY + 48, 0);

                       // Draws eleven pillar rows (y = 0 to 240) under the centre. After the loop,
                       // any contact with the 2-pixel beam at offsetY + 24, which spans 24 *
                       // game.columns pixels, sets health to 0.
                       for(int y = 0; y <= 240; y+=24)
                       {
                           graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(240)], game.tileRects[(240+1)], game.tileRects[(240+2)], game.tileRects[(240+3)], 0, posX + (GameCanvas.screenWidth >> 1) - 24, posY + offsetY + 72 + y, 0);
                           graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(240)], game.tileRects[(240+1)], game.tileRects[(240+2)], game.tileRects[(240+3)], 2, posX + (GameCanvas.screenWidth >> 1), posY + offsetY + 72 + y, 0);
                       }
                            //Beam from radar - handle collisions
                       if(GameCanvas.overlaps(posX,posY + offsetY + 24, 24*game.columns, 2,
                            game.player.posX,game.player.posY,game.player.width,game.player.height))
                            game.health = 0;
                       break;
                
            case 10: //laser
                // height is forced to 72 on each update whatever was passed to the constructor.
                height = 72; //special dimension
                if(!dying)
                {
                    frame = 0;

                    // The hit box spans twice the screen width and 48 pixels from posY + 24;
                    // touching it sets health to 0 and also starts the laser's own dying sequence.
                    if(GameCanvas.overlaps(posX, posY + 24, (GameCanvas.screenWidth*2), 48,
                        game.player.posX, game.player.posY, game.player.width,game.player.height))
                    {
                        game.health = 0;
                        dying = true;
                    }
                }else{
                    // Frame advances on every third dying update (tick goes 0, 1, 2, then resets);
                    // frame 4 sets dead.
                    if(tick > 1)
                    {
                        frame++;
                        tick = 0;
                    }else
                        tick++;
                    if(frame > 3)
                        dead = true;
                }
                // laserImage is split into four equal horizontal strips, and strip frame is drawn
                // twice side by side; with a 64-pixel-tall image, frame 2 reads from y = 32. Frame
                // 3 is not drawn.
                if(!dead && frame < 3)
                {
                    graphics.drawRegion(GameCanvas.laserImage, //sprite,x,y,w,h,transform,x,y,anchor
                         0, GameCanvas.laserImage.getHeight() / 4 * frame, 
                         GameCanvas.laserImage.getWidth(), GameCanvas.laserImage.getHeight() / 4, 0,
                         posX, posY, 0);
                    graphics.drawRegion(GameCanvas.laserImage,
                         0, GameCanvas.laserImage.getHeight() / 4 * frame, 
                         GameCanvas.laserImage.getWidth(), GameCanvas.laserImage.getHeight() / 4, 0,
                         posX + GameCanvas.laserImage.getWidth(), posY, 0);
                }
                break;
            case 11: //beam sword
                // The fixed column at posX + 24 is drawn on each update; the column at posX
                // switches between two tile patterns below.
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(132)], game.tileRects[(132+1)], game.tileRects[(132+2)], game.tileRects[(132+3)], 0, posX + 24, posY, 0);
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(140)], game.tileRects[(140+1)], game.tileRects[(140+2)], game.tileRects[(140+3)], 2, posX + 24, posY + 24, 0);
                
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(136)], game.tileRects[(136+1)], game.tileRects[(136+2)], game.tileRects[(136+3)], 2, posX+24, posY + 48, 0);
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(140)], game.tileRects[(140+1)], game.tileRects[(140+2)], game.tileRects[(140+3)], 2, posX + 24, posY + 72, 0); 
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(136)], game.tileRects[(136+1)], game.tileRects[(136+2)], game.tileRects[(136+3)], 2, posX+24, posY + 96, 0);
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(140)], game.tileRects[(140+1)], game.tileRects[(140+2)], game.tileRects[(140+3)], 2, posX + 24, posY + 120, 0);               
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(136)], game.tileRects[(136+1)], game.tileRects[(136+2)], game.tileRects[(136+3)], 2, posX+24, posY + 144, 0);
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(140)], game.tileRects[(140+1)], game.tileRects[(140+2)], game.tileRects[(140+3)], 2, posX + 24, posY + 168, 0);               
                // frame toggles between 0 and 1 every second update, choosing which pattern is
                // drawn.
                tick ++;
                if(tick > 1){tick = 0; frame ++;}
                if(frame > 1)frame = 0;
                
                switch(frame)
                {
                    case 0: 
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(124)], game.tileRects[(124+1)], game.tileRects[(124+2)], game.tileRects[(124+3)], 0, posX, posY, 0); //head
                        //wings
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 24, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 48, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 72, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 96, 0); 
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 120, 0);               
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 144, 0);
                        //feet
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(116)], game.tileRects[(116+1)], game.tileRects[(116+2)], game.tileRects[(116+3)], 2, posX, posY + 168, 0);              
                        break;
                    case 1: 
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(128)], game.tileRects[(128+1)], game.tileRects[(128+2)], game.tileRects[(128+3)], 0, posX, posY, 0); //head
                        //wings
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 24, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 48, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 72, 0);
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 96, 0); 
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 0, posX, posY + 120, 0);               
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(108)], game.tileRects[(108+1)], game.tileRects[(108+2)], game.tileRects[(108+3)], 0, posX, posY + 144, 0);
                        //feet
                        graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(112)], game.tileRects[(112+1)], game.tileRects[(112+2)], game.tileRects[(112+3)], 2, posX, posY + 168, 0);              
                        break;
                }
                break;
            case 12: //caterpillar - steers around and fires
                // The wreck keeps drifting with its last speeds. Its frame advances on every third
                // update and stops at 6.
                if(dying)
                {
                    posX += speed;
                    posY += speedY;
                    if(tick > 1)
                    {
                        frame++;
                        tick = 0;
                    }
                    else tick++;
                    if(frame > 6)
                    {
                        frame = 6;//freeze
                    }
                    // Only caterpillars with id divisible by 4 show the explosion, which is drawn
                    // at the position stored in offsetX and offsetY while alive, and they reward
                    // 50 power once.
                    if(id % 4 == 0)//display explosion
                    {
                        game.offset = 4;
                        GameCanvas.drawPart(graphics, offsetX, offsetY, GameCanvas.effectSheet,
                                 game.regions[(game.offset*6 + 0)], game.regions[(game.offset*6 + 1)], game.regions[(game.offset*6 + 2)], game.regions[(game.offset*6 + 3)]);
                        if(phase == 0)
                        {   
                          phase = 1;
                          game.power += 50;
                          if(game.power > 100)game.power = 100;
                        }
                    }
                    break;
                }
                // Records the live position so the dying explosion appears where the caterpillar
                // was last alive.
                offsetX = posX; //position where the explosion is drawn
                offsetY = posY;
                // speed is reset to -4 on each update before the steer, so a steered horizontal
                // speed lasts one update, while speedY keeps its steered value until the next
                // steer 17 updates later.
                speed = -4;
                if(tick > 15)
                {
                    // Steers with scale 3 towards the target GameCanvas.random(-screenHeight,
                    // posX), GameCanvas.random(0, screenHeight).
                    steerTowards(posX, posY, GameCanvas.random(-GameCanvas.screenHeight,posX) , GameCanvas.random(0,GameCanvas.screenHeight), 3);
                    
                    tick = 0;
                }else tick++;
                
                posX += speed;
                posY += speedY;
                
                //fire
                if(timer > 8)
                {
                    // A firing cycle starts every tenth update; it spawns one type-41 shot
                    // leftward at frame 1 and ends after frame 3.
                    state = 1;//firing
                    timer = 0;
                }
                else timer++;

                switch(state)
                {
                    case 0:
                        frame = 0;
                        break;
                    case 1:
                        frame++;
                        if(frame == 1)
                            game.addSprite(new Sprite(posX, posY + 36,
                                3, 3, -10,
                                0, false, 41, 0, 0, game));
                        if(frame > 2){state = 0; frame = 0; timer = 0; 
                        }
                        break;
                }
                break;
            case 13: //rotating gun turret
            {
                // Here dist > 0 gives direction 1, the opposite sign from the soldiers, because
                // the bullet formulas below multiply by direction.
                dist = posX + (width>>1) - (game.player.posX + (game.player.width>>1));
                distY = posY - game.player.posY;
                direction = (byte)((dist > 0)? 1 : -1);
                
                // Fires one bullet every tenth update: timer counts from 0 to 9, and on the next
                // update state becomes 1 and timer resets.
                if(timer > 8)
                {
                    state = 1;//firing
                    timer = 0;
                }
                else
                {
                    timer++;
                    state = 0;//rotation
                }
                
                short ang = 0; //angle between x-axis and turret vector
                // Maps the angle to the player onto four muzzle frames. The exact values 45, 80,
                // 100 and 145 match no range, so frame keeps its previous value.
                ang = (short)GameCanvas.angle(dist,distY);
                
                if((ang > 0 && ang < 45) || (ang > 145 && ang < 180))
                    frame = 2;
                if((ang > 45 && ang < 80) || (ang > 100 && ang < 145)) 
                    frame = 4;
                if(ang <= 0 || ang >= 180)
                    frame = 0;
                if((ang > 80 && ang < 100))
                    frame = 6;
                
                if(state == 1)
                {//rotate muzzle
                    switch(frame)
                    {
                        case 0: //same as fire forward
                            // The velocity is 24 times GameCanvas.cos and sin of the muzzle angle,
                            // shifted right by 9 bits (divided by 512, rounding down); x is signed
                            // by direction and y is negated.
                            game.addSprite(new Sprite(posX + (direction > 0 ? -23 : 6),posY+5, 3, 3, 
                                (24 * GameCanvas.cos(180) >> 9)*direction, -(24 * GameCanvas.sin(180) >> 9), false, 1, 0, 0, game));
                            break;
                        case 2:
                            game.addSprite(new Sprite(posX + (direction > 0 ? 34 : 6),posY + 31, 3, 3, 
                                (24 * GameCanvas.cos(145) >> 9)*direction, -(24 * GameCanvas.sin(145) >> 9), false, 1, 0, 0, game));
                            break;
                        case 4:
                            game.addSprite(new Sprite(posX + (direction > 0 ? 22 : 18),posY + 34, 3, 3, 
                                (24 * GameCanvas.cos(120) >> 9)*direction, -(24 * GameCanvas.sin(120) >> 9), false, 1, 0, 0, game));
                            break;
                        case 6:
                            game.addSprite(new Sprite(posX + (direction > 0 ? 22 : 18),posY + 34, 3, 3, 
                                (24 * GameCanvas.cos(90) >> 9)*direction, -(24 * GameCanvas.sin(90) >> 9), false, 1, 0, 0, game));
                            break;
                    }
                }

                break;
            }
                
            case 14: //normal enemy armed with missile launcher
                // Facing follows the player's side. The missile pose uses imageIndex 5 and animRow
                // 6.
                dist = (posX + (width>>1)) - (game.player.posX + (game.player.width>>1));
                distY = posY - game.player.posY;
                direction = (byte)((dist>0)? -1 : 1);
                
                if(dying)
                {
                    imageIndex = 1;
                    animRow = 2;//death animation over 16 frames
                    tick++;
                    if(tick > 1){frame++; tick = 0;}
                    if(frame > 7)
                    {
                        frame = 0;
                        dead = true;
                    }
                    break;
                }
                //behaviour loop
                switch(state)
                {
                    case 0:
                        imageIndex = 0;
                        animRow = 0;
                        tick++;
                        if(tick > 1){frame++; tick = 0;}
                        if(frame > 2) frame = 0;
                        if(timer > 15) timer = 0;
                        else
                        {
                          if(timer == GameCanvas.random(5,8))
                          {
                              state = 1;//firing
                              imageIndex = 5;
                              animRow = 6;
                              frame = 0;
                          }
                          timer++;
                        }
                        break;
                    case 1:
                        imageIndex = 5;
                        animRow = 6;
                        // Frame is incremented before the test, so the missile leaves on the first
                        // firing update, moving 15 * direction across and 10 down; the pose ends
                        // after frame 5.
                        frame++;
                        if(frame == 1)//fire missile
                            game.addSprite(new Sprite(posX + (direction > 0 ? 40 : -26),
                                    posY + 24, 3, 3, 15 * direction,
                                    10, false, 1, 0, 0, game));
                        if(frame > 4)
                        {
                            animRow = 0;
                            imageIndex = 0;
                            frame = 0;
                            state = 0;
                        }
                        break;
                }
                break;
                
                case 15://Dome Missile Bay
                    // While dying, the bunker remains are drawn from images[8] using frameRects
                    // 220 to 223 and offset pair 110 and 111.
                    if(dying)
                    {	//Dome bunker remains
                            graphics.drawRegion(images[8], GameCanvas.frameRects[(220)], GameCanvas.frameRects[(220+1)], GameCanvas.frameRects[(220+2)], GameCanvas.frameRects[(220+3)], transform, 
                                    posX + (direction == 1 ? GameCanvas.rightOffsets[110] : GameCanvas.leftOffsets[110]), posY + (direction == 1 ? GameCanvas.rightOffsets[111] : GameCanvas.leftOffsets[111]), 0);

                        //explosion sequence
                        if(phase == 0)
                        {
                                game.addSprite(new Sprite(posX + 24, posY + 48, 16, 16,
                                        0, 0, false, 26, 0, 0, game));
                         // Update 1 spawns the type-26 explosion and then moves phase to 2;
                         // updates 2 and 3 move it to 3 and 4, so game.tileExplosion is set on
                         // three updates.
                         phase++;
                        }
                        if(phase <= 3)
                        {//tiled explosion
                            game.tileExplosion = true;//create explosion on the main tile effect
                        phase++;
                        }break;
                    }

                   dist = (posX + (width>>1)) - (game.player.posX + (game.player.width>>1));
                   distY = posY - game.player.posY;
                   // As for type 13, dist > 0 gives direction 1.
                   direction = (byte)((dist > 0)? 1 : -1);

                   // A missile leaves every sixteenth update; on the other updates the aim frame
                   // is recomputed and the body nudge is cleared.
                   if(timer > 14)
                   {
                       state = 1;//firing
                       timer = 0;
                   }
                   else
                   {
                       timer++;
                       state = 0;//rotation
                       offsetX = 0;//missile offset
                       offsetY = 0;
                   }
                   if(state != 1)
                   {//missile sprite
                            short ang = 0; //angle between x-axis and turret vector
                            ang = (short)GameCanvas.angle(dist,distY);

                            // The rules run in order, so later ones override earlier ones: angle
                            // 10 first gives frame 4, and the third rule then sets 3.
                            if((ang > 0 && ang < 45) || (ang > 145 && ang < 180))
                                frame = 4;
                            if((ang > 45 && ang < 80) || (ang > 100 && ang < 145)) 
                                frame = 5;
                            if(ang <= 20 || ang >= 180)
                                frame = 3;
                            if((ang > 80 && ang < 100))
                                frame = 6;
                    }
                    if(state == 1)
                    {//other sprite
                           switch(frame)
                           {
                                case 3: //head same as fire forward
                                    // The launch point comes from the offset pair of frameIndex,
                                    // which is the value left by the end of the previous update.
                                    game.addSprite(new Sprite2(posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)] + 24), posY + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 3, 
                                                    (GameCanvas.cos(180) * 24 >> 9) * direction, -(GameCanvas.sin(180) * 24 >> 9), false, 5, 0, 0, game));
                                    // offsetX and offsetY are added to the body position in paint,
                                    // so the firing update shifts the drawn dome by about 2 pixels
                                    // until the next non-firing update clears them.
                                    offsetX = direction > 0 ? 2 : -2;
                                    if(direction > 0) ;
                                        offsetY = 0;
                                    break;
                            case 4: //left hand
                                game.addSprite(new Sprite2(posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] - 13 : GameCanvas.leftOffsets[(frameIndex * 2)]) + 24, posY + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] + 12 : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 3, 
                                                (GameCanvas.cos(180 - 35 ) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 35) * 24 >> 9), false, 5, 0, 0, game));
                                offsetX = direction > 0 ? 2 : -2;
                                if(direction > 0) ;
                                    offsetY = 2;
                                break;
                                case 5: //right hand
                                    game.addSprite(new Sprite2(posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)] + 24), posY + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 3, 
                                                    (GameCanvas.cos(180 - 60 ) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 60) * 24 >> 9), false, 5, 0, 0, game));
                                offsetX = direction > 0 ? 2 : -2;
                                if(direction > 0) ;
                                    offsetY = 2;
                                break;
                                case 6: //straight down
                                     game.addSprite(new Sprite2(posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), posY + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 3, 
                                                    (GameCanvas.cos(180 - 90 ) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 90) * 24 >> 9), false, 5, 0, 0, game));
                                    if(direction > 0) ;
                                        offsetX = 0;
                                    if(direction > 0) ;
                                        offsetY = 2;
                                    break;
                            }
                    }
                    break;
         
                case 16: //big boss
                    // Keeps the shared flag set while the boss updates, which holds an on-screen
                    // radar in place.
                    shielded = true;
                    // Below 30 health the boss is drawn from animRow 9.
                    if(bossHealth < 30)//health below 30%
                        animRow = 9; //color tweak
                    
                    // In mission 5, game.bossStage becomes 4 once the player is at or left of the
                    // boss centre.
                    if(GameCanvas.mission == 5 && game.player.posX <= posX + offsetX + (width>>1))
                        game.bossStage = 4;
                    if(dying)
                    {
                        // In mission 5, each dying update adds to game.killCount, requests the
                        // tile explosion and sets bossStage 1; the frame keeps toggling between 0
                        // and 1.
                        if(GameCanvas.mission == 5)
                        {
                            game.killCount++;
                            game.tileExplosion = true;

                            game.bossStage = 1;
                        }
                     if(tick > 1){frame++; tick = 0;}
                     else tick++;
                     if(frame > 1)frame = 0;
                     break;
                    }
                    // Draws the left quarter of bossImage at the bottom-left of the screen.
                    graphics.drawRegion(GameCanvas.bossImage, 0, 0, (GameCanvas.bossImage.getWidth() >> 2), 
                    GameCanvas.bossImage.getHeight(), 0, 0, GameCanvas.screenHeight - GameCanvas.bossImage.getHeight(), 0);

                    // Clamps the player so their top edge never goes above the boss's lower edge.
                    if(game.player.posY < posY + height)
                        game.player.posY = posY + height; //player does not go under

                     //gun firing
                    if(counter > 40) counter = 0;
                    else counter++;

                    // counter runs from 0 to 41 and then wraps, a 42-update cycle; the vertical
                    // shot leaves at 20, with its rectangle taken from region values 142 to 147.
                    if(counter == 20)//vertical shoot
                        game.addSprite(new Sprite2(posX + offsetX + game.regions[142], posY + game.regions[143], game.regions[146], game.regions[147],
                            0, 0, false, 3, 0, 0, game));

                    // The leg turrets fire in pairs at counts 10, 20 and 40; each shot moves 10
                    // pixels per update downward, and its start point and size come from
                    // game.regions.
                    switch(counter)
                    {
                        case 10://leg turrets
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[172], posY + game.regions[173], game.regions[170], game.regions[171],
                                0, 10, false, 5, 0, 0, game));
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[178], posY + game.regions[179], game.regions[176], game.regions[177],
                                0, 10, false, 5, 0, 0, game));
                            break;
                        case 20:
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[166], posY + game.regions[167], game.regions[164], game.regions[165],
                                0, 10, false, 5, 0, 0, game));
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[184], posY + game.regions[185], game.regions[182], game.regions[183],
                                0, 10, false, 5, 0, 0, game));
                            break;
                        case 40:
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[160], posY + game.regions[161], game.regions[158], game.regions[159],
                                0, 10, false, 5, 0, 0, game));
                            game.addSprite(new Sprite2(posX + offsetX + game.regions[190], posY + game.regions[191], game.regions[188], game.regions[189],
                                0, 10, false, 5, 0, 0, game));
                            break;
                    }
                    //healthpack
                    if(bossHealth % 20 == 0 && flashTimer == 0)
                    {
                            // While bossHealth stays a multiple of 20 (including the starting
                            // 100), this grants 40 power once every 11 updates: flashTimer counts
                            // from 1 to 11, drops to 0, and the next update grants again.
                            game.power += 40;
                            flashTimer = 1;
                            if(game.power > 100)
                                game.power = 100;
                    }else{
                       flashTimer++; 
                       if(flashTimer > 10)
                           flashTimer = 0;
                    }
                    // Every second update, frame toggles between 0 and 1 and phase steps through 0
                    // to 3; paint uses phase to pick gun effect entries 19 to 22.
                    tick++;
                    if(tick > 1)
                    {
                        frame++; 
                        phase++;
                        tick = 0;
                    }

                    if(frame > 1)frame = 0;
                    if(phase > 3)phase = 0;

                    // Every seventh update, steers the boss centre towards the player with scale
                    // 1. Only speed is applied, to offsetX, so the boss moves horizontally only.
                    if(timer > 5)
                    {
                        steerTowards(posX + offsetX + (width>>1), posY, game.player.posX,game.player.posY, 1);
                        timer = 0;
                    }else timer++;

                    offsetX += speed;
                    break;
         
              case 17: //big boss - sword form
                 // The sword form always faces right; it loops frames 0 to 7, and its death uses
                 // frame 8 with the same three-step explosion as type 15.
                 direction = 1;
                 if(dying)
                 {
                       frame = 8;
                    if(phase == 0)
                    {
                            game.addSprite(new Sprite(posX + 24, posY + 48, 16, 16,
                                        0, 0, false, 26, 0, 0, game));
                            phase++;
                    }
                    if(phase <= 3)
                    {//tiled explosion
                        game.tileExplosion = true;//create explosion on the main tile effect
                    phase++;
                    }
                    break;
                 }

                 frame++;
                 if(frame > 7)frame = 0;

                 break;         
         case 18: //big heavy boss
                if(dying)
                {
                    // Frame 2 selects the exploded head, drawn at 70 + 2 with its height minus 12
                    // as the y offset.
                    frame = 2;//head explosion
                    
                    if(phase == 0)
                    {
                        game.addSprite(new Sprite(posX + offsetX + (width>>1), posY - (height>>3), 16, 16,
                                        0, 0, false, 26, 0, 0, game));
                         phase++;
                    }
                    if(phase <= 3)
                    {//tiled explosion
                        game.tileExplosion = true;//create explosion on the main tile effect
                    phase++;
                    }
                    
                    frameIndex = (byte)((70) + frame);
                    graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)], GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                                        GameCanvas.frameRects[(frameIndex * 4)+3], 0, offsetX + posX, posY + (GameCanvas.frameRects[(frameIndex * 4)+3]) - 12, 0);
                    break;
                }
                
                // Touching the player sets player.state to 5, which also stops this boss's pacing
                // (speed 0) and slows a rising radar.
                if(game.player.state != 5 && GameCanvas.overlaps(game.player.posX,game.player.posY,game.player.width,game.player.height,
                                     posX + offsetX,posY,width,height))
                    game.player.state = 5;
                
                // Two updates in three show the eyes (frame 0); the third shows frame 3, or frame
                // 1 once health is below range - 5.
                if(tick > 1)
                {
                    if(health < range - 5)
                        frame = 1;
                    else frame = 3;
                    tick = 0;
                }else 
                {
                    tick++;
                    frame = 0;//eyes
                }
                // When counter passes 20 outside the arm swing, state becomes 0 or 1 at random.
                // State 0 then lasts one update, because the next update forces state 2, so one
                // aimed volley is fired per pick.
                if(counter > 20 && state != 1 ){
                    state = (byte)GameCanvas.random(0,1);
                    counter = 0;
                }//go to random stage from periodical fire stage
                else 
                {   
                    counter++;
                    if(state != 1) //missile firing
                        state = 2; //a default for move then fire down
                    shift = 0;//move back to center
                }
                switch(state)
                {
                    case 0: //aim and fire
                        
                        // Aims the arm like the type-13 turret, with direction 1 when the player
                        // is to the left; arm poses 4 to 7 replace muzzle frames 0 to 6.
                        dist = (posX + (width>>1)) - (game.player.posX + (game.player.width>>1));
                        distY = posY - game.player.posY;
                        direction = (byte)((dist > 0)? 1 : -1);
                        
                        short ang = (short)GameCanvas.angle(dist,distY);
                        if((ang > 20 && ang < 45) || (ang > 145 && ang < 160))
                            armFrame = 5;
                        if((ang > 45 && ang < 80) || (ang > 100 && ang < 145)) 
                            armFrame = 6;
                        if(ang <= 20 || ang >= 160)
                            armFrame = 4;
                        if((ang > 80 && ang < 100))
                            armFrame = 7;

                        // Nudges the arm and body 2 pixels towards the aim side for this update;
                        // the next non-swing update resets it to 0.
                        shift = (direction > 0 ? 2 : -2);//+2 right, -2 left;
                            switch(armFrame)
                            {
                                case 4: //same as fire forward
                                    // Shots start at the arm offset of frameIndex from the
                                    // previous update; facing left they start 8 pixels above posY.
                                    game.addSprite(new Sprite2(offsetX + posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)] + 24), posY + (direction < 0 ? -8 : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 8, 
                                                    (GameCanvas.cos(180) * 24 >> 9) * direction, -(GameCanvas.sin(180) * 24 >> 9), false, 5, 0, 0, game));
                                    break;
                                case 5: //left hand
                                    game.addSprite(new Sprite2(offsetX + posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]) + 24, posY + (direction < 0 ? -8 : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 8, 
                                                    (GameCanvas.cos(180 - 35) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 35) * 24 >> 9), false, 5, 0, 0, game));
                                    break;
                                case 6://right hand
                                    game.addSprite(new Sprite2(offsetX + posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)] + 24), posY + (direction < 0 ? -8 : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 8, 
                                                    (GameCanvas.cos(180 - 60) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 60) * 24 >> 9), false, 5, 0, 0, game));
                                    break;
                                case 7: //middle shoot
                                    game.addSprite(new Sprite2(offsetX + posX + (direction > 0 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), posY + (direction < 0 ? -8 : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 3, 8, 
                                                    (GameCanvas.cos(180 - 90) * 24 >> 9) * direction, -(GameCanvas.sin(180 - 90) * 24 >> 9), false, 5, 0, 0, game));
                                    break;
                            }
                        break;
                    case 1: //arm animation
                        // Starting from rest pose 4, phase 1 to 3 lowers armFrame to 1, then phase
                        // 4 onward raises it back; on phase 6 it reaches 4, and the boss returns
                        // to pacing with phase 0.
                        phase++;
                        if(phase < 4)
                        {
                            armFrame--;
                        }
                        else
                        {
                            armFrame++;
                            if(armFrame == 4) //animation done
                            {
                                state = 2;//move again
                                phase = 0;
                            }
                        }
                        break;
                    case 2: //pace between the limits
                        int maxX,minX;
 		        // With shift 0, offsetX paces between -24 (maxX) and 120 (minX).
 		        maxX = shift - 24;
                        minX = shift + 120;
                        if(game.player.state != 5)
                            speed = 2;
                        else speed = 0;
                        // At each limit the boss waits 7 updates (timer counts to 6) before
                        // turning.
                        if(!turning)//pace right till minX
                        {
                                if(offsetX >= minX)
                                {
                                     if(timer > 5)
                                     {
                                         turning = true;
                                         timer = 0;
                                     }else timer++;
                                }else offsetX += speed;
                        }else if(turning)
                        {
                            if(offsetX <= maxX)
                            {
                                if(timer > 5)
                                {
                                     turning = false;
                                     timer = 0;
                                }else timer++;
                            }else offsetX -= speed;
                        }
                        break;
                }

                // Draws the arm from images[10] at its offset pair, shifted by shift and offsetX.
                frameIndex = (byte)((74) + armFrame);
                graphics.drawRegion(images[10], GameCanvas.frameRects[(frameIndex * 4)], 
                        GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                        GameCanvas.frameRects[(frameIndex * 4)+3], 0, offsetX + shift + posX + (direction == 1 ? 
                        GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), 
                        posY + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 0);
                
                // Draws the body at frame 70 + frame; the frameIndex computed at the end of behave
                // is not used for this type because paint skips it.
                frameIndex = (byte)((70) + frame);//common draw for all stages
                graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)], GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                                    GameCanvas.frameRects[(frameIndex * 4)+3], 0, offsetX + posX, posY, 0);
         
                break;
                
            case 19: //miniboss - upper laser beam
                if(dying) break;
                 phase++;
                 // The beam cycle has 37 steps (phase 1 to 36, then 0); the beam is on for steps
                 // 13 to 29.
                 if(phase > 36)phase = 0;//periodic laser fire
                 if(phase > 12 && phase < 30)
                 {
                     graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(172)], game.tileRects[(172+1)], game.tileRects[(172+2)], game.tileRects[(172+3)], 0, posX, posY, 0);
                     graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(176)], game.tileRects[(176+1)], game.tileRects[(176+2)], game.tileRects[(176+3)], 0, posX + 24, posY, 0);
                     graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(212)], game.tileRects[(212+1)], game.tileRects[(212+2)], game.tileRects[(212+3)], 0, posX, posY + 24, 0);
                     graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(216)], game.tileRects[(216+1)], game.tileRects[(216+2)], game.tileRects[(216+3)], 0, posX + 24, posY + 24, 0);
                     graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(320)], game.tileRects[(320+1)], game.tileRects[(320+2)], game.tileRects[(320+3)], transform, posX+12, posY + 48, 0);
                // Stacks beam segments below the emitter, one per animRow after the first; the hit
                // strip is 3 pixels wide and 24 * animRow tall, and a hit costs 4 health and sets
                // laserHit.
                for(short y = 24; y < 24 * animRow;)
                {
                    graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(324)], game.tileRects[(324+1)], game.tileRects[(324+2)], game.tileRects[(324+3)], transform, posX+12, posY + 48 + y, 0);
                    y+=24;
                }if(GameCanvas.overlaps(posX+24,posY+48,3,(24*animRow),
                    game.player.posX,game.player.posY,game.player.width,game.player.height))
                    {
                        game.health -= 4;
                        laserHit = true;
                    }
                     break;
                 }
                // Outside the beam window, the closed emitter tiles are drawn without a beam.
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(180)], game.tileRects[(180+1)], game.tileRects[(180+2)], game.tileRects[(180+3)], 0, posX, posY, 0);
                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(184)], game.tileRects[(184+1)], game.tileRects[(184+2)], game.tileRects[(184+3)], 0, posX + 24, posY, 0);

                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(220)], game.tileRects[(220+1)], game.tileRects[(220+2)], game.tileRects[(220+3)], 0, posX, posY + 24, 0);

                graphics.drawRegion(GameCanvas.tileSheet, game.tileRects[(224)], game.tileRects[(224+1)], game.tileRects[(224+2)], game.tileRects[(224+3)], 0, posX + 24, posY + 24, 0);               
                     break;

        }
        // direction 1 draws unmirrored and every other facing uses MIDP transform 2 (mirror).
        if(direction == 1)
        	transform = 0;
        else
        	transform = 2;

        // Frames are numbered per row: animStart[animRow] gives the first frame of the row, and
        // frame is the step within it.
        frameIndex = (byte)(GameCanvas.animStart[animRow] + frame);
        // Types with their own death sequences are excluded; for the others, 21 dying updates set
        // dead even if the death animation has not finished.
        if(dying && !dead && enemyType!=10 && enemyType!=12 && enemyType!=15 && enemyType!=17 && enemyType!=18)
        {
            dyingTicks ++;
            if(dyingTicks > 20)
            {
                dead = true;
            }
        }
      }catch(Exception e){}
        // In mission 3, a dead radar is revived while it is off screen.
        if(dead && (enemyType == 9) && (GameCanvas.mission == 3) && !game.isOnScreen(posX, posY, height, width))
        {//the radar stays alive while out of view
            dead = false;
        }
        // Handles live enemies that are off screen. Types 9, 5, 6, 15, 17 and 18 are left alone
        // here.
        if(!dead && !game.isOnScreen(posX, posY, height, width))
        {
            if(enemyType != 9 && enemyType != 5 && enemyType != 6 && enemyType != 15 && enemyType != 17 && enemyType != 18)
            {
                // Type 13, every enemy in missions 3 and 4, and caterpillars in mission 5 are kept
                // alive off screen.
                if(enemyType == 13 || GameCanvas.mission == 3 || GameCanvas.mission == 4 || (GameCanvas.mission == 5 && (enemyType == 12)))
                {
                    dead = false;
                    return;
                }
                if(enemyType == 10) //laser structure
                    tileChar -= 32;//remove power blocks
                //free Walking Items
                if((enemyType == 1 || enemyType == 0 || enemyType == 2) && (GameCanvas.mission == 2 || GameCanvas.mission == 4))
                {
                    // Both this branch and the one below retire the enemy and write tileChar back
                    // at its map cell.
                    dead = true; //kill Enemy
                    game.tiles[tileRow][tileCol] = tileChar; //draw item
                    return;
                }

                dead = true; //otherwise drop selected item here if available
                game.tiles[tileRow][tileCol] = tileChar;
            }
        }
    }
    
    /**
     * Entry point for one update: runs behave and then draws whatever it chose. Exceptions are
     * caught and printed with the type and frame.
     */
    public final void paint(Graphics graphics)
    {
      try{
        behave( graphics );
        // Types that draw themselves in behave or below are excluded; the rest are drawn from
        // images[imageIndex] at frameIndex, skipping odd dyingTicks so dying enemies flicker every
        // other update.
        if(enemyType != 3 && enemyType != 4 && enemyType != 9 && enemyType != 10
                && enemyType != 11 && enemyType != 15 && enemyType != 16 && enemyType != 18 && enemyType != 19)
            if(dyingTicks % 2 == 0 )//flickering effect while dying
            graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)],
                        GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                        GameCanvas.frameRects[(frameIndex * 4)+3], transform, posX + (direction == 1 ? 
                        GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), 
                        posY + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 0);

        switch(enemyType)
        {
                case 15: //Dome Missile Bay
                if(dying) break;
                 // When health is below half of range (range 40: below 20), the damaged shell from
                 // frame 216 is drawn behind the body; otherwise the body is drawn first with the
                 // intact dome from frame 224 on top. Both use the offsetX and offsetY nudge.
                 if(health < range >> 1)
                {
                       graphics.drawRegion(images[8], GameCanvas.frameRects[(216)], GameCanvas.frameRects[(216+1)], GameCanvas.frameRects[(216+2)], GameCanvas.frameRects[(216+3)], transform,
                        posX + (direction == 1 ? GameCanvas.rightOffsets[108] : GameCanvas.leftOffsets[108]), posY + (direction == 1 ? GameCanvas.rightOffsets[109] : GameCanvas.leftOffsets[109]), 0);
                       graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)], GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                                GameCanvas.frameRects[(frameIndex * 4)+3], transform, offsetX + posX + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), 
                                offsetY + posY + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 0);
                        
                }else //health at least half
                {
                         graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)], GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                                GameCanvas.frameRects[(frameIndex * 4)+3], transform, offsetX + posX + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), 
                                offsetY + posY + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 0);
                        
                    graphics.drawRegion(images[8], GameCanvas.frameRects[(224)], GameCanvas.frameRects[(224+1)], GameCanvas.frameRects[(224+2)], GameCanvas.frameRects[(224+3)], transform,
                                    posX + (direction == 1 ? GameCanvas.rightOffsets[112] : GameCanvas.leftOffsets[112]), posY + (direction == 1 ? GameCanvas.rightOffsets[113] : GameCanvas.leftOffsets[113]), 0);
                        
                }
                break;
                
                case 16:
                    // Draws the boss body shifted by offsetX, then two gun effects 20 pixels
                    // apart, using phase to choose entries 19 to 22 and region values 4 and 5 as
                    // the offset.
                    graphics.drawRegion(images[imageIndex], GameCanvas.frameRects[(frameIndex * 4)], GameCanvas.frameRects[(frameIndex * 4)+1], GameCanvas.frameRects[(frameIndex * 4)+2], 
                                GameCanvas.frameRects[(frameIndex * 4)+3], transform, offsetX + posX + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2)] : GameCanvas.leftOffsets[(frameIndex * 2)]), 
                                posY + (direction == 1 ? GameCanvas.rightOffsets[(frameIndex * 2) + 1] : GameCanvas.leftOffsets[(frameIndex * 2) + 1]), 0);
                        //gun frame
                    GameCanvas.drawPart(graphics, posX + offsetX + (game.regions[((19 + phase) * 6 + 4)]), 
                            posY + (game.regions[((19 + phase) * 6 + 5)]), GameCanvas.effectSheet,
                            game.regions[((19 + phase) * 6 + 0)], game.regions[((19 + phase) * 6 + 1)], 
                            game.regions[((19 + phase) * 6 + 2)], game.regions[((19 + phase) * 6 + 3)]);
                    GameCanvas.drawPart(graphics, posX + offsetX + (game.regions[((19 + phase) * 6 + 4)]) + 20, 
                            posY + (game.regions[((19 + phase) * 6 + 5)]), GameCanvas.effectSheet,
                            game.regions[((19 + phase) * 6 + 0)], game.regions[((19 + phase) * 6 + 1)], 
                            game.regions[((19 + phase) * 6 + 2)], game.regions[((19 + phase) * 6 + 3)]);
                        // Each bar is 5 pixels wide and 20 * bossHealth / 100 pixels tall: 100
                        // gives 20 pixels and 45 gives 9. The bars lift 2 pixels on frame 1.
                        if (bossHealth > 0)//health bars
                        {
                           graphics.setColor(32,200,248); 
                           graphics.fillRect(posX + offsetX +  36, (posY + 30) + ((frame == 0) ? 0 : -2), 5, (20 * bossHealth) / 100);
                           graphics.fillRect(posX + offsetX +  36 + 32, (posY + 30) + ((frame == 0) ? 0 : -2), 5, (20 * bossHealth) / 100);
                        }
                    break;
                    
            default:
                break;
        }
        }catch(Exception e){System.out.println("Error in Enemy in type>>"+enemyType+" frame>>"+frame + " draw>>"+e);}
    }
    
     /**
      * Sets speed and speedY to step towards (xdest, ydest) and returns true when the point is
      * already within one step. The parameters shadow the fields, and the callers pass whatever
      * origin they aim from.
      */
     private boolean steerTowards(int posX, int posY, int xdest, int ydest, int scale)
     {
            dx = Math.abs(posX - xdest);
            dy = Math.abs(posY - ydest);

            // The arrival test uses the speeds left from before this call; equal points (dx = dy =
            // 0) pass, since 0 fits any step.
            if (dx <= Math.abs(scale * speed) &&
                dy <= Math.abs(scale * speedY))
            {
                return true;
            }

            // Both speeds are cleared first, so each branch sets just the magnitudes it needs
            // before the signs are applied.
            speed = 0;
            speedY = 0;

            // Picks a step ratio from the gap ratio. For example, dx 100 and dy 30 with scale 1
            // give speed 3 and speedY 2, and dy 5 gives 4 and 1.
            if (dx == dy)
            {
                speed = speedY = (byte)(3 * scale);
            }
            else if (dx > dy)
            {
                if (dy > (dx / 10))
                {
                    speed = (byte)(3 * scale);
                    speedY = (byte)(2 * scale);
                }
                else if (dy != 0)
                {
                    speed = (byte)(4 * scale);
                    speedY = (byte)(1 * scale);
                }
                else
                {
                    speed = (byte)(4 * scale);
                    speedY = (byte)(0 * scale);
                }
            }
            else
            {
                if (dx > (dy / 10))
                {
                    speedY = (byte)(3 * scale);
                    speed = (byte)(2 * scale);
                }
                else if (dx != 0)
                {
                    speedY = (byte)(4 * scale);
                    speed = (byte)(1 * scale);
                }
                else
                {
                    speedY = (byte)(4 * scale);
                    speed = (byte)(0 * scale);
                }
            }

            //apply the signs towards the destination
            if (xdest >= posX && ydest <= posY)
            {
                // The quadrant tests run in order, so a tie on one axis takes the first match.
                // Moving from (0, 100) to (100, 70) keeps speed positive and makes speedY
                // negative, which moves up the screen.
                speed *= 1;
                speedY *= -1;
            }
            else if (xdest >= posX && ydest >= posY)
            {
                speed *= 1;
                speedY *= 1;
            }
            else if (xdest <= posX && ydest >= posY)
            {
                speed *= -1;
                speedY *= 1;
            }
            else if (xdest <= posX && ydest <= posY)
            {
                speed *= -1;
                speedY *= -1;
            }

            return false;
        }
    }
