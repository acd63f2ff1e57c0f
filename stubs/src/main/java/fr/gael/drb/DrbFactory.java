// Stand-in for the DRB API that ErsLevel0 imports: opens a file-system path as a node.
package fr.gael.drb;

import java.io.File;

import net.sf.saxon.s9api.XdmAtomicValue;

public class DrbFactory
{
  /*********************************************************************************/
  public static DrbNode open (String path)
  {
    // The path is handed to the query as its URI.
    return new DrbNode (new XdmAtomicValue (new File (path).toURI ()));
  }
}
