/*
 * Shows and edits the entity-selection lines held in a copybook's entities-selected feature, as a
 * sorted tree with Add and Remove buttons and matching context-menu actions. Each selection change
 * resets _eLocalObject, the container that add and remove commands act on, and then re-evaluates
 * which buttons and actions are enabled. Adding opens a multi-select dialog, loads each chosen
 * resource, wraps it in a new selection line and inserts the lines through a command. The buttons
 * and actions share the same index constants, and their enablement depends on editability, the
 * copybook's input aid parameter flag and the selection size. refresh() rebuilds the tree from the
 * copybook and greys out and disables the section while the copybook is an input aid parameter.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.copybook;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacErrorLabelEntitiesDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacCopyBookSelectionLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacCopyBookSelectionLineLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * This class implements the section listing the entities selected for a copybook
 */
public class CopyBookSelectionEditSection extends AbstractEditableTableSection implements IHyperlinkListener { 

	public static final String copyright = 
	"Licensed Materials - Property of Example Vendor" + "\n" + "5725-H03" + "\n"
	+ "(C) Copyright Example Vendor Corp. 2014, 2018.   All rights reserved." + "\n" + "US Government Users Restricted " 
	+ "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Index constants used for both _pbButtons and _pbActions. createButtonsComposite loops over
	 * indices 0 to 1 and matches each against these values, so they must stay within the two-slot
	 * arrays.
	 */
	private static int _ADD_DATAAGGREGATE = 0;
	private static int _REMOVE = 1;
	//Table
	private CopyBookSelectionTreeViewer  _trvViewer;
	// Table buttons
	private Button[] _pbButtons = new Button[2];
	/**
	 * Context-menu actions that parallel _pbButtons slot for slot. createContextMenus fills them,
	 * and refreshMenus and addSpecificEntitiesItem read them.
	 */
	private IAction[] _pbActions = new IAction[2];
	
	/**
	 * Local object the lines are added to or removed from
	 */
	private Entity _eLocalObject;
	private PacCopyBookSelectionLineLabelProvider _labelProvider;
	//Original foreground color of the section
	private Color srcColor;
	//Grey foreground used when the copybook is an input aid parameter
	private Color _grey;
	
	/**
	 * Orders selection lines by the name of their data aggregate, ignoring case. Any other pair of
	 * elements falls back to the default viewer ordering.
	 */
	private class SelectionComparator extends ViewerComparator{
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public int compare(Viewer viewer, Object o1, Object o2) {
			
			if ((o1 instanceof PacCopybookEntitiesSelected) && (o2 instanceof PacCopybookEntitiesSelected)) {
				// Overload dispatch: the casts select the private typed compare below rather than
				// recursing into this method.
				return compare(viewer, (PacCopybookEntitiesSelected) o1, (PacCopybookEntitiesSelected) o2);
				} else
				return super.compare(viewer, o1, o2);
				}
		
		private int compare(Viewer viewer, PacCopybookEntitiesSelected sA, PacCopybookEntitiesSelected sB) {
			
			// Both lines need a data aggregate with a non-null name here. For example, "beta"
			// against "Alpha" gives a positive result, so Alpha is listed first.
			String a = sA.getDataAggregate().getName();
			String b = sB.getDataAggregate().getName();
			return a.compareToIgnoreCase(b);
		}
	}
	
	private SelectionComparator _viewerComparator = new SelectionComparator();
			
	/**
	 * synchronize() runs before any widget exists, so _eLocalObject already points at the copybook
	 * when createClient and the first refresh read it.
	 */
	public CopyBookSelectionEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacCopyBookSelectionLineLabelProvider(_editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SELECTION_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SELECTION_SECTION_DESCRIPTION,array));	
	}
	
	/**
	 * Returns the edited object, not _eLocalObject, even though a selection may have replaced the
	 * latter.
	 */
	public RadicalEntity getLocalObject() {
		return _eRadicalObject;
	}
	
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		
		// Lays out according to the button position preference. R puts the tree left of the
		// buttons and L puts the buttons first, both in two columns. T stacks the buttons above
		// the tree in one column. The tree viewer is created only in these branches.
		if(_buttonPref==PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref==PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			if(_buttonPref==PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new CopyBookSelectionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL
						| SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);	
				createButtonsComposite(_mainComposite);
			}
			
			if(_buttonPref==PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new CopyBookSelectionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL
						| SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);	
			}
		}
			
		if(_buttonPref==PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			createButtonsComposite(_mainComposite);
			_trvViewer = new CopyBookSelectionTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL
					| SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);	
		}
		
		// The tree grabs all spare space in both directions and asks for at least 100 pixels of
		// height.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 100;
		
		_trvViewer.getTree().setLayoutData(gridData);

		_trvViewer.setContentProvider(new PacCopyBookSelectionLineContentProvider());
		// The viewer gets its own label provider bound to this section and viewer. It is not the
		// _labelProvider instance built in the constructor.
		_trvViewer.setLabelProvider(new PacCopyBookSelectionLineLabelProvider(_editorData, this, _trvViewer));
		
		EStructuralFeature feature = getFeature();
		// The initial input is the feature object. refresh() later replaces it with the copybook's
		// actual list of lines.
		_trvViewer.setInput(feature);
		_trvViewer.setComparator(_viewerComparator);
		
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The Delete key removes the selected lines only while the editor is editable.
				if (e.keyCode == SWT.DEL && _editorData.isEditable()) { //Delete Key
					removeLine();
				}
			}
		});

		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		_trvViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				handleTableDoubleClick(event);
			}
		});
		
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		
		// Keeps the default foreground so that refreshTab can restore it after greying the tree.
		srcColor = _mainComposite.getForeground();
		
		return _mainComposite;
	}
	
	private void createButtonsComposite(Composite container) {
		
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;
		// For L and R positions, the buttons stack vertically in one column. For T they sit in a
		// single horizontal row.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			// One column per button plus two spare columns, so with two buttons the row has four
			// columns.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			// Each slot gets its button by matching the loop index against the constants. An index
			// matching neither constant would leave its slot null.
			if (i == _ADD_DATAAGGREGATE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _REMOVE) {
				String label = PTEditorLabel
						.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				// The shared selection listener routes clicks to handleButtonSelected, which maps
				// the widget back to its index through getButtonIndex.
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}
	
    /**
     * Fills the cell in both directions with a 110-pixel width hint and a 10-pixel left indent.
     */
    public void setGridData(Control control){
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.widthHint = 110;
        gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
        control.setLayoutData(gridData);
    }
	
	//COPY => NO COPY Allowed in this section
	@Override
	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		// Copying lines out of this section is never offered.
		return false;
	}

	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	private int getItemCount() {
		int itemCount = 0;
		// Reads the line list through getEObject, which yields an object only when the first
		// selected row is a selection line.
		List<?> lines = (List<?>) getEObject().eGet(getFeature());
		itemCount = lines.size();
		return itemCount;
	}

	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}
	
	/**
	 * Gives the position in the copybook's list of the single selected line. It returns 0 when
	 * zero or several rows are selected, and -1 from indexOf when the row is not in the list.
	 */
	private int getSelectionIndex() {
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			List<?> lines = (List<?>) getEObject().eGet(getFeature());
			index = lines.indexOf(selectedObject);
		}
		return index;
	}
	
	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		// Only a selection whose first element is a selection line yields _eLocalObject. Otherwise
		// the result is null.
		if (!selection.isEmpty() && selection.getFirstElement() instanceof PacCopybookEntitiesSelected)
			eObject = _eLocalObject;
		return 	eObject;
	}

	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}
	
	/**
	 * Paste targets the same container and feature that add and remove use.
	 */
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}

	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	/**
	 * _eLocalObject is reset to the edited object first, so a container taken from an earlier
	 * selection never lingers. It is replaced only when the selected line sits directly inside a
	 * copybook.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		
		_eLocalObject = _eRadicalObject;
		
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		
		// With a multi-selection, only the first element decides the container.
		EObject selectedObject = (EObject) selection.getFirstElement();
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacCopybook) {
				_eLocalObject = (Entity) eContainer;
			}
		}
		
		refreshButtons();
		refreshMenus();
	}
	
	private void handleTableDoubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof PacCopybookEntitiesSelected) {
			// Double-clicking a line opens the editor of the data aggregate it references. Other
			// elements are ignored.
			RadicalEntity entity = ((PacCopybookEntitiesSelected)object).getDataAggregate();
			openEditor(entity);
		}
	}
	
	protected void handleButtonSelected(SelectionEvent e) {
		// A widget not found among the buttons gives -1, which matches neither constant, so
		// nothing happens.
		int buttonId = getButtonIndex(e.widget);
		if(buttonId == _ADD_DATAAGGREGATE)
			addLine();
		else if(buttonId == _REMOVE)
			removeLine();
	}

	private void addLine() {
		Shell shell = getControl().getShell();
		// SWT.MULTI lets the user pick several entities at once.
		PTSelectDialog dialog = new SelectPacErrorLabelEntitiesDialog(shell, _editorData, SWT.MULTI);

		// Cancelling adds nothing.
		if (dialog.open() == Window.OK) {
			EStructuralFeature feature = getFeature();

			Collection<PacCopybookEntitiesSelected> selLines = new ArrayList<PacCopybookEntitiesSelected>();
			List<?> elements = dialog.getSelection();
			for (int i = 0 ; i < elements.size() ; i++) {
				PTElement element = (PTElement) elements.get(i);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();

				// Each chosen element's document is loaded as a full entity using the editor's
				// paths. The cast below requires that entity to be a DataAggregate.
				RadicalEntity entity = PTResourceManager.loadResource(metaDocument, paths, null);				
				
				// Creation of PacCopybookEntitiesSelected Lines
				PacCopybookEntitiesSelected selLine = PacbaseFactory.eINSTANCE.createPacCopybookEntitiesSelected();
				selLine.setDataAggregate((DataAggregate) entity);
				
				selLines.add(selLine);

			}

			// An empty dialog selection issues no command and leaves the tree untouched.
			if (selLines.size() > 0) {
				// With exactly one row selected, the new lines are inserted at that row's list
				// index, for example at index 2 when the third line is selected. Otherwise they
				// are appended.
				if (_trvViewer.getTree().getSelectionCount() == 1) {
					int index = getSelectionIndex();
					addCommand(_eLocalObject, feature, selLines, index);
				} else {
					addCommand(_eLocalObject, feature, selLines);
				}
				_trvViewer.setInput(_eLocalObject.eGet(feature));
				// The newly created lines become the selection, so the user sees what was added.
				IStructuredSelection selection = new StructuredSelection(selLines.toArray());
				_trvViewer.setSelection(selection);
				refresh();
			}
		}
	}
	
	/**
	 * Get the PacDataUnit Extension
	 * @param element
	 * @return PacDataUnit
	 */
	private PacDataUnit getPacDataUnit(DataUnit element) {
		// Returns the first PacDataUnit among the unit's extensions, or null when there is none.
		PacDataUnit pacdata = null;
		List<RadicalEntityExtension> extensions = element.getExtensions();
		for (int i = 0; i < extensions.size() ; i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataUnit) {
				pacdata = (PacDataUnit) object;
				break;
			}
		}
		return pacdata;
	}
	
	private void removeLine() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// getFeature yields null when the edited object is not a copybook, and then no remove
		// command is issued.
		if (feature != null) {
			// Removes every selected element from _eLocalObject through a command, as a single
			// operation.
			removeCommand(_eLocalObject, feature, selection);
			refresh();
		}
	}
	
	public void synchronize() {
		super.synchronize();
		//Synchronize LocalObject
		if (_eRadicalObject instanceof PacCopybook) {
			// _eLocalObject is reset only when the edited object is a copybook. Otherwise it keeps
			// its previous value.
			_eLocalObject = _eRadicalObject;
		}
	}
	
	//Greys out and disables the section when the copybook is an input aid parameter
	protected void refreshTab() {
		if (_eLocalObject != null) {
			if (((PacCopybook) _eLocalObject).isInputAidParameter()) {
				_mainComposite.setEnabled(false);
				if (_grey == null) {
					// The grey color is created once, on first need, and disposed together with
					// the composite, so repeated refreshes do not allocate new colors.
					_grey = new Color(_mainComposite.getDisplay(), new RGB(175, 175, 175));
					_mainComposite.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							_grey.dispose();
						}
					});
				}
				getTreeViewer().getTree().setForeground(_grey);
				//Remove selection
				IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection(); 
				if (selection!=null) {
					// Clears the selection so that no line appears chosen in a section that cannot
					// be edited.
					_trvViewer.setSelection(null);
				}
			} else {
				_mainComposite.setEnabled(true);
				// Restores the foreground captured in createClient when the flag is cleared.
				getTreeViewer().getTree().setForeground(srcColor);
			}
		}
	}
	
	/**
	 * Refreshes the tree, the buttons and the menus
	 */
	public void refresh() {

		// Calls arriving before createClient or after disposal do nothing.
		if (_trvViewer == null || _trvViewer.getTree().isDisposed())
			return;

		// The selection and the expanded rows are captured before setInput, because resetting the
		// input discards both.
		ISelection selection = _trvViewer.getSelection();

		Object[] expanded = _trvViewer.getVisibleExpandedElements();

		List<PacCopybookEntitiesSelected> eLines = null;
		if (_eRadicalObject instanceof PacCopybook) {
			// The input becomes the copybook's own list of lines, or null when the edited object
			// is not a copybook.
			eLines = ((PacCopybook) _eRadicalObject).getEntitiesSelected();
		}

		_trvViewer.setInput(eLines);
		_trvViewer.setExpandedElements(expanded);
		_trvViewer.adaptSizeToColumnWidths();

		if (selection != null && !selection.isEmpty()) {
			_trvViewer.setSelection(selection);
		}
		
		// refreshTab runs first because it may clear the selection that refreshButtons and
		// refreshMenus then read.
		refreshTab();
		refreshButtons();
		refreshMenus();
	}
	
	/**
	 * Unlike refresh(), this keeps the current input and expands each element of the given
	 * selection one level. It restores the previous expansion only when the selection is empty.
	 */
	private void refresh(IStructuredSelection selection) {

		if (_trvViewer == null || _trvViewer.getTree().isDisposed())
			return;

		Object[] expanded = _trvViewer.getVisibleExpandedElements();
		
		_trvViewer.refresh();

		if (selection != null && selection.size() > 0) {
			Iterator<?> iterator = selection.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				_trvViewer.expandToLevel(object, 1);
			}
		} else
			_trvViewer.setExpandedElements(expanded);

		if (selection != null) {
			_trvViewer.setSelection(selection);
		}
		
		refreshTab();
		refreshButtons();
		refreshMenus();
	}
	
	private void refreshButtons() {
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        
        // Every button is disabled first, and then only those that fit the current state are
        // switched back on.
        enableAllButtons(false);
        
        // Nothing is enabled on a read-only editor or an input aid parameter copybook. Otherwise
        // no selection enables Add, one selected row enables Add and Remove, and several rows
        // enable Remove only. Add is tied to at most one row because addLine uses a single
        // selected row as its insertion point.
        if(_editorData.isEditable() && !(((PacCopybook) _eLocalObject).isInputAidParameter())){
			if (selection.size() == 0) {
				// Add
                _pbButtons[_ADD_DATAAGGREGATE].setEnabled(true);
				
			}
			else if (selection.size() == 1) {
				// Add
                _pbButtons[_ADD_DATAAGGREGATE].setEnabled(true);
                // Remove
                _pbButtons[_REMOVE].setEnabled(true);
				
			}
			else if (selection.size() > 1) {
				// Remove
                _pbButtons[_REMOVE].setEnabled(true);
			}
        }
	}
	
	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		// Linear scan by identity over the buttons, returning -1 when the widget is not one of
		// them.
		for (int i=0; i< _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}	
	
	private void enableAllButtons(boolean enabled) {
		for (int i=0; i<_pbButtons.length; i++){
			Button button = _pbButtons[i];
			// When fReadOnly is set, the buttons keep whatever state they already have.
			if (button != null && ! fReadOnly){
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Gives the entities-selected feature only when the edited object is a copybook, and null
	 * otherwise. Callers such as removeLine rely on that null.
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof PacCopybook) {
			feature = PacbasePackage.eINSTANCE.getPacCopybook_EntitiesSelected();
		}
		return feature;
	}

	@ Override
	public void linkActivated(Control linkLabel) {
		// Selects the object carried as data on the activated link control.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);		
	}
	
	public void linkEntered(Control linkLabel) {}
	public void linkExited(Control linkLabel) {}
	public void reselect() {}
	

	/**
	 * The actions run the same addLine and removeLine as the buttons. The parameter shadows the
	 * _mainComposite field and is not read.
	 */
	private void createContextMenus(Composite _mainComposite) {
		IAction action;
		//Add
		action = new  Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON)){
			public void run(){
				super.run();
				addLine();
			}
		};
		_pbActions[_ADD_DATAAGGREGATE] = action;
		//Remove
		IAction actionR = new  Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)){
			public void run(){
				super.run();
				removeLine();
			}
		};
		_pbActions[_REMOVE] = actionR;
	}
	
	private void refreshMenus() {
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        
        enableAllActions(false);
        
        // Applies the same enablement rules as refreshButtons, so the menu and the buttons always
        // agree.
        if(_editorData.isEditable() && !(((PacCopybook) _eLocalObject).isInputAidParameter())){
			if (selection.size() == 0) {
				// Add
                _pbActions[_ADD_DATAAGGREGATE].setEnabled(true);
				
			}
			else if (selection.size() == 1) {
				// Add
                _pbActions[_ADD_DATAAGGREGATE].setEnabled(true);
                // Remove
                _pbActions[_REMOVE].setEnabled(true);
				
			}
			else if (selection.size() > 1) {
				// Remove
                _pbActions[_REMOVE].setEnabled(true);
			}
        }
	}
	
	private void enableAllActions(boolean enabled) {
		for (int i=0; i<_pbActions.length; i++){
			IAction action = _pbActions[i];
			// As with the buttons, fReadOnly leaves the actions in their current state.
			if (action != null && ! fReadOnly){
				action.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Adds Add and Remove between separators. createContextMenus must already have filled
	 * _pbActions, or null entries would reach the menu.
	 */
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_DATAAGGREGATE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(new Separator());

	}
}
