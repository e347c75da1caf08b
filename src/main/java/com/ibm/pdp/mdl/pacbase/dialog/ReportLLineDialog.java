/*
 * Shows a read-only preview of a report's L lines, each printed under a column ruler. The
 * constructor builds the ruler text once and picks the font, createDialogArea makes the text box
 * and fills it through refresh, and updatePreview rebuilds the whole text from the report each
 * time. The dialog does not block on open, and close tells the owning report editor that the
 * dialog is gone.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;

import java.util.Iterator;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * LLine Dialog for Report Fact (Preview zone)
 * 
 */
public class ReportLLineDialog extends PTEditorDialog {

    /**
     * Copyright
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n" + 
    								       "5725-H03\n" + 
    								       "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" + 
    								       "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Multi-line preview box; it is null until createPreviewGroup runs, so updatePreview can only
     * be called after the dialog area exists.
     */
    private Text _txtPreview; 
    /**
     * Ruler line built once in the constructor and reused as the first line of every preview.
     */
    private String _ruleLabel;
    /**
     * Font taken from the JFace registry rather than created here, and applied to the preview box.
     */
    private Font _font;
    
    /**
     * Constructor
     */
    public ReportLLineDialog(Shell parentShell, PTFlatPageSection section, PacReport eLocalObject) {
    	super(parentShell, section, eLocalObject);
        // Resizable window with a title bar; together with setBlockOnOpen(false), open returns at
        // once and the editor stays usable.
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
        setBlockOnOpen(false);
        //Init ruler
        StringBuilder rule = new StringBuilder();
        // Each pass adds a nine-character "....+...." block, prefixed from the second pass on by
        // the digit i, so the digit lands on each tenth column: "1" at column 10, "2" at column
        // 20, up to "9" at column 90, giving 99 characters in all.
        for (int i = 0; i < 10; i++) {
        	if (i > 0) {
        		rule.append(Integer.toString(i)); 
        	}
        	rule.append("....+...."); //$NON-NLS-1$
        }
        //Set rule
        StringBuilder ruleLabel = new StringBuilder(rule.toString());
        // A "0" marks column 100, then the 99-character ruler repeats, so column 110 shows "1"
        // again.
        ruleLabel.append(new StringBuilder("0").append(rule.toString()).toString()); //$NON-NLS-1$
        // The last part is "0" plus the first 64 ruler characters, which makes the full ruler 99 +
        // 100 + 65 = 264 columns.
        ruleLabel.append(new StringBuilder("0").append(rule.toString().substring(0, 64)).toString()); //$NON-NLS-1$
        _ruleLabel = ruleLabel.toString();
        
        _font = JFaceResources.getTextFont();
    }

    /**
     *  Help ID
     */
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
    }

    /**
     * Configure shell
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
    	//set title
    	PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    	String[] values = new String[1];
    	// The title's single argument is the name the editor data gives under the "pacbase" facet.
    	values[0] = _section.getEditorData().getName(facet);
    	String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._LLINE_DIALOG_TITLE, values );
        newShell.setText(title); 
    }

    /**
     * Create the dialog area holding the preview zone.
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // create composite
        Composite area = (Composite) super.createDialogArea(parent);

        //Set Main layout
        GridLayout layout = new GridLayout(1, false);
        area.setLayout(layout);
        // Size hints of 800 by 300 set the dialog area's preferred size, and the fill flags let it
        // grow with the shell.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 800;
        gd.heightHint = 300;
        area.setLayoutData(gd);

        //Create Preview
        createPreviewGroup(area);
       
        //Refresh
        refresh();
        
        //Return
        return area;
    }
    
    /**
     * Create Preview GroupBox
     * @param parent
     */
    private void createPreviewGroup(Composite parent) {
    	
    	// There is no SWT.WRAP, so long label lines stay on one row and scroll sideways, which
    	// keeps them aligned with the ruler.
    	int style =  SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER;
        _txtPreview = new Text(parent, style);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        _txtPreview.setLayoutData(gridData);
        _txtPreview.setFont(_font);
    }
    
    /**
     * Refresh preview zone
     */
    public void refresh() {
    	// updatePreview runs only for a PacReport; for any other object the existing text is left
    	// unchanged.
    	if (_eLocalObject instanceof PacReport) {
    		updatePreview();
    	}
    }
    
    /**
     * Build label preview table
     */
    private void updatePreview(){
    	StringBuilder label = new StringBuilder(_ruleLabel);
    	if (_eLocalObject instanceof PacReport) {
    		PacReport rf = (PacReport) _eLocalObject;
    		Iterator<PacLabel> ite = rf.getLLines().iterator();
    		while (ite.hasNext()) {
    			PacLabel pacLabel = ite.next();
    			// The separator goes before each label, not after it, so there is no trailing
    			// empty line.
    			label.append(System.getProperty("line.separator"));
    			label.append(pacLabel.getLabel());
    		}
    	}    	
    	// Replaces the whole text on every refresh rather than appending to it.
    	_txtPreview.setText(label.toString());	
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	@Override
	public boolean close() {
		// Assumes the owning editor is a ReportFlatEditor and lets it drop its reference to this
		// dialog before the shell is closed.
		ReportFlatEditor flatEditor = (ReportFlatEditor) _section.getEditorData().getEditor();
		flatEditor.closeLLineDialog();
		return super.close();
	}
}
