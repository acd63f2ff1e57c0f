// Stand-in for the DRB API that ErsLevel0 imports: a string value.
package fr.gael.drb.value;

import fr.gael.drb.DrbItem;

import net.sf.saxon.s9api.XdmAtomicValue;

public class String extends DrbItem
{
  /*********************************************************************************/
  public String (java.lang.String value)
  {
    super (new XdmAtomicValue (value));
  }
}
