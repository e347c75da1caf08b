package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDxLineLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 * General class for the detail section of Idx and Odx lines.
 * 
 */
public abstract class AbstractDxLineDetailSection extends AbstractDetailSection
                                                  implements IHyperlinkListener {
	
	
	protected BlockBaseDxLineLabelProvider _labelProvider;

	
	/**
	 * Constructor
	 * 
	 * @param editorData Editor data
	 */
	public AbstractDxLineDetailSection(PTEditorData editorData) {
		super(editorData);

		// The provider is built before the abstract header and description getters are called.
		_labelProvider = new BlockBaseDxLineLabelProvider(_editorData);
		
		// getSectionHeader and getSectionDescription run from this constructor, before subclass
		// fields are initialized, so implementations must not depend on them.
		setHeaderText(PacbaseEditorLabel.getString(getSectionHeader()));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		
		String[] array= { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(getSectionDescription(),array));
	}
	
	/**
	 * Gets the section header.
	 */
    protected abstract String getSectionHeader();
    
	/**
	 * Gets the section description.
	 */
    protected abstract String getSectionDescription();
	
    /**
     * 
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
     */
	protected int getListOfLinks(Composite linkComposite ){
		// Returns the number of links created. It is 0 when the radical object is not a block base
		// or has no lines.
		int nLines = 0;
		if (_eRadicalObject instanceof PacBlockBase) {
			List dxLines = getDxLines();
			if ((dxLines != null) && (dxLines.size()>0)) {
				for (int i=0;i<dxLines.size();i++){
					nLines = nLines + 1;
					// create the link for this line
					Object dxLine = dxLines.get(i);
					// One link is created for each line, in list order.
					getLink(_linkComposite,dxLine);
				}
			}
			else {
				// With a null or empty line list, a single empty label is added and the count
				// stays 0.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return nLines;
	}
	
	/**
	 * Get pacbase blockbase Idx lines or Odx lines.
	 * 
	 * @return							Dx lines
	 */
	protected abstract List getDxLines();
	
	/**
	 * Creates a link, change button, widgets...
	 * 
	 * @param parent  parent composite
	 * @param dxLine  the dx line
	 */
	protected abstract void getLink(Composite parent, Object dxLine);
}
