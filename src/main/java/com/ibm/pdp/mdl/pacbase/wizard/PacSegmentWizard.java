/*
 * Builds a new data aggregate (segment) in the "pacbase" facet. It attaches an empty aggregate
 * description and a PacDataAggregate extension to the entity the superclass creates, and fills
 * that extension from the page's name field and segment type combo. addPages must have run before
 * createRadicalObject, because createRadicalObject casts _entityPage to PacSegmentWizardPage and
 * reads its widgets. getEClass tells the superclass to instantiate the kernel DataAggregate class
 * rather than a pacbase class.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDALogicalView;
import com.ibm.pdp.mdl.pacbase.PacDATable;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacSegmentWizardPage;

import org.eclipse.emf.ecore.EClass;

/**
 * Pac Data Aggregate wizard
 */
public class PacSegmentWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	static public final String pageName = "entityPage_ID";

	/**
	 * Type given to the constructor, or null when the no-argument constructor is used;
	 * getDataAggregateType hands it back as given.
	 */
	private PacDataAggregateTypeValues _dataAggregateType;

	/**
	 * Constructor
	 * 
	 */
	public PacSegmentWizard() {
		this(null);
	}

	/**
	 * Constructor
	 * 
	 */
	public PacSegmentWizard(PacDataAggregateTypeValues dataAggregateType) {
		_dataAggregateType = dataAggregateType;
		// The window title is the generic entity-wizard title pattern filled with the localized
		// data aggregate type label.
		String pacDataAggregateType = PacbaseLabel.getString(PacbaseLabel._PAC_DATA_AGGREGATE_TYPE);
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { pacDataAggregateType }));
	}

	@Override
	public void addPages() {
		// Must stay a PacSegmentWizardPage: createRadicalObject casts _entityPage to it to read
		// _txtName and _cbbSegmentType.
		_entityPage = new PacSegmentWizardPage(pageName);
		addPage(_entityPage);
	}

	/**
	 * creates the corresponding Radical Object.
	 * 
	 * @return the Radical Object.
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity radicalObject = super.createRadicalObject();
		// The lower-cased EClass name is the entity id that the facet's normalize rule is keyed
		// on, e.g. "DataAggregate" gives "dataaggregate".
		String entityId = getEClass().getName().toLowerCase();
		DataDescription dataDescription = KernelFactory.eINSTANCE.createDataAggregateDescription();
		((DataDefinition) radicalObject).setDataDescription(dataDescription);
		PacDataAggregate pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
		// The alias is the raw text typed on the page, normalized by the pacbase facet for this
		// entity id.
		pacDataAggregate.setAlias(getWizardFacet().normalize(entityId, ((PacSegmentWizardPage) _entityPage)._txtName.getText()));
		// The extension is first given the NONE type and added to the entity; only afterwards is
		// the type replaced by the combo selection.
		pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
		((DataDefinition) radicalObject).getExtensions().add(pacDataAggregate);
		// The combo's selection index is mapped through PacDataAggregateTypeValues.get(int), so
		// the combo items must be listed in the same order as the enum values.
		pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues.get(((PacSegmentWizardPage) _entityPage)._cbbSegmentType.getSelectionIndex()));
		// Each type gets its own attribute object: V gets a logical view, G gets table attributes,
		// and NONE may get a presence check.
		if (PacDataAggregateTypeValues.get(((PacSegmentWizardPage) _entityPage)._cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._V_LITERAL) {
			PacDALogicalView pacLogicalView = PacbaseFactory.eINSTANCE.createPacDALogicalView();
			pacDataAggregate.setLogicalViewAttributes(pacLogicalView);
		} else if (PacDataAggregateTypeValues.get(((PacSegmentWizardPage) _entityPage)._cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._G_LITERAL) {
			// A G-type segment carries PacDATable attributes instead of a logical view.
			PacDATable pacTable = PacbaseFactory.eINSTANCE.createPacDATable();
			pacDataAggregate.setTableAttributes(pacTable);
		} else if (PacDataAggregateTypeValues.get(((PacSegmentWizardPage) _entityPage)._cbbSegmentType.getSelectionIndex()) == PacDataAggregateTypeValues._NONE_LITERAL && !((PacSegmentWizardPage) _entityPage)._txtName.getText().endsWith("00")) {
			// Only a NONE-type segment whose typed name does not end in "00" gets a presence
			// check, with all six checks left null; e.g. "CL10" gets one and "CL00" does not.
			PacPresenceCheck ppc = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
			ppc.setInCreation(null);
			ppc.setInModification(null);
			ppc.setInDeletion(null);
			ppc.setInType4(null);
			ppc.setInType5(null);
			ppc.setInType6(null);
			pacDataAggregate.setPresenceCheck(ppc);
		}
		return radicalObject;
	}

	@Override
	public PTFacet getWizardFacet() {
		PTFacet facet = PTModelManager.getFacet("pacbase");
		return facet;
	}

	@Override
	public EClass getEClass() {
		// Looks up the kernel package's DataAggregate EClass by the simple class name, so the Java
		// interface name must match the Ecore class name.
		return (EClass) KernelPackage.eINSTANCE.getEClassifier(DataAggregate.class.getSimpleName());
	}

	public PacDataAggregateTypeValues getDataAggregateType() {
		return _dataAggregateType;
	}
}
