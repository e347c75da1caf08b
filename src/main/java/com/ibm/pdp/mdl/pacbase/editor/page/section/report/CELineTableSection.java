/*
 * Shows a report's CE lines as a three-level tree (structures in the report's CE lines, targets
 * under each structure, source lines under each target) and edits them through buttons, a context
 * menu and keys. Each add path builds a model object and passes it to addCommand, which picks the
 * owning list and insertion index from the current selection. Removal goes through removeItem,
 * which sends structures to removePacStructure so edition lines pointing at them are reset in the
 * same command. After each edit, refresh re-reads the tree, then refreshButtons and refreshMenus
 * enable controls by selection size and kind. Multi-selections are checked by selectionControl,
 * which clears the hmTarget and hmSourceLine maps that isSelectionCoherent fills and checkMap
 * reads.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectMultiDataElementDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Editor section showing the CE lines (structures, targets and source lines) of a report.
 */
public class CELineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Shared indices into both _pbButtons and _pbActions, and the values getButtonIndex returns;
	 * since _pbButtons has five slots, _NUMBERING (5) exists only as a menu action.
	 */
	private static int _ADD_STRUCTURE = 0;
	private static int _ADD_DATA_ELEMENT = 1;
	private static int _ADD_UNDEFINED = 2;
	private static int _ADD_SOURCELINE = 3;
	private static int _REMOVE = 4;
	private static int _NUMBERING = 5;


	/**
	 * Created in createClient according to the button position preference.
	 */
	private CELineTreeViewer _trvViewer;
	/**
	 * One slot per index 0 to 4 (_ADD_STRUCTURE to _REMOVE); there is no renumbering button.
	 */
	private Button[] _pbButtons = new Button[5];

	/**
	 * Filled by createContextMenus at the six constant indices; refreshMenus dereferences entries
	 * without null checks, so they must exist before any selection change or refresh.
	 */
	private IAction _pbActions[] = new IAction[6];

	
	/**
	 * The report whose CE lines are read by most methods; set by synchronize and reset on every
	 * selection change by handleTableSelectionChanged.
	 */
	PacReport _eLocalObject;	
	/**
	 * Scratch maps grouping selected targets by their structure and selected source lines by their
	 * target; isSelectionCoherent fills them, checkMap reads them, and selectionControl clears
	 * them before each check so groups from an earlier selection do not leak in.
	 */
	private HashMap<PacStructure,List<PacTarget>> hmTarget = new HashMap<PacStructure,List<PacTarget>>();
	private HashMap<PacTarget,List<PacSourceLine>> hmSourceLine = new HashMap<PacTarget,List<PacSourceLine>>();
	
	public CELineTableSection(PTEditorData editorData) {
		// synchronize runs before anything else so _eLocalObject already points at the report when
		// the section is built.
		super(editorData);

		// load local object
		synchronize();
		// not collapsable
		setCollapsable(false);
		// set section header text
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_HEADER));
		// set section description text
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_CELINE_TABLE_SECTION_DESCRIPTION));
	}


	@Override
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTAbstractEditorSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		
		// Right and left positions use two columns, viewer and button column side by side; only
		// the creation order differs, which decides which side the buttons land on.
		if( _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L ){
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);				
			if( _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R ){					
				_trvViewer = new CELineTreeViewer(_mainComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL , this, 400);
				createButtonsComposite(_mainComposite);
			}
			if( _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L ){
				createButtonsComposite(_mainComposite);
				_trvViewer = new CELineTreeViewer(_mainComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL , this, 400);
			}
		}

		// Top position stacks the button row above the viewer in a single column.
		if( _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T ){
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);	
			createButtonsComposite(_mainComposite);
			_trvViewer = new CELineTreeViewer(_mainComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL , this, 400);
		}
		
		// Expanding or collapsing changes the visible rows, so column widths are recomputed each
		// time.
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}

			public void treeExpanded(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}
		});

		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The exact comparison means Ctrl with any other modifier is not handled.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL) {
					removeItem();
				}
			}
		});
		
		// Each selection change recomputes _eLocalObject and the enablement of buttons and menu
		// actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		// Only double-click is handled; it opens the data element behind a selected target.
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {

			}

			public void mouseDoubleClick(MouseEvent event) {
				handleTreeDoubleClick(event);
			}
		});

		// The menu listener runs only when the menu is shown, by which time createContextMenus
		// below has filled _pbActions.
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	private void createContextMenus(final Composite _mainComposite) {
	
		// Each action's run delegates to the same method as the matching button, so menu and
		// buttons behave alike.
		IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_STRUCTURE_BUTTON)) {
			public void run() {
				super.run();
				addStructure();
			}
		};
		_pbActions[_ADD_STRUCTURE] = action;

		IAction actionE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON)) {
			public void run() {
				super.run();
				addDataElement();
			}
		};
		_pbActions[_ADD_DATA_ELEMENT] = actionE;

		IAction actionN = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON)) {
			public void run() {
				super.run();
				addUndefined();
			}
		};
		_pbActions[_ADD_UNDEFINED] =	actionN;

		IAction actionS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SOURCELINE_BUTTON)) {
			public void run() {
				super.run();
				addSourceLine();
			}
		};
		_pbActions[_ADD_SOURCELINE] = actionS;

		// This action takes its label from PacbaseEditorLabel, whereas the Remove button takes its
		// label from PTEditorLabel.
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;

		IAction actionRN = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._RENUMBERING_BUTTON)) {
			public void run() {
				super.run();
				renumbering();
			}
		};
		_pbActions[_NUMBERING] = actionRN;
	}
	
	/**
	 * Creates the composite holding the Add/Remove buttons.
	 */
	private void createButtonsComposite(Composite container) {

		Composite composite = fWf.createComposite(container);
		
		GridData gridData = null;
		
		// Left or right positions get a vertical single-column stack that fills the height next to
		// the viewer.
		if( _buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T ){
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);

			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		else{
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);			
			GridLayout gridLayout = new GridLayout();
			// Five buttons plus two gives seven columns, enough to keep the max button and the
			// five buttons on one row.
			gridLayout.numColumns = _pbButtons.length+2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		createMaxButton(composite);

		// Builds the buttons for indices 0 to 4; handleButtonSelected later maps a clicked widget
		// back to its index through getButtonIndex.
		for (int i = 0; i < _pbButtons.length; i++) {

			Button button = null;
			if (i == _ADD_STRUCTURE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_STRUCTURE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_DATA_ELEMENT) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_UNDEFINED) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_SOURCELINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SOURCELINE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			if (button != null) {
				gridData = new GridData(SWT.BEGINNING | GridData.FILL_HORIZONTAL);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}

	/**
	 * Creates the context menu of the given control.
	 */
	protected void createTableContextMenu(Control control) {
		MenuManager menuMgr = new MenuManager();
		// Items are removed each time the menu opens, so the listener rebuilds it with enablement
		// and paste context computed from the selection at that moment.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {

				PTFlatEditor flatEditor = getEditorData().getEditor();					
				
				// Undo and redo are updated before being added so their labels and enabled state
				// match the command stack.
				IPTUpdatableAction undoAction = flatEditor.getAction(ActionFactory.UNDO.getId());
				undoAction.update();
				menu.add(undoAction);
				IPTUpdatableAction redoAction = flatEditor.getAction(ActionFactory.REDO.getId());
				redoAction.update();
				menu.add(redoAction);
				menu.add(new Separator());

				PTCopyAction copyAction = (PTCopyAction) flatEditor.getAction(ActionFactory.COPY.getId());
				IStructuredSelection selection = (IStructuredSelection) getSelection();
				copyAction.selectionChanged(selection);
				copyAction.setEnabled(isCopyActionAllowed(selection));				
				menu.add(copyAction);

				// A new paste action is made per showing, bound to the list that holds the first
				// selected element through getPasteDestination and getPasteFeature.
				TreePasteAction pasteAction = new TreePasteAction(flatEditor.getSite().getShell(), 
																  flatEditor.getClipboard(), "com.ibm.pdp.command.editor.paste" );
				
				pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), CELineTableSection.this );
				pasteAction.selectionChanged((IStructuredSelection)getSelection());
				menu.add(pasteAction);

				addSpecificItems(menu);
				menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			}

		});
		Menu contextMenu = menuMgr.createContextMenu(control);
		control.setMenu(contextMenu);
	}
															   
	@Override
	protected boolean isCopyActionAllowed( IStructuredSelection selection ) {
		if( _editorData.isEditable() ){
			if( selection != null && selection.isEmpty() ){
				return false;
			}
			if( selection.size() == 1 ){
				return true;
			}
			return selectionControl( selection );
		}
		return false;
	}															   

	/**
	 * Gives grid data to the given control.
	 * 
	 * @param control
	 * 
	 */
	public void setGridData(Control control) {
		GridData gridData;
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	public ISelection getSelection() {
		// Null before createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}
	
	@Override
	protected Entity getPasteDestination() {
		IStructuredSelection selection = (IStructuredSelection)this.getSelection();
		if (!selection.isEmpty()) {
			EObject o = (EObject)selection.getFirstElement();
			if ( o instanceof PacStructure) {
				return ((PacStructure)o).getOwner();
			}
			else
			if ( o instanceof PacTarget) {
				return (Entity)getSelectedObject(selection, PacStructure.class);
			}
			else
			if ( o instanceof PacSourceLine) {
				return (Entity)getSelectedObject(selection, PacTarget.class);
			}
		}
		return null;
	}


	@Override
	protected EStructuralFeature getPasteFeature() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		EStructuralFeature containerFeature = null ;
		if (!selection.isEmpty()) {
			EObject o = (EObject)selection.getFirstElement();
			if ( o instanceof PacStructure) {
				containerFeature = PacbasePackage.eINSTANCE.getPacReport_CELines();
			}
			else
			if ( o instanceof PacTarget) {
				containerFeature = PacbasePackage.eINSTANCE.getPacStructure_Targets();
			}
			else
			if ( o instanceof PacSourceLine) {
				containerFeature = PacbasePackage.eINSTANCE.getPacTarget_SourceLines();
			}
		}
		return containerFeature ;
	}


	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Defaults to the edited report, then switches to the first element's container when that
		// is a report, which happens when a structure is selected.
		_eLocalObject = (PacReport)_eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		EObject element = (EObject) selection.getFirstElement();
		if (element != null) {
			EObject parentObject = element.eContainer();
			if (parentObject instanceof PacReport) {
				_eLocalObject = (PacReport) parentObject;
			}
		}
		refreshButtons();
		refreshMenus();
	}


	private void handleTreeDoubleClick(MouseEvent event) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object selectedObject = selection.getFirstElement();

		// Only targets bound to a data element open an editor; the instanceof test also rules out
		// a null data definition, as for undefined targets.
		if (selectedObject instanceof PacTarget) {
			DataElement linkedElement = ((PacTarget) selectedObject).getDataDefinition();
			if (linkedElement instanceof DataElement) {
				openEditor(linkedElement);
			}
		}
	}

	protected void handleButtonSelected(SelectionEvent e) {

		// An unknown widget gives -1, which matches no branch, so nothing happens.
		int buttonId = getButtonIndex(e.widget);

		if (buttonId == _ADD_STRUCTURE) {
			addStructure();
		} else if (buttonId == _ADD_DATA_ELEMENT) {
			addDataElement();
		} else if (buttonId == _ADD_UNDEFINED) {
			addUndefined();
		} else if (buttonId == _ADD_SOURCELINE) {
			addSourceLine();
		} else if (buttonId == _REMOVE) {
			removeItem();
		}
	}

	private void addStructure() {
		PacStructure pacStructure = PacbaseFactory.eINSTANCE.createPacStructure();	
		// getDefaultID gives one more than the highest existing ID, so IDs 1 and 3 give the new
		// structure 4.
		pacStructure.setStructureID( getDefaultID() );
		
		// Structures always go through the append path of addCommand because their feature is the
		// CE lines list.
		addCommand(_ADD_STRUCTURE, pacStructure);
		IStructuredSelection selection = new StructuredSelection(pacStructure);
		refresh(selection);
	}

	private void addDataElement() {

		Shell shell = getControl().getShell();
		String filterType = DataElement.class.getSimpleName();
		
		SelectMultiDataElementDialog dialog = 
				new SelectMultiDataElementDialog(
						shell, _editorData.getElement().getLocation(), 
						_editorData.getPaths(),
						2, true, true,
						PacDataUnitTypeValues._Z_LITERAL); 

		dialog.open();

		// Cancelling the dialog leaves the model untouched.
		if (dialog.getReturnCode() != Window.OK) {
			return;
		}
		Collection<PacTarget> pacTargets = new ArrayList<PacTarget>();
		List<?> elements = dialog.getSelection();
		for (int i = 0; i < elements.size(); i++) {
			// Creation of the new data elements.
			PTElement ptElement = (PTElement) elements.get(i);
			Document metaDocument = ptElement.getDocument();
			List<String> paths = _editorData.getPaths();
			// Each chosen element is loaded as a DataElement from its document using the editor's
			// paths, and the new target refers to it.
			DataElement dataElement = (DataElement)PTResourceManager.loadResource(metaDocument, paths, null);
			// Creation of the new Target.
			PacTarget pacTarget = PacbaseFactory.eINSTANCE.createPacTarget();
			pacTarget.setDataDefinition(dataElement);
			pacTargets.add(pacTarget);
		}
		// All targets go in one addCommand call with the whole collection, and all of them are
		// selected afterwards; an empty choice adds nothing.
		if (pacTargets.size() > 0) {
			addCommand(_ADD_DATA_ELEMENT, pacTargets);
			IStructuredSelection selection = new StructuredSelection(pacTargets.toArray());
			refresh(selection);
		}
		return;
	}

	/**
	 * Adds a target with an inline description named by the unnamed label instead of a reference
	 * to an existing data element.
	 */
	private void addUndefined() {
		
		DataElementDescription description = KernelFactory.eINSTANCE
				.createDataElementDescription();
		
		description.setName(PacbaseEditorLabel.getString(PacbaseEditorLabel
				._UNNAMED_DATA_ELEMENT));
		
		PacTarget pacTarget = PacbaseFactory.eINSTANCE.createPacTarget();
		pacTarget.setDataDescription(description);

		addCommand(_ADD_UNDEFINED, pacTarget);
		IStructuredSelection selection = new StructuredSelection(pacTarget);
		refresh(selection);
	}
	
	private void addSourceLine() {
		PacSourceLine sourceLine = PacbaseFactory.eINSTANCE
				.createPacSourceLine();
		
		// A new source line starts with a single space as its operation.
		sourceLine.setOperation(" ");
		
		addCommand(_ADD_SOURCELINE, sourceLine);
		IStructuredSelection selection = new StructuredSelection(sourceLine);
		refresh(selection);
		
	}
	
	/**
	 * Picks owner, list feature and reference sibling from the kind of object added: a structure
	 * goes into the report's CE lines, a target into the structure enclosing the selection, a
	 * source line into the target enclosing the selection.
	 */
	private void addCommand(int buttonId, Object addedObject) {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject owner = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;
		if (buttonId == _ADD_STRUCTURE) {
			owner = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacReport_CELines();
			selectedObject = getSelectedObject(selection, PacStructure.class);
		} else if (buttonId == _ADD_DATA_ELEMENT) {
			owner = getSelectedObject(selection, PacStructure.class);
			feature = PacbasePackage.eINSTANCE.getPacStructure_Targets();
			selectedObject = getSelectedObject(selection, PacTarget.class);
		} else if (buttonId == _ADD_UNDEFINED) {
			owner = getSelectedObject(selection, PacStructure.class);
			feature = PacbasePackage.eINSTANCE.getPacStructure_Targets();
			selectedObject = getSelectedObject(selection, PacTarget.class);
		} else if (buttonId == _ADD_SOURCELINE) {
			owner = getSelectedObject(selection, PacTarget.class);
			feature = PacbasePackage.eINSTANCE.getPacTarget_SourceLines();
			selectedObject = getSelectedObject(selection, PacSourceLine.class);
		}	
		// Insertion by index applies only to a single selection for targets and source lines;
		// structures and multi-selections append to the list.
		if (selection.size() == 1 && !feature.equals( PacbasePackage.eINSTANCE.getPacReport_CELines() )) {
			int index = 0;
			// The selected object could be a target :
			// the command will create a source code line child.
			if (selectedObject != null) {
				// The new object goes right after the selected sibling: with targets A, B, C and B
				// selected, index 1 becomes 2 so the new target follows B. With no sibling, as
				// when a target is selected and a source line is added, index stays 0 and the
				// object goes first.
				index = ((List<?>) owner.eGet(feature)).indexOf(selectedObject);
				index = index + 1;
			}
			
			if (addedObject instanceof Collection) {
				addCommand(owner, feature, (Collection) addedObject, index);
			} else {
				addCommand(owner, feature, addedObject, index);
			}
		} else {
			if (addedObject instanceof Collection) {
				addCommand(owner, feature, (Collection) addedObject);
			} else {
				addCommand(owner, feature, addedObject);
			}
		}
	}

	private void removeItem() {
		// Owner and feature come from the first selected element, so an empty selection leaves
		// owner null and nothing is removed.
		EObject owner = getEObject();
		EStructuralFeature feature = getFeature();
		
		// When filtering applies, filterSelection replaces source lines by their target, or keeps
		// only structures if the first element is a structure.
		boolean toFilter = isFilterToBeApplied(this, _trvViewer.getSelection()) ;
		boolean isPacStructure = false ;
		
		if (owner != null && feature != null) {
			if( toFilter ){
				// The first element decides the path: structures go through removePacStructure so
				// edition lines are updated too.
				if( ( filterSelection((IStructuredSelection)_trvViewer.getSelection())).getFirstElement() instanceof PacStructure ){
					isPacStructure = true;
				}
				if(!isPacStructure){
					removeCommand(owner, feature, filterSelection((IStructuredSelection)_trvViewer.getSelection()) );
				}
				else{
					removePacStructure( filterSelection((IStructuredSelection)_trvViewer.getSelection()));
				}
			}else{
				if(((IStructuredSelection)_trvViewer.getSelection()).getFirstElement() instanceof PacStructure ){
					isPacStructure = true;
				}
	
				if(!isPacStructure){
					removeCommand(owner, feature, _trvViewer.getSelection() );
				}
				else{
					removePacStructure( (IStructuredSelection)_trvViewer.getSelection());
				}
			}
			// A null selection leaves the selection to the viewer after the removed items
			// disappear.
			refresh(null);
		}
	}
	
	private void removePacStructure( IStructuredSelection selection ){
		// Structures always live in the report's CE lines, so the owner is the local report rather
		// than the value from getEObject.
		EObject owner = _eLocalObject;
		EStructuralFeature feature = getFeature();

		Command cmdRemove = null;
		if (feature != null) {
			Collection<?>  collection = selection.toList();
			RemoveCommand command = new RemoveCommand(_editingDomain, owner, feature, collection);
			
			// Every selected element is cast to PacStructure to collect the IDs whose edition
			// lines must be reset.
			Iterator it = selection.iterator();
			List<Integer> removedStructures = new ArrayList<Integer>();
			while( it.hasNext() ){
				PacStructure lb = (PacStructure)it.next();
				removedStructures.add( lb.getStructureID() );
			}
			PacReport pacReport = (PacReport)_eRadicalObject;

			Iterator<PacCategory> dLines = pacReport.getDLines().iterator();
			List<Command> lsCmd = new ArrayList<Command>();
			EStructuralFeature featureEditionLine = null;
			EObject objectPacEditionLine = null;
			while( dLines.hasNext() ){
				PacCategory pacCategory = dLines.next();
				Iterator<PacEditionLine> editionLines = pacCategory.getEditionLines().iterator();
				while( editionLines.hasNext() ){
					PacEditionLine pacEditionLine= editionLines.next();
					// Edition lines in every D-line category that point at a removed structure are
					// set to ID 0, which renumbering later leaves alone.
					if( removedStructures.contains(pacEditionLine.getStructureID()) ){
						objectPacEditionLine = pacEditionLine;
						featureEditionLine = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
						lsCmd.add( new SetCommand( _editingDomain, objectPacEditionLine, featureEditionLine, 0) );
					}
				}
			}
			// featureEditionLine is set only when at least one edition line matched; then the
			// removal and all resets run as one compound command, undone as one step.
			if( featureEditionLine != null ){
				CompoundCommand compoundCommand = new CompoundCommand();
				compoundCommand.append( command );			
				for(int i=0;i< lsCmd.size();i++){	
					compoundCommand.append( lsCmd.get(i) );
				}
				_editorData.getEditor().incrementChanges();
				_editingDomain.getCommandStack().execute(compoundCommand);
				_editorData.getEditor().updateActions();
				_editorData.getEditor().refreshEditorTab();
			}
			else{
				// With no edition line affected, the plain remove path is enough.
				removeCommand(owner, feature, selection );
			}		
		}		
	}
	
	/**
	 * Returns the object holding the list of the first selected element: the local report for a
	 * structure, the structure for a target, the target for a source line, found by scanning the
	 * tree by identity.
	 */
	private EObject getEObject() {
		EObject o = null;
		IStructuredSelection selection = (IStructuredSelection) this.getSelection();
		
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacStructure) {
				o = _eLocalObject;
			} else if (selection.getFirstElement() instanceof PacTarget) {
				o = (EObject) getParentObject((PacTarget) selection.getFirstElement());
			} else if (selection.getFirstElement() instanceof PacSourceLine) {
				o = (EObject) getParentObject((PacSourceLine) selection.getFirstElement());
			}
		}
		return o;
	}
	
	private void renumbering() {
		// Assigns IDs 1, 2, 3 in CE line order, each through its own setCommand, and moves
		// matching edition lines to the new ID.
		int newID = 0;
		HashMap<PacEditionLine,String> hmPelDone = new HashMap<PacEditionLine,String>();	
		for( int i=0; i< _eLocalObject.getCELines().size(); i++){
			PacStructure currentStructure = (PacStructure)_eLocalObject.getCELines().get(i);
			newID++;
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacStructure_StructureID();				
			int oldStructureID = currentStructure.getStructureID();
			Object value = newID;
			setCommand(currentStructure, feature, value);	
			
			Iterator<PacCategory> dLines = _eLocalObject.getDLines().iterator();
			while( dLines.hasNext() ){
				PacCategory pacCategory = dLines.next();
				Iterator<PacEditionLine> editionLines = pacCategory.getEditionLines().iterator();
				while( editionLines.hasNext() ){
					PacEditionLine pacEditionLine= editionLines.next();
					EStructuralFeature feature2 = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
					// Edition lines at ID 0 are never matched, so lines reset by
					// removePacStructure stay unassigned.
					if( pacEditionLine.getStructureID()== oldStructureID && oldStructureID > 0){					
						// The "true" mark keeps a line renumbered for an earlier structure from
						// matching again: with IDs 2 then 1, the line at 2 becomes 1 and is
						// marked, so when the second structure's old ID 1 is handled only lines
						// originally at 1 move to 2.
						if( hmPelDone.get(pacEditionLine) == null  ){
							setCommand(pacEditionLine, feature2, value);
							hmPelDone.put(pacEditionLine,"true");
						}else if( hmPelDone.get(pacEditionLine) != null && hmPelDone.get(pacEditionLine).equals( "false" )  ){
							setCommand(pacEditionLine, feature2, value);
							hmPelDone.put(pacEditionLine,"true");
						}
					}
					else if( hmPelDone.get(pacEditionLine) == null ){
						// an edition line already renumbered keeps its "true" mark
						hmPelDone.put(pacEditionLine,"false");
					}
				}		
				// Runs once per category for every structure, so the page refreshes after each
				// step.
				getPage().refreshSections(false);
			}
		}
	}
	
	private boolean isIncremental(){
		// True when the list is empty or IDs rise by exactly one from the first: 3, 4, 5 passes
		// while 1, 3 fails at the second entry.
		boolean isIncremental=true;
		
		if( _eLocalObject.getCELines().isEmpty() ){
			return true;
		}
		PacStructure pacStructure = (PacStructure) _eLocalObject.getCELines().get(0) ;
		int nextID = pacStructure.getStructureID();
		
		for( int i=0; i< _eLocalObject.getCELines().size(); i++){
			PacStructure currentStructure = (PacStructure)_eLocalObject.getCELines().get(i);
			int currentID = currentStructure.getStructureID();
			if( currentStructure.getStructureID() != nextID ){
				isIncremental = false;
				break;
			}
			else{
				isIncremental = true;
				nextID = currentID +1;
			}
		}
		return isIncremental;
	}
	
	/**
	 * True when the list is empty or any structure has ID 1; with isIncremental it decides whether
	 * renumbering is offered, so 2, 3, 4 is consecutive yet still enables it.
	 */
	private boolean isExistingFirstStructure(){
		if( _eLocalObject.getCELines().isEmpty() ){
			return true;
		}
		Iterator ceLines = _eLocalObject.getCELines().iterator();
		PacStructure aStructure ;
		while( ceLines.hasNext() ){
			aStructure =(PacStructure)ceLines.next();
			if( aStructure.getStructureID() == 1 ){
				return true;
			}
		}	
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#synchronize()
	 */
	public void synchronize() {
		super.synchronize();
		// The local report follows the edited object only when that object is a report.
		if (_eRadicalObject instanceof PacReport) {
			_eLocalObject = (PacReport) _eRadicalObject;
		}
		
	}	

	
	/**
	 * Reloads the tree from the CE lines of the report, keeping the expanded
	 * elements and the current selection.
	 */
	public void refresh() {
		if( _trvViewer != null && ! _trvViewer.getTree().isDisposed() ){
			ISelection selectionToCompare = _trvViewer.getSelection();
			// The input is reset to the report's CE lines list itself, so adds and removes in the
			// model show after the next refresh.
			List<?> selectedObjects = ((PacReport) _eRadicalObject).getCELines();
			Object[] expandedObjects = _trvViewer.getVisibleExpandedElements();
			_trvViewer.setInput(selectedObjects);		
			_trvViewer.setExpandedElements(expandedObjects);
			_trvViewer.adaptSizeToColumnWidths();
			// The earlier selection is restored only when it was non-empty.
			if (selectionToCompare != null && !selectionToCompare.isEmpty()) {
				_trvViewer.setSelection(selectionToCompare);
			}		
			refreshButtons();
			refreshMenus();
		}
	}


	/**
	 * Refreshes in place without resetting the input, restores expansion, and replaces the
	 * selection only when one is given.
	 */
	private void refresh(IStructuredSelection selection) {
		if( _trvViewer != null && ! _trvViewer.getTree().isDisposed() ){
			Object[] expandedObjects = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();
			// expand all elements again
			_trvViewer.setExpandedElements(expandedObjects);
			// select the given elements
			if (selection != null ) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}
	
	private void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Everything is disabled first, so only the cases below enable anything, and only when the
		// editor is editable.
		enableAllButtons(false);
		
		if ( _editorData.isEditable() ) {
			// Nothing selected
			if (selection.size() == 0) {
				_pbButtons[_ADD_STRUCTURE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_STRUCTURE].setEnabled(true);
					// Any element has a structure at or above it, so adding targets is enabled for
					// every single selection; adding a source line needs a target or a source
					// line, since a structure has no target above it.
					if (getSelectedObject(selection, PacStructure.class) != null) {
						_pbButtons[_ADD_DATA_ELEMENT].setEnabled(true);
						_pbButtons[_ADD_UNDEFINED].setEnabled(true);
					}
					if (getSelectedObject(selection, PacTarget.class) != null) {
						_pbButtons[_ADD_SOURCELINE].setEnabled(true);
					}
					_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				// Several elements can be removed only when they are all one kind or form complete
				// groups, as checked by selectionControl.
				if (selectionControl(selection)) {
					_pbButtons[_REMOVE].setEnabled(true);
				}
			}
		}
	}

	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		
		if ( _editorData.isEditable() ) {
			// Nothing selected
			if (selection.size() == 0) {
				_pbActions[_ADD_STRUCTURE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_STRUCTURE].setEnabled(true);
					if (getSelectedObject(selection, PacStructure.class) != null) {
						_pbActions[_ADD_DATA_ELEMENT].setEnabled(true);
						_pbActions[_ADD_UNDEFINED].setEnabled(true);
					}
					if (getSelectedObject(selection, PacTarget.class) != null) {
						_pbActions[_ADD_SOURCELINE].setEnabled(true);
					}
					_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				if (selectionControl(selection)) {
					_pbActions[_REMOVE].setEnabled(true);
				}
			}
			// Renumbering is offered when IDs are not consecutive or no structure has ID 1.
			if( !isIncremental() || !isExistingFirstStructure() ){
				_pbActions[_NUMBERING].setEnabled(true);
			}
		}
	}

	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;


		// Compares by identity and returns -1 when the widget is not one of the buttons.
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	private void enableAllButtons(boolean bool) {

		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			if (button != null) {
				// In read-only mode nothing changes, so buttons keep their previous state.
				if (!fReadOnly) {
					button.setEnabled(bool);
				}
			}
		}
	}

	private void enableAllActions(boolean bool) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null) {
				if (!fReadOnly) {
					action.setEnabled(bool);
				}
			}
		}
	}

	/**
	 * Gets the index of the selected object in its parent's list.
	 * 
	 * @return
	 */
	private int getSelectionIndex() {
		// Also 0 when the selection is empty or holds several elements, the same value as the
		// first position.
		int selectionIndex = 0;

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		int selectionSize = selection.size();

		if (selectionSize == 1) {
			EObject selectedObject = (EObject) selection.getFirstElement();
			EObject parent = findParent(selectedObject);
			List<?> options = (List<?>) parent.eGet(getFeature(parent));
			selectionIndex = options.indexOf(selectedObject);
		}
		return selectionIndex;
	}

	/**
	 * Finds by identity scan the object whose list holds the given element; returns null for other
	 * types or an element not in the tree.
	 */
	private EObject findParent(EObject selection) {
		if (selection instanceof PacStructure) {
			return _eLocalObject;

		} else if (selection instanceof PacTarget) {
			PacTarget currentTarget = (PacTarget) selection;

			for (Iterator<?> structures = _eLocalObject.getCELines().iterator(); structures.hasNext();) {
				PacStructure structure = (PacStructure) structures.next();

				for (Iterator<?> targets = structure.getTargets().iterator(); targets.hasNext();) {
					PacTarget target = (PacTarget) targets.next();
					if (target == currentTarget)
						return structure;
				}
			}
		} else if (selection instanceof PacSourceLine) {

			PacSourceLine currentSourceLine = (PacSourceLine) selection;

			for (Iterator<?> structures = _eLocalObject.getCELines().iterator(); structures.hasNext();) {

				PacStructure structure = (PacStructure) structures.next();
				for (Iterator<?> targets = structure.getTargets().iterator(); targets.hasNext();) {
					PacTarget target = (PacTarget) targets.next();
					for (Iterator<?> lines = target.getSourceLines().iterator(); lines.hasNext();) {
						PacSourceLine line = (PacSourceLine) lines.next();
						if (line == currentSourceLine)
							return target;
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * Maps a container to the list holding its children: report to CE lines, structure to targets,
	 * target to source lines, anything else to null.
	 */
	protected EStructuralFeature getFeature(EObject obj) {
		EStructuralFeature feature = null;

		if (obj instanceof PacReport) {
			feature = PacbasePackage.eINSTANCE.getPacReport_CELines();

		} else if (obj instanceof PacStructure) {
			feature = PacbasePackage.eINSTANCE.getPacStructure_Targets();

		} else if (obj instanceof PacTarget) {
			feature = PacbasePackage.eINSTANCE.getPacTarget_SourceLines();
		} 
		return feature;

	}
	
	/**
	 * Feature of the list that holds the first selected element; structures and reports both map
	 * to the CE lines list.
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		IStructuredSelection selection = (IStructuredSelection) this.getSelection();
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacReport) {
				feature = PacbasePackage.eINSTANCE.getPacReport_CELines();
			}
			if (selection.getFirstElement() instanceof PacStructure) {
				feature = PacbasePackage.eINSTANCE.getPacReport_CELines();
			}
			if (selection.getFirstElement() instanceof PacSourceLine) {
				feature = PacbasePackage.eINSTANCE.getPacTarget_SourceLines();
			}
			if (selection.getFirstElement() instanceof PacTarget) {
				feature = PacbasePackage.eINSTANCE.getPacStructure_Targets();
			}	
		}
		// An empty or null selection falls back to the CE lines list, the target of new
		// structures.
		if ( selection == null || selection.isEmpty() ) {
			// no selection means that structures are added to the report
			feature = PacbasePackage.eINSTANCE.getPacReport_CELines();
		}
		return feature;
	}

	/**
	 * Walks up the container chain starting at the first selected element itself: a source line
	 * with PacStructure returns the structure two levels up; an empty selection or no match in the
	 * chain returns null.
	 */
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> expectedClass) {
		EObject o = (EObject) selection.getFirstElement();
		while (o != null) {
			if (expectedClass.isInstance(o)) {
				return o;
			} else {
				o = o.eContainer();
			}
		}
		return null;
	}

	private int getDefaultID(){
		// At least 1, otherwise one past the highest ID: 1, 4, 2 give 5 and an empty list gives 1.
		int defaultID = 1;	
		if( _eRadicalObject instanceof PacReport ){
			PacReport pacReport = (PacReport)_eRadicalObject;
			for(Iterator<?> iter = pacReport.getCELines().iterator();iter.hasNext();){
				PacStructure pacStructure = (PacStructure) iter.next();
				if( pacStructure.getStructureID() >= defaultID ){
					defaultID = pacStructure.getStructureID()+1 ;
				}
			}	
			return defaultID ;
		}
		else{
			return defaultID;
		}			
	}
	
	public void linkActivated(Control linkLabel) {
		// The link's data object is selected and expanded in the tree.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());

	}

	public void linkEntered(Control linkLabel) {
	}

	public void linkExited(Control linkLabel) {
	}

	
	public void reselect() {

	}
	
	
	 /**
	  * Groups the add and remove actions, then renumbering, between separators.
	  */
	 protected void addSpecificEntitiesItem( IMenuManager menu ) {
		 menu.add( new Separator() );                                         
		 	menu.add( _pbActions[_ADD_STRUCTURE] ); 
		 	menu.add( _pbActions[_ADD_DATA_ELEMENT] );
		 	menu.add( _pbActions[_ADD_UNDEFINED] );
		 	menu.add( _pbActions[_ADD_SOURCELINE] );
		 	menu.add( _pbActions[_REMOVE] );
		 menu.add( new Separator() );                                 
		 	menu.add( _pbActions[_NUMBERING] );    
		 menu.add( new Separator() );                                         
	 }	
	
	 
	private boolean selectionControl(IStructuredSelection selection){
		// A selection of one kind passes at once; only mixed selections go through the coherence
		// check.
		if (onlyPacStructure(selection)) {
			return true;
		}
		if(onlyPacTarget(selection)){
			return true;
		}
		if(onlyPacSourceLine(selection)){
			return true;
		}	
		// The maps are emptied before each check so groups from an earlier selection do not count.
		if( hmTarget!= null ){
			hmTarget.clear();
		}
		if( hmSourceLine != null ){
			hmSourceLine.clear();
		}
		return isSelectionCoherent( selection);
	}
	
	/**
	 * Each source line needs its target selected, and each target needs its structure selected
	 * unless onlyPacTargetAndSourceLine holds; elements are grouped by parent in the maps and
	 * checkMap then requires every group to be complete. Example: structure S with targets T1, T2
	 * and only S and T1 selected gives group S to [T1], size 1 against 2, so false.
	 */
	public boolean isSelectionCoherent(IStructuredSelection selection){
		Iterator itSel= selection.iterator();
		while(itSel.hasNext()){
			Object parent = null;
			Object currentObject = itSel.next();
			if(currentObject instanceof PacSourceLine)
			{	
				PacSourceLine srcLine = (PacSourceLine)currentObject;
				parent = getParentObject( srcLine );
				if( !isParentPresent(selection,parent) ){
					return false;
				}
				if(parent instanceof PacTarget ){
					if( hmSourceLine.get( parent )==null ){
						List<PacSourceLine> lsComp = new ArrayList<PacSourceLine>();
						lsComp.add(srcLine );
						hmSourceLine.put((PacTarget)parent,lsComp);
					}else {
						List<PacSourceLine> lsComp = hmSourceLine.get( parent );
						lsComp.add(srcLine );
					}
				}
			}
			if(currentObject instanceof PacTarget )
			{	
				PacTarget trg = (PacTarget)currentObject;
				parent = getParentObject( trg );
				// When only targets and source lines are selected, targets need no structure and
				// are not grouped, so only the source line groups are checked.
				if(! onlyPacTargetAndSourceLine(selection) ){
					if( !isParentPresent(selection,parent) ){
						return false;
					}
					if(parent instanceof PacStructure && trg != null ){
						if( hmTarget.get( parent )==null ){
							List<PacTarget> lsComp = new ArrayList<PacTarget>();
							lsComp.add( trg );
							hmTarget.put((PacStructure)parent,lsComp);
						}else {
							List<PacTarget> lsComp = hmTarget.get( parent );
							lsComp.add( trg );
						}
					}
				}
			}
		}
		return checkMap();
	}
	
	/**
	 * Identity scan of the tree; returns the structure holding the target, or null when it is not
	 * in the local report.
	 */
	private Object getParentObject(PacTarget trg ){
		for (Iterator<PacStructure> ceLines = _eLocalObject.getCELines().iterator(); ceLines.hasNext();) {
			Object ceLine = ceLines.next();
			if(ceLine instanceof PacStructure){
				PacStructure celine = (PacStructure)ceLine;
				for(Iterator<PacTarget> lstg = celine.getTargets().iterator(); lstg.hasNext();){
					PacTarget ptg = lstg.next();
					if(ptg == trg)
						return celine;
				}
			}
		}
		return null;
	}
	
	/**
	 * Identity scan of the tree; returns the target holding the source line, or null.
	 */
	private Object getParentObject(PacSourceLine srcLine ){
		for (Iterator<PacStructure> ceLines = _eLocalObject.getCELines().iterator(); ceLines.hasNext();) {
			Object ceLine = ceLines.next();
			if(ceLine instanceof PacStructure){
				PacStructure celine = (PacStructure)ceLine;
				for(Iterator<PacTarget> lstg = celine.getTargets().iterator(); lstg.hasNext();){
					PacTarget ptg = lstg.next();
					for(Iterator<PacSourceLine> lssrc = ptg.getSourceLines().iterator(); lssrc.hasNext();){
						PacSourceLine src = lssrc.next();
						if(src == srcLine)
							return ptg;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Each group must hold all children of its parent: a target with 3 source lines needs all 3
	 * selected. Any mismatch returns false, and with both maps empty the result is false because
	 * isValid starts false.
	 */
	public boolean checkMap(){
		boolean isValid=false;
		if( hmSourceLine != null && ! hmSourceLine.isEmpty()){
			Iterator iterator = hmSourceLine.entrySet().iterator();			
			while (iterator.hasNext()) {
				Map.Entry mapentry = (Map.Entry) iterator.next();
				PacTarget parent = (PacTarget) mapentry.getKey();
				List<PacSourceLine> lsComp= (List<PacSourceLine>) mapentry.getValue();
				for (Iterator it = ((PacReport)getLocalObject()).getCELines().iterator(); it.hasNext();) {
					PacStructure line = (PacStructure) it.next();
					for (Iterator it2 = line.getTargets().iterator(); it2.hasNext();) {
						PacTarget lineTg = (PacTarget) it2.next();
						if( lineTg == parent ){
							if( lineTg.getSourceLines().size()==lsComp.size() ){
								isValid = true;
							}else{
								return false;
							}
						}
					}
				}
			}
		}
		if( hmTarget != null && ! hmTarget.isEmpty() ){
			Iterator iterator = hmTarget.entrySet().iterator();			
			while (iterator.hasNext()) {
				Map.Entry mapentry = (Map.Entry) iterator.next();
				PacStructure parent = (PacStructure) mapentry.getKey();
				List<PacTarget> lsComp= (List<PacTarget>) mapentry.getValue();
					for (Iterator it = ((PacReport)getLocalObject()).getCELines().iterator(); it.hasNext();) {
						PacStructure line = (PacStructure) it.next();
						if( line == parent){
							if( line.getTargets().size()==lsComp.size() ){
								isValid = true;
							}else{
								return false;
							}
						}		
					}
			}
			return isValid;
		}
		return isValid;
	}
	
	/**
	 * Identity match against the selected structures and targets; a null parent never matches.
	 */
	public boolean isParentPresent(IStructuredSelection selection,Object lineParent){
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
			if(currentObject instanceof PacStructure){
				PacStructure currentLine = (PacStructure)currentObject;
				if(currentLine==lineParent){
					return true;
				}
			}
			if(currentObject instanceof PacTarget){
				PacTarget currentLine = (PacTarget)currentObject;
				if(currentLine==lineParent){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Structures are always kept; when the first element is not a structure, each source line is
	 * replaced by its target and targets are kept, without duplicates and in first-seen order.
	 * Selecting T1 and two of its lines gives [T1], while a structure first drops every
	 * non-structure.
	 */
	public IStructuredSelection filterSelection(IStructuredSelection selection){
		List<Entity> addedObjects = new ArrayList<Entity>();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
				if(currentObject instanceof PacStructure ){
					addedObjects.add((PacStructure)currentObject);
				}
				if(currentObject instanceof PacSourceLine && ! (selection.getFirstElement() instanceof PacStructure) ){
					PacTarget pdscall =(PacTarget)getParentObject((PacSourceLine)currentObject);
					if( ! addedObjects.contains(pdscall) ){
						addedObjects.add(pdscall);
					}
				}
				if(currentObject instanceof PacTarget && ! (selection.getFirstElement() instanceof PacStructure ) && ! addedObjects.contains((PacTarget)currentObject) ){
					addedObjects.add((PacTarget)currentObject);
				}
		}
			return new StructuredSelection(addedObjects.toArray());	
	}
}
