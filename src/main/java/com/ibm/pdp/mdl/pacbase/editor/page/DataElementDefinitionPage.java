/*
 * Editor page for a data element that places two sections in one sash form. The data element edit
 * section goes in the first scrolled group, and the inheritance detail section goes in the second.
 * createSections fills both section fields, and createSectionControls reads them, so it must run
 * afterwards. Once the controls are built, the sash weights are reset so the first pane gets three
 * quarters of the space.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.InheritanceDetailSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Data element definition edit page.
 * 
 * 
 */
public class DataElementDefinitionPage extends PacSpecificPage {

	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Id. */
	public static final String _PAGE_ID = DataElementDefinitionPage.class.getName() + "_ID";

	/** Section. */
	public DataElementEditSection _dataElementEditSection;

	/** Section. */
	public InheritanceDetailSection _inheritanceDetailSection;

	/**
	 * Constructeur.
	 */
	public DataElementDefinitionPage(PTEditorData ptEditorData) {
		super(ptEditorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.form0010";
	}

	@Override
	protected void createSections(PTEditorData ptEditorData) {
		_dataElementEditSection = new DataElementEditSection(ptEditorData);
		registerSection(_dataElementEditSection);
		_inheritanceDetailSection = new InheritanceDetailSection(ptEditorData);
		// The registration order matches the pane order used later: the edit section first, then
		// the inheritance section.
		registerSection(_inheritanceDetailSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		createLayout(parent);
		createLeftSashForm(parent, SWT.HORIZONTAL);

		// Each group sits inside its own scrolled composite, so a section larger than its pane can
		// be scrolled rather than clipped.
		ScrolledComposite scrollLeftTopGroup = createScrolledGroup(_leftSashForm);
		createLeftGroup(scrollLeftTopGroup, 5);
		ScrolledComposite scrollLeftBottomGroup = createScrolledGroup(_leftSashForm);
		createRightGroup(scrollLeftBottomGroup, 5);
		// The sections are created inside _leftGroup and _rightGroup, which createLeftGroup and
		// createRightGroup have just set up. These calls therefore depend on that order.
		Control control = _dataElementEditSection.createControl(_leftGroup);
		_dataElementEditSection.setGridData(control);
		control = _inheritanceDetailSection.createControl(_rightGroup);
		_inheritanceDetailSection.setGridData(control);

		// Each scrolled composite is given its content only after the section widgets have been
		// added to the group.
		scrollLeftTopGroup.setContent(_leftGroup);
		scrollLeftBottomGroup.setContent(_rightGroup);

		// The weights array is read as having two entries, one for each scrolled group added to
		// the sash.
		int[] weight = _leftSashForm.getWeights();
		int sumWeight = weight[0] + weight[1];
		// Integer arithmetic gives a 3:1 split of the current total. For example, weights 50 and
		// 50 sum to 100 and become 75 and 25, while a sum of 101 also gives 75 and 25.
		weight[0] = sumWeight * 3 / 4;
		weight[1] = sumWeight * 1 / 4;
		_leftSashForm.setWeights(weight);
	}
}
