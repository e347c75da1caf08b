/*
 * Edits a data element description's name, output format and blank-when-zero flag. Text fields
 * commit through handleFocusLost, and the checkbox commits on each toggle; both go through
 * _section.setCommand. refresh copies model values back into the widgets. The output format and
 * flag live in a PacDataElementDescription extension, which getPacDescription finds or appends on
 * demand, so even refreshing can add an extension to the model. A changed output format is also
 * written directly as the internal and input formats, and changing the name or output format
 * refreshes the page's sections.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for Text undefined data elements
 */
public class TextUndefinedDataElementDialog extends PTEditorDialog {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Text _txtName;

	private Text _txtOutputFormat;

	private Button _ckbBlankWhenZero;

	/**
	 * This initializer runs after the super constructor returns, so it relies on _section having
	 * been set there.
	 */
	private WidgetFactory wf = _section.getEditorData().getWidgetFactory();

	/**
	 * Constructor
	 * @param shell the dialog parent shell
	 * @param section the section
	 * @param description the data element description
	 */
	public TextUndefinedDataElementDialog(Shell shell, PTFlatPageSection section, DataDescription description) {
		super(shell, section, description);
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.ref_rub_unknown";
	}

	/**
	 * {@inheritDoc}
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		PTFacet pacFacet = PTModelManager.getFacet("pacbase");
		String[] data = { _section.getEditorData().getName(pacFacet) };
		// The title template's one argument is the edited object's name under the "pacbase" facet.
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._TEXT_UNDEFINED_DATA_ELEMENT, data));
	}

/** {@inheritDoc} */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// The area fills both ways, with 200 by 200 pixels as preferred size hints.
		gridData.heightHint = 200;
		gridData.widthHint = 200;
		composite.setLayoutData(gridData);
		// The widgets must exist before refresh, which writes into them.
		createUndefinedDEGroup(composite);
		// Contenu du dialogue renseigné
		refresh();
		return composite;
	}

	protected void createUndefinedDEGroup(Composite parent) {
		// Name
		PTWidgetTool.createLabel(
				parent,
				PTEditorLabel.getString(PTEditorLabel._NAME));
		_txtName = PTWidgetTool.createTextField(parent, false, false);
		// The field is registered so that leaving it reaches handleFocusLost; typing alone issues
		// no command.
		addFocusListener(_txtName);
		// Output Format
		PTWidgetTool.createLabel(
				parent,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT));
		_txtOutputFormat = PTWidgetTool.createTextField(parent, false, false);
		addFocusListener(_txtOutputFormat);
		// Blank When Zero
		String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO);
		_ckbBlankWhenZero = PTWidgetTool.createCheckBox(parent,ckbLabel);
		_ckbBlankWhenZero.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Unlike the text fields, the checkbox commits at once on every toggle, using its
				// new selection state.
				setBlankWhenZero(_ckbBlankWhenZero.getSelection());
			}
		});
	}

	/**
	 * Update the Blank When Zero
	 */
	protected void setBlankWhenZero(boolean value) {
		EStructuralFeature feature = null;
		Object newValue = null;
		EObject eObject = null;
				// getPacDescription may create and append a default extension before the command
				// is issued.
				eObject = getPacDescription();
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
				// true maps to the TRUE literal and false to the FALSE literal. The feature is
				// never null here, so every toggle issues a command.
				newValue = value ? PacBlankWhenZeroValues._TRUE_LITERAL : PacBlankWhenZeroValues._FALSE_LITERAL;
				if (feature != null) _section.setCommand(eObject, feature, newValue);
	}

	/**
	 * Handles the focus events
	 * @param event the focus event
	 */
	protected void handleFocusLost(FocusEvent event) {
		// The flag blocks a nested call while one is in progress, for example one set off by the
		// command or the page refresh below.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object newValue = null;
		EObject eObject = null;
		String newTxt = null;
		// Handle the name change
		if (event.widget == _txtName) {
			DataElementDescription deDescription = (DataElementDescription)_eLocalObject;
			// The text is trimmed before comparing, so " AB " counts as "AB". If it matches the
			// model name after convertNull, no command is issued.
			newTxt = _txtName.getText().trim();
			if (! newTxt.equals(_section.convertNull(deDescription.getName()))) {
				eObject = deDescription;
				feature = KernelPackage.eINSTANCE.getDataDescription_Name();
				newValue = newTxt;
			}
		}
		// Handle the output format change (internal and input formats follow it)
		else if (event.widget == _txtOutputFormat) {
			PacDataElementDescription deDescription = getPacDescription();
			newTxt = _txtOutputFormat.getText().trim();
			if (! newTxt.equals(_section.convertNull(deDescription.getOutputFormat()))) {
				// The internal and input formats are set directly on the model object, outside
				// setCommand, before the output format command is issued.
				deDescription.setInternalFormat(newTxt);
				deDescription.setInputFormat(newTxt);
				eObject = deDescription;
				feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat();
				newValue = newTxt;
			}
		}
		// feature is set only when one of the two fields actually changed.
		if (feature != null) {
			// Only the name and output format features reach this point, so the page sections are
			// refreshed whenever a command is issued here.
			_section.setCommand(eObject, feature, newValue);
			// Refresh the page if the name or the output format changes
			if (feature == KernelPackage.eINSTANCE.getDataDescription_Name()
				|| feature == PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat())
				_section.getPage().refreshSections(false);
		}
		// The flag is cleared before the base handling, so later focus events are processed again.
		_inFocusLost = false;
		super.handleFocusLost(event);
	}

	/**
	 * Handle the input enabling
	 * @param enabled the enabling flag
	 */
	protected void enableFields(boolean enabled) {
		// The text fields follow the enabled flag but become non-editable in a read-only editor.
		// The checkbox has no editable state, so it is disabled when the editor is read-only or
		// the dialog is disabled.
		boolean editable = _section.getEditorData().isEditable();
		_txtName.setEnabled(enabled);
		_txtOutputFormat.setEnabled(enabled);
		_ckbBlankWhenZero.setEnabled(editable && enabled);
		_txtName.setEditable(editable);
		_txtOutputFormat.setEditable(editable);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		// Fields are updated only for a DataElementDescription; getPacDescription would otherwise
		// fail on its cast.
		if (_eLocalObject instanceof DataElementDescription) {
			// Name
			updateName();
			// Output Format
			updateOutputFormat();
			// Blank When Zero
			updateBlankWhenZero();
		}
	}

	/**
	 * Update the name
	 */
	private void updateName() {
		DataElementDescription deDescription = (DataElementDescription)_eLocalObject;
		String deName = deDescription == null ? "" : _section.convertNull(deDescription.getName());
		// The field is rewritten only when its text differs from the model, leaving a matching
		// field untouched.
		if (!deName.equals(_txtName.getText())) {
			_txtName.setText(deName);
		}
	}

	/**
	 * Update the output format
	 */
	private void updateOutputFormat() {
		PacDataElementDescription deDescription = getPacDescription();
		String deOutputFormat = deDescription == null ? "" : _section.convertNull(deDescription.getOutputFormat());
		if (!deOutputFormat.equals(_txtOutputFormat.getText())) {
			_txtOutputFormat.setText(deOutputFormat);
		}
	}

	/**
	 * Update the blank when zero
	 */
	private void updateBlankWhenZero() {
		PacDataElementDescription deDescription = getPacDescription();
		// Nothing happens before the checkbox has been created.
		if (_ckbBlankWhenZero != null) {
			// Only the TRUE and FALSE literals change the checkbox; any other value leaves its
			// current selection as it is.
			if(deDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._TRUE_LITERAL)) _ckbBlankWhenZero.setSelection(true);
			if(deDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._FALSE_LITERAL)) _ckbBlankWhenZero.setSelection(false);;
		}
	}

	/**
	 * Get the pac description extension from the data element description extensions
	 * @return the pac data element description extension
	 */
	private PacDataElementDescription getPacDescription() {
		PacDataElementDescription result = null;
		DataElementDescription deDescription = (DataElementDescription)_eLocalObject;
		List<EObject> extensions = deDescription.getExtensions();
		// The first PacDataElementDescription in list order wins, and any later ones are ignored.
		for (int i = 0; i < extensions.size(); i++) {
			EObject extension = extensions.get(i);
			if (extension instanceof PacDataElementDescription) {
				result = (PacDataElementDescription)extension;
				break;
			}
		}
		if (result == null) {
			// If the description PacDataElementDescription extension is null
			// we create a default description PacDataElementDescription extension
			result = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
			// A missing extension is appended straight to the list, not through a command. Each
			// caller, including the refresh methods, therefore ends up with a non-null result.
			extensions.add(result);
		}
		return result;
	}
}
