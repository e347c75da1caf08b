package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The options that may start a generation option (GO) line of an entity, proposed while one is
 * typed: INITSERV= (the server started first) for every entity that has such lines, and LOCATION=
 * (the communication monitor) for the folders and the servers. The code after the option is then
 * proposed among the entities of that type.
 */
public class PacOptions {

  private PacOptions() {
  }

  /**
   * The options for the entity's GO lines.
   *
   * @param entity the entity whose GO line is typed
   * @param variant its COBOL and map variant codes, which this method does not read: the options
   *          are the same for every variant
   */
  public static List<Object> buildList(RadicalEntity entity, String variant) {
    List<Object> options = new ArrayList<Object>();
    if (entity instanceof PacAbstractDialogFolder || entity instanceof PacAbstractDialogServer) {
      options.add(PacFreeRelationsUtil.LOCATION);
    }
    options.add(PacFreeRelationsUtil.INITSERV);
    return options;
  }
}
