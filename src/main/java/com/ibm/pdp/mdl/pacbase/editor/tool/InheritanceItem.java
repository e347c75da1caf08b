package com.ibm.pdp.mdl.pacbase.editor.tool;

import com.ibm.pdp.explorer.model.PTElement;

import java.util.ArrayList;
import java.util.List;

/**
 * InheritanceItem is a class to manage the inheritance hierarchy.
 * It wraps a PTElement.
 * 
 */
public class InheritanceItem {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private PTElement _element = null;
	private InheritanceItem _parent;
	/**
	 * Created lazily on first getChildren call.
	 */
	private List<InheritanceItem> _children = null;
  
	/**
	 * Constructor.
	 * @param element the PTElement
	 */
	public InheritanceItem(PTElement element) {
		_element = element;
	}
  
	/**
	 * Get the PTELement.
	 * @return PTELement
	 */
	public PTElement getElement() {
		return _element;
	}
  
	/**
	 * Get the children
	 * @return List<InheritanceItem>
	 */
	public List<InheritanceItem> getChildren() {
		// Every caller, including hasChildren, gets a non-null list; it is created here if needed.
		if (_children == null) {
			_children = new ArrayList<InheritanceItem>();
		}
		return _children;
	}
  
	/**
	 * hasChildren method
	 * @return boolean true if node has children
	 */
	public boolean hasChildren() {
		if (getChildren().size() > 0) {
			return true;
		}
		return false;
	}
  
	/**
	 * Get the parent
	 * @return InheritanceItem
	 */
	public InheritanceItem getParent() {
		return _parent;
	}
  
	/**
	 * Set the parent
	 * @param parent the parent InheritanceItem
	 */
	public void setParent(InheritanceItem parent) {
		// Only the back-link is set; the caller must also add this item to the parent's children.
		_parent = parent;
	}
  
}
