package org.kalmeo.kuix.core.model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Plain stand-in for the Kuix toolkit's DataProvider (not its code): the values a
 * layout binds with @{name}, named item lists, and slave providers.
 */
public class DataProvider {

	private final Hashtable firstItems = new Hashtable();
	private final Vector slaves = new Vector();
	private DataProvider nextItem;

	public Object getValue(String property) {
		Object value = firstItems.get(property);
		if (value == null) {
			value = getUserDefinedValue(property);
		}
		for (int i = 0; value == null && i < slaves.size(); i++) {
			value = ((DataProvider) slaves.elementAt(i)).getValue(property);
		}
		return value;
	}

	protected Object getUserDefinedValue(String property) {
		return null;
	}

	public void addSlave(DataProvider slave) {
		slaves.addElement(slave);
	}

	public void addItem(String property, DataProvider item) {
		item.nextItem = null;
		DataProvider last = getFirstItem(property);
		if (last == null) {
			firstItems.put(property, item);
		} else {
			while (last.nextItem != null) {
				last = last.nextItem;
			}
			last.nextItem = item;
		}
	}

	/** Unlinks the item; the removed item keeps its next so that a walk can go on. */
	public void removeItem(String property, DataProvider item) {
		DataProvider current = getFirstItem(property);
		if (current == item) {
			if (item.nextItem == null) {
				firstItems.remove(property);
			} else {
				firstItems.put(property, item.nextItem);
			}
			return;
		}
		while (current != null && current.nextItem != item) {
			current = current.nextItem;
		}
		if (current != null) {
			current.nextItem = item.nextItem;
		}
	}

	public void removeAllItems(String property) {
		firstItems.remove(property);
	}

	public DataProvider getFirstItem(String property) {
		return (DataProvider) firstItems.get(property);
	}

	public DataProvider getNext() {
		return nextItem;
	}
}
