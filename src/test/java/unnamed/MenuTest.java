/*
 * Walks the main menu in one session: the sound answer, settings, the tutorial hint, the cheat
 * sequence, resetting progress, and about. Stored results are read back with w.a_11 from the
 * "settings" and "wallrs" records. Each test therefore checks what was saved, not only what was
 * drawn.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start("memory");
      Phone.waitFor(6);
      // w.b_5(0) runs while the sound question is showing and before toMenu(0) answers it. The
      // first test then expects w.b_4 to read 3.
      w.b_5(0);
      Phone.toMenu(0);
   }

   @Test
   public void a_soundYesFromSilenceAndTheMainMenuItems() throws Exception {
      assertEquals(3, w.b_4());
      assertArrayEquals(new int[]{0, 1, 2, 3, 4, 8, 9, 11, 12}, Phone.items());
      // Besides the item ids, the menu entry at index 1 is expected to carry flags of 1.
      assertEquals(1, Phone.field(((java.util.Vector)Phone.field(Phone.screen().a_5, "items")).elementAt(1), "flags"));
   }

   @Test
   public void b_settingsAreSavedWhenChosen() throws Exception {
      // Item 3 opens settings in state 10. One value is changed with LEFT and fire, and item 4
      // with RIGHT and fire. Bytes 1 and 3 of "settings" must then read 2 and 1, and h.c_2 must be
      // set.
      Phone.choose(3);
      Phone.waitFor(10);
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);
      Phone.choose(4);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      byte[] settings = w.a_11("settings");
      assertEquals(2, settings[1]);
      assertEquals(1, settings[3]);
      assertTrue(h.c_2);
      Phone.press(-7);
      Phone.waitFor(0);
   }

   @Test
   public void c_tutorialHintTakesTheKeysAndIsDismissedOnce() throws Exception {
      // With h.a true, item 4 stops on the hint in state 19. The -7 key leaves it showing, while
      // -6 dismisses it, sets tutorialDone and writes 1 into byte 28 of "wallrs".
      h.a = true;
      Phone.choose(4);
      Phone.waitFor(19);
      Phone.paint();
      Phone.press(-7);
      assertEquals(19, Phone.state());
      Phone.press(-6);
      assertTrue((Boolean)Phone.field(z.a_5, "tutorialDone"));
      assertEquals(1, w.a_11("wallrs")[28]);
      Phone.paint();
      assertFalse((Boolean)Phone.field(z.a_5, "hintShown"));
      Phone.press(-7);
      Phone.waitFor(0);
   }

   @Test
   public void d_cheatCodeTakesTheLastEightKeysAndStopsSaving() throws Exception {
      Object[] data = Phone.screen().a;
      h.a = false;
      // This first run differs from the accepted sequence only in its last key, so data[6] stays
      // null. The second run sets data[6] and h.a, and data[6] clears again within 2.5 s.
      for(int key : new int[]{55, 52, 54, 52, 55, 54, 54, 50}) {
         Phone.press(key);
      }

      assertNull(data[6]);
      for(int key : new int[]{55, 52, 54, 52, 55, 54, 54, 52}) {
         Phone.press(key);
      }

      assertNotNull(data[6]);
      assertTrue(h.a);
      Thread.sleep(2500);
      assertNull(data[6]);
      byte[] saved = w.a_11("wallrs");
      // With B changed to 99, a_8 must leave "wallrs" byte for byte as before, so saving has
      // stopped.
      h.B = 99;
      DCWall3D.a_8();
      assertArrayEquals(saved, w.a_11("wallrs"));
   }

   @Test
   public void e_resetProgressAsksThenResets() throws Exception {
      // Item 5 in settings asks for confirmation in state 7, and choosing 0 there reaches state 3.
      // Afterwards x is back to 0 from 7 and showIntro is true.
      h.x = 7;
      Phone.choose(3);
      Phone.waitFor(10);
      Phone.choose(5);
      Phone.waitFor(7);
      Phone.choose(0);
      Phone.waitFor(3);
      assertEquals(0, h.x);
      assertTrue((Boolean)Phone.field(z.a_5, "showIntro"));
      Phone.choose(0);
      Phone.waitFor(10);
      Phone.press(-7);
      Phone.waitFor(0);
   }

   @Test
   public void f_aboutShowsRowsAndFireReturns() throws Exception {
      // Item 11 shows state 5. There, soft slot 1 reads -1, three rows are listed, and fire
      // returns to the menu.
      Phone.choose(11);
      Phone.waitFor(5);
      assertEquals(-1, w.c(1));
      assertArrayEquals(new int[]{0, 1, 2}, Phone.items());
      Phone.press(Phone.FIRE);
      Phone.waitFor(0);
   }
}
