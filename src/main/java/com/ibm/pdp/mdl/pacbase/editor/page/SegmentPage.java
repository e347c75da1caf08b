package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;

import java.util.List;

/**
 * Base of the pacbase pages of a segment (a data aggregate): the pacbase header of the page, and
 * the aggregate's pacbase extension.
 */
public abstract class SegmentPage extends PacSpecificPage {

    /**
     * Constructor of the Class
     * 
     * @param editorData
     */
    public SegmentPage(PTEditorData editorData) {
        super(editorData);
    }

    /**
     * Returns the first PacDataAggregate among the extensions and ignores any later one. Returns
     * null for an empty list or when none matches.
     * 
     * @param dataAggregate the segment
     * @return its pacbase extension, or null
     */
    protected static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
        PacDataAggregate result = null;
        List<?> extensions = dataAggregate.getExtensions();
        for (int i = 0; i < extensions.size(); i++) {
            Object extension = extensions.get(i);
            if (extension instanceof PacDataAggregate) {
                result = (PacDataAggregate) extension;
                break;
            }
        }
        return result;
    }
}
