/*
 * Drives the game's rules straight through h's statics, with no emulator running: reflected fields
 * place the ball or wall, then h.a(25) is stepped until it returns a nonzero outcome. Each test
 * starts from campaignLevel, which resets h to mode 1, level 0, three balls and Z of 0. The
 * assertions check the outcome code and the counters it leaves, such as X, Y, x, b_3 and P.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The game's rules, straight through h's statics (no emulator: only digit keys reach w).
public class GameRulesTest {
   @Before
   public void campaignLevel() throws Exception {
      h.d();
      h.i();
      // Mode 1 is the mode that theLastCampaignWallClearsAll relies on. Z is set here because it
      // is copied into P when the game ends, as theLastBallEndsTheGame checks with 70.
      h.m_5 = 1;
      h.Y = 0;
      h.X = 3;
      h.Z = 0;
      h.a_2(15);
      h.h();
   }

   private static void set(String name, Object value) throws Exception {
      Phone.game(name).set(null, value);
   }

   /**
    * Lifts the ball off the paddle so it moves only in depth. A negative speed carries it towards
    * the paddle at small depths, as the lost-ball tests do from depth 20.
    */
   private static void ball(int across, int depth, int speed) throws Exception {
      set("onPaddle", Boolean.FALSE);
      set("ballX", across);
      set("ballZ", depth);
      set("speedX", 0);
      set("speedZ", speed);
   }

   /**
    * Each call advances the rules by 25 ms. The loop stops at the first nonzero result, so 0 means
    * play went on for every step.
    */
   private static int run(int steps) {
      int result = 0;
      for(int step = 0; step < steps && result == 0; ++step) {
         result = h.a(25);
      }
      return result;
   }

   // Only brick 55 (the nearest row) is left, with the ball just in front of it.
   private static void lastBrick() throws Exception {
      // Only slot 55 of the 60 is set, and bricksLeft is set to match that one brick.
      byte[] bricks = new byte[60];
      bricks[55] = 1;
      set("bricks", bricks);
      set("bricksLeft", 1);
      // From depth 630 at +12, a single run(1) step is enough to break the brick, which the wall
      // tests assume.
      ball(550, 630, 12);
   }

   @Test
   public void aLostBallCostsABall() throws Exception {
      // At -12 per step from depth 20, the ball passes the paddle within the ten steps. A result
      // of 0 with X dropping from 3 to 2 shows that one lost ball does not end play.
      ball(100, 20, -12);
      assertEquals(0, run(10));
      assertEquals(2, h.X);
   }

   @Test
   public void theLastBallEndsTheGame() throws Exception {
      h.X = 1;
      h.Z = 70;
      ball(100, 20, -12);
      // With X at 1, the loss returns 4 instead of 0. It also sets w_2 to 5, y to 0, and P to Z's
      // value of 70.
      assertEquals(4, run(10));
      assertEquals(5, h.w_2);
      assertEquals(0, h.y);
      assertEquals(70, h.P);
   }

   @Test
   public void aClearedWallGoesToTheNextLevel() throws Exception {
      lastBrick();
      // Clearing level 0 returns 5, moves Y to 1, raises x to 1 and marks b_3[1].
      assertEquals(5, run(1));
      assertEquals(1, h.Y);
      assertEquals(1, h.x);
      assertTrue(h.b_3[1]);
   }

   @Test
   public void theLastCampaignWallClearsAll() throws Exception {
      // On Y 29 the same clear returns 7 and sets d_3, where level 0 returned 5.
      h.Y = 29;
      lastBrick();
      assertEquals(7, run(1));
      assertTrue(h.d_3);
   }

   @Test
   public void thePaddleSendsTheBallBack() throws Exception {
      // The ball at across 540 meets the paddle. One step flips speedZ from -12 to +12 and raises
      // E to 1.
      ball(540, 40, -12);
      run(1);
      assertEquals(12, Phone.game("speedZ").getInt(null));
      assertEquals(1, h.E);
   }

   @Test
   public void theLevelMapRefusesALockedLevel() {
      // With x at 0, pressing key 54 and then 53 makes i_3 return 0, refusing the level. Once
      // b_3[1] is true, the same 53 press returns 2 and x becomes 1.
      h.t = -1;
      h.x = 0;
      h.a_10(true);
      h.a_11(54, 0, true);
      h.a_11(53, 0, true);
      assertEquals(0, h.i_3(25));
      h.b_3[1] = true;
      h.a_11(53, 0, true);
      assertEquals(2, h.i_3(25));
      assertEquals(1, h.x);
   }

   @Test
   public void eachSceneLeadsToItsEvent() {
      // Rows are modes 0 to 5 and columns are games 0 to 2. Each scene gets up to four presses of
      // 53 until a_15 yields an event. A second a_15 must then give -1, so each event is reported
      // once.
      int[][] expected = {{-2, 9, 7}, {-2, 10, 8}, {-2, 9, 7}, {-2, 10, 8}, {15, 15, 15}, {17, 17, 17}};
      for(int mode = 0; mode < 6; ++mode) {
         for(int game = 0; game < 3; ++game) {
            Object[] scene = new Object[2];
            h.b_7(scene);
            h.a(scene, mode, game);
            int result = -1;
            for(int press = 0; press < 4 && result == -1; ++press) {
               h.b(scene, 53, 0);
               result = h.a_15(scene, 25);
            }
            assertEquals(expected[mode][game], result);
            assertEquals(-1, h.a_15(scene, 25));
         }
      }
   }
}
