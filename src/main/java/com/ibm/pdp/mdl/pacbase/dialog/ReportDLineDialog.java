package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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
 * D-line Dialog for Report (Preview zone of a category): under the column ruler, one line per
 * edition line of the category, showing the L-line label the edition line calls. The dialog follows
 * the selection of the D-line tree: a selected category, or the category of a selected edition
 * line, is shown.
 * 
 */
public class ReportDLineDialog extends PTEditorDialog {

    /**
     * Read-only multi-line preview
     */
    private Text _txtPreview; 
    private String _ruleLabel;
    private Font _font;

    /**
     * Listener of the D-line tree selection; one instance, so the editor removes the listener it
     * added.
     */
    private ISelectionChangedListener _tblSelChngLstnr;
    
    /**
     * Constructor
     */
    public ReportDLineDialog(Shell parentShell, PTFlatPageSection section, PacCategory eLocalObject) {
    	super(parentShell, section, eLocalObject);
        // Not modal and open() does not block, so the preview stays open beside the editor.
        setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
        setBlockOnOpen(false);
        // The same 264-column ruler as the L-line preview: "....+....1....+....2" ...
        StringBuilder rule = new StringBuilder();
        for (int i = 0; i < 10; i++) {
        	if (i > 0) {
        		rule.append(Integer.toString(i)); 
        	}
        	rule.append("....+...."); //$NON-NLS-1$
        }
        StringBuilder ruleLabel = new StringBuilder(rule.toString());
        ruleLabel.append("0").append(rule.toString()); //$NON-NLS-1$
        ruleLabel.append("0").append(rule.toString().substring(0, 64)); //$NON-NLS-1$
        _ruleLabel = ruleLabel.toString();
        
        // The editor text font lines each ruler character up with the label character below it.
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
    	PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    	String[] values = new String[1];
    	values[0] = _section.getEditorData().getName(facet);
        newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._DLINE_DIALOG_TITLE, values)); 
    }

    /**
     * Create the dialog area holding the preview zone.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 800;
        gd.heightHint = 300;
        area.setLayoutData(gd);

        int style =  SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER;
        _txtPreview = new Text(area, style);
        _txtPreview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _txtPreview.setFont(_font);

        refresh();
        return area;
    }

    /**
     * The listener that makes the dialog follow the D-line tree: a category, or the category of
     * an edition line, becomes the previewed category. Always the same instance.
     */
    public ISelectionChangedListener getTblSelChngLstnr() {
    	if (_tblSelChngLstnr == null) {
    		_tblSelChngLstnr = new ISelectionChangedListener() {
    			public void selectionChanged(SelectionChangedEvent event) {
    				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
    				if (selection.size() == 1) {
    					Object selected = selection.getFirstElement();
    					if (selected instanceof PacEditionLine) {
    						selected = ((EObject) selected).eContainer();
    					}
    					if (selected instanceof PacCategory && selected != _eLocalObject) {
    						_eLocalObject = (PacCategory) selected;
    						refresh();
    					}
    				}
    			}
    		};
    	}
    	return _tblSelChngLstnr;
    }
    
    /**
     * Refresh preview zone
     */
    public void refresh() {
    	// Nothing to show until createDialogArea has created the text widget.
    	if (_txtPreview != null && !_txtPreview.isDisposed()) {
    		updatePreview();
    	}
    }
    
    /**
     * Build the preview: the ruler, then the label of each edition line of the category. A line
     * calling no label (ID 0) or an unknown one shows empty.
     */
    private void updatePreview() {
    	StringBuilder preview = new StringBuilder(_ruleLabel);
    	if (_eLocalObject instanceof PacCategory) {
    		PacCategory category = (PacCategory) _eLocalObject;
    		PacReport report = category.getOwner() instanceof PacReport ? (PacReport) category.getOwner() : null;
    		Iterator<PacEditionLine> ite = category.getEditionLines().iterator();
    		while (ite.hasNext()) {
    			PacEditionLine editionLine = ite.next();
    			preview.append(System.getProperty("line.separator")); //$NON-NLS-1$
    			PacLabel label = findLabel(report, editionLine.getLabelID());
    			if (label != null && label.getLabel() != null) {
    				preview.append(label.getLabel());
    			}
    		}
    	}
    	_txtPreview.setText(preview.toString());
    }

    /**
     * The L line of the report with the given label ID, or null
     */
    private PacLabel findLabel(PacReport report, int labelID) {
    	if (report != null && labelID != 0) {
    		for (Iterator<PacLabel> it = report.getLLines().iterator(); it.hasNext();) {
    			PacLabel label = it.next();
    			if (label.getLabelID() == labelID) {
    				return label;
    			}
    		}
    	}
    	return null;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	@Override
	public boolean close() {
		// Tells the owning editor the dialog is going away (it removes the tree listener); the
		// section's editor must be a ReportFlatEditor or the cast fails.
		ReportFlatEditor flatEditor = (ReportFlatEditor) _section.getEditorData().getEditor();
		flatEditor.closeDLineDialog();
		return super.close();
	}
}
