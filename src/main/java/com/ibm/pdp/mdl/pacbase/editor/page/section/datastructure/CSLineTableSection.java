/*
 * Shows the components list of the edited data unit in a table and lets the user add segments
 * picked in a dialog, remove calls, reorder them with arrow buttons, or open a called aggregate by
 * double-clicking it. The constructor's synchronize binds _eLocalObject to the data unit before
 * createClient builds the table on its live components list. Every edit goes through the inherited
 * add, remove and move command helpers and is followed by refresh, which reloads the input,
 * restores or sets the selection and recomputes button states through refreshButtons. Buttons are
 * identified by their position in _pbButtons, which matches the four static index constants.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureCSLineLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Section showing the segment call lines of a data unit.
 */
public class CSLineTableSection extends PTFlatPageSection implements IHyperlinkListener {

	/**
	 * Positions in _pbButtons; handleButtonSelected maps a clicked widget back to one of these
	 * through getButtonIndex.
	 */
	private static int _ADD_SEGMENT = 0;
	private static int _REMOVE = 1;
	private static int _UP = 2;
	private static int _DOWN = 3;

	private TableViewer _tblViewer;
	/**
	 * One slot per index constant, filled by createButtonsComposite; enableAllButtons skips any
	 * slot still null.
	 */
	private Button[] _pbButtons = new Button[4];
	/**
	 * Assigned only by synchronize when the radical object is a DataUnit; createClient and refresh
	 * read the components list from it.
	 */
	private Entity _eLocalObject;
	private DataStructureCSLineLabelProvider _labelProvider;

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 */
	public CSLineTableSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new DataStructureCSLineLabelProvider(_editorData.getPaths());
		// Must run before createClient so that _eLocalObject is set when the table input is read.
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_TABLE_SECTION_HEADER));
		IPTFacet pacbaseFacet = PTModelManager.getFacet("pacbase");
		// The description text takes one variable: the element's display type for the pacbase
		// facet.
		String[] variables = { editorData.getDisplayType(pacbaseFacet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_TABLE_SECTION_DESCRIPTION, variables));
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		// Two columns: the table fills the left one and the button column sits on the right.
		layout.numColumns = 2;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		// MULTI allows several rows to be selected, in which case refreshButtons leaves the up and
		// down buttons disabled.
		_tblViewer = new TableViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.heightHint = 100;
		_tblViewer.getTable().setLayoutData(tableData);
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setLabelProvider(_labelProvider);
		EStructuralFeature feature = getFeature();
		// The input is the model's own components list, so later calls reset the input after each
		// change to show the new contents.
		_tblViewer.setInput(_eLocalObject.eGet(feature));

		_tblViewer.getTable().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent event) {
				// The Delete key runs the same removal as the Remove button.
				if (event.character == SWT.DEL) {
					removeSegment();
				}
			}

			public void keyReleased(KeyEvent e) {}
		});

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				handleTableDoubleClick(event);
			}
		});

		createButtonsComposite(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create the right part of the Segments section (buttons).
	 */
	private void createButtonsComposite(Composite parent) {
		Composite listButtonsComposite = fWf.createComposite(parent);
		listButtonsComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 3;
		listButtonsComposite.setLayout(layout);

		// Each loop index is matched against the constants to create its button; the up and down
		// buttons are arrow buttons with no text.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button pbButton = null;

			if (i == _ADD_SEGMENT) {
				String labelImportButton = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
				pbButton = fWf.createButton(listButtonsComposite, labelImportButton, SWT.PUSH);
			} else if (i == _REMOVE) {
				String labelRemoveButton = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				pbButton = fWf.createButton(listButtonsComposite, labelRemoveButton, SWT.PUSH);
			} else if (i == _UP) {
				pbButton = fWf.createButton(listButtonsComposite, null, SWT.ARROW | SWT.UP);
			} else if (i == _DOWN) {
				pbButton = fWf.createButton(listButtonsComposite, null, SWT.ARROW | SWT.DOWN);
			}

			// Guards an index that matches no constant, leaving its slot null.
			if (pbButton != null) {
				pbButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING));
				addSelectionListener(pbButton);
				_pbButtons[i] = pbButton;
			}
		}
	}

	/**
	 * Set the layout data for the section composite.
	 * 
	 * @param sectionComposite the section composite.
	 */
	@Override
	public void setGridData(Control sectionComposite) {
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Width hint and indent apply to the whole section composite, not to the table inside it.
		data.widthHint = 110;
		data.verticalSpan = 1;
		data.horizontalIndent = 10;
		sectionComposite.setLayoutData(data);
	}

	/**
	 * Return the TabeViewer control.
	 * 
	 */
	public TableViewer getTableViewer() {
		return _tblViewer;
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		refreshButtons();
	}

	private void handleTableDoubleClick(DoubleClickEvent event) {
		// With several rows selected, only the first one is considered for opening.
		Object selectedElement = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (selectedElement instanceof DataCall) {
			DataDefinition dataDefinition = ((DataCall) selectedElement).getDataDefinition();
			// Only calls that point to a DataAggregate open an editor: the aggregate is wrapped
			// through its location with the editor paths and the pacbase facet, then opened.
			if (dataDefinition instanceof DataAggregate) {
				List paths = _editorData.getPaths();
				PTElement selectedPTElement = PTModelManager.getLocation(dataDefinition.getLocation()).getWrapper(dataDefinition, paths, "pacbase");
				new PTOpenAction(null).openEditor(selectedPTElement);
			}
		}
	}

	protected void handleButtonSelected(SelectionEvent e) {
		// A widget that is not one of the buttons gives -1, which matches no branch, so nothing
		// happens.
		int index = getButtonIndex(e.widget);
		if (index == _ADD_SEGMENT) {
			addSegment();
		} else if (index == _REMOVE) {
			removeSegment();
		} else if (index == _UP) {
			moveSegment(-1);
		} else if (index == _DOWN) {
			moveSegment(1);
		}
	}

	/**
	 * Add datastructures to the current data structure line.
	 * 
	 */
	private void addSegment() {
		Shell shell = getControl().getShell();
		// SWT.MULTI lets the user pick several segments in one dialog.
		SelectSegmentDialog dialog = new SelectSegmentDialog(shell, _editorData, SWT.MULTI);

		if (dialog.open() == Window.OK) {
			EStructuralFeature feature = getFeature();
			Collection<DataCall> datastructuresCall = new ArrayList<DataCall>();
			// Import selected datastructures
			List selection = dialog.getSelection();
			// Each picked element is loaded as a DataAggregate and wrapped in a new DataCall whose
			// usage name is the aggregate's name.
			for (int i = 0; i < selection.size(); i++) {
				PTElement ptElement = (PTElement) selection.get(i);
				DataAggregate dataAggregate = (DataAggregate) PTResourceManager.loadResource(ptElement.getDocument(), _editorData.getPaths(), null);
				DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
				dataCall.setUsageName(dataAggregate.getName());
				dataCall.setDataDefinition(dataAggregate);
				datastructuresCall.add(dataCall);
			}
			if (datastructuresCall.size() > 0) {
				// With exactly one row selected, the new calls go just after it (row 2 selected
				// gives insertion index 3); otherwise they are appended.
				if (_tblViewer.getTable().getSelectionCount() == 1) {
					int index = _tblViewer.getTable().getSelectionIndex() + 1;
					addCommand(_eLocalObject, feature, datastructuresCall, index);
				} else {
					addCommand(_eLocalObject, feature, datastructuresCall);
				}

				// The input is reset before selecting the new calls, so refresh finds them
				// selected and keeps them selected.
				_tblViewer.setInput(_eLocalObject.eGet(feature));
				// Apply modifications
				StructuredSelection newSelection = new StructuredSelection(datastructuresCall.toArray());
				_tblViewer.setSelection(newSelection);
				refresh();
			}
		}
	}

	/**
	 * Remove the selected element in the table.
	 * 
	 */
	private void removeSegment() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		// The feature is null when the edited object is not a DataUnit, and then nothing is
		// removed.
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection, true);
			refresh();
		}
	}

	/**
	 * Move the selected element up or down.
	 * 
	 * @param direction -1 -> UP, 1 -> DOWN.
	 */
	private void moveSegment(int direction) {
		ISelection selection = _tblViewer.getSelection();
		// The target index is clamped to the table: with 5 rows, moving row 4 down gives 5,
		// clamped to 4; moving row 0 up gives -1, clamped to 0.
		int selectionIndex = Math.max(0, _tblViewer.getTable().getSelectionIndex() + direction);
		selectionIndex = Math.min(_tblViewer.getTable().getItemCount() - 1, selectionIndex);

		EStructuralFeature feature = getFeature();
		if (feature != null) {
			moveCommand(_eLocalObject, feature, selection, selectionIndex);
			// Apply modifications
			_tblViewer.setSelection(selection, true);
			refresh();
		}
	}

	@Override
	public void synchronize() {
		super.synchronize();
		// Any other kind of radical object leaves _eLocalObject unchanged.
		if (_eRadicalObject instanceof DataUnit) {
			_eLocalObject = _eRadicalObject;
		}
	}

	@Override
	public void refresh() {
		// refresh can be called before createClient has built the table or after it is disposed;
		// both cases are skipped.
		if (_tblViewer != null && !_tblViewer.getTable().isDisposed()) {
			List entryList = (List) _eLocalObject.eGet(getFeature());
			if (entryList != null) {
				ISelection selection = _tblViewer.getSelection();
				_tblViewer.setInput(entryList);
				// With nothing selected, the first row is selected so that the buttons reflect a
				// one-row selection.
				if (selection == null || selection.isEmpty()) {
					_tblViewer.getTable().select(0);
				} else {
					_tblViewer.setSelection(selection);
				}
				refreshButtons();
			} else {
				// A null components list leaves every button disabled.
				enableAllButtons(false);
			}
		}
	}

	/**
	 * Set the states of the buttons (enable/disable) according to the state of the list.
	 * 
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		// Everything starts disabled and is enabled by selection size: none enables only Add, one
		// enables all buttons except Up on the first row and Down on the last, and several leave
		// only Remove to decide below.
		enableAllButtons(false);
		if (selection.size() == 0) {
			// Operations on the list
			_pbButtons[_ADD_SEGMENT].setEnabled(!fReadOnly);
		} else if (selection.size() == 1) {
			enableAllButtons(true);
			if (_tblViewer.getTable().getSelectionIndex() == 0) {
				_pbButtons[_UP].setEnabled(false);
			}
			if (_tblViewer.getTable().getSelectionIndex() == _tblViewer.getTable().getItemCount() - 1) {
				_pbButtons[_DOWN].setEnabled(false);
			}
		}
		// Remove is enabled only if every selected item is a DataCall pointing to a DataAggregate
		// and the editor is not read-only.
		if (selection.size() > 0) {
			boolean isRemovable = true;
			Iterator iterator = selection.iterator();
			while (iterator.hasNext() && isRemovable) {
				Object object = iterator.next();
				if (!(object instanceof DataCall) || !(((DataCall) object).getDataDefinition() instanceof DataAggregate)) {
					isRemovable = false;
				}
			}
			_pbButtons[_REMOVE].setEnabled(isRemovable && !fReadOnly);
		}
	}

	/**
	 * Return the index of the button in the array.
	 */
	private int getButtonIndex(Widget button) {
		// Stays -1 when the widget is not in the array.
		int origin = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == button) {
				origin = i;
			}
		}
		return origin;
	}

	/**
	 * Enable or disable all buttons.
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// In read-only mode buttons are not touched, so their enabled state stays as it was.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Return the feature corresponding to the current ECObject
	 */
	private EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		// Only a DataUnit has a feature here (its components); otherwise null is returned, and
		// removeSegment and moveSegment check for it.
		if (_eRadicalObject instanceof DataUnit) {
			feature = KernelPackage.eINSTANCE.getDataUnit_Components();
		}
		return feature;
	}

	public void linkActivated(Control c) {
		// A hyperlink's control data is selected as the table row it stands for.
		StructuredSelection selection = new StructuredSelection(c.getData());
		_tblViewer.setSelection(selection);
	}

	/**
	 * Hover events on links need no handling in this section.
	 */
	public void linkEntered(Control c) {}

	public void linkExited(Control c) {}

	public void reselect() {}
}
