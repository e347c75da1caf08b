package com.ibm.pdp.mdl.pacbase.util;

/**
 * Reads one entry of the user information of an entity file: entries "KEY=VALUE", separated by
 * semicolons, commas, blanks or line breaks (e.g. "P=T;DET=U": P tells whether a data element
 * has a parent, DET its type).
 */
public class ParseUserInfo {

  private ParseUserInfo() {
  }

  /**
   * The value of the entry with that key (case-sensitive), trimmed; "" when the information is
   * null or holds no such entry.
   */
  public static String parse(String userInfo, String key) {
    if (userInfo == null || key == null) {
      return ""; //$NON-NLS-1$
    }
    for (String entry : userInfo.split("[;,\\s]+")) { //$NON-NLS-1$
      int equal = entry.indexOf('=');
      if (equal > 0 && entry.substring(0, equal).trim().equals(key)) {
        return entry.substring(equal + 1).trim();
      }
    }
    return ""; //$NON-NLS-1$
  }
}
