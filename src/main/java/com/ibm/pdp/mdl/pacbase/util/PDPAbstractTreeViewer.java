/*
 * An abstract JFace tree viewer that builds its columns from names, character limits and tooltip
 * keys supplied by subclasses, fills itself through subclass content and label providers, and
 * keeps column widths fitted to the content. The constructor reaches initViewer through
 * initializations, and reComposeTree calls initViewer again after disposing every column; a flag
 * keeps the expand and collapse listeners and the tooltip support from being added a second time.
 * Column widths start from a cached per-column limit, and adaptSizeToColumnWidths can widen them
 * using the longest lengths that fillHM records. The cell editor handler wraps refresh, same-input
 * changes and editor activation, saving and restoring its state around refreshes and skipping them
 * while it reports it is updating.
 */
package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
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

public abstract class PDPAbstractTreeViewer extends TreeViewer implements IPDPCellEditorWrapper {

	public static final String copyright = "Licensed Materials - Property of Example Corp."+ "\n"//
			+ "5725-H03"+ "\n"//
			+ "(C) Copyright Example Corp. 2010, 2019.   All rights reserved."+ "\n"//
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	public static final String _SELECTION_COLUMN = " ";
	
	/**
     * Tooltip text for the selection column
     */
    public static final String _SELECTION_COLUMN_TOOLTIP = PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP;
    
    /**
     * Translated header labels, rebuilt from the column names on every initViewer call.
     */
    protected ArrayList<String> _header = null;

	/**
     * true once the column widths have been computed
     */
    protected boolean _initWidth = false;

	/**
	 * Copied from the constructor argument only after initializations has run, so code reached
	 * during the first initViewer sees false here.
	 */
	protected boolean _addColumn = false;

	/**
	 * Prevents a second initViewer call, such as the one from reComposeTree, from registering the
	 * expand and collapse listeners and the tooltip support again.
	 */
	private boolean _listenersAdded = false;
    
    protected static final String BLANK = " ";
    /**
     * Column widths in pixels, sized to the column-name count and filled once by
     * getColumnsWidth(FontMetrics).
     */
    int[] _columnsWidth;
	protected AbstractEditableTableSection _section;
	
	/**
	 * Null until initCellEditorHandler runs; refresh, inputChanged and editor activation all check
	 * for null before using it.
	 */
	protected PDPCellEditorHandler _cellEditorHandler = null;
	
	
	/**
	 * This method gets the cell editor handler.
	 * 
	 * @return the cell editor handler
	 */
	public PDPCellEditorHandler getCellEditorHandler() {
		return _cellEditorHandler;
	}

	/**
	 * This method recompose the input tree viewer
	* @param treeViewer
	* 						input tree viewer
	*/
	public static void reComposeTree(PDPAbstractTreeViewer treeViewer) {
		// Disposes the existing columns and rebuilds them. Because _initWidth stays true, the
		// rebuild reuses the widths cached on the first build.
		int iMax = treeViewer.getTree().getColumnCount();
		TreeColumn[] column = treeViewer.getTree().getColumns();
		// Goes from the last column to the first, and catches exceptions for each column so that
		// one failed disposal does not stop the others.
		for (int i = iMax - 1; i > -1; i--) {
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

	public PDPAbstractTreeViewer(Composite parent, int style,AbstractEditableTableSection section,int height,boolean _addSelectionColumn) {		
		super(parent, style);	
		_section=section;
		// Makes JFace map elements to tree items through a hash table, so elements need consistent
		// equals and hashCode.
		setUseHashlookup(true);
		// This runs inside the superclass constructor, so subclass overrides such as
		// getColumnsNames run before the subclass's own field initializers.
		initializations(parent,height);
		_addColumn = _addSelectionColumn;
	}
	
	
	protected abstract Object getInstances();

	protected void initializations(Composite parent,int height) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = height;
		getControl().setLayoutData(gridData);
		initViewer();
	}
	
	protected abstract ITableLabelProvider getPDPLabelProvider();
	
	protected abstract ITreeContentProvider getPDPContentProvider();

	protected abstract RadicalEntity getLocalObject();
	
	@SuppressWarnings("unchecked")
	public void initViewer() {
		getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);
		_header = new ArrayList<String>();
		TreeColumn column = null;
		// The name, width and tooltip arrays must each have at least as many entries as
		// getColumnsNames, or indexing fails.
		for (int i = 0; i < getColumnsNames().length; i++) {
			_header.add(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			column = new TreeColumn(getTree(), SWT.NONE);
			column.setText(PacbaseEditorLabel.getString(getColumnsNames()[i]));
			// The computed width is replaced straight away by pack(), which fits the column to its
			// header and current items.
			column.setWidth(getColumnsWidth()[i]);
			// Stores the untranslated name key on the column, while the visible text is the
			// translated label.
			column.setData(getColumnsNames()[i]);
			column.setToolTipText(PacbaseEditorLabel.getString(getColumnsToolTipNames()[i]));
			column.pack();
			column.setResizable(true);
		}
		// Providers are set before setInput so that the input is read through them.
		setLabelProvider(getPDPLabelProvider());
	    setContentProvider(getPDPContentProvider());
	    if (!_listenersAdded) {
	    _listenersAdded = true;
	    getTree().addListener(SWT.Expand, new Listener() {
				@Override
				public void handleEvent(Event event) {			
					// Expands the opened element by one level so its children get items, then
					// repacks every column to fit the newly visible content.
					expandToLevel(event.item.getData(), 1);
					packTreeColumns();
				}
	    });
	    getTree().addListener(SWT.Collapse, new Listener() {
			@Override
			public void handleEvent(Event event) {			
				packTreeColumns();
			}
    	});
	    setToolTipSupport(this);
	    }
	    // Recreated on every initViewer call, so it always matches the current column names.
	    initCellEditorHandler();

	    // When the subclass has no feature, no input is set and the tree stays empty.
	    if(getFeature() != null)
	    	setInput(getInstances());
	    IPreferenceStore store = KernelEditorPlugin.getDefault().getPreferenceStore();
	    String expandedAll = "false";
	    // A missing preference counts as "false"; any stored value other than "false" expands the
	    // whole tree.
	    if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) {
	    	expandedAll = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded");
	    }
	    if(!expandedAll.equals("false"))
	    	expandAll();
	    
	    
	    // Repacks the first column after the input is set and the tree is expanded; this needs at
	    // least one column.
	    getTree().getColumn(0).pack();
	}

	
	public HashMap<String, Integer> getHmLgthTV() {
		return _hmLgthTV;
	}

	public void setHmLgthTV(HashMap<String, Integer> _hmLgthTV) {
		this._hmLgthTV = _hmLgthTV;
	}

	public void packTreeColumns() {
		  for(int i = 0 ; i < getTree().getColumnCount() ; i++)
			    getTree().getColumn(i).pack();	
	}
	
	/**
	 * Keeps the largest length seen for each column key, for example ("A",5) then ("A",3) leaves 5
	 * and then ("A",8) stores 8. The key is cast to String when it is stored.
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
	 * Largest content length in characters for each column name, read by adaptSizeToColumnWidths.
	 */
	public HashMap<String, Integer> _hmLgthTV = new HashMap<String, Integer>();

	/**
	 * Packs each column and then widens it to the recorded length times the average character
	 * width when that is larger. For example, with an average of 7 px and a recorded length of 12,
	 * a column packed to 60 px becomes 84 px.
	 */
	public void adaptSizeToColumnWidths() {
		Tree tree = getTree();
		// The GC only reads metrics for the fixed font and is disposed before the widths are used.
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		int avg = fm.getAverageCharWidth();
		for (int i = 0; i < getColumnsNames().length; i++) {
			getTree().getColumn(i).pack();
			int colWidth = tree.getColumn(i).getWidth();
			if (getHmLgthTV() != null && getHmLgthTV().get(getColumnsNames()[i]) != null
					&& getHmLgthTV().get(getColumnsNames()[i]) * avg > colWidth)
				colWidth = getHmLgthTV().get(getColumnsNames()[i]) * avg; 
			getTree().getColumn(i).setWidth(colWidth);
		}
		getTree().redraw();
	}
	
	protected void initCellEditorHandler() {
		_cellEditorHandler = new PDPCellEditorHandler(this, getColumnsNames());
	}
	
	
	protected void setToolTipSupport(ColumnViewer viewer) {
		ToolTipSupport.enableFor(viewer);
	}
	
	public abstract String[] getColumnsNames();
	
	public abstract String getFirstColumnName();	
	
	public abstract int[] getColumnsLimits();
	
	 public int[] getColumnsWidth() {
		// Builds a GC on every call to read the font metrics; only the first call's result is
		// used, because the array is cached.
		GC gc = new GC(getControl());
		gc.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
	    FontMetrics fm = gc.getFontMetrics();
	    gc.dispose();
	    return getColumnsWidth(fm);
	}
	
	private int[] getColumnsWidth(FontMetrics fm) {
	  // Each width is the larger of the character limit and the name length, times the average
	  // character width. For example, a limit of 10, a name of 4 characters and 7 px give max(70,
	  // 28) = 70. The loop follows the limits array, so it must not be longer than the names
	  // array.
	  if (!_initWidth) {
	      _initWidth = true;
	      _columnsWidth = new int[getColumnsNames().length];
	      int avg = fm.getAverageCharWidth();
	      for (int i = 0; i < getColumnsLimits().length; i++) 
	    	  _columnsWidth[i]= Math.max(getColumnsLimits()[i]*avg,getColumnsNames()[i].length()*avg);
	      }
	    return _columnsWidth;
	}
	
	 

	public abstract String[] getColumnsToolTipNames();
	
	protected abstract EStructuralFeature getFeature() ;

	/**
     * @param columnsNames the column names
     * @return the labels of the given columns
     */
    public String[] getColumnsLabels(String[] columnsNames) {
        ArrayList<String> columnsText = new ArrayList<String>();
        for (int i = 0; i < columnsNames.length; i++){
        	String name = columnsNames[i];
            columnsText.add(PacbaseEditorLabel.getString(name));
        }
        return columnsText.toArray(new String[columnsText.size()]);
    }

	
	
	/**
     * A class holding the cell information.
     */
    protected static class Cell {
        private Item item;
        private int index;
        
        public int getIndex() {
            return index;
        }

        public Cell(Item item, int index) {    
            this.item = item;
            this.index = index;
        }
        
        /**
         * Returns the element bound to the row's item, not the value of the column.
         */
        public Object getData() {
            return item.getData();
        }
        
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
    
    /**
     * Tooltip for both Tree and Table.
     *
     */
    @SuppressWarnings("restriction")
	protected static class ToolTipSupport extends DefaultToolTip {
    	
        private Cell cell;
        private ColumnViewer viewer;
        private Font font;
        
        protected ToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
            super(viewer.getControl(), style, manualActivation);
            this.viewer = viewer;
        }

        @Override
        protected Object getToolTipArea(Event event) {
            // Finds the item under the pointer, then the first column whose bounds contain the
            // point. A point on an item but outside every column ends at the final return null.
            if( event.widget instanceof Tree ){
                Tree tree = (Tree) event.widget;
                // Keeps the control's font so that the tooltip label matches the fixed font of the
                // viewer.
                font = tree.getFont();
                int columns = tree.getColumnCount();
                org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(event.x, event.y);
                TreeItem item = tree.getItem(point);
                if (item != null) {
                    for( int i=0; i<columns ;i++){
                        if( item.getBounds(i).contains(point)){
                            cell = new Cell(item, i);
                            return cell;
                        }
                    }
                }else
                    return null;
            }else if (event.widget instanceof Table){
                Table table = (Table) event.widget;
                font = table.getFont();
                int columns = table.getColumnCount();
                org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(event.x, event.y);
                TableItem item = table.getItem(point);
                if (item != null) {
                    for( int i=0; i<columns ;i++){
                        if( item.getBounds(i).contains(point)){
                            cell = new Cell(item, i);
                            return cell;
                        }
                    }
                }else
                    return null;
            }
            return null;
        }

        @Override
        protected Composite createToolTipContentArea(Event event, Composite parent) {
            // Passes -1 as the severity to the label provider's tooltip query.
            final int severity = -1 ;
            Composite comp = new Composite(parent, SWT.NONE);
            comp.setLayout(new FillLayout());
            Label errors = new Label(comp, SWT.NONE);
            // Requires the viewer's label provider to implement ITableToolTipLabelProvider, and
            // uses the cell stored by the most recent getToolTipArea.
            String error = ((ITableToolTipLabelProvider) viewer.getLabelProvider()).getColumnToolTipText(
                    cell.getData(), cell.getIndex(), severity);
            // Text that is empty or only whitespace shows a single space with the default colors
            // instead of the info colors.
            if (error.trim().length() != 0) {
                errors.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
                errors.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
                errors.setFont(font);
                errors.setText(error);  
            } else {
                errors.setText(PDPAbstractTreeViewer.BLANK);
            }
            return comp;
        }

        /**
         * Only constructs the tooltip; the ToolTip constructor hooks itself to the viewer's
         * control, so no reference is kept.
         */
        public static void enableFor(ColumnViewer viewer) {
            @SuppressWarnings("unused")
			ToolTipSupport tooltip = new ToolTipSupport(viewer, ToolTip.NO_RECREATE, false);
        }
    }

	@Override
	protected void triggerEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		// Editor activation is forwarded only when a handler exists and is not updating; in every
		// other case the event is dropped and super is not called.
		if (_cellEditorHandler != null) {
			if(!_cellEditorHandler.isUpdating()) {
				_cellEditorHandler.triggerEditorActivationEvent(event);
				super.triggerEditorActivationEvent(event);
			}
		}
	}

	@Override
	public void refresh() {
		// The handler's state is saved before super.refresh and restored after it, under the
		// handler's lock. While the handler is updating, the refresh is skipped entirely.
		if (_cellEditorHandler != null) {
			if(!_cellEditorHandler.isUpdating()) {
				synchronized (_cellEditorHandler) {
					_cellEditorHandler.saveCellEditorState();
					super.refresh();
					_cellEditorHandler.restoreCellEditorState();
				}
			}
		} else {
			super.refresh();
		}
		
	}
	
	/**
	 * Call super.refresh() ignoring the cell editor handler state 
	 *
	 */
	public void refreshPDP() {
		super.refresh();
	}

	@Override
	public void inputChanged(Object input, Object oldInput) {
		if (_cellEditorHandler != null) {
			// Only a repeated call with the same input gets the save and restore around it; a new
			// input, or a handler that is updating, goes straight to super.
			if (input == oldInput) {
				if(!_cellEditorHandler.isUpdating()) {
					synchronized (_cellEditorHandler) {
						_cellEditorHandler.saveCellEditorState();
						super.inputChanged(input, oldInput);
						_cellEditorHandler.restoreCellEditorState();
					}
				} else {
					super.inputChanged(input, oldInput);
				}				
			}else {
				super.inputChanged(input, oldInput);
			}
		} else {
			super.inputChanged(input, oldInput);
		}
	}

	/**
	 * Call super.inputChanged() ignoring the cell editor handler state 
	 *
	 */
	public void inputChangedPDP(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
	}

	/**
	 * Returns the header text of the section given to the constructor.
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
}
