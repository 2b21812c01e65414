/*
 * Hands one name/value pair to the nearest enclosing contextTag when the tag ends, then clears
 * both fields so the handler starts empty when the container reuses it; release clears them the
 * same way.
 */
package com.cj.jndi;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * parameterTag gives one environment property to the enclosing context tag,
 * which uses it when it creates its initial context.
 * <p />
 * Example use:
 * <pre>
 * &lt;jndi:context id="ctx"&gt;
 *   &lt;jndi:parameter name="java.naming.factory.initial" value="..."/&gt;
 * &lt;/jndi:context&gt;
 * </pre>
 *
 * @see contextTag
 */
public class parameterTag extends TagSupport {
    private String name = null;
    private String value = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int doEndTag() throws JspException {
        contextTag context = (contextTag) findAncestorWithClass(this,
                contextTag.class);
        // This runs at the end tag, after the container has called the attribute setters, so name
        // and value are set by now.
        context.setParameter(name, value);
        // Clearing comes after the hand-off, so values from this use never carry into the next use
        // of the handler.
        dropData();
        return EVAL_PAGE;
    }

    public void release() {
        dropData();
    }

    private void dropData() {
        name = null;
        value = null;
    }
}
