// Stand-in for the DRB API that ErsLevel0 imports: a node, whose toString () is its XML.
package fr.gael.drb;

import net.sf.saxon.s9api.XdmItem;

public class DrbNode extends DrbItem
{
  /*********************************************************************************/
  public DrbNode (XdmItem item)
  {
    super (item);
  }
}
