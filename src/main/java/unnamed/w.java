/*
 * Static helpers on one full-screen canvas give the game what it needs from the phone. Resources
 * load by numeric name, and texts and config come from id=value tables read on first use. One
 * record per store holds saved data, and a single MIDI player plays at a time. Paint and key
 * events run under the lock on z.a_5 and are passed to it. Soft-key definitions are assigned to
 * three slots, and the bar is drawn over the game only when z.b_2 asks for it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

// The one canvas: resources, record stores, sound, key mapping and the soft-key bar.
public class w extends Canvas {
   public static w a_8;
   private static Hashtable texts;
   private static Hashtable config;
   private static Player player;
   private static int volume = 3;
   private static boolean soundless;
   private static int[] softText = new int[64];
   private static Image[] softImage = new Image[64];
   private static int[] softSlot = new int[64];
   private static int[] slots = {-1, -1, -1, -1};
   private static Font barFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private static l leaderboard;
   private static m awards;

   public w() {
      this.setFullScreenMode(true);
   }

   protected void paint(Graphics graphics) {
      synchronized(z.a_5) {
         z.a_5.a(graphics);
         // The bar is drawn only on request, and the flag is cleared so later paints skip it.
         if(z.b_2) {
            z.b_2 = false;
            int top = 240 - a_4();
            graphics.setColor(0);
            graphics.fillRect(0, top, 320, a_4());
            graphics.setColor(16777215);
            for(int slot = 1; slot <= 3; ++slot) {
               int def = slots[slot];
               // Slots 1, 2 and 3 sit at x 3, 160 and 317, anchored left, centre and right, so on
               // the 320-wide screen the labels keep 3 pixels from each edge.
               int x = (slot - 1) * 157 + 3;
               int anchor = slot == 1?Graphics.LEFT | Graphics.TOP:(slot == 2?Graphics.HCENTER | Graphics.TOP:Graphics.RIGHT | Graphics.TOP);
               if(def < 0) {
                  continue;
               }

               if(softImage[def] != null) {
                  graphics.drawImage(softImage[def], x, top + 2, anchor);
               } else {
                  graphics.setFont(barFont);
                  graphics.drawString(a_3(softText[def]), x, top + 2, anchor);
               }
            }
         }
      }
   }

   protected void keyPressed(int key) {
      this.key(key, 0);
   }

   protected void keyRepeated(int key) {
      this.key(key, 1);
   }

   protected void keyReleased(int key) {
      this.key(key, 2);
   }

   private void key(int key, int action) {
      synchronized(z.a_5) {
         // Key -6 fires slot 1, the left label, and -7 fires slot 3, the right one, both only on
         // press; other keys go on with 0 for press, 1 for repeat and 2 for release.
         if(key == -6 || key == -7) {
            if(action == 0) {
               z.a_5.a(key == -6?1:3, 3);
            }
         } else {
            z.a_5.a(key, action);
         }
      }
   }

   protected void hideNotify() {
      // While this is set the ticker stops repainting, until showNotify clears it and tells the
      // game once with b(1).
      i.a_4 = true;
   }

   protected void showNotify() {
      synchronized(z.a_5) {
         if(i.a_4) {
            i.a_4 = false;
            z.a_5.b(1);
         }
      }
   }

   protected void sizeChanged(int width, int height) {
      if(z.a_5 != null) {
         synchronized(z.a_5) {
            z.a_5.b(5);
         }
      }
   }

   public static byte[] a_5(int id) {
      return read("/" + id);
   }

   private static byte[] read(String name) {
      try {
         // Loads through a_8's class, so resources resolve only once a_8 is set; any failure gives
         // null.
         InputStream in = a_8.getClass().getResourceAsStream(name);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         for(int read; (read = in.read()) != -1; ) {
            out.write(read);
         }

         in.close();
         return out.toByteArray();
      } catch (Exception missing) {
         return null;
      }
   }

   public static Image a_2(int id) {
      try {
         return Image.createImage("/" + id);
      } catch (Exception missing) {
         return null;
      }
   }

   // Reads a resource of id=value lines into a table.
   private static Hashtable readTable(String name) {
      Hashtable table = new Hashtable();
      try {
         String all = new String(read(name), "UTF-8");
         int start = 0;
         while(start < all.length()) {
            int end = all.indexOf('\n', start);
            if(end == -1) {
               end = all.length();
            }

            String line = all.substring(start, end);
            int equals = line.indexOf('=');
            // Lines starting with '#', lines without '=' and lines with an empty key are skipped;
            // a value keeps everything after the first '=', with each backslash-n pair turned into
            // a line break.
            if(equals > 0 && line.charAt(0) != '#') {
               String value = line.substring(equals + 1);
               for(int slash; (slash = value.indexOf("\\n")) != -1; ) {
                  value = value.substring(0, slash) + "\n" + value.substring(slash + 2);
               }

               table.put(line.substring(0, equals), value);
            }

            start = end + 1;
         }
      } catch (Exception missing) {
      }

      return table;
   }

   public static String a_3(int id) {
      if(id == -2) {
         // Id -2 is the phone's two-letter language code, with en when the locale is absent or too
         // short.
         String locale = System.getProperty("microedition.locale");
         return locale == null || locale.length() < 2?"en":locale.substring(0, 2);
      }

      if(texts == null) {
         texts = readTable("/texts");
      }

      String text = (String)texts.get(String.valueOf(id));
      // Unknown ids read as an empty string, unlike config entries, which read as null.
      return text == null?"":text;
   }

   public static String c_2(int index) {
      if(config == null) {
         config = readTable("/config");
      }

      return (String)config.get(String.valueOf(index));
   }

   public static String a_8(String name) {
      return z.a_5.getAppProperty(name);
   }

   public static byte[] a_11(String name) {
      try {
         // Each store keeps its data in record 1; a store that doesn't exist gives null rather
         // than being created.
         RecordStore store = RecordStore.openRecordStore(name, false);
         byte[] record = store.getRecord(1);
         store.closeRecordStore();
         return record;
      } catch (Exception missing) {
         return null;
      }
   }

   public static void a(String name, byte[] bytes) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         // The first save adds record 1 and later saves overwrite it; any failure is ignored.
         if(store.getNumRecords() == 0) {
            store.addRecord(bytes, 0, bytes.length);
         } else {
            store.setRecord(1, bytes, 0, bytes.length);
         }

         store.closeRecordStore();
      } catch (Exception ignored) {
      }
   }

   public static void b(String name, byte[] bytes) {
      a(name, bytes);
   }

   // Plays a MIDI resource; a phone without sound plays nothing and the game goes on.
   public static void b(int id, int loops) {
      // The previous tune stops first, even when the new one won't play.
      d();
      if(volume == 0 || soundless) {
         return;
      }

      try {
         player = Manager.createPlayer(new ByteArrayInputStream(a_5(id)), "audio/midi");
         player.realize();
         player.setLoopCount(loops);
         b_5(volume);
         player.start();
      } catch (Throwable noSound) {
         // After one failure the phone counts as soundless, and no later tune is tried.
         soundless = true;
         player = null;
      }
   }

   public static void d() {
      try {
         if(player != null) {
            player.close();
         }
      } catch (Throwable ignored) {
      }

      player = null;
   }

   public static int b_4() {
      return volume;
   }

   public static void b_5(int level) {
      // Stored even with no player, so the next tune starts at this level; levels scale by 20, so
      // 3 sets 60 and 5 sets 100.
      volume = level;
      try {
         if(player != null) {
            ((VolumeControl)player.getControl("VolumeControl")).setLevel(level * 20);
         }
      } catch (Throwable ignored) {
      }
   }

   // Digits stay as they are; the game actions become the digits that stand for them.
   public static int b_3(int key) {
      if(key >= KEY_NUM0 && key <= KEY_NUM9) {
         return key;
      }

      try {
         // Up, left, fire, right and down become 2, 4, 5, 6 and 8, the keypad digits laid out the
         // same way; a code with no game action, or one that makes getGameAction throw, comes back
         // unchanged.
         switch(a_8.getGameAction(key)) {
         case UP:
            return KEY_NUM2;
         case LEFT:
            return KEY_NUM4;
         case FIRE:
            return KEY_NUM5;
         case RIGHT:
            return KEY_NUM6;
         case DOWN:
            return KEY_NUM8;
         }
      } catch (Exception notAKey) {
      }

      return key;
   }

   /**
    * Registers soft-key definition def (0 to 63): its text id, an optional image drawn instead of
    * the text, and the slot it takes by default.
    */
   public static void a(int def, int textId, Image image, int defaultSlot) {
      softText[def] = textId;
      softImage[def] = image;
      softSlot[def] = defaultSlot;
   }

   public static void a(int def, int slot) {
      // Slot 0 means the definition's own default slot.
      slots[slot == 0?softSlot[def]:slot] = def;
   }

   public static int c(int slot) {
      return slots[slot];
   }

   public static void e() {
      // s.go calls this before each new state sets its own keys.
      slots[1] = slots[2] = slots[3] = -1;
   }

   public static int a(int slot) {
      return slots[slot] < 0?-1:softText[slots[slot]];
   }

   public static int a_4() {
      // The small font's height plus 4, which leaves 2 pixels above the labels drawn at top + 2.
      return barFont.getHeight() + 4;
   }

   public static l a_12() {
      // Created on first use, so config is read only when the leaderboard is first needed, and one
      // instance lasts the run.
      if(leaderboard == null) {
         leaderboard = new l();
      }

      return leaderboard;
   }

   public static m a_14() {
      if(awards == null) {
         awards = new m();
      }

      return awards;
   }
}
