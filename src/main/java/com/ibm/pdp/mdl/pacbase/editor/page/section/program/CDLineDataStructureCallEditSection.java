/*
 * Edits one data-structure call chosen in a table. A hyperlink shows the called data unit, and its
 * change button swaps that unit through a selection dialog. Two radio buttons choose between
 * calling all segments and a specified list, a text field holds the COBOL position, and three push
 * buttons open the called unit's editor on its overview, LS line or keyword page.
 * handleTableSelectionChanged stores the selected call in _eLocalObject and calls refresh, which
 * fills the widgets, expands the section the first time a call is shown and decides enablement.
 * Each user change goes through setCommand, addCommand or removeCommand on _eLocalObject and then
 * refreshes the page's sections.
 */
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
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureLSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CDLineDataStructureCallEditSection
    extends PTFlatPageSection
    implements IPTHyperlinkListener
{
    
    /////////////////////////////////////////////////////////////
    //  ATTRIBUTES
    /////////////////////////////////////////////////////////////
    
    private PTHyperlink _linkComposite;
    /**
     * _rdbAll and _rdbSpecified mirror whether the call's segment call list is empty;
     * updateSelectionGroup sets them and handleButtonSelected acts on them.
     */
    private Button _rdbAll;
    private Button _rdbSpecified;
    protected Text _txtCobolPosition;
    /**
     * The overview, LS line and keyword buttons open the called data unit's editor on different
     * pages; enableFields ties them only to the enable flag, not to editability.
     */
    private Button _pbOverview;
    private Button _pbCSLine;
    private Button _pbKeyword;
    
    /**
     * The call being edited; it is null when the table selection is empty, holds several elements
     * or holds another type.
     */
    private PacDataStructureCall _eLocalObject = null;
    /**
     * Supplies the image, the text and the accessible name for the hyperlink in updateLink.
     */
    private PacbaseCallLabelProvider _labelProvider;
    /**
     * Set to true once refresh has expanded the section for a call; from then on, refresh no
     * longer changes the collapsed state.
     */
    private Boolean isCollapsed = false;


    /////////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    /////////////////////////////////////////////////////////////
    
    public CDLineDataStructureCallEditSection(PTEditorData editorData) {
        super(editorData);
        _eLocalObject = null;
        // The label provider is built once from the editor data and reused on every updateLink.
        _labelProvider = new PacbaseCallLabelProvider(_editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL_EDIT_SECTION_DESCRIPTION));
    }
    
    /////////////////////////////////////////////////////////////
    //  CREATE CLIENT
    /////////////////////////////////////////////////////////////
    
    protected Composite createClient(Composite parent)
    {
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        
        
        // SELECTION
        createSelectionGroup(_mainComposite);
        
        // COBOL POSITION
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_POSITION));
        // The text field shares the section's focus listener, so handleFocusLost writes its value
        // back when focus leaves it.
        _txtCobolPosition = createText(_mainComposite, 1);
        addFocusListener(_txtCobolPosition);
        
        // BUTTONS
        createButtonComposite(_mainComposite);
        
        // Text limits are applied after all widgets exist; setTextLimits caps the COBOL position
        // at two characters.
        setTextLimits();
        
        fWf.paintBordersFor(_mainComposite);
        
	    refresh();
	    
	    return _mainComposite;
    }
    
    /**
     * The group spans both cells of the main grid and has four columns: the first row holds the
     * label and the link (which spans three columns), and the second row holds the two radio
     * buttons and two empty filler labels.
     */
    private void createSelectionGroup(Composite container)
    {
        String name = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_SELECTION);
        Group group = fWf.createGroup(container, name);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        group.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        group.setLayout(gridLayout);
                
        // STRUCTURE TO CALL
        fWf.createLabel(group, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));    
        createLinkComposite(group);
        // RADIOBUTTONS ALL / SPECIFIED
        String rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ALL);
        _rdbAll = PTWidgetTool.createRadioButton(group, rdbLabel,false);
        addSelectionListener(_rdbAll);
        rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIFIED);
        _rdbSpecified = PTWidgetTool.createRadioButton(group, rdbLabel,false);
        addSelectionListener(_rdbSpecified);
        
        // Filler
        fWf.createLabel(group, "");
        fWf.createLabel(group, "");
                
        fWf.paintBordersFor(group);
    }
    
    private void createLinkComposite(Composite container)
    {        
        // This section is passed as the hyperlink's listener; its handleHyperlink and handleButton
        // methods respond to the link.
        _linkComposite = new PTHyperlink(container, this, fWf, false);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.horizontalSpan = 3;
        _linkComposite.setLayoutData(gridData); 
    }
    
    /**
     * The three open buttons sit in a four-column composite that spans both main grid columns; all
     * of them use the shared selection listener, so handleButtonSelected dispatches on the widget.
     */
    private void createButtonComposite(Composite container)
    {
        Composite composite = fWf.createComposite(container);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        gridData.horizontalSpan = 2;
        composite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        composite.setLayout(gridLayout);
        
        // OVERVIEW
        String buttonLabel = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
        _pbOverview = fWf.createButton(composite, buttonLabel, SWT.PUSH);
        addSelectionListener(_pbOverview);
        
        // LSLINE
        buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_BUTTON);
        _pbCSLine = fWf.createButton(composite, buttonLabel, SWT.PUSH);
        addSelectionListener(_pbCSLine);
        
        // KEYWORD
        buttonLabel = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
        _pbKeyword = fWf.createButton(composite, buttonLabel, SWT.PUSH);
        addSelectionListener(_pbKeyword);
    }
    
            
    /////////////////////////////////////////////////////////////
    //  HANDLING USER'S INTERACTION
    /////////////////////////////////////////////////////////////

    
    protected void handleButtonSelected(SelectionEvent e)
    {
        EStructuralFeature feature = null;
        
        // Selecting All means the call has no segment calls, so any existing ones are removed in
        // one command.
        if (e.widget == _rdbAll) 
        { 
            if (_rdbAll.getSelection())
            { 
                if (_eLocalObject.getSegmentCalls().size() > 0)
                {
                    feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
                    // StructuredSelection wraps the whole list, so the remove command covers every
                    // segment call at once.
                    IStructuredSelection selection = new StructuredSelection(_eLocalObject.getSegmentCalls());
                    removeCommand(_eLocalObject, feature, selection);
                    if (feature != null)
                        getPage().refreshSections(false);
                }
            }
        }
        
        else if (e.widget == _rdbSpecified) 
        { 
            if (_rdbSpecified.getSelection())
            {
                // Switching to Specified fills the list only when it is empty. It adds one segment
                // call, at COBOL position "00", for each component that is a DataCall whose
                // definition is a DataAggregate. For example, components that call two aggregates
                // and one other definition yield two segment calls. If no component qualifies, an
                // empty list is added and the next refresh shows All again.
                if (_eLocalObject.getSegmentCalls().size() == 0)
                {
                    feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
                    DataUnit dataStructure = _eLocalObject.getDataStructure();
                    List<PacSegmentCall> segmentCalls = new ArrayList<PacSegmentCall>();
                    List<?> components = dataStructure.getComponents();
                    for (int i=0;i<components.size();i++)
                    {
                        Object object = components.get(i);
                        if (object instanceof DataCall)
                        {
                            DataDefinition definition = ((DataCall) object).getDataDefinition();
                            if (definition instanceof DataAggregate)
                            {
                                DataAggregate segment = (DataAggregate)definition;
                                PacSegmentCall segmentCall = PacbaseFactory.eINSTANCE.createPacSegmentCall();
                                segmentCall.setCobolPosition("00");
                                segmentCall.setSegment(segment);
                                segmentCalls.add(segmentCall);
                            }
                        }
                    }
                    addCommand(_eLocalObject, feature, segmentCalls);
                }
                
                if (feature != null)
                    getPage().refreshSections(false);
            }
        } 
        
        else
        {
            // Any other button opens the editor of the called data unit; nothing happens when the
            // call has no data unit or no editor opens.
            DataUnit dataStructure = _eLocalObject.getDataStructure();
            if (dataStructure != null)
            {
                List<String> paths = _editorData.getResolvingPaths();
                PTLocation location = PTModelManager.getLocation(dataStructure.getLocation());
                // The unit's location turns it into an explorer element that PTOpenAction opens
                // with the same resolving paths.
                PTElement wrapper = location.getWrapper(dataStructure, paths);
                PTOpenAction openAction = new PTOpenAction(null);
                PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
                if (flatEditor != null)
                {
                    // Overview maps to page 0, the LS line button to the data structure LS line
                    // page and Keyword to the keyword page.
                    if (e.widget == _pbOverview)
                        flatEditor.setPage(0);
                    else if (e.widget == _pbCSLine)
                        flatEditor.setPage(DataStructureLSLinePage._PAGE_ID);
                    else if (e.widget == _pbKeyword)
                        flatEditor.setPage(PTKeywordPage._PAGE_ID);
                }
            }                        
        }
    }
    
    // Called from Table
    protected void handleTableSelectionChanged(SelectionChangedEvent e)
    {        
        Object selectedObject = null;
        IStructuredSelection selection = (IStructuredSelection)e.getSelection();
        // Only a single selected element is taken; an empty or multiple selection clears
        // _eLocalObject.
        if (selection.size()==1)
            selectedObject = selection.getFirstElement();
        
        if (selectedObject instanceof PacDataStructureCall)
        {    
        	_eLocalObject = (PacDataStructureCall)selectedObject;
            // This section's parent becomes the visible control of the page's stack layout, and
            // layout() applies the change.
            getPage().getStackLayout().topControl = _mainComposite.getParent();
            _mainComposite.getParent().layout();
        }
        else
            _eLocalObject = null;
        
        // refresh runs in both cases so that the widgets, the collapse state and the enablement
        // follow the new selection.
        refresh();
    }

    
    /////////////////////////////////////////////////////////////
    //  ENABLE/REFRESH
    /////////////////////////////////////////////////////////////
    
    protected void enableFields(boolean bEnable)
    {
        boolean bEditable = _editorData.isEditable();
        
        // The change button needs an editable editor and a selected call, the open buttons need
        // only bEnable, and the other widgets need both an editable editor and bEnable.
        _linkComposite.getChangeButton().setEnabled(bEditable && _eLocalObject instanceof PacDataStructureCall);
        _rdbAll.setEnabled(bEditable && bEnable);
        _rdbSpecified.setEnabled(bEditable && bEnable);
        _txtCobolPosition.setEnabled(bEditable && bEnable);
        _pbOverview.setEnabled(bEnable);
        _pbCSLine.setEnabled(bEnable);
        _pbKeyword.setEnabled(bEnable);
    }
    
    
    public void refresh()
    {
        if (_eLocalObject instanceof PacDataStructureCall)
        {    
            // LINK
            updateLink();
            
            // SELECTION
            updateSelectionGroup();
            
            // COBOL POSITION
            updateCobolPosition();
        }
        
        // refresh drives the collapse state only until a call is first shown. With no call, each
        // refresh collapses the section; the first refresh with a call expands it, refreshes the
        // page's scroll thumb and sets isCollapsed. After that, a later empty selection no longer
        // collapses the section.
        if (!isCollapsed) {
        	boolean collapse = !(_eLocalObject instanceof PacDataStructureCall);
        	setCollapsed(collapse);
        	if (!collapse) {
        		getPage().refreshScrollThumb();
        		isCollapsed = true;
        	}
        }
        
        boolean bEnable = false;
        if (_eLocalObject instanceof PacDataStructureCall)
        {
            // Fields are enabled for a call that has a data structure which either resolves on
            // the editor paths or sits in a read-only editor, and for a call without one in an
            // editable editor, so that one can be chosen.
            DataUnit dataStructure = _eLocalObject.getDataStructure();
            if (dataStructure != null)
                if (!_editorData.isEditable() || dataStructure.isResolved(_editorData.getPaths()))
                    bEnable = true;
            if (dataStructure == null)
                bEnable = _editorData.isEditable();
        }
        
        enable(bEnable);
    }
    
    
    ///////////////////
    ///////////////////
    //  FIELD AREAS
    ///////////////////
    ///////////////////
    
    // Update link 
    private void updateLink()
    {
        if (_eLocalObject instanceof PacDataStructureCall)
        {
            DataUnit dataStructure = _eLocalObject.getDataStructure();
            Label lblImage = _linkComposite.getImageLabel();
            LinkLabel lblLink = _linkComposite.getLinkLabel();
            
            // Both labels of the hyperlink must exist; with no data unit, the image and the text
            // are cleared so that the link of a previous call is not left showing.
            if (lblImage != null && lblLink != null)
            {
                if (dataStructure != null)
                {
                    lblImage.setImage(_labelProvider.getImage(dataStructure));
                    lblLink.setText(_labelProvider.getText(dataStructure));
                    lblLink.setToolTipText(lblLink.getText());
                }
                else
                {
                    lblImage.setImage(null);
                    lblLink.setText("");
                    lblLink.setToolTipText("");
                }
                
                // The accessible name joins the selection group label and the call label.
                _labelProvider.getAccessibility(lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_SELECTION) + PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));
                redrawComposite(_linkComposite);
            }
        }
    }
    
    // Update selection group
    private void updateSelectionGroup()
    {
        // An empty segment call list shows as All and any other list as Specified, the same rule
        // handleButtonSelected applies.
        boolean bAll = _eLocalObject.getSegmentCalls().size() == 0;
        _rdbAll.setSelection(bAll);
        _rdbSpecified.setSelection(!bAll);
    }
    
    
    // Update COBOL Position
    private void updateCobolPosition()
    {
        // The field is set only when its text differs, so a field that already shows the value is
        // not rewritten.
        String txt = (_eLocalObject==null)?"":convertNull(_eLocalObject.getCobolPosition());
        if (!txt.equals(_txtCobolPosition.getText())){
            _txtCobolPosition.setText(txt);
        }    
    }
    

    /////////////////////////////////////////////////////////////
    //  HANDLING HYPERLINK
    /////////////////////////////////////////////////////////////

    
    public void handleButton(SelectionEvent e)
    {
        Shell shell = getControl().getShell();
        String type = DataUnit.class.getSimpleName();
        // The dialog lists data units and allows a single choice.
        PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
        // A cancelled dialog changes nothing.
        if (dialog.open() == Window.OK)
        {
            List<?> elements = dialog.getSelection();
            DataUnit dataStructure = null;
            // Unless exactly one element is chosen and it loads as a DataUnit, dataStructure stays
            // null and the call's data structure is cleared.
            if (elements.size() == 1)
            {
                PTElement element = (PTElement)elements.get(0);
                Document metaDocument = element.getDocument();
                List<String> paths = _editorData.getPaths(); 
                // The chosen element's document is loaded as a model object on the editor's paths;
                // only a DataUnit result is kept.
                RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                if (radicalObject instanceof DataUnit)
                    dataStructure = (DataUnit)radicalObject;
            }
            
            // The existing segment calls were built for the previous unit, so they are removed
            // before the new unit is set; the call therefore shows All afterwards.
            EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
            IStructuredSelection selection = new StructuredSelection(_eLocalObject.getSegmentCalls());
            removeCommand(_eLocalObject, feature, selection);
            feature = PacbasePackage.eINSTANCE.getPacDataStructureCall_DataStructure();
            // The chosen unit, or null, is stored as the call's data structure, and then every
            // section is refreshed.
            setCommand(_eLocalObject, feature, dataStructure);
            getPage().refreshSections(false);
        }
    }
    
    
    protected void handleFocusLost(FocusEvent e)
    {
        // While one focus-lost event is being handled, the flag makes a nested call return at
        // once.
        if (_inFocusLost)
            return;
        
        _inFocusLost = true;
        
        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;

        // COBOL POSITION 
        if (e.widget == _txtCobolPosition)
        {  
            // The input is trimmed and upper-cased before the comparison, and a blank field is
            // stored as "00". For example, " a1 " becomes "A1", and clearing a field whose stored
            // value is not empty writes "00".
            newText = _txtCobolPosition.getText().trim().toUpperCase();
            if (!newText.equals(convertNull(_eLocalObject.getCobolPosition())))
            {
                feature = PacbasePackage.eINSTANCE.getPacAbstractCall_CobolPosition();
                if (newText.length() == 0)
                	newText = "00";
                value = newText;
            }
        }
        
        if (feature != null)
        {
            setCommand(_eLocalObject, feature, value);
            // Any change refreshes all sections of the page after the command runs.
            getPage().refreshSections(false);
        }
        
        _inFocusLost = false;
    }
    
    
    /**
     * Following the link opens the editor of the called data unit when the call has one.
     */
    public void handleHyperlink(Control linkLabel)
    {
        if (_eLocalObject instanceof PacDataStructureCall)
        {    
            DataUnit dataStructure = _eLocalObject.getDataStructure();
            if (dataStructure != null)
                openEditor(dataStructure);
        }
    }
    
    /**
     * Called from createClient once the text field exists.
     */
    protected void setTextLimits() {
    	_txtCobolPosition.setTextLimit(2);
    }
    

}
