/*
 * Exercises the links screen, state 26, in one session: stepping round the entries, a dialog
 * entry, opening a link, a refused one, and how the list is built from config. r's statics are
 * read directly: f is the entry count, b the selected index, and a_5 the URL list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinksTest {
   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start("memory");
      Phone.toMenu(1);
   }

   @Test
   public void a_linksScreenStepsRoundAndMarksVisited() throws Exception {
      Phone.choose(1);
      Phone.waitFor(26);
      Thread.sleep(200);
      // Three entries are built, and the first URL gains the appended parameters. Byte 4 of the
      // "settings" record is 1 once the screen has been visited.
      assertEquals(3, r.f);
      assertTrue(r.a_5[0], r.a_5[0].endsWith("id=1&aid=YOUR_AID&clk=0&car=0&lng=en"));
      assertEquals(1, w.a_11("settings")[4]);
      // The index wraps round the three entries. Taking the start at 0, LEFT gives 2, RIGHT wraps
      // to 0, and a second RIGHT gives 1.
      Phone.press(Phone.LEFT);
      assertEquals(2, r.b);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.RIGHT);
      assertEquals(1, r.b);
   }

   @Test
   public void b_noLinkEntryShowsItsDialogAndReturns() throws Exception {
      Thread.sleep(100);
      // Fire on entry 1 sets a_4 to -2, and -7 brings a_4 back to 1.
      Phone.press(Phone.FIRE);
      Thread.sleep(200);
      assertEquals(-2, r.a_4);
      Phone.press(-7);
      Thread.sleep(200);
      assertEquals(1, r.a_4);
   }

   @Test
   public void c_openingALinkLeavesAndARefusedOneSaysSo() throws Exception {
      boolean[] flags = (boolean[])Phone.screen().a[4];
      Phone.press(Phone.LEFT);
      Thread.sleep(100);
      Phone.press(Phone.FIRE);
      Phone.waitFor(0);
      // Opening entry 0 sets flags[1], leaves a_2 null, and returns to a menu that now includes
      // item 6. Item 6 comes back to the links screen. With b forced to -1, a_4 becomes -1, and
      // leaving with -7 clears flags[1].
      assertTrue(flags[1]);
      assertEquals(null, r.a_2);
      assertArrayEquals(new int[]{0, 2, 3, 4, 6, 8, 9, 11, 12}, Phone.items());
      Phone.choose(6);
      Phone.waitFor(26);
      Thread.sleep(100);
      r.b = -1;
      Thread.sleep(200);
      assertEquals(-1, r.a_4);
      Phone.press(-7);
      Phone.waitFor(0);
      assertFalse(flags[1]);
   }

   @Test
   public void d_linkListRulesDropNoneAppendParametersOnceAndTakeTheProperty() throws Exception {
      Hashtable config = (Hashtable)Phone.field(w.a_8, "config");
      // Config key "5" replaces the list; its entries are separated by "!.!". A URL that already
      // carries the parameters keeps them as they are, while "a?x" gets them appended with "&".
      // Removing the key and rebuilding leaves f at 0.
      config.put("5", "a?x!.!!.!none!.!nolink!.!c!.!b?lng=de&car=1&aid=2&clk=3!.!");
      DCWall3D.c(Phone.screen().a, 26, 2);
      assertArrayEquals(new String[]{"a?x&aid=YOUR_AID&clk=0&car=0&lng=en", "nolink", "nolink", "http://localhost:8077/four", "b?lng=de&car=1&aid=2&clk=3"}, r.a_5);
      config.remove("5");
      DCWall3D.c(Phone.screen().a, 26, 2);
      assertEquals(0, r.f);
   }
}
