/*
 * Runs a game's top level: a_2 is a per-tick update that first spreads a six-step load over
 * separate calls and then advances the current screen object, a(Graphics) paints the loading bar,
 * a progress view or state-specific content, and a(int,int) routes key input by state. The static
 * hooks all take the Object[] that initRoot fills: slot 2 holds an int[5] of counters, slot 4 a
 * boolean[8] of flags, slot 3 this instance, and slots 0, 5, 6 and 7 hold a sprite and popups
 * added later. Shared static state links the hooks, so a flag set in one (an action, an event, a
 * cheat) is read by another on a later update or paint. Progress is kept in the "wallrs" record,
 * which a_8 writes and initRoot reads back in the same field order, and options are kept in the
 * five-byte "settings" record.
 */
package unnamed;

import com.downjoy.j2me.smspack.util.RmsUtil;
import com.downjoy.j2me.smspack.views.SMSPayCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only the loader and the current screen are instance state; everything else is static and shared
 * by the static hooks below.
 */
public class DCWall3D extends z {
   /**
    * Built in load step 3; it becomes pendingScreen when loading ends and currentScreen on the
    * tick after that.
    */
   private s rootScreen;
   private s currentScreen;
   private s pendingScreen;
   /**
    * loading is set on the first tick and cleared once loadStep reaches loadStepCount; loadDone
    * then stays true.
    */
   private boolean loadDone;
   private boolean loading;
   private int loadStepCount;
   private int loadStep;
   /**
    * Starts at 0 and is refreshed from currentScreen.a() on each tick until it becomes -1, after
    * which it is never read from the screen again.
    */
   private int transitionState;
   /**
    * Counts update ticks up to 7200; a value of 100000000 is past both branches, so the payment
    * check never runs again.
    */
   private int payWaitTicks;
   private i ticker;
   /**
    * Wall-clock milliseconds; only state 30's update uses them, to measure real elapsed time.
    */
   private static long currentTime;
   private static long lastTime;
   public static t a_8;
   public static t b_5;
   public static t c_4;
   public static int a_9;
   /**
    * Persisted; a_3 clears it the first time state 42 or 46 asks, and resetProgress sets it again.
    */
   private static boolean showIntro = true;
   /**
    * Milliseconds left over from state 30's fixed 25 ms steps, carried into the next update and
    * cleared on entering state 30.
    */
   private static int remainder = 0;
   /**
    * Milliseconds left in state 24; set to 5000 on entering it, reduced by delta on each update
    * and zeroed by the fire key.
    */
   private static int countdown = 3000;
   /**
    * Eight key codes, compared with the last eight digit keys pressed in state 0.
    */
   private static int[] cheatSequence = {Canvas.KEY_NUM7, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM4,
      Canvas.KEY_NUM7, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM4};
   /**
    * Once true, a_8 writes nothing, so progress stops being saved for the rest of the run.
    */
   private static boolean cheatUnlocked;
   private static m awards;
   public static l a_12;
   /**
    * Set in initRoot and used by menu 5 in phase 1; sound actions 36 and 37 set it to null.
    */
   private static t smallFont;
   private static t percentFont;
   /**
    * Two-element array built on entering state 36 and released, then nulled, when state 36 is
    * left.
    */
   private static Object[] sceneData;
   private static t textStyleRed;
   private static t textStyleOutline;
   /**
    * Persisted; once true, the state-19 hint is no longer drawn, updated or given keys.
    */
   private static boolean tutorialDone = false;
   /**
    * True while the state-19 hint is painted; while set, keys are not passed to the screen's
    * popup.
    */
   private static boolean hintShown;

   /**
    * Each call does at most one load step, so the work is spread over frames: the first call only
    * arms the loader, the next six run steps 0 to 5, and the eighth marks loading done and queues
    * rootScreen. After that every call updates the current screen. The ticker is created once, on
    * the first call, and while i.a_4 is true nothing else runs.
    */
   public final void a_2(int elapsed) {
      if(this.ticker == null) {
         this.ticker = new i(this, w.a_8);
      }

      if(i.a_4) {
         return;
      }

      if(!this.loadDone) {
         // Arming the loader takes a whole call; step 0 runs on the next one.
         if(!this.loading) {
            this.loadStepCount = 6;
            this.loadStep = 0;
            this.loading = true;
         } else if(this.loadStep < this.loadStepCount) {
            switch(this.loadStep) {
            case 0:
               n.a();
               break;
            case 1:
               try {
                  // Step 1 makes the text styles that steps 3 and later depend on, since initRoot
                  // receives b_5 as its progress font.
                  Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                  Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                  a_8 = new t(plainFont, 16777215, -1);
                  b_5 = new t(boldFont, 16777215, 0);
                  textStyleRed = new t(boldFont, 16711680, 16777215);
                  textStyleOutline = new t(boldFont, 16777215, 0);
                  c_4 = new t(boldFont, 255, 16777215);
                  d.a(b_5, a_8, textStyleOutline, textStyleRed);
               } catch (IOException ignored) {
               }
               break;
            case 2:
               // Each sprite here is built from three copies of the same id.
               d.a(new v(n.a(new int[]{65571, 65571, 65571}, false)), new v(n.a(new int[]{65573, 65573, 65573}, false)));
               d.b(new v(n.a(new int[]{65572, 65572, 65572}, false)), new v(n.a(new int[]{65570, 65570, 65570}, false)));
               break;
            case 3:
               // This array becomes the data argument that every static hook takes for the root
               // screen.
               Object[] screenData = new Object[8];
               initRoot(screenData, this, b_5);
               this.rootScreen = new s(65536, screenData);
               break;
            case 4:
               // Record layout: a count byte, then for each entry a type byte, a 4-byte big-endian
               // value, a 4-byte big-endian image id and a flags byte, 10 bytes per entry. The
               // count byte is signed, so a count over 127 reads as negative and the loop body
               // never runs.
               byte[] resource = w.a_5(327717);
               int pos = 0;
               int count = resource[pos++];

               while(count-- > 0) {
                  byte type = resource[pos++];
                  // The first byte needs no mask, because shifting it by 24 pushes any
                  // sign-extended bits out of the int.
                  int value = resource[pos++] << 24 | (resource[pos++] & 255) << 16 | (resource[pos++] & 255) << 8 | resource[pos++] & 255;
                  int imageId = resource[pos++] << 24 | (resource[pos++] & 255) << 16 | (resource[pos++] & 255) << 8 | resource[pos++] & 255;
                  byte flags = resource[pos++];
                  Image image = null;
                  // An id of -1 means no image; n.a_2 is tried first and w.a_2 only when it
                  // returns null.
                  if(imageId != -1) {
                     image = n.a_2(imageId);
                     if(image == null) {
                        image = w.a_2(imageId);
                     }
                  }

                  w.a(type, value, image, flags);
               }
               break;
            case 5:
               // n.a_3() is read again on each pass, so the loop follows any change it makes.
               for(int index = 0; index < n.a_3(); ++index) {
                  n.c();
               }
            }

            // The step advances even when step 1 swallowed an IOException, so a font failure
            // cannot stall the loader.
            ++this.loadStep;
         } else {
            this.loadDone = true;
            this.loading = false;
            // currentScreen only catches up with pendingScreen on the next tick, so the root
            // screen begins updating one call later.
            this.pendingScreen = this.rootScreen;
            this.c();
         }
      } else {
         String cpId = "YOUR_CP_ID";
         String gameId = "YOUR_GAME_ID";
         String feeId = "00";
         String feeCode = "000";
         String servicePhone = "010-55501234";
         String title = w.a_3(458);
         String message = w.a_3(459);
         // After 7200 ticks the SMS payment is requested unless it was already made
         if(this.payWaitTicks < 7200) {
            this.payWaitTicks++;
         } else if(this.payWaitTicks == 7200) {
            boolean paid = RmsUtil.isPayFinish(cpId, gameId, feeId, 2);
            if(paid) {
               this.payWaitTicks = 100000000;
            } else {
               SMSPayCanvas payCanvas = new SMSPayCanvas(this, w.a_8, cpId, gameId, feeId, feeCode, 2, title, message, servicePhone);
               Display.getDisplay(this).setCurrent(payCanvas);
            }
         }

         // Screen switches take effect here, at the start of an update, not when pendingScreen is
         // assigned.
         if(this.pendingScreen != this.currentScreen) {
            this.currentScreen = this.pendingScreen;
         }

         if(this.currentScreen != null) {
            this.currentScreen.a(elapsed);
            // Once the screen has returned -1, this test stops it being queried again, and
            // a(Graphics) then draws the screen itself.
            if(this.transitionState != -1) {
               this.transitionState = this.currentScreen.a();
            }
         }
      }

   }

   public final void a(Graphics graphics) {
      if(this.loading) {
         // loadStep runs 0..6 against 6 steps, so step 3 shows 50 and the last step shows 100.
         drawLoadingBar(graphics, this.loadStep * 100 / this.loadStepCount);
      } else if(this.currentScreen != null) {
         // transitionState starts at 0 and is latched once it becomes -1 (see a_2). Until then the
         // full bar is drawn in place of the screen.
         if(this.transitionState != -1) {
            drawLoadingBar(graphics, 100);
            return;
         }

         s screen = this.currentScreen;
         // A screen with a_8 set draws only the progress view. When b_5 is also set it shows 100;
         // otherwise c_4 + 1 of b_4, capped at 100.
         if(screen.a_8) {
            int percent;
            if(screen.b_5) {
               percent = 100;
            } else {
               // With c_4 = 2 and b_4 = 6 this gives 3 * 100 / 6 = 50.
               percent = Math.min(100, (screen.c_4 + 1) * 100 / screen.b_4);
            }

            // Any s.d_4 other than -1 replaces the computed percentage.
            if(s.d_4 != -1) {
               percent = s.d_4;
            }

            drawProgress(graphics, percent);
            return;
         }

         Object[] data = screen.a;
         int state = screen.a_4;
         switch(state) {
         case 24:
            clearScreen(graphics);
            ((v)data[0]).a(graphics, 160, 120);
            break;
         case 26:
            // Full-screen 320x240 background, drawn the same way in states 26, 27 to 29, 32, 34
            // and 35.
            d.a(graphics, 0, 0, 320, 240, 1981423, 65873, 1);
            // A negative r.a_4 means one of the two full-screen popups is showing (-1 draws r.b_2,
            // -2 draws r.c_2), so the arrows are skipped.
            if(r.a_4 < 0) {
               if(r.a_4 == -1) {
                  r.b_2.a(graphics, 0, 0);
               }

               if(r.a_4 == -2) {
                  r.c_2.a(graphics, 0, 0);
               }
               break;
            }

            if(r.a != null) {
               int left = 0;
               // With more than one entry, the content shifts right by the arrow width plus 5
               // pixels to leave room for the left arrow.
               if(r.f > 1) {
                  left = r.b_3.getWidth() + 5;
               }

               r.a.a(graphics, left, 0);
               if(r.a_4 > -1 && r.f > 1) {
                  // Arrow images bounce sideways while more than one entry exists
                  int offset = r.d / 120 % 5;
                  // r.d grows by delta in state 26's update, so the offset steps through 0 to 4
                  // every 120 ms and repeats every 600 ms; r.d = 1330 gives 11 % 5 = 1.
                  graphics.drawImage(r.a_6, 5 - offset, 120, Graphics.LEFT | Graphics.VCENTER);
                  graphics.drawImage(r.b_3, offset + 315, 120, Graphics.RIGHT | Graphics.VCENTER);
               }
            }
            break;
         case 27:
         case 28:
         case 29:
         case 34:
         case 35:
            d.a(graphics, 0, 0, 320, 240, 1981423, 65873, 1);
            // a_12's popup is drawn only while a_12.b_2 is true and the popup exists.
            if(a_12.b_2 && a_12.a != null) {
               a_12.a.a(graphics, 0, 0);
            }
            break;
         case 30:
            e.a(graphics);
            break;
         case 31:
         case 33:
            clearScreen(graphics);
            if(awards.a_4 != null) {
               awards.a_4.a(graphics, 0, 0);
            }
            break;
         case 32:
            d.a(graphics, 0, 0, 320, 240, 1981423, 65873, 1);
            h.a(graphics, true);
            break;
         case 36:
            h.a(sceneData, graphics);
            break;
         default:
            break;
         }

         // The screen is cleared before the popup, so while a popup exists it replaces the state
         // drawing above.
         if(screen.a_5 != null) {
            d popup = screen.a_5;
            clearScreen(graphics);
            popup.a(graphics);
            // In state 0, data[6] is the cheat confirmation popup; it stays on top until its timer
            // in data[2][4] runs out.
            if(state == 0 && data[6] != null) {
               ((d)data[6]).a(graphics);
            }

            // hintShown is set here as the hint is painted and is cleared only when the key
            // handler dismisses it.
            if(state == 19 && isTutorialAvailable() && !tutorialDone) {
               hintShown = true;
               ((d)data[7]).a(graphics);
            }
         }

      }
   }

   /**
    * Ignored while loading and on progress screens. The screen's popup gets the key first unless
    * the tutorial hint is up; then the state decides what else the key does, and several states
    * return without using the fire test.
    */
   public final void a(int key, int action) {
      if(!this.loading) {
         if(this.currentScreen != null) {
            s screen = this.currentScreen;
            if(!screen.a_8) {
               if(screen.a_5 != null && !hintShown) {
                  screen.a_5.c(key, action);
               }

               if(screen.a != null) {
                  Object[] data = screen.a;
                  int state = screen.a_4;
                  int keyCode = w.b_3(key);
                  if(state == 19 && isTutorialAvailable() && !tutorialDone) {
                     // The hint closes on action 3 with key 1 or on a press of 5; closing it
                     // stores tutorialDone through a_8 before the w calls that follow.
                     if(action == 3 && key == 1 || action == 0 && keyCode == Canvas.KEY_NUM5) {
                        tutorialDone = true;
                        hintShown = false;
                        a_8();
                        w.e();
                        w.a(0, 0);
                        w.a(5, 0);
                     } else {
                        ((d)data[7]).c(key, action);
                     }
                  }

                  // fire is a press of 5, or an action 3 for which w.a(key) returns 0.
                  boolean fire = action == 0 && keyCode == Canvas.KEY_NUM5 || action == 3 && w.a(key) == 0;
                  switch(state) {
                  case 0:
                     // Only key presses count, and only when w.c_2(16) returns a value; the press
                     // counter does not move otherwise.
                     if(action != 0 || w.c_2(16) == null) {
                        return;
                     }

                     // Keys pressed here are compared against the cheat sequence
                     if(data[1] == null) {
                        // The buffer starts as eight zeros, so a match needs at least eight
                        // presses.
                        data[1] = new int[cheatSequence.length];
                     }

                     ((int[])data[1])[((int[])data[2])[3] % cheatSequence.length] = keyCode;
                     // The new key went into slot data[2][3] mod 8. The loop starts one slot after
                     // it, at the oldest key: with data[2][3] = 9 the key sits in slot 1 and slots
                     // 2 to 7, then 0 and 1, are compared with the sequence in order.
                     boolean mismatch = false;

                     for(int index = 0; index < cheatSequence.length && !mismatch; ++index) {
                        if(((int[])data[1])[(((int[])data[2])[3] + index + 1) % cheatSequence.length] != cheatSequence[index]) {
                           mismatch = true;
                        }
                     }

                     if(!mismatch) {
                        cheatUnlocked = true;
                        h.a = true;
                        // The popup height is 180 minus w.a_4(), centred vertically: with w.a_4()
                        // = 20, height is 160 and top is (240 - 160) >> 1 = 40. data[2][4] gets
                        // 2000 ms, which the update hook counts down before closing the popup.
                        int height = 180 - w.a_4();
                        int top = 240 - height >> 1;
                        ((int[])data[2])[4] = 2000;
                        data[6] = new d();
                        ((d)data[6]).a(1, 1, 3);
                        ((d)data[6]).a(0, 1, w.a_3(434), (Image[])null, -1);
                        ((d)data[6]).a(1, 0);
                        ((d)data[6]).a(4);
                        ((d)data[6]).a(40, top, 240, height);
                     }

                     // The counter moves on every counted press, match or not, so the ring buffer
                     // always holds the last eight keys.
                     ++((int[])data[2])[3];
                     break;
                  default:
                     break;
                  // States 6 and 25 ignore keys; the default case falls out of the switch with
                  // nothing done.
                  case 6:
                  case 25:
                     return;
                  case 23:
                  case 24:
                     if(fire) {
                        // Zeroing the countdown ends state 24 on the next update, when countdown -
                        // delta goes below 0 for any delta above 0.
                        countdown = 0;
                        return;
                     }
                     break;
                  case 26: {
                     if((action == 0 || action == 1) && (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM6)) {
                        // t.a_3 is reset when 4 or 6 is pressed or repeated.
                        t.a_3 = 0;
                     }

                     if(r.a != null) {
                        if(r.a_2 != null) {
                           int code = 0;
                           // Only presses (action 0) move the selection; for any other action code
                           // stays 0.
                           if(action == 0) {
                              code = w.b_3(key);
                           }

                           if(r.a_4 >= 0) {
                              // 4 moves back and 6 moves forward, wrapping within r.a_2: with 3
                              // entries, 0 goes to 2 on 4 and 2 goes to 0 on 6. Selection only
                              // moves while r.a_4 is not negative.
                              if(code == Canvas.KEY_NUM4) {
                                 if(--r.b < 0) {
                                    r.b = r.a_2.length - 1;
                                 }
                              } else if(code == Canvas.KEY_NUM6 && ++r.b > r.a_2.length - 1) {
                                 r.b = 0;
                              }
                           }
                        }

                        r.a.c(key, action);
                     }

                     return;
                  }
                  case 27:
                  case 28:
                  case 29:
                  case 34:
                  case 35:
                     // Keys are withheld while a_12.c_2 is set.
                     if(a_12.b_2 && !a_12.c_2 && a_12.a != null) {
                        a_12.a.c(key, action);
                     }

                     return;
                  case 30:
                     h.a(key, action);
                     return;
                  case 31:
                  case 33:
                     if(awards.a_4 != null) {
                        awards.a_4.c(key, action);
                     }

                     return;
                  case 32:
                     h.a_11(key, action, true);
                     return;
                  case 36:
                     // sceneData is null between leaving state 36 and its next setup.
                     if(sceneData == null) {
                        return;
                     }

                     h.b(sceneData, key, action);
                     return;
                  }
               }
            }
         }
      }
   }

   /**
    * Event 1 calls h.e(), asks for the track to be chosen again when the root screen returns -1,
    * forgets the playing track id in data[2][1] so updateMusic restarts it, and notifies the
    * popup. Event 5 sets data[4][6], which makes the next update return 0 once.
    */
   public final void b(int event) {
      if(!this.loading) {
         if(this.currentScreen != null) {
            if(event == 1) {
               s screen = this.currentScreen;
               Object[] data = screen.a;
               h.e();
               // data is the current screen's array, so the flags are set on it even though the
               // test reads rootScreen.
               if(this.rootScreen != null && this.rootScreen.a() == -1) {
                  ((boolean[])data[4])[0] = true;
               }

               ((int[])data[2])[1] = -1;
               if(screen.a_5 != null && !screen.a_8) {
                  screen.a_5.b_2();
               }
            } else if(event == 5) {
               ((boolean[])this.currentScreen.a[4])[6] = true;
            }
         }

      }
   }

   /**
    * Five one-element rows taken from text ids 375 to 379.
    */
   public final String[][] a() {
      return new String[][]{{w.a_3(375)}, {w.a_3(376)}, {w.a_3(377)}, {w.a_3(378)}, {w.a_3(379)}};
   }

   public final String a(int value) {
      return value + "";
   }

   /**
    * The outline spans x 80 to 239, centred on the 320-wide screen, and the fill is at most 156
    * px: 50 percent gives 78 px.
    */
   private static void drawLoadingBar(Graphics graphics, int percent) {
      clearScreen(graphics);
      int barWidth = 156 * percent / 100;
      graphics.setColor(0);
      graphics.drawRect(80, 115, 159, 8);
      graphics.fillRect(82, 117, barWidth, 5);
   }

   /**
    * Fills the shared data slots, resets other modules, then restores progress and settings. It
    * reads b_5 as progressFont, so it must run after load step 1.
    */
   private static void initRoot(Object[] data, DCWall3D midlet, t progressFont) {
      data[2] = new int[5];
      data[4] = new boolean[8];
      ((int[])data[2])[1] = -1;
      data[3] = midlet;
      h.i();
      h.d();
      e.j_2();
      e.a_2(320);
      e.h();
      e.f();
      // Only the low 32 bits are kept. Because the difference in state 30's update is also cast to
      // int, the first interval still comes out right as long as it is under 2^31 ms.
      lastTime = (int)System.currentTimeMillis();
      percentFont = progressFont;
      // data[4][4] records whether the link list string exists; menu 0 items 1 and 6 show only
      // when it does.
      boolean hasLinks = w.c_2(5) != null;
      ((boolean[])data[4])[4] = hasLinks;
      awards = w.a_14();
      a_12 = w.a_12();
      ((boolean[])data[4])[5] = a_12.b_2;

      try {
         smallFont = new t(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, -1);
      } catch (IOException ignored) {
      }

      // Restore saved progress, or start with a fresh one
      byte[] saved;
      // Fields are read in exactly the order a_8 writes them, so a change to one must be mirrored
      // in the other or every later field shifts. A short record throws an IOException, caught
      // below; fields read before it keep their loaded values and the rest keep what they had.
      if((saved = w.a_11("wallrs")) != null) {
         try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(saved);
            DataInputStream in = new DataInputStream(byteStream);
            h.B = in.readInt();
            h.C = in.readInt();
            h.D = in.readInt();
            h.E = in.readInt();
            h.F = in.readInt();
            h.G = in.readInt();
            h.H = in.readInt();
            tutorialDone = in.readBoolean();
            h.I = in.readInt();
            h.O = in.readInt();
            h.J = in.readInt();
            h.L = in.readInt();
            h.K = in.readInt();
            h.p = in.readInt();
            h.M = in.readInt();
            h.N = in.readInt();
            h.s = in.readInt();
            showIntro = in.readByte() == 1;
            h.P = in.readInt();
            // h.Q is not stored; it starts equal to h.P.
            h.Q = h.P;
            h.o = in.readInt();
            a_9 = in.readInt();
            h.v = in.readInt();
            h.u = in.readInt();
            h.x = in.readInt();
            h.w_2 = in.readInt();
            h.y = in.readInt();
            h.g = in.readInt();
            h.t = in.readInt();

            int index;
            // The loop bound is the length of h.j_4 while h.c_5 is filled, the same pairing a_8
            // uses when writing.
            for(index = 0; index < h.j_4.length; ++index) {
               h.c_5[index] = in.readByte();
            }

            for(index = 0; index < 9; ++index) {
               h.a_5[index] = in.readByte() == 1;
            }

            for(index = 0; index < 30; ++index) {
               h.b_3[index] = in.readByte() == 1;
            }

            h.d_2 = in.readInt();
         } catch (IOException ignored) {
         }
      } else {
         // With no record, fresh progress is written at once, so the next start finds a record.
         resetProgress();
         a_8();
      }

      // Settings layout: byte 1 is the sound level, byte 3 is h.c_2 and byte 4 is the
      // links-visited flag; bytes 0 and 2 are written as zero and never read.
      byte[] settings = w.a_11("settings");
      if(settings != null) {
         w.b_5(settings[1]);
         h.c_2 = settings[3] == 1;
         boolean linksVisited = settings[4] == 1;
         ((boolean[])data[4])[3] = linksVisited;
      }

      e.a();
   }

   /**
    * Per-update hook taking the screen's state and elapsed ms. It returns -1 to stay in the state,
    * 0 once after event 5, and otherwise a state-specific result such as -2, -3, 13 or a scene
    * result. The cheat popup timer is handled at the end, only on updates that reach it.
    */
   public static final int a(Object[] data, int state, int delta) {
      if(state == 19 && isTutorialAvailable() && !tutorialDone) {
         // The tutorial hint is advanced on every update while it is available and not yet done.
         w.e();
         w.a(1, 0);
         ((d)data[7]).a_5(delta);
      }

      // z.b_2 is set on every update except in state 30.
      if(state != 30) {
         z.b_2 = true;
      }

      // Consumes the event-5 flag, so 0 is returned once for each event.
      if(((boolean[])data[4])[6]) {
         ((boolean[])data[4])[6] = false;
         return 0;
      } else {
         ((boolean[])data[4])[2] = false;
         // Set by event 1 when the root screen reports -1. The track is chosen again on the next
         // update, except in state 30, which returns 16 (the pause menu) without touching the music.
         if(((boolean[])data[4])[0]) {
            ((boolean[])data[4])[0] = false;
            // data[4][2] has just been cleared; action 18 sets it, and state 30's setup reads it.
            if(state == 30) {
               return 16;
            }

            updateMusic(data, state);
         }

         switch(state) {
         case 23:
            return -2;
         case 24:
            ((v)data[0]).b(delta);

            // Starting from 5000 with 40 ms updates, the 125th update leaves exactly 0 and the
            // 126th reaches -40, so -2 is returned then.
            if((countdown -= delta) < 0) {
               return -2;
            }
            break;
         case 26: {
            z.b_2 = true;
            int result = 0;
            r.d += delta;
            int outcome;
            // With no entries the state ends at once with outcome 2.
            if(r.a_5.length == 0) {
               outcome = 2;
            } else {
               // r.b picks the wanted popup: 0 and up index r.a_2, -1 means r.b_2 and -2 means
               // r.c_2.
               d target = null;
               if(r.b >= 0) {
                  target = r.a_2[r.b];
               } else if(r.b == -1) {
                  target = r.b_2;
               } else if(r.b == -2) {
                  target = r.c_2;
               }

               if(r.a != null && r.a == target) {
                  int[] selection;
                  if((selection = r.a.a_5(delta)) != null) {
                     // On the -2 popup a selection returns to the entry saved in r.c; on the -1
                     // popup it ends the state with result 2.
                     if(r.a_4 < 0) {
                        if(r.a_4 == -2) {
                           r.b = r.c;
                        } else {
                           result = 2;
                        }
                     } else if(selection[1] == r.e) {
                        if((r.a_3 = r.a_5[r.a_4]).equals("nolink")) {
                           r.c = r.a_4;
                           r.b = -2;
                        } else if(z.a(r.a_3)) {
                           result = 1;
                        } else {
                           r.b = -1;
                        }
                     } else {
                        result = 2;
                     }
                  }
               } else {
                  // A popup switch takes a whole update; the popup's selection is only read on the
                  // next one.
                  r.a_4 = r.b;
                  r.a = target;
                  target.b_2();
               }

               // Any result ends the state, so indices are reset and all popups and images
               // dropped; they are rebuilt in the next phase-2 setup of state 26.
               if(result != 0) {
                  r.a_4 = 0;
                  r.b = 0;
                  w.e();
                  r.a = null;
                  r.a_2 = null;
                  r.b_2 = null;
                  r.c_2 = null;
                  r.a_6 = null;
                  r.b_3 = null;
               }

               outcome = result;
            }

            // Outcome 1 is kept in data[4][1]. updateMusic and the enter hook read it to leave the
            // music alone after returning from a link.
            if(outcome != 0) {
               ((boolean[])data[4])[1] = outcome == 1;
               return -3;
            }
            break;
         }
         case 27:
         case 28:
         case 29:
         case 34:
         case 35: {
            int result;
            if((result = a_12.a_2(delta)) != 0) {
               ((boolean[])data[4])[5] = result == 4;
               // data[4][5] has just been set true only for result 4; text for menu 2 item 0 then
               // uses id -2. State 29 returns -3 and the others -2.
               if(state == 29) {
                  return -3;
               }

               return -2;
            }
            break;
         }
         case 30: {
            // The passed delta is replaced by the wall-clock difference. Under 25 ms nothing runs
            // and lastTime stays put, so the time keeps building until a step is due.
            if((delta = (int)((currentTime = System.currentTimeMillis()) - lastTime)) < 25) {
               return -1;
            }

            lastTime = currentTime;
            // The cap stops a long stall from running a burst of steps. Example: 70 ms gives 2
            // ticks and leaves 20; a later 30 ms makes 50, another 2 ticks with 0 left.
            int step = Math.min(delta, 80);
            h.s += step;
            int result = 0;
            // The game logic runs in fixed 25 ms steps
            int ticks = (remainder += step) / 25;
            remainder -= ticks * 25;
            // The loop stops at the first nonzero result from h.a; ticks not yet run are dropped
            // because remainder was already reduced.
            for(int tick = 0; tick < ticks && (result = h.a(25)) == 0; ++tick) {
            }

            h.S = 0;
            // Results 4 to 7 map to 13, 15, 16 and 17; 5 and 7 also call h.h_3(-1) first.
            if(result == 4) {
               return 13;
            }

            if(result == 5) {
               h.h_3(-1);
               return 15;
            }

            if(result == 6) {
               return 16;
            }

            if(result == 7) {
               h.h_3(-1);
               return 17;
            }
            break;
         }
         case 31:
         case 33: {
            // m.a_3[3] is the current page; page -7 means the menu is finished.
            m menu = awards;
            z.b_2 = true;
            int done = 0;
            if(menu.a_5 == null) {
               menu.b();
            }

            // When the shown popup is not the current page's, it is switched in, and page 1 is
            // filled with entry m.a_3[2]'s text. Its back target is page 0 when there is more than
            // one group and -7 otherwise.
            if(menu.a_4 != menu.a_5[m.a_3[3]]) {
               menu.a_4 = menu.a_5[m.a_3[3]];
               if(m.a_3[3] == 1) {
                  if(m.a_3[0] > 1) {
                     menu.b[1] = 0;
                  } else {
                     menu.b[1] = -7;
                  }

                  menu.a_4.a(m.a[m.a_3[2]][0], (Image)null);
                  menu.a_4.a(0, 1, m.a(m.a_3[2], 1), (Image[])null, -1);
                  menu.a_4.b(320, 240);
               }

               menu.a_4.b_2();
            } else {
               int[] selection;
               if((selection = menu.a_4.a_5(delta)) != null) {
                  // Item 5 in column 0 goes to the back target; reaching -7 ends the state and
                  // drops both popups, so the next entry rebuilds them through menu.b().
                  if(selection[0] == 0) {
                     if(selection[1] == 5) {
                        m.a_3[3] = menu.b[m.a_3[3]];
                        if(m.a_3[3] == -7) {
                           done = 1;
                           menu.a_4 = null;
                           menu.a_5 = null;
                        }
                     }
                  } else if(selection[0] == 1 && m.a_3[3] == 0) {
                     m.a_3[2] = selection[1];
                     m.a_3[3] = 1;
                  }
               }
            }

            if(done != 0) {
               return -2;
            }
            break;
         }
         case 32: {
            // h.ap is reset after every update of this state.
            int result = h.i_3(delta);
            h.ap = 0;
            if(result == 2) {
               return -3;
            }
            break;
         }
         case 36: {
            int result;
            // Any result other than -1 from the scene is returned as it is.
            if((result = h.a_15(sceneData, delta)) != -1) {
               return result;
            }
            break;
         }
         default:
            break;
         }

         // The timer runs only while positive; when it reaches 0 or below the popup is closed and
         // dropped, so it is closed once.
         if(((int[])data[2])[4] > 0) {
            ((int[])data[2])[4] -= delta;
            if(((int[])data[2])[4] <= 0 && data[6] != null) {
               ((d)data[6]).d_4();
               data[6] = null;
            }
         }

         return -1;
      }
   }

   /**
    * Runs state-specific setup, then stores source in data[2][0] and popup in data[5], which later
    * actions read. Music is updated unless the previous state was 26 after a link was opened
    * (outcome 1).
    */
   public static final void a(Object[] data, int source, int state, d popup) {
      switch(state) {
      case 21:
         h.a(popup);
         break;
      default:
         break;
      case 24:
         // State 24 lasts 5000 ms; the initial 3000 applies only until this runs.
         countdown = 5000;
         break;
      case 30:
         // Clearing the leftover ms stops time from a previous session adding steps.
         remainder = 0;
         w.e();
         if(h.b_2) {
            w.a(1, 0);
         } else {
            w.a(9, 0);
         }

         h.e();
         break;
      case 32:
         h.a_10(true);
         break;
      case 36:
         int mode;
         // Progress is reset and saved when source is 44, when it is 45 with h.m_5 = 1, or when it
         // is 30 after action 17 set data[2][2] to 5.
         if(source == 44 || source == 45 && h.m_5 == 1 || source == 30 && ((int[])data[2])[2] == 5) {
            h.k();
            a_8();
         }

         // Source 44 gives mode 2, 45 gives 1, 30 gives data[2][2] (4 or 5 from actions 16 and
         // 17), and any other source picks 0 or 3 from h.m_5 and the saved counters.
         if(source == 44) {
            mode = 2;
         } else if(source == 45) {
            mode = 1;
         } else if(source == 30) {
            mode = ((int[])data[2])[2];
         } else {
            switch(h.m_5) {
            case 1:
               if(h.x == 0 || h.w_2 <= 0) {
                  mode = 0;
               } else {
                  mode = 3;
               }
               break;
            case 2:
               if(a_9 > 0) {
                  mode = 3;
               } else {
                  mode = 0;
               }
               break;
            default:
               mode = 0;
            }
         }

         h.a(sceneData, mode, h.m_5);
      }

      ((int[])data[2])[0] = source;
      // Coming from state 26 after outcome 1 leaves the music untouched.
      if(!((boolean[])data[4])[1] || source != 26) {
         updateMusic(data, state);
      }

      data[5] = popup;
   }

   /**
    * Answers a yes/no question per state; states 40, 42 and 46 also change state as they answer.
    */
   public static boolean a_3(int state) {
      switch(state) {
      case 37:
         return false;
      case 38:
         return a_12.a(2);
      case 39:
         return true;
      case 40:
         // With a single group the page-1 detail view opens directly.
         if(m.a_3[0] != 1) {
            m.a_3[3] = 0;
         } else {
            m.a_3[3] = 1;
         }

         return false;
      case 41:
         return a_12.a(5);
      case 42:
      case 46:
         // Only the first asking returns true; showIntro is cleared and saved, so the intro runs
         // once until progress is reset.
         if(showIntro) {
            showIntro = false;
            a_8();
            return true;
         }

         return false;
      case 43:
         return h.m_5 == 3;
      case 44:
         return h.m_5 != 1 || h.d_3;
      case 45:
         return h.m_5 == 1 && !h.d_3 || h.m_5 == 2 && a_9 > 0;
      case 47:
         return a_12.a(3);
      case 48:
         return isTutorialAvailable();
      default:
         return false;
      }
   }

   /**
    * Fills the whole 320x240 screen in one colour.
    */
   private static void clearScreen(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, 320, 240);
   }

   /**
    * Handles a menu action. Most actions set shared h fields and return; the ones that change
    * options or progress save immediately through saveSettings or a_8.
    */
   public static final void a_4(Object[] data, int state, int action) {
      switch(action) {
      case 1:
         z.a_5.a_4 = true;
         return;
      case 2:
         h.m_5 = 3;
         h.n_3 = 1;
         return;
      case 3:
      case 24:
      case 25:
         // Actions 24 and 25 also set h.c_2 (true for 24) and save settings; all three then set
         // h.m_5 to 1 and copy x to Y, y to Z and g to f.
         if(action != 3) {
            h.c_2 = action == 24;
            saveSettings(data);
         }

         h.m_5 = 1;
         h.Y = h.x;
         h.Z = h.y;
         h.f = h.g;
         return;
      case 4:
         a_8();
         return;
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
         // Actions 7 to 11 share the calls before and after; only the middle part differs, and
         // each ends with h.U = 1 and a save.
         h.b();
         h.c();
         if(action == 11) {
            h.i = 0;
         } else if(action == 10) {
            h.Y = h.x;
            h.X = h.w_2;
            h.Z = h.y;
            h.f = h.g;
         } else if(action == 9) {
            // Action 9 zeroes these counters and puts h.w_2 back to 5, the same start value
            // resetProgress uses.
            h.x = 0;
            h.y = 0;
            h.w_2 = 5;
            h.p = 0;
            h.g = 0;
            h.P = 0;
         } else if(action == 8) {
            // Action 8 may spend one a_9 unit if h.u has run out, then restores X and Y from u and
            // v.
            updateLives(false);
            h.X = h.u;
            h.Y = h.v;
            h.b_4(h.o);
         } else if(action == 7) {
            // Action 7 is a full restart of these counters and also increments h.N.
            updateLives(true);
            ++h.N;
            h.b_4(h.o);
         }

         h.U = 1;
         h.f();
         a_8();
         break;
      // Actions 16 and 17 choose mode 4 or 5 for the next entry into state 36 from state 30.
      case 16:
         ((int[])data[2])[2] = 4;
         return;
      case 17:
         ((int[])data[2])[2] = 5;
         return;
      // Makes state 30's next setup set h.a_2 to 2500 and skip its phase work.
      case 18:
         ((boolean[])data[4])[2] = true;
         return;
      case 19:
      case 30:
         return;
      case 20:
      case 29:
         // Action 29 reads option 0 and action 20 option 2 of the popup stored in data[5]; menus 3
         // and 8 put the sound level into those slots in phase 2.
         int optionIndex = action == 29?0:2;
         w.b_5(((d)data[5]).b_3(optionIndex));
         w.b(65558, 1);
         saveSettings(data);
         return;
      case 21:
      case 31:
         return;
      case 22:
      case 32:
         // Option 4 is the slot where phase 2 of menus 3 and 8 put h.c_2.
         h.c_2 = ((d)data[5]).b_3(4) == 1;
         saveSettings(data);
         return;
      case 23:
         a_8();
         return;
      case 26:
      case 27:
      case 28:
         // Action 27 sets h.c_2, 28 clears it and saves, and 26 leaves it; all three set mode 2.
         if(action != 26) {
            h.c_2 = action == 27;
            saveSettings(data);
         }

         h.m_5 = 2;
         h.Y = h.v;
         return;
      case 33:
         return;
      // data[4][7] makes a_7 return 2 for state 3 and lets state 3's setup reset progress.
      case 34:
         ((boolean[])data[4])[7] = true;
         return;
      case 35:
         h.aq = 0;
         return;
      case 36:
         // smallFont is dropped after a sound change, so menu 5 then receives null styles.
         setSound(true);
         smallFont = null;
         return;
      case 37:
         setSound(false);
         smallFont = null;
         return;
      case 38:
         return;
      default:
         break;
      }
   }

   /**
    * Puts all progress back to start values but does not save; callers call a_8 afterwards, as
    * initRoot and the two phases of state 3 do.
    */
   private static void resetProgress() {
      h.a();

      // Only column row 0 of each group in m.a_2 is cleared.
      for(int group = 0; group < m.a_3[0]; ++group) {
         for(int column = 0; column < m.a_3[1]; ++column) {
            m.a_2[group][0][column] = 0;
         }
      }

      m.a();
      h.s = 0;
      h.t = -1;
      showIntro = true;
      h.n_3 = -1;
      h.P = 0;
      tutorialDone = false;
      h.a = false;
      h.c_2 = false;

      int index;
      for(index = 0; index < 9; ++index) {
         h.a_5[index] = false;
      }

      for(index = 0; index < 30; ++index) {
         h.b_3[index] = false;
      }

      h.o = 0;
      a_9 = 0;
      h.v = 0;
      h.u = 5;
      h.x = 0;
      h.w_2 = 5;
      h.y = 0;
      h.g = 0;
      h.p = 0;

      for(index = 0; index < h.j_4.length; ++index) {
         h.c_5[index] = 0;
      }

   }

   /**
    * When h.u has run out, one a_9 unit is spent and h.u refilled: u = 0 and a_9 = 3 become a_9 =
    * 2 and u = 5. restart then sets o, a_9, v and u anyway.
    */
   private static void updateLives(boolean restart) {
      if(h.u <= 0) {
         --a_9;
         h.u = 5;
      }

      if(restart) {
         h.o = 0;
         a_9 = 4;
         h.v = 0;
         h.u = 5;
      }

   }

   /**
    * Gives menu text: menu 2 item 0 uses id -2 once data[4][5] is set, menu 0 item 0 comes from
    * a_12, menu 0 item 10 has no text, and all others come from textId.
    */
   public static final String a(Object[] data, int menu, int textId, int item) {
      if(menu == 2) {
         if(item == 0 && ((boolean[])data[4])[5]) {
            textId = -2;
         }
      } else if(menu == 0) {
         if(item == 0) {
            return a_12.a_3();
         }

         if(item == 10) {
            return null;
         }
      }

      return w.a_3(textId);
   }

   /**
    * Phase 0 does nothing. Phase 1 sets styles for menu 5; phase 2 loads the current sound level
    * and h.c_2 into the option slots that actions 20, 29, 22 and 32 read back.
    */
   public static void a(int menu, d popup, int phase) {
      if(phase != 0) {
         if(phase == 1) {
            switch(menu) {
            case 5:
               popup.b(null, smallFont, smallFont, smallFont);
               break;
            case 6:
               return;
            default:
               break;
            }
         } else if(phase == 2) {
            int sound = w.b_4();
            switch(menu) {
            case 3:
               popup.d(0, sound);
               popup.d(4, h.c_2?1:0);
               break;
            case 8:
               popup.d(2, sound);
               popup.d(4, h.c_2?1:0);
               break;
            case 19:
               popup.a(w.a_3(317));
               popup.a_4();
               break;
            default:
               break;
            }
         }
      }
   }

   /**
    * False only for states 6 and 7.
    */
   public static boolean b_2(int state) {
      return state != 6 && state != 7;
   }

   public static boolean a_5(int menu, int item) {
      return menu == 0 && item == 1;
   }

   /**
    * 1 for menus 0 to 2, else 0.
    */
   public static int a_6(int menu) {
      switch(menu) {
      case 0:
      case 1:
      case 2:
         return 1;
      default:
         return 0;
      }
   }

   /**
    * Group 0 builds the tutorial hint popup in data[7], laid out like the cheat popup (height 180
    * minus w.a_4(), centred, x 40, width 240) with text 399. Both groups load a new e.c_4.
    */
   public static final void a(Object[] data, int group) {
      if(group == 0) {
         int height = 180 - w.a_4();
         int top = 240 - height >> 1;
         data[7] = new d();
         ((d)data[7]).a(1, 1, 3);
         ((d)data[7]).a(0, 1, w.a_3(399), (Image[])null, -1);
         w.e();
         ((d)data[7]).a(1, 0);
         ((d)data[7]).a(4);
         ((d)data[7]).a(40, top, 240, height);
         e.c_4 = new v(n.a(65675), true);
      }

      if(group == 1) {
         e.c_4 = new v(n.a(65675), true);
      }

   }

   /**
    * Undoes setup per group: group 0 releases e.c_4 and keeps the hint popup until the tutorial is
    * done, group 1 releases only when target is not 0, and group 4 releases the state-24 sprite.
    */
   public static final void b(Object[] data, int group, int target) {
      switch(group) {
      case 0:
         e.c_4.a_5();
         e.c_4 = null;
         if(tutorialDone) {
            data[7] = null;
         }
         break;
      case 1:
         if(target != 0) {
            e.c_4.a_5();
            e.c_4 = null;
         }
         break;
      case 2:
         if(target != 1) {
            e.g();
         }
         break;
      case 4:
         // The check makes a repeated release harmless.
         if(data[0] != null) {
            ((v)data[0]).a_5();
            data[0] = null;
         }
      }

   }

   /**
    * Per-state number: state 3 gives 2 when data[4][7] is set, and unlisted states give 0.
    */
   public static final int a_7(Object[] data, int state) {
      switch(state) {
      case 3:
         if(((boolean[])data[4])[7]) {
            return 2;
         }

         return 0;
      case 23:
      case 25:
      case 26:
      case 27:
      case 29:
      case 31:
         return 30;
      case 24:
         return 11;
      case 30:
         return 100;
      case 32:
         return 1;
      case 36:
         return 1;
      default:
         return 0;
      }
   }

   public static final void a(Object[] data, boolean stopMusic) {
      if(stopMusic) {
         // Forgetting the track id makes the next updateMusic start the track again.
         w.d();
         ((int[])data[2])[1] = -1;
      }

   }

   /**
    * Staged setup for a state, one phase per call. Some phases end with a 100 ms sleep.
    */
   public static final void c(Object[] data, int state, int phase) {
      int sleepAfter = 0;
      switch(state) {
      case 3:
         // Phase 0 resets progress and phase 1 saves it and clears the flag, so the reset is only
         // stored once phase 1 runs.
         if(((boolean[])data[4])[7]) {
            if(phase == 0) {
               resetProgress();
            } else if(phase == 1) {
               a_8();
               ((boolean[])data[4])[7] = false;
            }
         }
         break;
      case 23:
         if(phase == 0) {
            n.b(65565);
            break;
         }

         sleepAfter = 1;
         break;
      case 24:
         // The sprite is loaded only once; group 4 of the release hook frees it.
         if(phase == 0 && data[0] == null) {
            data[0] = new v(n.a(65568, false), false);
         }
         break;
      case 26: {
         if(phase != 2) {
            sleepAfter = 1;
            break;
         }

         ((boolean[])data[4])[3] = true;
         // Marks the link screen as visited and saves it; menu 0 then shows item 6 instead of item
         // 1.
         saveSettings(data);
         // Layout: a count byte, then four ints per entry, stored by column as
         // r.a_7[field][entry]; a signed count over 127 makes the array size negative.
         byte[] resource = w.a_5(65561);
         ByteArrayInputStream byteStream = new ByteArrayInputStream(resource);
         DataInputStream in = new DataInputStream(byteStream);

         try {
            byte count = in.readByte();
            r.a_7 = new int[4][count];

            for(int entry = 0; entry < count; ++entry) {
               for(int field = 0; field < 4; ++field) {
                  r.a_7[field][entry] = in.readInt();
               }
            }

            in.close();
            byteStream.close();
         } catch (IOException ignored) {
         }

         w.a(34, 460, null, 0);
         String linkSpec;
         String[] links;
         // Links are separated by "!.!"; each may be overridden by an application property
         if((linkSpec = w.c_2(5)) != null) {
            int linkCount = 0;
            int separator;

            // Counts segments: "a!.!b" gives 2, while "a!.!" gives 1 because the loop stops when
            // start reaches the end.
            for(int start = 0; start < linkSpec.length(); start = separator + "!.!".length()) {
               ++linkCount;
               if((separator = linkSpec.indexOf("!.!", start)) == -1) {
                  break;
               }
            }

            String[] parsed = new String[linkCount];
            int start = 0;
            String language = w.a_3(-2);

            for(int index = 0; index < linkCount; ++index) {
               int end;
               if((end = linkSpec.indexOf("!.!", start)) == -1) {
                  end = linkSpec.length();
               }

               // An empty segment, as in "a!.!!.!b", becomes "nolink", and "none" becomes null;
               // other links get any missing parameters appended.
               if(start < end) {
                  String link;
                  if(!"none".equals(link = linkSpec.substring(start, end))) {
                     if("nolink".equals(link)) {
                        parsed[index] = "nolink";
                     } else {
                        if(link.indexOf("aid=") == -1) {
                           link = link + "&aid=YOUR_AID";
                        }

                        if(link.indexOf("clk=") == -1) {
                           link = link + "&clk=0";
                        }

                        if(link.indexOf("car=") == -1) {
                           link = link + "&car=" + w.c_2(2);
                        }

                        // The test looks for "lng" without "=", so any link containing that text
                        // is left alone.
                        if(link.indexOf("lng") == -1) {
                           link = link + "&lng=" + language;
                        }

                        parsed[index] = link;
                     }
                  } else {
                     parsed[index] = null;
                  }
               } else {
                  parsed[index] = "nolink";
               }

               String override;
               // A non-empty application property for an index replaces the parsed link; "none" or
               // a value equal to w.c_2(25) becomes null.
               if((override = w.a_8("DCHOC-GMG-" + index)) != null && !override.equals("")) {
                  String trimmed;
                  if((trimmed = override.trim()).equals("none") || trimmed.equals(w.c_2(25))) {
                     trimmed = null;
                  }

                  parsed[index] = trimmed;
               }

               start = end + "!.!".length();
            }

            links = parsed;
         } else {
            // With no link list string there is a single entry, "none".
            links = new String[]{"none"};
         }

         // The four columns are passed in the order 1, 3, 0, 2.
         r.a(r.a_7[1], r.a_7[3], r.a_7[0], r.a_7[2], links, 34, 5);
         break;
      }
      case 27:
         if(phase == 0) {
            a_12.a();
            break;
         }

         sleepAfter = 1;
         break;
      case 29:
         if(phase == 0) {
            a_12.a(4);
            a_12.a();
            break;
         }

         sleepAfter = 1;
         break;
      case 30:
         // After action 18, h.a_2 is set to 2500 unless h.U is 7 or h.b_2 is set, and the phase
         // work is skipped.
         if(((boolean[])data[4])[2]) {
            if(h.U != 7 && !h.b_2) {
               h.a_2 = 2500;
            }
            break;
         }

         // Phases 0 to 13 go to e.c_2, 15 to 24 to h.a_2, and 26 to h.h; phases 14 and 25 do
         // nothing.
         if(phase >= 0 && phase < 14) {
            e.c_2(phase);
         } else if(phase >= 15 && phase < 25) {
            h.a_2(phase);
         } else if(phase == 26) {
            h.h();
         }
         break;
      case 31:
         if(phase == 0) {
            awards.b();
            break;
         }

         sleepAfter = 1;
         break;
      case 32:
         if(phase == 0) {
            e.d();
            e.c_4 = new v(n.a(65675), true);
         }
         break;
      case 36:
         // A fresh scene array is built on each setup; the leave hook releases the previous one.
         Object[] scene = new Object[2];
         h.b_7(scene);
         sceneData = scene;
         break;
      default:
         break;
      }

      // The pause runs after the later phases of states 23, 26, 27, 29 and 31.
      if(sleepAfter != 0) {
         try {
            Thread.sleep(100L);
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * Leave hook for states 32 and 36, followed by a garbage collection request in every case.
    */
   public static void c(int state) {
      switch(state) {
      case 32:
         e.e();
         break;
      case 36:
         h.c_5(sceneData);
         sceneData = null;
      }

      System.gc();
   }

   /**
    * Turning sound on keeps the current level, or uses 3 when it was 0; turning it off sets 0.
    */
   private static void setSound(boolean enabled) {
      int volume = w.b_4();
      if(enabled) {
         if(volume == 0) {
            volume = 3;
         }
      } else {
         volume = 0;
      }

      w.b_5(volume);
   }

   // Selects the music track for a state and starts it when it changes
   private static void updateMusic(Object[] data, int state) {
      // Skipped when data[4][1] is set and either this state or the last one (data[2][0]) is 26,
      // so music is left alone around an opened link.
      if(!((boolean[])data[4])[1] || state != 26 && ((int[])data[2])[0] != 26) {
         int track;
         switch(state) {
         case 0:
         case 1:
         case 2:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 24:
         case 32:
            track = 65557;
            break;
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 17:
         case 23:
            track = -1;
            break;
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 31:
         case 33:
         case 34:
         case 35:
            track = -1;
            break;
         case 30:
            track = h.a_3();
            h.R = track;
            break;
         case 36:
            track = 65560;
            break;
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 47:
            track = -1;
            break;
         default:
            track = -1;
         }

         // -1 stops the music; an id equal to the stored one is not restarted. The id, -1
         // included, is always stored.
         if(track == -1) {
            w.d();
         } else if(track != ((int[])data[2])[1]) {
            w.b(track, -1);
         }

         ((int[])data[2])[1] = track;
      }
   }

   /**
    * Writes only bytes 1, 3 and 4; the layout must match what initRoot reads.
    */
   private static void saveSettings(Object[] data) {
      byte[] settings = new byte[5];
      settings[1] = (byte)w.b_4();
      settings[3] = h.c_2?1:(byte)0;
      settings[4] = ((boolean[])data[4])[3]?1:(byte)0;
      w.b("settings", settings);
   }

   // Progress is not saved once the cheat sequence has been entered
   public static void a_8() {
      // Fields are written in the order initRoot reads them. If writing fails part way, the bytes
      // written so far are still stored.
      if(!cheatUnlocked) {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(byteStream);

         try {
            out.writeInt(h.B);
            out.writeInt(h.C);
            out.writeInt(h.D);
            out.writeInt(h.E);
            out.writeInt(h.F);
            out.writeInt(h.G);
            out.writeInt(h.H);
            out.writeBoolean(tutorialDone);
            out.writeInt(h.I);
            out.writeInt(h.O);
            out.writeInt(h.J);
            out.writeInt(h.L);
            out.writeInt(h.K);
            out.writeInt(h.p);
            out.writeInt(h.M);
            out.writeInt(h.N);
            out.writeInt(h.s);
            out.writeByte(showIntro?1:0);
            out.writeInt(h.P);
            out.writeInt(h.o);
            out.writeInt(a_9);
            out.writeInt(h.v);
            out.writeInt(h.u);
            out.writeInt(h.x);
            out.writeInt(h.w_2);
            out.writeInt(h.y);
            out.writeInt(h.g);
            out.writeInt(h.t);

            int index;
            for(index = 0; index < h.j_4.length; ++index) {
               out.writeByte(h.c_5[index]);
            }

            for(index = 0; index < 9; ++index) {
               out.writeByte(h.a_5[index]?1:0);
            }

            for(index = 0; index < 30; ++index) {
               out.writeByte(h.b_3[index]?1:0);
            }

            out.writeInt(h.d_2);
         } catch (IOException ignored) {
         }

         w.a("wallrs", byteStream.toByteArray());
      }

   }

   /**
    * True when the popup's a() value is 4 or 5; a_10 sizes only such popups to their content.
    */
   private static boolean isPopup(d popup) {
      return popup.a() == 4 || popup.a() == 5;
   }

   /**
    * Hides menu items: menu 0 hides items 5, 7 and 10, shows item 0 only when a_12 has text, and
    * shows item 1 before the link screen is visited and item 6 after, both only when a link list
    * exists. Menus 3 and 8 show a single sound option, slot 0 or 2.
    */
   private static boolean isItemVisible(Object[] data, int menu, int item) {
      switch(menu) {
      case 0:
         if(item == 7) {
            return false;
         }

         if(item == 6) {
            return ((boolean[])data[4])[4] && ((boolean[])data[4])[3];
         }

         if(item == 1) {
            return ((boolean[])data[4])[4] && !((boolean[])data[4])[3];
         }

         if(item == 0) {
            return a_12.a_3() != null;
         }

         if(item == 10) {
            return false;
         }

         if(item == 5) {
            return false;
         }

         if(item == 4) {
            return true;
         }
         break;
      case 1:
         if(item == 1) {
            return true;
         }

         if(item == 3) {
            return true;
         }
         break;
      case 3:
         if(item == 1) {
            return false;
         }

         if(item == 0) {
            return true;
         }

         if(item == 2) {
            return false;
         }

         if(item == 3) {
            return false;
         }
         break;
      case 8:
         if(item == 1) {
            return false;
         }

         if(item == 2) {
            return true;
         }

         if(item == 3) {
            return false;
         }
      }

      return true;
   }

   /**
    * Menu 0 also gets c_2() after layout.
    */
   public static void a(int menu, d popup, int align, int spacing, int padding) {
      popup.a(align, spacing, padding);
      if(menu == 0) {
         popup.c_2();
      }

   }

   /**
    * The title is passed only when there is no sprite; with a sprite the text is null.
    */
   public static void a(d popup, String title, v sprite) {
      popup.a(sprite == null?title:null, sprite);
   }

   public static void a(d popup, String title, Image image) {
      popup.a(image == null?title:null, image);
   }

   public static void a(d popup, int def, int slot) {
      popup.a(def, slot);
   }

   /**
    * The add wrappers skip items isItemVisible hides and prefer the sprite form when a sprite is
    * given.
    */
   public static final void a(Object[] data, int menu, d popup, int item, int type, String text, v sprite, Image[] images, int flags) {
      if(isItemVisible(data, menu, item)) {
         if(sprite != null) {
            popup.a(item, type, text, sprite, flags);
         } else {
            popup.a(item, type, text, images, flags);
         }
      }

   }

   public static final void a(Object[] data, int menu, d popup, int item, String text, v sprite, Image[] images, String[] options, v optionSprite, Image[] optionImages, int flags) {
      if(isItemVisible(data, menu, item)) {
         if(sprite == null && optionSprite == null) {
            popup.a(item, text, images, options, optionImages, flags);
         } else {
            popup.a(item, text, sprite, options, optionSprite, flags);
         }
      }

   }

   public static final void a(Object[] data, int menu, d popup, int item, String text, v sprite, Image[] images, int min, int max, int value) {
      if(isItemVisible(data, menu, item)) {
         if(sprite != null) {
            popup.a(item, text, sprite, min, max, value);
         } else {
            popup.a(item, text, images, min, max, value);
         }
      }

   }

   public static void a(d popup, int item, int type, String label, String text, v sprite, Image[] images, int first, int second) {
      if(sprite != null) {
         popup.a(item, type, label, text, sprite, first, second);
      } else {
         popup.a(item, type, label, text, images, first, second);
      }
   }

   public static void a(d popup, int type) {
      popup.a(type);
   }

   /**
    * Type 4 and 5 popups are sized to content and centred above a bottom strip of w.a_4() pixels;
    * the rest fill the screen. With w.a_4() = 20, width 200 and height 100: left is 60 and top is
    * 60.
    */
   public static void a_10(d popup) {
      int width = 320;
      int height = 240;
      int left = 0;
      int top = 0;
      if(isPopup(popup)) {
         int available = 240 - w.a_4();
         width = popup.a_2(320);
         height = popup.a_3(width, available);
         left = 320 - width >> 1;
         top = available - height >> 1;
      }

      popup.a(left, top, width, height);
   }

   /**
    * False for states 5, 6, 23 and 24.
    */
   public static boolean c_2(int state) {
      switch(state) {
      case 5:
      case 6:
      case 23:
      case 24:
         return false;
      default:
         return true;
      }
   }

   /**
    * With e.d_6, frame 0 is drawn whole and frame 1 is clipped to the percentage: width 200 at 40
    * percent clips from x 60 for 80 px. Otherwise a 156 px bar is drawn centred, with top (240 -
    * 8) >> 1 = 116.
    */
   private static void drawProgress(Graphics graphics, int percent) {
      if(e.d_6 != null) {
         e.d_6.c(0);
         e.b(graphics);
         percentFont.a(graphics, percent + "%", 160, 240 - e.d_6.f() - e.d_6.h() - percentFont.b() - 2, Graphics.HCENTER | Graphics.TOP);
         e.d_6.a(graphics, 160, 240 - e.d_6.h());
         int barWidth = e.d_6.g();
         graphics.setClip(320 - barWidth >> 1, 0, barWidth * percent / 100, 240);
         e.d_6.c(1);
         e.d_6.a(graphics, 160, 240 - e.d_6.h());
         graphics.setClip(0, 0, 320, 240);
      } else {
         d.a(graphics, 0, 0, 320, 240, 1981423, 65873, 1);
         int barHeight = 8;
         int top = 240 - barHeight >> 1;
         int fillWidth = percent * 156 / 100;
         percentFont.a(graphics, percent + "%", 160, top - percentFont.b() - 2, Graphics.HCENTER | Graphics.TOP);
         graphics.setColor(16777215);
         graphics.drawRect(80, top, 159, barHeight - 1);
         graphics.setColor(11612419);
         graphics.fillRect(82, top + 2, fillWidth, barHeight - 4);
      }

   }

   /**
    * Checks w.c(1), then w.c(3), for 14, and calls w.a(1, ...) with the first one found.
    */
   public static void b() {
      if(w.c(1) == 14) {
         w.a(1, 1);
      } else if(w.c(3) == 14) {
         w.a(1, 3);
      }

   }

   /**
    * Available once h.a is set (the cheat sets it) or when h.f_3() reaches 3.
    */
   private static boolean isTutorialAvailable() {
      return h.a || h.f_3() >= 3;
   }
}
