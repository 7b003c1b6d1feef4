// A stand-in for the game's leaderboard server, for trying the game on this machine. It keeps the
// submitted scores per table in memory (gone when it stops) and answers plain text on any path:
//   GET ?op=top&t=<table>[&n=<count, 5>]  the table's best scores, highest first, one a line
//   GET ?op=add&t=<table>&s=<score>       stores the score and answers its rank (1 = best)
// Start (after mvn compile): java -cp target/classes server.LeaderboardServer 8078
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer implements HttpHandler {
   private final Map<String, List<Integer>> tables = new HashMap<String, List<Integer>>();

   public static HttpServer start(int port) throws IOException {
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/", new LeaderboardServer());
      server.start();
      return server;
   }

   public static void main(String[] args) throws IOException {
      HttpServer server = start(Integer.parseInt(args.length > 0?args[0]:"8078"));
      System.out.println("Leaderboard stand-in on http://localhost:" + server.getAddress().getPort() + "/board");
   }

   public synchronized void handle(HttpExchange exchange) throws IOException {
      Map<String, String> query = new HashMap<String, String>();
      String raw = exchange.getRequestURI().getQuery();
      for(String pair : (raw == null?"":raw).split("&")) {
         int equals = pair.indexOf('=');
         if(equals > 0) {
            query.put(pair.substring(0, equals), pair.substring(equals + 1));
         }
      }

      int status = 200;
      StringBuilder answer = new StringBuilder();
      try {
         String name = query.get("t");
         if(name == null) {
            throw new IllegalArgumentException();
         }

         List<Integer> scores = this.tables.get(name);
         if(scores == null) {
            scores = new ArrayList<Integer>();
            this.tables.put(name, scores);
         }

         if("add".equals(query.get("op"))) {
            int score = Integer.parseInt(query.get("s"));
            scores.add(score);
            Collections.sort(scores, Collections.reverseOrder());
            answer.append(scores.indexOf(score) + 1).append('\n');
         } else if("top".equals(query.get("op"))) {
            int count = query.containsKey("n")?Integer.parseInt(query.get("n")):5;
            for(int place = 0; place < count && place < scores.size(); ++place) {
               answer.append(scores.get(place)).append('\n');
            }
         } else {
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException badRequest) {
         status = 400;
         answer.setLength(0);
         answer.append("bad request\n");
      }

      byte[] body = answer.toString().getBytes("UTF-8");
      exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
      exchange.sendResponseHeaders(status, body.length == 0?-1:body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
   }
}
