/*
 * Edits an undefined CE line of a report. When the table selection is a single PacTarget whose
 * data description is a DataElementDescription, the section shows that element's column, name,
 * output format and blank-when-zero flag. Each edit is written back through setCommand, and then
 * the page's sections are refreshed. The name is committed when its field loses focus, the output
 * format on every text modification and the blank-when-zero flag on each checkbox click. Format
 * and flag live on a PacDataElementDescription extension of the element, which getPacDescription
 * finds or creates, so even reading them can attach a new extension to the model.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Section to edit a CELine undefined
 * 
 */
public class CELineUndefinedEditSection
	extends AbstractCELineEditSection {
	
	/* Name */
	private Text				_txtName;
		
	/* OutputFormat */
	private Text				_txtOutputFormat;

	/* BlkWhenZero */
	private Button				_ckbBlankWhenZero;


	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CELineUndefinedEditSection(PTEditorData editorData,
		CELineTableSection section) {
		super(editorData, section);
		
	}

	/**
	 * Create the client
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.report.AbstractCELineEditSection#createSpecificClient(org.eclipse.swt.widgets.Composite)
	 */
	protected void createSpecificClient(Composite composite) {
		
		//CCUM
		fWf.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COLUMN));
		// The column gets both focus and modify listeners, like the output format, while the name
		// below gets only a focus listener, so the name is committed on focus loss rather than on
		// each keystroke.
		_txtColumn = createText(composite, 1);
		addFocusListener(_txtColumn);
		addModifyListener(_txtColumn);
		
		//Name
		fWf.createLabel(composite, PTEditorLabel.getString(PTEditorLabel._NAME));
		_txtName = createText(composite, 1);
		addFocusListener(_txtName);
		
		//outputFormat
		fWf.createLabel(composite, PacbaseEditorLabel
			.getString(PacbaseEditorLabel._OUTPUT_FORMAT));
		_txtOutputFormat = createText(composite, 1);
		addFocusListener(_txtOutputFormat);
		addModifyListener(_txtOutputFormat);
		
		//blkWhenZero
		String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO);
		_ckbBlankWhenZero = fWf.createButton(composite, ckbLabel, SWT.CHECK);
		addSelectionListener(_ckbBlankWhenZero);

		// Must run after every field exists, because the override dereferences _txtName and
		// _txtOutputFormat; it limits the name to 6 characters and the output format to 14.
		setTextLimits();
	}
	
	@Override
	protected void createControlsBefore(Composite composite) {
		// All of this section's own controls are created through this hook; createControlsAfter
		// adds none.
		createSpecificClient(composite);
	}

	@Override
	protected void createControlsAfter(Composite composite) {
		// do nothing
	}

	/**
	 * Handle selected item change
	 * @param index
	 */
	public void handleSelectedItem(int index) {
		// do nothing
	}
	
	/**
	 * Handle button selected
	 * 
	 * @param e
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		EObject eObject = null;
		/* blkWhenZero value */
		Boolean blk = null;

		// Only the blank-when-zero checkbox is handled; any other widget leaves feature null, so
		// nothing is committed or refreshed.
		if (e.widget == _ckbBlankWhenZero) {
			PacDataElementDescription pacDescription = getPacDescription();
			eObject = getPacDescription();
			feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
			blk = _ckbBlankWhenZero.getSelection();
			// A checked box maps to the TRUE literal and an unchecked one to FALSE, e.g. ticking
			// it stores _TRUE_LITERAL on the element's Pacbase extension, creating that extension
			// first if the element had none.
			if (blk) {
				value = PacBlankWhenZeroValues._TRUE_LITERAL;
			}
			if (!blk) {
				value = PacBlankWhenZeroValues._FALSE_LITERAL;
			}
		}

		if (feature != null) {
			setCommand(eObject, feature, value);
			// Refresh sections
			getPage().refreshSections(false);
		}
	}
	
	/**
	 * Handle table selection changed
	 * 
	 * @param e
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		/* Do something if selection size == 1 */
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		// Cleared first so that an empty, multiple or non-matching selection leaves no current
		// object, and refresh then skips every field update.
		_eLocalObject = null;
		if (selectedObject instanceof PacTarget) {
			DataElementDescription description = ((PacTarget)selectedObject).getDataDescription();
			// The getter already returns a DataElementDescription, so this instanceof test only
			// filters out a null description.
			if (description instanceof DataElementDescription) {
				_eLocalObject = (PacTarget)selectedObject;
		
				/* Show it's the active child page */
				getPage().getStackLayout().topControl = _mainComposite.getParent();
				_mainComposite.getParent().layout();
			}
		}
		refresh();
	}
		
	/**
	 * Handle field focus lost
	 * 
	 * @param e
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Guard against re-entry: focus-lost events raised while a change is being committed and
		// the sections refreshed are ignored.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;
		
		//Name
		if (e.widget == _txtName) {
			// Only the name is committed here; the trimmed text is compared with the model name,
			// null read as empty, so leaving an unchanged field issues no command.
			DataElementDescription description = _eLocalObject.getDataDescription();
			newText = _txtName.getText().trim();
			if (!newText.equals(convertNull(description.getName()))) {
				eObject = description;
				feature = KernelPackage.eINSTANCE.getDataDescription_Name();
				value = newText;
			}
		}
		
		if (feature != null) {
			setCommand(eObject, feature, value);
			// Refresh sections
			if (feature == KernelPackage.eINSTANCE.getDataDescription_Name() ||
					feature == PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat()) {
				getPage().refreshSections(false);
			}
		}
		// The flag is released before calling the superclass so that its own focus-lost handling
		// is not stopped by the guard.
		_inFocusLost = false;
		super.handleFocusLost(e);
	}
	
	/**
	 * Handle modified text
	 * 
	 * @param e
	 */
	protected void handleModifyText(ModifyEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;
		if (e.widget == _txtOutputFormat) {
			PacDataElementDescription pacDescription = getPacDescription();
			newText = _txtOutputFormat.getText().trim();
			if (!newText.equals(convertNull(pacDescription.getOutputFormat()))) {
				// Internal and input formats are set directly on the extension to the same text,
				// outside the command, and only the output format goes through setCommand; typing
				// X(10) thus makes all three formats X(10).
				pacDescription.setInternalFormat(newText);
				pacDescription.setInputFormat(newText);
				eObject = pacDescription;
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat();
				value = newText;
			}
		}
		
		if (feature != null) {
			setCommand(eObject, feature, value);
			// Refresh sections
			if (feature  == PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat()) {
				// An output format change also refreshes the editor's open dialogs, not only the
				// page sections.
				getPage().refreshSections(false);
				getPage().getEditor().refreshDialogs(false);
			}
		}

		super.handleModifyText(e);
	}
	
	/**
	 * Enable / Disable fields
	 * 
	 * @param enabled
	 *          <code>true</code> if enabled
	 */
	protected void enableFields(boolean enabled) {
		// The checkbox is enabled only when the editor is also editable, whereas the text fields
		// stay enabled in read-only mode and just become non-editable, so their contents can still
		// be selected.
		boolean editable = _editorData.isEditable();
		_txtName.setEnabled(enabled);
		_txtOutputFormat.setEnabled(enabled);
		_ckbBlankWhenZero.setEnabled(editable && enabled);
		_txtName.setEditable(editable);
		_txtOutputFormat.setEditable(editable);
		super.enableFields(enabled);
	}

	/**
	 * Refresh section
	 */
	public void refresh() {
		// Fields are reloaded only while a target is selected; the superclass refresh runs in
		// every case.
		if (_eLocalObject instanceof PacTarget) {
			updateColumn();
			updateName();
			updateOutputFormat();
			updateBlankWhenZero();
		} 
		super.refresh();
	}
	
	/**
	 * UpdateName
	 */
	private void updateName() {
		DataElementDescription description = _eLocalObject.getDataDescription();
	    // A null data description shows as an empty name.
	    String txt = (description == null) ? "" : convertNull(description.getName());
		if (!txt.equals(_txtName.getText())) {
			_txtName.setText(txt);
		}	
	}	
	
	/**
	 * UpdateOutputFormat
	 */
	private void updateOutputFormat() {
		PacDataElementDescription pacDescription = getPacDescription();
		String txt = (pacDescription == null) ? "" : convertNull(pacDescription.getOutputFormat());
		if (!txt.equals(_txtOutputFormat.getText())) {
			_txtOutputFormat.setText(txt);
		}
	}
	
	/**
	 * UpdateBlankWhenZero
	 */
	private void updateBlankWhenZero() {
		PacDataElementDescription pacDescription = getPacDescription();
		// Skips the update if the checkbox has not been created yet; below, only the two known
		// literals change it, and any other stored value leaves the previous state displayed.
		if (_ckbBlankWhenZero != null) {
			if (pacDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._TRUE_LITERAL)) {
				_ckbBlankWhenZero.setSelection(true);
			}
			if (pacDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._FALSE_LITERAL)) {
				_ckbBlankWhenZero.setSelection(false);
			}
		}
	}
	
	/**
	 * Returns the Pacbase extension of the data description, creating it if absent
	 */
	private PacDataElementDescription getPacDescription() {
		PacDataElementDescription pacDescription = null;
		// Returns the first PacDataElementDescription among the element's extensions and skips
		// extensions of other types.
		DataElementDescription description = _eLocalObject.getDataDescription();
		List<DataDescriptionExtension> extensions = description.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElementDescription) {
				pacDescription = (PacDataElementDescription)object;
				break;
			}
		}
		// When none exists, a new one is created and added to the extension list directly, not
		// through setCommand, so later reads find this same instance.
		if (pacDescription == null) {
			pacDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
			extensions.add(pacDescription);
		}
		return pacDescription;
	}
	
	/**
	 * Set header text
	 */
	protected void setSpecificHeaderText() {
	
		setHeaderText(PacbaseEditorLabel
			.getString(PacbaseEditorLabel._CELINE_UNDEFINED_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_UNDEFINED_EDIT_SECTION_DESCRIPTION));
	}
	
	/**
	 * Set text limits
	 */
	protected void setTextLimits() {
		// The base limits are applied first, then this section's name and output format limits.
		super.setTextLimits();
		_txtName.setTextLimit(6);
		_txtOutputFormat.setTextLimit(14);
	}

}
