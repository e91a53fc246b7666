// Stand-in for the SOHO realtime web server, which these machines cannot reach. It serves, on
// 127.0.0.1 only, a page and an image for each /data/realtime/<code>/1024/ path, both made from
// the request. Start it with: java stubs/SohoServer.java [port]   (port 8000 when none is given)
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SohoServer {

   /**
    * Paths served: the filter code and whether the page or its image is asked for.
    */
   private static final Pattern m_jPatternPath = Pattern.compile("/data/realtime/([\\w-]+)/1024/latest\\.(html|png)");

   /**
    * Starts the server on the given port, or 8000, and prints the URL prefix it serves.
    */
   public static void main(String[] args) throws IOException {
      System.setProperty("java.awt.headless", "true");
      int l_intPort = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
      HttpServer l_jxServer = HttpServer.create(new InetSocketAddress("127.0.0.1", l_intPort), 0);
      l_jxServer.createContext("/", SohoServer::handle);
      l_jxServer.start();
      System.out.println("http://127.0.0.1:" + l_jxServer.getAddress().getPort() + "/data/realtime/");
   }

   /**
    * Answers the page or the image for a known path, and 404 for any other.
    */
   private static void handle(HttpExchange exchange) throws IOException {
      Matcher l_jMatcher = m_jPatternPath.matcher(exchange.getRequestURI().getPath());
      byte[] l_bytesBody;
      int l_intStatus = 200;
      if (!l_jMatcher.matches()) {
         l_bytesBody = "Not found".getBytes(StandardCharsets.UTF_8);
         l_intStatus = 404;
      } else if (l_jMatcher.group(2).equals("html")) {
         String l_jStringCode = l_jMatcher.group(1);
         l_bytesBody = ("<html><head><title>" + l_jStringCode + "</title></head><body><h1>" + l_jStringCode
               + "</h1><img src=\"latest.png\" width=\"512\" height=\"512\"></body></html>")
               .getBytes(StandardCharsets.UTF_8);
         exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
      } else {
         l_bytesBody = drawImage(l_jMatcher.group(1));
         exchange.getResponseHeaders().set("Content-Type", "image/png");
      }
      exchange.sendResponseHeaders(l_intStatus, l_bytesBody.length);
      try (OutputStream l_jOutputStream = exchange.getResponseBody()) {
         l_jOutputStream.write(l_bytesBody);
      }
   }

   /**
    * Draws a PNG of a disc with the code and the time written on it.
    */
   private static byte[] drawImage(String code) throws IOException {
      BufferedImage l_jxImage = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
      Graphics2D l_jxGraphics = l_jxImage.createGraphics();
      l_jxGraphics.setColor(Color.ORANGE);
      l_jxGraphics.fillOval(56, 56, 400, 400);
      l_jxGraphics.setColor(Color.BLACK);
      l_jxGraphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
      l_jxGraphics.drawString(code, 160, 250);
      l_jxGraphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
      l_jxGraphics.drawString(LocalTime.now().withNano(0).toString(), 200, 290);
      l_jxGraphics.dispose();
      ByteArrayOutputStream l_jOutputStream = new ByteArrayOutputStream();
      ImageIO.write(l_jxImage, "png", l_jOutputStream);
      return l_jOutputStream.toByteArray();
   }
}
