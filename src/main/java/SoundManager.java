/*
 * Plays short MIDI tracks on a background thread. Callers use the queue methods, which append a
 * track id to a shared Vector and wake the worker. run takes the ids one at a time and hands them
 * to playTrack. The constructor creates and realizes all five players before it starts the thread.
 * If any of those steps throws, GameCanvas.soundEnabled is set to false, no thread is started, and
 * the queue methods add nothing while it stays false.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
        implements Runnable {
    
    private GameCanvas game;
    /**
     * Pending track ids as Integer objects, oldest first.
     */
    private Vector queue;
    private boolean running;
    /**
     * Index of the player started last, or -1 before any track has played. playTrack stops that
     * player before it starts another one.
     */
    private int currentTrack;
    /**
     * One player per entry of trackPaths, indexed by track id. The static array is initialized
     * before any instance field, so its length is available here.
     */
    public Player[] players = new Player[trackPaths.length];
    public static final String[] trackPaths = {
        "/sound/menu.mid",
        "/sound/win.mid",
        "/sound/powerup.mid",
        "/sound/explosion.mid",
        "/sound/lose.mid"
    };
    /**
     * Length in milliseconds of the track started last, and its start time from
     * System.currentTimeMillis. Together they form the window in which new requests are dropped.
     * Both are static, so every instance shares them.
     */
    public static long trackDuration = 0;
    public static long trackStart = 0;
    
    public SoundManager(GameCanvas gameManager) {
        game = gameManager;
        queue = new Vector(11);
        initPlayers();
        
    }
    
    private void initPlayers() {
        try {
            
            for (int i = 0; i < players.length; i++) {
                InputStream is = getClass().getResourceAsStream(trackPaths[i]);
                Player p = Manager.createPlayer(is, "audio/midi");
                // A loop count of 1 plays the track once. realize loads the MIDI data now, so a
                // later start has less work to do.
                p.setLoopCount(1);
                p.realize();
                players[i] = p;
            }
            currentTrack = -1;
            running = true;
            GameCanvas.soundEnabled = true;
            Thread t = new Thread(this);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } catch (Exception e) {
            // Any failure while loading leaves no players at all rather than a partial set.
            GameCanvas.soundEnabled = false;
            for (int i = 0; i < players.length; i++) {
                players[i] = null;
            }
            currentTrack = -1;
        }
    }
    
    /**
     * Each queue method appends its own fixed id and wakes the worker with notify. Nothing is
     * queued while sound is disabled.
     */
    public final synchronized void queueMenu() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(0));
            notify();
        }
    }
    
    public final synchronized void queueWin() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(1));
            notify();
        }
    }
    
    public final synchronized void queuePowerup() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(2));
            notify();
        }
    }
    
    public final synchronized void queueExplosion() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(3));
            notify();
        }
    }
    
    public final synchronized void queueLose() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(4));
            notify();
        }
    }
    
    public final synchronized void queueSound5() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(5));
            notify();
        }
    }
    
    public final synchronized void queueSound6() {
        if (GameCanvas.soundEnabled) {
            queue.addElement(new Integer(6));
            notify();
        }
    }
    
    private void playTrack(int id) {
        //skip while the previous track is still playing
        if (System.currentTimeMillis() < trackStart + trackDuration) {
            return;
        }
        if (id < players.length && players[id] != null) {
            try {
                if (currentTrack != -1) {
                    players[currentTrack].stop();
                }
                try {
                    // Rewinds so a replayed track starts from the beginning. A failed rewind is
                    // ignored and playback still goes ahead.
                    players[id].setMediaTime(0L);
                } catch (Exception mt) {}
                // getDuration reports microseconds, so dividing by 1000 gives milliseconds. An
                // unknown duration of -1 becomes 0, which leaves no blocking window.
                trackDuration = players[id].getDuration() / 1000l;
                trackStart = System.currentTimeMillis();
                if (id == 0) {
                    // A loop count of -1 makes the menu track repeat without end, but the blocking
                    // window still covers only one pass.
                    players[id].setLoopCount(-1);
                }
                players[id].start();
                currentTrack = id;
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public final void run() {
        Integer track = null;
        while (true) {
            synchronized (this) {
                try {
                    // Waits under the lock until an id arrives or running is cleared. notify in
                    // the queue methods and in clearQueue ends the wait.
                    while (running && queue.isEmpty()) {
                        wait();
                    }
                    if (!running) {
                        break;
                    }
                    // Takes the oldest id and removes it while still holding the lock, so no queue
                    // method can change the Vector in between.
                    track = (Integer) queue.firstElement();
                    queue.removeElementAt(0);
                } catch (InterruptedException ex) {
                }
            }
            //clear queue on overwork
            if (queue.size() > 3) {
                clearQueue();
            }
            playTrack(track.intValue());
        }
    }
    
    /**
     * Resets the window to zero so the next playTrack is not blocked. It then stops every started
     * player and empties the queue.
     */
    public final synchronized void clearQueue() {
        try {
            trackStart = 0;
            trackDuration = 0;
            
            for (int i = 0; i < players.length; i++) {
                if (players[i].getState() == Player.STARTED) {
                    players[i].stop();
                }
            }
            queue.removeAllElements();
            notify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
