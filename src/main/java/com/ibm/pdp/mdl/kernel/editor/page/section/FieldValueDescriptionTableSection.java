/*
 * Shows a multiple value whose entries are all aggregate values as an editable table, one row per
 * entry and one column per simple component of the aggregate's data description. The value being
 * shown is held in _eLocalObject, which synchronize and selection events from another viewer set;
 * refresh then rebuilds the columns, the per-column switch cell editors and the cell editor
 * handler from the meta entity. Add, remove and move change _eLocalObject through commands, then
 * refresh this table and the page's tree section, with a flag stopping the tree refresh from
 * feeding a selection back in. Tooltips show marker messages, or the full text of a string cell,
 * found from the mouse event that the nested tooltip support records.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.MetaDataAggregate;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.ReferenceValue;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.StringValue;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage;
import com.ibm.pdp.mdl.kernel.editor.provider.FieldValueLabelProvider;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.kernel.widget.IPDPSimpleTableViewerListener;
import com.ibm.pdp.mdl.kernel.widget.PDPSimpleTableViewer;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.ByteStringPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.SelectionPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.StringPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.ValueCellModifier;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPEditableCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The section to display field values description (metadata) as a table
 *
 */
public class FieldValueDescriptionTableSection extends AbstractFieldValueDescriptionSection implements IHyperlinkListener, IPDPSimpleTableViewerListener, IPDPCellEditorWrapper {

	public static final String copyright = "Northwind Confidential\r\n" + 
									"OCO Source Materials\r\n" + 
									"5725-H03\r\n" + 
									"(C) Copyright Northwind Ltd. 2011, 2016\r\n" + 
									"The source code for this program is not published or \r\n" + 
									"otherwise divested of its trade secrets, irrespective of \r\n" + 
									"what has been deposited with the U.S. Copyright Office.";
	
	/**
	 * Used as the blank text of the marker column, as the column property of that column and as
	 * the start of a tooltip being built up from marker messages.
	 */
	private static String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * The viewer inside _pdpSimpleTableViewer; refresh disposes and rebuilds its columns and cell
	 * editors each time it finds an aggregate description.
	 */
	private TableViewer 							_tableViewer;
	/**
	 * Wrapper that owns the add and move buttons; refresh shows or hides the move buttons and
	 * refreshAddButton enables or disables adding.
	 */
	private PDPSimpleTableViewer					    _pdpSimpleTableViewer;
	/**
	 * The multiple value being edited. add, move, remove and refreshAddButton cast or use it as a
	 * MultipleValue without checking, so they rely on refresh having accepted it.
	 */
	private Entity 								    _eLocalObject;
	private FieldValueLabelProvider                 _labelProvider;
	/**
	 * Rebuilt on every refresh with that refresh's column properties; the listeners made in
	 * getCellEditor read this field when a change arrives, so they always reach the latest
	 * handler.
	 */
	private PDPCellEditorHandler                    _cellEditorHandler;
	/**
	 * True when the data call declares a sort comparator with calls; it hides the move buttons and
	 * makes refreshTreeViewer(Object) reset the table input so that rows are sorted again.
	 */
	private boolean                                 _isFixedSort = false;
	
	/** The event used to compute smart tool tips **/
	private Event                                   _event = null;
	
	/**
	 * The local tooltip support
	 */
	public class FieldValueDescriptionTableToolTipSupport extends ColumnViewerToolTipSupport {
		
		FieldValueDescriptionTableSection _section = null;
		
		/**
		 * Constructor.
		 *
		 * @param viewer
		 * @param style
		 * @param manualActivation
		 */
		public FieldValueDescriptionTableToolTipSupport(ColumnViewer viewer, int style, boolean manualActivation) {
			super(viewer, style, manualActivation);
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ColumnViewerToolTipSupport#shouldCreateToolTip(org.eclipse.swt.widgets.Event)
		 */
		protected boolean shouldCreateToolTip(Event event) {
			// Stored in the outer section before calling super, because the superclass asks the
			// label provider for the tooltip text during this call and getToolTipText needs the
			// event's x and y to find the hovered column.
			_event = event;	
			return super.shouldCreateToolTip(event);
		}
		
	}

	/**
	 * Constructor.
	 *
	 */
	public FieldValueDescriptionTableSection(PTEditorData editorData) {
		super(editorData);
		// Supplies the cell texts, the cell and header images and the image used for marker
		// tooltips.
		_labelProvider = new FieldValueLabelProvider(editorData);
		setHeaderText(KernelEditorLabel._AGGREGATE_VALUE_DESC_SECTION_HEADER);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Composite createClient(final Composite parent) {

		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		// Passes one as the grid column count and asks for move buttons; the data columns are
		// added later by refresh, not here.
		_pdpSimpleTableViewer = createTableViewerComposite(_mainComposite, 1, true);
		
		_tableViewer = _pdpSimpleTableViewer.getTableViewer();
        // Fills both directions and grabs spare space; the height hint of 100 sets the preferred
        // height when there is no spare space.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.heightHint = 100;
		_tableViewer.getTable().setLayoutData(gridData);
		_tableViewer.getTable().setHeaderVisible(true);
		
		
		// The label provider
		CellLabelProvider labelProvider = new CellLabelProvider() {
			
			/** 
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipText(java.lang.Object)
			 */
			public String getToolTipText(Object element) {
				if (!_editorData.isEditable()) {
					return null; // tooltips are displayed for editable mode only
				}

				// Check markers
				List<Marker> markers = new ArrayList<Marker>();
				// checkMarkers returns -1 when it finds no marker. For a value it also fills the
				// list, so two messages "A" and "B" build "A\nB\n", and the trailing newline is
				// then cut to give "A\nB".
				int severity = -1;
				if (element instanceof AbstractValue) {
					severity = PTMarkerManager.checkMarkers((AbstractValue) element, true, false, _editorData.getResolvingPaths(), markers);
				} else if (element instanceof Field) {
					// A Field passes no list, so a field that has markers yields an empty tip
					// string rather than null.
					severity = PTMarkerManager.checkMarkers((Field) element, true, false, _editorData.getResolvingPaths(), null);
				}
				if (severity != -1) {
					String tip = EMPTY_STRING;
					for (Marker marker : markers) {
						tip += marker.getMessage() + "\n"; //$NON-NLS-1$
					}
					if (tip.endsWith("\n")) { //$NON-NLS-1$
						tip = tip.substring(0, tip.length() - 1);
					}
					return tip;
				}
				
				// Field values has been shortened : display the full value in the tooltip
                if (element instanceof AggregateValue) {
                    String returnedString = null;
                    if (_event != null) {
                        Point pt = new Point(_event.x, _event.y);
                        final Table table = _tableViewer.getTable();
                        TableItem ti = table.getItem(pt);
                        if (ti != null) {
                            for (int cc=0; cc < table.getColumnCount(); cc++) {
                                Rectangle rect = ti.getBounds(cc);
                                if (rect.contains(pt)) {
                                    // The column property at the hit index is the field name that
                                    // refresh registered for the column, so the property order
                                    // must match the column order.
                                    String columnName = (String) _tableViewer.getColumnProperties()[cc];
                                    Field field = ((AggregateValue) element).getField(columnName);
                                    if (field != null) {
                                        AbstractValue abstractValue = field.getValue();
                                        if (abstractValue instanceof StringValue) {
                                            returnedString = ((StringValue) abstractValue).getValue();
                                        }
                                    }
                                    // Stops at the first column whose bounds contain the point,
                                    // even when that column gives no string.
                                    break;
                                }
                            }
                        }
                    }
                    return returnedString;
                }		
                
				return null;
			}

			/** 
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipImage(java.lang.Object)
			 */
			public Image getToolTipImage(Object element) {
				if (_editorData.isEditable()) {
					// Check markers
					int severity = -1;
					List<Marker> markers = new ArrayList<Marker>();
					if (element instanceof AbstractValue) {
						severity = PTMarkerManager.checkMarkers((AbstractValue) element, true, false, _editorData.getResolvingPaths(), markers);
					} else if (element instanceof Field) {
						severity = PTMarkerManager.checkMarkers((Field) element, true, false, _editorData.getResolvingPaths(), null);
					}
					if (severity != -1) {
						// Reuses the image the label provider gives for column 0 of this element.
						return _labelProvider.getColumnImage(element, 0);
					}
				}
				return null;
			}

			/**
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipShift(java.lang.Object)
			 */
			public Point getToolTipShift(Object object) {
				// Offsets the tooltip five pixels right and down from the cursor.
				return new Point(5, 5);
			}

			/**
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipDisplayDelayTime(java.lang.Object)
			 */
			public int getToolTipDisplayDelayTime(Object object) {
				return 500; // 500 milliseconds
			}
			
			/**
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#getToolTipTimeDisplayed(java.lang.Object)
			 */
			public int getToolTipTimeDisplayed(Object object) {
				return -1;
			}
			
			/** 
			 * {@inheritDoc}
			 * @see org.eclipse.jface.viewers.CellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
			 */
			public void update(ViewerCell cell) {
				String text = null;
				int column = cell.getColumnIndex();
				// Column data holds the field name set in refresh; column 0 has none, but its
				// branch does not use the name.
				String fieldName = (String) _tableViewer.getTable().getColumn(column).getData();
				// The cast relies on refresh only setting an input whose values are all
				// AggregateValue.
				AggregateValue aggregateValue = (AggregateValue) cell.getElement();
				if (column == 0) {
					cell.setText(EMPTY_STRING);
					cell.setImage(_labelProvider.getColumnImage(aggregateValue, 0));
				} else {
					Field field = aggregateValue.getField(fieldName);
					if (field != null) {
						text = _labelProvider.getText(field.getValue());
						if (text != null) {
							// Keeps each row on one line: "a\r\nb" shows as "a..b", and tabs
							// become spaces.
							cell.setText(text.replace('\r', '.').replace('\n', '.').replace('\t', ' '));
						}
						cell.setImage(_labelProvider.getColumnImage(field.getValue(), column));
					} else {
						// The aggregate has no field for this column, so the placeholder label
						// from Util is shown.
						cell.setText(Util.getVoidLabel());
					}
				}
			}
		};
		
		_tableViewer.setContentProvider(new ArrayContentProvider() {
			public Object[] getElements(Object inputElement) {
              // Rows come from getSortedValues, while add and move work with positions in
              // getValues; the two orders can differ when a sort is declared.
              if (inputElement instanceof MultipleValue) {
                  return ((MultipleValue) inputElement).getSortedValues().toArray();
              }
              return super.getElements(inputElement);
			}
		});
		
		_tableViewer.setLabelProvider(labelProvider);
		
		/** Attach a tool tip support to update tool tip with full field values */
		new FieldValueDescriptionTableToolTipSupport(_tableViewer, ToolTip.RECREATE,  false);
		
		_tableViewer.getTable().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only Ctrl alone goes to handleCtrlKeyPressed; any other modifier state,
                // including none, reaches the Delete check, which removes the selected rows only
                // in editable mode.
                if (e.stateMask == SWT.CONTROL) {
                    handleCtrlKeyPressed(e);
                } else { // not a CTRL Key pressed
                	if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
                		remove(_tableViewer);
                	}
                }
            }
        });
		
		_tableViewer.getTable().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent arg0) {
			}

			public void mouseDown(MouseEvent arg0) {
			}

			public void mouseDoubleClick(MouseEvent event) {
				// Open the referenced entity
				if (!Util.isCurrentCobolFacet()) {
					handleTableDoubleClick(event);
				}
			}
		});
		
		_tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		
		createTableContextMenu(_tableViewer.getTable());
			
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}
	
    private PDPSimpleTableViewer createTableViewerComposite(Composite container, int nbColumns, boolean addMove) {
        PDPSimpleTableViewer pdpSimpleTableViewer = new PDPSimpleTableViewer(fWf, this, container, nbColumns, addMove, _editorData.isEditable());
        final TableViewer tableViewer = pdpSimpleTableViewer.getTableViewer();
        createTableContextMenu(tableViewer.getTable());
        return pdpSimpleTableViewer;
    }

	/** 
     * Return TRUE if data definition of multivalue is declared with compute sort
	 * @param multipleValue
	 * @return boolean
	 */
	private boolean isFixedSort(MultipleValue multipleValue) { 
		// The DataCall is looked up from the meta entity for this multiple value. The result is
		// true only when that call, its sort and its comparator all exist and the comparator lists
		// at least one call; a missing link at any level gives false.
		DataCall dataCall = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataCall(getMetaEntity(), multipleValue);
        if (dataCall != null && dataCall.getSort() != null) {
            if (dataCall.getSort().getComparator() != null) {
                if (!dataCall.getSort().getComparator().getCalls().isEmpty()) {
                    return true;    
                }
            }
        }
        return false;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	public void setGridData(Control control) {
		// Prefers 200 by 400 pixels, fills horizontally and spans the section's horizontal span.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
          gd.widthHint = 200;
          gd.heightHint = 400;
      gd.horizontalSpan = getHSpan();
			control.setLayoutData(gd);
	}

	/**
	 * {@inheritDoc}
	 */
	public TableViewer getTableViewer() {
		return _tableViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	public ISelection getSelection() {
		return _tableViewer.getSelection();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSelection(ISelection selection, boolean isReveal) {
		_tableViewer.setSelection(selection);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Entity getPasteDestination() {
        // Pasting targets the current multiple value only in editable mode; otherwise null
        // disables pasting here.
        if (_editorData.isEditable()) {
            return _eLocalObject;
        }
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected EStructuralFeature getPasteFeature(){
		return getFeature();
	}
	
	private EStructuralFeature getFeature(){
		EStructuralFeature feature = null;
		// Gives the values feature only when the local clipboard holds an array whose first object
		// is directly contained by the current multiple value. Rows copied from this same value
		// give the feature, while rows copied from another multiple value give null. The first
		// object is cast to EObject.
		if (_eLocalObject instanceof MultipleValue) {
			Clipboard clipboard = getPage().getEditor().getClipboard();
			LocalTransfer xferCopyFilter = LocalTransfer.getInstance();
			Object data = clipboard.getContents(xferCopyFilter);
			if (data instanceof Object[]) {
				Object[] lObjects = (Object[])data;
				if (lObjects.length > 0 && ((EObject)lObjects[0]).eContainer() == _eLocalObject){
					feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
				}
			}
		}
		return feature;
	}
	
	protected void handleTableSelectionChanged(SelectionChangedEvent event) { 
		// Acts only when the event does not come from this table and no tree refresh started by
		// this section is running, so refreshTreeViewer cannot trigger a change of the edited
		// value.
		if (!_isRefreshingTreeViewer && event.getSource() != _tableViewer) {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			Object element = selection.getFirstElement();
			if (element != null) {
				// An empty selection keeps the previous value but still refreshes.
				_eLocalObject = (Entity) element;
			}
			refresh();
		}
	}
	
	private void handleTableDoubleClick(MouseEvent event) {
		IStructuredSelection selection = (IStructuredSelection) _tableViewer.getSelection();
		Object selectedItem = selection.getFirstElement();
		if (selectedItem instanceof ReferenceValue) {
			RadicalEntity radicalEntity = ((ReferenceValue) selectedItem).getEntity();
			if (radicalEntity != null) {
				openEditor(radicalEntity);
			}
		}
	}
	
	public void synchronize() {
		super.synchronize();
		// Resets the edited value to the editor's root object whenever the editor synchronizes.
		_eLocalObject = _eRadicalObject;
		refresh();
	}
	
	private boolean isOnlyAggregateValues() {
	  MultipleValue multipleValue = (MultipleValue) _eLocalObject;
	  // An empty list counts as all aggregates, so an empty multiple value still gets a table and
	  // an add button.
	  if (!multipleValue.getValues().isEmpty()) {
	    for (Object abstractValue : multipleValue.getValues()) {
	      if (!(abstractValue instanceof AggregateValue)) {
	        return false;
	      }
	    }
	  }
	  return true;
	}
	
	public void refresh() {
		// The table is built only for a multiple value held by a Field, with an owner, whose
		// entries are all aggregates; the && order makes sure isOnlyAggregateValues only sees a
		// MultipleValue. Anything else cancels editing, collapses and disables the section.
		if (_eLocalObject instanceof MultipleValue && _eLocalObject.eContainer() instanceof Field && _eLocalObject.getOwner() != null &&
		    isOnlyAggregateValues()) {
			DataDescription dataDescription = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataDescription(getMetaEntity(), (MultipleValue) _eLocalObject);
			_isFixedSort = isFixedSort((MultipleValue) _eLocalObject);
			// Manual moves are offered only when no computed sort would override the order.
			_pdpSimpleTableViewer.showMoveButtons(!_isFixedSort);
			if (dataDescription instanceof DataAggregateDescription) {
			  setCollapsed(true);
        setCollapsed(false);
				enable(true);
				// Remove the previously created columns on the table viewer
				for (TableColumn column : _tableViewer.getTable().getColumns()) {
					column.dispose();
				}
				// Dispose the previously created cell editors
				if (_tableViewer.isCellEditorActive()) {
					_tableViewer.cancelEditing();
				}
				CellEditor[] oldEditors = _tableViewer.getCellEditors();
				if (oldEditors != null) {
					for (CellEditor oldEditor : oldEditors) {
						if (oldEditor != null) {
							oldEditor.dispose();
						}
					}
				}
				DataAggregateDescription metaDataAggregate = (DataAggregateDescription) dataDescription;
				// Index 0 of the property and editor lists is reserved for the 30-pixel,
				// non-resizable image column, which has an empty property and no editor, so data
				// columns start at index 1.
				List<CellEditor> lEditors = new ArrayList<CellEditor>(metaDataAggregate.getComponents().size() + 1);
				List<String> lColumnProperties = new ArrayList<String>(metaDataAggregate.getComponents().size() + 1);
				lColumnProperties.add(EMPTY_STRING);
				lEditors.add(null);
				TableColumn column = new TableColumn(_tableViewer.getTable(), SWT.NONE);
				column.setResizable(false);
				column.setWidth(30);
				// Dynamically add a column (TableColumn) to the table viewer for each field of the AggregateValue
				for (Object object : metaDataAggregate.getComponents()) {
					DataCall aDataCall  = (DataCall) object;
					// cardinality 
					if (aDataCall.getMaximumCardinality() != -1 && aDataCall.getMaximumCardinality() <= 1) {
						if (aDataCall.getDataDefinition() instanceof MetaDataAggregate) {} // nested
						else if (aDataCall.getDataDescription() instanceof DataAggregateDescription) {} // Nested
						else {
							String fieldName = null;
							String displayName = null;
							String toolTip = null;
							boolean isReference = false;
							DataDescription imageDataDescription = null;
							if (aDataCall.getDataDefinition() != null) {
								fieldName = aDataCall.getDataDefinition().getName();
								// An empty or missing definition name falls back to the proxy
								// name, so the column still has a key for field lookup.
								if (fieldName == null || fieldName.length() == 0) {
									fieldName = aDataCall.getDataDefinition().getProxyName();
								}
								displayName = fieldName;
								toolTip = aDataCall.getDataDefinition().getLabel();
								imageDataDescription = aDataCall.getDataDefinition().getDataDescription();
								// In the Pacbase facet, the header shows Util's label name for the
								// data element instead of the raw field name.
								if (aDataCall.getDataDefinition() instanceof DataElement && Util.isCurrentPacbaseFacet()) {
									displayName = Util.getPacLabelName((DataElement) aDataCall.getDataDefinition(), displayName, true);
								}
							} else if (aDataCall.getDataDescription() != null) {
								// A component described inline is a reference when its element
								// type is a ReferenceType; in the Pacbase facet this also changes
								// its header label.
								if (aDataCall.getDataDescription() instanceof DataElementDescription && ((DataElementDescription) aDataCall.getDataDescription()).getType() instanceof ReferenceType) {
									isReference = true;
								}
								fieldName = aDataCall.getDataDescription().getName();
								displayName = fieldName;
								toolTip = aDataCall.getDataDescription().getLabel();
								imageDataDescription = aDataCall.getDataDescription();
								if (isReference && Util.isCurrentPacbaseFacet()) {
									displayName = Util.getPacLabelName((ReferenceType) ((DataElementDescription) aDataCall.getDataDescription()).getType(), displayName, true);
								}
							}
							column = new TableColumn(_tableViewer.getTable(), SWT.NONE);
							column.setText(displayName);
							// The field name is stored both as column data and as the column
							// property just below; update and getToolTipText depend on these
							// staying paired with the column index.
							column.setData(fieldName);
							column.setResizable(true);
							if (isReference) {
								column.setWidth(120);
							} else {
								column.setWidth(120);
							}
							column.setToolTipText(toolTip);
							lColumnProperties.add(fieldName);

							// Adds one editor per data column, keeping the editor list aligned
							// with the property list.
							lEditors.add(getCellEditor(fieldName));
							
							if (imageDataDescription instanceof DataElementDescription) {
							    // The header image is the column-0 image of the value that Util
							    // builds from the element description, when there is one.
							    AbstractValue value = com.ibm.pdp.mdl.kernel.editor.util.Util.getValue((DataElementDescription) imageDataDescription);
								if (value != null) {
									Image image = _labelProvider.getColumnImage(value, 0);
									if (image != null) {
										column.setImage(image);
									}
								}
							}
						}
					}
				}
				// The input is set before the editors and the modifier are attached, and the
				// handler is rebuilt last with the same property array. Its third argument is
				// false in the Cobol facet.
				_tableViewer.setInput(_eLocalObject);
                _tableViewer.setCellEditors(lEditors.toArray(new CellEditor[lEditors.size()]));
                _tableViewer.setCellModifier(new ValueCellModifier(_tableViewer, this));
                _cellEditorHandler = new PDPCellEditorHandler(this, lColumnProperties.toArray(new String[lColumnProperties.size()]), !Util.isCurrentCobolFacet(), false, false, false);
				_tableViewer.refresh();
				// The add button state depends on the newly set value's size and cardinality.
				refreshAddButton();
			} else {
			  // A description that is not an aggregate collapses and disables the section without
			  // touching the existing columns.
			  setCollapsed(true);
			  enable(false);
			}
			
		} else {
			// _tableViewer can still be null if refresh runs before createClient.
			if (_tableViewer != null && _tableViewer.isCellEditorActive()) {
				_tableViewer.cancelEditing();
			}
			setCollapsed(true);
			enable(false);
		}
	}

	
	private PDPSwitchCellEditor getCellEditor(String property) {
		
	    // Redefine to get Factory to build the PDPAbstractControl
	    final AbstractFieldValueDescriptionSection section = this;
	    
		// Each data column gets a switch editor whose control is chosen for each cell when editing
		// starts.
		PDPSwitchCellEditor pdpSwitchCellEditor = new PDPSwitchCellEditor(_tableViewer.getTable(), property) {

			@Override
			protected PDPAbstractControl getPDPControl(Composite _parent, Object element, String property) {
				
				Entity entity = (Entity) element;
	            DataDescription dataDescription = null;
				// For an aggregate row, the edited entity is the field's current value. If the
				// field does not exist yet, a default value is built from the element description
				// for this property, so an editor can still be chosen.
				if (element instanceof AggregateValue && section instanceof FieldValueDescriptionTableSection) {
					Field field = ((AggregateValue) element).getField(property);
					if (field != null) {
						entity = field.getValue(); 
					    dataDescription = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataDescription(section.getMetaEntity(), (AbstractValue) entity);
					} else { 
						MetaEntity metaEntity = section.getMetaEntity();
						DataElementDescription dataElementDescription = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataElementDescription(metaEntity, (AggregateValue) element, property);
						entity = com.ibm.pdp.mdl.kernel.editor.util.Util.getValue(dataElementDescription);
						dataDescription = dataElementDescription;
					}
				} else if (entity != null) {
		            dataDescription = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataDescription(section.getMetaEntity(), (AbstractValue) entity);
				}
				
				// Forwards control changes to the current cell editor handler; only the string
				// picker and the default text control get this listener.
				PDPAdapter pdpListener = new PDPAdapter(true) {
                    public void notifyChanged(PDPNotification n) {
                        _cellEditorHandler.changeEvent(n);
                    }
				};
				
				if (entity != null) {
					// Allowed values come from the element description and, when it sits in a
					// DataDefinition, from Util's Pacbase lookup along the editor paths. A
					// non-empty list always gives an editable combo, whatever the type; for
					// example "A" and "B" give a two-item combo.
					List<String> allowedValueList = new ArrayList<String>();
					List<Interval> allowedIntervalList = new ArrayList<Interval>();
					if (dataDescription instanceof DataElementDescription) {
						DataElementDescription lDataElementDescription = (DataElementDescription) dataDescription;
						for (Object object: lDataElementDescription.getAllowedValues()) {
							Value value = (Value) object;
							allowedValueList.add(value.getValue());
						}
						allowedIntervalList.addAll(lDataElementDescription.getAllowedIntervals());
						if (lDataElementDescription.eContainer() instanceof DataDefinition) {
							com.ibm.pdp.mdl.kernel.editor.util.Util.getPacDataElementAllowedValuesAndIntervals((DataDefinition) lDataElementDescription.eContainer(), allowedValueList, allowedIntervalList, _editorData.getPaths());
						}
						
						if (!allowedValueList.isEmpty()) {
							// If allow-values, set up an editable combo 
							PDPEditableCombo editorCombo = new PDPEditableCombo(_parent, getStyle());
							editorCombo.setEditable(true, true);
							editorCombo.setItems(allowedValueList.toArray(new String[allowedValueList.size()]));
							return editorCombo;
						} else {
							// With no allowed values, the type resolved along the editor paths
							// picks the control: reference gives a selection picker, string gives
							// a string picker and byte string gives a byte picker. Any other type,
							// or no type, falls through to the default text control.
							SimpleType simpleType = com.ibm.pdp.mdl.kernel.editor.util.Util.getType(lDataElementDescription, _editorData.getPaths());
							if (simpleType instanceof ReferenceType) {
								SelectionPicker pdpSelectionPicker = new SelectionPicker(_parent, getStyle(), section, _cellEditorHandler);
								pdpSelectionPicker.setEditable(true, false);
								return pdpSelectionPicker;
							} else if (simpleType instanceof StringType) {
								int maxStringLength = ((StringType) simpleType).getMaxLength();
								StringPicker pdpControl = new StringPicker(_parent, getStyle(), maxStringLength);
                                // A maximum length of zero or less leaves the text field without a
                                // limit; a length of 8 caps typing at 8 characters.
                                if (maxStringLength > 0) {
                                    PDPText pdpText = (PDPText) pdpControl.getPDPControl();
                                    Text text = (Text) pdpText.getSwtControl();
                                    text.setTextLimit(maxStringLength);
                                }
								pdpControl.getAdapters().add(pdpListener);
								pdpControl.setEditable(true, true);
								return pdpControl;
							} else if (simpleType instanceof ByteStringType) {
								ByteStringPicker pdpByteStringPicker = new ByteStringPicker(_parent, getStyle(), section);
								pdpByteStringPicker.setEditable(true, false);
								return pdpByteStringPicker;
							}
						}
						
					}
				}
				
                // Default editor
				PDPText pdpText = new PDPText(_parent, getStyle());
                pdpText.getAdapters().add(pdpListener);
                return pdpText;
			}
		};
		
		return pdpSwitchCellEditor;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
		// Do nothing
	}

    /* (non-Javadoc)
     * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
     */
    public void linkExited(Control linkLabel) {
        // Do nothing
    }
    
	public void reselect() {
	    // Do nothing
	}

    /* (non-Javadoc)
     * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
     */
    public void linkActivated(Control linkLabel) {
        // Selects in the table whatever object the activated link carries as its data.
        IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
        _tableViewer.setSelection(selection);
    }
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh(boolean isForceInput) {
	    // Cancels any open editor before reloading rows, because the rows may have changed under
	    // it.
	    if (_tableViewer.isCellEditorActive()) {
	        _tableViewer.cancelEditing();
	    }
	    _tableViewer.refresh();
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	public void add(TableViewer viewer) {
        // Cancels an open editor first so its value is not written to a row whose position is
        // about to change.
        if (viewer.isCellEditorActive()) {
            viewer.cancelEditing();
        }
		// add a new aggregate value
		AbstractValue abstractValue = null;
		abstractValue = KernelFactory.eINSTANCE.createAggregateValue();
		EStructuralFeature feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
		if (feature != null && abstractValue != null) {
			IStructuredSelection selection = (IStructuredSelection) _tableViewer.getSelection();
			if (selection != null && selection.getFirstElement() != null) {
				// The new aggregate goes right after the first selected row's position in
				// getValues: a selection at index 2 inserts at 3. A selection not found in that
				// list, or no selection, appends at the end.
				int index = ((MultipleValue)_eLocalObject).getValues().indexOf(selection.getFirstElement());
				if (index >= 0) {
					addCommand(_eLocalObject, feature, abstractValue, index + 1);
				} else {
					addCommand(_eLocalObject, feature, abstractValue);
				}
			} else { // new value is added at the last place
				addCommand(_eLocalObject, feature, abstractValue);
			}
			// The fields are filled in after the add command, with all components rather than only
			// the required ones.
			addFields((AggregateValue) abstractValue, false);
		}
		_tableViewer.refresh();
		refreshTreeViewer();
	}

	/**
	 * Add the fields to the specified aggregate value  
	 * 
	 * @param aggregateValue
	 * @param onlyRequired
	 */
	private void addFields(AggregateValue aggregateValue, boolean onlyRequired) {
		MetaEntity metaEntity = getMetaEntity();
		DataDescription dataDescription = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataDescription(metaEntity, aggregateValue);
	    // Assumes the new aggregate's description is a DataAggregateDescription; Util builds the
	    // Field list from it, and the list is appended only when it is not empty.
	    DataAggregateDescription dataAggregateDescription = (DataAggregateDescription) dataDescription;
	    List<Field> fields = com.ibm.pdp.mdl.kernel.editor.util.Util.populateDataAggregateDescription(dataAggregateDescription, aggregateValue, onlyRequired, false);
	    EStructuralFeature feature = KernelPackage.eINSTANCE.getAggregateValue_Fields();
	    if (feature != null && !fields.isEmpty()) {
	    	aggregateValue.getFields().addAll(fields); // not done by a command
	    }
	}
	
	public void remove(TableViewer viewer) {
		IStructuredSelection selection = (IStructuredSelection) _tableViewer.getSelection();
		// All selected rows are removed in one command; with nothing selected only the refreshes
		// run.
		if (selection.size() > 0) {
			EStructuralFeature feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
			removeCommand(_eLocalObject, feature, selection);
		}
		_tableViewer.refresh();
		refreshTreeViewer();
	}
	
	private boolean _isRefreshingTreeViewer = false;
	/**
	 * Refresh the tree viewer
	 * 
	 */
	public void refreshTreeViewer() {
		// The flag stays set while the tree section refreshes, so selection events it fires are
		// ignored by handleTableSelectionChanged.
		_isRefreshingTreeViewer = true;
		FieldValueDescriptionPage page = (FieldValueDescriptionPage) getPage();
		page._treeSection.refresh();
		_isRefreshingTreeViewer = false;
		refreshAddButton();
	}
	
    public void refreshAddButton() {
        MultipleValue multipleValue = (MultipleValue) _eLocalObject;
        DataCall dataCall = com.ibm.pdp.mdl.kernel.editor.util.Util.getDataCall(getMetaEntity(), multipleValue);
        // Adding is blocked once the value count reaches a bounded maximum cardinality. With a
        // maximum of 3 and 3 values, the add button is disabled; -1 or a missing data call always
        // allows adding.
        if (dataCall != null && dataCall.getMaximumCardinality() != -1) {
            if (dataCall.getMaximumCardinality() <= multipleValue.getValues().size()) {
                _pdpSimpleTableViewer.canAdd(false);
                return;
            }
        }
        _pdpSimpleTableViewer.canAdd(true);
    }
    
	/**
	 * Refresh the tree viewer
	 * 
	 */
	public void refreshTreeViewer(Object oldValue) {
		FieldValueDescriptionPage page = (FieldValueDescriptionPage) getPage();
		// Under a fixed sort the input is set again so the content provider re-reads
		// getSortedValues; otherwise only the tree node is refreshed.
		if (_isFixedSort) { // fixed sort : reset the table input
			page._treeSection.getTreeViewer().refresh(_eLocalObject);
			_tableViewer.setInput(_eLocalObject);
		} else {
			page._treeSection.getTreeViewer().refresh(_eLocalObject);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void move(TableViewer viewer, int iMove) {
		
	    IStructuredSelection selection = (IStructuredSelection) _tableViewer.getSelection();
		MultipleValue multipleValue = (MultipleValue) _eLocalObject;
        // The target position is the first selected row's index in getValues plus iMove. Moving
        // row 0 by -1 gives -1, and moving the last row by +1 gives the size, so both are ignored.
        int index = multipleValue.getValues().indexOf(selection.getFirstElement());
        
        index += iMove;
        if (index >= 0 && index < multipleValue.getValues().size()) {
			EStructuralFeature feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
			moveCommand(multipleValue, feature, selection, index);
			// The full refresh rebuilds the columns; the tree is then refreshed and the moved rows
			// are selected again and revealed.
			refresh();
			refreshTreeViewer();
			_tableViewer.setSelection(selection, true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnViewer getColumnViewer() {
		return _tableViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	public CellEditor[] getCellEditors(String[] lColumnsProperties) {
		// Returns null here, because refresh builds and sets the table's editors.
		return null;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addSpecificItems(IMenuManager manager) {
        // Adds Add and Remove entries to the context menu; Remove is disabled when no row is
        // selected.
        if (getTableViewer() != null) {
            manager.add(new Separator());
            IAction action = new Action(KernelEditorLabel._ADD_VALUE) {
                public void run() {
                    super.run();
                    add(_tableViewer);
                }
            };
            manager.add(action);
            action = new Action(PTEditorLabel._REMOVE_BUTTON) {
                public void run() {
                    super.run();
                    remove(_tableViewer);
                }
            };
            if (_tableViewer.getTable().getSelectionCount() < 1) {
                action.setEnabled(false);
            }
            manager.add(action);
        }
    }
	
}
