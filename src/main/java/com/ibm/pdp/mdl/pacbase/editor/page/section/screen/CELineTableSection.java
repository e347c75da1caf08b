/*
 * Edits the CE lines of a screen, shown as a tree whose top rows are CE lines and whose child rows
 * are the complements of field lines. Eight push buttons and eight context-menu actions share one
 * set of indices and call the same add, remove and move methods. Each of these methods works out a
 * container and feature from the current selection, runs an add, remove or move command, then
 * refreshes the tree. After every selection change or refresh, refreshButtons and refreshMenus set
 * which buttons and actions are enabled. Multi-selections that mix field lines and complements are
 * checked through the shared hmCEField map, which callers must clear before each check.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCELine;
import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacCELineScreenCall;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenLabelNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementForScreenDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Table section for the CE lines of a screen.
 * 
 */
public class CELineTableSection extends AbstractEditableTableSection
		implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2020.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Indices into both _pbButtons and _pbActions, and the values that getButtonIndex returns; the
	 * eight values 0 to 7 fill both arrays of length 8, so a new button needs a new constant and
	 * larger arrays.
	 */
	private static int _ADD_CELINE_CATEGORY = 0;
	private static int _ADD_CELINE_SCREENCALL = 1;
	private static int _ADD_CELINE_LABEL = 2;
	private static int _ADD_CELINE_DATAELEMENT = 3;
	private static int _ADD_CELINE_COMPLEMENT = 4;
	private static int _REMOVE = 5;
	private static int _UP = 6;
	private static int _DOWN = 7;

	/**
	 * Created in createClient; most methods read its selection, so they assume createClient has
	 * already run.
	 */
	private CELineTreeViewer _trvViewer;
	private Button[] _pbButtons = new Button[8];
	private IAction[] _pbActions = new IAction[8];
	/**
	 * Maps each parent field line to the complements of that field found in a selection;
	 * isSelectionCoherent only ever adds to it, so every caller clears it first or results from an
	 * earlier selection would be counted again.
	 */
	private HashMap<PacCELineField, List<PacCELineFieldComplement>> hmCEField = new HashMap<PacCELineField, List<PacCELineFieldComplement>>();

	/**
	 * The screen whose CE lines are edited; set by synchronize and reset on each selection change,
	 * and read by getParentObject, checkMap and the dialog-type test in refreshButtons and
	 * refreshMenus.
	 */
	PacScreen _eLocalObject;

	/**
	 * CE line table section constructor
	 * 
	 * @param editorData
	 *            the corresponding PTEditorData
	 */
	public CELineTableSection(PTEditorData editorData) {
		// synchronize runs straight after super so that _eLocalObject already holds the screen
		// before any refresh or selection handling reads it.
		super(editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_HEADER));
		setDescription(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_TABLE_SECTION_DESCRIPTION));
	}

	@Override
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		// The button preference decides the layout: with R or L the composite has two columns and
		// the creation order places the tree before or after the buttons; with T there is one
		// column with the buttons above the tree.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			_mainComposite.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, true));
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new CELineTreeViewer(
						_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
								| SWT.FULL_SELECTION, this, 300);
				createButtonsComposite(_mainComposite);
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new CELineTreeViewer(
						_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
								| SWT.FULL_SELECTION, this, 300);
			}
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			_mainComposite.setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, true));
			createButtonsComposite(_mainComposite);
			_trvViewer = new CELineTreeViewer(_mainComposite, SWT.MULTI
					| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
		}
		// Expanding or collapsing a field line shows or hides its complement rows, so the column
		// sizes are adapted each time.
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
				// stateMask must equal SWT.CTRL exactly, so Ctrl combined with another modifier is
				// not passed on; DEL deletes only when the editor data is editable.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				}
				else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					// handle DEL
					removeItem();
				}
			}
		});
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		// Only the double click is used; it opens the element referred to by the selected row.
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {
			}

			public void mouseDoubleClick(MouseEvent event) {
				handleTreeDoubleClick(event);
			}

		});
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	private void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;
		// Side layouts stack the buttons in one column that fills vertically; the top layout puts
		// them in one row with length + 2 = 10 columns, enough for the max button and all eight
		// buttons.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		this.createMaxButton(composite);
		// Each button is stored at the index of its constant, which getButtonIndex later relies on
		// to map a click back to an operation.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_CELINE_CATEGORY) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_CATEGORY_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_CELINE_SCREENCALL) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_SCREEN_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_CELINE_LABEL) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_LABEL_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_CELINE_DATAELEMENT) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_DATA_ELEMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_CELINE_COMPLEMENT) {
				String label = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_COMPLEMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _REMOVE) {
				String label = PTEditorLabel
						.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _UP) {
				// The up and down buttons show only an image, so an accessible listener supplies
				// the move-up or move-down tooltip text as their name for screen readers.
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage(
						"move_up")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel
										.getString(PTEditorLabel._TOOLTIP_MOVEUP);
							}
						});
			}
			else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage(
						"move_down")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(
						new AccessibleAdapter() {
							public void getName(AccessibleEvent e) {
								e.result = PTEditorLabel
										.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
							}
						});
			}
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}

		}
	}

	/**
	 * Create a context menu on the table control.
	 * 
	 * @param control
	 *            the corresponding tree control
	 */
	protected void createTableContextMenu(Control control) {
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied and rebuilt every time it is shown, so undo, redo, copy and paste
		// always reflect the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				PTFlatEditor flatEditor = getEditorData().getEditor();
				IPTUpdatableAction undoAction = flatEditor
						.getAction(ActionFactory.UNDO.getId());
				undoAction.update();
				menu.add(undoAction);
				IPTUpdatableAction redoAction = flatEditor
						.getAction(ActionFactory.REDO.getId());
				redoAction.update();
				menu.add(redoAction);
				menu.add(new Separator());

				PTCopyAction copyAction = (PTCopyAction) flatEditor
						.getAction(ActionFactory.COPY.getId());
				// Copy is enabled through isCopyActionAllowed, which rejects some multi-selections
				// that mix field lines and complements.
				IStructuredSelection selection = (IStructuredSelection) getSelection();
				copyAction.selectionChanged(selection);
				copyAction.setEnabled(isCopyActionAllowed(selection));
				menu.add(copyAction);

				// A new paste action is built on each showing, with getPasteDestination and
				// getPasteFeature giving the target for the current selection.
				TreePasteAction pasteAction = new TreePasteAction(flatEditor
						.getSite().getShell(), flatEditor.getClipboard(),
						"com.ibm.pdp.command.editor.paste"); //$NON-NLS-1$
				pasteAction.setPasteContext(getPasteDestination(),
						getPasteFeature(), CELineTableSection.this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				menu.add(pasteAction);
				addSpecificItems(menu);
				menu.add(new Separator("additions")); //$NON-NLS-1$
			}
		});
		Menu contextMenu = menuMgr.createContextMenu(control);
		control.setMenu(contextMenu);
	}

	/**
	 * Set the GridData for the corresponding control in the Screen section
	 * 
	 * @param control
	 *            the corresponding control
	 */
	public void setGridData(Control control) {
		// Makes the control fill both ways, with a width hint of 110 and a left indent of 10.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	/**
	 * Returns the tree viewer of this section.
	 * 
	 * @return the tree viewer
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	/**
	 * Returns the selection of this section.
	 * 
	 * @return the selection
	 */
	public ISelection getSelection() {
		// Returns null until createClient has built the viewer.
		return (_trvViewer == null ? null : _trvViewer.getSelection());
	}

	/**
	 * Set the selection and reveal it.
	 * 
	 * @param selection
	 *            the selection
	 * @param reveal
	 *            the reveal
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection, reveal);
	}

	/**
	 * A selected CE line or an empty selection pastes into the screen; a selected complement
	 * pastes into its parent field, found by getParentObject; any other selected type gives null.
	 */
	protected Entity getPasteDestination() {
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacAbstractCELine)
				return _eLocalObject;
			else if (selection.getFirstElement() instanceof PacCELineFieldComplement) {				
				return getParentObject((PacCELineFieldComplement) selection.getFirstElement());
			}
			else
				return null;
		}
		return _eLocalObject;
	}

	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * Handle when the selection has changed in the CE line tree.
	 * 
	 * @param e
	 *            the selection changed event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Starts from the edited screen, then switches to the screen that directly contains the
		// first selected object, if that container is a screen.
		_eLocalObject = (PacScreen) this._eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		EObject selectedObject = (EObject) selection.getFirstElement();
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacScreen) {
				_eLocalObject = (PacScreen) eContainer;
			}
		}
		// Buttons and menu actions are recomputed for every new selection.
		refreshButtons();
		refreshMenus();
	}

	/**
	 * Handle when an item of the CE line tree is double clicked.
	 * 
	 * @param event
	 *            the double click event
	 */
	private void handleTreeDoubleClick(MouseEvent event) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object object = selection.getFirstElement();
		// A screen call opens its called screen, a field line opens its data element, and a
		// complement opens its screen; rows with no target do nothing.
		if (object instanceof PacCELineScreenCall) {
			PacCELineScreenCall psCall = (PacCELineScreenCall) object;
			PacScreen ps = psCall.getScreen();
			if (ps != null) {
				openEditor(ps);
			}
		}
		else if (object instanceof PacCELineField) {
			PacCELineField delCall = (PacCELineField) object;
			DataElement del = delCall.getDataElement();
			if (del != null) {
				openEditor(del);
			}
		}
		else if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement psLineFieldComp = (PacCELineFieldComplement) object;
			PacScreen ps = psLineFieldComp.getScreen();
			if (ps != null) {
				openEditor(ps);
			}
		}
	}

	protected void handleButtonSelected(SelectionEvent e) {
		// A click on a widget that is not among _pbButtons gives -1, which matches no branch and
		// does nothing.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_CELINE_CATEGORY) {
			addCategory();
		}
		else if (buttonId == _ADD_CELINE_SCREENCALL) {
			addScreen();
		}
		else if (buttonId == _ADD_CELINE_LABEL) {
			addLabel();
		}
		else if (buttonId == _ADD_CELINE_DATAELEMENT) {
			addDataElement();
		}
		else if (buttonId == _ADD_CELINE_COMPLEMENT) {
			addComplement();
		}
		else if (buttonId == _REMOVE) {
			removeItem();
		}
		else if (buttonId == _UP) {
			// Up moves by -1 and down by +1; moveItem keeps the new index inside the list.
			moveItem(-1);
		}
		else if (buttonId == _DOWN) {
			moveItem(1);
		}
	}

	private void addDataElement() {
		Shell shell = (getControl().getShell());
		String type = DataElement.class.getSimpleName();
		SelectDataElementForScreenDialog dialog = new SelectDataElementForScreenDialog(
				true, shell, _editorData, type, true, SWT.MULTI);
		if (dialog.open() == Window.OK) {
			Collection<PacCELineField> addedItems = new ArrayList<PacCELineField>();
			List<?> elements = dialog.getSelection();
			if (dialog.is_stdDE()) {
				for (int i = 0; i < elements.size(); i++) {
					PTElement element = (PTElement) elements.get(i);
					Document metaDocument = element.getDocument();
					List<String> paths = _editorData.getPaths();
					DataElement dataElement = (DataElement) PTResourceManager
							.loadResource(metaDocument, paths, null);
					PacCELineField ceLineField = PacbaseFactory.eINSTANCE
							.createPacCELineField();
					ceLineField.setDataElement(dataElement);
					ceLineField
							.setFieldNature(PacScreenFieldNatureValues._V_LITERAL);
					ceLineField
							.setPositionType(PacScreenPositionTypeValues._NONE_LITERAL);
					ceLineField.setColumnPosition(1);
					ceLineField.setLinePosition(1);
					// The data elements named ERMSG and LIERR also get their own matching field
					// types.
					if (dataElement.getName().equals("ERMSG")) {
						ceLineField
								.setFieldType(PacScreenFieldTypeValues._ERR_MSG_LITERAL);
					}
					if (dataElement.getName().equals("LIERR")) {
						ceLineField
								.setFieldType(PacScreenFieldTypeValues._LI_ERR_LITERAL);
					}
					addedItems.add(ceLineField);
				}
			}
			// When no standard data element was chosen, a single field line with no data element
			// is created, using the field type picked in the dialog.
			if (addedItems.size() == 0 && dialog.is_stdDE() == false) {
				PacCELineField ceLineField = PacbaseFactory.eINSTANCE
						.createPacCELineField();
				ceLineField.setFieldType(dialog.getFieldType());
				ceLineField
						.setFieldNature(PacScreenFieldNatureValues._V_LITERAL);
				ceLineField
						.setPositionType(PacScreenPositionTypeValues._NONE_LITERAL);
				ceLineField.setColumnPosition(1);
				ceLineField.setLinePosition(1);
				addedItems.add(ceLineField);
			}
			// Nothing is added when the dialog returns no lines; otherwise the new lines are added
			// and then selected.
			if (addedItems.size() > 0) {
				addCommand(_ADD_CELINE_DATAELEMENT, addedItems);
				IStructuredSelection selection = new StructuredSelection(
						addedItems.toArray());
				refresh(selection);
			}
		}
	}

	private void addScreen() {
		Shell shell = (getControl().getShell());
		String type = PacScreen.class.getSimpleName();
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(
				shell, _editorData, type, SWT.MULTI);
		if (dialog.open() == Window.OK) {
			Collection<PacCELineScreenCall> addedItems = new ArrayList<PacCELineScreenCall>();
			List<?> elements = dialog.getSelection();
			for (int i = 0; i < elements.size(); i++) {
				PTElement element = (PTElement) elements.get(i);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				PacScreen ps = (PacScreen) PTResourceManager.loadResource(
						metaDocument, paths, null);
				PacCELineScreenCall ceLineScreenCall = PacbaseFactory.eINSTANCE
						.createPacCELineScreenCall();
				ceLineScreenCall.setScreen(ps);
				ceLineScreenCall
						.setPositionType(PacScreenPositionTypeValues._NONE_LITERAL);
				ceLineScreenCall.setColumnPosition(1);
				ceLineScreenCall.setLinePosition(1);
				addedItems.add(ceLineScreenCall);
			}
			if (addedItems.size() > 0) {
				addCommand(_ADD_CELINE_SCREENCALL, addedItems);
				IStructuredSelection selection = new StructuredSelection(
						addedItems.toArray());
				refresh(selection);
			}
		}
	}

	private void addCategory() {
		Collection<PacCELineCategory> addedItems = new ArrayList<PacCELineCategory>();
		PacCELineCategory ceLineCat = PacbaseFactory.eINSTANCE
				.createPacCELineCategory();
		ceLineCat.setCategoryName("NEWCAT");
		ceLineCat
				.setPositionType(PacScreenPositionTypeValues._NONE_LITERAL);
		ceLineCat.setColumnPosition(1);
		ceLineCat.setLinePosition(1);
		addedItems.add(ceLineCat);
		if (addedItems.size() > 0) {
			addCommand(_ADD_CELINE_CATEGORY, addedItems);
			IStructuredSelection selection = new StructuredSelection(
					addedItems.toArray());
			refresh(selection);
		}
	}

	private void addComplement() {
		Collection<PacCELineFieldComplement> addedItems = new ArrayList<PacCELineFieldComplement>();
		// The new complement has no values set; addCommand places it under the field line that is
		// selected or that contains the selection.
		PacCELineFieldComplement ceLineFieldComplement = PacbaseFactory.eINSTANCE
				.createPacCELineFieldComplement();
		addedItems.add(ceLineFieldComplement);
		if (addedItems.size() > 0) {
			addCommand(_ADD_CELINE_COMPLEMENT, addedItems);
			IStructuredSelection selection = new StructuredSelection(
					addedItems.toArray());
			refresh(selection);
		}
	}

	private void addLabel() {
		Collection<PacCELineLabel> addedItems = new ArrayList<PacCELineLabel>();
		PacCELineLabel ceLineLab = PacbaseFactory.eINSTANCE
				.createPacCELineLabel();
		ceLineLab
				.setLabelNature(PacScreenLabelNatureValues._L_LITERAL);
		ceLineLab.setLabel("label...");
		ceLineLab.setPositionType(PacScreenPositionTypeValues._NONE_LITERAL);
		ceLineLab.setColumnPosition(1);
		ceLineLab.setLinePosition(1);
		addedItems.add(ceLineLab);
		if (addedItems.size() > 0) {
			addCommand(_ADD_CELINE_LABEL, addedItems);
			IStructuredSelection selection = new StructuredSelection(
					addedItems.toArray());
			refresh(selection);
		}
	}

	private void addCommand(int buttonId, Object addedObject) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;
		// CE line kinds go into the screen's CE lines list and are placed after the CE line that
		// is selected or that contains the selection, so with a complement selected the new line
		// follows its parent field.
		if (buttonId == _ADD_CELINE_CATEGORY
				|| buttonId == _ADD_CELINE_DATAELEMENT
				|| buttonId == _ADD_CELINE_LABEL
				|| buttonId == _ADD_CELINE_SCREENCALL) {
			container = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacScreen_CELines();
			selectedObject = getSelectedObject(selection,
					PacAbstractCELine.class);
		}
		// Complements go into the complements list of the selected field or of the selected
		// complement's parent; with a field line selected, no complement is found when walking up
		// its containers, so the index stays 0 and the complement is inserted first.
		if (buttonId == _ADD_CELINE_COMPLEMENT) {
			container = getSelectedObject(selection, PacCELineField.class);
			feature = PacbasePackage.eINSTANCE
					.getPacCELineField_Complements();
			selectedObject = getSelectedObject(selection,
					PacCELineFieldComplement.class);
		}
		// With exactly one selected item the index is the position after it: for a selected object
		// at index 2 the new items go in at 3, and for an object not in the list indexOf gives -1
		// and the index becomes 0. With no selection or several, addCommand is called without an
		// index.
		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				index = ((List<?>) container.eGet(feature))
						.indexOf(selectedObject) + 1;
			}
			if (addedObject instanceof Collection<?>)
				addCommand(container, feature, (Collection<?>) addedObject,
						index);
			else
				addCommand(container, feature, addedObject, index);
		}
		else {
			if (addedObject instanceof Collection<?>)
				addCommand(container, feature, (Collection<?>) addedObject);
			else
				addCommand(container, feature, addedObject);
		}
	}

	private void removeItem() {
		// getEObject and getFeature depend on the first selected item, so the container and list
		// come from the first item; with an empty selection getEObject is null and nothing is
		// removed.
		EObject eObject = getEObject();
		EStructuralFeature feature = getFeature();
		boolean toFilter = isFilterToBeApplied(this, _trvViewer.getSelection());
		if (eObject != null && feature != null) {
			if (hmCEField != null) {
				hmCEField.clear();
			}
			// For a coherent mixed selection only the CE lines are passed to the remove command;
			// coherence means every dropped complement belongs to a field line that is also
			// selected.
			if (toFilter == true && isSelectionCoherent((IStructuredSelection) _trvViewer.getSelection())) {
				removeCommand(eObject, feature, filterSelection((IStructuredSelection) _trvViewer.getSelection()));
			}
			else {
				removeCommand(eObject, feature, _trvViewer.getSelection());
			}
			// A null selection leaves the tree with nothing selected after the removed rows are
			// gone.
			refresh(null);
		}
	}

	private PacCELineField getParentObject(PacCELineFieldComplement comp) {
		// Searches the CE lines of _eLocalObject by identity for the field that owns the
		// complement, and returns null when no field owns it.
		Iterator<PacAbstractCELine> ceLines = _eLocalObject.getCELines()
				.iterator();
		while (ceLines.hasNext()) {
			PacAbstractCELine ceLine = ceLines.next();
			if (ceLine instanceof PacCELineField) {
				PacCELineField celinefield = (PacCELineField) ceLine;
				Iterator<PacCELineFieldComplement> celinecompl = celinefield.getComplements().iterator();
				while (celinecompl.hasNext()){
					PacCELineFieldComplement complement = celinecompl.next();
					if (complement == comp) {
						return celinefield;
					}
				}
			}
		}
		return null;
	}

	/**
	 * getSelectionIndex and getFeature both follow the first selected item, so a move acts on the
	 * CE lines list or on one field's complements list.
	 */
	private void moveItem(int iMove) {
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		if (feature != null && selection.size() == 1) {
			index += iMove;
			// The target index is kept within 0 to count - 1: with 3 items and the last one (index
			// 2) selected, moving down gives 3, which becomes 2.
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);
			moveCommand(getEObject(), feature, selection, index);
			refresh(selection);
		}
	}

	public void synchronize() {
		super.synchronize();
		// _eLocalObject changes only when the synchronized object is a screen.
		if (_eRadicalObject instanceof PacScreen)
			_eLocalObject = (PacScreen) _eRadicalObject;
	}

	/*
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.
	 * AbstractEditableTableSection#refresh()
	 */
	public void refresh() {
		// Reloading the input from the CE lines of the edited screen would collapse the tree, so
		// expanded rows and the selection are saved first and restored after.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();
			List<PacAbstractCELine> ceLines = null;
			ceLines = ((PacScreen) _eRadicalObject).getCELines();
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.setInput(ceLines);
			_trvViewer.setExpandedElements(expanded);
			_trvViewer.adaptSizeToColumnWidths();
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refreshes the existing input instead of replacing it, keeps expansion, and selects the given
	 * items when they are not null, such as newly added lines.
	 */
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();
			_trvViewer.setExpandedElements(expanded);
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Also lets the tree viewer refresh its dialog with the same flag.
	 */
	public void refresh(boolean forceInput) {
		super.refresh(forceInput);
		((CELineTreeViewer) getTreeViewer()).refreshDialog(forceInput);
	}

	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		// Every button is disabled first, so each one is enabled only by a branch below, and stays
		// disabled when the editor data is not editable.
		enableAllButtons(false);
		if (_editorData.isEditable() == true) {
			// A screen whose dialog type is MC, or whose type is NONE while its dialog's type is
			// MC, allows only removal here: adding and moving stay disabled.
			if (_eLocalObject.getDialogType().equals(
					PacDialogTypeValues._MC_LITERAL)
					|| (_eLocalObject.getDialogType().equals(
					PacDialogTypeValues._NONE_LITERAL) && _eLocalObject.getDialog()
					.getDialogType().equals(PacDialogTypeValues._MC_LITERAL))) {
				if (selection.size() > 0) {
					if (selection.size() == 1) {
						_pbButtons[_REMOVE].setEnabled(true);
					}
					else {
						// Several selected items can be removed when none is a complement, when
						// all are complements, or when the mixed selection is coherent, meaning
						// each complement's field is selected along with all of that field's
						// complements.
						if (noPacCElineFieldComplement(selection)) {
							_pbButtons[_REMOVE].setEnabled(true);
						}
						else if (onlyPacCELineFieldComplement(selection)) {
							_pbButtons[_REMOVE].setEnabled(true);
						}
						else {
							if (hmCEField != null) {
								hmCEField.clear();
							}
							if (isSelectionCoherent(selection)) {
								_pbButtons[_REMOVE].setEnabled(true);
							}
							else {
								_pbButtons[_REMOVE].setEnabled(false);
							}
						}
					}
				}
				return;
			}
			if (selection.size() == 0) {
				_pbButtons[_ADD_CELINE_CATEGORY].setEnabled(true);
				_pbButtons[_ADD_CELINE_LABEL].setEnabled(true);
				_pbButtons[_ADD_CELINE_SCREENCALL].setEnabled(true);
				_pbButtons[_ADD_CELINE_DATAELEMENT].setEnabled(true);
				// With nothing selected there is no field line to hold a new complement.
				_pbButtons[_ADD_CELINE_COMPLEMENT].setEnabled(false);
			}
			else if (selection.size() == 1) {
				_pbButtons[_ADD_CELINE_CATEGORY].setEnabled(true);
				_pbButtons[_ADD_CELINE_LABEL].setEnabled(true);
				_pbButtons[_ADD_CELINE_SCREENCALL].setEnabled(true);
				_pbButtons[_ADD_CELINE_DATAELEMENT].setEnabled(true);
				// A selected field line, or a complement whose containers lead to a field line,
				// enables adding a complement.
				EObject selectedObject = getSelectedObject(selection,
						PacCELineField.class);
				if (selectedObject instanceof PacCELineField)
					_pbButtons[_ADD_CELINE_COMPLEMENT].setEnabled(true);
				// Up needs an index above 0 and down an index below the last; with 4 items and
				// index 3 selected, down stays disabled.
				if (getSelectionIndex() > 0)
					_pbButtons[_UP].setEnabled(true);
				if (getSelectionIndex() < getItemCount() - 1)
					_pbButtons[_DOWN].setEnabled(true);
				_pbButtons[_REMOVE].setEnabled(true);
			}
			else if (selection.size() > 1) {
				if (noPacCElineFieldComplement(selection)) {
					_pbButtons[_REMOVE].setEnabled(true);
				}
				else if (onlyPacCELineFieldComplement(selection)) {
					_pbButtons[_REMOVE].setEnabled(true);
				}
				else {
					if (hmCEField != null) {
						hmCEField.clear();
					}
					if (isSelectionCoherent(selection)) {
						_pbButtons[_REMOVE].setEnabled(true);
					}
					else {
						_pbButtons[_REMOVE].setEnabled(false);
					}
				}
			}
		}
	}

	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			// Compares by identity and keeps scanning, so the result is the last matching index,
			// or -1 when the widget is not a stored button.
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}

		}
		return buttonIndex;
	}

	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// In read-only mode the buttons are left as they are.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	private int getSelectionIndex() {
		// Gives 0 for an empty or multiple selection; for a single item, its index in the list
		// from getEObject and getFeature, or -1 if it is not found.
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

	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		// The feature follows the first selected item: a CE line gives the screen's CE lines, a
		// complement gives its field's complements, and an empty or null selection gives the CE
		// lines. Any other first item gives null.
		if ((selection != null) && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacAbstractCELine) {
				feature = PacbasePackage.eINSTANCE.getPacScreen_CELines();
			}
			else if (selection.getFirstElement() instanceof PacCELineFieldComplement) {
				feature = PacbasePackage.eINSTANCE
						.getPacCELineField_Complements();
			}
		}
		if ((selection == null || selection.isEmpty())) {
			feature = PacbasePackage.eINSTANCE.getPacScreen_CELines();
		}
		return feature;
	}

	
	/**
	 * An empty selection or an unsupported first item gives null; removeItem checks for this, but
	 * getSelectionIndex and getItemCount are called only with exactly one item selected.
	 */
	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacAbstractCELine) {
				eObject = _eLocalObject;
			}
			else if (selection.getFirstElement() instanceof PacCELineFieldComplement) {
				eObject = getParentObject((PacCELineFieldComplement) selection.getFirstElement());
			}
		}
		return eObject;
	}

	private EObject getSelectedObject(IStructuredSelection selection,
			Class<?> searchClass) {
		// Walks up from the first selected object through its containers until it reaches an
		// instance of searchClass, or returns null when it runs out of containers.
		EObject selectedObject = (EObject) selection.getFirstElement();
		while (selectedObject != null && !searchClass.isInstance(selectedObject)) {
			selectedObject = selectedObject.eContainer();
		}
		return selectedObject;
	}

	private int getItemCount() {
		int itemCount = 0;
		// Counts the list that holds the selected item, so with a complement selected this is the
		// number of complements of its field.
		List<?> items = (List<?>) getEObject().eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}

	public void linkActivated(Control linkLabel) {
		// The clicked control's data object becomes the tree selection, which starts the usual
		// selection-changed handling.
		IStructuredSelection selection = new StructuredSelection(
				linkLabel.getData());
		_trvViewer.setSelection(selection);

	}

	public void linkEntered(Control linkLabel) {
	}

	public void linkExited(Control linkLabel) {
	}

	public void reselect() {
	}

	private void createContextMenus(Composite _mainComposite) {
		// Each action mirrors one button, is stored at the same index, and calls the same method
		// after the base run.
		IAction actionCat = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_CATEGORY_BUTTON)) {
			public void run() {
				super.run();
				addCategory();
			}
		};
		_pbActions[_ADD_CELINE_CATEGORY] = actionCat;

		IAction actionL = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_LABEL_BUTTON)) {
			public void run() {
				super.run();
				addLabel();
			}
		};
		_pbActions[_ADD_CELINE_LABEL] = actionL;

		IAction actionS = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_SCREEN_BUTTON)) {
			public void run() {
				super.run();
				addScreen();
			}
		};
		_pbActions[_ADD_CELINE_SCREENCALL] = actionS;

		IAction actionDE = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_DATA_ELEMENT_BUTTON)) {
			public void run() {
				super.run();
				addDataElement();
			}
		};
		_pbActions[_ADD_CELINE_DATAELEMENT] = actionDE;

		IAction actionCDE = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ADD_CELINE_COMPLEMENT_BUTTON)) {
			public void run() {
				super.run();
				addComplement();
			}
		};
		_pbActions[_ADD_CELINE_COMPLEMENT] = actionCDE;

		IAction actionR = new Action(
				PacbaseEditorLabel
						.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;

		IAction actionU = new Action(
				PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;

		IAction actionD = new Action(
				PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(+1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}

	/**
	 * Follows the same rules as refreshButtons but for the context-menu actions, so any rule
	 * changed in one should be changed in the other.
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer
				.getSelection();
		enableAllActions(false);
		if (_editorData.isEditable() == true) {
			// Under this dialog-type condition only the remove action can be enabled.
			if (_eLocalObject.getDialogType().equals(
					PacDialogTypeValues._MC_LITERAL)
					|| (_eLocalObject.getDialogType().equals(
					PacDialogTypeValues._NONE_LITERAL) && _eLocalObject.getDialog()
					.getDialogType().equals(PacDialogTypeValues._MC_LITERAL))) {
				if (selection.size() > 0) {
					if (selection.size() == 1) {
						_pbActions[_REMOVE].setEnabled(true);
					}
					else {
						if (noPacCElineFieldComplement(selection)) {
							_pbActions[_REMOVE].setEnabled(true);
						}
						else if (onlyPacCELineFieldComplement(selection)) {
							_pbActions[_REMOVE].setEnabled(true);
						}
						else {
							if (hmCEField != null) {
								hmCEField.clear();
							}
							if (isSelectionCoherent(selection)) {
								_pbActions[_REMOVE].setEnabled(true);
							}
							else {
								_pbActions[_REMOVE].setEnabled(false);
							}
						}
					}
				}
				return;
			}
			if (selection.size() == 0) {
				_pbActions[_ADD_CELINE_CATEGORY].setEnabled(true);
				_pbActions[_ADD_CELINE_LABEL].setEnabled(true);
				_pbActions[_ADD_CELINE_SCREENCALL].setEnabled(true);
				_pbActions[_ADD_CELINE_DATAELEMENT].setEnabled(true);
				_pbActions[_ADD_CELINE_COMPLEMENT].setEnabled(false);
			}
			else if (selection.size() == 1) {
				_pbActions[_ADD_CELINE_CATEGORY].setEnabled(true);
				_pbActions[_ADD_CELINE_LABEL].setEnabled(true);
				_pbActions[_ADD_CELINE_SCREENCALL].setEnabled(true);
				_pbActions[_ADD_CELINE_DATAELEMENT].setEnabled(true);
				EObject selectedObject = getSelectedObject(selection,
						PacCELineField.class);
				if (selectedObject instanceof PacCELineField)
					_pbActions[_ADD_CELINE_COMPLEMENT].setEnabled(true);
				if (getSelectionIndex() > 0)
					_pbActions[_UP].setEnabled(true);
				if (getSelectionIndex() < getItemCount() - 1)
					_pbActions[_DOWN].setEnabled(true);
				_pbActions[_REMOVE].setEnabled(true);
			}
			else if (selection.size() > 1) {
				if (noPacCElineFieldComplement(selection)) {
					_pbActions[_REMOVE].setEnabled(true);
				}
				else if (onlyPacCELineFieldComplement(selection)) {
					_pbActions[_REMOVE].setEnabled(true);
				}
				else {
					if (hmCEField != null) {
						hmCEField.clear();
					}
					if (isSelectionCoherent(selection)) {
						_pbActions[_REMOVE].setEnabled(true);
					}
					else {
						_pbActions[_REMOVE].setEnabled(false);
					}
				}
			}
		}
	}

	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	/**
	 * Adds the eight actions in button order between separators; their enabled state comes from
	 * refreshMenus.
	 */
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_CELINE_CATEGORY]);
		menu.add(_pbActions[_ADD_CELINE_SCREENCALL]);
		menu.add(_pbActions[_ADD_CELINE_LABEL]);
		menu.add(_pbActions[_ADD_CELINE_DATAELEMENT]);
		menu.add(_pbActions[_ADD_CELINE_COMPLEMENT]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}

	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		if (_editorData.isEditable() == true) {
			// An empty selection or a non-editable editor disables copy, and a single item can
			// always be copied.
			if (selection != null && selection.isEmpty()) {
				return false;
			}
			if (selection.size() == 1) {
				return true;
			}
			// Complements alone can be copied only when they all share one field; mixed selections
			// must be coherent, which is stricter than the rule for removal.
			if (noPacCElineFieldComplement(selection)) {
				return true;
			}
			if (areAllCECompForSameCEField(selection)) {
				return true;
			}
			else {
				if (hmCEField != null) {
					hmCEField.clear();
				}
				if (isSelectionCoherent(selection)) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;
	}

	public boolean areAllCECompForSameCEField(IStructuredSelection selection) {
		// True only when every item is a complement and all of them have the same non-null parent.
		// For example, two complements of field A give true, while one complement of A and one of
		// B give false.
		if (onlyPacCELineFieldComplement(selection)) {
			PacCELineField parent = null;
			for (Iterator<?> it = selection.iterator(); it.hasNext();) {
				Object currentObject = it.next();
				PacCELineField celineFieldParent = getParentObject((PacCELineFieldComplement) currentObject);
				if (celineFieldParent == null) {
					return false;
				}
				if (parent != null) {
					if (celineFieldParent != parent) {
						return false;
					}
				}
				parent = celineFieldParent;
			}
		}
		else {
			return false;
		}
		return true;
	}

	public boolean noPacCElineFieldComplement(IStructuredSelection selection) {
		// An empty selection gives true.
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
			if (currentObject instanceof PacCELineFieldComplement) {
				return false;
			}
		}
		return true;
	}

	public boolean hasPacCElineField(IStructuredSelection selection) {
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
			if (currentObject instanceof PacCELineField) {
				return true;
			}
		}
		return false;
	}

	public boolean isSelectionCoherent(IStructuredSelection selection) {
		// Each complement's parent field must also be selected, or the result is false at once;
		// the complements are then grouped by parent in hmCEField, and checkMap compares each
		// group with its field.
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			PacCELineField ceFieldParent = null;
			Object currentObject = it.next();
			if (currentObject instanceof PacCELineFieldComplement) {
				PacCELineFieldComplement ceComp = (PacCELineFieldComplement) currentObject;
				ceFieldParent = getParentObject(ceComp);
				if (!isParentPresent(selection, ceFieldParent)) {
					return false;
				}
				if (hmCEField.get(ceFieldParent) == null) {
					List<PacCELineFieldComplement> lsComp = new ArrayList<PacCELineFieldComplement>();
					lsComp.add(ceComp);
					hmCEField.put(ceFieldParent, lsComp);
				}
				else {
					List<PacCELineFieldComplement> lsComp = hmCEField.get(ceFieldParent);
					lsComp.add(ceComp);
				}
			}
		}
		// A selection with no complements leaves the map empty, and checkMap then returns false.
		return checkMap();

	}

	public boolean checkMap() {
		// For each field in the map, the matching field among the screen's CE lines must have
		// exactly as many complements as were selected. A field with 3 complements and 2 selected
		// gives false, and with all 3 selected gives true. An empty map, or one whose fields are
		// not among the CE lines, gives false.
		boolean isValid = false;
		Iterator<?> iterator = hmCEField.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			PacCELineField ceField = (PacCELineField) mapentry.getKey();
			@SuppressWarnings("unchecked")
			List<PacCELineFieldComplement> lsComp = (List<PacCELineFieldComplement>) mapentry.getValue();
			Iterator<?> it = ((PacScreen) getLocalObject()).getCELines().iterator();
			while (it.hasNext()) {
				PacAbstractCELine celine = (PacAbstractCELine) it.next();
				if (celine instanceof PacCELineField) {
					PacCELineField cef = (PacCELineField) celine;
					if (cef == ceField) {
						if (cef.getComplements().size() == lsComp.size()) {
							isValid = true;
						}
						else {
							return false;
						}
					}
				}
			}
		}
		return isValid;
	}

	public boolean isParentPresent(IStructuredSelection selection,
			PacCELineField ceFieldParent) {
		// Matches by identity, so a null parent is never found and gives false.
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
			if (currentObject instanceof PacCELineField) {
				PacCELineField ceField = (PacCELineField) currentObject;
				if (ceField == ceFieldParent) {
					return true;
				}
			}
		}
		return false;
	}

	public IStructuredSelection filterSelection(IStructuredSelection selection) {
		// Keeps everything except complements, in selection order, and casts each kept item to
		// Entity.
		List<Entity> addedObjects = new ArrayList<Entity>();
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object currentObject = it.next();
			if (!(currentObject instanceof PacCELineFieldComplement))
				addedObjects.add((Entity) currentObject);
		}
		return new StructuredSelection(addedObjects.toArray());
	}
}
