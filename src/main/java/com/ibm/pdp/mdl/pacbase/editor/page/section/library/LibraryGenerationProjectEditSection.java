/*
 * Shows a library's generation projects as rows in a tree viewer and lets the user add, remove,
 * reorder and inspect them, using buttons and a context menu that run the same commands.
 * createClient builds the viewer and buttons, and createContextMenus builds the matching actions.
 * Each change goes through the inherited add, remove and move commands on the library's
 * generation-projects feature, followed by a private refresh that restores expansion and
 * selection. Every selection change recomputes which buttons and actions are enabled from the
 * selection size and the row's position. The change command resolves the selected row to a
 * workspace project and opens a one-page properties dialog on it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class LibraryGenerationProjectEditSection extends AbstractEditableTableSection
implements IHyperlinkListener {
    public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    // Button index  
    protected static final int _ADD_LINE = 0;
    /**
     * The five indices are shared by _pbButtons and _pbActions, so index i names the same command
     * in both arrays. They also set the order in which the buttons are created on screen.
     */
    protected static final int _REMOVE = _ADD_LINE + 1;
    protected static final int _CHANGE = _REMOVE + 1;
    protected static final int _UP = _CHANGE + 1;
    protected static final int _DOWN = _UP + 1;
    // General
    private Button[] _pbButtons = new Button[5];
    private IAction[] _pbActions = new IAction[5];
    /**
     * The library whose generation projects are listed. It is re-read from _eRadicalObject by
     * synchronize, refresh, handleTableSelectionChanged and handleAddItem, and every list, count
     * and command works on it.
     */
    private PacLibrary _eLocalObject;
    private LibraryGenerationTreeViewer _trvViewer;
    /**
     * First selected row, or null when the selection is empty. The properties dialog resolves its
     * project from this row and puts its project name in the dialog title.
     */
    private GenerationProject _currentGenerationProject;

    public RadicalEntity getLocalObject() {
	// Returns the library's owner, not the library itself.
	return _eLocalObject.getOwner();
    }

    public LibraryGenerationProjectEditSection(PTEditorData editorData) {
	super(editorData);
	setCollapsable(false);

	// Synchronization
	synchronize();

	setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATION_SECTION_HEADER));
	PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
	// The pacbase facet's display type is substituted into the section description text.
	String[] substitutions = new String[] { editorData.getDisplayType(facet) };
	setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATION_SECTION_DESCRIPTION, substitutions));
    }

    protected void enableFields(boolean bEnabled) {
	super.enableFields(bEnabled);
    }

    public void synchronize() {
	super.synchronize();
	// The cast requires the radical object to be a PacLibrary or null; any other entity type
	// throws ClassCastException here.
	_eLocalObject = (PacLibrary) _eRadicalObject;
    }

    public void refresh() {
	// Nothing happens before createClient has built the viewer or after its tree is disposed.
	if ((_eLocalObject == null) || (_trvViewer == null) || _trvViewer.getTree().isDisposed())
	    return;
	// Selection and expanded rows are saved first because setInput replaces the viewer's content;
	// they are put back right after.
	ISelection isSelection = _trvViewer.getSelection();
	Object[] aObjectExpanded = _trvViewer.getVisibleExpandedElements();
	_eLocalObject = (PacLibrary) _eRadicalObject;
	List<GenerationProject> dLines = _eLocalObject.getGenerationProjects();
	dLines.addAll(_eLocalObject.getGenerationProjects());
	_trvViewer.setInput(dLines);
	// Expand
	_trvViewer.setExpandedElements(aObjectExpanded);
	_trvViewer.adaptSizeToColumnWidths();
	// Select 
	if ((isSelection != null) && !isSelection.isEmpty())
	    _trvViewer.setSelection(isSelection);
	// Active buttons
	refreshButtons();
	refreshMenus();
	// The instanceof test is false only when _eLocalObject is null, so fields are disabled in that
	// case alone.
	enableFields(_eLocalObject instanceof PacLibrary);
    }

    public LibraryGenerationTreeViewer getTreeViewer() {
	return _trvViewer;
    }

    /**
     * Refresh used after an edit. A non-empty selection is expanded one level per element and then
     * selected. Otherwise the expansion saved before the refresh is restored. A null argument
     * leaves the viewer's current selection as it is.
     */
    private void refresh(IStructuredSelection isSelectionToSelect) {
	if ((_trvViewer == null) || _trvViewer.getTree().isDisposed())
	    return;
	Object[] aObjectExpanded = _trvViewer.getVisibleExpandedElements();
	_trvViewer.refresh();

	// Expand
	if ((isSelectionToSelect != null) && (isSelectionToSelect.size() > 0)) {
	    Iterator<?> itSelectedElements = isSelectionToSelect.iterator();
	    while (itSelectedElements.hasNext()) {
		Object object = itSelectedElements.next();
		_trvViewer.expandToLevel(object, 1);
	    }
	} else
	    _trvViewer.setExpandedElements(aObjectExpanded);
	// Select 
	if (isSelectionToSelect != null)
	    _trvViewer.setSelection(isSelectionToSelect);
	// Active buttons
	refreshButtons();
	refreshMenus();
    }

    public void refreshButtons() {
	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	// Everything is disabled first and then enabled by case. enableAllButtons skips this when
	// fReadOnly is set, so a read-only section keeps whatever states the buttons were created
	// with.
	enableAllButtons(false);
	if (_editorData.isEditable()) {
	    // Ajout
	    if (isSelection.size() == 0) {
		_pbButtons[_ADD_LINE].setEnabled(true);
	    } else if (isSelection.size() == 1) {
		// With one row selected, Add, Change and Remove are enabled. Up needs an index above 0 and
		// Down an index below the last. For example, with 3 rows and index 2 selected, only Up of
		// the two arrows is enabled.
		_pbButtons[_ADD_LINE].setEnabled(true);
		_pbButtons[_CHANGE].setEnabled(true);
		// Monter
		if (getSelectionIndex() > 0)
		    _pbButtons[_UP].setEnabled(true);
		// Descendre
		if (getSelectionIndex() < (getItemCount() - 1))
		    _pbButtons[_DOWN].setEnabled(true);
		// Suppression
		_pbButtons[_REMOVE].setEnabled(true);
	    } else if (isSelection.size() > 1)
		_pbButtons[_REMOVE].setEnabled(true);
	}
    }

    private void enableAllButtons(boolean bEnabled) {
	for (int i = 0; i < _pbButtons.length; i++) {
	    Button button = _pbButtons[i];
	    if ((button != null) && !fReadOnly)
		button.setEnabled(bEnabled);
	}
    }

    public ISelection getSelection() {
	return (_trvViewer == null) ? null : _trvViewer.getSelection();
    }

    public void linkActivated(Control linkLabel) {
	// The clicked link control carries the model object to select in its data.
	IStructuredSelection isSelection = new StructuredSelection(linkLabel.getData());
	_trvViewer.setSelection(isSelection);
    }

    public void linkEntered(Control linkLabel) {}

    public void linkExited(Control linkLabel) {}

    public void reselect() {}

    protected Composite createClient(Composite parent) {
	// ici on précise le style de la table
	_mainComposite = fWf.createComposite(parent);
	// The button-position preference picks the layout. With buttons on the right, the tree is
	// created before the buttons in a two-column grid; on the left the order is reversed, so the
	// buttons land in the first column.
	if ((_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) || (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)) {
	    GridLayout gLayout = new GridLayout();
	    gLayout.numColumns = 2;
	    gLayout.verticalSpacing = 10;
	    gLayout.horizontalSpacing = 10;
	    _mainComposite.setLayout(gLayout);
	    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
		_trvViewer = new LibraryGenerationTreeViewer(_mainComposite,
			SWT.V_SCROLL + SWT.FULL_SELECTION + SWT.H_SCROLL + SWT.MULTI, this, 300);
		// Buttons
		createButtonsComposite(_mainComposite);
	    }
	    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
		// Buttons
		createButtonsComposite(_mainComposite);
		_trvViewer = new LibraryGenerationTreeViewer(_mainComposite,
			SWT.V_SCROLL + SWT.FULL_SELECTION + SWT.H_SCROLL + SWT.MULTI, this, 300);
	    }
	}
	// With buttons on top, a single-column grid stacks the button row above the tree.
	if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
	    GridLayout gLayout = new GridLayout();
	    gLayout.numColumns = 1;
	    gLayout.verticalSpacing = 10;
	    gLayout.horizontalSpacing = 10;
	    _mainComposite.setLayout(gLayout);
	    // Buttons
	    createButtonsComposite(_mainComposite);
	    _trvViewer = new LibraryGenerationTreeViewer(_mainComposite,
		    SWT.V_SCROLL + SWT.FULL_SELECTION + SWT.H_SCROLL + SWT.MULTI, this, 300);
	}
	_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
	// The initial input is the library's generation-projects list, read through getFeature.
	if (_eLocalObject != null)
	    _trvViewer.setInput(_eLocalObject.eGet(getFeature()));
	_trvViewer.getTree().addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent e) {
		// The test is for equality, so only Ctrl alone triggers the inherited handler; Ctrl
		// combined with Shift or Alt does not. Delete with no modifier removes the selected rows.
		if (e.stateMask == SWT.CTRL) {
		    handleCtrlKeyPressed(e);
		}
		else if (e.keyCode == SWT.DEL) {
		    removeItem();
		}
	    }
	});
	_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
	    public void selectionChanged(SelectionChangedEvent e) {
		handleTableSelectionChanged(e);
	    }
	});
	createTableContextMenu(_trvViewer.getTree());
	// This fills _pbActions. refreshMenus dereferences those entries, so it must not run before
	// createClient.
	createContextMenus(_mainComposite);
	fWf.paintBordersFor(_mainComposite);
	return _mainComposite;
    }

    private void createButtonsComposite(Composite parent) {
	Composite buttonsComposite = _editorData.getWidgetFactory().createComposite(parent);
	GridData gData = null;
	// Side layouts stack the buttons in one column that fills the height. The top layout puts them
	// in one row of 5 + 2 = 7 grid columns.
	if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
	    gData = new GridData(GridData.FILL_VERTICAL);
	    buttonsComposite.setLayoutData(gData);
	    GridLayout gLayout = new GridLayout();
	    gLayout.marginWidth = 0;
	    gLayout.marginHeight = 0;
	    gLayout.verticalSpacing = 3;
	    buttonsComposite.setLayout(gLayout);
	} else {
	    gData = new GridData(GridData.FILL_HORIZONTAL);
	    buttonsComposite.setLayoutData(gData);
	    GridLayout gLayout = new GridLayout();
	    gLayout.numColumns = _pbButtons.length + 2;
	    gLayout.marginWidth = 0;
	    gLayout.marginHeight = 0;
	    gLayout.horizontalSpacing = 3;
	    buttonsComposite.setLayout(gLayout);
	}
	// Each button is stored at its command index, so getButtonIndex can map a widget back to its
	// command.
	for (int i = 0; i < _pbButtons.length; i++) {
	    Button button = null;
	    // Add
	    if (i == _ADD_LINE) {
		String buttonLabel = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
		button = fWf.createButton(buttonsComposite, buttonLabel, SWT.PUSH);
		// Add starts enabled only in an editable editor. The other buttons start disabled until a
		// selection enables them.
		if (!_editorData.isEditable())
		    button.setEnabled(false);
	    }
	    // Remove
	    else if (i == _REMOVE) {
		String buttonLabel = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
		button = fWf.createButton(buttonsComposite, buttonLabel, SWT.PUSH);
		button.setEnabled(false);
	    }
	    // Modify Prop project
	    else if (i == _CHANGE) {
		String buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		button = fWf.createButton(buttonsComposite, buttonLabel, SWT.PUSH);
		button.setEnabled(false);
	    }
	    // Up arrow 
	    else if (i == _UP) {
		// The arrow buttons have an image and no text, so an accessible name supplies the move-up
		// or move-down label to screen readers.
		button = fWf.createButton(buttonsComposite, "", SWT.PUSH); //$NON-NLS-1$
		button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
		button.setEnabled(false);
		button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
		    public void getName(AccessibleEvent e) {
			e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
		    }
		});
	    }
	    // Down arrow
	    else if (i == _DOWN) {
		button = fWf.createButton(buttonsComposite, "", SWT.PUSH); //$NON-NLS-1$
		button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
		button.setEnabled(false);
		button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
		    public void getName(AccessibleEvent e) {
			e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
		    }
		});
	    }

	    // Fin
	    if (button != null) {
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
		button.setLayoutData(gData);
		addSelectionListener(button);
		_pbButtons[i] = button;
	    }
	}
    }

    protected void addSelectionListener(final Button pbControl) {
	pbControl.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		handleButtonSelected(e);
	    }
	});
    }

    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
	_eLocalObject = (PacLibrary) _eRadicalObject;
	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	EObject firstObject = (EObject) isSelection.getFirstElement();
	_currentGenerationProject = null;
	if (firstObject != null) {
	    EObject eObjectContained = firstObject.eContainer();
	    if ((eObjectContained instanceof PacLibrary)) {
		_eLocalObject = (PacLibrary) eObjectContained;
	    }
	    _currentGenerationProject = (GenerationProject) firstObject;
	}
	refreshButtons();
	refreshMenus();
    }

    protected void handleButtonSelected(SelectionEvent e) {
	// getButtonIndex returns -1 for a widget not in _pbButtons, and no branch matches it, so
	// nothing happens.
	int iIndex = getButtonIndex(e.widget);
	if (iIndex == _ADD_LINE) {
	    handleAddItem();
	} else if (iIndex == _REMOVE) {
	    removeItem();
	} else if (iIndex == _CHANGE) {
	    modifyProjectProperties();
	    // Only the button path refreshes the tree after the dialog; the context-menu action calls
	    // modifyProjectProperties without it.
	    getTreeViewer().refresh();
	} else if (iIndex == _UP) {
	    moveItem(-1);
	} else if (iIndex == _DOWN) {
	    moveItem(+1);
	}
    }

    /**
     * Returns the position of the selected row in the library's list. It returns 0 when no row or
     * several rows are selected, and -1 when the single selected object is not in that list.
     */
    private int getSelectionIndex() {
	int iIndex = 0;
	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	if (isSelection.size() == 1) {
	    Object object = isSelection.getFirstElement();
	    List<?> listItems = (List<?>) _eLocalObject.eGet(getFeature());
	    iIndex = listItems.indexOf(object);
	}
	return iIndex;
    }

    private int getButtonIndex(Widget button) {
	int iIndex = -1;
	for (int i = 0; i < _pbButtons.length; i++) 
	    if (_pbButtons[i] == button)
		iIndex = i;
	return iIndex;
    }

    /**
     * Method that handle the "Add" button
     */
    public void handleAddItem() {
	// The library is re-read before inserting because handleTableSelectionChanged may have set
	// _eLocalObject to the selected row's container.
	_eLocalObject = (PacLibrary) _eRadicalObject;
	if (_eLocalObject instanceof PacLibrary) {
	    int iIndex = getSelectionIndex();
	    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacLibrary_GenerationProjects();
	    GenerationProject lineToAdd = PacbaseFactory.eINSTANCE.createGenerationProject();
	    // New rows start with fixed pattern, design type and rank 1 values.
	    lineToAdd.setPattern("com.ibm.pdp.pacbase.batch"); //$NON-NLS-1$
	    lineToAdd.setDesignType("pacprogram"); //$NON-NLS-1$
	    lineToAdd.setRank(1);
	    // Index 0 covers an empty selection, several rows selected, or the first row selected, and
	    // inserts at the head. From 1 up the new line goes right after the selected one; for
	    // example, with index 2 selected it is inserted at position 3.
	    if (iIndex > 0) {
		addCommand(_eLocalObject, feature, lineToAdd, iIndex + 1);
	    }
	    if (iIndex == 0) {
		addCommand(_eLocalObject, feature, lineToAdd, 0);
	    }
	    IStructuredSelection isSelection = new StructuredSelection(lineToAdd);
	    _trvViewer.setSelection(isSelection, true);
	    // Annule toute edition en cours   
	    if (_trvViewer.isCellEditorActive())
		_trvViewer.cancelEditing();
	    refresh(isSelection);
	}
    }

    /**
     * Walks up the containment chain from the first selected element and returns the first
     * ancestor, or the element itself, that is an instance of classObject, or null if none is.
     */
    private EObject getSelectedObject(IStructuredSelection isSelection, Class<?> classObject) {
	EObject objectLine = (EObject) isSelection.getFirstElement();
	while (objectLine != null) {
	    if (classObject.isInstance(objectLine)) {
		return objectLine;
	    }
	    objectLine = objectLine.eContainer();
	}
	return null;
    }

    private void removeItem() {
	EStructuralFeature feature = getFeature();
	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	// getFeature returns null when no library is loaded, so removal is skipped in that case.
	if (feature != null) {
	    removeCommand(_eLocalObject, feature, isSelection);
	    // The refresh gets no selection because the removed rows no longer exist.
	    refresh(null);
	}
    }

    private void moveItem(int iMove) {
	int iIndex = getSelectionIndex();
	EStructuralFeature feature = getFeature();
	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	if ((feature != null) && (isSelection.size() == 1)) {
	    // On traite le deplacement
	    iIndex += iMove;
	    // The target is clamped to the list bounds. For example, moving up from 0 gives -1,
	    // clamped to 0, and moving down from 3 in a 4-row list gives 4, clamped to 3.
	    iIndex = Math.max(0, iIndex);
	    iIndex = Math.min(getItemCount() - 1, iIndex);
	    moveCommand(_eLocalObject, feature, isSelection, iIndex);
	    // The moved row keeps its selection and is expanded again after the refresh.
	    refresh(isSelection);
	}
    }

    private int getItemCount() {
	int iCount = 0;
	// Requires _eLocalObject to be set, since the list is read straight from it.
	List<?> listItems = (List<?>) _eLocalObject.eGet(getFeature());
	iCount = listItems.size();
	return iCount;
    }

    /**
     * Paste inserts into the same library and feature that the section lists.
     */
    protected Entity getPasteDestination() {
	return _eLocalObject;
    }

    protected EStructuralFeature getPasteFeature() {
	return getFeature();
    }

    /**
     * Returns the generation-projects feature, or null when no library is loaded.
     */
    protected EStructuralFeature getFeature() {
	EStructuralFeature feature = null;
	if (_eLocalObject instanceof PacLibrary)
	    feature = PacbasePackage.eINSTANCE.getPacLibrary_GenerationProjects();
	return feature;
    }

    // Creation des menus contextuels    
    private void createContextMenus(Composite _mainComposite) {
	// On cree les actions
	IAction actionA = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON)) {
	    public void run() {
		super.run();
		handleAddItem();
	    }
	};
	_pbActions[_ADD_LINE] = actionA;
	IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
	    public void run() {
		super.run();
		removeItem();
	    }
	};
	_pbActions[_REMOVE] = actionR;
	IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP)) {
	    public void run() {
		super.run();
		handleButtonModifyProperties();
	    }
	};
	_pbActions[_CHANGE]  = actionC;
	IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
	    public void run() {
		super.run();
		moveItem(-1);
	    }
	};
	_pbActions[_UP] = actionU;
	IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
	    public void run() {
		super.run();
		moveItem(+1);
	    }
	};
	_pbActions[_DOWN] = actionD;
    }

    protected void handleButtonModifyProperties() {
	modifyProjectProperties();
    }

    /**
     * Calls the project properties dialog
     */
    private void modifyProjectProperties() {
	// Builds a one-node preference tree holding the PDP path page for the resolved project, then
	// shows it in a modal dialog.
	PreferenceManager mgr = new PreferenceManager();
	PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
	IProject project = null;
	project = getProjectFromGenerationProject(_currentGenerationProject);
	// No dialog opens when the row names no project or its project is absent from the workspace.
	if (project == null || !project.exists()) {
	    return;
	}
	if (!project.isOpen()) {
	    try {
		// A closed project is opened first. If opening fails, the exception is ignored and the
		// dialog still opens on the closed project.
		project.open(null); 
	    } catch (CoreException ce) {
		//ignore
	    }
	}
	pdpPathPropertyPage.setElement(project);
	pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
	IPreferenceNode pdpPath = new PreferenceNode("2", pdpPathPropertyPage);//$NON-NLS-1$
	mgr.addToRoot(pdpPath);

	// The shell title is overridden to show the generation project's name in place of the dialog's
	// default title.
	PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
	    protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, new String[] { _currentGenerationProject.getProject() }));
	    }
	};
	dialog.create();
	dialog.open();
    }

    /**
     * Resolves a row's project name to a workspace project handle. The default COBOL project label
     * is first mapped to its value; a null name gives null; an empty name falls back to the edited
     * entity's own project. Any other name is used as is.
     */
    private IProject getProjectFromGenerationProject(GenerationProject gp) {
	IWorkspace wksp = ResourcesPlugin.getWorkspace();
	String sGenProjectName = gp.getProject();
	if (sGenProjectName != null && sGenProjectName.equals(LibraryGenerationSection.getDefaultCobolProjectLabel())) {
	    sGenProjectName = LibraryGenerationSection.getDefaultCobolProjectValue();
	}
	if (sGenProjectName == null)
	    return null;
	RadicalEntity re = _editorData.getRadicalObject();
	if (sGenProjectName.length() == 0) {
	    sGenProjectName = re.getProject();
	}
	return wksp.getRoot().getProject(sGenProjectName);
    }

    private void refreshMenus() {

	IStructuredSelection isSelection = (IStructuredSelection) _trvViewer.getSelection();
	enableAllActions(false);
	// Mirrors refreshButtons on the context-menu actions, so a button and its menu item always
	// share the same enabled state.
	if (_editorData.isEditable()) {
	    // Ajout
	    if (isSelection.size() == 0) {
		_pbActions[_ADD_LINE].setEnabled(true);
	    } else if (isSelection.size() == 1) {
		_pbActions[_ADD_LINE].setEnabled(true);
		_pbActions[_CHANGE].setEnabled(true);
		// Monter
		if (getSelectionIndex() > 0)
		    _pbActions[_UP].setEnabled(true);
		// Descendre
		if (getSelectionIndex() < (getItemCount() - 1))
		    _pbActions[_DOWN].setEnabled(true);
		// Suppression
		_pbActions[_REMOVE].setEnabled(true);
	    } else if (isSelection.size() > 1)
		_pbActions[_REMOVE].setEnabled(true);
	}
    }

    /**
     * Like enableAllButtons, this does nothing when fReadOnly is set.
     */
    private void enableAllActions(boolean bEnabled) {
	for (int i = 0; i < _pbActions.length; i++) {
	    IAction action = _pbActions[i];
	    if ((action != null) && !fReadOnly)
		action.setEnabled(bEnabled);
	}
    }

    /**
     * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#addSpecificItems(org.eclipse.jface.action.IMenuManager)
     */
    protected void addSpecificItems(IMenuManager manager) {
	addSpecificEntitiesItem(manager);                            
    }

    /**
     * Adds the section's actions to the context menu of the Tree viewer
     */
    protected void addSpecificEntitiesItem(IMenuManager manager) {
	// The five actions are grouped between separators in the same order as the buttons.
	manager.add(new Separator());
	manager.add(_pbActions[_ADD_LINE]);
	manager.add(_pbActions[_REMOVE]);
	manager.add(_pbActions[_CHANGE]);
	manager.add(_pbActions[_UP]);
	manager.add(_pbActions[_DOWN]);
	manager.add(new Separator());
    }
    
    /**
     * Blank or null names are ignored. Otherwise the name is looked up in the workspace root, and
     * PdpPathService adds its nature to that project.
     */
    protected static void updateDestinationProjectNature(String destProject) {
	if (destProject == null || destProject.trim().length() == 0) {
	    return;
	}
	IWorkspace wksp = ResourcesPlugin.getWorkspace();
	IProject proj = wksp.getRoot().getProject(destProject);
	PdpPathService.createNature(proj);
    }
}
