/*
 * Edits the monitors of a PacDialog and, under each monitor, the screens it calls, shown as a
 * two-level tree with a button bar and a matching context menu. Buttons and menu actions share the
 * same seven indices, and after each selection change or refresh both are re-enabled from the
 * selection's size and element type. Add operations open a selection dialog or a creation wizard,
 * wrap each chosen screen in a new monitor or called-screen object, and hand them to addCommand,
 * which picks the container, list feature and insertion index from the current selection. Remove
 * and move find the owning object and list through getEObject and getFeature from the first
 * selected element. _eLocalObject holds the dialog that owns the selected monitor; synchronize
 * resets it and each selection change recomputes it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.framework.PdpPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.kernel.wizard.FloatingRadicalEntityWizard;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenCalledMonitor;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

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
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class DialogMonitorTableSection extends
		AbstractEditableTableSection implements IHyperlinkListener
{
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2014, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Indices shared by _pbButtons and _pbActions; getButtonIndex maps a pressed button back to
	 * one of these, and addItem and addCommand branch on the same values, so the arrays sized 7
	 * hold indices 0 through 6.
	 */
	private static int _ADD_MONITOR = 0;
	private static int _ADD_MONITOR_SCREEN = 1;
	private static int _ADD_UNDEFINED_MONITOR = 2;
	private static int _ADD_UNDEFINED_SCREEN = 3;
	private static int _REMOVE = 4;
	private static int _UP = 5;
	private static int _DOWN = 6;
	/**
	 * Created in createClient and null before then, which getSelection guards against.
	 */
	private DialogMonitorTreeViewer		_trvViewer;
	private Button[] 	_pbButtons = new	Button[7];	
	private IAction[]	_pbActions = new IAction[7];
	/**
	 * Dialog that owns the currently selected monitor; synchronize sets it to the edited object,
	 * and handleTableSelectionChanged replaces it with the selected element's container when that
	 * is a PacDialog. getEObject returns it as the owner of the monitors list, and getParentObject
	 * searches only its monitors.
	 */
	PacDialog _eLocalObject;

	@Override
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}
	
	
	/**
	 * synchronize runs before any widget exists so _eLocalObject is set early; the description
	 * substitutes the edited element's display type for the "pacbase" facet.
	 */
	public DialogMonitorTableSection(PTEditorData editorData )
	{
		super(editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = new String[]{editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_SECTION_DESCRIPTION, array));
	}


	/**
	 * The creation order follows _buttonPref because GridLayout places children in the order they
	 * are added: right placement adds the tree then the buttons in two columns, left placement the
	 * reverse, and top placement puts the buttons above the tree in one column. The listeners
	 * below use _trvViewer, so this relies on _buttonPref holding one of these three positions.
	 */
	protected Composite createClient (Composite parent)
	{
		_mainComposite = fWf.createComposite(parent);
		if ( (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) || (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L))
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
				if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R)
				{
					_trvViewer = new DialogMonitorTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
					createButtonsComposite(_mainComposite);
				}
				if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
				{
					createButtonsComposite(_mainComposite);
					_trvViewer = new DialogMonitorTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
				}
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T)
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			createButtonsComposite(_mainComposite);
			_trvViewer = new DialogMonitorTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
		}
		// add listener to expand collapse
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			// Columns are repacked on both expand and collapse so their widths follow the rows now
			// visible.
			public void treeCollapsed(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}
			public void treeExpanded(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}
		});
		// Only a state mask of exactly Ctrl goes to the inherited handleCtrlKeyPressed, so Ctrl
		// combined with another modifier falls to the else branch, where only Delete acts and
		// removes the selection.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				}
				else {
					// remove
					if (e.keyCode == SWT.DEL) {
						removeItem();
					}
				}
			}
		});
		// Each selection change recomputes _eLocalObject and the enabled state of both buttons and
		// menu actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}
			public void mouseDown(MouseEvent event) {
			}
			public void mouseDoubleClick(MouseEvent event) {
				handleTreeDoubleClick(event);
			}
		});
		// createContextMenus fills _pbActions, which refreshMenus and addSpecificEntitiesItem
		// read.
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;	
	}
	
	/**
	 * Left empty so no maximize button is added; createButtonsComposite still calls it before
	 * creating its own buttons.
	 */
	@Override
	protected void createMaxButton(Composite parent) {		
		//do nothing
	}
	
	/**
	 * Lays the buttons out in one vertical column when placed left or right, and in one row when
	 * placed on top, with the column count set to the button count plus two. Each button is stored
	 * at its index constant so getButtonIndex and refreshButtons can find it. The up and down
	 * buttons carry only an image, so an accessible name is supplied for screen readers.
	 */
	private void createButtonsComposite (Composite container)
	{
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T)
		{
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight =0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		else
		{
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight =0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);			
		}
		createMaxButton(composite);
		for (int i = 0; i < _pbButtons.length; ++i)
		{
			Button button = null;
			if (i == _ADD_MONITOR)
			{
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MONITOR_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_MONITOR_SCREEN)
			{
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MONITOR_SCREEN_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_UNDEFINED_MONITOR)
			{
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_MONITOR_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_UNDEFINED_SCREEN)
			{
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_SCREEN_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _REMOVE)
			{
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _UP)
			{
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			}
			else if (i == _DOWN)
			{
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (button != null)
			{
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;			
			}
		}
		
	}

	/**
	 * Fills and grabs space in both directions, with a width hint of 110 pixels and a left indent
	 * of 10 pixels.
	 */
	@Override
	public void setGridData(Control control) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;	        
		control.setLayoutData(gridData);
	}
	
	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	

	/**
	 * Returns null until createClient has built the viewer; getFeature checks for that null.
	 */
	@Override
	public ISelection getSelection() {
		return (_trvViewer == null) ? null : _trvViewer.getSelection();
	}
		    
	/**
	 * The reveal flag is not passed on; the one-argument JFace setSelection selects without
	 * revealing.
	 */
	@Override
	public void setSelection(ISelection selection,boolean reveal) {
		_trvViewer.setSelection(selection);
	}
	
	/**
	 * Pastes go into the dialog in _eLocalObject, with the feature chosen by getFeature from the
	 * selection.
	 */
	@Override
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}


	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
		
    /**
     * Starts from the edited dialog, then switches to the first selected element's container when
     * that container is a PacDialog, which is the case for a selected monitor; a selected called
     * screen has a monitor as container, so the edited dialog is kept.
     */
    protected void handleTableSelectionChanged (SelectionChangedEvent e )
	{
		_eLocalObject = (PacDialog) _eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject selectedObject = (EObject)selection.getFirstElement();
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacDialog) {
				_eLocalObject = (PacDialog) eContainer;
			}
		}
        refreshButtons();  
        refreshMenus();
	}
    
	/**
	 * Opens the screen referenced by the first selected element: the monitor's screen for a
	 * monitor, the called screen for a called-screen entry; empty references and other elements do
	 * nothing.
	 */
	private void handleTreeDoubleClick (MouseEvent event)
	{
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof PacDialogMonitor)
		{
			PacDialogMonitor monitordec = (PacDialogMonitor) object;
			PacScreen screen = monitordec.getMonitor();
			if (screen != null) 
			{
				openEditor(screen);
			}
		}
		else if (object instanceof PacScreenCalledMonitor)
		{
			PacScreenCalledMonitor screenCall = (PacScreenCalledMonitor) object;
			PacScreen screen = screenCall.getPacScreen();
			if (screen != null) 
			{
				openEditor(screen);
			}
		}
	}

	/**
	 * The four add indices all go through addItem, which branches again on the same index; up and
	 * down move by one position, and a widget not in _pbButtons gives -1 and matches no branch.
	 */
	@Override
	protected void handleButtonSelected (SelectionEvent e )
	{
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_MONITOR)
		{	
			addItem(buttonId);
		}
		else if (buttonId == _ADD_MONITOR_SCREEN)
		{
			addItem(buttonId);			
		}
		else if (buttonId == _ADD_UNDEFINED_MONITOR)
		{
			addItem(buttonId);
		}
		else if (buttonId == _ADD_UNDEFINED_SCREEN)
		{
			addItem(buttonId);
		}
		else if (buttonId == _REMOVE)
		{
			removeItem();	
		}
		else if (buttonId == _UP)
		{
			moveItem(-1);	
		}
		else if (buttonId == _DOWN)
		{
			moveItem(1);
		}
	}

    /**
     * Copying is refused for every selection in this section.
     */
    @Override
	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
    	return false;
	}
    
    /**
     * New model objects are first collected without touching the model, then inserted in one step
     * by addCommand and selected. Existing screens come from SelectPacbaseCallDialog and are
     * loaded through PTResourceManager with the editor's paths; new screens come from
     * FloatingRadicalEntityWizard. Results that are not PacScreen are skipped, so if none
     * qualifies nothing is inserted and the tree is not refreshed.
     */
    private void addItem (int buttonOrActionId)
    {
    	Shell shell = getControl().getShell();
    	Collection<Entity> addedItems = new ArrayList<Entity>();
		PTSelectDialog dialog = null;
		String type = PacScreen.class.getSimpleName();
		if (buttonOrActionId == _ADD_MONITOR)
		{
			dialog = new SelectPacbaseCallDialog(shell,_editorData, type, 2, false);
			if(dialog.open() == Window.OK)
			{
				List<?> elements = dialog.getSelection();
				for (int i = 0; i < elements.size(); i++)
				{
					PTElement element = (PTElement)elements.get(i);
					PacDialogMonitor monitor = PacbaseFactory.eINSTANCE.createPacDialogMonitor();
					Document metaDocument = element.getDocument();
					List<String> paths = _editorData.getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,paths,null);
					if (radicalObject instanceof PacScreen) {
						PacScreen screen = (PacScreen) radicalObject;
						monitor.setMonitor(screen);
						addedItems.add(monitor);
					}
				}
			}
		}
		if (buttonOrActionId == _ADD_MONITOR_SCREEN) {
			// The dialog is only opened when something is selected; addCommand adds the screens to
			// the selected monitor (a selected called screen's owning monitor).
			dialog = new SelectPacbaseCallDialog(shell,_editorData, type, 2, false);
			IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
			EObject selectedObject = (EObject) selection.getFirstElement();
			if (selectedObject != null)
			{
				if(dialog.open() == Window.OK)
				{
					List<?> elements = dialog.getSelection();
					for (int i = 0; i < elements.size(); i++)
					{
						PacScreenCalledMonitor screencalled = PacbaseFactory.eINSTANCE.createPacScreenCalledMonitor();
						PTElement element = (PTElement)elements.get(i);
						Document metaDocument = element.getDocument();
						List<String> paths = _editorData.getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,paths,null);
						if (radicalObject instanceof PacScreen) {
							PacScreen screen = (PacScreen) radicalObject;
							screencalled.setPacScreen(screen);
							addedItems.add(screencalled);
						}
					}
				}
			}
		}
		// The wizard offers only the "pacscreen" type and no user-entity types; on OK its data is
		// the created entity, which is wrapped in a new monitor.
		if (buttonOrActionId == _ADD_UNDEFINED_MONITOR) {
			List<String> selectableTypes = new ArrayList<String>();
			selectableTypes.add ("pacscreen");
			List<String> selectableUETypes = new ArrayList<String>();
			selectableTypes.remove("all");
			PTWizard wizard = (new FloatingRadicalEntityWizard (
						selectableTypes.toArray(new String[selectableTypes.size()]),
						selectableUETypes.toArray(new String[selectableUETypes.size()])) );
			if (wizard != null)
			{
				WizardDialog dialogf = new WizardDialog(shell,wizard);
				if (dialogf.open() == Window.OK) 
				{
					RadicalEntity radicalObject = (RadicalEntity) wizard.getData();
					PacDialogMonitor monitor = PacbaseFactory.eINSTANCE.createPacDialogMonitor();
					if (radicalObject instanceof PacScreen) {
						PacScreen screen = (PacScreen) radicalObject;
						monitor.setMonitor(screen);
						addedItems.add(monitor);
					}
				}
			}
		}
		// Same wizard as the undefined-monitor case, but offered only when something is selected,
		// and the created screen becomes a called screen of the selected monitor.
		if (buttonOrActionId == _ADD_UNDEFINED_SCREEN) {
			IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
			EObject selectedObject = (EObject) selection.getFirstElement();
			if (selectedObject != null)
			{
				List<String> selectableTypes = new ArrayList<String>();
				selectableTypes.add ("pacscreen");
				List<String> selectableUETypes = new ArrayList<String>();
				selectableTypes.remove("all");
				PTWizard wizard = (new FloatingRadicalEntityWizard (
							selectableTypes.toArray(new String[selectableTypes.size()]),
							selectableUETypes.toArray(new String[selectableUETypes.size()])) );
				if (wizard != null)
				{
					WizardDialog dialogf = new WizardDialog(shell,wizard);
					if (dialogf.open() == Window.OK) 
					{
						RadicalEntity radicalObject = (RadicalEntity) wizard.getData();
						PacScreenCalledMonitor screencalled = PacbaseFactory.eINSTANCE.createPacScreenCalledMonitor();
						if (radicalObject instanceof PacScreen) {
							PacScreen screen = (PacScreen) radicalObject;
							screencalled.setPacScreen(screen);
							addedItems.add(screencalled);
						}
					}
				}
			}
		}
		// addCommand reads the tree's current selection to choose the container, so it must run
		// before refresh replaces the selection with the added items.
		if (addedItems.size() > 0)
		{
			addCommand (buttonOrActionId,addedItems);
			IStructuredSelection selection = new StructuredSelection (addedItems.toArray());
			refresh (selection);	
		}
	}
        
    /**
     * Monitors go into the dialog's monitors list; called screens go into the called-screens list
     * of the monitor found by walking up eContainer from the first selected element. With exactly
     * one element selected, items land right after the selected sibling of the target type: with
     * the second monitor (index 1) selected, a new monitor goes to index 2, and with a called
     * screen selected, a new monitor goes after its owning monitor. If no such sibling is
     * selected, for example a monitor selected while adding screens, the index stays 0 and new
     * screens go first. With zero or several elements selected, the overload without an index is
     * used.
     */
    private void addCommand (int buttonorActionId, Object addedObject)
    {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;
		if ( (buttonorActionId == _ADD_MONITOR) ||
			(buttonorActionId == _ADD_UNDEFINED_MONITOR))
		{
			container = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacDialog_Monitors();
			selectedObject = getSelectedObject(selection,PacDialogMonitor.class);
		}
		else if ( (buttonorActionId == _ADD_MONITOR_SCREEN) ||
				  (buttonorActionId == _ADD_UNDEFINED_SCREEN))
			{
				container = getSelectedObject(selection,PacDialogMonitor.class);
				feature = PacbasePackage.eINSTANCE.getPacDialogMonitor_PacScreensCalled();
				selectedObject = getSelectedObject(selection,PacScreenCalledMonitor.class);
			}

		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				index = ((List<?>)container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			if (addedObject instanceof Collection) {
				addCommand(container,feature,(Collection<?>)addedObject,index);				
			}
			else {
				addCommand(container,feature,addedObject,index);
				
			}
		} else {
			if (addedObject instanceof Collection) {
				addCommand(container,feature,(Collection<?>)addedObject);
			}
			else {
				addCommand(container,feature,addedObject);
			}
		}
    }
    	
    /**
     * Owner and list feature come from the first selected element; with nothing selected
     * getEObject returns null and nothing is removed. refresh(null) restores the earlier expansion
     * and does not set a selection.
     */
    private void removeItem ()
    {
    	EObject eObject = getEObject();
    	EStructuralFeature feature = getFeature();
    	if (eObject != null && feature != null) {
    		removeCommand(eObject,feature,_trvViewer.getSelection());
    		refresh (null);    		
    	}
    }
    
    /**
     * Moves the single selected element by iMove within its own list, clamped to the list bounds:
     * in a list of 3 with the last item (index 2) selected, moving down gives 3, clamped back to
     * 2. The same selection is reapplied after refresh so the moved element stays selected.
     */
    private void moveItem (int iMove)
    {
    	int index = getSelectionIndex();
    	EStructuralFeature feature = getFeature();
    	IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    	if (feature != null && selection.size() == 1) {
    		index = index + iMove;
    		index = Math.max(0, index);	
    		index = Math.min(getItemCount()-1, index);
    		moveCommand(getEObject(), feature, selection, index);
    		refresh (selection);
    	}
    }
    
	/**
	 * After the inherited synchronization, _eLocalObject is reset to the edited object when that
	 * object is a dialog.
	 */
	@Override
	public void synchronize ()
	{
		super.synchronize();
		if (_eRadicalObject instanceof PacDialog)
		{
			_eLocalObject = (PacDialog) _eRadicalObject;
		}
	}


    /**
     * Resets the tree input to the dialog's monitors while keeping the visible expanded elements
     * and the selection from before. When the tree-expanded preference exists and holds anything
     * other than "false", the whole tree is expanded afterwards. The edited object is cast to
     * PacDialog here.
     */
    @Override
    public void refresh ()
    {
    	if ((_trvViewer != null) && (! _trvViewer.getTree().isDisposed()))
    	{
   			ISelection selection = _trvViewer.getSelection();
    		Object[] expanded = _trvViewer.getVisibleExpandedElements();
			List<PacDialogMonitor> monitors = (( PacDialog) _eRadicalObject).getMonitors();
    		_trvViewer.setInput(monitors);
			_trvViewer.setExpandedElements(expanded);
    		if (selection != null && ! selection.isEmpty())
    		{
    			_trvViewer.setSelection(selection);
    		}
			IPreferenceStore store = PdpPlugin.getDefault().getPreferenceStore();
			String expandedAll = "false";
			if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) {
				expandedAll = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded");
			}
			if (! expandedAll.equals("false")) {
				_trvViewer.expandAll();
			}
    		refreshButtons();
    		refreshMenus();
    	}
    }
    
    /**
     * Refreshes the existing input instead of replacing it. With a non-empty selection, such as
     * newly added items, each selected element is expanded one level and then selected; otherwise
     * the expansion from before the refresh is restored.
     */
    private void refresh (IStructuredSelection selection)
    {
    	if ((_trvViewer != null) && (! _trvViewer.getTree().isDisposed()))
    	{
    		Object[] expanded = _trvViewer.getVisibleExpandedElements();
    		_trvViewer.refresh();
    		if (selection != null && selection.size() > 0 )
    		{
        		Iterator<?> iterator = selection.iterator();
        		while (iterator.hasNext())
        		{
        			Object object = iterator.next();
        			_trvViewer.expandToLevel(object, 1);
        		}
    		}
    		else
    		{
    			_trvViewer.setExpandedElements(expanded);
    		}
    		if (selection != null)
    		{
    			_trvViewer.setSelection(selection);
    		}
    		refreshButtons();
    		refreshMenus();
    	}
    }

	/**
	 * Everything is disabled first, then enabled by selection: with nothing selected only the two
	 * monitor additions; with one monitor both monitor and screen additions; with one called
	 * screen only the screen additions. A single element of either type also enables remove, up
	 * unless it is first and down unless it is last in its list; several elements enable only
	 * remove. Nothing is enabled when the editor is not editable.
	 */
	private void refreshButtons ()
	{
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0 )
			{
				_pbButtons[_ADD_MONITOR].setEnabled(true);
				_pbButtons[_ADD_UNDEFINED_MONITOR].setEnabled(true);
			}
			else if (selection.size() == 1 )
			{
				EObject selectedObject = (EObject) selection.getFirstElement();
				if (selectedObject instanceof PacDialogMonitor)
				{
					_pbButtons[_ADD_MONITOR_SCREEN].setEnabled(true);
					_pbButtons[_ADD_UNDEFINED_SCREEN].setEnabled(true);
					_pbButtons[_ADD_MONITOR].setEnabled(true);
					_pbButtons[_ADD_UNDEFINED_MONITOR].setEnabled(true);
				}
				if (selectedObject instanceof PacScreenCalledMonitor)
				{				
					_pbButtons[_ADD_UNDEFINED_SCREEN].setEnabled(true);
					_pbButtons[_ADD_MONITOR_SCREEN].setEnabled(true);
				}
				if (getSelectionIndex() > 0)
				{
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1)
				{
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);			
			}
			else if (selection.size() > 1)
			{
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}
	
    /**
     * Identity search over _pbButtons; returns the button's index, or -1 for a widget not in the
     * array.
     */
    private int getButtonIndex (Widget widget)
    {
    	int buttonIndex = -1;
    	for (int i = 0; i < _pbButtons.length; ++i) 
    	{
    		if (_pbButtons[i] == widget) {
    			buttonIndex = i;
    		}
    	}	
    	return buttonIndex;
    }

    /**
     * Leaves button states untouched when the section is read-only.
     */
    private void enableAllButtons (boolean enabled)
    {
    	for (int i = 0; i < _pbButtons.length; ++i) 
    	{
    		Button button = _pbButtons[i];
    		if (button != null && ! fReadOnly) {
    			button.setEnabled(enabled);	
    		}
    	}
    }
    
    /**
     * Position of the single selected element in the list that getFeature names on getEObject; 0
     * when zero or several elements are selected, and -1 from indexOf if the element is not in
     * that list.
     */
    private int getSelectionIndex ()
    {
    	int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
	    	List<?> items = (List<?>) getEObject().eGet(getFeature());
	    	index = items.indexOf(selectedObject);
		}
    	return index;
    }
    
    /**
     * Chosen from the first selected element's type: the monitors list for an empty selection or a
     * monitor, the called-screens list for a called screen, and null when the viewer does not
     * exist yet or the element is of another type.
     */
    protected EStructuralFeature getFeature() {
    	EStructuralFeature feature = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null && ! selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacDialogMonitor) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_Monitors();
			}
			else if (selection.getFirstElement() instanceof PacScreenCalledMonitor) {
				feature = PacbasePackage.eINSTANCE.getPacDialogMonitor_PacScreensCalled();
			}
		}
		if (selection != null && selection.isEmpty()) {
			feature = PacbasePackage.eINSTANCE.getPacDialog_Monitors();
		}
    	return feature;
    }
	
    /**
     * Owner of the list that holds the first selected element: _eLocalObject for a monitor, the
     * monitor found by getParentObject for a called screen, and null for an empty selection.
     */
    protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (! selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacDialogMonitor) {
				eObject = _eLocalObject;
			}
			else if (selection.getFirstElement() instanceof PacScreenCalledMonitor) {
				eObject = getParentObject((PacScreenCalledMonitor)selection.getFirstElement());
			}
		}
		return eObject;
    }
    
    /**
     * Compares by identity and searches only the monitors of _eLocalObject; returns null when the
     * called screen belongs to none of them.
     */
    private PacDialogMonitor getParentObject(PacScreenCalledMonitor pacScreenCalledMonitor) {
		for (PacDialogMonitor monitor : _eLocalObject.getMonitors()) {
			for (PacScreenCalledMonitor prc : monitor.getPacScreensCalled()) {
				if (prc == pacScreenCalledMonitor) {
					return monitor;
				}
			}
		}
		return null;
	}
    
    /**
     * Walks from the first selected element up through eContainer until an instance of searchClass
     * is found, starting with the element itself; a selected called screen searched for
     * PacDialogMonitor yields its owning monitor, and an empty selection or no match yields null.
     */
    private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {
    	EObject selectedObject = (EObject)selection.getFirstElement();
    	while (selectedObject != null) {
    		if (searchClass.isInstance(selectedObject)) {
    			return selectedObject;
    		}
			selectedObject = selectedObject.eContainer();
		}
    	return null;
    }
    
    /**
     * Size of the list holding the selected element, as resolved by getEObject and getFeature;
     * moveItem clamps to it and the down button and action are enabled against it.
     */
    private int getItemCount ()
    {
    	int itemCount = 0;
    	List<?> items = (List<?>) getEObject().eGet(getFeature());
		itemCount = items.size();
    	return itemCount;
    }
    
	/**
	 * Selects the object stored as the link label's data and expands it.
	 */
	@Override
	public void linkActivated(Control linkLabel)
	{
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());
	}

	public void linkEntered(Control linkLabel)
	{
	}

	public void linkExited(Control linkLabel)
	{
	}

	public void reselect()
	{
	}

	/**
	 * Builds one Action per index, in the same slots as the buttons, each calling the handler that
	 * handleButtonSelected uses for that index. The actions are only stored here;
	 * addSpecificEntitiesItem places them in the menu and refreshMenus sets their enabled state.
	 */
	private void createContextMenus(Composite _mainComposite) {
		//
		// Add Monitor
		//
		IAction actionM = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MONITOR_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addItem(_ADD_MONITOR);					
			}
		};
		_pbActions[_ADD_MONITOR] = actionM;

		//
		// Add Undefined Monitor
		//
		IAction actionUM = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_MONITOR_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addItem(_ADD_UNDEFINED_MONITOR);					
			}
		};
		_pbActions[_ADD_UNDEFINED_MONITOR] = actionUM;

		//
		// Add Screen
		//
		IAction actionS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MONITOR_SCREEN_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addItem(_ADD_MONITOR_SCREEN);					
			}
		};
		_pbActions[_ADD_MONITOR_SCREEN] = actionS;

		//
		// Add Undefined Screen
		//
		IAction actionUS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_SCREEN_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addItem(_ADD_UNDEFINED_SCREEN);					
			}
		};
		_pbActions[_ADD_UNDEFINED_SCREEN] = actionUS;

		//
		// Remove
		//
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeItem();					
			}
		};
		_pbActions[_REMOVE] = actionR;
				
		//
		// Move Up
		//
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				moveItem (-1);					
			}
		};
		_pbActions[_UP] = actionU;
		
		//
		// Move Down
		//
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveItem(1);					
			}
		};
		_pbActions[_DOWN] = actionD;
	}	
	
	/**
	 * Applies the same enabling rules as refreshButtons so the menu and the button bar agree for
	 * every selection.
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
        
		enableAllActions(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_MONITOR].setEnabled(true);
				_pbActions[_ADD_UNDEFINED_MONITOR].setEnabled(true);
			}
			else if (selection.size() == 1) {
				EObject selectedObject = (EObject) selection.getFirstElement();
				if (selectedObject instanceof PacDialogMonitor) {
					_pbActions[_ADD_MONITOR_SCREEN].setEnabled(true);
					_pbActions[_ADD_UNDEFINED_SCREEN].setEnabled(true);
					_pbActions[_ADD_MONITOR].setEnabled(true);
					_pbActions[_ADD_UNDEFINED_MONITOR].setEnabled(true);
				}
				if (selectedObject instanceof PacScreenCalledMonitor) {				
					_pbActions[_ADD_UNDEFINED_SCREEN].setEnabled(true);
					_pbActions[_ADD_MONITOR_SCREEN].setEnabled(true);
				}
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);			
			}
			else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}
	
	/**
	 * Like enableAllButtons, leaves action states untouched when the section is read-only.
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; ++i) {
			IAction action = _pbActions[i];
			if(action != null && ! fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Adds all seven actions between two separators, monitor additions before screen additions; it
	 * relies on createContextMenus having filled _pbActions, which createClient does.
	 */
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
	    	menu.add(new Separator());
			menu.add(_pbActions[_ADD_MONITOR]);
			menu.add(_pbActions[_ADD_UNDEFINED_MONITOR]);
			menu.add(_pbActions[_ADD_MONITOR_SCREEN]);
			menu.add(_pbActions[_ADD_UNDEFINED_SCREEN]);
			menu.add(_pbActions[_REMOVE]);
			menu.add(_pbActions[_UP]);
			menu.add(_pbActions[_DOWN]);
			menu.add(new Separator());
	}
}
