/*
 * Drives the application's screens as a Kuix frame. onAdded assigns G.db and G.xml, loads the
 * language table, then either runs the first-time data load on a background thread or opens the
 * existing database, and shows the main screen. onMessage maps action strings to show methods.
 * Each show method loads an XML layout with a data provider, fills it from the database and pushes
 * it through showScreen; previousScreen pops it and drops its references so it is rebuilt on the
 * next visit, except the map screen. Updates run UpdateRunnable on its own thread behind a popup
 * whose picture is animated by the shared timer and task fields.
 */
package be.obravia.autosalon2011;

import be.obravia.autosalon2011.data.Database;
import be.obravia.autosalon2011.data.DatabaseException;
import be.obravia.autosalon2011.data.XmlParser;
import be.obravia.autosalon2011.map.MapWidget;
import be.obravia.autosalon2011.model.Exhibitor;
import be.obravia.autosalon2011.model.Group;
import be.obravia.autosalon2011.model.NewsItem;
import be.obravia.autosalon2011.model.Page;
import be.obravia.autosalon2011.model.Poi;
import be.obravia.autosalon2011.model.Stand;
import be.obravia.autosalon2011.providers.CreditsProvider;
import be.obravia.autosalon2011.providers.ExhibitorListProvider;
import be.obravia.autosalon2011.providers.ExhibitorProvider;
import be.obravia.autosalon2011.providers.ExhibitorSponsorProvider;
import be.obravia.autosalon2011.providers.FavoriteExhibitorProvider;
import be.obravia.autosalon2011.providers.FavoriteListProvider;
import be.obravia.autosalon2011.providers.GroupExhibitorListProvider;
import be.obravia.autosalon2011.providers.GroupListProvider;
import be.obravia.autosalon2011.providers.GroupProvider;
import be.obravia.autosalon2011.providers.InfoListItemProvider;
import be.obravia.autosalon2011.providers.InfoListProvider;
import be.obravia.autosalon2011.providers.NewsItemProvider;
import be.obravia.autosalon2011.providers.NewsListProvider;
import be.obravia.autosalon2011.providers.PartnersProvider;
import be.obravia.autosalon2011.providers.PoiListProvider;
import be.obravia.autosalon2011.providers.PoiProvider;
import be.obravia.autosalon2011.providers.PracticalPageProvider;
import be.obravia.autosalon2011.providers.StandProvider;
import be.obravia.autosalon2011.util.Constants;
import be.obravia.autosalon2011.util.ExhibitorDateComparator;
import be.obravia.autosalon2011.util.ExhibitorNameComparator;
import be.obravia.autosalon2011.util.G;
import be.obravia.autosalon2011.util.ImageService;
import be.obravia.autosalon2011.util.Lang;
import be.obravia.autosalon2011.util.LayoutLoader;
import be.obravia.autosalon2011.util.NewsIdComparator;
import be.obravia.autosalon2011.util.OnFocusListener;
import be.obravia.autosalon2011.util.PictureButton;
import be.obravia.autosalon2011.util.PoiPriorityComparator;
import be.obravia.autosalon2011.util.SortUtils;
import be.obravia.autosalon2011.util.groupNameComparator;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.frame.Frame;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The main Kuix frame of the application.
 * It loads all the necessary data for the rest of the application, i.e. database and layouts.
 * It also creates and holds references to data providers.
 */
public class MainFrame implements Frame
{
	
	/**
	 * Background job started by the "doUpdate" and "sync" handlers. It always refreshes news. It
	 * refreshes halls, stands, exhibitors, groups and practical pages only when onlyTwitter is
	 * false and either all is true or the stored data is stale. It then tries the one-time counter
	 * request and finally stops the animation and removes syncAlert, which both handlers assign
	 * before starting the thread.
	 */
	private final class UpdateRunnable implements Runnable
	{
		/**
		 * When true, the full refresh runs even if the stored data is less than a day old.
		 */
		private final boolean all;
		/**
		 * When true, only news is refreshed, whatever all or the data's age says.
		 */
		private final boolean onlyTwitter;
	
		public UpdateRunnable(boolean all, boolean onlyTwitter)
		{
			this.all = all;
			this.onlyTwitter = onlyTwitter;
			System.out.println("all: "+all);
			System.out.println("onlyTwitter: "+onlyTwitter);
		}

		public void run()
		{
			try {
				// A stored value of -1 marks a token that was never written.
				long allTimestamp = G.db.getToken(Database.ALL_UPDATED);
				long newsTimestamp = G.db.getToken(Database.NEWS_UPDATED);

				// update everything when a timestamp is missing or all data is older than a day
				boolean updateAll = false;

				if (newsTimestamp == -1 || allTimestamp == -1)
				{
					updateAll = true;
				}
				// 86400000 ms is 24 hours. For example, data stamped 25 hours ago gives 90000000 >
				// 86400000, so everything is refreshed. A missing token (-1) also passes this
				// test, because now minus -1 is larger than a day.
				if (System.currentTimeMillis() - allTimestamp > 86400000L)
				{
					updateAll = true;
				}

					try {
						// The news token is written only after updateNews returns. An IOException
						// therefore leaves the old token in place, and the next run fetches from
						// the same point again.
						G.xml.updateNews(G.db.getToken(Database.NEWS_UPDATED));
						G.db.putToken(System.currentTimeMillis(), Database.NEWS_UPDATED);
						// "sync" without arguments passes all=true, so this branch runs even on
						// fresh data. The twitter variant passes onlyTwitter=true, which skips it
						// even on stale data.
						if (!onlyTwitter && (updateAll || all))
						{
							System.out.println("timestamp: " + allTimestamp);

							// Every section receives the same timestamp, read before any update
							// began, so all five are fetched against one baseline.
							G.xml.updateHalls(allTimestamp);
							G.xml.updateStands(allTimestamp);

							G.xml.updateExhibitors(allTimestamp);

							// Update for groups
							G.xml.updateGroups(allTimestamp);
							G.xml.updatePractical(allTimestamp);

							// ALL_UPDATED is written only after all five sections succeed. A
							// failure in any section keeps the old stamp, so the full set is tried
							// again on the next run.
							G.db.putToken(System.currentTimeMillis(), Database.ALL_UPDATED);
							System.out.println("Update completed");

							// Dropping the map screen makes showMapScreen, showPois, showStand and
							// centerPartnerOnMap build it again from the new hall and stand data.
							mapScreen = null; // reload map screen when necessary
						}
					
					}
					catch (ConnectionNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					
					// Runs even when the network calls above failed, because their IO exceptions
					// are caught inside the try.
					tryCounter();

				// This is the normal exit: the animation stops and the progress popup is released.
				loadingAnimationTimerTask.cancel();
				syncAlert.cleanUpWhenRemoved = true;
				syncAlert.remove();

			}
			catch (NullPointerException e) {
				// A NullPointerException only closes the popup. No error text is shown to the
				// user.
				e.printStackTrace();
				loadingAnimationTimerTask.cancel();
				syncAlert.cleanUpWhenRemoved = true;
				syncAlert.remove();
				return;
			}
			catch (Throwable e) {
				loadingAnimationTimerTask.cancel();
				syncAlert.cleanUpWhenRemoved = true;
				syncAlert.remove();
				// Any other failure replaces the progress popup with a debug popup naming the
				// error.
				Screen s = LayoutLoader.load("debugPopup.xml", null);
				TextArea t = (TextArea) s.getWidget("popupText");
				t.invalidate();
				String ex = "";
				// For a DatabaseException, the class of its cause is reported instead of the
				// wrapper's own class.
				if (e instanceof DatabaseException)
					ex = ((DatabaseException) e).getCause().getClass().toString();
				else
					ex = e.getClass().toString();
				// Keeps only the simple class name and adds the message when there is one. For
				// example, "class java.io.IOException" with message "timeout" gives "IOException:
				// timeout"; a null or empty message gives just "IOException".
				String text = (ex.substring(ex.lastIndexOf('.') + 1)) + ((e.getMessage() != null && !e.getMessage().equals("")) ? (": " + e.getMessage()) : ""); 
				t.setText(text);
				Kuix.showPopupBox("sync", -1, s, "BACK", null, null, null, null);
				e.printStackTrace();
			}
			finally
			{
				// TimerTask.cancel returns true only on the call that actually stops the repeating
				// task. After the catch blocks or the normal path have already cancelled it, it
				// returns false, so the popup is not removed a second time.
				if(loadingAnimationTimerTask.cancel()) {
					syncAlert.cleanUpWhenRemoved = true;
					syncAlert.remove();
				}
			}

		}

		/**
		 * Sends a single count request per installation. The COUNTED token holds the id once a
		 * request has gone through, and a read failure is treated as not yet counted.
		 */
		private void tryCounter()
		{
			long counted = -1;
				try
				{
					counted = G.db.getToken(Database.COUNTED);
				}
				catch (DatabaseException e1)
				{
					counted = -1;
					e1.printStackTrace();
				}
				
				if(counted != -1)
					return;
			
			// The id is the absolute value of a random long seeded with the current time.
			Random generator = new Random();
			generator.setSeed(System.currentTimeMillis());
			long id = Math.abs(generator.nextLong());
			
			try
			{
				// The query carries the id, a fixed application name, the canvas platform name,
				// the microedition.platform property, and the profiles plus configuration
				// properties. Each value is escaped with urlEncode.
				HttpConnection connection = G.xml.getConnection("http://apps.vendor.example/actions/count.php?" 
						+ "id=" + id + "&"
						+ "appname=AUTOSALON11&" 
						+ "model=" + urlEncode(Kuix.getCanvas().getPlatformName() + "") + "&" 
						+ "type=" + urlEncode(System.getProperty("microedition.platform")) + "&" 
						+ "os=" + urlEncode(System.getProperty("microedition.profiles") + " " + System.getProperty("microedition.configuration"))
						);
				
				try
				{
					// Opening and closing the input stream is enough to send the request; the
					// response body is never read. The connection is closed in the finally block
					// even if opening the stream throws.
					connection.openInputStream().close();
				}
				finally
				{
					connection.close();
				}
				// The id is stored only after the request succeeds, so any failure leads to
				// another attempt on the next update.
				G.db.putToken(id, Database.COUNTED);
			}
			catch (IOException e)
			{
				// Network, permission and other failures are only logged, and the method returns
				// with the token still unset.
				e.printStackTrace();
			} catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each show method pushes its screen here. previousScreen pops the top entry and makes the new
	 * top current. The main screen is pushed first in onAdded, so it sits at the bottom.
	 */
	private Stack screenStack = new Stack();

	/**
	 * One instance, created when the class loads.
	 */
	public static MainFrame instance = new MainFrame();

	private Screen mainScreen;

	private Screen newsListScreen;

	private Screen newsItemScreen;

	private Screen exhibitorListScreen;

	private Screen exhibitorScreen;

	private Screen favoritesListScreen;

	private Screen groupListScreen;

	private Screen groupExhibitorListScreen;

	/**
	 * Built lazily and kept when the user navigates back. It is cleared only after a full data
	 * update.
	 */
	private Screen mapScreen;

	private Screen scheduleDayListScreen;

	private Screen poiListScreen;
	private Screen partnerDetailsScreen;
	private Screen infoListScreen;

	private Screen partnerListScreen;

	private Screen drinksVoucherScreen;

	private Screen foodVoucherScreen;

	private Screen pageScreen;

	private Screen practicalListScreen;

	private Screen manualScreen;

	private Screen creditsScreen;

	private Screen partnersScreen;
	
	/**
	 * Provider fields are kept so that handlers can add or remove items after their screen is
	 * shown. Each is set to null together with its screen in previousScreen.
	 */
	private NewsListProvider newsListProvider;

	private NewsItemProvider newsItemProvider;

	private ExhibitorListProvider exhibitorListProvider;

	private FavoriteListProvider favoriteListProvider;

	private ExhibitorProvider exhibitorProvider;

	private GroupListProvider groupListProvider;

	private GroupExhibitorListProvider groupExhibitorListProvider;

	/**
	 * Shared by the POI list screen and the partner list screen; leaving either one clears it.
	 */
	private DataProvider poiListProvider;

	private PoiProvider poiProvider;

	private InfoListProvider pagesListProvider;

	/**
	 * Set by "sync" with the "twitter" argument. It makes later "doUpdate" messages run a
	 * news-only update.
	 */
	private boolean reloadTwitter;

	/**
	 * Index of the exhibitor page on screen, from 0 to NUM_EXHIBITOR_PAGES - 1. The previous and
	 * next page handlers use it.
	 */
	private int currentExhibitorPage;

	/**
	 * The exhibitor or group row opened last. Toggling a favorite on the detail screen uses it to
	 * update that row's icon. It is cleared when the favorites list is left.
	 */
	private ListItem lastOpenedExhibitorListItem;

	/*
	 * Contains value indicating how the partner page was reached
	 * PARTNER_REACHED_THROUGH_PARTNER_LIST: partner page was reached through the partner list
	 * PARTNER_REACHED_THROUGH_MAP: partner page was reached through the map
	 * PARTNER_REACHED_THROUGH_MAP_POI: partner page was reached through a POI on the map
	 */
	private int partnerReached;
	private static final int PARTNER_REACHED_THROUGH_PARTNER_LIST = 0;
	private static final int PARTNER_REACHED_THROUGH_MAP = 1;
	private static final int PARTNER_REACHED_THROUGH_MAP_POI = 2;

	/**
	 * The picture being animated, set by startAnimation. The LoadingAnimationTask is constructed
	 * with this frame, and this field is package-visible.
	 */
	Picture loadingAnimation;
	private Timer loadingAnimationTimer;
	private TimerTask loadingAnimationTimerTask;

	/**
	 * Builds both a new Timer and a new task. A cancelled TimerTask cannot be scheduled again, so
	 * a fresh one is needed each time.
	 */
	private void initLoadingAnimationTimer()
	{
		loadingAnimationTimer = new Timer();

		loadingAnimationTimerTask = new LoadingAnimationTask(this);
	}

	/**
	 * Schedules the shared task to run now and then every 250 ms.
	 */
	private void startAnimation(Picture p)
	{
		loadingAnimation = p;
		try
		{
			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		}
		catch (Exception e) // in case the timer tries to reschedule itself
		{
			if (loadingAnimationTimer != null)
				loadingAnimationTimer.cancel();
			initLoadingAnimationTimer();
			loadingAnimationTimer.schedule(loadingAnimationTimerTask, 0, 250);
		}
	}

	/**
	 * G.db and G.xml are assigned before anything else runs. The language table is loaded before
	 * any of the Lang lookups below.
	 */
	public void onAdded()
	{
		// init global reference to db
		G.db = new Database();
		G.xml = new XmlParser();
		
		// first init language resources
		System.out.println("lang init:" + Lang.initLangTable(this.getClass()));

		// On the very first run the data load happens on a thread, and afterwards the user is
		// offered an update. Otherwise the existing database is opened, and a failure to open it
		// is only logged.
		if (G.db.needsFirstTimeIniting())
		{
			firstTimeInit();
		}
		else
		{
			try
			{
				G.db.init();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}

		// The main layout asks this provider for computed button sizes, per-language style classes
		// and the logo.
		mainScreen = LayoutLoader.load("main.xml", new DataProvider()
		{
			protected Object getUserDefinedValue(String property)
			{
				if ("minHeight".equals(property))
				{
					// screen height - logo - padding - floor
					int mainLogoHeight = 98;
					int paddingBetweenLogoAndIcons = 5;
					int floorHeight = 5;
					int actualIconHeight = 60; 
					int numIconRows = 3; 
					// Height left for the icon rows after the logo, the padding and two floors.
					// For example, a canvas 320 pixels high gives 320-98-5-10 = 207, and 207/3 =
					// 69 per row. A canvas 240 pixels high gives 127/3 = 42, which is raised to
					// the 60 minimum.
					int availableHeight = Kuix.getCanvas().getHeight() - mainLogoHeight - paddingBetweenLogoAndIcons - floorHeight * 2;
					
					return "" + Math.max(
							actualIconHeight,								
							availableHeight / numIconRows
						);
				}
				else if ("minWidth".equals(property))
				{
					return "90";
				}
				else if ("mainscreenButtonNews".equals(property))
				{
					// The language path is appended to the class name, so each button picks up the
					// style for the current language.
					String lang = Lang.getCssLangPath();
					
					return "mainscreenButtons mainscreenButtonNews" + lang;
				}
				else if ("mainscreenButtonMap".equals(property))
				{
					String lang = Lang.getCssLangPath();

					return "mainscreenButtons mainscreenButtonMap" + lang;
				}
				else if ("mainscreenButtonPractical".equals(property))
				{
					return "mainscreenButtons mainscreenButtonPractical" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonExhibitors".equals(property))
				{
					return "mainscreenButtons mainscreenButtonExhibitors" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonFavorites".equals(property))
				{
					return "mainscreenButtons mainscreenButtonFavorites" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonGroups".equals(property))
				{
					return "mainscreenButtons mainscreenButtonGroups" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonExtra".equals(property))
				{
					return "mainscreenButtons mainscreenButtonExtra" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonSync".equals(property))
				{
					return "mainscreenButtons mainscreenButtonSync" + Lang.getCssLangPath();
				}
				else if ("mainscreenButtonExit".equals(property))
				{
					return "mainscreenButtons mainscreenButtonExit" + Lang.getCssLangPath();
				} 
				else if ("mainLogo".equals(property))
				{
					Image image = null;
					try
					{
						// If the resource fails to load, image stays null and is still passed to
						// resizeImage.
						image = Image.createImage("/img/main_logo.png");
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					// The logo is scaled to the full canvas width.
					return ImageService.resizeImage(
							image
							, Kuix.getCanvas().getWidth()
						);
				}
				else
				{
					// Unknown properties get null.
					return null;
				}
			}
		});

		showScreen(mainScreen);
	}
	
	
	/**
	 * Runs the first-time data load on a new thread so the call returns at once. The thread shows
	 * a loading popup, then removes it, stops the animation and sends "askUpdate" with no
	 * arguments, which offers the "doUpdate" path.
	 */
	private void firstTimeInit()
	{
		Thread t1 = new Thread(new Runnable()
		{
			public void run()
			{
				Screen s = LayoutLoader.load("loadingPopup.xml", null);
				TextArea t = (TextArea) s.getWidget("popupText");
				
				String firstPopup = Lang.getLangValue("firstTimePopup", "First time, this may take a while.");
				t.setText(firstPopup);

				Picture p = (Picture) s.getWidget("popupPicture");
				startAnimation(p);
				PopupBox progressBox = Kuix.showPopupBox("sync", -1, s, null, null, null, null, null);					
				try
				{
					// Database, XML and IO failures are only logged; the flow still goes on to
					// offer an update.
					G.db.firstTimeInit();
				}
				catch (DatabaseException e)
				{
					e.printStackTrace();
				}
				catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				progressBox.cleanUpWhenRemoved = true;
				progressBox.remove();
				loadingAnimationTimerTask.cancel();
				onMessage("askUpdate", null);
			}
		});
		t1.start();
		// Runs right after the thread starts, while the popup may not be up yet.
		Kuix.getCanvas().flushGraphics();
	}

	/**
	 * Percent-encodes only the characters listed below; every other character, including '%' and
	 * non-ASCII, is copied unchanged. For example, "Nokia 6300 (x)" becomes
	 * "Nokia%206300%20%28x%29". A null input returns null, which string concatenation then turns
	 * into the text "null".
	 */
	private static String urlEncode(String s)
	{
		if (s == null) 
		{
			return null;
		}
		
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) 
		{
			char c = s.charAt(i);
			switch (c) 
			{
				case '(':
					sb.append("%28");
					break;
				case ')':
					sb.append("%29");
					break;
				case ' ':
					sb.append("%20");
					break;
				case '@':
					sb.append("%40");
					break;
				case '?':
					sb.append("%3F");
					break;
				case '=':
					sb.append("%3D");
					break;
				case '[':
					sb.append("%5B");
					break;
				case ']':
					sb.append("%5D");
					break;
				case '&':
					sb.append("%26");
					break;
				case ';':
					sb.append("%3B");
					break;
				case ',':
					sb.append("%2C");
					break;
				case '/':
					sb.append("%2F");
					break;
				case '+':
					sb.append("%2B");
					break;
				case '$':
					sb.append("%24");
					break;
				case '#':
					sb.append("%23");
					break;
				case ':':
					sb.append("%3A");
					break;
				case '!':
					sb.append("%21");
					break;
				case '\'':
					sb.append("%27");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * The most recent update question popup. "doUpdate" reads its picture, and "sync" removes it
	 * when it exists.
	 */
	private PopupBox askUpdatePopup;

	/**
	 * The progress popup for an update. It must be assigned before an UpdateRunnable thread
	 * starts, because that thread removes it.
	 */
	private PopupBox syncAlert;
	
	/**
	 * updateAll chooses the message the popup's action sends. true sends "sync", which forces a
	 * full refresh; false sends "doUpdate", whose scope depends on reloadTwitter.
	 */
	private void askUpdate(final boolean updateAll)
	{
		
		askUpdatePopup = Kuix.showPopupBox("ask_update_popup.xml", new DataProvider()
		{
			protected Object getUserDefinedValue(String property)
			{
				// Values defined by the base provider come first; only a null falls through to the
				// values below.
				Object output = super.getUserDefinedValue(property);
				if(output == null)
				{
					if ("updateAction".equals(property))
					{
						if(updateAll)
						{
							return "sync";
						}
						return "doUpdate";
					}
					else if ("updateQuestion".equals(property))
					{
						return Lang.getLangValue("updateQuestion", "Do you wish to update? This requires a working internet connection.");
					}
					else if ("updateHeader".equals(property))
					{
						return Lang.getLangValue("updateHeader", "Update?");
					}
					else
					{
						return null;
					}
				}
				else
				{
					return output;
				}
			}
		});

		Kuix.getCanvas().repaint();
	}

	/**
	 * Branches that return false end here. Branches that fall through, including unrecognized
	 * messages, reach the final return true.
	 */
	public boolean onMessage(Object message, Object[] arguments)
	{
		System.out.println("message: " + message);

		if ("loadingFinished".equals(message))
		{
			return false;
		}
		if ("practicalItem".equals(message))
		{
			// Rows carry their id as text in a hidden widget, here "infoId". It is the page's xml
			// id.
			ListItem clicked = (ListItem) arguments[0];
			Text text = (Text) clicked.getWidget("infoId");
			int Id = Integer.parseInt(text.getText());

			showPracticalItemScreen(Id);
			return false;
		}
		else if ("poilist".equals(message))
		{
			showPoiListScreen();
			return false;
		}
		else if ("stand".equals(message))
		{
			ListItem clicked = (ListItem) arguments[0];
			Text text = (Text) clicked.getWidget("standId");
			int Id = Integer.parseInt(text.getText());

			showStand(Id);
			return false;
		}
		else if ("poi".equals(message))
		{
			ListItem clicked = (ListItem) arguments[0];
			Text text = (Text) clicked.getWidget("poiName");

			// POIs of type PARTNER open the partner details screen. Any other POI shows every POI
			// with that name on the map.
			if (((PoiProvider) clicked.getDataProvider()).poi.getType() == Poi.PARTNER)
				poiClicked(clicked.getDataProvider());
			else
				showPois(text.getText());
			return false;
		}
		else if ("centerPartnerOnMap".equals(message))
		{
			// The argument is the clicked Text widget, and its provider holds the POI.
			Text t = (Text) arguments[0];
			
			PoiProvider pp = (PoiProvider) t.getDataProvider();
			
			Poi p = pp.poi;

			centerPartnerOnMap(p.getRecordId());

			return false;
		}
		else if ("partnerWebsite".equals(message))
		{
			try
			{
				// The argument is the partner's record id as a string. The URL comes from the
				// database, and platformRequest hands it to the platform.
				int partnerRecordId = Integer.parseInt((String) arguments[0]);
				String url = G.db.getPoi(partnerRecordId).getUrl();
				KuixMIDlet.getDefault().platformRequest(url);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (ConnectionNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}
		else if ("back".equals(message))
		{
			previousScreen();
		}
		else if ("askUpdate".equals(message))
		{
			// "askUpdate" with "all" asks for a forced full sync. Without arguments, as sent by
			// firstTimeInit, it asks for "doUpdate".
			if(arguments != null && ((String)arguments[0]).equals("all"))
			{
				System.out.println("updateOnMain");
				askUpdate(true);
			}
			else
			{
				System.out.println("updateOnStart");
				askUpdate(false);
			}
			
		}
		else if ("exit".equals(message))
		{
			KuixMIDlet.getDefault().notifyDestroyed();
		}
		else
		{
			if ("newsPicker".equals(message))
			{
				showNewsListScreen();
				return false;
			}
			else if ("news".equals(message))
			{
				showNewsListScreen();
				return false;
			}
			else if ("newsItem".equals(message))
			{
				System.out.println("Argumenten:" + arguments.length);
				System.out.println("Argumenten:" + arguments[0]);
				System.out.println("Argumenten:" + arguments[1]);
				// Expects the clicked row in arguments[0] and a page number string in
				// arguments[1].
				ListItem clicked = (ListItem) arguments[0];

				Text text = (Text) clicked.getWidget("newsId");
				int recordId = Integer.parseInt(text.getText());

				showNewsItemScreen(recordId, Integer.parseInt((String) arguments[1]));
			}
			else if ("newsItemPage".equals(message))
			{
				System.out.println("nieuwsId: " + Integer.parseInt((String) arguments[0]));
				showNewsItemScreen(Integer.parseInt((String) arguments[0]), Integer.parseInt((String) arguments[1]));
				return false;
			}
			else if ("exhibitors".equals(message))
			{
				showExhibitorListScreen(0);
				return false;
			}
			else if ("exhibitor".equals(message))
			{
				ListItem clicked = (ListItem) arguments[0];
				// The row is remembered so that a favorite toggled on the detail screen can update
				// it.
				lastOpenedExhibitorListItem = clicked;
				Text text = (Text) clicked.getWidget("exhibitorId");
				int recordId = Integer.parseInt(text.getText());

				showExhibitorDetailsScreen(recordId);
				return false;
			}
			else if ("favorites".equals(message))
			{
				showFavoritesListScreen();
				return false;
			}
			else if ("exhibitorFromStand".equals(message))
			{
				// The argument is a stand record id as an Integer; any other type is ignored.
				if (arguments[0] instanceof Integer)
				{
					Integer argument = (Integer) arguments[0];
					int recordId = argument.intValue();
					showExhibitorDetailsScreenFromStand(recordId);
					Kuix.getCanvas().repaint();
				}
				return false;
			}
			else if ("groups".equals(message))
			{
				showGroupsList();

				return false;
			}
			else if ("group".equals(message))
			{
				// The group id can arrive as a list row (read from "groupId"), as an Integer, or
				// as a String with a popup in arguments[1] that is removed first. Any other type
				// leaves -1.
				int recordId = -1;
				if (arguments[0] instanceof ListItem)
				{
					final ListItem clicked = (ListItem) arguments[0];
					lastOpenedExhibitorListItem = clicked;
					Text text = (Text) clicked.getWidget("groupId");
					recordId = Integer.parseInt(text.getText());
				}
				else if (arguments[0] instanceof Integer)
				{
					recordId = ((Integer) arguments[0]).intValue();
				}
				else if (arguments[0] instanceof String)
				{
					PopupBox popup = (PopupBox) arguments[1];
					popup.cleanUpWhenRemoved = true;
					popup.remove();
					recordId = Integer.parseInt((String) arguments[0]);
				}

				showGroupExhibitorList(recordId);

				return false;
			}
			else if ("page".equals(message))
			{

			}
			else if ("map".equals(message))
			{
				showMapScreen();

			}
			else if ("schedule".equals(message))
			{
				showScheduleDayListScreen();

			}
			else if ("scheduleday".equals(message))
			{
				showSchedule(Integer.parseInt(arguments[0].toString()));

			}
			else if ("info".equals(message))
			{
				showInfoListScreen();

			}
			else if ("partnerList".equals(message))
			{
				showPartnersScreen();
			}
			else if ("manual".equals(message))
			{
				// Manual pages are numbered from 1. Page 1 is used when no String argument is
				// given.
				if (arguments == null || arguments.length == 0 || !(arguments[0] instanceof String))
				{
					showManualScreen(1);
				}
				else
				{
					showManualScreen(Integer.parseInt((String) arguments[0]));
				}

			}
			else if ("credits".equals(message))
			{
				showCreditsScreen();

			}
			else if ("toggleFavoriteFromList".equals(message))
			{
				System.out.println("toggleFavoriteFromList");
				
				// Flips the favorite flag, saves it and swaps the row's icon. The icon is taken as
				// the sibling after the row's first grandchild, so this depends on the list item
				// layout.
				ListItem clicked = (ListItem) arguments[0];
				Text text = (Text) clicked.getWidget("exhibitorId");
				int recordId = Integer.parseInt(text.getText());
				try
				{
					Exhibitor selected = G.db.getExhibitor(recordId);
					selected.setFavorite(!selected.isFavorite());
					G.db.updateExhibitor(selected);

					Picture fav = (Picture) clicked.getChild().getChild().next;
					if (selected.isFavorite())
					{
						fav.setSource("favorite_on.png");
					}
					else
					{
						fav.setSource("favorite_off.png");
					}

				}
				catch (DatabaseException e)
				{
					e.printStackTrace();
				}
				return false;
			}
			else if ("toggleFavoriteFromListTouch".equals(message))
			{
				// Touch layouts send the button inside the row, and the ListItem is two parents
				// up. There the icon is a PictureButton.
				ListItem clicked = (ListItem) ((Widget) arguments[0]).parent.parent;
				Text text = (Text) clicked.getWidget("exhibitorId");
				int recordId = Integer.parseInt(text.getText());
				try
				{
					Exhibitor selected = G.db.getExhibitor(recordId);
					selected.setFavorite(!selected.isFavorite());
					G.db.updateExhibitor(selected);

					PictureButton fav = (PictureButton) clicked.getChild().getChild().next;
					if (selected.isFavorite())
					{
						fav.setSource("favorite_on.png");
					}
					else
					{
						fav.setSource("favorite_off.png");
					}

				}
				catch (DatabaseException e)
				{
					e.printStackTrace();
				}
				return false;
			}
			else if ("toggleFavoriteFromDetail".equals(message))
			{
				// The argument is the exhibitor's record id as a string, sent from the detail
				// screen.
				int recordId;

				try
				{
					System.out.println((String) arguments[0]);
					recordId = Integer.parseInt((String) arguments[0]);

					Exhibitor selected = G.db.getExhibitor(recordId);
					selected.setFavorite(!selected.isFavorite());
					G.db.updateExhibitor(selected);

					// favoriteListProvider exists only while the favorites screen is still open
					// under the detail screen. Adding a favorite rebuilds the list from scratch.
					// It holds only favorites from the selected exhibitor's day, sorted with
					// ExhibitorDateComparator, whereas fillFavoriteListProvider sorts all
					// favorites by name.
					if (favoriteListProvider != null) {
						if (selected.isFavorite())
						{
							favoriteListProvider.removeAllItems("favoriteList");
							Vector allExhibitors;
							try
							{
								allExhibitors = SortUtils.sort(
										G.db.getAllFavoriteExhibitors(),
										new ExhibitorDateComparator(),
										true);
							}
							catch (DatabaseException e)
							{
								allExhibitors = new Vector();
								e.printStackTrace();
							}
							for (int i = 0; i < allExhibitors.size(); i++)
							{
								Exhibitor exhibitor = (Exhibitor) allExhibitors.elementAt(i);
								if (selected.getDay() == exhibitor.getDay())
								{
									FavoriteExhibitorProvider fap = new FavoriteExhibitorProvider(
											exhibitor);
									favoriteListProvider.addItem("favoriteList", fap);
								}
							}

						}
						else
						// remove it from the list too
						{
							FavoriteExhibitorProvider current = (FavoriteExhibitorProvider) favoriteListProvider
									.getFirstItem("favoriteList");
							// Walks the linked items through getNext and removes the one whose
							// record id matches. getNext is read from the current item after it
							// has been removed.
							do
							{
								if (recordId == current.exhibitor.getRecordId())
								{
									favoriteListProvider.removeItem("favoriteList", current);
								}
								current = (FavoriteExhibitorProvider) current.getNext();
							}
							while (current != null);
	
						}
					}
					
					// Rows use a PictureButton in touch layouts and a Picture otherwise, so both
					// types are checked before setting the icon.
					if (this.lastOpenedExhibitorListItem != null && this.lastOpenedExhibitorListItem.getChild().getChild().next instanceof PictureButton)
					{
						PictureButton fav = (PictureButton) this.lastOpenedExhibitorListItem.getChild().getChild().next;
						if (selected.isFavorite())
						{
							fav.setSource("favorite_on.png");
						}
						else
						{
							fav.setSource("favorite_off.png");
						}
					}
					
					if (this.lastOpenedExhibitorListItem != null && this.lastOpenedExhibitorListItem.getChild().getChild().next instanceof Picture)
					{
						Picture fav = (Picture) this.lastOpenedExhibitorListItem.getChild().getChild().next;
						if (selected.isFavorite())
						{
							fav.setSource("favorite_on.png");
						}
						else
						{
							fav.setSource("favorite_off.png");
						}
					}
					
					// The detail screen that sent this message shows its own favorite icon under
					// "favIcon".
					Picture picture = (Picture)exhibitorScreen.getWidget("favIcon");
										
					if (selected.isFavorite())
					{
						picture.setSource("favorite_on.png");
					}
					else
					{
						picture.setSource("favorite_off.png");
					}
					
					
				}
				catch (DatabaseException e1)
				{
					e1.printStackTrace();
				}
				return false;
			}
			else if ("removeFavorite".equals(message))
			{
				// Only a ListItem argument is handled. The exhibitor is marked as not favorite,
				// saved, and its row's provider is removed from the list.
				if (!(arguments[0] instanceof ListItem))
				{
					return false;
				}
				ListItem clicked = (ListItem) arguments[0];
				Text text = (Text) clicked.getWidget("exhibitorId");
				int recordId = Integer.parseInt(text.getText());
				try
				{
					Exhibitor e = G.db.getExhibitor(recordId);
					e.setFavorite(false);
					G.db.updateExhibitor(e);

					favoriteListProvider.removeItem("favoriteList", clicked.getDataProvider());

				}
				catch (DatabaseException edb)
				{
					edb.printStackTrace();
				}
				return false;
			}
			else if ("stageLeft".equals(message))
			{

				switchStageLeft();
				return false;
			}
			else if ("stageRight".equals(message))
			{
				switchStageRight();
				return false;
			}
			else if ("doUpdate".equals(message))
			{
				// The animation first moves to the question popup's picture before that popup
				// closes. The cancel below then makes the second startAnimation go through its
				// catch path, which creates a fresh timer and task for the loading popup's
				// picture.
				Picture p = (Picture) askUpdatePopup.getWidget("popupPicture");
				startAnimation(p);
				askUpdatePopup.cleanUpWhenRemoved = true;
				askUpdatePopup.remove();

				Screen s = LayoutLoader.load("loadingPopup.xml", null);
				TextArea t = (TextArea) s.getWidget("popupText");
				t.setText(Lang.getLangValue("updating", "Updating..."));
				loadingAnimationTimerTask.cancel();
				p = (Picture) s.getWidget("popupPicture");
				startAnimation(p);
				syncAlert = Kuix.showPopupBox("sync", -1, s, null, null, null, null, null);
				// After a twitter sync has been requested, this path only refreshes news.
				if (reloadTwitter)
				{
					new Thread(new UpdateRunnable(false, true)).start();
				}
				else
				{
					new Thread(new UpdateRunnable(true, false)).start();
				}
				return false;
			}
			else if ("sync".equals(message))
			{
				if (askUpdatePopup != null) {
					Picture p = (Picture) askUpdatePopup.getWidget("popupPicture");
					startAnimation(p);
					askUpdatePopup.cleanUpWhenRemoved = true;
					askUpdatePopup.remove();
				}
				// "sync" can arrive before any timer exists, and the cancel call below needs the
				// task.
				if (loadingAnimationTimer == null)
					initLoadingAnimationTimer();
				Screen s = LayoutLoader.load("loadingPopup.xml", null);
				TextArea t = (TextArea) s.getWidget("popupText");
				t.setText("Updating...");
				loadingAnimationTimerTask.cancel();
				Picture p = (Picture) s.getWidget("popupPicture");
				startAnimation(p);
				syncAlert = Kuix.showPopupBox("sync", -1, s, null, null, null, null, null);
				// The "twitter" argument runs a news-only update and remembers that choice for
				// later "doUpdate" messages. Any other call forces the full refresh.
				if(arguments != null && arguments.length > 0 && arguments[0].equals("twitter")) {
					reloadTwitter = true;
					new Thread(new UpdateRunnable(false, true)).start();
				} else {
					new Thread(new UpdateRunnable(true, false)).start();
				}
								
				return false;
			}
			else if ("browser".equals(message))
			{
				try
				{
					// arguments[0] is the URL string passed to the platform.
					KuixMIDlet.getDefault().platformRequest(((String) arguments[0]));
				}
				catch (ConnectionNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			else if ("exhibitorRight".equals(message))
			{
				showNextExhibitorPage();
			}
			else if ("exhibitorLeft".equals(message))
			{
				showPreviousExhibitorPage();
			}
			else if ("practical".equals(message))
			{
				System.out.println(G.lang + Lang.getCssLangPath() + Lang.getXmlLangPath());
				showPracticalListScreen();
			}
			else
			{
				System.out.println("Not recognized: "
						+ message
						+ ((arguments == null || arguments.length == 0) ? "" : " - " + arguments[0])
						);
			}
		}
		return true;
	}

	public void onRemoved()
	{

	}

	/**
	 * Screens are always pushed before they are made current, so that previousScreen can return to
	 * the screen below.
	 */
	private void showScreen(Screen screen)
	{
		screenStack.push(screen);
		screen.setCurrent();
	}

	/**
	 * Pops the current screen and releases the field that refers to it, so the next visit rebuilds
	 * it from the database. For example, going back from the exhibitor detail clears
	 * exhibitorProvider and exhibitorScreen, and the exhibitor list below becomes current again.
	 */
	private void previousScreen()
	{
		Screen prevS = (Screen) screenStack.pop();
		// release the screen that was left and its provider; the map screen is kept for reuse
		if (prevS != mapScreen)
		{
			if (prevS == favoritesListScreen)
			{
				lastOpenedExhibitorListItem = null;
				favoriteListProvider = null;
				favoritesListScreen = null;
			}
			else if (prevS == newsListScreen)
			{
				newsListProvider = null;
				newsListScreen = null;
			}
			else if (prevS == newsItemScreen)
			{
				newsItemProvider = null;
				newsItemScreen = null;
			}
			else if (prevS == exhibitorListScreen)
			{
				exhibitorListProvider = null;
				exhibitorListScreen = null;
			}
			else if (prevS == exhibitorScreen)
			{
				exhibitorProvider = null;
				exhibitorScreen = null;
			}
			else if (prevS == groupListScreen)
			{
				groupListProvider = null;
				groupListScreen = null;
			}
			else if (prevS == groupExhibitorListScreen)
			{
				groupExhibitorListProvider = null;
				groupExhibitorListScreen = null;
			}
			else if (prevS == scheduleDayListScreen)
			{
				scheduleDayListScreen = null;
			}
			else if (prevS == poiListScreen)
			{
				poiListProvider = null;
				poiListScreen = null;
			}
			else if (prevS == partnerDetailsScreen)
			{
				poiProvider = null;
				partnerDetailsScreen = null;
			}
			else if (prevS == infoListScreen)
			{
				pagesListProvider = null;
				infoListScreen = null;
			}
			else if (prevS == partnerListScreen)
			{
				poiListProvider = null;
				partnerListScreen = null;
			}
			else if (prevS == drinksVoucherScreen)
			{
				drinksVoucherScreen = null;
			}
			else if (prevS == foodVoucherScreen)
			{
				foodVoucherScreen = null;
			}
			else if (prevS == pageScreen)
			{
				pageScreen = null;
			}
			else if (prevS == practicalListScreen)
			{
				practicalListScreen = null;
			}
			else if (prevS == manualScreen)
			{
				manualScreen = null;
			}
			else if (prevS == creditsScreen)
			{
				creditsScreen = null;
			}
			else if (prevS == partnersScreen)
			{
				partnersScreen = null;
			}
		}
		prevS = null;
		((Screen) screenStack.peek()).setCurrent();
	}

	/**
	 * The screen is shown first and then filled through its provider. News is sorted with
	 * NewsIdComparator, and a database failure gives an empty list.
	 */
	private void showNewsListScreen()
	{
		newsListProvider = new NewsListProvider();
		newsListScreen = LayoutLoader.load("news_list.xml", newsListProvider);
		showScreen(newsListScreen);
		Vector allNewsItems;
		try
		{
			allNewsItems = G.db.getAllNewsItems();
			allNewsItems = SortUtils.sort(allNewsItems, new NewsIdComparator(), false);
		}
		catch (DatabaseException e)
		{
			allNewsItems = new Vector();
			e.printStackTrace();
		}
		for (int i = 0; i < allNewsItems.size(); i++)
		{
			NewsItem newsItem = (NewsItem) allNewsItems.elementAt(i);
			NewsItemProvider nip = new NewsItemProvider(newsItem);
			newsListProvider.addItem("newsList", nip);
		}
	}

	/**
	 * The provider receives the page number passed with the message. If the database read fails,
	 * no screen is pushed.
	 */
	private void showNewsItemScreen(int recordId, int pageNumber)
	{
		try
		{
			newsItemProvider = new NewsItemProvider(G.db.getNewsItem(recordId),
					pageNumber);
			newsItemScreen = LayoutLoader.load("news_detail.xml",
					newsItemProvider);
			showScreen(newsItemScreen);
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The page is looked up by xml id, not by record id.
	 */
	private void showPracticalItemScreen(int xmlId)
	{
		try
		{
			pageScreen = LayoutLoader.load("page_detail.xml",
					new PracticalPageProvider(G.db.getPageByXmlId(xmlId)));
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
		showScreen(pageScreen);
	}

	/**
	 * Stores the page for paging, then builds the list. The entry from getExhibitorByXmlId is
	 * always added before the page's exhibitors; if that lookup fails, an empty Exhibitor takes
	 * its place so the row still appears.
	 */
	private void showExhibitorListScreen(int page)
	{
		currentExhibitorPage = page;
		Vector allExhibitors;
		try
		{
			allExhibitors = getExhibitorsForPage(page);
		}
		catch (DatabaseException e)
		{
			allExhibitors = new Vector();
			e.printStackTrace();
		}
		exhibitorListProvider = new ExhibitorListProvider(allExhibitors);
		exhibitorListScreen = LayoutLoader.load("exhibitor_list.xml",
				exhibitorListProvider);
		showScreen(exhibitorListScreen);

		Exhibitor mobistar;
		try {
			mobistar = G.db.getExhibitorByXmlId(666); 
		} catch (DatabaseException e) {
			e.printStackTrace();
			mobistar = new Exhibitor();
		}
		ExhibitorSponsorProvider mobistarProvider = new ExhibitorSponsorProvider(mobistar);
		exhibitorListProvider.addItem("exhibitorList", mobistarProvider);

		
		for (int i = 0; i < allExhibitors.size(); i++)
		{
			Exhibitor exhibitor = (Exhibitor) allExhibitors.elementAt(i);
			ExhibitorProvider ep = new ExhibitorProvider(exhibitor);
			exhibitorListProvider.addItem("exhibitorList", ep);
		}
	}

	/**
	 * Splits getNumExhibitors() - 1 entries of the name-sorted list across the pages. Every page
	 * except the first gets the rounded-down share, and the first page takes what is left. For
	 * example, with 104 exhibitors and 4 pages there are 103 entries and a share of 25: pages 1 to
	 * 3 get 25 each and page 0 gets 28. Page 2 then covers indexes 53 to 77.
	 */
	private Vector getExhibitorsForPage(int page) throws DatabaseException
	{
		Vector allExhibitors = SortUtils.sort(G.db.getAllExhibitorsWithoutSponsor(),
				new ExhibitorNameComparator(),
				true);
		Vector result = new Vector();

		// every page but the first gets the rough amount, the first page takes the remainder
		int[] amounts = new int[Constants.NUM_EXHIBITOR_PAGES];
		int roughAmount = (G.db.getNumExhibitors() - 1) / Constants.NUM_EXHIBITOR_PAGES;
		int remaining = (G.db.getNumExhibitors() - 1);
		
		for (int i = Constants.NUM_EXHIBITOR_PAGES - 1; i > -1; i--)
		{
			if(i != 0)
			{
				amounts[i] = roughAmount;
				remaining -= roughAmount;
			}
			else
			{
				amounts[i] = remaining;
			}
		}
		
		int from = 0;
		for (int i = 0; i < page; i++)
		{
			from += amounts[i];
		}
		int to = from + amounts[page];
		for (int i = from; i < to; i++)
		{
			result.addElement(allExhibitors.elementAt(i));
		}
		return result;
	}

	/**
	 * Replaces the current list page with the previous one, wrapping from 0 to the last page. For
	 * example, with 4 pages, 0 goes to 3 and 2 goes to 1.
	 */
	private void showPreviousExhibitorPage()
	{
		previousScreen();

		if (currentExhibitorPage == 0)
		{
			showExhibitorListScreen(Constants.NUM_EXHIBITOR_PAGES - 1);
		}
		else
		{
			showExhibitorListScreen((currentExhibitorPage - 1) % Constants.NUM_EXHIBITOR_PAGES);
		}
	}

	/**
	 * Replaces the current list page with the next one, wrapping at the end. For example, with 4
	 * pages, 3 goes to 0.
	 */
	private void showNextExhibitorPage()
	{
		previousScreen();

		showExhibitorListScreen((currentExhibitorPage + 1) % Constants.NUM_EXHIBITOR_PAGES);
	}

	/**
	 * Groups and stand rows are added to the provider before the layout is loaded. A failed stand
	 * lookup leaves the stand list empty, and a failed exhibitor lookup shows nothing.
	 */
	private void showExhibitorDetailsScreen(int recordId)
	{
		try
		{
			Exhibitor ex = G.db.getExhibitor(recordId);

			exhibitorProvider = new ExhibitorProvider(ex);
			
			setExhibitorProviderGroups(ex, exhibitorProvider);
			
			Vector allStands;
			try
			{
				allStands = G.db.getAllStandsFromExhibitor(ex);
				System.out.println("de grootte: " + allStands.size());
			}
			catch (Exception e)
			{
				allStands = new Vector();
				e.printStackTrace();
			}
			for (int i = 0; i < allStands.size(); i++)
			{
				Stand stand = (Stand) allStands.elementAt(i);
				StandProvider sp = new StandProvider(stand);
				exhibitorProvider.addItem("standList", sp);
			}
			exhibitorScreen = LayoutLoader.load("exhibitor_detail.xml",
					exhibitorProvider);
			showScreen(exhibitorScreen);
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}		
	}

	/**
	 * When several exhibitors share the stand, the first one returned is opened.
	 */
	private void showExhibitorDetailsScreenFromStand(int recordId)
	{
		try
		{
			Vector exhibitors = G.db.getExhibitorsByStand(recordId);
			Exhibitor first = (Exhibitor) exhibitors.elementAt(0);
				showExhibitorDetailsScreen(first.getRecordId());
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets the group details for an exhibitor.
	 * 
	 * The keys of the exhibitor's group table are group xml ids; the values are
	 * the group record ids, or -1 when not resolved yet. Unresolved groups are
	 * looked up by xml id and the record id is stored on the exhibitor.
	 * 
	 * @param ex Exhibitor
	 * @param exProvider Dataprovider for the exhibitor
	 */
	private void setExhibitorProviderGroups(Exhibitor ex, ExhibitorProvider exProvider) 
	{
		Hashtable groupIds = ex.getGroupIds();
		Enumeration e = groupIds.keys();
		while (e.hasMoreElements())
		{
			Integer key = (Integer) e.nextElement();
			Integer value = (Integer) groupIds.get(key);
			
			// A stored record id lets the group be read directly.
			if (value.intValue() != -1)
			{
				System.out.println("clean lookup");
				try {
					Group temp = G.db.getGroup(value);
					exProvider.getGroups().addElement(temp);
				} catch (DatabaseException e2) {
					System.out.println("lookup failed");
					e2.printStackTrace();
				}
			}
			else
			{
				System.out.println("slow lookup");
				try {
					Group temp = G.db.getGroupByXmlId(key);
					
					// store the resolved group record id on the exhibitor
					ex.getGroupIds().remove(key);
					ex.getGroupIds().put(key, new Integer(temp.getRecordId()));
					// The resolved record id is saved so that the next lookup for this exhibitor
					// takes the direct path.
					G.db.updateExhibitor(ex);
					System.out.println(temp.getRecordId() + " updated");
					exProvider.groups.addElement(temp);
				} catch (DatabaseException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * The provider is kept so that favorite toggles and removals can edit the open list.
	 */
	private void showFavoritesListScreen()
	{
		favoriteListProvider = fillFavoriteListProvider();

		favoritesListScreen = LayoutLoader.load("favorites_list.xml",
				favoriteListProvider);
		showScreen(favoritesListScreen);
	}

	private FavoriteListProvider fillFavoriteListProvider()
	{
		FavoriteListProvider result = new FavoriteListProvider();
		Vector allExhibitors;
		try
		{
			allExhibitors = SortUtils.sort(G.db.getAllFavoriteExhibitors(),
					new ExhibitorNameComparator(),
					true);
		}
		catch (DatabaseException e)
		{
			allExhibitors = new Vector();
			e.printStackTrace();
		}
		for (int i = 0; i < allExhibitors.size(); i++)
		{
			Exhibitor exhibitor = (Exhibitor) allExhibitors.elementAt(i);
			FavoriteExhibitorProvider fap = new FavoriteExhibitorProvider(
					exhibitor);
			result.addItem("favoriteList", fap);
		}
		return result;
	}

	/**
	 * Groups are sorted by name before the screen is loaded. A database failure gives an empty
	 * list.
	 */
	private void showGroupsList()
	{
		groupListProvider = new GroupListProvider();
		Vector allGroups;
		try
		{
			allGroups = SortUtils.sort(G.db.getAllGroups(),
					new groupNameComparator(),
					true);
		}
		catch (DatabaseException e)
		{
			allGroups = new Vector();
			e.printStackTrace();
		}
		for (int i = 0; i < allGroups.size(); i++)
		{
			Group group = (Group) allGroups.elementAt(i);
			GroupProvider sp = new GroupProvider(group);
			groupListProvider.addItem("groupList", sp);
		}
		groupListScreen = LayoutLoader.load("group_list.xml", groupListProvider);
		showScreen(groupListScreen);
	}

	/**
	 * Three fixed rows. Each has a translated title with an English fallback and the message it
	 * sends when chosen.
	 */
	private void showInfoListScreen() {
		InfoListProvider provider = new InfoListProvider();
		
		String title = Lang.getLangValue("partnerstitle", "PARTNERS");
		InfoListItemProvider infoItem = new InfoListItemProvider(title, "partnerList");
		provider.addItem("infoList", infoItem);

		title = Lang.getLangValue("creditstitle", "CREDITS");
		infoItem = new InfoListItemProvider(title, "credits");
		provider.addItem("infoList", infoItem);

		title = Lang.getLangValue("manualtitle", "MANUAL");
		infoItem = new InfoListItemProvider(title, "manual");
		provider.addItem("infoList", infoItem);

		infoListScreen = LayoutLoader.load("info.xml", provider);
		showScreen(infoListScreen);
	}

	/**
	 * The provider is built from the group record, the screen is shown, and then the group's
	 * exhibitors are added sorted by name.
	 */
	private void showGroupExhibitorList(int groupRecordId)
	{
		try
		{
			groupExhibitorListProvider = new GroupExhibitorListProvider(
					G.db.getGroup(groupRecordId));
		}
		catch (DatabaseException e1)
		{
			e1.printStackTrace();
		}
		groupExhibitorListScreen = LayoutLoader.load(
				"group_exhibitor_list.xml", groupExhibitorListProvider);
		showScreen(groupExhibitorListScreen);
		Vector allExhibitors;
		try
		{
			allExhibitors = SortUtils.sort(G.db.getExhibitorsByGroup(groupRecordId),
					new ExhibitorNameComparator(),
					true);
		}
		catch (DatabaseException e)
		{
			allExhibitors = new Vector();
			e.printStackTrace();
		}
		for (int i = 0; i < allExhibitors.size(); i++)
		{
			Exhibitor exhibitor = (Exhibitor) allExhibitors.elementAt(i);
			ExhibitorProvider ap = new ExhibitorProvider(exhibitor);
			groupExhibitorListProvider.addItem("exhibitorList", ap);
		}

	}

	private void switchStageLeft() {
		// unimplemented method
	}

	private void switchStageRight() {
		// unimplemented method
	}

	/**
	 * The map layout is reused between visits and rebuilt only when mapScreen was cleared.
	 */
	private void showMapScreen()
	{
		if (mapScreen == null)
		{
			System.out.println("(re)building map");
			createMapScreen();
		}
		showScreen(mapScreen);
	}

	private void createMapScreen()
	{
		mapScreen = LayoutLoader.load("map.xml",
				new DataProvider());
	}

	/**
	 * Unique POIs are sorted with PoiPriorityComparator and added after the screen is shown.
	 */
	private void showPoiListScreen()
	{
		poiListProvider = new PoiListProvider();
		poiListScreen = LayoutLoader.load("poi_list.xml", poiListProvider);
		showScreen(poiListScreen);
		
		Vector allPartners;
		try
		{
			allPartners = G.db.getUniquePois();
			allPartners = SortUtils.sort(allPartners,
					new PoiPriorityComparator(), true);
		}
		catch (DatabaseException e)
		{
			allPartners = new Vector();
			e.printStackTrace();
		}
		
		int size = allPartners.size();

		for (int i = 0; i < size; i++) {
			poiListProvider.addItem("poiList", new PoiProvider(
				(Poi) allPartners.elementAt(i)
			));
		}
	}

	private void poiClicked(final DataProvider dataProvider)
	{
		if (dataProvider instanceof PoiProvider) {
			// The provider's "poiId" value is a record id string.
			poiClicked(Integer.parseInt((String)((PoiProvider)dataProvider).getValue("poiId")));
		}
	}
	
	private void poiClicked(int poiId)
	{
		try
		{
			// Only POIs of type PARTNER open a screen; other types do nothing.
			int poiType = G.db.getPoi(poiId).getType();
			
			switch(poiType) {
			case Poi.PARTNER:
				showPartnerDetailsScreen(poiId);
				break;
			default:
				break;
			}
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
	}
	
	private void showPartnerDetailsScreen(int poiRecordId)
	{
		try
		{
			
			Poi partner = G.db.getPoi(poiRecordId);
			// A POI with a nonzero parent id is replaced by its parent, looked up by xml id, so
			// child POIs show the parent's partner page.
			if (partner.getParentId() != 0)
			{
				partner = G.db.getPoiByXmlId(partner.getParentId());
			}
			poiProvider = new PoiProvider(partner);
			partnerDetailsScreen = LayoutLoader.load("partner_detail.xml", poiProvider);
			showScreen(partnerDetailsScreen);
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * How the map is reached depends on partnerReached. From the partner list, the map is pushed
	 * and centered; a map that already existed is centered at once and again when it gains focus.
	 * From the map, one pop returns to it; from a POI on the map, two pops are needed. The map is
	 * then centered.
	 */
	private void centerPartnerOnMap(final int recordId)
	{
		if (this.partnerReached == PARTNER_REACHED_THROUGH_PARTNER_LIST)
		{
			if (mapScreen == null)
			{
				createMapScreen();
			}
			else
			{
				((MapWidget) mapScreen.getChild().getChild()).centerOnPartner(recordId);
			}
			showScreen(mapScreen);
			final MapWidget map = (MapWidget) mapScreen.getChild().getChild();
			// center once the map widget has gained focus
			map.setOnFocusListener(new OnFocusListener()
				{
		
					public void focused()
					{
						map.centerOnPartner(recordId);
					}
		
				});
		}
		else if (this.partnerReached == PARTNER_REACHED_THROUGH_MAP)
		{
			this.previousScreen();
			final MapWidget map = (MapWidget) mapScreen.getChild().getChild();
			map.centerOnPartner(recordId);
			
			
		}
		else if (this.partnerReached == PARTNER_REACHED_THROUGH_MAP_POI)
		{
			this.previousScreen();
			this.previousScreen();
			final MapWidget map = (MapWidget) mapScreen.getChild().getChild();
			map.centerOnPartner(recordId);
		}
	}

	/**
	 * Opens the map, building it if needed, and asks the map widget to show every POI with the
	 * given name.
	 */
	private void showPois(String poiname)
	{
		if (mapScreen == null)
		{
			createMapScreen();
		}
		showScreen(mapScreen);
		final MapWidget map = (MapWidget) mapScreen.getChild().getChild();
		map.showPois(poiname);
	}

	/**
	 * A map that was just created is centered on the stand once it gains focus. An existing map is
	 * centered before it is shown. The flush and repaint then draw it.
	 */
	private void showStand(final int standRecordId)
	{
		boolean firstInit = false;
		if (mapScreen == null)
		{
			createMapScreen();
			firstInit = true;
		}
		final MapWidget map = (MapWidget) mapScreen.getChild().getChild();
		if (firstInit)
		{
			// a new map can only be centered once it has gained focus
			map.setOnFocusListener(new OnFocusListener()
			{
	
				public void focused()
				{
					System.out.println("focus gained");
					map.centerOnStand(standRecordId);
				}
	
			});
		}
		else
		{
			map.centerOnStand(standRecordId);
		}
		showScreen(mapScreen);
		Kuix.getCanvas().flushGraphics();
		Kuix.getCanvas().repaint();
	}

	/**
	 * The schedule days layout needs no data provider.
	 */
	private void showScheduleDayListScreen()
	{
		scheduleDayListScreen = LayoutLoader.load(
				"schedule_days.xml", null
		);
		showScreen(scheduleDayListScreen);
		
	}

	private void showSchedule(int day)
	{
	}

	/**
	 * Public entry point that opens the exhibitor detail screen by record id.
	 */
	public void onArtistBoxClicked(final int artistRecordId)
	{
		showExhibitorDetailsScreen(artistRecordId);
	}

	/**
	 * Every page is added to the "infoList" item list, in the order the database returns them.
	 */
	private void showPracticalListScreen() {
		pagesListProvider = new InfoListProvider();
		practicalListScreen = LayoutLoader.load("practical_list.xml", pagesListProvider);
		showScreen(practicalListScreen);
		Vector allPracticals;
		try {
			allPracticals = G.db.getAllPages();
		} catch (DatabaseException e) {
			allPracticals = new Vector();
			e.printStackTrace();
		}

		for (int i = 0; i < allPracticals.size(); i++) {
			Page pe = (Page) allPracticals.elementAt(i);
			PracticalPageProvider fap = new PracticalPageProvider(pe);
			pagesListProvider.addItem("infoList", fap);
		}
	}

	private void showPartnerListScreen()
	{
		partnerReached = PARTNER_REACHED_THROUGH_PARTNER_LIST;
		
		// The partner title comes from the language table under "partnertitle" and is shown in
		// upper case.
		partnerListScreen = LayoutLoader.load("partner_list.xml", new DataProvider()
		{
			protected Object getUserDefinedValue(String property)
			{
				System.out.println(property);
				if ("partnertitle".equals(property))
				{
					return Lang.getLangValue(property,"partner").toUpperCase();
				}
				return super.getUserDefinedValue(property);
			}
		});
		showScreen(partnerListScreen);
	}
	
	private void showDrinksVoucherScreen()
	{
		drinksVoucherScreen = LayoutLoader.load("drinks.xml", null);
		showScreen(drinksVoucherScreen);
	}
	private void showFoodVoucherScreen()
	{
		foodVoucherScreen = LayoutLoader.load("food.xml", null);
		showScreen(foodVoucherScreen);
	}

	/**
	 * Eight translated pages with English fallbacks, indexed by the 1-based pageNumber. For
	 * example, page 8 returns pages[7]; nextPageVisible is "false" because 9 > 8, while
	 * nextPageNumber still returns "9".
	 */
	private void showManualScreen(final int pageNumber)
	{
		manualScreen = LayoutLoader.load("manual.xml", new DataProvider()
		{
			private String[] pages =
			{
				Lang.getLangValue("updatemanual",			
					"<p><strong>UPDATING YOUR APPLICATION</strong><br /><br />Each time you open your application it will automatically update the news and store all content on your device. When internet access is not available, the application will of course keep working thanks to the data stored during your last update.<br /><br />Every 24 hours the application will also update the exhibitor data in case updates were made.<br/>Manually updating the application is also possible. Just press the sync button on the top right corner of the 'Credits' page.<br /><br />For an optimal experience of the application and its functionalities, we advise you to update frequently.<br /><br />Costs which are related to updating your Brussels Motorshow mobile application depend on the rates charged by your mobile operator.<br /><br />"
				),
				Lang.getLangValue("newsmanual",			
					"<strong>NEWS</strong><br /><br />The news page gives an overview of the latest news around the Motorshow and the exhibitors. Press the Facebook, Twitter or email icon to share the news item on your favorite social network.<br /><br />"
				),
				Lang.getLangValue("exhibitorsmanual",			
					"<strong>Exhibitors</strong><br /><br />There are 3 different ways to consult the Exhibitors.<br /><br />Per sector.<br /><br />Tap the 'Sectors' button in the 'Exhibitors' submenu to get a list of all sectors. Click a sector to see all exhibitors belonging to that sectorSlide a sector to the left or right to see the exhibitors for every other stage. Select exhibitors to visit their profile page if you would like to know more about them. You can also add an exhibitor directly to your favorites from here <br /><br />Alphabetic exhibitor overview.<br /><br />An alphabetically ordered list containing all exhibitors. <br />Use the search bar to find the exhibitors you are looking for.<br />Select exhibitors to visit their profile page if you would like to know more about them. You can also add them directly to your favorites from here. <br /><br />Favorites<br /><br />This list contains all the exhibitors you selected as your favorite.<br/><br/>"
				),
				Lang.getLangValue("exhibitorpagemanual",			
					"<strong>EXHIBITOR PROFILE PAGE</strong><br /><br />Exhibitor profile pages may include following information, if available: name, image, hall and booth number, link, address information and extra media. Links will be opened in a web browser within the application.<br /><br />You can add exhibitors to your personal favorites list by tapping the favorite button on the top right corner of the profile page.<br /><br />"
				),
				Lang.getLangValue("mapmanual",			
					"<strong>MAP</strong><br /><br />We have included an interactive map with a detailed overview of Brussels Expo and the booths.<br />Additional information about the exhibitors and other points of interest is available after selection on the map. <br /><br /> Want to see a legend with an overview of all the POI? Just tap the POI-button on the top left corner to get an overview.<br /><br/>"
				),
				Lang.getLangValue("practicalmanual",			
					"<strong>PRACTICAL INFORMATION</strong><br /><br />Detailed practical information pages are available under the 'Practical' menu item. Read them through to find out everything you need to know.<br /><br/>"
				),
				Lang.getLangValue("partnersmanual",			
					"<strong>APPLICATION PARTNERS</strong><br/><br/>Several partners have their own private profile page within your application. Don't forget to visit these pages, because there are some interesting things to find out.<br /><br/>"
				),
				Lang.getLangValue("sharemanual",			
					"<strong>SHARE YOUR APPLICATION</strong><br /><br />Do you like your application? Then why not share it with your friends. It's easy. Just tap the action button on the top left corner of the information page. Sharing is possible on Facebook and Twitter or using E-mail. We thank you very much.</p>"
				),
			};
			
			
			protected Object getUserDefinedValue(String property)
			{
				if ("manualPage".equals(property))
				{
					return pages[pageNumber-1];
				}
				else if ("nextPageVisible".equals(property))
				{
					if (pageNumber+1 > pages.length)
					{
						return "false";
					}
					else
					{
						return "true";
					}
				}
				else if ("nextPageNumber".equals(property))
				{
					return "" + (pageNumber + 1);
				}
				else if ("manualTitle".equals(property))
				{
					return Lang.getLangValue("manualtitle", "MANUAL");
				}
				return super.getUserDefinedValue(property);
			}
		});
		showScreen(manualScreen);
	}

	/**
	 * The credits content comes entirely from CreditsProvider.
	 */
	private void showCreditsScreen()
	{
		CreditsProvider cp = new CreditsProvider();
		creditsScreen = LayoutLoader.load("credits.xml", cp);
		showScreen(creditsScreen);
	}
	/**
	 * The partners content comes entirely from PartnersProvider.
	 */
	private void showPartnersScreen()
	{
		PartnersProvider pp = new PartnersProvider();
		partnersScreen = LayoutLoader.load("partners.xml", pp);
		showScreen(partnersScreen);
	}

	public void showOptionspopup()
	{
		System.out.println("popup om taal te veranderen (in gedetecteerde taal) -> taal in db steken");
	}
	
	
}
