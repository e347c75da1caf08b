package com.ibm.pdp.mdl.pacbase.editor.tool;

import com.ibm.pdp.explorer.model.PTElement;

import java.util.Comparator;

/**
 * InheritanceComparator is a Comparator class to compare two
 * InheritanceItems. 
 * 
 *
 */
public class InheritanceComparator implements Comparator {
  
  /**
   * 1 = name, 2 = package, 3 = project, 4 = folder; any other value makes every pair compare
   * equal.
   */
  private int _sortMode;
  
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
  
  /**
   * Constructor.
   * @param sortMode the sort mode of the view
   */
  public InheritanceComparator(int sortMode) {
    _sortMode = sortMode;
  }

  /**
   * A compare method to compare two InheritanceItems.
   * Sort modes: 1 by name, 2 by package, 3 by project, 4 by folder.
   * @param object1 the first item
   * @param object2 the second item
   */
  public int compare(Object object1, Object object2) {
    // Anything other than two InheritanceItems compares as equal, so it keeps no defined order.
    if (object1 instanceof InheritanceItem && object2 instanceof InheritanceItem) {
      PTElement element1 = ((InheritanceItem) object1).getElement();
      PTElement element2 = ((InheritanceItem) object2).getElement();
      if (_sortMode == 1) {
        return element1.getName().compareTo(element2.getName());
      } else if (_sortMode == 2) {
        // The prefix is concatenated directly to the name, e.g. package "P1" with name "ABC" sorts
        // as "P1ABC", so prefixes group first and names break ties.
        String key1 = element1.getDocument().getPackage() + element1.getName();
        String key2 = element2.getDocument().getPackage() + element2.getName();
        return key1.compareTo(key2);
      } else if (_sortMode == 3) {
        String key1 = element1.getDocument().getProject() + element1.getName();
        String key2 = element2.getDocument().getProject() + element2.getName();
        return key1.compareTo(key2);
      } else if (_sortMode == 4) {
        String key1 = element1.getFolder().getDisplayName() + element1.getName();
        String key2 = element2.getFolder().getDisplayName() + element2.getName();
        return key1.compareTo(key2);
      }
  
    }  
    // Also reached for an unknown sort mode.
    return 0;
  }

  /**
   * Set the sort mode of the view
   * @param sortMode the sort mode of the view
   */
  public void setSortMode(int sortMode) {
    // Takes effect on the next sort; the viewer is not refreshed here.
    _sortMode = sortMode;
  }
  
}
