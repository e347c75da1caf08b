/*
 * Supplies the keyword page's header text. For elements of the pacbase facet it fills the entity
 * header with name, display type, radical label and the Header table entry for this class. For any
 * other facet it uses the plain keyword header with name and display type.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

public class KernelKeywordPage extends PTKeywordPage {
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2015.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public KernelKeywordPage(PTEditorData editorData) {
		super(editorData);
	}

	public String getHeader() {
		PTFacet facet = _editorData.getElement().getFacet();
		String[] substitutions = null;
		if (facet.getName().equals("pacbase")) { //$NON-NLS-1$
			// display a radical on the header
			String key = Header.getHeadertb().get(this.getClass().getName());
			// The key above is looked up by runtime class name, so a subclass gets null unless it
			// has its own Header entry; for this class the entry is the _KEYWORDS text.
			substitutions = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet), _editorData.getRadicalObject().getLabel(), key };
			return PTEditorLabel.getString(KernelEditorLabel._ENTITY_HEADER, substitutions);
		}
		substitutions = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet) };
		return PTEditorLabel.getString(PTEditorLabel._KEYWORD_HEADER, substitutions);
	}
}
