/*
 * Provides the shared edit section for a W line: it builds a two-column grid that holds a COBOL
 * position field and a line number field. Subclasses can add widgets before and after a button
 * area. When a field loses focus, any changed value is written back to the selected line through
 * setCommand. _eLocalObject holds the line being edited; refresh copies its values into the fields
 * and enableFields sets their state. The occurs field is handled here but not created here, so
 * each use of _txtOccurs outside handleFocusLost first checks it for null.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacAbstractWLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractWLineEditSection
    extends PTFlatPageSection {
    
    /////////////////////////////////////////////////////////////
    //  ATTRIBUTES
    /////////////////////////////////////////////////////////////
    
    protected PacAbstractWLine _eLocalObject = null;
    
    protected Text _txtCobolPosition;
    protected Text _txtLineNumber;
    /**
     * Stays null unless a subclass creates it; enableFields and refresh then skip it, and
     * handleFocusLost never matches it against an event widget.
     */
    protected Text _txtOccurs;

    /////////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    /////////////////////////////////////////////////////////////
    
    public AbstractWLineEditSection(PTEditorData editorData) {
        super(editorData);
    }
    
    /////////////////////////////////////////////////////////////
    //  CREATE CLIENT
    /////////////////////////////////////////////////////////////
    
    protected Composite createClient(Composite parent)
    {
        // Two grid columns put each label to the left of its text field.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        
        // The hooks run in this order: specific fields, then the button area, then any further
        // fields, so their widgets fill the grid in that sequence.
        createSpecificClient(_mainComposite);    
        
        createButtonComposite(_mainComposite);
        
        createOtherSpecificClient(_mainComposite);
        
        fWf.paintBordersFor(_mainComposite);
        
	    // refresh runs last, so the fields already exist when they are filled from _eLocalObject.
	    refresh();
	    
	    return _mainComposite;
    }
    
    /**
     * Each label/text pair takes one grid row; the COBOL position takes at most two characters and
     * the line number at most three.
     */
    protected void createSpecificClient(Composite parent)
    {
        // COBOL POSITION
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_POSITION));
        _txtCobolPosition = createText(_mainComposite, 1);
        _txtCobolPosition.setTextLimit(2);
        addFocusListener(_txtCobolPosition);
        
        // LINE NUMBER
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LINE_NUMBER));
        _txtLineNumber = createText(_mainComposite, 1);
        _txtLineNumber.setTextLimit(3);
        addFocusListener(_txtLineNumber);
    }
    
    protected void createOtherSpecificClient(Composite parent) {
    }

    protected void createButtonComposite(Composite container)
    {
    }
        
    /////////////////////////////////////////////////////////////
    //  HANDLING USER'S INTERACTION
    /////////////////////////////////////////////////////////////

    
    protected void handleFocusLost(FocusEvent e)
    {
        // While one focus-lost event is being handled, the flag makes a nested call return at
        // once; the flag is cleared at the end.
        if (_inFocusLost)
            return;
        
        _inFocusLost = true;
        
        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;
        EObject eObject = null;

        // COBOL POSITION 
        if (e.widget == _txtCobolPosition)
        {  
            newText = _txtCobolPosition.getText().trim();
            // A command is issued only when the trimmed text differs from the model value, so
            // leaving an unedited field changes nothing; for example, " 12 " against a stored "12"
            // sets no feature.
            if (!newText.equals(convertNull(_eLocalObject.getCobolPosition())))
            {
            	eObject = _eLocalObject;
                feature = PacbasePackage.eINSTANCE.getPacAbstractWLine_CobolPosition();
                value = newText;
            }
        }

        // LINE NUMBER
        else if (e.widget == _txtLineNumber)
        {   
            newText = _txtLineNumber.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getLineNumber())))
            {
                eObject = _eLocalObject;
                feature = PacbasePackage.eINSTANCE.getPacAbstractWLine_LineNumber();
                value = newText;
            }
        }
        
        // OCCURS
        else if (e.widget == _txtOccurs) {
        	newText = _txtOccurs.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getOccurs())))
            {
                eObject = _eLocalObject;
                feature = PacbasePackage.eINSTANCE.getPacAbstractWLine_Occurs();
                value = newText;
            }
        }

        
        // feature stays null when no field matched or nothing changed; otherwise the model is
        // updated and, for each of the three features set above, every section of the page is
        // refreshed.
        if (feature != null)
        {
            setCommand(eObject, feature, value);
            
            // Refresh Right side
            if ((feature == PacbasePackage.eINSTANCE.getPacAbstractWLine_CobolPosition())
            		|| (feature == PacbasePackage.eINSTANCE.getPacAbstractWLine_LineNumber())
            		|| (feature == PacbasePackage.eINSTANCE.getPacAbstractWLine_Occurs()))
                getPage().refreshSections(false);
        }
        
        _inFocusLost = false;
    }
    
    
    protected void handleButtonSelected(SelectionEvent e)
    {
    }

    
    /////////////////////////////////////////////////////////////
    //  ENABLE/REFRESH
    /////////////////////////////////////////////////////////////
    
    protected void enableFields(boolean bEnable)
    {
        // The enabled state follows the caller's flag and the editable state follows the editor,
        // so a read-only editor shows fields that are enabled but not editable.
        boolean bEditable = _editorData.isEditable();
        
        _txtCobolPosition.setEnabled(bEnable);
        _txtLineNumber.setEnabled(bEnable);
        if (_txtOccurs != null) {
        	_txtOccurs.setEnabled(bEnable);
        }
        _txtCobolPosition.setEditable(bEditable);
        _txtLineNumber.setEditable(bEditable);
        if (_txtOccurs != null) {
        	_txtOccurs.setEditable(bEditable);
        }
    }
    
    
    public void refresh()
    {
        if (_eLocalObject != null)
        {
            // COBOL POSITION
            updateCobolPosition();
            updateLineNumber();
            if (_txtOccurs != null) {
            	updateOccurs();
            }
        }
    }
    
    
    ///////////////////
    ///////////////////
    //  FIELD AREAS
    ///////////////////
    ///////////////////
    
    // Update COBOL Position
    private void updateCobolPosition()
    {
        // The field is set only when its text differs from the model, so a field that already
        // shows the value is not rewritten.
        String txt = (_eLocalObject==null)?"":convertNull(_eLocalObject.getCobolPosition());
        if (!txt.equals(_txtCobolPosition.getText())){
            _txtCobolPosition.setText(txt);
        }    
    }
    
    // Update Line Number
    private void updateLineNumber()
    {
        String txt = (_eLocalObject==null)?"":convertNull(_eLocalObject.getLineNumber());
        if (!txt.equals(_txtLineNumber.getText())){
            _txtLineNumber.setText(txt);
        }    
    }
    
    // Update Occurs
    private void updateOccurs()
    {
    	String txt = (_eLocalObject==null)?"":convertNull(_eLocalObject.getOccurs());
    	if (!txt.equals(_txtOccurs.getText())){
    		_txtOccurs.setText(txt);
    	}    
    }

}
