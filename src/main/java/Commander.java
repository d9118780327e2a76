import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Commander extends MIDlet {
/*
 * This class is the base class of this midlet. It shows the GameCanvas instance on
 * the application Display and launches the main game Thread.
 */


    public static Commander instance;
    public static GameCanvas gameScreen;

    public Commander()
    {
        instance = this;
    }

    public void startApp()
    {
        // startApp runs again after each pause, so this check keeps a single canvas and a single
        // game thread.
        if(gameScreen == null)
        {
            gameScreen = new GameCanvas();
            Display.getDisplay(this).setCurrent(gameScreen);
            (new Thread(gameScreen)).start();
        }
    }

    public void pauseApp()
    {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional)
    {
        // The canvas is released from the display before the midlet reports itself destroyed.
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
