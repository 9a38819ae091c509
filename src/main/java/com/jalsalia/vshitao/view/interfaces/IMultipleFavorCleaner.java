/*
 * Adds and removes product ids, checks membership, then runs performClean; a nested observer
 * reports either a count or vacancy.
 */
package com.jalsalia.vshitao.view.interfaces;

public interface IMultipleFavorCleaner {

	void clear();
	void add(String productId);
	void remove(String productId);
	boolean isAdded(String productId);
	void performClean();
	
	interface ICleanerStatusObserver{
		void onReady(int size);
		void onVacant();
	}
}
