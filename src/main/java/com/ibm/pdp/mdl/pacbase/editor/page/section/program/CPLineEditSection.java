/*
 * Edits one program macro-call line (PacCPLine) in a flat editor page: its line number, its
 * comment and its list of macro parameters, shown in a four-column tree. Another section's
 * selection feeds the line in through handleTableSelectionChanged, and refresh then copies the
 * model into the widgets. Each edit goes back as an editor command: focus loss on the two text
 * fields, cell edits handled by CPLineParameterCellModifier, and the Add and Remove buttons for
 * parameters $A to $J. Value or entity edits replace the whole parameter with a new one so that
 * its links to data elements, aggregates or units stay consistent. The remaining buttons open the
 * called macro's own editor on a chosen page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTCellListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroCommentPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.MacroParameterContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.MacroParameterLabelProvider;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * PTFlatPageSection for CPLines
 */
public class CPLineEditSection extends PTFlatPageSection implements IPDPCellEditorWrapper, IPTCellListener {

	public static final String copyright = "Licensed Materials - Property of Example Software\n"
	+ "5725-H03\n"
	+ "(C) Copyright Example Software 2010, 2020.   All rights reserved.\n"
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.";


	/**
	 * Number of tree columns (parameter, value, linked entity, comment); sizes the column-property
	 * and cell-editor arrays, which are indexed 0 to 3.
	 */
	private static int _NB_COLS = 4;

	/**
	 * Two-digit line number field; its text is parsed into an Integer when focus leaves it.
	 */
	private Text _txtLineNumber;
	private Text _txtComment;

	/**
	 * Tree of the line's PacMacroParameter rows; its input is the live parameter list of
	 * _eLocalObject.
	 */
	private TreeViewer _trvViewer;

	private Button _pbOverview;
	private Button _pbComments;
	private Button _pbKeyword;
	private Button _pbAdd;
	private Button _pbRemove;

	/**
	 * Call line being edited; null whenever the incoming selection is not exactly one PacCPLine,
	 * and then the section collapses.
	 */
	private PacCPLine _eLocalObject = null;
	
	/**
	 * Last tree item that was the single selection when the tree lost focus.
	 */
	private TreeItem _parameterOut;

	// columns names
	public static final String _prm = PacbaseEditorLabel.getString(PacbaseEditorLabel._PARAMETER_HEADER);
	/**
	 * Header labels; the array below first serves as column properties, and its entries also name
	 * the cell editors.
	 */
	public static final String _value = PacbaseEditorLabel.getString(PacbaseEditorLabel._VALUE_HEADER);
	public static final String _linkedEntity = PacbaseEditorLabel.getString(PacbaseEditorLabel._ENTITY_HEADER);
	public static final String _comments = PacbaseEditorLabel.getString(PacbaseEditorLabel._COMMENT_HEADER);


	// columns names (for the table)
	public static final String[] _columnsNames = { _prm, _value, _linkedEntity, _comments };
	
	/**
	 * Created in setCellEditor after the cell editors exist; stays null before that, and the
	 * overridden tree refresh checks for this.
	 */
	PDPCellEditorHandler _cellEditorHandler;

	/**
	 * Cell control for the linked-entity column: a picker with content assist over data units,
	 * data elements and data aggregates, plus a selection dialog limited to the same three kinds.
	 */
	private class CalledElementPicker extends PDPAbstractPicker {
		
		/**
		 * Owning section, used for its editor data (resolution paths) and for the current row
		 * selection.
		 */
		PTFlatPageSection _FlatPageSection;
		
		/**
		 * Content assist is set up only when the static flag is already on; setCellEditor turns it
		 * on before building this picker for that reason.
		 */
		public CalledElementPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
			
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), CPLineEditSection.this.getTreeViewer().getTree(), false);
				setEditable(true, true);
			}
		}
		
		@Override
		protected void initialize(int style) {
			super.initialize(style);
		}
		
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			// Gathers elements from the selected location's dataunit, dataelement and
			// dataaggregate folders, filtered to the editor's paths, then sorts them by name.
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(
					PTLocation.getSelected().getByFolder("dataunit"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				// A name qualifies when it is at least as long as the typed text and its first
				// position characters equal the typed ones, ignoring case. For example, with "AB"
				// typed and position 2, "ABCD" and "abx1" match, but "A" is skipped for being too
				// short.
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) objects.add(element);
			}
			for (Iterator iterator = Util.filter(
					PTLocation.getSelected().getByFolder("dataelement"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) objects.add(element);
			}
			for (Iterator iterator = Util.filter(
					PTLocation.getSelected().getByFolder("dataaggregate"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) objects.add(element);
			}
			// Case-insensitive name order over the merged lists. The sort is stable, so equal
			// names keep the order dataunit, dataelement, dataaggregate.
			Collections.sort(objects, new Comparator<Object>() {
				public int compare(Object c1, Object c2) {
					String s1 = ((PTElement) c1).getName();
					String s2 = ((PTElement) c2).getName();
					int d = s1.compareToIgnoreCase(s2);
					return d;
				}
			});
			return objects;
		}
		
		/**
		 * Builds the text for the selected parameter's entity cell.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacMacroParameter) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacMacroParameter prm = (PacMacroParameter) selectedObject;

				// Only a parameter linked to exactly one kind of entity shows that entity's proxy
				// name. Two links at once, no link, or a blank proxy name all give "".
				if (prm.getDataUnit() != null && prm.getDataElement() == null && prm.getDataAggregate() == null) {
					valueToDisplay
					.append(prm.getDataUnit() != null && prm.getDataUnit().getProxyName().trim().length() != 0 ? prm.getDataUnit().getProxyName() : "");
				}
				if (prm.getDataElement() != null && prm.getDataUnit() == null && prm.getDataAggregate() == null) {
					valueToDisplay.append(prm.getDataElement() != null && prm.getDataElement().getProxyName().trim().length() != 0 ? prm.getDataElement()
							.getProxyName() : "");
				}
				if (prm.getDataAggregate() != null && prm.getDataUnit() == null && prm.getDataElement() == null) {
					valueToDisplay.append(prm.getDataAggregate() != null && prm.getDataAggregate().getProxyName().trim().length() != 0 ? prm
							.getDataAggregate().getProxyName() : "");
				}

				return valueToDisplay.toString();
			}
			return "";
		}
		
		/*
		 * setValue
		 */
		public void setValue(Object value) {
			// A PTElement chosen from proposals or the dialog is only a wrapper, so its document
			// is loaded against the editor paths into the RadicalEntity that the control stores;
			// any other value is stored as given.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}
		
		/**
		 * Builds the entity text control. Its displayed value comes from the table's current
		 * selection rather than from the value passed in.
		 */
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// create custom Entity
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {
				// Formats only when exactly one row is selected; otherwise it shows an empty
				// string.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = CalledElementPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}
				
				// Copies the typed text into value before the base focus handling, so free text
				// typed in the cell is what gets committed.
				protected void handleFocusLost() {
					value = getDisplayText();
					super.handleFocusLost();
				}
				
				// Accepts lists, wrappers (loaded to show the entity name), strings and entities
				// (shown by proxy name); any other value leaves the display text unchanged.
				public void setDisplayText(Object value) {					
					if(value instanceof ArrayList){	
						super.setDisplayText(value);					
					}
					else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else if(value instanceof String){
						super.setDisplayText(value);
					} else if (value instanceof RadicalEntity && (RadicalEntity) value != null){
						super.setDisplayText(((RadicalEntity) value).getProxyName());
					}
				}
			});
			// Passes control changes to the section's cell editor handler and then cancels the
			// viewer's edit, so the change reaches the model through the handler rather than by
			// the viewer committing the cell.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					CPLineEditSection.this._cellEditorHandler.changeEvent(notification);
					CPLineEditSection.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}
		
		/**
		 * Opens a single-selection dialog limited to data elements, aggregates and units. OK
		 * returns the first chosen item, which setValue then loads; cancel returns null.
		 */
		@SuppressWarnings("rawtypes")
		protected Object openDialogBox(Control editor) {
			String[] classes = new String[3];
			classes[0] = DataElement.class.getSimpleName();
			classes[1] = DataAggregate.class.getSimpleName();
			classes[2] = DataUnit.class.getSimpleName();
			SelectPacbaseSeveralTypesCallDialog dialog = new SelectPacbaseSeveralTypesCallDialog(getShell(), _FlatPageSection.getEditorData(),
					SWT.SINGLE, Arrays.asList(classes));
			if (dialog.open() == Window.OK) {
				return dialog.getSelection().get(0);
			}
			return null;
		}
		
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CPLineEditSection(PTEditorData editorData) {
		// Sets only the section header and description; the widgets are built later in
		// createClient.
		super(editorData);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CPLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CPLINE_EDIT_SECTION_DESCRIPTION));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		// The client is a two-column grid, so widgets fill it in creation order: a label and a
		// field per row, button rows spanning both columns, and the Parameters label beside the
		// tree.
		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// line number
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LINE_NUMBER));
		// Limits match the model fields: 2 characters for the line number and 50 for the comment.
		// Focus listeners route commits to handleFocusLost.
		_txtLineNumber = createText(_mainComposite, 1);
		_txtLineNumber.setTextLimit(2);
		addFocusListener(_txtLineNumber);

		// comment
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COMMENT));
		_txtComment = createText(_mainComposite, 1);
		_txtComment.setTextLimit(50);
		addFocusListener(_txtComment);

		// buttons A-J / Add - remove
		createButtonParameterComposite(_mainComposite);

		// parameter
		Label lblParameters = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PARAMETERS));
		// Pinned to the top so the label stays beside the first row of a tall tree.
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		lblParameters.setLayoutData(gridData);

		// list of parameters
		createTableComposite(_mainComposite);

		// buttons Overview / Comment /Keyword
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		// Fills the new widgets from the current _eLocalObject and sets the collapsed and enabled
		// states before the client is returned.
		refresh();
		return _mainComposite;
	}

	/*
	 * createTableComposite
	 */
	private void createTableComposite(Composite container) {
		// Thin-margin composite that lets the tree grow in both directions.
		Composite tableComposite = fWf.createComposite(container);
		GridLayout tableCompositeLayout = new GridLayout();
		tableCompositeLayout.marginHeight = 1;
		tableCompositeLayout.marginWidth = 1;
		tableCompositeLayout.horizontalSpacing = 0;
		tableCompositeLayout.verticalSpacing = 0;
		tableComposite.setLayout(tableCompositeLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		tableComposite.setLayoutData(gridData);
 
		// create the treeViewer
		_trvViewer = new TreeViewer(tableComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION){
			// While the cell editor handler is applying a change, refreshes are dropped. Otherwise
			// the active editor's state is saved and restored around the refresh, so an edit in
			// progress survives the rebuild of the rows.
			public void refresh() {
				if (_cellEditorHandler!=null) {
					if (!_cellEditorHandler.isUpdating()) {
						synchronized (_cellEditorHandler) {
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
		}; 
	    // Hash lookup lets the viewer map model parameters to items quickly; the rows are model
	    // objects that parameter replacement swaps out.
	    _trvViewer.setUseHashlookup(true);
		_trvViewer.setColumnProperties(getColumnNames());

		// Widths 55, 100, 120 and 220 pixels below line up with the four headers in order.
		GridData gridData1 = new GridData(0, SWT.FILL, true, true);
		_trvViewer.getTree().setLayoutData(gridData1);
		_trvViewer.getTree().setHeaderVisible(true);

		// column creation
		int[] colWidth = { 55, 100, 120, 220 };
		for (int i = 0; i < getColumnNames().length; i++) {
			TreeViewerColumn column = new TreeViewerColumn(_trvViewer, SWT.NONE);
			column.getColumn().setText(getColumnNames()[i]);
			column.getColumn().setWidth(colWidth[i]);
			column.getColumn().setMoveable(false);
			column.getColumn().setResizable(true);
		}

		_trvViewer.getTree().setLinesVisible(true);
		_trvViewer.getTree().setHeaderVisible(true);

		// row height and full client width
		_trvViewer.getTree().addListener(SWT.MeasureItem, new Listener() {
			// Each row is the font height plus 5 pixels tall and as wide as the tree's client
			// area.
			public void handleEvent(Event event) {
				int clientWidth = _trvViewer.getTree().getClientArea().width;
				event.height = event.gc.getFontMetrics().getHeight() + 5;
				event.width = clientWidth;
			}
		});
  
		// remember the selected parameter when the tree loses focus
		_trvViewer.getTree().addListener(SWT.FocusOut, new Listener() {
			// Keeps the item only when exactly one row was selected; a multiple or empty selection
			// leaves the earlier value.
			public void handleEvent(final Event event) {
				TreeItem[] items = _trvViewer.getTree().getSelection();
				if (items.length==1)
					_parameterOut = items[0];
			}
		});
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}
			public void mouseDown(MouseEvent event) {
			}
			// A double-click opens the linked entity's editor, taking the aggregate first, then
			// the element, then the unit. It does nothing in a read-only editor or on a parameter
			// with no link.
			public void mouseDoubleClick(MouseEvent event) {
				if (!_editorData.isEditable())
					return;

				IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

				Object object = selection.getFirstElement();

				if (object instanceof PacMacroParameter) {
					PacMacroParameter pacMacroParameter = (PacMacroParameter) object;
					RadicalEntity radicalEntity = pacMacroParameter.getDataAggregate();
					if (radicalEntity == null)
						radicalEntity = pacMacroParameter.getDataElement();
					if (radicalEntity == null)
						radicalEntity = pacMacroParameter.getDataUnit();
					if (radicalEntity != null) {
						// Resolves the entity's wrapper in its own location with the editor's
						// resolving paths, so the opened editor resolves references the same way.
						List<String> paths = _editorData.getResolvingPaths();
						PTLocation location = PTModelManager.getLocation(radicalEntity.getLocation());
						PTElement wrapper = (PTElement) location.getWrapper(radicalEntity, paths);
						PTOpenAction openAction = new PTOpenAction(null);
						openAction.openEditor(wrapper, paths);
					}
				}
			}
		});

		// These model feature names replace the header labels set earlier as column properties.
		// Their order must match the four columns. The entity column is "entityLinked", the name
		// the cell modifier tests (an element, aggregate or unit is linked there).
		String[] columnProperties = new String[_NB_COLS];
		//for cell modifier
		columnProperties[0] = PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Id().getName();
		columnProperties[1] = PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Value().getName();
		columnProperties[2] = "entityLinked";
		columnProperties[3] = PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Comment().getName();
		// Replaces the header-label properties set above; the cell modifier compares against these
		// names.
		_trvViewer.setColumnProperties(columnProperties);	
		
		// Cell editors must exist before the handler that the overridden refresh relies on;
		// setCellEditor creates both and installs the modifier.
		setCellEditor();
		_trvViewer.setContentProvider(new MacroParameterContentProvider());
		_trvViewer.setLabelProvider(new MacroParameterLabelProvider(_editorData, this));
		ColumnViewerToolTipSupport.enableFor(_trvViewer);
		
		fWf.paintBordersFor(tableComposite);
	}

	/**
	 * Turns cell edits into model commands. Value and entity edits build a replacement parameter
	 * through setLinkedEntity; comment edits set a single feature.
	 */
	private static class CPLineParameterCellModifier extends PDPAbstractCellModifier {
		CPLineEditSection ptfFlatPageSection = null;
		public CPLineParameterCellModifier(TreeViewer _trvViewer, AdapterFactoryEditingDomain _editingDomain, CPLineEditSection cpLineEditSection) {
			super(_trvViewer);
			ptfFlatPageSection = cpLineEditSection;
		}

		/**
		 * No edit at all in a read-only editor. Otherwise any parameter property may be edited
		 * except the one equal to the parameter header label.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;
			
			if (element instanceof PacMacroParameter && !_prm.equals(property))
				return true;
			return false;
		}

		public void setElementValue(Object element, String property, Object value) {
		}

		/**
		 * Supplies each cell editor's start value. For the entity column the aggregate is checked
		 * first, then the unit, then the element, and "" is returned when none is linked.
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PacMacroParameter) {
				if (property.equalsIgnoreCase(PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Id().getName()))
					return ((PacMacroParameter) element).getId();

				if (property.equalsIgnoreCase(PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Value().getName()))
					return ((PacMacroParameter) element).getValue();  
				
				if ("entityLinked".equals(property)) {
					
					PacMacroParameter prm = (PacMacroParameter) element;
					// récupéré les entités Pacbase associé à la valeur
					if (prm.getDataAggregate() == null && prm.getDataElement() == null && prm.getDataUnit() == null)
						return "";

					else if (prm.getDataAggregate() != null)
						return ((PacMacroParameter) element).getDataAggregate().getProxyName();

					else if (prm.getDataUnit() != null)
						return ((PacMacroParameter) element).getDataUnit().getProxyName();

					else if (prm.getDataElement() != null)
						return ((PacMacroParameter) element).getDataElement().getProxyName();
				}
				if (property.equalsIgnoreCase(PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Comment().getName()))
					return ((PacMacroParameter) element).getComment();
			}
			// Fallback for non-parameter rows or an unknown property.
			return "TODO";
		}

		/*
		 * (non-Javadoc)
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#setNewElementValue(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public Object setNewElementValue(Object element, String property, Object value) {
			// Returns the parameter now in the model: the same object for a comment edit or when
			// nothing applied, or the replacement built by setLinkedEntity. feature stays null for
			// value and entity edits, because those are applied by replacement and not by
			// setCommand.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value, eValueVal = value;
			Object newElement = element;
			if (element instanceof PacMacroParameter) {
				PacMacroParameter prm = (PacMacroParameter) element;
				// A parameter with no container has already been replaced or removed, so the edit
				// is dropped, as is a null value.
				if (((PacMacroParameter)element).eContainer() == null) return element;
				if (value == null) return element;
				// Value column: the text decides whether the parameter links to an entity. An
				// empty value on a linked parameter unlinks it. The prefixes E=, S= and D= (any
				// case) look up a data element, aggregate or unit by the code after the prefix.
				// Any other text becomes a plain, unlinked value.
				if (property.equalsIgnoreCase(PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Value().getName())) {
					
					eValue = value;
					
					// Here eValue is "", so setLinkedEntity takes its empty-value branch, which
					// clears the links.
					if (value.equals("") && (prm.getDataAggregate() != null || prm.getDataElement() != null || prm.getDataUnit() != null)) {
						feature = null;
						newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, false, true);
					}
					
					// récupéré l'entité Pacbase associé à la valeur
					else if ((value.toString().toUpperCase()).startsWith("E=")) {
						// Example: "e=abcdef" is uppercased, giving code "ABCDEF". The last data
						// element in the list that is named "ABCDEF" and belongs to a project on
						// the editor paths is loaded and linked, and the new value reads
						// "E=ABCDEF".
						eValueVal = null;
						PTLocation location = PTModelManager.getLocation(prm.getLocation());
						@SuppressWarnings("rawtypes")
						List _instances = null;
						
						_instances = location.getByType(DataElement.class.getSimpleName());
						// The code is uppercased while document names are compared exactly, so
						// only entities with uppercase names can match.
						String code = value.toString().toUpperCase().substring(2);
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// The search runs from the end of the list; the first hit found that way
						// wins.
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && code.equals(metaDocument.getName())) {
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValueVal = (DataElement)radicalObject;
								break;
							}
						}
						
						// When nothing matched, the typed text, prefix included, is kept as a
						// plain value with no link.
						if (eValueVal != null && eValueVal instanceof DataElement) {
							newElement = setLinkedEntity(ptfFlatPageSection, eValueVal, eObject, true, true);
						}
						if(eValueVal == null || !(eValueVal instanceof DataElement)) {
							// pas d'élément associé dans le référentiel
							newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, false, true);
						}
					}
					
					// récupéré l'agrégat Pacbase associé à la valeur
					else if ((value.toString().toUpperCase()).startsWith("S=")) {
						// Same lookup as for E=, over data aggregates; a match is stored as "S="
						// plus its name.
						eValueVal = null;
						PTLocation location = PTModelManager.getLocation(prm.getLocation());
						@SuppressWarnings("rawtypes")
						List _instances = null;
						
						_instances = location.getByType(DataAggregate.class.getSimpleName());
						String code = value.toString().toUpperCase().substring(2);
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && code.equals(metaDocument.getName())) {
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValueVal = (DataAggregate)radicalObject;
								break;
							}
						}
						
						if (eValueVal != null && eValueVal instanceof DataAggregate) {
							newElement = setLinkedEntity(ptfFlatPageSection, eValueVal, eObject, true, true);
						}
						if(eValueVal == null || !(eValueVal instanceof DataAggregate)) {
							// pas d'agrégat associé dans le référentiel
							newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, false, true);
						}
					}
					
					// récupéré l'UDC Pacbase associé à la valeur
					else if ((value.toString().toUpperCase()).startsWith("D=")) {
						// Same lookup as for E=, over data units; a match is stored as "D=" plus
						// its name.
						eValueVal = null;
						PTLocation location = PTModelManager.getLocation(prm.getLocation());
						@SuppressWarnings("rawtypes")
						List _instances = null;
						
						_instances = location.getByType(DataUnit.class.getSimpleName());
						String code = value.toString().toUpperCase().substring(2);
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && code.equals(metaDocument.getName())) {
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValueVal = (DataUnit)radicalObject;
								break;
							}
						}
						
						if (eValueVal != null && eValueVal instanceof DataUnit) {
							newElement = setLinkedEntity(ptfFlatPageSection, eValueVal, eObject, true, true);
						}
						if(eValueVal == null || !(eValueVal instanceof DataUnit)) {
							// pas d'element associé dans le référentiel
							newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, false, true);
						}
					}
					else {
						// pas d'entité associé dans le référentiel
						newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, false, true);
					}
				}
				
				// Comment column: the only property set as a plain feature through setCommand; the
				// other flat sections are then refreshed.
				if (property.equalsIgnoreCase(PacbaseFactory.eINSTANCE.getPacbasePackage().getPacMacroParameter_Comment().getName())) {
					feature = PacbasePackage.eINSTANCE.getPacMacroParameter_Comment();
					eValue = value;
				} else if ("entityLinked".equals(property)) {
					
					// An EObject comes from the picker or dialog, already loaded by
					// CalledElementPicker.setValue. Here eValueVal still holds value, so that
					// entity is linked directly.
					if (value instanceof EObject) {
						// Deja dans le bon format
						newElement = setLinkedEntity(ptfFlatPageSection, eValueVal, eObject, true, false);
					}
					else if (value instanceof String) {
						// Clearing the entity cell of a linked parameter unlinks it. With
						// fromValue false, the kept value is the old one without its E=, S= or D=
						// prefix.
						if (value.equals("") && (prm.getDataAggregate() != null || prm.getDataElement() != null || prm.getDataUnit() != null)) {
							feature = null;
							newElement = setLinkedEntity(ptfFlatPageSection, eValueVal, eObject, false, false);
						}
						else {
							// Mettre dans le format ad-hoc
							int prmLgt = ((String) value).length();
							// A lookup runs only when the parameter is not yet a calling element
							// or the typed name differs from a linked entity's name, so retyping
							// the current name changes nothing.
							boolean isValueChanged = false;
							
							if (! prm.isCallingElement())
								isValueChanged = true;
							else {
								if (prm.getDataElement() != null)
									if(!prm.getDataElement().getName().equals((String)eValue))
										isValueChanged = true;
								if (prm.getDataUnit() != null)
									if(!prm.getDataUnit().getName().equals((String)eValue))
										isValueChanged = true;
								if (prm.getDataAggregate() != null)
									if(!prm.getDataAggregate().getName().equals((String)eValue))
										isValueChanged = true;
							}
							
							// The name's length picks the kinds searched: first data elements;
							// then, at 4 characters, aggregates; then, at 2 characters, units. For
							// example, "AB" with no element of that name is searched as a unit,
							// and "ABCDEF" only as an element.
							if (isValueChanged) {
								PTLocation location = PTModelManager.getLocation(prm.getLocation());
								@SuppressWarnings("rawtypes")
								List _instances = null;
								
								_instances = location.getByType(DataElement.class.getSimpleName());
								List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
								for (int i = _instances.size() - 1; i >= 0; i--) {
									PTElement elem = (PTElement) _instances.get(i);
									Document metaDocument = elem.getDocument();
									if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										eValue = (DataElement)radicalObject;
										break;
									}
								}
								
								// Not found as Dataelement 
								if (! (eValue instanceof DataElement)) {
									
									// search as Aggregate 
									if (prmLgt == 4) {
										_instances = null;
										_instances = location.getByType(DataAggregate.class.getSimpleName());
										for (int i = _instances.size() - 1; i >= 0; i--) {
											PTElement elem = (PTElement) _instances.get(i);
											Document metaDocument = elem.getDocument();
											if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												eValue = (DataAggregate)radicalObject;
												break;
											}
										}
									}
									
									// search as UDC 
									if (! (eValue instanceof DataAggregate)) {
										if (prmLgt == 2) {
											_instances = null;
											_instances = location.getByType(DataUnit.class.getSimpleName());
											for (int i = _instances.size() - 1; i >= 0; i--) {
												PTElement elem = (PTElement) _instances.get(i);
												Document metaDocument = elem.getDocument();
												if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
													RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
													eValue = (DataUnit)radicalObject;
													break;
												}
											}
										}
									}
								}
								// If no search matched, eValue is still the typed String.
								// setLinkedEntity then finds no entity type and returns the
								// current parameter, so the model is left unchanged.
								feature = null;
								newElement = setLinkedEntity(ptfFlatPageSection, eValue, eObject, true, false);
							}
						}
					}
				}
			}
			// Only the comment path sets feature.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				ptfFlatPageSection.refreshOtherSections(true);
			}
			
			// After a replacement during cell traversal (for example, tabbing to the next cell),
			// the tree input is reset so that the following editor works on the new parameter
			// object.
			if (newElement != element) {
				if (ptfFlatPageSection._cellEditorHandler._traverseEvent!=null) 
					ptfFlatPageSection.updateParameters();
			}
			
			return newElement;
		}
		
		/**
		 * Replaces the parameter with a new one, linked or not to a Pacbase entity.
		 */
		private Object setLinkedEntity(PTFlatPageSection ptfFlatPageSection, Object eValue, EObject eObject, boolean callingElement, boolean fromValue) {
			// Builds a new parameter that keeps the old one's id and comment and swaps it for the
			// old one in its container's parameter list with one replace command. Returns the new
			// parameter, or the current one when callingElement is true but eValue is not an
			// element, aggregate or unit.
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacCPLine_Parameters();;
			String eValueVal = "";
			PacMacroParameter currentParameter = (PacMacroParameter) eObject;
			PacMacroParameter newParameter = PacbaseFactory.eINSTANCE.createPacMacroParameter();
			
			// Unlinked result. A non-empty eValue becomes the value, or, when called from the
			// entity column, the old value without its prefix. The fresh parameter gets no link
			// set in this case.
			if (!callingElement) {
				
				if (!eValue.toString().equals("")) {
					if (! fromValue) {
						String val = currentParameter.getValue();
						if ((val.indexOf("E=") == 0) || (val.indexOf("S=") == 0) || (val.indexOf("D=") == 0))
							eValueVal = val.substring(2);
						else
							eValueVal = val;
					}
					else
						eValueVal = eValue.toString();
					
					newParameter.setValue(eValueVal);
				}
				else {
					// Empty eValue: a prefixed value whose matching entity resolves on the editor
					// paths is cleared. If it does not resolve, the prefixed text is kept so the
					// unresolved reference stays visible. A prefix with no matching link also ends
					// as "".
					String val = currentParameter.getValue();
					
					if ((val.indexOf("E=") == 0) || (val.indexOf("S=") == 0) || (val.indexOf("D=") == 0)) {
						if ((val.indexOf("S=") == 0) && (currentParameter.getDataAggregate() != null))
							if (!currentParameter.getDataAggregate().isResolved(ptfFlatPageSection.getEditorData().getPaths()))
								eValueVal = val;
							else
								eValueVal = "";
						
						if ((val.indexOf("D=") == 0) && (currentParameter.getDataUnit() != null))
							if (!currentParameter.getDataUnit().isResolved(ptfFlatPageSection.getEditorData().getPaths()))
								eValueVal = val;
							else
								eValueVal = "";
						
						if ((val.indexOf("E=") == 0) && (currentParameter.getDataElement() != null))
							if (!currentParameter.getDataElement().isResolved(ptfFlatPageSection.getEditorData().getPaths()))
								eValueVal = val;
							else
								eValueVal = "";
					}
					// Links are cleared explicitly on this path.
					newParameter.setValue(eValueVal);
					newParameter.setDataElement(null);
					newParameter.setDataAggregate(null);
					newParameter.setDataUnit(null);
				}
					
				// callingElement is false in this branch, which marks the parameter as not linked.
				newParameter.setCallingElement(callingElement);
				newParameter.setComment(currentParameter.getComment());
				newParameter.setId(currentParameter.getId());
				ptfFlatPageSection.replaceCommand(currentParameter.eContainer(), feature, currentParameter, newParameter);
				return newParameter;
			}
			
			// Linked results: the value is rebuilt as prefix plus entity name, for example "S="
			// plus an aggregate's name, and only the matching link is set.
			if(eValue instanceof DataElement) {
				eValueVal = "E=".concat(((DataElement)eValue).getName());
				newParameter.setValue(eValueVal);
				newParameter.setDataElement((DataElement)eValue);
				newParameter.setCallingElement(callingElement);
				newParameter.setComment(currentParameter.getComment());
				newParameter.setId(currentParameter.getId());
				ptfFlatPageSection.replaceCommand(currentParameter.eContainer(), feature, currentParameter, newParameter);
				return newParameter;
			}
			
			if(eValue instanceof DataAggregate) {
				eValueVal = "S=".concat(((DataAggregate)eValue).getName());
				newParameter.setValue(eValueVal);
				newParameter.setDataAggregate((DataAggregate)eValue);
				newParameter.setCallingElement(callingElement);
				newParameter.setComment(currentParameter.getComment());
				newParameter.setId(currentParameter.getId());
				ptfFlatPageSection.replaceCommand(currentParameter.eContainer(), feature, currentParameter, newParameter);
				return newParameter;
			}
			
			if(eValue instanceof DataUnit) {
				eValueVal = "D=".concat(((DataUnit)eValue).getName());
				newParameter.setValue(eValueVal);
				newParameter.setDataUnit((DataUnit)eValue);
				newParameter.setCallingElement(callingElement);
				newParameter.setComment(currentParameter.getComment());
				newParameter.setId(currentParameter.getId());
				ptfFlatPageSection.replaceCommand(currentParameter.eContainer(), feature, currentParameter, newParameter);
				return newParameter;
			}
			
			// Nothing to link: the model is left unchanged and the caller sees the same object.
			return currentParameter;
		}
	}
		
	/*
	 * setCellEditor
	 */
	private void setCellEditor() {
		// Index 0 stays null, so the parameter id column never opens an editor. In a read-only
		// editor every entry stays null.
		CellEditor[] cellEditors = new CellEditor[_NB_COLS];

		//CellEditor No need
		cellEditors[0] = null;

		// The final local lets the anonymous editors below hand this section to the controls they
		// build.
		if (_editorData.isEditable()) {
			final PTFlatPageSection flatPageSection = this;
			
			// CellEditor Value
			cellEditors[1] = new PDPSwitchCellEditor(_trvViewer.getTree(), _columnsNames[1]) {
				
				// The value cell is a free-reference text limited to 60 characters and using the
				// tree's font.
				protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
					PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), flatPageSection, _trvViewer.getTree(), "", false);
					PTFlatPageSection.setContentAssistEnabled(true);
					textControl.setEditable(true, PTFlatPageSection.isContentAssistEnabled());
					((Text) textControl.getSwtControl()).setTextLimit(60);
					((Text) textControl.getSwtControl()).setFont(_trvViewer.getTree().getFont());
					return textControl;
				}
			};
			addCellListener(cellEditors[1]);

			// CellEditor Linked Entity
			cellEditors[2] = new PDPGenericCellEditor(_trvViewer.getTree(), _columnsNames[2]) {
				
				protected void createPDPControl(Composite parent) {
					// Content assist is switched on first because the CalledElementPicker
					// constructor only sets it up when the flag is already on.
					PTFlatPageSection.setContentAssistEnabled(true);
					pdpControl = new CalledElementPicker(parent, getStyle(), flatPageSection);
					pdpControl.setEditable(true, true);
					PDPAdapter changeTracker = new PDPAdapter(true) {
						public void notifyChanged(PDPNotification notification) {
							CPLineEditSection.this._cellEditorHandler.changeEvent(notification);
							CPLineEditSection.this.getColumnViewer().cancelEditing();
						}
					};
					pdpControl.getAdapters().add(changeTracker);
				}
			};
			addCellListener(cellEditors[2]);

			// CellEditor Comments
			cellEditors[3] = new PDPTextCellEditor(_trvViewer.getTree(), _columnsNames[3]);
			addCellListener(cellEditors[3]);
		}
		
		// The handler must be created before the first tree refresh that edits rely on. Its names
		// list the four column properties in column order.
		_trvViewer.setCellEditors(cellEditors);
		// These four names follow the column order; apart from the parameter label they are the
		// strings the cell modifier compares.
		_cellEditorHandler = new PDPCellEditorHandler(this,
				new String[]{_prm, "value", "entityLinked", "comment"},//cell modifier
				true,
				false,
				false,
				false);

		_trvViewer.setCellModifier(new CPLineParameterCellModifier(_trvViewer, _editingDomain, this));

	}

	/*
	 * createButtonComposite
	 */
	private void createButtonComposite(Composite container) {
		// Five grid columns hold the three navigation buttons on a single row spanning the client.
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		// Each button reports to handleButtonSelected through the shared selection listener.
		gridLayout.numColumns = 5;
		composite.setLayout(gridLayout);

		String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbOverview);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENTS_BUTTON);
		_pbComments = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbComments);

		label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbKeyword);
	}

	/*
	 * createButtonParameterComposite
	 */
	private void createButtonParameterComposite(Composite container) {
		// A label plus Add and Remove on one row spanning both client columns.
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);

		fWf.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._$A_TO_$J_PARAMETERS));

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON);
		_pbAdd = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbAdd);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON);
		_pbRemove = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbRemove);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getTreeViewer()
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Guards against reentry: committing a command refreshes the page, which can move focus
		// again while this handler is still running.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		// Compares the trimmed text with the model value, read through convertNull, so that no
		// command is issued when nothing changed.
		if (e.widget == _txtLineNumber) { // line number
			newText = _txtLineNumber.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getLineNumber()))) {
				feature = PacbasePackage.eINSTANCE.getPacCPLine_LineNumber();
				try {
					// An empty field is stored as 0. Text that does not parse, for example "7a",
					// restores the model's value in the field and issues no command.
					if (newText.length() == 0)
						newText = "0";
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateLineNumber();
					feature = null;
				}
			}
		} else if (e.widget == _txtComment) {
			newText = _txtComment.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getComment()))) {
				feature = PacbasePackage.eINSTANCE.getPacCPLine_Comment();
				value = newText;
			}
		}

		// One command per commit, then a refresh of the page's sections without forcing new input.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}

		_inFocusLost = false;
	}
	
	public void handleCellModified() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Every button needs the line to have a macro; without one a click does nothing.
		PacStructuredLanguageEntity macro = _eLocalObject.getMacro();
		if (macro != null) {
			// Add and Remove edit this line's parameters; the three other buttons open the macro's
			// editor.
			if (e.widget == _pbAdd) { // add parameters
				handleAddButton();
			} else if (e.widget == _pbRemove) { // remove parameters
				handleRemoveButton();
			} else {
				// open a linked editor
				List<String> paths = _editorData.getResolvingPaths();
				PTLocation location = PTModelManager.getLocation(macro.getLocation());
				PTElement wrapper = (PTElement) location.getWrapper(macro, paths);
				PTOpenAction openAction = new PTOpenAction(null);
				PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
				// Opens on page 0 for Overview, or on the comments or keyword page.
				if (flatEditor != null) {
					if (e.widget == _pbOverview) // Overview
						flatEditor.setPage(0);
					else if (e.widget == _pbComments) // Comments
						flatEditor.setPage(MacroCommentPage._PAGE_ID);
					else if (e.widget == _pbKeyword) // Keyword
						flatEditor.setPage(PTKeywordPage._PAGE_ID);
				}
			}
		}
	}

	/*
	 * Adds the parameters $A to $J
	 */
	private void handleAddButton() {
		// Adds ten parameters with ids $A to $J and no value in a single add command, so one undo
		// removes all of them.
		if (_eLocalObject != null) {
			String params = "ABCDEFGHIJ";
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacCPLine_Parameters();
			Collection<PacMacroParameter> value = new ArrayList<PacMacroParameter>();
			
			for (int i = 0; i < params.length(); i++) {
				String id = new StringBuilder("$").append(params.charAt(i)).toString();
				PacMacroParameter parameter = PacbaseFactory.eINSTANCE.createPacMacroParameter();
				parameter.setId(id);
				value.add(parameter);
			}
			// feature is a package constant, so this check passes for every call.
			if (feature != null) {
				addCommand(_eLocalObject, feature, value);
				getPage().refreshSections(false);
				refreshButtons();
			}
		}
	}

	/*
	 * Removes the parameters $A to $J
	 */
	private void handleRemoveButton() {
		if (_eLocalObject != null) {
			List<PacMacroParameter> list = new ArrayList<PacMacroParameter>();
			String params = "ABCDEFGHIJ";
			// Copies the list to an array first, so the loop does not run over the live list.
			Object[] parameters = _eLocalObject.getParameters().toArray();
			for (int i = 0; i < parameters.length; i++) {
				PacMacroParameter parameter = (PacMacroParameter) parameters[i];
				String id = parameter.getId();
				// Collects each parameter whose second id character is A to J; for example "$C"
				// qualifies because "C" is in the list. All are removed by one command.
				if (params.contains(id.subSequence(1, 2))) list.add(parameter);
			}

			ISelection newSelection = new StructuredSelection(list);

			removeCommand(_eLocalObject, PacbasePackage.eINSTANCE.getPacCPLine_Parameters(), newSelection);
			refreshButtons();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleTableSelectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Only a selection of exactly one PacCPLine becomes the edited line; anything else clears
		// it and collapses the section.
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) selectedObject = selection.getFirstElement();
		if (selectedObject instanceof PacCPLine)
			_eLocalObject = (PacCPLine) selectedObject;
		else
			_eLocalObject = null;
		// refresh returns at once while a cell editor is active, so the edit must be cancelled
		// first or the section would keep showing the previous line.
		if (_trvViewer.isCellEditorActive())
			_trvViewer.cancelEditing();
			
		refresh();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
	 */
	protected void enableFields(boolean enabled) {
		// Text fields follow enabled but are read-only in a read-only editor; the navigation
		// buttons need both the enabled state and an editable editor.
		boolean editable = _editorData.isEditable();
		_txtLineNumber.setEnabled(enabled);
		_txtComment.setEnabled(enabled);
		_pbOverview.setEnabled(editable && enabled);
		_pbComments.setEnabled(editable && enabled);
		_pbKeyword.setEnabled(editable && enabled);
		_txtLineNumber.setEditable(editable);
		_txtComment.setEditable(editable);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	public void refresh() {
		// Skipped during a cell edit so the tree's input is not replaced under the active editor.
		if (_trvViewer.isCellEditorActive()) {
			return;
		}
		if (_eLocalObject instanceof PacCPLine) {
			updateLineNumber();
			updateComment();
			updateParameters();
		}
		// The section collapses when there is no line, and the page scrollbar is recomputed when
		// it expands.
		boolean collapsed = !(_eLocalObject instanceof PacCPLine);
		setCollapsed(collapsed);
		if (!collapsed) getPage().refreshScrollThumb();
		boolean enabled = false;
		if (_eLocalObject instanceof PacCPLine) {
			PacStructuredLanguageEntity macro = _eLocalObject.getMacro();
			if (macro != null) {
				// Fields are enabled when the line has a macro and either the editor is read-only
				// or the macro resolves on the editor's paths.
				if (!_editorData.isEditable() || macro.isResolved(_editorData.getPaths()))
					enabled = true;
			}
		}
		enable(enabled);
		refreshButtons();
	}

	/*
	 * refreshButtons
	 */
	private void refreshButtons() {
		// Uses the same macro rule as refresh.
		boolean enabled = false;
		if (_eLocalObject instanceof PacCPLine) {
			PacStructuredLanguageEntity macro = _eLocalObject.getMacro();
			if (macro != null) {
				if (!_editorData.isEditable() || macro.isResolved(_editorData.getPaths()))
					enabled = true;
			}
		}
		// When the rule fails, Add and Remove keep their previous state, except that a read-only
		// editor disables both below.
		if (enabled) {
			List<?> list = _eLocalObject == null ? new ArrayList<PacMacroParameter>() : _eLocalObject.getParameters();

			// Counts: no parameters disables both; 1 to 10 enables only Add; 11 or more enables
			// only Remove. For example, 3 parameters plus the 10 added gives 13, which turns Add
			// off and Remove on.
			if (list.isEmpty()) {
				_pbAdd.setEnabled(false);
				_pbRemove.setEnabled(false);
			} else if (list.size() < 11) {
				_pbAdd.setEnabled(true);
				_pbRemove.setEnabled(false);
			} else {
				_pbAdd.setEnabled(false);
				_pbRemove.setEnabled(true);
			}
		}
		// A read-only editor always disables both, whatever the count.
		if (!_editorData.isEditable())
			_pbAdd.setEnabled(false);
		if (!_editorData.isEditable())
			_pbRemove.setEnabled(false);
	}

	// update line number 
	private void updateLineNumber() {
		// setText is called only when the text differs, so a refresh does not reset a field that
		// already matches.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLineNumber());
		if (!txt.equals(_txtLineNumber.getText())) {
			_txtLineNumber.setText(txt);
		}
	}

	// update comment 
	private void updateComment() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getComment());
		if (!txt.equals(_txtComment.getText())) {
			_txtComment.setText(txt);
		}
	}

	/**
	 * update parameters list
	 */
	private void updateParameters() {
		// Sets the line's live parameter list, or an empty list when there is no line, as input,
		// then refreshes the buttons, which depend on the count.
		List<?> list = _eLocalObject == null ? new ArrayList<PacMacroParameter>() : _eLocalObject.getParameters();
		_trvViewer.setInput(list);
		refreshButtons();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper#getColumnNames()
	 */
	public String[] getColumnNames() {
		return _columnsNames;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper#getCellEditors(java.lang.String[])
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// Returns no editors; this section installs its cell editors directly in setCellEditor.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper#getSelection()
	 */
	public ISelection getSelection() {
		// null before the tree exists; the entity picker's format reads the row selection through
		// this method.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}
 
	
	/**
	 * @param forceInput
	 */
	@SuppressWarnings("rawtypes")
	public void refreshOtherSections(boolean forceInput) {
		// Refreshes every flat section on the page, this one included, except editable table
		// sections, passing forceInput on; called after a comment cell command.
		Iterator iterator = getPage().getSections().iterator();
		while (iterator.hasNext()) {
			Object section = iterator.next();
			if (section instanceof PTFlatPageSection && !(section instanceof AbstractEditableTableSection)) { 
				// don't refresh a section if it is a table
				((PTFlatPageSection) section).refresh(forceInput);
			}
		}
	}

	/**
	 * @return the firstColumnName
	 */
	public String getFirstColumnName() {
		// Returns the header label of the parameter id column.
		return _prm;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper#getColumnViewer()
	 */
	public ColumnViewer getColumnViewer() {
		return _trvViewer;
	}

	/**
	 * Selects the given rows in the tree.
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}
}
