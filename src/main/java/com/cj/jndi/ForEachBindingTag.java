/*
 * Walks every binding of a JNDI context kept in a scoped attribute, running the tag body once per
 * binding. doStartTag finds the context, opens a listing with listBindings and publishes the first
 * binding as the page attributes currentName, currentClass and currentObject. doAfterBody advances
 * the same enumeration held in enm, republishes the three attributes and asks for another pass;
 * when the listing runs out it flushes the buffered body. doEndTag and release both end in
 * dropData, which closes the listing and restores the defaults.
 */
package com.cj.jndi;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * ForEachBindingTag iterates over each name/class/object binding in a context.
 * At each iteration, the current binding is exposed through the page-scoped
 * attributes <code>currentName</code>, <code>currentClass</code> and
 * <code>currentObject</code>, and the body is evaluated.
 */
public class ForEachBindingTag extends BodyTagSupport {
    /**
     * Set in doStartTag and read in each doAfterBody, so both must see the same enumeration; null
     * before the first tag and after dropData.
     */
    private NamingEnumeration enm = null;
    private String contextId = null;
    /**
     * Upper-cased by setContextScope, so "session" and "SESSION" both match below.
     */
    private String contextScope = "PAGE";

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

        // Only these four names are accepted; any other value, such as "GLOBAL", throws before the
        // context is read.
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
            throw new JspException("Invalid scope " + contextScope
                    + " in forEachBinding tag");

        // Null when no attribute named contextId exists in the chosen scope.
        if (context == null)
            throw new JspException("Invalid context name " + contextId
                    + " in forEachBinding tag");

        try {
            // The empty name lists the bindings of this context itself.
            enm = context.listBindings("");
            // With an empty context no attributes are set and the body never runs, so doAfterBody
            // is not called.
            if (enm.hasMore() == false)
                return SKIP_BODY;

            Binding current = (Binding) enm.next();
            pageContext.setAttribute("currentName", current.getName(),
                    PageContext.PAGE_SCOPE);
            pageContext.setAttribute("currentClass", current.getClassName(),
                    PageContext.PAGE_SCOPE);
            pageContext.setAttribute("currentObject", current.getObject(),
                    PageContext.PAGE_SCOPE);
            // Buffered output from every pass collects in one BodyContent; for three bindings the
            // body runs three times and nothing reaches the page until doAfterBody writes it out.
            return EVAL_BODY_BUFFERED;
        } catch (Exception e) {
            // Any failure while listing or publishing the first binding is reported the same way.
            throw new JspException("Could not list context " + contextId
                    + " in forEachBinding tag");
        }
    }

    public int doAfterBody() throws JspException {
        try {
            // Each true result gives one more body pass; the first false ends the loop.
            if (enm.hasMore() == true) {
                Binding current = (Binding) enm.next();
                pageContext.setAttribute("currentName", current.getName(),
                        PageContext.PAGE_SCOPE);
                pageContext.setAttribute("currentClass", current.getClassName(),
                        PageContext.PAGE_SCOPE);
                pageContext.setAttribute("currentObject", current.getObject(),
                        PageContext.PAGE_SCOPE);
                return EVAL_BODY_AGAIN;
            }
        } catch (Exception e) {
            throw new JspException("Could not list context " + contextId
                    + " in forEachBinding tag");
        }

        try {
            // Runs once, after the last binding, copying all passes' output to the enclosing
            // writer.
            getBodyContent().writeOut(getPreviousOut());
            return SKIP_BODY;
        } catch (Exception e) {
            throw new JspException(e.toString());
        }
    }

    public int doEndTag() throws JspException {
        dropData();
        return EVAL_PAGE;
    }

    public void release() {
        dropData();
    }

    private void dropData() {
        // The listing is closed after the last pass, and through release when the body threw,
        // so its resources are not held.
        try {
            if (enm != null)
                enm.close();
        } catch (Exception e) {
        }
        enm = null;
        contextId = null;
        contextScope = "PAGE";
    }
}
