import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/**
 * Runs each job of JSolarViewerApp_2 through the window that its constructor builds and shows.
 */
public class JSolarViewerAppTest {

   /**
    * The java command of the running JVM, for child processes.
    */
   private static final String m_jStringJava = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

   /**
    * The URL prefix for the filter codes, served by the stand-in SOHO server.
    */
   private String m_jStringPrefix;

   /**
    * The stand-in SOHO server, when a test started one.
    */
   private Process m_jProcessStub;

   /**
    * The application under test.
    */
   private JSolarViewerApp_2 m_jxApp;

   /**
    * Stops the stand-in and closes the window.
    */
   @After
   public void tearDown() throws Exception {
      System.clearProperty("soho.url.prefix");
      if (m_jProcessStub != null) {
         m_jProcessStub.destroy();
      }
      if (m_jxApp != null) {
         JFrame l_jxFrame = field("m_jxFrameMainApp");
         SwingUtilities.invokeAndWait(l_jxFrame::dispose);
      }
   }

   /**
    * Starting shows the titled frame with its three menus, the eight grouped Filter items, none chosen, and "Ready".
    */
   @Test
   public void startShowsFrameWithMenus() throws Exception {
      m_jxApp = new JSolarViewerApp_2();
      JFrame l_jxFrame = field("m_jxFrameMainApp");
      assertTrue(l_jxFrame.isShowing());
      assertEquals("Solar Viewer", l_jxFrame.getTitle());
      JMenuBar l_jxMenuBar = l_jxFrame.getJMenuBar();
      assertEquals(3, l_jxMenuBar.getMenuCount());
      assertEquals("File", l_jxMenuBar.getMenu(0).getText());
      assertEquals("Exit", l_jxMenuBar.getMenu(0).getItem(0).getText());
      assertEquals("Filter", l_jxMenuBar.getMenu(1).getText());
      assertEquals("Info", l_jxMenuBar.getMenu(2).getText());
      assertEquals("About...", l_jxMenuBar.getMenu(2).getItem(0).getText());
      ButtonGroup l_jxGroup = field("m_jxButtonGroupFilter");
      assertEquals(8, l_jxMenuBar.getMenu(1).getItemCount());
      for (int i = 0; i < 8; i++) {
         JRadioButtonMenuItem l_jxItem = (JRadioButtonMenuItem)l_jxMenuBar.getMenu(1).getItem(i);
         assertSame(l_jxGroup, ((javax.swing.DefaultButtonModel)l_jxItem.getModel()).getGroup());
      }
      assertEquals(8, l_jxGroup.getButtonCount());
      assertEquals(null, l_jxGroup.getSelection());
      assertEquals("Ready", this.<JLabel>field("m_jxLabelStatus").getText());
   }

   /**
    * File > Exit ends the program with status 0.
    */
   @Test
   public void exitEndsProgramWithZero() throws Exception {
      Process l_jProcess = new ProcessBuilder(m_jStringJava, "-cp", System.getProperty("java.class.path"),
            "JSolarViewerAppTest").inheritIO().start();
      assertTrue("the program did not end", l_jProcess.waitFor(60, TimeUnit.SECONDS));
      assertEquals(0, l_jProcess.exitValue());
   }

   /**
    * Starts the application and clicks File > Exit, for exitEndsProgramWithZero.
    */
   public static void main(String[] args) throws Exception {
      JSolarViewerAppTest l_jTest = new JSolarViewerAppTest();
      l_jTest.m_jxApp = new JSolarViewerApp_2();
      JMenuItem l_jxExit = l_jTest.field("m_jxMenuItemExit");
      SwingUtilities.invokeLater(l_jxExit::doClick);
   }

   /**
    * Info > About... opens a dialog over the frame, titled as the frame, with the program's text.
    */
   @Test
   public void aboutShowsDialog() throws Exception {
      m_jxApp = new JSolarViewerApp_2();
      JFrame l_jxFrame = field("m_jxFrameMainApp");
      JMenuItem l_jxAbout = field("m_jxMenuItemAbout");
      SwingUtilities.invokeLater(l_jxAbout::doClick);
      JDialog[] l_jxDialog = new JDialog[1];
      waitFor(() -> {
         for (Window l_jxWindow : l_jxFrame.getOwnedWindows()) {
            if (l_jxWindow.isShowing() && l_jxWindow instanceof JDialog) {
               l_jxDialog[0] = (JDialog)l_jxWindow;
            }
         }
         return l_jxDialog[0] != null;
      });
      assertEquals(l_jxFrame.getTitle(), l_jxDialog[0].getTitle());
      JOptionPane l_jxOptionPane = (JOptionPane)l_jxDialog[0].getContentPane().getComponent(0);
      assertEquals("Displays NASA's SOHO images from the internet.", l_jxOptionPane.getMessage());
      SwingUtilities.invokeAndWait(l_jxDialog[0]::dispose);
   }

   /**
    * Moving the mouse over the editor pane shows each point in the coordinates label.
    */
   @Test
   public void mouseMoveShowsCoordinates() throws Exception {
      m_jxApp = new JSolarViewerApp_2();
      JEditorPane l_jxPane = field("m_jxEditorPane");
      JLabel l_jxLabel = field("m_jxLabelCoordinates");
      moveMouse(l_jxPane, 12, 34);
      assertEquals("  (12,34)", l_jxLabel.getText());
      moveMouse(l_jxPane, 200, 5);
      assertEquals("  (200,5)", l_jxLabel.getText());
   }

   /**
    * Each Filter item shows its URL and name, and loads its page into the pane.
    */
   @Test
   public void filtersLoadTheirPages() throws Exception {
      startApp();
      String[] l_jStringCodes = {"eit_171", "eit_195", "eit_284", "eit_304", "hmi_igr", "hmi_mag", "c2", "c3"};
      JRadioButtonMenuItem[] l_jxItems = field("m_jxRadioButtonMenuItems");
      for (int i = 0; i < 8; i++) {
         String l_jStringURL = m_jStringPrefix + l_jStringCodes[i] + "/1024/latest.html";
         choose(l_jxItems[i]);
         assertEquals(l_jStringURL, this.<JLabel>field("m_jxLabelStatus").getText());
         assertEquals("Solar Viewer - " + l_jxItems[i].getText(), this.<JFrame>field("m_jxFrameMainApp").getTitle());
         waitForPage(l_jStringURL, l_jStringCodes[i]);
      }
   }

   /**
    * A page that can't be loaded shows the new choice and a notice, and the pane keeps the page it had.
    */
   @Test
   public void failedLoadKeepsPreviousPage() throws Exception {
      startApp();
      JRadioButtonMenuItem[] l_jxItems = field("m_jxRadioButtonMenuItems");
      choose(l_jxItems[6]);
      waitForPage(m_jStringPrefix + "c2/1024/latest.html", "c2");
      m_jProcessStub.destroy();
      m_jProcessStub.waitFor();
      choose(l_jxItems[7]);
      assertEquals("Could not load " + m_jStringPrefix + "c3/1024/latest.html", this.<JLabel>field("m_jxLabelStatus").getText());
      assertEquals("Solar Viewer - LASCO C3", this.<JFrame>field("m_jxFrameMainApp").getTitle());
      Thread.sleep(2000);
      waitForPage(m_jStringPrefix + "c2/1024/latest.html", "c2");
   }

   /**
    * Starts the stand-in SOHO server on a free port and the application pointed at it.
    */
   private void startApp() throws Exception {
      m_jProcessStub = new ProcessBuilder(m_jStringJava, "stubs/SohoServer.java", "0").start();
      m_jStringPrefix = new BufferedReader(new InputStreamReader(m_jProcessStub.getInputStream())).readLine();
      assertNotNull("the stand-in did not start", m_jStringPrefix);
      System.setProperty("soho.url.prefix", m_jStringPrefix);
      m_jxApp = new JSolarViewerApp_2();
   }

   /**
    * Clicks a Filter item on the event thread.
    */
   private static void choose(JRadioButtonMenuItem item) throws Exception {
      SwingUtilities.invokeAndWait(item::doClick);
   }

   /**
    * Sends a mouse move at x, y to the component on the event thread.
    */
   private static void moveMouse(JEditorPane pane, int x, int y) throws Exception {
      SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(
            new MouseEvent(pane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
   }

   /**
    * Waits until the editor pane shows the page at the URL, whose title is the code.
    */
   private void waitForPage(String url, String code) throws Exception {
      JEditorPane l_jxPane = field("m_jxEditorPane");
      waitFor(() -> l_jxPane.getPage() != null && l_jxPane.getPage().toString().equals(url)
            && code.equals(l_jxPane.getDocument().getProperty(Document.TitleProperty)));
   }

   /**
    * Waits up to ten seconds for the condition.
    */
   private static void waitFor(BooleanSupplier condition) throws Exception {
      long l_longEnd = System.currentTimeMillis() + 10000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < l_longEnd);
         Thread.sleep(50);
      }
   }

   /**
    * Reads a field of the application by reflection.
    */
   @SuppressWarnings("unchecked")
   private <T> T field(String name) throws Exception {
      Field l_jField = JSolarViewerApp_2.class.getDeclaredField(name);
      l_jField.setAccessible(true);
      return (T)l_jField.get(m_jxApp);
   }
}
