/*
 * Shows the CP lines (macro calls) of a program or dialog entity in a sorted tree, with buttons
 * and context-menu actions to add, remove, preview and generate, and open macro cross-references.
 * `synchronize` picks the owning entity, and `getFeature` picks the matching CP-line list feature
 * for each of five owner types. Tree selection changes drive `_eLocalObject` (the target of add
 * and remove commands), the enabled state of buttons and actions, and the static state shared with
 * `FindTextDialog`. Generate and cross-reference work is handed to action contributors that are
 * loaded once from the `flatEditorPageAction` extension point and matched by name.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.FlatPageSection;
import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageActionContribution;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.service.MetadataService;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.FindTextDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectMultiPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineLabelProvider;
import com.ibm.pdp.pacbase.util.EBCDICCompare;
import com.ibm.pdp.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IStorageEditorInput;

/**
 * A section for the list of macro program calls
 */
public class CPLineTableSection
	extends AbstractEditableTableSection
	implements IHyperlinkListener {
	
	/**
	 * Orders CP lines by macro name (padded to 8) then line number (padded to 2), in EBCDIC order
	 */
	public class SpecialComparator implements Comparator<PacCPLine> {
		@Override
		public int compare(PacCPLine sA, PacCPLine sB) {
			String a = new StringBuilder(
					completeWithBlanks(sA.getMacro().getName())).append(completeWithZero(Integer.toString(sA.getLineNumber()))).toString();
			String b = new StringBuilder(
					completeWithBlanks(sB.getMacro().getName())).append(completeWithZero(Integer.toString(sB.getLineNumber()))).toString();

			return EBCDICCompare.stringCompare(a, b);

		}

		/**
		 * Pads on the right, so "MAC" becomes "MAC" plus five blanks; a string already 8
		 * characters or longer comes back unchanged.
		 */
		public String completeWithBlanks(String s) {
			StringBuilder sb = new StringBuilder(s);
			for (int j = s.length(); j < 8; j++) {
				sb.append(" ");
			}
			return sb.toString();
		}
		
		/**
		 * Pads on the left, so "7" becomes "07" while "12" and "100" come back unchanged.
		 */
		public String completeWithZero(String s) {
			StringBuilder sb = new StringBuilder("");
			for (int j = s.length(); j < 2; j++) {
				sb.append("0");
			}
			sb.append(s);
			return sb.toString();
		}
	}

	/**
	 * These indexes address both `_pbButtons` and `_pbActions`; `_FIND` (4) exists only in the
	 * five-slot action array, since the button array holds just four slots.
	 */
	private static int _ADD_CPLINE = 0;
	private static int _REMOVE = 1;
	private static int _PREVIEWandGENERATE = 2;
	private static int _XREF = 3;
	private static int _FIND = 4;

	
	/**
	 * Static and shared by every instance; it stays null until `LoadExtensionPoint` runs and finds
	 * the extension point, and after that it is reused.
	 */
	private static List<IPTFlatPageActionContribution> ActionContributors = null;
	
	/**
	 * These are compared with the `name` attribute each contributor was given, to pick which
	 * contributor runs.
	 */
	private static final String GENCOMP = "GenerateAndCompare";
    private static final String XREF = "MacroCrossReferences";
    private static final String SRVXREF = "ServerMacroCrossReferences";
    
	/**
	 * Stays null until `createClient` runs, so methods reached before that, such as
	 * `getSelection`, must allow for it.
	 */
	private CPLineTreeViewer _trvViewer;
	/**
	 * The slots are filled in index order by `createButtonsComposite`, and `getButtonIndex` maps a
	 * clicked widget back to its constant through these positions.
	 */
	private Button[] _pbButtons = new Button[4];
	/**
	 * Filled by `createContextMenus` for slots 0 to 3 and by `createFindMenu` for slot 4.
	 */
	private IAction[] _pbActions = new IAction[5];
	/**
	 * Owner that add and remove commands act on: set to the radical entity by `synchronize` and on
	 * each selection change, then switched to a `DataDescription` when the selected element lives
	 * in one.
	 */
	private Entity _eLocalObject;
	private ProgramCPLineLabelProvider _labelProvider;
	
	/**
	 * Last tree selection, kept so `findAction` can hand it to the find dialog.
	 */
	public IStructuredSelection _selectionCP;

	/**
	 * Orders two CP lines with `SpecialComparator`; any other pair of elements falls back to the
	 * default viewer ordering.
	 */
	private class CPLineComparator extends ViewerComparator {
		SpecialComparator sc;
		
		private CPLineComparator() {
			sc = new SpecialComparator(); 
		}
		@Override
		public int compare(Viewer viewer, Object o1, Object o2) {
			if ( (o1 instanceof  PacCPLine) && (o2 instanceof  PacCPLine)) {
				return sc.compare((PacCPLine) o1, (PacCPLine) o2);
			}
			return super.compare(viewer, o1, o2);
		}
	}

	private CPLineComparator _viewerComparator = new CPLineComparator();

	/**
	 * Constructor
	 * 
	 * @param editorData The editor data
	 */
	public CPLineTableSection(PTEditorData editorData) {
		// The owning entity and `_eLocalObject` are set by `synchronize` here, before any widget
		// exists.
		super(editorData);
		synchronize();
		setCollapsable(false);

		String label = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CPLINE_TABLE_SECTION_HEADER);
		setHeaderText(label);

		label = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CPLINE_TABLE_SECTION_DESCRIPTION);
		setDescription(label);
	}

	@Override
	public RadicalEntity getLocalObject() {
		return _eRadicalObject;
	}

	/**
	 * Create the client composite with the tree viewer and the buttons
	 */
	protected Composite createClient(Composite parent) {
		// `_buttonPref` picks the layout: R puts the tree in the left column and buttons on the
		// right, L swaps the two, and T uses one column with buttons above the tree.
		_mainComposite = fWf.createComposite(parent);

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new CPLineTreeViewer(_mainComposite,
						SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION,
						this, 300);
				createButtonsComposite(_mainComposite);
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new CPLineTreeViewer(_mainComposite,
						SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION,
						this, 300);
			}

		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			createButtonsComposite(_mainComposite);
			_trvViewer = new CPLineTreeViewer(_mainComposite,
					SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this,
					300);
		}

		// The tree takes all spare space; the height hint of 100 is only its preferred size.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 100;
		_trvViewer.getTree().setLayoutData(gridData);

		// Set once here, the comparator re-sorts every input given to the viewer later by
		// `refresh` or `addCPLine`.
		_trvViewer.setComparator(_viewerComparator);

		/*
		 * Ctrl key shortcuts and Delete key listener
		 */
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only a bare Ctrl (stateMask exactly CONTROL) counts as a shortcut; Delete
				// removes the selection only when the editor is editable.
				if (e.stateMask == SWT.CONTROL) {
					handleCtrlKeyPressed(e);
				} 
				else if (e.keyCode == SWT.DEL) {
					if (_editorData.isEditable()) {
						removeCPLine();
					}
				}
				
			}
		});

		// Every selection change, including those made in code by `setSelection` or `refresh`,
		// updates the local object, the find data and the enabled states.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
					handleTableSelectionChanged(event);	
			}
		});

		_trvViewer.getTree().addMouseListener(new MouseListener() {
			@Override
			public void mouseUp(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double click opens the editor of the selected line's macro.
				handleTreeDoubleClick(e);
			}
		});

		// CPLine table menu
		createTableContextMenu(_trvViewer.getTree());

		// Find menu for selected CPLine parameters
		createFindMenu(_mainComposite);

		// Other Menus
		createContextMenus(_mainComposite);

		// Paint borders
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create button composite
	 * 
	 * @param container: Composite - The container composite
	 */
	private void createButtonsComposite(Composite container) {
		// Beside the tree (R or L) the buttons stack in a vertical column; on top (T) they form
		// one row. That row has the four buttons plus two extra columns, one of them for the max
		// button.
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;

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
			gridLayout.numColumns = _pbButtons.length+2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		
		// Create max button
		createMaxButton(composite);
		// Each button is stored at its constant's index, so a new button needs a new constant, a
		// larger array and a branch here.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;

			if (i == _ADD_CPLINE) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CPLINE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

			} else if (i == _REMOVE) {
				String label = PTEditorLabel
							.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

			} else if (i == _PREVIEWandGENERATE) {
				String label = PTEditorLabel
							.getString(PTEditorLabel._PREVIEW_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

			} else if (i == _XREF) {
				String label = PacbaseEditorLabel
							.getString(PacbaseEditorLabel._LOCAL_XREF_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL
							| GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
			
		}
	}

	@Override 
	public void setGridData(Control control) {
		// Asks for a preferred width of 110 and an indent of 10 for the given control, letting it
		// fill its cell.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getTreeViewer()
	 */
	@Override 
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	private int getItemCount() {
		// Counts the CP lines in the list of the object returned by `getEObject`, which is
		// non-null only while a CP line is selected.
		int itemCount = 0;
		List<?> items = (List<?>) getEObject().eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}

	/**
	 * @return the ISelection of the object selected in the viewer
	 */ 
	@Override 
	public ISelection getSelection() { 
		// Returns null before `createClient` has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	/**
	 * @return the initial position of the selection in the list
	 */
	private int getSelectionIndex() {
		// Gives the model-list position of the element only when exactly one is selected; with
		// none or several it returns 0, and a selected object not in the list gives -1.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			List<?> items = (List<?>) getEObject().eGet(getFeature());
			index = items.indexOf(selectedObject);
		}
		return index;
	}

	/**
	 * @return the local object (null if no selection or
	 * selection is not a PacCPLine)
	 */
	protected EObject getEObject() {
		// Returns the current owner only when the first selected element is a CP line; an empty
		// selection or any other element type gives null.
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();

		if (!selection.isEmpty()
				&& selection.getFirstElement() instanceof PacCPLine) {
			eObject = _eLocalObject;
		}
		return eObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		// The `reveal` flag is ignored; the selection is always passed straight to the viewer.
		_trvViewer.setSelection(selection);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Entity getPasteDestination() {
		// Pasted CP lines go into the same owner that add and remove use.
		return _eLocalObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * Handle the selection change in the tree
	 */
	@SuppressWarnings("unchecked")
	protected void handleTableSelectionChanged(
			SelectionChangedEvent e) {
		// Starts from the radical entity each time, so a `DataDescription` chosen by an earlier
		// selection does not carry over.
		_eLocalObject = _eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer
				.getSelection();
		EObject containerS = (EObject)selection
				.getFirstElement();
		_selectionCP = selection; // keep the current selection
		// Stored in a static field of the dialog, so the most recent selection in any open section
		// of this type is the one the dialog sees.
		FindTextDialog._selection = _selectionCP; //variable static
		
		// refresh the find dialog data when the current entity changes
		 if(FindTextDialog.getCurrentEntity() == null|| FindTextDialog.getCurrentEntity() != this.getLocalObject()) {					
			 // The find dialog's parameter list and sections are rebuilt only when it has no
			 // current entity or points at another entity, which avoids recomputing them on each
			 // click within the same entity.
			 FindTextDialog.setHasChanged(true);
			 FindTextDialog.setListPrm(initListPrm());
			 FindTextDialog.setCurrentEntity(this.getLocalObject());
			 FindTextDialog.setSection(this);
			 FindTextDialog.setChildSection(getCPLineEditSection());

		 }
		
			// An empty selection gives a null first element, leaving the radical entity as the
			// target.
			if (containerS != null) {
				EObject container = containerS.eContainer();
				if (container instanceof DataDescription) {	
					_eLocalObject = (DataDescription) container;
				} 
			}
		// Buttons status
		refreshButtons(); 
		refreshMenus();
	}

	/**
	 * Handle the tree double click event. Open macro editor
	 * @param event the MouseEvent that occurred
	 */
	private void handleTreeDoubleClick(MouseEvent event) {
		// Only the first selected element is used, and nothing happens unless it is a CP line.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		Object obj = selection.getFirstElement();
		if (obj instanceof PacCPLine ) {
			PacCPLine cpline = (PacCPLine) obj;
			PacStructuredLanguageEntity macro = cpline.getMacro();
			openEditor(macro);
		}
	}

	/**
	 * Action on button selected in the table section
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// A widget that is not one of the four stored buttons, such as the max button, gives -1
		// and matches no branch.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_CPLINE) {
			addCPLine();
		} else if (buttonId == _REMOVE) {
			removeCPLine();
		} else if (buttonId == _PREVIEWandGENERATE) {
			generateAndCompare();
		} else if (buttonId == _XREF) {
			openXrefView();
		}
	}
	
	/**
	 * Load the flat editor page action extension point
	 */
	private static void LoadExtensionPoint() {
		// Runs its body only while the list is still null; once a list exists, later calls return
		// at once.
		if (ActionContributors == null) {
			
			IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
			IExtensionPoint extPoint = extRegistry.getExtensionPoint("com.ibm.pdp.mdl.kernel.editor", "flatEditorPageAction");
			
			if (extPoint != null) {
				// Get all the contributors to this extension point
				IExtension[] extensions = extPoint.getExtensions();
				
				try {
					// The list is created before any contributor is built.
					ActionContributors = new ArrayList<IPTFlatPageActionContribution>();
					
					for( int i = 0; i < extensions.length; i++ ) {
						// Get the configuration elements of each extension
						IConfigurationElement[] configElements = extensions[i].getConfigurationElements(); 
						
						for( int j =0; j < configElements.length; j++ ) {
							IConfigurationElement configElement = configElements[j];
							
							// Create an instance of each action contributor
							IPTFlatPageActionContribution contrib = (IPTFlatPageActionContribution) configElement.createExecutableExtension("class");
							// The `name` attribute is what `generateAndCompare` and `openXrefView`
							// later match against.
							contrib.setName(configElement.getAttribute("name"));
							ActionContributors.add(contrib);
						}
						
					}
				} catch (CoreException e) {
					// A contributor that cannot be instantiated surfaces as an unchecked exception
					// from this call.
					throw Util.rethrow(e);
				}
				
			}
		}
	}
	
	/**
	 * Action called when Generate and Compare is launched on a CPLine.
	 */
	private void generateAndCompare(){
		
		// Contributors are loaded on first use, so the extension registry is not read until one of
		// these actions is triggered.
		LoadExtensionPoint();
		Shell shell = getControl().getShell();
		// The user must confirm first; answering no ends the action without running a contributor.
		boolean result = MessageDialog.openQuestion(shell, PacbaseEditorLabel._CPLINE_MACRO_PREVIEW_TITLE, PacbaseEditorLabel._CPLINE_MACRO_PREVIEW_MSG);
		
		if(!result) return;
		
		RadicalEntity re = _editorData.getRadicalObject();

		PTLocation loc = PTModelManager.getLocation(re.getLocation());
		PTElement element = (PTElement) loc.getElement(re.getDesignId(re.getProject()));

		// Loop through all the valid action contributor implementations that were created from the extension point 	
		for(IPTFlatPageActionContribution actionImplementor : ActionContributors){	
			
			// Each contributor named GenerateAndCompare that accepts the entity runs in turn,
			// after being initialized with both the entity and the editor input.
			if (actionImplementor.getName().equals(GENCOMP) && actionImplementor.isValidFor(re)){	
				actionImplementor.initialize(re);				
				// The id joins project, package, name, an empty fourth part and the lowercased
				// model class name, so a `PacProgram` contributes "pacprogram".
				final String id = MetadataService.getId(re.getProject(), re.getPackage(), re.getName(), "", re.eClass().getName().toLowerCase());			
				actionImplementor.initialize(_editorData.getEditor().getEditorInput(), id);				
				actionImplementor.run();				
			}		
		}
	}
	
	/**
	 * Action on click of the cross-references button.
	 * Open the macro cross-references view
	 */
	private void openXrefView(){
		// The macro comes from the first selected element only when it is a CP line; the storage
		// input is captured only for a read-only editor whose input is an `IStorageEditorInput`.
		LoadExtensionPoint();
		PacMacro macro = null;
		
		IStorageEditorInput storage = null;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer
				.getSelection();

		if(selection.getFirstElement() instanceof PacCPLine){
			PacCPLine cpline = (PacCPLine)selection.getFirstElement();
			macro = (PacMacro) cpline.getMacro();
			
			if((macro != null) && (!_editorData.isEditable())) {
				if (_editorData.getEditor().getEditorInput() instanceof IStorageEditorInput) {
					storage = (IStorageEditorInput) _editorData.getEditor().getEditorInput();
				}
			}
			
		}

		// Loop through all the valid action contributor implementations that were created from the extension point 	
		for(IPTFlatPageActionContribution actionImplementor : ActionContributors){			

			// In an editable editor the local cross-reference contributor runs, initialized with
			// the macro and then the editor input; in a read-only one the server contributor runs,
			// initialized with the captured storage input and the id only.
			if(_editorData.isEditable() && actionImplementor.getName().equals(XREF) && actionImplementor.isValidFor((RadicalEntity)macro)){	
				actionImplementor.initialize((RadicalEntity)macro);
					final String id = MetadataService.getId(((RadicalEntity)macro).getProject(), ((RadicalEntity)macro).getPackage(), ((RadicalEntity)macro).getName(), "", ((RadicalEntity)macro).eClass().getName().toLowerCase());
					actionImplementor.initialize(_editorData.getEditor().getEditorInput(), id);		
				actionImplementor.run();
			}
			else if (!_editorData.isEditable() && actionImplementor.getName().equals(SRVXREF) && actionImplementor.isValidFor((RadicalEntity)macro)){
				
				final String id = MetadataService.getId(((RadicalEntity)macro).getProject(), ((RadicalEntity)macro).getPackage(), ((RadicalEntity)macro).getName(), "", ((RadicalEntity)macro).eClass().getName().toLowerCase());			
				actionImplementor.initialize(storage, id);
				actionImplementor.run();
			}

		}
	}

	/**
	 * Add CPLine action
	 */
	private void addCPLine() {
		
		Shell shell = getControl().getShell();
		
		// The selection dialog is limited to macros and allows several picks at once.
		String type = PacMacro.class.getSimpleName();
		SelectMultiPacbaseCallDialog dialog = new SelectMultiPacbaseCallDialog(
				shell, _editorData, type, SWT.MULTI);
		
		if (dialog.open() == Window.OK) {
			EStructuralFeature feature = getFeature();
			
			Collection<PacCPLine> cpLines = new ArrayList<PacCPLine>();
			List<?> elements = dialog.getSelection();
			for (int i = 0; i < elements.size(); i++) {
				PTElement element = (PTElement) elements.get(i);
				Document metaDocument = element.getDocument();
        		List<String> paths = _editorData.getPaths();
        		// Each picked element's document is loaded through the editor's paths so the new
        		// line refers to a loaded macro entity.
        		PacStructuredLanguageEntity macro  = (PacStructuredLanguageEntity) PTResourceManager.loadResource(metaDocument, paths, null);
				PacCPLine cpLine = PacbaseFactory.eINSTANCE.createPacCPLine();
				cpLine.initDefaultParameters();
				cpLine.setMacro(macro);
				// The number is computed against lines already in the owner, before this batch is
				// added.
				cpLine.setLineNumber(getNewLineNumber(cpLine));
				cpLines.add(cpLine);

			}
			// All new lines go in as a single command, and are then selected so the user sees what
			// was added.
			if (cpLines.size() > 0) {
				addCommand(_eLocalObject, feature, cpLines);
				_trvViewer.setInput(_eLocalObject.eGet(feature));
				IStructuredSelection selection = new StructuredSelection(cpLines.toArray());
				_trvViewer.setSelection(selection);
				refresh();
			}
		}
	}

	/**
	 * Remove CPLine action
	 */
	private void removeCPLine() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		if (feature != null) {
			// The whole current selection is removed in one command; a null feature, meaning an
			// owner type not handled by `getFeature`, does nothing.
			removeCommand(_eLocalObject, feature, selection);
			// Passing null keeps the tree's earlier expansion state instead of expanding a
			// selection.
			refresh(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		// For any other entity type `_eLocalObject` keeps its previous value.
		if (_eRadicalObject instanceof PacProgram
				|| _eRadicalObject instanceof PacAbstractDialog
				|| _eRadicalObject instanceof PacAbstractDialogServer
				|| _eRadicalObject instanceof PacAbstractDialogCommunicationMonitor
				|| _eRadicalObject instanceof PacAbstractDialogFolder) {
			_eLocalObject = _eRadicalObject;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh() {
		
		// Does nothing before the viewer exists or after its tree is disposed.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();

			// Expansion and selection are read before `setInput` and restored after it, because a
			// new input resets both.
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			List<PacCPLine> cpLines = null;
			// An owner of none of the five types leaves the input null.
			if (_eRadicalObject instanceof PacProgram) {
				cpLines = ((PacProgram) _eRadicalObject).getCPLines();
			} else if (_eRadicalObject instanceof PacAbstractDialog) {
				cpLines = ((PacAbstractDialog) _eRadicalObject).getCPLines();
			} else if (_eRadicalObject instanceof PacAbstractDialogServer) {
				cpLines = ((PacAbstractDialogServer) _eRadicalObject)
						.getCPLines();
			} else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
				cpLines = ((PacAbstractDialogFolder) _eRadicalObject)
						.getCPLines();
			} else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor) {
				cpLines = ((PacAbstractDialogCommunicationMonitor) _eRadicalObject)
						.getCPLines();
			}
			
			// preserve selection
			_trvViewer.setInput(cpLines);
			_trvViewer.setExpandedElements(expanded);
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			// Buttons status
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refresh the tree and expand and select the given selection
	 */
	@SuppressWarnings("unchecked")
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			// Refreshes in place without a new input; a non-empty selection has each selected
			// element expanded one level, otherwise the saved expansion is restored.
			_trvViewer.refresh();
			if (selection != null && selection.size() > 0) {
				Iterator<?> iterator = selection.iterator();
				Object object = null;
				while (iterator.hasNext()) {
					object = iterator.next();
					_trvViewer.expandToLevel(object, 1);
				}
			}
			else {
			_trvViewer.setExpandedElements(expanded);
			}
			// A non-null empty selection is still applied, which clears the tree selection.
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}
			// Buttons status
			refreshButtons();
			refreshMenus();

		}
	}

	/**
	 * Enable the buttons of the table section according to the state of the
	 * selection
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Everything is disabled first, so only the cases below end up enabled; when `fReadOnly`
		// is set, that reset is skipped.
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			// Example: an editable editor with two lines selected enables Preview and Remove but
			// not Add.
			_pbButtons[_PREVIEWandGENERATE].setEnabled(true);
			if (selection.size() == 0) {
				_pbButtons[_ADD_CPLINE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_CPLINE].setEnabled(true);
				_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
		// Cross-references need exactly one selected line, whether or not the editor is editable.
		if (selection.size() == 1) {
			_pbButtons[_XREF].setEnabled(true);
		}
	}

	/**
	 * Get the index of the button
	 * 
	 * @param widget
	 * 
	 * @return index of the button widget
	 */
	private int getButtonIndex(Widget widget) {
		// If a widget matched more than one slot, the last matching index would win; no match
		// returns -1.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * Enable or disable all buttons
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		Button button;
		for(int i=0;i<_pbButtons.length;i++){
			button = _pbButtons[i];
			// Null slots are skipped, and nothing changes when the section is read-only.
			if (button != null && !fReadOnly) {
					button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Get the feature to consider
	 * 
	 * @return EStructuralFeature : the feature.
	 */
	protected EStructuralFeature getFeature() {
		// Returns null when the owning entity is none of the five types; callers such as
		// `removeCPLine` check for that.
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof PacProgram) {
			feature = PacbasePackage.eINSTANCE
					.getPacProgram_CPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialog) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialog_CPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogServer_CPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_CPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogCommunicationMonitor_CPLines();
		}
		return feature;
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void linkActivated(Control linkLabel) {
		// The link control's data becomes the new tree selection, which fires the usual selection
		// handling.
		IStructuredSelection selection = new StructuredSelection(
				linkLabel.getData());
		_trvViewer.setSelection(selection);
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control linkLabel) {
	}

	public void reselect() {
	}

	// Next free line number for the macro, at most 99
	private int getNewLineNumber(PacCPLine cpline) {
		int numLine = cpline.getLineNumber();
		PacStructuredLanguageEntity macroRef = cpline.getMacro();
		List<?> cpLines = (List<?>) _eLocalObject.eGet(getFeature());
		Iterator<?> iterator = cpLines.iterator();
		while (iterator.hasNext()) {
			PacCPLine line = (PacCPLine) iterator.next();
			if (line.getMacro().getName().equals(macroRef.getName())) {
				if (line.getLineNumber() >= numLine) {
					numLine = line.getLineNumber() + 1;
				}
			}
		}
		return (numLine > 98) ? 99 : numLine;
	}
	
	/**
	 * Build actions on this section
	 */
	private void createContextMenus(Composite _mainComposite){
		
		// Each action calls the base `run` and then the same private method as its button; it is
		// stored at that button's index so `refreshMenus` can enable the matching entries.
		IAction addCPLine = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CPLINE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addCPLine();				
			}
		};
		_pbActions[_ADD_CPLINE] = addCPLine;
		
		IAction remove  = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeCPLine();	
			}
		};
		_pbActions[_REMOVE] = remove;
		
		IAction previewandgenerate  = new Action(PTEditorLabel.getString(PTEditorLabel._PREVIEW_BUTTON)) {
			@Override
			public void run() {
				super.run();
				generateAndCompare();
			}
		};
		_pbActions[_PREVIEWandGENERATE] = previewandgenerate;
		
		IAction xrefLocal  = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._LOCAL_XREF_BUTTON)) {
			@Override
			public void run() {
				super.run();
				openXrefView();
			}
		};
		_pbActions[_XREF] = xrefLocal;
	}
	
	private void createFindMenu(Composite _mainComposite) {
		// Stored at `_FIND`, the one action slot with no button.
		IAction find  = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._FIND_TITLE)) {
			@Override
			public void run() {
				findAction();
			}
		};
		_pbActions[_FIND] = find;	
	}
	
	/*
	 * handle Ctrl+F action 
	 */
	@Override
	protected void handleCtrlKeyPressed(KeyEvent e) {
		 // The base Ctrl handling runs first; then only a lowercase 'f' key code opens the find
		 // dialog.
		 super.handleCtrlKeyPressed(e);
		if(e.stateMask == SWT.CONTROL) {
			 // Ctrl+F runs the find action.
			 if(e.keyCode == 'f') {
				 findAction();
			 }	
		 }	
	}
	
	/*
	 * Open the find dialog on the CPLine parameters list
	 */
	protected void findAction() {
		 // A shell whose data is the marker string means a find dialog is already in progress;
		 // that shell just gets focus and no second dialog opens.
		 Shell shell = getControl().getShell();
		 Shell [] shells = Display.getCurrent().getShells();
		 for(Shell shell1 : shells) {
			 Object tab = shell1.getData(); 
			 if(tab != null && tab.equals("_findText")) {
				 shell1.setFocus();
				 return;
			 }
		 }
			 // The editor shell is marked before the dialog opens and given another marker once
			 // the dialog closes, so the check above stops matching after that.
			 shell.setData("_findText");
			 FindTextDialog.setListPrm(initListPrm());
			 FindTextDialog dialog = new FindTextDialog(shell, this, FindTextDialog.getListPrm(), this._selectionCP,getCPLineEditSection(), FindTextDialog.isHasChanged());	 
			 dialog.open();
			 dialog.close();
			 shell.setData("_EndfindText");
			 // Clearing the flag after use means the next dialog reuses its data until a selection
			 // change on another entity sets it again.
			 FindTextDialog.setHasChanged(false);
	}

	/*
	 * Collect the macro parameters of all CP lines
	 */
	private List<EObject> initListPrm() {
		// Collects the macro parameters of every CP line of the owner, in line order; an owner
		// with no lines, or of another type, gives an empty list.
		List<EObject> lsprm = new ArrayList<EObject>();
		
		EList<PacCPLine> lscp = null;
		if (_eRadicalObject instanceof PacProgram) {
			if(!((PacProgram) _eRadicalObject).getCPLines().isEmpty()) {
				lscp = ((PacProgram) _eRadicalObject).getCPLines();
			}

		} else if (_eRadicalObject instanceof PacAbstractDialog) {
			if(!((PacAbstractDialog) _eRadicalObject).getCPLines().isEmpty()) {
				lscp = ((PacAbstractDialog) _eRadicalObject).getCPLines();
			}
		} else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			if(!((PacAbstractDialogServer) _eRadicalObject).getCPLines().isEmpty()) {
				lscp = ((PacAbstractDialogServer) _eRadicalObject).getCPLines();
			}
		} else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
			if(!((PacAbstractDialogFolder) _eRadicalObject).getCPLines().isEmpty()) {
				lscp = ((PacAbstractDialogFolder) _eRadicalObject).getCPLines();
			}
		} else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor) {
			if(!((PacAbstractDialogCommunicationMonitor) _eRadicalObject).getCPLines().isEmpty()) {
				lscp = ((PacAbstractDialogCommunicationMonitor) _eRadicalObject).getCPLines();
			}
		}

		if(lscp != null) {
			Iterator<PacCPLine> it = lscp.iterator();	
			while(it.hasNext()) {
				PacCPLine cpline = it.next();
				Iterator<PacMacroParameter> itprm = cpline.getParameters().iterator();	
				while(itprm.hasNext()) {
					PacMacroParameter prm = itprm.next();
					lsprm.add(prm);
				}
			}
			return lsprm;
		}
		return lsprm;
	}

	private FlatPageSection getCPLineEditSection() {
		// Scans every section of the page and keeps the last `CPLineEditSection` found, or null
		// when the page has none.
		CPLineEditSection editSection = null;
		Iterator itsections = getPage().getSections().iterator();	
		while(itsections.hasNext()) {
			PTFlatPageSection section = (PTFlatPageSection) itsections.next();
			if(section instanceof CPLineEditSection) {
				editSection =  (CPLineEditSection) section;
			}
		}
		return editSection;
	}
	
	/**
	 * Enable the menu actions according to the state of the selection
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		// With no parameters the find action stays off and the dialog's current entity is cleared,
		// so the next selection change rebuilds the find data.
		if(!initListPrm().isEmpty()) {
			_pbActions[_FIND].setEnabled(true);
		}
		else {
			FindTextDialog.setCurrentEntity(null);
		}
		if (_editorData.isEditable()) {
			// Same rules as `refreshButtons`, except that the cross-reference action is enabled
			// for any selection size.
			_pbActions[_PREVIEWandGENERATE].setEnabled(true);
			if (selection.size() == 0) {
				_pbActions[_ADD_CPLINE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_CPLINE].setEnabled(true);
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
		_pbActions[_XREF].setEnabled(true);
	}
	
	/**
	 * Enable or disable all actions
	 * @param enabled
	 */
	private void enableAllActions(boolean enabled){
		IAction action;
		// Null slots are skipped, and nothing changes when the section is read-only.
		for(int i = 0; i < _pbActions.length; i++){
			action = _pbActions[i];
			if (action != null && !fReadOnly) {
					action.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
     @Override
     protected void addSpecificEntitiesItem(IMenuManager menu) {
    	 // Builds the menu as separator, Find, separator, then Add, Remove, Preview and
    	 // Cross-references, ending with a separator; the action slots must already be filled by
    	 // `createFindMenu` and `createContextMenus`.
    	 addFindItem(menu);
    	 menu.add(new Separator());
         menu.add(_pbActions[_ADD_CPLINE]);
         menu.add(_pbActions[_REMOVE]);
         menu.add(_pbActions[_PREVIEWandGENERATE]);
         menu.add(_pbActions[_XREF]);
         menu.add(new Separator());
     }
     
     /**
      * Add the find action to the menu
      */
      protected void addFindItem(IMenuManager menu) {
          // A separator sets Find apart from the entries added before it.
          menu.add(new Separator());
          menu.add(_pbActions[_FIND]);
      }
}
