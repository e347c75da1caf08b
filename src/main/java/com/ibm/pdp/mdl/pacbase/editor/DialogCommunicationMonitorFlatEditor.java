/*
 * Builds the multi-page editor for a PacDialogCommunicationMonitor. When the entity has no
 * generation header, CP lines and G lines pages are added after the definition page. After the
 * kernel and common pages exist, the overview's keyword, CP and G detail sections are linked to
 * them. With a header, only the overview, definition and common pages appear and no section is
 * linked, not even the keyword section.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommunicationMonitorDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommunicationMonitorOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * PacDialogCommunicationMonitor flat editor
 */
public class DialogCommunicationMonitorFlatEditor extends AbstractKernelFlatEditor {

	/**
	 * PTEditor ID
	 */
	public static String _EDITOR_ID = DialogCommunicationMonitorFlatEditor.class.getName() + "_ID";

	/**
	 * Overview page
	 */
	private DialogCommunicationMonitorOverviewPage _overviewPage;

	/**
	 * Definition page
	 */
	private DialogCommunicationMonitorDefinitionPage _definitionPage;

	/**
	 * CP Line page : Call lines
	 */
	private ProgramCPLinePage _cpLinePage;

	/**
	 * G Line page
	 */
	private DialogCommonEbusinessGLinePage _gLinePage;

	/**
	 * Constructor
	 */
	public DialogCommunicationMonitorFlatEditor() {
		// Registers the Pacbase item providers in the inherited adapter factory before any page is
		// created.
		_adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPages() {
		RadicalEntity re = getEditorData().getRadicalObject();
		// This is null when the radical object is not a PacDialogCommunicationMonitor or has no
		// header, and null enables the CP and G line pages.
		PacGenerationHeader pacGenHeader = null;
		if ( re instanceof PacDialogCommunicationMonitor ) {
			pacGenHeader = ((PacDialogCommunicationMonitor) re).getGenerationHeader();
		}
		_overviewPage = new DialogCommunicationMonitorOverviewPage(getEditorData());
		addPage(_overviewPage, DialogCommunicationMonitorOverviewPage._PAGE_ID);
		_definitionPage = new DialogCommunicationMonitorDefinitionPage(getEditorData());
		addPage(_definitionPage, DialogCommunicationMonitorDefinitionPage._PAGE_ID);
		// A header leaves _cpLinePage and _gLinePage null.
		if ( null == pacGenHeader ) {
			_cpLinePage = new ProgramCPLinePage(getEditorData());
			addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
			_gLinePage = new DialogCommonEbusinessGLinePage(getEditorData());
			addPage(_gLinePage, DialogCommonEbusinessGLinePage._PAGE_ID);
		}
		addKernelCommonPages(_overviewPage);
		addCommonPages();

		// Link sections
		if ( null == pacGenHeader ) {
			// The keyword link sits inside the header test here, so with a header the keyword
			// detail section gets no listener. It reads the inherited _keywordPage only after the
			// common pages are added.
			_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
			// Each overview section is checked for null before linking, and the page fields are
			// non-null in this block because the same header test created them.
			if ( null != _overviewPage._cpLineDetailSection ) {
				_overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
			}
			if ( null != _overviewPage._gLineDetailSection ) {
				// The G detail section gets two listeners, one for the GC edit section and one for
				// the GO edit section.
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
			}
		}
	}
}
