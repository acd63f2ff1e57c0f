// Stand-in for the DRB API that ErsLevel0 imports: the items a query returns.
package fr.gael.drb;

import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmValue;

public class DrbSequence
{
  private final XdmValue value;

  /*********************************************************************************/
  public DrbSequence (XdmValue value)
  {
    this.value = value;
  }

  /*********************************************************************************/
  public int getLength ()
  {
    return value.size ();
  }

  /*********************************************************************************/
  public DrbItem getItem (int index)
  {
    XdmItem item = value.itemAt (index);
    return item.isNode () ? new DrbNode (item) : new DrbItem (item);
  }
}
