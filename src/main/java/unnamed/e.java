package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's view: a night-sky backdrop (built band by band while the game loads), the play field
// that h draws in perspective over it, and the level, score and balls above, with the countdown.
public class e {
   // c_4 the menus' background sprite (set by DCWall3D); d_6 the loading bar's art (none: the
   // plain bar is drawn).
   public static v c_4;
   public static v d_6;
   private static Image backdrop;
   private static int width = 320;
   private static int height = 240;
   private static t plain;
   private static t bold;

   public static void j_2() {
      backdrop = null;
   }

   public static void a_2(int screenWidth) {
      width = screenWidth;
   }

   // The height left above the soft-key bar.
   public static void h() {
      height = 240 - w.a_4();
   }

   public static void f() {
      plain = DCWall3D.a_8;
   }

   public static void a() {
      bold = DCWall3D.b_5;
   }

   // Load phases 0..13: each draws one band of the backdrop, dark blue at the top to lighter below.
   public static void c_2(int phase) {
      if(phase == 0) {
         backdrop = Image.createImage(width, 240);
      }

      if(backdrop == null) {
         return;
      }

      Graphics graphics = backdrop.getGraphics();
      for(int row = phase * 240 / 14; row < (phase + 1) * 240 / 14; ++row) {
         graphics.setColor(row * 48 / 240 << 8 | 16 + row * 80 / 240);
         graphics.drawLine(0, row, width, row);
      }
   }

   public static void b(Graphics graphics) {
      d.a(graphics, 0, 0, 320, 240, 1981423, 65873, 1);
   }

   public static void a(Graphics graphics) {
      if(backdrop != null) {
         graphics.drawImage(backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);
      } else {
         graphics.setColor(16);
         graphics.fillRect(0, 0, width, 240);
      }

      h.a(graphics, false);
      plain.a(graphics, w.a_3(600) + " " + (h.Y + 1), 4, 2, Graphics.LEFT | Graphics.TOP);
      plain.a(graphics, w.a_3(601) + " " + h.Z, width / 2, 2, Graphics.HCENTER | Graphics.TOP);
      plain.a(graphics, w.a_3(602) + " " + h.X, width - 4, 2, Graphics.RIGHT | Graphics.TOP);
      if(h.a_2 > 0 && !h.b_2) {
         bold.a(graphics, w.a_3(604) + " " + (h.a_2 / 1000 + 1), width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
      }

      // The soft key (pause, or OK under the tutorial's box) is drawn over the bottom.
      z.b_2 = true;
   }

   // The level map is drawn with Graphics alone: nothing to load or to drop.
   public static void d() {
   }

   public static void e() {
   }

   public static void g() {
      backdrop = null;
   }
}
