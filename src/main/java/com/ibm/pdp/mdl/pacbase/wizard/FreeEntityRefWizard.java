/*
 * Creates one repository entity of a type chosen at run time, with no fixed EClass behind the
 * wizard. The single page collects a type extension, a package and a name; performFinish builds
 * the object and keeps it for getData, which returns null until performFinish has run. The EMF
 * class is found by scanning every registered package for a concrete EClass with the chosen name
 * that has RadicalEntity among its supertypes. User entities also get their meta entity, loaded
 * from the meta element chosen on the page through the editor's paths.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.wizard.page.FreeEntityRefWizardPage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * The reference entity wizard. 
 * It allows to choose and create a new repository element.
 */
public class FreeEntityRefWizard extends PTRadicalEntityWizard {

  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2013, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  private String[] _radicalEntityExtensionTypes;
  private RadicalEntity _radicalEntity;
  private String _prj;

  public PTEditorData _editorData;
  
  /**
   * Constructor.
   * @param radicalEntityExtensionTypes radical entity extension types
   * @param projet project name
   * @param editorData editor data
   */
  public FreeEntityRefWizard(String[] radicalEntityExtensionTypes, String projet, PTEditorData editorData) {
	// The editor data supplies the resource paths used later to load the meta entity document.
	_editorData = editorData;
	_radicalEntityExtensionTypes = radicalEntityExtensionTypes;
	_prj = projet;
    
	String[] arg = new String[] {KernelLabel.getString(KernelLabel._FLOATING_RADICAL_ENTITY_TYPE)};
    setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, arg));
  }
  
  /**
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    // The page receives the allowed extension types and the project name, which limit what the
    // user can pick.
    _entityPage = new FreeEntityRefWizardPage<RadicalEntity>("entityPage_ID", _radicalEntityExtensionTypes, _prj); //$NON-NLS-1$
    addPage(_entityPage);
  }
  

  protected RadicalEntity createRadicalObject() {
    // The type text from the page is matched case-insensitively against EClass names; the lookup
    // gives null when no concrete class matches.
    RadicalEntity radicalObject = createRadicalEntity(((FreeEntityRefWizardPage<?>)_entityPage).getType());
    
    if (_entityPage._cbbPackageName.getText() != null) {
      radicalObject.setPackage(_entityPage._cbbPackageName.getText());
    }
    if(radicalObject instanceof UserEntity) {
	  UserEntity userEntity = (UserEntity)radicalObject;
	  // Names are stored in upper case, so "client" becomes "CLIENT"; the other branch does the
	  // same for entities that are not user entities.
	  userEntity.setName(_entityPage._txtName.getText().toUpperCase());
	  RadicalEntity radicalEntity = null;
	  PTElement element= (PTElement)((FreeEntityRefWizardPage<?>)_entityPage)._calledMeta;
	  Document metaDocument = element.getDocument();
	  List<String> paths = _editorData.getPaths();
	  // The meta element's document is resolved against the editor paths, and the loaded entity is
	  // cast to MetaEntity.
	  radicalEntity = PTResourceManager.loadResource(metaDocument, paths, null);
	  MetaEntity metaEntity = (MetaEntity)radicalEntity;
	  userEntity.setMetaEntity(metaEntity);
	} else {
	  radicalObject.setName(_entityPage._txtName.getText().toUpperCase());
	}
    // The proxy URI is set to the entity's design URI.
    radicalObject.setProxyURI(radicalObject.getDesignURI());
	return radicalObject;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean performFinish() { 
    // Finishing always succeeds; the built object is kept for getData.
    _radicalEntity = createRadicalObject();
	return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public Object getData() {
    return _radicalEntity;
  }
  
  /**
   * Creates an instance of the first concrete registered EClass whose name
   * matches the extension and which inherits from RadicalEntity.
   */
  private RadicalEntity createRadicalEntity(String extension) {
    // Registry values that are not EPackage instances, such as package descriptors, are skipped by
    // the instanceof check.
    for (Object object : EPackage.Registry.INSTANCE.values()) {
      if  (object instanceof EPackage) {
        EPackage ePackage = (EPackage) object;
        ePackage.getESuperPackage();
        for (EClassifier eClassifier : ePackage.getEClassifiers()) {
          if (eClassifier instanceof EClass) {
            EClass eClass = (EClass) eClassifier;
            // Abstract classes are skipped because the package factory cannot instantiate them.
            if (eClass.isAbstract()) {
    		  continue;
    	    } else if (extension.equalsIgnoreCase(eClass.getName())) {
 			  for (EClass eSuperClass : eClass.getEAllSuperTypes()) {
			    // Supertypes are compared by simple name only, so any registered EClass named
			    // RadicalEntity qualifies.
			    if (RadicalEntity.class.getSimpleName().equals(eSuperClass.getName())) {
	              return (RadicalEntity) ePackage.getEFactoryInstance().create(eClass);
				}
			  }
			
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Get the preferred facet.
   */
  public PTFacet getWizardFacet() {
    return PTModelManager.getFacet(PTModelManager.getPreferredFacet());
  }
  
  /**
   * Return the repository entity element.
   * @return the repository entity class.
   */
  public EClass getEClass() {
    // Returns null because the class comes from the type chosen on the page.
    return null;
  }
}
