/*
 * An editor form section that shows and edits the usage name, minimum cardinality and maximum
 * cardinality of one selected DataCall, with three buttons that open the editor of its data
 * definition. createClient builds the widgets and calls refresh. handleTableSelectionChanged
 * stores the selected DataCall in _eLocalObject and refreshes, and handleFocusLost turns edited
 * text into a command on that object. An unbounded maximum is stored as -1 and shown as "n".
 * refresh collapses the section when no DataCall is selected and decides enablement from the
 * call's data definition.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DataCallEditSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of Acme\n" + //$NON-NLS-1$
			"5725-H03\n"  //$NON-NLS-1$
			+ "(C) Copyright Acme. 2010, 2013.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$

	private Text _txtUsageName;
	private Text _txtMinCardinality;
	private Text _txtMaxCardinality;
	private Button _pbOverview;
	private Button _pbKeyword;
	private Button _pbDocumentation;

	/** The variable corresponding to the local object. */
	private DataCall _eLocalObject = null;

	/**
	 * Constructor for DataCallEditSection.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DataCallEditSection(PTEditorData editorData) {
		super(editorData);

		setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._DATACALL_EDIT_SECTION_HEADER));
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._DATACALL_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * Create client implementation.
	 * 
	 * @param parent
	 *            the parent
	 * @return the composite
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Two columns give one label and one text field per row.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Usage name
		fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._DATACALL_USAGE_NAME));
		_txtUsageName = createText(_mainComposite, 1);
		addFocusListener(_txtUsageName);

		// Minimum cardinality
		fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._DATACALL_MIN_CARDINALITY));
		_txtMinCardinality = createText(_mainComposite, 1);
		addFocusListener(_txtMinCardinality);

		// Maximum cardinality
		fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._DATACALL_MAX_CARDINALITY));
		_txtMaxCardinality = createText(_mainComposite, 1);
		addFocusListener(_txtMaxCardinality);

		// The invisible filler takes the first column of the last row, so the button composite
		// lands in the second column, under the text fields.
		Label lblFiller = fWf.createLabel(_mainComposite, ""); //$NON-NLS-1$
		lblFiller.setVisible(false);

		// Overview | Key Word | Documentation
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		// Fills the fields from the current object and sets collapse and enablement once every
		// widget exists.
		refresh();
		return _mainComposite;
	}

	/**
	 * Creates the buttons that open the data definition editor.
	 * 
	 * @param container
	 *            the container
	 */
	private void createButtonComposite(Composite container) {
		// Overview | Key Word | Documentation
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		// Three columns keep the Overview, Keyword and Documentation buttons on one row.
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);

		String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbOverview);

		label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbKeyword);

		label = KernelEditorLabel.getString(KernelEditorLabel._DOCUMENTATION);
		_pbDocumentation = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbDocumentation);

	}

	/**
	 * Handle focus lost implementation.
	 * 
	 * @param e
	 *            the focus event
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {

		// The flag stops a focus-lost event raised while this handler is still running from
		// re-entering it; it is cleared at the end of the method.
		if (_inFocusLost)
			return;

		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtUsageName) {

			newText = _txtUsageName.getText().trim();

			// The trimmed text is compared with the stored value through convertNull, so unchanged
			// text creates no command: "  Foo " against a stored "Foo" does nothing.
			if (!newText.equals(convertNull(_eLocalObject.getUsageName()))) {

				feature = KernelPackage.eINSTANCE.getDataCall_UsageName();
				value = new String(newText);
			}

		} else if (e.widget == _txtMinCardinality) {

			newText = _txtMinCardinality.getText().trim();

			if (!newText.equals(convertNull(_eLocalObject.getMinimumCardinality()))) {

				feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();

				try {

					// Text that does not parse, such as "abc", throws. The catch puts the model
					// value back into the field and clears feature, so nothing is written.
					value = new Integer(newText);
				} catch (NumberFormatException e1) {

					// Bad Cardinality, just refresh
					updateMinimumCardinality();
					feature = null;
				}
			}

		} else if (e.widget == _txtMaxCardinality) {

			newText = _txtMaxCardinality.getText().trim();
			// "n", "N" and "*" all mean unbounded and become "-1" before the comparison. Typing
			// "*" when the stored maximum is already -1 therefore creates no command.
			if (newText.equals("n") || newText.equals("N") || newText.equals("*")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				newText = "-1"; //$NON-NLS-1$

			if (!newText.equals(convertNull(_eLocalObject.getMaximumCardinality()))) {

				feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();

				try {

					value = new Integer(newText);
				} catch (NumberFormatException e1) {

					// Bad Cardinality, just refresh
					updateMaximumCardinality();
					feature = null;
				}
			}

			// After the check, -1 is shown as "n" again, so typing "*" or "-1" leaves "n" in the
			// field.
			if (newText.equals("-1")) //$NON-NLS-1$
				_txtMaxCardinality.setText("n"); //$NON-NLS-1$
		}

		if (feature != null) {

			// setCommand writes value into feature of the selected DataCall; feature is non-null
			// only when the text changed and, for cardinalities, parsed as an integer.
			setCommand(_eLocalObject, feature, value);

			// A cardinality change also makes the page refresh its other sections.
			if (feature == KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality()
					|| feature == KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality()) {

				getPage().refreshSections(false);
			}
		}

		_inFocusLost = false;
	}

	/**
	 * Handle button selected implementation.
	 * 
	 * @param e
	 *            the selection event
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {

		// The buttons do nothing when the call has no data definition or when openEditor returns
		// null.
		DataDefinition definition = _eLocalObject.getDataDefinition();

		if (definition != null) {

			PTFlatEditor flatEditor = openEditor(definition);

			if (flatEditor != null) {

				if (e.widget == _pbOverview) {
					// The overview page is opened by index 0, while the other two pages are opened
					// by their page ids.
					flatEditor.setPage(0);
				} else if (e.widget == _pbKeyword) {
					flatEditor.setPage(PTKeywordPage._PAGE_ID);
				} else if (e.widget == _pbDocumentation) {
					flatEditor.setPage(PTDocumentationPage._PAGE_ID);
				}
			}
		}
	}

	/**
	 * Display information about an instance of DataCall if it is the only selected element.
	 * 
	 * @param e
	 *            Selection change event.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();

		// Only a one-element selection counts. An empty or multiple selection leaves _eLocalObject
		// null, and refresh then collapses the section.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		_eLocalObject = null;

		if (selectedObject instanceof DataCall) {
			_eLocalObject = (DataCall) selectedObject;
		}

		// Refresh the information
		refresh();
	}

	/**
	 * Enable or disable the fields display.
	 * 
	 * @param enabled
	 *            true or false.
	 */
	@Override
	protected void enableFields(boolean enabled) {

		// The text fields follow enabled for enablement and the editor's editable state for
		// editing. The buttons need both flags to be true.
		boolean editable = _editorData.isEditable();

		_txtUsageName.setEnabled(enabled);
		_txtMinCardinality.setEnabled(enabled);
		_txtMaxCardinality.setEnabled(enabled);
		_pbOverview.setEnabled(editable && enabled);
		_pbKeyword.setEnabled(editable && enabled);
		_pbDocumentation.setEnabled(editable && enabled);

		_txtUsageName.setEditable(editable);
		_txtMinCardinality.setEditable(editable);
		_txtMaxCardinality.setEditable(editable);
	}

	/**
	 * Refresh implementation. If the local object is defined then we refresh the information
	 */
	@Override
	public void refresh() {

		// The fields are refilled only when a DataCall is selected; otherwise they keep their old
		// text while the section is collapsed.
		if (_eLocalObject instanceof DataCall) {
			updateUsageName();
			updateMinimumCardinality();
			updateMaximumCardinality();
		}

		boolean collapsed = !(_eLocalObject instanceof DataCall);
		setCollapsed(collapsed);

		if (!collapsed) {
			getPage().refreshScrollThumb();
		}

		// arrange enablement
		boolean enabled = false;

		if (_eLocalObject instanceof DataCall) {

			DataDefinition definition = _eLocalObject.getDataDefinition();

			// Enabled needs a data definition and either a read-only editor or a definition that
			// resolves against the editor's paths. For example, an editable editor with an
			// unresolved definition leaves everything disabled.
			if (definition != null && (!_editorData.isEditable() || definition.isResolved(_editorData.getPaths()))) {
				enabled = true;
			}
		}

		enable(enabled);
	}

	private void updateUsageName() {
		
		if (_txtUsageName != null) {

			// An empty string stands in for a missing object, and convertNull turns the model
			// value into the text compared with the field.
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getUsageName()); //$NON-NLS-1$
			
			// setText is called only when the text differs, so an unchanged field is not
			// rewritten.
			if (!txt.equals(_txtUsageName.getText())) {
				_txtUsageName.setText(txt);
			}
		}		
	}
	
	private void updateMinimumCardinality() {
		
		if (_txtMinCardinality != null) {

			// This is the same update as for the usage name, applied to the minimum cardinality.
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMinimumCardinality()); //$NON-NLS-1$
			
			if (!txt.equals(_txtMinCardinality.getText())) {
				_txtMinCardinality.setText(txt);
			}
		}
	}

	private void updateMaximumCardinality() {
		
		if (_txtMaxCardinality != null) {

			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMaximumCardinality()); //$NON-NLS-1$
			
			// The stored value -1 is shown as "n", matching the mapping in handleFocusLost, so an
			// unbounded maximum reads "n" and not "-1".
			if (txt.equals("-1")) //$NON-NLS-1$
				txt = "n"; //$NON-NLS-1$
			
			if (!txt.equals(_txtMaxCardinality.getText())) {
				_txtMaxCardinality.setText(txt);
			}
		}
	}
}
