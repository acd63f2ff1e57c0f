// Stand-in for the DRB API that ErsLevel0 imports: the base URI and external variables of a query.
package fr.gael.drb.query;

import java.util.ArrayList;
import java.util.List;

public class Environment
{
  String base_uri;
  final List<ExternalVariable> variables = new ArrayList<> ();

  /*********************************************************************************/
  public void setBaseURI (String base_uri)
  {
    this.base_uri = base_uri;
  }

  /*********************************************************************************/
  public ExternalVariable getExternalVariable (String name)
  {
    for (ExternalVariable variable : variables)
      if (variable.getName ().equals (name)) return variable;
    return null;
  }

  /*********************************************************************************/
  public List<ExternalVariable> getExternalVariables ()
  {
    return variables;
  }
}
