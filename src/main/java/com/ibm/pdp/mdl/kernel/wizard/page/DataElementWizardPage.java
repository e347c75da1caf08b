/*
 * Builds the wizard page for creating a data element, replacing the inherited base group with a
 * two-column grid of project, package, name, type, label and open-editor controls. The type combo
 * shows localized names added in the order of _predefinedTypes, so a selection index maps straight
 * back to a type constant. getType relies on that shared order to create the matching SimpleType
 * through KernelFactory. Edits to the project, package and name fields rerun the completion check;
 * type and label changes do not.
 */
package com.ibm.pdp.mdl.kernel.wizard.page;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.KernelWizardLabel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Data element wizard page
 * 
 */
public class DataElementWizardPage extends PTRadicalEntityWizardPage {

	//**************************
	//      CONSTANTS
	//**************************
    /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Northwind Software\n" //$NON-NLS-1$
        + "5724-T07\n" //$NON-NLS-1$
        + "(C) Copyright Northwind Software 2010.   " //$NON-NLS-1$
        + "All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

	/** the possible types for this data element */
	private static final String[] _predefinedTypes = new String[]{PTModelLabel._STRING, PTModelLabel._INTEGER, PTModelLabel._DECIMAL, PTModelLabel._FLOAT, PTModelLabel._BYTESTRING, PTModelLabel._DATE_TIME};
	
	//**************************
	//      INSTANCE ATTRIBUTES
	//**************************
	/** CB for type */
	public Combo _cbbType;
	
	//**************************
	//      CONSTRUCTOR
	//**************************
	/**
	 * Constructor
	 * @param pageName
	 */
	public DataElementWizardPage(String pageName) {
		super(pageName);
    	//define the title for this type
		String label = KernelLabel.getString(KernelLabel._DATA_ELEMENT_TYPE);
    	String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, new String[]{label});
    	setTitle(title);
    	setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    	String message = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, new String[]{label});
    	setDescription(message);
	}
	
    /**{@inheritDoc}*/
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
    }
   	
	/**{@inheritDoc}*/
	protected void createBaseGroup(Composite parent) {
		//create panel
		Composite panel = PTWidgetTool.createComposite(parent, 2, false);
		// The cast relies on PTWidgetTool attaching GridData to the new composite, and grabbing
		// excess vertical space lets the panel fill the page height.
		GridData panelData = (GridData) panel.getLayoutData();
		panelData.grabExcessVerticalSpace = true;
		
		//create project combo
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		// Assigned to the inherited field rather than a local, so the combo stays reachable after
		// this method returns.
		_cbbProjectName = PTWidgetTool.createDropDownCombo(panel);
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				// Recomputes completion from the current field values on every text change, so the
				// wizard's navigation buttons follow each edit.
				setPageComplete(isPageComplete());
			}
		});

		//package combo
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(PTWizardLabel._PACKAGE_NAME));
		_cbbPackageName = PTWidgetTool.createDropDownCombo(panel);
		_cbbPackageName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				setPageComplete(isPageComplete());
			}
		});
		
		//add name text
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(panel, false, false);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				setPageComplete(isPageComplete());
			}
		});
		
		//add type combo
		PTWidgetTool.createLabel(panel, KernelWizardLabel.getString(KernelWizardLabel._DE_TYPE));
		_cbbType = PTWidgetTool.createCombo(panel);
		// Items are added in array order, so item i of the combo corresponds to
		// _predefinedTypes[i].
		for (int i=0; i<_predefinedTypes.length; i++) {
			_cbbType.add(PTModelLabel.getString(_predefinedTypes[i]));
		}
		// Showing as many rows as there are types (six) lists every choice without scrolling.
		_cbbType.setVisibleItemCount(_predefinedTypes.length);
		// Preselecting the first item, the string type, gives getType a valid index from the
		// start.
		_cbbType.select(0);
		
		//add label text
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(panel, true, false);
		
		//open editor checkbox
		PTWidgetTool.createLabel(panel, ""); //$NON-NLS-1$
		String label = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(panel, label);
	}
	
	
	//**************************
	//      METHODS
	//**************************
	/**
	 * Returns the type of data element according to the combo
	 * @return a data element type
	 */
	public SimpleType getType() {
		SimpleType type;
		// Maps the combo position back to its constant; the index must lie in 0..5, which holds
		// while an item stays selected. For example, picking the third entry gives index 2, which
		// is _DECIMAL and yields a DecimalType.
		String typeName = _predefinedTypes[_cbbType.getSelectionIndex()];
		if (typeName.equals(PTModelLabel._STRING)) {
			type = KernelFactory.eINSTANCE.createStringType();
		} else if (typeName.equals(PTModelLabel._INTEGER)) {
			type = KernelFactory.eINSTANCE.createIntegerType();
		} else if (typeName.equals(PTModelLabel._DECIMAL)) {
			type = KernelFactory.eINSTANCE.createDecimalType();
		} else if (typeName.equals(PTModelLabel._FLOAT)) {
			type = KernelFactory.eINSTANCE.createFloatType();
		} else if (typeName.equals(PTModelLabel._BYTESTRING)) {
			type = KernelFactory.eINSTANCE.createByteStringType();
		} else if (typeName.equals(PTModelLabel._DATE_TIME)) {
			type = KernelFactory.eINSTANCE.createDateTimeType();
		} else {
			// Every entry of _predefinedTypes matches a branch above, so this string fallback is
			// reached only if the array gains a type with no branch.
			type = KernelFactory.eINSTANCE.createStringType();
		}
		return type;
	}
}
