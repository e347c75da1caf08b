/*
 * Provides an editor section that shows the G lines of a Pacbase container in a tree and lets the
 * user add plain lines, add input aid call lines, remove, reorder, special-copy and special-paste
 * them. The edited container is held in _eLocalObject and the list feature in _feature, and every
 * command reads both; a tree selection change can repoint _eLocalObject to the container of the
 * selected line. Buttons and context-menu actions share one set of index constants, and after each
 * change refreshButtons and refreshMenus recompute their enablement from the current selection.
 * Model edits go through the inherited add, remove and move commands, after which the tree is
 * refreshed and the affected lines reselected.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTRedoAction;
import com.ibm.pdp.explorer.view.action.PTUndoAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;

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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Subclasses supply the concrete tree viewer through getGLineTreeViewer and are expected to set
 * _feature; several behaviours (default line type, input aid type, disabled input aid call) switch
 * on the concrete subclass type.
 */
public abstract class AbstractGLineEditSection extends AbstractEditableTableSection implements IHyperlinkListener {

	/**
	 * List feature of _eLocalObject holding the G lines; while it is null getGLines returns an
	 * empty list and removeItem and moveItem do nothing.
	 */
	protected EStructuralFeature _feature;

	/**
	 * Container whose feature holds the lines; set by the dialog and block base constructors and
	 * possibly replaced in handleTableSelectionChanged, so commands act on whichever container
	 * owns the last selected line.
	 */
	protected EObject _eLocalObject;

	public SegmentCEGLineDialog _dialog;

	public BlockBaseDxGLineDialog _bdialog;

	protected AbstractGLineTreeViewer _trvViewer;

	/**
	 * Indexes shared by _pbButtons and _pbActions, so the same index names a button and its
	 * matching context-menu action.
	 */
	protected static final int _ADD_LINE = 0;
	protected static final int _ADD_IACALL = 1;
	protected static final int _REMOVE = 2;
	protected static final int _UP = 3;
	protected static final int _DOWN = 4;
	/**
	 * Slots 5 and 6 exist only in _pbActions; there are no buttons for special copy and paste.
	 */
	private static int _SPECIAL_COPY = 5;
	private static int _SPECIAL_PASTE = 6;
	/**
	 * Filled by createButtonsComposite in index order; refreshButtons addresses its slots by
	 * literal indexes 0 to 4, which must stay aligned with the constants above.
	 */
	private Button[] _pbButtons = new Button[5];
	private IAction[] _pbActions = new IAction[7]; // 5 normal + 2 special actions

	/**
	 * Returns the first extension of the element that is a PacDataElement, or null when the
	 * extension list has none; later matching extensions are ignored.
	 */
	protected static PacDataElement getLocalObject(DataElement el) {
		PacDataElement pacDataElement = null;
		List<?> extensions = el.getExtensions();
		for (int i = 0; i < extensions.size(); i++ ) {
			Object obj = extensions.get(i);
			if (obj instanceof PacDataElement) {
				pacDataElement = (PacDataElement) obj;
				break;
			}
		}
		return pacDataElement;
	}

	/**
	 * Same lookup as the DataElement variant: the first PacDataAggregate among the extensions, or
	 * null.
	 */
	protected static PacDataAggregate getLocalObject(DataAggregate da) {
		PacDataAggregate pacDataAggregate = null;
		List<?> extensions = da.getExtensions();
		for (int i = 0; i < extensions.size(); i++ ) {
			Object obj = extensions.get(i);
			if (obj instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) obj;
				break;
			}
		}
		return pacDataAggregate;
	}

	/**
	 * Same lookup for data units: the first PacDataUnit extension, or null.
	 */
	protected static PacDataUnit getLocalObject(DataUnit du) {
		PacDataUnit pacDataUnit = null;
		List<?> extensions = du.getExtensions();
		for (int i = 0; i < extensions.size(); i++ ) {
			Object obj = extensions.get(i);
			if (obj instanceof PacDataUnit) {
				pacDataUnit = (PacDataUnit) obj;
				break;
			}
		}
		return pacDataUnit;
	}

	/**
	 * default constructor
	 * 
	 * @param editorData
	 */
	public AbstractGLineEditSection(PTEditorData editorData) {
		super(editorData);
		// The default constructor leaves _eLocalObject null, so until a selection repoints it,
		// refreshButtons keeps every edit button disabled and createClient sets no tree input.
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor for a data component edited in a dialog
	 * 
	 * @param editorData
	 */
	public AbstractGLineEditSection(PTEditorData editorData, PacDataComponent el, SegmentCEGLineDialog dialog) {
		super(editorData);
		// The container is stored before synchronize runs so that any synchronization already sees
		// the edited component.
		_eLocalObject = el;
		_dialog = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor for new context in BlockBase Dialog
	 * 
	 * @param editorData
	 * @param blockBaseLine
	 */
	public AbstractGLineEditSection(PTEditorData editorData, PacDCLine blockBaseLine) {
		super(editorData);
		// The block base line itself is the container whose feature lists the G lines.
		_eLocalObject = blockBaseLine;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor for new context in BlockBase Dialog
	 * 
	 * @param editorData
	 * @param blockBaseLine
	 * @param dialog
	 */
	public AbstractGLineEditSection(PTEditorData editorData, PacDRLine blockBaseLine, BlockBaseDxGLineDialog dialog) {
		super(editorData);
		_eLocalObject = blockBaseLine;
		// Keeps the dialog reference next to the edited line; this section never reads _bdialog
		// itself.
		_bdialog = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor for new context in BlockBase Dialog
	 * 
	 * @param editorData
	 * @param blockBaseLine
	 */
	public AbstractGLineEditSection(PTEditorData editorData, PacDHLine blockBaseLine) {
		super(editorData);
		_eLocalObject = blockBaseLine;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor for new context in BlockBase Dialog
	 * 
	 * @param editorData
	 * @param blockBaseLine
	 */
	public AbstractGLineEditSection(PTEditorData editorData, PacDRLine blockBaseLine) {
		super(editorData);
		_eLocalObject = blockBaseLine;
		setCollapsable(false);
		synchronize();
	}

	@Override
	protected Composite createClient(Composite parent) {

		// The button position preference picks the layout: R puts the tree left of the buttons, L
		// the buttons left of the tree, both in two columns, and T stacks buttons above the tree
		// in one column.
		_mainComposite = fWf.createComposite(parent);
		// two columns: tree and buttons
		GridLayout gl;

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			gl = new GridLayout();
			gl.numColumns = 2;
			gl.verticalSpacing = 10;
			gl.horizontalSpacing = 10;
			_mainComposite.setLayout(gl);
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				// Creation order decides the grid cell, so the tree is created before the buttons
				// when they sit on the right and after them otherwise.
				_trvViewer = getTreeViewer(_mainComposite);
				// A fixed font keeps the column text of the lines aligned.
				_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
				createButtonsComposite(_mainComposite);
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = getTreeViewer(_mainComposite);
				_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
			}
		}

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gl = new GridLayout();
			gl.numColumns = 1;
			gl.verticalSpacing = 10;
			gl.horizontalSpacing = 6;
			_mainComposite.setLayout(gl);
			createButtonsComposite(_mainComposite);
			_trvViewer = getTreeViewer(_mainComposite);
			_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		}

		EStructuralFeature feature = getFeature();
		// Tree input is set only when both a feature and a container exist; otherwise the tree
		// starts empty until refresh supplies it.
		if (feature != null) {
			if (_eLocalObject != null) {
				_trvViewer.setInput(_eLocalObject.eGet(getFeature()));
			}
		}

		_trvViewer.getTree().addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// The modifier mask must equal CTRL exactly, so Ctrl combined with Shift or Alt is
				// ignored; Delete is handled only when Ctrl is not the sole modifier.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL) {
					removeItem();
				}
			}
		});
		// Each selection change may repoint _eLocalObject and re-enables buttons and menu actions
		// for the new selection.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		// Only double clicks are acted on; the up and down handlers are empty.
		_trvViewer.getTree().addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent e) {

			}

			public void mouseDown(MouseEvent e) {

			}

			public void mouseDoubleClick(MouseEvent e) {
				handleTreeDoubleClick(e);
			}

		});
		// The tree's context menu is created before createContextMenus fills _pbActions;
		// addSpecificEntitiesItem later adds those actions when the menu is built.
		createTableContextMenu(_trvViewer.getTree());

		createContextMenus(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Opens the input aid of a double-clicked input aid call line
	 */
	protected void handleTreeDoubleClick(MouseEvent e) {
		// Only the first selected element is considered, so a multi-selection opens at most one
		// editor.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object selectedLine = selection.getFirstElement();
		if (selectedLine instanceof PacInputAidGLine) {
			PacInputAidGLine iacall = (PacInputAidGLine) selectedLine;
			if (iacall.getLineType().equals("I")) {
				PacInputAid ia = iacall.getPacInputAid();				
				openEditor(ia);
			}
		}
	}

	private void createButtonsComposite(Composite mainComposite) {
		Composite composite = _editorData.getWidgetFactory().createComposite(mainComposite);

		GridData gd = null;
		// For left or right placement the buttons stack vertically and fill the height; for top
		// placement they are laid out in one row.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL);
			composite.setLayoutData(gd);

			GridLayout gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.verticalSpacing = 3;
			composite.setLayout(gl);
		} else {
			gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gd);

			GridLayout gl = new GridLayout();
			// With five buttons this gives seven columns, leaving room beyond the buttons in the
			// row.
			gl.numColumns = _pbButtons.length + 2;
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.horizontalSpacing = 3;
			composite.setLayout(gl);
		}

		for (int i = 0; i < _pbButtons.length; i++ ) {
			Button button = null;
			if (i == _ADD_LINE) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				// Add buttons start disabled for a read-only editor; refreshButtons recomputes
				// them on every refresh.
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			} else if (i == _ADD_IACALL) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON);
				button = _editorData.getWidgetFactory().createButton(composite, label, SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				// Remove, up and down start disabled because nothing is selected yet.
				button.setEnabled(false);
			} else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.setEnabled(false);
				// The up and down buttons show only an image, so an accessible name is provided
				// for screen readers.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {

					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.setEnabled(false);
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {

					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			// Every button shares the same listener; handleButtonSelected finds which one was
			// pressed by its position in _pbButtons.
			if (button != null) {
				gd = new GridData(GridData.BEGINNING | GridData.FILL_HORIZONTAL);
				button.setLayoutData(gd);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}

		}
	}

	/**
	 * Add selection listener
	 * 
	 * @param pbControl
	 */
	@Override
	protected void addSelectionListener(Button pbControl) {
		// The click is routed back through handleButtonSelected, so subclasses overriding it
		// change the behaviour of every button.
		pbControl.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}

	@Override
	protected void enableFields(boolean enable) {
		super.enableFields(enable);
	}

	@Override
	public void refresh() {
		// With a container, the tree input is rebuilt from the model while the current selection
		// and expansion are kept; without one only enablement is refreshed.
		if (_eLocalObject != null) {
			// Nothing is done before createClient has built the tree or after the widget is
			// disposed.
			if (_trvViewer == null || _trvViewer.getTree().isDisposed()) {
				return;
			}

			ISelection sel = _trvViewer.getSelection();
			// Captured before setInput, which would otherwise collapse the tree and drop the
			// selection.
			Object[] expandedElements = _trvViewer.getVisibleExpandedElements();

			List<PacGLine> items = (List<PacGLine>) _eLocalObject.eGet(_feature);
			// Reads _feature directly rather than through getFeature.
			_trvViewer.setInput(items);
			_trvViewer.setExpandedElements(expandedElements);

			if (sel != null && !sel.isEmpty()) {
				_trvViewer.setSelection(sel);
			}

			refreshButtons();
			refreshMenus();
		} else {
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refreshes the tree after a command; a non-empty selection of new or moved lines is expanded
	 * one level, otherwise the previously visible expansion is restored.
	 */
	private void refresh(IStructuredSelection items) {
		if (_trvViewer == null || _trvViewer.getTree().isDisposed()) {
			return;
		}
		// restore the selection and the expanded elements
		Object[] expandedElements = _trvViewer.getVisibleExpandedElements();
		_trvViewer.refresh();
		if (items != null && items.size() > 0) {
			Iterator<?> iterator = items.iterator();
			while (iterator.hasNext()) {
				Object next = iterator.next();
				_trvViewer.expandToLevel(next, 1);
			}
		} else {
			_trvViewer.setExpandedElements(expandedElements);
		}
		// A null argument, as from removeItem, leaves the tree's current selection in place; an
		// empty selection clears it.
		if (items != null) {
			_trvViewer.setSelection(items);
		}
		refreshButtons();
		refreshMenus();
	}

	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	@SuppressWarnings("unchecked")
	protected List<PacGLine> getGLines() {
		// Returns an empty list, not null, when there is no container or feature, so callers can
		// test isEmpty safely.
		List<PacGLine> gLines = new ArrayList<PacGLine>();
		if (_eLocalObject != null && _feature != null) {
			// The returned list is the live model list, not a copy.
			gLines = (List<PacGLine>) _eLocalObject.eGet(_feature);
		}
		return gLines;
	}

	abstract protected AbstractGLineTreeViewer getGLineTreeViewer();

	protected EStructuralFeature getFeature() {
		return _feature;
	}

	/**
	 * The feature argument is ignored; the section always answers with its own G lines.
	 */
	protected Object getInstances(EStructuralFeature feature) {
		return getGLines();
	}

	/**
	 * The composite argument is ignored; the subclass viewer is returned as is.
	 */
	protected AbstractGLineTreeViewer getTreeViewer(Composite mainComposite) {
		return getGLineTreeViewer();
	}

	/**
	 * Get the selected value
	 * 
	 * @return null, if the tree viewer does not exist
	 */
	@Override
	public ISelection getSelection() {
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	/**
	 * Get the edited entity
	 * 
	 * @return the owner of the object edited in the section
	 */
	@Override
	public RadicalEntity getLocalObject() {
		// Requires _eLocalObject to be an Entity; the owner, not the edited container, is reported
		// as the section's local object.
		return ((Entity) _eLocalObject).getOwner();
	}

	@Override
	protected Entity getPasteDestination() {
		// Pastes land in the current container under the same feature the tree shows.
		return (Entity) _eLocalObject;
	}

	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Yields -1 for a widget not found in _pbButtons, which matches no branch, so such an
		// event does nothing.
		int buttonIndex = getButtonIndex(e.widget);
		if (buttonIndex == _ADD_LINE) {
			handleAddItem();
		} else if (buttonIndex == _ADD_IACALL) {
			handleIACallItem();
		} else if (buttonIndex == _REMOVE) {
			removeItem();
		} else if (buttonIndex == _UP) {
			// Up and down move the selected line by one position; moveItem clamps at the list
			// ends.
			moveItem(-1);
		} else if (buttonIndex == _DOWN) {
			moveItem(1);
		}
	}

	/**
	 * Compares by identity; the last matching slot wins, though each button is stored once.
	 */
	private int getButtonIndex(Widget button) {
		int result = -1;
		for (int i = 0; i < _pbButtons.length; i++ ) {
			if (_pbButtons[i] == button) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * Yields the model index of a single selected line and 0 for no selection or several selected
	 * lines, so index 0 cannot be told apart from the first line being selected; a selected object
	 * missing from the list yields -1.
	 */
	private int getSelectionIndex() {
		int result = 0;
		IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();
		if (sel.size() == 1) {
			Object selection = sel.getFirstElement();
			List<?> items = (List<?>) _eLocalObject.eGet(getFeature());
			result = items.indexOf(selection);
		}

		return result;
	}

	private void removeItem() {
		// remove the selected items from table and model
		EStructuralFeature feature = getFeature();
		// Every selected line is removed in one command; with no feature nothing happens.
		IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null) {
			removeCommand(_eLocalObject, feature, sel);
			// Passing null keeps expansion and selection as the tree has them after removal.
			refresh(null);
		}
	}

	private void moveItem(int iMove) {
		// An open cell edit is cancelled first so it cannot apply to a line after it has moved.
		_trvViewer.cancelEditing();

		int iPos = getSelectionIndex();
		// Move the items
		EStructuralFeature feature = getFeature();
		IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();
		// Only a single selected line can be moved; a multi-selection is ignored.
		if (feature != null && sel.size() == 1) {
			// The destination is clamped into the list: with three lines and the last selected
			// (index 2), moving down gives 3, clamped to 2, and moving up from index 0 gives -1,
			// clamped to 0.
			int iDestination = iPos + iMove;
			iDestination = Math.max(0, iDestination);
			iDestination = Math.min(getItemCount() - 1, iDestination);
			moveCommand(_eLocalObject, feature, sel, iDestination);
			// The moved line is reselected and expanded through refresh(sel).
			refresh(sel);
		}
	}

	/**
	 * Size of the live list from getFeature; needs a non-null container.
	 */
	private int getItemCount() {
		List<?> items = (List<?>) _eLocalObject.eGet(getFeature());
		return items.size();
	}

	public void handleAddItem() {
		EStructuralFeature feature = getFeature();
		// Where the new line goes depends on this index: a selected line at index 2 inserts the
		// new one at 3, directly below it.
		int iPos = getSelectionIndex();
		PacGLine addedObject = PacbaseFactory.eINSTANCE.createPacGLine();
		// New lines get a blank line type, except in GE, GO and GG sections where they start as
		// comment lines typed "*".
		addedObject.setLineType(" ");
		if (this instanceof GELineEditSection || this instanceof GOLineEditSection || this instanceof GGLineEditSection) {
			addedObject.setLineType("*");
		}
		if (iPos > 0) {
			addCommand(_eLocalObject, feature, addedObject, iPos + 1);
		}

		// Index 0 covers both the first line being selected and no single selection: an empty list
		// receives the line at 0, otherwise it is inserted at 1, after the first line.
		if (iPos == 0) {
			if (getGLines().isEmpty()) {
				addCommand(_eLocalObject, feature, addedObject, 0);
			} else {
				addCommand(_eLocalObject, feature, addedObject, iPos + 1);
			}
		}

		IStructuredSelection selection = new StructuredSelection(addedObject);
		// The new line is selected and revealed, and any cell edit that the selection starts is
		// cancelled before the refresh.
		_trvViewer.setSelection(selection, true);
		if (_trvViewer.isCellEditorActive()) {
			_trvViewer.cancelEditing();
		}
		refresh(selection);
	}

	public void handleIACallItem() {
		Shell shell = getControl().getShell();
		// The dialog is asked for input aid elements, restricted to the input aid type that
		// matches the section subclass; other sections pass a null type.
		String feature = PacInputAid.class.getSimpleName();
		PacInputAidTypeValues iaType = null;
		if (this instanceof GCLineEditSection) {
			iaType = PacInputAidTypeValues._C_LITERAL;
		} else if (this instanceof GOLineEditSection) {
			iaType = PacInputAidTypeValues._O_LITERAL;
		} else if (this instanceof GGLineEditSection) {
			iaType = PacInputAidTypeValues._G_LITERAL;
		}
		// SWT.SINGLE limits the choice to one input aid, though the loop below handles any number
		// returned.
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, feature,
				SWT.SINGLE, false, iaType);
		if (dialog.open() == Window.OK) {
			Collection<PacInputAidGLine> collection = new ArrayList<PacInputAidGLine>();
			List<?> elements = dialog.getSelection();

			for (int i = 0; i < elements.size(); i++ ) {
				PTElement elem = (PTElement) elements.get(i);
				Document meta = elem.getDocument();
				List<String> paths = _editorData.getPaths();
				PacInputAid ia = (PacInputAid) PTResourceManager.loadResource(meta, paths, null);
				PacInputAidGLine iagline = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
				iagline.setLineType("I");
				addIADescriptionData(ia, iagline);
				iagline.setPacInputAid(ia);
				collection.add(iagline);
			}

			// Nothing is added when the dialog returns no elements; otherwise all new lines are
			// inserted in one command and selected.
			if (collection.size() > 0) {
				addCommand(collection);
				IStructuredSelection selection = new StructuredSelection(collection.toArray());
				if (_trvViewer.isCellEditorActive()) {
					_trvViewer.cancelEditing();
				}
				refresh(selection);
			}
		}
	}

	/**
	 * Copies the parameters of the non-comment description lines of the
	 * input aid into the call line
	 * 
	 * @param ia
	 * @param iagline
	 */
	private void addIADescriptionData(PacInputAid ia, PacInputAidGLine iagline) {

		// Walks the input aid's description lines in order, skipping comment-type lines, so the
		// call line's data holds one entry per remaining line.
		Iterator<?> itLines = ia.getDescriptionLines().iterator();
		while (itLines.hasNext()) {
			PacInputAidDescriptionLine pacIALine = (PacInputAidDescriptionLine) itLines.next();
			if (!pacIALine.getLineType()
					.equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				// The symbolic parameter is used unless it is blank, in which case the variable
				// label stands in; a line with parameter "  " and label "AMOUNT" contributes
				// "AMOUNT".
				if (pacIALine.getSymbolicParameter().trim().length() == 0) {
					iagline.getData().add(pacIALine.getVariableLabel());
				} else {
					iagline.getData().add(pacIALine.getSymbolicParameter());
				}
			}
		}
	}

	/**
	 * Inserts a line or collection after the selected line when exactly one line is selected, and
	 * otherwise appends through the overloads without an index.
	 */
	private void addCommand(Object addedObject) {
		IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();
		EObject parent = null;
		EStructuralFeature feature = null;
		EObject selection = null;

		parent = _eLocalObject;
		feature = getFeature();
		// The first selected element is walked up its containers to the nearest PacGLine, so a
		// selected child of a line still positions the insert after that line.
		selection = getSelectedObject(sel, PacGLine.class);

		if (sel.size() == 1) {
			int index = 0;
			// With a single selection that is not inside any PacGLine, the index stays 0 and the
			// new lines go to the top of the list.
			if (selection != null) {
				index = ((List<?>) parent.eGet(feature)).indexOf(selection) + 1;
			}
			// Collections go through the collection overload so all lines are added in one
			// command.
			if (addedObject instanceof Collection<?>) {
				addCommand(parent, feature, (Collection<PacGLine>) addedObject, index);
			} else {
				addCommand(parent, feature, addedObject, index);
			}
		} else {
			if (addedObject instanceof Collection<?>) {
				addCommand(parent, feature, (Collection<PacGLine>) addedObject);
			} else {
				addCommand(parent, feature, addedObject);
			}
		}
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Only the first selected element decides the new container.
		EObject o = (EObject) selection.getFirstElement();
		if (o != null) {
			// When the selected line's container is one of the listed Pacbase types, it becomes
			// the target of later add, remove, move and paste commands; any other container leaves
			// _eLocalObject unchanged.
			EObject peObject = o.eContainer();
			if (peObject instanceof PacDataElement) {
				_eLocalObject = (PacDataElement) peObject;
			}
			if (peObject instanceof PacLibrary) {
				_eLocalObject = (PacLibrary) peObject;
			}
			if (peObject instanceof PacReport) {
				_eLocalObject = (PacReport) peObject;
			}
			if (peObject instanceof PacText) {
				_eLocalObject = (PacText) peObject;
			}
			if (peObject instanceof PacAbstractDialog) {
				_eLocalObject = (PacAbstractDialog) peObject;
			}
			if (peObject instanceof PacDataAggregate) {
				_eLocalObject = (PacDataAggregate) peObject;
			}
			if (peObject instanceof PacDataUnit) {
				_eLocalObject = (PacDataUnit) peObject;
			}
			if (peObject instanceof PacStructuredLanguageEntity) {
				_eLocalObject = (PacStructuredLanguageEntity) peObject;
			}
			if (peObject instanceof PacAbstractDialogServer) {
				_eLocalObject = (PacAbstractDialogServer) peObject;
			}
			if (peObject instanceof PacBlockBase) {
				_eLocalObject = (PacBlockBase) peObject;
			}
			if (peObject instanceof PacInputAid) {
				_eLocalObject = (PacInputAid) peObject;
			}
			if (peObject instanceof PacCopybook) {
				_eLocalObject = (PacCopybook) peObject;
			}
			if (peObject instanceof PacErrorLabel) {
				_eLocalObject = (PacErrorLabel) peObject;
			}
			if (peObject instanceof PacAbstractDialogFolder) {
				_eLocalObject = (PacAbstractDialogFolder) peObject;
			}
			if (peObject instanceof PacAbstractDialogCommunicationMonitor) {
				_eLocalObject = (PacAbstractDialogCommunicationMonitor) peObject;
			}
		}
		// Enablement is recomputed after any container switch, since it depends on _eLocalObject.
		refreshButtons();
		refreshMenus();
	}

	public void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Starts from everything disabled, then enables by case: no selection allows only the add
		// buttons, one line also allows remove and up or down when not at the ends, and several
		// lines allow only remove.
		enableAllButtons(false);
		if (_eLocalObject != null && _editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[0].setEnabled(true);
				_pbButtons[1].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[0].setEnabled(true);
				_pbButtons[1].setEnabled(true);
				// Up is enabled only when the line is not first; down only when it is not last,
				// e.g. index 1 of three lines enables both.
				if (getSelectionIndex() > 0) {
					_pbButtons[3].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbButtons[4].setEnabled(true);
				}
				_pbButtons[2].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbButtons[2].setEnabled(true);
			}
		}
		// GE sections never offer the input aid call button, regardless of selection.
		if (this instanceof GELineEditSection) {
			_pbButtons[1].setEnabled(false);
		}
	}

	private void enableAllButtons(boolean enable) {
		for (int i = 0; i < _pbButtons.length; i++ ) {
			Button button = _pbButtons[i];
			// In read-only mode the loop changes nothing, so buttons keep the states set at
			// creation.
			if (button != null && !fReadOnly) {
				button.setEnabled(enable);
			}
		}
	}

	private void createContextMenus(Composite mainComposite) {
		// The special copy action is given the viewer's column names for copy and paste; its run
		// adds nothing to the base behaviour.
		SpecialCopyAction actionSC = new SpecialCopyAction(this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()) {
			@Override
			public void run() {
				super.run();
			}
		};
		_pbActions[_SPECIAL_COPY] = actionSC;
		// After the base paste has parsed the clipboard, the resulting items are turned into G
		// lines by handleAddItems.
		SpecialPasteAction actionSP = new SpecialPasteAction(this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()) {
			@Override
			public void run() {
				super.run();
				AbstractGLineEditSection.this.handleAddItems(super.getListToAdd());
			}
		};
		_pbActions[_SPECIAL_PASTE] = actionSP;
		IAction action = new Action(PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON)) {
			@Override
			public void run() {
				super.run();
				handleAddItem();
			}
		};
		_pbActions[_ADD_LINE] = action;
		// Add and input aid call actions start disabled for a read-only editor, and the input aid
		// call action also for GE sections.
		if (!_editorData.isEditable()) {
			_pbActions[_ADD_LINE].setEnabled(false);
		}
		IAction actionIA = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON)) {
			@Override
			public void run() {
				super.run();
				handleIACallItem();
			}
		};
		_pbActions[_ADD_IACALL] = actionIA;
		if (!_editorData.isEditable() || this instanceof GELineEditSection) {
			_pbActions[_ADD_IACALL].setEnabled(false);
		}
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveItem(+1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}

	/**
	 * Mirrors refreshButtons for the context-menu actions, adding special paste whenever editing
	 * is possible and special copy when the selection holds no input aid call lines.
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		if (_eLocalObject != null && _editorData.isEditable()) {
			_pbActions[_SPECIAL_PASTE].setEnabled(true);
			if (selection.size() == 0) {
				_pbActions[_ADD_LINE].setEnabled(true);
				_pbActions[_ADD_IACALL].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_LINE].setEnabled(true);
				_pbActions[_ADD_IACALL].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
				// A single selected input aid call line cannot be special-copied.
				if (selection.getFirstElement() instanceof PacInputAidGLine) {
					_pbActions[_SPECIAL_COPY].setEnabled(false);
				} else {
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				}
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
				// A multi-selection is special-copyable only if it contains no input aid call
				// line.
				if (allGLines(selection)) {
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				} else {
					_pbActions[_SPECIAL_COPY].setEnabled(false);
				}
			}
			if (this instanceof GELineEditSection) {
				_pbActions[_ADD_IACALL].setEnabled(false);
			}
		}

	}

	/**
	 * Returns false at the first input aid call line and true otherwise, including for an empty
	 * selection.
	 */
	private boolean allGLines(IStructuredSelection selection) {
		Iterator<?> it = selection.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (next instanceof PacInputAidGLine) {
				return false;
			}
		}

		return true;

	}

	/**
	 * This methods adds list from clipboard
	 * 
	 * @param listToAdd
	 */
	@SuppressWarnings("unchecked")
	protected void handleAddItems(List<PDPItemToAdd> listToAdd) {
		// Each clipboard item whose object is a PacGLine becomes a new line; its attribute names
		// and values are read in parallel by index, and a line is put into the collection only
		// when the attribute at index 0 is one of the handled names.
		if (listToAdd.size() > 0) {
			Collection<PacGLine> collection = new ArrayList<PacGLine>();
			for (int i = 0; i < listToAdd.size(); i++ ) {
				PDPItemToAdd newLine = listToAdd.get(i);
				if (newLine.getObject() instanceof PacGLine) {
					// Create object
					PacGLine pacGLine = PacbaseFactory.eINSTANCE.createPacGLine();

					// Set data value
					for (int index = 0; index < newLine.getAttributes().size(); index++ ) {
						// Line type takes the first character of the value and a blank value
						// becomes " ": "AB" gives "A", "" gives " ".
						if (((String) newLine.getAttributes().get(index)).equals("LineType")) {
							String valCol = ((String) newLine.getValues().get(index));
							boolean is = false;
							if (valCol.trim().length() > 1) {
								valCol = valCol.substring(0, 1);
							}
							if (valCol.trim().length() == 0) {
								valCol = " ";
							}
							// The value must be one of the viewer's choices; otherwise an error
							// box reports it and the line type stays as created.
							String[] choices = ((AbstractGLineTreeViewer) getTreeViewer()).getChoices();


							for (int j = 0; j < choices.length; j++ ) {
								if (valCol.equals(choices[j])) {
									pacGLine.setLineType(choices[j]);
									is = true;
									break;
								}
							}
							if (!is) {
								MessageBox msgBox = new MessageBox(getControl().getShell(),
										SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
								msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
								String[] tabMsg = new String[1];
								tabMsg[0] = valCol;
								msgBox.setMessage(PacbaseEditorLabel.getString(
										PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, tabMsg));
								msgBox.open();
							}
							if (index == 0) {
								collection.add(pacGLine);
							}										

						} else if (((String) newLine.getAttributes().get(index)).equals("LinkedEntity")) {

							// In GE sections a linked entity name is resolved by line type: T
							// looks up a text, S a data aggregate and F a data element, matching
							// the trimmed upper-cased name.
							if (getTreeViewer() instanceof GELineTreeViewer) {
								String valCol = ((String) newLine.getValues().get(index)).trim().toUpperCase();

								if (pacGLine.getLineType().contentEquals("T")) {
									RadicalEntity label = updateLinkedEntity(valCol, PacText.class.getSimpleName());
									if (label != null) {
										pacGLine.setLinkedEntity(label);
									}

								} else if (pacGLine.getLineType().contentEquals("S")) {
									RadicalEntity label = updateLinkedEntity(valCol,
											DataAggregate.class.getSimpleName());
									if (label != null) {
										pacGLine.setLinkedEntity(label);
									}
								} else if (pacGLine.getLineType().contentEquals("F")) {
									RadicalEntity label = updateLinkedEntity(valCol,
											DataElement.class.getSimpleName());
									if (label != null) {
										pacGLine.setLinkedEntity(label);
									}
								}
								if (index == 0) {
									collection.add(pacGLine);
								}								
							}if(getTreeViewer() instanceof GGLineTreeViewer && getLocalObject() instanceof PacAbstractDialog){
								String valCol = ((String) newLine.getValues().get(index)).trim().toUpperCase();

								if (pacGLine.getLineType().contentEquals("G")&&pacGLine.getDescription().contains("PSB=")) {
									RadicalEntity label = updateLinkedEntity(valCol,
											PacBlockBase.class.getSimpleName());
									if (label != null) {
										pacGLine.setLinkedEntity(label);
									}							
								}
								if (index == 0) {
									collection.add(pacGLine);
								}								
							}

						} else if (((String) newLine.getAttributes().get(index)).equals("Description")) {
							// In GG, GE and GO sections a line whose first attribute is the
							// description becomes a comment line typed "*".
							if (getTreeViewer() instanceof GGLineTreeViewer
									|| getTreeViewer() instanceof GELineTreeViewer
									|| getTreeViewer() instanceof GOLineTreeViewer) {
								if (index == 0) {
									pacGLine.setLineType("*");
								}
							}

							String valCol = ((String) newLine.getValues().get(index));
							// Descriptions whose trimmed length exceeds 60 are cut to their first
							// 60 characters.
							if (valCol.trim().length() > 60) {
								valCol = valCol.substring(0, 60);
							}
							pacGLine.setDescription(valCol);
							if (index == 0) {
								collection.add(pacGLine);
							}
						}
					}
				}
			}
			if (collection.size() > 0) {
				EStructuralFeature feature = getFeature();
				// add the to add items in table and model.
				int index = -1;
				// With exactly one tree item selected the pasted lines go right after it;
				// otherwise they are appended.
				if (_trvViewer.getTree().getSelectionCount() == 1) {
					index = getSelectionIndex();
					addCommand(_eLocalObject, feature, collection, index + 1);
				} else {
					addCommand(_eLocalObject, feature, collection);
				}
				// The input is reset from the model before the new lines are selected, so the
				// selection can find them.
				_trvViewer.setInput(_eLocalObject.eGet(feature));
				IStructuredSelection selection = new StructuredSelection(collection.toArray());
				_trvViewer.setSelection(selection);
				refresh();
			}
		}
	}

	/**
	 * Loads the entity of the given type whose name is valCol
	 * 
	 * @param valCol
	 * @param entityType
	 * @return the loaded entity, or null if none matches
	 */
	private RadicalEntity updateLinkedEntity(String valCol, String entityType) {
		// Searches the entities of the given type in the owner's location, from the end of the
		// list backwards, and loads the first one whose name equals valCol and whose project is
		// among the editor's paths; returns null when none matches.
		PTLocation location = PTModelManager.getLocation(getLocalObject().getLocation());
		List<?> instances = null;
		List<String> paths = getEditorData().getPaths();
		instances = (List<?>) location.getByType(entityType);
		for (int j = instances.size() - 1; j >= 0; j-- ) {
			PTElement elem = (PTElement) instances.get(j);
			Document meta = elem.getDocument();
			if (paths.contains(meta.getProject()) && valCol.equals(meta.getName())) {
				RadicalEntity el = (RadicalEntity) PTResourceManager.loadResource(meta, paths, null);
				return el;
			}
		}
		return null;

	}

	private void enableAllActions(boolean enable) {
		for (int i = 0; i < _pbActions.length; i++ ) {
			IAction action = _pbActions[i];
			// As with buttons, read-only mode leaves the actions' states untouched.
			if (action != null && !fReadOnly) {
				action.setEnabled(enable);
			}
		}
	}

	@Override
	protected void addSpecificItems(IMenuManager menu) {


		addSpecificEntitiesItem(menu);


	}

	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// Menu order: special copy and paste, then add, input aid call, remove, up and down, each
		// group separated.
		menu.add(new Separator());
		menu.add(_pbActions[_SPECIAL_COPY]);
		menu.add(_pbActions[_SPECIAL_PASTE]);
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_LINE]);
		menu.add(_pbActions[_ADD_IACALL]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}

	/**
	 * Walks from the first selected object up the containment chain and returns the first instance
	 * of cls, or null when the selection is empty or no ancestor matches.
	 */
	private EObject getSelectedObject(IStructuredSelection sel, Class<?> cls) {
		EObject result = null;
		EObject peObject = (EObject) sel.getFirstElement();
		while (peObject != null) {
			if (cls.isInstance(peObject)) {
				result = peObject;
				break;
			}
			peObject = peObject.eContainer();
		}
		return result;

	}

	@Override
	public void linkActivated(Control o) {
		// The control's data object is selected and expanded in the tree.
		IStructuredSelection selection = new StructuredSelection(o.getData());
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());
	}

	public void linkEntered(Control o) {
	}

	public void linkExited(Control o) {
	}

	public void reselect() {
	}

	@Override
	public void refresh(boolean dependentRefresh) {
		// The inherited refresh runs before this section rebuilds its tree and enablement.
		super.refresh(dependentRefresh);
		refresh();
	}
	
	@Override
	protected void handleCtrlKeyPressed(KeyEvent e) {
		// Copy and paste with Ctrl+C and Ctrl+V run only when there is a paste destination; undo
		// and redo with Ctrl+Z and Ctrl+Y are reached only when there is none.
		if (getPasteDestination() != null && e.stateMask == SWT.CTRL) {
			PTFlatEditor editor = getEditorData().getEditor();
			if (e.keyCode == 'c') { // Ctrl + 'c'
				PTCopyAction copyAction = (PTCopyAction) editor.getAction(ActionFactory.COPY.getId());
				copyAction.selectionChanged((IStructuredSelection) getSelection());
				copyAction.run();
			} else if (e.keyCode == 'v') { // Ctrl + 'v'
				PTPasteAction pasteAction = (PTPasteAction) editor.getAction(ActionFactory.PASTE.getId());
				// The paste action is pointed at this section's container and feature before it
				// runs, so pasted items join the G line list.
				pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				pasteAction.run();
			}
		}
		// Undo / Redo
		else if (e.stateMask == SWT.CTRL) {
			PTFlatEditor editor = getEditorData().getEditor();
			if (e.keyCode == 'z') { // Ctrl + 'z'
				PTUndoAction um = (PTUndoAction) editor.getAction(ActionFactory.UNDO.getId());
				um.run();
			} else if (e.keyCode == 'y') { // Ctrl + 'y'
				PTRedoAction rm = (PTRedoAction) editor.getAction(ActionFactory.REDO.getId());
				rm.run();
			}
		}
	}

}
