/*
 * Opens a data element in a multi-page editor that adds the overview page, then pages for each
 * enabled facet, then contributed, description and keyword pages from the base class. Once every
 * page exists, createPages links overview detail sections to the table or edit sections of the
 * matching pages.
 */
package com.ibm.pdp.mdl.kernel.editor;

import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.editor.page.PropertyPage;
import com.ibm.pdp.mdl.kernel.editor.page.AllowedValuePage;
import com.ibm.pdp.mdl.kernel.editor.page.DataElementOverviewPage;
import com.ibm.pdp.mdl.kernel.editor.page.IntervalPage;
import com.ibm.pdp.mdl.kernel.editor.page.SimpleTypePage;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementGLinePage;

/**
 * 
 * 
 * The data element editor. DataElement - A data element is the smallest named
 * unit of data that can be referenced in other artifacts.
 * 
 * 
 */
public class DataElementFlatEditor extends AbstractKernelFlatEditor {

	/**
	 * As in the other editors, the ID is the fully qualified class name followed by "_ID".
	 */
	public static final String _EDITOR_ID = DataElementFlatEditor.class.getName() + "_ID";//$NON-NLS-1$

	/**
	 * Each page field stays null unless createPages reaches the branch that creates it.
	 */
	private DataElementOverviewPage _overviewPage;
	private SimpleTypePage _simpleTypePage;
	private AllowedValuePage _allowedValuePage;
	private IntervalPage _intervalPage;
	private DataElementDefinitionPage _definitionPage;
	private DataElementDLinePage _dLinePage;
	private DataElementGLinePage _gLinePage;
	/**
	 * EGL related pages
	 */
	private PropertyPage _propertyPage;

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, " //$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";//$NON-NLS-1$

	/**
	 * Constructor
	 */
	public DataElementFlatEditor() {
		// Adds the kernel item provider factory to the inherited adapter factory when the editor
		// is constructed.
		_adapterFactory.addAdapterFactory(new KernelItemProviderAdapterFactory());
	}

	public void createPages() {
		// Overview
		_overviewPage = new DataElementOverviewPage(getEditorData());
		addPage(_overviewPage, DataElementOverviewPage._PAGE_ID);

		// With this facet the three kernel pages are always added; only the documentation page
		// also depends on the preferred facet.
		if (PTModelManager.isFacetEnabled("kernel")) {
			// Simple type
			_simpleTypePage = new SimpleTypePage(getEditorData());
			addPage(_simpleTypePage, SimpleTypePage._PAGE_ID);

			// Allowed values
			_allowedValuePage = new AllowedValuePage(getEditorData());
			addPage(_allowedValuePage, AllowedValuePage._PAGE_ID);

			// Interval
			_intervalPage = new IntervalPage(getEditorData());
			addPage(_intervalPage, IntervalPage._PAGE_ID);

			// Documentation
			if (!PTModelManager.getPreferredFacet().equals("cobol")) {
				_documentationPage = new PTDocumentationPage(getEditorData());
				addPage(_documentationPage, PTDocumentationPage._PAGE_ID);
			}
		}

		// These three pages are added together, in this tab order, whenever this facet is enabled.
		if (PTModelManager.isFacetEnabled("pacbase")) {
			// Pacbase definition page
			_definitionPage = new DataElementDefinitionPage(getEditorData());
			addPage(_definitionPage, DataElementDefinitionPage._PAGE_ID);

			// DLinePage
			_dLinePage = new DataElementDLinePage(getEditorData());
			addPage(_dLinePage, DataElementDLinePage._PAGE_ID);

			// GLinePage
			_gLinePage = new DataElementGLinePage(getEditorData());
			addPage(_gLinePage, DataElementGLinePage._PAGE_ID);
		}

		if (PTModelManager.isFacetEnabled("egl")) {
			// Property page
			_propertyPage = new PropertyPage(getEditorData());
			addPage(_propertyPage, PropertyPage._PAGE_ID);
		}

		// The base helpers run after the facet pages, so their tabs come after them.
		// addCommonPages must come before the keyword link because it sets _keywordPage.
		addFacetPagesContribor(_overviewPage);
		addKernelCommonPages(_overviewPage);
		addCommonPages();

		// Links are made only for the detail sections the overview created; each one registers the
		// target page's section as that section's link listener.
		if (_overviewPage._allowedValueDetailSection != null) {
			_overviewPage._allowedValueDetailSection.setLinkListener(_allowedValuePage._allowedValueTableSection);
		}
		if (_overviewPage._intervalDetailSection != null) {
			_overviewPage._intervalDetailSection.setLinkListener(_intervalPage._intervalTableSection);
		}
		if (_overviewPage._propertyDetailSection != null) {
			_overviewPage._propertyDetailSection.setLinkListener(_propertyPage._propertyTableSection);
		}
		if (_overviewPage._dLineDetailSection != null) {
			_overviewPage._dLineDetailSection.setLinkListener(_dLinePage._dLineEditSection);
		}
		_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
		// Unlike the aggregate editor, only two G line edit sections are linked here.
		if (_overviewPage._gLineDetailSection != null) {
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
		}
	}
}
