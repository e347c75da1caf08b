/*
 * Builds the multi-page editor for a PacDialog. Without a generation header, it adds after the
 * overview and definition pages a complement page, at most one CS lines page chosen by whether the
 * dialog is standard or server, and then the CP lines, monitor and G lines pages. With a header,
 * only the overview, definition, kernel and common pages appear. After all pages exist, and only
 * in the no-header case, the overview's keyword, CS, CP, monitor and G detail sections are linked
 * to those pages.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogComplementPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogMonitorPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

/**
 * PacDialog flat editor
 */
public class DialogFlatEditor extends AbstractKernelFlatEditor {

	/**
	 * PTEditor ID
	 */
	public static String _EDITOR_ID = DialogFlatEditor.class.getName() + "_ID";
	
	/**
	 * Overview page
	 */
	private DialogOverviewPage _overviewPage;
	
	/**
	 * Definition page
	 */
	private DialogDefinitionPage _definitionPage;
	
	/**
	 * CS Line page : Standard line
	 */
	private ScreenCSLinePage _csStandardLinePage;
	
	/**
	 * CS Line page : Server line
	 */
	private ServerCSLinePage _csServerLinePage;
	
	/**
	 * CP Line page : Call lines 
	 */
	private ProgramCPLinePage _cpLinePage;
	
	/**
	 * Complement page
	 */
	private DialogComplementPage _complementPage;
	
	/**
	 * Monitor page
	 */
	private DialogMonitorPage _monitorPage;
	
	/**
	 * G Line page
	 */
	private DialogGLinePage _gLinePage;

	/**
	 * Constructor
	 */
	public DialogFlatEditor() {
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
		// This is null when the radical object is not a PacDialog or has no header, and null
		// enables every page past the definition page.
		PacGenerationHeader pacGenHeader = null;
		if ( re instanceof PacDialog ) {
			pacGenHeader = ((PacDialog) re).getGenerationHeader();
		}
		_overviewPage = new DialogOverviewPage(getEditorData());
		addPage(_overviewPage, DialogOverviewPage._PAGE_ID);
		_definitionPage = new DialogDefinitionPage(getEditorData());
		addPage(_definitionPage, DialogDefinitionPage._PAGE_ID);
		if ( null == pacGenHeader ) {
			_complementPage = new DialogComplementPage(getEditorData());
			addPage(_complementPage, DialogComplementPage._PAGE_ID);
			// The radical object is read again because the CS page choice needs a
			// PacAbstractDialog; if it is not one, neither CS page is added.
			if (getEditorData().getRadicalObject() instanceof PacAbstractDialog) {
				PacAbstractDialog absDialog = (PacAbstractDialog) getEditorData().getRadicalObject();
				// The standard test runs first, so a dialog matching both tests gets the standard
				// page, and one matching neither gets no CS page and leaves both fields null. For
				// example, a server dialog's tabs run Overview, Definition, Complement, CS lines
				// (server), CP lines, Monitor, G lines and then the common pages.
				if (PacTransformationDialog.isStandardDialogOrScreen(absDialog)) {
					_csStandardLinePage = new ScreenCSLinePage(getEditorData());
					addPage(_csStandardLinePage, ScreenCSLinePage._PAGE_ID);
				} else if (PacTransformationDialog.isServerDialogOrScreen(absDialog)) {
					_csServerLinePage = new ServerCSLinePage(getEditorData());
					addPage(_csServerLinePage, ServerCSLinePage._PAGE_ID);
				}	
			}
			// The CP, monitor and G pages are added for every dialog without a header, whatever
			// its type.
			_cpLinePage = new ProgramCPLinePage(getEditorData());
			addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
			_monitorPage = new DialogMonitorPage(getEditorData());
			addPage(_monitorPage, DialogMonitorPage._PAGE_ID);
			_gLinePage = new DialogGLinePage(getEditorData());
			addPage(_gLinePage, DialogGLinePage._PAGE_ID);
		}
		addKernelCommonPages(_overviewPage);
		addCommonPages();
		
		// Link sections
		if ( null == pacGenHeader ) {
			// The keyword link sits inside the header test, so a dialog with a header gets no
			// keyword listener. It reads the inherited _keywordPage after the common pages are
			// added.
			_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
			// At most one CS field is non-null, so only the CS page actually created gets linked;
			// with neither, the CS detail section stays unlinked.
			if (null != _csServerLinePage) {
				_overviewPage._csLineDetailSection.setLinkListener(_csServerLinePage._csLineTableSection);
			} else if (null != _csStandardLinePage) {
				_overviewPage._csLineDetailSection.setLinkListener(_csStandardLinePage._csLineTableSection);
			}
			if ( null != _overviewPage._cpLineDetailSection ) {
				_overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
			}
			// The page fields are non-null in this block because the same header test created
			// them, and only the overview sections need null checks.
			if ( null != _overviewPage._monitorDetailSection ) {
				_overviewPage._monitorDetailSection.setLinkListener(_monitorPage._monitorTableSection);
			}
			// The G detail section gets four listeners, one each for the GC, GE, GG and GO edit
			// sections of the G line page.
			if ( null != _overviewPage._gLineDetailSection ) {
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._ggLineEditSection);
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
			}
		}
	}
}
