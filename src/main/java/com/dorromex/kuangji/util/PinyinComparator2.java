package com.dorromex.kuangji.util;

import com.dorromex.kuangji.ui.contacts.tel.TelBean;

import java.util.Comparator;

/**
 * Orders contacts by their A-Z section, with "#" (names that start with no letter) last.
 */
public class PinyinComparator2 implements Comparator<TelBean> {

    @Override
    public int compare(TelBean a, TelBean b) {
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        }
        if ("#".equals(a.getSortLetters())) {
            return 1;
        }
        if ("#".equals(b.getSortLetters())) {
            return -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
