/*
 * Draws strings in one font and colour, optionally ringed by an outline colour, and reports the
 * font's line height.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A text style: a font, a colour and an optional outline colour (-1 for none).
public class t {
   public static int a_3;
   public Font font;
   private int color;
   private int outline;

   public t(Font font, int color, int outline) throws IOException {
      this.font = font;
      this.color = color;
      this.outline = outline;
   }

   public void a(Graphics graphics, String text, int x, int y, int anchor) {
      graphics.setFont(this.font);
      if(this.outline != -1) {
         graphics.setColor(this.outline);
         // The outline is the text drawn four times in the outline colour, one pixel left, right,
         // up and down; the main colour then goes on top.
         for(int side = 0; side < 4; ++side) {
            graphics.drawString(text, x + (side == 0?-1:(side == 1?1:0)), y + (side == 2?-1:(side == 3?1:0)), anchor);
         }
      }

      graphics.setColor(this.color);
      graphics.drawString(text, x, y, anchor);
   }

   public int b() {
      return this.font.getHeight();
   }
}
