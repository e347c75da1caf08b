package com.ibm.pdp.mdl.kernel.wizard.page;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.IPTFacetContributor;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.KernelWizardLabel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Radical entity wizard page
 * 
 */
public class FloatingRadicalEntityWizardPage extends PTWizardPage {

	//**************************
	//      CONSTANTS
	//**************************
    /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Northwind Software\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Northwind Software 2013.   " //$NON-NLS-1$
        + "All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

	//**************************
	//      INSTANCE ATTRIBUTES
	//**************************
	/** Radical entity type combo */
	public Combo _cbbRadicalEntityType;
	/** subtype combo */
	public Combo _cbbSubType;
	/** Package name text combo */
	public Combo _cbbPackageName;
	/** the name text */
	public Text _txtName;
	
	/** Map of radical entity extension names associated to their type */
	private Map<String, String> _radicalEntityExtensionTypes;
	
	/** The items to set in the Type combo composite*/
	private String[] _facetItems;
	
	/** The items to set in the Meta Entity combo composite*/
	private String[] _metaEntityTypes;
	
	//**************************
	//      CONSTRUCTOR
	//**************************
	/**
	 * Constructor
	 * @param pageName
	 * @param filterLabels the radical entity extension types offered in the entity type combo list
	 * @param filterMetaEntityTypes the list of entity types for the second combo
	 */
	public FloatingRadicalEntityWizardPage(String pageName, String[] filterLabels, String[] filterMetaEntityTypes) {
		super(pageName);
		// These are only stored here and are read in createControl. A null array leaves the meta
		// entity combo with no items.
		_metaEntityTypes = filterMetaEntityTypes;
		initialize(filterLabels);
    	//define the title for this type
    	String[] args = new String[]{KernelLabel.getString(KernelLabel._FLOATING_RADICAL_ENTITY_TYPE)};
    	String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, args);
    	setTitle(title);
    	setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    	String message = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, args);
    	setDescription(message);
	}

	/**
	 * Initializes the page ; mainly the item to display in the combo lists
	 */
	private void initialize(String[] radicalEntityExtensionTypes) {
		// The combo shows display names, but getType and isPageComplete need the type key. This
		// map turns one back into the other. Types with no contributor in the preferred facet get
		// no entry. Two types with the same display name share one key, and the later one wins.
		_radicalEntityExtensionTypes = new HashMap<String, String>();
		PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
		// initialize all the radical entity extension type names
		_facetItems = new String[radicalEntityExtensionTypes.length];
		int idx = 0;
		for (String type : radicalEntityExtensionTypes) {
			// get the contributor related to the type
			IPTFacetContributor contributor = facet.getContributor(type);
			if (contributor != null) {
				// set the displayed name in the combo list
				_facetItems[idx] = contributor.getTypeDisplayName(type);
				// stores the association between this displayed name and
				// the actual type
				_radicalEntityExtensionTypes.put(_facetItems[idx], type);
				// idx advances only for types that have a contributor, so each kept display name
				// goes into the next free slot.
				idx++;
			}
		}
		_facetItems = Arrays.copyOf(_facetItems, idx);
		// sort the items to display them in a sorted list
		Arrays.sort(_facetItems);
	}

	/**{@inheritDoc}*/
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.ref_free"; //$NON-NLS-1$
    }

	/**{@inheritDoc}*/
	public void createControl(Composite parent) {
		//create panel
		Composite panel = PTWidgetTool.createComposite(parent, 2, false);
		GridData panelData = (GridData) panel.getLayoutData();
		panelData.grabExcessVerticalSpace = true;
		setHelp(panel);
				
		//create combo for type
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(KernelWizardLabel._DE_TYPE));
		_cbbRadicalEntityType = PTWidgetTool.createDropDownCombo(panel);
        _cbbRadicalEntityType.setItems(_facetItems);
        // select(0) runs before the listener is added, so the listener cannot run while
        // _cbbSubType is still unset.
        _cbbRadicalEntityType.select(0);
        _cbbRadicalEntityType.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e){
            	// The subtype combo is enabled only when the chosen type equals the lower-cased
            	// simple name of UserEntity.
            	if(!_radicalEntityExtensionTypes.get(_cbbRadicalEntityType.getText()).equals(UserEntity.class.getSimpleName().toLowerCase())){

            		_cbbSubType.setEnabled(false);
            		
            	} else {
            		_cbbSubType.setEnabled(true);

            	}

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
        // The package names are the key set of the selected location's package map, listed in that
        // map's iteration order.
        PTLocation location = PTModelManager.getSelectedLocation();
        
        for (String packageName : location.getPackages().keySet()) {
        	
			_cbbPackageName.add(packageName);

        }
        
        //subtype combo
		PTWidgetTool.createLabel(panel, KernelWizardLabel.getString(KernelEditorLabel._META_ENTITY) + ":"); //$NON-NLS-1$
		_cbbSubType = PTWidgetTool.createCombo(panel);
		// This is the same enablement rule as the type listener, applied once for the initial
		// selection.
		if(!_radicalEntityExtensionTypes.get(_cbbRadicalEntityType.getText()).equals(UserEntity.class.getSimpleName().toLowerCase())){

    		_cbbSubType.setEnabled(false);
    		
    	} else {
    		_cbbSubType.setEnabled(true);

    	}
		if(_metaEntityTypes != null){
			
			_cbbSubType.setItems(_metaEntityTypes);
			
		}
		// When no meta entity types were supplied, the combo is empty and SWT ignores select(0).
		_cbbSubType.select(0);
		
		//add name text
		PTWidgetTool.createLabel(panel, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(panel, false, false);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				setPageComplete(isPageComplete());
			}
		});				

		// Without setControl the wizard has no control to show for this page.
		setControl(panel);
	}
	
	/**{@inheritDoc}*/
	public boolean isPageComplete() {
		// Completeness is the facet's check of the typed name against the selected type. The error
		// message is set on failure and cleared on success, so a stale message never remains.
		PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
        String type = _radicalEntityExtensionTypes.get(_cbbRadicalEntityType.getText());
		IStatus status = facet.getNameStatus(_txtName.getText(), type);
		if (!status.isOK()) {
    		//set an error message
    		this.setErrorMessage(status.getMessage());
    		return false;
    	}
    	//no error
    	this.setErrorMessage(null);
		return true;
	}
	
	/**
	 * Returns the type selected in the combo list
	 * @return the selected radical entity extension type
	 */
	public String getType() {
		// Returns null when the combo text matches none of the display names in the map.
		return _radicalEntityExtensionTypes.get(_cbbRadicalEntityType.getText());
	}
}
