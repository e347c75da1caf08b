/*
 * Creates a data structure. One PacDataStructureWizardPage collects the input. performFinish asks
 * the user to confirm when the chosen library is missing, is not a PacLibrary or is unresolved.
 * createRadicalObject then attaches a PacDataUnit extension to the new DataUnit. The extension
 * takes its alias from the normalized name and its structure type from the page's combo. When a
 * library is selected, it also takes that library as generation parameter and copies its skeleton
 * language.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDataStructureWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Pacbase data structure wizard. Creates a new data structure element.
 */
public class PacDataStructureWizard extends PTRadicalEntityWizard {
	
  /**
   * Constructor
   */
	public PacDataStructureWizard() {
    super();
    String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DATA_UNIT_TYPE) });
    setWindowTitle(title);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTWizard#addPages()
	 */
	public void addPages() {
		_entityPage = new PacDataStructureWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTWizard#performFinish()
	 */
	public boolean performFinish() {
		
		PacDataStructureWizardPage dataStructurePage = (PacDataStructureWizardPage)_entityPage;
		
		// A false result means a problem was found and the user declined; returning false keeps
		// the wizard open and nothing is created.
		if (!checkRadicalEntityPresence(dataStructurePage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
																		  PacbaseWizardLabel._MISSING_LIBRARY,
																		  PacLibrary.class))
			return false;
		
		return super.performFinish();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#createRadicalObject()
	 */
	protected RadicalEntity createRadicalObject() {
		RadicalEntity newRadicalObject = super.createRadicalObject();
		// The lower-cased EClass name is the key the pacbase facet uses to normalize the alias.
		String radicalName = getEClass().getName().toLowerCase();
		
		PacDataUnit pacDataUnit = PacbaseFactory.eINSTANCE.createPacDataUnit();
		pacDataUnit.setAlias(getWizardFacet().normalize(radicalName, _entityPage._txtName.getText()));
		((DataUnit)newRadicalObject).getExtensions().add(pacDataUnit);
		
		PacDataStructureWizardPage dsPage = (PacDataStructureWizardPage)_entityPage;
		
		// The data structure type is taken directly from the combo's selection index.
		pacDataUnit.setDataStructureType(PacDataUnitTypeValues.get(dsPage._cbbDataStructureType.getSelectionIndex()));
		
		if (dsPage._calledLibrary != null) {
			Document metaDocument = dsPage._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary)PTResourceManager.loadResource(metaDocument);
			pacDataUnit.setGenerationParameter(library);
			// Generation parameter and skeleton language are set only when a library is selected;
			// without one, neither is set here.
			pacDataUnit.setSkeletonLanguage(library.getSkeletonLanguage());
		}
		return newRadicalObject;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getWizardFacet()
	 */
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getEClass()
	 */
	public EClass getEClass() {
		// The DataUnit EClass from the kernel package, found by its simple class name.
		return (EClass)KernelPackage.eINSTANCE.getEClassifier(DataUnit.class.getSimpleName());
	}
	
	/**
	 * Check a radical entity
	 * 
	 * @param ptElement the model element
	 * @param unresolvedEntity the unresolved entity label
	 * @param missingEntity the missing entity label
	 * @param clazz the caller class
	 * @return <code>true</code> if the input element is ok, <code>false</code> otherwise
	 */
	private boolean checkRadicalEntityPresence(PTElement ptElement, String unresolvedEntity, String missingEntity, Class<?> clazz) {
	    PacDataStructureWizardPage programPage = (PacDataStructureWizardPage)_entityPage;
	    String title = PacbaseLabel.getString(PacbaseLabel._PAC_DATA_UNIT_TYPE);
	    String message = null;
	    if (ptElement != null) {
	      Document metaDocument = ptElement.getDocument();
	      RadicalEntity radicalObject = (RadicalEntity)PTResourceManager.loadResource(metaDocument);
	      // isAssignableFrom accepts the given class or any subtype; a resource of another class
	      // gets the missing-entity message, the same as no element.
	      if (!(clazz.isAssignableFrom(radicalObject.getClass()))) {
	        message = PacbaseWizardLabel.getString(missingEntity);
	      }
	      else {
	        // Resolution uses the paths of the project selected in the page's project combo.
	        List paths = PTNature.getPaths(programPage._cbbProjectName.getText());
	        if (!radicalObject.isResolved(paths)) {
	          String name = radicalObject.getProxyName();
	          message = PacbaseWizardLabel.getString(unresolvedEntity, new String[] { name });
	        }
	      }
	    }
	    else {
	      message = PacbaseWizardLabel.getString(missingEntity);
	    }
	    String dialogTitle = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[] { title });
	    // Returns true without a dialog when nothing was found; otherwise the user's yes or no
	    // answer decides.
	    if ((message == null) || MessageDialog.openQuestion(getShell(), dialogTitle, message)) {
	      return true;
	    }
	    return false;
	  }
}
