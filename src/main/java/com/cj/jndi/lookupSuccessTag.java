package com.cj.jndi;

import javax.naming.Context;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * lookupSuccessTag attempts to retrieve the object from the named
 * JNDI context.  If this fails, skips its body, otherwise evaluates its body.
 * <p />
 * The <code>scope</code> attribute determines where the object
 * will be added.  Legal values are "PAGE", "REQUEST", "SESSION" and "APPLICATION"
 * The default scope is "PAGE".
 * <p />
 * Example use:
 * <pre>
 * &lt;jndi:lookupSuccess contextId="cor" name="bob" scope="APPLICATION" id='bob'&gt;
 * ...
 * &lt;/jndi:lookupSuccess&gt;
 * </pre>
 * <p />
 * The type of the scripting variable is java.lang.Object.
 * <p />
 * <br />
 * @see lookupFailureTag
 *
 */
public class lookupSuccessTag extends TagSupport {
    private String contextId = null;
    private String contextScope = "PAGE";
    private String id = null;
    private String scope = "PAGE";
    private String name = null;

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
        this.scope = scope.toUpperCase();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextScope() {
        return contextScope;
    }

    public void setContextScope(String scope) {
        contextScope = scope.toUpperCase();
    }

    public int doStartTag() throws JspException {
        Context context;

        // An unknown context scope throws. If no attribute exists under contextId, context is null
        // and the lookup below throws NullPointerException. That exception is caught, so it counts
        // as a failed lookup.
        if (contextScope.equals("APPLICATION"))
            context = (Context) pageContext.getAttribute(contextId,
                    PageContext.APPLICATION_SCOPE);
        else if (contextScope.equals("SESSION"))
            context = (Context) pageContext.getAttribute(contextId,
                    PageContext.SESSION_SCOPE);
        else if (contextScope.equals("REQUEST"))
            context = (Context) pageContext.getAttribute(contextId,
                    PageContext.REQUEST_SCOPE);
        else if (contextScope.equals("PAGE"))
            context = (Context) pageContext.getAttribute(contextId,
                    PageContext.PAGE_SCOPE);
        else
            throw new JspException("Invalid scope " + contextScope +
                " for lookup tag");

        Object object;

        try {
            // Any exception, whether a NamingException or a missing context, leaves object null. A
            // failed lookup and a name bound to null are treated the same.
            object = context.lookup(name);
        } catch (Exception e) {
            object = null;
        }

        // The result is stored under id even when it is null. The target scope is checked only
        // after the lookup has run.
        if (scope.equals("APPLICATION"))
            pageContext.setAttribute(id, object, PageContext.APPLICATION_SCOPE);
        else if (scope.equals("SESSION"))
            pageContext.setAttribute(id, object, PageContext.SESSION_SCOPE);
        else if (scope.equals("REQUEST"))
            pageContext.setAttribute(id, object, PageContext.REQUEST_SCOPE);
        else if (scope.equals("PAGE"))
            pageContext.setAttribute(id, object, PageContext.PAGE_SCOPE);
        else
            throw new JspException("Invalid scope " + scope + " for lookup tag");

        // The body is included unbuffered, and only when something was found. This is the inverse
        // of lookupFailureTag.
        if (object != null)
            return EVAL_BODY_INCLUDE;
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        // Reset so a reused handler starts from the defaults. If doStartTag threw, the fields
        // remain set until release.
        dropData();
        return EVAL_PAGE;
    }

    public void release() {
        dropData();
    }

    private void dropData() {
        contextId = null;
        contextScope = "PAGE";
        id = null;
        scope = "PAGE";
        name = null;
    }
}
