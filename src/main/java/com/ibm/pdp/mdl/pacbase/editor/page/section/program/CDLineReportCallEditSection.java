package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportLLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * section to edit specifics of a report call on cpline
 */
public class CDLineReportCallEditSection
    extends PTFlatPageSection
    implements IPTHyperlinkListener
{

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by contract with Example Vendor.";

	/**
	 * The <i>Link</i> composite.
	 */
	private PTHyperlink _linkComposite;
	/**
	 * The <i>Suffix In Program</i> text.
	 */                                     
	private Text _txtSuffixInProgram;

	private Button _pbOverview;
	private Button _pbCELine;
	private Button _pbLLine;
	private Button _pbDLine;
	private Button _pbKeyword;

	/**
	 * The edited object of type PacReportCall.
	 */
	private PacReportCall _eLocalObject =  null;

	/**
	 * Field initializers run after the superclass constructor returns, so this provider gets the
	 * _editorData set during construction.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

	/**
	 * Construct the instance of this section.
	 * 
	 * @param theEditorData the data of the editor.
	 */
	public CDLineReportCallEditSection(PTEditorData theEditorData) 
	{	
		super(theEditorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_CALL_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_CALL_EDIT_SECTION_DESCRIPTION));
	}
	
	/**
	 * Creates the section content.
	 * 
	 * @param parent the parent composite.
	 * @return the content.
	 */
	protected Composite createClient(Composite parent) 
	{
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_CALL));
		createLinkComposite(_mainComposite);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SUFFIX_IN_PROGRAM));
		_txtSuffixInProgram = createText(_mainComposite, 1);
		_txtSuffixInProgram.setTextLimit(1);
		addFocusListener(_txtSuffixInProgram);

		createButtonComposite(_mainComposite);

		setTextLimits();
		fWf.paintBordersFor(_mainComposite);

		refresh();

		return _mainComposite;
	}
	
	/**
	 * Fills the link composite.
	 */
	private void createLinkComposite(Composite container) 
	{
		_linkComposite = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkComposite.setLayoutData(gridData);
	}

	/**
	 * Create button composite
	 * 
	 * @param container composite
	 */
	private void createButtonComposite(Composite container) 
	{

		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 6;
		composite.setLayout(gridLayout);
		// fill with 5 buttons
		String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbOverview);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_BUTTON);
		_pbCELine = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbCELine);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_BUTTON);
		_pbLLine = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbLLine);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_BUTTON);
		_pbDLine = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbDLine);

		label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
		addSelectionListener(_pbKeyword);

	}

	/**
	 * Command the changes when adequate fields lose focus.
	 * 
	 * @param theEvent the focus event.
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	@Override
	protected void handleFocusLost(FocusEvent theEvent) 
	{
		// The flag blocks re-entry while this handler runs; setting a command or refreshing
		// sections can move focus and fire focus-lost again.
		if (_inFocusLost) 
		{
			// prevent reentrant method
			return;
		}
		_inFocusLost = true;

		EStructuralFeature sf  = null;
		Object value           = null;
		String newValue        = null;
		EObject objectToModify = null;

        if (theEvent.widget == _txtSuffixInProgram) 
        {
            newValue = _txtSuffixInProgram.getText().trim();
            // A null suffix in the model counts as an empty string, so an empty trimmed field
            // against a null model value creates no command.
            if (!newValue.equals(convertNull(_eLocalObject.getSuffixInProgram()))) 
            {
                objectToModify = _eLocalObject;
                sf = PacbasePackage.eINSTANCE.getPacReportCall_SuffixInProgram();
                value = newValue;
            }
        }

       	if (sf!= null) 
       	{
    		// Only the page is redrawn afterwards, because the command has already updated the
    		// model.
    		setCommand(objectToModify, sf, value);
         	// just ask for a redrawing of the page since the model has already been handled.
         	getPage().refreshSections(false);           
       	}
		// The flag is cleared before the superclass handler runs, so focus events raised from
		// there are handled normally.
		_inFocusLost = false;
		super.handleFocusLost(theEvent);
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent theEvent)
	{
		// open detailed page of the report 
		PacReport report = _eLocalObject.getReport();
		if (report != null) 
		{
			// The same resolving paths are used both to find the report's wrapper and to open its
			// editor, so the editor shows the report as resolved from these paths.
			List paths = _editorData.getResolvingPaths();
			// to open the resolved report, found in paths
			PTLocation location = PTModelManager.getLocation(report.getLocation());
			PTElement wrapper = location.getWrapper(report, paths);
			PTOpenAction openAction = new PTOpenAction(null);

			// Every button opens the same report editor; the pressed button only chooses the page
			// shown. If no editor opens, no page is switched.
			PTFlatEditor reportEditor = openAction.openEditor(wrapper, paths);
			if (reportEditor != null) 
			{
				if (theEvent.widget == _pbOverview) 
				{
					// The overview is page index 0, while the other buttons select pages by their
					// id.
					reportEditor.setPage(0);
				} 
				else if (theEvent.widget == _pbCELine) 
				{
					reportEditor.setPage(ReportCELinePage._PAGE_ID);
				}
				else if (theEvent.widget == _pbLLine)
				{
					reportEditor.setPage(ReportLLinePage._PAGE_ID);
				}
				else if (theEvent.widget == _pbDLine)
				{
					reportEditor.setPage(ReportDLinePage._PAGE_ID);
				}
				else if (theEvent.widget == _pbKeyword)
				{
					reportEditor.setPage(PTKeywordPage._PAGE_ID);
				}
			}
		}
		
	}

   /**
    * Manages the selection changed of the table.
    * 
    * @param theEvent the event.
    */
	protected void handleTableSelectionChanged(SelectionChangedEvent theEvent)
	{
		Object lastSelection = null;
		
		// Browse the selection to get the first selected element.
		IStructuredSelection selection = (IStructuredSelection)theEvent.getSelection();

		// Only a single selection is edited; an empty or multiple selection leaves this null,
		// which collapses the section on refresh.
		if(selection.size() == 1)
		{
			lastSelection = selection.getFirstElement();		
		}

		if (lastSelection instanceof PacReportCall)
		{
			_eLocalObject = (PacReportCall)lastSelection;
			// This section's parent is put on top of the page's stack layout, and it must be laid
			// out again before the new top control appears.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		else
		{
			_eLocalObject = null;
		}
		refresh();
	}
	
	/**
	 * Method to disable or enable all the editable fields of this section.
	 * 
	 * @param isEnabled true or false according the privilege.
	 */
	@Override
	protected void enableFields(boolean isEnabled) {
		// Buttons need both an editable editor and the privilege, so a read-only editor keeps them
		// disabled whatever the privilege is.
		boolean canEdit = _editorData.isEditable();
		_linkComposite.getChangeButton().setEnabled(canEdit && isEnabled);
		// The suffix field follows the privilege alone; in a read-only editor it is made
		// non-editable instead of disabled, so its value stays readable.
		_txtSuffixInProgram.setEnabled(isEnabled);
		_pbOverview.setEnabled(canEdit && isEnabled);
		_pbCELine.setEnabled(canEdit && isEnabled);
		_pbLLine.setEnabled(canEdit && isEnabled);
		_pbDLine.setEnabled(canEdit && isEnabled);
		_pbKeyword.setEnabled(canEdit && isEnabled);
		// already in read only if not editable...
		_txtSuffixInProgram.setEditable(canEdit);
	}
    
    /**
     * Refreshes the fields and the state of the buttons.
     */
    @Override
    public void refresh()
    {
		if (_eLocalObject instanceof PacReportCall) 
		{
			updateLink();
            updateSuffixInProgram();
		}

		// if not a report call, hides the content of this section
		boolean collapsed = ! (_eLocalObject instanceof PacReportCall);
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}

		// to enable composite if we have a report call
		boolean enabled = false;
		if (_eLocalObject instanceof PacReportCall) {
			PacReport report = _eLocalObject.getReport();
			// if no report, the content is enabled only in an editable editor, so that a report can be chosen
			// if the report is not resolved while editable, we disable all the content of this composite
			if ( (report != null) &&
					( !_editorData.isEditable() || report.isResolved(_editorData.getPaths()) )
				)
				enabled = true;
			if (report == null)
				enabled = _editorData.isEditable();
		}

		enable(enabled);
    }
    
    /**
     * update the content of the the link
     */
    private void updateLink ()
    {
		if (_eLocalObject instanceof PacReportCall) 
		{
			// get report
			PacReport report = _eLocalObject.getReport();
			
			Label lblImage = _linkComposite.getImageLabel();
			LinkLabel lblLink = _linkComposite.getLinkLabel();

			// When a report is set, both the image and the link text come from the label provider,
			// and the tooltip repeats the link text. Without a report they are cleared.
			if (lblImage != null && lblLink != null ) 
			{
				// fill the link composite with a symbol and the name of the report if present
				if (report != null) 
				{
					lblImage.setImage(_labelProvider.getImage(report));
					lblLink.setText(_labelProvider.getText(report));
					lblLink.setToolTipText(lblLink.getText());
				}
				else
				{
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText(null);
				}
				
				_labelProvider.getAccessibility(lblLink,  PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_CALL));
				redrawComposite(_linkComposite);
			}
		}    	
    }
    
    /**
     * update the content of the the suffix
     */
    private void updateSuffixInProgram ()
    {
		// get suffix
		String txt =  _eLocalObject==null ? "" : convertNull(_eLocalObject.getSuffixInProgram());
		// The text is set only when it differs, which avoids resetting the caret and firing modify
		// events on every refresh.
		if (!txt.equals(_txtSuffixInProgram.getText()))
		{
			_txtSuffixInProgram.setText(txt);
		}
    }
    
	/**
	 * Manages the click on the <i>Change</i> button. Opens tree dialog to select report call.
	 * 
	 * @param theEvent the selection event.
	 */
	public void handleButton(SelectionEvent theEvent) 
	{
		Shell theShell = getControl().getShell();

		// Tree selection dialog to locate and select model
		String filter = PacReport.class.getSimpleName();
		PTSelectDialog selectDialog = new SelectPacbaseCallDialog(theShell, _editorData, filter, SWT.SINGLE);
		int rc = selectDialog.open();
		if (rc == Window.OK) 
		{
			List aCallSelection = selectDialog.getSelection();

			// the newly selected report, if any
			PacReport newCallModule = null;
			// If the selection is not exactly one element, or it does not load as a PacReport, the
			// value stays null and the command below clears the call's report.
			if (aCallSelection.size() == 1) 
			{
				PTElement selectedItem = (PTElement) aCallSelection.get(0);

				// to get call selected
				Document metamodel = selectedItem.getDocument();
				List paths         = _editorData.getPaths();
				// The selected element's document is loaded against the editor paths to get the
				// model entity.
				RadicalEntity ep      = PTResourceManager.loadResource(metamodel, paths, null);
				if (ep instanceof PacReport) 
				{
					newCallModule = (PacReport) ep;
				}
			}

			// Sets in model the new call selected
			EStructuralFeature sf;
			sf = PacbasePackage.eINSTANCE.getPacReportCall_Report();
			setCommand(_eLocalObject, sf, newCallModule);
			getPage().refreshSections(false);
		}
	}

	/**
	 * method that receives events from hyperlink (<i>'IPTHyperlinkListener'</i> interface) and manages them<br>
	 * we open the editor for the selected report
	 * 
	 * @param theLabel the selected link.
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
	 */
	public void handleHyperlink(Control theLabel) 
	{
		// The editor is opened only when the call has a report; a link click without a report does
		// nothing.
		if (_eLocalObject instanceof PacReportCall) 
		{
			PacReport report = _eLocalObject.getReport();
			if (report != null) 
			{
				openEditor(report);
			}
		}
	}
	
	protected void setTextLimits() 
	{
		_txtSuffixInProgram.setTextLimit(1);
	}

}
