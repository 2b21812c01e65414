package com.cj.jndi;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * objectVar is a TagExtraInfo object that creates the scripting variable,
 * named by the id attribute, holding the looked-up object
 */
public class objectVar extends TagExtraInfo {
    public VariableInfo[] getVariableInfo(TagData data) {
        // If there is no id, no scripting variable is declared. AT_END makes the variable visible
        // only after the end tag, where lookupTag stores it.
        String id = data.getAttributeString("id");
        if (id == null)
            return null;
        VariableInfo info = new VariableInfo(id, "java.lang.Object", true,
                VariableInfo.AT_END);

        return new VariableInfo[] { info };
    }
}
