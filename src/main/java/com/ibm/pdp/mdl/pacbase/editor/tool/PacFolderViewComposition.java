package com.ibm.pdp.mdl.pacbase.editor.tool;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.pacbase.PacServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to save the data for the folder view node.
 * The class contains the node code, the pacbase server and the data aggregate.
 * 
 */
public class PacFolderViewComposition {
	
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2016.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private String _nodeCode;
	private DataAggregate _logicalView;
	private PacServer _component;
	private PacFolderViewComposition _parent;
	/**
	 * Created lazily on first getChildrens call.
	 */
	private List<PacFolderViewComposition> _childrens = null;
	
	/**
	 * Constructor
	 * @param nodeCode the node code
	 * @param logicalView the pacbase logical view
	 * @param component the component
	 */
	public PacFolderViewComposition(String nodeCode, DataAggregate logicalView, PacServer component) {
		// Goes through the setters; the parent is not set here, so a new node starts detached.
		this.set_nodeCode(nodeCode);
		this.set_logicalView(logicalView);
		this.set_component(component);
	}
  
	/**
	 * Get the parent of the folder view node
	 * @return PacFolderViewComposition
	 */
	public PacFolderViewComposition getParent() {
		return _parent;
	}

	/**
	 * Set the parent of the folder view node and add the child to parent child's list
	 * @param parentNode the parent node
	 */
	public void setParent(PacFolderViewComposition parentNode) {
		_parent = parentNode;
		
		// Every call appends this node to the new parent's list; calling it twice with the same
		// parent lists the node twice, and the old parent's list is left unchanged.
		if (getParent() != null) {
		  getParent().getChildrens().add(this);
		}
	}
  
	/**
	 * Get the childrens of the folder view node.
	 * @return List<PacFolderViewComposition> the node children list
	 */
	public List<PacFolderViewComposition> getChildrens() {
		if (_childrens == null) {
		    // Callers always get a non-null, mutable list that setParent of child nodes appends
		    // to.
		    _childrens = new ArrayList<PacFolderViewComposition>();
		}
		return _childrens;
	}

	/**
	 * Get the path of the folder view node 
	 * @return the path to this node
	 */
	public String get_nodePath() {
		StringBuilder accu = new StringBuilder();
		
		// Only this node's code goes into the path; parent codes are not added.
		accu.append(_nodeCode);
		
		return accu.toString();
	}

	/**
	 * Get the code of the folder view node 
	 * @return the node code
	 */
	public String get_nodeCode() {
		return _nodeCode;
	}

	/**
	 * Set the code of the folder view node
	 * @param _nodeCode node code
	 */
	public void set_nodeCode(String _nodeCode) {
		this._nodeCode = _nodeCode;
	}

	/**
	 * Get the pacbase logical view
	 * @return data aggregate
	 */
	public DataAggregate get_logicalView() {
		return _logicalView;
	}

	/**
	 * Set the data aggregate
	 * @param _logicalView data aggregate
	 */
	public void set_logicalView(DataAggregate _logicalView) {
		this._logicalView = _logicalView;
	}

	/**
	 * Get the pc server component
	 * @return the pc server component
	 */
	public PacServer get_component() {
		return _component;
	}

	/**
	 * Set the pc server component
	 * @param _component
	 */
	public void set_component(PacServer _component) {
		this._component = _component;
	}

  
}
