package com.ibm.pdp.mdl.kernel.widgets.control;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GOLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.InputAidCallTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineFillerMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PDPFreeRefTextLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetail;
import com.ibm.pdp.mdl.pacbase.util.PacOptions;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * This class handles the completed text, which manages free references, with
 * a content assist proposing the matching elements.
 */
public class PDPFreeRefText extends PDPText {

  public static final String copyright = "Licensed Materials - Property of Northwind Ltd.\n5725-H03\n" + //$NON-NLS-1$
      "(C) Copyright Northwind Ltd. 2016, 2019.   All rights reserved.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

  // Reference Widget of the PTFlatPageSection
  PTFlatPageSection _FlatPageSection;

  // SWT tree
  Tree _tree;

  // entity type for Free Reference
  String _entityType;

  // daganddel == true -> contentProposalt for delete dag
  boolean _dagAnddel = false;

  // for Free references : we have to delete the beginning ex: for Ggseg : "<A-"
  // for CP : "S="
  protected Object oldValueBeginning;

  // text after the cursor, appended after the inserted value
  protected Object oldValueEnding;

  // Allowed keyword for free reference
  private static final String _KWDLOC = "LOCATION="; //$NON-NLS-1$
  private static final String _KWDINI = "INITSERV="; //$NON-NLS-1$
  private static final String _KWDPSB = "PSB="; //$NON-NLS-1$
  private static final String _KWDDE = "E="; //$NON-NLS-1$
  private static final String _KWDDA = "S="; //$NON-NLS-1$
  private static final String _KWDDU = "D="; //$NON-NLS-1$

  /**
   * Constructor
   * 
   * @param parent
   * @param style
   * @param section
   * @param tree
   * @param entityType
   * @param daganddel
   */
  public PDPFreeRefText(Composite parent, int style, PTFlatPageSection section, Tree tree, String entityType,
      boolean daganddel) {
    super(parent, style);
    _FlatPageSection = section;
    _tree = tree;
    _entityType = entityType;
    _dagAnddel = daganddel;
  }

  /**
   * Managing the Content Assist when it is enabled
   */
  @Override
  protected void initialize(int style) {
    super.initialize(style);
    // Content assist is installed only when it is enabled for flat page sections.
    if (PTFlatPageSection.isContentAssistEnabled()) {
      initContentAssist(new PDPFreeRefTextLabelProvider(16), _tree, false);
      setEditable(true, true);
    }
  }

  /**
   * Create the list of elements which are proposed, according to the content
   * and the value of delimiter
   * 
   * @param proposals
   * @param contents
   * @param position
   * @return List<Object> The list of element to display
   */
  public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
    List<Object> objects = new ArrayList<Object>();
    List<Object> options = new ArrayList<Object>();

    // getDelim also sets _entityType from the text, so it must run before any lookup by
    // _entityType below. The type keeps its last value across calls when no keyword is found.
    String delim = getDelim(contents);
    String textBefore = contents.substring(0, position);
    String textAfter = "";
    // textAfter stays empty when the cursor is at the end.
    if (contents.length() > position) {
      textAfter = contents.substring(position);
    }
    // No Dag and No del
    if (!_dagAnddel) {
      // begin to save the values before and after the cursor
      if (contents.trim().length() == 0) {
        oldValueBeginning = null;
        oldValueEnding = null;
      } else if (position == 0) {
        oldValueBeginning = null;
        oldValueEnding = contents;
      }
      else {
        oldValueBeginning = textBefore;
        oldValueEnding = textAfter;
      }

    } else // Dag and Del
    {
      // begin to save the value before and after the cursor
      if (contents.trim().length() == 0) {
        oldValueBeginning = null;
        oldValueEnding = null;
      } else if (position == 0) {
        oldValueBeginning = null;
        oldValueEnding = contents;
      } else if (position < 4) {
        oldValueBeginning = null;
        oldValueEnding = null;
      } else {
        oldValueBeginning = textBefore;
        oldValueEnding = textAfter;
      }
    }

    int currentPossition = position;
    int nbBlanks = 0;
    List<IPTElement> elements = null;

    // If the dag is displayed we have only the elements which are present in
    // the dag
    List<String> listComp = new ArrayList<String>();

    // At least four characters before the cursor are needed to read an aggregate code. With fewer,
    // the else branch proposes aggregates instead of their data elements.
    if ((textBefore.length() >= 4) && (_dagAnddel)) {
      // We are displaying the elements for a dag
      DataAggregate dag = null;
      List<IPTElement> elementsDAG = new ArrayList<IPTElement>();

      if (_FlatPageSection instanceof SegmentCELineMoreEditSection
          || _FlatPageSection instanceof LogicalViewCELineMoreEditSection
          || _FlatPageSection instanceof SegmentCELineFillerMoreEditSection) {

        dag = getDag(textBefore, false);
        if (dag != null && dag.getDataDescription() != null) {
          listComp = getAllDe(((DataAggregateDescription) dag.getDataDescription()).getComponents(), listComp);

        }
      }
      elements = Util.filter(PTLocation.getSelected().getByFolder(_entityType), _FlatPageSection.getEditorData()
          .getPaths());
      // A case-insensitive exact name match against the flattened component list. The result
      // follows component order, and an element is added once for every component with its name.
      if (!listComp.isEmpty()) // we have to display only elements which are in
                               // the dag
      {
        Iterator iter = listComp.iterator();
        while (iter.hasNext()) {
          String comp = (String) iter.next();
          Iterator iterator = elements.iterator();
          while (iterator.hasNext()) {
            IPTElement element = (IPTElement) iterator.next();
            String text = element.getName();
            if (text != null) {
              if (text.toUpperCase().equals(comp.toUpperCase())) {
                // add the element
                elementsDAG.add(element);
              }
            }
          }
        }
        elements = elementsDAG;
      }

      if (currentPossition == 0) {
        // the first time we display the content assist, we remove the first 4
        // characters
        textBefore = textBefore.substring(4);
      }

      // With no delimiter, the first four characters are the aggregate code and are kept as the
      // prefix. For "ABCDXY" with the cursor at the end, the prefix is "ABCD" and the search text
      // is "XY". If text follows the cursor, the search text is emptied and the ending dropped.
      if (!textBefore.contains(delim)) {
        // if there is no delimiter we have to find at the begining the first 4
        // characters
        currentPossition -= 4;
        if (contents.length() >= 4) {
          oldValueBeginning = contents.substring(0, 4);
          // we display the rest of the word
          if (textAfter.trim().length() == 0) {
            // we are at the end of the word
            textBefore = contents.substring(4);
          } else {
            textBefore = "";
            currentPossition = 0;
            textAfter = "";
            oldValueEnding = null;
          }
        }
      } else {
        // we start to display the content Assist after the last delimiter
        int lastdash = textBefore.lastIndexOf(delim) + 1;
        currentPossition -= lastdash;
        if (contents.length() >= lastdash) {
          oldValueBeginning = contents.substring(0, lastdash);
          textBefore = textBefore.substring(lastdash);
          // special case for level (01-05) -> : CD<A-01A> for example
          if (_FlatPageSection instanceof CSLineTableSection
              || _FlatPageSection instanceof com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineTableSection) {
            textAfter = "";
            oldValueEnding = null;
          }
        }
      }
    } // end if dag
    else { // we are not in a dag
      if (_dagAnddel) {
        // In dag mode with fewer than four characters, aggregates are listed. The text after the
        // cursor is kept as the ending.
        elements = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), _FlatPageSection
            .getEditorData().getPaths());
        // we start to display the content Assist after the first 4
        // characters
        if (contents.length() >= 4) {
          oldValueEnding = contents.substring(position);
        }

      } else
      if (_FlatPageSection instanceof InputAidDescriptionTableSection) {
        elements = Util.filter(PTLocation.getSelected().getByFolder(_entityType), _FlatPageSection.getEditorData()
            .getPaths());
      } else {
        // Dag : we have to display only components of this dag
        DataAggregate dag = null;
        List<IPTElement> elementsDAG = new ArrayList<IPTElement>();

        if (_FlatPageSection instanceof GGLineEditSection
            && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof DataAggregate
            && delim.equals("-")) {

          dag = getDag(textBefore, true);
          if (dag != null && dag.getDataDescription() != null) {
            listComp = getAllDe(((DataAggregateDescription) dag.getDataDescription()).getComponents(), listComp);
          }
        }
        // Dialog
        if (_FlatPageSection instanceof GGLineEditSection
            && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
          // no delimiter for dgphase of the dialogue : we have to calculate
          // after the position 4, the number of blanks if exist
          int i = 4;
          // Dialog segments have no delimiter after the first four characters. Each blank from
          // position 4 up to the cursor is appended to delim and counted in nbBlanks, so "="
          // followed by two blanks becomes a three-character delimiter.
          while ((i < position) && (Character.isWhitespace(contents.charAt(i)))) {
            StringBuilder sb = new StringBuilder(delim);
            sb.append(contents.charAt(i));
            delim = sb.toString();
            i++;
            nbBlanks++;
          }
        }

        // An empty delimiter means the whole field is completed, so no prefix is kept.
        if (delim.length() > 0) {
          // we display the content Assist after the last delimiter
          int lastdelim = textBefore.lastIndexOf(delim) + 1;
          currentPossition -= lastdelim;
          if (contents.length() >= lastdelim) {
            oldValueBeginning = contents.substring(0, lastdelim);
            textBefore = textBefore.substring(lastdelim);
            // if CP the delimiter =
            if (_FlatPageSection instanceof CPLineEditSection) {
              textAfter = "";
              oldValueEnding = null;
              // With no keyword typed yet, the three CP keywords themselves are proposed, and the
              // popup opens without a trigger.
              if (_entityType.trim().length() == 0) {
                // No entity type for CP between delimiters ex: " D="
                objects = new ArrayList<Object>(Arrays
                    .asList(new String[] { _KWDDE, _KWDDU, _KWDDA }));

                setAutoRaiseContentAssit(true);
              } // end // entityType to no initialized

            } // end if Cp

            // begin to save the values before and after the cursor for Free
            // references page Dialogb Folder Server
            if (_FlatPageSection instanceof GOLineEditSection
                && ((((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder) || (((GOLineEditSection) _FlatPageSection)
                    .getLocalObject() instanceof PacAbstractDialogServer))) {
              String text = textBefore + textAfter;
              // Everything past the first six characters of the combined text is kept as the
              // ending: "AB" and "CDEFGH" give the ending "GH". Shorter text keeps textAfter
              // unchanged.
              if (text.length() > 6) {
                textAfter = text.substring(6);
              }
              oldValueEnding = textAfter;

            }

            // begin to save the values before and after the cursor for the
            // reference page Dialogb
            if (_FlatPageSection instanceof GGLineEditSection
                && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
              textAfter = "";
              oldValueEnding = null;
            }
          } // end if length
        } // if delim
        else {
          oldValueBeginning = null;
          // begin to save the values before and after the cursor for
          // Free references page of dialogs, programs, servers, folders and
          // communication monitors
          if (_FlatPageSection instanceof GOLineEditSection
              && ((((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog)
                  || (((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacProgram)
                  || (((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogServer)
                  || (((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder) || (((GOLineEditSection) _FlatPageSection)
                  .getLocalObject() instanceof PacAbstractDialogCommunicationMonitor))) {

            // For these objects, the chosen value replaces everything after the prefix. Options
            // are proposed only when no entity type was set.
            textAfter = "";
            oldValueEnding = null;

            if (_entityType.trim().length() == 0) {
              String variant = getVariant(((GOLineEditSection) _FlatPageSection).getLocalObject());
              options = PacOptions.buildList(((GOLineEditSection) _FlatPageSection).getLocalObject(), variant);
              if (options != null) {
                Iterator it = options.iterator();

                while (it.hasNext()) {
                  Object option = it.next();
                  String opt = option.toString();
                  // A case-insensitive prefix match. An option equal to what is already typed is
                  // left out, so a complete option is not proposed again.
                  if ((opt != null)
                      && (opt.length() >= textBefore.length())
                      && (opt.toUpperCase().startsWith(textBefore.toUpperCase()))
                      && (!opt.toUpperCase().equals(textBefore.toUpperCase()))) {
                    objects.add(option);

                  }
                }
              }

            }

          }
        }

        // we are not displaying the elements for a dag
        if ((oldValueBeginning != null) && (containsKeyword(oldValueBeginning.toString()))) {
          elements = Util.filter(PTLocation.getSelected().getByFolder(_entityType), _FlatPageSection
              .getEditorData().getPaths());

          // begin to filter the elements for Ggseg for Dialogb
          if (_FlatPageSection instanceof GGLineEditSection
              && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
            // Iterating backwards lets remove(i) leave the indices still to visit unchanged. Each
            // candidate's block base is loaded to test its type.
            for (int i = (elements.size()) - 1; i >= 0; i--) {
              PTElement element = (PTElement) elements.get(i);
              Document metaDocument = element.getDocument();
              PacBlockBase blockBase = (PacBlockBase) PTResourceManager.loadResource(metaDocument);
              if (!(PacTransformationBlockBaseType.isHierarchicalBlockBaseType(blockBase.getBlockType()))) {
                elements.remove(i);
              }
            }
          }

          // keep only the elements which are components of the dag
          if (!listComp.isEmpty()) {
            Iterator iter = listComp.iterator();
            while (iter.hasNext()) {
              String comp = (String) iter.next();
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                IPTElement element = (IPTElement) iterator.next();
                String text = element.getName();
                if (text != null) {
                  if (text.toUpperCase().equals(comp.toUpperCase())) {
                    // add the element
                    elementsDAG.add(element);
                  }
                }
              }
            }
            elements = elementsDAG;
          }
        }// end if containsKeyword
        else {
          elements = null;
        }
      }
    }

    // Display a list of elements in the content assist zone (objects)
    if (elements != null) {
      for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
        IPTElement element = (IPTElement) iterator.next();

        String text = element.getName();

        // for GG seg Dialogb
        if (_FlatPageSection instanceof GGLineEditSection
            && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog && nbBlanks > 0) {
          // Names are padded with 16 leading blanks and matched with contains rather than a prefix
          // test, so the blanks still in textBefore can match. setValue pads the inserted name the
          // same way.
          text = completeWithBlanks(text);

          if ((text != null) && (text.length() >= textBefore.length())
              && (text.toUpperCase().contains(textBefore.toUpperCase()))) {
            objects.add(element);
          }
        } // others cases
        else {
          // currentPossition is meant to equal textBefore's length at this point, so this is a
          // case-insensitive prefix test. The length check above keeps substring inside the name
          // only while that holds.
          if ((text != null) && (text.length() >= textBefore.length())
              && (text.substring(0, currentPossition).toUpperCase().equals(textBefore.toUpperCase()))) {
            objects.add(element);
          }

        }

      }
    }

    return objects;
  }

  /**
   * Compute the variant (cobol type followed by map type) of the local object
   * 
   * @param localObject
   * @return String
   **/
  private String getVariant(RadicalEntity localObject) {
    String cob = "";
    String map = "";
    String cobandmap = "";
    // for Program
    if (localObject instanceof PacProgram) {
      PacProgram pgm = (PacProgram) localObject;
      // Every literal has its first character dropped. Checks run in sequence, so a later matching
      // type overwrites cob and map.
      cob = pgm.getVariante().getLiteral().substring(1);
    }
    // for Dialog
    if (localObject instanceof PacDialog) {
      PacDialog scr = (PacDialog) localObject;
      cob = scr.getCobolType().getLiteral().substring(1);
      map = scr.getMapType().getLiteral().substring(1);
    }
    // for Dialog Server
    if (localObject instanceof PacDialogServer) {
      PacDialogServer scr = (PacDialogServer) localObject;
      cob = scr.getCobolType().getLiteral().substring(1);
      map = scr.getMapType().getLiteral().substring(1);
    }
    // for Dialog Folder
    if (localObject instanceof PacDialogFolder) {
      PacDialogFolder scr = (PacDialogFolder) localObject;
      cob = scr.getCobolType().getLiteral().substring(1);
      map = scr.getMapType().getLiteral().substring(1);
    }
    // for PacDialogCommunicationMonitor
    if (localObject instanceof PacDialogCommunicationMonitor) {
      PacDialogCommunicationMonitor scr = (PacDialogCommunicationMonitor) localObject;
      cob = scr.getCobolType().getLiteral().substring(1);
      map = scr.getMapType().getLiteral().substring(1);
    }
    // for Screen
    if (localObject instanceof PacScreen) {
      PacScreen scr = (PacScreen) localObject;
      // The screen's own type is used only when it differs from the dialog's and is not NONE.
      // Otherwise the dialog's type is inherited.
      if (scr.getDialog().getCobolType() != scr.getCobolType()
          && !(scr.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
        cob = scr.getCobolType().getLiteral().substring(1);
      } else {
        cob = scr.getDialog().getCobolType().getLiteral().substring(1);

      }
      if (scr.getDialog().getMapType() != scr.getMapType()
          && !(scr.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
        map = scr.getMapType().getLiteral().substring(1);
      } else {
        map = scr.getDialog().getMapType().getLiteral().substring(1);
      }

    }
    // for Server
    if (localObject instanceof PacServer) {
      PacServer srv = (PacServer) localObject;
      if (srv.getDialog().getCobolType() != srv.getCobolType()
          && !(srv.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
        cob = srv.getCobolType().getLiteral().substring(1);
      } else {
        cob = srv.getDialog().getCobolType().getLiteral().substring(1);

      }
      if (srv.getDialog().getMapType() != srv.getMapType()
          && !(srv.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
        map = srv.getMapType().getLiteral().substring(1);

      } else {
        map = srv.getDialog().getMapType().getLiteral().substring(1);

      }

    }
    // for Folder
    if (localObject instanceof PacFolder) {
      PacFolder srv = (PacFolder) localObject;
      if (srv.getPacDialogFolder().getCobolType() != srv.getCobolType()
          && !(srv.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
        cob = srv.getCobolType().getLiteral().substring(1);
      } else {
        cob = srv.getPacDialogFolder().getCobolType().getLiteral().substring(1);

      }
      if (srv.getPacDialogFolder().getMapType() != srv.getMapType()
          && !(srv.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
        map = srv.getMapType().getLiteral().substring(1);
      } else {
        map = srv.getPacDialogFolder().getMapType().getLiteral().substring(1);
      }

    }
    // for PacCommunicationMonitor
    if (localObject instanceof PacCommunicationMonitor) {
      PacCommunicationMonitor srv = (PacCommunicationMonitor) localObject;
      if (srv.getPacDialogCommunicationMonitor() != null) {
        if ((srv.getPacDialogCommunicationMonitor().getCobolType() != srv.getCobolType())
            && !(srv.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {

          cob = srv.getCobolType().getLiteral().substring(1);
        } else {
          cob = srv.getPacDialogCommunicationMonitor().getCobolType().getLiteral().substring(1);

        }
        if ((srv.getPacDialogCommunicationMonitor().getMapType() != srv.getMapType())
            && !(srv.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
          map = srv.getMapType().getLiteral().substring(1);

        } else {
          map = srv.getPacDialogCommunicationMonitor().getMapType().getLiteral().substring(1);

        }
      }
      // When both owners are set, the dialog server's values override those taken from the dialog
      // communication monitor.
      if (srv.getPacDialogServer() != null) {
        if ((srv.getPacDialogServer().getCobolType() != srv.getCobolType())
            && !(srv.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {

          cob = srv.getCobolType().getLiteral().substring(1);
        } else {
          cob = srv.getPacDialogServer().getCobolType().getLiteral().substring(1);

        }
        if ((srv.getPacDialogServer().getMapType() != srv.getMapType())
            && !(srv.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
          map = srv.getMapType().getLiteral().substring(1);

        } else {
          map = srv.getPacDialogServer().getMapType().getLiteral().substring(1);

        }
      }
    }
    // joining id
    cobandmap = cob.concat(map);
    return cobandmap;
  }

  /**
   * Complete the Dbd code with blanks
   * 
   * @param dbdCode
   * @return
   */
  private String completeWithBlanks(String dbdCode) {
    // The loop runs for i = 1 to 16, giving 16 blanks before the code: "ABC" becomes a
    // 19-character string.
    StringBuilder sb = new StringBuilder();
    for (int i = 1; i < 17; i++) {
      sb.append(" ");
    }
    sb.append(dbdCode);
    return sb.toString();
  }

  /**
   * Verify the list of allowed keywords
   * 
   * @param textBefore
   * @return boolean
   */
  private boolean containsKeyword(String textBefore) {
    // the list of allowed keywords in the context of free reference
    List lsAllowedKeyword = new ArrayList();
    // On GO sections INITSERV= is always allowed. LOCATION= is allowed only for dialog folders and
    // servers.
    if (_FlatPageSection instanceof GOLineEditSection) {
      if ((((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder)
          || (((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogServer)) {

        lsAllowedKeyword.add(_KWDLOC);
      }
      lsAllowedKeyword.add(_KWDINI);
    } else {
      if (_FlatPageSection instanceof GGLineEditSection) {
        if (((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
          lsAllowedKeyword.add(_KWDPSB);
        }
      } else {
        if (_FlatPageSection instanceof CPLineEditSection) {
          lsAllowedKeyword.add(_KWDDE);
          lsAllowedKeyword.add(_KWDDA);
          lsAllowedKeyword.add(_KWDDU);
        } else {
          if (_FlatPageSection instanceof InputAidCallTableSection) {
            IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getTreeViewer().getSelection();
            PacInputAidCompletedDetail firstElement = null;
            if (selection.getFirstElement() instanceof PacInputAidCompletedDetail) {
              firstElement = (PacInputAidCompletedDetail) selection.getFirstElement();
            }
            if (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
              lsAllowedKeyword.add(_KWDPSB);
            }
            if ((((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder)
                || (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogServer)) {

              lsAllowedKeyword.add(_KWDLOC);
              lsAllowedKeyword.add(_KWDINI);
            }
          }
        }
      }
    }

    // Sections with no keyword list accept any text. A keyword may appear anywhere in the text,
    // not only at its start.
    if (lsAllowedKeyword.isEmpty()) {
      return true;
    }
    for (int i = 0; i < lsAllowedKeyword.size(); i++) {
      String keyword = (String) lsAllowedKeyword.get(i);
      if (textBefore.contains(keyword)) {
        return true;
      }

    }

    return false;
  }

  /**
   * Managing the delimiter according to the entity type
   * 
   * @param contents
   * @return String
   */
  private String getDelim(String contents) {
    // identify the delimiter used for the free reference
    String delim = "";
    if (_FlatPageSection instanceof GOLineEditSection) {
      // delimiters Free text page Dialogb Folder
      if ((((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder)
          || (((GOLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogServer)) {
        if (contents.contains(_KWDLOC)) {
          _entityType = "paccommunicationmonitor";
          delim = "=";
        } else if (contents.contains(_KWDINI)) {
          _entityType = "pacserver";
          delim = "=";
        }
      }
    } else if (_FlatPageSection instanceof GGLineEditSection) {
      // delimiters Free text page Ggseg
      // Dialogb
      if ((((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog)
          && contents.contains(_KWDPSB)) {
        _entityType = "pacblockbase";
        delim = "=";

      }
      // Dag
      if (((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof DataAggregate) {
        _entityType = "dataelement";
        // An empty text uses '-'. For "<ABCD-", character 5 is '-', so the
        // delimiter is '-'. A shorter "<AB" uses '<'.
        if (contents.startsWith("<")) {
          if ((contents.trim().length() > 5) && (contents.charAt(5) == '-')) {
            delim = "-";
          } else {
            delim = "<";
          }
        } else {
          delim = "-";
        }
      }

    } else if (_FlatPageSection instanceof DxLineGGEditSection
        || _FlatPageSection instanceof BlockBaseGGEditSection) {
      _entityType = "dataelement";
      if (contents.startsWith("<")) {
        if ((contents.trim().length() > 5) && (contents.charAt(5) == '-')) {
          delim = "-";
        } else {
          delim = "<";
        }
      } else {
        delim = "-";
      }
    } else if (_FlatPageSection instanceof CPLineEditSection) {
      // CP
      if (contents.startsWith(_KWDDE)) {
        _entityType = "dataelement";
      }
      if (contents.startsWith(_KWDDA)) {
        _entityType = "dataaggregate";
      }
      if (contents.startsWith(_KWDDU)) {
        _entityType = "dataunit";
      }
      delim = "=";
    } else if (_FlatPageSection instanceof InputAidCallTableSection) {
      IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getTreeViewer().getSelection();
      PacInputAidCompletedDetail selectedObject = null; // Saving the
                                                        // selected object in
                                                        // the treeviewer
      if (selection.getFirstElement() instanceof PacInputAidCompletedDetail) {
        selectedObject = (PacInputAidCompletedDetail) selection.getFirstElement();
      }
      // Block base
      if (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacBlockBase) {
        _entityType = "dataelement";
        delim = "<";
      }
      // Dag
      if (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof DataAggregate) {
        _entityType = "dataelement";
        delim = "-";
      }
      // Dialogb
      if (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
        // This assumes the tree selection is a PacInputAidCompletedDetail; the fixed label or the
        // typed text can name the keyword.
        if (selectedObject.getFixedLabel().contains(_KWDPSB) || contents.contains(_KWDPSB)) {
          _entityType = "pacblockbase";
        }
        delim = "=";

      }
      // Folder or Server
      if ((((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogFolder)
          || (((InputAidCallTableSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialogServer)) {

        if (selectedObject.getFixedLabel().contains(_KWDLOC) || contents.contains(_KWDLOC)) {
          _entityType = "paccommunicationmonitor";

        } else if (selectedObject.getFixedLabel().contains(_KWDINI) || contents.contains(_KWDINI)) {
          _entityType = "pacserver";

        }
        delim = "=";

      }

    } else if (_FlatPageSection instanceof InputAidDescriptionTableSection) {
      delim = "";
    } else {
      delim = "-";
    }

    return delim;

  }

  /**
   * Set the given tree object in the text
   * 
   * @param value
   */
  @Override
  public void setDisplayText(Object value) {

    // Tree elements are shown by the name of their loaded resource, not by the element object.
    if (value instanceof PTElement) {

      List<String> paths = _FlatPageSection.getEditorData().getPaths();
      RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
      super.setDisplayText(radicalObject.getName());
    } else {
      super.setDisplayText(value);
    }
  }

  /**
   * Set the the given value at the position of the cursor
   * 
   * @param value
   */
  @Override
  public void setValue(Object value) {
    // if there are no old beginning and ending values : we are in no dag and
    // delim len = 0
    if ((oldValueBeginning == null) && (oldValueEnding == null)) {

      super.setValue(value);
    } else {
      // The new text is the saved prefix, then the chosen name, then the saved ending. With the
      // prefix "S=" and the name "ABC", the result is "S=ABC".
      StringBuilder newValue = new StringBuilder("");

      if (oldValueBeginning != null) {
        newValue.append(oldValueBeginning.toString());
      }

      // if a tree object，I have to transform the object name
      if (value instanceof PTElement) {
        List<String> paths = _FlatPageSection.getEditorData().getPaths();
        RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
        // Complete with blanks only for seg gg dialogb
        if (_FlatPageSection instanceof GGLineEditSection
            && ((GGLineEditSection) _FlatPageSection).getLocalObject() instanceof PacAbstractDialog) {
          newValue.append(completeWithBlanks(radicalObject.getName()));
          // end Complete with blanks

        } else {
          newValue.append(radicalObject.getName());
        }
      } else {
        // not a tree object
        newValue.append(value.toString());
      }

      if (oldValueEnding != null) {

        newValue.append(oldValueEnding.toString());
      }

      super.setValue(newValue.toString());

    }

  }

  /**
   * Get the Dag if exist
   * 
   * @param textBefore
   * @param isGGSeg
   * @return dag
   */
  private DataAggregate getDag(String textBefore, boolean isGGSeg) {
    String dagCode = "";
    // Without '-', the first four characters are the code, so textBefore needs at least four. With
    // '-', the code is the part just before the last dash: "AB-CD-EF" gives "CD". A "<ABCD-E"
    // segment line gives "ABCD". Other segment lines use the edited aggregate's name.
    if (!textBefore.contains("-")) {
      // if there is no delimiter a first we display 4 character
      if (textBefore.length() < 4) {
        return null;
      }
      dagCode = textBefore.substring(0, 4);
    } else {
      // if delimiter we start to display the content Assist after the last
      int lastdash = textBefore.lastIndexOf('-');
      if (!isGGSeg) {
        dagCode = textBefore.substring(0, lastdash);
      } else {
        if (textBefore.charAt(0) == '<') {
          dagCode = textBefore.substring(1, lastdash);
        } else {
          dagCode = ((GGLineEditSection) _FlatPageSection).getLocalObject().getName();
        }
      }
      // keep only the part after the last dash
      if (dagCode.lastIndexOf('-') != -1) {
        dagCode = dagCode.substring(dagCode.lastIndexOf('-') + 1);
      }
    }

    PTLocation location = PTModelManager.getLocation(_FlatPageSection.getEditorData().getRadicalObject().getLocation());

    List<?> _instances = location.getByType(DataAggregate.class.getSimpleName());
    List<String> paths = _FlatPageSection.getEditorData().getPaths();
    for (int i = (_instances.size()) - 1; i >= 0; i--) {
      PTElement elem = (PTElement) _instances.get(i);
      Document metaDocument = elem.getDocument();

      if (paths.contains(metaDocument.getProject())) {
        // The uppercased code is compared with the document name as stored, so only names stored
        // in upper case match. Only documents in projects on the editor's paths are considered,
        // and the last such match in the location list is returned.
        if (dagCode.toUpperCase().equals(metaDocument.getName())) {
          RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
          DataAggregate dag = (DataAggregate) radicalObject;
          return dag;
        }

      }

    }
    return null;
  }

  /**
   * get all the data elements for a dag in the List<String>
   * 
   * @param components
   * @param listComp
   * @return List<String>
   */
  private List getAllDe(List components, List listComp) {
    // Flattens the components into the names of their data elements, expanding units, aggregates
    // and union redefines recursively. Free-reference aggregate descriptions add their own name
    // before their components. Names are added to the given list, and duplicates are kept.
    Iterator iter = components.iterator();
    while (iter.hasNext()) {
      DataComponent type = (DataComponent) iter.next();
      if (type instanceof DataCall) {
        DataCall dataCall = (DataCall) type;
        if (dataCall.getDataDefinition() != null) // reference to a data entity
        {
          if (dataCall.getDataDefinition() instanceof DataElement) {
            listComp.add(dataCall.getDataDefinition().getName());
          } else {
            if (dataCall.getDataDefinition() instanceof DataUnit) {
              listComp = getAllDe(((DataUnit) dataCall.getDataDefinition()).getComponents(), listComp);
            } else {
              if (dataCall.getDataDefinition() instanceof DataAggregate) {
                String designURI = ((DataAggregate) dataCall.getDataDefinition()).getDesignURI().toString();

                listComp = getAllDe(((DataAggregateDescription) dataCall.getDataDefinition().getDataDescription())
                    .getComponents(), listComp);

              }
            }
          }
        }

        else {
          if (dataCall.getDataDescription() != null) // free reference
          {
            if (dataCall.getDataDescription() instanceof DataUnionDescription) {

              listComp = getAllDe(((DataUnionDescription) dataCall.getDataDescription()).getRedefines(), listComp);
            }
            if (dataCall.getDataDescription() instanceof DataAggregateDescription) {

              listComp.add(dataCall.getDataDescription().getName());
              listComp = getAllDe(((DataAggregateDescription) dataCall.getDataDescription()).getComponents(), listComp);
            }
          }

        }

      }
    }
    return listComp;

  }

}
