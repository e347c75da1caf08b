package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer of the GC lines at the second level (GC lines of a CE line or of a DR line). It keeps
 * the default columns and uses the GC choices of GCLineTreeViewer; its content provider is given
 * this viewer.
 */
public class GCLineSecondLevelTreeViewer extends AbstractGLineSecondLevelTreeViewer {

	/**
	 * Constructor
	 * 
	 * @param parent the parent composite
	 * @param style the style
	 * @param section the edit section
	 * @param height the height of the tree
	 */
	public GCLineSecondLevelTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height);
	}

	@Override
	protected String[] getTooltips() {
		return GCLineTreeViewer._GCTooltips;
	}

	@Override
	protected String[] getChoices() {
		return GCLineTreeViewer._GCChoices;
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is itself the column viewer.
		return this;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// A new provider is built on each call, keyed on 'C' and tied to this viewer instance.
		return new GLineSecondLevelContentProvider('C', this);
	}
}
