/*
 * Builds a summary section that shows one icon and hyperlink per DataCall component of the edited
 * DataUnit, with a "more" push button. Clicking the button switches the editor to
 * DataStructureCSLinePage. Activating a link first forwards the event to the listener given
 * through setLinkListener and then switches to the same page. refresh disposes every link widget
 * and rebuilds the list from the current components, so the links follow model changes.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureCSLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CSLineDetailSection extends PTFlatPageSection implements IHyperlinkListener {

	private Composite _linkComposite;
	private Button _pbMore;

	/**
	 * Supplies both the image and the text of each link, resolved against the editor's paths.
	 */
	private DataStructureCSLineLabelProvider _labelProvider = new DataStructureCSLineLabelProvider(_editorData.getPaths());

	/**
	 * linkActivated forwards each activation to this listener before it switches pages.
	 */
	private IHyperlinkListener _linkListener; // listener on the link

	/**
	 * Constructor
	 */
	public CSLineDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_SECTION_HEADER));
		IPTFacet facet = PTModelManager.getFacet("pacbase");
		String[] args = new String[] {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_SECTION_DESCRIPTION, args));
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// The two columns hold the links composite and the button composite side by side.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createLinksComposite(_mainComposite);
		createButtonComposite(_mainComposite);

		// Paints borders using appropriate borders
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create the links composite
	 * @param parent : the parent composite
	 */
	private void createLinksComposite(Composite parent) {
		// The composite is created only on the first call; later calls from refresh reuse it after
		// its children have been disposed.
		if (_linkComposite == null) {
			_linkComposite = fWf.createComposite(parent);
			GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
			_linkComposite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			// Two columns, so each line becomes an image label followed by its link label.
			gridLayout.numColumns = 2;
			_linkComposite.setLayout(gridLayout);
		}
		// Only a DataUnit produces rows; for any other object the composite stays empty.
		if (_eRadicalObject instanceof DataUnit) {
			List csLines = getCSLines();
			if (csLines != null && csLines.size() > 0) {
				for (int i = 0; i < csLines.size(); i++) {
					Object object = csLines.get(i);
					// Components that are not DataCall are skipped, so 5 components of which 3 are
					// DataCall give 3 rows, that is 6 widgets.
					if (object instanceof DataCall) {
						DataCall element = (DataCall) object;
						fWf.createLabel(_linkComposite, "") //$NON-NLS-1$
								.setImage(_labelProvider.getImage(element));
						LinkLabel linkLabel = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(element));
						fWf.turnIntoHyperlink(linkLabel, this);
						linkLabel.setToolTipText(_labelProvider.getText(element));
						// The DataCall is attached to the link control, which linkActivated hands
						// on to the external listener.
						linkLabel.setData(element);
					}
				}
			} else {
				// When there are no components, a single empty label is added in place of rows.
				fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
			}
			// A fresh layout is needed because the children have just been replaced.
			_linkComposite.layout(true);
		}
	}

	/**
	 * Create the button composite
	 * @param parent : the parent composite
	 */
	private void createButtonComposite(Composite parent) {
		Composite buttonComposite = fWf.createComposite(parent);
		// The buttons sit at the bottom-right corner and the composite takes the extra space in
		// both directions.
		buttonComposite.setLayoutData(new GridData(SWT.END, SWT.END, true, true));
		buttonComposite.setLayout(new GridLayout());
		// more
		String buttonLabel = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	public void setLinkListener(IHyperlinkListener linkListener) {
		_linkListener = linkListener;
	}

	/**
	 * @see PTPageSection#refresh()
	 */
	public void refresh() {
		// Nothing happens before createClient has built the links composite.
		if (_linkComposite != null) {
			Control[] children = _linkComposite.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
			// The parent argument is ignored here, because _linkComposite already exists and only
			// its rows are rebuilt.
			createLinksComposite(_mainComposite);
			reflow();
		}
	}

	/**
	 * Get the CS lines as list
	 * @return the CS lines as list
	 */
	private List getCSLines() {
		// This gives an empty list for a non-DataUnit; otherwise it returns the unit's own
		// components list.
		List result = new ArrayList();
		if (_eRadicalObject instanceof DataUnit) {
			result = ((DataUnit) _eRadicalObject).getComponents();
		}
		return result;
	}

	protected void handleButtonSelected(SelectionEvent event) {
		if (event.widget == _pbMore) {
			getPage().getEditor().setPage(DataStructureCSLinePage._PAGE_ID);
		}
	}

	public void linkActivated(Control linkControl) {
		_linkListener.linkActivated(linkControl);
		getPage().getEditor().setPage(DataStructureCSLinePage._PAGE_ID);
	}

	public void linkEntered(Control linkControl) {
	}

	public void linkExited(Control linkControl) {
	}

	public void reselect() {
	}

}
