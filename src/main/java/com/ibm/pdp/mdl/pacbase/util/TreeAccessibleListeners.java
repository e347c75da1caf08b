package com.ibm.pdp.mdl.pacbase.util;

import java.util.HashMap;

import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.widgets.Tree;

/**
 * The accessibility listeners a label provider keeps on its trees, one per tree and column, so
 * that rendering the rows again replaces a listener instead of adding another.
 */
public class TreeAccessibleListeners {

	private final HashMap<Tree, HashMap<Integer, AccessibleListener>> _listeners = new HashMap<Tree, HashMap<Integer, AccessibleListener>>();

	/**
	 * Adds the listener to the tree's accessible object in place of the one added before for the
	 * same tree and column.
	 */
	public void replace(Tree tree, int col, AccessibleListener listener) {
		HashMap<Integer, AccessibleListener> byCol = _listeners.get(tree);
		if (byCol == null) {
			byCol = new HashMap<Integer, AccessibleListener>();
			_listeners.put(tree, byCol);
		}
		AccessibleListener old = byCol.put(col, listener);
		if (old != null) {
			tree.getAccessible().removeAccessibleListener(old);
		}
		tree.getAccessible().addAccessibleListener(listener);
	}
}
