/*
 * Shows the GG lines of a BlockBase edit section in an editable JFace tree with six columns:
 * selection, marker, type, description, from and input aid. The constructor runs initializations,
 * which sizes the control and calls initViewer; initViewer builds the columns, sets the label and
 * content providers, installs expand/collapse and tool tip support, creates the cell editor
 * handler and loads the section's lines as input. getCellEditors creates the nested cell modifier
 * on its first call and one editor per column property. The modifier decides which cells are
 * editable, supplies cell values and sends each edit to the section as a command. State shared
 * across calls includes the owning section, the cell editor handler, the cached column widths and
 * the map of the longest text per column.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.widget.PDPCellEditorHandlerGLine;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.InputAidCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseGGLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseGGLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;
import com.ibm.pdp.mdl.pacbase.util.PacFreeRelationsUtil;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Build the BlockBase Tree Viewer for management of the BlockBase GLines on the BlockBase GG Edit section
 * 
 */
public class BlockBaseGGTreeViewer extends TreeViewer
		implements IPDPCellEditorWrapper {

	public static final String copyright = "Licensed Materials - Property of Example Vendor Inc.\n" //$NON-NLS-1$ 
			+ "5725-H03\n" //$NON-NLS-1$ 
			+ "(C) Copyright Example Vendor Inc. 2012, 2019.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$ 
			+ "or disclosure restricted by GSA ADP Schedule Contract with" //$NON-NLS-1$ 
			+ " Example Vendor Inc."; 	//$NON-NLS-1$

	/**
	 * Column count constant; the column arrays below define six columns, and every loop in this
	 * class takes its bound from those arrays rather than from this value.
	 */
	static final int 			_NUMBER_COLUMNS = 4; 
	// (Pacbase GG limits for BlockBase GG)
	static int[] 				_Limits = {1, 0, 1, 60, 30};
	public static final String 	_SELECTION_COLUMN         = " "; //$NON-NLS-1$
	
	// Column tool tips:
	public static final String  _SELECTION_COLUMN_TOOLTIP = PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP;
	/**
	 * Column labels come from the editor label bundle with each '£' replaced by a space, so for
	 * example "Line£Type" would become "Line Type". The same strings also serve as column property
	 * keys and are compared by the cell modifier.
	 */
	protected static final String _GGLINE_COLUMN_FROM        = 
			PacbaseEditorLabel._GGLINE_COLUMN_NAME.replace('£', ' ');
	protected static final String _GGLINE_COLUMN_TYPE        = 
			PacbaseEditorLabel._GGLINE_COLUMN_TYPE.replace('£', ' ');
	protected static final String _GGLINE_COLUMN_DESCRIPTION =
			PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION.replace('£', ' ');
	protected static final String _LINE_NUMBER = PacbaseEditorLabel._GGLINE_COLUMN_LINE_NUMBER;
	protected static final String _MARKER_COLUMN      = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);
	protected static final String _INPUTAID_COLUMN      = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_INPUTAID);

	
	// Column Names:
	protected static String[] _ColumnsNames                     = { _SELECTION_COLUMN, 
			                                                        _MARKER_COLUMN, 
			                                                        _GGLINE_COLUMN_TYPE, 
			                                                        _GGLINE_COLUMN_DESCRIPTION, 
		                                                            _GGLINE_COLUMN_FROM,
	                                                                _INPUTAID_COLUMN };
	
	// Column names for the special copy and paste:
	protected static String[] _ColumnsNamesForSpecialCopyAndPaste = { _GGLINE_COLUMN_TYPE, 
			                                                          _GGLINE_COLUMN_DESCRIPTION, 
		                                                              _GGLINE_COLUMN_FROM};
	
	/**
	 * Must stay index-aligned with _ColumnsNames and be at least as long, because initViewer reads
	 * entry i for column i's tool tip.
	 */
	protected static String[] _ColumnsToolTipNames = { _SELECTION_COLUMN_TOOLTIP, 
													   _MARKER_COLUMN, 
													   _GGLINE_COLUMN_TYPE, 
													   _GGLINE_COLUMN_DESCRIPTION, 
			                                           _GGLINE_COLUMN_FROM,
                                                       _INPUTAID_COLUMN };
	
	
	// Content Provider:
	protected IStructuredContentProvider _contentProvider;
	protected static final String		 BLANK = " ";  //$NON-NLS-1$
	// Cell editor handler (encapsulates the code for cell modifier creation)
	protected PDPCellEditorHandlerGLine	_cellEditorHandlerG = null;

	/**
	 * Translated header texts, rebuilt on each call to initViewer in the same order as the
	 * columns.
	 */
	protected ArrayList<String> _header = null;
	/**
	 * Set on the first call to getColumnsWidth so that the widths computed from the font are
	 * cached and reused on later calls.
	 */
	protected boolean _initWidth = false;
	/**
	 * Becomes true only after the constructor has finished its full initialization.
	 */
	protected boolean _addColumn = false;
	int[] _columnsWidth;

	
	/**
	 * Owning section; many methods cast it to BlockBaseGGEditSection, so the viewer works only
	 * when it is constructed with that section type.
	 */
	public  AbstractEditableTableSection _section;
	/**
	 * Maps a column name to the longest text length recorded for it through fillHM;
	 * adaptSizeToColumnWidths reads this map to widen columns.
	 */
	public  HashMap<String, Integer> 	 _hmLgthTV = new HashMap<String, Integer>();

	
	
	/**
	 * Constructor of this class
	 */
	public BlockBaseGGTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// _section is assigned before initializations runs, because initViewer reaches it through
		// getFeature, getInstances and getPDPLabelProvider.
		super(parent, style);
		_section=section;
		// JFace accepts hash lookup only before an input is set, so this call has to come before
		// initializations, which may call setInput.
		setUseHashlookup(true);
		initializations(parent, height);
		_addColumn = true ; 
	}



	/**
	 * Refresh treeViewer with the columns
	 * @param treeViewer
	 */
	public static void reComposeTree(PDPAbstractTreeViewer treeViewer) {
		// Disposes the columns from last to first and then lets the viewer rebuild them through
		// initViewer. A failure on one column is caught so the loop still disposes the rest.
		int iMax = treeViewer.getTree().getColumnCount();
		TreeColumn[] column = treeViewer.getTree().getColumns();
		for (int i = iMax -1 ; i >  -1 ; i--) {
			try {
			if (!column[i].isDisposed()) {
				column[i].dispose();
			}
			} catch (Exception e) {
				System.out.println("ooooopss!");
			}
		}
		treeViewer.initViewer();
	}



	/**
	 * Performs the initialization of this widget, given some parent
	 * 
	 * @param parent the parent composite
	 */
	protected void initializations(Composite parent, int height) {
		// Fills both directions of the parent grid, with heightHint as the preferred height; the
		// layout data must be in place before initViewer packs the columns.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = height ;
		getControl().setLayoutData(gridData);
		initViewer();
	}

	/**
	 * Initial Cell Editor creation e.g Column layout, label setup, etc
	 *
	 */
	public void initViewer() {
		// Uses the fixed font that the width calculations in getColumnsWidth and
		// adaptSizeToColumnWidths also measure, so that character counts convert to pixels
		// consistently.
		getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);
        _header = new ArrayList<String>();
        TreeColumn column = null;
		// Creates one column per name in order. Each column stores its raw name key as data and
		// its translated name as header text, then pack() resizes it to its content, which
		// replaces the width set just before.
		for (int i = 0; i < getColumnsNames().length; i++) {
		   _header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column = new TreeColumn(getTree(), SWT.NONE);
			column.setText(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column.setWidth(getColumnsWidth()[i]);
	    	column.setData(getColumnsNames()[i]);
			column.setToolTipText(PacbaseEditorLabel.getString(getColumnsToolTipNames()[i]));
			column.pack(); 
			column.setResizable(true);
		}
	    // The label and content providers must be set before setInput below, since JFace asks them
	    // for elements and labels once input is present.
	    setLabelProvider(getPDPLabelProvider());
	    setContentProvider(getPDPContentProvider());
	    // When a node is expanded, its own children are opened one level deeper and all columns
	    // are repacked, so newly visible rows can widen their columns; collapsing repacks too.
	    getTree().addListener(SWT.Expand, new Listener() {
	        public void handleEvent(Event e) {
		    	BlockBaseGGTreeViewer.this.expandToLevel(e.item.getData(), 1);
	        	packTreeColumns();
	        }
	      });
	    getTree().addListener(SWT.Collapse, new Listener() {
	        public void handleEvent(Event e) {
	        	packTreeColumns();
	        }
	      });
        setToolTipSupport(this);

	    // The handler is created before the input is set, and the picker change trackers forward
	    // their notifications to it.
	    initCellEditorHandler();

        // With no feature the tree gets no input and stays empty.
        if (getFeature() != null) {
		    setInput(getInstances());
		}

	    // Preference to expand & collapse sections & block
	    IPreferenceStore store = KernelEditorPlugin.getDefault().getPreferenceStore();
	    String expandedAll = "false"; //$NON-NLS-1$
	    // Any stored value other than the exact string "false" expands the whole tree; when the
	    // key is absent the default "false" keeps the tree collapsed.
	    if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) { //$NON-NLS-1$
	    	expandedAll = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded"); //$NON-NLS-1$
	    }
	    if (!expandedAll.equals("false"))//$NON-NLS-1$
		    expandAll();

	    // The selection column is packed last so that it shrinks to its content after expansion.
	    getTree().getColumn(0).pack();

	}
	
	//
    //-----------------------------------------------------------------------------------------------------
    // saves the length of each text value in each column (compute (pack) the best size for each column)
    //-----------------------------------------------------------------------------------------------------
    public HashMap<String, Integer> getHmLgthTV() {
		// Returns the live map rather than a copy, so changes made by callers are seen by
		// adaptSizeToColumnWidths.
		return _hmLgthTV;
	}

	public void setHmLgthTV(HashMap<String, Integer> _hmLgthTV) {
		this._hmLgthTV = _hmLgthTV;
	}

	
	
	/*
	 * Packs every column of the tree
	 */
	public void packTreeColumns(){
		// Resizes each column to the widest of its header and visible cells; it is called from the
		// expand and collapse listeners.
		for (int i = 0; i < getTree().getColumnCount(); i++) {
			getTree().getColumn(i).pack() ;
		}
	}


	
	/**
	 * fill hmLength with content
	 * @param data
	 * @param length
	 */
	public void fillHM(Object data , int length) {
		// Keeps the maximum length recorded per key: fillHM("Type", 3) stores 3, a later length of
		// 5 replaces it, and a later length of 2 leaves 5. data is cast to String when stored, so
		// it must be a String.
		if (getHmLgthTV().get(data) == null) {
			getHmLgthTV().put((String)data , length) ;
		} else {
			Integer lg = getHmLgthTV().get(data) ;
			if (length > lg.intValue()) {
				getHmLgthTV().remove(data) ;
				getHmLgthTV().put((String)data , length);
			}
		}
	}
	//
	public PDPCellEditorHandlerGLine getCellEditorHandlerGLine() {
		return _cellEditorHandlerG ;
	}
	
	
	/**
	 * Hook to provide combo box in cell
	 * 
	 */
	protected void initCellEditorHandler() {
		// Hands the handler the same column name array that the columns were built from, so the
		// handler's columns match the tree's.
		_cellEditorHandlerG = new PDPCellEditorHandlerGLine(this, getColumnsNames());
	}
	
	
	/**
	 * Adapt the cell size to the column width
	 */
	public void adaptSizeToColumnWidths() {
		Tree tree = getTree();
		// A temporary GC reads the fixed font's metrics and is disposed straight away; only the
		// average character width is kept.
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		
		int avg = fm.getAverageCharWidth();
	
		// Each column is first packed, then widened if its recorded text length times the average
		// character width is larger. For example, with an average of 7 px, a recorded length of 20
		// and a packed width of 100, the column is set to 140. Columns with no entry in the map
		// keep their packed width.
		for (int i = 0; i < getColumnsNames().length; i++) {
			getTree().getColumn(i).pack() ;
			int colWidth = tree.getColumn(i).getWidth() ;
			if ((getHmLgthTV() != null && getHmLgthTV().get(getColumnsNames()[i]) != null)
					&& (getHmLgthTV().get(getColumnsNames()[i]).intValue()*avg > colWidth))	{
					colWidth = getHmLgthTV().get(getColumnsNames()[i]).intValue()*avg ;
			}
			getTree().getColumn(i).setWidth(colWidth) ;
		}
		getTree().redraw();
	}
	
	
	/**
	 * Enables the tool tips on the cells.
	 * 
	 */
	protected void setToolTipSupport(ColumnViewer viewer) {
		// Attaches a new ToolTipSupport to the viewer's control; the viewer keeps no reference to
		// it.
		ToolTipSupport.enableFor(viewer);
	}
	
	
	/**
	 * Defines the columns width
	 * 
	 * @return the columns width
	 */
	public int[] getColumnsWidth() {
		// Measures the fixed font on a short-lived GC and then delegates; the result is cached
		// after the first call.
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return getColumnsWidth(fm);
	}

	/**
	 * Defines the columns width
	 * 
	 * @param fm the font metrics
	 * @return the columns width
	 */
	private int[] getColumnsWidth(FontMetrics fm) {
		// Each width is the larger of the column's limit and the length of its raw name key, both
		// times the average character width. For example, with 7 px per character, the description
		// column gets max(60*7, length*7) = 420 px for any key shorter than 60. The array is sized
		// by the column names but filled only up to the limits' length, so later entries stay 0.
		if (! _initWidth){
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
	 * Defines the columns labels
	 * 
	 * @return columns labels
	 */
	public String[] getColumnsLabels(String[] columnsNames) {
		// Translates each given name through the label bundle, keeping the input order.
		ArrayList<String> columnsText = new ArrayList<String>();
		for (int i = 0; i < columnsNames.length; i++) {
			String name = columnsNames[i] ;
			columnsText.add(PacbaseEditorLabel.getString(name));
		}
		return columnsText.toArray(new String[columnsText.size()]);
	}
	
	
	/**
	 * Shows a tool tip for the tree or table cell under the pointer. The text comes from the
	 * viewer's label provider, which must implement ITableToolTipLabelProvider.
	 */
	protected static class ToolTipSupport extends DefaultToolTip {

		private Cell cell;
		private ColumnViewer viewer;
		private Font				font;

		protected ToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
			super(viewer.getControl(), style, manualActivation);
			this.viewer = viewer;
		}

		/**
		 * Finds the column whose cell bounds contain the pointer and remembers it as cell for
		 * createToolTipContentArea. It returns null, meaning no tool tip, when the pointer is over
		 * no item or over no cell. The widget's font is stored so that the tool tip text uses the
		 * same font.
		 */
		protected Object getToolTipArea(Event event) {
			int columns = 0;
			if (event.widget instanceof Tree) {
				Tree tree = (Tree) event.widget;
				font = tree.getFont();
				columns = tree.getColumnCount();
				Point point = new Point(event.x, event.y);
				TreeItem item = tree.getItem(point);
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
				columns = table.getColumnCount();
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

		protected Composite createToolTipContentArea(Event event, Composite parent) {
			int severity = -1 ;
			Composite comp = new Composite(parent, SWT.NONE);
			comp.setLayout(new FillLayout());
			Label errors = new Label(comp, SWT.NONE);
			// Relies on cell having been set by the preceding getToolTipArea call; severity -1 is
			// passed to the label provider unchanged.
			String error = ((ITableToolTipLabelProvider) viewer.getLabelProvider()).getColumnToolTipText(cell.getData(), cell.getIndex() , severity);
			// Text that is empty or only spaces gets a single-space label without the info colors
			// instead of a styled message.
			if (error.trim().length() != 0) {
				errors.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				errors.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
				errors.setFont(font);
				errors.setText(error);
			} else {
				errors.setText(" ");
			}
			return comp;
		}

		public static void enableFor(ColumnViewer viewer) {
			new ToolTipSupport(viewer, 2, false);
		}
	}

	/**
	 * Identifies a cell by its item and column index; equals and hashCode make two Cells for the
	 * same item and index compare equal.
	 */
	protected static class Cell {
		private Item item;
		private int index;


		/**
		 * @return the index
		 */
		public int getIndex() {
			return index;
		}


		public Cell(Item item, int index) {
			this.item = item;
			this.index = index;
		}

		public Object getData() {
			return item.getData();
		}
		@Override
		public int hashCode() {
			// Standard prime-31 combination of index and item hash; a null item counts as 0, which
			// matches the null handling in equals.
			final int prime = 31;
			int result = 1;
			result = prime * result + index;
			result = prime * result + ((item == null) ? 0 : item.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Cell other = (Cell) obj;
			if (index != other.index)
				return false;
			if (item == null) {
				if (other.item != null)
					return false;
			} else if (!item.equals(other.item))
				return false;
			return true;
		}


	}
	
	
	/**
	 * Public entry points to the inherited refresh and inputChanged, so collaborators can trigger
	 * them through this viewer.
	 */
	public void refreshPDP() {
		super.refresh();
	}
	
	
	/**
	 * @param input
	 * @param oldInput
	 */
	public void inputChangedPDP(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
	}

	
	public String getTreeDefinition() {
		// The tree's definition text is the owning section's header text.
		return _section.getHeaderText(); 
	}

	/**
	 * @return the _addColumn
	 */
	public boolean isAddColumn() {
		return _addColumn;
	}

	/**
	 * @param _addColumn the _addColumn to set
	 */
	public void setAddColumn(boolean _addColumn) {
		this._addColumn = _addColumn;
	}


	public ColumnViewer getColumnViewer() {
		// The viewer is its own ColumnViewer for IPDPCellEditorWrapper callers.
		return this;
	}


	/**
	 * Create a CellEditor modifier.
	 * When the user initiates a cell editor on an element the cell modifier
	 * is asked whether or not the value can be changed.
	 * 
	 */
	private static class GgLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * Section whose editor data gives editability and paths, and whose setCommand applies
		 * every edit.
		 */
		PTFlatPageSection    ptfFlatPageSection = null;
		
		public GgLineCellModifier(ColumnViewer viewer, PTFlatPageSection ptfFlatPageSection, 
				String[] choices) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Cell modifier canModify() method custom implementation.
		 * Use the modifier to know if the property value can be modified
		 * @param element the selection
		 * @param property the column
		 * @return true if the property can be modified, false otherwise
		 */
		public boolean canModifyValue(Object element, String property) {
			// Nothing is editable when the editor data is read-only; this check comes before all
			// per-column rules.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false ;
			}
			// The checks run in order and the first match decides. Generation elements whose
			// EClass is exactly the virtual or guide generation element are refused in every
			// column, before any column-specific rule is applied.
			if (BlockBaseGGTreeViewer._SELECTION_COLUMN.equals(property)) {
    			return false;     		
			} else if (element instanceof PacBlockBaseGenerationElement && 
					   (((EObject) element).eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_VIRTUAL
					   ||
					   ((EObject) element).eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_GUIDE)) {
	    			 return false;     		
			} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
				// The input-aid line kinds cannot change their type; every other element can.
				if (element instanceof PacInputAidGLine || element instanceof PacGenElemFromGuideInputAid ||
					element instanceof PacGenElemFromVirtualInputAid) {
					return false;
				} else {
				    return true;
				}
			} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
				// The element is cast to PacGLine here, so only PacGLine elements are expected in
				// the description column. Input-aid kinds are refused, and other lines are
				// editable unless their line type is "F".
				PacGLine gLine = (PacGLine)element;
				if (gLine instanceof PacInputAidGLine || gLine instanceof PacGenElemFromGuideInputAid ||
					element instanceof PacGenElemFromVirtualInputAid) {
						return false ; 
				} else {
					return (!gLine.getLineType().equals("F")); //$NON-NLS-1$
				}
			} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_FROM.equals(property)) {
				// The from and marker columns are display-only.
				return false;   
			} else if (BlockBaseGGTreeViewer._MARKER_COLUMN.equals(property)) {
				return false;      	
			} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
	            // The input-aid column is editable only for the three input-aid line kinds; any
	            // property not matched above is editable.
	            if (element instanceof PacInputAidGLine || element instanceof PacGenElemFromGuideInputAid || 
	            		element instanceof PacGenElemFromVirtualInputAid) {
					return true;
				}
				return false;      	
			} else {
				return true;      	    		            		            		
			}
		}

		/**
		 * Cell modifier getValue() method custom implementation.
		 * Gets the value from selections
		 * @param element the selection
		 * @param property the column
		 * @return the property value
		 */
		public Object getElementValue(Object element, String property) {
			// The selection column always shows its blank header value. The other columns are
			// resolved by checking element types in a fixed order, and the first type and column
			// that match return the value.
			if (BlockBaseGGTreeViewer._SELECTION_COLUMN.equals(property)) {
				return BlockBaseGGTreeViewer._SELECTION_COLUMN;

			} else if (element instanceof PacInputAidGLine) {
				if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
					PacInputAidGLine ggl = (PacInputAidGLine) element;
					return ggl.getLineType();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					// For an input-aid line the description shows its full data as text, while the
					// from column shows a shortened form.
					return ((PacInputAidGLine)element).getData().toString();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_FROM.equals(property)) {
					StringBuilder sb = new StringBuilder();
					String data = ((PacInputAidGLine)element).getData().toString();
					// Data longer than 60 characters is cut to its first 55 and ends with "...]".
					// For example, 70 characters become 55 plus 4, giving 59; data of exactly 60
					// characters is shown whole.
					if (data.length() > 60) {
						sb.append(data.substring(0, 55)).append("...]");
					} else {
						sb.append(data);
					}
					return sb.toString();
				} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
					// With no input aid attached the cell shows an empty string; otherwise it
					// shows the input aid's proxy name.
					if (((PacInputAidGLine)element).getPacInputAid() == null) {
						return "";
					}
					return ((PacInputAidGLine)element).getPacInputAid().getProxyName();
				}
			}
			if (element instanceof PacGenElemFromGuideInputAid) {
				if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGenElemFromGuideInputAid) element).getLineType();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					StringBuilder sb = new StringBuilder();
					String data = ((PacGenElemFromGuideInputAid)element).getData().toString();
					// For guide input-aid elements the description column uses the same
					// 55-character cut above 60 characters.
					if (data.length() > 60) {
						sb.append(data.substring(0, 55)).append("...]");
					} else {
						sb.append(data);
					}
					return sb.toString();
				} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
					if (((PacGenElemFromGuideInputAid)element).getPacInputAid() == null) {
						return "";
					}
					return ((PacGenElemFromGuideInputAid)element).getPacInputAid().getProxyName();
				}
			}
			if (element instanceof PacGenElemFromVirtualInputAid) {
				if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
					return ((PacGenElemFromVirtualInputAid) element).getLineType();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					StringBuilder sb = new StringBuilder();
					String data = ((PacGenElemFromVirtualInputAid)element).getData().toString();
					if (data.length() > 60) {
						sb.append(data.substring(0, 55)).append("...]");
					} else {
						sb.append(data);
					}
					return sb.toString();
				} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
					if (((PacGenElemFromVirtualInputAid)element).getPacInputAid() == null) {
						return "";
					}
					return ((PacGenElemFromVirtualInputAid)element).getPacInputAid().getProxyName();
				}
			}

			if (element instanceof PacBlockBaseGenerationElement) {
			
				// Plain generation elements and plain G lines show their line type and
				// description; their from and input-aid cells are empty.
				PacBlockBaseGenerationElement ggGe = (PacBlockBaseGenerationElement) element;
				if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
					return ggGe.getLineType();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ggGe.getDescription();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_FROM.equals(property)) {
					return ""; //$NON-NLS-1$
				} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
					return "";
				}
			}

			if (element instanceof PacGLine) {
				if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
					PacGLine ggl = (PacGLine) element;
					return ggl.getLineType();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ((PacGLine) element).getDescription();
				} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_FROM.equals(property)) {
					return ""; //$NON-NLS-1$
				} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
					return "";
				}
			}

			// Default
			return "TODO" ; //$NON-NLS-1$ 
		}

		/**
		 * Cell modifier setValue() method custom implementation.
		 * Sets the value in the selection.
		 * It uses a ptfFlatPageSection.setCommand so as to take into account the modification 
		 * 
		 * @param element the selection
		 * @param property the column
		 * @param value the new value
		 */
		public void setElementValue(Object element, String property, Object value) {

			// Maps the edited column to a model feature and value. Columns that map to no feature,
			// such as from or marker, produce no command.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null ;
			Object eValue = value ;
			if (BlockBaseGGTreeViewer._GGLINE_COLUMN_TYPE.equals(property)) {
				feature = 
					PacbasePackage.eINSTANCE.getPacGLine_LineType();
				// The combo value is stored as its string form for the line type.
				eValue = value.toString() ; 
			} else if (BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION.equals(property)) {
				feature = 
					PacbasePackage.eINSTANCE.getPacGLine_Description();
				eValue = value ; 
		    	String decode = "" ; //$NON-NLS-1$
		    	String dataElementCode = "" ; //$NON-NLS-1$
		    	
		    	// traite la valeur value pour extraire le DataElement a verifier en base
		    	String valueS = value.toString() ; 
		    	// Text that does not start with '<' is split into words at runs of ')', ':', '>',
		    	// spaces or other whitespace, and each word is passed through the bracket parser.
		    	// decode keeps only the result for the last word. Text that starts with '<' is
		    	// parsed whole.
		    	if (valueS.length() > 0 && valueS.charAt(0) != '<') {
		    		String[] wordcond = valueS.split("[):> \\s]+"); //$NON-NLS-1$ 
		    		for (int i = 0 ; i < wordcond.length ; i++) {
		    			decode = PacFreeRelationsUtil.getPacDataElementFromPacGLineDescriptionUnderBrackets(wordcond[i].trim()) ;
		    		}
		    	} else if (valueS.length() > 0) {
		    		decode = PacFreeRelationsUtil.getPacDataElementFromPacGLineDescriptionUnderBrackets(valueS.trim()) ;
		    	}

		    	// Only a non-blank decoded name triggers the lookup of a DataElement with that
		    	// name.
		    	if (decode != null && decode.trim().length() > 0) {
	    			// recherche si un DataElement a le nom de decode
		            //Get associated PTElements
		    		PTLocation location = PTModelManager.getLocation(((PacGLine) element).getLocation());
		            // Gets every DataElement in the line's location and scans them from the end of
		            // the list.
		            List<?> _instances = null;
		            _instances=location.getByType(DataElement.class.getSimpleName());
	    			List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
		            for(int i= (_instances.size() -1); i >= 0; i--) {
			            PTElement elem = (PTElement) _instances.get(i);            
			            Document metaDocument = elem.getDocument();
			            // A candidate matches when its project is in the editor's paths and its
			            // document name equals decode in upper case; the first match found in this
			            // reverse scan is loaded and the loop stops.
			            if (paths.contains(metaDocument.getProject()) && 
			            		decode.toUpperCase().equals(metaDocument.getName())) {
			                RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
			                dataElementCode = ((DataElement) radicalObject).getName() ;
			            	break ; 
			            }
		            }
	                // When a DataElement was found, the first occurrence of decode in the typed
	                // text is replaced by that element's name. For example, "x abc y" with decode
	                // "abc" and the found name "ABC" becomes "x ABC y". With no match the text is
	                // stored as typed.
	                if (dataElementCode.trim().length() > 0) {
	                	String before = valueS.substring(0, valueS.indexOf(decode)) ; 
		                String after = valueS.substring(valueS.indexOf(decode) + decode.length()) ; 
	                	eValue = before + dataElementCode + after ; 
	                }
		    	}
			} else if (BlockBaseGGTreeViewer._INPUTAID_COLUMN.equals(property)) {
				// Each input-aid line kind stores the picker's value in its own data feature.
				if (element instanceof PacInputAidGLine) {
					feature = PacbasePackage.eINSTANCE.getPacInputAidGLine_Data();
				}
				if (element instanceof PacGenElemFromGuideInputAid) {
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromGuideInputAid_Data();
				}
				if (element instanceof PacGenElemFromVirtualInputAid) {
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromVirtualInputAid_Data();
				}
				eValue = value ; 
			}

			// Sending the edit through the section's setCommand rather than setting the feature
			// directly lets the section handle the change.
			if (feature != null) {
			    ptfFlatPageSection.setCommand(eObject, feature, eValue);
			}

		}
	}
	

	/**
	 * Picker cell for a PacInputAidGLine. It displays the attached input aid's proxy name and
	 * opens InputAidCallDialog to edit the line; the enclosing viewer instance is needed for
	 * _cellEditorHandlerG.
	 */
	private class IACallPicker extends PDPAbstractPicker {
		
		BlockBaseGGEditSection _FlatPageSection;
		PacInputAidGLine _gline;
		
		Object returnValue = null;

		public IACallPicker(Composite parent, int style, BlockBaseGGEditSection _this, PacInputAidGLine gline) {
			super(parent, style);
			_gline = gline;
    		_FlatPageSection = _this;
		 	// Forwards every change notification from this picker to the viewer's cell editor
		 	// handler.
		 	PDPAdapter changeTracker = new PDPAdapter(true) {
		        public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification) ; 
			    }
			};			
		    getAdapters().add(changeTracker);
		 }

		 protected PDPAbstractControl createPDPControl(Composite cell, int style) {
             setPDPControl(new PDPEntity(cell, SWT.LEFT|style) {
				public Object format(Object aValueToFormat) {

					// The displayed value follows the section's current selection, and shows a
					// proxy name only when exactly one element is selected.
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject); 
					} 
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// The typed text is committed when leaving the field only if validation is
					// required and isValid returns null; the inherited focus handling always runs
					// afterwards.
					if (isValidationRequired() && (isValid(newValue) == null)) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				public void setDisplayText(Object value) {
					// A list is passed through unchanged, and a PTElement is shown as the name of
					// the entity loaded from the editor paths. Any other value is replaced by the
					// selected line's proxy name.
					if ((value instanceof ArrayList<?>)) {
						super.setDisplayText(value);						
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());						
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = "";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject); 
						}	
						getText().setText(valueToDisplay);
					} 
				}
			});

		    return getPDPControl();
		}
		 
		private String getValueToDisplay(Object selectedObject) {
			
			if (selectedObject instanceof PacInputAidGLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				
				PacInputAidGLine line = (PacInputAidGLine) selectedObject;
				// The result is the proxy name when an input aid is attached and its name is not
				// blank; in every other case it is empty.
				if (line.getPacInputAid() != null) {
					valueToDisplay.append((line.getPacInputAid() != null && line.getPacInputAid().getProxyName().trim().length() != 0) ?
					                    line.getPacInputAid().getProxyName() :
						                "");			
				}
				
				return valueToDisplay.toString();
			}
			return "";
		}
		
		 protected Object openDialogBox(Control editor) {
			 InputAidCallDialog dialog = new InputAidCallDialog(getShell(),
		        			_FlatPageSection, _gline);
			 // After the dialog is confirmed, the edited line becomes the result; otherwise the
			 // result stays as it was, which is null until a first confirmation.
			 if (dialog.open() == Window.OK) {
				 returnValue = _gline;
     		}
         return returnValue;
		 }
	}
	
	/**
	 * Same picker behavior as IACallPicker, but for PacGenElemFromVirtualInputAid elements.
	 */
	private class IACallPickerVirtual extends PDPAbstractPicker {
		
		BlockBaseGGEditSection _FlatPageSection;
		PacGenElemFromVirtualInputAid _gvline;
		
		Object returnValue = null;

		public IACallPickerVirtual(Composite parent, int style, BlockBaseGGEditSection section, PacGenElemFromVirtualInputAid gline) {
			super(parent, style);
			_gvline = gline;
    		_FlatPageSection = section;
		 	PDPAdapter changeTracker = new PDPAdapter(true) {
		        public void notifyChanged(PDPNotification notification) {
					_cellEditorHandlerG.changeEvent(notification) ; 
			    }
			};			
		    getAdapters().add(changeTracker);
		 }

		 protected PDPAbstractControl createPDPControl(Composite cell, int style) {
             setPDPControl(new PDPEntity(cell, SWT.LEFT|style) {
				public Object format(Object aValueToFormat) {

					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject); 
					} 
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() && (isValid(newValue) == null)) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				public void setDisplayText(Object value) {
					if ((value instanceof ArrayList<?>)) {
						super.setDisplayText(value);						
					} else if (value instanceof PTElement) {
						// The section is read through its PTFlatPageSection type to get the editor
						// paths used to load the entity.
						List<String> paths = ((PTFlatPageSection) _FlatPageSection).getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());						
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = "";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject); 
						}	
						getText().setText(valueToDisplay);
					} 
				}
			});

		    return getPDPControl();
		}
		 
		private String getValueToDisplay(Object selectedObject) {
			
			if (selectedObject instanceof PacGenElemFromVirtualInputAid) {
				StringBuilder valueToDisplay = new StringBuilder();
				
				PacGenElemFromVirtualInputAid line = (PacGenElemFromVirtualInputAid) selectedObject;
				if (line.getPacInputAid() != null) {
					valueToDisplay.append((line.getPacInputAid() != null && line.getPacInputAid().getProxyName().trim().length() != 0) ?
					                    line.getPacInputAid().getProxyName() :
						                "");			
				}
				
				return valueToDisplay.toString();
			}
			return "";
		}
		
		 protected Object openDialogBox(Control editor) {
			 InputAidCallDialog dialog = new InputAidCallDialog(getShell(),
		        			_FlatPageSection, _gvline);
			 // A confirmed dialog records the line in returnValue, while the method itself returns
			 // null.
			 if (dialog.open() == Window.OK) {
				 returnValue = _gvline;
     		}
         return null;
		 }
	}
	
	/**
	 * Same picker behavior as IACallPicker, but for PacGenElemFromGuideInputAid elements.
	 */
	private class IACallPickerGuide extends PDPAbstractPicker {
		
		BlockBaseGGEditSection _FlatPageSection;
		PacGenElemFromGuideInputAid _ggline;
		
		Object returnValue = null;

		/**
		 * @param parent
		 * @param style
		 */
		public IACallPickerGuide(Composite parent, int style, BlockBaseGGEditSection _this, PacGenElemFromGuideInputAid gline) {
			super(parent, style);
			_ggline = gline;
    		_FlatPageSection = _this;
    		PDPAdapter changeTracker = new PDPAdapter(true) {
    			public void notifyChanged(PDPNotification notification) {
    				_cellEditorHandlerG.changeEvent(notification) ; 
    			}
    		};			
    		getAdapters().add(changeTracker);
		 }

		 protected PDPAbstractControl createPDPControl(Composite cell, int style) {
             setPDPControl(new PDPEntity(cell, SWT.LEFT|style) {
				public Object format(Object aValueToFormat) {

					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject); 
					} 
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() && (isValid(newValue) == null)) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				public void setDisplayText(Object value) {
					if ((value instanceof ArrayList<?>)) {
						super.setDisplayText(value);						
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());						
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = "";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject); 
						}	
						getText().setText(valueToDisplay);
					} 
				}
			});

		    return getPDPControl();
		}
		 
		private String getValueToDisplay(Object selectedObject) {
			
			if (selectedObject instanceof PacGenElemFromGuideInputAid) {
				StringBuilder valueToDisplay = new StringBuilder();
				
				PacGenElemFromGuideInputAid line = (PacGenElemFromGuideInputAid) selectedObject;
				if (line.getPacInputAid() != null) {
					valueToDisplay.append((line.getPacInputAid() != null && line.getPacInputAid().getProxyName().trim().length() != 0) ?
					                    line.getPacInputAid().getProxyName() :
						                "");			
				}
				
				return valueToDisplay.toString();
			}
			return "";
		}
		
		 protected Object openDialogBox(Control editor) {
			 InputAidCallDialog dialog = new InputAidCallDialog(getShell(),
		        			_FlatPageSection, _ggline);
			 // As in the virtual picker, a confirmed dialog only updates returnValue, and null is
			 // returned.
			 if (dialog.open() == Window.OK) {
				 returnValue = _ggline;
     		}
         return null;
		 }
	}
	
	/**
	 * 
	 * Creates the cell editors: a combo box for the line type, pickers for the input aid
	 * and a free reference text for the description.
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {

		// The modifier is created only when none is set, so repeated calls keep the first one and
		// its section.
		if (getCellModifier() == null) {
			setCellModifier(new GgLineCellModifier(this, _section, getChoices())) ;
		}

		CellEditor[] cellEditors = new CellEditor[columnProperties.length];

		// Builds one editor per column property: a combo box for the type, a switching picker for
		// the input aid, a free-reference text for the description, and plain text for every other
		// column.
		for (int i = 0; i < cellEditors.length; i++) {// for each column

			// we are in the edition of the cells
			PDPGenericCellEditor editor = null;

			if (columnProperties[i].equals(_GGLINE_COLUMN_TYPE)) { // type
				editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
				((PDPComboBoxCellEditor) editor).setItems(getChoices(), getTooltips());

			} else if (columnProperties[i].equals(_INPUTAID_COLUMN)) { // input aid
		    	// The input-aid editor casts the section to BlockBaseGGEditSection because the
		    	// pickers need that type.
		    	final BlockBaseGGEditSection _this = (BlockBaseGGEditSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					
			        // Chooses the control from the element being edited: each of the three
			        // input-aid kinds gets its own editable picker, and any other element gets
			        // plain text.
			        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
			        	if (element != null && element instanceof PacInputAidGLine
			        			&& _INPUTAID_COLUMN.equals(property)) {
			        		PacInputAidGLine gline = (PacInputAidGLine) element;
			        		final IACallPicker control = new IACallPicker(parent, getStyle(),_this, gline);
					        control.setEditable(true,false);
					        return control;
			        	} else if (element != null && element instanceof PacGenElemFromGuideInputAid
			        			&& _INPUTAID_COLUMN.equals(property)) {
			        		PacGenElemFromGuideInputAid gline = (PacGenElemFromGuideInputAid) element;
			        		final IACallPickerGuide control = new IACallPickerGuide(parent, getStyle(),_this, gline);
					        control.setEditable(true,false);
					        return control;
			        	} else if (element != null && element instanceof PacGenElemFromVirtualInputAid
			        			&& _INPUTAID_COLUMN.equals(property)) {
			        		PacGenElemFromVirtualInputAid gline = (PacGenElemFromVirtualInputAid) element;
			        		final IACallPickerVirtual control = new IACallPickerVirtual(parent, getStyle(),_this, gline);
					        control.setEditable(true,false);
					        return control;
			        	} else {
			        		PDPText control = new PDPText(parent, getStyle());
			            	return control;
			        	}
			        }
			    };
			} else if (columnProperties[i].equals(_GGLINE_COLUMN_DESCRIPTION)) {
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
			        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
			            // The description editor is a free-reference text with an empty entity
			            // type. Content assist is switched on through a static setter before
			            // setEditable reads it, and input is limited to 60 characters, the same as
			            // the description limit in _Limits.
			            String entityType = "";  
				        PDPFreeRefText control = new PDPFreeRefText(parent, getStyle(),_section,BlockBaseGGTreeViewer.this.getTree(),
				        		entityType, false);
				        AbstractEditableTableSection.setContentAssistEnabled(true);
				        control.setEditable(true,AbstractEditableTableSection.isContentAssistEnabled()); 
				        ((Text)control.getSwtControl()).setTextLimit(60);
				        ((Text)control.getSwtControl()).setFont(BlockBaseGGTreeViewer.this.getTree().getFont());
				    	return control;
			        }
			    };
			} else {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);

			}
			cellEditors[i] = editor;
		}

		return cellEditors;


	}

	/**
	 * Defines the line type choices
	 * 
	 * @return the line type choices
	 */
	protected String[] getChoices() {
		// The combo items and their tool tips come from the shared GG line value lists;
		// getTooltips is read from the same source so that each tool tip lines up with its item.
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGG2Items();
	}

	/**
	 * Defines help values (tool tips)
	 * 
	 * @return help values (tool tips)
	 */
	protected String[] getTooltips() {
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGG2Tooltips();
	}


	/**
	 * Defines the label provider
	 * 
	 * @return the label provider
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		// The label provider gets the section's editor data and this viewer.
		return new BlockBaseGGLineLabelProvider(_section.getEditorData(), this);
	}


	protected ITreeContentProvider getPDPContentProvider() {
		return new BlockBaseGGLineContentProvider();
	}



	/**
	 * Defines the located object
	 * 
	 * @return the located object
	 */
	protected RadicalEntity getLocalObject() {
		return ((BlockBaseGGEditSection) _section).getLocalObject();
	}


	protected Object getInstances() {
		// Returns a new list holding the section's GG lines, or an empty list when the section has
		// no local object; the list is then used as the tree input.
		EList<Object> ggLines = new BasicEList<Object>();
		if (((BlockBaseGGEditSection) _section)._eLocalObject != null) {
			ggLines.addAll(((BlockBaseGGEditSection) _section).getGGLines());
		}
		return ggLines;
	}


	public String[] getColumnsNames() {
		return _ColumnsNames;
	}


	public String[] getColumnsNamesForSpecialCopyAndPaste() {
		return _ColumnsNamesForSpecialCopyAndPaste;
	}

	public String getFirstColumnName() {
          // The first column reported is the marker column, not the selection column at index 0.
          return _MARKER_COLUMN;
	}

	public int[] getColumnsLimits() {
		return _Limits;
	}



	public String[] getColumnsToolTipNames() {
		return _ColumnsToolTipNames;
	}


	/*
	 * Get the associated feature of GGEL column
	 * 
	 */
	protected EStructuralFeature getFeature() {
		return ((BlockBaseGGEditSection) _section).getFeature() ;
	}



	public Object getSelectedElement() {
		// Returns the first selected element, or null when there is no selection or it is empty.
		IStructuredSelection selection = (IStructuredSelection)getSelection();
		if (selection == null || selection.isEmpty()) {
			return null;
		}
		return selection.getFirstElement();
	}



}
