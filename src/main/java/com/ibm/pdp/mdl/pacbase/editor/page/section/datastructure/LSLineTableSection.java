/*
 * Shows the components of a data unit as rows of a tree table and lets the user add, remove and
 * reorder data calls through push buttons, a context menu, the Delete key and double-click.
 * synchronize takes the radical object as the local object when it is a DataUnit and looks up its
 * PacDataUnit extension, which picks the wording of the add label and is passed to the segment
 * dialog. Every add, remove or move edits the components feature through the superclass commands
 * and then calls refresh. refresh resets the viewer input and recomputes button and menu
 * enablement from the current selection. The button and action arrays share the four index
 * constants, so slot i in both means the same operation.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.SelectSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureLSLineLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Editable table section
 */
public class LSLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Slot indices shared by _pbButtons and _pbActions; handleButtonSelected maps a clicked widget
	 * back to one of these values through getButtonIndex.
	 */
	private static int _ADD_SEGMENT = 0;
	private static int _REMOVE = 1;
	private static int _UP = 2;
	private static int _DOWN = 3;

	private LSLineTreeViewer _trvViewer;
	/**
	 * Filled by createButtonsComposite, which creates one button for each of the four indices.
	 */
	private Button[] _pbButtons = new Button[4];
	/**
	 * Filled by createContextMenus; the menu items are enabled and disabled by refreshMenus under
	 * the same rules as the buttons.
	 */
	private IAction[] _pbActions = new IAction[4];
	/**
	 * Set by synchronize only when the radical object is a DataUnit; the viewer input and all
	 * commands read the components feature from it.
	 */
	private Entity _eLocalObject; // section sub object
	private PacDataUnit _pacDataUnit; 
	private DataStructureLSLineLabelProvider _labelProvider = new DataStructureLSLineLabelProvider(_editorData);

	/** constructor */
	public LSLineTableSection(PTEditorData editorData) {
		super(editorData);
		// Runs after the superclass constructor so the local object and the PacDataUnit extension
		// are known before createClient picks the add label.
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_TABLE_SECTION_HEADER));
		// Description
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = new String[1];
		array[0] = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_TABLE_SECTION_DESCRIPTION, array));
	}

	/**
	 * Create Composite with list and buttons 
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);		

		// For right or left buttons, a two-column grid places the buttons and tree side by side,
		// and creation order decides which one takes the first column.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R
				|| _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.verticalSpacing = 7;
			layout.horizontalSpacing = 6;
			_mainComposite.setLayout(layout);

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new LSLineTreeViewer(_mainComposite, SWT.MULTI 
						| SWT.H_SCROLL
						| SWT.V_SCROLL
						| SWT.FULL_SELECTION,
						this,
						300);
				createButtonsComposite(_mainComposite);
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new LSLineTreeViewer(_mainComposite, SWT.MULTI 
						| SWT.H_SCROLL
						| SWT.V_SCROLL
						| SWT.FULL_SELECTION,
						this,
						300);
			}
		}

		// With buttons on top, a single column stacks the button row above the tree.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.verticalSpacing = 7;
			layout.horizontalSpacing = 6;
			_mainComposite.setLayout(layout);

			createButtonsComposite(_mainComposite);
			_trvViewer = new LSLineTreeViewer(_mainComposite, SWT.MULTI 
					| SWT.H_SCROLL
					| SWT.V_SCROLL
					| SWT.FULL_SELECTION,
					this,
					300);
		}

		// The tree takes all spare space in both directions; heightHint only sets its preferred
		// height.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 100;
		_trvViewer.getTree().setLayoutData(gridData);
		_trvViewer.setContentProvider(new DataStructureContentProvider(getEditorData()));
		_trvViewer.setLabelProvider(new DataStructureLSLineLabelProvider(_editorData, this, _trvViewer));
		EStructuralFeature feature = getFeature();
		// The input is the data unit's components list, so the top-level rows are its
		// DataComponents in list order.
		_trvViewer.setInput(_eLocalObject.eGet(feature));

		// key listener
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only an exact Ctrl state goes to the Ctrl handler; with any other modifier
				// state, including none, the Delete key removes the selected rows.
				if (e.stateMask == SWT.CONTROL) {
					handleCtrlKeyPressed(e);
				} else {
					if (e.keyCode == SWT.DEL) {
						removeSegment();
					}
				}
			}
		});

		// selection changed listener
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}

		});


		// Only double-click is handled; mouse up and down do nothing.
		_trvViewer.getTree().addMouseListener(
				new MouseListener(){

					public void mouseUp(MouseEvent event) {}

					public void mouseDown(MouseEvent event) {}					

					public void mouseDoubleClick(MouseEvent event) {
						handleTreeDoubleClick(event);

					}

				}
		);


		// createContextMenus must run here because refreshMenus and addSpecificEntitiesItem index
		// into _pbActions, which it fills.
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create buttons composite
	 * @param parent parent composite
	 */
	private void createButtonsComposite(Composite parent) {

		Composite buttonComposite = fWf.createComposite(parent);

		GridData gridData = null;

		// Side buttons get a vertical column with no margins; top buttons get a single row with
		// one column per button plus two.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			buttonComposite.setLayoutData(gridData);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 3;
			buttonComposite.setLayout(layout);
		}

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			buttonComposite.setLayoutData(gridData);
			GridLayout layout = new GridLayout();
			layout.numColumns = _pbButtons.length + 2;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 3;
			buttonComposite.setLayout(layout);
		}

		// Creates the four buttons in index order; Up and Down show only an image, so an
		// accessible name supplies their text to screen readers.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_SEGMENT) {
				String buttonLabel = getAddButtonLabel();
				button = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
			} else if (i == _REMOVE) {
				String buttonLabel = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
			} else if (i == _UP) {
				button = fWf.createButton(buttonComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(final AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(buttonComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(final AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			
			// Each button is registered through the superclass listener and stored at its index so
			// getButtonIndex can find it again.
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}

	/**
	 * Picks the add wording from the data structure type: V gives the logical view label, G, M, N
	 * or T give the table label, and any other type, or no PacDataUnit extension, keeps the
	 * segment label.
	 */
	protected String getAddButtonLabel() {
		String buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
		if (_pacDataUnit != null) {
			if (_pacDataUnit.getDataStructureType() == PacDataUnitTypeValues._V_LITERAL) {
				buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_LOGICAL_VIEW_BUTTON);
			}
			if (_pacDataUnit.getDataStructureType() == PacDataUnitTypeValues._G_LITERAL
					|| _pacDataUnit.getDataStructureType() == PacDataUnitTypeValues._M_LITERAL
					|| _pacDataUnit.getDataStructureType() == PacDataUnitTypeValues._N_LITERAL
					|| _pacDataUnit.getDataStructureType() == PacDataUnitTypeValues._T_LITERAL) {
				buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_PAC_TABLE_BUTTON);
			}
		}
		return buttonLabel;
	}

	@Override
	public void setGridData(Control control) {
		// Grid data with a 110-pixel width hint and a 10-pixel indent, filling both directions.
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

	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		refreshButtons();
		refreshMenus();
	}

	/**
	 * Double-click on a row opens an editor only when the row is a DataCall whose definition is a
	 * DataAggregate; other rows are ignored.
	 */
	private void handleTreeDoubleClick(MouseEvent event) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof DataCall) {
			DataDefinition source = ((DataCall) object).getDataDefinition();
			if (source instanceof DataAggregate) {
				openEditor(source);
			}
		}
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// An unknown widget gives -1, which matches no branch, so nothing happens.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_SEGMENT) {
			addSegment();
		} else if (buttonId == _REMOVE) {
			removeSegment();
		} else if (buttonId == _UP) {
			moveSegment(-1);
		} else if (buttonId == _DOWN) {
			moveSegment(1);
		}
		
	}

	@Override
	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		return false;
		
	}

	/**
	 * Add SLC data to LS Line table
	 */
	private void addSegment() {

		// The dialog allows multiple selection; each chosen element's document is loaded as a
		// DataAggregate and wrapped in a new DataCall named after it.
		Shell shell = getControl().getShell();
		// Without a PacDataUnit extension no structure type is passed, as getAddButtonLabel
		// also tolerates its absence.
		SelectSegmentDialog dialog = new SelectSegmentDialog(shell, _editorData, SWT.MULTI,
				_pacDataUnit != null ? _pacDataUnit.getDataStructureType() : null);
		if (dialog.open() == IDialogConstants.OK_ID) {
			EStructuralFeature feature = getFeature();
			Collection<DataCall> calls = new ArrayList<DataCall>();
			@SuppressWarnings("unchecked")
			List<PTElement> elements = dialog.getSelection();
			for (int i = 0; i < elements.size(); i++) {
				PTElement element = elements.get(i);
				Document document = element.getDocument();
				List paths = _editorData.getPaths();
				DataAggregate aggregate = (DataAggregate) PTResourceManager.loadResource(document, paths, null);
				DataCall call = KernelFactory.eINSTANCE.createDataCall();
				call.setUsageName(aggregate.getName());
				call.setDataDefinition(aggregate);
				// Check if segment exists
				DataUnit section = (DataUnit) getLocalObject();
				// Walks the existing components in order, up to one step past the end. A DataCall
				// without a description whose proxy name equals the new name stops the walk and
				// skips the call. A component whose name sorts after the new name adds it, and
				// reaching the end also adds it. With components A, C: adding B is added at C,
				// adding C is skipped, and adding D is added at the end step.
				if (section.getComponents().size() > 0) {
					for (int j = 0; j <= section.getComponents().size(); j++) {
						if (j < section.getComponents().size()) {
							DataComponent component = (DataComponent) section.getComponents().get(j);
							if (component instanceof DataCall) {
								DataDescription description = ((DataCall) component).getDataDescription();
								DataDefinition wrongSLC = ((DataCall) component).getDataDefinition();
								String wrongSLCName = "";
								if (description != null) {
									wrongSLCName = description.getName();
								} else {
									if (wrongSLC != null) {
										wrongSLCName = wrongSLC.getProxyName();
										if (aggregate.getName().equals(wrongSLCName)) {
											break;
										}
									}
								}
								// A component named through its description is only compared for
								// order, so an equal name there does not stop the call. Calls are
								// only collected, not applied, so two equal choices in one dialog
								// are not checked against each other.
								if (aggregate.getName().compareTo(wrongSLCName) < 0) {
									calls.add(call);
									break;
								}
							}
						} else {
							calls.add(call);
						}
					}
				} else {
					calls.add(call);
				}
			}
			// With exactly one selected row, the calls go just after it; a selection at index 2
			// inserts at 3. Otherwise the superclass chooses the position. The new calls are then
			// selected.
			if (calls.size() > 0) {
				if (_trvViewer.getTree().getSelectionCount() == 1) {
					int index = getSelectionIndex() + 1;
					addCommand(_eLocalObject, feature, calls, index);
				} else {
					addCommand(_eLocalObject, feature, calls);
				}
				_trvViewer.setInput(_eLocalObject.eGet(feature));
				IStructuredSelection selection = new StructuredSelection(calls);
				_trvViewer.setSelection(selection);
				refresh();
			}
		}
	}

	/**
	 * Remove Entities from the table
	 */
	private void removeSegment() {
		// All selected rows are removed in one command; with no components feature nothing
		// happens.
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh();
		}
	}

	/**
	 * Move SLC data 
	 */
	private void moveSegment(int iMove) {
		// The target index is clamped to the range 0 to item count minus 1; moving the top row up
		// gives -1, which becomes 0. With several rows selected, getSelectionIndex gives 0, so Up
		// targets 0 and Down targets 1. The old selection is restored and revealed afterwards.
		ISelection selection = _trvViewer.getSelection();
		int index = getSelectionIndex() + iMove;
		index = Math.max(0, index);
		index = Math.min(_trvViewer.getTree().getItemCount() - 1, index);
		EStructuralFeature feature = getFeature();
		if (feature != null) {
			moveCommand(_eLocalObject, feature, selection, index);
			_trvViewer.setSelection(selection, true);
			refresh();
		}
	}

	/**
	 * Return Selected entity in the table
	 * @return index in table
	 */
	private int getSelectionIndex() {
		// Returns 0 unless exactly one row is selected, and -1 when that row is not in the
		// top-level components list.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			Object selected = selection.getFirstElement();
			@SuppressWarnings("unchecked")
			List<DataComponent> list = (List<DataComponent>) _eLocalObject.eGet(getFeature());
			index = list.indexOf(selected);
		}
		return index;
	}

	/**
	 * Synchronize
	 */
	@Override
	public void synchronize() {
		// After the superclass synchronizes, a DataUnit radical object becomes the local object
		// and its extensions are scanned again.
		super.synchronize();
		if (_eRadicalObject instanceof DataUnit) {
			_eLocalObject = _eRadicalObject;
			setPacDataUnit();
		}
	}

	/**
	 * Set _pacDataUnit for specific extension
	 */
	private void setPacDataUnit() {
		// Cleared first so an extension from an earlier object is not kept; the first PacDataUnit
		// among the extensions is used.
		_pacDataUnit = null;
		List properties = _eRadicalObject.getExtensions();
		for (int i = 0; i < properties.size(); i++) {
			Object object = properties.get(i);
			if (object instanceof PacDataUnit) {
				_pacDataUnit = (PacDataUnit) object;
				break;
			}
		}

	}

	@Override
	public void refresh() {
		// Does nothing before the tree exists or after it is disposed. The selection is read
		// before the input is reset and then restored.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();
			@SuppressWarnings("unchecked")
			List<DataComponent> list = (List<DataComponent>) _eLocalObject.eGet(getFeature());
			_trvViewer.setInput(list);
			_trvViewer.adaptSizeToColumnWidths();
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Grey out or enable buttons 
	 */
	private void refreshButtons() {
		// Everything starts disabled. In an editable editor, no selection enables only Add. One
		// row enables all four, except Up on the first row and Down on the last; with 3 rows and
		// the last one selected, Down stays off. Two or more rows enable only Remove.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_SEGMENT].setEnabled(true);
			} else if (selection.size() == 1) {
				enableAllButtons(true);
				if (getSelectionIndex() == 0) {
					_pbButtons[_UP].setEnabled(false);
				}
				if (getSelectionIndex() == _trvViewer.getTree().getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			}
			if (selection.size() > 0) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Get button index
	 * @param buttonAsked
	 * @return button index
	 */
	private int getButtonIndex(Widget buttonAsked) {
		// Compares widgets by identity; if none matches, -1 is returned.
		int index = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == buttonAsked) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Grey or enable all buttons 
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// In read-only mode the buttons are left in their current state rather than changed.
			if ((button != null) && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Return the components feature when the object is a data unit
	 */
	protected EStructuralFeature getFeature() {
		// Only a DataUnit has a components feature; otherwise null is returned, and remove and
		// move then do nothing.
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof DataUnit) {
			feature = KernelPackage.eINSTANCE.getDataUnit_Components();
		}
		return feature;
	}


	@Override
	public void linkActivated(Control linkLabel) {
		// The linked row's data object becomes the table selection.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
	}


	public void linkEntered(Control linkLabel) {
		// useless
	}


	public void linkExited(Control linkLabel) {
		// useless
	}


	public void reselect() {
		// useless
	}

	/**
	 * Create context menu
	 */
	private void createContextMenus(Composite parent) {

		/** Add segment */
		IAction addSegmentAction = new Action(getAddButtonLabel()) {
			@Override
			public void run() {
				super.run();
				addSegment();
			}
		};
		_pbActions[_ADD_SEGMENT] = addSegmentAction;

		/** Remove button */
		IAction removeAction = 
				new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeSegment();
			}
		};
		_pbActions[_REMOVE] = removeAction;

		/** Up button */
		IAction upAction = 
				new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				moveSegment(-1);
			}
		};
		_pbActions[_UP] = upAction;

		/** Down button */
		IAction downAction = 
				new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveSegment(1);
			}
		};
		_pbActions[_DOWN] = downAction;
	}

	/**
	 * Grey or Enable menu items
	 */
	private void refreshMenus() {
		// Applies to the context menu actions the same enablement rules that refreshButtons
		// applies to the buttons.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_SEGMENT].setEnabled(true);
			} else if (selection.size() == 1) {
				enableAllActions(true);
				if (getSelectionIndex() == 0) {
					_pbActions[_UP].setEnabled(false);
				}
				if (getSelectionIndex() == _trvViewer.getTree().getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(false);
				}
			}
			if (selection.size() > 0) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Grey or enable all menu items
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if ((action != null) && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	
	@Override
	public RadicalEntity getLocalObject() {
		// Returns the radical object itself; addSegment casts it to DataUnit to read its
		// components.
		return _eRadicalObject;
	}

	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		
		// Adds the four actions in index order, framed by separators, to the menu built by the
		// superclass.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_SEGMENT]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}


	
}
