/*
 * Creates a block base entity in the pacbase facet. createRadicalObject takes the base object from
 * the superclass, normalizes its name through the facet, sets the block type from the page combo
 * and copies generation settings from the chosen library. It also adds the generation lines
 * returned by the manager. performFinish first checks that a library is chosen and resolves in the
 * project's paths; otherwise it asks the user to confirm before going on.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacBlockBaseWizardPage;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Pac Block Base wizard.
 */
public class PacBlockBaseWizard extends PTRadicalEntityWizard {

  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Constructor.
   */
  public PacBlockBaseWizard() {
    String[] arg = new String[] {PacbaseLabel.getString(PacbaseLabel._PAC_BLOCK_BASE_TYPE)};
    setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, arg));
  }

  /**
   * {@inheritDoc}
   */
  public void addPages() {
    _entityPage = new PacBlockBaseWizardPage("entityPage_ID"); //$NON-NLS-1$
    addPage(_entityPage);
  }

  /**
   * {@inheritDoc}
   */
  public PTFacet getWizardFacet() {
    // The facet is looked up by the fixed id "pacbase".
    return PTModelManager.getFacet("pacbase");  //$NON-NLS-1$
  }

 /**
  * {@inheritDoc}
  */
  public EClass getEClass() {
    // The EClass is found in the package by the simple class name "PacBlockBase".
    return (EClass)PacbasePackage.eINSTANCE.getEClassifier(PacBlockBase.class.getSimpleName());
  }

  /**
   * {@inheritDoc}
   */
  protected RadicalEntity createRadicalObject() {
	RadicalEntity radicalObject = super.createRadicalObject();
	String type = getEClass().getName().toLowerCase();
    // The lowercased EClass name, "pacblockbase", tells the facet which naming rules to apply to
    // the entered name.
    radicalObject.setName(getWizardFacet().normalize(type, radicalObject.getName()));
    PacBlockBaseWizardPage blockBasePage = (PacBlockBaseWizardPage) _entityPage;
    if (radicalObject instanceof PacBlockBase) {
      PacBlockBase blockbase = (PacBlockBase) radicalObject;
      // The combo's selection index is passed straight to PacBlockBaseTypeValues.get, so the
      // combo's item order must match the enum's integer values.
      blockbase.setBlockType(PacBlockBaseTypeValues.get(blockBasePage._cbbBlockType.getSelectionIndex()));
      if (blockBasePage._calledLibrary != null) {
        Document metaDocument = blockBasePage._calledLibrary.getDocument();
    	// The library is reloaded from its document; only a PacLibrary supplies the generation
    	// parameter and skeleton language.
    	RadicalEntity loaded = PTResourceManager.loadResource(metaDocument);
    	if (loaded instanceof PacLibrary) {
    	  PacLibrary library = (PacLibrary) loaded;
   	      blockbase.setGenerationParameter(library);
   	      blockbase.setSkeletonLanguage(library.getSkeletonLanguage());
    	}
      }
      // Generation lines from the manager for this block base are added to its GG lines.
      Collection glines = PacGenerationElementManager.getNewGUIDAndVIRTFor(blockbase);
      for (Iterator it = glines.iterator(); it.hasNext();) {
        PacBlockBaseGenerationElement line = (PacBlockBaseGenerationElement)it.next();
        blockbase.getGGLines().add(line);
      }
      return radicalObject;
    } else {
      return radicalObject;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean performFinish() {
	PacBlockBaseWizardPage blockBasePage = (PacBlockBaseWizardPage) _entityPage;
    String type = PacbaseLabel.getString(PacbaseLabel._PAC_BLOCK_BASE_TYPE);
    String message = null;
    // A message is set in two cases: no library was chosen or it does not load as a PacLibrary
    // (missing), or it loads but does not resolve in the project's paths (unresolved).
    if (blockBasePage._calledLibrary != null) {
      Document metaDocument = blockBasePage._calledLibrary.getDocument();
      RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
      if (radicalObject instanceof PacLibrary) {
        // Paths come from the project named in the page combo.
        List paths = PTNature.getPaths(blockBasePage._cbbProjectName.getText()); 
        if (! radicalObject.isResolved(paths)) {
          String[] array = {radicalObject.getProxyName()};
  	      message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, array);	
  	    }
  	  } else {
  	    message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
  	  }
    } else {
      message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
    }
    String[] array = {type};
    String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
    // With no message, no dialog opens; when the user answers no, finishing is refused and the
    // wizard stays open.
    if (message != null && ! MessageDialog.openQuestion(getShell(), title, message)) {
      return false;
    }		
	return super.performFinish();
  }
}
