package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import server.LeaderboardServer;

// The online rules that need no phone: the stand-in server's ranks and top lists, and which
// leaderboard requests the client offers.
public class OnlineRulesTest {
   private static String get(HttpServer server, String query) throws Exception {
      URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/board?" + query);
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      assertEquals(200, connection.getResponseCode());
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for(int read; (read = in.read()) != -1; ) {
         out.write(read);
      }

      in.close();
      return out.toString("UTF-8");
   }

   @Test
   public void serverRanksEachTableSeparatelyAndListsItsBestScoresFirst() throws Exception {
      HttpServer server = LeaderboardServer.start(0);
      try {
         assertEquals("1\n", get(server, "op=add&t=1&s=300"));
         assertEquals("1\n", get(server, "op=add&t=1&s=500"));
         assertEquals("2\n", get(server, "op=add&t=1&s=400"));
         assertEquals("2\n", get(server, "op=add&t=1&s=400"));
         assertEquals("5\n", get(server, "op=add&t=1&s=100"));
         assertEquals("1\n", get(server, "op=add&t=2&s=50"));
         assertEquals("500\n400\n400\n", get(server, "op=top&t=1&n=3"));
         assertEquals("50\n", get(server, "op=top&t=2"));
         assertEquals("", get(server, "op=top&t=3"));
      } finally {
         server.stop(0);
      }
   }

   @Test
   public void requestsAreOfferedOnlyOnlineAndAScoreIsSentOnce() {
      l offline = new l(null);
      l online = new l("http://localhost:8078/board");
      h.P = 0;
      h.Q = 0;
      assertFalse(offline.a(2));
      assertTrue(online.a(2));
      assertFalse("no game played", online.a(3));
      h.P = 120;
      assertFalse(offline.a(5));
      assertTrue(online.a(3));
      assertTrue(online.a(5));
      assertTrue(online.a(4));
      h.Q = 120;
      assertFalse("already sent", online.a(5));
   }
}
