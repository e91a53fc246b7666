import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.text.AbstractDocument;

public class JSolarViewerApp_2 {

   /**
    * Main frame for Applications.
    */
   private JFrame m_jxFrameMainApp = new JFrame();
   
   /**
    * Frame width.
    */
   private int m_intFrameWidth;

   /**
    * Frame height.
    */
   private int m_intFrameHeight;

   /**
    * Menu File.
    */
   private JMenu m_jxMenuFile = new JMenu("File");

   /**
    * Menu Filter.
    */
   private JMenu m_jxMenuFilter = new JMenu("Filter");
   
   /**
    * Menu Info.
    */
   private JMenu m_jxMenuInfo = new JMenu("Info");
   
   /**
    * Our menu bar.
    */
   private JMenuBar m_jxMenuBar = new JMenuBar();
   
   /**
    * Menu Item Exit.
    */
   private JMenuItem m_jxMenuItemExit = new JMenuItem("Exit");
   
   /**
    * String of Filters.
    */
   private String[] m_jStringFilter = {"EIT 171", "EIT 195", "EIT 284", "EIT 304",
                                         "SDO/HMI Continuum", "SDO/HMI Magnetogram", "LASCO C2", "LASCO C3"};
   
   /**
    * Radio Button Menu Items.
    */
   private JRadioButtonMenuItem[] m_jxRadioButtonMenuItems = new JRadioButtonMenuItem[m_jStringFilter.length];
   
   /**
    * Menu Item About.
    */
   private JMenuItem m_jxMenuItemAbout = new JMenuItem("About...");
   
   /**
    * Button Group Filter's.
    */
   private ButtonGroup m_jxButtonGroupFilter = new ButtonGroup();
   
   /**
    * South Panel.
    */
   private JPanel m_jxPanelSouth = new JPanel();
   
   /**
    * Status Label.
    */
   private JLabel m_jxLabelStatus = new JLabel("Ready");
   
   /**
    * Coordinates Label.
    */
   private JLabel m_jxLabelCoordinates = new JLabel();
   
   /**
    * Editor Plane within ScrollPane.
    */
   private JEditorPane m_jxEditorPane = new JEditorPane();
   
   /**
    * Scroll Pane for Editor Plane.
    */
   private JScrollPane m_jxScrollPane = new JScrollPane(m_jxEditorPane);
   
   /**
    * URL Prefix for Filter's: the system property soho.url.prefix where it is set, else the SOHO site.
    */
   private final String m_jStringURLPrefix = System.getProperty("soho.url.prefix", "https://soho.nascom.nasa.gov/data/realtime/");
   
   /**
    * URL Suffix for Filter's.
    */
   private final String m_jStringURLSuffix = "/1024/latest.html";
   
   /**
    * URL Filter.
    */
   private String m_jStringURLFilter = new String();
   
   /**
    * This class implements ActionListener used for two
    * menu items. Its Exit and Info, at the least.
    */
   class ExitInfoListener implements ActionListener {
      /**
       * ExitInfoListener.
       */
      public ExitInfoListener() {
         super();
      }

      /**
       * Process the ActionEvent and shutdown the system or show pop-up
       * message dialog box. 
       */
      public void actionPerformed(ActionEvent event) {
         // The action command defaults to the item's text, so comparing against getText() keeps
         // this dispatch in step if an item is renamed. Commands matching neither item are
         // ignored.
         if (event.getActionCommand().equals(m_jxMenuItemExit.getText()) ) {
            System.exit(0);
         } else if (event.getActionCommand().equals(m_jxMenuItemAbout.getText()) ) {
            JOptionPane.showMessageDialog(m_jxFrameMainApp,
                  "Displays NASA's SOHO images from the internet.",
                  m_jxFrameMainApp.getTitle(),
                  JOptionPane.PLAIN_MESSAGE);
         }
      }
   }

   /**
    * This class implements ItemListener for Radio Button Menu Item Filters.
    */
   class FilterListener  implements ItemListener {
      /**
       * FilterListener.
       */
      public FilterListener() {
         super();
      }
            
      /**
       * Handles any Filter Menu Item's.
       */
      public void itemStateChanged(ItemEvent event) {
         String l_jSourceMenuItemName = ((JRadioButtonMenuItem)event.getItem()).getText();
         // The position in m_jStringFilter decides the URL code, so the array and these branches
         // must stay in the same order. A name with no match leaves the previous code in place.
         if (l_jSourceMenuItemName.equals(m_jStringFilter[0])) {
            m_jStringURLFilter = "eit_171";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[1])) {
            m_jStringURLFilter = "eit_195";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[2])) {
            m_jStringURLFilter = "eit_284";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[3])) {
            m_jStringURLFilter = "eit_304";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[4])) {
            m_jStringURLFilter = "hmi_igr";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[5])) {
            m_jStringURLFilter = "hmi_mag";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[6])) {
            m_jStringURLFilter = "c2";
         }
         if (l_jSourceMenuItemName.equals(m_jStringFilter[7])) {
            m_jStringURLFilter = "c3";
         }
         // The code goes between the fixed prefix and suffix. For example, "LASCO C2" puts "c2"
         // between them, ending in "/c2/1024/latest.html".
         String l_jStringURL = m_jStringURLPrefix + m_jStringURLFilter + m_jStringURLSuffix;
         // The status label shows the URL before loading starts; a failed load replaces it with a
         // notice.
         m_jxLabelStatus.setText(l_jStringURL);
         m_jxFrameMainApp.setTitle("Solar Viewer" + " - " + l_jSourceMenuItemName);
         try {
            // If loading fails, the pane keeps its previous page. The page shown is set to load
            // the next one in the foreground, so that a failure reaches the catch below.
            ((AbstractDocument)m_jxEditorPane.getDocument()).setAsynchronousLoadPriority(-1);
            m_jxEditorPane.setPage(l_jStringURL);
         } catch (IOException exception) {
            exception.printStackTrace();
            m_jxLabelStatus.setText("Could not load " + l_jStringURL);
         }
      }
   }
  
   /**
    * This class implements MouseMotionListener for Coordinates.
    */
   class CoordinateListener implements MouseMotionListener {
      /**
       * The leading spaces set the coordinates apart from the status text beside them in the same
       * panel.
       */
      private static final String COORDINATES_PREFIX = "  (";
      private String m_jStringCoordinates;

      /**
       * CoordinateListener.
       */
      public CoordinateListener() {
         super();
      }

      /**
       * Ignores mouse drags.
       */
      public void mouseDragged(MouseEvent event) {
         // not implemented.
      }
      /**
       * Shows the current mouse coordinates in the coordinates label.
       */
      public void mouseMoved(MouseEvent event) {
         // Coordinates are relative to the editor pane, not the screen, for example "  (12,34)".
         m_jStringCoordinates = COORDINATES_PREFIX +
                                event.getX() + "," + 
                                event.getY() + ")"; 
         m_jxLabelCoordinates.setText(m_jStringCoordinates);
      }
      
   }
   
   /**
    * Initializes the applications.
    * 
    */
   private void init() {
      m_jxMenuFile.add(m_jxMenuItemExit);
      for (int i = 0; i < m_jStringFilter.length; i++) {
         m_jxRadioButtonMenuItems[i] = new JRadioButtonMenuItem(m_jStringFilter[i]);
         m_jxMenuFilter.add(m_jxRadioButtonMenuItems[i]);
         // The group allows only one filter to be selected at a time.
         m_jxButtonGroupFilter.add(m_jxRadioButtonMenuItems[i]);
         // Each item gets its own listener, but all of them write the same enclosing fields.
         m_jxRadioButtonMenuItems[i].addItemListener(new FilterListener());
      }
      m_jxMenuInfo.add(m_jxMenuItemAbout);
      m_jxMenuBar.add(m_jxMenuFile);
      m_jxMenuBar.add(m_jxMenuFilter);
      m_jxMenuBar.add(m_jxMenuInfo);
      m_jxPanelSouth.setLayout(new FlowLayout(FlowLayout.LEFT));
      m_jxPanelSouth.add(m_jxLabelStatus);
      m_jxPanelSouth.add(m_jxLabelCoordinates);
      m_jxFrameMainApp.getContentPane().add(m_jxPanelSouth, BorderLayout.SOUTH);
      m_jxFrameMainApp.setJMenuBar(m_jxMenuBar);
      m_jxEditorPane.setEditable(false);
      m_jxEditorPane.addMouseMotionListener(new CoordinateListener());
      m_jxFrameMainApp.getContentPane().add(m_jxScrollPane,BorderLayout.CENTER);
      m_jxMenuItemAbout.addActionListener(new ExitInfoListener());
      m_jxMenuItemAbout.setMnemonic(KeyEvent.VK_A);
      m_jxMenuItemExit.addActionListener(new ExitInfoListener());
      m_jxMenuItemExit.setMnemonic(KeyEvent.VK_X);
      // The window is full screen height less 100 and half the screen width. On a 1920x1080 screen
      // that is 960x980.
      m_intFrameHeight = (int)m_jxFrameMainApp.getGraphicsConfiguration().getBounds().getHeight() - 100;
      m_intFrameWidth = (int)m_jxFrameMainApp.getGraphicsConfiguration().getBounds().getWidth() / 2;
      m_jxFrameMainApp.setSize(m_intFrameWidth, m_intFrameHeight);
      m_jxFrameMainApp.setTitle("Solar Viewer");
      // Centring uses the current size, so it must run after setSize.
      centerMainFrame();
      m_jxFrameMainApp.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      // The frame is shown last, once menus, panels and size are all in place.
      m_jxFrameMainApp.setVisible(true);
   }

   /**
    * Centers the main frame on the screen.
    */
   private void centerMainFrame() {
      m_jxFrameMainApp.setLocationRelativeTo(null);
   }

   /**
    * Constructor for this Java Solar Viewer Application.
    * 
    */
   public JSolarViewerApp_2() {
      // Constructing the object builds and shows the window.
      init();
   }

   /**
    * Main execution of this Java Solar Viewer Application, main logic.
    * 
    */
   public static void main(String[] args) {
      JSolarViewerApp_2 l_jXMainApp = new JSolarViewerApp_2();
      // main returns right away; the program keeps running because the window is visible, and it
      // ends through Exit or closing the frame.
      System.out.println("Running " + l_jXMainApp.toString());
   }
}
