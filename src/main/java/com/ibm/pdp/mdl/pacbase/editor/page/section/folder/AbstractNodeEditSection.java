/*
 * Provides the shared part of a section that edits one node of a folder composition: its node
 * code, the server (component) it calls and the logical view of that server. createClient builds
 * the widgets, calls createSpecificClient so a subclass can add its own fields, then calls refresh
 * to load the model. Edits go back to the model through setCommand: the node code on focus loss,
 * and the server and logical view after a selection dialog. These are followed by a page section
 * refresh. The two PTHyperlink widgets route both their buttons and their link labels back to this
 * class, and a link label is enabled only while its link shows an image.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectLVForServerDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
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
 * Section to display and edit a node of a folder composition.
 **/
public abstract class AbstractNodeEditSection extends
		PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
            + "5725-H03\n" //$NON-NLS-1$
            + "(C) Copyright Example Corp. 2016, 2017.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Corp."; //$NON-NLS-1$

	/* Components */
	protected Label _lblNodeCode;
	/**
	 * Kept as fields so their text can be reused as the accessible name of the matching change
	 * button.
	 */
	protected Label _lblLogicalViewCall;
	protected Label _lblComponentCall;
	protected Text _txtNodeCode;
	protected Composite _logicalViewComposite;
	protected Composite _componentComposite;
	/**
	 * Both hyperlinks are created with this section as listener, so handleButton and
	 * handleHyperlink receive their events.
	 */
	protected PTHyperlink _linkLogicalView;
	protected PTHyperlink _linkComponent;

	/**
	 * Supplies image, text and accessibility for the server and logical view shown in the two
	 * links.
	 */
	protected PacbaseCallLabelProvider _labelProvider;

	/* Objects */
	protected Entity _eObject = null;
	/**
	 * The node shown in the fields; read by the update methods and changed by the node code focus
	 * handler.
	 */
	protected PacAbstractNode _eLocalObject;

	/**
	 * Default constructor for section.
	 * 
	 * @param editorData
	 *            PTEditorData.
	 */
	public AbstractNodeEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacbaseCallLabelProvider(_editorData); 
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initializers.
		setHeaderLabel();
	}

	/**
	 * Define the label to use for the header
	 */
	protected abstract void setHeaderLabel();

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {

		/* Main composite creation */
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		_lblNodeCode = fWf.createLabel(_mainComposite,
				PacbaseEditorLabel
				.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_NODE_CODE));
		_txtNodeCode = createText(_mainComposite, 1);
		// Registers the text for focus events so handleFocusLost can commit the node code.
		addFocusListener(_txtNodeCode);

		_lblComponentCall = fWf.createLabel(_mainComposite,
				PacbaseEditorLabel
				.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COMPONENT));
		createServerComposite(_mainComposite);
		// The change button has no text of its own, so the field label's text is used as its
		// accessible name.
		addAccessibleListener(_linkComponent.getChangeButton(),
				_lblComponentCall.getText());

		_lblLogicalViewCall = fWf.createLabel(_mainComposite,
				PacbaseEditorLabel
				.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_LOGICAL_VIEW));
		createSegmentComposite(_mainComposite);
		addAccessibleListener(_linkLogicalView.getChangeButton(),
				_lblLogicalViewCall.getText());

		// Subclass widgets are added after the common rows and before the borders are painted, so
		// they get borders too.
		createSpecificClient(_mainComposite);

		/* Paint border */
		fWf.paintBordersFor(_mainComposite);

		/* Data binding */
		refresh();

		return _mainComposite;
	}

	/**
	 * In a sub-class, it will create the specific client.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	protected abstract void createSpecificClient(final Composite parent);

	/**
	 * Create the hyperlink to the logical view.
	 * 
	 * @param container
	 *            The main composite.
	 */
	protected void createSegmentComposite(Composite container) {
		_linkLogicalView = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkLogicalView.setLayoutData(gridData);
	}

	/**
	 * Create graphic for component.
	 * 
	 * @param container
	 *            The main composite.
	 */
	protected void createServerComposite(Composite container) {

		_linkComponent = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkComponent.setLayoutData(gridData);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();

		_txtNodeCode.setEnabled(enabled);
		_txtNodeCode.setEditable(editable);

		// In a read-only editor both links lose their change and remove buttons; each button is
		// null-checked because a PTHyperlink may not create it.
		if (!_editorData.isEditable()) {
			if (_linkLogicalView != null) {
				if (_linkLogicalView.getChangeButton() != null) {
					_linkLogicalView.getChangeButton().setEnabled(false);
				}
				if (_linkLogicalView.getRemoveButton() != null) {
					_linkLogicalView.getRemoveButton().setEnabled(false);
				}
			}
			if (_linkComponent != null) {
				if (_linkComponent.getChangeButton() != null) {
					_linkComponent.getChangeButton().setEnabled(false);
				}
				if (_linkComponent.getRemoveButton() != null) {
					_linkComponent.getRemoveButton().setEnabled(false);
				}
			}
		}

		// updateLink clears the image when no target is set, so the link label is enabled exactly
		// when there is a server or logical view to open.
		if (_linkComponent != null) {
			if (_linkComponent.getImageLabel().getImage() == null)
				_linkComponent.getLinkLabel().setEnabled(false);
			else
				_linkComponent.getLinkLabel().setEnabled(true);
		}
		if (_linkLogicalView != null) {
			if (_linkLogicalView.getImageLabel().getImage() == null)
				_linkLogicalView.getLinkLabel().setEnabled(false);
			else
				_linkLogicalView.getLinkLabel().setEnabled(true);
		}
	}

	/**
	 * Button action.
	 * 
	 * @param e
	 *            SelectionEvent.
	 * @see SelectionEvent.
	 */
	public void handleButton(SelectionEvent e) {

		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			// The button's parent shows which hyperlink it belongs to; a button from neither link
			// is ignored.
			if (aButton.getParent() == _linkLogicalView) {
				handleButtonSegment(e, getFeatureLogicalView());
			}
			if (aButton.getParent() == _linkComponent) {
				handleButtonServer(e, getFeatureComponent());
			}
		}
	}

	/**
	 * Action on button segment.
	 * 
	 * @param e
	 *            SelectionEvent.
	 * @param feature
	 *            EStructuralFeature.
	 */
	protected void handleButtonSegment(SelectionEvent e,
			EStructuralFeature feature) {
		// Opened only for the node's current server, so the logical views offered belong to that
		// server.
		Shell shell = getControl().getShell();
		Object value = null;
		// Select a logical view of the node's server
		SelectLVForServerDialog dialog = new SelectLVForServerDialog(shell,
				_editorData, _eLocalObject.getPacServer());
		if (dialog.open() == Window.OK) {
			// The feature argument is replaced, so this method always sets the logical view
			// feature whatever the caller passed.
			feature = PacbasePackage.eINSTANCE.getPacAbstractNode_LogicalView();
			//  Logical View selected
			List selection = dialog.getSelection();
			// If the dialog returns no DataAggregate, value stays null and the command clears the
			// logical view.
			if ((selection.size() > 0)
					&& (selection.get(0) instanceof DataAggregate)) {
				value = selection.get(0);
			}

			if (feature != null) {
				setCommand(_eObject, feature, value);
				// refreshSections(true) is called after the command so the other sections show the
				// new link as well.
				getPage().refreshSections(true);
			}
		}

	}
	
	/**
	 * Action on button component.
	 * 
	 * @param e
	 *            SelectionEvent.
	 * @param feature
	 *            EStructuralFeature.
	 */
	protected void handleButtonServer(SelectionEvent e,
			EStructuralFeature feature) {
		Shell shell = getControl().getShell();
		Object value = null;

		String type = PacServer.class.getSimpleName();
		// The dialog lists elements of type PacServer; the first element of the returned selection
		// is taken as the chosen server.
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell,
				_editorData, type, 4, false);
		if (dialog.open() == Window.OK) {
			PTElement element = (PTElement) (dialog.getSelection().get(0));

			Document metaDocument = element.getDocument();
			List paths = _editorData.getPaths();
			// The selected element is loaded as a model resource through its document and the
			// editor's paths, and that loaded object is stored, not the element itself.
			value = PTResourceManager.loadResource(metaDocument,
					paths, null);

			// With a null feature, when _eObject is not a PacAbstractNode, nothing is written and
			// no refresh is done.
			if (feature != null) {
				setCommand(_eObject, feature, value);
				getPage().refreshSections(true);
			}
		}
	}

	/**
	 * Action when the focus is lost from a field.
	 * 
	 * @param e
	 *            FocusEvent.
	 * @see FocusEvent.
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {

		// The flag makes a focus-lost event that arrives while another one is being handled return
		// at once, for example during the command or refresh below.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		if (e.widget == _txtNodeCode) {
			newText = _txtNodeCode.getText().trim();
			// Leading and trailing spaces are trimmed before the comparison, so "A1 " against a
			// stored "A1" gives no command.
			if (!newText.equals(convertNull(_eLocalObject.getNodeCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractNode_NodeCode();
				value = new String(newText);
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Refreshes with false, unlike the button handlers, after writing the node code
			// directly on _eLocalObject.
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	private EStructuralFeature getFeatureLogicalView() {

		if (_eObject instanceof PacAbstractNode)
			return PacbasePackage.eINSTANCE.getPacAbstractNode_LogicalView();

		return null;
	}

	private EStructuralFeature getFeatureComponent() {

		if (_eObject instanceof PacAbstractNode)
			return PacbasePackage.eINSTANCE.getPacAbstractNode_PacServer();

		return null;
	}

	/**
	 * Specify the action on the hyperlink.
	 */
	public void handleHyperlink(Control linkLabel) {
		Entity entity = null;

		if ((_linkLogicalView != null)
				&& (linkLabel == _linkLogicalView.getLinkLabel())) {
			entity = getLocalSegment();
		} else if (_linkComponent != null
				&& linkLabel == _linkComponent.getLinkLabel()) {
			entity = getComponent();
		}

		if (entity != null) {
			// Opens the editor of the entity's owner, not of the referenced entity itself.
			openEditor(entity.getOwner());
		}
	}

	/**
	 * Get the logical view of the node.
	 * 
	 * @return Logical view.
	 */
	protected DataAggregate getLocalSegment() {
		if (_eLocalObject != null) {
			return _eLocalObject.getLogicalView();
		}
		return null;
	}

	/**
	 * Get the server of the node.
	 * 
	 * @return Server.
	 */
	protected PacServer getComponent() {
		if (_eLocalObject != null) {
			return _eLocalObject.getPacServer();
		}
		return null;
	}

	/**
	 * Update the link.
	 * 
	 * @param link
	 *            Link.
	 * @param segment
	 *            Segment.
	 */
	protected void updateLink(PTHyperlink link, DataAggregate segment) {
		// Either label may be missing; in that case the link is left as it is.
		Label lblImage = link.getImageLabel();
		LinkLabel lblLink = link.getLinkLabel();

		if (lblImage != null && lblLink != null) {
			if (segment != null) {
				lblImage.setImage(_labelProvider.getImage(segment));
				// The tooltip copies the link text so a truncated name can still be read; both are
				// emptied when there is no segment.
				lblLink.setText(_labelProvider.getText(segment));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			// Sets the accessible name of the link label to the logical view code label.
			_labelProvider.getAccessibility(
					lblLink,
					PacbaseEditorLabel
							.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_LV_CODE));
			redrawComposite(link);
		}
	}

	/**
	 * Update the link to segment.
	 */
	protected void updateLinkSegment() {
		DataAggregate segment = getLocalSegment();
		// Overload resolution on the static type sends a DataAggregate here; updateLinkComponent
		// passes a PacServer and reaches the private overload.
		updateLink(_linkLogicalView, segment);
	}
	
	/**
	 * Update the link to Server.
	 */
	protected void updateLinkComponent() {
		PacServer server = getComponent();
		updateLink(_linkComponent, server);
	}

	/**
	 * Update the link.
	 * 
	 * @param link
	 *            Link.
	 * @param server
	 *            Component.
	 */
	private void updateLink(PTHyperlink link, PacServer server) {

		Label lblImage = link.getImageLabel();
		LinkLabel lblLink = link.getLinkLabel();

		if (lblImage != null && lblLink != null) {
			if (server != null) {
				lblImage.setImage(_labelProvider.getImage(server));
				lblLink.setText(_labelProvider.getText(server));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			// Same steps as the logical view overload; only the accessible name differs, here the
			// component code label.
			_labelProvider.getAccessibility(
					lblLink,
					PacbaseEditorLabel
							.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_COMPONENT_CODE));
			redrawComposite(link);
		}
	}

	/**
	 * Update the field Node code.
	 */
	protected void updateNodeCode() {
		// A missing node shows as an empty field, and setText is skipped when the text already
		// matches so refresh does not raise a modify event.
		String txt = (_eLocalObject == null ? "" : convertNull(_eLocalObject //$NON-NLS-1$
				.getNodeCode()));
		if (!txt.equals(_txtNodeCode.getText())) {
			_txtNodeCode.setText(txt);
		}
	}
}
