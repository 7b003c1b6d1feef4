/*
 * A caller checks a(kind) to offer an entry, calls a() to show a waiting popup and start the
 * request thread, then polls a_2 each update. run hands its reply over through answer and
 * answered, and a_2 swaps the popup for one built by result. The busy flag c_2 keeps a second
 * request from starting while one is open.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// The online leaderboard client (states 27, 28, 29, 34 and 35), offered only when config 30 holds
// the server's URL. One request at a time runs on its own thread; the server answers plain text:
// "op=top&t=<table>" the table's best scores, one a line, and "op=add&t=<table>&s=<score>" the
// rank the score takes (see stubs/server/LeaderboardServer.java). Tables are z.a_5.a()'s indexes.
public class l implements Runnable {
   public d a;
   public boolean b_2;
   public boolean c_2;
   private String server;
   private int kind = 2;
   private int table;
   private int score;
   private boolean succeeded;
   private volatile boolean answered;
   private volatile String answer;

   public l() {
      this(w.c_2(30));
   }

   l(String server) {
      this.server = server;
      // Available only with a non-empty address; a missing config entry reads as null and so turns
      // the feature off.
      this.b_2 = server != null && server.length() > 0;
   }

   // 2 views the top of the last game's table; 3, 4 and 5 send the last game's score once.
   public boolean a(int kind) {
      this.kind = kind;
      // Sending needs a positive score that differs from h.Q, the last score the server took;
      // result sets h.Q on success, so the same score is not offered again.
      return this.b_2 && (kind == 2 || h.P > 0 && h.P != h.Q);
   }

   public void a() {
      if(!this.b_2 || this.c_2) {
         return;
      }

      // The table is h.m_5 less one, clamped to 0..4: h.m_5 of 0 gives table 0, and 7 gives 4.
      this.table = Math.max(0, Math.min(4, h.m_5 - 1));
      this.score = h.P;
      this.answered = false;
      this.succeeded = false;
      this.a = this.popup(w.a_3(721));
      this.a.b_2();
      this.c_2 = true;
      new Thread(this).start();
   }

   public void run() {
      String reply = null;
      try {
         // The query joins the address with '&' when it already holds a '?', otherwise with '?';
         // viewing table 2 appends op=top&t=2.
         HttpConnection connection = (HttpConnection)Connector.open(this.server + (this.server.indexOf('?') < 0?"?":"&") + (this.kind == 2?"op=top&t=" + this.table:"op=add&t=" + this.table + "&s=" + this.score));
         try {
            if(connection.getResponseCode() == 200) {
               InputStream in = connection.openInputStream();
               StringBuffer text = new StringBuffer();
               for(int read; (read = in.read()) != -1; ) {
                  text.append((char)read);
               }

               in.close();
               reply = text.toString();
            }
         } finally {
            connection.close();
         }
      } catch (Throwable failed) {
         // Any failure, like a status other than 200, leaves reply null, which result turns into
         // the error text.
         reply = null;
      }

      // answer is written before answered, and both are volatile, so once a_2 sees answered it
      // also sees this reply.
      this.answer = reply;
      this.answered = true;
   }

   // The answer's numbers, one a line; null when it holds anything else.
   private static Vector numbers(String text) {
      Vector numbers = new Vector();
      try {
         // Lines are split at newlines and trimmed, so a reply of 12, a blank line and 7 gives
         // [12, 7]; any line that isn't an integer makes parseInt throw, and the whole answer
         // becomes null.
         for(int start = 0, end; start < text.length(); start = end + 1) {
            if((end = text.indexOf('\n', start)) == -1) {
               end = text.length();
            }

            String line = text.substring(start, end).trim();
            if(line.length() > 0) {
               numbers.addElement(new Integer(Integer.parseInt(line)));
            }
         }
      } catch (RuntimeException badAnswer) {
         return null;
      }

      return numbers;
   }

   public int a_2(int delta) {
      // Returns 0 while the request runs; once it is answered, clears the busy flag and replaces
      // the waiting popup with the result.
      if(this.c_2) {
         if(this.answered) {
            this.c_2 = false;
            this.a = this.popup(this.result());
            this.a.a(1, 1);
            this.a.b_2();
         }

         return 0;
      }

      // The result popup giving a result ends the entry: 4 after a success, 1 after a failure,
      // with succeeded reset for the next one.
      if(this.a == null || this.a.a_5(delta) != null) {
         boolean succeeded = this.succeeded;
         this.a = null;
         this.succeeded = false;
         return succeeded?4:1;
      }

      return 0;
   }

   private String result() {
      Vector numbers = this.answer == null?null:numbers(this.answer);
      // A send must answer exactly one number, its rank; a view may answer any count, even none.
      if(numbers == null || this.kind != 2 && numbers.size() != 1) {
         return w.a_3(725);
      }

      this.succeeded = true;
      if(this.kind != 2) {
         h.Q = this.score;
         return w.a_3(726) + z.a_5.a(this.score) + "\n" + w.a_3(727) + numbers.elementAt(0);
      }

      String text = numbers.isEmpty()?w.a_3(724):"";
      for(int place = 0; place < numbers.size(); ++place) {
         text = text + (place > 0?"\n":"") + (place + 1) + ".  " + z.a_5.a(((Integer)numbers.elementAt(place)).intValue());
      }

      return text;
   }

   private d popup(String text) {
      return r.dialog(w.a_3(this.kind == 2?722:723) + " - " + z.a_5.a()[this.table][0], text);
   }

   public String a_3() {
      return this.b_2?w.a_3(720):null;
   }
}
