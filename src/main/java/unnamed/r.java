package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// The "more games" links screen (state 26). r builds the dialogs; DCWall3D shows and steps them.
// Resource 65561 gives one layout per link entry, four ints each: image id, title text id, title
// colour, body text id. Link n uses layout n (round again when there are more links than layouts).
public class r {
   public static d a;
   public static d[] a_2;
   public static String a_3;
   public static int a_4;
   public static String[] a_5 = new String[0];
   public static Image a_6;
   public static int[][] a_7;
   public static int b;
   public static d b_2;
   public static Image b_3;
   public static int c;
   public static d c_2;
   public static int d;
   public static int e;
   public static int f;

   public static void a(int[] titleIds, int[] textIds, int[] imageIds, int[] titleColors, String[] links, int selectDef, int backDef) {
      e = selectDef;
      a_6 = w.a_2(65880);
      b_3 = w.a_2(65881);
      Vector kept = new Vector();
      Vector dialogs = new Vector();
      for(int index = 0; index < links.length; ++index) {
         if(links[index] != null && !links[index].equals("none")) {
            int layout = titleIds.length == 0?-1:index % titleIds.length;
            d dialog = dialog(layout < 0?"":w.a_3(titleIds[layout]), layout < 0?links[index]:w.a_3(textIds[layout]));
            if(layout >= 0) {
               Image picture = w.a_2(imageIds[layout]);
               if(picture != null) {
                  dialog.a(0, 1, "", new Image[]{picture}, -1);
               }

               try {
                  dialog.b(new t(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), titleColors[layout], -1), null, null, null);
               } catch (IOException ignored) {
               }
            }

            // The select key first: fire on a dialog without items answers its first soft key.
            dialog.a(selectDef, 1);
            dialog.a(backDef, 3);
            kept.addElement(links[index]);
            dialogs.addElement(dialog);
         }
      }

      f = kept.size();
      a_5 = new String[f];
      a_2 = new d[f];
      kept.copyInto(a_5);
      dialogs.copyInto(a_2);
      // Beside the arrows when there is more than one entry: DCWall3D draws at the arrow's width + 5.
      int left = f > 1?b_3.getWidth() + 5:0;
      for(int index = 0; index < f; ++index) {
         a_2[index].b(320 - 2 * left, 240 - w.a_4());
      }

      b_2 = dialog(w.a_3(748), w.a_3(749));
      b_2.a(backDef, 3);
      c_2 = dialog(w.a_3(746), w.a_3(747));
      c_2.a(backDef, 3);
      a = null;
      a_4 = 0;
      b = 0;
      c = 0;
      d = 0;
   }

   // A dialog sized to the screen above the soft-key bar.
   static d dialog(String title, String text) {
      d dialog = new d();
      dialog.a(4);
      dialog.a(title, (Image)null);
      dialog.a(text);
      dialog.b(320, 240 - w.a_4());
      return dialog;
   }
}
