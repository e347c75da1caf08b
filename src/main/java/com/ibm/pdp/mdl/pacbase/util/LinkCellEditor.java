package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;

import java.util.List;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * This abstract class is a super class of DialogCellEditor that allows edition
 * of cells with a button to open a dialog box dedicated on a graphic line. Pacbase data model
 * version.
 * 
 * 
 */
public abstract class LinkCellEditor extends DialogCellEditor implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The single flat composite editor section containing this cell editor
	 */
	protected PTFlatPageSection _section;
	
	// The main composite containing the line
	private PacLineHyperlink _linkComposite;

	
	// The label provider used to set the object label
	private PTElementLabelProvider _labelProvider = new PTElementLabelProvider();
	
	/**
	 * The table viewer containing this cell editor
	 */
	protected PacbaseTableViewer _tblViewer;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parent item of this cell editor.
	 * @param section
	 * 			 the single flat composite editor section containing this cell editor  
	 * @param tblViewer
	 * 			the table viewer containing this cell editor
	 */
	public LinkCellEditor(Composite parent, PTFlatPageSection section, PacbaseTableViewer tblViewer) {
		super(parent);
		_section = section;
		_tblViewer = tblViewer;
	}
	
	/**
	 * The entities that can be selected from
	 * @return List<String>
	 */
	abstract protected List<String> getClassesToSelect();
	

	
	/**
	 * This method opens and returns a user-selected object
	 * 
	 * @param	parent	parent of the dialog
	 * @return an User Selected object
	 * 
	 */
	protected Object openDialogBox(Control parent) {
		// A cancelled dialog returns null, which updateContents shows as an empty link.
		RadicalEntity returnValue = null;
		// SWT.SINGLE limits the dialog to one selection, so only element 0 is read after OK.
		SelectPacbaseSeveralTypesCallDialog dialog = new SelectPacbaseSeveralTypesCallDialog(parent.getShell(),_section.getEditorData(), SWT.SINGLE, getClassesToSelect());
		if (dialog.open() == Window.OK) {
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _section.getEditorData().getPaths();
			// The selected element is loaded as a full resource using the editor's paths.
			returnValue = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
		}
		return returnValue;
	}
	
	/**
	 * Return the link field composite
	 * 
	 * @param cell
	 *            the parent composite
	 * @return the link field composite
	 */
	protected Control createContents(Composite cell) {
		// The link composite is built on the first call only; later calls return that same
		// instance.
		createLinkComposite(cell);
		return _linkComposite;
	}
	
	/**
	 * This method updates the label value with the given object
	 * 
	 * @param	value	the value to show.
	 */
	protected void updateContents(Object value) {
			// null and any object that is not a RadicalEntity both clear the link.
			if (value != null && value instanceof RadicalEntity) {
				// Update the link field with the type and name values returned
				updateLink((RadicalEntity) value);
			} else {
				// If no value selected, with empty link
				updateLink(null);
			}

	}
	
	/**
	 * This method creates the link composite.
	 * 
	 * @param	container	cell container.
	 */
	private void createLinkComposite(Composite container) {
		if (_linkComposite == null) {
			_linkComposite = new PacLineHyperlink(container, this, new WidgetFactory(), false, false);
			GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			_linkComposite.setLayoutData(gridData);
		}
	}
	
	/**
	 * This method update the main link composite with the given entity informations
	 * 
	 * @param	entity	the new entity
	 */
	protected void updateLink(RadicalEntity entity) {
		// Update link labels
		Label lblImage = _linkComposite.getImageLabel();
		LinkLabel lblLink = _linkComposite.getLinkLabel();

		// Nothing is updated, and no redraw happens, when either label is missing.
		if (lblImage == null || lblLink == null) {
			return;
		}

		if (entity != null) {
			// The displayed text comes from the element wrapper resolved by design id, not from
			// the entity itself.
			PTLocation location = PTModelManager.getLocation(entity.getLocation());
			String designId = PTElement.getDesignId(entity, _section.getEditorData().getResolvingPaths());
			PTElement element = location.getWrapper(designId);
			// Image
			lblImage.setImage(null);
			// Text
			lblLink.setText(_labelProvider.getText(element));
			// The tooltip always mirrors the link text.
			lblLink.setToolTipText(lblLink.getText());
			// The stored object is what handleHyperlink opens later.
			_linkComposite.setObject(entity);
		} else {
			// Image
			lblImage.setImage(null);
			// Text
			lblLink.setText("");
			// With no stored object, clicking the link does nothing.
			_linkComposite.setObject(null);
		}

		// Force composite to be redraw with it's initial size
		redrawComposite(_linkComposite);
	}
	

	/**
	 * This method handles when the interior button is clicked; nothing to do.
	 * 
	 * @param	event	SelectionEvent.
	 */	
	public void handleButton(SelectionEvent event) {
	}

	
	/**
	 * This method handles link action to open the related editor.
	 * 
	 * @param	link	the interaction element.
	 */
	public void handleHyperlink(Control link) {
		// The object was stored by updateLink, so it is either a RadicalEntity or null.
		Entity entity = (Entity) _linkComposite.getObject();
		if (entity != null) {
			List<String> paths = _section.getEditorData().getResolvingPaths();
			PTLocation location = PTModelManager.getLocation(entity.getLocation());
			// The editor is opened on the wrapper of the entity's owner, resolved with the
			// resolving paths.
			PTElement wrapper = location.getWrapper(entity.getOwner(), paths);
			PTOpenAction openAction = new PTOpenAction(null);
			openAction.openEditor(wrapper, paths);
		}
	}

	
	/**
	 * This method forces the composite to be redraw with it's initial size.
	 * 
	 * @param	composite	the composite to redraw.
	 */
	protected void redrawComposite(final Composite composite) {
		// pack() recomputes the layout with the new text, then the saved bounds are restored so
		// the cell keeps its size. For example, a 200x20 cell stays 200x20 even if the new text
		// would pack to 150x20.
		Rectangle rect = composite.getBounds();
		composite.pack();
		composite.redraw();
		composite.setSize(rect.width, rect.height);
	}
	
}
