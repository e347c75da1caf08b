package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.framework.PdpTool;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog requests user to select the column from the table section where
 * the clipboard should be pasted
 */
public class SelectColumnForSpecialPasteDialog extends Dialog {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2018, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final HashMap<String, String> LSATTR= new HashMap<String,String>();
	
	public static HashMap<String, String> getLsAttr() {
		return LSATTR;
	}

	// Listed columns
	private Button[] _rdbButtons;
	private String[] _columnsNames;
	/** Section where to paste */
	AbstractEditableTableSection _section;
	/** Selected column (attribute) */
	private String _attribute;
	/** Selected object */
	private Object _object;
	/** Data to be pasted */
	private String _cp;
	
	//Completed with the Labels required in the selection popup
	{
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID), "LabelID");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL).replace('£', ' '), "Label");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP), "JumpType");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TYPE_COLUMN).replace('£', ' '), "LineType");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_COLUMN).replace('£', ' '), "More");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._ALLOWED_VALUES_COLUMN).replace('£', ' '), "AllowedValues");  //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN).replace('£', ' '), "Description"); //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE).replace('£', ' '), "LineType"); //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK).replace('£', ' '), "LinkedEntity"); //$NON-NLS-1$
	
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' '), "Description"); //$NON-NLS-1$
	LSATTR.put(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION).replace('£', ' '), "Description"); //$NON-NLS-1$
	
	};

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            shell
	 * @param section
	 *            section where to paste
	 * @param columns
	 *            list of all columns found
	 * @param cp
	 *            data to be pasted
	 */
	public SelectColumnForSpecialPasteDialog(Shell shell, AbstractEditableTableSection section, String[] columns, String cp) {
		super(shell);		
		this.lsItemsToAdd =new ArrayList<PDPItemToAdd>();
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this._columnsNames = columns;
		this._section = section;
		this._cp = cp;
	}

	/**
	 * Returns the help context Id
	 * 
	 * @return help context Id
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Contrl_CESegm"; //$NON-NLS-1$

	}

	/**
	 * Configure the shell.
	 * 
	 * @param shell
	 *            The shell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS_DIALOG_TITLE));
	}

	/**
	 * Create the dialog area.
	 * 
	 * @param parent
	 *            The parent composite
	 * @return The dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		createColumnButtonGroup(composite);

		return composite;
	}

	/**
	 * Creates the group that shows the list of Radio buttons representing the table columns
	 * 
	 * @param composite
	 *            The parent composite
	 */
	private void createColumnButtonGroup(Composite composite) {

		String header = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS);
		Group grpPresenceCheck = PTWidgetTool.createGroup(composite, 1, header);

		ArrayList<Button> buttons = new ArrayList<Button>();

		for (int i = 0; i < _columnsNames.length; i++) {
			if(_columnsNames[i].trim().length()>0 &&
					   _columnsNames[i].trim().length()>0 &&
					   	(!_columnsNames[i].equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR))) &&
					   (!_columnsNames[i].equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_NAME.replace('£', ' ')))))
			if( (!_columnsNames[i].equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK.replace('£', ' ')))))
					{
				Button button = PTWidgetTool.createRadioButton(grpPresenceCheck, _columnsNames[i], false);
				buttons.add(button);
				button.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						handleButtonSelected(e);
					}
				});
			}
		}
		
			_rdbButtons = buttons.toArray(new Button[buttons.size()]);
		
	}

	/**
	 * Data are pasted if user presses "Ok"
	 */
	protected void okPressed() {
		specialPasteFromExt();
		close();
	}
	
	/**
	 * Nothing is done if user presses "Cancel"
	 */
	protected void cancelPressed(){
		getLsItemsToAdd().clear();
		close();			
	}
	
		
	/**
	 * Pasting requested if user has selected a column
	 */
	private void specialPasteFromExt() {
    	/* Determine the delimiter */
        String delim = PdpTool.determineDelimiterOfV2(_cp);
                
        /* Split with the given delimiter */
        ArrayList<String> lsSrc = new ArrayList<String>(Arrays.asList(_cp.split(delim)));
        
        //loop over each cp line
        for (String src : lsSrc) {

        	PDPItemToAdd itemToAdd = new PDPItemToAdd(_object, _attribute, src);
        	
			this.getLsItemsToAdd().add(itemToAdd);
        	
        }
        
        	
	}
	/**
	 * @return the lsItemsToAdd
	 */
	public List<PDPItemToAdd> getLsItemsToAdd() {
		return lsItemsToAdd;
	}
	/**
	 * @param lsItemsToAdd the lsItemsToAdd to set
	 */
	public void setLsItemsToAdd(List<PDPItemToAdd> lsItemsToAdd) {
		this.lsItemsToAdd = lsItemsToAdd;
	}

	public List<PDPItemToAdd> lsItemsToAdd;
	
	/**
	 * Pasting from an RPP source does nothing
	 */
	private void specialPasteFromRPP(String cp) {
	}
	
	/**
	 * Stores the attribute and the object matching the selected column
	 * 
	 * @param e
	 *            the event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if ((e.widget instanceof Button)) {
			for (int j = 0; j < this._rdbButtons.length; j++) {
				Button button = this._rdbButtons[j];
				if ((button == (Button) e.widget)) {
					if (button.getSelection()) {
						this._attribute = getAttribute(button.getText());
						this._object = getObject(button.getText());
						return;
					}
				}
			}
		}
		
}

/** 
 * Gets the object matching the name of the selected column
 * 
 *  @param columnText Name of the column
 *  @return Matching object
 * */
private Object getObject(String columnText) {
	
	// If Label column of a Report section
	if (this._section instanceof LLineTableSection &&
		(columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID)) ||
		columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL).replace('£', ' ')) ||
		columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP)))) {
			return PacbaseFactory.eINSTANCE.createPacLabel();
	
	// If D-line column of a Data Element section
	} else if (this._section instanceof DLineEditSection &&
			(columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TYPE_COLUMN).replace('£', ' ')) ||
			columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_COLUMN).replace('£', ' ')) ||
			columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN).replace('£', ' ')) ||
			columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._ALLOWED_VALUES_COLUMN).replace('£', ' ')))) {
			return PacbaseFactory.eINSTANCE.createPacDLine();
			
		// If G-line column of a G-line section
		} else if ((this._section instanceof AbstractGLineEditSection ||
				this._section instanceof AbstractGLineSecondLevelEditSection ||
				this._section instanceof DxLineGGEditSection  ||
				this._section instanceof BlockBaseGGEditSection) &&
				(columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE).replace('£', ' ')) ||
					columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK).replace('£', ' ')) ||
						columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' ')) ||
						columnText.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION).replace('£', ' ')) )) {
		return PacbaseFactory.eINSTANCE.createPacGLine();
			

}
	return null;
}

/** 
 * Gets the attribute matching the name of the selected column
 * 
 *  @param columnText Name of the column
 *  @return Matching attribute as a string
 * */
private String getAttribute(String columnText) {
	if (getLsAttr().get(columnText)!=null ) {
		String att =getLsAttr().get(columnText);
		return att;
	}		
	return "";
	
}
}
