/*
 * Orders SortModel rows by their sortLetters string, placing rows whose letters are exactly "#"
 * after all others.
 */
package com.tordevik.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序，# 排在最后；同一字母内保持原顺序
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			// Two "#" rows compare equal. "#" against "B" gives 1, so "#" goes after "B".
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}

}
