/*
 * Builds the pages that the kernel flat editors share: a keyword page chosen by facet, field-value
 * description pages, and pages from the plugin's flat editor page contributors. Subclasses call
 * these helpers from their own page creation, after their facet pages, and then link overview
 * sections to sections of the pages created here. Description pages follow the meta entity types
 * of the selected location when the element is editable, and otherwise the description types
 * stored on the edited entity.
 */
package com.ibm.pdp.mdl.kernel.editor;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.DescriptionType;
import com.ibm.pdp.mdl.kernel.MetaEntityType;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage;
import com.ibm.pdp.mdl.kernel.editor.page.KernelKeywordPage;
import com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult;
import com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPagesContributor;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.PartInitException;

public abstract class AbstractKernelFlatEditor extends PTFlatEditor {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2011, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, " //$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";//$NON-NLS-1$

	private FieldValueDescriptionPage _descriptionPage;
	private List<FieldValueDescriptionPage> _descriptionPages = new ArrayList<FieldValueDescriptionPage>();
	public KernelKeywordPage _keyPage;

	/**
	 * Holds only the contributors whose createPages returned a non-empty list, each mapped to the
	 * results it produced.
	 */
	protected Map<IPTFlatPagesContributor, List<IPTFlatPageContributorResult>> _flatPageContributors = new HashMap<IPTFlatPagesContributor, List<IPTFlatPageContributorResult>>();

	/**
	 * 
	 * Add the specific facet pages define by extension point
	 */
	protected final void addFacetPagesContribor(AbstractKernelOverviewPage overviewPage) {
		// Contributors are looked up by the preferred facet and by the lowercased EClass name of
		// the edited object; for example, a DataAggregate object gives "dataaggregate".
		String preferredFacet = PTModelManager.getPreferredFacet();
		String radicalName = getEditorData().getRadicalObject().eClass().getName().toLowerCase();
		List<IPTFlatPagesContributor> extensions = KernelEditorPlugin.getDefault().getFlatEditorPageExtensions(
				preferredFacet, radicalName);
		for (IPTFlatPagesContributor pageExtension : extensions) {
			List<IPTFlatPageContributorResult> results = pageExtension.createPages(this, overviewPage);
			if (results.isEmpty()) {
				continue;
			}
			// The contributor is recorded before its pages are added, so it stays in the map even
			// when adding one of its editor parts fails below.
			_flatPageContributors.put(pageExtension, results);
			for (IPTFlatPageContributorResult result : results) {
				// Only the editor-part branch assigns pageIndex, so only those results can become
				// the active page and get their title set. A failed editor part keeps -1 and skips
				// that step.
				int pageIndex = -1;
				if (result.getPage() != null) {
					addPage(result.getPage(), result.getPageId());
				} else {
					try {
						pageIndex = addPage(result.getEditorPart(), result.getEditorInput());
					} catch (PartInitException e) {
						PTMessageManager.handleError(e, true);
					}
				}
				if (pageIndex != -1 && result.isDefaultPage()) {
					setActivePage(pageIndex);
					setPageText(pageIndex, result.getPageTitle());
				}
				// postInit runs for every result, including one whose editor part failed to
				// initialize.
				pageExtension.postInit(result);
			}
		}
	}

	/**
	 * @return the flat page contributors
	 */
	protected final Map<IPTFlatPagesContributor, List<IPTFlatPageContributorResult>> getFlatPageContributors() {
		return _flatPageContributors;
	}

	/**
	 * Add common page to the editor
	 * 
	 */
	protected void addCommonPages() {
		PTFacet facet = _editorData.getElement().getFacet();
		// Both branches register their keyword page under the same page ID; only the page class
		// used for the named facet differs.
		if (facet.getName().equals("pacbase")) {
			_keywordPage = new KernelKeywordPage(_editorData);
			addPage(_keywordPage, PTKeywordPage._PAGE_ID);
		} else {
			_keywordPage = new PTKeywordPage(_editorData);
			addPage(_keywordPage, PTKeywordPage._PAGE_ID);
		}
	}

	protected void addKernelCommonPages(AbstractKernelOverviewPage overviewPage) {
		// This page is created only for a UserEntity when an overview page is given. Its tree
		// section becomes the link target of the overview's field value section when that section
		// exists.
		if (overviewPage != null && getEditorData().getRadicalObject() instanceof UserEntity) {
			_descriptionPage = new FieldValueDescriptionPage(getEditorData());
			addPage(_descriptionPage, FieldValueDescriptionPage._PAGE_ID);

			if (overviewPage._fieldValueOverviewSection != null) {
				overviewPage._fieldValueOverviewSection.setLinkListener(_descriptionPage._treeSection);
			}
		}

		if (getEditorData().isEditable() && PTModelManager.getSelectedLocation() != null) {
			PTLocation location = PTModelManager.getLocation(PTModelManager.getSelectedLocation().getName());
			// One counter runs across all meta entity types, so the page IDs differ within this
			// loop: the first page gets the plain ID, and later ones append 1, 2 and so on.
			int idx = 0;
			for (IPTElement iptElement : location.getByType(MetaEntityType.class.getSimpleName().toLowerCase())) {
				MetaEntityType metaEntityType = (MetaEntityType) PTModelService.getResource(iptElement.getProject()
						.getName(), iptElement.getPackage().getName(), iptElement.getName(),
						iptElement.getDocument().getType());
				// An element whose resource can't be resolved as a meta entity type is skipped
				// without adding a page.
				if (metaEntityType == null) {
					continue;
				}
				String type = getEditorData().getRadicalObject().eClass().getName().toLowerCase();
				// add a tab for each extension description page
				for (String currentMetaType : metaEntityType.getTypeNames()) {
					// A '#' after the first character starts a comma-separated list of type names.
					// For "x#a, b" and an object whose lowercased EClass name is "b", the tokens
					// are "a" and "b", and only "b" adds a page. "ALL_TYPE_NAME" matches any
					// object. In every other case the whole name is compared.
					int idx1 = currentMetaType.indexOf('#');
					if (idx1 > 0 && getEditorData().getRadicalObject() instanceof UserEntity) {
						StringTokenizer tokenizer = new StringTokenizer(currentMetaType.substring(idx1 + 1), ",");
						while (tokenizer.hasMoreTokens()) {
							String metaType = tokenizer.nextToken().trim();
							if (metaType.equals("ALL_TYPE_NAME") || metaType.equals(type)) {
								FieldValueDescriptionPage descriptionPage = new FieldValueDescriptionPage(
										getEditorData(), iptElement);
								_descriptionPages.add(descriptionPage);
								addPage(descriptionPage, idx == 0 ? FieldValueDescriptionPage._PAGE_ID
										: FieldValueDescriptionPage._PAGE_ID + idx);
								idx++;
							}
						}
					} else if (currentMetaType.equals("ALL_TYPE_NAME") || currentMetaType.equals(type)) {
						FieldValueDescriptionPage descriptionPage = new FieldValueDescriptionPage(getEditorData(),
								iptElement);
						_descriptionPages.add(descriptionPage);
						addPage(descriptionPage, idx == 0 ? FieldValueDescriptionPage._PAGE_ID
								: FieldValueDescriptionPage._PAGE_ID + idx);
						idx++;
					}
				}
			}
		} else {
			RadicalEntity entity = getEditorData().getRadicalObject();
			if (entity != null) {
				int idx = 0;
				// Each stored description type gets its own page, numbered like the pages above; a
				// null entity adds none.
				for (Object object : entity.getDescriptionTypes()) {
					DescriptionType extensionDescription = (DescriptionType) object;
					FieldValueDescriptionPage descriptionPage = new FieldValueDescriptionPage(getEditorData(),
							extensionDescription);
					_descriptionPages.add(descriptionPage);
					addPage(descriptionPage, idx == 0 ? FieldValueDescriptionPage._PAGE_ID
							: FieldValueDescriptionPage._PAGE_ID + idx);
					idx++;
				}
			}
		}
	}

	/**
	 * Does nothing in this class; because it is public and non-final, subclasses may override it.
	 */
	public void refreshMetaEntity() {
	}

}
