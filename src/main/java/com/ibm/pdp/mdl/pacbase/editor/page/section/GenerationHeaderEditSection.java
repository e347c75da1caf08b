/*
 * Shows and edits the generation header of a radical entity as hyperlink rows with change buttons.
 * getLocalObject picks the header by the entity's kind and stores that kind's class name and
 * message keys in fields. updateLink and handleButton later read these fields, so they stay null
 * until getLocalObject has run. Library substitution headers also get the superclass's generation
 * parameter link, because each override calls super only for that header type. Source inheritance
 * headers get only the parent entity link. Choosing a new parent loads the selected element's
 * document, sets it on the header through setCommand, and refreshes the page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Edit section for the generation header of a radical entity.
 */
public class GenerationHeaderEditSection extends LibraryCallEditSection {

	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
        "5725-H03\n" + //$NON-NLS-1$
        "(C) Copyright Example Vendor Corp. 2010, 2016.   All rights reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

	/**
	 * Created in createLinkComposite for every header type, then read by enableFields, updateLink,
	 * handleButton and handleHyperlink, which all assume it already exists.
	 */
	private PTHyperlink	_reLinkComposite;	// Parent radical entity link composite	
	/**
	 * Holds the simple class name of the matched entity kind, for example "PacProgram", which
	 * handleButton passes to SelectPacbaseCallDialog.
	 */
	private String 		reClassName;		// Parent radical entity class name
	/**
	 * Both message fields hold keys, not display text; updateLink turns them into text with
	 * PacbaseWizardLabel.getString.
	 */
	private String 		parentEntityMessage; // Resource bundle parent radical entity message to display
	private String 		noParentEntityMessage; // Resource bundle no parent radical entity message to display

	/**
	 * Constructor
	 * @param editorData : the data from editor
	 */
	public GenerationHeaderEditSection(PTEditorData editorData) {
		super(editorData);
	}
	
    /**
     * Get edited local object
     * @param radicalObject : the radical object whose generation header is looked for
     * @return edited local object
     */
    @Override
    protected Entity getLocalObject(RadicalEntity radicalObject) {
        // Branches are tested in order with instanceof and the first match wins; each one sets the
        // three fields before returning that kind's header.
        if (radicalObject instanceof PacProgram) {
    		reClassName = PacProgram.class.getSimpleName();
      	  	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_PROGRAM;
      	  	noParentEntityMessage = PacbaseWizardLabel._NO_PROGRAM;
      	  	return ((PacProgram) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacScreen) {
      	  	reClassName = PacScreen.class.getSimpleName();
      	  	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_SCREEN;
      	  	noParentEntityMessage = PacbaseWizardLabel._NO_SCREEN;
      	  	return ((PacScreen) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacDialog) {
          	reClassName = PacDialog.class.getSimpleName();
          	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_DIALOG;
          	noParentEntityMessage = PacbaseWizardLabel._NO_DIALOG;
          	return ((PacDialog) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacServer) {
          	reClassName = PacServer.class.getSimpleName();
          	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_SERVER;
          	noParentEntityMessage = PacbaseWizardLabel._NO_SERVER;
          	return ((PacServer) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacDialogServer) {
          	reClassName = PacDialogServer.class.getSimpleName();
          	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_DIALOG_SERVER;
          	noParentEntityMessage = PacbaseWizardLabel._NO_DIALOG_SERVER;
          	return ((PacDialogServer) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacCopybook) {
        	reClassName = PacCopybook.class.getSimpleName();
        	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_COPYBOOK;
        	noParentEntityMessage = PacbaseWizardLabel._NO_COPYBOOK;
        	return ((PacCopybook) radicalObject).getGenerationHeader();
        }  else if (radicalObject instanceof PacErrorLabel) {
        	reClassName = PacErrorLabel.class.getSimpleName();
        	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_ERRORMESSAGE;
        	noParentEntityMessage = PacbaseWizardLabel._NO_ERRORMESSAGE;
        	return ((PacErrorLabel) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacServer) {
         	reClassName = PacServer.class.getSimpleName();
         	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_SERVER;
         	noParentEntityMessage = PacbaseWizardLabel._NO_SERVER;
         	return ((PacServer) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacCommunicationMonitor) {
         	reClassName = PacCommunicationMonitor.class.getSimpleName();
         	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_CM;
         	noParentEntityMessage = PacbaseWizardLabel._NO_CM;
         	return ((PacCommunicationMonitor) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacFolder) {
         	reClassName = PacFolder.class.getSimpleName();
         	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_FOLDER;
         	noParentEntityMessage = PacbaseWizardLabel._NO_FOLDER;
         	return ((PacFolder) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacFolderView) {
         	reClassName = PacFolderView.class.getSimpleName();
         	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_FOLDER_VIEW;
         	noParentEntityMessage = PacbaseWizardLabel._NO_FOLDER_VIEW;
         	return ((PacFolderView) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof DataUnit) {
         	reClassName = DataUnit.class.getSimpleName();
         	parentEntityMessage = PacbaseWizardLabel._DERIVED_FROM_DATA_STRUCTURE;
	  	  	noParentEntityMessage = PacbaseWizardLabel._NO_SCREEN; // reuses the screen message
        
         	if ((radicalObject instanceof DataUnit) && (radicalObject != null)) {
        		// search for the Pacbase extension
                PacDataUnit pacDefinition = null;
                // Only the first PacDataUnit among the extensions is used; break skips any later
                // ones.
                for (Iterator iter = ((DataUnit)radicalObject).getExtensions().iterator(); iter.hasNext();) {
                    Object object = iter.next();
                    if(object instanceof PacDataUnit) {
                    	pacDefinition = (PacDataUnit)object;
                        break;
                    }
                }	
                // With no PacDataUnit extension, control falls through to return null, but the
                // three fields keep the DataUnit values set above.
                if (pacDefinition != null){
                	return pacDefinition.getGenerationHeader();           		
               	}
         	}        
        }
    	// Unlisted entity kinds also end here, and they leave the three fields with whatever
    	// values an earlier call stored.
    	return null;
    }
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection#getFeature()
	 */
	@Override
	protected EStructuralFeature getFeature() {
		// Only library substitution headers have a generation parameter feature, so other headers
		// get null here and skip the superclass link behaviour.
		if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
			return PacbasePackage.eINSTANCE.getPacLibrarySubstitutionGenerationHeader_GenerationParameter();
		}
		return null;
	}
	
	/**
	 * @return the parent radical entity feature
	 */
	protected EStructuralFeature getReFeature() {
		// Each header type has its own GeneratedRadicalEntity feature, so the same parent-link
		// code serves both types.
		if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
			return PacbasePackage.eINSTANCE.getPacLibrarySubstitutionGenerationHeader_GeneratedRadicalEntity();			  
		}
		if (_eLocalObject instanceof PacSourceInheritanceGenerationHeader) {
			return PacbasePackage.eINSTANCE.getPacSourceInheritanceGenerationHeader_GeneratedRadicalEntity();
		}
		return null;
	}
	
    /**
     * create a PTHyperlink section
     * @param container : the parent container
     */
    @Override
    protected void createLinkComposite(Composite container) {
    	// The superclass link composite is built only for library substitution headers. The parent
    	// link is created after it, so it follows that link in the container.
    	if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
        	// create link composite
			super.createLinkComposite(container);
		}
        // create parent entity link composite
        _reLinkComposite = new PTHyperlink(container, this, fWf, false);
        // Lets the parent link fill its cell and take extra space both horizontally and
        // vertically.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        _reLinkComposite.setLayoutData(gridData);
    }
    
    /**
     * Enables or disables composite and its children.
     *
     * @param enabled the <code>boolean</code> specifying if the controls must be enabled.
     */
    @Override
    protected void enableFields(boolean enabled) {
		// get edition mode
		boolean editable = _editorData.isEditable();
		// set enabled state of parent entity change button
		_reLinkComposite.getChangeButton().setEnabled(editable && enabled);
		// update behavior of its superclass objects / fields
		if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
			// The superclass fields exist only when createLinkComposite built them, which is the
			// same header-type condition as here.
			super.enableFields(enabled);
		}
	}

    /**
     * Update parent entity link
     */
    @Override
    protected void updateLink() {
		// update behavior of its superclass objects / fields
		if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
			// Runs the superclass update first, then refreshes the parent link, which shows the
			// value read through getReFeature.
			super.updateLink();
		}
    	
		// Get parent entity 
		RadicalEntity pacRE = (RadicalEntity)_eLocalObject.eGet(getReFeature());

		// Update parent entity composite
		Label lblText = _reLinkComposite.getTextLabel();
		// The text label is not checked for null; only the image and link labels decide whether to
		// update.
		Label lblImage = _reLinkComposite.getImageLabel();
	    LinkLabel lblLink = _reLinkComposite.getLinkLabel();

	    if ((lblImage != null) && (lblLink != null)) {
            if (pacRE != null) {
            	// set parent entity message
        	    lblText.setText(PacbaseWizardLabel.getString(parentEntityMessage));
        	    // set parent entity image
		        lblImage.setImage(_labelProvider.getImage(pacRE));
		        // set parent entity link
	        	lblLink.setText(_labelProvider.getText(pacRE));
		        // The tooltip repeats the link text, so a long entity name can still be read in
		        // full.
		        lblLink.setToolTipText(lblLink.getText());
		    } else {
		    	// set no parent entity message
	     	    lblText.setText(PacbaseWizardLabel.getString(noParentEntityMessage));
		        // no parent entity image
		        lblImage.setImage(null);
		        // no parent entity link
	        	lblLink.setText(""); //$NON-NLS-1$
		    }
	        // Redraw composite
	        redrawComposite(_reLinkComposite);
	    }
	}
    
    /**
     * Handle button  
     * @param e : commandEvent
     */
	@Override
	public void handleButton(SelectionEvent e) {
		// update behavior of its superclass objects / fields
		if (_eLocalObject instanceof PacLibrarySubstitutionGenerationHeader) {
			// The superclass sees every event first. If the event came from its button, the check
			// below fails, feature stays null and no second command is issued.
			super.handleButton(e);
		}
		
		// The shell of this section's control is the parent for the selection dialog.
		Shell shell = getControl().getShell();
		
		// Initialize local feature
		EStructuralFeature feature = null;
		// feature stays null unless the parent dialog ends with OK, so Cancel or another button
		// issues no command.
		Object value = null;
		// The parent entity "Change" button has been clicked
		if (e.widget == _reLinkComposite.getChangeButton()) {
	    	// Call SelectPacbaseCallDialog to choose the parent entity
      	    SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, reClassName, SWT.SINGLE);
			// setHeaderCallAllowed is called on the dialog only for source inheritance headers.
			if (_eLocalObject instanceof PacSourceInheritanceGenerationHeader) {
				dialog.setHeaderCallAllowed();
			}
	    	if (dialog.open() == Window.OK) {
	    		feature = getReFeature();
	      	    // The dialog is opened with SWT.SINGLE, so only the first selected element is
	      	    // read.
	      	    PTElement element = (PTElement) dialog.getSelection().get(0);
        	    Document metaDocument = element.getDocument(); 
        	    // The chosen element's document is loaded as a resource using the editor's paths,
        	    // and the loaded object becomes the new parent value.
        	    List paths = _editorData.getPaths();
        	    value = PTResourceManager.loadResource(metaDocument, paths, null);
 	    	}
		}
		if (feature != null) {
			// The value is set through setCommand, and then every section on the page is refreshed
			// so the parent link shows the new entity.
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
	}
	
	/**
	 * A click on the parent link opens the parent entity's editor and does nothing when no parent
	 * is set; clicks on other links go to the superclass.
	 */
	@Override
    public void handleHyperlink(Control linkLabel) {
	    // The clicked label is matched by its parent control, because the label sits inside the
	    // PTHyperlink composite.
	    if (linkLabel.getParent() == _reLinkComposite) {
	    	// Gets parent radical entity
			RadicalEntity re = (RadicalEntity)_eLocalObject.eGet(getReFeature());
	    	// Opens parent entity
		    if (re != null) {
	            openEditor(re);
		    }
	    } else {
	    	// Call superclass behavior
	    	super.handleHyperlink(linkLabel);
	    }
	}
}
