// Stand-in for the maker's design-explorer framework (not served by any registry): a contributor of design entities held on a server.
package com.ibm.pdp.explorer.plugin;

/**
 * A server contributor, as contributed through the serverContributors extension point: it tells
 * which design ids a server stream holds.
 */
public interface IPTServerContributor {

  /** Knows the entities of the server streams. */
  interface IPTRemoteResolver {
    /** Whether the stream holds the entity of that design id. */
    boolean containsKey(String streamID, String designId);
  }

  IPTRemoteResolver getRemoteResolver();
}
