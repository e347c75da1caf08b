package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class PDPAbstractTableViewer extends TableViewer  implements IPDPCellEditorWrapper {
		
	/**
	 * Table header names
	 */
	protected ArrayList<String> _header = null;
	protected boolean _initWidth=false;
	int[] _columnsWidth ;
	/**
	 * Section
	 */
	protected AbstractEditableTableSection _section;
	
	/**
	 * The current labelProvider
	 */
	protected ITableLabelProvider                    _labelProvider;
	/**
	 * The current contentProvider
	 */
	protected IStructuredContentProvider             _contentProvider;
	
	/**
	 * PDP CellEditorHandler manager
	 */
	protected PDPCellEditorHandler _cellEditorHandler = null;
	
	/**
	 * Getter for the CellEditorHandler
	 * @return the cell editor handler
	 */
	public PDPCellEditorHandler getCellEditorHandler() {
		return _cellEditorHandler;
	}
	
	/**
	 * @param parent
	 * @param style
	 * @param section
	 * @param height
	 */
	public PDPAbstractTableViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {		
		super(parent, style);
		_section = section;
		this.setUseHashlookup(true);
		
		// This runs from the constructor, so subclass overrides of the abstract getters run before
		// the subclass's own fields are initialised and must not depend on them.
		initializations(parent, height);
	}
	
	protected void initializations(Composite parent, int height) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		gridData.heightHint = height;
		getControl().setLayoutData(gridData);	
		
		initViewer();
	}

    // get the label provider for this viewer. Overrides this method for specific viewer
	protected abstract ITableLabelProvider getPDPLabelProvider();
	
	// get the content provider for this viewer. Overrides this method for specific viewer
	protected abstract IStructuredContentProvider getPDPContentProvider();

	// get the local object to work with. Overrides this method for specific viewer
	// Because there is no common type the generic 'Entity' type is returned
	protected abstract Entity getLocalObject();
	/**
	 * Generic operations to init the viewer :
	 *   label and content provider setting
	 */
	protected void initViewer(){
		// The Courier font must be set before the column loop, because getColumnsWidth measures
		// the font through a GC on this control.
		this.getTable().setFont(AbstractPacbaseTableLabelProvider.getFixedFont()); 
		this.getTable().setHeaderVisible(true);
		this.getTable().setLinesVisible(true);
					
		_header = new ArrayList<String>(getColumnsNames().length);	

		// The tool tip names, widths and limits are indexed in step with the column names, so each
		// must have at least as many entries.
		for (int i = 0; i < getColumnsNames().length; i++) {
			_header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));		
						
			TableColumn column = new TableColumn(this.getTable(), SWT.NONE);
			column.setText(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column.setWidth(getColumnsWidth()[i]);
			column.setData(getColumnsNames()[i]);	
			column.setToolTipText(PacbaseEditorLabel.getString(getColumnsToolTipNames()[i]));
			column.pack();
			column.setResizable(true);
		}					
		// Set label and content providers
		setLabelProvider(getPDPLabelProvider());
		setContentProvider(getPDPContentProvider());
		
		setToolTipSupport(this);

		// The handler is created before setInput, so the first refresh and input change already
		// see a non-null handler.
		initCellEditorHandler();
		this.setInput(this.getInstances());		
	}
	
	protected abstract Object getInstances();

	
	/**
	 * Pack table columns 
	 */
	public void packTableColumns(){
		for (int i=0; i<this.getTable().getColumnCount(); i++){
			this.getTable().getColumn(i).pack();
		}
	}	
	
	/**
	 * Initialization of the CellEditor handler
	 */
	private void initCellEditorHandler() {
		_cellEditorHandler = new PDPCellEditorHandler(this, getColumnsNames());
	}
	
	/**
	 * Enable the tool tip support on the given viewer
	 * @param viewer the viewer
	 */
	protected void setToolTipSupport(ColumnViewer viewer) {
		PDPAbstractTableViewer.ToolTipSupport.enableFor(viewer);
	}
	
	/**
	 * Columns names :
	 * 
	 * @return column names
	 */
	public abstract String[] getColumnsNames();

	
	/**
	 * Get the first editable column
	 * @return first column
	 */
	public abstract String getFirstColumnName();

	
	/**
	 * Columns limits (in charaters number) :
	 *      The width of the columns will be limited to this number
	 *      of characters
	 * Return an array of size equivalent to the columnList array size.
	 * @return column limits
	 */
	public abstract int[] getColumnsLimits();

	
	/**
	 * Columns width (in pixels) :
	 * @return column widths
	 */
	public int[] getColumnsWidth(){
		
		// This GC exists only to read font metrics and is disposed straight away.
		GC gc = new GC(getControl());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return getColumnsWidth(fm);
	}
	private int[] getColumnsWidth(FontMetrics fm){
		// Widths are computed once and cached, using the font metrics of the first call. Later
		// calls return the same array even if the font changes.
		if(!_initWidth){
			_initWidth =true;
			_columnsWidth = new int[getColumnsNames().length];
			int avg = fm.getAverageCharWidth();

			// The loop runs over the limits while the array is sized by the names, so the limits
			// array must not be longer than the names array. Any name without a limit keeps width
			// 0.
			for (int i = 0; i < getColumnsLimits().length; i++) {
				// For example, a limit of 10 characters with an average character width of 7
				// pixels gives 70, unless the name is longer than 70 characters.
				_columnsWidth[i] = Math.max(getColumnsLimits()[i] * avg, getColumnsNames()[i].length());
			}
		}
		return _columnsWidth ;
	}
	
	/**
	 * Columns tool tip names :
	 * @return column tool tip names
	 */
	public abstract String[] getColumnsToolTipNames();
	
	/**
	 * Get EStructuralFeature of the annotation to edit in this viewer
	 * The feature to return depends of viewer type
	 * @return EStructuralFeature
	 */
	protected abstract EStructuralFeature getFeature();
	
	
	/**
	 * Get columns labels
	 * @param columnsNames columns names to convert
	 * @return labels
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
	 * Getter for table header
	 * @return table header names
	 */
	protected ArrayList<String> getHeader() {
		return _header;
	}
	

	
	/**
	 * Inner class to handle information tool tip for the viewer
	 */
	 protected static class ToolTipSupport extends DefaultToolTip {
		
		private PDPAbstractTableViewer.Cell cell;
		private ColumnViewer viewer;
		
	    protected ToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
	        super(viewer.getControl(), style, manualActivation);
	        this.viewer = viewer;
	    }

	    /**
	     * The returned Cell is also stored in the cell field, and createToolTipContentArea reads
	     * it. Returning null means no tool tip for that position.
	     */
	    protected Object getToolTipArea(Event event) {
	    	if (event.widget instanceof Tree) {
		    	Tree tree = (Tree) event.widget;
		        int columns = tree.getColumnCount();
		        Point point = new Point(event.x, event.y);
		        TreeItem item = tree.getItem(point);
		        if (item != null) {
		            for (int i = 0; i < columns; i++) {
		                if (item.getBounds(i).contains(point)) {
		                		cell = new PDPAbstractTableViewer.Cell(item, i);
		                		return cell;
		                }
		            }	            
		        }	        
		        return null;
	    	}
	    	else if (event.widget instanceof Table) {
		    	Table table = (Table) event.widget;
		        int columns = table.getColumnCount();
		        Point point = new Point(event.x, event.y);
		        TableItem item = table.getItem(point);
		        if (item != null) {
		            for (int i = 0; i < columns; i++) {
		                if (item.getBounds(i).contains(point)) {	                	                		
		                		cell = new PDPAbstractTableViewer.Cell(item, i);
		                		return cell;
		                }
		            }	            
		        }	        
		        return null;
	    	}
	    	else
	    		return null;
	    }

	    protected Composite createToolTipContentArea(Event event, Composite parent) {
	    	
	    	int severity = -1;
	    	Composite comp = new Composite(parent, SWT.NONE);
	    	comp.setLayout( new FillLayout() );
	    	Label errors = new Label(comp, SWT.NONE);
	    	// The viewer's label provider must implement ITableToolTipLabelProvider and return
	    	// non-null text, or this cast or trim fails.
	    	String error = ((ITableToolTipLabelProvider)viewer.getLabelProvider()).getColumnToolTipText(cell.getData(), cell.getIndex(), severity);
	    	if (error.trim().length() != 0) {
	    		errors.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
	    		errors.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	    		errors.setText(error);    		
	    	}
	    	else {
	    		// A single space is used when there is no text to show.
	    		errors.setText(" ");
	    	}    	

	        return comp;
	    }

	    public static void enableFor(ColumnViewer viewer) {
	        // The tool tip attaches itself to the viewer's control when it is constructed, so no
	        // reference to it needs to be kept. RECREATE rebuilds its content for each new area.
	        new PDPAbstractTableViewer.ToolTipSupport(viewer, ToolTip.RECREATE, false);
	    }

	}

	/**
	 * Inner class for Table cell
	 */
	 protected static class Cell {

		    private Item item;

		    public int getIndex() {
				return index;
			}
			private int index;

		    public Cell(Item item, int index) {
		        this.item = item;
		        this.index = index;
		    }

		    public Object getData() {
		        return item.getData();
		    }

		    /**
		     * Cells for the same item and column compare equal, so moving within one cell keeps
		     * the same tool tip area.
		     */
		    @Override
		    public int hashCode() {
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
	
	@Override
	protected void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				
		// Activation events are dropped entirely while the handler is missing or updating.
		if (_cellEditorHandler != null && !_cellEditorHandler.isUpdating()){
			_cellEditorHandler.triggerEditorActivationEvent(event);
			super.triggerEditorActivationEvent(event);
		}
	}
	
	/**
	 * Refresh the viewer, keeping the cell editor state
	 */
	@Override
	public void refresh(){
		// While the handler is updating, refresh does nothing at all. Otherwise the cell editor
		// state is saved and restored around the refresh, so an open editor survives it.
		if(_cellEditorHandler != null) {
			if (!_cellEditorHandler.isUpdating()){
				synchronized(_cellEditorHandler){
					_cellEditorHandler.saveCellEditorState();
					super.refresh();
					_cellEditorHandler.restoreCellEditorState();
				}
			}
		}
		else {
			super.refresh();
		}
	}
	
	/**
	 * Input change, keeping the cell editor state when the input is unchanged
	 */
	@Override
	public void inputChanged(Object input, Object oldInput) {
		
		// Editor state is kept only when the same input object is set again. A new input goes
		// straight to the superclass.
		if (_cellEditorHandler != null && input == oldInput){
			
			if (!_cellEditorHandler.isUpdating()){
				synchronized(_cellEditorHandler){
					_cellEditorHandler.saveCellEditorState();
					super.inputChanged(input, oldInput);
					_cellEditorHandler.restoreCellEditorState();
				}
			} else {
				// Unlike refresh, an input change while updating is still passed on, just without
				// saving and restoring the editor state.
				super.inputChanged(input, oldInput);
			}
		}
		else {
			super.inputChanged(input, oldInput);
		}
	}
	
}
