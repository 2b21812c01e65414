package com.cj.jndi;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * contextVar is a TagExtraInfo object that creates the scripting variable,
 * named by the id attribute, holding the JNDI context
 */
public class contextVar extends TagExtraInfo {
    public VariableInfo[] getVariableInfo(TagData data) {
        String id = data.getAttributeString("id");
        // If there is no id, no scripting variable is declared. AT_END matches contextTag storing
        // the context only in doEndTag.
        if (id == null)
            return null;
        VariableInfo info = new VariableInfo(id, "javax.naming.Context", true,
                VariableInfo.AT_END);

        return new VariableInfo[] { info };
    }
}
