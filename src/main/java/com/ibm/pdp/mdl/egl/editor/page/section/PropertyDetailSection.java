/*
 * Shows an editor section that lists the EGL properties attached to the edited data aggregate or
 * data element, each as an image followed by a hyperlink, next to a More button. synchronize finds
 * the matching EGL description among the data description's extensions and, when none exists,
 * creates one and adds it to the model. createClient builds the link grid and the button, and
 * refresh disposes the link labels and rebuilds them from the current property list. Clicking a
 * link forwards the click to the listener set by setLinkListener. Both a link click and the More
 * button then switch the editor to PropertyPage.
 */
package com.ibm.pdp.mdl.egl.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.EglDataAggregateDescription;
import com.ibm.pdp.mdl.egl.EglDataCall;
import com.ibm.pdp.mdl.egl.EglDataElementDescription;
import com.ibm.pdp.mdl.egl.EglFactory;
import com.ibm.pdp.mdl.egl.EglProperty;
import com.ibm.pdp.mdl.egl.editor.EglEditorLabel;
import com.ibm.pdp.mdl.egl.editor.page.PropertyPage;
import com.ibm.pdp.mdl.egl.editor.provider.PropertyLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class PropertyDetailSection extends PTFlatPageSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010, 2013.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	private Composite _linkComposite;
	private Button _pbMore;
	private PropertyLabelProvider _labelProvider = new PropertyLabelProvider();
	private IHyperlinkListener _linkListener;
	/**
	 * The EGL description of the current radical object, set by synchronize. It stays null when
	 * the object is neither a DataAggregate nor a DataElement.
	 */
	private Entity _eLocalObject;

	/**
	 * Scans the data description's extensions in order and returns the first one of the matching
	 * EGL type: aggregate descriptions for aggregates and element descriptions for elements. It
	 * returns null for other entity kinds or when no such extension is present.
	 */
	private static Entity getLocalObject(RadicalEntity radicalObject) {
		Entity eglDescription = null;
		if (radicalObject instanceof DataAggregate) {
			DataDescription dataDescription = ((DataAggregate) radicalObject).getDataDescription();
			List extentions = dataDescription.getExtensions();
			for (int i = 0; i < extentions.size(); i++) {
				Object extension = extentions.get(i);
				if (extension instanceof EglDataAggregateDescription) {
					eglDescription = (EglDataAggregateDescription) extension;
					break;
				}
			}
		} else if (radicalObject instanceof DataElement) {
			DataDescription dataDescription = ((DataElement) radicalObject).getDataDescription();
			List extentions = dataDescription.getExtensions();
			for (int i = 0; i < extentions.size(); i++) {
				Object extension = extentions.get(i);
				if (extension instanceof EglDataElementDescription) {
					eglDescription = (EglDataElementDescription) extension;
					break;
				}
			}
		}
		return eglDescription;
	}

	public PropertyDetailSection(PTEditorData editorData) {
		super(editorData);
		// Resolves _eLocalObject at construction, so getProperties has an object to read once
		// createClient runs.
		synchronize();
		setHeaderText(EglEditorLabel.getString(EglEditorLabel._PROPERTY_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("egl");
		Object[] array = { editorData.getDisplayType(facet) };
		setDescription(EglEditorLabel.getString(EglEditorLabel._PROPERTY_SECTION_DESCRIPTION, array));
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		// With two columns, the links composite and the More button composite sit side by side in
		// one row rather than on separate lines.
		layout.numColumns = 2;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		// First line to create the Data Description Properties section
		createLinksComposite(_mainComposite);

		// Second line to create the More button
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		// The section starts collapsed when the EGL description has no properties.
		if (getProperties().size() == 0) {
			setCollapsed(true);
		}
		return _mainComposite;
	}

	/**
	 * Create a composite that will contain the data description property link tokens
	 * 
	 * @param container
	 *            : the container composite
	 */
	private void createLinksComposite(Composite container) {
		// Create the links composite
		if (_linkComposite == null) {
			// The composite is created only on the first call. refresh calls this method again
			// after disposing the composite's children, and the existing composite is reused.
			_linkComposite = fWf.createComposite(container);
			GridData linkGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			_linkComposite.setLayoutData(linkGridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			_linkComposite.setLayout(gridLayout);
		}

		// Create and append the link tokens from the data description property list
		List properties = getProperties();
		if (properties.size() > 0) {
			for (int i = 0; i < properties.size(); i++) {
				EglProperty property = (EglProperty) properties.get(i);
				// Each property adds two cells to the two-column grid, the image and then the
				// link, so every property takes one row.
				Label imgLabel = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
				imgLabel.setImage(_labelProvider.getImage(property));
				LinkLabel linkLabel = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(property));
				// This section is registered as the hyperlink listener, so clicks arrive in
				// linkActivated.
				fWf.turnIntoHyperlink(linkLabel, this);
				linkLabel.setToolTipText(_labelProvider.getText(property));
				// The property is attached to the label so a listener receiving the label control
				// can get it back with getData.
				linkLabel.setData(property);
			}
		}
		else {
			// With no properties, a single blank label fills the grid instead of any links.
			fWf.createLabel(_linkComposite, "");
		}

		// Force layout
		_linkComposite.layout(true);
	}

	/**
	 * Create The More button
	 * 
	 * @param container
	 *            : the container composite
	 */
	private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// Places the button composite at the bottom-right of its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		// more button
		String buttonLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	public void setLinkListener(IHyperlinkListener linkListener) {
		_linkListener = linkListener;
	}

	/**
	 * Synchronize this section when main objects has changed
	 */
	public void synchronize() {
		super.synchronize();
		// Looks up the EGL description of the object held by the superclass after its own
		// synchronization.
		_eLocalObject = getLocalObject(_eRadicalObject);
		// When no description exists, a new empty one of the matching type is created and added to
		// the data description's extensions, so a later synchronize finds it rather than adding a
		// second one.
		if (_eLocalObject == null) {
            if (_eRadicalObject instanceof DataAggregate) {
                _eLocalObject = EglFactory.eINSTANCE.createEglDataAggregateDescription();
                DataDescription dataDescription = ((DataAggregate) _eRadicalObject).getDataDescription();
                dataDescription.getExtensions().add((DataDescriptionExtension) _eLocalObject);
            } else if (_eRadicalObject instanceof DataElement) {
                _eLocalObject = EglFactory.eINSTANCE.createEglDataElementDescription();
                DataDescription dataDescription = ((DataElement) _eRadicalObject).getDataDescription();
                dataDescription.getExtensions().add((DataDescriptionExtension) _eLocalObject);
            }
		}
	}

	/**
	 * Refresh the page, cover the data description changes
	 */
	public void refresh() {
		// Does nothing until createClient has built the link composite.
		if (_linkComposite != null) {
			// Dispose and recreate the link composite
			Control[] c = _linkComposite.getChildren();
			// Only the children are disposed. createLinksComposite then refills the same
			// composite, because _linkComposite is no longer null.
			for (int i = 0; i < c.length; i++) {
				c[i].dispose();
			}
			createLinksComposite(_mainComposite);
			reflow();
		}
	}

	/**
	 * Updates this section when a button selection is detected
	 * 
	 * @param e
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Selections of any other button are ignored.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(PropertyPage._PAGE_ID);
		}
	}

	/**
	 * @return list of properties of local object
	 */
	private List getProperties() {
		// Starts from an empty list, so callers see size 0 when _eLocalObject is null or of
		// another type.
		List properties = new ArrayList();
		if (_eLocalObject instanceof EglDataAggregateDescription) {
			properties = ((EglDataAggregateDescription) _eLocalObject).getProperties();
		}
		else if (_eLocalObject instanceof EglDataElementDescription) {
			properties = ((EglDataElementDescription) _eLocalObject).getProperties();
		}
		else if (_eLocalObject instanceof EglDataCall) {
			properties = ((EglDataCall) _eLocalObject).getProperties();
		}
		return properties;
	}

	/**
	 * Passes the clicked label to the listener given by setLinkListener and then opens the
	 * property page. setLinkListener must therefore have been called before any link can be
	 * clicked.
	 */
	public void linkActivated(Control linkLabel) {
		_linkListener.linkActivated(linkLabel);
		PTFlatEditor editor = getPage().getEditor();
		editor.setPage(PropertyPage._PAGE_ID);
	}

	/**
	 * Entering or leaving a link requires no action in this section.
	 */
	public void linkEntered(Control linkLabel) {
	}

	public void linkExited(Control linkLabel) {
	}

	public void reselect() {
	}
}
