/*
 * Supplies the icons and labels shown in trees for a text entity, its sections, its plain lines,
 * assignment lines and assignment-text lines, as well as for explorer nodes such as locations,
 * folders, packages, projects, elements and associations. getImage and getText each pick a branch
 * by the object's runtime type. Model nodes get icons overlaid with marker severity when the
 * editor data is editable. Their labels are built from the static helpers: a line-type letter, a
 * data element, assignment codes, and the first title line of a referenced section. The
 * _displayMode bit mask read by both methods adds extra decoration and can be replaced later
 * through setDisplayMode.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.associate.IPTAssociation;
import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.AssignmentCall;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacAbstracttextLine;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentLine;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentText;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * The Class TextSectionLabelProvider.
 */
public class TextSectionLabelProvider extends PTElementLabelProvider {

	/** The copyright statement. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** The _pac text. */
	private static PacText _pacText = PacbaseFactory.eINSTANCE.createPacText();

	/** The _pac text section. */
	private static PacTextSection _pacTextSection = PacbaseFactory.eINSTANCE.createPacTextSection();

	/** The _pac text line. */
	private static PacTextLine _pacTextLine = PacbaseFactory.eINSTANCE.createPacTextLine();

	/** The _pac text assign line. */
	private static PacTextAssignmentLine _pacTextAssignLine = PacbaseFactory.eINSTANCE.createPacTextAssignmentLine();

	/** The _pac text assign text. */
	private static PacTextAssignmentText _pacTextAssignText = PacbaseFactory.eINSTANCE.createPacTextAssignmentText();

	/** The _decorator. */
	private PTDecorator _decorator = PTDecorator.getInstance();

	/** The Editor data. */
	private PTEditorData _editorData;

	/** The _display mode. */
	protected int _displayMode;
	
	/**
	 * Walks the section's lines in order and returns the text of the first PacTextLine whose type
	 * is one of the six listed types; entries of other classes are skipped. When no line matches,
	 * two spaces are returned rather than an empty string.
	 */
	public static String getFirstTitleLine(PacTextSection sect){
		Iterator<?> iterLines=sect.getLines().iterator();
		while (iterLines.hasNext()){
			Object obj=iterLines.next();
			if (obj instanceof PacTextLine){
				PacTextLine line=(PacTextLine)obj;
				if (line.getLineType().equals(PacTextLineTypeValues._EQUAL_LITERAL) || line.getLineType().equals(PacTextLineTypeValues._K_LITERAL) || line.getLineType().equals(PacTextLineTypeValues._L_LITERAL) || line.getLineType().equals(PacTextLineTypeValues._UNDER_LITERAL) || line.getLineType().equals(PacTextLineTypeValues._MINUS_LITERAL) || line.getLineType().equals(PacTextLineTypeValues._PLUS_LITERAL)){
					return line.getLineText();
				}
			}
		}
		return "  ";
	}
	
	/**
	 * Finds the section whose code equals sectCode and returns its first title line. A null text,
	 * or no section with that code, gives an empty string; every section entry is cast to
	 * PacTextSection.
	 */
	public static String getFirstTitleLine(PacText text, String sectCode){
		if (text!=null){
			Iterator<?> iterSect=text.getSections().iterator();
			while (iterSect.hasNext()){
				PacTextSection section=(PacTextSection)iterSect.next();
				if (section.getSectionCode().equals(sectCode)){
					return getFirstTitleLine(section);
				}
			}
		}
		return "";
	}
	
	/**
	 * Yields a one-character type code: the enumeration value named "_None" gives a single space,
	 * and any other value gives the first character of its localized enumeration label.
	 */
	public static String getLineType(PacAbstracttextLine line){
	    PacTextLineTypeValues value=line.getLineType();
	    if (value.getName().equals("_None")) {
	       return " ";
	    }
		String sValue=PacEnumerationLabel.getString(PacTextLineTypeValues.class,value);
		return sValue.substring(0,1);
	}
	
	/**
	 * Builds the bracketed data reference for a line. A data definition is labelled through a
	 * resolved wrapper in editable mode and directly in read-only mode; otherwise the data
	 * description's name is used, and with neither the result is empty.
	 */
	public String getDataElement(PacAbstracttextLine line){
	    String element = "";
		if (line.getDataDefinition() != null) {
		   element = line.getDataDefinition().getName();
	       String type = line.getDataDefinition().eClass().getName();
	       if (_editorData.isEditable()) {
	           // In editable mode the definition is looked up through its location's wrapper,
	           // using the editor's resolving paths, so the label reflects the resolved explorer
	           // element.
	           PTLocation location = PTModelManager
	                 .getLocation(line.getDataDefinition().getLocation());
	           PTElement wrapper = location.getWrapper(line.getDataDefinition(), _editorData.getResolvingPaths());
	 	       if (wrapper != null) {
	 	          PTFacet facet = PTModelManager.getFacet("kernel");
	              element = facet.getLabelProvider(type).getText(wrapper);
	 	       } else {	 	         
	 	        // No wrapper was found, so the definition's proxy name is put into the
	 	        // unresolved-resource message in place of a label.
	 	        String [] array = { line.getDataDefinition().getProxyName() };
                element = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
	 	  	   }
	       } else {
		      // In read-only mode no wrapper is needed; the pacbase facet's provider for the
		      // definition's class name labels the definition object itself.
		      PTFacet facet = PTModelManager.getFacet("pacbase");
		      element = facet.getLabelProvider(type).getText(line.getDataDefinition());			
	       }
		} else if (line.getDataDescription()!=null){
			element = line.getDataDescription().getName(); 
		}
		return element;
	}
	
	/**
	 * Concatenates one code per assignment call, each made of a one-letter kind followed by a
	 * six-character name. For example, a DataElement with proxy name "AB" gives "E" plus "AB" and
	 * four spaces. The instanceof tests run in a fixed order, so an entity matching several types
	 * gets the letter of the first match, and an entity matching none gets no letter.
	 */
	public static String getAssignLine(PacTextAssignmentLine line,EList<AssignmentCall> entities){
	   StringBuilder elements=new StringBuilder();
	   Iterator<AssignmentCall> iterator=entities.iterator();
	   while (iterator.hasNext()){
	      StringBuilder element=new StringBuilder();
	      AssignmentCall ac=iterator.next();
		  RadicalEntity rad=ac.getRadicalEntity();
		  if (rad instanceof PacBlockBase) {
		     element.append("B");
		  }
		  else {
		    if (rad instanceof DataUnit) {
		      element.append("D");
		    }
		    else if (rad instanceof DataElement) {
		       element.append("E");
		    }
		    else if ((rad instanceof PacAbstractDialog) || (rad instanceof PacAbstractDialogServer)) {
		      element.append("O");
		    }
		    else if (rad instanceof PacStructuredLanguageEntity) {
		       element.append("P");
		    }			   
		    else if (rad instanceof PacReport) {
		       element.append("R");
		    }
		    else if (rad instanceof DataAggregate) {
		       element.append("S");
		    }
		    else if (rad instanceof PacText) {
		       element.append("T");
		    }
		    else if (rad instanceof PacInputAid) {
			   element.append("I");
		    }
		    else if (rad instanceof PacLibrary) {
			   element.append("*");
		    }
		    else if (rad instanceof PacReport) {
			   element.append("R");
		    }
		    else if (rad instanceof MetaEntity) {
		       element.append("F");
		    }
		    else if (rad instanceof UserEntity) {
			   UserEntity entity=(UserEntity)rad;
			   element.append("$");
		    }
		  }			  
		  // Appending six spaces before cutting to six characters pads short names and truncates
		  // long ones: "ABCDEFGH" becomes "ABCDEF", and "AB" becomes "AB" followed by four spaces.
		  element.append(new StringBuilder(rad.getProxyName()+"      ").toString().substring(0,6));
	      elements.append(element);
	   }
	   // Only shrinks the builder's capacity; the returned text is unchanged.
	   elements.trimToSize();
       return elements.toString();
	}
	
	/**
	 * Builds the assignment-text column as the text code, then a two-character section code, then
	 * a space and that section's first title line. For example, proxy "TX1" and section "A" give
	 * "TX1   A " followed by " " and the title. A null refText puts the unknown label first and
	 * gives an empty title.
	 */
	public static String getAssignText(PacTextAssignmentText line,PacText refText){
		StringBuilder element=new StringBuilder();
	    String textCode = "";
		if (refText!=null){
		   // The code is padded to at least six characters but never truncated, so longer proxy
		   // names widen the column.
		   textCode = fillStringWithSpace(refText.getProxyName(), 6);		   
		}
		element.append(refText==null?PTModelLabel.getString(PTModelLabel._UNKNOWN):textCode);
		// A null section code is rendered as two spaces so the title still starts at the same
		// offset; a non-null code is padded or cut to exactly two characters.
		if (line.getSectionCode()==null){
		  element.append("  ");
		}
		else {	  	
	      element.append(new StringBuilder(line.getSectionCode()+"  ").toString().substring(0,2));		
		}
		element.append(" "+getFirstTitleLine(refText,line.getSectionCode()));
		return element.toString();
	}

    /** The _60 space. */
    public static final String _60Space = "                                                             ";

    /** The _ text max line length. */
    public static final int _TextMaxLineLength = 60;

	/**
	 * Instantiates a new TextSection label provider.
	 * 
	 * @param editorData the editor data
	 */
	public TextSectionLabelProvider(PTEditorData editorData) {
		// The display mode stays 0 with this constructor until setDisplayMode is called.
		_editorData = editorData;
	}
	
	/**
	 *Instantiates a new TextSection label provider.
	 * 
	 * @param editorData the editor data
	 * @param displayMode the display mode
	 */
	public TextSectionLabelProvider(PTEditorData editorData, int displayMode) {
		_editorData = editorData;
		_displayMode = displayMode;
	}

	/**
	 * Gets the image.
	 * 
	 * @param object the object
	 * 
	 * @return the image
	 */
	@Override
	public Image getImage(Object object) {
		// The unknown image is kept for any object no branch below recognises, and also when an
		// element's facet has no label provider.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;

		if (object instanceof PTLocation) {
			PTLocation location = (PTLocation) object;
			if (location.isOpened()) {
				image = PTExplorerPlugin.getDefault().getImage("location");
				severity = location.getMaxSeverity(IMarker.PROBLEM);
				overlayKey = _decorator.getOverlayKey(severity);
			} else {
				image = PTExplorerPlugin.getDefault().getImage("location_closed");
			}
			// A closed location keeps an empty overlay key, so the decoration call adds no
			// severity overlay.
			image = _decorator.decorateImage(image, overlayKey, quadrant);
		} else if (object instanceof PTFolder) {
			PTFolder folder = (PTFolder) object;
			image = PTExplorerPlugin.getDefault().getImage("folder");
			severity = folder.getMaxSeverity(IMarker.PROBLEM);
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(image, overlayKey, quadrant);
		} else if (object instanceof PTPackage) {
			PTPackage pkg = (PTPackage) object;
			image = PTExplorerPlugin.getDefault().getImage("package");
			severity = pkg.getMaxSeverity(IMarker.PROBLEM);
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(image, overlayKey, quadrant);
		} else if (object instanceof PTProject) {
			PTProject project = (PTProject) object;
			image = PTExplorerPlugin.getDefault().getImage("project");
			severity = project.getMaxSeverity(IMarker.PROBLEM);
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(image, overlayKey, quadrant);

			// Bit 0x40 of the display mode adds the decorator's own image decoration for the
			// project on top of the severity overlay.
			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, project);
			}
		} else if (object instanceof PTElement) {
			PTElement element = (PTElement) object;
			PTFacet facet = element.getFacet();
			PTFacetLabelProvider labelProvider = facet.getLabelProvider(element.getDocument().getType());
			if (labelProvider != null) {
				image = labelProvider.getImage(element);
			}

			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, element);
			}
		} else if (object instanceof PacText) {
			PacText text = (PacText) object;
			if (_editorData.isEditable()) {
				// Markers are checked only when the editor is editable; otherwise the overlay key
				// stays empty and the icon shows no severity.
				severity = PTMarkerManager.checkMarkers(text, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			// The shared static prototype object is passed for decoration instead of the text
			// itself, while the overlay key comes from the real object's markers.
			image = _decorator.decorateImage(_pacText, overlayKey, quadrant);
			
			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, object);
			}
		}  
		
		// This chain opens with a plain if, so it is tested even after an earlier branch has set
		// the image; a later match overwrites that image.
		if (object instanceof PacTextSection) {
			PacTextSection sect = (PacTextSection) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(sect, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacTextSection, overlayKey, quadrant);
			
			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, object);
			}
		} else if (object instanceof PacTextLine) {
			PacTextLine sect = (PacTextLine) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(sect, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacTextLine, overlayKey, quadrant);
			
			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, object);
			}
		} else if (object instanceof PacTextAssignmentLine) {
			PacTextAssignmentLine sect = (PacTextAssignmentLine) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(sect, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacTextAssignLine, overlayKey, quadrant);
			
			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, object);
			}
		} else if (object instanceof PacTextAssignmentText) {
			PacTextAssignmentText sect = (PacTextAssignmentText) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(sect, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacTextAssignText, overlayKey, quadrant);

			if ((_displayMode & 0x40) == 64) {
				image = _decorator.decorateImage(image, object);
			}
		} else if (object instanceof IPTAssociation) {
			IPTAssociation association = (IPTAssociation) object;
			// Associations delegate both their icon and their label to their associate's label
			// provider.
			image = association.getAssociate().getLabelProvider().getImage(object);
		}

		return image;
	}

	/**
	 * Gets the text.
	 * 
	 * @param object the object
	 * 
	 * @return the text
	 */
	@Override
	public String getText(Object object) {
		// The unknown label is returned for any object no branch recognises.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacText) {
			PacText text = (PacText) object;
			StringBuilder buffer = new StringBuilder("");
			buffer.append(text.getName()).append(" - ").append(text.getLabel());
			label = buffer.toString();

			// Any mode other than 1 appends project, package or label suffixes; for texts this
			// uses the local decorateLabel overload, and for the other model nodes it uses the
			// decorator's.
			if (_displayMode != 1) {
				label = decorateLabel(label, text, _displayMode);
			}

			if ((_displayMode & 0x40) == 64) {
				label = decorateLabel(label, text);
			}
		}
		
		// As in getImage, this chain opens with a plain if, so a later match overwrites the text
		// label built above.
		if (object instanceof PacTextSection) {
			PacTextSection txtSection = (PacTextSection) object;
			StringBuilder buffer = new StringBuilder("");
			buffer.append(txtSection.getSectionCode());
			label = buffer.toString();

			if (_displayMode != 1) {
				label = _decorator.decorateLabel(label, object, _displayMode);
			}

			if ((_displayMode & 0x40) == 64) {
				label = _decorator.decorateLabel(label, object);
			}
	    } else if (object instanceof PacTextLine) {
	       PacTextLine txtLine = (PacTextLine) object;
	       StringBuilder buffer = new StringBuilder("");
		   // A text line reads as type letter, space and line text, followed by the data element
		   // in brackets when one exists; for example "K TITLE[DE1]".
		   buffer.append(getLineType(txtLine)).append(" ").append(txtLine.getLineText()); 
		   String de = getDataElement(txtLine);
		   if (de.trim().length()>0) {
		      buffer.append("[").append(de).append("]");
		   }
		   label = buffer.toString();

		   if (_displayMode != 1) {
			  label = _decorator.decorateLabel(label, object, _displayMode);
		   }

		   if ((_displayMode & 0x40) == 64) {
			  label = _decorator.decorateLabel(label, object);
		   }	    	
	    } else if (object instanceof PacTextAssignmentLine){
		   PacTextAssignmentLine txtLine = (PacTextAssignmentLine) object;
		   StringBuilder buffer = new StringBuilder("");
		   buffer.append(getLineType(txtLine)).append(" ");
		   if (txtLine.getLineType()==PacTextLineTypeValues._I_LITERAL)
		     buffer.append(getAssignLine(txtLine,txtLine.getAssignmentCalls()));
		   if (txtLine.getLineType()==PacTextLineTypeValues._J_LITERAL)
			 buffer.append(getAssignLine(txtLine,txtLine.getEndAssignmentCalls()));
		   // Unknown entities are appended as stored, with no padding or separator.
		   buffer.append(txtLine.getUnknownEntities());   
		   String de = getDataElement(txtLine);
		   if (de.trim().length()>0) {
			  buffer.append("[").append(de).append("]");
		   }
		   label = buffer.toString();
		   
		   if (_displayMode != 1) {
		 	  label = _decorator.decorateLabel(label, object, _displayMode);
		   }

		   if ((_displayMode & 0x40) == 64) {
			  label = _decorator.decorateLabel(label, object);
		   }	    	
	    } else if (object instanceof PacTextAssignmentText){
	    	PacTextAssignmentText txtLine = (PacTextAssignmentText) object;
	    	StringBuilder buffer = new StringBuilder("");
	    	buffer.append(getLineType(txtLine)).append(" ");
	    	// Padding with spaces and then cutting to _TextMaxLineLength fixes the column width at
	    	// 60: a 20-character assignment text gains 40 trailing spaces, and a longer one is
	    	// cut, so the bracketed data element always starts at the same position.
	    	String str = new StringBuilder(getAssignText(txtLine,txtLine.getReferencedText())+_60Space).toString().substring(0,_TextMaxLineLength);
	    	buffer.append(str); 
	    	String de = getDataElement(txtLine);
		    if (de.trim().length()>0) {
		       buffer.append("[").append(de).append("]");
	        }
	    	label = buffer.toString();
	    	
	    	if (_displayMode != 1) {
	    		label = _decorator.decorateLabel(label, object, _displayMode);
	    	}

	    	if ((_displayMode & 0x40) == 64) {
	    		label = _decorator.decorateLabel(label, object);
	    	}	    	
	    } 
		else if (object instanceof PTElement) {
			PTElement element = (PTElement) object;

		    Document metaDocument = element.getDocument();

			// An element without a file receives the unresolved-resource message built from its
			// document name and skips all display-mode decoration.
			if (element.getFile() != null) {  				
                PTFacet facet = element.getFacet();
                PTFacetLabelProvider labelProvider = facet.getLabelProvider(metaDocument.getType());
                if (labelProvider != null) {
                   label = labelProvider.getText(element);
                }

				if (_displayMode != 1) {
					label = _decorator.decorateLabel(label, element, _displayMode);
				}

				if ((_displayMode & 0x40) == 64) {
					label = _decorator.decorateLabel(label, element);
				}
			} else {
                String [] array = { metaDocument.getName() };
					label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
				}
		    }

		else if (object instanceof IPTAssociation) {
			IPTAssociation association = (IPTAssociation) object;
			label = association.getAssociate().getLabelProvider().getText(object);
		}

		return label;
	}

	/**
	 * Decorate Text.
	 * 
	 * @param label the label
	 * @param text the pac text
	 * @param displayMode the display mode
	 * 
	 * @return the string
	 */
	public String decorateLabel(String label, PacText text, int displayMode) {
		// A null label is shown as the literal "null" rather than failing.
		StringBuilder buffer = new StringBuilder(label == null ? "null" : label);

		if (text != null) {
			// Bit 4 adds the project and bit 8 adds the package. With mode 12, project "P" and
			// package "K", the result is "label  [P/K]"; with an empty package it is "label  [P]".
			boolean displayProject = (displayMode & 4) == 4;
			boolean displayPackage = (displayMode & 8) == 8;

			if (text.getPackage().length() == 0) {
				displayPackage = false;
			}

			if (displayProject || displayPackage) {
				buffer.append("  [");
				if (displayProject) {
					buffer.append(text.getProject());
				}
				if (displayProject && displayPackage) {
					buffer.append("/");
				}
				if (displayPackage) {
					buffer.append(text.getPackage());
				}
				buffer.append("]");
			}

			// Bit 0x10 appends the text's label again after two spaces, but only when that label
			// is not empty.
			if ((displayMode & 0x10) == 16) {
				if (text.getLabel().length() > 0) {
					buffer.append("  "); 
					buffer.append(text.getLabel());
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Decorate text extended Label.
	 * 
	 * @param label the label
	 * @param text the pac text
	 * 
	 * @return the string
	 */
	public String decorateLabel(String label, PacText text) {
		String result = label;

		if (text != null) {
			// The workbench decorator is applied to an empty base string, so only its added prefix
			// and suffix remain; these are trimmed and appended after four spaces.
			String decorateLabel = getLabelDecorator().decorateText("", text).trim();

			StringBuilder buffer = new StringBuilder(label);
			buffer.append("    ").append(decorateLabel);
			result = buffer.toString();
		}
		return result;
	}

	/**
	 * Gets the label decorator.
	 * 
	 * @return the label decorator
	 */
	private ILabelDecorator getLabelDecorator() {
		// The local variable starts at null on every call, so the workbench decorator is fetched
		// anew each time rather than kept between calls.
		ILabelDecorator _labelDecorator = null;
		if (_labelDecorator == null) {
			_labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator();
		}
		return _labelDecorator;
    }
    /**
     * Pads with trailing spaces up to minLength and never shortens: "AB" with 6 gives "AB"
     * followed by four spaces, while a string already at least minLength long is returned as is.
     */
    public static String fillStringWithSpace(String stringToFill,int minLength){
	   StringBuilder buffer;
	   if (stringToFill.length()>=minLength){
		   return stringToFill;
	   }
	   else {
		   for (buffer= new StringBuilder(stringToFill); buffer.length()<minLength; buffer=buffer.append(" "));
		   return buffer.toString();
	   }
    }

	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.view.provider.PTElementLabelProvider#setDisplayMode(int)
	 */
	@Override
	public void setDisplayMode(int displayMode) {
		// The new mode applies from the next getImage or getText call; labels already shown are
		// not refreshed here.
		_displayMode = displayMode;

	}
	/**
	 * Registers an accessibility listener whose reported name is the label directly followed by
	 * the link's current tooltip, read when the name is requested. A null label contributes
	 * "null", and each call adds a further listener.
	 */
	public void getAccessibility(LinkLabel lblink,String label){
    	final LinkLabel lbk = lblink;
    	final String lbl = label;
    	lblink.getAccessible().addAccessibleListener(new AccessibleAdapter() {
    	public void getName(AccessibleEvent e) { 
    		e.result=new StringBuilder(String.valueOf(lbl)).append(lbk.getToolTipText()).toString(); 
    	}
    	});
		
	}
}
