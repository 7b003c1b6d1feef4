package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Test helper: starts the game in MicroEmulator's headless phone, in this JVM, and plays it
// through the real canvas. Its main() is a second start in a child JVM that prints what it found.
public class Phone {
   public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

   public static void start(String rms) throws Exception {
      new Thread() {
         public void run() {
            org.microemu.app.Headless.main(new String[]{"--rms", rms, "--appclassloader", "system", "--propertiesjad", Phone.class.getResource("/test.jad").getPath(), "unnamed.DCWall3D"});
         }
      }.start();
      for(int wait = 0; wait < 200 && (z.a_5 == null || field(z.a_5, "ticker") == null); ++wait) {
         Thread.sleep(50);
      }
   }

   public static Object field(Object owner, String name) throws Exception {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
   }

   // A static field of the game's rules (h), opened for the test.
   public static Field game(String name) throws Exception {
      Field field = h.class.getDeclaredField(name);
      field.setAccessible(true);
      return field;
   }

   public static s screen() throws Exception {
      return (s)field(z.a_5, "currentScreen");
   }

   // The state shown, or -1 while a state is loading.
   public static int state() throws Exception {
      s screen = screen();
      return screen == null || screen.a_8 || screen.a() != -1?-1:screen.a_4;
   }

   public static void waitFor(int state) throws Exception {
      for(int wait = 0; wait < 400; ++wait) {
         if(state() == state) {
            Thread.sleep(60);
            return;
         }

         Thread.sleep(50);
      }

      fail("state " + state + " not reached; at " + state());
   }

   public static void press(int key) throws Exception {
      w.a_8.keyPressed(key);
      w.a_8.keyReleased(key);
      Thread.sleep(80);
   }

   public static int selectedItem() throws Exception {
      d popup = screen().a_5;
      return popup.selected < 0?-1:(Integer)field(((Vector)field(popup, "items")).elementAt(popup.selected), "id");
   }

   public static int[] items() throws Exception {
      Vector items = (Vector)field(screen().a_5, "items");
      int[] ids = new int[items.size()];
      for(int index = 0; index < ids.length; ++index) {
         ids[index] = (Integer)field(items.elementAt(index), "id");
      }

      return ids;
   }

   // From the splash to the main menu, answering the sound question and skipping the intro.
   public static void toMenu(int answer) throws Exception {
      if(state() != 6) {
         waitFor(24);
         press(FIRE);
         waitFor(6);
      }

      choose(answer);
      for(int wait = 0; wait < 400 && state() != 0 && state() != 36; ++wait) {
         Thread.sleep(50);
      }

      if(state() == 36) {
         skipScene(0);
      }

      waitFor(0);
   }

   // Skips the scene shown next with its soft key and waits for the state after it.
   public static void skipScene(int next) throws Exception {
      waitFor(36);
      press(-7);
      waitFor(next);
   }

   // Moves through the current popup to the item and chooses it with fire.
   public static void choose(int item) throws Exception {
      for(int step = 0; step < 20 && selectedItem() != item; ++step) {
         press(selectedItem() < item?DOWN:UP);
      }

      press(FIRE);
   }

   public static int[] paint() throws Exception {
      Image image = Image.createImage(320, 240);
      synchronized(z.a_5) {
         z.b_2 = true;
         w.a_8.paint(image.getGraphics());
      }

      int[] pixels = new int[320 * 240];
      image.getRGB(pixels, 0, 320, 0, 0, 320, 240);
      return pixels;
   }

   public static void main(String[] args) throws Exception {
      start("file");
      waitFor(24);
      String intro = "intro=" + field(z.a_5, "showIntro");
      toMenu(0);
      System.out.println("menu " + intro + " volume=" + w.b_4() + " level=" + h.x + " B=" + h.B + " C=" + h.C);
      System.exit(0);
   }
}
