/*
 * Edits a single interval: its name, its minimum and maximum values with their labels, and whether
 * each bound is included. The interval comes from a table selection passed to
 * handleTableSelectionChanged, which stores it and calls refresh. refresh either copies the model
 * into the widgets or collapses and disables the section when no interval is selected. Text edits
 * are applied when a field loses focus and check boxes are applied when clicked. Each change goes
 * through setCommand on either the interval or its min or max Value object, after which the page
 * refreshes its sections. The widgets exist only after createClient, and every update method
 * checks its widget for null.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class IntervalEditSection
			extends PTFlatPageSection {

	private Button _ckbIncludeMinValue;
	private Button _ckbIncludeMaxValue;
	private Text _txtName;
	private Text _txtMinValue;
	private Text _txtMinValueLabel;
	private Text _txtMaxValue;
	private Text _txtMaxValueLabel;
    
    /**
     * The interval being edited. It is null when the selection is empty, has several elements or
     * is not an interval, and refresh then collapses the section.
     */
    private Interval _eLocalObject = null;
    
    public static final String copyright = 
			"Licensed Materials - Property of Example Corp.\n" +
			"5725-H03\n" +
			"(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Corp.";

	public IntervalEditSection(PTEditorData editorData) {
		super(editorData);
    	setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_EDIT_SECTION_HEADER));
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_EDIT_SECTION_DESCRIPTION));
	}

    protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout mainLayout = new GridLayout();
		// Two columns: a label or heading on the left and its editor on the right.
		mainLayout.numColumns = 2;
		mainLayout.verticalSpacing = 10;
		mainLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(mainLayout);
		
		/* NAME */
        fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_NAME));
        _txtName = createText(_mainComposite, 1);
        addFocusListener(_txtName);

		/* IncludeMinValue */
		String label = KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_INCLUDE_MIN_VALUE);
		_ckbIncludeMinValue = fWf.createButton(_mainComposite, label, SWT.CHECK);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Each check box spans both columns so it takes a full row.
		gridData.horizontalSpan = 2;
		_ckbIncludeMinValue.setLayoutData(gridData);
		addSelectionListener(_ckbIncludeMinValue);

		/* IncludeMaxValue */
		label = KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_INCLUDE_MAX_VALUE);
		_ckbIncludeMaxValue = fWf.createButton(_mainComposite, label, SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		_ckbIncludeMaxValue.setLayoutData(gridData);
		addSelectionListener(_ckbIncludeMaxValue);

		/* MINVALUE */
		label = KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_MIN_VALUE);
        // The heading fills the left column and the nested value composite fills the right one.
        fWf.createHeadingLabel(_mainComposite, label, _mainComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		createMinValueComposite(_mainComposite);
		
        /* MAXVALUE */
		label = KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_MAX_VALUE);
        fWf.createHeadingLabel(_mainComposite, label, _mainComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		createMaxValueComposite(_mainComposite);
		
        fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
    }

	private void createMinValueComposite(Composite container) {
		Composite cmpEditor = fWf.createComposite(container);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		cmpEditor.setLayoutData(data);
	
		GridLayout cmpEditorLayout = new GridLayout();
		// Four columns make one row: value caption, value text, label caption, label text.
		cmpEditorLayout.numColumns = 4;
		cmpEditor.setLayout(cmpEditorLayout);
		
        /* VALUE */
        fWf.createLabel(cmpEditor, KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_VALUE));
        _txtMinValue = createText(cmpEditor, 1);
        addFocusListener(_txtMinValue);

        /* MINIMUM LABEL */
        fWf.createLabel(cmpEditor, KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_VALUE_LABEL));
        _txtMinValueLabel = createText(cmpEditor, 1);
        addFocusListener(_txtMinValueLabel);
        
        fWf.paintBordersFor(cmpEditor);
	}

	private void createMaxValueComposite(Composite container) {
		Composite cmpEditor = fWf.createComposite(container);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		cmpEditor.setLayoutData(data);
	
		GridLayout cmpEditorLayout = new GridLayout();
		cmpEditorLayout.numColumns = 4;
		cmpEditor.setLayout(cmpEditorLayout);
		
        /* VALUE */
        fWf.createLabel(cmpEditor, KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_VALUE));
        _txtMaxValue = createText(cmpEditor, 1);
        addFocusListener(_txtMaxValue);

        /* MAXIMUM LABEL */
        fWf.createLabel(cmpEditor, KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_VALUE_LABEL));
        _txtMaxValueLabel = createText(cmpEditor, 1);
        addFocusListener(_txtMaxValueLabel);
        
        fWf.paintBordersFor(cmpEditor);
	}
	
	protected void handleFocusLost(FocusEvent event) {
		// Re-entry guard: a focus-lost event that arrives while this handler is still running
		// returns at once.
		if (_inFocusLost) return;
		_inFocusLost = true;

		EObject eObject = null;
		EStructuralFeature sFeature = null;
		Object newValue = null;
		String newStr;

		// Only the name is stored on the interval itself. The value and label fields are stored on
		// the interval's min or max Value object, so eObject switches between the two.
		if (event.widget == _txtMinValue) {
			eObject = _eLocalObject.getMinValue();
			newStr = _txtMinValue.getText().trim();
			// The trimmed text is compared with the stored string after convertNull, and an equal
			// result leaves sFeature null. For example, " 10 " typed over a stored "10" trims to
			// "10", so no command is issued.
			if (!newStr.equals(convertNull(((Value)eObject).getValue()))) {
				sFeature = KernelPackage.eINSTANCE.getValue_Value();
				newValue = new String(newStr);
			}
		} else if (event.widget == _txtName) {
			eObject = _eLocalObject;
			newStr = _txtName.getText().trim();
			if (!newStr.equals(convertNull(_eLocalObject.getName()))) {
				sFeature = KernelPackage.eINSTANCE.getInterval_Name();
				newValue = new String(newStr);
			}
		} else if (event.widget == _txtMinValueLabel) {
			eObject = _eLocalObject.getMinValue();
			newStr = _txtMinValueLabel.getText().trim();
			if (!newStr.equals(convertNull(((Value)eObject).getLabel()))) {
				sFeature = KernelPackage.eINSTANCE.getValue_Label();
				newValue = new String(newStr);
			}
		} else if (event.widget == _txtMaxValue) {
			eObject = _eLocalObject.getMaxValue();
			newStr = _txtMaxValue.getText().trim();
			if (!newStr.equals(convertNull(((Value)eObject).getValue()))) {
				sFeature = KernelPackage.eINSTANCE.getValue_Value();
				newValue = new String(newStr);
			}
		} else if (event.widget == _txtMaxValueLabel) {
			eObject = _eLocalObject.getMaxValue();
			newStr = _txtMaxValueLabel.getText().trim();
			if (!newStr.equals(convertNull(((Value)eObject).getLabel()))) {
				sFeature = KernelPackage.eINSTANCE.getValue_Label();
				newValue = new String(newStr);
			}
		}

		// A command is created only when a field really changed, and the page's sections are then
		// refreshed to show the new value.
		if (sFeature != null) {
			setCommand(eObject, sFeature, newValue);
			getPage().refreshSections(false);
		}
		// Cleared on every path past the guard, so the next focus-lost event is handled.
		_inFocusLost = false;
	}

    protected void handleButtonSelected(SelectionEvent event) {
		EStructuralFeature sFeature = null;
		Object newValue = null;
        
		if (event.widget == _ckbIncludeMinValue) {
			sFeature = KernelPackage.eINSTANCE.getInterval_MinValueIncluded();
			// The new feature value is the check box's state after the click, wrapped as a
			// Boolean.
			newValue = new Boolean(_ckbIncludeMinValue.getSelection());
		} else if (event.widget == _ckbIncludeMaxValue) {
			sFeature = KernelPackage.eINSTANCE.getInterval_MaxValueIncluded();
			newValue = new Boolean(_ckbIncludeMaxValue.getSelection());
		}
      
        if (sFeature != null) {
            setCommand(_eLocalObject, sFeature, newValue);
            getPage().refreshSections(false);
        }
    }

	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object eSelected = null;
  		ISelection selection = event.getSelection();
  		
  		IStructuredSelection structuredSelection = (IStructuredSelection)selection;
        // Any selection other than exactly one element leaves eSelected null.
        if ( structuredSelection.size()==1 ) {
          	eSelected = structuredSelection.getFirstElement();
        }
		// Cleared first so that a selection which is not an interval does not keep the previous
		// interval.
		_eLocalObject = null;
        if (eSelected instanceof Interval) {
        	_eLocalObject = (Interval)eSelected;
        } 
		refresh();
	}

	protected void enableFields(boolean bEnable) {
		boolean bEditable = _editorData.isEditable();
		// Check boxes have no read-only mode, so they are enabled only when the editor is editable
		// and the section is enabled. Text fields follow bEnable alone and use setEditable for
		// read-only, which keeps their text visible and selectable.
		_ckbIncludeMinValue.setEnabled(bEditable && bEnable);
		_ckbIncludeMaxValue.setEnabled(bEditable && bEnable);
		_txtMinValue.setEnabled(bEnable);
		_txtMinValueLabel.setEnabled(bEnable);
		_txtMaxValue.setEnabled(bEnable);
		_txtMaxValueLabel.setEnabled(bEnable);
		_txtName.setEnabled(bEnable);

		_txtMinValue.setEditable(bEditable);
		_txtMinValueLabel.setEditable(bEditable);
		_txtMaxValue.setEditable(bEditable);
		_txtMaxValueLabel.setEditable(bEditable);
		_txtName.setEditable(bEditable);}
	
	public void refresh() {
		// The update methods dereference _eLocalObject, so they run only when an interval is set.
		if (_eLocalObject instanceof Interval) {
			updateName();
			updateIncludeMinValue();
			updateIncludeMaxValue();
			updateMinValue();
			updateMinValueLabel();
			updateMaxValue();
			updateMaxValueLabel();
		}
		// The section is hidden and its fields disabled whenever no interval is being edited.
		boolean hide = !(_eLocalObject instanceof Interval);
		setCollapsed(hide);
		if (!hide) {
			// The scroll thumb is recalculated only when the section is shown, because expanding
			// it changes the page's content size.
			getPage().refreshScrollThumb();
		}
		enable(_eLocalObject instanceof Interval);
	}
    
	private void updateName() {
		if (_txtName != null) {
			// This and the other update methods skip their widget while it is still null before
			// createClient.
			_txtName.setText(convertNull(_eLocalObject.getName()));
		}
	}
	
	private void updateIncludeMinValue() {
		if (_ckbIncludeMinValue != null) {
			_ckbIncludeMinValue.setSelection(_eLocalObject.isMinValueIncluded());
		}
	}

	private void updateIncludeMaxValue() {
		if (_ckbIncludeMaxValue != null) {
			_ckbIncludeMaxValue.setSelection(_eLocalObject.isMaxValueIncluded());
		}
	}

	private void updateMinValue() {
		if (_txtMinValue != null) {
			// The field is written only when its text differs from the model, so text that already
			// matches is left untouched.
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getMinValue().getValue());
			if (!txt.equals(_txtMinValue.getText())) {
				_txtMinValue.setText(txt);
			}
		}
	}
	
	private void updateMinValueLabel() {
		if (_txtMinValueLabel != null) {
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getMinValue().getLabel());
			if (!txt.equals(_txtMinValueLabel.getText())) {
				_txtMinValueLabel.setText(txt);
			}
		}
	}

	private void updateMaxValue() {
		if (_txtMaxValue != null) {
			// Same rule as the minimum, applied to the maximum bound's Value object.
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getMaxValue().getValue());
			if (!txt.equals(_txtMaxValue.getText())) {
				_txtMaxValue.setText(txt);
			}
		}
	}
	
	private void updateMaxValueLabel() {
		if (_txtMaxValueLabel != null) {
			String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getMaxValue().getLabel());
			if (!txt.equals(_txtMaxValueLabel.getText())) {
				_txtMaxValueLabel.setText(txt);
			}
		}
	}
}
