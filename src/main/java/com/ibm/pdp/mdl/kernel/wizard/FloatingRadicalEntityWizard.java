/*
 * Builds a radical entity whose concrete model class is chosen at run time from a type name picked
 * on the page. The constructor keeps the extension and meta entity type lists for the page that
 * addPages creates. performFinish calls createRadicalObject, which resolves the class through the
 * global EMF package registry, fills in the package and name from the page widgets, and stores the
 * result for getData. For user entities, a new MetaEntity named after the selected sub-type is
 * attached as well.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.FloatingRadicalEntityWizardPage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

public class FloatingRadicalEntityWizard extends PTWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2013, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Both type arrays are stored as given and handed to the page in addPages.
	 */
	private String[] _radicalEntityExtensionTypes;

	private String[] _metaEntityTypes;

	/**
	 * This stays null until performFinish has run.
	 */
	private RadicalEntity _radicalEntity;

	/** entity wizard page */
	public FloatingRadicalEntityWizardPage _entityPage;

	/**
	 * Constructor
	 */
	public FloatingRadicalEntityWizard(String[] radicalEntityExtensionTypes, String[] metaEntityTypes) {
		_radicalEntityExtensionTypes = radicalEntityExtensionTypes;
		_metaEntityTypes = metaEntityTypes;
		String[] args = { KernelLabel.getString(KernelLabel._FLOATING_RADICAL_ENTITY_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
	}

	public void addPages() {
		_entityPage = new FloatingRadicalEntityWizardPage("entityPage_ID", _radicalEntityExtensionTypes, _metaEntityTypes);
		addPage(_entityPage);
	}

	/**
	 * Creates a new radical object.
	 * 
	 * @return the radical object
	 */
	protected RadicalEntity createRadicalObject() {

		// createRadicalEntity returns null when no registered class matches the selected type
		// name.
		RadicalEntity rObject = createRadicalEntity(_entityPage.getType());

		rObject.setPackage(_entityPage._cbbPackageName.getText());
		// A user entity also needs a meta entity. Here it is a new MetaEntity that carries only
		// the sub-type name typed or chosen in the combo.
		if (rObject instanceof UserEntity) {
			// set user entity instance meta entity and name
			UserEntity userEntity = (UserEntity) rObject;
			String metaEntityName = _entityPage._cbbSubType.getText();
			MetaEntity metaEntity = KernelFactory.eINSTANCE.createMetaEntity();
			metaEntity.setName(metaEntityName);
			userEntity.setName(_entityPage._txtName.getText());
			userEntity.setMetaEntity(metaEntity);
		} else {
			// set the name
			rObject.setName(_entityPage._txtName.getText());
		}

		// The entity's design URI is copied into its proxy URI as the last step, after the package
		// and name are assigned.
		rObject.setProxyURI(rObject.getDesignURI());

		return rObject;
	}

	public boolean performFinish() {
		// Finishing always succeeds, and the built entity is kept for getData.
		_radicalEntity = createRadicalObject();
		return true;
	}

	@Override
	public Object getData() {
		// This returns null if the wizard was not finished.
		return _radicalEntity;
	}

	/**
	 * Creates a new radical entity of particular type.
	 * 
	 * @param extension the extension type
	 * @return the new radical entity or null
	 */
	private RadicalEntity createRadicalEntity(String extension) {
		// Registry values may be lazy descriptors as well as packages. Only already-loaded
		// EPackage instances are inspected, and the first matching class in iteration order wins.
		for (Object element : EPackage.Registry.INSTANCE.values()) {
			if (element instanceof EPackage) {
				EPackage ePackage = (EPackage) element;
				ePackage.getESuperPackage();
				for (EClassifier eClassifier : ePackage.getEClassifiers()) {
					if (eClassifier instanceof EClass) {
						EClass eClassToCreate = (EClass) eClassifier;
						// Matching ignores case, so "dataelement" selects a class named
						// "DataElement". Abstract classes are skipped because the factory cannot
						// instantiate them.
						if ((!eClassToCreate.isAbstract()) && (extension.equalsIgnoreCase(eClassToCreate.getName()))) {
							// only classes deriving from RadicalEntity are created
							for (EClass eSuperClass : eClassToCreate.getEAllSuperTypes()) {
								// Only names are compared, so any supertype whose name is
								// "RadicalEntity" qualifies, whatever its package.
								if (RadicalEntity.class.getSimpleName().equals(eSuperClass.getName())) {
									return (RadicalEntity) ePackage.getEFactoryInstance().create(eClassToCreate);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

}
