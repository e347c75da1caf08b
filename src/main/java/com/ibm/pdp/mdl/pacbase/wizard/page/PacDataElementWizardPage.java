/*
 * Builds and validates the wizard page that collects a Pacbase data element's type, name, optional
 * parent data element, internal format, library and label. The plain constructor starts with empty
 * fields. The constructor taking a DataCall copies a name cut to six characters, a label, a format
 * and a usage from the call's description, and sets _isFromCESeg so those values are written into
 * the text fields whenever the project combo changes. Every widget listener reruns isPageComplete,
 * which applies the inherited checks first, then the name, library, label and format rules in
 * order, setting an error message and returning false at the first failure. When a parent data
 * element is called, the check loads that parent and stores its type and Pacbase description in
 * parentType, pacDEDesc and isSameType for the format rules that follow.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.converter.PacFormatControl;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDataElementType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for creating a Pacbase Data Element.
 */
public class PacDataElementWizardPage
	extends PacRadicalEntityWizardPage {

	public static final String	copyright	= "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Internal format typed by the user, limited to ten characters here and checked by
	 * PacFormatControl in isPageComplete.
	 */
	public Text				_txtFormat;

	/**
	 * isPageComplete compares this combo's selection index directly with numeric type values,
	 * including the parent's type value, so the loaded items must keep that order.
	 */
	public Combo				_cbbDEType;

	/**
	 * Type value of the called parent, rewritten on each isPageComplete run that reads a parent;
	 * it keeps its last value (0 at first) when no parent is called.
	 */
	public int parentType;

	/**
	 * Recomputed on every isPageComplete run: true when the selected type equals parentType, or
	 * when both are among 0, 1 and 2.
	 */
	boolean isSameType =false;
	/**
	 * Pacbase description of the last parent data element read by isPageComplete; null until a
	 * parent has been checked.
	 */
	public  PacDataElementDescription pacDEDesc = null;
  
	/**
	 * Values copied from a DataCall by initDEInfos; they are pushed into the name, label and
	 * format fields on each project change when _isFromCESeg is true.
	 */
	public String				_codeDE;
	public String				_labelDE;
	public String				_formatDE;
	public PacDataElementInternalUsageValues _usageDE;
	/**
	 * True only when the page was built from a DataCall, which enables the refill of fields on
	 * project change.
	 */
	public boolean				_isFromCESeg	= false;

	public boolean isSameType() {
		return this.isSameType;
	}
	public void setSameType(boolean isSameType) {
		this.isSameType = isSameType;
	}
	
	public int getParentType() {
		return parentType;
	}
	public void setParentType(int type) {
		this.parentType = type;
	}
	
	public PacDataElementWizardPage(String pPageName) {
		super(pPageName);
		String[] array = new String[]{PacbaseLabel.getString(PacbaseLabel._PAC_DATA_ELEMENT_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
		_isFromCESeg = false;
	}

	/**
	 * dc and its data description must be non-null, because initDEInfos reads them without checks.
	 */
	public PacDataElementWizardPage(String pPageName, DataCall dc) {
		super(pPageName);
		String[] array = new String[]{PacbaseLabel.getString(PacbaseLabel._PAC_DATA_ELEMENT_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
		initDEInfos(dc);
	}

	private void initDEInfos(DataCall dc) {
		// Example: a description named ABCDEFGH gives the code ABCDEF, while ABC is kept whole;
		// the length test trims, but the substring is taken from the untrimmed name.
		if ((dc.getDataDescription().getName()).trim().length() > 6) {
			_codeDE = (dc.getDataDescription().getName()).substring(0, 6);
		}else {
			_codeDE = (dc.getDataDescription().getName());
		}
		_labelDE = dc.getDataDescription().getLabel();
		// With no Pacbase description among the extensions, the format falls back to an empty
		// string and the usage to null.
		PacDataElementDescription pde = getPacDataElementDescription(dc.getDataDescription());
		_formatDE = pde != null ? pde.getInternalFormat() : "";
		_usageDE = pde != null ? pde.getInternalUsage() : null;
		_isFromCESeg = true;
	}

	/**
	 * Scans the extensions in list order and returns the first PacDataElementDescription found, or
	 * null when there is none.
	 */
	private PacDataElementDescription getPacDataElementDescription(DataDescription dataDescription) {
		List<?> extensions = dataDescription.getExtensions();
		for(int i=0;i<extensions.size();i++){
			Object object = extensions.get(i);
			if(object instanceof PacDataElementDescription){
				return (PacDataElementDescription)object;
			}
		}
		return null;
	}
	
	/**
	 * Null when the page was built without a DataCall or when the call's description has no
	 * Pacbase extension.
	 */
	public PacDataElementInternalUsageValues getInternalUsage(){
		return _usageDE;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Del_Crea";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createBaseGroup(Composite pParent) {
		// Three-column grid: each row is a label followed either by a field spanning two columns
		// or by a field plus its Browse button.
		Composite composite = PTWidgetTool.createComposite(pParent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		// A project change clears the chosen parent and library, in both the fields and the
		// widgets, so choices from the earlier project do not carry over. It then refills the
		// values taken from a DataCall and revalidates.
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				reinit();
				if(_isFromCESeg){
					initDE();
				}
				setPageComplete(isPageComplete());
			}			

			private void initDE() {
				_txtName.setText(_codeDE);
				_txtLabel.setText(_labelDE);
				_txtFormat.setText(_formatDE);
			}

			private void reinit() {
				_calledDataElement = null;
				_calledLibrary=null;
				_txtParentDE.setText("");
				_txtLibrary.setText("");
			}
		});

		// Added to pParent instead of the grid, so it lies outside the three columns.
		createPackageComposite(pParent, 1);
		// Puts the type combo row above the name row.
		createGroupBeforeName(composite);

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DE_PARENT));
		_txtParentDE = PTWidgetTool.createTextField(composite, false, true);

		String browse = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseDE = PTWidgetTool.createPushButton(composite, browse, true);
		addSelectionListener(_pbBrowseDE);

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DE_FORMAT));
		_txtFormat = PTWidgetTool.createTextField(composite, false, false, 2);
		// Ten characters is the longest format this field accepts; PacFormatControl checks the
		// content later.
		_txtFormat.setTextLimit(10);
		_txtFormat.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);

		String btnLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite, btnLabel, true);
		addSelectionListener(_pbBrowse);

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, "");
		String btnLabel2 = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, btnLabel2, 2);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createGroupBeforeName(Composite pComposite) {
		PTWidgetTool.createLabel(pComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DE_TYPE));
		_cbbDEType = PTWidgetTool.createCombo(pComposite, 2);
		// The items come from getPacDataElementTypeValues, a narrowed list, and not from every
		// type value.
		ComboLoader.loadCombo(_cbbDEType, getPacDataElementTypeValues(),PacDataElementTypeValues.class);
		_cbbDEType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}

	/**
	 * Gets the Pacbase data element types.
	 */
	private List<PacDataElementTypeValues> getPacDataElementTypeValues() {
		List<PacDataElementTypeValues> values = PacTransformationDataElementType.getPacDataElementTypes(2);
		return values;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPageComplete() {
		// The rules run in a fixed order and stop at the first failure, so only one error message
		// shows at a time.
		if (!super.isPageComplete()) {
			return false;
		}

		String name = _txtName.getText();

		//Name defined to FILLER not allowed
		if (name.equalsIgnoreCase("FILLER")) {
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_NAME_NOT_ALLOWED);
			setErrorMessage(message);
			return false;
		}
		//Library is mandatory
		if (_calledLibrary == null){
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
			setErrorMessage(message);
			return false;
		}

		// Label controls
		String label = _txtLabel.getText();
		// Line separators are removed before measuring, so a label typed as two 20-character lines
		// counts as 40 characters and fails the 36 limit.
		label = label.replaceAll(System.getProperty("line.separator"), "");
		if (label != null) {
			String message = null;

			//Label is mandatory unless a parent data element is called
			if (!isChildDataElement() && label.trim().length() == 0) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}

			//Label length exceeds 36 characters
			if (label.length() > 36) {
				String[] array = new String[]{"36"};
				// This is assigned after the absence check, so a label of 40 spaces reports the
				// length error and not the absence error.
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}
		
		// Format controls
		String format = _txtFormat.getText();
		// The index is used as the type number in the rules below; it is -1 when nothing is
		// selected.
		int deType = _cbbDEType.getSelectionIndex();
		// Stays empty unless a parent is called and its description gives a format.
		String pFormat="";

		if (isChildDataElement()) {
			
			// Retreiving Parent DE for Checking Child
			DataElement parentDEelm = (DataElement) PTResourceManager
					.loadResource(_calledDataElement.getDocument());
			Iterator<?> extensionsIterator = parentDEelm.getDataDescription()
					.getExtensions().iterator();
	       
			while (extensionsIterator.hasNext()) {
				Object object = extensionsIterator.next();	
				// If several Pacbase descriptions are present, the values from the last one
				// visited remain in pacDEDesc, parentType and pFormat.
				if (object instanceof PacDataElementDescription) {

					pacDEDesc = 
							(PacDataElementDescription) object;
					setParentType(pacDEDesc.getType().getValue());
					pFormat = pacDEDesc.getInternalFormat();
					
					// A parent that has a parent of its own is rejected, so only one level of
					// parent is allowed.
					if (pacDEDesc.getParent() != null){
						setErrorMessage(PacbaseEditorLabel._ERROR_INVALID_DE_PARENT);
						return false;
					}

					// The name comparison is case-sensitive and does not trim.
					if (parentDEelm.getName().equals(_txtName.getText())){
							setErrorMessage(PacbaseEditorLabel._ERROR_CHILD_PARENT_SAME_NAME);
							return false;
						}
					
				}
						
			}

		}
		
		
		// Data Element Parent is mandatory for type 5
        if (deType == 5 && !isChildDataElement()){
        	String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_DE_PARENT_ABSENCE);
            setErrorMessage(message);
            return false;        	
        }

		//Checking if Not the same Type of Parent; types 0, 1 and 2 count as the same
		if (deType == getParentType())
			setSameType(true);
        else {
        	// Example: type 1 under a type-2 parent counts as the same type, but type 1 under a
        	// type-3 parent does not. With no parent called, parentType keeps its old value, 0 at
        	// first, so type 0 counts as the same type.
        	String typeAuthorized ="012";
        	if (typeAuthorized.contains(Integer.toString(deType)) && 
        		typeAuthorized.contains(Integer.toString(getParentType())))
        			setSameType(true);
        	else
        			setSameType(false);
        }
       
        if (deType == 5 && isChildDataElement()){
        	
        	int parentType = this.parentType;
        	
        }
        
		
		//Data element types other than 1, 2 and 5 require an internal format
        // if different type from parent 
		if (!isSameType() && deType != 2 && deType != 1 && deType != 5 && (format == null || format.length() == 0)) {
			// Example: type 3 under a type-4 parent with an empty format fails here, while types
			// 1, 2 and 5 pass this step with no format.
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_FORMAT_ABSENCE);
			setErrorMessage(message);
			return false;
		}
		
		// If same type from parent - Parent Format should exist
		if (isSameType() && deType != 2 && deType != 1 && (pFormat == null || pFormat.length() == 0) && (format == null || format.length() == 0)) {
			// When the type matches the parent's, type 5 included, an empty format passes only if
			// the parent has one. For example, type 0 with no parent and an empty format fails
			// here.
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_FORMAT_ABSENCE);
			setErrorMessage(message);
			return false;
		}
		
		
		//Checks if the internal format is not valid
		if (!PacFormatControl.getInstance().controlFormat(0, format)) {
			// The format is checked even when empty, so PacFormatControl decides whether an empty
			// value is accepted at this step.
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_INVALID_FORMAT);
			setErrorMessage(message);
			return false;
		}

		return true;
	}

	/**
	 * Checks if the target data element is a child data element. 
	 * A data element is child if a parent data element has been called.
	 * 
	 * @return true if the target is a child data element, otherwise false.
	 */
	private boolean isChildDataElement() {
		if(_calledDataElement != null){
			return true;
		}
		return false;
	}
}
