/*
 * Checks when the pay prompt appears, by reading DCWall3D's private payWaitTicks counter through
 * reflection. A hidden canvas freezes the counter and showNotify restarts it. Reaching 7200 puts
 * an SMSPayCanvas on the display, and the prompt stays while unpaid. A record in the pay store
 * makes the game canvas come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.downjoy.j2me.smspack.views.SMSPayCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {
   private static Field ticks;

   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start("memory");
      Phone.toMenu(1);
      ticks = DCWall3D.class.getDeclaredField("payWaitTicks");
      ticks.setAccessible(true);
   }

   private static Displayable shown() {
      return Display.getDisplay(z.a_5).getCurrent();
   }

   private static void pressOnPayCanvas() throws Exception {
      // keyPressed is not public on the pay canvas, so it is called by reflection. The 53 is the
      // digit code that fire maps to.
      Method keyPressed = SMSPayCanvas.class.getDeclaredMethod("keyPressed", int.class);
      keyPressed.setAccessible(true);
      keyPressed.invoke(shown(), 53);
   }

   @Test
   public void a_pausedUpdatesStopAndShowingAgainRestarts() throws Exception {
      // The first 100 ms lets any update already running finish. After that the counter must stay
      // unchanged for 300 ms while the canvas is hidden.
      w.a_8.hideNotify();
      Thread.sleep(100);
      int before = ticks.getInt(z.a_5);
      Thread.sleep(300);
      assertEquals(before, ticks.getInt(z.a_5));
      w.e();
      w.a_8.showNotify();
      Thread.sleep(200);
      assertTrue(ticks.getInt(z.a_5) > before);
      assertEquals(0, w.c(1));
   }

   @Test
   public void b_promptAtThe7200thUpdateComesBackWhileUnpaid() throws Exception {
      // At 7190 the counter is ten updates short of 7200, so the prompt must appear within 800 ms.
      // A key press without a pay record leaves it showing.
      ticks.setInt(z.a_5, 7190);
      assertSame(w.a_8, shown());
      Thread.sleep(800);
      assertTrue(shown() instanceof SMSPayCanvas);
      pressOnPayCanvas();
      Thread.sleep(300);
      assertTrue(shown() instanceof SMSPayCanvas);
   }

   @Test
   public void c_paidNeverAsksAgain() throws Exception {
      // The pay store gets a single byte-1 record before the next key press. Afterwards the game
      // canvas is current again and the counter no longer reads 7200.
      RecordStore store = RecordStore.openRecordStore("payYOUR_CP_IDYOUR_GAME_ID00", true);
      store.addRecord(new byte[]{1}, 0, 1);
      store.closeRecordStore();
      pressOnPayCanvas();
      Thread.sleep(500);
      assertSame(w.a_8, shown());
      assertNotEquals(7200, ticks.getInt(z.a_5));
   }
}
