/*
 * Imitates the Kuix toolkit's Kuix class. It builds widget trees from /xml/ layouts, fills @{name}
 * from a data provider, adds popups to the desktop and hands widget actions to the frame handler.
 */
package org.kalmeo.kuix.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kalmeo.kuix.core.model.DataProvider;
import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.StringTokenizer;
import org.kalmeo.util.frame.FrameHandler;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Plain stand-in for the Kuix toolkit's Kuix class (not its code): loads the XML
 * layouts of /xml/ into widgets, binding @{name} to a data provider, shows popups
 * and sends the widgets' actions to the frames. No CSS is read.
 */
public final class Kuix {

	private static KuixCanvas canvas;
	private static KuixConverter converter = new KuixConverter();
	private static final FrameHandler frameHandler = new FrameHandler();

	/** A layout element: tag, attribute names and values, child elements, text. */
	private static final class Element {
		String tag;
		final Vector names = new Vector(), values = new Vector(), children = new Vector();
		String text = "";
	}

	static void init(KuixCanvas kuixCanvas, KuixConverter kuixConverter) {
		canvas = kuixCanvas;
		converter = kuixConverter;
	}

	public static KuixCanvas getCanvas() {
		return canvas;
	}

	public static FrameHandler getFrameHandler() {
		return frameHandler;
	}

	/**
	 * Reads no stylesheet in this stub, unlike Kuix, which loads the named CSS file and applies
	 * its styles to the widgets.
	 */
	public static void loadCss(String fileName) {
	}

	public static InputStream getXmlResourceInputStream(String fileName) {
		InputStream in = Kuix.class.getResourceAsStream("/xml/" + fileName);
		if (in == null) {
			throw new IllegalArgumentException("no /xml/" + fileName);
		}
		return in;
	}

	public static Screen loadScreen(String fileName, DataProvider provider) {
		return (Screen) build(parse(fileName), provider);
	}

	public static PopupBox showPopupBox(String fileName, DataProvider provider) {
		PopupBox popup = (PopupBox) build(parse(fileName), provider);
		canvas.getDesktop().addPopup(popup);
		return popup;
	}

	public static PopupBox showPopupBox(String styleClass, int duration, Widget content, String firstLabel,
			String firstAction, String secondLabel, String secondAction, String onCloseAction) {
		PopupBox popup = new PopupBox();
		popup.setStyleClass(styleClass);
		if (content != null) {
			popup.add(content);
		}
		addButton(popup, firstLabel, firstAction);
		addButton(popup, secondLabel, secondAction);
		canvas.getDesktop().addPopup(popup);
		return popup;
	}

	private static void addButton(PopupBox popup, String label, String action) {
		if (label != null) {
			Button button = new Button();
			button.setLabel(label);
			button.setOnAction(action);
			popup.add(button);
		}
	}

	/** Sends "name" or "name(a,b)": this is the source widget, #id a widget of its screen, else a String. */
	public static void processAction(Widget source, String action) {
		int open = action.indexOf('(');
		Object[] arguments = null;
		String name = action;
		if (open != -1 && action.endsWith(")")) {
			name = action.substring(0, open);
			StringTokenizer st = new StringTokenizer(action.substring(open + 1, action.length() - 1), ",");
			arguments = new Object[st.countTokens()];
			Widget root = source;
			while (root.parent != null) {
				root = root.parent;
			}
			for (int i = 0; i < arguments.length; i++) {
				String argument = st.nextToken().trim();
				if ("this".equals(argument)) {
					arguments[i] = source;
				} else if (argument.startsWith("#")) {
					arguments[i] = root.getWidget(argument.substring(1));
				} else {
					arguments[i] = argument;
				}
			}
		}
		frameHandler.processMessage(name, arguments);
	}

	private static Element parse(String fileName) {
		try {
			KXmlParser parser = new KXmlParser();
			parser.setInput(new InputStreamReader(getXmlResourceInputStream(fileName), "UTF-8"));
			Vector open = new Vector();
			Element root = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					Element e = new Element();
					e.tag = parser.getName().toLowerCase();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						e.names.addElement(parser.getAttributeName(i).toLowerCase());
						e.values.addElement(parser.getAttributeValue(i));
					}
					if (open.isEmpty()) {
						root = e;
					} else {
						((Element) open.lastElement()).children.addElement(e);
					}
					open.addElement(e);
				} else if (event == XmlPullParser.END_TAG) {
					open.removeElementAt(open.size() - 1);
				} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
					((Element) open.lastElement()).text += parser.getText().trim();
				}
			}
			return root;
		} catch (Exception e) {
			throw new IllegalArgumentException("layout " + fileName + ": " + e);
		}
	}

	/** The widget of a layout element (a list template too) bound to the provider. */
	public static Widget build(Object template, DataProvider provider) {
		Element e = (Element) template;
		Widget w = converter.convertWidgetTag(e.tag);
		if (w == null) {
			return null;
		}
		w.setDataProvider(provider);
		for (int i = 0; i < e.names.size(); i++) {
			String name = (String) e.names.elementAt(i);
			String value = (String) e.values.elementAt(i);
			if ("id".equals(name)) {
				w.setId(bind(value, provider));
			} else if ("visible".equals(name)) {
				w.setVisible(!"false".equals(bind(value, provider)));
			} else if ("onaction".equals(name)) {
				w.setOnAction(bind(value, provider));
			} else if ("class".equals(name)) {
				w.setStyleClass(bind(value, provider));
			} else if ("title".equals(name) && w instanceof Screen) {
				((Screen) w).setTitle(bind(value, provider));
			} else if ("src".equals(name) && w instanceof Picture) {
				Object source = value.startsWith("@{") && provider != null ? provider.getValue(value.substring(2, value.length() - 1)) : value;
				if (source instanceof Image) {
					((Picture) w).setImage((Image) source);
				} else {
					((Picture) w).setSource((String) source);
				}
			} else if ("items".equals(name) && w instanceof List && !e.children.isEmpty()) {
				((List) w).setItems(provider, value.substring(2, value.length() - 1), e.children.firstElement());
			} else {
				w.setAttribute(name, bind(value, provider));
			}
		}
		if (w instanceof Text) {
			((Text) w).setText(bind(e.text, provider));
		} else if (w instanceof Button) {
			((Button) w).setLabel(bind(e.text, provider));
		}
		for (int i = 0; i < e.children.size() && !(w instanceof List); i++) {
			Widget child = build(e.children.elementAt(i), provider);
			if (child != null) {
				w.add(child);
			}
		}
		return w;
	}

	/** The text with each @{name} replaced by the provider's value. */
	private static String bind(String text, DataProvider provider) {
		int start = text.indexOf("@{");
		while (start != -1 && provider != null) {
			int end = text.indexOf('}', start);
			Object value = provider.getValue(text.substring(start + 2, end));
			String replacement = value == null ? "" : value.toString();
			text = text.substring(0, start) + replacement + text.substring(end + 1);
			start = text.indexOf("@{", start + replacement.length());
		}
		return text;
	}
}
