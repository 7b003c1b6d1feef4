/*
 * Starts the game with a file-backed record store under a fresh temporary user.home, so records
 * persist between starts. It checks the loading and splash screens, the sound question, the state
 * engine and the key mapping. The last test then starts a child JVM running Phone.main to prove
 * that settings and progress come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
   private static File home;

   @BeforeClass
   public static void startPhone() throws Exception {
      home = Files.createTempDirectory("phone").toFile();
      System.setProperty("user.home", home.getPath());
      Phone.start("file");
   }

   @Test
   public void a_startShowsLoadingSplashSoundQuestionIntroAndMenu() throws Exception {
      int[] loading = Phone.paint();
      // Reads pixel (80, 115) of the 320-wide buffer as black while loading; the splash then
      // paints index 10 white.
      assertEquals(0xFF000000, loading[115 * 320 + 80]);
      Phone.waitFor(24);
      assertEquals(0xFFFFFFFF, Phone.paint()[10]);
      Phone.press(Phone.FIRE);
      Phone.waitFor(6);
      assertEquals(-1, w.c(1));
      // Answering item 1 leaves the volume at 0. After the intro is skipped, soft slot 1 changes
      // from -1 to 0.
      Phone.choose(1);
      assertEquals(0, w.b_4());
      Phone.skipScene(0);
      assertEquals(0, w.c(1));
   }

   @Test
   public void b_stateEngineFollowsItemsBackAndNoBack() throws Exception {
      // From state 1, -7 goes back to the menu. On the confirmation in state 7, soft slot 3 is -1,
      // so -7 stays there until item 1 returns to state 10.
      Phone.choose(2);
      Phone.waitFor(1);
      Phone.press(-7);
      Phone.waitFor(0);
      Phone.choose(3);
      Phone.waitFor(10);
      Phone.choose(5);
      Phone.waitFor(7);
      assertEquals(-1, w.c(3));
      Phone.press(-7);
      assertEquals(7, Phone.state());
      Phone.choose(1);
      Phone.waitFor(10);
   }

   @Test
   public void c_keysMapToDigitsAndSoftKeysToSlots() throws Exception {
      // The directions become digit codes, 50 for UP, 53 for FIRE and 52 for LEFT, while a digit
      // key such as 55 passes through unchanged.
      assertEquals(50, w.b_3(Phone.UP));
      assertEquals(53, w.b_3(Phone.FIRE));
      assertEquals(52, w.b_3(Phone.LEFT));
      assertEquals(55, w.b_3(55));
      assertEquals(0, w.c(1));
      assertEquals(5, w.c(3));
      assertEquals(5, w.a(3));
      assertEquals(-1, w.a(2));
   }

   @Test
   public void d_settingsAndProgressComeBackOnASecondStart() throws Exception {
      // RIGHT twice and then fire set the volume to 2. After x is set to 4, a_8 saves, and item 12
      // sets z.a_5.a_4.
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.FIRE);
      assertEquals(2, w.b_4());
      Phone.press(-7);
      Phone.waitFor(0);
      h.x = 4;
      DCWall3D.a_8();
      Phone.choose(12);
      Thread.sleep(300);
      assertTrue(z.a_5.a_4);
      String second = secondStart();
      assertTrue(second, second.contains("menu intro=false volume=2 level=4 B=0"));
      // Once "wallrs" is overwritten with these nine bytes, the child reports intro true, level 0,
      // B 7 and C 9.
      w.a("wallrs", new byte[]{0, 0, 0, 7, 0, 0, 0, 9, 0});
      second = secondStart();
      assertTrue(second, second.contains("intro=true volume=2 level=0 B=7 C=9"));
   }

   private static String secondStart() throws Exception {
      // The child shares this JVM's class path and the temporary user.home. readAllBytes returns
      // only after Phone.main prints its line and exits.
      Process second = new ProcessBuilder("java", "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "unnamed.Phone").redirectErrorStream(true).start();
      return new String(second.getInputStream().readAllBytes());
   }
}
