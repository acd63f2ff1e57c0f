// Stand-in for the DRB API that ErsLevel0 imports: an item, held as a Saxon XDM item.
package fr.gael.drb;

import net.sf.saxon.s9api.XdmItem;

public class DrbItem
{
  private final XdmItem item;

  /*********************************************************************************/
  public DrbItem (XdmItem item)
  {
    this.item = item;
  }

  /*********************************************************************************/
  public XdmItem getXdmItem ()
  {
    return item;
  }

  /*********************************************************************************/
  public String toString ()
  {
    // A node is serialised as XML.
    return item.toString ();
  }
}
