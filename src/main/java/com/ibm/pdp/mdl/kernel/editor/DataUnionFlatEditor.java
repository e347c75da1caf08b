/*
 * Opens a data union in an editor with an overview page, plus a call page and a documentation page
 * when the kernel facet is enabled. Description and keyword pages from the base class follow, and
 * finally overview detail sections are linked to the call table and the keyword table.
 */
package com.ibm.pdp.mdl.kernel.editor;

import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.DataCallPage;
import com.ibm.pdp.mdl.kernel.editor.page.DataUnionOverviewPage;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;

/**
 * 
 * 
 * The data union editor. DataMap - A data map is a union structure of its
 * internal data aggregates.
 * 
 *
 */
public class DataUnionFlatEditor extends AbstractKernelFlatEditor {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, " //$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";//$NON-NLS-1$

	public static final String _EDITOR_ID = DataUnionFlatEditor.class.getName() + "_ID";//$NON-NLS-1$

	private DataUnionOverviewPage _overviewPage;
	private DataCallPage _dataCallPage;

	/**
	 * Constructor
	 */
	public DataUnionFlatEditor() {
		_adapterFactory.addAdapterFactory(new KernelItemProviderAdapterFactory());
	}

	public void createPages() {
		// Overview
		_overviewPage = new DataUnionOverviewPage(getEditorData());
		addPage(_overviewPage, DataUnionOverviewPage._PAGE_ID);

		// Unlike the other editors, both pages here depend only on the kernel facet, not on the
		// preferred facet.
		if (PTModelManager.isFacetEnabled("kernel")) {
			// Call
			_dataCallPage = new DataCallPage(getEditorData());
			addPage(_dataCallPage, DataCallPage._PAGE_ID);
			// Documentation
			_documentationPage = new PTDocumentationPage(getEditorData());
			addPage(_documentationPage, PTDocumentationPage._PAGE_ID);
		}

		// No contributed pages are added for unions. addCommonPages creates _keywordPage, so it
		// must run before the keyword link.
		addKernelCommonPages(_overviewPage);

		addCommonPages();

		// The call link runs only when the overview created its call detail section.
		if (_overviewPage._dataCallDetailSection != null) {
			_overviewPage._dataCallDetailSection.setLinkListener(_dataCallPage._dataCallTableSection);
		}
		_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
	}

}
