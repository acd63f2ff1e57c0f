// Stand-in for the DRB API that ErsLevel0 imports: an XQuery, compiled and evaluated by Saxon-HE.
package fr.gael.drb.query;

import fr.gael.drb.DrbNode;
import fr.gael.drb.DrbSequence;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;

import net.sf.saxon.expr.instruct.GlobalParam;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryCompiler;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XQueryExecutable;

public class Query
{
  private final XQueryExecutable executable;
  private final Environment environment;

  /*********************************************************************************/
  public Query (InputStream stream, Environment environment)
    throws IOException, SaxonApiException
  {
    XQueryCompiler compiler = new Processor (false).newXQueryCompiler ();
    compiler.setBaseURI (URI.create (environment.base_uri));
    executable = compiler.compile (stream);
    this.environment = environment;

    // The environment receives the external variables the main module declares.
    Iterator<GlobalVariable> variables =
      executable.getUnderlyingCompiledQuery ().getMainModule ().getModuleVariables ();
    while (variables.hasNext ())
    {
      GlobalVariable variable = variables.next ();
      if (variable instanceof GlobalParam)
        environment.variables.add
          (new ExternalVariable (new QName (variable.getVariableQName ())));
    }
  }

  /*********************************************************************************/
  public DrbSequence evaluate (DrbNode node) throws SaxonApiException
  {
    XQueryEvaluator evaluator = executable.load ();
    // A variable given no value keeps the query's default.
    for (ExternalVariable variable : environment.variables)
      if (variable.value != null)
        evaluator.setExternalVariable (variable.name, variable.value.getXdmItem ());
    evaluator.setContextItem (node.getXdmItem ());
    return new DrbSequence (evaluator.evaluate ());
  }
}
