package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTEditorManager;
import com.ibm.pdp.explorer.editor.service.IPTEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.PTTreeViewerAction;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DescriptionType;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MetaEntityType;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.ReferenceValue;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.StringValue;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.dialog.SelectDataCallDialog;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.kernel.editor.provider.FieldValueContentProvider;
import com.ibm.pdp.mdl.kernel.editor.provider.FieldValueLabelProvider;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.ByteStringPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.SelectionPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.StringPicker;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.ValueCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPEditableCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Kernel editor page section for field/value entity description 
 * rendered by a tree layout
 */

public class FieldValueDescriptionTreeSection extends AbstractFieldValueDescriptionSection implements IHyperlinkListener {

	
	/**
	 * The viewer to display the entity description
	 */
	private ValueTreeViewer _treeViewer;
	
	/**
	 * 0: Add Field (Add one field)
	 * 1: Add Required Fields (Add all the required fields)
	 * 2: Add All Fields (Add all the fields)
	 * 3: Add Value (Add a repetitive occurrence of a value)
	 * 4: Remove Button: remove field
	 * 5: Up Button
	 * 6: Down Button
	 */
	private Button[] _pbButtons = new Button[7];
	
	/**
	 * The field display filter
	 */
	private Text _txtFilter = null;
	
	/**
	 * The local object corresponding to the selected tree item
	 */
	private Entity _eLocalObject;
	
	/**
	 * The label provider for field/value descriptions
	 */
	private FieldValueLabelProvider _labelProvider;
	
	/**
	 * The content provider for the viewer
	 */
	private FieldValueContentProvider _contentProvider;
	
	/**
	 * The cell editor handler for the viewer
	 */
	private PDPCellEditorHandler _cellEditorHandler;
	
	/**
	 * The button for Showing field (technical) name
	 */
	private Button _btShowFieldName = null;
	
	/**
	 * Defines the position of the buttons. Get the values from KernelEditorPlugin
	 * in buttonPosition(). Default value is 0.
	 * default: Filter - Viewer - Buttons 0
	 * Filter - Buttons - Viewer 1
	 * Buttons - Filter - Viewer 2
	 */
	public int _buttonPref = 0;

	
	/** 
	 * Set up constants
	 */
	private static String EMPTY_STRING = "";
	/**
	 * These are indices into _pbButtons. createButtonsComposite creates the buttons in this order,
	 * and getButtonIndex maps a clicked widget back to one of them.
	 */
	private static final int _ADD_FIELD = 0;
	private static final int _ADD_REQUIRED_FIELDS = 1;
	private static final int _ADD_ALL_FIELDS = 2;
	private static final int _ADD_VALUE = 3;
	private static final int _REMOVE = 4;
	private static final int _UP = 5;
	private static final int _DOWN = 6;	
	
	/**
	 * Display path filter: meant to display only paths that begin with a
	 * specified set of space separated field names, for example: c l a c
	 * will display all the paths like c.l.a.c.l.w and
	 * will exclude the path c.l.d
	 */
	public class FieldPathFilter extends ViewerFilter {
		/**
		 * {@inheritDoc}
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			//check paths (should get from descriptions...)
			String filterPath = _txtFilter.getText().toLowerCase().trim();
			// A blank filter keeps every element.
			if (filterPath != null && !EMPTY_STRING.equals(filterPath.trim())) {
				StringTokenizer stk = new StringTokenizer(filterPath, " ");
				String[] paths = new String[stk.countTokens()];
				int idx = 0;
				while (stk.hasMoreTokens()) {
					paths[idx++] = stk.nextToken();
				}
				// get the path: character.paragraph.line'...
				List<String> currentPaths = new ArrayList<String>();
				EObject current = (EObject)element;
				// Walks up the containers until the first RadicalEntity, inserting each Field name
				// at the front so index 0 is the outermost field. Values and other non-Field
				// containers add nothing. Names are lower-cased like the filter text, so matching
				// ignores case.
				while (!(current instanceof RadicalEntity)) {
					if (current instanceof Field) {
						currentPaths.add(0,((Field)current).getName().toLowerCase());
					}
					current = current.eContainer();
				}
				for (int i = 0; i < paths.length; i++) {
					// Each filter token must be a prefix of the field name at the same depth. A
					// path with fewer fields than tokens is only tested on the fields it has.
					// Example: tokens "c l" keep c.line and a bare c, but reject c.d.
					if ((i < currentPaths.size()) && (!currentPaths.get(i).startsWith(paths[i]))) {
						return false;
					}
				}			
			}
			return true;
		}
	}
	
	/**
	 * The specific tree viewer for this editor: cell editors, ....
	 */
	private class ValueTreeViewer extends TreeViewer implements IPDPCellEditorWrapper {
		FieldValueDescriptionTreeSection _section = null;
		
		/**
		 * Contructor
		 * 
		 * @param parent the containing tree
		 * @param style the styles for this viewer
		 * @param section the corresponding section
		 */
		public ValueTreeViewer(Composite parent, int style, FieldValueDescriptionTreeSection section) {
			super(parent, style);
			_section = section;
		}

		/**
		 * {@inheritDoc}
		 */
		public ColumnViewer getColumnViewer() {
			return this;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public CellEditor[] getCellEditors(String[] columnProperties) {
			//setup the cell modifier
			if (getCellModifier() == null) {
				setCellModifier(new ValueCellModifier(this, _section));
			}
			
			//setup the cell editors
			CellEditor[] cellEditors = new CellEditor[2];
			PDPSwitchCellEditor cellEditor = new PDPSwitchCellEditor(getTree(), "value") {
						
					/**
					 * {@inheritDoc}
					 */
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// The control is chosen in this order. A non-empty allowed-value list
						// gives an editable combo. Otherwise the resolved type gives a selection
						// picker for references, a length-limited text for strings and a
						// byte-string picker for byte strings. Anything else, including a null
						// element or a non-element description, falls back to plain text.
						if (element != null) {
							DataDescription dataDescription = Util.getDataDescription(getMetaEntity(), (AbstractValue)element);
							List<String> allowedValues = new ArrayList<String>();
							List<Interval> intervals = new ArrayList<Interval>();
							//if allowed values retrieve
							if (dataDescription instanceof DataElementDescription) {
								DataElementDescription dED = (DataElementDescription)dataDescription;
								for (Object o: dED.getAllowedValues()){
									Value value = (Value)o;
									allowedValues.add(value.getValue());
								}
								intervals.addAll(dED.getAllowedIntervals());
								// Allowed values and intervals from the owning data definition are
								// merged with those declared on the description itself.
								if (dED.eContainer() instanceof DataDefinition) {
									Util.getPacDataElementAllowedValuesAndIntervals((DataDefinition)dED.eContainer(), allowedValues, intervals, _editorData.getPaths());
								}
								if (!allowedValues.isEmpty()) {
									PDPEditableCombo pdpCombo = new PDPEditableCombo(parent, getStyle());
									pdpCombo.setEditable(true, true);
									pdpCombo.setItems(allowedValues.toArray(new String[allowedValues.size()]));
									return pdpCombo;
								} else {
									//Get the data element type
									SimpleType type = Util.getType(dED, _editorData.getPaths());
									if (type instanceof ReferenceType) {
										SelectionPicker control = new SelectionPicker(parent, getStyle(), _section, _cellEditorHandler);
										control.setEditable(true,false); //do not allow in-place edition
										return control;
									} else {
										if (type instanceof StringType) {
											int maxLength = ((StringType)type).getMaxLength();
											StringPicker control = new StringPicker(parent, getStyle(), maxLength);
											// A maximum length of 0 or less leaves the text
											// unlimited.
											if (maxLength > 0) {
												PDPText pdpText = (PDPText)control.getPDPControl();
												Text text = (Text)pdpText.getSwtControl();
												text.setTextLimit(maxLength);
											}
											control.setEditable(true,true);
											return control; 
										} else if (type instanceof ByteStringType) {
											ByteStringPicker control = new ByteStringPicker(parent, getStyle(), _section);
											control.setEditable(true,false); //do not allow in-place edition
											return control;
										}
									}
								}
							}
						}
						return new PDPText(parent, getStyle());
					}
				
			};
			cellEditors[1] = cellEditor;
			return cellEditors;			
		}

		
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void refresh() {
			// While the handler is updating, the refresh is skipped entirely. Otherwise the open
			// cell editor's state is saved before the tree is rebuilt and restored after it, so an
			// edit in progress survives. Synchronizing on the handler keeps two refreshes from
			// interleaving their save and restore.
			if (_cellEditorHandler != null) { 
				if (!_cellEditorHandler.isUpdating()) {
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
	}
		
	/**
	 * Constructor
	 * @param editorData the editor data
	 */
	public FieldValueDescriptionTreeSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new FieldValueLabelProvider(editorData);
		// At this point _treeViewer is still null, so this call only points _eLocalObject at the
		// radical entity.
		synchronize();
		
		setHeaderText(KernelEditorLabel._FIELD_VALUE_DESC_SECTIONOV_HEADER);
		PTFacet facet = _editorData.getElement().getFacet();
		final String[] array = {editorData.getDisplayType(facet)};
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._FIELD_VALUE_DESC_SECTION_DESCRIPTION, array));
		// The button-position preference is read only for the "pacbase" facet; every other facet
		// keeps layout 0.
		if (facet.getName().equals ("pacbase"))
			buttonPosition();
	}

	@Override
	protected Composite createClient(Composite parent) {
		//create the main composite
		_mainComposite = fWf.createComposite(parent);

		// Grid Layout
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 1;
		gridLayout2.verticalSpacing = 7;
		gridLayout2.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout2);


		// Layouts 0 and 1 both go through createTableComposite, which places the buttons right or
		// left of the tree. Layout 2 stacks buttons, filter and tree in this composite. Only these
		// three values build any children.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
			createFilterComposite(_mainComposite);	
			createTableComposite(_mainComposite);						
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			createFilterComposite(_mainComposite);
			createTableComposite(_mainComposite);
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			createButtonsComposite(_mainComposite);
			createFilterComposite(_mainComposite);	
			createTable(_mainComposite);						
		}
		return _mainComposite;
	}

	/**
	 * Create the composite that displays the tree viewer
	 * @param composite the container
	 */
	private void createTable(Composite composite) {

		// In the stacked layout the tree has no border.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			_treeViewer = new ValueTreeViewer(composite, SWT.FULL_SELECTION | SWT.MULTI, this);
		}
		else {
			_treeViewer = new ValueTreeViewer(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI, this);
		}
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 100;
		_treeViewer.getTree().setLayoutData(gridData);
		_treeViewer.getTree().setHeaderVisible(true);
		
		_treeViewer.addFilter(new FieldPathFilter());
		CellLabelProvider labelProvider = new CellLabelProvider() {
			@Override
			public String getToolTipText(Object element) {
				// Tips are shown only when the editor is editable.
				if (!_editorData.isEditable()) {
					return null;
				}
				List<Marker> markers = new ArrayList<Marker>();
				int severity = -1;
				// Only values fill the marker list; a Field passes no list, so its tip text stays
				// empty while the marker image is still shown. A severity other than -1 switches
				// the tip to the marker messages.
				if (element instanceof AbstractValue) {
					severity = PTMarkerManager.checkMarkers((AbstractValue) element, true, false, _editorData.getResolvingPaths(), markers);
				}
				else if (element instanceof Field) {
					severity = PTMarkerManager.checkMarkers((Field) element, true, false, _editorData.getResolvingPaths(), null);
				}
				if (severity != -1) {
					String tip = EMPTY_STRING;
					for (Marker marker : markers) {
						tip += marker.getMessage() + "\n";
					}
					// Drops the newline added after the last message.
					if (tip.endsWith("\n")) {
						tip = tip.substring(0, tip.length() - 1);
					}
					return tip;
				}
				// Without markers, a string value shows its full text as the tip, because the cell
				// itself shows line breaks as dots.
				if (element instanceof StringValue) {
					return ((StringValue)element).getValue();
				}
				return null;
			}
			@Override
			public Image getToolTipImage(Object element) {
				if (!_editorData.isEditable()) {
					return null;
				}
				int severity = -1;
				List<Marker> markers = new ArrayList<Marker>();
				if (element instanceof AbstractValue) {
					severity = PTMarkerManager.checkMarkers((AbstractValue) element, true, false, _editorData.getResolvingPaths(), markers);
				}
				else if (element instanceof Field) {
					severity = PTMarkerManager.checkMarkers((Field) element, true, false, _editorData.getResolvingPaths(), null);
				}
				if (severity != -1) {
					return _labelProvider.getColumnImage(element, 0);
				}
				return null;
			}
			@Override
			public Point getToolTipShift(Object object) {
				// The tip is offset 5 pixels on each axis and appears after 500 ms.
				return new Point(5, 5);
			}
			@Override
			public int getToolTipDisplayDelayTime(Object object) {
				return 500;
			}
			@Override
			public int getToolTipTimeDisplayed(Object object) {
				return -1;
			}
			@Override
			public void update(ViewerCell cell) {
				String text = null;
				// For values, column 0 shows the field name, the technical one while the check box
				// is on. "".endsWith(text) is true only for an empty text, so a null or empty name
				// falls back to the label provider.
				if ((cell.getElement() instanceof AbstractValue)&&(cell.getColumnIndex()==0)) {
					text = _labelProvider.getField(cell.getElement(), getMetaEntity(), _btShowFieldName.getSelection());				
				} 
				if ((text == null) || EMPTY_STRING.endsWith(text)) {
					text = _labelProvider.getColumnText(cell.getElement(), cell.getColumnIndex());
				}
				if (text != null) {
					// Line breaks are shown as dots and tabs as spaces
					cell.setText(text.replace('\r', '.').replace('\n', '.').replace('\t', ' '));
				}
				cell.setImage(_labelProvider.getColumnImage(cell.getElement(), cell.getColumnIndex()));				
			}
		};
		TreeViewerColumn column = new TreeViewerColumn(_treeViewer, 4);
		column.getColumn().setText(KernelEditorLabel._FIELD);
		column.getColumn().setToolTipText(KernelEditorLabel._FIELD_TIP);
		column.getColumn().setWidth(300);
		
		column = new TreeViewerColumn(_treeViewer, 4);
		column.getColumn().setText(KernelEditorLabel._VALUE);
		column.getColumn().setToolTipText(KernelEditorLabel._VALUE_TIP);
		column.getColumn().setWidth(200);
			
		_cellEditorHandler = new PDPCellEditorHandler(
				_treeViewer, 
				new String[] {"field", "value"},
				true, false, false, false);

		_contentProvider = new FieldValueContentProvider(isExtensionType(), getDescriptionType());
		_treeViewer.setContentProvider(_contentProvider);
		_treeViewer.setLabelProvider(labelProvider);
		ColumnViewerToolTipSupport.enableFor(_treeViewer);
		// The root value, taken from the entity or else from the extension's description type, is
		// opened one level.
		if (_eLocalObject != null) {
			_treeViewer.setInput(_eLocalObject);
			if ((_eRadicalObject.getField() != null) && (_eRadicalObject.getField().getValue() != null)) {
				_treeViewer.expandToLevel(_eRadicalObject.getField().getValue(), 1);
			} else {
				DescriptionType description = getDescriptionType();
				if (description != null && description.getField() != null && description.getField().getValue() != null) {
					_treeViewer.expandToLevel(description.getField().getValue(), 1);
				}
			}
		}
		//register a key stroke listener on the table viewer
		_treeViewer.getTree().addKeyListener(new KeyAdapter() {
			/**
			 * {@inheritDoc}
			 */
			public void keyPressed(KeyEvent e) {
				// Only Ctrl on its own goes to the Ctrl handler; Delete without Ctrl removes the
				// selection.
				if (e.stateMask == SWT.CONTROL) {
					handleCtrlKeyPressed(e);
				} else {
					if (e.keyCode == SWT.DEL) {
						remove();
					}
				}
			}
		});
		
		// Handle selection in the table
		_treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});		

		// Handle double-clicks in the tree viewer
		_treeViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent arg0) {
			}
			public void mouseDown(MouseEvent arg0) {
			}
			public void mouseDoubleClick(MouseEvent event) {
				handleTableDoubleClick(event);
			}
		});		
		//create the tree's context menu
		createTableContextMenu(_treeViewer.getTree());
		//paint the borders of the child controls
		fWf.paintBordersFor(_mainComposite);		
	}	
	
	/**
	 * Create the buttons composite
	 * @param container the container
	 */
	private void createButtonsComposite(Composite container) {
		//create the main composite
		Composite composite = fWf.createComposite(container);
		//create the data	
		GridData gridData = null;	

		if (_buttonPref !=PdpDesignEditorPreferencePage.BUTTON_POSITION_T){	
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			//create the layout
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		}

		else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			//create the layout
			GridLayout gridLayout = new GridLayout();
			// In the horizontal layout there is one column per button plus two spare ones, so all
			// seven buttons share a single row.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}

		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_ALL_FIELDS) { 
				String label = KernelEditorLabel._ADD_ALL_FIELDS;
				button = fWf.createButton(composite, label, SWT.PUSH);
			} 

			else if (i == _ADD_REQUIRED_FIELDS) {
				String label = KernelEditorLabel._ADD_REQUIRED_FIELDS;
				button = fWf.createButton(composite, label, SWT.PUSH);
			} 

			else if (i == _ADD_FIELD) {
				String label = KernelEditorLabel._ADD_FIELD;
				button = fWf.createButton(composite, label, SWT.PUSH);
			} 

			else if (i == _ADD_VALUE) {
				String label = KernelEditorLabel._ADD_VALUE;
				button = fWf.createButton(composite, label, SWT.PUSH);
			}

			else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} 

			else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				Image image = PTExplorerPlugin.getDefault().getImage("move_up");
				button.setImage(image);
				// Up and Down show only an image, so the accessible name supplies their text.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} 

			else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				Image image = PTExplorerPlugin.getDefault().getImage("move_down");
				button.setImage(image);
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (button != null) {
				//create the data
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				//setup the selection listener
				addSelectionListener(button);
				//store the button in the array
				_pbButtons[i] = button;
			}
		}
		
	}
	
	/**
	 * Create the filter composite
	 * @param container the container
	 */
	private void createFilterComposite(Composite container) {
		//create the main composite
		Composite composite = fWf.createComposite(container);
		//create the data	
		GridData gridData = null;	
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gridData);			
		//create the layout
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 3;
		composite.setLayout(gridLayout);	
		//add the label
		fWf.createLabel(composite, EMPTY_STRING);	
		fWf.createLabel(composite, EMPTY_STRING);
		fWf.createLabel(composite, KernelEditorLabel._FIELD_PATH_FILTER);
		//create the data
		_txtFilter = createText(SWT.BORDER, composite, EMPTY_STRING);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		_txtFilter.setLayoutData(gridData);
		//setup the selection listener
		addModifyListener(_txtFilter);	
		_btShowFieldName = fWf.createButton(composite, KernelEditorLabel._SHOW_FIELD_NAME, SWT.CHECK);
		// Field names are shown by default; toggling the box re-renders column 0.
		_btShowFieldName.setSelection(true);		
		_btShowFieldName.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent arg0) {
				_treeViewer.refresh();
			}
			public void widgetDefaultSelected(SelectionEvent arg0) {
				_treeViewer.refresh();
			}
		});
		
	}
	
	/**
	 * Creates the composite that dislays the tableviewer and   the buttons, positioned according to the user preferences
	 * horizontally: Viewer - Buttons
	 * horizontally: Buttons - Viewer
	 * @param container the container
	 */
	private void createTableComposite(Composite container) {
		//create the main composite
		Composite compositet = fWf.createComposite(container);
		//create the data	
		GridData gridData = null;	
		gridData = new GridData(GridData.FILL_HORIZONTAL);

		compositet.setLayoutData(gridData);
		//create the layout
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		compositet.setLayout(gridLayout);

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
			createTable( compositet);						
			createButtonsComposite(compositet);	
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {			
			createButtonsComposite( compositet);	
			createTable(compositet);						
		}

	}


	/**
	 * {@inheritDoc}
	 */
	public void setGridData(Control control) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 1;
		control.setLayoutData(gridData);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public TreeViewer getTreeViewer() {
		return _treeViewer;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ISelection getSelection() {
		return _treeViewer.getSelection();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSelection(ISelection selection , boolean reveal) {
		_treeViewer.setSelection(selection);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Entity getPasteDestination() {
		// Paste targets the selected object only when the editor is editable.
		if (_editorData.isEditable()) {
			return _eLocalObject;
		} 
		else {
			return null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	/**
	 * Get the corresponding feature for the paste operation
	 * @return the feature, may be null
	 */
	private EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		//check a multiple value contains the filtered copied object
		if (_eLocalObject instanceof MultipleValue) {
			Clipboard clipboard = getPage().getEditor().getClipboard();
			LocalTransfer transfer = LocalTransfer.getInstance();
			Object contents = clipboard.getContents(transfer);
			if (contents instanceof Object[]) {
				Object[] objects = (Object[])contents;
				if ((objects.length > 0) && (((EObject)objects[0]).eContainer() == _eLocalObject)){
					feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
				}
			}
		}
		return feature;
	}
	
	
	/**
	 * Handle the selection changed in the table viewer
	 * @param event selection changed event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection)event.getSelection();
		Object object = sel.getFirstElement();
		// An empty selection keeps the previous local object, so the add actions still apply to
		// it.
		if (object != null) {
			_eLocalObject = (Entity)object;
		}
		refreshButtons();	
	}
	
	/**
	 * Handle double-click in the table viewer
	 * @param event double-click event
	 */
	private void handleTableDoubleClick(MouseEvent event) {
		IStructuredSelection sel = (IStructuredSelection)_treeViewer.getSelection();
		Object object = sel.getFirstElement();
		if (object instanceof ReferenceValue) {
			RadicalEntity radicalEntity = ((ReferenceValue)object).getEntity();
			if (radicalEntity != null) {
				openEditor(radicalEntity);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_FIELD){
			addField();
		} 
		else if (buttonId == _ADD_VALUE) {
			addValue();
		}
		else if (buttonId == _ADD_REQUIRED_FIELDS) {
			addFields (true);
		} 
		else if (buttonId == _ADD_ALL_FIELDS) {
			addFields (false);
		}
		else if (buttonId == _REMOVE) {
			remove();
		}	
		else  if (buttonId == _UP) {
			moveValue(-1);
		} 
		else  if (buttonId == _DOWN) {
			moveValue(1);
		}
		
	}
		
	/**
	 * {@inheritDoc}
	 */
	protected void handleModifyText(ModifyEvent e) {
		if (e.widget == _txtFilter) {
			_treeViewer.refresh();
		}
	}
	
	/**
	 * Move a value in a multiple value feature by the given offset
	 * @param iMove the amount to move, plus 1 to move down or -1 to move up
	 */
	private void moveValue(int iMove) {
		// Any open edit is cancelled first so it is not applied to the moved row.
		_treeViewer.cancelEditing();
		if (_eLocalObject.eContainer() instanceof MultipleValue) {
			MultipleValue multipleValue = (MultipleValue)_eLocalObject.eContainer();
			int index = multipleValue.getValues().indexOf(_eLocalObject);		
			index += iMove;
			// The target index must stay inside the list, so moving the first value up or the last
			// value down does nothing.
			if ((index >= 0) && (index < multipleValue.getValues().size())) {
				ISelection selection = _treeViewer.getSelection();
				moveCommand(multipleValue, KernelPackage.eINSTANCE.getMultipleValue_Values(), selection, index);
				_treeViewer.setSelection(selection, true);
				//refresh input
				refresh();
			}
		}
	}
	
	/**
	 * Remove the selected value
	 */
	private void remove() {
				
		if (!_editorData.isEditable()) {
			return;
		}
		// Get the selection
		IStructuredSelection selection = (IStructuredSelection)_treeViewer.getSelection();
		if (selection.getFirstElement() == null) {
			return;
		}
		// Get the first element of the selection
		EObject eObject =  (EObject)selection.getFirstElement();
		
		//if it is the root
		if (eObject.eContainer().eContainer() instanceof RadicalEntity ) {
			setCommand(_eRadicalObject, KernelPackage.eINSTANCE.getRadicalEntity_Field(), null);
			_eLocalObject = _eRadicalObject;
			//refresh input
			refresh();
		}
		else if (eObject.eContainer().eContainer() instanceof DescriptionType ) {
			selection = new StructuredSelection(eObject.eContainer().eContainer());
			removeCommand(_eRadicalObject, KernelPackage.eINSTANCE.getRadicalEntity_DescriptionTypes(), selection);
			_eLocalObject = _eRadicalObject;
			_treeViewer.setSelection(null);
			_contentProvider.setDescriptionType(null);						
			//refresh input
			refresh();
		}
		else {
			if (eObject.eContainer() instanceof MultipleValue) {
				// Get the container
				MultipleValue multipleValue = (MultipleValue)_eLocalObject.eContainer();
				//set the command
				removeCommand(multipleValue, KernelPackage.eINSTANCE.getMultipleValue_Values(), selection);
				_eLocalObject = (Entity)eObject.eContainer();
				//refresh input
				refresh();			
			} else {
				if ((eObject instanceof AbstractValue) && (eObject.eContainer() instanceof Field)) {
					// If the field is selected then remove also the field
					List<Field> fields = new ArrayList<Field>(); 
					// Each selected value is mapped to its containing Field, so whole fields are
					// deleted and not just their values.
					for (Object object: selection.toList()) {
						Field field = (Field)((EObject)object).eContainer();
						fields.add(field);
					}
					//update the selection to be composed of fields
					selection = new StructuredSelection(fields);
					//set the command
					removeCommand(eObject.eContainer().eContainer(), KernelPackage.eINSTANCE.getAggregateValue_Fields(), selection);
					_eLocalObject = _eRadicalObject;
					_treeViewer.setSelection(null);			
					//refresh input
					refresh();
					return;
				}	
			}			
		}
	}
	
	
	/**
	 * Add field/value root
	 */
	private void addRoot() {

		MetaEntity metaEntity = getMetaEntity();
		DataDescription dataDescription = metaEntity.getDataDescription();
		//behavior for main entities: the description is directly located under the radical entity
		if (!isExtensionType()) {
			//if it is an aggregate
			if (dataDescription instanceof DataAggregateDescription) {
				AggregateValue aggregateValue = KernelFactory.eINSTANCE.createAggregateValue();
				//create the root field
				Field rootField = KernelFactory.eINSTANCE.createField();
				rootField.setName(((DataAggregateDescription)dataDescription).getName());
				rootField.setValue(aggregateValue);
				_eRadicalObject.setField(rootField);
				EStructuralFeature feature = KernelPackage.eINSTANCE.getRadicalEntity_Field();
				if (feature != null) {
					setCommand(_eLocalObject, feature, rootField);
					//refresh input
					refresh();
					//make selection
					IStructuredSelection selection = new StructuredSelection(aggregateValue);
					_treeViewer.setSelection(selection);
				}
				return;
			} else {
				if (dataDescription instanceof DataElementDescription) {
					DataElementDescription dataElementDescription = (DataElementDescription)dataDescription;
					AbstractValue value = Util.getValue(dataElementDescription);
					Field rootField = KernelFactory.eINSTANCE.createField();
					rootField.setName(dataElementDescription.getName());	
					rootField.setValue(value);
					_eRadicalObject.setField(rootField);
					EStructuralFeature feature = KernelPackage.eINSTANCE.getRadicalEntity_Field();
					if (feature != null) {
						setCommand(_eLocalObject, feature, rootField);
						//refresh input
						refresh();
						//make selection
						IStructuredSelection selection = new StructuredSelection(rootField);
						_treeViewer.setSelection(selection);
					}
				}
			}
		}
		//for extensions: I have to add a new description type
		else{
			if (dataDescription instanceof DataAggregateDescription) {
				AggregateValue aggregateValue = KernelFactory.eINSTANCE.createAggregateValue();
				//create the root field
				Field rootField = KernelFactory.eINSTANCE.createField();
				rootField.setName(((DataAggregateDescription)dataDescription).getName());
				rootField.setValue(aggregateValue);
				//create the description type
				DescriptionType description = getDescriptionType();
				if (description == null) {
					description = KernelFactory.eINSTANCE.createDescriptionType();
					// An extension keeps its root in a DescriptionType for this meta entity type.
					// The description type is created and attached on first use, and the content
					// provider must be given it to show the tree.
					description.setMetaEntityType((MetaEntityType)metaEntity);
					_eRadicalObject.getDescriptionTypes().add(description);
					//need also to set the content provider
					_contentProvider.setDescriptionType(description);
				}
				description.setField(rootField);
				EStructuralFeature feature = KernelPackage.eINSTANCE.getDescriptionType_Field();
				if (feature != null) {
					setCommand(description, feature, rootField);
					//refresh input
					refresh();
					//make selection
					IStructuredSelection selection = new StructuredSelection(aggregateValue);
					_treeViewer.setSelection(selection);
					// Other open editors of this meta entity reload it so they see the new
					// description type.
					refreshMetaEntityEditors();
				}
			} else {
				if (dataDescription instanceof DataElementDescription) {
					DataElementDescription dataElementDescription = (DataElementDescription)dataDescription;
					AbstractValue value = Util.getValue(dataElementDescription);	
					Field rootField = KernelFactory.eINSTANCE.createField();
					rootField.setName(dataElementDescription.getName());	
					rootField.setValue(value);
					//create the description type
					DescriptionType description = getDescriptionType();
					if (description == null) {
						description = KernelFactory.eINSTANCE.createDescriptionType();
						description.setMetaEntityType((MetaEntityType)metaEntity);
						_eRadicalObject.getDescriptionTypes().add(description);
						//need also to set the content provider
						_contentProvider.setDescriptionType(description);
					}
					description.setField(rootField);
					EStructuralFeature feature = KernelPackage.eINSTANCE.getDescriptionType_Field();
					if (feature != null) {
						setCommand(description, feature, rootField);
						//refresh input
						refresh();
						//make selection
						IStructuredSelection selection = new StructuredSelection(rootField);
						_treeViewer.setSelection(selection);
						refreshMetaEntityEditors();
					}
				}
			}
		}
	}
	
	/**
	 * Refresh the list of opened editors for the meta entity
	 */
	private void refreshMetaEntityEditors() {
		//retrieve the entity design id
		MetaEntity metaEntity = getMetaEntity();
		if (metaEntity != null) {
			// Editors are found by the meta entity's design id within its project.
			Set<IPTEditor> editors = PTEditorManager.getInstance().getEditors(metaEntity.getDesignId(metaEntity.getProject()));
			for (IPTEditor editor : editors) {
				if (editor instanceof AbstractKernelFlatEditor) {
					AbstractKernelFlatEditor flatEditor = (AbstractKernelFlatEditor)editor;
					flatEditor.refreshMetaEntity();
					flatEditor.refresh(true);
				}
			}
		}
	}

	
	/**
	 * Add value for multiple
	 */
	private void addValue() {
		
		AbstractValue value = null;
		// This works both when the multiple value is selected and when one of its values is. An
		// element description gives a typed value; any other description gives an aggregate value.
		if ((_eLocalObject instanceof MultipleValue) || (_eLocalObject.eContainer() instanceof MultipleValue)) {
			MetaEntity metaEntity = getMetaEntity();
			DataDescription dataDescription = (_eLocalObject instanceof MultipleValue)?Util.getDataDescription(metaEntity, (MultipleValue)_eLocalObject): Util.getDataDescription(metaEntity, (MultipleValue)_eLocalObject.eContainer());
			EObject eObject = (_eLocalObject instanceof MultipleValue)?_eLocalObject: _eLocalObject.eContainer();
			if (dataDescription instanceof DataElementDescription){
				value = Util.getValue((DataElementDescription)dataDescription);
			} else {		
				value = KernelFactory.eINSTANCE.createAggregateValue();
			}
			EStructuralFeature feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
			if ((feature != null) && (value != null)) {
				if (_eLocalObject instanceof MultipleValue) {
					addCommand(eObject, feature, value);
				}
				else {
					//if the object is a multiple value: add after the current selection
					IStructuredSelection selection = (IStructuredSelection)_treeViewer.getSelection();
					// The new value goes right after the selected sibling; a sibling at index 2
					// gives position 3. When the multiple value itself is selected, the value is
					// appended at the end instead.
					int index = ((MultipleValue) _eLocalObject.eContainer()).getValues().indexOf(selection.getFirstElement());
					addCommand(eObject, feature, value, index+1);
				}
			}
		}
		if (value != null) {
			//refresh input
			refresh();
			IStructuredSelection selection = new StructuredSelection(value);
			_treeViewer.setSelection(selection);
			//expand the multiple value
			boolean isExpanded = _treeViewer.getExpandedState(_eLocalObject);
			if (!isExpanded) {
				_treeViewer.expandToLevel(_eLocalObject, 1);
			}
		}
	}
	
	/**
	 * Add field for aggregate
	 */
	private void addField() {
		
		if (_eLocalObject instanceof RadicalEntity) {
			addRoot();	
		} else {
			if (_eLocalObject instanceof AggregateValue) {
				AggregateValue aggregateValue = (AggregateValue)_eLocalObject;
				MetaEntity metaEntity = getMetaEntity();
				DataDescription dataDescription = Util.getDataDescription(metaEntity, (AggregateValue)_eLocalObject);
				//check the description can be edited
				if (dataDescription instanceof DataAggregateDescription) {
					DataAggregateDescription aggregateDescription = (DataAggregateDescription)dataDescription;
					//collect non-existing data calls
					List<DataCall> dataCalls = new ArrayList<DataCall>();
					// Components already present as a field are not offered. They are matched by
					// definition name, or else by description name, and a call with neither name
					// is skipped.
					for (Object object: aggregateDescription.getComponents()) {
						DataCall dataCall = (DataCall)object;
						String fieldName = null;
						if (dataCall.getDataDefinition() != null) {
							fieldName = dataCall.getDataDefinition().getName();
						}
						else if (dataCall.getDataDescription() != null) {
							fieldName = dataCall.getDataDescription().getName();
						}
						if ((fieldName != null) && (aggregateValue.getField(fieldName) == null)) {
							dataCalls.add(dataCall);
						}
					}
					//display a dialog to select the data fields to add
					if (!dataCalls.isEmpty()) {
						Shell shell = getControl().getShell();
						SelectDataCallDialog dialog = new SelectDataCallDialog(shell, dataCalls, _editorData);
						// Cancelling the dialog, or choosing nothing, adds no field.
						if (dialog.open() == Window.OK) {
							//refresh aggregate value
							dataCalls = dialog.getDataCalls();
							if (!dataCalls.isEmpty()) {
								List<Field> fields = Util.populateDataCalls(dataCalls, aggregateValue, false, false);							
								addFields(aggregateDescription, aggregateValue, fields);
							}
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Add fields for aggregate
	 */
	private void addFields(boolean onlyRequired) {
		
		if (_eLocalObject instanceof RadicalEntity) {
			addRoot();
			if (_eLocalObject instanceof AggregateValue) {
				// addRoot selects the new aggregate value, and the selection listener then makes
				// it _eLocalObject, so this second call fills the new root with fields. When the
				// root is a data element, the root field is selected instead and no fields are
				// added.
				addFields (onlyRequired);//on doit ajouter les feulles automatiquement
			}
		} 
		else {
			if (_eLocalObject instanceof AggregateValue) {
				AggregateValue aggregateValue = (AggregateValue)_eLocalObject;
				MetaEntity metaEntity = getMetaEntity();
				DataDescription dataDescription = Util.getDataDescription(metaEntity, (AggregateValue)_eLocalObject);
				DataAggregateDescription dataAggregateDescription = (DataAggregateDescription)dataDescription;
				//refresh aggregate value
				List<Field> fields = Util.populateDataAggregateDescription(dataAggregateDescription, aggregateValue, onlyRequired, false);
				addFields (dataAggregateDescription, (AggregateValue)_eLocalObject, fields);
			}
		}
	}
	
	/**
	 * Add fields aggreagation
	 * @param aggregateValue
	 * @param fields
	 */
	private void addFields(DataAggregateDescription aggregateDescription, AggregateValue aggregateValue, List<Field> fields) {
		//set the command
		EStructuralFeature feature = KernelPackage.eINSTANCE.getAggregateValue_Fields();
		// An empty list adds nothing. The new subtree is expanded on all levels (-1), and the
		// first new field's value is selected.
		if ((feature != null) && (!fields.isEmpty())) {
			addCommand(aggregateValue, feature, fields);
			//refresh input
			refresh();
			_treeViewer.expandToLevel(aggregateValue, -1);
			//set selection
			IStructuredSelection selection = new StructuredSelection(fields.get(0).getValue());
			_treeViewer.setSelection(selection);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void synchronize() {
		super.synchronize();
		if (_eRadicalObject instanceof RadicalEntity) {
			_eLocalObject = _eRadicalObject;
			if (_treeViewer != null) {
				if (_contentProvider != null) {
					// For extensions, the content provider is pointed at the current description
					// type before the input is reset.
					if (isExtensionType()) {
						_contentProvider.setDescriptionType(getDescriptionType());
					}
				}
				_treeViewer.setInput(_eRadicalObject);
				_treeViewer.refresh();
			}
		}
	}
	
	/**
	 * Refresh the viewer
	 */
	public void refresh() {
		// Nothing happens before the tree exists or after it has been disposed.
		if ((_eRadicalObject != null) && (_treeViewer != null) && (!_treeViewer.getTree().isDisposed())) {
			ISelection selection = _treeViewer.getSelection();
			// The input is reset when the viewer has none yet, or when the local object now
			// belongs to another radical entity. Otherwise a plain refresh keeps the current
			// expansion.
			if (_treeViewer.getInput() == null || (_eLocalObject != null && _eLocalObject.getOwner() != _eRadicalObject)) {
				_treeViewer.setInput(_eRadicalObject);
				_eLocalObject = _eRadicalObject;
				if ((_eRadicalObject.getField() != null) && (_eRadicalObject.getField().getValue() != null)) {
					_treeViewer.expandToLevel(_eRadicalObject.getField().getValue(), 1);
				} else {
					DescriptionType description = getDescriptionType();
					if ((description != null) && (description.getField() != null) && (description.getField().getValue() != null)) {
						_treeViewer.expandToLevel(description.getField().getValue(), 1);
					}
				}
			} else {
				_treeViewer.refresh();
			}
			// The selection taken before the refresh is put back.
			if (selection != null) {
				if (!selection.isEmpty()) {
					_treeViewer.setSelection(selection);
				}
			}
			refreshButtons();
		}
	}
	
	/**
	 * Refresh the buttons in the tab
	 */
	private void refreshButtons() {
		//retrieve selection
		IStructuredSelection selection = (IStructuredSelection)_treeViewer.getSelection();

		//by default all buttons are enabled
		enableAllButtons(true);

		//disable all the buttons when the description cannot be edited
		if (!_editorData.isEditable() || (_eLocalObject == null) || (_eLocalObject.getOwner() == null) || (getMetaEntity() == null)) {
			// When the editor is not editable, or there is no local object, owner or meta entity,
			// every button is disabled.
			_pbButtons[_ADD_REQUIRED_FIELDS].setEnabled(false);
			_pbButtons[_ADD_ALL_FIELDS].setEnabled(false);
			_pbButtons[_ADD_FIELD].setEnabled(false);
			_pbButtons[_ADD_VALUE].setEnabled(false);
			_pbButtons[_REMOVE].setEnabled(false);
			_pbButtons[_UP].setEnabled(false);
			_pbButtons[_DOWN].setEnabled(false);
		} else {
			//in this case, only the add buttons should be enabled
			if (selection.size() == 0) {
				_pbButtons[_REMOVE].setEnabled(false);
				_pbButtons[_UP].setEnabled(false);
				_pbButtons[_DOWN].setEnabled(false);
			} else {
				if (selection.size() == 1) {
					enableAllButtons(true);
					if (_eLocalObject.eContainer() instanceof MultipleValue) {
						//check the values are enumerated or created
						boolean isFixedSort = isFixedSort((MultipleValue)_eLocalObject.eContainer());
						// Values ordered by a sort comparator cannot be moved by hand.
						if (isFixedSort) {
							_pbButtons[_UP].setEnabled(false);
							_pbButtons[_DOWN].setEnabled(false);
						} else {
							//unrestricted sorting: check start and end
							MultipleValue multipleValue = (MultipleValue)_eLocalObject.eContainer();
							int index = multipleValue.getValues().indexOf(_eLocalObject);
							// Up is disabled for the first value and Down for the last.
							if (index == 0) {
								_pbButtons[_UP].setEnabled(false);
							}
							if (index == multipleValue.getValues().size()-1) {
								_pbButtons[_DOWN].setEnabled(false);
							}
						}
					} else {
						//the selection is not in a multiple value
						_pbButtons[_UP].setEnabled(false);
						_pbButtons[_DOWN].setEnabled(false);
					}					
				} else {
					if (selection.size() > 1) {
						//in this case, check that all the selection share the same container
						boolean canRemoveSelection = true;
						// Several rows can be removed only when all of them have the same
						// grandparent, the owner remove() uses when it deletes fields.
						EObject owner = ((EObject)selection.getFirstElement()).eContainer().eContainer();
						for (Object sel: selection.toList()) {
							if (((EObject)sel).eContainer().eContainer() != owner) {
								canRemoveSelection = false;
								break;
							}
						}
						//check all the fields share the same parent
						_pbButtons[_REMOVE].setEnabled(canRemoveSelection);
						//disable both
						_pbButtons[_UP].setEnabled(false);
						_pbButtons[_DOWN].setEnabled(false);
					}
				}
			}
				
			//set enablement: by default, all buttons are disabled
			_pbButtons[_ADD_REQUIRED_FIELDS].setEnabled(false);
			_pbButtons[_ADD_ALL_FIELDS].setEnabled(false);
			_pbButtons[_ADD_FIELD].setEnabled(false);
			
			if (selection.size() == 1) {
				//check the add button depending on the multiple cardinality of the data call
				if (_eLocalObject instanceof AggregateValue) {
					boolean canAddFields = false;
					boolean canAddRequiredFields = false;
					DataDescription dataDescription = Util.getDataDescription(getMetaEntity(), (AggregateValue)_eLocalObject);
					//check the description can be edited
					if (dataDescription instanceof DataAggregateDescription) {
						DataAggregateDescription aggregateDescription = (DataAggregateDescription)dataDescription;
						//collect non-existing data calls
						for (Object object: aggregateDescription.getComponents()) {
							String fieldName = null;
							DataCall dataCall = (DataCall)object;
							if (dataCall.getDataDefinition() != null) {
								fieldName = dataCall.getDataDefinition().getName();
							}
							else if (dataCall.getDataDescription() != null) {
								fieldName = dataCall.getDataDescription().getName();
							}
							if ((fieldName != null) && (((AggregateValue)_eLocalObject).getField(fieldName) == null)) {
								// Add All and Add Field need one missing component. Add Required
								// needs a missing component with a minimum cardinality above 0,
								// and the first such component ends the scan.
								canAddFields = true;
								if (dataCall.getMinimumCardinality() > 0) {
									canAddRequiredFields = true;
									break;
								}
							}
						}
					}
					_pbButtons[_ADD_ALL_FIELDS].setEnabled(canAddFields);
					_pbButtons[_ADD_REQUIRED_FIELDS].setEnabled(canAddRequiredFields);
					_pbButtons[_ADD_FIELD].setEnabled(canAddFields);
				}
			} else {
				// With nothing selected and the entity itself as local object, the add buttons
				// create the root. They are enabled only while no root field exists; for
				// extensions that root lives in the description type.
				if ((selection.size() == 0) && (_eLocalObject instanceof RadicalEntity)){
					if (isExtensionType()) {
						if ((getDescriptionType() == null) ||
							(getDescriptionType().getField() == null)) {
							_pbButtons[_ADD_ALL_FIELDS].setEnabled(true);
							_pbButtons[_ADD_REQUIRED_FIELDS].setEnabled(true);
							_pbButtons[_ADD_FIELD].setEnabled(true);
						}
					} else {
						if (((RadicalEntity)_eLocalObject).getField() == null) {
							_pbButtons[_ADD_ALL_FIELDS].setEnabled(true);
							_pbButtons[_ADD_REQUIRED_FIELDS].setEnabled(true);
							_pbButtons[_ADD_FIELD].setEnabled(true);
						}
					}
				}
			}
			
			//check the enablement of the add value button
			if ((selection.size() == 1) && (_eLocalObject instanceof MultipleValue)||(_eLocalObject.eContainer() instanceof MultipleValue)) {
				//only enabled for multiple value
				MultipleValue multipleValue = (_eLocalObject instanceof MultipleValue)?(MultipleValue)_eLocalObject: (MultipleValue)_eLocalObject.eContainer();
				DataCall dataCall = Util.getDataCall(getMetaEntity(), multipleValue);
				if ((dataCall != null) && 
						((dataCall.getMaximumCardinality() == -1) ||(dataCall.getMaximumCardinality() > multipleValue.getValues().size()))) {
					_pbButtons[_ADD_VALUE].setEnabled(true);
				} else {
					_pbButtons[_ADD_VALUE].setEnabled(false);
				}
			} else {
				_pbButtons[_ADD_VALUE].setEnabled(false);
			}
		}
	}
	
	/**
	 * Check a multiple is fixed sort
	 * @param multipleValue the multiple value
	 * @return true if fixed sort
	 */
	private boolean isFixedSort (MultipleValue multipleValue) {
		
		DataCall dataCall = Util.getDataCall(getMetaEntity(), multipleValue);
		// A multiple value has a fixed sort only when its data call has a sort comparator with at
		// least one call. A missing data call means the order is free.
		if ((dataCall == null) || (dataCall.getSort() == null) ||
		    (dataCall.getSort().getComparator() == null) || (dataCall.getSort().getComparator().getCalls().isEmpty())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Get the button index
	 * @param widget the widget
	 * @return the button index, -1 if not found
	 */
	private int getButtonIndex(Widget widget) {
		// A widget that is not one of the buttons gives -1, which matches no action in
		// handleButtonSelected.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}
	
	/**
	 * Enable or disable all the created buttons, unless the section is read only
	 * @param enabled the enablement to set
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			if (button != null) {
				// In a read-only section the buttons keep their current state.
				if (!fReadOnly) {
					button.setEnabled(enabled);
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void linkActivated(Control linkLabel) {	
		//go to the given multiple value
		IStructuredSelection selection = null;
		if (linkLabel.getData() instanceof Field) {
			// A Field link selects the field's value.
			selection = new StructuredSelection(((Field)linkLabel.getData()).getValue());
		} else {
			selection = new StructuredSelection(linkLabel.getData());
		}
		_treeViewer.setSelection(selection);
	}

	/**
	 * {@inheritDoc}
	 */
	public void linkEntered(Control linkLabel) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void linkExited(Control linkLabel) {
	}
	
	/**
	 * Does nothing in this section
	 */
	public void reselect() {
	}
	
	/**
	 * Add section's specific items to the context menu
	 * @param menu the context menu
	 */
	protected void addSpecificItems(IMenuManager menu) {
		
		//add the tree viewer related actions: expand all/expand selection...
		if (getTreeViewer() != null) {
			menu.add(new Separator());
			PTTreeViewerAction expandSel =  new PTTreeViewerAction(getTreeViewer(), 3);
			menu.add(expandSel);
			PTTreeViewerAction expand =  new PTTreeViewerAction(getTreeViewer(), 4);
			menu.add(expand);
			PTTreeViewerAction collapseSel =  new PTTreeViewerAction(getTreeViewer(), 1);
			menu.add(collapseSel);
			PTTreeViewerAction collapse =  new PTTreeViewerAction(getTreeViewer(), 2);
			menu.add(collapse);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh(boolean forceInput) {
		// An active cell edit is cancelled before the refresh.
		if (_treeViewer.isCellEditorActive()) {
			_treeViewer.cancelEditing();
		}
		_treeViewer.refresh();
	}
	
	protected int buttonPosition() {
		
		final IPreferenceStore store = KernelEditorPlugin.getDefault().getPreferenceStore();
		
		//get the value of the button position
		if (store.contains (PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY)) {
			// Without the preference key, the current _buttonPref (0 by default) is kept and
			// returned.
			_buttonPref = store.getInt(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY);
		}
		return _buttonPref;
	}
	
	

	
}
