/*
 * Opens a data aggregate in a multi-page editor. Its page set depends on which facets are enabled
 * and, for one facet, on the type stored in the aggregate's extension. createPages adds the
 * overview first, then the facet pages, then contributed, description and keyword pages through
 * the base class. Only after all pages exist does it link overview detail sections to sections on
 * those pages. getPacDataAggregate supplies the extension that picks the type-specific page.
 */
package com.ibm.pdp.mdl.kernel.editor;

import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.editor.page.PropertyPage;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.editor.page.DataAggregateOverviewPage;
import com.ibm.pdp.mdl.kernel.editor.page.DataCallPage;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentDBDComplementPage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentLengthAddressLevelPage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentSSLinePage;

import java.util.List;

/**
 * 
 * 
 * The data aggregate editor. DataAggregate - A data aggregate is a set of
 * related fields or repeating groups of fields.
 * 
 *
 */
public class DataAggregateFlatEditor extends AbstractKernelFlatEditor {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, " //$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";//$NON-NLS-1$

	/**
	 * Resolves to the fully qualified class name plus "_ID", such as
	 * "com.ibm.pdp.mdl.kernel.editor.DataAggregateFlatEditor_ID".
	 */
	public static final String _EDITOR_ID = DataAggregateFlatEditor.class.getName() + "_ID";//$NON-NLS-1$

	private DataAggregateOverviewPage _overviewPage;
	/**
	 * Each page field stays null when its facet or type condition fails in createPages.
	 */
	private DataCallPage _dataCallPage;
	private SegmentDefinitionPage _definitionPage;
	private SegmentCELinePage _ceLinePage;
	private SegmentSSLinePage _ssLinePage;
	private SegmentLengthAddressLevelPage _ceLengthAddressLevelPage;
	private SegmentDBDComplementPage _dbdComplementPage;
	private SegmentGLinePage _gLinePage;
	/**
	 * EGL related pages
	 */
	private PropertyPage _propertyPage;

	/**
	 * Constructor
	 */
	public DataAggregateFlatEditor() {
		// Registers the kernel item provider factory with the inherited adapter factory at
		// construction, before createPages builds any page.
		_adapterFactory.addAdapterFactory(new KernelItemProviderAdapterFactory());
	}

	public void createPages() {
		// Overview
		_overviewPage = new DataAggregateOverviewPage(getEditorData());
		addPage(_overviewPage, DataAggregateOverviewPage._PAGE_ID);

		if (PTModelManager.isFacetEnabled("kernel")) {
			// Call
			if (!PTModelManager.getPreferredFacet().equals("cobol")) {
				_dataCallPage = new DataCallPage(getEditorData());
				addPage(_dataCallPage, DataCallPage._PAGE_ID);
				_documentationPage = new PTDocumentationPage(getEditorData());
				addPage(_documentationPage, PTDocumentationPage._PAGE_ID);
			}
		}

		if (PTModelManager.isFacetEnabled("pacbase")) {
			// Pacbase definition page
			_definitionPage = new SegmentDefinitionPage(getEditorData());
			addPage(_definitionPage, SegmentDefinitionPage._PAGE_ID);

			// CeLinePage
			_ceLinePage = new SegmentCELinePage(getEditorData());
			addPage(_ceLinePage, SegmentCELinePage._PAGE_ID);

			// A null result means the aggregate has no such extension, so neither type-specific
			// page is added.
			PacDataAggregate pacDA = getPacDataAggregate(getEditorData());
			if (pacDA != null) {
				// If it is a G-Literal add _ssLinePage
				if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL) {
					_ssLinePage = new SegmentSSLinePage(getEditorData());
					addPage(_ssLinePage, SegmentSSLinePage._PAGE_ID);
				}

				// If it is a None Literal add _dbdComplementPage
				if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL) {
					_dbdComplementPage = new SegmentDBDComplementPage(getEditorData());
					addPage(_dbdComplementPage, SegmentDBDComplementPage._PAGE_ID);
				}
			}

			// CeLengthAddressLevelPage
			_ceLengthAddressLevelPage = new SegmentLengthAddressLevelPage(getEditorData());
			addPage(_ceLengthAddressLevelPage, SegmentLengthAddressLevelPage._PAGE_ID);

			// GLinePage
			_gLinePage = new SegmentGLinePage(getEditorData());
			addPage(_gLinePage, SegmentGLinePage._PAGE_ID);

		}

		if (PTModelManager.isFacetEnabled("egl")) {
			// Property page
			_propertyPage = new PropertyPage(getEditorData());
			addPage(_propertyPage, PropertyPage._PAGE_ID);
		}

		// These base calls add their pages after the facet pages. addCommonPages must run before
		// the keyword link below because it creates _keywordPage.
		addFacetPagesContribor(_overviewPage);
		addKernelCommonPages(_overviewPage);
		addCommonPages();

		// Each link registers a section of a target page as the link listener of the matching
		// overview detail section. Detail sections that the overview did not create are skipped.
		if (_overviewPage._dataCallDetailSection != null) {
			if (_dataCallPage != null) {
				_overviewPage._dataCallDetailSection.setLinkListener(_dataCallPage._dataCallTableSection);
			}
		}
		if (_overviewPage._ceLineDetailSection != null) {
			_overviewPage._ceLineDetailSection.setLinkListener(_ceLinePage._ceLineTableSection);
		}
		if (_overviewPage._ssLineDetailSection != null) {
			_overviewPage._ssLineDetailSection.setLinkListener(_ssLinePage._ssLineTableSection);
		}
		if (_overviewPage._propertyDetailSection != null) {
			_overviewPage._propertyDetailSection.setLinkListener(_propertyPage._propertyTableSection);
		}
		_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
		// All four edit sections of the G line page are registered on the same overview detail
		// section.
		if (_overviewPage._gLineDetailSection != null) {
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._ggLineEditSection);
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
		}

	}

	/**
	 * Returns the first PacDataAggregate among the aggregate's extensions, or null if there is
	 * none. The cast expects the edited object to be a DataAggregate.
	 */
	private static PacDataAggregate getPacDataAggregate(PTEditorData editorData) {
		PacDataAggregate pacDataAggregate = null;
		DataAggregate dataAggregate = (DataAggregate) editorData.getRadicalObject();
		List extensions = dataAggregate.getExtensions();
		Object object;
		for (int i = 0; i < extensions.size(); i++) {
			object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) object;
				break;
			}
		}
		return pacDataAggregate;
	}
}
