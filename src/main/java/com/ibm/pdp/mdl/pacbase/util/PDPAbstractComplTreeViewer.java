/*
 * An abstract JFace tree viewer that builds its columns from names, limits and tool tips supplied
 * by subclasses, installs their label and content providers, repacks columns on expand and
 * collapse, and shows a tooltip for each cell. For a few second-level edit sections that hold a
 * local object, it wraps that object's child lines in PDPInternalObject entries (position, line,
 * container), which form the current row list. Undo and redo keep whole snapshots of that list on
 * two stacks, swap the current list with a stack top, and then ask the owning section to refresh.
 * refresh and inputChanged wrap the standard behaviour so that an open cell editor keeps its value
 * across a refresh. The constructor runs initializations and then initViewer before it stores the
 * selection-column flag.
 */
package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.widget.PDPCellEditorHandlerGLine;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public abstract class PDPAbstractComplTreeViewer extends TreeViewer implements IPDPCellEditorWrapper {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2018, 2021.   "
			+ "All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * List popped from the undo stack by the last runUndo; it then also becomes internalValues.
	 */
	public List<PDPInternalObject> valuesToUndo = new ArrayList<PDPInternalObject>();
	/**
	 * List popped from the redo stack by the last runRedo; it then also becomes internalValues.
	 */
	public List<PDPInternalObject> valuesToRedo = new ArrayList<PDPInternalObject>();
	/**
	 * Each entry is a full snapshot of the row list, not a single change; runRedo pushes here and
	 * runUndo pops from here.
	 */
	public Stack<List<PDPInternalObject>> stForUndo = new Stack<List<PDPInternalObject>>();
	/**
	 * Snapshots pushed by runUndo so that runRedo can restore them.
	 */
	public Stack<List<PDPInternalObject>> stForRedo = new Stack<List<PDPInternalObject>>();
	/**
	 * Current row list, whose entries pair a child line with its position and container;
	 * getInstances returns this same list object.
	 */
	public List<PDPInternalObject> internalValues = new ArrayList<PDPInternalObject>();
	/**
	 * Staging list whose contents replace internalValues in place when updateInternalValues is
	 * called.
	 */
	public List<PDPInternalObject> internalValuesToUpdate = new ArrayList<PDPInternalObject>();
	

	/**
	 * Header text used for a selection column: a single blank.
	 */
	static public final String _SELECTION_COLUMN = " ";
	static public final String _SELECTION_COLUMN_TOOLTIP = PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP;

	/**
	 * Translated column headers, rebuilt on every initViewer call in column order.
	 */
	protected ArrayList<String> _header = null;
	/**
	 * Set on the first getColumnsWidth call, so later calls return the cached _columnsWidth array.
	 */
	protected boolean _initWidth = false;
	/**
	 * Stays false during initViewer, because the constructor assigns it only after initialization.
	 */
	protected boolean _addColumn = false;
	/**
	 * Text used for the tooltip label when the provider returns only blanks.
	 */
	protected final static String BLANK = " ";

	/**
	 * The width of the columns.
	 */
	int[] _columnsWidth;

	/**
	 * Associated section
	 */
	public AbstractEditableTableSection _section;

	/**
	 * Cell Editor handlers (check)
	 */
	public PDPCellEditorHandlerGLine _cellEditorHandlerG = null;

	/**
	 * Adaptation des largeurs de colonnes
	 */
	public HashMap<String, Integer> _hmLgthTV = new HashMap<String, Integer>();

	/** 
	 * Constructor
	 * @param parent Composite parent
	 * @param style int style
	 * @param section AbstractEditableTableSection
	 * @param height Integer
	 */
	public PDPAbstractComplTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height, boolean _addSelectionColumn) {
		// JFace creates the Tree control here, so getControl and getTree are usable in the calls
		// below.
		super(parent, style);
		_section = section;

		// Keeps a hash table from elements to items, which speeds up finding the item for an
		// element in large trees.
		setUseHashlookup(true); // quick access to internal tree node

		// Builds the columns, providers and listeners, and can set the input, before _addColumn
		// below is assigned.
		initializations(parent, height);
		
		// Assigned last, so any code run from initViewer saw the default false.
		_addColumn = _addSelectionColumn;
	}

	/**
	 * Lets the control fill its grid cell in both directions, using the height argument as its
	 * preferred height, and then builds the viewer content.
	 */
	protected void initializations(Composite parent, int height) {
		// Layout
		GridData gridData = new GridData (SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = height;
		getControl().setLayoutData(gridData);

		// Puis on construit le lot
		initViewer();
	}

	/**
	 * Creates one TreeColumn for each name from getColumnsNames and reads the width and tool-tip
	 * arrays at the same index, so both must be at least as long as the names array.
	 */
	public void initViewer() {		
		// All cells use the shared fixed font, and the width computations in this class measure
		// that same font.
		getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		// Tree settings : header and lines
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);

		_header = new ArrayList<String>();
		TreeColumn column = null;
		// The column data holds the untranslated name, while the header and tooltip hold the texts
		// translated through PacbaseEditorLabel.
		for (int i = 0; i < getColumnsNames().length; i++) {
			_header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column = new TreeColumn(getTree(), SWT.NONE);
			column.setText(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column.setWidth(getColumnsWidth()[i]);
			column.setData(getColumnsNames()[i]);
			column.setToolTipText(PacbaseEditorLabel.getString(getColumnsToolTipNames()[i]));
			// pack sets the width from the header text and any content, replacing the value set
			// just above.
			column.pack();
			column.setResizable(true);
		}

		// set of label and content providers on the viewer
		setLabelProvider(getPDPLabelProvider());
		// The providers are set before setInput below, because JFace needs both in place to build
		// the items.
		setContentProvider(getPDPContentProvider());

		getTree().addListener(SWT.Expand, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Fills in the children of the expanded element one level deep, then refits every
				// column to the content now shown.
				expandToLevel(event.item.getData(), 1); // next level expand
				packTreeColumns();	
			} });
		
		// Listener when collapse
		getTree().addListener(SWT.Collapse, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// A collapse can hide the widest cells, so the columns are refitted.
				packTreeColumns();	
			} });

		setToolTipSupport(this);
		
		// Created before the input is set, so refresh and inputChanged find the handler when
		// setInput triggers them.
		initCellEditorHandler();

		// initial value
		if (getFeature() != null) {
			// The input is set only when the subclass names a feature; otherwise the tree stays
			// empty.
			setInput(getInstances());
		}

		IPreferenceStore store = KernelEditorPlugin.getDefault()
				.getPreferenceStore();
		String expandedAll = "false";
		// Expands the whole tree when the kernel editor preference exists and holds any value
		// other than "false"; a missing key counts as "false".
		if (store
				.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) {
			expandedAll = store
					.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded");
		}
		if (!expandedAll.equals("false")) {
			expandAll();
		}
		// Assumes at least one column; getColumn(0) throws on an empty tree.
		getTree().getColumn(0).pack();
		boolean init = false;
		// The internal row list and the undo/redo stacks are set up only for these four section
		// kinds, and only when the section holds a non-null local object.
		if (this._section instanceof ScreenCELineIndicatorEditSection) {
			if (((ScreenCELineIndicatorEditSection) this._section)._eLocalObject != null) {
				init = true;
			}
		} else if (this._section instanceof SegmentCELineMoreEditSection) {
			if (((SegmentCELineMoreEditSection) this._section)._eLocalObject != null) {
				init = true;
			}
		} else if (this._section instanceof LogicalViewCELineMoreEditSection) {
			if (((LogicalViewCELineMoreEditSection) this._section)._eLocalObject != null) {
				init = true;
			}
		} else if (this._section instanceof AbstractGLineSecondLevelEditSection) {
			if (((AbstractGLineSecondLevelEditSection) this._section)._eLocalObject != null) {
				init = true;
			}
		} else {
			init = false;
		}
		if (init) {
			// After being filled, the list is replaced by a renumbered copy from getSortedList,
			// and both undo stacks start empty, so undo history begins at this state.
			initInternalValues();
			internalValues = getSortedList();
			internalValuesToUpdate = new ArrayList<PDPInternalObject>();
			stForUndo = new Stack<List<PDPInternalObject>>();
			stForUndo.clear();
			stForRedo = new Stack<List<PDPInternalObject>>();
			stForRedo.clear();
			init = false;
		}
	}
	
	/**
	 * Rebuilds internalValues from the child lines of the section's local object, choosing the
	 * getter by section kind and by object type; if no case matches, the list stays empty.
	 */
	private void initInternalValues() {
		internalValues = new ArrayList<PDPInternalObject>();
		// Indicator lines of a screen field, indexed by their position in getIndicators.
		if (this._section instanceof ScreenCELineIndicatorEditSection) {
			Entity container = (PacCELineField) ((ScreenCELineIndicatorEditSection) this._section)._eLocalObject;
			// For example, a field with three indicators gives entries with indexes 0, 1 and 2,
			// each with that field as container.
			for (int i = 0; i < ((PacCELineField) ((ScreenCELineIndicatorEditSection) this._section)._eLocalObject).getIndicators().size(); i++) {
				PDPInternalObject internalObject = new PDPInternalObject(i , ((PacCELineField) ((ScreenCELineIndicatorEditSection) this._section)._eLocalObject).getIndicators().get(i), container);
				internalValues.add(internalObject);
			}
		} else if (this._section instanceof SegmentCELineMoreEditSection) {
			if (((SegmentCELineMoreEditSection) this._section)._eLocalObject instanceof PacDataCall) {
				Entity container = (PacDataCall) ((SegmentCELineMoreEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDataCall) ((SegmentCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDataCall) ((SegmentCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((SegmentCELineMoreEditSection) this._section)._eLocalObject instanceof PacFiller) {
				Entity container = (PacFiller) ((SegmentCELineMoreEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacFiller) ((SegmentCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacFiller) ((SegmentCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		} else if (this._section instanceof LogicalViewCELineMoreEditSection) {
			if (((LogicalViewCELineMoreEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall) {
				Entity container = (PacLogicalViewCall) ((LogicalViewCELineMoreEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacLogicalViewCall) ((LogicalViewCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacLogicalViewCall) ((LogicalViewCELineMoreEditSection) this._section)._eLocalObject).getMoreLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		} else if (this._section instanceof GCLineSecondLevelEditSection) {
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDataCall) {
				Entity container = (PacDataCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDataCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDataCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacFiller) {
				Entity container = (PacFiller) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacFiller) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacFiller) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall) {
				Entity container = (PacLogicalViewCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacLogicalViewCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacLogicalViewCall) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDCLine) {
				Entity container = (PacDCLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDCLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDCLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDHLine) {
				Entity container = (PacDHLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDHLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDHLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GCLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDRLine) {
				Entity container = (PacDRLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDRLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDRLine) ((GCLineSecondLevelEditSection) this._section)._eLocalObject).getGCLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		} else if (this._section instanceof GELineSecondLevelEditSection) {
			if (((GELineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDataCall) {
				Entity container = (PacDataCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDataCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDataCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GELineSecondLevelEditSection) this._section)._eLocalObject instanceof PacFiller) {
				Entity container = (PacFiller) ((GELineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacFiller) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacFiller) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GELineSecondLevelEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall) {
				Entity container = (PacLogicalViewCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacLogicalViewCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacLogicalViewCall) ((GELineSecondLevelEditSection) this._section)._eLocalObject).getGELines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		} else if (this._section instanceof GGLineSecondLevelEditSection) {
			if (((GGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDataCall) {
				Entity container = (PacDataCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDataCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDataCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacFiller) {
				Entity container = (PacFiller) ((GGLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacFiller) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacFiller) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((GGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall) {
				Entity container = (PacLogicalViewCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacLogicalViewCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacLogicalViewCall) ((GGLineSecondLevelEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		} else if (this._section instanceof DxLineGGEditSection) {
			if (((DxLineGGEditSection) this._section)._eLocalObject instanceof PacDCLine) {
				Entity container = (PacDCLine) ((DxLineGGEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDCLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDCLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((DxLineGGEditSection) this._section)._eLocalObject instanceof PacDHLine) {
				Entity container = (PacDHLine) ((DxLineGGEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDHLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDHLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
			if (((DxLineGGEditSection) this._section)._eLocalObject instanceof PacDRLine) {
				Entity container = (PacDRLine) ((DxLineGGEditSection) this._section)._eLocalObject;
				for (int i = 0; i < ((PacDRLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().size(); i++) {
					PDPInternalObject internalObject = new PDPInternalObject(i , ((PacDRLine) ((DxLineGGEditSection) this._section)._eLocalObject).getGGLines().get(i), container);
					internalValues.add(internalObject);
				}
			}
		}
	}

	/**
	 * The accessors return the live fields, not copies, so callers that push or pop change this
	 * viewer's history directly.
	 */
	public Stack<List<PDPInternalObject>> getStackForUndo() {
		return this.stForUndo;
	}
	
	public Stack<List<PDPInternalObject>> getStackForRedo() {
		return this.stForRedo;
	}
	
	public List<PDPInternalObject> getInternalValues() {
		return this.internalValues;
	}
	
	public List<PDPInternalObject> getValuesToUndo() {
		return this.valuesToUndo;
	}
	
	public List<PDPInternalObject> getValuesToRedo() {
		return this.valuesToRedo;
	}

	public List<PDPInternalObject> getInternalValuestoUpdate() {
		return this.internalValuesToUpdate;
	}
	
	//execute undo
	public void runUndo() {
		// With an empty undo stack, nothing changes except the section refresh below.
		if (!getStackForUndo().isEmpty()) {
			// The current rows are copied before clear() runs below, so the redo snapshot keeps
			// them. For example, with rows [A,B] and undo top [A], redo receives [A,B] and the
			// rows become [A].
			List<PDPInternalObject> lsBefore = new ArrayList<PDPInternalObject>();
			lsBefore.addAll(getInternalValues());
			getStackForRedo().push(lsBefore);
			// This empties the old list object itself, so anything still holding that reference,
			// such as a viewer input, sees an empty list.
			this.internalValues.clear();
			List<Object> ls = new ArrayList<Object>();
			ls.addAll((Collection<? extends Object>) getStackForUndo().lastElement());
			// The popped snapshot becomes the current list by reference, and valuesToUndo keeps
			// that same reference.
			valuesToUndo = getStackForUndo().pop();
			this.internalValues = valuesToUndo;
		}
		// Runs even when nothing was undone, so the section is redrawn from whatever the current
		// state is.
		updateTable();
	}
	
	//execute redo
	public void runRedo() {
		// Mirror of runUndo: saves a copy of the current rows on the undo stack and restores the
		// top redo snapshot.
		if (!getStackForRedo().isEmpty()) {
			List<PDPInternalObject> lsBefore = new ArrayList<PDPInternalObject>();
			lsBefore.addAll(getInternalValues());
			getStackForUndo().push(lsBefore);
			this.internalValues.clear();
			List<PDPInternalObject> ls = new ArrayList<PDPInternalObject>();
			ls.addAll((Collection<? extends PDPInternalObject>) getStackForRedo().lastElement());
			valuesToRedo = getStackForRedo().pop();
			this.internalValues = valuesToRedo;
		}
		// Like runUndo, refreshes even when the redo stack was empty.
		updateTable();
	}

	/**
	 * Refreshes the owning section only when its kind and its local object's type match one of the
	 * combinations below; in every other case nothing is refreshed.
	 */
	private void updateTable() {
		if ((this._section instanceof ScreenCELineIndicatorEditSection) 
				&& 
				(((ScreenCELineIndicatorEditSection) this._section)._eLocalObject != null) && (((ScreenCELineIndicatorEditSection) this._section)._eLocalObject instanceof PacCELineField)) {
			((ScreenCELineIndicatorEditSection) this._section).refresh();
		}
		if ((this._section instanceof SegmentCELineMoreEditSection) 
				&& 
				(((SegmentCELineMoreEditSection) this._section)._eLocalObject != null) && (((SegmentCELineMoreEditSection) this._section)._eLocalObject instanceof PacDataCall ||
						((SegmentCELineMoreEditSection) this._section)._eLocalObject instanceof PacFiller)) {
			((SegmentCELineMoreEditSection) this._section).refresh();
		}
		if ((this._section instanceof LogicalViewCELineMoreEditSection) 
				&& 
				(((LogicalViewCELineMoreEditSection) this._section)._eLocalObject != null) && (((LogicalViewCELineMoreEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall)) {
			((LogicalViewCELineMoreEditSection) this._section).refresh();
		}
		// The null check binds only to the first two instanceof tests; a null object still fails
		// the PacLogicalViewCall test, so a null never triggers a refresh.
		if ((this._section instanceof AbstractGLineSecondLevelEditSection) 
				&& 
				((((AbstractGLineSecondLevelEditSection) this._section)._eLocalObject != null) && (((AbstractGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacDataCall ||
						((AbstractGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacFiller) || ((AbstractGLineSecondLevelEditSection) this._section)._eLocalObject instanceof PacLogicalViewCall)) {
			((AbstractGLineSecondLevelEditSection) this._section).refresh();
		}
	}

	
	/**
	 * Hands the given stack and the current row list to the section; the section must be an
	 * AbstractSecondLevelEditSection, or the cast throws ClassCastException.
	 */
	public void updateStackForUndoRedo(Stack<List<PDPInternalObject>> stack, List<PDPInternalObject> list){
		((AbstractSecondLevelEditSection) this._section).updateStackForUndoRedo(stack, getInternalValues());
	}
	
	/**
	 * Replaces the contents in place rather than swapping the reference, so holders of the current
	 * list object see the staged rows.
	 */
	public void updateInternalValues() {
		getInternalValues().clear();
		getInternalValues().addAll(getInternalValuestoUpdate());
	}

	
	/**
	 * Returns new PDPInternalObject entries whose indexes are reset to their positions 0..n-1. For
	 * example, rows with old indexes 5 and 2 come back as 0 and 1 in the same order.
	 */
	public List<PDPInternalObject> getSortedList() {
		List<PDPInternalObject> lsObject = new ArrayList<PDPInternalObject>();
		for (int i = 0; i<getInternalValues().size(); i++) {
			PDPInternalObject io = new PDPInternalObject(i, getInternalValues().get(i).getObject(), getInternalValues().get(i).getContainer());
			lsObject.add(io);
		}
		// Lists of zero or one entry need no sorting.
		if (lsObject.size() > 1) {
			Collections.sort(lsObject, new Comparator<PDPInternalObject>() {
				@Override
				public int compare(PDPInternalObject o1,
						PDPInternalObject o2) {
					// Ascending by index; since indexes were just set to unique positions, the
					// result keeps the current order.
					if (o1.getIndex() == o2.getIndex()) return 0;
					return (((o1.getIndex()) < (o2.getIndex())) ? -1 : 1);
				}
			});
		}
		return lsObject;
	}

	/**
	 * Viewer input used by initViewer; by default it is the live internal row list itself.
	 */
	protected Object getInstances() {
		
		return getInternalValues();
	}

	public PDPCellEditorHandlerGLine getCellEditorHandler() {
		return this._cellEditorHandlerG;
	}

	/**
	 * Rebuilds the columns of another viewer: it disposes them from last to first, then runs that
	 * viewer's initViewer, which recreates them.
	 */
	public static void reComposeTree(
			PDPAbstractTreeViewer treeViewer) {
		int iMax = treeViewer.getTree().getColumnCount();
		TreeColumn[] column = treeViewer.getTree().getColumns();
		for (int i = iMax - 1;i > -1 ; i --) {
			// A failure while disposing one column is printed and skipped, so the remaining
			// columns are still disposed.
			try {
				if (!(column[i].isDisposed())) {
					column[i].dispose();
				}
			} catch (Exception e) {
				System.out.println("ooooopss!");
			}
		}
		treeViewer.initViewer();		

	}

	/**
	 * Column name to the largest text length recorded by fillHM; adaptSizeToColumnWidths reads it.
	 */
	public HashMap<String, Integer> getHmLgthTV() {
		return _hmLgthTV;
	}

	public void setHmLgthTV(HashMap<String, Integer> _hmLgthTV) {
		this._hmLgthTV = _hmLgthTV;
	}

	/**
	 * Parcours des colonnes avec recalcul de la bonne taille.
	 */
	public void packTreeColumns() {
		for (int i=0; i< getTree().getColumnCount();i++){
			getTree().getColumn(i).pack();
		}
	}

	/**
	 * Keeps, per column key, the largest length seen. For example, CODE with 5, then 3, stays at
	 * 5, and a later 8 replaces it. The key must be a String for the put to succeed.
	 */
	public void fillHM(Object data, int length) {
		if (getHmLgthTV().get(data) == null) {
			getHmLgthTV().put((String) data, length);
		} else {
			Integer lg = getHmLgthTV().get(data);
			if (length > lg) {
				getHmLgthTV().remove(data);
				getHmLgthTV().put((String) data, length);
			}
		}
	}

	/**
	 * Allows the tree columns to look good according to their column widths
	 * (according to the dimension of fonts)
	 */
	public void adaptSizeToColumnWidths() {
		// Columns are first packed, then widened to the recorded length times the average
		// character width, whichever is larger.
		Tree tree = getTree();

		// First adaptation regarding the reference
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		int avg = fm.getAverageCharWidth();
		
		for (int i = 0; i < getColumnsNames().length; i++) {
			getTree().getColumn(i).pack();
			int colWidth = tree.getColumn(i).getWidth();
			// For example, with an average width of 7 and a recorded length of 12, a packed width
			// of 60 becomes 84, while a packed width of 100 stays.
			if ((getHmLgthTV() != null) && (getHmLgthTV().get(getColumnsNames()[i])!=null) && (getHmLgthTV().get(getColumnsNames()[i]) * avg) > colWidth) {
				colWidth = (getHmLgthTV().get(getColumnsNames()[i]) * avg);
			}
			getTree().getColumn(i).setWidth(colWidth);
		}
		getTree().redraw();
	}

	/**
	 * The handler receives this viewer and the column names; refresh, inputChanged and editor
	 * activation all consult it.
	 */
	protected void initCellEditorHandler() {
		// Cell editors
		_cellEditorHandlerG = new PDPCellEditorHandlerGLine(this, getColumnsNames());	
	}

	/**
	 * Allows a tool tip to be shown for each cell of the tree
	 *
	 * @param viewer
	 */
	protected void setToolTipSupport(ColumnViewer viewer) {
		ToolTipSupport.enableFor(viewer);
	}

	/**
	 * Returns the columns' names
	 * @return the columns' names
	 */
	public abstract String[] getColumnsNames();

	/**
	 * Returns the first column's name
	 * @return the first column's name
	 */
	public abstract String getFirstColumnName();

	/**
	 * Returns the columns' limits (lengths under which the columns are
	 * not widened)
	 * @return the columns' limits (lengths under which the columns are
	 * not widened)
	 */
	public abstract int[] getColumnsLimits(); 

	/**
	 * Returns the columns' widths according to their names and limits
	 * @return the columns' widths according to their names and limits
	 */
	public int[] getColumnsWidth() { 
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return getColumnsWidth(fm);
	}

	/**
	 * Returns the columns' widths according to their names and limits
	 * @param fm
	 * @return the columns' widths according to their names and limits
	 */
	private int[] getColumnsWidth(FontMetrics fm) {
		if (!_initWidth) {
			_initWidth = true;
			_columnsWidth = new int[getColumnsNames().length];
			int avg = fm.getAverageCharWidth();
			for (int i = 0; i < getColumnsLimits().length; i++) {
				_columnsWidth[i] = Math.max(getColumnsLimits()[i] * avg,  
						getColumnsNames()[i].length() * avg);
			}
		} 
		return _columnsWidth;
	}

	/**
	 * 
	 * Returns tool tip names associated to each column
	 * @return the columns' tool tip names
	 */
	public abstract String[] getColumnsToolTipNames();

	/**
	 * Returns the object's feature of which each line represents an instance
	 */
	protected abstract EStructuralFeature getFeature();

	/**
	 * Returns the columns' labels
	 * @param columnsNames
	 * @return the columns' labels
	 */
	public String[] getColumnsLabels(String[] columnsNames) {	
		ArrayList<String> columnsText = new ArrayList<String>();
		for (int i = 0; i < columnsNames.length; i++) {
			String name = columnsNames[i];
			columnsText.add(PacbaseEditorLabel.getString(name));
		}
		return columnsText.toArray(new String[columnsText.size()]);
	}

	/**
	 * Tooltip that finds the cell under the pointer and shows the label provider's tooltip text
	 * for that cell.
	 */
	protected static class ToolTipSupport extends DefaultToolTip {

		/**
		 * Cell found by the last getToolTipArea call; createToolTipContentArea reads it, so that
		 * call must come first.
		 */
		private Cell cell;

		/**
		 * The viewer's label provider must implement ITableToolTipLabelProvider when the tooltip
		 * is built.
		 */
		private ColumnViewer viewer;

		/**
		 * Font of the hovered tree or table, copied onto the tooltip label.
		 */
		private Font font;

		protected ToolTipSupport(ColumnViewer viewer, int style,
				boolean manualActivation) {
			super(viewer.getControl(), style, manualActivation);
			this.viewer = viewer;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Object getToolTipArea(Event event) {

			if (event.widget instanceof Tree) {

				Tree tree = (Tree) event.widget;
				font = tree.getFont();
				int columns = tree.getColumnCount();

				Point point = new Point(event.x, event.y);
				TreeItem item = tree.getItem(point);
				// Columns are tested in order, and the first column whose bounds contain the point
				// wins.
				if (item != null) {
					for (int i = 0; i < columns; i++) {
						if (item.getBounds(i).contains(point)) {
							cell = new Cell(item, i);
							return cell;
						}
					}
					return null;
				}

			} else if (event.widget instanceof Table) {
				Table table = (Table) event.widget;
				font = table.getFont();
				int columns = table.getColumnCount();

				Point point = new Point(event.x, event.y);
				TableItem item = table.getItem(point);
				if (item != null) {
					for (int i = 0; i < columns; i++) {
						if (item.getBounds(i).contains(point)) {
							cell = new Cell(item, i);
							return cell;
						}
					}
					return null;
				}
			}
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Composite createToolTipContentArea(Event event,
				Composite parent) {
			int severity = -1;
			Composite comp = new Composite(parent, SWT.NONE);
			comp.setLayout(new FillLayout());
			Label errors = new Label(comp, SWT.NONE);
			String error = ((ITableToolTipLabelProvider) viewer
					.getLabelProvider()).getColumnToolTipText(cell.getData(),
							cell.getIndex(), severity);

			// The provider must not return null. Text that is only blanks produces a plain blank
			// label without the info colours.
			if (error.trim().length() != 0) {
				errors.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				errors.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				errors.setFont(font);
				errors.setText(error);
			} else {
				errors.setText(BLANK);
			}
			return comp;
		}

		/**
		 * Enables for the given viewer.
		 * @param viewer
		 */
		public static void enableFor(ColumnViewer viewer) {
			new ToolTipSupport(viewer, 2, false);
		}
	}

	/**
	 * Pairs a tree or table item with a column index; its equality lets the tooltip tell whether
	 * the pointer changed cell.
	 */
	protected static class Cell {

		private Item item;

		private int index;

		public int getIndex() {
			return this.index;
		}

		public Cell(Item item, int i) {
			this.item = item;
			this.index = i;
		}

		/**
		 * Returns the element the viewer stored on the item, which the label provider then
		 * receives.
		 */
		public Object getData() {
			return this.item.getData();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + this.index;
			result = prime * result
					+ ((this.item == null) ? 0 : this.item.hashCode());
			return result;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Cell other = (Cell) obj;
			if (this.index != other.index) {
				return false;
			}
			if (this.item == null) {
				if (other.item != null) {
					return false;
				}
			} else if (!this.item.equals(other.item)) {
				return false;
			}
			return true;
		}
	}

	@Override
	protected void triggerEditorActivationEvent(
			ColumnViewerEditorActivationEvent event) {
		if ((_cellEditorHandlerG != null)&&(!_cellEditorHandlerG.isUpdating())) {
			_cellEditorHandlerG.triggerEditorActivationEvent(event);
			super.triggerEditorActivationEvent(event);
		}
	}

	/**
	 * Refresh the tree, saving the cell editor state before and restoring it
	 * after. It can be called from outside the package of the viewer.
	 */

	@Override
	public void refresh() {
		if (this._cellEditorHandlerG != null) {
			if (!_cellEditorHandlerG.isUpdating()) {
				// Saving before and restoring after the refresh keeps an open cell editor and its
				// typed text, instead of letting the rebuild discard it.
				synchronized (this._cellEditorHandlerG) {
					/*
					 * Get cell editor value and save it.
					 */
					_cellEditorHandlerG.saveCellEditorState();
					super.refresh();
					/*
					 * Set cell editor value and reactivate cell editor.
					 */
					_cellEditorHandlerG.restoreCellEditorState();
				}
			}
		} else {
			super.refresh();
		}
	}

	/**
	 * Plain JFace refresh without the cell editor save and restore, and without the updating
	 * check.
	 */
	public void refreshPDP() {
		super.refresh();
	}

	/*
	 * Configure activation of cell editor. When the table (viewer) is
	 * refreshed we must prevent the editor from closing and reopening after
	 * the refresh to keep cell editor updated and hence prevent text from
	 * disappearing.
	 */
	@Override
	public void inputChanged(Object input, Object oldInput) {
		// Only re-setting the same input object, which acts as a refresh, gets the save and
		// restore; a new input object goes straight to JFace.
		if ((this._cellEditorHandlerG != null) && (input == oldInput)) {
			if (!_cellEditorHandlerG.isUpdating()) {
				synchronized (this._cellEditorHandlerG) {
					_cellEditorHandlerG.saveCellEditorState();
					/*
					 * Normal action when input is changed (refresh).
					 */
					super.inputChanged(input, oldInput);
					/*
					 * If a cell editor was activated, reactivate it using the
					 * previous display value (the one currently saved).
					 */
					_cellEditorHandlerG.restoreCellEditorState();
				}
			} else {
				// While the handler is updating, the input change still runs, but without saving
				// and restoring the editor state.
				super.inputChanged(input, oldInput);
			}
		} else {
			super.inputChanged(input, oldInput);
		}
	}

	/**
	 * Plain input change that bypasses the cell editor handling above.
	 */
	public void inputChangedPDP(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
	}

	protected abstract ITableLabelProvider getPDPLabelProvider();
	
	protected abstract ITreeContentProvider getPDPContentProvider();

	/**
	 * The header text of the owning section.
	 */
	public String getTreeDefinition() {
		return _section.getHeaderText();
	}

	public boolean isAddColumn() {
		return _addColumn;
	}

	public void setAddColumn(boolean _addColumn) {
		this._addColumn = _addColumn;
	}

	/**
	 * The model object whose lines this viewer shows, supplied by each subclass.
	 */
	protected abstract RadicalEntity getLocalObject();
}
