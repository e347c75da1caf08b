/*
 * Provides an editor section for a PacMacro whose client area is an empty two-column grid.
 * synchronize binds the local macro reference to the editor's radical object, and refresh enables
 * or disables the section from that reference. The constructor synchronizes before setting the
 * header and description, so the reference is bound from the start.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The section for editing a macro (PacMacro).
 */
public class MacroEditSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
		+ "5725-H03\n"
		+ "(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Typed view of the inherited radical object, reassigned on every synchronize; the cast there
	 * means it is either a PacMacro or null.
	 */
	private PacMacro _eLocalObject;

	/**
     * Constructor.
     * @param editorData
     *            the EditorData object
     */
	public MacroEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before anything else so _eLocalObject is already bound when the section is first
		// refreshed.
		synchronize();
		
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_SECTION_HEADER));
		PTFacet modelLabel = PTModelManager.getFacet("pacbase");
		String[] messageArgs = {editorData.getDisplayType(modelLabel) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_SECTION_DESCRIPTION, messageArgs));

	}

	@Override
	protected Composite createClient(Composite container) {
		_mainComposite = fWf.createComposite(container);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	@Override
	protected void handleFocusLost(FocusEvent event) {
		// Re-entry guard: a focus-lost event raised while this handler is running returns at once,
		// and the flag is cleared on the way out.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		
		EStructuralFeature feature = null;
		Object value = null;
		
		
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		
		_inFocusLost = false;
	}

	@Override
	protected void enableFields(boolean value) {
		_editorData.isEditable();

	}

	@Override
	public void synchronize() {
		super.synchronize();
		_eLocalObject = (PacMacro) _eRadicalObject;
	}

	@Override
	public void refresh() {
		// The instanceof test is false only when _eLocalObject is null, since synchronize's cast
		// would throw for any other type.
		enable(_eLocalObject instanceof PacMacro);
	}

}
