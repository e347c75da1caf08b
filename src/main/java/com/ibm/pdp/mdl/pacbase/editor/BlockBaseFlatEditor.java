/*
 * Builds the multi-page editor for a PacBlockBase. createPages first adds the overview and
 * definition pages. It then adds at most one of the DH, DR or DC line pages, chosen from the
 * block's type, followed by the G line page and the shared kernel and common pages. Once every
 * page exists, detail sections on the overview page are linked to the matching sections of the
 * other pages, so the linking must stay after page creation.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDCLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDHLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDRLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

/**
 * PacBlockBase flat editor
 */
public class BlockBaseFlatEditor extends AbstractKernelFlatEditor {
	
	/**
	 * PTEditor ID
	 */
	public static String _EDITOR_ID = BlockBaseFlatEditor.class.getName() + "_ID";
	
	/**
	 * Overview page
	 */
	private BlockBaseOverviewPage _overviewPage;
	
	/**
	 * Definition page
	 */
	private BlockBaseDefinitionPage _definitionPage;
	
	/**
	 * DH Line page
	 */
	private BlockBaseDHLinePage _dHlinesPage;
	
	/**
	 * DR Line page
	 */
	private BlockBaseDRLinePage _dRlinesPage;
	
	/**
	 * DC Line page
	 */
	private BlockBaseDCLinePage _dClinesPage;
	
	/**
	 * G Line page
	 */
	private BlockBaseGLinePage _gLinePage;
	
	/**
	 * Constructor
	 */
	public BlockBaseFlatEditor() {
		// Adds the Pacbase item providers to the inherited adapter factory before createPages
		// builds any page for Pacbase model objects.
		_adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPages() {
		_overviewPage = new BlockBaseOverviewPage(getEditorData());
		addPage(_overviewPage, BlockBaseOverviewPage._PAGE_ID);
		_definitionPage = new BlockBaseDefinitionPage(getEditorData());
		addPage(_definitionPage, BlockBaseDefinitionPage._PAGE_ID);
		
		// The cast expects the radical object to be a PacBlockBase, and its block type decides
		// which line page comes next.
		PacBlockBaseTypeValues blockType = ((PacBlockBase) getEditorData().getRadicalObject()).getBlockType();
		// Hierarchical and Socrate types share the DH page, and the else-if chain lets at most one
		// line page be created while the other two fields stay null. For example, a relational
		// type gives the tabs Overview, Definition, DR lines, G lines and then the common pages,
		// while a type matching none of the tests gets no line page.
		if ( PacTransformationBlockBaseType.isHierarchicalBlockBaseType(blockType) ||
			 PacTransformationBlockBaseType.isSocrateBlockBaseType(blockType) ) {
			_dHlinesPage = new BlockBaseDHLinePage(getEditorData());
			addPage(_dHlinesPage, BlockBaseDHLinePage._PAGE_ID);
		} else if ( PacTransformationBlockBaseType.isRelationalBlockBaseType(blockType) ) {
			_dRlinesPage = new BlockBaseDRLinePage(getEditorData());
			addPage(_dRlinesPage, BlockBaseDRLinePage._PAGE_ID);
		} else if ( PacTransformationBlockBaseType.isCodasylBlockBaseType(blockType) ) {
			_dClinesPage = new BlockBaseDCLinePage(getEditorData());
			addPage(_dClinesPage, BlockBaseDCLinePage._PAGE_ID);
		}
		
		// The G line page is added for every block type, after any line page, so it follows that
		// page in tab order.
		_gLinePage = new BlockBaseGLinePage(getEditorData());
		addPage(_gLinePage, BlockBaseGLinePage._PAGE_ID);

		// The kernel common pages take the overview page, and they and the common pages come after
		// the Pacbase pages but before any linking.
		addKernelCommonPages(_overviewPage);
		addCommonPages();
		
		// Link sections
		if ( null != _dHlinesPage ) {
			// Only the line page created above is linked, since the null checks on the page fields
			// follow the exclusive type branch.
			_overviewPage._dHLineDetailSection.setLinkListener(_dHlinesPage._dhLineTableSection);
		}
		if ( null != _dRlinesPage ) {
			_overviewPage._dRLineDetailSection.setLinkListener(_dRlinesPage._drLineTableSection);
		}
		if ( null != _dClinesPage ) {
			_overviewPage._dCLineDetailSection.setLinkListener(_dClinesPage._dcLineTableSection);
		}
		// The overview's G line detail section is checked for null before use. When it exists it
		// gets two listeners, one for the GC edit section and one for the GO edit section.
		if ( null != _overviewPage._gLineDetailSection ) {
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
			_overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
		}
		// This link reads the inherited _keywordPage only after addKernelCommonPages and
		// addCommonPages have run, and it is made for every block type.
		_overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
	}
}
