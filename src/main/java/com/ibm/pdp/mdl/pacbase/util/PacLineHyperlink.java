package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the PacLineHyperlink class, an hyperlink with some buttons
 *
 */
public class PacLineHyperlink extends PTHyperlink {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp."+ "\n"//
			+ "5724-T07"+ "\n"//
			+ "(C) Copyright Example Corp. 2010.   All rights reserved."+ "\n"//
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * @param parent : the parent container
	 * @param listener : the listener for this hyperlink
	 * @param fWf : the widget factory
	 * @param hasRemove : true if you need to display a remove button 
	 * @param hasChange : true if you need to display a change button
	 */
	public PacLineHyperlink(Composite parent, IPTHyperlinkListener listener, WidgetFactory fWf, boolean hasRemove, boolean hasChange) {
		// The constructor takes hasRemove before hasChange, but createClientComposite takes
		// hasChange first. Keep each call's argument order as it is.
		super(parent, listener, fWf, hasRemove, hasChange);
	}

	/**
	 * Constructor
	 * @param parent
	 * 				parent composite
	 * @param listener
	 * 				supplied listener
	 * @param fWf
	 * 				supplied widget factory
	 * @param hasRemove
	 * 				flag indicating if delete button is allowed
	 */
	public PacLineHyperlink(Composite parent, IPTHyperlinkListener listener, WidgetFactory fWf, boolean hasRemove) {
		// A change button is shown by default.
		this(parent, listener, fWf, hasRemove, true);
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.tool.PTHyperlink#createClientComposite(WidgetFactory,boolean,boolean)
	 */
	@Override
	protected void createClientComposite(WidgetFactory fWf, boolean hasChange, boolean hasRemove) {
		// Create layout with four columns, five when a remove button is shown
		final GridLayout gridLayout = new GridLayout();
		// Cells are, in order, text label, image, link, then the change and remove buttons. Four
		// columns when there is no remove button.
		gridLayout.numColumns = hasRemove ? 5 : 4;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);
		
		_lblText = _fWf.createLabel(this, "");
		_lblText.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
		
		_lblImage = _fWf.createLabel(this, "");
		_lblImage.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
	
		_lblLink = _fWf.createLinkLabel(this, "");
		_lblLink.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
		_fWf.turnIntoHyperlink(_lblLink, this);
		
		// Available buttons
		if (hasChange) {
			final String label = PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON);
			_pbChange = fWf.createButton(this, "", SWT.PUSH);
			Image image = PTExplorerPlugin.getDefault().getImage("PacAdd_11x11");
			_pbChange.setImage(image);
			_pbChange.setToolTipText(label);
			// The change button grabs the extra width, which pushes the buttons to the right edge.
			_pbChange.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));
			addSelectionListener(_pbChange);
		}
		
		if (hasRemove) {
			final String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
			_pbRemove = fWf.createButton(this, "", SWT.PUSH);
			
			final Image image = KernelEditorPlugin.getDefault().getImage("PacRemove_11x11");
			_pbRemove.setImage(image);
			_pbRemove.setToolTipText(label);
			// Without a change button, the remove button takes over grabbing the extra width so
			// the alignment stays the same.
			if (!hasChange) {
				_pbRemove.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));
			}
			addSelectionListener(_pbRemove);
		}
	}
	
}
