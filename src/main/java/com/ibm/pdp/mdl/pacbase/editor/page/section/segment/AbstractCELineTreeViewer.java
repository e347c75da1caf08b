/*
 * Tree viewer for the CE lines of a segment, table or logical view, whose cells are edited through
 * the inner picker classes. Static helpers find the Pac extension objects attached to a data
 * component, call or filler. Their find-or-create variants append a new one through PacbaseFactory
 * when none exists, so merely displaying a row can add model objects. Each picker builds its cell
 * text from the single row selected in its section. Its dialog button opens a segment,
 * logical-view or G-line dialog and keeps it in one of this viewer's dialog fields while open, so
 * refreshDialog can reach it, then refreshes the section and cancels any active cell edit. The
 * update-target picker also offers content assist that splits the typed text into an aggregate
 * code and an element prefix, recording the surrounding text in the shared static fields.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.LogicalViewCELineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCELineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSegmentCEEnumerations;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Specific TreeViewer for Segment, CE line section
 * 
 */ 
public abstract class AbstractCELineTreeViewer extends PDPAbstractTreeViewer {

	/** The copyright. */
	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** BLANK */
	public final static String BLANK = " ";

	/**
	 * Text before the element part of the update-target cell, as recorded by
	 * UpdtTargetPicker.getContentProposals. It is static, so every viewer instance shares it and
	 * the most recent proposal computation wins. It is null when the content is blank or the caret
	 * sits in the first four characters.
	 */
	public static Object oldValueBeginning;
	/**
	 * Text after the caret from the same computation. With the caret at 0 it holds the whole
	 * content. In the short-prefix branch it is overwritten with the text from the caret on
	 * whenever the content has at least four characters.
	 */
	public static Object oldValueEnding;
	/**
	 * This returns the pac filler.
	 * 
	 * @param dataComponent the data component
	 * @return the pac filler
	 */
	protected static PacFiller getPacFiller(DataComponent dataComponent) {
		// Returns the first PacFiller among the component's extensions. When there is none, one is
		// created through the factory and appended, so even a display-only call can add an
		// extension to the model; later calls then find that same object.
		PacFiller pacFiller = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if ((object instanceof PacFiller)) {
				pacFiller = (PacFiller) object;
				break;
			}
		}
		if (pacFiller == null) {
			pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
			extensions.add(pacFiller);
		}
		return pacFiller;
	}

	/**
	 * This returns the pac data call.
	 * 
	 * @param dataComponent the data component
	 * @return the pac data call
	 */
	protected static PacDataCall getPacDataCall(DataComponent dataComponent) {
		// Same find-or-create rule as getPacFiller, here for PacDataCall. The first match wins,
		// and a missing one is appended to the extensions, so callers never get null back from the
		// lookup itself.
		PacDataCall pacDataCall = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if ((object instanceof PacDataCall)) {
				pacDataCall = (PacDataCall) object;
				break;
			}
		}
		if (pacDataCall == null) {
			pacDataCall = PacbaseFactory.eINSTANCE.createPacDataCall();
			extensions.add(pacDataCall);
		}
		return pacDataCall;
	}
	
	/**
	 * This returns the pac data call more.
	 * 
	 * @param dc the dc
	 * @return the pac data call more
	 */
	protected static PacDataCallMore getPacDataCallMore(PacDataCall dc) {
		// Lookup only: returns the first PacDataCallMore among the call's more lines, or null when
		// there is none. Unlike getOrCreatePacDataCallMore, nothing is added, so display code must
		// handle the null case, as the pickers do by falling back to a blank or empty text.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < dc.getMoreLines().size(); i++) {
			Object object = dc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		return pdcm;
	}
	
	protected static PacDataCallMore getOrCreatePacDataCallMore(PacDataCall dc) {
		// Find-or-create counterpart of the lookup above: returns the first PacDataCallMore of the
		// call's more lines, appending a fresh one from the factory when the list holds none.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < dc.getMoreLines().size(); i++) {
			Object object = dc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		if (pdcm == null) {
			pdcm = PacbaseFactory.eINSTANCE.createPacDataCallMore();
			dc.getMoreLines().add(pdcm);
		}
		return pdcm;
	}
	
	/**
	 * This returns the pac data call more.
	 * 
	 * @param dc the dc
	 * @return the pac data call more
	 */
	protected static PacDataCallMore getPacDataCallMore(PacFiller dc) {
		// Lookup only, for a filler's more lines: the first PacDataCallMore found or null, leaving
		// the list unchanged.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < dc.getMoreLines().size(); i++) {
			Object object = dc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		return pdcm;
	}
	
	protected static PacDataCallMore getOrCreatePacDataCallMore(PacFiller dc) {
		// Find-or-create for a filler: the first PacDataCallMore of its more lines, or a new one
		// appended when none is present.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < dc.getMoreLines().size(); i++) {
			Object object = dc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		if (pdcm == null) {
			pdcm = PacbaseFactory.eINSTANCE.createPacDataCallMore();
			dc.getMoreLines().add(pdcm);
		}
		return pdcm;
	}
	
	/**
	 * This returns the pac data call more.
	 * 
	 * @param pdc the logical view call
	 * @return the pac data call more
	 */
	protected static PacDataCallMore getPacDataCallMore(PacLogicalViewCall pdc) {
		// Lookup only, for a logical view call's more lines: the first PacDataCallMore or null,
		// with no creation.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < pdc.getMoreLines().size(); i++) {
			Object object = pdc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		return pdcm;
	}
	
	protected static PacDataCallMore getOrCreatePacDataCallMore(PacLogicalViewCall pdc, boolean defaultValue) {
		// A missing PacDataCallMore is created only when defaultValue is false. With defaultValue
		// true and no existing line, the result is null and the more-lines list is left untouched,
		// so callers passing true must accept null.
		PacDataCallMore pdcm = null;
		for (int i = 0; i < pdc.getMoreLines().size(); i++) {
			Object object = pdc.getMoreLines().get(i);
			if ((object instanceof PacDataCallMore)) {
				pdcm = (PacDataCallMore) object;
				break;
			}
		}
		if (pdcm == null && !defaultValue) {
			pdcm = PacbaseFactory.eINSTANCE.createPacDataCallMore();
			pdc.getMoreLines().add(pdcm);
		}
		return pdcm;
	}
	
	/**
	 * This returns the pac Logical View call.
	 * 
	 * @param dataComponent the data component
	 * @return the pac Logical View call
	 */
	protected static PacLogicalViewCall getPacLogicalViewCall(DataComponent dataComponent) {
		// Find-or-create for the PacLogicalViewCall extension of a component: the first match is
		// returned, otherwise a new one is appended to the extensions.
		PacLogicalViewCall pacLogicalViewCall = null;
		List extensions = dataComponent.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if ((object instanceof PacLogicalViewCall)) {
				pacLogicalViewCall = (PacLogicalViewCall) object;
				break;
			}
		}
		if (pacLogicalViewCall == null) {
			pacLogicalViewCall = PacbaseFactory.eINSTANCE.createPacLogicalViewCall();
			extensions.add(pacLogicalViewCall);
		}
		return pacLogicalViewCall;
	}

	/**
	 * This returns the pac data component.
	 * 
	 * @param dataComponent the data component
	 * @return the pac data component
	 */
	protected static PacDataComponent getPacDataComponent(DataComponent dataComponent) {
		// Lookup only: returns the first PacDataComponent extension or null, with no creation.
		// Callers such as CommentsPicker therefore rely on the extension already being there.
		PacDataComponent pacDataComponent = null;
			List<?> extensions = dataComponent.getExtensions();
			for (int k = 0; k < extensions.size(); k++) {
				Object object = extensions.get(k);
				if ((object instanceof PacDataComponent)) {
					pacDataComponent = (PacDataComponent) object;
					break;
				}
			}
		return pacDataComponent;
	}

	protected static PacDataElementDescription getPacDescription(DataDescription description) {
		// Find-or-create on the description's extensions rather than a component's: returns the
		// first PacDataElementDescription, appending a new one when missing.
		PacDataElementDescription pacDescription = null;
		List extensions = description.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if ((object instanceof PacDataElementDescription)) {
				pacDescription = (PacDataElementDescription) object;
				break;
			}
		}
		if (pacDescription == null) {
			pacDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
			extensions.add(pacDescription);
		}
		return pacDescription;
	}

	/**
	 * LogicalViewCELineDialog.
	 */
	LogicalViewCELineDialog	dialoglv	= null;
	
	/**
	 * SegmentCELineDialog.
	 */
	SegmentCELineDialog			dialog		= null;

	/**
	 * SegmentCEGLineDialog.
	 */
	SegmentCEGLineDialog		dialogG		= null;

	/**
	 * Instantiates a new aBSTRACT cE line tree viewer.
	 * 
	 * @param parent the parent
	 * @param style the style
	 * @param section the section
	 * @param minimumHeight the minimum height
	 */
	public AbstractCELineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int minimumHeight) {
		// The section given here is later reached as _section, which getDag and getInstances read.
		// The pickers instead keep their own section reference.
		super(parent, style, section, minimumHeight, false);
	}

	/**
	 * Gets the column viewer.
	 * 
	 * @return the column viewer
	 */
	public ColumnViewer getColumnViewer() {
		// Returns the viewer itself. The change trackers inside the pickers call it to cancel the
		// current cell edit after forwarding a notification.
		return this;
	}

	/**
	 * Cell editor for the data definition a call points to. It shows the proxy name of the
	 * selected call, offers content assist over the elements of one type, and opens a selection
	 * dialog limited to that type.
	 */
	protected class DataDefinitionCallPicker extends PDPAbstractPicker {

		/**
		 * Section whose editor data supplies the paths used to filter and load elements, and whose
		 * selection gives the row being displayed.
		 */
		PTFlatPageSection _FlatPageSection;
		/**
		 * One-element list holding the element type, in the list form the selection dialog takes.
		 */
		List<String> _types;
		/**
		 * Lower-cased in getContentProposals to name the folder searched for proposals.
		 */
		String _elementType;
		
		public DataDefinitionCallPicker(Composite parent, int style, PTFlatPageSection section, String elementType) {
			super(parent, style);
			this._FlatPageSection = section;
			this._elementType = elementType;
			this._types = new ArrayList<String>(1); 
			_types.add(elementType);
		}

		@Override
		protected void initialize(int flag) {
			// Content assist is installed only when the flat page section enables it. The proposal
			// popup is then tied to this viewer's tree and the text is made editable.
			super.initialize(flag);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16),
						AbstractCELineTreeViewer.this.getTree(),
						true);
				setEditable(true, true);
			}
		}
		
		 public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			// Proposals are the elements of the selected location's folder for the element type,
			// restricted to the editor's paths, whose name matches the typed text
			// case-insensitively up to the caret. For contents "CUST" and caret 2, a name
			// "CUSTOMER" matches because "CU" equals "CU". Names shorter than the typed text are
			// skipped, which also keeps the substring within bounds.
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder(this._elementType.toLowerCase()),
					this._FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()) {
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
						objects.add(element);
					}
				}
			}
			return objects;
		 }
		 
		private String getValueToDisplay(Object selectedObject) {
			// Only a DataCall with a data definition whose proxy name is not blank produces text,
			// and that text is the proxy name as stored. Other components, calls without a
			// definition and blank names give an empty string.
			if (selectedObject instanceof DataComponent) {
				StringBuilder valueToDisplay = new StringBuilder();
				if (selectedObject instanceof DataCall) {
					DataCall datacall = (DataCall) selectedObject;
					if (datacall.getDataDefinition() != null) {
						valueToDisplay.append((datacall.getDataDefinition() != null
								&& datacall.getDataDefinition().getProxyName().trim().length() != 0
										? datacall.getDataDefinition().getProxyName() : ""));
					}
				}
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Method setValue
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#setValue(Object)
		 */
		public void setValue(Object value) {
			// A PTElement picked from content assist is only a reference. It is therefore loaded
			// as a RadicalEntity against the editor's paths before being handed to the base
			// picker; any other value passes through unchanged.
			if (value instanceof PTElement) {
				List<String> paths = this._FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager
						.loadResource(((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {  
				super.setValue(value);
			}
		}
		
		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// The formatted text ignores the value passed in and reflects the single selected row
			// of the section. With zero or several rows selected it is empty.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (_FlatPageSection.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * handleFocusLost
				 * 
				 */
				@Override
				protected void handleFocusLost() {
					// Typed text is committed on focus loss only when validation is required and
					// isValid reports no error (null). The value is stored and listeners are
					// notified before the base focus handling runs.
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					// Three cases: a list (proposals) goes to the base, a PTElement is loaded and
					// shown by its entity name, and anything else is replaced by the text computed
					// from the selected row.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager
								.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) (_FlatPageSection.getSelection());
						String valueToDisplay = "";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						getText().setText(valueToDisplay);
					}
				}

			});
			// Each change notification from the control is forwarded to the cell editor handler
			// and then ends the edit on this viewer, so a change made through the control closes
			// the cell editor.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			Shell shell = cellEditorWindow.getShell();
			// The selection dialog allows one element of the configured type. Only when OK is
			// pressed with exactly one element selected is its document loaded against the
			// editor's paths.
			PTSelectDialog dialog = new SelectPacbaseSeveralTypesCallDialog(shell, _FlatPageSection.getEditorData(), SWT.SINGLE, _types);
			RadicalEntity radical = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					radical = PTResourceManager.loadResource(metaDocument, paths, null);
				}
			}
			// The loaded entity is returned as a DataDefinition. A cancelled dialog, or a
			// selection of other than one element, yields null.
			return (DataDefinition) radical;
		}

	}
	
	/**
	 * CMS456Picker.
	 */
	protected class CMS456Picker extends PDPAbstractPicker {

		/** section. */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new cM s456 picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 */
		public CMS456Picker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Keeps the CE line section; the selection, refresh and tree viewer access below all
			// go through it.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text comes from the presence-check flags of the one selected row. Unlike the
			// definition picker, no change tracker is attached to this control.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					// A list goes to the base, and any other value is shown by its toString.
					// Computing the row text on the way may add a PacDataCall or PacFiller
					// extension through the find-or-create helpers.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Concatenates the transformed presence-check flags in a fixed order: creation,
			// modification, deletion, then types 4, 5 and 6. For a call or a filler the Pac
			// extension is fetched with find-or-create, so a row without one gains it. A component
			// with no presence check, or of another kind, yields an empty string.
			if (selectedObject instanceof DataComponent) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacPresenceCheck pck = null;
				if (selectedObject instanceof DataCall) {
					DataCall datacall = (DataCall) selectedObject;
					PacDataCall pDataCall = getPacDataCall(datacall);
					pck = pDataCall.getPresenceCheck();
				} else if (selectedObject instanceof Filler) {
					Filler filler = (Filler) selectedObject;
					PacFiller pFiller = getPacFiller(filler);
					pck = pFiller.getPresenceCheck();
				}
				if (pck != null) {
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInCreation()));
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInModification()));
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInDeletion()));
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInType4()));
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInType5()));
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pck
							.getInType6()));
				}
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// The dialog is parented on the active workbench window rather than the cell editor.
			// It opens only for a single selected component owned by a segment or table aggregate;
			// the owner is cast to DataAggregate, so the component must sit directly in an
			// aggregate.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) dc.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) dc.getOwner())) {
						if (selectedObject instanceof DataCall) {
							dialog = new SegmentCELineDialog(shell, section, getPacDataCall(dc));
						}
						if (selectedObject instanceof Filler) {
							dialog = new SegmentCELineDialog(shell, section, getPacFiller(dc));
						}
						// While the dialog is open, the viewer's dialog field refers to it, so
						// refreshDialog on this picker or on the viewer can forward refreshes. The
						// field is cleared once open returns.
						dialog.open();
						dialog = null;
					}
				}
				// After the dialog, the section is refreshed and any active cell edit is
				// cancelled. The freshly computed flags are then returned as the cell value; with
				// not exactly one selected row, the value is empty.
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}

				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Does work only while a SegmentCELineDialog is stored in the shared field, that is,
			// between its creation and the return of open.
			if (dialog != null) {

				dialog.refresh(forceInput);
			}

		}

	}

	/**
	 * CONTPicker.
	 */
	protected class CONTPicker extends PDPAbstractPicker {

		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new cONT picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public CONTPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Section providing the selection, refresh and tree viewer used by this picker.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the control text of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						// Non-list values are shown by their toString. The row text computed just
						// before may create a PacDataCall extension on the selected call.
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Builds the class control followed by the operator, negation and control type of the
			// call's more line, each trimmed or replaced by a single blank. For operator "EQ", an
			// empty negation and type "V", the text is the transformed class control, then "EQ", "
			// ", "V". A missing more line gives three blanks after the class control, and fillers
			// give an empty string.
			if (selectedObject instanceof DataComponent) {
				PacDataCallMore pdcm = null;
				StringBuilder valueToDisplay = new StringBuilder();
				if (selectedObject instanceof DataCall) {
					DataCall datacall = (DataCall) selectedObject;
					PacDataCall pDataCall = getPacDataCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
					valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformClassControl(pDataCall
							.getClassControl()));
					valueToDisplay.append(pdcm != null && pdcm.getOperator().trim().length() != 0
							? pdcm.getOperator().trim()
							: BLANK);
					valueToDisplay.append(pdcm != null && pdcm.getNegation().trim().length() != 0
							? pdcm.getNegation().trim()
							: BLANK);
					valueToDisplay.append(pdcm != null && pdcm.getControlType().trim().length() != 0
							? pdcm.getControlType().trim()
							: BLANK);
				}

				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// Same flow as CMS456Picker.openDialogBox: segment or table owners get a
			// SegmentCELineDialog on the call or filler extension, and then the section is
			// refreshed and the recomputed control text returned.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) dc.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) dc.getOwner())) {
						if (selectedObject instanceof DataCall) {
							dialog = new SegmentCELineDialog(shell, section, getPacDataCall(dc));
						}
						if (selectedObject instanceof Filler) {
							dialog = new SegmentCELineDialog(shell, section, getPacFiller(dc));
						}
						dialog.open();
						dialog = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}

				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Forwards a refresh to the SegmentCELineDialog only while one is open and stored in
			// the viewer's field.
			if (dialog != null) {

				dialog.refresh(forceInput);
			}

		}

	}

	/**
	 * CommentsPicker.
	 */
	protected class CommentsPicker extends PDPAbstractPicker {

		/**
		 * Section providing the selection, refresh and tree viewer used by this picker.
		 */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new comments picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public CommentsPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the comment marker of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					// Unlike the segment pickers, non-list values are replaced by the marker
					// computed from the selected row rather than shown as given.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						String valueToDisplay = "";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						getText().setText(valueToDisplay);
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * 
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Marks a row with "*" when its PacDataComponent holds any GC, GE or GG line, and with
			// a single blank when all three lists are empty. getPacDataComponent does not create
			// the extension, so the row is expected to carry one already.
			if (selectedObject instanceof DataComponent) {
				DataComponent dcomp = (DataComponent) selectedObject;
				PacDataComponent pDataComp = getPacDataComponent(dcomp);
				if (pDataComp.getGCLines().isEmpty() && pDataComp.getGELines().isEmpty() && pDataComp.getGGLines().isEmpty()) {
					return BLANK;
				} else {
					return "*";
				}
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// Unlike the segment pickers, this opens the G-line dialog for any single selected
			// component, whatever its owner, on the component's PacDataComponent. dialogG is set
			// for the duration of open so that refreshDialog can reach it.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					dialogG = new SegmentCEGLineDialog(shell, section, getPacDataComponent(dc));
					dialogG.open();
					dialogG = null;
				}
				// Refreshing after the dialog lets the marker reflect lines added or removed in
				// it, and the recomputed marker becomes the cell value.
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}
				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {
			// Only the G-line dialog field is consulted here; the segment and logical view dialogs
			// are refreshed by the other pickers or by the viewer.
			if (dialogG != null) {

				dialogG.refresh(forceInput);
			}

		}

	}
	
	/**
	 * ValueSfcPicker.
	 */
	protected class ValueSfcPicker extends PDPAbstractPicker {

		/**
		 * Section providing the selection, refresh and tree viewer used by this picker.
		 */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new ValueSfc picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public ValueSfcPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the control value of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the trimmed control value of the call's more line, or one blank when the more
			// line is missing or its value blank. Fillers and other components give an empty
			// string. Example: a control value " 12 " is shown as "12".
			if (selectedObject instanceof DataComponent) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDataCallMore pdcm = null;
				if (selectedObject instanceof DataCall) {
					DataCall datacall = (DataCall) selectedObject;
					PacDataCall pDataCall = getPacDataCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
					valueToDisplay.append((pdcm != null && pdcm.getControlValue().trim().length() != 0
							? pdcm.getControlValue().trim() : BLANK));
				}
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// Same flow as CMS456Picker.openDialogBox. The dialog edits the whole CE line, and the
			// recomputed control value is returned afterwards.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) dc.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) dc.getOwner())) {
						if (selectedObject instanceof DataCall) {
							dialog = new SegmentCELineDialog(shell, section, getPacDataCall(dc));
						}
						if (selectedObject instanceof Filler) {
							dialog = new SegmentCELineDialog(shell, section, getPacFiller(dc));
						}
						dialog.open();
						dialog = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}

				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Forwards a refresh to the SegmentCELineDialog only while one is open and stored in
			// the viewer's field.
			if (dialog != null) {

				dialog.refresh(forceInput);
			}

		}

	}

	/**
	 * UpdtTargetPicker.
	 */
	protected class UpdtTargetPicker extends PDPAbstractPicker {

		/** section. */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new updt target picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public UpdtTargetPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Section whose editor data also supplies the paths for content assist and for loading
			// picked elements.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the update target of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * handleFocusLost
				 * 
				 */
				@Override
				protected void handleFocusLost() {
					// As in the definition picker, typed text is stored and notified on focus loss
					// only when validation is required and isValid returns no error.
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					// A list goes to the base, and a PTElement from content assist is loaded and
					// shown by its name. Any other value is replaced by the update target of the
					// selected row, with the text capped first.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = section.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager
								.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						String valueToDisplay = "";
						// The text is capped at 10 characters whenever the display text is taken
						// from the row.
						getText().setTextLimit(10);
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						getText().setText(valueToDisplay);
					}
				}

			});
			// Forwards change notifications to the cell editor handler and then ends the edit, as
			// the definition picker does.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
			
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// The owner of the row decides where the update target lives: for a segment or table
			// it is the more line of the PacDataCall or PacFiller, for a logical view that of the
			// PacLogicalViewCall. The target is shown untrimmed; a missing or blank target gives
			// an empty string.
			if (selectedObject instanceof DataComponent) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDataCallMore pdcm = null;
				if (selectedObject instanceof DataCall) {
					DataCall datacall = (DataCall) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) datacall.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) datacall.getOwner())) {
						PacDataCall pDataCall = getPacDataCall(datacall);
						pdcm = getPacDataCallMore(pDataCall);
					} else if (AbstractCELineTableSection.isLogicalView((DataAggregate) datacall.getOwner())) {
							// getPacLogicalViewCall creates the extension when it is missing,
							// while the more line is only looked up and may be null.
							PacLogicalViewCall pDataCall = getPacLogicalViewCall(datacall);
							pdcm = getPacDataCallMore(pDataCall);
					}
					valueToDisplay.append((pdcm != null && pdcm.getUpdateTarget().trim().length() != 0
							? pdcm.getUpdateTarget() : ""));
				}
				// A filler owned by a logical view gets no more line here and therefore shows an
				// empty string.
				if (selectedObject instanceof Filler) {
					Filler datacall = (Filler) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) datacall.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) datacall.getOwner())) {
						PacFiller pFiller = getPacFiller(datacall);
						pdcm = getPacDataCallMore(pFiller);
					}
					valueToDisplay.append((pdcm != null && pdcm.getUpdateTarget().trim().length() != 0
							? pdcm.getUpdateTarget() : ""));
				}

				// A component that is neither a call nor a filler leaves the builder empty.
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// Dispatches on the owner: a segment or table owner opens a SegmentCELineDialog on the
			// call or filler extension, and a logical view owner opens a LogicalViewCELineDialog
			// on the logical view call. Other owners open nothing but still get the section
			// refresh and the cancelled edit.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isSegment((DataAggregate) dc.getOwner())
							|| AbstractCELineTableSection.isTable((DataAggregate) dc.getOwner())) {
						if (selectedObject instanceof DataCall) {
							dialog = new SegmentCELineDialog(shell, section, getPacDataCall(dc));
						}
						if (selectedObject instanceof Filler) {
							dialog = new SegmentCELineDialog(shell, section, getPacFiller(dc));
						}
						dialog.open();
						dialog = null;
					} else if (AbstractCELineTableSection.isLogicalView((DataAggregate) dc.getOwner())) {
						dialoglv = new LogicalViewCELineDialog(shell, section, getPacLogicalViewCall(dc));
						dialoglv.open();
						dialoglv = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}
				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Either dialog field may be set, depending on the owner the dialog was opened for, so
			// both are checked.
			if (dialoglv != null) {

				dialoglv.refresh(forceInput);
			}
			if (dialog != null) {

				dialog.refresh(forceInput);
			}

		}
		@Override
		protected void initialize(int flag) {
			// Content assist here is tied to the picker's parent composite rather than the
			// viewer's tree.
			super.initialize(flag);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16),
						((PDPAbstractPicker) this).getParent(),
						true);
				setEditable(true, true);
			}
		}
		
	        /**
	         * Completes update-target text of the form aggregate code then element name,
	         * optionally separated by dashes. With fewer than four characters before the caret,
	         * aggregate names from the editor's paths are proposed. Otherwise the aggregate is
	         * resolved from its code and data elements are proposed, limited to those reachable
	         * from its description when any are found.
	         */
	        public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
	            List<Object> objects = new ArrayList<Object>();
	            String textBefore = contents.substring(0, position);
	            String textAfter = "";
	            // textAfter stays empty unless the trimmed content is longer than the caret
	            // position, so trailing blanks after the caret are ignored.
	            if (contents.trim().length() > position) {
	                textAfter = contents.substring(position);
	            }
	            // Records the text around the caret in the shared static fields: blank content
	            // clears both, a caret at 0 keeps the whole content as the ending, a caret at 1 to
	            // 3 clears both, and otherwise the text splits at the caret. Example: "CLIENAME"
	            // with the caret at 6 gives beginning "CLIENA" and ending "ME".
	            if (contents.trim().length() == 0) {
	                oldValueBeginning = null;
	                oldValueEnding = null;
	            } else
				if (position == 0) {
					oldValueBeginning = null;
					oldValueEnding = contents;
				} else
				if (position < 4) {
					oldValueBeginning = null;
					oldValueEnding = null;
				} else {
					oldValueBeginning = textBefore;
					oldValueEnding = textAfter;
				} 
	            // Becomes the length of the element prefix to compare once the aggregate code or
	            // the dashed prefix is removed.
	            int currentPossition = position;
	            List<IPTElement> elements = null;
	            List<String> listComp = new ArrayList<String>();
	            // Four characters are enough to hold an aggregate code, so from here on element
	            // names rather than aggregate names are completed.
	            if (textBefore.length() >= 4) {
	            	DataAggregate dag = getDag(textBefore);
	            	List<IPTElement> elementsDAG = new ArrayList<IPTElement>();
	            	if (currentPossition == 0) {
	            		textBefore = textBefore.substring(4).trim();
	            	}
            		//Filtre on Lines
            		if (!textBefore.contains("-")) {
            			// Without a dash, the first four characters are the aggregate code.
            			// Example: "CLIENAME" with the caret at 8 gives beginning "CLIE", prefix
            			// "NAME" and a compare length of 4.
            			currentPossition -= 4;
            			if (contents.length() >= 4) {
	            			oldValueBeginning = contents.substring(0, 4);
	            			// The element prefix is the text after the code only when nothing
	            			// follows the caret; otherwise it is the element text before the caret.
	            			if (textAfter.trim().length() == 0) {
	            				textBefore = contents.substring(4).trim();
	            			} else {
	            				textBefore = textBefore.substring(4);
	            			}
	            		}
		            } else{
		            	// With dashes, everything up to and including the last dash is the prefix.
		            	// Example: "CLIE-NA" with the caret at 7 gives lastdash 5, beginning
		            	// "CLIE-", element prefix "NA" and a compare length of 2.
		            	int lastdash = textBefore.lastIndexOf('-') + 1;
		            	currentPossition -= lastdash;
		            	if (contents.length() >= lastdash) {
		            		oldValueBeginning = contents.substring(0, lastdash);
		            		textBefore = textBefore.substring(lastdash).trim();
		            	}
		            }
					// getAllDe collects the names of elements under the aggregate's description.
					// When the aggregate or its description is missing, the list stays empty and
					// every data element in the paths remains a candidate.
					if (dag != null && dag.getDataDescription() != null) {
						listComp = getAllDe(((DataAggregateDescription) dag.getDataDescription())
								.getComponents(), listComp);
					}
					// Candidates are the data elements of the selected location, restricted to the
					// editor's paths.
					elements = Util.filter(PTLocation.getSelected().getByFolder("dataelement"),
							this.section.getEditorData().getPaths());
					if (!listComp.isEmpty()) {
						//Filter the DE list by few DE in DAG
						for (String comp : listComp) {
							for (IPTElement element : elements) {
								String text = element.getName();
								if (text != null && text.toUpperCase().equals(comp.toUpperCase())) {
									elementsDAG.add(element);
								}
							}
						}
						elements = elementsDAG;
					}
	            } else {
					//filter on Dag
					elements = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), this.section.getEditorData().getPaths());
					// When the content holds four or more characters, the text from the caret on
					// is kept as the ending.
					if (contents.length() >= 4) {
		            	oldValueEnding = contents.substring(position);
		            }
				}
	            // The final match compares the first currentPossition characters of each name,
	            // upper-cased, with the prefix, upper-cased. Names shorter than the prefix are
	            // skipped.
	            for (IPTElement element : elements) {
	                String text = element.getName();
	                if (text != null && text.length() >= textBefore.length()) {
	                    if (text.substring(0, currentPossition).toUpperCase().equals(textBefore.toUpperCase())) {
	                        objects.add(element);
	                    }
	                }
	            }
	            return objects;
	        }
		 			/**
		 * Get Dag with first 4 characters
		 * @param textBefore
		 * @return DataAggregate
		 */
	        private DataAggregate getDag(String textBefore) {
				// The aggregate code is the first four characters when there is no dash. Otherwise
				// it is the part between the last two dashes, or from the start to the last dash.
				// Examples: "AA-CLIE-NA" gives "CLIE", and "CLIE-NA" or "CLIENAME" gives "CLIE".
				String dagCode = "";
				if (!textBefore.contains("-")) {
					dagCode = textBefore.substring(0, 4);
				}
				else {
					int lastdash = textBefore.lastIndexOf('-');
					dagCode = textBefore.substring(0, lastdash);
					if (dagCode.lastIndexOf('-') != -1) {
						dagCode = dagCode.substring(dagCode.lastIndexOf('-')+1);
					}
				}
				// Candidates are the aggregates of the location of the section's local object.
				// Only documents whose project is in the editor paths are considered.
				PTLocation location = PTModelManager.getLocation(_section.getLocalObject().getLocation());
				List<?> _instances = location.getByType(DataAggregate.class.getSimpleName());
				List<String> paths = _section.getEditorData().getPaths();
				// The list is scanned from the end, so when several documents match, the last one
				// in list order is returned.
				for (int ii = _instances.size() - 1; ii >= 0; ii--) {
					PTElement elem = (PTElement) _instances.get(ii);
					Document metaDocument = elem.getDocument();
					// The code is upper-cased and compared exactly with the document name as
					// stored, then the matching document is loaded. No match gives null.
					if (paths.contains(metaDocument.getProject()) && (dagCode.toUpperCase().equals(metaDocument.getName()))) {
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
						return (DataAggregate) radicalObject;
					}
				}
				return null;
			}
	        /**
	         * get All Data elements names of the components, recursively
	         * @param list the components
	         * @param listComp the collected names
	         * @return the collected names
	         */
	        private List getAllDe(List list, List listComp) {
	        	// Walks the components recursively, collecting names into the same list it
	        	// returns. A call to a data element adds its name, and a call to a data unit or
	        	// aggregate descends into their components. A call without a definition descends
	        	// into a union's redefines or, for an aggregate description, adds that
	        	// description's name and descends into its components. Components that are not
	        	// calls add nothing.
	        	for (Iterator components =  list.iterator(); components.hasNext();) {
	        		DataComponent type = (DataComponent) components.next();

	        		if (type instanceof DataCall) {
	        			DataCall dataCall = (DataCall) type;
	        			
		        		if (dataCall.getDataDefinition()!= null) {
	        				// DataCall - DataElement
			        		if (dataCall.getDataDefinition() instanceof DataElement) {
			        			listComp.add(dataCall.getDataDefinition().getName());
								continue;
			        		}
			        		// DataCall - DataUnit
	        				else if (dataCall.getDataDefinition() instanceof DataUnit) {
	        					// A data unit contributes only the elements it contains, not its
	        					// own name.
	        					getAllDe(((DataUnit) dataCall.getDataDefinition()).getComponents(), listComp);
								continue;
			        		}
	        				// DataCall - DataAggregate
			        		else if (dataCall.getDataDefinition() instanceof DataAggregate){
			        			dataCall.getDataDefinition().getDesignURI().toString();
			        			// A called aggregate without a description contributes nothing.
			        			if ((DataAggregateDescription) dataCall.getDataDefinition().getDataDescription() != null) {
									getAllDe(
										((DataAggregateDescription) dataCall
											.getDataDefinition()
											.getDataDescription())
											.getComponents(),
										listComp);
			        			}
								continue;
			        		}
		        		}
	        			else if (dataCall.getDataDescription() != null) {
	        				//DataCall - None Knowed Call With Union
	        				if (dataCall.getDataDescription() instanceof DataUnionDescription) {
            					if ((DataUnionDescription) dataCall.getDataDescription() != null) {
									getAllDe(((DataUnionDescription) dataCall.getDataDescription())
										.getRedefines(), listComp);
            					}
	        				}
	        				//DataCall - None Knowed Call
	        				if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
                            	// Unlike a called aggregate, an inline aggregate description
                            	// contributes its own name before its components.
                            	listComp.add(dataCall.getDataDescription().getName());
                            	getAllDe(((DataAggregateDescription) dataCall.getDataDescription()).getComponents(), listComp);
                            }
	        			}
	        		}
	        	}
	        	
				return listComp;
			}

	}

	/**
	 * Direction of DataCall for Logical view only.
	 */
	protected class DirectionPicker extends PDPAbstractPicker {

		/** section. */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new direction picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public DirectionPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Section providing the selection, refresh and tree viewer used by this picker.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the update target of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						// Non-list values are shown by their toString. The row text computed just
						// before may create a PacDataCall extension on the selected call.
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// The row is treated as a DataCall, and its PacDataCall is fetched with
			// find-or-create. The update target of its more line is shown untrimmed, or one blank
			// when the more line or the target is missing or blank.
			if (selectedObject instanceof DataComponent) {
				DataCall datacall = (DataCall) selectedObject;
					PacDataCall pDataCall = getPacDataCall(datacall);
					PacDataCallMore pdcm = getPacDataCallMore(pDataCall);
					StringBuilder valueToDisplay = new StringBuilder();
					valueToDisplay.append((pdcm != null && pdcm.getUpdateTarget().trim().length() != 0
							? pdcm.getUpdateTarget() : BLANK));
					return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// The dialog opens only for components owned by a logical view. Other owners still get
			// the section refresh, the cancelled edit and the recomputed text.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isLogicalView((DataAggregate) dc.getOwner())) {
						dialoglv = new LogicalViewCELineDialog(shell, section, getPacLogicalViewCall(dc));
						dialoglv.open();
						dialoglv = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}
				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Forwards a refresh to the logical view dialog only while one is open and stored in
			// the viewer's field.
			if (dialoglv != null) {

				dialoglv.refresh(forceInput);
			}

		}

	}
	/**
	 * Operation of DataCall for Logical view only.
	 */
	protected class OperPicker extends PDPAbstractPicker {

		/** section. */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new oper picker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public OperPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Section providing the selection, refresh and tree viewer used by this picker.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the update target of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * handleFocusLost
				 * 
				 */
				@Override
				protected void handleFocusLost() {
					// As in the other editable pickers, typed text is stored and notified on focus
					// loss only when validation is required and isValid returns no error.
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					// Strings go to the base as they are, so typed text is kept rather than
					// replaced by the row's value; other non-list values are shown by their
					// toString.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof String) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Picks the more line by owner, as UpdtTargetPicker does, and shows its update target
			// untrimmed. It shows one blank when the more line is missing, when the target is
			// blank, or when the owner is neither a segment, a table nor a logical view.
			if (selectedObject instanceof DataComponent) {
				DataCall datacall = (DataCall) selectedObject;
				PacDataCallMore pdcm = null;
				if (AbstractCELineTableSection.isSegment((DataAggregate) datacall.getOwner())
						|| AbstractCELineTableSection.isTable((DataAggregate) datacall.getOwner())) {
					PacDataCall pDataCall = getPacDataCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
				} else if (AbstractCELineTableSection.isLogicalView((DataAggregate) datacall.getOwner())) {
					PacLogicalViewCall pDataCall = getPacLogicalViewCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
				}
				StringBuilder valueToDisplay = new StringBuilder();
				valueToDisplay.append((pdcm != null && pdcm.getUpdateTarget().trim().length() != 0
						? pdcm.getUpdateTarget() : BLANK));
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// The dialog opens only for logical view owners, and afterwards the section is
			// refreshed and the recomputed text returned.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isLogicalView((DataAggregate) dc.getOwner())) {
						dialoglv = new LogicalViewCELineDialog(shell, section, getPacLogicalViewCall(dc));
						dialoglv.open();
						dialoglv = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}
				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Forwards a refresh to the logical view dialog only while one is open and stored in
			// the viewer's field.
			if (dialoglv != null) {

				dialoglv.refresh(forceInput);
			}

		}

	}
	/**
	 * LVSchemaPicker for Logical view only.
	 */
	protected class LVSchemaPicker extends PDPAbstractPicker {

		/** section. */
		AbstractCELineTableSection	section	= null;

		/**
		 * Instantiates a new lVSchemaPicker.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @param section the section
		 */
		public LVSchemaPicker(Composite parent, int style, AbstractCELineTableSection section) {
			super(parent, style);
			// Section providing the selection, refresh and tree viewer used by this picker.
			this.section = section;
		}

		/**
		 * Creates the PDP control.
		 * 
		 * @param parent the parent
		 * @param style the style
		 * @return the PDP abstract control
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#createPDPControl(org.eclipse.swt.widgets.Composite,
		 *      int)
		 */
		protected PDPAbstractControl createPDPControl(Composite parent, int style) {
			// Display text is the control value of the single selected row, or empty when the
			// selection does not hold exactly one row.
			setPDPControl(new PDPEntity(parent, 0x4000 | style) {
				public Object format(Object value) {
					IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * Method setDisplayText
				 * 
				 * @param value
				 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPSimpleEntity#setDisplayText(java.lang.Object)
				 */
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							getValueToDisplay(selectedObject);
						}
						getText().setText(value.toString());
					}
				}

			});
			return getPDPControl();
		}

		/**
		 * Gets the value to display.
		 * 
		 * @param selectedObject the selected object
		 * @return the value to display
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Same owner dispatch as OperPicker, but shows the control value of the more line
			// trimmed, or one blank when it is missing or blank.
			if (selectedObject instanceof DataComponent) {
				DataCall datacall = (DataCall) selectedObject;
				PacDataCallMore pdcm = null;
				if (AbstractCELineTableSection.isSegment((DataAggregate) datacall.getOwner())
						|| AbstractCELineTableSection.isTable((DataAggregate) datacall.getOwner())) {
					PacDataCall pDataCall = getPacDataCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
				} else if (AbstractCELineTableSection.isLogicalView((DataAggregate) datacall.getOwner())) {
					PacLogicalViewCall pDataCall = getPacLogicalViewCall(datacall);
					pdcm = getPacDataCallMore(pDataCall);
				}
				StringBuilder valueToDisplay = new StringBuilder();
				valueToDisplay.append((pdcm != null && pdcm.getControlValue().trim().length() != 0
						? pdcm.getControlValue().trim() : BLANK));
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * Open dialog box.
		 * 
		 * @param cellEditorWindow the cell editor window
		 * @return the object
		 * 
		 * @see com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow) {
			// The dialog opens only for logical view owners, and afterwards the section is
			// refreshed and the recomputed value returned.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			IStructuredSelection selection = (IStructuredSelection) (section.getSelection());
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof DataComponent) {
					DataComponent dc = (DataComponent) selectedObject;
					if (AbstractCELineTableSection.isLogicalView((DataAggregate) dc.getOwner())) {
						dialoglv = new LogicalViewCELineDialog(shell, section, getPacLogicalViewCall(dc));
						dialoglv.open();
						dialoglv = null;
					}
				}
				section.refresh();
				if (section.getTreeViewer().isCellEditorActive()) {
					section.getTreeViewer().cancelEditing();
				}
				return getValueToDisplay(selectedObject);
			} else {
				return "";
			}
		}

		/**
		 * Refresh dialog.
		 * 
		 * @param forceInput 
		 */
		public void refreshDialog(boolean forceInput) {

			// Forwards a refresh to the logical view dialog only while one is open and stored in
			// the viewer's field.
			if (dialoglv != null) {

				dialoglv.refresh(forceInput);
			}

		}

	}

	/**
	 * Gets the instances.
	 * 
	 * @return the instances
	 */
	@Override
	protected Object getInstances() {
		// The rows are the value of the viewer's feature on the description of the local object,
		// once the section holds this viewer (its label provider reads the section's viewer).
		if (((AbstractCELineTableSection) _section).getTreeViewer() != this) return null;
		// eGet reads the value of this viewer's feature on the description of the local
		// definition, so the local object must be a DataDefinition that has a description.
		return ((DataDefinition) getLocalObject()).getDataDescription().eGet(getFeature());
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(Object input, Object oldInput) {
		// Input changes are routed to the base class's inputChangedPDP rather than the standard
		// viewer handling.
		super.inputChangedPDP(input, oldInput);
	};

	/**
	 * Method refresh. 
	 */
	public void refresh() {
		// Refreshing goes through the base class's refreshPDP.
		super.refreshPDP();
	}

	/**
	 * Refresh dialog.
	 * 
	 * @param forceInput 
	 */
	public void refreshDialog(boolean forceInput) {

		// Forwards a refresh to whichever of the three dialog fields is set. The pickers are inner
		// classes sharing these fields, so a dialog opened from any picker is reached here while
		// it is open.
		if (dialog != null) {

			dialog.refresh(forceInput);
		}
		if (dialoglv != null) {

			dialoglv.refresh(forceInput);
		}
		if (dialogG != null) {

			dialogG.refresh(forceInput);
		}

	}

}
