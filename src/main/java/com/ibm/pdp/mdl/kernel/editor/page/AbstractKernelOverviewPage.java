/*
 * Builds the common overview page for kernel entities. createSections registers the inherited
 * sections, then any sections from plugin contributors chosen by the preferred facet and the
 * lower-cased EClass name of the edited object. createSpecificSectionControls asks the same
 * contributors to add controls to the left and right groups. For UserEntity objects, subclasses
 * call createKernelSections and later createKernelSectionControls to add a meta-entity call
 * section and a field-value section. Those section fields stay null for any other object, so the
 * first call must come before the second. getHeader builds a four-part entity header under the
 * pacbase facet and a two-part overview header otherwise.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.PTOverviewPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.FieldValueOverviewSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.MetaEntityCallEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.extension.IPTFlatOverviewPageContributor;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractKernelOverviewPage extends PTOverviewPage {
	public static final String copyright =
			"IBM Confidential" + '\r' + '\n' +
					"OCO Source Materials" + '\r' + '\n' +
					"5725-H03" + '\r' + '\n' +
					"(C) Copyright IBM Corp. 2011, 2015. " + '\r' + '\n' +
					"The source code for this program is not published or " + '\r' + '\n' +
					"otherwise divested of its trade secrets, irrespective of " + '\r' + '\n' +
					"what has been deposited with the U.S. Copyright Office."; //$NON-NLS-1$

	/**
	 * Set only by createKernelSections, and only when the edited object is a UserEntity; it stays
	 * null otherwise, as does the field below.
	 */
	public FieldValueOverviewSection _fieldValueOverviewSection;
	public MetaEntityCallEditSection _metaEntityCallEditSection;

	public AbstractKernelOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * Places the two kernel sections in the left or right group. It repeats the UserEntity test
	 * that kept the fields null, so it never touches a section that was not created. It also needs
	 * _leftGroup and _rightGroup to exist already.
	 */
	protected void createKernelSectionControls(Composite parent, boolean isLeftGroup) {
		if (!(_editorData.getRadicalObject() instanceof UserEntity)) {
			return;
		}
		Control section = _metaEntityCallEditSection.createControl(isLeftGroup ? _leftGroup : _rightGroup);
		_metaEntityCallEditSection.setGridData(section);

		section = _fieldValueOverviewSection.createControl(isLeftGroup ? _leftGroup : _rightGroup);
		_fieldValueOverviewSection.setGridData(section);
	}

	protected void createKernelSections(PTEditorData editorData) {
		if (!(_editorData.getRadicalObject() instanceof UserEntity)) {
			return;
		}
		_fieldValueOverviewSection = new FieldValueOverviewSection(editorData);
		registerSection(_fieldValueOverviewSection);

		_metaEntityCallEditSection = new MetaEntityCallEditSection(editorData);
		registerSection(_metaEntityCallEditSection);
	}

	@Override
	protected void createSections(PTEditorData editorData) {
		// Inherited sections are registered first; contributed sections follow in the order the
		// plugin returns their contributors.
		super.createSections(editorData);
		List<IPTFlatOverviewPageContributor> extensions = KernelEditorPlugin.getDefault()
				.getFlatEditorOverviewPageExtensions(PTModelManager.getPreferredFacet(), _editorData.getRadicalObject()
						.eClass().getName().toLowerCase());
		// register the sections contributed by extensions
		for (IPTFlatOverviewPageContributor contributor : extensions) {
			List<PTFlatPageSection> list = contributor.createSections(editorData, this);
			// A contributor may return null to add no sections.
			if (list != null) {
				for (PTFlatPageSection section : list) {
					registerSection(section);
				}
			}
		}
	}

	protected void createSpecificSectionControls(Composite parent) {
		// Repeats the contributor lookup from createSections, so a contributor that registered
		// sections there gets to build their controls here.
		List<IPTFlatOverviewPageContributor> extensions = KernelEditorPlugin.getDefault()
				.getFlatEditorOverviewPageExtensions(PTModelManager.getPreferredFacet(), _editorData.getRadicalObject()
						.eClass().getName().toLowerCase());
		for (IPTFlatOverviewPageContributor contributor : extensions) {
			contributor.createSpecificSectionControlsForLeftGroup(parent, _leftGroup);
			contributor.createSpecificSectionControlsForRightGroup(parent, _rightGroup);
		}
	}


	public String getHeader() {
		PTFacet facet = _editorData.getElement().getFacet();
		String[] array = null;
		// Under pacbase the header also carries the object's label and a tab type looked up by
		// this page's runtime class name, so each subclass reads its own entry.
		if (facet.getName().equals("pacbase")) {
			String tabtype = Header.getHeadertb().get(this.getClass().getName());
			array = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet),
					_editorData.getRadicalObject().getLabel(), tabtype };

			return PTEditorLabel.getString(KernelEditorLabel._ENTITY_HEADER, array);
		} else {
			array = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet) };
			return PTEditorLabel.getString(PTEditorLabel._OVERVIEW_HEADER, array);
		}
	}
}
