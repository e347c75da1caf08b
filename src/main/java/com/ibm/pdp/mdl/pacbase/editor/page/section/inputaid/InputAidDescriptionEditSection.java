/*
 * Edits one input-aid description line chosen in a table: its line type, call type, fixed label,
 * length, cross-reference key, and a variable part that holds either a symbolic parameter or a
 * variable label. A table selection stores the line in _eLocalObject, and refresh copies its
 * values into the widgets, then collapses or enables the section. Focus-lost, combo and button
 * handlers turn widget changes into setCommand calls on that line and then refresh the page.
 * Setting a symbolic parameter clears the variable label and vice versa, so at most one is filled.
 * createClient must have built the widgets before refresh or any handler runs.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectIASymbolicValueDialog;
import com.ibm.pdp.mdl.pacbase.editor.InputAidFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The handlers dereference _eLocalObject without a null check, so they rely on refresh having
 * collapsed and disabled the section whenever no description line is selected.
 */
public class InputAidDescriptionEditSection extends AbstractEditSection  {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2013, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// components
	private Combo		_cbbLineType;
	/**
	 * Text limits are applied in createClient: fixed label 20, length 3, cross-reference key 6
	 * characters.
	 */
	private Text		_txtFixedLabel;
	private Text		_txtLength;	
	private Text		_txtXrefKey;
	/**
	 * Its selection index is converted to and from PacInputAidCallTypeLineValues by integer value.
	 */
	private Combo		_cbbCallType;
 
	// variable part 
	protected Composite _symbButtonComposite;
	/**
	 * Redrawn by handleCkbLabel so that enabling or disabling the label text shows at once.
	 */
	protected Composite _varLabelComposite;
	protected Text 		_txtVariableLabel;
	/**
	 * Change opens the symbolic value dialog and Remove clears the parameter;
	 * handleCkbSymbolicValue and enableFields switch both buttons together.
	 */
	protected Button	_pbChange; 
	protected Button	_pbRemove;
	/**
	 * The two radios share one group, so SWT keeps at most one selected; updateVariablePart sets
	 * them from whether a variable label exists.
	 */
	protected Button 	_ckbLabel;
	protected Button 	_ckbSymbolicValue;

	// symbolic parameter
	private Text _txtSymbolicParameter;

	// current selected object in the table
	private PacInputAidDescriptionLine _eLocalObject;
	
	// label provider for symbolic value lines
	private InputAidSymbolicValueLabelProvider _sbLineLabelProvider;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public InputAidDescriptionEditSection(PTEditorData editorData) {
		super(editorData);
		_sbLineLabelProvider = new InputAidSymbolicValueLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * Create the client
	 * 
	 * @param parent 
	 * @return the composite      */
	@Override
	protected Composite createClient(Composite parent) {
		// Two columns give one label/widget pair per row.
		int numColumns = 2;
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = numColumns;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = false;
		gridData.grabExcessVerticalSpace = false;
		gridData.horizontalAlignment = GridData.FILL;		
		gridData.verticalAlignment = GridData.BEGINNING;	
		_mainComposite.setLayoutData(gridData);
 
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_LINETYPE));
		_cbbLineType =  PTWidgetTool.createCombo(_mainComposite); 
		// The selection index is treated as the literal's integer value both ways (get(index) when
		// writing, select(getValue()) when reading), so the combo order must follow the literal
		// values.
		ComboLoader.loadCombo(_cbbLineType, PacInputAidDescriptionLineTypeValues.VALUES, PacInputAidDescriptionLineTypeValues.class);
		addSelectionListener(_cbbLineType);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_FIXLABEL));
		_txtFixedLabel = createText(_mainComposite, 1);
		_txtFixedLabel.setTextLimit(20);
		addFocusListener(_txtFixedLabel);
		
		// The variable part group is placed between the fixed label row and the length row.
		createGroupVarLabel(_mainComposite);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_LGTH));
		_txtLength = createText(_mainComposite, 1);
		// Three characters cap the typed length at 999.
		_txtLength.setTextLimit(3);
		addFocusListener(_txtLength);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_CALLTYPE));		
		_cbbCallType = PTWidgetTool.createCombo(_mainComposite); 
		ComboLoader.loadCombo(_cbbCallType, PacInputAidCallTypeLineValues.VALUES, PacInputAidCallTypeLineValues.class);
		addSelectionListener(_cbbCallType);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_XREF));
		_txtXrefKey = createText(_mainComposite, 1);
		_txtXrefKey.setTextLimit(6); 
		addFocusListener(_txtXrefKey); 
		isContentAssistEnabled = true;
		// Proposals for the cross-reference key are labelled by PTElementLabelProvider; an
		// accepted proposal comes back through the setContentProposal override below.
		initContentAssistFor(_txtXrefKey , new PTElementLabelProvider(16), null);
		_entityType = "dataelement";
		_dagAnddel = false;
		
		fWf.paintBordersFor(_mainComposite);
		
		return _mainComposite;
	}
	 
	
	/**
	 * Builds a three-column group: the symbolic value radio, the parameter text and the
	 * Change/Remove buttons on the first row, then the label radio and the variable label text on
	 * the second. Both texts start disabled and read-only.
	 */
	private void createGroupVarLabel(Composite parent) {
		_varLabelComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_varLabelComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		gridData.horizontalSpan = 4;
		_varLabelComposite.setLayoutData(gridData);

		String logHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_VAR);
		Group grpVar = fWf.createGroup(_varLabelComposite, logHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpVar.setLayout(gridLayout);
		GridData groupGridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		groupGridData.horizontalSpan = 3;
		grpVar.setLayoutData(groupGridData);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_SYMVAL);
		_ckbSymbolicValue = fWf.createButton(grpVar, label, SWT.RADIO | SWT.LEFT);
		addSelectionListener(_ckbSymbolicValue);
		_txtSymbolicParameter = createText(grpVar, 1);
		_txtSymbolicParameter.setTextLimit(3);
		// Nothing in this class makes the parameter text editable again, so the parameter changes
		// only through the Change dialog or the Remove button.
		_txtSymbolicParameter.setEditable(false);
		_txtSymbolicParameter.setEnabled(false); 
		addFocusListener(_txtSymbolicParameter);	

		// The button composite fills the third cell of the symbolic value row.
		createChangeAndRemoveComposite(grpVar);
		
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DLINE_VARLABEL);
		_ckbLabel = fWf.createButton(grpVar, label, SWT.RADIO | SWT.LEFT);
		addSelectionListener(_ckbLabel);
		
		_txtVariableLabel = createText(grpVar, 1);
		_txtVariableLabel.setTextLimit(40);
		_txtVariableLabel.setEditable(false);
		_txtVariableLabel.setEnabled(false);
		addFocusListener(_txtVariableLabel);	
		
		fWf.paintBordersFor(_varLabelComposite);
		fWf.paintBordersFor(grpVar);
	}


	/**
	 * Creation of the composite containing "change" and "remove" buttons.
	 * 
	 * @param parent
	 */
	private void createChangeAndRemoveComposite(Composite parent) {
		// Two columns put Change and Remove side by side.
		_symbButtonComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_symbButtonComposite.setLayout(gridLayout);
		
		// change button
		String labelC = PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON);
		_pbChange = fWf.createButton(_symbButtonComposite, labelC, SWT.PUSH);
		_pbChange.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbChange);
				
		// remove button
		String labelR = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
		_pbRemove = fWf.createButton(_symbButtonComposite, labelR, SWT.PUSH);
		_pbRemove.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbRemove);
	}
	
	
	/**
	 * The focus has been lost on one of the widgets.
	 * Do we have to remember the result ?
	 *
	 * @param e
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Avoid re-entrant calls
		if (_inFocusLost) {
			return;
		}
		// Refreshing the sections can rewrite these texts; the flag makes any nested focus-lost
		// call return at once until this one has finished.
		_inFocusLost = true;

		EStructuralFeature feature = null;
		EStructuralFeature secondFeature = null;
		Object value = null;
		Object secondValue = null;
		String newText = null;

		// Each branch compares the trimmed text with the stored value (null converted by
		// convertNull) and builds a command only when they differ, so tabbing through unchanged
		// fields writes nothing.
		if (e.widget == _txtFixedLabel) {
			newText = _txtFixedLabel.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getFixedLabel()))) {	
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_FixedLabel();
				value = new String(newText);
			}
		} else if (e.widget == _txtLength) {
			newText = _txtLength.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getLength()))) {	
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_Length();
				try {
					// "12" becomes 12; text such as "ab", or an empty field, throws, so
					// updateLength puts the stored length back into the text and no command is
					// issued.
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateLength();
					feature = null;
				}
			}
		} else if (e.widget == _txtSymbolicParameter) {
			newText = _txtSymbolicParameter.getText().trim(); 
			if (!newText.equals(convertNull(_eLocalObject.getSymbolicParameter()))) {	
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();
				value = new String(newText);
				// Writing a parameter also clears the variable label, which keeps the two
				// exclusive.
				secondFeature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_VariableLabel();
				secondValue = "";
			}
		} else if (e.widget == _txtVariableLabel) {
			newText = _txtVariableLabel.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getVariableLabel()))) {	
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_VariableLabel();
				value = new String(newText);
				// The reverse case: a typed variable label clears the symbolic parameter.
				secondFeature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();
				secondValue = "";
			}
		} else if (e.widget == _txtXrefKey) {
			newText = _txtXrefKey.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getXRefKey()))) {
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_XRefKey();
				value = new String(newText);
			}
		}
		
		if (feature != null) {
			// The edited value is written first and the clearing command second, with the sections
			// refreshed after each.
			setCommand(_eLocalObject, feature, value);	
			getPage().refreshSections(false);
			if (secondFeature != null) {
				setCommand(_eLocalObject, secondFeature, secondValue);
				getPage().refreshSections(false);
			}
		} 
		_inFocusLost = false;
	}
 
	
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		
		EStructuralFeature feature = null;
		Object value = null;
		
		// No comparison with the stored value is made, so choosing the entry already shown still
		// issues a command.
		if (e.widget == _cbbLineType) {
			feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_LineType();
			value = PacInputAidDescriptionLineTypeValues.get(_cbbLineType.getSelectionIndex());
		} 
		else if (e.widget == _cbbCallType) {
			feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_CallTypeLine();
			value = PacInputAidCallTypeLineValues.get(_cbbCallType.getSelectionIndex());
		} 
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
	}
	
	
	/**
	 * Called when one of the radio buttons or the Change / Remove buttons is pressed.
	 * 
	 * @param e
	 */
	@Override	
	public void handleButtonSelected(SelectionEvent e) { 
		
		// The shell is the parent for the symbolic value dialog.
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		EStructuralFeature secondFeature = null;
		Object value = null;
		Object secondValue = null;
		 
		// SWT sends a selection event to both the radio being selected and the one being
		// deselected, so getSelection passes each radio's new state.
		if (e.widget == _ckbSymbolicValue) {  
			handleCkbSymbolicValue(_ckbSymbolicValue.getSelection());
		}
		if (e.widget == _ckbLabel) {  
			handleCkbLabel(_ckbLabel.getSelection());
		}
		if (e.widget == _pbChange) {
			SelectIASymbolicValueDialog dialog = new SelectIASymbolicValueDialog(shell, _editorData, SWT.SINGLE);
			if (dialog.open() == Dialog.OK) {
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();

				// take the parameter of the selected symbolic value line
				List selection = dialog.getSelection();
				// Only when the first selected item is a symbolic value line are its parameter and
				// the clearing of the variable label taken.
				if (selection.size() > 0 && selection.get(0) instanceof PacInputAidSymbolicValueLine) {
					PacInputAidSymbolicValueLine piasvl = (PacInputAidSymbolicValueLine) dialog.getSelection().get(0);
					String element = piasvl.getParameter();
					value = element;
					secondFeature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_VariableLabel();
					secondValue = "";
				}  
			}
		} else if (e.widget == _pbRemove) {
			// Remove empties the parameter but leaves the variable label as it is.
			feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();
			value = "";
		}
		
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (secondFeature != null) {
				setCommand(_eLocalObject, secondFeature, secondValue);
			}
			// Both buttons only ever set the symbolic parameter, so whenever a command was issued
			// the page sections and the editor's dialogs are both refreshed.
			if (feature == PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter()) {
				getPage().refreshSections(false);		
				getPage().getEditor().refreshDialogs(false);
			}
		}
	}

	
	private void handleCkbSymbolicValue(boolean value) {
		// Returns if the variable group has not been built yet; otherwise Change and Remove follow
		// the symbolic radio.
		if (_txtSymbolicParameter == null) {
			return;
		}
		_pbChange.setEnabled(value);
		_pbRemove.setEnabled(value); 
	}
	
	private void handleCkbLabel(boolean value) {
		// The label text is enabled and editable only while its radio is selected.
		_txtVariableLabel.setEnabled(value);
		_txtVariableLabel.setEditable(value);
		redrawComposite(_varLabelComposite);
	}
	

	protected void handleTableSelectionChanged(SelectionChangedEvent e) { 
		Object selectedObject = null;
		// Get selection from table.
		// It's a single selection.
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		int size = selection.size();
		// Anything but exactly one selected element leaves _eLocalObject null, and refresh then
		// collapses and disables the section.
		if (size == 1) {
			selectedObject = selection.getFirstElement();
		}
		_eLocalObject = null;
		if (selectedObject instanceof PacInputAidDescriptionLine) {
			_eLocalObject = (PacInputAidDescriptionLine) selectedObject;	
			// A selected description line brings this section's parent to the top of the page's
			// stack layout.
			getPage()._stackLayout.topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		} 
		refresh();	 
	}

	/**
	 * enableFields :
	 * 
	 * @param enabled 
	 */
	@Override
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		// If the editor has instances, every field is disabled and read-only whatever the caller
		// asked for.
		if (((InputAidFlatEditor)getPage().getEditor()).hasInstances()) {
			enabled = false;
			editable = false;
		}
		// Text fields follow enabled for their enabled state and the editor for editability;
		// combos and radios need both to be on.
		_txtFixedLabel.setEnabled(enabled);
		_cbbLineType.setEnabled(editable && enabled);
		_cbbCallType.setEnabled(editable && enabled);
		_txtLength.setEnabled(enabled);
		_txtXrefKey.setEnabled(enabled); 
		_txtVariableLabel.setEnabled(enabled);
		
		_txtFixedLabel.setEditable(editable);
		_txtLength.setEditable(editable);
		_txtXrefKey.setEditable(editable);
		_txtVariableLabel.setEditable(editable);
		
		_ckbSymbolicValue.setEnabled(editable && enabled);
		_ckbLabel.setEnabled(editable && enabled);
		
		// Symbolic Value
		if (_editorData.isEditable() && _txtSymbolicParameter.getText().length() > 0) {
			_txtVariableLabel.setEditable(false);
			_txtVariableLabel.setEnabled(false);
			if (_pbChange != null) {
				_pbChange.setEnabled(enabled);
			}
			if (_pbRemove!= null) {
				_pbRemove.setEnabled(enabled);
			}
		} 
		if (_editorData.isEditable() && _txtVariableLabel.getText().length() > 0) {
			if (_pbChange != null) {
				_pbChange.setEnabled(false);
			}
			if (_pbRemove!= null) {
				_pbRemove.setEnabled(false);
			}
		} 
	}

	/**
	 * Update the contents of the Widgets with the local object state.
	 */
	@Override
	public void refresh() {
		// Each update reads _eLocalObject; updateVariablePart also sets the radios from the label,
		// before updateSymbolicValue fills the parameter text.
		if (_eLocalObject instanceof PacInputAidDescriptionLine) {
			updateLineType();
			updateFixedLabel();	
			updateVariablePart();
			updateLength();
			updateCallType();
			updateXrefKey();
			updateSymbolicValue();
		}
		// Show or hide the list of fields
		boolean collapsed = !(_eLocalObject instanceof PacInputAidDescriptionLine);
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacInputAidDescriptionLine);
	}

	/**
	 * Do not call "super.setContentProposal(control, iElement)"
	 */

	protected void setContentProposal(Control control, Object object) {
		// Writes the chosen element's name into the key text, then uses the same
		// compare-and-command rule as focus loss and refreshes only this section.
		EStructuralFeature feature = null;
		EObject eObject = _eLocalObject;
		Object value = null;
		String newText = null;
		if (control == _txtXrefKey) {
			_txtXrefKey.setText(((IPTElement) object).getName());
			newText = _txtXrefKey.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getXRefKey()))) {
				feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_XRefKey();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(eObject, feature, value);
			refresh();
		}
	}
	
	// updated viewer data
	
	private void updateCallType() {
		// Selects the entry whose index equals the stored literal's integer value.
		_cbbCallType.select(_eLocalObject.getCallTypeLine().getValue());
	}
	
	private void updateLineType() {
		_cbbLineType.select(_eLocalObject.getLineType().getValue());
	}
	
	private void updateLength() {
		// A null line gives ""; setText is called only when the text differs, so unchanged widgets
		// are not rewritten.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLength()); //$NON-NLS-1$
		if (!txt.equals(_txtLength.getText())) {
			_txtLength.setText(txt);
		}
	}
	
	private void updateFixedLabel() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getFixedLabel()); //$NON-NLS-1$
		if (!txt.equals(_txtFixedLabel.getText())) {
			_txtFixedLabel.setText(txt);
		}
	}
	
	private void updateXrefKey() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getXRefKey()); //$NON-NLS-1$
		if (!txt.equals(_txtXrefKey.getText())) {
			_txtXrefKey.setText(txt);
		}
	}
	
	private void updateVariablePart() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getVariableLabel()); //$NON-NLS-1$
		if (!txt.equals(_txtVariableLabel.getText())) {
			_txtVariableLabel.setText(txt);
		} 
		// A label of "  " trims to empty, so the symbolic value radio is selected and the label
		// text is disabled.
		boolean bIsPresent = _txtVariableLabel.getText().trim().length() != 0;
		_ckbLabel.setSelection(bIsPresent);
		handleCkbLabel(bIsPresent);
		_ckbSymbolicValue.setSelection(!_ckbLabel.getSelection());
	}
	
	// updated viewer data
	protected void updateSymbolicValue() {
		// Only the text is updated here; the radios are already set by updateVariablePart.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getSymbolicParameter()); //$NON-NLS-1$
		if (!txt.equals(_txtSymbolicParameter.getText())) {
			_txtSymbolicParameter.setText(txt);
		} 
	}
}
