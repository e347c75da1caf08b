/*
 * Edits the DH lines of a database block as rows of a tree table, with one column per line
 * property plus a leading selection column and a trailing comments column. DHLineCellModifier
 * decides which cells can be edited, reads each cell's value from the PacDHLine, and writes edits
 * back as commands through the owning section. Typed names for the block, child segment and parent
 * segment are resolved to model entities by searching the selected location. getCellEditors builds
 * one editor per column, using BlockCallPicker and SegmentCallPicker for these reference columns
 * and limited-length text editors for the plain fields. After each successful write the other
 * sections of the page are refreshed.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDxLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DHLineContentProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Section de la guided page de type Tree gérant les DHLines d'un bloc base.
 */
public class DHLineTreeViewer extends AbstractDxTreeViewer {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2012, 2018.   " + //$NON-NLS-1$
			"All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	//----- NOMS DES COLONNES de la section
	public static final String _comments = PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
	public static final String _databaseBlock = PacbaseEditorLabel._DHLINE_DATABASE;
	public static final String _childSegment = PacbaseEditorLabel._DHLINE_CHILD_SEG;
	public static final String _parentSegment = PacbaseEditorLabel._DHLINE_PARENT_SEG;
	public static final String _relation = PacbaseEditorLabel._DHLINE_RELATION;
	public static final String _indic = PacbaseEditorLabel._DHLINE_INDIC;
	public static final String _occurences = PacbaseEditorLabel._DHLINE_OCC;
	public static final String _comment = PacbaseEditorLabel._DHLINE_COMMENT;
	/**
	 * The first column is named by the single blank string that BLANK also holds, so the cell
	 * modifier can recognise the selection column and refuse to edit it. The order here fixes the
	 * column indexes that _columnsLimits and _columnsToolTipNames must follow.
	 */
	public static final String[] _columnsNames = { " ", _databaseBlock, //$NON-NLS-1$
			_childSegment, _parentSegment, _relation, _indic, _occurences, _comment, _comments };

	/**
	 * Each entry matches the column at the same index in _columnsNames. For example, index 1
	 * (database block) allows 5 + 1 = 6 and index 7 (comment) allows 35 + 1 = 36.
	 */
	public static final int[] _columnsLimits = { 1, 5 + 1, 3 + 1, 3 + 1, 5 + 1, 1, 5 + 1, 35 + 1, 1 };
	//-----

	//----- TOOLTIPS des titres de colonnes
	public static final String _commentsToolTip = PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
	public static final String _dataBaseBlockToolTip = PacbaseEditorLabel._DHLINE_DATABASE_TOOL_TIP;
	public static final String _parentSegmentToolTip = PacbaseEditorLabel._DHLINE_PARENT_SEG_TOOL_TIP;
	public static final String _childSegmentToolTip = PacbaseEditorLabel._DHLINE_CHILD_SEG_TOOL_TIP;
	public static final String _relationToolTip = PacbaseEditorLabel._DHLINE_RELATION_TOOL_TIP;
	public static final String _indicToolTip = PacbaseEditorLabel._DHLINE_INDIC_TOOL_TIP;
	public static final String _occurencesToolTip = PacbaseEditorLabel._DHLINE_OCC_TOOL_TIP;
	public static final String _commentToolTip = PacbaseEditorLabel._DHLINE_COMMENT_TOOL_TIP;
	/**
	 * Tooltips are listed in the same column order as _columnsNames, starting with the selection
	 * column tooltip.
	 */
	public static final String[] _columnsToolTipNames = { _SELECTION_COLUMN_TOOLTIP, _dataBaseBlockToolTip,
			_childSegmentToolTip, _parentSegmentToolTip, _relationToolTip, _indicToolTip, _occurencesToolTip,
			_commentToolTip, _commentsToolTip };
	//-----

	// constantes permettant d'initialiser les textes par défaut
	private static final String BLANK = " "; //$NON-NLS-1$

	//----- Gestion d'édition cell
	/**
	 * A {@link ICellModifier} for the DHLineTreeViewer viewer.
	 * 
	 */
	private static class DHLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * Section that owns the edited lines; it supplies the editability flag, the project paths
		 * used for name lookups and the command used to apply changes.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;
		/**
		 * Block type of the line last checked by canModifyValue; it is overwritten on every call
		 * for a PacDHLine.
		 */
		PacBlockBaseTypeValues blocType;
	
		/**
		 *
		 * @param viewer the column viewer
		 * @param ptfFlatPageSection  table section
		 */
		public DHLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			// The viewer is passed to the base modifier; the section is kept for lookups and for
			// applying changes.
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/* (non-Javadoc)
		* @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		* Modification autorisée :
		* 		- toujours sur les colonnes Comments, Indicateur et Commentaire
		* 		- sur la colonne Database Block seulement si le type est PS_LITERAL
		* 		- sur les autres colonnes seulement si le type est différent de PS_LITERAL
		*/
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks every column before any per-column rule is checked.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false; // assure le respect des prerogatives, peu importe la propriete
			}
			if (element instanceof PacDHLine) {
				// The selection column (property " ") is never editable.
				if (property.equals(BLANK)) {
					return false;
				}
				// The block type is taken before the column checks, because the database-block
				// column and the segment, relation and occurrence columns depend on it in opposite
				// ways.
				PacDHLine dhline = (PacDHLine) element;
				// Détermination du Type de database block 
				blocType = DHLineTableSection.getBlockType(dhline);
				if (_comments.equals(property)) {
					return true;
				}

				// Key indicator and relation comment stay editable whatever the block type, just
				// like the comments column above.
				if (_indic.equals(property) || _comment.equals(property)) {
					return true;
				}
				// The database block can be chosen only on a PS_LITERAL line.
				if (_databaseBlock.equals(property)) {
					if (blocType.equals(PacBlockBaseTypeValues._PS_LITERAL)) {
						return true;
					} else {
						return false;
					}
				}
				// Segments, relation and occurrences are editable only when the line is not
				// PS_LITERAL, the reverse of the database-block rule. Any other property falls
				// through to false.
				if (_parentSegment.equals(property) || _childSegment.equals(property) || _relation.equals(property)
						|| _occurences.equals(property)) {
					if (!blocType.equals(PacBlockBaseTypeValues._PS_LITERAL)) {
						return true;
					} else {
						return false;
					}
				}
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		*/
		public Object getElementValue(Object element, String property) {
			// Reference columns return the proxy name of the linked entity, or an empty string
			// when nothing is linked. Plain columns return the stored attribute as it is.
			if (element instanceof PacDHLine) {
				if (property.equals(BLANK)) {
					return BLANK;
				} else {
					if (_comments.equals(property)) {
						PacDHLine dhline = (PacDHLine) element;
						// The comments value is computed only when the line has GC or GG lines
						// attached.
						if (!dhline.getGCLines().isEmpty() || !dhline.getGGLines().isEmpty()) {
							return determineComments(dhline);
						}
					} else if (_databaseBlock.equals(property)) {
						if (((PacDHLine) element).getPsbOrPcb() == null)
							return ""; //$NON-NLS-1$
						return ((PacDHLine) element).getPsbOrPcb().getProxyName();
					} else if (_childSegment.equals(property)) {
						if (((PacDHLine) element).getSegment() == null)
							return ""; //$NON-NLS-1$
						return ((PacDHLine) element).getSegment().getProxyName();
					} else if (_parentSegment.equals(property)) {
						if (((PacDHLine) element).getParent() == null)
							return ""; //$NON-NLS-1$
						return ((PacDHLine) element).getParent().getProxyName();
					} else if (_relation.equals(property)) {
						return ((PacDHLine) element).getRelationCode();
					} else if (_indic.equals(property)) {
						return ((PacDHLine) element).getKeyIndicatorOrOption();
					} else if (_occurences.equals(property)) {
						return ((PacDHLine) element).getEstimatedNumberOfLinks();
					} else if (_comment.equals(property)) {
						return ((PacDHLine) element).getCommentRelatKeyLength();
					}

				}
			}
			return "TODO"; //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		*/
		public void setElementValue(Object element, String property, Object value) {
			// The element is cast to EObject before its type is checked; feature stays null unless
			// a column branch below finds something to set, and a null feature means the model is
			// left unchanged.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value;

			if (element instanceof PacDHLine) {
				// The database block accepts either a PacBlockBase chosen in the picker dialog or
				// a typed name.
				if (_databaseBlock.equals(property)) {
					PacDHLine dhLine = (PacDHLine) element;
					// A typed name is looked up only if it differs from the current block's name
					// or no block is linked yet. The same name as the current block leaves feature
					// null, so nothing is written.
					if (value instanceof PacBlockBase) {
						feature = PacbasePackage.eINSTANCE.getPacDHLine_PsbOrPcb();
						eValue = value;
					} else if (eValue instanceof String
							&& ((dhLine.getPsbOrPcb() != null && !dhLine.getPsbOrPcb().getName().equals(eValue))
									|| (dhLine.getPsbOrPcb() == null))) {
						// Candidate blocks come from the location of the edited line and are
						// filtered by the editor's project paths.
						PTLocation location = PTModelManager.getLocation(dhLine.getLocation());
						List<?> _instances = null;
						_instances = location.getByType(PacBlockBase.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// The list is scanned from the last element to the first, so if several
						// documents match, the one nearest the end of the list is used.
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							// The typed text is upper-cased before it is compared with the
							// document name. For example, "ab12" matches a document named "AB12"
							// in one of the editor's projects; that document is then loaded to
							// obtain the entity.
							if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
								feature = PacbasePackage.eINSTANCE.getPacDHLine_PsbOrPcb();
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValue = (PacBlockBase) radicalObject;
								break;
							}
						}
						// If no document matched, eValue is still the typed String, so the change
						// is dropped rather than storing text in a reference.
						if (!(eValue instanceof PacBlockBase)) {
							feature = null;
						}
					}

				} else if (_childSegment.equals(property)) {
					PacDHLine dhLine = (PacDHLine) element;
					// Same resolution as the database block, but against DataAggregate documents
					// for the child segment.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDHLine_Segment();
						eValue = value;
					} else if (eValue instanceof String
							&& ((dhLine.getSegment() != null && !dhLine.getSegment().getName().equals(eValue))
									|| (dhLine.getSegment() == null))) {
						PTLocation location = PTModelManager.getLocation(dhLine.getLocation());
						List<?> _instances = null;
						_instances = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
								feature = PacbasePackage.eINSTANCE.getPacDHLine_Segment();
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValue = (DataAggregate) radicalObject;
								break;
							}
						}
						if (!(eValue instanceof DataAggregate)) {
							feature = null;
						}
					}
				} else if (_parentSegment.equals(property)) {
					PacDHLine dhLine = (PacDHLine) element;
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDHLine_Parent();
						eValue = value;
					}
					// Unlike the child segment, the parent segment can be cleared. An empty
					// string, which the parent picker returns when the delete-link option is
					// chosen, sets the parent reference to null.
					if (eValue instanceof String) {
						if ((eValue.equals(""))) {
							feature = PacbasePackage.eINSTANCE.getPacDHLine_Parent();
							eValue = null;
						} else if ((dhLine.getParent() != null && !dhLine.getParent().getName().equals(eValue))
								|| (dhLine.getParent() == null)) {
							// A non-empty name that differs from the current parent is resolved
							// like the child segment. An unmatched name leaves the parent
							// unchanged.
							PTLocation location = PTModelManager.getLocation(dhLine.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(DataAggregate.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacDHLine_Parent();
									RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,
											paths, null);
									eValue = (DataAggregate) radicalObject;
									break;
								}
							}
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}
						}
					}

				} else if (_relation.equals(property)) {
					// Relation code, key indicator and comment are stored exactly as the text
					// editor returns them.
					feature = PacbasePackage.eINSTANCE.getPacDHLine_RelationCode();
					eValue = value;
				} else if (_indic.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDHLine_KeyIndicatorOrOption();
					eValue = value;
				} else if (_occurences.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDHLine_EstimatedNumberOfLinks();
					// The occurrence count arrives as text and must become an int before it is
					// stored.
					String valueS = value.toString();
					// Because && binds tighter than ||, this reads as: (non-empty and starts with
					// a blank) or empty. For example, "" and " 7" both become "0", while "12"
					// stays "12".
					if (valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)) || valueS.length() == 0) {
						valueS = "0";
					}
					// A string that is not a valid integer makes Integer.parseInt throw
					// NumberFormatException, and in that case no command is issued.
					eValue = Integer.parseInt(valueS);
				} else if (_comment.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDHLine_CommentRelatKeyLength();
					eValue = value;
				}
			}
			// Only a resolved feature produces a command. Every skipped or unresolved case above
			// leaves the model untouched.
			if (feature != null) {
				// The command is applied first, so the sections refreshed next read the updated
				// line.
				ptfFlatPageSection.setCommand(eObject, feature, eValue);

				// rafraichit les autres sections si besoin apres modifs
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}
	}
	//-----

	
	/**
	 * 
	 * Gestion du Picker de recherche dans le catalogue des Database Blocks
	 * 
	 *
	 */
	private class BlockCallPicker extends PDPAbstractPicker {

		/**
		 * Section that provides the project paths and the current selection used by the picker.
		 */
		PTFlatPageSection _FlatPageSection;

		/**
		 * 
		 * @param parent parent
		 * @param style style
		 * @param section ptflatpagesection
		 */
		public BlockCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		/**
		 * Content assist is set up only when the global flag is on. The cell editor factories turn
		 * this flag on just before they construct a picker.
		 */
		@Override
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), DHLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Builds the proposals for the typed prefix from the block-base folder of the selected
		 * location, restricted to the editor's project paths.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			PacBlockBase pbb;
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder(PacBlockBase.class.getSimpleName().toLowerCase()),
					_FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				Document metaDocument = element.getDocument();
				// The match is a case-insensitive prefix check over the first `position`
				// characters. It requires the candidate to be at least as long as the typed text,
				// and the caret position to lie within both strings.
				if (text != null
						&& text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					// Each candidate that matches the prefix is loaded so its block type can be
					// checked; only hierarchical block types are added to the proposals.
					pbb = (PacBlockBase) radicalObject;
					// seuls les blocs de type hiérarchique sont proposés
					if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(pbb.getBlockType())) {
						objects.add(element);
					}
				}
			}
			return objects;
		}

		/**
		 * Shows the proxy name of the line's linked block. The result is empty when no block is
		 * linked or its proxy name is blank after trimming.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacDHLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDHLine dline = (PacDHLine) selectedObject;
				if (dline.getPsbOrPcb() != null) {
					valueToDisplay.append(dline.getPsbOrPcb() != null
							&& dline.getPsbOrPcb().getProxyName().trim().length() != 0
									? dline.getPsbOrPcb().getProxyName()
									: ""); //$NON-NLS-1$
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * A PTElement chosen from the proposals is loaded into its model entity before it is
		 * stored, so the picker holds the same kind of value that openDialogBox returns.
		 */
		public void setValue(Object value) {
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

		/**
		 * Creates the text control shown in the cell. Its displayed value is taken from the
		 * section's current selection rather than from the value passed in.
		 */
		protected PDPAbstractControl createPDPControl(final Composite cell, final int style) {

			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

				// The argument is ignored. The text shown is the block name of the single selected
				// line, or empty when zero or several rows are selected.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = ((IStructuredSelection) _FlatPageSection.getSelection());
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				// Typed text is committed on focus loss only when validation is required and
				// isValid reports no error (returns null).
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired()) {
						if (isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}

				// A list is passed on unchanged to the base class. A PTElement is loaded and shown
				// by its entity name. Anything else resets the text widget directly to the
				// selected line's current value.
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = ((IStructuredSelection) _FlatPageSection.getSelection());
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						getText().setText(valueToDisplay);
					}
				}
			});
			// Every change notification from the control is forwarded to the cell editor handler,
			// and then editing is cancelled so the cell closes after one change.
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
		 * Opens a single-selection dialog limited to PacBlockBase. The result is null when the
		 * dialog is cancelled, when the selection is not exactly one element, or when the loaded
		 * entity is not a PacBlockBase.
		 */
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			String type = PacBlockBase.class.getSimpleName();
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), true, type, SWT.SINGLE);
			PacBlockBase block = null;
			if (dialog.open() == PTSelectDialog.OK) {
				List<?> elements = (List<?>) dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);

					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof PacBlockBase) {
						block = (PacBlockBase) radicalObject;
					}
				}
			}
			return block;
		}
	}
	
	
	/**
	 * 
	 * Gestion du Picker de recherche dans le catalogue d' agrégats de données
	 * 
	 *
	 */
	private class SegmentCallPicker extends PDPAbstractPicker {

		/**
		 * Section that provides the project paths and the current selection used by the picker.
		 */
		PTFlatPageSection _FlatPageSection;
		/**
		 * When true, the picker edits the parent segment, whose link can be deleted; when false,
		 * it edits the child segment.
		 */
		Boolean _canDel = false;

		/**
		 * 
		 * @param parent parent
		 * @param style style
		 * @param section ptflatpagesection 
		 * 
		 */
		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			
			_FlatPageSection = section;
		}

		/**
		 * 
		 * @param parent parent
		 * @param style style
		 * @param section ptflatpagesection
		 * @param canDel true pour le segment parent, dont le lien peut être supprimé
		 */
		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section,boolean canDel) {
			super(parent, style);
			_FlatPageSection = section;
			// Only this constructor can enable parent mode; the three-argument form keeps the
			// child-segment default of false.
			_canDel=canDel;
		}

		@Override
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), DHLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Uses the same prefix matching as the block picker, over the data-aggregate folder.
		 * Unlike the block picker, candidates are not loaded and no type filter is applied.
		 */
		@SuppressWarnings("unchecked")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder(DataAggregate.class.getSimpleName().toLowerCase()),
					_FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

		/**
		 * Reads the child segment or the parent depending on _canDel, and shows its proxy name, or
		 * an empty string when nothing is linked or the name is blank.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacDHLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDHLine dline = (PacDHLine) selectedObject;
				if (!_canDel) {
					if (dline.getSegment() != null) {
						valueToDisplay.append(dline.getSegment() != null
								&& dline.getSegment().getProxyName().trim().length() != 0
										? dline.getSegment().getProxyName()
										: ""); //$NON-NLS-1$
					}
				} else {
					if (dline.getParent() != null) {
						valueToDisplay.append(dline.getParent() != null
								&& dline.getParent().getProxyName().trim().length() != 0
										? dline.getParent().getProxyName()
										: ""); //$NON-NLS-1$
					}
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * A PTElement is loaded into its DataAggregate before it is stored, matching what
		 * openDialogBox returns.
		 */
		public void setValue(Object value) {
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

		protected PDPAbstractControl createPDPControl(final Composite cell, final int style) {

			// The entity control behaves like the block picker's, but shows the segment chosen by
			// _canDel.
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = ((IStructuredSelection) _FlatPageSection.getSelection());
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				// Commits valid typed text on focus loss, the same rule as the block picker.
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired()) {
						if (isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}

				// Lists pass through, elements are shown by their loaded name, and otherwise the
				// text is reset to the selected line's segment.
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = ((IStructuredSelection) _FlatPageSection.getSelection());
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						getText().setText(valueToDisplay);
					}
				}
			});
			// Forwards each change to the cell editor handler, then cancels editing.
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
		 * Opens a single-selection dialog for DataAggregate documents.
		 */
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			String type = DataAggregate.class.getSimpleName();
			PTSelectDialog dialog = null;
			// In parent mode the dialog is built with its extra leading flag; the delete-link
			// result read below comes from this dialog.
			if (_canDel) {
				dialog = new SelectPacbaseCallDialog(true, shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			} else {
				dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			}
			DataAggregate dataAg = null;
			if (dialog.open() == PTSelectDialog.OK) {
				List<?> elements = (List<?>) dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);

					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof DataAggregate) {
						dataAg = (DataAggregate) radicalObject;
					}
				}
			}
			// The delete-link state takes precedence over any aggregate selected in the dialog.
			// The empty string returned here is the value setElementValue turns into a null
			// parent.
			if (((SelectPacbaseCallDialog) dialog).is_toDeleteLink()) {
				return "";//pour Parent = Delete
			} else {
				return dataAg;
			}
		}
	}

	

	/**
	 * Constructeur de DHLineTreeViewer.
	 * 
	 * @param parent
	 * @param style
	 * @param section
	 * @param height
	 *            hauteur de la section en nombre de lignes
	 */
	public DHLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// The extra true flag and the height in rows are passed unchanged to AbstractDxTreeViewer.
		super(parent, style, section, height, true);
	}

	/**
	 * The tree viewer is its own column viewer, so the pickers' cancelEditing calls act on this
	 * tree.
	 */
	@Override
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * Permet de mettre en place les editeurs des cellules de la TreeTable des DHLines.
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created once, on the first call, and reused by later calls.
		if (getCellModifier() == null)
			setCellModifier(new DHLineCellModifier(this, _section));
		//Gestion des cellEditors par colonne
		int editorsize = columnProperties.length;
		// Builds one editor per column property, in the same order, so editor i serves column i.
		CellEditor[] cellEditors = new CellEditor[editorsize];

		for (int i = 0; i < editorsize; i++) {

			PDPGenericCellEditor editor = null;
			// Si on est sur la colonne du commentaire (x ou bl)
			if (columnProperties[i].equals(_comments)) {
				// Creation d'un PDP hmswitch
				final DHLineTableSection tableSection = (DHLineTableSection) _section;
				// The comments column switches per row: a PacDHLine row gets a CommentsPicker, and
				// any other element gets a plain text control.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Activation du Picker ou d'un Text
						if ((element != null) && (element instanceof PacDHLine) && (_comments.equals(property))) {
							CommentsPicker control = new CommentsPicker(parent, getStyle(), tableSection);
							control.setEditable(true, false);
							return control;
						} else {
							PDPText control = new PDPText(parent, getStyle());
							return control;
						}
					}
				};
			} else if (columnProperties[i].equals(_parentSegment)) {
				// Si on est sur la colonne de Parent
				// Creation d'un PDP hmswitch
				final DHLineTableSection tableSection = (DHLineTableSection) _section;;
				// Parent segment column: a PacDHLine row gets a SegmentCallPicker in
				// delete-capable parent mode.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Activation du Picker ou d'un Text
						if ((element != null) && (element instanceof PacDHLine) ) {
							// The global content-assist flag is set before construction because
							// the picker's initialize method checks it.
							PTFlatPageSection.setContentAssistEnabled(true);
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(),(DHLineTableSection)_section,true);
							control.setEditable(true, true);
							return control;
						} else {
							PDPText control = new PDPText(parent, getStyle());
							return control;
						}
					}
				};
			} else if (columnProperties[i].equals(_childSegment)) {
				// Si on est sur la colonne de child Segment
				// Creation d'un PDP CallPicker
				final DHLineTableSection tableSection = (DHLineTableSection) _section;
				// Child segment column: uses the same picker without parent mode, so the displayed
				// value and the dialog target the child segment.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Activation du Picker ou d'un Text 
						if ((element != null) && (element instanceof PacDHLine) ) {
							PTFlatPageSection.setContentAssistEnabled(true);
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(),(DHLineTableSection)_section);
							control.setEditable(true, true);
							return control;
						} else {
							PDPText control = new PDPText(parent, getStyle());
							return control;
						}
					}
				};
			} else if (columnProperties[i].equals(_databaseBlock)) {
				// Si on est sur la colonne de Database Block
				// Creation d'un PDP CallPicker
				final DHLineTableSection tableSection = (DHLineTableSection) _section;
				// Database block column: a PacDHLine row gets a BlockCallPicker, which offers
				// hierarchical blocks only.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Activation du Picker ou d'un Text 
						if ((element != null) && (element instanceof PacDHLine)) {
							PTFlatPageSection.setContentAssistEnabled(true);
							BlockCallPicker control = new BlockCallPicker(parent, getStyle(),(DHLineTableSection)_section);
							control.setEditable(true, true);
							return control;
						} else {
							PDPText control = new PDPText(parent, getStyle());
							return control;
						}
					}
				};
			} else if (columnProperties[i].equals(_relation) || (columnProperties[i].equals(_indic) || columnProperties[i].equals(_comment))) {
				// Si nous sommes dsur la colonne Code Relation ou indicateur clef ou Comment
				// Création d'un PDP Text
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				// The SWT Text inside the editor is limited to the same widths as the matching
				// _columnsLimits entries. For example, relation gets 5 + 1 = 6 characters.
				Text text = (Text) editor.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_relation)) {
					text.setTextLimit(5 + 1);
				}else if (columnProperties[i].equals(_indic)) {
					text.setTextLimit(1);
				} else if (columnProperties[i].equals(_comment)) {
					text.setTextLimit(35 + 1);
				}
			} else if (columnProperties[i].equals(_occurences)) {
				// Si nous sommes sur la colonne Nbre d'occurrences
				// Création d'un Cell Editor Integer
				editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
				// Saisie du Nbre d'occurrences limitée à 5 caractères
				Text text = (Text) editor.getPDPControl().getSwtControl();
				// The occurrence count allows 5 characters, one fewer than its _columnsLimits
				// entry of 5 + 1.
				text.setTextLimit(5);
			} else {
				// Création d'un PDP Text
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			// Columns that match none of the known names, such as the selection column, get a
			// plain text editor.
			cellEditors[i] = editor;
		}

		return cellEditors;
	}


	/**
	 * Creates the label provider for the DH line columns.
	 */
	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		BlockBaseDxLineLabelProvider provider = new BlockBaseDxLineLabelProvider(_section.getEditorData(), this);
		// The provider's length map is saved in _hmLgthTV when the provider is created.
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	/*
	* Permet de spécifier le getChildren (et autres méthodes) pour le TreeViewer de la classe abstraite
	*  
	*/
	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// A new DHLineContentProvider is created on each call and supplies the tree structure of
		// the DH lines.
		return new DHLineContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		// The edited entity comes from the owning section, which must be a DHLineTableSection.
		return ((DHLineTableSection) _section).getLocalObject();
	}

	@Override
	protected Object getInstances() {
		// The rows are the value of the section's feature on the local object.
		return getLocalObject().eGet(getFeature());
	}

	/**
	 * Retourne le tableau contenant les names des colonnes du tableau
	 * 
	 * @return String[] de colonnes
	 */
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * Retourne la premiere colonne
	 * 
	 * @return first column name
	 */
	public String getFirstColumnName() {
		// Returns the selection column's name, which is the same blank string as the first entry
		// of _columnsNames.
		return BLANK;
	}

	/**
	 * Retourne le tableau des tailles maximales des colonnes du tableau
	 * 
	 * @return int[] de limites
	 */
	@Override
	public int[] getColumnsLimits() {
		// Returns the shared static array itself, so any change to it alters the limits for every
		// viewer.
		return _columnsLimits;
	}

	/**
	 * Tooltips are returned in column order, parallel to getColumnsNames.
	 */
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	/**
	 * Feature associee à la guided page
	 * 
	 * @return EStructuralFeature
	 */
	@Override
	protected EStructuralFeature getFeature() {
		// Feature shown by the page, delegated to the DHLineTableSection.
		return ((DHLineTableSection) _section).getFeature();
	}

	/**
	 * Gestion du rafraichissement du treeViewer, en prenant la table input en compte.
	 * 
	 * @param input
	 * @param oldInput
	 */
	@Override
	public void inputChanged(final Object input, final Object oldInput) {
		// The refresh logic that takes the table input into account is handled by the base class's
		// inputChangedPDP.
		super.inputChangedPDP(input, oldInput);
	}

	/**
	 * Refresh du treeViewer
	 * 
	 */
	public void refresh() {
		// Redirects the refresh to the base class's refreshPDP.
		super.refreshPDP();
	}

}
