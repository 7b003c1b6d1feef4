/*
 * Holds frames and a current frame index: b advances the index from elapsed time, a draws that
 * frame, and g and h give its size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A sprite of image frames, drawn centred on x; it animates at 10 frames a second.
public class v {
   private Image[] frames;
   private boolean loop;
   private int frame;
   private int time;

   public v(Image[] frames) {
      this(frames, true);
   }

   public v(Image[] frames, boolean loop) {
      this.frames = frames;
      this.loop = loop;
   }

   public void a(Graphics graphics, int x, int y) {
      if(this.frames != null && this.frames[this.frame] != null) {
         graphics.drawImage(this.frames[this.frame], x, y, Graphics.HCENTER | Graphics.TOP);
      }
   }

   public void b(int delta) {
      this.time += delta;
      // One frame per 100 ms of total time: with 3 frames, 350 ms gives 3, which wraps to 0 when
      // looping and stops at 2 otherwise.
      int next = this.time / 100;
      this.c(this.loop?next % this.f():Math.min(next, this.f() - 1));
   }

   public void c(int frame) {
      this.frame = frame;
   }

   public int f() {
      // A null frame array counts as one frame, so the modulo in b never divides by zero.
      return this.frames == null?1:this.frames.length;
   }

   public int g() {
      return this.frames == null || this.frames[this.frame] == null?0:this.frames[this.frame].getWidth();
   }

   public int h() {
      return this.frames == null || this.frames[this.frame] == null?0:this.frames[this.frame].getHeight();
   }

   public void a_5() {
      this.frames = null;
      this.frame = 0;
   }
}
