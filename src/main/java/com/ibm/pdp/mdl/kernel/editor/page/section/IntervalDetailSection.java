/*
 * Shows the intervals allowed by the data description of the edited data element. Each interval is
 * a row with an icon and a hyperlink, and a More button sits beside the list. The constructor's
 * synchronize call loads the data description before createClient builds the widgets, and refresh
 * rebuilds only the link rows inside the same link composite. Activating a link first passes the
 * control to the listener set through setLinkListener and then switches the editor to the interval
 * page, which the More button also opens. The section starts collapsed when no intervals are
 * allowed.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.IntervalPage;
import com.ibm.pdp.mdl.kernel.editor.provider.IntervalLabelProvider;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class IntervalDetailSection
			extends PTFlatPageSection
			implements IHyperlinkListener {
    
	/**
	 * Created by the first createLinksComposite call and then kept. Because refresh disposes only
	 * its children, a non-null value also shows that the client area has been built.
	 */
	private Composite _linkComposite;
	private Button _pbMore;
	
	/**
	 * Description of the edited data element, set by synchronize. createClient and
	 * createLinksComposite cast it to DataElementDescription to read its allowed intervals.
	 */
	private DataDescription _eLocalObject;
	/**
	 * Field initializers run after the superclass constructor returns, so getEditorData already
	 * gives the editor data here.
	 */
	private IntervalLabelProvider _labelProvider = new IntervalLabelProvider(getEditorData());
    
    /**
     * Gets each link activation before this section switches pages.
     */
    private IHyperlinkListener _linkListener;
    
    public static final String copyright = 
			"Licensed Materials - Property of Example Corp.\n" +
			"5725-H03\n" +
			"(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Corp.";

	public IntervalDetailSection(PTEditorData editorData) {
		super(editorData);
		// Must run before createClient, which reads _eLocalObject.
		synchronize();
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_SECTION_HEADER));
        PTFacet facet = getEditorData().getElement().getFacet();
        String[] array = new String[] {editorData.getDisplayType(facet)};
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_SECTION_DESCRIPTION, array));
	}
	
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout mainLayout = new GridLayout();
		// The left column holds the link list and the right column holds the More button.
		mainLayout.numColumns = 2;
		mainLayout.verticalSpacing = 7;
		mainLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(mainLayout);
		
		createLinksComposite(_mainComposite);
		createButtonComposite(_mainComposite);
		
        fWf.paintBordersFor(_mainComposite);
        // With no allowed intervals the section shows only a blank placeholder, so it opens
        // collapsed.
        if (((DataElementDescription) _eLocalObject).getAllowedIntervals().size() == 0) {
    		setCollapsed(true);
        }
		return _mainComposite;
	}
	
	private void createLinksComposite(Composite container) {
		if (_linkComposite == null) {
			_linkComposite = fWf.createComposite(container);
			GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
			_linkComposite.setLayoutData(data);
			GridLayout linksLayout = new GridLayout();
			// Two columns make each interval one row: its icon, then its link.
			linksLayout.numColumns = 2;
			_linkComposite.setLayout(linksLayout);
		}

		// Rows are built only when the edited element is a DataElement; otherwise the composite
		// stays empty.
		if (_eRadicalObject instanceof DataElement) {
			List lIntervals = ((DataElementDescription) _eLocalObject).getAllowedIntervals();
			if (lIntervals != null && lIntervals.size() > 0) {
				for (int ii = 0; ii < lIntervals.size(); ii++) {
					Interval interval = (Interval)lIntervals.get(ii);
	
					Label lblImage = fWf.createLabel(_linkComposite, "");
					lblImage.setImage(_labelProvider.getImage(interval));
	
					LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(interval));
					fWf.turnIntoHyperlink(lblLink, this);
					lblLink.setToolTipText(_labelProvider.getText(interval));
					// The interval is stored on the link, so a listener that receives
					// linkActivated can read it back with getData.
					lblLink.setData(interval);
				}
			}
			else {
				// A blank placeholder label when the interval list is null or empty.
				fWf.createLabel(_linkComposite, "");
			}
			// Lays out the new children, which matters after refresh has replaced them.
			_linkComposite.layout(true);
		}
	}
	
	private void createButtonComposite(Composite container) {
 		Composite buttonsComp = fWf.createComposite(container);
		GridData data = new GridData(SWT.END, SWT.END, true, true);
		buttonsComp.setLayoutData(data);
		GridLayout buttonsLayout = new GridLayout();
		buttonsComp.setLayout(buttonsLayout);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonsComp, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}
    
    public void setLinkListener(IHyperlinkListener section) {
    	_linkListener = section;
    }
	
	public void synchronize() {
		super.synchronize();
		_eLocalObject = ((DataElement) _eRadicalObject).getDataDescription();
	}
	
	public void refresh() {
		// Before createClient there is nothing to rebuild. After it, the old rows are disposed and
		// recreated from the current intervals, and the section reflows to its new size.
		if (_linkComposite != null) {
			Control[] controls = _linkComposite.getChildren();
			for (int ii = 0; ii < controls.length; ii++) {
				controls[ii].dispose();
			}
			createLinksComposite(_mainComposite);
			reflow();
		}
	}
    
    protected void handleButtonSelected(SelectionEvent event) {
        if (event.widget == _pbMore) {
          	PTFlatEditor editor = getPage().getEditor();
          	editor.setPage(IntervalPage._PAGE_ID);
		}
    }
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	public void linkActivated(Control control) {
		// The registered listener sees the activation before the page switch.
		_linkListener.linkActivated(control);
		
		/* OPEN IN DEDICATED PAGE */
		PTFlatEditor editor = getPage().getEditor();
		editor.setPage(IntervalPage._PAGE_ID);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control control) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control control) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#reselect()
	 */
	public void reselect() {
	}
}
