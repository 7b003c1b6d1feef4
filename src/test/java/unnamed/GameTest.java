/*
 * Plays the game end to end in MicroEmulator's headless phone, one test after another on the same
 * session: arcade start, paddle keys, pause and resume, game over with continue, next level and
 * the tutorial. Each test begins on the screen the previous one left, so the order is part of the
 * setup. Game fields are rewritten inside z.a_5's monitor, which startApp also takes around its
 * calls into the game. All of a setup's fields therefore change together with respect to that
 * code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING turns the a_ to f_ prefixes into the run order. A test run alone starts from the
 * main menu instead.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
   @BeforeClass
   public static void startPhone() throws Exception {
      Phone.start("memory");
      Phone.toMenu(1);
   }

   // Sends the ball towards the player, past the paddle.
   private static void loseTheBall() throws Exception {
      synchronized(z.a_5) {
         Phone.game("onPaddle").set(null, false);
         // The paddle is moved to 900, far from the ball at 100, so the ball cannot be returned.
         Phone.game("paddleX").set(null, 900);
         Phone.game("ballX").set(null, 100);
         Phone.game("ballZ").set(null, 20);
         Phone.game("speedZ").set(null, -12);
         h.a_2 = 0;
      }
   }

   // Leaves one brick, with the ball about to break it.
   private static void clearTheWall() throws Exception {
      synchronized(z.a_5) {
         byte[] bricks = new byte[60];
         // This is the same single-brick setup as GameRulesTest.lastBrick, but applied to the
         // running game.
         bricks[55] = 1;
         Phone.game("bricks").set(null, bricks);
         Phone.game("bricksLeft").set(null, 1);
         Phone.game("onPaddle").set(null, false);
         Phone.game("ballX").set(null, 550);
         Phone.game("ballZ").set(null, 630);
         Phone.game("speedZ").set(null, 12);
         h.a_2 = 0;
      }
   }

   private static int track() throws Exception {
      // Reads element 1 of the int array held in the current screen's data slot 2. The tests
      // compare it with h.a_3() and with 65557.
      return ((int[])Phone.screen().a[2])[1];
   }

   @Test
   public void a_arcadeFromThePlayMenuStartsANewGame() throws Exception {
      // N is expected to rise by exactly one per new game. The route is menu item 2 to state 1,
      // item 1 to state 9, item 0, then a scene before play in state 30.
      int started = h.N;
      Phone.choose(2);
      Phone.waitFor(1);
      Phone.choose(1);
      Phone.waitFor(9);
      Phone.choose(0);
      Phone.skipScene(30);
      assertEquals(2, h.m_5);
      assertEquals(4, DCWall3D.a_9);
      assertEquals(started + 1, h.N);
      assertTrue(h.c_2);
      assertEquals(h.a_3(), track());
   }

   @Test
   public void b_keysMoveThePaddleAndLaunchTheBall() throws Exception {
      int paddle = Phone.game("paddleX").getInt(null);
      int time = h.s;
      // The key is held for 300 ms so that several updates move the paddle; Phone.press would
      // release it at once. Fire then launches the ball, which clears onPaddle and makes s grow.
      w.a_8.keyPressed(Phone.RIGHT);
      Thread.sleep(300);
      w.a_8.keyReleased(Phone.RIGHT);
      assertTrue(Phone.game("paddleX").getInt(null) > paddle);
      Phone.press(Phone.FIRE);
      assertFalse(Phone.game("onPaddle").getBoolean(null));
      assertTrue(h.s > time);
   }

   @Test
   public void c_pauseOrAHiddenCanvasResumesWithoutReloading() throws Exception {
      // The bricks array reference is kept so that assertSame can prove the wall was not rebuilt.
      // The pause from -7 and the hide/show pair both land in state 16 and return to play with the
      // same array.
      Object wall = Phone.game("bricks").get(null);
      Phone.press(-7);
      Phone.waitFor(16);
      assertEquals(65557, track());
      Phone.choose(0);
      Phone.waitFor(30);
      assertSame(wall, Phone.game("bricks").get(null));
      assertTrue(h.a_2 > 0);
      w.a_8.hideNotify();
      w.a_8.showNotify();
      Phone.waitFor(16);
      Phone.choose(0);
      Phone.waitFor(30);
      assertSame(wall, Phone.game("bricks").get(null));
   }

   @Test
   public void d_gameOverThenContinueCostsAContinue() throws Exception {
      // With X at 1, losing the ball reaches state 13. Choosing 0 continues through a scene, and
      // afterwards a_9 drops from 4 to 3 while X is refilled to 5.
      h.X = 1;
      loseTheBall();
      Phone.waitFor(13);
      Phone.choose(0);
      Phone.skipScene(30);
      assertEquals(3, DCWall3D.a_9);
      assertEquals(5, h.X);
   }

   @Test
   public void e_aClearedWallLeadsToTheNextLevel() throws Exception {
      int level = h.Y;
      clearTheWall();

      // A cleared wall plays a scene that ends in state 15; choosing 0 there returns to play on
      // the next Y.
      Phone.skipScene(15);
      Phone.choose(0);
      Phone.waitFor(30);
      assertEquals(level + 1, h.Y);
   }

   @Test
   public void f_tutorialEndsInAllCleared() throws Exception {
      // Pauses, takes item 5 back to the main menu, then goes item 2 and item 3 into play with m_5
      // at 3. b_2 is cleared before the wall is broken, and the scene must then lead to state 17.
      Phone.press(-7);
      Phone.waitFor(16);
      Phone.choose(5);
      Phone.waitFor(0);
      Phone.choose(2);
      Phone.waitFor(1);
      Phone.choose(3);
      Phone.waitFor(30);
      assertEquals(3, h.m_5);
      h.b_2 = false;
      clearTheWall();

      Phone.skipScene(17);
   }
}
