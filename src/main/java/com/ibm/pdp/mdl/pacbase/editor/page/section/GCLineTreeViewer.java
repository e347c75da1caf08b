package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer of the GC lines (comment lines). It keeps the default columns of the G-line tree:
 * selection, marker, type, description and input aid.
 */
public class GCLineTreeViewer extends AbstractGLineTreeViewer {

	/**
	 * The line types of a GC line, as in GCLineTableViewer: a blank is a valid type, so the first
	 * choice is a space. The GC tree viewer of the second level uses the same choices.
	 */
	static final String[] _GCChoices = new String[] { " ", "*", "A" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * The tooltip of each choice, index for index: the type code itself (no label names the GC
	 * types).
	 */
	static final String[] _GCTooltips = _GCChoices;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 * @param editSection
	 * @param height
	 */
	public GCLineTreeViewer(Composite parent, int style, AbstractEditableTableSection editSection, int height) {
		super(parent, style, editSection, height);
	}

	@Override
	protected String[] getTooltips() {
		return _GCTooltips;
	}

	@Override
	protected String[] getChoices() {
		return _GCChoices;
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is itself the column viewer.
		return this;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// A new content provider is built on each call, always with 'C'.
		return new GLineContentProvider('C');
	}
}
