package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Pacbase error labels Page
 *
 */
public class PacErrorLabelDefinitionPage extends PacSpecificPage
{
	
		public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
				+ "5725-H03\n" //$NON-NLS-1$
				+ "(C) Copyright Acme Inc. 2014, 2015.   All rights reserved.\n" //$NON-NLS-1$
				+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
				+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$
		
		public static final String _PAGE_ID = PacErrorLabelDefinitionPage.class.getName() + "_ID";

		public PacErrorLabelEditSection _pacErrorLabelEditSection;
		/**
		 * Constructor
		 * @param editorData
		 */
		public PacErrorLabelDefinitionPage(PTEditorData editorData)
		{
			super(editorData);
			setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_TABTEXT));
			refreshHeader();
		}

		/**
		 * @return the context help ID
		 */
		@Override
		protected String getContextId()
		{
			return "com.ibm.pdp.doc.cshelp.Error_Def";
		}

		/**
		 * Create all sections for the page.
		 * @param editorData the editor data
		 */
		@Override
		protected void createSections(PTEditorData editorData)
		{
			// super.createSections is not called. This page has a single section.
			_pacErrorLabelEditSection = new PacErrorLabelEditSection(editorData);
			registerSection(_pacErrorLabelEditSection);
		}

		/**
		 * Create controls for all sections in this page.
		 * @param parent composite
		 */
		@Override
		protected void createSectionControls(Composite parent)
		{
			super.createSectionControls(parent);
			// The layout and left group must exist before the section control, because _leftGroup
			// is its parent. No right group is created.
			createLayout(parent);
			createLeftGroup(parent);
			Control control = null;
			// The null initializer is overwritten at once by createControl.
			control = _pacErrorLabelEditSection.createControl(_leftGroup);
			_pacErrorLabelEditSection.setGridData(control);
		}
}
