package org.kalmeo.kuix.core;

import org.kalmeo.kuix.widget.Button;
import org.kalmeo.kuix.widget.Container;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Picture;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;

/**
 * Plain stand-in for the Kuix toolkit's KuixConverter (not its code): the widget
 * for a layout tag (lower-cased), or null for a tag it does not know.
 */
public class KuixConverter {

	public Widget convertWidgetTag(String tagName) {
		if ("screen".equals(tagName)) {
			return new Screen();
		} else if ("popupbox".equals(tagName)) {
			return new PopupBox();
		} else if ("container".equals(tagName)) {
			return new Container();
		} else if ("text".equals(tagName)) {
			return new Text();
		} else if ("textarea".equals(tagName)) {
			return new TextArea();
		} else if ("picture".equals(tagName)) {
			return new Picture();
		} else if ("button".equals(tagName)) {
			return new Button();
		} else if ("list".equals(tagName)) {
			return new List();
		} else if ("listitem".equals(tagName)) {
			return new ListItem();
		}
		return null;
	}
}
