package unnamed;

// The ticker: updates the game and repaints the canvas about every 25 ms until the game quits.
public class i implements Runnable {
   public static boolean a_4;
   private z midlet;
   private w canvas;

   public i(z midlet, w canvas) {
      this.midlet = midlet;
      this.canvas = canvas;
      new Thread(this).start();
   }

   public void run() {
      long last = System.currentTimeMillis();
      while(!this.midlet.a_4) {
         long now = System.currentTimeMillis();
         synchronized(this.midlet) {
            this.midlet.a_2((int)(now - last));
         }

         last = now;
         if(!a_4) {
            this.canvas.repaint();
         }

         try {
            Thread.sleep(25L);
         } catch (InterruptedException ignored) {
         }
      }

      w.d();
      this.midlet.notifyDestroyed();
   }
}
