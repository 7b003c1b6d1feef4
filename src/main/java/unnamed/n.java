package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// The image cache: images are queued, loaded one at a time, and handed out as sprite frames.
public class n {
   private static Hashtable cache = new Hashtable();
   private static Vector queue = new Vector();
   private static int loaded;

   // Resets the cache and queues the images every screen draws.
   public static void a() {
      cache.clear();
      queue.removeAllElements();
      loaded = 0;
      b(65873);
      b(65675);
   }

   public static void b(int id) {
      queue.addElement(new Integer(id));
   }

   public static int a_3() {
      return queue.size();
   }

   public static void c() {
      if(loaded < queue.size()) {
         a_2(((Integer)queue.elementAt(loaded++)).intValue());
      }
   }

   // A cached image; a queued one is loaded on its first use.
   public static Image a_2(int id) {
      Integer key = new Integer(id);
      Image image = (Image)cache.get(key);
      if(image == null && queue.contains(key) && (image = w.a_2(id)) != null) {
         cache.put(key, image);
      }

      return image;
   }

   public static Image[] a(int[] ids, boolean keep) {
      Image[] frames = new Image[ids.length];
      for(int index = 0; index < ids.length; ++index) {
         if((frames[index] = a_2(ids[index])) == null && (frames[index] = w.a_2(ids[index])) != null && keep) {
            cache.put(new Integer(ids[index]), frames[index]);
         }
      }

      return frames;
   }

   public static Image[] a(int id, boolean keep) {
      return a(new int[]{id}, keep);
   }

   public static Image[] a(int id) {
      return a(id, true);
   }
}
