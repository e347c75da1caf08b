/*
 * Shows which library an edited Pacbase entity is linked to through its generation-parameter
 * feature, and lets the user change or open it. The constructor calls synchronize, and synchronize
 * and refresh both resolve the edited object into _eLocalObject through getLocalObject. refresh
 * then fills the hyperlink widget through updateLink, using getFeature to read the current
 * library. handleButton opens a selection dialog, loads the chosen library, stores it with
 * setCommand and, for some entity types, copies the library's skeleton language. createClient must
 * run before refresh, enableFields or handleButton, because only it creates _linkComposite.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacRadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Pacbase library call edition page section.
 * 
 */
public class LibraryCallEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	/**
	 * Local object: a pacbase extension of _eRadicalObject or _eRadicalObject itself.
	 */
	protected Entity          _eLocalObject;

	/** Label provider */
	protected PacbaseCallLabelProvider _labelProvider;
	
   /**
    * Created in createLinkComposite and null until createClient has run.
    */
   private PTHyperlink _linkComposite;

	/**
	 * Gets the local (children) object.
	 * 
	 * @param radicalObject The main object
	 * @return The child object
	 */
	protected Entity getLocalObject(RadicalEntity radicalObject) {
		// DataElement and DataUnit are represented by the first PacRadicalEntity among their
		// extensions. Each listed Pacbase type is represented by itself, and any other type gives
		// null. For example, extensions [X, P, Q] where P and Q are PacRadicalEntity yields P; no
		// such extension yields null.
		Object editedEntity = null;
		if (radicalObject instanceof DataElement || radicalObject instanceof DataUnit) {
			List extensions = radicalObject.getExtensions();
			for (int i = 0; i < extensions.size(); i++) {
				Object object = extensions.get(i);
				if (object instanceof PacRadicalEntity) {
					editedEntity = (PacRadicalEntity) object;
					// Stops at the first match, so later PacRadicalEntity extensions are ignored.
					break;
				}
			}
		} else if (radicalObject instanceof PacProgram) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacAbstractDialog) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacAbstractDialogServer) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacBlockBase) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacReport) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacMacro) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacErrorLabel) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacCopybook) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacAbstractDialogCommunicationMonitor) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacAbstractDialogFolder) {
			editedEntity = radicalObject;
		} else if (radicalObject instanceof PacAbstractDialogFolderView) {
			editedEntity = radicalObject;
		}

		// Casting null returns null, which refresh uses to disable the section.
		return (Entity) editedEntity;
	}

	/**
	 * Constructor
	 * 
	 * @param editorData Pacbase editor data.
	 */
	public LibraryCallEditSection(PTEditorData editorData) {
		super(editorData);
		
		// The label provider is built before synchronize so that it is available to later
		// refreshes, and synchronize fills _eLocalObject before any widget exists.
		_labelProvider = new PacbaseCallLabelProvider(editorData);
		synchronize();

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_CALL_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		
		// The display type for the pacbase facet is passed as the single argument of the
		// description message.
		String[] array= { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_CALL_SECTION_DESCRIPTION,array));
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 7;
		gl.horizontalSpacing = 6;
		_mainComposite.setLayout(gl);

		createLinkComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/**
	 * Creates the link composite.
	 * 
    * @param container The parent composite
	 */
	protected void createLinkComposite(Composite container){
		// Passing this registers the section as listener, so clicks reach handleButton and link
		// activations reach handleHyperlink.
		_linkComposite = new PTHyperlink(container,this,fWf,false);
		// Fills both directions and takes any extra space in the grid.
		GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
		_linkComposite.setLayoutData(data);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
	 */
    protected void enableFields(boolean enabled) {
    	boolean isEditable = _editorData.isEditable();
        // The change button is usable only when the editor data is editable and the section is
        // enabled.
        _linkComposite.getChangeButton().setEnabled(isEditable && enabled);
    }

	/**
    * {@inheritDoc}
	 */
	public void synchronize() {
		super.synchronize();
		// Runs after super.synchronize so it reads _eRadicalObject as the superclass leaves it.
		_eLocalObject = getLocalObject(_eRadicalObject);
	}

	/**
	 *{@inheritDoc}
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	public void refresh() {
		_eLocalObject = getLocalObject(_eRadicalObject);
		// The instanceof test is false only when getLocalObject returned null, so updateLink never
		// dereferences a null local object.
		if (_eLocalObject instanceof Entity) {
	      updateLink();
		}
		enable(_eLocalObject instanceof Entity);
		
	}
	
	/**
	 * Updates link.
	 */
	protected void updateLink() {
		// The cast assumes the generation-parameter value is a PacLibrary or null; null means no
		// library is set.
		PacLibrary pacLibrary = (PacLibrary)_eLocalObject.eGet(getFeature());
			
		Label lblText = _linkComposite.getTextLabel();
		Label lblImage = _linkComposite.getImageLabel();
		LinkLabel lblLink = _linkComposite.getLinkLabel();
		
		// Nothing is updated when the hyperlink has no image or link label; the text label is not
		// checked.
		if ((lblImage != null) && (lblLink != null)) {
			if (pacLibrary != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_CALL));
				lblImage.setImage(_labelProvider.getImage(pacLibrary));
				lblLink.setText(_labelProvider.getText(pacLibrary));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				// With no library, the image, link text and tooltip are cleared so a previous
				// library is not left displayed.
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._NO_LIBRARY));
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText(null);
			}
			// Called in both branches so the link's accessible information follows the current
			// text label.
			_labelProvider.getAccessibility(lblLink, lblText.getText());
			redrawComposite(_linkComposite);
		}
	}

	
	/**
	 * Gets the structural feature concerned by this section.
	 * 
	 * @return The generation parameter feature of the local object, or null
	 */
	protected EStructuralFeature getFeature() {
		// The first matching instanceof wins, so an object that is a PacRadicalEntity gets that
		// feature even if it also matches a later type. PacProgram and PacMacro share the
		// structured-language feature.
		EStructuralFeature feature = null;
		if(_eLocalObject instanceof PacRadicalEntity){
			feature = PacbasePackage.eINSTANCE.getPacRadicalEntity_GenerationParameter();
		} else if(_eLocalObject instanceof PacProgram){
			feature = PacbasePackage.eINSTANCE.getPacStructuredLanguageEntity_GenerationParameter();
		} else if(_eLocalObject instanceof PacMacro){
			feature = PacbasePackage.eINSTANCE.getPacStructuredLanguageEntity_GenerationParameter();
		} else if(_eLocalObject instanceof PacAbstractDialog){
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GenerationParameter();
		} else if (_eLocalObject instanceof PacAbstractDialogServer) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_GenerationParameter();
		} else if(_eLocalObject instanceof PacBlockBase){
			feature = PacbasePackage.eINSTANCE.getPacBlockBase_GenerationParameter();
		} else if (_eLocalObject instanceof PacReport) {
			feature = PacbasePackage.eINSTANCE.getPacReport_GenerationParameter();
		} else if (_eLocalObject instanceof PacErrorLabel) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_GenerationParameter();
		} else if (_eLocalObject instanceof PacCopybook) {
			feature = PacbasePackage.eINSTANCE.getPacCopybook_GenerationParameter();
		} else if (_eLocalObject instanceof PacAbstractDialogCommunicationMonitor) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_GenerationParameter();
		} else if (_eLocalObject instanceof PacAbstractDialogFolder) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_GenerationParameter();
		} else if (_eLocalObject instanceof PacAbstractDialogFolderView) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_GenerationParameter();
		}
		
		// Null when the local object is null or matches none of the types.
		return feature;
	}

	/**
	 *{@inheritDoc}
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleButton(org.eclipse.swt.events.SelectionEvent)
	 */
	public void handleButton(SelectionEvent e) {
	    Shell shell = getControl().getShell();
	    EStructuralFeature feature = null;
	    Object target = null;
	    // Only the change button leads to an update; any other widget leaves feature null, and the
	    // method then does nothing.
	    if(e.widget == _linkComposite.getChangeButton()){
	    	String selectedPart = PacLibrary.class.getSimpleName();
	    	// SWT.SINGLE asks for single selection, so the first element of the selection is the
	    	// chosen library.
	    	SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, selectedPart, SWT.SINGLE);
	         // If the dialog is cancelled, feature stays null and nothing is changed.
	         if(dialog.open() == Window.OK){
	             feature = getFeature();
	             PTElement selectedPTElement = (PTElement) dialog.getSelection().get(0);
	             Document document = selectedPTElement.getDocument();
	             List paths = _editorData.getPaths();
	             // The selected element's document is loaded as a model resource using the
	             // editor's paths, and the loaded object becomes the new feature value.
	             target = PTResourceManager.loadResource(document, paths, null);
	         }
	    }
	         
	    if(feature !=null){
	    	// The library is set first, then the skeleton language is derived from it, and finally
	    	// all sections are refreshed so updateLink shows the new library.
	    	setCommand(_eLocalObject, feature, target);
	    	updateSkeletonLanguage(target);
	    	getPage().refreshSections(false);
	    }
	}
	
	/**
	 * Updates the skeleton language if the selected object is a library.
	 * 
	 * @param target The selected object
	 */
	private void updateSkeletonLanguage(Object target){
		// Successive ifs, not else-ifs, are used, so when an object matches several types the last
		// matching feature is kept.
		EStructuralFeature skeletonLanguageFeature = null;
		// A target that is not a PacLibrary, including null, leaves the skeleton language
		// unchanged.
		if(target instanceof PacLibrary){
			if(_eLocalObject instanceof PacAbstractDialog){
				skeletonLanguageFeature = PacbasePackage.eINSTANCE.getPacAbstractDialog_SkeletonLanguage();
			}
			if (_eLocalObject instanceof PacAbstractDialogServer) {
				skeletonLanguageFeature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_SkeletonLanguage();
			}
			if(_eLocalObject instanceof PacAbstractDialogFolder){
				skeletonLanguageFeature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_SkeletonLanguage();
			}
			if (_eLocalObject instanceof PacAbstractDialogCommunicationMonitor) {
				skeletonLanguageFeature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_SkeletonLanguage();
			}
			if(_eLocalObject instanceof PacProgram){
				skeletonLanguageFeature = PacbasePackage.eINSTANCE.getPacProgram_SkeletonLanguage();
			}
			// Null for types without a skeleton language feature here, such as PacReport or
			// PacMacro, so only the library is changed for them.
			if(skeletonLanguageFeature != null){
				setCommand(_eLocalObject, skeletonLanguageFeature, ((PacLibrary)target).getSkeletonLanguage());
			}
		}
	}
	
	/**
	 *{@inheritDoc}
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
	 */
	public void handleHyperlink(Control control){
		// Reads the current library through the same feature as updateLink and opens its editor;
		// nothing happens when no library is set.
		PacLibrary pacLibrary = (PacLibrary)_eLocalObject.eGet(getFeature());
		if(pacLibrary != null){
			openEditor(pacLibrary);
		}
	}
	
}
