/*
 * Plays through the scenes in one session: intro pages, the level map, awards from the pause and
 * main menus, and statistics. Setup stops right after answering the sound question with item 1, so
 * the first test meets the intro scene in state 36.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScenesTest {
   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start("memory");
      Phone.waitFor(24);
      Phone.press(Phone.FIRE);
      Phone.waitFor(6);
      Phone.choose(1);
   }

   @Test
   public void a_introPagesOnAndSkipTurnsIntoOk() throws Exception {
      Phone.waitFor(36);
      // Soft slot 3 reads 14 while pages remain and 1 on the last page. Two fires page on without
      // leaving state 36, and the third goes to the menu.
      assertEquals(14, w.c(3));
      Phone.press(Phone.FIRE);
      Phone.press(Phone.FIRE);
      assertEquals(36, Phone.state());
      assertEquals(1, w.c(3));
      Phone.press(Phone.FIRE);
      Phone.waitFor(0);
   }

   @Test
   public void b_levelMapRefusesALockedLevelAndStartsAnOpenOne() throws Exception {
      // Items 2 and 2 open the level map in state 32. RIGHT and fire stay in state 32, refusing
      // the level. LEFT and fire start level 0 in mode 1, and -7 then pauses into state 16.
      Phone.choose(2);
      Phone.waitFor(1);
      Phone.choose(2);
      Phone.waitFor(32);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      assertEquals(32, Phone.state());
      Phone.press(Phone.LEFT);
      Phone.press(Phone.FIRE);
      Phone.waitFor(30);
      assertEquals(0, h.Y);
      assertEquals(1, h.m_5);
      Phone.press(-7);
      Phone.waitFor(16);
   }

   @Test
   public void c_awardsFromThePauseMenuTurnPagesAndLeave() throws Exception {
      // a_5[4] is set before item 3 opens awards in state 33. DOWN and fire set m.a_3[3] to 1, and
      // page 1 marks the entry w.a_3(704) with "[x] ". -7 resets m.a_3[3] to 0, and a second -7
      // returns to the pause menu.
      h.a_5[4] = true;
      Phone.choose(3);
      Phone.waitFor(33);
      Thread.sleep(100);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      Thread.sleep(100);
      assertEquals(1, m.a_3[3]);
      assertTrue(m.a(1, 1).contains("[x] " + w.a_3(704)));
      Phone.press(-7);
      Thread.sleep(100);
      assertEquals(0, m.a_3[3]);
      Phone.press(-7);
      Phone.waitFor(16);
      Phone.choose(5);
      Phone.waitFor(0);
   }

   @Test
   public void d_awardsWithOneGroupOpenOnItsPage() throws Exception {
      // With m.a_3[0] at 1, item 8 opens awards already on page 1. The value is put back to 3
      // afterwards.
      m.a_3[0] = 1;
      Phone.choose(8);
      Phone.waitFor(31);
      Thread.sleep(100);
      assertEquals(1, m.a_3[3]);
      Phone.press(-7);
      Phone.waitFor(0);
      m.a_3[0] = 3;
   }

   @Test
   public void e_statisticsShowTheGamesNumbers() throws Exception {
      // B's value is shown as the text of the first statistics row.
      h.B = 321;
      Phone.choose(9);
      Phone.waitFor(21);
      assertEquals("321", Phone.field(((java.util.Vector)Phone.field(Phone.screen().a_5, "items")).elementAt(0), "text"));
      Phone.press(-7);
      Phone.waitFor(0);
   }
}
