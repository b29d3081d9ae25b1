/*
 * Orders news items by ascending numeric id. Equal ids give 0, so SortUtils keeps them in their
 * original order.
 */
package be.obravia.autosalon2011.util;

import be.obravia.autosalon2011.model.NewsItem;

/**
 * Order on news id;
 */
public class NewsIdComparator extends Comparator{

	public int compare(Object object1, Object object2) {
		NewsItem newsItem1 = (NewsItem) object1;
		NewsItem newsItem2 = (NewsItem) object2;
		if(newsItem1.getId() < newsItem2.getId()) {
			return -1;
		} else if(newsItem1.getId() > newsItem2.getId()) {
			return 1;
		} else {
			return 0;
		}
	}

}
