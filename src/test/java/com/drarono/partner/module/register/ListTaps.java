package com.drarono.partner.module.register;

import static com.drarono.partner.AppTestSupport.waitUntil;

import android.widget.AbsListView;

import java.util.function.Predicate;

/** Waits for a row whose item matches and taps it (test support). */
public final class ListTaps {

	private ListTaps() {
	}

	private static int find(AbsListView list, Predicate<Object> item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item.test(list.getItemAtPosition(i))) {
				return i;
			}
		}
		return -1;
	}

	public static void tap(AbsListView list, Predicate<Object> item) {
		waitUntil(() -> find(list, item) >= 0);
		int i = find(list, item);
		list.performItemClick(null, i, list.getItemIdAtPosition(i));
	}
}
