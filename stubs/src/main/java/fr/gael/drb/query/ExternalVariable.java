// Stand-in for the DRB API that ErsLevel0 imports: an external variable a query declares.
package fr.gael.drb.query;

import fr.gael.drb.DrbItem;

import net.sf.saxon.s9api.QName;

public class ExternalVariable
{
  final QName name;
  DrbItem value;

  /*********************************************************************************/
  ExternalVariable (QName name)
  {
    this.name = name;
  }

  /*********************************************************************************/
  public String getName ()
  {
    return name.toString ();
  }

  /*********************************************************************************/
  public void setValue (DrbItem value)
  {
    this.value = value;
  }
}
