/*
 * Builds the multi-page editor for a PacCopybook and refreshes markers on save. createPages adds
 * the overview and definition pages, plus the selection and G line pages only when the copybook
 * has no generation header. It then adds the kernel and common pages and links the overview's
 * detail sections to those pages. doSave saves through the superclass, clears this file's design
 * markers, and re-runs marker checking under resolving mode 3 before restoring the previous mode.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.model.tool.PTResolver;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookSelectionPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.part.FileEditorInput;

/**
 * PacCopyBook flat editor
 */
public class CopyBookFlatEditor extends AbstractKernelFlatEditor {

	/**
	 * PTEditor ID
	 */
	public static String _EDITOR_ID = CopyBookFlatEditor.class.getName() + "_ID";
	
	/**
	 * Overview page
	 */
	private CopyBookOverviewPage _overviewPage;
	
	/**
	 * Definition page
	 */
	private CopyBookDefinitionPage _definitionPage;
	
	/**
	 * Selection page
	 */
	private CopyBookSelectionPage _selectionPage;
	
	/**
	 * G Line page
	 */
	private CopyBookGLinePage _gLinePage;

	/**
	 * Constructor
	 */
	public CopyBookFlatEditor() {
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
		// This is null when the radical object is not a PacCopybook or has no header, and null is
		// what enables the selection and G line pages.
		PacGenerationHeader pacGenHeader = null;
		if ( re instanceof PacCopybook ) {
			pacGenHeader = ((PacCopybook) re).getGenerationHeader();
		}
		_overviewPage = new CopyBookOverviewPage(getEditorData());
		addPage(_overviewPage, CopyBookOverviewPage._PAGE_ID);
		_definitionPage = new CopyBookDefinitionPage(getEditorData());
		addPage(_definitionPage, CopyBookDefinitionPage._PAGE_ID);
		// With a header, neither page is added and _selectionPage and _gLinePage stay null.
		if ( null == pacGenHeader ) {
			_selectionPage = new CopyBookSelectionPage(getEditorData());
			addPage(_selectionPage, CopyBookSelectionPage._PAGE_ID);
			_gLinePage = new CopyBookGLinePage(getEditorData());
			addPage(_gLinePage, CopyBookGLinePage._PAGE_ID);
		}
		
		addKernelCommonPages(_overviewPage);
		addCommonPages();
		
		// Link sections
		if ( null == pacGenHeader ) {
			// The same header test guards this block, so _selectionPage and _gLinePage are only
			// read when they exist. Only the GC edit section of the G line page gets linked here.
			if ( null != _overviewPage._copyBookSelectionDetailSection ) {
				_overviewPage._copyBookSelectionDetailSection.setLinkListener(_selectionPage._copyBookSelectionEditSection);
			}
			if ( null != _overviewPage._gLineDetailSection ) {
				_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
			}
		}
		// The keyword link is made with or without a header and reads the inherited _keywordPage
		// after the common pages are added.
		_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
	}
	
	/** {@inheritDoc} */
	@Override
	public void doSave(IProgressMonitor progressMonitor) {
		// Marker handling runs only after the superclass save has finished.
		super.doSave(progressMonitor);
		// Deletes only markers of exactly this type (false excludes subtypes) on the file itself
		// (DEPTH_ZERO), so the check below starts from no design markers.
		try {
			((FileEditorInput) getEditorInput()).getFile().deleteMarkers("com.ibm.pdp.explorer.design.marker", false, IResource.DEPTH_ZERO);
		} catch (CoreException coreexception) {
			// A failed delete is printed and not rethrown, so the marker re-check still runs.
			coreexception.printStackTrace();
		}

		// Re-check markers with resolving mode 3, then restore the previous mode
		int old = PTResolver.getResolvingMode();
		// The resolving mode is static state on PTResolver, so the old value is kept and set back
		// right after checkMarkers.
		PTResolver.setResolvingMode(3);
		// Re-checks markers for the edited radical object over the editor data's paths, passing a
		// new empty list.
		PTMarkerManager.checkMarkers(getEditorData().getRadicalObject(), true, false, getEditorData().getPaths(), new ArrayList<>());
		PTResolver.setResolvingMode(old);
	}
}
