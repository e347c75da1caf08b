/*
 * Base label provider that gives tree viewers and link labels accessible names for screen readers.
 * For a tree, the accessible name of the tree itself is its definition text. For an item in the
 * first named column, the name is either a generic selection tooltip or that column's name
 * followed by subclass-supplied data for the row object. Tree listeners are kept per tree and
 * column in one shared registry, so a later call for the same tree and column takes the place of
 * the earlier one. A String-to-Integer map is exposed through a getter and a setter.
 */
package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.HashMap;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class is an abstract label provider for the tree viewer.
 * 
 * 
 */
abstract public class PDPAbstractTreeLabelProvider extends LabelProvider {
	
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2017, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public HashMap<String,Integer> _hmLgth = new HashMap<String,Integer>();
	
	/**
	 * One registry per provider, shared by both tree overloads.
	 */
	private final TreeAccessibleListeners _accListeners = new TreeAccessibleListeners();
	
	
	
	public void getAccessibility(final PDPAbstractTreeViewer _trv,final Object obj,final int col) {
		// Each call replaces the listener previously added for the same tree and column.
		_accListeners.replace(_trv.getTree(), col, new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				// CHILDID_SELF means the tree control itself is being named rather than one of its
				// items.
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = _trv.getTreeDefinition();
				} else {
					TreeColumn column = _trv.getTree().getColumn(col);
					// Only the column whose data matches the first column name gets a name; for
					// other columns, e.result is left as it was.
					if (column.getData().equals(_trv.getFirstColumnName())) {
						// When the viewer has an added column, the generic selection tooltip is
						// used in place of the object-specific text.
						if (_trv.isAddColumn()) {
							e.result = getFirstColumnData();
						} else {
							e.result = _trv.getFirstColumnName() + getFirstColumnData(obj);
						}
					} 
				}
			}				
		});
	}

	/**
	 * Same naming rules as the overload above, for the PDPAbstractComplTreeViewer type.
	 */
	public void getAccessibility(final PDPAbstractComplTreeViewer _trv,final Object obj,final int col) {
		_accListeners.replace(_trv.getTree(), col, new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = _trv.getTreeDefinition();
				} else {
					TreeColumn column = _trv.getTree().getColumn(col);
					if (column.getData().equals(_trv.getFirstColumnName())) {
						if (_trv.isAddColumn()) {
							e.result = getFirstColumnData();
						} else {
							e.result = _trv.getFirstColumnName() + getFirstColumnData(obj);
						}
					} 
				}
			}				
		});
	}
	
	/**
	 * This overload does not use the registry: the listener is added directly to the link label's
	 * accessible object.
	 */
	public void getAccessibility(LinkLabel lblink,final String lbl) {
		final LinkLabel lbk = lblink;
		lblink.getAccessible().addAccessibleListener(new AccessibleAdapter() {
        	@Override
            public void getName(AccessibleEvent e) {
                    // The tooltip is read each time the name is asked for, so later tooltip
                    // changes show up in the accessible name.
                    e.result =lbl + lbk.getToolTipText();
            }
    	});			   
	   
	 }	
	
	/**
	 * Get First column data
	 * @return the first column data
	 */
	public String getFirstColumnData() {
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP);
	}
	
	/**
	 * Get First column data
	 * @param object the object
	 * @return the first column data
	 */

	public abstract String getFirstColumnData(Object object) ;

	/**
	 * @return the _hmLgth
	 */
	public HashMap<String,Integer> getHmLgth() {
		return _hmLgth;
	}

	/**
	 * @param _hmLgth the _hmLgth to set
	 */
	public void setHmLgth(HashMap<String,Integer> _hmLgth) {
		this._hmLgth = _hmLgth;
	}
}
