package com.cj.jndi;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * bindingVar is a TagExtraInfo object that defines the page-scoped attributes available to
 * binding tag scripts.
 */
public class bindingVar extends TagExtraInfo {
    /**
     * These names and types must match the attributes set by ForEachBindingTag. NESTED makes them
     * visible only inside the tag body.
     */
    public VariableInfo[] getVariableInfo(TagData data) {
        return new VariableInfo[] {
                new VariableInfo("currentName", "java.lang.String", true, VariableInfo.NESTED),
                new VariableInfo("currentClass", "java.lang.String", true, VariableInfo.NESTED),
                new VariableInfo("currentObject", "java.lang.Object", true, VariableInfo.NESTED) };
    }
}
