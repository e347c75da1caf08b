/*
 * Edits a Filler component selected in the CE line table, using text fields for label, occurs,
 * sort key, format, a usage combo, a redefines check box, and buttons for the More and GLine
 * dialogs. Edited values live in a PacFiller extension of the component, which getPacFiller
 * creates and attaches on demand. A table selection sets _eLocalObject and raises this section's
 * composite, then refresh copies model values into the widgets. Focus loss on format or label and
 * combo selection write back through setCommand and refresh the page's sections. The Inherited
 * usage item appears in the combo only while the filler's usage is inherited, and it is removed
 * once another value is chosen.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataComponentExtension;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCELineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.tool.RedefinesTool;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The section displayed in SegmentCELine page, which allows to modify a PACBASE literal character (filler)
 * in the edition mode.
 * It is based on the EMF radical model.
 * 
 */
public class CELineFillerEditSection extends AbstractCELineEditSection {

	// Pac Fields
	private Text _txtFormat;
	private Text _txtLabel;
	/**
	 * Items come from getPacDataElementInternalUsageValues, with the Inherited label appended by
	 * updateUsage when needed.
	 */
	private Combo _cbbInternalUsage;

	/**
	 * Constructor.
	 * 
	 * @param editorData the editor data
	 */
	public CELineFillerEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._FILLER_EDIT_SECTION_HEADER));
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._FILLER_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createSpecificClient(Composite parent) {
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LABEL));
		_txtLabel = createText(_mainComposite, 1);
		addFocusListener(_txtLabel);
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
		_txtOccurs = createText(_mainComposite, 1);
		addFocusListener(_txtOccurs);
		// The sort key field is created only outside the R/logical view, so _txtSortKey can stay
		// null and later uses check for it.
		if (!isRLogicalView()) {
			fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SORT_KEY));
			_txtSortKey = createText(_mainComposite, 1);
			addFocusListener(_txtSortKey);
		}
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT));
		_txtFormat = createText(_mainComposite, 1);
		addFocusListener(_txtFormat);
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._USAGE));
		_cbbInternalUsage = PTWidgetTool.createCombo(_mainComposite);
		// Combo item positions follow the list order, which handleComboSelected relies on when it
		// maps a selection index back to a value.
		ComboLoader.loadComboSpecialDE(_cbbInternalUsage, getPacDataElementInternalUsageValues(),
				PacDataElementInternalUsageValues.class, null);
		addSelectionListener(_cbbInternalUsage);
		String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
		_ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
		addSelectionListener(_ckbRedefines);
	}

	/**
	 * Create the button composite (the More button only for non R/LOGICAL layer)
	 * 
	 * @param container
	 */
	protected void createButtonComposite(Composite container) {
		// The button row is placed in _mainComposite, not in the container argument; two columns
		// put More and GLine side by side, and GLine stands alone when More is not created.
		Composite composite = fWf.createComposite(_mainComposite);
		GridData gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		if (!isRLogicalView()) {
			String pbLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
			_pbMore = fWf.createButton(composite, pbLabel, SWT.PUSH);
			addSelectionListener(_pbMore);
		}
		String pbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_BUTTON);
		_pbGLine = fWf.createButton(composite, pbLabel, SWT.PUSH);
		addSelectionListener(_pbGLine);
	}

	/**
	 * Gets all InternalUsage possible values for the combo box
	 * 
	 * @return a list of all InternalUsage values
	 */
	private List<PacDataElementInternalUsageValues> getPacDataElementInternalUsageValues() {
		// A fresh list is built on every call, so its order must match the combo items for index
		// lookups to hold.
		List<PacDataElementInternalUsageValues> values = PacTransformationInternalUsage
				.getPacDataElementInternalUsages(null);
		return values;
	}

	/**
	 * Handles the focus lost on fields
	 * 
	 */
	protected void handleFocusLost(FocusEvent e) {
		// The _inFocusLost flag blocks a nested call while this one runs; it is cleared before the
		// event goes to the superclass.
		if (_inFocusLost)// not very generic
			return;
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;
		// Format
		if (e.widget == _txtFormat) {
			// getPacFiller may add a new PacFiller to the model here if the component has none
			// yet.
			PacFiller pacFiller = getPacFiller(_eLocalObject);
			newText = _txtFormat.getText().trim();
			// Comparing the trimmed text means no command is issued when nothing changed; for
			// example a stored "X(5)" and a typed " X(5) " compare equal.
			if (!newText.equals(convertNull(pacFiller.getFormat()))) {
				eObject = pacFiller;
				feature = PacbasePackage.eINSTANCE.getPacFiller_Format();
				value = newText;
			}
		}
		// Filler Label
		if (e.widget == _txtLabel) {
			PacFiller pacFiller = getPacFiller(_eLocalObject);
			newText = _txtLabel.getText().trim();
			if (!newText.equals(convertNull(pacFiller.getLabel()))) {
				eObject = pacFiller;
				feature = PacbasePackage.eINSTANCE.getPacFiller_Label();
				value = newText;
			}
		}
		// Each event comes from one widget, so at most one feature is set here.
		if (feature != null) {
			setCommand(eObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacFiller_Format()
					|| feature == PacbasePackage.eINSTANCE.getPacFiller_Label()) {
				// Format and label edits refresh with false, whereas combo and redefines changes
				// pass true.
				getPage().refreshSections(false);
			}
		}
		_inFocusLost = false;
		super.handleFocusLost(e);
	}

	/**
	 * {@inheritDoc} Opens the dialog box for More or GLine, or toggles the redefines
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbMore) {
			// Both dialogs are parented on the active workbench window's shell; the GLine dialog
			// receives the PacDataComponent, which may be null.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			SegmentCELineDialog dialog = new SegmentCELineDialog(shell, this, getPacFiller(_eLocalObject));
			dialog.open();
		} else if (e.widget == _pbGLine) {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			SegmentCEGLineDialog dialog = new SegmentCEGLineDialog(shell, this, getPacDataComponent(_eLocalObject));
			dialog.open();
		} else if (e.widget == _ckbRedefines) {
			RedefinesTool tool = new RedefinesTool(this, _eLocalObject);
			// The check box state after the click decides whether redefines is applied or undone.
			if (_ckbRedefines.getSelection()) {
				tool.canDoRedefines(true);
			} else {
				tool.canUndoRedefines(true);
			}
			getPage().refreshSections(true);
		}
	}

	/**
	 * Handles the widget selection on combo box
	 * 
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		EObject eObject = null;
		// Usage
		if (e.widget == _cbbInternalUsage) {
			eObject = getPacFiller(_eLocalObject);
			feature = PacbasePackage.eINSTANCE.getPacFiller_Usage();
			value = getPacDataElementInternalUsageValues().get(_cbbInternalUsage.getSelectionIndex());
			// Once a non-inherited usage is picked, the Inherited item is dropped; only
			// updateUsage adds it back, when the model's usage is inherited again.
			if (containsInherited() &&
					!value.equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
				_cbbInternalUsage.remove(PacEnumerationLabel
						.getString(PacEnumerationLabel.getMap().get(
								PacDataElementInternalUsageValues._INHERITED_LITERAL)));
			}
		}

		if (feature != null) {
			setCommand(eObject, feature, value);
			getPage().refreshSections(true);
		}

	}

	/**
	 * Manages the selection of the table file.
	 * 
	 * @param e the selection event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		// A multiple selection or a non-Filler element leaves _eLocalObject null, so refresh skips
		// the model-to-widget updates.
		_eLocalObject = null;
		if (selectedObject instanceof Filler) {
			_eLocalObject = (DataComponent) selectedObject;
			// This section's parent becomes the top control of the page's stack layout, and
			// layout() is needed for the switch to show.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	/**
	 * Enables / disables the widgets
	 * 
	 * @param enabled the enable flag
	 */
	protected void enableFields(boolean enabled) {
		// Label and format follow the enabled flag only, while the combo also needs an editable
		// editor; in a read-only editor the format field stays enabled but cannot be edited.
		boolean editable = _editorData.isEditable();
		_txtLabel.setEnabled(enabled);
		_txtFormat.setEnabled(enabled);
		_cbbInternalUsage.setEnabled(enabled && editable);
		_txtFormat.setEditable(editable);
		super.enableFields(enabled);
	}

	public void refresh() {
		// updateUsage runs before refreshCombo: it may first add the Inherited item and select it,
		// and refreshCombo then removes that item if the usage is not inherited.
		if (_eLocalObject != null) {
			updateLabel();
			updateFormat();
			updateUsage();
			refreshCombo();
			updateOccurs();
			if (!isRLogicalView()) {
				updateSortKey();
			}
			updateRedefines();
		}
		super.refresh();
	}

	/**
	 * Removes the inherited item if it is no longer needed
	 */
	private void refreshCombo() {
		PacFiller pacFiller = getPacFiller(_eLocalObject);
		if (pacFiller != null) {
			if (containsInherited() &&
					!pacFiller.getUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
				_cbbInternalUsage.remove(PacEnumerationLabel
						.getString(PacEnumerationLabel.getMap().get(
								PacDataElementInternalUsageValues._INHERITED_LITERAL)));
			}
		}

	}

	/**
	 * Updates the Format field
	 */
	private void updateFormat() {
		PacFiller pacFiller = getPacFiller(_eLocalObject);
		// setText is called only when the text differs, so a field that already matches the model
		// is left untouched.
		String txt = pacFiller == null ? "" : convertNull(pacFiller.getFormat()); //$NON-NLS-1$
		if (!txt.equals(_txtFormat.getText())) {
			_txtFormat.setText(txt);
		}
	}

	/**
	 * Updates the Filler Label field
	 */
	private void updateLabel() {
		PacFiller pacFiller = getPacFiller(_eLocalObject);
		String txt = pacFiller == null ? "" : convertNull(pacFiller.getLabel()); //$NON-NLS-1$
		if (!txt.equals(_txtLabel.getText())) {
			_txtLabel.setText(txt);
		}
	}

	/**
	 * Updates the usage field
	 */
	private void updateUsage() {
		PacFiller pacFiller = getPacFiller(_eLocalObject);
		if (pacFiller != null) {
			if (pacFiller.getUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)
					&& !containsInherited()) {
				_cbbInternalUsage.add(PacEnumerationLabel
						.getString(PacEnumerationLabel.getMap().get(
								PacDataElementInternalUsageValues._INHERITED_LITERAL)));
			}
			// Selection uses the enum's integer value as the item index; for example a usage whose
			// value is 3 selects the fourth item, so the item order must follow enum value order.
			_cbbInternalUsage.select(pacFiller.getUsage().getValue());
		}
	}

	/**
	 * Tests if the combo box contains the Inherited item
	 * 
	 * @return true is the given combo contains the inherited Item
	 */
	private boolean containsInherited() {
		// Compares each item with the localized label of the Inherited literal and stops at the
		// first match.
		int itemsSize = _cbbInternalUsage.getItems().length;
		for (int i = 0; i < itemsSize; i++) {
			if(_cbbInternalUsage.getItem(i)
					.equals(PacEnumerationLabel.getString(
							PacEnumerationLabel.getMap().get(PacDataElementInternalUsageValues._INHERITED_LITERAL)))) {
				return true;
			}		
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setTextLimits() {
		// Limits are format 10, occurs 3, sort key 1 and label 36 characters; the sort key limit
		// is skipped when that field was not created.
		_txtFormat.setTextLimit(10);
		_txtOccurs.setTextLimit(3);
		if (_txtSortKey != null) {
			_txtSortKey.setTextLimit(1);
		}
		_txtLabel.setTextLimit(36);
	}

	/**
	 * Returns the corresponding pacFiller, creating and adding it if not found
	 * 
	 * @param dataComponent the data component
	 * @return the pac filler
	 */
	private static PacFiller getPacFiller(DataComponent dataComponent) {
		// Returns the first PacFiller extension; because a missing one is created and added to the
		// component's extensions, the result is never null.
		PacFiller pacFiller = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacFiller) {
				pacFiller = (PacFiller) object;
				break;
			}
		}
		if (pacFiller == null) {
			pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
			extensions.add(pacFiller);
		}
		return pacFiller;
	}

	/**
	 * Returns the corresponding PacDataComponent, if any
	 * 
	 * @param dataComponent the data component
	 * @return the pac data component (null if not found)
	 */
	private static PacDataComponent getPacDataComponent(DataComponent dataComponent) {
		// Unlike getPacFiller, this creates nothing and returns null when the component has no
		// PacDataComponent extension.
		PacDataComponent pacDataComponent = null;
		List<DataComponentExtension> extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataComponent) {
				pacDataComponent = (PacDataComponent) object;
				break;
			}
		}
		return pacDataComponent;
	}
}
