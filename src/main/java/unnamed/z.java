package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The MIDlet half that every game shares: it shows the one canvas and hands updates, paints, keys
// and events to the game-specific subclass.
public abstract class z extends MIDlet {
   public static z a_5;
   public static boolean b_2;
   public boolean a_4;
   private boolean started;

   protected void startApp() {
      if(!this.started) {
         this.started = true;
         a_5 = this;
         w.a_8 = new w();
         Display.getDisplay(this).setCurrent(w.a_8);
         synchronized(this) {
            this.a_2(0);
         }
      } else if(i.a_4) {
         i.a_4 = false;
         synchronized(this) {
            this.b(1);
         }
      }
   }

   protected void pauseApp() {
      i.a_4 = true;
   }

   protected void destroyApp(boolean unconditional) {
      w.d();
   }

   // Asks the platform to open a URL; false when it refused.
   public static boolean a(String url) {
      try {
         a_5.platformRequest(url);
         return true;
      } catch (Exception refused) {
         return false;
      }
   }

   // Loading has ended: show the first screen at once.
   public void c() {
      w.a_8.repaint();
   }

   public abstract void a_2(int elapsed);

   public abstract void a(Graphics graphics);

   public abstract void a(int key, int action);

   public abstract void b(int event);

   public abstract String[][] a();

   public abstract String a(int value);
}
