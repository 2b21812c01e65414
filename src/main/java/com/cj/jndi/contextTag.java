package com.cj.jndi;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * contextTag instantiates a JNDI initial context, using the properties
 * collected through {@link #setParameter(String, String)} if any were given.
 * <p />
 * The context is saved in the page scope, or in the <code>scope</code>
 * attribute if specified.
 * <p/>
 * The body of this tag is evaluated, but any output is suppressed.
 * <p />  The type of the scripting variable is javax.naming.Context
 */
public class contextTag extends BodyTagSupport {
    private String id = null;
    private String scope = "PAGE";
    private Hashtable props = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        // Upper-casing makes the scope check case-insensitive. A null scope throws
        // NullPointerException.
        this.scope = scope.toUpperCase();
    }

    /**
     * This method saves a property to be set
     * @param property The key of the property. 
     * @param value    The value of the property
     */
    public void setParameter(String property, String value) {
        // The table is made on first use, so with no parameters doEndTag uses the no-argument
        // InitialContext and its default environment. A repeated key replaces the earlier value.
        if (props == null)
            props = new Hashtable();
        props.put(property, value);
    }

    /**
     * The body runs once. Calls to setParameter made during it still count, because the context is
     * only created in doEndTag.
     */
    public int doAfterBody() {
        BodyContent body = getBodyContent();
        // Output is thrown away. The body content can be null when the tag has no body.
        if (body != null)
            body.clearBody();
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        InitialContext context;

        try {
            if (props == null)
                context = new InitialContext();
            else
                context = new InitialContext(props);
        } catch (Exception e) {
            throw new JspException("Could not create context");
        }

        // The context is created before the scope is checked, so an invalid scope throws only
        // after a context has been made. In that case dropData is not reached.
        if (scope.equals("APPLICATION"))
            pageContext.setAttribute(id, context,
                    PageContext.APPLICATION_SCOPE);
        else if (scope.equals("SESSION"))
            pageContext.setAttribute(id, context, PageContext.SESSION_SCOPE);
        else if (scope.equals("REQUEST"))
            pageContext.setAttribute(id, context, PageContext.REQUEST_SCOPE);
        else if (scope.equals("PAGE"))
            pageContext.setAttribute(id, context, PageContext.PAGE_SCOPE);
        else
            throw new JspException("Invalid scope " + scope + " for " +
                "Context tag");
        // Clearing props stops parameters from one use of a reused handler from reaching the next.
        dropData();
        return EVAL_PAGE;
    }

    public void release() {
        dropData();
    }

    private void dropData() {
        id = null;
        scope = "PAGE";
        props = null;
    }
}
