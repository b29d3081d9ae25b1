package org.kalmeo.kuix.widget;

import java.util.Hashtable;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.model.DataProvider;

/**
 * Plain stand-in for the Kuix toolkit's List (not its code): the template is
 * repeated for each item of a provider's item list, as the items are when laid out.
 */
public class List extends Container {

	private DataProvider provider;
	private String property;
	private Object template;

	public List() {
		super("list");
	}

	public void setItems(DataProvider provider, String property, Object template) {
		this.provider = provider;
		this.property = property;
		this.template = template;
	}

	protected int getPreferredHeight(int width) {
		sync();
		return super.getPreferredHeight(width);
	}

	/** Keeps the widget of an item that stays, builds the new ones, drops the removed ones. */
	private void sync() {
		if (provider == null || template == null) {
			return;
		}
		Widget w = getChild();
		DataProvider item = provider.getFirstItem(property);
		while (w != null && item != null && w.getDataProvider() == item) {
			w = w.next;
			item = item.getNext();
		}
		if (w == null && item == null) {
			return;
		}
		Hashtable built = new Hashtable();
		while (getChild() != null) {
			built.put(getChild().getDataProvider(), getChild());
			getChild().remove();
		}
		for (item = provider.getFirstItem(property); item != null; item = item.getNext()) {
			Widget itemWidget = (Widget) built.get(item);
			add(itemWidget != null ? itemWidget : Kuix.build(template, item));
		}
	}
}
