/*
 * Builds a new Pacbase input aid from the single PacInputAidWizardPage that addPages stores in the
 * inherited _entityPage; every other method casts that field back to this page type, so addPages
 * must run first. The createRadicalObject override reads the page's two checkboxes. If DATA or
 * DATASQ is ticked, it creates a type C input aid named after that box and fills it with a fixed,
 * ordered set of description lines. If neither is ticked, the superclass builds the entity from
 * the page and its type is taken from the page's combo. The user is asked to confirm only when a
 * warning label is set.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacInputAidWizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This java class is a wizard to create an input aid, based on
 * the PTRadicalEntityWizard class
 * 
 */
public class PacInputAidWizard extends PTRadicalEntityWizard {
	
	public static final String copyright = 
		"Licensed Materials - Property of Acme Software\n" +
		"5725-H03\n" +
		"(C) Copyright Acme Software 2013, 2020.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
		
	/**
	 * Constructor
	 */
	public PacInputAidWizard() {
		super();
		// The localized entity type name is inserted into the generic entity wizard title pattern,
		// giving the window its type-specific title.
		String text = PacbaseLabel.getString(PacbaseLabel._PAC_INPUT_AID_TYPE);
		String windowsTitle = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[]{text});
		setWindowTitle(windowsTitle);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPages() {
		// Stored in the inherited _entityPage field, which performFinish and the creation helpers
		// cast to PacInputAidWizardPage, so it must stay this page class.
		_entityPage = new PacInputAidWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PTFacet getWizardFacet() {
		// The facet returned here normalizes each new entity name in createRadicalObject and
		// createRadicalPIA.
		return PTModelManager.getFacet("pacbase");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EClass getEClass() {
		// Looks up the model class by the simple name of the PacInputAid interface; the result is
		// used both to create the object and, lowercased, as the classifier name for
		// normalization.
		return (EClass)PacbasePackage.eINSTANCE.getEClassifier(PacInputAid.class.getSimpleName());
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean performFinish() {
		PacInputAidWizardPage wizardPage = (PacInputAidWizardPage) _entityPage;
		String entityName = PacbaseLabel.getString(PacbaseLabel._PAC_INPUT_AID_TYPE);
		// Nothing assigns this label afterwards, so the condition below short-circuits and
		// creation goes ahead with no question dialog.
		String warningLabel = null; // provide a label to warn the user (ask yes/no before)
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[]{entityName});		
		// Ask confirmation if there is something to say !
		if ((warningLabel == null) || (MessageDialog.openQuestion(getShell(), title, warningLabel))) {
			return super.performFinish();
		}
		// Returning false after a No answer leaves the wizard open so the user can change the
		// page.
		return false;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity result = null;
	
		// DATA is tested before DATASQ, so when both boxes are ticked the DATA variant is the one
		// created.
		if (((PacInputAidWizardPage) _entityPage)._ckbData.getSelection())
			result = createDATADATASQPia("DATA");		
		else if (((PacInputAidWizardPage) _entityPage)._ckbDataSQ.getSelection())
			result = createDATADATASQPia("DATASQ");		
		
		
		else {			
			// Neither box is ticked: the superclass builds the entity from the page's fields,
			// including the name the user typed.
			result = super.createRadicalObject();			
			String classifierName = getEClass().getName().toLowerCase();
			// The name is passed through the facet with the lowercased class name ("pacinputaid")
			// as the classifier.
			result.setName(getWizardFacet().normalize(classifierName, result.getName()));

			// initialize some fields
			PacInputAid inputAid = (PacInputAid) result;
			// The combo's selection index is mapped directly to the type enumeration, so the
			// combo's item order must match the order of the enumeration values.
			inputAid.setType(PacInputAidTypeValues.get(((PacInputAidWizardPage) _entityPage)._cbbInputAidType.getSelectionIndex()));			
		}		
		return result;
	}
	
	/**
	 * Create the proper PIA as DATA or DATASQ
	 * @param pianame
	 * @return
	 */
	private RadicalEntity createDATADATASQPia(String pianame) {
	    
		// The checkboxes are tested in the same order as in createRadicalObject, so the line set
		// always matches the name passed in: "DATA" gets the DATA lines and "DATASQ" gets the
		// DATASQ lines.
		RadicalEntity obj = createRadicalPIA(pianame);
		if (((PacInputAidWizardPage) _entityPage)._ckbData.getSelection())
			createDescriptionLinesDATA((PacInputAid) obj);
		else if (((PacInputAidWizardPage) _entityPage)._ckbDataSQ.getSelection())
			createDescriptionLinesDATASQ((PacInputAid) obj);
		
		return obj;	
		
	}
	/**
	 * Create a PIA of type C with the given name
	 * @param pianame
	 * @return
	 */
	private RadicalEntity createRadicalPIA(String pianame) {
		RadicalEntity result = null;
		// The object comes from the model factory rather than from the superclass, so the name
		// typed on the page is ignored. Only project and package are copied from the page's
		// combos.
		EFactory theFactory = getEClass().getEPackage().getEFactoryInstance();
		EObject obj = theFactory.create(getEClass());
		if (obj instanceof RadicalEntity) {
			result = (RadicalEntity) obj;
			result.setProject(_entityPage._cbbProjectName.getText());
			result.setPackage(_entityPage._cbbPackageName.getText());
			// Name and label both receive the fixed string, for example "DATA".
			result.setName(pianame);
			result.setLabel(pianame);

		}
		String classifierName = getEClass().getName().toLowerCase();
		// As on the plain path, the name then goes through facet normalization with the lowercased
		// class name.
		result.setName(getWizardFacet().normalize(classifierName, result.getName()));

		// initialize some fields
		PacInputAid inputAid = (PacInputAid) result;
		// The type is forced to C whatever the type combo shows.
		inputAid.setType(PacInputAidTypeValues._C_LITERAL);		
		
		return result;
	}

	
	/**
	 * Add the description lines of a DATA input aid
	 * @param inputAid
	 */
	private void createDescriptionLinesDATA(PacInputAid inputAid) {
		// Lines are collected locally and attached in one addAll at the end; list order becomes
		// the line order in the input aid. All nine lines use call type NONE, and their lengths
		// add up to 2+8+1+1+1+1+1+2+40 = 57.
		List<PacInputAidDescriptionLine> lstLine = new ArrayList <PacInputAidDescriptionLine>();
		PacInputAidDescriptionLine Fixedline = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		Fixedline.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SD_CODE));
		Fixedline.setLength(2);			
		Fixedline.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(Fixedline);
		
		PacInputAidDescriptionLine line1 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line1.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_EXTERNAL_NAME));
		line1.setLength(8);
		line1.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line1);
		
		PacInputAidDescriptionLine line2 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line2.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DESC_PL));
		line2.setLength(1);
		line2.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line2);
		
		PacInputAidDescriptionLine line3 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line3.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_VARIANT));
		line3.setLength(1);
		line3.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line3);
		
		PacInputAidDescriptionLine line4 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line4.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_FORMAT_TYPE));
		line4.setLength(1);
		line4.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line4);
		
		PacInputAidDescriptionLine line5 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line5.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DESC_TYPE));
		line5.setLength(1);
		line5.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line5);
		
		PacInputAidDescriptionLine line6 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line6.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_RECORD_LEVEL));
		line6.setLength(1);
		line6.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line6);
		
		PacInputAidDescriptionLine line8 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line8.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_CNTL_CRDS));
		line8.setLength(2);
		line8.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line8);
		
		PacInputAidDescriptionLine lineSELECT = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		lineSELECT.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_RECORD_SEL));
		// The record selection line is the widest field, at 40.
		lineSELECT.setLength(40);
		lineSELECT.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(lineSELECT);		
		
		
		// The input aid was just created, so after this call its description lines are exactly the
		// nine built above.
		inputAid.getDescriptionLines().addAll(lstLine);
		
		
	}

	
	/**
	 * Add the description lines of a DATASQ input aid
	 * @param inputAid
	 */
	private void createDescriptionLinesDATASQ(PacInputAid inputAid) {
		// Keeps the SD code, external name, variant, control cards and record selection lines of
		// the DATA set. A 6-long database block and a presence indicator replace the DATA-only
		// lines, giving seven lines with a total length of 2+8+6+1+1+2+40 = 60.
		List<PacInputAidDescriptionLine> lstLine = new ArrayList <PacInputAidDescriptionLine>();
		PacInputAidDescriptionLine Fixedline = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		Fixedline.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SD_CODE));
		Fixedline.setLength(2);			
		Fixedline.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(Fixedline);
		
		PacInputAidDescriptionLine line1 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line1.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_EXTERNAL_NAME));
		line1.setLength(8);
		line1.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line1);
		
		
		PacInputAidDescriptionLine line2 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line2.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DATABASE_BLOCK));
		line2.setLength(6);
		line2.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line2);
		
		PacInputAidDescriptionLine line3 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line3.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_VARIANT));
		line3.setLength(1);
		line3.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line3);
		
		PacInputAidDescriptionLine line4 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line4.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_PRES_INDIC));
		line4.setLength(1);
		line4.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line4);
		
		PacInputAidDescriptionLine line5 = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		line5.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_CNTL_CRDS));
		line5.setLength(2);
		line5.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(line5);
		
		
		
		PacInputAidDescriptionLine lineSELECT = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
		lineSELECT.setFixedLabel(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_RECORD_SEL));
		lineSELECT.setLength(40);
		lineSELECT.setCallTypeLine(PacInputAidCallTypeLineValues._NONE_LITERAL);
		lstLine.add(lineSELECT);		
		
		
		// The seven lines are appended in the order they were built.
		inputAid.getDescriptionLines().addAll(lstLine);
		
		
	}
}
