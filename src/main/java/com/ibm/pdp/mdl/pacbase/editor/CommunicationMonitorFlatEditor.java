/*
 * Builds the multi-page editor for a PacCommunicationMonitor, whose set of pages depends on
 * whether the entity carries a generation header. Without a header, CP (call) lines and G lines
 * pages sit between the definition page and the common pages, and the overview's detail sections
 * are linked to them. With a header, only the overview, definition and common pages are shown,
 * though the keyword link is still made.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.CommunicationMonitorDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.CommunicationMonitorOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * PacCommunicationMonitor flat editor
 */
public class CommunicationMonitorFlatEditor extends AbstractKernelFlatEditor {

	/**
	 * PTEditor ID
	 */
	public static String _EDITOR_ID =
			CommunicationMonitorFlatEditor.class.getName() + "_ID";

	/**
	 * Overview page
	 */
	private CommunicationMonitorOverviewPage _overviewPage;

	/**
	 * Definition page
	 */
	private CommunicationMonitorDefinitionPage _definitionPage;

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
	public CommunicationMonitorFlatEditor() {
		// Registers the Pacbase item providers in the inherited adapter factory before any page is
		// created.
		_adapterFactory.addAdapterFactory(
				new PacbaseItemProviderAdapterFactory());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPages() {
		RadicalEntity re =
				getEditorData().getRadicalObject();
		// This stays null when the radical object is not a PacCommunicationMonitor or has no
		// header, and a null value is what enables the CP and G line pages.
		PacGenerationHeader pacGenHeader = null;
		if ( re instanceof PacCommunicationMonitor ) {
			pacGenHeader = ((PacCommunicationMonitor) re).getGenerationHeader();
		}
		_overviewPage = new CommunicationMonitorOverviewPage(
				getEditorData());
		addPage(_overviewPage, CommunicationMonitorOverviewPage._PAGE_ID);
		_definitionPage = new CommunicationMonitorDefinitionPage(
				getEditorData());
		addPage(_definitionPage, CommunicationMonitorDefinitionPage._PAGE_ID);
		// A present header suppresses both extra pages and leaves _cpLinePage and _gLinePage null.
		if ( null == pacGenHeader ) {
			_cpLinePage = new ProgramCPLinePage(
					getEditorData());
			addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
			_gLinePage = new DialogCommonEbusinessGLinePage(
					getEditorData());
			addPage(_gLinePage, DialogCommonEbusinessGLinePage._PAGE_ID);
		}
		addKernelCommonPages(_overviewPage);
		addCommonPages();

		// Link sections
		if ( null == pacGenHeader ) {
			// The block repeats the header test so that _cpLinePage and _gLinePage are only read
			// when they were created, and each overview section is also checked for null.
			if ( null != _overviewPage._cpLineDetailSection ) {
				_overviewPage._cpLineDetailSection.setLinkListener(
						_cpLinePage._cpLineTableSection);
			}
			if ( null != _overviewPage._gLineDetailSection ) {
				_overviewPage._gLineDetailSection.setLinkListener(
						_gLinePage._gcLineEditSection);
				// The G detail section gets a second listener here, for the GO edit section after
				// the GC one.
				_overviewPage._gLineDetailSection.setLinkListener(
						_gLinePage._goLineEditSection);
			}
		}
		// Unlike the line links, this link is made even when a generation header exists, and it
		// reads the inherited _keywordPage after the common pages are added.
		_overviewPage._keywordDetailSection.setLinkListener(
				_keywordPage._keywordTableSection);
	}
}
