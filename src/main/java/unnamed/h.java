package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's rules and saved progress. A wall of bricks stands at the far end of a flat field
// 1000 wide and 1000 deep; the paddle slides along the near end (depth 0) and keeps a ball in play
// that breaks the bricks. Also the level map (state 32), the scenes (state 36) and the statistics.
public class h {
   // Settings: a the tutorial is offered (cheat), c_2 hard mode (a faster ball), m_5 the game mode
   // (1 campaign, 2 arcade, 3 tutorial), n_3 the tutorial's instruction page (1..3, -1 none).
   public static boolean a;
   public static boolean c_2;
   public static int m_5;
   public static int n_3 = -1;
   // The live game: Y level, X balls left, Z score, f campaign balls lost in this run, i balls lost
   // in this level, a_2 ms before the ball moves again, U 1 playing / 7 finished, S steps run in this
   // frame, R the music playing, b_2 the tutorial's box is up (OK key shown), d_3 the campaign is
   // all cleared, ap a key was pressed on the level map since the last update, aq awards earned
   // since the awards screen was last opened.
   public static int Y;
   public static int X;
   public static int Z;
   public static int f;
   public static int i;
   public static int a_2;
   public static int U;
   public static int S;
   public static int R;
   public static int ap;
   public static int aq;
   public static boolean b_2;
   public static boolean d_3;
   // Saved progress: campaign x level, w_2 balls, y score, g balls lost, p levels cleared in this
   // run; arcade v level, u balls, o score; t the campaign level last reached (-1 none), where the
   // level map opens; d_2 the best arcade level cleared; P the last finished game's score, Q the
   // last score sent online; b_3 unlocked levels; c_5 each level's best stars (3 less the balls
   // lost, at least 1); a_5 the awards earned; j_4 each level's ball speed.
   public static int x;
   public static int w_2 = 5;
   public static int y;
   public static int g;
   public static int p;
   public static int v;
   public static int u = 5;
   public static int o;
   public static int t = -1;
   public static int d_2;
   public static int P;
   public static int Q;
   public static boolean[] b_3;
   public static byte[] c_5;
   public static boolean[] a_5;
   public static int[] j_4;
   // Statistics: B bricks broken, C balls lost, D levels cleared, E paddle hits, F balls launched,
   // G best campaign score, H best arcade score, I games over, J campaigns completed, K levels
   // cleared without losing a ball, L points scored, M tutorials played, N games started, O the best
   // campaign level cleared; s play time in ms.
   public static int B;
   public static int C;
   public static int D;
   public static int E;
   public static int F;
   public static int G;
   public static int H;
   public static int I;
   public static int J;
   public static int K;
   public static int L;
   public static int M;
   public static int N;
   public static int O;
   public static int s;
   // Bricks: 6 rows of 10, row 0 farthest, each brick 100 wide and 60 deep, holding its hits left.
   private static byte[] bricks = new byte[60];
   private static int bricksLeft;
   private static int paddleX = 500;
   private static int ballX;
   private static int ballZ;
   private static int speedX;
   private static int speedZ;
   private static boolean onPaddle = true;
   private static boolean leftHeld;
   private static boolean rightHeld;
   private static boolean pauseAsked;
   private static int levelScore;
   private static int cursor;
   private static int chosen = -1;
   private static final int[] ROW_COLORS = {14696512, 14717000, 14737472, 4251712, 4235488, 10502368};
   private static final int[] SCENE_PAGES = {3, 1, 1, 1, 1, 2};

   // Start-up: no game running.
   public static void i() {
      b();
      U = 0;
      chosen = -1;
   }

   // Start-up: the progress arrays; the ball gets faster every 4 levels.
   public static void d() {
      j_4 = new int[30];
      for(int level = 0; level < 30; ++level) {
         j_4[level] = 10 + level / 4;
      }

      c_5 = new byte[j_4.length];
      a_5 = new boolean[9];
      b_3 = new boolean[30];
   }

   // Clears the game's part of the progress: the statistics and the run flags.
   public static void a() {
      B = C = D = E = F = G = H = I = J = K = L = M = N = O = 0;
      d_2 = 0;
      aq = 0;
      d_3 = false;
   }

   // Stops what the last game left: held keys, a pause request, the tutorial's box, the countdown.
   public static void b() {
      h_3(-1);
      pauseAsked = false;
      b_2 = false;
      a_2 = 0;
   }

   // Forgets how the last run ended: the campaign-cleared flag and the balls lost in the level.
   public static void c() {
      d_3 = false;
      i = 0;
   }

   // Prepares the run the action chose (a campaign from level 0 with no score is a new game).
   public static void f() {
      if(m_5 == 3) {
         n_3 = 1;
      } else if(m_5 == 1 && Y == 0 && Z == 0) {
         ++N;
      }

      if(Y < 0 || Y > 29) {
         Y = 0;
      }

      if(X <= 0) {
         X = 5;
      }
   }

   // Keeps the live campaign run as the saved position before a scene.
   public static void k() {
      if(m_5 == 1 && !d_3) {
         x = Y;
         y = Z;
         g = f;
      }
   }

   public static int a_3() {
      return 65559;
   }

   public static void b_4(int score) {
      Z = score;
   }

   public static int f_3() {
      return D;
   }

   // Load phase 15 builds the wall of level Y from its number (the tutorial plays level 0 with 3
   // balls it never loses); the other phases have nothing left to do.
   public static void a_2(int phase) {
      if(phase != 15) {
         return;
      }

      if(m_5 == 3) {
         Y = 0;
         X = 3;
         Z = 0;
         ++M;
      }

      int rows = 3 + Y % 4;
      bricksLeft = 0;
      for(int index = 0; index < 60; ++index) {
         int row = index / 10;
         int column = index % 10;
         boolean on;
         switch(Y % 5) {
         case 1:
            on = (row + column) % 2 == 0;
            break;
         case 2:
            on = column % 3 != 1;
            break;
         case 3:
            on = column >= row && column <= 9 - row;
            break;
         case 4:
            on = row == 0 || row == rows - 1 || column == 0 || column == 9;
            break;
         default:
            on = true;
         }

         bricks[index] = (byte)(row < rows && on?(row < Y / 10?2:1):0);
         if(bricks[index] > 0) {
            ++bricksLeft;
         }
      }
   }

   // Sets up the level: the paddle in the middle with the ball on it, the tutorial's box up.
   public static void h() {
      b();
      b_2 = m_5 == 3 && n_3 > 0;
      U = 1;
      paddleX = ballX = 500;
      ballZ = 32;
      onPaddle = true;
      i = 0;
      levelScore = Z;
      if(m_5 == 1) {
         t = Y;
      }
   }

   // Releases a held key (KEY_NUM4 left, KEY_NUM6 right; -1 both).
   public static void h_3(int code) {
      if(code == -1 || code == Canvas.KEY_NUM4) {
         leftHeld = false;
      }

      if(code == -1 || code == Canvas.KEY_NUM6) {
         rightHeld = false;
      }
   }

   public static void e() {
      h_3(-1);
   }

   public static void a(int key, int action) {
      if(action == 3) {
         int def = w.c(key);
         if(def == 9) {
            pauseAsked = true;
         } else if(def == 1 && b_2) {
            nextTutorialPage();
         }
         return;
      }

      int code = w.b_3(key);
      if(action == 2) {
         h_3(code);
      } else if(action == 0) {
         if(code == Canvas.KEY_NUM4) {
            leftHeld = true;
         } else if(code == Canvas.KEY_NUM6) {
            rightHeld = true;
         } else if(code == Canvas.KEY_NUM5) {
            if(b_2) {
               nextTutorialPage();
            } else if(onPaddle && a_2 <= 0) {
               onPaddle = false;
               ++F;
               speedZ = j_4[Y] + (c_2?5:0);
               speedX = leftHeld?-speedZ / 2:speedZ / 2;
            }
         }
      }
   }

   private static void nextTutorialPage() {
      if(++n_3 > 3) {
         n_3 = -1;
         b_2 = false;
         w.e();
         w.a(9, 0);
      }
   }

   // One 25 ms step: 0, or 4 game over, 5 level cleared, 6 pause asked, 7 all cleared.
   public static int a(int step) {
      ++S;
      if(pauseAsked) {
         pauseAsked = false;
         return 6;
      }

      if(b_2) {
         return 0;
      }

      paddleX = Math.max(80, Math.min(920, paddleX + (rightHeld?20:0) - (leftHeld?20:0)));
      if(a_2 > 0) {
         a_2 -= step;
      }

      if(onPaddle || a_2 > 0) {
         if(onPaddle) {
            ballX = paddleX;
            ballZ = 32;
         }
         return 0;
      }

      ballX += speedX;
      ballZ += speedZ;
      if(ballX < 12 || ballX > 988) {
         speedX = -speedX;
         ballX = ballX < 12?12:988;
      }

      if(ballZ > 988) {
         speedZ = -Math.abs(speedZ);
      }

      int index = ballZ > 640?(1000 - ballZ) / 60 * 10 + ballX / 100:-1;
      if(index >= 0 && bricks[index] > 0) {
         speedZ = -speedZ;
         ballZ += speedZ;
         if(--bricks[index] == 0) {
            --bricksLeft;
            ++B;
            addScore(10);
            award(0, B >= 100);
            award(1, B >= 1000);
            award(2, B >= 5000);
         } else {
            addScore(5);
         }
      }

      if(speedZ < 0 && ballZ <= 32 && ballZ > 0 && Math.abs(ballX - paddleX) < 92) {
         // The farther from the paddle's middle, the wider the ball goes back.
         speedZ = -speedZ;
         speedX = (ballX - paddleX) * speedZ / 100;
         ballZ = 32;
         ++E;
      } else if(ballZ < -40) {
         ++C;
         ++i;
         if(m_5 == 1) {
            ++f;
         }

         onPaddle = true;
         if(m_5 != 3 && --X <= 0) {
            return gameOver();
         }
      }

      return bricksLeft == 0?levelCleared():0;
   }

   private static void addScore(int points) {
      Z += points;
      L += points;
      award(6, Z >= 1000 && m_5 != 3);
   }

   private static void award(int index, boolean earned) {
      if(earned && !a_5[index]) {
         a_5[index] = true;
         ++aq;
         m.a_2[index / 3][0][index % 3] = 1;
      }
   }

   private static int gameOver() {
      ++I;
      U = 7;
      P = Z;
      if(m_5 == 1) {
         G = Math.max(G, Z);
         x = Y;
         w_2 = 5;
         y = levelScore;
         g = f;
      } else {
         H = Math.max(H, Z);
         v = Y;
         u = 0;
         o = Z;
      }

      return 4;
   }

   private static int levelCleared() {
      ++D;
      U = 7;
      addScore(100);
      if(i == 0) {
         ++K;
         award(7, true);
      }

      if(m_5 == 3) {
         // The tutorial's one wall is all there is to clear.
         return 7;
      }

      award(3, true);
      award(4, D >= 10);
      if(m_5 == 2) {
         d_2 = Math.max(d_2, Y + 1);
         award(8, d_2 >= 10);
         H = Math.max(H, Z);
         Y = (Y + 1) % 30;
         v = Y;
         u = X;
         o = Z;
         return 5;
      }

      c_5[Y] = (byte)Math.max(c_5[Y], Math.max(1, 3 - i));
      O = Math.max(O, Y + 1);
      G = Math.max(G, Z);
      ++p;
      if(Y == 29) {
         d_3 = true;
         ++J;
         award(5, true);
         P = Z;
         x = 0;
         y = 0;
         w_2 = 5;
         g = 0;
         return 7;
      }

      b_3[++Y] = true;
      t = Y;
      w_2 = X;
      k();
      return 5;
   }

   // Draws the level map (true) or the play field in perspective (false).
   public static void a(Graphics graphics, boolean map) {
      if(map) {
         text(graphics, w.a_3(610), 160, 4);
         for(int level = 0; level < 30; ++level) {
            int left = 13 + level % 6 * 50;
            int top = 26 + level / 6 * 36;
            boolean open = level == 0 || b_3[level];
            graphics.setColor(open?3368652:3355443);
            graphics.fillRect(left, top, 44, 30);
            graphics.setColor(level == cursor?16776960:0);
            graphics.drawRect(left - 1, top - 1, 45, 31);
            if(open) {
               text(graphics, String.valueOf(level + 1), left + 22, top + 2);
            }

            graphics.setColor(16776960);
            for(int star = 0; star < c_5[level]; ++star) {
               graphics.fillRect(left + 12 + star * 8, top + 24, 5, 4);
            }
         }
         return;
      }

      // The floor, then the bricks from the farthest row, the paddle and the ball.
      graphics.setColor(1056832);
      graphics.fillTriangle(10, 200, 310, 200, 235, 40);
      graphics.fillTriangle(10, 200, 235, 40, 85, 40);
      for(int index = 0; index < 60; ++index) {
         if(bricks[index] > 0) {
            int left = index % 10 * 100;
            int near = 940 - index / 10 * 60;
            block(graphics, left + 4, left + 96, near + 4, near + 56, bricks[index] > 1?11579568:ROW_COLORS[index / 10]);
         }
      }

      block(graphics, paddleX - 80, paddleX + 80, 0, 20, 13421772);
      int radius = 6 * scale(ballZ) / 1000 + 1;
      graphics.setColor(16777215);
      graphics.fillArc(screenX(ballX, ballZ) - radius, screenY(ballZ) - 2 * radius, 2 * radius, 2 * radius, 0, 360);
      if(b_2) {
         graphics.setColor(0);
         graphics.fillRect(30, 60, 260, 100);
         graphics.setColor(16777215);
         graphics.drawRect(30, 60, 259, 99);
         lines(graphics, w.a_3(619 + n_3), 70);
      } else if(onPaddle && a_2 <= 0) {
         text(graphics, w.a_3(603), 160, 150);
      }
   }

   // Field depth to a scale in 1/1000: the near end 1000, the far end 500.
   private static int scale(int depth) {
      return 1000000 / (1000 + depth);
   }

   private static int screenX(int across, int depth) {
      return 160 + (across - 500) * 3 * scale(depth) / 10000;
   }

   private static int screenY(int depth) {
      return -120 + 320 * scale(depth) / 1000;
   }

   // A block standing on the field: its top face and its front face.
   private static void block(Graphics graphics, int left, int right, int near, int far, int color) {
      int rise = 16 * scale(near) / 1000;
      int nearY = screenY(near) - rise;
      int farY = screenY(far) - rise;
      int nearLeft = screenX(left, near);
      int nearRight = screenX(right, near);
      graphics.setColor(color);
      graphics.fillTriangle(nearLeft, nearY, nearRight, nearY, screenX(right, far), farY);
      graphics.fillTriangle(nearLeft, nearY, screenX(right, far), farY, screenX(left, far), farY);
      graphics.setColor(color >> 1 & 8355711);
      graphics.fillRect(nearLeft, nearY, nearRight - nearLeft, rise);
   }

   private static void text(Graphics graphics, String text, int centreX, int top) {
      DCWall3D.a_8.a(graphics, text, centreX, top, Graphics.HCENTER | Graphics.TOP);
   }

   // Draws a text of several lines (\n) centred, from y down.
   private static void lines(Graphics graphics, String text, int top) {
      int start = 0;
      while(start <= text.length()) {
         int end = text.indexOf('\n', start);
         if(end == -1) {
            end = text.length();
         }

         text(graphics, text.substring(start, end), 160, top);
         top += graphics.getFont().getHeight() + 2;
         start = end + 1;
      }
   }

   // Level map: the cursor starts where the campaign last got to.
   public static void a_10(boolean map) {
      cursor = t >= 0 && t < 30?t:x;
      chosen = -1;
   }

   public static void a_11(int key, int action, boolean map) {
      if(action != 0 && action != 1) {
         return;
      }

      int code = w.b_3(key);
      ap = 1;
      if(code == Canvas.KEY_NUM4 || code == Canvas.KEY_NUM6) {
         cursor = (cursor + (code == Canvas.KEY_NUM4?29:1)) % 30;
      } else if(code == Canvas.KEY_NUM2 || code == Canvas.KEY_NUM8) {
         cursor = (cursor + (code == Canvas.KEY_NUM2?24:6)) % 30;
      } else if(code == Canvas.KEY_NUM5 && action == 0 && (cursor == 0 || b_3[cursor])) {
         chosen = cursor;
      }
   }

   public static int i_3(int delta) {
      if(chosen < 0) {
         return 0;
      }

      x = chosen;
      chosen = -1;
      if(w_2 <= 0) {
         w_2 = 5;
      }
      return 2;
   }

   // Scene: data[0] = {mode, game mode, page, pages, 1 ended / 2 reported}, data[1] the page's text.
   public static void b_7(Object[] scene) {
      scene[0] = new int[5];
   }

   public static void a(Object[] scene, int mode, int gameMode) {
      int[] state = (int[])scene[0];
      state[0] = mode;
      state[1] = gameMode;
      state[3] = SCENE_PAGES[mode];
      w.e();
      w.a(14, 0);
      showPage(scene, 0);
   }

   private static void showPage(Object[] scene, int page) {
      int[] state = (int[])scene[0];
      state[2] = page;
      scene[1] = w.a_3(640 + state[0] * 3 + page);
      if(page == state[3] - 1) {
         DCWall3D.b();
      }
   }

   public static void b(Object[] scene, int key, int action) {
      int[] state = (int[])scene[0];
      if(action == 3 && w.c(key) != -1 || action == 0 && w.b_3(key) == Canvas.KEY_NUM5 && state[2] == state[3] - 1) {
         state[4] = Math.max(state[4], 1);
      } else if(action == 0 && w.b_3(key) == Canvas.KEY_NUM5) {
         showPage(scene, state[2] + 1);
      }
   }

   // The scene's event, once it has ended: into the game (new or continued) or -2 (main menu).
   public static int a_15(Object[] scene, int delta) {
      int[] state = scene == null?null:(int[])scene[0];
      if(state == null || state[4] != 1) {
         return -1;
      }

      state[4] = 2;
      int mode = state[0];
      if(mode >= 4) {
         return mode == 4?15:17;
      }

      if(state[1] != 1 && state[1] != 2) {
         return -2;
      }

      boolean continued = mode == 1 || mode == 3;
      return state[1] == 1?(continued?10:9):(continued?8:7);
   }

   public static void a(Object[] scene, Graphics graphics) {
      e.b(graphics);
      if(scene != null && scene[1] != null) {
         int[] state = (int[])scene[0];
         lines(graphics, (String)scene[1], 60);
         text(graphics, state[2] + 1 + "/" + state[3], 290, 4);
      }
   }

   public static void c_5(Object[] scene) {
      if(scene != null) {
         scene[0] = null;
         scene[1] = null;
      }
   }

   // Statistics: one label + value row per statistic, then the play time as h:mm:ss.
   public static void a(d popup) {
      int[] values = {B, C, D, E, F, G, H, I, J, K, L, M, N, O, d_2};
      for(int index = 0; index < values.length; ++index) {
         popup.a(100 + index, 1, w.a_3(660 + index), String.valueOf(values[index]), (Image[])null, 0, 0);
      }

      int seconds = s / 1000;
      int minutes = seconds / 60 % 60;
      seconds %= 60;
      popup.a_4();
      popup.a(115, 1, w.a_3(675), s / 3600000 + (minutes < 10?":0":":") + minutes + (seconds < 10?":0":":") + seconds, (Image[])null, 0, 0);
   }
}
