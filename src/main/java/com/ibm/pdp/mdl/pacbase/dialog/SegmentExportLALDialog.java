/*
 * Exports a radical entity's LAL as CSV to a file the user names. The dialog shows a group with a
 * file-name field and a browse button, plus a message row of icon and text. OK stays enabled only
 * while the file name is not empty. That check runs on every edit of the field and once when the
 * buttons are created. On OK, retrieveBytes builds the whole export in memory through a CsvWriter
 * and DataAggregateExportLAL. writeFile then writes those bytes to the path, and any IOException
 * is shown in the message row while the dialog stays open.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.util.DataAggregateExportLAL;
import com.ibm.pdp.util.csv.CsvWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SegmentExportLALDialog extends TrayDialog {	
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2017, 2019,   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    /**
     * Used both as the character buffer of the in-memory writer and as the byte buffer of the file
     * stream.
     */
    private static final int _BUFFER_SIZE = 10000;
    /**
     * Filter pattern for the file dialog; substring(1) of it, ".csv", is the suffix appended to
     * chosen names.
     */
    private static final String _CSV_EXTENSION = "*.csv";
	public Text _txtFileExternalName;
    private Button _pbFileBrowse;
    private Label _lblImage;
    private Label _lblError;
	PTEditorData _editorData = null;
	RadicalEntity _eLocalObject = null;
	
	public SegmentExportLALDialog(Shell parentShell_, PTEditorData editorData, RadicalEntity eLocalObject) { 
        super(parentShell_); 
        // Adds resizing to the default shell style.
        setShellStyle(getShellStyle() | SWT.RESIZE);	
		_editorData = editorData;
		_eLocalObject = eLocalObject;
	}
	
	@Override
    protected void configureShell(Shell newShell_) {
        super.configureShell(newShell_);
    	String[] parameters_ = new String[]{_eLocalObject.getName()};
        newShell_.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._EXPORTLAL_DIALOG_TITLE, parameters_));
    }	
	
	protected Control createDialogArea(Composite parent_) {
    	Composite dialogComposite_ = (Composite)super.createDialogArea(parent_);
        
        // set help context id
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent_, getContextId());
        dialogComposite_.setLayout(new GridLayout(1, false));
    	GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred width of 600 pixels for the content area.
        gridData.widthHint = 600;
    
        dialogComposite_.setLayoutData(gridData);
        
    	createFileGroup(dialogComposite_);    	
    	createMessageComposite(dialogComposite_);    	

        setupData();
    	return dialogComposite_;
    }
    
	private String getContextId() {
		return "com.ibm.pdp.doc.cshelp.export_lal"; 
	}
    
    private void createFileGroup(Composite container_) {
    	
    	Group fileGroup_ = new Group(container_, SWT.NULL);
    	fileGroup_.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._EXPORTLAL_OUTPUT_GROUP));
    	fileGroup_.setLayout(new GridLayout(3, false));
    	fileGroup_.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Label label_ = new Label(fileGroup_, SWT.LEFT);
        label_.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._EXPORTLAL_FILE_OUTPUT));
        label_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));       	
        
    	_txtFileExternalName = new Text(fileGroup_, SWT.BORDER | SWT.SINGLE | SWT.WRAP);
    	_txtFileExternalName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    	// Each edit re-runs the completeness check, which both enables or disables OK and shows or
    	// clears the error message.
    	_txtFileExternalName.addModifyListener(new ModifyListener() {
    		public void modifyText(ModifyEvent e_) {
    	        setPerformActionEnabled(isDialogComplete());
    		}

    	});
	        	
    	_pbFileBrowse = new Button(fileGroup_, SWT.CENTER | SWT.PUSH);
    	_pbFileBrowse.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._BROWSE));        		
    	_pbFileBrowse.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    	_pbFileBrowse.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e_) {    			
    		String fileExtension_ = _CSV_EXTENSION ;
    		FileDialog dialog_ = new FileDialog(getShell(), SWT.PRIMARY_MODAL | SWT.OPEN);
	            dialog_.setFilterExtensions(new String[] { fileExtension_ });            
	            String fileName_ = dialog_.open();						
				// open() returns null when the file dialog is cancelled, which leaves the field
				// unchanged.
				if (fileName_ != null && fileName_.length() > 0) {
					// The check is case-sensitive, so "out" becomes "out.csv", "out.csv" stays the
					// same, and "OUT.CSV" becomes "OUT.CSV.csv".
					if (!fileName_.endsWith(fileExtension_.substring(1))) {
						fileName_ += fileExtension_.substring(1);	
					}
					_txtFileExternalName.setText(fileName_);							
				}					
			}
    	});
    	
    }
    
    private void createMessageComposite(Composite dialogComposite_) {
        // Two columns: the error icon, then the message text.
        Composite messageComposite_ = PTWidgetTool.createComposite(dialogComposite_, 2, 2, false);
        GridData gridData = new GridData(SWT.FILL, GridData.END, true, false);
        messageComposite_.setLayoutData(gridData);
        
        _lblImage = PTWidgetTool.createLabel(messageComposite_, "");
        _lblError = PTWidgetTool.createLabel(messageComposite_, "");
    }
    
    /*
     * (non-Javadoc) Method declared on Dialog.
     */
	@Override
    protected Control createButtonBar(Composite parent_) {
        Control control_ = super.createButtonBar(parent_);
        // The buttons exist only after the base class builds the bar, so OK starts disabled when
        // the field is empty on opening.
        setPerformActionEnabled(isDialogComplete());
        return control_;
    }
        
    private void setupData() {
    
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() {
    	Shell shell_ = getShell();
    	// A wait cursor is shown while the export runs on the UI thread.
    	Cursor waitCursor_ = new Cursor(shell_.getDisplay(), SWT.CURSOR_WAIT);
    	shell_.setCursor(waitCursor_);
    	IStatus status_ = null;
        try {
			byte[] bytes_ = retrieveBytes(new NullProgressMonitor());
	        status_ = writeFile(bytes_);
        }
		catch (XMLStreamException e) {

		}	
    	shell_.setCursor(null);
    	// The cursor is reset before disposing it, because Cursor holds an operating-system
    	// resource that must be released.
    	waitCursor_.dispose();
    	// A write failure keeps the dialog open with the message shown, and super.okPressed is
    	// skipped.
    	if (status_ != null) {
    		setErrorMessage(status_.getMessage());
    		return;
    	}
        super.okPressed();       
    }

    /*
     * Set the error message for the user.
     */
    private void setErrorMessage(String message) {
        if (message != null) {
                _lblImage.setImage(PTExplorerPlugin.getDefault().getImage("error")); //$NON-NLS-1$
            _lblError.setText(message);
        }
        else {
            _lblImage.setImage(null);
            _lblError.setText(""); //$NON-NLS-1$
        }
        // Packing lets the row resize to the new text length; redraw repaints it.
        _lblError.getParent().pack();
        _lblError.getParent().redraw();
    }
 
    /*
     * Return whether or not the required fields for this dialog are complete and return the appropriate message.
     */
    private boolean isDialogComplete() {
        boolean dialogComplete = true;
 
        String fileError = ""; //$NON-NLS-1$
        String fileName_ = _txtFileExternalName.getText();
		// An empty name is the only condition that makes the dialog incomplete.
		if (fileName_.length() == 0) {
			fileError = PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_OUTPUT_FILE);
		}

		if(fileError.length() > 0){
			setErrorMessage(fileError);
			dialogComplete = false;
        }
 
        if (dialogComplete) {
            setErrorMessage(null);
            return true;
        }
        return false;
    }
 
    /*
     * Set the enabled state of the Perform Action button depending on
     * whether or not the file name field is empty.
     */
    private void setPerformActionEnabled(boolean enabled) {
        // getButton returns null until the button bar exists. The text field, created earlier in
        // createDialogArea, can report modifications before then, which is why the null check is
        // needed.
        Button button = getButton(OK);
        if (button != null) button.setEnabled(enabled);
    }
    
    private byte[] retrieveBytes(IProgressMonitor monitor_) throws XMLStreamException{
		ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
		// OutputStreamWriter without a charset encodes with the platform default charset.
		BufferedWriter bufferedWriter_ = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream_),_BUFFER_SIZE);
		String prm_ = PacbaseDialogLabel.getString(PacbaseDialogLabel._CSV_SEPARATOR);						
		char csvSep_ = ',';
		// Only the first character of the localized separator is used, so ";" gives ';'. An empty
		// setting falls back to a comma.
		if (prm_.length() > 0){
			csvSep_ = prm_.charAt(0);
		}
		// Fields are quoted with '"', and records end with the system line separator.
		CsvWriter csvWriter_ = new CsvWriter(bufferedWriter_, csvSep_, '"', System.getProperty("line.separator"));		
		DataAggregateExportLAL dataAggregateExportLALService = new DataAggregateExportLAL();				
		dataAggregateExportLALService.exportLAL(csvWriter_, _eLocalObject);
		csvWriter_.close();
		return byteArrayOutputStream_.toByteArray();
    }
    
    private IStatus writeFile(byte[] bytes) {
        		
    	String fileExternalName_ = _txtFileExternalName.getText();
		IStatus status = null;
		try {
			// FileOutputStream creates the file or truncates an existing one. Its
			// FileNotFoundException is an IOException, so it is reported like any other write
			// error.
			FileOutputStream fileOutputStream_ = createExternalFile(fileExternalName_);
			BufferedOutputStream outputStreamBuffer_ =
				new BufferedOutputStream(fileOutputStream_, _BUFFER_SIZE);
			try {
				outputStreamBuffer_.write(bytes);
				outputStreamBuffer_.close();
			} finally {
				// The underlying file stream is closed even when the buffered write or close
				// throws.
				fileOutputStream_.close();
			}
		}
		catch (IOException e) {
			String[] parameters_ =
				new String[] { fileExternalName_, e.getMessage() };
			String msg_ =
				PacbaseDialogLabel.getString(PacbaseDialogLabel._FILE_ACCESS, parameters_);
			status =
				new Status(
					IStatus.ERROR,
					PlatformUI.PLUGIN_ID,
					0,
					msg_,
					null);
		}
        // A null status means the write succeeded.
        return status;
    }


	private FileOutputStream createExternalFile(String fileExternalName_)
		throws FileNotFoundException {
		return new FileOutputStream(fileExternalName_);
	}    
}
