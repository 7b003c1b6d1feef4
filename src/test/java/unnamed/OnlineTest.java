/*
 * Runs the online score board against a LeaderboardServer started on a free port, with
 * DCWall3D.a_12 pointed at its /board path before any test. In name order the tests cover
 * submitting, viewing, a stopped server, and finally no score or a null board URL.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.LeaderboardServer;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineTest {
   private static HttpServer server;

   @BeforeClass
   public static void startPhoneAndServer() throws Exception {
      server = LeaderboardServer.start(0);
      Phone.start("memory");
      Phone.toMenu(1);
      DCWall3D.a_12 = new l("http://localhost:" + server.getAddress().getPort() + "/board");
   }

   /**
    * Waits for the result state, then polls up to 100 times at 50 ms while a_12.c_2 stays true. It
    * reads the private body text of a_12.a and closes the result with fire back to state 2.
    */
   private static String closeResult(int state) throws Exception {
      Phone.waitFor(state);
      for(int wait = 0; wait < 100 && DCWall3D.a_12.c_2; ++wait) {
         Thread.sleep(50);
      }

      Thread.sleep(100);
      String text = (String)Phone.field(DCWall3D.a_12.a, "body");
      Phone.press(Phone.FIRE);
      Phone.waitFor(2);
      return text;
   }

   @Test
   public void a_submitAfterAGameSendsTheScoreAndGetsTheRank() throws Exception {
      h.m_5 = 2;
      // With P at 700 and Q at 0, submitting through item 1 leaves Q at 700 and a reply ending in
      // "1". After that, a_3(47) answers false.
      h.P = 700;
      h.Q = 0;
      Phone.choose(0);
      Phone.waitFor(2);
      Phone.choose(1);
      assertTrue(closeResult(29).endsWith("1"));
      assertEquals(700, h.Q);
      assertFalse(DCWall3D.a_3(47));
   }

   @Test
   public void b_viewShowsTheTopAndSetsTheOnlineFlag() throws Exception {
      Phone.choose(0);
      // The board's text begins with "1.  700", the score just sent, and flag 5 of the screen's
      // boolean slot is set.
      assertTrue(closeResult(27).startsWith("1.  700"));
      assertTrue(((boolean[])Phone.screen().a[4])[5]);
   }

   @Test
   public void c_unreachableServerFailsAndTheGameGoesOn() throws Exception {
      server.stop(0);
      Phone.choose(0);
      // With the server stopped, the result text is w.a_3(725) and flag 5 is cleared.
      assertEquals(w.a_3(725), closeResult(27));
      assertFalse(((boolean[])Phone.screen().a[4])[5]);
   }

   @Test
   public void d_noScoreOrOfflineAnswersNo() throws Exception {
      // With P at 0, a_3(38) is true and a_3(41) false. After a_12 becomes l(null), both are false
      // and item 0 drops out of the menu.
      h.P = 0;
      assertTrue(DCWall3D.a_3(38));
      assertFalse(DCWall3D.a_3(41));
      DCWall3D.a_12 = new l(null);
      Phone.press(-7);
      Phone.waitFor(0);
      assertFalse(DCWall3D.a_3(38));
      assertFalse(DCWall3D.a_3(41));
      assertArrayEquals(new int[]{1, 2, 3, 4, 8, 9, 11, 12}, Phone.items());
   }
}
