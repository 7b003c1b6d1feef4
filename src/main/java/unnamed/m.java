package unnamed;

import javax.microedition.lcdui.Image;

// The awards screen (states 31 and 33): 9 awards in 3 groups of 3. Page 0 lists the groups, page 1
// one group's awards with the earned ones marked; DCWall3D turns the pages. The game marks an award
// in a_2 and in its saved flags h.a_5 (award group * 3 + k); the pages show either.
public class m {
   public static int[] a_3 = {3, 3, 0, 0};
   public static String[][] a = new String[3][1];
   public static int[][][] a_2 = new int[3][1][3];
   public d a_4;
   public d[] a_5;
   public int[] b = {-7, 0};

   // A group's awards from award number first on (1 = all of them), earned ones marked [x].
   public static String a(int group, int first) {
      sync();
      String text = "";
      for(int award = first - 1; award < a_3[1]; ++award) {
         text = text + (award >= first?"\n":"") + (a_2[group][0][award] != 0?"[x] ":"[ ] ") + w.a_3(700 + group * a_3[1] + award);
      }

      return text;
   }

   // After a reset has cleared a_2: the saved flags follow, and the screen starts on its first group.
   public static void a() {
      for(int award = 0; award < a_3[0] * a_3[1]; ++award) {
         h.a_5[award] = a_2[award / a_3[1]][0][award % a_3[1]] != 0;
      }

      a_3[2] = 0;
   }

   // An award counts as earned when either the game's flags or the saved ones say so.
   private static void sync() {
      for(int award = 0; award < a_3[0] * a_3[1]; ++award) {
         int[] flags = a_2[award / a_3[1]][0];
         if(h.a_5[award] || flags[award % a_3[1]] != 0) {
            h.a_5[award] = true;
            flags[award % a_3[1]] = 1;
         }
      }
   }

   public void b() {
      sync();
      d list = new d();
      list.a(w.a_3(759), (Image)null);
      for(int group = 0; group < a_3[0]; ++group) {
         int earned = 0;
         for(int award = 0; award < a_3[1]; ++award) {
            earned += a_2[group][0][award];
         }

         a[group][0] = w.a_3(710 + group);
         list.a(group, 0, a[group][0] + "  " + earned + "/" + a_3[1], (Image[])null, -1);
      }

      list.selected = a_3[2];
      list.b(320, 240 - w.a_4());
      list.a(0, 1);
      list.a(5, 3);
      d page = new d();
      page.a(5, 3);
      a_5 = new d[]{list, page};
      a_4 = null;
      // The first page, as condition 40 picks it (the pause menu's awards come without it).
      a_3[3] = a_3[0] == 1?1:0;
   }
}
